package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.grid.CellEvent;
import com.allevia.compatibility.ui.grid.Column;
import com.allevia.compatibility.ui.grid.ColumnEvent;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.compatibility.ui.grid.RowEvent;
import com.oreilly.servlet.ServletUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Style;
import org.apache.ecs.html.TD;

/**
 * Common rendering and update functionality for the DsGrid component.
 */
public abstract class GridHandler extends ControlHandler {
	public GridHandler() {
		super();
	}

	/**
	 * Adds the styles needed for the control.
	 * 
	 * @param comp
	 *            the DsGrid to be styled.
	 * @param dom
	 *            the component we're applying styles to.
	 * @param sa
	 *            the style attribute string builder
	 */
	public void applyProperties(DsGrid comp, Div dom, StyleAttribute sa)
	{
		super.applyProperties(comp, dom, sa);
	}
	
	/**
	 * Gets the total width of the visible columns in pixels.
	 * 
	 * @param dg
	 *            the DsGrid
	 * @return the width of the columns, in pixels
	 */
	protected int computeTableWidth(DsGrid dg) {
		int w = 0;
		for (int i = 0; i < dg.getNumberOfColumns(); i++)
		{
			Column c = dg.getColumn(i);
			if (c.getVisible())
				w += c.getWidth();
		}
		return w;
	}
	
	/**
	 * Creates the CSS style section needed for the body of the table. We check
	 * selection colors, show lines, etc. and then create the CSS classes for
	 * normal cells and for selection.
	 * 
	 * @param dg
	 *            the DsGrid
	 * @param border
	 *            the border width to use for the cells
	 * @return the Style node
	 */
	protected Style createBodyCSS(DsGrid dg, int border, boolean prettyPrint)
	{
		String lineColor = color2RGB(dg.getLineColor()); 

		// cell selection colors

		String cSelBg = color2RGB(dg.getCellSelectionBackground());
		@SuppressWarnings("unused")
		String cSelFg = color2RGB(dg.getCellSelectionForeground());

		// row selection colors

		String rSelBg = color2RGB(dg.getRowSelectBackgroundColor());
		String rSelFg = color2RGB(dg.getRowSelectColor());

		// background, alternate colors

		String backColor = color2RGB(dg.getBackColor());
		String altColor = color2RGB(dg.getAlternateColor());

		StyleAttribute sa = new StyleAttribute();

		sa.addElement("border-style", "solid");
		sa.addElement("border-width", String.valueOf(border) + "px");

		// Border colors are given as a CSS shorthand: a single value applies to all sides, and "a
		// b" means top/bottom then left/right. Hiding a set of lines paints those sides with the
		// background color.
		if (dg.getShowHorizontalLines() && dg.getVerticalLines()) 
			sa.addElement("border-color", lineColor);
		else if (dg.getShowHorizontalLines())
			sa.addElement("border-color", lineColor + " " + backColor);
		else if (dg.getVerticalLines())
			sa.addElement("border-color", backColor + " " + lineColor);
		else
			sa.addElement("border-color", backColor);

		StringElement tdCss = new StringElement("."
				+ dg.getName() + "cls0 {" + sa.getValue() + "}");

		// cls1 is built from the same attribute builder as cls0, so it inherits the border
		// settings and adds the selection background. This is why it must come after tdCss is
		// built.
		sa.addElement("background-color", cSelBg);
		StringElement tsdCss = new StringElement("."
				+ dg.getName() + "cls1 {" + sa.getValue() + "}");

		StyleAttribute sa2 = new StyleAttribute();
		sa2.addElement("background-color", rSelBg);
		sa2.addElement("color", rSelFg);
		StringElement trsCss = new StringElement("."
				+ dg.getName() + "cls2 {" + sa2.getValue() + "}");

		StyleAttribute sa3 = new StyleAttribute();
		// only set the background color here -- borders etc were set above
		if (dg.getAlternateRowColors())
			sa3.addElement("background-color", altColor);
		else
			sa3.addElement("background-color", backColor);

		// cls3 is the normal or alternate row class, so it takes the grid's text color.
		sa3.addElement("color", color2RGB(dg.getGridTextColor()));

		StringElement tsdCssAlt = new StringElement("."
				+ dg.getName() + "cls3 {" + sa3.getValue() + "}");

		Style tdStyle = new Style("text/css");
		tdStyle.setPrettyPrint(prettyPrint);
		tdStyle.setNeedClosingTag(true);
		tdStyle.addElement(tdCss);
		tdStyle.addElement(tsdCss);
		tdStyle.addElement(trsCss);
		tdStyle.addElement(tsdCssAlt);

		return tdStyle;
	}
	
