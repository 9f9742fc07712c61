/*
 * Describes one data element type by its class. It derives a display name from the class name and
 * creates instances through a no-argument constructor, turning any reflection failure into an
 * AutoclickerRuntimeException.
 */
package ktm.lordui.module;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;

public class ModuleDataElementDefinition {

	private final Class<? extends DataElement> dataElementClass;

	public ModuleDataElementDefinition(Class<? extends DataElement> dataElementClass) {
		this.dataElementClass = dataElementClass;
	}

	public Class<? extends DataElement> getDataElementClass() {
		return dataElementClass;
	}

	/**
	 * The simple class name without "DataElement": InitOCRDataElement gives "InitOCR".
	 */
	public String getName() {
		// replace removes every occurrence of "DataElement", not only a trailing one.
		return dataElementClass.getSimpleName().replace("DataElement", "");
	}

	public DataElement createDataElement() {
		try {
			// The class needs an accessible no-argument constructor. A missing or inaccessible
			// one, or an exception thrown by the constructor, arrives as a
			// ReflectiveOperationException.
			return dataElementClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AutoclickerRuntimeException(e);
		}
	}
}
