package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDCustomerGarmentDispenser;
import obvatia.dal.garment.IPDGDTransaction;
import obvatia.dal.garment.IPDGarmentDispenser;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

/**
 * Base of the exports to the garment dispensers, one subclass per interface type: for every
 * customer of the plant with a dispenser configuration of the type, the transactions made for its
 * dispensers and not exported yet are written into a file in the DOWNLOAD directory of the
 * customer (under the directory of the setting GARMENTDISPENSERDIR), or, when the message broker
 * calls, handed to it as transactions; either way they are marked exported with the number of the
 * export. The subclasses give the name and the lines of the file.
 */
public abstract class GDExporter implements IScheduledProcessProcessor, IGDExporter, MethodObject {

	protected static final String SETTING_DIRECTORY = "GARMENTDISPENSERDIR";

	/**
	 * Lines end in CR LF whatever the line separator of the server platform.
	 */
	protected static final String CRLF = "\r\n";

	/**
	 * The sequence of the numbers of the exports.
	 */
	private static final String SEQUENCE_EXPORT = "SEQ_GDEXPORTFILE";

	/**
	 * A transaction to export with what its line needs.
	 */
	protected static class ExportLine {
		GDTransaction transaction;

		long customerNumber;

		/**
		 * The text fields start empty rather than null, so formatLine can join or pad them without
		 * null checks; getExportLine keeps them non-null.
		 */
		String garmentDispenserCode = "";

		long wearerNumber;

		String wearerName = "";

		String sex = "";

		String primaryID = "";

		String secondaryID = "";

		String productCode = "";

		String sizeCode = "";
	}

	/**
	 * The interface type, set by each subclass in postConstruct. It selects both the customers and
	 * their transactions.
	 */
	protected int type;

	protected ABSResourceBundle res;

	protected Session session;

	protected Charset asciiCharset;

	protected String initialPath = "";

	protected boolean calledFromMsgBroker;

	protected List<GarmentDispenserTransaction> transactionsForMsgBroker = new ArrayList<>();

	protected SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	protected HelperService helperService;

	protected IPDCustomerGarmentDispenser pdCustomerGarmentDispenser;

	protected IPDGarmentDispenser pdGarmentDispenser;

	protected IPDGDTransaction pdGDTransaction;

	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		// Messages are in the language of the session current when the exporter is created.
		session = ServerSessionMgr.getCurrentSession();
		res = ABSResourceBundle.getBundle("ServerMessages_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
		asciiCharset = GarmentDispenserUtil.getAsciiCharset();
	}

	public void setCalledFromMsgBroker(boolean calledFromMsgBroker) {
		this.calledFromMsgBroker = calledFromMsgBroker;
	}

	/**
	 * The transactions exported to the message broker.
	 */
	public List<GarmentDispenserTransaction> getTransactionsForMsgBroker() {
		return transactionsForMsgBroker;
	}

