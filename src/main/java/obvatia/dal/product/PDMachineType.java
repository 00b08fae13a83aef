/*
 * Persists machine types in MACHINETYPE through the PersistenceDelegate base class and keeps their
 * machines and washing processes in step through the two delegates it holds. create and store bind
 * the columns of the type with bind. After either one, the hooks call storeDetails, which sets the
 * type ID on every child and hands each list to the storeAll of its delegate. loadDetails fills
 * both lists for a loaded type, and before a type row is removed, its machines and washing
 * processes are removed.
 */
package obvatia.dal.product;

import obvatia.bl.product.Machine;
import obvatia.bl.product.MachineType;
import obvatia.bl.product.MachineWashingProcess;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the machine types (MACHINETYPE), stored with their machines and
 * their washing processes.
 */
@Repository
public class PDMachineType extends PersistenceDelegate<MachineType> implements IPDMachineType {

	/**
	 * Delegate that loads, stores and removes the machines of a type.
	 */
	private IPDMachine pdMachine;

	/**
	 * Delegate that loads, stores and removes the washing process links of a type.
	 */
	private IPDMachineWashingProcess pdMachineWashingProcess;

	public PDMachineType() {
		// The ID is the first placeholder in CREATE but the last in STORE, which is why bind
		// starts at index 2 for create and at index 1 for store.
		CREATE = "insert into MACHINETYPE (MACHINETYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select MACHINETYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from MACHINETYPE where MACHINETYPE_ID = ?";
		STORE = "update MACHINETYPE set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MACHINETYPE_ID = ?";
		REMOVE = "delete from MACHINETYPE where MACHINETYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MACHINETYPE where MACHINETYPE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MachineType type, long sysUserID) throws Exception {
		// The new ID is set on type before binding, so storeDetails can use it afterward.
		type.setID(getTableNextID(Transaction.getConnection(), "MACHINETYPE"));
		stmt.setLong(1, type.getID());
		bind(stmt, 2, type, sysUserID);
		stmt.executeUpdate();
		return type.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MachineType type, long sysUserID) throws Exception {
		// bind fills indices 1 to 4 and returns 5, the index of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, type, sysUserID), type.getID());
		// An update that matches no row is turned into NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds CODE, DESCRIPTION, SYSTEMUSER_ID and a fresh server timestamp starting at index, and
	 * returns the index after them.
	 */
	private static int bind(PreparedStatement stmt, int index, MachineType type, long sysUserID) throws SQLException {
		stmt.setString(index++, type.getCode());
		stmt.setString(index++, type.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MachineType type) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, type.getID());
			rs = stmt.executeQuery();
			// When no row has the ID, an SQLException with NO_DATA_FOUND is thrown to the caller;
			// this method does not handle it.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID that type already holds, so reading starts at column 2.
			type.setCode(rs.getString(2));
			type.setDescription(rs.getString(3));
			type.setSystemUserID(rs.getLong(4));
			type.setTimestamp(rs.getTimestamp(5));
		} finally {
			// Only the result set is closed here; the statement is passed in and not closed by
			// this method.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(MachineType type) throws ServerArchipelException {
		type.setMachines(pdMachine.loadAll(type.getID()));
		type.setWashingProcesses(pdMachineWashingProcess.loadAll(type.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(MachineType type) throws ServerArchipelException {
		storeDetails(type);
	}

	@Override
	protected void actionsAfterStorePO(MachineType type) throws ServerArchipelException {
		storeDetails(type);
	}

	private void storeDetails(MachineType type) throws ServerArchipelException {
		// The type ID is set on each child before storeAll, so the children of a new type get the
		// ID that create has just assigned.
		for (Machine machine : type.getMachines()) {
			machine.setMachineTypeID(type.getID());
		}
		for (MachineWashingProcess washingProcess : type.getWashingProcesses()) {
			washingProcess.setMachineTypeID(type.getID());
		}
		pdMachine.storeAll(type.getID(), type.getMachines());
		pdMachineWashingProcess.storeAll(type.getID(), type.getWashingProcesses());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the MACHINETYPE row is deleted, removing the rows of its machines and
		// washing processes first.
		pdMachine.removeAll(id);
		pdMachineWashingProcess.removeAllWashingProcesses(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other property throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "MACHINETYPE_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
