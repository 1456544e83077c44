/*
 * Latin letters return their upper case; any other first character is encoded in GB2312, and its
 * two-byte code is looked up among the AREA_START ranges. Null, blank, single-byte and
 * out-of-range input gives '#'.
 */
package com.example.chaoyun.widget;

import java.nio.charset.Charset;

/**
 * 名字的首字母 (通讯录分组用): 英文字母取其大写, 汉字按 GB2312 一级字库的拼音分区取声母首字母,
 * 其它为 '#'.
 */
public class HeadLetterUtil {

    /** GB2312 各拼音首字母区的起始区位码, 与 LETTERS 一一对应. */
    private static final int[] AREA_START = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
            3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static char getHeadLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return '#';
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return '#';
        }
        // Each byte minus 160 gives area and position, e.g. bytes 0xB0 0xA1 give (176-160)*100 +
        // (161-160) = 1601, the first start, so 'A'.
        int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
        // AREA_START has one more entry than LETTERS, so AREA_START[i + 1] is the exclusive end of
        // letter i and the last entry closes the 'Z' range.
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= AREA_START[i] && code < AREA_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return '#';
    }
}
