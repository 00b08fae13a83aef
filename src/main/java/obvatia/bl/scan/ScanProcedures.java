package obvatia.bl.scan;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.customer.IPDResidualValueScheme;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.scan.IPDOutOfCirculationHistory;
import obvatia.dal.scan.IPDOutOfStockHistory;
import obvatia.dal.scan.IPDRaggedItem;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.ResidualValueAmtPerc;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The procedures that take items out of circulation: the residual value of a unique item, its
 * out of circulation history, the rag of a unique item (it becomes a ragged item) and the rag of
 * non-unique goods from stock. One instance serves one run; initialize it with the session first.
 */
@Service
@Scope("prototype")
public class ScanProcedures implements MethodObject {

	/** The transaction type of the scan and of the stock transaction of a rag. */
	private static final long TRANSACTIONTYPE_RAG = 20L;

	/** The status of an out of circulation history whose residual value is charged, and of one that is not. */
	private static final int STATUS_CHARGED = 0;

	private static final int STATUS_NOT_CHARGED = 1;

	/**
	 * This is null until initialize is called, and ragging from stock and making a rag scan both
	 * read it.
	 */
	private Session session;

	@Autowired
	private IPDResidualValueScheme pdResidualValueScheme;

	@Autowired
	private IPDOutOfCirculationHistory pdOutOfCirculationHistory;

	@Autowired
	private IPDOutOfStockHistory pdOutOfStockHistory;

	@Autowired
	private IPDRaggedItem pdRaggedItem;

	@Autowired
	private IPDUniqueItem pdUniqueItem;

	@Autowired
	private IPDUniqueItemFlag pdUniqueItemFlag;

	@Autowired
	private IPDWearerInventory pdWearerInventory;

	@Autowired
	private IPDScan pdScan;

	@Autowired
	private StockRoomService stockRoomService;

	/**
	 * Makes the procedures work in the session given, or (null) in the session of the thread.
	 */
	public void initialize(Session session) {
		// A null session falls back to the session of the current thread.
		this.session = session != null ? session : ServerSessionMgr.getCurrentSession();
	}

	/**
	 * The norm life time (Integer) and the percentage of its value the item has left on the date
	 * (Double), by the residual value scheme of its product for its customer; without a scheme
	 * the item keeps its full value.
	 */
	public ArrayList determineResidualValue(UniqueItem uniqueItem, Date date) throws ServerArchipelException {
		long schemeID = pdResidualValueScheme.getResidualValueSchemeID(uniqueItem);
		// An ID of 0 or less means the product has no scheme for the customer.
		if (schemeID <= 0) {
			// The list has the same shape as a scheme's result: norm life time 0, percentage 100.
			ArrayList fullValue = new ArrayList(2);
			fullValue.add(Integer.valueOf(0));
			fullValue.add(Double.valueOf(100));
			return fullValue;
		}
		ResidualValueScheme scheme = new ResidualValueScheme(schemeID);
		pdResidualValueScheme.load(scheme);
		UniqueItemFixedInfo fixedInfo = uniqueItem.getUniqueItemFixedInfo();
		// Without fixed information the item counts 0 earlier days and no last issue date.
		return scheme.determineResidualValue(date, fixedInfo != null ? fixedInfo.getDaysInCircPrevIssue() : 0,
				fixedInfo != null ? fixedInfo.getLastIssueDate() : null, uniqueItem.getWashesTotal());
	}

	/**
	 * The item to rag or return with the reason code of its fixed information and the residual
	 * value of determineResidualValue.
	 */
	public ReturnToStockUIPO fillReturntoStockUIPoMinimal(UniqueItem uniqueItem, ArrayList normValueAndResValue) {
		ReturnToStockUIPO returnToStock = new ReturnToStockUIPO();
		returnToStock.setUniqueItem(uniqueItem);
		returnToStock.setReasonCode(uniqueItem.getUniqueItemFixedInfo() != null ? uniqueItem.getUniqueItemFixedInfo().getReasonCode() : null);
		// A null or shorter list leaves the norm life time and percentage at 0.
		if (normValueAndResValue != null && normValueAndResValue.size() >= 2) {
			returnToStock.setNormLifeTime(((Number) normValueAndResValue.get(0)).intValue());
			returnToStock.setResidualValuePercentage(((Number) normValueAndResValue.get(1)).doubleValue());
		}
		return returnToStock;
	}

