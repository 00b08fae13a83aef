/*
 * Persists the purchase order lines customers send by EDI in the table
 * EDI_I_CUSTPURCHASEORDERLINE. COLUMNS fixes one column order shared by CREATE, LOAD and read, and
 * createOrStore binds the values for both the insert and the update. getCollection selects lines
 * through SelectionCriteria, whose properties getDBColumnByProperty turns into columns.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.EDI_I_CustPurchaseOrderLinePO;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the purchase order lines that customers send by EDI
 * (EDI_I_CUSTPURCHASEORDERLINE).
 */
@Repository
public final class PDEDI_I_CustPurchaseOrderLinePO extends PersistenceDelegate<EDI_I_CustPurchaseOrderLinePO> implements IPDEDI_I_CustPurchaseOrderLinePO {

	/**
	 * The ID comes first, then the data columns, then the writer and timestamp; read and the
	 * insert binding both depend on this order.
	 */
	private static final String COLUMNS = "EDI_I_CUSTPURCHASEORDERLINE_ID, CUSTOMERNUMBER, PURCHASEORDERNUMBER, LINENUMBER, PRODUCTCODE,"
			+ " SIZECODE, QUANTITY, REQUIREDDATE, PROCESSED, ERRORTEXT, SYSTEMUSER_ID, TIMESTAMP";

	public PDEDI_I_CustPurchaseOrderLinePO() {
		CREATE = "insert into EDI_I_CUSTPURCHASEORDERLINE (" + COLUMNS + ") values (" + getParams(12) + ")";
		STORE = "update EDI_I_CUSTPURCHASEORDERLINE set CUSTOMERNUMBER = ?, PURCHASEORDERNUMBER = ?, LINENUMBER = ?, PRODUCTCODE = ?,"
				+ " SIZECODE = ?, QUANTITY = ?, REQUIREDDATE = ?, PROCESSED = ?, ERRORTEXT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where EDI_I_CUSTPURCHASEORDERLINE_ID = ?";
		LOAD = "select " + COLUMNS + " from EDI_I_CUSTPURCHASEORDERLINE where EDI_I_CUSTPURCHASEORDERLINE_ID = ?";
		REMOVE = "delete from EDI_I_CUSTPURCHASEORDERLINE where EDI_I_CUSTPURCHASEORDERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EDI_I_CUSTPURCHASEORDERLINE where EDI_I_CUSTPURCHASEORDERLINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * On create the ID takes position 1 and the data positions 2 to 12; on store the data take 1
	 * to 11 and the ID goes to 12 for the WHERE, matching STORE. The return value is the new ID on
	 * create and 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, EDI_I_CustPurchaseOrderLinePO po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the line before the insert, so the caller sees it on the
			// object.
			id = getTableNextID(Transaction.getConnection(), "EDI_I_CUSTPURCHASEORDERLINE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, po.getCustomerNumber());
		stmt.setString(index++, po.getPurchaseOrderNumber());
		stmt.setInt(index++, po.getLineNumber());
		stmt.setString(index++, po.getProductCode());
		stmt.setString(index++, po.getSizeCode());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDate(index++, po.getRequiredDate());
		stmt.setInt(index++, po.getProcessed());
		stmt.setString(index++, po.getErrorText());
		// The writer is the sysUserID argument and the time is now, so each write restamps the
		// row.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update is checked: no row changed means the line no longer exists and is
		// reported with NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, EDI_I_CustPurchaseOrderLinePO po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, EDI_I_CustPurchaseOrderLinePO po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EDI_I_CustPurchaseOrderLinePO po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// An unknown ID is reported with NO_DATA_FOUND; only the ResultSet is closed, the
				// statement belongs to the caller.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the line from a row in the order of COLUMNS.
	 */
	private static EDI_I_CustPurchaseOrderLinePO read(ResultSet rs, EDI_I_CustPurchaseOrderLinePO po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCustomerNumber(rs.getLong(index++));
		po.setPurchaseOrderNumber(rs.getString(index++));
		po.setLineNumber(rs.getInt(index++));
		po.setProductCode(rs.getString(index++));
		po.setSizeCode(rs.getString(index++));
		po.setQuantity(rs.getInt(index++));
		po.setRequiredDate(rs.getDate(index++));
		po.setProcessed(rs.getInt(index++));
		po.setErrorText(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<EDI_I_CustPurchaseOrderLinePO> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EDI_I_CustPurchaseOrderLinePO> list = new ArrayList<>();
		try {
			// "0=0" lets the optional condition always be appended with " and ".
			String sql = "select " + COLUMNS + " from EDI_I_CUSTPURCHASEORDERLINE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMERNUMBER, PURCHASEORDERNUMBER, LINENUMBER");
			// Variables are bound only when a condition exists, since otherwise the statement has
			// no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new EDI_I_CustPurchaseOrderLinePO()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names match exactly and case-sensitively: "customerNumber" gives CUSTOMERNUMBER, while
		// "CustomerNumber" or any column outside these four throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "EDI_I_CUSTPURCHASEORDERLINE_ID";
		case "customerNumber":
			return "CUSTOMERNUMBER";
		case "purchaseOrderNumber":
			return "PURCHASEORDERNUMBER";
		case "processed":
			return "PROCESSED";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
