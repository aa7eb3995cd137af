/*
 * Holds the paragraphs of one page in the order they were added. AbstractPrinter creates each page
 * with the size of the printable area, and paint draws every paragraph against one origin, each
 * offset by its own position.
 */
package com.allevia.plantops.print;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a print job: the paragraphs placed on its printable area.
 */
@SuppressWarnings("unchecked")
public class PrintPage {
	private final PrintSize printableAreaSize;
	private final List paragraphs = new ArrayList();

	public PrintPage(PrintSize printableAreaSize) {
		this.printableAreaSize = printableAreaSize;
	}

	public PrintSize getPrintableAreaSize() {
		return printableAreaSize;
	}

	public void add(PrintParagraph paragraph) {
		paragraphs.add(paragraph);
	}

	public void remove(PrintParagraph paragraph) {
		paragraphs.remove(paragraph);
	}

	/**
	 * Returns the live list, so changes made through it change what the page prints.
	 */
	public List getParagraphs() {
		return paragraphs;
	}

	void paint(Graphics2D g, double originX, double originY) {
		for (int i = 0; i < paragraphs.size(); i++)
			((PrintParagraph) paragraphs.get(i)).paint(g, originX, originY);
	}
}
