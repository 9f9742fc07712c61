/*
 * Builds a script step that calls a method on a remote Java object and can store what the call
 * returns as a variable. getField and getFieldsCount describe nine editable fields by numeric id,
 * and getCaption evaluates two of them without runtime memory to show a short label. At run time,
 * run evaluates every field against the current Memory and looks up RemoteJavaModule by name. It
 * hands the call to that module's server and then either stores the returned value or removes the
 * named variable when nothing comes back. getTypeID and getXMLDataElementFlagName both return the
 * fully qualified class name.
 */
package modules.ktm.autoclicker.remoteJava.dataElement;

import java.rmi.RemoteException;
import java.util.ArrayList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.module.abstracts.DataElementCaptionDefinition;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

import parvusUtils.Version;

public class CallRemoteJavaMethodDataElement extends DataElementGeneric implements DataElementCaptionDefinition {

	/**
	 * Each definition holds the field caption, the kind of value the editor expects and a default;
	 * run evaluates this expression as RemoteJavaModule.REMOTE_POINTER_TYPE and casts the result
	 * to Pointer.
	 */
	private static final DataElementFieldDefinition pointer = new DataElementFieldDefinition("ObjectPointer", ObjectTypeEnum.Expression, "getRemoteWindowByTitle(null,\"window title\").getRemoteObjectByFunction(\"getText\",\".*text expression.*\")");
	private static final DataElementFieldDefinition resultGlobal = new DataElementFieldDefinition("Result variable global", ObjectTypeEnum.Boolean, false);
	private static final DataElementFieldDefinition resultNameDescription = new DataElementFieldDefinition("Result variable name", ObjectTypeEnum.Expression, "\"RemoteResult\"");
	private static final DataElementFieldDefinition functionName = new DataElementFieldDefinition("Function", ObjectTypeEnum.Expression, "\"functionToCall\"");
	private static final DataElementFieldDefinition arguments = new DataElementFieldDefinition("Arguments", ObjectTypeEnum.Expression, "[]");
	private static final DataElementFieldDefinition argumentTypes = new DataElementFieldDefinition("ArgumentTypes", ObjectTypeEnum.Expression, "", new Version(1,2,56));
	private static final DataElementFieldDefinition callType = new DataElementFieldDefinition("SynchronizationMode", ObjectTypeEnum.Integer, 1, new Version(1,2,55));
	private static final DataElementFieldDefinition timeout = new DataElementFieldDefinition("Timeout", ObjectTypeEnum.Expression, 5000, new Version(1,2,55));
	private static final DataElementFieldDefinition swingContext = new DataElementFieldDefinition("SwingContext", ObjectTypeEnum.Boolean, false, new Version(1,2,55));
	
