package com.selrelin.jiading.model.management;

import java.io.Serializable;

public class SignUser implements Serializable {
}
