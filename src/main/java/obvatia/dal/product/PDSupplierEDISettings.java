/*
 * Maps supplier EDI settings to SUPPLIEREDISETTINGS, one row per supplier keyed by SUPPLIER_ID,
 * which is also the settings object's ID. The constructor fills the inherited SQL fields from
 * static builders, and create and store both bind through createOrStore, which differ only in
 * where the key is bound. Reads go through loadInfo for an object whose ID is set, getForSupplier
 * for a single lookup that may return null, and getCollection for criteria-based lists. There is
 * no blob or detail data, so loadDetails does nothing.
 */
package obvatia.dal.product;

import obvatia.bl.product.SupplierEDISettings;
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
public final class PDSupplierEDISettings extends PersistenceDelegate<SupplierEDISettings> implements IPDSupplierEDISettings {
	public PDSupplierEDISettings()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		// The lock query reads SYSTEMUSER_ID and TIMESTAMP with FOR UPDATE, so the row stays
		// locked until the transaction ends.
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<SupplierEDISettings> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null; 
        ArrayList<SupplierEDISettings> al = null;

        try {
            // The select-all text ends in where 0=0, which is why the filter is appended with AND
            // rather than WHERE.
            String sqlStatement = getSQLSelectAll();
            
            String sqlWhere = getSQLWhere( sc );

            if( sqlWhere != null )
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere); 

            stmt = con.prepareStatement(sqlStatement);

            if( sqlWhere != null )
                doBindVariables( stmt, sc );

            rs = stmt.executeQuery();
            al = new ArrayList<SupplierEDISettings>(rs.getFetchSize()); 

