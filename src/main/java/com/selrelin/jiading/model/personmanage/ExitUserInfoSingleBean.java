package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class ExitUserInfoSingleBean implements Serializable {
}
