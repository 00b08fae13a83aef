package obvatia.bl.scan;

import obvatia.bl.GenericService;
import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationAccessService;
import obvatia.bl.applicationaccess.ConfigurationService;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.LabelLayoutEngine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SubstituteProduct;
import obvatia.bl.product.SubstituteSize;
import obvatia.bl.product.Supplier;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.IPDPOChild;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.customer.IPDResidualValueScheme;
import obvatia.dal.garment.IPDLabelLayoutEngine;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.scan.IPDMultiReadScanBatch;
import obvatia.dal.scan.IPDMultiReadScanBatchContKnt;
import obvatia.dal.scan.IPDMultiReadScanBatchContents;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueBundle;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.uhf.MonitorWorkstationDTO;
import obvatia.dto.uhf.UniqueItemDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The service of the scans: loading the children of an object, unique bundles, the registration of
 * the items a UHF concentrator read and their processing, the label printer of the workstation for
 * a layout, new ID codes of a business unit, the end of the full rent of an item, the stock
 * booking of the goods issued for a work order, the issue of wearers' items from stock for a work
 * order, and the workstations the UHF monitor shows per transaction type.
 */
@Service
public class ScanService extends GenericService {

	/**
	 * The operator and connector codes passed to SelectionCriteria.addCondition.
	 */
	private static final int EQUALS = 1;

	private static final int GREATER_OR_EQUAL = 4;

	private static final int LESS_OR_EQUAL = 5;

	private static final int AND = 9;

	/** The transaction type of the stock transactions of goods issued for a work order. */
	private static final long TRANSACTIONTYPE_ISSUE = 546L;

	/** The type of the ID code configurations of unique bundles. */
	private static final int ID_CODE_TYPE_BUNDLE = 2;

	/** The type of the ID code configurations of unique items. */
	private static final int ID_CODE_TYPE_ITEM = 1;

	/** The status code of a unique item in circulation. */
	private static final String STATUS_IN_CIRCULATION = "20";

	/** The stay type of garments and the number of the stay of a garment issued. */
	private static final int STAY_TYPE_GARMENT = 1;

	/**
	 * With STAY_TYPE_GARMENT, this gives the stay of an item issued with an out-scan for delivery
	 * or a trolley scan.
	 */
	private static final int STAY_NR_ISSUE = 46;

	/** The pool item value of an item of a wearer. */
	private static final int NON_POOL_ITEM = 2;

	/** The stock types of issued pieces: laundry owned, and owned by the customer. */
	private static final int STOCK_LAUNDRY_OWNED = 1;

	private static final int STOCK_CUSTOMER_OWNED = 3;

	/** The label types of the print queue: code label and name label. */
	private static final int LABEL_CODE = 1;

	private static final int LABEL_NAME = 2;

	/** The document type of a stock transaction made for a delivery note. */
	private static final int DOCUMENT_DELIVERY_NOTE = 1;

	private IPDUniqueBundle pdUniqueBundle;

	private IPDUniqueItem pdUniqueItem;

	private IPDScan pdScan;

	private IPDWorkstation pdWorkstation;

	private IPDLabelPrinter pdLabelPrinter;

	private IPDLabelLayoutEngine pdLabelLayoutEngine;

	private IPDResidualValueScheme pdResidualValueScheme;

	private IPDMultiReadScanBatch pdMultiReadScanBatch;

	private IPDMultiReadScanBatchContents pdMultiReadScanBatchContents;

	private IPDMultiReadScanBatchContKnt pdMultiReadScanBatchContKnt;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDWorkOrder pdWorkOrder;

	private IPDWearerEmployment pdWearerEmployment;

	private IPDWearerInventory pdWearerInventory;

	private IPDBusinessUnit pdBusinessUnit;

	private ApplicationAccessService applicationAccessService;

	private ConfigurationService configurationService;

	private StockRoomService stockRoomService;

	private AppServerCache appServerCache;

