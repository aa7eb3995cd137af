/*
 * Shows a modal "Open Form" dialog in which the user types a form name or picks one from a
 * Favorites tab or an All Forms tab. Open looks the name up through the ObjectManager; an unknown
 * name brings a warning and is dropped from the favorites, while a found one is added to them if
 * the checkbox is ticked, and then the dialog closes with a true result. Favorites are loaded
 * lazily from a Preference for each database and are saved in close() only when they changed. The
 * All Forms list is queried from the server the first time its tab is shown. Callers use the
 * public constructor, then showDialog(), then getResult().
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Preference;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DlgOpenEx extends JBaseDialog {
	private static final long serialVersionUID = -7522391135616287403L;
	/**
	 * Result returned by showDialog(); only close(true), reached from a successful doOpen(), sets
	 * it to true.
	 */
	boolean rc = false;
	ObjectManager manager = null;
	FavoritesSetting favorites = new FavoritesSetting();

	public DlgOpenEx(Component locationRelativeTo, ObjectManager manager, final String mode) {
		// Uses the component itself if it is a Frame, otherwise its nearest Frame ancestor. The
		// private constructor runs initForm() while manager is still null, so nothing during
		// construction may touch the server.
		this((locationRelativeTo instanceof Frame) ? (Frame) locationRelativeTo : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, locationRelativeTo), true, mode);
		this.manager = manager;
		setLocationRelativeTo(locationRelativeTo);

		// Must follow the manager assignment, because loading favorites builds the Preference name
		// from manager.getServer().
		lFavorites.setListData(toSortedStringArray(favorites.getValues()));
	}

	/** Creates new form DlgOpen */
	private DlgOpenEx(Frame parent, boolean modal, final String mode) {
		super(parent, modal);
		initForm(mode);
		// The first addTab selects index 0, so this takes the Favorites branch and does not query
		// the server before manager is set.
		tabbedPane_stateChanged();
	}

	private List getAllFormNames() throws Exception {
		// The distinct-only filter returns each form name once, even when several rows share it.
		FormFilter formFilter = new FormFilter(manager.getServer());
		((Filter) formFilter).setDistinctOnly(true);
		return manager.getObjectAttributes(new String[] { "FORM.form_name" }, formFilter);
	}

	private String[] toSortedStringArray(List list) {
		// Converts to a String array and sorts it, so both lists always show names in sorted
		// order.
		return (String[]) Utility.sort(Utility.toArray(String.class, list));
	}

	public String getResult() {
		return edName.getText();
	}

	public boolean showDialog() {
		// The dialog is modal, so show() blocks until it is hidden; only then is rc read.
		show();
		return rc;
	}

	private void close(boolean rc) {
		this.rc = rc;

		// Persists favorites only when add() or remove() actually changed the list.
		if (favorites.isChanged())
			favorites.save();

		DlgOpen_windowClosing();
	}

	private void DlgOpen_windowClosing() {
		setVisible(false);
	}

	class FavoritesSetting {
		static final String FILE_PREFIX = "~favorites";
		boolean changed = false;
		Vector values;

		Preference getPreference() {
			// The preference name carries the active database name, so each database keeps its own
			// favorites list.
			return new Preference(FILE_PREFIX + "." + manager.getServer().getDBInfo().getActiveDBDatabaseName());
		}

		boolean isChanged() {
			return changed;
		}

		void add(String formName) {
			if (formName == null || formName.length() == 0)
				return;

			// Duplicates are ignored, and changed is set only when a name is really inserted.
			if (!getValues().contains(formName)) {
				getValues().add(formName);
				changed = true;
			}
		}

		void remove(String formName) {
			if (formName == null || formName.length() == 0)
				return;

			// Vector.remove(Object) returns false when the name is absent, which leaves changed
			// untouched.
			if (getValues().remove(formName))
				changed = true;
		}

		List getValues() {
			if (values == null) {
				// Any load failure, including a stored value that is not a Vector, is swallowed
				// and leaves values null, so the next check falls back to an empty list.
				try {
					values = (Vector) getPreference().load();
				} catch (Exception e) {
					;
				}
			}
			if (values == null)
				values = new Vector();
			return values;
		}

		void save() {
			// values is still null only if the favorites were never read, so there is nothing to
			// write.
			if (values != null)
				getPreference().save(values);
		}
	}

	private void doAdd() {
		try {
			// Null when nothing is selected; the finally block redraws the favorites list either
			// way.
			String formName = (String) lAllObjects.getSelectedValue();
			if (formName != null)
				favorites.add(formName);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "doAdd()");
		} finally {
			lFavorites.setListData(toSortedStringArray(favorites.getValues()));
		}
	}

	private void doOpen() {
		Keyed object = null;
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// An exception is dispatched and leaves object null, so a failed lookup shows the same
			// "not found" warning as a missing form.
			object = manager.getObject(getResult());
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			EventLog.dispatchException(ex, this, "doOpen()");
		}

		if (object == null) {
			JOptionPane.showMessageDialog(this, "Form '" + getResult() + "' not found.\n" + "Please verify the correct form name was given.", "Open Form",
					JOptionPane.WARNING_MESSAGE);

			// Dropping the name keeps stale favorites from coming back; the call does nothing if
			// the name was never a favorite.
			favorites.remove(getResult());
			lFavorites.setListData(toSortedStringArray(favorites.getValues()));

			edName.requestFocus();
			edName.selectAll();
			return;
		}

		// A name is added only after the lookup succeeds, so favorites hold only names that were
		// found.
		if (cbAdd.isSelected())
			favorites.add(getResult());

		close(true);
	}

	private void doRemove() {
		try {
			String value = (String) lFavorites.getSelectedValue();
			favorites.remove(value);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "doRemove()");
		} finally {
			lFavorites.setListData(toSortedStringArray(favorites.getValues()));
		}
	}

	private void tabbedPane_stateChanged() {
		// Index 0 is Favorites and index 1 is All Forms, following the addTab order in initForm();
		// only one of Add or Remove is shown at a time.
		switch (tabbedPane.getSelectedIndex()) {
		case 0:
			btnAdd.setEnabled(false);
			btnRemove.setEnabled(true);

			btnAdd.setVisible(false);
			btnRemove.setVisible(true);

			break;
		case 1:
			// The list's visibility serves as a loaded flag: it starts hidden and is made visible
			// before the query, so the server is asked at most once per dialog, even if that query
			// fails.
			if (!lAllObjects.isVisible()) {
				lAllObjects.setVisible(true);
				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					lAllObjects.setListData(toSortedStringArray(getAllFormNames()));
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					EventLog.dispatchException(ex, this, "tabbedPane_stateChanged()");
				}
			}

			btnAdd.setEnabled(true);
			btnRemove.setEnabled(false);

			btnAdd.setVisible(true);
			btnRemove.setVisible(false);

			break;
		}
	}

	private void doubleClicked(JList list) {
		Object selected = list.getSelectedValue();
		// Copies the clicked entry into the name field first, because doOpen() reads the name only
		// from edName.
		itemSelected(selected);
		doOpen();
	}

	private void itemSelected(Object value) {
		if (value != null)
			edName.setText((String) value);
	}

	private void initForm(final String mode){
		boolean mobile = false;
		int gap = 11;
		// Mode "M" selects the compact layout, with a gap of 5 instead of 11, short button labels,
		// stacked rows and a small fixed size. A null mode throws here.
		if (mode.equals("M")) {
			mobile = true;
			gap = 5;
		}
		// lFavorites
		lFavorites.setLayoutOrientation(JList.VERTICAL_WRAP);
		// With VERTICAL_WRAP and a row count of 0, the rows fill the visible height and then wrap
		// into more columns.
		lFavorites.setVisibleRowCount(0);
		lFavorites.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lFavorites.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate drag events and copies only the settled selection into the
				// name field.
				if (!e.getValueIsAdjusting())
					itemSelected(lFavorites.getSelectedValue());
			}
		});
		lFavorites.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1)
					doubleClicked((JList) e.getSource());
			}
		});

		// lAllObjects
		lAllObjects.setVisible(false);
		lAllObjects.setLayoutOrientation(JList.VERTICAL_WRAP);
		lAllObjects.setVisibleRowCount(0);
		lAllObjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lAllObjects.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					itemSelected(lAllObjects.getSelectedValue());
			}
		});
		lAllObjects.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) 
					doubleClicked((JList) e.getSource());
			}
		});

		// Tabsheet
		tabbedPane.addTab(UIConstants.favoritesText, new JScrollPane(lFavorites));
		tabbedPane.addTab(UIConstants.allFormsText, new JScrollPane(lAllObjects));
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tabbedPane_stateChanged();
			}
		});

		// Lable
		label.setText(UIConstants.formText);

		// cbAdd
		cbAdd.setText(UIConstants.addFormToFavText);
		// Ticked by default, so opening a form normally also adds it to the favorites.
		cbAdd.setSelected(true);

		// btnOpen
		btnOpen.setText(UIConstants.openButtonText);
		btnOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOpen();
			}
		});

		// btnRemove
		if (!mobile)
			btnRemove.setText(UIConstants.removeFavText);
		else
			btnRemove.setText(UIConstants.removeButtonText);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doRemove();
			}
		});

		// btnAdd
		if (!mobile)
			btnAdd.setText(UIConstants.addToFavText);
		else
			btnAdd.setText(UIConstants.addButtonText);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doAdd();
			}
		});

		// btnCancel
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				close(false);
			}
		});

		// panel1
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		panel1.add(label);
		panel1.add(Box.createRigidArea(new Dimension(8, 0)));
		panel1.add(edName);

		// panel2
		JPanel panel2 = new JPanel();

		if (!mobile) {
			// Both Remove and Add are placed in the desktop row; tabbedPane_stateChanged() keeps
			// only one of them visible.
			panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
			panel2.add(cbAdd);
			panel2.add(Box.createHorizontalGlue());
			panel2.add(btnOpen);
			panel2.add(Box.createRigidArea(new Dimension(4, 0)));
			panel2.add(btnRemove);
			panel2.add(btnAdd);
			panel2.add(Box.createRigidArea(new Dimension(4, 0)));
			panel2.add(btnCancel);
		} else {
			JPanel panel3 = new JPanel();
			panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
			panel3.add(btnOpen);
			panel3.add(btnRemove);
			panel3.add(btnAdd);
			panel3.add(btnCancel);

			JPanel panel4 = new JPanel();
			panel4.add(cbAdd);

			panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
			panel2.add(panel4);
			panel2.add(panel3);
		}

		// panel3
		JPanel panel3 = new JPanel();
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
		panel3.add(panel1);
		panel3.add(Box.createRigidArea(new Dimension(0, gap)));
		panel3.add(panel2);

		// panel4
		JPanel panel4 = new JPanel();
		panel4.setLayout(new BorderLayout(0, gap));
		panel4.add(tabbedPane, BorderLayout.CENTER);
		panel4.add(panel3, BorderLayout.SOUTH);

		if (!mobile)
			panel4.setBorder(UIConstants.dialogBorder);
		else
			panel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// This Dialog
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel4, BorderLayout.CENTER);

		// Enter in the name field triggers Open.
		getRootPane().setDefaultButton(btnOpen);
		setTitle("Open Form");
		setVisible(false);

		if (mobile)
			setSize(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT - 20);
		else
			setSize(515, 318);

		// The title-bar close only hides the dialog; it does not go through close(), so rc and the
		// favorites are not touched here.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgOpen_windowClosing();
			}
		});
	}

	public static void main(String[] args) {
		// Runs a standalone preview in mobile mode through the private constructor, so manager
		// stays null and no favorites are loaded.
		DlgOpenEx dialog = new DlgOpenEx(new Frame(), true, "M");
		dialog.show();
	}

	/**
	 * These field initializers run before the constructor body, so the components already exist
	 * when initForm() runs.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	JList lFavorites = new JList();
	JList lAllObjects = new JList();
	JLabel label = new JLabel();
	JTextField edName = new JTextField();
	JCheckBox cbAdd = new JCheckBox();
	JButton btnOpen = new JButton();
	JButton btnRemove = new JButton();
	JButton btnAdd = new JButton();
	JButton btnCancel = new JButton();
	
	protected void closeDialog() {
		// Routes the base class's close request through close(false), which saves changed
		// favorites and returns false.
		close(false);
	}

}
