/*
 * Combines a JLabel and an editor-support control inside one BorderLayout panel and exposes them
 * as a single scriptable form control. Setting a value can switch the editor class through a
 * static map from the value's runtime class name. Listeners added to the editor support turn
 * mouse, key, focus, document and property changes into named script events passed to
 * fireEvaluateScript. Layout depends on shared fields: labelLocation, borderStyle, borderValue and
 * dtb together decide whether the label sits beside the edit or becomes a titled-border caption.
 * setBorderStyle rebuilds dtb and the border and then calls setComponentsLocation, which reads
 * that state. Static helpers copy writable bean properties onto controls matched by activity name.
 */
package com.talvaria.smartedit;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.BorderStyle;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.DTitledBorder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is a Smart Edit control
 **/

public class SmartEdit extends CControl implements FocusListener
{
  /**
   * Appended to getBaseName() in createEdit and createLabel. With this class's base name, the
   * child names become "smartEditedit" and "smartEditlabel".
   */
  private static final String EDIT_ID = "edit";
  private static final String LABEL_ID = "label";
  /**
   * Passed to setLocation in createLabel. Once the label is added to the BorderLayout panel, the
   * layout sets its bounds instead.
   */
  private static final int LABEL_LOCATION_X = 30;
  private static final int LABEL_LOCATION_Y = 30;
  /**
   * Source text for the label and the border title; setBorderStyle writes it back into the label.
   * The constructor's setBorderStyle(0) copies this "smartEdit" over the "Label text:" set by
   * createLabel.
   */
  private String labelText = "smartEdit";

  /**
   * setEditorSupportClass compares against this name, ignoring case, and skips re-adding the edit
   * listeners when it matches.
   */
  private static final String STRING_PROPERTY_EDITOR = "com.allevia.plantops.property.editor.StringPropertyEditor";

  // SmartEdit Events
  public static final String EDIT_PROPERTY_CHANGED = "editPropertyChanged";
  public static final String LABEL_CLICK = "labelClick";
  public static final String LABEL_DOUBLE_CLICK = "labelDoubleClick";
  public static final String EDIT_CLICK = "editClick";
  public static final String EDIT_DOUBLE_CLICK = "editDoubleClick";
  public static final String EDIT_ENTER = "editEnter";
  public static final String EDIT_RETURN_PRESSED = "editReturnPressed";
  public static final String EDIT_LEAVE = "editLeave";
  public static final String LEAVE = "leave";
  public static final String EDIT_TEXT_CHANGED = "editTextChanged";
  public static final String ENTER = "enter";
  public static final String VALUE_CHANGED = "valueChanged";
  /**
   * Returned as-is by getEvents. It holds 13 names: two form/global names with no constants here,
   * followed by eleven constants from this class.
   */
  private static final String EVENTS[] = {
    "formPropertyChanged", "globalPropertyChanged",
    EDIT_CLICK, EDIT_DOUBLE_CLICK, EDIT_ENTER, EDIT_LEAVE, EDIT_RETURN_PRESSED, EDIT_TEXT_CHANGED,
    LEAVE, ENTER, LABEL_CLICK, LABEL_DOUBLE_CLICK, VALUE_CHANGED
  };

  /**
   * Root Swing component, returned by both getJComponent and getNativeComponent. It is created in
   * the constructor with a BorderLayout gap of 5 in each direction.
   */
  private JPanel jpanel;
  /**
   * Titled border whose title carries the label text when a border is set and the label is North
   * or South. Both setBorderStyle and setComponentsLocation replace it.
   */
  private DTitledBorder dtb;
  private JLabel label;
  private EditorSupportControl edit;

  private String editorKeyShortcut = ""; // Edit component key shortcut
  /**
   * setAlternativeEditorSupportClass resets this to empty when it succeeds.
   */
  private String editorClass = ""; //Holds name of editor class, such as 'com.allevia.plantops.property.editor.BooleanPropertyEditor'
  private String altEditorClass = ""; //Holds alternative editor class. used if editorClass does not resolve to an editor class name.

  /**
   * Stored flag that start_ passes back to setEnabled_. disable and enable leave it unchanged.
   */
  private boolean enabled = true;
  private boolean labelVisible = true;
  private int borderStyle = 0; //One of the enumeration constants: BORDER_STYLE_NONE, etc
  private String labelLocation = "West"; //Constants are West, East, North and South.
  /**
   * Guard for this class's own focusGained. The focus adapter inside addEventListenersToEdit keeps
   * a separate flag with the same name.
   */
  private boolean processingFocusGained = false;
  private boolean started = false; // set once start_ has run

  /**
   * Registered with getMessages() in the constructor. setupMessages resolves its id to the label
   * text.
   */
  private MessageIdHolder labelTextId = null;
  /**
   * Transient, so it is not serialized. Updated by setupMessages (test locale) and by
   * propagateLocale.
   */
  private transient Locale m_locale = Locale.getDefault();

  /**
   * The gap currently applied. setComponentsSpacing grows or shrinks the preferred size by the
   * difference between the new gap and this one.
   */
  private int componentsSpacing = 5; //padding between label and editor components
  private int labelWidth = 53; //horizontal component size
  /**
   * Border made by the last setBorderStyle. setComponentsLocation puts it back for West and East,
   * which removes any titled wrapper.
   */
  private Border borderValue = null;
  
  /**
   * The last value reported to VALUE_CHANGED scripts. setEditorSupportClass reloads it after a
   * successful editor switch.
   */
  private Object oldValue = null;
  
  /**
   * Keys follow Class.getName() form, for example "[Ljava.lang.Object;" for Object[], and values
   * are editor class names. setValue needs an exact match, so a subclass such as java.sql.Date or
   * an array like String[] finds no entry.
   */
  private static HashMap mapClassNameToEditor = new HashMap();
  
  static {
	  mapClassNameToEditor.put("[Ljava.lang.Object;", "com.allevia.plantops.property.editor.ArrayPropertyEditor");
	  mapClassNameToEditor.put("java.math.BigDecimal", "com.allevia.plantops.property.editor.BigDecimalPropertyEditor");
	  mapClassNameToEditor.put("java.lang.Boolean", "com.allevia.plantops.property.editor.BooleanPropertyEditor");
	  mapClassNameToEditor.put("java.lang.Character", "com.allevia.plantops.property.editor.CharPropertyEditor");
	  mapClassNameToEditor.put("java.util.GregorianCalendar", "com.allevia.plantops.property.editor.CalendarPropertyEditor");
	  mapClassNameToEditor.put("java.awt.Color", "com.allevia.plantops.property.editor.ColorPropertyEditor");
	  mapClassNameToEditor.put("java.util.Date", "com.allevia.plantops.property.editor.DatePropertyEditor");
	  mapClassNameToEditor.put("java.awt.Dimension", "com.allevia.plantops.property.editor.DimensionPropertyEditor");
	  mapClassNameToEditor.put("java.awt.Font", "com.allevia.plantops.property.editor.FontPropertyEditor");
	  mapClassNameToEditor.put("com.allevia.plantops.swing.ImageHolder", "com.allevia.plantops.property.editor.ImageHolderPropertyEditor");
	  mapClassNameToEditor.put("java.awt.Insets", "com.allevia.plantops.property.editor.InsetsPropertyEditor");
	  mapClassNameToEditor.put("java.lang.Integer", "com.allevia.plantops.property.editor.IntPropertyEditor");
	  mapClassNameToEditor.put("java.util.Locale", "com.allevia.plantops.property.editor.LocalePropertyEditor");
	  mapClassNameToEditor.put("java.lang.Long", "com.allevia.plantops.property.editor.LongPropertyEditor");
	  mapClassNameToEditor.put("java.awt.Point", "com.allevia.plantops.property.editor.PointPropertyEditor");
	  mapClassNameToEditor.put("java.awt.Rectangle", "com.allevia.plantops.property.editor.RectanglePropertyEditor");
	  mapClassNameToEditor.put("java.lang.Short", "com.allevia.plantops.property.editor.ShortPropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.ui.Time", "com.allevia.plantops.property.editor.TimePropertyEditor");
	  mapClassNameToEditor.put("java.util.Vector", "com.allevia.plantops.property.editor.VectorPropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.client.DsList", "com.allevia.plantops.property.editor.ListPropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.client.LocaleVariant", "com.allevia.plantops.property.editor.LocaleVariantPropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.client.PerformerESigDefinition", "com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.client.VerifierESigDefinition", "com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor");
	  mapClassNameToEditor.put("com.allevia.compatibility.client.MeasuredValue", "com.allevia.plantops.property.editor.MeasuredValuePropertyEditor");
	  mapClassNameToEditor.put("java.lang.String", "com.allevia.plantops.property.editor.StringPropertyEditor");
  }
 
