package ktm.lordui.data;

/**
 * A palette item keyed by a built-in DataElementType or by a module element's class name.
 */
public class DataElementPalletBasicElement extends AbstractDataElementPalletElement {

	private DataElementType dataElementType;
	private String className;

	public DataElementPalletBasicElement(String label, DataElementType dataElementType) {
		super(label);
		this.dataElementType = dataElementType;
	}

	public DataElementPalletBasicElement(String label, String className) {
		super(label);
		this.className = className;
	}

	public DataElementType getDataElementType() {
		return dataElementType;
	}

	public String getClassName() {
		return className;
	}
}
