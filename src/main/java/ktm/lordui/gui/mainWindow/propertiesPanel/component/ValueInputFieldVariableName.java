/*
 * Builds the row for a variable's name as a String-typed text editor through
 * ValueInputFieldByFieldID. It then appends to that same row a "global" check box bound to a
 * second boolean field; each click writes the box's state into the element at once.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;

/**
 * The expression of a variable's name and its "global" check box.
 */
public class ValueInputFieldVariableName {

	public static JComponent create(final DataElementGeneric dataElement, int nameFieldId, final int globalFieldId,
			MainPanel mainPanel, int labelWidth, String label, JPanel owner) {
		JComponent row = ValueInputFieldByFieldID.create(new ObjectType[] { ObjectType.String }, dataElement,
				nameFieldId, mainPanel, labelWidth, label, owner);
		final JCheckBox global = new JCheckBox("global", dataElement.getBoolean(globalFieldId));
		global.addActionListener(e -> dataElement.setValue(globalFieldId, global.isSelected()));
		// This works because create returns the FlowLayout row panel, so the box sits after the
		// text field.
		row.add(global);
		return row;
	}
}
