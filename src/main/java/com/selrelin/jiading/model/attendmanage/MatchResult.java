package com.selrelin.jiading.model.attendmanage;

import java.io.Serializable;

public class MatchResult implements Serializable {
}
