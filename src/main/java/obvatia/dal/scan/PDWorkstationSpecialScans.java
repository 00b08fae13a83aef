/*
 * Reads and writes the assignments of special scans to workstations, stored in the
 * WORKSTATIONSPECIALSCANS table, whose rows are keyed by the pair of workstation id and special
 * scan id. The constructor hands the insert, update and delete statements to the PDPOChild base.
 * The create, store and remove methods only bind parameters onto a PreparedStatement they receive
 * and then execute it. The load and lookup methods take their connection from
 * Transaction.getConnection(), build domain objects column by column with a running index, and
 * pass any exception to ExceptionHandlerServer.handle. Three further queries read special scans
 * together with their transaction type and its description in the session's current language.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.Stay;
import obvatia.bl.scan.SpecialScan;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.WorkstationSpecialScans;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Within one workstation, the link object's ID is the special scan id, so the parent id plus
 * getID() form the full row key that load, store and remove use.
 */
@Repository
public final class PDWorkstationSpecialScans extends PDPOChild<WorkstationSpecialScans>
		implements IPDWorkstationSpecialScans {

	/**
	 * The three statements are built from the static SQL builders below, and each expects its
	 * parameters in the order that createOrStore and remove bind them.
	 */
	public PDWorkstationSpecialScans() {
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}
	
	/**
	 * Returns every link of one workstation, joining specialscans so that each scan's transaction
	 * type is fetched as well; an empty list means the query found no links for that workstation.
	 */
	@Override
	public ArrayList<WorkstationSpecialScans> loadAll(final long parentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        String loadAll;
        
        ArrayList<WorkstationSpecialScans> al = null;
        WorkstationSpecialScans workstationspecialscans;        
                
        long wssId;
        try {            
            loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<WorkstationSpecialScans>();
            while (rs.next()) {                               
                rs.getLong(1);
                
                // Columns are read in select order: workstation, special scan, transaction type,
                // system user, timestamp.
                int index = 1;
                workstationspecialscans = new WorkstationSpecialScans();            
                workstationspecialscans.setWorkstation(new Workstation(rs.getLong(index++)));
                wssId = rs.getLong(index++);
                workstationspecialscans.setSpecialScan(new SpecialScan(wssId));
                // The special scan id doubles as the link's own ID, which load later binds as the
                // second key.
                workstationspecialscans.setID(wssId);
                workstationspecialscans.getSpecialScan().setTransactionType(new TransactionType(rs.getLong(index++)));
                // The new transaction type holds only its id when it is handed to the inherited
                // genericLoadInfo.
                genericLoadInfo(workstationspecialscans.getSpecialScan().getTransactionType());

                workstationspecialscans.setSystemUserID(rs.getLong(index++));
                workstationspecialscans.setTimestamp(rs.getTimestamp(index++));                                
                al.add(workstationspecialscans);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close(); // it will close also the cursor
                }

            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

	/**
	 * Refreshes the given link in place, using its workstation id and ID as the key. The special
	 * scan is replaced by a new object holding only the id, so a transaction type attached earlier
	 * is dropped.
	 */
	@Override
    public void load(final WorkstationSpecialScans po) throws ServerArchipelException {                
    	int index = 1;    	        
    	WorkstationSpecialScans workstationspecialscans = po;          
    	
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement;
        try {
            sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            
            stmt.setLong(index++, workstationspecialscans.getWorkstation().getID());
            stmt.setLong(index++, workstationspecialscans.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {        	
            	// Column 1 is the workstation id, which is already known from the key, so reading
            	// resumes at column 2.
            	index = 2;            	
            	workstationspecialscans.setSpecialScan(new SpecialScan(rs.getLong(index++)));
                workstationspecialscans.setSystemUserID(rs.getLong(index++));
                workstationspecialscans.setTimestamp(rs.getTimestamp(index++)); 
        		
        	}else{
        		// A missing row is turned into an SQLException carrying NO_DATA_FOUND, and the
        		// catch below passes it to ExceptionHandlerServer.handle like any other failure.
        		throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        	}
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
	 * Binds the same four values in two orders. For an insert, the order is workstation, special
	 * scan, user, timestamp, which matches the column list. For an update, user and timestamp fill
	 * the set clause and the two keys follow for the where clause. The timestamp comes from the
	 * server clock at bind time, and the returned id is 0 in both modes.
	 */
	public long createOrStore(final PreparedStatement stmt, final long parentID, final PersistentObject po,
            final long sysUserID, final boolean createOperation) throws SQLException {        
        long id = 0;
        
        WorkstationSpecialScans workstationspecialscans = (WorkstationSpecialScans) po;
        
        int index = 1;
        
        if (createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, workstationspecialscans.getSpecialScan().getID());
        }                
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
       
        if (!createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, workstationspecialscans.getSpecialScan().getID());
        }
        
        final int rows = stmt.executeUpdate();
        // Only an update that touched no row fails, for example storing a link whose row no longer
        // exists; the row count of an insert is not checked.
        if(!createOperation && rows == 0){
        	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;        
    }
	
	@Override
    public long create(final PreparedStatement stmt, final long parentID, final WorkstationSpecialScans po,
            final long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(final PreparedStatement stmt, final long parentID, final WorkstationSpecialScans po,
            final long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

	/**
	 * Gives -1 for every object; the cast only makes a non-link argument fail with
	 * ClassCastException.
	 */
	@Override
	public long getParentID(final PersistentObject po) {
		final WorkstationSpecialScans workstationspecialscans = (WorkstationSpecialScans) po;
		return -1;
	}
	 
	/**
	 * Uses the link's toString() as the message text.
	 */
	@Override
    public String getErrorMessage(final PersistentObject po) {
		final WorkstationSpecialScans workstationspecialscans = (WorkstationSpecialScans) po;
        return workstationspecialscans.toString();
    }
	
	
	
	/**
	 * Deletes one link by its workstation id and special scan id. Zero deleted rows become a
	 * NO_DATA_FOUND SQLException, so deleting the same link twice fails the second time.
	 */
	@Override
    protected void remove(final PreparedStatement stmt, final long parentID, final WorkstationSpecialScans po)
            throws SQLException {

        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getID());
        
        final int result = stmt.executeUpdate();
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }
		
	// The following methods create the SQL queries corresponding to SQL operations       
    private static String getSQLSelectAll(){
        // The join on specialscans supplies the transaction type as the third column, between the
        // two key columns and the audit columns.
        return
        	"select wss.WORKSTATION_ID, wss.SPECIALSCANS_ID, ss.transactiontype_id, wss.SYSTEMUSER_ID, wss.TIMESTAMP " +         	
        	"  from WORKSTATIONSPECIALSCANS wss, specialscans ss " +         	
        	" where wss.WORKSTATION_ID = ? " +
        	" and wss.specialscans_id = ss.specialscans_id";
    }
    
    private static String getSQLSelectOneRecord(){
    	return 
    		" select WORKSTATION_ID, SPECIALSCANS_ID, SYSTEMUSER_ID, TIMESTAMP " +
    		" from WORKSTATIONSPECIALSCANS " +
    		" where WORKSTATION_ID = ? and SPECIALSCANS_ID = ?";    		
    }
    
    /**
     * getParams(4) supplies the values clause for the four listed columns, which create binds in
     * this same order.
     */
    private static String getSQLInsert(){
        return 
        	" insert into WORKSTATIONSPECIALSCANS " +
        	" (WORKSTATION_ID, SPECIALSCANS_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
        	" values ( " + getParams(4) + " )";
    }

    /**
     * Only the audit columns are updated, and the key columns appear only in the where clause, so
     * store cannot move a link to another workstation or scan.
     */
    private static String getSQLUpdate(){
    	return 
    		" update WORKSTATIONSPECIALSCANS " +
    		" set  SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
    		" where WORKSTATION_ID = ? and SPECIALSCANS_ID = ?";
    }
    
    private static String getSQLDelete(){
        return " delete from WORKSTATIONSPECIALSCANS where WORKSTATION_ID = ? and SPECIALSCANS_ID = ?";
    } 
    
    /**
     * The for update lock covers every row of a workstation, because the filter names only
     * WORKSTATION_ID.
     */
    private static String getLockAndGetUpdateInfo(){
    	return " select SYSTEMUSER_ID, TIMESTAMP from WORKSTATIONSPECIALSCANS where WORKSTATION_ID = ? for update ";
    }

	/**
	 * Lists every special scan with its transaction type, whatever workstation it is linked to.
	 * Each row gives the scan id, type id, factory description and the description in the
	 * session's current language.
	 */
	@Override
	public ArrayList<SpecialScan> getAllAvailableTransaction() throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = "";
        ResultSet rs = null;
        final ArrayList<SpecialScan> specialScans = new ArrayList<SpecialScan>();
        SpecialScan ss;
        TransactionType tt;
        int idx;
        String languageDesc;
        try {
            // The sub-select from getCFsDescriptionSubSelect is placed between the factory
            // description and the from clause, so it forms the fourth selected column. The
            // language id is turned into text with + "".
            sqlStatement +=
            		"select ss.specialscans_id, " + 
            		"      tt.transactiontype_id, " +
            		"       tt.factorydescription, " +
            		getCFsDescriptionSubSelect("tt.transactiontype_id", "transactiontype", 
            				getSession().getCurrentLanguage().getID() + "")+
		           	"  from specialscans ss, transactiontype tt\n" +
		            " where ss.transactiontype_id = tt.transactiontype_id";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            while (rs.next()) {
            	idx = 1;
            	ss = new SpecialScan(rs.getLong(idx++));
            	tt = new TransactionType(rs.getLong(idx++));
            	tt.setFactoryDescription(rs.getString(idx++));
            	languageDesc = rs.getString(idx++);
	        	// When the localized column is null, no description is added, and the type keeps
	        	// only its factory description.
	        	if(languageDesc != null){
	        		tt.addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), languageDesc));
	        	}
            	ss.setTransactionType(tt);
                specialScans.add(ss);
            }
        } catch (Exception e) {
        	ExceptionHandlerServer.handle(e);
        }  finally {
            DbUtils.close(rs, stmt);
        }
        return specialScans;
	}

	/**
	 * Fetches one special scan with its stay and transaction type. If no row matches, null is
	 * returned; if several rows come back, the last one wins, because each pass overwrites ss.
	 */
	@Override
	public SpecialScan getSpecialScan(final long specialscans_id) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = "";
        ResultSet rs = null;        
        SpecialScan ss = null;
        TransactionType tt;
        int idx;
        String languageDesc;
        try {
            sqlStatement +=
            		"select ss.specialscans_id, " + 
            		"ss.stay_id, " +
            		"       tt.transactiontype_id, " +
            		"       tt.factorydescription, " +
            		getCFsDescriptionSubSelect("tt.transactiontype_id", "transactiontype", 
            				getSession().getCurrentLanguage().getID() + "")+
		           	"  from specialscans ss, transactiontype tt\n" +
		            " where ss.transactiontype_id = tt.transactiontype_id and ss.specialscans_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, specialscans_id);
            rs = stmt.executeQuery();
            while (rs.next()) {
            	idx = 1;
            	ss = new SpecialScan(rs.getLong(idx++));
            	ss.setStay(new Stay(rs.getLong(idx++)));
            	tt = new TransactionType(rs.getLong(idx++));
            	tt.setFactoryDescription(rs.getString(idx++));
            	languageDesc = rs.getString(idx++);
	        	if(languageDesc != null){
	        		tt.addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), languageDesc));
	        	}
            	ss.setTransactionType(tt);
            }
        } catch (Exception e) {        	
        	ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ss;
	}
	
	/**
	 * Lists the special scans linked to one workstation through the link table and also reads each
	 * scan's stay, with columns in the same order as getSpecialScan.
	 */
	@Override
	public ArrayList<SpecialScan> getAllTransactionsForWorkstation(final long workstationId) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = "";
        ResultSet rs = null;
        final ArrayList<SpecialScan> specialScans = new ArrayList<SpecialScan>();
        SpecialScan ss;
        TransactionType tt;
        int idx;
        try {
            sqlStatement +=
            		"select ss.specialscans_id, " + 
            		      "ss.stay_id, " +
            		      "       tt.transactiontype_id, " +
            		      "       tt.factorydescription, " +
            		      getCFsDescriptionSubSelect("tt.transactiontype_id", "transactiontype", 
            				getSession().getCurrentLanguage().getID() + "")+
		           	"  from specialscans ss, transactiontype tt, workstationspecialscans wss " +
		            "where ss.transactiontype_id = tt.transactiontype_id " + 
            		"and wss.specialscans_id = ss.specialscans_id " + 
		            " and wss.workstation_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, workstationId);
            rs = stmt.executeQuery();
            while (rs.next()) {
            	idx = 1;
            	ss = new SpecialScan(rs.getLong(idx++));
            	ss.setStay(new Stay(rs.getLong(idx++)));
            	tt = new TransactionType(rs.getLong(idx++));
            	tt.setFactoryDescription(rs.getString(idx++));
            	// Unlike the two queries above, this one adds the localized description even when
            	// the column is null.
            	tt.addDescription(new DescriptionObject(' ', 
            			getSession().getCurrentLanguage(), rs.getString(idx++)));
            	ss.setTransactionType(tt);
                specialScans.add(ss);
            }
        } catch (Exception e) {
        	ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return specialScans;
	}

}
