/*
 * Moves clean-up scan configuration records between the CLEANUPSCANCONFIGURATION table and
 * CleanUpScanConfiguration objects, supplying the SQL texts and the per-row binding and reading
 * that the inherited PersistenceDelegate runs through prepared statements. Inserts and updates
 * share bind, which writes the columns after the ID in table order and returns the next free
 * parameter index, so create puts the new ID in front and store puts it last for the where clause.
 * Reads share read, which fills an object whose ID is already set, either from loadInfo for one
 * row or from select for many. Plant, transaction type and customer go out as NULL when absent and
 * come back as null.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.CleanUpScanConfiguration;
import obvatia.bl.scan.TransactionType;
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
 * The persistence delegate of the configurations of the scan clean-up (table CLEANUPSCANCONFIGURATION).
 */
@Repository
public class PDCleanUpScanConfiguration extends PersistenceDelegate<CleanUpScanConfiguration> implements IPDCleanUpScanConfiguration {

	/**
	 * read takes columns by position (1 is the ID, 2 to 9 the fields), so adding or moving a
	 * column here means changing read, CREATE and STORE together.
	 */
	private static final String SELECT = "select CLEANUPSCANCONFIGURATION_ID, PLANT_ID, TRANSACTIONTYPE_ID, SCANTYPE, USAGE, CUSTOMER_ID, RETENTIONDAYS, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CLEANUPSCANCONFIGURATION";

	public PDCleanUpScanConfiguration() {
		// getParams(9) must give one placeholder per listed column; create binds the ID at 1 and
		// bind fills 2 to 9.
		CREATE = "insert into CLEANUPSCANCONFIGURATION (CLEANUPSCANCONFIGURATION_ID, PLANT_ID, TRANSACTIONTYPE_ID, SCANTYPE, USAGE, CUSTOMER_ID, RETENTIONDAYS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update CLEANUPSCANCONFIGURATION set PLANT_ID = ?, TRANSACTIONTYPE_ID = ?, SCANTYPE = ?, USAGE = ?, CUSTOMER_ID = ?, RETENTIONDAYS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANUPSCANCONFIGURATION_ID = ?";
		REMOVE = "delete from CLEANUPSCANCONFIGURATION where CLEANUPSCANCONFIGURATION_ID = ?";
		LOAD = SELECT + " where CLEANUPSCANCONFIGURATION_ID = ?";
		// Reads the last writer and write time of one row, and for update locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANUPSCANCONFIGURATION where CLEANUPSCANCONFIGURATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanUpScanConfiguration po, long sysUserID) throws Exception {
		// The new key comes from getTableNextID on the transaction's connection and is set on po
		// before the insert, so the caller's object carries it as well as getting it back.
		po.setID(getTableNextID(Transaction.getConnection(), "CLEANUPSCANCONFIGURATION"));
		stmt.setLong(1, po.getID());
		// Starting at 2, bind fills 2 to 9; the 10 it returns is not needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CleanUpScanConfiguration po, long sysUserID) throws Exception {
		// bind fills the eight set-clause parameters 1 to 8 and returns 9, the where placeholder,
		// so the ID lands on the row key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update matching no row, for example one already deleted, is raised as an SQLException
		// carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SYSTEMUSER_ID is taken from sysUserID and TIMESTAMP from the clock at binding time, not from
	 * the values held on po.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanUpScanConfiguration po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getPlant());
		setID(stmt, index++, po.getTransactionType());
		stmt.setInt(index++, po.getScanType());
		stmt.setInt(index++, po.getUsage());
		setID(stmt, index++, po.getCustomer());
		stmt.setInt(index++, po.getRetentionDays());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null reference becomes -1, which the long overload binds as NULL.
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
	public void loadInfo(PreparedStatement stmt, CleanUpScanConfiguration po) throws Exception {
		// A missing row raises an SQLException carrying NO_DATA_FOUND, and po is left unchanged.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static CleanUpScanConfiguration read(ResultSet rs, CleanUpScanConfiguration po) throws SQLException {
		// getLong returns 0 for a SQL NULL, so the > 0 tests turn a missing plant, transaction
		// type or customer into null; present ones are new objects holding only their ID.
		po.setPlant(rs.getLong(2) > 0 ? new Plant(rs.getLong(2)) : null);
		po.setTransactionType(rs.getLong(3) > 0 ? new TransactionType(rs.getLong(3)) : null);
		po.setScanType(rs.getInt(4));
		po.setUsage(rs.getInt(5));
		po.setCustomer(rs.getLong(6) > 0 ? new Customer(rs.getLong(6)) : null);
		po.setRetentionDays(rs.getInt(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<CleanUpScanConfiguration> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<CleanUpScanConfiguration> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The values take placeholders 1 to n in order and the criteria start at n + 1, so in
			// the SQL text the fixed conditions must come before those of the criteria.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new CleanUpScanConfiguration(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any failure goes to ExceptionHandlerServer.handle; the finally block closes the
			// result set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CleanUpScanConfiguration> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// getSQLWhere yields null when the criteria give no condition, and the criteria are then
		// passed as null so nothing is bound; rows come out in ID order.
		return select(SELECT + (where != null ? " where " + where : "") + " order by CLEANUPSCANCONFIGURATION_ID", where != null ? sc : null);
	}
}
