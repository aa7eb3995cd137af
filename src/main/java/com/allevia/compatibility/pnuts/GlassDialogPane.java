package com.allevia.compatibility.pnuts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Glass pane laid over the runtime frame while a (non modal) debug dialog is open: when visible
 * it swallows mouse and key input so the frame behaves as if the dialog were modal.
 */
public class GlassDialogPane extends JComponent
{
	private JFrame frame;

	public GlassDialogPane(JFrame frame)
	{
		this.frame = frame;
		setOpaque(false);
		// An empty mouse listener is enough to make the pane take every click over its area, so
		// the frame underneath receives none.
		addMouseListener(new MouseAdapter() {});
		addMouseMotionListener(new MouseAdapter() {});
		addKeyListener(new KeyAdapter() {});
		// With traversal keys off, Tab stays an ordinary key event for the pane and cannot move
		// focus into the frame below.
		setFocusTraversalKeysEnabled(false);
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// Focus is taken on show so key events reach the pane's empty key listener instead of
			// a control of the frame.
			requestFocusInWindow();
		}
	}

	protected void paintComponent(Graphics g)
	{
		// Alpha 40 of 255 gives a faint grey wash; the pane is non-opaque, so the frame stays
		// visible under it.
		g.setColor(new Color(128, 128, 128, 40));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
