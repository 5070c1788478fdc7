package com.selrelin.jiading.model.monitor;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class TaskReport implements Serializable {

}
