package com.selrelin.jiading.model.device;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class ResponseStatus implements Serializable {

}
