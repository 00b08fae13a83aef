/*
 * Declares persistence for CustomerBudgetProtection, with single-object lookups by department id
 * or by customer id and an existence check by customer id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerBudgetProtection extends IPersistenceDelegate<CustomerBudgetProtection> {
	
	/**
	 * Keyed by department id, while the other two methods here take a customer id.
	 */
	public CustomerBudgetProtection getCustomerBGProtectionForDepartment(long departmentId) throws ServerArchipelException;
	
	public CustomerBudgetProtection getCustomerBudgetProtection(long customerId) throws ServerArchipelException; 
	
	public boolean existsCustomerBudgetProtection(long customerId) throws ServerArchipelException;
}
