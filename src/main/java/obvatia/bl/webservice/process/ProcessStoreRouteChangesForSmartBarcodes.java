/*
 * Runs as a scheduled process that records changes in the first five smart-barcode characters of
 * each customer. It loads one row per customer and character sequence, keeps only customers that
 * occur exactly once, and logs every row of the other customers as rejected. For each kept
 * customer whose current sequence is not yet on record, it marks the customer's existing history
 * inactive and inserts a new history row for the current plant. At the end it logs each such
 * change, or a single message when nothing changed.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.CustomerSBCHistory;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomerSBCHistory;
import obvatia.dto.customer.DTOCustomerSBCHistory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ProcessStoreRouteChangesForSmartBarcodes implements MethodObject, IScheduledProcessProcessor {

	private IPDCustomerSBCHistory pdCustomerSBCHistory;

	/**
	 * No settings are checked; this always returns true.
	 */
	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		return true;
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessStoreRouteChangesForSmartBarcodes_Res");
		
		processingLog.addMessageLinePlusNewLine(res.getString("msgStartLoadingCustomers"));
		
		// Every row pairs a customer with a five-character barcode prefix, and a customer can
		// appear in more than one row.
		List<DTOCustomerSBCHistory> allCustAndSBCCharListForPlant = this.pdCustomerSBCHistory.getCustomerAndSmartBarcodeFirstFiveChar();
		
		// Keeps only rows whose customer ID occurs exactly once in the loaded list.
		List<DTOCustomerSBCHistory> customerAndSBCharList = removeAllDuplicateCustomers(allCustAndSBCCharListForPlant);
		
		// The logged count is the size of the full loaded list, duplicates included; it must be
		// taken before the next call, which removes the kept rows from that same list.
		processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgFinishedLoading"), allCustAndSBCCharListForPlant.size()));
		
		writeMessageForCustomersThatCannotBeUpdated(processingLog, res, allCustAndSBCCharListForPlant, customerAndSBCharList);
		
		List<DTOCustomerSBCHistory> updatedCustomersAndSmartBarcodeChar = new ArrayList<>();
		
		updateOrCreateCustomerSBCHistory(customerAndSBCharList, updatedCustomersAndSmartBarcodeChar);
		
		writeMessageForCustomersThatCanBeUpdated(processingLog, res, updatedCustomersAndSmartBarcodeChar);
	}

	/**
	 * For each row, the rows with the same customer ID are counted, and partitioningBy splits on
	 * whether that count is one. For example, customer IDs [1, 1, 2] leave only the row for 2.
	 * partitioningBy always creates both keys, so get(true) returns an empty list rather than null
	 * when every customer is duplicated.
	 */
	private List<DTOCustomerSBCHistory> removeAllDuplicateCustomers(List<DTOCustomerSBCHistory> allCustAndSBCCharListForPlant) {
		return allCustAndSBCCharListForPlant.stream().collect(
				Collectors.partitioningBy(item -> allCustAndSBCCharListForPlant.stream().filter(li -> li.getCustomerID() == item.getCustomerID()).count() == 1)).get(true);
	}

	private void writeMessageForCustomersThatCannotBeUpdated(ScheduledProcessLogFile processingLog, ABSResourceBundle res, 
					List<DTOCustomerSBCHistory> allCustAndSBCCharListForPlant, List<DTOCustomerSBCHistory> customerAndSBCharList) throws ServerArchipelException {
		
		// Mutates the caller's list: the kept rows are the same objects taken from it, so after
		// removeAll only the rows of duplicated customers remain, and each of them is logged.
		allCustAndSBCCharListForPlant.removeAll(customerAndSBCharList);
		
		for (DTOCustomerSBCHistory rejectedValues : allCustAndSBCCharListForPlant) {
			processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgCustomerRejected"), String.valueOf(rejectedValues.getCustomerNumber()),
							rejectedValues.getCustomerName(), rejectedValues.getFirstFiveSmartBarcodeChar()));

		}

	}

	private void writeMessageForCustomersThatCanBeUpdated(ScheduledProcessLogFile processingLog, ABSResourceBundle res, 
					List<DTOCustomerSBCHistory> updatedCustomersAndSmartBarcodeChar) throws ServerArchipelException {
		
		// When nothing was inserted, a single summary line is logged instead of per-customer
		// lines.
		if (updatedCustomersAndSmartBarcodeChar.isEmpty()) {
			
			processingLog.addMessageLinePlusNewLine(res.getString("msgNoRecordsUpdateOrInserted"));
			
		} else {
			
			for (DTOCustomerSBCHistory customerSBCHistory : updatedCustomersAndSmartBarcodeChar) {
				
				processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgRecordAddedOrUpdated"), String.valueOf(customerSBCHistory.getCustomerNumber()),
								customerSBCHistory.getCustomerName(), customerSBCHistory.getFirstFiveSmartBarcodeChar()));
			}
		}
	}

	/**
	 * Fills the caller's second list as an output with every row that caused a new history entry.
	 * Rows whose sequence is already recorded cause no change and do not appear in that list.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void updateOrCreateCustomerSBCHistory(List<DTOCustomerSBCHistory> customerAndSBCharList, List<DTOCustomerSBCHistory> updatedCustomersAndSmartBarcodeChar) throws ServerArchipelException {
		
		for (DTOCustomerSBCHistory customerSBCHistory : customerAndSBCharList) {
			
			// Existence is checked per customer ID and character sequence, so the same prefix on a
			// later run is skipped.
			if (!this.pdCustomerSBCHistory.existsCustomerSBCHistoryForCustomerIDAndCharSeq(customerSBCHistory.getCustomerID(), customerSBCHistory.getFirstFiveSmartBarcodeChar())) {
				
				// The customer's existing history is marked inactive before the new row is
				// inserted.
				pdCustomerSBCHistory.updateCustomerSBCHistoryInactiveDate(customerSBCHistory.getCustomerID());
				
				createNewCustomerSBCHistory(customerSBCHistory);
				
				updatedCustomersAndSmartBarcodeChar.add(customerSBCHistory);
			}
		}
	}

	/**
	 * Builds the history entity from the row's customer ID and barcode prefix, adds the ID of the
	 * plant returned by getCurrentPlant, and persists it.
	 */
	public void createNewCustomerSBCHistory(DTOCustomerSBCHistory dtoCustomerSBCHistory) throws ServerArchipelException {
		CustomerSBCHistory customerSBCHistory = new CustomerSBCHistory();
		customerSBCHistory.setCustomerID(dtoCustomerSBCHistory.getCustomerID());
		customerSBCHistory.setFirstFiveCharOfSmartBarcode(dtoCustomerSBCHistory.getFirstFiveSmartBarcodeChar());
		customerSBCHistory.setPlantID(getCurrentPlant().getID());
		pdCustomerSBCHistory.create(customerSBCHistory);
	}
}
