/*
 * Holds one exam's schedule header id and display name as strings, both set by the constructor and
 * changeable through setters.
 */
package com.ixravik.rosary.models;

public class ExamItems {


    /**
     * Takes the header id first, then the exam name.
     */
    public ExamItems(String _hdrid, String _name){

        ExamScheduleHdrID=_hdrid;
        ExamName=_name;
    }
    private String ExamScheduleHdrID;
    private String ExamName;

    public String getExamScheduleHdrID() {
        return ExamScheduleHdrID;
    }

    public void setExamScheduleHdrID(String ExamScheduleHdrID) {
        this.ExamScheduleHdrID = ExamScheduleHdrID;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String ExamName) {
        this.ExamName = ExamName;
    }

}
