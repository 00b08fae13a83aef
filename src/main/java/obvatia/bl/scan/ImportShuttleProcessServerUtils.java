package obvatia.bl.scan;

/**
 * Reads the fields of a line of the shuttle (Kardex) import file. The file has the fixed-width
 * records of the shuttle export, followed by the counted quantity of a stock correction:
 * 0 customer (supplier) number, 1 filler, 2 filler, 3 work order (purchase order) number,
 * 4 laundry owned (J/Y/N), 5 product code, 6 product description, 7 size code, 8 state (N/U/G),
 * 9 quantity, 10 filler, 11 filler, 12 remark, 13 order type, 14 correction quantity.
 */
public final class ImportShuttleProcessServerUtils {

	/**
	 * Widths in characters, in field order; a field starts at the sum of the widths before it.
	 * Field 3 starts at 6+3+6=15, field 14 at 174, so a full line is 180 long.
	 */
	private static final int[] FIELD_WIDTHS = { 6, 3, 6, 6, 1, 6, 30, 3, 1, 6, 12, 12, 80, 2, 6 };

	private ImportShuttleProcessServerUtils() {
	}

	/**
	 * The field with the index, without the spaces that pad it; null when the line is null or ends
	 * before the field starts. The last field of a shorter line is what the line holds of it.
	 */
	public static String extractField(int index, String line) {
		if (line == null || index < 0 || index >= FIELD_WIDTHS.length) {
			return null;
		}
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += FIELD_WIDTHS[i];
		}
		// Line breaks go before the length check, so a line that ends before a field gives null
		// rather than a trimmed empty string.
		String text = line.replace("\r", "").replace("\n", "");
		if (start >= text.length()) {
			return null;
		}
		return text.substring(start, Math.min(start + FIELD_WIDTHS[index], text.length())).trim();
	}
}
