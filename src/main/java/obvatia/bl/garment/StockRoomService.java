package obvatia.bl.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDStockValueFifo;
import obvatia.dal.garment.IPDWorkOrderStockTransaction;
import obvatia.dal.product.IPDSupplierProductPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The service of the stock of the stock rooms that the stock processes share: the stock
 * definitions per item (stock room, product, size and owner) and their reservations per quality
 * grade, found or created; the quantities of these on the locations; the stock transactions that
 * book goods into and out of stock; and the FIFO valuation of the stock.
 */
@Service
public class StockRoomService extends GenericService implements MethodObject {

	/**
	 * Operator and connector codes passed to SelectionCriteria.addCondition.
	 */
	private static final int EQUALS = 1;

	private static final int IS_NULL = 13;

	private static final int AND = 9;

	/** The transaction type of a correction of the stock by an inventory count. */
	private static final long TRANSACTION_TYPE_STOCK_INVENTORY = 84L;

	/** FIFO entries of goods that came in and of goods that went out. */
	private static final int FIFO_IN = 1;

	private static final int FIFO_OUT = 2;

	private IPDStockQuantity pdStockQuantity;

	private IPDStockReservationPerGrade pdStockReservationPerGrade;

	private IPDStockValueFifo pdStockValueFifo;

	private IPDWorkOrderStockTransaction pdWorkOrderStockTransaction;

	private IPDCurrency pdCurrency;

	private IPDSupplierProductPrice pdSupplierProductPrice;

	/**
	 * @return true when the stock is valued by FIFO (a licensed module)
	 */
	public boolean hasModuleFifoValuation() {
		return hasModule(ABSModules.FIFOVALUATION);
	}

	// ---- stock definitions and reservations

