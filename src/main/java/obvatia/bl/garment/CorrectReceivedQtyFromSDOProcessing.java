/*
 * Records a correction to received quantities for a list of stock transaction lines. For each line
 * it adjusts the stored quantity at the line's stock room location, then writes a stock
 * transaction. It links that transaction to the correction's ID and, when the grade qualifies,
 * adds a FIFO valuation entry. Two module flags are read once in postConstruct and cached for the
 * instance's life. They decide the document number prefix and whether FIFO entries are written.
 * The class is prototype-scoped, so each instance reads the current session and the module flags
 * when it is created.
 */
package obvatia.bl.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dto.garment.DTOCorrectReceivedQtySDO;
import obvatia.dto.garment.DTOStockTransaction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
public class CorrectReceivedQtyFromSDOProcessing implements MethodObject {

	private Session session = ServerSessionMgr.getCurrentSession();

	private StockRoomService stockRoomService;

	private IPDStockQuantity pdStockQuantity;

	/**
	 * Cached in postConstruct; when true, createStockTransaction gives every transaction the
	 * document number prefix "C".
	 */
	private boolean hasHTSSTOCKTRANSACTIONS;

	/**
	 * Cached in postConstruct; first of the four conditions that processingForFIFOValuation
	 * checks.
	 */
	private boolean hasModuleFifoValuation;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public CorrectReceivedQtyFromSDOProcessing() {

	}

	/**
	 * Runs after construction, so systemSettingsAndModulesMgr must already be set by then or the
	 * module lookups fail.
	 */
	@PostConstruct
	private void postConstruct() {
		this.hasHTSSTOCKTRANSACTIONS = systemSettingsAndModulesMgr.hasModule(ABSModules.HTSSTOCKTRANSACTIONS);
		this.hasModuleFifoValuation = systemSettingsAndModulesMgr.hasModule(ABSModules.FIFOVALUATION);
	}

	/**
	 * The same qtyToCorrect is applied to every line, and its sign sets the direction of both the
	 * stock change and the transaction. Steps per line must stay in this order: quantity update,
	 * transaction creation, work-order link (needs the new transaction's ID), then FIFO (uses its
	 * calculation price).
	 */
	public void processCorrection(final DTOCorrectReceivedQtySDO dto, final long reasonCodeID, int qtyToCorrect,
			final List<DTOStockTransaction> lines) throws ServerArchipelException {
		// An empty list exits before any lookup; the loop alone would also do nothing.
		if (lines.isEmpty()) {
			return;
		}
		for (final DTOStockTransaction line : lines) {
			StockRoomLocation slocation = stockRoomService.genericLoad(line.getStockRoomLocationID(),
					StockRoomLocation.class);
			createOrStoreStockQuantity(line.getStockReservationPerGradeID(), slocation, qtyToCorrect);
			final StockReservationPerGrade srg = stockRoomService.genericLoadInfo(line.getStockReservationPerGradeID(),
					StockReservationPerGrade.class);
			QualityGrade qualityGrade = stockRoomService.genericLoadInfo(srg.getQualityGrade().getID(),
					QualityGrade.class);
			// The -1 start value is always replaced. The grade picks the type: new garment gives
			// 1030, a non-defect used garment gives 1031, and a defect item gives 1032.
			long transactionTypeID = -1;
			if (qualityGrade.isNewGarment()) {
				transactionTypeID = 1030;
			} else if (!qualityGrade.isDefectItem()) {
				transactionTypeID = 1031;
			} else {
				transactionTypeID = 1032;
			}
			final StockTransaction stockTransaction = createStockTransaction(line.getDocumentNumber(), reasonCodeID,
					slocation, qtyToCorrect, line.getStockReservationPerGradeID(), qualityGrade, transactionTypeID,
					line.getCalculationPrice());
			stockRoomService.createOrStoreWorkOrderStockTransaction(stockTransaction.getID(), dto.getID(), qtyToCorrect);
			// Corrections are always passed as not customer-owned, with PO number 0.
			processingForFIFOValuation(false, qtyToCorrect, 0, stockTransaction.getCalculationPrice(), srg,
					qualityGrade);
		}
	}

