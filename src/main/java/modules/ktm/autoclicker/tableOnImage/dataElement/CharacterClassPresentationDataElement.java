/*
 * Script step that evaluates its single expression to a character classification and shows that
 * classification's presentation image in a scrollable message dialog. The dialog is modal, so run
 * returns only after the user closes it.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData;

/**
 * Shows a character classification's presentation image in a modal dialog.
 */
public class CharacterClassPresentationDataElement extends DataElementGeneric {

	/**
	 * Field 0, the only one; by default it asks the OCR object for its classification.
	 */
	private static final DataElementFieldDefinition classification = new DataElementFieldDefinition("Classification",
			ObjectTypeEnum.Expression, "OCR.getCharacterClassification()");

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		// Any index other than 0 is refused, with the index as the message.
		if (fieldId != 0)
			throw new RuntimeException("" + fieldId);
		return classification;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage image = ((CharactersClassificationData) calculateObject(0, state,
				TableOnImageDefinition.CHARACTER_CLASSIFICATION).getValue()).getPresentationImage();
		JScrollPane pane = new JScrollPane(new JLabel(new ImageIcon(image)));
		// The preferred size is the image plus 20 pixels each way, capped at 900 by 700. A 1200 by
		// 300 image gets a 900 by 320 pane and scrolls sideways.
		pane.setPreferredSize(new Dimension(Math.min(image.getWidth() + 20, 900), Math.min(image.getHeight() + 20, 700)));
		JOptionPane.showMessageDialog(null, pane, "Letters classification", JOptionPane.PLAIN_MESSAGE);
	}
}
