/*
 * Binds DonationItem records to rows with a title, an optional date, the contribution type and an
 * amount prefixed with "Rs.". The title is the description when it has text, and the record's name
 * otherwise. The date view is hidden when the date is null or empty. Rows are inflated only when
 * no recycled view is offered, and their child views are cached in a holder kept as the row tag.
 */
package com.solratro.Activities;

import android.content.Context;
import android.text.TextUtils;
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

class ReportsAdapter extends BaseAdapter {
    Context context;
    ArrayList<DonationItem> items;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    ReportsViewHolder holder;

    public ReportsAdapter(Context context, ArrayList<DonationItem> items) {
        this.items = items;
        this.context = context;
        holder = new ReportsViewHolder();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the record at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reports_adapter_layout, parent, false);
            holder = new ReportsViewHolder();
            // The amount is shown in texview_event_date, and the item date in
            // textview_event_enddate.
            holder.amount = convertView.findViewById(R.id.texview_event_date);
            holder.title = convertView.findViewById(R.id.textview_event_title);
            holder.layoutDate = convertView.findViewById(R.id.layout_date);
            holder.date = convertView.findViewById(R.id.textview_event_enddate);
            holder.mainLayout = convertView.findViewById(R.id.rel_main_layout);
            holder.contributionType = convertView.findViewById(R.id.textview_event_location);
            convertView.setTag(holder);
        } else {
            holder = (ReportsViewHolder) convertView.getTag();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a description of "" with name "X"
        // gives the title "X".
        if (items.get(position).description != null && !TextUtils.isEmpty(items.get(position).description)) {
            holder.title.setText(items.get(position).description);
        } else {
            holder.title.setText(items.get(position).name);
        }
        if (items.get(position).date != null && !TextUtils.isEmpty(items.get(position).date)) {
            // Visibility is set again here because a reused row may have been hidden by an earlier
            // item that had no date.
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(items.get(position).date);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        holder.contributionType.setText(items.get(position).contributionType);
        // Concatenation, so an amount of 250 reads "Rs.250".
        holder.amount.setText("Rs." + items.get(position).amount);
        return convertView;
    }

    class ReportsViewHolder {
        TextView amount;
        LinearLayout layoutDate;
        RelativeLayout mainLayout;
        TextView date;
        TextView title;
        TextView contributionType;
    }
}
