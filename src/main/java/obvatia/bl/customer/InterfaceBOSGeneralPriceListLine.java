/*
 * Handles web service requests that add, update, create-or-update, remove and retrieve the lines
 * of general price lists. Each request line is turned by buildPrice into a price object of the
 * class that matches its list's price type, holding the loaded list, the referenced records (ID
 * and code), the key fields and the start date. findLine turns that object into selection
 * criteria, and loadLines or getDelegate pick the one of eight persistence delegates that serves
 * the list's price type. All lines of one request share one transaction, which is committed only
 * after every line succeeds and the response XML is built. Faults surface as
 * ABSWebServiceException codes: ABS007 for a missing value, ABS005 for an unknown code or type,
 * ABS002 when no record is found, ABS001 when a line already exists and ABS006 for a mode that is
 * not allowed.
 */
package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.RepairType;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.process.ProcessGeneralPriceListLine;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDGeneralEmblemPrice;
import obvatia.dal.customer.IPDGeneralInsurancePrice;
import obvatia.dal.customer.IPDGeneralPriceList;
import obvatia.dal.customer.IPDGeneralRentPrice;
import obvatia.dal.customer.IPDGeneralRepairPrice;
import obvatia.dal.customer.IPDGeneralReplacementPrice;
import obvatia.dal.customer.IPDGeneralSalesPrice;
import obvatia.dal.customer.IPDGeneralWashPrice;
import obvatia.dal.customer.IPDGeneralWeightPrice;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.GeneralPriceListLineRequest;
import obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.GeneralPriceListLineType;

import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the lines of the general price lists (function GENERALPRICELISTLINE): it
 * adds, updates, creates or updates, removes and retrieves the prices of a general price list. A
 * line is named by the code and price type of its list, what the price is for (product, size and
 * finishing method; weighing category and soil; repair type) and its start date. Price types: 1
 * wash, 2 rent, 3 replacement, 4 sales, 5 weight, 6 repair, 7 emblem, 9 insurance.
 */
@Service
@Scope("prototype")
public class InterfaceBOSGeneralPriceListLine extends InterfaceBOSGenericWebSrv {

	/**
	 * Loads the header of the price list that a request names; its price type chooses the delegate
	 * for the lines.
	 */
	private IPDGeneralPriceList pdGeneralPriceList;

	/**
	 * One line delegate per price type follows; getDelegate and loadLines map each list type to
	 * exactly one of them.
	 */
	private IPDGeneralWashPrice pdGeneralWashPrice;

	private IPDGeneralRentPrice pdGeneralRentPrice;

	private IPDGeneralReplacementPrice pdGeneralReplacementPrice;

	private IPDGeneralSalesPrice pdGeneralSalesPrice;

	private IPDGeneralWeightPrice pdGeneralWeightPrice;

	private IPDGeneralRepairPrice pdGeneralRepairPrice;

	private IPDGeneralEmblemPrice pdGeneralEmblemPrice;

	private IPDGeneralInsurancePrice pdGeneralInsurancePrice;

