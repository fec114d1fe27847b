/*
 * Reads JDOM attributes without throwing, returning -1 for a missing or bad number and null for a
 * missing string. All three readers are static synchronized, so calls from any thread lock on the
 * class and run one at a time. OUTPUTTER is one shared pretty-printing serializer.
 */
package com.dorvevia.studio.map.client.importmap3.extractor;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public final class XmlUtilities {
	
	public final static XMLOutputter OUTPUTTER = new XMLOutputter(Format.getPrettyFormat());

	/**
	 * Returns -1 when the attribute is absent, empty, the text "NULL", or not an int. For example,
	 * "12a" makes getIntValue throw and the catch returns -1. A null element is caught the same
	 * way. A stored -1 cannot be told apart from these cases.
	 */
	public synchronized static int getAttribInt(Element element, String attrib) {
		int val = -1;
		try {
			Attribute attribute = element.getAttribute(attrib);
			if (attribute == null) {
				return -1;
			}
			if (attribute.getValue().length() == 0) {
				return -1;
			}
			if ("NULL".equals(attribute.getValue())) {
				return -1;
			}
			val = attribute.getIntValue();
		} catch (Exception e) {
			val = -1;
		}
		return val;
	}

	/**
	 * "NULL" gets no special case here: it fails parsing, prints a stack trace and gives -1L.
	 */
	public synchronized static long getAttribLong(Element element, String attrib) {
		long val = -1;
		try {
			Attribute attribute = element.getAttribute(attrib);
			if (attribute == null) {
				return -1L;
			}
			if (attribute.getValue().length() == 0) {
				return -1L;
			}
			val = attribute.getLongValue();
		} catch (Exception e) {
			val = -1L;
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * An empty attribute comes back as "", not null. Null means the attribute or the element
	 * itself is missing.
	 */
	public synchronized static String getAttribString(Element element, String attrib) {
		String val = null;
		try {
			Attribute attribute = element.getAttribute(attrib);
			if (attribute == null) {
				return null;
			}
			val = attribute.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	private XmlUtilities() {}
}
