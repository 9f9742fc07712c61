package ktm.lordui.gui.module.abstracts;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.lang.dataElementsHelp.HelpItem;

/**
 * The editor side of a module: palette settings, element panels and function descriptions.
 */
public interface ModuleGUIDefinition {

	void initGUI(MainPanel mainPanel);

	JButton[] getMenuBarToolButtons();

	/**
	 * The panel editing the element, or null for the default one.
	 */
	JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel);

	ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String lang, boolean isStatic);

	HelpItem getHelpItem(String className, String lang);
}
