/*
 * Declares persistence operations for CustomerBudgetInvLineType records that belong to a customer
 * budget definition id: a list read, a bulk delete, a bulk update and a date-range overlap check.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetInvLineType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDCustomerBudgetDefInvoiceLineType extends
		IPersistenceDelegate<CustomerBudgetInvLineType> {

	public List getInvoiceLinesTypesForCustomerBudget(long customerBudgetDefId)  throws ServerArchipelException;
	
	public void deleteAllCustomerBudgetInvLineTypesPerCustomerBudgetDef(long customerBudgetDefId) throws ServerArchipelException;
	
	/**
	 * Takes a raw List, so the compiler does not check that its elements are
	 * CustomerBudgetInvLineType objects.
	 */
	public void updateInvoiceLineTypesForCustomerBudget(List listToUpdate) throws ServerArchipelException;
	
	public boolean overlapCustomerBudgetInvLineType(long customerBudgetDefId, Date startDate, Date endDate) throws ServerArchipelException;
}
