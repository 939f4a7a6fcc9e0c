/*
 * Binds a list of Event objects to rows of the upcomingevents_adapter layout in a RecyclerView,
 * and opens EventInfo_Activity when a row is tapped. onCreateViewHolder inflates a row and caches
 * its views in ViewHolder. onBindViewHolder fills the text, highlights only the first row and sets
 * the click handler. That handler reads the user type from PrefsManager and passes the whole list
 * and the row position onward.
 */
package com.solratro.events;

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

import com.solratro.Activities.EventInfo_Activity;
import com.solratro.R;
import com.solratro.models.Event;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;
import com.solratro.UI.DebugLog;

import java.util.ArrayList;

class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Event> events;
    LayoutInflater inflater;

    private PrefsManager sessionManager;

    EventsAdapter(Context context, ArrayList<Event> events) {
        this.context = context;
        // The list is held by reference, not copied, and this same list is sent to
        // EventInfo_Activity on a tap.
        this.events = events;
        inflater = LayoutInflater.from(context);
        // Read only on a tap, to get the user type.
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
            // For "A-B" the loop gives A, a line break, then B, because each part except the last
            // gets a newline. String.split drops trailing empty parts, so "A-" gives just A, while
            // "-B" starts with an empty line.
            String [] dateParts = events.get(position).eventDate.split("-");
            StringBuilder dateLines = new StringBuilder();
            for (int i = 0; i < dateParts.length; i++) {
                if (i == dateParts.length - 1) {
                    dateLines.append(dateParts[i]);
                }

                else
                    dateLines.append(dateParts[i] + "\n");
            }
            holder.dateText.setText(dateLines.toString());
        } else {
            // A recycled row must not keep the date of the event it showed before.
            holder.dateText.setText("");
        }


        // Both branches set the title colour and the background, so a recycled row that once
        // showed position 0 loses the highlight.
        if (position == 0) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.appcolor));
            holder.dateLayout.setBackgroundResource(R.drawable.events_bg_appcolor);
        } else {
            holder.titleText.setTextColor(Color.parseColor("#333333"));
            holder.dateLayout.setBackgroundResource(R.drawable.events_bg_gray);
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Admin users get a connectivity check first and see a toast when offline. Any
                // other user type opens the details screen with no check. The comparison ignores
                // case.
                if (sessionManager.getUserType().equalsIgnoreCase("Admin")) {

                    if (NetworkUtils.isNetworkAvailable(context)){
                        DebugLog.logDebug("sree", "sree");
                        Intent intent = new Intent(context, EventInfo_Activity.class);
                        // The full list goes under the key eventinfo and the tapped index under
                        // pos.
                        intent.putParcelableArrayListExtra("eventinfo", events);
                        intent.putExtra("pos", position);
                        context.startActivity(intent);

                    }else {

                        ToastHelper.show(context, " No internet Available..", -1, 0, 0);
                    }
                } else {
                    Intent intent = new Intent(context, EventInfo_Activity.class);
                    intent.putParcelableArrayListExtra("eventinfo", events);
                    intent.putExtra("pos", position);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Views are found once per created row, so each later bind reuses these references.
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
