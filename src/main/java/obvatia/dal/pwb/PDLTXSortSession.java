/*
 * Reads and writes LTXSORTSESSION rows for LTXSortSession objects over the current transaction's
 * JDBC connection. The constructor stores the insert, update, delete, single-row select and lock
 * SQL in inherited fields. getCollection runs a joined query that also counts session and station
 * locations, while loadInfo fills one object from a statement bound to its ID. create and store
 * both go through createOrStore, which binds values in the column order of the insert and update
 * SQL. The reading index sequences must stay in step with the column order of the matching SELECT
 * text.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchColor;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.LTXSortingStation;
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
public final class PDLTXSortSession extends PersistenceDelegate<LTXSortSession> implements IPDLTXSortSession {


    /**
     * Each SQL text is built once per instance and kept in the inherited statement fields.
     */
    public PDLTXSortSession() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

    /**
     * Builds one object per result row, reading 17 columns in the exact order getSQLSelectAll
     * lists them; criteria, when given, narrow the result.
     */
    @Override
    public ArrayList<LTXSortSession> getCollection( SelectionCriteria sc ) throws ServerArchipelException {

        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LTXSortSession> al = null;
        int index = 1;

        try {
            // The base query already ends in a WHERE clause, so any criteria are joined with AND,
            // and variables are bound only when that extra clause exists.
            String sqlStatement = getSQLSelectAll();
            final String sqlWhere = getSQLWhere( sc );
            if( sqlWhere != null )
                sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
            stmt = con.prepareStatement( sqlStatement );
            if( sqlWhere != null )
                doBindVariables( stmt, sc );

            rs = stmt.executeQuery();
            al = new ArrayList<>( rs.getFetchSize() );
            while( rs.next() ) {
                // The index restarts at 1 for every row: seven session columns, six customer and
                // batch columns, then four counts, ending at 17.
                index = 1;
                long id = rs.getLong( index++ );
                final LTXSortSession ltxsortsession = new LTXSortSession( id );

                ltxsortsession.setLtxSortingStation(new LTXSortingStation( rs.getLong( index++ )));
                ltxsortsession.setSortType( rs.getInt( index++ ));
                ltxsortsession.setBatch(new Batch( rs.getLong( index++ )));
                ltxsortsession.setCustomer(new Customer( rs.getLong( index++ )));
                ltxsortsession.setSystemUserID( rs.getLong( index++ ));
                ltxsortsession.setTimestamp(rs.getTimestamp( index++ ));

                // Additional info
                ltxsortsession.getCustomer().setNumber( rs.getLong( index++ ));
                ltxsortsession.getCustomer().setName( rs.getString( index++ ));
                // A BatchColor with ID -1 only carries the screen color; that value can be null
                // because the color comes from a left outer join.
                ltxsortsession.getBatch().setBatchColor( new BatchColor(-1L));
                ltxsortsession.getBatch().getBatchColor().setScreenColor( rs.getString( index++ ));
                ltxsortsession.getBatch().setYear( rs.getInt( index++ ));
                ltxsortsession.getBatch().setWeek( rs.getInt( index++ ));
                ltxsortsession.getBatch().setBatchNumber( rs.getLong( index++ ));

                // Counts in query order: all locations of the session, those holding items, empty
                // ones with status 0, and active locations of the sorting station.
                ltxsortsession.setReserved( rs.getInt( index++ ));
                ltxsortsession.setUsed( rs.getInt( index++ ));
                ltxsortsession.setUnused( rs.getInt( index++ ));
                ltxsortsession.setActive( rs.getInt( index++ ));

                al.add( ltxsortsession );
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            try {
                DbUtils.close( rs, stmt );
            } catch( Exception e ) {
                ExceptionHandlerServer.handle( e );
            }
        }
        return( al );
    }

	@Override
	public void loadInfo( PreparedStatement stmt, LTXSortSession po ) throws Exception {

        ResultSet rs = null;
		int index = 1;
        final LTXSortSession ltxsortsession = po;
		try {
        	// The LOAD statement has one parameter, the session ID.
        	stmt.setLong( 1, ltxsortsession.getID());
			rs = stmt.executeQuery();
			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code rather
			// than leaving the object unchanged.
			if( !rs.next())
            	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		    // Reading starts at column 2 because column 1 is the ID the object already has.
		    index = 2;
            ltxsortsession.setLtxSortingStation(new LTXSortingStation( rs.getLong( index++ )));
            ltxsortsession.setSortType( rs.getInt( index++ ));
            ltxsortsession.setBatch(new Batch( rs.getLong( index++ )));
            ltxsortsession.setCustomer(new Customer( rs.getLong( index++ )));
            ltxsortsession.setSystemUserID( rs.getLong( index++ ));
            ltxsortsession.setTimestamp(rs.getTimestamp( index++ ));
        } finally {
            DbUtils.close( rs );
        }
    }

	@Override
	public void loadDetails( LTXSortSession po ) throws ServerArchipelException {

        final LTXSortSession ltxsortsession = po;

	}

	/**
	 * Shared body of create and store. On create the new ID comes first, matching the insert: ID,
	 * station, sort type, batch, customer, user, time. On store the ID is bound last as the
	 * seventh parameter, after the six SET values, for the WHERE clause. Returns the new ID on
	 * create and 0 on store.
	 */
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception {

    	long id = 0;
		int index = 1;
		final LTXSortSession ltxsortsession = (LTXSortSession)po;

		if( createOperation ) {
		    try {
		    	// The next ID is fetched and set on the object before the insert runs, so the
		    	// caller's object carries its key even before the row exists.
		    	id = getTableNextID( Transaction.getConnection(), "LTXSORTSESSION" );
		    } catch( Exception ex ) {
		        throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex );
		    }
		    ltxsortsession.setID(id);
		    stmt.setLong( index++, ltxsortsession.getID());
		}
        stmt.setLong( index++, ltxsortsession.getLtxSortingStation().getID());
        stmt.setInt( index++, ltxsortsession.getSortType());
        stmt.setLong( index++, ltxsortsession.getBatch().getID());
        stmt.setLong( index++, ltxsortsession.getCustomer().getID());
        stmt.setLong( index++, sysUserID );
        // The stored timestamp is the current time when the statement is bound, not the object's
        // own timestamp.
        stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis()));
		if( !createOperation )
			stmt.setLong( index++, po.getID());
		final int rows = stmt.executeUpdate();
		// Only updates are checked: zero affected rows means no session had that ID.
		if( !createOperation && rows == 0 )
        	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return( id );
	}
    @Override
	public long create( PreparedStatement stmt, LTXSortSession po, long sysUserID ) throws Exception {
		return( createOrStore( stmt, po, sysUserID, true ));
	}

    @Override
	public void store( PreparedStatement stmt, LTXSortSession po, long sysUserID ) throws Exception {
		createOrStore( stmt, po, sysUserID, false );
	}

	/**
	 * Only the property ltxsortingstation_id maps to a column; any other name throws
	 * IllegalArgumentException, and a null name fails on equals.
	 */
	@Override
	public String getDBColumnByProperty( String property ) {

		if( property.equals("ltxsortingstation_id"))
			return "LSS.LTXSORTINGSTATION_ID";

		throw new IllegalArgumentException( "Wrong column property " + property );
	}

	/**
	 * Customer and batch are inner joins, so a session missing either one is left out, while a
	 * batch without a color still appears. The trailing WHERE clause lets callers append further
	 * conditions with AND.
	 */
	private static String getSQLSelectAll() {

		return " SELECT "
				+ "LSS.LTXSORTSESSION_ID, LSS.LTXSORTINGSTATION_ID, LSS.SORTTYPE, LSS.BATCH_ID, LSS.CUSTOMER_ID, LSS.SYSTEMUSER_ID, LSS.TIMESTAMP "
				// Additional info
				+ " ,C.CUSTOMERNUMBER, C.NAME, BC.SCREENCOLOR, B.YEAR, B.WEEK, B.BATCHNUMBER "

				// Reserved Items
				+ ",( SELECT COUNT(0) FROM LTXSORTSESSIONLOCATION LSSL WHERE LSSL.LTXSORTSESSION_ID=LSS.LTXSORTSESSION_ID ) "

				// Used Items
				+ ",( SELECT COUNT(0) FROM LTXSORTSESSIONLOCATION LSSL WHERE LSSL.LTXSORTSESSION_ID=LSS.LTXSORTSESSION_ID AND LSSL.ITEMSINLOCATION > 0) "

				// Unused Items
				+ ",( SELECT COUNT(0) FROM LTXSORTSESSIONLOCATION LSSL WHERE LSSL.LTXSORTSESSION_ID=LSS.LTXSORTSESSION_ID "
					+ "AND LSSL.ITEMSINLOCATION = 0 AND LSSL.STATUS = 0 ) "
				// Active station locations
				+ ", (SELECT COUNT(0) FROM LTXSORTINGSTATIONLOCATION LSTL WHERE LSS.LTXSORTINGSTATION_ID = LSTL.LTXSORTINGSTATION_ID AND LSTL.ACTIVE='Y' ) "


		+ " FROM LTXSORTSESSION LSS, CUSTOMER C, BATCH B LEFT OUTER JOIN BATCHCOLOR BC ON B.BATCHCOLOR_ID=BC.BATCHCOLOR_ID "
			+ " WHERE C.CUSTOMER_ID=LSS.CUSTOMER_ID "
				+ " AND LSS.BATCH_ID = B.BATCH_ID ";
	}
	/**
	 * Returns the seven session columns in the same order loadInfo reads them.
	 */
	private static String getSQLSelectOneRecord() {

		return " select LTXSORTSESSION_ID, LTXSORTINGSTATION_ID, SORTTYPE, BATCH_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP "
		+ " from LTXSORTSESSION "
		+ " where LTXSORTSESSION_ID = ? ";
	}

	/**
	 * The argument 7 matches the seven listed columns, and createOrStore binds them in this order.
	 */
	private static String getSQLInsert() {

		return " insert into LTXSORTSESSION "
		 + " (LTXSORTSESSION_ID, "
         + "LTXSORTINGSTATION_ID, "
         + "SORTTYPE, "
         + "BATCH_ID, "
         + "CUSTOMER_ID, "
         + "SYSTEMUSER_ID, "
         + "TIMESTAMP ) "
		+ " values ( "
		+ getParams(7)
		+ " )";
	}

	/**
	 * The six SET columns are followed by the ID parameter, so the ID is bound seventh.
	 */
	private static String getSQLUpdate() {

		return " update LTXSORTSESSION "
		+ " set  LTXSORTINGSTATION_ID = ?, "
         + "SORTTYPE = ?, "
         + "BATCH_ID = ?, "
         + "CUSTOMER_ID = ?, "
         + "SYSTEMUSER_ID = ?, "
         + "TIMESTAMP = ? "
		+ " where LTXSORTSESSION_ID = ? ";
	}

	private static String getSQLDelete() {

		return " delete from LTXSORTSESSION where LTXSORTSESSION_ID = ? ";
	}

    /**
     * FOR UPDATE locks the session row for the rest of the transaction while returning the user
     * and time of its last change.
     */
    private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from LTXSORTSESSION where LTXSORTSESSION_ID = ? for update ";
	}
}
