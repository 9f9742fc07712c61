/*
 * Tests that values survive a round trip through the binary save and load streams and, for most
 * types, through their printed text parsed again by the grammar. Further tests check that
 * module-registered value types copy, print and load, and that the constants tree keeps one node
 * per name. norm reduces values to plain Java objects so that nested arrays, maps and images
 * compare by content.
 */
package ktm.lordui.data.objects;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.util.*;

import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;

class ValuesTest {
	/**
	 * Works recursively: array elements and map keys and values are normalized in turn. An image
	 * becomes the string of its pixel array, since BufferedImage has no value equality. Array
	 * elements are cast to AtomValue.
	 */
	static Object norm(ClickerObjectInterface v) {
		switch (v.getTypeEnum()) {
		case Array:
			List<Object> l = new ArrayList<>();
			for (AbstractTreeElement e : v.getArrayValue())
				l.add(norm((AtomValue) e));
			return l;
		case Map:
			Map<Object, Object> m = new HashMap<>();
			v.getMapValue().forEach((k, x) -> m.put(norm(k), norm(x)));
			return m;
		case Image:
			BufferedImage i = (BufferedImage) v.getValue();
			return Arrays.toString(i.getRGB(0, 0, i.getWidth(), i.getHeight(), null, 0, i.getWidth()));
		default:
			return v.getValue();
		}
	}

	/**
	 * Passes null for both calculate arguments, so the tests use it only on literal expressions.
	 */
	static AtomValue calc(String text) {
		return Parsing.getInstance().parse(text).calculate(null, null);
	}

	@Test
	void valuesSurviveBytesAndText() throws Exception {
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(1, 1, 0xFF336699);
		LorduiMap map = new LorduiMap();
		map.put(new AtomValue("Title", ObjectTypeEnum.String), new AtomValue(5, ObjectTypeEnum.Integer));
		map.put(new AtomValue(new Point(1, 2), ObjectTypeEnum.Point), calc("[true]"));
		List<AtomValue> values = List.of(new AtomValue("a\\b", ObjectTypeEnum.String),
				new AtomValue(-7, ObjectTypeEnum.Integer), new AtomValue(true, ObjectTypeEnum.Boolean),
				new AtomValue(new Point(3, -4), ObjectTypeEnum.Point),
				new AtomValue(new Rectangle(1, 2, 3, 4), ObjectTypeEnum.Rectangle),
				new AtomValue(1L << 40, ObjectTypeEnum.Long), calc("[1, \"a\", (2, 3)]"),
				new AtomValue(map, ObjectTypeEnum.Map), new AtomValue(img, ObjectTypeEnum.Image));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bos, null);
		// Values are written back to back into one stream and must be read in the same order
		// below.
		for (AtomValue v : values)
			AtomValue.saveValueCommon(v, sbb);
		OpenByteBufferLordui obb = new OpenByteBufferLordui(new ByteArrayInputStream(bos.toByteArray()));
		for (AtomValue v : values) {
			AtomValue loaded = new AtomValue();
			loaded.load(obb);
			assertSame(v.getType(), loaded.getType());
			assertEquals(norm(v), norm(loaded));
			// Long, Map and Image values skip the createString check; every other value must parse
			// back from its printed text to an equal value.
			if (!EnumSet.of(ObjectTypeEnum.Long, ObjectTypeEnum.Map, ObjectTypeEnum.Image).contains(v.getTypeEnum()))
				assertEquals(norm(v), norm(calc(v.createString())), v.createString());
			else if (v.getType() == ObjectType.Map) // keys of a loaded map still compare by value
				assertEquals(5, loaded.getMapValue().get(new AtomValue("Title", ObjectTypeEnum.String)).getValue());
		}
	}

	@Test
	void moduleValuesCopyPrintAndLoadOnlyTheProgramsClasses() throws Exception {
		new AutoclickerData(); // registers the modules' value types
		AtomValue pointer = new AtomValue(new Pointer(1, 2), RemoteJavaModule.REMOTE_POINTER_TYPE);
		// A module value is copied by reference: the copy holds the very same Pointer instance.
		assertSame(pointer.getValue(), pointer.copy().getValue());
		assertEquals("RemotePointer(1, 2)", pointer.toString(null));
		LorduiMap map = new LorduiMap();
		map.put(new AtomValue("Title", ObjectTypeEnum.String), new AtomValue(5, ObjectTypeEnum.Integer));
		// The copied map must still find its entry through an equal, freshly built key.
		AtomValue mapCopy = new AtomValue(map, ObjectTypeEnum.Map).copy();
		assertEquals(5, mapCopy.getMapValue().get(new AtomValue("Title", ObjectTypeEnum.String)).getValue());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bos, null);
		// A null-valued Collection goes first, to check that its type alone survives loading.
		AtomValue.saveValueCommon(new AtomValue(null, ObjectType.Collection), sbb);
		AtomValue.saveValueCommon(pointer, sbb);
		// Third value: a Swing border stored under the remote pointer type, read by the last load
		// below.
		AtomValue.saveValueCommon(new AtomValue(new EmptyBorder(1, 2, 3, 4), RemoteJavaModule.REMOTE_POINTER_TYPE), sbb);
		OpenByteBufferLordui obb = new OpenByteBufferLordui(new ByteArrayInputStream(bos.toByteArray()));
		AtomValue collection = new AtomValue();
		collection.load(obb);
		assertSame(ObjectType.Collection, collection.getType());
		AtomValue loaded = new AtomValue();
		loaded.load(obb);
		assertEquals("RemotePointer(1, 2)", loaded.toString());
		// a serialized value of a class outside the program and the Java platform is refused
		assertThrows(InvalidClassException.class, () -> new AtomValue().load(obb));
	}

	@Test
	void constantsKeepOnePackageAndOneConstantPerName() {
		ConstantsTree tree = new ConstantsTree();
		// Setting pkg:sub:x twice replaces its value rather than adding a node, so it ends with 3
		// and the root holds only the pkg package.
		tree.setConstant(new ClickerObject(1, "pkg:sub:x"));
		tree.setConstant(new ClickerObject(2, "pkg:y"));
		tree.setConstant(new ClickerObject(3, "pkg:sub:x"));
		assertEquals(1, tree.getRoot().getSize());
		assertTrue(tree.getByFullName("pkg:sub").isPackage());
		assertNull(tree.getConstant("pkg:sub"));
		// getConstants lists leaf constants only, in the order asserted; the pkg:sub package is
		// not among them.
		List<ClickerObject> all = tree.getConstants();
		assertEquals(List.of("pkg:sub:x", "pkg:y"), all.stream().map(ClickerObject::getFullName).toList());
		assertEquals(3, all.get(0).getValue());
		// After removal, pkg:y is left as the only constant, and it is the same object as before.
		tree.removeConstant("pkg:sub:x");
		assertNull(tree.getByFullName("pkg:sub:x"));
		assertEquals(List.of(all.get(1)), tree.getConstants());
	}
}
