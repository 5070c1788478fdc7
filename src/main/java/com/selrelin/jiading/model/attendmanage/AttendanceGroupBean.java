package com.selrelin.jiading.model.attendmanage;

import java.io.Serializable;

public class AttendanceGroupBean implements Serializable {
}
