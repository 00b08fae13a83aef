/*
 * Declares persistence operations for CustomerBillingInfo beyond the generic IPersistenceDelegate
 * set: reads keyed by customer id, updates to single billing settings, and existence checks. Each
 * added method throws ServerArchipelException. getInvoiceAddress is the only method that takes a
 * Connection from the caller, so the caller supplies and keeps that connection.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CustomerCreditHistory;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerBillingInfo 
extends IPersistenceDelegate<CustomerBillingInfo>{

	public CustomerCreditHistory getCustomerCreditHistory(long customerId) throws ServerArchipelException;
	
	public int retrievePayByCustomerType(long payByCustomerId)throws ServerArchipelException;

	public Address getInvoiceAddress(Connection con, long customerId) throws ServerArchipelException;
	
	/**
	 * Returns a raw ArrayList, so the compiler does not check element types and callers must cast
	 * each entry.
	 */
	public ArrayList getAllPayByCustomersForCombo(long customerId, boolean onlyActive)throws ServerArchipelException;
	
	/**
	 * Returns the same raw list type as the method above, with a billing business unit and a code
	 * String as extra arguments.
	 */
	public ArrayList getAllPayByCustomersForComboPerBU(long customerId, boolean onlyActive, String billingBusinessUnit, String code) throws ServerArchipelException;
	
	public void updatePaymentTermForTheCustomerPaidBy(long customerId,long payerId)throws ServerArchipelException;
	
	public boolean existsCBIForCustomer(long customerId)throws ServerArchipelException;
	
	/**
	 * Takes a java.sql.Date, so a java.util.Date must be converted first.
	 */
	public void updateStatementCutOffDate(long customerId, Date cutOffDate)throws ServerArchipelException;
	
	/**
	 * Accepts the base PersistentObject type rather than CustomerBillingInfo, so the compiler does
	 * not check the argument's type.
	 */
	public void loadMinimalInfo(PersistentObject billingInfo) throws ServerArchipelException;
	
	public int getSendInvoiceByFromCustomerID(long customerId)throws ServerArchipelException;
	
	/**
	 * Whether any customer has the statement layout statementLayoutId.
	 */
	public boolean existsCustomerWithStatementLayout(long statementLayoutId) throws ServerArchipelException;
	
	public void updateFullPaymentOnDelivery(long customerId, boolean isFullPaymentOnDelivery) throws ServerArchipelException;
	
	public boolean isChargeStatementHandlingOnLayout(long customerID) throws ServerArchipelException;
	
	public boolean isSpecStatementHandlingPrice(long customerID) throws ServerArchipelException;
	
	public void updateGeneratePaymentToManual(long customerId) throws ServerArchipelException;

}
