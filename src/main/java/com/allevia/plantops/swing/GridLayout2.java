package com.allevia.plantops.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout in which each column takes its widest component and each row its tallest, instead
 * of using uniform cells.
 */
public class GridLayout2 extends GridLayout {

  /**
  * Creates a grid layout manager with a single row and any number of
  * columns.
  */
  public GridLayout2() {
     this(1, 0, 0, 0);
  }

  /**
  * Creates a grid layout manager with the specified number of rows and
  * columns, with no horizontal or vertical gaps between components.
  *
  * @param rows
  * the rows, with the value zero meaning any number of rows.
  * @param cols
  * the columns, with the value zero meaning any number of
  * columns.
  */
  public GridLayout2(int rows, int cols) {
     this(rows, cols, 0, 0);
  }

  /**
  * Creates a grid layout manager with the specified number of rows and
  * columns, and with the specified horizontal and vertical gaps between
  * components.
  *
  * @param rows
  * the rows, with the value zero meaning any number of rows.
  * @param cols
  * the columns, with the value zero meaning any number of
  * columns.
  * @param hgap
  * the horizontal gap.
  * @param vgap
  * the vertical gap.
  */
  public GridLayout2(int rows, int cols, int hgap, int vgap) {
     super(rows, cols, hgap, vgap);
  }

  /**
  * Determines the preferred size of the container argument using this grid
  * layout.
  * <p>
  *
  * The preferred width is the sum of the largest preferred width in each
  * column, plus the horizontal gap multiplied by the number of columns
  * minus one, plus the left and right insets of the target container.
  * <p>
  *
  * The preferred height is the sum of the largest preferred height in each
  * row, plus the vertical gap multiplied by the number of rows minus one,
  * plus the top and bottom insets of the target container.
  *
  * @param target
  * the container in which to do the layout.
  * @return the preferred dimensions to lay out the subcomponents of the
  * specified container.
  * @see java.awt.GridLayout#minimumLayoutSize
  * @see java.awt.Container#getPreferredSize()
  */

  public Dimension preferredLayoutSize(Container target) {
     synchronized (target.getTreeLock()) {
        Insets insets = target.getInsets();
        int ncomponents = target.getComponentCount();
        int nrows = getRows();
        int ncols = getColumns();

        if (nrows > 0) {
           // When a row count is given, the column count is derived by ceiling division. For
           // example, 5 components in 2 rows give (5 + 2 - 1) / 2 = 3 columns.
           ncols = (ncomponents + nrows - 1) / nrows;
        } else {
           nrows = (ncomponents + ncols - 1) / ncols;
        }

        int h[] = new int[ncols];
        int v[] = new int[nrows];

        for (int i = 0; i < ncomponents; i++) {
           // Here c is the row of component i and r is its column. h is indexed by column and v by
           // row, filled in row-major order.
           int c = i / ncols;
           int r = i % ncols;
           Component comp = target.getComponent(i);
           Dimension d = comp.getPreferredSize();

           if (h[r] < d.width)
              h[r] = d.width;

           if (v[c] < d.height)
              v[c] = d.height;
        }

        int w = 0;
        for (int c = 0; c < ncols; c++)
           w += h[c];

        int hgt = 0;
        for (int r = 0; r < nrows; r++)
           hgt += v[r];

        // The gaps are counted only between cells. For example, 3 columns of widths 40, 60 and 50
        // with hgap 5 give 150 + 2 * 5 = 160, plus the left and right insets.
        return new Dimension(insets.left + insets.right + w + (ncols - 1) * getHgap(),
                             insets.top + insets.bottom + hgt + (nrows - 1) * getVgap());
     }
  }

