/*
 * Persists the invoice line types attached to a customer budget definition, each with a start date
 * and an optional end date. create, store and loadInfo share bind and read, which work by position
 * and leave the ID to the caller. The list queries go through select, which builds each object
 * from column 1 and lets read fill the rest. A budget's entries can be loaded with their invoice
 * line types, changed in one pass by per-entry flags, removed as a whole, or tested for
 * overlapping periods.
 */
package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerBudgetInvLineType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice line types charged to a customer budget
 * (CUSTOMERBUDGETINVLINETYPE), each for a period from its start date through its end date (no end
 * date: open ended).
 */
@Repository
public class PDCustomerBudgetDefInvoiceLineType extends PersistenceDelegate<CustomerBudgetInvLineType> implements IPDCustomerBudgetDefInvoiceLineType {

	/**
	 * Qualified with the CBILT alias that every query here gives the table. The ID comes first,
	 * which lets read start at column 2.
	 */
	private static final String COLUMNS = "CBILT.CUSTOMERBUDGETINVLINETYPE_ID, CBILT.CUSTOMERBUDGETDEFINITION_ID, CBILT.INVOICELINETYPE_ID, "
			+ "CBILT.STARTDATE, CBILT.ENDDATE, CBILT.SYSTEMUSER_ID, CBILT.TIMESTAMP";

