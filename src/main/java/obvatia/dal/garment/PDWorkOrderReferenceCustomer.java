/*
 * Maps WOREFERENCECUSTOMER rows to WorkOrderReferenceCustomer objects through JDBC, treating them
 * as children of a work order reference number; each row links that reference number to a customer
 * and an expected completion date. The constructor hands the insert, update and delete texts to
 * the parent class, while the two select texts are held in static fields used by loadAll and load.
 * loadAll joins CUSTOMER to add the customer number and name, which load does not read.
 * updateExpectedCompleteDateForReference changes the date on every row of one
 * reference-and-customer pair.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WorkOrderReferenceCustomer;
import obvatia.bl.garment.WorkOrderReferenceNumber;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderReferenceCustomer extends PDPOChild<WorkOrderReferenceCustomer>
implements IPDWorkOrderReferenceCustomer {

	/**
	 * Built once when the class loads and reused by every loadAll and load call.
	 */
	private final static String loadAll = getSQLSelectAll();
	private final static String LOAD = getSQLSelectOneRecord();

	public PDWorkOrderReferenceCustomer() {
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();
			while (rs.next()) {
				long id = rs.getLong(1);   // key column must be selected as first column
				// Column 1 was already read as the key, so the index moves to 2 before the
				// remaining columns are read in select order; columns 7 and 8 come from CUSTOMER.
				int index = 1;
				index++;

				WorkOrderReferenceCustomer woreferencecustomer = new WorkOrderReferenceCustomer(id);
				woreferencecustomer.setReferenceNumber(new WorkOrderReferenceNumber(rs.getLong(index++)));    // WOREFERENCENUMBER_ID
				woreferencecustomer.setExpectedCompleteDate(rs.getDate(index++));    // EXPECTEDCOMPLETEDATE
				woreferencecustomer.setCustomer(new Customer(rs.getLong(index++)));    // CUSTOMER_ID
				woreferencecustomer.setSystemUserID(rs.getLong(index++));    // SYSTEMUSER_ID
				woreferencecustomer.setTimestamp(rs.getTimestamp(index++));    // TIMESTAMP
				woreferencecustomer.getCustomer().setNumber(rs.getLong(index++));    // CUSTOMERNUMBER
				woreferencecustomer.getCustomer().setName(rs.getString(index++));    // NAME
				al.add(woreferencecustomer);
			}
		} catch (Exception e) {ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs);
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}
			}
			catch (Exception e) {ExceptionHandlerServer.handle(e);}
		}
		return al;
	}

	@Override
	public void load(WorkOrderReferenceCustomer po) throws ServerArchipelException {
		int index = 1;
		WorkOrderReferenceCustomer woreferencecustomer = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try	{
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(1,woreferencecustomer.getID());
			index++;
			rs = stmt.executeQuery();
			if (rs.next() == false) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			index = 2;
			woreferencecustomer.setReferenceNumber(new WorkOrderReferenceNumber(rs.getLong(index++)));    // WOREFERENCENUMBER_ID
			woreferencecustomer.setExpectedCompleteDate(rs.getDate(index++));    // EXPECTEDCOMPLETEDATE
			woreferencecustomer.setCustomer(new Customer(rs.getLong(index++)));    // CUSTOMER_ID
			woreferencecustomer.setSystemUserID(rs.getLong(index++));   // SYSTEMUSER_ID
			woreferencecustomer.setTimestamp(rs.getTimestamp(index++));   // TIMESTAMP
		} catch (Exception e) {ExceptionHandlerServer.handle(e);
		} finally	{
			try	{
				DbUtils.close(rs, stmt);
			}
			catch (Exception e) {ExceptionHandlerServer.handle(e);}
		}
	}

	/**
	 * On create, the new ID from getTableNextID goes into po and position 1, and the fields follow
	 * at positions 2 to 6; on update, the fields take 1 to 5 and the ID is bound at 6. The
	 * reference number written is parentID, not po's own reference, the user is sysUserID and the
	 * timestamp is the current time. Returns the new ID, or 0 for an update; an update that
	 * matches no row throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)
	throws SQLException {
		long id = 0;
		WorkOrderReferenceCustomer woreferencecustomer = (WorkOrderReferenceCustomer)po;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(),"WOREFERENCECUSTOMER");
			} catch(Exception ex) {
				throw new SQLException( getResourceBundle().getString("msgFail_to_get_nextID"),ex);
			}
			woreferencecustomer.setID(id);
			stmt.setLong(1, woreferencecustomer.getID());
			index++;
		}
		stmt.setLong(index++, parentID);    // WOREFERENCENUMBER_ID
		stmt.setDate(index++, woreferencecustomer.getExpectedCompleteDate()); // EXPECTEDCOMPLETEDATE
		stmt.setLong(index++, woreferencecustomer.getCustomer().getID());    // CUSTOMER_ID
		stmt.setLong(index++, sysUserID);    // SYSTEMUSER_ID
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));   // TIMESTAMP
		if (createOperation == false) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if ((createOperation == false) && (rows == 0)) {
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, WorkOrderReferenceCustomer po, long sysUserID)
	throws SQLException {
		return (createOrStore(stmt,parentID,po,sysUserID,true));
	}

	@Override
	public void store (PreparedStatement stmt, long parentID, WorkOrderReferenceCustomer po, long sysUserID)
	throws SQLException {
		createOrStore(stmt,parentID,po,sysUserID,false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		WorkOrderReferenceCustomer woreferencecustomer = (WorkOrderReferenceCustomer)po;
		return (woreferencecustomer.getReferenceNumber().getID());  // WOREFERENCENUMBER_ID
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		WorkOrderReferenceCustomer woreferencecustomer = (WorkOrderReferenceCustomer)po;
		return (woreferencecustomer.toString());
	}

	private static String getSQLSelectAll() {
		return " select W.WOREFERENCECUSTOMER_ID, W.WOREFERENCENUMBER_ID, "
		+ "W.EXPECTEDCOMPLETEDATE, W.CUSTOMER_ID, W.SYSTEMUSER_ID, "
		+ "W.TIMESTAMP, C.CUSTOMERNUMBER, C.NAME  "
		+ "from WOREFERENCECUSTOMER W, CUSTOMER C where W.CUSTOMER_ID = C.CUSTOMER_ID AND WOREFERENCENUMBER_ID = ?";
	}

	private static String getSQLSelectOneRecord() {
		return " select WOREFERENCECUSTOMER_ID, WOREFERENCENUMBER_ID, "
		+ "EXPECTEDCOMPLETEDATE, CUSTOMER_ID, SYSTEMUSER_ID, "
		+ "TIMESTAMP  from WOREFERENCECUSTOMER  "
		+ "where WOREFERENCECUSTOMER_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into WOREFERENCECUSTOMER  "
		+" (WOREFERENCECUSTOMER_ID, WOREFERENCENUMBER_ID, "
		+ "EXPECTEDCOMPLETEDATE, CUSTOMER_ID, SYSTEMUSER_ID, "
		+ "TIMESTAMP )  values ( "+getParams(6)+" )";
	}

	private static String getSQLUpdate() {
		return " update WOREFERENCECUSTOMER  set  "
		+"WOREFERENCENUMBER_ID = ?, EXPECTEDCOMPLETEDATE = ?, CUSTOMER_ID = ?, "
		+ "SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
		+ "where WOREFERENCECUSTOMER_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WOREFERENCECUSTOMER where WOREFERENCECUSTOMER_ID = ? ";
	}

	@Override
	public void updateExpectedCompleteDateForReference(Date expectedCompleteDate, long woReferenceNumberID,
		long customerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		String sqlStatement = "UPDATE WOREFERENCECUSTOMER WORC\r\n" + 
				"   SET WORC.EXPECTEDCOMPLETEDATE = ?,\r\n" + 
				"       WORC.SYSTEMUSER_ID        = ?,\r\n" + 
				"       WORC.TIMESTAMP            = ?\r\n" + 
				" WHERE WORC.WOREFERENCENUMBER_ID = ?\r\n" + 
				"   AND WORC.CUSTOMER_ID = ?\r\n";
		try(PreparedStatement stmt = con.prepareStatement(sqlStatement);) {
		  int idx = 1;
		  stmt.setDate(idx++, expectedCompleteDate);
		  stmt.setLong(idx++, getSession().getSysUserProfile().getID());
		  stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
		  stmt.setLong(idx++, woReferenceNumberID);
		  stmt.setLong(idx++, customerID);
		  stmt.executeUpdate();
		} catch (Exception e) {
		  ExceptionHandlerServer.handle(e);
		} 
	}

}
