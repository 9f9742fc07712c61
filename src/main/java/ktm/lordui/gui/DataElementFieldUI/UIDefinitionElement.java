package ktm.lordui.gui.DataElementFieldUI;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.mainWindow.MainPanel;

/**
 * One row of a GenericDataElementPanel.
 */
public abstract class UIDefinitionElement {

	/**
	 * position: the row's index in the panel's definitions.
	 */
	public abstract JComponent create(DataElementGeneric dataElement, int position, MainPanel mainPanel,
			JPanel owner);
}
