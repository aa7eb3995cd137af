package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.grid.DsGrid;

import java.awt.Rectangle;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 * Internet Explorer variant of the grid: a scrolling body table under a separate fixed header
 * table.
 */
public class IE_GridHandler extends GridHandler {
	 static private int SCROLLBAR_SIZE = 16;
/**
 * Create the ui body.
 * @return org.apache.ecs.html.Div
 * @param ctrl DsGrid
 * @param pretty boolean
 */
protected Div createGridBody(DsGrid ctrl, boolean pretty) {
	String name = createName(ctrl);
			
	// create the div tag for the body
	Div div = new Div();
	div.setPrettyPrint(pretty);
	div.setNeedClosingTag(true);
	div.setID(name + ":body");
	StyleAttribute styles = new StyleAttribute();
	Rectangle bounds = ctrl.getBounds();	
	// The body starts below the header only when the header is shown, and its height shrinks by
	// the same amount.
	int header = ctrl.getShowHeader() ? ctrl.getHeaderHeight() : 0;	
	// Computed but not applied to the body styles; the body relies on overflow auto for its scroll
	// bars.
	int scrollbar = needsScrollBar(ctrl) ? getScrollBarSize() : 0;			
	
	styles.addElement("position", "absolute");
	styles.addElement("top", String.valueOf(header) + "px");
	styles.addElement("left", "0px");	
	styles.addElement("width", String.valueOf(bounds.width) + "px");
	styles.addElement("height", String.valueOf(bounds.height - header) + "px");		
	styles.addElement("overflow", "auto");	
	if (styles.hasStyles()) {
		div.setStyle(styles.getValue());
	}
	
	// Always create a table even if there are no rows
	int rowCount = ctrl.getNumberOfRows();	
	int colCount = ctrl.getNumberOfColumns();	
	
	// create the table	
	Table table = new Table();
	table.setPrettyPrint(pretty);
	table.setNeedClosingTag(true);
	table.setBorder(0);
	table.setCellPadding(0);
	table.setCellSpacing(0);
	table.setWidth(computeTableWidth(ctrl));
	
	// With no rows, an empty table is still emitted so the client script always finds the body
	// table.
	if (rowCount > 0) {
		StyleAttribute tableStyles = new StyleAttribute();
		tableStyles.addElement("border-collapse", "collapse");	
		
		setFontStyles(getTextFont(ctrl), tableStyles);
		if (tableStyles.hasStyles()) {
			table.setStyle(tableStyles.getValue());
		}	
		// apply the style sheet			
		table.addElement(createBodyCSS(ctrl, 1, pretty));
			
		if (isEnabled(ctrl)) {
			// set the cell selected callbacks
		
			// Set the validate property to true if the developer has created any cell or column controls
			// that may be validated.	

			if (ctrl.getAllowCellSelection() && ctrl.getAllowRowSelection()) {
				// Validation on click is needed when a cellSelected handler exists or when cell or
				// column controls may hold edited values.
				boolean validate = hasEvent(ctrl, "cellSelected") || hasCellOrColumnControls(ctrl);
				table.setOnMouseUp("cellSelected(event, true, " + 
									 String.valueOf(validate) + ", " +
									 String.valueOf(hasEvent(ctrl, "rowSelected")) + ");");					
			} else if (ctrl.getAllowCellSelection()) {			
				boolean validate = hasEvent(ctrl, "cellSelected") || hasCellOrColumnControls(ctrl);
				table.setOnMouseUp("cellSelected(event, false, " + String.valueOf(validate) + ", false);");
			} else if (ctrl.getAllowRowSelection()) {			
				table.setOnMouseUp("rowSelected(event, " + String.valueOf(hasEvent(ctrl, "rowSelected")) + ");");
			}
			
			// set the double click action
			String dblClick = "";
			if (hasEvent(ctrl, "rowDoubleClicked") && ctrl.getAllowRowSelection()) {
				// Both double-click triggers can be appended, so one double-click may submit two
				// events.
				dblClick = "submitTrigger('" + name + "', '" + "rowDoubleClicked" + "');";	
			}
			if (hasEvent(ctrl, "cellDoubleClicked") && ctrl.getAllowCellSelection()) {
				dblClick += "submitTrigger('" + name + "', '" + "cellDoubleClicked" + "');";	
			}			
			if (dblClick.length() > 0) {
				table.setOnDblClick(dblClick);
			}
		}
				
		table.setID(name + "table");
	
		// create row styles
		String rowHeight = String.valueOf(ctrl.getRowHeight()) + "px";
		int row = ctrl.getSelectedRow();
		// The selected cell's x holds the row and y holds the column.
		int colRow = ctrl.getSelectedCell().x;
		int colCol = ctrl.getSelectedCell().y;
		String unselectedClass = "empty";
		String colClass = ctrl.getName() + "cls0";
		String rowSelectedClass = ctrl.getName() + "cls2";
		String selectedClass = ctrl.getName() + "cls1";
		String altClass = ctrl.getName() + "cls3";
	
		// create the table rows
		for (int i = 0; i < rowCount; i++) {
			String rowName = name + ":" + i;
			
			// Create a row for each row in the grid
			TR tr = new TR();
			tr.setPrettyPrint(pretty);
			tr.setNeedClosingTag(true);
			tr.setID(rowName);
			
			// Set the row height			
			StyleAttribute rowStyles = new StyleAttribute();
			rowStyles.addElement("height", getRowHight(ctrl, i) + "px");
			tr.setStyle(rowStyles.getValue());
			
			// Even-indexed rows (0, 2, 4, ...) take the alternate color, and only when it differs
			// from the back color.
			boolean altRow = ((i % 2) == 0) && ctrl.getAlternateRowColors() && (ctrl.getAlternateColor() != ctrl.getBackColor());
			
			// set the row style
			if (ctrl.getAllowRowSelection() && i == row) {
				tr.setClass(rowSelectedClass);
			} else if (altRow) {
				tr.setClass(altClass);
			} else {
				tr.setClass(unselectedClass);
			}			
			
			// Create a cell for each column
			for (int j = 0; j < colCount; j++) {
				// Hidden columns produce no cell, but cell ids keep the model column index j, so
				// ids may skip numbers.
				if (ctrl.getColumn(j).getVisible()) {
	    			TD td = new TD();
	    			td.setPrettyPrint(pretty);
	    			td.setNeedClosingTag(true);
	    			td.setID(rowName + ":" + j);	
	    		
	    			// set the cell style
	    			if (ctrl.getAllowCellSelection() && (i == colRow && j == colCol)) {
	    				td.setClass(selectedClass);
	    			} else {
	    				td.setClass(colClass);
	    			}  
	    						    			
	    			// set the cell contents
	    			setCellContents(ctrl, td, i, j, true, pretty);  
	    			tr.addElement(td);
	    		}
	    	}  		  		
	    	table.addElement(tr);	    		        	
	    }	    
	} else if (rowCount == 0 && needsHorizontalScrollBar(ctrl)) {
		// We have no data, but we need a scroll bar
		TR tr = new TR();
		tr.setPrettyPrint(pretty);
		tr.setNeedClosingTag(true);
			
		int width = 0;
		for (int i = 0; i < colCount; i++) {
			width += ctrl.getColumnWidth(i);
		}		
		
		TD td = new TD();
		td.setPrettyPrint(pretty);
		td.setNeedClosingTag(true);		
		td.setWidth(width);
		tr.addElement(td);
		table.addElement(tr);		
	}
	div.addElement(table);	// add the table to the div
	return div;
}
/**
 * Create the ui header.
 * @return org.apache.ecs.html.Div
 * @param ctrl DsGrid
 * @param pretty boolean
 */
protected Div createGridHeader(DsGrid ctrl, boolean pretty) {
	int border = 1;
	String name = createName(ctrl);	
			
	// create the div tag for the header
	Div div = new Div();
	div.setPrettyPrint(pretty);
	div.setNeedClosingTag(true);
	div.setID(name + ":header");		
	int width = ctrl.getBounds().width;
	// The header is narrowed by the scroll bar width so it lines up with the body's visible area
	// above a vertical scroll bar.
	int dw = needsScrollBar(ctrl) ? width - getScrollBarSize() : width;		
	
	StyleAttribute styles = new StyleAttribute();
	styles.addElement("position", "absolute");
	styles.addElement("top", "0px");
	styles.addElement("left", "0px");	
	styles.addElement("width", String.valueOf(dw) + "px");
	styles.addElement("height", String.valueOf(ctrl.getHeaderHeight()) + "px");	
	styles.addElement("overflow", "hidden");
	div.setStyle(styles.getValue());	
	
	// create the table	
	Table table = new Table();
	table.setPrettyPrint(pretty);
	table.setNeedClosingTag(true);
	table.setBorder(0);
	table.setCellPadding(0);
	table.setCellSpacing(0);
	table.setWidth(computeTableWidth(ctrl));
	
	// set the table styles
	StyleAttribute tblStyles = new StyleAttribute();
	tblStyles.addElement("border-collapse", "collapse");
	setFontStyles(getHeaderFont(ctrl), tblStyles);			
	tblStyles.addElement("background-color", color2RGB(ctrl.getColumnHeaderBackground()));	

	if (tblStyles.hasStyles()) {
		table.setStyle(tblStyles.getValue());
	}
			
	table.addElement(createHeaderCSS(ctrl, border, pretty));
		
	// Create the table row for the headers
	TR tr = new TR();
	tr.setPrettyPrint(pretty);
	tr.setNeedClosingTag(true);
	StyleAttribute rowStyles = new StyleAttribute();
	// The header row is reduced by a 1-pixel border on top and bottom; a 20-pixel header gives an
	// 18-pixel row.
	rowStyles.addElement("height", String.valueOf(ctrl.getHeaderHeight() - (border * 2)) + "px");		
	
	tr.setStyle(rowStyles.getValue());
	table.addElement(tr);
		
	// Parse each of the columns and create a header cell.
	for (int i = 0; i < ctrl.getNumberOfColumns(); i++) {
		if (ctrl.getColumn(i).getVisible()) {
			// create the table columns
	   		TD td = new TD();
	    	td.setPrettyPrint(pretty);
	    	td.setNeedClosingTag(true);
	    	td.setAlign("center");
    		// Only 0 and 2 set a vertical alignment; any other value leaves the browser default.
    		switch (ctrl.getHeaderVerticalAlignment()) {
    			case 0: 	td.setVAlign("top");	break;	// top alignment
    			case 2: 	td.setVAlign("bottom");	break;	// bottom alignment
    		}			
			String text = getHeaderText(ctrl, i);
			td.addElement(createCellText(text, this.getCellWidth(ctrl, i), false, pretty));			
			td.setClass(ctrl.getName() + "hdr");
			tr.addElement(td);
			
			// add a onClick event if we need to fire an event
			if (ctrl.getColumnAutoSort() || hasEvent(ctrl, "columnSelected")) {
				// The trigger carries the column index before the event name, for example
				// "3:columnSelected".
				td.setOnClick("submitTrigger('" + name + "', '" + i + ":" + "columnSelected" + "');");
			}			
		}
	}
	div.addElement(table);	// add the table to the div
	return div;
}
/**
 * Return the width of the cell.
 * @return int
 * @param ctrl DsGrid
 * @param col int
 */
protected int getCellWidth(DsGrid ctrl, int col) {
	// Header width by default is one pixel smaller than the column width.
	int border = 1;
	
	// The last column loses one extra pixel when the table exactly fills the grid width, so a
	// 100-pixel last column yields 98.
	boolean lastColumn = col == ctrl.getNumberOfColumns() - 1;
	boolean totalWidth = ctrl.getBounds().width == this.computeTableWidth(ctrl);
	int offset = lastColumn && totalWidth ? 1 : 0; 
	return ctrl.getColumnWidth(col) - border - offset;
}
/**
 * Return the row height.
 * @return int
 * @param ctrl DsGrid
 * @param row int
 */
protected int getRowHight(DsGrid ctrl, int row) {
	int border = 1;
	// The row height is one pixel smaller than the grid row height, two pixels for the last row.
	boolean lastRow = (row == ctrl.getNumberOfRows() - 1);	
	// A 20-pixel row renders as 19, or 18 when it is the last row.
	return ctrl.getRowHeight(row) - border - (lastRow ? border : 0);	
}
/**
 * Return the scroll bar size.
 * @return int
 */
protected int getScrollBarSize() {
	return SCROLLBAR_SIZE;
}
}
