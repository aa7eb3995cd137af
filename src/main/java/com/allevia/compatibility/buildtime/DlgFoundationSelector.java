/*
 * Modal picker that lists the objects of one type fetched from the server and lets the user choose
 * one. The public constructor chains to the private one, which builds the form. It then loads rows
 * through fetch, optionally puts a null entry first, and preselects the row whose key matches the
 * given selection. showDialog blocks until OK, Cancel, a double-click or a window close hides the
 * dialog, and close records the outcome in rc first. getResult then turns a chosen ListItem back
 * into a full object through the manager.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterUtility;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/*
 *    Class: DlgFoundationSelector
 */
class DlgFoundationSelector extends JBaseDialog
{
	/**
	 * Type whose display columns decide the row layout in fetch and isVersioned; it is assigned
	 * before fetch is called.
	 */
	Class type = null;
	/**
	 * Loads the full object for a ListItem key in getResult.
	 */
	ObjectManager manager = null;
	/**
	 * True only after OK or a double-click; showDialog reads it once show() returns.
	 */
	boolean rc = false;
	JList lAvailable = new JList();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
  
/*
 *    COM source methods 
 */
	
	DlgFoundationSelector(Component owner, String sTitle, ServerImpl server, Class type, boolean bUndefined, Object selection){
		this(owner, sTitle, true);
		this.type = type;
		this.manager = server.getObjectManager(type);
		try{
			// fetch returns ListItems when the type has display columns and otherwise whatever
			// filter.exec returns, so the key match below handles both kinds of row.
			List data = fetch(FilterFactory.createFilter(server, type, Integer.MAX_VALUE));
			// With bUndefined a null row goes first; the renderer shows it as <null> and getResult
			// returns null for it.
			if(bUndefined)
				data.add(0, null);
			Object[] objects = Utility.toArray(data);
			lAvailable.setListData(objects);
			// Stays -1 when nothing matches, which leaves the list unselected.
			int selIndexes = -1;
			// A Keyed selection is matched by its numeric key against either a Keyed row or a
			// ListItem row, and the first match wins.
			if(selection instanceof Keyed){
				long selKey = ((Keyed) selection).getKey();
				for(int i=0; i<objects.length; i++){
					if(objects[i] instanceof Keyed){
						if(((Keyed) objects[i]).getKey() == selKey){
							selIndexes = i;
							break;
						}
					}else if(objects[i] instanceof ListItem){
						if(((ListItem) objects[i]).getKey() == selKey){
							selIndexes = i;
							break;
						}
					}
				}
			}else{
				// Without a Keyed selection, the null row is preselected if it was added.
				if(bUndefined)
					selIndexes = 0;
			}
			if(selIndexes != -1){
				lAvailable.setSelectedIndex(selIndexes);
				lAvailable.ensureIndexIsVisible(selIndexes);
			}
		}catch(Exception x){EventLog.dispatchException(x, this, "DlgFoundationSelector("+type+")");}
	}
	
	private DlgFoundationSelector(Component owner, String sTitle, boolean bModal){
		// A non-Frame owner is replaced by its nearest Frame ancestor, because the superclass
		// constructor is given a Frame here.
		super(owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner), sTitle, bModal);
		initForm();
		// Gives OK and Cancel the same width, that of the wider one.
		UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
		setLocationRelativeTo(owner);
	}

	public Object getResult(){
		Object selection = lAvailable.getSelectedValue();
		if(selection instanceof ListItem){
			try{
				// A ListItem holds only display text and a key, so the object is loaded here; a
				// failure is logged and yields null instead of the item.
				selection = manager.getObject(((ListItem)selection).getKey());
			}catch(Exception x){
				EventLog.logException(x, this, "getResult("+((ListItem)selection).toString()+")");
				selection = null;
			}
		}
		return selection;
	}
	
	public boolean showDialog(){
		// show() on this modal dialog blocks until the dialog is hidden, so rc is already set when
		// it is returned.
		show();
		return rc;
	}

	private void close(boolean rc){
		// rc must be stored before hiding, because hiding releases the blocked showDialog call.
		this.rc = rc;
		DlgFoundationSelector_windowClosing();
	}
		
	/** Closes the dialog */
	private void DlgFoundationSelector_windowClosing(){
		setVisible(false);
	}
	
	protected void closeDialog(){
		// Counts as a cancel.
		close(false);
	}
	
