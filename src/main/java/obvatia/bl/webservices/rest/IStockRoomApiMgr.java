/*
 * Declares the stock room operations of the REST managers, each answering with a
 * RestApiStatusCode.
 */
package obvatia.bl.webservices.rest;

import obvatia.exceptions.ServerArchipelException;

/**
 * Stock room API of the REST web services.
 */
public interface IStockRoomApiMgr extends IRestApiMgr {
	/**
	 * Reports a quantity of a product, size and quality grade at one area, row and location of a
	 * stock room.
	 */
	RestApiStatusCode processStockQuantity(String stockroomCode, String stockroomArea, String stockroomRow, String stockroomLocation, String productCode, String sizeCode, String qualityGradeCode, long quantity)
			throws ServerArchipelException;

	/**
	 * Sets a new minimum stock quantity for a product and size in a stock room.
	 */
	RestApiStatusCode updateMinimumStockQuantity(String stockroomCode, String productCode, String sizeCode, long minimumStockQuantityNew)
			throws ServerArchipelException;
}
