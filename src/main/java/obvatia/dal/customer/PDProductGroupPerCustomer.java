/*
 * Stores the rows of PRODUCTGROUPPERCUSTOMER, each linking a customer product list line to a
 * product group, optionally to an activity, with an active flag. The constructor fills the
 * inherited CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements, whose prepared forms
 * come back into create, store and loadInfo. SELECT, readInto and bindValues share one column
 * order: the ID first, then the six data columns. getCollection and the copy of product groups to
 * another line read through SELECT, and the copy writes through create.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductGroupPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the product groups of the customer product list lines (table
 * PRODUCTGROUPPERCUSTOMER).
 */
@Repository
public final class PDProductGroupPerCustomer extends PersistenceDelegate<ProductGroupPerCustomer> implements IPDProductGroupPerCustomer {

	/**
	 * The ID is column 1, so readInto starts at column 2.
	 */
	private static final String SELECT = "select PRODUCTGROUPPERCUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, PRODUCTGROUP_ID, ACTIVITY_ID, ACTIVE,"
			+ " SYSTEMUSER_ID, TIMESTAMP from PRODUCTGROUPPERCUSTOMER";

	public PDProductGroupPerCustomer() {
		// Seven placeholders: the ID first, then the six values bindValues binds from index 2.
		CREATE = "insert into PRODUCTGROUPPERCUSTOMER (PRODUCTGROUPPERCUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, PRODUCTGROUP_ID, ACTIVITY_ID,"
				+ " ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		LOAD = SELECT + " where PRODUCTGROUPPERCUSTOMER_ID = ?";
		// The ID comes last, so store binds the values from 1 and puts the ID at the index
		// bindValues returns (7).
		STORE = "update PRODUCTGROUPPERCUSTOMER set PRODUCTLISTPERCUSTOMER_ID = ?, PRODUCTGROUP_ID = ?, ACTIVITY_ID = ?, ACTIVE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTGROUPPERCUSTOMER_ID = ?";
		REMOVE = "delete from PRODUCTGROUPPERCUSTOMER where PRODUCTGROUPPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTGROUPPERCUSTOMER where PRODUCTGROUPPERCUSTOMER_ID = ? for update";
	}

