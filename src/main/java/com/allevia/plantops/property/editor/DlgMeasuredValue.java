/*
 * Edits a measured value as a quantity, a decimal scale and a unit of measure, and builds a
 * MeasuredValue from them on demand. The public constructors lead to a private one that picks the
 * server, refreshes the static unit count and builds the form. They then load any given value,
 * shown with the default locale's decimal separator. Typing in the quantity field raises the scale
 * to fit the digits typed. OK closes the dialog only when getResult can parse the input. Callers
 * read rc through showDialog and then call getResult themselves.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.UnitOfMeasureFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UnitOfMeasureManager;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgMeasuredValue extends JBaseDialog
{
  /**
   * The leading null is an empty scale choice; getResult turns any non-Number selection into scale
   * 0.
   */
  static final Object[] SCALES = new Object[]{
    null,
    new Integer(1), new Integer(2), new Integer(3),
    new Integer(4), new Integer(5), new Integer(6),
    new Integer(7), new Integer(8), new Integer(9)
  };
  /**
   * Static, so all instances share it; each constructor overwrites it with the server's unit
   * count, and getAllUnitOfMeasures compares the cache size with it.
   */
  static long UOMCOUNT;
  boolean rc = false;

  MeasuredValue result;
  private MeasuredValue value;
  private ServerImpl server;

  JTextField tfValue;
  JComboBox cbScale = new JComboBox(SCALES);
  JComboBox cbUoM;
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  public DlgMeasuredValue(Component parent, MeasuredValue value) {
    this(parent, value, null);
  }

  public DlgMeasuredValue(Component parent, MeasuredValue value, ServerImpl pServer) {
    // Uses the parent when it is a Frame, otherwise its nearest Frame ancestor as owner; initForm
    // has already run in the private constructor, so the fields below exist.
    this(parent instanceof Frame ? (Frame) parent
      : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true, value, pServer);
    
    setLocationRelativeTo(parent);
    
    if (value != null) {
      // The value is stored with an English decimal point and shown in the default locale, e.g.
      // "1.25" appears as "1,25" under a German default locale.
      String sValue = MeasuredValueUtility.replaceDecimalSeparator(
                      value.getValue().toString(), 
                      Locale.ENGLISH, 
                      Locale.getDefault());
      tfValue.setText(sValue);
      cbScale.setSelectedItem(new Integer(value.getScale()));
      if (value.getUnitOfMeasure() != null)
        cbUoM.setSelectedItem(value.getUnitOfMeasure());
    }
  }
  
  /** Offers only the given units (when not null), e.g. the hub units of one unit type. */
  public DlgMeasuredValue(Component parent, MeasuredValue value, IUnitOfMeasure[] uoms, ServerImpl pServer) {
    this(parent, value, pServer);
    if (uoms != null) {
      // Replaces the full unit list with a sorted copy of the given units headed by a null entry;
      // the sort receives a clone, so the caller's array is left as it was.
      cbUoM.setModel(new javax.swing.DefaultComboBoxModel(Utility.add(new IUnitOfMeasure[]{null}, Utility.sort((Object[]) uoms.clone()))));
      // The new model drops the earlier selection, so the value's unit is selected again.
      if (value != null && value.getUnitOfMeasure() != null)
        cbUoM.setSelectedItem(value.getUnitOfMeasure());
    }
  }

  private DlgMeasuredValue(Frame parent, boolean modal, MeasuredValue value, ServerImpl pServer) {
    super(parent, modal);
    this.value = value;
    
    // The server comes from the argument first, then from the value, and otherwise from
    // ServerImpl's default.
    if (pServer != null)
       this.server = pServer;
    else if (value != null)
      this.server = (ServerImpl)value.getServer();
    else
      this.server = ServerImpl.getDefaultServer();
    
    try {
      // If counting fails, UOMCOUNT keeps its previous value, initially 0.
      UOMCOUNT = new UnitOfMeasureFilter(server).getCount();
    }
    catch (Exception ex) {
      EventLog.logException(ex, DlgMeasuredValue.class, "DlgMeasuredValue(Component parent, MeasuredValue value)");
    }
    
    initForm();
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
  }

  /**
   * Returns null for an empty field and throws when the text is not entirely a number, so close
   * can use it as a validation check.
   */
  public MeasuredValue getResult() throws Exception {
    if (tfValue.getText() == null || tfValue.getText().length() == 0)
      return null;

    IUnitOfMeasure uom = (IUnitOfMeasure) cbUoM.getSelectedItem();
    DMeasuredValue dmv = new DMeasuredValue();
    
    // parse the value
    ParsePosition pp = new ParsePosition(0);
    // Parses with the default locale and tracks how far parsing got; for "12.5x" it stops at index
    // 4 of 5, so the check below throws, and text with no leading number stops at 0.
    Number number = NumberFormat.getNumberInstance().parse(tfValue.getText(), pp);
    if (pp.getIndex() != tfValue.getText().length())
      throw new ParseException("The value '"+tfValue.getText()+"' is not a valid number.", pp.getIndex());
    dmv.setValue(new BigDecimal(number.toString()));

    dmv.setScale((cbScale.getSelectedItem() instanceof Number) ? ((Number)cbScale.getSelectedItem()).intValue() : 0);
    dmv.setUnitOfMeasure((uom != null) ? uom.getSymbol() : null);
        
    dmv.getValue().setScale(dmv.getScale());
    return ManagerSupport.createMeasuredValue(dmv, server);
  }

  public boolean showDialog() {
    this.show();
    return rc;
  }

  private void close(boolean rc)
  {
    // A failed parse reports the error and returns without hiding, so the dialog stays open for
    // correction.
    if (rc) {
      try {
        getResult();
      } catch (Exception ex) {
        EventLog.dispatchException(ex, this, "close");
        return;
      }
    }
    this.rc = rc;
    DlgMeasuredValue_windowClosing();
  }

  private void DlgMeasuredValue_windowClosing()
  {
    setVisible(false);
  }

  private Object[] getAllUnitOfMeasures() {
    UnitOfMeasureManager mgr = server.getUnitOfMeasureManager();
    IUnitOfMeasure[] ret = (IUnitOfMeasure[]) Utility.toArray(IUnitOfMeasure.class,mgr.getCachedObjects());
    // The cache is used only when it is non-empty and holds at least UOMCOUNT units; otherwise the
    // full list is fetched, and a failed fetch keeps the cached array.
    if (0 == ret.length || ret.length < UOMCOUNT) {
      try {
        ret = mgr.getAllUnitOfMeasures();
      } catch (Exception ex) {
        EventLog.logException(ex, this, "getAllUnitOfMeasures()");
      }
    }
    return Utility.add(new IUnitOfMeasure[]{null}, Utility.sort(ret));
  }

  private void initForm() {
    cbUoM = new JComboBox(getAllUnitOfMeasures());

    btnOK.setText(I18NUtility.getUILabel(server, "OK", UIConstants.okButtonText));
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        close(true);
      }
    });

    btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        close(false);
      }
    });

    tfValue = new JTextField();
    tfValue.setDocument(new NumberDocument());
    tfValue.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateScale();
      }
      public void removeUpdate(DocumentEvent e) {
        updateScale();
      }
      public void changedUpdate(DocumentEvent e) {
        updateScale();
      }

      // Converts the text back to English separators, e.g. "3,125" to "3.125", which has scale 3;
      // if the selected scale is lower, it is raised, capped at 9, the largest entry in SCALES.
      private void updateScale() {
        try {
          BigDecimal aux = new BigDecimal(MeasuredValueUtility.replaceDecimalSeparator(
                                            tfValue.getText(), 
                                            Locale.getDefault(), 
                                            Locale.ENGLISH));
          int scale = (cbScale.getSelectedItem() instanceof Number) ? ((Number)cbScale.getSelectedItem()).intValue() : 0;
          if (scale < aux.scale())
            cbScale.setSelectedItem(new Integer(Math.min(aux.scale(), 9)));
        } catch (Exception ignore) {
        }
      }
    });

    /* Set alignment matrix */
    GridBagConstraints[][] gbc = new GridBagConstraints[3][2];
    // Three rows of label and field: the labels in column 0 get an 8-pixel gap on the right, and
    // the fields in column 1 take all extra width.
    for (int r = 0; r < gbc.length; r++) {
      for (int c = 0; c < gbc[r].length; c++) {
        gbc[r][c] = new GridBagConstraints();
        gbc[r][c].fill = GridBagConstraints.HORIZONTAL;
        gbc[r][c].gridx = c;
        gbc[r][c].gridy = r;
        if (c == 1) {
          gbc[r][c].weightx = 100;
        }
        else {
          gbc[r][c].insets = new Insets(0, 0, 0, 8);
        }
        gbc[r][c].weighty = 100;
      }
    }
    // Adds 3 pixels above and below the scale combo box.
    gbc[1][1].insets = new Insets(3, 0, 3, 0);

    /* Center Panel */
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new GridBagLayout());

    centerPanel.add(new JLabel(I18NUtility.getUILabel(server, "QUANTITY", UIConstants.QUANTITY)+":"), gbc[0][0]);
    centerPanel.add(tfValue, gbc[0][1]);

    centerPanel.add(new JLabel(I18NUtility.getUILabel(server, "SCALE", UIConstants.SCALE)+":"), gbc[1][0]);
    centerPanel.add(cbScale, gbc[1][1]);

    centerPanel.add(new JLabel(I18NUtility.getUILabel(server, "UOM", UIConstants.UOM)+":"), gbc[2][0]);
    centerPanel.add(cbUoM, gbc[2][1]);

    /* Right Panel */
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(btnOK);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rightPanel.add(btnCancel);
    rightPanel.add(Box.createVerticalGlue());

    JPanel p = new JPanel();
    p.setLayout(new BorderLayout(11, 0));
    p.add(centerPanel, BorderLayout.CENTER);
    p.add(rightPanel, BorderLayout.EAST);
    p.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(p, BorderLayout.CENTER);
    // Enter triggers OK, so it goes through the same validation in close.
    getRootPane().setDefaultButton(btnOK);
    setTitle(I18NUtility.getUILabel(server, "MEASURED_VALUE", UIConstants.MEASURED_VALUE));
    setVisible(false);
    setSize(300,142);

    // Closing the window only hides the dialog and leaves rc as it is.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DlgMeasuredValue_windowClosing();
      }
    });
  }


  /**
   * Handled as a cancel.
   */
  protected void closeDialog() {
    close(false);
  }
}
