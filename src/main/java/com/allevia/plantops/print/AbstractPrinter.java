package com.allevia.plantops.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the client's text documents for printing: a subclass fills pages with paragraphs
 * (addPrintPages, getPage, getNewPrintPage); print() lays them out and sends them to a printer,
 * with a header (page title, date) and a footer (page number) when asked for.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractPrinter implements Printable {
	private static final Font HEADER_FONT = new Font("SansSerif", Font.PLAIN, 8);
	/** Room kept for the header and the footer, in points. */
	private static final double HEADER_SPACE = 18;

	private PageFormat pageFormat;
	private final List pages = new ArrayList();

	protected AbstractPrinter(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/** Fills the pages (getPage, getNewPrintPage). */
	protected abstract void addPrintPages();

	protected abstract boolean isPrintHeader();

	protected abstract boolean isPrintFooter();

	/** Whether to print on the default printer without asking the user. */
	protected abstract boolean isUseDefaultPrinter();

	/** The name of the print job. */
	protected abstract String getTitle();

	/** The title in the page header. */
	protected abstract String getPageTitle();

	public PageFormat getPageFormat() {
		// Asked for once and then kept, so later changes to the printer's default page do not
		// apply.
		if (pageFormat == null)
			pageFormat = PrinterJob.getPrinterJob().defaultPage();
		return pageFormat;
	}

	/** The size of the area the paragraphs go on (without header and footer). */
	protected PrintSize getPrintableAreaSize() {
		PageFormat pf = getPageFormat();
		// isPrintHeader and isPrintFooter are read here when a page is made, and again when it is
		// printed. They must give the same answers both times, or paragraphs run into the header.
		double height = pf.getImageableHeight() - (isPrintHeader() ? HEADER_SPACE : 0) - (isPrintFooter() ? HEADER_SPACE : 0);
		return new PrintSize(PrintUnit.fromPoints(pf.getImageableWidth()), PrintUnit.fromPoints(height));
	}

	/** The space left free at the top of the printable area. */
	protected PrintUnit getMarginSpace() {
		return new InchUnit(0.1);
	}

	/** The page being filled (a first one is made when there is none). */
	protected PrintPage getPage() {
		if (pages.isEmpty())
			return getNewPrintPage();
		return (PrintPage) pages.get(pages.size() - 1);
	}

	/** Starts a new page and returns it. */
	protected PrintPage getNewPrintPage() {
		PrintPage page = new PrintPage(getPrintableAreaSize());
		pages.add(page);
		return page;
	}

	public int getPageCount() {
		return pages.size();
	}

	/** Lays out the document and prints it; false if the user cancelled. */
	public boolean print() throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(getTitle() != null ? getTitle() : "Print");
		// The dialog comes before layout, so a cancel leaves the earlier pages as they were.
		if (!isUseDefaultPrinter() && !job.printDialog())
			return false;
		// Pages are rebuilt on each print, so addPrintPages runs again every time.
		pages.clear();
		addPrintPages();
		job.setPrintable(this, getPageFormat());
		job.print();
		return true;
	}

	public int print(Graphics graphics, PageFormat pf, int pageIndex) throws PrinterException {
		// The print system may ask for the same page more than once. The first index past the last
		// page ends the job.
		if (pageIndex >= pages.size())
			return NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D) graphics;
		double x = pf.getImageableX();
		double y = pf.getImageableY();
		g.setFont(HEADER_FONT);
		if (isPrintHeader()) {
			String title = getPageTitle() != null ? getPageTitle() : "";
			g.drawString(title, (float) x, (float) (y + 10));
			// The date is taken on every call, so pages of one job can show different times.
			String date = DateFormat.getDateTimeInstance().format(new Date());
			g.drawString(date, (float) (x + pf.getImageableWidth() - g.getFontMetrics().stringWidth(date)), (float) (y + 10));
			y += HEADER_SPACE;
		}
		if (isPrintFooter()) {
			// For example "2 / 5", centred 4 points above the bottom of the imageable area.
			String footer = (pageIndex + 1) + " / " + pages.size();
			g.drawString(footer, (float) (x + (pf.getImageableWidth() - g.getFontMetrics().stringWidth(footer)) / 2),
					(float) (pf.getImageableY() + pf.getImageableHeight() - 4));
		}
		((PrintPage) pages.get(pageIndex)).paint(g, x, y);
		return PAGE_EXISTS;
	}
}
