package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class ChooseSpecailBean implements Serializable {
}
