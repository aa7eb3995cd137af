/*
 * Table model that shows another TableModel's rows in sorted order without moving them. It keeps
 * an array of Row wrappers that hold original row numbers and reorders only that array. Every cell
 * read, write or editability check maps the displayed row through rows[row].index to the wrapped
 * model.
 */
package com.allevia.compatibility.buildtime;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortFilterModel extends AbstractTableModel {
    private TableModel model;
    private int sortColumn;
    private Row[] rows;
 
    boolean sortAsc = true;

    public SortFilterModel(TableModel model) {
        this.model = model;
        rows = new Row[this.model.getRowCount()];
        // -1 means unsorted, so rows start in model order and no header is marked.
        this.sortColumn = -1;
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Row();
            rows[i].index = i;
        }
    }

    /**
     * Sorting the same column twice flips direction, and a new column starts ascending. For
     * example, sort(2) then sort(2) gives column 2 descending, and a following sort(0) gives
     * column 0 ascending.
     */
    public void sort(int sortColumn) {
        if (this.sortColumn == sortColumn)
            sortAsc = !sortAsc;
        else {
            sortAsc = true;
            this.sortColumn = sortColumn;
        }
        // Row.compareTo reads sortColumn and sortAsc, so both must be set before this sort.
        Arrays.sort(rows);
        fireTableDataChanged();
    }

    // TableModel interface methods ...

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        String name = model.getColumnName(column);
        // Marks the sorted column's header with a character chosen by direction.
        if (column == sortColumn) 
            name += " " + (sortAsc ? '\u00BB' : '\u00AB');
        return name;
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row].index, column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows[row].index, column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row].index, column);
    }

    private class Row implements Comparable    {
        public int index; // original model row number

        public int compareTo(Object object) {
            int result = _compareTo(object);
            // Descending order negates the comparison, so nulls then sort last.
            return sortAsc ? result : -result;
        }

        private int _compareTo(Object object) {
            Row row = (Row) object;
            // Values are read from the wrapped model by original index, so a sort follows the
            // current data. Values that are not Comparable fall back to comparing toString().
            Object a = model.getValueAt(index, sortColumn);
            Object b = model.getValueAt(row.index, sortColumn);
            // nulls sort before any value
            if (a == null && b == null) 
                return 0;
            else if (a == null) // && b != null
                return -1;
            else if (b == null) // && a != null
                return 1;
            else if (a instanceof Comparable) 
                return ((Comparable) a).compareTo(b);
            else 
                return a.toString().compareTo(b.toString());
        }
    }

}
