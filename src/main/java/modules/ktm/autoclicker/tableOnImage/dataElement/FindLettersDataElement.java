/*
 * Script step that evaluates an image, an optional area, an OCR engine and optional OCR settings,
 * then asks the engine to read that area. It stores the returned letter rectangles as an Array of
 * Rectangle values under the evaluated name, globally when the flag is set.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.impl.WhitePixelDetectorImpl;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

/**
 * Reads the text of an image area with an OCR engine and stores the letters' rectangles.
 * The field indices are those FindLettersDataElementPanel uses.
 */
public class FindLettersDataElement extends DataElementGeneric {

	/**
	 * The field order is fixed because run reads the fields by index: 0 image, 1 area, 2 engine, 3
	 * result name, 4 global flag, 5 settings.
	 */
	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("Image", ObjectTypeEnum.Expression, "image"),
			new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, ""),
			new DataElementFieldDefinition("OCR engine", ObjectTypeEnum.Expression, "OCR"),
			new DataElementFieldDefinition("Result name", ObjectTypeEnum.Expression, "\"Letters\""),
			new DataElementFieldDefinition("Result global", ObjectTypeEnum.Boolean, false),
			new DataElementFieldDefinition("OCR settings", ObjectTypeEnum.Expression, "")};

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		return fields[fieldId];
	}

	@Override
	public int getFieldsCount() {
		return fields.length;
	}

	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		// The area and the OCR settings may be empty; an empty expression gives null in run.
		return expressionNo == 1 || expressionNo == 5;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage image = calculateImage(0, state);
		AtomValue area = calculateObject(1, state);
		TableOCREngine ocr = (TableOCREngine) calculateObject(2, state, TableOnImageDefinition.OCR_TYPE).getValue();
		// The settings, when given, must evaluate to a Map.
		AtomValue settings = calculateObject(5, state, ObjectType.Map);
		ArrayList<AbstractTreeElement> letters = new ArrayList<AbstractTreeElement>();
		// No area means the whole image. With no settings the engine gets a null detector;
		// otherwise it gets a detector built from the map, which refuses an unknown type or a
		// missing key.
		for (Rectangle letter : ocr.read(image, area == null ? new Rectangle(0, 0, image.getWidth(), image.getHeight()) : area.getArea(),
				settings == null ? null : WhitePixelDetectorImpl.createDetector(settings.getMapValue())))
			letters.add(new AtomValue(letter, ObjectTypeEnum.Rectangle));
		// The result name is evaluated at run time, while the global flag is a plain Boolean field
		// read directly.
		state.setVariable(new ClickerObject(ObjectTypeEnum.Array, letters, calculateString(3, state)), getBoolean(4));
	}
}
