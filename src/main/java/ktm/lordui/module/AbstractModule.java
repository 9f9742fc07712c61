/*
 * Base for modules that list their data elements through init. The count, names and classes come
 * from that list by index, and a type id is matched against each definition's fully qualified
 * class name. The XML lookup reuses that match, so an XML type name has to equal the class name.
 * loading and closing do nothing unless a subclass overrides them.
 */
package ktm.lordui.module;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * A module answering from the definitions given to init; type ids and XML type names are the
 * class names.
 */
public abstract class AbstractModule implements Module {

	/**
	 * The order of the init calls fixes the element numbers used by the index methods; an index
	 * out of range throws IndexOutOfBoundsException.
	 */
	private final List<ModuleDataElementDefinition> definitions = new ArrayList<ModuleDataElementDefinition>();

	public void init(ModuleDataElementDefinition definition) {
		definitions.add(definition);
	}

	@Override
	public int getDataElementsCount() {
		return definitions.size();
	}

	@Override
	public String getDataElementName(int elNo) {
		return definitions.get(elNo).getName();
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		return definitions.get(elNo).getDataElementClass();
	}

	@Override
	public DataElement createDataElement(int elNo) {
		return definitions.get(elNo).createDataElement();
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		// The first match wins. An unknown id gives null, which lets ModuleManager go on to the
		// next module.
		for (ModuleDataElementDefinition definition : definitions) {
			if (definition.getDataElementClass().getName().equals(dataElementID)) {
				return definition.createDataElement();
			}
		}
		return null;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		// The data argument is not used here.
		return createDataElement(XMLDataElementTypeName);
	}

	@Override
	public void loading() {
	}

	@Override
	public void closing() {
	}
}
