package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.process.ProcessGeneralPriceList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDGeneralPriceList;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.generalpricelistrequest.GeneralPriceListRequest;
import obvatia.webservice.generated.xmlbindings.generalpricelistrequest.GeneralPriceListType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the general price lists (function GENERALPRICELIST): it adds, updates,
 * creates or updates, removes and retrieves general price lists, named by their code and price
 * type, as the header of the request says. A list is retrieved by its code, or all lists of the
 * price type when the code is left out.
 */
@Service
@Scope("prototype")
public class InterfaceBOSGeneralPriceList extends InterfaceBOSGenericWebSrv {

	private IPDGeneralPriceList pdGeneralPriceList;

	/**
	 * Processes the request and returns the response XML: the IDs of the price lists added,
	 * updated or removed, or the price lists retrieved.
	 */
	@AbsTransactional(doCommit = true)
	public String processGeneralPriceList(GeneralPriceListRequest request, ABSServiceHeader header) throws ServerArchipelException {
		// Stays empty when anything fails. The finally block then puts the null response XML in
		// its place when a log is kept.
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			List<GeneralPriceListType> priceListTypes = request.getGeneralPriceList();
			// Holds Long IDs for add, update and remove, and price lists for retrieve. The
			// retrieve flag tells convertToXML which one it gets.
			ArrayList result = new ArrayList();
			boolean retrieve = false;
			// One mode per request. Any other transaction type is refused with ABS006 before
			// anything changes.
			if (isAddModeOnly(header)) {
				// An item that fails throws out of the loop, and the rollback below then also
				// undoes the items done before it.
				for (GeneralPriceListType priceListType : priceListTypes) {
					result.add(Long.valueOf(processAddMode(priceListType)));
				}
			} else if (isUpdateModeOnly(header)) {
				for (GeneralPriceListType priceListType : priceListTypes) {
					result.add(Long.valueOf(processModifyMode(priceListType)));
				}
			} else if (isCreateOrUpdateModeOnly(header)) {
				for (GeneralPriceListType priceListType : priceListTypes) {
					long id = findPriceList(priceListType);
					// Create-or-update: an existing list of the code and price type is updated,
					// otherwise a new one is added. processModifyMode looks the list up again.
					result.add(Long.valueOf(id > 0 ? processModifyMode(priceListType) : processAddMode(priceListType)));
				}
			} else if (isDeleteModeOnly(header)) {
				for (GeneralPriceListType priceListType : priceListTypes) {
					result.add(Long.valueOf(processRemoveMode(priceListType)));
				}
			} else if (isRetrieveModeOnly(header)) {
				retrieve = true;
				for (GeneralPriceListType priceListType : priceListTypes) {
					result.addAll(processRetrieveMode(priceListType));
				}
			} else {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			response = ProcessGeneralPriceList.convertToXML(result, retrieve);
			// Committed only after the response XML is built, so a conversion failure rolls back
			// too.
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
			// When a web service log is kept, an empty response is replaced by the null XML, so
			// the log gets a document rather than an empty string.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessGeneralPriceList.convertNULLToXML();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			// A logging failure is only logged and leaves the response built above as it is.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Creates the price list; it must not exist yet and needs a currency.
	 */
	public long processAddMode(GeneralPriceListType priceListType) throws Exception {
		// A list of the same code and price type already exists: ABS001.
		if (findPriceList(priceListType) > 0) {
			throw new ABSWebServiceException("ABS001", null, priceListType.getPriceListCode());
		}
		// Only add requires the currency. Update keeps the stored one when it is left out.
		if (!priceListType.isSetCurrencyCode()) {
			throw new ABSWebServiceException("ABS007", null, "<CurrencyCode>");
		}
		GeneralPriceList priceList = new GeneralPriceList();
		priceList.setCode(priceListType.getPriceListCode());
		priceList.setPriceType(getPriceType(priceListType));
		// The description defaults to the code.
		priceList.setDescription(priceListType.isSetDescription() ? priceListType.getDescription() : priceListType.getPriceListCode());
		fillFromRequest(priceList, priceListType);
		return pdGeneralPriceList.create(priceList);
	}

	/**
	 * Changes the fields of the price list that the request holds; the list must exist.
	 */
	public long processModifyMode(GeneralPriceListType priceListType) throws Exception {
		long id = findPriceList(priceListType);
		if (id <= 0) {
			throw new ABSWebServiceException("ABS002", null, priceListType.getPriceListCode());
		}
		// Loads the stored list first, so that the fields the request leaves out keep their values
		// on store.
		GeneralPriceList priceList = new GeneralPriceList(id);
		pdGeneralPriceList.loadInfo(priceList);
		if (priceListType.isSetDescription()) {
			priceList.setDescription(priceListType.getDescription());
		}
		fillFromRequest(priceList, priceListType);
		pdGeneralPriceList.store(priceList);
		return id;
	}

	/**
	 * Removes the price list with its prices; the list must exist.
	 */
	public long processRemoveMode(GeneralPriceListType priceListType) throws Exception {
		long id = findPriceList(priceListType);
		if (id <= 0) {
			throw new ABSWebServiceException("ABS002", null, priceListType.getPriceListCode());
		}
		pdGeneralPriceList.remove(id);
		return id;
	}

	/**
	 * The price list of the code and price type, or all lists of the price type without a code.
	 */
	public List<GeneralPriceList> processRetrieveMode(GeneralPriceListType priceListType) throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		// The price type is required even for retrieve. getPriceType throws ABS007 without it.
		sc.addCondition("priceType", 1, Integer.valueOf(getPriceType(priceListType)), 9);
		// A null or empty code counts as left out and selects all lists of the type.
		if (priceListType.getPriceListCode() != null && !"".equals(priceListType.getPriceListCode())) {
			sc.addCondition("code", 1, priceListType.getPriceListCode(), 9);
		}
		List<GeneralPriceList> priceLists = pdGeneralPriceList.getCollection(sc);
		// No match is an error (ABS002), not an empty response.
		if (priceLists == null || priceLists.isEmpty()) {
			throw new ABSWebServiceException("ABS002", null, priceListType.getPriceListCode());
		}
		return priceLists;
	}

	/**
	 * Sets the currency, the active and automatic price update flags and the price index code of
	 * the request on the price list, where the request holds them.
	 */
	private void fillFromRequest(GeneralPriceList priceList, GeneralPriceListType priceListType) throws ServerArchipelException {
		if (priceListType.isSetCurrencyCode()) {
			try {
				// A currency code that is missing is skipped. An unknown one is ABS005.
				long currencyID = HelperService.getIDByCode("CURRENCY", "CODE", "CURRENCY_ID", priceListType.getCurrencyCode());
				priceList.setCurrency(new Currency(currencyID));
				priceList.getCurrency().setCode(priceListType.getCurrencyCode());
			} catch (ExhaustedResultSetException ex) {
				throw new ABSWebServiceException("ABS005", null, "<CurrencyCode>");
			}
		}
		if (priceListType.isSetActive()) {
			// Boolean.TRUE.equals turns a null flag into false instead of failing on unboxing.
			priceList.setActive(Boolean.TRUE.equals(priceListType.isActive()));
		}
		if (priceListType.isSetAutoPriceUpdate()) {
			priceList.setAutoPriceUpdate(Boolean.TRUE.equals(priceListType.isAutoPriceUpdate()));
		}
		if (priceListType.isSetPriceIndexCode()) {
			priceList.setPriceIndexCode(priceListType.getPriceIndexCode());
		}
	}

	/**
	 * The ID of the price list of the code and price type of the request, -1 when there is none.
	 */
	private long findPriceList(GeneralPriceListType priceListType) throws ServerArchipelException {
		// A null or empty code is refused, so add, update and remove never look up a list without
		// a code.
		if (priceListType.getPriceListCode() == null || "".equals(priceListType.getPriceListCode())) {
			throw new ABSWebServiceException("ABS007", null, "<PriceListCode>");
		}
		try {
			// Code and price type together name a list, so the same code can exist once per price
			// type.
			return HelperService.getIDByCode("GENERALPRICELIST", "GENERALPRICELIST_ID", 2, new String[] { "CODE", "PRICETYPE" },
					new Object[] { priceListType.getPriceListCode(), Integer.valueOf(getPriceType(priceListType)) });
		} catch (ExhaustedResultSetException ex) {
			// -1 for not found. Callers test > 0.
			return -1;
		}
	}

	private static int getPriceType(GeneralPriceListType priceListType) throws ABSWebServiceException {
		if (priceListType.getPriceType() == null) {
			throw new ABSWebServiceException("ABS007", null, "<PriceType>");
		}
		return priceListType.getPriceType().intValue();
	}
}
