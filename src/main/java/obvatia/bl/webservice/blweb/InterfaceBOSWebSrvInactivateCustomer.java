/*
 * Inactivates a customer by building a LostBusiness record for the whole customer and passing it
 * to ContractService.recordLostBusiness. inactivateCustomer resolves the customer and works out
 * the inactive date and the flag start date. It turns the optional lost reason and competitor
 * codes into IDs through idByCode, which maps a failed lookup to the caller's error code. Both
 * update and delete transaction types run the same inactivation. Commit or rollback and the
 * web-service log follow the try/catch/finally steps of the other handlers.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.ContractService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.customer.LostBusiness;
import obvatia.bl.webservice.process.ProcessInactivateCustomer;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.inactivatecustomerrequest.InactivateCustomerRequest;

import java.sql.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that inactivates a customer (function INACTIVATECUSTOMER): the whole customer is
 * recorded as lost business from the inactive date on (today without one), with the lost reason and
 * competitor of the request, and its wearers are made inactive when the request asks so.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWebSrvInactivateCustomer extends InterfaceBOSGenericWebSrv {

	/**
	 * Receives the prepared lost business together with the customer; it is called with null as
	 * its first argument.
	 */
	private ContractService contractService;

	/**
	 * Returns the XML of ProcessInactivateCustomer on success, or an empty string when an error
	 * was caught.
	 */
	@AbsTransactional(doCommit = true)
	public String inactivateCustomer(InactivateCustomerRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Only update and delete are accepted. Any other type fails with ABS006.
			if (!isUpdateModeOnly(header) && !isDeleteModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Date today = new Date(System.currentTimeMillis());
			Customer customer = validateCustomer(request.getCustomerNumber(), today, false);
			// Without a date in the request, the inactivation takes effect today.
			Date dateInactive = request.getDateInactive() != null ? convertFromDateTimaStampToDate(request.getDateInactive()) : today;
			// Only a request date that converts to null can reach this check, because today is
			// never null. It fails with CUS111.
			if (dateInactive == null) {
				throw new ABSWebServiceException("CUS111", null, "<DateInactive>");
			}
			LostBusiness lostBusiness = new LostBusiness();
			lostBusiness.setLostCompleteCustomer(true);
			lostBusiness.setLinactiveDate(ABSDateUtils.fromDateToLong(dateInactive));
			if (request.getLostReasonCode() != null) {
				// The reason must match its code and also have LOSTREASON = 'Y', so a reason whose
				// flag is not 'Y' fails with CUS109 just like an unknown code.
				lostBusiness.setLostReason(new GainLostReason(idByCode("GAINLOSTREASON", "GAINLOSTREASON_ID", new String[] { "CODE", "LOSTREASON" },
						new String[] { request.getLostReasonCode(), "Y" }, "CUS109", "<LostReasonCode>")));
			}
			if (request.getCompetitorCode() != null) {
				lostBusiness.setCompetitor(new Competitor(idByCode("COMPETITOR", "COMPETITOR_ID", new String[] { "CODE" },
						new String[] { request.getCompetitorCode() }, "CUS110", "<CompetitorCode>")));
			}
			// Null and false both leave the wearers alone; only an explicit true marks them all
			// inactive.
			lostBusiness.setMarkAllWearersAsInactive(Boolean.TRUE.equals(request.isInactivateWearers()));
			// Uses the request's flag start date if one is given. Otherwise it uses the inactive
			// date when FlagItems is true, and the ABS maximum date when FlagItems is false or
			// absent.
			Date flagStartDate = request.getFlagStartDate() != null ? convertFromDateTimaStampToDate(request.getFlagStartDate())
					: Boolean.TRUE.equals(request.isFlagItems()) ? dateInactive : ABSDateUtils.getABSMaxDate();
			lostBusiness.setLflagStartDate(ABSDateUtils.fromDateToLong(flagStartDate));
			contractService.recordLostBusiness(null, customer, lostBusiness);
			response = ProcessInactivateCustomer.convertToXML();
			// The commit comes only after the XML is built, so a conversion failure rolls the
			// record back.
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

	/**
	 * Looks up an ID using as many column and value pairs as columns holds; values must give one
	 * value per column, in the same order. Any lookup failure, not only a missing row, is rethrown
	 * with the caller's error code and element.
	 */
	private static long idByCode(String table, String idColumn, String[] columns, String[] values, String errorCode, String element)
			throws ServerArchipelException {
		try {
			return HelperService.getIDByCode(table, idColumn, columns.length, columns, values);
		} catch (Exception ex) {
			throw new ABSWebServiceException(errorCode, null, element, ex);
		}
	}
}
