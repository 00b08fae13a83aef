/*
 * Serves web service calls on product and turnover groups, purchase order confirmations, delivery
 * variations, standard deliveries and packing notes. Each annotated service method works in one
 * transaction and commits at the end of its try block. On any exception it rolls back through
 * handleError, turns the exception into an error code and answers with no data. Both paths then go
 * through one of the two respond methods, which fill the response header and write the web service
 * log; failures while writing the log are only logged. Records are found by code through
 * HelperService, by small SQL queries in selectLong, and through the persistence delegates found
 * by class in loadExisting and loadInfo. The poResult and sdResult fields keep the objects of the
 * last call on this instance, and prototype scope gives each bean lookup its own instance.
 */
package obvatia.bl.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.AmountPerDay;
import obvatia.bl.DescriptionObject;
import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.billing.SalesJournalGroup;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Activity;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.bl.webservice.process.ProcessAddPackingNote;
import obvatia.bl.webservice.process.ProcessCancelPackingNote;
import obvatia.bl.webservice.process.ProcessDeliveryVariation;
import obvatia.bl.webservice.process.ProcessProductGroup;
import obvatia.bl.webservice.process.ProcessPurchaseOrderConfirmation;
import obvatia.bl.webservice.process.ProcessStandardDeliveries;
import obvatia.bl.webservice.process.ProcessTurnoverGroup;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDTurnoverGroup;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDStatus;
import obvatia.dal.garment.IPDPurchaseOrderHeader;
import obvatia.dal.product.IPDProductGroup;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.addpackingnoterequest.AddPackingNoteRequest;
import obvatia.webservice.generated.xmlbindings.addpackingnoterequest.Packingnote;
import obvatia.webservice.generated.xmlbindings.cancelpackingnoterequest.CancelPackingNoteRequest;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The delivery web services: product groups and turnover groups (PRODUCTGROUP, TURNOVERGROUP),
 * purchase order confirmation, delivery variations (DELIVERYVARIATION), the standard deliveries of
 * a consumption point (GETSTDDELIVERY) and adding and cancelling packing notes (ADDPACKINGNOTE,
 * CANCELPACKINGNOTE). Primary among the beans of its type, since the purchase order service
 * extends it.
 */
@Service
@Primary
@Scope("prototype")
public class InterfaceBOSWebSrv extends InterfaceBOSGenericWebSrv {

	/** Status codes of packing notes (status type PN). */
	private static final String PN_NEW = "10";
	/**
	 * Processed and cancelled are the two states in which cancelPackingNote refuses a note. Their
	 * IDs are read from appServerCache for the session locale, so notes are compared by status ID,
	 * not by code.
	 */
	private static final String PN_PROCESSED = "30";
	private static final String PN_CANCELLED = "40";

	/** Origin of the delivery variations that are ordered. */
	private static final int DV_ORIGIN_ORDERING = 1;

	/**
	 * Parameters in order: customer ID, department number, distribution point number.
	 */
	private static final String DISTRIBUTION_POINT_BY_NUMBERS = "select DIP.DISTRIBUTIONPOINT_ID from DISTRIBUTIONPOINT DIP"
			+ " join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
			+ " where DEP.CUSTOMER_ID = ? and DEP.DEPARTMENTNUMBER = ? and DIP.DISTRIBUTIONPOINTNUMBER = ?";

	/**
	 * An aggregate min always returns one row. For a delivery point with no distribution points
	 * the value is NULL, which getLong reads as 0, so callers must test for <= 0 rather than -1.
	 */
	private static final String FIRST_DISTRIBUTION_POINT = "select min(DISTRIBUTIONPOINT_ID) from DISTRIBUTIONPOINT where DELIVERYPOINT_ID = ?";

	/**
	 * The invoice business unit is taken from the customer that owns the delivery point.
	 */
	private static final String DEFAULT_INVOICE_BUSINESS_UNIT = "select CUS.DEFAULTINVOICEBUSINESSUNIT_ID from CUSTOMER CUS"
			+ " join DELIVERYPOINT DP on DP.CUSTOMER_ID = CUS.CUSTOMER_ID where DP.DELIVERYPOINT_ID = ?";

	protected IPDProductGroup pdProductGroup;
	protected IPDTurnoverGroup pdTurnoverGroup;
	protected IPDPurchaseOrderHeader pdPurchaseOrderHeader;
	protected IPDDeliveryVariations pdDeliveryVariations;
	protected IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
	protected IPDStatus pdStatus;
	protected AppServerCache appServerCache;

	/** The purchase orders found by the last getErrorCodePurchaseOrder, loaded with their lines. */
	protected ArrayList poResult = new ArrayList();

	/** The standard delivery lines found by the last getStandardDeliveryProducts. */
	protected ArrayList sdResult;

	/**
	 * Adds, updates, removes or retrieves the product groups by their code, as the transaction
	 * type says; the codes of activity, tax group and turnover groups must exist.
	 */
	@AbsTransactional(doCommit = true)
	public String processProductGroup(Session session, ArrayList pgList, ABSServiceHeader header) {
		return processMasterData(session, pgList, header, true);
	}

