/*
 * Declares the module "Sznurkownia", built on AbstractModule, with one data element,
 * OknoLoguDataElement. The element is created by index, by fully qualified class name, or by the
 * XML type name "SznurkowniaOknoLoguSupport".
 */
package modules.ktm.autoclicker.declaration;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.module.AbstractModule;

import modules.ktm.autoclicker.sznurkownia.OknoLoguDataElement;

public class SznurkowniaExtension extends AbstractModule {

	@Override
	public int getDataElementsCount() {
		return 1;
	}

	@Override
	public String getDataElementName(int elNo) {
		// elNo is not checked here, so every index, even 5 or -1, gets this name; the class lookup
		// and the index factory below behave the same way.
		return "Okno u\u017cytkownika";
	}

	@Override
	public DataElement createDataElement(int elNo) {
		return new OknoLoguDataElement();
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		if (XMLDataElementTypeName.equals("SznurkowniaOknoLoguSupport"))
			return new OknoLoguDataElement();
		return null;
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		return OknoLoguDataElement.class;
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		if (dataElementID.equals(OknoLoguDataElement.class.getName())) {
			return new OknoLoguDataElement();
		}
		// Any name other than the class's getName() returns null rather than throwing.
		return null;
	}

	/**
	 * Returns displayed name of the module.
	 */
	@Override
	public String getModuleName() {
		return "Sznurkownia";
	}

	/**
	 * Method is called when module is loading.
	 */
	@Override
	public void loading() {

	}

	/**
	 * Method is called when module is closing.
	 */
	@Override
	public void closing() {

	}
}
