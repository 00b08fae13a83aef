package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.garment.IPDPurchaseOrderHeader;
import obvatia.dal.garment.IPDPurchaseOrderLine;
import obvatia.dal.garment.IPDPurchaseOrderStockTransaction;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDReceiveInStockHistory;
import obvatia.dal.garment.IPDStockDefinitionPerItem;
import obvatia.dal.garment.IPDStockTransaction;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Receives items into stock, with or without a purchase order. The quantity received is spread
 * over stock room locations (a map of location ID to quantity; the key -1 stands for a product
 * whose stock is not kept per location). For each location the stock definition of the item and
 * its reservation for the quality grade are found or created, the quantity is added to the stock
 * of the location and booked with a stock transaction, the receipt is recorded in the receive in
 * stock history, and the stock is valued by the valuation method of the grade: 1 FIFO (with the
 * FIFO module, for laundry-owned new garments), 2 the average purchase price. A receipt against a
 * purchase order line also links the stock transaction to the line and adds the quantity to the
 * quantity received of the line and the receiving dates of the purchase order.
 */
@Service
@Scope(value = "prototype")
public class ReceiveItemsInStockProcessing implements MethodObject {

	/** The stock transaction type of a receipt into stock against a purchase order. */
	public static final long TRANSACTION_TYPE_RECEIVE = 10L;

	/** FIFO origin of a receipt against a purchase order. */
	private static final int FIFO_ORIGIN_PURCHASE_ORDER = 1;

	/** FIFO origin of any other receipt. */
	private static final int FIFO_ORIGIN_OTHER = 2;

	private StockRoomService stockRoomService;

	private AveragePurchasePriceProcessing averagePurchasePriceProcessing;

	private IPDStockTransaction pdStockTransaction;

	private IPDStockDefinitionPerItem pdStockDefinitionPerItem;

	private IPDQualityGrade pdQualityGrade;

	private IPDPurchaseOrderHeader pdPurchaseOrderHeader;

	private IPDPurchaseOrderLine pdPurchaseOrderLine;

	private IPDPurchaseOrderStockTransaction pdPurchaseOrderStockTransaction;

	private IPDReceiveInStockHistory pdReceiveInStockHistory;

	/**
	 * What a receipt on one location booked: the stock definition of the item, its reservation for
	 * the grade and the stock transaction.
	 */
	private static final class Booking {

		/**
		 * Carries the IDs found or created in bookReceipt, so value can use the same stock
		 * definition and reservation without looking them up again.
		 */
		private final long stockDefinitionPerItemID;

		private final long stockReservationPerGradeID;

		private final StockTransaction stockTransaction;

		private Booking(long stockDefinitionPerItemID, long stockReservationPerGradeID, StockTransaction stockTransaction) {
			this.stockDefinitionPerItemID = stockDefinitionPerItemID;
			this.stockReservationPerGradeID = stockReservationPerGradeID;
			this.stockTransaction = stockTransaction;
		}
	}

