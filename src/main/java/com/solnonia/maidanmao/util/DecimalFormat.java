/*
 * Wraps java.text.DecimalFormat with half-up rounding in place of the JDK's half-even default.
 */
package com.solnonia.maidanmao.util;

import java.math.RoundingMode;

public class DecimalFormat {
    private java.text.DecimalFormat mDecimalFormat;

    public DecimalFormat(String patterm) {
        mDecimalFormat = new java.text.DecimalFormat(patterm);
        // With pattern "0.00", 0.125 gives 0.13 here, where half-even would give 0.12.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public String format(double number) {
        return mDecimalFormat.format(number);
    }

    public String format(long number) {
        return mDecimalFormat.format(number);
    }
}
