package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class InspectFaceComparisonBean implements Serializable {
}
