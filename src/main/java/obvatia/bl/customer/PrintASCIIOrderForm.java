/*
 * Renders customer order forms as fixed-width plain text and hands the file to the printing
 * engine. Either public entry point creates a temporary file in the plant's print jobs folder and
 * writes one form for each stop that has weighing categories, using a writer in the configured
 * export charset. It then closes the streams, renames the file to .TXT and prints it only when at
 * least one form was written. printOrderForStop expands each customer's weighing categories into
 * display entries, and printOneStop lays out a 16-row header followed by category, product,
 * instruction and leftover department rows, pairing a department with every other row. Pages break
 * after 28 counted detail rows with a CRLF plus form feed footer, and the header repeats when more
 * remains.
 */
package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.Route;
import obvatia.bl.product.Product;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDAddress;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDWeighingCategoryPerCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service. The class declares no superclass, so the plant, workstation,
 * language and setting lookups it calls without a receiver come from MethodObject.
 */
@Service
public class PrintASCIIOrderForm implements MethodObject {

	private static final boolean DEBUG = false;
	/**
	 * Every printed row ends with CRLF on any platform; CR and LF on their own are used only to
	 * strip line breaks from instruction text.
	 */
	private static final String CRLF = "\r\n";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static final String BLANK = " ";
	/**
	 * Appended after a CRLF as the page footer, so each page of a form ends with a form feed.
	 */
	private static final char FORMFEED = '\f';
	/**
	 * Zero-width margins: formatString returns an empty string for length 0, so these calls add no
	 * characters.
	 */
	private static final int LEFT_MARGIN = 0;

	private static final int LEFT_MARGIN_DETAIL = 0;
	/**
	 * Header column widths: COL1, COL2 and COL3 form the left half, and COL4 plus COL5 start the
	 * right half, where the same data repeats in widths 9 and 24; 8+2+29+2+8+9+24 gives the same
	 * 82 characters as a detail row (39+9+34).
	 */
	private static final int COL1 = 8;

	private static final int COL2 = 2;

	private static final int COL3 = 29;

	private static final int COL4 = 2;

	private static final int COL5 = 8;

	private static final int COL6 = 2;

	/**
	 * Used only for the last field of the current-route header row, after a 10-wide gap.
	 */
	private static final int COL7 = 23;

	/**
	 * Detail rows counted per page before the footer is written; the 16 header rows are not
	 * counted, and a department-only entry counts as two.
	 */
	private static final int LINES_PER_PAGE = 28;

	// database objects

    private IPDStop pdStop;


	/**
	 * Fills in the Address chosen by getHeader before its street, zip code and city are read.
	 */
	private IPDAddress pdAddres;


	/**
	 * Supplies the departments for a customer and delivery point, which are printed in the left
	 * column of the detail rows.
	 */
	private IPDDepartment pdDepartment;



	/**
	 * Gives the weighing categories per customer and plant; a stop whose customer has none gets no
	 * form.
	 */
	private IPDWeighingCategoryPerCustomer pdWeighingCategoryPerCustomer;


	/**
	 * Gives the products per customer, listed after the weighing categories.
	 */
	private IPDProductListPerCustomer pdProductListPerCustomer;

	/**
	 * Returns a <code>NumberFormat</code> instance without decimals.
	 */
	private NumberFormat getNumberFormat() {
		// A new instance is built on each call, in the default locale; with no fractions and no
		// grouping, 1234 prints as "1234" rather than "1,234".
		NumberFormat nf0 = NumberFormat.getInstance();
		nf0.setMinimumFractionDigits(0);
		nf0.setMaximumFractionDigits(0);
		nf0.setParseIntegerOnly(true);
		nf0.setGroupingUsed(false);
		return nf0;
	}

	/**
	 * Returns the <code>Charset</code> configured by the export charset system setting.
	 */
	private Charset getAsciiCharset() {
		// If the setting cannot be read, the error is only logged and 0 is passed on to the
		// charset lookup.
		int chset = 0;
		try {
			chset = getIntSettingValue("EXPORTCHARSET");
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
		String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);

		// The writers opened in the two print methods encode every form with this charset.
		return Charset.forName(charsetName);
	}

