// Stand-in for Echo2 Extras (not served by any registry): the layout data of an AccordionPane tab,
// its title and icon; a ColumnLayoutData, since the stand-in AccordionPane is an Echo2 Column.
package nextapp.echo2.extras.app.layout;

import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.layout.ColumnLayoutData;

public class AccordionPaneLayoutData extends ColumnLayoutData {
	private String title;
	private ImageReference icon;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public ImageReference getIcon() { return icon; }
	public void setIcon(ImageReference icon) { this.icon = icon; }
}
