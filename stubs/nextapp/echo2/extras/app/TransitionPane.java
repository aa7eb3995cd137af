// Stand-in for Echo2 Extras (not served by any registry): TransitionPane, a pane showing one child
// that is replaced as a whole; built on the served Echo2 ContentPane. The type and duration of the
// client-side animation are kept as properties; the content is swapped without animation.
package nextapp.echo2.extras.app;

import nextapp.echo2.app.ContentPane;

public class TransitionPane extends ContentPane {
	public static final String PROPERTY_DURATION = "duration";
	public static final String PROPERTY_TYPE = "type";
	public static final int TYPE_IMMEDIATE_REPLACE = 0;

	public TransitionPane() {
		super();
	}

	public int getDuration() {
		Integer v = (Integer) getProperty(PROPERTY_DURATION);
		return v == null ? 0 : v.intValue();
	}

	public void setDuration(int duration) {
		setProperty(PROPERTY_DURATION, new Integer(duration));
	}

	public int getType() {
		Integer v = (Integer) getProperty(PROPERTY_TYPE);
		return v == null ? TYPE_IMMEDIATE_REPLACE : v.intValue();
	}

	public void setType(int type) {
		setProperty(PROPERTY_TYPE, new Integer(type));
	}
}