	/**
	 * The out of circulation history of the item (not stored): its product, size and business
	 * unit, the sales price, the percentage of it to charge and the residual value that gives,
	 * and as amount that value plus the extra amount. Without a customer the one of the item is
	 * taken, without a date today.
	 */
	public OutOfCirculationHistory makeOutOfCirculationHistory(UniqueItem uniqueItem, ReasonCode reasonCode, ResidualValueAmtPerc residualValue,
			double toBeChargedPercentage, int normLifeTime, GenericPrice salesPrice, SizeDefinition sizeDefinition, boolean customerOwned,
			boolean poolItem, double extraAmount, Customer customer, Date outOfCirculationDate) {
		OutOfCirculationHistory history = new OutOfCirculationHistory();
		history.setUniqueItem(uniqueItem);
		history.setPrimaryID(uniqueItem.getPrimaryID());
		history.setProduct(uniqueItem.getProduct());
		history.setSizeDefinition(sizeDefinition != null ? sizeDefinition : uniqueItem.getSizeDefinition());
		history.setBusinessUnit(uniqueItem.getBusinessUnit());
		history.setReasonCode(reasonCode);
		history.setCustomer(customer != null ? customer : uniqueItem.getCustomer());
		// With no date given, today is used.
		history.setOutOfCirculationDate(outOfCirculationDate != null ? outOfCirculationDate : new Date(System.currentTimeMillis()));
		history.setCustomerOwned(customerOwned);
		history.setPoolItem(poolItem);
		// Without a sales price the price is 0, so the amount is only the extra amount.
		double price = salesPrice != null ? salesPrice.getPrice() : 0;
		history.setSalesPrice(price);
		history.setNormLifeTime(normLifeTime);
		history.setToBeChargePercentage(toBeChargedPercentage);
		// Example: a price of 50 at 40 percent gives 20; with an extra amount of 5 the amount is
		// 25.
		history.setResidualValue(price * toBeChargedPercentage / 100);
		history.setAmount(history.getResidualValue() + extraAmount);
		return history;
	}

	/**
	 * Rags the unique item: stores its out of circulation history (charged on the invoice or
	 * not), turns it into a ragged item with the rag reason, takes the flags given off it, scans
	 * the rag (fromScan) and takes it out of the circulation of its wearer inventory (unless
	 * keepInWearerInventory). The residual value charged is that left of its last replacement
	 * price.
	 */
	public void ragUniqueItem(boolean fromScan, boolean chargeResidualValue, ReturnToStockUIPO returnToStock, RagReason ragReason,
			long invoiceHeaderID, boolean keepInWearerInventory, List<Flag> flagsToRemove) throws ServerArchipelException {
		UniqueItem item = returnToStock.getUniqueItem();
		UniqueItemFixedInfo fixedInfo = item.getUniqueItemFixedInfo();
		// No sales price or extra amount is passed, so the history starts at price 0. The step
		// below replaces it when the item has fixed information.
		OutOfCirculationHistory history = makeOutOfCirculationHistory(item, returnToStock.getReasonCode(), null,
				returnToStock.getResidualValuePercentage(), returnToStock.getNormLifeTime(), null, item.getSizeDefinition(), item.isCustomerOwned(),
				item.getPoolItem() == 1, 0, null, null);
		if (fixedInfo != null) {
			history.setSalesPrice(fixedInfo.getHistReplacementPriceLastUse());
			history.setResidualValue(history.getSalesPrice() * history.getToBeChargePercentage() / 100);
			// The amount is only the residual value; a rag adds no extra amount.
			history.setAmount(history.getResidualValue());
		}
		// The history is stored either way; only the status says whether it is charged.
		history.setStatus(chargeResidualValue ? STATUS_CHARGED : STATUS_NOT_CHARGED);
		history.setInvoiceHeaderID(invoiceHeaderID);
		// The history is stored while the unique item still exists.
		pdOutOfCirculationHistory.create(history);

		if (flagsToRemove != null) {
			for (Flag flag : flagsToRemove) {
				// Null entries in the list are skipped.
				if (flag != null) {
					pdUniqueItemFlag.removeUniqueItemFlagForFlag(item.getID(), flag.getID());
				}
			}
		}
		if (fromScan) {
			// The scan is made from the item before the item is removed below.
			Scan scan = item.makeScan(session, TRANSACTIONTYPE_RAG);
			scan.setReasonCode(returnToStock.getReasonCode());
			pdScan.create(scan);
		}
		// Only non-pool items with a wearer inventory lower its circulation count, and by exactly
		// one.
		if (!keepInWearerInventory && item instanceof UniqueItemNonPool && ((UniqueItemNonPool) item).getWearerInventory() != null) {
			pdWearerInventory.updateByAddingToColumn("WEARERINVENTORY", "WEARERINVENTORY_ID", ((UniqueItemNonPool) item).getWearerInventory().getID(),
					"CIRCINVENTORY", -1);
		}

		// The ragged item takes the ID of the unique item.
		RaggedItem raggedItem = new RaggedItem(item.getID());
		raggedItem.setBusinessUnit(item.getBusinessUnit());
		raggedItem.setPrimaryID(item.getPrimaryID());
		raggedItem.setSecondaryID(item.getSecondaryID());
		raggedItem.setProduct(item.getProduct());
		raggedItem.setSizeDefinition(item.getSizeDefinition());
		raggedItem.setFinishingMethod(item.getFinishingMethod());
		raggedItem.setRelatedCustomer(item.getRelatedCustomer());
		raggedItem.setCustomerOwned(item.isCustomerOwned());
		raggedItem.setRagReason(ragReason);
		raggedItem.setReasonCode(returnToStock.getReasonCode());
		raggedItem.setRagDate(new Timestamp(System.currentTimeMillis()));
		raggedItem.setInvoiceHeaderID(invoiceHeaderID);
		// The unique item is removed before its ragged item with the same ID is created.
		pdUniqueItem.remove(item.getID());
		pdRaggedItem.create(raggedItem);
	}

