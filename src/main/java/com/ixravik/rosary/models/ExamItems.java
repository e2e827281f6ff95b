package com.ixravik.rosary.models;

/**
 * Pairs an exam schedule header ID with an exam name; the constructor takes the ID first, then the
 * name.
 */
public class ExamItems {


    public ExamItems(String _bodid, String _desig){

        BODDetailId=_bodid;
        Designation=_desig;
    }
    private String BODDetailId;
    private String Designation;

    public String getExamScheduleHdrID() {
        return BODDetailId;
    }

    public void setExamScheduleHdrID(String BODDetailId) {
        this.BODDetailId = BODDetailId;
    }

    public String getExamName() {
        return Designation;
    }

    public void setExamName(String Designation) {
        this.Designation = Designation;
    }

}
