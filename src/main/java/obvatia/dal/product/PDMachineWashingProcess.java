/*
 * Stores which washing processes belong to a machine type as MACHINEWASHINGPROCESS rows, each
 * linking a type ID to a washing process ID, through the base class PDPOChild. create and store
 * bind through bind, which takes the type ID from its argument rather than from the object.
 * loadAll reads the links of one type and gives each one a WashingProcess that holds only its ID.
 * removeAllWashingProcesses deletes all the links of a type.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MachineWashingProcess;
import obvatia.bl.product.WashingProcess;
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
 * The persistence delegate of the washing processes of the machine types (MACHINEWASHINGPROCESS),
 * children of their machine type.
 */
@Repository
public class PDMachineWashingProcess extends PDPOChild<MachineWashingProcess> implements IPDMachineWashingProcess {

	public PDMachineWashingProcess() {
		// The insert has five placeholders: the ID, then the four values that bind writes from
		// index 2.
		super("insert into MACHINEWASHINGPROCESS (MACHINEWASHINGPROCESS_ID, MACHINETYPE_ID, WASHINGPROCESS_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update MACHINEWASHINGPROCESS set MACHINETYPE_ID = ?, WASHINGPROCESS_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MACHINEWASHINGPROCESS_ID = ?",
				"delete from MACHINEWASHINGPROCESS where MACHINEWASHINGPROCESS_ID = ?");
		// Deletes every link of one machine type; removeAllWashingProcesses runs it with the type
		// ID.
		REMOVE_ALL = "delete from MACHINEWASHINGPROCESS where MACHINETYPE_ID = ?";
		// No LOAD statement is set here; links are read through loadAll.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MACHINEWASHINGPROCESS where MACHINEWASHINGPROCESS_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long machineTypeID, MachineWashingProcess process, long sysUserID) throws Exception {
		// The new ID is set on process before binding, so the caller sees it.
		process.setID(getTableNextID(Transaction.getConnection(), "MACHINEWASHINGPROCESS"));
		stmt.setLong(1, process.getID());
		bind(stmt, 2, machineTypeID, process, sysUserID);
		stmt.executeUpdate();
		return process.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long machineTypeID, MachineWashingProcess process, long sysUserID) throws Exception {
		// bind fills indices 1 to 4 and returns 5, the index of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, machineTypeID, process, sysUserID), process.getID());
		// An update that matches no row is turned into NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long machineTypeID, MachineWashingProcess process, long sysUserID) throws SQLException {
		// The type comes from the machineTypeID argument and not from process, so the parent ID
		// passed in decides the stored link.
		stmt.setLong(index++, machineTypeID);
		// process must hold a washing process, and only that process's ID is stored.
		stmt.setLong(index++, process.getWashingProcess().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<MachineWashingProcess> loadAll(long machineTypeID) throws ServerArchipelException {
		ArrayList<MachineWashingProcess> processes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// MACHINETYPE_ID is not selected because it is already known from the argument. The
			// links come back in ID order.
			stmt = Transaction.getConnection().prepareStatement("select MACHINEWASHINGPROCESS_ID, WASHINGPROCESS_ID, SYSTEMUSER_ID, TIMESTAMP"
					+ " from MACHINEWASHINGPROCESS where MACHINETYPE_ID = ? order by MACHINEWASHINGPROCESS_ID");
			stmt.setLong(1, machineTypeID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				MachineWashingProcess process = new MachineWashingProcess(rs.getLong(1));
				process.setMachineTypeID(machineTypeID);
				// The WashingProcess holds only its ID; its code and description are not read
				// here.
				process.setWashingProcess(new WashingProcess(rs.getLong(2)));
				process.setSystemUserID(rs.getLong(3));
				process.setTimestamp(rs.getTimestamp(4));
				processes.add(process);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return processes;
	}

	@Override
	public void removeAllWashingProcesses(long machineTypeID) throws ServerArchipelException {
		// The base removeAll runs REMOVE_ALL, which deletes by MACHINETYPE_ID.
		removeAll(machineTypeID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((MachineWashingProcess) po).getMachineTypeID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WashingProcess process = ((MachineWashingProcess) po).getWashingProcess();
		// Names the link by the code of its washing process, or by the link ID when no washing
		// process is set.
		return process != null ? process.getCode() : String.valueOf(po.getID());
	}
}
