/*
 * Swing panel that edits one SemanticProperty: a column of radio buttons picks the property's data
 * type code, and the control beside each radio holds its default value. setObject binds a
 * property, fills the controls from its type and value, and enables them only when the property is
 * not system defined. It then registers the editor as a listener on the property, on the
 * object-type combo and on the measured-value panel. User edits come back through actionPerformed,
 * focusLost and the measured panel's document listener; each converts its control's text or
 * selection for the current type and stores it with setValue on the bound property. Change, save
 * and refresh notices reload the same property, deletion unbinds it, and the Close button or
 * unbinding fires an EditEvent to the registered IEditEventListeners.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.UnitOfMeasureFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UnitOfMeasureManager;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.property.editor.NumberDocument;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * The property editor for SemanticProperty objects
 */
class SemanticPropertyEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, ActionListener, FocusListener {
    //data types for the semantic property editor
    public static final int NO_TYPE_INDEX = 0;
    /**
     * These are positions in DATA_TYPES and the layout rows of the type radios, not data type
     * codes: BOOLEAN_INDEX 1 holds the display string for code 9.
     */
    public static final int BOOLEAN_INDEX = 1;
    public static final int INTEGER_INDEX = 2;
    public static final int LONG_INDEX = 3;
    public static final int FLOAT_INDEX = 4;
    public static final int DECIMAL_INDEX = 5;
    public static final int DATETIME_INDEX = 6;
    public static final int STRING_INDEX = 7;
    public static final int MEASUREDVALUE_INDEX = 8;
    public static final int OBJECT_INDEX = 9;

    public static final String NO_TYPE = "NONE";
    /**
     * Display string for each index above, filled by the static block below; index 0 holds NO_TYPE
     * and the other nine come from DataTypeMapper.
     */
    public static final String[] DATA_TYPES = new String[10];
   // data type codes: 1 int, 2 long, 3 float, 4 string, 5 decimal, 6 timestamp, 8 object, 9 boolean, 10 measured value
   static
   {
       DATA_TYPES[NO_TYPE_INDEX] = NO_TYPE;
       // Each entry converts the matching code, so the text a radio shows is the same string
       // getDataTypeForDisplayString compares against.
       DATA_TYPES[BOOLEAN_INDEX] = DataTypeMapper.convertToItemTypeString((short) 9);
       DATA_TYPES[INTEGER_INDEX] = DataTypeMapper.convertToItemTypeString((short) 1);
       DATA_TYPES[LONG_INDEX] = DataTypeMapper.convertToItemTypeString((short) 2);
       DATA_TYPES[FLOAT_INDEX] = DataTypeMapper.convertToItemTypeString((short) 3);
       DATA_TYPES[DECIMAL_INDEX] = DataTypeMapper.convertToItemTypeString((short) 5);
       DATA_TYPES[DATETIME_INDEX] = DataTypeMapper.convertToItemTypeString((short) 6);
       DATA_TYPES[STRING_INDEX] = DataTypeMapper.convertToItemTypeString((short) 4);
       DATA_TYPES[MEASUREDVALUE_INDEX] = DataTypeMapper.convertToItemTypeString((short) 10);
       DATA_TYPES[OBJECT_INDEX] = DataTypeMapper.convertToItemTypeString((short) 8);
   }

    /**
     * Decode the Datatype code for friendly display.
     *
     * @param dataType - to determine the correct value for
     * @return String - the value for the dataType
     */
    public static final String getDisplayStringForDataType(short dataType)
    {
        // Unknown codes fall to the default and show NONE; for example, code 7 returns
        // DATA_TYPES[0]. Code 0 also returns NONE.
        switch (dataType)
        {
            case 9:
                return DATA_TYPES[BOOLEAN_INDEX];
            case 1:
                return DATA_TYPES[INTEGER_INDEX];
            case 2:
                return DATA_TYPES[LONG_INDEX];
            case 3:
                return DATA_TYPES[FLOAT_INDEX];
            case 4:
                return DATA_TYPES[STRING_INDEX];
            case 5:
                return DATA_TYPES[DECIMAL_INDEX];
            case 6:
                return DATA_TYPES[DATETIME_INDEX];
            case 10:
                return DATA_TYPES[MEASUREDVALUE_INDEX];
            case 8:
                return DATA_TYPES[OBJECT_INDEX];
            default:
                return DATA_TYPES[NO_TYPE_INDEX];
        }
    }

    /**
     * Decode a friendly display string to the data type.
     *
     * @param displayString - the string to decode.
     * @return short - the data type we decoded.
     */
    public static final short getDataTypeForDisplayString(String displayString)
    {
        // Returns 0 when no display string matches, the same code the NONE radio writes. The tests
        // call equals on displayString, so a null argument throws NullPointerException.
        int dataType = 0;

        if (displayString.equals(DATA_TYPES[STRING_INDEX]))
            dataType = 4;
        else if (displayString.equals(DATA_TYPES[INTEGER_INDEX]))
            dataType = 1;
        else if (displayString.equals(DATA_TYPES[LONG_INDEX]))
            dataType = 2;
        else if (displayString.equals(DATA_TYPES[DECIMAL_INDEX]))
            dataType = 5;
        else if (displayString.equals(DATA_TYPES[FLOAT_INDEX]))
            dataType = 3;
        else if (displayString.equals(DATA_TYPES[BOOLEAN_INDEX]))
            dataType = 9;
        else if (displayString.equals(DATA_TYPES[DATETIME_INDEX]))
            dataType = 6;
        else if (displayString.equals(DATA_TYPES[MEASUREDVALUE_INDEX]))
            dataType = 10;
        else if (displayString.equals(DATA_TYPES[OBJECT_INDEX]))
            dataType = 8;

        return (short) dataType;
    }

