package com.selrelin.jiading.utils.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Number and text formatting shared by the screens: amounts, decimals, stake numbers (K12+345.6),
 * distances, and a few string checks. Values may come as numbers or numeric text.
 */
public class NumberUtils {

    private static final Random random = new Random();

    private static double toDouble(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Rounds to at most the given decimals and drops trailing zeros: 1.50 -> "1.5". */
    public static String format(Object value, int decimals) {
        BigDecimal bd = BigDecimal.valueOf(toDouble(value)).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        if (bd.compareTo(BigDecimal.ZERO) == 0) return "0";
        return bd.toPlainString();
    }

    public static String format(Object value) {
        return format(value, 2);
    }

    /** Exactly the given decimals: 1.5 -> "1.50". */
    public static String formatDecimal(Object value, int decimals) {
        return String.format(Locale.CHINA, "%." + decimals + "f", toDouble(value));
    }

    public static String formatDecimal(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatDecimalPlaces(Object value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static String formatFixed(Object value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static String formatNumber(Object value) {
        return format(value, 2);
    }

    public static String formatNumber(Object value, int decimals) {
        return format(value, decimals);
    }

    public static String formatValue(Object value) {
        return format(value, 3);
    }

    public static String formatValue(Object value, int decimals) {
        return format(value, decimals);
    }

    public static String formatFloat(Object value) {
        return format(value, 2);
    }

    public static String formatDouble(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatVolume(Object value) {
        return format(value, 2);
    }

    public static String formatCount(Object value) {
        return format(value, 0);
    }

    public static String formatAmount(Object value) {
        return format(value, 2);
    }

    public static String formatAmountDecimal(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatMoney(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatPrice(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatOutputValue(Object value) {
        return formatDecimal(value, 2);
    }

    public static String formatSubpackageAmount(Object value) {
        return formatAmount(value);
    }

    /** Distance in km with two decimals. */
    public static String formatDistance(Object km) {
        return formatDecimal(km, 2);
    }

    /** Rounds a distance to two decimals. */
    public static double roundDistance(double distance) {
        return BigDecimal.valueOf(distance).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double value) {
        return roundDistance(value);
    }

    /** The value rounded to a whole number, as text. */
    public static String roundToInt(double value) {
        return String.valueOf(Math.round(value));
    }

    /** A stake value in metres as K12+345.6 (prefix defaults to K); a stake already given as text ("K2+380") is kept. */
    public static String formatStump(String prefix, Object value) {
        if (value instanceof CharSequence && !value.toString().trim().matches("[-+]?[0-9.]*")) return value.toString();
        double v = toDouble(value);
        int km = (int) (v / 1000);
        String m = format(v - km * 1000, 3);
        int dot = m.indexOf('.');
        int intLen = dot < 0 ? m.length() : dot;
        StringBuilder sb = new StringBuilder();
        for (int i = intLen; i < 3; i++) sb.append('0');
        return (TextUtils.isEmpty(prefix) ? "K" : prefix) + km + "+" + sb + m;
    }

    public static String formatStump(Object value) {
        return formatStump("K", value);
    }

    public static String formatStump(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin) + "~" + formatStump(prefix, end);
    }

    public static String formatStumpRange(Object begin, Object end) {
        return formatStump("K", begin, end);
    }

    public static String formatStumpRange(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static String formatStumpWithPrefix(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static String buildStumpText2(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static String formatStake(Object value) {
        return formatStump(value);
    }

    public static String formatStake(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static String formatStakeRange(Object begin, Object end) {
        return formatStump("K", begin, end);
    }

    public static String formatStakeRange(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static String formatRange(Object begin, Object end) {
        return formatStump("K", begin, end);
    }

    public static String formatRange(String prefix, Object begin, Object end) {
        return formatStump(prefix, begin, end);
    }

    public static boolean isEmpty(Object value) {
        if (value == null) return true;
        if (value instanceof JSONArray) return ((JSONArray) value).length() == 0;
        if (value instanceof List) return ((List<?>) value).isEmpty();
        return value.toString().length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmptyValue(String value) {
        return isBlank(value) || "null".equals(value);
    }

    /** Removes the suffix from the end of the text while it ends with it. */
    public static String trimEnd(String text, String suffix) {
        if (text == null || TextUtils.isEmpty(suffix)) return text;
        while (text.endsWith(suffix)) text = text.substring(0, text.length() - suffix.length());
        return text;
    }

    public static String removeTrailing(String text, String suffix) {
        return trimEnd(text, suffix);
    }

    /** The text before the first mark, or the whole text. */
    public static String replaceText(String text, String mark) {
        if (text == null || mark == null) return text;
        int i = text.indexOf(mark);
        return i < 0 ? text : text.substring(0, i);
    }

    public static String substringBefore(String text, String[] marks) {
        for (String mark : marks) text = replaceText(text, mark);
        return text;
    }

    public static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static String randomString(int count) {
        return randomDigits(count);
    }

    public static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean matchesPattern(String regex, String text) {
        return matches(regex, text);
    }

    public static boolean matchesRegex(String regex, String text) {
        return matches(regex, text);
    }

    /** Address of a point from the platform geocoder; "" when it has none. */
    public static String getAddress(Context context, double lat, double lng) {
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                return list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAddressByLatLng(Context context, double lat, double lng) {
        return getAddress(context, lat, lng);
    }
}
