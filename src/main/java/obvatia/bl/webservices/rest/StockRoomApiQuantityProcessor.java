/*
 * Performs the writes for the stock-room API after validation. For a stock quantity, it resolves
 * the stock reservation per grade for stock room, product, size and grade, then updates or creates
 * the non-unique quantity at the location. It also books a stock transaction for the difference
 * from the old quantity, priced from the stock room's product value. For a minimum stock, it
 * updates or creates the stock definition per item and, on creation, makes sure a reservation row
 * exists for the high-priority quality grade.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.ProductSizeQuality;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.garment.StockValueDTO;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDStockDefinitionPerItem;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.ReserveProductSizeGradeOnStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Service for creating or updating the stock quantities through Stock Room API
 * (see {@link StockRoomApiMgr})
 */
@Service
@Scope("prototype")
public class StockRoomApiQuantityProcessor implements MethodObject {

	// ------------------------------------ Attributes
	// ---------------------------------------------------//

	private IPDStockRoom pdStockRoom;
	private IPDStockQuantity pdStockQuantity;
	private StockRoomService stockRoomService;
	private IPDStockDefinitionPerItem pdStockDefinitionPerItem;
	private IPDStockReservationPerGrade pdStockReservationPerGrade;
	private IPDQualityGrade pdQualityGrade;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	// ------------------------------------ Methods
	// ---------------------------------------------------//

	public StockReservationPerGrade getStockReservationPerGrade(long stockRoomID, long productID, long sizeDefinitionID, long qualityGradeID)
			throws ServerArchipelException {

		ReserveProductSizeGradeOnStock reserveProductOnStock = getReserveProductSizeGradeOnStock();

		// Delegates to ReserveProductSizeGradeOnStock, initialized for the current plant. The
		// reservation it returns is used for both the quantity lookup and the transaction.
		return reserveProductOnStock.getSRGForReservation(stockRoomID, productID, sizeDefinitionID, false, -1, qualityGradeID);

	}

	public ReserveProductSizeGradeOnStock getReserveProductSizeGradeOnStock() {

		ReserveProductSizeGradeOnStock reserveProductOnStock = Main.getBean(ReserveProductSizeGradeOnStock.class);
		// initialize must run before getSRGForReservation; it takes the plant of the current
		// session's business unit.
		reserveProductOnStock.initialize(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant());

		return reserveProductOnStock;
	}

	public StockQuantity getStockQuantity(long stockRoomLocationID, StockReservationPerGrade srg) throws ServerArchipelException {

		// The caller treats a null result as meaning no row exists yet.
		return pdStockQuantity.getStockQuantityPerLocation(stockRoomLocationID, srg.getID());
	}

	public RestApiStatusCode updateNonUniqueStockQuantity(long quantity, long stockRoomLocationID, StockReservationPerGrade srg,
			boolean updateExistingStockQuantity) throws ServerArchipelException {
		if (updateExistingStockQuantity) {

			// The validator limits quantity to 0..99999, so the cast to int keeps its value.
			pdStockQuantity.updateQtyNONUniqueSQ(srg.getID(), (int) quantity, stockRoomLocationID, false);

			return RestApiStatusCode.OK;
		} else {

			// The row is built from the reservation ID, the reservation itself and a location
			// object that carries only its ID.
			StockQuantity stockQuantity = new StockQuantity(srg.getID());
			stockQuantity.setStockReservationPerGrade(srg);
			stockQuantity.setStockRoomLocation(new StockRoomLocation(stockRoomLocationID));
			stockQuantity.setQtyNonUnique(quantity);

			pdStockQuantity.create(stockQuantity);

			return RestApiStatusCode.CREATED;
		}
	}