	/**
	 * Renames the print file to its final name in the plant's print jobs folder and sends it to the printer
	 * when at least one stop was printed.
	 */
	private void closeFileAndPrint(int noOfStopsPrinted, String printFileName, File file) throws Exception {
		// replace the '.~~~' extension by '.TXT'
		printFileName = printFileName.replace(".~~~", ".TXT");
		// get the print jobs folder for the particular plant
		File directory = new File(ABSFolders.getInstance().getPrintJobsFolder(getCurrentPlant().getCode()));
		// rename the report file so it gets the .TXT extension
		File fdest = new File(directory, printFileName);
		// The temporary '.~~~' file is always renamed to '.TXT', whether or not it is printed. The
		// caller closes the streams before the file is renamed.
		file.renameTo(fdest);
		// A file with zero forms is still renamed to .TXT but is not sent to the printer.
		if (noOfStopsPrinted > 0) {
			String printBatchPath = getStringSettingValue("PRINTBATCHPATH");
			// The engine receives the final file name, not a path, together with the workstation
			// and plant codes and the report type ORDERFORM.
			PrintingEngineManager.printAsciiFile(ExceptionHandlerServer.getErrorLog(), printBatchPath, getCurrentWorkstation().getCode(), "ORDERFORM", printFileName, getCurrentPlant().getCode());
		}

	}

	/**
	 * Close filestream and output stream.
	 */
	private void closeStreams(FileOutputStream fos, OutputStreamWriter osw) {
		try {
			// The writer is closed first so its buffered, encoded characters reach fos before fos
			// closes; closing streams that are already closed, as the finally blocks do after the
			// explicit call, has no effect.
			if (osw != null)
				osw.close();
			if (fos != null)
				fos.close();
		} catch (Exception ex) {
			// Errors on close are only logged, so they cannot replace an exception from the
			// printing code.
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}
	}

