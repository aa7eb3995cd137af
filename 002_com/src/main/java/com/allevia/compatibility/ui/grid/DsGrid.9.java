package com.allevia.compatibility.ui.grid;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.IPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DsGrid extends CControl {
    public static boolean gridCellFlag = false;
    private boolean m_AlternateRowBackground = false;
    private Color m_AlternateColor = new Color(242, 242, 242);
    private Color m_CellSelectionBackground;
    private Color m_CellSelectionBorder;
    private Color m_CellSelectionForeground;
    private Color m_ColumnHeaderBackground;
    private int m_ColumnHeaderBorderEffect;
    private Color m_GridTextColor;
    private Font m_GridTextFont;
    private int m_HeaderVerticalAlignment;
    private Color m_LineColor;
    private Color m_RowSelectBackgroundColor;
    private boolean m_RowSelectBorder;
    private Color m_RowSelectBorderColor;
    private Color m_RowSelectColor;
    private Font m_RowSelectFont;
    private boolean m_ShowHorizontalLines;
    private boolean m_ShowVerticalLines;
    private int m_NewRowClicked;
    private int m_NewCellClicked;
    private boolean m_sizingCol;
    private int m_sizeLastX;
    private boolean m_sizingRow;
    private int m_sizeLastY;
    private double m_vScrollFactor;
    private JPanel m_panelMain = new JPanel();
    private JPanel m_panelHeader = new HeaderPanel();
    private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    private JPanel m_hScrollBarPanel = new JPanel();

    /**
     * The JGrid class is the swing component of the grid; it gives access
     * to the owning DsGrid.
     */
    public class JGrid extends JPanel {
        /**
         * Returns the enclosing grid instance of this Swing component.
         */
        public DsGrid getDsGrid() {
            return DsGrid.this;
        }

        JGrid() {
        }

    }


    /**
     * Draw the header.
     */
    class HeaderPanel extends JPanel {
        HeaderPanel() {
            super(true);
        }

        @Override
        public void paintComponent(Graphics g) {
            int x = 0;
            int y = 0;
            int width = 0;

            // Without a header color the panel's own background is used, and the same value feeds
            // the border effects.
            Color background = m_ColumnHeaderBackground != null ?
                    m_ColumnHeaderBackground :
                    getBackground();
            g.setColor(background);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(com.allevia.compatibility.ui.Color.BLACK);
            g.drawLine(0, getHeight(), getWidth(), getHeight());

            g.setColor(com.allevia.compatibility.ui.Color.CONTROLTEXT);
            g.setFont(getHeaderFont());

            for (int col = 0; col < getNumberOfColumns(); col++) {
                Column column = getColumn(col);
                if (column == null || !column.getVisible())
                    continue;

                // Effect 0 is raised, 1 is flat with a background brightened by 0.3, and 2 is
                // inset. Effect 3 and any other value draw no border.
                switch (m_ColumnHeaderBorderEffect) {
                    case 0:
                        DsGraphics.Raised(g, column.getWidth(), getHeight(), background, width, y);
                        break;
                    case 1:
                        DsGraphics.Normal(g,
                                column.getWidth(),
                                getHeight(),
                                DsGraphics.adjustBright(background, 0.3f),
                                width,
                                y);
                        break;
                    case 2:
                        DsGraphics.Inset(g, column.getWidth(), getHeight(), background, width, y);
                        break;
                    case 3:
                    default:
                        break;
                }

                if (column.getLocalizedHeading() != null) {
                    // Two pixels are kept on each side, so the usable width is the column width
                    // minus 1 minus 4.
                    int Padding = 2;
                    // headings are centered horizontally; only top-aligned headings wrap
                    drawString((Graphics2D) g,
                            column.getLocalizedHeading(),
                            x + Padding,
                            y + Padding,
                            column.getWidth() - 1 - (Padding << 1),
                            getHeight() - 1 - (Padding << 1),
                            1,
                            m_HeaderVerticalAlignment,
                            m_HeaderVerticalAlignment == 0);
                }

                x += column.getWidth();
                width += column.getWidth();
            }

            if (m_sizingCol) {
                g.setColor(m_LineColor != null ?
                        m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
            }
        }
    }

    /**
     * Draw the grid contents, i.e. cell contents, grid lines, etc.
     */
    class GridPanel extends JPanel {
        GridPanel() {
            super(true); //enable double buffering
        }

        @Override
        public void paintComponent(Graphics g) {
            int h = getHeight();
            int w = getWidth();

            //Draw background (including image if applicable)
            if (getImage() != null) {
                // The background image is stretched to the panel size, inset by one pixel on every
                // side.
                g.drawImage(getImage().getImage(), 1, 1, w - 2, h - 2, this);
            } else {
                g.setColor(getBackground());
                g.fillRect(0, 0, w, h);
            }

            //Compute the vertical bounds
            int top = m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0;
            int bottom = m_panelMain.getHeight() -
                    (m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel.getHeight() : 0);

            int first = 0;
            if (m_vScrollBar.isVisible()) {
                // The scrollbar value is scaled to a pixel offset. For example, a factor of 2.0
                // and a value of 30 give y = 60, and drawing starts at the row that contains y 60.
                int y = (int) (m_vScrollFactor * (double) m_vScrollBar.getValue());
                first = getRowAtY(y);
            }

            //Draw each row that will fit
            boolean newrowclickedpainted = false;
            for (int row = first; row < getNumberOfRows(); row++) {
                int y = calRowTop(row);
                // Rows are drawn until a row's top, shifted by the header height, passes the
                // bottom above the horizontal scrollbar panel. One partly visible row is still
                // drawn.
                if (y + top > bottom) {
                    break;
                }
                if (row == m_NewRowClicked) {
                    newrowclickedpainted = true;
                }
                paintRow(g, row);
            }

            //if new cell clicked occured on a row that is not painted
            if (m_NewRowClicked != -1) {
                if (!newrowclickedpainted) {
                    paintRow(g, m_NewRowClicked);

                }
            }

            //Draw grid lines if defined
            if (m_LineColor != null) {
                paintLines(g);
            }
            //Draw sizing line if needed
            if (m_sizingCol) {
                g.setColor(m_LineColor != null ? m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
            }
            if (m_sizingRow) {
                g.setColor(m_LineColor != null ? m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(0, m_sizeLastY, getWidth(), m_sizeLastY);
            }
        }

        /**
         * Paint a row.
         */
        private void paintRow(Graphics g, int row) {
            int top = calRowTop(row);
            int rowHeight = getRowHeight(row);

            int x = 0;
            IPoint loc = new IPoint(x, top);
            Rectangle selectionRect = null;

            // Even rows (0, 2, 4, ...) get the alternate color. Colors are compared by reference,
            // so an equal but distinct background Color object still enables it.
            boolean alternateRow = ((row % 2) == 0) && m_AlternateRowBackground &&
                    m_AlternateColor != getBackground();

            for (int col = 0; col < getNumberOfColumns(); col++) {
                // This is computed before the visibility check, so hidden columns still take part
                // in the index match but are never drawn.
                boolean cellSelected = cellIndex(row, col) == m_NewCellClicked;

                Column column = getColumn(col);
                if (!column.getVisible()) {
                    continue;
                }

                Cell cell = getCell(row, col);
                if (cell == null) {
                    // Empty cells only get a row-selection or alternate background. Cell-selection
                    // colors and borders never apply to them, and when neither color applies
                    // nothing is drawn, leaving the panel background.
                    Color backColor = null;
                    if (getRow(row).isSelected() && m_RowSelectBackgroundColor != null) {
                        backColor = m_RowSelectBackgroundColor;
                    }
                    if (backColor == null && alternateRow) {
                        loc.x = x;
                        backColor = m_AlternateColor;
                    }
                    if (backColor != null) {
                        loc.x = x;
                        g.setColor(backColor);
                        g.fillRect(loc.x, loc.y, column.getWidth(), rowHeight);
                    }
                    x += column.getWidth();
                } else {
                    // Background precedence is cell selection, then row selection, then the cell's
                    // own back color, then the alternate color.
                    Color foreColor = getCellForeColor(row, col);
                    if (foreColor == null) {
                        foreColor = m_GridTextColor;
                    }
                    Color backColor = getCellBackColor(row, col);
                    if (getRow(row).isSelected() && m_RowSelectBackgroundColor != null) {
                        backColor = m_RowSelectBackgroundColor;
                    }
                    if (cellSelected && m_CellSelectionBackground != null) {
                        backColor = m_CellSelectionBackground;
                    }
                    if (backColor == null && alternateRow) {
                        backColor = m_AlternateColor;
                    }
                    loc.x = x;
                    cell.setXYPoint(loc.x, loc.y);

                    if (cellSelected && m_CellSelectionBorder != null) {
                        selectionRect =
                                new Rectangle(loc.x + 1, loc.y + 2, column.getWidth() - 3, rowHeight - 3);
                    }

                    if (backColor != null) {
                        g.setColor(backColor);
                        g.fillRect(loc.x, loc.y, column.getWidth(), rowHeight);
                    }

                    ImageIcon icon = cell.getImage();
                    Image image = icon == null ? null : icon.getImage();
                    CControl control = getCellControl(row, col);
                    int cellX = x;
                    // The cell area starts one pixel below the row top and is one pixel narrower
                    // and shorter, which leaves room for the grid lines.
                    int cellY = top + 1;
                    int cellWidth = column.getWidth() - 1;
                    int cellHeight = rowHeight - 1;
                    // A visible cell control replaces the image or text only for the clicked cell.
                    // Other cells with controls are painted as image or text.
                    if (cellSelected && control != null && control.getVisible() == true) {
                        drawCellControl(row, col, control, cellX, cellY, cellWidth, cellHeight);
                    } else if (image != null) {
                        drawCellImage(g,
                                row,
                                col,
                                image,
                                cellX,
                                cellY,
                                cellWidth,
                                cellHeight,
                                column.getHorizontalAlign(),
                                column.getVerticalAlign());
                    } else {
                        drawCellText(g,
                                row,
                                col,
                                cellX,
                                cellY,
                                cellWidth,
                                cellHeight,
                                column.getHorizontalAlign(),
                                column.getVerticalAlign(),
                                column.getIsMultiline(),
                                foreColor,
                                backColor);
                    }

                    x += column.getWidth();
                }
            }

            //Finish off with a selection box if required
            if (getRow(row).isSelected() && m_RowSelectBorder && m_RowSelectBorderColor != null) {
                g.setColor(m_RowSelectBorderColor);
                // The selection box spans the whole grid width, inset to stay inside the last
                // pixel column and row.
                g.drawRect(0, top + 1, calGridWidth() - 2, rowHeight - 2);
            }

            //Draw the selection border (if necessary)
            if (selectionRect != null) {
                g.setColor(m_CellSelectionBorder);
                ((Graphics2D) g).setStroke(new BasicStroke(2.0f));
                g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
                ((Graphics2D) g).setStroke(new BasicStroke(1.0f));
            }
        }

        private void drawCellControl(int row,
                                     int col,
                                     CControl control,
                                     int cellX,
                                     int cellY,
                                     int cellWidth,
                                     int cellHeight) {
            int Padding = 2;
            control.setFont(m_RowSelectFont);
            control.setForeColor(m_CellSelectionForeground);
            control.setBackColor(m_CellSelectionBackground);
            // The static flag is true only while setPreferredSize runs, so code reached from that
            // call can tell the size is being set for a grid cell. It is cleared before setBounds,
            // so the bounds call sees it false. Moving either assignment changes what that code
            // observes.
            gridCellFlag = true;
            control.setPreferredSize(
                    new Dimension(cellWidth - (Padding << 1), cellHeight - (Padding << 1)));
            gridCellFlag = false;
            control.setBounds(cellX + Padding, cellY + Padding, cellWidth - (Padding << 1), cellHeight - (Padding << 1));
        }

        private void drawCellImage(Graphics g,
                                   int row,
                                   int col,
                                   Image image,
                                   int cellX,
                                   int cellY,
                                   int cellWidth,
                                   int cellHeight,
                                   int horizontalAlign,
                                   int verticalAlign) {
            int x = cellX;
            int y = cellY;

            int stretch = getCellImageStretch(row, col);

            int h = image.getHeight(this);
            int w = image.getWidth(this);

            // A width or height below 1 covers an image that is not yet loaded, which reports -1,
            // as well as an empty one. Nothing is drawn in that case.
            if (w < 1 || h < 1) {
                return;
            }

            /**
             * if the image should be drawn stretched, it is drawn
             * at the size of the cell
             **/
            if (stretch == 1) {
                g.drawImage(image, x, y, cellWidth, cellHeight, this);
                return;
            }

            /**
             * if the image should keep its proportions, it is scaled
             * by one factor so that it fits the cell
             **/
            if (stretch == 2) {
                // One factor keeps the aspect ratio. For example, a 100x50 cell and a 200x50 image
                // give min(0.5, 1.0) = 0.5, so the image becomes 100x25.
                double factor = Math.min((double) cellWidth / (double) w,
                        (double) cellHeight / (double) h);
                w = (int) (w * factor);
                h = (int) (h * factor);

                AffineTransform at = new AffineTransform();
                at.scale(factor, factor);

                // TYPE_INT_RGB has no alpha channel, so transparent areas of the source are not
                // kept in the scaled copy.
                BufferedImage scaledImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = scaledImage.createGraphics();
                g2d.drawImage(image, at, null);
                g2d.dispose();
                image = scaledImage;
            } else {
                if (cellWidth < w || cellHeight < h) {
                    int x1 = 0;
                    int y1 = 0;
                    //If cropping required, set x1,y1 based on alignment (1 = center, 2 = right/bottom)
                    if (cellWidth < w) {
                        switch (horizontalAlign) {
                            case 1:
                                // The offset is negative, so the source is shifted left and only
                                // its middle shows. For example, a 50 wide cell and an 80 wide
                                // image give x1 = -15, showing source columns 15 to 64.
                                x1 = (cellWidth - w) / 2;
                                break;
                            case 2:
                                // This shows the right end of the image. With a 50 wide cell and
                                // an 80 wide image, x1 = -30.
                                x1 = cellWidth - w;
                                break;
                            default:
                                break;
                        }
                        // After cropping, the width equals the cell width, so the alignment step
                        // below leaves x unchanged.
                        w = Math.min(w, cellWidth);
                    }
                    if (cellHeight < h) {
                        switch (verticalAlign) {
                            case 1:
                                y1 = (cellHeight - h) / 2;
                                break;
                            case 2:
                                y1 = cellHeight - h;
                                break;
                            default:
                                break;
                        }
                        h = Math.min(h, cellHeight);
                    }
                    BufferedImage scaledImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2d = scaledImage.createGraphics();
                    g2d.drawImage(image, x1, y1, this);
                    g2d.dispose();
                    image = scaledImage;
                }
            }

            /**
             * if the image size is smaller than the selected size, we
             * have to change the starting x,y accordingly
             **/
            if (cellWidth > w) {
                switch (horizontalAlign) {
                    case 1:
                        x += (cellWidth - w) / 2;
                        break;
                    case 2:
                        x += cellWidth - w;
                        break;
                    default:
                        //the current value of X is OK
                        break;
                }
            }
            if (cellHeight > h) {
                switch (verticalAlign) {
                    case 1:
                        y += (cellHeight - h) / 2;
                        break;
                    case 2:
                        y += cellHeight - h;
                        break;
                    default:
                        //the current value of Y is OK
                        break;
                }
            }

            // Draws the image.
            g.drawImage(image, x, y, this);
        }


        private void drawCellText(Graphics g,
                                  int row,
                                  int col,
                                  int cellX,
                                  int cellY,
                                  int cellWidth,
                                  int cellHeight,
                                  int horizontalAlign,
                                  int verticalAlign,
                                  boolean isMultiline,
                                  Color foreColor,
                                  Color backColor) {
            String text = getCellTextInternal(row, col);
            // paintCell may replace the text. A null result skips both the background fill and the
            // text.
            text = paintCell(row, col, text);

            if (text == null) //do nothing if text is null
            {
                return;
            }

            int Padding = 2;
            // The cell area is filled again with the resolved or panel background so the text is
            // drawn on a known color.
            g.setColor(backColor == null ? getBackground() : backColor);
            g.fillRect(cellX, cellY, cellWidth, cellHeight);

            // Selected rows always use the row-select color and font, ignoring the cell's own
            // foreground color.
            if (getRow(row).isSelected()) {
                g.setColor(m_RowSelectColor);
                g.setFont(m_RowSelectFont);
            } else {
                g.setColor(foreColor == null ? m_GridTextColor : foreColor);
                g.setFont(m_GridTextFont);
            }

            drawString((Graphics2D) g,
                    text,
                    cellX + Padding,
                    cellY + Padding,
                    cellWidth - (Padding << 1),
                    cellHeight - (Padding << 1),
                    horizontalAlign,
                    verticalAlign,
                    isMultiline);
        }

        /**
         * Paint the grid lines for the viewable area.
         */
        private void paintLines(Graphics g) {
            // The caller's color is restored at the end, so painting that follows is unaffected.
            Color oldColor = g.getColor();
            g.setColor(m_LineColor);

            if (m_ShowHorizontalLines) {
                int firstRow = 0;
                if (m_vScrollBar.isVisible()) {
                    firstRow = getRowAtY((int) (m_vScrollFactor * (double) m_vScrollBar.getValue()));
                }

                //Horizontal lines
                int y = calRowTop(firstRow);
                // Horizontal lines start at the first visible row and stop once they reach the
                // panel height.
                int width = getWidth();
                g.drawLine(0, y, width, y);

                for (int row = firstRow; row < getNumberOfRows(); row++) {
                    y += getRowHeight(row);
                    if (y >= getHeight()) {
                        break;
                    }

                    g.drawLine(0, y, width, y);
                }
            }

            //Vertical lines
            if (m_ShowVerticalLines) {
                int x = 0;
                for (int col = 0; col < getNumberOfColumns(); col++) {
                    if (getColumn(col).getVisible()) {
                        x += getColumn(col).getWidth();
                        // Each line is drawn one pixel left of the running sum, on the last pixel
                        // of its column. Hidden columns add no width.
                        g.drawLine(x - 1, 0, x - 1, getHeight() - 1);
                    }
                }
            }

            g.setColor(oldColor);
        }
    }

    /**
     * Dummy class to return true for isFocusable method.
     */
    class HeaderGridPanel extends JPanel {
        @Override
        public boolean isFocusable() {
            return true;
        }

        // the grid is recalculated when the size changes
        @Override
        public void setBounds(int x, int y, int width, int height) {
            boolean doRecalculate;
            // Sizes are compared before super.setBounds because afterwards getWidth and getHeight
            // already return the new values. A move that keeps the size does not recalculate.
            if (getWidth() != width || getHeight() != height) {
                doRecalculate = true;
            } else {
                doRecalculate = false;
            }
            super.setBounds(x, y, width, height);
            if (doRecalculate) {
                resized();
            }
        }
    }

    class ControlEventHandler implements EventHandler {
        @Override
        public void dispatch(Object sender, EventObject e) {
            // Every event from a cell control is passed on to controlChanged with its sender.
            controlChanged(sender, e);
        }
    }

}
