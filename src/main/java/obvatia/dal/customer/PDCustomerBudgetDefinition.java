/*
 * Maps customer budgets between CustomerBudgetDefinition objects and their table rows. The
 * constructor fills the inherited statement texts. create and store bind one row through
 * createOrStore, and loadInfo reads one through read, both in the order of COLUMNS. Every query
 * goes through select, which appends optional criteria, binds fixed values before them and sorts
 * by customer, start date and code. The overlap, invoicing and existence checks are built on
 * select.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.garment.BudgetUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the budgets of the customers (table CUSTOMERBUDGETDEFINITION).
 */
@Repository
public final class PDCustomerBudgetDefinition extends PersistenceDelegate<CustomerBudgetDefinition> implements IPDCustomerBudgetDefinition {

	/**
	 * Eleven columns: CREATE, STORE and read rely on this order, with the ID first.
	 */
	private static final String COLUMNS = "CUSTOMERBUDGETDEFINITION_ID, CUSTOMER_ID, CODE, DESCRIPTION, BUDGETUNIT_ID, BUDGETTYPE, STARTDATE, ENDDATE,"
			+ " USEDFORINVOICING, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERBUDGETDEFINITION";

	public PDCustomerBudgetDefinition() {
		CREATE = "insert into CUSTOMERBUDGETDEFINITION (" + COLUMNS + ") values (" + getParams(11) + ")";
		// Sets the ten data and audit columns and takes the ID as its eleventh and last parameter.
		STORE = "update CUSTOMERBUDGETDEFINITION set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, BUDGETUNIT_ID = ?, BUDGETTYPE = ?, STARTDATE = ?,"
				+ " ENDDATE = ?, USEDFORINVOICING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERBUDGETDEFINITION_ID = ?";
		LOAD = SELECT + " where CUSTOMERBUDGETDEFINITION_ID = ?";
		REMOVE = "delete from CUSTOMERBUDGETDEFINITION where CUSTOMERBUDGETDEFINITION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBUDGETDEFINITION where CUSTOMERBUDGETDEFINITION_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	private long createOrStore(PreparedStatement stmt, CustomerBudgetDefinition po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID comes from the table's next-ID source and is set on the object before
			// binding, so the caller holds it afterwards.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERBUDGETDEFINITION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// A missing budget unit, or one whose ID is zero or less, is stored as NULL; read maps
		// NULL back to a null budget unit.
		if (po.getBudgetUnit() != null && po.getBudgetUnit().getID() > 0) {
			stmt.setLong(index++, po.getBudgetUnit().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getBudgetType());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		// Stored as "Y" or "N"; read treats anything but "Y" as false.
		stmt.setString(index++, po.isUsedForInvoicing() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// No updated row means the record is gone, and this is reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Zero for store, the new ID for create.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerBudgetDefinition po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerBudgetDefinition po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerBudgetDefinition po) throws Exception {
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

	private static CustomerBudgetDefinition read(ResultSet rs, CustomerBudgetDefinition po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The customer gets only its ID and is not loaded.
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		// wasNull right after getLong distinguishes a NULL budget unit from ID 0.
		long budgetUnitID = rs.getLong(index++);
		po.setBudgetUnit(rs.wasNull() ? null : new BudgetUnit(budgetUnitID));
		po.setBudgetType(rs.getInt(index++));
		po.setStartDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setUsedForInvoicing("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	private ArrayList<CustomerBudgetDefinition> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerBudgetDefinition> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// The fixed text always ends in a where clause, so criteria join with " and ".
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, STARTDATE, CODE");
			int index = 1;
			// Fixed values bind first and criteria continue from the next index. In
			// existsCustomerBudgetDefForCust, for instance, the three values take placeholders 1
			// to 3.
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerBudgetDefinition()));
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerBudgetDefinition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// "0=0" is always true, so select can append criteria with " and " or leave the text as it
		// is.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps selection-criteria properties to columns, accepting both the flat and the dotted
		// form of each foreign key; unknown names throw IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERBUDGETDEFINITION_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "budgetUnitID":
		case "budgetUnit.ID":
			return "BUDGETUNIT_ID";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return true when a budget of the customer overlaps the period
	 */
	@Override
	public boolean existsCustomerBudgetDefForCust(long custId, Date startDate, Date endDate) throws ServerArchipelException {
		// A budget from S to E overlaps the period when S <= endDate and E >= startDate, hence
		// endDate is bound before startDate. Example: a budget of days 10 to 20 against days 15 to
		// 30 passes 10 <= 30 and 20 >= 15; against days 21 to 30 it fails 20 >= 21.
		return !select(SELECT + " where CUSTOMER_ID = ? and STARTDATE <= ? and ENDDATE >= ?", null, custId, endDate, startDate).isEmpty();
	}

	/**
	 * @return the budgets of the customer used for invoicing whose period holds the invoice date
	 */
	@Override
	public ArrayList<CustomerBudgetDefinition> getCustomerBudgetForInvoice(long custID, Date invoiceDate) throws ServerArchipelException {
		// The same invoice date fills both bounds, so the budget's period must include that day,
		// with start and end days counting.
		return select(SELECT + " where CUSTOMER_ID = ? and USEDFORINVOICING = 'Y' and STARTDATE <= ? and ENDDATE >= ?", null, custID, invoiceDate,
				invoiceDate);
	}

	/**
	 * @return true when a budget meets the criteria
	 */
	@Override
	public boolean existCustomerBudgetUnit(SelectionCriteria sc) throws ServerArchipelException {
		// Loads every matching budget just to test whether there is at least one.
		return !getCollection(sc).isEmpty();
	}

	// ---- members that nothing calls yet

	@Override
	public boolean canCustomerBudgetDefinitionBeDeleted(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("canCustomerBudgetDefinitionBeDeleted");
	}

	@Override
	public boolean existsCustomerBudgetDefinition(long payerID, long id, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCustomerBudgetDefinition");
	}
}
