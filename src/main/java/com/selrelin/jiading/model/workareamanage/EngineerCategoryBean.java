package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class EngineerCategoryBean implements Serializable {
}
