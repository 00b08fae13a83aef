/*
 * Maps rows of WEARERFUNCTION to WearerFunction objects and back for the persistence framework
 * this class extends. The constructor fills the inherited SQL texts. create and store write an
 * object's fields through bind, in one fixed column order. loadInfo and select read rows back
 * through read, in that same order, and leave column 1 (the key) to the caller. Lookups by
 * customer and code go through select, which binds its positional values before any
 * selection-criteria values; the remaining interface methods throw UnsupportedOperationException.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCompliancyHelper;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.WearerFunction;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.WearerFunctionDTO;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the functions of the wearers of the customers (table WEARERFUNCTION).
 */
@Repository
public final class PDWearerFunction extends PersistenceDelegate<WearerFunction> implements IPDWearerFunction {

	/**
	 * read depends on this order: column 1 is the key, then customer, code, description, credit,
	 * the two label layouts, user and timestamp. Reordering the names here means reordering read
	 * and bind as well.
	 */
	private static final String COLUMNS = "WF.WEARERFUNCTION_ID, WF.CUSTOMER_ID, WF.CODE, WF.DESCRIPTION, WF.DEFAULTDISPENSECREDIT, WF.CODELABELLAYOUT_ID,"
			+ " WF.NAMELABELLAYOUT_ID, WF.SYSTEMUSER_ID, WF.TIMESTAMP";

	/**
	 * Fills the SQL texts of the parent class. Every statement lists the non-key columns in the
	 * same order, so bind can fill CREATE from placeholder 2 and STORE from placeholder 1, with
	 * the key last in STORE.
	 */
	public PDWearerFunction() {
		// getParams(9) gives one placeholder per column, key included.
		CREATE = "insert into WEARERFUNCTION (WEARERFUNCTION_ID, CUSTOMER_ID, CODE, DESCRIPTION, DEFAULTDISPENSECREDIT, CODELABELLAYOUT_ID, NAMELABELLAYOUT_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from WEARERFUNCTION WF where WF.WEARERFUNCTION_ID = ?";
		STORE = "update WEARERFUNCTION set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, DEFAULTDISPENSECREDIT = ?, CODELABELLAYOUT_ID = ?, NAMELABELLAYOUT_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERFUNCTION_ID = ?";
		REMOVE = "delete from WEARERFUNCTION where WEARERFUNCTION_ID = ?";
		// Reads the audit columns with a row lock (for update), which holds until the transaction
		// ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERFUNCTION where WEARERFUNCTION_ID = ? for update";
	}

	/**
	 * Starts at column 2 because column 1 is the key, which the caller already holds (loadInfo) or
	 * reads itself (select). Each nullable foreign key is read as a long and then tested with
	 * wasNull, because getLong returns 0 for NULL; a NULL customer or layout becomes null rather
	 * than an object with ID 0.
	 */
	private static void read(ResultSet rs, WearerFunction wf) throws SQLException {
		int index = 2;
		long id = rs.getLong(index++);
		wf.setCustomer(rs.wasNull() ? null : new Customer(id));
		wf.setCode(rs.getString(index++));
		wf.setDescription(rs.getString(index++));
		wf.setDefaultDispenseCredit(rs.getInt(index++));
		id = rs.getLong(index++);
		wf.setCodeLabelLayout(rs.wasNull() ? null : new LabelLayout(id));
		id = rs.getLong(index++);
		wf.setNameLabelLayout(rs.wasNull() ? null : new LabelLayout(id));
		wf.setSystemUserID(rs.getLong(index++));
		wf.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * A missing object is written as a numeric SQL NULL; otherwise its ID is written.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the eight non-key columns from index on and returns the next free index. From 2 it
	 * fills 2 to 9 and returns 10; from 1 it fills 1 to 8 and returns 9, where store puts the key.
	 * The timestamp written is the current time, not the one held by the object.
	 */
	private static int bind(PreparedStatement stmt, int index, WearerFunction wf, long sysUserID) throws SQLException {
		setID(stmt, index++, wf.getCustomer());
		stmt.setString(index++, wf.getCode());
		stmt.setString(index++, wf.getDescription());
		stmt.setInt(index++, wf.getDefaultDispenseCredit());
		setID(stmt, index++, wf.getCodeLabelLayout());
		setID(stmt, index++, wf.getNameLabelLayout());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, WearerFunction po, long sysUserID) throws Exception {
		// The key is taken from the table's sequence on the transaction's connection and set on
		// the object before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "WEARERFUNCTION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WearerFunction po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the key is not in the table; this is raised with the
		// NO_DATA_FOUND error code, the same code loadInfo uses for a missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerFunction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An empty result is raised with the NO_DATA_FOUND error code instead of leaving the
			// object unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Builds one WearerFunction per row, with the key from column 1 and the rest through read. The
	 * values fill placeholders 1 to n with setObject, and selection criteria, when given, are
	 * bound from n+1, so their placeholders must follow the positional ones in sql. On an
	 * SQLException the handler is called; if it returns, the rows collected so far are returned.
	 */
	private ArrayList<WearerFunction> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerFunction> functions = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerFunction wf = new WearerFunction(rs.getLong(1));
				read(rs, wf);
				functions.add(wf);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return functions;
	}

	@Override
	public ArrayList<WearerFunction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// The criteria are passed on only when they produced a where clause, so an empty selection
		// binds nothing. Rows come back in code order.
		return select("select " + COLUMNS + " from WEARERFUNCTION WF" + (where != null ? " where " + where : "") + " order by WF.CODE", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// customer must match exactly, while customer_id may be in any case. An unknown property
		// is returned unchanged and so must already be a column name.
		if ("customer".equals(property) || "customer_id".equalsIgnoreCase(property)) {
			return "WF.CUSTOMER_ID";
		} else if ("code".equals(property)) {
			return "WF.CODE";
		} else if ("description".equals(property)) {
			return "WF.DESCRIPTION";
		}
		return property;
	}

	@Override
	public ArrayList<WearerFunction> getShortCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Returns the same full rows as getCollection.
		return getCollection(sc);
	}