	/**
	 * Adds, updates, removes or retrieves the turnover groups by their code, as the transaction
	 * type says; the codes of tax group and sales journal group must exist.
	 */
	@AbsTransactional(doCommit = true)
	public String processTurnoverGroup(Session session, ArrayList tgList, ABSServiceHeader header) {
		return processMasterData(session, tgList, header, false);
	}

	/**
	 * Shared by both master data services; productGroups picks the per-record handler and the XML
	 * converter. All records of the list are handled in one transaction, so one failing record
	 * rolls back the records handled before it, and the answer is the empty XML.
	 */
	private String processMasterData(Session session, ArrayList list, ABSServiceHeader header, boolean productGroups) {
		String response = "";
		String errorCode = null;
		String additional = null;
		try {
			ArrayList result = new ArrayList();
			// A null list is handled as an empty one, which answers an XML with no groups.
			for (Object o : list != null ? list : new ArrayList()) {
				result.add(productGroups ? processProductGroup((ProductGroup) o, header) : processTurnoverGroup((TurnoverGroup) o, header));
			}
			response = productGroups ? ProcessProductGroup.convertProductGroupToXML(session, result)
					: ProcessTurnoverGroup.convertTurnOverGroupToXML(session, result);
			// The commit is inside the try, so a failing commit is also answered as an error and
			// rolled back.
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			response = nullResponse(() -> productGroups ? ProcessProductGroup.convertNULLToXML() : ProcessTurnoverGroup.convertNULLToXML());
		}
		// Called after the try block, so the log and response header are written for both success
		// and error.
		respond(header, errorCode, additional, response);
		return response;
	}

	private ProductGroup processProductGroup(ProductGroup pg, ABSServiceHeader header) throws Exception {
		// mustExist is false, so an unknown code gives -1 rather than an error and the add path
		// can create it. A blank code still fails with ABS007 naming <Code>.
		long id = findByCode("PRODUCTGROUP", pg.getCode(), "<Code>", false);
		// Retrieve and delete work on the stored record only; the other fields of the request are
		// ignored.
		if (isRetrieveModeOnly(header) || isDeleteModeOnly(header)) {
			ProductGroup stored = loadExisting(new ProductGroup(id), pg.getCode());
			if (isDeleteModeOnly(header)) {
				pdProductGroup.remove(id);
				// The code is blanked after the removal, so the answer shows a group that no
				// longer exists.
				stored.setCode("");
			} else {
				fillProductGroupCodes(stored);
			}
			return stored;
		}
		// References are resolved before both add and update, so every given code must exist
		// (ABS005 otherwise). The objects of the request then carry the IDs that create and store
		// need.
		resolveProductGroupCodes(pg);
		if (isAddMode(header, id)) {
			// Adding a code that already exists fails with ABS001.
			if (id > 0) {
				throw new ABSWebServiceException("ABS001", null, "<Code> " + pg.getCode());
			}
			// When the request leaves Active out, a new group is created active.
			if (!pg.isDefActive()) {
				pg.setActive(true);
			}
			pdProductGroup.create(pg);
			return pg;
		}
		// Any other transaction type, or a combination isUpdateMode rejects for this ID, fails
		// with ABS006.
		if (!isUpdateMode(header, id)) {
			throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
		}
		// An update starts from the stored record and overrides only what the request gives. For
		// example, a request with only a wash turnover group changes that one reference and keeps
		// all the others.
		ProductGroup stored = loadExisting(new ProductGroup(id), pg.getCode());
		if (pg.isDefActive()) {
			stored.setActive(pg.isActive());
		}
		if (pg.getActivity() != null) {
			stored.setActivity(pg.getActivity());
		}
		if (pg.getTaxGroup() != null) {
			stored.setTaxGroup(pg.getTaxGroup());
		}
		stored.setRentTurnoverGroup(pg.getRentTurnoverGroup() != null ? pg.getRentTurnoverGroup() : stored.getRentTurnoverGroup());
		stored.setWashTurnoverGroup(pg.getWashTurnoverGroup() != null ? pg.getWashTurnoverGroup() : stored.getWashTurnoverGroup());
		stored.setReplacementTurnoverGroup(pg.getReplacementTurnoverGroup() != null ? pg.getReplacementTurnoverGroup() : stored.getReplacementTurnoverGroup());
		stored.setSalesTurnoverGroup(pg.getSalesTurnoverGroup() != null ? pg.getSalesTurnoverGroup() : stored.getSalesTurnoverGroup());
		stored.setLossTurnoverGroup(pg.getLossTurnoverGroup() != null ? pg.getLossTurnoverGroup() : stored.getLossTurnoverGroup());
		stored.setAdvanceTurnoverGroup(pg.getAdvanceTurnoverGroup() != null ? pg.getAdvanceTurnoverGroup() : stored.getAdvanceTurnoverGroup());
		stored.setCorrectionsTurnoverGroup(pg.getCorrectionsTurnoverGroup() != null ? pg.getCorrectionsTurnoverGroup() : stored.getCorrectionsTurnoverGroup());
		stored.setWashCOGTurnoverGroup(pg.getWashCOGTurnoverGroup() != null ? pg.getWashCOGTurnoverGroup() : stored.getWashCOGTurnoverGroup());
		// The isDef flags tell whether the element was present in the request; a flag that is
		// false keeps the stored value, even when the value in the request differs.
		if (pg.isDefExcludeCorrShortages()) {
			stored.setCorrectionShortages(pg.isCorrectionShortages());
		}
		if (pg.isDefExcludeCorrOverDeliveries()) {
			stored.setCorrectionOverDeliveries(pg.isCorrectionOverDeliveries());
		}
		if (pg.isDefLegacyCode()) {
			stored.setLegacyProductGroupCode(pg.getLegacyProductGroupCode());
		}
		mergeDescriptions(stored, pg);
		pdProductGroup.store(stored);
		// The references are loaded after the store, so the XML answer carries their codes and not
		// only IDs.
		fillProductGroupCodes(stored);
		return stored;
	}

