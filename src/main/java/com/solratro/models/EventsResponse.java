/*
 * Holds both event arrays of one reply. It has no error field, so the fragments check error in the
 * raw JSON first.
 */
package com.solratro.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventsResponse {

    @SerializedName("completed_events")
    public ArrayList<Event> completedEvents;

    @SerializedName("notcompleted_events")
    public ArrayList<Event> notCompletedEvents;
}
