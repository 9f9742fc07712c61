/*
 * Builds an OCR engine from a character classification and a settings map, then stores it as a
 * variable. run evaluates the name, the optional classification and the settings map. From that
 * one map it derives both a classification algorithm and a white-pixel detector. It passes these,
 * together with the classification data, to a new TableOCREngine, which is written to Memory with
 * OCR_TYPE, either locally or globally.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.util.Map;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.WhitePixelDetectorImpl;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationAlgo;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

public class InitOCRDataElement extends DataElementGeneric {
	
	private static final DataElementFieldDefinition ocrEngineName = new DataElementFieldDefinition("OCR Engine variable name", ObjectTypeEnum.Expression, "\"OCR\"");
	private static final DataElementFieldDefinition ocrEngineGlobal = new DataElementFieldDefinition("OCR Engine variable is global", ObjectTypeEnum.Boolean, false);
	
	/**
	 * This default names a variable without quotes, unlike the quoted default for the engine name.
	 */
	private static final DataElementFieldDefinition classificationName = new DataElementFieldDefinition("Classification variable", ObjectTypeEnum.Expression, "LettersClassification");
	/**
	 * This is the default settings map; CharactersClassificationAlgo.create and
	 * WhitePixelDetectorImpl.createDetector both read their options from this same map.
	 */
	private static final DataElementFieldDefinition OCRSettings = new DataElementFieldDefinition("OCR Settings", ObjectTypeEnum.Expression,
			"createMap( [\"CharClassificationCompareType\", \"MIN\", \"CharClassificationLimits\", [[0, 35], [5,120]], \"CharClassificationMaxMove_x\", 1, "
			+ "\"CharClassificationMaxMove_y\", 1, \"WhitePixelDetectorType\", \"SUM\", \"WhitePixelDetectorLimit\", 750] )");
		
	
	/**
	 * Field indices 0..3 match getFieldsCount and the cases in getField and expressionMayBeEmpty.
	 */
	public static final int FIELD_OCR_VARIABLE_NAME = 0;
	public static final int FIELD_OCR_VARIABLE_GLOBAL = 1;
	public static final int FIELD_Classification = 2;
	public static final int FIELD_OCR_SETTINGS = 3;
	
	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId) {
			case FIELD_OCR_VARIABLE_NAME:
				return ocrEngineName;
			case FIELD_OCR_VARIABLE_GLOBAL:
				return ocrEngineGlobal;
			case FIELD_Classification:
				return classificationName;
			case FIELD_OCR_SETTINGS:
				return OCRSettings;
			default:
				throw new RuntimeException(""+fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public void run(Player player, Memory state) {
		String name = calculateObject(FIELD_OCR_VARIABLE_NAME, state, ObjectType.String).getStringValue();
		boolean isGlobal = getBoolean(FIELD_OCR_VARIABLE_GLOBAL);
		
		// classification
		ClickerObjectInterface classificationObject = calculateObject(FIELD_Classification, state, TableOnImageDefinition.CHARACTER_CLASSIFICATION);
		CharactersClassificationData classificationData;
		// If the classification is missing or its value is null, run falls back to a new empty
		// CharactersClassificationData. Because of this the element still runs when the field is
		// left empty, which expressionMayBeEmpty allows only for this field.
		if (classificationObject != null && classificationObject.getValue() != null)
			classificationData = (CharactersClassificationData) classificationObject.getValue();
		else
			classificationData = new CharactersClassificationData();
		
		// settings
		Map<ClickerObjectInterface, ClickerObjectInterface> ocrSettings = calculateObject(FIELD_OCR_SETTINGS, state, ObjectType.Map).getMapValue();
		// The same classification data instance goes to both the algorithm and the engine, so the
		// two share one object.
		CharactersClassificationAlgo classificationAlgo = CharactersClassificationAlgo.create(classificationData, ocrSettings);
		ImageOperations.WhitePixelDetector whitePixelDetector = WhitePixelDetectorImpl.createDetector(ocrSettings);
		
		// OCR Engine
		TableOCREngine ocrEngine = new TableOCREngine(classificationData, classificationAlgo, whitePixelDetector);
		// The variable is typed OCR_TYPE, which is the type the letters panel accepts for its OCR
		// field.
		state.setVariable(new ClickerObject(TableOnImageDefinition.OCR_TYPE, ocrEngine, name), isGlobal);
	}
	

	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		// Only the classification field may be empty, because run handles its absence; an unknown
		// index throws with the index as its message.
		switch(expressionNo) {
			case FIELD_OCR_VARIABLE_NAME:
				return false;
			case FIELD_OCR_VARIABLE_GLOBAL:
				return false;
			case FIELD_Classification:
				return true;
			case FIELD_OCR_SETTINGS:
				return false;
			default:
				throw new RuntimeException(""+expressionNo);
		}
	}
	
	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}
	
	public static String getXMLDataElementFlagName() {
		return InitOCRDataElement.class.getName();
	}

}
