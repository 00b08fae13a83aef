/*
 * Persists the dated prices of a delivery term as DELIVERYTERMPRICE rows, each tied to its term
 * through DELIVERYTERM_ID. The constructor hands the insert, update and delete SQL and REMOVE_ALL
 * to the PDPOChild base. create and store fill those statements through one shared bind, so the
 * column order stays the same in both. loadAll reads a term's prices back ordered by their start
 * date.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.DeliveryTermPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the prices of the delivery terms (DELIVERYTERMPRICE).
 */
@Repository
public final class PDDeliveryTermPrice extends PDPOChild<DeliveryTermPrice> implements IPDDeliveryTermPrice {

	public PDDeliveryTermPrice() {
		super("insert into DELIVERYTERMPRICE (DELIVERYTERMPRICE_ID, DELIVERYTERM_ID, FROMDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update DELIVERYTERMPRICE set DELIVERYTERM_ID = ?, FROMDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYTERMPRICE_ID = ?",
				"delete from DELIVERYTERMPRICE where DELIVERYTERMPRICE_ID = ?");
		// Deletes every price of one delivery term at once, keyed on the parent ID rather than on
		// a price ID.
		REMOVE_ALL = "delete from DELIVERYTERMPRICE where DELIVERYTERM_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DeliveryTermPrice po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is set on the object before the insert, and the
		// parent ID given replaces any term ID the object already held.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYTERMPRICE"));
		po.setDeliveryTermID(parentID);
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DeliveryTermPrice po, long sysUserID) throws Exception {
		po.setDeliveryTermID(parentID);
		// bind fills the five SET columns at 1 to 5 and returns 6, where the where-clause ID goes;
		// an update that touches no row is raised as NO_DATA_FOUND instead of passing unnoticed.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, DeliveryTermPrice po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getDeliveryTermID());
		stmt.setDate(index++, po.getFromDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the application server's clock at binding time, not a value
		// taken from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((DeliveryTermPrice) po).getDeliveryTermID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "delivery term " + ((DeliveryTermPrice) po).getDeliveryTermID() + ", from " + ((DeliveryTermPrice) po).getFromDate();
	}

	@Override
	public List<DeliveryTermPrice> loadAll(long parentID) throws ServerArchipelException {
		List<DeliveryTermPrice> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select DELIVERYTERMPRICE_ID, FROMDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP from DELIVERYTERMPRICE"
					+ " where DELIVERYTERM_ID = ? order by FROMDATE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliveryTermPrice price = new DeliveryTermPrice(rs.getLong(1));
				// The term ID is not in the select list, so it is set from the parent ID the rows
				// were filtered on.
				price.setDeliveryTermID(parentID);
				price.setFromDate(rs.getDate(2));
				price.setPrice(rs.getDouble(3));
				price.setSystemUserID(rs.getLong(4));
				price.setTimestamp(rs.getTimestamp(5));
				result.add(price);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
