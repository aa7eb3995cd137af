package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TaskGroupTaskRelationship;
import com.allevia.core.IEditor;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * TaskGroup editor
 */

public class TaskGroupEditor extends JScrollPane implements IEditor, IEditEvent
  , ClientObjectListener
  , KeyedStatusListener
  , PropertyChangeListener
  , ListSelectionListener {

  /* task group object */
  private TaskGroup m_taskGroup;

   /* list of listeners*/
  private EventListenerList m_listeners = new EventListenerList();

   private FoundationBasicConfigPanel m_basicConfigPn;
   private FoundationImageConfigPanel m_imageConfigPn;

  private TaskGroupItemTable m_taskGroupItemTb;
  private JPanel m_taskGroupItemConfigPn;
  private JComboBox m_cbStartupTask;
  private JButton m_addBt, m_remBt;

  //-----------------------------------------------------------------
  // CONSTRUCTORS
  //-----------------------------------------------------------------
  public TaskGroupEditor () {
    // The table model starts with zero rows and the column names from the helper; rows are added
    // per relationship in setObject and addTask.
    DefaultTableModel tm = new DefaultTableModel (FoundationGUIHelper.TASKGROUP_TB_COL_NAMES, 0);
    // The table must exist before initForm, because build_taskItemConfigPn wraps it in a scroll
    // pane.
    m_taskGroupItemTb = new TaskGroupItemTable (tm);
    initForm ();
  }

  //-----------------------------------------------------------------
  // INITIALIZATION ROUTINES
  //-----------------------------------------------------------------
   private void initForm () {

    m_basicConfigPn = new FoundationBasicConfigPanel (this);
    m_imageConfigPn = new FoundationImageConfigPanel (this);

    // Builds m_taskGroupItemConfigPn, which must be set before it is laid out below.
    build_taskItemConfigPn ();

    // add all to the content panel
    JPanel avwContentPn = new JPanel ();
    GridBagLayout gRbLayout = new GridBagLayout ();
    GridBagConstraints owConst = new GridBagConstraints ();
    owConst.anchor = GridBagConstraints.NORTH;
    owConst.fill = GridBagConstraints.HORIZONTAL;
    owConst.insets = new Insets (5, 4, 0, 0);
    avwContentPn.setLayout (gRbLayout);

    // The three panels are stacked in rows 0, 1 and 2 of one column, each filling horizontally and
    // anchored to the top.
    FoundationGUIHelper.makeConst (owConst, 0, 0, 1, 1, 1.0, 1.0, 0, 0);
    gRbLayout.setConstraints (m_basicConfigPn, owConst);
    avwContentPn.add (m_basicConfigPn);

    FoundationGUIHelper.makeConst (owConst, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
    gRbLayout.setConstraints (m_imageConfigPn, owConst);
    avwContentPn.add (m_imageConfigPn);

    FoundationGUIHelper.makeConst (owConst, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
    gRbLayout.setConstraints (m_taskGroupItemConfigPn, owConst);
    avwContentPn.add (m_taskGroupItemConfigPn);

    JPanel formPn = new JPanel (new BorderLayout ());
    // Placing the content at NORTH keeps the panels at their preferred height instead of
    // stretching them to the viewport.
    formPn.add (avwContentPn, BorderLayout.NORTH);
    setViewportView (formPn);

    // adjust all labels to the same size
    FoundationGUIHelper.resizeLabelsAtFirstColumn (
      new JPanel [] {m_basicConfigPn, m_imageConfigPn}, GridBagConstraints.NORTH);
    }

   /**
    * Builds the "Tasks" panel: the relationship table with add and remove buttons, and the startup
    * task combo box below it.
    */
   private void build_taskItemConfigPn () {
      // take care of the gui
      JLabel lb = new JLabel ("Startup Task");
      //StartTask combo box
      m_cbStartupTask = new JComboBox ();
      // Fires on every selection change, including the setModel and setSelectedItem calls in
      // updateStartTaskList, so m_taskGroup must already be set when the list is rebuilt.
      m_cbStartupTask.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent evt) {
            // update the startup task in the task group
            if (m_taskGroup != null)
              m_taskGroup.setStartTask ((Task)m_cbStartupTask.getSelectedItem ());
          }
        }
      );

      //add task button
      m_addBt = new JButton (FoundationGUIHelper.getAddIcon ());
      m_addBt.setMaximumSize (new Dimension (30, 30));
      m_addBt.setPreferredSize (new Dimension (30, 30));
      m_addBt.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent evt) {
            // present the list of the tasks
            FoundationGUIHelper.getTaskSelector (TaskGroupEditor.this).setVisible (true);
          }
        }
      );

      //remove task button
      m_remBt = new JButton (FoundationGUIHelper.getDeleteIcon ());
      m_remBt.addActionListener (
        new ActionListener () {
          // The order matters: the relationship is removed from the group before the start task is
          // checked and the combo list is rebuilt.
          public void actionPerformed (ActionEvent ev) {
            // remove the selected task from the task group
            Task t = m_taskGroupItemTb.removeTaskFromTaskGroup ();
            // nothing is selected anymore
            onTaskItemSelectionChanged (-1);
            // the task group is modified therefore it is necessary
            // to deal with the combo box of the startup tasks
            onTaskRemoved (t);
          }
        }
      );
      // Disabled until a row is selected; valueChanged enables it for any index of 0 or more.
      m_remBt.setEnabled (false);
      m_remBt.setMaximumSize (new Dimension (30, 30));
      m_remBt.setPreferredSize (new Dimension (30, 30));
      //add to the panel
      JPanel ctrlPn = new JPanel (new GridLayout (2, 1, 0, 8));
      ctrlPn.setMaximumSize (new Dimension (30, 60));
      ctrlPn.setPreferredSize (new Dimension (30, 60));
      ctrlPn.add (m_addBt);
      ctrlPn.add (m_remBt);

      // add some gaps for the gui
      JPanel ctrlMainPn = new JPanel (new BorderLayout ()) {
        // The 22 pixel top inset lines the buttons up below the table header.
        public Insets getInsets () {
          return new Insets (22, 5, 5, 5);
        }
      };
      ctrlMainPn.add (ctrlPn, BorderLayout.NORTH);

      //add task tables 
      JScrollPane tcPn = new JScrollPane (m_taskGroupItemTb);

      // the panel consists of both the table and the control panel
      JPanel itemsPn = new JPanel (new BorderLayout ()) {
        public Insets getInsets () {
          return new Insets (5, 5, 5, 5);
        }
      };
      itemsPn.setMaximumSize (new Dimension (600, 180));
      itemsPn.setPreferredSize (new Dimension (600, 180));
      itemsPn.add (tcPn, BorderLayout.CENTER);
      itemsPn.add (ctrlMainPn, BorderLayout.EAST);

      //layout all componenets
      JPanel formPn = new JPanel () {
        public Insets getInsets () {
          return new Insets (5, 5, 5, 5);
        }
      };
      GridBagLayout owLayout = new GridBagLayout ();
      GridBagConstraints owConst = new GridBagConstraints ();
      owConst.anchor = GridBagConstraints.WEST;
      formPn.setLayout (owLayout);

      owConst.insets = new Insets (8, 4, 0, 0);
      owConst.fill = GridBagConstraints.HORIZONTAL;
      // The table panel spans 5 columns of row 0; the label sits in column 0 and the combo box
      // spans columns 1 to 3 of row 1.
      FoundationGUIHelper.makeConst (owConst, 0, 0, 5, 1, 1.0, 1.0, 0, 0);
      owLayout.setConstraints (itemsPn, owConst);
      formPn.add (itemsPn);

      owConst.fill = GridBagConstraints.NONE;
      FoundationGUIHelper.makeConst (owConst, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
      owLayout.setConstraints (lb, owConst);
      formPn.add (lb);

      owConst.fill = GridBagConstraints.HORIZONTAL;
      FoundationGUIHelper.makeConst (owConst, 1, 1, 3, 1, 1.0, 1.0, 0, 0);
      owLayout.setConstraints (m_cbStartupTask, owConst);
      formPn.add (m_cbStartupTask);

      // the main panel consists of all these components
      m_taskGroupItemConfigPn = new JPanel (new BorderLayout ()) {
        public Insets getInsets () {
          return new Insets (22, 5, 5, 5);
        }
      };
      m_taskGroupItemConfigPn.setBorder (BorderFactory.createTitledBorder ("Tasks"));
      m_taskGroupItemConfigPn.add (itemsPn, BorderLayout.NORTH);
      m_taskGroupItemConfigPn.add (formPn, BorderLayout.CENTER);
   }

   //-----------------------------------------------------------------
  // EVENT CALLS 
  //-----------------------------------------------------------------
  private void onTaskItemSelectionChanged (int selectedIndex) {
    // something is selected, no selection
    m_remBt.setEnabled (selectedIndex>=0);
  }

  /**
   * The tag is cleared only when the removed task is the one selected in the combo box; t must not
   * be null.
   */
  private void onTaskRemoved (Task t) {
    // if this task is currently tagged as startup task
    // then remove the tag
    if (t.equals ((Task)m_cbStartupTask.getSelectedItem ()))
      m_taskGroup.setStartTask (null);
 
    // update the contents of the startup list
    updateStartTaskList ();
  }

  public void valueChanged (ListSelectionEvent ev) {
    onTaskItemSelectionChanged (m_taskGroupItemTb.getSelectedRow ());
  }

  //add a task to the task group
  public void addTask (Object tobj) {
    // to make sure, o is a task
    if (tobj==null || !(tobj instanceof Task) || m_taskGroup==null)
      return;
    // task group task relationship added
    TaskGroupTaskRelationship tgtr=m_taskGroup.addTaskGroupTaskRelationship ((Task)tobj);

    // to update the list of tasks which can be a startup task.
     updateStartTaskList ();

    // put the new relationship in the table
     m_taskGroupItemTb.addNewRow (tgtr);
     // The first task added to a group with no start task becomes its start task.
     if (m_taskGroup.getStartTask ()==null) {
      Task t=tgtr.getTask ();
      // put it as the start task
      m_taskGroup.setStartTask (t);
    }
  }

  //set TaskGroup smallImage object 
  public void setSmallImage (DsImage img) {
    m_taskGroup.setSmallImage (img);
  }

  //set TaskGroup largeImage object 
  public void setLargeImage (DsImage img) {
    m_taskGroup.setLargeImage (img);
  }

  //set TaskGroup messagePack object 
  public void setMessagePack (DsMessages msgPack) {
    m_taskGroup.setMessagePack (msgPack);
  }

  //set startup task of TaskGroup object 
  public void setStartupTask (TaskGroupTaskRelationship tgtr) {
    // tgtr must not be null.
    m_taskGroup.setStartTask (tgtr.getTask ());
  }

  //return TaskGroup object
  public TaskGroup getTaskGroup () {
    return m_taskGroup;
  }

  //return the edited TaskGroup object
   public Object getObject() {
    return m_taskGroup;
  }

  /**
   * Set this TaskGroup object and show it in the panel
   * @param o TaskGroup
   */
   public void setObject (Object o) {
    // stop listening for the changes in the previous task group 

    if (m_taskGroup instanceof com.allevia.compatibility.client.TaskGroup) {
      // Detaches from the previous group first, so events from a group no longer shown are not
      // handled.
      m_taskGroup.removePropertyChangeListener (this);
      m_taskGroup.removeClientObjectListener (this);
      m_taskGroup.removeKeyedStatusListener (this);
    }

    // Throws ClassCastException if o is not a TaskGroup; null clears the editor without
    // repopulating the panels.
    m_taskGroup = (TaskGroup) o;

    if (m_taskGroup!=null) {
      // set basic config panel object
      m_basicConfigPn.populateData (
        m_taskGroup.getMessagePack (),
        m_taskGroup.getShortDescriptionMsgId (),
        m_taskGroup.getToolTipMsgId (),
        null
      );

      // set image config panel object
      m_imageConfigPn.populateData (
          m_taskGroup.getSmallImage (),
          m_taskGroup.getLargeImage ()
       );

      // populate the task group task item table
      m_taskGroupItemTb.clearTable ();

      // A null relationship vector leaves the table empty.
      Vector v = m_taskGroup.getTaskGroupTaskRelationships ();
      if (v!=null) {
        for(Enumeration en = v.elements (); en.hasMoreElements ();)
         m_taskGroupItemTb.addNewRow ((TaskGroupTaskRelationship)en.nextElement ());
      }
      // set the list of tasks for the startup task
      updateStartTaskList ();
    }

    // start listening for chages in this task group object

    if (m_taskGroup instanceof com.allevia.compatibility.client.TaskGroup) {
      // Listeners are added only after the panels are populated, so populating does not trigger
      // dispatch back into setObject.
      m_taskGroup.addPropertyChangeListener (this);
      m_taskGroup.addClientObjectListener (this);
      m_taskGroup.addKeyedStatusListener (this);
    }
  }

  //getObject  and other events
  public void addEventListener (IEditEventListener l) {
    m_listeners.add (IEditEventListener.class, l);
  }

  public void removeEventListener (IEditEventListener l) {
    m_listeners.remove (IEditEventListener.class, l);
  }

  /* event processing */
  public void dispatch (ClientObjectEvent ev) {
    Object source = ev.getSource ();

    int id = ev.getID ();

    // Events with id 11000 are ignored; every other event reloads the whole editor from the group.
    if(id == 11000)
      return;

    // some values are changed, reset the value
    setObject (getObject ());
  }

  // implementation of KeyedStatusListener
  public void objectSaved (KeyedStatusEvent evt) {
    setObject (getObject ());
  }

  public void objectRefreshed (KeyedStatusEvent evt) {
    setObject (getObject ());
  }

  public void objectDeleted (KeyedStatusEvent evt) {
    // The deleted group is dropped and the editor stops listening to it.
    setObject (null);
  }

  public void propertyChange (PropertyChangeEvent ev) {
   if ("startTask".equals (ev.getPropertyName ())) {
        // Keeps the combo box in step when the start task is changed elsewhere.
        m_cbStartupTask.setSelectedItem (m_taskGroup.getStartTask ());
   }
  }

  // update the tasks set in the startup task combobox
  private void updateStartTaskList () {
    Vector c = new Vector ();
    // As in setObject, a null relationship vector adds no tasks.
    if (m_taskGroup.getTaskGroupTaskRelationships () != null)
      for (TaskGroupTaskRelationship r : m_taskGroup.getTaskGroupTaskRelationships ())
        c.add (r.getTask ());
    // The leading null entry lets the user choose no startup task.
    c.add (0, null);
    m_cbStartupTask.setModel (
      new DefaultComboBoxModel (Utility.toArray (c))
    );
    m_cbStartupTask.setSelectedItem (m_taskGroup.getStartTask ());
  }

  //********************************************************
  // TaskGroupItemTable
  //********************************************************
  class TaskGroupItemTable extends FoundationTaskItemTable {
    /**
     * Column 1 holds the relationship object itself; column 0 holds its task order.
     */
    private int TGTR_OBJ_COL = 1;
    TaskGroupItemTable (DefaultTableModel tm) {
      super (tm);
      getSelectionModel ().addListSelectionListener (TaskGroupEditor.this);
    }
    
    // create a new row
    protected Object[] createNewRow (Object o) {
      TaskGroupTaskRelationship tgtr = (TaskGroupTaskRelationship)o;
      // For a row such as task order 3, the row reads {3, relationship, short description, type
      // text}.
      short type = tgtr.getTask ().getTaskType ();
      return new Object [] {
        new Integer (tgtr.getTaskOrder ()),
          tgtr,
          tgtr.getTask ().getShortDescription (),
          FoundationGUIHelper.taskTypeDisplayString (type)
        } ;
    }

    // make it not editable
    public boolean isCellEditable (int row, int col) { return false; }

    //return the class of a particular column
    public Class getColumnClass (int c) {
      // column 0 holds the task order, TGTR_OBJ_COL holds the
      // relationship object, all other columns are Strings
      if (c == 0) return Integer.class;

      if (c == TGTR_OBJ_COL) {
        return com.allevia.compatibility.client.TaskGroupTaskRelationship.class;
      }
      return String.class; 
    }
   
    // give back the TaskGroupTaskRelationship objects
    private Vector getTaskGroupTaskRelationshipObjects () {
      Vector ts = new Vector ();
      for (int i=0;i<getRowCount ();i++) {
        ts.add (
          i,
          (TaskGroupTaskRelationship)getValueAt (i, TGTR_OBJ_COL)
        );
      }
      return ts;
    }

    // remove the task of the selected row from the task group
    //
    private Task removeTaskFromTaskGroup () {
      // Assumes a row is selected; the remove button is enabled only then.
      DefaultTableModel tm = (DefaultTableModel)getModel ();
      int row = getSelectedRow ();      
      // get the relationship in the selected row
      TaskGroupTaskRelationship tgtr = (TaskGroupTaskRelationship)tm.getValueAt (row, TGTR_OBJ_COL);

      // get a reference of the task
      Task t = tgtr.getTask ();

      // remove the relationship from the task group
      TaskGroup g = (TaskGroup)tgtr.getParent ();
      // Removing the relationship may renumber the remaining ones; the loop below copies their new
      // order into column 0.
      g.removeTaskGroupTaskRelationship (tgtr);

      // correct the order
      for (int i=row;i<tm.getRowCount ();i++) {
        // tgtwt is the task group task relationship object
        TaskGroupTaskRelationship tgtwt = (TaskGroupTaskRelationship)tm.getValueAt (i, TGTR_OBJ_COL);

        tm.setValueAt (
          tgtwt.getTaskOrder (),
          i,
          0
        );
      }
      // The row itself is removed last, by the base class, which presumably removes the selected
      // row.
      tm.fireTableDataChanged ();
      super.removeRow ();

      return t;
    }
  }
}
