package obvatia.bl.delivery;

import obvatia.bl.GenericManager;
import obvatia.bl.customer.Customer;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Facade of the deliveries for the clients: the lines and containers of packing notes, parking and
 * processing packing notes, and the consignment notes of the processed ones. Methods marked
 * doCommit commit their transaction.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class DeliveryMgr extends GenericManager {

	private IPDPackingNote pdPackingNote;

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDPackingNoteContainer pdPackingNoteContainer;

	private IPDCustomer pdCustomer;

	@AbsTransactional(doCommit = true)
	public PackingNoteContainer createPackingNoteContainer(PackingNoteContainer packingNoteContainer, long packingNoteID) throws ServerArchipelException {
		// The note ID is set before create so that the stored row carries it. Any packing note ID
		// the container held before is overwritten.
		packingNoteContainer.setPackingNoteID(packingNoteID);
		pdPackingNoteContainer.create(packingNoteContainer);
		return packingNoteContainer;
	}

	@AbsTransactional(doCommit = true)
	public PackingNoteContainer updatePackingNoteContainer(PackingNoteContainer packingNoteContainer) throws ServerArchipelException {
		pdPackingNoteContainer.store(packingNoteContainer);
		return packingNoteContainer;
	}

	@AbsTransactional(doCommit = true)
	public List<PackingNoteLine> createPackingNoteLines(List<PackingNoteLine> packingNoteLines, long packingNoteID) throws ServerArchipelException {
		// One PackingNote that holds only the ID is shared by all lines. It serves as the
		// reference to the note and is never loaded here.
		PackingNote packingNote = new PackingNote(packingNoteID);
		for (PackingNoteLine line : packingNoteLines) {
			line.setPackingNote(packingNote);
			pdPackingNoteLine.create(line);
		}
		return packingNoteLines;
	}

	/**
	 * Stores the lines of the packing note without processing it, stores the note as parked by the
	 * employee of the session's user, and releases the note from the workstation it is in process at.
	 */
	@AbsTransactional(doCommit = true)
	public void parkPackingNote(long packingNoteID, List<PackingNoteLine> packingNoteLines) throws ServerArchipelException {
		PackingNote packingNote = new PackingNote(packingNoteID);
		for (PackingNoteLine line : packingNoteLines) {
			line.setPackingNote(packingNote);
		}
		// The lines are stored first, then the note is reloaded and stored with the employee, and
		// the workstation flag is cleared last. All of this happens in the one committed
		// transaction.
		pdPackingNoteLine.storeAll(packingNoteID, packingNoteLines, false);
		// The note is filled from the store before it is stored again. The store below then writes
		// the note's current values, not those of the ID-only instance.
		pdPackingNote.loadInfo(packingNote);
		packingNote.setParkedByEmployee(getSession().getSysUserProfile().getEmployee());
		pdPackingNote.store(packingNote);
		pdPackingNote.updateInProcessAtCurrentWorkstation(packingNoteID, false);
	}

	/**
	 * Stores the packing note as given and processes it into a delivery note in the plant of the
	 * session; returns the note as processed.
	 */
	@AbsTransactional(doCommit = true)
	public PackingNote processDeliveryNote(PackingNote packingNote) throws ServerArchipelException {
		pdPackingNote.store(packingNote);
		// The note counts as coming from a clean return exactly when its origin is 3. Containers
		// are always processed here, and no progress listener is passed.
		return deliveryService.processDeliveryNote(null, packingNote, getSession().getCurrentBusinessUnit().getPlant(), packingNote.getOrigin() == 3, true);
	}

	/**
	 * The packing notes of customers that get consignment notes and that are on none yet.
	 */
	public List<PackingNote> checkConsignmentNotesForPrinting(List<PackingNote> packingNotes) throws ServerArchipelException {
		List<PackingNote> result = new ArrayList<>();
		for (PackingNote packingNote : packingNotes) {
			// Notes without a customer are skipped, and so are notes already on a consignment note
			// (ID above 0).
			if (packingNote.getCustomer() == null || packingNote.getConsignmentNoteID() > 0) {
				continue;
			}
			// The customer is loaded afresh for each note, so the stored consignment note level
			// decides. A customer on several notes is loaded once per note.
			Customer customer = new Customer(packingNote.getCustomer().getID());
			pdCustomer.loadInfo(customer);
			// A level of 0 or below means the customer gets no consignment notes.
			if (customer.getConsignmentNoteLevel() > 0) {
				result.add(packingNote);
			}
		}
		return result;
	}

	/**
	 * Makes the consignment notes of the customer for the delivery date (yyyyMMdd) of its processed
	 * packing notes that are on none yet; see DeliveryService#generateConsignmentNoteForCustomer.
	 */
	@AbsTransactional(doCommit = true)
	public List<ConsignmentNote> generateConsignmentNoteForCustomer(ProxyCallbackProgressListenerWithLogger proxyPL, long deliveryDate, long customerID,
			long departmentNumberFrom, long departmentNumberTo, String deliveryPointCodeFrom, String deliveryPointCodeTo, Route route, boolean sendByEmail,
			String reference) throws ServerArchipelException {
		// The caller passes no route stop, employee or note list. The notes are therefore looked
		// up by customer and date, and made by the employee of the session user.
		Customer customer = new Customer(customerID);
		pdCustomer.loadInfo(customer);
		return deliveryService.generateConsignmentNoteForCustomer(proxyPL, ABSDateUtils.fromLongToDate(deliveryDate), customer, route, null,
				departmentNumberFrom, departmentNumberTo, deliveryPointCodeFrom, deliveryPointCodeTo, reference, sendByEmail, null, null);
	}
}
