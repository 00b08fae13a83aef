package obvatia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obvatia.exceptions.ServerArchipelException;

/**
 * Writes the PDF files used to test the e-mail settings with attachments of a given size: an
 * A4 document with one blank page, from which pages of about 1 MB of random image data are made.
 * Changes are appended to the file as incremental updates (new objects, a cross-reference section
 * and a trailer pointing to the previous one), so the file is never read back whole. The catalog
 * is object 1 and the page tree object 2; the last page tree written holds the current pages.
 */
public final class PdfUtils {

	/**
	 * A4 in points of 1/72 inch: 595 by 842.
	 */
	private static final String PAGE_SIZE = "[0 0 595 842]";

	private static final int IMAGE_WIDTH = 1024;

	/**
	 * 1024 × 342 pixels × 3 RGB bytes = 1,050,624 bytes, about 1 MB.
	 */
	private static final int IMAGE_HEIGHT = 342;

	/**
	 * Only the last 64 KB are searched for the page tree, /Size and startxref; each update writes
	 * these last, after any image data.
	 */
	private static final int TAIL_LENGTH = 64 * 1024;

	/**
	 * Matches only page trees in the form pageTree writes; the last match in the tail is the
	 * current one.
	 */
	private static final Pattern PAGE_TREE = Pattern.compile("2 0 obj\\s*<< /Type /Pages /Kids \\[([^\\]]*)\\]");

	private static final Pattern SIZE = Pattern.compile("/Size (\\d+)");

	private static final Pattern START_XREF = Pattern.compile("startxref\\s+(\\d+)");

	private PdfUtils() {
	}

