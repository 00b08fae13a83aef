package obvatia.dal.billing;

import obvatia.dto.ra.StatementDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A persistence delegate interface for Statement
 */
public interface IPDStatement extends IPDGenericInvoiceHeader {
		
	
	/** gets all the customers from a statement IDs list who have at least one SL */
	public ArrayList getStatementsForOpenCharges(ArrayList allStatementIDs, long cID) throws ServerArchipelException;
	
	/**
	 * Retrieves the customerid for Statements with start date and customerid 
	 * and routeid that are PRINTED already
	 * 
	 * @param bgn
	 * @param customerID
	 * @param routeID
	 * @param status
	 * @param productID
	 * @param postalCode
	 * @param city
	 * @param stopNumber
	 * @param accountNumber
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getStatementsForReprint(Date bgn, long customerID, 
			long routeID, int status, long productID, String postalCode, String city, 
			long stopNumber, long accountNumber) throws ServerArchipelException;

	/**
	 * Gets the Route Number From a Customer for Charges Screen filters
	 * 
	 * @param id
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getRouteNumberForCustomer(long id) throws ServerArchipelException;


	/**
	 * 
	 * Gets the Statement Numbers to be displayed at the Open Statement By Account Screen
	 * 
	 * @param customerIDs
	 * @param amount
	 * @return
	 * @throws ServerArchipelException
	 */
	List<StatementDTO> getStatemens(List<Long> customerIDs, double amount) throws ServerArchipelException;

	/**
	 * Gets the Statement Transaction Temp System ID for Delayed SI To Customers Processes
	 * 
	 * @param cid
	 * @param rid
	 * @param horizon
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getDelToCustomerExistingStatement(long cid, long rid, Date horizon) throws ServerArchipelException;


}
