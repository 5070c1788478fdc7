package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class ViewInspectionNoticeUsers implements Serializable {
}