        /**
         * Choices for the measured-value scale combo. Index 0 is null, meaning no scale chosen,
         * and getResult then uses 0. Indices 1 to 9 hold that same scale number, so
         * setSelectedIndex(scale) selects the right entry up to 9.
         */
        static final Object[] SCALES = {null, new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9)};
    /**
     * Number of units of measure the server reports, set by the static block at the end of the
     * class. It stays 0 if that query fails. getAllUnitOfMeasures compares the cache size against
     * it.
     */
    static long UOMCOUNT = 0;
    /**
     * Maps each object-type display name to its class. initForm fills the object combo from the
     * sorted keys, and actionPerformed looks the chosen name up to open the selector. Static
     * initializers run in textual order, so the block at the end of the class replaces this null;
     * that block must stay below these declarations.
     */
    public static HashMap objectTypeMap = null;
    /**
     * Display names in the order that getValidSemanticPropertyObjectTypes returns the codes.
     */
    private static String[] DISPLAYED_OBJECT_TYPES;


    /**
     * Builds the controls only. The handlers read semanticProperty without a null check, so
     * setObject must bind a property before the user acts on the form.
     */
    public SemanticPropertyEditor()
    {
        initForm();
    }

    /**
     * The bound property. Every handler writes into it directly, and setObject moves the listeners
     * when it changes.
     */
    private SemanticProperty semanticProperty = null;
    /**
     * Holds the IEditEventListeners added by addEventListener; invoke notifies them.
     */
    private EventListenerList m_listeners = new EventListenerList();

    //controls
    private JTextField objectNameTf;
    private JRadioButton trueRadio, falseRadio;
    private JComboBox objectTypeCombo;
    private JDateChooser dateChooser;
    private JPanel chooserPn;
    /**
     * Value fields. The integer code has no radio of its own and shares longTf with the long code.
     */
    private JTextField longTf, floatTf, decimalTf, stringTf, dateTimeTf;
    private JRadioButton noTypeRadio, booleanRadio, longRadio, floatRadio, decimalRadio, stringRadio, dateTimeRadio, measureRadio, objectRadio;
    /**
     * Quantity, scale, unit and computed-value controls for the measured type.
     */
    private MeasureValuePanel measureValuePn;