            while(rs.next())
            {                
                int index = 1;
                long supplier_id = rs.getLong( index++ );
                // Column 1 is SUPPLIER_ID and becomes the object's ID through the constructor; the
                // other columns are read in select order.
                SupplierEDISettings supplieredisettings = new SupplierEDISettings(supplier_id);   
		long ilnNumber = rs.getLong( index++ );
		supplieredisettings.setIlnNumber(ilnNumber);
		int poExportFileFormat = rs.getInt( index++ );
		supplieredisettings.setPoExportFileFormat(poExportFileFormat);
		int poConfirmFileFormat = rs.getInt( index++ );
		supplieredisettings.setPoConfirmFileFormat(poConfirmFileFormat);
                long systemuser_id = rs.getLong( index++ );
                supplieredisettings.setSystemUserID(systemuser_id);
                java.sql.Timestamp timestamp = rs.getTimestamp( index++ );
                supplieredisettings.setTimestamp(timestamp);
                al.add(supplieredisettings);
            }
        } catch(Exception e) { ExceptionHandlerServer.handle( e ); } finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
	}
	
	@Override
	public void loadInfo(final PreparedStatement stmt, final SupplierEDISettings supplieredisettings) throws SQLException
	{
		// index binds parameter 1 and then carries on at 2 for the result, skipping the
		// SUPPLIER_ID column because the ID is already known.
		int index = 1;
        ResultSet rs = null;
        
        try
        {
			stmt.setLong( index++, supplieredisettings.getID() );
			rs = stmt.executeQuery();
			
			if( rs.next() )
			{		
				// A NULL ILNNUMBER reads as 0 through getLong, which matches createOrStore writing
				// 0 as NULL.
				long ilnNumber = rs.getLong( index++ );
				supplieredisettings.setIlnNumber(ilnNumber);
				int poExportFileFormat = rs.getInt( index++ );
				supplieredisettings.setPoExportFileFormat(poExportFileFormat);
				int poConfirmFileFormat = rs.getInt( index++ );
				supplieredisettings.setPoConfirmFileFormat(poConfirmFileFormat);
				long systemuser_id = rs.getLong( index++ );
				supplieredisettings.setSystemUserID(systemuser_id);
				java.sql.Timestamp timestamp = rs.getTimestamp( index++ );
				supplieredisettings.setTimestamp(timestamp);

			}
			else
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
        } finally { DbUtils.close( rs ); }
	}

	@Override
	public void loadDetails(SupplierEDISettings supplieredisettings)
		throws ServerArchipelException {
	}
	
	/**
	 * Binds the shared columns for both statements: for create the key goes first to match the
	 * insert's column order, for store it goes last for the WHERE clause, giving six parameters
	 * either way. Example: create binds ID, ILN, export format, confirm format, user and timestamp
	 * at 1 to 6; store binds the same data at 1 to 5 and the ID at 6.
	 */
	public long createOrStore(final PreparedStatement stmt, final SupplierEDISettings supplieredisettings, long sysUserID, boolean createOperation) throws SQLException
    {
		long id = supplieredisettings.getID();
		int index = 1;
		
		if(createOperation)
		{
			stmt.setLong(index++, supplieredisettings.getID());
		}
		// An ILN number of 0 is stored as NULL, not as zero.
		if (supplieredisettings.getIlnNumber() == 0)
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setLong( index++, supplieredisettings.getIlnNumber() );
		stmt.setInt( index++, supplieredisettings.getPoExportFileFormat() );
		stmt.setInt( index++, supplieredisettings.getPoConfirmFileFormat() );
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        
        if(!createOperation)
		{
			stmt.setLong( index++, supplieredisettings.getID() );
        }
        int rows = stmt.executeUpdate(); 
		// Only an update with no matching row is an error; the insert's row count is not checked,
		// and the returned value is the ID already on the object, not a generated key.
		if(!createOperation && rows == 0 )
            throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		return id;
   }
		
	@Override
	public long create(final PreparedStatement stmt, final SupplierEDISettings supplieredisettings, long sysUserID) 
		throws SQLException
    {
		// The supplier ID must already be set on the object, because it is inserted as the key.
		return createOrStore(stmt, supplieredisettings, sysUserID, true);
	}
	
	@Override
	public void store(final PreparedStatement stmt, SupplierEDISettings supplieredisettings, long sysUserID) throws SQLException
    {
		createOrStore(stmt, supplieredisettings, sysUserID, false);
    }
		
	
	private static String getSQLSelectAll()
	{
		return " select " +
			"SUPPLIER_ID, " +
			"ILNNUMBER, " +
			"POEXPORTFILEFORMAT, " +
			"POCONFIRMFILEFORMAT, " +
			"SYSTEMUSER_ID, " +
			"TIMESTAMP " +
			" from SUPPLIEREDISETTINGS " +
			" where 0=0";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return " select " +
			"SUPPLIER_ID, " +
			"ILNNUMBER, " +
			"POEXPORTFILEFORMAT, " +
			"POCONFIRMFILEFORMAT, " +
			"SYSTEMUSER_ID, " +
			"TIMESTAMP " +
			" from SUPPLIEREDISETTINGS " +
			" where SUPPLIER_ID = ? ";
	}
	
	private static String getSQLInsert()
	{
		return " insert into SUPPLIEREDISETTINGS " +
			" (SUPPLIER_ID, ILNNUMBER, POEXPORTFILEFORMAT, POCONFIRMFILEFORMAT, SYSTEMUSER_ID, TIMESTAMP ) " +
			" values ( " + getParams(6) + " )";
	}
	
	private static String getSQLUpdate()
	{
		return " update SUPPLIEREDISETTINGS " +
		 	" set " +
			" ILNNUMBER = ?, " +
			"POEXPORTFILEFORMAT = ?, " +
			"POCONFIRMFILEFORMAT = ?, " +
			"SYSTEMUSER_ID = ?, " +
			"TIMESTAMP = ? " +
			" where SUPPLIER_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		return " delete from SUPPLIEREDISETTINGS where SUPPLIER_ID = ? ";
	}
	
	private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from SUPPLIEREDISETTINGS where SUPPLIER_ID = ? for update ";
	}

	@Override
	public SupplierEDISettings getForSupplier(long supplierID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null; 
		SupplierEDISettings ediSettings = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, supplierID);
			rs = stmt.executeQuery();
            // With no row, ediSettings stays null, so a supplier without settings gives null
            // rather than an exception.
            if(rs.next()) {         
				int index = 1;
				ediSettings = new SupplierEDISettings( rs.getLong(index++) );
                ediSettings.setIlnNumber(rs.getLong(index++));
				ediSettings.setPoExportFileFormat(rs.getInt(index++));
				ediSettings.setPoConfirmFileFormat(rs.getInt(index++));
                ediSettings.setSystemUserID(rs.getLong(index++));
                ediSettings.setTimestamp(rs.getTimestamp(index++));
			}
        } catch(Exception e) { ExceptionHandlerServer.handle( e ); } finally
        {
            DbUtils.close(rs, stmt);
        }
        return ediSettings;
	}
}
