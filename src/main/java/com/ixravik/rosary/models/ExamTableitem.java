package com.ixravik.rosary.models;

public class ExamTableitem {


    /**
     * Arguments are subject name, exam day, then schedule date. Day comes before date here, unlike
     * the field order below.
     */
    public ExamTableitem(String _bodid, String _desig, String _exams){

        SubjectName=_bodid;
        ExamDay=_desig;
        ExamScheduleDate = _exams;
    }
    private String SubjectName;
    private String ExamScheduleDate;
    private String ExamDay;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String Designation) {
        this.SubjectName = Designation;
    }

    public String getExamScheduleDate() {
        return ExamScheduleDate;
    }

    public void setExamScheduleDate(String BODDetailId) {
        this.ExamScheduleDate = BODDetailId;
    }

    public String getExamDay() {
        return ExamDay;
    }

    public void setExamDay(String Designation) {
        this.ExamDay = Designation;
    }

}
