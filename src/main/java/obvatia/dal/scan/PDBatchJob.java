/*
 * Persists BATCHJOB rows and answers queries over them. create and store receive prepared
 * statements and share bind, which writes the ten non-key columns in the order both the insert and
 * the update list them. read turns a row into a BatchJob. It serves loadInfo for a single row and
 * select for lists, and select is the path getCollection and loadAllBatchJobs take.
 * getNextFreeBatchNumber runs its own aggregate query on the transaction's connection.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.scan.BatchJob;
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
 * The persistence delegate of the batch jobs (table BATCHJOB).
 */
@Repository
public class PDBatchJob extends PersistenceDelegate<BatchJob> implements IPDBatchJob {

	/**
	 * The column order fixes the indexes read uses: 1 is the ID, and 2 to 11 are the fields in
	 * this order.
	 */
	private static final String SELECT = "select BATCHJOB_ID, PLANT_ID, BUSINESSUNIT_ID, BATCHTYPE, BATCHNUMBER, STATUS, CREATIONDATE, CLOSED, SYSTEMUSER_ID, TIMESTAMP, PLANTDEPARTMENT_ID"
			+ " from BATCHJOB";

	public PDBatchJob() {
		CREATE = "insert into BATCHJOB (BATCHJOB_ID, PLANT_ID, BUSINESSUNIT_ID, BATCHTYPE, BATCHNUMBER, STATUS, CREATIONDATE, CLOSED, SYSTEMUSER_ID, TIMESTAMP, PLANTDEPARTMENT_ID) values (" + getParams(11) + ")";
		STORE = "update BATCHJOB set PLANT_ID = ?, BUSINESSUNIT_ID = ?, BATCHTYPE = ?, BATCHNUMBER = ?, STATUS = ?, CREATIONDATE = ?, CLOSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, PLANTDEPARTMENT_ID = ? where BATCHJOB_ID = ?";
		REMOVE = "delete from BATCHJOB where BATCHJOB_ID = ?";
		LOAD = SELECT + " where BATCHJOB_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BATCHJOB where BATCHJOB_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, BatchJob po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the transaction's connection. It is set on the
		// object before binding, so the caller sees the same ID the row gets.
		po.setID(getTableNextID(Transaction.getConnection(), "BATCHJOB"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, BatchJob po, long sysUserID) throws Exception {
		// bind fills 1 to 10 and returns 11, the index of the WHERE BATCHJOB_ID parameter. No row
		// updated is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * A missing plant, business unit or department is written as NULL through setID. CLOSED
	 * becomes Y or N. TIMESTAMP takes the current time, not the object's. Starting at 2 it returns
	 * 12.
	 */
	private static int bind(PreparedStatement stmt, int index, BatchJob po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getPlant());
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setInt(index++, po.getBatchType());
		stmt.setLong(index++, po.getBatchNumber());
		stmt.setInt(index++, po.getStatus());
		stmt.setTimestamp(index++, po.getCreationDate());
		stmt.setString(index++, po.isClosed() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		setID(stmt, index++, po.getPlantDepartment());
		return index;
	}

	/**
	 * A null object maps to -1, so the long overload writes NULL.
	 */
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

	@Override
	public void loadInfo(PreparedStatement stmt, BatchJob po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static BatchJob read(ResultSet rs, BatchJob po) throws SQLException {
		// getLong returns 0 for an SQL NULL, so a NULL or non-positive reference loads as null.
		// Otherwise it loads as a new object holding only that ID.
		po.setPlant(rs.getLong(2) > 0 ? new Plant(rs.getLong(2)) : null);
		po.setBusinessUnit(rs.getLong(3) > 0 ? new BusinessUnit(rs.getLong(3)) : null);
		po.setBatchType(rs.getInt(4));
		po.setBatchNumber(rs.getLong(5));
		po.setStatus(rs.getInt(6));
		po.setCreationDate(rs.getTimestamp(7));
		// Any CLOSED value other than Y, NULL included, loads as not closed.
		po.setClosed("Y".equals(rs.getString(8)));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		po.setPlantDepartment(rs.getLong(11) > 0 ? new PlantDepartment(rs.getLong(11)) : null);
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<BatchJob> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<BatchJob> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The values take parameters 1 to n, and the criteria start at n+1. With no values, as
			// from getCollection, the criteria start at 1.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID the object is built with; read fills in the rest.
				result.add(read(rs, new BatchJob(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<BatchJob> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When the criteria produce no where text, sc is not passed on, so nothing is bound for
		// it. The result is every batch job, ordered by BATCHNUMBER.
		return select(SELECT + (where != null ? " where " + where : "") + " order by BATCHNUMBER", where != null ? sc : null);
	}

	/**
	 * The number after the highest batch number of the type in the plant.
	 */
	@Override
	public long getNextFreeBatchNumber(int batchType, long plantId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An aggregate without grouping always returns one row, so the single rs.next() finds
			// it. nvl turns "no matching batch" into 0: with none the result is 1, and with a
			// highest number of 41 it is 42.
			stmt = Transaction.getConnection().prepareStatement("select nvl(max(BATCHNUMBER), 0) + 1 from BATCHJOB where BATCHTYPE = ? and PLANT_ID = ?");
			stmt.setInt(1, batchType);
			stmt.setLong(2, plantId);
			rs = stmt.executeQuery();
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// The query itself never yields 0, since its lowest result is 1.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<BatchJob> loadAllBatchJobs(SelectionCriteria sc) throws ServerArchipelException {
		// Gives the same list as getCollection for the same criteria.
		return getCollection(sc);
	}

	@Override
	public BatchJob getFirstFreeBatchJob(long plantId, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstFreeBatchJob");
	}

	@Override
	public void setPlantID(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("setPlantID");
	}

	@Override
	public void cleanUpNotUsedAndNotClosedBatchJobs() throws ServerArchipelException {
		throw new UnsupportedOperationException("cleanUpNotUsedAndNotClosedBatchJobs");
	}

	@Override
	public boolean hasBatchJobContentsNewOrInProgress(long batchJobId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasBatchJobContentsNewOrInProgress");
	}
}
