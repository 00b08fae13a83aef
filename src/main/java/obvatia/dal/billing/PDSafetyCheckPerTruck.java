package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SafetyCheckPerTruck;
import obvatia.bl.delivery.Truck;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the safety checks to be made per truck (SAFETYCHECKPERTRUCK), keyed by
 * TRUCK_ID and SAFETYCHECK_ID; the ID of a SafetyCheckPerTruck is the safety check's.
 */
@Repository
public class PDSafetyCheckPerTruck extends PDPOChild<SafetyCheckPerTruck> implements IPDSafetyCheckPerTruck {

	public PDSafetyCheckPerTruck() {
		// The where clauses of the update and the delete both need the truck and the safety check,
		// because neither ID is unique by itself in this table.
		super("insert into SAFETYCHECKPERTRUCK (TRUCK_ID, SAFETYCHECK_ID, MANDATORY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update SAFETYCHECKPERTRUCK set MANDATORY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TRUCK_ID = ? and SAFETYCHECK_ID = ?",
				"delete from SAFETYCHECKPERTRUCK where TRUCK_ID = ? and SAFETYCHECK_ID = ?");
		REMOVE_ALL = "delete from SAFETYCHECKPERTRUCK where TRUCK_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SAFETYCHECKPERTRUCK where SAFETYCHECK_ID = ? for update";
	}

	/**
	 * The safety check's ID is written as SAFETYCHECK_ID and returned as the row's ID.
	 * Placeholders 1 to 5 follow the insert's column list, and the mandatory flag is stored as "Y"
	 * or "N".
	 */
	@Override
	protected long create(PreparedStatement stmt, long truckID, SafetyCheckPerTruck check, long sysUserID) throws Exception {
		stmt.setLong(1, truckID);
		stmt.setLong(2, check.getID());
		stmt.setString(3, check.isMandatory() ? "Y" : "N");
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return check.getID();
	}

	/**
	 * The set values take placeholders 1 to 3 and the key takes 4 (truck) and 5 (safety check), in
	 * the order of the update text. Zero updated rows mean no such pair exists and raise
	 * NO_DATA_FOUND.
	 */
	@Override
	protected void store(PreparedStatement stmt, long truckID, SafetyCheckPerTruck check, long sysUserID) throws Exception {
		stmt.setString(1, check.isMandatory() ? "Y" : "N");
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, truckID);
		stmt.setLong(5, check.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The truck and the safety check are bound in the order of the delete's where clause. A pair
	 * that does not exist deletes nothing and raises no error.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long truckID, SafetyCheckPerTruck check) throws Exception {
		stmt.setLong(1, truckID);
		stmt.setLong(2, check.getID());
		stmt.executeUpdate();
	}

	/**
	 * Every row gets a Truck built from the truckID argument, since the select does not read
	 * TRUCK_ID. The rows come back in SAFETYCHECK_ID order, and a handled SQLException returns
	 * whatever was read before it.
	 */
	@Override
	public ArrayList<SafetyCheckPerTruck> loadAll(long truckID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SafetyCheckPerTruck> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select SAFETYCHECK_ID, MANDATORY, SYSTEMUSER_ID, TIMESTAMP from SAFETYCHECKPERTRUCK where TRUCK_ID = ? order by SAFETYCHECK_ID");
			stmt.setLong(1, truckID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SafetyCheckPerTruck check = new SafetyCheckPerTruck(rs.getLong(1));
				check.setTruck(new Truck(truckID));
				check.setMandatory("Y".equals(rs.getString(2)));
				check.setSystemUserID(rs.getLong(3));
				check.setTimestamp(rs.getTimestamp(4));
				result.add(check);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The cast throws ClassCastException unless the object is a SafetyCheckPerTruck. The returned
	 * ID is the object's own, which create leaves unchanged.
	 */
	@Override
	public long createSafetyCheckPerTruck(long truckID, PersistentObject check) throws ServerArchipelException {
		execute(CREATE, truckID, (SafetyCheckPerTruck) check, true);
		return check.getID();
	}

	@Override
	public void storeSafetyCheckPerTruck(long truckID, PersistentObject check) throws ServerArchipelException {
		execute(STORE, truckID, (SafetyCheckPerTruck) check, false);
	}

	/**
	 * Deletes by passing the two key columns with their values as column and value pairs, so the
	 * caller needs only the IDs and not the object.
	 */
	@Override
	public void removeSafetyCheckPerTruck(long truckID, long safetyCheckID) throws ServerArchipelException {
		removeRecords("SAFETYCHECKPERTRUCK", "TRUCK_ID", Long.valueOf(truckID), "SAFETYCHECK_ID", Long.valueOf(safetyCheckID));
	}

	/**
	 * Prepares the given SQL, then runs create or store depending on the flag. Any exception from
	 * either goes to the handler together with the check's error message, and the statement is
	 * closed in every case.
	 */
	private void execute(String sql, long truckID, SafetyCheckPerTruck check, boolean create) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (create) {
				create(stmt, truckID, check, getSysUserID());
			} else {
				store(stmt, truckID, check, getSysUserID());
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, getErrorMessage(check) + " ");
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * A check with no truck gives -1, so error messages still build.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		SafetyCheckPerTruck check = (SafetyCheckPerTruck) po;
		return check.getTruck() != null ? check.getTruck().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Safety check " + po.getID() + " of truck " + getParentID(po);
	}
}
