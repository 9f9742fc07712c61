/*
 * Registers one data element type, FillSEOData_DataElement, as the module "SEO". Index 0 gives the
 * element's display name, its class and a new instance. The string lookups build the element from
 * its fully qualified class name or from the XML type name "FillSeoData". The load and close hooks
 * do nothing.
 */
package modules.ktm.autoclicker.declaration;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.module.Module;

import modules.ktm.autoclicker.SEO.FillSEOData_DataElement;

public class SEOExtension implements Module {

	@Override
	public void closing() {

	}

	@Override
	public void loading() {

	}

	@Override
	public int getDataElementsCount() {
		return 1;
	}

	@Override
	public String getDataElementName(int elNo) {
		switch (elNo) {
			case 0:
				return "Wypelnienie seo";
			default:
				// Any index other than 0 throws, with the index as the message; for example, 1
				// gives the message "1".
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		if (dataElementID.equals(FillSEOData_DataElement.class.getName())) {
			return new FillSEOData_DataElement();
		}
		return null;
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		switch (elNo) {
			case 0:
				return FillSEOData_DataElement.class;
			default:
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(int elNo) {
		switch (elNo) {
			case 0:
				return new FillSEOData_DataElement();
			default:
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		// The XML name differs from the class name, and any unmatched name returns null.
		if (XMLDataElementTypeName.equals("FillSeoData"))
			return new FillSEOData_DataElement();
		return null;
	}

	/**
	 * Returns displayed name of the module.
	 */
	@Override
	public String getModuleName() {
		return "SEO";
	}

}