  public Dimension minimumLayoutSize(Container target) {
     // This prints to standard error on every call.
     System.err.println("minimumLayoutSize");
     synchronized (target.getTreeLock()) {
        Insets insets = target.getInsets();
        int ncomponents = target.getComponentCount();
        int nrows = getRows();
        int ncols = getColumns();

        if (nrows > 0) {
           ncols = (ncomponents + nrows - 1) / nrows;
        } else {
           nrows = (ncomponents + ncols - 1) / ncols;
        }

        int h[] = new int[ncols];
        int v[] = new int[nrows];

        for (int i = 0; i < ncomponents; i++) {
           // This uses the same row and column mapping as preferredLayoutSize, but with the
           // minimum sizes.
           int c = i / ncols;
           int r = i % ncols;
           Component comp = target.getComponent(i);
           Dimension d = comp.getMinimumSize();

           if (h[r] < d.width)
              h[r] = d.width;

           if (v[c] < d.height)
              v[c] = d.height;
        }

        int w = 0;
        for (int c = 0; c < ncols; c++)
           w += h[c];

        int hgt = 0;
        for (int r = 0; r < nrows; r++)
           hgt += v[r];

        return new Dimension(insets.left + insets.right + w + (ncols - 1) * getHgap(),
                             insets.top + insets.bottom + hgt + (nrows - 1) * getVgap());
     }
  }


  /**
  * Lays out the specified container using this layout.
  * <p>
  *
  * The preferred size of each component is scaled by the ratio of the
  * container's size to the layout's preferred size; each column gets the
  * largest scaled width and each row the largest scaled height among its
  * components. A component is never made larger than its preferred size
  * and is positioned in its cell according to its alignment.
  *
  * @param target
  * the container in which to do the layout.
  * @see java.awt.Container
  * @see java.awt.Container#doLayout
  */
  public void layoutContainer(Container target) {
     synchronized (target.getTreeLock()) {
        Insets insets = target.getInsets();
        int ncomponents = target.getComponentCount();
        int nrows = getRows();
        int ncols = getColumns();

        // An empty container is left untouched, which also avoids the preferred-size ratio below.
        if (ncomponents == 0) {
           return;
        }
        if (nrows > 0) {
           ncols = (ncomponents + nrows - 1) / nrows;
        } else {
           nrows = (ncomponents + ncols - 1) / ncols;
        }
        int hgap = getHgap();
        int vgap = getVgap();

        Dimension pd = preferredLayoutSize(target);

        // The ratios scale preferred sizes to the actual container. A container 300 wide with a
        // preferred width of 200 gives wratio 1.5, so a 40-pixel component counts as 60.
        double wratio = 1.0*target.getWidth()/pd.width;

        double hratio = 1.0*target.getHeight()/pd.height;

        int h[] = new int[ncols];
        int v[] = new int[nrows];

        for (int i = 0; i < ncomponents; i++) {
           int c = i / ncols;
           int r = i % ncols;
           Component comp = target.getComponent(i);
           Dimension d = comp.getPreferredSize();
           // Casting truncates, so the scaled column widths may sum to slightly less than the
           // container.
           int sw = (int) (wratio * d.width);
           int sh = (int) (hratio * d.height);

           if (h[r] < sw)
              h[r] = sw;

           if (v[c] < sh)
              v[c] = sh;
        }

        int x = insets.left;
        for (int c = 0; c < ncols; c++) {
           int y = insets.top;
           for (int r = 0; r < nrows; r++) {
              int i = r * ncols + c;
              if (i < ncomponents) {
                 Component comp = target.getComponent(i);
                 Dimension d = comp.getPreferredSize();
                 // A component is never stretched beyond its preferred size. It is capped at its
                 // cell when the scale shrinks the cell.
                 int dw = (d.width < h[c] ? d.width : h[c]);
                 int dh = (d.height < v[r] ? d.height : v[r]);
                 // The leftover cell space is shared according to alignment. With alignment 0.5, a
                 // 40-wide component in a 60-wide cell is offset by 10.
                 comp.setBounds(x + (int)((h[c] - dw) * comp.getAlignmentX()),
                                y + (int)((v[r] - dh) * comp.getAlignmentY()),
                                dw, dh);
              }
              // Empty trailing cells still advance y, so a ragged last row keeps the rows aligned.
              y += v[r] + vgap;
           }

           x += h[c] + hgap;
        }
     }
  }
}
