package com.allevia.plantops.property.editor;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Edits a numeric property in a single text field; the value is parsed from the text on every
 * getValue call, and type decides which Number subclass is returned.
 */
public class NumberPropertyEditor extends EditorSupport
{
   protected Class type;
   protected JTextField textfield;
   private NumberFormat numberFormat = null;
   // The locale given by setLocale, in which the text is shown, typed and parsed; null means the
   // default locale.
   private Locale locale = null;

   public NumberPropertyEditor()
   {
      textfield = new JTextField();
      textfield.setDocument(new NumberDocument()
      {
         protected boolean isValid(char c)
         {
            // Takes the decimal separator of the editor's locale, the one parse expects.
            return locale == null ? super.isValid(c)
               : Character.isDigit(c) || c == '-' || c == new DecimalFormatSymbols(locale).getDecimalSeparator();
         }
      });
      textfield.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            commit();
         }
      });

      panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(textfield);
   }


   /**
    * This is implemented so that the custom editors will get a nicer font.
    *
    * @param font
    */
   public void setFont(Font font)
   {
      textfield.setFont(font);
      panel.setFont(font);
   }

    private void commit()
    {
        // Re-parses the current text and stores it, so pressing Enter pushes the typed number into
        // the editor's value.
        super.setValue(getValue());
    }

   public void setValue(Object item)
   {
      super.setValue(item);
      // Shows the value in the number format of the editor's locale, the same format that parse
      // expects, without the grouping that NumberDocument refuses.
      textfield.setText(item != null ? toText(item) : "");


      // When we do not know the type, we can set
      // type from the value.
      if(item != null && this.type == null)
      {
         this.type = item.getClass();
      }
   }



   private String toText(Object item)
   {
      if (!(item instanceof Number))
         return item.toString();
      NumberFormat format = locale == null ? NumberFormat.getNumberInstance() : NumberFormat.getNumberInstance(locale);
      format.setGroupingUsed(false);
      format.setMaximumFractionDigits(Integer.MAX_VALUE);
      if (format instanceof DecimalFormat)
      {
         // NumberDocument takes only '-' as the minus sign, which some locales write otherwise.
         DecimalFormatSymbols symbols = ((DecimalFormat) format).getDecimalFormatSymbols();
         symbols.setMinusSign('-');
         ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
      }
      return format.format(item instanceof Float ? new Double(item.toString()) : item);
   }

   public Object getValue()
   {
      return fromString(textfield.getText());
   }



   public void setType(Class t)
   {
      type = t;
   }

   private Object fromString(String theString)
   {
      Object result;

      // Empty text means no value, so clearing the field yields null rather than zero.
      if (theString == null || theString.length() == 0)
            return null;


      try
      {
         result = parse(theString, locale);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();

         // reset to original value
         result = super.getValue();
      }

      return result;
   }

   protected Object parse(String theString, Locale locale) throws ParseException
   {
      // A null locale uses the default locale, so the same text can parse differently on different
      // machines.
      if (locale == null)
         numberFormat = NumberFormat.getNumberInstance();
      else
         numberFormat = NumberFormat.getNumberInstance(locale);

      numberFormat.setGroupingUsed(true);

      // Only reached with empty text from setLocale; fromString already returns null for that
      // case.
      if (theString.equals("")) return "";

      // NumberFormat.parse stops at the first character it cannot use, so "12abc" yields 12 and
      // any decimals are kept.
      Number result = numberFormat.parse(theString);

      // Conversion goes through toString, so a Long or Double result becomes the requested type;
      // "2.5" for Integer throws NumberFormatException.
      if (type == BigDecimal.class)
         return new BigDecimal(result.toString());
      else if (type == Integer.class)
         return new Integer(result.toString());
      else if (type == Long.class)
         return new Long(result.toString());
      else if (type == Short.class)
         return new Short(result.toString());
      else if (type == Double.class)
         return new Double(result.doubleValue());
      else if (type == Float.class)
         return new Float(result.floatValue());
      else return result;
   }

   public void addMouseListener(MouseListener mouseListener)
   {
      textfield.addMouseListener(mouseListener);
   }

   public void addKeyListener(KeyListener keyListener)
   {
      textfield.addKeyListener(keyListener);
   }

   public void addFocusListener(FocusListener focusListener)
   {
      textfield.addFocusListener(focusListener);
   }

   public void addDocumentListener(DocumentListener documentListener)
   {
      textfield.getDocument().addDocumentListener(documentListener);
   }

    public void setLocale(Locale locale)
    {

        // Reads the current text in the previous locale and shows it again in the new one;
        // unparsable text is logged and left as it is.
        Locale previous = this.locale;
        this.locale = locale;
        try
        {
            textfield.setText(toText(parse(textfield.getText(), previous)));
        }
        catch (ParseException ex)
        {
            EventLog.dispatchException(ex, this, "setLocale(" + locale.toString() + ")");
        }

        super.setLocale(locale);
    }


   public void setBorderStyle(int style)
   {
      JTextField jComp = textfield;

      // Styles 0 to 3 choose none, single, fixed 3D or raised 3D; any other value keeps the
      // current border but is still recorded.
      switch (style)
      {
         case 0:
            jComp.setBorder(UIConstants.noneBorder);

            break;

         case 1:
            jComp.setBorder(UIConstants.singleBorder);

            break;

         case 2:
            jComp.setBorder(UIConstants.fixed3dBorder);
            break;

         case 3:
            jComp.setBorder(UIConstants.raised3dBorder);

            break;

         default:
            // leave the border unchanged
            break;
      }

      this.borderStyle = style;
   }

}
