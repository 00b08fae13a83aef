/*
 * Maps RepairHistory objects to and from rows of REPAIRHISTORY through the SQL that the
 * constructor puts into the inherited CREATE, STORE, LOAD, REMOVE and LOCK_AND_GET_UPD_INFO
 * fields. create and store share bind, which writes the eleven data columns in table order and
 * returns the next free parameter index. loadInfo and the queries share read, which fills an
 * object from columns 2 to 12 of SELECT. The lookups go through select, which appends a fixed
 * condition and optional SelectionCriteria to SELECT and orders the rows by repair date and ID.
 * The invoicing methods find repairs that have no invoice header and later stamp them with one.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.bl.scan.RepairHistory;
import obvatia.bl.scan.RepairType;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the repair history (table REPAIRHISTORY): the repairs done on items
 * and their invoicing.
 */
@Repository
public class PDRepairHistory extends PersistenceDelegate<RepairHistory> implements IPDRepairHistory {

	/**
	 * read depends on this column order: the ID at 1, then the eleven data columns at 2 to 12, in
	 * the same order bind writes them.
	 */
	private static final String SELECT = "select RH.REPAIRHISTORY_ID, RH.BUSINESSUNIT_ID, RH.CUSTOMER_ID, RH.UNIQUEITEM_LINK_ID, RH.REPAIRTYPE_ID,"
			+ " RH.REPAIRDATE, RH.QUANTITY, RH.PRICE, RH.OUTOFCIRCULATIONHISTORY_ID, RH.INVOICEHEADER_ID, RH.SYSTEMUSER_ID, RH.TIMESTAMP"
			+ " from REPAIRHISTORY RH";

