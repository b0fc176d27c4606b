/*
 * Holds the root, label and value views of one table row, looked up once so callers can fill the
 * row without searching it again.
 */
package co.belrabex.onboard.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belrabex.onboard.R;

/**
 * Holds the views of one inflated R.layout.view_table row: a label and a value.
 */
public class TableRowHolder {
    public final View rootView;
    public final TextView labelView;
    public final TextView valueView;

    public TableRowHolder(LinearLayout row) {
        rootView = row;
        // findViewById returns null when the row has no view with this id.
        labelView = row.findViewById(R.id.label);
        valueView = row.findViewById(R.id.value);
    }
}
