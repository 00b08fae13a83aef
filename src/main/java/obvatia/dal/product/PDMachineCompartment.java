/*
 * Reads and writes the MACHINECOMPARTMENT rows of a machine through the child-persistence base
 * class PDPOChild. The constructor hands the base class the insert, update and delete SQL and sets
 * the remove-all, load and lock statements. create and store receive a statement of that SQL and
 * both bind it through createOrStore. Rows are turned into objects by read, which load uses for
 * one compartment and query uses for all compartments of a machine, ordered by CODE. Every
 * statement runs on the connection returned by Transaction.getConnection.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MachineCompartment;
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
 * Persistence delegate of the compartments of the machines (table MACHINECOMPARTMENT), the children of
 * the machines.
 */
@Repository
public final class PDMachineCompartment extends PDPOChild<MachineCompartment> implements IPDMachineCompartment {

	/**
	 * The column order here is the order read expects: column 1 is the ID, and MACHINE_ID through
	 * TIMESTAMP are columns 2 to 7. Adding a column means shifting the indices in read.
	 */
	private static final String SELECT = "select MACHINECOMPARTMENT_ID, MACHINE_ID, CODE, DESCRIPTION, MAXLOAD, SYSTEMUSER_ID, TIMESTAMP from MACHINECOMPARTMENT";

	public PDMachineCompartment() {
		// The insert has seven placeholders in the order of its column list, and createOrStore
		// binds them in that same order, so the two must change together.
		super("insert into MACHINECOMPARTMENT (MACHINECOMPARTMENT_ID, MACHINE_ID, CODE, DESCRIPTION, MAXLOAD, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update MACHINECOMPARTMENT set MACHINE_ID = ?, CODE = ?, DESCRIPTION = ?, MAXLOAD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MACHINECOMPARTMENT_ID = ?",
				"delete from MACHINECOMPARTMENT where MACHINECOMPARTMENT_ID = ?");
		// Deletes every compartment of one machine; removeAllCompartments runs it with the machine
		// ID.
		REMOVE_ALL = "delete from MACHINECOMPARTMENT where MACHINE_ID = ?";
		LOAD = SELECT + " where MACHINECOMPARTMENT_ID = ?";
		// Locks the compartment row with for update and reads the user and timestamp of its last
		// change.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MACHINECOMPARTMENT where MACHINECOMPARTMENT_ID = ? for update";
	}

	/**
	 * Binds and runs either the insert or the update. Both share every column, but the ID goes
	 * first in the insert and last, in the where clause, in the update. On create, the new ID
	 * comes from getTableNextID and is set on po before binding, so the caller sees it; on store
	 * the returned ID is 0. Store example: MACHINE_ID takes index 1, CODE 2, DESCRIPTION 3,
	 * MAXLOAD 4, SYSTEMUSER_ID 5, TIMESTAMP 6 and the ID 7.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, MachineCompartment po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "MACHINECOMPARTMENT");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// A positive parentID replaces the machine held by po, so a compartment saved under a
		// machine points at that machine; a parentID of 0 or less keeps the machine ID of po.
		po.setMachineID(parentID > 0 ? parentID : po.getMachineID());
		stmt.setLong(index++, po.getMachineID());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getMaxLoad());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at binding time, not the timestamp held by po,
		// so every write records a fresh time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// An update that changes no row means the compartment is gone, and it is turned into an
		// SQLException with NO_DATA_FOUND. The row count of an insert is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, MachineCompartment po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, MachineCompartment po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((MachineCompartment) po).getMachineID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "MACHINECOMPARTMENT " + po.getID();
	}

	private static MachineCompartment read(ResultSet rs, MachineCompartment po) throws SQLException {
		po.setMachineID(rs.getLong(2));
		po.setCode(rs.getString(3));
		po.setDescription(rs.getString(4));
		po.setMaxLoad(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	private ArrayList<MachineCompartment> query(String sql, Object param) throws ServerArchipelException {
		ArrayList<MachineCompartment> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setObject(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 goes into the constructor, and read fills in the remaining
				// columns.
				list.add(read(rs, new MachineCompartment(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(MachineCompartment po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// When no row has the ID, the result is reported as NO_DATA_FOUND through the same
			// handler as other SQL errors, and po is not filled.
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
	public ArrayList<MachineCompartment> loadAll(long parentID) throws ServerArchipelException {
		// The machine ID is bound with setObject as a Long. Compartments come back sorted by CODE,
		// and the list is empty when the machine has none.
		return query(SELECT + " where MACHINE_ID = ? order by CODE", parentID);
	}

	/**
	 * The maximum load of the compartment, 0 when it has none.
	 */
	@Override
	public int getMaxLoad(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select MAXLOAD from MACHINECOMPARTMENT where MACHINECOMPARTMENT_ID = ?");
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			// A missing compartment gives 0, the same as a compartment with no load; a NULL
			// MAXLOAD also reads as 0 through getInt.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Runs only if the handler returns instead of throwing, and the result is then 0.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void removeAllCompartments(long id) throws ServerArchipelException {
		// The base removeAll runs REMOVE_ALL, which deletes by MACHINE_ID, so id here is a machine
		// ID and not a compartment ID.
		removeAll(id);
	}
}
