package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsMessages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class is to display and modify the message pack, the short description and
 * tooltip message IDs and the run task privilege of a Task or task group.
 */
public class FoundationBasicConfigPanel extends JPanel implements ActionListener
{
   private JLabel shortDescMsgIdTextLb, tooltipMsgIdTextLb;
   private JComboBox msgPackCombo;
   private JComboBox shortDescMsgIdCombo;
   private JComboBox tooltipMsgIdCombo;
   private JComboBox runTaskPrivilegeCombo;

   private DsMessages currentMsgPack;
   private FoundationTaskEditor parentEditor;
   private TaskGroupEditor taskGroupEditor;

   public static final String MSG_PACK_TF_NAME = "msgPackTf";

   public FoundationBasicConfigPanel(FoundationTaskEditor editor)
   {
      super();

      // Build a titled broder for this panel.
      TitledBorder tBorder = BorderFactory.createTitledBorder("Basic Configuration");
      setBorder(tBorder);

      this.parentEditor = editor;
      buildContent();
   }

   public FoundationBasicConfigPanel(TaskGroupEditor taskGroupEditor)
   {
      super();

      // Build a titled broder for this panel.
      TitledBorder tBorder = BorderFactory.createTitledBorder("Basic Configuration");
      setBorder(tBorder);

      this.taskGroupEditor = taskGroupEditor;
      buildContent();
   }

   public Insets getInsets()
   {
      return new Insets(5,5,5,5);
   }

   DsMessages getCurrentMsgPack()
   {
      return currentMsgPack;
   }

