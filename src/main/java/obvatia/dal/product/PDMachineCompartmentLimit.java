/*
 * Reads and writes the weight ranges of one machine compartment in MACHINECOMPARTMENTLIMIT, each
 * range carrying a color, through the child-persistence base class PDPOChild. create and store
 * both bind through createOrStore, and rows are turned into objects by read. load fills one range,
 * and query fills all the ranges of a compartment, sorted by WEIGHTFROM. getColorForWeight builds
 * on loadAll and returns the color of the first range that holds a weight. Every statement runs on
 * the connection returned by Transaction.getConnection.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MachineCompartmentLimit;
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
 * Persistence delegate of the load limits of the machine compartments (table MACHINECOMPARTMENTLIMIT),
 * the children of the compartments.
 */
@Repository
public final class PDMachineCompartmentLimit extends PDPOChild<MachineCompartmentLimit> implements IPDMachineCompartmentLimit {

	/**
	 * The column order here is the order read expects: column 1 is the ID, and
	 * MACHINECOMPARTMENT_ID through TIMESTAMP are columns 2 to 7.
	 */
	private static final String SELECT = "select MACHINECOMPARTMENTLIMIT_ID, MACHINECOMPARTMENT_ID, WEIGHTFROM, WEIGHTTO, COLOR, SYSTEMUSER_ID, TIMESTAMP from MACHINECOMPARTMENTLIMIT";

	public PDMachineCompartmentLimit() {
		// The insert has seven placeholders in the order of its column list, and createOrStore
		// binds them in the same order.
		super("insert into MACHINECOMPARTMENTLIMIT (MACHINECOMPARTMENTLIMIT_ID, MACHINECOMPARTMENT_ID, WEIGHTFROM, WEIGHTTO, COLOR, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update MACHINECOMPARTMENTLIMIT set MACHINECOMPARTMENT_ID = ?, WEIGHTFROM = ?, WEIGHTTO = ?, COLOR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MACHINECOMPARTMENTLIMIT_ID = ?",
				"delete from MACHINECOMPARTMENTLIMIT where MACHINECOMPARTMENTLIMIT_ID = ?");
		// Deletes every range of one compartment; removeAllCompartmentLimits runs it with the
		// compartment ID.
		REMOVE_ALL = "delete from MACHINECOMPARTMENTLIMIT where MACHINECOMPARTMENT_ID = ?";
		LOAD = SELECT + " where MACHINECOMPARTMENTLIMIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MACHINECOMPARTMENTLIMIT where MACHINECOMPARTMENTLIMIT_ID = ? for update";
	}

	/**
	 * Binds and runs either the insert or the update. The ID goes first in the insert and last, in
	 * the where clause, in the update. On create, the ID from getTableNextID is set on po before
	 * binding and then returned; on store 0 is returned. Store example: MACHINECOMPARTMENT_ID
	 * takes index 1, WEIGHTFROM 2, WEIGHTTO 3, COLOR 4, SYSTEMUSER_ID 5, TIMESTAMP 6 and the ID 7.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, MachineCompartmentLimit po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "MACHINECOMPARTMENTLIMIT");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// A positive parentID replaces the compartment held by po; a parentID of 0 or less keeps
		// the compartment of po.
		po.setMachineCompartmentID(parentID > 0 ? parentID : po.getMachineCompartmentID());
		stmt.setLong(index++, po.getMachineCompartmentID());
		// Both weights are bound as doubles, and nothing here checks that WEIGHTFROM is at most
		// WEIGHTTO.
		stmt.setDouble(index++, po.getWeightFrom());
		stmt.setDouble(index++, po.getWeightTo());
		stmt.setString(index++, po.getColor());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at binding time, not the timestamp held by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// An update that matches no row is turned into NO_DATA_FOUND; the row count of an insert
		// is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, MachineCompartmentLimit po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, MachineCompartmentLimit po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((MachineCompartmentLimit) po).getMachineCompartmentID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "MACHINECOMPARTMENTLIMIT " + po.getID();
	}

	private static MachineCompartmentLimit read(ResultSet rs, MachineCompartmentLimit po) throws SQLException {
		po.setMachineCompartmentID(rs.getLong(2));
		po.setWeightFrom(rs.getDouble(3));
		po.setWeightTo(rs.getDouble(4));
		po.setColor(rs.getString(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	private ArrayList<MachineCompartmentLimit> query(String sql, Object param) throws ServerArchipelException {
		ArrayList<MachineCompartmentLimit> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setObject(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 goes into the constructor, and read fills in the rest.
				list.add(read(rs, new MachineCompartmentLimit(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(MachineCompartmentLimit po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// When no row has the ID, NO_DATA_FOUND goes to the handler and po is not filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<MachineCompartmentLimit> loadAll(long parentID) throws ServerArchipelException {
		// Sorted by WEIGHTFROM, so getColorForWeight tests the ranges from the lowest start
		// upward; the list is empty when the compartment has no ranges.
		return query(SELECT + " where MACHINECOMPARTMENT_ID = ? order by WEIGHTFROM", parentID);
	}

	/**
	 * The color of the limit of the compartment whose weight range holds the weight, or null.
	 */
	@Override
	public String getColorForWeight(long id, double weight) throws ServerArchipelException {
		// Both bounds are inclusive, and the first matching range in WEIGHTFROM order wins when
		// ranges overlap. Example: ranges 0 to 10 red and 10 to 20 green give red for 10, green
		// for 15, and null for 25.
		for (MachineCompartmentLimit limit : loadAll(id)) {
			if (limit.getWeightFrom() <= weight && weight <= limit.getWeightTo()) {
				return limit.getColor();
			}
		}
		return null;
	}

	@Override
	public void removeAllCompartmentLimits(long id) throws ServerArchipelException {
		// REMOVE_ALL deletes by MACHINECOMPARTMENT_ID, so id here is a compartment ID.
		removeAll(id);
	}
}
