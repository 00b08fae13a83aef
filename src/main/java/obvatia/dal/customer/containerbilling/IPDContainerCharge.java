/*
 * Persistence contract for container charges: beyond the generic delegate it offers lookups by
 * container and bill, bulk delivery-date corrections, deletions scoped to a packing note or route
 * control, and marking charges as invoiced.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.ContainerCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDContainerCharge extends IPersistenceDelegate<ContainerCharge> {
	public long getContainerChargeIDForNotYetDeliveredContainer(long containerID, long containerBillPerCustomerID) throws ServerArchipelException;

	public void deleteContainerDeliveryForPackingNoteContainer(long packingNoteID, long containerID) throws ServerArchipelException;

	/**
	 * Moves charges of one packing note from deliveryDate to deliveryDateToUpdateTo, leaving out
	 * the charge IDs in the exclude list.
	 */
	public void updateContainerDeliveryChargeCreatedDate(List<Long> excludeContainerChargeIDs, Date deliveryDate, Date deliveryDateToUpdateTo, long packingNoteID) throws ServerArchipelException;

	public boolean existsContainerChargeForContainerBillPerCustomer(long containerBillPerCustomerID) throws ServerArchipelException;

	public List<ContainerCharge> getContainerChargeForInvoice(int invoiceLineSubtypeID, long customerID, Date startDate, Date endDate) throws ServerArchipelException;

	/**
	 * Takes the whole charge list with a single invoice ID, so every charge passed in one call is
	 * tied to that same invoice.
	 */
	public void setContainerChargesToInvoiced(List<ContainerCharge> containerCharges, long invoiceID) throws ServerArchipelException;

	public ContainerCharge getPreviousContainerDeliveryWithNoReturn(long containerID, boolean byDeliveredDate) throws ServerArchipelException;

	public void deleteContainerChargesForRouteControlAndContainer(long routeControlID, long containerID) throws ServerArchipelException;

}
