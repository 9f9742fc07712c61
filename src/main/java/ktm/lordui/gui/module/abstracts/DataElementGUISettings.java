/*
 * Holds the palette path and icon for one element class. The array is stored and returned as
 * passed, without copying.
 */
package ktm.lordui.gui.module.abstracts;

import javax.swing.Icon;

public class DataElementGUISettings {

	/**
	 * Palette menus, then the item's label.
	 */
	private final String[] path;
	private final Icon icon;

	public DataElementGUISettings(String[] path, Icon icon) {
		this.path = path;
		this.icon = icon;
	}

	public String[] getPath() {
		return path;
	}

	public Icon getIcon() {
		return icon;
	}
}