	/**
	 * Receives non-unique items that come without a purchase order.
	 *
	 * @param purchasePrice
	 *            the price of one item; 0 when it is not known (FIFO then takes the piece value of
	 *            the stock definition)
	 * @param documentNumber
	 *            the number of the document the items came with, 0 when there is none
	 * @param supplierID
	 *            the supplier the items came from, -1 when not known
	 * @param stockTransferHeaderID
	 *            the stock transfer the items came with, -1 when there is none
	 */
	public void receiveItemIntoStockNonUniqueWhenNoPO(long stockRoomID, long productID, long sizeDefinitionID, long qualityGradeID,
			double purchasePrice, long documentNumber, long reasonCodeID, boolean customerOwned, long customerID,
			Map<Long, Integer> quantitiesPerLocation, long supplierID, long transactionTypeID, String lotCode, long stockTransferHeaderID)
			throws ServerArchipelException {
		// Loaded once, before the loop, and shared by the bookings of every location.
		QualityGrade grade = loadQualityGrade(qualityGradeID);
		for (Map.Entry<Long, Integer> entry : quantitiesPerLocation.entrySet()) {
			// A null quantity counts as 0. Zero and negative quantities are skipped, so they get
			// no stock, transaction, history row or valuation.
			int quantity = entry.getValue() != null ? entry.getValue() : 0;
			if (quantity <= 0) {
				continue;
			}
			// The key is the stock room location ID; -1 books a receipt that has no location.
			Booking booking = bookReceipt(stockRoomID, productID, sizeDefinitionID, grade, reasonCodeID, customerOwned, customerID, entry.getKey(),
					quantity, transactionTypeID, lotCode, null, null);
			// No purchase order line is passed, so FIFO records the receipt as origin other and
			// the average price gets no line ID.
			value(booking, productID, sizeDefinitionID, grade, stockRoomID, reasonCodeID, customerOwned, customerID, quantity, purchasePrice,
					supplierID, null, documentNumber, stockTransferHeaderID, false);
		}
	}

	/**
	 * Receives the items of a purchase order line.
	 *
	 * @param forUnique
	 *            whether the line is for unique (identified) items
	 * @param isGenerate
	 *            whether the ID codes of unique items are generated
	 * @param idCode
	 *            the ID code of a unique item when it is not generated
	 * @param isUpdatingTransferStock
	 *            whether the purchase order transfers stock from another stock room, whose average
	 *            purchase price then values the items when the line has no price
	 * @param labelLayout
	 *            the layout of the labels of unique items
	 * @param lotCode
	 *            the lot of the supplier the items belong to, or null
	 * @param supplierDelNoteNumber
	 *            the number of the delivery note of the supplier, or null
	 * @return the labels to print for the items received (none for non-unique items)
	 */
	public ArrayList<PrintQueue> receiveItemIntoStockPO(boolean forUnique, boolean isGenerate, String idCode, long stockRoomID, long qualityGradeID,
			long reasonCodeID, boolean customerOwned, long customerID, Map<Long, Integer> quantitiesPerLocation, boolean isUpdatingTransferStock,
			LabelLayout labelLayout, long purchaseOrderHeaderID, long purchaseOrderLineID, String lotCode, String supplierDelNoteNumber)
			throws ServerArchipelException {
		PurchaseOrderHeader poh = new PurchaseOrderHeader(purchaseOrderHeaderID);
		pdPurchaseOrderHeader.loadInfo(poh);
		PurchaseOrderLine pol = new PurchaseOrderLine(purchaseOrderLineID);
		// The line is loaded with load and the header with loadInfo. The line is then given this
		// header so bookReceipt can read the header and its number from the line.
		pdPurchaseOrderLine.load(pol);
		pol.setPurchaseOrderHeader(poh);
		// This check runs after loading so the message can name the order and line, and before
		// anything is booked, so a refused receipt changes no stock.
		if (forUnique) {
			throw new ServerArchipelException("Purchase order " + poh.getPurchaseOrderNumber() + ", line " + pol.getLineNumber()
					+ ": unique items are received into stock by scanning them, not as quantities.");
		}
		QualityGrade grade = loadQualityGrade(qualityGradeID);
		long productID = pol.getProduct().getID();
		long sizeDefinitionID = pol.getSizeDefinition().getID();
		int received = 0;
		for (Map.Entry<Long, Integer> entry : quantitiesPerLocation.entrySet()) {
			int quantity = entry.getValue() != null ? entry.getValue() : 0;
			if (quantity <= 0) {
				continue;
			}
			Booking booking = bookReceipt(stockRoomID, productID, sizeDefinitionID, grade, reasonCodeID, customerOwned, customerID, entry.getKey(),
					quantity, TRANSACTION_TYPE_RECEIVE, lotCode, pol, supplierDelNoteNumber);
			// -1 is passed as the supplier when the purchase order has none.
			value(booking, productID, sizeDefinitionID, grade, stockRoomID, reasonCodeID, customerOwned, customerID, quantity, pol.getPurchasePrice(),
					poh.getSupplier() != null ? poh.getSupplier().getID() : -1L, pol, poh.getPurchaseOrderNumber(), -1L, isUpdatingTransferStock);
			// Only positive quantities are added, so received is the total actually booked over
			// all locations.
			received += quantity;
		}
		// When nothing was booked, the line and header are not stored and the receiving dates stay
		// as they were.
		if (received > 0) {
			// For example, 6 already received plus 4 on one location and 3 on another gives 13.
			pol.setQuantityReceived(pol.getQuantityReceived() + received);
			pdPurchaseOrderLine.store(pol);
			Date today = new Date(System.currentTimeMillis());
			// The first receiving date is set only once; the last receiving date moves with every
			// receipt.
			if (poh.getFirstReceivingDate() == null) {
				poh.setFirstReceivingDate(today);
			}
			poh.setLastReceivingDate(today);
			pdPurchaseOrderHeader.store(poh);
		}
		// Always an empty list, because unique items never get past the check above.
		return new ArrayList<>();
	}

