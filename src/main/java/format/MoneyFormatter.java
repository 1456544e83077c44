package format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as the screens show and send them: change with two decimals, tokens with four, plain
 * figures without trailing zeros; and rounding of ratios.
 */
public class MoneyFormatter {

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The figure with up to two decimals and no trailing zeros, e.g. 12.5 or 3. */
    public static String format(double value) {
        return format(String.valueOf(value));
    }

    public static String format(String value) {
        BigDecimal d = toDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** The figure with exactly the given number of decimals. */
    public static String format(double value, int decimals) {
        return toDecimal(String.valueOf(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** Money with two decimals, e.g. 12.50. */
    public static String formatMoney(double value) {
        return format(value, 2);
    }

    public static String formatMoney(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Token amounts with four decimals, e.g. 0.0100. */
    public static String formatMoneyFour(double value) {
        return format(value, 4);
    }

    public static String formatMoneyFour(String value) {
        return toDecimal(value).setScale(4, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int scale) {
        return round(value, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static double round(double value, int scale, int roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.valueOf(roundingMode)).doubleValue();
    }
}
