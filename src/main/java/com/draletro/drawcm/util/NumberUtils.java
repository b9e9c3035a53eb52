/*
 * Formats doubles and subtracts them with decimal rounding.
 */
package com.draletro.drawcm.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    public static String formatNumber(double d) {
        // Keeps at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14" and 2.0
        // gives "2".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(d);
    }

    /**
     * 减法
     */
    public static double subtractToDouble(double a, double b, int decimalLength) {
        // Going through Double.toString keeps the short decimal form, so 0.3 minus 0.1 gives
        // exactly 0.2 rather than 0.19999999999999998.
        BigDecimal aa = new BigDecimal(Double.toString(a));
        BigDecimal bb = new BigDecimal(Double.toString(b));
        return aa.subtract(bb).setScale(decimalLength, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String subtractToPlainString(double a, double b, int decimalLength) {
        BigDecimal aa = new BigDecimal(Double.toString(a));
        BigDecimal bb = new BigDecimal(Double.toString(b));
        // toPlainString keeps trailing zeros and avoids exponent notation, e.g. 5.0 minus 2.0 with
        // length 2 gives "3.00".
        return aa.subtract(bb).setScale(decimalLength, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