	/**
	 * Processes the request and returns the response XML: the IDs of the lines added, updated or
	 * removed, or the lines retrieved.
	 */
	@AbsTransactional(doCommit = true)
	public String processGeneralPriceListLine(GeneralPriceListLineRequest request, ABSServiceHeader header) throws ServerArchipelException {
		// Starts empty so the finally block can tell that no response XML was produced.
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			List<GeneralPriceListLineType> lineTypes = request.getGeneralPriceListLine();
			// Raw list: the write modes fill it with Long IDs and retrieve fills it with price
			// objects, and the retrieve flag tells the converter which it holds.
			ArrayList result = new ArrayList();
			boolean retrieve = false;
			// The modes are tested in this order and only the first match runs.
			if (isAddModeOnly(header)) {
				for (GeneralPriceListLineType lineType : lineTypes) {
					result.add(Long.valueOf(processAddMode(lineType)));
				}
			} else if (isUpdateModeOnly(header)) {
				for (GeneralPriceListLineType lineType : lineTypes) {
					result.add(Long.valueOf(processModifyMode(lineType)));
				}
			} else if (isCreateOrUpdateModeOnly(header)) {
				for (GeneralPriceListLineType lineType : lineTypes) {
					// Whether the line exists decides between update and add. The chosen method
					// rebuilds and looks up the line again, so every code lookup runs twice for
					// each line in this mode.
					GenericPrice existing = findLine(buildPrice(lineType));
					result.add(Long.valueOf(existing != null ? processModifyMode(lineType) : processAddMode(lineType)));
				}
			} else if (isDeleteModeOnly(header)) {
				for (GeneralPriceListLineType lineType : lineTypes) {
					result.add(Long.valueOf(processRemoveMode(lineType)));
				}
			} else if (isRetrieveModeOnly(header)) {
				retrieve = true;
				for (GeneralPriceListLineType lineType : lineTypes) {
					result.addAll(processRetrieveMode(lineType));
				}
			} else {
				// A header without a supported mode is rejected before any line is read.
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			response = ProcessGeneralPriceListLine.convertToXML(result, retrieve);
			// Committing after the loop makes the request all or nothing: if the third line fails,
			// the first two are rolled back as well.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			// The exception message is used as the error code, and its additional message as the
			// detail.
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			// Any other exception is logged and reported under the generic code "Error" with its
			// message.
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// After an error the response is still empty. When web service logging is on, an empty
			// document is put in its place so the log and the reply hold XML.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessGeneralPriceListLine.convertNULLToXML();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				// A failure while logging or setting the reply is only logged, so it never hides
				// the result that is returned.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		// After an error this is the empty string, or the empty document when logging is on.
		return response;
	}

	/**
	 * Creates the line; the list must not have a line for the same thing on the same start date.
	 */
	@SuppressWarnings("unchecked")
	public long processAddMode(GeneralPriceListLineType lineType) throws Exception {
		// The list, start date and references are validated before the duplicate check, so an
		// unknown product fails with ABS005 before ABS001 can arise.
		GenericPrice price = buildPrice(lineType);
		if (findLine(price) != null) {
			throw new ABSWebServiceException("ABS001", null, lineType.getPriceListCode());
		}
		// The price is read only after the duplicate check, so a missing price on an existing line
		// yields ABS001, not ABS007.
		price.setPrice(getPrice(lineType));
		// Raw delegate call: the list's price type chose both the delegate and the class built in
		// buildPrice, so they match.
		return getDelegate(price.getGeneralPriceList().getPriceType()).create(price);
	}

	/**
	 * Changes the price of the line, which must exist.
	 */
	@SuppressWarnings("unchecked")
	public long processModifyMode(GeneralPriceListLineType lineType) throws Exception {
		GenericPrice price = buildPrice(lineType);
		GenericPrice existing = findLine(price);
		if (existing == null) {
			throw new ABSWebServiceException("ABS002", null, lineType.getPriceListCode());
		}
		// Taking over the existing ID makes store overwrite that row. Its key fields equal the
		// request's by construction, so in effect only the price changes.
		price.setID(existing.getID());
		price.setPrice(getPrice(lineType));
		// An omitted price per minute keeps the stored value instead of the value the new object
		// carries.
		if (price instanceof GeneralRepairPrice && lineType.getPricePerMinute() == null) {
			((GeneralRepairPrice) price).setPricePerMinute(((GeneralRepairPrice) existing).getPricePerMinute());
		}
		getDelegate(price.getGeneralPriceList().getPriceType()).store(price);
		return price.getID();
	}

	/**
	 * Removes the line, which must exist.
	 */
	public long processRemoveMode(GeneralPriceListLineType lineType) throws Exception {
		GenericPrice price = buildPrice(lineType);
		GenericPrice existing = findLine(price);
		if (existing == null) {
			throw new ABSWebServiceException("ABS002", null, lineType.getPriceListCode());
		}
		// The row is removed by the ID of the stored line, and that ID is returned.
		getDelegate(price.getGeneralPriceList().getPriceType()).remove(existing.getID());
		return existing.getID();
	}

	/**
	 * The lines of the price list, of the product (or weighing category, repair type) of the
	 * request when it names one, with their list.
	 */
	public List<GenericPrice> processRetrieveMode(GeneralPriceListLineType lineType) throws Exception {
		// An unknown list raises ABS002 instead of producing an empty result.
		GeneralPriceList priceList = findPriceList(lineType);
		SelectionCriteria sc = new SelectionCriteria();
		// The filter field depends on the list's type. A filter code that is given but unknown
		// raises ABS005, and without a filter code every line of the list is returned.
		switch (priceList.getPriceType()) {
		case GeneralPriceList.PRICETYPE_WEIGHT:
			if (isSet(lineType.getWeighingCategoryCode())) {
				sc.addCondition("weighingCategory", 1, Long.valueOf(lookUp("WEIGHINGCATEGORY", lineType.getWeighingCategoryCode(), "<WeighingCategoryCode>")), 9);
			}
			break;
		case GeneralPriceList.PRICETYPE_REPAIR:
			if (isSet(lineType.getRepairTypeCode())) {
				sc.addCondition("repairType", 1, Long.valueOf(lookUp("REPAIRTYPE", lineType.getRepairTypeCode(), "<RepairTypeCode>")), 9);
			}
			break;
		// Covers the product-based types: wash, rent, replacement, sales, emblem and insurance.
		// For any other type, loadLines then raises ABS005.
		default:
			if (isSet(lineType.getProductCode())) {
				sc.addCondition("product", 1, Long.valueOf(lookUp("PRODUCT", lineType.getProductCode(), "<ProductCode>")), 9);
			}
			break;
		}
		// An empty result is returned as an empty list, not as an error.
		List<GenericPrice> lines = loadLines(priceList, sc);
		for (GenericPrice line : lines) {
			// Sets the loaded list on each line, so each returned line carries the list with its
			// code and type.
			line.setGeneralPriceList(priceList);
		}
		return lines;
	}

	/**
	 * A price of the class of the price type of the list of the request, with what it is for and
	 * its start date, without its price.
	 */
	private GenericPrice buildPrice(GeneralPriceListLineType lineType) throws ServerArchipelException {
		GeneralPriceList priceList = findPriceList(lineType);
		// The request's timestamp is converted to a date by the inherited helper. The start date
		// is part of a line's identity and is therefore required.
		Date startDate = lineType.getStartDate() != null ? convertFromDateTimaStampToDate(lineType.getStartDate()) : null;
		if (startDate == null) {
			throw new ABSWebServiceException("ABS007", null, "<StartDate>");
		}
		GenericPrice price;
		// The list's type picks the class and the key fields that are required. For example, a
		// weight list needs a weighing category code but no product code.
		switch (priceList.getPriceType()) {
		case GeneralPriceList.PRICETYPE_WASH:
			GeneralWashPrice washPrice = new GeneralWashPrice();
			washPrice.setProduct(getProduct(lineType));
			washPrice.setSizeDefinition(getSizeDefinition(lineType));
			washPrice.setFinishingMethod(getFinishingMethod(lineType));
			// The wash price type is part of the line's identity, so findLine matches on it.
			washPrice.setPriceType(toInt(lineType.getWashPriceType(), "<WashPriceType>"));
			price = washPrice;
			break;
		case GeneralPriceList.PRICETYPE_RENT:
			GeneralRentPrice rentPrice = new GeneralRentPrice();
			rentPrice.setProduct(getProduct(lineType));
			rentPrice.setSizeDefinition(getSizeDefinition(lineType));
			rentPrice.setFinishingMethod(getFinishingMethod(lineType));
			rentPrice.setTypeOfRent(toInt(lineType.getTypeOfRent(), "<TypeOfRent>"));
			// Types 2 and 4 key on changes per week, and the invoice frequency type keys on the
			// frequency. Any other type leaves both at 0, and findLine compares both, so it only
			// matches stored lines where they are 0.
			if (rentPrice.getTypeOfRent() == 2 || rentPrice.getTypeOfRent() == 4) {
				rentPrice.setChangesPerWeek(toInt(lineType.getChangesPerWeek(), "<ChangesPerWeek>"));
			} else if (rentPrice.getTypeOfRent() == PricesPDHelper.TYPEOFRENT_INVOICEFREQUENCY) {
				rentPrice.setInvoiceFrequencyNumber(toInt(lineType.getFrequency(), "<Frequency>"));
			}
			price = rentPrice;
			break;
		case GeneralPriceList.PRICETYPE_REPLACEMENT:
			GeneralReplacementPrice replacementPrice = new GeneralReplacementPrice();
			replacementPrice.setProduct(getProduct(lineType));
			replacementPrice.setSizeDefinition(getSizeDefinition(lineType));
			price = replacementPrice;
			break;
		case GeneralPriceList.PRICETYPE_SALES:
			GeneralSalesPrice salesPrice = new GeneralSalesPrice();
			salesPrice.setProduct(getProduct(lineType));
			salesPrice.setSizeDefinition(getSizeDefinition(lineType));
			price = salesPrice;
			break;
		case GeneralPriceList.PRICETYPE_WEIGHT:
			GeneralWeightPrice weightPrice = new GeneralWeightPrice();
			// The weighing category is looked up by code and carries both ID and code.
			weightPrice.setWeighingCategory(new WeighingCategory(lookUp("WEIGHINGCATEGORY", lineType.getWeighingCategoryCode(), "<WeighingCategoryCode>")));
			weightPrice.getWeighingCategory().setCode(lineType.getWeighingCategoryCode());
			// A missing soil flag counts as false, that is clean linen.
			weightPrice.setSoil(Boolean.TRUE.equals(lineType.isSoil()));
			price = weightPrice;
			break;
		case GeneralPriceList.PRICETYPE_REPAIR:
			GeneralRepairPrice repairPrice = new GeneralRepairPrice();
			repairPrice.setRepairType(new RepairType(lookUp("REPAIRTYPE", lineType.getRepairTypeCode(), "<RepairTypeCode>")));
			repairPrice.getRepairType().setCode(lineType.getRepairTypeCode());
			// The price per minute is optional and only set when sent.
			if (lineType.getPricePerMinute() != null) {
				repairPrice.setPricePerMinute(lineType.getPricePerMinute().doubleValue());
			}
			price = repairPrice;
			break;
		case GeneralPriceList.PRICETYPE_EMBLEM:
			GeneralEmblemPrice emblemPrice = new GeneralEmblemPrice();
			emblemPrice.setProduct(getProduct(lineType));
			emblemPrice.setSizeDefinition(getSizeDefinition(lineType));
			price = emblemPrice;
			break;
		case GeneralPriceList.PRICETYPE_INSURANCE:
			GeneralInsurancePrice insurancePrice = new GeneralInsurancePrice();
			insurancePrice.setProduct(getProduct(lineType));
			insurancePrice.setSizeDefinition(getSizeDefinition(lineType));
			// Insurance lines also key on the finishing method, like wash and rent lines.
			insurancePrice.setFinishingMethod(getFinishingMethod(lineType));
			price = insurancePrice;
			break;
		default:
			// A list whose price type has no line class cannot take lines.
			throw new ABSWebServiceException("ABS005", null, "<PriceType>");
		}
		// Set after the switch so every class carries the list and date that findLine and the
		// delegates rely on.
		price.setGeneralPriceList(priceList);
		price.setStartDate(startDate);
		return price;
	}

	/**
	 * The line of the list for the same thing as price on its start date, or null.
	 */
	private GenericPrice findLine(GenericPrice price) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The start date is matched exactly, so the same item with a later start date is a
		// separate line (a new price period): adding it creates a row rather than raising ABS001.
		sc.addCondition("startDate", 1, price.getStartDate(), 9);
		if (price instanceof GeneralWeightPrice) {
			GeneralWeightPrice weightPrice = (GeneralWeightPrice) price;
			sc.addCondition("weighingCategory", 1, Long.valueOf(weightPrice.getWeighingCategory().getID()), 9);
			// The soil flag is stored as "Y" or "N".
			sc.addCondition("soil", 1, weightPrice.isSoil() ? "Y" : "N", 9);
		} else if (price instanceof GeneralRepairPrice) {
			sc.addCondition("repairType", 1, Long.valueOf(((GeneralRepairPrice) price).getRepairType().getID()), 9);
		} else {
			addProductConditions(sc, price);
		}
		List<GenericPrice> lines = loadLines(price.getGeneralPriceList(), sc);
		// Only the first row of the result is used.
		return lines.isEmpty() ? null : lines.get(0);
	}

