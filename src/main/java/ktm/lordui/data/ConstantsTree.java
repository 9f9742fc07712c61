/*
 * Stores constants in a tree of ConstantsPackage nodes under an unnamed root. Each full name is
 * split on ':', so every part but the last names a package. packageOf walks or builds that package
 * path, and find matches one level by short name and by package-ness, so a package and a constant
 * may share a name. setConstant replaces or appends, getConstant and removeConstant only touch
 * constants, and getByFullName falls back to a package.
 */
package ktm.lordui.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ConstantsPackage;

/** The global variables; full names hold packages separated by ':'. */
public class ConstantsTree {
	private final ConstantsPackage root = new ConstantsPackage("");

	public ConstantsPackage getRoot() {
		return root;
	}

	public void setConstant(ClickerObject constant) {
		// For "a:b:x", names is [a, b, x]: packages a and a:b are found or created, and x is
		// stored in a:b.
		String[] names = constant.getFullName().split(":");
		ConstantsPackage pkg = packageOf(names, true);
		ClickerObject old = find(pkg, names[names.length - 1], false);
		if (old == null) {
			pkg.getChildren().add(constant);
		} else {
			// Replacing at the old index keeps the constant's position; a new constant goes to the
			// end of its package.
			pkg.getChildren().set(pkg.getChildren().indexOf(old), constant);
		}
	}

	public ClickerObject getConstant(String fullName) {
		String[] names = fullName.split(":");
		ConstantsPackage pkg = packageOf(names, false);
		return pkg == null ? null : find(pkg, names[names.length - 1], false);
	}

	public ClickerObject getByFullName(String fullName) {
		ClickerObject constant = getConstant(fullName);
		if (constant != null) {
			return constant;
		}
		String[] names = fullName.split(":");
		ConstantsPackage pkg = packageOf(names, false);
		// Reached only when no constant has that name, so a package of the same name is returned
		// only then.
		return pkg == null ? null : find(pkg, names[names.length - 1], true);
	}

	public void removeConstant(String fullName) {
		String[] names = fullName.split(":");
		ConstantsPackage pkg = packageOf(names, false);
		if (pkg != null) {
			pkg.getChildren().remove(find(pkg, names[names.length - 1], false));
		}
	}

	public ClickerObject getChild(Object parent, int index) {
		// parent must be a ConstantsPackage; any other object throws ClassCastException.
		return ((ConstantsPackage) parent).getChildren().get(index);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((ConstantsPackage) parent).getChildren().indexOf(child);
	}

	public List<ClickerObject> getConstants() {
		// Flattens the tree depth first in child order and leaves the packages themselves out.
		List<ClickerObject> constants = new ArrayList<ClickerObject>();
		collect(root, constants);
		return constants;
	}

	public void clear() {
		root.getChildren().clear();
	}

	private static void collect(ConstantsPackage pkg, List<ClickerObject> constants) {
		for (ClickerObject child : pkg.getChildren()) {
			if (child.isPackage()) {
				collect((ConstantsPackage) child, constants);
			} else {
				constants.add(child);
			}
		}
	}

	// the package holding the last name; missing packages are created or give null
	private ConstantsPackage packageOf(String[] names, boolean create) {
		ConstantsPackage pkg = root;
		for (int i = 0; i < names.length - 1 && pkg != null; i++) {
			ClickerObject sub = find(pkg, names[i], true);
			if (sub == null && create) {
				// The new package gets the joined prefix as its full name: for [a, b, x] at i = 1
				// this is "a:b", so its short name is b.
				sub = new ConstantsPackage(String.join(":", Arrays.copyOf(names, i + 1)));
				pkg.getChildren().add(sub);
			}
			// With create false, a missing package leaves pkg null, which ends the loop and makes
			// the method return null.
			pkg = (ConstantsPackage) sub;
		}
		return pkg;
	}

	private static ClickerObject find(ConstantsPackage pkg, String shortName, boolean isPackage) {
		for (ClickerObject child : pkg.getChildren()) {
			if (child.isPackage() == isPackage && child.getShortName().equals(shortName)) {
				return child;
			}
		}
		return null;
	}
}
