package obvatia.util;

import java.math.BigDecimal;

/**
 * Numbers in the form XML attribute values take: a point as decimal separator, no grouping and no
 * exponent.
 */
public final class XMLHelper {

	private XMLHelper() {
	}

	/**
	 * For example 1234.5 gives "1234.5" and 1.0E7 gives "10000000"; NaN and infinities give an
	 * empty text.
	 */
	public static String formatDoubleValue(double value) {
		// BigDecimal.valueOf throws NumberFormatException on NaN or infinity, so those return
		// early.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "";
		}
		// valueOf goes through Double.toString, so 0.1 stays "0.1".
		return BigDecimal.valueOf(value).toPlainString();
	}

	/**
	 * For example 4711 gives "4711".
	 */
	public static String formatLongValue(long value) {
		return Long.toString(value);
	}
}
