/*
 * Declares persistence operations for FinanceCharge. It returns cutoff dates overall and per
 * customer, lists outstanding charges, and marks a list of charges as processed with a cutoff
 * date. It also has two no-argument methods whose names mention a customer.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.FinanceCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDFinanceCharge extends IPersistenceDelegate<FinanceCharge>
{

	/**
	 * The overall and per-customer variants both return a java.sql.Date.
	 */
	public Date getMaxCutOffDate() throws ServerArchipelException;

	public Date getMaxCutOffDateForCustomer(long customerID) throws ServerArchipelException;

	/**
	 * The flag also takes the charges of the customers of the debtor, for a statement per customer.
	 */
	public ArrayList getOutstandingFinanceChargesForCustomer(long customerID, boolean isStatementPerCustomer) throws ServerArchipelException;

	/**
	 * Takes a raw List of charges and a single cutoff date.
	 */
	public void setDateProcessed(List financeCharges, Date cutofDate) throws ServerArchipelException;

	/**
	 * Takes no customer ID.
	 */
	public void removeFinanceChargesForCustomer() throws ServerArchipelException;

	/**
	 * Takes no arguments and returns a Date rather than a boolean.
	 */
	public Date existOutstandingFinanceChargesForCustomer() throws ServerArchipelException;

}
