package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.customer.containerbilling.ContainerRent;
import obvatia.bl.customer.containerbilling.ContainerRentDetails;
import obvatia.bl.customer.containerbilling.ContainerRentInfoForInvoiceDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * Persistence delegate for ContainerRent periods, from delivery to return, and the per-week
 * details used for invoicing.
 */
public interface IPDContainerRent extends IPersistenceDelegate< ContainerRent > {
	
	/**
	 * If an entry already exists for the same container ID and deliveryDate, the record is updated with the new information.
	 */
	public void createOrUpdateContainerRent( ContainerRent cr ) throws ServerArchipelException;
	
	/**
	 * If a container has been delivered multiple times a date (if there is a delivery date and a pickup date in the ContainerCharges),
	 * only that date that was not yet followed by a return period can be updated
	 * @param containerID
	 * @param byDeliveredDate
	 */
	public ContainerRent getPreviousContainerRentWithNoReturnDate( long containerID, boolean byDeliveredDate ) throws ServerArchipelException;
	
	/**
	 * Sets the return date on the rent period with the ID, closing it.
	 */
	public void updateContainerRentReturnDate( long containerRentID, Date returnDate ) throws ServerArchipelException;
	
	/**
	 * It is possible that the containerRent of one and the same container exists twice for the same date, if there is a ContainerCharge record delivered to the customer and picked up from him on the same date
	 * (can happen only at the scrap yard in practice), but only one can be deleted here, where this thrown exception is caught and the next ContainerRent record can be deleted.
	 * @param packingNoteID
	 * @param containerID
	 */
	public void deleteContainerRentForPackingNoteContainer( long packingNoteID, long containerID ) throws ServerArchipelException;	
	
	/**
	 * Same pattern as the charge date update: rents of the packing note on oldDate move to
	 * updateToDate unless their ID is excluded.
	 */
	public void updateContainerRentDeliveryDate( List< Long > excludeContainerRentIDs, Date oldDate, Date updateToDate, long packingNoteID ) throws ServerArchipelException;
	/**
	 * Keyed by rent info; each value lists week numbers inside the period from startDate to
	 * finishDate.
	 */
	public Map< ContainerRentInfoForInvoiceDTO, List< Integer > > getContainerRentPerWeekForInvoice( long customerID, Date startDate, Date finishDate ) throws ServerArchipelException;
	/**
	 * Every detail row is attached to containerRentID, so the parent rent must exist first.
	 */
	public void createContainerRentDetails( List< ContainerRentDetails > crDetailsForWeek, long containerRentID ) throws ServerArchipelException;
	public boolean existContainerRentForContainerBillPerCustomer( long containerBillPerCustomerID ) throws ServerArchipelException;
	/**
	 * Removes only the latest record dated today for the container.
	 */
	public void deleteLastRecordFromTodayForContainer( long containerID ) throws ServerArchipelException;
	public void deleteContainerRentsForRouteControlAndContainer( long routeControlID, long containerID ) throws ServerArchipelException;
	/**
	 * Opens rents for containers already on site under the given bill, so billing starts from that
	 * bill.
	 */
	public void startRentForContainersOnSite( ContainerBillPerCustomer billPerCustomer ) throws ServerArchipelException;
	public void updateContainerRentWhenStartingRentForOnSiteContainers( ContainerBillPerCustomer billPerCustomer ) throws ServerArchipelException;
	
}
