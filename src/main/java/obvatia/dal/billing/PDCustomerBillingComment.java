/*
 * Reads and writes customer billing comments as child rows of a customer, through the PDPOChild
 * base that takes the insert, update and delete SQL in its constructor. create and store stamp the
 * parent ID onto the comment before binding, so the row is filed under the parent passed in. Every
 * read goes through query, which appends a where-tail and its extra parameters to the fixed
 * SELECT; the dated lookups order by start date descending so the first element is the
 * latest-starting comment in force.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CustomerBillingComment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice and statement comments of the customers
 * (CUSTOMERBILLINGCOMMENT), children of the customers. A comment without end date runs on.
 */
@Repository
public class PDCustomerBillingComment extends PDPOChild<CustomerBillingComment> implements IPDCustomerBillingComment {

	/**
	 * The customer filter is built in, so every tail appended to this must begin with " and" or "
	 * order by", and the customer ID is always parameter 1.
	 */
	private static final String SELECT = "select CUSTOMERBILLINGCOMMENT_ID, CUSTOMER_ID, TYPE, DESCRIPTION, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CUSTOMERBILLINGCOMMENT where CUSTOMER_ID = ?";

	/**
	 * A null start or end date leaves that side of the period open, so a comment with neither date
	 * matches any date. The three placeholders take the type, then the same date twice.
	 */
	private static final String IN_FORCE = " and TYPE = ? and (STARTDATE is null or STARTDATE <= ?) and (ENDDATE is null or ENDDATE >= ?)";

	public PDCustomerBillingComment() {
		super("insert into CUSTOMERBILLINGCOMMENT (CUSTOMERBILLINGCOMMENT_ID, CUSTOMER_ID, TYPE, DESCRIPTION, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")",
				"update CUSTOMERBILLINGCOMMENT set CUSTOMER_ID = ?, TYPE = ?, DESCRIPTION = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERBILLINGCOMMENT_ID = ?",
				"delete from CUSTOMERBILLINGCOMMENT where CUSTOMERBILLINGCOMMENT_ID = ?");
		// Unlike the single-row delete above, this removes every comment of one customer.
		REMOVE_ALL = "delete from CUSTOMERBILLINGCOMMENT where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBILLINGCOMMENT where CUSTOMERBILLINGCOMMENT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerBillingComment po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERBILLINGCOMMENT");
		po.setID(id);
		po.setCustomerID(parentID);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerBillingComment po, long sysUserID) throws Exception {
		po.setCustomerID(parentID);
		// bind fills seven columns from 1 and returns 8, the ID position in the update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, CustomerBillingComment po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setInt(index++, po.getType());
		stmt.setString(index++, po.getDescription());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the customer ID as parameter 1 and the extra params from 2 in the order given, so
	 * callers must list them in the order of their placeholders in where. Each row becomes a
	 * comment with every column filled and flagged 'X'.
	 */
	private ArrayList<CustomerBillingComment> query(String where, long customerID, Object... params) throws ServerArchipelException {
		ArrayList<CustomerBillingComment> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			stmt.setLong(1, customerID);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 2, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerBillingComment comment = new CustomerBillingComment(rs.getLong(1));
				comment.setCustomerID(rs.getLong(2));
				comment.setType(rs.getInt(3));
				comment.setDescription(rs.getString(4));
				comment.setStartDate(rs.getDate(5));
				comment.setEndDate(rs.getDate(6));
				comment.setSystemUserID(rs.getLong(7));
				comment.setTimestamp(rs.getTimestamp(8));
				comment.setDbFlag('X');
				result.add(comment);
			}
		} catch (SQLException ex) {
			// If the handler returns after an SQL error, the rows read so far, possibly none, are
			// still returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CustomerBillingComment> loadAll(long customerID) throws ServerArchipelException {
		return query(" order by TYPE, STARTDATE", customerID);
	}

	/**
	 * @return the invoice comment of the customer in force today, null when there is none
	 */
	@Override
	public CustomerBillingComment loadInvoiceComment(long customerID) throws ServerArchipelException {
		return loadComment(customerID, CustomerBillingComment.TYPE_INVOICE);
	}

	/**
	 * @return the statement comment of the customer in force today, null when there is none
	 */
	@Override
	public CustomerBillingComment loadStatementComment(long customerID) throws ServerArchipelException {
		return loadComment(customerID, CustomerBillingComment.TYPE_STATEMENT);
	}

	@Override
	public CustomerBillingComment loadComment(long customerID, int type) throws ServerArchipelException {
		// Uses the current date, so the result can change from one day to the next.
		return loadCommentOnDate(customerID, new Date(System.currentTimeMillis()), type);
	}

	/**
	 * @param checkExpiration true for the comment in force on the date, false for the latest
	 *            comment of the type whatever its period
	 */
	@Override
	public CustomerBillingComment loadComment(long customerID, int type, boolean checkExpiration, Date date) throws ServerArchipelException {
		if (checkExpiration) {
			return loadCommentOnDate(customerID, date, type);
		}
		// Without the period check any comment of the type counts, and the first of the descending
		// start-date order is returned.
		ArrayList<CustomerBillingComment> comments = query(" and TYPE = ? order by STARTDATE desc", customerID, type);
		return comments.isEmpty() ? null : comments.get(0);
	}

	/**
	 * @return the comment of the type in force on the date (the latest started one), null when
	 *         there is none
	 */
	@Override
	public CustomerBillingComment loadCommentOnDate(long customerID, Date date, int type) throws ServerArchipelException {
		ArrayList<CustomerBillingComment> comments = loadCommentsOnDate(customerID, type, date);
		return comments.isEmpty() ? null : comments.get(0);
	}

	/**
	 * @return the comments of the type in force on the date, the latest started first
	 */
	@Override
	public ArrayList loadCommentsOnDate(long customerID, int type, Date date) throws ServerArchipelException {
		// date is passed twice to fill both the start and the end check of IN_FORCE.
		return query(IN_FORCE + " order by STARTDATE desc", customerID, type, date, date);
	}

	@Override
	public void removeCustomerBillingComment(long customerID, int type) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from CUSTOMERBILLINGCOMMENT where CUSTOMER_ID = ? and TYPE = ?");
			stmt.setLong(1, customerID);
			stmt.setInt(2, type);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return the text of the invoice comment in force today for the Stralfors export, "" when
	 *         there is none
	 */
	@Override
	public String getDescriptionForStralfors(long customerID) throws ServerArchipelException {
		CustomerBillingComment comment = loadInvoiceComment(customerID);
		// An empty string comes back both when there is no comment and when its description is
		// null.
		return comment != null && comment.getDescription() != null ? comment.getDescription() : "";
	}

	@Override
	public boolean checkIfCustomerBillingCommentExists(long customerID, int type) throws ServerArchipelException {
		// Ignores the period: any stored comment of the type counts, even one that has ended.
		return !query(" and TYPE = ?", customerID, type).isEmpty();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Casts, so only CustomerBillingComment objects may be passed here.
		return ((CustomerBillingComment) po).getCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "CustomerBillingComment " + po.getID();
	}
}