   /**
    * Set control's values from the given arguments.
    *
    * @param messagePack DsMessages object to display in the message pack combo box.
    * @param shortDescriptionMsgID String object to display in the short description
    *        message ID combo box
    * @param toolTipMsgID String object to display in the tooltip message ID combo box
    */
   void populateData(DsMessages messagePack,
                     String shortDescriptionMsgID,
                     String toolTipMsgID, AccessPrivilege privilege)
   {
      currentMsgPack = messagePack;

      // Listeners are detached while the combos are filled programmatically, so the selection
      // changes made here do not call back into actionPerformed and write the same values onto the
      // edited task or group.
      msgPackCombo.removeActionListener(this);
      tooltipMsgIdCombo.removeActionListener(this);
      shortDescMsgIdCombo.removeActionListener(this);

      if(messagePack != null)
      {
         //set message pack
         msgPackCombo.setSelectedItem(messagePack);

         //update message ID lists
         Vector messageList = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);

         // Add an empty string at the beginning of list
         messageList.add(0, "");

         // Both ID combos get a model over the same Vector, so the short description and tooltip
         // lists always hold identical entries, with the blank choice at index 0.
         shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(messageList));
         tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(messageList));

         // set the selected ids to the combo boxes
         shortDescMsgIdCombo.setSelectedItem(shortDescriptionMsgID);
         tooltipMsgIdCombo.setSelectedItem(toolTipMsgID);

         // if the tool tip value if not empty, update the text
         if (toolTipMsgID != null)
         {
            // Only a null ID is skipped; an ID of "" still reaches getValue and its result is
            // shown in brackets.
            tooltipMsgIdTextLb.setText("[" + currentMsgPack.getValue(toolTipMsgID) + "]");
         }

         // if the short description value if not empty, update the text
         if (shortDescriptionMsgID != null)
         {
            shortDescMsgIdTextLb.setText("[" + currentMsgPack.getValue(shortDescriptionMsgID) + "]");
         }
      }
      else
      {
         Vector list = new Vector();

         // Add an empty string at the beginning of list
         list.add(0, "");

         shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(list));
         tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(list));

         // Index 0 is the blank entry added in buildContent, so this clears the visible selection
         // rather than picking a real pack.
         msgPackCombo.setSelectedIndex(0);
         shortDescMsgIdCombo.setSelectedIndex(0);
         tooltipMsgIdCombo.setSelectedIndex(0);

         shortDescMsgIdTextLb.setText("[]");
         tooltipMsgIdTextLb.setText("[]");
      }

      // Listeners are re-added only after every combo holds its final value, so user changes from
      // here on flow back to the editor.
      msgPackCombo.addActionListener(this);
      tooltipMsgIdCombo.addActionListener(this);
      shortDescMsgIdCombo.addActionListener(this);

      // The privilege combo is restored like the others, and 0 selects the blank entry meaning no
      // privilege.
      if(runTaskPrivilegeCombo != null)
      {
         runTaskPrivilegeCombo.removeActionListener(this);
         if(privilege != null)
         {
            runTaskPrivilegeCombo.setSelectedItem(privilege);
         }
         else
         {
            runTaskPrivilegeCombo.setSelectedIndex(0);
         }
         runTaskPrivilegeCombo.addActionListener(this);
      }
   }

   /**
    * Construction of area for task basic configuration.
    */
   private void buildContent()
   {
      // Labels for Basic Configuration panel.
      JLabel msgPackLabel = new JLabel("Message Pack");
      // These label captions are plain literals, not message pack lookups, so the pack chosen in
      // this panel never changes them.
      JLabel shortDescMsgIdLabel = new JLabel("Short Description Message ID");
      JLabel tooltipMsgIdLabel = new JLabel("Tooltip Message ID");
      JLabel runTaskPrivilegeLabel = new JLabel("Run task privilege");

      shortDescMsgIdTextLb = new JLabel("[]");
      tooltipMsgIdTextLb = new JLabel("[]");

      // Combo box to display available DsMessages objects.
      Vector msgPackList = FoundationGUIHelper.getMessagePack();

      // Add an empty string at the beginning of list
      msgPackList.add(0, "");

      // Index 0 is the blank string, so the pack combo can hold either a String or a DsMessages;
      // actionPerformed tells them apart with instanceof.
      msgPackCombo = new JComboBox(msgPackList);
      msgPackCombo.setName(MSG_PACK_TF_NAME);
      msgPackCombo.setEditable(false);
      msgPackCombo.addActionListener(this);

      // Initial the short description and tool tip message ID combo box
      Vector list = new Vector();

      // Add an empty string at the beginning of list
      list.add(0, "");

      // Both ID combos start on one shared list holding only the blank entry, until a pack is
      // chosen.
      shortDescMsgIdCombo = new JComboBox(list);
      shortDescMsgIdCombo.setEditable(false);
      shortDescMsgIdCombo.addActionListener(this);

      tooltipMsgIdCombo = new JComboBox(list);
      tooltipMsgIdCombo.setEditable(false);
      tooltipMsgIdCombo.addActionListener(this);

      Vector allPrivileges = FoundationGUIHelper.getAllPrivileges();

      // Add an empty string at the beginning of list
      allPrivileges.add(0, "");

      runTaskPrivilegeCombo = new JComboBox(allPrivileges);
      runTaskPrivilegeCombo.setEditable(false);
      runTaskPrivilegeCombo.addActionListener(this);

      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      // One GridBagConstraints is reused for every cell, so each field set here carries over until
      // it is set again; the first row gets a larger top inset.
      c.anchor = c.WEST;
      c.insets = new Insets(18,4,0,0);
      c.fill = c.NONE;

      FoundationGUIHelper.makeConst(c,0,0,1,1,0.0,1.0,0,0);
      this.add(msgPackLabel,c);

      c.fill = c.HORIZONTAL;
      FoundationGUIHelper.makeConst(c,1,0,3,1,1.0,1.0,0,0);
      this.add(msgPackCombo,c);

      c.insets = new Insets(5,4,0,0);

      c.fill = c.NONE;
      FoundationGUIHelper.makeConst(c,0,1,1,1,0.0,1.0,0,0);
      this.add(tooltipMsgIdLabel,c);

      c.fill = c.HORIZONTAL;
      FoundationGUIHelper.makeConst(c,1,1,1,1,1.0,1.0,0,0);
      this.add(tooltipMsgIdCombo, c);

      FoundationGUIHelper.makeConst(c,2,1,3,1,1.0,1.0,0,0);
      this.add(tooltipMsgIdTextLb, c);

      c.fill = c.NONE;
      FoundationGUIHelper.makeConst(c,0,2,1,1,0.0,1.0,0,0);
      this.add(shortDescMsgIdLabel,c);

      c.fill = c.HORIZONTAL;
      FoundationGUIHelper.makeConst(c,1,2,1,1,1.0,1.0,0,0);
      this.add(shortDescMsgIdCombo, c);

      FoundationGUIHelper.makeConst(c,2,2,3,1,1.0,1.0,0,0);
      this.add(shortDescMsgIdTextLb, c);

      // The run task privilege is only shown when editing a task.
      if(parentEditor instanceof FoundationTaskEditor)
      {
         c.fill = c.NONE;
         FoundationGUIHelper.makeConst(c,0,3,1,1,0.0,1.0,0,0);
         this.add(runTaskPrivilegeLabel, c);

         c.fill = c.HORIZONTAL;
         FoundationGUIHelper.makeConst(c,1,3,1,1,1.0,1.0,0,0);
         this.add(runTaskPrivilegeCombo, c);
      }
   }

   /**
    * Set current DsMessages objects
    *
    * @param messagePack current DsMessages object
    */
   public void setMessagePack(DsMessages messagePack)
   {
      // A panel is built with exactly one of the two editors, so at most one of these branches
      // runs.
      if(parentEditor != null)
      {
         parentEditor.setMessagePack(messagePack);
      }

      if(taskGroupEditor != null)
      {
         taskGroupEditor.setMessagePack(messagePack);
      }

      // The labels are cleared whenever either pack is null, even when both are null, and
      // otherwise only when the packs differ by equals.
      if((currentMsgPack == null) || (messagePack == null)
         || ((currentMsgPack != null) && (messagePack != null)
         && !(currentMsgPack.equals(messagePack))))
      {
         onMessagePackChanged();
      }

      currentMsgPack = messagePack;
   }

   /**
    * Assign a message ID to displayed in tooltip message ID field
    *
    * @param msgID message ID
    */
   public void setTaskTooltipMsgID(String msgID)
   {
      // Sets the message ID to the editing target's tootip message ID
      if(parentEditor != null)
         parentEditor.getBeingEditedTask().setToolTipMsgId(msgID);

      if(taskGroupEditor != null)
         taskGroupEditor.getTaskGroup().setToolTipMsgId(msgID);

      // With no pack set there is no message to show.
      String msgVal = (currentMsgPack != null) ? currentMsgPack.getValue(msgID) : null;

      if(msgVal != null)
      {
         tooltipMsgIdTextLb.setText("[" + msgVal + "]");
      }
   }

   /**
    * Assign a message ID to displayed in short description message ID field
    *
    * @param msgID message ID
    */
   public void setTaskShortDescMsgID(String msgID)
   {
      // Sets the message ID to the editing target's short description message ID
      if(parentEditor != null)
         parentEditor.getBeingEditedTask().setShortDescriptionMsgId(msgID);

      if(taskGroupEditor != null)
         taskGroupEditor.getTaskGroup().setShortDescriptionMsgId(msgID);

      String msgVal = (currentMsgPack != null) ? currentMsgPack.getValue(msgID) : null;

      if(msgVal != null)
      {
         shortDescMsgIdTextLb.setText("[" + msgVal + "]");
      }
   }

   public void setRunTaskPrivilege(AccessPrivilege privilege)
   {
      // This has no TaskGroupEditor branch and uses parentEditor directly, so it only works on a
      // panel built for a task.
      parentEditor.getBeingEditedTask().setTaskPermittedPrivilege(privilege);
   }

   /**
    * Actions when current message pack is changed
    */
   private void onMessagePackChanged()
   {
      shortDescMsgIdTextLb.setText("[]");
      tooltipMsgIdTextLb.setText("[]");
   }

   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();

      // Combo box to display available DsMessages objects.
      if(source.equals(msgPackCombo))
      {
         Object msgPack = msgPackCombo.getSelectedItem();
         if(msgPack instanceof DsMessages)
         {
            // setMessagePack runs before the ID lists are rebuilt, so it still compares against
            // the previous pack to decide whether to clear the labels.
            setMessagePack((DsMessages)msgPack);

            //update message ID lists
            Vector messageList = FoundationGUIHelper.getMessageIDsForMessagePack((DsMessages)msgPack);

            // Add an empty string at the beginning of list
            messageList.add(0, "");

            shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(messageList));
            tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(messageList));
         }
         else
         {
            setMessagePack(null);
            // These empty models drop the blank entry too, unlike populateData, so the ID combos
            // then have no items at all.
            shortDescMsgIdCombo.setModel(new DefaultComboBoxModel());
            tooltipMsgIdCombo.setModel(new DefaultComboBoxModel());
         }
      }
      else if(source.equals(shortDescMsgIdCombo))
      {
         // Combo box for short description message ID
         String messageID = shortDescMsgIdCombo.getSelectedItem().toString();
         if(messageID.length()>0)
         {
            setTaskShortDescMsgID(messageID);
         }
         else
         {
            setTaskShortDescMsgID(null);
         }
      }
      else if(source.equals(tooltipMsgIdCombo))
      {
         // Combo box for tooltip message ID
         String messageID = tooltipMsgIdCombo.getSelectedItem().toString();
         if(messageID.length()>0)
         {
            setTaskTooltipMsgID(messageID);
         }
         else
         {
            setTaskTooltipMsgID(null);
         }
      }
      else if(source.equals(runTaskPrivilegeCombo))
      {
         Object privilegeObj = runTaskPrivilegeCombo.getSelectedItem();
         // The blank first entry is not an AccessPrivilege, so choosing it clears the task's
         // privilege.
         if(privilegeObj instanceof AccessPrivilege)
         {
            setRunTaskPrivilege((AccessPrivilege)privilegeObj);
         }
         else
         {
            setRunTaskPrivilege(null);
         }
      }
   }
}
