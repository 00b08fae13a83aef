/*
 * Persistence contract for container bills per customer: beyond the generic delegate it adds two
 * lookups, each keyed on a billed date that selects the active bill.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDContainerBillPerCustomer extends IPersistenceDelegate< ContainerBillPerCustomer > {

	/**
	 * Yields only the active bill's ID, found by distribution point and container type.
	 */
	public long getActiveContainerBillPerCustomerIDForDistributionPoint( long distributionPointID, long containerTypeID, Date billedDate ) throws ServerArchipelException;
	public List< ContainerBillPerCustomer > getActiveContainerBillPerCustomerListForInvoiceLineSubtype( long customerID, Date billedDate, int invoiceLineSubtypeID ) throws ServerArchipelException;

}