	/**
	 * Creates a P tag containing text and styles for the body of the
	 * table.
	 * 
	 * @param ctext
	 *            the text to be set
	 * @param width
	 *            the column width
	 * @param wrapping
	 *            word wrap?
	 * @return the P element
	 */
	protected ElementAttributes createCellText(String ctext, int width,
			boolean wrapping, boolean prettyPrint) {
		String cellText = ctext;
		// Blank or whitespace-only text becomes a non-breaking space so the cell keeps its height.
		if (cellText == null || cellText.trim().length() == 0)
			cellText = "&nbsp;";

		
		StyleAttribute s = new StyleAttribute();
		s.addElement("width", String.valueOf(width) + "px");
		s.addElement("overflow", "hidden");

		P cd = new P();
		cd.setPrettyPrint(prettyPrint);
		cd.setNeedClosingTag(true);
		
		if (wrapping)
		{
			s.addElement("height", "100%");
			cd.addElement(cellText);
		}
		else
		{
			// NOBR keeps unwrapped text on one line, and the hidden overflow clips it to the
			// column width.
			NOBR n = new NOBR();
			n.setPrettyPrint(prettyPrint);
			n.setNeedClosingTag(true);
			n.addElement(cellText);
			cd.addElement(n);
		}
		cd.setStyle(s.getValue());

		return cd;
	}
	
	/**
	 * Creates the HTML that outputs the body of the grid
	 * 
	 * @param dg
	 *            the DsGrid component to create a body for
	 * @return The DIV that contains the contents of the grid
	 */
	protected abstract Div createGridBody(DsGrid dg, boolean prettyPrint);
	
	/**
	 * Creates the HTML that outputs the header of the grid
	 * 
	 * @param dg
	 *            the DsGrid component to create a header for
	 * @return The DIV that contains the contents of the grid
	 */
	protected abstract Div createGridHeader(DsGrid dg, boolean prettyPrint);
	
	/**
	 * Creates the CSS style section needed for the header of the table. We
	 * check shading properties, etc.
	 * 
	 * @param dg
	 *            the DsGrid
	 * @param border
	 *            the border width to use for the cells
	 * @return the Style node
	 */
	protected Style createHeaderCSS(DsGrid dg, int border, boolean prettyPrint)
	{
		StyleAttribute sa = new StyleAttribute();

		switch (dg.getColumnHeaderBorderEffect()) {
		case 2:
			sa.addElement("border-style", "inset");
			sa.addElement("border-width", String.valueOf(border) + "px");
			sa.addElement("border-color", color2RGB(dg.getLineColor()));
			break;

		case 0:
			sa.addElement("border-style", "outset");
			sa.addElement("border-width", String.valueOf(border) + "px");
			sa.addElement("border-color", color2RGB(dg.getLineColor()));
			break;

		case -1:
			sa.addElement("border-style", "solid");
			sa.addElement("border-width", String.valueOf(border) + "px");
			sa.addElement("border-color", color2RGB(dg.getColumnHeaderBackground()));
			break;

		case 1:
			sa.addElement("border-style", "solid");
			sa.addElement("border-width", String.valueOf(border) + "px");
			sa.addElement("border-color", color2RGB(dg.getLineColor()));
			break;

		}

		// style for the entire header
		Style table = new Style("text/css");
		table.setPrettyPrint(prettyPrint);
		table.setNeedClosingTag(true);
		table.addElement(new StringElement("." + dg.getName()
				+ "hdr {" + sa.getValue() + "}"));
		return table;
	}
	
