/*
 * Describes a form row that edits a variable name together with its "global" flag, and builds that
 * editor through ValueInputFieldVariableName.
 */
package ktm.lordui.gui.DataElementFieldUI;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;

/**
 * An editor of a variable name expression and its "global" flag.
 */
public class UIDefinitionFieldVariableNameExpression extends UIDefinitionElement {

	private final String label;
	/**
	 * The field indices are used exactly as given, unlike in UIDefinitionField, where -1 falls
	 * back to the row.
	 */
	private final int nameFieldId;
	private final int globalFieldId;

	public UIDefinitionFieldVariableNameExpression(String label, int nameFieldId, int globalFieldId) {
		this.label = label;
		this.nameFieldId = nameFieldId;
		this.globalFieldId = globalFieldId;
	}

	@Override
	public JComponent create(DataElementGeneric dataElement, int position, MainPanel mainPanel, JPanel owner) {
		// The row position is ignored, and only the two stored field IDs choose the fields.
		return ValueInputFieldVariableName.create(dataElement, nameFieldId, globalFieldId, mainPanel, 0, label, owner);
	}
}
