package com.selrelin.jiading.utils.date;

public class ChartColors {
}