	/**
	 * Builds the key conditions of the product-based lines. Product and size apply to all of them,
	 * and each class adds its own key fields as they are set in buildPrice.
	 */
	private void addProductConditions(SelectionCriteria sc, GenericPrice price) {
		Product product = null;
		SizeDefinition sizeDefinition = null;
		FinishingMethod finishingMethod = null;
		if (price instanceof GeneralWashPrice) {
			GeneralWashPrice washPrice = (GeneralWashPrice) price;
			product = washPrice.getProduct();
			sizeDefinition = washPrice.getSizeDefinition();
			finishingMethod = washPrice.getFinishingMethod();
			// Wash lines of different wash price types are different lines.
			sc.addCondition("priceType", 1, Integer.valueOf(washPrice.getPriceType()), 9);
		} else if (price instanceof GeneralRentPrice) {
			GeneralRentPrice rentPrice = (GeneralRentPrice) price;
			product = rentPrice.getProduct();
			sizeDefinition = rentPrice.getSizeDefinition();
			finishingMethod = rentPrice.getFinishingMethod();
			// Rent lines key on type of rent, changes per week and frequency, matching what
			// buildPrice sets per type.
			sc.addCondition("typeOfRent", 1, Integer.valueOf(rentPrice.getTypeOfRent()), 9);
			sc.addCondition("changesPerWeek", 1, Integer.valueOf(rentPrice.getChangesPerWeek()), 9);
			sc.addCondition("invoiceFrequencyNumber", 1, Integer.valueOf(rentPrice.getInvoiceFrequencyNumber()), 9);
		} else if (price instanceof GeneralReplacementPrice) {
			product = ((GeneralReplacementPrice) price).getProduct();
			sizeDefinition = ((GeneralReplacementPrice) price).getSizeDefinition();
		} else if (price instanceof GeneralSalesPrice) {
			product = ((GeneralSalesPrice) price).getProduct();
			sizeDefinition = ((GeneralSalesPrice) price).getSizeDefinition();
		} else if (price instanceof GeneralEmblemPrice) {
			product = ((GeneralEmblemPrice) price).getProduct();
			sizeDefinition = ((GeneralEmblemPrice) price).getSizeDefinition();
		} else if (price instanceof GeneralInsurancePrice) {
			product = ((GeneralInsurancePrice) price).getProduct();
			sizeDefinition = ((GeneralInsurancePrice) price).getSizeDefinition();
			finishingMethod = ((GeneralInsurancePrice) price).getFinishingMethod();
		}
		sc.addCondition("product", 1, Long.valueOf(product.getID()), 9);
		sc.addCondition("sizeDefinition", 1, Long.valueOf(sizeDefinition.getID()), 9);
		// Null for replacement, sales and emblem lines, which do not key on a finishing method.
		if (finishingMethod != null) {
			sc.addCondition("finishingMethod", 1, Long.valueOf(finishingMethod.getID()), 9);
		}
	}

