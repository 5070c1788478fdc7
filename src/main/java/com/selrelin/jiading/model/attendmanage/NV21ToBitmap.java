package com.selrelin.jiading.model.attendmanage;

import java.io.Serializable;

public class NV21ToBitmap implements Serializable {
}
