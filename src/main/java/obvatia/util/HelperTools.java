package obvatia.util;

import java.io.File;
import java.util.Date;

/**
 * Small helpers of the import and export processes.
 */
public final class HelperTools {

	private HelperTools() {
	}

	/**
	 * Creates the folder and any missing parent folders. True when the folder exists afterwards.
	 */
	public static boolean makeFolder(String folder) {
		// A null or blank name gives false, and nothing is created.
		if (folder == null || folder.trim().isEmpty()) {
			return false;
		}
		File dir = new File(folder);
		// The second isDirectory covers a folder that someone else created after the first check,
		// which makes mkdirs return false. A plain file with that name gives false.
		return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * The text without the leading characters c, for example ("000470", '0') gives "470" and
	 * ("000", '0') an empty text; null stays null.
	 */
	public static String trimLeadingChar(String str, char c) {
		if (str == null) {
			return null;
		}
		int start = 0;
		while (start < str.length() && str.charAt(start) == c) {
			start++;
		}
		// When every character is c, start equals the length and the result is empty.
		return str.substring(start);
	}

	/**
	 * The date moved by the number of days; see ABSDateUtils.getDatePlusDays.
	 */
	public static java.sql.Date getDatePlusDays(Date date, int days) {
		return ABSDateUtils.getDatePlusDays(date, days);
	}
}
