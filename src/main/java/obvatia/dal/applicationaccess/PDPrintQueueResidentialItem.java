/*
 * Maps PRINTQUEUERESIDENTIALITEM rows to PrintQueueResidentialItem objects. create, store and
 * loadInfo only bind and run the PreparedStatement they are given, and bind and read hold the one
 * column order both directions share. The direct queries and updates run on
 * Transaction.getConnection(), so they join the transaction the caller has open, and they pass SQL
 * errors to ExceptionHandlerServer.handle. Flags are stored as "Y" or "N", and every write stamps
 * the acting system user and the current time.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PrintQueueResidentialItem;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOPrintQueueResidentialItem;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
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
 * The persistence delegate of the print jobs of residential clients (PRINTQUEUERESIDENTIALITEM).
 */
@Repository
public class PDPrintQueueResidentialItem extends PersistenceDelegate<PrintQueueResidentialItem> implements IPDPrintQueueResidentialItem {

	/**
	 * Column order shared by CREATE, LOAD and getNotProcessedJobs. read takes values by position 1
	 * to 10 in this order, so a column added or moved here must be matched in read and bind.
	 */
	private static final String COLUMNS = "printqueueresidentialitem_id, usergroup_id, clientdeliverynote_id, usergroupdoctype_id, amount, fuelcostamount,"
			+ " processed, invoiced, systemuser_id, timestamp";

