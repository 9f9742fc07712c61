/*
 * Holds one script value as a raw object paired with a type descriptor, and gives the grammar tree
 * copying, binary save and load, text rendering, evaluation and type conversion for it. The static
 * helpers take any ClickerObjectInterface, so other value holders can share the same file layout
 * and copy rules. On disk a value is its type header followed by a payload whose layout that type
 * selects. When the type carries no enum, an integer tag picks Java serialization, a self-saving
 * object, or null. Arrays hold child tree elements, so the traversal and rename methods recurse
 * into them.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.LorduiMap;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

public class AtomValue extends AbstractTreeElement implements ClickerObjectInterface {
	// a serialized value in a project file may only be of the program's own or the Java platform's classes
	private static final ObjectInputFilter SAVED_VALUE_CLASSES = ObjectInputFilter.Config
			.createFilter("ktm.**;modules.**;java.**;!*");

	/**
	 * Resolves the enum to its descriptor and delegates to the ObjectType constructor.
	 */
	public AtomValue(Object value, final ObjectTypeEnum type) {
		this(value, type.getType());
	}

	/**
	 * Outside debug mode no check is made, so a Map-typed value that is not a LorduiMap is
	 * accepted here.
	 */
	public AtomValue(Object value, final ObjectType type) {
		this.type = type;
		this.value = value;
		if (AutoclickerData.debugMode && type == ObjectType.Map) {
			if (!(value instanceof LorduiMap)) {
				throw new RuntimeException("For map use LorduiMap class");
			}
		}
	}

	/**
	 * The descriptor is inferred from the object's runtime class by ObjectType.getType.
	 */
	public AtomValue(final Object objectOfUnknownType) {
		this(objectOfUnknownType, ObjectType.getType(objectOfUnknownType));
	}

	/**
	 * Leaves type and value null; the Map branch of loadValueCommon uses this before load fills
	 * both in from the stream.
	 */
	public AtomValue() {
	}
	
	@Override
	public AtomValue copy() {
		// The cast picks the ObjectType overload; copyTo then overwrites both fields.
		AtomValue av = new AtomValue(null, (ObjectType) null);
		copyTo(av);
		return av;
	}

	@Override
	public void copyTo(final IOOBject copy) {
		final AtomValue cp = (AtomValue) copy;
		cp.type = this.type;
		if (getTypeEnum() == null) {
			cp.value = value;
			return;
		}
		switch (this.type.getEnumType()) {
		case Array:
			final List<AbstractTreeElement> array = getArrayValue();
			cp.value = new ArrayList<AbstractTreeElement>();
			for (int i = 0; i < array.size(); i++) {
				cp.getArrayValue().add(array.get(i).copy());
			}
			break;
		default:
			copyValueCommon(this, cp, copy);
			break;
		}
	}
	
	@Override
	public AtomValue createRedundantStructure() {
		AtomValue av = new AtomValue(null, (ObjectType) null);
		fillRedundantStructure(av);
		return av;
	}

	@Override
	public void fillRedundantStructure(final AbstractTreeElement copy) {
		final AtomValue cp = (AtomValue) copy;
		cp.type = this.type;
		
		if (type.getEnumType() != null) {
			switch (this.type.getEnumType()) {
			case Array:
				final List<AbstractTreeElement> array = getArrayValue();
				cp.value = new ArrayList<AbstractTreeElement>();
				for (int i = 0; i < array.size(); i++) {
					cp.getArrayValue().add(array.get(i).createRedundantStructure());
				}
				break;
			default:
				cp.value = value;
				break;
			}
		} else {
			cp.value = value;
		}
	}

	@Override
	public void load(final OpenByteBufferLordui obb) throws IOException {
		// The type is read first because it decides the layout of everything that follows,
		// matching the order saveValueCommon writes.
		this.type = ObjectType.load(obb);
		if (type.getEnumType() == null) {
			loadValueCommon(this, obb);
		} else {
			switch (type.getEnumType()) {
			case String:
				// Older files store the string with no presence flag; newer ones write a boolean
				// first, so a null string survives a round trip.
				if (obb.fileVersion().olderThan(1, 2, 7)) {
					value = obb.readString();
				} else {
					if (obb.readBool()) {
						value = obb.readString();
					} else {
						value = null;
					}
				}
				break;
			case Integer:
				value = obb.readInt();
				break;
			case Image:
				value = ImageOperations.loadImage(obb);
				break;
			case PositionedImage:
				// The ImageElement reads its own fields from the stream.
				value = new ImageElement();
				((ImageElement) value).open(obb);
				break;
			case Boolean:
				value = obb.readBool();
				break;
			case Array:
				final ArrayList<AbstractTreeElement> copyList = new ArrayList<AbstractTreeElement>();
				this.value = copyList;
				// The element count comes first; each element is then preceded by its node-type
				// code, which createTreeElement turns into an empty node of that kind before the
				// node loads its own data.
				final int n = obb.readInt();
				for (int i = 0; i < n; i++) {
					AbstractTreeElement elmnt = AbstractTreeElement
							.createTreeElement(obb.readInt());
					elmnt.load(obb);
					copyList.add(elmnt);
				}
				break;
			// Point, Rectangle, Sound, Long, Map, Collection and Null payloads are read by
			// loadValueCommon.
			default:
				loadValueCommon(this, obb);
				break;
			}
		}
	}

	@Override
	public void save(final SaveByteBuffer sbb) throws IOException {
		// The buffer must be a SaveByteBufferLordui, or the cast throws ClassCastException.
		saveValueCommon(this, (SaveByteBufferLordui) sbb);
	}

	public static void saveValueCommon(final ClickerObjectInterface value,
			final SaveByteBufferLordui sbb) throws IOException {
		// The type header is written for every value, so load can choose the payload layout before
		// reading it.
		value.getType().save(sbb);
		if (value.getTypeEnum() == null) {
			// Untyped values are preceded by a tag: 1 for a serialized object, 2 for a self-saving
			// IOOBject, 3 for null.
			if (value.getValue() == null) {
				sbb.saveInt(3);// stands for null
			} else if (value.getValue() instanceof IOOBject) {
				sbb.saveInt(2);
				final IOOBject val = (IOOBject) value.getValue();
				val.save(sbb);
			} else if (value.getValue() instanceof Serializable) {
				sbb.saveInt(1);
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutput out = null;
				try {
					out = new ObjectOutputStream(bos);
					out.writeObject(value.getValue());
					final byte[] data = bos.toByteArray();
					// The length is written before the bytes so the loader can size its buffer; a
					// 57-byte stream becomes the int 57 followed by 57 bytes.
					sbb.saveInt(data.length);
					sbb.saveByte(data);
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (final IOException ex) {
						// ignore close exception
					}
					try {
						bos.close();
					} catch (final IOException ex) {
						// ignore close exception
					}
				}
			} else {
				// A value that is neither an IOOBject nor Serializable aborts the save, with the
				// value's text as the message.
				throw new RuntimeException(value.getValue().toString());
			}
		} else {
			switch (value.getTypeEnum()) {
			case Point:
				sbb.saveInt(((Point) value.getValue()).x);
				sbb.saveInt(((Point) value.getValue()).y);
				break;
			case String:
				// The presence flag lets load tell an absent string apart from an empty one.
				sbb.saveBool(value.getValue() != null);
				if (value.getValue() != null) {
					sbb.saveString(value.getValue() + "");
				}
				break;
			case Integer:
				// The value is parsed from its text form, so a String "12" held under the Integer
				// type still saves as 12, while non-numeric text throws NumberFormatException.
				sbb.saveInt(Integer.parseInt(value.getValue() + ""));
				break;
			case Image:
				ImageOperations.saveImage(sbb,
						(BufferedImage) value.getValue());
				break;
			case PositionedImage:
				((ImageElement) value.getValue()).save(sbb);
				break;
			case Boolean:
				// Any value other than Boolean true is written as false.
				sbb.saveBool(value.getValue().equals(true));
				break;
			case Rectangle:
				// Goes through getArea, so for an AtomValue both a Rectangle and an ImageElement
				// value yield their area here.
				sbb.saveInt(value.getArea().x);
				sbb.saveInt(value.getArea().y);
				sbb.saveInt(value.getArea().width);
				sbb.saveInt(value.getArea().height);
				break;
			case Array:
				// The layout is count, then for each element its node-type code and its own data,
				// mirroring the Array branch of load.
				List<AbstractTreeElement> array = value.getArrayValue();
				sbb.saveInt(array.size());
				for (int i = 0; i < array.size(); i++) {
					AbstractTreeElement val = array.get(i);
					sbb.saveInt(val.getNodeType());
					val.save(sbb);
				}
				break;
			// Collection and Null write nothing after the header; loadValueCommon sets both to
			// null.
			case Collection:
				break;
			case Null:
				break;
			case Sound:
				// The extension enum is stored by name, then the byte length, then the sound
				// bytes.
				sbb.saveString(((SoundObject) value.getValue()).getExtension()
						.name());
				sbb.saveInt(((SoundObject) value.getValue()).getStream().length);
				sbb.saveByte(((SoundObject) value.getValue()).getStream());
				break;
			case Long:
				// Like Integer, the value is parsed from its text form.
				sbb.saveLong(Long.parseLong(value.getValue() + ""));
				break;
			case Map:
				// The entry count is followed by each key and value saved recursively with their
				// own type headers; the key set's iteration order decides the order in the file.
				Map<ClickerObjectInterface, ClickerObjectInterface> map = value
						.getMapValue();
				Set<ClickerObjectInterface> keySet = map.keySet();
				sbb.saveInt(keySet.size());
				for (ClickerObjectInterface key : keySet) {
					saveValueCommon(key, sbb);
					saveValueCommon(map.get(key), sbb);
				}
				break;
			default:
				// Any type without a branch here throws, naming the type.
				throw new RuntimeException("Can't save: "
						+ value.getTypeEnum().toString());
			}
		}
	}

	public static void loadValueCommon(
			final ClickerObjectInterface value, final OpenByteBufferLordui obb)
			throws IOException {
		// The value's type must already be set, since it alone picks the branch; load sets it
		// before calling.
		if (value.getTypeEnum() == null) {
			int storingType = obb.readInt();
			switch (storingType) {
			case 1:
				// serializable
				final byte[] data = new byte[obb.readInt()];
				obb.readByte(data);
				final ByteArrayInputStream bis = new ByteArrayInputStream(data);
				ObjectInputStream in = null;
				try {
					in = new ObjectInputStream(bis);
					// The filter must be in place before readObject; a class it rejects stops
					// deserialization with an InvalidClassException, which is an IOException.
					in.setObjectInputFilter(SAVED_VALUE_CLASSES);
					try {
						value.setValue(in.readObject());
					} catch (final ClassNotFoundException e) {
						throw new IOException(e);
					}
				} finally {
					try {
						bis.close();
					} catch (final IOException ex) {
						// ignore close exception
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (final IOException ex) {
						// ignore close exception
					}
				}
				break;
			case 2:
				// IOObject
				IOOBject val = value.getType().createObject();
				val.load(obb);
				value.setValue(val);
				break;
			case 3:
				// null
				value.setValue(null);
				break;
			default:// unknown
				// An unrecognized tag stops the load, and the message carries the tag value.
				throw new IOException("Unknown data type: " + storingType);
			}
		} else {
			switch (value.getTypeEnum()) {
			case Point:
				Point point = new Point();
				point.x = obb.readInt();
				point.y = obb.readInt();
				value.setValue(point);
				break;
			case PointList:
				// The stored form is a count followed by x and y pairs; each point is wrapped as a
				// Point-typed AtomValue so the result is a list of tree elements.
				List<AbstractTreeElement> l = new ArrayList<AbstractTreeElement>();
				int n = obb.readInt();
				for (int i = 0; i < n; i++) {
					Point p = new Point();
					p.x = obb.readInt();
					p.y = obb.readInt();
					l.add(new AtomValue(p, ObjectTypeEnum.Point));
				}
				value.setValue(l);
				break;
			case Rectangle:
				Rectangle rectangle = new Rectangle();
				rectangle.x = obb.readInt();
				rectangle.y = obb.readInt();
				rectangle.width = obb.readInt();
				rectangle.height = obb.readInt();
				value.setValue(rectangle);
				break;
			case Sound:
				// The extension is resolved from the name that saveValueCommon wrote.
				final SoundObject.Extension extension = SoundObject.Extension.getExtension(obb
						.readString());
				final byte[] stream = new byte[obb.readInt()];
				obb.readByte(stream);
				value.setValue(new SoundObject(stream, extension));
				break;
			case Collection:
			case Null:
				value.setValue(null);
				break;
			case Long:
				value.setValue(obb.readLong());
				break;
			case Map:
				// Each key and each value is read as a full AtomValue, type header first, for n1
				// entries.
				final int n1 = obb.readInt();
				Map<ClickerObjectInterface, ClickerObjectInterface> map = new LorduiMap();
				for (int i = 0; i < n1; i++) {
					final AtomValue keyVal = new AtomValue();
					keyVal.load(obb);

					final AtomValue valueObject = new AtomValue();
					valueObject.load(obb);

					map.put(keyVal, valueObject);
				}
				value.setValue(map);
				break;
			default:
				// String, Integer, Image, PositionedImage, Boolean and Array have no branch here
				// and would throw; load handles them itself before calling.
				throw new RuntimeException("Can't load: "
						+ value.getTypeEnum().toString());
			}
		}
	}

	public static void copyValueCommon(
			final ClickerObjectInterface src,
			final ClickerObjectInterface target, final IOOBject copy) {
		// The type enum must be non-null; copyTo returns early for untyped values before calling.
		switch (src.getTypeEnum()) {
		case Point:
			// Points and rectangles are mutable, so they are cloned; strings and boxed numbers are
			// immutable and can be shared.
			target.setValue(((Point) src.getValue()).clone());
			break;
		case String:
			target.setValue(src.getValue());
			break;
		case Integer:
			target.setValue(src.getValue());
			break;
		case Color:
		// Colors and images are shared by reference, so edits to an image's pixels show in both
		// holders.
		case Image:
			target.setValue(src.getValue());
			break;
		case Boolean:
			target.setValue(src.getValue());
			break;
		case PositionedImage:
			ImageElement ie = (ImageElement) src.getValue();
			// A new ImageElement holds the same image reference at the same position.
			ImageElement ie2 = new ImageElement();
			ie2.setImage(ie.getImage());
			ie2.setXPosition(ie.getXPosition());
			ie2.setYPosition(ie.getYPosition());
			target.setValue(ie2);
			break;
		case Rectangle:
			target.setValue(new Rectangle(src.getArea()));
			break;
		case Sound:
			target.setValue(((SoundObject) src.getValue()).copy());
			break;
		case Long:
			target.setValue(src.getValue());
			break;
		case Null:
			target.setValue(null);
			break;
		case Map:
			Map<ClickerObjectInterface, ClickerObjectInterface> srcMap = src
					.getMapValue();
			Map<ClickerObjectInterface, ClickerObjectInterface> targetMap = new LorduiMap();
			// Both keys and values are copied with their own copy, so the two maps share no
			// entries.
			for (ClickerObjectInterface key : srcMap.keySet()) {
				ClickerObjectInterface keyCopy = key.copy();
				ClickerObjectInterface valueCopy = srcMap.get(key).copy();
				targetMap.put(keyCopy, valueCopy);
			}
			target.setValue(targetMap);
			break;
		default:
			// Arrays are absent here because copyTo copies them before delegating; any other type
			// without a branch throws.
			throw new RuntimeException(src.getTypeEnum().toString());
		}
	}

	/**
	 * Renders a value as script text. For a string, backslashes are doubled before quotes are
	 * escaped, so the backslashes added for quotes are not doubled again: a\b"c becomes "a\\b\"c".
	 */
	public static String createUserString(final ClickerObjectInterface object) {
		if (object.getValue() == null) {
			return "NULL";
		}
		if (object.getTypeEnum() == null) {
			return object.getValue().toString().trim();
		}
		Object value = object.getValue();
		switch (object.getTypeEnum()) {
		case Point:
			return "(" + ((Point) object.getValue()).x + ", "
					+ ((Point) object.getValue()).y + ')';
		case String:
			return (object.getValue() == null) ? "" : ('\"'
					+ object.getValue().toString().replace("\\", "\\\\").replace("\"", "\\\"") + '\"');
		case Integer:
			return object.getValue().toString();
		case Boolean:
			return object.getValue().toString().toLowerCase();
		case Rectangle:
			return "(" + ((Rectangle) object.getValue()).x + ", "
					+ ((Rectangle) object.getValue()).y + ", "
					+ ((Rectangle) object.getValue()).width + ", "
					+ ((Rectangle) object.getValue()).height + ')';
		case Long:
			return object.getValue().toString();
		case Array:
			String s = "[";
			final List<AbstractTreeElement> array = object.getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				// Elements render through their own createString, joined by ", ", for example [1,
				// "x"].
				s += (i == 0 ? "" : ", ") + array.get(i).createString();
			}
			s += "]";
			return s;
		case Color:
			// Only red, green and blue are shown; alpha is not part of the text.
			return "Color(" + ((Color) value).getRed() + ", "
					+ ((Color) value).getGreen() + ", "
					+ ((Color) value).getBlue() + ')';
		case Null:
			return "NULL";
		default:
			// Types with no text form show their type name.
			return object.getTypeEnum().toString();
		}
	}

	@Override
	public String createString() {
		return createUserString(this);
	}

	@Override
	public String createTreeString(String linePrefix) {
		return createTreeString(linePrefix, this);
	}

	/**
	 * Builds one prefixed line per value, each ending in a newline. Unlike createUserString, only
	 * double quotes are escaped in strings.
	 */
	public static String createTreeString(String linePrefix,
			final ClickerObjectInterface object) {
		if (object.getValue() == null) {
			return linePrefix + "NULL\n";
		}
		if (object.getTypeEnum() == null) {
			return linePrefix + object.getValue().toString().trim() + '\n';
		}
		Object value = object.getValue();
		switch (object.getTypeEnum()) {
		case Point:
			return linePrefix + '(' + ((Point) object.getValue()).x + ", "
					+ ((Point) object.getValue()).y + ")\n";
		case String:
			return linePrefix
					+ '\"'
					+ object.getValue().toString().replace("\"", "\\\"")
					+ "\"\n";
		case Integer:
			return linePrefix + object.getValue().toString() + '\n';
		case Boolean:
			return linePrefix + object.getValue().toString().toLowerCase()
					+ '\n';
		case Rectangle:
			return linePrefix + '(' + ((Rectangle) object.getValue()).x + ", "
					+ ((Rectangle) object.getValue()).y + ", "
					+ ((Rectangle) object.getValue()).width + ", "
					+ ((Rectangle) object.getValue()).height + ")\n";
		case Array:
			String s = linePrefix + "[\n";
			final List<AbstractTreeElement> array = object.getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				// Elements get the prefix plus one space, and the outer prefix is added again:
				// with prefix "  " an Integer 1 yields "     1\n\n".
				s += linePrefix
						+ array.get(i).createTreeString(linePrefix + ' ')
						+ '\n';
			}
			s += linePrefix + "]\n";
			return s;
		case Color:
			return linePrefix + "Color(" + ((Color) value).getRed() + ", "
					+ ((Color) value).getGreen() + ", "
					+ ((Color) value).getBlue() + ")\n";
		case Null:
			return linePrefix + "NULL\n";
		default:
			return linePrefix + object.getTypeEnum().toString() + '\n';
		}
	}

	@Override
	public AtomValue calculate(final Memory state, final AutoclickerData data) {
		if (type == ObjectType.Array) {
			// The cast needs an ArrayList; load, copyTo and calculate all build ArrayList
			// instances.
			ArrayList<AbstractTreeElement> list = (ArrayList<AbstractTreeElement>) value;
			ArrayList<AbstractTreeElement> av = new ArrayList<AbstractTreeElement>(
					list.size());
			for (int i = 0; i < list.size(); i++) {
				av.add(list.get(i).calculate(state, data));
			}
			return new AtomValue(av, ObjectTypeEnum.Array);
		} else {
			return this;
		}
	}

	/**
	 * A null type means the value is still unresolved: without a state the answer is null, with
	 * one a localized runtime error is thrown.
	 */
	public ObjectTypeEnum getType(final Memory state) {
		if (type == null) {
			if (state == null) {
				return null;
			} else {
				throw new AutoclickerRuntimeException(
						LangSupportEngine.UNKNOWN_OBJECT_TYPE());
			}
		}
		return type.getEnumType();
	}

	@Override
	public ObjectTypeEnum getTypeEnum() {
		if (type == null) {
			return null;
		}
		return type.getEnumType();
	}

	@Override
	public ObjectType getType() {
		return type;
	}

	@Override
	public int getNodeType() {
		// This fixed code is written before each array element by saveValueCommon and handed to
		// createTreeElement on load to rebuild this kind of node.
		return 104;
	}

	/**
	 * A Point is returned as is, not copied. A String is taken as a variable name and looked up in
	 * the state, giving null if no variable is found. Any other value throws a localized error.
	 */
	public Point toPoint(final Memory curState) {
		if (this.value instanceof Point) {
			return (Point) this.value;
		} else if (this.value instanceof String) {
			final ClickerObject co = curState
					.getVariable((String) this.value, true);
			if (co == null) {
				return null;
			}
			return (Point) co.getValue();
		} else {
			throw new RuntimeException(LangSupportEngine.couldNotParsePoint(value
					.toString()));
		}
	}

	/**
	 * Follows the same rules as toPoint, but for rectangles.
	 */
	public Rectangle toRectangle(final Memory curState) {
		if (this.value instanceof Rectangle) {
			return (Rectangle) this.value;
		} else if (this.value instanceof String) {
			final ClickerObject co = curState
					.getVariable((String) this.value, true);
			if (co == null) {
				return null;
			}
			return (Rectangle) co.getValue();
		} else {
			throw new RuntimeException(LangSupportEngine.CouldNotParseRectangle(value
					.toString()));
		}
	}

	/**
	 * An untyped value is text that is either a literal or a variable name. Without a state it is
	 * parsed, and a parse failure gives null. With a state, a variable found under the trimmed
	 * text has its value parsed; otherwise the text itself is parsed, and a failure here throws
	 * NumberFormatException instead of returning null. " 42 " with no variable named 42 gives 42.
	 */
	public Integer toInteger(final Memory curState) {
		if (type == null) {
			if (curState == null) {
				try {
					return Integer.parseInt(this.value.toString().trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
			ClickerObject obj = curState.getVariable(value.toString().trim(),
					true);
			if (obj == null) {
				return Integer.parseInt(this.value.toString().trim());
			} else {
				return Integer.parseInt(obj.getValue().toString().trim());
			}
		}
		if (value instanceof Integer) {
			return (Integer) value;
		}
		// A typed non-Integer is parsed from its text, so a Long 7 gives 7 and "abc" gives null.
		try {
			return Integer.valueOf(value + "");
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Follows the same rules as toInteger, producing a Long; an Integer 5 gives 5L.
	 */
	public Long toLong(final Memory curState) {
		if (type == null) {
			if (curState == null) {
				try {
					return Long.parseLong(this.value.toString().trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
			ClickerObject obj = curState.getVariable(value.toString().trim(),
					true);
			if (obj == null) {
				return Long.parseLong(this.value.toString().trim());
			} else {
				return Long.parseLong(obj.getValue().toString().trim());
			}
		}
		if (value instanceof Long) {
			return (Long) value;
		} else {
			try {
				return Long.parseLong(value + "");
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * parseBoolean yields true only for "true" in any letter case, so unknown text becomes false
	 * rather than null.
	 */
	public Boolean toBoolean(final Memory state) {
		if (type == null) {
			if (state == null) {
				return Boolean.parseBoolean(this.value.toString().trim());
			}
			ClickerObject obj = state.getVariable(value.toString().trim(), true);
			if (obj == null) {
				return Boolean.parseBoolean(this.value.toString().trim());
			} else {
				return Boolean.parseBoolean(obj.getValue().toString().trim());
			}
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return Boolean.parseBoolean(value + "");
	}

	/**
	 * A null value gives an empty string. Untyped text resolves through a variable lookup as in
	 * toInteger; a found variable's value is returned untrimmed.
	 */
	public String toString(final Memory curState) {
		if (value == null) {
			return "";
		}
		if (type == null) {
			if (curState == null) {
				return value.toString().trim();
			}
			final ClickerObject co = curState.getVariable(value.toString()
					.trim(), true);
			if (co == null) {
				return value.toString().trim();
			} else {
				return co.getValue().toString();
			}
		}
		if (type.getEnumType() == null) {
			return value.toString();
		}
		switch (this.getType(curState)) {
		case Point:
			// This goes through toPoint, so a String held under the Point type is looked up as a
			// variable name.
			final Point p = this.toPoint(curState);
			return "(" + p.x + ", " + p.y + ")";
		case String:
			return value + "";
		case Integer:
			return value + "";
		case Boolean:
			return value + "";
		case Array:
			return value + "";
		case Color:
			return "Color(" + ((Color) value).getRed() + ", "
					+ ((Color) value).getGreen() + ", "
					+ ((Color) value).getBlue() + ")";
		default:
			return value.toString();
		}
	}

	/**
	 * Returns the image for the two image types and null for every other type.
	 */
	public BufferedImage getImage() {
		switch (type.getEnumType()) {
		case Image:
			return (BufferedImage) value;
		case PositionedImage:
			return ((ImageElement) value).getImage();
		default:
			return null;
		}
	}

	/**
	 * Its runtime class follows the type: a list of tree elements for Array and a map of
	 * ClickerObjectInterface for Map.
	 */
	private Object value;
	/**
	 * Null marks untyped literal or variable-name text, which the conversion methods resolve. This
	 * differs from a descriptor whose enum is null, whose value is saved under a storing tag.
	 */
	private ObjectType type;

	@Override
	public boolean hasIdentifier(final String variableName) {
		// An atom is a literal and names no variable itself.
		return false;
	}

	@Override
	public void storeVariablesInto(final List<String> variables) {
		if (type == ObjectType.Array) {
			final List<AbstractTreeElement> array = getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				array.get(i).storeVariablesInto(variables);
			}
		}
	}

	@Override
	public void renameVariable(final String oldFullName, final String newFullName) {
		if (type == ObjectType.Array) {
			final List<AbstractTreeElement> array = getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				array.get(i).renameVariable(oldFullName, newFullName);
			}
		}
	}

	@Override
	public void iterateOverElements(final TreeElementsIterationOperation operation) {
		// Array children are visited before the superclass handles this node.
		if (type == ObjectType.Array) {
			final List<AbstractTreeElement> array = getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				array.get(i).iterateOverElements(operation);
			}
		}
		super.iterateOverElements(operation);
	}

	@Override
	public void performOperationOnVariables(final VariableOperation operation) {
		// The operation sees this node first and then its array children, the reverse of
		// iterateOverElements.
		operation.doAction(this);
		if (type == ObjectType.Array) {
			final List<AbstractTreeElement> array = getArrayValue();
			for (int i = 0; i < array.size(); i++) {
				array.get(i).performOperationOnVariables(operation);
			}
		}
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
		// String concatenation gives "null" for a null value.
		return value + "";
	}

	/**
	 * The unboxing cast throws ClassCastException for another type and NullPointerException for
	 * null.
	 */
	public int getIntegerValue() {
		return (Integer) value;
	}

	public boolean getBooleanValue() {
		return (Boolean) value;
	}

	@Override
	public Point getPointValue() {
		return (Point) value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public List<AbstractTreeElement> getArrayValue() {
		return (List<AbstractTreeElement>) value;
	}

	/**
	 * Each element must be an AtomValue. Only one level is unwrapped, so nested arrays stay lists
	 * of elements.
	 */
	public ArrayList<Object> getArrayValues() {
		final List<AbstractTreeElement> luiValues = getArrayValue();
		ArrayList<Object> values = new ArrayList<Object>();
		for (int i = 0; i < luiValues.size(); i++) {
			values.add(((AtomValue) luiValues.get(i)).getValue());
		}
		return values;
	}

	@Override
	public Map<ClickerObjectInterface, ClickerObjectInterface> getMapValue() {
		return (Map<ClickerObjectInterface, ClickerObjectInterface>) value;
	}

	@Override
	public String getFullName() {
		return null;
	}

	@Override
	public String getShortName() {
		return null;
	}

	@Override
	public void setFullName(String newFullName) {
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
	public boolean isNull() {
		// Counts both a missing value and the Null type as null.
		if (getValue() == null || getTypeEnum() == ObjectTypeEnum.Null) {
			return true;
		}
		return false;
	}

	/**
	 * Tries an int first, then true or false in any letter case, and falls back to a string: "42"
	 * gives Integer 42, "TRUE" gives Boolean true, and both "3.5" and "99999999999" give strings,
	 * the second because it overflows int.
	 */
	public static AtomValue parse(String stringValue) {
		try {
			return new AtomValue(Integer.parseInt(stringValue),
					ObjectTypeEnum.Integer);
		} catch (NumberFormatException e) {
			try {
				String s = stringValue.toLowerCase();
				if (s.equals("false")) {
					return new AtomValue(false, ObjectTypeEnum.Boolean);
				} else if (s.equals("true")) {
					return new AtomValue(true, ObjectTypeEnum.Boolean);
				}
			} catch (NumberFormatException e1) {
			}
			return new AtomValue(stringValue, ObjectTypeEnum.String);
		}
	}

	@Override
	public boolean isPackage() {
		return false;
	}

	@Override
	public String toString() {
		// Gives "null" for a null value, the same as getStringValue.
		return value + "";
	}
}
