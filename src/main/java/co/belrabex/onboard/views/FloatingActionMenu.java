/*
 * Vertical LinearLayout holding a hidden container of document rows above a round "+" button.
 * setCountryDocuments rebuilds the rows, each tagged with its DocumentType and wired to this
 * view's onClick; open and close only toggle the container's visibility. Row taps and taps on the
 * menu itself go through separate listeners.
 */
package co.belrabex.onboard.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.belrabex.onboard.R;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.util.DimensionUtils;

/**
 * Floating capture button. Taps on the round button reach this view's own click listener (set by
 * LandingActivity's binding); open() then shows one row per document type of the country, each
 * with its title and icon, and a tapped row is reported to the DocumentTypeListener.
 */
public class FloatingActionMenu extends LinearLayout implements View.OnClickListener {

    public interface DocumentTypeListener {
        void onDocumentTypeSelected(DocumentType documentType);
    }

    /**
     * Its child count doubles as the "has documents" test in open.
     */
    final LinearLayout itemsView;
    /**
     * A TextView with an oval background serves as the button.
     */
    final TextView button;
    /**
     * Null until setClickListener is called; row taps are ignored until then.
     */
    DocumentTypeListener listener;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(VERTICAL);
        itemsView.setGravity(Gravity.END);
        // Starts hidden, so only the button shows until open succeeds.
        itemsView.setVisibility(GONE);
        // wrap_content: a match_parent child would not widen this wrap_content menu past the button
        addView(itemsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The fill comes from the app's colorAccent resource.
        circle.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        button = new TextView(context);
        button.setBackground(circle);
        button.setGravity(Gravity.CENTER);
        button.setText("+");
        button.setTextColor(Color.WHITE);
        button.setTextSize(28);
        // 56 dp square: at density 3 that is 168 px.
        int size = DimensionUtils.toPx(context, 56);
        addView(button, new LayoutParams(size, size));
    }

    public void setClickListener(DocumentTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows. A null array (unknown country code) leaves the menu empty.
     */
    public void setCountryDocuments(DocumentType[] documents) {
        // Old rows go first, so repeated calls never duplicate rows; visibility is left alone, so
        // an open menu stays open with the new rows.
        itemsView.removeAllViews();
        if (documents == null) {
            return;
        }
        Context context = getContext();
        int pad = DimensionUtils.toPx(context, 8);
        int iconSize = DimensionUtils.toPx(context, 40);
        for (DocumentType documentType : documents) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            // No left padding and pad on the right, so rows line up at the end side with the
            // button.
            row.setPadding(0, pad, pad, pad);
            // The tag carries the document so the shared onClick can recover it from the row.
            row.setTag(documentType);
            row.setOnClickListener(this);
            TextView title = new TextView(context);
            title.setText(documentType.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(title);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            // The margin keeps pad between the title and the icon.
            iconParams.leftMargin = pad;
            ImageView icon = new ImageView(context);
            icon.setImageResource(documentType.getResourceID());
            row.addView(icon, iconParams);
            itemsView.addView(row);
        }
    }

    /**
     * Shows the rows. Refuses and returns false when there are no document types to offer.
     */
    public boolean open() {
        // Example: a null or empty array left no rows, so nothing is shown and false is returned.
        if (itemsView.getChildCount() == 0) {
            return false;
        }
        itemsView.setVisibility(VISIBLE);
        return true;
    }

    public void close() {
        itemsView.setVisibility(GONE);
    }

    /**
     * A tapped row: its tag is the document type.
     */
    @Override
    public void onClick(View row) {
        if (listener != null) {
            // Only rows built in setCountryDocuments get this listener, so the tag is always a
            // DocumentType.
            listener.onDocumentTypeSelected((DocumentType) row.getTag());
        }
    }
}