	/**
	 * STORE lists the same nine data columns as bind, in the same order, with the key last.
	 * LOCK_AND_GET_UPD_INFO reads the audit user and timestamp with for update, so the row is
	 * locked.
	 */
	public PDPrintQueueResidentialItem() {
		CREATE = "insert into PRINTQUEUERESIDENTIALITEM (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from PRINTQUEUERESIDENTIALITEM where printqueueresidentialitem_id = ?";
		STORE = "update PRINTQUEUERESIDENTIALITEM set usergroup_id = ?, clientdeliverynote_id = ?, usergroupdoctype_id = ?, amount = ?, fuelcostamount = ?,"
				+ " processed = ?, invoiced = ?, systemuser_id = ?, timestamp = ? where printqueueresidentialitem_id = ?";
		REMOVE = "delete from PRINTQUEUERESIDENTIALITEM where printqueueresidentialitem_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from PRINTQUEUERESIDENTIALITEM where printqueueresidentialitem_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PrintQueueResidentialItem po, long sysUserID) throws Exception {
		// The ID is fetched and set on po before binding, so the key goes into parameter 1 and the
		// caller sees the new ID on po after the insert.
		po.setID(getTableNextID(Transaction.getConnection(), "PRINTQUEUERESIDENTIALITEM"));
		stmt.setLong(1, po.getID());
		// bind fills parameters 2 to 10 and returns 11, which is not needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PrintQueueResidentialItem po, long sysUserID) throws Exception {
		// bind starts at 1, fills the nine data columns into parameters 1 to 9 and returns 10, the
		// position of the key in STORE's where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the ID no longer exists. That case is raised as a NO_DATA_FOUND
		// SQLException instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the nine data columns starting at index and returns the next free index. The audit
	 * user is the sysUserID argument and the timestamp is always the current time, so any user or
	 * timestamp held on po is not written.
	 */
	private int bind(PreparedStatement stmt, int index, PrintQueueResidentialItem po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUserGroupID());
		stmt.setLong(index++, po.getClientDeliveryNoteID());
		stmt.setLong(index++, po.getUserGroupDocTypeID());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDouble(index++, po.getFuelCostAmount());
		// Booleans become "Y"/"N"; read and getNotProcessedJobs depend on exactly these letters.
		stmt.setString(index++, po.isProcessed() ? "Y" : "N");
		stmt.setString(index++, po.isInvoiced() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PrintQueueResidentialItem po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		// Only the result set is closed here; the statement belongs to the caller.
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns 2 to 10 by position. Column 1, the ID, is read by callers when they construct
	 * the object, as getNotProcessedJobs does. Any flag value other than "Y", including NULL,
	 * reads as false.
	 */
	private PrintQueueResidentialItem read(ResultSet rs, PrintQueueResidentialItem po) throws SQLException {
		po.setUserGroupID(rs.getLong(2));
		po.setClientDeliveryNoteID(rs.getLong(3));
		po.setUserGroupDocTypeID(rs.getLong(4));
		po.setAmount(rs.getDouble(5));
		po.setFuelCostAmount(rs.getDouble(6));
		po.setProcessed("Y".equals(rs.getString(7)));
		po.setInvoiced("Y".equals(rs.getString(8)));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	/**
	 * Runs one statement, binding params with setObject at positions 1, 2, ... in order, and
	 * returns the row count. On an SQLException it hands the error to
	 * ExceptionHandlerServer.handle and returns 0 if that handler returns. The statement is closed
	 * in every case.
	 */
	private int update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The print jobs of the client still to print, oldest first.
	 */
	@Override
	public ArrayList getNotProcessedJobs(long pUserGroupId) throws ServerArchipelException {
		ArrayList<PrintQueueResidentialItem> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only rows whose processed is exactly 'N' are listed.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from PRINTQUEUERESIDENTIALITEM where usergroup_id = ? and processed = 'N'"
					+ " order by printqueueresidentialitem_id");
			stmt.setLong(1, pUserGroupId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 supplies the ID for the new object; read fills the rest.
				result.add(read(rs, new PrintQueueResidentialItem(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If the handler returns, the jobs read so far are still returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void setPrintQueueToProcessed(long pPrintQueueId) throws ServerArchipelException {
		// The audit user comes from the inherited getSysUserID(). The row count is not checked, so
		// an unknown ID changes nothing and raises no error.
		update("update PRINTQUEUERESIDENTIALITEM set processed = 'Y', systemuser_id = ?, timestamp = ? where printqueueresidentialitem_id = ?", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), pPrintQueueId);
	}

	@Override
	public void updateAllPrintQueueResidentialItem(long pPrintQueueResidentialItemId, long pCurrentSystemUserID, double pAmount, double pFuelCostAmount)
			throws ServerArchipelException {
		// Unlike setPrintQueueToProcessed, this takes the audit user from the caller. processed
		// and invoiced are left as they are.
		update("update PRINTQUEUERESIDENTIALITEM set amount = ?, fuelcostamount = ?, systemuser_id = ?, timestamp = ? where printqueueresidentialitem_id = ?", pAmount,
				pFuelCostAmount, pCurrentSystemUserID, new Timestamp(System.currentTimeMillis()), pPrintQueueResidentialItemId);
	}

	/**
	 * The amount and fuel cost amount of the print jobs of the client delivery note together.
	 */
	@Override
	public double getAmountForClientDeliveryNote(long pClientDeliveryNoteID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// With no matching rows, sum yields SQL NULL, which getDouble turns into 0. A row
			// where amount or fuelcostamount is NULL adds nothing, because amount + NULL is NULL
			// and sum skips NULLs. Example: rows (10.0, 2.5) and (4.0, 0.0) give 16.5.
			stmt = Transaction.getConnection().prepareStatement("select sum(amount + fuelcostamount) from PRINTQUEUERESIDENTIALITEM where clientdeliverynote_id = ?");
			stmt.setLong(1, pClientDeliveryNoteID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void deletePrintQueueResidentialItemForItemID(long pPrintQueueResidentialItemId) throws ServerArchipelException {
		// Delegates to the inherited remove with this ID.
		remove(pPrintQueueResidentialItemId);
	}

	@Override
	public void updateClientDeliveryNote(long pClientDeliveryID, long pUserGroupDocTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateClientDeliveryNote");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit pBusinessUnit, ArrayList pUserGroupList, boolean pIncludeCoBranded) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void setLinesToInvoiced(List pClientInvoiceLineCollection) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoiced");
	}

	@Override
	public void loadAdditionalPrintInformation(PrintQueueResidentialItem pPrintQueueResidentialItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAdditionalPrintInformation");
	}

	@Override
	public ArrayList getPrintQueueResidentialItemsPerClient(long pUserGroupId, Date pInvoiceDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrintQueueResidentialItemsPerClient");
	}

	@Override
	public void updateAllPrintQueueResidentialItem(ArrayList pPrintQueueResidentialItemCollection, boolean pCheckDToTRecord) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllPrintQueueResidentialItem");
	}

	@Override
	public ArrayList<DTOPrintQueueResidentialItem> getDTOCollection(SelectionCriteria pSelectionCriteriaForPrintQueue) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDTOCollection");
	}

	@Override
	public long getPerURI(long pPrintQueueResidentialItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPerURI");
	}

	@Override
	public void deletePrintQueueResidentialItemWithNoDocument(long pPrintQueueResidentialItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deletePrintQueueResidentialItemWithNoDocument");
	}
}
