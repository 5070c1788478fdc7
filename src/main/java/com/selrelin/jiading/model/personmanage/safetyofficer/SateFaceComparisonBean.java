package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class SateFaceComparisonBean implements Serializable {
}
