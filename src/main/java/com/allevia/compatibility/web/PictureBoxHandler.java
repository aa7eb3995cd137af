package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class PictureBoxHandler
	extends ControlHandler {

	/**
	 * PictureBox specific properties
	 * 
	 * @param component
	 *            The PictureBox who is taking the property values.
	 * @param element
	 *            The element on which the properties have to be set (via
	 *            styles)
	 * @param writer
	 *            The style attribute receiving the styles
	 */
	public void applyProperties(PictureBox component, Div element, StyleAttribute writer) {
        
        setBorderStyle(component.getBorderStyle(), writer);
	    
		super.applyProperties(component, element, writer);
	}

	/**
	 * @param component
	 *            The Component whose inset is requested
	 * @return The inset of the client area
	 */
	protected int getInset(CComponent component) {
		// Border styles 1 to 3 give an inset of 1, matching the one-pixel border.
		if((component instanceof PictureBox)) {
			// bordered picture boxes have an inset of one
			switch(((PictureBox) component).getBorderStyle()) {
				case 1 :
				case 2 :
				case 3 :
					return 1;
				default :
					break;
			}
		}
		return super.getInset(component);
	}

	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}

    /**
     * Returns the image to serve for the current size mode and writes the matching background
     * styles; it returns null when the image is not an ImageIcon.
     */
    private Image getSizedImage(PictureBox control, StyleAttribute style) {
        Image img = null;

        if(control.getImage() instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon) control.getImage();

            switch(control.getSizeMode()) {
                case 0 :
                    // normal
                    style.addElement("background-position", "top left");
                    img = icon.getImage();
                    
                    break;
                case 1 :
                    // stretch
                    style.addElement("background-position", "top left");
                    
                    // copy the original image and resize it
                    Image imgTemp = icon.getImage();
                    
                    // compute scale for X and Y
                    int width = control.getBounds().width;
                    int height = control.getBounds().height;
                    // Scale maps the source onto the control bounds, e.g. a 50px image in a 100px
                    // box scales by 2.0.
                    double scaleX = (double) width / (double) imgTemp.getWidth(null);
                    double scaleY = (double) height / (double) imgTemp.getHeight(null);
                    
                    // create a writable image
                    BufferedImage temp = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    
                    // create a scale transform
                    AffineTransform transform = new AffineTransform();
                    transform.scale(scaleX, scaleY);
                    
                    // create a graphics object
                    Graphics2D graphics = temp.createGraphics();
                    
                    // draw the new image resized
                    graphics.drawImage(imgTemp, transform, null);
                    
                    // release resources
                    graphics.dispose();
                    
                    img = temp;
                    break;
                    
                case 2 :
                    // auto size
                    style.addElement("background-position", "top left");

                    // Auto size resizes the control itself to the icon, so later layout sees the
                    // new size.
                    Dimension d = new Dimension(icon.getIconWidth(), icon.getIconHeight());
                    control.setPreferredSize(d);
                    control.setSize(d.width, d.height);
                    img = icon.getImage();
                    
                    break;
                case 3 :
                    // center
                    style.addElement("background-position", "center center");
                    img = icon.getImage();
                    break;
                // An unknown size mode leaves img null, so render falls back to an empty div.
                default :
                    break;
            }
            style.addElement("background-repeat", "no-repeat");
        }
        return img;
    }
    
    public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
        PictureBox picture = (PictureBox) component;
        
        // take the back color from the parent, if any
        CControl parent = picture.getParent();
        if(parent != null) {
            // The parent's back color replaces the picture's own before styles are written.
            picture.setBackColor(parent.getBackColor());
        }		

        // create the div
        Div child = new Div();
        String id = createName(component);
        child.setPrettyPrint(prettyPrint);
        child.setNeedClosingTag(true);
        child.setID(id);
        StyleAttribute writer = new StyleAttribute();

        // compute the sized image
        Image img = getSizedImage(picture, writer);

        // check for valid image
        if(img != null) {
            // get the URL of the image
            String url = getImageURL(picture, img);
            writer.addElement("background-image", url);
        }
        else {
            // set empty space if no image
            child.addElement("&nbsp;");
        }

        // set embedded styles
        applyProperties(picture, child, writer);
        if(writer.hasStyles())
            child.setStyle(writer.getValue());

        // check for client events
        if(hasEvent(picture, "click") && isEnabled(picture)) {
            child.setOnClick("submitTrigger('" + id + "', '"
                    				+ "click" + "');");
        }
        return child;
    }

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {
        // do nothing
	}
}
