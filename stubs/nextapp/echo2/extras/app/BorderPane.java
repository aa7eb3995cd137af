// Stand-in for Echo2 Extras (not served by any registry): BorderPane, a pane that frames its
// content; built on the served Echo2 ContentPane, whose renderer draws it (the border itself comes
// from the style sheet).
package nextapp.echo2.extras.app;

import nextapp.echo2.app.ContentPane;

public class BorderPane extends ContentPane {
	public static final String PROPERTY_BORDER = "border";

	public BorderPane() {
		super();
	}
}
