package com.selrelin.jiading.model.attendmanage;

import java.io.Serializable;

public class CheckInType implements Serializable {
}