	private SelectionCriteria definitionCriteria(long stockRoomID, long productID, long sizeDefinitionID, long customerID, boolean customerOwned) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockRoom", EQUALS, Long.valueOf(stockRoomID), AND);
		sc.addCondition("product", EQUALS, Long.valueOf(productID), AND);
		sc.addCondition("sizeDefinition", EQUALS, Long.valueOf(sizeDefinitionID), AND);
		// A customerID of 0 or below selects the general stock (customer IS NULL), and
		// customerOwned is ignored then.
		if (customerID > 0) {
			sc.addCondition("customer", EQUALS, Long.valueOf(customerID), AND);
			sc.addCondition("customerOwned", EQUALS, customerOwned ? "Y" : "N", AND);
		} else {
			sc.addCondition("customer", IS_NULL, null, AND);
		}
		return sc;
	}

	/**
	 * @return the stock definition of the product in the size in the stock room for the customer
	 *         (customerID above 0, its own goods with customerOwned) or for the general stock; with
	 *         create it is created when there is none, else -1 is returned then
	 */
	public long createOrGetStockDefinitionPerItem(long stockRoomID, long productID, long sizeDefinitionID, long customerID, boolean customerOwned,
			boolean create) throws ServerArchipelException {
		return createOrGetStockDefinitionPerItem(stockRoomID, productID, sizeDefinitionID, customerID, customerOwned, create, -1);
	}

	/**
	 * As createOrGetStockDefinitionPerItem; a definition created gets the supplier (supplierID above
	 * 0) as its default supplier.
	 */
	public long createOrGetStockDefinitionPerItem(long stockRoomID, long productID, long sizeDefinitionID, long customerID, boolean customerOwned,
			boolean create, long supplierID) throws ServerArchipelException {
		ArrayList<StockDefinitionPerItem> definitions = genericGetAll(definitionCriteria(stockRoomID, productID, sizeDefinitionID, customerID, customerOwned),
				StockDefinitionPerItem.class);
		if (definitions != null && !definitions.isEmpty()) {
			// When several definitions match, the first one returned is used.
			return definitions.get(0).getID();
		}
		if (!create) {
			return -1;
		}
		StockDefinitionPerItem sdi = new StockDefinitionPerItem();
		sdi.setStockRoom(new StockRoom(stockRoomID));
		sdi.setProduct(new Product(productID));
		sdi.setSizeDefinition(new SizeDefinition(sizeDefinitionID));
		// The general stock gets no customer and is never customer owned, whatever customerOwned
		// says.
		sdi.setCustomer(customerID > 0 ? new Customer(customerID) : null);
		sdi.setCustomerOwned(customerID > 0 && customerOwned);
		sdi.setDefaultSupplier(supplierID > 0 ? new Supplier(supplierID) : null);
		sdi.setActive(true);
		return genericCreate(sdi);
	}

	/**
	 * @return the reservation of the stock definition for the quality grade; with create it is
	 *         created when there is none, else -1 is returned then
	 */
	public long createOrGetStockReservationPerGrade(long stockDefinitionPerItemID, long qualityGradeID, boolean create) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockDefinitionPerItem", EQUALS, Long.valueOf(stockDefinitionPerItemID), AND);
		sc.addCondition("qualityGrade", EQUALS, Long.valueOf(qualityGradeID), AND);
		ArrayList<StockReservationPerGrade> reservations = genericGetAll(sc, StockReservationPerGrade.class);
		if (reservations != null && !reservations.isEmpty()) {
			// When several reservations match, the first one returned is used.
			return reservations.get(0).getID();
		}
		if (!create) {
			return -1;
		}
		StockReservationPerGrade srg = new StockReservationPerGrade();
		srg.setStockDefinitionPerItem(new StockDefinitionPerItem(stockDefinitionPerItemID));
		srg.setQualityGrade(new QualityGrade(qualityGradeID));
		return genericCreate(srg);
	}

	/**
	 * @return the reservation of the grade of the stock definition of the product in the size in the
	 *         stock room for the customer (or the general stock), read with its definition; null
	 *         when there is none
	 */
	public StockReservationPerGrade getStockReservationPerGrade(long stockRoomID, long productID, long sizeDefinitionID, long customerID,
			boolean customerOwned, long qualityGradeID) throws ServerArchipelException {
		long sdiID = createOrGetStockDefinitionPerItem(stockRoomID, productID, sizeDefinitionID, customerID, customerOwned, false);
		// Both lookups return -1 for none, so nothing is created here.
		if (sdiID <= 0) {
			return null;
		}
		long srgID = createOrGetStockReservationPerGrade(sdiID, qualityGradeID, false);
		if (srgID <= 0) {
			return null;
		}
		StockReservationPerGrade srg = genericLoadInfo(srgID, StockReservationPerGrade.class);
		// The loaded reservation may lack its definition; it is set from sdiID so callers can
		// always reach it.
		if (srg.getStockDefinitionPerItem() == null) {
			srg.setStockDefinitionPerItem(new StockDefinitionPerItem(sdiID));
		}
		return srg;
	}

	// ---- quantities on the locations

	/**
	 * The stock quantity of the reservation on the location, null when there is none.
	 */
	private StockQuantity findStockQuantity(long stockReservationPerGradeID, long stockRoomLocationID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockReservationPerGrade", EQUALS, Long.valueOf(stockReservationPerGradeID), AND);
		sc.addCondition("stockRoomLocation", EQUALS, Long.valueOf(stockRoomLocationID), AND);
		ArrayList<StockQuantity> quantities = genericGetAll(sc, StockQuantity.class);
		return quantities == null || quantities.isEmpty() ? null : quantities.get(0);
	}

	/**
	 * Adds quantity (negative: takes it off) to the unique or the non-unique goods of the
	 * reservation on the location, creating the stock quantity for goods coming in; with
	 * updateReservation the quantity of the reservation changes as well.
	 */
	private void addToStockQuantity(long stockReservationPerGradeID, long stockRoomLocationID, long quantity, boolean unique, boolean updateReservation)
			throws ServerArchipelException {
		// A zero quantity writes nothing: no stock quantity is created and the reservation is not
		// loaded.
		if (quantity == 0) {
			return;
		}
		StockQuantity sq = findStockQuantity(stockReservationPerGradeID, stockRoomLocationID);
		if (sq == null) {
			// Taking goods off a location without a stock quantity creates none, but the
			// reservation is still changed with updateReservation.
			if (quantity > 0) {
				sq = new StockQuantity(stockReservationPerGradeID);
				sq.setStockReservationPerGrade(new StockReservationPerGrade(stockReservationPerGradeID));
				sq.setStockRoomLocation(new StockRoomLocation(stockRoomLocationID));
				if (unique) {
					sq.setQtyUnique(quantity);
				} else {
					sq.setQtyNonUnique(quantity);
				}
				pdStockQuantity.create(sq);
			}
		} else {
			if (sq.getStockReservationPerGrade() == null) {
				sq.setStockReservationPerGrade(new StockReservationPerGrade(stockReservationPerGradeID));
			}
			if (sq.getStockRoomLocation() == null) {
				sq.setStockRoomLocation(new StockRoomLocation(stockRoomLocationID));
			}
			if (unique) {
				// Quantities never go below 0. For example, 2 on stock minus 5 leaves 0, not -3.
				sq.setQtyUnique(Math.max(0, sq.getQtyUnique() + quantity));
			} else {
				sq.setQtyNonUnique(Math.max(0, sq.getQtyNonUnique() + quantity));
			}
			pdStockQuantity.store(sq);
		}
		if (updateReservation) {
			StockReservationPerGrade srg = genericLoadInfo(stockReservationPerGradeID, StockReservationPerGrade.class);
			if (unique) {
				// The reservation is clamped at 0 in the same way. It can therefore drift from the
				// sum of its locations when more is taken off than they hold.
				srg.setQtyUnique(Math.max(0, srg.getQtyUnique() + quantity));
			} else {
				srg.setQtyNonUnique(Math.max(0, srg.getQtyNonUnique() + quantity));
			}
			pdStockReservationPerGrade.store(srg);
		}
	}

	/**
	 * Adds quantity (negative: takes it off) to the unique goods of the reservation on the
	 * location; with updateReservation to the reservation as well.
	 */
	public void createOrStoreStockQuantity(long stockReservationPerGradeID, long stockRoomLocationID, int quantity, boolean updateReservation)
			throws ServerArchipelException {
		addToStockQuantity(stockReservationPerGradeID, stockRoomLocationID, quantity, true, updateReservation);
	}

	/**
	 * Adds quantity (negative: takes it off) to the non-unique goods of the reservation on the
	 * location; with updateReservation to the reservation as well.
	 */
	public void createOrStoreStockQuantityNonUnique(long stockReservationPerGradeID, long stockRoomLocationID, long quantity, boolean updateReservation)
			throws ServerArchipelException {
		addToStockQuantity(stockReservationPerGradeID, stockRoomLocationID, quantity, false, updateReservation);
	}

	/**
	 * @return the non-unique goods of the reservation on all its locations
	 */
	public long getSumQtyNonUnique(long stockReservationPerGradeID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockReservationPerGrade", EQUALS, Long.valueOf(stockReservationPerGradeID), AND);
		long sum = 0;
		ArrayList<StockQuantity> quantities = genericGetAll(sc, StockQuantity.class);
		if (quantities != null) {
			for (StockQuantity sq : quantities) {
				sum += sq.getQtyNonUnique();
			}
		}
		return sum;
	}

	/**
	 * Corrects the stock of the reservation by qtyToCorrect (negative: less) after a count: on the
	 * location (when above 0) and on the reservation, of its unique goods or (unique false) its
	 * non-unique goods, booked with a stock inventory transaction of the reason code.
	 */
	public void correctStockReservation(StockReservationPerGrade srpg, int qtyToCorrect, ReasonCode reasonCode, long stockRoomLocationID, boolean unique)
			throws ServerArchipelException {
		if (qtyToCorrect == 0) {
			return;
		}
		// Without a location (0 or below), only the reservation is corrected and no stock quantity
		// is touched.
		if (stockRoomLocationID > 0) {
			addToStockQuantity(srpg.getID(), stockRoomLocationID, qtyToCorrect, unique, true);
		} else {
			StockReservationPerGrade srg = genericLoadInfo(srpg.getID(), StockReservationPerGrade.class);
			if (unique) {
				srg.setQtyUnique(Math.max(0, srg.getQtyUnique() + qtyToCorrect));
			} else {
				srg.setQtyNonUnique(Math.max(0, srg.getQtyNonUnique() + qtyToCorrect));
			}
			pdStockReservationPerGrade.store(srg);
		}
		// One moment serves as both the date and the timestamp, so they agree.
		long now = System.currentTimeMillis();
		// Goods counted short leave the location and goods counted over enter it. For example, -3
		// on location 12 books from 12 to -1, and +3 books from -1 to 12.
		createOrStoreStockTransaction(srpg.getID(), reasonCode != null ? reasonCode.getID() : -1, qtyToCorrect, unique, TRANSACTION_TYPE_STOCK_INVENTORY,
				false, new Date(now), new Timestamp(now), qtyToCorrect < 0 ? stockRoomLocationID : -1, qtyToCorrect > 0 ? stockRoomLocationID : -1, -1, "");
	}

	// ---- stock transactions

	/**
	 * Books quantity (negative: out of stock) of the reservation with a stock transaction of the
	 * reason code and type, moving the goods from the location fromStockRoomLocationID to
	 * toStockRoomLocationID (-1: none); stockTransferHeaderID (-1: none) is the stock transfer it
	 * belongs to. The transaction has no document and no price.
	 *
	 * @return the ID of the stock transaction
	 */
	public long createOrStoreStockTransaction(long stockReservationPerGradeID, long reasonCodeID, long quantity, boolean unique, long transactionTypeID,
			boolean exported, Date transactionDate, Timestamp transactionTimestamp, long fromStockRoomLocationID, long toStockRoomLocationID,
			long stockTransferHeaderID, String remark) throws ServerArchipelException {
		// No document: type 0, number 0 and prefix null. Valuation method 0, price 0 and no unique
		// item.
		return createOrStoreStockTransaction(stockReservationPerGradeID, reasonCodeID, quantity, unique, transactionTypeID, exported, transactionDate,
				transactionTimestamp, fromStockRoomLocationID, toStockRoomLocationID, 0, 0L, null, 0, 0D, -1L, stockTransferHeaderID, remark);
	}

	/**
	 * As the shorter createOrStoreStockTransaction, for the document (type, number and prefix) it
	 * was made for, valued by the valuation method at calculationPrice per piece, and for the unique
	 * item (uniqueItemID above 0) it books.
	 *
	 * @return the ID of the stock transaction
	 */
	public long createOrStoreStockTransaction(long stockReservationPerGradeID, long reasonCodeID, long quantity, boolean unique, long transactionTypeID,
			boolean exported, Date transactionDate, Timestamp transactionTimestamp, long fromStockRoomLocationID, long toStockRoomLocationID,
			int documentType, long documentNumber, String documentNumberPrefix, int stockValuationMethod, double calculationPrice, long uniqueItemID,
			long stockTransferHeaderID, String remark) throws ServerArchipelException {
		// A null date or timestamp is taken as now.
		StockTransaction st = new StockTransaction(stockReservationPerGradeID, transactionDate != null ? transactionDate : new Date(System.currentTimeMillis()),
				reasonCodeID, transactionTypeID, exported, transactionTimestamp != null ? transactionTimestamp : new Timestamp(System.currentTimeMillis()),
				fromStockRoomLocationID, toStockRoomLocationID, documentType, documentNumber, documentNumberPrefix, stockValuationMethod, calculationPrice,
				unique && uniqueItemID > 0 ? new UniqueItemLink(uniqueItemID) : null, quantity);
		st.setStockTransferHeaderID(stockTransferHeaderID);
		// An empty remark is stored as null.
		st.setRemark(remark != null && !remark.isEmpty() ? remark : null);
		return genericCreate(st);
	}

	/**
	 * Links the stock transaction to the work order line it was made for with the quantity, or
	 * adds the quantity to the link there is.
	 */
	public void createOrStoreWorkOrderStockTransaction(long stockTransactionID, long workOrderLineID, int quantity) throws ServerArchipelException {
		WorkOrderStockTransaction link = new WorkOrderStockTransaction(stockTransactionID);
		link.setStockTransaction(new StockTransaction(stockTransactionID));
		link.setWorkOrderLine(new WorkOrderLine(workOrderLineID));
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("STOCKTRANSACTION_ID", EQUALS, Long.valueOf(stockTransactionID), AND);
		sc.addCondition("WORKORDERLINE_ID", EQUALS, Long.valueOf(workOrderLineID), AND);
		ArrayList<WorkOrderStockTransaction> links = pdWorkOrderStockTransaction.getCollection(sc);
		if (links != null && !links.isEmpty()) {
			// The quantity is added to the link there is. For example, 3 linked plus 2 gives 5.
			link.setQuantity(links.get(0).getQuantity() + quantity);
			pdWorkOrderStockTransaction.store(link);
		} else {
			link.setQuantity(quantity);
			pdWorkOrderStockTransaction.create(link);
		}
	}

	// ---- FIFO valuation

	/**
	 * Creates the FIFO entry, or stores it when it has an ID.
	 */
	public void createOrStoreStockValueFifo(StockValueFifo stockValueFifo) throws ServerArchipelException {
		if (stockValueFifo.getTransactionDate() == null) {
			stockValueFifo.setTransactionDate(new Date(System.currentTimeMillis()));
		}
		// New entries carry an ID of -1 and are created; any ID above 0 is stored over.
		if (stockValueFifo.getID() > 0) {
			pdStockValueFifo.store(stockValueFifo);
		} else {
			pdStockValueFifo.create(stockValueFifo);
		}
	}

	/**
	 * Takes quantity pieces of the reservation out of the FIFO valuation: the pieces on stock of
	 * the entries that came in are taken oldest first, and an entry of the goods going out (of the
	 * transaction type, by default 2) is written with the origin, the document number and the remark,
	 * valued at the average value of the pieces taken.
	 */
	public void decreaseStockValueFifo(StockReservationPerGrade srg, long quantity, int origin, Long documentNumber, String remark, Integer transactionType)
			throws ServerArchipelException {
		// A null reservation or a quantity of 0 or less writes no entry at all.
		if (srg == null || quantity <= 0) {
			return;
		}
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockReservationPerGrade", EQUALS, Long.valueOf(srg.getID()), AND);
		sc.addCondition("transactionType", EQUALS, Integer.valueOf(FIFO_IN), AND);
		sc.addCondition("qtyActualStock", 3, Long.valueOf(0), AND);
		// Pieces are taken in the order the collection returns the entries.
		List<StockValueFifo> entries = pdStockValueFifo.getCollection(sc);
		long toTake = quantity;
		double value = 0;
		long taken = 0;
		if (entries != null) {
			for (StockValueFifo entry : entries) {
				if (toTake <= 0) {
					break;
				}
				// For example, entries of 4 at 10.0 and 6 at 12.0 with 7 to take give 4 and then
				// 3. That is a value of 40 + 36 = 76 over 7 pieces, about 10.86 each.
				long take = Math.min(toTake, entry.getQtyActualStock());
				entry.setQtyActualStock(entry.getQtyActualStock() - take);
				pdStockValueFifo.store(entry);
				value += take * entry.getPieceValue();
				taken += take;
				toTake -= take;
			}
		}
		// The entry going out holds the quantity asked for, even when the entries held fewer
		// pieces. Its piece value is 0 when none were taken.
		StockValueFifo out = new StockValueFifo(srg, transactionType != null && transactionType > 0 ? transactionType : FIFO_OUT, origin,
				taken > 0 ? value / taken : 0, quantity, 0, documentNumber != null ? documentNumber : 0, remark, null);
		pdStockValueFifo.create(out);
	}

	/**
	 * @return the purchase price today of the product in the size of the stock definition at its
	 *         default supplier (in the currency of the supplier), 0 when there is none
	 */
	public double getPieceValue(StockDefinitionPerItem sdi) throws ServerArchipelException {
		if (sdi == null || sdi.getDefaultSupplier() == null || sdi.getProduct() == null) {
			return 0;
		}
		Long supplierProductID;
		try {
			// The supplier product of the size is tried first. When the definition has no size, or
			// that lookup finds nothing or fails, the product without the size is looked up.
			supplierProductID = sdi.getSizeDefinition() != null
					? HelperService.getObjectByCode("SUPPLIERPRODUCT", "SUPPLIERPRODUCT_ID", 3, new String[] { "SUPPLIER_ID", "PRODUCT_ID", "SIZEDEFINITION_ID" },
							new Object[] { sdi.getDefaultSupplier().getID(), sdi.getProduct().getID(), sdi.getSizeDefinition().getID() }, Long.class)
					: null;
		} catch (ServerArchipelException e) {
			supplierProductID = null;
		}
		if (supplierProductID == null) {
			try {
				supplierProductID = HelperService.getObjectByCode("SUPPLIERPRODUCT", "SUPPLIERPRODUCT_ID", 2, new String[] { "SUPPLIER_ID", "PRODUCT_ID" },
						new Object[] { sdi.getDefaultSupplier().getID(), sdi.getProduct().getID() }, Long.class);
			} catch (ServerArchipelException e) {
				return 0;
			}
		}
		if (supplierProductID == null) {
			return 0;
		}
		// The price valid today is used.
		IPOPrice price = pdSupplierProductPrice.getActualPrice(supplierProductID, new Date(System.currentTimeMillis()));
		return price != null ? price.getPrice() : 0;
	}

	/**
	 * @return the amount in the currency converted to the currency of the plant of the business
	 *         unit of the session (divided by the exchange rate of the currency); the amount as it
	 *         is when the currency is that of the plant or unknown
	 */
	public double convertToPlantCurrency(double amount, Currency currency) throws ServerArchipelException {
		if (currency == null || currency.getID() <= 0 || getCurrentBusinessUnit() == null) {
			return amount;
		}
		Currency plantCurrency = pdCurrency.getPlantCurrencyByBU(getCurrentBusinessUnit().getID());
		// With no plant currency, or the same currency, there is nothing to convert.
		if (plantCurrency == null || plantCurrency.getID() == currency.getID()) {
			return amount;
		}
		// The currency is loaded to read its exchange rate.
		pdCurrency.loadInfo(currency);
		double rate = currency.getExchangeRate();
		// A rate of 0 leaves the amount unchanged instead of dividing by zero. For example, 100 at
		// a rate of 2 gives 50.
		return rate == 0 ? amount : amount / rate;
	}
}
