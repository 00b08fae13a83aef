/*
 * Maps container scans to and from CONTAINERSCAN rows and answers lookups about a container's scan
 * history. The constructor builds the CREATE, STORE, LOAD, REMOVE and lock statements from one
 * column list, and create, store and loadInfo fill them through the shared bind and read helpers,
 * which must follow that list's order. The private find helper runs an ad hoc where clause and
 * keeps only the first row, so the order by in each caller decides which scan is returned. Scans
 * are chained through NEXTCONTAINERSCAN_ID, which getNextContainerScan and updateNextContainerScan
 * read and set.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerScan;
import obvatia.bl.delivery.ContainerTruckLoadDetailsDTO;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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
 * The PersistenceDelegate of the scans of containers (CONTAINERSCAN).
 */
@Repository
public final class PDContainerScan extends PersistenceDelegate<ContainerScan> implements IPDContainerScan {

	/**
	 * Column order here fixes the parameter positions in bind and the read positions in read;
	 * CONTAINERSCAN_ID must stay first because create binds it at 1 and read starts at 2.
	 */
	private static final String COLUMNS = "CONTAINERSCAN_ID, CONTAINER_ID, CONTAINERIDCODE, CONTAINERTYPE_ID, STAY_ID, PREVSTAY_ID, BUSINESSUNIT_ID,"
			+ " DISTRIBUTIONPOINT_ID, TRANSACTIONTYPE_ID, SCANTIMESTAMP, SCANSTATION, NEXTCONTAINERSCAN_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDContainerScan() {
		CREATE = "insert into CONTAINERSCAN (" + COLUMNS + ") values (" + getParams(14) + ")";
		STORE = "update CONTAINERSCAN set CONTAINER_ID = ?, CONTAINERIDCODE = ?, CONTAINERTYPE_ID = ?, STAY_ID = ?, PREVSTAY_ID = ?, BUSINESSUNIT_ID = ?,"
				+ " DISTRIBUTIONPOINT_ID = ?, TRANSACTIONTYPE_ID = ?, SCANTIMESTAMP = ?, SCANSTATION = ?, NEXTCONTAINERSCAN_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CONTAINERSCAN_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTAINERSCAN where CONTAINERSCAN_ID = ?";
		REMOVE = "delete from CONTAINERSCAN where CONTAINERSCAN_ID = ?";
		// Reads the last writer and write time of one row while locking it with for update, so the
		// row stays locked until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERSCAN where CONTAINERSCAN_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these five properties have a column; any other name, including the scan's
		// references, raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CONTAINERSCAN_ID";
		case "containerID":
			return "CONTAINER_ID";
		case "containerIDCode":
			return "CONTAINERIDCODE";
		case "transactionTypeID":
			return "TRANSACTIONTYPE_ID";
		case "scanTimestamp":
			return "SCANTIMESTAMP";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContainerScan po, long sysUserID) throws Exception {
		// The new ID is stored on the object before binding, so the caller sees it even though
		// only the return value is documented.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTAINERSCAN"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContainerScan po, long sysUserID) throws Exception {
		// bind fills positions 1 to 13 and returns 14, the position of the where clause's
		// CONTAINERSCAN_ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the ID matched no row, reported as an SQLException with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the thirteen non-key columns from index on and returns the next free index. create
	 * starts at 2 after the ID, store at 1 with the ID last. SYSTEMUSER_ID and TIMESTAMP come from
	 * the caller and the clock, not from the object.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainerScan po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContainerID());
		stmt.setString(index++, po.getContainerIDCode());
		setID(stmt, index++, po.getContainerType());
		setID(stmt, index++, po.getStay());
		setID(stmt, index++, po.getPrevStay());
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getDistributionPoint());
		stmt.setLong(index++, po.getTransactionTypeID());
		stmt.setTimestamp(index++, po.getScanTimestamp());
		stmt.setString(index++, po.getScanStation());
		// A next-scan ID of zero or less is written as NULL; read turns NULL back into -1.
		if (po.getNextContainerScanID() > 0) {
			stmt.setLong(index++, po.getNextContainerScanID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes NULL both for a missing reference and for one whose ID is not positive, so an unsaved
	 * object is never stored as a link.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainerScan po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, ContainerScan po) throws SQLException {
		// Starts at 2 because column 1 is the key, already on the object in loadInfo or passed to
		// the constructor in find.
		int index = 2;
		po.setContainerID(rs.getLong(index++));
		po.setContainerIDCode(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull must be checked right after each read to tell
		// a missing reference from ID 0.
		long id = rs.getLong(index++);
		// References come back as new objects built from the ID alone, not loaded from their
		// tables.
		po.setContainerType(rs.wasNull() ? null : new ContainerType(id));
		id = rs.getLong(index++);
		po.setStay(rs.wasNull() ? null : new Stay(id));
		id = rs.getLong(index++);
		po.setPrevStay(rs.wasNull() ? null : new Stay(id));
		id = rs.getLong(index++);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		po.setTransactionTypeID(rs.getLong(index++));
		po.setScanTimestamp(rs.getTimestamp(index++));
		po.setScanStation(rs.getString(index++));
		id = rs.getLong(index++);
		po.setNextContainerScanID(rs.wasNull() ? -1 : id);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	private ContainerScan find(String where, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where text is appended as is, so callers put their order by inside it; values
			// are bound by position in the order given.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTAINERSCAN where " + where);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Only the first row is used, so an empty result gives null and later rows are
			// ignored.
			if (!rs.next()) {
				return null;
			}
			ContainerScan scan = new ContainerScan(rs.getLong(1));
			read(rs, scan);
			return scan;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if ExceptionHandlerServer.handle returns without throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The last scan of the container with the code, which holds its current and its previous stay;
	 * null when the container was never scanned.
	 */
	@Override
	public ContainerScan getCurrentAndPreviousStay(String containerIDCode) throws ServerArchipelException {
		// Ties on SCANTIMESTAMP go to the higher ID: scans 6 and 7 both at 10:05 give 7.
		return find("CONTAINERIDCODE = ? order by SCANTIMESTAMP desc, CONTAINERSCAN_ID desc", containerIDCode);
	}

	@Override
	public ContainerScan getNextContainerScan(Timestamp containerScanTimestamp, String containerCode) throws ServerArchipelException {
		// Takes the earliest scan strictly after the given time, lowest ID first on ties. For
		// scans at 10:00, 10:05 (ID 7) and 10:05 (ID 6), a 10:00 timestamp gives ID 6. Scans at
		// exactly that time are skipped.
		return find("CONTAINERIDCODE = ? and SCANTIMESTAMP > ? order by SCANTIMESTAMP, CONTAINERSCAN_ID", containerCode, containerScanTimestamp);
	}

	@Override
	public void updateNextContainerScan(long containerScanID, long nextScanID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Unlike store, the updated row count is not checked, so an unknown containerScanID
			// changes nothing and raises nothing.
			stmt = Transaction.getConnection().prepareStatement("update CONTAINERSCAN set NEXTCONTAINERSCAN_ID = ? where CONTAINERSCAN_ID = ?");
			stmt.setLong(1, nextScanID);
			stmt.setLong(2, containerScanID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void removeContainerScansForContainerID(long containerID) throws ServerArchipelException {
		// Passes table, column and container ID to the inherited removeRecords helper.
		removeRecords("CONTAINERSCAN", "CONTAINER_ID", containerID);
	}

	@Override
	public ContainerTruckLoadDetailsDTO getContainerTruckLoadDetailsByContainerScanID(long containerScanID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The left outer join keeps a scan without a container type; its type code then comes
			// back as null.
			stmt = Transaction.getConnection().prepareStatement("select CS.CONTAINER_ID, CS.CONTAINERIDCODE, CT.CODE, CS.DISTRIBUTIONPOINT_ID from CONTAINERSCAN CS"
					+ " left outer join CONTAINERTYPE CT on CT.CONTAINERTYPE_ID = CS.CONTAINERTYPE_ID where CS.CONTAINERSCAN_ID = ?");
			stmt.setLong(1, containerScanID);
			rs = stmt.executeQuery();
			// A NULL DISTRIBUTIONPOINT_ID reads as 0 through getLong. An unknown scan ID gives
			// null.
			return rs.next() ? new ContainerTruckLoadDetailsDTO(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getLong(4)) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void addContainersScanInBatch(List<Container> containerObjects, ContainerType containerType, Stay stay) throws ServerArchipelException {
		throw new UnsupportedOperationException("addContainersScanInBatch");
	}

	@Override
	public long getNrOfInscannedContainersByCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNrOfInscannedContainersByCustomer");
	}
}
