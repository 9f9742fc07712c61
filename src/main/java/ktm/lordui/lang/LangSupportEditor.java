/*
 * Gives the editor's English captions as static methods that each return a fixed text, so no
 * instance is needed. Some different methods return the same text, for example image() and
 * imageProcess(), so a caption alone does not show which method supplied it.
 */
package ktm.lordui.lang;

// English texts of the editor
public class LangSupportEditor {
	/**
	 * Method names mix upper case, camel case and underscores; callers have to use each name
	 * exactly as it is declared.
	 */
	public static String AddToArray() { return "Add to array"; }
	public static String CLOSE() { return "Close"; }
	public static String CLOSE_SOCKET() { return "Close socket"; }
	public static String CONNECT_TO_DATABASE() { return "Connect to database"; }
	public static String DATABASE() { return "Database"; }
	public static String DISCONNECT_FROM_DATABASE() { return "Disconnect from database"; }
	public static String EXIT() { return "Exit"; }
	public static String FIND_JAVA_OBJECT() { return "Find Java object"; }
	public static String GUI() { return "User interface"; }
	public static String INIT() { return "Init"; }
	public static String INTEGRATION() { return "Integration"; }
	public static String JAVA_OBJECT_SUPPORT() { return "Java objects"; }
	public static String LoadVariable() { return "Load variables"; }
	public static String MOVE_WINDOW() { return "Move window"; }
	public static String OPEN_SOCKET() { return "Open socket"; }
	public static String OPEN_WEBDOCUMENT() { return "Open web document"; }
	public static String OSCommands() { return "System commands"; }
	public static String PRINT_TO_SOCKET() { return "Print to socket"; }
	public static String QUERY_DATABASE() { return "Query database"; }
	public static String READ_FROM_SOCKET() { return "Read from socket"; }
	public static String SOCKET() { return "Socket"; }
	/**
	 * The text names only video, whatever the method name says.
	 */
	public static String SOUND_AND_VIDEO() { return "Video"; }
	public static String STANDARD_SYNTAX() { return "Standard syntax"; }
	public static String STOP_RECORDING() { return "Stop recording"; }
	public static String SaveVariable() { return "Save variables"; }
	public static String WriteToFile() { return "Write to file"; }
	public static String activateWindow() { return "Activate window"; }
	public static String addDynamicCall() { return "Dynamic procedure call"; }
	/**
	 * The add... methods return the element's name without any verb; for example addLoop gives
	 * "Loop" and addSleeping gives "Sleep".
	 */
	public static String addIfInstruction() { return "If"; }
	public static String addLoop() { return "Loop"; }
	public static String addProcedureBreak() { return "Break"; }
	public static String addProcedureCall() { return "Procedure call"; }
	public static String addSleeping() { return "Sleep"; }
	public static String addStopListener() { return "Add stop listener"; }
	public static String addVariableAssigment() { return "Set variable"; }
	public static String appendVideoFrames() { return "Append video frame"; }
	public static String areaCoordinates() { return "Area coordinates"; }
	public static String arrows() { return "Arrows"; }
	public static String askUserToClick() { return "Ask user to click"; }
	public static String buildProcedure() { return "Build procedure"; }
	public static String chooseButton() { return "Choose button"; }
	public static String chooseFile() { return "Choose file"; }
	public static String copyFile() { return "Copy file"; }
	public static String deleteFile() { return "Delete file"; }
	public static String drawImageOnImage() { return "Draw image on image"; }
	public static String drawOnImage() { return "Draw on image"; }
	public static String extensions() { return "Extensions"; }
	public static String findImage() { return "Find image"; }
	public static String hideArrow() { return "Hide arrow"; }
	public static String image() { return "Image"; }
	/**
	 * Returns the same text as image(); changing one of them does not change the other.
	 */
	public static String imageProcess() { return "Image"; }
	public static String inputDevice() { return "Mouse and keyboard"; }
	public static String javaCode() { return "Java code"; }
	public static String keyboardKeyOperation() { return "Keyboard key"; }
	public static String keyboardListener() { return "Keyboard listener"; }
	public static String loadValueFromClipboard() { return "Load value from clipboard"; }
	public static String logging() { return "Log"; }
	public static String lorduiMetaElements() { return "Program control"; }
	public static String mouseAction() { return "Mouse action"; }
	public static String mouseListener() { return "Mouse listener"; }
	public static String playSound() { return "Play sound"; }
	public static String pointOutWithCursor() { return "Point out with cursor"; }
	public static String removeStopListener() { return "Remove stop listener"; }
	public static String removeUserAction() { return "Remove user action"; }
	/**
	 * The underscore in this name is part of the name callers use.
	 */
	public static String return_string() { return "Return value"; }
	public static String runOSCommand() { return "Run system command"; }
	public static String saveImageToFile() { return "Save image to file"; }
	public static String saveValueToClipboard() { return "Save value to clipboard"; }
	public static String screenLockOperation() { return "Screen lock on/off"; }
	public static String screenshot() { return "Screenshot"; }
	public static String searchString() { return "Search text"; }
	public static String sendMail() { return "Send mail"; }
	public static String setPixel() { return "Set pixel"; }
	public static String showImage() { return "Show image"; }
	public static String showMoveArrow() { return "Show arrow"; }
	public static String sound() { return "Sound"; }
	public static String startRecording() { return "Start recording"; }
	public static String stopSound() { return "Stop sound"; }
	public static String stringRecognising() { return "Text recognition"; }
	public static String textMessage() { return "Text message"; }
	public static String textTyping() { return "Type text"; }
	public static String trayIcons() { return "Tray icon"; }
	public static String userClick() { return "User click"; }
	public static String waitForMouseClick() { return "Wait for mouse click"; }
	public static String waitForSoundStop() { return "Wait for sound end"; }
}
