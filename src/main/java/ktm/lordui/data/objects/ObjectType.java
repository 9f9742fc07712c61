/*
 * Describes the types a script value can have. There is one shared instance per ObjectTypeEnum
 * constant, built in the static fields, and module types made through the public constructor; each
 * registers in a static map as it is built. getType maps a Java object to its type by class, asks
 * module recognizers only when no built-in type matches, and falls back to Other. save and load
 * write a type as a flag plus its name, and loading looks that name up again in the matching map.
 */
package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.EnumMap;
import java.util.LinkedHashMap;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

public class ObjectType {
	/**
	 * Declared before the constants below, so the map already exists when their constructors
	 * register in it.
	 */
	static final EnumMap<ObjectTypeEnum, ObjectType> ENUM_TYPES = new EnumMap<ObjectTypeEnum, ObjectType>(ObjectTypeEnum.class);
	// module types by type name, in order of registration
	private static final LinkedHashMap<java.lang.String, ObjectType> MODULE_TYPES = new LinkedHashMap<java.lang.String, ObjectType>();

	/**
	 * These fields shadow java.lang.String, Integer and the others inside this class, which is why
	 * those classes are written fully qualified here.
	 */
	public static final ObjectType String = new ObjectType(ObjectTypeEnum.String);
	public static final ObjectType Integer = new ObjectType(ObjectTypeEnum.Integer);
	public static final ObjectType Long = new ObjectType(ObjectTypeEnum.Long);
	public static final ObjectType Boolean = new ObjectType(ObjectTypeEnum.Boolean);
	public static final ObjectType Point = new ObjectType(ObjectTypeEnum.Point);
	public static final ObjectType PointList = new ObjectType(ObjectTypeEnum.PointList);
	public static final ObjectType Rectangle = new ObjectType(ObjectTypeEnum.Rectangle);
	public static final ObjectType Color = new ObjectType(ObjectTypeEnum.Color);
	public static final ObjectType Image = new ObjectType(ObjectTypeEnum.Image);
	public static final ObjectType PositionedImage = new ObjectType(ObjectTypeEnum.PositionedImage);
	public static final ObjectType Sound = new ObjectType(ObjectTypeEnum.Sound);
	public static final ObjectType Array = new ObjectType(ObjectTypeEnum.Array);
	public static final ObjectType Collection = new ObjectType(ObjectTypeEnum.Collection);
	public static final ObjectType Map = new ObjectType(ObjectTypeEnum.Map);
	public static final ObjectType Null = new ObjectType(ObjectTypeEnum.Null);
	public static final ObjectType Other = new ObjectType(ObjectTypeEnum.Other);
	public static final ObjectType Expression = new ObjectType(ObjectTypeEnum.Expression);

	private final ObjectTypeEnum enumType;
	private final java.lang.String typeName;
	private final java.lang.String userName;
	private final boolean storable;
	private final TypeRecognizer recognizer;

	private ObjectType(ObjectTypeEnum enumType) {
		this.enumType = enumType;
		// Built-in types use the enum name both as their key and as the name shown to users.
		this.typeName = this.userName = enumType.name();
		// Other and Expression are the only built-in types marked not storable.
		this.storable = enumType != ObjectTypeEnum.Other && enumType != ObjectTypeEnum.Expression;
		this.recognizer = null;
		ENUM_TYPES.put(enumType, this);
	}

	/**
	 * id is not stored. A later type with the same typeName replaces the earlier one in the map.
	 */
	public ObjectType(int id, java.lang.String typeName, java.lang.String userName, boolean storable, TypeRecognizer recognizer) {
		this.enumType = null;
		this.typeName = typeName;
		this.userName = userName;
		this.storable = storable;
		this.recognizer = recognizer;
		MODULE_TYPES.put(typeName, this);
	}

	public ObjectTypeEnum getEnumType() {
		return enumType;
	}

	public java.lang.String getTypeName() {
		return typeName;
	}

	public boolean isStorable() {
		return storable;
	}

	public IOOBject createObject() {
		// Only module types have a recognizer; on a built-in type it is null and this throws
		// NullPointerException.
		return (IOOBject) recognizer.createObject(this);
	}

	public void save(SaveByteBuffer sbb) throws IOException {
		// The flag tells load which map to search: true means a built-in type found by enum name,
		// false a module type found by typeName.
		sbb.saveBool(enumType != null);
		sbb.saveString(typeName);
	}

	public static ObjectType load(OpenByteBufferLordui obb) throws IOException {
		boolean isEnum = obb.readBool();
		java.lang.String name = obb.readString();
		// An unknown built-in name already fails in valueOf with IllegalArgumentException. The
		// check below covers module names that are not registered.
		ObjectType type = isEnum ? ObjectTypeEnum.valueOf(name).getType() : MODULE_TYPES.get(name);
		if (type == null) {
			throw new IOException("Unknown object type: " + name);
		}
		return type;
	}

	public static ObjectType getType(Object o) {
		// The built-in checks come before any recognizer, so a module type cannot claim a String,
		// a List or another class listed here.
		if (o == null) {
			return Null;
		} else if (o instanceof java.lang.String) {
			return String;
		} else if (o instanceof java.lang.Integer) {
			return Integer;
		} else if (o instanceof java.lang.Long) {
			return Long;
		} else if (o instanceof java.lang.Boolean) {
			return Boolean;
		} else if (o instanceof java.awt.Point) {
			return Point;
		} else if (o instanceof java.awt.Rectangle) {
			return Rectangle;
		} else if (o instanceof java.awt.Color) {
			return Color;
		} else if (o instanceof BufferedImage) {
			return Image;
		} else if (o instanceof ImageElement) {
			return PositionedImage;
		} else if (o instanceof SoundObject) {
			return Sound;
		} else if (o instanceof java.util.List) {
			return Array;
		} else if (o instanceof java.util.Map) {
			return Map;
		}
		// Recognizers are asked in registration order, and the first non-null answer wins.
		for (ObjectType moduleType : MODULE_TYPES.values()) {
			ObjectType type = moduleType.recognizer.getType(o);
			if (type != null) {
				return type;
			}
		}
		return Other;
	}

	@Override
	public java.lang.String toString() {
		// The user-facing name, which DataElementGeneric's type-mismatch messages show.
		return userName;
	}
}
