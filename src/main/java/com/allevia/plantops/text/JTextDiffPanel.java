package com.allevia.plantops.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Two texts side by side with the lines that differ highlighted: lines only on the left in red,
 * lines only on the right in green (a line diff by longest common subsequence). The two views
 * scroll together.
 */
public class JTextDiffPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final Highlighter.HighlightPainter REMOVED = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 200, 200));
	private static final Highlighter.HighlightPainter ADDED = new DefaultHighlighter.DefaultHighlightPainter(new Color(200, 255, 200));

	private final JTextArea left = new JTextArea();
	private final JTextArea right = new JTextArea();

	public JTextDiffPanel() {
		super(new GridLayout(1, 2, 4, 0));
		Font font = new Font("Monospaced", Font.PLAIN, 12);
		left.setFont(font);
		right.setFont(font);
		left.setEditable(false);
		right.setEditable(false);
		JScrollPane ls = new JScrollPane(left);
		JScrollPane rs = new JScrollPane(right);
		rs.getVerticalScrollBar().setModel(ls.getVerticalScrollBar().getModel());
		add(ls);
		add(rs);
	}

	/** Shows the two texts (null shows nothing) and marks the lines that differ. */
	public void setText(String leftText, String rightText) {
		String[] a = split(leftText);
		String[] b = split(rightText);
		int[][] lcs = new int[a.length + 1][b.length + 1];
		for (int i = a.length - 1; i >= 0; i--)
			for (int j = b.length - 1; j >= 0; j--)
				lcs[i][j] = a[i].equals(b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
		boolean[] leftDiff = new boolean[a.length];
		boolean[] rightDiff = new boolean[b.length];
		int i = 0, j = 0;
		while (i < a.length && j < b.length) {
			if (a[i].equals(b[j])) {
				i++;
				j++;
			} else if (lcs[i + 1][j] >= lcs[i][j + 1])
				leftDiff[i++] = true;
			else
				rightDiff[j++] = true;
		}
		while (i < a.length)
			leftDiff[i++] = true;
		while (j < b.length)
			rightDiff[j++] = true;
		show(left, leftText, leftDiff, REMOVED);
		show(right, rightText, rightDiff, ADDED);
	}

	private static String[] split(String text) {
		return text == null || text.length() == 0 ? new String[0] : text.split("\r?\n", -1);
	}

	private static void show(JTextArea area, String text, boolean[] marked, Highlighter.HighlightPainter painter) {
		area.setText(text != null ? text : "");
		area.getHighlighter().removeAllHighlights();
		try {
			for (int line = 0; line < marked.length && line < area.getLineCount(); line++)
				if (marked[line])
					area.getHighlighter().addHighlight(area.getLineStartOffset(line), area.getLineEndOffset(line), painter);
		} catch (BadLocationException e) {
			// the text changed meanwhile: leave the rest unmarked
		}
		area.setCaretPosition(0);
	}
}
