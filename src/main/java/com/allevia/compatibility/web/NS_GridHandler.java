/*
 * Renders a DsGrid as two absolutely positioned HTML blocks. createGridHeader builds a clipping
 * div that holds a one-row header table. createGridBody builds a scrolling div, placed below the
 * header, that holds one table row per grid row. Both tables take their width from
 * computeTableWidth, and the header div is narrowed by getScrollBarSize whenever needsScrollBar is
 * true. User actions reach the server through client-side JavaScript: mouse-up calls cellSelected
 * or rowSelected, while double clicks and header clicks call submitTrigger with the grid id and an
 * event name.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.grid.DsGrid;

import java.awt.Rectangle;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class NS_GridHandler
   extends GridHandler {

    /**
     * Width in pixels taken off the header for the body's vertical scroll bar; it is read only
     * through getScrollBarSize.
     */
    private static int SCROLLBAR_SIZE = 15;

    /**
     * Builds the scrolling viewport div and its body table. The viewport starts extraTop pixels
     * down, so it sits under the header when one is shown, and takes the rest of the bounds
     * height; for example, bounds height 200 with a 20px header gives top 20px and height 180px.
     */
    protected Div createGridBody(DsGrid component, boolean prettyPrint) {
        String id = createName(component);
        Rectangle bounds = component.getBounds();        
        int extraTop = (component.getShowHeader() ? component.getHeaderHeight() : 0);
        int extraRight = (needsScrollBar(component) ? getScrollBarSize() : 0);

        int numberOfRows = component.getNumberOfRows();
        int numberOfColumns = component.getNumberOfColumns();
        int bodyHeight = component.getNumberOfRows() * component.getRowHeight();        

        // viewport
        Div outer = new Div();
        outer.setPrettyPrint(prettyPrint);
        outer.setNeedClosingTag(true);
        outer.setID(id + ":outer");

        StyleAttribute style0 = new StyleAttribute();
        style0.addElement("position", "absolute");
        style0.addElement("top", String.valueOf(extraTop) + "px");
        style0.addElement("left", "0px");
        style0.addElement("width", String.valueOf(bounds.width) + "px");
        style0.addElement("height", String.valueOf(bounds.height - extraTop) + "px");
        style0.addElement("overflow", "auto");
        outer.setStyle(style0.getValue());

        // grid body
        Table grid = new Table();
        grid.setPrettyPrint(prettyPrint);
        grid.setNeedClosingTag(true);
        grid.setID(id + ":body");        
        grid.setBorder(0);
        grid.setCellPadding(0);
        grid.setCellSpacing(0);
        grid.setWidth(computeTableWidth(component));

        // A grid with rows gets fonts, body CSS, selection handlers and rows; with zero rows the
        // body table stays empty except for the optional spacer row in the else branch.
        if(numberOfRows > 0) {
            StyleAttribute style1 = new StyleAttribute();
            style1.addElement("left", "0px");
    	    setFontStyles(getTextFont(component), style1);
            grid.setStyle(style1.getValue());
    		grid.addElement(createBodyCSS(component, 1, prettyPrint));

            // -----------------------------------------------------------------------------
            // selection handlers
            if (isEnabled(component)) {
                // Exactly one mouse-up handler is bound, chosen by which selection modes are
                // allowed; with neither mode the table gets none. The second argument to
                // cellSelected tells the script whether row selection is also on, and the boolean
                // flags tell it whether a matching server event exists.
                if (component.getAllowCellSelection()
                    && component.getAllowRowSelection()) {
                    
                    // Cell selection counts as an event when the grid has a cellSelected handler
                    // or has cell or column controls.
                    boolean bHasCellSelectionEvent = (hasEvent(component, "cellSelected")
                                                      || hasCellOrColumnControls(component));
                    boolean bHasRowSelectionEvent = hasEvent(component, "rowSelected");
                    grid.setOnMouseUp("cellSelected(event, true, " + String.valueOf(bHasCellSelectionEvent)
                    				  + ", " + String.valueOf(bHasRowSelectionEvent) + ");");

                } else if (component.getAllowCellSelection()) {
                    boolean bHasCellSelectionEvent = (hasEvent(component, "cellSelected")
                                                      || hasCellOrColumnControls(component));
                    grid.setOnMouseUp("cellSelected(event, false, " + String.valueOf(bHasCellSelectionEvent) + ", false);");                     
                    
                } else if (component.getAllowRowSelection()) {
                    grid.setOnMouseUp("rowSelected(event, " + String.valueOf(hasEvent(component, "rowSelected")) +");");                    
                }
                // bind the double click event
                String doubleClickCode = "";
                // Both double-click triggers can be concatenated, so a grid with both events and
                // both selection modes submits rowDoubleClicked and then cellDoubleClicked. The
                // attribute is set only if at least one applies.
                if (hasEvent(component, "rowDoubleClicked") && component.getAllowRowSelection()) {
                    doubleClickCode = "submitTrigger('" + id + "', '" + "rowDoubleClicked" + "');";
                }
                if (hasEvent(component, "cellDoubleClicked") && component.getAllowCellSelection()) {
                    doubleClickCode += "submitTrigger('" + id + "', '" + "cellDoubleClicked" + "');";
                }
                if(doubleClickCode.length() > 0) {
            		grid.setOnDblClick(doubleClickCode);
                }
            }
            // -----------------------------------------------------------------------------

            // rows and cells

            // styles and selection
            String rowHeight = String.valueOf(component.getRowHeight()) + "px";

            // Selection is read once before the loops; the selected cell Point is compared with x
            // as the row index and y as the column index.
            int selectedRow = component.getSelectedRow();
            int selectedCellX = component.getSelectedCell().x;
            int selectedCellY = component.getSelectedCell().y;
            
            // cells
            String emptyClass = "empty";
            // Class names are the grid name plus cls0 (normal cell), cls1 (selected cell), cls2
            // (selected row) and cls3 (alternate row); rows that are neither selected nor
            // alternate get the plain empty class.
            String normalClass = component.getName() + "cls" + "0";
            String selectedRowClass = component.getName() + "cls" + "2";
            String selectedCellClass = component.getName() + "cls" + "1";
            String alternateClass = component.getName() + "cls" + "3";

            for(int y = 0; y < numberOfRows; y++) {
                String rowId = id + ":" + y;
                
                TR tr = new TR();
                tr.setPrettyPrint(prettyPrint);
                tr.setNeedClosingTag(true);
                tr.setID(rowId);
                
                StyleAttribute styleRow = new StyleAttribute();
                styleRow.addElement("height", rowHeight);
                tr.setStyle(styleRow.getValue());
                
                // Alternate colouring applies to even rows 0, 2, 4 and only when the alternate
                // colour differs from the back colour. The selected-row check, which also needs
                // row selection enabled, comes first, so a selected even row shows the selected
                // class.
                boolean bAlternateColor = (y % 2 == 0) && component.getAlternateRowColors() 
                                          && component.getAlternateColor() != component.getBackColor();                
                // check selected row
                if(component.getAllowRowSelection() && (y == selectedRow)) {
                    tr.setClass(selectedRowClass);
                } else if (bAlternateColor) {
                    tr.setClass(alternateClass);
                } else {
                    tr.setClass(emptyClass);   
                }

    	        for(int x = 0; x < numberOfColumns; x++) {
    	            // Hidden columns produce no cell, but the model index x still goes into the
    	            // cell id, so ids can skip numbers; with column 1 hidden, a row holds cells
    	            // ending :0 and :2.
    	            if(component.getColumn(x).getVisible()) {
                    
    		            TD td = new TD();
                        td.setPrettyPrint(prettyPrint);
                        td.setNeedClosingTag(true);
                        td.setID(rowId + ":" + x);
    
                        if (component.getAllowCellSelection() && y == selectedCellX && x == selectedCellY) {
                            td.setClass(selectedCellClass);
                        } else {
                            td.setClass(normalClass);
                        }
                        
                        setCellContents(component, td, y, x, false, prettyPrint);
    		            tr.addElement(td);
    	            }
    			}
                grid.addElement(tr);
    		}
        } else {
            // add an extra row if there are no rows and dimensioning is necessary
            if(numberOfRows == 0 && needsHorizontalScrollBar(component)) {
                int i=0;
                String rowId = id + ":" + i;
                
                TR tr = new TR();
                tr.setPrettyPrint(prettyPrint);
                tr.setNeedClosingTag(true);
                
                int scrollHorizontal = 0;
                for(int x = 0; x < numberOfColumns; x++)
                    scrollHorizontal += component.getColumnWidth(x);

                TD td = new TD();
                td.setPrettyPrint(prettyPrint);
                td.setNeedClosingTag(true);
                td.setWidth(scrollHorizontal);
                tr.addElement(td);
                
                grid.addElement(tr);
            }            
        }
        
        outer.addElement(grid);
        return outer;
    }    

    /**
     * Builds the header div, clipped with overflow hidden at the header height. Its width is the
     * grid width less the scroll bar size when the body scrolls; for example, 300px with a scroll
     * bar gives 285px.
     */
    protected Div createGridHeader(DsGrid component, boolean prettyPrint) {
        int extraBottom = 1;
        
        String id = createName(component);
        Div outer = new Div();
        outer.setPrettyPrint(prettyPrint);        
        outer.setNeedClosingTag(true);

        int rightExtra = component.getBounds().width;
        if (needsScrollBar(component)) 
            rightExtra = rightExtra - getScrollBarSize(); 

        StyleAttribute style0 = new StyleAttribute();        
        
        style0.addElement("position", "absolute");
        style0.addElement("top", "0px");
        style0.addElement("left", "0px");
        style0.addElement("width", String.valueOf(rightExtra) + "px");
        style0.addElement("height", String.valueOf(component.getHeaderHeight()) + "px");
        style0.addElement("overflow", "hidden");
        outer.setStyle(style0.getValue());
        
        Table hdr = new Table();
        hdr.setPrettyPrint(prettyPrint);        
        hdr.setNeedClosingTag(true);
        hdr.setID(id + ":header");
        hdr.setBorder(0);
        hdr.setCellPadding(0);
        hdr.setCellSpacing(0);
        hdr.setWidth(computeTableWidth(component));
        
        StyleAttribute style1 = new StyleAttribute();
        style1.addElement("position", "absolute");
        style1.addElement("top", "0px");
        style1.addElement("left", "0px");
    	setFontStyles(getHeaderFont(component), style1);

        style1.addElement("background-color", color2RGB(component.getColumnHeaderBackground()));

        if(style1.hasStyles())
            hdr.setStyle(style1.getValue());        

        hdr.addElement(createHeaderCSS(component, extraBottom, prettyPrint));

        TR tr = new TR();
        tr.setPrettyPrint(prettyPrint);
        tr.setNeedClosingTag(true);
        
        StyleAttribute style3 = new StyleAttribute();
        style3.addElement("height", String.valueOf(component.getHeaderHeight()) + "px");
        tr.setStyle(style3.getValue());
        
        hdr.addElement(tr);
        
        for(int i = 0; i < component.getNumberOfColumns(); i++) {
            if(component.getColumn(i).getVisible()) {
            
                TD td = new TD();
                td.setPrettyPrint(prettyPrint);                    
                td.setNeedClosingTag(true);
                td.setAlign("center");
                
                // 0 = top, 2 = bottom, anything else keeps the default alignment
                switch(component.getHeaderVerticalAlignment()) {
                    case 0: {
                        td.setVAlign("top"); 
                        break;
                    }
                    case 2: {
                        td.setVAlign("bottom"); 
                        break;
                    }
                    default:
                        break;
                }

                // Header text is sized with getCellWidth, which is the column width less two
                // pixels.
                td.addElement(createCellText(getHeaderText(component, i), getCellWidth(component, i), false, prettyPrint));
                td.setClass(component.getName() + "hdr");
                
                tr.addElement(td);
                
                if(component.getColumnAutoSort()) {
                    // Clicking a header of an auto-sort grid submits the model column index joined
                    // to the event name, counting hidden columns; column 3 sends
                    // '3:columnSelected'.
                    td.setOnClick("submitTrigger('" + id + "', '" +  i + ":" + "columnSelected" + "');");
                }
            }
        }

        outer.addElement(hdr);
        return outer;
    }

    protected int getCellWidth(DsGrid component, int x) {
        // Cell content width is the column width minus two pixels, so an 80px column gives 78px.
        return component.getColumnWidth(x) - 1 * 2;
    }

    protected int getScrollBarSize() {
        return NS_GridHandler.SCROLLBAR_SIZE;
    }    
}
