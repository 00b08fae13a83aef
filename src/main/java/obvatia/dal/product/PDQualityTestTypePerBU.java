/*
 * Maps the link rows of QUALITYTESTTYPEPERBU, each tying one business unit to one quality test
 * type, to QualityTestTypePerBU objects. The SELECT constant is shared by the single-row load and
 * by the private select helper, so read can take columns by the same indexes in both places.
 * select binds plain values first and then any selection criteria variables after them, runs the
 * query and builds one object per row. getCollection and loadAllQualityTestTypesPerBU both go
 * through select, one with criteria and one with a business unit ID.
 */
package obvatia.dal.product;

import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.QualityTestType;
import obvatia.bl.product.QualityTestTypePerBU;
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
 * The persistence delegate of the quality test types of the business units (QUALITYTESTTYPEPERBU).
 */
@Repository
public class PDQualityTestTypePerBU extends PersistenceDelegate<QualityTestTypePerBU> implements IPDQualityTestTypePerBU {

	/**
	 * Column order fixes the indexes used by read: the ID at 1, business unit at 2, test type at
	 * 3, user at 4, timestamp at 5.
	 */
	private static final String SELECT = "select QUALITYTESTTYPEPERBU_ID, BUSINESSUNIT_ID, QUALITYTESTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP from QUALITYTESTTYPEPERBU";

	public PDQualityTestTypePerBU() {
		CREATE = "insert into QUALITYTESTTYPEPERBU (QUALITYTESTTYPEPERBU_ID, BUSINESSUNIT_ID, QUALITYTESTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")";
		STORE = "update QUALITYTESTTYPEPERBU set BUSINESSUNIT_ID = ?, QUALITYTESTTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where QUALITYTESTTYPEPERBU_ID = ?";
		LOAD = SELECT + " where QUALITYTESTTYPEPERBU_ID = ?";
		REMOVE = "delete from QUALITYTESTTYPEPERBU where QUALITYTESTTYPEPERBU_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from QUALITYTESTTYPEPERBU where QUALITYTESTTYPEPERBU_ID = ? for update";
	}

	/**
	 * The ID comes from getTableNextID; bind then fills placeholders 2 to 5.
	 */
	@Override
	public long create(PreparedStatement stmt, QualityTestTypePerBU po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "QUALITYTESTTYPEPERBU"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, QualityTestTypePerBU po, long sysUserID) throws Exception {
		// bind from 1 fills 1 to 4 and returns 5 for the ID in the where clause; no updated row
		// gives NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, QualityTestTypePerBU po, long sysUserID) throws SQLException {
		// Both references must be set; their IDs are read without a null check.
		stmt.setLong(index++, po.getBusinessUnit().getID());
		stmt.setLong(index++, po.getQualityTestType().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills columns 2 to 5 into po; the business unit and test type are built from their IDs
	 * alone, so their other data is not loaded here.
	 */
	private static QualityTestTypePerBU read(ResultSet rs, QualityTestTypePerBU po) throws SQLException {
		po.setBusinessUnit(new BusinessUnit(rs.getLong(2)));
		po.setQualityTestType(new QualityTestType(rs.getLong(3)));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, QualityTestTypePerBU po) throws Exception {
		stmt.setLong(1, po.getID());
		// The result set is closed by try-with-resources, and the statement stays open for the
		// caller.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Runs sql with values bound in order and returns one object per row, ordered as the SQL says;
	 * if an exception is handed to the handler and the handler returns, the rows read so far are
	 * returned.
	 */
	private ArrayList<QualityTestTypePerBU> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<QualityTestTypePerBU> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Plain values take the first placeholders, so the SQL must list their placeholders
			// before any criteria placeholders.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Criteria variables start right after the plain values, e.g. with one value at 1
				// they start at 2.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new QualityTestTypePerBU(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<QualityTestTypePerBU> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When getSQLWhere gives null, no where clause is added and sc is not passed, so no
		// criteria variables are bound.
		return select(SELECT + (where != null ? " where " + where : "") + " order by QUALITYTESTTYPEPERBU_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "qualityTestType":
			return "QUALITYTESTTYPE_ID";
		default:
			// Any other name is used unchanged as the column, so it must already be a column name
			// of QUALITYTESTTYPEPERBU.
			return property;
		}
	}

	/**
	 * The quality test types that the business unit uses.
	 */
	@Override
	public ArrayList<QualityTestTypePerBU> loadAllQualityTestTypesPerBU(long buId) throws ServerArchipelException {
		// The business unit ID is the only bound value, at index 1, and no criteria are used.
		return select(SELECT + " where BUSINESSUNIT_ID = ? order by QUALITYTESTTYPEPERBU_ID", null, buId);
	}

	@Override
	public QualityTestType getDefaultQualityTestType() throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultQualityTestType");
	}
}