	public PDCustomerBudgetDefInvoiceLineType() {
		CREATE = "insert into CUSTOMERBUDGETINVLINETYPE (CUSTOMERBUDGETINVLINETYPE_ID, CUSTOMERBUDGETDEFINITION_ID, INVOICELINETYPE_ID, STARTDATE, "
				+ "ENDDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMERBUDGETINVLINETYPE CBILT where CBILT.CUSTOMERBUDGETINVLINETYPE_ID = ?";
		STORE = "update CUSTOMERBUDGETINVLINETYPE set CUSTOMERBUDGETDEFINITION_ID = ?, INVOICELINETYPE_ID = ?, STARTDATE = ?, ENDDATE = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERBUDGETINVLINETYPE_ID = ?";
		REMOVE = "delete from CUSTOMERBUDGETINVLINETYPE where CUSTOMERBUDGETINVLINETYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBUDGETINVLINETYPE where CUSTOMERBUDGETINVLINETYPE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerBudgetInvLineType lineType, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller holds it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERBUDGETINVLINETYPE");
		lineType.setID(id);
		stmt.setLong(1, id);
		// The ID takes placeholder 1, so the six data parameters start at 2.
		bind(stmt, 2, lineType, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerBudgetInvLineType lineType, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 6 and returns 7, the where-clause placeholder of STORE.
		int index = bind(stmt, 1, lineType, sysUserID);
		stmt.setLong(index, lineType.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six data and audit columns in table order starting at index and returns the next
	 * free index. This lets create put the ID before them and store put it after them.
	 */
	private static int bind(PreparedStatement stmt, int index, CustomerBudgetInvLineType lineType, long sysUserID) throws SQLException {
		stmt.setLong(index++, lineType.getCustomerBudgetDefinition().getID());
		stmt.setLong(index++, lineType.getInvoiceLineType().getID());
		stmt.setDate(index++, lineType.getStartDate());
		stmt.setDate(index++, lineType.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerBudgetInvLineType lineType) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, lineType.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The ID is not read back, because the object already carries the one bound above.
			read(rs, lineType);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, CustomerBudgetInvLineType lineType) throws SQLException {
		// Starts at 2 because column 1, the ID, is set by the caller: select passes it to the
		// constructor, and loadInfo already has it.
		int index = 2;
		lineType.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
		lineType.setInvoiceLineType(new InvoiceLineType(rs.getLong(index++)));
		lineType.setStartDate(rs.getDate(index++));
		lineType.setEndDate(rs.getDate(index++));
		lineType.setSystemUserID(rs.getLong(index++));
		lineType.setTimestamp(rs.getTimestamp(index));
	}

	private List<CustomerBudgetInvLineType> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<CustomerBudgetInvLineType> lineTypes = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Criteria placeholders follow the fixed values; with no values they start at 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The object is built with the ID from column 1 before read fills columns 2 to 7.
				CustomerBudgetInvLineType lineType = new CustomerBudgetInvLineType(rs.getLong(1));
				read(rs, lineType);
				lineTypes.add(lineType);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lineTypes;
	}

	@Override
	public ArrayList<CustomerBudgetInvLineType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without criteria, no where clause is added and null is passed instead of sc, so select
		// binds nothing for it. Rows come sorted by budget definition, then by start date.
		return new ArrayList<>(select("select " + COLUMNS + " from CUSTOMERBUDGETINVLINETYPE CBILT" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by CBILT.CUSTOMERBUDGETDEFINITION_ID, CBILT.STARTDATE", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties map to CBILT-qualified columns because every query here aliases the table;
		// the ID key is the lower-case "id". Unknown names throw IllegalArgumentException.
		switch (property) {
		case "id":
			return "CBILT.CUSTOMERBUDGETINVLINETYPE_ID";
		case "customerBudgetDefinition":
			return "CBILT.CUSTOMERBUDGETDEFINITION_ID";
		case "invoiceLineType":
			return "CBILT.INVOICELINETYPE_ID";
		case "startDate":
			return "CBILT.STARTDATE";
		case "endDate":
			return "CBILT.ENDDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The invoice line types of the budget definition, by start date, with their invoice line
	 * types loaded.
	 */
	@Override
	public List getInvoiceLinesTypesForCustomerBudget(long customerBudgetDefId) throws ServerArchipelException {
		List<CustomerBudgetInvLineType> lineTypes = select("select " + COLUMNS + " from CUSTOMERBUDGETINVLINETYPE CBILT "
				+ "where CBILT.CUSTOMERBUDGETDEFINITION_ID = ? order by CBILT.STARTDATE, CBILT.INVOICELINETYPE_ID", null, customerBudgetDefId);
		for (CustomerBudgetInvLineType lineType : lineTypes) {
			// Loads each referenced invoice line type, which read left holding only its ID, with
			// one load per entry.
			genericLoadInfo(lineType.getInvoiceLineType());
		}
		return lineTypes;
	}

	@Override
	public void deleteAllCustomerBudgetInvLineTypesPerCustomerBudgetDef(long customerBudgetDefId) throws ServerArchipelException {
		// Removes every row of the budget definition in one call; the ID is boxed to Long for
		// removeRecords.
		removeRecords("CUSTOMERBUDGETINVLINETYPE", "CUSTOMERBUDGETDEFINITION_ID", Long.valueOf(customerBudgetDefId));
	}

	/**
	 * Applies the changes of the list as each entry's flag says: 'I' create, 'U' store, 'D'
	 * remove; other entries are left as they are.
	 */
	@Override
	public void updateInvoiceLineTypesForCustomerBudget(List listToUpdate) throws ServerArchipelException {
		// A null list changes nothing.
		if (listToUpdate == null) {
			return;
		}
		for (Object entry : listToUpdate) {
			// Entries are applied in list order, and each must be a CustomerBudgetInvLineType, or
			// the cast throws ClassCastException.
			CustomerBudgetInvLineType lineType = (CustomerBudgetInvLineType) entry;
			switch (lineType.getDbFlag()) {
			case 'I':
				create(lineType);
				break;
			case 'U':
				store(lineType);
				break;
			case 'D':
				remove(lineType.getID());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Whether a period of the budget definition overlaps the period from startDate to endDate (no
	 * end date: open ended).
	 */
	@Override
	public boolean overlapCustomerBudgetInvLineType(long customerBudgetDefId, Date startDate, Date endDate) throws ServerArchipelException {
		// A missing end date is replaced by the maximum date, so an open-ended request compares as
		// reaching past every stored start date.
		Date end = endDate != null ? endDate : ABSDateUtils.getABSMaxDate();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Two periods overlap when each starts no later than the other ends, and a stored NULL
			// end date counts as never ending. Example: a stored period of days 10 to 20 against a
			// request from day 15 with no end gives 10 <= max date and 20 >= 15, so the result is
			// true.
			stmt = Transaction.getConnection().prepareStatement("select 1 from CUSTOMERBUDGETINVLINETYPE where CUSTOMERBUDGETDEFINITION_ID = ? "
					+ "and STARTDATE <= ? and (ENDDATE is null or ENDDATE >= ?)");
			stmt.setLong(1, customerBudgetDefId);
			stmt.setDate(2, end);
			stmt.setDate(3, startDate);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// If the handler returns, a failed query counts as no overlap.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
