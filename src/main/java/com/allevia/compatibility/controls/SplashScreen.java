/*
 * Shows a window centred on the screen that holds an image from the classpath and the program's
 * version text. The constructor loads the image, waiting until it is fully available, and only
 * then sizes and shows the window, since the size comes from the image's width and height. paint()
 * draws a sunken 3D edge, the image inset by two pixels, and the version string near the right
 * edge.
 */
package com.allevia.compatibility.controls;

import com.allevia.core.VersionInformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.font.TextLayout;

/**
 * The <code>SplashScreen</code> class.
 */
public class SplashScreen extends Window
    {
    private Image m_image = null;

    /**
     * Creates a <code>SplashScreen</code>.
     *
     * @param owner     the owning frame
     * @param imageName the name of the image below the "images/" resource folder
     */
    public SplashScreen(Frame owner, String imageName)
        {
        super(owner);

        // Must come before display(), whose size arithmetic reads the image's dimensions.
        m_image = this.load(imageName);
        this.display();
        }

    private Image load(String image)
        {
        MediaTracker tracker = new MediaTracker(this);
        // The name is resolved relative to this class's package, under an images folder.
        Image        img     = Toolkit.getDefaultToolkit().getImage( (this.getClass().getResource("images/" + image)));

        tracker.addImage(img, 1);
        try
            {
            // Blocks until the image is loaded, so getWidth and getHeight later return real sizes
            // rather than -1; an interrupt just ends the wait early.
            tracker.waitForID(1);
            }
        catch (InterruptedException ignored)
            {
            }

        return img;
        }

    private void display()
        {
        Rectangle bounds      = new Rectangle();
        Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();

        // Two pixels are added on each side for the 3D border; e.g. a 400x300 image on a 1920x1080
        // screen gives a 404x304 window at ((1920-404)>>1, (1080-304)>>1) = (758, 388).
        bounds.width  = this.m_image.getWidth(null) + 4;
        bounds.height = this.m_image.getHeight(null) + 4;
        bounds.x      = (screen_size.width - bounds.width) >> 1;
        bounds.y      = (screen_size.height - bounds.height) >> 1;

        this.setBounds(bounds);
        this.show();
        }

    private int getStringWidth(Graphics2D graphics, String str)
        {
        TextLayout layout = new TextLayout(str, graphics.getFont(), graphics.getFontRenderContext());

        // Uses the visual bounds of the laid-out text, truncated to whole pixels.
        return (int) layout.getBounds().getWidth();
        }

    /**
     * Paints the <code>Component</code>.
     *
     * @param graphics the <code>Graphics</code> to use during painting
     */
    public void paint(Graphics graphics)
        {
        Font  font       = graphics.getFont();
        Color foreground = graphics.getColor();

        // The border is drawn in the window's background colour, and the image then sits two
        // pixels in, inside that border.
        graphics.setColor(this.getBackground());
        graphics.draw3DRect(0, 0, this.getWidth(), this.getHeight(), false);
        graphics.drawImage(this.m_image, 2, 2, this.m_image.getWidth(null), this.m_image.getHeight(null), null);

        graphics.setColor(foreground);
        // The version text uses a plain 12-point face of the current font family, right-aligned 22
        // pixels in from the right edge with its baseline at y = 295; the prior font is put back
        // afterwards.
        graphics.setFont(new Font(font.getFamily(), Font.PLAIN, 12));
        graphics.drawString("Version " + VersionInformation.VERSION,
                            this.getWidth() - this.getStringWidth( (Graphics2D) graphics, "Version " + VersionInformation.VERSION) - 22, 295);
        graphics.setFont(font);
        }
    }
