/*
 * Drives the save-panel constants tree with synthetic mouse clicks and with its "Select all" box,
 * then checks the numeric state each node reports and which full variable names the tree lets
 * through to saving. Three constants give one root-level name and a package two levels deep. A
 * click on the package therefore reaches its descendants, while the root-level constant keeps its
 * own choice.
 */
package ktm.lordui.gui.saveLui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;

class SavePanelConstantsTreeTest {

	@Test
	void clicksSetStatesAndTheFilter() {
		ConstantsTree constants = new ConstantsTree();
		constants.setConstant(new ClickerObject(ObjectTypeEnum.Integer, 1, "count"));
		constants.setConstant(new ClickerObject(ObjectTypeEnum.String, "x", "pkg:name"));
		constants.setConstant(new ClickerObject(ObjectTypeEnum.Integer, 2, "pkg:sub:size"));
		JCheckBox selectAll = new JCheckBox("Select all", true);
		SavePanelConstantsTree tree = new SavePanelConstantsTree(constants, selectAll);
		Object pkg = constants.getByFullName("pkg");

		// Row 0 is the root, so with the tree collapsed row 1 is the package node; clicking it
		// excludes both of its descendants while "count" stays selected.
		click(tree, 1); // pkg
		assertEquals(3, tree.getValue(pkg));
		assertEquals(2, tree.getValue(constants.getRoot()));
		assertFalse(tree.saveGlobalVariable("pkg:name"));
		assertFalse(tree.saveGlobalVariable("pkg:sub:size"));
		assertTrue(tree.saveGlobalVariable("count"));

		// Expanding the package row first puts its first child on row 2, where the next click
		// lands.
		tree.expandRow(1);
		click(tree, 2); // pkg:name
		assertEquals(4, tree.getValue(pkg));
		assertTrue(tree.saveGlobalVariable("pkg:name"));
		assertFalse(tree.saveGlobalVariable("pkg:sub:size"));

		// The box starts checked, so this click unchecks it, and that drops the root-level
		// constant too; the filter follows the box, not only clicks on the tree.
		selectAll.doClick();
		assertFalse(tree.saveGlobalVariable("count"));
		assertEquals(3, tree.getValue(constants.getRoot()));
	}

	private static void click(SavePanelConstantsTree tree, int row) {
		Rectangle r = tree.getRowBounds(row);
		// The click lands two pixels inside the row's top-left corner, with a click count of 1 and
		// no popup trigger.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
	}
}