	/**
	 * These ids are the keys getField switches on, and getFieldsCount returns 9, one more than the
	 * highest id; the ids do not follow declaration order, so argument types take the last id, 8.
	 */
	public static final int FIELD_REMOTE_POINTER = 0;
	public static final int FIELD_RESULT_GLOBAL = 1;
	public static final int FIELD_RESULT_NAME = 2;
	public static final int FIELD_FUNCTION_NAME = 3;
	public static final int FIELD_ARGUMENTS = 4;
	public static final int FIELD_SYNCH_MODE = 5;
	public static final int FIELD_TIMEOUT = 6;
	public static final int FIELD_SWING_CONTEXT = 7;
	public static final int FIELD_ARGUMENT_TYPES = 8;
	
	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public String getCaption() {
		StringBuilder sb = new StringBuilder();
		
		try {
			// Evaluated with null memory, so an expression that needs runtime variables throws,
			// and the caption falls back to the raw stored text.
			sb.append(calculateString(FIELD_FUNCTION_NAME, null)+"(");
		}  catch(Throwable e) {
			sb.append(getValue(FIELD_FUNCTION_NAME)+"(");
		}
		
		
		try {
			// If the function evaluates to "click" and the arguments to [1, 2], the loop puts ", "
			// before every item but the first and the caption becomes click(1, 2).
			ArrayList<Object> vals = calculateObject(FIELD_ARGUMENTS, null).getArrayValues();
			for(int i = 0; i < vals.size(); i++) {
				sb.append(i == 0 ? vals.get(i) : ", "+vals.get(i));
			}
		} catch(Throwable e) {
			// Arguments that cannot be evaluated without runtime state appear as "...", giving,
			// for example, click(...).
			sb.append("...");
		}

		sb.append(")");
		
		return sb.toString();
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId) {
			case FIELD_REMOTE_POINTER:
				return pointer;
			case FIELD_RESULT_GLOBAL:
				return resultGlobal;
			case FIELD_RESULT_NAME:
				return resultNameDescription;
			case FIELD_FUNCTION_NAME:
				return functionName;
			case FIELD_ARGUMENTS:
				return arguments;
			case FIELD_SYNCH_MODE:
				return callType;
			case FIELD_TIMEOUT:
				return timeout;
			case FIELD_SWING_CONTEXT:
				return swingContext;
			case FIELD_ARGUMENT_TYPES:
				return argumentTypes;
				default:
					// Any id outside 0..8 fails, with the id as the message.
					throw new RuntimeException(fieldId+"");
		}
	}

	@Override
	public int getFieldsCount() {
		return 9;
	}

	@Override
	public void run(Player player, Memory state) {
		Pointer remoteObject = (Pointer)calculateObject(FIELD_REMOTE_POINTER, state, RemoteJavaModule.REMOTE_POINTER_TYPE).getValue();

		String resultName;

		// The stored text is tested, not its evaluated value, so an empty field gives a null name
		// and the call's result is discarded.
		if(getValue(FIELD_RESULT_NAME).equals(""))
			resultName = null;
		else
			resultName = calculateObject(FIELD_RESULT_NAME, state, ObjectType.String).getStringValue();
		// Read as the stored Boolean, not evaluated as an expression; the synchronization mode and
		// swing flag below are also read as stored values, while the timeout is evaluated.
		boolean global = (Boolean)getValue(FIELD_RESULT_GLOBAL);
		String functionName = calculateObject(FIELD_FUNCTION_NAME, state, ObjectType.String).getStringValue();
		Object[] args = calculateObject(FIELD_ARGUMENTS, state, ObjectType.Array).getArrayValues().toArray();
		int synchMode = getInteger(FIELD_SYNCH_MODE);
		int timeout = calculateInteger(FIELD_TIMEOUT, state);
		boolean swingContext = getBoolean(FIELD_SWING_CONTEXT);
		String[] classNames = null;

		// An empty field leaves classNames null, and that null is passed on to the server call.
		if(!getValue(FIELD_ARGUMENT_TYPES).equals(""))
			classNames = calculateObject(FIELD_ARGUMENT_TYPES, state, ObjectType.Array).getArrayValues().toArray(new String[0]);
		
		// The module is found by its registered name; the cast assumes that name maps to a
		// RemoteJavaModule.
		RemoteJavaModule extension = (RemoteJavaModule) state.getAutoclickerData().getModules().getModule(RemoteJavaModule.moduleName());
		Object result;
		try {
			result = extension.getServer().callJavaMethod(remoteObject, functionName, args, classNames, synchMode, timeout, swingContext);
		} catch (RemoteException e) {
			throw new AutoclickerRuntimeException(e);
		}
		
		// A null result removes the variable, and, for a global one, also the project constant of
		// that name, so a value left by an earlier run does not stay visible.
		if(resultName != null)
			if(result != null)
				state.setVariable(new ClickerObject(result, resultName), global);
			else {
				state.removeValue(resultName);
				if(global)
					state.getAutoclickerData().getConstants().removeConstant(resultName);
			}

	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	/**
	 * The class name is the identifier stored for this element type and returned by getTypeID.
	 */
	public static String getXMLDataElementFlagName() {
		return CallRemoteJavaMethodDataElement.class.getName();
	}

}
