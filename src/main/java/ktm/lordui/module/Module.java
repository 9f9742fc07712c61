package ktm.lordui.module;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * An extension: its data elements by index, by type id (class name) and by XML type name.
 */
public interface Module {

	void loading();

	void closing();

	int getDataElementsCount();

	String getDataElementName(int elNo);

	Class<?> getDataElementClass(int elNo);

	DataElement createDataElement(int elNo);

	DataElement createDataElement(String dataElementID);

	DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName);

	String getModuleName();
}
