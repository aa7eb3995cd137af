/*
 * Builds a scrollable Swing editor for an ActivitySetTask and writes every user edit straight into
 * that task. Four sections are stacked vertically: basic settings, images, a masthead of two image
 * buttons and six text boxes, and an activity set section. Clicking a masthead box or image button
 * stores a display item index in selectedDisplayItemIndex, and every set_ handler then edits the
 * DisplayItem the task returns for that index. setObject loads a task, fills the controls and
 * registers this editor as a listener on the task; change, save and refresh events reload it
 * through setObject, and delete clears it. The activity set and the back variable live on the
 * task's first TaskItem rather than on the task itself.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.DisplayItem;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskItem;
import com.allevia.core.IEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * One instance is the listener for its own buttons, combos, text fields and masthead boxes, and
 * also for property, client object and keyed status events from the task being edited.
 */
public class ActivitySetTaskEditor extends JScrollPane
	implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener,
		PropertyChangeListener, ActionListener, FoundationTaskEditor, MouseListener, FocusListener{

	//	The target
	private ActivitySetTask activitySetTask;	
    /**
     * Holds the IEditEventListener objects registered through addEventListener and removed through
     * removeEventListener.
     */
    private EventListenerList		m_listeners = new EventListenerList();

	/**
	 * Both panels are constructed with this editor as their argument, and setObject fills them
	 * from the task.
	 */
	private FoundationBasicConfigPanel basicConfigPn;
	private FoundationImageConfigPanel imageConfigPn;	
	private JPanel mastheadConfigPn;
	private JButton leftImageBt;
	private JButton rightImageBt;
	
	/**
	 * These six read-only boxes act as selectors for display items 21 to 26. Each one shows its
	 * item as "sourceName.property".
	 */
	private JTextField tfOne;
	private JTextField tfTwo;
	private JTextField tfThree;
	private JTextField tfFour;
	private JTextField tfFive;
	private JTextField tfSix;

	/**
	 * Text typed here is committed both on Enter (actionPerformed) and on focus loss (focusLost),
	 * and both paths call the same setter.
	 */
	private JTextField sourceNameTf;
	private JTextField labelTextTf;
	/**
	 * Read-only box that shows the message text looked up for the label text id currently
	 * selected.
	 */
	private JTextField labelTextIDStringTf;

	/**
	 * Holds the ids of the task's message pack, with a blank entry at index 0 that stands for no
	 * id.
	 */
	private JComboBox labelTextIDCombo;
	/**
	 * The selected index of this combo is stored directly as the item's short source value, and
	 * populateDisplayItemData restores it by index, so the order of its entries matters.
	 */
	private JComboBox displayItemSrcCombo;
	/**
	 * Shows simple class names. Index i corresponds to fullClassNames[i], and index 0 is blank and
	 * means no class.
	 */
	private JComboBox sourceClassCombo;	
	private JComboBox srcObjPropNameCombo;

	private JCheckBox hideLabelCheckbox;
	private JCheckBox hideContentCheckBox;

	private JPanel activitySetConfigPn;
	private JTextField variableNameTf;
	private JComboBox activitySetCombo;

	// display item index: 10 left image, 30 right image, 21-26 text fields one to six
	private short selectedDisplayItemIndex;

	/**
	 * Kept parallel to the items of sourceClassCombo, so set_sourceClass can turn a selected index
	 * back into a full class name.
	 */
	private String[] fullClassNames;

	/**
	 * Only builds the UI. The editor has no task until setObject is called, and the item handlers
	 * dereference the task.
	 */
	public ActivitySetTaskEditor() {
		initForm();
	}

	/**
	 * The masthead and activity set panels are built first because the grid bag code below places
	 * their fields as components.
	 */
	private void initForm() {
		basicConfigPn = new FoundationBasicConfigPanel(this);
		imageConfigPn = new FoundationImageConfigPanel(this);
		build_mastheadConfigPn();	
		build_activitySetConfigPn();
	
		JPanel mainPn = new JPanel();

        GridBagLayout gridbagLayout = new GridBagLayout();
        GridBagConstraints gridbagConstraints = new GridBagConstraints();

		gridbagConstraints.anchor = GridBagConstraints.NORTH;
        // Horizontal fill makes each section stretch to the full width of the column.
        gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.insets = new Insets(5, 4, 0, 5);

		mainPn.setLayout(gridbagLayout);

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 0, 1, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(basicConfigPn, gridbagConstraints);
        mainPn.add(basicConfigPn);

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 1, 1, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(imageConfigPn, gridbagConstraints);
        mainPn.add(imageConfigPn);

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 2, 1, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(mastheadConfigPn, gridbagConstraints);
        mainPn.add(mastheadConfigPn);

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 3, 1, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(activitySetConfigPn, gridbagConstraints);
        mainPn.add(activitySetConfigPn);


		// Placing mainPn at NORTH of a BorderLayout keeps the sections at their preferred height
		// at the top of the viewport instead of stretching them to the viewport height.
		JPanel maik = new JPanel(new BorderLayout()){
			public Insets getInsets(){
				return new Insets(0, 0, 0, 0);
			}
		};
		maik.add(mainPn, BorderLayout.NORTH);

		setViewportView(maik);

		FoundationGUIHelper.resizeLabelsAtFirstColumn(new JPanel[]{basicConfigPn, imageConfigPn}, 11);
	}


	/**
	 * Builds the masthead: a 60x60 image button on each side and the 2x3 grid of item boxes
	 * between them, with the per-item fields below.
	 */
	private void build_mastheadConfigPn(){

		leftImageBt  = new JButton();
		leftImageBt.addActionListener(this);

		rightImageBt = new JButton();
		rightImageBt.addActionListener(this);

		JPanel leftImagePn = new JPanel(new BorderLayout()){
			public Insets getInsets(){
				return new Insets(0, 0, 0, 0);
			}
		};

		// The 60x60 size matches the target size that showImage passes to scaleImage, so a scaled
		// icon fills the button.
		leftImagePn.setMaximumSize(new Dimension(60, 60));
		leftImagePn.setMinimumSize(new Dimension(60, 60));
		leftImagePn.setPreferredSize(new Dimension(60, 60));
		leftImagePn.add(leftImageBt);

		JPanel rightImagePn = new JPanel(new BorderLayout()){
			public Insets getInsets(){
				return new Insets(0, 0, 0, 0);
			}
		};

		rightImagePn.setMaximumSize(new Dimension(60, 60));
		rightImagePn.setMinimumSize(new Dimension(60, 60));
		rightImagePn.setPreferredSize(new Dimension(60, 60));
		rightImagePn.add(rightImageBt);

		tfOne = new JTextField(20);
		tfTwo = new JTextField(20);
		tfThree = new JTextField(20);
		tfFour = new JTextField(20);
		tfFive = new JTextField(20);
		tfSix = new JTextField(20);
			
		// White on black is the unselected look. mouseClicked turns the clicked box blue with
		// white text, and deselectOtherTf restores the others.
		tfOne.setEditable(false);
		tfTwo.setEditable(false);
		tfThree.setEditable(false);
		tfFour.setEditable(false);
		tfFive.setEditable(false);
		tfSix.setEditable(false);

		tfOne.setBackground(Color.WHITE);
		tfOne.setForeground(Color.BLACK);		
		tfTwo.setBackground(Color.WHITE);
		tfTwo.setForeground(Color.BLACK);		
		tfThree.setBackground(Color.WHITE);
		tfThree.setForeground(Color.BLACK);		
		tfFour.setBackground(Color.WHITE);
		tfFour.setForeground(Color.BLACK);		
		tfFive.setBackground(Color.WHITE);
		tfFive.setForeground(Color.BLACK);		
		tfSix.setBackground(Color.WHITE);
		tfSix.setForeground(Color.BLACK);		

		tfOne.addMouseListener(this); 
		tfTwo.addMouseListener(this); 
		tfThree.addMouseListener(this); 
		tfFour.addMouseListener(this); 
		tfFive.addMouseListener(this); 
		tfSix.addMouseListener(this); 

		// Focus loss commits an edit even when the user never presses Enter.
		sourceNameTf = new JTextField(20);
		sourceNameTf.addFocusListener(this);
		labelTextTf = new JTextField(20);
		labelTextTf.addFocusListener(this);

		sourceNameTf.addActionListener(this);
		labelTextTf.addActionListener(this);

		JPanel tfGridPn = new JPanel(new GridLayout(2, 3, 5, 5)){
			public Insets getInsets(){
				return new Insets(0, 2, 0, 2);
			}
		};

		tfGridPn.add(tfOne);
		tfGridPn.add(tfTwo);
		tfGridPn.add(tfThree);
		tfGridPn.add(tfFour);
		tfGridPn.add(tfFive);
		tfGridPn.add(tfSix);

		JPanel mainImagePn = new JPanel(new BorderLayout()){
			public Insets getInsets(){
				return new Insets(5, 5, 5, 5);
			}
		};
		mainImagePn.add(leftImagePn, BorderLayout.WEST);
		mainImagePn.add(tfGridPn, BorderLayout.CENTER);
		mainImagePn.add(rightImagePn, BorderLayout.EAST);

		JLabel displayItemSrcLabel = new JLabel("Display Item Source");

		JLabel sourceNameLabel = new JLabel("Source Name");

		JLabel sourceClassLabel = new JLabel("Source Class");

		JLabel srcObjPropNameLabel = new JLabel("Source Object Property Name");
		JLabel labelTextLabel = new JLabel("Label Text", JLabel.RIGHT);

		JLabel labelTextIDLabel = new JLabel("Label Text ID", JLabel.RIGHT);

        hideLabelCheckbox = new JCheckBox("Hide Label");
		hideLabelCheckbox.setBackground(null);
		hideLabelCheckbox.addActionListener(this);
        hideContentCheckBox = new JCheckBox("Hide Content");
		hideContentCheckBox.setBackground(null);
		hideContentCheckBox.addActionListener(this);

		JPanel hideLabelPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		hideLabelPn.add(hideLabelCheckbox);
		JPanel hideContentPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
        hideContentPn.add(hideContentCheckBox);

		String[] displayItemSourceNames = {"None", "Activity Set Data Context", "Global Property Value"};
		displayItemSrcCombo = new JComboBox(displayItemSourceNames);
		displayItemSrcCombo.addActionListener(this);

		Vector sourceClassNames = FoundationGUIHelper.getSourceClassNames();
		// Both arrays get a blank first slot. For helper names "a.b.Foo" and "a.b.Bar",
		// fullClassNames is {"", "a.b.Foo", "a.b.Bar"} and the simple names are {"", "Foo",
		// "Bar"}. A name without a dot is kept whole, because lastIndexOf returns -1 and
		// substring(0) keeps every character.
		fullClassNames = new String[sourceClassNames.size() + 1];//add a empty one
		fullClassNames[0] = "";
		String[] classSimpleNames = new String[sourceClassNames.size() + 1];
        classSimpleNames[0] = "";

		for (int i = 0; i < sourceClassNames.size(); i++) {
			String className = sourceClassNames.get(i).toString();
			fullClassNames[i + 1] = className;
			classSimpleNames[i + 1] = className.substring(className.lastIndexOf(".") + 1);
		}

		sourceClassCombo = new JComboBox(classSimpleNames);
		sourceClassCombo.addActionListener(this);

		srcObjPropNameCombo = new JComboBox();
		srcObjPropNameCombo.addActionListener(this);

		labelTextIDCombo = new JComboBox();
		labelTextIDCombo.setEditable(false);
		labelTextIDCombo.addActionListener(this);
		labelTextIDStringTf = new JTextField(20);
		labelTextIDStringTf.setEditable(false);

		// The fields stay disabled until a masthead box is clicked. This call has to come after
		// every field it touches has been created.
		setComponentState(false);

		// The 4x4 grid fills row by row, so each row holds a label and field pair for the source,
		// followed by a label and field pair for the label text.
		JPanel fieldsPn = new JPanel(new GridLayout(4, 4, 5, 5)){
			public Insets getInsets(){
				return new Insets(10, 20, 20, 20);
			}
		};

		fieldsPn.setMaximumSize(new Dimension(600, 140));
		fieldsPn.setPreferredSize(new Dimension(600, 140));

		fieldsPn.add(displayItemSrcLabel);
		fieldsPn.add(displayItemSrcCombo);
		fieldsPn.add(labelTextLabel);
		fieldsPn.add(labelTextTf);

		fieldsPn.add(sourceNameLabel);
		fieldsPn.add(sourceNameTf);
		fieldsPn.add(labelTextIDLabel);
		fieldsPn.add(labelTextIDCombo);

		fieldsPn.add(sourceClassLabel);
		fieldsPn.add(sourceClassCombo);
		fieldsPn.add(new JLabel());
		fieldsPn.add(labelTextIDStringTf);

		fieldsPn.add(srcObjPropNameLabel);
		fieldsPn.add(srcObjPropNameCombo);
		fieldsPn.add(hideLabelPn);
		fieldsPn.add(hideContentPn);
 
		JPanel fieldsWrapperPn = new JPanel(new BorderLayout()){
			public Insets getInsets(){
				return new Insets(0, 0, 0, 0);
			}
		};
		fieldsWrapperPn.add(fieldsPn, BorderLayout.NORTH);
		fieldsWrapperPn.setBackground(Color.YELLOW);

		// This override is used instead of the titled border's own insets, so the top value of 22
		// leaves room for the title.
		mastheadConfigPn = new JPanel(){
			public Insets getInsets(){
				return new Insets(22, 5, 5, 5);
			}
		};
		mastheadConfigPn.setBorder(BorderFactory.createTitledBorder("Masthead Configuration"));

        GridBagLayout gridbagLayout = new GridBagLayout();
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
    
        gridbagConstraints.anchor = GridBagConstraints.NORTH;
        gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagConstraints.insets = new Insets(5, 4, 0, 0);
    
        mastheadConfigPn.setLayout(gridbagLayout);
                               
        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 0, 1, 1, 1.0, 1.0, 0,
            0);
        gridbagLayout.setConstraints(mainImagePn, gridbagConstraints);
        mastheadConfigPn.add(mainImagePn); 


        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 1, 1, 1, 1.0, 1.0, 0,
            0);
        gridbagLayout.setConstraints(fieldsWrapperPn, gridbagConstraints);
        mastheadConfigPn.add(fieldsWrapperPn);
	}

	/**
	 * Builds the activity set chooser and the text field for the name of the back variable.
	 */
	private void build_activitySetConfigPn() {

		JLabel activitySetLabel = new JLabel("Activity Set");
		JLabel variableNameLabel = new JLabel("Name of Variable used to control Back");

//activitySet
		Vector allActivitySet = FoundationGUIHelper.getAllActivitySet();
		// The blank entry at index 0 means no activity set. setObject selects it when the task
		// item has none, and actionPerformed maps it to null because it is not an ActivitySet.
		allActivitySet.add(0, "");
		activitySetCombo = new JComboBox(allActivitySet);
		activitySetCombo.setEditable(false);
		activitySetCombo.addActionListener(this);


//variable
		variableNameTf = new JTextField(20);
		// As with the masthead text fields, Enter and focus loss both store the back variable.
		variableNameTf.addActionListener(this);
		variableNameTf.addFocusListener(this);
 
		activitySetConfigPn = new JPanel(){
				public Insets getInsets(){
					return new Insets(5, 5, 5, 5);
				}
		};
		activitySetConfigPn.setBorder(BorderFactory.createTitledBorder("Activity Set Configuration"));

        GridBagLayout gridbagLayout = new GridBagLayout();
        GridBagConstraints gridbagConstraints = new GridBagConstraints();

		gridbagConstraints.anchor = GridBagConstraints.WEST;

		activitySetConfigPn.setLayout(gridbagLayout);

		gridbagConstraints.insets = new Insets(18, 4, 0, 10);
        gridbagConstraints.fill = GridBagConstraints.NONE;

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 0, 1, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(activitySetLabel, gridbagConstraints);
        activitySetConfigPn.add(activitySetLabel);
        gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;

        FoundationGUIHelper.makeConst(gridbagConstraints, 1, 0, 3, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(activitySetCombo, gridbagConstraints);
        activitySetConfigPn.add(activitySetCombo);
        
        gridbagConstraints.insets = new Insets(5, 4, 5, 10);
        gridbagConstraints.fill = GridBagConstraints.NONE;        

        FoundationGUIHelper.makeConst(gridbagConstraints, 0, 1, 1, 1, 1.0, 1.0, 0,
                0);
		gridbagLayout.setConstraints(variableNameLabel, gridbagConstraints);
        activitySetConfigPn.add(variableNameLabel);

		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;

		FoundationGUIHelper.makeConst(gridbagConstraints, 1, 1, 3, 1, 1.0, 1.0, 0,
                0);
        gridbagLayout.setConstraints(variableNameTf, gridbagConstraints);
        activitySetConfigPn.add(variableNameTf);
	}

	/**
	 * Toggles only the fields that edit a single display item. The image buttons, the six boxes
	 * and the activity set section stay enabled.
	 */
	private void setComponentState(boolean isEnable){
		displayItemSrcCombo.setEnabled(isEnable);	
		sourceNameTf.setEnabled(isEnable);
		sourceClassCombo.setEnabled(isEnable);
		srcObjPropNameCombo.setEnabled(isEnable);
		labelTextTf.setEnabled(isEnable);
		labelTextIDCombo.setEnabled(isEnable);
        hideLabelCheckbox.setEnabled(isEnable);
        hideContentCheckBox.setEnabled(isEnable);
	}

	/**
	 * Returns the first element of the task's item list. Any exception from that lookup, such as a
	 * null task, an empty list or a non-TaskItem element, is swallowed, and the method returns
	 * null.
	 */
	private TaskItem getBeingEditedTaskItem(){
		TaskItem beingEditedTaskItem = null;
		try{
			beingEditedTaskItem = (TaskItem)activitySetTask.getTaskItems().get(0);
		}catch(Exception e){
		}
		return beingEditedTaskItem;
	}

	/**
	 * When there is no task item, the value is silently dropped.
	 */
	private void setBackVariable(String variableName){
		TaskItem beingEditedTaskItem = getBeingEditedTaskItem();
		if(beingEditedTaskItem != null){
			beingEditedTaskItem.setBackVariable(variableName);
		}
	}

	/**
	 * Stores the choice on the first task item, and null clears it. actionPerformed passes null
	 * when the blank entry is selected.
	 */
	public void setActivitySet(ActivitySet activitySet){
		TaskItem taskItem = getBeingEditedTaskItem();
		taskItem.setActivitySet(activitySet);
	}

    /**
     * Dispatches on the identity of the event source. Every item setter reads
     * selectedDisplayItemIndex, so a box or image button must have been chosen before the item
     * fields are used.
     */
    public void actionPerformed(ActionEvent ae) {

        Object sourceObj = ae.getSource();

		if (sourceObj.equals(activitySetCombo)){
			Object selectedObj = activitySetCombo.getSelectedItem();
			if (selectedObj instanceof ActivitySet){
				setActivitySet((ActivitySet)selectedObj);
			}else{
				setActivitySet(null);
			}
		}else if (sourceObj.equals(leftImageBt)) {
			// deselectOtherTf re-enables the fields as its last step, so setComponentState(false)
			// has to follow it. Image items are edited only through the dialog.
			selectedDisplayItemIndex = 10;
			deselectOtherTf(leftImageBt);
			setComponentState(false);
			DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
			DsImage oldImage = null;
			if(displayItem != null){
				oldImage = displayItem.getImage();
			}
			DlgFoundationSelector dlg = new DlgFoundationSelector(leftImageBt,
				"Select An Image", activitySetTask.getServerImpl(),
					DsImage.class, true, oldImage);
				
			// displayItem is checked for null here, as it is when reading oldImage. The
			// icon is refreshed only when the dialog reports a selection.
			if(dlg.showDialog() && displayItem != null){
					displayItem.setImage((DsImage)dlg.getResult());
					showImage(leftImageBt, displayItem);
			}
			// The dialog is disposed whether or not a selection was made.
			dlg.dispose();
		}else if (sourceObj.equals(rightImageBt)) {
			selectedDisplayItemIndex = 30;
			deselectOtherTf(rightImageBt);
			setComponentState(false);
			DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
			DsImage oldImage = null;
			if(displayItem != null){
				oldImage = displayItem.getImage();
			}
			DlgFoundationSelector dlg = new DlgFoundationSelector(rightImageBt,
				"Select An Image", activitySetTask.getServerImpl(),
					DsImage.class, true, oldImage);
				
			if(dlg.showDialog() && displayItem != null){
					displayItem.setImage((DsImage)dlg.getResult());
					showImage(rightImageBt, displayItem);
			}
			dlg.dispose();
		}else if (sourceObj.equals(displayItemSrcCombo)){
			set_displayItemSrc();
		}else if (sourceObj.equals(sourceClassCombo)){
			set_sourceClass();
		}else if (sourceObj.equals(srcObjPropNameCombo)){
			set_srcObjPropName();
		}else if (sourceObj.equals(labelTextIDCombo)){
			set_labelTextID();
		}else if (sourceObj.equals(hideLabelCheckbox)){
			set_hideLabel();			
		}else if (sourceObj.equals(hideContentCheckBox)){
			set_hideContent();
		}else if (sourceObj.equals(sourceNameTf)){
			set_sourceName();
		}else if (sourceObj.equals(labelTextTf)){
			set_labelText();
		}else if (sourceObj.equals(variableNameTf)){
			setBackVariable(variableNameTf.getText());
		}

    }

	/**
	 * Refreshes only a masthead box. For indexes 10 and 30, or when nothing is selected, no box
	 * matches and nothing changes. With source name "order" and selected property "total", the box
	 * shows "order.total". With no selected property, it shows "order".
	 */
	private void updateTextField_X(){
		JTextField variableTf = null;
		switch(selectedDisplayItemIndex){
			case 21 :
				variableTf = tfOne;
				break;
			case 22 :
				variableTf = tfTwo;
				break;
			case 23 :
				variableTf = tfThree;
				break;
			case 24 :
				variableTf = tfFour;
				break;
			case 25 :
				variableTf = tfFive;
				break;
			case 26 :
				variableTf = tfSix;
				break;
		}
		if(variableTf != null){

			Object selectedObj = srcObjPropNameCombo.getSelectedItem();
			String tempText = sourceNameTf.getText();
			if(selectedObj != null){
				tempText = tempText + "." + selectedObj;
			}
			try{
				variableTf.setText(tempText);
			}catch(Exception e){
			}
		}
	}

	/**
	 * A blank or whitespace-only name is stored as null. The masthead box is refreshed only on the
	 * non-blank path.
	 */
	private void set_sourceName(){
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		String sourceName = sourceNameTf.getText();
		if ((sourceName == null) || (sourceName.trim().length() <=0)){
			displayItem.setSourceName((String)null);
		}else{
			displayItem.setSourceName(sourceName);
			updateTextField_X();
		}
	}

	/**
	 * Blank label text is stored as null. The masthead boxes do not show the label, so they are
	 * not refreshed here.
	 */
	private void set_labelText(){
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		String labelText = labelTextTf.getText();
		if ((labelText == null) || (labelText.trim().length() <=0)){
			displayItem.setLabelText((String)null);
		}else{
			displayItem.setLabelText(labelText);
		}
	}
	
	/**
	 * The combo index is narrowed to short and stored as the item's source. For example, "Global
	 * Property Value" stores 2.
	 */
	private void set_displayItemSrc(){
  		short selectedIndex = (short)displayItemSrcCombo.getSelectedIndex();
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		displayItem.setSource(selectedIndex);
	}

	/**
	 * Index 0 clears the class, the property list and the attribute. Any other index stores the
	 * full class name and reloads the property names. If the new list is not empty, its first
	 * entry becomes the attribute through set_srcObjPropName; otherwise the attribute is cleared.
	 */
	private void set_sourceClass(){
		int selectedIndex = sourceClassCombo.getSelectedIndex();
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		if(selectedIndex == 0){
			displayItem.setSourceClass((String)null);
            srcObjPropNameCombo.setModel(new DefaultComboBoxModel(new Vector()));
            displayItem.setSourceAttribute((String)null);
            updateTextField_X();
		}else{
			displayItem.setSourceClass(fullClassNames[selectedIndex]);
			String[] properties = FoundationGUIHelper.getProperties(fullClassNames[selectedIndex]);
			srcObjPropNameCombo.setModel(new DefaultComboBoxModel(properties));
			if(srcObjPropNameCombo.getItemCount() > 0){
				set_srcObjPropName();
			}else{
				displayItem.setSourceAttribute((String)null);
				updateTextField_X();
			}
		}
	}

	/**
	 * An empty property name is stored as null. The masthead box is refreshed either way.
	 */
	private void set_srcObjPropName(){
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		Object selectedObj = srcObjPropNameCombo.getSelectedItem();
		// Assumes an item is selected. setModel with a non-empty model selects the first item, and
		// set_sourceClass calls this handler after the model changes.
		String propertyName = selectedObj.toString();
		if(propertyName.length() == 0){
			displayItem.setSourceAttribute((String)null);
		}else{
			displayItem.setSourceAttribute(propertyName);		
		}
		updateTextField_X();
	}
	
	/**
	 * The blank entry at index 0 clears the id and the message text. Any other id is stored, and
	 * its text is looked up in the task's message pack for display.
	 */
	private void set_labelTextID(){
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		String labelTextIDString = labelTextIDCombo.getSelectedItem().toString();
		if(labelTextIDString.length() == 0){
			displayItem.setLabelTextId((String)null);
			labelTextIDStringTf.setText("");//clear out
		}else{
			displayItem.setLabelTextId(labelTextIDString);
			labelTextIDStringTf.setText(
				activitySetTask.getMessagePack().getValue(labelTextIDString));
		}
	}
	
	
	/**
	 * Copies the checkbox state to the selected display item.
	 */
	private void set_hideLabel(){
		boolean isHide = hideLabelCheckbox.isSelected();
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		displayItem.setHideLabel(isHide);
	}
	/**
	 * Copies the checkbox state to the selected display item.
	 */
	private void set_hideContent(){
		boolean isHide = hideContentCheckBox.isSelected();
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		displayItem.setHideContent(isHide);
	}


    public Task getBeingEditedTask(){
    	return activitySetTask;
    }

	/**
	 * The pack is stored on the task first. The id list is then rebuilt with a blank entry at
	 * index 0, and a null pack leaves the list empty.
	 */
	public void setMessagePack(DsMessages pack){
		activitySetTask.setMessagePack(pack);
		if(pack == null){
			labelTextIDCombo.setModel(new DefaultComboBoxModel(new Vector())); 
		}else{
			Vector tempV = FoundationGUIHelper.getMessageIDsForMessagePack(pack);
			tempV.add(0, "");
			labelTextIDCombo.setModel(new DefaultComboBoxModel(tempV)); 
		}
	}

	/**
	 * Accepts and ignores the item.
	 */
	public void addItem (Object item){}

    public void mousePressed(MouseEvent ae){}
    public void mouseReleased (MouseEvent ae){}
    public void mouseEntered (MouseEvent ae){

    }

	public void mouseExited (MouseEvent ae){}
	/**
	 * The index is set before populateDisplayItemData runs, because that method loads the item at
	 * this index. Clicks on any other component are ignored.
	 */
	public void mouseClicked (MouseEvent ae){
		Object source = ae.getSource();
		if(source.equals(tfOne)){
			selectedDisplayItemIndex = 21;
			tfOne.setBackground(Color.BLUE);
			tfOne.setForeground(Color.WHITE);
			deselectOtherTf(tfOne);
			populateDisplayItemData();
		}else if(source.equals(tfTwo)){
			selectedDisplayItemIndex = 22;
			tfTwo.setBackground(Color.BLUE);
			tfTwo.setForeground(Color.WHITE);
			deselectOtherTf(tfTwo);
			populateDisplayItemData();
		}else if(source.equals(tfThree)){
			selectedDisplayItemIndex = 23;
			tfThree.setBackground(Color.BLUE);
			tfThree.setForeground(Color.WHITE);
			deselectOtherTf(tfThree);
			populateDisplayItemData();
		}else if(source.equals(tfFour)){
			selectedDisplayItemIndex = 24;
			tfFour.setBackground(Color.BLUE);
			tfFour.setForeground(Color.WHITE);
			deselectOtherTf(tfFour);
			populateDisplayItemData();
		}else if(source.equals(tfFive)){
			selectedDisplayItemIndex = 25;
			tfFive.setBackground(Color.BLUE);
			tfFive.setForeground(Color.WHITE);
			deselectOtherTf(tfFive);
			populateDisplayItemData();
		}else if(source.equals(tfSix)){
			selectedDisplayItemIndex = 26;
			tfSix.setBackground(Color.BLUE);
			tfSix.setForeground(Color.WHITE);
			deselectOtherTf(tfSix);
			populateDisplayItemData();
		}
	}

	/**
	 * Resets every box except the source. When the source is an image button, all six boxes are
	 * reset. The fields are always enabled at the end.
	 */
	private void deselectOtherTf(JComponent source){
		if(!tfOne.equals(source)){
			tfOne.setBackground(Color.WHITE);
			tfOne.setForeground(Color.BLACK);
		}
		if(!tfTwo.equals(source)){
			tfTwo.setBackground(Color.WHITE);
			tfTwo.setForeground(Color.BLACK);
		}
		if(!tfThree.equals(source)){
			tfThree.setBackground(Color.WHITE);
			tfThree.setForeground(Color.BLACK);
		}
		if(!tfFour.equals(source)){
			tfFour.setBackground(Color.WHITE);
			tfFour.setForeground(Color.BLACK);
		}
		if(!tfFive.equals(source)){
			tfFive.setBackground(Color.WHITE);
			tfFive.setForeground(Color.BLACK);
		}
		if(!tfSix.equals(source)){
			tfSix.setBackground(Color.WHITE);
			tfSix.setForeground(Color.BLACK);
		}
		setComponentState(true);
	}

	/**
	 * Copies the selected item's values into the fields. Action listeners are detached around the
	 * programmatic selection of the class, property and label id combos, so that handlers such as
	 * set_sourceClass do not write defaults back into the item.
	 */
	private void populateDisplayItemData(){
		
		DisplayItem displayItem = activitySetTask.getDisplayItem(selectedDisplayItemIndex);
		sourceNameTf.setText(displayItem.getSourceName());
		labelTextTf.setText(displayItem.getLabelText());

		short currentDisplaySrc = displayItem.getSource();	
		// The listener is still attached here. JComboBox fires an action event on
		// setSelectedIndex, so set_displayItemSrc writes the same value back.
		displayItemSrcCombo.setSelectedIndex(currentDisplaySrc);

		String src = displayItem.getSourceClass();
		sourceClassCombo.removeActionListener(this);
		if(src == null){
			sourceClassCombo.setSelectedIndex(0);
		}else{
			// The stored full name is reduced to its simple name, because the combo shows only
			// simple names.
			sourceClassCombo.setSelectedItem(src.substring(src.lastIndexOf(".") + 1));
		}
		sourceClassCombo.addActionListener(this);	

// update srcObjPropNameCombo
		if(src == null){
			srcObjPropNameCombo.setModel(new DefaultComboBoxModel(new Vector()));
		}else{
			// The property list is rebuilt for the stored class so that the stored attribute can
			// be selected from it.
			String[] array = FoundationGUIHelper.getProperties(src);
			srcObjPropNameCombo.setModel(new DefaultComboBoxModel(array));		
		}
		String sourceAttribute = displayItem.getSourceAttribute();
		srcObjPropNameCombo.removeActionListener(this);
		// When there is no stored attribute, the first property is only shown. With the listener
		// detached, it is not written to the item.
		if(sourceAttribute == null){
			if(srcObjPropNameCombo.getItemCount() > 0){
				srcObjPropNameCombo.setSelectedIndex(0);
			}
		}else{
			if(srcObjPropNameCombo.getItemCount() > 0){
					srcObjPropNameCombo.setSelectedItem(sourceAttribute);
			}
		}
		srcObjPropNameCombo.addActionListener(this);

//update messages combo
		if(activitySetTask.getMessagePack() == null){
			labelTextIDCombo.setModel(new DefaultComboBoxModel(new Vector()));
		}else{		
			Vector ids = FoundationGUIHelper.getMessageIDsForMessagePack(activitySetTask.getMessagePack());
			ids.add(0, "");
			labelTextIDCombo.setModel(new DefaultComboBoxModel(ids));
			String labelTextId = displayItem.getLabelTextId();
			labelTextIDCombo.removeActionListener(this);
			if(labelTextId == null){
				labelTextIDCombo.setSelectedIndex(0);
				labelTextIDStringTf.setText("");
			}else{
				labelTextIDCombo.setSelectedItem(labelTextId);
				labelTextIDStringTf.setText(
					activitySetTask.getMessagePack().getValue(labelTextId));
			}
			labelTextIDCombo.addActionListener(this);
		}

		hideLabelCheckbox.setSelected(displayItem.isHideLabel());	
		hideContentCheckBox.setSelected(displayItem.isHideContent());


		
		// Rebuilds the box text from the source name and property that were just loaded.
		updateTextField_X();

	}

	public void propertyChange(PropertyChangeEvent pce){
	
	}

	public void focusGained(FocusEvent fe){}
	
	/**
	 * Commits pending text when the user leaves a field, using the same setters as
	 * actionPerformed.
	 */
	public void focusLost(FocusEvent fe){
		Object source = fe.getSource();
		if (source.equals(sourceNameTf)){
			set_sourceName();
		}else if (source.equals(labelTextTf)){
			set_labelText();
		}else if(source.equals(variableNameTf)){
			setBackVariable(variableNameTf.getText());
		}
	}
	 
	/**
	 * Shows the item's image scaled for the 60x60 button. When the item has no image, the helper's
	 * masthead icon is shown instead.
	 */
	private void showImage(JButton source, DisplayItem displayItem){

		ImageIcon icon = null;

		if(displayItem.getImage() != null){
			ImageIcon image = displayItem.getImage().getImage();
			icon = scaleImage(image, new Dimension(60, 60));
		}

		if(icon != null){
			source.setIcon(icon);	
		}else{
			source.setIcon(FoundationGUIHelper.getMastheadIcon());
		}
	}
	

	// shrinks the icon to fit into the given size, keeping its aspect ratio
	private ImageIcon scaleImage(ImageIcon iim, Dimension d){
		if (iim != null)
			if (iim.getImage() != null)
				if ((d != null) && (iim.getIconWidth() > d.width) && (iim.getIconHeight() > d.height)){
					double scaleFactor = Math.max((double)iim.getIconWidth() / (double)d.width,
						(double)iim.getIconHeight() / (double)d.height);
					int w = (int) ((double)iim.getIconWidth() / scaleFactor);
					int h = (int) ((double)iim.getIconHeight() / scaleFactor);
					ImageIcon iimTmp = new ImageIcon
						(iim.getImage().getScaledInstance(w, h, Image.SCALE_AREA_AVERAGING));
					// If the scaled instance has no image, the original icon is returned instead.
					if ((iimTmp != null) && (iimTmp.getImage() != null))
						return iimTmp;
	        }
	    return iim;
	}


    public Object getObject(){
    	return activitySetTask;
    }

    /**
     * Detaches from the previous task, loads the new one into every section, then attaches to the
     * new task. A null argument skips both loading and attaching, and leaves the fields with their
     * last values.
     */
    public void setObject(Object o){
        // This test is false when no task is held, so the first call removes nothing.
        if (activitySetTask instanceof ActivitySetTask){
            activitySetTask.removePropertyChangeListener(this);
            activitySetTask.removeClientObjectListener(this);
            activitySetTask.removeKeyedStatusListener(this);
        }

		activitySetTask = (ActivitySetTask)o;
		if (o != null){

			DsMessages messagePack = activitySetTask.getMessagePack();
			String descriptionMsgId = activitySetTask.getShortDescriptionMsgId();
			String toolTipMessageId = activitySetTask.getToolTipMsgId();
			AccessPrivilege accessPrivilege = activitySetTask.getTaskPermittedPrivilege();
			basicConfigPn.populateData(messagePack, descriptionMsgId,
					toolTipMessageId, accessPrivilege);

			DsImage smallImage = activitySetTask.getSmallImage();
			DsImage largeImage = activitySetTask.getLargeImage();
			imageConfigPn.populateData(smallImage, largeImage);

			ActivitySet activitySet = getBeingEditedTaskItem().getActivitySet();
			// The listener is detached so that selecting the stored activity set does not write it
			// back through setActivitySet.
			activitySetCombo.removeActionListener(this);
			if(activitySet == null){
				activitySetCombo.setSelectedIndex(0);				
			}else{
				activitySetCombo.setSelectedItem(activitySet);
			}
			activitySetCombo.addActionListener(this);


			
			String backVariable = getBeingEditedTaskItem().getBackVariable();
			// A null back variable clears the field.
			variableNameTf.setText(backVariable);

			// Items 10 and 30 are the left and right image items, matching the indexes used in
			// actionPerformed.
			showImage(leftImageBt,activitySetTask.getDisplayItem((short) 10));
			showImage(rightImageBt,activitySetTask.getDisplayItem((short) 30));

			// The six masthead boxes (items 21 to 26) show this task's "sourceName.property", as
			// updateTextField_X does on an edit.
			JTextField[] boxes = {tfOne, tfTwo, tfThree, tfFour, tfFive, tfSix};
			for (int i = 0; i < boxes.length; i++){
				DisplayItem item = activitySetTask.getDisplayItem((short) (21 + i));
				String sourceName = item.getSourceName();
				String attribute = item.getSourceAttribute();
				boxes[i].setText((sourceName != null ? sourceName : "") + (attribute != null ? "." + attribute : ""));
			}
		}

        if (activitySetTask instanceof ActivitySetTask)
        {
            activitySetTask.addPropertyChangeListener(this);
            activitySetTask.addClientObjectListener(this);
            activitySetTask.addKeyedStatusListener(this);
        }
    }

    public void addEventListener(IEditEventListener listener){
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener){
        m_listeners.remove(IEditEventListener.class, listener);
    }
    //
    // ClientObjectListener
    //

    public void dispatch(ClientObjectEvent coe){
        // Events with id 11000 are ignored. Any other id reloads the same task through setObject,
        // which removes and re-adds this editor's listeners.
        int id = coe.getID();
        if (id == 11000)
            return;
        setObject(getObject());
    }
    
    //
    // KeyedStatusListener
    //

    public void objectSaved(KeyedStatusEvent kse){
        // A saved object is reloaded so the fields reflect its current state.
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent kse){
        // A refreshed object is reloaded so the fields reflect its current state.
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent kse){
        // Detaches from the deleted task and holds no task afterwards.
        setObject(null);
    }

}
