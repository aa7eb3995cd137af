/*
 * Builds a modal chooser for activities. initialize keeps add-on rows of type 2 and adds any
 * ActivityList class that has no such row. It stores the sorted display names in available, and
 * each name's class name and category in map. The category combo and the list are filled from
 * those fields, and picking a category refilters the list from the full array. A settled selection
 * makes a bean only to show its description, while selectComponent returns the selected item's
 * bean name, or null when cancelled or nothing is selected.
 */
package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.compatibility.client.AddOnFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityList;
import com.talvaria.activity.editor.DescriptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for picking an activity by category, showing the
 * description of the selected one.
 */
public class ActivitySelectionPanel extends JPanel {

   /**
    * Sorted display names. The field stays null when loading fails before it is assigned; the
    * setup methods and doSelectCategory check for that.
    */
   String available[];

   /**
    * Maps each display name to {class name, category}. A repeated name keeps the values of the
    * last row read.
    */
   Hashtable map = new Hashtable();
   JList jlist =  new JList();
   DescriptionPane descriptionPane = new DescriptionPane();
   JComboBox cbCategory = new JComboBox();

   /**
    * initForm builds the widgets first, then initialize fills map and available, which
    * setupCategories and setupItems both read.
    */
   public ActivitySelectionPanel() {
      initForm();
      initialize();
      setupCategories(available);
      setupItems(available);
   }

