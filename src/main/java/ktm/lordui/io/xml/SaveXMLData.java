/*
 * Writes XML one line at a time while tracking nesting depth. openFlag writes a start tag and
 * indents what follows by one more tab, closeFlag steps back one level before writing its end tag,
 * and saveValue writes a whole element on one line. Tags must be closed in the reverse order of
 * opening.
 */
package ktm.lordui.io.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes XML tags, one per line, indented by their depth.
 */
public class SaveXMLData {

	private final Writer out;
	private int depth;

	public SaveXMLData(Writer out) {
		this.out = out;
	}

	private void line(String text) throws IOException {
		for (int i = 0; i < depth; i++) {
			out.write('\t');
		}
		out.write(text + "\n");
	}

	/**
	 * The ampersand is replaced first so the entities added by the later replacements are not
	 * escaped a second time; "<" becomes "&lt;", not "&amp;lt;". Tag and attribute names are
	 * written without escaping.
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\r", "&#13;");
	}

	public void openFlag(String name, String attrName, String attrValue) throws IOException {
		line("<" + name + " " + attrName + "=\"" + escape(attrValue) + "\">");
		depth++;
	}

	public void openFlag(String name) throws IOException {
		line("<" + name + ">");
		depth++;
	}

	public void closeFlag(String name) throws IOException {
		depth--;
		line("</" + name + ">");
	}

	/**
	 * null is written as an empty value.
	 */
	public void saveValue(String name, String value) throws IOException {
		line("<" + name + ">" + (value == null ? "" : escape(value)) + "</" + name + ">");
	}
}
