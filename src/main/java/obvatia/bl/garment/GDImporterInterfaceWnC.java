package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.ScanProcedures;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDInternetOrder;
import obvatia.dal.garment.IPDGarmentDispenserMessage;
import obvatia.dto.garment.DTOGarmentDispenserWearerTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each injection point its own instance, which matters because path,
 * errorMsg, specificGD and the current broker response are instance fields that change during a
 * run and would collide if one instance were shared between concurrent imports.
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceWnC extends GDImporter {
	/**
	 * Used only by the issue handler to find or create the delivery variation that counts an
	 * issued pool item for a distribution point, product, size, finishing method and date.
	 */
	private IPDDeliveryVariations pdDeliveryVariations;
	/**
	 * Used only by the stock-count handler, which passes it the non-pool item, its distribution
	 * point, the count date and the product and size codes read from the line or transaction.
	 */
	private IPDInternetOrder pdInternetOrder;
	/**
	 * Looks up a garment dispenser message by its unique notification code and creates one when
	 * the code is new; both steps happen while processlog lines are applied.
	 */
	private IPDGarmentDispenserMessage pdGarmentDispenserMessage;
	/**
	 * The dispenser currently being imported by importSpecificInfo; canTransBeProcessed compares
	 * its code with the dispenser part of a broker sender ID. While it is null, broker
	 * transactions are filtered by customer number alone.
	 */
	private GarmentDispenser specificGD;

	/****************************
	 * Besides constructor
	 * first method called in this class
	 *****************************/
	@Override @PostConstruct void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		super.type = 6;
		specificGD = null;
	}

	/**
	 * Handles one customer dispenser. In broker mode the directory is never touched; in file mode
	 * the files are read from the inherited path field set by importSpecificInfo, while
	 * processPath is only the rename target. Any exception escaping either branch is logged with
	 * the current errorMsg, handled, and the active transaction is rolled back before returning
	 * normally.
	 */
	@Override public void importInfo(ScheduledProcessLogFile log, Customer customer, String processPath,
			boolean isExportSecondary, CustomerGarmentDispenser customerGarmentDispenser, ScanProcedures scanProcedures,
			PlantProcess plantprocess) throws ServerArchipelException {
		// Cleared so that a failure caught below reports a message produced during this call
		// rather than one left over from an earlier dispenser.
		errorMsg = "";
		try {
			if (calledFromMsgBroker) {
				processTransactionsForMsgBroker(log, customer, isExportSecondary, customerGarmentDispenser);
			} else {
				// The UPLOAD directory is created when it is missing, so a first run for a
				// dispenser finds an empty directory and only logs that no file was found.
				File directoryForLogs = new File(path);
				if (!(directoryForLogs.exists() && directoryForLogs.isDirectory())) {
					try {
						// Create one directory
						directoryForLogs.mkdir();
					} catch (Exception ex) {
						ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
					}
				}
				File[] listOfLogFiles = directoryForLogs.listFiles();
				String fileNamePL = "processlog";
				// An empty directory is not an error: only an informational line naming the
				// expected processlog file is written, and nothing is imported or renamed.
				if (listOfLogFiles.length == 0) {
					log.addMessageLinePlusNewLine(res.getString("msgFile") + " " + path + File.separatorChar + fileNamePL);
				} else {
					try {
						// Files are handled in the order listFiles returns them. The catch sits
						// outside the loop, so an exception from one file ends the loop and the
						// remaining files wait for the next run; the exception is only logged.
						for (File fileIt : listOfLogFiles) {
							processLogFile(log, processPath, isExportSecondary, directoryForLogs, fileIt, customer.getID(), customerGarmentDispenser);
						} // end for-ul principal
					} catch (Exception e) {
						ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
					}
				}
			} // end else
		} catch (Exception e) {
			// The message is written at level 3 before handling, and the rollback discards any
			// work of the current transaction that the per-line REQUIRES_NEW calls had not already
			// committed.
			log.addMessageLinePlusNewLine(errorMsg, 3);
			ExceptionHandlerServer.handle(e);
			Transaction.rollback();
			return;
		} finally {
			// Runs on success and failure alike, so every dispenser's section in the ASCII log
			// ends with a separating blank line.
			log.addMessageLineOnlyInASCIIfile(" ");
		}
	} // end method -------------------------------------------------------------------------------

	/**
	 * Chooses the import by file name, ignoring case: a name containing "processlog" is read as a
	 * processlog file, and a name starting with "wncscans_" and ending in ".csv" is read as a scan
	 * file. For example "PROCESSLOG_2.txt" takes the first branch, "WncScans_7.CSV" the second and
	 * "readme.txt" neither. Directories are skipped without any log entry.
	 */
	private void processLogFile(ScheduledProcessLogFile log, String processPath, boolean isExportSecondary, File directoryForLogs, File fileIt, long customerForPoolID, CustomerGarmentDispenser customerGarmentDispenser)
			throws ServerArchipelException, IOException {
		if (fileIt.isFile()) {
			boolean isErrorImportingLogFile = false;
			String fileNamePL = fileIt.getName();
			if (fileNamePL.toLowerCase().contains("processlog")) {
				// in acest fel vedem daca exista cel putin un fisier processlog in directorul respectiv
				findFile = true;
				// Only the bare file name goes into this File, and the stream below joins it to
				// the path field, so the file is always read from the UPLOAD directory currently
				// held in path.
				File filePL = new File(fileNamePL);
				errorMsg = "";
				long transactionID = 0;
				int crtLine = 0;
				log.addMessageLinePlusNewLine(res.getString("msgImport") + " " + fileNamePL);
				// The try-with-resources closes the reader chain even when line processing throws;
				// the inherited asciiCharset decides how bytes become characters.
				try (FileInputStream readingFile = new FileInputStream(path + File.separatorChar + filePL);
						InputStreamReader inputStreamReader = new InputStreamReader(readingFile, asciiCharset);
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
					String importLine = null;
					// transactionID, crtLine and importLine are passed only as starting values;
					// the callee keeps its own copies, so the caller sees nothing but the returned
					// error flag.
					isErrorImportingLogFile = processImportLinesForImportGdForWalknCloset(log, isErrorImportingLogFile, bufferedReader, transactionID, crtLine, importLine);
				}
			} // end if fileNamePL contains processlog
			else if (fileNamePL.toLowerCase().startsWith("wncscans_") && fileNamePL.toLowerCase().endsWith(".csv")) {
				findFile = true;
				// The list holds, in order: lines imported, lines rejected, lines read, then the
				// add, change, delete and issue counters. It is empty when the file could not be
				// opened or read at all.
				List<Integer> pairImportedAndErrors = importGDInfoForWNCInterface(log, path + File.separatorChar + fileNamePL, isExportSecondary, customerForPoolID, customerGarmentDispenser);
				// Turns the counts into log lines and sets the error flag when at least one line
				// was rejected, which later selects the .ERR suffix.
				isErrorImportingLogFile = treatMessageLinesForImportGdWalknCloset(log, pairImportedAndErrors, isErrorImportingLogFile);
			} //end if fileNamePL contains wncscans_

			if (findFile) {
				// Called with the name of the file just handled and, like the other database
				// steps, through runThroughProxy, before the file is moved away.
				runThroughProxy(this).updateGDTTransactionNotImportForCustomer(fileNamePL);
				// The file leaves UPLOAD here, so a file is read once per run whatever its
				// outcome; the suffix records whether errors occurred.
				processRenamedFileForImportGdForWalknCloset(log, processPath, directoryForLogs, fileNamePL, fileIt, isErrorImportingLogFile);
			} else {
				// Reached only while findFile is still false, meaning no processlog or wncscans
				// file has been recognised; the file stays where it is.
				log.addMessageLinePlusNewLine(res.getString("msgInvalidFileName") + " " + fileNamePL);
			}
		}
	} // end method

	/**
	 * The counts returned by the broker import are not used here; the per-transaction results
	 * travel in responsesForMsgBroker instead.
	 */
	private void processTransactionsForMsgBroker(ScheduledProcessLogFile log, Customer customer, boolean isExportSecondary,
			CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		importMsgBrokerTransactionsForWNCInterface(log, isExportSecondary, customer, customerGarmentDispenser);
	}

	/**
	 * For each WNC dispenser, builds UPLOAD and Processed paths under the customer number and
	 * dispenser code, then imports. For example initialPath "/imp/", customer number 123 and code
	 * "7" give "/imp/123/WNC_7/UPLOAD/" and "/imp/123/WNC_7/Processed". In broker mode neither
	 * directory is checked and processPath stays empty.
	 */
	@Override public void importSpecificInfo(ScheduledProcessLogFile log, boolean isExportSecondary) throws ServerArchipelException {
		List<GarmentDispenser> specificGarmentDispensers = pdGarmentDispenser.getSpecificWnCGarmentDispensers();
		for (Iterator<GarmentDispenser> it = specificGarmentDispensers.iterator(); it.hasNext();) {
			GarmentDispenser gd = it.next();
			// Set before any checks so that canTransBeProcessed restricts broker transactions to
			// this dispenser; after the loop the field still holds the last dispenser of the list.
			specificGD = gd;
			Customer customer = gd.getCustomer();
			String strCustomerNumber = String.valueOf(customer.getNumber());
			String processPath = "";
			if (!calledFromMsgBroker) {
				path = initialPath + strCustomerNumber + File.separatorChar + "WNC_" + gd.getCode() + File.separatorChar + "UPLOAD" + File.separatorChar;
				File file = new File(path);
				if (!(file.exists() && file.isDirectory())) {
					log.addMessageLinePlusNewLine(res.getString("msgWrongDir") + " " + path + "." + res.getString("msgNoFilesReceived"));
					// This skips only this dispenser, so dispensers later in the list are still
					// imported in this run.
					continue;
				}
				processPath = initialPath + strCustomerNumber + File.separatorChar + "WNC_" + gd.getCode() + File.separatorChar + "Processed";
				File processedDir = new File(processPath);
				// Only one directory level is created; it must exist before a processed file can
				// be renamed into it.
				if (!processedDir.exists() || !processedDir.isDirectory()) {
					processedDir.mkdir();
				}
			}

			// The record is identified by the customer ID together with the dispenser's interface
			// and sequence number; loading it supplies the settings the handlers consult later,
			// such as isImportWearerTrans and getGeneralPoolOrdering, and the statistics fields
			// they update.
			CustomerGarmentDispenser customerGarmentDispenser = new CustomerGarmentDispenser();
			customerGarmentDispenser.setCustomer(customer);
			customerGarmentDispenser.setID(customer.getID());
			customerGarmentDispenser.setInterfaceI(gd.getInterfaceI());
			customerGarmentDispenser.setSequenceNumber(gd.getSequenceNumber());
			pdCustomerGarmentDispenser.load(customerGarmentDispenser);

			// No scan procedures or plant process are passed on this path.
			importInfo(log, customer, processPath, isExportSecondary, customerGarmentDispenser, null, null);

		}
	}

	/**
	 * Applies processlog lines in the form ID;?;priority;notification;fieldIndex;remark. For
	 * example "1234;x;2;N9;5;late" gives transaction 1234, priority 2, notification "N9", field
	 * index 5 and remark "late"; the second field is read past without use. Only an IOException
	 * while reading sets the returned error flag, so rejected lines alone never mark the file
	 * .ERR.
	 */
	private boolean processImportLinesForImportGdForWalknCloset(ScheduledProcessLogFile log, boolean isErrorImportingLogFile, BufferedReader bufferedReader, long transactionID,
			int crtLine, String importLine) throws ServerArchipelException {
		try {
			while ((importLine = bufferedReader.readLine()) != null) {
				try {
					crtLine++;
					// The limit of -1 keeps trailing empty fields, so a line ending in ";;" still
					// has slots for the optional fields and indexes do not shift.
					String[] importline = importLine.split(";",-1);
					int i = 0;
					String str = importline[i++]; //cod tranzactie
					// An empty first field cannot name a transaction, so the line is reported and
					// skipped before any other field is parsed.
					if (str != null && !str.isEmpty()) {
						transactionID = Long.parseLong(str);
					} else {
						writeImportError(log, crtLine, importLine, "", res.getString("msgInvalidTransactionID"), false);
						continue;
					}
					i++;
					// Priority is mandatory; an empty or non-numeric value throws
					// NumberFormatException, which the catch below turns into a logged line error
					// before reading goes on.
					int priority = Integer.parseInt(importline[i++]);
					String uniqueNotificationID = ""; // unique notification id
					// Both branches advance the index by one, so an empty notification field keeps
					// the field index and remark at positions 4 and 5.
					if (importline[i] != null && !importline[i].trim().isEmpty()) {
						uniqueNotificationID = importline[i++];
					} else {
						i++;
					}
					// Stays -1 when the field is empty and is passed on unchanged to the export
					// update.
					long fieldIndex = -1;
					if (importline[i] != null && !importline[i].trim().isEmpty()) {
						fieldIndex = Long.parseLong(importline[i++]);
					} else {
						i++;
					}
					String gdtremark = "";
					if (importline[i] != null && !importline[i].trim().isEmpty()) {
						gdtremark = importline[i];
					}
					// Calling through the proxy lets the REQUIRES_NEW annotation take effect, so
					// each line commits on its own and a later failing line cannot undo it.
					runThroughProxy(this).updateGDTTransactionForExport(log, transactionID, crtLine, importLine, priority, uniqueNotificationID, fieldIndex, gdtremark);
				} //end try prelucrare linii
				catch (ServerArchipelException | NumberFormatException ex) {
					writeImportError(log, crtLine, importLine, String.valueOf(transactionID), res.getString("msgLineFormat"));
					ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
				}
			} // end while citire din fisier
		} //end try de citire
		catch (IOException e) {
			// A read failure ends the loop and marks the file so that it is renamed with .ERR.
			writeImportError(log, crtLine, importLine, String.valueOf(transactionID), res.getString("msgLineFormat"));
			isErrorImportingLogFile = true;
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		} finally {
			// The reader is also closed by the caller's try-with-resources; any IOException from
			// this close is passed to the server exception handler.
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException ioe) {
				ExceptionHandlerServer.handle(ioe);
			}
		} // end finally
		return isErrorImportingLogFile;
	} // procesare linii pentru importul imbracamintei, fisiere processlog

	/**
	 * Reads a wncscans file line by line into the dispatcher, sharing one DTO so its counters
	 * cover the whole file. The path parameter hides the field of the same name. Every path
	 * through the finally block builds the counts list, but a return inside a catch block has
	 * already chosen its empty list, so file-level failures return an empty list and the counts
	 * are dropped.
	 */
	private List<Integer> importGDInfoForWNCInterface(ScheduledProcessLogFile log, String path, boolean isExportSecondary, long customerForPoolID,
			CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		FileInputStream readingfile = null;
		File file = null;
		BufferedReader bufferedReader = null;
		// The DTO is plain memory, so counter increments made inside a per-line transaction remain
		// even when that transaction rolls back.
		DTOGarmentDispenserWearerTransaction dtogarmentdisp = new DTOGarmentDispenserWearerTransaction();
		errorMsg = "";
		List<Integer> pairSuccessError = null;
		try {
			file = new File(path);
			readingfile = new FileInputStream(file);
			bufferedReader = new BufferedReader(new InputStreamReader(readingfile, asciiCharset));
			String importLine = null;
			try {
				while ((importLine = bufferedReader.readLine()) != null) {
					// Each line goes through the proxy so it runs in its own REQUIRES_NEW
					// transaction and commits on its own. Because the catch sits outside the loop,
					// one failing line stops reading the rest of the file.
					runThroughProxy(this).processTransactionsForImportGDInfoWNC(log, isExportSecondary, dtogarmentdisp, importLine, null, customerForPoolID, customerGarmentDispenser);
				} // end while de citire din file
			} //end try de prelucrare linii citite din file
			catch (Exception e) {
				// Uses the DTO's current line number and transaction label, then falls through to
				// the finally block and returns the counts reached so far. Example: three lines
				// imported and an exception on the fourth give [3, 1, 4, ...].
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgLineFormat"));
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			}
		} // end try de deschidere fisier
		catch (FileNotFoundException e) {
			// file not found
			errorMsg = res.getString("msgImportFile") + " " + path + " " + res.getString("msgnot_found_1");
			log.addMessageLinePlusNewLine(errorMsg, 3);
			return new ArrayList<>();
		} // end exceptie lipsa fisier
		catch (ServerArchipelException ex) {
			// exception for importing garment dispenser transactions
			// FileNotFoundException will be caught before
			errorMsg = res.getString("msgFailReadImportFile") + " " + path;
			log.addMessageLinePlusNewLine(errorMsg, 3);
			return new ArrayList<>();
		} // end exceptie
		catch (Exception exx) {
			// Any other exception is only logged, and the caller again receives an empty list.
			ExceptionHandlerServer.handleWithLogOnly(exx, "");
			return new ArrayList<>();
		}
		finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException ioe) {
				ExceptionHandlerServer.handle(ioe);
			}
			// Rejected is derived as read minus imported. Example: 7 lines read and 5 imported
			// give [5, 2, 7, add, change, delete, issue].
			pairSuccessError = new ArrayList<>();
			pairSuccessError.add(dtogarmentdisp.getNoOfImportedLines());
			pairSuccessError.add(dtogarmentdisp.getCrtLine() - dtogarmentdisp.getNoOfImportedLines());
			pairSuccessError.add(dtogarmentdisp.getCrtLine());
			pairSuccessError.add(dtogarmentdisp.getAddOpOk());
			pairSuccessError.add(dtogarmentdisp.getChangeOpOk());
			pairSuccessError.add(dtogarmentdisp.getDeleteOpOk());
			pairSuccessError.add(dtogarmentdisp.getIssueOpOk());
		} // end finally
		return pairSuccessError;
	} // end procesare import info GD Walk N Closet (fisiere wncscans)

	/**
	 * Accepts a broker transaction only when the text before the first underscore of its sender ID
	 * equals the customer number and, while specificGD is set, the text between the first and
	 * second underscore equals that dispenser's code. For example sender "123_7_A" passes for
	 * customer 123 and dispenser code "7" but fails for code "8".
	 */
	private boolean canTransBeProcessed(GarmentDispenserTransaction trans, long customerNumber) {
		boolean response = true;
		response = trans.getSenderID().substring(0, trans.getSenderID().indexOf('_')).equals(String.valueOf(customerNumber));
		if (response) {
			// Filling in a missing customer number here matters because the wearer handlers read
			// trans.getCustomerNumber() as the customer to act on.
			if (trans.getCustomerNumber() == null) {
				trans.setCustomerNumber(customerNumber);
			}
			if (specificGD != null) {
				String gdStr = trans.getSenderID().substring(trans.getSenderID().indexOf('_') + 1);
				gdStr = gdStr.substring(0, gdStr.indexOf('_'));
				response = response && gdStr.equals(specificGD.getCode());
			}
		}
		return response;
	}

	/**
	 * Processes matching broker transactions in collection order with one shared DTO. An exception
	 * escaping the stream ends processing of the remaining transactions, and, as in the file
	 * import, the empty list returned from the catch wins over the one built in the finally block.
	 */
	private List<Integer> importMsgBrokerTransactionsForWNCInterface(ScheduledProcessLogFile log, boolean isExportSecondary, Customer customer, CustomerGarmentDispenser customerGarmentDispenser) {
		DTOGarmentDispenserWearerTransaction dtogarmentdisp = new DTOGarmentDispenserWearerTransaction();
		errorMsg = "";
		List<Integer> pairSuccessError = null;
		try {
			// The null check on the sender ID comes first so canTransBeProcessed can rely on a
			// non-null sender ID.
			transactionsFromMsgBroker.stream().filter(trans -> trans.getSenderID() != null && canTransBeProcessed(trans, customer.getNumber())).forEach(
							trans -> processTransactionFromMsgBroker(log, isExportSecondary, customer, customerGarmentDispenser, dtogarmentdisp, trans));
		} catch (Exception exx) {
			ExceptionHandlerServer.handleWithLogOnly(exx, "");
			return new ArrayList<>();
		}
		finally {
			pairSuccessError = new ArrayList<>();
			pairSuccessError.add(dtogarmentdisp.getNoOfImportedLines());
			pairSuccessError.add(dtogarmentdisp.getCrtLine() - dtogarmentdisp.getNoOfImportedLines());
			pairSuccessError.add(dtogarmentdisp.getCrtLine());
			pairSuccessError.add(dtogarmentdisp.getAddOpOk());
			pairSuccessError.add(dtogarmentdisp.getChangeOpOk());
			pairSuccessError.add(dtogarmentdisp.getDeleteOpOk());
			pairSuccessError.add(dtogarmentdisp.getIssueOpOk());
		} // end finally
		return pairSuccessError;
	}

	/**
	 * Handles one broker transaction and records one response for it. The response swaps sender
	 * and receiver and reuses the transaction ID, starting with STATUS_OK. The GD transaction
	 * records are created before processing, and the status is written back afterwards even when
	 * processing threw a ServerArchipelException.
	 */
	private void processTransactionFromMsgBroker(ScheduledProcessLogFile log, boolean isExportSecondary, Customer customer,
																							 CustomerGarmentDispenser customerGarmentDispenser,
																							 DTOGarmentDispenserWearerTransaction dtogarmentdisp,
																							 GarmentDispenserTransaction trans) {
		try {
			currentResponsesForMsgBroker = new GarmentDispenserResponse();
			currentResponsesForMsgBroker.setSenderID(trans.getReceiverID());
			currentResponsesForMsgBroker.setReceiverID(trans.getSenderID());
			currentResponsesForMsgBroker.setID(trans.getID());
			// currentResponsesForMsgBroker is an instance field, so whatever status it holds when
			// processing ends is the status written back and returned.
			currentResponsesForMsgBroker.setStatus(GarmentDispenserResponse.STATUS_OK);
			//create GD Transaction associated records for each trans visible in archipel
			runThroughProxy(this).createGDITransactionRecords(customer, customerGarmentDispenser, trans);
			//process trans
			runThroughProxy(this).processTransactionsForImportGDInfoWNC(log, isExportSecondary, dtogarmentdisp, null, trans, customer.getID(), customerGarmentDispenser);
		} catch (ServerArchipelException e) {
			try {
				// The broker transaction's string form stands in for the file line in the error
				// report; a failure while reporting is only logged.
				writeImportError(log, dtogarmentdisp.getCrtLine(), trans.toString(), dtogarmentdisp.getTransaction(), res.getString("msgLineFormat"));
			} catch (ServerArchipelException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
			}
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}
		//update status on gd transaction
		try {
			// Runs outside the try above so the stored status is updated whether processing
			// succeeded or not.
			runThroughProxy(this).updateStatusGDITransaction(currentResponsesForMsgBroker.getStatus());
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}
		//add currentResponsesForMsgBroker to responsesForMsgBroker
		GarmentDispenserResponse copyObj = currentResponsesForMsgBroker.makeCopy();
		// The copy made by makeCopy is what goes into responsesForMsgBroker, and the field is
		// replaced right after, so the next transaction starts from a fresh response.
		responsesForMsgBroker.add(copyObj);
		//reset currentResponsesForMsgBroker
		currentResponsesForMsgBroker = new GarmentDispenserResponse();
	}

	/**
	 * Logs read, imported and rejected counts from the first three entries and raises the error
	 * flag when any line was rejected. For example [5, 2, 7, ...] logs 7 read, 5 imported and 2
	 * rejected and returns true. An empty or null list leaves the flag as passed in.
	 */
	private boolean treatMessageLinesForImportGdWalknCloset(ScheduledProcessLogFile log, List<Integer> pairImportedAndErrors,
			boolean isErrorImportingLogFile) throws ServerArchipelException {
		if (pairImportedAndErrors != null && !pairImportedAndErrors.isEmpty()) {
			// Stored in the inherited noOfImportedLinesPerFile field, not in a local, so it
			// remains readable after this method returns.
			noOfImportedLinesPerFile = pairImportedAndErrors.get(0);
			int noErrorsPerFile = pairImportedAndErrors.get(1);
			if (noErrorsPerFile > 0) {
				isErrorImportingLogFile = true;
			}
			int noReaded = pairImportedAndErrors.get(2);
			log.addMessageLinePlusNewLine(""); //$NON-NLS-1$
			log.addMessageLinePlusNewLine(String.valueOf(noReaded) + " " + res.getString("lines_readed")); //$NON-NLS-1$
			log.addMessageLinePlusNewLine(String.valueOf(noOfImportedLinesPerFile) + " " + res.getString("lines_imported")); //$NON-NLS-1$
			log.addMessageLinePlusNewLine(String.valueOf(noErrorsPerFile) + " " + res.getString("lines_rejected")); //$NON-NLS-1$ //$NON-NLS-2$
			log.addMessageLinePlusNewLine(""); //$NON-NLS-1$
			// The list built in this class always has seven entries when it is not empty, so this
			// extra blank line follows every non-empty list.
			if (pairImportedAndErrors.size() > 3) {
				log.addMessageLinePlusNewLine(""); //$NON-NLS-1$
			}
			return isErrorImportingLogFile;
		} //if pairImportedAndErrors 
		return isErrorImportingLogFile;
	} // end functie

	/**
	 * Moves the handled file into processPath as its name without the last extension, an
	 * underscore, a timestamp and .OK or .ERR. For example "wncscans_1.csv" with errors becomes
	 * "wncscans_1_<timestamp>.ERR". Any failure is logged with the message prepared before the
	 * move and is not rethrown.
	 */
	private void processRenamedFileForImportGdForWalknCloset(ScheduledProcessLogFile log, String processPath, File directoryForLogs, String fileNamePL, File fileIt,
			boolean isErrorImportingLogFile) throws ServerArchipelException {
		try {
			File renamedFile = new File(processPath + File.separatorChar + fileNamePL.substring(0, fileNamePL.lastIndexOf(".")) + "_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis()))
					+ (isErrorImportingLogFile ? ".ERR" : ".OK"));
			// Prepared before the move so that the catch below logs a move-failure message naming
			// the file.
			errorMsg = res.getString("msgUnableToMove") + " " + fileNamePL + " " + res.getString("msgToDir") + " Processed";
			// Clears any existing file with the target name before renaming. renameTo reports
			// failure only through its boolean, which the check below turns into an exception so
			// the catch logs it.
			deleteRenamedFileIfExists(renamedFile);
			boolean renamingFile = false;
			renamingFile = fileIt.renameTo(renamedFile);
			if (!renamingFile) {
				throw new Exception("Error renaming file!"); //$NON-NLS-1$
			} //if renamedFile
			log.addMessageLinePlusNewLine(res.getString("Original_file_is_") + " " + renamedFile);
			//recreate the log directory if it no longer exists
			if (!directoryForLogs.exists() || !directoryForLogs.isDirectory()) {
				try {
					// Create one directory
					directoryForLogs.mkdir();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
				}
			}
		} catch (Exception e) {
			log.addMessageLinePlusNewLine(errorMsg, 3);
		}
	} // process renamed file

	/**
	 * Runs in its own committed transaction for one processlog line. A non-empty notification code
	 * is resolved to a message ID, creating the message when the code is unknown; when the message
	 * already exists it is also attached to the GD transaction if that transaction exists. The
	 * export fields are then always updated with the message ID, which stays -1 when no
	 * notification was given, and that ID is returned.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW) public long updateGDTTransactionForExport(ScheduledProcessLogFile log,
			long transactionID, int crtLine, String importLine, int priority, String uniqueNotificationID, long fieldIndex,
			String gdtremark) throws ServerArchipelException {
		long garmentDispenserMessageID = -1;
		// update transaction
		if (uniqueNotificationID != null && !"".equals(uniqueNotificationID)) {
			// A negative result means no message has this code yet.
			garmentDispenserMessageID = pdGarmentDispenserMessage.getGDMForCode(uniqueNotificationID);
			if (garmentDispenserMessageID < 0) {
				//create gdm
				garmentDispenserMessageID = createGarmentDispenserMessage(uniqueNotificationID, gdtremark);
			} else {
				//update gdm
				GarmentDispenserMessage garmDM = new GarmentDispenserMessage(garmentDispenserMessageID);
				pdGarmentDispenserMessage.load(garmDM);
				//set gdmessage to the transaction
				//prepare gdtransaction
				GDTransaction gdtransac = new GDTransaction(transactionID);
				long gdID = -1;
				try {
					// Used only as an existence check for the transaction ID; a missing
					// transaction logs an error, and the export update below still runs.
					gdID = HelperService.getIDByCode("GDTransaction", "GDTransaction_ID", "GDTransaction_ID", transactionID);
				} catch (ExhaustedResultSetException e) {
					//error id transaction
					gdID = -1;
					String pattern = res.getString("msgGarmentTransactionNotExists");
					MessageFormat messageForm = new MessageFormat("");
					messageForm.applyPattern(pattern);
					// The resource pattern is applied with the transaction ID as its first
					// argument.
					writeImportError(log, crtLine, importLine, "" + transactionID, messageForm.format(new String[] { String.valueOf(transactionID) }));
				}
				// Only an existing transaction is loaded, linked to the message and stored.
				if (gdID > 0) {
					pdGDTransaction.load(gdtransac);
					gdtransac.setGarmentDispenserMessage(garmDM);
					// write gdtransac
					pdGDTransaction.store(gdtransac);
				}
			}
		}
		// write gdtransac
		pdGDTransaction.updateGDTransactionForABSExport(transactionID, priority, garmentDispenserMessageID, fieldIndex, gdtremark);

		return garmentDispenserMessageID;
	}

	/**
	 * Creates a message for a new notification code with the same interface type value that
	 * postConstruct sets. The short message field holds at most 29 characters of the remark, for
	 * example the first 29 of a 40-character remark, while the description keeps the whole remark;
	 * an empty remark leaves the message field unset.
	 */
	public long createGarmentDispenserMessage(String uniqueNotificationID, String gdtremark) throws ServerArchipelException {
		GarmentDispenserMessage gdm = new GarmentDispenserMessage();
		gdm.setInterfaceType(6);
		gdm.setCode(uniqueNotificationID);
		if (gdtremark.length() > 0) {
			if (gdtremark.length() <= 30) {
				gdm.setMessage(gdtremark.substring(0, gdtremark.length() - 1));
			} else {
				gdm.setMessage(gdtremark.substring(0, 29));
			}
		}
		gdm.setDescription(gdtremark);
		pdGarmentDispenserMessage.create(gdm);
		return gdm.getID();
	}

	/********** Importul fisierelor wncscans ***************/

	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW) public void processTransactionsForImportGDInfoWNC(
			ScheduledProcessLogFile log, boolean isExportSecondary, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, GarmentDispenserTransaction trans, long customerForPoolID,
			CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		// reset error msg
		errorMsg = "";
		// crt line increment
		dtogarmentdisp.setCrtLine(dtogarmentdisp.getCrtLine() + 1);
		// Counts the line as read before anything can fail, so every line or transaction adds to
		// crtLine and unrecognised ones show up as rejected. In file mode the code is the first
		// semicolon field, as "110" in "110;ABC;..."; in broker mode it is the transaction number.
		// The handlers are called directly on this object, so they share this method's
		// transaction.
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		String code = trans == null ? importline[0] : String.valueOf(trans.getTransactionNumber());
		// The raw code is kept as the label until a case replaces it with a readable text; error
		// reports use the label.
		dtogarmentdisp.setTransaction(code);
		switch (code) {
		case "30": // add
			dtogarmentdisp.setTransaction(res.getString("addNewWearerGDTrans"));
			addNewWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, trans);
			break;
		case "31": // delete
			dtogarmentdisp.setTransaction(res.getString("deleteWearerGDTrans"));
			deleteWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, trans);
			break;
		case "32": // change
			dtogarmentdisp.setTransaction(res.getString("changeWearerGDTrans"));
			changeWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, trans);
			break;
		case "52":
			dtogarmentdisp.setTransaction(res.getString("transGarmDataRag"));
			// Only this case stores the customer dispenser on the DTO. The issue handler later
			// reads it from the DTO, and because the DTO is shared by all lines of a file, it
			// holds the value from the latest 52 line, if any.
			dtogarmentdisp.setCustomerGarmentDispenser(customerGarmentDispenser);
			processGarmentDataRagTransaction(log, isExportSecondary, dtogarmentdisp, importLine, trans);
			break;
		case "100": // Garment Load in Dispenser
			dtogarmentdisp.setTransaction(res.getString("transGarmLoadInDispenser"));
			processGarmentLoadInDispenserTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, trans);
			break;
		case "110": // Garment Issue to Wearer
			dtogarmentdisp.setTransaction(res.getString("transGarmIssuedToWearer"));
			processGarmentIssuedByDispenserTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, trans);
			break;
		case "120": //  Scan Soil for Wearer
			dtogarmentdisp.setTransaction(res.getString("transGarmSoilScanKIA"));
			processSoilScanByWearerTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, trans);
			break;
		case "150": // stockCount Wearer
			dtogarmentdisp.setTransaction(res.getString("transStockCount"));
			stockCountTransaction(log, isExportSecondary, dtogarmentdisp, importLine, trans);
			break;
		default:
			// Unknown codes are reported under an "Unknown" label and not counted as imported, so
			// they raise the rejected count.
			dtogarmentdisp.setTransaction("");
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, res.getString("Unknown"), res.getString("Transaction_not"));
			return;
		} // end switch
	}

	/**
	 * Passes 'F' and 'M' through and maps anything else, including lower-case 'f' or 'm', to 'U'.
	 */
	public char getGenderType(char gender) {
		switch (gender) {
		case 'F':
		case 'M':
			return gender;
		default:
			return 'U';
		}
	}

	private void addNewWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		addNewWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, null);
	}

	/**
	 * Creates a new wearer with one employment at a WNC dispenser. File fields: 2 customer, 3
	 * wearer number, 4 name, 5 dispenser code, 6 sex, 7 garment type, 8 card, 10 department, 12
	 * start, 13 end and 15 function code; fields 9, 11 and 14 are skipped. Rejected when the
	 * customer or dispenser is missing, the customer has no WNC interface, wearer import is
	 * switched off, or the wearer number is taken. Nothing is written until every check has
	 * passed.
	 */
	private void addNewWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser, GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 2;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		long customerNumber = trans == null ? Long.parseLong(importline[i++]) : trans.getCustomerNumber(); // customer number
		long wearerNumber = trans == null ? Long.parseLong(importline[i++]) : trans.getWearerNumber();   // staff number
		String wearerName = trans == null ? importline[i++] : trans.getWearerName();
		String unit = trans == null ? importline[i++] : trans.getGarmentDispenserCode();
		String sex = trans == null ? importline[i++] : String.valueOf(getGenderType(trans.getSex().charAt(0)));
		long garmentType = trans == null ? Long.parseLong(importline[i++]) : trans.getPersonalizedItem();
		// The card is read without advancing, so the jump of two passes both the card and the
		// department short name and lands on the department field.
		String cardNumber = trans == null ? importline[i] : trans.getCardNumber(); // add 2 to process the skip of department short name
		i += 2;
		String prodDep = trans == null ? importline[i] : String.valueOf(trans.getDepartmentNumber());
		i += 2;
		long departmentNumber = -1;
		if (prodDep == null) {
			prodDep = "";
		}
		// Defaults to today when the start date is absent; a present but unparsable date rejects
		// the line.
		Date startDate = new Date(System.currentTimeMillis());
		if (trans != null) {
			if (trans.getWearerDateActive() != null) {
				startDate = trans.getWearerDateActive();
			}
		} else {
			// Both branches advance the index by one, so the end date is read from the next field
			// whether or not a start date was given.
			if (importline[i] != null && !"".equals(importline[i].trim())) {
				String dateString = importline[i++];
				try {
					java.util.Date parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
					startDate = new Date(parsedDate.getTime());
				} catch (Exception ex) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
					return;
				}
			} else {
				i++;
			}
		}
		// Defaults to the maximum date of ABSDateUtils, leaving the wearer active with no end when
		// none is supplied.
		Date endDate = ABSDateUtils.getABSMaxDate();
		if (trans != null) {
			if (trans.getWearerDateInactive() != null) {
				endDate = trans.getWearerDateInactive();
			}
		} else {
			if (importline[i] != null && !"".equals(importline[i].trim())) {
				String dateString = importline[i++];
				try {
					java.util.Date parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
					endDate = new Date(parsedDate.getTime());
				} catch (Exception ex) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
					return;
				}
			} else {
				i++;
			}
		}
		// Skips one field so the function code is read two positions after the end date.
		i++;
		String functionCode = trans == null ? importline[i] : trans.getFunctionCode();
		// get customer and existing garment dispenser X for this transaction
		Customer customer = pdCustomer.getCustomerInfoByNumber(customerNumber);
		if (customer == null) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		// testam daca exista gd-ul si este walknCloset
		GarmentDispenser garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(customer.getID(), unit);
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(customer.getID()) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		if (!customerGarmentDispenser.isImportWearerTrans()) {// daca oprit tranzactia 
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgCreateWearerNotAllowed"));
			return;
		}
		long newWearerID = -1;
		try {
			// A missing row raises ExhaustedResultSetException; -1 then means the wearer number is
			// still free for this customer.
			newWearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customer.getID(), "WEARERNUMBER", wearerNumber);
		} catch (ExhaustedResultSetException erse) {
			newWearerID = -1;
		}
		if (newWearerID != -1) { // add
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgWearerExists"));
			return;
		}
		long depID = -1;
		// A numeric department is matched by number and must exist. Anything else is matched by
		// description, falling back to the customer's first active department, so a blank
		// department field ends up in that department.
		boolean isNumeric = ABSStringUtils.containsJustDigits(prodDep);
		boolean isActiveDep = false;
		if (!"".equals(prodDep.trim()) && isNumeric) {
			departmentNumber = Long.parseLong(prodDep);
			try {
				depID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "CUSTOMER_ID", customer.getID(), "DEPARTMENTNUMBER", departmentNumber);
			} catch (ExhaustedResultSetException erse) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgDepartmentDoesNotExists"));
				return;
			}
		} else {
			try {
				depID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "CUSTOMER_ID", customer.getID(), "DESCRIPTION", prodDep);
			} catch (ExhaustedResultSetException erse) {
				depID = -1;
			}
			if (depID <= 0) {
				try {
					depID = pdDepartment.getFirstDepartmentOfCustomer(customer.getID(), true);
					// The fallback already returns an active department, so the active check below
					// is skipped for it.
					isActiveDep = true;
				} catch (ExhaustedResultSetException erse) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
							res.getString("msgNoDepartmentFoundForCustomer")); //$NON-NLS-1$ 
					return;
				}
			}
		}
		if (!isActiveDep) {
			//verificare daca departmentul este activ
			Department depart = new Department(depID);
			pdDepartment.loadInfo(depart);
			// An inactive department is replaced by the customer's first active one and the line
			// gets a warning naming that department's number; the wearer is still created.
			if (!depart.isActive()) {
				//nu este activ asa ca se testeaza daca exista unul activ sa se faca atribuire
				try {
					depID = pdDepartment.getFirstDepartmentOfCustomer(customer.getID(), true);
				} catch (ExhaustedResultSetException erse) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
							res.getString("msgNoDepartmentFoundForCustomer")); //$NON-NLS-1$
					return;
				}
				Department depart2 = new Department(depID);
				pdDepartment.loadInfo(depart2);

				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgDepartmentInactive") + depart2.getNumber(), true);
			}
		}
		// A -1 result rejects the line even though the dispenser passed the earlier lookup by
		// code.
		long gdID = GarmentDispenserUtil.getIDForCustomerAndCode(customer.getID(), unit);
		if (gdID == -1) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgWrongDispenserNumberForCust"));
			return;
		}
		long wfID = -1;
		// The function code is matched first against the export GD code and then against the plain
		// code. When neither matches, the line only gets a warning and the employment is created
		// without a function.
		if (functionCode != null && !"".equals(functionCode.trim())) {
			try {
				wfID = HelperService.getIDByCode("WEARERFUNCTION", "WEARERFUNCTION_ID", "CUSTOMER_ID",
						customer.getID(), "EXPORTGDCODE", functionCode);
			} catch (ExhaustedResultSetException e) {
				wfID = -1;
				try {
					wfID = HelperService.getIDByCode("WEARERFUNCTION", "WEARERFUNCTION_ID", "CUSTOMER_ID",
							customer.getID(), "CODE", functionCode);
				} catch (ExhaustedResultSetException ex) {
					wfID = -1;
				}
			}
		}
		if (wfID == -1) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgWrongWearerFunction"), true);
		}
		// write the wearer based on the previous data
		if (wearerName != null && !"".equals(wearerName.trim())) {
			Wearer w = new Wearer();
			w.setFullName(wearerName);
			w.setWearerNumber(wearerNumber);
			w.setCustomer(customer);
			w.setRemark(null);
			w.setDateInactive(endDate);
			w.setDateActive(startDate);
			// Garment type 0 marks the wearer as a dummy for pool; any other value creates an
			// ordinary wearer.
			w.setDummyForPool(garmentType == 0 ? true : false);
			w.setSex(getGenderType(sex.charAt(0)));
			w.setCustomerEmployeeNumber(null);
			w.setEmblemName(null);
			w.setSearchName(wearerName);
			w.setFlag(null);
			w.setFlagStartDate(null);
			w.setFirstName(wearerName);
			WearerEmployment we = new WearerEmployment();
			we.setWearer(w);
			// The new wearer's only employment is numbered 1.
			we.setSequenceNumber((short) 1);
			we.setFlag(null);
			we.setDeliveryPoint(null);
			we.setGarmentDispenser(new GarmentDispenser(gdID));
			we.setLocker(null);
			long dipID = -1;
			DistributionPoint dip = null;
			try {
				// The employment takes the department's first distribution point; a department
				// without one rejects the line before anything is written.
				dipID = helperService.getFirstID("DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID", "DEPARTMENT_ID", depID);
				dip = new DistributionPoint(dipID);
				pdDistributionPoint.loadInfo(dip);
				pdDepartment.loadInfo(dip.getDepartment());
			} catch (ExhaustedResultSetException ex) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgNoDIPFoundForDepartment"));
				return;
			}
			we.setDistributionPoint(dip);
			we.setWearerFunction((wfID == -1) ? null : new WearerFunction(wfID));
			we.setDispenseCredit(0);
			we.setFlagStartDate(null);
			we.setCardNumber(cardNumber);
			//write wearer data
			pdWearer.createInfo(w);
			pdWearerEmployment.createInfo(we);
			dtogarmentdisp.setAddOpOk(dtogarmentdisp.getAddOpOk() + 1);
			dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
		} else {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgWrongWearerName"));
			return;
		}
	}

	private void deleteWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		deleteWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, null);
	}

	/**
	 * Deletes a wearer and its employment. File fields: 2 customer number and 3 wearer number. The
	 * wearer must exist and have an employment with a dispenser, the customer must have the WNC
	 * interface, wearer import must be allowed, and the wearer may have no inventories in
	 * circulation and no outstanding work orders. Each failed check rejects the line with its own
	 * message.
	 */
	private void deleteWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser, GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 2; //skip - int transaction;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		long customerNumber = trans == null ? Long.parseLong(importline[i++]) : trans.getCustomerNumber();
		long wearerNumber = trans == null ? Long.parseLong(importline[i]) : trans.getWearerNumber();
		Customer customer = pdCustomer.getCustomerInfoByNumber(customerNumber);
		if (customer == null) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		long newWearerID = -1;
		try {
			newWearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customer.getID(), "WEARERNUMBER", wearerNumber);
		} catch (ExhaustedResultSetException erse) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgDeleteWearer"));
			return;
		}
		long weID = -1;
		weID = pdWearerEmployment.getWearerEmploymentIDWithGD(newWearerID);
		if (weID <= 0) { // delete trebuie sa existe un asocierea de employment pt. cel vizat
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgDeleteWearer1")); //$NON-NLS-1$
			return;
		}
		WearerEmployment wearerEmployment = new WearerEmployment(weID);
		pdWearerEmployment.load(wearerEmployment);
		GarmentDispenser garmentDispenser = null;
		// The dispenser is resolved from the employment rather than from the line, so a delete
		// needs no dispenser field.
		if (wearerEmployment.getGarmentDispenser() != null) {
			garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(customer.getID(),
					wearerEmployment.getGarmentDispenser().getCode());
		}
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(customer.getID()) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		if (!customerGarmentDispenser.isImportWearerTrans()) {// daca oprit tranzactia 
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgDeleteWearerNotAllowed"));
			return;
		}
		if (pdWearer.hasWearerInvetoriesInCirc(newWearerID, weID)) { // daca are inventare in circulatie
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgDeleteWearer2")); //$NON-NLS-1$
			return;
		}
		List<WearerInventory> inventories = pdWearerInventory.getInfoWearerInventory(weID);
		if (inventories != null && !inventories.isEmpty()) {
			// exists inventories as wearer
			boolean found = false;
			// found latches once true, so later inventories are no longer queried for work orders.
			for (WearerInventory wi : inventories) {
				if (!found) {
					found = wearerHasOutstandingWorkorders(weID, wi);
				}
			}
			if (found) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgDeleteWearer3")); //$NON-NLS-1$
				return;
			}
		}
		try {
			// A failure from the delete service rejects the line with the service's own message
			// and does not count it.
			garmentService.deleteWearerEmploymentAndWearer(weID, true); // if no errors delete
		} catch (ServerArchipelException ex) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), ex.getMessage());
			ExceptionHandler.handle(ex);
			return;
		}
		// Employments left after deletion only produce a warning; the line still counts as a
		// successful delete.
		if (pdWearerEmployment.getNumberOfEmployments(newWearerID) != 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgDeleteWearer4"), true); //$NON-NLS-1$
		}
		dtogarmentdisp.setDeleteOpOk(dtogarmentdisp.getDeleteOpOk() + 1);
		dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
	} // end delete Wearer

	private void changeWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser) throws ServerArchipelException {
		changeWearerTransaction(log, dtogarmentdisp, importLine, customerGarmentDispenser, null);
	}

	/**
	 * Updates an existing wearer and its employment. Field positions match the add transaction,
	 * except that an empty card field gives a null card number. Checks on customer, dispenser, WNC
	 * interface and import permission come first, then the wearer must already exist. The new
	 * values are stored only after every check, including the name check, has passed.
	 */
	private void changeWearerTransaction(ScheduledProcessLogFile log, DTOGarmentDispenserWearerTransaction dtogarmentdisp,
			String importLine, CustomerGarmentDispenser customerGarmentDispenser, GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 2; // skip the first two fields
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		long customerNumber = trans == null ? Long.parseLong(importline[i++]) : trans.getCustomerNumber();
		long wearerNumber = trans == null ? Long.parseLong(importline[i++]) : trans.getWearerNumber();
		// wearer name
		String wearerName = trans == null ? importline[i++] : trans.getWearerName();
		// gd
		String unit = trans == null ? importline[i++] : trans.getGarmentDispenserCode();
		// sex
		String sex = trans == null ? importline[i++] : String.valueOf(getGenderType(trans.getSex().charAt(0)));
		long garmentType = trans == null ? Long.parseLong(importline[i++]) : trans.getPersonalizedItem();
		// card number
		String cardNumber = null;
		if (trans != null) {
			cardNumber = trans.getCardNumber();
		} else {
			if (importline[i] != null && !"".equals(importline[i].trim())) {
				cardNumber = importline[i++];
			} else {
				i++;
			}
		}
		// Passes over the department short name so the department field is read next.
		i++; // department short name
		String prodDep = trans == null ? importline[i] : String.valueOf(trans.getDepartmentNumber());
		// Skips the department name and lands on the start date field.
		i += 2; // skip department name
		long departmentNumber = -1;
		if (prodDep == null) {
			prodDep = "";
		}
		Date startDate = new Date(System.currentTimeMillis());
		if (trans != null) {
			if (trans.getWearerDateActive() != null) {
				startDate = trans.getWearerDateActive();
			}
		} else {
			if (importline[i] != null && !"".equals(importline[i].trim())) {
				String dateString = importline[i++];
				try {
					java.util.Date parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
					startDate = new Date(parsedDate.getTime());
				} catch (Exception ex) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
					return;
				}
			} else {
				i++;
			}
		}
		Date endDate = ABSDateUtils.getABSMaxDate();
		if (trans != null) {
			if (trans.getWearerDateInactive() != null) {
				endDate = trans.getWearerDateInactive();
			}
		} else {
			if (importline[i] != null && !"".equals(importline[i].trim())) {
				String dateString = importline[i];
				// Advances two places in both branches, passing the end date and one more field so
				// the function code is read next.
				i += 2;
				try {
					java.util.Date parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
					endDate = new Date(parsedDate.getTime());
				} catch (Exception ex) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
					return;
				}
			} else {
				i += 2;
			}
		}
		String functionCode = trans == null ? importline[i] : trans.getFunctionCode();
		// get customer and existing garment dispenser X for this transaction
		Customer customer = pdCustomer.getCustomerInfoByNumber(customerNumber);
		// testam daca exista garment dispenseru si este walknCloset
		if (customer == null) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		GarmentDispenser garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(customer.getID(), unit);
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(customer.getID()) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		if (!customerGarmentDispenser.isImportWearerTrans()) {// daca oprit tranzactia 
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgChangeWearerNotAllowed"));
			return;
		}
		long newWearerID = -1;
		try {
			newWearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customer.getID(), "WEARERNUMBER", wearerNumber);
		} catch (ExhaustedResultSetException erse) {
			newWearerID = -1;
		}
		if (newWearerID == -1) { // change
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgChangeWearer"));
			return;
		}
		// setting name  and new gb for the wearer
		Wearer w = new Wearer(newWearerID);
		pdWearer.loadInfo(w);
		Date dateActiveWearer = w.getDateActive();
		Date dateInactiveWearer = w.getDateInactive();
		long depID = -1;
		// A blank department field leaves depID at -1 and the employment keeps its distribution
		// point. A department that is not found or not active falls back to the customer's first
		// active one, with a warning.
		if (!"".equals(prodDep.trim())) {
			boolean isNumeric = ABSStringUtils.containsJustDigits(prodDep);
			if (isNumeric) {
				errorMsg = res.getString("msgWrongDepartment") + " " + (trans == null ? prodDep : trans.getDepartmentNumber());
				departmentNumber = Long.parseLong(prodDep);
				try {
					depID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "CUSTOMER_ID", customer.getID(), "DEPARTMENTNUMBER", departmentNumber);
				} catch (ExhaustedResultSetException erse) {
					depID = -1;
				}
			} else {
				try {
					depID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "CUSTOMER_ID", customer.getID(), "DESCRIPTION", prodDep);
				} catch (ExhaustedResultSetException erse) {
					depID = -1;
				}
			}
			Department depart = null;
			if (depID != -1) {
				depart = new Department(depID);
				pdDepartment.loadInfo(depart);
			}
			if (depID == -1 || depart == null || !depart.isActive()) {
				try {
					depID = pdDepartment.getFirstDepartmentOfCustomer(customer.getID(),true);
				} catch (ExhaustedResultSetException erse) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgNoDepartmentFoundForCustomer")); //$NON-NLS-1$
					return;
				}
				if (depID == -1) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgChangeWearer1"));
					return;
				}
				Department depart2 = new Department(depID);
				pdDepartment.loadInfo(depart2);
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgDepartmentInactive") + depart2.getNumber(), true);
			}
		}
		long gdID = -1;
		try {
			// Resolves the dispenser ID by code for this customer; the code is converted with
			// Long.valueOf before the lookup.
			gdID = HelperService.getIDByCode("GARMENTDISPENSER", "GARMENTDISPENSER_ID", "CUSTOMER_ID",
					customer.getID(), "CODE", Long.valueOf(unit));
		} catch (ExhaustedResultSetException e) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgChangeWearer2"));
			return;
		}
		long weID = -1;
		weID = pdWearerEmployment.getWearerEmploymentIDWithGD(newWearerID);
		// The wearer must have an employment with a dispenser, which is the employment that gets
		// updated.
		if (weID <= 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgSPWearer") + " " + res.getString("msgNotWithGD"));
			return;
		}
		// warning when the received inactive date is earlier than the existing one
		if (ABSDateUtils.compareSQLDates(endDate, w.getDateInactive()) < 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgChangeWearer3"), true);
		}

		boolean dateWarningGiven = false;
		// A start date of today or later is applied at once unless the wearer has inventories in
		// circulation, which gives a warning instead. Without that warning, any start date
		// different from the stored one gets a warning of its own.
		if (ABSDateUtils.compareSQLDates(startDate, new Date(System.currentTimeMillis())) >= 0) {
			if (pdWearer.hasWearerInvetoriesInCirc(newWearerID, -1)) { // daca are inventare in circulatie
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgChangeWearer4"), true);
				dateWarningGiven = true;
			} else {
				// setez data activ
				w.setDateActive(startDate);
			}
		}
		if (!dateWarningGiven) {
			if (ABSDateUtils.compareSQLDates(startDate, dateActiveWearer) != 0) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgChangeWearer5"), true);
			}
		}
		// setari de start date
		if (ABSDateUtils.compareSQLDates(startDate, dateActiveWearer) != 0) {
			w.setDateActive(startDate);
		}
		w.setFullName(wearerName);
		w.setDateInactive(endDate);
		w.setSex(getGenderType(sex.charAt(0)));// setare sex
		w.setDummyForPool((garmentType == 0 ? true : false));
		w.setSearchName(wearerName);
		// refac employment
		WearerEmployment we = new WearerEmployment(weID);
		pdWearerEmployment.loadInfo(we);
		we.setGarmentDispenser(new GarmentDispenser(gdID));
		if (depID != -1) {
			DistributionPoint dp = null;
			try {
				long dipID = helperService.getFirstID("DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID",
						"DEPARTMENT_ID", depID);
				dp = new DistributionPoint(dipID);
				pdDistributionPoint.loadInfo(dp);
				pdDepartment.loadInfo(dp.getDepartment());
			} catch (ExhaustedResultSetException ex) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgNoDIPFoundForDepartment"));
				return;
			}
			we.setDistributionPoint(dp);
		}
		long wfID = -1;
		if (functionCode != null && !"".equals(functionCode.trim())) {
			try {
				wfID = HelperService.getIDByCode("WEARERFUNCTION", "WEARERFUNCTION_ID", "CUSTOMER_ID",
						customer.getID(), "EXPORTGDCODE", functionCode);
			} catch (ExhaustedResultSetException e) {
				wfID = -1;
				try {
					wfID = HelperService.getIDByCode("WEARERFUNCTION", "WEARERFUNCTION_ID", "CUSTOMER_ID",
							customer.getID(), "CODE", functionCode);
				} catch (ExhaustedResultSetException ex) {
					wfID = -1;
				}
			}
		}

		// Checked after all lookups but before anything is stored, so an empty name leaves the
		// wearer and employment unchanged.
		if (wearerName == null || "".equals(wearerName.trim())) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgWrongWearerName"));
			return;
		}
		we.setWearerFunction((wfID == -1) ? null : new WearerFunction(wfID));
		we.setCardNumber(cardNumber);
		we.setWearer(w);
		// write wearer info and employment
		pdWearer.storeInfo(w);
		pdWearerEmployment.storeInfo(we);
		// refacere proces inventory
		if ((ABSDateUtils.compareSQLDates(dateActiveWearer, w.getDateActive()) != 0)
				|| ABSDateUtils.compareSQLDates(dateInactiveWearer, w.getDateInactive()) != 0) {
			pdWearerInventory.updateInventoriesForGDWearer(w.getID(), w.getDateActive(), w.getDateInactive(),
					dateActiveWearer, dateInactiveWearer);
		}
		dtogarmentdisp.setChangeOpOk(dtogarmentdisp.getChangeOpOk() + 1);
		dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);

	}

	private void processGarmentLoadInDispenserTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID) throws ServerArchipelException {
		processGarmentLoadInDispenserTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, null);
	}

	/**
	 * Records that a garment was loaded into a dispenser. File fields: 1 garment code and 2 date;
	 * broker mode takes the primary ID, or the secondary ID when there is none. Only non-pool
	 * items are accepted. The item's stay dates are updated, its wearer's dispenser must be a WNC
	 * dispenser of the resolved customer, and then a scan is created and the customer dispenser
	 * statistics are saved.
	 */
	private void processGarmentLoadInDispenserTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID,
			GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 1;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		java.util.Date parsedDate = null;
		String idCode;
		if (trans != null) {
			parsedDate = trans.getLastIssueDate();
			idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
		} else {
			idCode = importline[i++];
			try {
				String dateString = importline[i];
				parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
			} catch (Exception ex) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
				return;
			}
		}

		// isExportSecondary chooses which lookup flags are set, so the code is matched against one
		// identifier kind or the other.
		long uniqueItemID = pdUniqueItem.getUniqueItemID(idCode, false, false, !isExportSecondary, isExportSecondary);
		UniqueItem uniqueItem = null;
		if (uniqueItemID <= 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
			return;
		}
		boolean isNonPool = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID);
		// Pool items are rejected here, before anything is written.
		if (!isNonPool) {
			errorMsg = res.getString("msgGarmentNotLoadInDispenser");
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), errorMsg);
			return;
		}
		if (isNonPool) {
			uniqueItem = new UniqueItemNonPool(uniqueItemID);
		} else {
			uniqueItem = new UniqueItemPool(uniqueItemID);
		}
		//load unique item data
		pdUniqueItem.loadInfo(uniqueItem);
		// get distrpoint regarless of pool  or non
		long distrPointID = -1;
		WearerEmployment we = null;
		// The distribution point of the wearer employment is preferred; the item's last
		// distribution point is used when the employment has none.
		if (uniqueItem instanceof UniqueItemNonPool) {
			if (((UniqueItemNonPool) uniqueItem).getWearerEmployment() != null
					&& ((UniqueItemNonPool) uniqueItem).getWearerEmployment().getDistributionPoint() != null) {
				distrPointID = uniqueItem.getDistributionPointID();
			}
		}
		if (distrPointID <= 0 && uniqueItem.getLastDistributionPoint() != null) {
			distrPointID = uniqueItem.getLastDistributionPoint().getID();
		}
		DistributionPoint dp = null;
		if (distrPointID > 0) {
			dp = new DistributionPoint(distrPointID);
			pdDistributionPoint.load(dp);
		}

		long custID = -1;
		// The customer comes from the non-pool item, or from customerForPoolID otherwise, and is
		// replaced by the customer of the distribution point's department when one is known.
		if (uniqueItem instanceof UniqueItemNonPool) {
			custID = pdUniqueItemNonPool.getCustomerForUINP(uniqueItemID);
		} else {
			custID = customerForPoolID;
		}
		if (custID < 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgCustomerNotConfiguredForImportWearer"));
			return;
		}
		if (dp != null) {
			pdDepartment.load(dp.getDepartment());
			if (dp.getDepartment() != null && dp.getDepartment().getCustomer() != null) {
				custID = dp.getDepartment().getCustomer().getID();
			}
		}
		uniqueItem.setStayChangeDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setLastScanDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setPrevStay(uniqueItem.getPrevStay());
		//store uniqueitem
		try {
			// A failure to store the item is logged with its message and does not stop scan
			// creation.
			pdUniqueItem.storeInfo(uniqueItem);
		} //end try
		catch (Exception e) {
			errorMsg = e.getMessage();
			ExceptionHandlerServer.handle(e);
		}
		if (uniqueItem instanceof UniqueItemNonPool) {
			UniqueItemNonPool uniqueItemNonPool = (UniqueItemNonPool) uniqueItem;
			// The item is reloaded as non-pool to reach its wearer employment, whose dispenser and
			// wearer are then loaded; load failures are only logged.
			pdUniqueItemNonPool.loadInfo(uniqueItemNonPool);
			we = uniqueItemNonPool.getWearerEmployment();
		}
		if (we != null) {
			try {
				pdWearerEmployment.loadJustInfo(we);
				if (we.getGarmentDispenser() != null) {
					pdGarmentDispenser.loadInfo(we.getGarmentDispenser());
				}
				pdWearer.loadInfo(we.getWearer());
			} //end try
			catch (Exception e) {
				errorMsg = res.getString("msgLoadWearerEmployment");
				ExceptionHandlerServer.handleWithLogOnly(e, errorMsg);
			}
		}
		GarmentDispenser garmentDispenser = null;
		if (we != null && we.getGarmentDispenser() != null) {
			garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(custID, we.getGarmentDispenser().getCode());
		}
		// The item update above has already been issued when this check rejects the line.
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(custID) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		// creating the corresponding Scan-ul de incarcare in dispenser
		Scan scan = new Scan();
		try {
			errorMsg = null;
			scan.setBusinessUnit(uniqueItem.getBusinessUnit());
			scan.setPrimaryID(uniqueItem.getPrimaryID());
			scan.setUniqueItemLink(new UniqueItemLink(uniqueItemID));
			scan.setScanTimestamp(new Timestamp(parsedDate.getTime()));
			scan.setSecondaryID(uniqueItem.getSecondaryID());
			if (we != null && scan.getWearerEmploymentLink() == null) {
				scan.setWearerEmploymentLink(new WearerEmploymentLink(we.getID()));
			}

			scan.setDistributionPointLink(distrPointID > 0 ? new DistributionPointLink(distrPointID) : null);
			scan.setProductLink(new ProductLink(uniqueItem.getProduct().getID()));
			scan.setSizeDefinitionLink(new SizeDefinitionLink(uniqueItem.getSizeDefinition().getID()));
			scan.setCustomerLink(new CustomerLink(custID));
			scan.setPrevStay(uniqueItem.getPrevStay());

			scan.setScanStation(null);
			scan.setStatus(uniqueItem.getStatus());
			scan.setIssueDate(null);
			scan.setDaysLate(0);
			scan.setReasonCode(null);
			scan.setRoute(null);
			scan.setCustomerOwned(uniqueItem.isCustomerOwned());
			if (uniqueItem.getUniqueItemFixedInfo() != null) {
				scan.setQualityGrade(uniqueItem.getUniqueItemFixedInfo().getQualityGrade());
			}
			scan.setYear(ABSDateUtils.getYearNumberOfWeek(parsedDate));
			scan.setWeek(ABSDateUtils.getWeekNumber(parsedDate));
			scan.setDayNo(ABSDateUtils.getABSDayOfWeek(parsedDate));
			//errorMsg is used on exception
			errorMsg = res.getString("msgScanExists") + " " + scan.getPrimaryID() + ", " + res.getString("msgTimestamp") + " " + scan.getScanTimestamp();
			helperService.genericCreate(scan);
		} //end try
		catch (Exception e) {
			errorMsg = errorMsg == null ? e.getMessage() : errorMsg;
			ExceptionHandlerServer.handle(e);
		}

		// The transaction code "100" tells the temporary pool assignment which transaction caused
		// it.
		if (shouldTempAssignToWearer(customerGarmentDispenser, uniqueItem)) {
			processTempAssignPool("100", uniqueItemID, we);
		}
		// Counted as imported even when storing the item or creating the scan failed above. The
		// statistics are saved on every line; for example 10 lines read and 8 imported store 8
		// imported and 2 errors.
		dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
		customerGarmentDispenser.setLastImport(new Date(System.currentTimeMillis()));
		customerGarmentDispenser.setNumberTransImported(dtogarmentdisp.getNoOfImportedLines());
		customerGarmentDispenser.setNumberErrors(dtogarmentdisp.getCrtLine() - dtogarmentdisp.getNoOfImportedLines());
		pdCustomerGarmentDispenser.storeInfo(customerGarmentDispenser);
	}

	private void processGarmentIssuedByDispenserTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID) throws ServerArchipelException {
		processGarmentIssuedByDispenserTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, null);
	}

	/**
	 * Records a garment issued by the dispenser. File fields: 1 garment code, 2 date and 3 wearer
	 * number. Both pool and non-pool items are accepted, but an item already in the issue stay is
	 * rejected. The item moves to the issue stay, the wearer employment is resolved, a scan is
	 * created, pool ordering may add to a delivery variation, and temporary assignment and
	 * statistics follow.
	 */
	private void processGarmentIssuedByDispenserTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID,
			GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 1;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		java.util.Date parsedDate = null;
		String idCode;
		if (trans != null) {
			parsedDate = trans.getLastIssueDate();
			idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
		} else {
			idCode = importline[i++];
			try {
				String dateString = importline[i++];
				parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
			} catch (Exception ex) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgIncorrectDateFormat"));
				return;
			}
		}
		long wearerNumber = -1;
		wearerNumber = (trans != null) ? trans.getWearerNumber() : Long.parseLong(importline[i++]);

		long uniqueItemID = pdUniqueItem.getUniqueItemID(idCode, false, false, !isExportSecondary, isExportSecondary);
		UniqueItem uniqueItem = null;
		if (uniqueItemID <= 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
			return;
		}
		boolean isNonPool = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID);
		if (isNonPool) {
			uniqueItem = new UniqueItemNonPool(uniqueItemID);
		} else {
			uniqueItem = new UniqueItemPool(uniqueItemID);
		}
		//load unique item data
		pdUniqueItem.loadInfo(uniqueItem);
		// The comparison by stay ID keeps an issue that arrives twice from being applied twice.
		if (uniqueItem.getStay().getID() == stayIssue.getID()) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgItemAlreadyImported"));
			return;
		}
		// get distrpoint regarless of pool sand non
		long distrPointID = -1;
		WearerEmployment we = null;
		if (uniqueItem instanceof UniqueItemNonPool) {
			if (((UniqueItemNonPool) uniqueItem).getWearerEmployment() != null
					&& ((UniqueItemNonPool) uniqueItem).getWearerEmployment().getDistributionPoint() != null) {
				distrPointID = uniqueItem.getDistributionPointID();
			}
		}
		if (distrPointID <= 0 && uniqueItem.getLastDistributionPoint() != null) {
			distrPointID = uniqueItem.getLastDistributionPoint().getID();
		}
		DistributionPoint dp = null;
		if (distrPointID > 0) {
			dp = new DistributionPoint(distrPointID);
			pdDistributionPoint.load(dp);
		}

		long custID = -1;
		if (uniqueItem instanceof UniqueItemNonPool) {
			custID = pdUniqueItemNonPool.getCustomerForUINP(uniqueItemID);
		} else {
			custID = customerForPoolID;
		}
		if (custID < 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgCustomerNotConfiguredForImportWearer"));
			return;
		}
		if (dp != null) {
			pdDepartment.load(dp.getDepartment());
			if (dp.getDepartment() != null && dp.getDepartment().getCustomer() != null) {
				custID = dp.getDepartment().getCustomer().getID();
			}
		}
		//set stay
		uniqueItem.setStay(stayIssue);
		uniqueItem.setStayChangeDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setLastScanDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setPrevStay(uniqueItem.getPrevStay());
		//store uniqueitem
		try {
			pdUniqueItem.storeInfo(uniqueItem);
		} //end try
		catch (Exception e) {
			errorMsg = e.getMessage();
			ExceptionHandlerServer.handle(e);
		}

		if (uniqueItem instanceof UniqueItemNonPool) {
			UniqueItemNonPool uniqueItemNonPool = (UniqueItemNonPool) uniqueItem;
			pdUniqueItemNonPool.loadInfo(uniqueItemNonPool);
			we = uniqueItemNonPool.getWearerEmployment();
		} else if (uniqueItem instanceof UniqueItemPool) {
			long wearerID = -1;
			try {
				wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customerForPoolID,
						"WEARERNUMBER", wearerNumber);
			} catch (ExhaustedResultSetException erse) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgWrongWearer"));
				return;
			}
			we =  new WearerEmployment(pdWearerEmployment.getWearerEmploymentIDWithGD(wearerID));
		}
		if (we != null) {
			try {
				pdWearerEmployment.loadJustInfo(we);
				if (we.getGarmentDispenser() != null) {
					pdGarmentDispenser.loadInfo(we.getGarmentDispenser());
				}
				pdWearer.loadInfo(we.getWearer());
			} //end try
			catch (Exception e) {
				errorMsg = res.getString("msgLoadWearerEmployment");
				ExceptionHandlerServer.handleWithLogOnly(e, errorMsg);
			}
		}
		if (uniqueItem instanceof UniqueItemNonPool) { // asociere cu transactiile de garment dispenser 
			// For a non-pool item the wearer named in the transaction wins over the item's own
			// wearer only when the item's wearer is a pool dummy and the transaction wearer's
			// employment has a distribution point; otherwise the line is rejected.
			long wearerIDTransaction = getWearerID(custID, wearerNumber);
			if (wearerIDTransaction > 0) {
				WearerEmployment wearerEmploymentTransaction = getWearerEmploymentForWearerTempAssign(wearerIDTransaction);

				if (wearerEmploymentTransaction != null && we != null && wearerEmploymentTransaction.getID() != we.getID()) {
					//wearer employment differs
					if (!we.getWearer().isDummyForPool()
							|| (wearerEmploymentTransaction.getDistributionPoint() == null)) {
						writeImportError(log, dtogarmentdisp.getCrtLine(), trans == null ? importLine : trans.toString(),
								dtogarmentdisp.getTransaction(), res.getString("msgUniqueItemNotPers"));
						return;
					}
					we = wearerEmploymentTransaction;
				} // end if temporary assigned wearer
			} //end if wearerIDtransaction > 0
			else {
				// When no wearer matches the number, an item of a pool dummy is still issued with
				// a warning, and the dummy's number becomes the scan batch number; any other item
				// is rejected.
				if (we != null && we.getWearer() != null) {
					if (!we.getWearer().isDummyForPool()) {
						writeImportError(log, dtogarmentdisp.getCrtLine(), trans == null ? importLine : trans.toString(),
								dtogarmentdisp.getTransaction(), res.getString("msgIssueGarmentNoWearer"));
						return;
					} else {
						writeImportError(log, dtogarmentdisp.getCrtLine(), trans == null ? importLine : trans.toString(),
								dtogarmentdisp.getTransaction(), res.getString("msgWearerPoolForGD") + we.getWearer().getFullName()
										+ we.getWearer().getWearerNumber(), true);
						wearerNumber = we.getWearer().getWearerNumber();
					}
				}
			}
		} //end if nonpool
		GarmentDispenser garmentDispenser = null;
		if (we != null && we.getGarmentDispenser() != null) {
			garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(custID, we.getGarmentDispenser().getCode());
		}
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(custID) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		// creating the corresponding Scan-ul de issue
		Scan scan = new Scan();
		try {
			errorMsg = null;
			scan.setBusinessUnit(uniqueItem.getBusinessUnit());
			scan.setPrimaryID(uniqueItem.getPrimaryID());
			scan.setUniqueItemLink(new UniqueItemLink(uniqueItemID));
			scan.setScanTimestamp(new Timestamp(parsedDate.getTime()));
			scan.setSecondaryID(uniqueItem.getSecondaryID());
			if (we != null && scan.getWearerEmploymentLink() == null) {
				scan.setWearerEmploymentLink(new WearerEmploymentLink(we.getID()));
			}
			scan.setDistributionPointLink(distrPointID > 0 ? new DistributionPointLink(distrPointID) : null);
			scan.setProductLink(new ProductLink(uniqueItem.getProduct().getID()));
			scan.setSizeDefinitionLink(new SizeDefinitionLink(uniqueItem.getSizeDefinition().getID()));
			scan.setCustomerLink(new CustomerLink(custID));
			scan.setStay(stayIssue);
			scan.setTransactionType(transactionTypeIssue);
			// The batch number carries the wearer number, which may have been replaced by the
			// dummy wearer's number above.
			scan.setBatchnumber(String.valueOf(wearerNumber));
			scan.setPrevStay(uniqueItem.getPrevStay());
			scan.setScanStation(null);
			scan.setStatus(uniqueItem.getStatus());
			scan.setIssueDate(null);
			scan.setDaysLate(0);
			scan.setReasonCode(null);
			scan.setRoute(null);
			scan.setCustomerOwned(uniqueItem.isCustomerOwned());
			if (uniqueItem.getUniqueItemFixedInfo() != null) {
				scan.setQualityGrade(uniqueItem.getUniqueItemFixedInfo().getQualityGrade());
			}
			scan.setYear(ABSDateUtils.getYearNumberOfWeek(parsedDate));
			scan.setWeek(ABSDateUtils.getWeekNumber(parsedDate));
			scan.setDayNo(ABSDateUtils.getABSDayOfWeek(parsedDate));
			//errorMsg is used on exception
			errorMsg = res.getString("msgScanExists") + " " + scan.getPrimaryID() + ", " + res.getString("msgTimestamp") + " " + scan.getScanTimestamp();
			helperService.genericCreate(scan);
		} //end try
		catch (Exception e) {
			errorMsg = errorMsg == null ? e.getMessage() : errorMsg;
			ExceptionHandlerServer.handle(e);
		}
		//add to delivery variation
		if ((customerGarmentDispenser.getGeneralPoolOrdering() == 1) && (uniqueItem.getPoolItem() == 1)) {
			// get gd for delivery point
			GarmentDispenser gd = dp != null ? pdGarmentDispenser.getGarmentDispenserForDeliveryPoint(custID, dp.getDeliveryPoint().getID()) : null;
			if (distrPointID > 0) {
				boolean ssAddORSToExistingPN = systemSettingsAndModulesMgr.getBooleanSettingValue(
						session.getCurrentBusinessUnit().getPlant(), "ADDORSTOEXISTINGPN");
				// The plant setting applies only when the product pack type is 2; for any other
				// pack type addToExistingPN is false.
				boolean addToExistingPN = uniqueItem.getProduct().getPackType() == 2 ?
						ssAddORSToExistingPN : false;
				Date deliveryDate = new Date(System.currentTimeMillis());
				DeliveryVariations dv = pdDeliveryVariations.getDeliveryVariationsForIssuePool(distrPointID, uniqueItem.getProduct()
								.getID(), uniqueItem.getSizeDefinition().getID(), uniqueItem.getFinishingMethod().getID(),
						deliveryDate);
				// Without a variation for this distribution point, product, size, finishing method
				// and today, a new one starts at 1; otherwise the amount grows by one, so three
				// issues on one day give an amount of 3.
				if (dv == null) {
					dv = new DeliveryVariations();
					dv.setDistributionPoint(new DistributionPoint(distrPointID));
					dv.setProduct(new Product(uniqueItem.getProduct().getID()));
					dv.setSizeDefinition(new SizeDefinition(uniqueItem.getSizeDefinition().getID()));
					dv.setFinishingMethod(new FinishingMethod(uniqueItem.getFinishingMethod().getID()));
					dv.setDeliveryDate(deliveryDate);
					dv.setAmount(1);
					dv.setFixedAmount(false);
					dv.setProcessed(false);
					dv.setCauseNote(null);
					dv.setPackingNote(null);
					dv.setOrigin(6);
					dv.setSoilCountSubType(0);
					dv.setAdjustmentReason(null);
					dv.setUpdateRentQty(false);
					dv.setReference(gd != null ? gd.getCode() : "");
					dv.setAddToExistingPN(addToExistingPN);
					dv.setSystemUserID(0);
					pdDeliveryVariations.create(dv);
				} else { // store Delivery Variation
					dv.setAmount(dv.getAmount() + 1);
					dv.setUpdateRentQty(false);
					dv.setReference(gd != null ? gd.getCode() : "");
					dv.setAddToExistingPN(addToExistingPN);
					dv.setSystemUserID(0);
					pdDeliveryVariations.store(dv);
				}
			}
		}
		// Receives the customer dispenser stored on the DTO by a 52 line, not the
		// customerGarmentDispenser parameter.
		processOutscanForKuaAdvancedModule(dtogarmentdisp.getCustomerGarmentDispenser(), uniqueItem);

		// For a non-pool item the wearer is looked up again by number under customerForPoolID. If
		// none is found the line is rejected here, after the scan and any delivery variation have
		// already been written.
		if (shouldTempAssignToWearer(customerGarmentDispenser, uniqueItem)) {
			if (uniqueItem instanceof UniqueItemNonPool) {
				//need to search for the correct wearer as the wearer from transaction may have no employement at all
				long wearerID = -1;
				try {
					wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", "CUSTOMER_ID", customerForPoolID,
							"WEARERNUMBER", wearerNumber);
				} catch (ExhaustedResultSetException erse) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
							res.getString("msgIssueGarmentNoWearer"));
					return;
				}
				we = getWearerEmploymentForWearerTempAssign(wearerID);
			}
			processTempAssignPool("110", uniqueItemID, we);
		}
		dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
		customerGarmentDispenser.setLastImport(new Date(System.currentTimeMillis()));
		customerGarmentDispenser.setNumberTransImported(dtogarmentdisp.getNoOfImportedLines());
		customerGarmentDispenser.setNumberErrors(dtogarmentdisp.getCrtLine() - dtogarmentdisp.getNoOfImportedLines());
		pdCustomerGarmentDispenser.storeInfo(customerGarmentDispenser);
	} // Processare GD Issue by Dispenser

	private void processSoilScanByWearerTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID) throws ServerArchipelException {
		processSoilScanByWearerTransaction(log, isExportSecondary, dtogarmentdisp, importLine, customerGarmentDispenser, customerForPoolID, null);
	}

	/**
	 * Records a soil scan for a garment. File fields: 1 garment code, 2 date and 3 flag code;
	 * broker mode takes the flag code from the transaction. Flags are processed before the item
	 * moves to the soil stay. The remaining steps follow the load handler: resolve the
	 * distribution point and customer, store the item, check the wearer's WNC dispenser, create
	 * the scan, then temporary assignment and statistics.
	 */
	private void processSoilScanByWearerTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine,
			CustomerGarmentDispenser customerGarmentDispenser, long customerForPoolID,
			GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 1;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		java.util.Date parsedDate = null;
		String idCode;
		if (trans != null) {
			parsedDate = trans.getLastIssueDate();
			idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
		} else {
			idCode = importline[i++];
			try {
				String dateString = importline[i++];
				parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
			} catch (Exception ex) {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
						res.getString("msgIncorrectDateFormat"));
				return;
			}
		}
		String flagCode = trans != null ? trans.getFlagCode() : importline[i];

		long uniqueItemID = pdUniqueItem.getUniqueItemID(idCode, false, false, !isExportSecondary, isExportSecondary);
		UniqueItem uniqueItem = null;
		if (uniqueItemID <= 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
			return;
		}
		boolean isNonPool = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID);
		if (isNonPool) {
			uniqueItem = new UniqueItemNonPool(uniqueItemID);
		} else {
			uniqueItem = new UniqueItemPool(uniqueItemID);
		}
		//load unique item data
		pdUniqueItem.loadInfo(uniqueItem);
		// get distrpoint regarless of pool sand non
		long distrPointID = -1;
		WearerEmployment we = null;
		if (uniqueItem instanceof UniqueItemNonPool) {
			if (((UniqueItemNonPool) uniqueItem).getWearerEmployment() != null
					&& ((UniqueItemNonPool) uniqueItem).getWearerEmployment().getDistributionPoint() != null) {
				distrPointID = uniqueItem.getDistributionPointID();
			}
		}
		if (distrPointID <= 0 && uniqueItem.getLastDistributionPoint() != null) {
			distrPointID = uniqueItem.getLastDistributionPoint().getID();
		}
		DistributionPoint dp = null;
		if (distrPointID > 0) {
			dp = new DistributionPoint(distrPointID);
			pdDistributionPoint.load(dp);
		}

		long custID = -1;
		if (uniqueItem instanceof UniqueItemNonPool) {
			custID = pdUniqueItemNonPool.getCustomerForUINP(uniqueItemID);
		} else {
			custID = customerForPoolID;
		}
		if (custID < 0) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgCustomerNotConfiguredForImportWearer"));
			return;
		}
		if (dp != null) {
			pdDepartment.load(dp.getDepartment());
			if (dp.getDepartment() != null && dp.getDepartment().getCustomer() != null) {
				custID = dp.getDepartment().getCustomer().getID();
			}
		}
		// Runs before the stay and dates change, so flag processing still sees the item as it was
		// loaded.
		processUniqueItemFlags(log, dtogarmentdisp, importLine, parsedDate, uniqueItem, flagCode);
		uniqueItem.setStay(staySoil);
		uniqueItem.setStayChangeDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setLastScanDate(new Timestamp(parsedDate.getTime()));
		uniqueItem.setPrevStay(uniqueItem.getPrevStay());
		try {
			pdUniqueItem.storeInfo(uniqueItem);
		} //end try
		catch (Exception e) {
			errorMsg = e.getMessage();
			ExceptionHandlerServer.handle(e);
		}
		if (uniqueItem instanceof UniqueItemNonPool) {
			UniqueItemNonPool uniqueItemNonPool = (UniqueItemNonPool) uniqueItem;
			pdUniqueItemNonPool.loadInfo(uniqueItemNonPool);
			we = uniqueItemNonPool.getWearerEmployment();
		}
		if (we != null) {
			try {
				pdWearerEmployment.loadJustInfo(we);
				if (we.getGarmentDispenser() != null) {
					pdGarmentDispenser.loadInfo(we.getGarmentDispenser());
				}
				pdWearer.loadInfo(we.getWearer());
			} //end try
			catch (Exception e) {
				errorMsg = res.getString("msgLoadWearerEmployment");
				ExceptionHandlerServer.handleWithLogOnly(e, errorMsg);
			}
		}
		GarmentDispenser garmentDispenser = null;

		if (we != null && we.getGarmentDispenser() != null) {
			garmentDispenser = pdGarmentDispenser.getGarmentDispenserForCode(custID, we.getGarmentDispenser().getCode());
		}
		if (garmentDispenser == null || !(pdCustomerGarmentDispenser.hasCGDInterfaceWalkNCloset(custID) > 0)) {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(),
					res.getString("msgGarmentDispenserDoNotExist"));
			return;
		}
		// creating the corresponding Scan-ul
		Scan scan = new Scan();
		try {
			errorMsg = null;
			scan.setBusinessUnit(uniqueItem.getBusinessUnit());
			scan.setPrimaryID(uniqueItem.getPrimaryID());
			scan.setUniqueItemLink(new UniqueItemLink(uniqueItemID));
			scan.setScanTimestamp(new Timestamp(parsedDate.getTime()));
			scan.setSecondaryID(uniqueItem.getSecondaryID());
			if (we != null && scan.getWearerEmploymentLink() == null) {
				scan.setWearerEmploymentLink(new WearerEmploymentLink(we.getID()));
			}
			scan.setDistributionPointLink(distrPointID > 0 ? new DistributionPointLink(distrPointID) : null);
			scan.setProductLink(new ProductLink(uniqueItem.getProduct().getID()));
			scan.setSizeDefinitionLink(new SizeDefinitionLink(uniqueItem.getSizeDefinition().getID()));
			scan.setCustomerLink(new CustomerLink(custID));
			scan.setStay(staySoil);
			scan.setTransactionType(transactionTypeSoil);
			scan.setPrevStay(uniqueItem.getPrevStay());
			scan.setScanStation(null);
			scan.setStatus(uniqueItem.getStatus());
			scan.setIssueDate(null);
			scan.setDaysLate(0);
			scan.setReasonCode(null);
			scan.setRoute(null);
			scan.setCustomerOwned(uniqueItem.isCustomerOwned());
			if (uniqueItem.getUniqueItemFixedInfo() != null) {
				scan.setQualityGrade(uniqueItem.getUniqueItemFixedInfo().getQualityGrade());
			}
			scan.setYear(ABSDateUtils.getYearNumberOfWeek(parsedDate));
			scan.setWeek(ABSDateUtils.getWeekNumber(parsedDate));
			scan.setDayNo(ABSDateUtils.getABSDayOfWeek(parsedDate));
			// Set just before the create, so a failure there reports a duplicate scan for this ID
			// and timestamp.
			errorMsg = res.getString("msgScanExists") + " " + scan.getPrimaryID() + ", " + res.getString("msgTimestamp") + " " + scan.getScanTimestamp();
			helperService.genericCreate(scan);
		} //end try
		catch (Exception e) {
			errorMsg = errorMsg == null ? e.getMessage() : errorMsg;
			ExceptionHandlerServer.handle(e);
		}

		if (shouldTempAssignToWearer(customerGarmentDispenser, uniqueItem)) {
			processTempAssignPool("120", uniqueItemID, we);
		}
		dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
		customerGarmentDispenser.setLastImport(new Date(System.currentTimeMillis()));
		customerGarmentDispenser.setNumberTransImported(dtogarmentdisp.getNoOfImportedLines());
		customerGarmentDispenser.setNumberErrors(dtogarmentdisp.getCrtLine() - dtogarmentdisp.getNoOfImportedLines());
		pdCustomerGarmentDispenser.storeInfo(customerGarmentDispenser);
	} // end method for processing soiling info

	private void stockCountTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine) throws ServerArchipelException {
		stockCountTransaction(log, isExportSecondary, dtogarmentdisp, importLine, null);
	}

	/**
	 * Records a stock count for a non-pool garment. File fields: 1 garment code, 2 count date,
	 * which may be empty and then stays null, 3 product code and 4 size code. A pool item or an
	 * unknown code is rejected with the same not-in-database message.
	 */
	private void stockCountTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine, GarmentDispenserTransaction trans) throws ServerArchipelException {
		int i = 1;
		String[] importline = trans == null ? importLine.split(";",-1) : null;
		Date countDate = null;
		String idCode;
		if (trans != null) {
			countDate = trans.getLastIssueDate();
			idCode = trans.getPrimaryID() == null ? trans.getSecondaryID() : trans.getPrimaryID();
		} else {
			idCode = importline[i++];
			String dateString = importline[i++];
			if (!dateString.trim().isEmpty()) {
				try {
					java.util.Date parsedDate = GarmentDispenserUtil.convertStringToDate(dateString);
					countDate = new Date(parsedDate.getTime());
				} catch (Exception ex) {
					writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgIncorrectDateFormat"));
					return;
				}
			}
		}
		String productCode = trans == null ? importline[i++] : trans.getProductCode();
		String sizeCode = null; 
		if (trans == null) {
			sizeCode = importline[i];
		} else {
			sizeCode = trans.getSizeCode();
		}

		long uniqueItemID = pdUniqueItem.getUniqueItemID(idCode, false, false, !isExportSecondary, isExportSecondary);
		UniqueItem uniqueItem = null;
		if (uniqueItemID > 0) {
			boolean isNonPool = pdUniqueItem.uniqueItemNonPoolExists(uniqueItemID);
			if (isNonPool) {
				uniqueItem = new UniqueItemNonPool(uniqueItemID);
			} else {
				writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
				return;
			}
			pdUniqueItemNonPool.load((UniqueItemNonPool) uniqueItem);
			
			DistributionPoint dp = null;
			// The item's own distribution point is used when it has one; otherwise the
			// distribution point of its wearer employment is taken.
			if (uniqueItem.getDistributionPointID() > 0) {
				dp = new DistributionPoint(uniqueItem.getDistributionPointID());
				pdDistributionPoint.load(dp);
			} else {
				UniqueItemNonPool uinp = (UniqueItemNonPool) uniqueItem;
				pdUniqueItemNonPool.load(uinp);
				dp = new DistributionPoint(uinp.getWearerEmployment().getDistributionPoint().getID());
			}
			pdInternetOrder.processImportStockCountTransaction(uniqueItem, dp, countDate, productCode, sizeCode);

			// Unlike the load, issue and soil handlers, this handler does not update the customer
			// dispenser statistics.
			dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);

		} else {
			writeImportError(log, dtogarmentdisp.getCrtLine(), importLine, dtogarmentdisp.getTransaction(), res.getString("msgGarmentNotInDatabase"));
			return;
		}
	}

	private void processGarmentDataRagTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine) throws ServerArchipelException {
		processGarmentDataRagTransaction(log, isExportSecondary, dtogarmentdisp, importLine, null);
	}

	/**
	 * Method for processing garment data rag transactions
	 *
	 * @param dtogarmentdisp
	 * @param importLine
	 * @throws ServerArchipelException
	 ***************************************************************/
	public void processGarmentDataRagTransaction(ScheduledProcessLogFile log, boolean isExportSecondary,
			DTOGarmentDispenserWearerTransaction dtogarmentdisp, String importLine, GarmentDispenserTransaction trans) throws ServerArchipelException {
		// The line is counted as imported only when garmentsForRagItemsTransaction returns true.
		if (garmentsForRagItemsTransaction(log, dtogarmentdisp, importLine, isExportSecondary, trans)) {
			dtogarmentdisp.setNoOfImportedLines(dtogarmentdisp.getNoOfImportedLines() + 1);
		}
	}

}
