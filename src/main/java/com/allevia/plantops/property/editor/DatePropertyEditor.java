/*
 * Wraps a JDateChooser as a date property editor. Each action from the chooser pushes its date
 * through setValue, and getValue reads the date straight back from the chooser. A locale change
 * also switches the chooser to the full date format for that locale. Border styles are applied to
 * the chooser's combo panel rather than to the outer panel.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DatePropertyEditor extends EditorSupport {
  private JDateChooser dateChooser;

  public DatePropertyEditor() {
    dateChooser = new JDateChooser();
    dateChooser.setShowNone(true);
    dateChooser.setStyle(0);
    dateChooser.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ev) {
        // setValue records the date in the base class and writes the same date back into the
        // chooser.
        setValue(dateChooser.getDate());
      }
    });

    // set border style
    borderStyle = 0; 
    
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(dateChooser);
  }

  public void setFont(Font f) {
    dateChooser.setFont(f);
    panel.setFont(f);
  }

  @Override
  public void setLocale(Locale locale) {
	  dateChooser.setLocale(locale);
	  // DateFormat.FULL gives the longest form for the locale, including the weekday name.
	  dateChooser.setFormatter(DateFormat.getDateInstance(DateFormat.FULL, locale));
	  super.setLocale(locale);
  }
  
  @Override
  public void setValue(Object val) {
    super.setValue(val);
    // A non-null value must be a Date. Any other type fails the cast, and the exception is printed
    // while the chooser keeps its previous date, even though the base class has already recorded
    // val.
    if (val!=null) {
      try {
        dateChooser.setDate((Date)val);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else {
      // Null is passed through setValue(null) instead of setDate, so the chooser can show an empty
      // date.
      dateChooser.setValue(null);
    }
  }

  @Override
  public Object getValue() {
    return dateChooser.getDate();
  }


  /**
   * This uses the same 0 to 3 mapping as the other editors. An unknown code changes no border but
   * is still stored.
   */
  public void setBorderStyle(int style) {
    switch (style) {
      case 0:
        dateChooser.getChooserComboPanel().setBorder(UIConstants.noneBorder);
        break;
      case 1:
        dateChooser.getChooserComboPanel().setBorder(UIConstants.singleBorder);
        break;
      case 2:
        dateChooser.getChooserComboPanel().setBorder(UIConstants.fixed3dBorder);
        break;
      case 3:
        dateChooser.getChooserComboPanel().setBorder(UIConstants.raised3dBorder);
        break;
    }
    borderStyle = style;
  }
  
  /*
   * (non-Javadoc)
   * @see com.allevia.plantops.property.editor.EditorSupport#getInitialFocusedComponent()
   */
  public JComponent getInitialFocusedComponent() {
    // This walks child 0, then child 0, then child 1 down from the custom editor, so it depends on
    // the nesting inside JDateChooser. A different nesting would return the wrong component or
    // fail a cast.
    return (JComponent) ((JComponent) ((JComponent) ((JComponent) getCustomEditor())
        .getComponent(0)).getComponent(0)).getComponent(1);
  }
}
