/*
 * Reads and writes a customer's cost centers in table COSTCENTER. The inherited create and store
 * entry points both run createOrStore, which binds values in the column order of the insert and
 * update statements given to the superclass. Reads use SELECT without joins, so the group, invoice
 * address and contact person come back as objects holding only an ID. Look-ups pass through
 * select, which always orders by code. Two bulk updates detach an invoice address or fill in a
 * group, each stamping the current user and time on the rows they change.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CostCenterGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the cost centers (table COSTCENTER), children of their customer.
 */
@Repository
public final class PDCostCenter extends PDPOChild<CostCenter> implements IPDCostCenter {

	/**
	 * The column order must match the index steps in read.
	 */
	private static final String COLUMNS = "CC.COSTCENTER_ID, CC.CUSTOMER_ID, CC.CODE, CC.DESCRIPTION, CC.PONUMBER, CC.BUDGETRELEVANT, CC.REQUISITIONNUMBER,"
			+ " CC.ACCOUNTINGSTRING, CC.EANNUMBER, CC.SPECIFICSPECIALCHARGE, CC.COSTCENTERGROUP_ID, CC.INVOICEADDRESS_ID, CC.CONTACTPERSON_ID,"
			+ " CC.SYSTEMUSER_ID, CC.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from COSTCENTER CC";

