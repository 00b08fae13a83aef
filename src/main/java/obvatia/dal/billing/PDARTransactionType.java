/*
 * Maps rows of ARTRANSACTIONTYPE to and from ARTransactionType, using SQL strings that the
 * constructor sets for the base delegate. bind writes the seven columns after the ID for both
 * create and store. read fills an object from a row by the position of the columns in SELECT. All
 * lookups by debit/credit side, type number and optionally code go through find, which reads only
 * the first row by ID and returns null when none matches.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
 * The persistence delegate of the types of AR transactions (ARTRANSACTIONTYPE).
 */
@Repository
public class PDARTransactionType extends PersistenceDelegate<ARTransactionType> implements IPDARTransactionType {

	/**
	 * read takes these columns by position, and CREATE and STORE list the same names on their own,
	 * so all three have to change together.
	 */
	private static final String SELECT = "select ARTRANSACTIONTYPE_ID, CODE, DESCRIPTION, DEBITCREDIT, TYPENUMBER, USAGE, SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONTYPE";

	public PDARTransactionType() {
		// The 8 parameters are the ID followed by the 7 columns that bind fills.
		CREATE = "insert into ARTRANSACTIONTYPE (ARTRANSACTIONTYPE_ID, CODE, DESCRIPTION, DEBITCREDIT, TYPENUMBER, USAGE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")";
		LOAD = SELECT + " where ARTRANSACTIONTYPE_ID = ?";
		// bind fills the 7 set parameters, and the ID goes in as parameter 8.
		STORE = "update ARTRANSACTIONTYPE set CODE = ?, DESCRIPTION = ?, DEBITCREDIT = ?, TYPENUMBER = ?, USAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ARTRANSACTIONTYPE_ID = ?";
		REMOVE = "delete from ARTRANSACTIONTYPE where ARTRANSACTIONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONTYPE where ARTRANSACTIONTYPE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ARTransactionType po, long sysUserID) throws Exception {
		// The ID is drawn and set on the object before the insert runs, so the object carries it
		// even if the insert fails.
		long id = getTableNextID(Transaction.getConnection(), "ARTRANSACTIONTYPE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ARTransactionType po, long sysUserID) throws Exception {
		// bind returns 8, which is the slot of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row has this ID, nothing is updated, and this is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The order must match both the columns after the ID in CREATE and the set list of STORE.
	 */
	private static int bind(PreparedStatement stmt, int index, ARTransactionType po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setString(index++, po.getDebitCredit());
		stmt.setInt(index++, po.getTypeNumber());
		stmt.setInt(index++, po.getUsage());
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current time and overwrites the object's timestamp in the row.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ARTransactionType po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * All 8 columns are read, the ID included, so the same method can fill a fresh object in find
	 * as well as the object loadInfo was given.
	 */
	private static ARTransactionType read(ResultSet rs, ARTransactionType po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setDebitCredit(rs.getString(4));
		po.setTypeNumber(rs.getInt(5));
		po.setUsage(rs.getInt(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * @param debitCredit "D" or "C"
	 * @return the type of that side with that type number (the one with the lowest ID when there
	 *         are several), null when there is none
	 */
	@Override
	public PersistentObject getARTransactionType(String debitCredit, int number) throws ServerArchipelException {
		// The same query as getARTransactionTypeID, returned under the interface's
		// PersistentObject type.
		return find(" where DEBITCREDIT = ? and TYPENUMBER = ?", debitCredit, number);
	}

	@Override
	public ARTransactionType getARTransactionType(String debitCredit, int typeNumber, String code) throws ServerArchipelException {
		// The code narrows the filter further; when several rows still match, the one with the
		// lowest ID is returned, and null when none does.
		return find(" where DEBITCREDIT = ? and TYPENUMBER = ? and CODE = ?", debitCredit, typeNumber, code);
	}

	/**
	 * @return the ID of the type of that side with that type number, -1 when there is none
	 */
	@Override
	public long getARTransactionTypeID(String debitCredit, int typeNumber) throws ServerArchipelException {
		// The result is -1 when find returns null; for example, no row with side "C" and number 7
		// gives -1.
		ARTransactionType type = find(" where DEBITCREDIT = ? and TYPENUMBER = ?", debitCredit, typeNumber);
		return type != null ? type.getID() : -1;
	}

	/**
	 * Appends the where clause and then orders by ID, so the single row that is read is the
	 * matching one with the lowest ID.
	 */
	private ARTransactionType find(String where, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where + " order by ARTRANSACTIONTYPE_ID");
			for (int i = 0; i < params.length; i++) {
				// setObject lets the driver pick the SQL type from the Java value: a String for
				// the side and the code, an Integer for the boxed number.
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// Only the first row is read; a fresh ARTransactionType gets all of its columns.
			return rs.next() ? read(rs, new ARTransactionType()) : null;
		} catch (SQLException ex) {
			// If handle returns normally, the caller gets null, just as when nothing matches.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public int getDefaultTypeNumber() throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultTypeNumber");
	}

	@Override
	public ARTransactionType getARTransactionTypeForUsage(int usage, String usageSubType, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionTypeForUsage");
	}

	@Override
	public ArrayList getARTransactionTypesForWriteOff(boolean withHomeCurrency) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionTypesForWriteOff");
	}

	@Override
	public ARTransactionType getARTransactionTypeForUsage(int usage, boolean onlyWith2DigitsReference) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionTypeForUsage");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to their columns; any other name throws IllegalArgumentException.
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "debitCredit":
			return "DEBITCREDIT";
		case "typeNumber":
			return "TYPENUMBER";
		case "usage":
			return "USAGE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
