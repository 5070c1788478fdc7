package com.selrelin.jiading.model.map;

public class CarExtendInfo {
}
