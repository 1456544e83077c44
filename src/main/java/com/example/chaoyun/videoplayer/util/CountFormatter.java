/*
 * Turns count strings into numbers and back into text, reading anything unparsable as 0.
 */
package com.example.chaoyun.videoplayer.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts as text: from ten thousand on as "1.2w"; increase and decrease step a plain count.
 */
public class CountFormatter {

    /**
     * Rounds down to one decimal and drops a trailing zero. 12345 gives 1.2345 and so "1.2w",
     * 10000 gives "1w", and 9999 stays "9999".
     */
    public static String format(String count) {
        long n = parse(count);
        if (n >= 10000) {
            return new BigDecimal(n).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
        }
        return String.valueOf(n);
    }

    public static String increase(String count) {
        return String.valueOf(parse(count) + 1);
    }

    public static String decrease(String count) {
        // Never goes below zero: "0" gives "0".
        return String.valueOf(Math.max(0, parse(count) - 1));
    }

    /**
     * Null, empty or text such as "1.2w" throws NumberFormatException and so counts as 0.
     */
    private static long parse(String count) {
        try {
            return Long.parseLong(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
