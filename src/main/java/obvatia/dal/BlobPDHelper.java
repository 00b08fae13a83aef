package obvatia.dal;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Runs caller-supplied SQL against BLOB rows keyed by object ID, with an optional second key
 * column for a document type.
 */
public class BlobPDHelper {

	private String sqlSelect;
	private String sqlCreate;
	private String sqlUpdate;
	private String sqlUpdateNull;
	
	
	public BlobPDHelper () {
	}
	
	
	public BlobPDHelper (String sqlSelect, String sqlUpdate) {
		this (sqlSelect, null, sqlUpdate);
	}
	
	
	public BlobPDHelper (String sqlSelect, String sqlCreate, String sqlUpdate) {
		super ();
		
		set (sqlSelect, sqlCreate, sqlUpdate);
	}
	
	
	/**
	 * The first "?" in sqlUpdate must be the BLOB parameter, because sqlUpdateNull swaps it for
	 * empty_blob(). If sqlUpdate has no "?", substring throws, the error is only logged, and
	 * sqlUpdateNull keeps its previous value.
	 */
	public void set (String sqlSelect, String sqlCreate, String sqlUpdate) {
		this.sqlSelect = sqlSelect;
		this.sqlCreate = sqlCreate;
		this.sqlUpdate = sqlUpdate;

		try {
			// Same statement as the update, with the first parameter replaced by an empty BLOB
			int index = sqlUpdate.indexOf ("?");
			this.sqlUpdateNull = sqlUpdate.substring (0, index)+ "empty_blob()" + sqlUpdate.substring (index + 1, sqlUpdate.length ());
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly (ex, "");
		}
	}
	
	
	/**
	 * Does nothing when there is no data or no create statement. Parameter order is object ID,
	 * data, user ID, then the current time.
	 */
	public void createBlob (long objID, byte[] imageData, long sysUserID) throws ServerArchipelException {
		if (imageData == null || sqlCreate == null)
			return;
			
		Connection conn = null;
		PreparedStatement stmtCreate = null;

		try {
			conn = Transaction.getConnection ();
			stmtCreate = conn.prepareStatement (sqlCreate);
			stmtCreate.setLong (1, objID);
			InputStream imageDataInputStream = new ByteArrayInputStream (imageData);
			stmtCreate.setBinaryStream (2, imageDataInputStream, imageData.length);
			stmtCreate.setLong (3, sysUserID);
			stmtCreate.setTimestamp (4, new Timestamp (System.currentTimeMillis ()));
			stmtCreate.executeUpdate ();			
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handle (ex);
		}
		finally{
			try {
				if(stmtCreate != null) stmtCreate.close();
			}
			catch (Exception ex) {
				ExceptionHandlerServer.handle (ex);
			}
		}
	}
	
	
	/**
	 * Stores a BLOB in the table associated with a specified id key (Object ID).
	 * The type of the output stream will depend on the JDBC driver.
	 */
	public void storeBlob (long objID, byte[] imageData) throws ServerArchipelException {
		storeBlob (objID, imageData, -1);
	}


	/**
	 * Stores a BLOB in the table associated with a specified id key (Object ID).
	 * The type of the output stream will depend on the JDBC driver.
	 *
	 * @param docType
	 * 		-1 - single primary key
	 * 		else primary key consists of 2 fields: PK_ID and DOC_TYPE
	 */
	public void storeBlob (long objID, byte[] imageData, int docType) throws ServerArchipelException {
		if (imageData == null)
			return;
		PreparedStatement stmtUpdate = null;
		PreparedStatement stmtSelect = null;
		ResultSet rs = null;
		Connection conn = null;

		int rows = -1;
		try {
			conn = Transaction.getConnection ();

			// sqlUpdateNull has one parameter fewer than sqlUpdate, so here the object ID is
			// parameter 1 rather than 2.
			stmtUpdate = conn.prepareStatement (sqlUpdateNull);
			stmtUpdate.setLong (1, objID);
			if (docType > -1)
				stmtUpdate.setInt (2, docType);
			rows = stmtUpdate.executeUpdate ();
			stmtUpdate.close ();
			// No row matched the key, so there is nothing to write into.
			if (rows == 0) {
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			stmtSelect = conn.prepareStatement (sqlSelect);
			stmtSelect.setLong (1, objID);			
			if (docType > -1)
				stmtSelect.setLong (2, docType);
			rs = stmtSelect.executeQuery ();			
			if (!rs.next ()) {
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			Blob objBlob = rs.getBlob (1);

			// get the binary output stream to start writing data directly
			OutputStream outstream = null;

			// we need to use reflection because we may not have direct compile dependency, but the
			// person running the application does at runtime.
			Method getBinaryOutputStreamMethod = objBlob.getClass ().getMethod ("getBinaryOutputStream", null);
			// This resolves getBinaryOutputStream on the runtime Blob class. A driver class
			// without that method makes getMethod throw, and the exception goes to the handler.
			outstream = (OutputStream) getBinaryOutputStreamMethod.invoke (objBlob, null);
			
			outstream.write (imageData);
			outstream.close ();
			
			// Update the content of the BLOB
			stmtUpdate = conn.prepareStatement (sqlUpdate);
			stmtUpdate.setBlob (1, objBlob);
			stmtUpdate.setLong (2, objID);			
			if (docType > -1)
				stmtUpdate.setInt (3, docType);			
			rows = stmtUpdate.executeUpdate ();
			if (rows == 0) {
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handle (ex);
		}
		finally{
			try {
				if(rs != null) rs.close();
			 	if(stmtSelect != null) stmtSelect.close(); 
			  	if(stmtUpdate != null) stmtUpdate.close();
			}
			catch (Exception ex) {
				ExceptionHandlerServer.handle (ex);
			}
		}
	}

	
	public byte[] loadInfo (long objID) throws ServerArchipelException {
		return loadInfo (objID, -1);
	}

	
	/**
	 * Returns null when no row matches, when the column is SQL NULL, or when an exception is
	 * logged. Returns an empty array for a zero-length BLOB.
	 */
	public byte[] loadInfo (long objID, int docType) throws ServerArchipelException {
		byte[] buff = null;

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			conn = Transaction.getConnection ();
			stmt = conn.prepareStatement (sqlSelect);
			stmt.setLong (1, objID);
			if (docType > -1)
				stmt.setInt (2, docType);
			rs = stmt.executeQuery ();

			if (rs.next ()) {
				Blob blob = rs.getBlob (1);
				
				if (rs.wasNull ()) {
					return null;
				}

				InputStream instream = blob.getBinaryStream ();

				// The length is cast to int, so a BLOB over Integer.MAX_VALUE bytes does not fit.
				// Reads repeat until the buffer is full or the stream ends.
				buff = new byte[(int)blob.length ()];
				
				if (blob.length () != 0)
					instream.readNBytes (buff, 0, buff.length);
					
				instream.close ();
			}
		}
		catch (NullPointerException npe) {
			ExceptionHandlerServer.addToLog (npe.getMessage ());
		}	
		catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly (ex, "Error");
		}
		finally {
			try{
				DbUtils.close (rs, stmt);
			}
			catch (Exception ex) {
				ExceptionHandlerServer.handle (ex);
			}
		}
	
		return buff;
	}
}
