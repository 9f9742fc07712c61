/*
 * A package node in the constants tree: a ClickerObject of type Other with no value, holding its
 * children in a list and reporting itself as a package.
 */
package ktm.lordui.data.objects;

import java.util.ArrayList;
import java.util.List;

public class ConstantsPackage extends ClickerObject {
	// packages and constants, in insertion order
	private final List<ClickerObject> children = new ArrayList<ClickerObject>();

	public ConstantsPackage(String fullName) {
		super(ObjectType.Other, null, fullName);
	}

	public List<ClickerObject> getChildren() {
		return children;
	}

	public int getSize() {
		return children.size();
	}

	@Override
	public boolean isPackage() {
		return true;
	}
}
