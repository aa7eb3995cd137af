/*
 * Shows a modal table of the audit revisions for a form, subroutine, event sheet, add-on or
 * library holder, and lets the user compare revisions or restore one as the current version. The
 * constructor picks a manager by the object's type, loads its revisions into TableModelAdapter and
 * works out whether restoring is allowed. Each selection change then enables or disables the Diff
 * and Make Current buttons. Diff opens DlgDiff, and Make Current checks the object out, copies the
 * chosen revision's inner data into it, saves it and checks it in.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.IAccessControl;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.diff.EventSheetDiff;
import com.allevia.compatibility.diff.FormDiff;
import com.allevia.compatibility.diff.SubroutineDiff;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class DlgShowVersions extends JBaseDialog {
  /**
   * Shared by every dialog to format the Date column in the default locale's date style.
   */
  static DateFormat FORMATTER = DateFormat.getDateInstance();

  Keyed object = null;
  boolean canMakeCurrent = false;
  /**
   * Result returned by showDialog; only close sets it.
   */
  boolean rc = false;
  /**
   * Cleared for add-ons and library holders, which have no diff class in showDiff.
   */
  boolean canShowDiff = true;

  JTable table = new JTable();
  JButton btnClose = new JButton();
  JButton btnDiff = new JButton();
  JButton btnMakeCurrent = new JButton();

DlgShowVersions(Component parent, Keyed obj) {
  // Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor, as the owner
  // of the modal dialog.
  this((((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent))), true);
  setLocationRelativeTo(parent);
  this.object = obj;

  try {
    List audits = null;
    // The object factory is taken only from a Buildtime parent.
    ServerImpl server = parent instanceof Buildtime ? ((Buildtime) parent).getObjectFactory() : null;

    // Each branch asks the manager for this object type for its revisions, passing
    // Integer.MAX_VALUE as the count argument.
    if (obj instanceof DeAnzaForm)
      audits = server.getFormManager().getAuditRevisions(((DeAnzaForm) obj).getKey(), Integer.MAX_VALUE);
    else if (obj instanceof Subroutine)
      audits = server.getSubroutineManager().getAuditRevisions(((Subroutine) obj).getKey(), Integer.MAX_VALUE);
    else if (obj instanceof EventSheetHolder)
      audits = server.getEventSheetManager().getAuditRevisions(((EventSheetHolder) obj).getKey(), Integer.MAX_VALUE);
    else if (obj instanceof AddOn) {
      canShowDiff = false;
      audits = server.getAddOnManager().getAuditRevisions(((AddOn) obj).getKey(), Integer.MAX_VALUE);
    }
    else if (obj instanceof LibraryHolder) {
      canShowDiff = false;
      audits = server.getLibraryHolderManager().getAuditRevisions(((LibraryHolder) obj).getKey(), Integer.MAX_VALUE);
    }

    // For any other object type the table keeps its default empty model.
    if (audits != null)
      table.setModel(new TableModelAdapter(audits));

    // Making a version current needs revisioning, an access level other than 1,
    // and the object not checked out by another user
    User user = ((IAccessControl) obj).getCheckedOutBy();
    // The user check compares references, so only the same User instance as the current user
    // counts as the holder of the checkout.
    canMakeCurrent = server.getDBInfo().getObjectRevisioningLevel() > 0 &&
                     ((IAccessControl) obj).getAccessLevel() != 1 &&
                     (user == null || user == server.getUserManager().getCurrentUser());
  }

  catch (Exception e) {
    // Any failure here is logged with the object's key, and the dialog still opens with whatever
    // state was set before the exception.
    EventLog.dispatchException(e, this, "DlgShowVersions(" + obj.getKey() + ")");
  }
}
private DlgShowVersions(Frame parent, boolean modal) {
  super(parent, modal);
  initForm();
  UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnClose, btnDiff, btnMakeCurrent});
}
/**
 * Blocks while the modal dialog is visible; the result is true after Close or Make Current, and
 * false after closeDialog or the window's close box.
 */