	private QualityGrade loadQualityGrade(long qualityGradeID) throws ServerArchipelException {
		QualityGrade grade = new QualityGrade(qualityGradeID);
		pdQualityGrade.loadInfo(grade);
		return grade;
	}

	/**
	 * Adds the quantity to the stock of the location for the stock reservation of the item and
	 * grade (both created when missing), books it with a stock transaction into the location,
	 * links that to the purchase order line when there is one, and records the receipt.
	 */
	private Booking bookReceipt(long stockRoomID, long productID, long sizeDefinitionID, QualityGrade grade, long reasonCodeID,
			boolean customerOwned, long customerID, long stockRoomLocationID, int quantity, long transactionTypeID, String lotCode,
			PurchaseOrderLine pol, String supplierDelNoteNumber) throws ServerArchipelException {
		// Laundry-owned stock is found or created with owner -1; customerID counts only when
		// customerOwned is true.
		long ownerID = customerOwned ? customerID : -1L;
		long stockDefinitionPerItemID = stockRoomService.createOrGetStockDefinitionPerItem(stockRoomID, productID, sizeDefinitionID, ownerID,
				customerOwned, true);
		long stockReservationPerGradeID = stockRoomService.createOrGetStockReservationPerGrade(stockDefinitionPerItemID, grade.getID(), true);
		// The stock quantity is stored only for a real location. A receipt with location -1 still
		// gets a stock transaction and a history row.
		if (stockRoomLocationID > 0) {
			stockRoomService.createOrStoreStockQuantityNonUnique(stockReservationPerGradeID, stockRoomLocationID, quantity, true);
		}
		// One timestamp feeds the transaction date, its timestamp and the receipt date, so all
		// three show the same moment.
		long now = System.currentTimeMillis();
		long stockTransactionID = stockRoomService.createOrStoreStockTransaction(stockReservationPerGradeID, reasonCodeID, quantity, false,
				transactionTypeID, false, new Date(now), new Timestamp(now), -1L, stockRoomLocationID, -1, "");
		pdStockTransaction.updateStockTransaction(stockTransactionID, transactionTypeID, stockReservationPerGradeID);
		StockTransaction stockTransaction = new StockTransaction(stockTransactionID);

		if (pol != null) {
			// Created with the stock transaction's own ID, so each stock transaction has at most
			// one purchase order link.
			PurchaseOrderStockTransaction purchaseOrderStockTransaction = new PurchaseOrderStockTransaction(stockTransactionID);
			purchaseOrderStockTransaction.setPurchaseOrderLine(pol);
			purchaseOrderStockTransaction.setQuantity(quantity);
			purchaseOrderStockTransaction.setSupplierDelNoteNumber(supplierDelNoteNumber);
			pdPurchaseOrderStockTransaction.create(purchaseOrderStockTransaction);
		}

		ReceiveInStockHistory receipt = new ReceiveInStockHistory();
		receipt.setStockReservationPerGrade(new StockReservationPerGrade(stockReservationPerGradeID));
		receipt.setStockRoomLocation(stockRoomLocationID > 0 ? new StockRoomLocation(stockRoomLocationID) : null);
		receipt.setProduct(new Product(productID));
		receipt.setSizeDefinition(new SizeDefinition(sizeDefinitionID));
		receipt.setQualityGrade(grade);
		// The purchase order fields are filled only when there is a line; otherwise the receipt
		// keeps number 0 and null references.
		if (pol != null) {
			receipt.setPurchaseOrderHeader(pol.getPurchaseOrderHeader());
			receipt.setPurchaseOrderLine(pol);
			receipt.setPurchaseOrderNumber(pol.getPurchaseOrderHeader().getPurchaseOrderNumber());
		}
		receipt.setQuantity(quantity);
		receipt.setReceiveDate(new Date(now));
		receipt.setLotCode(lotCode);
		pdReceiveInStockHistory.create(receipt);
		return new Booking(stockDefinitionPerItemID, stockReservationPerGradeID, stockTransaction);
	}

