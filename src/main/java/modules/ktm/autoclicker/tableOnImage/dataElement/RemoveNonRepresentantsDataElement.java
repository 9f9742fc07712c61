/*
 * Prunes a character classification in place. run evaluates its single field, and if the value is
 * CharactersClassificationData it calls removeAllNonRepresentants on that object. Nothing new is
 * stored in Memory.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData;

public class RemoveNonRepresentantsDataElement extends DataElementGeneric {
	
	private static final DataElementFieldDefinition classificationName = new DataElementFieldDefinition("Classification variable", ObjectTypeEnum.Expression, "characterClassification");	
	
	/**
	 * This is the only field index: getField rejects any other index, and getFieldsCount reports
	 * 1.
	 */
	public static final int CHARACTER_CLASSIFICATION = 0;
	
	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId) {
			case CHARACTER_CLASSIFICATION:
				return classificationName;
			default:
				throw new RuntimeException(""+fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}
	
	@Override
	public void run(Player player, Memory state) {
		Object obj = calculateObject(CHARACTER_CLASSIFICATION, state).getValue();
		
		// The instanceof test is also false for a null value, which therefore takes the failing
		// branch.
		if (obj instanceof CharactersClassificationData) {
	  		CharactersClassificationData charClass = (CharactersClassificationData) obj;
	  		charClass.removeAllNonRepresentants();
		}
		else {
			// The message uses the field's raw expression text rather than its evaluated value.
			throw new RuntimeException(getString(CHARACTER_CLASSIFICATION)+" not a character classification");
		}
	}
	
	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}
	
	public static String getXMLDataElementFlagName() {
		return RemoveNonRepresentantsDataElement.class.getName();
	}

}
