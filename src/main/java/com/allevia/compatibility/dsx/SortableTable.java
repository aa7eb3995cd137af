/*
 * A Swing table that sorts its rows when a header is clicked. The header listener records the sort
 * column and direction in two fields of the table, and the inner model reads those fields to add
 * an arrow marker to that column's title and to order the row array. Clicking a new column selects
 * it and keeps the current direction; clicking the same column again flips the direction. Sorting
 * reorders the array passed to the constructor in place, because the model keeps that reference.
 */
package com.allevia.compatibility.dsx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class SortableTable extends JTable {

    /**
     * Model index of the sorted column. -1 means no sort has happened yet and no header shows a
     * marker.
     */
    int sortCol = -1;
    boolean sortAsc = true;

    SortableTable(Object[][] data, Object[] columnNames) {
        super();
        setModel(new TableModelAdapter(data, columnNames));
        setRowHeight(22);

        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                headerClicked(me);
            }
        });
    }

    private void headerClicked(MouseEvent me) {
        TableColumnModel columnModel = getColumnModel();
        // Converts the click's x position to a view column and then to its model column, so
        // sorting follows the data even after columns are dragged into another order.
        int index = columnModel.getColumnIndexAtX(me.getX());
        TableColumn column = columnModel.getColumn(index);
        int modelIndex = column.getModelIndex();

        if (modelIndex < 0) {
            return;
        }
        // Example: clicking column 2 sorts it ascending and clicking it again sorts it descending.
        // Clicking column 0 next sorts column 0 descending, because sortAsc is not reset.
        if (sortCol != modelIndex) {
            sortCol = modelIndex;
        } else {
            sortAsc = !sortAsc;
        }

        if (sortCol == -1) {
            return;
        }

        // Refresh header labels so the sort marker follows the sorted column
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tc = columnModel.getColumn(i);
            Object header = tc.getHeaderValue();
            String hString = getModel().getColumnName(tc.getModelIndex());
            if (header != null && !header.equals(hString)) {
                tc.setHeaderValue(hString);
            }
        }

        ((TableModelAdapter) getModel()).sort(sortCol, sortAsc);
    }

    class TableModelAdapter extends AbstractTableModel {

        Object[][] rowData;
        Object[] columnNames;

        TableModelAdapter(Object[][] rowData, Object[] columnNames) {
            this.rowData = rowData;
            this.columnNames = columnNames;
        }

        private void sort(final int col, final boolean asc) {
            Arrays.sort(rowData, new Comparator() {
                private String toString(Object o) {
                    if (o instanceof Object[]) {
                        if (((Object[]) o).length > col) {
                            o = ((Object[]) o)[col];
                        }
                    }
                    return o != null ? String.valueOf(o) : "";
                }

                @Override
                public int compare(Object a, Object b) {
                    // Cells are compared as strings ignoring case, with null treated as the empty
                    // string, so numbers sort as text and 10 comes before 9.
                    int result = String.CASE_INSENSITIVE_ORDER.compare(toString(a), toString(b));
                    return asc ? result : -result;
                }
            });
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int col) {
            String name = columnNames[col].toString();
            if (col == sortCol) {
                name = "<html>" + name
                        + " <font color=\"red\">" + (sortAsc ? "&#x25BC;" : "&#x25B2;") + "</font></html>";
            }
            return name;
        }

        @Override
        public int getRowCount() {
            return rowData.length;
        }

        @Override
        public Object getValueAt(int row, int col) {
            return rowData[row][col];
        }
    }

}
