package com.selrelin.jiading.model.safepatrol;

import java.io.Serializable;

public class OneManOneTableBean implements Serializable {
}
