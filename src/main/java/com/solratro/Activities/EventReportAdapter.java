/*
 * Binds a list of DonationItem records to list rows, one row layout per item, showing each
 * record's date, description, contribution type and an amount prefixed with "Rs.". getView
 * inflates a row only when the list supplies no recycled view, and keeps the looked-up child views
 * in a holder stored as the row's tag so later binds skip the view lookups. The adapter keeps the
 * list it was given rather than a copy, and getCount reads its size on every call.
 */
package com.solratro.Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.models.DonationItem;

import java.util.ArrayList;

class EventReportAdapter extends BaseAdapter {
    Context context;
    ArrayList<DonationItem> items;
    /**
     * Overwritten on every getView call, so it only ever refers to the holder of the row bound
     * most recently; the instance made in the constructor is never read.
     */
    EventReportViewHolder holder;

    public EventReportAdapter(Context context, ArrayList<DonationItem> items) {
        this.items = items;
        this.context = context;
        holder = new EventReportViewHolder();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the DonationItem stored there.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is attached with setTag; a reused row already carries its holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reports_adapter_layout, parent, false);
            holder = new EventReportViewHolder();
            // The amount goes into the view with id texview_event_date, the date into
            // textview_event_enddate and the contribution type into textview_event_location.
            holder.amount = convertView.findViewById(R.id.texview_event_date);
            holder.title = convertView.findViewById(R.id.textview_event_title);
            holder.layoutDate = convertView.findViewById(R.id.layout_date);
            holder.date = convertView.findViewById(R.id.textview_event_enddate);
            holder.mainLayout = convertView.findViewById(R.id.rel_main_layout);
            holder.contributionType = convertView.findViewById(R.id.textview_event_location);
            convertView.setTag(holder);
        } else {
            holder = (EventReportViewHolder) convertView.getTag();
        }

        holder.date.setText(items.get(position).date);
        holder.title.setText(items.get(position).description);
        holder.contributionType.setText(items.get(position).contributionType);
        // Plain string concatenation, so an amount of 500 is shown as "Rs.500".
        holder.amount.setText("Rs." + items.get(position).amount);
        return convertView;
    }

    class EventReportViewHolder {
        TextView amount;
        LinearLayout layoutDate;
        RelativeLayout mainLayout;
        TextView date;
        TextView title;
        TextView contributionType;
    }
}
