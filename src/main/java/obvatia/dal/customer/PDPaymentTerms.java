/*
 * Reads and writes PAYMENTTERMS rows as PaymentTerms objects, each with a code, description, type,
 * net payment days and two discount rates with their days. The constructor sets the SQL strings
 * the base class works with. create and store bind through bindValues, and loadInfo and
 * getCollection fill objects through read, so SELECT, the insert, the update and both helpers must
 * keep one column order. A separate query returns the payment terms type linked to a customer's
 * billing info.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PaymentTerms;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The terms of payment (PAYMENTTERMS).
 */
@Repository
public final class PDPaymentTerms extends PersistenceDelegate<PaymentTerms> implements IPDPaymentTerms {

	private static final String SELECT = "select PAYMENTTERMS_ID, CODE, DESCRIPTION, PAYMENTTERMSTYPE, NETPAYMENTDAYS, PAYMENTDISCOUNT, PAYMENTDISCOUNT2,"
			+ " DISCOUNTDAYS, DISCOUNTDAYS2, SYSTEMUSER_ID, TIMESTAMP from PAYMENTTERMS ";

	public PDPaymentTerms() {
		CREATE = "insert into PAYMENTTERMS (PAYMENTTERMS_ID, CODE, DESCRIPTION, PAYMENTTERMSTYPE, NETPAYMENTDAYS, PAYMENTDISCOUNT, PAYMENTDISCOUNT2,"
				+ " DISCOUNTDAYS, DISCOUNTDAYS2, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		LOAD = SELECT + "where PAYMENTTERMS_ID = ?";
		STORE = "update PAYMENTTERMS set CODE = ?, DESCRIPTION = ?, PAYMENTTERMSTYPE = ?, NETPAYMENTDAYS = ?, PAYMENTDISCOUNT = ?, PAYMENTDISCOUNT2 = ?,"
				+ " DISCOUNTDAYS = ?, DISCOUNTDAYS2 = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PAYMENTTERMS_ID = ?";
		REMOVE = "delete from PAYMENTTERMS where PAYMENTTERMS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PAYMENTTERMS where PAYMENTTERMS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PaymentTerms po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding and placed at index 1 of the insert.
		long id = getTableNextID(Transaction.getConnection(), "PAYMENTTERMS");
		po.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, PaymentTerms po, long sysUserID) throws Exception {
		// Starting at 1, bindValues fills the ten set columns and returns 11, the placeholder for
		// the ID in the where clause.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means the ID does not exist; this is raised with vendor code
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten columns after the ID in table order and returns the next free index; the user
	 * and the current time are stamped here.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PaymentTerms po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getPaymentTermsType());
		stmt.setInt(index++, po.getNetPaymentDays());
		stmt.setDouble(index++, po.getPaymentDiscount());
		stmt.setDouble(index++, po.getPaymentDiscount2());
		stmt.setInt(index++, po.getDiscountDays());
		stmt.setInt(index++, po.getDiscountDays2());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PaymentTerms po) throws Exception {
		ResultSet rs = null;
		try {
			// The statement is supplied by the caller, who keeps ownership of it, so only the
			// result set is closed here.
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

	private static PaymentTerms read(ResultSet rs, PaymentTerms po) throws SQLException {
		// Column 1 is the ID, which the object already holds, so reading starts at 2.
		int index = 2;
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setPaymentTermsType(rs.getInt(index++));
		po.setNetPaymentDays(rs.getInt(index++));
		po.setPaymentDiscount(rs.getDouble(index++));
		po.setPaymentDiscount2(rs.getDouble(index++));
		po.setDiscountDays(rs.getInt(index++));
		po.setDiscountDays2(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PaymentTerms> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PaymentTerms> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// Ordered by code; 0=0 lets optional criteria be joined with " and ", and variables
			// are bound only when criteria exist.
			stmt = con.prepareStatement(sql + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PaymentTerms(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only code, description and type are mapped here; other names pass through unchanged as
		// column names.
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "paymentTermsType":
			return "PAYMENTTERMSTYPE";
		default:
			return property;
		}
	}

	/**
	 * The type of the payment terms of the customer billing info (keyed by its customer); 0 when it
	 * has none or they cannot be read, which is logged.
	 */
	@Override
	public int getPaymentTermsTypeFromCustomerBillinInfo(long lCustomerBillingInfoId) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The argument is matched against CBI.CUSTOMER_ID and only the first row is used; with
			// no billing info or no linked payment terms, no row comes back and 0 is returned.
			stmt = Transaction.getConnection().prepareStatement("select PT.PAYMENTTERMSTYPE from CUSTOMERBILLINGINFO CBI"
					+ " join PAYMENTTERMS PT on PT.PAYMENTTERMS_ID = CBI.PAYMENTTERMS_ID where CBI.CUSTOMER_ID = ?");
			stmt.setLong(1, lCustomerBillingInfoId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (Exception e) {
			// Failures are only logged, so the caller gets 0 instead of an exception.
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}
}
