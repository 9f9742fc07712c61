/*
 * Wraps a DOM element parsed with the JDK XML parser and offers lookups of its tag name,
 * attributes, text and direct child elements by tag. parse turns parser configuration and SAX
 * failures into IOException, so callers handle one exception type. getSubflag builds on
 * getSubflags, taking the first match or reporting a missing required tag.
 */
package parvusUtils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One XML element ("flaga" = tag).
 */
public class FlagaXML {
	private final Element element;

	private FlagaXML(Element element) {
		this.element = element;
	}

	public static FlagaXML parse(InputStream in) throws IOException {
		try {
			return new FlagaXML(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	public String getName() {
		return element.getTagName();
	}

	public String getAttribute(String name) {
		return element.getAttribute(name);
	}

	public String caption() {
		return element.getTextContent();
	}

	public List<FlagaXML> getSubflags(String name) {
		List<FlagaXML> flags = new ArrayList<FlagaXML>();
		// Walks only direct children and skips text and comment nodes, keeping document order;
		// grandchildren are not searched.
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				flags.add(new FlagaXML((Element) n));
			}
		}
		return flags;
	}

	/**
	 * With several matches the first in document order wins. With none, a required tag throws an
	 * IOException naming both tags, and an optional one gives null.
	 */
	public FlagaXML getSubflag(String name, boolean required) throws IOException {
		List<FlagaXML> flags = getSubflags(name);
		if (flags.isEmpty()) {
			if (required) {
				throw new IOException("Missing tag <" + name + "> in <" + getName() + ">");
			}
			return null;
		}
		return flags.get(0);
	}
}
