/*
 * Persists, for each customer, the turnover-group percentages of a weighing category and type in
 * CUSTOMERWEIGHINGCATEGTOGDEF, as child rows of the customer identified by a four-column key with
 * no generated ID. The constructor hands the insert, update and delete statements to PDPOChild.
 * create, store and remove all bind that key through bindKey: insert puts it first, update and
 * delete put it in their where clauses. read rebuilds objects with ID-only stubs, and
 * getCustomerProductTogForInvoiceLine uses the stored percentages to split a quantity over
 * turnover groups and business units.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWeighingCategTogDef;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the turnover group shares of the weighing categories of the
 * customers (table CUSTOMERWEIGHINGCATEGTOGDEF), children of the customer. A row is keyed by
 * customer, weighing category, type and turnover group; no generated ID is used.
 */
@Repository
public final class PDCustomerWeighingCategTogDef extends PDPOChild<CustomerWeighingCategTogDef> implements IPDCustomerWeighingCategTogDef {

	/**
	 * The first four columns form the key that bindKey binds; read relies on this order.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, WEIGHINGCATEGORY_ID, TYPE, TURNOVERGROUP_ID, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerWeighingCategTogDef() {
		super("insert into CUSTOMERWEIGHINGCATEGTOGDEF (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update CUSTOMERWEIGHINGCATEGTOGDEF set PERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMER_ID = ? and WEIGHINGCATEGORY_ID = ? and TYPE = ? and TURNOVERGROUP_ID = ?",
				"delete from CUSTOMERWEIGHINGCATEGTOGDEF where CUSTOMER_ID = ? and WEIGHINGCATEGORY_ID = ? and TYPE = ? and TURNOVERGROUP_ID = ?");
		// Removes every definition of one customer at once by CUSTOMER_ID.
		REMOVE_ALL = "delete from CUSTOMERWEIGHINGCATEGTOGDEF where CUSTOMER_ID = ?";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these three properties can appear in criteria; TURNOVERGROUP_ID and PERCENTAGE
		// cannot.
		if ("customer".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("weighingCategory".equals(property)) {
			return "WEIGHINGCATEGORY_ID";
		} else if ("type".equals(property)) {
			return "TYPE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Insert binds the keys first, update binds them last for its where clause.
	 */
	private void createOrStore(PreparedStatement stmt, long parentID, CustomerWeighingCategTogDef po, long sysUserID, boolean createOperation)
			throws SQLException {
		int index = 1;
		if (createOperation) {
			// Insert binds the key at 1 to 4, then percentage, user and timestamp at 5 to 7.
			index = bindKey(stmt, index, parentID, po);
		}
		stmt.setDouble(index++, po.getPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// Update binds percentage, user and timestamp at 1 to 3 and the key at 4 to 7,
			// matching the order of its where clause.
			bindKey(stmt, index, parentID, po);
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bindKey(PreparedStatement stmt, int index, long customerID, CustomerWeighingCategTogDef po) throws SQLException {
		stmt.setLong(index++, customerID);
		// Weighing category and turnover group must be set; both are dereferenced without a null
		// check.
		stmt.setLong(index++, po.getWeighingCategory().getID());
		stmt.setInt(index++, po.getType());
		stmt.setLong(index++, po.getTurnoverGroup().getID());
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerWeighingCategTogDef po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, true);
		// Rows have no generated ID, so 0 is returned.
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerWeighingCategTogDef po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, CustomerWeighingCategTogDef po) throws Exception {
		// Delete binds the four key parameters at 1 to 4; a delete that matches nothing is not
		// reported, unlike an update that matches nothing.
		bindKey(stmt, 1, parentID, po);
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerWeighingCategTogDef def = (CustomerWeighingCategTogDef) po;
		return def.getCustomer() != null ? def.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static CustomerWeighingCategTogDef read(ResultSet rs) throws SQLException {
		int index = 1;
		long customerID = rs.getLong(index++);
		// The object's ID is the customer ID, so all definitions of one customer share that ID and
		// only the full key tells them apart.
		CustomerWeighingCategTogDef def = new CustomerWeighingCategTogDef(customerID);
		def.setCustomer(new Customer(customerID));
		def.setWeighingCategory(new WeighingCategory(rs.getLong(index++)));
		def.setType(rs.getInt(index++));
		def.setTurnoverGroup(new TurnoverGroup(rs.getLong(index++)));
		def.setPercentage(rs.getDouble(index++));
		def.setSystemUserID(rs.getLong(index++));
		def.setTimestamp(rs.getTimestamp(index++));
		return def;
	}

	@Override
	public ArrayList<CustomerWeighingCategTogDef> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerWeighingCategTogDef> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from CUSTOMERWEIGHINGCATEGTOGDEF where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by CUSTOMER_ID, WEIGHINGCATEGORY_ID, TYPE, TURNOVERGROUP_ID";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerWeighingCategTogDef> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerWeighingCategTogDef> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERWEIGHINGCATEGTOGDEF where CUSTOMER_ID = ?"
					+ " order by WEIGHINGCATEGORY_ID, TYPE, TURNOVERGROUP_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Splits the quantity of the weighing category over the turnover groups of the customer's
	 * definition of the tog type, by percentage. The map is keyed "turnoverGroupID||businessUnitID":
	 * with invoice line activities each activity's quantity goes to its processing business unit,
	 * without them the whole quantity to the current business unit. The last entry takes the
	 * rounding remainder.
	 *
	 * @param invLines the invoice line activities, or null
	 * @return the shares, or null when the customer has no definition
	 */
	@Override
	public Map<String, Double> getCustomerProductTogForInvoiceLine(long weighingCategoryID, long customerID, double quantity, int togType, List invLines)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, Double> result = null;
		try {
			// Rows come ordered by turnover group ID, which decides which group is last and takes
			// the remainder.
			stmt = Transaction.getConnection().prepareStatement("select TURNOVERGROUP_ID, PERCENTAGE from CUSTOMERWEIGHINGCATEGTOGDEF"
					+ " where CUSTOMER_ID = ? and WEIGHINGCATEGORY_ID = ? and TYPE = ? order by TURNOVERGROUP_ID");
			stmt.setLong(1, customerID);
			stmt.setLong(2, weighingCategoryID);
			stmt.setInt(3, togType);
			rs = stmt.executeQuery();
			// The session's current business unit is the key part used when there are no invoice
			// line activities.
			long usedBusinessUnitID = getSession().getCurrentBusinessUnit().getID();
			// turnoverGroupID and usedBusinessUnitID keep the last row's and last activity's
			// values after the loop, and that key receives the rounding remainder.
			long turnoverGroupID = 0;
			double share = 0;
			double sum = 0;
			while (rs.next()) {
				// The map is created on the first row, so a customer without a definition for this
				// category and type gets null rather than an empty map.
				if (result == null) {
					result = new HashMap<>();
				}
				turnoverGroupID = rs.getLong(1);
				double percentage = rs.getDouble(2);
				if (invLines != null && !invLines.isEmpty()) {
					for (Object line : invLines) {
						InvoiceLineActivity activity = (InvoiceLineActivity) line;
						usedBusinessUnitID = activity.getProcessingBusinessUnit().getID();
						// Each activity's amount is split by the percentage and merged, so
						// activities of the same business unit add up under one key; the quantity
						// argument is not used on this path. Example: amounts 10 and 20 in one
						// unit at 40 percent give 4 plus 8, so 12.
						share = activity.getAmount() * percentage / 100;
						result.merge(turnoverGroupID + "||" + usedBusinessUnitID, share, Double::sum);
						sum += share;
					}
				} else {
					share = quantity * percentage / 100;
					// put is enough here because the key includes the turnover group, so each
					// group appears in one row for this customer, category and type.
					result.put(turnoverGroupID + "||" + usedBusinessUnitID, share);
					sum += share;
				}
			}
			if (result != null) {
				// The total is the quantity or, with activities, the sum of their amounts, so the
				// remainder is measured against what was actually split.
				double total = quantity;
				if (invLines != null && !invLines.isEmpty()) {
					total = 0;
					for (Object line : invLines) {
						total += ((InvoiceLineActivity) line).getAmount();
					}
				}
				// Adds total minus sum to the last key written. Example: quantity 10 split at 33.3
				// and 66.6 percent gives 3.33 and 6.66, sum 9.99, so the last group gets about
				// 0.01 more; if the percentages total 90, the last group absorbs the missing 10
				// percent.
				result.merge(turnoverGroupID + "||" + usedBusinessUnitID, total - sum, Double::sum);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
