package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.ImageHolder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * <p>
 * UI support class used from both OpForm and OpPanel runtime environments.
 * Extended by other controls to give them similar styles
 * </p>
 *
 * @see ImageHolder
 */



public abstract class FlatBase extends TextBase {

  /**
   * Mappings for content alignment.
   */
  private static final int TOP = 0;
  /**
   * These codes are internal only. The horizontal LEFT, RIGHT and CENTER reuse the same values as
   * the vertical TOP, BOTTOM and MIDDLE, so the two groups must never be mixed.
   */
  private static final int BOTTOM = 1;
  private static final int MIDDLE = 2;
  private static final int LEFT = 0;
  private static final int RIGHT = 1;
  private static final int CENTER = 2;

  /**
   * The image holder to use along with the text.
   */
  private ImageHolder imageHolder = null;

  /**
   * The image alignment within the bounds of the content-rectangle and relative to text.
   */
  protected int imageAlign = ContentAlignment.MIDDLECENTER;

  /**
   * The text alignment within the bounds of the content-rectangle.
   */
  protected int textAlign = ContentAlignment.MIDDLECENTER;

  /**
   * Check align for JCheckBox and JRadioButton when used as a switch.
   */
  protected int checkAlign = ContentAlignment.MIDDLELEFT;

  /**
   * Returns null for any component that is not a label, button, check box or radio button.
   */
  public Icon getImage() {
    Icon icon = null;
    if (getJComponent() instanceof JLabel)
      icon = ((JLabel) getJComponent()).getIcon();
    else if (getJComponent() instanceof JButton)
      icon = ((JButton) getJComponent()).getIcon();
    else if (getJComponent() instanceof JCheckBox)
      icon = ((JCheckBox) getJComponent()).getIcon();
    else if (getJComponent() instanceof JRadioButton)
      icon = ((JRadioButton) getJComponent()).getIcon();

    return icon;
  }

  /**
   * @return The current image holder.
   */
  public ImageHolder getImageHolder() {
    return (imageHolder);
  }

  /**
   * @return The image alignment within the bounds of the content-rectangle.
   */
  public int getImageAlign() {
    return (imageAlign);
  }

  /**
   * Gets the image transparent color.
   *
   * @return always null
   */
  public Color getImageTransparentColor() {
    return null;
  }

  /**
   * Sets the image to be drawn.
   *
   * @param icon the image to draw
   */
  public void setImage(Icon icon) {
    if (getJComponent() instanceof JLabel)
      ((JLabel) getJComponent()).setIcon(icon);
    else if (getJComponent() instanceof JButton)
      ((JButton) getJComponent()).setIcon(icon);
    else if (getJComponent() instanceof JCheckBox || getJComponent() instanceof JRadioButton) {
    }

    setupAlignment();
  }

  /**
   * True for switch-style components, whose check mark takes the place of the image when computing
   * alignment.
   */
  private boolean hasCheckAlign() {
    if (getJComponent() instanceof JCheckBox || getJComponent() instanceof JRadioButton) {
      return true;
    }
    return false;
  }

  /**
   * Set the image holder to use as the image.
   *
   * @param holder The new image holder
   */
  public void setImageHolder(ImageHolder holder) {
    ImageHolder old = getImageHolder();
    imageHolder = holder;

    // A null holder clears the image instead of dereferencing the holder.
    if (imageHolder == null)
      setImage(null);
    else
      setImage(holder.getImageIcon());

    // The event is fired after the new image and alignment have been applied, so listeners see a
    // consistent state.
    firePropertyChange("imageHolder", old, holder);
  }

  /**
   * @param image The image alignment within the bounds of the content-rectangle.
   */
  public void setImageAlign(int image) {
    int old = getImageAlign();
    imageAlign = image;

    setupAlignment();

    firePropertyChange("imageAlign", old, image);
  }

  /**
   * Sets the image transparent color; has no effect.
   *
   * @param color the new image transparent color
   */
  public void setImageTransparentColor(Color color) {
  }

  /**
   * Setup align for image and text.
   */
  protected void setupAlignment() {
    setupHorizontalAlignment();
    setupVerticalAlignment();
  }

  /**
   * Convert from content alignment.
   *
   * @param alignment content alignment
   * @return horizontal position: LEFT, RIGHT or CENTER
   */
  private int contentAlignmentToHorizontal(int alignment) {
    // Any unknown alignment value falls back to CENTER.
    int result = CENTER;
    switch (alignment) {
      case ContentAlignment.MIDDLELEFT:
      case ContentAlignment.TOPLEFT:
      case ContentAlignment.BOTTOMLEFT:
        result = LEFT;
        break;
      case ContentAlignment.MIDDLECENTER:
      case ContentAlignment.BOTTOMCENTER:
      case ContentAlignment.TOPCENTER:
        result = CENTER;
        break;
      case ContentAlignment.MIDDLERIGHT:
      case ContentAlignment.TOPRIGHT:
      case ContentAlignment.BOTTOMRIGHT:
        result = RIGHT;
        break;
    }
    return (result);
  }

