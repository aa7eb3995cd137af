/*
 * Shows a font picker dialog and returns the chosen Font, or null on cancel. The static showDialog
 * builds the form and wires one SelectedFontUpdater to the family list, the size list, the size
 * field and the two style boxes. It then loads the editor's current font into those controls. Each
 * control change goes through updateSelectedFont, which rebuilds a Font from the family, size and
 * style and stores it in the font field. The preview area shows that font until OK or Cancel hides
 * the dialog.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.PercentLayout;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog to select a font.
 */
public class DlgFontChooser extends JBaseDialog
{
  /**
   * These sizes fill the size list as strings, so updateDisplay can select a row only when the
   * font's size is in this table; a 15-point font shows "15" in the size field but leaves no row
   * selected.
   */
  private static int[] defaultFontSizes    = new int[] { 3, 5, 8, 9, 10, 11,
      12, 13, 14, 16, 18, 24, 36, 48, 72, 110 };

  //Sample text shown in the preview area
  private final static String sampleText="Abcde...";
  
  private JPanel      fontPanel;
  private JTextField fontField;
  private JList      fontList;
  private JPanel      fontSizePanel;
  private JTextField fontSizeField;
  private JList      fontSizeList;
  private JCheckBox  boldCheck;
  private JCheckBox  italicCheck;
  private JTextArea        previewPanel;

  /**
   * Supplies both the starting font and the server used for the localized labels, so it must be
   * set before initForm runs.
   */
  FontPropertyEditor fontEditor;

  /**
   * Pops up dialog for editing fonts.  Returns null if the user hit cancel.
   */
  public static Font showDialog(Component parent, FontPropertyEditor fontEditor, String title, Font initialValue) {

    // Uses the parent itself when it is a Frame, otherwise the nearest Frame above it; with no
    // such ancestor the owner is null.
    DlgFontChooser dlg = new DlgFontChooser((Frame)(
                                                    parent instanceof Frame 
                                                    ? parent
                                                    : SwingUtilities.getAncestorOfClass(Frame.class, parent)
                                                    ),
                                            true);
    dlg.setTitle(title);
    dlg.fontEditor = fontEditor;
    // The order matters: initForm creates the components, installListeners attaches the updater,
    // and updateDisplay runs last so its selection changes pass through the listeners and fill in
    // the font field.
    dlg.initForm();
    dlg.installListeners();
    dlg.updateDisplay();
    dlg.setLocationRelativeTo(parent);
    dlg.setVisible(true);

    // rc is set by close before the dialog is hidden, so Cancel or closeDialog gives null here and
    // OK gives the last font built by updateSelectedFont.
    return dlg.rc ? dlg.getValue() : null;
  }

  protected void installListeners() {
    SelectedFontUpdater updater = new SelectedFontUpdater();
    fontList.addListSelectionListener(updater);
    fontSizeList.addListSelectionListener(updater);
    fontSizeField.getDocument().addDocumentListener(updater);
    boldCheck.addActionListener(updater);
    italicCheck.addActionListener(updater);
  }

