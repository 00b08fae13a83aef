/*
 * Maps rows of table IPOLINESDOLINE, each linking one purchase order line ID to one work order
 * line ID, to and from IPOLineSDOLine objects. The constructor fills the inherited SQL fields, and
 * the PersistenceDelegate base prepares statements from them and hands them to create, store and
 * loadInfo. Both create and store go through createOrStore, whose bind order must follow the
 * column order of getSQLInsert and getSQLUpdate. Queries run on the connection from
 * Transaction.getConnection, and caught exceptions go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.IPOLineSDOLine;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.WorkOrderLine;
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
public final class PDIPOLineSDOLine extends PersistenceDelegate<IPOLineSDOLine> implements IPDIPOLineSDOLine {    
	    
	/**
	 * The SQL text is built once per instance here; changing a column list in one of these
	 * builders means changing the matching bind or read order in createOrStore, loadInfo or
	 * getCollection.
	 */
	public PDIPOLineSDOLine() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<IPOLineSDOLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<IPOLineSDOLine> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<IPOLineSDOLine>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 was already read as the ID, so the pre-increment makes the following
				// reads take columns 2, 3, 4 and 5.
				int index = 1;
				IPOLineSDOLine ipoLineSDOLine = new IPOLineSDOLine(id);
				ipoLineSDOLine.setPurchaseOrderLine(new PurchaseOrderLine(rs.getLong(++index)));
				ipoLineSDOLine.setWorkOrderLine(new WorkOrderLine(rs.getLong(++index)));
				ipoLineSDOLine.setSystemUserID(rs.getLong(++index));
				ipoLineSDOLine.setTimestamp(rs.getTimestamp(++index));
				al.add(ipoLineSDOLine);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, IPOLineSDOLine ipoLineSDOLine) throws Exception {
		// The statement is expected to be the LOAD query, whose single placeholder is the ID. A
		// missing row raises an SQLException carrying NO_DATA_FOUND as its error code.
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(index, ipoLineSDOLine.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID the object already holds, so reading restarts at column 2 with
			// post-increment.
			index = 2;
			ipoLineSDOLine.setPurchaseOrderLine(new PurchaseOrderLine(rs.getLong(index++)));
			ipoLineSDOLine.setWorkOrderLine(new WorkOrderLine(rs.getLong(index++)));
			ipoLineSDOLine.setSystemUserID(rs.getLong(index++));
			ipoLineSDOLine.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}
	
	
	/**
	 * Nothing beyond the row itself is loaded for this link type.
	 */
	@Override
	public void loadDetails(IPOLineSDOLine ipoLineSDOLine) throws ServerArchipelException {
		
	}
			
	/**
	 * On create, a new ID is taken from getTableNextID, stored on the object and bound first, so
	 * the values fill parameters 2–5; on store they fill 1–4 and the ID goes last into the WHERE
	 * placeholder. The saved timestamp is always the current time, not the object's. Returns the
	 * new ID, or 0 for a store.
	 */
	public long createOrStore(PreparedStatement stmt, IPOLineSDOLine ipoLineSDOLine, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		int rows = 0;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "IPOLINESDOLINE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}  
			ipoLineSDOLine.setID(id);
			stmt.setLong(index, ipoLineSDOLine.getID());
			index++;
		}
		stmt.setLong(index++, ipoLineSDOLine.getPurchaseOrderLine().getID());
		stmt.setLong(index++, ipoLineSDOLine.getWorkOrderLine().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, ipoLineSDOLine.getID());
		}
		rows = stmt.executeUpdate();
		// Only an update is checked for affected rows: zero rows means the ID no longer exists.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}	

	@Override
	public long create(PreparedStatement stmt, IPOLineSDOLine ipoLineSDOLine, long sysUserID) throws Exception {
		return this.createOrStore(stmt, ipoLineSDOLine, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, IPOLineSDOLine ipoLineSDOLine, long sysUserID) throws Exception {
		this.createOrStore(stmt, ipoLineSDOLine, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		// Column order here is the read order used by getCollection.
		return " select IPOLINESDOLINE_ID" + ", PURCHASEORDERLINE_ID" 
										   + ", WORKORDERLINE_ID"
										   + ", SYSTEMUSER_ID"
										   + ", TIMESTAMP" 
					+ " " + " from IPOLINESDOLINE"
					+ "  where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select IPOLINESDOLINE_ID" + ", PURCHASEORDERLINE_ID" 
										   + ", WORKORDERLINE_ID"
										   + ", SYSTEMUSER_ID"
										   + ", TIMESTAMP" 
				+ " " + " from IPOLINESDOLINE"
				+ "  where IPOLINESDOLINE_ID = ? ";
	}

	/**
	 * The five placeholders from getParams(5) line up with the five listed columns in the order
	 * createOrStore binds them on create.
	 */
	private static String getSQLInsert() {
		return " insert into IPOLINESDOLINE" + "  (IPOLINESDOLINE_ID" + ", PURCHASEORDERLINE_ID" 
										     + ", WORKORDERLINE_ID"
											 + ", SYSTEMUSER_ID"
											 + ", TIMESTAMP"
		        + " ) " + " values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate() {
		return " update IPOLINESDOLINE"
				  + "  set " + " PURCHASEORDERLINE_ID = ?"
				  +   ", WORKORDERLINE_ID = ?"
				  +   ", SYSTEMUSER_ID = ?" 
				  +   ", TIMESTAMP = ?" 
				  + "  where IPOLINESDOLINE_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from IPOLINESDOLINE where IPOLINESDOLINE_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		// FOR UPDATE locks the row for the rest of the transaction while returning the user ID and
		// timestamp that createOrStore last wrote.
		return " select SYSTEMUSER_ID, TIMESTAMP from IPOLINESDOLINE where IPOLINESDOLINE_ID = ? for update ";
	}
	
    @Override
    public boolean createIPOLineSDOLine(long woID, long wolID, long purchaseOrderLineID) throws ServerArchipelException {
        boolean result = true;
        try {
            IPOLineSDOLine ipoLineSDOLine = new IPOLineSDOLine();
            ipoLineSDOLine.setWorkOrderLine(new WorkOrderLine(wolID));
            ipoLineSDOLine.setPurchaseOrderLine(new PurchaseOrderLine(purchaseOrderLineID));

            create(ipoLineSDOLine);
        } catch (Exception ex) {
            result = false;
            ExceptionHandlerServer.handle(ex, " ");
        }
        return result;
    }

    @Override
    public PurchaseOrderLine getIPOLine(long wolID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		PurchaseOrderLine ipoLine = null;
		try {
			String sqlStatement = "select POL.PURCHASEORDERLINE_ID, POL.PURCHASEORDERHEADER_ID "
                    + "\n  from IPOLINESDOLINE I, PURCHASEORDERLINE POL "
                    + "\n where I.PURCHASEORDERLINE_ID = POL.PURCHASEORDERLINE_ID "
                    + "\n   and I.WORKORDERLINE_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, wolID);
			rs = stmt.executeQuery();

            if (rs.next()) {
                int index = 1;
                ipoLine = new PurchaseOrderLine(rs.getLong(index++));
                ipoLine.setPurchaseOrderHeader(new PurchaseOrderHeader(rs.getLong(index++)));
            }
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ipoLine;
	}   
}
