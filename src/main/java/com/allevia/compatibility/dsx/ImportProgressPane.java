/*
 * Shows import progress in a modeless, buttonless option-pane dialog that holds a message label
 * and a progress bar. The first setProgress call creates the dialog and close tears it down, after
 * which the next setProgress builds a new one. setMessage updates the label and repaints it at
 * once, while setValue moves the bar and shows it only between zero and the maximum.
 * ProgressOptionPane finds the dialog's owner by walking up the parent chain and leaves the close
 * button without effect.
 */
package com.allevia.compatibility.dsx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 *
 * This class shows the import progress in a dialog
 *
 */
class ImportProgressPane {
	/**
	 * Non-null only while a dialog is open; close resets it together with pane.
	 */
	JDialog dialog;

	JOptionPane pane;

	JLabel lMessage;

	JProgressBar pbProgress;

	Component parentComponent;

	/**
	 * Only the label and bar are made here. The bar starts hidden, and the dialog waits for
	 * setProgress.
	 */
	ImportProgressPane(final Component parentComponent) {
        this.parentComponent = parentComponent;
        lMessage = new JLabel();
        lMessage.setPreferredSize(new Dimension(360, 30));
        pbProgress = new JProgressBar();
        pbProgress.setVisible(false);
    }

	void close() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            pane = null;
        }
    }

	/**
	 * Joins the lines into one html text
	 */
	String format(final String[] sa) {
        // Wraps the lines in html joined by <br/> so a JLabel shows them on separate lines, e.g.
        // {"a","b"} gives <html>a<br/>b</html>.
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        for (int i = 0; i < sa.length; i++) {
            sb.append(sa[i]);
            if (i < sa.length - 1)
                sb.append("<br/>");
        }
        sb.append("</html>");
        return sb.toString();
    }

	int getValue() {
        return pbProgress.getValue();
    }

	void setMaximum(final int maximum) {
        pbProgress.setMaximum(maximum);
    }

	void setMessage(final String[] sa) {
        // Null or empty input clears the text, a single line is used as is, and two or more lines
        // go through format.
        if (sa == null || sa.length == 0)
            setMessage((String) null);
        else if (sa.length == 1)
            setMessage(sa[0]);
        else
            setMessage(format(sa));
    }

	void setMessage(final String message) {
        if (lMessage != null) {
            lMessage.setText(message);
            // The parent is validated and painted straight away through its Graphics, so the new
            // text appears without waiting for a queued repaint. Nothing is painted while the
            // label has no container.
            Container container = lMessage.getParent();
            if (container != null) {
                container.validate();
                Graphics g = container.getGraphics();
                if (g != null) {
                    container.paint(g);
                    g.dispose();
                }
            }
        }
    }

	/**
	 * Opens the progress dialog if it is not shown yet
	 */
	void setProgress(final int value) {
        // The value argument is not used here. The call only opens the dialog, once, and reuses it
        // while pane is non-null.
        if (pane == null) {
            pane = new ProgressOptionPane(new Object[] { lMessage, pbProgress });
            dialog = pane.createDialog(parentComponent, UIManager
                    .getString("ProgressMonitor.progressText"));
            dialog.validate();
            // The dialog is modeless, so show returns without blocking the caller.
            dialog.show();
        }
    }

	void setValue(final int value) {
        // Values equal to the current one or above the maximum are ignored. With maximum 10,
        // setValue(3) shows a hidden bar, and setValue(0) or setValue(10) on a visible bar hides
        // it again.
        if (value != getValue() && value <= pbProgress.getMaximum()) {
            pbProgress.setValue(value);
            if (value > 0 && !pbProgress.isVisible())
                pbProgress.setVisible(true);
            else if (value == 0 || value == pbProgress.getMaximum())
                pbProgress.setVisible(false);
        }
    }

    /**
     * Option pane without buttons shown in a modeless dialog
     */
    class ProgressOptionPane extends JOptionPane {

        ProgressOptionPane(final Object message) {
            // The empty options array means the pane shows no buttons.
            super(message, JOptionPane.PLAIN_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, new Object[] {}, null);
        }

        public JDialog createDialog(final Component parentComponent,
                final String title) {
            JDialog dialog = null;
            Window window = getWindowForComponent(parentComponent);
            // The dialog is created non-modal (false), with a Frame or Dialog owner as the walk up
            // the parents found.
            if (window instanceof Frame)
                dialog = new JDialog((Frame) window, title, false);
            else
                dialog = new JDialog((Dialog) window, title, false);

            Container contentPane = dialog.getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(this, BorderLayout.CENTER);
            dialog.pack();
            dialog.setLocationRelativeTo(parentComponent);
            // Closing is disabled and windowClosing is empty, so the window's close button does
            // nothing; only close or a value change removes the dialog.
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            final JDialog buffDialog = dialog;
            dialog.addWindowListener(new WindowAdapter() {

                boolean gotFocus = false;

                public void windowClosing(WindowEvent we) {
                }

                // selectInitialValue runs only on the first activation, tracked by gotFocus.
                public void windowActivated(WindowEvent we) {
                    if (!gotFocus) {
                        ProgressOptionPane.this
                                .selectInitialValue();
                        gotFocus = true;
                    }
                }
            });
            ProgressOptionPane.this
                    .addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent event) {

                            // A value or input value change on this pane while the dialog is
                            // visible hides and disposes the dialog.
                            if (buffDialog.isVisible()
                                    && event.getSource() == ProgressOptionPane.this
                                    && (VALUE_PROPERTY.equals(event
                                            .getPropertyName()) || INPUT_VALUE_PROPERTY
                                            .equals(event.getPropertyName()))) {
                                buffDialog.setVisible(false);
                                buffDialog.dispose();
                            }
                        }
                    });
            return dialog;
        }

        // Get the window for a parent component
        private Window getWindowForComponent(
                final Component parentComponent) {
            // A null parent falls back to JOptionPane's shared root frame; otherwise parents are
            // climbed until a Frame or Dialog is found.
            if (parentComponent == null)
                return getRootFrame();
            if (parentComponent instanceof Frame
                    || parentComponent instanceof Dialog)
                return (Window) parentComponent;
            return getWindowForComponent(parentComponent.getParent());
        }

        /**
         * Sets the line length at which JOptionPane breaks a long string message to 120
         * characters.
         */
        public int getMaxCharactersPerLineCount() {
            return 120;
        }

    }

}