	/**
	 * Creates the file (in the folder pdfExportPath, which must exist) as a PDF document with one
	 * blank A4 page.
	 */
	public static void generateEmptyPDF(String pdfExportPath, File file) throws ServerArchipelException, IOException {
		File folder = new File(pdfExportPath);
		if (!folder.isDirectory()) {
			throw new ServerArchipelException("The folder " + pdfExportPath + " does not exist");
		}
		if (file.exists() && !file.delete()) {
			throw new ServerArchipelException("The file " + file.getPath() + " cannot be replaced");
		}
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The comment line with bytes above 127 marks the file as binary for tools that check
			// for it.
			write(body, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
			long[] offsets = new long[3];
			offsets[0] = body.size();
			write(body, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
			offsets[1] = body.size();
			write(body, pageTree(List.of(3)));
			offsets[2] = body.size();
			write(body, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox " + PAGE_SIZE + " >>\nendobj\n");
			out.write(body.toByteArray());
			// 4 is the next unused object number; -1 marks the first cross-reference section,
			// which also gets the free entry of object 0.
			writeXrefAndTrailer(out, new int[] { 1, 2, 3 }, offsets, 4, -1);
		}
	}

	/** Removes the blank page made by generateEmptyPDF, leaving a document without pages. */
	public static void removeEmptyPage(File file) throws ServerArchipelException, IOException {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			String tail = readTail(out);
			List<Integer> pages = pages(tail, file);
			if (pages.isEmpty()) {
				return;
			}
			// Drops the first kid: the blank page when the file comes from generateEmptyPDF and
			// nothing has been removed since.
			pages.remove(0);
			long start = out.length();
			out.seek(start);
			// Only a new page tree is written; the old page object stays in the file unreferenced,
			// and /Size stays since no new object number is used.
			out.write(pageTree(pages).getBytes(StandardCharsets.ISO_8859_1));
			writeXrefAndTrailer(out, new int[] { 2 }, new long[] { start }, size(tail, file), startXref(tail, file));
		}
	}

	/**
	 * Appends an A4 page that shows an image of random colours of about 1 MB (uncompressed, so the
	 * file grows by that much).
	 */
	public static void add1MBPageWithRandomData(File file) throws ServerArchipelException, IOException {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			String tail = readTail(out);
			List<Integer> pages = pages(tail, file);
			int size = size(tail, file);
			// New objects take the next free numbers: with /Size 4, image 4, content 5, page 6,
			// and /Size becomes 7.
			int image = size;
			int content = size + 1;
			int page = size + 2;
			pages.add(page);
			byte[] data = new byte[IMAGE_WIDTH * IMAGE_HEIGHT * 3];
			new Random().nextBytes(data);
			// Scales the unit-square image to the full 595 by 842 page.
			String drawing = "q 595 0 0 842 0 0 cm /Im0 Do Q\n";
			long[] offsets = new long[4];
			long position = out.length();
			out.seek(position);
			offsets[0] = position;
			out.write(ascii(image + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + IMAGE_WIDTH + " /Height " + IMAGE_HEIGHT
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Length " + data.length + " >>\nstream\n"));
			out.write(data);
			out.write(ascii("\nendstream\nendobj\n"));
			// Offsets come from the file pointer after each object, since header lengths vary with
			// the object numbers.
			offsets[1] = out.getFilePointer();
			out.write(ascii(content + " 0 obj\n<< /Length " + drawing.length() + " >>\nstream\n" + drawing + "endstream\nendobj\n"));
			offsets[2] = out.getFilePointer();
			out.write(ascii(page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox " + PAGE_SIZE + " /Resources << /XObject << /Im0 " + image
					+ " 0 R >> >> /Contents " + content + " 0 R >>\nendobj\n"));
			offsets[3] = out.getFilePointer();
			out.write(ascii(pageTree(pages)));
			writeXrefAndTrailer(out, new int[] { image, content, page, 2 }, offsets, size + 3, startXref(tail, file));
		}
	}

	private static String pageTree(List<Integer> pages) {
		StringBuilder kids = new StringBuilder();
		for (Integer page : pages) {
			kids.append(kids.length() > 0 ? " " : "").append(page).append(" 0 R");
		}
		return "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n";
	}

	/** Writes the cross-reference section of the given objects and the trailer at the end of the file. */
	private static void writeXrefAndTrailer(RandomAccessFile out, int[] objects, long[] offsets, int size, long previous) throws IOException {
		// The section starts at the current end of the file; this offset goes after startxref.
		long xref = out.length();
		out.seek(xref);
		StringBuilder sb = new StringBuilder("xref\n");
		if (previous < 0) {
			// Each entry must be exactly 20 bytes, hence the ten-digit zero-padded offset and the
			// \r\n ending.
			sb.append("0 1\n0000000000 65535 f\r\n");
		}
		for (int i = 0; i < objects.length; i++) {
			// One subsection per object, since the object numbers need not be consecutive.
			sb.append(objects[i]).append(" 1\n").append(String.format("%010d 00000 n\r\n", offsets[i]));
		}
		sb.append("trailer\n<< /Size ").append(size).append(" /Root 1 0 R");
		if (previous >= 0) {
			sb.append(" /Prev ").append(previous);
		}
		sb.append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		out.write(ascii(sb.toString()));
	}

	private static String readTail(RandomAccessFile in) throws IOException {
		long length = in.length();
		long start = Math.max(0, length - TAIL_LENGTH);
		// At most 64 KB, so the cast to int cannot overflow.
		byte[] tail = new byte[(int) (length - start)];
		in.seek(start);
		in.readFully(tail);
		return new String(tail, StandardCharsets.ISO_8859_1);
	}

	private static List<Integer> pages(String tail, File file) throws ServerArchipelException {
		Matcher m = PAGE_TREE.matcher(tail);
		String kids = null;
		while (m.find()) {
			kids = m.group(1);
		}
		if (kids == null) {
			throw new ServerArchipelException("The file " + file.getPath() + " is not a PDF file made by PdfUtils");
		}
		List<Integer> pages = new ArrayList<>();
		// Splitting "3 0 R 6 0 R" on the references gives 3 and 6; an empty Kids array gives no
		// pages.
		for (String part : kids.trim().split("\\s+0\\s+R\\s*")) {
			if (!part.trim().isEmpty()) {
				pages.add(Integer.valueOf(part.trim()));
			}
		}
		return pages;
	}

	private static int size(String tail, File file) throws ServerArchipelException {
		return Integer.parseInt(last(SIZE, tail, file));
	}

	private static long startXref(String tail, File file) throws ServerArchipelException {
		return Long.parseLong(last(START_XREF, tail, file));
	}

	/**
	 * The last match is the newest, since each update is appended after the earlier ones.
	 */
	private static String last(Pattern pattern, String tail, File file) throws ServerArchipelException {
		Matcher m = pattern.matcher(tail);
		String value = null;
		while (m.find()) {
			value = m.group(1);
		}
		if (value == null) {
			throw new ServerArchipelException("The file " + file.getPath() + " has no PDF trailer");
		}
		return value;
	}

	/**
	 * ISO-8859-1 writes each char below 256 as one byte, so /Length counted in chars equals the
	 * byte count.
	 */
	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static void write(ByteArrayOutputStream out, String s) {
		out.writeBytes(ascii(s));
	}
}
