/*
 * Updates the visit and travel minutes of one customer's stop on a driving date and accepts only
 * the update mode. The stop is found through the customer active on that date and changed with the
 * minutes present in the request. It is then stored, and the minutes of its route control are
 * recounted. All of this runs in one transaction that rolls back on any failure.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessRouteStopTime;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDStop;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.routestoptimerequest.RouteStopTimeRequest;

import java.sql.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the time spent at a route stop (function ROUTESTOPTIME): stores the visit and
 * travel minutes of the stop of the customer on the driving date and recounts the minutes of its route
 * control.
 */
@Service
@Scope("prototype")
public class InterfaceBOSRouteStopTime extends InterfaceBOSGenericWebSrv {

	private IPDStop pdStop;

	@AbsTransactional(doCommit = true)
	public String processRouteStopTime(Session session, RouteStopTimeRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Every mode other than update is refused with ABS006.
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			if (request.getDrivingDate() == null) {
				throw new ABSWebServiceException("ABS007", null, "<DrivingDate>");
			}
			// The driving date is checked for null first, because the date conversion and the
			// customer check both need it.
			Date drivingDate = convertFromDateTimaStampToDate(request.getDrivingDate());
			Customer customer = validateCustomer(request.getCustomerNumber(), drivingDate, false);
			Stop stop = pdStop.getStopForCustomerForDate(customer.getID(), drivingDate);
			// A missing stop, or one without a positive ID, is reported as ABS002 on the customer
			// number.
			if (stop == null || stop.getID() <= 0) {
				throw new ABSWebServiceException("ABS002", null, "<CustomerNumber>");
			}
			// Each minute field is optional; a negative value is refused with ABS005, and zero is
			// accepted.
			if (request.getVisitMinutes() != null) {
				if (request.getVisitMinutes().intValue() < 0) {
					throw new ABSWebServiceException("ABS005", null, "<VisitMinutes>");
				}
				stop.setVisitMinutes(request.getVisitMinutes().intValue());
			}
			if (request.getTravelMinutes() != null) {
				if (request.getTravelMinutes().intValue() < 0) {
					throw new ABSWebServiceException("ABS005", null, "<TravelMinutes>");
				}
				stop.setTravelMinutes(request.getTravelMinutes().intValue());
			}
			// The stop is stored before the recount, so the route control totals include its new
			// minutes.
			pdStop.store(stop);
			// A stop without a route control skips the recount.
			if (stop.getRouteControl() != null) {
				pdStop.updateVisitAndTranvelMinutesForRC(stop.getRouteControl().getID());
			}
			// The success response carries no data.
			response = ProcessRouteStopTime.convertToXML();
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
			// Runs on success and failure alike; a failure here is only logged.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
