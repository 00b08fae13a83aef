/*
 * Maps quality test types to and from rows of the QUALITYTESTTYPE table, using the SQL texts set
 * in the constructor. create and store share bind, which writes the active flag as "Y" or "N"
 * together with code, description, user and current time, and loadInfo reads the flag back from
 * the same letters. Two queries go past the single row: one counts the rows of
 * QUALITYTESTTYPEPERBU for a business unit, and one gathers the active types through selection
 * criteria on the "active" property.
 */
package obvatia.dal.product;

import obvatia.bl.product.QualityTestType;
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
 * The persistence delegate of the quality test types (QUALITYTESTTYPE).
 */
@Repository
public class PDQualityTestType extends PersistenceDelegate<QualityTestType> implements IPDQualityTestType {

	public PDQualityTestType() {
		CREATE = "insert into QUALITYTESTTYPE (QUALITYTESTTYPE_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = "select QUALITYTESTTYPE_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from QUALITYTESTTYPE where QUALITYTESTTYPE_ID = ?";
		STORE = "update QUALITYTESTTYPE set CODE = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where QUALITYTESTTYPE_ID = ?";
		REMOVE = "delete from QUALITYTESTTYPE where QUALITYTESTTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from QUALITYTESTTYPE where QUALITYTESTTYPE_ID = ? for update";
	}

	/**
	 * The new ID from getTableNextID is set on the type first; bind then starts at 2, after the ID
	 * placeholder.
	 */
	@Override
	public long create(PreparedStatement stmt, QualityTestType type, long sysUserID) throws Exception {
		type.setID(getTableNextID(Transaction.getConnection(), "QUALITYTESTTYPE"));
		stmt.setLong(1, type.getID());
		bind(stmt, 2, type, sysUserID);
		stmt.executeUpdate();
		return type.getID();
	}

	@Override
	public void store(PreparedStatement stmt, QualityTestType type, long sysUserID) throws Exception {
		// From index 1 bind fills five placeholders and returns 6, the position of the ID in
		// STORE's where clause; no updated row is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, type, sysUserID), type.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, QualityTestType type, long sysUserID) throws SQLException {
		stmt.setString(index++, type.getCode());
		stmt.setString(index++, type.getDescription());
		// The active flag is stored as the letter "Y" or "N", not as a boolean column.
		stmt.setString(index++, type.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, QualityTestType type) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, type.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			type.setCode(rs.getString(2));
			type.setDescription(rs.getString(3));
			// Only an exact "Y" reads as active; "N", any other text or NULL reads as inactive.
			type.setActive("Y".equals(rs.getString(4)));
			type.setSystemUserID(rs.getLong(5));
			type.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "QUALITYTESTTYPE_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The number of quality test types the business unit uses.
	 */
	@Override
	public int countQualityTestTypesPerBU(long buId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select count(*) from QUALITYTESTTYPEPERBU where BUSINESSUNIT_ID = ?");
			stmt.setLong(1, buId);
			rs = stmt.executeQuery();
			// A count query always gives one row, so the 0 fallback only covers a missing row; a
			// business unit with no rows yields 0 from the count itself.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If the exception handler returns instead of throwing, the count is reported as 0.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList loadAllActiveQualityTestTypesAvailable() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The condition names the "active" property, which getDBColumnByProperty maps to the
		// ACTIVE column, and compares it with the "Y" that bind writes for active types.
		sc.addCondition("active", 1, "Y", 9);
		return getCollection(sc);
	}
}