	/**
	 * The children of the parent with the ID, read by the delegate of their class.
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistentObject & IPOChild> List<T> genericLoadAll(long parentID, Class<T> poClass) throws ServerArchipelException {
		Object pd = PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		// Without a delegate of children, the class is refused here with a message. Otherwise the
		// unchecked cast below would fail.
		if (!(pd instanceof IPDPOChild)) {
			throw new ServerArchipelException("No persistence delegate of children for " + poClass.getName());
		}
		return ((IPDPOChild<T>) pd).loadAll(parentID);
	}

	/**
	 * Stores the new bundle, by default for the business unit of the session, with a new ID code
	 * and the status of a bundle without a reason; the bundle as stored.
	 */
	public UniqueBundle createUniqueBundle(UniqueBundle uniqueBundle) throws ServerArchipelException {
		// The business unit is filled first, because the generated ID code needs its ID and code.
		if (uniqueBundle.getBusinessUnit() == null) {
			uniqueBundle.setBusinessUnit(getSession().getCurrentBusinessUnit());
		}
		if (uniqueBundle.getPrimaryID() == null || uniqueBundle.getPrimaryID().isEmpty()) {
			uniqueBundle.setPrimaryID(generateIdCodeBU(ID_CODE_TYPE_BUNDLE, uniqueBundle.getBusinessUnit().getID(),
					uniqueBundle.getBusinessUnit().getCode()));
		}
		if (uniqueBundle.getStatus() == null) {
			uniqueBundle.setStatus(new Status(appServerCache.getStatusID("BN", "10", getSession().getLocale())));
		}
		// The caller gets a new object, loaded by the created ID, not the bundle passed in.
		long id = pdUniqueBundle.create(uniqueBundle);
		UniqueBundle created = new UniqueBundle(id);
		pdUniqueBundle.loadInfo(created);
		return created;
	}

	/**
	 * Adds to the map, for the transaction type, the workstations of the plant that made scans of
	 * it in the last day.
	 */
	public void defineWorkstationsByTransactionTypeForUHFMonitor(Map<TransactionType, List<MonitorWorkstationDTO>> map, TransactionType transactionType,
			long plantID) throws ServerArchipelException {
		SelectionCriteria plant = new SelectionCriteria();
		plant.addCondition("plant", EQUALS, Long.valueOf(plantID), AND);
		// 86,400,000 ms is 24 hours: a rolling window back from now, not the calendar day.
		Timestamp since = new Timestamp(System.currentTimeMillis() - 86_400_000L);
		List<MonitorWorkstationDTO> workstations = new ArrayList<>();
		// This runs one count query per workstation. The entry for the type is replaced, even by
		// an empty list.
		for (Workstation workstation : pdWorkstation.getCollection(plant)) {
			SelectionCriteria scans = new SelectionCriteria();
			scans.addCondition("SCANSTATION", EQUALS, workstation.getCode(), AND);
			scans.addCondition("TRANSACTIONTYPE_ID", EQUALS, Long.valueOf(transactionType.getID()), AND);
			scans.addCondition("SCANTIMESTAMP", GREATER_OR_EQUAL, since, AND);
			Object count = pdScan.selectOneColumnGeneric("select count(*) from SCAN where 1 = 1", scans);
			// A count that is not a Number is taken as no scans.
			if (count instanceof Number && ((Number) count).longValue() > 0) {
				workstations.add(new MonitorWorkstationDTO(workstation));
			}
		}
		map.put(transactionType, workstations);
	}

	/**
	 * Registers a container tag read in the sub-batch of the batch; a failure is logged.
	 */
	public void createMultiReadScanBatchContentKnt(long batchID, int subBatchNr, String idCode) {
		MultiReadScanBatchContKnt content = new MultiReadScanBatchContKnt();
		content.setMultiReadScanBatchID(batchID);
		content.setSubBatchNr(subBatchNr);
		content.setIdCode(idCode);
		try {
			// A failure is only logged. The caller cannot tell that the tag was not registered.
			pdMultiReadScanBatchContKnt.create(content);
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Container tag " + idCode + " of batch " + batchID);
		}
	}

