package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnit;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.MatCarryUnitScanDTO;
import obvatia.dto.msl.request.ScanMatCarryUnitRequestDTO;
import obvatia.dto.ra.MatCarryUnitDTO;
import obvatia.dto.ra.MatIDDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the carry units (pallets) of mats (MATCARRYUNIT), one per container.
 */
@Repository
public class PDMatCarryUnit extends PersistenceDelegate<MatCarryUnit> implements IPDMatCarryUnit {

	public PDMatCarryUnit() {
		CREATE = "insert into MATCARRYUNIT (MATCARRYUNIT_ID, CONTAINER_ID, USAGE, USEDBYAPP, LOADEDSTATUS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")";
		STORE = "update MATCARRYUNIT set CONTAINER_ID = ?, USAGE = ?, USEDBYAPP = ?, LOADEDSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where MATCARRYUNIT_ID = ?";
		REMOVE = "delete from MATCARRYUNIT where MATCARRYUNIT_ID = ?";
		LOAD = "select MATCARRYUNIT_ID, CONTAINER_ID, USAGE, USEDBYAPP, LOADEDSTATUS, SYSTEMUSER_ID, TIMESTAMP"
				+ " from MATCARRYUNIT where MATCARRYUNIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATCARRYUNIT where MATCARRYUNIT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "container":
			return "CONTAINER_ID";
		case "usage":
			return "USAGE";
		case "usedByApp":
			return "USEDBYAPP";
		case "loadedStatus":
			return "LOADEDSTATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, MatCarryUnit po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "MATCARRYUNIT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatCarryUnit po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MatCarryUnit po, long sysUserID) throws SQLException {
		if (po.getContainer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getContainer().getID());
		}
		stmt.setInt(index++, po.getUsage());
		stmt.setInt(index++, po.getUsedByApp());
		stmt.setInt(index++, po.getLoadedStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MatCarryUnit po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 2;
			long id;
			id = rs.getLong(index++);
			po.setContainer(rs.wasNull() ? null : new Container(id));
			po.setUsage(rs.getInt(index++));
			po.setUsedByApp(rs.getInt(index++));
			po.setLoadedStatus(rs.getInt(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public boolean isPalletLoaded(long idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPalletLoaded");
	}

	@Override
	public void removeMatCarryUnitForContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatCarryUnitForContainerID");
	}

	@Override
	public boolean existsMatCarryUnitForContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsMatCarryUnitForContainerID");
	}

	@Override
	public void changeMatCarryUnitUsage(long matCarryUnitID, int usage) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeMatCarryUnitUsage");
	}

	@Override
	public MatCarryUnit getMatCarryUnitBasedOnContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitBasedOnContainerID");
	}

	@Override
	public boolean areContainersUsedAndHaveDifferentUsage(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("areContainersUsedAndHaveDifferentUsage");
	}

	@Override
	public void updateLoadedStatus(long containerID, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLoadedStatus");
	}

	@Override
	public List<MatCarryUnitDTO> getMatCarryUnitListDetails(List<Long> unitIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitListDetails");
	}

	@Override
	public void changeUsageAndUsedByAppWhenEmpty(long matCarryUnitID, int usedByApp, int usage) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeUsageAndUsedByAppWhenEmpty");
	}

	@Override
	public List<MatIDDTO> getAllMatsThatAreAtCustomer(List<Long> matCarryUnitIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMatsThatAreAtCustomer");
	}

	@Override
	public MatCarryUnitScanDTO getMatCarryUnitScanInfoForMSL(ScanMatCarryUnitRequestDTO capturedValue) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitScanInfoForMSL");
	}

	@Override
	public void updateMatCarryUnitUsageByApp(long matCarryUnitID, int usedByApp) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMatCarryUnitUsageByApp");
	}

	@Override
	public List<obvatia.dto.msl.MatCarryUnitDTO> getMatCarryUnitsForMSL(long matCarryUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitsForMSL");
	}

	@Override
	public void updateMatCarryUnitForClose(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMatCarryUnitForClose");
	}

	@Override
	public void changeMatCarryUnitUsedByAppAndUsage(long uniqueItemsID, int usage, int usedByApp) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeMatCarryUnitUsedByAppAndUsage");
	}

	@Override
	public void updateMatCarryUnitForComplete(long matCarryUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMatCarryUnitForComplete");
	}
}