  /**
   * Check that we have a valid image.
   *
   * @return true if an image is present
   */
  private boolean hasImage() {
    // A check box or radio button always counts as having an image, because its check mark
    // occupies that slot.
    if (hasCheckAlign()) {
      return true;
    }
    else {
      return (getImage() != null);
    }
  }

  /**
   * Check that we have text.
   *
   * @return true if a title is present
   */
  private boolean hasText() {
    if (getText() == null || getText().length() == 0) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Convert alignment.
   *
   * @param alignment content alignment
   * @return vertical position: TOP, BOTTOM or MIDDLE
   */
  private int contentAlignmentToVertical(int alignment) {
    // Any unknown alignment value falls back to MIDDLE.
    int result = MIDDLE;
    switch (alignment) {
      case ContentAlignment.MIDDLELEFT:
      case ContentAlignment.MIDDLECENTER:
      case ContentAlignment.MIDDLERIGHT:
        result = MIDDLE;
        break;
      case ContentAlignment.TOPLEFT:
      case ContentAlignment.TOPCENTER:
      case ContentAlignment.TOPRIGHT:
        result = TOP;
        break;
      case ContentAlignment.BOTTOMLEFT:
      case ContentAlignment.BOTTOMCENTER:
      case ContentAlignment.BOTTOMRIGHT:
        result = BOTTOM;
        break;
    }
    return (result);
  }

  /**
   * Setup horizontal alignment.
   */
  private void setupHorizontalAlignment() {
    int position = 0;
    int alignment = 0;

    // Translate image alignment
    int imageAlignment = imageAlign;
    // For switch components the check mark's alignment (checkAlign) is used instead of imageAlign.
    if (hasCheckAlign()) {
      imageAlignment = checkAlign;
    }

    int imageHorizontal = contentAlignmentToHorizontal(imageAlignment);

    // Translate text alignment
    int textHorizontal = contentAlignmentToHorizontal(textAlign);

    // When both image and text are present, the pair is mapped to Swing's text position (text
    // relative to the image) and alignment (the whole block within the component). For example,
    // image LEFT with text CENTER puts the text to the right of the image and the block on the
    // left.
    if (hasImage() && hasText()) {
      switch (imageHorizontal) {
        case LEFT:
          switch (textHorizontal) {
            case LEFT:
              position = JLabel.CENTER;
              alignment = JLabel.LEFT;
              break;
            case CENTER:
              position = JLabel.RIGHT;
              alignment = JLabel.LEFT;
              break;
            case RIGHT:
              position = JLabel.RIGHT;
              alignment = JLabel.CENTER;
              break;
          }
          break;
        case CENTER:
          switch (textHorizontal) {
            case LEFT:
              position = JLabel.LEFT;
              alignment = JLabel.CENTER;
              break;
            case CENTER:
              position = JLabel.CENTER;
              alignment = JLabel.CENTER;
              break;
            case RIGHT:
              position = JLabel.RIGHT;
              alignment = JLabel.CENTER;
              break;
          }
          break;
        case RIGHT:
          switch (textHorizontal) {
            case LEFT:
              position = JLabel.LEFT;
              alignment = JLabel.CENTER;
              break;
            case CENTER:
              position = JLabel.LEFT;
              alignment = JLabel.RIGHT;
              break;
            case RIGHT:
              // When image and text both want the same side, the text is centred on the image and
              // the block is pushed to that side.
              position = JLabel.CENTER;
              alignment = JLabel.RIGHT;
              break;
          }
          break;
      }
    }
    else if (hasImage()) {
      position = JLabel.CENTER;

      switch (imageHorizontal) {
        case LEFT:
          alignment = JLabel.LEFT;
          break;
        case CENTER:
          alignment = JLabel.CENTER;
          break;
        case RIGHT:
          alignment = JLabel.RIGHT;
          break;
      }
    }
    else if (hasText()) {
      position = JLabel.CENTER;

      switch (textHorizontal) {
        case LEFT:
          alignment = JLabel.LEFT;
          break;
        case CENTER:
          alignment = JLabel.CENTER;
          break;
        case RIGHT:
          alignment = JLabel.RIGHT;
          break;
      }
    }

    // Set horizontal alignment
    setHorizontalTextPosition(position);
    setHorizontalAlignment(alignment);
  }

  /**
   * Setup vertical alignment.
   */
  private void setupVerticalAlignment() {
    int position = 0;
    int alignment = 0;

    // Translate image alignment
    int imageAlignment = imageAlign;
    if (hasCheckAlign()) {
      imageAlignment = checkAlign;
    }

    int imageVertical = contentAlignmentToVertical(imageAlignment);

    // Translate text alignment
    int textVertical = contentAlignmentToVertical(textAlign);

    // This mirrors the horizontal table, with TOP and BOTTOM in place of LEFT and RIGHT.
    if (hasImage() && hasText()) {
      switch (imageVertical) {
        case TOP:
          switch (textVertical) {
            case TOP:
              position = JLabel.CENTER;
              alignment = JLabel.TOP;
              break;
            case MIDDLE:
              position = JLabel.BOTTOM;
              alignment = JLabel.TOP;
              break;
            case BOTTOM:
              position = JLabel.BOTTOM;
              alignment = JLabel.CENTER;
              break;
          }
          break;
        case MIDDLE:
          switch (textVertical) {
            case TOP:
              position = JLabel.TOP;
              alignment = JLabel.CENTER;
              break;
            case MIDDLE:
              position = JLabel.CENTER;
              alignment = JLabel.CENTER;
              break;
            case BOTTOM:
              position = JLabel.BOTTOM;
              alignment = JLabel.CENTER;
              break;
          }
          break;
        case BOTTOM:
          switch (textVertical) {
            case TOP:
              position = JLabel.TOP;
              alignment = JLabel.CENTER;
              break;
            case MIDDLE:
              position = JLabel.TOP;
              alignment = JLabel.BOTTOM;
              break;
            case BOTTOM:
              position = JLabel.CENTER;
              alignment = JLabel.BOTTOM;
              break;
          }
          break;
      }
    }
    else if (hasImage()) {
      position = JLabel.CENTER;
      switch (imageVertical) {
        case TOP:
          alignment = JLabel.TOP;
          break;
        case MIDDLE:
          alignment = JLabel.CENTER;
          break;
        case BOTTOM:
          alignment = JLabel.BOTTOM;
          break;
      }
    }
    else if (hasText()) {
      position = JLabel.CENTER;
      switch (textVertical) {
        case TOP:
          alignment = JLabel.TOP;
          break;
        case MIDDLE:
          alignment = JLabel.CENTER;
          break;
        case BOTTOM:
          alignment = JLabel.BOTTOM;
          break;
      }
    }

    // Set vertical alignment
    setVerticalTextPosition(position);
    setVerticalAlignment(alignment);
  }

  /**
   * Sets the horizontal alignment of the contents.
   * These is relative to the real bounds of the comp, independent of the border/padding/margin.
   *
   * @param x the horizontal alignment
   */
  private void setHorizontalAlignment(int x) {
    if (getJComponent() instanceof JLabel) {
      ((JLabel) getJComponent()).setHorizontalAlignment(x);
    }
    else if (getJComponent() instanceof JButton) {
      ((JButton) getJComponent()).setHorizontalAlignment(x);
    }
    else if (getJComponent() instanceof JCheckBox) {
      ((JCheckBox) getJComponent()).setHorizontalAlignment(x);
    }
    else if (getJComponent() instanceof JRadioButton) {
      ((JRadioButton) getJComponent()).setHorizontalAlignment(x);
    }

  }

  /**
   * Sets the horizontal text position of the text,
   * relative to the image position (independent of the bounds of the comp).
   *
   * @param x the horizontal text position / relative position
   */
  private void setHorizontalTextPosition(int x) {
    if (getJComponent() instanceof JLabel) {
      ((JLabel) getJComponent()).setHorizontalTextPosition(x);
    }
    else if (getJComponent() instanceof JButton) {
      ((JButton) getJComponent()).setHorizontalTextPosition(x);
    }
    else if (getJComponent() instanceof JCheckBox) {
      ((JCheckBox) getJComponent()).setHorizontalTextPosition(x);
    }
    else if (getJComponent() instanceof JRadioButton) {
      ((JRadioButton) getJComponent()).setHorizontalTextPosition(x);
    }

  }

  /**
   * Sets the vertical alignment of the contents.
   * These is relative to the real bounds of the comp, independent of the border/padding/margin.
   *
   * @param y the vertical alignment
   */
  private void setVerticalAlignment(int y) {
    if (getJComponent() instanceof JLabel) {
      ((JLabel) getJComponent()).setVerticalAlignment(y);
    }
    else if (getJComponent() instanceof JButton) {
      ((JButton) getJComponent()).setVerticalAlignment(y);
    }
    else if (getJComponent() instanceof JCheckBox) {
      ((JCheckBox) getJComponent()).setVerticalAlignment(y);
    }
    else if (getJComponent() instanceof JRadioButton) {
      ((JRadioButton) getJComponent()).setVerticalAlignment(y);
    }

  }

  /**
   * Sets the vertical text position of the text,
   * relative to the image position (independent of the bounds of the comp).
   *
   * @param y the vertical text position / relative position
   */
  private void setVerticalTextPosition(int y) {
    if (getJComponent() instanceof JLabel) {
      ((JLabel) getJComponent()).setVerticalTextPosition(y);
    }
    else if (getJComponent() instanceof JButton) {
      ((JButton) getJComponent()).setVerticalTextPosition(y);
    }
    else if (getJComponent() instanceof JCheckBox) {
      ((JCheckBox) getJComponent()).setVerticalTextPosition(y);
    }
    else if (getJComponent() instanceof JRadioButton) {
      ((JRadioButton) getJComponent()).setVerticalTextPosition(y);
    }
  }

  /**
   * @return the gap between the icon and the text
   */
  public int getIconTextGap() {
    return (getIconTextGap_());
  }

  private int getIconTextGap_() {
    int gap = 0;
    if (getJComponent() instanceof JLabel) {
      gap = ((JLabel) getJComponent()).getIconTextGap();
    }
    else if (getJComponent() instanceof JButton) {
      gap = ((JButton) getJComponent()).getIconTextGap();
    }
    else if (getJComponent() instanceof JCheckBox) {
      gap = ((JCheckBox) getJComponent()).getIconTextGap();
    }
    else if (getJComponent() instanceof JRadioButton) {
      gap = ((JRadioButton) getJComponent()).getIconTextGap();
    }
    return (gap);
  }

  /**
   * Sets the gap between the icon and the text.
   *
   * @param gap the new gap
   */
  public void setIconTextGap(int gap) {
    // The old value is read from the component itself, because no field keeps a copy.
    int oldGap = getIconTextGap_();

    setIconTextGap_(gap);

    firePropertyChange("iconTextGap", oldGap, gap);
  }

  private void setIconTextGap_(int gap) {
    if (getJComponent() instanceof JLabel) {
      ((JLabel) getJComponent()).setIconTextGap(gap);
    }
    else if (getJComponent() instanceof JButton) {
      ((JButton) getJComponent()).setIconTextGap(gap);
    }
    else if (getJComponent() instanceof JCheckBox) {
      ((JCheckBox) getJComponent()).setIconTextGap(gap);
    }
    else if (getJComponent() instanceof JRadioButton) {
      ((JRadioButton) getJComponent()).setIconTextGap(gap);
    }
  }

  /**
   *
   * @return the text alignment within the bounds of the content-rectangle
   */
  public int getTextAlign() {
    return (textAlign);
  }

  /**
   * Sets the text alignment within the bounds of the content-rectangle.
   *
   * @param textAlign the new text alignment
   */
  public void setTextAlign(int textAlign) {
    int old = getTextAlign();
    this.textAlign = textAlign;

    setupAlignment();

    firePropertyChange("textAlign", old, textAlign);
  }

  /**
   *
   * @return the style derived from the current border
   */
  public int getStyle() {
    // Style is inferred from the border type, so a border set elsewhere changes the reported
    // style. Any other border type reports FLAT.
    Border border = getJComponent().getBorder();
    int style = FlatStyle.FLAT;

    // Labels get a compound border with an inner margin, so only the outer border is examined.
    if (border instanceof CompoundBorder) {
      border = ((CompoundBorder) border).getOutsideBorder();
    }

    if (border instanceof LineBorder) {
      style = FlatStyle.FLAT;
    }
    else if (border instanceof EtchedBorder) {
      style = FlatStyle.STANDARD;
    }
    else if (border instanceof EmptyBorder) {
      style = FlatStyle.SUPERFLAT;
    }

    return (style);
  }

  /**
   * Sets the border matching the given style.
   *
   * @param style
   */
  public void setStyle(int style) {
    // Validation happens before anything changes, so an invalid style leaves the border untouched.
    FlatStyle.checkValid(style);

    int oldStyle = getStyle();
    JComponent comp = getJComponent();

    switch (style) {
      case FlatStyle.FLAT:
        if (comp instanceof JLabel) {
          // The flat label border uses the component's own background color, so it blends in;
          // other components get a black line.
          comp.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(comp.getBackground()), UIConstants.marginBorder));
        }
        else {
          comp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }
        break;
      case FlatStyle.STANDARD:
        if (comp instanceof JLabel) {
          comp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
              UIConstants.marginBorder));
        }
        else {
          comp.setBorder(BorderFactory.createEtchedBorder());
        }
        break;
      case FlatStyle.SUPERFLAT:
        if (comp instanceof JLabel) {
          // The label uses the shared noneBorder. getStyle recognises it as SUPERFLAT only if it
          // is an EmptyBorder.
          comp.setBorder(UIConstants.noneBorder);
        }
        else {
          comp.setBorder(BorderFactory.createEmptyBorder());
        }
        break;
    }
    firePropertyChange("style", oldStyle, style);
  }
}
