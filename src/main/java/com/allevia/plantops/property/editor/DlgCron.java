/*
 * Runs a modal dialog that edits a Quartz cron expression as seven separate fields and lists the
 * next fire times it produces. Each edit rebuilds an expression with generateCronString, checks it
 * through testCronExpression, and shows it in the header label through setCronLabel. The shared
 * cronTrigger holds the last expression that parsed, and the header label, the expression field,
 * the field values and the fire-time list are all read back from it. Callers construct the dialog,
 * call showDialog, and read getObject when it returns true.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Color;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.quartz.CronTrigger;

/**
 * Built on the shared dialog base class; the constructors build the whole form, so it is ready to
 * show as soon as it is created.
 */
class DlgCron extends JBaseDialog {
  /**
   * Upper bound on how many fire times the View tab will compute; a larger count is refused with a
   * warning.
   */
  static final Integer MAX_COUNT = new Integer(1000);
  /**
   * Result of the last close: true from the Done button, false from Cancel or closeDialog;
   * showDialog returns it.
   */
  boolean rc = false;
  /**
   * Last expression accepted by setCronLabel, or "" when the current fields do not form a usable
   * expression; getObject returns it.
   */
  String expression;
  /**
   * Default number of fire times to list, also written back into the count field whenever the
   * typed count is rejected.
   */
  Integer TRIGGER_COUNT = new Integer(10);
  /**
   * Shared parser and state: testCronExpression stores each accepted expression here, and
   * setCronLabel, setCronFieldValues and triggerCountChanged read it back, so it always holds the
   * last expression that parsed.
   */
  CronTrigger cronTrigger = new CronTrigger();
  private ServerImpl server;
  JLabel lCronLabel = new JLabel();
  JLabel lCronExpression = new JLabel();
  JLabel lSeconds = new JLabel();
  JLabel lMinutes = new JLabel();
  JLabel lHours = new JLabel();
  JLabel lDayOfMonth = new JLabel();
  JLabel lMonths = new JLabel();
  JLabel lDayOfWeek = new JLabel();
  JLabel lYears = new JLabel();
  JLabel lTrigger1 = new JLabel();
  JLabel lTrigger2 = new JLabel();
  JTextField edSeconds = new JTextField();
  JTextField edMinutes = new JTextField();
  JTextField edHours = new JTextField();
  JTextField edDayOfMonth = new JTextField();
  JTextField edMonths = new JTextField();
  JTextField edDayOfWeek = new JTextField();
  JTextField edYears = new JTextField();
  JFormattedTextField edTriggerCount =
    new JFormattedTextField(NumberFormat.getNumberInstance());
  DefaultListModel listModel = new DefaultListModel();
  JList triggers = new JList(listModel);
  JTabbedPane tabbedPane = new JTabbedPane();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  /**
   * Display the Dialog centered on the given component
   *
   * @param pComponent A component to display the dialog in.
   * @param pExpression The initial cron expression.
   * @param pServerImpl A server for internationalization.
   */
  DlgCron(final Component pComponent, final String pExpression, final ServerImpl pServerImpl) {
    // A component that is not itself a Frame is resolved to its nearest Frame ancestor to serve as
    // the owner.
    this((pComponent instanceof Frame)
         ? (Frame)pComponent
           : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, pComponent),
           true, pServerImpl);
    // Positioning and loading the value happen only after the private constructor has built the
    // form, so the field listeners already exist when setObject fills the fields.
    setLocationRelativeTo(pComponent);
    setObject(pExpression);
  }

  private DlgCron(final Frame pFrame, final boolean pModal, final ServerImpl pServerImpl) {
    super(pFrame, pModal);
    
    // A null server falls back to the default server so the localized label lookups in initForm
    // always have one.
    if (pServerImpl != null) {
      server = pServerImpl;
    } else {
      server = ServerImpl.getDefaultServer();
    }
    initForm();

    //Make all the labels have the same width
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
                                                         lSeconds, lMinutes, lHours,
                                                         lDayOfMonth, lMonths,
                                                         lDayOfWeek, lYears
      });
  }

  /**
   * Only hides the dialog; rc is left as it was, so closing the window does not itself mark the
   * edit as accepted.
   */
  private void DlgCronEditor_windowClosing() {
    setVisible(false);
  }

  public boolean showDialog() {
    // On a modal dialog show() blocks until the dialog is hidden, so rc already holds the outcome
    // when it is returned.
    show();
    return rc;
  }

  /**
   * Loading a value first clears everything, then parses it with an error box, so a bad initial
   * expression is reported, then refreshes the header and splits the trigger's stored expression
   * back into the seven fields.
   */
  public void setObject(final String newValue) {
    clearFields();
    String expr = newValue;
    if (expr != null) {
      expr = expr.trim();
      if (!expr.equals("")) {
        // On success this stores the expression in cronTrigger, which setCronFieldValues below
        // reads; on failure cronTrigger keeps whatever it held before.
        testCronExpression(expr, true);
      }
    }
    setCronLabel(expr);
    // Each setText here fires the field's document listener, so cronStringChanged runs again for
    // every field as it is filled.
    setCronFieldValues();
  }

  public String getObject() {
    return expression;
  }

  /**
   * Re-checks the expression built from the current fields, showing any error. The dialog closes
   * only if the check passes or every field is empty, so getObject keeps the last accepted
   * expression.
   */
  private void btnOK_actionPerformed() {
    String current = generateCronString(edSeconds.getText(), edMinutes.getText(), edHours.getText(),
                                        edDayOfMonth.getText(), edMonths.getText(), edDayOfWeek.getText(), edYears.getText());
    // With all fields empty the check is skipped; the edits have already run setCronLabel with "",
    // so getObject returns "".
    if (current.equals("") || testCronExpression(current, true)) {
      close(true);
    }
  }

  /**
   * Setting field text to null fires the document listeners too, so the header is recomputed as
   * each field is cleared.
   */
  private void clearFields() {
    lCronExpression.setText(null);
    edSeconds.setText(null);
    edMinutes.setText(null);
    edHours.setText(null);
    edDayOfMonth.setText(null);
    edMonths.setText(null);
    edDayOfWeek.setText(null);
    edYears.setText(null);
    listModel.removeAllElements();
  }

  /**
   * Records the outcome before hiding, because hiding ends the modal show() that showDialog
   * returns from.
   */
  private void close(final boolean rc) {
    this.rc = rc;
    DlgCronEditor_windowClosing();
  }


  /**
   * Called after every keystroke or Enter in any of the seven fields: rebuilds the expression,
   * refreshes the header and expression, then recomputes the fire-time list.
   */
  private void cronStringChanged() {
    String seconds = "";
    String expression = generateCronString(edSeconds.getText(), edMinutes.getText(), edHours.getText(),
                                           edDayOfMonth.getText(), edMonths.getText(), edDayOfWeek.getText(), edYears.getText());

    setCronLabel(expression);
    triggerCountChanged();
  }

  /**
   * Null or blank input gives the default; anything else comes back trimmed.
   */
  private String checkFieldString(final String pField, final String pDef) {
    String result;
    if (pField == null) {
      result = pDef;
    } else {
      result = pField.trim();
      if (result.equals("")) {
        result = pDef;
      }
    }
    return result;
  }

  /**
   * Joins the seven fields in Quartz order, filling blanks with defaults. For example, seconds
   * "30" with all other fields empty gives "30 0 0 ? * * " with a trailing space, because the
   * years field defaults to "".
   */
  public String generateCronString(final String pSeconds, final String pMinutes, final String pHours,
                                   final String pDayOfMonth, final String pMonths, final String pDayOfWeek, final String pYears) {
    final String blank = "";
    final String space = " ";

    //make sure something is entered
    if ((pSeconds + pMinutes
         + pHours + pDayOfMonth
         + pMonths + pDayOfWeek
         + pYears).length() == 0) {
      return blank;
    }

    String seconds = checkFieldString(pSeconds, "0");
    String minutes = checkFieldString(pMinutes, "0");
    String hours = checkFieldString(pHours, "0");
    String dayofmonth = checkFieldString(pDayOfMonth, "?");
    String months = checkFieldString(pMonths, "*");
    String dayofweek = checkFieldString(pDayOfWeek, "?");

    //both day fields unspecified: fire on every day of the week
    if (dayofmonth.equals("?") && dayofweek.equals("?")) {
      dayofweek = "*";
    }
    String years = checkFieldString(pYears, "");

    String cronString = seconds + space + minutes + space + hours + space
                        + dayofmonth + space + months + space + dayofweek + space + years;
    return cronString;
  }

  /**
   * Splits on whitespace into a seven-slot array; fewer tokens leave the later slots null, and the
   * array has no room for an eighth token.
   */
  public String[] parseCronExpression(final String pString) {
    String[] result = new String[7];
    // A null input gives seven nulls, which setCronFieldValues then uses to blank every field.
    if (pString != null) {
      StringTokenizer ST = new StringTokenizer(pString);
      int token_index = 0;
      while (ST.hasMoreTokens()) {
        result[token_index++] = ST.nextToken();
      }
    }
    return result;
  }

  private void setCronFieldValues() {
    // Reads the expression back from cronTrigger rather than from the caller's string, so the
    // fields show the form the trigger stored, and show nothing new if the last parse failed.
    String[] StringFields = parseCronExpression(cronTrigger.getCronExpression());
    try {
      edSeconds.setText(StringFields[0]);
      edMinutes.setText(StringFields[1]);
      edHours.setText(StringFields[2]);
      edDayOfMonth.setText(StringFields[3]);
      edMonths.setText(StringFields[4]);
      edDayOfWeek.setText(StringFields[5]);
      edYears.setText(StringFields[6]);
    } catch (Exception E) {
      // Any failure while filling the fields blanks the header and sets expression to "".
      setCronLabel(null);
    }
  }

  /**
   * Updates the header label and the expression field together, so getObject always matches what
   * the header shows.
   */
  private void setCronLabel(final String cronExpression) {
    if ((cronExpression != null) && (testCronExpression(cronExpression, false))) {
      // The header shows the trigger's stored form of the expression, not the string passed in.
      String expr = cronTrigger.getCronExpression();
      lCronExpression.setText(expr);
      expression = expr;
    } else {
      lCronExpression.setText("");
      expression = "";
    }
  }

  /**
   * Returns true for null without touching cronTrigger. A non-null expression that contains no '?'
   * returns false before any parse, and no error box is shown for it; any other expression is
   * parsed into cronTrigger, replacing its previous expression on success.
   */
  public boolean testCronExpression(final String pExpression, final boolean pShowError) {
    try {
      if (pExpression == null) {
        return true;
      }
      if (pExpression.indexOf('?') < 0) {
        return false;
      } else {
        cronTrigger.setCronExpression(pExpression);
        return true;
      }
    } catch (Throwable E) {
      if (pShowError) {
        JOptionPane.showMessageDialog(
          this,
          E.getMessage(),
          "Error creating Cron Expression",
          JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
  }

  /**
   * Rebuilds the View tab's list from the header expression and the count field; returning early
   * leaves the list empty.
   */
  private void triggerCountChanged() {
    String expression = lCronExpression.getText();
    listModel.removeAllElements();
    int count = 0;
    // An empty count field leaves count at 0, so no fire times are listed and no error is shown.
    String countText = edTriggerCount.getText().trim();
    int index = -1;

    if (countText.length() > 0) {
      // Removes only the first comma and only in text longer than four characters: "1,000" becomes
      // "1000", while "1,0" stays as it is, fails to parse, and resets the field to the default.
      if (((index = countText.indexOf(",")) != -1) && (countText.length() > 4)) {
        countText = countText.substring(0, index) + countText.substring(index + 1);
      }

      try {
        count = Integer.parseInt(countText);
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(
          this, "Invalid Trigger count value entered.",
          "Trigger Count Error",
          JOptionPane.ERROR_MESSAGE);
        edTriggerCount.setText(TRIGGER_COUNT.toString());
        return;
      }
    }

    // Both out-of-range cases reset the field to the default and return with the list empty.
    if (count < 0) {
      JOptionPane.showMessageDialog(
        this, "The Trigger count cannot be negative.",
        "Trigger Count Error",
        JOptionPane.ERROR_MESSAGE);
      edTriggerCount.setValue(TRIGGER_COUNT);
      return;
    } else if (count > MAX_COUNT.intValue()) {
      JOptionPane.showMessageDialog(
        this, "The requested number of Triggers exceeds the maximum of "
          + MAX_COUNT.toString() + ".",
        "Trigger Count Warning",
        JOptionPane.WARNING_MESSAGE);
      edTriggerCount.setValue(TRIGGER_COUNT);
      return;
    }

    // An empty header means the fields did not form an accepted expression, so there is nothing to
    // list.
    if ((expression == null) || (expression.equals(""))
        || (cronTrigger.getCronExpression() == null)) {
      return;
    }
    // Fire times are chained from the current time: each one is computed from the one before it,
    // until count of them are listed.
    Date next_date = new Date();
    int token_index = 0;
    while (token_index < count) {
      next_date = cronTrigger.getFireTimeAfter(next_date);
      if (next_date != null) {
        listModel.addElement(next_date.toLocaleString());
        token_index++;
      } else {
        // A null next time means the schedule has no further firings, so the list can be shorter
        // than count.
        break;
      }
    }
  }
  
  /**
   * Builds the form: localized labels, a listener on every field, the Done and Cancel buttons, and
   * the Edit and View tabs.
   */
  private void initForm() {
    lCronExpression.setOpaque(true);
    lCronExpression.setBackground(Color.white);
    lCronLabel.setText(I18NUtility.getUILabel(server, "EXPRESSION", UIConstants.expression)+":");
    lSeconds.setText(I18NUtility.getUILabel(server, "SECONDS", UIConstants.seconds)+":");
    lMinutes.setText(I18NUtility.getUILabel(server, "MINUTES", UIConstants.minutes)+":");
    lHours.setText(I18NUtility.getUILabel(server, "HOURS", UIConstants.hours)+":");
    lDayOfMonth.setText(I18NUtility.getUILabel(server, "DAY_OF_MONTH", UIConstants.day_of_month)+":");
    lMonths.setText(I18NUtility.getUILabel(server, "MONTHS", UIConstants.months)+":");
    lDayOfWeek.setText(I18NUtility.getUILabel(server, "DAY_OF_WEEK", UIConstants.day_of_week)+":");
    lYears.setText(I18NUtility.getUILabel(server, "YEARS", UIConstants.years)+":");
    lTrigger1.setText(I18NUtility.getUILabel(server, "SHOW_NEXT", UIConstants.show_next));
    lTrigger2.setText(I18NUtility.getUILabel(server, "TRIGGERS", UIConstants.triggers)+".");
    edTriggerCount.setValue(TRIGGER_COUNT);

    // Each edit field reacts both to document changes and to Enter, and both paths run
    // cronStringChanged, so the header and list follow every keystroke.
    edSeconds.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edSeconds.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    edMinutes.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edMinutes.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });

    edHours.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edHours.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    edDayOfMonth.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edDayOfMonth.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    edMonths.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edMonths.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    edDayOfWeek.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edDayOfWeek.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    edYears.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void removeUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }

      public void changedUpdate(final DocumentEvent pEvent) {
        cronStringChanged();
      }
    });
    edYears.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        cronStringChanged();
      }
    });
    // On focus loss the count field commits valid text or reverts to its last value; typed keys
    // are handled separately by the key listener below.
    edTriggerCount.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    edTriggerCount.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent pKeyEvent) {}

      // Recounting on key release means the list and the range checks run after each keystroke,
      // not only on commit.
      public void keyReleased(KeyEvent pEvent) {
        triggerCountChanged();
      }

      public void keyTyped(KeyEvent pKeyEvent) {}
    });

    btnOK.setText(I18NUtility.getUILabel(server, "DONE", UIConstants.doneButtonText));
    // Done validates through btnOK_actionPerformed before closing with rc true.
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        btnOK_actionPerformed();
      }
    });
    btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
    // Cancel closes with rc false; expression is left as the last edit set it.
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent pEvent) {
        close(false);
      }
    });
    JPanel northPanel = new JPanel();
    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
    northPanel.add(lCronLabel);
    northPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    northPanel.add(lCronExpression);

    JPanel secondsPanel = new JPanel();
    secondsPanel.setLayout(new BoxLayout(secondsPanel, BoxLayout.X_AXIS));
    secondsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    secondsPanel.add(lSeconds);
    secondsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    secondsPanel.add(edSeconds);
    secondsPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel minutesPanel = new JPanel();
    minutesPanel.setLayout(new BoxLayout(minutesPanel, BoxLayout.X_AXIS));
    minutesPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    minutesPanel.add(lMinutes);
    minutesPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    minutesPanel.add(edMinutes);
    minutesPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel hoursPanel = new JPanel();
    hoursPanel.setLayout(new BoxLayout(hoursPanel, BoxLayout.X_AXIS));
    hoursPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    hoursPanel.add(lHours);
    hoursPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    hoursPanel.add(edHours);
    hoursPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel domPanel = new JPanel();
    domPanel.setLayout(new BoxLayout(domPanel, BoxLayout.X_AXIS));
    domPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    domPanel.add(lDayOfMonth);
    domPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    domPanel.add(edDayOfMonth);
    domPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel monthsPanel = new JPanel();
    monthsPanel.setLayout(new BoxLayout(monthsPanel, BoxLayout.X_AXIS));
    monthsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    monthsPanel.add(lMonths);
    monthsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    monthsPanel.add(edMonths);
    monthsPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel dowPanel = new JPanel();
    dowPanel.setLayout(new BoxLayout(dowPanel, BoxLayout.X_AXIS));
    dowPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    dowPanel.add(lDayOfWeek);
    dowPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    dowPanel.add(edDayOfWeek);
    dowPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel yearsPanel = new JPanel();
    yearsPanel.setLayout(new BoxLayout(yearsPanel, BoxLayout.X_AXIS));
    yearsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    yearsPanel.add(lYears);
    yearsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    yearsPanel.add(edYears);
    yearsPanel.add(Box.createRigidArea(new Dimension(8, 0)));

    JPanel editTopPanel = new JPanel();
    editTopPanel.setLayout(new BoxLayout(editTopPanel, BoxLayout.Y_AXIS));
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(secondsPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(minutesPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(hoursPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(domPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(monthsPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(dowPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));
    editTopPanel.add(yearsPanel);
    editTopPanel.add(Box.createRigidArea(new Dimension(0, 11)));

    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout(0, 11));
    JPanel triggerPanel = new JPanel();
    triggerPanel.setLayout(new BoxLayout(triggerPanel, BoxLayout.X_AXIS));
    triggerPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    triggerPanel.add(lTrigger1);
    triggerPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    triggerPanel.add(edTriggerCount);
    triggerPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    triggerPanel.add(lTrigger2);
    triggerPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    southPanel.add(triggerPanel, BorderLayout.SOUTH);

    JPanel triggersPanel = new JPanel();
    triggersPanel.setLayout(new BorderLayout(0, 11));
    triggersPanel.add(southPanel, BorderLayout.NORTH);
    triggersPanel.add(new JScrollPane(triggers), BorderLayout.CENTER);

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout(0, 11));
    topPanel.add(northPanel, BorderLayout.NORTH);
    topPanel.add(tabbedPane, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    buttonPanel.add(btnOK);
    buttonPanel.add(btnCancel);

    // The Edit tab holds the seven fields and the View tab holds the count field and the fire-time
    // list.
    tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    tabbedPane.addTab(I18NUtility.getUILabel(server, "EDIT", "Edit"), new JScrollPane(editTopPanel));
    tabbedPane.addTab(I18NUtility.getUILabel(server, "VIEW", "View"), triggersPanel);

    JPanel masterPanel = new JPanel();
    masterPanel.setLayout(new BorderLayout(0, 11));
    masterPanel.add(topPanel, BorderLayout.CENTER);
    masterPanel.add(buttonPanel, BorderLayout.SOUTH);
    masterPanel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(masterPanel, BorderLayout.CENTER);
    // Enter in a field that has no handler of its own triggers Done.
    getRootPane().setDefaultButton(btnOK);

    setTitle(I18NUtility.getUILabel(server, "CRON_EXPRESSION_EDITOR",
      UIConstants.cron_expression_editor));
    setVisible(false);
    setSize(225, 385);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(final WindowEvent pEvent) {
        DlgCronEditor_windowClosing();
      }
    });
  }
  /**
   * Closing through the dialog base class is treated the same as Cancel.
   */
  protected void closeDialog() {
    close(false);
  }
}