	/**
	 * Create an array of ScriptArguments suitable for use within Framescript. 
	 * If the passed-in event is not handled by this method, a null is returned.
	 */
	@Override
	public ScriptArgument[] createEventArguments(CComponent comp, String eventName, String[] parms)
	{
		DsGrid g = (DsGrid)comp;
		ScriptArgument[] sa = null;

		// cell selected/double clicked

		if ("cellDoubleClicked".equals(eventName) || "cellSelected".equals(eventName)) 
		{
			IPoint p = g.getSelectedCell();
			IPoint l = g.getLastSelectedCell();
			// CellEvent receives the last selected cell before the current one.
			CellEvent ce = new CellEvent(g, l.x, l.y, p.x, p.y);
			sa = new ScriptArgument[1];
			sa[0] = new ScriptArgument("CellEvent", ce);		
		} 

		// column header select

		else if ("columnSelected".equals(eventName)) 
		{
			int p = -1;
			try
			{
				// A missing or non-numeric column index is reported as -1.
				p = Integer.parseInt(parms[0]);
			}
			catch (Exception e)
			{
			}
			ColumnEvent ce = new ColumnEvent(g, p);
			sa = new ScriptArgument[1];
			sa[0] = new ScriptArgument("ColumnEvent", ce);

		}

		// row selected/double clicked

		else if ("rowDoubleClicked".equals(eventName) || "rowSelected".equals(eventName)) 
		{
			int l, p;
			p = g.getSelectedRow();
			l = g.getLastSelectedRow();
			RowEvent re = new RowEvent(g, l, p);
			sa = new ScriptArgument[1];
			sa[0] = new ScriptArgument("RowEvent", re);
		}
		return sa;
	}
		
	/**
	 * Gets the font for the header from the DsGrid.
	 * 
	 * @param g
	 *            the DsGrid for which we need to get a font
	 * @return the java.awt.Font to use for the header
	 */
	protected Font getHeaderFont(DsGrid g) {
		return g.getHeaderFont();
	}
	
	/**
	 * Gets the text to be used in the header for a column. This is the
	 * localized column heading.
	 * 
	 * @param g
	 *            the DsGrid
	 * @param col
	 *            the column number (zero-based)
	 * @return the text to be used in the header
	 */
	protected String getHeaderText(DsGrid g, int col) {
		return g.getColumn(col).getLocalizedHeading();
	}
	
	/**
	 * Gets the width of the column.
	 * 
	 * @param g
	 *            the DsGrid
	 * @param col
	 *            the number of the column (zero-based).
	 * @return the column's width in pixels
	 */
	protected abstract int getCellWidth(DsGrid g, int col);
	
	/**
	 * Gets the Scrollbar size in pixels, suitable for deciding where something
	 * should start so that the scroll bar will end up in the right place.
	 * 
	 * @return the scrollbar size in pixels
	 */
	protected abstract int getScrollBarSize();
	
	/**
	 * Gets the font for the grid text from the DsGrid.
	 * 
	 * @param g
	 *            the DsGrid
	 * @return the font for the grid text
	 */
	protected Font getTextFont(DsGrid g) {
		return g.getGridTextFont();
	}
	
	/**
	 * Does the table need a scrollbar?
	 * 
	 * @param dg
	 *            the DsGrid
	 * @return true if the table is too tall to fit in the allotted space,
	 *         otherwise false
	 */
	protected boolean needsScrollBar(DsGrid dg) {
		int hdrHeight = dg.getShowHeader() ? dg.getHeaderHeight() : 0;
		int bodyHeight = dg.getRowHeight() * dg.getNumberOfRows();
		int sbHeight = (this.needsHorizontalScrollBar(dg) ? 1 : 0)
				* getScrollBarSize();

		// A vertical bar is needed when header plus rows exceed the height left after any
		// horizontal bar. For example, a 25px header plus 10 rows of 20px gives 225 > 200, so a
		// bar is needed.
		return hdrHeight + bodyHeight > dg.getBounds().height
				- sbHeight;
	}
	