  /**
   * Registers four new listener objects on whatever edit.getEditorSupport() returns at call time.
   * The constructor does not call this. Listeners arrive through setEditorSupportControl,
   * setEditorSupportClass or setAlternativeEditorSupportClass.
   */
  private void addEventListenersToEdit(EditorSupportControl edit) {
    edit.getEditorSupport().addMouseListener(
      new MouseAdapter() {
        public void mouseClicked(MouseEvent me) {
          // A double-click delivers one mouseClicked with count 1 and then one with count 2, so it
          // fires EDIT_CLICK followed by EDIT_DOUBLE_CLICK. Counts of 3 or more fire neither
          // event.
          if (me.getClickCount() == 1) {
            fireEvaluateScript(EDIT_CLICK, null);
          } else if (me.getClickCount() == 2) {
            fireEvaluateScript(EDIT_DOUBLE_CLICK, null);
          }
        }
      });
    edit.getEditorSupport().addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
          // Return-pressed scripts run only in non-web mode, as set by start_.
          if ((ke.getKeyCode() == KeyEvent.VK_ENTER) && (!isWeb())) {
            fireEvaluateScript(EDIT_RETURN_PRESSED, null);
          }
        }
      });
    edit.getEditorSupport().addFocusListener(
      new FocusAdapter() {
    	// Local to this adapter. Focus gains that arrive before the posted runnable runs collapse
    	// into one EDIT_ENTER, and the flag clears once the script has fired.
    	private boolean processingFocusGained = false;
        public void focusGained(FocusEvent fe) {
          if ((!isWeb()) && (!processingFocusGained)) {
            processingFocusGained = true;
            // Deferring lets the current focus event finish dispatching before the script runs.
            javax.swing.SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  fireEvaluateScript(EDIT_ENTER, null);
                  processingFocusGained = false;
                }
              });
          }
        }

        // Fires EDIT_LEAVE later, then, if the control is not a tab stop, pushes focus to the
        // first control in the parent's tab list. This runs in web mode too.
        public void focusLost(FocusEvent fe) {
          if (!isWeb()) {
            javax.swing.SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  fireEvaluateScript(EDIT_LEAVE, null);
                }
              });
          }
          if (!getTabStop()) {
        	    Vector tabList = getParent().createTabList();
        	    // An empty tab list leaves focus where it is. A null first entry is skipped.
        	    if (tabList.size() != 0) {
        	      CControl firstControl = (CControl) tabList.get(0);
        	      if (firstControl != null) {
        	        firstControl.focus();
        	      }
        	    }
        	  }
        }
      });
    edit.getEditorSupport().addDocumentListener(
      new DocumentListener() {
    	private boolean valueIsAdjusting = false;
	    private boolean keyIsTyping = false;
	    
	    // The three document callbacks each fire EDIT_TEXT_CHANGED. Replacing non-empty text
	    // usually yields a removal and an insertion, which means two events.
	    public void changedUpdate(DocumentEvent e) {
	      if (!valueIsAdjusting) {
	    	  fireEvaluateScript(EDIT_TEXT_CHANGED, null);
	      }
	    }

	    public void insertUpdate(DocumentEvent e) {
	      if (!valueIsAdjusting) {
	    	  fireEvaluateScript(EDIT_TEXT_CHANGED, null);
	      }

	    }
	    public void removeUpdate(DocumentEvent e) {
	      if (!valueIsAdjusting) {
	    	  fireEvaluateScript(EDIT_TEXT_CHANGED, null);
	      }
	      if (keyIsTyping) {
	        keyIsTyping = false;
	        valueIsAdjusting = false;
	      }
	    }
      });
    edit.getEditorSupport().addPropertyChangeListener(
      new PropertyChangeListener() {
    	// Ignores the event's own old and new values. It reads the current value from the editor
    	// support held by the outer edit field and compares it with oldValue. Example: oldValue
    	// null and current 5 fires (null, 5) and stores 5; a later event while the value is still
    	// 5 fires nothing.
    	public void propertyChange(PropertyChangeEvent evt) { 
          Object newValue=SmartEdit.this.edit.getEditorSupport().getValue(); 
          if (!equals(oldValue, newValue)) { 
            fireEvaluateScript(VALUE_CHANGED, new ScriptArgument[]{new ScriptArgument("oldValue", oldValue), 
                                                                   new ScriptArgument("newValue", newValue)}); 
            // Updated after firing, so the script receives the previous value as oldValue.
            oldValue=newValue; 
          } 
        } 
    	    // Null-safe comparison: null matches only null, and otherwise Object.equals decides.
    	    private boolean equals(Object one, Object two) { 
    	      if (one == null) 
    	        return (two == null); 
    	      return one.equals(two); 
    	    } 
      });
  }

  /**
   * Order matters. The edit and label must exist before setBorderStyle, because it sets label text
   * and lays both children into jpanel through setComponentsLocation.
   */
  public SmartEdit()
  {
    super();
    // Default preferred size is 220 by 90.
    initializeSize(new Dimension(220,90));
    labelTextId = new MessageIdHolder("labelTextId", this);
    createEdit(EDIT_ID);
    createLabel(LABEL_ID, "Label text:");
    jpanel = new SmartEditPanel(new BorderLayout(5, 5));  //No border is the default
    // With style 0 this builds an empty border and a fresh dtb, and it adds the label West and the
    // edit CENTER of jpanel.
    setBorderStyle(borderStyle);
    // The inner edit gets style 1, which is etched, independent of the outer border style.
    edit.setBorderStyle(1); // etched
    // labelTextId must already exist here; setupMessages later looks up its id.
    getMessages().addMessageId(labelTextId);
  }

  /**
   * Locates the SmartEdit label in relation to the edit (North, South, East or West of the edit).
   * The label 'location' refers to the location (Compass direction) of the label relative to the edit
   * control. It does not imply absolute location (x,y) on the form.
   * @param newComponentsLocation
   */
  public final void setComponentsLocation(String newComponentsLocation)
  {
    // Wraps the panel's current border. The title turns to the look-and-feel disabled-text colour
    // while jpanel is disabled.
    dtb = new DTitledBorder(jpanel.getBorder(), "", TitledBorder.LEFT, TitledBorder.TOP)
    {
        public Color getTitleColor() {
    	  return (getJComponent().isEnabled()) ? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
        }
    };
    // Read before labelLocation is updated at the end, so a move directly between North and South
    // can be detected.
    String oldComponentsLocation = getComponentsLocation();

    // Unknown location strings match no branch and change no layout, but labelLocation still
    // stores them.
    if(newComponentsLocation.equalsIgnoreCase("West"))
    {
        // Restoring borderValue removes any titled border left over from North or South placement.
        jpanel.setBorder(borderValue);
      // Container.add first removes a component from its current parent, so these calls move the
      // label and edit into the new regions.
      jpanel.add(label, java.awt.BorderLayout.WEST);
      jpanel.add(edit, java.awt.BorderLayout.CENTER);
      dtb.setTitle("");
    }
    else if(newComponentsLocation.equalsIgnoreCase("East"))
    {
        jpanel.setBorder(borderValue);
      jpanel.add(label, java.awt.BorderLayout.EAST);
      jpanel.add(edit, java.awt.BorderLayout.CENTER);
      dtb.setTitle("");
    }
    else if(newComponentsLocation.equalsIgnoreCase("South"))
    {
      if (borderStyle == 0)
      {
        // Clears the panel before re-adding, which drops a label left in another region.
        jpanel.removeAll();
        jpanel.add(label, java.awt.BorderLayout.SOUTH);
        jpanel.add(edit, java.awt.BorderLayout.CENTER);
        dtb.setTitle("");
      }
      else
      {
        // With a border, the label is taken out and its text shows as the border title instead.
        jpanel.remove(label);
        // Moving directly between North and South with a border keeps the existing titled border,
        // so it is not wrapped a second time. In that case the installed titled border is kept as
        // dtb and only its title text changes.
        if (!oldComponentsLocation.equalsIgnoreCase("North"))
        {
          // Installs the new titled border around the plain border captured at 267. Title font and
          // colour come from the control's own font and fore colour.
          jpanel.setBorder(dtb);
          dtb.setTitleFont(this.getFont());
          dtb.setTitleColor(this.getForeColor());
        }
        else if (jpanel.getBorder() instanceof DTitledBorder)
        {
          dtb = (DTitledBorder) jpanel.getBorder();
        }
        // Example: borderStyle 1 with West changed to South wraps the etched border, sets it, and
        // titles it with labelText.
        dtb.setTitle(labelText);
      }
    }
    else if(newComponentsLocation.equalsIgnoreCase("North"))
    {
      // Mirrors South with the label placed above the edit.
      if (borderStyle == 0)
      {
        jpanel.removeAll();
        jpanel.add(label, java.awt.BorderLayout.NORTH);
        jpanel.add(edit, java.awt.BorderLayout.CENTER);
        dtb.setTitle("");
      }
      else
      {
        jpanel.remove(label);
        // Arriving from South keeps the installed titled border and only changes its title, as in
        // the South branch.
        if (!oldComponentsLocation.equalsIgnoreCase("South"))
        {
          jpanel.setBorder(dtb);
          dtb.setTitleFont(this.getFont());
          dtb.setTitleColor(this.getForeColor());
        }
        else if (jpanel.getBorder() instanceof DTitledBorder)
        {
          dtb = (DTitledBorder) jpanel.getBorder();
        }
        dtb.setTitle(labelText);
      }
    }
    // labelLocation is stored only after the layout change. The old value was needed above.
    jpanel.repaint();
    labelLocation = newComponentsLocation;

    // Applies the gap along the axis of the new placement. Because the spacing is unchanged, the
    // size difference is 0 and only the gap moves.
    setComponentsSpacing(componentsSpacing);
    firePropertyChange("componentsLocation", oldComponentsLocation, newComponentsLocation);
  }

  public final String getComponentsLocation()
  {
    return labelLocation;
  }

  /**
   * Sets only the preferred size. The constructor calls it before any child exists.
   */
  protected void initializeSize(Dimension dim){
    this.setPreferredSize(dim);
  }

  public Object getValue()
  {
    return edit.getEditorSupport().getValue();
  }

  /**
   * Picks an editor from the value's runtime class, then stores the value. Example: Integer 5
   * gives "class java.lang.Integer", substring(6) gives "java.lang.Integer", and IntPropertyEditor
   * is chosen. A null value keeps the current editor class and applies it again.
   */
  public void setValue(Object obj)
  {
    if (obj != null) {
    	// Class.toString() begins with "class ", which is six characters, so substring(6) yields
    	// the plain class name.
    	String cls = obj.getClass().toString().substring(6);
    	if (mapClassNameToEditor.containsKey(cls)) 
    		setEditorSupportClass((String) mapClassNameToEditor.get(cls));
    	setValueOnly(obj);
    } else {
    	setValueOnly(obj);
    	if (this.getEditorSupportControl() != null && this.getEditorSupportControl().getEditorSupport() != null) 
    		setEditorSupportClass(this.getEditorSupportControl().getEditorClass());    		
    }
    // Runs after any editor switch in both branches, so the editor selected last holds the value.
    setValueOnly(obj);
  }

  /**
   * Writes straight to the editor support with no editor-class lookup.
   */
  public void setValueOnly(Object obj) 
  {
    edit.getEditorSupport().setValue(obj);	    
  }

  //java.lang.Object
  public Object getValueOnly()
  {
    return getValue();
  }

  /**
   * The text goes to the label when there is no border or the label sits West or East; otherwise
   * it goes to the dtb title. labelText is updated either way.
   */
  public void setLabelText(String newLabelText)
  {
    String oldLabelText = getLabelText();
    if ((borderStyle == 0) ||
      ((borderStyle != 0) &&
      (labelLocation.equalsIgnoreCase("West") || (labelLocation.equalsIgnoreCase("East")))))
      label.setText(newLabelText);
    else
      dtb.setTitle(newLabelText);
    // Kept regardless of target so that setBorderStyle and setComponentsLocation can restore it.
    labelText = newLabelText;
    jpanel.repaint();

    //update the label width
    firePropertyChange("labelText", oldLabelText, newLabelText);
    // Pins the label's preferred width back to labelWidth while keeping its current preferred
    // height. It runs after the labelText event is fired.
    setLabelWidth(labelWidth);
  }

  public String getLabelText()
  {
    // Uses the same test as setLabelText, so the text is read from whichever component is showing
    // it.
    if ((borderStyle == 0) ||
      ((borderStyle != 0) &&
      (labelLocation.equalsIgnoreCase("West") || (labelLocation.equalsIgnoreCase("East")))))
      return label.getText();
    else
      return dtb.getTitle();
  }

  public void setLabelWidth(int newLabelWidth)
  {
    int oldLabelWidth = getLabelWidth();
    // Only the width changes; the label keeps its current preferred height.
    label.setPreferredSize(new Dimension(newLabelWidth, label.getPreferredSize().height));
    labelWidth = newLabelWidth;
    jpanel.repaint();
    firePropertyChange("labelWidth", oldLabelWidth, newLabelWidth);
  }

  public int getLabelWidth()
  {
    return labelWidth;
  }

  public int getComponentsSpacing()
  {
    return componentsSpacing;
  }

  /**
   * Negative values return without change or event. Example: West at gap 5 set to 10 makes hgap 10
   * and widens the preferred size by 5.
   */
  public void setComponentsSpacing(int newComponentsSpacing)
  {
    if (newComponentsSpacing < 0)
      return;
    // Captured first so that other placements, and North or South with a border, re-pin the
    // panel's current preferred size unchanged.
    Dimension newDimension = new Dimension(jpanel.getPreferredSize().width, jpanel.getPreferredSize().height);
    int oldComponentsSpacing = getComponentsSpacing();
    if(labelLocation.equalsIgnoreCase("West") || labelLocation.equalsIgnoreCase("East"))
    {
      ((BorderLayout) jpanel.getLayout()).setHgap(newComponentsSpacing); //use layout manager to add block padding between control elements
      newDimension = new Dimension(jpanel.getPreferredSize().width  + (newComponentsSpacing - componentsSpacing), jpanel.getPreferredSize().height);
    }
    else if (labelLocation.equalsIgnoreCase("South") || labelLocation.equalsIgnoreCase("North"))
    {
      // A titled border has no separate label to space from, so the vertical gap is left alone.
      if (borderStyle == 0)
      {
        ((BorderLayout) jpanel.getLayout()).setVgap(newComponentsSpacing); //use layout manager to add block padding between control elements
        newDimension = new Dimension(jpanel.getPreferredSize().width, jpanel.getPreferredSize().height + (newComponentsSpacing - componentsSpacing));
      }
    }
    jpanel.setPreferredSize(newDimension);
    jpanel.repaint();
    // Stored after the difference is computed, because that difference uses the old value.
    componentsSpacing = newComponentsSpacing;
    firePropertyChange("componentsSpacing", oldComponentsSpacing, newComponentsSpacing);
  }

  public MessageIdHolder getLabelTextId()
  {
    return labelTextId;
  }

  /**
   * Copies only the id into the holder registered in the constructor, so the registered holder
   * object stays the same. A null argument throws NullPointerException.
   */
  public void setLabelTextId(MessageIdHolder newMessageIdHolder)
  {
    labelTextId.setMessageId(newMessageIdHolder.getMessageId());
  }

  /**
   * Resolves the label text through the message id, falls back to the current label text when no
   * message is found, and applies a test locale to the edit. super.setupMessages runs only when
   * getMessages() is non-null.
   */
  protected void setupMessages()
  {
    if (this.getMessages()!= null) {
      DsMessages m_dsMessages = this.getMessages().getDsMessages();
      if (m_dsMessages != null) {
        if (labelTextId != null) {
          String messageContent = m_dsMessages.getValue(labelTextId.getMessageId());
          if (null == messageContent) {
            messageContent = getLabelText();
          }
          setLabelText(messageContent);
        }
        if (m_dsMessages.getTestLocale() != null) {
          m_locale = m_dsMessages.getTestLocale();
          edit.setLocale(m_locale);
        }
      }
      super.setupMessages();
    }
  }
  
  /**
   * A null locale is ignored.
   */
  public void propagateLocale(Locale newLocale)
  {
    if (newLocale != null) {
      m_locale = newLocale;
      edit.setLocale(m_locale);
    }
  }

  /**
   * Only replaces the field. The new label joins jpanel when setComponentsLocation next adds it.
   * The click listeners from createLabel stay on the previous label.
   */
  public void setLabel(JLabel _label)
  {
    label = _label;
    this.repaint();
  }

  /**
   * Adds the script listeners to the new control. It is placed into jpanel at the next
   * setComponentsLocation.
   */
  public void setEditorSupportControl(EditorSupportControl _edit)
  {
    edit = _edit;
    addEventListenersToEdit(edit);
  }

  public JLabel getLabel()
  {
    return label;
  }

  public EditorSupportControl getEditorSupportControl()
  {
    return edit;
  }
  
  /**
   * Returns the first direct child whose activity name equals name. It does not search deeper, and
   * a null name returns null.
   */
  private static CComponent _findActivityControl(CContainer parent, String name)
  {
    CComponent result = null;
    if (name != null) {
      CComponent[] children = parent.getControls();
      for (int i = 0; i < children.length; i++) {
        CComponent child = children[i];
        if (child.getActivityName() != null &&
          child.getActivityName().equals(name)) {
          result = child;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Values flow from control into the matching existing control. When the match is a container,
   * the method recurses with the match as the new parent and pairs children by activity name; it
   * casts control to CContainer in that case.
   */
  protected static void setControlProperties(CContainer parent, CComponent control)
  {
    CComponent existingControl = _findActivityControl(parent, control.getActivityName());
    if (existingControl != null) {
      copyProperties(existingControl, control);
      if (existingControl instanceof CContainer) {
        CComponent[] children = ((CContainer)control).getControls();
        for (int i = 0; i < children.length; i++)
        {
          setControlProperties((CContainer)existingControl, children[i]);
        }
      }
    }
  }
  
  /**
   * True only for a Boolean TRUE attribute. An absent value or a non-Boolean value counts as
   * false.
   */
  private static boolean isTrue(PropertyDescriptor d, String attribute)
  {
    Object obj = d.getValue(attribute);
    if (obj instanceof Boolean) {
      return ((Boolean)obj).booleanValue();
    }
    return false;
  }

  /**
   * Returns true when the setter runs. A missing setter returns false, and an exception beeps,
   * prints the trace and returns false.
   */
  private static boolean setProperty(Object control, PropertyDescriptor d, Object arg)
  {
    Method setter = d.getWriteMethod();
    if (setter != null) 
    {
      try 
      {
        setter.invoke(control, new Object[]{arg});
        return true;
      } 
      catch (Exception e)
      {
        java.awt.Toolkit.getDefaultToolkit().beep();
        e.printStackTrace();
      }
    }
    return false;
  }
  
  /**
   * For an ordinary getter the parameter list is empty, so the loop does nothing and invoke gets
   * an empty array. If building an argument fails, the remaining slots stay null and invoke still
   * runs. Any failure beeps, prints the trace and leaves the result null.
   */
  protected static Object getProperty(Object control, PropertyDescriptor d)
  {
    Method getter = d.getReadMethod();
    Object result = null;
    if (getter != null)
    {
      //create methodName parameter values
      Class[] classParms = getter.getParameterTypes();
      Object[] objParms = new Object[classParms.length];
      try 
      {
        for (int i=0; i<classParms.length; i++) 
        {
          objParms[i] = classParms[i].newInstance();
        }
      }
      catch (Exception e)
      {
        java.awt.Toolkit.getDefaultToolkit().beep();
        e.printStackTrace();
      }
      
      try 
      {
        result = getter.invoke(control, objParms);
      }
      catch (Exception e)
      {
        java.awt.Toolkit.getDefaultToolkit().beep();
        e.printStackTrace();
      }
    }
    return result;    
  }    
  
  /**
   * Keeps descriptors that have a write method and are neither hidden nor flagged activityHidden
   * or debugExtra. A null descriptor array is returned as null.
   */
  private static PropertyDescriptor[] getPropertyDescriptors(Class cls)
  {
    PropertyDescriptor[] ds = BeanInfoFactory.getBeanInfo(cls).getPropertyDescriptors();
    if (ds != null)
    {
      ArrayList ls = new ArrayList(ds.length);
      for (int i=0; i<ds.length; i++)
      {
        if (!isTrue(ds[i], "activityHidden"))
        {
          if ((ds[i].getWriteMethod() != null) && (!ds[i].isHidden()) && (!isTrue(ds[i], "debugExtra"))){
              ls.add(ds[i]);
          }
        }
      }
      ds = (PropertyDescriptor[])ls.toArray(new PropertyDescriptor[ls.size()]);
    }
    return ds;
  }
  
  // reads each property from 'to' and writes it onto 'from'
  private static void copyProperties(CComponent from, CComponent to)
  {
    // Runs only when both objects have exactly the same class; otherwise nothing is copied. A
    // property without a read method has null written to it.
    if (from.getClass() == to.getClass())
    {
      PropertyDescriptor[] ds = getPropertyDescriptors(from.getClass());
      if (ds == null)
      {
        return;
      }
      for (int i=0; i<ds.length; i++)
      {
        Object obj = getProperty(to, ds[i]);
        setProperty(from, ds[i], obj);
      }
    }
  }  
  
  /**
   * Keeps the current x and y and sets both the bounds and the preferred size to width by height.
   */
  protected void setControlSize(javax.swing.JComponent control, int width,
                      int height)
  {
    Rectangle r = control.getBounds();
    control.setBounds(new Rectangle(r.x, r.y, width, height));
    control.setPreferredSize(new Dimension(width,height));
  }

  /**
   * The edit's native panel is added inside the edit itself, at CENTER. getPanel later reads the
   * first child of that same native panel.
   */
  private void createEdit(String _name)
  {
    String fullName = getBaseName() + _name;
    edit = new EditorSupportControl();
    edit.setLayout(new BorderLayout());
    JPanel ep = (JPanel) edit.getNativeComponent();
    edit.add(ep, BorderLayout.CENTER);
    edit.setName(fullName);
  }

  private void createLabel(String _name, String _text)
  {
    String fullName = getBaseName() + _name;
    label = new JLabel();
    // Opaque so that the background set by setLabelBackColor is painted.
    label.setOpaque(true);
    label.setLocation(LABEL_LOCATION_X, LABEL_LOCATION_Y);
    label.setName(fullName);
    label.setText(_text);

    // Add mouse-event listeners
    label.addMouseListener(
      new MouseAdapter() {
        // Same click-count rule as the edit: a double-click fires LABEL_CLICK and then
        // LABEL_DOUBLE_CLICK.
        public void mouseClicked(MouseEvent me) {
          if (me.getClickCount() == 1) {
            fireEvaluateScript(LABEL_CLICK, null);
          } else if (me.getClickCount() == 2) {
            fireEvaluateScript(LABEL_DOUBLE_CLICK, null);
          }
        }
      });
  }

//-----------------------
// CComponent Overrides
//-----------------------

  public String getBaseName()
  {
    // Prefix for child component names, used in createEdit and createLabel.
    return "smartEdit";
  }

  public String[] getEvents()
  {
    // Returns the shared static array itself.
    return EVENTS;
  }

  public String getEditorKeyShortcut()
  {
    return editorKeyShortcut;
  }

  /**
   * Stores the shortcut before registering it. A null or empty string registers nothing but is
   * still stored and reported.
   */
  public void setEditorKeyShortcut(final String newKeyShortcut)
  {
    String oldKeyShortcut = editorKeyShortcut;
    editorKeyShortcut = newKeyShortcut;
    addKeyShortcutToEdit(newKeyShortcut);
    firePropertyChange("editorKeyShortcut", oldKeyShortcut, newKeyShortcut);
  }

  /**
   * Proves that the name loads and instantiates as an EditorSupport, then discards the instance.
   * Missing classes and failed construction are rethrown as Exception with the class name; other
   * failures propagate as they are.
   */
  private void testEditorClass(String newEditorClass) throws Exception
  {
    try
    {
      Class editorSupportClass = null;
      EditorSupport tempEditor = null;
      editorSupportClass = Class.forName(newEditorClass);
      if (editorSupportClass != null)
        tempEditor = (EditorSupport)editorSupportClass.newInstance();
    }
    catch (InstantiationException ie)
    {
      throw new Exception("Failed to create editor for class: " + newEditorClass);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new Exception("Failed to find class: " + newEditorClass);
    }
  }

  /**
   * An empty or null name falls back to altEditorClass on the edit. A non-empty name has any
   * "class " prefix removed, is applied, and is then tested, and oldValue is reloaded. Failures go
   * to EventLog and are not rethrown.
   */
  public void setEditorSupportClass(String _newEditorSupportClass)
  {
    try
    {
      String oldEditorClass = edit.getEditorClass();
      if (_newEditorSupportClass == null || _newEditorSupportClass.equals("")) 
      {
        edit.setEditorClass(altEditorClass);
      } 
      else 
      {
    	if (_newEditorSupportClass != null && _newEditorSupportClass.length() > 0) {
    		// Accepts Class.toString() output. "class a.B" becomes "a.B", since substring(6) cuts
    		// the six-character prefix.
    		if (_newEditorSupportClass.contains("class ")) {
    		  _newEditorSupportClass = _newEditorSupportClass.substring(6);
    		} 
    	}
        edit.setEditorClass(_newEditorSupportClass);
      }

      // Recorded as empty when the fallback was used, which skips the test and the oldValue reload
      // below.
      editorClass = (_newEditorSupportClass == null) ? "" : _newEditorSupportClass;
      
      if (editorClass != null && !editorClass.equals("")) {
    	  testEditorClass(editorClass);
          // Reloaded so that the next VALUE_CHANGED compares against the new editor's value rather
          // than the previous editor's.
          oldValue = getValue();
      }

      // editorClass cannot be null here because of 760. An empty name also passes this test and
      // adds listeners.
      if (editorClass != null && !editorClass.equalsIgnoreCase(STRING_PROPERTY_EDITOR))
	    addEventListenersToEdit(edit);
	  // Reapplies any descriptor set through setPropertyDescriptor to the new editor.
	  if (currentPropertyDescriptor != null)
	    edit.setPropertyDescriptor(currentPropertyDescriptor);
      
      firePropertyChange("editorSupportClassStr", oldEditorClass, editorClass);
    }
    catch (Exception e)
    {
      EventLog.dispatchException(e, this, "setEditorSupportClass()");
    }
  }

  public String getEditorSupportClass()
  {
    return edit.getEditorClass();
  }

  /**
   * Stores an alternative editor and applies it to the edit only when no primary editorClass is
   * recorded. On success editorClass is cleared. On failure both fields are restored and the
   * exception goes to EventLog.
   */
  public void setAlternativeEditorSupportClass(String newValue)
  {
    edit.getEditorClass();
    String oldEditorClass = editorClass;
    String oldAltEditorClass = altEditorClass;
    try
    {
    	String ret = newValue;
        if (ret != null && ret.length() > 0) {
        	if (ret.contains("class "))
        		ret = ret.substring(6);
        }

      // Both names empty is rejected by throwing, so the catch block restores the previous state.
      if ((editorClass.equals("")) && ((ret == null) || ret.equals("")))
        throw new Exception("Please enter class name for alternativeEditorSupportClass for SmartEdit control labelled: "
                            + labelText + ".");
      // Skipped when the stored and new alternatives are both empty. Example: editorClass "" and
      // newValue "class a.B" tests a.B and applies it; with editorClass "x.Y", a.B is only stored.
      if (!(getAlternativeEditorSupportClass().equals("") && ret.equals(""))) {
        if (editorClass.equals("")) {
     	   testEditorClass(ret);
           edit.setEditorClass(ret);
           addEventListenersToEdit(edit);
           if (currentPropertyDescriptor != null)
             edit.setPropertyDescriptor(currentPropertyDescriptor);
        }
      }

      editorClass = ""; //reset
      altEditorClass = ret;

      firePropertyChange("alternativeEditorSupportClass", oldEditorClass, ret);
    }
    catch (Exception e)
    {
      editorClass = oldEditorClass;
      altEditorClass = oldAltEditorClass;
      EventLog.dispatchException(e, this, "setAlternativeEditorSupportClass()");
    }
  }

  public String getAlternativeEditorSupportClass()
  {
    return altEditorClass;
  }

  /**
   * Binds the KeyStroke.getKeyStroke form of the string, for example "control E", on jpanel for
   * the whole focused window. The action moves focus into the edit.
   */
  private void addKeyShortcutToEdit(final String keyShortcut)
  {
    AbstractAction labelKeyAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        SmartEdit.this.getEditorSupportControl().focus_();
      }
    };

    if (keyShortcut == null || keyShortcut.length() == 0) {
      return;
    }

    // The local named edit is this control's native panel, not the edit field.
    JPanel edit = (JPanel) this.getNativeComponent();
    edit.registerKeyboardAction(
      labelKeyAction,
      KeyStroke.getKeyStroke(keyShortcut),
      JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Each script accessor reads or writes under the same event-name constant that the listeners
   * pass to fireEvaluateScript.
   */
  public String getLabelClickScript()
  {
    return retrieve(LABEL_CLICK);
  }

  public void setLabelClickScript(String script)
  {
    put(LABEL_CLICK, script);
  }

  public String getLabelDoubleClickScript()
  {
    return retrieve(LABEL_DOUBLE_CLICK);
  }

  public void setLabelDoubleClickScript(String script)
  {
    put(LABEL_DOUBLE_CLICK, script);
  }

  public String getEditClickScript()
  {
    return retrieve(EDIT_CLICK);
  }

  public void setEditClickScript(String script)
  {
    put(EDIT_CLICK, script);
  }

  public String getEditDoubleClickScript()
  {
    return retrieve(EDIT_DOUBLE_CLICK);
  }

  public void setEditDoubleClickScript(String script)
  {
    put(EDIT_DOUBLE_CLICK, script);
  }

  public String getEditEnterScript()
  {
    return retrieve(EDIT_ENTER);
  }

  public void setEditEnterScript(String script)
  {
    put(EDIT_ENTER, script);
  }

  public String getEditLeaveScript()
  {
    return retrieve(EDIT_LEAVE);
  }

  public void setEditLeaveScript(String script)
  {
    put(EDIT_LEAVE, script);
  }
  
  /**
   * ENTER and LEAVE come from this class's own focusGained and focusLost, which start_ registers
   * on edit.
   */
  public String getEnterScript()
  {
    return retrieve(ENTER);
  }

  public void setEnterScript(String script)
  {
    put(ENTER, script);
  }
  
  /**
   * VALUE_CHANGED scripts receive the arguments oldValue and newValue.
   */
  public String getValueChangedScript()
  {
    return retrieve(VALUE_CHANGED);
  }

  public void setValueChangedScript(String script)
  {
    put(VALUE_CHANGED, script);
  }
  
  public String getLeaveScript()
  {
    return retrieve(LEAVE);
  }

  public void setLeaveScript(String script)
  {
    put(LEAVE, script);
  }
  
  public String getEditReturnPressedScript()
  {
    return retrieve(EDIT_RETURN_PRESSED);
  }

  public void setEditReturnPressedScript(String script)
  {
    put(EDIT_RETURN_PRESSED, script);
  }

  public String getEditTextChangedScript()
  {
    return retrieve(EDIT_TEXT_CHANGED);
  }

  public void setEditTextChangedScript(String script)
  {
    put(EDIT_TEXT_CHANGED, script);
  }

  public final int getBorderStyle()
  {
    return borderStyle;
  }

  /**
   * Validates the style and builds its border: 1 etched, 2 lowered bevel, 3 raised bevel, 0 empty.
   * It then stores the border, sets it on jpanel and reapplies the current label placement.
   * Example: style 2 at North wraps the bevel in a titled border carrying labelText.
   */
  public final void setBorderStyle(int newBorderStyle)
  {
    BorderStyle.checkValid(newBorderStyle);
    int oldBorderStyleValue = getBorderStyle();
    Border newBorder = null;
    switch(newBorderStyle)
    {
      case 1:
        // set Border to Etched
        newBorder = BorderFactory.createEtchedBorder();
        break;
      case 2:
         // set Border to Lowered
        newBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        break;
      case 3:
        // set Border to Raised
        newBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        break;
      case 0:
        // no border
        newBorder = BorderFactory.createEmptyBorder();
        // In case 0, setComponentsLocation runs while borderValue still holds the previous border.
        // The second pass at the end then applies the new one.
        dtb = new DTitledBorder(newBorder, "", TitledBorder.LEFT, TitledBorder.TOP)
        {
            public Color getTitleColor() {
            	return (getJComponent().isEnabled()) ? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
            }
        };
        label.setText(labelText);
        if (getComponentsLocation().equalsIgnoreCase("East"))
        {
          setComponentsLocation("East");
        }
        else if (getComponentsLocation().equalsIgnoreCase("West"))
        {
          setComponentsLocation("West");
        }
        else if (getComponentsLocation().equalsIgnoreCase("South"))
        {
          setComponentsLocation("South");
        }
        else if (getComponentsLocation().equalsIgnoreCase("North"))
        {
          setComponentsLocation("North");
        }
        break;
    }
    if (newBorderStyle != 0)
    {
      // For styles 1 to 3, a fresh titled wrapper is prepared and the label text is restored.
      // setComponentsLocation decides whether the wrapper is shown.
      dtb = new DTitledBorder(newBorder, "", TitledBorder.LEFT, TitledBorder.TOP)
      {
          public Color getTitleColor() {
          	return (getJComponent().isEnabled()) ? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
          }
      };
      label.setText(labelText);
    }
    borderValue = newBorder;
    borderStyle = newBorderStyle;
    jpanel.setBorder(newBorder);
    // Runs after borderValue and borderStyle are updated, so West and East receive the new border
    // and North and South receive the new titled wrapper.
    setComponentsLocation(labelLocation);
    jpanel.repaint();
    firePropertyChange("borderStyle", oldBorderStyleValue, newBorderStyle);
  }

  public JComponent getJComponent()
  {
    return jpanel;
  }

  /**
   * Affects only the label component. A border title shown for North or South stays visible.
   */
  public void setLabelVisible(boolean newState)
  {
    boolean oldState = getLabelVisible();
    labelVisible = newState;
    label.setVisible(newState);
    firePropertyChange("labelVisible", oldState, newState);
  }

  public boolean getLabelVisible()
  {
    return labelVisible;
  }

  //---------------------------
// CControl Overrides
//---------------------------
  protected void disable()
  {
  	jpanel.setEnabled(false);
  	label.setEnabled(false);
  	edit.setEnabled(false);
  
  	JPanel editorPanel = getPanel();
  	if (editorPanel == null)
  	{
  	  return;
  	}
  
  	Component[] editComponents = editorPanel.getComponents();
  
  	for (int i=0; i<editComponents.length;i++)
  	{
  		editComponents[i].setEnabled(false);
  	}
  }
  
  /**
   * Returns the first child of the edit's native panel. A RuntimeException, such as a cast failure
   * or a missing child, is logged and produces null.
   */
  private JPanel getPanel()
  {
    JPanel editorPanel = null;
    
    try
    {
      editorPanel = (JPanel) ((JPanel) edit.getNativeComponent()).getComponent(0); //get the editorPanel from the EditorSupport nativeComponent
    }
    catch (RuntimeException e)
    {
      EventLog.logException(e, this, "getPanel(): ");
    }
    return editorPanel;
  }
  
  /**
   * Mirror of disable. The enabled field is not changed.
   */
  protected void enable()
  {
    jpanel.setEnabled(true);
    label.setEnabled(true);
    edit.setEnabled(true);

    JPanel editorPanel = getPanel();
    if (editorPanel == null)
    {
      return;
    }

    Component[] editComponents = editorPanel.getComponents();

    for (int i=0; i<editComponents.length;i++)
    {
      editComponents[i].setEnabled(true);
    }
  }

  /**
   * Requests focus later, but checks hasFocus right away. The result therefore reflects focus
   * before the deferred request runs.
   */
  protected boolean focus_()
  {
    javax.swing.SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          getInitialFocusComponent().requestFocus();
        }
      });
    JComponent textcomp = getInitialFocusComponent();
    return textcomp.hasFocus();
  }

  /**
   * Returns the flag stored by setEnabled_, not the component's live state.
   */
  protected boolean getEnabled_()
  {
    return enabled;
  }

  protected boolean getFocused_()
  {
    JComponent textcomp = getInitialFocusComponent();
    return textcomp.hasFocus();
  }

  protected String getText_()
  {
    return null;
  }
 
  /**
   * invalidate followed by doLayout lays the panel out immediately. The null checks keep this
   * usable while the fields are unassigned.
   */
  protected void repaint_()
  {
    if (null != jpanel)
    {
      jpanel.invalidate();
      jpanel.doLayout();
    }
    if (null != label)
    {
      label.repaint();
    }
    if (null != edit)
    {
      edit.repaint();
    }
  }

  /**
   * Requests focus immediately, unlike focus_.
   */
  protected void select_()
  {
    getInitialFocusComponent().requestFocus();
  }

  /**
   * Only the edit receives the background; the label has its own setLabelBackColor.
   */
  protected void setBackColor_(Color newValue)
  {
    edit.setBackColor_(newValue);
  }

  protected Color getBackColor_()
  {
    return edit.getBackColor_();
  }
  
  /**
   * Stores the flag, then applies it to the panel, the label, the edit and each direct child of
   * the editor panel.
   */
  protected void setEnabled_(boolean newValue)
  {
    enabled = newValue;
    jpanel.setEnabled(newValue);
    label.setEnabled(newValue);
    edit.setEnabled(newValue);

    JPanel editorPanel = getPanel();
    if (editorPanel == null)
        return;
    Component[] editComponents = editorPanel.getComponents();

    if (isParentEnabled())
    {
      for (int i=0; i<editComponents.length;i++)
      {
        // For the PerformerESignaturePropertyEditor and VerifierESignaturePropertyEditor classes,
        // controls nested one level inside a JPanel child also receive the flag. Other editors
        // have only their direct children changed.
        if (getEditorSupportClass().equalsIgnoreCase("com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor") &&
          editComponents[i] instanceof JPanel)
        {
          JPanel checkPanel = (JPanel)editComponents[i];
          for (int j=0; j<checkPanel.getComponents().length; j++)
          {
            checkPanel.getComponents()[j].setEnabled(newValue);
          }
        }
        if (getEditorSupportClass().equalsIgnoreCase("com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor") &&
          editComponents[i] instanceof JPanel)
        {
          JPanel checkPanel = (JPanel)editComponents[i];
          for (int j=0; j<checkPanel.getComponents().length; j++)
          {
            checkPanel.getComponents()[j].setEnabled(newValue);
          }
        }
        editComponents[i].setEnabled(newValue);
      }
    }
    else
    {
      for (int i=0; i<editComponents.length;i++)
      {
        if (getEditorSupportClass().equalsIgnoreCase("com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor") &&
           editComponents[i] instanceof JPanel)
        {
          JPanel checkPanel = (JPanel)editComponents[i];
          for (int j=0; j<checkPanel.getComponents().length; j++)
          {
            checkPanel.getComponents()[j].setEnabled(newValue);
          }
        }
        if (getEditorSupportClass().equalsIgnoreCase("com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor") &&
           editComponents[i] instanceof JPanel)
        {
          JPanel checkPanel = (JPanel)editComponents[i];
          for (int j=0; j<checkPanel.getComponents().length; j++)
          {
            checkPanel.getComponents()[j].setEnabled(newValue);
          }
        }
        editComponents[i].setEnabled(newValue);
      }
    }
  }

  /**
   * The label font is separate, set through setLabelFont. setComponentsLocation reads this
   * control's font for a border title.
   */
  protected void setFont_(Font newValue)
  {
    jpanel.setFont(newValue);
    edit.setFont_(newValue);
  }

  protected void setForeColor_(Color newValue)
  {
    jpanel.setForeground(newValue);
    edit.setForeColor_(newValue);
  }

  /**
   * setLabelStyle runs again because style 0 draws a line border in the label's background colour,
   * captured when the border is created. Example: with style 0 and red, the label's outline
   * becomes red.
   */
  public void setLabelBackColor(Color newLabelBackColor)
  {
    Color oldLabelBackColor = label.getBackground();
    label.setBackground(newLabelBackColor);
    setLabelStyle(getLabelStyle());
    jpanel.setBackground(newLabelBackColor);
    firePropertyChange("labelBackColor", oldLabelBackColor, newLabelBackColor);
  }

  public Color getLabelBackColor()
  {
    return label.getBackground();
  }

  /**
   * Sets both the label and the border title colour. The event's old value is the control's colour
   * from getForeColor.
   */
  public void setLabelForeColor(Color newLabelForeColor)
  {
    Color oldValue = getForeColor();
    label.setForeground(newLabelForeColor);
    dtb.setTitleColor(newLabelForeColor);

    firePropertyChange("labelForeColor", oldValue, newLabelForeColor);
  }

  public Color getLabelForeColor()
  {
    return label.getForeground();
  }

  /**
   * Also sets the border title font. The event's old value is the control's font from getFont.
   */
  public void setLabelFont(Font newLabelFont)
  {
    Font oldLabelFont = getFont();
    label.setFont(newLabelFont);
    dtb.setTitleFont(newLabelFont); //try to set the font of the label of a titeledBorder, too
    firePropertyChange("labelFont", oldLabelFont, newLabelFont);
  }

  public Font getLabelFont()
  {
    return label.getFont();
  }

  protected void setText_(String value)
  {
    // do nothing
  }

  /**
   * Sets the tooltip on the panel, the label and the edit, skipping any that are null.
   */
  protected void setToolTipText_(String value)
  {
    if (null != jpanel)
    {
      jpanel.setToolTipText(value);
    }
    if (null != label)
    {
      label.setToolTipText(value);
    }
    if (null != edit)
    {
      edit.setToolTipText_(value);
    }
  }

  /**
   * Applies to the panel, the label and the edit, skipping any that are null.
   */
  protected void setVisible_(boolean value)
  {
    if (null != jpanel)
    { 
      jpanel.setVisible(value);
    }
    if (null != label)
    {
      label.setVisible(value);
    }
    if (null != edit)
    {
      edit.setVisible(value);
    }
  }

//-----------------------------------
// CComponentContainer implementation
//-----------------------------------
  public Object getNativeComponent()
  {
    return jpanel;
  }

//----------------------------
// CContainer Overrides
//----------------------------

  protected void start_(boolean web) throws Exception
  {
    if (started)
    {
      return;
    }
    started = true;
    setWeb(web);
    edit.addFocusListener(this);
    this.setEnabled_(enabled);
  }

  /**
   * Allows start_ to run again and detaches the focus listener it added.
   */
  protected void stop_()
  {
    started = false;
    edit.removeFocusListener(this);
  }

  // focus listener
  public void focusGained(FocusEvent evt)
  {
    // Focus gains that arrive before the posted script runs produce one "enter" script. Web mode
    // fires nothing.
    if ((!isWeb()) && (!processingFocusGained))
    {
      processingFocusGained = true;
      javax.swing.SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            fireEvaluateScript("enter", null);
            processingFocusGained = false;
          }
        });
    }
  }

  // focus listener
  public void focusLost(FocusEvent evt)
  {
    // Fires "leave" later, in non-web mode only.
    if (!isWeb())
    {
      javax.swing.SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            fireEvaluateScript("leave", null);
          }
        });
    }    	
  }
  
  /**
   * A null argument is ignored. A stored descriptor reaches the edit only when an editor class is
   * next set.
   */
  public void setPropertyDescriptor(PropertyDescriptor _currentPropertyDescriptor) 
  {
    if (_currentPropertyDescriptor != null)  
      currentPropertyDescriptor = _currentPropertyDescriptor; 
  }
  
  public PropertyDescriptor getPropertyDescriptor()
  { 
    return currentPropertyDescriptor; 
  }
  
  private PropertyDescriptor currentPropertyDescriptor = null;  
  /**
   * Cache refreshed from the edit by getEditorBorderStyle.
   */
  private int editorBorderStyle = 1;
  // content alignment: 16 middle, 32 top, 64 bottom, plus 1 left, 2 center, 4 right
  private int labelTextAlign = 17;
  private int labelStyle = 0;
  private int editorTextAlign;
  /**
   * Internal codes: the first three are horizontal results and the last three are vertical results
   * of the alignment converters.
   */
  private static final int LEFT = 0;
  private static final int CENTER = 1;
  private static final int RIGHT = 2;
  private static final int TOP = 3;
  private static final int MIDDLE = 4;
  private static final int BOTTOM = 5;
  
  public int getEditorBorderStyle()
  {
    // Reads the edit's current style, so the value reflects the edit rather than the last set
    // value.
    editorBorderStyle = edit.getBorderStyle();
    return editorBorderStyle;
  }
  
  public void setEditorBorderStyle(int newEditorBorderStyle)
  {
    int oldEditorBorderStyle = editorBorderStyle;
    edit.setBorderStyle(newEditorBorderStyle);
    
    editorBorderStyle = newEditorBorderStyle;
    firePropertyChange("editorBorderStyle", oldEditorBorderStyle, newEditorBorderStyle);
  }
  
  public int getLabelTextAlign()
  {
    return labelTextAlign;
  }
  
  /**
   * Splits the combined code into horizontal and vertical parts and maps them to SwingConstants.
   * Example: 36 gives RIGHT and TOP. Text is centred relative to any icon on both axes.
   */
  public void setLabelTextAlign(int newLabelTextAlign)
  {
    int oldLabelTextAlign = labelTextAlign;    
    labelTextAlign = newLabelTextAlign;
    
    int horAlign = contentAlignmentToHorizontal(labelTextAlign);
    int verAlign = contentAlignmentToVertical(labelTextAlign);
    
    // convert ContentAlignment enumeration to 
    // SwingConstant (javax.swing) int.
    int swingXAlign = SwingConstants.LEFT;
    switch (horAlign)
    {
      case LEFT  : swingXAlign = SwingConstants.LEFT; break;
      case CENTER: swingXAlign = SwingConstants.CENTER; break;
      case RIGHT : swingXAlign = SwingConstants.RIGHT; break;
    }

    label.setHorizontalTextPosition(SwingConstants.CENTER);
    label.setHorizontalAlignment(swingXAlign);

    int swingYAlign = SwingConstants.TOP;
    switch (verAlign)
    {
      case TOP    : swingYAlign = SwingConstants.TOP; break;
      case MIDDLE : swingYAlign = SwingConstants.CENTER; break;
      case BOTTOM : swingYAlign = SwingConstants.BOTTOM; break;
    }

    label.setVerticalTextPosition(SwingConstants.CENTER);
    label.setVerticalAlignment(swingYAlign);
    
    firePropertyChange("labelTextAlign", oldLabelTextAlign, newLabelTextAlign);
  }
  
  private int contentAlignmentToHorizontal(int textAlign)
  {      
    // Values outside the nine listed codes fall back to CENTER, so 0 is centred horizontally.
    int result = CENTER;
    switch (textAlign)
    {
      case 36:      
      case 20:
      case 68:
      {
        result = RIGHT;
        break;
      }
      case 34:     
      case 18:  
      case 66:
      {
        result = CENTER;
        break;
      }
      case 33:       
      case 17:    
      case 65:
      {
        result = LEFT;
        break;
      }
    }
    return result;
  }

  private int contentAlignmentToVertical(int textAlign)
  {      
    // Values outside the nine listed codes fall back to MIDDLE, so 0 is centred vertically.
    int result = MIDDLE;
    switch (textAlign)
    {
      case 33:       
      case 34:     
      case 36:      
      {
        result = TOP;
        break;
      }
      case 18:
      case 17:  
      case 20:
      {
        result = MIDDLE;
        break;
      }
      case 66:  
      case 68:
      case 65:
      {
        result = BOTTOM;
        break;
      }
    }
    return result;
  }
  
  public int getLabelStyle() 
  {
    return labelStyle;
  }
  
  /**
   * Style 0 draws a line in the label's current background colour plus a margin, 1 draws an etched
   * border plus a margin, and 2 uses the shared none border. Any other value leaves the border
   * alone but is still stored.
   */
  public void setLabelStyle(int style)
  {
    int oldLabelStyle = getLabelStyle();
    JComponent target = label;
    switch (style) {
      case 0: // line
        if (target instanceof JLabel) {
          target.setBorder( BorderFactory.createCompoundBorder(
                                 BorderFactory.createLineBorder(target.getBackground()),
                                 UIConstants.marginBorder));
        } else {
          target.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }
        break;
      case 1: // raised
        if (target instanceof JLabel) {
          target.setBorder( BorderFactory.createCompoundBorder(
                                 BorderFactory.createEtchedBorder(),
                                 UIConstants.marginBorder));
        } else {
          target.setBorder(BorderFactory.createEtchedBorder());
        }
        break;
      case 2: // none
        if (target instanceof JLabel) {
          target.setBorder(UIConstants.noneBorder);
        } else {
          target.setBorder(BorderFactory.createEmptyBorder());
        }
        break;
    }
    labelStyle = style;
    firePropertyChange("labelStyle", oldLabelStyle, style);
  }
  
  public int getEditorTextAlign()
  {
    // Refreshes the cache from the edit before returning it.
    editorTextAlign =  edit.getTextAlign();
    return editorTextAlign;
  }
  
  public void setEditorTextAlign(int newEditorTextAlign)
  {
    // The event's old value is the cached field, last refreshed by getEditorTextAlign.
    int oldEditorTextAlign = editorTextAlign;
    edit.setTextAlign(newEditorTextAlign);
    firePropertyChange("editorTextAlign", oldEditorTextAlign, newEditorTextAlign);
  }
  
  /**
   * The editor support's initial-focus component; focus_, select_ and getFocused_ use it.
   */
  public JComponent getInitialFocusComponent() {
	return edit.getEditorSupport().getInitialFocusedComponent();
  }

  public void setNextFocusableComponent(JComponent nextFocusableComponent) 
  {
    // Prepares the editor's internal focus order, then points its last focus component to the
    // given component.
    edit.getEditorSupport().setNextFocusableComponent();
    edit.getEditorSupport().getLastFocusComponent().setNextFocusableComponent(nextFocusableComponent);
  }  
  
  /**
   * Panel type used for jpanel. Its paintComponent only delegates to JPanel.
   */
  class SmartEditPanel extends JPanel
  {
    public SmartEditPanel(LayoutManager layout) 
    {
      super(layout);
    }

    protected void paintComponent(Graphics g) 
    {
      super.paintComponent(g);
    }
  }
}
