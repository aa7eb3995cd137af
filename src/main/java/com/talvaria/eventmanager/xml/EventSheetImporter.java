package com.talvaria.eventmanager.xml;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads event sheets written by EventSheetExporter. Classes are loaded through the script class
 * loader, so add-on containers are found; a property that cannot be set is logged and skipped.
 */
public class EventSheetImporter {
	public EventSheet[] fromByteArray(byte[] data) throws Exception {
		return open(new ByteArrayInputStream(data));
	}

	public EventSheet[] open(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the exporter writes no DOCTYPE, so none is read: no entity reaches a file or the network
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = factory.newDocumentBuilder().parse(is);
		List sheets = new ArrayList();
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (isComponent(nodes.item(i))) {
				EventComponent c = toComponent((Element) nodes.item(i));
				if (c instanceof EventSheet) {
					sheets.add(c);
				}
			}
		}
		return (EventSheet[]) sheets.toArray(new EventSheet[sheets.size()]);
	}

	private boolean isComponent(Node n) {
		return n.getNodeType() == Node.ELEMENT_NODE && EventSheetXml.COMPONENT.equals(n.getNodeName());
	}

	private EventComponent toComponent(Element el) throws Exception {
		Class cls = loadClass(el.getAttribute(EventSheetXml.CLASS));
		EventComponent component = (EventComponent) cls.newInstance();
		PropertyDescriptor[] props = EventSheetXml.getProperties(cls);
		NodeList nodes = el.getChildNodes();
		// the properties first: the child class must be known before children are added
		for (int i = 0; i < props.length; i++) {
			for (int j = 0; j < nodes.getLength(); j++) {
				Node n = nodes.item(j);
				if (n.getNodeType() == Node.ELEMENT_NODE && EventSheetXml.PROPERTY.equals(n.getNodeName())
					&& props[i].getName().equals(((Element) n).getAttribute(EventSheetXml.NAME))) {
					try {
						props[i].getWriteMethod().invoke(component, new Object[] {EventSheetXml.fromText(props[i].getPropertyType(), n.getTextContent())});
					} catch (Exception e) {
						EventLog.logException(e, this, "set " + cls.getName() + "." + props[i].getName());
					}
				}
			}
		}
		for (int j = 0; j < nodes.getLength(); j++) {
			if (isComponent(nodes.item(j)) && component instanceof EventContainer) {
				((EventContainer) component).addChild(toComponent((Element) nodes.item(j)));
			}
		}
		return component;
	}

	private Class loadClass(String name) throws ClassNotFoundException {
		ClassLoader loader = null;
		try {
			loader = Environment.getCustomClassLoader();
		} catch (Throwable t) {
		}
		if (loader == null) {
			loader = EventSheetImporter.class.getClassLoader();
		}
		// not initialised until it is known to be an event component
		Class cls = Class.forName(name, false, loader);
		if (!EventComponent.class.isAssignableFrom(cls)) {
			throw new ClassCastException(name + " is not an event component");
		}
		return cls;
	}
}
