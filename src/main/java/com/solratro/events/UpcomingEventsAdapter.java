/*
 * Binds a list of Event objects to rows of the upcomingevents_adapter layout, the same layout
 * EventsAdapter uses. onCreateViewHolder inflates a row and caches its views in ViewHolder, and
 * onBindViewHolder fills the title, location and date text. Rows get no click handler and no
 * first-row highlight, so every row keeps the layout's own colours.
 */
package com.solratro.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.models.Event;
import com.solratro.utils.PrefsManager;

import java.util.ArrayList;

class UpcomingEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Event> events;
    LayoutInflater inflater;

    private PrefsManager sessionManager;

    UpcomingEventsAdapter(Context context, ArrayList<Event> events) {
        this.context = context;
        // The list is held by reference, so later changes to the caller's list show only after the
        // adapter is notified.
        this.events = events;
        inflater = LayoutInflater.from(context);
        sessionManager = new PrefsManager(context);
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, and viewType is not consulted.
        View row = inflater.inflate(R.layout.upcomingevents_adapter, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.titleText.setText(events.get(position).eventName);
        holder.endDateText.setText(events.get(position).eventDate);
        holder.locationText.setText(events.get(position).eventLocation);

        holder.endDateText.setText(events.get(position).eventDate);

        // show each part of the date range on its own line
        if(events.get(position).eventDate != null){
            // Splitting on "-" turns "A-B" into A, a line break, then B. String.split drops
            // trailing empty parts, so "A-" shows only A.
            String [] dateParts = events.get(position).eventDate.split("-");
            StringBuilder dateLines = new StringBuilder();
            for (int i = 0; i < dateParts.length; i++) {
                if (i == dateParts.length - 1){
                    dateLines.append(dateParts[i]);
                }

                else {
                    dateLines.append(dateParts[i] + "\n");
                }
            }
            holder.dateText.setText(dateLines.toString());
        } else {
            // A recycled row must not keep the date of the event it showed before.
            holder.dateText.setText("");
        }

    }

    /**
     * Finds each view once per created row, so onBindViewHolder reuses the references instead of
     * searching the row again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, titleText, locationText, endDateText;

        RelativeLayout mainLayout;
        LinearLayout dateLayout;

        public ViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.texview_event_date);
            titleText = view.findViewById(R.id.textview_event_title);
            dateLayout = view.findViewById(R.id.layout_date);
            endDateText = view.findViewById(R.id.textview_event_enddate);
            mainLayout = view.findViewById(R.id.rel_main_layout);
            locationText = view.findViewById(R.id.textview_event_location);
        }
    }

}
