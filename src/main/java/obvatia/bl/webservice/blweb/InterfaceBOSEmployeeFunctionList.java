package obvatia.bl.webservice.blweb;

import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessEmployeeFunctionList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.employeefunctionlistrequest.EmployeeFunctionListRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * InterfaceBOSEmployeeFunctionList is the web service interface to handle the external request for
 * the list of Employee Function(s).
 *
 */

@Service
@Scope("prototype")
public class InterfaceBOSEmployeeFunctionList extends InterfaceBOSGenericWebSrv {

	/**
	 * Processes the request. Returns the list of Employee Function(s).<br/> Object from "objType"
	 * is the request object for the list with Employee Function(s). <br/>
	 * <p>
	 * The ratio behind this interface is to return the list with Employee functions.
	 * </p>
	 *
	 * @param objType the structured data(xml) representing the request
	 */
	@AbsTransactional(doCommit = true)
	public String processEmployeeFunctionList(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException {
		// Only read access is allowed here; any header transaction type that is not retrieve mode
		// is answered with error code ABS006 before the request object is touched.
		logger.debug(objType);

		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessage = null;
		String errorMessageDetailed = null;
		try {
			boolean retrieveMode = isRetrieveMode(header, -1L);
			if (!retrieveMode) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			EmployeeFunctionListRequest employeeFunctionListRequest = (EmployeeFunctionListRequest) objType;
			SelectionCriteria sc = new SelectionCriteria();
			if (employeeFunctionListRequest.isSetOnlyActive()) {
				// An explicit onlyActive flag of true restricts to active functions; false applies
				// no ACTIVE filter, so all functions are returned.
				if (employeeFunctionListRequest.isOnlyActive()) {
					sc.addCondition("ACTIVE", 1, "Y", 9);
				}
			} else {
				// When the request omits onlyActive, the default is to return active functions
				// only.
				sc.addCondition("ACTIVE", 1, "Y", 9);
			}
			ArrayList<EmployeeFunction> employeeFunctions = pdEmployeeFunction.getCollection(sc);
			response = ProcessEmployeeFunctionList.convertToXML(employeeFunctions);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessage = wex.getDetailedErrorMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());

			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// On any error the response is still empty, so when web service logging is on an empty
			// list document is built to have something to log and return.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessEmployeeFunctionList.convertToXML(null);
				} catch (Exception e) {
					ExceptionHandlerServer.handleWithLogOnly(e, "");
				}
			}

			// Failures while logging are swallowed so they never replace the error code already
			// gathered.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
