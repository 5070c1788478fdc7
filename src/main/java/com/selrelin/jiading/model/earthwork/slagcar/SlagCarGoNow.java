package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class SlagCarGoNow implements Serializable {

}
