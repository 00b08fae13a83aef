/*
 * Stores the containers of a shipment-list line as SHIPMENTLISTMATLINEDETAIL rows, as children of
 * that line. The parent line ID is passed to create and store separately, and getParentID supplies
 * it from the detail. The insert, update and delete statements go to the PDPOChild constructor,
 * while LOAD and REMOVE_ALL work on every detail of one line at once. create and store share bind,
 * so COLUMNS, the insert and the update must keep the same column order. RECEIVED is stored as Y
 * or N.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ShipmentListMatLine;
import obvatia.bl.delivery.ShipmentListMatLineDetail;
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
 * The persistence delegate of the containers of the lines of the shipment lists of mats
 * (SHIPMENTLISTMATLINEDETAIL), the children of their line.
 */
@Repository
public final class PDShipmentListMatLineDetail extends PDPOChild<ShipmentListMatLineDetail> implements IPDShipmentListMatLineDetail {

	/**
	 * Column 1 is the detail ID and column 2 its parent line; loadAll reads by these positions.
	 */
	private static final String COLUMNS = "SHIPMENTLISTMATLINEDETAIL_ID, SHIPMENTLISTMATLINE_ID, CONTAINER_ID, RECEIVED, SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentListMatLineDetail() {
		super("insert into SHIPMENTLISTMATLINEDETAIL (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update SHIPMENTLISTMATLINEDETAIL set SHIPMENTLISTMATLINE_ID = ?, CONTAINER_ID = ?, RECEIVED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where SHIPMENTLISTMATLINEDETAIL_ID = ?",
				"delete from SHIPMENTLISTMATLINEDETAIL where SHIPMENTLISTMATLINEDETAIL_ID = ?");
		// LOAD selects by the parent line ID, not by the detail ID, and returns the details in ID
		// order.
		LOAD = "select " + COLUMNS + " from SHIPMENTLISTMATLINEDETAIL where SHIPMENTLISTMATLINE_ID = ? order by SHIPMENTLISTMATLINEDETAIL_ID";
		// REMOVE_ALL deletes every detail of one line in a single statement.
		REMOVE_ALL = "delete from SHIPMENTLISTMATLINEDETAIL where SHIPMENTLISTMATLINE_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ShipmentListMatLineDetail detail, long sysUserID) throws Exception {
		// The ID is assigned before the insert and written back to the detail.
		detail.setID(getTableNextID(Transaction.getConnection(), "SHIPMENTLISTMATLINEDETAIL"));
		stmt.setLong(1, detail.getID());
		// The parentID argument is bound as the line, not the line held by the detail.
		bind(stmt, 2, parentID, detail, sysUserID);
		stmt.execute();
		return detail.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ShipmentListMatLineDetail detail, long sysUserID) throws Exception {
		// bind fills parameters 1 to 5 and returns 6, the position of the detail ID in the where
		// clause.
		int index = bind(stmt, 1, parentID, detail, sysUserID);
		stmt.setLong(index, detail.getID());
		// Zero updated rows means the detail is gone; it is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The container must be set, since getID is called on it. The timestamp is always the current
	 * time.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ShipmentListMatLineDetail detail, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, detail.getContainer().getID());
		stmt.setString(index++, detail.isReceived() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<ShipmentListMatLineDetail> loadAll(long shipmentListMatLineID) throws ServerArchipelException {
		List<ShipmentListMatLineDetail> details = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, shipmentListMatLineID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new detail whose line and container hold only their IDs.
				ShipmentListMatLineDetail detail = new ShipmentListMatLineDetail(rs.getLong(1));
				detail.setShipmentListMatLine(new ShipmentListMatLine(rs.getLong(2)));
				detail.setContainer(new Container(rs.getLong(3)));
				// Any value other than Y, including null, reads as not received.
				detail.setReceived("Y".equals(rs.getString(4)));
				detail.setSystemUserID(rs.getLong(5));
				detail.setTimestamp(rs.getTimestamp(6));
				details.add(detail);
			}
		} catch (SQLException ex) {
			// If the handler returns, the details read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return details;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent ID is the ID of the line held by the detail. The object must be a
		// ShipmentListMatLineDetail with its line set.
		return ((ShipmentListMatLineDetail) po).getShipmentListMatLine().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}
}
