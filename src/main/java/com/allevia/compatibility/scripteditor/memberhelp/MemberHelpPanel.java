/*
 * Swing editor for member-help settings: a popup on/off flag, a popup delay, and the known classes
 * with their prefix or postfix names. The constructor builds the form and calls populate, which
 * copies the settings from MemberHelp and the classes from KnownClassHelper into the panel's own
 * lists and snapshots each class's names. Class additions and deletions stay in classList until
 * apply hands them back. Name edits go straight onto the KnownClass objects, which is why
 * revertNames restores the snapshot on cancel. showDialog wraps the panel in a dialog whose OK
 * runs apply and whose Cancel or Escape runs revertNames.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listeners drive the enabled state: picking a class fills the name list and unlocks
 * name editing, and picking a name unlocks its Delete button.
 */
public class MemberHelpPanel extends JPanel {

    JCheckBox enablePmi;

    JTextField popupDelay;

    JList listClasses;

    /**
     * Holds classList in sorted order; displayClassList rebuilds it after each change to
     * classList.
     */
    DefaultListModel classModel;

    /**
     * Working list of known classes. addClass and deleteClass edit it, and only apply passes it to
     * KnownClassHelper.
     */
    ArrayList classList = new ArrayList();

    /**
     * Parallel to savedNames: entry i of savedNames is the names array the class at entry i held
     * when populate read it.
     */
    ArrayList savedClasses = new ArrayList();

    ArrayList savedNames = new ArrayList();

    JTextField newClassName;

    JList listNames;

    DefaultListModel nameModel;

    /**
     * Sorted copy of the selected class's names, rebuilt by classSelected to fill nameModel.
     */
    ArrayList nameList = new ArrayList();

    JTextField newVariableName;

    JRadioButton isPrefix, isPostfix;

    JButton btnAddClass, btnDeleteClass, btnAddName, btnDeleteName;