	/**
	 * Registers an item read unattended in the sub-batch of the batch, with the unique item of its
	 * ID code when there is one; a failure is logged.
	 */
	public void createMultiReadScanBatchUnattended(long batchID, int subBatchNr, UniqueItemDTO item) {
		MultiReadScanBatchContents content = new MultiReadScanBatchContents();
		content.setMultiReadScanBatchID(batchID);
		content.setSubBatchNr(subBatchNr);
		content.setBarcode(item.getIdCode());
		content.setScanTimestamp(new Timestamp(System.currentTimeMillis()));
		try {
			// The lookup is inside the try, so a failed lookup also leaves the read unregistered.
			content.setUniqueItemID(pdUniqueItem.getUniqueItemID(item.getIdCode(), false, false, true, true));
			pdMultiReadScanBatchContents.create(content);
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Item " + item.getIdCode() + " of batch " + batchID);
		}
	}

	/**
	 * Processes the items registered in the sub-batch of the batch; 0 when all went well.
	 */
	public int doMultiReadProcedureUnattended(long batchID, int subBatchNr) throws ServerArchipelException {
		return pdMultiReadScanBatch.doMultiReadProcedureUnattended(batchID, subBatchNr);
	}

	/**
	 * The first (by priority) active label printer of the workstation of the session that has an
	 * engine the label layout is made for; -1 when there is none.
	 */
	public long getConfiguredLabelPrinterID(long labelLayoutID) throws ServerArchipelException {
		// A layout of 0 or less gives -1 without any read.
		if (labelLayoutID <= 0) {
			return -1;
		}
		List<LabelLayoutEngine> engines = pdLabelLayoutEngine.loadAll(labelLayoutID);
		// The first printer, in the order the delegate returns them, that matches any engine wins.
		// A printer or engine without an engine never matches.
		for (LabelPrinter printer : pdLabelPrinter.getAllLabelPrintersFromCurrentWS()) {
			for (LabelLayoutEngine engine : engines) {
				if (printer.getLabelPrintEngine() != null && engine.getLabelPrintEngine() != null
						&& printer.getLabelPrintEngine().getID() == engine.getLabelPrintEngine().getID()) {
					return printer.getID();
				}
			}
		}
		return -1;
	}

