package com.selrelin.jiading.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse helpers that the screens use on form and server text: bad text gives the fallback, never an exception. */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilsParseTest {

    @Test
    public void intAndLongParsingFallsBack() {
        assertEquals(1076, ToolUtils.parseIntSafe("1076"));
        assertEquals(-3, ToolUtils.parseIntSafe("-3"));
        assertEquals(0, ToolUtils.parseIntSafe(null));
        assertEquals(0, ToolUtils.parseIntSafe(""));
        assertEquals(0, ToolUtils.parseIntSafe(" 12"));
        assertEquals(0, ToolUtils.parseIntSafe("3000000000"));
        assertEquals(0, ToolUtils.parseIntSafe("1.5"));
        assertEquals(7, ToolUtils.parseIntOrDefault(null, 7));
        // a non-empty bad value gives parseIntSafe's 0, not the default
        assertEquals(0, ToolUtils.parseIntOrDefault("x", 7));
        assertEquals(3000000000L, ToolUtils.parseLongSafe("3000000000"));
        assertEquals(5L, ToolUtils.parseLongOrDefault("x", 5));
    }

    @Test
    public void decimalAndBooleanParsingFallsBack() {
        assertEquals(345.6, ToolUtils.parseDoubleOrDefault("345.6", -1), 1e-9);
        assertEquals(-1, ToolUtils.parseDoubleOrDefault("K1+2", -1), 1e-9);
        assertEquals(0.0, ToolUtils.parseDoubleSafe("abc"), 0);
        assertEquals(2.5f, ToolUtils.parseFloatOrDefault(" 2.5 ", 0), 0);
        assertTrue(ToolUtils.parseBooleanOrDefault("TRUE", false));
        assertFalse(ToolUtils.parseBooleanOrDefault("yes", true));
        assertTrue(ToolUtils.parseBooleanOrDefault("", true));
        assertEquals(0xFFFA7658, ToolUtils.parseColorOrDefault("#FA7658", 1));
        assertEquals(1, ToolUtils.parseColorOrDefault("FA7658", 1));
    }

    @Test
    public void numericAndPhoneChecks() {
        assertTrue(ToolUtils.isNumeric("-12.5"));
        assertFalse(ToolUtils.isNumeric("12a"));
        assertTrue(ToolUtils.isValidPhone("13800000001"));
        assertFalse(ToolUtils.isValidPhone("12800000001"));
        assertFalse(ToolUtils.isValidPhone("1380000000"));
    }
}