	public void createStockTransaction(long quantity, long reasonCodeID, StockReservationPerGrade srg, StockQuantity stockQuantity)
			throws ServerArchipelException {

		long transactionTypeID = 84; // Stock Inventory

		// A missing row, or an existing quantity of zero or less, counts as 0. Examples: new 30
		// over existing 12 books 18; new 5 over existing 12 books -7; new 30 with no row books 30.
		long existingStockQuantityNonUnique = stockQuantity != null && stockQuantity.getQtyNonUnique() > 0 ? stockQuantity.getQtyNonUnique() : 0;

		// the transaction records the difference between the new and the existing quantity
		long stockTransactionQty = quantity - existingStockQuantityNonUnique;

		// The valuation method and calculation price from this lookup are passed into the
		// transaction.
		StockValueDTO stockValueDTO = getStockValue(srg.getID());

		// The date and the timestamp both come from the current system time.
		stockRoomService.createOrStoreStockTransaction(srg.getID(), reasonCodeID, stockTransactionQty, false, transactionTypeID, false,
				new Date(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis()), -1, -1, 0, 0, null,
				stockValueDTO.getStockValuationMethod(), stockValueDTO.getCalculationPrice(), -1, -1, "");

	}

	public StockValueDTO getStockValue(long stockReservationPerGradeID) throws ServerArchipelException {

		// getProductValue takes a list, so the single reservation is wrapped in a one-element list
		// of ProductSizeQuality that carries only its ID.
		ArrayList<ProductSizeQuality> productSizeQualities = new ArrayList<ProductSizeQuality>();
		ProductSizeQuality psq = new ProductSizeQuality();
		psq.setStockReservationPerGrade_ID(stockReservationPerGradeID);
		productSizeQualities.add(psq);

		return pdStockRoom.getProductValue(productSizeQualities, -1, true);
	}

	public RestApiStatusCode processStockDefinitionPerItem(long stockRoomID, long productID, long sizeDefinitionID,
			long minimumStockQuantityNew) throws ServerArchipelException {

		StockDefinitionPerItem sdi = (StockDefinitionPerItem) pdStockDefinitionPerItem.getStockDefinitionPerItem 
				(stockRoomID, productID, sizeDefinitionID, false, -1);

		if (sdi != null) { // update minimum stock quantity

			pdStockDefinitionPerItem.updateMinQtyNew(sdi.getID(), minimumStockQuantityNew);

			return RestApiStatusCode.OK;
		} else { // create as minimum stock quantity

			sdi = new StockDefinitionPerItem();
			sdi.setStockRoom(new StockRoom(stockRoomID));
			sdi.setProduct(new Product(productID));
			sdi.setSizeDefinition(new SizeDefinition(sizeDefinitionID));
			sdi.setCustomer(null);
			sdi.setCustomerOwned(false);

			// When adding new definition, set the new minimum stock quantity
			sdi.setMinQtyNew(minimumStockQuantityNew);
			sdi.setMinQtyUsed(0);
			sdi.setMaxQtyNew(999);
			sdi.setMaxQtyUsed(999);

			// With the advanced purchasing module, the default supplier stays empty; without it,
			// the data access fills in a default supplier before the row is stored.
			if (hasAdvancedPurchasing()) {
				sdi.setDefaultSupplier(null);
			} else {
				pdStockDefinitionPerItem.putDefaultSupplier(sdi);
			}

			pdStockDefinitionPerItem.create(sdi);

			// The definition is stored first so the reservation created next can reference it.
			createSRG(stockRoomID, productID, sizeDefinitionID, sdi);

			return RestApiStatusCode.CREATED;
		}
	}

	public void createSRG(long stockRoomID, long productID, long sizeDefinitionID, StockDefinitionPerItem sdi) throws ServerArchipelException {

		// Uses the grade returned for high priority, not a grade from the request.
		QualityGrade qualityGrade = pdQualityGrade.getQualityGradeForHighPriority(true, false);
		StockReservationPerGrade srg = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(stockRoomID, productID,
				sizeDefinitionID, false, -1, qualityGrade.getID());

		// A reservation is created only when none exists for this stock room, product, size and
		// grade, so repeated calls add no duplicates. The new ID comes from create's return value.
		if (srg == null) {
			srg = new StockReservationPerGrade();
			srg.setStockDefinitionPerItem(sdi);
			srg.setQualityGrade(new QualityGrade(qualityGrade.getID()));
			srg.setID(pdStockReservationPerGrade.create(srg));
		}

	}

	public boolean hasAdvancedPurchasing() {

		return systemSettingsAndModulesMgr.hasModule(ABSModules.ADVANCEDPURCHASING);
	}
}