	/**
	 * The lines of the price list that meet the criteria, from the delegate of its price type.
	 */
	@SuppressWarnings("unchecked")
	private List<GenericPrice> loadLines(GeneralPriceList priceList, SelectionCriteria sc) throws ServerArchipelException {
		long id = priceList.getID();
		switch (priceList.getPriceType()) {
		case GeneralPriceList.PRICETYPE_WASH:
			// Copies the delegate's result into a list typed as GenericPrice so that all branches
			// return one type.
			return new ArrayList<GenericPrice>(pdGeneralWashPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_RENT:
			return new ArrayList<GenericPrice>(pdGeneralRentPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_REPLACEMENT:
			return new ArrayList<GenericPrice>(pdGeneralReplacementPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_SALES:
			return new ArrayList<GenericPrice>(pdGeneralSalesPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_WEIGHT:
			return new ArrayList<GenericPrice>(pdGeneralWeightPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_REPAIR:
			return new ArrayList<GenericPrice>(pdGeneralRepairPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_EMBLEM:
			return new ArrayList<GenericPrice>(pdGeneralEmblemPrice.loadAll(id, sc));
		case GeneralPriceList.PRICETYPE_INSURANCE:
			return new ArrayList<GenericPrice>(pdGeneralInsurancePrice.loadAll(id, sc));
		default:
			throw new ABSWebServiceException("ABS005", null, "<PriceType>");
		}
	}

	/**
	 * Raw type so that create and store accept the GenericPrice built by buildPrice.
	 */
	@SuppressWarnings("rawtypes")
	private IPersistenceDelegate getDelegate(int priceType) throws ABSWebServiceException {
		switch (priceType) {
		case GeneralPriceList.PRICETYPE_WASH:
			return pdGeneralWashPrice;
		case GeneralPriceList.PRICETYPE_RENT:
			return pdGeneralRentPrice;
		case GeneralPriceList.PRICETYPE_REPLACEMENT:
			return pdGeneralReplacementPrice;
		case GeneralPriceList.PRICETYPE_SALES:
			return pdGeneralSalesPrice;
		case GeneralPriceList.PRICETYPE_WEIGHT:
			return pdGeneralWeightPrice;
		case GeneralPriceList.PRICETYPE_REPAIR:
			return pdGeneralRepairPrice;
		case GeneralPriceList.PRICETYPE_EMBLEM:
			return pdGeneralEmblemPrice;
		case GeneralPriceList.PRICETYPE_INSURANCE:
			return pdGeneralInsurancePrice;
		default:
			throw new ABSWebServiceException("ABS005", null, "<PriceType>");
		}
	}

	/**
	 * The price list of the code and price type of the request, with its code and type.
	 */
	private GeneralPriceList findPriceList(GeneralPriceListLineType lineType) throws ServerArchipelException {
		if (!isSet(lineType.getPriceListCode())) {
			throw new ABSWebServiceException("ABS007", null, "<PriceListCode>");
		}
		// The price type is read before the lookup. The lookup matches code and type together, so
		// a known code sent with another type is not found (ABS002).
		int priceType = toInt(lineType.getPriceType(), "<PriceType>");
		try {
			long id = HelperService.getIDByCode("GENERALPRICELIST", "GENERALPRICELIST_ID", 2, new String[] { "CODE", "PRICETYPE" },
					new Object[] { lineType.getPriceListCode(), Integer.valueOf(priceType) });
			GeneralPriceList priceList = new GeneralPriceList(id);
			// Loading the list fills in the price type that the switches of the other methods
			// read.
			pdGeneralPriceList.loadInfo(priceList);
			return priceList;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS002", null, lineType.getPriceListCode());
		}
	}

	private Product getProduct(GeneralPriceListLineType lineType) throws ServerArchipelException {
		// The reference objects carry only the looked-up ID and the request's code.
		Product product = new Product(lookUp("PRODUCT", lineType.getProductCode(), "<ProductCode>"));
		product.setCode(lineType.getProductCode());
		return product;
	}

	private SizeDefinition getSizeDefinition(GeneralPriceListLineType lineType) throws ServerArchipelException {
		SizeDefinition sizeDefinition = new SizeDefinition(lookUp("SIZEDEFINITION", lineType.getSizeDefinitionCode(), "<SizeDefinitionCode>"));
		sizeDefinition.setCode(lineType.getSizeDefinitionCode());
		return sizeDefinition;
	}

	private FinishingMethod getFinishingMethod(GeneralPriceListLineType lineType) throws ServerArchipelException {
		FinishingMethod finishingMethod = new FinishingMethod(lookUp("FINISHINGMETHOD", lineType.getFinishingMethodCode(), "<FinishingMethodCode>"));
		finishingMethod.setCode(lineType.getFinishingMethodCode());
		return finishingMethod;
	}

	/**
	 * The ID of the record of the table (key column table + "_ID") with the code; the element
	 * names the field of the request in the error when the code is missing or unknown.
	 */
	private static long lookUp(String table, String code, String element) throws ServerArchipelException {
		if (!isSet(code)) {
			throw new ABSWebServiceException("ABS007", null, element);
		}
		try {
			// The key column is named after the table: PRODUCT gives PRODUCT_ID, looked up by its
			// CODE column.
			return HelperService.getIDByCode(table, "CODE", table + "_ID", code);
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, element);
		}
	}

	private static double getPrice(GeneralPriceListLineType lineType) throws ABSWebServiceException {
		if (lineType.getPrice() == null) {
			throw new ABSWebServiceException("ABS007", null, "<Price>");
		}
		// The request's price is converted to a double.
		return lineType.getPrice().doubleValue();
	}

	private static int toInt(BigInteger value, String element) throws ABSWebServiceException {
		if (value == null) {
			throw new ABSWebServiceException("ABS007", null, element);
		}
		// intValue keeps only the low 32 bits, so a value of 2^32 + 1 becomes 1.
		return value.intValue();
	}

	private static boolean isSet(String text) {
		// An empty string counts as missing, the same as null.
		return text != null && !"".equals(text);
	}
}
