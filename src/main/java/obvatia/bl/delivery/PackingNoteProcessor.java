package obvatia.bl.delivery;

import obvatia.bl.GenericService;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Processes a packed packing note into a delivery note: the facility service stock of its lines is
 * booked, its status becomes processed and, when asked, its containers are on site at the
 * customer from then on.
 */
@Service
public class PackingNoteProcessor extends GenericService {

	/** Status type of the packing notes. */
	private static final String PN_STATUS_TYPE = "PN";

	/** Status code of a processed packing note (a delivery note). */
	private static final String PN_PROCESSED = "30";

	/** Stay number of a container that is on site at the customer. */
	private static final int CONTAINER_AT_CUSTOMER = 21;

	private IPDPackingNote pdPackingNote;

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDPackingNoteContainer pdPackingNoteContainer;

	private IPDContainer pdContainer;

	private FacilityServicePNProcessor facilityServicePNProcessor;

	private AppServerCache appServerCache;

	/**
	 * Processes the packing note in the plant; a note that is processed already is left as it is.
	 *
	 * @param fromCleanReturn whether the note delivers a clean return, which it is then marked as
	 * @param withContainers whether the containers of the note go to the customer with it
	 */
	public void process(long packingNoteID, Plant plant, boolean fromCleanReturn, boolean withContainers) throws ServerArchipelException {
		PackingNote packingNote = new PackingNote(packingNoteID);
		// The note is locked before it is read, so the status check below is made under the lock.
		pdPackingNote.lockAndGetUpdateInfo(packingNote);
		pdPackingNote.loadInfo(packingNote);
		long processedID = appServerCache.getStatusID(PN_STATUS_TYPE, PN_PROCESSED, getSession().getLocale());
		// Returning here makes a repeated call do nothing, and the stock of the lines is not
		// booked a second time.
		if (packingNote.getStatus() != null && packingNote.getStatus().getID() == processedID) {
			return;
		}
		List<PackingNoteLine> lines = new ArrayList<>(pdPackingNoteLine.loadAll(packingNoteID));
		for (PackingNoteLine line : lines) {
			// Every line must have a product. The full product is loaded in place of the reference
			// before the note is handed on.
			line.setProduct(genericLoadInfo(line.getProduct().getID(), Product.class));
		}
		packingNote.setAllPackingNoteLines(lines);
		// Stock is booked before the status is set and stored. If booking throws, the note is not
		// stored as processed.
		facilityServicePNProcessor.processPackingNote(packingNote, null);
		packingNote.setStatus(new Status(processedID));
		// An existing clean-return mark is kept; this method can only add the flag, never clear
		// it.
		packingNote.setCleanReturn(packingNote.isCleanReturn() || fromCleanReturn);
		pdPackingNote.store(packingNote);
		if (withContainers) {
			// All containers of the note get the same stay timestamp.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (PackingNoteContainer pnContainer : pdPackingNoteContainer.loadAll(packingNoteID)) {
				// Note containers without a container are skipped.
				if (pnContainer.getContainer() != null) {
					pdContainer.updateContainerStay(pnContainer.getContainer().getID(), CONTAINER_AT_CUSTOMER, now);
				}
			}
		}
	}
}
