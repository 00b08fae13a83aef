/*
 * Maps the INVOICEHEADERREASON row of an invoice header, which holds a credit reason code, the
 * user who last wrote it and a timestamp. The constructor fills the SQL fields of
 * PersistenceDelegate. create, store and loadInfo only bind and run statements the caller prepares
 * from those fields, so bind positions must match those strings. getOriginalInvoiceHeaderReason
 * prepares its own statement from the same select and returns null when the header has no row.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeaderReason;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository 
public final class PDInvoiceHeaderReason extends PersistenceDelegate<InvoiceHeaderReason>
	implements IPDInvoiceHeaderReason {

	public PDInvoiceHeaderReason() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		// Every statement is keyed by INVOICEHEADER_ID alone; the lock query reads user and
		// timestamp with FOR UPDATE, locking the matched row until the transaction ends.
		REMOVE = " delete from INVOICEHEADERREASON where INVOICEHEADER_ID = ? ";
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from INVOICEHEADERREASON where INVOICEHEADER_ID = ? for update ";
	}
	
	@Override
	public ArrayList<InvoiceHeaderReason> getCollection(SelectionCriteria sc)
		throws ServerArchipelException {

		// Returns an empty list for any criteria, and no query is run.
		return new ArrayList<InvoiceHeaderReason>();
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceHeaderReason invoiceheaderreason)
		throws SQLException {

		int index = 1;
		ResultSet rs = null;

		try {
			// Only the result set is closed here, because the statement belongs to the caller; a
			// missing row throws SQLException with NO_DATA_FOUND straight to the caller.
			stmt.setLong(1, invoiceheaderreason.getID());
			rs = stmt.executeQuery();

			if (rs.next()) {
				// Column 1 is the header ID already on the object, so reading covers columns 2 to
				// 4.
				index = 2;
				invoiceheaderreason.setCreditReasonCode(new ReasonCode(rs.getLong(index++)));
				invoiceheaderreason.setSystemUserID(rs.getLong(index++));
				invoiceheaderreason.setTimestamp(rs.getTimestamp(index));
			} else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} finally { DbUtils.close(rs); }
	}

	/**
	 * On create, the ID fills placeholder 1 ahead of reason code, user and timestamp; on store,
	 * those three take 1-3 and the ID takes 4. An update of no row throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, InvoiceHeaderReason invoiceheaderreason, long sysUserID, boolean createOperation)
		throws SQLException {

		int index = 1;

		if (createOperation)
			stmt.setLong(index++, invoiceheaderreason.getID());
		
		stmt.setLong(index++, invoiceheaderreason.getCreditReasonCode().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		
		if (!createOperation)
			stmt.setLong(index, invoiceheaderreason.getID());

		int rows = stmt.executeUpdate();

		if (!createOperation && rows == 0)
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		return invoiceheaderreason.getID();
	}
	
	@Override
	public long create(PreparedStatement stmt, InvoiceHeaderReason invoiceheaderreason, long sysUserID)
		throws SQLException {

		return createOrStore(stmt, invoiceheaderreason, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, InvoiceHeaderReason invoiceheaderreason, long sysUserID)
		throws SQLException {

		createOrStore(stmt, invoiceheaderreason, sysUserID, false);
	}

	private static String getSQLSelectOneRecord() {

		return new StringBuffer()
			.append(" select INVOICEHEADER_ID, ")
			.append("CREDITREASONCODE_ID, ")
			.append("SYSTEMUSER_ID, ")
			.append("TIMESTAMP ")
			.append(" from INVOICEHEADERREASON ")
			.append(" where INVOICEHEADER_ID = ? ")
			.toString();
	}
	
	private static String getSQLInsert() {

		return new StringBuffer()
		.append(" insert into INVOICEHEADERREASON ")
		.append(" (")
			.append(" INVOICEHEADER_ID, ")
			.append(" CREDITREASONCODE_ID, ")
			.append(" SYSTEMUSER_ID, ")
			.append(" TIMESTAMP ")
		.append(" ) ")
		.append(" values ")
		.append(" ( ")
			.append(getParams(4))
		.append(" )")
		.toString();
	}
	
	private static String getSQLUpdate() {

		return new StringBuffer()
		.append(" update INVOICEHEADERREASON ")
		.append(" set ")
			.append(" CREDITREASONCODE_ID = ?, ")
			.append(" SYSTEMUSER_ID = ?, ")
			.append(" TIMESTAMP = ? ")
		.append(" where INVOICEHEADER_ID = ? ")
		.toString();
	}

	@Override
	public InvoiceHeaderReason getOriginalInvoiceHeaderReason(long invoiceHeaderID)
		throws ServerArchipelException {

		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		InvoiceHeaderReason invoiceHeaderReason = null;
		String sqlStatement = getSQLSelectOneRecord();

		try {
			stmt = conn.prepareStatement(sqlStatement);
			stmt.setLong(1, invoiceHeaderID);
			rs = stmt.executeQuery();

			int index = 1;
			if(rs.next()) {
				invoiceHeaderReason = new InvoiceHeaderReason(rs.getLong(index++));
				ReasonCode reasonCode = new ReasonCode(rs.getLong(index++));
				// Unlike loadInfo, which keeps only the reason code's ID, this path also passes
				// the ReasonCode to genericLoadInfo before attaching it.
				genericLoadInfo(reasonCode);
				invoiceHeaderReason.setCreditReasonCode(reasonCode);
				invoiceHeaderReason.setSystemUserID(rs.getLong(index++));
				invoiceHeaderReason.setTimestamp(rs.getTimestamp(index));
			}
			return invoiceHeaderReason;
		}
		catch(Exception e) {
			// If handle returns instead of throwing, the result is null or whatever was built
			// before the failure.
			ExceptionHandlerServer.handle(e);
			return invoiceHeaderReason;
		}
		finally { DbUtils.close(rs, stmt); }
	}

}
