/*
 * Builds the versioning configuration panel: radio pairs for version control and horizontal
 * enforcement, buttons for integer revision settings and reports, and the object tree below them.
 * Each radio change is checked against the value stored as a global property on the default
 * server, confirmed by the user, signed through buildTime.inputESignature and written with
 * setGlobalProperty; when any of these steps declines, the radios are set back.
 * retrieveGlobalPropertyConfiguration loads the stored values into the radios and into the static
 * per-class map that getIntegerEnforcementForClass reads. For reports, one thread makes the server
 * call while a monitor thread keeps the report buttons disabled until the reportGenInProcess flag
 * clears.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Contains the Versioning configurations panels and logic. 
 * 
 */
public class VersioningPlatformTab extends JPanel implements ActionListener
{
	/**
	 * VERSIONED_CLASSES and VERSIONED_CLASS_NAMES are parallel arrays, so index i names the class
	 * at index i, and displayedNameToClass depends on that pairing.
	 */
	public static final Class[] VERSIONED_CLASSES;
	public static final String[] VERSIONED_CLASS_NAMES;
	/**
	 * Maps each versioned class to the name of its integer-enforcement global property;
	 * retrieveGlobalPropertyConfiguration uses these names to read the values.
	 */
	private static final HashMap CLASS_TO_GLOBAL_PROPERTY_NAME_MAP;
	/**
	 * Holds the last known enforcement value for each class. It starts as Boolean.FALSE and is
	 * overwritten by retrieveGlobalPropertyConfiguration and by setGlobalProperty(Class, ...).
	 */
	private static final HashMap CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP;

	/**
	 * Dialog bold 12 point, used for the section headings.
	 */
	private static final Font COURIER_BOLD_12 = new Font("Dialog", Font.BOLD, 12);
	private static final int INDENT_LV_1 = 10;
	private static final int INDENT_LV_2 = 20;
	private static final Dimension BUTTON_DIM = new Dimension(120, 20);

	static 
	{
		// The standard order of the versioned classes
		VERSIONED_CLASSES = new Class[] {
				ActivitySet.class,
				MasterRecipe.class,
				Part.class,
				ProcessBillOfMaterials.class,
				Route.class
		};
		// The names are filled by the loop further down, from ClassUtility.getDisplayName in the
		// same order as VERSIONED_CLASSES.
		VERSIONED_CLASS_NAMES = new String[VERSIONED_CLASSES.length];

		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP = new HashMap();
		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(ActivitySet.class, 
				"VERSIONING_ACTIVITYSET_ENFORCE_INTEGER");
		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(MasterRecipe.class, 
				"VERSIONING_MASTERRECIPE_ENFORCE_INTEGER");
		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(Part.class, 
				"VERSIONING_PART_ENFORCE_INTEGER");
		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(ProcessBillOfMaterials.class, 
				"VERSIONING_PROCESSBOM_ENFORCE_INTEGER");
		CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(Route.class, 
				"VERSIONING_ROUTE_ENFORCE_INTEGER");

		// Fill the className array
		for (int i = 0; i < VERSIONED_CLASS_NAMES.length; i++) 
			VERSIONED_CLASS_NAMES[i] = ClassUtility.getDisplayName(VERSIONED_CLASSES[i]);

		// Because of these FALSE seeds, every versioned class reads as "Off" and counts as
		// versioned until values are retrieved from the server.
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP = new HashMap();
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(ActivitySet.class, Boolean.FALSE);
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(MasterRecipe.class, Boolean.FALSE);
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(Part.class, Boolean.FALSE);
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(ProcessBillOfMaterials.class, Boolean.FALSE);
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(Route.class, Boolean.FALSE);
	}
	/**
	 * Searches linearly and returns the class at the matching index, or null when no display name
	 * matches. If displayName equals VERSIONED_CLASS_NAMES[2], i stops at 2 and Part.class is
	 * returned. A null displayName throws NullPointerException.
	 */
	public static final Class displayedNameToClass(String displayName)
	{
		int i = 0;
		for (i = 0; i < VERSIONED_CLASS_NAMES.length; i++)
			if (displayName.equals(VERSIONED_CLASS_NAMES[i]))
				break;
		if (i < VERSIONED_CLASS_NAMES.length)
			return VERSIONED_CLASSES[i];
		else
		return null;
	}
	/**
	 * Returns "On" only when the stored value is Boolean.TRUE; a missing entry, a null value, a
	 * non-Boolean value or FALSE all give "Off".
	 */
	public static String getIntegerEnforcementForClass(Class classtype)
	{
		String intFlag = "Off";
		Object configByClass = CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.get(classtype);
		if (configByClass != null && configByClass instanceof Boolean) 
		{
			intFlag = ((Boolean)configByClass).toString();
			intFlag = (intFlag.equalsIgnoreCase("true"))? "On" : "Off";
		}
		
		return intFlag;
	}
	/**
	 * True when the class id resolves to a class whose entry in the value map is non-null. A class
	 * whose stored value was replaced by null during retrieval therefore no longer counts as
	 * versioned.
	 */
	public static boolean isVersionedObject(short objectClassId)
	{
		boolean tf = false;
		int i = 0;
		Class classtype = ClassUtility.toClass(objectClassId);
		if (CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.get(classtype) != null)
			tf = true;
		return tf;
	}
	
