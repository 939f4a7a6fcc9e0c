/*
 * RecyclerView adapter that shows Event records as rows with name, date, location and a date
 * badge. The badge stacks the dash-separated parts of the event date on separate lines. The row at
 * position 0 is highlighted with the app colour and a coloured badge background, and every other
 * row gets dark grey text and a grey badge. Tapping a row opens DonationsEventInfo_Activity with
 * the whole event list under "eventinfo" and the row index under "pos". For a user type of "Admin"
 * (case-insensitive) this first needs a network connection, and shows a toast when there is none.
 * Other users skip the network check and also get "from" set to "donation".
 */
package com.solratro.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.models.Event;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;

class UpcomingEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Event> events;
    /**
     * Read only when a row is tapped, so the user type in effect at that moment decides the
     * branch.
     */
    private PrefsManager userSession;
    LayoutInflater inflater;

    UpcomingEventsAdapter(Context context, ArrayList<Event> events) {
        this.context = context;
        this.events = events;
        this.inflater = LayoutInflater.from(context);
        userSession = new PrefsManager(context);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder this adapter creates is an EventViewHolder.
        View view = inflater.inflate(R.layout.upcomingevents_adapter, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns nothing but EventViewHolder.
        final EventViewHolder viewHolder = (EventViewHolder) holder;
        viewHolder.title.setText(events.get(position).eventName);
        viewHolder.endDate.setText(events.get(position).eventDate);
        viewHolder.location.setText(events.get(position).eventLocation);
        viewHolder.endDate.setText(events.get(position).eventDate);
        if (events.get(position).eventDate != null) {
            // split drops trailing empty strings, so "a-b-c" gives three parts and "a-b-" gives
            // two, and a date with no dash stays one line.
            String[] dateParts = events.get(position).eventDate.split("-");
            StringBuilder stringBuilder = new StringBuilder();
            // Every part except the last is followed by a newline: for "a-b-c" the steps append
            // "a\n", "b\n" and then "c", giving three lines.
            for (int j = 0; j < dateParts.length; j++) {
                if (j == dateParts.length - 1) {
                    stringBuilder.append(dateParts[j]);
                } else {
                    stringBuilder.append(dateParts[j] + "\n");
                }
            }
            viewHolder.date.setText(stringBuilder.toString());
        } else {
            // A recycled row must not keep the date of the event it showed before.
            viewHolder.date.setText("");
        }
        // Both branches set the colour and the background, so a reused holder moving to or from
        // position 0 never keeps the other style.
        if (position == 0) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.appcolor));
            viewHolder.layoutDate.setBackgroundResource(R.drawable.events_bg_appcolor);
        } else {
            viewHolder.title.setTextColor(Color.parseColor("#333333"));
            viewHolder.layoutDate.setBackgroundResource(R.drawable.events_bg_gray);
        }
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUserType must return a non-null value here, or the tap throws a
                // NullPointerException.
                if (userSession.getUserType().equalsIgnoreCase("Admin")) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        DebugLog.logWarning("devlog", "devlog");
                        Intent intent = new Intent(context, DonationsEventInfo_Activity.class);
                        // The whole list is passed along with the index, rather than a single
                        // event; putParcelableArrayListExtra requires Event to be Parcelable.
                        intent.putParcelableArrayListExtra("eventinfo", events);
                        // The position captured when the row was bound; it is not refreshed if
                        // items move without rebinding.
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    } else {
                        ToastHelper.show(context, " No internet Available..", -1, 0, 0);
                    }
                } else {
                    Intent intent = new Intent(context, DonationsEventInfo_Activity.class);
                    intent.putParcelableArrayListExtra("eventinfo", events);
                    intent.putExtra("pos", position);
                    intent.putExtra("from", "donation");
                    context.startActivity(intent);
                }
            }
        });
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        LinearLayout layoutDate;
        RelativeLayout mainLayout;
        TextView endDate;
        TextView title;
        TextView location;

        /**
         * Looks up the child views once per inflated row; the badge goes into texview_event_date
         * and the full date string into textview_event_enddate.
         */
        public EventViewHolder(View view) {
            super(view);
            this.date = view.findViewById(R.id.texview_event_date);
            this.title = view.findViewById(R.id.textview_event_title);
            this.layoutDate = view.findViewById(R.id.layout_date);
            this.endDate = view.findViewById(R.id.textview_event_enddate);
            this.mainLayout = view.findViewById(R.id.rel_main_layout);
            this.location = view.findViewById(R.id.textview_event_location);
        }
    }
}
