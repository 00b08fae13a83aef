/*
 * Maps remit batches to REMITBATCH rows and reads them back with an extra computed amount. That
 * amount is the sum of the AR transaction amounts pointing at the batch, taken by a correlated
 * subquery in the shared SELECT. create and store bind the same columns through bind, while
 * loadInfo and findRemitBatch fill objects through read. The column order of SELECT, the insert
 * and update strings, and these two routines must therefore agree. getTotalAmountOfRemitBatch sums
 * only the AR transactions that have a credit card transaction.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RemitBatch;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTODouble;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the remit batches (REMITBATCH). The computed amount of a batch is the
 * sum of the amounts of its AR transactions; it is read, not stored.
 */
@Repository
public final class PDRemitBatch extends PersistenceDelegate<RemitBatch> implements IPDRemitBatch {

	/**
	 * Column 7 is the computed amount; NVL turns a sum over no AR transactions into 0, so a batch
	 * without transactions reads as 0 rather than null.
	 */
	private static final String SELECT = "select RB.REMITBATCH_ID, RB.BUSINESSUNIT_ID, RB.BATCHNUMBER, RB.BATCHDATE, RB.STATUS_ID, RB.TOTALAMOUNT,"
			+ " (select NVL(sum(A.AMOUNT), 0) from ARTRANSACTION A where A.REMITBATCH_ID = RB.REMITBATCH_ID), RB.SYSTEMUSER_ID, RB.TIMESTAMP"
			+ " from REMITBATCH RB";

	public PDRemitBatch() {
		// Eight placeholders: the ID at 1, then bind fills 2 to 8.
		CREATE = "insert into REMITBATCH (REMITBATCH_ID, BUSINESSUNIT_ID, BATCHNUMBER, BATCHDATE, STATUS_ID, TOTALAMOUNT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		STORE = "update REMITBATCH set BUSINESSUNIT_ID = ?, BATCHNUMBER = ?, BATCHDATE = ?, STATUS_ID = ?, TOTALAMOUNT = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where REMITBATCH_ID = ?";
		// Loading reuses SELECT, so the computed amount is recalculated on each load; it has no
		// column in the insert or update.
		LOAD = SELECT + " where RB.REMITBATCH_ID = ?";
		REMOVE = "delete from REMITBATCH where REMITBATCH_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REMITBATCH where REMITBATCH_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Columns are qualified with RB because SELECT aliases the table as RB. Unknown
		// properties, including "totalAmount", throw IllegalArgumentException.
		switch (property) {
		case "ID":
			return "RB.REMITBATCH_ID";
		case "businessUnit":
		case "businessUnit.ID":
			return "RB.BUSINESSUNIT_ID";
		case "batchNumber":
			return "RB.BATCHNUMBER";
		case "batchDate":
			return "RB.BATCHDATE";
		case "status":
		case "status.ID":
			return "RB.STATUS_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, RemitBatch po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "REMITBATCH"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RemitBatch po, long sysUserID) throws Exception {
		// bind fills the seven data columns at 1 to 7 and returns 8, the where placeholder for the
		// ID; no updated row raises NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The business unit must be set, as its ID is read unchecked. A null status is written as SQL
	 * NULL of type NUMERIC, and the timestamp is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, RemitBatch po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getBusinessUnit().getID());
		stmt.setLong(index++, po.getBatchNumber());
		stmt.setDate(index++, po.getBatchDate());
		if (po.getStatus() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getStatus().getID());
		}
		stmt.setDouble(index++, po.getTotalAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads columns 2 to 9 in SELECT order, skipping the ID in column 1, which the caller has set
	 * already. A NULL STATUS_ID becomes a null status because getLong returns 0 for NULL and only
	 * wasNull tells the two apart.
	 */
	private static RemitBatch read(ResultSet rs, RemitBatch po) throws SQLException {
		int index = 2;
		po.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
		po.setBatchNumber(rs.getLong(index++));
		po.setBatchDate(rs.getDate(index++));
		long statusID = rs.getLong(index++);
		po.setStatus(rs.wasNull() ? null : new Status(statusID));
		po.setTotalAmount(rs.getDouble(index++));
		// The computed amount comes from the subquery and is never written back; the stored
		// TOTALAMOUNT is read separately just before it.
		po.setComputedAmount(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RemitBatch po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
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
	 * The remit batch with the given batch number in the business unit; null when there is none.
	 */
	@Override
	public RemitBatch findRemitBatch(long batchNumber, long businessUnitId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the first matching row is used, and the query has no order by, so if several
			// rows match, the database decides which one comes first.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where RB.BATCHNUMBER = ? and RB.BUSINESSUNIT_ID = ?");
			stmt.setLong(1, batchNumber);
			stmt.setLong(2, businessUnitId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// The ID is read from column 1 before read, which starts at column 2.
				return read(rs, new RemitBatch(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached when no row matches, and also after ExceptionHandlerServer.handle returns from
		// an SQL error.
		return null;
	}

	/**
	 * The sum of the amounts of the AR transactions of the credit card transactions in the batch.
	 */
	@Override
	public double getTotalAmountOfRemitBatch(long remitBatchId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join keeps only AR transactions that have a credit card transaction. Take
			// a batch with card payments of 10 and 15 and a non-card AR transaction of 40: the
			// result here is 25, while the computed amount in SELECT would be 65.
			stmt = Transaction.getConnection().prepareStatement("select NVL(sum(A.AMOUNT), 0) from CREDITCARDTRANSACTION C"
					+ " join ARTRANSACTION A on A.ARTRANSACTION_ID = C.ARTRANSACTION_ID where A.REMITBATCH_ID = ?");
			stmt.setLong(1, remitBatchId);
			rs = stmt.executeQuery();
			// An aggregate without group by yields one row even when nothing matches, and NVL
			// makes its value 0.
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only after ExceptionHandlerServer.handle returns from an SQL error.
		return 0;
	}

	@Override
	public RemitBatch findRemitBatchOrCreateNewOne(long plantId, BusinessUnit bu) throws ServerArchipelException {
		throw new UnsupportedOperationException("findRemitBatchOrCreateNewOne");
	}

	@Override
	public void getMinRouteForRemitBatch(RemitBatch remitBatchForUpdateMinRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinRouteForRemitBatch");
	}

	@Override
	public boolean isBuDefinedInBusinessUnitsPerUserGroupForCurrentUser(long userProfileId, long currentBusinessUnit) throws ServerArchipelException {
		throw new UnsupportedOperationException("isBuDefinedInBusinessUnitsPerUserGroupForCurrentUser");
	}

	@Override
	public void updateRBTotalAmount(long remitBatchId, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRBTotalAmount");
	}

	@Override
	public void closeRemitBatch(long remitBatchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("closeRemitBatch");
	}

	@Override
	public RemitBatch getClosedRemitBatchForBUAndDate(long bUnitId, Date dateOfPay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getClosedRemitBatchForBUAndDate");
	}

	@Override
	public void closeAllRemitBatchPortal() throws ServerArchipelException {
		throw new UnsupportedOperationException("closeAllRemitBatchPortal");
	}

	@Override
	public RemitBatch loadOpenRemitBatchForBUDateAndPaymentType(RemitBatch batch, long bUnitId, Date payDate, int payMode)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadOpenRemitBatchForBUDateAndPaymentType");
	}

	@Override
	public DTODouble getRemitBatchForWebPayment(long businessUnitId, int paymentType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRemitBatchForWebPayment");
	}

	@Override
	public void increaseRBTotalAmount(long remitBatchId, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("increaseRBTotalAmount");
	}
}
