package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class SafeContentModelList implements Serializable {

    public static class ContentModel implements Serializable {
    }
}
