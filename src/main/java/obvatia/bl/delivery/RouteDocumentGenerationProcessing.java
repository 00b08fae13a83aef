package obvatia.bl.delivery;

import obvatia.bl.GenericService;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.RouteDocumentGenerationQ;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.session.AppServerCache;
import obvatia.callback.CallbackManager;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDRouteDocumentGenerationQ;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;

import org.springframework.stereotype.Service;

/**
 * Generates the route documents that are queued for automatic generation
 * (RouteDocumentGenerationQ) in the plant of a scheduled process: for document type 1 the bulk
 * put-up documents of the route control, for document type 2 its delivery notes, made of its packed
 * packing notes. Each route control is done in a transaction of its own; an entry that is done gets
 * its generation time.
 */
@Service
public class RouteDocumentGenerationProcessing extends GenericService {

	/** Document type of the bulk put-up documents. */
	public static final int PUT_UP_DOCUMENTS = 1;

	/** Document type of the delivery notes. */
	public static final int DELIVERY_DOCUMENTS = 2;

	/** Status code of a packing note that is packed and waits to be processed. */
	private static final String PN_PACKED = "20";

	private IPDRouteDocumentGenerationQ pdRouteDocumentGenerationQ;

	private IPDRouteControl pdRouteControl;

	private DeliveryService deliveryService;

	private AppServerCache appServerCache;

	/**
	 * True for the document types that can be generated; other types are reported in the log.
	 */
	public boolean validateProcessSettings(ScheduledProcessLogFile log, int documentType) throws ServerArchipelException {
		// Only the two known types pass.
		if (documentType == PUT_UP_DOCUMENTS || documentType == DELIVERY_DOCUMENTS) {
			return true;
		}
		log.addMessageLinePlusNewLine("ERROR - unknown route document type " + documentType);
		return false;
	}

	/**
	 * Generates the documents of the type of the queue entries of the plant of the process that are
	 * planned for today or earlier and not generated yet, and writes each route to the log. The
	 * progress goes to the log; the callback manager of the process is not used.
	 */
	public void executeProcess(PlantProcess plantProcess, ScheduledProcessLogFile log, CallbackManager callbackManager, int documentType)
			throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant", 1, Long.valueOf(plantProcess.getPlant().getID()), 9);
		sc.addCondition("documentType", 1, Integer.valueOf(documentType), 9);
		sc.addCondition("plannedGenerationDate", 5, ABSDateUtils.getTruncSysdate(), 9);
		sc.addCondition("GENERATEDTIMESTAMP", 13, null, 9);
		// generate is called through the bean from Main.getBean, not on this, so its transaction
		// annotation can apply. A plain self-call would bypass a Spring proxy.
		RouteDocumentGenerationProcessing self = Main.getBean(RouteDocumentGenerationProcessing.class);
		int done = 0;
		for (RouteDocumentGenerationQ entry : pdRouteDocumentGenerationQ.getCollection(sc)) {
			// A failing entry is logged and skipped, and the others still run. The failed one
			// keeps no generated timestamp, so it is selected again on a later run.
			try {
				self.generate(entry);
				log.addMessageLinePlusNewLine("Route control " + entry.getRouteControl().getID() + " of " + entry.getRouteDate() + ": documents generated");
				// Counts only entries that were generated without an exception.
				done++;
			} catch (ServerArchipelException e) {
				log.addMessageLinePlusNewLine("ERROR - route control " + entry.getRouteControl().getID() + ": " + e.getMessage());
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			}
		}
		log.addMessageLinePlusNewLine(done + " route controls done");
	}

	/**
	 * Generates the documents of one queue entry and marks it generated, in a transaction of its
	 * own.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void generate(RouteDocumentGenerationQ entry) throws ServerArchipelException {
		// The entry is locked before any document work in this transaction.
		pdRouteDocumentGenerationQ.lockAndGetUpdateInfo(entry);
		RouteControl routeControl = entry.getRouteControl();
		// Every type other than PUT_UP_DOCUMENTS takes the delivery branch; types are rejected
		// only in validateProcessSettings.
		if (entry.getDocumentType() == PUT_UP_DOCUMENTS) {
			pdRouteControl.updateBulkPutUpGeneratedTs(routeControl);
		} else {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("ROUTECONTROL_ID", 1, Long.valueOf(routeControl.getID()), 9);
			// Only packed notes of this route control are processed; notes in any other status are
			// left alone.
			sc.addCondition("STATUS_ID", 1, Long.valueOf(appServerCache.getStatusID("PN", PN_PACKED, getSession().getLocale())), 9);
			for (PackingNote packingNote : genericGetAll(sc, PackingNote.class)) {
				// The plant passed on is that of the queue entry.
				deliveryService.processDeliveryNote(null, packingNote, entry.getPlant(), packingNote.getOrigin() == 3, true);
			}
		}
		// Set last, so an entry whose generation throws is not stored as generated.
		entry.setGeneratedTimestamp(new Timestamp(System.currentTimeMillis()));
		pdRouteDocumentGenerationQ.store(entry);
	}
}
