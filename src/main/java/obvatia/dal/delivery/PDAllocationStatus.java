/*
 * Maps allocation statuses to ALLOCATIONSTATUS rows, each holding a status for a product at a
 * distribution point on a date. create and store share bind, so the insert and update column order
 * must match it, and loadInfo reads the same columns back by position.
 * getAllocationStatusForConsumptionPoint looks up the status for one date, point and product.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.AllocationStatus;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the allocation statuses (ALLOCATIONSTATUS).
 */
@Repository
public final class PDAllocationStatus extends PersistenceDelegate<AllocationStatus> implements IPDAllocationStatus {

	public PDAllocationStatus() {
		// Seven placeholders: the ID, then the six values bind writes in order.
		CREATE = "insert into ALLOCATIONSTATUS (ALLOCATIONSTATUS_ID, ALLOCATIONDATE, DISTRIBUTIONPOINT_ID, PRODUCT_ID, STATUS, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(7) + ")";
		STORE = "update ALLOCATIONSTATUS set ALLOCATIONDATE = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ALLOCATIONSTATUS_ID = ?";
		LOAD = "select ALLOCATIONSTATUS_ID, ALLOCATIONDATE, DISTRIBUTIONPOINT_ID, PRODUCT_ID, STATUS, SYSTEMUSER_ID, TIMESTAMP from ALLOCATIONSTATUS where ALLOCATIONSTATUS_ID = ?";
		REMOVE = "delete from ALLOCATIONSTATUS where ALLOCATIONSTATUS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ALLOCATIONSTATUS where ALLOCATIONSTATUS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Five properties map to columns; any other name throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "ALLOCATIONSTATUS_ID";
		case "allocationDate":
			return "ALLOCATIONDATE";
		case "distributionPointID":
			return "DISTRIBUTIONPOINT_ID";
		case "productID":
			return "PRODUCT_ID";
		case "status":
			return "STATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, AllocationStatus po, long sysUserID) throws Exception {
		// The ID is set on the object before binding, so the object carries it after the insert.
		po.setID(getTableNextID(Transaction.getConnection(), "ALLOCATIONSTATUS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, AllocationStatus po, long sysUserID) throws Exception {
		// bind fills 1 to 6 and returns 7, the position of the ID in the where clause; no updated
		// row is raised as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, AllocationStatus po, long sysUserID) throws SQLException {
		// The status goes in with setLong and comes back with getLong; the timestamp is always the
		// current time.
		stmt.setDate(index++, po.getAllocationDate());
		stmt.setLong(index++, po.getDistributionPointID());
		stmt.setLong(index++, po.getProductID());
		stmt.setLong(index++, po.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AllocationStatus po) throws Exception {
		// Columns 2 to 7 are read in LOAD order; the ID in column 1 is already on the object.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setAllocationDate(rs.getDate(2));
			po.setDistributionPointID(rs.getLong(3));
			po.setProductID(rs.getLong(4));
			po.setStatus(rs.getLong(5));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The status of the product at the consumption point on the date, or -1 when none is stored.
	 */
	@Override
	public long getAllocationStatusForConsumptionPoint(Date date, long consumptionPointID, long productID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select STATUS from ALLOCATIONSTATUS where ALLOCATIONDATE = ? and DISTRIBUTIONPOINT_ID = ? and PRODUCT_ID = ? order by ALLOCATIONSTATUS_ID desc");
			stmt.setDate(1, date);
			stmt.setLong(2, consumptionPointID);
			stmt.setLong(3, productID);
			rs = stmt.executeQuery();
			// -1 when no row matches, and also after a handled SQLException.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