	/**
	 * Fills the fields from columns 2 to 7 of a row whose ID the caller has already read. getLong
	 * gives 0 for NULL, so wasNull is what turns a missing activity into null. Any ACTIVE value
	 * other than "N", NULL included, reads as active.
	 */
	private static void readInto(ResultSet rs, ProductGroupPerCustomer pgpc) throws SQLException {
		int index = 2;
		pgpc.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
		pgpc.setProductGroup(new ProductGroup(rs.getLong(index++)));
		long activityID = rs.getLong(index++);
		pgpc.setActivity(rs.wasNull() ? null : new Activity(activityID));
		pgpc.setActive(!"N".equals(rs.getString(index++)));
		pgpc.setSystemUserID(rs.getLong(index++));
		pgpc.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the six data columns from index on and returns the next free index: from 2 it returns
	 * 8, from 1 it returns 7. An activity that is null or has an ID of 0 or less is stored as
	 * NULL. The current time is stored, not the object's timestamp.
	 */
	private int bindValues(PreparedStatement stmt, int index, ProductGroupPerCustomer pgpc, long sysUserID) throws SQLException {
		stmt.setLong(index++, pgpc.getProductListPerCustomer().getID());
		stmt.setLong(index++, pgpc.getProductGroup().getID());
		if (pgpc.getActivity() != null && pgpc.getActivity().getID() > 0) {
			stmt.setLong(index++, pgpc.getActivity().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, pgpc.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, ProductGroupPerCustomer pgpc, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller sees it once the insert
		// has run.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTGROUPPERCUSTOMER");
		pgpc.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, pgpc, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ProductGroupPerCustomer pgpc, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, pgpc, sysUserID);
		stmt.setLong(index, pgpc.getID());
		// No updated row means the row no longer exists, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductGroupPerCustomer pgpc) throws Exception {
		// Only the result set is closed here; the statement belongs to the caller.
		ResultSet rs = null;
		try {
			stmt.setLong(1, pgpc.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, pgpc);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<ProductGroupPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductGroupPerCustomer> al = new ArrayList<ProductGroupPerCustomer>();
		try {
			// "0=0" lets the criteria be appended with " and " whether or not there are any.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when the criteria gave a where clause.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ProductGroupPerCustomer pgpc = new ProductGroupPerCustomer(rs.getLong(1));
				readInto(rs, pgpc);
				al.add(pgpc);
			}
		} catch (Exception e) {
			// When the handler returns, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Removes the product list line plpcID from the product group groupID.
	 */
	@Override
	public void removeProductGroupPerCustomer(long groupID, long plpcID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every row of the pair; deleting no rows is not an error.
			stmt = Transaction.getConnection().prepareStatement(
					"delete from PRODUCTGROUPPERCUSTOMER where PRODUCTGROUP_ID = ? and PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, groupID);
			stmt.setLong(2, plpcID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return true when an active line of the activity belongs to the product group
	 */
	@Override
	public boolean existsProductGroupPerCustomer(long activity, long productGroupID) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select 1 from PRODUCTGROUPPERCUSTOMER where ACTIVITY_ID = ? and PRODUCTGROUP_ID = ? and ACTIVE = 'Y'");
			stmt.setLong(1, activity);
			stmt.setLong(2, productGroupID);
			rs = stmt.executeQuery();
			return rs.next();
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Gives the product list line plpcID the product groups of the line oldPLPC.
	 */
	@Override
	public void createProductGroupForDestinationPLPC(ProductListPerCustomer oldPLPC, long plpcID) throws SQLException {
		PreparedStatement select = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			Connection con = Transaction.getConnection();
			select = con.prepareStatement(SELECT + " where PRODUCTLISTPERCUSTOMER_ID = ?");
			select.setLong(1, oldPLPC.getID());
			rs = select.executeQuery();
			// One insert statement is prepared and reused for each copied row; each create call
			// draws its own new ID.
			insert = con.prepareStatement(CREATE);
			long sysUserID = getSysUserID();
			while (rs.next()) {
				// A new object without an ID takes over the group, activity and active flag of the
				// old row. It is then moved to line plpcID, and bindValues replaces the system
				// user and timestamp.
				ProductGroupPerCustomer pgpc = new ProductGroupPerCustomer();
				readInto(rs, pgpc);
				pgpc.setProductListPerCustomer(new ProductListPerCustomer(plpcID));
				create(insert, pgpc, sysUserID);
			}
		} catch (SQLException e) {
			// SQL errors pass through unchanged; other failures, such as those from getSysUserID
			// or create, are wrapped in an SQLException.
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		} finally {
			// Closes both statements, whether the copy ended normally or with an exception.
			DbUtils.close(rs, select);
			DbUtils.close(insert);
		}
	}

	@Override
	public long checkForActiveLines(String mainBusinessUnitActivityNumber, long plpcID, long groupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForActiveLines");
	}

	@Override
	public void setProductGroupPerCustomerInactive(ProxyCallbackProgressListener listener, Customer customer, Activity activityReference)
			throws SQLException {
		throw new UnsupportedOperationException("setProductGroupPerCustomerInactive");
	}

	@Override
	public ArrayList<ProductGroup> getAllProductGroupsPerCustomer(long plpcID, long productLineGroupID, boolean isDefaultRelations)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductGroupsPerCustomer");
	}

	@Override
	public boolean doesBusinessUnitActivityExists(ProductListPerCustomer plpcObject) throws SQLException {
		throw new UnsupportedOperationException("doesBusinessUnitActivityExists");
	}
}
