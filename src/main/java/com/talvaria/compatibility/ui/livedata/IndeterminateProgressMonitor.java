/*
 * The constructor queues the dialog's construction on the event dispatch thread and starts a
 * one-shot Swing timer, which shows the dialog only if it has been built and close has not been
 * called by then. The job polls isCanceled, which the Cancel button sets. close, setNote and
 * setProgress hand their Swing work to the event dispatch thread through invokeLater.
 */
package com.talvaria.compatibility.ui.livedata;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Tells the user that a long job of unknown length is running: a small window with a moving bar,
 * a note and a Cancel button, shown only when the job still runs after a delay. Safe to call
 * from the job's own thread.
 */
public class IndeterminateProgressMonitor
{
	/**
	 * Assigned only inside the queued build runnable, so code that runs on the event dispatch
	 * thread checks dialog and noteLabel for null in case that runnable has not run yet.
	 */
	private JDialog dialog;
	private JLabel noteLabel;
	private JProgressBar bar = new JProgressBar();
	private Timer popup;
	/**
	 * Volatile because the Cancel button writes it on the event dispatch thread and the job thread
	 * reads it through isCanceled.
	 */
	private volatile boolean canceled = false;
	/**
	 * Set before the timer is stopped, so a popup event that was already queued still finds it
	 * true and does not show the dialog.
	 */
	private volatile boolean closed = false;

	public IndeterminateProgressMonitor(final Component parent, final Object message, final String note, long millisToPopup)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The owner is parent itself when parent is a Frame, otherwise its nearest Frame
				// ancestor, which can be null.
				Frame owner = (Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent));
				dialog = new JDialog(owner, "Progress", false);
				noteLabel = new JLabel(note != null ? note : "");
				bar.setIndeterminate(true);
				JButton cancel = new JButton("Cancel");
				cancel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						canceled = true;
						close();
					}
				});
				JPanel content = new JPanel(new BorderLayout(6, 6));
				content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				content.add(new JLabel(String.valueOf(message)), BorderLayout.NORTH);
				JPanel center = new JPanel(new BorderLayout(4, 4));
				center.add(noteLabel, BorderLayout.NORTH);
				center.add(bar, BorderLayout.CENTER);
				content.add(center, BorderLayout.CENTER);
				JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				buttons.add(cancel);
				content.add(buttons, BorderLayout.SOUTH);
				dialog.setContentPane(content);
				dialog.pack();
				dialog.setLocationRelativeTo(parent);
			}
		});
		// A negative delay is clamped to 0, so millisToPopup of -500 fires the timer with no
		// delay.
		popup = new Timer((int) Math.max(0, millisToPopup), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!closed && dialog != null)
					dialog.setVisible(true);
			}
		});
		popup.setRepeats(false);
		popup.start();
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void setNote(final String note)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (noteLabel != null)
					noteLabel.setText(note);
			}
		});
	}

	/** Shows a count of the work done so far on the bar, which keeps moving. */
	public void setProgress(final int progress)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The bar stays indeterminate; the count is only painted as text over it.
				bar.setStringPainted(true);
				bar.setString(String.valueOf(progress));
			}
		});
	}

	public void close()
	{
		closed = true;
		// Stopping the timer keeps a popup that is still pending from firing after the job has
		// ended.
		popup.stop();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (dialog != null)
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});
	}
}
