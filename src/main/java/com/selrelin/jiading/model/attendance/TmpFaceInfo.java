package com.selrelin.jiading.model.attendance;

import java.io.Serializable;

public class TmpFaceInfo implements Serializable {
}