	/**
	 * A new ID code of the type for the business unit: the one after the highest code in use (by the
	 * bundles for a bundle code, else by the items) in the range of its ID code configuration of that type (the start of the range when none is used),
	 * with the length of the configuration.
	 */
	public String generateIdCodeBU(int idCodeType, long businessUnitID, String businessUnitCode) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("businessUnit", EQUALS, Long.valueOf(businessUnitID), AND);
		for (UniqueIdConfiguration configuration : configurationService.getAllUniqueIdConfigurations(sc)) {
			String min = configuration.getMinimumRange();
			String max = configuration.getMaximumRange();
			// Other types, and ranges without purely numeric bounds, are skipped. When one range
			// is used up, the next configuration is tried.
			if (configuration.getType() != idCodeType || min == null || max == null || !min.matches("\\d+") || !max.matches("\\d+")) {
				continue;
			}
			// The length is at least the number of digits of the maximum. A length of 6 with a
			// maximum of 99999999 gives 8.
			int length = Math.max(configuration.getLength(), max.length());
			SelectionCriteria inRange = new SelectionCriteria();
			// Zero-padding to one length makes string order match number order. The length
			// condition keeps out codes of other lengths. With range 1 to 999999 and length 6, the
			// bounds are "000001" and "999999".
			inRange.addCondition("PRIMARYID", GREATER_OR_EQUAL, String.format("%0" + length + "d", Long.parseLong(min)), AND);
			inRange.addCondition("PRIMARYID", LESS_OR_EQUAL, String.format("%0" + length + "d", Long.parseLong(max)), AND);
			inRange.addCondition("length(PRIMARYID)", EQUALS, Integer.valueOf(length), AND);
			Object highest = idCodeType == ID_CODE_TYPE_BUNDLE
					? pdUniqueBundle.selectOneColumnGeneric("select max(PRIMARYID) from UNIQUEBUNDLE where 1 = 1", inRange)
					: pdUniqueItem.selectOneColumnGeneric("select max(PRIMARYID) from UNIQUEITEM where 1 = 1", inRange);
			// With highest "000123", next is 124, returned as "000124". With no code, or a
			// non-numeric one, the range starts at the minimum.
			long next = highest != null && highest.toString().matches("\\d+") ? Long.parseLong(highest.toString()) + 1 : Long.parseLong(min);
			// A used-up range falls through to the next configuration. When none is left, the
			// exception below is thrown.
			if (next <= Long.parseLong(max)) {
				return String.format("%0" + length + "d", next);
			}
		}
		throw new ServerArchipelException("No ID code of type " + idCodeType + " is left for business unit " + businessUnitCode);
	}

	/**
	 * The end of the full rent of the item issued first on the date (its norm life in weeks later,
	 * without end for a scheme counted in washes) and its residual value scheme for the customer,
	 * in that order; an empty list when the item has no scheme.
	 */
	public ArrayList getEndDateFullRent(long customerID, Date firstIssueDate, UniqueItem uniqueItem) throws ServerArchipelException {
		// This is a raw list: index 0 holds the end date and index 1 the scheme.
		ArrayList endDateAndScheme = new ArrayList(2);
		long schemeID = pdResidualValueScheme.getResidualValueSchemeID(uniqueItem);
		if (schemeID <= 0) {
			return endDateAndScheme;
		}
		ResidualValueScheme scheme = new ResidualValueScheme(schemeID);
		pdResidualValueScheme.load(scheme);
		// The maximum date stands for no end. It is kept for a scheme not in weeks, a norm life of
		// 0 or less, or no first issue date.
		Date endDate = ABSDateUtils.getABSMaxDate();
		if (firstIssueDate != null && scheme.getCalculationBasis() == ResidualValueScheme.BASIS_WEEKS && scheme.getNormLifeTime() > 0) {
			// A norm life of 104 weeks ends the full rent 728 days after the first issue.
			endDate = Date.valueOf(firstIssueDate.toLocalDate().plusWeeks(scheme.getNormLifeTime()));
		}
		endDateAndScheme.add(endDate);
		endDateAndScheme.add(scheme);
		return endDateAndScheme;
	}

	/**
	 * Books the goods of the stock reservation issued for the work order line (or, intoStock, taken
	 * back) with a stock transaction from one location to the other, for the delivery note
	 * (above 0) at the price per piece, and links it to the line.
	 */
	public void updateStockTransactionsWO(boolean intoStock, long workOrderLineID, long deliveryNoteID, long stockReservationPerGradeID, long reasonCodeID,
			int quantity, double calculationPrice, boolean unique, long fromStockRoomLocationID, long toStockRoomLocationID, String remark)
			throws ServerArchipelException {
		// -1 means there is no stock transfer and no unique item.
		updateStockTransactionsWO(intoStock, workOrderLineID, deliveryNoteID, stockReservationPerGradeID, reasonCodeID, quantity, calculationPrice, unique,
				fromStockRoomLocationID, toStockRoomLocationID, -1, -1, remark);
	}

	/**
	 * As the shorter updateStockTransactionsWO, for the stock transfer (above 0) and the unique
	 * item (above 0) booked.
	 */
	public void updateStockTransactionsWO(boolean intoStock, long workOrderLineID, long deliveryNoteID, long stockReservationPerGradeID, long reasonCodeID,
			int quantity, double calculationPrice, boolean unique, long fromStockRoomLocationID, long toStockRoomLocationID, long stockTransferHeaderID,
			long uniqueItemID, String remark) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The stock transaction and the work order link carry opposite signs. Issuing 3 books -3
		// on stock and +3 on the line, and taking back does the reverse. Without a delivery note,
		// the document type and ID are 0.
		long stockTransactionID = stockRoomService.createOrStoreStockTransaction(stockReservationPerGradeID, reasonCodeID, intoStock ? quantity : -quantity,
				unique, TRANSACTIONTYPE_ISSUE, false, Date.valueOf(LocalDate.now()), now, fromStockRoomLocationID, toStockRoomLocationID,
				deliveryNoteID > 0 ? DOCUMENT_DELIVERY_NOTE : 0, Math.max(0, deliveryNoteID), null, 0, calculationPrice, uniqueItemID, stockTransferHeaderID,
				remark);
		stockRoomService.createOrStoreWorkOrderStockTransaction(stockTransactionID, workOrderLineID, intoStock ? -quantity : quantity);
	}

	/**
	 * Issues non-unique goods sold on the work order line from the stock reservations given, each
	 * for the quantity ordered of it: takes them off its location, books them for the line and
	 * adds them to the quantity filled of the line; refused when the reservations hold less than
	 * the quantity.
	 */
	public void issueSalesItem(long workOrderLineID, long processBusinessUnitID, Date deliveryDate, int quantity, long ragReasonID, ArrayList reservations,
			ArrayList emblems, boolean putMissingFlag, long missingFlagDate, String missingFlagRemark, boolean fromRoute, int postponementDays,
			long postponementReasonID, long terminalID) throws ServerArchipelException {
		WorkOrderLine workOrderLine = new WorkOrderLine(workOrderLineID);
		pdWorkOrderLine.loadInfo(workOrderLine);
		long reasonCodeID = workOrderLine.getReasonCode() != null ? workOrderLine.getReasonCode().getID() : -1;
		int issued = 0;
		if (reservations != null) {
			for (Object reservation : reservations) {
				StockReservationPerGrade srg = (StockReservationPerGrade) reservation;
				// Each reservation gives at most its ordered quantity and no more than is still
				// open. For 5 pieces over reservations of 3 and 4, this gives 3, then 2, then
				// nothing.
				int ordered = (int) Math.min(srg.getQtyNonUniqueOrdered(), quantity - issued);
				if (ordered <= 0) {
					continue;
				}
				stockRoomService.createOrStoreStockQuantityNonUnique(srg.getID(), srg.getLocationID(), -ordered, true);
				// This books with no delivery note, no price and no destination location.
				updateStockTransactionsWO(false, workOrderLineID, -1, srg.getID(), reasonCodeID, ordered, 0, false, srg.getLocationID(), -1, null);
				issued += ordered;
			}
		}
		// The check comes after the bookings, so a shortage is found only once every reservation
		// has been booked.
		if (issued < quantity) {
			throw new ScanException("Only " + issued + " of " + quantity + " pieces are on stock for work order line " + workOrderLineID);
		}
		workOrderLine.setQuantityFilled(workOrderLine.getQuantityFilled() + issued);
		pdWorkOrderLine.storeInfo(workOrderLine);
	}

	/**
	 * Issues quantity non-pool items of the work order line from stock to the wearer inventory of
	 * the employment, when coded uniquely as one unique item per piece (with a generated ID code,
	 * or idCode for a single piece), else as a quantity only: takes them off the stock
	 * reservations given (unless issued from the route), books them for the line, adds them to
	 * the quantity filled of the line and to the circulation of the wearer inventory (unless out
	 * of use), scans the items out for delivery (outscanDelivery or scanTrolley) and queues their
	 * code and name labels (unless noLabels). Dates as long are yyyyMMdd; the issue date is the
	 * delivery date (today when 0) postponed by postponementDays.
	 *
	 * @param stockTypes per piece 1 laundry owned, 2 laundry owned and related to the customer,
	 *            3 owned by the customer
	 * @param unwarrantedReasonCodes IDs (Long) of the reason codes whose issues are free of charge
	 * @param substituteProduct the product issued in place of the product of the line, or null
	 * @param substituteSize the size issued in place of the size of the line, or null
	 * @param reservations the StockReservationPerGrade the pieces are taken from, each for its
	 *            ordered quantity
	 * @param stockRoomLocationID the location the pieces are taken from, -1 for the location of
	 *            each reservation
	 * @return an unsaved summary of the issue (the customer, the number of pieces issued as the
	 *         number of labels, the delivery date), then the labels queued
	 */
	public ArrayList<PrintQueue> issueNonPoolItemFromStockWO(long deliveryDate, long routeID, long wearerInventoryID, long workOrderLineID, long workOrderID,
			long wearerEmploymentID, long businessUnitID, boolean codeUniquely, long reasonCodeID, long requestedGradeID, long qualityGradeID,
			int startRentFrom, long startDateFullRent, long endDateFullRent, long flagStartDate, boolean itemFreeOfCharge, boolean itemWillBeSold,
			boolean customerRelated, boolean outscanDelivery, boolean scanTrolley, ArrayList stockTypes, ArrayList unwarrantedReasonCodes, int quantity,
			String tapeID, String batchNumber, long codeLabelLayoutID, long nameLabelLayoutID, boolean noLabels, boolean issueAsLeaseItem,
			double replacementPrice, boolean setReturningDateOnAsapItem, long returningDate, String remark, SubstituteProduct substituteProduct,
			SubstituteSize substituteSize, ArrayList reservations, boolean outOfUse, boolean issueFromRoute, long ragReasonID, long stockRoomLocationID,
			ArrayList flags, int postponementDays, long supplierID, long labelPrinterID, String idCode, Timestamp scanTimestamp,
			long stockTransferHeaderID, boolean labelsPrinted) throws ServerArchipelException {
		// A quantity of 0 or less is refused before anything is read.
		if (quantity <= 0) {
			throw new ScanException("Nothing to issue for work order line " + workOrderLineID);
		}
		WorkOrderLine line = new WorkOrderLine(workOrderLineID);
		pdWorkOrderLine.loadInfo(line);
		WorkOrder workOrder = new WorkOrder(workOrderID);
		pdWorkOrder.loadInfo(workOrder);
		WearerEmployment employment = new WearerEmployment(wearerEmploymentID);
		pdWearerEmployment.loadInfo(employment);
		Customer customer = workOrder.getCustomer();
		Product product = substituteProduct != null ? new Product(substituteProduct.getID()) : line.getProduct();
		SizeDefinition size = substituteSize != null ? new SizeDefinition(substituteSize.getID()) : line.getSizeDefinition();
		// The list must hold Long values. Long.equals matches no Integer, so an Integer entry
		// never makes an issue free.
		boolean freeOfCharge = itemFreeOfCharge || (unwarrantedReasonCodes != null && unwarrantedReasonCodes.contains(Long.valueOf(reasonCodeID)));
		LocalDate delivery = deliveryDate > 0 ? ABSDateUtils.fromLongToDate(deliveryDate).toLocalDate() : LocalDate.now();
		// A delivery date of 0 means today. A postponement of 3 gives three days later, and a
		// negative value gives an earlier date.
		Date issueDate = Date.valueOf(delivery.plusDays(postponementDays));
		// The returning date wins when asked for and above 0, then endDateFullRent, else the
		// maximum date (no end).
		Date fullRentEnd = setReturningDateOnAsapItem && returningDate > 0 ? ABSDateUtils.fromLongToDate(returningDate)
				: endDateFullRent > 0 ? ABSDateUtils.fromLongToDate(endDateFullRent) : ABSDateUtils.getABSMaxDate();
		Timestamp scanned = scanTimestamp != null ? scanTimestamp : new Timestamp(System.currentTimeMillis());
		Locale locale = getSession().getLocale();
		Status inCirculation = new Status(appServerCache.getStatusID("UI", STATUS_IN_CIRCULATION, locale));
		// Without an out-scan or a trolley scan, items get no stay, no scan dates and no scan.
		Stay issued = outscanDelivery || scanTrolley ? new Stay(appServerCache.getStayID(STAY_TYPE_GARMENT, STAY_NR_ISSUE, locale)) : null;
		BusinessUnit businessUnit = new BusinessUnit(businessUnitID);
		pdBusinessUnit.loadInfo(businessUnit);

		ArrayList<PrintQueue> queue = new ArrayList<>();
		// The summary comes first in the list. Its number of labels is the quantity, whatever
		// labels are queued.
		PrintQueue summary = new PrintQueue();
		summary.setBusinessUnit(businessUnit);
		summary.setCustomer(customer);
		summary.setNumberOfLabels(quantity);
		summary.setPrintDate(issueDate);
		summary.setProcessed(true);
		queue.add(summary);

		// When codeUniquely is false, no unique items are made and only the quantities below are
		// booked.
		for (int piece = 0; codeUniquely && piece < quantity; piece++) {
			// The stock type is taken per piece by index. A missing, short or null list gives
			// laundry owned. Entries must be Numbers.
			int stockType = stockTypes != null && piece < stockTypes.size() ? ((Number) stockTypes.get(piece)).intValue() : STOCK_LAUNDRY_OWNED;
			UniqueItemNonPool item = new UniqueItemNonPool();
			item.setBusinessUnit(businessUnit);
			// idCode is used only for a single piece. Each generated code reads the highest stored
			// code, so every item is created before the next code is generated.
			item.setPrimaryID(quantity == 1 && idCode != null && !idCode.isEmpty() ? idCode
					: generateIdCodeBU(ID_CODE_TYPE_ITEM, businessUnitID, businessUnit.getCode()));
			item.setSecondaryID(quantity == 1 ? tapeID : null);
			item.setProduct(product);
			item.setSizeDefinition(size);
			item.setFinishingMethod(line.getFinishingMethod());
			item.setCustomer(customer);
			item.setCustomerOwned(stockType == STOCK_CUSTOMER_OWNED);
			// The customer is related when asked for, or for stock types 2 and 3.
			item.setRelatedCustomer(customerRelated || stockType != STOCK_LAUNDRY_OWNED ? customer : null);
			item.setPoolItem(NON_POOL_ITEM);
			item.setStatus(inCirculation);
			item.setStatusChangeDate(scanned);
			item.setStay(issued);
			item.setStayChangeDate(issued != null ? scanned : null);
			if (issued != null) {
				item.setLastScanDate(scanned);
				item.setLastOutScanDate(scanned);
			}
			item.setDistributionPointID(employment.getDistributionPoint() != null ? employment.getDistributionPoint().getID() : -1);
			item.setBatchNumber(batchNumber);
			item.setWearerEmployment(employment);
			item.setWearerInventory(wearerInventoryID > 0 ? new WearerInventory(wearerInventoryID) : null);
			item.setFreeExtraGarment(freeOfCharge);
			item.setReplacementWorkOrder(workOrder);
			item.setReplacementWorkOrderLine(line);
			item.setStartRentFrom(startRentFrom);
			// The sequence starts at 1 and is passed on to the labels of the piece.
			item.setGarmentSequenceNumber(piece + 1);

			UniqueItemFixedInfo fixedInfo = new UniqueItemFixedInfo();
			fixedInfo.setPurchaseDate(issueDate);
			fixedInfo.setSupplier(supplierID > 0 ? new Supplier(supplierID) : null);
			fixedInfo.setReasonCode(new ReasonCode(reasonCodeID));
			fixedInfo.setHistReplacementPriceFirstUse(replacementPrice);
			fixedInfo.setHistReplacementPriceLastUse(replacementPrice);
			fixedInfo.setFirstIssueDate(issueDate);
			fixedInfo.setLastIssueDate(startDateFullRent > 0 ? ABSDateUtils.fromLongToDate(startDateFullRent) : issueDate);
			// An item sold, and not issued as a lease item, ends its full rent on the issue date.
			fixedInfo.setEndDateFullRent(itemWillBeSold && !issueAsLeaseItem ? issueDate : fullRentEnd);
			fixedInfo.setQualityGrade(new QualityGrade(qualityGradeID > 0 ? qualityGradeID : requestedGradeID));
			fixedInfo.setStockRoomLocation(stockRoomLocationID > 0 ? new StockRoomLocation(stockRoomLocationID) : null);
			fixedInfo.setRemark(remark);
			item.setUniqueItemFixedInfo(fixedInfo);
			if (flags != null && !flags.isEmpty()) {
				List<UniqueItemFlag> itemFlags = new ArrayList<>();
				Date flagDate = flagStartDate > 0 ? ABSDateUtils.fromLongToDate(flagStartDate) : issueDate;
				for (Object flag : flags) {
					UniqueItemFlag itemFlag = new UniqueItemFlag((Flag) flag, flagDate, null);
					itemFlag.setDbFlag('I');
					itemFlags.add(itemFlag);
				}
				item.setAllUniqueItemFlags(itemFlags);
			}
			// The ID from create is set before the scan and labels, which use the item.
			item.setID(pdUniqueItem.create(item));

			if (issued != null) {
				Scan scan = item.makeScan(getSession(), TRANSACTIONTYPE_ISSUE);
				scan.setScanTimestamp(scanned);
				scan.setIssueDate(issueDate);
				scan.setReasonCode(new ReasonCode(reasonCodeID));
				scan.setRoute(routeID > 0 ? new Route(routeID) : null);
				pdScan.create(scan);
			}
			if (!noLabels) {
				queueLabel(queue, item, LABEL_CODE, codeLabelLayoutID, labelPrinterID, issueDate, labelsPrinted);
				queueLabel(queue, item, LABEL_NAME, nameLabelLayoutID, labelPrinterID, issueDate, labelsPrinted);
			}
		}

		// An issue from the route books no stock and skips the shortage check.
		if (!issueFromRoute) {
			double price = freeOfCharge ? 0 : replacementPrice;
			String stockRemark = ragReasonID > 0 ? "Replaces goods ragged for reason " + ragReasonID : remark;
			int taken = 0;
			if (reservations != null) {
				for (Object reservation : reservations) {
					StockReservationPerGrade srg = (StockReservationPerGrade) reservation;
					// The pieces are split over the reservations as in issueSalesItem.
					int ordered = (int) Math.min(srg.getQtyNonUniqueOrdered(), quantity - taken);
					if (ordered <= 0) {
						continue;
					}
					long locationID = stockRoomLocationID > 0 ? stockRoomLocationID : srg.getLocationID();
					stockRoomService.createOrStoreStockQuantityNonUnique(srg.getID(), locationID, -ordered, true);
					updateStockTransactionsWO(false, workOrderLineID, -1, srg.getID(), reasonCodeID, ordered, price, false, locationID, -1,
							stockTransferHeaderID, -1, stockRemark);
					taken += ordered;
				}
			}
			// The shortage is found only after the unique items, their scans and labels are
			// created.
			if (taken < quantity) {
				throw new ScanException("Only " + taken + " of " + quantity + " pieces are on stock for work order line " + workOrderLineID);
			}
		}
		// The quantity filled grows by the full quantity, whether the pieces were coded uniquely
		// or not.
		line.setQuantityFilled(line.getQuantityFilled() + quantity);
		pdWorkOrderLine.storeInfo(line);
		// The circulation is raised only for an inventory above 0 that is not out of use.
		if (wearerInventoryID > 0 && !outOfUse) {
			pdWearerInventory.updateByAddingToColumn("WEARERINVENTORY", "WEARERINVENTORY_ID", wearerInventoryID, "CIRCINVENTORY", quantity);
		}
		return queue;
	}

	/**
	 * Queues one label of the type for the item on the printer given (else the one configured for
	 * the layout at the workstation), when the layout is set and a printer is found.
	 */
	private void queueLabel(List<PrintQueue> queue, UniqueItemNonPool item, int labelType, long labelLayoutID, long labelPrinterID, Date printDate,
			boolean printed) throws ServerArchipelException {
		if (labelLayoutID <= 0) {
			return;
		}
		// A printer given wins over the one configured for the layout. When neither is found, the
		// label is skipped without notice.
		long printerID = labelPrinterID > 0 ? labelPrinterID : getConfiguredLabelPrinterID(labelLayoutID);
		if (printerID > 0) {
			queue.add(applicationAccessService.createPrinterQueueRecord(item, labelType, printerID, labelLayoutID, 1, printDate,
					item.getGarmentSequenceNumber(), null, item.isCustomerOwned(), printed));
		}
	}
}
