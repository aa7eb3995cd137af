package com.allevia.compatibility.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

/**
 * Prints the content of a form window on one page, scaled down to fit when it is larger.
 */
public class FormPrinter implements Printable
{
	private Component component;
	private boolean silent;

	/**
	 * @param silent true prints at once to the default printer, false asks with the print dialog first
	 */
	public FormPrinter(Component owner, boolean silent)
	{
		// Prints only the content pane, which leaves out a window's menu bar and frame.
		if (owner instanceof RootPaneContainer)
			this.component = ((RootPaneContainer) owner).getContentPane();
		else
			this.component = owner;
		this.silent = silent;
	}

	public void print()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		try
		{
			// Cancelling the dialog prints nothing.
			if (silent || job.printDialog())
				job.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(component, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		// Everything goes on one page.
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double w = component.getWidth(), h = component.getHeight();
		// Scales down but never up. Math.max guards a zero-sized component. Example: 1200 wide on
		// a 600 wide imageable area gives 0.5.
		double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / Math.max(w, 1), pf.getImageableHeight() / Math.max(h, 1)));
		g2.scale(scale, scale);
		component.printAll(g2);
		return PAGE_EXISTS;
	}
}
