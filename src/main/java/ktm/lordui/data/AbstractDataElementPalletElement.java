package ktm.lordui.data;

/**
 * An entry of the palette tree: a menu or an item that adds a data element.
 */
public abstract class AbstractDataElementPalletElement {

	private final String label;

	protected AbstractDataElementPalletElement(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public boolean isMenu() {
		return false;
	}

	@Override
	public String toString() {
		return label;
	}
}