	/**
	 * Prints the order form reports for <code>RouteControl</code> <code>rc</code> and <code>Stops</code>.
	 * 
	 * @param rc
	 *            the current <code>RouteControl</code>
	 * @param stops
	 *            the <code>ArrayList</code> of <code>Stop</code> records
	 */
	public void printOrderFormReportsForRouteControlAndStops(RouteControl rc, ArrayList stops)
			throws ServerArchipelException {
		// Nothing is created or printed for a missing route control or an empty stop list.
		if (rc == null || stops == null || stops.isEmpty())
			return;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			// get the folder where the print jobs for the current plant are stored
			File directory = new File(ABSFolders.getInstance().getPrintJobsFolder(getCurrentPlant().getCode()));
			String printFileName = ABSFileUtils.getReportFileNameTemp("OrderForm",
					getCurrentWorkstation().getCode());
			File file = new File(directory, printFileName);
			file.createNewFile();
			// createNewFile leaves an existing file in place, and the append flag is then true, so
			// any content already under this temporary name stays ahead of the new forms.
			fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
			osw = new OutputStreamWriter(fos, getAsciiCharset());
			// The stop list passed in goes to the DAO together with the route control, the current
			// language and the route's print-order-form setting, and the stops it returns are the
			// ones printed.
			ArrayList newStops = pdStop.getStopsForASCIIOrderForm(rc.getID(), getCurrentLanguage().getID(), rc
					.getRoute().getPrintOrderForm(), stops);
			// Number of stops for which a form was written; it decides below whether the file is
			// printed.
			int couRc = printOrderForStop(newStops, rc.getDrivingDate(), osw);

			// Streams are closed before the rename so every form is flushed to disk and the file
			// is no longer held open when it is moved.
			closeStreams(fos, osw);
			closeFileAndPrint(couRc, printFileName, file);
		} catch (Exception ex) {
			// Any failure, including I/O and database errors, goes to
			// ExceptionHandlerServer.handle, and the finally block still closes the streams.
			ExceptionHandlerServer.handle(ex);
		} finally {
			closeStreams(fos, osw);
		}
	}

	/**
	 * Prints the order form reports for all <code>RouteControls</code> in <code>ArrayList</code> <code>routeControls</code>.
	 * 
	 * @param routeControls
	 *            the <code>ArrayList</code> of <code>RouteControl</code> objects
	 */
	public void printOrderFormReportsForRouteControls(ArrayList routeControls) throws ServerArchipelException {
		// All route controls in the list share one file and one print job.
		if (routeControls == null || routeControls.isEmpty())
			return;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			// get the folder where the print jobs for the current plant are stored
			File directory = new File(ABSFolders.getInstance().getPrintJobsFolder(getCurrentPlant().getCode()));
			String printFileName = ABSFileUtils.getReportFileNameTemp("OrderForm",
					getCurrentWorkstation().getCode());
			File file = new File(directory, printFileName);
			file.createNewFile();
			fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
			osw = new OutputStreamWriter(fos, getAsciiCharset());

			RouteControl rc = null;
			int couRc = 0;
			ArrayList stops = null;

			Iterator it = routeControls.iterator();
			while (it.hasNext()) {
				// Each route control supplies its own stops and driving date; the counts are
				// summed, so the combined file prints if any one of them produced a form.
				rc = (RouteControl) it.next();
				stops = null;
				stops = pdStop.getStopsForASCIIOrderForm(rc.getID(), getCurrentLanguage().getID(), rc.getRoute()
						.getPrintOrderForm());
				couRc += printOrderForStop(stops, rc.getDrivingDate(), osw);
			}

			closeStreams(fos, osw);
			closeFileAndPrint(couRc, printFileName, file);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			closeStreams(fos, osw);
		}

	}

	// return number of printed stops

	private int printOrderForStop(ArrayList stops, java.sql.Date drivingDate, OutputStreamWriter osw)
			throws IOException, ServerArchipelException {
		if (stops == null || stops.isEmpty())
			return 0;

		String sbuff = "";
		// get all weighing categories for this customer
		ArrayList weights = null;

		Iterator stopIt = stops.iterator();
		int couRc = 0;

		int COL567 = 33;

		// Each stop gets its customer's weighing categories for the current plant; a stop with
		// none is skipped and not counted.
		while (stopIt.hasNext()) {
			Stop stop = (Stop) stopIt.next();
			weights = pdWeighingCategoryPerCustomer.getAllWeighingCategoriesForASCIIOrderForm(stop.getCustomer()
					.getID(), getCurrentPlant().getID());
			if (weights != null && !weights.isEmpty()) {

				// the following logic is made:
				// if code+description > 33 characters, line2 is printed with the rest
				// if the legacy code > 33 characters, line4 is printed with the rest

				ArrayList all = new ArrayList();
				WeighingCategory wc = null;

				WeighingCategory w1 = null;
				WeighingCategory w2 = null;
				WeighingCategory w3 = null;
				WeighingCategory w4 = null;

				String hlp = "";
				String hlpLine2 = "";

				// One shared separator instance with an empty code is inserted between categories,
				// giving a blank content cell in the printed list.
				WeighingCategory dummyWC = new WeighingCategory();
				dummyWC.setCode("");
				dummyWC.setResidentialLaundry(true);

				// Each category expands to one to four entries (code plus description, its
				// overflow, the legacy code, the legacy code's overflow), followed by the
				// separator unless it is the last category.
				for (int k = 0; k < weights.size(); k++) {
					wc = (WeighingCategory) weights.get(k);

					w1 = null;
					w2 = null;
					w3 = null;
					w4 = null;

					// The description variable is reset for each category, so a category without
					// a description gets only its code.
					hlp = "";
					if (wc.getDescription(getCurrentPlant().getLanguage()) != null)
						hlp = wc.getDescription(getCurrentPlant().getLanguage()).getDescription();
					hlp = wc.getCode().trim() + " " + (hlp != null ? hlp : "");
					// Example: code "A12" with a 40-character description gives 44 characters,
					// split into the first 33 and a second entry with the remaining 11; anything
					// past 66 characters is cut later by getLine, which formats category text to
					// 33 characters.
					if (hlp != null && hlp.length() > COL567) {
						hlpLine2 = hlp.substring(COL567, hlp.length());
						hlp = hlp.substring(0, COL567);
					} else
						hlpLine2 = "";
					w1 = new WeighingCategory();
					w1.setCode(hlp);
					w1.setResidentialLaundry(false);
					all.add(w1);
					if (hlpLine2 != null && !"".equals(hlpLine2)) {
						w2 = new WeighingCategory();
						w2.setCode(hlpLine2);
						w2.setResidentialLaundry(false);
						all.add(w2);
					}
					// A null legacy code adds no entries, while an empty one still adds an entry
					// with an empty code.
					if (wc.getLegacyWeighingCategoryCode() != null) {
						hlp = wc.getLegacyWeighingCategoryCode();
						if (hlp != null && hlp.length() > COL567) {
							hlpLine2 = hlp.substring(COL567, hlp.length());
							hlp = hlp.substring(0, COL567);
						} else
							hlpLine2 = "";
						w3 = new WeighingCategory();
						w3.setCode(hlp);
						w3.setResidentialLaundry(false);
						all.add(w3);
						if (hlpLine2 != null && !"".equals(hlpLine2)) {
							w4 = new WeighingCategory();
							w4.setCode(hlpLine2);
							w4.setResidentialLaundry(false);
							all.add(w4);
						}
					}

					if (k != weights.size() - 1)
						all.add(dummyWC);
				}

				// printOneStop may append a blank category to this per-stop list before laying it
				// out.
				sbuff = printOneStop(stop, drivingDate, getCurrentPlant().getLanguage(), all);

				// Each form is written and flushed as soon as it is built, so forms already
				// written stay in the file if a later stop fails.
				osw.write(sbuff);
				osw.flush();
				couRc++;
			}
		}
		return couRc;
	}

	/**
	 * Builds one detail row: a 39-wide department column, a 9-space gap and a 34-wide content
	 * column. obj may be a WeighingCategory, a String instruction, a Product or null; any other
	 * type fails the Product cast.
	 */
	private String getLine(Department d, Object obj, Language plantLanguage) {
		String hlp = "";
		String hlpLine2 = null;
		boolean isRouteListInstruction = false;

		int COL567 = 33;

		String sbuf = "";

		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString("", LEFT_MARGIN_DETAIL);
		// print department
		hlp = "";
		// Department 7 described as "Kitchen" gives "7 Kitchen", padded to 39 characters.
		if (d != null)
			hlp += getNumberFormat().format(d.getNumber()) + " " + d.getDescription();
		sbuf += formatString(hlp, 39);
		sbuf += formatString("", 9);

		hlp = "";
		if (obj != null) {
			if (obj instanceof WeighingCategory) {
				WeighingCategory wcc = (WeighingCategory) obj;
				if (wcc.getDescription(plantLanguage) != null)
					hlp = wcc.getDescription(plantLanguage).getDescription();
				hlp = wcc.getCode().trim() + " " + (hlp != null ? hlp : "");
				// Category text is already cut to 33 characters here, so the split below never
				// applies to it.
				hlp = formatString(hlp, COL567);
			} else if (obj instanceof String) {
				isRouteListInstruction = true;
				String plpc = (String) obj;
				hlp = plpc;
			} else {
				Product plpc = (Product) obj;
				if (plpc.getDescription(plantLanguage) != null)
					hlp = plpc.getDescription(plantLanguage).getDescription();
				hlp = plpc.getCode().trim() + " " + (hlp != null ? hlp : "");
			}

			// Text longer than 33 characters keeps its first 33 here; the remainder could only be
			// written through the second row below.
			if (hlp != null && hlp.length() > COL567) {
				hlpLine2 = hlp.substring(COL567, hlp.length());
				hlp = hlp.substring(0, COL567);
			}
		}

		// print weighing category, product or instruction

		sbuf += formatString(hlp, COL567 + 1);

		sbuf += CRLF;

		// The second row is added only when obj is null, and hlpLine2 is still null then, so a
		// department-only call gives the department row plus one blank row; every other call gives
		// a single row.
		if (!(obj instanceof WeighingCategory) && !(obj instanceof Product)) {
			if (!isRouteListInstruction) {
				sbuf += formatString("", LEFT_MARGIN);
				sbuf += formatString("", LEFT_MARGIN_DETAIL);
				sbuf += formatString("", 39);
				sbuf += formatString("", 9);
				sbuf += formatString(hlpLine2, COL567 + 1);

				sbuf += CRLF;
			}
		}

		return sbuf;
	}

	/**
	 * Builds the 16-row page header, printing most fields twice: once in the left half and again
	 * in the right half of the 82-character width.
	 */
	private String getHeader(Stop stop, java.sql.Date date, Language plantLanguage) throws ServerArchipelException {

		DeliveryPoint dp = null;
		Route returnRoute = null;
		// -1 marks that no return driver was found, which leaves the driver part after " / "
		// empty.
		long returnDriverNr = -1;
		if (stop.getDeliveryPoint() != null)
			dp = stop.getDeliveryPoint();
		// The delivery point's own address replaces the customer's visit address when present, and
		// pdAddres.loadInfo fills it before street, zip code and city are read.
		Address address = stop.getCustomer().getVisitAddress();
		if (dp != null && dp.getDeliveryAddress() != null)
			address = dp.getDeliveryAddress();
		pdAddres.loadInfo(address);
		if (stop.getRouteStop() != null) {
			returnRoute = stop.getRouteStop().getReturnRoute();
			if (returnRoute != null) {
				if (returnRoute.getDriver() != null)
					returnDriverNr = returnRoute.getDriver().getEmployeeNumber();
			}
		}

		String hlpStr = "";

		// Two-digit day and month and a four-digit year, separated by dots.
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		java.util.Date d = (java.util.Date) date;

		String dateStr = df.format(d);

		String sbuf = "";

		sbuf += CRLF;
		// print customernumber
		String custNrStr = stop.getCustomer().getLegacyCustomerNumber();
		// Customer number with Dutch grouping, e.g. 1234567 as "1.234.567", shown beside the
		// legacy number.
		String custNrStr2 = getCustomerNumber(stop.getCustomer().getNumber());
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString(custNrStr2, COL1);
		sbuf += formatString("", COL2);
		sbuf += formatString(custNrStr, COL3);
		sbuf += formatString("", COL4);
		sbuf += formatString(custNrStr2, COL5);
		sbuf += formatString("", 9);
		sbuf += formatString(custNrStr, 24);
		sbuf += CRLF;

		// print customer
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString("", COL1);
		sbuf += formatString("", COL2);
		sbuf += formatString(stop.getCustomer().getName(), COL3);
		sbuf += formatString("", COL4);
		sbuf += formatString("", COL5);
		sbuf += formatString("", 9);
		sbuf += formatString(stop.getCustomer().getName(), 24);
		sbuf += CRLF;

		// print delivery point

		String delivPointDesc = "";
		// A delivery point described as a single "-" prints as blank.
		if (dp != null && !"-".equalsIgnoreCase(dp.getDescription()))
			delivPointDesc = dp.getDescription();
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString("", COL1);
		sbuf += formatString("", COL2);
		sbuf += formatString(delivPointDesc, COL3);
		sbuf += formatString("", COL4);
		sbuf += formatString("", COL5);
		sbuf += formatString("", 9);
		sbuf += formatString(delivPointDesc, 24);
		sbuf += CRLF;

		// print return driving day and street
		hlpStr = "";
		if (returnRoute != null) {
			// The driving day text comes from the return route's day code in the plant language;
			// without a return route the field is blank.
			if (returnRoute.getDrivingDay().getCode(plantLanguage) != null)
				hlpStr = returnRoute.getDrivingDay().getCode(plantLanguage).getDescription();
		}
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString(hlpStr, COL1);
		sbuf += formatString("", COL2);
		sbuf += formatString(address.getStreet(), COL3);
		sbuf += formatString("", COL4);
		sbuf += formatString(hlpStr, COL5);
		sbuf += formatString("", 9);
		sbuf += formatString(address.getStreet(), 24);
		sbuf += CRLF;

		// print zipcode and city
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString("", COL1);
		sbuf += formatString("", COL2);
		sbuf += formatString((address.getZipCode() != null ? address.getZipCode().trim() : "") + " "
				+ address.getCity().trim(), COL3);
		sbuf += formatString("", COL4);
		sbuf += formatString("", COL5);
		sbuf += formatString("", 9);
		sbuf += formatString((address.getZipCode() != null ? address.getZipCode().trim() : "") + " "
				+ address.getCity().trim(), 24);
		sbuf += CRLF;

		sbuf += CRLF;

		// print Return route number and driver
		hlpStr = "";
		NumberFormat nf0 = getNumberFormat();

		if (returnRoute != null)
			hlpStr += nf0.format(returnRoute.getRouteNumber());
		// The separator is always added, so with neither route nor driver the cell shows only "/"
		// once formatString trims it.
		hlpStr += " / ";
		if (returnDriverNr != -1)
			hlpStr += nf0.format(returnDriverNr);

		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString(hlpStr, COL1);
		sbuf += formatString("", COL2);
		// 27 plus two COL4 gaps equals COL3 plus COL4, so the right half still starts at the same
		// column as in the other header rows.
		sbuf += formatStringRightAlign(dateStr, COL3 - 2) + formatString("", COL4);
		sbuf += formatString("", COL4);
		sbuf += formatString(hlpStr, COL5);
		sbuf += formatString("", 9);
		sbuf += formatStringRightAlign(dateStr, 23);
		sbuf += CRLF;

		sbuf += CRLF;

		sbuf += CRLF;

		hlpStr = "";
		// The current route and its number are read unconditionally; only its driver may be
		// absent.
		hlpStr += nf0.format(stop.getRouteControl().getRoute().getRouteNumber());
		hlpStr += " / ";
		if (stop.getRouteControl().getRoute().getDriver() != null)
			hlpStr += nf0.format(stop.getRouteControl().getRoute().getDriver().getEmployeeNumber());

		// print current route number and driver
		sbuf += formatString("", LEFT_MARGIN);
		sbuf += formatString(hlpStr, COL1);
		sbuf += formatString("", 2);
		sbuf += formatString("", 29);
		sbuf += formatString("", COL4);
		// The delivery point code sits in the right half's COL5 position and is blank without a
		// delivery point.
		sbuf += formatString(dp != null ? dp.getCode() : "", COL5);
		sbuf += formatString("", 10);
		sbuf += formatString("", COL7);
		sbuf += CRLF;

		// Five blank rows end the header, bringing it to 16 rows.
		sbuf += CRLF;
		sbuf += CRLF;
		sbuf += CRLF;
		sbuf += CRLF;
		sbuf += CRLF;
		return sbuf;
	}

	/**
	 * Splits the input on line feeds into an <code>ArrayList</code> of trimmed, non-empty lines.
	 * 
	 * @param input
	 *            the text to split
	 * @return the lines, or <code>null</code> for empty input
	 */
	private ArrayList formatInstructions(String input) {
		// Example: "first\r\n\r\n second " yields ["first", "second"]; blank lines are dropped,
		// and whitespace-only input gives an empty list rather than null.
		if (input == null || "".equals(input))
			return null;
		String remStr = input;
		String line = "";
		int idx;
		String ch = LF;
		ArrayList lines = new ArrayList();
		idx = remStr.indexOf(ch);

		while (idx >= 0) {
			line = remStr.substring(0, idx);
			remStr = remStr.substring(idx + 1);
			if (line != null && !"".equals(line.trim()))
				lines.add(fmtLine(line));
			idx = remStr.indexOf(ch);
		}
		if (remStr != null && !"".equals(remStr.trim()))
			lines.add(fmtLine(remStr));
		return lines;
	}

	private String fmtLine(String input) {

		if (input == null || "".equals(input.trim())) {
			return null;
		}

		// Removes the CR left over from splitting CRLF text on LF, as well as any line breaks
		// inside the text.
		String message = input.replace(LF, "");
		message = message.replace(CR, "");
		message = message.replace(CRLF, "");
		if (message != null && "".equals(message.trim()))
			return null;
		return message.trim();
	}

	/**
	 * Lays out one stop's form in four passes that share one page counter and one department
	 * index: weighing-category entries, products, instruction lines and leftover departments.
	 * weights is modified, since a blank entry may be appended to it.
	 */
	private String printOneStop(Stop stop, java.sql.Date date, Language plantLanguage, ArrayList weights)
			throws ServerArchipelException {

		String sbuf = "";
		if (weights == null) {
			return "";
		}
		String header = getHeader(stop, date, plantLanguage);
		String footer = CRLF + FORMFEED;
		String instructions = null;

		if (stop.getRouteStop() != null && stop.getRouteStop().getRoutListInstructions() != null) {
			instructions = stop.getRouteStop().getRoutListInstructions();
		}

		int idxDepartments = 0;
		int linesPrintedPerPage = 0;
		ArrayList departments = new ArrayList();

		// Products are fetched per customer in the plant language; a null result is treated as an
		// empty list.
		ArrayList plpcList = pdProductListPerCustomer.getAllProductsForASCIIOrderForm(stop.getCustomer().getID(),
				plantLanguage.getID());
		if (plpcList == null)
			plpcList = new ArrayList();

		// Without a delivery point no departments are loaded, and the department column stays
		// blank.
		if (stop.getDeliveryPoint() != null) {
			departments = pdDepartment.getAllDepartmentsForASCIIOrderForm(stop.getCustomer().getID(), stop
					.getDeliveryPoint().getID());
		}

		boolean footerPrinted = false;

		WeighingCategory wc = null;
		Product pr = null;
		Department dep = null;

		sbuf += header;

		ArrayList linesInstr = null;
		if (instructions != null)
			linesInstr = formatInstructions(instructions);

		// A blank category row separates the categories from what follows and is added only when
		// products or instructions exist.
		if (instructions != null || (plpcList != null && !plpcList.isEmpty())) {
			WeighingCategory dummyWc = new WeighingCategory();
			dummyWc.setCode(" ");
			weights.add(dummyWc);

		}

		// A blank product row likewise separates products from instructions when both exist.
		if (instructions != null && !plpcList.isEmpty()) {
			Product dummyPr = new Product();
			dummyPr.setCode(" ");
			plpcList.add(dummyPr);
		}

		// Departments go on every other row, starting with the first: rows 1, 3, 5 and so on take
		// the next department, and the rows between get none. The toggle carries over from
		// categories into products.
		boolean shouldPrintDep = true;
		StringBuffer sb = new StringBuffer(sbuf);
		for (int k = 0; k < weights.size(); k++) {
			wc = (WeighingCategory) weights.get(k);
			wc.isActive();

			if (shouldPrintDep) {
				dep = getDepartment(departments, idxDepartments);
				idxDepartments++;
			} else
				dep = null;
			shouldPrintDep = !shouldPrintDep;

			sb.append(getLine(dep, wc, plantLanguage));
			footerPrinted = false;
			linesPrintedPerPage++;
			// After 28 rows the footer closes the page; the header restarts only when instructions
			// exist or when categories, products or departments remain.
			if (linesPrintedPerPage == LINES_PER_PAGE) {

				sb.append(footer);

				footerPrinted = true;
				if (instructions != null
						|| thereIsMoreInfoToPrint(weights, k + 1, plpcList, 0, departments, idxDepartments)) {
					sb.append(header);
					footerPrinted = false;
				}
				linesPrintedPerPage = 0;
			}
		}
		sbuf = sb.toString();

		for (int k = 0; k < plpcList.size(); k++) {
			pr = (Product) plpcList.get(k);
			if (shouldPrintDep) {
				dep = getDepartment(departments, idxDepartments);
				idxDepartments++;
			} else
				dep = null;
			shouldPrintDep = !shouldPrintDep;

			sbuf += getLine(dep, pr, plantLanguage);
			footerPrinted = false;
			linesPrintedPerPage++;
			if (linesPrintedPerPage == LINES_PER_PAGE) {

				sbuf += footer;

				footerPrinted = true;
				// Here remaining products are counted from k + 1, and remaining categories are no
				// longer considered.
				if (instructions != null
						|| thereIsMoreInfoToPrint(null, 0, plpcList, k + 1, departments, idxDepartments)) {
					sbuf += header;
					footerPrinted = false;
				}
				linesPrintedPerPage = 0;
			}
		}

		if (instructions != null && linesInstr != null && !linesInstr.isEmpty()) {
			String line = "";
			boolean b = true;
			for (int k = 0; k < linesInstr.size(); k++) {
				line = (String) linesInstr.get(k);

				// The instruction pass restarts the toggle, so its first line always takes the
				// next department, wherever the product rows ended.
				if (b) {
					dep = getDepartment(departments, idxDepartments);
					idxDepartments++;
					b = false;
				} else {
					dep = null;
					b = true;
				}

				sbuf += getLine(dep, line, plantLanguage);
				footerPrinted = false;
				linesPrintedPerPage++;
				if (linesPrintedPerPage == LINES_PER_PAGE) {

					sbuf += footer;

					footerPrinted = true;
					// Only remaining instruction lines and departments count here; the
					// instructions are passed as list2 with index k + 1.
					if (thereIsMoreInfoToPrint(null, 0, linesInstr, k + 1, departments, idxDepartments)) {
						sbuf += header;
						footerPrinted = false;
					}
					linesPrintedPerPage = 0;
				}
			}
		}

		// Departments not yet paired with a row are printed on their own, each as a department row
		// plus a blank row.
		if (departments != null && departments.size() > idxDepartments) {
			for (int k = idxDepartments; k < departments.size(); k++) {

				dep = getDepartment(departments, k);
				idxDepartments++;
				sbuf += getLine(dep, null, null);

				footerPrinted = false;
				// Each department-only line occupies two physical rows. Because the counter grows
				// by 2, an odd count can pass 28 without equalling it, so the page breaks once the
				// counter reaches or passes 28.
				linesPrintedPerPage++; // note + 2 for the last lines
				linesPrintedPerPage++;

				if (linesPrintedPerPage >= LINES_PER_PAGE) {

					sbuf += footer;

					footerPrinted = true;
					if (thereIsMoreInfoToPrint(null, 0, null, 0, departments, idxDepartments)) {
						sbuf += header;
						footerPrinted = false;
					}
					linesPrintedPerPage = 0;
				}
			}
		}

		// If the last page was not closed by a break, it is padded to 28 counted rows and then
		// closed with the footer.
		if (!footerPrinted) {
			sbuf += printExtraEmptyLines(linesPrintedPerPage);
			sbuf += footer;
		}
		return sbuf;
	}

	private boolean thereIsMoreInfoToPrint(ArrayList list1, int idx1, ArrayList list2, int idx2, ArrayList list3,
			int idx3) {
		// True when any non-null list still has an element at or after its index; a list of 5 with
		// index 5 has none left.
		boolean b = false;
		if (list1 != null)
			b = b || list1.size() > idx1;
		if (list2 != null)
			b = b || list2.size() > idx2;
		if (list3 != null)
			b = b || list3.size() > idx3;

		return b;
	}

	private Department getDepartment(ArrayList departments, int index) {
		// Out-of-range indexes give null, so rows beyond the department list get an empty
		// department column.
		if (index < 0 || departments == null || departments.isEmpty() || departments.size() <= index)
			return null;
		return (Department) departments.get(index);
	}

	private String printExtraEmptyLines(int totalLinesPrintedPerPage) {
		StringBuilder returnValue = new StringBuilder("");

		// Writes LINES_PER_PAGE minus the count in blank rows: 10 printed rows give 18, 0 gives
		// 28, and 28 or more give none.
		for (int k = totalLinesPrintedPerPage + 1; k <= LINES_PER_PAGE; k++) {
			returnValue.append(CRLF);
		}
		return returnValue.toString();
	}

	private String getCustomerNumber(long customerNr) {
		// format the customerNr
		String cust = "";
		// Dutch locale with grouping on, so thousands are separated by dots, unlike the plain
		// digits from getNumberFormat.
		NumberFormat nfCust0 = NumberFormat.getInstance(new Locale("NL", "NL"));
		nfCust0.setMinimumFractionDigits(0);
		nfCust0.setMaximumFractionDigits(0);
		nfCust0.setParseIntegerOnly(true);
		nfCust0.setGroupingUsed(true);
		cust = nfCust0.format(customerNr);
		return cust;
	}

	/**
	 * format a <code>String</code> object (truncate or padding)
	 * 
	 * @param str
	 *            the <code>String</code> object to be formatted
	 * @param strLen
	 *            the desired length
	 */
	private String formatString(String str, int strLen) {
		// A zero width yields an empty string, which is why the zero margins add nothing.
		if (strLen == 0)
			return "";
		String hlp = str;
		if (hlp == null) {
			hlp = "";
		}
		// Truncation comes before trimming, so leading spaces use up width: "  ABCDE" at width 5
		// becomes "ABC" before padding.
		if (hlp.length() > strLen)
			hlp = hlp.substring(0, strLen);

		hlp = ABSStringUtils.rightPad(hlp.trim(), strLen, ' ');
		return hlp;
	}

	/**
	 * format a <code>String<code> object (truncate or padding)
	 * 
	 * @param str
	 *            the <code>String</code> object to be formatted
	 * @param strLen
	 *            the desired length
	 */
	private String formatStringRightAlign(String str, int strLen) {
		String hlp = str;
		if (hlp == null) {
			hlp = "";
		}
		// Same truncate-then-trim order as formatString, but padded on the left; a 10-character
		// date in width 23 gets 13 leading spaces.
		if (hlp.length() > strLen)
			hlp = hlp.substring(0, strLen);

		hlp = ABSStringUtils.LeftPad(hlp.trim(), strLen, ' ');
		return hlp;

	}

}
