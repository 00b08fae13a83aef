/*
 * Maps rows of the cost-center history invoice table to CostCenterHistInvData objects and back.
 * The constructor fills the inherited SQL templates, and create, store and loadInfo bind or read
 * their columns by position, so each template's column order must match the indexes used below.
 * The private bind helper serves both writes, so the insert and the update share one parameter
 * layout that differs only in where the row ID goes.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CostCenterHistInvData;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the history invoice data per cost center (COSTCENTERHISTINVDATA).
 * remove(id) takes the ID of an invoice header and removes all history data of that invoice.
 */
@Repository
public class PDCostCenterHistInvData extends PersistenceDelegate<CostCenterHistInvData> implements IPDCostCenterHistInvData {

	public PDCostCenterHistInvData() {
		CREATE = "insert into COSTCENTERHISTINVDATA (COSTCENTERHISTINVDATA_ID, INVOICEHEADER_ID, COSTCENTER_ID, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(7) + ")";
		LOAD = "select COSTCENTERHISTINVDATA_ID, INVOICEHEADER_ID, COSTCENTER_ID, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP from COSTCENTERHISTINVDATA where COSTCENTERHISTINVDATA_ID = ?";
		STORE = "update COSTCENTERHISTINVDATA set INVOICEHEADER_ID = ?, COSTCENTER_ID = ?, QUANTITY = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COSTCENTERHISTINVDATA_ID = ?";
		REMOVE = "delete from COSTCENTERHISTINVDATA where INVOICEHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTCENTERHISTINVDATA where COSTCENTERHISTINVDATA_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CostCenterHistInvData po, long sysUserID) throws Exception {
		// The new key is drawn from the table ID helper and written back into po before binding,
		// so the caller holds the ID of the inserted row once this returns.
		long id = getTableNextID(Transaction.getConnection(), "COSTCENTERHISTINVDATA");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CostCenterHistInvData po, long sysUserID) throws Exception {
		// bind fills the six data columns from index 1 and returns 7, which is the position of the
		// ID placeholder in the where clause of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID names no row; it is reported as an SQLException carrying
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six non-key columns starting at index and returns the next free index: create
	 * starts at 2 after the ID, store at 1. The timestamp is always the current time, and
	 * getInvoiceHeader and getCostCenter must not be null or the getID call throws.
	 */
	private static int bind(PreparedStatement stmt, int index, CostCenterHistInvData po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getInvoiceHeader().getID());
		stmt.setLong(index++, po.getCostCenter().getID());
		stmt.setDouble(index++, po.getQuantity());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CostCenterHistInvData po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Only the IDs are read, so the invoice header and cost center set here are bare
			// objects with no other fields loaded.
			po.setInvoiceHeader(new InvoiceHeader(rs.getLong(2)));
			po.setCostCenter(new CostCenter(rs.getLong(3)));
			po.setQuantity(rs.getDouble(4));
			po.setAmount(rs.getDouble(5));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "costCenter":
			return "COSTCENTER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
