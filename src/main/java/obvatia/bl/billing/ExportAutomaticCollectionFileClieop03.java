package obvatia.bl.billing;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes a file of direct debits (automatic collections) in the Dutch CLIEOP03 format: records of
 * 50 characters for the file, one batch of collections for the account of the principal, and
 * per collection the amount, the accounts, the name of the payer and the invoice number.
 */
public class ExportAutomaticCollectionFileClieop03 {

	/**
	 * Each entry holds the cents, the account digits, the payer name and the invoice number as
	 * text. Entries and totals are never cleared, so every write includes every collection added
	 * to this instance.
	 */
	private final List<String[]> collections = new ArrayList<>();

	private long totalCents;

	private long accountTotal;

	/**
	 * Adds the collection of the amount of the invoice from the account of the payer.
	 */
	public void addCollection(String payerAccount, String payerName, long invoiceNumber, double amount) {
		// Rounded rather than cut: 19.99 is 1998.9999... after multiplying in double and becomes
		// 1999 cents, not 1998.
		long cents = Math.round(amount * 100);
		String account = digits(payerAccount);
		collections.add(new String[] { String.valueOf(cents), account, payerName, String.valueOf(invoiceNumber) });
		totalCents += cents;
		// The trailer total adds only the last 10 digits of each account, and an account without
		// digits adds 0. For example, 0012345678901 adds 2345678901.
		accountTotal += account.isEmpty() ? 0 : Long.parseLong(account.length() > 10 ? account.substring(account.length() - 10) : account);
	}

	/**
	 * Writes the file of the batch.
	 *
	 * @param testCode
	 *            "T" for a test file, "P" for production
	 */
	public void write(File file, Clieop03Batch batch, String principalAccount, String principalName, String testCode) throws IOException {
		SimpleDateFormat ddmmyy = new SimpleDateFormat("ddMMyy");
		Date created = batch.getCreationDate() != null ? batch.getCreationDate() : new Date();
		String principal = digits(principalAccount);
		// Files.newOutputStream creates the file or truncates an existing one. The writer writes
		// '?' for any character ISO-8859-1 cannot hold.
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.ISO_8859_1)) {
			record(writer, "0001A" + ddmmyy.format(created) + "CLIEOP03" + pad(batch.getSenderID(), 5)
					+ new SimpleDateFormat("dd").format(created) + number(batch.getSequenceNumber(), 2) + "1");
			record(writer, "0010B10" + number(parse(principal), 10) + number(parse(batch.getBatchNumber()), 4) + pad(batch.getCurrencyCode(), 3));
			record(writer, "0020A" + pad("Invoices " + batch.getMinInvoiceNumber() + " - " + batch.getMaxInvoiceNumber(), 32));
			Date processing = batch.getDesiredProcessDate() != null ? batch.getDesiredProcessDate() : created;
			record(writer, "0030B1" + ddmmyy.format(processing) + pad(principalName, 35) + pad(testCode, 1));
			for (String[] collection : collections) {
				record(writer, "0100A1002" + number(Long.parseLong(collection[0]), 12) + number(parse(collection[1]), 10) + number(parse(principal), 10));
				record(writer, "0110B" + pad(collection[2], 35));
				record(writer, "0160B" + pad(collection[3], 32));
			}
			// Only the last 10 digits of the account total fit this field.
			record(writer, "9990A" + number(totalCents, 18) + number(accountTotal % 10000000000L, 10) + number(collections.size(), 7));
			record(writer, "9999A");
		}
	}

	/**
	 * Every record is cut or padded to exactly 50 characters and ends with CR LF.
	 */
	private static void record(Writer writer, String record) throws IOException {
		writer.write(pad(record, 50) + "\r\n");
	}

	/**
	 * Null becomes blanks. Text is upper-cased, then cut or padded on the right: pad("ab", 4)
	 * gives "AB  ".
	 */
	private static String pad(String value, int length) {
		String text = value == null ? "" : value.toUpperCase();
		return text.length() >= length ? text.substring(0, length) : text + " ".repeat(length - text.length());
	}

	/**
	 * The sign is dropped and the number is zero-padded on the left. When it is too long, only the
	 * last digits remain: number(42, 4) gives "0042" and number(123456, 4) gives "3456".
	 */
	private static String number(long value, int length) {
		String text = String.valueOf(Math.abs(value));
		return text.length() >= length ? text.substring(text.length() - length) : "0".repeat(length - text.length()) + text;
	}

	private static String digits(String value) {
		return value == null ? "" : value.replaceAll("[^0-9]", "");
	}

	/**
	 * Keeps only the digits, at most the last 18, so the value fits in a long. No digits gives 0,
	 * and "12-34" gives 1234.
	 */
	private static long parse(String value) {
		String digits = digits(value);
		return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(digits.length() - 18) : digits);
	}
}
