package com.selrelin.jiading.model.teammanage;

import java.io.Serializable;

public class Team implements Serializable {

    public static class Staff implements Serializable {
    }
}
