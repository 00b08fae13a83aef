/*
 * Reads and writes EMBROIDERYCOLOR rows, each a colour at a sequence position under one emblem
 * template line, and maps them to EmbroideryColor objects. The base class receives the insert,
 * update and delete SQL at construction, while the two select strings stay here for loadAll and
 * load. Writes go through createOrStore, which binds parameters in the exact column order of the
 * insert or update text. The parent key written is the parentID argument, not the line held by the
 * object. On reads each Color is built from its id alone and then handed to genericLoad.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.bl.product.Color;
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

@Repository
public final class PDEmbroideryColor extends PDPOChild< EmbroideryColor > implements IPDEmbroideryColor{

    /**
     * Selects every colour of one emblem template line; its single parameter is the line id.
     */
    private final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();

    public PDEmbroideryColor()
    {
        super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
    }

    /**
     * The query has no ORDER BY, so list order is whatever order the database returns, not
     * SEQUENCENUMBER order.
     */
    @Override
    public ArrayList loadAll( long parentID ) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;

        try{
            stmtLoadAll = con.prepareStatement( loadAll );
            stmtLoadAll.setLong( 1, parentID );
            // execute statement
            rs = stmtLoadAll.executeQuery();

            // create array list
            // read data from result set and add to array list cursor.
            al = new ArrayList();
            while( rs.next() )
            {
                // index restarts at 1 for each row and walks the six selected columns in SELECT
                // order, so reordering the select list means reordering these reads.
                int index = 1;
                EmbroideryColor embroiderycolor = null;
                embroiderycolor = new EmbroideryColor( rs.getLong( index++ ) );
                embroiderycolor.setEmblemTemplateLine( new EmblemTemplateLine( rs.getLong( index++ ) ) );
                embroiderycolor.setSequenceNumber( rs.getInt( index++ ) );
                embroiderycolor.setColor( new Color( rs.getLong( index++ ) ) );
                // genericLoad is called once per row, for that row's Color.
                genericLoad( embroiderycolor.getColor() );
                embroiderycolor.setSystemUserID( rs.getLong( index++ ) );
                embroiderycolor.setTimestamp( rs.getTimestamp( index++ ) );
                al.add( embroiderycolor );
            }
        }catch( Exception e )
            {
                ExceptionHandlerServer.handle( e );
            }
        finally{
            try{
                // Only the result set and statement are closed; the connection obtained from
                // Transaction is left open. A close failure goes to the same handler.
                DbUtils.close( rs, stmtLoadAll );
            }catch( Exception e )
            {
                ExceptionHandlerServer.handle( e );
            }
        }

        return al;
    }

    /**
     * Fills an existing object in place by its id. Reads start at column 2 because po already
     * carries the id. An empty result raises SQLException with vendor code NO_DATA_FOUND, which
     * reaches ExceptionHandlerServer like any other failure.
     */
    @Override
    public void load( EmbroideryColor po ) throws ServerArchipelException
    {
        int index = 1;
        EmbroideryColor embroiderycolor = po;
        Connection con = Transaction.getConnection();
        long sysUserID = getSysUserID();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            stmt = con.prepareStatement( LOAD );
            stmt.setLong( 1, embroiderycolor.getID() );
            index = 2;
            rs = stmt.executeQuery();
            if( !rs.next() )
                throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            embroiderycolor.setEmblemTemplateLine( new EmblemTemplateLine( rs.getLong( index++ ) ) );
            embroiderycolor.setSequenceNumber( rs.getInt( index++ ) );
            embroiderycolor.setColor( new Color( rs.getLong( index++ ) ));
            genericLoad( embroiderycolor.getColor() );
            embroiderycolor.setSystemUserID( rs.getLong( index++ ) );
            embroiderycolor.setTimestamp( rs.getTimestamp( index++ ) );
        } catch( Exception e )
            {
                ExceptionHandlerServer.handle( e );
            }
        finally{
            DbUtils.close( rs, stmt );
        }

    }

    /**
     * Create binds 1 new id, 2 parentID, 3 sequence, 4 color id, 5 sysUserID and 6 the current
     * time, matching the six insert columns. Update binds parentID through the time as 1 to 5,
     * then the id as 6 for the WHERE clause. The timestamp is the server clock at write time, not
     * the object's value. Returns 0 on update.
     */
    public long createOrStore( PreparedStatement stmt, long parentID, PersistentObject po,
                                long sysUserID, boolean createOperation ) throws SQLException
    {
        long id = 0;
        EmbroideryColor embroiderycolor = ( EmbroideryColor )po;
        int index = 1;
        if( createOperation )
        {
            try{
                // The new id comes from the statement's own connection and is set on po before
                // executeUpdate, so po keeps it even if the insert then fails.
                id = getTableNextID( stmt.getConnection(), "EMBROIDERYCOLOR" );
            }catch( Exception ex )
            {throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex );}

            embroiderycolor.setID( id );
            stmt.setLong( index++, embroiderycolor.getID() );
        }
        stmt.setLong( index++, parentID );
        stmt.setInt( index++, embroiderycolor.getSequenceNumber() );
        stmt.setLong( index++, embroiderycolor.getColor().getID() );
        stmt.setLong( index++, sysUserID );
        stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
        if( !createOperation )
        {stmt.setLong( index++, po.getID() );}
        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND. A create is not checked for
        // its row count.
        if( !createOperation && rows == 0 )
        {throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );}
        return id;
    }

    @Override
    public long create( PreparedStatement stmt, long parentID, EmbroideryColor po, long sysUserID )throws SQLException
    {
        try
        {
            return createOrStore( stmt, parentID, po, sysUserID, true );
        } catch( SQLException sqle )
            {throw sqle;}
    }

    @Override
    public void store( PreparedStatement stmt, long parentID, EmbroideryColor po, long sysUserID )throws SQLException
    {
        createOrStore( stmt, parentID, po, sysUserID, false );
    }

    @Override
    public long getParentID( PersistentObject po )
    {
        return ( ( EmbroideryColor )po ).getEmblemTemplateLine().getID();
    }

    @Override
    public String getErrorMessage( PersistentObject po )
    {
    return "EmbroideryColor";
    }

    private static String getSQLSelectAll()
    {
        return "select EMBROIDERYCOLOR_ID, EMBLEMTEMPLATELINE_ID, SEQUENCENUMBER, COLOR_ID, SYSTEMUSER_ID, TIMESTAMP " +
            "  from EMBROIDERYCOLOR where EMBLEMTEMPLATELINE_ID = ?";
    }

    private static String getSQLSelectOneRecord()
    {
        return "select EMBROIDERYCOLOR_ID, EMBLEMTEMPLATELINE_ID, SEQUENCENUMBER, COLOR_ID, SYSTEMUSER_ID, TIMESTAMP " +
        "  from EMBROIDERYCOLOR " +
        " where EMBROIDERYCOLOR_ID = ?";
    }

    private static String getSQLInsert()
    {
        return "insert into EMBROIDERYCOLOR " +
        "(EMBROIDERYCOLOR_ID, EMBLEMTEMPLATELINE_ID, SEQUENCENUMBER, COLOR_ID, SYSTEMUSER_ID, TIMESTAMP) " +
        "values (" + getParams( 6 ) + ")";
    }

    private static String getSQLUpdate()
    {
        return "update EMBROIDERYCOLOR set EMBLEMTEMPLATELINE_ID = ?, SEQUENCENUMBER = ?, COLOR_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
        " where EMBROIDERYCOLOR_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return "delete from EMBROIDERYCOLOR where EMBROIDERYCOLOR_ID = ? ";
    }

    /**
     * Only "emblemTemplateLine" is mapped, to the table-qualified parent column. Any other name
     * throws IllegalArgumentException, and a null name throws NullPointerException from equals.
     */
    @Override
    public String getDBColumnByProperty(String property){
        if( property.equals( "emblemTemplateLine" ) ) {
            return "EMBROIDERYCOLOR.EMBLEMTEMPLATELINE_ID";
        } else {
            throw new IllegalArgumentException( "Wrong column property" + property );
        }
    }
}
