/*
 * Checks the inputs of the stock-room API and resolves codes to IDs. Each method either returns or
 * throws a RestValidationException whose status code and localized message describe the failed
 * rule. BAD_REQUEST covers unknown codes, a product that does not record passive stock, a missing
 * product size and a quantity out of range. FORBIDDEN covers a user who may not act on the stock
 * room. Messages come from the StockRoomApi_Res bundle in the current session's language.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.ProductSize;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDBusinessUnitPerUserGroup;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.IPDStockRoomLocation;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductSize;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.exceptions.RestValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Validator for creating or updating the stock quantities through Stock Room API
 * (see {@link StockRoomApiMgr})
 */
@Service
@Scope("prototype")
public class StockRoomApiQuantityValidator implements MethodObject {

	// ------------------------------------ Attributes
	// ---------------------------------------------------//

	private IPDStockRoom pdStockRoom;
	private IPDStockRoomLocation pdStockRoomLocation;
	private IPDProduct pdProduct;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDProductSize pdProductSize;
	private IPDQualityGrade pdQualityGrade;
	private IPDReasonCode pdReasonCode;
	private IPDBusinessUnitPerUserGroup pdBusinessUnitPerUserGroup;

	// ------------------------------------ Methods
	// ---------------------------------------------------//

	public long getStockRoomID(String stockRoomCode) throws ServerArchipelException {

		long stockRoomID = pdStockRoom.getStockRoomByCode(stockRoomCode);

		// A negative ID from the lookup means no stock room has this code. The same rule holds
		// below for product, size, quality grade and reason code.
		if (stockRoomID < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgStockRoomDoesNotExist"));
		}

		return stockRoomID;
	}

	public void checkStockRoomUserRights(long stockRoomID) throws ServerArchipelException {

		// The right is granted through the business unit that manages the stock room, not through
		// the stock room itself.
		DTOBusinessUnit stockRoomBU = pdStockRoom.getManagedByBUForStockRoom(stockRoomID);

		// Asks whether that business unit is defined for the current user's ID; if not, the
		// request is forbidden.
		boolean isBusinessUnitDefined = pdBusinessUnitPerUserGroup.isBusinessUnitDefinedForUser(getCurrentSession().getSysUserProfile().getID(),
				stockRoomBU.getID());

		if (!isBusinessUnitDefined) {
			throw new RestValidationException(RestApiStatusCode.FORBIDDEN, getMessageFromResourceBundle("msgUserNotAllowedToPerformStockRoomTransactions"));
		}

	}

	public long getStockRoomLocation(long stockRoomID, String stockroomRow, String stockroomLocation, String stockroomArea) throws ServerArchipelException {

		// The location is matched by stock room, row, location and area together; a null result
		// means no match.
		StockRoomLocation stockRoomLocation = pdStockRoomLocation.getStockRoomLocation(stockRoomID, stockroomRow, stockroomLocation, stockroomArea);

		if (stockRoomLocation == null) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgStockRoomLocationDoesNotExist"));
		}

		return stockRoomLocation.getID();
	}

	public long getProductID(String productCode) throws ServerArchipelException {

		long productID = pdProduct.getProductByCode(productCode);

		if (productID < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgProductDoesNotExist"));
		}

		return productID;
	}

	public void checkProductRecordPassiveStock(long productID) throws ServerArchipelException {

		// Only products that record passive stock may be handled through this API.
		boolean recordPassiveStock = pdProduct.isRecordPassiveStock(productID);
		if (!recordPassiveStock) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgProductNotRecordPassiveStock"));
		}
	}

	public long getSizeDefinitionID(String sizeCode) throws ServerArchipelException {

		long sizeDefinitionID = pdSizeDefinition.getSizeDefinitionByCode(sizeCode);

		if (sizeDefinitionID < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgSizeDoesNotExist"));
		}

		return sizeDefinitionID;
	}

	public void checkExistsProductSize(long productID, long sizeDefinitionID) throws ServerArchipelException {

		// The size must be defined for this product, not merely exist.
		ProductSize productSize = pdProductSize.getProductSize(productID, sizeDefinitionID);

		if (productSize == null) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgProductSizeDoesNotExist"));
		}
	}

	public long getQualityGradeID(String qualityGradeCode) throws ServerArchipelException {

		long qualityGradeID = pdQualityGrade.getQualityGradeByCode(qualityGradeCode);

		if (qualityGradeID < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgQualityGradeDoesNotExist"));
		}

		return qualityGradeID;
	}

	public long getReasonCodeIDForStockInventory() throws ServerArchipelException {

		// The reason code is the fixed one for stock-inventory transactions and is not taken from
		// the request.
		long reasonCodeID = pdReasonCode.getReasonCodeIDForStockInventoryTransaction();

		if (reasonCodeID < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgReasonCodeDoesNotExist"));
		}

		return reasonCodeID;
	}

	public void checkStockQuantity(long stockQuantityNew) throws ServerArchipelException {

		// This is an upper bound only: 99999 passes and 100000 fails. Negative values are rejected
		// by checkNegativeStockQuantity, which callers run next.
		if (stockQuantityNew > 99999L) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgOutOfRangeStockQuantity"));
		}
	}
	
	public void checkNegativeStockQuantity(long stockQuantityNew) throws ServerArchipelException {

		// Zero passes; -1 fails.
		if (stockQuantityNew < 0) {
			throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, getMessageFromResourceBundle("msgNegativeStockQuantity"));
		}
	}

	// ------------------------- Helpers --------------------------------

	public String getMessageFromResourceBundle(String key) {

		// The locale comes from the current session's language code, so messages follow the
		// caller's language.
		return ABSResourceBundle.getBundle("StockRoomApi_Res", ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()))
				.getString(key);
	}

	public Session getCurrentSession() {

		return ServerSessionMgr.getCurrentSession();
	}

}
