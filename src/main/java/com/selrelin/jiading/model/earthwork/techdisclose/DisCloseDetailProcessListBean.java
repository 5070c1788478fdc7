package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DisCloseDetailProcessListBean implements Serializable {

}
