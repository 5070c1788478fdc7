/*
 * Accepts a string only when all of it is eleven digits starting with 1; null input throws.
 */
package com.selrelin.jiading.utils.date;

import java.util.regex.Pattern;

public class PhoneValidator {

    /** 验证是否是手机号码
     *
     *
     * */
    public static boolean isPhoneNumber(String targetStr) {

        String pattern = "1\\d{10}";
        return Pattern.matches(pattern, targetStr);
    }
}
