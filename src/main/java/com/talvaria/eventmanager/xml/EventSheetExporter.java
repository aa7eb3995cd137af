/*
 * Writes one or more event sheets to one indented UTF-8 XML document whose root holds one
 * component element per sheet. Each element is built recursively: the class name, one property
 * element per non-null property that EventSheetXml selects, then nested elements for the children
 * when the component is a container. toByteArray wraps save for callers that need the bytes.
 */
package com.talvaria.eventmanager.xml;

import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Writes event sheets as XML (see EventSheetXml); EventSheetImporter reads them back. */
public class EventSheetExporter {
	/**
	 * Kept as given; neither constructor copies the array, so later changes to it show up in the
	 * output.
	 */
	private EventSheet[] eventSheets;

	public EventSheetExporter(EventSheet eventSheet) {
		this(new EventSheet[] {eventSheet});
	}

	public EventSheetExporter(EventSheet[] eventSheets) {
		this.eventSheets = eventSheets;
	}

	public byte[] toByteArray() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		save(out);
		return out.toByteArray();
	}

	public void save(OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(EventSheetXml.ROOT);
		doc.appendChild(root);
		for (int i = 0; i < eventSheets.length; i++) {
			root.appendChild(toElement(doc, eventSheets[i]));
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	private Element toElement(Document doc, EventComponent component) throws Exception {
		Element el = doc.createElement(EventSheetXml.COMPONENT);
		// The fully qualified class name is what the importer loads to create the component again.
		el.setAttribute(EventSheetXml.CLASS, component.getClass().getName());
		PropertyDescriptor[] props = EventSheetXml.getProperties(component.getClass());
		for (int i = 0; i < props.length; i++) {
			Object value = props[i].getReadMethod().invoke(component, (Object[]) null);
			// Null values are left out, so on import the property keeps whatever value the new
			// instance starts with.
			if (value != null) {
				Element p = doc.createElement(EventSheetXml.PROPERTY);
				p.setAttribute(EventSheetXml.NAME, props[i].getName());
				p.setTextContent(EventSheetXml.toText(props[i].getPropertyType(), value));
				el.appendChild(p);
			}
		}
		// Children are written after the properties, which matches the importer: it sets
		// properties such as childClassString before it adds children.
		if (component instanceof EventContainer) {
			EventComponent[] children = ((EventContainer) component).getChildren();
			for (int i = 0; i < children.length; i++) {
				el.appendChild(toElement(doc, children[i]));
			}
		}
		return el;
	}
}
