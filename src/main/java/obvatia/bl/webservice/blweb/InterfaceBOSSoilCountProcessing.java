/*
 * Marks the soil counts of one route control as processed and accepts only the update mode. The
 * route control must load first. Then each of its soil counts not yet processed has its open lines
 * closed and stored, after which the count gets the processed status. The whole run is one
 * transaction, and a route control with no count left to process is reported as an error and
 * rolled back.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDSoilCount;
import obvatia.dal.billing.IPDSoilCountLine;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that processes the soil counts of a route control (function PROCESSSOILCOUNT): every
 * open soil count of the route control is marked processed and its lines are closed.
 */
@Service
@Scope("prototype")
public class InterfaceBOSSoilCountProcessing extends InterfaceBOSGenericWebSrv {

	/** Status of a soil count whose lines are final. */
	public static final int STATUS_PROCESSED = 1;

	/**
	 * Data access for the route control, its soil counts and their lines.
	 */
	private IPDRouteControl pdRouteControl;
	private IPDSoilCount pdSoilCount;
	private IPDSoilCountLine pdSoilCountLine;

	@AbsTransactional(doCommit = true)
	public String processSoilCountProcessing(long routeControlID, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(routeControlID);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Loading the route control serves as an existence check; a load failure becomes
			// ABS002 on the route control ID.
			RouteControl routeControl = new RouteControl(routeControlID);
			try {
				pdRouteControl.loadInfo(routeControl);
			} catch (ServerArchipelException ex) {
				throw new ABSWebServiceException("ABS002", null, "<RouteControlID>", ex);
			}
			SelectionCriteria sc = new SelectionCriteria();
			// Selects the soil counts that belong to this route control.
			sc.addCondition("routeControl", 1, routeControlID, 9);
			int processed = 0;
			for (SoilCount soilCount : pdSoilCount.getCollection(sc)) {
				// Counts already processed are left untouched and are not counted.
				if (soilCount.getStatus() == STATUS_PROCESSED) {
					continue;
				}
				List<SoilCountLine> open = new ArrayList<>();
				// loadAll returns untyped objects, and each is cast to a soil count line.
				for (Object o : pdSoilCountLine.loadAll(soilCount.getID())) {
					SoilCountLine line = (SoilCountLine) o;
					// Only lines still open are closed and written back; lines already closed are
					// not stored again.
					if (!line.isClosed()) {
						line.setClosed(true);
						open.add(line);
					}
				}
				// Lines are stored before the count is marked processed; the list is empty when
				// every line was already closed.
				pdSoilCountLine.storeAll(soilCount.getID(), open, false);
				soilCount.setStatus(STATUS_PROCESSED);
				pdSoilCount.store(soilCount);
				processed++;
			}
			// When nothing was processed, e.g. on a second call for the same route control, the
			// call fails with ABS002 and the transaction is rolled back.
			if (processed == 0) {
				throw new ABSWebServiceException("ABS002", null, "<RouteControlID> has no open soil count");
			}
			// A fixed, empty response document is returned on success.
			response = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
					+ "<ProcessSoilCountResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/ProcessSoilCountResponse\"/>";
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
