/*
 * Moves container repair records between the CONTAINERREPAIR table and ContainerRepair objects,
 * supplying the SQL texts and row mapping that the inherited PersistenceDelegate runs. Inserts and
 * updates share bind, which writes the seven columns after the ID and returns the next parameter
 * index; reads share read, used by loadInfo for one row and by select for lists. The container and
 * repair type are kept on the object as plain IDs with -1 for none, while the business unit is
 * kept as an object or null. Lists come back sorted by repair date.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.ContainerRepair;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the repairs of containers (table CONTAINERREPAIR).
 */
@Repository
public class PDContainerRepair extends PersistenceDelegate<ContainerRepair> implements IPDContainerRepair {

	/**
	 * read depends on these positions: 1 is the ID, 2 to 8 the fields.
	 */
	private static final String SELECT = "select CONTAINERREPAIR_ID, CONTAINER_ID, REPAIRTYPE_ID, BUSINESSUNIT_ID, REPAIRDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CONTAINERREPAIR";

	public PDContainerRepair() {
		CREATE = "insert into CONTAINERREPAIR (CONTAINERREPAIR_ID, CONTAINER_ID, REPAIRTYPE_ID, BUSINESSUNIT_ID, REPAIRDATE, REMARK, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update CONTAINERREPAIR set CONTAINER_ID = ?, REPAIRTYPE_ID = ?, BUSINESSUNIT_ID = ?, REPAIRDATE = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINERREPAIR_ID = ?";
		REMOVE = "delete from CONTAINERREPAIR where CONTAINERREPAIR_ID = ?";
		LOAD = SELECT + " where CONTAINERREPAIR_ID = ?";
		// Reads the last writer and write time of one row, and for update locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERREPAIR where CONTAINERREPAIR_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ContainerRepair po, long sysUserID) throws Exception {
		// The new key is set on po before the insert and is also the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTAINERREPAIR"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContainerRepair po, long sysUserID) throws Exception {
		// Parameters 1 to 7 take the fields, and the returned 8 places the ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero rows updated is raised as an SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SYSTEMUSER_ID comes from sysUserID and TIMESTAMP from the clock, not from po.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainerRepair po, long sysUserID) throws SQLException {
		// getContainerID and getRepairTypeID give raw IDs, so the long overload of setID binds
		// them, and -1 or 0 becomes NULL.
		setID(stmt, index++, po.getContainerID());
		setID(stmt, index++, po.getRepairTypeID());
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setTimestamp(index++, po.getRepairDate());
		stmt.setString(index++, po.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * getLong gives 0 for a SQL NULL, so wasNull is checked to return -1 instead; since setID
	 * binds both as NULL, a missing ID survives a read followed by a store.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainerRepair po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static ContainerRepair read(ResultSet rs, ContainerRepair po) throws SQLException {
		po.setContainerID(getID(rs, 2));
		po.setRepairTypeID(getID(rs, 3));
		// Here a NULL shows up as the 0 from getLong, which the > 0 test turns into a null
		// business unit.
		po.setBusinessUnit(rs.getLong(4) > 0 ? new BusinessUnit(rs.getLong(4)) : null);
		po.setRepairDate(rs.getTimestamp(5));
		po.setRemark(rs.getString(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<ContainerRepair> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<ContainerRepair> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Criteria placeholders follow the fixed values, starting at values.length + 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row builds a new object from the ID in column 1, and read fills the rest.
				result.add(read(rs, new ContainerRepair(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<ContainerRepair> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When getSQLWhere gives no condition, no criteria are bound; rows are ordered by
		// REPAIRDATE.
		return select(SELECT + (where != null ? " where " + where : "") + " order by REPAIRDATE", where != null ? sc : null);
	}
}
