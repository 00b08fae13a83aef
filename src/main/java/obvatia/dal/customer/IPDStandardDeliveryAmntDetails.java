/*
 * Declares persistence for StandardDeliveryAmntDetails tied to a standard delivery line: loading
 * and bulk-creating them by line id, listing delivery days, and reading one amount as a double.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.StandardDeliveryAmntDetails;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public interface IPDStandardDeliveryAmntDetails extends
		IPersistenceDelegate<StandardDeliveryAmntDetails> {

	public List loadAllStandardDeliveryAmntDetails(long standardDeliveryLineId) throws SQLException;

	/**
	 * Works on a Connection the caller passes in and throws SQLException, unlike the
	 * ServerArchipelException of the lookups.
	 */
	public void createAll(Connection c, long newStandardDeliveryLineID, List amountDetails) throws SQLException;

	public List getDeliveryDaysBasedOnSDL(long customerId, long productId, long plantId, long departmentId) throws ServerArchipelException;

	double getStandardDeliveryAmount(long standardDeliveryLineId) throws ServerArchipelException;

}
