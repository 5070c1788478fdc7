package com.selrelin.jiading.model.pouringmanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class RoadMixGrade implements Serializable {
    @FieldLabel
    private String grade;

    public String getGrade() {
        return grade;
    }

    public RoadMixGrade(String grade) {
        this.grade = grade;
    }
}