  protected PropertyChangeListener createPropertyChangeListener() {
    return new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        updateDisplay();
      }
    };
  }


  /**
   * Updates the display from the editor's current value.
   */
  private void updateDisplay() {
    // Reads the editor's value, not the dialog's own font field; when it is null the controls stay
    // unselected and the font field stays null until the user changes a control.
    Font font = (Font) fontEditor.getValue();
    if (font != null) {
      previewPanel.setFont(font);
      
      // The family row is selected only when the font's name is one of the listed family names; a
      // selection change fires valueChanged at once, which fills fontField and rebuilds the font.
      fontList.setSelectedValue(font.getName(), true);
      fontSizeField.setText(String.valueOf(font.getSize()));
      fontSizeList.setSelectedValue(String.valueOf(font.getSize()), true);

      boldCheck.setSelected(font.isBold());
      italicCheck.setSelected(font.isItalic());

    }
  }

  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  boolean rc=false;

  DlgFontChooser(Frame parent, boolean modal)
  {
    super(parent,modal);
  }

  private void close(boolean rc)
  {
    this.rc = rc;
    DlgFontChooser_windowClosing();
  }
  
  private void DlgFontChooser_windowClosing()
  {
    setVisible(false);
  }

  /**
   * Written only through setValue in updateSelectedFont and returned by showDialog when the user
   * confirms.
   */
  Font font;

  private Font getValue() { return font; }
  private void setValue(Font font) { this.font = font; }

  private void initForm() {

  	//Get the localized strings for the fonts
	  ServerImpl server = this.fontEditor.getServer();
  
  	String sFont = I18NUtility.getUILabel(server, "FONT", UIConstants.FONT) + ":";
	String sStyle = I18NUtility.getUILabel(server, "STYLE", UIConstants.STYLE) + ":";
	String sStyleBold = I18NUtility.getUILabel(server, "STYLE_BOLD", UIConstants.STYLE_BOLD);
	String sStyleItalic = I18NUtility.getUILabel(server, "STYLE_ITALIC", UIConstants.STYLE_ITALIC);
	String sSize = I18NUtility.getUILabel(server, "SIZE", UIConstants.SIZE) + ":";

  	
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
    
    //Font field
    fontPanel = new JPanel(new PercentLayout(1, 2));
    JLabel fontLabel = new JLabel(sFont); ;
    fontPanel.add(fontLabel);
    fontField = new JTextField(25);
    fontPanel.add(fontField);
    // Read-only, because it only mirrors the family selected in the list.
    fontField.setEditable(false);
    fontList = new JList();
    fontPanel.add(new JScrollPane(fontList), "*");
    fontLabel.setLabelFor(fontList);
    fontList.setVisibleRowCount(7);
    fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontList.setListData( fonts );



    //Style/font size field
    fontSizePanel = new JPanel(new PercentLayout(1, 2));
    JLabel styleLabel;
    fontSizePanel.add(styleLabel = new JLabel(sStyle));
    fontSizePanel.add(this.boldCheck = new JCheckBox(sStyleBold));
    fontSizePanel.add(this.italicCheck = new JCheckBox(sStyleItalic));

    JLabel sizeLabel;
    fontSizePanel.add(sizeLabel = new JLabel(sSize));
    fontSizePanel.add(fontSizeField = new JTextField());
    // Read-only, so a size comes from the list or from updateDisplay; updateSelectedFont still
    // ignores text that does not parse.
    fontSizeField.setEditable(false);
    sizeLabel.setLabelFor(fontSizeField);
    fontSizeList = new JList();
    fontSizePanel.add(new JScrollPane(fontSizeList), "*");
    // Converted to strings because updateDisplay and valueChanged match and copy list entries as
    // strings.
    String[] fontSizes = new String[defaultFontSizes.length];
    for (int i = 0, c = fontSizes.length; i < c; i++) {
      fontSizes[i] = String.valueOf(defaultFontSizes[i]);
    }
    fontSizeList.setListData(fontSizes);
    fontSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fontSizeList.setVisibleRowCount(2);

    //Layout the dialog

    setLayout(LookAndFeelTweaks.createBorderLayout());

    /* Bottom Panel */
    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    bottomPanel.add(btnOK);
    bottomPanel.add(btnCancel);

    /* Top Panel */
    JPanel topPanel = new JPanel();
    topPanel.setLayout(LookAndFeelTweaks.createHorizontalPercentLayout());
    topPanel.add(this.fontPanel, "*");
    topPanel.add(this.fontSizePanel);

    //Preview area
    this.previewPanel = new JTextArea();
    previewPanel.setPreferredSize(new Dimension(100, 40));

    previewPanel.setText(sampleText);

    JScrollPane previewArea;
    previewArea = new JScrollPane(previewPanel);

    JPanel center = new JPanel();
    center.setLayout( new BoxLayout(center, BoxLayout.Y_AXIS ));
    center.add (topPanel);
    center.add(Box.createRigidArea(new Dimension(0, 11)));
    center.add(previewArea );
    
    JPanel p = new JPanel(new BorderLayout());
    p.add( BorderLayout.NORTH, center );
    p.add( BorderLayout.SOUTH, bottomPanel );
    p.setBorder(UIConstants.dialogBorder);
    
    add(BorderLayout.CENTER, p);
    setSize(250,300);
    
  }
  
  /**
   * One listener serves every control: list selections rebuild the font at once, while document
   * edits and checkbox clicks defer the rebuild to a later event.
   */
  private class SelectedFontUpdater implements ListSelectionListener,
      DocumentListener, ActionListener {
    public void valueChanged(ListSelectionEvent e) {
      if (fontList == e.getSource() && fontList.getSelectedValue() != null) {
        fontField.setText((String) fontList.getSelectedValue());
      }
      if (fontSizeList == e.getSource()
          && fontSizeList.getSelectedValue() != null) {
        // Setting this text fires the document listener, which queues a second rebuild; that
        // rebuild gives an equal font, so the stored value and the preview stay as they are.
        fontSizeField.setText((String) fontSizeList.getSelectedValue());
      }

      updateSelectedFont();
    }

    public void changedUpdate(DocumentEvent e) {
      updateLater();
    }

    public void insertUpdate(DocumentEvent e) {
      updateLater();
    }

    public void removeUpdate(DocumentEvent e) {
      updateLater();
    }

    public void actionPerformed(ActionEvent e) {
      updateLater();
    }

    void updateLater() {
      // Deferring lets the current event finish first, so a setText that removes and then inserts
      // text is read once, in its final form.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateSelectedFont();
        }
      });
    }
  }

  private void updateSelectedFont() {

    // fill map
    Map map = new HashMap();

    Font font     = getValue();
    // With no font yet and no selection, the result falls back to SansSerif at 11 points.
    String family = (font==null) ? "SansSerif" : font.getName();
    int    size   = (font==null) ? 11 : font.getSize();


    if (fontList.getSelectedIndex() >= 0)
      family = (String) fontList.getSelectedValue();
    // Blank or non-numeric text keeps the size from the previous font or the default.
    if (this.fontSizeField.getText().trim().length() > 0) {
      try {
        size = Integer.parseInt(fontSizeField.getText().trim());
      } catch (Exception ignored) {
      }
    }

    // For example, "Serif" chosen, "14" in the field and Bold ticked give SIZE 14.0, FAMILY Serif
    // and WEIGHT_BOLD, which Font.getFont turns into a 14-point bold Serif font.
    map.put(TextAttribute.SIZE, new Float(size));
    map.put(TextAttribute.FAMILY, family);
    if (boldCheck.isSelected())
      map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    if (italicCheck.isSelected())
      map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);

    Font newFont = Font.getFont(map);
    
    // An unchanged font is neither stored again nor reapplied to the preview.
    if(!newFont.equals(font)) {
      setValue(newFont);
      this.previewPanel.setFont(newFont);
    }
  }


  protected void closeDialog() {
    close(false);
  }
  
  public static void main(String[] args) {
    DlgFontChooser.showDialog( null, new FontPropertyEditor(), "Font....", null );
  }
}
