package obvatia.bl.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.garment.IPDCustomerGarmentDispenser;
import obvatia.dal.garment.IPDGDITransaction;
import obvatia.dal.garment.IPDGDTransaction;
import obvatia.dal.garment.IPDGarmentDispenser;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWearerTempAssignment;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dal.scan.IPDUniqueItemNonPool;
import obvatia.dto.garment.DTOGarmentDispenserWearerTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

/**
 * Base of the imports from the garment dispensers, one subclass per interface type: for every
 * customer of the plant that has a dispenser configuration of the type, the files its dispensers
 * left in the UPLOAD directory of the customer (under the directory of the setting
 * GARMENTDISPENSERDIR) are imported, or, when the message broker calls, the transactions it
 * passed. The helpers here are shared by the interfaces: the error lines of the log (and the
 * answers to the message broker), the lookup of wearers, the flags, the temporary assignment of
 * pool garments to the wearer who takes them, the garments to rag, and the record of each
 * transaction received.
 */
public abstract class GDImporter implements IScheduledProcessProcessor, IGDImporter, MethodObject {

	/**
	 * The system setting with the directory under which each customer has its dispenser
	 * directories (named by its customer number).
	 */
	protected static final String SETTING_DIRECTORY = "GARMENTDISPENSERDIR";

	/**
	 * The stay and the transaction type of a garment a dispenser handed out to a wearer: at the
	 * customer, delivered on site.
	 */
	protected static final int STAY_TYPE_GARMENT = 1;

	protected static final int STAY_NR_ISSUE = 46;

	protected static final long TRANSACTIONTYPE_ISSUE = 546;

	/**
	 * The stay and the transaction type of a garment a wearer returned soiled into a dispenser:
	 * returned at the customer.
	 */
	protected static final int STAY_NR_SOIL = 29;

	protected static final long TRANSACTIONTYPE_SOIL = 18;

	/**
	 * The status type of the transactions received from the dispensers; their codes are the
	 * statuses of the answers.
	 */
	protected static final String STATUS_TYPE_RECEIVED_TRANSACTION = "GD";

	/**
	 * The interface type of the subclass (as the factories know it).
	 */
	protected int type;

	protected ABSResourceBundle res;

	protected Session session;

	protected Charset asciiCharset;

	/**
	 * Reset at the start of each importInfo call.
	 */
	protected String errorMsg = "";

	/**
	 * The directory of the dispenser directories of the customers, ending with a separator.
	 */
	protected String initialPath = "";

	/**
	 * The directory the files are imported from.
	 */
	protected String path = "";

	/**
	 * Set when a file of the interface was found in the directory.
	 */
	protected boolean findFile;

	/**
	 * The number of lines imported from the last file read.
	 */
	protected int noOfImportedLinesPerFile;

	/**
	 * When set, no directory is checked, read or created, and the transactions come from
	 * transactionsFromMsgBroker.
	 */
	protected boolean calledFromMsgBroker;

	/**
	 * Never null: the setter replaces null with an empty list.
	 */
	protected List<GarmentDispenserTransaction> transactionsFromMsgBroker = new ArrayList<>();

	/**
	 * Replaced by a new list at each execute, so it only holds the answers of the last run.
	 */
	protected List<GarmentDispenserResponse> responsesForMsgBroker = new ArrayList<>();

	/**
	 * The answer to the transaction of the message broker in work.
	 */
	protected GarmentDispenserResponse currentResponsesForMsgBroker;

	/**
	 * The record of the transaction of the message broker in work.
	 */
	protected GDITransaction currentGDITransaction;

	/**
	 * The customer whose transactions are imported.
	 */
	protected Customer currentCustomer;

	/**
	 * The stays and transaction types are looked up once, in postConstruct.
	 */
	protected Stay stayIssue;

	protected Stay staySoil;

	protected TransactionType transactionTypeIssue;

	protected TransactionType transactionTypeSoil;

	protected SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	protected AppServerCache appServerCache;

	protected HelperService helperService;

	protected GarmentService garmentService;

	protected IPDCustomer pdCustomer;

	protected IPDCustomerGarmentDispenser pdCustomerGarmentDispenser;

	protected IPDDepartment pdDepartment;

	protected IPDDistributionPoint pdDistributionPoint;

	protected IPDGDTransaction pdGDTransaction;

	protected IPDGDITransaction pdGDITransaction;

