package obvatia.bl.applicationaccess;

import obvatia.util.MessageQueueThread;

import java.io.Serializable;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * What the server keeps in memory of a system setting: its value, already read according to the
 * type of the setting (Integer, Long, Float, String, Character, Boolean or java.sql.Date), and the
 * use-as-default flag. A value that can't be read as its type is logged and kept as the text the
 * database holds.
 */
public class SystemSettingMin implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object value;

	private boolean usedAsDefault;

	/**
	 * Used by SystemSettingMinForImport. The value stays null and the flag false until they are
	 * set.
	 */
	protected SystemSettingMin() {
	}

	public SystemSettingMin(MessageQueueThread log, SystemSetting ss) {
		this.usedAsDefault = ss.isUseAsDefault();
		try {
			this.value = toTypedValue(ss.getTypeOfValue(), ss.getValue());
		} catch (IllegalArgumentException | ParseException ex) {
			this.value = ss.getValue();
			// Without a log, the unreadable text is kept silently.
			if (log != null) {
				log.add("System setting " + ss.getName() + (ss.getPlant() != null ? " of plant " + ss.getPlant().getID() : "")
						+ ": the value '" + ss.getValue() + "' is not of type '" + ss.getTypeOfValue() + "' (" + ex.getMessage() + ")");
			}
		}
	}

	/**
	 * Reads text as a value of the given type. NULL (which is also how Oracle stores an empty text)
	 * gives an empty string, a blank character and false; a number or date without a value stays
	 * null.
	 */
	private static Object toTypedValue(char typeOfValue, String text) throws ParseException {
		// Numbers, booleans and dates are read trimmed. 'C' uses the raw text, so a leading space
		// is its character.
		String trimmed = text == null ? "" : text.trim();
		switch (typeOfValue) {
			case 'I':
				return trimmed.isEmpty() ? null : Integer.valueOf(trimmed);
			case 'L':
				return trimmed.isEmpty() ? null : Long.valueOf(trimmed);
			case 'F':
				// A decimal comma is accepted: "3,5" gives 3.5.
				return trimmed.isEmpty() ? null : Float.valueOf(trimmed.replace(',', '.'));
			case 'C':
				// Only the first character is kept: "AB" gives 'A'.
				return text == null || text.isEmpty() ? Character.valueOf(' ') : Character.valueOf(text.charAt(0));
			case 'B':
				return toBoolean(trimmed);
			case 'D':
				return trimmed.isEmpty() ? null : toDate(trimmed);
			default:
				return text == null ? "" : text;
		}
	}

	private static Boolean toBoolean(String text) {
		// Case is ignored, so "true" and "t" count. "yes" throws.
		switch (text.toUpperCase()) {
			case "Y":
			case "1":
			case "T":
			case "TRUE":
				return Boolean.TRUE;
			case "":
			case "N":
			case "0":
			case "F":
			case "FALSE":
				return Boolean.FALSE;
			default:
				throw new IllegalArgumentException("not a boolean");
		}
	}

	/**
	 * Dates are held as yyyy-mm-dd, or as dd-MM-yyyy as the debug export writes them.
	 */
	private static Date toDate(String text) throws ParseException {
		// A hyphen at index 4 means yyyy-mm-dd. Anything after the first ten characters, such as a
		// time, is ignored.
		if (text.length() >= 10 && text.charAt(4) == '-') {
			return Date.valueOf(text.substring(0, 10));
		}
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		// Not lenient, so day 32 or month 13 throws instead of rolling over.
		format.setLenient(false);
		return new Date(format.parse(text).getTime());
	}

	public Object getValue() {
		return value;
	}

	protected void setValue(Object value) {
		this.value = value;
	}

	public boolean isUsedAsDefault() {
		return usedAsDefault;
	}

	protected void setUsedAsDefault(boolean usedAsDefault) {
		this.usedAsDefault = usedAsDefault;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + (usedAsDefault ? " (default)" : "");
	}
}