	private void resolveProductGroupCodes(ProductGroup pg) throws ServerArchipelException {
		if (pg.getActivity() != null) {
			pg.setActivity(validateActivityCode(pg.getActivity().getCode()));
		}
		resolve(pg.getTaxGroup(), "TAXGROUP", "<TaxGroupCode>");
		resolve(pg.getRentTurnoverGroup(), "TURNOVERGROUP", "<RentTurnoverGroupCode>");
		resolve(pg.getWashTurnoverGroup(), "TURNOVERGROUP", "<WashTurnoverGroupCode>");
		resolve(pg.getReplacementTurnoverGroup(), "TURNOVERGROUP", "<ReplacementTurnoverGroupCode>");
		resolve(pg.getSalesTurnoverGroup(), "TURNOVERGROUP", "<SalesTurnoverGroupCode>");
		resolve(pg.getLossTurnoverGroup(), "TURNOVERGROUP", "<LossTurnoverGroupCode>");
		resolve(pg.getAdvanceTurnoverGroup(), "TURNOVERGROUP", "<AdvanceTurnoverGroupCode>");
		resolve(pg.getCorrectionsTurnoverGroup(), "TURNOVERGROUP", "<CorrectionsTurnoverGroupCode>");
		resolve(pg.getWashCOGTurnoverGroup(), "TURNOVERGROUP", "<WashCOGTurnoverGroupCode>");
	}

	/**
	 * Loads every referenced object of the group for the answer; loadInfo skips the null and
	 * unsaved ones.
	 */
	private static void fillProductGroupCodes(ProductGroup pg) throws ServerArchipelException {
		for (PersistentObject po : new PersistentObject[] { pg.getActivity(), pg.getTaxGroup(), pg.getRentTurnoverGroup(), pg.getWashTurnoverGroup(),
				pg.getReplacementTurnoverGroup(), pg.getSalesTurnoverGroup(), pg.getLossTurnoverGroup(), pg.getAdvanceTurnoverGroup(),
				pg.getCorrectionsTurnoverGroup(), pg.getWashCOGTurnoverGroup() }) {
			loadInfo(po);
		}
	}

	private TurnoverGroup processTurnoverGroup(TurnoverGroup tg, ABSServiceHeader header) throws Exception {
		long id = findByCode("TURNOVERGROUP", tg.getCode(), "<Code>", false);
		if (isRetrieveModeOnly(header) || isDeleteModeOnly(header)) {
			TurnoverGroup stored = loadExisting(new TurnoverGroup(id), tg.getCode());
			if (isDeleteModeOnly(header)) {
				pdTurnoverGroup.remove(id);
				stored.setCode("");
			} else {
				// A retrieved turnover group has its sales journal group loaded so the answer
				// carries its code.
				loadInfo(stored.getSalesJournalGroup());
			}
			return stored;
		}
		// Both references are resolved before add or update; an unknown code fails with ABS005.
		resolve(tg.getTaxGroup(), "TAXGROUP", "<TaxGroupCode>");
		resolve(tg.getSalesJournalGroup(), "SALESJOURNALGROUP", "<SalesJournalGroupCode>");
		if (isAddMode(header, id)) {
			if (id > 0) {
				throw new ABSWebServiceException("ABS001", null, "<Code> " + tg.getCode());
			}
			if (!tg.isDefActive()) {
				tg.setActive(true);
			}
			pdTurnoverGroup.create(tg);
			return tg;
		}
		if (!isUpdateMode(header, id)) {
			throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
		}
		TurnoverGroup stored = loadExisting(new TurnoverGroup(id), tg.getCode());
		if (tg.isDefActive()) {
			stored.setActive(tg.isActive());
		}
		// Unlike the other update fields, a null legacy code keeps the stored one, so an update
		// can't clear it.
		if (tg.getLegacyCode() != null) {
			stored.setLegacyCode(tg.getLegacyCode());
		}
		if (tg.getTaxGroup() != null) {
			stored.setTaxGroup(tg.getTaxGroup());
		}
		if (tg.getSalesJournalGroup() != null) {
			stored.setSalesJournalGroup(tg.getSalesJournalGroup());
		}
		mergeDescriptions(stored, tg);
		pdTurnoverGroup.store(stored);
		loadInfo(stored.getSalesJournalGroup());
		return stored;
	}

