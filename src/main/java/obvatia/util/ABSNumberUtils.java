package obvatia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers: commercial rounding of amounts, rounding up of quantities, tolerant comparison of
 * amounts and the conversion of single query results to int and long.
 */
public final class ABSNumberUtils {

	/** Two amounts closer than this are equal. */
	private static final double EPSILON = 1e-9;

	private ABSNumberUtils() {
	}

	/**
	 * Rounds half away from zero to the number of decimals, on the decimal value of the double so
	 * that 1.005 gives 1.01; for example 30.8333 with 2 decimals gives 30.83. NaN and infinities
	 * are returned as they are.
	 */
	public static double round(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// BigDecimal.valueOf works from Double.toString, the shortest decimal that gives the
		// double, so 1.005 is read as 1.005 and not as the binary value just below it.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * The smallest whole number not below the value, for example 5.55 gives 6.0 and 5.0 stays
	 * 5.0; a fraction left over by floating point (5.0000000001) does not count.
	 */
	public static double roundUp(double value) {
		double rounded = Math.rint(value);
		// A value within 1e-9 of the nearest whole number counts as whole, so 5.0000000001 and
		// 4.9999999999 both give 5.0.
		if (Math.abs(value - rounded) < EPSILON) {
			return rounded;
		}
		return Math.ceil(value);
	}

	/**
	 * Compares two amounts: 0 when they differ by less than 1e-9, otherwise negative when the
	 * first is smaller and positive when it is larger.
	 */
	public static int compareDoubles(double d1, double d2) {
		// Because of the tolerance, equality does not carry over: 0 equals 0.6e-9 and 0.6e-9
		// equals 1.2e-9, but 0 is less than 1.2e-9.
		if (Math.abs(d1 - d2) < EPSILON) {
			return 0;
		}
		return Double.compare(d1, d2);
	}

	/**
	 * Compares two longs: negative, 0 or positive as the first is smaller, equal or larger.
	 */
	public static int compareLongs(long l1, long l2) {
		return Long.compare(l1, l2);
	}

	/**
	 * The value of a query result as an int: a number is narrowed, a text is parsed; null or a
	 * text that is no number gives the default.
	 */
	public static int toInt(Object value, int defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				// BigDecimal also reads texts such as "12.7" or "1E3". intValue drops the fraction
				// and, for a value out of range, keeps only the low 32 bits.
				return new BigDecimal(value.toString().trim()).intValue();
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * The value of a query result as a long: a number is narrowed, a text is parsed; null or a
	 * text that is no number gives the default.
	 */
	public static long toLong(Object value, long defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value != null) {
			try {
				// As in toInt, the fraction is dropped and a value out of range keeps only its low
				// 64 bits.
				return new BigDecimal(value.toString().trim()).longValue();
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
		return defaultValue;
	}
}
