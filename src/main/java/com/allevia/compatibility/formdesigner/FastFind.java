/*
 * Provides a modal dialog that searches script text inside cached event sheets, compatibility
 * forms and subroutines, either all of them or a filtered working set. Pressing Search makes
 * setupSearch collect the items from the editor panel passed to show, then starts a SearchThread
 * that scans each item's scripts and records match offsets in a SearchSet. The thread posts
 * progress updates, and finally searchFinished, back to the Swing event thread. The searching and
 * cancelSearch flags are shared between that thread and the dialog, so Cancel stops a running scan
 * instead of closing. After a completed search the dialog hides itself, and the caller reads the
 * result through getSearchSet.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for the three buttons and for edits in the search field, which keep the
 * Search button's enabled state in step with the text.
 */
public class FastFind extends JBaseDialog implements ActionListener,
		DocumentListener {
	final static String title = "Fast Find";
	/**
	 * Action command strings set on the scope radio buttons and the Choose button; dispatch in
	 * actionPerformed compares event sources, not these strings.
	 */
	final static String CACHED_OBJECTS = "cache";
	final static String WORKING_SET = "set";
	final static String CHOOSE = "choose";
	final static String SELECTED_FORM = "form";

	private JButton findButton;
	private JButton cancelButton;
	private JTextField searchField;
	private JCheckBox ignoreCase;
	private JCheckBox wholeWord;
	private ButtonGroup filterButtons;
	private JProgressBar progressBar;
	private JRadioButton cacheBtn;
	private JRadioButton setBtn;
	private JButton chooseButton;
	private JTextField workingSet;
	/**
	 * True from the moment a SearchThread starts until searchFinished runs; while set, Cancel
	 * stops the scan and closing the window is ignored.
	 */
	private boolean searching = false;

	/**
	 * Read by the search thread in every loop, so setting it from the event thread ends the scan
	 * early; searchFinished then discards the results and leaves the dialog open.
	 */
	private boolean cancelSearch = false;
	/**
	 * Reused across searches: setupSearch clears and refills it before each run, and the running
	 * thread receives this same list.
	 */
	private ArrayList searchItems;
	private WorkingSetSelector wsSelector = null;
	private SearchThread searchThread = null;

	private EditorPanel editor;
	/**
	 * Result of the last completed search, or null after a cancelled one.
	 */
	private SearchSet lastSet = null;
	/**
	 * Working set filter chosen through the selector; it is non-null whenever the Working Set
	 * radio button is enabled.
	 */
	private WorkingSetDefinition currentWSD = null;
	private Frame parent;

	/**
	 * Resolves the owning Frame either from the component itself or from its nearest Frame
	 * ancestor, and always creates a modal dialog.
	 */
	public FastFind(Component parent) {
		this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities
				.getAncestorOfClass(Frame.class, parent), true);
	}

	private FastFind(Frame parent, boolean modal) {
		super(parent, title, modal);

		this.parent = parent;

		makeDialog();
		wsSelector = new WorkingSetSelector(this);
	}

	public void actionPerformed(ActionEvent e) {
		// The wait cursor only covers the handler itself; a search returns here as soon as its
		// thread has started.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object source = e.getSource();

		if (source == findButton) {
			search();
		} else if (source == cancelButton) {
			if (searching) {
				cancelSearch = true;
			} else {
				setVisible(false);
			}
		} else if (source == chooseButton) {
			chooseWorkingSet();
		}

		setCursor(Cursor.getDefaultCursor());
	}

	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Reads the selector's choice after show returns. With no selection, the working-set option is
	 * disabled and the scope falls back to cached objects, so setupSearch never reaches a null
	 * definition.
	 */
	private void chooseWorkingSet() {
		wsSelector.setLocationRelativeTo(this);
		wsSelector.show();

		currentWSD = wsSelector.getSelectedWorkingSetDefinition();

		if (currentWSD != null) {
			workingSet.setText(currentWSD.getName());
			setBtn.setSelected(true);
			setBtn.setEnabled(true);
		} else {
			workingSet.setText("");
			setBtn.setEnabled(false);
			cacheBtn.setSelected(true);
		}
	}

	public boolean getIgnoreCase() {
		return ignoreCase.isSelected();
	}

	public SearchSet getSearchSet() {
		return lastSet;
	}

	public String getSearchString() {
		return searchField.getText();
	}

	public boolean getWholeWord() {
		return wholeWord.isSelected();
	}

	/**
	 * Typing enables Search unless a search is running; it is disabled again only when removing
	 * text leaves the field empty.
	 */
	public void insertUpdate(DocumentEvent e) {
		findButton.setEnabled(!searching);
	}

	private void makeDialog() {
		JLabel labSearch = new JLabel("Search:");
		searchField = new JTextField(16);
		searchField.getDocument().addDocumentListener(this);
		// Pressing Enter in the field searches only when Search is enabled, which stops a second
		// search from starting while one is running or when the field is empty.
		searchField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (findButton.isEnabled()) {
					search();
				}
			}
		});

		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
		searchPanel.add(labSearch);
		searchPanel.add(Box.createRigidArea(new Dimension(8, 0)));
		searchPanel.add(searchField);

		ignoreCase = new JCheckBox("Ignore Case", true);
		wholeWord = new JCheckBox("Whole Word");

		TitledBorder etch = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Options", TitledBorder.LEFT,
				TitledBorder.TOP);

		JPanel header = new JPanel();
		header.setLayout(new GridLayout(1, 2));
		header.add(ignoreCase);
		header.add(wholeWord);
		header.setBorder(BorderFactory.createCompoundBorder(etch, BorderFactory
				.createEmptyBorder(0, 8, 4, 8)));

		cacheBtn = new JRadioButton(
				"Cached Event Sheets, Forms and Subroutines", true);
		cacheBtn.setActionCommand(CACHED_OBJECTS);

		Box b = new Box(BoxLayout.X_AXIS);
		b.add(cacheBtn);
		b.add(Box.createHorizontalGlue());

		setBtn = new JRadioButton("Working Set");
		setBtn.setActionCommand(WORKING_SET);
		setBtn.setEnabled(false);

		workingSet = new JTextField();
		workingSet.setEnabled(false);

		chooseButton = new JButton("Choose...");
		chooseButton.setActionCommand(CHOOSE);
		chooseButton.addActionListener(this);

		Box c = new Box(BoxLayout.X_AXIS);
		c.add(setBtn);
		c.add(Box.createHorizontalStrut(6));
		c.add(workingSet);
		c.add(Box.createHorizontalStrut(6));
		c.add(chooseButton);

		filterButtons = new ButtonGroup();
		filterButtons.add(cacheBtn);
		filterButtons.add(setBtn);

		etch = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Scope", TitledBorder.LEFT,
				TitledBorder.TOP);

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
		filterPanel.add(b);
		filterPanel.add(Box.createVerticalStrut(6));
		filterPanel.add(c);
		filterPanel.setBorder(BorderFactory.createCompoundBorder(etch,
				BorderFactory.createEmptyBorder(0, 8, 4, 8)));

		JPanel left = new JPanel();
		left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
		left.add(searchPanel);
		left.add(Box.createHorizontalStrut(6));
		left.add(header);
		left.add(Box.createHorizontalStrut(6));
		left.add(filterPanel);

		progressBar = new JProgressBar();
		progressBar.setValue(0);
		progressBar.setBorderPainted(false);
		progressBar.setBorder(BorderFactory.createLoweredBevelBorder());

		JPanel progress = new JPanel(new BorderLayout());
		progress.add(progressBar, BorderLayout.CENTER);

		findButton = new JButton("Search");
		findButton.setEnabled(false);
		findButton.addActionListener(this);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);

		JPanel right = new JPanel();
		right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
		right.add(findButton);
		right.add(Box.createRigidArea(new Dimension(0, 8)));
		right.add(cancelButton);

		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new BorderLayout(11, 0));
		dialogPanel.add(left, BorderLayout.CENTER);
		dialogPanel.add(right, BorderLayout.EAST);
		dialogPanel.add(progress, BorderLayout.SOUTH);
		dialogPanel.setBorder(UIConstants.dialogBorder);

		this.getContentPane().add(dialogPanel);
		pack();

		// A close request during a running search is ignored, so the thread cannot finish against
		// a hidden dialog.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				if (!searching) {
					setVisible(false);
				}
			}
		});
	}

	/**
	 * Removing text disables Search only when the field becomes empty; partial deletions leave the
	 * button as it is.
	 */
	public void removeUpdate(DocumentEvent e) {
		if (getSearchString().length() == 0) {
			findButton.setEnabled(false);
		}
	}

	// Constraint codes: 0 = any, 1 = exact match, 2 = prefix, 3 = contains.
	private boolean satisfies(String value, int constraint, String constraintValue) {
		// Codes outside 0 to 3 fall through and reject every value. With code 1, a null value
		// never matches. For example, value "PumpStatus" with code 2 and "Pump" gives true.
		boolean b = false;

		switch (constraint) {
		case 0:

			b = true;
			break;

		case 1:

			b = constraintValue.equals(value);
			break;

		case 2:

			if (value != null) {
				b = value.startsWith(constraintValue);
			}

			break;

		case 3:

			if (value != null) {
				b = value.indexOf(constraintValue) != -1;
			}

			break;
		}

		return b;
	}

	private void search() {
		cancelSearch = false;

		setupSearch();

		// An empty item list starts no thread and never calls searchFinished, so the dialog stays
		// open and lastSet keeps its previous value.
		if (searchItems.size() > 0) {
			searching = true;
			findButton.setEnabled(false);

			progressBar.setMinimum(0);
			// The maximum is one step per item. The thread reports the index of each item it has
			// just finished, and searchFinished resets the bar to zero afterwards.
			progressBar.setMaximum(searchItems.size());
			progressBar.setBorderPainted(true);
			progressBar.setValue(0);
			// The option values are copied into the thread here, so later edits to the dialog do
			// not affect a search in progress.
			searchThread = new SearchThread(getSearchString(), getIgnoreCase(),
					getWholeWord(), searchItems);

			searchThread.setPriority(Thread.NORM_PRIORITY + 1);
			searchThread.start();
		}
	}

	/**
	 * Runs on the event thread through invokeLater once the scan loop exits, whether it finished
	 * normally or was cancelled.
	 */
	private void searchFinished() {
		findButton.setEnabled(true);
		progressBar.setMinimum(0);
		progressBar.setBorderPainted(false);
		progressBar.setValue(0);

		if (cancelSearch) {
			lastSet = null;
		} else {
			lastSet = searchThread.getSearchSet();
		}

		searchThread = null;
		searching = false;

		if (!cancelSearch) {
			// Hiding the modal dialog returns control to the caller of show(EditorPanel), which
			// can then read getSearchSet.
			setVisible(false);
		}
	}

	/**
	 * Scans each item's scripts on a background thread and adds one SearchResult, with all of its
	 * match offsets, for each script that contains the text.
	 */
	class SearchThread extends Thread {
		private String searchText;
		private boolean ignoreCase;
		private boolean wholeWord;
		private ArrayList searchItems;
		private SearchSet searchSet;

		public SearchThread(String srchText, boolean iCase, boolean wWord,
				ArrayList items) {
			searchItems = items;
			searchText = srchText;
			wholeWord = wWord;
			ignoreCase = iCase;
			searchSet = new SearchSet(srchText, iCase, wWord);
		}

		protected int findSubstring(String source, String substring,
				boolean ignoreCase, boolean wholeWord) {
			// Returns the index of the first occurrence of substring at or after position 0 of
			// source, or -1. It also returns -1 when cancelSearch becomes set during the scan.
			if ((source == null) || (substring == null)) {
				return -1;
			}

			int sourceLen = source.length();
			int substringLen = substring.length();

			if (substringLen == 0) {
				return -1;
			}

			// Whole-word matching only applies when the search text starts and
			// ends with identifier characters.
			if (!Character.isJavaIdentifierPart(substring.charAt(0))
					|| !Character.isJavaIdentifierPart(substring
							.charAt(substringLen - 1))) {
				wholeWord = false;
			}

			int j = 0;
			boolean match = false;
			// The scan stops once the remaining tail of source is shorter than the search text; if
			// the text is longer than the source, the loop never runs.
			boolean stop = j + substringLen > sourceLen;

			while (!match && !stop && !cancelSearch) {
				match = source.regionMatches(ignoreCase, j, substring, 0,
						substringLen);

				// A whole-word hit needs a non-identifier character, or a string boundary, on both
				// sides. For example, "x" in "max x" is rejected at index 2 because 'a' precedes
				// it, and accepted at index 4.
				if (match && wholeWord) {
					match = ((j == 0) || !Character.isJavaIdentifierPart(source
							.charAt(j - 1)))
							&& ((j + substringLen >= sourceLen) || !Character
									.isJavaIdentifierPart(source.charAt(j
											+ substringLen)));
				}

				if (!match) {
					j++;
					stop = j + substringLen > sourceLen;
				}
			}

			if (match) {
				return j;
			}

			return -1;
		}

		private EventSheet getEventSheet(EventSheetHolder sheetHold) {
			return EventSheet.fromByteArray(sheetHold.getEventSheet());
		}

		private Form getForm(DeAnzaForm dform) {
			byte[] ba = dform.getForm();
			Form form = null;

			// A form without serialized bytes yields null, and handleForm then skips it.
			if (ba != null) {
				form = (Form) CComponent.fromByteArray(ba);
			}

			return form;
		}

		public SearchSet getSearchSet() {
			return searchSet;
		}

		/**
		 * Searches the script stored for each event name the component reports, labelling each
		 * result with the form, component and event names.
		 */
		private void handleComponent(String formName, CComponent comp) {
			String[] array = comp.getEvents();
			String componentName = comp.getName();
			int i = 0;

			while ((i < array.length) && !cancelSearch) {
				String script = comp.retrieve(array[i]);
				Vector positions = searchScript(script);

				if (positions.size() > 0) {
					// Results are not recorded once a cancel has been requested, although a
					// partial scan may still have returned positions.
					if (!cancelSearch) {
						SearchResult result = searchSet.createResult(formName,
								componentName, array[i]);

						for (int k = 0; k < positions.size(); k++) {
							result.addPosition(((Integer) positions.get(k))
									.intValue());
						}
					}
				}

				i++;
			}
		}

		protected void handleForm(DeAnzaForm df) {
			Form form = getForm(df);
			int i = 0;

			if (form != null) {
				String formName = form.getName();
				// Every control of the form is visited, as returned by getAllControls, and each
				// one is passed to handleComponent.
				java.util.List children = form.getAllControls();

				while ((i < children.size()) && !cancelSearch) {
					CComponent comp = (CComponent) children.get(i);
					handleComponent(formName, comp);
					i++;
				}
			}
		}

		protected void handleSubroutine(Subroutine sub) {
			String name = sub.getName();
			String script = sub.getSubroutine();
			Vector positions = searchScript(script);

			if ((positions.size() > 0) && !cancelSearch) {
				SearchResult result = searchSet.createResult(name);

				for (int i = 0; i < positions.size(); i++) {
					result
							.addPosition(((Integer) positions.get(i))
									.intValue());
				}
			}
		}

		/**
		 * Deserializes the sheet and walks its top-level children; nested containers are handled
		 * recursively by handleEventComponent.
		 */
		protected void handleEventSheet(EventSheetHolder sheetHold) {
			EventSheet sheet = getEventSheet(sheetHold);

			for (int i = 0; i < sheet.getChildCount(); i++) {
				EventComponent comp = sheet.getChild(i);
				handleEventComponent(sheet.getName(), comp);
			}
		}

		/**
		 * Containers only recurse into their children. Event definitions are searched and labelled
		 * with the sheet name, the path of enclosing container names and the definition's own
		 * name.
		 */
		protected void handleEventComponent(String sheetName,
				EventComponent comp) {
			if (comp instanceof EventContainer) {
				EventComponent[] children = ((EventContainer) comp)
						.getChildren();

				if (children != null) {
					for (int i = 0; i < children.length; i++) {
						handleEventComponent(sheetName, children[i]);
					}
				}
			} else if (comp instanceof EventDefinition) {
				Vector v = searchScript(((EventDefinition) comp).getScript());

				if (v.size() > 0) {
					if (!cancelSearch) {
						SearchResult result = searchSet.createResult(sheetName,
								getParentContainerNames((EventDefinition) comp),
								((EventDefinition) comp).getName());

						for (int i = 0; i < v.size(); i++) {
							result.addPosition(((Integer) v.get(i)).intValue());
						}
					}
				}
			}
		}

		/**
		 * Walks up through EventContainer parents, prepending each name so the list reads
		 * outermost first, and leaves out the sheet itself. For example, sheet > GroupA > GroupB >
		 * definition gives ["GroupA", "GroupB"].
		 */
		private String[] getParentContainerNames(EventDefinition event) {
			EventComponent c = event;
			List names = new Vector();

			while (c.getParent() instanceof EventContainer) {
				c = c.getParent();

				if (!(c instanceof EventSheet)) {
					names.add(0, c.getName());
				}
			}

			return (String[]) Utility.toArray(String.class, names);
		}

		/**
		 * Collects every non-overlapping match offset relative to the original script. After each
		 * hit the script is cut just past the match, and diff carries the number of characters
		 * removed. For example, searching "ab" in "abab" finds 0, then 0 in "ab", which is
		 * recorded as 2, giving [0, 2].
		 */
		private Vector searchScript(String script) {
			Vector v = new Vector();
			int diff = 0;

			while ((script != null) && !cancelSearch) {
				int pos = findSubstring(script, searchText, ignoreCase,
						wholeWord);

				if (pos >= 0) {
					v.add(new Integer(pos + diff));

					try {
						int idx = pos + searchText.length();
						diff += idx;
						script = script.substring(idx);
					} catch (Exception ex) {
						script = null;
					}
				} else {
					script = null;
				}
			}

			return v;
		}

		public void run() {
			for (int i = 0; i < searchItems.size() && !cancelSearch; i++) {
				final int index = i;
				Object o = searchItems.get(i);

				if (o instanceof DeAnzaForm) {
					handleForm((DeAnzaForm) o);
				} else if (o instanceof Subroutine) {
					handleSubroutine((Subroutine) o);
				} else if (o instanceof EventSheetHolder) {
					handleEventSheet((EventSheetHolder) o);
				}

				// Progress updates go through invokeLater so that Swing components are touched
				// only on the event thread; index is copied into a final local for the anonymous
				// class.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressBar.setValue(index);
					}
				});
			}

			// Always queued after the loop, even after a cancel, so the dialog's flags and buttons
			// are reset.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchFinished();
				}
			});
		}
	}

	private void setupSearch() {
		if (searchItems == null) {
			searchItems = new ArrayList();
		} else {
			searchItems.clear();
		}

		// Cached scope adds event sheets, then forms, then subroutines, and the thread scans them
		// in that order. This requires show(EditorPanel) to have set editor first.
		if (cacheBtn.isSelected()) {
			List c = editor.getCachedEventSheets();

			for (int i = 0; i < c.size(); i++) {
				searchItems.add(c.get(i));
			}

			c = editor.getCachedCompatibilityForms();

			for (int i = 0; i < c.size(); i++) {
				searchItems.add(c.get(i));
			}

			c = editor.getCachedSubroutines();

			for (int i = 0; i < c.size(); i++) {
				searchItems.add(c.get(i));
			}
		} else if (setBtn.isSelected()) {
			// For the working set scope, each enabled object kind is filtered, and an object is
			// kept only if both its name and its category pass their constraints.
			if (currentWSD.forms == true) {
				List c = editor.getCachedCompatibilityForms();

				for (int i = 0; i < c.size(); i++) {
					DeAnzaForm df = (DeAnzaForm) c.get(i);

					if (satisfies(df.getName(), currentWSD.formNameConstraint,
							currentWSD.formNameValue)) {
						if (satisfies(df.getCategory(),
								currentWSD.formCategoryConstraint,
								currentWSD.formCategoryValue)) {
							searchItems.add(df);
						}
					}
				}
			}

			if (currentWSD.eventSheets == true) {
				List c = editor.getCachedEventSheets();

				for (int i = 0; i < c.size(); i++) {
					EventSheetHolder esh = (EventSheetHolder) c.get(i);

					if (satisfies(esh.getName(),
							currentWSD.eventSheetNameConstraint,
							currentWSD.eventSheetNameValue)) {
						if (satisfies(esh.getCategory(),
								currentWSD.eventSheetCategoryConstraint,
								currentWSD.eventSheetCategoryValue)) {
							searchItems.add(esh);
						}
					}
				}
			}

			if (currentWSD.subroutines == true) {
				List c = editor.getCachedSubroutines();

				for (int i = 0; i < c.size(); i++) {
					Subroutine s = (Subroutine) c.get(i);

					if (satisfies(s.getName(),
							currentWSD.subroutineNameConstraint,
							currentWSD.subroutineNameValue)) {
						if (satisfies(s.getCategory(),
								currentWSD.subroutineCategoryConstraint,
								currentWSD.subroutineCategoryValue)) {
							searchItems.add(s);
						}
					}
				}
			}
		}
	}

	/**
	 * Each opening resets the scope to cached objects and enables Search if text remains from the
	 * last use. The editor is assigned before setVisible, because a modal setVisible(true) blocks
	 * until the dialog is hidden.
	 */
	public void show(EditorPanel editor) {
		getRootPane().setDefaultButton(findButton);
		searchField.selectAll();
		searchField.requestFocus();
		cacheBtn.setSelected(true);

		if (getSearchString().length() > 0) {
			findButton.setEnabled(true);
		}

		setLocationRelativeTo(parent);
		this.editor = editor;
		setVisible(true);
	}

	/**
	 * Hides the dialog without checking the searching flag, unlike the window-closing handler.
	 */
	protected void closeDialog() {
		setVisible(false);
	}
}
