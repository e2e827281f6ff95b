/*
 * Holds one row of an exam timetable: the subject name, the day and the schedule date, all kept as
 * plain strings with getters and setters.
 */
package com.ixravik.rosary.models;

public class ExamTableitem {


    /**
     * The arguments come in the order subject, day, date, which differs from the field order
     * below, where date precedes day; callers must pass day before date.
     */
    public ExamTableitem(String _subject, String _day, String _date){

        SubjectName=_subject;
        ExamDay=_day;
        ExamScheduleDate = _date;
    }
    private String SubjectName;
    private String ExamScheduleDate;
    private String ExamDay;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getExamScheduleDate() {
        return ExamScheduleDate;
    }

    public void setExamScheduleDate(String ExamScheduleDate) {
        this.ExamScheduleDate = ExamScheduleDate;
    }

    public String getExamDay() {
        return ExamDay;
    }

    public void setExamDay(String ExamDay) {
        this.ExamDay = ExamDay;
    }

}