	@Override
	public String getMsgForInterfaceType(int interfaceType) {
		return res.getString("msgExportGarmentDispenser") + " " + interfaceType;
	}

	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		if (plantProcess == null || plantProcess.getPlant() == null) {
			return false;
		}
		// Exports to the message broker write no file, so no directory is needed.
		if (calledFromMsgBroker) {
			return true;
		}
		String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY);
		// The setting must name an existing directory after trimming; otherwise the error is
		// logged and nothing is exported.
		if (directory == null || directory.trim().isEmpty() || !new File(directory.trim()).isDirectory()) {
			log.addMessageLinePlusNewLine(res.getString("msgWrongDir") + " " + directory, 3);
			return false;
		}
		return true;
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		if (!calledFromMsgBroker) {
			// Relies on validateSettings having passed, so the setting is a non-empty directory
			// here.
			String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY).trim();
			// "/data/gd" becomes "/data/gd/", and "/data/gd/" stays as it is.
			initialPath = directory.endsWith(File.separator) ? directory : directory + File.separatorChar;
		}
		// Starts empty so only the transactions of this run are handed to the broker.
		transactionsForMsgBroker = new ArrayList<>();
		log.addMessageLinePlusNewLine(getMsgForInterfaceType(type));
		List<Customer> customers = pdCustomerGarmentDispenser.getCustomersToExport(plantProcess.getPlant().getID(), type, 0);
		if (customers != null) {
			for (Customer customer : customers) {
				// A ServerArchipelException stops the whole run. Any other failure is logged
				// against that customer and the next customer is exported.
				try {
					exportCustomer(customer, plantProcess, log);
				} catch (ServerArchipelException e) {
					throw e;
				} catch (Exception e) {
					ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
					log.addMessageLinePlusNewLine(customer.getNumber() + " " + e.getMessage(), 3);
				}
			}
		}
		// Runs after the loop, also when no customer was found or some failed.
		actionAfterExportCustomers(plantProcess, log);
	}

	/**
	 * Exports the transactions of the customer not exported yet on the interface.
	 */
	@Override
	public void exportCustomer(Customer customer, PlantProcess plantProcess, ScheduledProcessLogFile log) throws Exception {
		export(customer, pdGDTransaction.getCollectionToExport(customer.getID(), type), getCustomerDirectory(customer), log);
	}

	/**
	 * The dispenser directory of the customer, named by its number.
	 */
	protected String getCustomerDirectory(Customer customer) {
		// With initialPath "/data/gd/" and customer number 1234 this gives "/data/gd/1234".
		return initialPath + customer.getNumber();
	}

	/**
	 * Exports the transactions of the customer into the DOWNLOAD directory under directory, or to
	 * the message broker, and marks them exported.
	 */
	protected void export(Customer customer, List<GDTransaction> transactions, String directory, ScheduledProcessLogFile log)
			throws ServerArchipelException, IOException {
		// With nothing to export no export number is taken and no file is written.
		if (transactions == null || transactions.isEmpty()) {
			log.addMessageLinePlusNewLine(customer.getNumber() + " " + customer.getName() + ": " + res.getString("msgNoTransactionsToExport"));
			return;
		}
		// One export number per customer export. It names the file and is stored with the
		// transactions marked exported.
		int fileID = (int) pdGDTransaction.getSequenceNextVal(SEQUENCE_EXPORT);
		List<ExportLine> lines = new ArrayList<>();
		// All lines are built before anything is written, so a failure while loading leaves no
		// file and no transaction marked.
		for (GDTransaction transaction : transactions) {
			lines.add(getExportLine(customer, transaction));
		}
		if (calledFromMsgBroker) {
			for (ExportLine line : lines) {
				transactionsForMsgBroker.add(toMsgBrokerTransaction(line));
			}
		} else {
			File downloadDirectory = new File(directory, ProcessImportLctTransactions.EXPORT_DIR);
			downloadDirectory.mkdirs();
			File file = new File(downloadDirectory, getFileName(customer, fileID));
			// Appends when a file of that name already exists, otherwise creates it. The file is
			// written in the ASCII charset, and characters it cannot encode are replaced.
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, file.exists()), asciiCharset))) {
				String header = getHeader(customer, lines);
				if (header != null) {
					writer.write(header);
				}
				for (ExportLine line : lines) {
					writer.write(formatLine(line));
					// Every line ends in CR LF, the last one too.
					writer.write(CRLF);
				}
			}
			log.addMessageLinePlusNewLine(customer.getNumber() + " " + customer.getName() + ": " + lines.size() + " " + res.getString("lines_exported") + " "
					+ file.getPath());
		}
		// Marked only after the file is closed or the broker list is filled. If writing fails the
		// transactions stay unexported for the next run, but the export number is used up.
		List<Long> ids = new ArrayList<>();
		for (GDTransaction transaction : transactions) {
			ids.add(transaction.getID());
		}
		pdGDTransaction.setNAGDTransactionsExported(customer.getID(), ids, fileID);
	}

	/**
	 * The transaction with the wearer, garment, product and size it is about.
	 */
	protected ExportLine getExportLine(Customer customer, GDTransaction transaction) throws ServerArchipelException {
		ExportLine line = new ExportLine();
		line.transaction = transaction;
		line.customerNumber = customer.getNumber();
		if (transaction.getGarmentDispenser() != null) {
			GarmentDispenser gd = transaction.getGarmentDispenser();
			// Fills in the dispenser before its code is read.
			pdGarmentDispenser.loadInfo(gd);
			line.garmentDispenserCode = gd.getCode();
		}
		if (transaction.getWearer() != null) {
			Wearer wearer = helperService.genericLoadInfo(transaction.getWearer().getID(), Wearer.class);
			line.wearerNumber = wearer.getWearerNumber();
			line.wearerName = wearer.getFullName() != null ? wearer.getFullName() : "";
			line.sex = String.valueOf(wearer.getSex());
		}
		// An ID of 0 or less means the transaction concerns no garment, and both IDs stay empty.
		if (transaction.getUniqueItemID() > 0) {
			UniqueItemNonPool item = helperService.genericLoadInfo(transaction.getUniqueItemID(), UniqueItemNonPool.class);
			line.primaryID = item.getPrimaryID() != null ? item.getPrimaryID() : "";
			line.secondaryID = item.getSecondaryID() != null ? item.getSecondaryID() : "";
		}
		if (transaction.getProduct() != null) {
			line.productCode = GarmentDispenserUtil.getLegacyCode(helperService.genericLoadInfo(transaction.getProduct().getID(), Product.class).getCode(),
					GarmentDispenserUtil.TABLE_TYPE_PRODUCT);
		}
		if (transaction.getSizeDefinition() != null) {
			line.sizeCode = GarmentDispenserUtil.getLegacyCode(
					helperService.genericLoadInfo(transaction.getSizeDefinition().getID(), SizeDefinition.class).getCode(), 2);
		}
		return line;
	}

	/**
	 * The transaction for the message broker: sent by the plant to the dispenser of the customer
	 * (receiver customer number, dispenser code and interface type, separated by underscores).
	 */
	protected GarmentDispenserTransaction toMsgBrokerTransaction(ExportLine line) {
		GarmentDispenserTransaction trans = new GarmentDispenserTransaction();
		trans.setID(line.transaction.getID());
		// The sender is the plant of the session's business unit, not the plant of the process.
		trans.setSenderID(session.getCurrentBusinessUnit().getPlant().getCode());
		// Customer 1234, dispenser "GD1" and type 5 give "1234_GD1_5"; with no dispenser this is
		// "1234__5".
		trans.setReceiverID(line.customerNumber + "_" + line.garmentDispenserCode + "_" + type);
		trans.setTransactionNumber(line.transaction.getTransactionType());
		trans.setCustomerNumber(line.customerNumber);
		trans.setGarmentDispenserCode(line.garmentDispenserCode);
		trans.setWearerNumber(line.wearerNumber);
		trans.setWearerName(line.wearerName);
		trans.setSex(line.sex);
		trans.setPrimaryID(line.primaryID);
		trans.setSecondaryID(line.secondaryID);
		trans.setProductCode(line.productCode);
		trans.setSizeCode(line.sizeCode);
		return trans;
	}

	/**
	 * The lines that come before the transactions in the export file, or null when the files of
	 * the interface have no header.
	 */
	protected String getHeader(Customer customer, List<ExportLine> lines) {
		return null;
	}

	/**
	 * The name of the export file of the customer with the number of the export.
	 */
	protected abstract String getFileName(Customer customer, int fileID);

	/**
	 * The line of the transaction in the export file.
	 */
	protected abstract String formatLine(ExportLine line);

	protected static String formatTimestamp(Timestamp timestamp) {
		// 14 digits, year to second, or an empty string when there is no timestamp.
		return timestamp == null ? "" : new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp);
	}
}
