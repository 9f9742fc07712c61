package ktm.lordui.data.palletModel;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletMenu;

/**
 * The palette: the root menu and the tree model over it. A palette is built once and replaced
 * whole, so it sends no change events.
 */
public class DataElementsTreeModel extends DataElementPalletMenu implements TreeModel {

	public DataElementsTreeModel() {
		super("Palette");
	}

	public void sort() {
		sort(this);
	}

	private static void sort(DataElementPalletMenu menu) {
		menu.getChildren().sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getLabel(), b.getLabel()));
		for (AbstractDataElementPalletElement child : menu.getChildren()) {
			if (child.isMenu()) {
				sort((DataElementPalletMenu) child);
			}
		}
	}

	private static List<AbstractDataElementPalletElement> children(Object node) {
		return ((DataElementPalletMenu) node).getChildren();
	}

	@Override
	public Object getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return children(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return isLeaf(parent) ? 0 : children(parent).size();
	}

	@Override
	public boolean isLeaf(Object node) {
		return !((AbstractDataElementPalletElement) node).isMenu();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return isLeaf(parent) ? -1 : children(parent).indexOf(child);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		throw new UnsupportedOperationException("The palette is not editable");
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		// no events: see the class comment
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		// no events: see the class comment
	}
}
