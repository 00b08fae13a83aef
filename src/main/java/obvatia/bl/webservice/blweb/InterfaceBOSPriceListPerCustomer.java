/*
 * Handles a batch of links between a customer and a general price list for a price type. For each
 * element the customer is validated for today, and its existing links are selected by customer
 * and, when given, by price type and price list code. Retrieve returns every selected link; the
 * write modes work on the first selected link, creating it with defaults, changing its dates and
 * priority, or removing it. The answer lists the retrieved links, or the IDs of written and
 * removed links, and the whole batch is committed or rolled back together.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.webservice.process.ProcessPriceListPerCustomer;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDPriceListPerCustomer;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.PriceListPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.PriceListPerCustomerType;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the price lists per customer (function PRICELISTPERCUSTOMER): links a general
 * price list to a customer for a price type with a priority and active dates, changes or removes such a
 * link (named by customer, price type and price list code), or retrieves the links of a customer.
 */
@Service
@Scope("prototype")
public class InterfaceBOSPriceListPerCustomer extends InterfaceBOSGenericWebSrv {

	private IPDPriceListPerCustomer pdPriceListPerCustomer;

	@AbsTransactional(doCommit = true)
	public String processPriceListPerCustomer(PriceListPerCustomerRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !createOrUpdate && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Today's date is used to validate every customer of the batch and is the default
			// active date of new links.
			Date today = new Date(System.currentTimeMillis());
			// Holds plain objects because retrieve adds whole links while the write modes add link
			// IDs as Long values.
			ArrayList<Object> result = new ArrayList<>();
			for (PriceListPerCustomerType type : request.getPriceListPerCustomer()) {
				Customer customer = validateCustomer(type.getCustomerNumber(), today, false);
				SelectionCriteria sc = new SelectionCriteria();
				// The customer condition is always applied, so retrieve with only a customer
				// number returns all of that customer's links across price types and lists.
				sc.addCondition("customerID", 1, customer.getID(), 9);
				if (type.getPriceType() != null) {
					sc.addCondition("priceType", 1, type.getPriceType().intValue(), 9);
				}
				// An empty code counts as absent, and a code that is not stored fails with ABS005
				// in validatePriceList.
				GeneralPriceList priceList = type.getPriceListCode() != null && !type.getPriceListCode().isEmpty() ? validatePriceList(type.getPriceListCode()) : null;
				if (priceList != null) {
					sc.addCondition("generalPriceListID", 1, priceList.getID(), 9);
				}
				ArrayList<?> found = pdPriceListPerCustomer.getCollection(sc);
				if (retrieve) {
					// A retrieve element with no matching link fails the whole batch with ABS002.
					if (found.isEmpty()) {
						throw new ABSWebServiceException("ABS002", null, "<CustomerNumber>");
					}
					for (Object o : found) {
						((PriceListPerCustomer) o).setCustomer(customer);
						result.add(o);
					}
					continue;
				}
				// Write modes need both the list and the type, so the selection is then narrowed
				// by customer, type and list together.
				if (priceList == null) {
					throw new ABSWebServiceException("ABS007", null, "<PriceListCode>");
				}
				if (type.getPriceType() == null) {
					throw new ABSWebServiceException("ABS007", null, "<PriceType>");
				}
				// Only the first match is used.
				PriceListPerCustomer link = found.isEmpty() ? null : (PriceListPerCustomer) found.get(0);
				if (link != null && add) {
					throw new ABSWebServiceException("ABS001", null, "<PriceListCode>");
				}
				// Create-or-update passes both checks, so it stores a found link and creates a
				// missing one.
				if (link == null && (update || remove)) {
					throw new ABSWebServiceException("ABS002", null, "<PriceListCode>");
				}
				if (remove) {
					pdPriceListPerCustomer.remove(link.getID());
					// The reply lists the ID of the removed link.
					result.add(Long.valueOf(link.getID()));
					continue;
				}
				boolean isNew = link == null;
				// A new link runs from today until the system's maximum date unless the request
				// gives other dates.
				if (isNew) {
					link = new PriceListPerCustomer();
					link.setCustomer(customer);
					link.setGeneralPriceList(priceList);
					link.setPriceType(type.getPriceType().intValue());
					link.setDateActive(today);
					link.setDateInactive(ABSDateUtils.getABSMaxDate());
				}
				if (type.getDateActive() != null) {
					link.setDateActive(convertFromDateTimaStampToDate(type.getDateActive()));
				}
				if (type.getDateInactive() != null) {
					link.setDateInactive(convertFromDateTimaStampToDate(type.getDateInactive()));
				}
				// The resulting period, merged from stored and requested dates, must not start
				// after it ends; equal dates are allowed.
				if (link.getDateActive() != null && link.getDateInactive() != null && link.getDateActive().after(link.getDateInactive())) {
					throw new ABSWebServiceException("ABS004", null, "<DateActive>");
				}
				// A requested priority that differs from the link's current one must be free for
				// this customer and price type; repeating the current priority skips the check.
				if (type.getPriority() != null && type.getPriority().intValue() != link.getPriority()) {
					if (pdPriceListPerCustomer.existsCustAndPriceTypeAndPriorityCombination(customer.getID(), link.getPriceType(), type.getPriority().intValue())) {
						throw new ABSWebServiceException("ABS005", null, "<Priority> already used");
					}
					link.setPriority(type.getPriority().intValue());
				} else if (isNew) {
					int priority = 1;
				while (pdPriceListPerCustomer.existsCustAndPriceTypeAndPriorityCombination(customer.getID(), link.getPriceType(), priority)) {
					priority++;
				}
				link.setPriority(priority);
				}
				if (isNew) {
					pdPriceListPerCustomer.create(link);
				} else {
					pdPriceListPerCustomer.store(link);
				}
				// The ID is read after create or store, so the reply holds the ID of the written
				// link.
				result.add(Long.valueOf(link.getID()));
			}
			response = ProcessPriceListPerCustomer.convertToXML(result, retrieve);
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
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessPriceListPerCustomer.convertToXML(null, false);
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
	 * Looks up the price list ID by code and turns any failure into ABS005; only the ID and the
	 * code are set on the returned object here.
	 */
	private GeneralPriceList validatePriceList(String code) throws ServerArchipelException {
		try {
			GeneralPriceList priceList = new GeneralPriceList(HelperService.getIDByCode("GENERALPRICELIST", "CODE", "GENERALPRICELIST_ID", code));
			priceList.setCode(code);
			return priceList;
		} catch (Exception ex) {
			throw new ABSWebServiceException("ABS005", null, "<PriceListCode>", ex);
		}
	}
}
