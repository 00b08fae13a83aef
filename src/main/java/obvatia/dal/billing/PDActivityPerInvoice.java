/*
 * Maps rows of ACTIVITYPERINVOICE, each linking an invoice header to a customer activity, to and
 * from ActivityPerInvoice, using SQL strings that the constructor sets for the base delegate.
 * create and store share bind, which writes the two link IDs, the user and the time. loadInfo
 * rebuilds both links from their IDs.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.ActivityPerInvoice;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerActivities;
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
 * The persistence delegate of the customer activities that the invoices cover
 * (ACTIVITYPERINVOICE).
 */
@Repository
public class PDActivityPerInvoice extends PersistenceDelegate<ActivityPerInvoice> implements IPDActivityPerInvoice {

	public PDActivityPerInvoice() {
		// The 5 parameters are the ID followed by the 4 columns that bind fills.
		CREATE = "insert into ACTIVITYPERINVOICE (ACTIVITYPERINVOICE_ID, INVOICEHEADER_ID, CUSTOMERACTIVITIES_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")";
		LOAD = "select ACTIVITYPERINVOICE_ID, INVOICEHEADER_ID, CUSTOMERACTIVITIES_ID, SYSTEMUSER_ID, TIMESTAMP from ACTIVITYPERINVOICE where ACTIVITYPERINVOICE_ID = ?";
		// bind fills the 4 set parameters, and the ID goes in as parameter 5.
		STORE = "update ACTIVITYPERINVOICE set INVOICEHEADER_ID = ?, CUSTOMERACTIVITIES_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVITYPERINVOICE_ID = ?";
		REMOVE = "delete from ACTIVITYPERINVOICE where ACTIVITYPERINVOICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACTIVITYPERINVOICE where ACTIVITYPERINVOICE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ActivityPerInvoice po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert runs, so the object keeps it even if the
		// insert fails.
		long id = getTableNextID(Transaction.getConnection(), "ACTIVITYPERINVOICE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ActivityPerInvoice po, long sysUserID) throws Exception {
		// bind returns 5, the where slot for the row ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row has this ID, the failure is reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Both links are required: a null header or activity makes getID throw NullPointerException,
	 * and neither column is ever bound as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, ActivityPerInvoice po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getInvoiceHeader().getID());
		stmt.setLong(index++, po.getCustomerActivity().getID());
		stmt.setLong(index++, sysUserID);
		// Every write stamps the current time in place of the object's timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ActivityPerInvoice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong returns 0 for a NULL column, so such a link comes back as an object built
			// with ID 0 rather than as null.
			po.setInvoiceHeader(new InvoiceHeader(rs.getLong(2)));
			po.setCustomerActivity(new CustomerActivities(rs.getLong(3)));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "customerActivity":
			return "CUSTOMERACTIVITIES_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
