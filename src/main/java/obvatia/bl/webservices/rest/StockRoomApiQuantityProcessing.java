/*
 * Orchestrates the two stock-room API operations. It first runs the StockRoomApiQuantityValidator
 * checks, which turn the request's codes into IDs, and only then uses a
 * StockRoomApiQuantityProcessor to write. A failed check throws, so no write step of that call
 * runs. processStockQuantity sets the quantity at one location and records the change as a stock
 * transaction; updateMinimumStockQuantity sets the minimum stock for a stock room, product and
 * size.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Stock Quantity Processing
 */
@Service
@Scope("prototype")
public class StockRoomApiQuantityProcessing implements MethodObject {

	// ------------------------------------ Methods
	// ---------------------------------------------------//

	public RestApiStatusCode processStockQuantity(String stockroomCode, String stockroomArea, String stockroomRow, String stockroomLocation,
			String productCode, String sizeCode, String qualityGradeCode, long quantity) throws ServerArchipelException {

		// 1. Validation

		StockRoomApiQuantityValidator stockRoomApiQuantityValidator = getStockRoomApiQuantityValidator();

		// Each lookup throws when its code is unknown. The IDs it returns feed the later checks,
		// so the order here matters.
		long stockRoomID = stockRoomApiQuantityValidator.getStockRoomID(stockroomCode);

		stockRoomApiQuantityValidator.checkStockRoomUserRights(stockRoomID);

		// The location is looked up within the stock room resolved above.
		long stockRoomLocationID = stockRoomApiQuantityValidator.getStockRoomLocation(stockRoomID, stockroomRow, stockroomLocation, stockroomArea);

		long productID = stockRoomApiQuantityValidator.getProductID(productCode);

		stockRoomApiQuantityValidator.checkProductRecordPassiveStock(productID);

		long sizeDefinitionID = stockRoomApiQuantityValidator.getSizeDefinitionID(sizeCode);

		stockRoomApiQuantityValidator.checkExistsProductSize(productID, sizeDefinitionID);

		long qualityGradeID = stockRoomApiQuantityValidator.getQualityGradeID(qualityGradeCode);

		// The reason code does not depend on the request; resolving it here means a missing one
		// rejects the call before any write.
		long reasonCodeID = stockRoomApiQuantityValidator.getReasonCodeIDForStockInventory();

		// Together these two checks accept only 0 to 99999.
		stockRoomApiQuantityValidator.checkStockQuantity(quantity);

		stockRoomApiQuantityValidator.checkNegativeStockQuantity(quantity);

		// 2. Update / Create stock quantities

		StockRoomApiQuantityProcessor stockRoomApiQuantityProcessor = getStockRoomApiQuantityProcessor();

		StockReservationPerGrade srg = stockRoomApiQuantityProcessor.getStockReservationPerGrade(stockRoomID, productID, sizeDefinitionID,
				qualityGradeID);

		// Read before the update, so its quantity is the old value that createStockTransaction
		// subtracts. Null means no row exists yet, and a new one is created.
		StockQuantity existingStockQuantity = stockRoomApiQuantityProcessor.getStockQuantity(stockRoomLocationID, srg);

		RestApiStatusCode statusCode = stockRoomApiQuantityProcessor.updateNonUniqueStockQuantity(quantity, stockRoomLocationID, srg,
				existingStockQuantity != null);

		// 3. Create stock transaction

		stockRoomApiQuantityProcessor.createStockTransaction(quantity, reasonCodeID, srg, existingStockQuantity);

		// OK when an existing row was updated, CREATED when a new one was made.
		return statusCode;
	}

	public RestApiStatusCode updateMinimumStockQuantity(String stockroomCode, String productCode, String sizeCode,
			long minimumStockQuantityNew) throws ServerArchipelException {

		// 1. Validation

		StockRoomApiQuantityValidator stockRoomApiQuantityValidator = getStockRoomApiQuantityValidator();

		// Same checks as processStockQuantity, minus the location, quality grade and reason code,
		// which the minimum-stock definition does not use.
		long stockRoomID = stockRoomApiQuantityValidator.getStockRoomID(stockroomCode);

		stockRoomApiQuantityValidator.checkStockRoomUserRights(stockRoomID);

		long productID = stockRoomApiQuantityValidator.getProductID(productCode);

		stockRoomApiQuantityValidator.checkProductRecordPassiveStock(productID);

		long sizeDefinitionID = stockRoomApiQuantityValidator.getSizeDefinitionID(sizeCode);

		stockRoomApiQuantityValidator.checkExistsProductSize(productID, sizeDefinitionID);

		stockRoomApiQuantityValidator.checkStockQuantity(minimumStockQuantityNew);

		stockRoomApiQuantityValidator.checkNegativeStockQuantity(minimumStockQuantityNew);

		// 2. Update / Create stock definition per item (as minimum stock)

		StockRoomApiQuantityProcessor stockRoomApiQuantityProcessor = getStockRoomApiQuantityProcessor();

		return stockRoomApiQuantityProcessor.processStockDefinitionPerItem(stockRoomID, productID, sizeDefinitionID, minimumStockQuantityNew);
	}

	public StockRoomApiQuantityValidator getStockRoomApiQuantityValidator() {

		return Main.getBean(StockRoomApiQuantityValidator.class);
	}

	public StockRoomApiQuantityProcessor getStockRoomApiQuantityProcessor() {

		return Main.getBean(StockRoomApiQuantityProcessor.class);
	}
}
