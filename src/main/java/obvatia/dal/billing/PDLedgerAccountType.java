/*
 * Maps ledger account types to rows of LEDGERACCNTTYPE. The constructor fills the inherited SQL
 * strings, and create, store and loadInfo bind or read the parameters of statements prepared from
 * them. create and store share bind, which writes code, factory description, user and a fresh
 * timestamp in one fixed order, so the key is bound first for the insert and last for the update.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LedgerAccountType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the ledger account types (LEDGERACCNTTYPE).
 */
@Repository
public final class PDLedgerAccountType extends PersistenceDelegate<LedgerAccountType> implements IPDLedgerAccountType {

	public PDLedgerAccountType() {
		// Five placeholders in column order with the ID first, while STORE puts the ID last; this
		// is why create starts bind at index 2 and store at index 1.
		CREATE = "insert into LEDGERACCNTTYPE (LEDGERACCNTTYPE_ID, CODE, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update LEDGERACCNTTYPE set CODE = ?, FACTORYDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LEDGERACCNTTYPE_ID = ?";
		LOAD = "select LEDGERACCNTTYPE_ID, CODE, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from LEDGERACCNTTYPE where LEDGERACCNTTYPE_ID = ?";
		REMOVE = "delete from LEDGERACCNTTYPE where LEDGERACCNTTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LEDGERACCNTTYPE where LEDGERACCNTTYPE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "LEDGERACCNTTYPE_ID";
		case "code":
			return "CODE";
		case "factoryDescription":
			return "FACTORYDESCRIPTION";
		default:
			// Only these three property names map to columns; any other name, including those of
			// the user and timestamp columns, is rejected.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, LedgerAccountType po, long sysUserID) throws Exception {
		// The new ID is drawn from the table before binding and kept on po, so the caller gets it
		// both on the object and as the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "LEDGERACCNTTYPE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LedgerAccountType po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 4 and returns 5, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID, and that is reported as the no-data-found
		// case.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, LedgerAccountType po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the current clock, not from po, so every insert and update
		// refreshes it.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the next free index: 2 in gives 6 out for create, and 1 in gives 5 out for
		// store.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LedgerAccountType po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already set on po, so reading starts at column 2.
			po.setCode(rs.getString(2));
			po.setFactoryDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}
}