	/**
	 * Does the table need a horizontal scroll bar?
	 * 
	 * @param g
	 *            the DsGrid
	 * @return true if the header is shown and the columns are too wide to fit
	 *         in the allotted space, otherwise false
	 */
	protected boolean needsHorizontalScrollBar(DsGrid g) {
		boolean vert = false;
		// A horizontal bar is only reported when the header is shown. Unlike computeTableWidth,
		// this sums every column, hidden or not.
		if (g.getShowHeader()) {
			int sum = 0;
			for (int c = 0; c < g.getNumberOfColumns(); c++)
				sum += g.getColumnWidth(c);
			vert = sum > g.getBounds().width;
		}

		return vert;
	}
	
	
	/**
	 * Renders the DsGrid passed in.
	 * 
	 * Rendering consists of:
	 * <UL>
	 * <LI>Adding the header, if any</LI>
	 * <LI>Adding the body</LI>
	 * </UL>
	 * 
	 * In addition, if the table has a scroll bar the scroll bar is added.
	 * 
	 * @param comp
	 *            the CComponent (passed in as a DsGrid for perusal)
	 * @param ignoreDefault
	 *            if true, don't render properties that are set to defaults
	 * @param prettyPrint
	 *            if true, indent the output to make it readable
	 * @return the DIV containing the rendered grid
	 */
	@Override
	public ElementAttributes render(CComponent comp, boolean ignoreDefault, boolean prettyPrint)
	{	
		DsGrid g = (DsGrid) comp;
		String n = createName(g);

		Div div = new Div();
		div.setPrettyPrint(prettyPrint);
		div.setNeedClosingTag(true);
		div.setID(n);
				
		StyleAttribute sa = new StyleAttribute();
		applyProperties(g, div, sa);
		if (sa.hasStyles())
			div.setStyle(sa.getValue());

        if (g.getAllowRowSelection())
        {
            String srName = n + ":" + "selRow";
            Input rowSelected = new Input("hidden");
			rowSelected.setPrettyPrint(prettyPrint);
			rowSelected.setNeedClosingTag(true);
            rowSelected.setID(srName);
            rowSelected.setName(srName);
            rowSelected.setValue(String.valueOf(g.getSelectedRow()));
            div.addElement(rowSelected);
        }
        
        if (g.getAllowCellSelection())
        {
            String scName = n + ":" + "selCell";
            Input cellSelected = new Input("hidden");
            cellSelected.setPrettyPrint(prettyPrint);
			cellSelected.setNeedClosingTag(true);
            cellSelected.setID(scName);
            cellSelected.setName(scName);
            // x is the row and y the column of the selected cell. update reads them back in the
            // same order.
            int row = g.getSelectedCell().x;
            int col = g.getSelectedCell().y;
            cellSelected.setValue(String.valueOf(row) + ":" + String.valueOf(col));
            div.addElement(cellSelected);
        }

		if (g.getShowHeader())
			div.addElement(createGridHeader(g, prettyPrint));

		div.addElement(createGridBody(g, prettyPrint));

		// when a vertical scroll bar is needed, fill the header area above it
		// with a header-styled span

		if (g.getShowHeader() && needsScrollBar(g)) {

			Span sb = new Span();
			sb.setPrettyPrint(prettyPrint);
			sb.setNeedClosingTag(true);
			Color bg = g.getColumnHeaderBackground();
			int h = g.getHeaderHeight();
			int ballem = g.getColumnHeaderBorderEffect();
			int bord = 1;
			// The filler sits where the vertical scrollbar begins: bounds width minus the bar
			// size.
			int colWidth = g.getBounds().width - getScrollBarSize();

			StyleAttribute sap = new StyleAttribute();
			sap.addElement("text-align", "center");
			sap.addElement("background-color", color2RGB(bg));
			sap.addElement("padding", "0px");
			sap.addElement("margin", "0px");

			switch (ballem) {
			case 2:
				sap.addElement("border-style", "inset");
				sap.addElement("border-width", String.valueOf(bord) + "px");
				sap.addElement("border-color", color2RGB(g.getLineColor()));
				break;

			case 0:
				sap.addElement("border-style", "outset");
				sap.addElement("border-width", String.valueOf(bord) + "px");
				sap.addElement("border-color", color2RGB(g.getLineColor()));
				break;

			case -1:
				sap.addElement("border-style", "solid");
				sap.addElement("border-width", String.valueOf(bord) + "px");
				sap.addElement("border-color", color2RGB(bg));
				break;

			case 1:
				sap.addElement("border-style", "solid");
				sap.addElement("border-width", String.valueOf(bord) + "px");
				sap.addElement("border-color", color2RGB(g.getLineColor()));
				break;

			}

			sap.addElement("position", "absolute");
			// 2*bord is subtracted so the 1px border on each side keeps the span at the header
			// height and the bar width.
			sap.addElement("height", String.valueOf(h - 2*bord) + "px");
			sap.addElement("top", "0px");
			sap.addElement("left", String.valueOf(colWidth) + "px");
			sap.addElement("width", String.valueOf(getScrollBarSize() - 2*bord) + "px");

			sb.setStyle(sap.getValue());
			sb.addElement("&nbsp;");
			div.addElement(sb);
		}

		return div;
	}
	
