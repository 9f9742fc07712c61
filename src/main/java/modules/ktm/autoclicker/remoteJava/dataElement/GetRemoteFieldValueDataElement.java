/*
 * Builds a script step that reads a named field of an object in a connected remote client and
 * stores its value as a variable. Five fields, addressed by id through getField, hold the client
 * id, the object, the field name, the target variable name and a global flag. getCaption shows the
 * field name being read. run evaluates these fields against the current Memory, calls the server
 * of RemoteJavaModule and writes the result into Memory.
 */
package modules.ktm.autoclicker.remoteJava.dataElement;

import java.rmi.RemoteException;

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

public class GetRemoteFieldValueDataElement extends DataElementGeneric implements DataElementCaptionDefinition {

	private static final DataElementFieldDefinition clientID = new DataElementFieldDefinition("Client ID", ObjectTypeEnum.Expression, "0");
	private static final DataElementFieldDefinition object = new DataElementFieldDefinition("ObjectPointer", ObjectTypeEnum.Expression, "\"objectExpression\"");
	private static final DataElementFieldDefinition fieldName = new DataElementFieldDefinition("fieldName", ObjectTypeEnum.Expression, "\"fieldName\"");
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"remoteValue\"");
	private static final DataElementFieldDefinition variableGlobal = new DataElementFieldDefinition("Variable global", ObjectTypeEnum.Boolean, false);

	/**
	 * These ids are the keys getField switches on; getFieldsCount returns 5, one more than the
	 * highest id.
	 */
	public static final int FIELD_CLIENT_ID = 0;
	public static final int FIELD_REMOTE_OBJECT = 1;
	public static final int FIELD_FIELDNAME = 2;
	public static final int FIELD_VARIABLE_NAME = 3;
	public static final int FIELD_VARIABLE_GLOBAL = 4;
	
	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public String getCaption() {
		try {
			// Evaluated with null memory; when that throws, the raw stored expression is shown,
			// for example Get "fieldName".
			return "Get "+calculateString(FIELD_FIELDNAME, null);
		} catch(Throwable e) {
			return "Get "+getValue(FIELD_FIELDNAME);
		}
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId) {
			case FIELD_CLIENT_ID:
				return clientID;
			case FIELD_REMOTE_OBJECT:
				return object;
			case FIELD_FIELDNAME:
				return fieldName;
			case FIELD_VARIABLE_NAME:
				return variableName;
			case FIELD_VARIABLE_GLOBAL:
				return variableGlobal;
				default:
					throw new RuntimeException(fieldId+"");
		}
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public void run(Player player, Memory state) {
		// The client id must evaluate to an Integer; the default expression is "0".
		int clientID = calculateObject(FIELD_CLIENT_ID, state, ObjectType.Integer).getIntegerValue();
		// Unlike the other fields, no type is required here, so whatever the expression yields is
		// passed to the server unchanged.
		Object remoteObject = calculateObject(FIELD_REMOTE_OBJECT, state).getValue();
		String field = calculateObject(FIELD_FIELDNAME, state, ObjectType.String).getStringValue();
		String varName = calculateObject(FIELD_VARIABLE_NAME, state, ObjectType.String).getStringValue();
		// The global flag is the stored Boolean, not an evaluated expression.
		boolean varGlobal = (Boolean)getValue(FIELD_VARIABLE_GLOBAL);
		RemoteJavaModule extension = (RemoteJavaModule) state.getAutoclickerData().getModules().getModule(RemoteJavaModule.moduleName());
		
		Object result;
		try {
			// A checked RemoteException from the server is rethrown wrapped in
			// AutoclickerRuntimeException.
			result = extension.getServer().getFieldValue(clientID, remoteObject, field);
		} catch (RemoteException e) {
			throw new AutoclickerRuntimeException(e);
		}
		
		// The result is stored even when it is null; CallRemoteJavaMethodDataElement removes the
		// variable in that case instead.
		ClickerObject co = new ClickerObject(result, varName);
		state.setVariable(co, varGlobal);
	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	public static String getXMLDataElementFlagName() {
		return GetRemoteFieldValueDataElement.class.getName();
	}

}
