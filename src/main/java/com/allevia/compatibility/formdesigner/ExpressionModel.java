/*
 * Swing table model that lists Expression objects, one per row, with columns for the source text,
 * the enabled flag and the last value. compute takes the debug context's script source. When that
 * source is a URL under /eventsheet, /form or /subroutine, it derives a script type and up to
 * three names from the path. Each expression whose shouldCompute accepts that script is evaluated,
 * and its Value cell is refreshed.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.pnuts.DsDebugContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

public class ExpressionModel extends AbstractTableModel {
    /**
     * Row index equals list index; each element is an Expression.
     */
    ArrayList data = new ArrayList();

    /**
     * The new row's index is the size before adding.
     */
    public void addExpression(Expression ep) {
	int cnt = data.size();
	data.add(ep);
	fireTableRowsInserted(cnt, cnt);
    }

    /**
     * indexOf uses equals, which Expression does not override, so the row is found by identity.
     */
    public void removeExpression(Expression ep) {
	int cnt = data.indexOf(ep);
	data.remove(cnt);
	fireTableRowsDeleted(cnt, cnt);
    }

    public Expression getRowExpression(int row) {
	Expression ep = null;
	if (row >= 0 && row < data.size()) {
	    ep = (Expression) data.get(row);
	}

	return ep;
    }

    // returns true if something must break after this
    protected boolean compute(DsDebugContext debugContext) {
	if (data.size() == 0) {
	    return false;
	}

	Object obj = debugContext.getScriptSource();
	boolean mustBreak = false;

	// Sources that are not URLs evaluate nothing and return false.
	if (obj != null && obj instanceof URL) {
	    String path = ((URL) obj).getFile();
	    short type = 0;
	    String p1 = null;
	    String p2 = null;
	    String p3 = null;

	    // Everything from the first ".pnut" onward is dropped.
	    int pos = path.indexOf(".pnut");
	    if (pos >= 0) {
		path = path.substring(0, pos);
	    }

	    if (path.startsWith("/eventsheet") || path.startsWith("/form") || path.startsWith("/subroutine")) {

		// For example, "/form/Main/btnOk/click.pnut" becomes tokens [form, Main, btnOk, click],
		// which gives type 13 with "Main", "btnOk", "click".
		StringTokenizer st = new StringTokenizer(path.substring(1), "/");
		String[] arr = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens();) {
		    arr[i++] = st.nextToken();
		}

		if (arr[0].equals("form")) {
		    type = 13;
		    // form/FormName/ComponentName/EventName
		    p1 = arr[1];
		    p2 = arr[2];
		    p3 = arr[3];

		} else if (arr[0].equals("eventsheet")) {
		    // Counted from the end: [eventsheet, S, a, C, D, x] gives "S", then "C" (third from
		    // last), then "D" (second from last); the last token is skipped.
		    type = 87;
		    p1 = arr[1];
		    p2 = arr[arr.length - 3];
		    p3 = arr[arr.length - 2];

		} else {
		    type = 16;
		    p1 = arr[1];
		}

		for (int i = 0; i < data.size(); i++) {
		    Expression ep = (Expression) data.get(i);

		    // Every expression is checked. A break request does not stop the loop, so later
		    // matching expressions are still evaluated.
		    if (ep.shouldCompute(type, p1, p2, p3)) {
			if (ep.evaluate(debugContext)) {
			    if (!mustBreak) {
				mustBreak = true;
			    }
			}
			// Column 2 is Value; it is refreshed for each evaluated row, even one whose evaluation
			// threw.
			fireTableCellUpdated(i, 2);
		    }
		}
	    }
	}

	return mustBreak;
    }

    public int getColumnCount() {
	return 3;
    }

    public int getRowCount() {
	return data.size();
    }

    /**
     * An out-of-range row or an unknown column yields null; column 1 autoboxes the enabled flag.
     */
    public Object getValueAt(int row, int col) {
	Object val = null;

	if (row >= 0 && row < data.size()) {
	    Expression ep = (Expression) data.get(row);

	    switch (col) {
	    case 0:
		val = ep.getExpression();
		break;

	    case 1:
		val = ep.isEnabled();
		break;

	    case 2:
		val = ep.getValue();
		break;
	    }
	}

	return val;
    }

    public String getColumnName(int column) {
	switch (column) {
	case 0:
	    return "Expression";
	case 1:
	    return "Enabled";
	case 2:
	    return "Value";
	default:
	    return null;
	}
    }

}