	public PDRepairHistory() {
		// The 12 matches the twelve columns listed: the ID at parameter 1, then the eleven that
		// bind fills at 2 to 12.
		CREATE = "insert into REPAIRHISTORY (REPAIRHISTORY_ID, BUSINESSUNIT_ID, CUSTOMER_ID, UNIQUEITEM_LINK_ID, REPAIRTYPE_ID, REPAIRDATE, QUANTITY,"
				+ " PRICE, OUTOFCIRCULATIONHISTORY_ID, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		// The ID comes last, after the eleven columns bind fills, so store binds it at the index
		// bind returns.
		STORE = "update REPAIRHISTORY set BUSINESSUNIT_ID = ?, CUSTOMER_ID = ?, UNIQUEITEM_LINK_ID = ?, REPAIRTYPE_ID = ?, REPAIRDATE = ?, QUANTITY = ?,"
				+ " PRICE = ?, OUTOFCIRCULATIONHISTORY_ID = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where REPAIRHISTORY_ID = ?";
		LOAD = SELECT + " where RH.REPAIRHISTORY_ID = ?";
		REMOVE = "delete from REPAIRHISTORY where REPAIRHISTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REPAIRHISTORY where REPAIRHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RepairHistory po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so both the bound row and the caller's object
		// carry it.
		po.setID(getTableNextID(Transaction.getConnection(), "REPAIRHISTORY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RepairHistory po, long sysUserID) throws Exception {
		// bind starts at 1, fills parameters 1 to 11 and returns 12, which is the index of the ID
		// in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that touches no row means the ID is not in the table, and this is reported as
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, RepairHistory po, long sysUserID) throws SQLException {
		// A missing business unit, customer or repair type becomes -1, which setID writes as NULL.
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getRepairType() != null ? po.getRepairType().getID() : -1);
		stmt.setDate(index++, po.getRepairDate());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		setID(stmt, index++, po.getOutOfCirculationHistoryID());
		setID(stmt, index++, po.getInvoiceHeaderID());
		// The audit columns get the caller's user ID and the current time, not the values held on
		// po.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the index after the last one used: 13 when starting at 2 in create, 12 when
		// starting at 1 in store.
		return index;
	}

	/**
	 * Binds the ID of a record the history refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// This pairs with read: a NULL ID column comes back from getLong as 0, and 0 is written
		// back as NULL on the next store.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RepairHistory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// An ID that is not in the table fails with NO_DATA_FOUND instead of leaving po
			// unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static RepairHistory read(ResultSet rs, RepairHistory po) throws SQLException {
		// wasNull must be checked right after each getLong, because getLong returns 0 for NULL; a
		// NULL business unit, customer or repair type gives null, not an object with ID 0.
		long id = rs.getLong(2);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(3);
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		po.setUniqueItemID(rs.getLong(4));
		id = rs.getLong(5);
		po.setRepairType(rs.wasNull() ? null : new RepairType(id));
		po.setRepairDate(rs.getDate(6));
		po.setQuantity(rs.getInt(7));
		po.setPrice(rs.getDouble(8));
		// These plain ID columns keep 0 for NULL, which setID turns back into NULL.
		po.setOutOfCirculationHistoryID(rs.getLong(9));
		po.setInvoiceHeaderID(rs.getLong(10));
		po.setSystemUserID(rs.getLong(11));
		po.setTimestamp(rs.getTimestamp(12));
		return po;
	}

	/**
	 * The repair histories that the where clause (values bound first) and then sc select, by date.
	 */
	private ArrayList<RepairHistory> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<RepairHistory> result = new ArrayList<>();
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where 0 = 0 lets each optional part be appended with a leading and; with neither
			// part, every row comes back.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where 0 = 0" + (where != null ? " and " + where : "")
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by RH.REPAIRDATE, RH.REPAIRHISTORY_ID");
			// The values fill the placeholders of where in order from 1, so callers must pass them
			// in the order they appear in the clause.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sqlWhere != null) {
				// The criteria variables follow the fixed values; with two values they start at 3.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID to build the object, and read fills the rest from column 2
				// on.
				result.add(read(rs, new RepairHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<RepairHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "businessUnit":
			return "RH.BUSINESSUNIT_ID";
		case "customer":
			return "RH.CUSTOMER_ID";
		case "uniqueItem":
			return "RH.UNIQUEITEM_LINK_ID";
		case "repairType":
			return "RH.REPAIRTYPE_ID";
		case "repairDate":
			return "RH.REPAIRDATE";
		case "invoiceHeader":
			return "RH.INVOICEHEADER_ID";
		default:
			return property;
		}
	}

	/**
	 * The repairs of the item up to the date, of repair types of the category given (all for 0 or
	 * less).
	 */
	@Override
	public ArrayList getRepairsForUniqueItem(long uniqueItemID, long replacementType, Date maxRepairDate) throws ServerArchipelException {
		// replacementType is compared with the CATEGORY of the repair type, not with a repair type
		// ID; maxRepairDate is inclusive.
		if (replacementType > 0) {
			return select("RH.UNIQUEITEM_LINK_ID = ? and RH.REPAIRDATE <= ? and RH.REPAIRTYPE_ID in (select R.REPAIRTYPE_ID from REPAIRTYPE R"
					+ " where R.CATEGORY = ?)", null, uniqueItemID, maxRepairDate, replacementType);
		}
		return select("RH.UNIQUEITEM_LINK_ID = ? and RH.REPAIRDATE <= ?", null, uniqueItemID, maxRepairDate);
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit bu, Customer cust, Date fromDate, Date untilDate) throws ServerArchipelException {
		// Lines to invoice are the repairs without an invoice header, dated from fromDate to
		// untilDate with both ends included.
		return select("RH.BUSINESSUNIT_ID = ? and RH.CUSTOMER_ID = ? and RH.INVOICEHEADER_ID is null and RH.REPAIRDATE >= ? and RH.REPAIRDATE <= ?",
				null, bu.getID(), cust.getID(), fromDate, untilDate);
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date endDate) throws ServerArchipelException {
		return select("RH.BUSINESSUNIT_ID = ? and RH.CUSTOMER_ID = ? and RH.INVOICEHEADER_ID is null and RH.REPAIRDATE <= ?", null,
				businessUnit.getID(), customer.getID(), endDate);
	}

	/**
	 * The lines to invoice of the period whose repair type is of one of the categories listed (all
	 * without a list).
	 */
	@Override
	public ArrayList getLinesToInvoice(BusinessUnit bu, Customer cust, Date fromDate, Date untilDate, ArrayList lineTypes) throws ServerArchipelException {
		// A null or empty list falls back to the lines of every category.
		if (lineTypes == null || lineTypes.isEmpty()) {
			return getLinesToInvoice(bu, cust, fromDate, untilDate);
		}
		// The category condition is text built from lineTypes and placed into the SQL, while the
		// other four values are bound as parameters.
		return select("RH.BUSINESSUNIT_ID = ? and RH.CUSTOMER_ID = ? and RH.INVOICEHEADER_ID is null and RH.REPAIRDATE >= ? and RH.REPAIRDATE <= ?"
				+ " and RH.REPAIRTYPE_ID in (select R.REPAIRTYPE_ID from REPAIRTYPE R where " + prepareConditionsForSqlInSplitted("R.CATEGORY",
						lineTypes, lineTypes.size()) + ")", null, bu.getID(), cust.getID(), fromDate, untilDate);
	}

	@Override
	public void setLinesToInvoiced(List repairLines, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// A null list stamps nothing.
		if (repairLines == null) {
			return;
		}
		for (Object line : repairLines) {
			// Each line is a separate update and must be a PersistentObject; invoiceHeader is read
			// for every line, so it must not be null while the list has lines.
			updateColumn("REPAIRHISTORY", "INVOICEHEADER_ID", ((PersistentObject) line).getID(), Long.valueOf(invoiceHeader.getID()));
		}
	}

	@Override
	public ArrayList getLinesStralforsExport_Repairs(long businessUnitId, long customerId, Language exportLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesStralforsExport_Repairs");
	}

	@Override
	public ArrayList getAllRepairHistoriesForTsServiceRegistration(long uniqueItemID, long replacementTypeID, Date validity, long sequence)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRepairHistoriesForTsServiceRegistration");
	}

	@Override
	public ArrayList getAllVarServHistoryForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		// Returns every repair of the item, of any date and type.
		return select("RH.UNIQUEITEM_LINK_ID = ?", null, uniqueItemID);
	}

	/**
	 * The ID of the repair of the type done on the item today, -1 for none.
	 */
	@Override
	public long existsRepairHistoryForUniqueItemAndDate(long uniqueItemId, long varServTypeId) throws ServerArchipelException {
		List<RepairHistory> histories = select("RH.UNIQUEITEM_LINK_ID = ? and RH.REPAIRTYPE_ID = ? and RH.REPAIRDATE = ?", null, uniqueItemId,
				varServTypeId, new Date(System.currentTimeMillis()));
		// With several matches, select's order by date then ID makes the one with the lowest ID
		// the answer.
		return histories.isEmpty() ? -1 : histories.get(0).getID();
	}

	@Override
	public RepairHistory getRepairHistoryForOutOfCirculation(OutOfCirculationHistory outOfCirculation, long businessUnitId,
			final boolean createIfDoesntExist, final boolean createRegardless) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRepairHistoryForOutOfCirculation");
	}

	@Override
	public void insertAllRepairHistoryHistoryForUniqueItems(List<Long> uniqueIds, List<Long> productDefSubstitutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllRepairHistoryHistoryForUniqueItems");
	}
}
