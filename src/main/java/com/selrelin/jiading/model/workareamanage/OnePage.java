package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class OnePage implements Serializable {
}
