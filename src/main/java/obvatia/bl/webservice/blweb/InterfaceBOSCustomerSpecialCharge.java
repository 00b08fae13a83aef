/*
 * Answers one special-charge request for one customer. The customer is validated and all of its
 * stored charges are loaded into a local list, which Retrieve filters by the optional code. The
 * other modes need a code and find the stored charge of that code, and of that start day when one
 * is given. They either remove it or, for New, Update and CreateOrUpdate, create it when allowed,
 * fill its price and store the whole list again. Any error rolls back the one transaction.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessCustomerSpecialCharge;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDCustomerSpecialCharge;
import obvatia.dal.billing.IPDSpecialCharge;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.customerspecialchargerequest.CustomerSpecialChargeRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the special charges of a customer (function CUSTOMERSPECIALCHARGE): adds or
 * changes the price of a special charge for the customer from a start date (a fixed price, or a
 * percentage with minimum and maximum amounts, as the special charge is), removes it or lists them.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCustomerSpecialCharge extends InterfaceBOSGenericWebSrv {

	private IPDCustomerSpecialCharge pdCustomerSpecialCharge;
	private IPDSpecialCharge pdSpecialCharge;

	@AbsTransactional(doCommit = true)
	public String processCustomerSpecialCharge(Session session, CustomerSpecialChargeRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			Customer customer = validateCustomer(request.getCustomerNumber(), new Date(System.currentTimeMillis()), false);
			// A mutable copy, because a new charge is appended to it and the whole list is stored.
			List<CustomerSpecialCharge> charges = new ArrayList<>(pdCustomerSpecialCharge.loadAll(customer.getID()));
			ArrayList<CustomerSpecialCharge> result = new ArrayList<>();
			if (isRetrieveModeOnly(header)) {
				String code = request.getSpecialCharge() != null ? request.getSpecialCharge().getCode() : null;
				for (CustomerSpecialCharge charge : charges) {
					// Without a special-charge code every charge of the customer is answered; an
					// empty answer is refused with ABS002.
					if (code == null || code.equals(charge.getCode())) {
						result.add(charge);
					}
				}
				if (result.isEmpty()) {
					throw new ABSWebServiceException("ABS002", null, "<SpecialCharge>");
				}
			} else {
				// The transaction type is checked only after this, so an unknown type without a
				// code reports ABS007 rather than ABS006.
				if (request.getSpecialCharge() == null || request.getSpecialCharge().getCode() == null) {
					throw new ABSWebServiceException("ABS007", null, "<SpecialCharge><Code>");
				}
				String code = request.getSpecialCharge().getCode();
				// The request date becomes a date through its milliseconds; null means any start
				// date.
				Date startDate = request.getStartDate() != null ? new Date(request.getStartDate().toGregorianCalendar().getTimeInMillis()) : null;
				CustomerSpecialCharge charge = null;
				// There is no break, so among several matches the last in load order wins. Without
				// a start date any charge of the code matches; with one, only a charge starting on
				// the same calendar day matches.
				for (CustomerSpecialCharge c : charges) {
					if (code.equals(c.getCode()) && (startDate == null || (c.getStartDate() != null && c.getStartDate().toLocalDate().equals(startDate.toLocalDate())))) {
						charge = c;
					}
				}
				boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
				if (isDeleteModeOnly(header)) {
					if (charge == null) {
						throw new ABSWebServiceException("ABS002", null, "<SpecialCharge>");
					}
					pdCustomerSpecialCharge.remove(charge.getID(), customer.getID());
					result.add(charge);
				} else if (isAddModeOnly(header) || isUpdateModeOnly(header) || createOrUpdate) {
					// New refuses a charge that exists (ABS001) and Update one that doesn't
					// (ABS002); CreateOrUpdate accepts either.
					if (charge != null && isAddModeOnly(header)) {
						throw new ABSWebServiceException("ABS001", null, "<SpecialCharge>");
					}
					if (charge == null && isUpdateModeOnly(header)) {
						throw new ABSWebServiceException("ABS002", null, "<SpecialCharge>");
					}
					// A new charge copies the fixed-amount flag of its validated special charge,
					// and that flag decides in fillPrice which kind of price is allowed. Without a
					// start date the charge starts today.
					if (charge == null) {
						charge = new CustomerSpecialCharge();
						charge.setCustomer(customer);
						charge.setSpecialCharge(validateSpecialCharge(code));
						charge.setCode(code);
						charge.setFixedAmount(charge.getSpecialCharge().isFixedAmount());
						charge.setStartDate(startDate != null ? startDate : new Date(System.currentTimeMillis()));
						charges.add(charge);
					}
					// An existing charge keeps its stored fixed-amount flag and gets only the
					// prices the request gives.
					fillPrice(charge, request);
					// The whole list, unchanged charges included, goes to the store.
					pdCustomerSpecialCharge.storeCustomerSpecialCharge(customer.getID(), charges);
					result.add(charge);
				} else {
					throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
				}
			}
			// Each answered charge gets the validated customer before the XML conversion.
			for (CustomerSpecialCharge charge : result) {
				charge.setCustomer(customer);
			}
			response = ProcessCustomerSpecialCharge.convertToXML(result);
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
			// With logging on, an error leaves the response empty, so an XML body without charges
			// is built for the log and the answer.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessCustomerSpecialCharge.convertToXML();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Resolves the code and loads the special charge. An unknown code and an inactive charge are
	 * both refused with ABS005, the second with "not active" in the detail.
	 */
	private SpecialCharge validateSpecialCharge(String code) throws ServerArchipelException {
		SpecialCharge specialCharge;
		try {
			specialCharge = new SpecialCharge(HelperService.getIDByCode("SPECIALCHARGE", "CODE", "SPECIALCHARGE_ID", code));
		} catch (Exception ex) {
			throw new ABSWebServiceException("ABS005", null, "<SpecialCharge><Code>", ex);
		}
		pdSpecialCharge.loadInfo(specialCharge);
		if (!specialCharge.isActive()) {
			throw new ABSWebServiceException("ABS005", null, "<SpecialCharge><Code> not active");
		}
		return specialCharge;
	}

	/**
	 * A fixed charge takes the price of the request, a percentage charge its percentage and amounts;
	 * the other kind of price is refused.
	 */
	private static void fillPrice(CustomerSpecialCharge charge, CustomerSpecialChargeRequest request) throws ServerArchipelException {
		if (charge.isFixedAmount()) {
			// A fixed charge may not get a percentage; a missing price leaves the amount
			// unchanged.
			if (request.getPercentageCharge() != null) {
				throw new ABSWebServiceException("ABS005", null, "<PercentageCharge>");
			}
			if (request.getFixedCharge() != null && request.getFixedCharge().getPrice() != null) {
				charge.setNewAmount(request.getFixedCharge().getPrice().doubleValue());
			}
			return;
		}
		// A percentage charge may not get a fixed price; without a percentage element nothing
		// changes.
		if (request.getFixedCharge() != null) {
			throw new ABSWebServiceException("ABS005", null, "<FixedCharge>");
		}
		if (request.getPercentageCharge() != null) {
			if (request.getPercentageCharge().getPercentage() != null) {
				charge.setNewPercentage(request.getPercentageCharge().getPercentage().doubleValue());
			}
			if (request.getPercentageCharge().getMinimumAmount() != null) {
				charge.setMinimumAmount(request.getPercentageCharge().getMinimumAmount().doubleValue());
			}
			if (request.getPercentageCharge().getMaximumAmount() != null) {
				charge.setMaximumAmount(request.getPercentageCharge().getMaximumAmount().doubleValue());
			}
			// The check uses the values after the merge, so a request that gives only a minimum is
			// compared with the stored maximum. A maximum of 0 counts as none: minimum 10 with
			// maximum 5 is refused, but minimum 10 with maximum 0 passes.
			if (charge.getMaximumAmount() != 0 && charge.getMinimumAmount() > charge.getMaximumAmount()) {
				throw new ABSWebServiceException("ABS005", null, "<MinimumAmount>");
			}
		}
	}
}
