package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.ScanProcedures;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDGarmentDispenserMessage;
import obvatia.dto.garment.DTOGarmentDispenserWearerTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The import of the ABS standard garment dispenser interface (type 5). The dispensers leave two
 * kinds of files in the UPLOAD directory of the customer: the answers to the transactions
 * exported to them (process log files: transaction ID; -; status; notification ID; field index;
 * remark), and their scans of garments (scan files: transaction code; primary or secondary ID;
 * date; wearer number; flag code), where the code is 100 for a garment loaded into the dispenser,
 * 110 for a garment it issued to the wearer, 120 for a soiled garment a wearer returned into it and
 * 52 for a garment to rag. Imported files go to the Processed directory of the customer, with the
 * ending .OK, or .ERR when a line was rejected. Through the message broker the same scans come as
 * transactions.
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceABSStandard extends GDImporter {

	protected static final String FILE_ANSWERS = "processlog";

	protected static final String FILE_SCANS_PREFIX = "absscans_";

	protected static final String CODE_LOAD = "100";

	protected static final String CODE_ISSUE = "110";

	protected static final String CODE_SOIL = "120";

	protected static final String CODE_RAG = "52";

	/**
	 * A scan of a garment by a dispenser, read from a line or taken from a transaction.
	 */
	protected static class DispenserScan {
		String code;

		String idCode;

		java.util.Date date;

		long wearerNumber = -1;

		String flagCode;
	}

	private IPDGarmentDispenserMessage pdGarmentDispenserMessage;

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		type = 5;
	}

	@Override
	public void importInfo(ScheduledProcessLogFile log, Customer customer, String processPath, boolean isExportSecondary, CustomerGarmentDispenser cgd,
			ScanProcedures proc, PlantProcess plantProcess) throws ServerArchipelException {
		errorMsg = "";
		if (calledFromMsgBroker) {
			importTransactionsFromMsgBroker(log, customer, isExportSecondary, cgd);
			return;
		}
		File directory = new File(path);
		File[] files = directory.isDirectory() ? directory.listFiles() : null;
		if (files == null || files.length == 0) {
			log.addMessageLinePlusNewLine(res.getString("msgWrongDir") + " " + path + ". " + res.getString("msgNoFilesReceived"));
			return;
		}
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			String fileName = file.getName();
			boolean error;
			if (fileName.toLowerCase().contains(FILE_ANSWERS)) {
				findFile = true;
				error = importAnswers(log, file);
			} else if (isScanFile(fileName)) {
				findFile = true;
				error = importScans(log, file, customer, cgd, isExportSecondary);
			} else {
				log.addMessageLinePlusNewLine(res.getString("msgInvalidFileName") + " " + fileName);
				continue;
			}
			updateGDTTransactionNotImportForCustomer(fileName);
			moveToProcessed(log, processPath, file, error);
		}
	}

	/**
	 * True for the names of the scan files of the interface.
	 */
	protected boolean isScanFile(String fileName) {
		return fileName.toLowerCase().startsWith(FILE_SCANS_PREFIX) && fileName.toLowerCase().endsWith(".csv");
	}

	/**
	 * The scan of a line of a scan file, or null when the line does not hold one.
	 */
	protected DispenserScan parseScanLine(String line) {
		return parseScanFields(line.split(";", -1));
	}

	/**
	 * The scan of the fields of a line of a scan file, or null when they do not hold one.
	 */
	protected DispenserScan parseScanFields(String[] fields) {
		if (fields.length < 3) {
			return null;
		}
		DispenserScan scan = new DispenserScan();
		scan.code = fields[0].trim();
		scan.idCode = fields[1].trim();
		try {
			scan.date = GarmentDispenserUtil.convertStringToDate(fields[2].trim());
			if (fields.length > 3 && !fields[3].trim().isEmpty()) {
				scan.wearerNumber = Long.parseLong(fields[3].trim());
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		scan.flagCode = fields.length > 4 ? fields[4].trim() : null;
		return scan;
	}

	private void moveToProcessed(ScheduledProcessLogFile log, String processPath, File file, boolean error) throws ServerArchipelException {
		String fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		File renamedFile = new File(processPath + File.separatorChar + (dot > 0 ? fileName.substring(0, dot) : fileName) + "_"
				+ ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + (error ? ".ERR" : ".OK"));
		deleteRenamedFileIfExists(renamedFile);
		if (file.renameTo(renamedFile)) {
			log.addMessageLinePlusNewLine(res.getString("Original_file_is_") + " " + renamedFile);
		} else {
			log.addMessageLinePlusNewLine(res.getString("msgUnableToMove") + " " + fileName + " " + res.getString("msgToDir") + " " + processPath, 3);
		}
	}

	/**
	 * Imports the answers of a process log file.
	 *
	 * @return true when a line was rejected
	 */
	private boolean importAnswers(ScheduledProcessLogFile log, File file) throws ServerArchipelException {
		log.addMessageLinePlusNewLine(res.getString("msgImport") + " " + file.getName());
		boolean error = false;
		int crtLine = 0;
		int imported = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), asciiCharset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				crtLine++;
				String[] fields = line.split(";", -1);
				try {
					long transactionID = Long.parseLong(fields[0].trim());
					int status = Integer.parseInt(fields[2].trim());
					String notificationID = fields.length > 3 ? fields[3].trim() : "";
					long fieldIndex = fields.length > 4 && !fields[4].trim().isEmpty() ? Long.parseLong(fields[4].trim()) : -1;
					String remark = fields.length > 5 ? fields[5] : "";
					runThroughProxy(this).storeAnswer(transactionID, status, notificationID, fieldIndex, remark);
					imported++;
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException | ServerArchipelException e) {
					error = true;
					writeImportError(log, crtLine, line, fields[0], res.getString("msgLineFormat"));
				}
			}
		} catch (IOException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			log.addMessageLinePlusNewLine(res.getString("msgFailReadImportFile") + " " + file.getName(), 3);
			return true;
		}
		noOfImportedLinesPerFile = imported;
		logCounts(log, crtLine, imported);
		return error;
	}

	private void logCounts(ScheduledProcessLogFile log, int read, int imported) throws ServerArchipelException {
		log.addMessageLinePlusNewLine(read + " " + res.getString("lines_readed"));
		log.addMessageLinePlusNewLine(imported + " " + res.getString("lines_imported"));
		log.addMessageLinePlusNewLine((read - imported) + " " + res.getString("lines_rejected"));
	}

	/**
	 * Stores the answer of the dispenser on the exported transaction, with the message of its
	 * notification (created when the dispenser reports a new one).
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void storeAnswer(long transactionID, int status, String notificationID, long fieldIndex, String remark) throws ServerArchipelException {
		try {
			HelperService.getIDByCode("GDTRANSACTION", "GDTRANSACTION_ID", "GDTRANSACTION_ID", transactionID);
		} catch (ExhaustedResultSetException e) {
			throw new ServerArchipelException(res.getString("msgGarmentTransactionNotExists").replace("{0}", String.valueOf(transactionID)));
		}
		long messageID = -1;
		if (notificationID != null && !notificationID.isEmpty()) {
			messageID = pdGarmentDispenserMessage.getGDMForCode(notificationID);
			if (messageID < 0) {
				GarmentDispenserMessage message = new GarmentDispenserMessage();
				message.setInterfaceType(type);
				message.setCode(notificationID);
				message.setMessage(remark != null && remark.length() > 30 ? remark.substring(0, 30) : remark);
				message.setDescription(remark);
				pdGarmentDispenserMessage.create(message);
				messageID = message.getID();
			}
		}
		pdGDTransaction.updateGDTransactionForABSExport(transactionID, status, messageID, fieldIndex, remark);
	}

	/**
	 * Imports the scans of a scan file.
	 *
	 * @return true when a line was rejected
	 */
	private boolean importScans(ScheduledProcessLogFile log, File file, Customer customer, CustomerGarmentDispenser cgd, boolean isExportSecondary)
			throws ServerArchipelException {
		log.addMessageLinePlusNewLine(res.getString("msgImport") + " " + file.getName());
		DTOGarmentDispenserWearerTransaction dto = new DTOGarmentDispenserWearerTransaction();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), asciiCharset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				dto.setCrtLine(dto.getCrtLine() + 1);
				DispenserScan scan = parseScanLine(line);
				if (scan == null) {
					writeImportError(log, dto.getCrtLine(), line, "", res.getString("msgLineFormat"));
					continue;
				}
				try {
					if (runThroughProxy(this).processScan(log, dto, line, scan, customer, cgd, isExportSecondary)) {
						dto.setNoOfImportedLines(dto.getNoOfImportedLines() + 1);
					}
				} catch (ServerArchipelException e) {
					writeImportError(log, dto.getCrtLine(), line, scan.code, e.getMessage());
				}
			}
		} catch (IOException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			log.addMessageLinePlusNewLine(res.getString("msgFailReadImportFile") + " " + file.getName(), 3);
			return true;
		}
		noOfImportedLinesPerFile = dto.getNoOfImportedLines();
		logCounts(log, dto.getCrtLine(), dto.getNoOfImportedLines());
		storeImportCounts(cgd, dto);
		return dto.getNoOfImportedLines() < dto.getCrtLine();
	}

	private void storeImportCounts(CustomerGarmentDispenser cgd, DTOGarmentDispenserWearerTransaction dto) throws ServerArchipelException {
		if (cgd == null) {
			return;
		}
		cgd.setLastImport(new java.sql.Date(System.currentTimeMillis()));
		cgd.setNumberTransImported(dto.getNoOfImportedLines());
		cgd.setNumberErrors(dto.getCrtLine() - dto.getNoOfImportedLines());
		pdCustomerGarmentDispenser.storeInfo(cgd);
	}

	/**
	 * The transactions of the message broker for the customer (their sender ID starts with the
	 * customer number) that are scans of this interface; each is recorded, processed in a
	 * transaction of its own and answered.
	 */
	private void importTransactionsFromMsgBroker(ScheduledProcessLogFile log, Customer customer, boolean isExportSecondary, CustomerGarmentDispenser cgd)
			throws ServerArchipelException {
		DTOGarmentDispenserWearerTransaction dto = new DTOGarmentDispenserWearerTransaction();
		for (GarmentDispenserTransaction trans : transactionsFromMsgBroker) {
			if (!belongsToCustomer(trans, customer)) {
				continue;
			}
			DispenserScan scan = new DispenserScan();
			scan.code = String.valueOf(trans.getTransactionNumber());
			if (!CODE_LOAD.equals(scan.code) && !CODE_ISSUE.equals(scan.code) && !CODE_SOIL.equals(scan.code) && !CODE_RAG.equals(scan.code)) {
				continue;
			}
			scan.idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
			scan.date = trans.getLastIssueDate();
			scan.flagCode = trans.getFlagCode();
			Number wearerNumber = trans.getWearerNumber();
			if (wearerNumber != null) {
				scan.wearerNumber = wearerNumber.longValue();
			}
			dto.setCrtLine(dto.getCrtLine() + 1);
			currentResponsesForMsgBroker = new GarmentDispenserResponse();
			currentResponsesForMsgBroker.setSenderID(trans.getReceiverID());
			currentResponsesForMsgBroker.setReceiverID(trans.getSenderID());
			currentResponsesForMsgBroker.setID(trans.getID());
			currentResponsesForMsgBroker.setStatus(GarmentDispenserResponse.STATUS_OK);
			try {
				runThroughProxy(this).createGDITransactionRecords(customer, cgd, trans);
				if (CODE_RAG.equals(scan.code)) {
					if (garmentsForRagItemsTransaction(log, dto, null, isExportSecondary, trans)) {
						dto.setNoOfImportedLines(dto.getNoOfImportedLines() + 1);
					}
				} else if (scan.date == null) {
					writeImportError(log, dto.getCrtLine(), trans.toString(), scan.code, res.getString("msgIncorrectDateFormat"));
				} else if (runThroughProxy(this).processScan(log, dto, trans.toString(), scan, customer, cgd, isExportSecondary)) {
					dto.setNoOfImportedLines(dto.getNoOfImportedLines() + 1);
				}
			} catch (ServerArchipelException e) {
				writeImportError(log, dto.getCrtLine(), trans.toString(), scan.code, e.getMessage());
			}
			try {
				runThroughProxy(this).updateStatusGDITransaction(currentResponsesForMsgBroker.getStatus());
			} catch (ServerArchipelException e) {
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			}
			responsesForMsgBroker.add(currentResponsesForMsgBroker.makeCopy());
			currentResponsesForMsgBroker = null;
		}
		storeImportCounts(cgd, dto);
	}

	/**
	 * A transaction belongs to the customer when its customer number is the customer's, or, when
	 * it has none, its sender ID starts with the customer number and an underscore.
	 */
	private boolean belongsToCustomer(GarmentDispenserTransaction trans, Customer customer) {
		if (trans.getCustomerNumber() != null) {
			return trans.getCustomerNumber() == customer.getNumber();
		}
		return trans.getSenderID() != null && trans.getSenderID().startsWith(customer.getNumber() + "_");
	}

	/**
	 * Books the scan of the garment: the garment (found by its primary ID, or its secondary ID for
	 * a secondary export) moves to the stay of the scan (issued to the wearer, or soiled returned;
	 * a load into the dispenser keeps its stay), the flag of a soil scan is put on it, a scan
	 * record is written, and pool garments are temporarily assigned to the wearer who took them.
	 *
	 * @return true when the scan was booked
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public boolean processScan(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dto, String importLine, DispenserScan dispenserScan,
			Customer customer, CustomerGarmentDispenser cgd, boolean isExportSecondary) throws ServerArchipelException {
		dto.setTransaction(dispenserScan.code);
		if (!CODE_LOAD.equals(dispenserScan.code) && !CODE_ISSUE.equals(dispenserScan.code) && !CODE_SOIL.equals(dispenserScan.code)) {
			if (CODE_RAG.equals(dispenserScan.code)) {
				return garmentsForRagItemsTransaction(log, dto, importLine, isExportSecondary, null);
			}
			writeImportError(log, dto.getCrtLine(), importLine, res.getString("Unknown"), res.getString("Transaction_not"));
			return false;
		}
		long uniqueItemID = pdUniqueItem.getUniqueItemID(dispenserScan.idCode, false, false, !isExportSecondary, isExportSecondary);
		if (uniqueItemID <= 0) {
			writeImportError(log, dto.getCrtLine(), importLine, dispenserScan.code, res.getString("msgGarmentNotInDatabase"));
			return false;
		}
		UniqueItem uniqueItem = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID) ? new UniqueItemNonPool(uniqueItemID) : new UniqueItemPool(uniqueItemID);
		pdUniqueItem.loadInfo(uniqueItem);

		WearerEmployment we = null;
		if (uniqueItem instanceof UniqueItemNonPool) {
			pdUniqueItemNonPool.loadInfo((UniqueItemNonPool) uniqueItem);
			we = ((UniqueItemNonPool) uniqueItem).getWearerEmployment();
		}
		if (dispenserScan.wearerNumber > 0) {
			long wearerID = getWearerID(customer.getID(), dispenserScan.wearerNumber);
			if (wearerID <= 0) {
				writeImportError(log, dto.getCrtLine(), importLine, dispenserScan.code, res.getString("msgWrongWearer"));
				return false;
			}
			if (we == null || we.getWearer() == null || we.getWearer().getID() != wearerID) {
				we = getWearerEmploymentForWearerTempAssign(wearerID);
			}
		}
		long distributionPointID = we != null && we.getDistributionPoint() != null ? we.getDistributionPoint().getID()
				: uniqueItem.getLastDistributionPoint() != null ? uniqueItem.getLastDistributionPoint().getID() : -1;

		Timestamp scanTimestamp = new Timestamp(dispenserScan.date.getTime());
		Stay stay = uniqueItem.getStay();
		TransactionType transactionType = null;
		if (CODE_ISSUE.equals(dispenserScan.code)) {
			stay = stayIssue;
			transactionType = transactionTypeIssue;
		} else if (CODE_SOIL.equals(dispenserScan.code)) {
			processUniqueItemFlags(log, dto, importLine, dispenserScan.date, uniqueItem, dispenserScan.flagCode);
			stay = staySoil;
			transactionType = transactionTypeSoil;
		}
		if (stay != null && uniqueItem.getStay() != null && stay.getID() != uniqueItem.getStay().getID()) {
			uniqueItem.setPrevStay(uniqueItem.getStay());
			uniqueItem.setStay(stay);
			uniqueItem.setStayChangeDate(scanTimestamp);
		}
		uniqueItem.setLastScanDate(scanTimestamp);
		pdUniqueItem.storeInfo(uniqueItem);

		Scan scan = new Scan();
		scan.setBusinessUnit(uniqueItem.getBusinessUnit());
		scan.setPrimaryID(uniqueItem.getPrimaryID());
		scan.setSecondaryID(uniqueItem.getSecondaryID());
		scan.setUniqueItemLink(new UniqueItemLink(uniqueItemID));
		scan.setScanTimestamp(scanTimestamp);
		scan.setWearerEmploymentLink(we != null ? new WearerEmploymentLink(we.getID()) : null);
		scan.setDistributionPointLink(distributionPointID > 0 ? new DistributionPointLink(distributionPointID) : null);
		scan.setProductLink(new ProductLink(uniqueItem.getProduct().getID()));
		scan.setSizeDefinitionLink(new SizeDefinitionLink(uniqueItem.getSizeDefinition().getID()));
		scan.setCustomerLink(new CustomerLink(customer.getID()));
		scan.setPrevStay(uniqueItem.getPrevStay());
		scan.setStay(uniqueItem.getStay());
		if (transactionType != null) {
			scan.setTransactionType(transactionType);
		}
		scan.setStatus(uniqueItem.getStatus());
		scan.setCustomerOwned(uniqueItem.isCustomerOwned());
		if (uniqueItem.getUniqueItemFixedInfo() != null) {
			scan.setQualityGrade(uniqueItem.getUniqueItemFixedInfo().getQualityGrade());
		}
		scan.setYear(ABSDateUtils.getYearNumberOfWeek(dispenserScan.date));
		scan.setWeek(ABSDateUtils.getWeekNumber(dispenserScan.date));
		scan.setDayNo(ABSDateUtils.getABSDayOfWeek(dispenserScan.date));
		helperService.genericCreate(scan);

		if (shouldTempAssignToWearer(cgd, uniqueItem)) {
			if (CODE_LOAD.equals(dispenserScan.code)) {
				processTempAssignPool(CODE_LOAD, uniqueItemID, we);
			} else if (CODE_ISSUE.equals(dispenserScan.code)) {
				processTempAssignPool(CODE_ISSUE, uniqueItemID, we);
			}
		}
		if (CODE_ISSUE.equals(dispenserScan.code)) {
			processOutscanForKuaAdvancedModule(cgd, uniqueItem);
		}
		return true;
	}
}
