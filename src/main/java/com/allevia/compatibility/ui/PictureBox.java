/*
 * Shows an image on a Swing JLabel and fits it by one of four size modes. Mode 0 draws the
 * original icon at the top left, mode 1 redraws it scaled to fill the label, mode 2 pins the
 * label's preferred, minimum and maximum sizes to the icon, and mode 3 centers the original icon.
 * The original icon is kept in a field, and the mode is reapplied from it when the image changes,
 * the component is resized, or a bounds, anchor or dock property changes on the control or its
 * parent. start_ and stop_ add and remove the mouse and parent listeners, and clicks run the click
 * script. Borders can be empty, line, bevelled or round; the round one is rebuilt from a stored
 * size and color.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.ImageHolder;
import com.allevia.plantops.swing.RoundBorder;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 	.Net Picturebox
 */
public class PictureBox extends CControl implements MouseListener, PropertyChangeListener, ComponentListener {

  /////////////////////////////////////////////////////////
  // Exported constants
	public static final String CLICK = "click";

	private JLabel jlabel;

	//---------------------------------------------------------------------
	private static final String[] events = {
		CLICK, "formPropertyChanged", "globalPropertyChanged"
	};

	/**
	 * Holds the mode applied last, which setSizeMode validates and the resize and property
	 * listeners reapply.
	 */
	private int sizeMode = 0;
	/**
	 * Consulted by mode 1 only when no icon is set.
	 */
	private ImageHolder imageHolder = null;
	/**
	 * Holds the unscaled icon. Mode 1 puts a scaled copy on the label but leaves this field alone,
	 * so each rescale starts from the original and quality does not drift over repeated resizes.
	 */
	private Icon icon = null;

	private boolean enabled = true;

	/**
	 * Used only when a round border is built; a change shows at once only while the style is
	 * ROUND.
	 */
	private int roundBorderSize = 6;
	private java.awt.Color roundBorderColor = java.awt.Color.black;

	// Guards against registering the listeners twice.
	private boolean started = false;

	/**
	 * Component system.windows.forms.PictureBox
	 */
	public PictureBox() {
		// The label is the native component. Until the style is changed, its black line border
		// makes getBorderStyle report FIXED_SINGLE.
		jlabel = new JLabel( "" );
		jlabel.setBorder( javax.swing.BorderFactory.createLineBorder( java.awt.Color.black ) );
		// Provide preferred size on design screens.
		setPreferredSize( new java.awt.Dimension( 50, 50 ) ) ;
        // Listen for changes that require the size mode to be reapplied.
        addPropertyChangeListener( this );
        addComponentListener( this );
	}

	/**
	 * Components
	 */
	protected boolean getEnabled_() {
		return enabled;
	}

	protected void start_( boolean isWebApplication ) {
		// start_ may be called more than once, and the flag keeps the mouse and parent listeners
		// from being added twice.
		if ( started )
			return;
		started = true;
		setWeb( isWebApplication );
		if ( ! isWebApplication )
			jlabel.addMouseListener( this );
		// The parent must already be set here; listening to it lets parent resizes and dock or
		// anchor changes rescale the image.
		getParent().addPropertyChangeListener( this );
	}