	/**
	 * Returns true if the grid (or any visible column) has a CControl embedded,
	 * false otherwise.
	 * 
	 * @param g
	 *            the DsGrid
	 * @return true if the grid has a control, false otherwise
	 */
	protected boolean hasCellOrColumnControls(DsGrid g) {
		boolean cellControls = g.hasCellControls();
		if (!cellControls) {
			for (int i = 0; i < g.getNumberOfColumns(); i++) {
				Column c = g.getColumn(i);
				if (c.getVisible() && c.getControl() != null) {
					cellControls = true;
					break;
				}
			}
		}
		return cellControls;
	}
	
	

	/**
	 * Fills a TD with the cell's contents and formatting.
	 * 
	 * @param g
	 *            the DsGrid to be rendered
	 * @param td
	 *            the TD where the data is to be placed
	 * @param row
	 *            the row number
	 * @param col
	 *            the column number
	 * @param lineSelect
	 *            passed on to the rendering of the cell's control
	 * @param prettyPrint
	 *            do I need to pretty print?
	 */
	protected void setCellContents(DsGrid g, TD td, int row, int col,
			boolean lineSelect, boolean prettyPrint) {
		IPoint sel = g.getSelectedCell();
		CControl ctrl = g.getCellControl(row, col);

		int height = g.getRowHeight(row);

		Color bg = g.getCellBackColor(row, col);

		StyleAttribute sa = new StyleAttribute();

		Color fg = g.getCellForeColor(row, col);
		if (fg != null)
			sa.addElement("color", color2RGB(fg));

		if (bg != null) {
			td.setBgColor(color2RGB(bg));
		}

		ImageIcon icon = g.getCellImage(row, col);

		// put image in cell's background if present
		if (icon != null) {
			try {
				// default to left, top
				String align = "left";
				String valign = "top";

				Image im = icon.getImage();

				switch (g.getColumn(col).getHorizontalAlign()) {
				case 0:
					align = "left";
					break;
				case 1:
					align = "center";
					break;
				case 2:
					align = "right";
					break;
				}

				switch (g.getColumn(col).getVerticalAlign()) {
				case 0:
					valign = "top";
					break;
				case 1:
					valign = "center";
					break;
				case 2:
					valign = "bottom";
					break;
				}

				// stretch means fill the entire cell area
				if (g.getCellImageStretch(row, col) == 1) {
					int neww = g.getColumnWidth(col);
					int newh = g.getRowHeight(row);
					double sx = (double) neww / icon.getIconWidth();
					double sy = (double) newh / icon.getIconHeight();
					AffineTransform tx = new AffineTransform();
					tx.scale(sx, sy);

					im = new BufferedImage(neww, newh,
							BufferedImage.TYPE_INT_RGB);
					Graphics2D g2d = ((BufferedImage) im).createGraphics();
					g2d.drawImage(icon.getImage(), tx, null);
					g2d.dispose();
				}

				// aspect-fit means that the image will be stretched or
				// shrunk to fit in the cell, while maintaining the aspect ratio
				else if (g.getCellImageStretch(row, col) == 2) {
					int neww = g.getColumnWidth(col);
					int newh = g.getRowHeight(row);

					// figure out which dimension must be scaled.
					// for example, in case the image is 16 x 1200 and the
					// picture box is 200x100.
					double sx = (double) neww / icon.getIconWidth();
					double sy = (double) newh / icon.getIconHeight();

					// we now have the smaller of the two scales
					double sc = Math.min(sx, sy);
					AffineTransform tx = new AffineTransform();
					tx.scale(sc, sc);

					// Casting to int truncates, so a very small scale can produce a 0 dimension.
					// BufferedImage rejects that with an exception, which the catch below absorbs.
					im = new BufferedImage((int) (icon.getIconWidth() * sc),
							(int) (icon.getIconHeight() * sc),
							BufferedImage.TYPE_INT_RGB);
					Graphics2D g2d = ((BufferedImage) im).createGraphics();
					g2d.drawImage(icon.getImage(), tx, null);
					g2d.dispose();
				}

				// The image key is unique per grid, row and column.
				String uri = getImageURL(createName(g) + ":R" + row + "C" + col,
						im);

				sa.addElement("background-position", align + " " + valign);
				sa.addElement("background-repeat", "no-repeat");
				sa.addElement("background-image",	uri);
			} catch (Exception e) {
			}
		}

		if (sa.hasStyles())
			td.setStyle(sa.getValue());

		// The control is rendered in place of the text only for the selected cell, and only when
		// the cell has a control and cell selection is allowed. Every other cell shows plain text.
		if (sel.x == row && sel.y == col && ctrl != null
				&& g.getAllowCellSelection()) {
			int  w = g.getColumnWidth(col);
			td.setWidth(w);

			// combo box

			if (ctrl instanceof ComboBox) {
				ComboBox cb = (ComboBox) ctrl;
				td.addElement(renderComboBox(cb, g, w, height, lineSelect, prettyPrint));
			}

			// checkbox

			else if (ctrl instanceof CheckBox) {
				CheckBox ch = (CheckBox) ctrl;
				td.addElement(renderCheckBox(ch, g, w, height, lineSelect, prettyPrint));
			}

			// date/time picker
			else if (ctrl instanceof DateTimePicker) {
				DateTimePicker edtr = (DateTimePicker) ctrl;

				Time t = g.getCellTime(row, col);
				if (t != null)
					edtr.setValue(t);

				td.addElement(renderDateTimePicker(edtr, g, row, col, lineSelect, prettyPrint));
			}

			else if (ctrl instanceof Edit) {
				Edit edit = (Edit) ctrl;
				td.addElement(renderEdit(edit, g, w, height, lineSelect, prettyPrint));
			}
		}
		// the cell isn't being edited
		else {
			// some cells have property-based alignment, which we need
			// to follow.
			Column c = g.getColumn(col);
			switch (c.getHorizontalAlign()) {
			case 0:
				td.setAlign("left");
				break;
			case 1:
				td.setAlign("center");
				break;
			case 2:
				td.setAlign("right");
				break;
			}

			switch (c.getVerticalAlign()) {
			case 0:
				td.setVAlign("top");
				break;
			case 1:
				break;
			case 2:
				td.setVAlign("bottom");
				break;
			}

			// only add the text if there's no image. 
			if (icon == null) {
				td.addElement(createCellText(g.getCellText(row, col),
						getCellWidth(g, col), c.getIsMultiline(), prettyPrint));
			}
		}
	}

