/*
 * Holds a precision value together with a FormatSpec, and keeps static counts of how many digits
 * of the current radix fit in a 35-bit or 52-bit mantissa. The static counts are shared by all
 * instances and change only through setRadix.
 */
package com.draletro.drawcm.util.format;

public class PrecisionFormatter
{
	private final int precision;

    public FormatSpec formatter;

    /** Number of digits in a 52-bit mantissa - 2^52
     * 52位尾数的位数- 2^52* */
    public static int digitsFor52Bits = 15;

    /** Number of digits in a 35-bit mantissa - 2^35
     * 35位尾数的位数- 2^35 */
    public static int digitsFor35Bits = 10;

    public static int radix = 10;

    public static void setRadix(int radix)
    {
    	PrecisionFormatter.radix = radix;

        // Each count is floor(bits * ln 2 / ln radix). For radix 10, 52 bits give floor(15.65) =
        // 15 and 35 bits give floor(10.54) = 10, which match the starting values.
        digitsFor35Bits =
            (int) Math.floor(35.0 * Math.log(2.0) / Math.log((double) radix));
        digitsFor52Bits =
            (int) Math.floor(52.0 * Math.log(2.0) / Math.log((double) radix));
    }

    /**
     * The spec is built from two NaN values and true, and the precision argument is stored
     * separately from it.
     */
    public PrecisionFormatter(int precision)
    {
        formatter = new FormatSpec(Double.NaN, Double.NaN, true);
        this.precision = precision;
    }

    public PrecisionFormatter(FormatSpec formatter)
    {
        this.formatter = formatter;
        precision = formatter.precision;
    }

    public PrecisionFormatter appendName(String name)
    {
        System.out.println("append: name=" + name);
        return this;
    }

    public int getPrecision()
    {
        return precision;
    }

    public boolean hasPrecision()
    {
        // A precision of zero or below counts as none.
        return precision > 0;
    }

    public PrecisionFormatter format(String s)
    {
    	// Delegates to whichever FormatSpec is current, so a setFormatter call changes which spec
    	// receives later formats.
    	formatter.applyFormat(s);
        return this;
    }

    public PrecisionFormatter setFormatter(FormatSpec f)
    {
    	// Only the spec is replaced; precision keeps the value it was given at construction.
    	formatter = f;
        return this;
    }


}
