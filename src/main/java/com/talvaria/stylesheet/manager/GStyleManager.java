package com.talvaria.stylesheet.manager;

import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleRule;
import com.talvaria.stylesheet.elements.StyleSheet;
import com.talvaria.stylesheet.event.PropertyEvent;
import com.talvaria.stylesheet.event.PropertyListener;

import java.util.Vector;

/**
 * Applies a style sheet to a component tree through an engine: each component the engine knows gets
 * the properties of every rule whose selectors match it, rule after rule, and the engine and the
 * registered listeners are told of each one.
 */
public class GStyleManager {

	/** The style sheet set last on any manager. */
	public static StyleSheet lastStyleSheet = null;

	private Engine engine;
	private StyleSheet styleSheet;
	private Vector listeners = new Vector();

	public GStyleManager(Engine engine) {
		this.engine = engine;
	}

	public void setStyle(StyleSheet styleSheet) {
		this.styleSheet = styleSheet;
		lastStyleSheet = styleSheet;
	}

	public void addPropertyListener(PropertyListener listener) {
		// A listener that is already registered is not added again, so it receives each event only
		// once.
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void applyStyle(Object node) {
		// A null node ends this branch of the walk. The same check covers a null child passed in
		// from the loop below.
		if (styleSheet == null || node == null) return;
		if (engine.isComponent(node)) {
			String id = engine.getComponentID(node);
			// Rules run in sheet order, so when two matching rules set the same property, the
			// later one is applied last.
			for (int i = 0; i < styleSheet.getRulesCount(); i++) {
				StyleRule rule = styleSheet.getRule(i);
				if (!rule.getSelectors().matches(node.getClass(), id)) continue;
				StyleDeclaration d = rule.getDeclarations();
				for (int j = 0; j < d.getLength(); j++) {
					PropertyEvent event = new PropertyEvent(node, d.getProperty(j));
					// The engine is told before the listeners, so a listener sees the component as
					// the engine left it.
					engine.onPropertyChanged(event);
					for (int k = 0; k < listeners.size(); k++) {
						((PropertyListener) listeners.get(k)).onPropertyChanged(event);
					}
				}
			}
		}
		// A node can be both a component and a container. It is styled first, then its children
		// are walked.
		if (engine.isContainer(node)) {
			Object[] children = engine.listComponentsOfContainer(node);
			// A null child array is treated as an empty one.
			for (int i = 0; children != null && i < children.length; i++) {
				applyStyle(children[i]);
			}
		}
	}
}