    public MemberHelpPanel(){
        setLayout(new BorderLayout());
        setupSize(this,new Dimension(700,550));

        // Settings panel
        JPanel settings = new JPanel();
        // Null layout: this panel and the management panels below place components with setBounds,
        // so setupSize pins their sizes.
        settings.setLayout(null);
        setupSize(settings,new Dimension(700,80));
        Border border;
        border = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(border,"Settings",TitledBorder.LEFT,TitledBorder.TOP);
        settings.setBorder(border);

        enablePmi = new JCheckBox("Member Help Enabled");
        enablePmi.setBounds(15+8,15,175,25);
        settings.add(enablePmi);

        popupDelay = new JTextField("");
        popupDelay.setBounds(10,40,40,25);
        popupDelay.setHorizontalAlignment(JTextField.CENTER);
        settings.add(popupDelay);
        JLabel label = new JLabel("Popup Delay in milliseconds (minimum 50 ms)");
        label.setForeground(Color.black);
        label.setBounds(55,40,300,25);
        label.setPreferredSize(new Dimension(300,25));
        settings.add(label);

        JButton btnReset = new JButton("Reset");
        btnReset.setToolTipText("Resets the known classes and their names");
        btnReset.setBounds(615,15,80,25);
        settings.add(btnReset);
        // Reset acts on KnownClassHelper at once, without waiting for OK.
        btnReset.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                reset();
            }
        });

        add(settings,BorderLayout.NORTH);

        // Main panel
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        setupSize(main, new Dimension(700,470));

        // Right hand panel, right of main
        JPanel righthand = new JPanel();
        righthand.setLayout(new BorderLayout());
        setupSize(righthand,new Dimension(300,468));

        // Class management sub panel
        JPanel classMgt = new JPanel();
        classMgt.setLayout(null);
        setupSize(classMgt,new Dimension(298,104));
        border = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(border,"Class Management",TitledBorder.LEFT,TitledBorder.TOP);
        classMgt.setBorder(border);

        btnAddClass = new JButton("Add");
        btnAddClass.setBounds(10,25,80,25);
        classMgt.add(btnAddClass);
        btnAddClass.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                addClass();
            }
        });

        btnDeleteClass = new JButton("Delete");
        // Disabled until a class is selected; classSelected switches it on and off.
        btnDeleteClass.setEnabled(false);
        btnDeleteClass.setBounds(10,60,80,25);
        classMgt.add(btnDeleteClass);
        btnDeleteClass.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                deleteClass();
            }
        });

        newClassName = new JTextField("");
        newClassName.setBounds(90,25,200,25);
        classMgt.add(newClassName);
        // Pressing Enter in the class field adds the class, just like the Add button.
        newClassName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                addClass();
            }
        });
        righthand.add(classMgt,BorderLayout.NORTH);

        JPanel nameMgt = new JPanel();
        nameMgt.setLayout(null);
        setupSize(nameMgt,new Dimension(298,362));
        border = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(border,"Name Management",TitledBorder.LEFT,TitledBorder.TOP);
        nameMgt.setBorder(border);

        nameModel = new DefaultListModel();
        listNames = new JList(nameModel);
        listNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        listNames.setBorder(border);
        listNames.setBounds(10,20,280,210);
        nameMgt.add(listNames);
        // Each selection change re-decides whether the name Delete button is usable.
        listNames.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent lse){
                nameSelected();
            }
        });

        btnAddName = new JButton("Add");
        // Name controls start disabled because no class is selected yet.
        btnAddName.setEnabled(false);
        btnAddName.setBounds(10,240,80,25);
        nameMgt.add(btnAddName);
        btnAddName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                addName();
            }
        });

        btnDeleteName = new JButton("Delete");
        btnDeleteName.setEnabled(false);
        btnDeleteName.setBounds(10,240+85,80,25);
        nameMgt.add(btnDeleteName);
        btnDeleteName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                deleteName();
            }
        });

        newVariableName = new JTextField("");
        newVariableName.setEnabled(false);
        newVariableName.setBounds(90,240,200,25);
        nameMgt.add(newVariableName);
        newVariableName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                addName();
            }
        });

        isPrefix = new JRadioButton("Name is Prefix");
        isPrefix.setBounds(90,270,200,25);
        nameMgt.add(isPrefix);
        isPostfix = new JRadioButton("Name is Postfix");
        isPostfix.setBounds(90,270+25,200,25);
        nameMgt.add(isPostfix);
        // Grouping makes the two radio buttons exclusive, and prefix is the default for new names.
        ButtonGroup bg = new ButtonGroup();
        bg.add(isPrefix);
        bg.add(isPostfix);
        isPrefix.setSelected(true);

        righthand.add(nameMgt,BorderLayout.CENTER);

        main.add(righthand,BorderLayout.EAST);

        // Left hand panel - the class list
        classModel = new DefaultListModel();
        listClasses = new JList(classModel);
        listClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        listClasses.setBorder(border);
        JScrollPane scroller = new JScrollPane(listClasses);
        border = BorderFactory.createEtchedBorder();
        border = BorderFactory.createTitledBorder(border,"Classes",TitledBorder.LEFT,TitledBorder.TOP);
        scroller.setBorder(border);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        listClasses.addListSelectionListener(new ListSelectionListener(){
           public void valueChanged(ListSelectionEvent lse){
               classSelected();
           }
        });
        main.add(scroller,BorderLayout.CENTER);

        add(main,BorderLayout.CENTER);
        // Must come last, because populate touches the buttons and text fields created above.
        populate();
    }

    private void reset(){
        // Passes null to KnownClassHelper.setKnownClasses, then reloads from it. The rebuilt class
        // list has no selection, so classSelected clears the name area.
        KnownClassHelper.setKnownClasses(null);
        populate();
        classSelected();
    }


    private void populate(){
        enablePmi.setSelected(MemberHelp.getPopupEnabled());
        popupDelay.setText(String.valueOf(MemberHelp.getPopupDelay()));

        KnownClass[] kc = KnownClassHelper.getKnownClasses();
        classList.clear();
        for (int i=0;i<kc.length;i++){
            classList.add(kc[i]);
            savedClasses.add(kc[i]);
            // Stores each class's names array as read now; revertNames writes it back if the
            // dialog is cancelled.
            savedNames.add(kc[i].getKnownNames());
        }
        displayClassList();
        // No class is selected after loading, so class deletion and every name control are
        // switched off.
        btnDeleteClass.setEnabled(false);
        btnDeleteName.setEnabled(false);
        newVariableName.setEnabled(false);
        btnAddName.setEnabled(false);
    }

    /**
     * Puts back the names each loaded class held when it was loaded into this panel.
     */
    private void revertNames(){
        // Only name lists are restored. Classes added in the panel are not in savedClasses, and
        // they and any deletions disappear with classList, which only apply hands on.
        for (int i=0;i<savedClasses.size();i++){
            KnownClass kc = (KnownClass)savedClasses.get(i);
            kc.setKnownNames((KnownName[])savedNames.get(i));
        }
    }

    private void displayClassList(){
        // Clearing the model drops the selection. classList is then sorted by fully qualified
        // name, so the view stays alphabetical after each add.
        classModel.removeAllElements();
        Collections.sort(classList, new KnownClassComparator());
        for (int i=0;i<classList.size();i++){
            classModel.addElement(classList.get(i));
        }
    }

    private void addClass(){
        String cls = newClassName.getText();
        if (cls != null){
            try {
                // findClass resolves the trimmed text to a Class and throws ClassNotFoundException
                // when it cannot; the catch below handles that.
                Class c = KnownClassHelper.findClass(cls.trim());
                KnownClass kc = new KnownClass(c);
                // contains uses KnownClass.equals, so a second wrapper for the same Class counts
                // as a duplicate.
                if (classList.contains(kc) == false){
                    classList.add(kc);
                    displayClassList();
                    // Selecting the new class fires classSelected through the list listener. That
                    // enables the name field before focus moves to it.
                    listClasses.setSelectedValue(kc, true);
                    newClassName.setText("");
                    newVariableName.requestFocus();
                }
                else {
                    JOptionPane.showMessageDialog(this,"Can't add a duplicate class");
                    newClassName.requestFocus();
                }
            }
            catch (ClassNotFoundException cnfe){
                JOptionPane.showMessageDialog(this,"Can't find a class named: "+cls.trim());
                newClassName.requestFocus();
            }
        }

    }

    private void deleteClass(){
        Object selectedClass = listClasses.getSelectedValue();
        if (selectedClass != null){
            // Removed from the working list only; KnownClassHelper sees the change when apply
            // runs.
            classList.remove(selectedClass);
            classModel.removeElement(selectedClass);
            classSelected(); // Cause things to disable too
        }
    }

    private void addName(){
        String name = newVariableName.getText();
        if ((name != null)&&(name.trim().length() > 0)){
            try {
                // The Add button and the name field are enabled only while a class is selected, so
                // a class is expected here. Any exception is reported by the catch below.
                KnownClass selectedClass = (KnownClass) listClasses.getSelectedValue();
                int position = KnownName.NAME_IS_PREFIX;
                if (isPostfix.isSelected())
                    position = KnownName.NAME_IS_POSTFIX;
                KnownName kn = new KnownName(name.trim(), position);
                // The class must be set before the conflict check. conflicts skips names whose
                // class equals this one, so names already on the selected class are not reported,
                // and addKnownName quietly drops an exact duplicate there.
                kn.setKnownClass(selectedClass);
                ArrayList conflict = findConflictingNames(kn);
                if (conflict.size() == 0){
                    selectedClass.addKnownName(kn);
                    classSelected();
                }
                else {
                    String conflictMsg = "The name '" + name.trim() + "' conflicts with ";
                    int newLine = 0;
                    // With conflicts A, B and C the message reads 'A'; 'B';  and 'C', then a line
                    // break (one follows every third entry), then ' and cannot be added!'.
                    for (int i = 0; i < conflict.size(); i++) {
                        if (i > 0) {
                            conflictMsg += "; ";
                            if (i == (conflict.size() - 1)) conflictMsg += " and ";
                        }
                        KnownName cn = (KnownName) conflict.get(i);
                        conflictMsg += "'" + cn.toString() + "'";
                        // 3 per line
                        newLine++;
                        if (newLine == 3) {
                            conflictMsg += "\n";
                            newLine = 0;
                        }
                    }
                    conflictMsg += " and cannot be added!";
                    JOptionPane.showMessageDialog(this, conflictMsg);
                }
            }
            catch(Exception e){
                JOptionPane.showMessageDialog(this, "Internal Error (Exception) : "+e.toString());
            }

        }
        else {
            JOptionPane.showMessageDialog(this,"Invalid name: "+name);
            newVariableName.requestFocus();
        }
    }

    /**
     * Checks every name of every class in the working list, including classes added but not yet
     * applied. It collects each name whose conflicts test against the candidate is true.
     */
    private ArrayList findConflictingNames(KnownName name){
        ArrayList result = new ArrayList();
        KnownClass kc;

        for (int i=0;i<classList.size();i++){
            kc = (KnownClass)classList.get(i);
            KnownName[] kn = kc.getKnownNames();
            for (int j=0;j<kn.length;j++){
                if (kn[j].conflicts(name))
                    result.add(kn[j]);
            }
        }

        return result;
    }

    private void deleteName(){
        Object selectedName = listNames.getSelectedValue();
        if (selectedName != null){
            if (selectedName instanceof KnownName){
                KnownName kn = (KnownName)selectedName;
                // The owning class comes from the name's back-reference, not from the class list's
                // selection.
                KnownClass kc = kn.getKnownClass();
                if (kc != null){
                    kc.removeKnownName(kn);
                    classSelected(); // cause the UI to be updated.
                }
                else {
                    JOptionPane.showMessageDialog(this,"Internal error - bad KnownName");
                }
            }
        }
    }

    /**
     * Delete is enabled only while a KnownName is selected.
     */
    private void nameSelected(){
        Object selectedName = listNames.getSelectedValue();
        if (selectedName != null){
            if (selectedName instanceof KnownName){
                btnDeleteName.setEnabled(true);
            }
            else btnDeleteName.setEnabled(false);
        }
        else {
            btnDeleteName.setEnabled(false);
        }
    }

    /**
     * Called after every add, delete and reset to rebuild the name list from the selected class.
     * It also clears the name text field.
     */
    private void classSelected(){
        Object selectedClass = listClasses.getSelectedValue();
        nameModel.removeAllElements();
        nameList.clear();
        newVariableName.setText("");

        if (selectedClass != null){
            if (selectedClass instanceof KnownClass){
                KnownClass kc = (KnownClass)selectedClass;
                KnownName[] kn = kc.getKnownNames();
                for (int i=0;i<kn.length;i++){
                    nameList.add(kn[i]);
                }
                // Names are shown sorted by their text, whatever their position.
                Collections.sort(nameList, new KnownNameComparator());
                for (int i=0;i<nameList.size();i++){
                    nameModel.addElement(nameList.get(i));
                }
                // Set the buttons to enabled
                btnDeleteClass.setEnabled(true);
                btnAddName.setEnabled(true);
                btnDeleteName.setEnabled(false);
                newVariableName.setEnabled(true);
            }
            else {
                // Something weird
                btnDeleteClass.setEnabled(false);
                btnAddName.setEnabled(false);
                newVariableName.setEnabled(false);
                btnDeleteName.setEnabled(false);
            }
        }
        else {
            // Set the buttons to disabled
            btnDeleteClass.setEnabled(false);
            btnAddName.setEnabled(false);
            newVariableName.setEnabled(false);
            btnDeleteName.setEnabled(false);
        }
    }

    public boolean apply(){
        boolean result = true;
        // The enabled flag is stored even if the delay is then rejected.
        MemberHelp.setPopupEnabled(enablePmi.isSelected());
        try {
            // The delay must parse as an int and be at least 50: 49 is rejected and 50 accepted.
            // Any failure leaves result false, so the dialog stays open.
            int delay = Integer.parseInt(popupDelay.getText());
            if (delay < 50){
                result = false;
                JOptionPane.showMessageDialog(this, "Delay too small - minimum is 50ms");
                popupDelay.requestFocus();
            }
            else {
                MemberHelp.setPopupDelay(delay);
            }
        }
        catch(NumberFormatException nfe){
            result = false;
            JOptionPane.showMessageDialog(this, "Invalid delay time");
            popupDelay.requestFocus();
        }

        if (result){
            // Classes are handed on only when every setting passed.
            KnownClass[] kc = new KnownClass[classList.size()];
            classList.toArray(kc);
            KnownClassHelper.setKnownClasses(kc);
        }

        return result;
    }

    private void setupSize(JComponent comp, Dimension size){
        // Pinning preferred, minimum and maximum sizes keeps layouts from stretching or squeezing
        // the fixed-bounds panels.
        comp.setPreferredSize(size);
        comp.setMaximumSize(size);
        comp.setMinimumSize(size);
        comp.setSize(size);
    }

    public static void showDialog(Frame parent){
        // The two-argument JDialog constructor makes a modeless dialog, so showDialog returns as
        // soon as the dialog is shown.
        JDialog diag = new JDialog(parent, "Member Help Configuration");
        final MemberHelpPanel p = new MemberHelpPanel();
        Dimension dim = new Dimension(715,615);
        diag.getContentPane().setLayout(new BorderLayout());
        diag.getContentPane().add(p, BorderLayout.CENTER);
        diag.setSize(dim);
        diag.setResizable(false);
        diag.setLocationRelativeTo(parent);

        final JButton okButton = new JButton();
        okButton.setText(UIConstants.okButtonText);
        okButton.setMnemonic(UIConstants.okButtonMnemonic);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The dialog closes only when apply accepts every setting.
                if (p.apply()){
                    diag.setVisible(false);
                    diag.dispose();
                }
            }
        });
        final JButton cancelButton = new JButton();
        cancelButton.setText(UIConstants.cancelButtonText);
        cancelButton.setMnemonic(UIConstants.cancelButtonMnemonic);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel undoes name edits made on the KnownClass objects. Class list changes need
                // no undo because apply never ran.
                p.revertNames();
                diag.setVisible(false);
                diag.dispose();
            }
        });

        JComponent[] comps = { okButton, cancelButton };
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(comps);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        Dimension preferredSize = new Dimension(710, 35);
        buttonPanel.setPreferredSize(preferredSize);
        buttonPanel.setMaximumSize(preferredSize);
        buttonPanel.setMinimumSize(preferredSize);
        buttonPanel.setSize(preferredSize);

        diag.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        diag.getRootPane().setDefaultButton(okButton);
        diag.pack();
        diag.setVisible(true);
        // pack sizes the dialog to its preferred sizes; setting dim again restores the fixed size.
        diag.setSize(dim);
        // Escape is handled the same way as the Cancel button.
        ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                p.revertNames();
                diag.setVisible(false);
                diag.dispose();
            }
        };

        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        diag.getRootPane().registerKeyboardAction(cancelAction, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Opens a frame with a Configure button that shows the dialog. Closing the frame ends the JVM.
     */
    public static void main(String[] args){
      final JFrame frame = new JFrame();
      JPanel p = new JPanel();
      p.setLayout(null);
      Dimension dim = new Dimension(710,35);
      p.setPreferredSize(dim);
      p.setMaximumSize(dim);
      p.setMinimumSize(dim);
      p.setSize(dim);

      JButton b = new JButton("Configure");
      b.setBounds(5,5,80,25);
      p.add(b);
      b.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae){
            showDialog(frame);
        }
      });
      frame.getContentPane().add(p, BorderLayout.NORTH);
      frame.addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent we){
          frame.dispose();
          System.exit(0);
        }
      });
      frame.pack();
      frame.setVisible(true);
      frame.setSize(800,700);
    }

    /**
     * Orders classes by fully qualified name, e.g. java.lang.String before java.util.List. Any
     * other type throws IllegalArgumentException.
     */
    private class KnownClassComparator implements  Comparator {
        public int compare(Object o1, Object o2){
            int result = 0;
            if ((o1 instanceof KnownClass)&&(o2 instanceof KnownClass)){
                KnownClass kc1 = (KnownClass)o1;
                KnownClass kc2 = (KnownClass)o2;
                String s1 = kc1.getKnownClass().getName();
                String s2 = kc2.getKnownClass().getName();
                result = s1.compareTo(s2);
            }
            else throw new IllegalArgumentException("Bad types");
            return result;
        }

        public boolean equals(Object obj){
            return obj.equals(this);
        }
    }

    /**
     * Orders names by their text with String.compareTo, so uppercase letters sort before
     * lowercase. Any other type throws IllegalArgumentException.
     */
    private class KnownNameComparator implements  Comparator {
        public int compare(Object o1, Object o2){
            int result = 0;
            if ((o1 instanceof KnownName) && (o2 instanceof KnownName)){
                KnownName kc1 = (KnownName)o1;
                KnownName kc2 = (KnownName)o2;
                String s1 = kc1.getName();
                String s2 = kc2.getName();
                result = s1.compareTo(s2);
            }
            else throw new IllegalArgumentException("Bad types");
            return result;
        }

        public boolean equals(Object obj){
            return obj.equals(this);
        }
    }

}