	/**
	 * Takes the descriptions of the request into the stored object; one of a language it already
	 * has replaces that one.
	 */
	private static void mergeDescriptions(PersistentObjectDesc stored, PersistentObjectDesc request) {
		// A request without descriptions leaves the stored ones unchanged.
		if (request.getAllDescriptions() == null || request.getAllDescriptions().isEmpty()) {
			return;
		}
		for (Object o : request.getAllDescriptions()) {
			DescriptionObject description = (DescriptionObject) o;
			DescriptionObject existing = stored.getDescription(description.getLanguage());
			// The stored description object of that language is kept and its text replaced; a
			// language the record lacks is added from the request as it is.
			if (existing != null) {
				existing.setDescription(description.getDescription());
				existing.setDbFlag('U');
			} else {
				stored.addDescription(description);
			}
		}
	}

	/**
	 * Confirms the purchase orders on the approval date with the remark; each order must exist,
	 * be approved and not be confirmed or cancelled yet.
	 */
	@AbsTransactional(doCommit = true)
	public String processPurchaseOrderConfirmation(Session session, ArrayList poList, ABSServiceHeader header, Date dateApproval, String remark) {
		String response = "";
		String errorCode = null;
		String additional = null;
		try {
			initializeWebServiceForUsage(hasWS_PURCHASEORDER, ABSModules.WS_PURCHASEORDER);
			// Confirmation is allowed only as an update transaction.
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// With confirm true every order must be approved and neither confirmed nor cancelled.
			// Every order is checked before any is stored, so one failing order leaves all of them
			// unchanged.
			String code = getErrorCodePurchaseOrder(poList, session, dateApproval, true);
			if (!isValidRequest(code, "")) {
				throw new ABSWebServiceException(code);
			}
			for (Object o : poResult) {
				PurchaseOrderHeader poh = (PurchaseOrderHeader) o;
				poh.setConfirmDate(dateApproval);
				poh.setConfirmedUser_id(session.getSysUserProfile().getID());
				// A null or blank remark keeps the remark the order already has.
				if (remark != null && !remark.trim().isEmpty()) {
					poh.setRemark(remark);
				}
				pdPurchaseOrderHeader.store(poh);
			}
			response = ProcessPurchaseOrderConfirmation.convertNULLToXML();
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			response = nullResponse(ProcessPurchaseOrderConfirmation::convertNULLToXML);
		}
		respond(header, errorCode, additional, response);
		return response;
	}

