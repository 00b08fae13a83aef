package obvatia.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * String helpers of the program: fixed-width padding for the text exports and logs, the locale of
 * a language code, the charset of the EXPORTCHARSET setting, stack traces as text and the
 * timestamps used in file names.
 */
public final class ABSStringUtils {

	/**
	 * The charsets selected by the EXPORTCHARSET system setting, by value. 0, and any value not in
	 * the table, selects the default charset of the Java runtime.
	 */
	private static final String[] EXPORT_CHARSETS = { null, "UTF-8", "ISO-8859-1", "ISO-8859-2", "ISO-8859-15",
			"windows-1250", "windows-1252", "US-ASCII", "IBM437", "IBM850", "UTF-16" };

	/**
	 * Lines of getPrintStackTrace(int, int) end the platform's way, not with the \r\n that
	 * ABSServerUtils writes.
	 */
	private static final String LINE_SEPARATOR = System.lineSeparator();

	private ABSStringUtils() {
	}

	// ------------------------------------------------------------------ padding

	/**
	 * Pads the text on the left with the filler up to the length, which right-aligns it; a longer
	 * text is returned whole. A null text counts as empty.
	 */
	public static String LeftPad(String str, int length, char filler) {
		return LeftPad(str, length, filler, false);
	}

	/**
	 * As {@link #LeftPad(String, int, char)}; with truncate set a longer text is cut to its first
	 * length characters, so the result always has exactly that length.
	 */
	public static String LeftPad(String str, int length, char filler, boolean truncate) {
		String text = str == null ? "" : str;
		// The length >= 0 test keeps substring from throwing. A negative length falls through and
		// returns the text whole.
		if (truncate && length >= 0 && text.length() > length) {
			return text.substring(0, length);
		}
		if (text.length() >= length) {
			return text;
		}
		StringBuilder sb = new StringBuilder(length);
		// One filler goes in front of the text for each missing character: ("42", 5, '0') gives
		// "00042".
		for (int i = text.length(); i < length; i++) {
			sb.append(filler);
		}
		return sb.append(text).toString();
	}

	/**
	 * Cuts the text to its first length characters, then pads it on the left to that length.
	 */
	public static String LeftPadAndTrim(String str, int length, char filler) {
		return LeftPad(str, length, filler, true);
	}

	/**
	 * Pads the text on the right with the filler up to the length, which left-aligns it; a longer
	 * text is returned whole. A null text counts as empty.
	 */
	public static String RightPad(String str, int length, char filler) {
		return RightPad(str, length, filler, false);
	}

	/**
	 * As {@link #RightPad(String, int, char)}; with truncate set a longer text is cut to its first
	 * length characters, so the result always has exactly that length.
	 */
	public static String RightPad(String str, int length, char filler, boolean truncate) {
		String text = str == null ? "" : str;
		if (truncate && length >= 0 && text.length() > length) {
			return text.substring(0, length);
		}
		if (text.length() >= length) {
			return text;
		}
		// The fillers follow the text: ("AB", 4, ' ') gives "AB  ".
		StringBuilder sb = new StringBuilder(length).append(text);
		for (int i = text.length(); i < length; i++) {
			sb.append(filler);
		}
		return sb.toString();
	}

	/**
	 * Pads the text on the right up to the length; a longer text is not shortened.
	 */
	public static String rightPad(String str, int length, char filler) {
		// Same as RightPad without truncation; only the case of the name differs.
		return RightPad(str, length, filler, false);
	}

	/**
	 * Cuts the text to its first length characters, then pads it on the right to that length, for
	 * example ("ABCDEFG", 4) gives "ABCD" and ("AB", 4) gives "AB  ".
	 */
	public static String rightPadAndTrim(String str, int length, char filler) {
		return RightPad(str, length, filler, true);
	}

