/*
 * Declares persistence operations for CustomerBudgetDefinition. Some existence and deletability
 * checks are driven by a SelectionCriteria, and others by a customer id with java.sql.Date bounds.
 * It also declares a lookup of definitions for an invoice date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerBudgetDefinition extends IPersistenceDelegate<CustomerBudgetDefinition> {
	
	public boolean canCustomerBudgetDefinitionBeDeleted(SelectionCriteria sc) throws ServerArchipelException;
	
	public boolean existsCustomerBudgetDefForCust(long custId, Date startDate, Date endDate) throws ServerArchipelException;
	
	/**
	 * Returns a typed ArrayList of CustomerBudgetDefinition for one customer id and one
	 * java.sql.Date.
	 */
	public ArrayList<CustomerBudgetDefinition> getCustomerBudgetForInvoice(long custID, Date invoiceDate) throws ServerArchipelException;

	public boolean existCustomerBudgetUnit(SelectionCriteria sc) throws ServerArchipelException;

	public boolean existsCustomerBudgetDefinition(long payerID, long id, Date endDate)throws ServerArchipelException;
	 
}
