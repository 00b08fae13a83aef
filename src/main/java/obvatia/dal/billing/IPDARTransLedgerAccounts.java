package obvatia.dal.billing;

import obvatia.bl.billing.ARTransLedgerAccounts;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransLedgerAccounts extends IPDPOChild<ARTransLedgerAccounts> {

	/**
	 * Loads all ARTransLedgerAccounts for the Consolidated Invoice, which is
	 * actually a concatenation of all child invoices
	 */
	public ArrayList loadAllForConsolidatedInvoice(long invHeadID) throws ServerArchipelException;

	/*
	 * revenue split in addition to the original one => Ledger Account 1311
	 */
	public ArrayList loadAllForExportAspect4(long invoiceheaderID) throws ServerArchipelException;

}