	/**
	 * Removes the trailing white space; null stays null.
	 */
	public static String rightTrim(String str) {
		if (str == null) {
			return null;
		}
		int end = str.length();
		// Character.isWhitespace does not count the no-break space, so a trailing one is kept.
		while (end > 0 && Character.isWhitespace(str.charAt(end - 1))) {
			end--;
		}
		return str.substring(0, end);
	}

	/**
	 * Two-digit form of a number for dates in file names, for example "5" gives "05"; longer
	 * values are returned as they are.
	 */
	public static String fill2chars(String str) {
		// A null or empty value gives "00".
		return LeftPad(str, 2, '0');
	}

	/**
	 * The text cut or padded with spaces on the right to exactly the length; null gives only
	 * spaces.
	 */
	public static String getFixLengthString(String str, int length) {
		return RightPad(str, length, ' ', true);
	}

	/**
	 * The number right-aligned in exactly the length: padded with zeros when zeroFill is set,
	 * otherwise with spaces. A number with more digits keeps its last length digits.
	 */
	public static String getFixLengthLong(long value, int length, boolean zeroFill) {
		String text = String.valueOf(value);
		// The number keeps its last length characters: (123456, 4) gives "3456". A minus sign
		// counts as a character and is cut first, so (-12345, 4) gives "2345".
		if (length >= 0 && text.length() > length) {
			return text.substring(text.length() - length);
		}
		return LeftPad(text, length, zeroFill ? '0' : ' ');
	}

	/**
	 * The first length characters of the text, for columns of a limited size; null stays null.
	 */
	public static String substr(String str, int length) {
		// A negative length returns the text unchanged instead of throwing.
		if (str == null || length < 0 || str.length() <= length) {
			return str;
		}
		return str.substring(0, length);
	}

	/**
	 * The first n characters of the text; null stays null.
	 */
	public static String getFirstNDigits(String str, int n) {
		return substr(str, n);
	}

	// ------------------------------------------------------------------ tests and conversions

	/**
	 * True for null and for a text that holds only white space.
	 */
	public static boolean isEmpty(String str) {
		// trim removes every character up to U+0020, so a text of control characters also counts
		// as empty.
		return str == null || str.trim().isEmpty();
	}

