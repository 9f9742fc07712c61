package ktm.lordui.gui.saveLui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree of check boxes. Node states: 1 checked, 2 checked with some descendant unchecked, 3
 * unchecked, 4 unchecked with some descendant checked.
 */
public abstract class SavePanelTree extends JTree implements TreeCellRenderer, MouseListener {

	private static final long serialVersionUID = 1L;

	private final Map<Object, Integer> values = new IdentityHashMap<Object, Integer>();
	private final JCheckBox renderer = new JCheckBox();

	public SavePanelTree(final JCheckBox selectAll) {
		selectAll.addActionListener(e -> {
			propagateDown(getModel().getRoot(), selectAll.isSelected() ? 1 : 3);
			repaint();
		});
	}

	protected void init() {
		values.clear();
	}

	protected abstract Object getParent(Object node);

	protected abstract String getText(Object node);

	protected Integer getValue(Object node) {
		return values.get(node);
	}

	// a node never set counts as checked, as the filter of SavePanelConstantsTree takes it
	private int state(Object node) {
		return values.getOrDefault(node, 1);
	}

	/**
	 * Sets the node and its descendants checked (value 1 or 2) or unchecked (3 or 4), then marks
	 * its ancestors.
	 */
	protected void propagateDown(Object node, int value) {
		setDown(node, value <= 2 ? 1 : 3);
		for (Object parent = getParent(node); parent != null; parent = getParent(parent)) {
			values.put(parent, mark(parent));
		}
	}

	private void setDown(Object node, int value) {
		values.put(node, value);
		for (int i = 0; i < getModel().getChildCount(node); i++) {
			setDown(getModel().getChild(node, i), value);
		}
	}

	// 2 or 4 when a child's subtree holds a node of the other kind; the children are up to date
	private int mark(Object node) {
		boolean checked = state(node) <= 2;
		boolean mixed = false;
		for (int i = 0; i < getModel().getChildCount(node); i++) {
			int child = state(getModel().getChild(node, i));
			mixed |= checked ? child != 1 : child != 3;
		}
		return checked ? (mixed ? 2 : 1) : (mixed ? 4 : 3);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		int state = state(value);
		renderer.setText(getText(value));
		renderer.setSelected(state <= 2);
		// half-tone for the mixed states
		renderer.setEnabled(state == 1 || state == 3);
		return renderer;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			Object node = path.getLastPathComponent();
			propagateDown(node, state(node) <= 2 ? 3 : 1);
			repaint();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// a click is handled in mouseClicked
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// a click is handled in mouseClicked
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// no hover effect
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// no hover effect
	}
}
