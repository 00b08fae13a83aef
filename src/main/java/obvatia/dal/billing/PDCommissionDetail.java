/*
 * Maps COMMISSIONDETAIL rows to CommissionDetail objects through JDBC as a child delegate under
 * PDPOChild, whose constructor receives the insert, update and delete texts. Reads fill each
 * detail from a fixed column order. The linked invoice line, employee, AR transaction and turnover
 * group are new objects built from their stored IDs only. Writes go through createOrStore, which
 * binds the same fields in the column order of the insert or update text. existsCommissionDetail
 * checks whether a detail already exists for one invoice line, employee and role.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CommissionDetail;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCommissionDetail extends PDPOChild<CommissionDetail>
		implements IPDCommissionDetail {

	/**
	 * Holds the single-row select used by load; it is built once when the class is loaded.
	 */
	private static final String LOAD = getSQLSelectOneRecord();

	// All SQL statements
	public PDCommissionDetail() {
		// createOrStore must bind values in the placeholder order of the insert and update texts
		// handed over here.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;
		long id;
		try {
			stmtLoadAll = con.prepareStatement(getSQLSelectAll());
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();
			while (rs.next()) {
				// Column 1 is the ID, and the reads below start at column 2 in the order of the
				// select list.
				id = rs.getLong(1);
				int index = 1;
				index++; // skip the ID column
				CommissionDetail commissiondetail = new CommissionDetail(id);
				// Each linked object is constructed from its foreign key ID alone; none of its
				// other data is read here.
				commissiondetail
						.setInvoiceLine(new InvoiceLineProduct(rs.getLong(index++)));
				commissiondetail.setEmployee(new Employee(rs.getLong(index++)));
				commissiondetail.setArtransaction(new ARTransaction(rs
						.getLong(index++)));
				commissiondetail.setTurnoverGroup(new TurnoverGroup(rs
						.getLong(index++)));
				// Amounts are read as float and the percentage as double, the same types
				// createOrStore writes.
				commissiondetail.setOverAmount(rs.getFloat(index++));
				commissiondetail.setPercentage(rs.getDouble(index++));
				commissiondetail.setAmount(rs.getFloat(index++));
				commissiondetail.setCommissionRole(rs.getByte(index++));
				commissiondetail.setSystemUserID(rs.getLong(index++));
				commissiondetail.setTimestamp(rs.getTimestamp(index++));
				al.add(commissiondetail);
			}

			return al;
		} catch (Exception e) {
			// If the handler returns instead of throwing, whatever list exists is returned: null
			// if the error came before the list was created.
			ExceptionHandlerServer.handle(e);
			return al;
		} finally {
			try {
				DbUtils.close(rs);
				if (stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	@Override
	public void load(CommissionDetail po) throws ServerArchipelException {
		int index = 1;
		CommissionDetail commissiondetail = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(1, commissiondetail.getID());
			index++;
			rs = stmt.executeQuery();
			// A missing row raises an SQLException with the NO_DATA_FOUND code. The catch below
			// passes it to the handler like any other error, so load itself does not throw it
			// further unless the handler does.
			if (!rs.next()) {
				throw new java.sql.SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 2; // COMMISSIONDETAIL_ID fetched already
			commissiondetail
					.setInvoiceLine(new InvoiceLineProduct(rs.getLong(index++)));
			commissiondetail.setEmployee(new Employee(rs.getLong(index++)));
			commissiondetail.setArtransaction(new ARTransaction(rs
					.getLong(index++)));
			commissiondetail.setTurnoverGroup(new TurnoverGroup(rs
					.getLong(index++)));
			commissiondetail.setOverAmount(rs.getFloat(index++));
			commissiondetail.setPercentage(rs.getDouble(index++));
			commissiondetail.setAmount(rs.getFloat(index++));
			commissiondetail.setCommissionRole(rs.getByte(index++));
			commissiondetail.setSystemUserID(rs.getLong(index++));
			commissiondetail.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Insert layout: ID at 1, the eight field values at 2 to 9, system user at 10 and time at 11,
	 * matching getParams(11). Update layout: fields at 1 to 8, user at 9, time at 10 and ID at 11
	 * for the where clause. Returns the new ID on insert and 0 on update.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws java.sql.SQLException {
		long id = 0;
		CommissionDetail commissiondetail = (CommissionDetail) po;
		int index = 1;

		if (createOperation) {
			// Get next id
			try {
				// The new ID is written into the object before any binding, so the object holds it
				// even if the insert fails.
				id = getTableNextID(Transaction.getConnection(),
						"COMMISSIONDETAIL");
			} catch (Exception ex) {
				throw new java.sql.SQLException(
						getResourceBundle().getString("msgFail_to_get_nextID"),
						ex);
			}
			commissiondetail.setID(id);
			// Put ID in the call
			stmt.setLong(1, commissiondetail.getID());
			index++;
		}
		// EXPECTED NUMBER OF PARAMETERS !!!
		stmt.setLong(index++, commissiondetail.getInvoiceLine().getID());
		stmt.setLong(index++, commissiondetail.getEmployee().getID());
		stmt
				.setLong(index++, commissiondetail.getArtransaction()
						.getID());
		stmt.setLong(index++, commissiondetail.getTurnoverGroup().getID());
		stmt.setFloat(index++, commissiondetail.getOverAmount());
		stmt.setDouble(index++, commissiondetail.getPercentage());
		stmt.setFloat(index++, commissiondetail.getAmount());
		stmt.setByte(index++, commissiondetail.getCommissionRole());
		// END OF PARAMETERS
		// Set fixed stuff ... always the same
		stmt.setLong(index++, sysUserID);
		// The write time comes from the application clock, not from the object.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System
				.currentTimeMillis()));
		if (!createOperation) {
			// Set ID to the value it already has when doing a UPDATE operation
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();

		// Only updates check the row count; zero rows means no record had this ID.
		if (!createOperation && rows == 0) {
			throw new java.sql.SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID,
			CommissionDetail po, long sysUserID) throws java.sql.SQLException {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, CommissionDetail po,
			long sysUserID) throws java.sql.SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		CommissionDetail commissiondetail = (CommissionDetail) po;
		return -1;
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		CommissionDetail commissiondetail = (CommissionDetail) po;
		// The detail's own toString serves as the message text.
		return commissiondetail.toString();
	}

	private static String getSQLSelectAll() {
		return " select COMMISSIONDETAIL_ID, INVOICELINE_ID, EMPLOYEE_ID, ARTRANSACTION_ID, TURNOVERGROUP_ID, OVERAMOUNT, PERCENTAGE, AMOUNT, COMMISSIONROLE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from COMMISSIONDETAIL " + " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select COMMISSIONDETAIL_ID, INVOICELINE_ID, EMPLOYEE_ID, ARTRANSACTION_ID, TURNOVERGROUP_ID, OVERAMOUNT, PERCENTAGE, AMOUNT, COMMISSIONROLE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from COMMISSIONDETAIL " + " where COMMISSIONDETAIL_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into COMMISSIONDETAIL "
				+ " (COMMISSIONDETAIL_ID, INVOICELINE_ID, EMPLOYEE_ID, ARTRANSACTION_ID, TURNOVERGROUP_ID, OVERAMOUNT, PERCENTAGE, AMOUNT, COMMISSIONROLE, SYSTEMUSER_ID, TIMESTAMP ) "
				+ " values ( " + getParams(11) + " )";
	}

	private static String getSQLUpdate() {
		return " update COMMISSIONDETAIL "
				+ " set  INVOICELINE_ID = ?, EMPLOYEE_ID = ?, ARTRANSACTION_ID = ?, TURNOVERGROUP_ID = ?, OVERAMOUNT = ?, PERCENTAGE = ?, AMOUNT = ?, COMMISSIONROLE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where COMMISSIONDETAIL_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from COMMISSIONDETAIL where COMMISSIONDETAIL_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from COMMISSIONDETAIL where COMMISSIONDETAIL_ID = ? for update ";
	}

	@Override
	public boolean existsCommissionDetail(long invoiceLineID,
			long employeeID, byte commissionRole)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Matches any row with this invoice line, employee and role; the first row found is
			// enough to answer true.
			String sqlStatement = "select cd.commissiondetail_id\n"
					+ "  from commissiondetail cd\n"
					+ " where cd.invoiceline_id = ?\n"
					+ "   and cd.employee_id = ?\n"
					+ "   and cd.commissionrole = ?";
			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, invoiceLineID);
			stmt.setLong(2, employeeID);
			stmt.setByte(3, commissionRole);
			rs = stmt.executeQuery();
            if(!rs.next()){
                return false;
            }
			return true;
		} catch (Exception e) {
			// If the handler returns instead of throwing, the method falls through and returns
			// false, the same answer as for no match.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closing in finally also runs after the early returns above.
			DbUtils.close(rs, stmt);
		}
		return false;
	}

}
