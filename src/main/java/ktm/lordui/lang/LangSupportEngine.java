/*
 * Gives the engine's English texts as static methods. Most return a fixed caption, while the two
 * parse-error methods build a message around the text that could not be parsed.
 */
package ktm.lordui.lang;

// English texts of the engine
public class LangSupportEngine {
	public static String AddTrayIconMenuItem() { return "Add tray icon menu item"; }
	public static String CLOSE_LORDUI() { return "Close program"; }
	public static String DRAW_RECTANGLE() { return "Draw rectangle"; }
	public static String Pause() { return "Pause"; }
	public static String UNKNOWN_OBJECT_TYPE() { return "Unknown object type"; }
	public static String addDataElementToProcedure() { return "Add element to procedure"; }
	public static String changeTrayIconImage() { return "Change tray icon image"; }
	public static String createProcedure() { return "Create procedure"; }
	public static String hideTrayIcon() { return "Hide tray icon"; }
	public static String removeDataElementFromProcedure() { return "Remove element from procedure"; }
	public static String removeProcedure() { return "Remove procedure"; }
	public static String showTrayIcon() { return "Show tray icon"; }
	public static String showTrayIconMsg() { return "Show tray icon message"; }
	public static String stopListeners() { return "Stop listeners"; }
	public static String stopPlayer() { return "Stop player"; }
	public static String userMarksImage() { return "User marks image"; }
	/**
	 * The text is appended as given, so "12;x" gives "Could not parse point: 12;x", and null gives
	 * "Could not parse point: null" through string concatenation.
	 */
	public static String couldNotParsePoint(String text) { return "Could not parse point: " + text; }
	/**
	 * Begins with a capital letter, unlike couldNotParsePoint; callers have to use this exact
	 * name.
	 */
	public static String CouldNotParseRectangle(String text) { return "Could not parse rectangle: " + text; }
}