	/**
	 * Writes a FIFO entry only when all four hold: the FIFO module is on, the stock is not
	 * customer-owned, the valuation method is 1, and the grade is a new garment. Otherwise it does
	 * nothing.
	 */
	public void processingForFIFOValuation(final boolean isCustomerOwned, final int quantityPerStockRoomLocation,
			final long poNumber, final double pieceValue, final StockReservationPerGrade stockReservationPerGrade,
			final QualityGrade qualityGrade) throws ServerArchipelException {
		if (hasModuleFifoValuation && !isCustomerOwned && qualityGrade.getStockValuationMethod() == 1
				&& qualityGrade.isNewGarment()) {
			// Zero counts as a receipt. For example, quantity -3 gives transType 2 and quantity 0
			// gives 1.
			int transType = (quantityPerStockRoomLocation < 0) ? 2 : 1;
			// Both branches yield 4, so origin is 4 whatever the sign.
			int origin = (transType == 2) ? 4 : 4;
			// The signed quantity is passed in both quantity positions, so a negative correction
			// is stored as negative in both.
			StockValueFifo stockValueFifo = new StockValueFifo(stockReservationPerGrade, transType, origin, pieceValue,
					quantityPerStockRoomLocation, quantityPerStockRoomLocation, poNumber, null, null);
			stockRoomService.createOrStoreStockValueFifo(stockValueFifo);
		}
	}

	private StockTransaction createStockTransaction(final long documentNumber, final long reasonCodeID,
			final StockRoomLocation location, final int quantity, final long stockResPerGradeID,
			final QualityGrade qualityGrade, final long transactionTypeID, final double price)
			throws ServerArchipelException {
		// One clock reading feeds both the date and the timestamp, so they always agree.
		final long time = System.currentTimeMillis();
		final int documentType = 9;
		String documentNumberPrefix = null;

		// Without the module, the prefix stays null.
		if (hasHTSSTOCKTRANSACTIONS) {
			documentNumberPrefix = "C";
		}
		long fromStockRoomLocationID = -1;
		long toStockRoomLocationID = -1;
		// The sign picks the direction and the unused side stays -1. For example, quantity 5 at
		// location 12 gives from -1 and to 12, and quantity -5 gives from 12 and to -1. Zero is
		// treated as incoming.
		if (quantity >= 0) {
			toStockRoomLocationID = location.getID();
		} else {
			fromStockRoomLocationID = location.getID();
		}

		final StockTransaction stockTransaction = new StockTransaction(stockResPerGradeID, new java.sql.Date(time),
				reasonCodeID, transactionTypeID, false, new Timestamp(time), fromStockRoomLocationID,
				toStockRoomLocationID, documentType, documentNumber, documentNumberPrefix,
				qualityGrade.getStockValuationMethod(), price, null, quantity);
		// Persisted before returning, because the caller reads the transaction's ID to link it to
		// the correction.
		stockRoomService.genericCreate(stockTransaction);
		return stockTransaction;
	}

	/**
	 * Applies a signed delta to the quantity row for this reservation-grade and location pair. It
	 * creates the row only when none is found and the delta is positive.
	 */
	private void createOrStoreStockQuantity(long stockResPerGradeID, final StockRoomLocation location, int qtyNonUnique)
			throws ServerArchipelException {
		long existingStockQuantityNonUnique = 0;
		try {
			existingStockQuantityNonUnique = HelperService.getIDByCode("STOCKQUANTITY", "QTYNONUNIQUE",
					"STOCKRESERVATIONPERGRADE_ID", stockResPerGradeID, "STOCKROOMLOCATION_ID", location.getID());
		} catch (Exception ex) {
			if (qtyNonUnique > 0) {
				StockQuantity stockQuantity = new StockQuantity(stockResPerGradeID);
				stockQuantity.setStockReservationPerGrade(new StockReservationPerGrade(stockResPerGradeID));
				stockQuantity.setStockRoomLocation(location);
				stockQuantity.setQtyNonUnique(qtyNonUnique);
				pdStockQuantity.create(stockQuantity);
			}
			return;
		}
		// For example, existing 2 with delta 3 sums to 5, so the delta 3 is applied with flag
		// true. Existing 2 with delta -5 sums to -3, so the value 0 is passed with flag false.
		if (existingStockQuantityNonUnique + qtyNonUnique > 0) {
			pdStockQuantity.updateQtyNONUniqueSQ(stockResPerGradeID, qtyNonUnique, location.getID(), true);
		} else {
			pdStockQuantity.updateQtyNONUniqueSQ(stockResPerGradeID, 0, location.getID(), false);
		}
	}
}
