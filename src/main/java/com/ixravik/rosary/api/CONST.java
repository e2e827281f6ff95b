package com.ixravik.rosary.api;

/**
 * Constants used across the project
 */
public class CONST {

    public static final String appName = "Sample Institute";
    public static final String CLUBID = "22963";
    public static final String topicClubMember = "ClubMember";
    public static final String topicOtherClubMember = "OtherClubMember";
    public static final String topicAll = "All";

    // Notification types
    public static final String REGISTRATION_COMPLETE = "loginComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOPIC_GLOBAL = "global";
    //Notification ID and constant name should be unique
    public static final int NOTIFICATION_ID = 100;
    /**
     * The two IDs must differ, because posting a notification with an ID already in use replaces
     * the one shown.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    //---------------------------------------------------------------------
    /**
     * Shared pref keys to save data locally
     * */
    public static final String SHARED_PREF_USER = "spUserDetails";
    /**
     * These strings name stored preference files. Renaming one makes data saved under the old name
     * unreadable.
     */
    public static final String SHARED_PREF_EVENT_CALNEDER = "spCalenderEvent";
    public static final String SHARED_PREF_MONTH = "spMonthno";
    //----------------------------------------------------------------------

}
