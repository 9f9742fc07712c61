/*
 * Contract for the values scripts work with. It covers type and value access, typed views of the
 * value, full and short names, and a copy narrowed to return this interface.
 */
package ktm.lordui.data.objects;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.IOOBject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public interface ClickerObjectInterface extends IOOBject {
	ObjectType getType();

	ObjectTypeEnum getTypeEnum();

	Object getValue();

	void setValue(Object value);

	void setType(ObjectType type);

	Rectangle getArea();

	String getStringValue();

	Point getPointValue();

	List<AbstractTreeElement> getArrayValue();

	Map<ClickerObjectInterface, ClickerObjectInterface> getMapValue();

	String getFullName();

	String getShortName();

	void setFullName(String newFullName);

	boolean isNull();

	boolean isPackage();

	/**
	 * Narrows IOOBject.copy so callers get a ClickerObjectInterface without casting.
	 */
	@Override
	ClickerObjectInterface copy();
}