	protected IPDGarmentDispenser pdGarmentDispenser;

	protected IPDUniqueItem pdUniqueItem;

	protected IPDUniqueItemNonPool pdUniqueItemNonPool;

	protected IPDUniqueItemFlag pdUniqueItemFlag;

	protected IPDWearer pdWearer;

	protected IPDWearerEmployment pdWearerEmployment;

	protected IPDWearerInventory pdWearerInventory;

	protected IPDWearerTempAssignment pdWearerTempAssignment;

	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		// A current session is needed here: its language selects the message bundle and its locale
		// is used for the stay lookups.
		session = ServerSessionMgr.getCurrentSession();
		res = ABSResourceBundle.getBundle("ServerMessages_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
		asciiCharset = GarmentDispenserUtil.getAsciiCharset();
		stayIssue = new Stay(appServerCache.getStayID(STAY_TYPE_GARMENT, STAY_NR_ISSUE, session.getLocale()));
		staySoil = new Stay(appServerCache.getStayID(STAY_TYPE_GARMENT, STAY_NR_SOIL, session.getLocale()));
		transactionTypeIssue = new TransactionType(TRANSACTIONTYPE_ISSUE);
		transactionTypeSoil = new TransactionType(TRANSACTIONTYPE_SOIL);
	}

	public void setCalledFromMsgBroker(boolean calledFromMsgBroker) {
		this.calledFromMsgBroker = calledFromMsgBroker;
	}

	public void setTransactionsFromMsgBroker(List<GarmentDispenserTransaction> transactionsFromMsgBroker) {
		this.transactionsFromMsgBroker = transactionsFromMsgBroker != null ? transactionsFromMsgBroker : new ArrayList<>();
	}

