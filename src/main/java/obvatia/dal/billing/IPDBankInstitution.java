package obvatia.dal.billing;

import obvatia.bl.billing.BankInstitution;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDBankInstitution extends IPersistenceDelegate<BankInstitution> {

	/**
	 * Returns an id only; the other lookups return the BankInstitution object.
	 */
	public long getDebtorLaundryBankInstitution(long customerID) throws ServerArchipelException;

	/**
	 * Rows for a combo box selection.
	 */
	public ArrayList getCollectionForCombo(SelectionCriteria cri) throws ServerArchipelException;

	/**
	 * Returns the first lundry bankinstitution or null if the given customer does
	 * not have any the method is searching on all needed levels (plant, invoice
	 * run, customer) The returned BankInstitution will be unlocked.
	 * 
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BankInstitution getLaundryBankInstitutionForDebtor(long customerID) throws ServerArchipelException;

	/**
	 * Returns the first bankinstitution from CustomerBankInstitution or null if the
	 * given customer does not have any. the method is searching on all needed
	 * levels (plant, invoice run, customer) creates DepCom and locks the Bank
	 * Institution
	 * 
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BankInstitution getDebtorBankInstitution(long customerID) throws ServerArchipelException;

	/**
	 * Only for tandem WEB check debit card, used for all online transactions, first
	 * try LaundryBI_1 next LaundryBI_2 and next LaundryBI_3
	 * 
	 * @return
	 * @throws ServerArchipelException
	 */
	public BankInstitution getDefaultLaundryBankInstitution() throws ServerArchipelException;

	
}
