/*
 * A named, typed value used as a variable or constant. It saves as its full name followed by the
 * value in the common AtomValue layout, and loads back through AtomValue. Copies also pass the
 * value through AtomValue, while name and type are shared. The accessors cast the value to the
 * requested shape without checking, and the short name is the part after the last ':'.
 */
package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.IOOBject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class ClickerObject implements ClickerObjectInterface {
	private ObjectType type;
	private Object value;
	// packages separated by ':' ("pkg:sub:x")
	private String fullName;

	/**
	 * Uses the ObjectType instance that belongs to the enum constant.
	 */
	public ClickerObject(ObjectTypeEnum type, Object value, String name) {
		this(type.getType(), value, name);
	}

	public ClickerObject(ObjectType type, Object value, String name) {
		this.type = type;
		this.value = value;
		this.fullName = name;
	}

	public ClickerObject(Object value, String name) {
		// The type is inferred from the value's class, e.g. an Integer gives Integer and null
		// gives Null.
		this(ObjectType.getType(value), value, name);
	}

	/**
	 * Leaves every field null for load or copyTo to fill.
	 */
	public ClickerObject() {
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(fullName);
		// sbb must really be a SaveByteBufferLordui, or the cast throws ClassCastException.
		AtomValue.saveValueCommon(this, (SaveByteBufferLordui) sbb);
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		fullName = obb.readString();
		AtomValue av = new AtomValue();
		av.load(obb);
		type = av.getType();
		value = av.getValue();
	}

	@Override
	public ClickerObject copy() {
		ClickerObject cp = new ClickerObject();
		copyTo(cp);
		return cp;
	}

	@Override
	public void copyTo(IOOBject copy) {
		ClickerObject cp = (ClickerObject) copy;
		cp.fullName = fullName;
		cp.type = type;
		// Wrapping the value in an AtomValue and copying that gives it whatever copy AtomValue
		// makes for its type.
		cp.value = new AtomValue(value, type).copy().getValue();
	}

	@Override
	public ObjectType getType() {
		return type;
	}

	@Override
	public ObjectTypeEnum getTypeEnum() {
		return type == null ? null : type.getEnumType();
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public void setType(ObjectType type) {
		this.type = type;
	}

	@Override
	public Rectangle getArea() {
		if (value instanceof Rectangle) {
			return (Rectangle) value;
		} else if (value instanceof ImageElement) {
			return ((ImageElement) value).getArea();
		}
		return null;
	}

	@Override
	public String getStringValue() {
		// Concatenation, so a null value gives the text "null".
		return value + "";
	}

	@Override
	public Point getPointValue() {
		// An unchecked cast: a value of another class throws ClassCastException, here and in the
		// array and map getters.
		return (Point) value;
	}

	@Override
	public List<AbstractTreeElement> getArrayValue() {
		return (List<AbstractTreeElement>) value;
	}

	@Override
	public Map<ClickerObjectInterface, ClickerObjectInterface> getMapValue() {
		return (Map<ClickerObjectInterface, ClickerObjectInterface>) value;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	@Override
	public String getShortName() {
		// lastIndexOf gives -1 when there is no ':', so the whole name is returned; "pkg:sub:x"
		// gives "x".
		return fullName.substring(fullName.lastIndexOf(':') + 1);
	}

	@Override
	public void setFullName(String newFullName) {
		this.fullName = newFullName;
	}

	@Override
	public boolean isNull() {
		// True for a missing value, and also for the Null type even when a value is set.
		return value == null || getTypeEnum() == ObjectTypeEnum.Null;
	}

	@Override
	public boolean isPackage() {
		return false;
	}
}
