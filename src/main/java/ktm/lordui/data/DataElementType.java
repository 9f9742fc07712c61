/*
 * Names each kind of built-in procedure element; DataElement.getType returns one of these.
 */
package ktm.lordui.data;

public enum DataElementType {
	/**
	 * Lookups by name such as valueOf need the exact spelling as written, with its mixed
	 * capitalisation, e.g. ActivateWindow but addElementToProcedure.
	 */
	ActivateWindow, AddToArray, Break, CallProcedureDynamic, CaptionSearch, ChooseButtonMsg, CopyFile,
	DeleteFile, Extension, FindImage, FindJavaObject, HideArrowElement, IfElement, JavaDynamicCode,
	KeyboardEvent, LoadVariables, Log, Loop, Mail, MouseAction, MousePointOut, OKMessage,
	OpenWebCommand, Pause, PlaySound, Procedure, ProcedureElement, ReadFromSocket,
	RemoveBlockingListener, ReturnValue, RunOSCommand, SQLConnect, SQLDisconnect, SQLQuery,
	SaveImageToFile, SaveVariables, ScreenBlockadeOnOff, ScreenBlockadeProcedure, ScreenShot,
	SelectFile, SetVariable, ShowArrowElement, ShowImage, Sleep, SoundPlayerStopping, SoundStopMonitor,
	StartKeyboardListener, StartMouseListener, StopListeners, StopPlayer, StoreValueToClipboard,
	TextInput, TrayIconAddMenuElement, TrayIconChangeIcon, TrayIconOff, TrayIconOn,
	TrayIconShowMessage, TryCatch, UserMarksImage, WaitUntilMouseClicked, addElementToProcedure,
	addFrameToVideo, addLorduiStopListener, closeLordui, closeSocket, createProcedure,
	drawImageOnImage, fillArea, loadValueFromClipboard, openSocket, printToSocket,
	removeElementFromProcedure, removeLorduiStopListener, removeProcedure, resizeWindow, setPixel,
	simpleOCR, startRecordingVideo, stopRecordingVideo, videoClose, videoInit, writeToFile
}