	/**
	 * Returns an Input containing the contents of the Edit, for use in displaying
	 * cell contents in a DsGrid.
	 * 
	 * @param edit
	 *            the Edit control that represents a cell in the grid
	 * @param g
	 *            the DsGrid containing the control
	 * @param width
	 *            the cell's width in pixels
	 * @return the Input element
	 */
	protected Input renderEdit(Edit edit, DsGrid g, int width, int height,
			boolean ignoreDefault, boolean prettyPrint) {
		String n = createName(g) + ":" + "ctrl";

		Input input = new Input("text");
		input.setPrettyPrint(prettyPrint);
		input.setNeedClosingTag(true);
		input.setID(n);
		input.setName(n);
		input.setValue(edit.getText() != null ? EditHandler.escapeHtml(edit.getText()) : null);

		StyleAttribute sa = new StyleAttribute();

		// 2px is subtracted from the width for the input's own edges inside the cell.
		sa.addElement("width", String.valueOf(width - 2) + "px");
		sa.addElement("height", "100%");
		sa.addElement("border-style", "none");

		Color cellFg = g.getCellSelectionForeground();
		if (cellFg != null)
			sa.addElement("color", color2RGB(cellFg));

		Color cellBg = g.getCellSelectionBackground();
		if (cellBg != null)
			sa.addElement("background-color", color2RGB(cellBg));

		Font font = this.getTextFont(g);
		setFontStyles(font, sa);

		input.setStyle(sa.getValue());
		
		String formName = g.getTopParent().getName();		
		// Pressing Return submits the top-level form with a "refresh" action.
		input.setOnKeyPress("submitOnReturn(event, '" + formName + "', '" + "refresh" + "');");
		
		return input;
	}
	
	/**
	 * Returns an Input of type Checkbox containing the contents of the CheckBox passed in.
	 * 
	 * @param ck
	 *            the CheckBox control that represents the cell in the grid
	 * @param g
	 *            the DsGrid containing the control
	 * @param width
	 *            width in pixels of the control
	 * @return the Input element
	 */
	protected Input renderCheckBox(CheckBox ck, DsGrid g, int width, int height,
			boolean ignoreDefault, boolean prettyPrint) {
		// the checkbox and its wrapping elements
		String n = createName(g) + ":" + "ctrl";

		Input input = new Input("checkbox");
		input.setPrettyPrint(prettyPrint);
		input.setNeedClosingTag(true);
		input.setID(n);
		input.setName(n);
				
		if (ck.getChecked())
			input.setChecked(true);

		StyleAttribute sa = new StyleAttribute();
		sa.addElement("width", "100%");
		sa.addElement("height", "100%");
		input.setStyle(sa.getValue());
		
		return input;
	}
	