	/**
	 * The radios start as Disable and Off; server values are applied only when
	 * retrieveGlobalPropertyConfiguration is called.
	 */
	public VersioningPlatformTab(Buildtime buildTime, JTree tree)
	{
		super(new BorderLayout());
		this.buildTime = buildTime;
		this.objectTree = tree;
		setBackground(Color.WHITE);
		init();
	}
	
	/**
	 * versioningStatus is static, so this reports the last status set by any instance.
	 */
	public static boolean getVersioningStatus() { return versioningStatus; }
	
	private void init() {

		// The anonymous subclass gives the option panel a fixed 5 pixel margin on every side.
		JPanel optionPanel = new JPanel() {
			public Insets getInsets() {
				return new Insets(5, 5, 5, 5);
			}
		};

		optionPanel.setBackground(getBackground());
		GridBagLayout verGb = new GridBagLayout();
		GridBagConstraints verGbc = new GridBagConstraints();
		verGbc.anchor = GridBagConstraints.NORTHWEST;
		optionPanel.setLayout(verGb);

		JLabel label00 = new JLabel("Versioning Platform Configuration");
		label00.setFont(COURIER_BOLD_12);

		JLabel label01 = new JLabel("Administration");
		label01.setFont(COURIER_BOLD_12);

		JLabel label02 = new JLabel("Hierachy");
		label02.setFont(COURIER_BOLD_12);

		JLabel label10 = new JLabel("Version Control: ");
		JLabel label11 = new JLabel("Horizontal Enforcement: ");
		JLabel label21 = new JLabel("Enforce Integer Revision: ");

		genReportBt = new JButton("Generate Report");
		genReportBt.setMaximumSize(BUTTON_DIM);
		genReportBt.setMinimumSize(BUTTON_DIM);
		genReportBt.setPreferredSize(BUTTON_DIM);
		genReportBt.addActionListener(this);
		
		viewReportBt = new JButton("View Report");
		viewReportBt.setMaximumSize(BUTTON_DIM);
		viewReportBt.setMinimumSize(BUTTON_DIM);
		viewReportBt.setPreferredSize(BUTTON_DIM);
		viewReportBt.addActionListener(this);

		enforceIntegerBt = new JButton("Integer Revision");
		enforceIntegerBt.setMaximumSize(BUTTON_DIM);
		enforceIntegerBt.setMinimumSize(BUTTON_DIM);
		enforceIntegerBt.setPreferredSize(BUTTON_DIM);
		enforceIntegerBt.addActionListener(this);

		enableVPRadio = new JRadioButton("Enable");
		enableVPRadio.setOpaque(false);
		enableVPRadio.setSelected(false);
		enableVPRadio.addActionListener(this);
		disableVPRadio = new JRadioButton("Disable");
		disableVPRadio.setOpaque(false);
		disableVPRadio.setSelected(true);
		disableVPRadio.addActionListener(this);
		ButtonGroup versionRadioGroup = new ButtonGroup();
		versionRadioGroup.add(enableVPRadio);
		versionRadioGroup.add(disableVPRadio);
		JPanel allowEditArea = new JPanel(new BorderLayout(5, 0));	
		allowEditArea.setBackground(getBackground());	
		allowEditArea.add(enableVPRadio, BorderLayout.EAST);
		allowEditArea.add(disableVPRadio, BorderLayout.WEST);
		horizontalOnRadio = new JRadioButton("On");
		horizontalOnRadio.setOpaque(false);
		horizontalOnRadio.setSelected(false);
		horizontalOnRadio.addActionListener(this);
		horizontalOffRadio = new JRadioButton("Off");
		horizontalOffRadio.setOpaque(false);
		horizontalOffRadio.setSelected(true);
		horizontalOffRadio.addActionListener(this);
		ButtonGroup horizontalRadioGroup = new ButtonGroup();
		horizontalRadioGroup.add(horizontalOnRadio);
		horizontalRadioGroup.add(horizontalOffRadio);
		JPanel horizontalArea = new JPanel(new BorderLayout(5, 0));	
		horizontalArea.setBackground(getBackground());	
		horizontalArea.add(horizontalOnRadio, BorderLayout.EAST);
		horizontalArea.add(horizontalOffRadio, BorderLayout.WEST);

		// y counts grid rows, and a control placed at (x+1, y-1) shares the row of the label just
		// added. Row 0 is the header spanning two columns, row 1 is version control, row 2 is
		// horizontal enforcement, row 3 is the integer button, and row 4 holds both report
		// buttons.
		int x=0, y=0;
        verGbc.fill = GridBagConstraints.HORIZONTAL;
        verGbc.insets = new Insets(INDENT_LV_1, 5, 0, 0);
		makeConst(verGbc, x, y++, 2, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(label00, verGbc);
		optionPanel.add(label00);

        // fill and insets are not reset by makeConst, so these values carry over to every later
        // component.
        verGbc.fill = GridBagConstraints.NONE;
        verGbc.insets = new Insets(INDENT_LV_1, INDENT_LV_1, 0, 0);
		makeConst(verGbc, x, y++, 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(label10, verGbc);
		optionPanel.add(label10);

		makeConst(verGbc, x+1, (y-1), 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(allowEditArea, verGbc);
		optionPanel.add(allowEditArea);

		makeConst(verGbc, x, y++, 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(label11, verGbc);
		optionPanel.add(label11);

		makeConst(verGbc, x+1, (y-1), 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(horizontalArea, verGbc);
		optionPanel.add(horizontalArea);

		makeConst(verGbc, x, y++, 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(enforceIntegerBt, verGbc);
		optionPanel.add(enforceIntegerBt);

		makeConst(verGbc, x, y++, 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(genReportBt, verGbc);
		optionPanel.add(genReportBt);

		makeConst(verGbc, x+1, (y-1), 1, 1, 1.0, 1.0, 0, 0);
        verGb.setConstraints(viewReportBt, verGbc);
		optionPanel.add(viewReportBt);

		add(optionPanel, BorderLayout.NORTH);
		add(new JScrollPane(objectTree), BorderLayout.CENTER);
	}

    /**
     * Mutates the one shared constraints object. GridBagLayout.setConstraints stores a copy, so
     * the same object can be reused for each component.
     */
    private void makeConst(GridBagConstraints verGbc,
                        int x, int y,
                        int gridwidth, int gridheight,
                        double weightx, double weighty,
						int ipadx, int ipady)
    {
		verGbc.gridx = x;
		verGbc.gridy = y;
		verGbc.gridwidth = gridwidth;
		verGbc.gridheight = gridheight;
		verGbc.weightx = weightx;
		verGbc.weighty = weighty;
		verGbc.ipadx = ipadx;
		verGbc.ipady = ipady;
    }

	/**
	 * Walks every internal frame in buildTime.rightPane and sets the editing flag on each
	 * VPHierachyConfig tab in the left pane of a split pane. Every frame's content pane must hold
	 * at least one component, or getComponent(0) throws.
	 */
	private void controlVPHierachyConfig(boolean allowEdit)
	{
        JInternalFrame[] frames = buildTime.rightPane.getAllFrames();
        for (int i = 0; i < frames.length; i++) 
        { 
            // Use the following addition to apply to all documents. 
            Component comp1 = frames[i].getContentPane().getComponent(0); 
            if (comp1 instanceof JSplitPane)
            {
                Component leftJT = ((JSplitPane)comp1).getLeftComponent();
                if (leftJT != null && leftJT instanceof JTabbedPane) 
                {
                    JTabbedPane leftTabbed = (JTabbedPane)leftJT;
                    int tabCount = leftTabbed.getTabCount();
                    for (int j = 0; j < tabCount; j++) 
                    {
                        Component tab = leftTabbed.getComponentAt(j);
                        if (tab instanceof VPHierachyConfig) 
                            ((VPHierachyConfig)tab).setAllowEditing(allowEdit);
                    }
                }
            }
        }
	}
	/**
	 * Enabling versioning locks the horizontal radios, the hierarchy tabs and the integer revision
	 * editor, and disabling unlocks them. The version control radios themselves stay enabled.
	 */
	private void onVersioningPlatformChanged(boolean tf)
	{
		versioningStatus = tf;
		horizontalOnRadio.setEnabled(!versioningStatus);
		horizontalOffRadio.setEnabled(!versioningStatus);
		controlVPHierachyConfig(!versioningStatus);
		if (intRevisionConfig != null)
			intRevisionConfig.setAllowEditing(!versioningStatus);
	}

	/**
	 * A missing or non-Boolean VERSIONING_ENGAGE is treated as enabled, which locks the settings;
	 * a missing horizontal value is treated as Off.
	 */
	public void retrieveGlobalPropertyConfiguration()
	{
        Object obj = getGlobalProperty("VERSIONING_ENGAGE");
		if (obj instanceof Boolean)
			versioningStatus = ((Boolean)obj).booleanValue();
		else versioningStatus = true;

		boolean horizon = false;
        obj = getGlobalProperty("VERSIONING_HRULE_ENFORCEMENT");
		if (obj instanceof Boolean)
			horizon = ((Boolean)obj).booleanValue();
        enableVPRadio.setSelected(versioningStatus);
        disableVPRadio.setSelected(!versioningStatus);
		
		horizontalOnRadio.setSelected(horizon);
		horizontalOffRadio.setSelected(!horizon);

		// Runs after the radios are set so that the lock state matches the loaded status.
		onVersioningPlatformChanged(versioningStatus);

		for (int i = 0; i < VERSIONED_CLASSES.length; i++) 
		{
			// Every class in VERSIONED_CLASSES has a name entry, so key is not null here.
			Object key = CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.get(VERSIONED_CLASSES[i]);

			Object configByClass = null;
			configByClass = getGlobalProperty(key.toString());

			// getGlobalProperty may return null, and storing null makes isVersionedObject false
			// and the enforcement flag "Off" for that class.
			CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(VERSIONED_CLASSES[i], configByClass);
		}
	}
	/**
	 * Looks up a single property and returns its value. It returns null when the server entry is
	 * not a GlobalPropertyConfig or when an AlleviaException is logged, and an empty result Vector
	 * throws from get(0), which is not caught here.
	 */
	private Object getGlobalProperty(String name)
	{
		Object prop = null;
		String []names = new String[1];
		names[0] = name;
		try {
			Object gpc = 
			ServerImpl.getDefaultServer().getGlobalPropertyConfigManager()
			.getGlobalProperties(names).get(0);

			if (gpc instanceof GlobalPropertyConfig)
				prop = ((GlobalPropertyConfig)gpc).getValue();
		} catch (AlleviaException e) {
			EventLog.dispatchException(e,VersioningPlatformTab.class, "getGlobalProperty("+name+" )");
		}
		return prop;
	}
	/**
	 * Builds a config object for the name, sets the value and writes it with the given privilege;
	 * it returns false only when an AlleviaException occurs, which is logged.
	 */
	public static final boolean setGlobalProperty(String name, Object obj, AccessPrivilege ap)
	{
		boolean tf = true;
		try {

			GlobalPropertyConfig gpc = ServerImpl.getDefaultServer().getGlobalPropertyConfigManager()
					.createGlobalPropertyConfig(name);
			gpc.setValue(obj);
		    
			ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().setGlobalProperty(gpc,ap);
			
		} catch (AlleviaException e) {
            EventLog.dispatchException(e, VersioningPlatformTab.class, 
					"setGlobalProperty("+name+" )");
			tf = false;
		}
		return tf;
	}
	/**
	 * The local map takes the new value before the write, so it keeps that value even when the
	 * write fails or the class has no property name. An unmapped class returns false.
	 */
	public static final boolean setGlobalProperty(Class classtype, Object obj, AccessPrivilege ap)
	{
		boolean tf = true;
		CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(classtype, obj);
		Object key = CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.get(classtype);
		if (key != null)
		{
			tf = setGlobalProperty(key.toString(), obj, ap);
		}
		else tf = false;
		return tf;
	}
	/**
	 * Reads the current server value. An empty result, a null value or an exception gives false,
	 * and a non-Boolean value throws ClassCastException. The radio handlers use this as their
	 * reference instead of the static versioningStatus.
	 */
	private boolean getPropertyOriginalValue(String propertyName)
	{
		boolean originalValue = false;
		try{
			String[] names = new String[1];
			names[0] = propertyName;
			Vector vec = ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().getGlobalProperties(names);
			if (vec != null && vec.size() > 0)
			{
				GlobalPropertyConfig gp = (GlobalPropertyConfig)vec.get(0);
				if (gp != null && gp.getValue() != null)
					originalValue = ((Boolean)gp.getValue()).booleanValue();
			}
		}catch(AlleviaException dex){
			dex.printStackTrace();
		}
		return originalValue;
	}

	/**
	 * When the privilege lookup throws, the exception is ignored and ap stays null, and that null
	 * is passed to the signature and write calls.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object src = ae.getSource();
		AccessPrivilege ap = null;

		try
		{
			ap = buildTime.getObjectFactory().getAccessPrivilegeManager().
			getAccessPrivilegeFromDB("VersioningPlatformDesigner");
		}catch(AlleviaException dx){}

		if (src.equals(enableVPRadio))
		{
			boolean originalValue = getPropertyOriginalValue("VERSIONING_ENGAGE");
			// When the server already shows versioning enabled, the handler returns without a
			// dialog.
			if (originalValue) return;

			int option = JOptionPane.showConfirmDialog(
				buildTime, "Once Version Control is enabled, you are not allowed to "
				+"make further configuration changes. Are you sure you want to do this?",
				"Enable Version Control", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				// Short-circuit evaluation means the property is written only after the signature
				// is accepted.
				if (buildTime.inputESignature(ap)
					&& setGlobalProperty("VERSIONING_ENGAGE", Boolean.TRUE, ap))
				{
					onVersioningPlatformChanged(true);
				}
				else 
				{
					// Without the signature or on a failed write the radios go back to the
					// persisted value.
					enableVPRadio.setSelected(originalValue);
					disableVPRadio.setSelected(!originalValue);
				}
			}
			else
			{
				// When the user answers No, the radios return to Disable.
				enableVPRadio.setSelected(false);
				disableVPRadio.setSelected(true);
			}
		}
		else if (src.equals(disableVPRadio))
		{
			boolean originalValue = getPropertyOriginalValue("VERSIONING_ENGAGE");
			// When the server already shows versioning disabled, the handler returns without a
			// dialog.
			if (!originalValue) return;

			int option = JOptionPane.showConfirmDialog(
				buildTime, "Are you sure you want to DISABLE version control?", 
				"Confirmation", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				if (buildTime.inputESignature(ap)
					&& setGlobalProperty("VERSIONING_ENGAGE", Boolean.FALSE, ap))
				{
					onVersioningPlatformChanged(false);
				}
				else
				{
					enableVPRadio.setSelected(originalValue);
					disableVPRadio.setSelected(!originalValue);
				}
			}
			else
			{
				enableVPRadio.setSelected(true);
				disableVPRadio.setSelected(false);
			}
		}
		else if (src.equals(genReportBt))
		{
			// Nothing is sent to the server unless the signature is accepted.
			if (!buildTime.inputESignature(ap))
				return;
			JOptionPane.showMessageDialog(buildTime, "Report generation request sent to server.");
			ReportGenerationMonitor monitor = new ReportGenerationMonitor();
			new Thread(monitor).start();
			// generateReport runs on its own thread, so the monitor sees the flag cleared only
			// once the server call returns.
			final AccessPrivilege reportAp = ap;
			// ap is copied into a final local so that the anonymous Runnable can read it.
			new Thread(new Runnable() {
				public void run() { generateReport(reportAp); }
			}).start();
		}
		else if (src.equals(viewReportBt))
		{
			// The viewer is created once and reused, while showReport fetches the report again on
			// every click.
			buildTime.setBusy(true);
			if (reportViewer == null)
			{
				reportViewer = new VPReportViewer();
			}
			buildTime.setEditor(reportViewer);
			showReport();
			buildTime.setBusy(false);
		}
		else if (src.equals(enforceIntegerBt))
		{
			if (intRevisionConfig == null)
			{
				// The editor is created once, with a flag for each versioned class set to false
				// and with whether Disable is selected; later changes to the lock go through
				// onVersioningPlatformChanged.
				boolean[] temp = new boolean[VERSIONED_CLASS_NAMES.length];
				for (int i = 0; i < temp.length; i++) temp[i] = false;

				intRevisionConfig = new VPIntRevisionConfig(
					disableVPRadio.isSelected(), temp);
			}
			buildTime.setEditor(intRevisionConfig);
		}
		else if (src.equals(horizontalOnRadio))
		{
			boolean originalValue = getPropertyOriginalValue("VERSIONING_HRULE_ENFORCEMENT");
			// When the server already shows the horizontal rule on, the handler returns without a
			// dialog.
			if (originalValue) return;

			int option = JOptionPane.showConfirmDialog(
				buildTime, "Are you sure you want to turn ON Horizontal Enforcement Rule?", 
				"Confirmation", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				// Unlike the versioning radios, only a missing signature or a failed write
				// changes state here; success just leaves the new selection.
				if (!buildTime.inputESignature(ap)
					|| !setGlobalProperty("VERSIONING_HRULE_ENFORCEMENT", 
					Boolean.TRUE, ap))
				{
					horizontalOnRadio.setSelected(false);
					horizontalOffRadio.setSelected(true);
				}
			}
			else
			{
				horizontalOnRadio.setSelected(false);
				horizontalOffRadio.setSelected(true);
			}
		}
		else if (src.equals(horizontalOffRadio))
		{
			boolean originalValue = getPropertyOriginalValue("VERSIONING_HRULE_ENFORCEMENT");
			// When the server already shows the horizontal rule off, the handler returns without a
			// dialog.
			if (!originalValue) return;

			int option = JOptionPane.showConfirmDialog(
				buildTime, "Are you sure you want to turn OFF Horizontal Enforcement Rule?", 
				"Confirmation", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION)
			{
				if (!buildTime.inputESignature(ap)
					|| !setGlobalProperty("VERSIONING_HRULE_ENFORCEMENT",
					Boolean.FALSE, ap))
				{
					horizontalOnRadio.setSelected(true);
					horizontalOffRadio.setSelected(false);
				}
			}
			else
			{
				horizontalOnRadio.setSelected(true);
				horizontalOffRadio.setSelected(false);
			}
		}
	}
	/**
	 * On an AlleviaException the error message is shown and the viewer keeps its previous rows.
	 */
	private void showReport()
	{
		try
		{
			Vector content = ServerImpl.getDefaultServer()
				.getVPVersionReportManager().getVersioningReport();

			reportViewer.updateContent(content);
		}
		catch (AlleviaException dex)
		{
			JOptionPane.showMessageDialog(buildTime,
				"Report retrieval encounters error. \n" +dex.getMessage());
		}
	}
	/**
	 * Runs on a worker thread and sets reportGenInProcess for the monitor. The flag is cleared on
	 * success and on failure, and the error dialog is posted to the event thread through
	 * invokeLater.
	 */
	private void generateReport(AccessPrivilege ap)
	{
		try
		{
			reportGenInProcess = true;
			ServerImpl.getDefaultServer().getVPVersionReportManager()
			.generateVersioningReport(null, null, ap);
			
    		reportGenInProcess = false;
		}
		catch (AlleviaException dex)
		{
			// Let the monitor thread finish and re-enable the buttons
			reportGenInProcess = false;
			final String msg = dex.getMessage();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(buildTime,
						"Report generation encountered error. \n" +msg);
				}
			});
		}
	}

	// members
	private Buildtime buildTime;
	private JTree objectTree;
	private JButton genReportBt;
	private JButton viewReportBt;
	private JButton enforceIntegerBt;

	private JRadioButton enableVPRadio;
	private JRadioButton disableVPRadio;
	private JRadioButton horizontalOnRadio;
	private JRadioButton horizontalOffRadio;

	private VPReportViewer reportViewer;
	private VPIntRevisionConfig intRevisionConfig;

	/**
	 * Shared by every instance and read through getVersioningStatus.
	 */
	private static boolean versioningStatus = false;

	/**
	 * Written by the generateReport thread and polled by ReportGenerationMonitor.
	 */
	private boolean reportGenInProcess = false;

	/**
	 * Disables both report buttons, waits 1 second, then polls every 5 seconds until the flag
	 * clears. A report that takes 12 seconds is checked at 1, 6, 11 and 16 seconds, so the buttons
	 * return at about 16 seconds. Any exception during the wait, including an interrupt, ends it
	 * and re-enables the buttons.
	 */
	class ReportGenerationMonitor implements Runnable
	{
		public void run()
		{
			genReportBt.setEnabled(false);
			viewReportBt.setEnabled(false);
			try
			{
				Thread.sleep(1000L);
				while (reportGenInProcess)
				{
					Thread.sleep(5000L);
				}
			}
			catch (Exception e) { }
			genReportBt.setEnabled(true);
			viewReportBt.setEnabled(true);
		}
	}
}
