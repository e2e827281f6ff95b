package com.ixravik.rosary.api;

/**
 * This Api class contains the urls of the server services and the notification keys
 */

public class AppConfig {

    public static final String OTP_DELIMITER = ":";
    /**
     * These keys name fields read from a notification payload and must match the field names the
     * sender uses.
     */
    public static final String NOTIFICATION_MESSAGE = "message";
    public static final String NOTIFICATION_IMAGE_URL = "image_url";
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_LINK = "link";
    public static final String NOTIFICATION_UTM="utm";
    public static final String SMS_ORIGIN = "Prausm";
    /**
     * Every endpoint below is this base followed by a service path, so changing it moves all of
     * them together. It must keep its trailing slash, since concat adds no separator.
     * The system property rosary.api.url, when set, takes the place of the school's server.
     */
    private static final String API_URL = System.getProperty("rosary.api.url", "https://api.service.example/client/");

    public static final String VALIDATE_USER = API_URL.concat("ValidateUser.asmx/GetUserDetail");
    public static final String STUDENT_NOTICE = API_URL.concat("NoticeDetails.asmx/GetNotice");
    public static final String STUDENT_TIMETABLE = API_URL.concat("GetTimeTable.asmx/TimetableView");
    public static final String GET_PROFILE_DETAILS = API_URL.concat("GetProfileDetail.asmx/GetProfileData");
    public static final String FEES_PAID_DETAILS = API_URL.concat("FeesDetails.asmx/GetFees");
    public static final String FEES_SCHEDULE_DETAILS = API_URL.concat("FeesDetails.asmx/GetFeeSchedule");
    public static final String GET_STUDENT_ATENDENCE = API_URL.concat("StudentAttendence.asmx/GetAttendanceRecord");
    public static final String GET_EXAMSCHEDULE = API_URL.concat("ExamSchedule.asmx/ExamTimeTale");
    public static final String GET_EXAMTABLEDETAIL = API_URL.concat("ExamSchedule.asmx/ExamTableDetail");
    public static final String GET_HOMEWORKINFO = API_URL.concat("HomeWorkInfo.asmx/Homeworks");
    public static final String GET_PROGRESSREPORT = API_URL.concat("ProgressReport.asmx/GetReport");
}
