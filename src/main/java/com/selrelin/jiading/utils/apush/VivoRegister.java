package com.selrelin.jiading.utils.apush;

public class VivoRegister {
}