	@Override
	public PersistentObject loadInventoriesAndPrices(PersistentObject resultObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInventoriesAndPrices");
	}

	/**
	 * @return the function of the customer with the code, -1 when it has none
	 */
	@Override
	public long getWearerFunctionIDForCode(long customerID, String functionDescription) throws ServerArchipelException {
		// The second argument is compared with CODE. There is no order by, so if the customer had
		// two rows with one code, the database decides which comes first; an empty result gives
		// -1.
		ArrayList<WearerFunction> functions = select("select " + COLUMNS + " from WEARERFUNCTION WF where WF.CUSTOMER_ID = ? and WF.CODE = ?", null, customerID,
				functionDescription);
		return functions.isEmpty() ? -1 : functions.get(0).getID();
	}

	@Override
	public ArrayList<WearerFunction> getCollectionForWeb(ArrayList<Long> activeList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWeb");
	}

	/**
	 * @return the description of the function of the customer with the code, null when it has none
	 */
	@Override
	public String getWearerFunctionDescriptionForCustomer(long customerID, String functionID) throws ServerArchipelException {
		// functionID is also compared with CODE. The first row follows the same rule as
		// getWearerFunctionIDForCode.
		ArrayList<WearerFunction> functions = select("select " + COLUMNS + " from WEARERFUNCTION WF where WF.CUSTOMER_ID = ? and WF.CODE = ?", null, customerID,
				functionID);
		return functions.isEmpty() ? null : functions.get(0).getDescription();
	}

	/**
	 * The functions of the customer, in the order of their codes, for the first export to a garment
	 * dispenser.
	 */
	@Override
	public ArrayList<WearerFunction> getWearerFunctionsForWNCInitialExport(long customerID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from WEARERFUNCTION WF where WF.CUSTOMER_ID = ? order by WF.CODE", null, customerID);
	}

	@Override
	public List<WearerFunctionDTO> getAllWearerFunctionsForRA(List<Long> idCustomers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWearerFunctionsForRA");
	}

	@Override
	public void loadForDisplay(PersistentObject o) throws ServerArchipelException {
		// The cast makes any other PersistentObject fail with ClassCastException; the load itself
		// is the inherited loadInfo.
		loadInfo((WearerFunction) o);
	}

	@Override
	public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityWearerFunction(long idCustomer, long idContract)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityWearerFunction");
	}

	@Override
	public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityDefaultWearerPrice(
			List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityDefaultWearerPrice");
	}

	@Override
	public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityStandardInventory(
			List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityStandardInventory");
	}

	@Override
	public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityDefaultWearerInvPrice(
			List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityDefaultWearerInvPrice");
	}

	@Override
	public void updateCompliancyForWearerFunction(List<Map<String, ContractCompliancyHelper.ContractPair>> finalComProp) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCompliancyForWearerFunction");
	}

	@Override
	public void removeContractCustomerWearerFunctions(long idContract, long idCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeContractCustomerWearerFunctions");
	}
}
