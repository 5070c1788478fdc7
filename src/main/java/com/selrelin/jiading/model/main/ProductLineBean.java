package com.selrelin.jiading.model.main;

public class ProductLineBean {
}
