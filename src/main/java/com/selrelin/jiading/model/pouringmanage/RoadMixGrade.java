package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class RoadMixGrade implements Serializable {
    private String grade;

    public String getGrade() {
        return grade;
    }

    public RoadMixGrade(String grade) {
        this.grade = grade;
    }
}
