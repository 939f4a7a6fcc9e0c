/*
 * Holds the five string fields of an event. Gson fills them from JSON by their annotated keys, and
 * the Parcelable methods copy them through a Parcel so lists can cross screens. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.solratro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One event. Lists of it travel between screens in the Intent extra "eventinfo".
 */
public class Event implements Parcelable {

    /**
     * Gson matches the JSON key, not the field name, so renaming a field is harmless but changing
     * an annotation breaks parsing.
     */
    @SerializedName("EVENT_ID")
    public String eventId;

    @SerializedName("Event_Name")
    public String eventName;

    @SerializedName("Event_Date")
    public String eventDate;

    @SerializedName("Event_Location")
    public String eventLocation;

    @SerializedName("Event_Notes")
    public String eventNotes;

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side moves every value
     * into the wrong field.
     */
    protected Event(Parcel in) {
        eventId = in.readString();
        eventName = in.readString();
        eventDate = in.readString();
        eventLocation = in.readString();
        eventNotes = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(eventName);
        dest.writeString(eventDate);
        dest.writeString(eventLocation);
        dest.writeString(eventNotes);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
