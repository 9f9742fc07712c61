/*
 * Maps each element class to the palette settings given for it. A later init for the same class
 * replaces the earlier settings, and a class never registered gives null.
 */
package ktm.lordui.gui.module;

import java.util.HashMap;
import java.util.Map;

import ktm.lordui.gui.module.abstracts.DataElementGUISettings;

/**
 * The palette settings that modules give their element classes.
 */
public class ModuleGUIManager {

	private final Map<Class<?>, DataElementGUISettings> settings = new HashMap<Class<?>, DataElementGUISettings>();

	public void init(Class<?> dataElementClass, DataElementGUISettings guiSettings) {
		settings.put(dataElementClass, guiSettings);
	}

	public DataElementGUISettings getGuiSettings(Class<?> dataElementClass) {
		return settings.get(dataElementClass);
	}
}