	public PDCostCenter() {
		// The insert lists 15 columns, the count given to getParams. The update also has 15
		// placeholders, ending with the ID.
		super("insert into COSTCENTER (COSTCENTER_ID, CUSTOMER_ID, CODE, DESCRIPTION, PONUMBER, BUDGETRELEVANT, REQUISITIONNUMBER, ACCOUNTINGSTRING,"
				+ " EANNUMBER, SPECIFICSPECIALCHARGE, COSTCENTERGROUP_ID, INVOICEADDRESS_ID, CONTACTPERSON_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(15) + ")",
				"update COSTCENTER set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, PONUMBER = ?, BUDGETRELEVANT = ?, REQUISITIONNUMBER = ?,"
						+ " ACCOUNTINGSTRING = ?, EANNUMBER = ?, SPECIFICSPECIALCHARGE = ?, COSTCENTERGROUP_ID = ?, INVOICEADDRESS_ID = ?,"
						+ " CONTACTPERSON_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COSTCENTER_ID = ?",
				"delete from COSTCENTER where COSTCENTER_ID = ?");
		LOAD = SELECT + " where CC.COSTCENTER_ID = ?";
		// Deletes every cost center of one customer.
		REMOVE_ALL = "delete from COSTCENTER where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTCENTER where COSTCENTER_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, long parentID, CostCenter po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "COSTCENTER");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The customer column comes from the parentID argument, not from po.getCustomer().
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setString(index++, po.getPONumber());
		stmt.setString(index++, po.isBudgetRelevant() ? "Y" : "N");
		stmt.setString(index++, po.getRequisitionNumber());
		stmt.setString(index++, po.getAccountingString());
		stmt.setString(index++, po.getEanNumber());
		stmt.setString(index++, po.isSpecificSpecialCharge() ? "Y" : "N");
		// Each reference is bound through setID, so a missing or unsaved object is stored as NULL.
		setID(stmt, index++, po.getCostCenterGroup());
		setID(stmt, index++, po.getInvoiceAddress());
		setID(stmt, index++, po.getContactPerson());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Binds the ID of the object, NULL for no object.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An ID of 0 or less counts as unsaved. For example, a new group with ID 0 is written as
		// NULL.
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CostCenter po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CostCenter po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CostCenter costCenter = (CostCenter) po;
		// A cost center without a customer gets -1 as parent ID.
		return costCenter.getCustomer() != null ? costCenter.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Reads the cost center with the ID of po.
	 */
	@Override
	public void load(CostCenter po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			boolean noDataFound = e.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Fills the cost center from a row in the order of COLUMNS.
	 */
	private static CostCenter read(ResultSet rs, CostCenter po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The customer is an object holding only an ID. A NULL CUSTOMER_ID reads as 0, because
		// getLong returns 0 for NULL.
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setPONumber(rs.getString(index++));
		po.setBudgetRelevant("Y".equals(rs.getString(index++)));
		po.setRequisitionNumber(rs.getString(index++));
		po.setAccountingString(rs.getString(index++));
		po.setEanNumber(rs.getString(index++));
		po.setSpecificSpecialCharge("Y".equals(rs.getString(index++)));
		long groupID = rs.getLong(index++);
		// wasNull separates NULL from the ID 0, so a missing reference becomes null rather than an
		// object with ID 0.
		po.setCostCenterGroup(rs.wasNull() ? null : new CostCenterGroup(groupID));
		long addressID = rs.getLong(index++);
		po.setInvoiceAddress(rs.wasNull() ? null : new Address(addressID));
		long contactPersonID = rs.getLong(index++);
		po.setContactPerson(rs.wasNull() ? null : new ContactPerson(contactPersonID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Positional values are bound first and the criteria values after them. The sort by code is
	 * fixed for every caller.
	 */
	private ArrayList<CostCenter> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostCenter> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CC.CODE");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CostCenter()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CostCenter> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The clause "0=0" gives the criteria a where clause to extend.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public List<CostCenter> loadAll(long parentID) throws ServerArchipelException {
		// Same rows as getInfoCollection: the customer's cost centers by code.
		return getInfoCollection(parentID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps SelectionCriteria property names to columns with the CC alias used by SELECT. The
		// dotted and the ID form of each reference map to the same column, and any other name
		// raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CC.COSTCENTER_ID";
		case "customerID":
		case "customer.ID":
			return "CC.CUSTOMER_ID";
		case "code":
			return "CC.CODE";
		case "description":
			return "CC.DESCRIPTION";
		case "costCenterGroupID":
		case "costCenterGroup.ID":
			return "CC.COSTCENTERGROUP_ID";
		case "invoiceAddressID":
		case "invoiceAddress.ID":
			return "CC.INVOICEADDRESS_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the cost centers of the customer by code
	 */
	@Override
	public ArrayList<CostCenter> getInfoCollection(long customerId) throws ServerArchipelException {
		return select(SELECT + " where CC.CUSTOMER_ID = ?", null, customerId);
	}

	@Override
	public ArrayList<CostCenter> getAllCostCentersPerCustomerAndCostCenterGroup(long customerId, long costCenterGroupId) throws ServerArchipelException {
		return select(SELECT + " where CC.CUSTOMER_ID = ? and CC.COSTCENTERGROUP_ID = ?", null, customerId, costCenterGroupId);
	}

	@Override
	public boolean existsCostCenterWithAddress(long addressId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Builds a criterion on invoiceAddressID, which getDBColumnByProperty maps to
		// CC.INVOICEADDRESS_ID.
		sc.addCondition("invoiceAddressID", 1, addressId, 9);
		// True when selectOneColumnGeneric returns a non-null value for this query under that
		// criterion.
		return selectOneColumnGeneric("select 1 from COSTCENTER CC where 1 = 1", sc) != null;
	}

	@Override
	public boolean customerHasCostCenterSpecificSpecialCharge(long customerID) throws ServerArchipelException {
		// Reads the full matching rows and only tests whether any exist.
		return !select(SELECT + " where CC.CUSTOMER_ID = ? and CC.SPECIFICSPECIALCHARGE = 'Y'", null, customerID).isEmpty();
	}

	/**
	 * @return the first cost center of the customer (by code) without special charges of its own,
	 *         null when there is none
	 */
	@Override
	public CostCenter getNoSpecificSpecialChargeCostCenter(long customerId) throws ServerArchipelException {
		// nvl counts a NULL flag as 'N', so cost centers whose flag was never set are included
		// here.
		ArrayList<CostCenter> list = select(SELECT + " where CC.CUSTOMER_ID = ? and nvl(CC.SPECIFICSPECIALCHARGE, 'N') = 'N'", null, customerId);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Takes the invoice address off the cost centers of the customer that have it.
	 */
	@Override
	public void removeInvoiceAddressForCustomer(long customerId, long addressID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update COSTCENTER set INVOICEADDRESS_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ? and INVOICEADDRESS_ID = ?");
			int index = 1;
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index++, customerId);
			stmt.setLong(index++, addressID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Puts the cost centers of the group's customer that are in no group into the group.
	 */
	@Override
	public void connectUnlinkedCostCentersToCostCenterGroup(long costCenterGroupId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The customer comes from the group row. If the group does not exist, the subquery
			// yields NULL, CUSTOMER_ID = NULL matches no row, and nothing changes.
			stmt = Transaction.getConnection().prepareStatement("update COSTCENTER set COSTCENTERGROUP_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where COSTCENTERGROUP_ID is null"
					+ " and CUSTOMER_ID = (select CCG.CUSTOMER_ID from COSTCENTERGROUP CCG where CCG.COSTCENTERGROUP_ID = ?)");
			int index = 1;
			stmt.setLong(index++, costCenterGroupId);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			// The group ID is bound a second time for the subquery.
			stmt.setLong(index++, costCenterGroupId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList getCostCenterOverview(long customerId, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterOverview");
	}

	@Override
	public boolean existsCostCenterOverview(long customerId, int flag) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCostCenterOverview");
	}

	@Override
	public ArrayList getHistoryCostCenter(long costcenterID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getHistoryCostCenter");
	}

	@Override
	public ArrayList<CostCenter> getInfoCollection(long customerID, boolean active, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public void updateCostCenterInvoiceAddressForCustomer(long customerID, long newAddressID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCostCenterInvoiceAddressForCustomer");
	}

	@Override
	public ArrayList<CostCenter> getAllCostCentersForCustomerForWeb(long customerId, long contactPersonId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCostCentersForCustomerForWeb");
	}

	@Override
	public CostCenter getFirstCostCenterForPLPC(ProductListPerCustomer plpc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstCostCenterForPLPC");
	}

	@Override
	public void updateCostCenterForReplacedPerson(long oldPersonId, long newPersonId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCostCenterForReplacedPerson");
	}

	@Override
	public void updateCostCenterGroupInvoiceAddressForCustomer(long customerid, long addressid) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCostCenterGroupInvoiceAddressForCustomer");
	}

	@Override
	public Address getDefaultAddressForCostCenter(long costCenterID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultAddressForCostCenter");
	}
}
