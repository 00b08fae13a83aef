package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.IScheduledProcessLogFile;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.garment.IPDGarmentDispenser;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerFunction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The upload of the ABS standard garment dispenser interface (type 5): per customer a file
 * (prefix, customer number and time stamp, .csv) in its DOWNLOAD directory with lines separated by
 * semicolons: F lines with the wearer functions (code, dispense credit), P lines with the products
 * and sizes of its garments (for dispensers that exchange CSV files, the customer number first),
 * G lines with its garments in circulation (primary ID, secondary ID, wearer number, product code,
 * size code) and W lines with its wearers (wearer number, name, sex, card number, dispenser code,
 * function code, dispense credit).
 */
@Service
@Scope("prototype")
public class GDUploaderInterfaceABSStandard extends GDUploader {

	protected static final String SEPARATOR = ";";

	protected static final String CRLF = "\r\n";

	/**
	 * The file the lines of the customer in work are written into.
	 */
	protected BufferedWriter file;

	/**
	 * Whether the dispensers of the customer in work exchange CSV files.
	 */
	protected boolean hasGarmentDispenserForCSVExchange;

	/**
	 * The customer in work.
	 */
	protected Customer currentCustomer;

	protected HelperService helperService;

	protected IPDGarmentDispenser pdGarmentDispenser;

	protected IPDWearer pdWearer;

	protected IPDWearerEmployment pdWearerEmployment;

	protected IPDWearerFunction pdWearerFunction;

	@Override
	@PostConstruct
	void postConstruct() {
		super.postConstruct();
		// Set after super.postConstruct(), so subclasses can set their own type after this one.
		type = 5;
	}

	/**
	 * The start of the names of the files of the interface.
	 */
	protected String getFilePrefix() {
		return "absupload";
	}

	/**
	 * Whether the dispensers of the customer in work exchange files (rather than talking through
	 * the message broker).
	 */
	protected boolean hasGDForCSVExchange() throws ServerArchipelException {
		return currentCustomer != null
				&& pdGarmentDispenser.hasDispenserForCommunicationMethod(currentCustomer.getID(), type, 1, GarmentDispenser.COMMUNICATION_FILES);
	}

	/**
	 * Writes what the product and size lines of the interface have before the product.
	 */
	protected void writeExtraProductSizeLine(Customer customer) throws IOException {
		// Only the dispensers that exchange files get the customer number as the first field after
		// "P".
		if (hasGarmentDispenserForCSVExchange) {
			file.write(customer.getNumber() + SEPARATOR);
		}
	}