public boolean showDialog() {
  show();

  return rc;
}
/**
 * Two selected rows are compared in ascending row order; one row is compared against the live
 * object; any other count does nothing.
 */
private void doDiff() {
  List items = this.getSelection();

  if (items.size() == 2)
    this.showDiff(items.get(0), items.get(1));
  else if (items.size() == 1)
    this.showDiff(items.get(0), this.object);
}
/**
 * Steps run in a fixed order: check out, replace the data, mark it saveable, save, check in.
 * Declining the prompt returns at once, but the button's listener still closes the dialog.
 */
private void doMakeCurrent() {
  if (JOptionPane.showConfirmDialog(this, "Are you sure you want to make the selected version the current version?", "Continue?", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;

  // The button is enabled only when exactly one audit row is selected, so element 0 is that
  // revision.
  Keyed item = (Keyed) this.getSelection().get(0);

  try {
    if (!((IAccessControl) this.object).isCheckedOut())
      ((IAccessControl) this.object).checkOut(true);

    // Put the selected version's data into the current object, keeping its access control info
    DKeyed data = (DKeyed) ClientUtility.getInnerData(item);
    // Sets the copied data's object source before it replaces the live object's data.
    data.setObjectSource((short) 1);
    ((IAccessControlled) data).setAccessControlInfo(((IAccessControlled) ClientUtility.getInnerData(this.object)).getAccessControlInfo());
    ClientUtility.setInnerData(this.object, data);

    // Forms and event sheets are passed to ManagerSupport.setSaveable before saving; other types
    // skip this step.
    if (this.object instanceof DeAnzaForm)
      ManagerSupport.setSaveable((DeAnzaForm) this.object, null);
    else if (this.object instanceof EventSheetHolder)
      ManagerSupport.setSaveable((EventSheetHolder) this.object, null);
    else if (this.object instanceof AddOn)
      ;

    ((Categorical) this.object).save(null, null, null);
    ((IAccessControl) this.object).checkIn(true);
  }

  catch (Exception e) {
    EventLog.dispatchException(e, this, "doMakeCurrent(" + this.object.getKey() + ")");
  }
}
/**
 * Mismatched pairs, and types without a diff class, open nothing.
 */
private void showDiff(Object left, Object right) {
  if (left instanceof DeAnzaForm && right instanceof DeAnzaForm)
    new DlgDiff(this, new FormDiff((DeAnzaForm) left, (DeAnzaForm) right)).show();
  else if (left instanceof Subroutine && right instanceof Subroutine)
    new DlgDiff(this, new SubroutineDiff((Subroutine) left, (Subroutine) right)).show();
  else if (left instanceof EventSheetHolder && right instanceof EventSheetHolder)
    new DlgDiff(this, new EventSheetDiff((EventSheetHolder) left, (EventSheetHolder) right)).show();
}
/**
 * Scans from the lowest to the highest selected index and skips unselected rows inside that range.
 * The KEY column returns each row's revision object, in ascending row order. The result is empty
 * when nothing is selected.
 */
private List getSelection() {
  ListSelectionModel biosm = table.getSelectionModel();
  Vector items = new Vector();

  if (!biosm.isSelectionEmpty()) {
    /* Find out which indexes are selected. */
    int iMinIndex = biosm.getMinSelectionIndex();
    int iMaxIndex = biosm.getMaxSelectionIndex();

    for (int i = iMinIndex; i <= iMaxIndex; i++)
      if (biosm.isSelectedIndex(i))
        items.add(table.getModel().getValueAt(i, TableModelAdapter.KEY));
  }

  return items;
}
/**
 * Ignores events sent while the selection is still being dragged, so the buttons update once the
 * selection settles.
 */
private void _valueChanged(ListSelectionEvent e) {
  if (e.getValueIsAdjusting())
    return;

  List items = this.getSelection();
  int count = items.size();

  // Diff needs one or two rows; Make Current needs exactly one row, and that row must be an audit
  // revision.
  this.btnDiff.setEnabled((count == 1 || count == 2) && this.canShowDiff);
  this.btnMakeCurrent.setEnabled(count == 1 && ((Keyed) items.get(0)).isAudit() && this.canMakeCurrent);
}
/**
 * Stores the result before hiding the dialog, so showDialog returns it as soon as show() unblocks.
 */
private void close(boolean flag) {
  rc = flag;
  DlgShowVersions_windowClosing();
}
private void DlgShowVersions_windowClosing() {
  setVisible(false);
}
private void initForm() {
	/* Set the table's columns and attributes */
	table.setRowHeight(22);
	table.setColumnSelectionAllowed(false);
	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent event) {
      DlgShowVersions.this._valueChanged(event);
    }
  });

  btnClose.setText("Close");
  btnClose.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      DlgShowVersions.this.close(true);
    }
  });

  btnDiff.setEnabled(false);
  btnDiff.setText("Diff");
  btnDiff.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      DlgShowVersions.this.doDiff();
    }
  });

  btnMakeCurrent.setEnabled(false);
  btnMakeCurrent.setText("Make Current");
  btnMakeCurrent.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      DlgShowVersions.this.doMakeCurrent();
      // Closes with a true result even when the prompt was declined or the restore failed.
      DlgShowVersions.this.close(true);
    }
  });

  JPanel pButton = new JPanel();
  pButton.setLayout(new BoxLayout(pButton, BoxLayout.Y_AXIS));
  pButton.add(btnClose);
  pButton.add(Box.createRigidArea(new Dimension(0, 8)));
  pButton.add(btnDiff);
  pButton.add(Box.createRigidArea(new Dimension(0, 8)));
  pButton.add(btnMakeCurrent);

  JPanel panel = new JPanel();
  panel.setLayout(new BorderLayout(11, 0));
  panel.add(new JScrollPane(table), BorderLayout.CENTER);
  panel.add(pButton, BorderLayout.EAST);
  panel.setBorder(UIConstants.dialogBorder);

  /* Layout the various panels. */
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(panel, BorderLayout.CENTER);

	// Enter triggers Close.
	getRootPane().setDefaultButton(btnClose);

  setTitle("Show Versions");
  setVisible(false);
  setSize(436, 270);
  // The close box only hides the dialog and leaves rc unchanged.
  this.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      DlgShowVersions.this.DlgShowVersions_windowClosing();
    }
  });
}
protected void closeDialog() {
	close(false);
}

