/*
 * Maps one row of ARTRANSACTIONSHADOW to and from an ARTransactionShadow, using SQL strings that
 * the constructor sets for the base delegate. create draws a new ID, puts it into both the object
 * and parameter 1, and then lets bind fill the 14 columns after it. store reuses bind from index 1
 * and binds the ID last for its where clause. bind and loadInfo both walk the columns in COLUMNS
 * order, so a new column has to go into the same position in COLUMNS, bind and loadInfo.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransactionShadow;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the payments collected on routes that wait for the export to the
 * accounts receivable (ARTRANSACTIONSHADOW).
 */
@Repository
public class PDARTransactionShadow extends PersistenceDelegate<ARTransactionShadow> implements IPDARTransactionShadow {

	/**
	 * The ID has to stay first: STORE builds its set list by cutting everything up to the first
	 * comma, and loadInfo starts reading at column 2.
	 */
	private static final String COLUMNS = "ARTRANSACTIONSHADOW_ID, BUSINESSUNIT_ID, BILLTOCUSTOMER_LINK_ID, DELTOCUSTOMER_LINK_ID, ARTRANSACTIONDATE, "
			+ "DEBITCREDIT, ARTRANSACTIONTYPE_ID, CURRENCY_ID, AMOUNT, ROUTE_ID, REMITIDENTIFICATION, PAYMENTTYPE, EXPORTED_YN, SYSTEMUSER_ID, TIMESTAMP";

	public PDARTransactionShadow() {
		CREATE = "insert into ARTRANSACTIONSHADOW (" + COLUMNS + ") values (" + getParams(15) + ")";
		LOAD = "select " + COLUMNS + " from ARTRANSACTIONSHADOW where ARTRANSACTIONSHADOW_ID = ?";
		// The 14 names after the ID become "BUSINESSUNIT_ID = ?, BILLTOCUSTOMER_LINK_ID = ?, ..."
		// once this line appends " = ?" to the last name, which leaves the row ID as parameter 15.
		STORE = "update ARTRANSACTIONSHADOW set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where ARTRANSACTIONSHADOW_ID = ?";
		REMOVE = "delete from ARTRANSACTIONSHADOW where ARTRANSACTIONSHADOW_ID = ?";
		// Selects the row's last writer and time with a row lock held for the current transaction.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONSHADOW where ARTRANSACTIONSHADOW_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ARTransactionShadow po, long sysUserID) throws Exception {
		// The ID is set on the object before executeUpdate runs, so the object keeps the drawn ID
		// even when the insert fails.
		long id = getTableNextID(Transaction.getConnection(), "ARTRANSACTIONSHADOW");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ARTransactionShadow po, long sysUserID) throws Exception {
		// bind returns the next free index, here 15, and that slot takes the ID for the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row has this ID, nothing is updated, and the same NO_DATA_FOUND code that loadInfo
		// uses for a missing row is raised.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 14 non-ID columns starting at index and returns the index after the last one. The
	 * user ID comes from the caller and the time from the clock, not from the object.
	 */
	private static int bind(PreparedStatement stmt, int index, ARTransactionShadow po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getBillToCustomerLink());
		setID(stmt, index++, po.getDelToCustomerLink());
		stmt.setDate(index++, po.getArtransactionDate());
		stmt.setString(index++, po.getDebitCredit());
		setID(stmt, index++, po.getArtransactionType());
		setID(stmt, index++, po.getCurrency());
		stmt.setDouble(index++, po.getAmount());
		setID(stmt, index++, po.getRoute());
		stmt.setString(index++, po.getRemitIdentification());
		stmt.setInt(index++, po.getPaymentType());
		// The flag is stored as 'Y' or 'N'. loadInfo treats only 'Y' as true, so any other value
		// reads back as false.
		stmt.setString(index++, po.isExported() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// Every create and store overwrites TIMESTAMP with the current time, whatever the object
		// holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A reference becomes SQL NULL when it is missing or its ID is zero or less, so an object
	 * without an ID is stored as no link.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ARTransactionShadow po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the ID the object already carries.
			int index = 2;
			long id = rs.getLong(index++);
			// getLong returns 0 for a NULL column, so wasNull, not the value, decides between a
			// new reference and null.
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
			id = rs.getLong(index++);
			po.setBillToCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
			id = rs.getLong(index++);
			po.setDelToCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
			po.setArtransactionDate(rs.getDate(index++));
			po.setDebitCredit(rs.getString(index++));
			id = rs.getLong(index++);
			po.setArtransactionType(rs.wasNull() ? null : new ARTransactionType(id));
			id = rs.getLong(index++);
			po.setCurrency(rs.wasNull() ? null : new Currency(id));
			po.setAmount(rs.getDouble(index++));
			id = rs.getLong(index++);
			po.setRoute(rs.wasNull() ? null : new Route(id));
			po.setRemitIdentification(rs.getString(index++));
			po.setPaymentType(rs.getInt(index++));
			// Only 'Y' gives true; NULL and 'N' give false.
			po.setExported("Y".equals(rs.getString(index++)));
			po.setSystemUserID(rs.getLong(index++));
			// The last column is read without incrementing the index.
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these four properties have columns here; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "artransactionDate":
			return "ARTRANSACTIONDATE";
		case "route":
			return "ROUTE_ID";
		case "exported":
			return "EXPORTED_YN";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
