package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransactionType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransactionType extends IPersistenceDelegate<ARTransactionType> {

	/**
	 * Returns default AR transaction type number and set the PersistentObject id
	 */
	public int getDefaultTypeNumber() throws ServerArchipelException;

	/**
	 * Returns the ARTransactionType for the given number
	 */
	public PersistentObject getARTransactionType(String debitCredit, int number) throws ServerArchipelException;

	/**
	 * Tries to find ARTransactionType for the given usage marker code will also be
	 * filterd
	 * 
	 * @return
	 * @throws ServerArchipelException
	 */
	public ARTransactionType getARTransactionTypeForUsage(int usage, String usageSubType, long customerID) throws ServerArchipelException;

	/**
	 * getARTransactionTypesForWriteOff specific selection included backcreditcard
	 * with HomeCurrency account and typenumber 1
	 * 
	 * @param withHomeCurrency
	 * @return
	 */
	public ArrayList getARTransactionTypesForWriteOff(boolean withHomeCurrency)  throws ServerArchipelException;

	/**
	 * getARTransactionTypeForUsage as based usage
	 * 
	 * @param usage
	 * @return
	 */
	public ARTransactionType getARTransactionTypeForUsage(int usage, boolean onlyWith2DigitsReference) throws ServerArchipelException;

	/**
	 * getARTransactionTypeID
	 * 
	 * @param debitCredit
	 * @param TypeNumber
	 * @return
	 */
	public long getARTransactionTypeID(String debitCredit, int TypeNumber)throws ServerArchipelException;


	/**
	 * getARTransactionType - fixed - code needed
	 */
	public  ARTransactionType getARTransactionType(String debitCredit, int TypeNumber, String code) throws ServerArchipelException;
}
