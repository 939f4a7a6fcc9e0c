/*
 * Holds the server endpoint URLs, each formed by appending a fixed path to baseUrl. All fields are
 * public, static and mutable, and each derived URL is computed once when the class initializes.
 */
package com.solratro.network;

public class ApiUrls {
    /**
     * The system property bspd.baseUrl, when set, points the app at another server.
     */
    public static String baseUrl = System.getProperty("bspd.baseUrl", "https://server.example/api/v1/");

    /**
     * Each URL is built from baseUrl at class initialization, so assigning a new baseUrl
     * afterwards leaves these strings unchanged.
     */
    public static String registerUrl = baseUrl + "register";
    public static String commonDataUrl = baseUrl + "commonData";
    public static String loginUrl = baseUrl + "login";
    public static String eventsUrl = baseUrl + "events";


    public static String eventRegistrationUrl = baseUrl + "event_registration";
    /**
     * Because this URL ends in a slash, a suffix that a caller appends becomes a further path
     * segment.
     */
    public static String memberSuggestionUrl = baseUrl + "memberSugg/";
    public static String eventRegNewMemberUrl = baseUrl + "eveRegNewMem";
    public static String donationUrl = baseUrl + "donation";

    public static String memberSearchUrl = baseUrl + "memberSearch/";
    public static String donationForAdminUrl = baseUrl + "getDonationForAdmin/";
    public static String donationByEventIdUrl = baseUrl + "getDonationByEventId/";
    public static String donationByMemberIdUrl = baseUrl + "getDonationByMemberId/";
    public static String memberByIdUrl = baseUrl + "memberById/";
    public static String memberEditUrl = baseUrl + "memberEdit/";
    public static String getDonationUrl = baseUrl + "getDonation";
    public static String eventDeregistrationUrl = baseUrl + "event_deregistration";





}
