package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.SendReportsByEmail.POEmailEntity;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Status;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ProcessPackingNoteResponse;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for packing notes (delivery notes): their status, the workstation that
 * processes them, their route and invoicing.
 */
public interface IPDPackingNote extends IPersistenceDelegate<PackingNote> {

	/**
	 * Returns the status of the note with the ID as a number.
	 */
	long getPackingNoteStatus(long packingNoteID) throws ServerArchipelException;

	/**
	 * The note with the number, with its containers when loadContainers is set.
	 */
	PackingNote getPackingNoteForResource(long noteNumber, boolean loadContainers) throws ServerArchipelException;

	/**
	 * Looks the note up by its ID. The same ID is taken by loadInfoForOrderForm and
	 * getPackingNoteForGarmentSalesHistory.
	 */
	ProcessPackingNoteResponse getPackingNoteDeliveryDetails(long packingNoteID) throws ServerArchipelException;

	PackingNote loadInfoForOrderForm(long packingNoteID) throws ServerArchipelException;

	/**
	 * The product groups delivered at the delivery point between the dates, with their
	 * descriptions in the language.
	 */
	List<ProductGroup> getVisitedDaysForDeliveryPoint(long deliveryPointID, Date fromDate, Date toDate, long languageID) throws ServerArchipelException;

	/**
	 * Marks the note as processed (or, with false, no longer processed) at the workstation of the
	 * session.
	 */
	void updateInProcessAtCurrentWorkstation(long packingNoteID, boolean inProcess) throws ServerArchipelException;

	/**
	 * Marks the note as processed (or, with false, no longer processed) at the workstation.
	 *
	 * @return the workstation the note is processed at afterwards, or null
	 */
	Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess) throws ServerArchipelException;

	/**
	 * The open note of the exchange cart for the delivery date, or null.
	 */
	PackingNote getPackingNoteForExchangeCart(ExchangeCart exchangeCart, Date deliveryDate) throws ServerArchipelException;

	/**
	 * The exchange cart is given here by its primary ID as a string. getPackingNoteForExchangeCart
	 * takes the cart object instead.
	 */
	void updatePackingNoteForExchangeCart(long packingNoteID, String exchangeCartPrimaryID) throws ServerArchipelException;

	/**
	 * Takes the same exchange cart ID and delivery date pair that getPNInProcessAtWS takes.
	 */
	void lockPNInProcessAtOtherWS(long exchangeCartID, Date deliveryDate) throws ServerArchipelException;

	/**
	 * The result is wrapped in a DTONumber rather than returned as a bare long.
	 */
	DTONumber getPNInProcessAtWS(long exchangeCartID, Date deliveryDate) throws ServerArchipelException;

	PackingNote getPackingNoteForGarmentSalesHistory(long packingNoteID) throws ServerArchipelException;

	/**
	 * The notes of the customer not invoiced yet, with an allowed status, of the business unit, of
	 * the route control (and of other route controls with alsoFromOtherRouteControls), up to the
	 * invoice date.
	 */
	ArrayList<PackingNote> getNotInvoicedNotesAlsoFromOtherRC(long customerID, List<Status> allowedStatuses, long businessUnitID, long routeControlID,
			Date invoiceDate, boolean onlyTrade, boolean excludeTrade, boolean alsoFromOtherRouteControls, boolean loadLines) throws ServerArchipelException;

	/**
	 * Those of the notes that are not invoiced yet.
	 */
	ArrayList<PackingNote> getNotInvoicedNotes(ArrayList<PackingNote> packingNotes) throws ServerArchipelException;

	/**
	 * The returned list is raw, so the signature does not fix what type its elements have.
	 */
	ArrayList getPackingNotesForInvoices() throws ServerArchipelException;

	/**
	 * Takes a raw list, like the one getPackingNotesForInvoices returns.
	 */
	void updateInvoiceStatus(ArrayList packingNotes) throws ServerArchipelException;

	/**
	 * Reads the status of the note again into it.
	 */
	PackingNote loadPackingNoteStatus(PackingNote packingNote) throws ServerArchipelException;

	/**
	 * The workstation the note is processed at, or null.
	 */
	Workstation getInProcessAtWorkstation(long packingNoteID, long workstationID) throws ServerArchipelException;

	/**
	 * The next note number of the business unit with the code.
	 */
	long getNoteNumber(String businessUnitCode) throws ServerArchipelException;

	/**
	 * Sets the delivery date, stop, route control and route of the note (-1 for none).
	 */
	void updateDeliveryDateAndRouteInfo(long packingNoteID, Date deliveryDate, long stopID, long stopNumber, long routeControlID, long routeID)
			throws ServerArchipelException;

	/**
	 * Sets one employee ID on every note in the list.
	 */
	void updateEmployeeID(List<Long> packingNoteIDs, long employeeID) throws ServerArchipelException;

	/**
	 * Fills in the info the note with the number gives for the Inwatec packing line.
	 */
	DTOInwatecValidationInfo getPackingNoteInfoForInwatec(long packingNoteNumber, DTOInwatecValidationInfo validationInfo) throws ServerArchipelException;

	/**
	 * The ID of the note the container was scanned for by the exchange cart assistant, or -1.
	 */
	long getExistingPackingNoteIDForContainerScanECA(long containerID) throws ServerArchipelException;

	/**
	 * Looks the note up by its ID, not by its note number the way getPackingNoteForResource does.
	 */
	PackingNote getPackingNoteDetailsForECAPrint(long packingNoteID) throws ServerArchipelException;

	/**
	 * Links the signature of the visit of the stop to its notes.
	 */
	void updatePackingNoteSignature(long stopID) throws ServerArchipelException;

	/**
	 * The notes of the plant (all plants with -1) due to be sent by email, or those with the IDs
	 * when they are given.
	 */
	ArrayList<POEmailEntity> getDeliveryNotesToBeSendByEmail(long plantID, ArrayList packingNoteIDs) throws ServerArchipelException;
}