//initialize the form

    private void initForm()
    {
        JToolBar tb = new JToolBar();
        // The only toolbar button; doClose fires the closing EditEvent.
        final JButton btnClose = new ToolBarButton("Close", "images/btnClose.gif");

        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doClose();
            }
        });

        tb.setFloatable(false);

        tb.add(btnClose);

        JLabel propertyTypeLbl = new JLabel("Property Data Type:");

        JLabel defaultValueLbl = new JLabel("Default Data Value:");

        noTypeRadio = new JRadioButton(DATA_TYPES[NO_TYPE_INDEX]);

        booleanRadio = new JRadioButton(DATA_TYPES[BOOLEAN_INDEX]);

        longRadio = new JRadioButton(DATA_TYPES[LONG_INDEX]);

        floatRadio = new JRadioButton(DATA_TYPES[FLOAT_INDEX]);

        decimalRadio = new JRadioButton(DATA_TYPES[DECIMAL_INDEX]);

        stringRadio = new JRadioButton(DATA_TYPES[STRING_INDEX]);

        dateTimeRadio = new JRadioButton(DATA_TYPES[DATETIME_INDEX]);

        measureRadio = new JRadioButton(DATA_TYPES[MEASUREDVALUE_INDEX]);

        objectRadio = new JRadioButton(DATA_TYPES[OBJECT_INDEX]);

        // All nine type radios report to this editor's actionPerformed, which sets the property's
        // data type and then its value from the matching control.
        noTypeRadio.addActionListener(this);
        booleanRadio.addActionListener(this);
        longRadio.addActionListener(this);
        floatRadio.addActionListener(this);
        decimalRadio.addActionListener(this);
        stringRadio.addActionListener(this);
        dateTimeRadio.addActionListener(this);
        measureRadio.addActionListener(this);
        objectRadio.addActionListener(this);

        // One group keeps exactly one type selected. setObject selects radios with setSelected,
        // which fires no ActionEvent, so loading a property does not rewrite it.
        ButtonGroup types = new ButtonGroup();

        types.add(noTypeRadio);
        types.add(booleanRadio);
        types.add(longRadio);
        types.add(floatRadio);
        types.add(decimalRadio);
        types.add(stringRadio);
        types.add(dateTimeRadio);
        types.add(measureRadio);
        types.add(objectRadio);

        // Both boolean choices start disabled with false selected. actionPerformed and setObject
        // enable them only while the boolean type is selected.
        falseRadio = new JRadioButton(Boolean.FALSE.toString());
        falseRadio.setSelected(true);
        falseRadio.setEnabled(false);
        falseRadio.addActionListener(this);
        trueRadio = new JRadioButton(Boolean.TRUE.toString());
        trueRadio.setEnabled(false);
        trueRadio.addActionListener(this);
        ButtonGroup tf = new ButtonGroup();
        tf.add(falseRadio);
        tf.add(trueRadio);

        JPanel boolPn = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        boolPn.add(falseRadio);
        boolPn.add(trueRadio);

        longTf = new JTextField();
        longTf.setDocument(new NumberDocument());
        longTf.setName("longTf");
        // Enter fires actionPerformed, which commits the text only if this field belongs to the
        // current data type. The three fields below work the same way.
        longTf.addActionListener(this);

        floatTf = new JTextField();
        floatTf.setDocument(new NumberDocument());
        floatTf.setName("floatTf");
        floatTf.addActionListener(this);

        decimalTf = new JTextField();
        decimalTf.setDocument(new NumberDocument());
        decimalTf.setName("decimalTf");
        decimalTf.addActionListener(this);

        stringTf = new JTextField();
        stringTf.setName("stringTf");
        stringTf.addActionListener(this);

        // The chooser's action only copies the picked date into dateTimeTf. The property value
        // changes when that field fires Enter or loses focus.
        dateChooser = new JDateChooser();
        dateChooser.addActionListener(this);
        // The combo panel goes into the layout, while the calendar text field is the control the
        // editor reads and listens to.
        chooserPn = dateChooser.getChooserComboPanel();
        dateTimeTf = dateChooser.getCalendarTextField();
        dateTimeTf.setName("dateTimeTf");
        dateChooser.setEnabled(false);

        measureValuePn = new MeasureValuePanel();

        // Leaving any of these fields runs focusLost, which commits the field for the current data
        // type. doClose removes these listeners.
        longTf.addFocusListener(this);
        floatTf.addFocusListener(this);
        decimalTf.addFocusListener(this);
        stringTf.addFocusListener(this);
        dateTimeTf.addFocusListener(this);

        // Reads the static map filled at class load; sorting gives an alphabetical combo. The
        // combo's action listener is attached only while a property is bound, by setObject.
        Object[] objectTypeArray = objectTypeMap.keySet().toArray();
        java.util.Arrays.sort(objectTypeArray);
        objectTypeCombo = new JComboBox(objectTypeArray);
        objectNameTf = new JTextField();
        objectNameTf.setEditable(false);

        JPanel objPn = new JPanel(new GridLayout(2, 1, 0, 4))
        {
            public Insets getInsets()
            {
                return new Insets(5, 5, 5, 5);
            }
        };

        objPn.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        objPn.add(objectTypeCombo);
        objPn.add(objectNameTf);


        JPanel pn = new JPanel()
        {
            public Insets getInsets()
            {
                return new Insets(5, 10, 5, 10);
            }
        };
        // Column 0 holds the headings and type radios, column 1 the value editors. After the
        // heading row there is one row per type, in DATA_TYPES order.
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.anchor = GridBagConstraints.NORTHWEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;

        pn.setLayout(gbLayout);

        // makeConst overwrites every position, span, weight and padding field, and
        // GridBagLayout.setConstraints stores a copy. One constraints object can therefore serve
        // every cell; only insets and fill carry over between calls.
        gbConstraints.insets = new Insets(10, 4, 0, 0);
        makeConst(gbConstraints, 0, 0, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(propertyTypeLbl, gbConstraints);
        pn.add(propertyTypeLbl);

        makeConst(gbConstraints, 1, 0, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(defaultValueLbl, gbConstraints);
        pn.add(defaultValueLbl);


        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(noTypeRadio, gbConstraints);
        pn.add(noTypeRadio);


        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(booleanRadio, gbConstraints);
        pn.add(booleanRadio);
        makeConst(gbConstraints, 1, 2, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(boolPn, gbConstraints);
        pn.add(boolPn);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 3, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(longRadio, gbConstraints);
        pn.add(longRadio);
        makeConst(gbConstraints, 1, 3, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(longTf, gbConstraints);
        pn.add(longTf);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 4, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(floatRadio, gbConstraints);
        pn.add(floatRadio);
        makeConst(gbConstraints, 1, 4, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(floatTf, gbConstraints);
        pn.add(floatTf);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 5, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(decimalRadio, gbConstraints);
        pn.add(decimalRadio);
        makeConst(gbConstraints, 1, 5, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(decimalTf, gbConstraints);
        pn.add(decimalTf);


        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 6, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(stringRadio, gbConstraints);
        pn.add(stringRadio);
        makeConst(gbConstraints, 1, 6, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(stringTf, gbConstraints);
        pn.add(stringTf);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 7, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(dateTimeRadio, gbConstraints);
        pn.add(dateTimeRadio);
        // The date, measured and object editors span five columns, while the single-field editors
        // span one.
        makeConst(gbConstraints, 1, 7, 5, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(chooserPn, gbConstraints);
        pn.add(chooserPn);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 8, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(measureRadio, gbConstraints);
        pn.add(measureRadio);
        makeConst(gbConstraints, 1, 8, 5, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(measureValuePn, gbConstraints);
        pn.add(measureValuePn);

        gbConstraints.insets = new Insets(4, 4, 0, 0);
        makeConst(gbConstraints, 0, 9, 1, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(objectRadio, gbConstraints);
        pn.add(objectRadio);
        makeConst(gbConstraints, 1, 9, 5, 1, 1.0, 1.0, 0, 0);
        gbLayout.setConstraints(objPn, gbConstraints);
        pn.add(objPn);

        // A grid placed at NORTH keeps its preferred height inside the scroll pane instead of
        // stretching its rows to fill the view.
        JPanel pn2 = new JPanel(new BorderLayout());
        pn2.add(pn, BorderLayout.NORTH);

        //build final form panel
        setLayout(new BorderLayout());
        add(tb, BorderLayout.NORTH);
        add(new JScrollPane(pn2), BorderLayout.CENTER);
    }

    /**
     * Sets every position, span, weight and padding field of g in place. Every call here passes
     * weights of 1.0 and padding of 0.
     */
    private void makeConst(GridBagConstraints g, int x, int y, int width, int height, double dx, double dy, int px, int py)
    {
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = width;
        g.gridheight = height;
        g.weightx = dx;
        g.weighty = dy;
        g.ipadx = px;
        g.ipady = py;
    }

    /**
     * Opens a multi-select selector for objectType and returns one object. It takes the first of
     * getResults, else the single getResult, else null when the dialog is cancelled or nothing was
     * chosen. The dialog is disposed before returning.
     */
    private Keyed showObjectSelector(Class objectType)
    {
        DlgKeyedSelector dlg = null;

        Keyed result = null;
        Keyed results[] = null;

        dlg = new DlgKeyedSelector(this, objectType, null);
		dlg.setMultiSelect(true);
        if (dlg.showDialog())
        {
			results = dlg.getResults();
			// When getResults is null or empty, a non-null getResult is wrapped in a one-element
			// array so the step below treats both cases the same.
			if (results == null || results.length == 0) {
				result = dlg.getResult();
				if (result != null) {
				 	results = new Keyed[1];
					results[0] = result;
				}
			}
		}

		// Only the first of several chosen objects is kept.
		if (results != null && results.length>0) result = results[0];

		dlg.dispose();

        return result;
    }

	/**
	 * Parses text for the bound property's current data type and stores it with setValue; blank
	 * text clears the value. The measured type ignores text and rebuilds the value from the panel
	 * controls. Object and unknown types leave the value unchanged. Example: code 1 with " 42 "
	 * stores Integer 42.
	 */
	private void onDefaultValueChanged(
		String text)
	{
		try {
			if(text == null || text.trim().length() == 0)
			{
				semanticProperty.setValue(null);

				return;
			}

			DateFormat format;

			switch (semanticProperty.getDataType()) {
				case 1:
				  semanticProperty.setValue(Integer.valueOf( text.trim() ));
				  break;
				case 2:
				  // The long type (code 2) is parsed as a Long here.
				  semanticProperty.setValue(Long.valueOf( text.trim() ));
				  break;
				case 3:
				  semanticProperty.setValue(Float.valueOf( text.trim() ));
				  break;
				case 4:
				  semanticProperty.setValue(text);
				  break;
				case 5:
				  semanticProperty.setValue(new BigDecimal( text.trim() ));
				  break;
				case 6:
				  format = DateFormat.getDateTimeInstance();
				  // Uses the default-locale date-time format, the same format setObject and the
				  // chooser use to write this field, so text they produced parses back.
				  semanticProperty.setValue(format.parse(text.trim()));
				  break;
				case 10:
				  semanticProperty.setValue(measureValuePn.getResult());
				  break;
				case 8:
				  break;
				default:
				  break;
			}
		}
		catch (Exception ex) {
			// Any parse or setValue failure lands here, and the property keeps its previous value.
			// For the integer and long codes the shared longTf is emptied. Example: code 1 with
			// 3000000000 exceeds the int range, so Integer.valueOf throws NumberFormatException;
			// longTf is cleared and the dialog names that exception class.
			switch (semanticProperty.getDataType()) {
				case 1:
				case 2:
					longTf.setText("");
					break;
				default:
					break;
			}

			JOptionPane.showMessageDialog(this, "Error on Default Value (" + text + ") " + ex.getClass().getName());
		}
	}

	/**
	 * Values built from radio and combo actions pass through here. Any exception from setValue is
	 * printed and shown in a dialog instead of propagating out of the Swing event handler.
	 */
	private void doSetValue(Object v)
	{
		try
		{
			semanticProperty.setValue(v);
		}
		catch (Exception x)
		{
			x.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error doSetValue " + x.getMessage());
		}
	}

    //implementation of IActionListener
    public void actionPerformed(ActionEvent e)
    {
        // Handles every control registered with this editor. The chain runs one branch chosen by
        // the event source; after it, each control's enabled or editable state is reset from the
        // type radio that is now selected.
        Object source = e.getSource();

        // This fires only while a property is bound. The chosen display name selects the class
        // from objectTypeMap. Cancelling the selector leaves both the name field and the value
        // unchanged.
        if (source.equals(objectTypeCombo))
        {
            Object objectType = objectTypeCombo.getSelectedItem();
            Keyed objectResult = showObjectSelector((Class) objectTypeMap.get(objectType));
            if (null != objectResult)
            {
                objectNameTf.setText(objectResult.getName());
				doSetValue(objectResult);
            }
        }
        else if (source.equals(dateChooser))
        {
            // Only the text changes and focus moves into the field; the value is stored when the
            // field fires Enter or loses focus.
            DateFormat format = DateFormat.getDateTimeInstance();
            dateTimeTf.setText(format.format(dateChooser.getDate()));
            dateTimeTf.requestFocus();
        }
        else if (source.equals(noTypeRadio))
        {
            // Each type radio first sets the data type code and then builds a value from the
            // control beside it, so switching type replaces the value with one of the new type.
            semanticProperty.setDataType((short) 0);
			doSetValue(null);
        }
        else if (source.equals(booleanRadio))
        {
            semanticProperty.setDataType((short) 9);
            // The value follows the boolean pair as it stands; before any change that is false.
            doSetValue(falseRadio.isSelected() ? Boolean.FALSE : Boolean.TRUE);
        }
        else if (source.equals(longRadio))
        {
            // This radio always writes the long code 2, also for a property loaded with the
            // integer code 1. Unparseable or empty text becomes null through fromStringValue.
            semanticProperty.setDataType((short) 2);
			doSetValue(fromStringValue(longTf.getText(), (short) 2));
        }
        else if (source.equals(floatRadio))
        {
            semanticProperty.setDataType((short) 3);
            doSetValue(fromStringValue(floatTf.getText(), (short) 3));
        }
        else if (source.equals(decimalRadio))
        {
            semanticProperty.setDataType((short) 5);
            doSetValue(fromStringValue(decimalTf.getText(), (short) 5));
        }
        else if (source.equals(stringRadio))
        {
            semanticProperty.setDataType((short) 4);
            doSetValue(stringTf.getText());
        }
        else if (source.equals(dateTimeRadio))
        {
            semanticProperty.setDataType((short) 6);
            // Takes the chooser's date, not the text field, so text typed into the field but not
            // yet committed is not used here.
            doSetValue(dateChooser.getDate());
        }
        else if (source.equals(measureRadio))
        {
            semanticProperty.setDataType((short) 10);
			// getResult throws when BigDecimal cannot parse the quantity text; the value is then
			// cleared.
			try {
				doSetValue(measureValuePn.getResult());
			}
			catch (Exception x) {
				doSetValue(null);
			}
        }
        else if (source.equals(objectRadio))
        {
			semanticProperty.setDataType((short) 8);
			// The value stays null until an object is picked through the combo's selector.
			doSetValue(null);
        }
        else if (source.equals(falseRadio) )
        {
			doSetValue(Boolean.FALSE);
        }
        else if (source.equals(trueRadio) )
        {
			doSetValue(Boolean.TRUE);
        }
        // only react to the text field that matches the current data type
		else if (source.equals(longTf) && userChangedDefaultValue(longTf))
        {
			onDefaultValueChanged(longTf.getText());
		}
		else if (source.equals(floatTf) && userChangedDefaultValue(floatTf))
        {
			onDefaultValueChanged(floatTf.getText());
		}
		else if (source.equals(decimalTf) && userChangedDefaultValue(decimalTf))
        {
			onDefaultValueChanged(decimalTf.getText());
		}
		else if (source.equals(stringTf) && userChangedDefaultValue(stringTf))
        {
			onDefaultValueChanged(stringTf.getText());
		}
		else if (source.equals(dateTimeTf) && userChangedDefaultValue(dateTimeTf))
        {
			onDefaultValueChanged(dateTimeTf.getText());
		}

        // State comes only from which radio is selected, so each branch above needs to change only
        // the property. The system-defined check that setObject applies is not repeated here.
        falseRadio.setEnabled(booleanRadio.isSelected());
        trueRadio.setEnabled(booleanRadio.isSelected());
        longTf.setEditable(longRadio.isSelected());
        floatTf.setEditable(floatRadio.isSelected());
        decimalTf.setEditable(decimalRadio.isSelected());
        stringTf.setEditable(stringRadio.isSelected());
        dateTimeTf.setEditable(dateTimeRadio.isSelected());
        dateChooser.setEnabled(dateTimeRadio.isSelected());
        measureValuePn.tfValue.setEditable(measureRadio.isSelected());
        measureValuePn.cbScale.setEnabled(measureRadio.isSelected());
        measureValuePn.cbUoM.setEnabled(measureRadio.isSelected());
        objectTypeCombo.setEnabled(objectRadio.isSelected());

		repaintParent();
    }

    /**
     * Delivers e to each registered IEditEventListener, last registered first: getListeners
     * returns them in registration order and the loop runs backwards.
     */
    private void invoke(EditEvent e)
    {
        EventListener listeners[] = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--)
            ((IEditEventListener) listeners[i]).onEditEvent(e);
    }

    /**
     * Stops the five value fields from committing on focus loss, then sends listeners an EditEvent
     * carrying the current property and code 16. setObject does not add these focus listeners
     * back, so after this only Enter commits those fields.
     */
    private void doClose()
    {
        longTf.removeFocusListener(this);
        floatTf.removeFocusListener(this);
        decimalTf.removeFocusListener(this);
        stringTf.removeFocusListener(this);
        dateTimeTf.removeFocusListener(this);

        invoke(new EditEvent(getObject(), 16));
    }

    // implementation of IEditor & IEditEvent

    public Object getObject()
    {
        return semanticProperty;
    }

    public void setObject(Object object)
    {
        // A null object first fires the close event. The method then still runs the steps below,
        // which detach from the old property and leave semanticProperty null.
        if (object == null)
            doClose();

        // Detaching comes before anything changes. Removing the combo listener keeps
        // setSelectedItem below from opening the selector. Removing the property listeners stops
        // the previous property from driving this editor. The instanceof test is false when
        // nothing was bound.
        if (semanticProperty instanceof SemanticProperty)
        {
            semanticProperty.removeClientObjectListener(this);
            semanticProperty.removeKeyedStatusListener(this);
            objectTypeCombo.removeActionListener(this);
            measureValuePn.controlTextfield(false);
        }

        semanticProperty = (SemanticProperty) object;
        if (semanticProperty != null)
        {
            // System-defined properties are still shown, but every control below is made read-only
            // or disabled for them.
            boolean isEditable = !semanticProperty.isSystemDefined();
            short dataType = semanticProperty.getDataType();
			// Text form of the value for the field-based types; empty when the value is null.
			String tValue = "";
			if (semanticProperty.getValue() != null) tValue = semanticProperty.getValue().toString();

            // Only the controls for the current type are filled; fields of other types keep
            // whatever text they held before.
            switch (dataType)
            {
                case 4:
                    stringRadio.setSelected(true);
                    stringTf.setEditable(true);
                    stringTf.setText(tValue);
                    break;

                // Integer and long codes share the long field. onDefaultValueChanged and
                // fromStringValue parse the long code with Long.valueOf and the integer code with
                // Integer.valueOf.
                case 2:
                case 1:
                    longRadio.setSelected(true);
                    longTf.setEditable(true);
                    longTf.setText(tValue);
                    break;

                case 5:
                    decimalRadio.setSelected(true);
                    decimalTf.setEditable(true);
                    decimalTf.setText(tValue);
                    break;

                case 3:
                    floatRadio.setSelected(true);
                    floatTf.setEditable(true);
                    floatTf.setText(tValue);
                    break;

                case 9:
                    Object value = semanticProperty.getValue();
                    // A null boolean value is shown as false.
                    if (value == null) value = Boolean.FALSE;
                    falseRadio.setSelected(value.equals(Boolean.FALSE));
                    trueRadio.setSelected(value.equals(Boolean.TRUE));
                    booleanRadio.setSelected(true);
                    break;

                case 6:
                    dateTimeRadio.setSelected(true);
                    dateTimeTf.setEditable(true);

                    DateFormat format = DateFormat.getDateTimeInstance();
                    // A missing date shows the current time in the field, but the property value
                    // stays null until that field is committed.
                    if (null == semanticProperty.getValue())
                        dateTimeTf.setText(format.format(new Date()));
                    else
                        dateTimeTf.setText(format.format((Date) semanticProperty.getValue()));
                    break;

                case 10:
                    measureRadio.setSelected(true);
                    measureValuePn.tfValue.setEditable(true);
                    // The quantity, scale and unit controls are filled from the stored value, so
                    // the measured radio or a scale or unit change starts from it. The text goes
                    // into the read-only Value field. This is done while controlTextfield is off,
                    // so the document listener does not write it back.
                    MeasuredValue mv = (MeasuredValue) semanticProperty.getValue();
                    measureValuePn.tfValue.setText(mv != null ? mv.getValue().toPlainString() : "");
                    // The scale index equals the scale up to 9, and larger scales show as 9: a
                    // stored scale of 2 selects index 2, and 12 selects 9.
                    measureValuePn.cbScale.setSelectedIndex(mv != null ? Math.min(mv.getScale(), 9) : 0);
                    measureValuePn.cbUoM.setSelectedItem(mv != null ? mv.getUnitOfMeasure() : null);
                    measureValuePn.measureValueTf.setText(tValue);
                    break;

                case 8:
                    objectRadio.setSelected(true);
                    objectNameTf.setText(tValue);
                    // Object type codes of 0 or below leave the combo on its previous selection.
                    short objectType = semanticProperty.getObjectType();
                    if(objectType > 0)
                    {
                        Class objectClass = ClassUtility.toClass(objectType);
                        String displayName = ClassUtility.getDisplayName(objectClass);
                        objectTypeCombo.setSelectedItem(displayName);
                    }
                    break;

                default:
                    noTypeRadio.setSelected(true);
                    break;
            }

            // A control is usable only when the property is not system defined and its own type is
            // selected.
            objectTypeCombo.setEnabled(isEditable && objectRadio.isSelected());
            trueRadio.setEnabled(isEditable && booleanRadio.isSelected());
            falseRadio.setEnabled(isEditable && booleanRadio.isSelected());
            longTf.setEditable(isEditable && longRadio.isSelected());
            floatTf.setEditable(isEditable && floatRadio.isSelected());
            decimalTf.setEditable(isEditable && decimalRadio.isSelected());
            stringTf.setEditable(isEditable && stringRadio.isSelected());
            dateTimeTf.setEditable(isEditable && dateTimeRadio.isSelected());
            dateChooser.setEnabled(isEditable && dateTimeRadio.isSelected());
            measureValuePn.tfValue.setEditable(isEditable && measureRadio.isSelected());
            measureValuePn.cbScale.setEnabled(isEditable && measureRadio.isSelected());
            measureValuePn.cbUoM.setEnabled(isEditable && measureRadio.isSelected());

            // Type radios are locked for system-defined properties, so their type cannot be
            // switched.
            noTypeRadio.setEnabled(isEditable);
            booleanRadio.setEnabled(isEditable);
            longRadio.setEnabled(isEditable);
            floatRadio.setEnabled(isEditable);
            decimalRadio.setEnabled(isEditable);
            stringRadio.setEnabled(isEditable);
            dateTimeRadio.setEnabled(isEditable);
            measureRadio.setEnabled(isEditable);
            objectRadio.setEnabled(isEditable);
        }

        // Listeners are added only when a property is bound. The removal at the top pairs with
        // this, so reloading the same property leaves this editor registered just once.
        if (semanticProperty instanceof SemanticProperty)
        {
            semanticProperty.addKeyedStatusListener(this);
            semanticProperty.addClientObjectListener(this);
            objectTypeCombo.addActionListener(this);
            measureValuePn.controlTextfield(true);
        }
    }

    // for IClientObjectListener
    public void dispatch(ClientObjectEvent evt)
    {
        // Any change notice from the property reloads the controls through setObject, which also
        // detaches and re-registers the listeners.
        System.out.println("SemanticPropertyEditor.dispatch ");
        setObject(getObject());
    }

    // implementation of IKeyedStatusListener
    public void objectSaved(KeyedStatusEvent evt)
    {
        System.out.println("SemanticPropertyEditor.objectSaved ");
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent evt)
    {
        System.out.println("SemanticPropertyEditor.objectRefreshed ");
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent evt)
    {
        System.out.println("SemanticPropertyEditor.objectDeleted ");
        // A deleted property unbinds the editor; setObject(null) fires the close event through
        // doClose.
        setObject(null);
    }

    public void addEventListener(IEditEventListener listener)
    {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
    }

	private void repaintParent() {
		try {
			// Any exception from finding or repainting the parent frame is ignored.
			CommonUI.getParentFrame(this).repaint();
		}
		catch (Exception x) {}
	}

	private boolean userChangedDefaultValue(
		Object source)
	{
		// True only when source is the value field used by the bound type: stringTf for 4, longTf
		// for 1 and 2, decimalTf for 5, floatTf for 3, dateTimeTf for 6. The boolean, measured,
		// object and no-type codes have no such field and give false. Every call also repaints the
		// parent frame.
		boolean bvalue = false;
		short dataType = semanticProperty.getDataType();
		switch (dataType)
        {
            case 4:
                bvalue = source.equals(stringTf);
                break;

            case 2:
            case 1:
                bvalue = source.equals(longTf);
                break;

            case 5:
                bvalue = source.equals(decimalTf);
                break;

            case 3:
                bvalue = source.equals(floatTf);
                break;

            case 6:
                bvalue = source.equals(dateTimeTf);
                break;

		}
		repaintParent();
		return bvalue;
	}

    //focus listener interface
	public void focusLost(FocusEvent e)
    {
		// The event source is not used. Each field is tested against the current type in turn, so
		// leaving any of the five fields commits the one field that matches the type. With code 6
		// set, leaving stringTf still reparses dateTimeTf's text.
		e.getSource();

		if (userChangedDefaultValue(longTf))
        {
			onDefaultValueChanged(longTf.getText());
		}
		else if (userChangedDefaultValue(floatTf))
        {
			onDefaultValueChanged(floatTf.getText());
		}
		else if (userChangedDefaultValue(decimalTf))
        {
			onDefaultValueChanged(decimalTf.getText());
		}
		else if (userChangedDefaultValue(stringTf))
        {
			onDefaultValueChanged(stringTf.getText());
		}
		else if (userChangedDefaultValue(dateTimeTf))
        {
			onDefaultValueChanged(dateTimeTf.getText());
		}
	}

	public void focusGained(FocusEvent event)
    {
    }

	/**
	 * Converts text to a value of the given code; the type radios use it. Parse failures give null
	 * for numbers, the current time for dates, and null plus a logged exception for objects. Codes
	 * 0, 4, 10 and unknown codes return the text unchanged.
	 */
	public Object fromStringValue(String sValue, short dataType)
    {
		Object obj = null;

		switch (dataType)
        {
			case 9:
				// Only the exact text "false" gives FALSE; any other text gives TRUE.
				obj = sValue.equals(Boolean.FALSE.toString()) ? Boolean.FALSE : Boolean.TRUE;
				break;
			case 2:
                try { obj = Long.valueOf(sValue); } catch (Exception x) {}
				break;
            case 1:
                try { obj = Integer.valueOf(sValue); } catch (Exception x) {}
				break;
			case 3:
                try { obj = Float.valueOf(sValue); } catch (Exception x) {}
				break;
			case 5:
                try { obj = new BigDecimal(sValue); } catch (Exception x) {}
				break;
            case 6:
                try
                {
                    DateFormat format = DateFormat.getDateTimeInstance();
                    obj = format.parse(sValue);
                }
                catch (Exception x) { obj = new Date(); }
                break;
			case 8:
				try
				{
			  		// The text must be a numeric key. The object comes from the server's manager
			  		// for the property's own object type, not for the dataType argument.
			  		long k = Long.parseLong(sValue);
			  		obj = semanticProperty.getServerImpl().getObjectManager(semanticProperty.getObjectType()).getObject(k);
				}
				catch (Exception x)
				{
			  		EventLog.dispatchException(x, this, "fromStringValue(" + sValue + ") " + "IDataTypes.TYPE_OBJECT");
				}
			  	break;
			case 0:
            default:
            obj = sValue;
        }

        return obj;
    }

	/**
	 * Turns a value into display text. Booleans, numbers, decimals and measured values use
	 * toString, dates use the default date-time format, and Keyed objects give their key. Null, a
	 * Keyed without a positive object type, and any other class give null. Example: Long 42 gives
	 * "42".
	 */
	public String toStringValue(Object v) throws Exception
    {
		if (v == null) {
			return null;
		}
		else if (v instanceof Boolean)
        {
			return v.toString();
		}
		else if (v instanceof Integer || v instanceof Long)
        {
			return v.toString();
		}
		else if (v instanceof Float || v instanceof Double)
        {
			return v.toString();
		}
		else if (v instanceof java.math.BigDecimal)
        {
			return v.toString();
		}
		else if (v instanceof String)
        {
			return (String) v;
		}
		else if (v instanceof Date)
        {
            DateFormat format = DateFormat.getDateTimeInstance();
			return format.format((Date) v);
		}
		else if (v instanceof MeasuredValue)
        {
			return v.toString();
		}
		else if (v instanceof Keyed && ClassUtility.toObjectType((Keyed) v) > 0)
        {
			return String.valueOf(((Keyed) v).getKey());
		}

		return null;
	 }


    /**
     * Runs after the field initializers above, so its results replace their 0 and null. It counts
     * the units of measure once per class load and builds the object-type tables from the valid
     * semantic property types.
     */
    static
    {
        try
        {
            // A failure is only logged; UOMCOUNT then stays 0, and getAllUnitOfMeasures accepts
            // any non-empty cache.
            UOMCOUNT = new UnitOfMeasureFilter(ServerImpl.getDefaultServer()).getCount();
        }
        catch(Exception e)
        {
            EventLog.logException(e, SemanticPropertyEditor.class, "static()");
        }

        objectTypeMap = new HashMap();
        short[] validArray = DataObjectUtility.getValidSemanticPropertyObjectTypes();
        DISPLAYED_OBJECT_TYPES = new String[validArray.length];
        for(int i=0;i<validArray.length;i++)
        {
            Class objectClass = ClassUtility.toClass(validArray[i]);
            DISPLAYED_OBJECT_TYPES[i] = ClassUtility.getDisplayName(objectClass);
            // Two codes with the same display name would leave only the later class in the map,
            // while both names stay in DISPLAYED_OBJECT_TYPES.
            objectTypeMap.put(DISPLAYED_OBJECT_TYPES[i], objectClass);
        }
    }

    //interior class
    class MeasureValuePanel extends JPanel implements FocusListener, ActionListener
    {
        /**
         * Quantity typed by the user; getResult parses its text as the BigDecimal value.
         */
        private JTextField tfValue;
        /**
         * Read-only field showing the computed measured value. Its document listener writes the
         * value into the property.
         */
        private JTextField measureValueTf;
        private JComboBox cbScale, cbUoM;
        /**
         * Set by controlTextfield. While false, changes to measureValueTf do not reach the
         * property and tfValue has no focus listener.
         */
        private boolean listenToEvent;

        MeasureValuePanel()
        {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));

            // Both combos start disabled. The outer editor enables them when the measured type is
            // selected and the property is editable.
            cbScale = new JComboBox(SCALES);
            cbScale.addActionListener(this);
            cbScale.setEnabled(false);
            // Units are loaded once, when the panel is built.
            cbUoM = new JComboBox(getAllUnitOfMeasures());
            cbUoM.addActionListener(this);
            cbUoM.setEnabled(false);
            tfValue = new JTextField();
            tfValue.addActionListener(this);
            measureValueTf = new JTextField();
            measureValueTf.setEditable(false);
            // While listening is on, every change to measureValueTf, including setText calls in
            // this panel, runs onDefaultValueChanged; for the measured type that rebuilds the
            // value from getResult. setText is a removal followed by an insertion, so one update
            // can run it twice, first with empty text that clears the value.
            measureValueTf.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    {
                        onDocumentChanged();
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        onDocumentChanged();
                    }

                    public void changedUpdate(DocumentEvent event)
                    {
                        onDocumentChanged();
                    }

                    private void onDocumentChanged()
                    {
                        try
                        {
                            if (listenToEvent)
                                onDefaultValueChanged(measureValueTf.getText());
                        }
                        catch (Exception ex)
                        { }
                    }
                }
            );
            tfValue.setDocument(new NumberDocument());
            // Typing in the quantity raises the scale combo to at least the number of decimals
            // typed.
            tfValue.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    {
                        updateScale();
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        updateScale();
                    }

                    public void changedUpdate(DocumentEvent event)
                    {
                        updateScale();
                    }

                    private void updateScale()
                    {
                        try
                        {
                            BigDecimal bd = new BigDecimal(tfValue.getText());
                            // A null combo entry counts as scale 0. The scale is only raised: with
                            // scale 2, typing 1.234 selects 3, and with scale 5, typing 1.2 leaves
                            // 5. Text BigDecimal cannot parse is ignored. Selecting a new scale
                            // fires this panel's actionPerformed, which refreshes the Value field.
                            int currScale = cbScale.getSelectedItem() instanceof Number ? ((Number)cbScale.getSelectedItem()).intValue() : 0;
                            if (currScale < bd.scale())
                                cbScale.setSelectedItem(new Integer(Math.min(bd.scale(), 9)));    // max scale is 9
                        }
                        catch (Exception ex)
                        { }
                    }
                }
            );
            // Four label and control rows in two columns. Column 1 takes all extra width, and
            // labels get an 8-pixel gap on their right.
            GridBagConstraints[][] cons = new GridBagConstraints[4][2];
            for (int i=0; i<cons.length; i++)               // row
                for (int j=0; j<cons[i].length; j++)        // column
                {
                    cons[i][j] = new GridBagConstraints();
                    cons[i][j].fill = GridBagConstraints.HORIZONTAL;
                    cons[i][j].gridx = j;
                    cons[i][j].gridy = i;
                    if (j == 1)
                        cons[i][j].weightx = 100.0f;
                    else
                        cons[i][j].insets = new Insets(0,0,0,8);
                    cons[i][j].weighty = 100.0f;    // always 100
                }
            // The Scale and Value rows get 3-pixel vertical padding around their controls.
            cons[1][1].insets = new Insets(3,0,3,0);
            cons[3][1].insets = new Insets(3,0,3,0);
            JPanel tfPn = new JPanel()
            {
                public Insets getInsets()
                {   return new Insets(5, 5, 5, 5);  }
            };
            tfPn.setLayout(new GridBagLayout());
            tfPn.add(new JLabel("Quantity:"), cons[0][0]);
            tfPn.add(tfValue, cons[0][1]);
            tfPn.add(new JLabel("Scale:"), cons[1][0]);
            tfPn.add(cbScale, cons[1][1]);
            tfPn.add(new JLabel("UoM:"), cons[2][0]);
            tfPn.add(cbUoM, cons[2][1]);
            tfPn.add(new JLabel("Value:"), cons[3][0]);
            tfPn.add(measureValueTf, cons[3][1]);

            setLayout(new BorderLayout(11, 0));
            add(tfPn, BorderLayout.CENTER);
        }

        private Object[] getAllUnitOfMeasures()
        {
            // Uses the manager's cached units, and reloads them all when the cache is empty or
            // holds fewer than UOMCOUNT. With UOMCOUNT 12 and 5 cached, it loads the full list. If
            // that load fails, the cached array is kept.
            UnitOfMeasureManager uomMgr = ServerImpl.getDefaultServer().getUnitOfMeasureManager();
            IUnitOfMeasure[] result =
              (IUnitOfMeasure[]) Utility.toArray(IUnitOfMeasure.class, uomMgr.getCachedObjects());

            if (0 == result.length || result.length < UOMCOUNT)
            {
                try
                {
                    result = uomMgr.getAllUnitOfMeasures();
                }
                catch (Exception e)
                {
                    EventLog.logException(e, this, "getAllUnitOfMeasures()");
                }
            }

            // A leading null entry gives the combo an empty choice, which getResult turns into a
            // null unit symbol.
            return Utility.add(new IUnitOfMeasure[] {null}, Utility.sort(result));
        }

        public MeasuredValue getResult() throws Exception
        {
            // An empty quantity means no measured value. Otherwise the text is parsed as a
            // BigDecimal, which throws on bad text. It is combined with the selected scale (0 for
            // the null entry) and the unit symbol into a data object, which ManagerSupport turns
            // into a MeasuredValue.
            if (tfValue.getText() == null ||
                tfValue.getText().length() == 0)
                return null;
            IUnitOfMeasure uom = (IUnitOfMeasure)cbUoM.getSelectedItem();
            DMeasuredValue dmv = new DMeasuredValue();
            dmv.setValue(new BigDecimal(tfValue.getText()));
            dmv.setScale(cbScale.getSelectedItem() instanceof Number ? ((Number)cbScale.getSelectedItem()).intValue() : 0);
            dmv.setUnitOfMeasure(uom != null ? uom.getSymbol() : null);
            dmv.getValue().setScale(dmv.getScale());

            return ManagerSupport.createMeasuredValue(dmv, ServerImpl.getDefaultServer());
        }

        public void focusGained(FocusEvent e)
        { }

        public void focusLost(FocusEvent e)
        {
            Object o = e.getSource();
            // Leaving the quantity refreshes the Value field, which in turn stores the value. An
            // empty quantity leaves the old Value text in place, unlike actionPerformed below,
            // which clears it.
            if (o.equals(tfValue))
            {
                try
                {
                    MeasuredValue mv = getResult();
                    if (mv != null)
                        measureValueTf.setText(mv.toString());
                }
                catch (Exception ex)
                {
                    EventLog.logException(ex, this, "focusLost()");
                }
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            Object o = e.getSource();
            // Enter in the quantity, or a new scale or unit selection, recomputes the Value text.
            // A null result from an empty quantity clears that text, which sets the property value
            // to null.
            boolean someUpdatesOccured = o.equals(cbUoM) || o.equals(cbScale) || o.equals(tfValue);
            if (someUpdatesOccured)
                try
                {
                    MeasuredValue mv = getResult();
                    if (mv != null)
                        measureValueTf.setText(mv.toString());
                    else
                        measureValueTf.setText("");
                }
                catch (Exception ex)
                {
                    EventLog.logException(ex, this, "actionPerformed()");
                }
        }

        void controlTextfield(boolean listenToEvent)
        {
            // setObject calls this with false before filling the controls and with true
            // afterwards. The focus listener is added or removed together with the flag, so both
            // follow the same setting.
            this.listenToEvent = listenToEvent;
            if (listenToEvent)
                tfValue.addFocusListener(this);
            else
                tfValue.removeFocusListener(this);
        }
    }    // end of class MeasureValuePanel
}
