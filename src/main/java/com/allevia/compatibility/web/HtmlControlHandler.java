package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Rectangle;
import java.io.File;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.IFrame;

/**
 * Renders an HTMLControl as an absolutely positioned iframe and ignores posted updates.
 */
public class HtmlControlHandler extends ControlHandler {	
/**
 * Return the event arguments; this control has none.
 * @return ScriptArgument[]
 * @param s java.lang.String
 */
public ScriptArgument[] createEventArguments(CComponent target, String s, String[] listenerParams) {
	// Null rather than an empty array; callers must accept null.
	return null;
}
/**
 * Return the inset for this control.
 * @return int
 * @param p CComponent
 */
protected int getInset(CComponent p) {
	// The 2-pixel inset applies only to HTMLControl itself; other types fall back to the parent
	// inset.
	if (p instanceof HTMLControl) {
		return 2;
	} else 
		return super.getInset(p);
}
/**
 * Render this HTML control.
 * @return ElementAttributes
 * @param p CComponent
 * @param parent boolean
 * @param pretty boolean
 */
public ElementAttributes render(CComponent p, boolean parent, boolean pretty) {
	HTMLControl ctrl = (HTMLControl)p;	
	String name = createName(ctrl);
	
	// create an iframe	
	IFrame frame = new IFrame();	
	frame.setPrettyPrint(pretty);
	frame.setNeedClosingTag(true);	
	frame.setID(name);
	
	StyleAttribute styles = new StyleAttribute();
	Rectangle bounds = ctrl.getBounds();
	styles.addElement("position", "absolute");
	// Position is shifted by the offset while the size shrinks by the inset on both sides; for a
	// 200x100 control with inset 2 the iframe is 196x96 pixels.
	styles.addElement("top", String.valueOf(bounds.y + getOffset(ctrl)) + "px");
	styles.addElement("left", String.valueOf(bounds.x + getOffset(ctrl)) + "px");	
	styles.addElement("width", String.valueOf(bounds.width - (2 * getInset(ctrl))) + "px");
	styles.addElement("height", String.valueOf(bounds.height - (2 * getInset(ctrl))) + "px");	
	styles.addElement("border-style", "solid");
	styles.addElement("border-color", "black");
	styles.addElement("border-width", "1px");
	frame.setStyle(styles.getValue());
	
	// A null URL leaves the iframe without a src.
	String url = ctrl.getURL();
	if (url != null) {		
		// Is the url a file?
		File file = new File(url);
		// A URL naming an existing local file is registered with the file manager under the
		// control name and replaced by a served address; on any failure the raw path is used as
		// the src.
		if (file.exists()) {
			try {			
				FileManager.getManager().put(name, url);
				url = FileManager.getManager().getHtmlFileSrc(name);
			} catch (Exception err) {}					
		}			
		frame.setSrc(url);		
	}		
	return frame;
}
/**
 * Do not update this control.
 * @param control CComponent
 * @param mime MultipartParameterParser
 * @param buffered boolean
 */
public void update(CComponent control, MultipartParameterParser mime, boolean buffered) {
}
}