	protected void stop_() {
		// Clearing the flag lets a later start_ register the listeners again. In web mode the
		// mouse listener was never added, and AWT ignores removal of an unregistered listener.
		started = false;
		jlabel.removeMouseListener( this );
		getParent().removePropertyChangeListener( this );
	}
	
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        // Reapplying the mode on each resize lets mode 1 redraw the scaled image at the new label
        // size.
        setSizeMode( sizeMode );
    }

    public void componentShown(ComponentEvent e) {
    }

  /**
	 * Implementation of interface MouseListener
	 */
	public void mouseClicked( java.awt.event.MouseEvent evt ) {
		// Any click fires the script; the listener is installed only outside web mode.
		fireEvaluateScript( CLICK, null );
	} // void mouseClicked(MouseEvent evt)

	public void mouseEntered( java.awt.event.MouseEvent evt ) {
	}

	public void mouseExited( java.awt.event.MouseEvent evt ) {
	}

	public void mousePressed( java.awt.event.MouseEvent evt ) {
	}

	public void mouseReleased( java.awt.event.MouseEvent evt ) {
	}

	public void propertyChange( java.beans.PropertyChangeEvent evt ) {
		String propertyName = evt.getPropertyName();

		// Events arrive from both the control and its parent. Every other name is ignored,
		// including the sizeMode and image events this class fires, so setSizeMode never triggers
		// itself.
		if( "bounds".equals( propertyName ) || "anchor".equals( propertyName )  || "dock".equals( propertyName ) )
			setSizeMode( sizeMode );
	} // void propertyChange(PropertyChangeEvent evt)

	/**
	 * Component methods
	 */
	public String getBaseName() {
		return "picturebox";
	}

	public String[] getEvents()
	{
		return events;
	}

	public String getClickScript() {
		return retrieve( CLICK );
	}

	public void setClickScript( String script ) {
		put( CLICK, script );
	}

  /**
	 * Control methods
	 */
	protected boolean getFocused_() {
		return jlabel.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean focus_() {
		jlabel.requestFocus();
		return jlabel.hasFocus();
	}

	protected void repaint_() {
		jlabel.repaint();
	}

	protected void select_() {
		jlabel.requestFocus();
	}

	protected void setBackColor_( java.awt.Color color ) {
		jlabel.setBackground( color );
	}

	protected void setEnabled_( boolean flag )
	{
		this.enabled = flag;

		boolean parentEnabled = isParentEnabled();
		if ( parentEnabled )
			jlabel.setEnabled( flag );
		else
			jlabel.setEnabled ( false );
	}

	protected void enable() {
		jlabel.setEnabled( true );
	}
	
	protected void disable() {
		jlabel.setEnabled( false );
	}

	protected void setFont_( java.awt.Font font ) {
		jlabel.setFont( font );
	}

	protected void setForeColor_( java.awt.Color color ) {
		jlabel.setForeground( color );
	}

	protected void setText_( String text ) {
	}

	protected void setToolTipText_( String text ) {
		jlabel.setToolTipText( text );
	}

	protected void setVisible_( boolean visible ) {
		jlabel.setVisible( visible );
	}

	public Object getNativeComponent() {
		return jlabel;
	}

	/**
	 *  Component properties
	 */

	public final int getBorderStyle() {
		// Tests border classes in order; ROUND comes ahead of LineBorder, so the order decides the
		// result for a border that matches both tests. Any unmatched border, including none,
		// reports 0.
		Border b = jlabel.getBorder();
		int i = 0;
		if ( b instanceof javax.swing.border.EmptyBorder ) {
			i = BorderStyle.NONE;
		} else if ( b instanceof RoundBorder ) {
			i = BorderStyle.ROUND;
		} else if ( b instanceof javax.swing.border.LineBorder ) {
			i = BorderStyle.FIXED_SINGLE;
		} else if ( b instanceof javax.swing.border.BevelBorder ) {
			javax.swing.border.BevelBorder bb = (javax.swing.border.BevelBorder) b;
			if ( bb.getBevelType() == javax.swing.border.BevelBorder.LOWERED ) {
				i = BorderStyle.FIXED_3D;
			} else if ( bb.getBevelType() == javax.swing.border.BevelBorder.RAISED ) {
				i = BorderStyle.RAISED_3D;
			}
		}
		return i;
	} // int getBorderStyle()

	public final void setBorderStyle( int i ) {
		BorderStyle.checkValid( i );
		int oldStyle = getBorderStyle();
		switch ( i ) {
			case BorderStyle.NONE:
				jlabel.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
				break;
			case BorderStyle.FIXED_SINGLE:
				jlabel.setBorder( javax.swing.BorderFactory.createLineBorder( java.awt.Color.black ) );
				break;
			case BorderStyle.FIXED_3D:
				jlabel.setBorder( javax.swing.BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
				break;
			case BorderStyle.RAISED_3D:
				jlabel.setBorder( javax.swing.BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.RAISED ) );
				break;
			case BorderStyle.ROUND:
				// A new RoundBorder is built from the current size and color on each call, which
				// is how the round setters apply their values.
				jlabel.setBorder( new RoundBorder( roundBorderSize, roundBorderColor ) );
				break;
		}
		firePropertyChange ( "borderStyle", 
					         oldStyle, 
					         i );
	} // void setBorderStyle(int border)

	/**
	 * The round border's size and color can be set only while the border style is ROUND.
	 */
	public boolean canRound() {
		// The check reads the live border, so setting the size or color under another style only
		// stores the value for the next switch to ROUND.
		return getBorderStyle() == BorderStyle.ROUND;
	}

	public final int getRoundBorderSize() {
		return roundBorderSize;
	}

	public final void setRoundBorderSize( int size ) {
		int old = roundBorderSize;
		roundBorderSize = size;
		// Setting ROUND again rebuilds the border and also fires a borderStyle event whose old and
		// new values are equal.
		if ( canRound() )
			setBorderStyle( BorderStyle.ROUND );
		firePropertyChange( "roundBorderSize", old, size );
	}

	public final java.awt.Color getRoundBorderColor() {
		return roundBorderColor;
	}

	public final void setRoundBorderColor( java.awt.Color color ) {
		java.awt.Color old = roundBorderColor;
		roundBorderColor = color;
		if ( canRound() )
			setBorderStyle( BorderStyle.ROUND );
		firePropertyChange( "roundBorderColor", old, color );
	}

	public final void setImage( Icon icon ) {
		Icon oldIcon = this.icon;
		// The label shows the original icon first; in mode 1, setSizeMode below then replaces it
		// with a scaled copy.
		jlabel.setIcon( icon );
		this.icon = icon;
		// The image event fires before the mode is reapplied, so listeners see the new icon before
		// any rescaling.
		firePropertyChange( "image", oldIcon, icon );
		setSizeMode( sizeMode );
	} // setImage( Icon anImage )

	public final Icon getImage() {
		return icon;
	}

  	public void setImageHolder(ImageHolder ihloader) {
  		this.imageHolder = ihloader;
  		// A null holder clears the image. Otherwise the holder's icon becomes the current icon,
  		// which then takes priority over the holder in mode 1.
  		if (ihloader == null)
  			setImage( null );
  		else
  			setImage( ihloader.getImageIcon() );
  	}

        /**
         * @return Returns the imageHolder.
         */
        public ImageHolder getImageHolder() {
            return imageHolder;
        }

	public final void setSizeMode( int i ) {
		// The old mode is read before validation so the event can report it. Every path, including
		// the early break in mode 1, reaches the store and event at the end.
		int old = getSizeMode();
		PictureBoxSizeMode.checkValid( i );
		switch ( i ) {
			case 0:
				jlabel.setVerticalAlignment( SwingConstants.TOP );
				jlabel.setHorizontalAlignment( SwingConstants.LEFT );
				// Modes 0, 2 and 3 put the original icon back, replacing any scaled copy left by
				// mode 1.
				if ( icon != null )
					jlabel.setIcon( icon );
				break;
			case 1:
                // The icon takes priority over the image holder. Only an ImageIcon can be scaled;
                // other Icon types leave the label unchanged.
                if (imageHolder != null || this.icon != null) {
                    ImageIcon bicon = null;
                    if (this.icon instanceof ImageIcon)
                        bicon = (ImageIcon) this.icon;
                    else if (this.icon == null && imageHolder != null)
                        bicon = imageHolder.getImageIcon();
                    // Nothing to scale yet, or the label has not been laid out.
                    if (bicon == null || jlabel.getWidth() <= 0 || jlabel.getHeight() <= 0)
                        break;
                    Image inImage = bicon.getImage();
                    jlabel.setVerticalAlignment( SwingConstants.TOP );
                    jlabel.setHorizontalAlignment( SwingConstants.LEFT );
                    // Separate factors stretch each axis on its own and ignore the aspect ratio.
                    // For a 200 by 100 label and a 400 by 50 image, scx is 0.5 and scy is 2.0,
                    // giving a 200 by 100 result.
                    double scx = ( (double) jlabel.getWidth() ) / inImage.getWidth( null );
                    double scy = ( (double) jlabel.getHeight() ) / inImage.getHeight( null );
                    // TYPE_INT_RGB has no alpha channel, so transparent parts of the source come
                    // out opaque in the scaled copy.
                    BufferedImage imag = new BufferedImage( jlabel.getWidth(), jlabel.getHeight(), BufferedImage.TYPE_INT_RGB );
                    AffineTransform tx = new AffineTransform();
                    tx.scale( scx, scy );
                    Graphics2D g = imag.createGraphics();
                    g.drawImage( inImage, tx, null );
                    // Releases the graphics context once drawing is done.
                    g.dispose();
                    ImageIcon out = new javax.swing.ImageIcon( imag );
                    // Only the label gets the scaled copy; the icon field keeps the original.
                    jlabel.setIcon( out );
                }
			break;
			case 2:
				jlabel.setVerticalAlignment( SwingConstants.TOP );
				jlabel.setHorizontalAlignment( SwingConstants.LEFT );
				if ( icon != null ) {
					jlabel.setIcon( icon );
					// For a 32 by 24 icon, the preferred, minimum and maximum sizes all become 32
					// by 24, so layouts that honor these sizes fit the label to the image.
					jlabel.setPreferredSize( new Dimension( icon.getIconWidth(), icon.getIconHeight() ) );
					jlabel.setMinimumSize( new Dimension( icon.getIconWidth(), icon.getIconHeight() ) );
					jlabel.setMaximumSize( new Dimension( icon.getIconWidth(), icon.getIconHeight() ) );
				}
				break;
			case 3:
				if ( icon != null )
					jlabel.setIcon( icon );
				// Centering both ways puts the original icon in the middle of the label at its
				// natural size.
				jlabel.setVerticalAlignment( SwingConstants.CENTER );
				jlabel.setHorizontalAlignment( SwingConstants.CENTER );
				break;
		}
		// Stored after the switch so the resize and property listeners reapply the mode just
		// chosen.
		sizeMode = i;
		firePropertyChange( "sizeMode", old, i );
	} // void setSizeMode(int i)

	public final int getSizeMode() {
		return sizeMode;
	}
} // class PictureBox
