/*
 * Edits an ActivitySetStep in two tabs: "Configurations" shows a tree table built from the step,
 * and "GUI" appears only when the step's referenced activity is an ActivityControl. When the step
 * is an IActivityConfiguration, the tree groups its input, output and configuration item
 * descriptors, with columns for type, description and the step's variable mapping. setObject is
 * the single entry point: it detaches listeners from the previous step and form, rebuilds the tree
 * table and reattaches them. Saved, refreshed, client-object and most property events rebuild by
 * re-applying the current step, and deletion clears it. Selections made in the GUI tab are
 * forwarded to the enclosing EditFrame or EditorControl.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.formdesigner.FormEditor;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class ActivitySetStepControl
  extends JPanel
  implements IEditor, ISelectEventListener, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{
  /**
   * Current step, or null when nothing is shown; read at event time by m_listener.
   */
  private ActivitySetStep m_object = null;
  /**
   * Form backing the GUI tab; dropped and recreated on every setObject, so each step gets a fresh
   * one.
   */
  private DeAnzaForm m_container = null;
  /**
   * Created once and reused for every step; because it reads m_object when an event fires,
   * container changes always reach the step currently shown.
   */
  private PropertyChangeListener m_listener = null;

  JScrollPane scrollPane = new JScrollPane();
  /**
   * Replaced with a new StepTreeTable on each setObject call.
   */
  JTreeTable treeTable = null;
  FormEditor editor = new FormEditor(this);
  JTabbedPane tabbedPane = new JTabbedPane();

  ActivitySetStepControl()
  {
    initForm();
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // Changes named "IActivity" are ignored here; any other property change rebuilds the view from
    // the same step.
    if (! "IActivity".equals(event.getPropertyName()))
    {
      // Re-applying the same step removes and re-adds every listener and builds a new tree, which
      // comes back fully expanded.
      setObject(getObject());
    }
  }

  public void dispatch(ClientObjectEvent event)
  {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectDeleted(KeyedStatusEvent event)
  {
    // Clearing detaches the listeners and leaves a root with no children.
    setObject(null);
  }

  public void onSelectEvent(SelectEvent event)
  {
    // forward selections from the GUI tab to the enclosing editor
    if (tabbedPane.getSelectedIndex() == 1 && event.getSource().getClass() != Form.class)
    {
    	ISelectEventListener listener =
    		(ISelectEventListener) SwingUtilities.getAncestorOfClass(EditFrame.class, this);
    	
    	// An enclosing EditFrame takes precedence; EditorControl is the fallback.
    	if (listener == null)
    	{
    		listener = (ISelectEventListener) SwingUtilities.getAncestorOfClass(EditorControl.class, this);
    	}
   
      if (listener != null)
      {
        listener.onSelectEvent(event);
      }
    }
  }

  public Object getObject()
  {
    return m_object;
  }

  /**
   * The argument must be null or an ActivitySetStep, otherwise the cast below throws
   * ClassCastException.
   */
  public void setObject(Object object)
  {
    // The instanceof test also covers null, so the first call detaches nothing.
    if (m_object instanceof Keyed)
    {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }

    if (m_container != null)
    {
      m_container.removePropertyChangeListener(m_listener);

      m_container = null;
    }

    m_object = (ActivitySetStep) object;

    // The root node wraps the step itself, and its children are built lazily when the tree first
    // asks for them.
    treeTable = new StepTreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(m_object)));

    expandAll(treeTable.getTree());

    scrollPane.setViewportView(treeTable);

    // A null or non-Keyed step gets only the tree, with no listeners and no form.
    if (m_object instanceof Keyed)
    {
      IActivity activity = m_object.getRefActivity();

      if (activity instanceof ActivityControl)
      {
        if (m_container == null)
        {
          m_container = ManagerSupport.createDeAnzaForm(null, m_object.getServer());
        }

        editor.setActivityControl(m_container, (ActivityControl) activity);

        // A count of one or fewer means only "Configurations" exists, so "GUI" is added at most
        // once.
        if (tabbedPane.getTabCount() <= 1)
        {
          tabbedPane.addTab("GUI", editor);
        }

        if (m_listener == null)
        {
          m_listener =
            new PropertyChangeListener()
            {
              public void propertyChange(PropertyChangeEvent event)
              {
                m_object.fireIActivityChange();
              }
            };
        }

        m_container.addPropertyChangeListener(m_listener);
      }
      else if (tabbedPane.getTabCount() > 1)
      {
        tabbedPane.remove(tabbedPane.getTabCount() - 1);
      }

      // Listeners are attached only after the view is rebuilt.
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      m_object.addPropertyChangeListener(this);
    }
  }

  /**
   * getRowCount is re-read on every pass and grows as rows expand, so newly revealed rows are
   * expanded as well. For example, expanding row 0 reveals "inputs (2)" at row 1, and expanding
   * that row inserts its two items before the next group.
   */
  private void expandAll(JTree tree)
  {
    for (int i = 0; i < tree.getRowCount(); i++)
    {
      tree.expandRow(i);
    }
  }

  private void initForm()
  {
    // "Configurations" is always tab 0, which makes "GUI" tab 1.
    tabbedPane.addTab("Configurations", new JScrollPane(scrollPane));

    this.setLayout(new BorderLayout());
    this.add(tabbedPane, BorderLayout.CENTER);
  }

  /**
   * Maps TreeNodeAdapter nodes to four columns; nodes of any other type report no children and no
   * values.
   */
  class TreeTableModelAdapter
    extends AbstractTreeTableModel
  {
    String[] columns = new String[] {"Name", "Type", "Description", "Activity Set Variable(s)"};

    TreeTableModelAdapter(Object root)
    {
      super(root);
    }

    public Object getChild(Object parent, int index)
    {
      if (parent instanceof TreeNodeAdapter)
      {
        return ((TreeNodeAdapter) parent).getChildAt(index);
      }

      return null;
    }

    public int getChildCount(Object parent)
    {
      if (parent instanceof TreeNodeAdapter)
      {
        return ((TreeNodeAdapter) parent).getChildCount();
      }

      return 0;
    }

    public Class getColumnClass(int column)
    {
      if (column == 0)
      {
        // TreeTableModel.class marks column 0 as the tree column, which is drawn from the node
        // rather than from getValueAt.
        return TreeTableModel.class;
      }

      return String.class;
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int column)
    {
      if (0 <= column && column < columns.length)
      {
        return columns[column];
      }

      return null;
    }

    public Object getValueAt(Object node, int column)
    {
      Object result = null;

      if (node instanceof TreeNodeAdapter)
      {
        Object object = ((TreeNodeAdapter) node).getUserObject();

        // A negative column returns the raw user object; column 0 and any non-descriptor node
        // yield null.
        if (column < 0)
        {
          result = object;
        }
        else if (object instanceof ItemDescriptor)
        {
          switch(column)
          {
            case 1:
              result = ((ItemDescriptor) object).getPropertyType();
              break;
            case 2:
              result = ((ItemDescriptor) object).getShortDescription();
              break;
            case 3:
              // Input items show the step's single input mapping. Output items may map to several
              // variables: one is shown as-is, several are joined by format, and none leaves the
              // cell blank. Configuration items never get a mapping value.
              if (isInputItem((TreeNodeAdapter) node))
              {
                result = m_object.getInputMapping((ItemDescriptor) object);
              }
              else if (isOutputItem((TreeNodeAdapter) node))
              {
                List list = m_object.getOutputMapping((ItemDescriptor) object);

                if (list.size() == 1)
                {
                  result = list.get(0);
                }
                else if (list.size() > 1)
                {
                  result = format(Utility.toArray(list));
                }
              }
              break;
          }
        }
      }

      // Class values, such as the property type in column 1, are shown through
      // Utility.stripClassName.
      if (result instanceof Class)
      {
        result = Utility.stripClassName(((Class) result).getName());
      }

      return result;
    }

    /**
     * Appends ", " after each element and then cuts the last two characters, so at least one
     * element is required. For example, {a, b} gives "a, b, " and then "[a, b]". The only caller
     * passes lists longer than one.
     */
    private String format(Object[] objects)
    {
      StringBuffer buffer = new StringBuffer();

      for (int i = 0; i < objects.length; i++)
      {
        buffer.append(objects[i].toString()).append(", ");
      }

      return "[" + buffer.substring(0, buffer.length() - 2) + "]";
    }

    private boolean isInputItem(TreeNodeAdapter node)
    {
      // Relies on the group labels built in init, such as "inputs (2)", which the parent's
      // toString returns.
      return node.getParent().toString().startsWith("inputs (");
    }

    private boolean isOutputItem(TreeNodeAdapter node)
    {
      return node.getParent().toString().startsWith("outputs (");
    }
  }

  /**
   * Draws one-pixel grid lines, 22-pixel rows and a read-only tree with root handles and per-class
   * icons.
   */
  class StepTreeTable
    extends JTreeTable
  {
    StepTreeTable(TreeTableModel model)
    {
      super(model);

      setIntercellSpacing(new Dimension(1, 1));
      setShowGrid(true);

      JTree tree = getTree();

      if (tree != null)
      {
        tree.setEditable(false);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(22);
        tree.setCellRenderer(new TreeCellRenderer());
      }
    }
  }

  class TreeCellRenderer
    extends DefaultTreeCellRenderer
  {
    /**
     * The label text comes from the superclass, which uses the node's toString. Only
     * AbstractClient user objects get an IconFactory icon, and a null icon keeps the default.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
      boolean leaf, int row, boolean hasFocus)
    {
      Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      if (value instanceof TreeNodeAdapter)
      {
        value = ((TreeNodeAdapter) value).getUserObject();
      }

      Icon icon = null;

      if (value instanceof AbstractClient)
      {
        icon = IconFactory.getDefaultImage(value.getClass());
      }

      if (icon != null)
      {
        setIcon(icon);
      }

      return component;
    }
  }

  /**
   * Builds its children on first access from its user object and labels itself through name when
   * one is given. It registers with AbstractClient user objects, but both handlers do nothing.
   */
  class TreeNodeAdapter
    extends DefaultMutableTreeNode
    implements ClientObjectListener, PropertyChangeListener
  {
    String name = null;

    TreeNodeAdapter(Object userObject)
    {
      super();
      
      setUserObject(userObject);
    }

    TreeNodeAdapter(String name, Object userObject)
    {
      this(userObject);

      this.name = name;
    }

    /**
     * Moves both listeners from the old user object to the new one, so the node is registered only
     * with its current object; passing null just detaches.
     */
    public void setUserObject(Object object)
    {
      Object userObject = getUserObject();

      if (userObject instanceof AbstractClient)
      {
        ((AbstractClient) userObject).removeClientObjectListener(this);
        ((AbstractClient) userObject).removePropertyChangeListener(this);
      }

      super.setUserObject(object);

      userObject = getUserObject();

      if (userObject instanceof AbstractClient)
      {
        ((AbstractClient) userObject).addClientObjectListener(this);
        ((AbstractClient) userObject).addPropertyChangeListener(this);
      }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }

    public void dispatch(ClientObjectEvent event)
    {
    }

    private void init(Object object)
    {
      // A null children vector means not yet built. Afterwards it is non-null even when empty, so
      // the build runs only once until clearAllChildren resets it.
      if (children == null)
      {
        List list = new Vector();

        if (object instanceof IActivityConfiguration)
        {
          ItemDescriptor[] descs = null;
          IActivityConfiguration ao = (IActivityConfiguration) object;

          descs = ao.inputDescriptors();

          // Empty or missing groups are left out. For example, 2 inputs, no outputs and 3
          // configurations produce "inputs (2)" and "configurations (3)".
          if (descs != null && descs.length > 0)
          {
            list.add(new TreeNodeAdapter("inputs (" + descs.length + ")", descs));
          }

          descs = ao.outputDescriptors();

          if (descs != null && descs.length > 0)
          {
            list.add(new TreeNodeAdapter("outputs (" + descs.length + ")", descs));
          }

          descs = ao.configurationDescriptors();

          if (descs != null && descs.length > 0)
          {
            list.add(new TreeNodeAdapter("configurations (" + descs.length + ")", descs));
          }
        }
        else if (object != null && object.getClass().isArray())
        {
          // Each array element, such as each descriptor of a group, becomes one child node.
          Object[] objects = (Object[]) object;

          for (int i = 0; i < objects.length; i++)
          {
            list.add(objects[i]);
          }
        }
        
        children = new Vector(list.size());

        for (ListIterator iter = list.listIterator(); iter.hasNext();)
        {
          Object object0 = iter.next();
          
          TreeNodeAdapter node0 = null;
          
          if (object0 instanceof TreeNodeAdapter)
          {
            node0 = (TreeNodeAdapter) object0;
          }
          else
          {
            node0 = new TreeNodeAdapter(object0);
          }
          
          // The parent link is set directly rather than through insert; isInputItem and
          // isOutputItem read it to find the group label.
          node0.setParent(this);
          
          children.addElement(node0);
        }
      }
    }
    
    protected void clearAllChildren()
    {
      if (children == null)
      {
        return;
      }
      
      // Only children that were already built are cleared, and each child clears its own subtree
      // before unhooking its listeners.
      ListIterator iter = children.listIterator();
      
      while (iter.hasNext())
      {
        TreeNodeAdapter node = (TreeNodeAdapter) iter.next();
        
        node.clear();		// recursive clearing
      }
      
      removeAllChildren();
      
      // Resetting to null makes the next child access rebuild the children from the user object.
      children = null;
    }
    
    protected void clear()
    {
      clearAllChildren();
      
      setUserObject(null);		// remove from PropertyChange & ClientObject event
    }
    
    public int getChildCount()
    {
      if (children == null)
      {
        // Asking for the count is what triggers the lazy build, so a node with nothing to show
        // ends with zero children.
        init(getUserObject());
      }

      return super.getChildCount();
    }

    public TreeNode getChildAt(int index)
    {
      if (children == null)
      {
        init(getUserObject());
      }

      return super.getChildAt(index);
    }

    /**
     * Returns the group label if set, otherwise the descriptor name, otherwise the user object's
     * own text.
     */
    public String toString()
    {
      if (name != null)
      {
        return name;
      }

      if (getUserObject() instanceof ItemDescriptor)
      {
        return ((ItemDescriptor) getUserObject()).getName();
      }
      
      return super.toString();
    }
  }

  /**
   * Wraps a TreeNodeAdapter root in a DefaultTreeModel without adding any behavior.
   */
  class TreeModelAdapter
    extends DefaultTreeModel
  {
    TreeModelAdapter(TreeNodeAdapter node)
    {
      super(node);
    }
  }
}
