/*
 * Persists a customer's per-turnover-group percentages for a special charge in
 * CUSTOMERSPECIALCHARGETOGDEF, where a row is identified by customer, special charge and turnover
 * group together. The constructor hands insert, update and delete SQL to the PDPOChild base, which
 * supplies the prepared statements that create, store and remove bind; create and store share
 * createOrStore. load and the two-argument loadAll prepare their own statements on the
 * transaction's connection, and loadAll also fills in turnover group code, description and tax
 * group. getCustomerProductTogForInvoiceLine splits an amount across turnover groups and business
 * units by the stored percentages.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerSpecialChargeTogDef;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerSpecialChargeTogDef	extends PDPOChild<CustomerSpecialChargeTogDef>
													implements IPDCustomerSpecialChargeTogDef {
	
	
	/**
	 * Built once per class; it binds three keys.
	 */
	private static final String LOAD = getSQLSelectOneRecord();
	
	/**
	 * The base class receives the three statements in the order insert, update, delete.
	 */
	public PDCustomerSpecialChargeTogDef() {
		super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
	}

	@Override
	public ArrayList loadAll(long customerID) throws ServerArchipelException  {
		return null;
	}

	@Override
	public ArrayList loadAll(long customerID, long specialChargeID) throws ServerArchipelException {
		ArrayList list = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		try {
			// Columns 1 to 6 come from the definition row, 7 is the turnover group code, 8 its
			// description in the session's current language, 9 the tax group ID and 10 the tax
			// group code, null when the outer join finds no tax group.
			stmtLoadAll = con.prepareStatement("select A.CUSTOMER_ID, A.SPECIALCHARGE_ID, A.TURNOVERGROUP_ID, A.PERCENTAGE, " +
					"A.SYSTEMUSER_ID, A.TIMESTAMP," +
					" B.CODE, "+
					getCFsDescriptionSubSelect("B.TURNOVERGROUP_ID", "TURNOVERGROUP", getSession().getCurrentLanguage().getID()+"")+","+
					" B.TAXGROUP_ID,"+
					" C.CODE "+
					" from CUSTOMERSPECIALCHARGETOGDEF A, TURNOVERGROUP B left outer join TAXGROUP C on B.TAXGROUP_ID = C.TAXGROUP_ID "+
					" where A.CUSTOMER_ID= ? and A.SPECIALCHARGE_ID = ? AND A.TURNOVERGROUP_ID = B.TURNOVERGROUP_ID ");
			stmtLoadAll.setLong(1, customerID);
			stmtLoadAll.setLong(2, specialChargeID);
			rs = stmtLoadAll.executeQuery();
			CustomerSpecialChargeTogDef customerSpecialCharge = null;
			list = new ArrayList();
			int index;
			while (rs.next()) {
				long id = rs.getLong(1);
				// column 1 (customer id) is already read
				index = 1;
				index++;
				// The definition's ID and its customer are both set from column 1, the customer
				// ID, matching load, which binds getID() as CUSTOMER_ID.
				customerSpecialCharge = new CustomerSpecialChargeTogDef(id);
				customerSpecialCharge.setCustomer(new Customer(id));
				customerSpecialCharge.setSpecialCharge(new SpecialCharge(rs.getLong(index++)));
				customerSpecialCharge.setTurnoverGroup(new TurnoverGroup(rs.getLong(index++)));
				customerSpecialCharge.setPercentage(rs.getDouble(index++));
				customerSpecialCharge.setSystemUserID(rs.getLong(index++));
				customerSpecialCharge.setTimestamp(rs.getTimestamp(index++));
				customerSpecialCharge.getTurnoverGroup().setCode(rs.getString(index++));
				customerSpecialCharge.getTurnoverGroup().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(),rs.getString(index++)));
				long taxGroupID = rs.getLong(index++);
				// A null tax group ID leaves the turnover group without a tax group and column 10
				// unread; otherwise the tax group's code is read from column 10.
				if (rs.wasNull())
					customerSpecialCharge.getTurnoverGroup().setTaxGroup(null);
				else {
					customerSpecialCharge.getTurnoverGroup().setTaxGroup(new TaxGroup(taxGroupID));
					customerSpecialCharge.getTurnoverGroup().getTaxGroup().setCode(rs.getString(index++));
				}
				list.add(customerSpecialCharge);
			}
			return list;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs);
				if (stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return list;
	}

	@Override
	public void load(CustomerSpecialChargeTogDef po) throws ServerArchipelException {
		int index = 1;
		CustomerSpecialChargeTogDef customerSpecialCharge = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(LOAD);
			// The object's own ID is bound as CUSTOMER_ID, and its special charge and turnover
			// group must already be set because their IDs complete the three-part key.
			stmt.setLong(1, customerSpecialCharge.getID());
			stmt.setLong(2, customerSpecialCharge.getSpecialCharge().getID());
			stmt.setLong(3, customerSpecialCharge.getTurnoverGroup().getID());
			index++;
			rs = stmt.executeQuery();
			// When no row matches, an SQLException carrying NO_DATA_FOUND is raised and passed to
			// ExceptionHandlerServer.handle.
			if (rs.next()) {
				// Reading starts at column 2, so the first value read here is SPECIALCHARGE_ID and
				// the next one TURNOVERGROUP_ID.
				index = 2;
				long specialChargeID = rs.getLong(index++);
				// A null key column clears the matching reference instead of creating an object
				// with ID 0.
				if (rs.wasNull())
					customerSpecialCharge.setSpecialCharge(null);
				else
					customerSpecialCharge.setSpecialCharge(new SpecialCharge(specialChargeID));
				long turnoverGroupID = rs.getLong(index++);
				if (rs.wasNull())
					customerSpecialCharge.setTurnoverGroup(null);
				else
					customerSpecialCharge.setTurnoverGroup(new TurnoverGroup(turnoverGroupID));
				customerSpecialCharge.setPercentage(rs.getDouble(index++));
				customerSpecialCharge.setSystemUserID(rs.getLong(index++));
				customerSpecialCharge.setTimestamp(rs.getTimestamp(index++));
			}
			else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Insert binds customer, turnover group and special charge first, then percentage, user and
	 * time; update binds percentage, user and time first and the three keys last, matching its SET
	 * and WHERE clauses. Each call stamps the current time, and the returned value is 0 in both
	 * cases.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws SQLException {
		long id = 0;
		CustomerSpecialChargeTogDef customerSpecialCharge = (CustomerSpecialChargeTogDef) po;
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, customerSpecialCharge.getCustomer().getID());
			stmt.setLong(index++, customerSpecialCharge.getTurnoverGroup().getID());
			stmt.setLong(index++, customerSpecialCharge.getSpecialCharge().getID());
		}
		stmt.setDouble(index++, customerSpecialCharge.getPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, customerSpecialCharge.getCustomer().getID());
			stmt.setLong(index++, customerSpecialCharge.getTurnoverGroup().getID());
			stmt.setLong(index++, customerSpecialCharge.getSpecialCharge().getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update that touches no row is reported, as NO_DATA_FOUND.
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}


	@Override
	public long create(PreparedStatement stmt, long parentID, CustomerSpecialChargeTogDef po, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, CustomerSpecialChargeTogDef po, long sysUserID)
			throws SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		CustomerSpecialChargeTogDef customerSpecialCharge = (CustomerSpecialChargeTogDef) po;
		// The parent of a definition is its customer.
		return customerSpecialCharge.getCustomer().getID();
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		return  "formatted message here";
	}


	private static String getSQLSelectOneRecord() {
		return "select CUSTOMER_ID, SPECIALCHARGE_ID, TURNOVERGROUP_ID, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "
			+ "from CUSTOMERSPECIALCHARGETOGDEF where CUSTOMER_ID = ? AND SPECIALCHARGE_ID = ? AND TURNOVERGROUP_ID = ?";
	}

	private static String getSQLInsert() {
		return "insert into CUSTOMERSPECIALCHARGETOGDEF (CUSTOMER_ID, TURNOVERGROUP_ID, SPECIALCHARGE_ID, "
			 + "PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams (6) + " )";
	}

	private static String getSQLUpdate() {
		return "update CUSTOMERSPECIALCHARGETOGDEF set PERCENTAGE = ?, "
			 + "SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? AND TURNOVERGROUP_ID = ? AND SPECIALCHARGE_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from CUSTOMERSPECIALCHARGETOGDEF where CUSTOMER_ID = ? AND SPECIALCHARGE_ID = ? AND TURNOVERGROUP_ID = ? ";
	}



	@Override
	protected void remove(PreparedStatement stmt, long parentID, CustomerSpecialChargeTogDef po) throws SQLException {
		CustomerSpecialChargeTogDef obj = po;
		// Bound in the delete statement's key order (customer, special charge, turnover group),
		// which differs from the order used by insert and update.
		stmt.setLong(1, obj.getCustomer().getID());
		stmt.setLong(2, obj.getSpecialCharge().getID());
		stmt.setLong(3, obj.getTurnoverGroup().getID());
		int result = stmt.executeUpdate();
		// Deleting no row raises NO_DATA_FOUND.
		if (result < 1)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}
	
	@Override
	public Map<String, Double> getCustomerProductTogForInvoiceLine(long customerID,
			String specialChargeCode, double amount ,int invoiceAmountDecimals, List invoiceLineActivities) throws ServerArchipelException {
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, Double> result = null;
		
		try {
			// Rows are sorted by turnover group ID, so the last row read belongs to the highest
			// turnover group ID for this customer and charge code.
			stmt =  conn.prepareStatement(
					"select cs.turnovergroup_id, cs.percentage " +
					"	from customerspecialchargetogdef cs, specialcharge s " +
					"	where cs.specialcharge_id = s.specialcharge_id and " +
					"				customer_id = ? and s.code = ? " +
					"	order by cs.turnovergroup_id");
			stmt.setLong(1, customerID);
			stmt.setString(2, specialChargeCode);
			rs = stmt.executeQuery();
			long tgID = 0;
			// sumAmount totals every share so that the difference to amount can afterwards be
			// added to the key of the last row handled; e.g. amount 100 with rows of 30 and 30
			// percent gives 30 and 30, sum 60, and the last key ends at 30 + 40 = 70.
			double amountPerTg = 0, sumAmount = 0, percentage = 0;
			Iterator it = null;
			InvoiceLineActivity ilA = null;
			// Without activity lines, every key uses the session's current business unit.
			long usedBU_ID = getSession().getCurrentBusinessUnit().getID();
			while (rs.next()) {
				// The map is created on the first row, so a customer with no matching rows gets
				// null back rather than an empty map.
				if (result==null)
					result = new HashMap<String, Double>();
				tgID = rs.getLong(1);	
				percentage = rs.getDouble(2);
				if (invoiceLineActivities != null) {
					it = invoiceLineActivities.iterator();
					while(it.hasNext()) {
						ilA = (InvoiceLineActivity)it.next();
						// With activity lines, each line's own processing unit and amount are
						// used; two lines on the same unit and group add up in the map.
						usedBU_ID = ilA.getProcessingBusinessUnit().getID();						
						amountPerTg = ilA.getAmount() * percentage / 100;					
						// Keys join the turnover group ID and the business unit ID with '||';
						// group 12 on unit 5 gives '12||5'.
						result.merge(String.valueOf(tgID+"||"+usedBU_ID), amountPerTg, Double::sum);
						sumAmount += amountPerTg;
					}
				}
				else {
					// Example: amount 200 and a 25 percent row give 200 * 25 / 100 = 50 for that
					// key.
					amountPerTg = amount * percentage / 100;					
					result.put(String.valueOf(tgID+"||"+usedBU_ID), amountPerTg);
					sumAmount += amountPerTg;
				}
			}
			// the last entry takes the rounding remainder
			if (result!=null)
				result.put(String.valueOf(tgID+"||"+usedBU_ID), result.get(String.valueOf(tgID+"||"+usedBU_ID)) + (amount - sumAmount));
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}	
		return result;
	}
	
	
}
