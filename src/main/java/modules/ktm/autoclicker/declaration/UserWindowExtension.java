/*
 * Declares a module for an informational user window with three data elements: show, change text
 * and hide. Indices 0, 1 and 2 select the same element in the name, class and index-factory
 * switches. These switches must therefore be edited together and kept in step with
 * getDataElementsCount. Each element can also be rebuilt from its fully qualified class name or
 * from a short XML type name. The loading and closing hooks are empty.
 */
package modules.ktm.autoclicker.declaration;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.module.Module;

import modules.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import modules.ktm.autoclicker.UserWindow.UserWindowHideElement;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElement;

public class UserWindowExtension implements Module {

	@Override
	public int getDataElementsCount() {
		return 3;
	}

	@Override
	public String getDataElementName(int elNo) {
		switch (elNo) {
			case 0:
				return "Pokazanie okna informacyjnego";
			case 1:
				return "Zmiana tekstu okna informacyjnego";
			case 2:
				return "Ukrycie okna informacyjnego";
			default:
				// Indices outside 0 to 2 throw, with the index as the message; for example, 3
				// gives "3".
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(int elNo) {
		switch (elNo) {
			case 0:
				return new UserWindowShowElement();
			case 1:
				return new UserWindowChangeTextElement();
			case 2:
				return new UserWindowHideElement();
			default:
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		if (dataElementID.equals(UserWindowShowElement.class.getName())) {
			return new UserWindowShowElement();
		}
		if (dataElementID.equals(UserWindowChangeTextElement.class.getName())) {
			return new UserWindowChangeTextElement();
		}
		if (dataElementID.equals(UserWindowHideElement.class.getName())) {
			return new UserWindowHideElement();
		}
		// An ID that matches none of the three class names returns null.
		return null;
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		switch (elNo) {
			case 0:
				return UserWindowShowElement.class;
			case 1:
				return UserWindowChangeTextElement.class;
			case 2:
				return UserWindowHideElement.class;
			default:
				throw new RuntimeException(elNo + "");
		}
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		// The XML names drop the "Element" suffix; for example, "UserWindowHide" builds
		// UserWindowHideElement. The data argument is not used.
		if (XMLDataElementTypeName.equals("UserWindowShow"))
			return new UserWindowShowElement();
		if (XMLDataElementTypeName.equals("UserWindowChangeText"))
			return new UserWindowChangeTextElement();
		if (XMLDataElementTypeName.equals("UserWindowHide"))
			return new UserWindowHideElement();
		return null;
	}

	/**
	 * Returns displayed name of the module.
	 */
	@Override
	public String getModuleName() {
		return "Okno informacyjne u\u017cytkownika";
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