   public static Object selectComponent(Component anchor) {
       // The dialog's parent is the enclosing internal frame if the anchor sits in one, else the
       // anchor.
       JInternalFrame iframe = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, anchor);
       ActivitySelectionPanel panel = new ActivitySelectionPanel();
       Object comp = null;
       // Cancel and closing the window both differ from OK_OPTION, so comp stays null in those
       // cases.
       if (javax.swing.JOptionPane.showConfirmDialog((iframe != null) ? (Component)iframe:anchor, panel, 
                                        "Activity Selector", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE, null) == javax.swing.JOptionPane.OK_OPTION) {
          comp = panel.getActivity();
       }
       return comp;
   }

   /**
    * Called once per settled selection. It instantiates the selected class only to read its
    * description, and shows null when there is no selection or the bean is not an Activity.
    */
   protected void activitySelected() {
      Object actClz = getActivityBean();
      String aDesc = null;
      if (actClz instanceof Activity) {
        aDesc = ((Activity)actClz).getActivityDescription();
      }
      descriptionPane.setDesc(aDesc);
   }

   /**
    * Returns the bean name of the selected ActivityItem rather than an instance, so the caller
    * decides when to create the activity. It returns null when nothing suitable is selected.
    */
   protected Object getActivity() {
      Object comp = jlist.getSelectedValue();
      return (comp instanceof ActivityItem) ? ((ActivityItem)comp).getBeanName():null;
   }

   /**
    * Creates a fresh bean for the selected item. Any exception from makeNewBean is swallowed and
    * yields null, which activitySelected treats as no description.
    */
   protected Object getActivityBean() {
      Object comp = jlist.getSelectedValue();
      Object activity = null;
      if (comp instanceof ActivityItem) {
        try {
          activity = ((ActivityItem)comp).makeNewBean(this);
        } catch (Exception ex) {
        }
      }
      return activity;
   }



   /**
    * Category part of the map entry for a name, or null for an unknown name.
    */
   private String getCategory(String name) {
      String entry[] = (String[])map.get(name);
      return (entry != null && entry.length > 1) ? entry[1]:null;
   }

   private void initialize() {
      try {
        // Each returned row holds the requested columns in order: add-on name, class name,
        // category, type.
        Vector data = new AddOnFilter(ServerImpl.getDefaultServer()).getArrayData(new String[] {"ADDON.addon_name", "ADDON.class_name", "ADDON.category", "ADDON.type"});
        // keep only add-ons of type 2 (activity)
        if (data != null)
           for (int ii=data.size()-1; ii >= 0; ii--) {
              // Walking from the end means a removal never shifts a row that has not been checked
              // yet. For types 2, 1, 2 at indices 0 to 2, only index 1 is removed and index 0 is
              // still visited.
              String entry[] = (String[])data.get(ii);
              // Rows lacking a type column, or with a null type, stay in the list. A non-numeric
              // type throws and aborts the load via the catch below.
              if (entry.length > 3 &&
                  entry[3] != null &&
                  Integer.parseInt(entry[3]) != 2)
                 data.remove(ii);
           }

        // Each listed class without a row of the same class name is appended as {stripped name,
        // class name, DEBUGACTIVITY, 2}.
        String classes[] = ActivityList.getActivityList();
        // Unlike the control panel, an empty class list also leaves data null here; available then
        // gets length zero.
        if (data == null && classes != null && classes.length > 0)
           data = new Vector();
        if (classes != null)
           for (int ii=0; ii < classes.length; ii++) {
              boolean exists = false;
              if (data != null)
                 for (int jj=0; jj < data.size(); jj++) {
                    String entry[] = (String[])data.get(jj);
                    // Compares the full class name in column 1; two rows with the same display
                    // name but different classes are both kept.
                    if (classes[ii].equals(entry[1])) {
                       exists = true;
                       break;
                    }
                 }
              if (!exists)
                 data.add(new String[] {Utility.stripClassName(classes[ii]), classes[ii], "DEBUGACTIVITY", String.valueOf(2)});
           }


        // Only name, class name and category are carried into map; the type column is no longer
        // needed once filtering is done.
        available = new String[(data != null) ? data.size():0];
        for (int ii=0; ii < available.length; ii++) {
          String entry[] = (String[])data.get(ii);
          available[ii] = entry[0];
          map.put(available[ii], new String[] {entry[1], entry[2]});
        }
        // Map lookups go by name, so sorting the array afterwards only changes display order.
        Utility.sort(available);
      } catch (Exception _e) {
         // Errors are logged and not rethrown, so the panel still builds its combo and list from
         // whatever was loaded.
         EventLog.logException (_e, this, "setup()");
      }
   }

   /**
    * Collects each category once, sorts them, and puts null first as the entry that stands for all
    * categories.
    */
   private void setupCategories(String _available[]) {
      Vector ab = new Vector();
      if (_available != null) {
         for (int ii=0; ii < _available.length; ii++) {
            String cat = getCategory(_available[ii]);
            if (cat != null && !ab.contains(cat))
               ab.add(cat);
         }
         Utility.sort(ab);
      }
      // Added after sorting so the all-categories entry is always first, even when the array is
      // null.
      ab.insertElementAt(null, 0);
      cbCategory.setModel(new DefaultComboBoxModel(ab));
   }

   /**
    * Adds one freshly built item per name in array order. A name whose class cannot be loaded is
    * logged and left out, so the rest still appear.
    */
   protected void setupItems(String _available[]) {
      DefaultListModel model = new DefaultListModel();
      if (_available != null) {
         for (int ii=0; ii < _available.length; ii++) {
            try {
               String entry[] = (String[])map.get(_available[ii]);
               Object bean = new ActivityItem(entry[0], _available[ii]);
               model.addElement(bean);
            } catch (Exception _e) {
              EventLog.logException (_e, this, "setupItems("+_available[ii] +")");
            }
         }
      }
      jlist.setModel(model);
   }

   /**
    * Sets preferred, minimum, maximum and current size to the same value, so the surrounding
    * layouts keep the component at exactly that size.
    */
   private void setupSize(JComponent _comp, Dimension _d) {
      _comp.setPreferredSize(_d);
      _comp.setMaximumSize(_d);
      _comp.setMinimumSize(_d);
      _comp.setSize(_d);
   }

   /**
    * A null category, from the leading combo entry, shows every name. Otherwise only names whose
    * stored category is equal to it are shown.
    */
   private void doSelectCategory(String _available[], String _category) {
      DefaultListModel model = new DefaultListModel();
      if (_available != null) {
         for (int ii=0; ii < _available.length; ii++) {
            if (_category == null || _category.equals(getCategory(_available[ii]))) {
              try {
                 String entry[] = (String[])map.get(_available[ii]);
                 Object bean = new ActivityItem(entry[0], _available[ii]);
                 model.addElement(bean);
              } catch (Exception _e) {
                 EventLog.logException (_e, this, "doSelectCategory("+_available[ii] +")");
              }
            }
         }
      }
      jlist.setModel(model);
      // The previous selection no longer exists in the new model, so the description pane is
      // emptied explicitly.
      descriptionPane.setDesc(null);
   }

   private void initForm() {
      jlist.setCellRenderer(new ToolboxItemRenderer());
      jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jlist.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events while the selection is being adjusted, so the bean is
            // created only once the selection settles.
            if (!e.getValueIsAdjusting())
               activitySelected();
         }
      });

      // create scroll pane for toolbox items
      JScrollPane spane = new JScrollPane(jlist);
      spane.setFocusable(false);
      spane.setBorder(BorderFactory.createLineBorder(Color.black));
      spane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      // Fixed at 260 by 300 inside the 280 by 300 titled panel. With no horizontal scroll bar,
      // wide names are clipped.
      Dimension d = new Dimension(260, 300);
      setupSize(spane, d);

      cbCategory.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
           // Always filters the full available array, so each category choice starts from every
           // item rather than the current list.
           doSelectCategory(available, (String)cbCategory.getSelectedItem());
        }
      });

      JPanel cat = new JPanel();
      cat.setLayout(new BoxLayout(cat, BoxLayout.X_AXIS));
      cat.add(new JLabel("Category:"));
      cat.add(Box.createRigidArea(new Dimension(8, 0)));
      cat.add(cbCategory);

      TitledBorder border = BorderFactory.createTitledBorder(
                       BorderFactory.createEtchedBorder(),
                      "Activities",
                       TitledBorder.LEFT, TitledBorder.TOP);

      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(0, 11));
      panel.setBorder(border);
      panel.add(cat, BorderLayout.NORTH);
      panel.add(spane, BorderLayout.CENTER);
      setupSize(panel, new Dimension(280, 300));

      // Description
      descriptionPane.setupScrollPaneSize(new Dimension(272, 292));
      // Matches the 280 by 300 of the list panel; the scroll pane inside was set 8 pixels smaller
      // in each direction.
      setupSize(descriptionPane, new Dimension(280, 300));
      TitledBorder border2 = BorderFactory.createTitledBorder(
                              BorderFactory.createEtchedBorder(),
                             "Activity Description",
                              TitledBorder.LEFT, TitledBorder.TOP);
      JPanel descriptionPanel = new JPanel();
      descriptionPanel.setLayout(new BorderLayout());
      descriptionPanel.add(descriptionPane, BorderLayout.CENTER);
      descriptionPanel.setBorder(border2);
      setupSize(descriptionPanel, new Dimension(280, 300));

      setLayout(new BorderLayout());
      add(panel, BorderLayout.CENTER);
      // List panel in the center and description panel to the east.
      add(descriptionPanel, BorderLayout.EAST);
   }

   /**
    * Shows each ToolboxItem with its 16x16 color icon and its display name.
    */
   class ToolboxItemRenderer extends DefaultListCellRenderer {
      /**
       * Icons built so far, keyed by item, so repainting a cell reuses the stored icon.
       */
      private Hashtable iconTable = new Hashtable();

      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
         // The superclass hands back the same label for every cell, so the icon must be set or
         // cleared on every call, or a stale icon would show.
         JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
         if (value instanceof ToolboxItem) {
            ToolboxItem item = (ToolboxItem)value;
            label.setIcon(getIcon(item));
            label.setText(getDisplayName(item));
         } else
            label.setIcon(null);
         return label;
      }

      /**
       * Builds the icon on an item's first render and stores it in iconTable.
       */
      private ImageIcon getIcon(ToolboxItem item) {
         ImageIcon icon = (ImageIcon)iconTable.get(item);
         if (icon == null) {
            Image image = item.getIcon(BeanInfo.ICON_COLOR_16x16);
            icon = new ImageIcon(image);
            iconTable.put(item, icon);
         }
         return icon;
      }

      private String getDisplayName(ToolboxItem item) {
         // ActivityItem values show their display name; any other toolbox item shows its toString
         // text.
         return (item instanceof ActivityItem) ? ((ActivityItem)item).getDisplayName() : item.toString();
      }
   }
}
