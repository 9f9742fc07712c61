/*
 * Enumerates the value kinds of the script language; getType maps each one to its ObjectType
 * through ObjectType.ENUM_TYPES.
 */
package ktm.lordui.data.objects;

public enum ObjectTypeEnum {
	String, Integer, Long, Boolean, Point, PointList, Rectangle, Color, Image, PositionedImage,
	Sound, Array, Collection, Map, Null, Other, Expression;

	public ObjectType getType() {
		return ObjectType.ENUM_TYPES.get(this);
	}
}
