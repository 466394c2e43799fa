/*
 * Supplies the rows of a country list from a list of NamedDevice entries. Each entry's section is
 * the first character of its label, or '#' when the label is null or empty. getView shows the
 * section letter only on the first row of that section and hides it on the others, then fills in
 * the name and the number. getPositionForSection is also public, so an index bar can jump to the
 * first row of a letter. updateListView swaps the whole list and redraws.
 */
package com.braralor.meshlamp.views.countryView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.NamedDevice;

/**
 * Rows of the country list: the section letter on a section's first row, the name and the
 * dialling code.
 */
public class CountrySortAdapter extends BaseAdapter {
    private final Context context;
    private List<NamedDevice> list;

    public CountrySortAdapter(Context context, List<NamedDevice> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<NamedDevice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getSectionForPosition(int position) {
        String label = list.get(position).label;
        // The section is returned as the character's code, e.g. a label "Brazil" gives 'B' (66),
        // so callers compare it with letters as ints.
        return label == null || label.isEmpty() ? '#' : label.charAt(0);
    }

    /** The first row of the section letter, -1 if no entry has it. */
    public int getPositionForSection(int section) {
        // A linear scan, so the first match in list order wins. The list is assumed to be sorted
        // by label, or a letter's header could show on a later row.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coogame_country_item, parent, false);
        }
        NamedDevice country = list.get(position);
        TextView catalog = convertView.findViewById(R.id.country_catalog);
        int section = getSectionForPosition(position);
        // With labels "A", "A", "B", row 0 and row 2 are the first of their sections and show "A"
        // and "B", and row 1 hides the header.
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(String.valueOf((char) section));
        } else {
            // Hiding rather than leaving it unchanged matters because a recycled row may still
            // show a header from its previous position.
            catalog.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.country_name)).setText(country.name);
        ((TextView) convertView.findViewById(R.id.country_number)).setText(country.number);
        return convertView;
    }
}