	private void openFile(Customer customer) throws IOException, ServerArchipelException {
		// The comparison is by identity, so a different Customer object opens a new file even for
		// the same customer number.
		if (file != null && customer == currentCustomer) {
			return;
		}
		// The file of the previous customer is flushed and closed before the state switches to the
		// new one.
		closeFile();
		currentCustomer = customer;
		// Decided once per file, so all P lines of one file have the same layout.
		hasGarmentDispenserForCSVExchange = hasGDForCSVExchange();
		// Name is prefix_number_timestamp.csv; an existing file with the same name is overwritten.
		File upload = new File(getDownloadDirectory(customer), getFilePrefix() + "_" + customer.getNumber() + "_"
				+ ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + ".csv");
		file = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(upload), asciiCharset));
	}

	private void closeFile() throws IOException {
		if (file != null) {
			file.close();
			file = null;
		}
	}

	protected void writeWearerFunctionLine(Customer customer, WearerFunction wf) throws IOException {
		// Line layout: F;function code;default dispense credit.
		file.write("F" + SEPARATOR + wf.getCode() + SEPARATOR + wf.getDefaultDispenseCredit() + CRLF);
	}

	/**
	 * Opens the file of the customer; the fixed information of the interface is in the lines the
	 * garments and wearers are written with.
	 */
	@Override
	public void exportFixedInfo(Customer customer, IScheduledProcessLogFile log, PlantProcess plantProcess) throws ServerArchipelException, IOException {
		// Only opens the file. The ABS standard interface has no separate fixed-information lines.
		openFile(customer);
	}

	/**
	 * Writes the products and sizes of the garments of the customer in circulation, then the
	 * garments with their wearers.
	 */
	@Override
	public void exportGarments(Customer customer, IScheduledProcessLogFile log, PlantProcess plantProcess) throws ServerArchipelException, IOException {
		openFile(customer);
		List<UniqueItemNonPool> garments = pdWearerEmployment.getGarmentsInCirculation(customer.getID(), null, null, null, null);
		if (garments == null) {
			garments = new ArrayList<>();
		}
		// One P line per product and size pair, in the order the pairs are first seen; the key
		// joins both codes with the separator.
		Map<String, String[]> productSizes = new LinkedHashMap<>();
		// G lines are held back so that all P lines come before them in the file.
		List<String> garmentLines = new ArrayList<>();
		for (UniqueItemNonPool garment : garments) {
			String productCode = helperService.genericLoadInfo(garment.getProduct().getID(), Product.class).getCode();
			String sizeCode = helperService.genericLoadInfo(garment.getSizeDefinition().getID(), SizeDefinition.class).getCode();
			productSizes.putIfAbsent(productCode + SEPARATOR + sizeCode, new String[] { productCode, sizeCode });
			long wearerNumber = -1;
			if (garment.getWearerEmployment() != null) {
				Wearer wearer = pdWearer.getWearerInfoFromWearerEmployment(garment.getWearerEmployment().getID());
				// A garment with no employment or no wearer gets -1.
				wearerNumber = wearer != null ? wearer.getWearerNumber() : -1;
			}
			// Only a positive wearer number is written; otherwise the field stays empty, e.g.
			// G;1001;;;A100;M.
			garmentLines.add("G" + SEPARATOR + nvl(garment.getPrimaryID()) + SEPARATOR + nvl(garment.getSecondaryID()) + SEPARATOR
					+ (wearerNumber > 0 ? String.valueOf(wearerNumber) : "") + SEPARATOR + productCode + SEPARATOR + sizeCode + CRLF);
		}
		for (String[] productSize : productSizes.values()) {
			file.write("P" + SEPARATOR);
			writeExtraProductSizeLine(customer);
			file.write(productSize[0] + SEPARATOR + productSize[1] + CRLF);
		}
		for (String line : garmentLines) {
			file.write(line);
		}
		// Counts every garment in circulation, one G line each.
		log.addMessageLinePlusNewLine("\t" + garments.size() + " " + res.getString("msgGarmentsExported"));
	}

	/**
	 * Writes the wearers of the customer that have a garment dispenser, then closes the file of
	 * the customer.
	 */
	@Override
	public void exportWearers(Customer customer, IScheduledProcessLogFile log, PlantProcess plantProcess) throws ServerArchipelException, IOException {
		openFile(customer);
		// The finally closes the file even when writing fails, so the next customer always starts
		// a new file.
		try {
			List<WearerEmployment> employments = pdWearerEmployment.getEmploymentsWithGarmentDispenser(customer.getID(), null, null, 0);
			int count = 0;
			if (employments != null) {
				for (WearerEmployment we : employments) {
					Wearer wearer = we.getWearer();
					// Semicolons in the name become spaces so that they cannot shift the fields.
					// No other field is changed this way.
					file.write("W" + SEPARATOR + wearer.getWearerNumber() + SEPARATOR + nvl(wearer.getFullName()).replace(SEPARATOR, " ") + SEPARATOR
							+ wearer.getSex() + SEPARATOR + nvl(we.getCardNumber()) + SEPARATOR
							+ (we.getGarmentDispenser() != null ? nvl(we.getGarmentDispenser().getCode()) : "") + SEPARATOR
							+ (we.getWearerFunction() != null ? nvl(we.getWearerFunction().getCode()) : "") + SEPARATOR + we.getDispenseCredit() + CRLF);
					count++;
				}
			}
			log.addMessageLinePlusNewLine("\t" + count + " " + res.getString("msgWearersExported"));
		} finally {
			closeFile();
		}
	}

	/**
	 * null is written as an empty field rather than the text "null".
	 */
	private static String nvl(String value) {
		return value != null ? value : "";
	}
}
