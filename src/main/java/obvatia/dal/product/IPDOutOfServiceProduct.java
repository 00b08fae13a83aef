/*
 * Persistence delegate for OutOfServiceProduct that adds a boolean check by id and a delete keyed
 * by a stock reservation per grade id.
 */
package obvatia.dal.product;

import obvatia.bl.product.OutOfServiceProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDOutOfServiceProduct extends IPersistenceDelegate<OutOfServiceProduct> {

	boolean isOutOfServiceSRG(long srgID) throws ServerArchipelException;

	/**
	 * Unlike the check above, this declares no ServerArchipelException.
	 */
	void deleteOutOfServiceProductForStockReservationPerGradeId(long stockReservationPerGradeId);
}
