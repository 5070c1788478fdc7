package com.selrelin.jiading.model.personmanage.classeducate;

import java.io.Serializable;

public class ClassEducationBean implements Serializable {
}
