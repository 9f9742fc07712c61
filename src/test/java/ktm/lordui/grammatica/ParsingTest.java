/*
 * Tests the expression grammar. Literals of each kind, variables, points, rectangles and escaped
 * strings evaluate to Java values, and malformed input raises AutoclickerRuntimeException.
 * Functions resolve by name, argument count and receiver type.
 */
package ktm.lordui.grammatica;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;

class ParsingTest {
	private final Parsing p = Parsing.getInstance();

	@Test
	void everyFormOfTheGrammarEvaluates() {
		Memory m = new Memory(new AutoclickerData());
		// The variable x:y holds 5, so the list's fourth element evaluates to 5.
		m.setVariable(new ClickerObject(5, "x:y"));
		List<?> a = (List<?>) p.calculate("[1, \"a\", (2,3), x:y, (-4), TRUE]", m);
		assertEquals(List.of(1, "a", new Point(2, 3), 5, -4, true),
				a.stream().map(e -> ((AtomValue) e).getValue()).toList());
		// Four numbers in parentheses make a Rectangle and two make a Point; whitespace around
		// tokens is allowed.
		assertEquals(new Rectangle(1, 2, 3, 4), p.calculate(" ( 1 ,2,3,4)", null));
		// An unknown name yields a ClickerObject of type Null with a null value rather than an
		// exception.
		ClickerObject missing = p.calculateClickerObject("nope", m);
		assertEquals(ObjectType.Null, missing.getType());
		assertNull(missing.getValue());
		// \\ and \" are the only escapes; the source text of a value parses back to it
		assertEquals("a\\b\"c\\n", p.calculate("\"a\\\\b\\\"c\\n\"", null));
		String back = p.parse("\"say \\\"hi\\\" \\\\\"").createString();
		assertEquals("say \"hi\" \\", p.calculate(back, null));
		// Each bad input must throw; it is passed as the assertion message so that a failure names
		// it.
		for (String bad : new String[] { "", "(1,2,3)", "[1,", "\"abc", "a.b", "1 2", "(x, 1)", "x" }) {
			assertThrows(AutoclickerRuntimeException.class, () -> p.calculate(bad, null), bad);
		}
	}

	@Test
	void functionsAreFoundByNameArgumentCountAndReceiverType() {
		LorduiStaticFunctionDefinition twice = new LorduiStaticFunctionDefinition(ObjectType.Integer, "twice",
				new String[] { "n" }, new ObjectType[] { ObjectType.Integer }, 18);
		twice.setJobDefinition((args, state) -> new AtomValue(
				2 * args.get(0).calculate(state, null).getIntegerValue(), ObjectTypeEnum.Integer));
		LorduiStaticFunctionDefinition.getFunctions().add(twice);
		// Two size functions share a name and differ only by receiver type: a String receiver
		// gives its length, an Other receiver gives -1.
		for (ObjectType t : new ObjectType[] { ObjectType.String, ObjectType.Other }) {
			LorduiObjectFunctionDefinition size = new LorduiObjectFunctionDefinition(new ObjectType[] { t },
					ObjectType.Integer, "size", 18);
			size.setJobDefinition((args, state, o) -> new AtomValue(
					t == ObjectType.String ? o.getStringValue().length() : -1, ObjectTypeEnum.Integer));
			LorduiObjectFunctionDefinition.getFunctions().add(size);
		}
		Memory m = new Memory(new AutoclickerData());
		m.setVariable(new ClickerObject("abcd", "s"));
		// s is "abcd": its size 4 doubled twice gives 16.
		assertEquals(16, p.calculate("twice(twice(s.size()))", m));
		// twice(3) returns an Integer, which the test expects to resolve to the Other overload,
		// giving -1.
		assertEquals(-1, p.calculate("twice(3).size()", m));
		// createString drops the extra spaces from the source text.
		assertEquals("twice(s.size())", p.parse(" twice( s .size( ) )").createString());
		// A wrong argument count matches no definition and throws, both for static and for object
		// functions.
		assertThrows(AutoclickerRuntimeException.class, () -> p.calculate("twice(1, 2)", m));
		assertThrows(AutoclickerRuntimeException.class, () -> p.calculate("s.size(1)", m));
	}
}