	/**
	 * True when the text has at least one character and every character is a digit 0-9.
	 */
	public static boolean containsJustDigits(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only the ASCII digits count. Digits of other scripts, which Character.isDigit
			// accepts, give false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Upper case character by character, the way the database's UPPER does it: a character whose
	 * upper case is more than one character (German sharp s) is kept, so the text keeps its length
	 * and still matches UPPER(column) in a LIKE. The result does not depend on the default locale.
	 */
	public static String getUpperValueSpecialCasing(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		// The text is upper-cased by code point, so a surrogate pair is handled as one character.
		// Character.toUpperCase(int) always gives one code point.
		str.codePoints().forEach(cp -> sb.appendCodePoint(Character.toUpperCase(cp)));
		return sb.toString();
	}

	/**
	 * Replaces every run of line breaks and tabs by the replacement, so that a text fits on one
	 * line; null stays null.
	 */
	public static String replaceLineBreaksTabs(String str, String replacement) {
		if (str == null) {
			return null;
		}
		// \r\n is matched as a unit, and + takes a whole run: "a\r\n\tb" with " " gives "a b".
		// quoteReplacement makes $ and \ in the replacement count as plain text.
		return str.replaceAll("(\\r\\n|[\\r\\n\\t])+", replacement == null ? "" : Matcher.quoteReplacement(replacement));
	}

	/**
	 * Escapes the characters that may not appear as they are in XML text or attribute values;
	 * null gives an empty text.
	 */
	public static String formatXMLString(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Each character is escaped once, in a single pass, so text that already holds "&amp;"
			// becomes "&amp;amp;".
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A file size for display: bytes below 1 KB, then KB, MB and GB with one decimal, for example
	 * 1536 gives "1.5 KB".
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = -1;
		// There is one division per unit step, and it stops at TB: 5000000 gives 4882.8 KB and
		// then 4.8 MB, and sizes past 1024 TB stay in TB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.ROOT keeps the decimal separator a dot whatever the default locale.
		DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return format.format(value) + " " + units[unit];
	}

	/**
	 * Appends the parts to the builder in their order.
	 */
	public static void concatenateStringsToStringBuilder(StringBuilder sb, String... parts) {
		if (parts == null) {
			return;
		}
		for (String part : parts) {
			// A null part is appended as the text "null", as StringBuilder.append(String) does. A
			// null builder throws once there are parts.
			sb.append(part);
		}
	}

	/**
	 * The locale of a language code as the program stores it, for example "EN_US", "en-US", "nl"
	 * or "NL_NL". A null or empty code gives the default locale.
	 */
	public static Locale getLocale(String languageCode) {
		if (languageCode == null || languageCode.trim().isEmpty()) {
			return Locale.getDefault();
		}
		// The code is split on underscore or hyphen: "EN_US" gives en and US, and "nl" gives nl
		// with no country.
		String[] parts = languageCode.trim().split("[_\\-]");
		String language = parts[0].toLowerCase(Locale.ROOT);
		String country = parts.length > 1 ? parts[1].toUpperCase(Locale.ROOT) : "";
		String variant = parts.length > 2 ? parts[2] : "";
		return new Locale(language, country, variant);
	}

	/**
	 * The charset name for a value of the EXPORTCHARSET system setting: 1 UTF-8, 2 ISO-8859-1,
	 * 3 ISO-8859-2, 4 ISO-8859-15, 5 windows-1250, 6 windows-1252, 7 US-ASCII, 8 IBM437, 9 IBM850,
	 * 10 UTF-16. 0 and any other value give the default charset of the Java runtime, as does a
	 * charset the runtime does not support.
	 */
	public static String getCharsetForSystemSetting(int setting) {
		// Index 0 holds null and is left out by setting > 0. The bounds test must come before the
		// array access and before Charset.isSupported, which throws on null.
		if (setting > 0 && setting < EXPORT_CHARSETS.length && Charset.isSupported(EXPORT_CHARSETS[setting])) {
			return EXPORT_CHARSETS[setting];
		}
		return Charset.defaultCharset().name();
	}

	// ------------------------------------------------------------------ stack traces

	/**
	 * The stack trace of the throwable, as printStackTrace writes it; null gives an empty text.
	 */
	public static String getPrintStackTrace(Throwable thr) {
		if (thr == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		thr.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The stack of the current thread, one "at ..." line per frame. Frame 0 is the method that
	 * calls this one; the first skip frames are left out (0 or less leaves out none) and at most
	 * count frames follow (0 or less gives all the rest). For example (3, 4) gives the four frames
	 * from the caller's caller's caller on.
	 */
	public static String getPrintStackTrace(int skip, int count) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// [0] is Thread.getStackTrace and [1] is this method.
		int first = 2 + Math.max(skip, 0);
		// first + count may pass the end of the stack, and min stops it there. When first is
		// already past the end, the loop does not run.
		int last = count > 0 ? Math.min(stack.length, first + count) : stack.length;
		StringBuilder sb = new StringBuilder();
		for (int i = first; i < last; i++) {
			sb.append("\tat ").append(stack[i]).append(LINE_SEPARATOR);
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ time stamps as text

	/**
	 * The timestamp as yyyyMMddHHmmss, for file names; for example 5 March 2024 14:07:09 gives
	 * "20240305140709". Null gives an empty text.
	 */
	public static String getTimestampToString(Timestamp timestamp) {
		if (timestamp == null) {
			return "";
		}
		// SimpleDateFormat is not thread-safe, so each call makes its own. The default time zone
		// applies.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp);
	}

	/**
	 * Today as yyyyMMdd, for file name postfixes.
	 */
	public static String getCurrentDateToString() {
		// The clock is read in the default time zone, so the day can differ from the UTC day.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * The current date and time as yyyy-MM-dd HH:mm:ss, the stamp in front of progress messages.
	 */
	public static String getCurrentDateTimeToString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
