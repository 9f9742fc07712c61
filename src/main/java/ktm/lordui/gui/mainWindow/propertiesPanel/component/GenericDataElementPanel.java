/*
 * Stacks vertically one component for each UI definition, made by that definition's create with
 * its row index, the element, the main panel and the owner panel. When no definitions are given,
 * it builds them from the element's fields: field i gets a UIDefinitionField with the field's name
 * and index i.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.mainWindow.MainPanel;

/**
 * One row per UI definition; null definitions give one row per field, labelled with its name.
 */
public class GenericDataElementPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public GenericDataElementPanel(DataElementGeneric dataElement, UIDefinitionElement[] definitions,
			MainPanelLorduiInterface mainPanel, JPanel owner) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if (definitions == null) {
			definitions = new UIDefinitionElement[dataElement.getFieldsCount()];
			for (int i = 0; i < definitions.length; i++) {
				definitions[i] = new UIDefinitionField(dataElement.getField(i).getName(), null, i);
			}
		}
		for (int i = 0; i < definitions.length; i++) {
			// The interface-typed main panel is cast to MainPanel, as create requires.
			add(definitions[i].create(dataElement, i, (MainPanel) mainPanel, owner));
		}
	}
}