	/**
	 * Rags quantity non-unique goods of a stock reservation from a location of the stock room:
	 * takes them off the location and the reservation, books the stock transaction of the rag and
	 * records the goods as out of stock with the rag reason.
	 */
	public void ragNonUniqueItemFromStock(long stockRoomID, boolean customerOwned, long customerID, long productID, long supplierID,
			long sizeDefinitionID, long qualityGradeID, long ragReasonID, int quantity, long reasonCodeID, long stockRoomLocationID,
			long stockReservationPerGradeID) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The quantity is taken off the location, so a positive quantity lowers the stock.
		stockRoomService.createOrStoreStockQuantityNonUnique(stockReservationPerGradeID, stockRoomLocationID, -quantity, true);
		// The transaction is booked at the same moment as the history, with the rag transaction
		// type.
		stockRoomService.createOrStoreStockTransaction(stockReservationPerGradeID, reasonCodeID, -quantity, false, TRANSACTIONTYPE_RAG, false,
				new Date(now.getTime()), now, stockRoomLocationID, -1, -1, null);

		OutOfStockHistory history = new OutOfStockHistory();
		// This needs the session set by initialize.
		history.setProcessedBusinessUnit(session.getCurrentBusinessUnit());
		history.setStockroom(new StockRoom(stockRoomID));
		history.setOutOfStockDate(now);
		history.setReasoncode(new ReasonCode(reasonCodeID));
		history.setQuantity(quantity);
		history.setProduct(new Product(productID));
		history.setSizeDefinition(new SizeDefinition(sizeDefinitionID));
		history.setQualityGrade(new QualityGrade(qualityGradeID));
		history.setCustomerOwned(customerOwned);
		// A customer ID of 0 or less stores no related customer; the same holds for the supplier
		// below.
		history.setRelatedCustomer(customerID > 0 ? new Customer(customerID) : null);
		// This is the year the week belongs to, so the year and week number stay in step at the
		// turn of the year.
		history.setOutOfStockYear(ABSDateUtils.getYearNumberOfWeek(now));
		history.setOutOfStockWeek(ABSDateUtils.getWeekNumber(now));
		history.setOutOfStockDay(ABSDateUtils.getABSDayOfWeek(now));
		history.setRagReason(new RagReason(ragReasonID));
		history.setSupplier(supplierID > 0 ? new Supplier(supplierID) : null);
		pdOutOfStockHistory.create(history);
	}
}
