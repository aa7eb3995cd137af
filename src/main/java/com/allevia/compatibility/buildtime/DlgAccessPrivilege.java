/*
 * A modal dialog for picking the create, update and delete access privileges, either for a whole
 * object type or, in instance mode, the update and delete privileges of one object. The
 * constructor turns the class into a type code, loads the current privilege keys from the object
 * or from the type's CUD support record, loads and sorts the privilege list, and builds combo
 * boxes. In each combo, index 0 is a blank entry and index i+1 stands for privileges.get(i). On
 * OK, the selections become keys again (blank becomes -1) and are written back: onto the object
 * for the combos the user touched, or into the CUD support record, which is then saved.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.IUpdateDeleteAccessControlled;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgAccessPrivilege extends JBaseDialog
{
	/**
	 * True puts the dialog in instance mode: the Create row is hidden and the privileges are read
	 * from and written to the single keyed object.
	 */
	private boolean instance = false;
	private ServerImpl m_objectFactory;	
	/**
	 * Type code from DataTypeMapper, used to look up the object manager and the CUD support
	 * record.
	 */
	private short class_type;
	private Keyed keyed;
	/**
	 * The type-level privilege record. In type mode it is the data being edited; in instance mode
	 * it only supplies fallback keys in initBeanData.
	 */
	private DCUDSupport cudSupport = null;
	/**
	 * In instance mode, the current or chosen privilege key; -1 means no privilege. Both keys
	 * start at 0 until initBeanData sets them.
	 */
	private long instanceUpdatePrivilegeKey;
	private long instanceDeletePrivilegeKey;
	public	boolean isInitUpdatePrivilege = true;	
	public  boolean isInitDeletePrivilege = true;
	/**
	 * Set only by the combo listeners. saveBeanData writes an instance privilege only when its
	 * flag is true.
	 */
	private	boolean updatePrivilegeChange = false;
	private	boolean deletePrivilegeChange = false;

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	
	JLabel lblCreate = new JLabel("Create Privilege:");
	JLabel lblUpdate = new JLabel("Update Privilege:"); 
	JLabel lblDelete = new JLabel("Delete Privilege:");
	
	/**
	 * Null until setGUIData runs; cbCreate stays null in instance mode.
	 */
	JComboBox cbCreate = null;
	JComboBox cbUpdate = null;
	JComboBox cbDelete = null;
	
	private int iCreateIndex;
	private int iUpdateIndex;
	private int iDeleteIndex;
	
	/**
	 * The privileges sorted by name; privilegeNames holds the same names with an extra blank at
	 * index 0.
	 */
	List privileges = null;
	List privilegeNames = null;
	
	/**
	 * The order of the calls below matters: the keys and the privilege list must exist before the
	 * combos are built and preselected. The change listeners are added after preselection, so the
	 * initial setSelectedIndex calls do not mark anything as changed. initForm needs the combos to
	 * exist.
	 */
	public DlgAccessPrivilege(Frame frame,boolean instance,ServerImpl objectFactory,Class type,Keyed keyed)
	{
		super(frame,true);
		
		//Initialize bean data
		this.setInstance(instance);
		setObjectFactory(objectFactory);
		// getClassNameFromType gives the short class name, with a few names remapped, which
		// DataTypeMapper turns into the type code.
		this.setClass_type(DataTypeMapper.getObjectTypeByClassName(getClassNameFromType(type)));
		this.setKeyed(keyed);		
		this.initBeanData();
		this.initPrivilegeList(null);
		
		//init GUI
		this.setGUIData();
		addactionListener();
		this.initForm();
		
        if (frame != null)
            this.setLocationRelativeTo(frame);
        
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK,btnCancel});
	}
	/**
	 * Builds the dialog layout and wires the buttons.
	 */
	private void initForm()
	{
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					// The selection is copied into keys before saving. The dialog closes even when
					// the save throws; the exception is only dispatched.
					getSelectDataFromGUI();
					try 
					{
						saveBeanData();
					} 
					catch (AlleviaException ex) 
					{
						EventLog.dispatchException(ex,this,"initForm()");
					}
					
					close(true);
				}
			} );
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					close(false);
				}
			} );
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		panel.add(this.btnOK);
		panel.add(this.btnCancel);
		
		JPanel panel_root = new JPanel(); 
		panel_root.setLayout(new BorderLayout(0,11));
		panel_root.add(panel,BorderLayout.SOUTH);
		panel_root.setBorder(UIConstants.mobileBorder);
		
		JPanel panel_center = new JPanel();
		// Three rows, for Create, Update and Delete; in instance mode only the last two are
		// filled.
		panel_center.setLayout(new GridLayout(3,2));
		// cbCreate is only built in type mode, so its border is set only then.
		if(!this.isInstance())
			{
				cbCreate.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
			}
		cbUpdate.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		cbDelete.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		if(false == this.isInstance())
		{
			panel_center.add(lblCreate);
			panel_center.add(cbCreate);
		}
		panel_center.add(lblUpdate);
		panel_center.add(cbUpdate);
		panel_center.add(lblDelete);
		panel_center.add(cbDelete);
		
		panel_root.add(panel_center,BorderLayout.NORTH);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel_root,BorderLayout.CENTER);
		
		this.getRootPane().setDefaultButton(this.btnOK);
		
		this.setTitle("Access Privilege");
		setVisible(false);
		this.setSize(318,210);
		
		//initListener
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				DlgAccessPrivilege_windowClosing();
			}
		});
	}
	/**
	 * Takes the segment after the last dot of the class name, e.g. "a.b.ChecklistDefinition" gives
	 * "ChecklistDefinition", then swaps a few names case-insensitively, e.g. to "Checklist". A
	 * null type gives null.
	 */
	private String getClassNameFromType(Class type)
	{
		if(type == null)
			return null;
		String[] classNamePath = type.getName().split("\\.");
		String className = classNamePath[classNamePath.length-1];
		
		if(className!=null && className.equalsIgnoreCase("ChecklistDefinition"))
		{
			className = "Checklist";
		}
		else if(className!=null && className.equalsIgnoreCase("DsMessages"))
		{
			className = "MessagePack";
		}
		else if(className!=null && className.equalsIgnoreCase("DsImage"))
		{
			className = "DsImage";
		}
		else if(className!=null && className.equalsIgnoreCase("ProcessBillOfMaterials"))
		{
			className = "ProcessBom";
		}
		else if(className!=null && className.equalsIgnoreCase("DataDictionary"))
		{
			className = "DataDictionaryClass";
		}
		else
		{
			className = classNamePath[classNamePath.length-1];
		}
		
		return className;
	}
	/**
	 * In instance mode, reloads the object by key and reads its update and delete privilege keys,
	 * using -1 when none is set. A key still at -1 or 0, including when the object is not
	 * IUpdateDeleteAccessControlled, falls back to the type's CUD support key, or to -1 when no
	 * record exists. In type mode, it fetches the CUD support record and stamps it with the type
	 * code. Failures are logged and leave the keys as they were.
	 */
	private void initBeanData()
	{
		if(this.isInstance())
		{		
			try 
			{
				Keyed keyed = this.getObjectFactory().getObjectManager(this.class_type).getObject(this.keyed.getKey());
				if (keyed instanceof IUpdateDeleteAccessControlled) 
				{
					this.setInstanceUpdatePrivilegeKey((((IUpdateDeleteAccessControlled)keyed).getUpdatePrivilege() == null) ? -1 : ((IUpdateDeleteAccessControlled)keyed).getUpdatePrivilege().getKey());
					this.setInstanceDeletePrivilegeKey((((IUpdateDeleteAccessControlled)keyed).getDeletePrivilege() == null) ? -1 : ((IUpdateDeleteAccessControlled)keyed).getDeletePrivilege().getKey());
				}
				
				if((getInstanceUpdatePrivilegeKey() == -1) || (getInstanceUpdatePrivilegeKey() == 0))
				{
					cudSupport = this.getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
					if(cudSupport != null)
					{
						this.setInstanceUpdatePrivilegeKey(cudSupport.getUpdatePrivilegeKey());
					}
					else
					{
						this.setInstanceUpdatePrivilegeKey(-1);
					}
				}
				
				if((getInstanceDeletePrivilegeKey() == -1) || (getInstanceDeletePrivilegeKey() == 0))
				{
					cudSupport = this.getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
					if(cudSupport != null)
					{
						this.setInstanceDeletePrivilegeKey(cudSupport.getDeletePrivilegeKey());
					}
					else
					{
						this.setInstanceDeletePrivilegeKey(-1);
					}
				}
			} 
			catch (AlleviaException ex) 
			{
				EventLog.logException(ex,this,"initBeanData()");
			}
		}
		else
		{
			try 
			{
				cudSupport = this.getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
				if(cudSupport != null)
				{
					cudSupport.setObjectType(this.class_type);
					// A nonzero modification flag is replaced with 2; a zero flag is left alone.
					if (cudSupport.getModificationFlag() != 0)
					{
						cudSupport.setModificationFlag((short)2);
					}
				}
			} 
			catch (AlleviaException ex) 
			{			
				EventLog.logException(ex,this,"initBeanData()");
			}
		}
	}
	/**
	 * A null filter gets a default one ordered by name. The filter is used only when the cache is
	 * bypassed.
	 */
	private void initPrivilegeList(AccessPrivilegeFilter filter)
	{
		AccessPrivilegeFilter privilegeFilter = filter;
		if(privilegeFilter == null)
		{
			privilegeFilter = new AccessPrivilegeFilter(this.getObjectFactory());
		}
		privilegeFilter.orderByAccessPrivilegeName(true);
		
		try 
		{
			privileges = this.getObjectFactory().getAccessPrivilegeManager().getCachedObjects();
			// The cache is trusted only when it holds at least three privileges; a null, empty or
			// smaller cache triggers a query instead.
			if((privileges == null) || (privileges.size() == 0) || (privileges.size()< 3) )
			{
				privileges = this.getObjectFactory().getAccessPrivilegeManager().getObjects(privilegeFilter);
			}
			
			privileges = orderAccessPrivilegeList(privileges);
			privilegeNames = new LinkedList();
			// The leading blank shifts every name by one, which is why the combo index k maps to
			// privileges.get(k-1).
			privilegeNames.add("");
			for(int i=0; i<privileges.size(); i++)
			{
				privilegeNames.add(((AccessPrivilege)privileges.get(i)).getName());
			}
		} 
		catch (AlleviaException ex) 
		{			
			EventLog.dispatchException(ex,this,"initPrivilegeList()");
		}
	}
	/**
	 * Sorts the names, then for each sorted name scans the whole list and appends the privileges
	 * with that name. For example, privileges named B, A, C come back in the order A, B, C. A null
	 * or empty list is returned as is.
	 */
	private List orderAccessPrivilegeList(List privileges)
	{
		if((privileges == null) || (privileges.size() == 0))
		{
			return privileges;
		}
		
		String[] privilegeNames = new String[privileges.size()];
		for(int i=0;i<privileges.size(); i++)
		{
			privilegeNames[i] = ((AccessPrivilege)privileges.get(i)).getName();
		}
		
		sortEm(privilegeNames,privilegeNames.length);
		List newPrivileges = new LinkedList();
		for(int i=0; i<privilegeNames.length; i++)
		{
			String privilegeName = privilegeNames[i];
			for(int j=0; j<privileges.size(); j++)
			{
				if(((AccessPrivilege)privileges.get(j)).getName().equals(privilegeName))
				{
					newPrivileges.add(privileges.get(j));
				}
			}
		}
		
		String[] privilegeNamesNew = new String[newPrivileges.size()];
		for(int i=0;i<newPrivileges.size(); i++)
		{
			privilegeNamesNew[i] = ((AccessPrivilege)newPrivileges.get(i)).getName();
		}
		
		return newPrivileges;
	}
	/**
	 * A bubble sort over the first n entries: n-1 passes, each swapping adjacent out-of-order
	 * pairs, in case-sensitive String order. For example, ["b","A","a"] becomes ["A","a","b"]
	 * after the first pass, and the second pass makes no swaps.
	 */
	private void sortEm(String[] privilegeNames,int n)
	{
		for(int i=0;i<n-1;i++)
		{
			for(int j=0;j<n-1;j++)
			{
				if(0 < privilegeNames[j].compareTo(privilegeNames[j+1]))
				{
					String tmp = privilegeNames[j];
					privilegeNames[j] = privilegeNames[j+1];
					privilegeNames[j+1] = tmp;
				}
			}
		}
	}
	private void setGUIData()
	{
		this.initCreatePrivilegeGUI();
		this.initUpdatePrivilegeGUI();
		this.initDeletePrivilegeGUI();
	}
	/**
	 * Runs only in type mode. When no key matches, the combo keeps its default first item, the
	 * blank.
	 */
	private void initCreatePrivilegeGUI()
	{
		if(!this.isInstance())
		{		
			cbCreate = new JComboBox(privilegeNames.toArray());
			if((cudSupport == null) || (cudSupport.getCreatePrivilegeKey()== -1))
			{
				cbCreate.setSelectedIndex(0);
			}
			else
			{
				for(int i=0; i<this.privileges.size(); i++ )
				{
					// A match selects i+1 to skip the blank entry.
					if(((AccessPrivilege)this.privileges.get(i)).getKey() == cudSupport.getCreatePrivilegeKey())
					{
						cbCreate.setSelectedIndex(i+1);
					}
				}
			}
		}
	}
	/**
	 * Preselects from the instance key in instance mode and from the CUD support record in type
	 * mode. -1, or no record, selects the blank entry.
	 */
	private void initUpdatePrivilegeGUI()
	{
		this.cbUpdate = new JComboBox(this.privilegeNames.toArray());
		if(this.isInstance())
		{
			if(getInstanceUpdatePrivilegeKey() == -1)
			{
				this.cbUpdate.setSelectedIndex(0);
			}
			else
			{
				for(int i=0; i<this.privileges.size(); i++ )
				{
					if(((AccessPrivilege)this.privileges.get(i)).getKey() == getInstanceUpdatePrivilegeKey())
					{
						this.cbUpdate.setSelectedIndex(i+1);
					}
				}
			}
		}
		else
		{
			if((this.cudSupport == null) || (this.cudSupport.getUpdatePrivilegeKey() == -1))
			{
				this.cbUpdate.setSelectedIndex(0);
			}
			else
			{
				for(int i=0; i<this.privileges.size(); i++ )
				{
					if(((AccessPrivilege)this.privileges.get(i)).getKey() == this.cudSupport.getUpdatePrivilegeKey())
					{
						this.cbUpdate.setSelectedIndex(i+1);
					}
				}
			}
		}	
	}
	/**
	 * Same selection rules as initUpdatePrivilegeGUI, applied to the delete key.
	 */
	private void initDeletePrivilegeGUI()
	{
		cbDelete = new JComboBox(privilegeNames.toArray());
		if(this.isInstance())
		{
			if(getInstanceDeletePrivilegeKey() == -1)
			{
				this.cbDelete.setSelectedIndex(0);
			}
			else
			{
				for(int i=0; i<privileges.size(); i++ )
				{
					if(((AccessPrivilege)this.privileges.get(i)).getKey() == getInstanceDeletePrivilegeKey())
					{
						this.cbDelete.setSelectedIndex(i+1);
					}
				}
			}
		}
		else
		{
			if((this.cudSupport == null) || (this.cudSupport.getDeletePrivilegeKey() == -1))
			{
				this.cbDelete.setSelectedIndex(0);
			}
			else
			{
				for(int i=0; i<this.privileges.size(); i++ )
				{
					if(((AccessPrivilege)this.privileges.get(i)).getKey() == this.cudSupport.getDeletePrivilegeKey())
					{
						this.cbDelete.setSelectedIndex(i+1);
					}
				}
			}
		}
	}
	/**
	 * cbCreate gets no listener, because type mode saves every selection regardless of these
	 * flags.
	 */
	private void addactionListener()
	{
		cbDelete.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					deletePrivilegeChange = true;
				}				
			});
		
		cbUpdate.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					updatePrivilegeChange = true;
				}				
			});
	}	
	/**
	 * Turns each selected index into a key: 0 becomes -1, and k becomes the key of
	 * privileges.get(k-1). For example, index 2 gives the second privilege in sorted order. In
	 * type mode, the keys go into cudSupport, and nothing is recorded when it is null.
	 */
	private void getSelectDataFromGUI()
	{
		iUpdateIndex = cbUpdate.getSelectedIndex();
		iDeleteIndex = cbDelete.getSelectedIndex();
		
		if(this.isInstance())
		{
			if(iUpdateIndex == 0)
			{
				this.setInstanceUpdatePrivilegeKey(-1);
			}
			else
			{
				this.setInstanceUpdatePrivilegeKey(((AccessPrivilege)this.privileges.get(iUpdateIndex-1)).getKey());
			}
			
			if(iDeleteIndex == 0)
			{
				this.setInstanceDeletePrivilegeKey(-1);
			}
			else
			{
				this.setInstanceDeletePrivilegeKey(((AccessPrivilege)this.privileges.get(iDeleteIndex-1)).getKey());
			}
		}
		else
		{
			iCreateIndex = cbCreate.getSelectedIndex();
			
			if(iCreateIndex == 0)
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setCreatePrivilegeKey(-1);
				}
			}
			else
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setCreatePrivilegeKey(((AccessPrivilege)this.privileges.get(iCreateIndex-1)).getKey());
				}
			}
			
			if(iUpdateIndex == 0)
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setUpdatePrivilegeKey(-1);
				}
			}
			else
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setUpdatePrivilegeKey(((AccessPrivilege)this.privileges.get(iUpdateIndex-1)).getKey());
				}
			}
			
			if(iDeleteIndex == 0)
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setDeletePrivilegeKey(-1);
				}
			}
			else
			{
				if(this.cudSupport != null)
				{
					this.cudSupport.setDeletePrivilegeKey(((AccessPrivilege)this.privileges.get(iDeleteIndex-1)).getKey());
				}
			}
		}
	}
	/**
	 * In instance mode, sets the privilege objects, looked up by key, on the keyed object passed
	 * to the constructor, and only for combos whose change flag is set. This method makes no save
	 * call for that object. In type mode, saves the CUD support record with the current time.
	 */
	private void saveBeanData() throws AlleviaException
	{
		if(this.isInstance())
		{
			if(this.keyed instanceof IUpdateDeleteAccessControlled)
			{
				if(updatePrivilegeChange == true)
				{
					((IUpdateDeleteAccessControlled)this.keyed).setUpdatePrivilege((AccessPrivilege)this.getObjectFactory().getAccessPrivilegeManager().getObject(this.getInstanceUpdatePrivilegeKey()));	
				}
				if(deletePrivilegeChange == true)
				{
					((IUpdateDeleteAccessControlled)this.keyed).setDeletePrivilege((AccessPrivilege)this.getObjectFactory().getAccessPrivilegeManager().getObject(this.getInstanceDeletePrivilegeKey()));	
				}	
			}
		}
		else
		{
			Calendar transactionTime = Calendar.getInstance();
			transactionTime.setTime(new Date());
			// The privilege named "DesignerPrivilege" is passed along with the save call.
			AccessPrivilege accessPrivilege = (AccessPrivilege)this.getObjectFactory().getAccessPrivilegeManager().getObject("DesignerPrivilege");
			if(this.cudSupport != null)
			{
				this.getObjectFactory().getCUDSupportManager().saveCUDSupport(null, cudSupport, transactionTime,"", accessPrivilege);
			}
	
		}
	}
	/**
	 * The dialog is modal, so this call blocks until the dialog is hidden.
	 */
	public void showDialog()
	{
		this.show();
	}
	protected void closeDialog()
	{
		 this.close(false);
	}
	/**
	 * Every exit path, OK, Cancel or the window's close box, ends in
	 * DlgAccessPrivilege_windowClosing.
	 */
	private void close(boolean wasOkExit)
	{
		DlgAccessPrivilege_windowClosing();
	}
	/**
	 * Hides the dialog rather than disposing of it, so its state is still readable after
	 * showDialog returns.
	 */
	private void DlgAccessPrivilege_windowClosing()
	{
		setVisible(false);
	}
	public boolean isInstance()
	{
		return instance;
	}
	public void setInstance(boolean instance)
	{
		this.instance = instance;
	}
	public short getClass_type()
	{
		return class_type;
	}
	public void setClass_type(short class_type)
	{
		this.class_type = class_type;
	}
	public Keyed getKeyed()
	{
		return keyed;
	}
	public void setKeyed(Keyed keyed)
	{
		this.keyed = keyed;
	}
	public ServerImpl getObjectFactory()
	{
		return m_objectFactory;
	}
	public void setObjectFactory(ServerImpl objectFactory)
	{
		m_objectFactory = objectFactory;
	}
	/**
	 * In instance mode, -1 means no delete privilege; getSelectDataFromGUI sets this key on OK.
	 */
	public long getInstanceDeletePrivilegeKey() {
		return instanceDeletePrivilegeKey;
	}
	public void setInstanceDeletePrivilegeKey(long instanceDeletePrivilegeKey) {
		this.instanceDeletePrivilegeKey = instanceDeletePrivilegeKey;
	}
	public long getInstanceUpdatePrivilegeKey() {
		return instanceUpdatePrivilegeKey;
	}
	public void setInstanceUpdatePrivilegeKey(long instanceUpdatePrivilegeKey) {
		this.instanceUpdatePrivilegeKey = instanceUpdatePrivilegeKey;
	}
}
