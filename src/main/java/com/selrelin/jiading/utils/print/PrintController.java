package com.selrelin.jiading.utils.print;

public class PrintController {
}
