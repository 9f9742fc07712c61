/*
 * Finds modules with ServiceLoader when it is constructed, calls loading on each one and keeps
 * them in discovery order. Lookups by name or by element type walk that list in order and return
 * the first hit or null. closing passes the call on to each module so it can release what loading
 * opened.
 */
package ktm.lordui.module;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * The modules listed in META-INF/services/ktm.lordui.module.Module, loaded in that order.
 */
public class ModuleManager {

	private final List<Module> modules = new ArrayList<Module>();

	public ModuleManager() {
		// loading runs before the module is added. If it throws, the constructor fails and no
		// manager is built.
		for (Module module : ServiceLoader.load(Module.class)) {
			module.loading();
			modules.add(module);
		}
	}

	public int getModulesCount() {
		return modules.size();
	}

	public Module getModule(int moduleNo) {
		return modules.get(moduleNo);
	}

	public Module getModule(String name) {
		for (Module module : modules) {
			// The comparison is exact and case-sensitive. A module whose getModuleName returns
			// null makes this throw NullPointerException.
			if (module.getModuleName().equals(name)) {
				return module;
			}
		}
		return null;
	}

	/**
	 * The element of that type id from the first module that knows it, or null.
	 */
	public DataElement createDataElement(String dataElementID) {
		for (Module module : modules) {
			DataElement element = module.createDataElement(dataElementID);
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		for (Module module : modules) {
			DataElement element = module.createDataElement(data, XMLDataElementTypeName);
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	public void closing() {
		for (Module module : modules) {
			module.closing();
		}
	}
}
