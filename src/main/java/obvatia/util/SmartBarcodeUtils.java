package obvatia.util;

/**
 * Reads the parts of a smart barcode. Its first five characters are the two-digit route number,
 * one character of the route stop code and the two-digit sort sequence of the stop, for example
 * "07B04..." is route 7, stop code character B, sequence 4.
 */
public final class SmartBarcodeUtils {

	private SmartBarcodeUtils() {
	}

	/**
	 * The route number of the barcode, from its first two characters; -1 when the barcode is
	 * shorter or they are not digits.
	 */
	public static int getRouteNumber(String smartBarcode) {
		if (smartBarcode == null || smartBarcode.length() < 2) {
			return -1;
		}
		char tens = smartBarcode.charAt(0);
		char units = smartBarcode.charAt(1);
		// A range check rather than Character.isDigit, which also accepts digits of other scripts.
		if (tens < '0' || tens > '9' || units < '0' || units > '9') {
			return -1;
		}
		// Only the first two characters are checked. For example, "07B04" gives 0 * 10 + 7 = 7.
		return (tens - '0') * 10 + (units - '0');
	}
}