/**
 * Adapts the revision list to the table, one revision per row.
 */
class TableModelAdapter extends AbstractTableModel implements TableModel {
  String[] columns = {"Version", "User", "Date"};
  List objects;

/**
 * A pseudo-column the JTable never asks for; getSelection uses it to get a row's revision object
 * itself.
 */
static final int KEY = -1;
static final int VERSION = 0;
static final int USER = 1;
static final int DATE = 2;

TableModelAdapter(List objects) {
  this.objects = objects;
}
public int getColumnCount() {
  return columns.length;
}
public String getColumnName(int column) {
  return columns[column];
}
public int getRowCount() {
  return objects.size();
}
/**
 * Rows that are not IAccessControl give null in every column. If the user lookup throws, the
 * exception is logged and control falls through to the date code below.
 */
public Object getValueAt(int row, int col) {
  Object obj = objects.get(row);

  if (obj instanceof IAccessControl) {
    switch (col) {
      case KEY :
        return obj;

      case VERSION :
        return new Integer(((IAccessControl) obj).getVersion());

      case USER :
        try {
          return ((Categorical) obj).getLastModifier();
        }

        catch (Exception e) {
          EventLog.logException(e, this, "getValueAt(" + row + "," + col + ")");
          break;
        }

      case DATE :
        break;

      default :
        return null;
    }

    if (((Categorical) obj).isAudit()) {
      // Audit rows show the audit date, or "N/A" when the Calendar is null; non-audit rows leave
      // the Date column empty.
      Calendar date = ((Categorical) obj).getAuditTime().getCalendar();
      return (date != null ? FORMATTER.format(date.getTime()) : "N/A");
    }
  }

  return null;
}
}
}
