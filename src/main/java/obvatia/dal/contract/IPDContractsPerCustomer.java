package obvatia.dal.contract;

import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The Interface IPDContractsPerCustomer.
 * 
 * {@link ContractsPerCustomer}
 */
public interface IPDContractsPerCustomer extends
		IPDPOChild<ContractsPerCustomer> {

	/**
	 * Gets the active contract.
	 * 
	 * @param customerID
	 *            the customer id
	 * @param startDate
	 *            the start date
	 * @return the active contract
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ContractsPerCustomer getActiveContract(long customerID, Date startDate)
			throws ServerArchipelException;

	/**
	 * Sets the contracts per customer inactive.
	 * 
	 * @param callback
	 *            the callback
	 * @param customer
	 *            the customer
	 * @param dtEndDate
	 *            the dt end date
	 * @param gainLostReason
	 *            the gain lost reason
	 * @param competitor
	 *            the competitor
	 * @throws SQLException
	 *             the sQL exception
	 */
	public void setContractsPerCustomerInactive(
			ProxyCallbackProgressListener callback, Customer customer,
			Date dtEndDate, GainLostReason gainLostReason,
			Competitor competitor) throws SQLException;

	/**
	 * Checks for aniversary price.
	 * 
	 * @param contractPerCustomerID
	 *            the contract per customer id
	 * @param dtInvoicingAt
	 *            the dt invoicing at
	 * @return true, if successful
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public boolean hasAniversaryPrice(long contractPerCustomerID,
			Date dtInvoicingAt) throws ServerArchipelException;

	/**
	 * Load all.
	 * 
	 * @param customerID
	 *            the customer id
	 * @param active
	 *            the active
	 * @return the array list
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList loadAll(long customerID, boolean active)
			throws ServerArchipelException;

	/**
	 * Gets the youngest contract_end_date active contract.
	 * 
	 * @param customerID
	 *            the customer id
	 * @return the youngest contract_end_date active contract
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ContractsPerCustomer getYoungestAndActiveContract(long customerID)
			throws ServerArchipelException;

	/**
	 * Gets the youngest and active contract.
	 * 
	 * @param customerID
	 *            the customer id
	 * @param contractDate
	 *            the contract date
	 * @return the youngest and active contract
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ContractsPerCustomer getYoungestAndActiveContract(long customerID,
			Date contractDate) throws ServerArchipelException;

	/**
	 * Update contracts per cust for replaced person.
	 * 
	 * @param contactPersonID
	 *            the contact person id
	 * @param oldContactPersonID
	 *            the old contact person id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateContractsPerCustForReplacedPerson(long contactPersonID,
			long oldContactPersonID) throws ServerArchipelException;

	/**
	 * ContractsPerCustomers on same related contract with flag="continue
	 * service" as for actual ContractsPerCustomer in contract_end_date.
	 * 
	 * @param contractPerCustomer
	 *            the contract per customer
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateContinueServiceForAllContracts(
			ContractsPerCustomer contractPerCustomer)
			throws ServerArchipelException;

	/**
	 * Gets the active contract info for customer id.
	 * 
	 * @param customerID
	 *            the customer id
	 * @param contractDate
	 *            the contract date
	 * @return the active contract info for customer id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public DTOCode getActiveContractInfoForCustomerId(long customerID,
			Date contractDate) throws ServerArchipelException;

}