	/**
	 * Returns a Select containing the contents of the ComboBox passed in for
	 * use in displaying cell contents in a DsGrid.
	 * 
	 * @param comp
	 *            the ComboBox control that represents the cell in the grid
	 * @param g
	 *            the DsGrid containing the control
	 * @param cellWidth
	 *            the width in pixels of the cell
	 * @return the Select element
	 */
	protected Select renderComboBox(ComboBox comp, DsGrid g, int cellWidth,
			int cellHeight, boolean ignoreDefault, boolean prettyPrint) {
		// the select and its options
		String n = createName(g) + ":" + "ctrl";

		Select s = new Select();
		s.setPrettyPrint(prettyPrint);
		s.setNeedClosingTag(true);
		s.setName(n);
		s.setID(n);
		StyleAttribute sa = new StyleAttribute();

		sa.addElement("width", "100%");
		sa.addElement("height", "100%");
		sa.addElement("border-style", "none");

		Color cellFg = g.getCellSelectionForeground();
		if (cellFg != null)
			sa.addElement("color", color2RGB(cellFg));

		Color cellBg = g.getCellSelectionBackground();
		if (cellBg != null)
			sa.addElement("background-color", color2RGB(cellBg));

		Font font = this.getTextFont(g);
		setFontStyles(font, sa);

		s.setStyle(sa.getValue());

		Object items[] = comp.getItems();
		int selected = comp.getSelectedIndex();
		for (int i = 0; i < items.length; i++) {
			Option o = new Option();
			o.setPrettyPrint(prettyPrint);
			o.setNeedClosingTag(true);
			// Option values are list indexes, which update parses back into setSelectedIndex.
			o.setValue(i);
			String t = items[i].toString();
			o.addElement(t);
			if (selected == i)
				o.setSelected(true);
			s.addElement(o);
		}
		return s;
	}
	
	/**
	 * Returns a DIV containing a DateTimePicker for use when displaying cell
	 * contents in a DsGrid. The picker is positioned over the cell.
	 * 
	 * @param comp
	 *            the DateTimePicker control that represents the cell in the grid
	 * @param g
	 *            the DsGrid containing the control
	 * @param row
	 *            the row number
	 * @param col
	 *            the column number
	 * @return the DIV rendered for the picker
	 */
	protected Div renderDateTimePicker(DateTimePicker comp,
			DsGrid g, int row, int col, boolean ignoreDefault,
			boolean prettyPrint) {
		// the picker and its wrapping elements
		String n = createName(g) + ":" + "ctrl";

		// col offset, row offset
		int xoff = 0;
		// The x offset is the sum of the widths of all columns to the left, hidden ones included,
		// because getColumnWidth is used without a visibility check.
		for (int i = 0; i < col; i++)
			xoff += g.getColumnWidth(i);
		int bbord = ignoreDefault ? 2 : 0;
		// The y offset adds 2px per row when ignoreDefault is set. At rowHeight 20 and row 3 that
		// gives 3*(20+2)=66, versus 60 without it.
		int yoff = row * (g.getRowHeight() + bbord);
		
		comp.setBounds(new Rectangle(xoff, yoff, g.getColumnWidth(col), g
				.getRowHeight()));
		comp.setName(n);
		comp.setFont(this.getTextFont(g));

		// Rendering is delegated to the picker's own handler, and its result is cast to Div.
		DateTimePickerHandler h = (DateTimePickerHandler) HandlerManager.getComponentHandler(comp, ignoreDefault, this);
		return (Div)h.render(comp, ignoreDefault, prettyPrint);
	}
	


