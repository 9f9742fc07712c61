/*
 * Holds one project: its module manager, its tree of global constants and its procedure as a list
 * of elements. Static fields carry the debug flag and the version values shared by the whole
 * program.
 */
package ktm.lordui.data;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.module.Module;
import ktm.lordui.module.ModuleManager;
import parvusUtils.Version;

public class AutoclickerData {
	/**
	 * Static, so one flag is shared by every AutoclickerData instance.
	 */
	public static boolean debugMode = false;
	// the newest version the files test
	public static final Version VERSION = new Version(1, 2, 56);
	// version of the file being opened; set by both loaders
	public static Version fileVersion = VERSION;

	private final ModuleManager modules = new ModuleManager();
	private final ConstantsTree constants = new ConstantsTree();
	/**
	 * getProcedure hands out this list itself, so callers edit it in place.
	 */
	private final List<DataElement> procedure = new ArrayList<DataElement>();

	public ModuleManager getModules() {
		return modules;
	}

	public int getModulesCount() {
		return modules.getModulesCount();
	}

	public Module getModule(int index) {
		return modules.getModule(index);
	}

	public ConstantsTree getConstants() {
		return constants;
	}

	public List<DataElement> getProcedure() {
		return procedure;
	}
}
