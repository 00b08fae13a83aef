/*
 * Manages WEBMENUDIALOGINVFREQUENCY link rows, each pairing a web menu dialog with an invoice
 * frequency and recording the user and time of the last change. A WebMenuDialogInvFrequency uses
 * its own ID to hold the WEBMENUDIALOG_ID. The object's ID, not the parentID argument, therefore
 * supplies the dialog key on insert, update and parent lookup, while delete takes the dialog from
 * parentID. The PDPOChild superclass receives the insert, update and delete SQL and calls create,
 * store and remove with prepared statements. Three query methods read the links of one dialog: as
 * raw rows, joined to INVOICEFREQUENCY with a language-dependent description, or as frequency IDs
 * only.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebMenuDialogInvFrequency;
import obvatia.bl.billing.InvoiceFrequency;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PDWebMenuDialogInvFrequency extends PDPOChild<WebMenuDialogInvFrequency> implements IPDWebMenuDialogInvFrequency {
    
    public PDWebMenuDialogInvFrequency() {
        super(    getSQLInsert(),
                  getSQLUpdate(),
                  getSQLDelete() );
    }

    /**
     * Each row becomes an object whose ID is the dialog ID and whose InvoiceFrequency holds only
     * its ID; the number and description are not loaded here.
     */
    public ArrayList<WebMenuDialogInvFrequency> loadAll(long parentID) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection ();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<WebMenuDialogInvFrequency> al = new ArrayList<WebMenuDialogInvFrequency>();
        
        try {
            stmtLoadAll = con.prepareStatement (getSQLSelectAll());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            while (rs.next ()) {
                int index = 1;
                WebMenuDialogInvFrequency webMenuDialogInvFrequency = new WebMenuDialogInvFrequency(rs.getLong(index++));
                webMenuDialogInvFrequency.setInvoiceFrequency( new InvoiceFrequency(
                                                                rs.getLong(index++)));
                webMenuDialogInvFrequency.setSystemUserID(rs.getLong(index++));
                webMenuDialogInvFrequency.setTimestamp   (rs.getTimestamp(index));
                al.add(webMenuDialogInvFrequency);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle (e);
        } finally {
            DbUtils.close (rs, stmtLoadAll);
        }
        return al;
    }

	/**
	 * Returns 0 in both modes, since the row key is the dialog and frequency pair and no ID is
	 * generated.
	 */
	public long createOrStore(PreparedStatement stmt, 
                                  PersistentObject po,
                                  long        sysUserID,
                                  boolean     createOperation) 
            throws Exception {
        
		long id = 0; 
		int idx = 1;
		WebMenuDialogInvFrequency webMenuDialogInvFrequency = (WebMenuDialogInvFrequency)po;
		
		// Insert binds the dialog and frequency first, then the user and timestamp. Update binds
		// the user and timestamp first, then the same pair in its WHERE clause, so the key binding
		// moves to the end.
		if (createOperation) {
			stmt.setLong(    idx++, webMenuDialogInvFrequency.getID());
			stmt.setLong(    idx++, webMenuDialogInvFrequency.getInvoiceFrequency().getID());
		}
		
		stmt.setLong(      idx++, sysUserID);
		stmt.setTimestamp (idx++, new Timestamp (System.currentTimeMillis ()));
		
		if (!createOperation) {
			stmt.setLong(    idx++, webMenuDialogInvFrequency.getID());	
			stmt.setLong(    idx++, webMenuDialogInvFrequency.getInvoiceFrequency().getID());
		}
		int rows = stmt.executeUpdate ();
		
	    // An update that matches no dialog and frequency pair is reported as NO_DATA_FOUND.
	    if (!createOperation && rows == 0)
	    	throw new java.sql.SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
        
	}

	@Override
	public List<WebMenuDialogInvFrequency> getAllInvoiceFrequenciesForWebMenuDialogID(long webMenuDialogID) throws ServerArchipelException {
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		List<WebMenuDialogInvFrequency> al = new ArrayList<WebMenuDialogInvFrequency>();
	
		try{
			
			// The description subselect comes before the WHERE clause, so its placeholder is
			// parameter 1, bound below to the session's current language; the dialog ID is
			// parameter 2.
			String sqlStatement = "select WMIF.INVOICEFREQUENCY_ID,\r\n" + 
					"       IFR.INVOICEFREQUENCYNUMBER,\r\n" +
					getCFsDescriptionSubSelect("IFR.INVOICEFREQUENCY_ID", "INVOICEFREQUENCY") +
					",        WMIF.SYSTEMUSER,\r\n" + 
					"       WMIF.TIMESTAMP \r\n"+ 
					"  from WEBMENUDIALOGINVFREQUENCY WMIF, INVOICEFREQUENCY IFR\r\n" + 
					" where WMIF.INVOICEFREQUENCY_ID = IFR.INVOICEFREQUENCY_ID\r\n" +
					"   and WMIF.WEBMENUDIALOG_ID = ?\r\n";
			
			stmt = con.prepareStatement (sqlStatement);
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, webMenuDialogID);
			rs = stmt.executeQuery ();
			
			while (rs.next ()) 
			{
				int idx = 1;
				// Every row is built with the requested dialog ID as its own ID, so all entries
				// carry the same dialog key.
				WebMenuDialogInvFrequency webMenuDialogInvFrequency = new WebMenuDialogInvFrequency(webMenuDialogID);
				webMenuDialogInvFrequency.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(idx++)));
                webMenuDialogInvFrequency.getInvoiceFrequency().setInvoiceFrequencyNumber(rs.getInt(idx++));
                webMenuDialogInvFrequency.getInvoiceFrequency().setDescription(rs.getString(idx++));
				webMenuDialogInvFrequency.setSystemUserID(rs.getLong(idx++));
				webMenuDialogInvFrequency.setTimestamp(rs.getTimestamp(idx));
				al.add(webMenuDialogInvFrequency);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
			// If the handler returns normally, callers get a new empty list rather than the rows
			// read before the failure.
			return new ArrayList<WebMenuDialogInvFrequency>();
		} finally {
			DbUtils.close (rs, stmt);
		}
			return al;
	}

	@Override
    protected void remove(PreparedStatement stmt, 
    					  long parentID,   
    					  WebMenuDialogInvFrequency webMenuDialogInvFrequency) 
	         throws SQLException {
        
		// Delete keys on parentID for the dialog and on the object's frequency ID, matching the
		// placeholders in getSQLDelete.
		stmt.setLong (1, parentID);
		stmt.setLong (2, webMenuDialogInvFrequency.getInvoiceFrequency().getID());
		stmt.executeUpdate ();
    }
	
	
	@Override
	protected long create(PreparedStatement stmt, 
                           long              parentID,
                           WebMenuDialogInvFrequency webMenuDialogInvFrequency,
                           long              sysUserID) 
            throws Exception {

		// parentID is not passed on; createOrStore reads the dialog key from the object's ID.
		return createOrStore(stmt, webMenuDialogInvFrequency, sysUserID, true);

	} 
	
	@Override
	protected void store(PreparedStatement stmt, 
                          long          parentID,
                          WebMenuDialogInvFrequency webMenuDialogInvFrequency,
                          long          sysUserID) 
            throws Exception {

		createOrStore(stmt, webMenuDialogInvFrequency, sysUserID, false);

	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's ID is the dialog ID, which serves as the parent key.
		return ((WebMenuDialogInvFrequency)po).getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WebMenuDialogInvFrequency webMenuDialogInvFrequency = (WebMenuDialogInvFrequency)po;
		return webMenuDialogInvFrequency.toString();
	}

    private static String getSQLDelete() {
		return "delete from WEBMENUDIALOGINVFREQUENCY " + 
			   " where WEBMENUDIALOG_ID = ? " + 
               "   and INVOICEFREQUENCY_ID = ? ";
	}
	
	private static String getSQLUpdate() {
		return "update WEBMENUDIALOGINVFREQUENCY " +
			   "   set SYSTEMUSER = ?, TIMESTAMP = ? " +		   
			   " where WEBMENUDIALOG_ID = ? " + 
               "   and INVOICEFREQUENCY_ID = ? ";
		}
	
	private static String getSQLInsert() {
		return "insert into WEBMENUDIALOGINVFREQUENCY "
				+"(WEBMENUDIALOG_ID, INVOICEFREQUENCY_ID, SYSTEMUSER, TIMESTAMP) values ("	
				+getParams(4) + ")";
		}
	
	private static String getSQLSelectAll() { 
		return " select WEBMENUDIALOG_ID, INVOICEFREQUENCY_ID, SYSTEMUSER, TIMESTAMP " + 
               " \t from WEBMENUDIALOGINVFREQUENCY " + 
                "  where WEBMENUDIALOG_ID = ? "; 
	}

	/**
	 * Reads only the frequency IDs linked to a dialog, with no join; an unknown dialog gives an
	 * empty list.
	 */
	@Override
	public List<Long> getInvoiceFrequencyIDsForWebMenuDialogID(long webMenuDialogID) throws ServerArchipelException {
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		List<Long> al = new ArrayList<Long>();
		try
		{
			String sqlStatement = "select WMIF.INVOICEFREQUENCY_ID \r\n" +  
					"  from WEBMENUDIALOGINVFREQUENCY WMIF \r\n" +  
					" where WMIF.WEBMENUDIALOG_ID = ?\r\n"; 

			stmt = con.prepareStatement (sqlStatement);

			stmt.setLong(1, webMenuDialogID);
			rs = stmt.executeQuery ();

			while (rs.next ()) 
			{
				al.add(rs.getLong(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally {
			DbUtils.close (rs, stmt);
		}
		return al;
	}

}