	/**
	 * Updates the component from the request parameters passed in: the
	 * value of the selected cell's control and the row and cell selection.
	 * 
	 * @param comp
	 *            the component to be updated
	 * @param saf
	 *            the parser containing the (zero or more) values to apply
	 */
	@Override
	public void update(CComponent comp, MultipartParameterParser saf,
			boolean fullDeal)
	{
		// Every change below sits between beginUpdating and endUpdating. The end call is reached
		// on every normal return, but not when an exception escapes.
		comp.beginUpdating();

		DsGrid g = (DsGrid) comp;

		// Disabled grids accept nothing from the request, neither control values nor selection.
		boolean hasGotten = isEnabled(g);
		if (hasGotten) {
			String n = createName(g);
			String rName = n + ":" + "selRow";
			String cName = n + ":" + "selCell";
			IPoint p = g.getSelectedCell();

			// The selected cell's control is read from the rendered ":ctrl" input, which matches
			// the name used by renderEdit, renderCheckBox and renderComboBox. Only one cell
			// control is rendered at a time.
			CControl c = g.getCellControl(p.x, p.y);

			// if there's an on-cell control, use it to set the cell
			if (c != null) 
			{			
				String ctrlName = n + ":ctrl";
				if (c instanceof ComboBox) 
				{
					String paramName = ctrlName;
					// A missing combo parameter defaults to "-1", which is passed to parse and
					// then on to setSelectedIndex.
					String item = saf.getStringParameter(paramName, "-1");
					ComboBox b = ((ComboBox) c);
					int idx = parse(item);
					b.setSelectedIndex(idx);
				} 
				else if (c instanceof CheckBox) 
				{
					boolean v = saf.getBooleanParameter(ctrlName, false);
					CheckBox ck = (CheckBox) c;
					ck.setChecked(v);
				} 
				else if (c instanceof DateTimePicker) 
				{
					DateTimePicker edtr = (DateTimePicker) c;
					String paramName = ctrlName + ":txt";
					Time t = null;
					
					String v = saf.getStringParameter(paramName, null);
					
					if (v != null) 
					{
						// For every format except 1, the posted text is taken to carry a prefix
						// ending in a comma, and only the part after the first comma is kept. When
						// there is no comma, indexOf returns -1 and the whole string is kept.
						if (edtr.getFormat() != 1)
							v = v.substring(v.indexOf(",") + 1).trim();

						t = new Time(v);
					} 
					else
					{
						String dpn = createName(edtr);
						String dps = saf.getStringParameter(
								dpn + ":txt", null);

						if (dps == null) 
						{
							// With no posted text at all, the picker is cleared when it allows
							// "none"; otherwise it falls back to a new Time.
							t = edtr.getShowNone() ? null : new Time();
						}
						else
						{
							try 
							{
								switch (edtr.getFormat())
								{
									case 0:
										t = this.parseDate(dps);
										break;
	
									case 1:
										t = new Time(dps);
										break;
	
									case 2:
									{
										t = this.parseTime(dps);
										break;
									}
	
									case 3:
									{
										t = this.parseCustom(dps, edtr.getValue(), edtr
												.getCustomFormat());
										break;
									}
								}
	
							} 
							catch (Exception e) 
							{
								// A parse failure leaves the picker at its current value instead
								// of clearing it.
								t = edtr.getValue();
							}
	
						}
					}

					edtr.setValue(t);
				} 
				else if (c instanceof Edit) 
				{
					((Edit) c).setText(saf.getStringParameter(n + ":ctrl", ""));
				}
			}

			// The defaults "-1" and "-1:-1" stand for no selection when the hidden fields were not
			// rendered, which happens when that selection mode is off.
			String rowVal = saf.getStringParameter(rName, "-1");
			String cellVal = saf.getStringParameter(cName, "-1:-1");
			
			// The hidden selCell field carries "row:col", and the "-1:-1" default gives two pieces
			// when the field is missing, so cellValBits[1] is only reached with a second element
			// when the posted value holds a colon. A posted value with no colon leaves a single
			// element and the next-but-one index throws.
			String [] cellValBits = ServletUtils.split(cellVal, ":");
			
			int row = parse(rowVal);
			int cellRow = parse(cellValBits[0]);
			int cellCol = parse(cellValBits[1]);

			if (g.getAllowRowSelection())
				g.setSelectedRow(row);

			if (g.getAllowCellSelection()) {
				// Selection is only reassigned when the posted cell differs from the current one,
				// so an unchanged round trip does not call setSelectedCell again.
				if (p.x != cellRow || p.y != cellCol)
					g.setSelectedCell(cellRow, cellCol);
			}
		}
		comp.endUpdating();
	}

}
