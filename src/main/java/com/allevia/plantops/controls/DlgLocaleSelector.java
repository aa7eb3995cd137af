/*
 * The constructor turns the given locales into a sorted list of Locale objects and wires the OK,
 * Cancel, optional None buttons and an optional double-click to close(), which records the chosen
 * action and hides the dialog. Callers then read getUserAction and getSelectedLocale, which depend
 * only on that recorded action and the list's selection.
 */
package com.allevia.plantops.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

/**
 * A modal dialog to pick one locale of a list (all locales Java knows when no list is given).
 * getUserAction tells how it was closed: OK (0), CANCEL (1) or NONE (2, "no locale", offered only
 * when asked for).
 */
@SuppressWarnings("unchecked")
public class DlgLocaleSelector extends JBaseDialog {
	private static final long serialVersionUID = 1L;

	public static final int OK = 0;
	public static final int CANCEL = 1;
	public static final int NONE = 2;

	private final JList list;
	/**
	 * CANCEL is the starting value, so a dialog hidden by any path other than OK or None reports
	 * CANCEL.
	 */
	private int userAction = CANCEL;
	private boolean enableDoubleClick;

	public DlgLocaleSelector(Component parent, Locale selected, Vector locales, boolean noneEnabled) {
		// The owner is the parent itself when it is a Frame, otherwise the parent's nearest Frame
		// ancestor.
		super(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		setTitle(UIConstants.selectLocale);

		Vector items = new Vector();
		if (locales != null)
			for (int i = 0; i < locales.size(); i++) {
				Object o = locales.get(i);
				// Entries may be Locale objects or strings such as "en_US"; null entries are
				// skipped, and duplicates are dropped because Locale compares by value.
				Locale l = o instanceof Locale ? (Locale) o : o != null ? LocaleSupport.toLocale(o.toString()) : null;
				if (l != null && !items.contains(l))
					items.add(l);
			}
		// If nothing usable was given (a null vector, or only null entries), every locale Java
		// knows is offered instead.
		if (items.isEmpty())
			items.addAll(Arrays.asList(Locale.getAvailableLocales()));
		// Sorting uses the same text the renderer shows, ignoring case, so the list reads
		// alphabetically on screen.
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				return String.CASE_INSENSITIVE_ORDER.compare(LocaleSupport.toString((Locale) a), LocaleSupport.toString((Locale) b));
			}
		});

		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean hasFocus) {
				// The list model keeps Locale objects, so getSelectedValue returns a Locale; only
				// the drawn cell is turned into text.
				return super.getListCellRendererComponent(l, LocaleSupport.toString((Locale) value), index, isSelected, hasFocus);
			}
		});
		if (selected != null) {
			// Passing true scrolls the list to the preselected locale. A locale that is not in the
			// list leaves nothing selected.
			list.setSelectedValue(selected, true);
		}
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click only closes the dialog after setEnableDoubleClick(true), since
				// the flag is false by default, and only when a row is selected.
				if (enableDoubleClick && e.getClickCount() == 2 && list.getSelectedValue() != null)
					close(OK);
			}
		});

		JButton ok = new JButton(UIConstants.okButtonText != null ? UIConstants.okButtonText : "OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK does nothing while no row is selected. Because this is the default button,
				// Enter behaves the same way.
				if (list.getSelectedValue() != null)
					close(OK);
			}
		});
		JButton cancel = new JButton(UIConstants.cancelButtonText != null ? UIConstants.cancelButtonText : "Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(CANCEL);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		// The None button is added between OK and Cancel, and only when noneEnabled is set.
		if (noneEnabled) {
			JButton none = new JButton("None");
			none.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(NONE);
				}
			});
			buttons.add(none);
		}
		buttons.add(cancel);

		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(320, 300));
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setEnableDoubleClick(boolean enable) {
		enableDoubleClick = enable;
	}

	/** OK (0), CANCEL (1) or NONE (2). */
	public int getUserAction() {
		return userAction;
	}

	/** The chosen locale (null after NONE). */
	public Locale getSelectedLocale() {
		// After CANCEL this still returns whatever row is selected, so callers should check
		// getUserAction first.
		return userAction == NONE ? null : (Locale) list.getSelectedValue();
	}

	private void close(int action) {
		userAction = action;
		setVisible(false);
	}

	/**
	 * Routes the base dialog's own close through close(CANCEL), so the recorded action stays
	 * consistent.
	 */
	protected void closeDialog() {
		close(CANCEL);
	}
}
