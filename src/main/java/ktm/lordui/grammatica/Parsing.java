/*
 * Turns script text into trees of AbstractTreeElement and evaluates them. The descent runs from
 * expression to primary, where primary handles literals, calls and names, and then back to chains
 * of ".name(args)" that nest from left to right. Any text left over after the top expression is a
 * syntax error. calculate and calculateClickerObject first parse the text and then evaluate the
 * tree against the given memory.
 */
package ktm.lordui.grammatica;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.grammatica.treeElements.ObjectFunctionCall;
import ktm.lordui.grammatica.treeElements.StaticFunctionCall;
import ktm.lordui.grammatica.treeElements.VariableElement;

/** Recursive descent parser of the script language; each parse runs on its own instance. */
public class Parsing {
	/**
	 * Its text is null, so it serves only as an entry point, and parse builds a new instance for
	 * each expression.
	 */
	private static final Parsing INSTANCE = new Parsing(null);
	private final String text;
	/**
	 * Index of the next unread character; error paths move it back to a token's start so that the
	 * message points there.
	 */
	private int pos;

	private Parsing(final String text) {
		this.text = text;
	}

	public static Parsing getInstance() {
		return INSTANCE;
	}

	public AbstractTreeElement parse(final String expression) {
		final Parsing p = new Parsing(expression);
		final AbstractTreeElement e = p.expression();
		// Rejects trailing input: "a b" parses a, stops at b, and reports b's position.
		if (p.skip() != 0) {
			throw p.error();
		}
		return e;
	}

	public Object calculate(final String expression, final Memory memory) {
		return calculateClickerObject(expression, memory).getValue();
	}

	public ClickerObject calculateClickerObject(final String expression, final Memory memory) {
		// With a null memory the data is null too, and reading any variable then throws in
		// VariableElement.
		final AtomValue v = parse(expression).calculate(memory, memory == null ? null : memory.getAutoclickerData());
		return new ClickerObject(v.getType(), v.getValue(), null);
	}

	/** Skips white space; the next character, 0 at the end. */
	private char skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private AutoclickerRuntimeException error() {
		return new AutoclickerRuntimeException("Syntax error at position " + pos + " of: " + text);
	}

	private AbstractTreeElement expression() {
		AbstractTreeElement e = primary();
		// Each dot wraps the tree built so far as the receiver, so "a.b().c()" becomes c called on
		// the result of b called on a.
		while (skip() == '.') {
			pos++;
			skip();
			final String name = name();
			// The parentheses are required, so "a.b" with no argument list is a syntax error.
			e = new ObjectFunctionCall(e, name, arguments());
		}
		return e;
	}

	private ArrayList<AbstractTreeElement> arguments() {
		if (skip() != '(') {
			throw error();
		}
		pos++;
		return list(')');
	}

	/** Expressions separated by commas up to the closing character. */
	private ArrayList<AbstractTreeElement> list(final char close) {
		final ArrayList<AbstractTreeElement> l = new ArrayList<AbstractTreeElement>();
		// An empty list is allowed, so "()" gives zero arguments.
		if (skip() != close) {
			l.add(expression());
			while (skip() == ',') {
				pos++;
				l.add(expression());
			}
		}
		// Catches a missing comma or a missing closing character, as in "(1 2)".
		if (skip() != close) {
			throw error();
		}
		pos++;
		return l;
	}

	private AbstractTreeElement primary() {
		final char c = skip();
		final int start = pos;
		if (c == '"') {
			final StringBuilder s = new StringBuilder();
			for (pos++; pos < text.length(); pos++) {
				char ch = text.charAt(pos);
				if (ch == '"') {
					pos++;
					return new AtomValue(s.toString(), ObjectTypeEnum.String);
				}
				// Only \\ and \" are escapes; any other backslash stays in the text, so the script
				// literal "a\n" keeps both the backslash and the n.
				if (ch == '\\' && pos + 1 < text.length() && (text.charAt(pos + 1) == '\\' || text.charAt(pos + 1) == '"')) {
					ch = text.charAt(++pos);
				}
				s.append(ch);
			}
			// The text ended before the closing quote.
			throw error();
		}
		if (c == '[') {
			pos++;
			return new AtomValue(list(']'), ObjectTypeEnum.Array);
		}
		if (c == '(') {
			pos++;
			final ArrayList<AbstractTreeElement> l = list(')');
			// A single element is plain grouping: "(x)" returns x itself, not a tuple.
			if (l.size() == 1) {
				return l.get(0);
			}
			final int[] v = new int[l.size()];
			for (int i = 0; i < v.length; i++) {
				// Only integer literals are accepted, so "(-1, 2)" gives Point(-1, 2) while "(a,
				// 1)" fails.
				if (!(l.get(i) instanceof AtomValue && ((AtomValue) l.get(i)).getTypeEnum() == ObjectTypeEnum.Integer)) {
					// Moves back so that the error points at the opening parenthesis.
					pos = start;
					throw error();
				}
				v[i] = ((AtomValue) l.get(i)).getIntegerValue();
			}
			// "(3, 4)" gives Point(3, 4), and "(1, 2, 3, 4)" gives a Rectangle with x 1, y 2,
			// width 3 and height 4; a count of zero, three or five or more is an error.
			if (v.length == 2) {
				return new AtomValue(new Point(v[0], v[1]), ObjectTypeEnum.Point);
			}
			if (v.length == 4) {
				return new AtomValue(new Rectangle(v[0], v[1], v[2], v[3]), ObjectTypeEnum.Rectangle);
			}
			pos = start;
			throw error();
		}
		// A lone "-", or a value out of int range such as 3000000000, fails parseInt and is
		// reported as a syntax error at the number's start.
		if (c == '-' || Character.isDigit(c)) {
			pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
				pos++;
			}
			try {
				return new AtomValue(Integer.parseInt(text.substring(start, pos)), ObjectTypeEnum.Integer);
			} catch (final NumberFormatException e) {
				pos = start;
				throw error();
			}
		}
		final String name = name();
		// A name followed by '(' is always a call, so "true()" calls a function named true instead
		// of giving the literal.
		if (skip() == '(') {
			return new StaticFunctionCall(name, arguments());
		}
		// The keywords ignore case, so "TRUE" and "Null" are literals, and any other name becomes
		// a variable.
		switch (name.toLowerCase()) {
		case "true":
			return new AtomValue(true, ObjectTypeEnum.Boolean);
		case "false":
			return new AtomValue(false, ObjectTypeEnum.Boolean);
		case "null":
			return new AtomValue(null, ObjectTypeEnum.Null);
		default:
			return new VariableElement(name);
		}
	}

	/** Letters, digits, '_' and ':'. */
	private String name() {
		final int start = pos;
		// ':' is allowed inside names, so "a:b" is read as one name.
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'
				|| text.charAt(pos) == ':')) {
			pos++;
		}
		// An empty name, as at "+" or at the end of the text, is a syntax error.
		if (pos == start) {
			throw error();
		}
		return text.substring(start, pos);
	}
}
