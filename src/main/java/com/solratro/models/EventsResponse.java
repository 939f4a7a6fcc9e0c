package com.solratro.models;

import com.b.a.a.b;

import java.util.ArrayList;

/**
 * Holds two event lists, and each events fragment reads only one of them.
 */
public class EventsResponse {

    @b(a = "completed_events")
    public ArrayList<Event> completedEvents;

    @b(a = "notcompleted_events")
    public ArrayList<Event> notCompletedEvents;
}