	/**
	 * Values the items received by the valuation method of the grade: a FIFO entry (method 1, with
	 * the FIFO module, for laundry-owned new garments) or a new average purchase price (method 2).
	 */
	private void value(Booking booking, long productID, long sizeDefinitionID, QualityGrade grade, long stockRoomID, long reasonCodeID,
			boolean customerOwned, long customerID, int quantity, double purchasePrice, long supplierID, PurchaseOrderLine pol, long documentNumber,
			long stockTransferHeaderID, boolean isUpdatingTransferStock) throws ServerArchipelException {
		// Grades with any other valuation method get no valuation here.
		if (grade.getStockValuationMethod() == 1) {
			// Without the FIFO module, for customer-owned stock or for a grade that is not new,
			// method 1 books no FIFO entry at all.
			if (stockRoomService.hasModuleFifoValuation() && !customerOwned && grade.isNewGarment()) {
				double pieceValue = purchasePrice;
				// A price of 0 or less falls back to the piece value of the stock definition. That
				// value is converted to plant currency from the default supplier's currency when
				// there is a default supplier, and used as it is otherwise.
				if (pieceValue <= 0) {
					StockDefinitionPerItem sdi = new StockDefinitionPerItem(booking.stockDefinitionPerItemID);
					pdStockDefinitionPerItem.load(sdi);
					pieceValue = sdi.getDefaultSupplier() != null
							? stockRoomService.convertToPlantCurrency(stockRoomService.getPieceValue(sdi), sdi.getDefaultSupplier().getCurrency())
							: stockRoomService.getPieceValue(sdi);
				}
				// The origin tells a receipt against a purchase order line (1) from any other
				// receipt (2).
				StockValueFifo stockValueFifo = new StockValueFifo(new StockReservationPerGrade(booking.stockReservationPerGradeID), 1,
						pol != null ? FIFO_ORIGIN_PURCHASE_ORDER : FIFO_ORIGIN_OTHER, pieceValue, quantity, quantity, documentNumber, null, null);
				stockRoomService.createOrStoreStockValueFifo(stockValueFifo);
			}
		} else if (grade.getStockValuationMethod() == 2) {
			// A receipt without a line passes -1 as the line ID and false for the purchase order
			// flag. Owner -1 stands for laundry-owned stock, as in bookReceipt.
			averagePurchasePriceProcessing.recalculateAveragePurchasePrice(productID, sizeDefinitionID, grade.getID(), stockRoomID,
					customerOwned ? customerID : -1L, supplierID, booking.stockReservationPerGradeID, reasonCodeID, booking.stockTransaction.getID(),
					quantity, pol != null ? pol.getID() : -1L, pol != null, grade.isNewGarment(), stockTransferHeaderID, isUpdatingTransferStock);
		}
	}
}