	/**
	 * The answers to the transactions of the message broker that this interface processed.
	 */
	public List<GarmentDispenserResponse> getResponsesForMsgBroker() {
		return responsesForMsgBroker;
	}

	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		// Without a plant the settings are rejected and nothing is logged.
		if (plantProcess == null || plantProcess.getPlant() == null) {
			return false;
		}
		// The message broker path needs no directory.
		if (calledFromMsgBroker) {
			return true;
		}
		String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY);
		// A null, blank or non-existent directory is logged as an error (level 3); a null value is
		// logged as "null".
		if (directory == null || directory.trim().isEmpty() || !new File(directory.trim()).isDirectory()) {
			log.addMessageLinePlusNewLine(res.getString("msgWrongDir") + " " + directory, 3);
			return false;
		}
		return true;
	}

	/**
	 * Imports, for every customer of the plant with a dispenser configuration of the interface type,
	 * what its dispensers sent; then what the dispensers with directories of their own sent.
	 */
	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		// initialize has to run before the loop, because the customer paths are built from
		// initialPath.
		initialize(plantProcess);
		responsesForMsgBroker = new ArrayList<>();
		List<Customer> customers = pdCustomerGarmentDispenser.getCustomersForImportingGarmentDispenser(type, 0);
		if (customers != null) {
			for (Customer customer : customers) {
				List<CustomerGarmentDispenser> configurations = pdCustomerGarmentDispenser.getAllDispensersForCustomer(customer.getID(), type);
				// A customer whose configuration list is null is skipped.
				if (configurations == null) {
					continue;
				}
				for (CustomerGarmentDispenser cgd : configurations) {
					cgd.setCustomer(customer);
					// currentCustomer is read by updateGDTTransactionNotImportForCustomer while
					// the files of this configuration are imported.
					currentCustomer = customer;
					// For example, initialPath "/gd/" with customer 1234 and sequence number 2
					// gives "/gd/1234_2/".
					String customerDirectory = initialPath + getCustomerDirectoryName(customer, cgd) + File.separatorChar;
					path = customerDirectory + ProcessImportLctTransactions.IMPORT_DIR;
					String processPath = customerDirectory + ProcessImportLctTransactions.PROCESSED_DIR;
					// The Processed directory is only created for file imports; an existing
					// directory is left as it is.
					if (!calledFromMsgBroker) {
						new File(processPath).mkdirs();
					}
					log.addMessageLinePlusNewLine(res.getString("msgImport") + " " + customer.getNumber() + " " + customer.getName());
					importInfo(log, customer, processPath, false, cgd, null, plantProcess);
				}
			}
		}
		// The dispensers with directories of their own are imported after all customers, and only
		// for file imports.
		if (!calledFromMsgBroker) {
			importSpecificInfo(log, false);
		}
	}

	/**
	 * The directory of the customer: its number, followed by the sequence number of the
	 * configuration for the second and further configurations of the interface.
	 */
	protected String getCustomerDirectoryName(Customer customer, CustomerGarmentDispenser cgd) {
		// For example, customer 1234 gives "1234" for sequence numbers 0 and 1, and "1234_3" for
		// sequence number 3.
		return cgd.getSequenceNumber() > 1 ? customer.getNumber() + "_" + cgd.getSequenceNumber() : String.valueOf(customer.getNumber());
	}

	protected void initialize(PlantProcess plantProcess) throws ServerArchipelException {
		if (!calledFromMsgBroker) {
			// This requires the setting to be present, as validateSettings checks; a null value
			// throws here. For example, "/gd" becomes "/gd/", while "/gd/" is kept as it is.
			String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY).trim();
			initialPath = directory.endsWith(File.separator) ? directory : directory + File.separatorChar;
		}
	}

	/**
	 * Writes the error of an import line into the log; the transaction of the message broker in
	 * work gets it as the remark of an answer of status error.
	 */
	protected void writeImportError(ScheduledProcessLogFile log, int crtLine, String importLine, String transaction, String message)
			throws ServerArchipelException {
		writeImportError(log, crtLine, importLine, transaction, message, false);
	}

	/**
	 * As above; a warning does not reject the line: it is written as a warning and the answer to
	 * the message broker keeps its status.
	 */
	protected void writeImportError(ScheduledProcessLogFile log, int crtLine, String importLine, String transaction, String message, boolean warning)
			throws ServerArchipelException {
		// The line holds the line number, the transaction (when given), the message, and then the
		// import line in parentheses.
		String line = res.getString("msgLine") + " " + crtLine + ": " + (transaction != null ? transaction + " " : "") + message
				+ (importLine != null ? " (" + importLine + ")" : "");
		// Warnings are logged at level 2 and errors at level 3.
		log.addMessageLinePlusNewLine(line, warning ? 2 : 3);
		// File imports only log; an answer is only changed while a broker transaction is in work.
		if (calledFromMsgBroker && currentResponsesForMsgBroker != null) {
			if (!warning) {
				currentResponsesForMsgBroker.setStatus(GarmentDispenserResponse.STATUS_ERROR);
			}
			String remark = currentResponsesForMsgBroker.getRemark();
			// Remarks accumulate: a second message "b" after "a" gives "a; b".
			currentResponsesForMsgBroker.setRemark(remark == null || remark.isEmpty() ? message : remark + "; " + message);
		}
	}

	/**
	 * Deletes the file a processed file is to be renamed to, when a file of that name is left.
	 */
	protected void deleteRenamedFileIfExists(File renamedFile) {
		// A failed delete is only logged, not thrown.
		if (renamedFile.exists() && !renamedFile.delete()) {
			ExceptionHandlerServer.handleWithLogOnly(new IllegalStateException(renamedFile.getPath()), res.getString("msgUnableToRename") + " " + renamedFile);
		}
	}

	/**
	 * The ID of the wearer of the customer with the number, or -1.
	 */
	protected long getWearerID(long customerID, long wearerNumber) throws ServerArchipelException {
		try {
			return HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customerID, "WEARERNUMBER", wearerNumber);
		} catch (ExhaustedResultSetException e) {
			// Only a missing wearer gives -1; other errors propagate.
			return -1;
		}
	}

	/**
	 * The employment of the wearer that pool garments are temporarily assigned to, with its
	 * wearer; null when the wearer has none.
	 */
	protected WearerEmployment getWearerEmploymentForWearerTempAssign(long wearerID) throws ServerArchipelException {
		WearerEmployment we = pdWearerEmployment.getWearerEmploymentForWearerTempAssignment(wearerID);
		// An employment without a wearer gets one holding just the ID, so callers can read
		// we.getWearer().getID().
		if (we != null && we.getWearer() == null) {
			we.setWearer(new Wearer(wearerID));
		}
		return we;
	}

	/**
	 * True when a work order for the product, size and finishing method of the inventory of the
	 * employment is not completed yet.
	 */
	protected boolean wearerHasOutstandingWorkorders(long wearerEmploymentID, WearerInventory wi) throws ServerArchipelException {
		// A missing finishing method is passed as -1.
		return pdWearerInventory.existNotCompletedWorkOrderForWearerInventory(wearerEmploymentID, wi.getProduct().getID(), wi.getSizeDefinition().getID(),
				wi.getFinishingMethod() != null ? wi.getFinishingMethod().getID() : -1) > 0;
	}

	/**
	 * Puts the flag with the code (when one is given) on the garment from the date the dispenser
	 * reported; an unknown code is written as an error of the line.
	 */
	protected void processUniqueItemFlags(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			java.util.Date parsedDate, UniqueItem uniqueItem, String flagCode) throws ServerArchipelException {
		// A null or blank code puts no flag and reports nothing.
		if (flagCode == null || flagCode.trim().isEmpty()) {
			return;
		}
		long flagID;
		try {
			flagID = HelperService.getIDByCode("FLAG", "CODE", "FLAG_ID", flagCode.trim());
		} catch (ExhaustedResultSetException e) {
			// An unknown flag code is only a warning: the line still counts as imported and the
			// answer keeps its status.
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgFlagNotFound") + " " + flagCode, true);
			return;
		}
		// Without a reported date the flag starts today.
		Date startDate = new Date(parsedDate != null ? parsedDate.getTime() : System.currentTimeMillis());
		UniqueItemFlag uniqueItemFlag = new UniqueItemFlag(new Flag(flagID), startDate, res.getString("msgGarmentDispenser"));
		uniqueItemFlag.setUniqueItemID(uniqueItem.getID());
		pdUniqueItemFlag.create(uniqueItemFlag);
	}

	/**
	 * Pool garments are assigned to the wearer who takes them from the dispenser, unless the
	 * customer orders its pool garments in general.
	 */
	protected boolean shouldTempAssignToWearer(CustomerGarmentDispenser cgd, UniqueItem uniqueItem) {
		// Without a configuration, pool garments are always assigned to the wearer.
		return uniqueItem.getPoolItem() == 1 && (cgd == null || cgd.getGeneralPoolOrdering() != 1);
	}

	/**
	 * The temporary assignment of the pool garment: an issue (transaction 110) assigns it to the
	 * wearer of the employment, a load into the dispenser (100) ends its assignment.
	 */
	protected void processTempAssignPool(String transactionCode, long uniqueItemID, WearerEmployment we) throws ServerArchipelException {
		// Only codes 100 and 110 act here. An issue without an employment or wearer changes
		// nothing.
		if ("100".equals(transactionCode)) {
			pdWearerTempAssignment.disconnectPoolGarmentFromTemporaryAssignment(uniqueItemID);
		} else if ("110".equals(transactionCode) && we != null && we.getWearer() != null) {
			// The assignment is stamped with the current time, not the scan date.
			long wearerTempAssignmentID = pdWearerTempAssignment.getWearerTempAssignmentForSoilScan(we.getWearer().getID());
			pdWearerTempAssignment.updateWearerTempAssignment(wearerTempAssignmentID, uniqueItemID, new Timestamp(System.currentTimeMillis()));
		}
	}

	/**
	 * The outscan of the garment for the advanced garment handling of the customers (KUA): the
	 * garment is assigned at the customer. The advanced handling is a licensed module.
	 */
	protected void processOutscanForKuaAdvancedModule(CustomerGarmentDispenser cgd, UniqueItem uniqueItem) throws ServerArchipelException {
		// The status of type UI with code 30 is stored at once, outside the scan record.
		if (cgd == null || !hasModule(ABSModules.KUAADVANCED)) {
			return;
		}
		uniqueItem.setStatus(new Status(appServerCache.getStatusID("UI", "30", session.getLocale())));
		pdUniqueItem.storeInfo(uniqueItem);
	}

	/**
	 * A garment the dispenser reports to be ragged (transaction 52; fields 1 primary or secondary
	 * ID, 2 date, 3 flag code): it gets the flag, so that it is ragged when it comes back to the
	 * plant.
	 *
	 * @return true when the garment was found and flagged
	 */
	protected boolean garmentsForRagItemsTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			boolean isExportSecondary, GarmentDispenserTransaction trans) throws ServerArchipelException {
		String idCode;
		java.util.Date date;
		String flagCode;
		if (trans != null) {
			// The primary ID is preferred; the secondary ID is only used when the primary is null.
			idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
			date = trans.getLastIssueDate();
			flagCode = trans.getFlagCode();
		} else {
			// The -1 limit keeps trailing empty fields. So "52;X;date;" has four fields and
			// reaches the flag check instead of the format error.
			String[] fields = importLine.split(";", -1);
			// Fields after the fourth are ignored. The fields are used as they stand, without
			// trimming.
			if (fields.length < 4) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgLineFormat"));
				return false;
			}
			idCode = fields[1];
			try {
				date = GarmentDispenserUtil.convertStringToDate(fields[2]);
			} catch (IllegalArgumentException e) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
				return false;
			}
			flagCode = fields[3];
		}
		// The lookup uses the secondary ID for a secondary export and the primary ID otherwise.
		long uniqueItemID = pdUniqueItem.getUniqueItemID(idCode, false, false, !isExportSecondary, isExportSecondary);
		if (uniqueItemID <= 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
			return false;
		}
		// A missing flag is an error here, unlike in processUniqueItemFlags, where it is skipped.
		if (flagCode == null || flagCode.trim().isEmpty()) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgFlagNotFound"));
			return false;
		}
		// The garment is treated as non-pool when a non-pool record exists for it, and as a pool
		// garment otherwise.
		UniqueItem uniqueItem = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID) ? new UniqueItemNonPool(uniqueItemID) : new UniqueItemPool(uniqueItemID);
		// An unknown flag code is only a warning there, so this still returns true.
		processUniqueItemFlags(log, dtogarmentdisp, importLine, date, uniqueItem, flagCode);
		return true;
	}

	/**
	 * Records the transaction of the message broker as it came in, for the customer and the
	 * dispenser configuration; its status is set when it is processed.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void createGDITransactionRecords(Customer customer, CustomerGarmentDispenser cgd, GarmentDispenserTransaction trans) throws ServerArchipelException {
		// Callers reach this through runThroughProxy, so it runs in a committed transaction of its
		// own: the record stays even when the processing of the scan fails.
		GDITransaction gdi = new GDITransaction();
		gdi.setCustomer(customer);
		// This needs a configuration; cgd must not be null.
		gdi.setInterfaceType(cgd.getInterfaceI());
		gdi.setSequenceNumber(cgd.getSequenceNumber());
		gdi.setGdMessageContent(trans.toString());
		// A transaction number that does not parse as an int is recorded as 0.
		gdi.setGdTransactionType(parseInt(String.valueOf(trans.getTransactionNumber())));
		Number transactionID = trans.getID();
		gdi.setTransactionNumber(transactionID != null ? transactionID.intValue() : 0);
		// The record starts with status OK; updateStatusGDITransaction stores the status of the
		// answer.
		gdi.setStatus(new Status(appServerCache.getStatusID(STATUS_TYPE_RECEIVED_TRANSACTION, String.valueOf(GarmentDispenserResponse.STATUS_OK),
				session.getLocale())));
		gdi.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		pdGDITransaction.create(gdi);
		// Kept for updateStatusGDITransaction, which clears it.
		currentGDITransaction = gdi;
	}

	/**
	 * Stores the status of the answer on the record of the transaction of the message broker in
	 * work, with the time the answer goes out.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void updateStatusGDITransaction(int status) throws ServerArchipelException {
		// Nothing is stored when no record is in work, for example when its creation failed.
		if (currentGDITransaction == null) {
			return;
		}
		currentGDITransaction.setStatus(new Status(appServerCache.getStatusID(STATUS_TYPE_RECEIVED_TRANSACTION, String.valueOf(status), session.getLocale())));
		currentGDITransaction.setResponseSent(new Timestamp(System.currentTimeMillis()));
		pdGDITransaction.store(currentGDITransaction);
		// Cleared so that a later answer does not overwrite this record.
		currentGDITransaction = null;
	}

	/**
	 * After an answer file (a process log) of the dispensers of the customer was imported, the
	 * transactions exported to them that the file left unanswered are exported again.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void updateGDTTransactionNotImportForCustomer(String fileName) throws ServerArchipelException {
		// Only names containing "processlog" (in any case) act here, and only while a customer is
		// in work.
		if (currentCustomer != null && fileName != null && fileName.toLowerCase().contains("processlog")) {
			pdGDTransaction.updateGDTTransactionNotInImportTransactionsFile(currentCustomer.getID());
		}
	}

	private static int parseInt(String value) {
		try {
			// The value is trimmed before parsing, and anything that does not parse gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
