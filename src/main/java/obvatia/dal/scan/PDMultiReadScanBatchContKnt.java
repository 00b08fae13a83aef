/*
 * Persists the containers read in multi-read scan batches as MULTIREADSCANBATCHCONTKNT rows, each
 * holding an IDCODE, a batch reference and a sub-batch number. create and store write the columns
 * after the ID through bind, loadInfo and select fill objects through read, and both sides depend
 * on the column order in SELECT. The batch reference goes through setID and getID, so a missing
 * batch is NULL in the table and -1 in the object. getCollection orders rows by batch, sub-batch
 * and ID.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadScanBatchContKnt;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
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
 * The persistence delegate of the containers read in the multi-read scan batches (table
 * MULTIREADSCANBATCHCONTKNT).
 */
@Repository
public class PDMultiReadScanBatchContKnt extends PersistenceDelegate<MultiReadScanBatchContKnt> implements IPDMultiReadScanBatchContKnt {

	/**
	 * read takes the batch ID at 2, SUBBATCHNR at 3, IDCODE at 4, then the user and timestamp at 5
	 * and 6, so these positions must stay in step with read.
	 */
	private static final String SELECT = "select MULTIREADSCANBATCHCONTKNT_ID, MULTIREADSCANBATCH_ID, SUBBATCHNR, IDCODE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from MULTIREADSCANBATCHCONTKNT";

	public PDMultiReadScanBatchContKnt() {
		// getParams(6) covers the ID first, then the five values bind writes.
		CREATE = "insert into MULTIREADSCANBATCHCONTKNT (MULTIREADSCANBATCHCONTKNT_ID, MULTIREADSCANBATCH_ID, SUBBATCHNR, IDCODE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		STORE = "update MULTIREADSCANBATCHCONTKNT set MULTIREADSCANBATCH_ID = ?, SUBBATCHNR = ?, IDCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MULTIREADSCANBATCHCONTKNT_ID = ?";
		REMOVE = "delete from MULTIREADSCANBATCHCONTKNT where MULTIREADSCANBATCHCONTKNT_ID = ?";
		LOAD = SELECT + " where MULTIREADSCANBATCHCONTKNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MULTIREADSCANBATCHCONTKNT where MULTIREADSCANBATCHCONTKNT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MultiReadScanBatchContKnt po, long sysUserID) throws Exception {
		// The ID from getTableNextID is set on po before binding, so the caller sees it on the
		// object as well as in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "MULTIREADSCANBATCHCONTKNT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MultiReadScanBatchContKnt po, long sysUserID) throws Exception {
		// bind covers parameters 1 to 5 and returns 6 for the where ID. An update of no row is
		// raised as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MultiReadScanBatchContKnt po, long sysUserID) throws SQLException {
		// A batch ID of 0 or less is stored as NULL.
		setID(stmt, index++, po.getMultiReadScanBatchID());
		stmt.setInt(index++, po.getSubBatchNr());
		stmt.setString(index++, po.getIdCode());
		stmt.setLong(index++, sysUserID);
		// The row timestamp is the time of this write, not a value taken from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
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

	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		// getLong yields 0 for NULL, so wasNull tells a real 0 from no value. NULL is returned as
		// -1.
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MultiReadScanBatchContKnt po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static MultiReadScanBatchContKnt read(ResultSet rs, MultiReadScanBatchContKnt po) throws SQLException {
		po.setMultiReadScanBatchID(getID(rs, 2));
		po.setSubBatchNr(rs.getInt(3));
		po.setIdCode(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<MultiReadScanBatchContKnt> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<MultiReadScanBatchContKnt> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// Plain values are bound at 1 to n before the criteria, which doBindVariables
				// binds from n + 1.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each object is created from the ID in column 1, and read sets the other fields.
				result.add(read(rs, new MultiReadScanBatchContKnt(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle does not throw, the partial list is returned and the finally block still
			// closes the result set and statement.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<MultiReadScanBatchContKnt> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Ordering by batch, then SUBBATCHNR, then ID keeps each sub-batch's containers together
		// in ID order.
		return select(SELECT + (where != null ? " where " + where : "") + " order by MULTIREADSCANBATCH_ID, SUBBATCHNR, MULTIREADSCANBATCHCONTKNT_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "multiReadScanBatchID":
			return "MULTIREADSCANBATCH_ID";
		case "subBatchNr":
			return "SUBBATCHNR";
		case "idCode":
			return "IDCODE";
		default:
			// Unknown properties fall through as column names unchanged.
			return property;
		}
	}

	@Override
	public DTONumber getNoOfContainersScannedInOutscanPool(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfContainersScannedInOutscanPool");
	}
}
