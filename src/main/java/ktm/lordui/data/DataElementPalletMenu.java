package ktm.lordui.data;

import java.util.ArrayList;
import java.util.List;

public class DataElementPalletMenu extends AbstractDataElementPalletElement {

	private final List<AbstractDataElementPalletElement> children = new ArrayList<AbstractDataElementPalletElement>();

	public DataElementPalletMenu(String label) {
		super(label);
	}

	/**
	 * iconNo named the menu's icon; the art is missing, so menus get the tree's folder icon.
	 */
	public DataElementPalletMenu(String label, int iconNo) {
		this(label);
	}

	public void addElement(AbstractDataElementPalletElement element) {
		children.add(element);
	}

	/**
	 * The first child with that label, or null.
	 */
	public AbstractDataElementPalletElement getSubelement(String label) {
		for (AbstractDataElementPalletElement child : children) {
			if (child.getLabel().equals(label)) {
				return child;
			}
		}
		return null;
	}

	public List<AbstractDataElementPalletElement> getChildren() {
		return children;
	}

	@Override
	public boolean isMenu() {
		return true;
	}
}
