/*
 * Script step that classifies one letter area of an image with an OCR engine. When the class the
 * letter lands in has no character yet, it shows the letter enlarged fourfold and stores what the
 * user types as that class's character. The character is set on the CharacterClass object the
 * engine returned, so later letters placed in that class come back already taught.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData.CharacterClass;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

/**
 * Classifies one letter; when its class has no character yet, asks the user for it.
 */
public class ClassifyLetterDataElement extends DataElementGeneric {

	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("Image", ObjectTypeEnum.Expression, "image"),
			new DataElementFieldDefinition("OCR", ObjectTypeEnum.Expression, "OCR"),
			new DataElementFieldDefinition("Character area", ObjectTypeEnum.Expression, "")};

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
		// Only the character area may be left empty; then the whole image is taken as the letter.
		return expressionNo == 2;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage image = calculateImage(0, state);
		TableOCREngine ocr = (TableOCREngine) calculateObject(1, state, TableOnImageDefinition.OCR_TYPE).getValue();
		AtomValue areaValue = calculateObject(2, state);
		Rectangle area = areaValue == null ? new Rectangle(0, 0, image.getWidth(), image.getHeight()) : areaValue.getArea();
		CharacterClass characterClass = ocr.classify(image, area);
		// A taught class needs nothing more, so no dialog appears.
		if (characterClass.getCharacter() != null)
			return;
		// The area is enlarged four times in each direction: an 8 by 12 letter is drawn into a 32
		// by 48 image, with the area itself as the scaled source rectangle.
		BufferedImage letter = new BufferedImage(area.width * 4, area.height * 4, BufferedImage.TYPE_INT_RGB);
		letter.createGraphics().drawImage(image, 0, 0, letter.getWidth(), letter.getHeight(), area.x, area.y,
				area.x + area.width, area.y + area.height, null);
		String character = JOptionPane.showInputDialog(null, new Object[] {new ImageIcon(letter), "Character:"},
				"Classify letter", JOptionPane.QUESTION_MESSAGE);
		// Cancel gives null and an empty answer is ignored; either way the class stays untaught
		// and the next run asks again.
		if (character != null && !character.isEmpty())
			characterClass.setCharacter(character);
	}
}
