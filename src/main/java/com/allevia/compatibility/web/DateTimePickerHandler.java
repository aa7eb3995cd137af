/*
 * Renders a date/time picker control as nested HTML and reads its submitted value back. render
 * chooses between two layouts. With up/down enabled, it emits a text box, a hidden copy of the
 * text and two spin buttons calling adjustTime. Otherwise it emits a text box, a drop-down button
 * calling toggleDatePicker, and a hidden calendar div appended to the page body. Child ids are the
 * component name plus a suffix (:txt, :btn, :cal, :hdn, :up, :down), and update finds the
 * submitted text by the :txt id. The format number decides both the text getText writes and the
 * parser update uses.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.TimeFormatter;

import java.awt.Point;
import java.awt.Rectangle;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;

public class DateTimePickerHandler extends ControlHandler {

  /**
   * The inherited applyProperties sets position, colors, font and tooltip. This overload then adds
   * a fixed 1px black border around the outer div.
   */
  public void applyProperties(DateTimePicker component, Div element, StyleAttribute style) {
    super.applyProperties(component, element, style);

    // Thin solid black border around the picker
    style.addElement("border-style", "solid");
    style.addElement("border-color", "black");
    style.addElement("border-width", "1px");
  }

  /**
   * Adds an empty, hidden popup div with id name + ":cal" to the page body. It is skipped when
   * there is no body.
   */
  protected void createCalendar(DateTimePicker component, boolean isPretty) {
    if (getBody() != null) {
      String name = createName(component) + ":cal";
      Div div = new Div();
      div.setPrettyPrint(isPretty);
      div.setNeedClosingTag(true);

      //set the id
      div.setID(name);

      //apply styles
      StyleAttribute css = new StyleAttribute();

      // Place the hidden calendar popup right below the picker
      Rectangle bounds = component.getBounds();
      // The div is appended to the body, not inside the picker, so its coordinates come from
      // bodyPosition, which sums the offsets of all ancestors. Adding the picker height puts its
      // top edge just under the picker.
      Point pt = bodyPosition(component);
      css.addElement("position", "absolute");
      css.addElement("top", String.valueOf(pt.y + bounds.height) + "px");
      css.addElement("left", String.valueOf(pt.x) + "px");
      css.addElement("z-index", "9999");
      css.addElement("display", "none");
      div.setStyle(css.getValue());
      //add the element to the body
      getBody().addElement(div);
    }
  }

  /**
   * Builds the drop-down button as a div with a non-breaking space and a down-arrow background
   * image, placed at the right edge inside the picker.
   */
  protected Div createCalendarButton(DateTimePicker component, boolean isPretty) {
    //get the component name (and add suffix)
    String name = createName(component) + ":btn";
    Div div = new Div();
    div.setPrettyPrint(isPretty);
    div.setNeedClosingTag(true);

    //set the id
    div.setID(name);
    div.addElement("&nbsp;");
    //apply styles
    StyleAttribute css = new StyleAttribute();

    // Adjust Size of the Calendar Button
    Rectangle bounds = component.getBounds();
    // For bounds 120x20 and inset 1, the button width is 20, so left = 120 - 18 = 102, width = 18
    // - 6 = 12 and height = 20 - 8 = 12, before the 2px outset border.
    int left = bounds.width - (getButtonWidth(component) - 2);
    int top = 1;
    int width = (getButtonWidth(component) - 2) - (getInset(component) + 2) * 2;
    int height = bounds.height - (getInset(component) + 2 + 1) * 2;

    css.addElement("position", "absolute");
    css.addElement("top", String.valueOf(top) + "px");
    css.addElement("left", String.valueOf(left) + "px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    css.addElement("color", "black");
    css.addElement("background-color", "lightgrey");
    css.addElement("border-style", "outset");
    css.addElement("border-width", String.valueOf(2) + "px");

    String url = ImageManager.getManager().getHtmlImageSrc(ImageManager.ARROW_DOWN);

    // Add Down Arrow Image Retrieval Code
    css.addElement("background-image", "url(\"" + url + "\")");
    css.addElement("background-position", "center center");
    css.addElement("background-repeat", "no-repeat");

    div.setStyle(css.getValue());
    // Only enabled pickers whose format is not 3 get a click handler. The handler passes the
    // component name, whether a valueChanged handler exists, and a final flag that is false only
    // for format 0.
    if (isEnabled(component) && component.getFormat() != 3) {
      String hasSelect = (component.getFormat() != 0 ? ", true);" : ", false);");
      div.setOnClick("toggleDatePicker('" + createName(component) + "', " + String.valueOf(hasEvent(component, "valueChanged")) + hasSelect);
    }
    return div;
  }

  @Override
  public ScriptArgument[] createEventArguments(CComponent component, String eventType, String[] extramData) {
    return null;
  }

  /**
   * Creates the visible text box whose id and name are name + ":txt"; update later reads the
   * submitted value by this same key. The format number is copied into a thinFormat attribute on
   * the element.
   */
  protected Input createInput(DateTimePicker datetimepicker, boolean isPretty) {
    String name = createName(datetimepicker);
    String id = name + ":txt";
    Input input = new Input("text");
    input.setPrettyPrint(isPretty);
    input.setNeedClosingTag(true);
    input.setID(id);
    input.setName(id);
    input.addAttribute("thinFormat", datetimepicker.getFormat());
    String text = getText(datetimepicker);
    // Only format 2 records the caret position on mouse and key release.
    if (datetimepicker.getFormat() == 2) {
      input.setOnMouseUp("storeCaret(this);");
      input.setOnKeyUp("storeCaret(this);");
    }
    if (text != null) {
      input.setValue(text);
    }
    // Browsers do not submit disabled inputs. update skips disabled pickers, so their stored value
    // is left unchanged.
    input.setDisabled(!isEnabled(datetimepicker));
    StyleAttribute css = new StyleAttribute();
    // Adjust Size of Internal Inputbox
    Rectangle bounds = datetimepicker.getBounds();
    // The box fills the picker except for the button column. For bounds 120x20, the button width
    // is 20, which gives 100px by 16px.
    int height = bounds.height - 4;
    int width = bounds.width - getButtonWidth(datetimepicker);
    css.addElement("position", "absolute");
    css.addElement("top", "0px");
    css.addElement("left", "0px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    setFontStyles(datetimepicker.getFont(), css);
    css.addElement("border-style", "none");
    input.setStyle(css.getValue());

    // The Enter key submits a valueChanged event only when the picker is enabled and has a handler
    // for it.
    if (isEnabled(datetimepicker) && hasEvent(datetimepicker, "valueChanged")) {
      input.setOnKeyPress("submitOnReturn(event, '" + name + "', '" + "valueChanged" + "');");
    }
    return input;
  }

  /**
   * The button is at most 23px wide and shrinks to the picker height when that is smaller. For
   * example, a height of 18 gives 18.
   */
  private int getButtonWidth(DateTimePicker component) {
    return Math.min(23, component.getBounds().height);
  }

  @Override
  protected int getInset(CComponent datetimepicker) {
    return 1;
  }

  /**
   * Builds the display text from the picker's value and format. A null value is replaced by new
   * Time() unless "none" may be shown. Format 3 returns the picker's own display string unchanged.
   * Formats 0 to 2 use fixed TimeFormatter patterns with the request locale. Any other format
   * returns null.
   */
  protected String getText(DateTimePicker datetimepicker) {
    String s = null;
    Time time = datetimepicker.getValue();
    if (time == null && !datetimepicker.getShowNone()) {
      time = new Time();
    }
    String format = null;
    switch (datetimepicker.getFormat()) {
      case 0:
        format = "W, N d, Y";
        break;
      case 1:
        format = "M/D/Y";
        break;
      case 2:
        format = "H:T:S A";
        break;
      case 3:
        format = datetimepicker.getCustomFormat();
        s = datetimepicker.getDisplayStr();
        return s;
    }
    if (format != null) {
      return TimeFormatter.format(time, format, getSessionEnvironment().getRequestLocale());
    }
    return s;
  }

  /**
   * Lower spin button for the button-element layout; render adds its adjustTime(-1) click handler.
   * For bounds 120x20, the button width is 20, so width is 16, height is (20>>1)-2 = 8, left is
   * 102 and top is 10, directly under the up button.
   */
  protected Button IE_DownButton(DateTimePicker component, boolean isPretty) {
    String name = createName(component) + ":down";
    Button button = new Button();
    button.setPrettyPrint(isPretty);
    button.setNeedClosingTag(true);

    //set the id
    button.setID(name);

    //apply styles
    StyleAttribute css = new StyleAttribute();

    // Adjust Size of Internal Spin Buttons
    Rectangle bounds = component.getBounds();
    int width = getButtonWidth(component) - 4;
    int height = (bounds.height >> 1) - 2;
    int left = bounds.width - (getButtonWidth(component) - 2);
    int top = height + 2;

    css.addElement("position", "absolute");
    css.addElement("top", String.valueOf(top) + "px");
    css.addElement("left", String.valueOf(left) + "px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    css.addElement("margin", "0px");
    css.addElement("padding", "0px");
    css.addElement("color", "black");
    css.addElement("background-color", "lightgrey");
    button.setStyle(css.getValue());
    if (isEnabled(component)) {
    }
    return button;
  }

  /**
   * Upper spin button for the button-element layout. It has the same sizes as the lower one but a
   * top of 1; with bounds 120x20 it spans from 1 to 9.
   */
  protected Button IE_UpButton(DateTimePicker component, boolean isPretty) {
    String name = createName(component) + ":up";
    Button button = new Button();
    button.setPrettyPrint(isPretty);
    button.setNeedClosingTag(true);
    button.setID(name);
    StyleAttribute css = new StyleAttribute();

    // Adjust Size of Internal Spin Buttons
    Rectangle bounds = component.getBounds();
    int top = 1;
    int width = getButtonWidth(component) - 4;
    int height = (bounds.height >> 1) - 2;
    int left = bounds.width - (getButtonWidth(component) - 2);

    css.addElement("position", "absolute");
    css.addElement("top", String.valueOf(top) + "px");
    css.addElement("left", String.valueOf(left) + "px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    css.addElement("margin", "0px");
    css.addElement("padding", "0px");
    css.addElement("color", "black");
    css.addElement("background-color", "lightgrey");
    button.setStyle(css.getValue());
    if (isEnabled(component)) {
    }
    return button;
  }

  /**
   * Lower spin button for the div layout. It is made smaller than the button-element version to
   * leave room for its 2px outset border. For bounds 120x20, width is 12, height is (20>>1)-6 = 4
   * and top is 9.
   */
  protected Div NS_DownButton(DateTimePicker component, boolean isPretty) {
    //get the component name (and add suffix)
    String name = createName(component) + ":down";
    Div div = new Div();
    div.setPrettyPrint(isPretty);
    div.setNeedClosingTag(true);

    //set the id
    div.setID(name);

    //apply styles
    StyleAttribute css = new StyleAttribute();

    // Adjust Size of Internal Spin Buttons
    Rectangle bounds = component.getBounds();
    int width = getButtonWidth(component) - 8;
    int height = (bounds.height >> 1) - 6;
    int left = bounds.width - (getButtonWidth(component) - 2);
    int top = height + 5;

    css.addElement("position", "absolute");
    css.addElement("top", String.valueOf(top) + "px");
    css.addElement("left", String.valueOf(left) + "px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    css.addElement("margin", "0px");
    css.addElement("padding", "0px");
    css.addElement("color", "black");
    css.addElement("background-color", "lightgrey");
    css.addElement("border-style", "outset");
    css.addElement("border-width", "2px");
    div.setStyle(css.getValue());
    if (isEnabled(component)) {
    }
    return div;
  }

  /**
   * Upper spin button for the div layout. It has the same sizes as the lower one and a top of 1.
   */
  protected Div NS_UpButton(DateTimePicker component, boolean isPretty) {
    String name = createName(component) + ":up";
    Div div = new Div();
    div.setPrettyPrint(isPretty);
    div.setNeedClosingTag(true);
    div.setID(name);

    //apply styles
    StyleAttribute css = new StyleAttribute();

    // Adjust Size of Internal Spin Buttons
    Rectangle bounds = component.getBounds();
    int width = getButtonWidth(component) - 8;
    int height = (bounds.height >> 1) - 6;
    int left = bounds.width - (getButtonWidth(component) - 2);
    int top = 1;

    css.addElement("position", "absolute");
    css.addElement("top", String.valueOf(top) + "px");
    css.addElement("left", String.valueOf(left) + "px");
    css.addElement("width", String.valueOf(width) + "px");
    css.addElement("height", String.valueOf(height) + "px");
    css.addElement("margin", "0px");
    css.addElement("padding", "0px");
    css.addElement("color", "black");
    css.addElement("background-color", "lightgrey");
    css.addElement("border-style", "outset");
    css.addElement("border-width", "2px");
    div.setStyle(css.getValue());
    if (isEnabled(component)) {
    }
    return div;
  }

  @Override
  public ElementAttributes render(CComponent component, boolean isIE, boolean isPret) {
    DateTimePicker datetimepicker = (DateTimePicker) component;
    if (datetimepicker.getShowUpDown()) {
      return renderTimePicker(datetimepicker, isIE, isPret);
    }
    return renderCalendarPicker(datetimepicker, isIE, isPret);
  }

  protected ElementAttributes renderCalendarPicker(DateTimePicker datetimepicker, boolean isIE, boolean isPret) {
    // Get the Full Name of Component
    String name = createName(datetimepicker);
    // Create Outer Container
    Div div = new Div();
    div.setPrettyPrint(isPret);
    div.setNeedClosingTag(true);
    div.setID(name);
    //apply styles
    //set base styles
    StyleAttribute css = new StyleAttribute();
    // z-index 2 is added after the base properties, which keeps it in the same style string as the
    // position.
    applyProperties(datetimepicker, div, css);
    css.addElement("z-index", "2");

    //apply styles if any were found
    if (css.hasStyles()) {
      div.setStyle(css.getValue());
    }
    //Create Input Text Box
    Input input = createInput(datetimepicker, isPret);
    input.setTabindex(computeTabIndex(datetimepicker));

    //create calendar button
    Div button = createCalendarButton(datetimepicker, isPret);
    // This call adds the popup to the page body as a side effect. Only the text box and the button
    // are children of the returned div.
    createCalendar(datetimepicker, isPret);
    div.addElement(input);
    div.addElement(button);
    return div;
  }

  protected ElementAttributes renderTimePicker(DateTimePicker datetimepicker, boolean isIE, boolean isPret) {
    String name = createName(datetimepicker);
    Div div = new Div();
    div.setPrettyPrint(isPret);
    div.setNeedClosingTag(true);
    div.setID(name);
    //apply styles
    //set base styles
    StyleAttribute css = new StyleAttribute();
    applyProperties(datetimepicker, div, css);

    //apply styles if any were found
    if (css.hasStyles()) {
      div.setStyle(css.getValue());
    }
    Input input = createInput(datetimepicker, isPret);
    input.setTabindex(computeTabIndex(datetimepicker));
    // The hidden :hdn field carries the same text as the visible box. update does not read it.
    Input hiddenEntry = new Input("hidden");
    String hideEntryName = name + ":hdn";
    hiddenEntry.setID(hideEntryName);
    hiddenEntry.setName(hideEntryName);
    hiddenEntry.setPrettyPrint(isPret);
    hiddenEntry.setNeedClosingTag(true);
    String text = getText(datetimepicker);
    if (text != null) {
      hiddenEntry.setValue(text);
    }
    div.addElement(input);
    div.addElement(hiddenEntry);
    String upJSText = "adjustTime('" + name + "', 1);";
    String downJSText = "adjustTime('" + name + "', -1);";
    // The up/down buttons use button elements when isIE is set and outlined divs otherwise. Both
    // variants get the same adjustTime calls, with a step of +1 or -1.
    if (isIE) {
      Button upButton = IE_UpButton(datetimepicker, isPret);
      Button downButton = IE_DownButton(datetimepicker, isPret);
      upButton.setOnClick(upJSText);
      downButton.setOnClick(downJSText);
      div.addElement(upButton);
      div.addElement(downButton);
    } else {
      Div upButton = NS_UpButton(datetimepicker, isPret);
      Div downButton = NS_DownButton(datetimepicker, isPret);
      upButton.setOnClick(upJSText);
      downButton.setOnClick(downJSText);
      div.addElement(upButton);
      div.addElement(downButton);
    }
    return div;
  }

  @Override
  public void update(CComponent component, MultipartParameterParser parameterParser, boolean isIE) {
    component.beginUpdating();
    DateTimePicker datetimepicker = (DateTimePicker) component;
    if (isEnabled(datetimepicker)) {
      String name = createName(datetimepicker);
      String inputId = name + ":txt";
      String text = parameterParser.getStringParameter(inputId, null);
      Time time = null;
      Time stored = datetimepicker.getValue();
      try {
        // A missing value becomes new Time(), or null when "none" may be shown.
        if (text == null) {
          if (!datetimepicker.getShowNone()) {
            time = new Time();
          }
        } else {
          // Formats 0, 2 and 3 go through parseDate, parseTime and parseCustom. Format 1 relies on
          // the Time(String) constructor. Any other format leaves time null, which is then set as
          // the value.
          switch (datetimepicker.getFormat()) {
            case 0:
              time = parseDate(text);
              break;
            case 1:
              time = new Time(text);
              break;
            case 2:
              time = parseTime(text);
              break;
            case 3:
              time = parseCustom(text, stored, datetimepicker.getCustomFormat());
              break;
          }
        }
      } catch (Exception e) {
        time = stored;
      }

      datetimepicker.setValue(time);
      String selectedId = getSelectedId();
      // If the submitted focus target was this picker's text box, the picker is selected again,
      // provided it can take focus.
      if (selectedId != null && inputId.equals(selectedId)) {
        if (datetimepicker.canFocus()) {
          datetimepicker.select();
        }
      }
    }
    component.endUpdating();
  }
}