	/**
	 * Finds the purchase orders of the list (business unit code and order number) and keeps them,
	 * loaded with their lines and status, in poResult. With an approval date only approved orders
	 * pass; for a confirmation they must not be confirmed or cancelled yet. Returns the error code
	 * of the first order that fails, "" when all pass.
	 */
	public String getErrorCodePurchaseOrder(ArrayList poList, Session session, Date dateApproval, boolean confirm) throws ServerArchipelException {
		// Reset first; after a failed check it holds only the orders that passed before the
		// failing one.
		poResult = new ArrayList();
		// An empty or null list fails with ABS007.
		if (poList == null || poList.isEmpty()) {
			return "ABS007";
		}
		for (Object o : poList) {
			PurchaseOrderHeader request = (PurchaseOrderHeader) o;
			long businessUnitID;
			try {
				businessUnitID = HelperService.getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID",
						request.getBusinessUnit() != null ? request.getBusinessUnit().getCode() : null);
			} catch (ExhaustedResultSetException ex) {
				// A business unit code that matches no record gives BUN001.
				return "BUN001";
			}
			long id = pdPurchaseOrderHeader.findUniqueByNumberAndBusinessUnit(request.getPurchaseOrderNumber(), businessUnitID);
			// An order number not found within that business unit gives ABS002.
			if (id <= 0) {
				return "ABS002";
			}
			PurchaseOrderHeader poh = new PurchaseOrderHeader(id);
			pdPurchaseOrderHeader.load(poh);
			// When the loaded order has no business unit code, the unit of the request is set so
			// the order still carries the code that was asked for.
			if (poh.getBusinessUnit() == null || poh.getBusinessUnit().getCode() == null) {
				poh.setBusinessUnit(new BusinessUnit(businessUnitID));
				poh.getBusinessUnit().setCode(request.getBusinessUnit().getCode());
			}
			if (poh.getStatus() != null) {
				pdStatus.load(poh.getStatus());
			}
			// The approval check runs only for a confirmation or when an approval date is given.
			// For example, dateApproval null and confirm false skips it, and only the lookups can
			// fail.
			if ((dateApproval != null || confirm) && poh.getApprovalDate() == null) {
				return "ABS005";
			}
			// Only for a confirmation: an order with a confirm or cancel date gives ABS005.
			if (confirm && (poh.getConfirmDate() != null || poh.getCancelDate() != null)) {
				return "ABS005";
			}
			poResult.add(poh);
		}
		return "";
	}

	/**
	 * Records a delivery variation of the product, size and finishing method for the consumption
	 * point on the delivery date (transaction New); a variation of the same key that is not
	 * processed yet is replaced. Answers the quantity.
	 */
	@AbsTransactional(doCommit = true)
	public String processDeliveryVariation(long customerNumber, long departmentNumber, long consumptionPointNumber, String productCode, String sizeCode,
			String finishingMethodCode, String adjustmentReasonCode, Timestamp deliveryDate, String transactionType, Timestamp endDate, int quantity,
			boolean fixedDelivery, boolean updateRentQuantity, String reference, String messageID, String function, String application, String customer,
			String webUser) {
		String response = "";
		String errorCode = null;
		String additional = null;
		try {
			// The comparison is exact and case-sensitive, so "new" is rejected with ABS006.
			if (!"New".equals(transactionType)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + transactionType + " not allowed!");
			}
			Date date = ABSDateUtils.fromTimestampToDate(deliveryDate);
			// The consumption point is a distribution point; the customer is validated on the
			// delivery date.
			long distributionPointID = findDistributionPoint(customerNumber, departmentNumber, consumptionPointNumber, date);
			DeliveryVariations dv = new DeliveryVariations();
			dv.setDistributionPoint(new DistributionPoint(distributionPointID));
			// Each code must exist. A blank code fails with ABS007, whose additional text is the
			// error code plus <Code>, for example "PRD001 <Code>".
			dv.setProduct(new Product(findByCode("PRODUCT", productCode, "PRD001", true)));
			dv.setSizeDefinition(new SizeDefinition(findByCode("SIZEDEFINITION", sizeCode, "PRD002", true)));
			dv.setFinishingMethod(new FinishingMethod(findByCode("FINISHINGMETHOD", finishingMethodCode, "PRD105", true)));
			// The product, size and finishing method must be on the product list of that
			// distribution point; otherwise PRD106 names the product and size codes.
			if (pdProductListPerDistributionPoint.getPLPDPID(distributionPointID, dv.getProduct().getID(), dv.getSizeDefinition().getID(),
					dv.getFinishingMethod().getID()) <= 0) {
				throw new ABSWebServiceException("PRD106", null, "<ProductCode> " + productCode + " <Sizecode> " + sizeCode);
			}
			// The adjustment reason is optional; a blank code is not looked up.
			if (adjustmentReasonCode != null && !adjustmentReasonCode.trim().isEmpty()) {
				dv.setAdjustmentReason(new ReasonCode(findByCode("REASONCODE", adjustmentReasonCode, "WRR017", true)));
			}
			dv.setDeliveryDate(date);
			// A missing end date stays null.
			dv.setEndDate(endDate != null ? ABSDateUtils.fromTimestampToDate(endDate) : null);
			dv.setAmount(quantity);
			dv.setFixedAmount(fixedDelivery);
			dv.setUpdateRentQty(updateRentQuantity);
			dv.setReference(reference);
			dv.setOrigin(DV_ORIGIN_ORDERING);
			pdDeliveryVariations.createOrStoreDV(dv, true);
			// The answer repeats the quantity of the request.
			response = ProcessDeliveryVariation.convertDeliveryVariationToXML(quantity);
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			// On error this service answers an empty string rather than an empty XML.
			response = "";
		}
		// This service receives the header fields one by one, so it uses the respond overload that
		// fills msgResponse itself.
		respond(messageID, transactionType, function, application, customer, webUser, errorCode, additional, response);
		return response;
	}

	/**
	 * The products the consumption point gets on the delivery date by its standard delivery:
	 * per line the quantity of that day of the week, the norm stock of that day as minimum stock
	 * and the counting day. The lines are kept in sdResult.
	 */
	@AbsTransactional(doCommit = true)
	public String getStandardDeliveryProducts(long customerNumber, long departmentNumber, long consumptionPointNumber, Timestamp deliveryDate,
			String messageID, String function, String application, String customer, String webUser) {
		String response = "";
		String errorCode = null;
		String additional = null;
		// Cleared first, so after a failed call sdResult is null and not the lines of an earlier
		// call.
		sdResult = null;
		try {
			Date date = ABSDateUtils.fromTimestampToDate(deliveryDate);
			long distributionPointID = findDistributionPoint(customerNumber, departmentNumber, consumptionPointNumber, date);
			// This day number picks the amount of that day from the per-day lists of both the line
			// and the product list entry.
			int day = ABSDateUtils.getABSDayOfWeek(date);
			ArrayList lines = new ArrayList();
			SelectionCriteria plpdpSelection = new SelectionCriteria();
			plpdpSelection.addCondition("distributionPoint", 1, distributionPointID, 9);
			for (ProductListPerDistributionPoint plpdp : pdProductListPerDistributionPoint.getCollection(plpdpSelection)) {
				pdProductListPerDistributionPoint.loadDetails(plpdp);
				SelectionCriteria sc = new SelectionCriteria();
				// For each product list entry of the point, its standard delivery lines are
				// selected with conditions on dateActive and dateInactive against the delivery
				// date.
				sc.addCondition("productListPerDistrPoint", 1, plpdp.getID(), 0);
				sc.addCondition("dateActive", 5, date, 0);
				sc.addCondition("dateInactive", 3, date, 9);
				for (StandardDeliveryLine sdl : pdStandardDeliveryLine.getCollection(sc)) {
					pdStandardDeliveryLine.load(sdl);
					// A new ProductListPerCustomer only carries the loaded product, size and
					// finishing method of the distribution point entry to the line.
					ProductListPerCustomer plpc = new ProductListPerCustomer();
					plpc.setProduct(loadInfo(plpdp.getProduct()));
					plpc.setSizeDefinition(loadInfo(plpdp.getSizeDefinition()));
					plpc.setFinishingMethod(loadInfo(plpdp.getFinishingMethod()));
					sdl.setProductListPerCustomer(plpc);
					sdl.setProductListPerDistrPoint(plpdp);
					loadInfo(sdl.getDeliveryScheme());
					// The day's amount of the line is stored in its changeFlags field and the
					// day's amount of the product list entry in dateActiveWeek.
					sdl.setChangeFlags(amountOfDay(sdl.getAllAmounts(), day));
					sdl.setDateActiveWeek(amountOfDay(plpdp.getAllAmounts(), day));
					lines.add(sdl);
				}
			}
			// Set only after every line is built, so a failure part way leaves sdResult null.
			sdResult = lines;
			response = ProcessStandardDeliveries.convertStandardDeliveriesToXML(lines);
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			response = nullResponse(() -> ProcessStandardDeliveries.convertStandardDeliveriesToXML(null));
		}
		// Logged with transaction type "Retrieve".
		respond(messageID, "Retrieve", function, application, customer, webUser, errorCode, additional, response);
		return response;
	}

	/**
	 * Returns the amount of the first entry whose day number matches, or 0 when there is none. For
	 * example, entries for days 1 and 3 with day 5 give 0, and a null list also gives 0.
	 */
	private static int amountOfDay(List<AmountPerDay> amounts, int day) {
		if (amounts != null) {
			for (AmountPerDay amount : amounts) {
				if (amount.getDayNumber() == day) {
					return amount.getAmount();
				}
			}
		}
		return 0;
	}

	/**
	 * Adds a new packing note for the delivery point of the request, delivered today from the
	 * current business unit and plant department and invoiced by the customer's default invoice
	 * business unit (transaction New). Answers the note with its number and status.
	 */
	@AbsTransactional(doCommit = true)
	public String addPackingNote(AddPackingNoteRequest request, ABSServiceHeader header) {
		String response = "";
		String errorCode = null;
		String additional = null;
		// Created before the try so the error answer can still be built from it.
		PackingNote pn = new PackingNote();
		try {
			// Adding is allowed only as an add transaction.
			if (!isAddModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Packingnote requestNote = request != null ? request.getPackingnote() : null;
			if (requestNote == null) {
				throw new ABSWebServiceException("ABS007", null, "<Packingnote>");
			}
			// A null or blank delivery point code fails with ABS007 naming <DeliveryPointCode>.
			if (requestNote.getDeliveryPointCode() == null || requestNote.getDeliveryPointCode().trim().isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<DeliveryPointCode>");
			}
			DeliveryPoint deliveryPoint = new DeliveryPoint(findByCode("DELIVERYPOINT", requestNote.getDeliveryPointCode(), "CUS005", true));
			// The lookup gives only the ID; the code is set so the note carries it.
			deliveryPoint.setCode(requestNote.getDeliveryPointCode());
			// The note goes to the distribution point with the lowest ID of the delivery point;
			// none found fails with CUS004.
			long distributionPointID = selectLong(FIRST_DISTRIBUTION_POINT, deliveryPoint.getID());
			if (distributionPointID <= 0) {
				throw new ABSWebServiceException("CUS004", null, "<DeliveryPointCode> " + requestNote.getDeliveryPointCode());
			}
			BusinessUnit businessUnit = session.getCurrentBusinessUnit();
			Date today = ABSDateUtils.getTruncSysdate();
			// The status of a new note is looked up by type PN and code 10 for the session locale;
			// type and code are set too, so the answer can show them.
			Status status = new Status(appServerCache.getStatusID("PN", PN_NEW, session.getLocale()));
			status.setStatusType("PN");
			status.setCode(PN_NEW);
			pn.setStatus(status);
			pn.setDeliveryPoint(deliveryPoint);
			pn.setDistributionPoint(new DistributionPoint(distributionPointID));
			pn.setProcessBU(businessUnit);
			pn.setPlantDepartment(session.getDefaultPlantDepartmentForSession());
			pn.setInvoiceBU(new BusinessUnit(selectLong(DEFAULT_INVOICE_BUSINESS_UNIT, deliveryPoint.getID())));
			// The note number is drawn per business unit code.
			pn.setNoteNumber(pdPackingNote.getNoteNumber(businessUnit.getCode()));
			pn.setDeliveryDate(today);
			pn.setOriginalDate(today);
			pn.setProductionDate(today);
			// Day of week, week and year all derive from today, like the three dates above.
			pn.setDayNumber(ABSDateUtils.getABSDayOfWeek(today));
			pn.setWeek(ABSDateUtils.getWeekNumber(today));
			pn.setYear(ABSDateUtils.getYearNumber(today));
			pn.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			if (requestNote.getRemark() != null && !requestNote.getRemark().trim().isEmpty()) {
				// A longer remark is cut to its first 1000 characters; for example, 1200
				// characters keep the first 1000.
				pn.setRemark(requestNote.getRemark().length() > 1000 ? requestNote.getRemark().substring(0, 1000) : requestNote.getRemark());
			}
			// The note is created with an empty list of lines.
			pn.setAllPackingNoteLines(new ArrayList<PackingNoteLine>());
			pdPackingNote.create(pn);
			response = ProcessAddPackingNote.convertPNToXML(pn);
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			response = nullResponse(() -> ProcessAddPackingNote.convertNULLToXML(pn));
		}
		respond(header, errorCode, additional, response);
		return response;
	}

	/**
	 * Cancels the packing note (status 40) unless it is processed or cancelled already; answers
	 * the new status code.
	 */
	@AbsTransactional(doCommit = true)
	public String cancelPackingNote(CancelPackingNoteRequest request, ABSServiceHeader header) {
		String response = "";
		String errorCode = null;
		String additional = null;
		try {
			// Cancelling is accepted as an update or a delete transaction.
			if (!isUpdateModeOnly(header) && !isDeleteModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			long id = request.getPackingnoteID();
			// An ID of 0 or less gives -1 without a query and so fails with ABS002 like an unknown
			// note.
			long statusID = id > 0 ? pdPackingNote.getPackingNoteStatus(id) : -1;
			if (statusID <= 0) {
				throw new ABSWebServiceException("ABS002", null, "<Packingnote_ID> " + id);
			}
			long cancelledID = appServerCache.getStatusID("PN", PN_CANCELLED, session.getLocale());
			// A note that is cancelled or processed already fails with ABS005; the suffix says
			// which state it has.
			if (statusID == cancelledID || statusID == appServerCache.getStatusID("PN", PN_PROCESSED, session.getLocale())) {
				throw new ABSWebServiceException("ABS005", null, "<Packingnote_ID> " + id + (statusID == cancelledID ? " cancelled" : " processed"));
			}
			PackingNote pn = new PackingNote(id);
			// The note is loaded before the status change, so the store keeps its other fields.
			pdPackingNote.loadInfo(pn);
			pn.setStatus(new Status(cancelledID));
			pdPackingNote.store(pn);
			// The answer is the constant cancelled code, not a status read back from the note.
			response = ProcessCancelPackingNote.convertStatusCodeToXML(PN_CANCELLED);
			Transaction.commit();
		} catch (Exception ex) {
			String[] error = handleError(ex);
			errorCode = error[0];
			additional = error[1];
			response = nullResponse(() -> ProcessCancelPackingNote.convertStatusCodeToXML(null));
		}
		respond(header, errorCode, additional, response);
		return response;
	}

	/**
	 * The distribution point of the customer, department and distribution point numbers; the
	 * customer must be active on the date.
	 */
	private long findDistributionPoint(long customerNumber, long departmentNumber, long distributionPointNumber, Date date) throws ServerArchipelException {
		Customer customer = validateCustomer(customerNumber, date, true);
		// A department number of 0 or less fails with CUS003 before any query.
		if (departmentNumber <= 0) {
			throw new ABSWebServiceException("CUS003", null, "<DepartmentNumber>");
		}
		// The arguments follow the parameter order of DISTRIBUTION_POINT_BY_NUMBERS.
		long id = selectLong(DISTRIBUTION_POINT_BY_NUMBERS, customer.getID(), departmentNumber, distributionPointNumber);
		if (id <= 0) {
			throw new ABSWebServiceException("CUS004", null, "<DepartmentNumber> " + departmentNumber + " <ConsumptionPointNumber> " + distributionPointNumber);
		}
		return id;
	}

	/**
	 * Binds the values to the parameters in order, starting at 1, and runs the query on the
	 * connection of the current transaction. Only the statement and result set are closed here;
	 * the connection stays with the transaction.
	 */
	private static long selectLong(String sql, Object... values) throws ServerArchipelException {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = stmt.executeQuery()) {
				// Gives the first column of the first row, or -1 when there is no row.
				return rs.next() ? rs.getLong(1) : -1;
			}
		} catch (SQLException ex) {
			// An SQL error is wrapped with the query text.
			throw new ServerArchipelException("Error reading " + sql, ex);
		}
	}

	/**
	 * The ID of the record of the table with the code; -1 when there is none, or the error
	 * (errorCode, naming the code) when it must exist.
	 */
	private static long findByCode(String table, String code, String errorCode, boolean mustExist) throws ServerArchipelException {
		// A blank code fails with ABS007. When the code must exist, the additional text is the
		// error code plus <Code>; otherwise the errorCode argument itself is that text (such as
		// "<Code>").
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, mustExist ? errorCode + " <Code>" : errorCode);
		}
		try {
			// The table's code column is CODE and its ID column is the table name plus _ID; for
			// example, PRODUCT reads PRODUCT_ID.
			return HelperService.getIDByCode(table, "CODE", table + "_ID", code);
		} catch (ExhaustedResultSetException ex) {
			if (mustExist) {
				throw new ABSWebServiceException(errorCode, null, code);
			}
			// Only when the code need not exist does an unknown code give -1.
			return -1;
		}
	}

	/**
	 * Gives the referenced object of the request, which holds only a code, the ID of its record
	 * (ABS005 naming the element when the code doesn't exist).
	 */
	private static void resolve(PersistentObject po, String table, String element) throws ServerArchipelException {
		// A reference the request leaves out is skipped.
		if (po == null) {
			return;
		}
		String code = po instanceof TaxGroup ? ((TaxGroup) po).getCode()
				: po instanceof TurnoverGroup ? ((TurnoverGroup) po).getCode() : ((SalesJournalGroup) po).getCode();
		try {
			// The ID is set on the same object, so the request's reference now refers to the
			// stored record.
			po.setID(HelperService.getIDByCode(table, "CODE", table + "_ID", code));
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, element + " " + code);
		}
	}

	/**
	 * Loads a record that must exist; an ID of 0 or less, as findByCode gives for an unknown code,
	 * fails with ABS002 naming the code.
	 */
	private static <T extends PersistentObject> T loadExisting(T po, String code) throws ServerArchipelException {
		if (po.getID() <= 0) {
			throw new ABSWebServiceException("ABS002", null, "<Code> " + code);
		}
		// The delegate is chosen by the object's class, so one method serves product groups and
		// turnover groups.
		IPersistenceDelegate<T> pd = PersistenceDelegate.getPersistenceDelegateByPO(po.getClass());
		pd.load(po);
		return po;
	}

	/**
	 * Loads the object from its delegate when it refers to a record; null stays null.
	 */
	private static <T extends PersistentObject> T loadInfo(T po) throws ServerArchipelException {
		// Objects without a saved ID, or whose class has no delegate, are returned unloaded. The
		// same object is returned, so calls can be nested inside setters.
		if (po != null && po.getID() > 0) {
			IPersistenceDelegate<T> pd = PersistenceDelegate.getPersistenceDelegateByPO(po.getClass());
			if (pd != null) {
				pd.load(po);
			}
		}
		return po;
	}

	/**
	 * Unlike java.util.function.Supplier, get may throw checked exceptions, which the XML
	 * converters need.
	 */
	private interface XMLSupplier {
		String get() throws Exception;
	}

	/**
	 * Builds the answer for the error path; if that fails too, it logs and answers "" so the error
	 * path itself never throws.
	 */
	private static String nullResponse(XMLSupplier supplier) {
		try {
			return supplier.get();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
			return "";
		}
	}

	/**
	 * Rolls the transaction back and gives the error code and its additional text of the
	 * exception; an unexpected one is logged and answered with ABS999.
	 */
	private String[] handleError(Exception ex) {
		// Rollback comes first so nothing of the failed call stays in the transaction. A failed
		// rollback is only logged, so the original error is still reported.
		try {
			Transaction.rollback();
		} catch (Exception rollbackEx) {
			ExceptionHandlerServer.handleWithLogOnly(rollbackEx, "Rollback failed");
		}
		// For this exception type the message is the error code itself.
		if (ex instanceof ABSWebServiceException) {
			return new String[] { ex.getMessage(), ((ABSWebServiceException) ex).getAditionalErrorMessage() };
		}
		ExceptionHandlerServer.handleWithLogOnly(ex, "Error in web service: " + ex.getMessage());
		// The exception text goes along as additional text only when levelLog is 2; otherwise
		// ABS999 has none.
		return new String[] { "ABS999", levelLog == 2 ? ex.toString() : null };
	}

	private void respond(ABSServiceHeader header, String errorCode, String additional, String response) {
		try {
			// A null error code marks the call OK, any code marks it ERROR.
			setWebServiceLogAndMessageResponse(header, errorCode, additional, errorCode == null ? "OK" : "ERROR", response);
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error when storing the web service log!");
		}
	}

	/**
	 * Fills the response header and logs the call for the functions that get the header fields
	 * one by one.
	 */
	private void respond(String messageID, String transactionType, String function, String application, String customer, String webUser,
			String errorCode, String additional, String response) {
		String returnCode = errorCode == null ? "OK" : "ERROR";
		// The message text is looked up for the error code; a successful call has an empty message
		// and code.
		String message = errorCode == null ? "" : ErrorMessages.getInstance().getMessage(errorCode);
		msgResponse.setMessageID(messageID);
		msgResponse.setResponseCode(returnCode);
		msgResponse.setCode(errorCode != null ? errorCode : "");
		// The additional text follows the message after one space; for example, CUS003 with
		// "<DepartmentNumber>" gives the CUS003 text, a space and "<DepartmentNumber>".
		msgResponse.setMessage(additional != null && !additional.isEmpty() ? message + " " + additional : message);
		// The log is written only when createWebServiceLog is set; the header above is filled in
		// either case.
		if (createWebServiceLog) {
			try {
				isProcessedWebServiceLog(messageID, transactionType, function, application, customer, webUser, returnCode, errorCode, message, response,
						null, additional);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error when storing the web service log!");
			}
		}
	}
}