/*
 *    COM private methods
 */
	
	private List fetch(Filter filter)throws Exception{
		// With display columns, the length of each row array sets its layout: 2 is name and key,
		// with the name also used as description; 3 is name, description and key; 4 is name,
		// revision, description and key. For example, ["Pump","B","Main","42"] becomes "Pump.B",
		// "Main", 42. The last element is parsed as a Long, so a non-numeric key throws to the
		// constructor's catch, and rows of any other length are skipped.
		String[] cols = FilterUtility.getDisplayColumns(type);
		if(cols != null){
			List arrayData = filter.getArrayData(cols);
			List list = new Vector(arrayData.size());
			for(int i=0; i<arrayData.size(); i++){
				String[] array = (String[])arrayData.get(i);
				if(array.length == 2)
					list.add(new ListItem(array[0], array[0], Long.valueOf(array[1])));
				if(array.length == 3)
					list.add(new ListItem(array[0], array[1], Long.valueOf(array[2])));
				else if(array.length == 4)
					list.add(new ListItem(format(array[0], array[1]), array[2], Long.valueOf(array[3])));
			}
			return list;
		}else
			return filter.exec();
	}

	private boolean isVersioned(){
		// Versioned types have more than three display columns (name, revision, description, key)
		String[] cols = FilterUtility.getDisplayColumns(type);
		return cols != null && cols.length > 3;
	}
	
	/**
	 * Appends ".revision" unless the revision is null, empty or NOT_VERSIONED: ("Pump","B") gives
	 * "Pump.B", ("Pump","NOT_VERSIONED") gives "Pump", and a null name with no revision gives "".
	 */
	private String format(String name, String revision){
		if(revision == null || revision.length()==0 || "NOT_VERSIONED".equals(revision))
			return name != null ? name : "";
		else
			return name + "." + revision;
	}

	private void initForm(){
		lAvailable.setCellRenderer(new ListCellRenderer());
		lAvailable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lAvailable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event){
				// A double-click accepts the row under the selection, just as OK does.
				if(event.getClickCount() > 1)
					close(true);					
			}		
		});
		
		// btnOK
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				close(true);
			}
		});
		
		// btnCancel
	    btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				close(false);
			}
		});

		// Layout components		
		JPanel pButtons = new JPanel();
		pButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pButtons.add(btnOK);
		pButtons.add(btnCancel);

		JPanel pContent = new JPanel();
		pContent.setLayout(new BorderLayout(0, 11));
		pContent.add(new JScrollPane(lAvailable), BorderLayout.CENTER);
		pContent.add(pButtons, BorderLayout.SOUTH);
		pContent.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pContent, BorderLayout.CENTER);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(btnOK);

		// Init frame		
		setVisible(false);
		setSize(250, 405);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				// Closing the window leaves rc as it was, which starts false, so it reads as a
				// cancel.
				DlgFoundationSelector_windowClosing();
			}
		});
	
	}
		
	/**
	 * Row type used for types with display columns: toString gives the list text, and the key lets
	 * the preselection and getResult find the real object.
	 */
	class ListItem {
		String name, description;
		long key;
		
		ListItem(String name, String description, Number key){
			this.name = name;
			this.description = description;
			// The key is stored as a primitive long, so a null Number throws here.
			this.key = key.longValue();
		}
		
		public String getName(){ return name;}
		public String getDescription(){ return description;}
		public long getKey(){ return key;}
		public String toString(){ return name;}
	}

	class ListCellRenderer extends DefaultListCellRenderer {
	    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        // Null rows are passed on as the text <null>, because the default renderer would
	        // otherwise show an empty cell.
	        return super.getListCellRendererComponent(
                list, value != null ? value : "<null>", index, isSelected, cellHasFocus);
		}
	}

}
