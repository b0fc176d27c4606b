/*
 * ListView that fills itself from Countries.countries in its constructor and listens to its own
 * item clicks, turning a tapped position back into the adapter's Country and passing it on. Rows
 * are built in code and recycled through convertView while scrolling.
 */
package co.belrabex.onboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.util.DimensionUtils;

/**
 * The country list of the END drawer: one row per entry of Countries.countries, with its flag and
 * name. A tapped row is reported to the ItemClickListener.
 */
public class CountryListView extends ListView implements AdapterView.OnItemClickListener {

    public interface ItemClickListener {
        void onCountrySelected(Countries.Country country);
    }

    /**
     * Null until setItemClickListener is called; taps before then are ignored.
     */
    ItemClickListener itemClickListener;

    public CountryListView(Context context) {
        // Delegating means views made in code and views inflated from XML are set up the same way.
        this(context, null);
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new CountryAdapter(context));
        setOnItemClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // The cast holds because the adapter holds only Country items.
            itemClickListener.onCountrySelected((Countries.Country) getItemAtPosition(position));
        }
    }

    /**
     * Rows are built in code: a flag image followed by the country name.
     */
    static class CountryAdapter extends ArrayAdapter<Countries.Country> {

        CountryAdapter(Context context) {
            // Resource 0 is accepted because getView is overridden and never inflates a layout.
            super(context, 0, Countries.countries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only rows built below come back as convertView, so child 0 is always the flag and
            // child 1 the name.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context context = parent.getContext();
                // 16 dp on the sides and half of it above and below: at density 2 that is 32 px
                // and 16 px, with a 64 px square flag.
                int pad = DimensionUtils.toPx(context, 16);
                int flagSize = DimensionUtils.toPx(context, 32);
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(flagSize, flagSize));
                TextView name = new TextView(context);
                name.setPadding(pad, 0, 0, 0);
                name.setTextSize(16);
                row.addView(name);
            }
            Countries.Country country = getItem(position);
            ((ImageView) row.getChildAt(0)).setImageResource(country.getResourceCode());
            ((TextView) row.getChildAt(1)).setText(country.getCountryName());
            return row;
        }
    }
}
