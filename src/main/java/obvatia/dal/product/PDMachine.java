/*
 * Reads and writes machines (machine type, code, description, and the user and time of the last
 * change) in MACHINE, as children of their machine type. The child base class runs create and
 * store, which share createOrStore, with the statements passed from the constructor. Loads go
 * through read, whose column positions follow SELECT: load fetches one machine by ID, and loadAll
 * fetches all machines of a type through the single-parameter helper query.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Machine;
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
 * Persistence delegate of the machines (table MACHINE), the children of their machine types.
 */
@Repository
public final class PDMachine extends PDPOChild<Machine> implements IPDMachine {

	private static final String SELECT = "select MACHINE_ID, MACHINETYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from MACHINE";

	public PDMachine() {
		super("insert into MACHINE (MACHINE_ID, MACHINETYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update MACHINE set MACHINETYPE_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MACHINE_ID = ?",
				"delete from MACHINE where MACHINE_ID = ?");
		// Deletes every machine of one machine type.
		REMOVE_ALL = "delete from MACHINE where MACHINETYPE_ID = ?";
		LOAD = SELECT + " where MACHINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MACHINE where MACHINE_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, long parentID, Machine po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "MACHINE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// A positive parent ID replaces the machine type on the object. The update statement also
		// writes MACHINETYPE_ID, so store can move a machine to the type given.
		po.setMachineTypeID(parentID > 0 ? parentID : po.getMachineTypeID());
		stmt.setLong(index++, po.getMachineTypeID());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// The ID is the last placeholder on update and the first on insert, which shifts the
			// other columns by one between the two statements.
			stmt.setLong(index++, po.getID());
		}
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on create and 0 on store.
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, Machine po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, Machine po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((Machine) po).getMachineTypeID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Errors name the machine only by table and ID.
		return "MACHINE " + po.getID();
	}

	private static Machine read(ResultSet rs, Machine po) throws SQLException {
		po.setMachineTypeID(rs.getLong(2));
		po.setCode(rs.getString(3));
		po.setDescription(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	private ArrayList<Machine> query(String sql, Object param) throws ServerArchipelException {
		ArrayList<Machine> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// setObject lets the single placeholder take any parameter type; loadAll passes the
			// machine type ID as a boxed long.
			stmt.setObject(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Machine(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(Machine po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing machine is raised as no-data-found and passed to the handler, like any
				// other SQL error.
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
	public ArrayList<Machine> loadAll(long parentID) throws ServerArchipelException {
		// Returns the machines of the type, ordered by code.
		return query(SELECT + " where MACHINETYPE_ID = ? order by CODE", parentID);
	}

	@Override
	public ArrayList<Machine> getMachinesForCleanroom() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDMachine.getMachinesForCleanroom");
	}
}
