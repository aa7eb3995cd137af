package com.allevia.plantops.print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of text placed on a page: its position, width and font. The text is wrapped to the
 * width; with auto adjust height the block is as high as its lines.
 */
@SuppressWarnings("unchecked")
public class PrintParagraph {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * Measures text before a printer Graphics exists. Printer metrics can differ slightly, so a
	 * paragraph may print taller or shorter than measured.
	 */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private PrintPoint position = new PrintPoint(new InchUnit(0), new InchUnit(0));
	private PrintUnit width = new InchUnit(1);
	/**
	 * Used only while autoAdjustHeight is false.
	 */
	private PrintUnit height = new InchUnit(0);
	private Font font = new Font("SansSerif", Font.PLAIN, 10);
	private String text = "";
	private int horizontalAlignment = LEFT;
	private boolean autoAdjustHeight = true;

	public PrintPoint getPosition() {
		return position;
	}

	public void setPosition(PrintPoint position) {
		this.position = position;
	}

	public void setWidth(PrintUnit width) {
		this.width = width;
	}

	public PrintUnit getWidth() {
		return width;
	}

	public void setHeight(PrintUnit height) {
		this.height = height;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
	}

	public String getText() {
		return text;
	}

	public void setHorizontalAlignment(int alignment) {
		this.horizontalAlignment = alignment;
	}

	public void setAutoAdjustHeight(boolean autoAdjustHeight) {
		this.autoAdjustHeight = autoAdjustHeight;
	}

	/** The height the wrapped text needs. */
	public PrintUnit getTextHeight() {
		FontMetrics fm = MEASURE.getFontMetrics(font);
		// Three lines in a font whose line height is 12 points give 36 points.
		return PrintUnit.fromPoints(getLines(fm).size() * fm.getHeight());
	}

	public PrintUnit getHeight() {
		return autoAdjustHeight ? getTextHeight() : height;
	}

	/** Where a paragraph placed right below this one starts. */
	public PrintPoint getNextParagraphPosition() {
		return new PrintPoint(position.getX(), position.getY().add(getHeight()));
	}

	/** The text broken into lines that fit the width (at spaces where possible). */
	List getLines(FontMetrics fm) {
		List lines = new ArrayList();
		double max = width.getPoints();
		String rest = text;
		// Empty text still gives one empty line, so an empty paragraph is one line high.
		do {
			int end = rest.length();
			// end stays at least 1, so each line takes one or more characters and the loop ends. A
			// word wider than the line is cut between characters.
			while (end > 1 && fm.stringWidth(rest.substring(0, end)) > max) {
				int space = rest.lastIndexOf(' ', end - 1);
				// A space at index 0 is not used as a break point.
				end = space > 0 ? space : end - 1;
			}
			lines.add(rest.substring(0, end));
			rest = rest.substring(end);
			// Only one space is dropped at a break. Further leading spaces stay on the next line.
			if (rest.startsWith(" "))
				rest = rest.substring(1);
		} while (rest.length() > 0);
		return lines;
	}

	/** Draws the paragraph with the page's printable area at (originX, originY). */
	void paint(Graphics2D g, double originX, double originY) {
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		List lines = getLines(fm);
		double y = originY + position.getY().getPoints() + fm.getAscent();
		// With a fixed height, a line is drawn only if its top lies above the box bottom. Such a
		// line can still reach past the bottom.
		double maxY = autoAdjustHeight ? Double.MAX_VALUE : originY + position.getY().getPoints() + height.getPoints();
		for (int i = 0; i < lines.size() && y - fm.getAscent() < maxY; i++) {
			String line = (String) lines.get(i);
			double x = originX + position.getX().getPoints();
			int w = fm.stringWidth(line);
			if (horizontalAlignment == CENTER)
				x += (width.getPoints() - w) / 2;
			else if (horizontalAlignment == RIGHT)
				x += width.getPoints() - w;
			g.drawString(line, (float) x, (float) y);
			y += fm.getHeight();
		}
	}
}
