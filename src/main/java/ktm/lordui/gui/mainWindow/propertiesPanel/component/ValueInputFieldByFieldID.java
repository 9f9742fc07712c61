/*
 * Builds a left-aligned row holding a caption and an editor for one field of a generic element,
 * and writes each edit straight back into that element. Boolean fields get a check box. All other
 * fields get a text field whose text is stored on every document change: as the raw string, or,
 * for Integer fields, as the parsed value.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.MainPanel;

import parvusUtils.DocumentListener3in1;

/**
 * A label and an editor of one field, written into the element on every change.
 */
public class ValueInputFieldByFieldID {

	public static JComponent create(ObjectType[] types, final DataElementGeneric dataElement, final int fieldId,
			MainPanel mainPanel, int labelWidth, String label, JPanel owner) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel caption = new JLabel(label);
		// A width of zero or less keeps the caption's natural width. Otherwise only the width is
		// forced and the height stays natural.
		if (labelWidth > 0) {
			caption.setPreferredSize(new Dimension(labelWidth, caption.getPreferredSize().height));
		}
		row.add(caption);
		JComponent editor;
		if (dataElement.getField(fieldId).getType() == ObjectTypeEnum.Boolean) {
			final JCheckBox check = new JCheckBox("", dataElement.getBoolean(fieldId));
			check.addActionListener(e -> dataElement.setValue(fieldId, check.isSelected()));
			editor = check;
		} else {
			final boolean integer = dataElement.getField(fieldId).getType() == ObjectTypeEnum.Integer;
			// String.valueOf shows a null value as the text "null".
			final JTextField text = new JTextField(String.valueOf(dataElement.getValue(fieldId)), 25);
			text.getDocument().addDocumentListener(new DocumentListener3in1() {
				@Override
				protected void valueChanged(DocumentEvent event) {
					if (!integer) {
						dataElement.setValue(fieldId, text.getText());
					} else {
						// Text whose parsed atom is not of Integer type is not stored, so the
						// field keeps its last accepted value.
						AtomValue value = AtomValue.parse(text.getText());
						if (value.getTypeEnum() == ObjectTypeEnum.Integer) {
							dataElement.setValue(fieldId, value.getValue());
						}
					}
				}
			});
			editor = text;
		}
		// A null types array is shown as "Any type".
		editor.setToolTipText(types == null ? "Any type" : Arrays.toString(types));
		row.add(editor);
		return row;
	}
}
