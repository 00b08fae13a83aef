/*
 * Maps internal value history records to and from the INTERNALVALUEHISTORY table. Each record is
 * keyed by a garment, a product type and a site, and it carries a value and its calculation date.
 * Create, store and load go through bind and read by column position, select runs criteria queries
 * in a given order, and two delete methods clear the history of one key.
 * getLastInternalValueHistory and deleteHistoryUntil both treat the latest record as the one with
 * the highest calculation date and, among records on that date, the highest ID.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.InternalValueHistory;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the internal value history (table INTERNALVALUEHISTORY).
 */
@Repository
public class PDInternalValueHistory extends PersistenceDelegate<InternalValueHistory> implements IPDInternalValueHistory {

	private static final String SELECT = "select INTERNALVALUEHISTORY_ID, GARMENT_ID, PRODUCTTYPE_ID, SITE_ID, CALCULATIONDATE, INTERNALVALUE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from INTERNALVALUEHISTORY";

	/**
	 * Condition on the key of one history; the delete statements repeat it, and each repetition
	 * needs the three values bound again.
	 */
	private static final String KEY = " where GARMENT_ID = ? and PRODUCTTYPE_ID = ? and SITE_ID = ?";

	public PDInternalValueHistory() {
		CREATE = "insert into INTERNALVALUEHISTORY (INTERNALVALUEHISTORY_ID, GARMENT_ID, PRODUCTTYPE_ID, SITE_ID, CALCULATIONDATE, INTERNALVALUE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")";
		STORE = "update INTERNALVALUEHISTORY set GARMENT_ID = ?, PRODUCTTYPE_ID = ?, SITE_ID = ?, CALCULATIONDATE = ?, INTERNALVALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INTERNALVALUEHISTORY_ID = ?";
		REMOVE = "delete from INTERNALVALUEHISTORY where INTERNALVALUEHISTORY_ID = ?";
		LOAD = SELECT + " where INTERNALVALUEHISTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INTERNALVALUEHISTORY where INTERNALVALUEHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InternalValueHistory po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "INTERNALVALUEHISTORY"));
		stmt.setLong(1, po.getID());
		// Fills placeholders 2 to 8 after the ID at 1.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InternalValueHistory po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 7 and returns 8, the index of INTERNALVALUEHISTORY_ID in
		// the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the record no longer exists, which is reported as a NO_DATA_FOUND
		// SQL error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-ID columns in CREATE and STORE order and returns the next index. The key
	 * values are bound as they are, so a 0 is stored as 0, not NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, InternalValueHistory po, long sysUserID) throws SQLException {
		stmt.setInt(index++, po.getGarmentID());
		stmt.setInt(index++, po.getProductTypeID());
		stmt.setLong(index++, po.getSiteID());
		stmt.setDate(index++, po.getCalculationDate());
		stmt.setDouble(index++, po.getInternalValue());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InternalValueHistory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static InternalValueHistory read(ResultSet rs, InternalValueHistory po) throws SQLException {
		po.setGarmentID(rs.getInt(2));
		po.setProductTypeID(rs.getInt(3));
		po.setSiteID(rs.getLong(4));
		po.setCalculationDate(rs.getDate(5));
		po.setInternalValue(rs.getDouble(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	private ArrayList<InternalValueHistory> select(SelectionCriteria sc, String orderBy) throws ServerArchipelException {
		ArrayList<InternalValueHistory> result = new ArrayList<>();
		// A null where means the criteria add no condition, and then nothing is bound.
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// orderBy must begin with a space, as the callers' strings do.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + orderBy);
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new InternalValueHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<InternalValueHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Ascending by date, with the ID breaking ties between records calculated on the same
		// date.
		return select(sc, " order by CALCULATIONDATE, INTERNALVALUEHISTORY_ID");
	}

	/**
	 * The most recent record that the criteria find, or null.
	 */
	@Override
	public InternalValueHistory getLastInternalValueHistory(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		// Reads every matching record and keeps the first; the descending order puts the latest
		// date first and, for two records on that date, the higher ID.
		ArrayList<InternalValueHistory> all = select(selectionCriteria, " order by CALCULATIONDATE desc, INTERNALVALUEHISTORY_ID desc");
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Deletes the history of the garment, product type and site except its most recent record.
	 */
	@Override
	public void deleteHistoryUntil(int garmentID, int productTypeID, long siteID) throws ServerArchipelException {
		// The innermost select finds the key's latest date, the middle one finds the highest ID on
		// that date, and every other row of the key is deleted. KEY appears three times in the
		// statement, hence the three bindings of the key.
		delete("delete from INTERNALVALUEHISTORY" + KEY + " and INTERNALVALUEHISTORY_ID <> (select max(INTERNALVALUEHISTORY_ID) from INTERNALVALUEHISTORY"
				+ KEY + " and CALCULATIONDATE = (select max(CALCULATIONDATE) from INTERNALVALUEHISTORY" + KEY + "))", garmentID, productTypeID, siteID, 3);
	}

	@Override
	public void deleteHistory(int garmentID, int productTypeID, long siteID) throws ServerArchipelException {
		// KEY appears once, so the key is bound once and every row of that key is deleted.
		delete("delete from INTERNALVALUEHISTORY" + KEY, garmentID, productTypeID, siteID, 1);
	}

	/**
	 * Runs sql with the key (garment, product type, site) bound times times in a row.
	 */
	private void delete(String sql, int garmentID, int productTypeID, long siteID, int times) throws ServerArchipelException {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			int index = 1;
			// Binds garment, product type and site in that order for each repetition; with times
			// 3, this fills placeholders 1 to 9.
			for (int i = 0; i < times; i++) {
				stmt.setInt(index++, garmentID);
				stmt.setInt(index++, productTypeID);
				stmt.setLong(index++, siteID);
			}
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to columns; any other name is used unchanged as the column
		// name.
		switch (property) {
		case "garmentID":
			return "GARMENT_ID";
		case "productTypeID":
			return "PRODUCTTYPE_ID";
		case "siteID":
			return "SITE_ID";
		case "calculationDate":
			return "CALCULATIONDATE";
		default:
			return property;
		}
	}
}
