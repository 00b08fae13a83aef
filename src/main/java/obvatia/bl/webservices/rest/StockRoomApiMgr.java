/*
 * Stock-room REST manager: each of its two operations runs in a committing transaction. Each one
 * hands all validation and writing to a new StockRoomApiQuantityProcessing bean and returns the
 * status code that bean decides.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.Main;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class StockRoomApiMgr extends RestApiMgr implements IStockRoomApiMgr {
	
    //------------------------------------ Methods ---------------------------------------------------//
	
	@AbsTransactional(doCommit = true)
	@Override
	public RestApiStatusCode processStockQuantity(String stockroomCode, String stockroomArea, String stockroomRow, 
			String stockroomLocation, String productCode, String sizeCode, String qualityGradeCode, long quantity)
			throws ServerArchipelException {

		// Arguments are passed on in the same order. Because of the prototype scope, each request
		// gets its own processing object.
		return Main.getBean(StockRoomApiQuantityProcessing.class).processStockQuantity(stockroomCode, stockroomArea, stockroomRow, stockroomLocation,
				productCode, sizeCode, qualityGradeCode, quantity);
	}
	
	@AbsTransactional(doCommit = true)
	@Override
	public RestApiStatusCode updateMinimumStockQuantity(String stockroomCode, String productCode, String sizeCode, long minimumStockQuantityNew) throws ServerArchipelException {
		
		return Main.getBean(StockRoomApiQuantityProcessing.class).updateMinimumStockQuantity(stockroomCode, productCode, sizeCode, minimumStockQuantityNew);
	}
}
