/*
 * Builds a scrollable Swing editor for one FormTask, stacking a basic configuration panel, an
 * image configuration panel and a panel for the task's form task items. setObject binds a task: it
 * moves this editor's listeners from the previous task to the new one, refills the item table,
 * populates both configuration panels and resets the item detail widgets. Selecting a table row
 * loads that item's message IDs, images and form name into the detail widgets. Changing a detail
 * combo writes back into the selected item's TaskItem. Save, refresh and most client object events
 * from the bound task rebind it, so the editor is rebuilt from the task's current state.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskItem;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * One instance serves as the listener for its own combos, its table's selection model and the
 * bound FormTask, so each callback below must tell its sources apart or work for all of them.
 */
public class FormTaskEditor extends JScrollPane implements IEditor, IEditEvent,
                                                           ClientObjectListener,
                                                           KeyedStatusListener,
                                                           PropertyChangeListener,
                                                           ActionListener, FoundationTaskEditor, ListSelectionListener, ISelectEvent
{
  /**
   * Set only by setObject and null until then; setMessagePack, valueChanged, addItem and the
   * message setters dereference it, so they need a bound task.
   */
  private FormTask formTask;
  private FoundationBasicConfigPanel basicConfigPn;
  private FoundationImageConfigPanel imageConfigPn;
  private FormTaskItemTable taskItemTb;
  private JPanel taskItemConfigPn;
  private JComboBox shortDesMsgIDCombo;
  private JComboBox tooltipMsgIDCombo;
  private JComboBox standardImgCombo;
  private JComboBox touchScreenImgCombo;
  private JTextField formNameTf;
  private JLabel shortDescMsgIdTextLb;
  private JLabel tooltipMsgIdTextLb;
  private JLabel standardLb;
  private JLabel touchScreenLb;
  private JButton addBt;
  private JButton remBt;
  /**
   * Create the listener lists
   */
  private EventListenerList m_listeners = new EventListenerList();

  public FormTaskEditor(){
    // The model starts with the helper's column names and no rows; rows are added per TaskItem
    // through the table's addNewRow.
    DefaultTableModel model = new DefaultTableModel(FoundationGUIHelper.FORM_TASK_ITEM_TB_COL_NAMES,0);
    // The table must exist before initForm, because build_taskItemConfigPn wraps it in a scroll
    // pane.
    taskItemTb = new FormTaskItemTable(model);
    initForm();
  }

  private void initForm(){
    this.basicConfigPn = new FoundationBasicConfigPanel(this);
    this.imageConfigPn = new FoundationImageConfigPanel(this);


    // Must run before the grid below, because it creates taskItemConfigPn, which is added at row
    // 2.
    build_taskItemConfigPn();

    JPanel mainPane = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5,4,0,0);
    mainPane.setLayout(gridbag);


    FoundationGUIHelper.makeConst(c, 0, 0, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(basicConfigPn, c);
    mainPane.add(basicConfigPn );

    FoundationGUIHelper.makeConst(c, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(imageConfigPn, c);
    mainPane.add(imageConfigPn);


    FoundationGUIHelper.makeConst(c, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(taskItemConfigPn, c);
    mainPane.add(taskItemConfigPn);



    // The content sits at NORTH of a zero-inset wrapper, so the viewport keeps it at the top at
    // its preferred height instead of stretching it to fill the view.
    JPanel p = new JPanel(new BorderLayout()){
      public Insets getInsets(){
        return new Insets(0,0,0,0);
      }
    };
    p.add(mainPane,BorderLayout.NORTH);
    this.setViewportView(p);


    // Only the two configuration panels get their first-column labels aligned; the item
    // configuration panel keeps its own layout.
    FoundationGUIHelper.resizeLabelsAtFirstColumn(new JPanel[]{basicConfigPn,imageConfigPn}, GridBagConstraints.NORTH  );
  }


  private void build_taskItemConfigPn(){
    JLabel shortDescLb = new JLabel("Short Description Message ID");
    JLabel tooltipLb = new JLabel("Tooltip Message ID");
    JLabel standardLl = new JLabel("Standard Image");
    JLabel touchScreenLl = new JLabel("Touch Screen Image");
    JLabel formNameLl = new JLabel("Form Name");

    // The message ID combos start with just the blank entry; real IDs are loaded once a message
    // pack is known, in setMessagePack or valueChanged.
    Vector messageIDInfo = new Vector();
    messageIDInfo.add(0, "");

    Vector imageNameInfo = FoundationGUIHelper.getDsImages();
    // A blank entry at index 0 is the "none" choice: the clear methods select index 0, and the
    // setters map it to a null message ID or image.
    imageNameInfo.add(0, "");
    Vector formNameInfo = FoundationGUIHelper.getAllFormNames();
    formNameInfo.add(0, "");

    shortDescMsgIdTextLb = new JLabel("[]");
    tooltipMsgIdTextLb = new JLabel("[]");
    shortDesMsgIDCombo = new JComboBox(messageIDInfo);
    tooltipMsgIDCombo = new JComboBox(messageIDInfo);
    standardImgCombo = new JComboBox(imageNameInfo);
    touchScreenImgCombo = new JComboBox(imageNameInfo);

    formNameTf = new JTextField(20);
    formNameTf.setEditable(false);

    // Every detail widget stays disabled until a table row is selected; onTaskItemSelectionChanged
    // enables them.
    this.shortDesMsgIDCombo.setEnabled(false);
    this.tooltipMsgIDCombo.setEnabled(false);
    this.standardImgCombo.setEnabled(false);
    this.touchScreenImgCombo.setEnabled(false);
    this.formNameTf.setEnabled(false);

    //add listeners
    shortDesMsgIDCombo.addActionListener(this);
    // All four combos report to actionPerformed, which tells them apart by event source.
    tooltipMsgIDCombo.addActionListener(this);
    standardImgCombo.addActionListener(this);
    touchScreenImgCombo.addActionListener(this);

    standardLb = new JLabel(FoundationGUIHelper.getStandardIcon());
    touchScreenLb = new JLabel(FoundationGUIHelper.getTouchScreenIcon());
    addBt = new JButton(FoundationGUIHelper.getAddIcon());
    addBt.setMaximumSize(new Dimension(30,30));
    addBt.setPreferredSize(new Dimension(30,30));

    addBt.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // Opens the form selector with this editor as its owner.
        FoundationGUIHelper.getFormSelector(FormTaskEditor.this).setVisible(true);
      }
    });






    remBt = new JButton(FoundationGUIHelper.getDeleteIcon());
    remBt.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // Removes the selected item from its parent task and from the table, then blanks the
        // detail widgets, since they no longer match any row.
        taskItemTb.removeTaskItemFromFormTask();
        clearMessageLabels();
        clearMessageCombos();
        clearImageCombos();
        formNameTf.setText("");

        // The button is only disabled once the table is empty; while rows remain, the selection
        // listener sets its state.
        if(taskItemTb.getRowCount()==0){
          remBt.setEnabled(false);
        }
      }
    });
    remBt.setEnabled(false);
    remBt.setMaximumSize(new Dimension(30,30));
    remBt.setPreferredSize(new Dimension(30,30));

    // Two rows, one button each, with an 8 pixel vertical gap: add above remove.
    JPanel tempPn = new JPanel(new GridLayout(2,1,0,8));
    tempPn.setMaximumSize(new Dimension(30,60));
    tempPn.setPreferredSize(new Dimension(30,60));
    tempPn.add(addBt);
    tempPn.add(remBt);

    JPanel tempPn2 = new JPanel(new BorderLayout()){
      public Insets getInsets(){
        return new Insets(22,5,5,5);
      }
    };
    tempPn2.add(tempPn,BorderLayout.NORTH);
    JScrollPane tempPn3 = new JScrollPane(this.taskItemTb);
    JPanel taskItemTbPn = new JPanel(new BorderLayout()){
      public Insets getInsets(){
        return new Insets(5,5,5,5);
      }
    };
    // The table area has a fixed 600 by 180 size, so long item lists scroll inside it rather than
    // growing the form.
    taskItemTbPn.setMaximumSize(new Dimension(600,180));
    taskItemTbPn.setPreferredSize(new Dimension(600,180));

    taskItemTbPn.add(tempPn3,BorderLayout.CENTER);
    taskItemTbPn.add(tempPn2,BorderLayout.EAST);

    JPanel p1 = new JPanel(){
      public Insets getInsets(){
        return new Insets(5,5,5,5);
      }
    };


    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    p1.setLayout(gridbag);

    c.insets = new Insets(8,4,0,0);
    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 0, 0, 5, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(taskItemTbPn, c);
    p1.add(taskItemTbPn);



    // Constraints

    c.fill = GridBagConstraints.NONE;
    // Rows 1 to 5 follow one pattern: column 0 holds an unstretched caption, column 1 a
    // horizontally filled field and column 2 an unstretched message text or image preview label;
    // the form name row has no third column.
    FoundationGUIHelper.makeConst(c, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(shortDescLb, c);
    p1.add(shortDescLb);

    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 1, 1, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(shortDesMsgIDCombo, c);
    p1.add(shortDesMsgIDCombo);

    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 2, 1, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(this.shortDescMsgIdTextLb, c);
    p1.add(shortDescMsgIdTextLb);


    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(tooltipLb, c);
    p1.add(tooltipLb);

    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 1, 2, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(tooltipMsgIDCombo, c);
    p1.add(tooltipMsgIDCombo);

    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 2, 2, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(this.tooltipMsgIdTextLb, c);
    p1.add(tooltipMsgIdTextLb);


    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 0, 3, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(standardLl, c);
    p1.add(standardLl);

    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 1, 3, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(standardImgCombo, c);
    p1.add(standardImgCombo);

    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 2, 3, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(standardLb, c);
    p1.add(standardLb);


    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 0, 4, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(touchScreenLl, c);
    p1.add(touchScreenLl);

    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 1, 4, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(touchScreenImgCombo, c);
    p1.add(touchScreenImgCombo);

    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 2, 4, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(touchScreenLb, c);
    p1.add(touchScreenLb);


    c.fill = GridBagConstraints.NONE;
    FoundationGUIHelper.makeConst(c, 0, 5, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(formNameLl, c);
    p1.add(formNameLl);

    c.fill = GridBagConstraints.HORIZONTAL;
    FoundationGUIHelper.makeConst(c, 1, 5, 1, 1, 1.0, 1.0, 0, 0);
    gridbag.setConstraints(formNameTf, c);
    p1.add(formNameTf);


    this.taskItemConfigPn = new JPanel(new BorderLayout()){
      public Insets getInsets(){
        return new Insets(22,5,5,5);
      }
    };

    this.taskItemConfigPn.setBorder(BorderFactory.createTitledBorder("Form Task Item Configuration"));

    // A Swing component has only one parent, so adding taskItemTbPn here takes it out of p1 and
    // places the table above the p1 grid.
    this.taskItemConfigPn.add(taskItemTbPn, BorderLayout.NORTH);
    this.taskItemConfigPn.add(p1, BorderLayout.CENTER);
  }




  /**
   * Message IDs are passed as strings, so the blank entry arrives as ""; image items are passed as
   * they are, so the setters can tell a DsImage from the blank entry.
   */
  public void actionPerformed(ActionEvent ae){
    Object source = ae.getSource();

    if(source.equals(this.shortDesMsgIDCombo)){
      setShortDesMessageID(shortDesMsgIDCombo.getSelectedItem().toString());
    }else if(source.equals(this.tooltipMsgIDCombo)){
      setTooltipMessageID(tooltipMsgIDCombo.getSelectedItem().toString());
    }else if(source.equals(this.standardImgCombo)){
      setSmallImage(standardImgCombo.getSelectedItem());
    }else if(source.equals(this.touchScreenImgCombo)){
      setLargeImage(touchScreenImgCombo.getSelectedItem());
    }
    else if(source.equals(formNameTf)){

    }
  }

  /**
   * A row index of -1 means no selection and disables everything. The message combos also need a
   * current message pack in the basic panel, because choosing an ID looks up its text in the
   * task's pack.
   */
  private void onTaskItemSelectionChanged( int rowIndex){
    boolean enableFlag = rowIndex >= 0;


    this.remBt.setEnabled( enableFlag );

    this.shortDesMsgIDCombo.setEnabled(enableFlag && this.basicConfigPn.getCurrentMsgPack()!=null);
    this.tooltipMsgIDCombo.setEnabled(enableFlag && this.basicConfigPn.getCurrentMsgPack()!=null);
    this.standardImgCombo.setEnabled(enableFlag);
    this.touchScreenImgCombo.setEnabled(enableFlag);
    this.formNameTf.setEnabled(enableFlag);
  }
  private void clearMessageLabels(){
    // "[]" is the placeholder for no message text; chosen IDs show their text as "[text]".
    this.shortDescMsgIdTextLb.setText("[]");
    this.tooltipMsgIdTextLb.setText("[]");
  }
  /**
   * Listeners are detached while index 0 is selected, because setSelectedIndex fires an action
   * event that would otherwise reach actionPerformed and clear the selected item's message IDs.
   */
  private void clearMessageCombos(){
    this.shortDesMsgIDCombo.removeActionListener(this);
    this.tooltipMsgIDCombo.removeActionListener(this);
    this.shortDesMsgIDCombo.setSelectedIndex(0);
    this.tooltipMsgIDCombo.setSelectedIndex(0);

    this.shortDesMsgIDCombo.addActionListener(this);
    this.tooltipMsgIDCombo.addActionListener(this);
  }
  private void clearImageCombos(){
    this.standardImgCombo.removeActionListener(this);
    this.touchScreenImgCombo.removeActionListener(this);

    this.standardImgCombo.setSelectedIndex(0);
    this.touchScreenImgCombo.setSelectedIndex(0);

    this.standardImgCombo.addActionListener(this);
    this.touchScreenImgCombo.addActionListener(this);
  }
  /**
   * Runs on every selection change, including the -1 that follows removal or clearing, which only
   * disables the detail widgets.
   */
  public void valueChanged(ListSelectionEvent e){

    int rowIndex = this.taskItemTb.getSelectedRow();
    this.onTaskItemSelectionChanged( rowIndex );
    if(rowIndex == -1 )
      return;

    LocalFormTaskItem selectedItem = this.taskItemTb.getEditingItem();
    DsMessages selectedMsgPack = this.formTask.getMessagePack();
    String shortDescMsgID = selectedItem.taskItem.getShortDescriptionMsgId();
    String toolTipMsgID = selectedItem.taskItem.getToolTipMsgId();


    String shortDescMsgText = "";
    String toolTipMsgText = "";
    Object[] messageNames = null;
    // Without a message pack both texts stay empty and the message combos keep whatever model they
    // had.
    if(selectedMsgPack != null) {
      shortDescMsgText = selectedMsgPack.getValue(shortDescMsgID);
      toolTipMsgText = selectedMsgPack.getValue(toolTipMsgID);


      // The ID list is rebuilt on each selection with the blank entry put first, so index 0 always
      // means "no message".
      Vector messageIDInfo = FoundationGUIHelper.getMessageIDsForMessagePack(selectedMsgPack);
      messageIDInfo.add(0, "");

      this.shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDInfo));
      this.tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDInfo));

    }

    // Each combo is detached while it is set from the item, so loading values does not write them
    // straight back through the setters.
    this.shortDesMsgIDCombo.removeActionListener(this);

    if(shortDescMsgID==null){
      this.shortDesMsgIDCombo.setSelectedIndex(0);
      this.shortDescMsgIdTextLb.setText("[]");
    }else{
      this.shortDesMsgIDCombo.setSelectedItem(shortDescMsgID);
      // For example, an ID whose text in the pack is "Open" is shown as "[Open]".
      this.shortDescMsgIdTextLb.setText("[" + shortDescMsgText +"]");
    }

    this.shortDesMsgIDCombo.addActionListener(this);
    this.tooltipMsgIDCombo.removeActionListener(this);

    if(toolTipMsgID==null){
      this.tooltipMsgIDCombo.setSelectedIndex(0);
      this.tooltipMsgIdTextLb.setText("[]");
    }else{
      this.tooltipMsgIDCombo.setSelectedItem(toolTipMsgID);
      this.tooltipMsgIdTextLb.setText("[" + toolTipMsgText +"]");
    }

    this.tooltipMsgIDCombo.addActionListener(this);

    DsImage smallImage = selectedItem.taskItem.getSmallImage();
    this.standardImgCombo.removeActionListener(this);
    // With no image the combo shows the blank entry and the label shows the default icon;
    // otherwise showImage gets the image and the default icon as its fallback.
    if(smallImage==null){
      this.standardImgCombo.setSelectedIndex(0);
      this.standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
    }else{
      this.standardImgCombo.setSelectedItem(smallImage);
      FoundationGUIHelper.showImage(this.standardLb, smallImage.getImage(), FoundationGUIHelper.getStandardIcon());
    }
    this.standardImgCombo.addActionListener(this);




    DsImage largeImage = selectedItem.taskItem.getLargeImage();
    this.touchScreenImgCombo.removeActionListener(this);

    if(largeImage==null){
      this.touchScreenImgCombo.setSelectedIndex(0);
      this.touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
    }else{
      this.touchScreenImgCombo.setSelectedItem(largeImage);
      FoundationGUIHelper.showImage(this.touchScreenLb, largeImage.getImage(), FoundationGUIHelper.getTouchScreenIcon());
    }
    this.touchScreenImgCombo.addActionListener(this);
    // The field shows the wrapper's toString, which is the TaskItem's form name.
    this.formNameTf.setText( selectedItem.toString());
  }


  /**
   * Returns null when no task is bound.
   */
  public Task getBeingEditedTask() {
    return formTask;
  }

  /**
   * Message IDs belong to a single pack, so switching packs first clears both IDs on every row,
   * not just the selected one.
   */
  public void setMessagePack(DsMessages pack) {
    this.formTask.setMessagePack(pack);
    this.taskItemTb.onMsgPackChanged();
    // With a null pack the combos keep their old model, but the clear below still resets them to
    // the blank entry.
    if(pack!=null){
      Vector messageIDInfo = FoundationGUIHelper.getMessageIDsForMessagePack(pack);
      messageIDInfo.add(0, "");

      this.shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDInfo));
      this.tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDInfo));

    }
    this.clearMessageLabels();
    this.clearMessageCombos();
  }

  /**
   * Needs a selected row and a message pack on the task; the combo is only enabled when a row is
   * selected and the basic panel reports a current pack. An empty value comes from the blank entry
   * and clears the ID.
   */
  private void setShortDesMessageID(String value){
    if(value.length()>0){
      this.taskItemTb.getEditingItem().taskItem.setShortDescriptionMsgId(value);
      String msgText = this.formTask.getMessagePack().getValue(value);
      this.shortDescMsgIdTextLb.setText("[" + msgText + "]");
    }else{
      this.taskItemTb.getEditingItem().taskItem.setShortDescriptionMsgId(null);
    }
  }
  private void setTooltipMessageID(String value){
    if(value.length()>0){
      this.taskItemTb.getEditingItem().taskItem.setToolTipMsgId(value);
      String msgText = this.formTask.getMessagePack().getValue(value);
      this.tooltipMsgIdTextLb.setText("[" + msgText + "]");
    }else{
      this.taskItemTb.getEditingItem().taskItem.setToolTipMsgId(null);
    }
  }


  /**
   * Only a String other than "Form Names" is accepted. For example, with three rows a new item
   * becomes row 3, and selecting it fires valueChanged, which loads it into the detail widgets.
   */
  public void addItem(Object newItem){
    if(newItem !=null && newItem instanceof String && !newItem.toString().equals("Form Names") ){
      TaskItem i = this.formTask.createNewFormTaskItem(newItem.toString());
      this.taskItemTb.addNewRow(i);
      int rowIndex = this.taskItemTb.getRowCount()-1;
      this.taskItemTb.setRowSelectionInterval(rowIndex, rowIndex);
    }
  }

  /**
   * The blank entry is a String rather than a DsImage, so choosing it clears the image and
   * restores the default icon.
   */
  private void setSmallImage(Object img){
    TaskItem i = this.taskItemTb.getEditingItem().taskItem;
    if(img instanceof DsImage){
      i.setSmallImage((DsImage)img);
      FoundationGUIHelper.showImage(this.standardLb, ((DsImage)img).getImage(), FoundationGUIHelper.getStandardIcon());
    }else{
      i.setSmallImage(null);
      this.standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
    }
  }
  private void setLargeImage(Object img){
    TaskItem i = this.taskItemTb.getEditingItem().taskItem;
    if(img instanceof DsImage){
      i.setLargeImage((DsImage)img);
      FoundationGUIHelper.showImage(this.touchScreenLb, ((DsImage)img).getImage(), FoundationGUIHelper.getTouchScreenIcon());
    }else{
      i.setLargeImage(null);
      this.touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
    }
  }

  /**
   * Property changes from the bound task are received but ignored; reloads come through dispatch
   * and the status callbacks.
   */
  public void propertyChange(PropertyChangeEvent event) {

  }

  public Object getObject() {
    return this.formTask;
  }

  /**
   * Listeners are removed from the old task before the field is replaced, so it stops notifying
   * this editor; the instanceof test also skips this step when no task is bound.
   */
  public void setObject(Object object) {
    if (this.formTask instanceof FormTask) {
      FormTask src = this.formTask;

      src.removePropertyChangeListener(this);
      src.removeClientObjectListener(this);
      src.removeKeyedStatusListener(this);
    }
    // The cast throws ClassCastException for a non-null object that is not a FormTask.
    this.formTask = (FormTask)object;
    if (object != null) {
      // The table is cleared before refilling so a rebind does not duplicate rows; rows follow the
      // task's item order.
      this.taskItemTb.clearTable();
      Vector taskItems = this.formTask.getTaskItems();

      if(taskItems.size()>0){
        for(int i=0;i<taskItems.size();i++){
          TaskItem item = (TaskItem)taskItems.get(i);
          this.taskItemTb.addNewRow(item);
        }
      }

      DsMessages messagePack = this.formTask.getMessagePack();
      String shortDescMsgId = this.formTask.getShortDescriptionMsgId();
      String toolTipMsgId = this.formTask.getToolTipMsgId();
      AccessPrivilege taskPrivilde = this.formTask.getTaskPermittedPrivilege();
      this.basicConfigPn.populateData(messagePack, shortDescMsgId, toolTipMsgId,
                                      taskPrivilde);

      DsImage small = this.formTask.getSmallImage();
      DsImage large = this.formTask.getLargeImage();
      this.imageConfigPn.populateData(small, large);
      // The detail widgets are reset to blank because the rebuilt table no longer matches what
      // they showed.
      this.clearImageCombos();
      this.clearMessageLabels();
      this.clearMessageCombos();
    }

    // Listeners are attached only when the new object is non-null.
    if (this.formTask instanceof FormTask) {
      FormTask src = this.formTask;
      src.addPropertyChangeListener(this);
      src.addClientObjectListener(this);
      src.addKeyedStatusListener(this);
    }
  }

  /**
   * Edit and select listeners use overloaded add and remove methods but share m_listeners, keyed
   * by interface.
   */
  public void addEventListener(IEditEventListener editEventListener) {
    m_listeners.add(IEditEventListener.class, editEventListener);
  }

  public void removeEventListener(IEditEventListener editEventListener) {
    m_listeners.remove(IEditEventListener.class, editEventListener);
  }

  public void addEventListener(ISelectEventListener selectEventListener) {
    m_listeners.add(ISelectEventListener.class, selectEventListener);
  }

  public void removeEventListener(ISelectEventListener selectEventListener) {
    m_listeners.remove(ISelectEventListener.class, selectEventListener);
  }

  /**
   * Only select listeners are notified, walking the array from last to first.
   */
  private void invoke(SelectEvent selectEvent) {
    // Guaranteed to return a non-null array
    Object[] listeners =
    m_listeners.getListeners(ISelectEventListener.class);
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 1; i >= 0; i -= 1) {
      ( (ISelectEventListener)listeners[i]). onSelectEvent(selectEvent);
    }
  }

  /**
   * Any event ID except 11000 rebinds the same task, rebuilding the table and panels and moving
   * the listeners off and back on.
   */
  public void dispatch(ClientObjectEvent clientObjectEvent) {
    Object source = clientObjectEvent.getSource();
    int id = clientObjectEvent.getID();
    // event 11000 does not trigger a reload
    switch (id) {
      case 11000: {
      } return;
    }
    setObject(getObject());
  }

  /**
   * A save or refresh of the bound task rebinds it so the editor shows its current state.
   */
  public void objectSaved(KeyedStatusEvent event) {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
  }

  /**
   * Unbinding detaches the listeners and leaves formTask null.
   */
  public void objectDeleted(KeyedStatusEvent event) {
    setObject(null);
  }

  private void _mouseClicked(MouseEvent mouseEvent) {
    if (mouseEvent.getClickCount() > 0) {
      Object value = (Object)taskItemTb.getEditingItem().taskItem;
      if (value instanceof TaskItem) {
        invoke(new SelectEvent(value));
      }
    }
  }

  /**
   * Column 0 holds a LocalFormTaskItem wrapper; columns 1 and 2 hold the short description and
   * tooltip strings. The editor is registered as the selection listener, so every selection change
   * reaches valueChanged.
   */
  class FormTaskItemTable extends FoundationTaskItemTable{
    private FormTaskItemTable(DefaultTableModel tableModel){
      super(tableModel);
      this.getSelectionModel().addListSelectionListener(FormTaskEditor.this);
    }

    /**
     * Builds the row as wrapper, short description and tooltip; anything other than a TaskItem
     * yields null.
     */
    protected Object[] createNewRow(Object value){
      Object[] values = null;
      if(value instanceof TaskItem){
        LocalFormTaskItem nti = new LocalFormTaskItem((TaskItem)value);
        values = new Object[]{
            nti, nti.taskItem.getShortDescription(), nti.taskItem.getToolTip()

        };
      }

      return values;
    }

    /**
     * Needs a selected row, since the model lookup uses the selected row index; the remove button
     * is only enabled while a row is selected. The item is removed from its parent task before the
     * table row is removed.
     */
    private void removeTaskItemFromFormTask(){
      DefaultTableModel dtm = (DefaultTableModel)this.getModel();
      LocalFormTaskItem nti = (LocalFormTaskItem)dtm.getValueAt(this.getSelectedRow(),0);
      Task parent = (Task)nti.taskItem.getParent();
      parent.removeTaskItem(nti.taskItem);
      super.removeRow();
    }

    /**
     * The form name column is read-only; items change only through add and remove.
     */
    public boolean isCellEditable(int row, int column){
      return column>0;
    }


    public Class getColumnClass(int column){
      if(column==0){
        return LocalFormTaskItem.class;
      }
      return String.class;
    }

    /**
     * Edits to columns 1 and 2 are written to the TaskItem first and then stored in the model,
     * with a null value stored as a null string; column 0 goes straight to the model.
     */
    public void setValueAt(Object value, int row, int column){
      if(column > 0){
        LocalFormTaskItem nti = (LocalFormTaskItem)super.getValueAt(row, 0);
        String strVal = null;
        switch(column){
          case 1:
            strVal = value==null?null:value.toString();
            nti.taskItem.setShortDescription(strVal);
            super.setValueAt(value, row, column);
            break;
          case 2:
            strVal = value==null?null:value.toString();
            nti.taskItem.setToolTip(strVal);
            super.setValueAt(value, row, column);
            break;
        }
      }else
        super.setValueAt(value, row, column);
    }


    /**
     * Returns null with no selection; the message and image setters assume a selected row, which
     * holds because their combos are disabled without one.
     */
    LocalFormTaskItem getEditingItem(){

      LocalFormTaskItem selectedNode = null;

      int index = taskItemTb.getSelectedRow();
      if(index >= 0 ){
        selectedNode = (LocalFormTaskItem)taskItemTb.getValueAt(index,0);
      }
      return selectedNode;
    }
    /**
     * Clears both message IDs on every row, since IDs from the previous pack would not resolve in
     * the new one.
     */
    private void onMsgPackChanged(){
      LocalFormTaskItem nti = null;
      int count = this.getRowCount();
      for(int i=0;i<count;i++){
        nti = (LocalFormTaskItem)taskItemTb.getValueAt(i,0);
        nti.taskItem.setShortDescriptionMsgId(null);
        nti.taskItem.setToolTipMsgId(null);
      }

    }


  }


  /**
   * Wraps a TaskItem so column 0 and the form name field display its form name through toString,
   * while the editor keeps reach of the TaskItem.
   */
  class LocalFormTaskItem{
    private TaskItem taskItem;


    private LocalFormTaskItem(TaskItem taskItem){
      this.taskItem = taskItem;
    }

    public String toString(){
      return taskItem.getFormName();
    }
  }
}
