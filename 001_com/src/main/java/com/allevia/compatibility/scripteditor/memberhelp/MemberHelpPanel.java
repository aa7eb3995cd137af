/*
 * Provides a Swing panel, and a dialog around it, for editing the popup settings of MemberHelp and
 * the list of KnownClass entries, each with prefix or postfix KnownName entries. The constructor
 * builds the widgets and calls populate, which reads settings and classes from MemberHelp and
 * KnownClassHelper and then merges in classes and names stored through the static preference
 * object. Each edit changes classList or a KnownClass, then updates the static map
 * addedClassAndName, and for some names also classAndNameFromCache, which is saved at once. apply
 * validates the delay and hands classList back to KnownClassHelper, and the dialog's OK button
 * then saves addedClassAndName and copies it into classAndNameFromCache.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

import com.allevia.core.utility.Preference;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with a settings strip on top, the sorted class list in the middle, and class and name
 * controls on the right; list selections drive which buttons are enabled.
 */
public class MemberHelpPanel extends JPanel
{
    /**
     * Builds every widget and listener before calling populate, because populate and the methods
     * it reaches read and enable the fields assigned here.
     */
    public MemberHelpPanel()
    {
        super();
        setLayout(new BorderLayout());
        setupSize(this, new Dimension(700, 550));

        //
        // NORTH - Membership Popup Settings
        //
        JPanel northPmiPanel = new JPanel();
        // With a null layout each child must be positioned by setBounds, so the numbers below are
        // the only thing placing them.
        northPmiPanel.setLayout(null);
        setupSize(northPmiPanel, new Dimension(700, 80));
        northPmiPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Settings", TitledBorder.LEFT, TitledBorder.TOP));

        enablePmi = new JCheckBox("Member Help Enabled");
        enablePmi.setBounds(23, 15, 175, 25);
        northPmiPanel.add(enablePmi);

        // Left empty here; populate fills it from MemberHelp.getPopupDelay.
        popupDelay = new JTextField("");
        popupDelay.setBounds(10, 40, 40, 25);
        popupDelay.setHorizontalAlignment(SwingConstants.CENTER);
        northPmiPanel.add(popupDelay);

        JLabel label = new JLabel("Popup Delay in milliseconds (minimum 50 ms)");
        label.setForeground(Color.black);
        label.setBounds(55, 40, 300, 25);
        label.setPreferredSize(new Dimension(300, 25));
        northPmiPanel.add(label);

        JButton btnReset = new JButton("Reset");
        btnReset.setToolTipText("Resets the known classes and their names");
        btnReset.setBounds(615, 15, 80, 25);
        northPmiPanel.add(btnReset);
        // Reset discards stored classes and names immediately, without waiting for OK.
        btnReset.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                reset();
            }
        });

        add(northPmiPanel, BorderLayout.NORTH);
        // END NORTH AREA

        //
        // CENTER & EAST - Class/Variables Panel
        //
        JPanel centerPmiPanel = new JPanel();
        centerPmiPanel.setLayout(new BorderLayout());
        setupSize(centerPmiPanel, new Dimension(700, 470));

        JPanel eastPmiPanel = new JPanel();
        eastPmiPanel.setLayout(new BorderLayout());
        setupSize(eastPmiPanel, new Dimension(300, 468));

        JPanel classPanel = new JPanel();
        // Absolute layout, like the settings strip; the class buttons and field rely on the bounds
        // given below.
        classPanel.setLayout(null);
        setupSize(classPanel, new Dimension(298, 104));
        classPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Class Management", TitledBorder.LEFT, TitledBorder.TOP));

        btnAddClass = new JButton("Add");
        btnAddClass.setBounds(10, 25, 80, 25);
        classPanel.add(btnAddClass);
        btnAddClass.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                addClass();
            }
        });

        btnDeleteClass = new JButton("Delete");
        // Stays disabled until classSelected sees a KnownClass selected.
        btnDeleteClass.setEnabled(false);
        btnDeleteClass.setBounds(10, 60, 80, 25);
        classPanel.add(btnDeleteClass);
        btnDeleteClass.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteClass();
            }
        });

        newClassName = new JTextField("");
        newClassName.setBounds(90, 25, 200, 25);
        classPanel.add(newClassName);
        // Pressing Enter in the class field adds the class just as the Add button does.
        newClassName.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                addClass();
            }
        });
        eastPmiPanel.add(classPanel, BorderLayout.NORTH);

        JPanel varPanel = new JPanel();
        // Absolute layout; the name list, buttons, field and radio buttons are placed by fixed
        // bounds inside the 298 by 362 panel.
        varPanel.setLayout(null);
        setupSize(varPanel, new Dimension(298, 362));
        varPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Name Management", TitledBorder.LEFT, TitledBorder.TOP));

        nameModel = new DefaultListModel();
        listNames = new JList(nameModel);
        listNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        listNames.setBorder(border);
        listNames.setBounds(10, 20, 280, 210);
        varPanel.add(listNames);
        // Each selection change re-evaluates whether Delete for names may be enabled.
        listNames.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e)
            {
                nameSelected();
            }
        });

        btnAddName = new JButton("Add");
        // The name controls start disabled and are switched on by classSelected once a class is
        // chosen.
        btnAddName.setEnabled(false);
        btnAddName.setBounds(10, 240, 80, 25);
        varPanel.add(btnAddName);
        btnAddName.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                addName();
            }
        });

        btnDeleteName = new JButton("Delete");
        btnDeleteName.setEnabled(false);
        btnDeleteName.setBounds(10, 325, 80, 25);
        varPanel.add(btnDeleteName);
        btnDeleteName.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteName();
            }
        });

        newVariableName = new JTextField("");
        newVariableName.setEnabled(false);
        newVariableName.setBounds(90, 240, 200, 25);
        varPanel.add(newVariableName);
        // Enter in the name field runs addName, the same path as the Add button.
        newVariableName.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                addName();
            }
        });

        isPrefix = new JRadioButton("Name is Prefix");
        isPrefix.setBounds(90, 270, 200, 25);
        varPanel.add(isPrefix);

        isPostfix = new JRadioButton("Name is Postfix");
        isPostfix.setBounds(90, 295, 200, 25);
        varPanel.add(isPostfix);

        // The group makes prefix and postfix mutually exclusive; prefix is the starting choice,
        // and loadAddedClassFromCacheFile sets it back to prefix.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(isPrefix);
        buttonGroup.add(isPostfix);
        isPrefix.setSelected(true);

        eastPmiPanel.add(varPanel, BorderLayout.CENTER);
        centerPmiPanel.add(eastPmiPanel, BorderLayout.EAST);

        classModel = new DefaultListModel();
        listClasses = new JList(classModel);
        listClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Reuses the same lowered bevel border instance that the name list has.
        listClasses.setBorder(border);
        JScrollPane spClasses = new JScrollPane(listClasses);
        spClasses.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Classes", TitledBorder.LEFT, TitledBorder.TOP));
        spClasses.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Selecting a class rebuilds the name list and switches the class and name buttons on or
        // off.
        listClasses.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e)
            {
                classSelected();
            }
        });

        centerPmiPanel.add(spClasses, BorderLayout.CENTER);

        // Everything is placed before populate runs, since populate reads and changes these
        // widgets.
        add(centerPmiPanel, BorderLayout.CENTER);
        // END CENTER and EAST AREAS

        // Load all data from the KnownClassHelper
        populate();
    }

	/**
	 * Empties both static maps and saves the empty addedClassAndName through preference, then
	 * passes null to KnownClassHelper.setKnownClasses so the following populate rebuilds classList
	 * from whatever the helper now returns. classSelected afterwards clears the name list to match
	 * the new selection state.
	 */
	private void reset()
	{
		addedClassAndName.clear();
		classAndNameFromCache.clear();
		preference.save(addedClassAndName);
		
		KnownClassHelper.setKnownClasses(null);

		populate();
		classSelected();
	}

    /**
     * Loads the popup settings into the top controls, rebuilds classList from KnownClassHelper,
     * appends the default classes, shows the list, then merges stored classes and names. Ends with
     * all class and name action buttons disabled, since no class is selected yet.
     */
    private void populate()
    {
        enablePmi.setSelected(MemberHelp.getPopupEnabled());
        popupDelay.setText(String.valueOf(MemberHelp.getPopupDelay()));

        KnownClass[] knownClasses = KnownClassHelper.getKnownClasses();
        KnownClass[] defaultKnownClasses = KnownClassHelper.getDefaultKnownClasses();

		// classList is cleared so repeated calls, such as from reset, do not duplicate classes;
		// defaultKnownClassList below is appended to without clearing.
		classList.clear();
        for (int i = 0; i < knownClasses.length; i++)
            classList.add(knownClasses[i]);

        // defaultKnownClassList is later consulted to decide whether a class with no names stays
        // in the maps and whether a new name is written through updateAddedNameInFile.
        for(int j=0; j<defaultKnownClasses.length; j++)
        {
        	defaultKnownClassList.add(defaultKnownClasses[j]);
        }
        
        displayClassList();
        
        // Must run after classList is filled, because loading adds a stored class only when
        // classList does not already contain it.
        loadAddedClassFromCacheFile();
        
        btnDeleteClass.setEnabled(false);
        btnDeleteName.setEnabled(false);
        newVariableName.setEnabled(false);
        btnAddName.setEnabled(false);
    }

    /**
     * Sorts classList in place with KnownClassComparator and rebuilds classModel from it, so the
     * list view and classList share one order.
     */
    private void displayClassList()
    {
        classModel.removeAllElements();
        Collections.sort(classList, new KnownClassComparator());
        for (int i = 0; i < classList.size(); i++)
            classModel.addElement(classList.get(i));
    }

    /**
     * Resolves the trimmed text to a Class through KnownClassHelper.findClass, wraps it in a
     * KnownClass and adds it to classList unless an equal KnownClass is already there. A class
     * that cannot be found or is already present produces a message and leaves the field focused
     * for correction.
     */
    private void addClass()
    {
        String className = newClassName.getText();
        if (className != null)
        {
            try
            {
                Class clazz = KnownClassHelper.findClass(className.trim());
                KnownClass knownClass = new KnownClass(clazz);
                // The duplicate check relies on KnownClass.equals through ArrayList.contains.
                if (!classList.contains(knownClass))
                {
                    classList.add(knownClass);
                    displayClassList();
                    // Selecting the new entry fires classSelected, which enables the name controls
                    // so focus can move to the name field.
                    listClasses.setSelectedValue(knownClass, true);
                    newClassName.setText("");
                    newVariableName.requestFocus();
                    
                    // A newly added class is recorded in addedClassAndName with a null name list
                    // until names are added.
                    updateAddedClassInCache(knownClass, OPERATION_ADD);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "Can't add a duplicate class");
                    newClassName.requestFocus();
                }
            }
            catch (ClassNotFoundException cnfe)
            {
                // Catches the lookup failure from findClass; the class list and maps stay
                // unchanged.
                JOptionPane.showMessageDialog(this, "Can't find a class named: " + className.trim());
                newClassName.requestFocus();
            }
        }
    }

    /**
     * Removes the selected class from classList and from the visible model, then calls
     * classSelected to refresh the name list and button states for the new selection, and drops
     * the class key from addedClassAndName. classAndNameFromCache is not touched here.
     */
    private void deleteClass()
    {
        Object selected = listClasses.getSelectedValue();
        if (selected != null)
        {
            classList.remove(selected);
            classModel.removeElement(selected);
            // classSelected reads the selection again after the element is gone and clears or
            // rebuilds the names to match.
            classSelected();
            
            updateAddedClassInCache((KnownClass)selected, OPERATION_DELETE);
        }
    }

    /**
     * Builds a KnownName from the trimmed text, the prefix or postfix choice and the selected
     * class, checks it against every name of every class in classList, and adds it only when none
     * conflicts. Any exception raised on the way is reported in a dialog instead of reaching the
     * event thread.
     */
    private void addName()
    {
        String name = newVariableName.getText();
        if (name != null && name.trim().length() > 0)
        {
        	try
        	{
                KnownClass knownClass = (KnownClass)listClasses.getSelectedValue();
                // 1 = prefix, 2 = postfix
                int type = 1;
                // Position code 1 means prefix and 2 means postfix; the same number is stored
                // after the dash in the saved name strings.
                if (isPostfix.isSelected()) type = 2;
                KnownName knownName = new KnownName(name.trim(), type);
                knownName.setKnownClass(knownClass);

                // The check covers all classes in classList, including the selected one, using
                // KnownName.conflicts.
                ArrayList conflicts = findConflictingNames(knownName);
                if (conflicts.size() == 0)
                {
                    knownClass.addKnownName(knownName);
                    classSelected();
                    
					updateAddedNameInCache(knownName, OPERATION_ADD);
                    // The name is also written through updateAddedNameInFile, which saves at once,
                    // when its class already has a key in classAndNameFromCache or is one of the
                    // default classes.
                    if(isKnownClassExistsInMap(classAndNameFromCache, knownClass.toString())  || defaultKnownClassList.contains(knownClass)) 
						updateAddedNameInFile(knownName, OPERATION_ADD);
                }
                else
                {
                    // Example with four conflicts A, B, C and D: the text becomes 'A'; 'B'; 'C'
                    // then a line break, then ";  and 'D'", because a new line starts after every
                    // third name and " and " is added before the last.
                    String msg = "The name '" + name.trim() + "' conflicts with ";
                    int count = 0;
                    for (int i = 0; i < conflicts.size(); i++)
                    {
                        if (i > 0)
                        {
                            msg += "; ";
                            if (i == conflicts.size() - 1) msg += " and ";
                        }
                        KnownName conflict = (KnownName)conflicts.get(i);
                        msg += "'" + conflict.toString() + "'";
                        count += 1;
                        if (count == 3) 
                        {
                            msg += "\n";
                            count = 0;
                        }
                    }
                    JOptionPane.showMessageDialog(this, msg + " and cannot be added!");
                }
        	}
        	catch(Exception ex)
			{
        		// Reports the exception text; the selected class and both maps stay as they were
        		// unless the failure came after addKnownName.
        		JOptionPane.showMessageDialog(this, "Internal Error (Exception) : " + ex.toString());
			}
        }
        else
        {
            // Reached when the trimmed text is empty, for example a field holding only spaces.
            JOptionPane.showMessageDialog(this, "Invalid name: " + name);
            newVariableName.requestFocus();
        }
    }

    /**
     * Returns every existing KnownName in classList for which conflicts(knownName) is true; the
     * list is empty, never null, when nothing clashes.
     */
    private ArrayList findConflictingNames(KnownName knownName)
    {
        ArrayList result = new ArrayList();
        for (int i = 0; i < classList.size(); i++)
        {
            KnownClass knownClass = (KnownClass)classList.get(i);
            KnownName[] knownNames = knownClass.getKnownNames();

            for (int j = 0; j < knownNames.length; j++)
            {
                if (knownNames[j].conflicts(knownName))
                    result.add(knownNames[j]);
            }
        }
        return result;
    }

    /**
     * Removes the selected KnownName from the class it records, refreshes the display and drops
     * the matching "name-position" entry from addedClassAndName. A name without a class shows an
     * internal error and nothing changes.
     */
    private void deleteName()
    {
        Object selected = listNames.getSelectedValue();
        if (selected != null && selected instanceof KnownName)
        {
            KnownName knownName = (KnownName)selected;
            KnownClass knownClass = knownName.getKnownClass();
            if (knownClass != null)
            {
                knownClass.removeKnownName(knownName);
                classSelected();
                
				updateAddedNameInCache(knownName, OPERATION_DELETE);
				// Unlike addName, only a class already keyed in classAndNameFromCache triggers
				// updateAddedNameInFile here; being a default class is not enough.
				if (isKnownClassExistsInMap(classAndNameFromCache, knownClass.toString())) 
				{
					updateAddedNameInFile(knownName, OPERATION_DELETE);
				}
            }
            else
                JOptionPane.showMessageDialog(this, "Internal error - bad KnownName");
        }
    }

    /**
     * Delete for names is enabled only while a KnownName is selected.
     */
    private void nameSelected()
    {
        Object selected = listNames.getSelectedValue();
        if (selected != null && selected instanceof KnownName)
            btnDeleteName.setEnabled(true);
        else
            btnDeleteName.setEnabled(false);
    }

    /**
     * Rebuilds the name list for the selected class, sorted by name, and sets the class and name
     * buttons: with a class selected, Delete class, Add name and the name field are enabled; with
     * none, all four controls are disabled. Delete name always starts disabled because the rebuilt
     * list has no selection.
     */
    private void classSelected()
    {
        Object selected = listClasses.getSelectedValue();
        // Clearing the model also clears the name selection, so a stale name can never stay
        // selected across classes.
        nameModel.removeAllElements();
        nameList.clear();
        newVariableName.setText("");

        if (selected != null && selected instanceof KnownClass)
        {
            KnownClass knownClass = (KnownClass)selected;
            KnownName[] knownNames = knownClass.getKnownNames();

            for (int i = 0; i < knownNames.length; i++)
                nameList.add(knownNames[i]);

            // The sort uses the name text only, so prefix and postfix forms of one name sit next
            // to each other.
            Collections.sort(nameList, new KnownNameComparator());

            for (int i = 0; i < nameList.size(); i++)
                nameModel.addElement(nameList.get(i));

            btnDeleteClass.setEnabled(true);
            btnAddName.setEnabled(true);
            btnDeleteName.setEnabled(false);
            newVariableName.setEnabled(true);
        }
        else
        {
            btnDeleteClass.setEnabled(false);
            btnAddName.setEnabled(false);
            newVariableName.setEnabled(false);
            btnDeleteName.setEnabled(false);
        }
    }

    /**
     * Writes the enabled flag and, if valid, the delay to MemberHelp, and only when the delay is
     * valid gives the current classList to KnownClassHelper. Returns false to keep the dialog
     * open.
     */
    public boolean apply()
    {
        boolean result = true;
        // The enabled flag is applied before the delay is checked, so it takes effect even when
        // apply returns false.
        MemberHelp.setPopupEnabled(enablePmi.isSelected());
        try
        {
            int millis = Integer.parseInt(popupDelay.getText());
            // Example: "30" is rejected, "50" is accepted, and text such as "abc" or an empty
            // field fails parsing and is caught below.
            if (millis < 50)
            {
                result = false;
                JOptionPane.showMessageDialog(this, "Delay too small - minimum is 50ms");
                popupDelay.requestFocus();
            }
            else
                MemberHelp.setPopupDelay(millis);
        }
        catch (NumberFormatException nfe)
        {
            result = false;
            JOptionPane.showMessageDialog(this, "Invalid delay time");
            popupDelay.requestFocus();
        }
        
        // The class list is handed over only after validation; names added to a KnownClass were
        // already attached to that object when they were added.
        if (result)
        {
        	// Copies classList into an array sized to match, because setKnownClasses takes an
        	// array.
        	KnownClass[] temp = new KnownClass[classList.size()];
        	classList.toArray(temp);
            KnownClassHelper.setKnownClasses(temp);
        }
         
        return result;
    }
	
    /**
     * Sets preferred, maximum, minimum and current size to one value so that layout managers and
     * null layouts both give the component exactly that size.
     */
    private void setupSize(JComponent comp, Dimension size)
    {
        comp.setPreferredSize(size);
        comp.setMaximumSize(size);
        comp.setMinimumSize(size);
        comp.setSize(size);
    }

    /**
     * Opens the panel in a fixed-size dialog with OK and Cancel and returns right after showing
     * it.
     */
    public static void showDialog(Frame parent)
    {
        // This JDialog constructor makes a non-modal dialog, so setVisible below does not block
        // and the code after it runs immediately.
        final JDialog dialog = new JDialog(parent, "Member Help Configuration");
        final MemberHelpPanel memberHelp = new MemberHelpPanel();

        Dimension dialogSize = new Dimension(715, 615);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(memberHelp, BorderLayout.CENTER);
        dialog.setSize(dialogSize);
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(parent);

        //OK Button
        JButton okButton = new JButton();
        okButton.setText(UIConstants.okButtonText);
        okButton.setMnemonic(UIConstants.okButtonMnemonic);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The dialog stays open when apply fails so the user can correct the delay.
                if (memberHelp.apply())
                {
                    // Close Dialog
                    dialog.setVisible(false);
                    dialog.dispose();
                    
                    // Save to cache
                    preference.save(addedClassAndName);
                    // After saving, classAndNameFromCache receives the same keys and list
                    // references as addedClassAndName, since putAll copies entries and not the
                    // lists.
                    classAndNameFromCache.clear();
                    classAndNameFromCache.putAll(addedClassAndName);
                }
            }
        });

        //Cancel Button
        JButton cancelButton = new JButton();
        cancelButton.setText(UIConstants.cancelButtonText);
        cancelButton.setMnemonic(UIConstants.cancelButtonMnemonic);
        cancelButton.addActionListener(new ActionListener() 
        {
            // Cancel only closes; it neither saves addedClassAndName nor reverts it, and any
            // updateAddedNameInFile calls made while editing have already saved
            // classAndNameFromCache.
            public void actionPerformed(ActionEvent event)
            {
                // close dialog
                dialog.setVisible(false);
                dialog.dispose();
            }
        });

        //Set equal button sizes
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]
        {
            okButton, cancelButton
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        Dimension buttonPanelSize = new Dimension(710, 35);
        buttonPanel.setPreferredSize(buttonPanelSize);
        buttonPanel.setMaximumSize(buttonPanelSize);
        buttonPanel.setMinimumSize(buttonPanelSize);
        buttonPanel.setSize(buttonPanelSize);

        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        // pack computes a layout, and setSize after showing restores the fixed 715 by 615 size
        // that pack may have changed.
        dialog.pack();
        dialog.setVisible(true);
        dialog.setSize(dialogSize);
        
        // Setup ESCAPE key to close the dialog
        ActionListener closeAction = new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                // close dialog
                dialog.setVisible(false);
                dialog.dispose();
            }
        };
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape closes the dialog the same way Cancel does, from anywhere in the focused window.
        dialog.getRootPane().registerKeyboardAction(closeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    /**
     * @param knownClass, op
     * Update cache with the operations
     */
    private void updateAddedClassInCache(KnownClass knownClass, String op)
    {
    	// Works on the class name from KnownClass.toString, the same key form used by the name
    	// methods and the loader.
    	String className = knownClass.toString();
    	// Adding puts the class with a null list only when the key is absent, so an existing name
    	// list is never overwritten.
    	if(op.equals(OPERATION_ADD))
    	{
    		if(!addedClassAndName.isEmpty()) 
    		{
    			if(!isKnownClassExistsInMap(addedClassAndName, className)) 
        			addedClassAndName.put(className, null);
    		}
    		else
    			addedClassAndName.put(className, null);
    	}
    	else
    	{
    		// Deleting removes the key and its whole name list.
    		if(!addedClassAndName.isEmpty() && isKnownClassExistsInMap(addedClassAndName, className)) 
            	{
            		addedClassAndName.remove(className);
            	}
    	}
    }
    
    /**
     * @param knownName
     * Update cache with the operations
     */
    private void updateAddedNameInCache(KnownName knownName, String op)
    {
    	// Keeps addedClassAndName in step with one name change, storing each name as
    	// "name-position", for example "count-1" for a prefix named count.
    	KnownClass knownClass = knownName.getKnownClass();
    	String className = knownClass.toString();
    	
    	String conflictedName = knownName.getName();
    	int isPrefixOrPostFix = knownName.getPosition();
    	
    	ArrayList<String> nameList = new ArrayList<String>();
        
            // For a class still in classList the key is made to exist, with a null list if new, so
            // the add branch below always finds it.
            if(classList.contains(knownClass)) 
            {
            	if(isKnownClassExistsInMap(addedClassAndName, className))
            		nameList = addedClassAndName.get(className);          
            	else
            		addedClassAndName.put(className, null);
            }
            else
            {
            	// For a class no longer in classList the list is taken as stored and may be null.
            	nameList = addedClassAndName.get(className);	
            }
    	
		// On add the entry is appended only if not already present; a null list is replaced by a
		// new one holding just this entry, and the list is put back under the class key.
		if(op.equals(OPERATION_ADD))
		{		
			if(isKnownClassExistsInMap(addedClassAndName, className)) 
			{
				if(nameList != null)
				{	
					if(!nameList.contains(conflictedName + "-"+ isPrefixOrPostFix )) 
						nameList.add(conflictedName + "-" + isPrefixOrPostFix);
				}
				else //case if the class has empty list
				{
					nameList = new ArrayList<String>();
					nameList.add(conflictedName + "-"+ isPrefixOrPostFix);
				}
			
				addedClassAndName.put(className, nameList); 
			}
		}
		else
		{
			// On delete the matching entry is removed and the list put back under the same key.
			if(nameList.contains(conflictedName+ "-"+ isPrefixOrPostFix))
			{
				removeKnownNameFromList(nameList, conflictedName+ "-"+ isPrefixOrPostFix);
				addedClassAndName.put(className, nameList);
			}
			// A default class whose list becomes empty is dropped from the map; a non-default
			// class keeps its key with an empty list.
			if(nameList.isEmpty() && defaultKnownClassList.contains(knownClass)) 
				addedClassAndName.remove(className);
		}
    }
    
    /**
     * @param knownName
     * Update the cache file with the op.
     */
    private void updateAddedNameInFile(KnownName knownName, String op)
    {
    	// Applies one name change to classAndNameFromCache with the same "name-position" format
    	// and always ends by saving that map through preference.
    	KnownClass knownClass = knownName.getKnownClass();
    	ArrayList<String> nameList = new ArrayList<String>();
    	
    	String className = knownClass.toString();
    	String conflictedName = knownName.getName();
    	int isPrefixOrPostFix = knownName.getPosition();
    	
    	if(op.equals(OPERATION_ADD))
    	{
    		// An existing list is extended without duplicates; a null list is replaced by a new
    		// list holding only this entry.
    		if(isKnownClassExistsInMap(classAndNameFromCache, className))
    		{
    			nameList = classAndNameFromCache.get(className); 
    			
    			if(nameList != null)
    			{	
    				if(!nameList.contains(conflictedName + "-"+ isPrefixOrPostFix ))
    					nameList.add(conflictedName + "-" + isPrefixOrPostFix);
    			}
    			else //case if the class has empty list
    			{
    				nameList = new ArrayList<String>();
    				nameList.add(conflictedName + "-"+ isPrefixOrPostFix);
    			}	
    		}
    		else
    		{
    			// A class not yet in the map gets a fresh list with this single entry, which the
    			// put below stores.
    			nameList.add(conflictedName + "-"+ isPrefixOrPostFix);
    			classAndNameFromCache.put(className, null);
    		}
    		// The list is put back for both branches, so the map always ends with the class key
    		// mapped to a non-null list after an add.
    		classAndNameFromCache.put(className, nameList);  
    	}	
    	else
    	{
    		// When the class has no key, nameList stays the new empty list, so the removal below
    		// only affects a key that is absent anyway.
    		if(isKnownClassExistsInMap(classAndNameFromCache, className))
    		{
    			nameList = classAndNameFromCache.get(className);
    			removeKnownNameFromList(nameList, conflictedName + "-"+ isPrefixOrPostFix);
    		}
    		// Same rule as the in-memory map: an emptied default class loses its key, others keep
    		// an empty list.
    		if(nameList.isEmpty() && defaultKnownClassList.contains(knownClass)) 
    			classAndNameFromCache.remove(className);	
    	}
    	 
    	// Saves after every call, so each added or deleted name reaches preference before OK or
    	// Cancel.
    	preference.save(classAndNameFromCache);
    }
    
    /**
     * @return boolean
     */
    private boolean isKnownClassExistsInMap(HashMap<String, ArrayList<String>> map, String knownClass)
    {
    	// Scans the keys with equals, giving the same answer as containsKey for non-null class
    	// names.
    	Set<String> keys = map.keySet();
    	for (String key: keys)
    	{
    		if(key.equals(knownClass)) return true;
    	}
    	
    	return false;
    }
    
    /**
     * @param nameList, conflictedName
     */
    private void removeKnownNameFromList(ArrayList<String> nameList, String conflictedName)
    {
    	// Compares entries with equals against the full "name-position" string and removes a match
    	// by index.
    	for (int i=0; i<nameList.size(); i++)
    	{
    		if(nameList.get(i).equals(conflictedName)) 
    			nameList.remove(i);
    	}
    }
    
    /**
     * Load data from Cached File
     */
    private void loadAddedClassFromCacheFile()
    {
    	// Reads the stored map from preference, re-creates each stored class and name in
    	// classList, and drops stored names that now conflict.
    	if(preference != null && preference.load() != null)
    	{
    		// The loaded map replaces the static addedClassAndName object, so later edits act on
    		// the loaded data.
    		addedClassAndName = (HashMap) preference.load();
    		
    		// Each key is a class name as produced by KnownClass.toString and is resolved again
    		// with findClass.
    		for (String className: addedClassAndName.keySet())
            {
            	try 
            	{
            		Class aClass = KnownClassHelper.findClass(className.trim());
            		KnownClass knownClass = new KnownClass(aClass);
            		
            		// A stored class missing from classList is added, and the list is passed to
            		// KnownClassHelper and redisplayed at once, before OK.
            		if(!classList.contains(knownClass)) 
            		{
            			classList.add(knownClass);
            			
            			KnownClass[] temp = new KnownClass[classList.size()];
                		classList.toArray(temp);
                		KnownClassHelper.setKnownClasses(temp);
                		displayClassList();
            		}
            		
            		//add conflicted name to the class
            		if(addedClassAndName.get(className)!=null)
            		{
            			// Walks the stored "name-position" strings with an iterator so a
            			// conflicting entry can be removed while iterating.
            			Iterator iterator = addedClassAndName.get(className).iterator();
            			while (iterator.hasNext())
	           	        {	
            				String conflictedNameAndIsPrefixOrPostfix = (String) iterator.next();
            				// Example: "count-2" splits into "count" and "2", giving a postfix
            				// name count.
            				String[] strArray = conflictedNameAndIsPrefixOrPostfix.split("-");
            				
            				if(classList.contains(knownClass)) 
            				{
            					knownClass = (KnownClass) classList.get(classList.indexOf(knownClass));
            					
            					// 1 = prefix, 2 = postfix
            					int type = 1;
            					// Any position text other than "2" is read as prefix.
            					if(strArray[1].equals(String.valueOf(2)))
            						type = 2;
            					
            					KnownName knownName = new KnownName(strArray[0].trim(), type);
                                knownName.setKnownClass(knownClass);

                                // Conflicts are checked against every class in classList, as in
                                // addName, before the stored name is attached.
                                ArrayList conflicts = findConflictingNames(knownName);
                                // A name the class already holds is not a conflict with itself;
                                // addKnownName skips it.
                                KnownName[] existingNames = knownClass.getKnownNames();
                                for (int i = 0; i < existingNames.length; i++)
                                {
                                    if (existingNames[i].equals(knownName))
                                        conflicts.remove(existingNames[i]);
                                }
                                if (conflicts.size() == 0)
                                {
                                    knownClass.addKnownName(knownName);
                                    classSelected();
                                }
                                else
                                {
                                    // Built the same way as in addName: names joined with "; ", "
                                    // and " before the last, and a line break after every third.
                                    String msg = "The name '" + knownName.toString() + "' from cache file conflicts with ";
                                    int count = 0;
                                    for (int i = 0; i < conflicts.size(); i++)
                                    {
                                        if (i > 0)
                                        {
                                            msg += "; ";
                                            if (i == conflicts.size() - 1) msg += " and ";
                                        }
                                        KnownName conflict = (KnownName)conflicts.get(i);
                                        msg += "'" + conflict.toString() + "'";
                                        count += 1;
                                        if (count == 3) 
                                        {
                                            msg += "\n";
                                            count = 0;
                                        }
                                    }
                                    JOptionPane.showMessageDialog(this, msg + " and cannot be added! And the name will be deleted in cache file.");
                                    //remove this name to update the cache file 
                                    iterator.remove();
                                    // The entry is removed from the list under iteration and the
                                    // whole map is saved, so the conflicting name is gone from
                                    // preference too.
                                    preference.save(addedClassAndName);
                                }
            				}
            				
            				// Restores the prefix choice after each stored name.
            				isPrefix.setSelected(true);
	           	        }
                    }   		
            	}
            	catch (ClassNotFoundException cnfe)
                {
					// A class that cannot be resolved is reported and skipped; its key stays in
					// addedClassAndName.
					JOptionPane.showMessageDialog(this, "Can't find a class named: " + className.trim() + ". This class named is got from cache file, please check if the cache file is broken");
	                newClassName.requestFocus();
                } 		
            }
            
            // Redisplays after all keys are handled, since classList may have grown during the
            // loop.
            displayClassList();
            // classAndNameFromCache is refreshed from preference after any removals above were
            // saved.
            classAndNameFromCache = (HashMap) preference.load();
    	}
    }
    
    /**
     * Stand-alone launcher: a frame with one Configure button that opens the dialog; closing the
     * frame ends the JVM.
     */
    public static void main(String args[])
    {
        final JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        panel.setLayout(null);
        Dimension size = new Dimension(710, 35);
        panel.setPreferredSize(size);
        panel.setMaximumSize(size);
        panel.setMinimumSize(size);
        panel.setSize(size);
        JButton button = new JButton("Configure");
        button.setBounds(5, 5, 80, 25);
        panel.add(button);
        button.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                showDialog(frame);
            }
        });
        frame.getContentPane().add(panel, BorderLayout.NORTH);

        // Closing the window disposes the frame and exits with status 0.
        frame.addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e)
            {
                frame.dispose();
                System.exit(0);
            }
        });

        // As with the dialog, setSize after pack and setVisible gives the frame a fixed 800 by 700
        // size.
        frame.pack();
        frame.setVisible(true);
        frame.setSize(800, 700);
    }

    /**
     * Orders KnownClass entries by the name from getKnownClass().getName(); any other argument
     * type raises IllegalArgumentException.
     */
    private class KnownClassComparator implements Comparator
    {
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            if (o1 instanceof KnownClass && o2 instanceof KnownClass)
            {
                String o1Name = ((KnownClass)o1).getKnownClass().getName();
                String o2Name = ((KnownClass)o2).getKnownClass().getName();
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                result = o1Name.compareTo(o2Name);
            }
            else
                throw new IllegalArgumentException("Bad types");
            return result;
        }

        /**
         * @see java.util.Comparator#equals(java.lang.Object)
         */
        public boolean equals(Object object)
        {
            return object.equals(this);
        }
    }

    /**
     * Orders KnownName entries by getName only, ignoring position and class; other types raise
     * IllegalArgumentException.
     */
    private class KnownNameComparator implements Comparator
    {
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            if (o1 instanceof KnownName && o2 instanceof KnownName)
            {
                String o1Name = ((KnownName)o1).getName();
                String o2Name = ((KnownName)o2).getName();
                // Equal names return 0, so a prefix and postfix of the same text keep their
                // relative order under Collections.sort.
                result = o1Name.compareTo(o2Name);
            }
            else
                throw new IllegalArgumentException("Bad types");
            return result;
        }

        /**
         * @see java.util.Comparator#equals(java.lang.Object)
         */
        public boolean equals(Object object)
        {
            return object.equals(this);
        }
    }

    /**
     * The Swing fields are assigned in the constructor and read by the event handlers.
     */
    JCheckBox enablePmi;
    JTextField popupDelay;
    JList listClasses;
    DefaultListModel classModel;
    /**
     * Working list of KnownClass entries shown in the class list; apply hands it to
     * KnownClassHelper.
     */
    ArrayList classList = new ArrayList();
    JTextField newClassName;
    JList listNames;
    DefaultListModel nameModel;
    /**
     * Sorted copy of the selected class's names, rebuilt by classSelected.
     */
    ArrayList nameList = new ArrayList();
    JTextField newVariableName;
    JRadioButton isPrefix;
    JRadioButton isPostfix;
    JButton btnAddClass;
    JButton btnDeleteClass;
    JButton btnAddName;
    JButton btnDeleteName;
    /**
     * Class name to stored "name-position" list; static, so every panel and the static OK handler
     * share one map, and a null list means a class with no stored names.
     */
    private static HashMap<String, ArrayList<String>> addedClassAndName = new HashMap<String, ArrayList<String>>();
    /**
     * Second map in the same format, filled from preference on load and saved by
     * updateAddedNameInFile.
     */
    private static HashMap<String, ArrayList<String>> classAndNameFromCache = new HashMap<String, ArrayList<String>>();
    /**
     * Filled from KnownClassHelper.getDefaultKnownClasses; decides whether an emptied class is
     * dropped from the maps.
     */
    private ArrayList<KnownClass> defaultKnownClassList = new ArrayList<KnownClass>();
    /**
     * File name given to the single Preference instance below.
     */
    private static final String MEMBERHELP_FILE_NAME = "~MenberHelp.dat";
    /**
     * Operation markers compared with equals in the update methods; any value other than
     * OPERATION_ADD is treated as a delete.
     */
    private static final String OPERATION_ADD = "add";
    private static final String OPERATION_DELETE = "delete";
    /**
     * One static Preference shared by all panels; both maps are saved through it.
     */
    private static Preference preference = new Preference(MEMBERHELP_FILE_NAME);
}
