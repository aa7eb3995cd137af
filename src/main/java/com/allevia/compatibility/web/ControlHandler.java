/*
 * Turns a control's properties into inline CSS and HTML attributes for the web page, and turns
 * submitted text back into Time values. applyProperties is the entry point. After the inherited
 * handling it writes absolute position and size, colors, font and tooltip. Subclasses call the
 * narrower helpers (tab index, body position, borders, image and text alignment) while building
 * their own elements. The parse methods use the session's request locale and time zone, and each
 * failure is thrown for the caller to handle.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.FlatBase;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JComponent;

import org.apache.ecs.ElementAttributes;

public abstract class ControlHandler extends ComponentHandler {

  public void applyProperties(CControl control, ElementAttributes element, StyleAttribute style) {
    super.applyProperties(control, element, style);

    // Position comes first, so every control gets absolute top/left/width/height before the
    // optional color, font and tooltip entries are added.
    setPosition(control, style);

    // Apply Foreground Color
    Color c = control.getForeColor();
    if (c != null) {
      style.addElement("color", color2RGB(c));
    }

    // Apply Background Color
    c = control.getBackColor();
    if (c != null) {
      style.addElement("background-color", color2RGB(c));
    }

    // Apply Font Style
    setFontStyles(getFont(control), style);

    // Apply Tooltip Text, if Present
    String tip = getTooltip(control);
    if (tip != null) {
      element.setTitle(tip);
    }
  }

  /**
   * Returns the control's 1-based position in the tab list, or -1 when it is not a tab stop, there
   * is no tab list, or it is not in the list. For example, a control at index 2 of the list gets
   * tab index 3.
   */
  protected int computeTabIndex(CControl component) {
    int tabIndex = -1;
    if (component.getTabStop() && getTabList() != null) {
      tabIndex = getTabList().indexOf(component);
      if (tabIndex >= 0) {
        tabIndex++;
      }
    }
    return tabIndex;
  }

  /**
   * Converts the control's parent-relative left/top into page-body coordinates by adding every
   * ancestor's location through parentOffset. For example, a control at (10,5) in a panel at
   * (20,30) on a non-embedded form at (0,0) yields (30,35).
   */
  protected Point bodyPosition(CControl control) {
    Point p = new Point(control.getLeft(), control.getTop());
    parentOffset(p, control.getParent());
    return p;
  }

  protected boolean isEnabled(CControl control) {
    JComponent component = control.getJComponent();
    if (component != null) {
      return component.isEnabled() && control.getEnabled();
    }
    return control.getEnabled();
  }

  /**
   * Adds the parent's location to p in place, then recurses upward. A Form ends the climb unless
   * it is embedded, in which case the climb continues from its embedded form instead of its
   * parent. A null parent adds nothing.
   */
  protected void parentOffset(Point p, CControl parent) {
    if (parent != null) {
      Point pt = parent.getLocation();
      p.x += pt.x;
      p.y += pt.y;

      if (parent instanceof Form) {
        if (((Form) parent).isEmbedded()) {
          parentOffset(p, ((Form) parent).getEmbeddedForm());
        }
      } else {
        parentOffset(p, parent.getParent());
      }
    }
  }

  protected Font getFont(CControl control) {
    return control.getFont();
  }

  protected String getImageURL(CControl control, Image image) {
    return getImageURL(createName(control), image);
  }

  /**
   * Registers the image with the shared ImageManager under the given name and returns the CSS
   * url(...) value for that name. A null image still registers the name, with a null MemoryImage.
   */
  protected String getImageURL(String name, Image image) {
    String url = ImageManager.getManager().getHtmlImageSrc(name);

    MemoryImage memImage = null;
    if (image != null) {
      memImage = new MemoryImage(image);
    }

    ImageManager.getManager().put(name, memImage);

    return "url(\"" + url + "\")";
  }

  protected String getText(CControl control) {
    return control.getText();
  }

  protected String getTooltip(CControl control) {
    return control.getToolTipText();
  }

  /**
   * Codes 0 to 3 map to none, solid black, inset and outset, and the last three use a 1px width.
   * Any other code adds no border entries.
   */
  protected void setBorderStyle(int borderStyle, StyleAttribute style) {
    switch (borderStyle) {
      case 0: {
        style.addElement("border-style", "none");
        break;
      }

      case 1: {
        style.addElement("border-style", "solid");
        style.addElement("border-color", color2RGB(Color.black));
        style.addElement("border-width", "1px");
        break;
      }

      case 2: {
        style.addElement("border-style", "inset");
        style.addElement("border-width", "1px");
        break;
      }

      case 3: {
        style.addElement("border-style", "outset");
        style.addElement("border-width", "1px");
        break;
      }
    }
  }

  /**
   * Maps the FlatBase image-alignment code to a CSS background-position and disables tiling. Codes
   * not listed keep the "center center" default.
   */
  protected void setFlatBaseImageAlignment(FlatBase component, StyleAttribute style) {
    String positionStr = "center center";
    switch (component.getImageAlign()) {
      case 18:
        positionStr = "center center";
        break;
      case 17:
        positionStr = "center left";
        break;
      case 20:
        positionStr = "center right";
        break;
      case 34:
        positionStr = "top center";
        break;
      case 33:
        positionStr = "top left";
        break;
      case 36:
        positionStr = "top right";
        break;
      case 66:
        positionStr = "bottom center";
        break;
      case 65:
        positionStr = "bottom left";
        break;
      case 68:
        positionStr = "bottom right";
        break;
    }

    style.addElement("background-position", positionStr);
    style.addElement("background-repeat", "no-repeat");
  }

  /**
   * Places the text vertically by computing an absolute top inside the control's height, then sets
   * horizontal text-align. Codes outside the nine handled values give top 0 and no text-align.
   */
  protected void setFlatBaseTextAlignment(FlatBase fb, StyleAttribute style) {
    Font font = getFont(fb);
    // The text line is treated as font size plus 2, and the usable height as control height minus
    // 2. For height 30 and font size 12, this gives 14 and 28, so middle codes get top (28-14)/2 =
    // 7 and bottom codes get 14. Fonts taller than the control make top negative.
    int fontHeight = font.getSize() + 2;
    int offset = (fb.getHeight() - 2);
    int top = 0;
    switch (fb.getTextAlign()) {
      case 18:
        top = (offset - fontHeight) / 2;
        break;
      case 17:
        top = (offset - fontHeight) / 2;
        break;
      case 20:
        top = (offset - fontHeight) / 2;
        break;
      case 34:
        top = 0;
        break;
      case 33:
        top = 0;
        break;
      case 36:
        top = 0;
        break;
      case 66:
        top = offset - fontHeight;
        break;
      case 65:
        top = offset - fontHeight;
        break;
      case 68:
        top = offset - fontHeight;
        break;
    }

    style.addElement("position", "absolute");
    style.addElement("top", String.valueOf(top) + "px");
    style.addElement("left", "0px");
    style.addElement("width", "100%");
    switch (fb.getTextAlign()) {
      case 18:
      case 34:
      case 66:
        style.addElement("text-align", "center");
        break;
      case 17:
      case 33:
      case 65:
        style.addElement("text-align", "left");
        break;
      case 20:
      case 36:
      case 68:
        style.addElement("text-align", "right");
        break;
    }
  }

  /**
   * A null font adds nothing. sans-serif is appended as a fallback family, and the point size is
   * written directly as a pixel size.
   */
  protected void setFontStyles(Font font, StyleAttribute style) {
    if (font != null) {
      style.addElement("font-family", font.getName() + ", sans-serif");
      // Weight and style entries are written only for non-plain fonts, so plain text inherits them
      // from the page.
      if (!font.isPlain()) {
        if (font.isBold()) {
          style.addElement("font-weight", "bold");
        }
        if (font.isItalic()) {
          style.addElement("font-style", "italic");
        }
      }

      style.addElement("font-size", String.valueOf(font.getSize()) + "px");
    }
  }

  /**
   * Top and left are shifted by getOffset, and width and height shrink by the inset on both sides.
   * For example, bounds 100x20 with inset 1 give 98px by 18px.
   */
  protected void setPosition(CControl control, StyleAttribute style) {
    Rectangle bounds = control.getBounds();
    style.addElement("position", "absolute");
    style.addElement("top", String.valueOf(bounds.y + getOffset(control)) + "px");
    style.addElement("left", String.valueOf(bounds.x + getOffset(control)) + "px");
    style.addElement("width", String.valueOf(bounds.width - 2 * getInset(control)) + "px");
    style.addElement("height", String.valueOf(bounds.height - 2 * getInset(control)) + "px");
  }

  /**
   * Expects text shaped like "weekday, Month day, year". It splits on commas, takes the third part
   * as the year, and splits the second part on a space into month name and day. For "Tuesday,
   * March 4, 2008", the month is found among the locale's full month names at index 2, giving
   * Time(2008, 3, 4).
   */
  protected Time parseDate(String date) throws Exception {
    String[] items = date.split(",");
    int year = Integer.parseInt(items[2].trim());
    String monthDay = items[1].trim();
    items = monthDay.split(" ");
    int day = Integer.parseInt(items[1].trim());

    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(getSessionEnvironment().getRequestLocale());
    String[] months = dateFormatSymbols.getMonths();

    for (int i = 0; i < months.length; i++) {
      if (months[i].equals(items[0])) {
        return new Time(year, i + 1, day);
      }
    }
    // Reached when the month word matches no month name in the request locale. Text with missing
    // parts or non-numeric numbers fails earlier with a runtime exception.
    throw new ParseException(date, 0);
  }

  /**
   * Parses only the time of day with the "hh:mm:ss a" pattern in the session's zone and locale.
   * The date fields therefore come from SimpleDateFormat's defaults.
   */
  protected Time parseTime(String time) throws Exception {
    Calendar cal = Calendar.getInstance(getSessionEnvironment().getCurrentTimeZone(), getSessionEnvironment().getRequestLocale());
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a", getSessionEnvironment().getRequestLocale());
    sdf.setTimeZone(cal.getTimeZone());
    cal.setTime(sdf.parse(time));
    return new Time(cal);
  }

  /**
   * Parses with the caller's SimpleDateFormat pattern. The time zone comes from the existing Time
   * when it has one, and from the session zone otherwise. A null or empty format, or any failure
   * during parsing, is reported as a ParseException at offset 0.
   */
  protected Time parseCustom(String value, Time time, String format) throws Exception {
    if (format != null && format.length() > 0) {
      try {
        SimpleDateFormat sdf = new SimpleDateFormat(format, getSessionEnvironment().getRequestLocale());
        TimeZone tz = null;
        if (time != null) {
          tz = time.getTimeZone();
        }

        if (tz == null) {
          tz = getSessionEnvironment().getCurrentTimeZone();
        }

        Calendar cal = Calendar.getInstance(tz, getSessionEnvironment().getRequestLocale());
        sdf.setTimeZone(tz);
        cal.setTime(sdf.parse(value));
        return new Time(cal);
      } catch (Exception e) {
        throw new ParseException(value, 0);
      }
    }
    throw new ParseException(value, 0);
  }
}
