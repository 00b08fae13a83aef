/*
 * Reads and writes shipment list line rows of the SHIPMENTLISTLINEOR table for ShipmentListLineOR
 * objects over JDBC, using the connection held by Transaction. The constructor hands the insert,
 * update and delete SQL to PDPOChild, and create and store both delegate to createOrStore, which
 * binds parameters in the column order of those statements. The load methods read result columns
 * by position, so each SELECT text and its reader must keep the same column order. The remaining
 * queries serve lookups around transport units, unique items and business units. Each one sends
 * failures to ExceptionHandlerServer.handle and closes its result set and statement in finally.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ShipmentListLineOR;
import obvatia.bl.garment.ShipmentListOR;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
 * Registered as a Spring repository bean. The class is final and is typed to ShipmentListLineOR
 * through PDPOChild, so the base class works with this entity type.
 */
@Repository
public final class PDShipmentListLineOR extends PDPOChild<ShipmentListLineOR> implements IPDShipmentListLineOR {

    /**
     * The three SQL strings are built once here and kept by the base class. The insert lists the
     * ID first and the update binds it last, which is the order createOrStore relies on.
     */
    public PDShipmentListLineOR() {
        super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
    }

    /**
     * Returns every line of the shipment list parentID, with the product, size definition,
     * finishing method and parent list filled only with their IDs. If
     * ExceptionHandlerServer.handle returns instead of throwing, the caller gets the lines read so
     * far, or null when the failure came before the list was created.
     */
    @Override
    public ArrayList<ShipmentListLineOR> loadAll( long parentID )
    throws ServerArchipelException {

        // The connection belongs to the current transaction, so only the result set and statement
        // are closed in finally.
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<ShipmentListLineOR> al = null;

        try {

            // The SELECT ends in "where SHIPMENTLISTOR_ID = ?", and parameter 1 is bound
            // to parentID below; the parameter binding and the SQL text must be kept in step.
            String loadAll = getSQLSelectAll();

            stmtLoadAll = con.prepareStatement( loadAll );
            stmtLoadAll.setLong( 1, parentID );

            rs = stmtLoadAll.executeQuery();

            al = new ArrayList<>();

            while( rs.next() ) {
                // Column 1 is the line ID. index is then moved to 2, so the reads below start at
                // SHIPMENTLISTOR_ID in column 2 and end at TIMESTAMP in column 11.
                long id = rs.getLong( 1 );
                int index = 1;
                index++;
                // A new object is built per row, and the referenced entities are built from their
                // IDs alone, without codes or descriptions.
                ShipmentListLineOR shipmentlistlineor = new ShipmentListLineOR( id );

                // structural
                shipmentlistlineor.setShipmentListOR( new ShipmentListOR(rs.getLong( index++ ) ) );

                shipmentlistlineor.setTransportUnitNumber( rs.getInt( index++ ) );

                shipmentlistlineor.setProduct( new Product(rs.getLong( index++ ) ) );
                shipmentlistlineor.setSizeDefinition( new SizeDefinition(rs.getLong( index++ ) ) );
                shipmentlistlineor.setFinishingMethod( new FinishingMethod(rs.getLong( index++ ) ) );

                shipmentlistlineor.setSterile( rs.getInt( index++ ) );
                shipmentlistlineor.setQuantityShipped( rs.getInt( index++ ) );
                shipmentlistlineor.setQuantityReceived( rs.getInt( index++ ) );
                shipmentlistlineor.setSystemUserID( rs.getLong( index++ ) );
                shipmentlistlineor.setTimestamp( rs.getTimestamp( index++ ) );

                al.add( shipmentlistlineor );
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close( rs, stmtLoadAll );
        }

        return al;
    }

    /**
     * Refreshes the given object in place from the row with its ID, overwriting each column-backed
     * field, so the object is both the input and the output.
     */
    @Override
    public void load( ShipmentListLineOR shipmentlistlineor )
    throws ServerArchipelException {

        int index = 1;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = getSQLSelectOneRecord();

            stmt = con.prepareStatement( sqlStatement );

            stmt.setLong( 1, shipmentlistlineor.getID() );
            index++;

            rs = stmt.executeQuery();

            // A missing row for the ID becomes an SQLException carrying NO_DATA_FOUND, which the
            // catch below passes to ExceptionHandlerServer.handle like any other failure.
            if( !rs.next() )                  {
                throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }

            // Column 1 repeats the known ID, so reading starts at column 2 and follows the same
            // positions as loadAll, ending with TIMESTAMP at 11.
            index = 2;
            // structural
            shipmentlistlineor.setShipmentListOR( new ShipmentListOR( rs.getLong( index++ ) ) );

            shipmentlistlineor.setTransportUnitNumber( rs.getInt( index++ ) );

            shipmentlistlineor.setProduct( new Product( rs.getLong( index++ ) ) );
            shipmentlistlineor.setSizeDefinition( new SizeDefinition( rs.getLong( index++ ) ) );
            shipmentlistlineor.setFinishingMethod( new FinishingMethod( rs.getLong( index++ ) ) );

            shipmentlistlineor.setSterile( rs.getInt( index++ ) );
            shipmentlistlineor.setQuantityShipped( rs.getInt( index++ ) );
            shipmentlistlineor.setQuantityReceived( rs.getInt( index++ ) );
            shipmentlistlineor.setSystemUserID( rs.getLong( index++ ) );
            shipmentlistlineor.setTimestamp( rs.getTimestamp( index++ ) );

        } catch( Exception e ) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close( rs, stmt );
        }
    }


    /**
     * createOrStore
     *
     * @param stmt PreparedStatement
     * @param parentID long
     * @param shipmentlistlineor ShipmentListLineOR
     * @param sysUserID long
     * @param createOperation boolean
     * @throws SQLException
     * @return long
     */
    public long createOrStore( PreparedStatement stmt, long parentID, ShipmentListLineOR shipmentlistlineor, long sysUserID, boolean createOperation )
    throws SQLException {
        // Binds and runs one insert or update on a statement prepared by the caller. For a create,
        // parameter 1 is a fresh ID and the columns take 2 to 11. For a store, the columns take 1
        // to 10 and the line ID goes to 11 for the WHERE clause. For example, the parent ID is
        // parameter 2 on create and parameter 1 on store.
        long id = 0;
        int index = 1;

        if( createOperation ) {
            try {
                // The next ID comes from getTableNextID for this table. A failure there is
                // rethrown as an SQLException with a localized message, so callers see one
                // exception type.
                id = getTableNextID( "SHIPMENTLISTLINEOR" );
            } catch( Exception ex ) {
                throw new SQLException(getResourceBundle()
                        .getString("msgFail_to_get_nextID"), ex);
            }

            // The ID is stored in the object before the insert runs, so it stays set even if
            // executeUpdate fails afterwards.
            shipmentlistlineor.setID( id );

            stmt.setLong( 1, shipmentlistlineor.getID() );
            index++;
        }

        // structural

        stmt.setLong( index++, parentID );

        stmt.setInt( index++, shipmentlistlineor.getTransportUnitNumber() );

        // Product, size definition and finishing method must be non-null here, since getID is
        // called on each; a missing one ends in a NullPointerException before the statement runs.
        stmt.setLong( index++, shipmentlistlineor.getProduct().getID() );
        stmt.setLong( index++, shipmentlistlineor.getSizeDefinition().getID() );
        stmt.setLong( index++, shipmentlistlineor.getFinishingMethod().getID() );

        stmt.setInt( index++, shipmentlistlineor.getSterile() );
        stmt.setInt( index++, shipmentlistlineor.getQuantityShipped() );
        stmt.setInt( index++, shipmentlistlineor.getQuantityReceived() );
        // The user ID comes from the parameter, not from the object. The timestamp is the current
        // server time rather than the object's own timestamp, and neither value is written back
        // into the object.
        stmt.setLong( index++, sysUserID );
        stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );

        if( !createOperation ) {
            stmt.setLong( index++, shipmentlistlineor.getID() );
        }

        int rows = stmt.executeUpdate();

        // Only an update is checked: zero affected rows means no row has this ID, which is
        // reported as an SQLException with NO_DATA_FOUND that propagates to the caller. An
        // insert's row count is ignored.
        if( !createOperation && rows == 0 )                   {
            throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
        }

        // Holds the new ID after a create and 0 after a store.
        return id;
    }


    /**
     * create
     *
     * @param stmt PreparedStatement
     * @param parentID long
     * @param shipmentlistlineor ShipmentListLineOR
     * @throws SQLException
     * @return long
     */
    @Override public long create( PreparedStatement stmt, long parentID, ShipmentListLineOR shipmentlistlineor, long sysUserID )
    throws SQLException {

        // Returns the generated ID, which has also been set on the object.
        return createOrStore( stmt, parentID, shipmentlistlineor, sysUserID, true );
    }

    /**
     * store
     *
     * @param stmt PreparedStatement
     * @param parentID long
     * @param shipmentlistlineor ShipmentListLineOR
     * @throws SQLException
     */
    @Override public void store( PreparedStatement stmt, long parentID, ShipmentListLineOR shipmentlistlineor, long sysUserID )
    throws SQLException {

        // The line ID is taken from the object and bound last; the returned 0 is dropped.
        createOrStore( stmt, parentID, shipmentlistlineor, sysUserID, false );
    }

    /**
     * Reads the parent list ID from the object's ShipmentListOR reference, giving -1 when the
     * object or that reference is null.
     */
    @Override
    public long getParentID( PersistentObject po ) {

        ShipmentListLineOR shipmentlistlineor = ( ShipmentListLineOR ) po;

        if( shipmentlistlineor != null && shipmentlistlineor.getShipmentListOR() != null ) {
            return shipmentlistlineor.getShipmentListOR().getID();
        }

        return ( long ) -1;
    }   // getParentID

    /**
     * @param po PersistentObject
     * @return String
     */
    @Override
    public String getErrorMessage( PersistentObject po ) {

        // Casts without a check, so a PersistentObject of another type raises ClassCastException
        // and a null object gives a NullPointerException. The message is the object's toString
        // text.
        ShipmentListLineOR shipmentlistlineor = ( ShipmentListLineOR ) po;

        return shipmentlistlineor.toString();
    }   // getErrorMessage

    /**
     * @return String
     */
    private static String getSQLSelectAll() {

        // This column order is what loadAll reads by position: the ID at 1, the parent at 2,
        // through TIMESTAMP at 11. The single placeholder is the parent list ID.
        return " select "
               + " SHIPMENTLISTLINEOR_ID, "
               + " SHIPMENTLISTOR_ID, "
               + " TRANSPORTUNITNUMBER, "
               + " PRODUCT_LINK_ID, "
               + " SIZEDEFINITION_LINK_ID, "
               + " FINISHINGMETHOD_ID, "
               + " STERILE, "
               + " QUANTITYSHIPPED, "
               + " QUANTITYRECEIVED, "
               + " SYSTEMUSER_ID, "
               + " TIMESTAMP "
               + " from SHIPMENTLISTLINEOR "
               + " where SHIPMENTLISTOR_ID = ?";
    }   // getSQLSelectAll

    /**
     * @return String
     */
    private static String getSQLSelectOneRecord() {

        // Uses the same columns as getSQLSelectAll but filters by line ID, so load can read the
        // same positions.
        return " select "
               + " SHIPMENTLISTLINEOR_ID, "
               + " SHIPMENTLISTOR_ID, "
               + " TRANSPORTUNITNUMBER, "
               + " PRODUCT_LINK_ID, "
               + " SIZEDEFINITION_LINK_ID, "
               + " FINISHINGMETHOD_ID, "
               + " STERILE, "
               + " QUANTITYSHIPPED, "
               + " QUANTITYRECEIVED, "
               + " SYSTEMUSER_ID, "
               + " TIMESTAMP "
               + " from SHIPMENTLISTLINEOR "
               + " where SHIPMENTLISTLINEOR_ID = ? ";
    }   // getSQLSelectOneRecord

    /**
     * @return String
     */
    private static String getSQLInsert() {

        // Lists the eleven columns with the ID first. getParams is called with 11 to match that
        // count, and createOrStore binds the values in this order.
        return " insert into SHIPMENTLISTLINEOR " + " ( "
               + " SHIPMENTLISTLINEOR_ID, "
               + " SHIPMENTLISTOR_ID, "
               + " TRANSPORTUNITNUMBER, "
               + " PRODUCT_LINK_ID, "
               + " SIZEDEFINITION_LINK_ID, "
               + " FINISHINGMETHOD_ID, "
               + " STERILE, "
               + " QUANTITYSHIPPED, "
               + " QUANTITYRECEIVED, "
               + " SYSTEMUSER_ID, "
               + " TIMESTAMP "
               + " ) "
               + " values ( "
               + getParams( 11 ) 
               + " )";
    }   // getSQLInsert

    /**
     * @return String
     */
    private static String getSQLUpdate() {

        // The ten SET columns are bound as parameters 1 to 10 and the line ID as 11, the order
        // createOrStore uses when createOperation is false.
        return " update SHIPMENTLISTLINEOR "
               + " set "
               + " SHIPMENTLISTOR_ID = ?, "
               + " TRANSPORTUNITNUMBER = ?, "
               + " PRODUCT_LINK_ID = ?, "
               + " SIZEDEFINITION_LINK_ID = ?, "
               + " FINISHINGMETHOD_ID = ?, "
               + " STERILE = ?, "
               + " QUANTITYSHIPPED = ?, "
               + " QUANTITYRECEIVED = ?, "
               + " SYSTEMUSER_ID = ?, "
               + " TIMESTAMP = ? "
               + " where SHIPMENTLISTLINEOR_ID = ? ";
    }   // getSQLUpdate

    /**
     * @return String
     */
    private static String getSQLDelete() {

        // Deletes one line by ID; the statement is passed to the base class in the constructor.
        return " delete from SHIPMENTLISTLINEOR where SHIPMENTLISTLINEOR_ID = ? ";
    }   // getSQLDelete

    /**
     * @return String
     */
    private static String getLockAndGetUpdateInfo() {

        // Reads the last user and timestamp of one line with FOR UPDATE, which locks that row
        // until the surrounding transaction ends.
        return " select SYSTEMUSER_ID, "
               + " TIMESTAMP "
               + " from SHIPMENTLISTLINEOR "
               + " where SHIPMENTLISTLINEOR_ID = ? for update ";
    }   // getLockAndGetUpdateInfo

    /**
     * @param property String
     * @return String
     */
    @Override
    public String getDBColumnByProperty( String property ) {

        // Maps a property name to its table-qualified column. Matching is exact and
        // case-sensitive, and the keys mix styles, such as shipmentlistor_id against
        // quantityShipped. ID, user and timestamp have no mapping. An unknown name raises
        // IllegalArgumentException and a null name a NullPointerException.
        if( property.equals( "shipmentlistor_id" ) ) {
            return "SHIPMENTLISTLINEOR.SHIPMENTLISTOR_ID";
        } else if( property.equals( "transportUnitNumber" ) ) {
            return "SHIPMENTLISTLINEOR.TRANSPORTUNITNUMBER";
        } else if( property.equals( "product_id" ) ) {
            return "SHIPMENTLISTLINEOR.PRODUCT_LINK_ID";
        } else if( property.equals( "sizeDefinition_id" ) ) {
            return "SHIPMENTLISTLINEOR.SIZEDEFINITION_LINK_ID";
        } else if( property.equals( "finishingMethod_id" ) ) {
            return "SHIPMENTLISTLINEOR.FINISHINGMETHOD_ID";
        } else if( property.equals( "sterile" ) ) {
            return "SHIPMENTLISTLINEOR.STERILE";
        } else if( property.equals( "quantityShipped" ) ) {
            return "SHIPMENTLISTLINEOR.QUANTITYSHIPPED";
        } else if( property.equals( "quantityReceived" ) ) {
            return "SHIPMENTLISTLINEOR.QUANTITYRECEIVED";
        } else {
            throw new IllegalArgumentException( "Wrong property : " + property );
        }
    }   // getDBColumnByProperty

    /**
     * @param shipmentListORID long
     * @param transportUnitNumber int
     * @return ArrayList
     * @throws ServerArchipelException
     */
    @Override
    public ArrayList<ShipmentListLineOR> loadAllForTransportUnit
    (long shipmentListORID, int transportUnitNumber)
    throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ShipmentListLineOR> al = null;

        try {
            // Besides the line's own columns, this fetches the code of each referenced product,
            // size definition and finishing method through scalar subselects, plus a description
            // from getCFsDescriptionSubSelect. The binding below assumes each of those three
            // description subselects carries one placeholder, bound to the language ID, ahead of
            // the WHERE clause. A transportUnitNumber of 0 or less leaves out the transport unit
            // filter, so all lines of the list are loaded.
            String sqlStatement = " select  "
                                  + " L.SHIPMENTLISTLINEOR_ID, " // 1
                                  + "				L.SHIPMENTLISTOR_ID, " // 2
                                  + "        L.TRANSPORTUNITNUMBER, " // 3
                                  + "        L.PRODUCT_LINK_ID, " // 4
                                  + "        (select P.CODE " // 5
                                  + "            from PRODUCT_LINK P "
                                  + "           where P.PRODUCT_LINK_ID = L.PRODUCT_LINK_ID), "
                                  + getCFsDescriptionSubSelect( "L.PRODUCT_LINK_ID", "PRODUCT_LINK" ) // 6
                                  + ",        L.SIZEDEFINITION_LINK_ID, " // 7
                                  + "        (select SD.CODE " // 8
                                  + "           from SIZEDEFINITION_LINK SD "
                                  + "          where SD.SIZEDEFINITION_LINK_ID = L.SIZEDEFINITION_LINK_ID), "
                                  + getCFsDescriptionSubSelect( "L.SIZEDEFINITION_LINK_ID",
                                                  "SIZEDEFINITION_LINK") // 9
                                  + ",        L.FINISHINGMETHOD_ID, " // 10
                                  + "        (select F.CODE " // 11
                                  + "           from FINISHINGMETHOD F "
                                  + "          where F.FINISHINGMETHOD_ID = L.FINISHINGMETHOD_ID), "
                                  + getCFsDescriptionSubSelect( "L.FINISHINGMETHOD_ID", "FINISHINGMETHOD")  // 12
                                  + ",        L.STERILE, " // 13
                                  + "        L.QUANTITYSHIPPED, " // 14
                                  + "        L.QUANTITYRECEIVED, " // 15
                                  + "        L.SYSTEMUSER_ID, " // 16
                                  + "        L.TIMESTAMP " // 17
                                  + "   from SHIPMENTLISTLINEOR L "
                                  + "  where L.SHIPMENTLISTOR_ID = ? "
                                  + (transportUnitNumber > 0 ? "   and L.TRANSPORTUNITNUMBER = ? " : "");

            stmt = con.prepareStatement( sqlStatement );
            int index = 1;
            // Placeholders are bound in text order: the language ID three times for the
            // description subselects, the list ID at 4, and the transport unit number at 5 only
            // when that filter was added.
            long languageID = getSession().getCurrentLanguage().getID();
            stmt.setLong( index++, languageID );
            stmt.setLong( index++, languageID );
            stmt.setLong( index++, languageID );
            stmt.setLong( index++, shipmentListORID );
            
            if(transportUnitNumber > 0) {
                stmt.setInt( index++, transportUnitNumber );
            }
            
            rs = stmt.executeQuery();

            al = new ArrayList<>();

            while( rs.next() ) {
                // Positions restart at 1 for each row and follow the numbered columns 1 to 17 in
                // the query text.
                index = 1;
                ShipmentListLineOR shipmentlistlineor = new ShipmentListLineOR( rs.getLong( index++ ) );
                shipmentlistlineor.setShipmentListOR( new ShipmentListOR( rs.getLong( index++ ) ) );
                shipmentlistlineor.setTransportUnitNumber( rs.getInt( index++ ) );
                shipmentlistlineor.setProduct(new Product(rs.getLong( index++ ) ) );
                shipmentlistlineor.getProduct().setCode( rs.getString( index++ ) );
                // Each description is attached in the session's current language.
                shipmentlistlineor.getProduct().addDescription( 
                        new DescriptionObject( 'X', 
                                getSession().getCurrentLanguage(), 
                                rs.getString( index++ ) ) );
                shipmentlistlineor.setSizeDefinition( new SizeDefinition( rs.getLong( index++ ) ) );
                shipmentlistlineor.getSizeDefinition().setCode( rs.getString( index++ ) );
                shipmentlistlineor.getSizeDefinition().addDescription( 
                        new DescriptionObject( 'X', 
                                getSession().getCurrentLanguage(), 
                                rs.getString( index++ ) ) );
                shipmentlistlineor.setFinishingMethod( new FinishingMethod( rs.getLong( index++ ) ) );
                shipmentlistlineor.getFinishingMethod().setCode( rs.getString( index++ ) );
                shipmentlistlineor.getFinishingMethod().addDescription( 
                        new DescriptionObject( 'X', 
                                getSession().getCurrentLanguage(), 
                                rs.getString( index++ ) ) );
                shipmentlistlineor.setSterile( rs.getInt( index++ ) );
                shipmentlistlineor.setQuantityShipped( rs.getInt( index++ ) );
                shipmentlistlineor.setQuantityReceived( rs.getInt( index++ ) );
                shipmentlistlineor.setSystemUserID( rs.getLong( index++ ) );
                shipmentlistlineor.setTimestamp( rs.getTimestamp( index++ ) );

                al.add( shipmentlistlineor );
            }   // while
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }

        return al;
    }   // loadAllForTransportUnit

    /**
     * @param shipmentListLineOR ShipmentListLineOR
     * @return long
     * @throws ServerArchipelException
     */
    @Override
    public long getUnique( ShipmentListLineOR shipmentListLineOR )
    throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long id = -1;

        try {
            // Looks up a line by parent list, transport unit, product, size definition and
            // finishing method. It returns the ID of the first row found, or -1 when none matches.
            // The object's own ID plays no part, so the match may be the object itself.
            String sqlStatement = "select SHIPMENTLISTLINEOR_ID " // 1
                                  + "   from SHIPMENTLISTLINEOR "
                                  + "  where SHIPMENTLISTOR_ID = ? "
                                  + "    and TRANSPORTUNITNUMBER = ? "
                                  + "    and PRODUCT_LINK_ID = ? "
                                  + "    and SIZEDEFINITION_LINK_ID = ? "
                                  + "    and FINISHINGMETHOD_ID = ? ";
            stmt = con.prepareStatement( sqlStatement );

            int index = 1;
            // All four references must be non-null, since getID is called on each.
            stmt.setLong( index++, shipmentListLineOR.getShipmentListOR().getID() );
            stmt.setInt( index++, shipmentListLineOR.getTransportUnitNumber() );
            stmt.setLong( index++, shipmentListLineOR.getProduct().getID() );
            stmt.setLong( index++, shipmentListLineOR.getSizeDefinition().getID() );
            stmt.setLong( index++, shipmentListLineOR.getFinishingMethod().getID() );

            rs = stmt.executeQuery();

            if( rs.next() ) {
                id = rs.getLong( 1 );
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }

        return id;
    }   // getUnique

    /**
     * @param uniqueItemId long
     * @param shipmentListORId long
     * @return ShipmentListLineOR
     * @throws ServerArchipelException
     */
    @Override
    public ShipmentListLineOR getShipmentListLineORForUniqueItem( long uniqueItemId, long shipmentListORId )
    throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ShipmentListLineOR shipmentListLineOR = null;

        try {
            // Finds the line of the given list that holds a pack for the unique item, through
            // SHIPMENTLISTLINEORPACK. The filters sit in the ON clause of an inner join, so they
            // restrict rows as a WHERE clause would.
            String sqlStatement = "select SLL.SHIPMENTLISTLINEOR_ID, " // 1
                                  +	"SLL.TRANSPORTUNITNUMBER " // 2
                                  + "   from SHIPMENTLISTLINEOR SLL "
                                  + "   join SHIPMENTLISTLINEORPACK SLLP "
                                  + "     on SLL.SHIPMENTLISTLINEOR_ID = SLLP.SHIPMENTLISTLINEOR_ID "
                                  + "    and SLL.SHIPMENTLISTOR_ID = ? "
                                  + "    and SLLP.UNIQUEITEM_ID = ? ";

            stmt = con.prepareStatement( sqlStatement );

            int idx = 1;
            stmt.setLong( idx++, shipmentListORId );
            stmt.setLong( idx++, uniqueItemId );

            rs = stmt.executeQuery();
            // Only the first matching row is used, and only its ID and transport unit number are
            // set; null is returned when no pack matches.
            if( rs.next() ) {
                idx = 1;
                shipmentListLineOR = new ShipmentListLineOR( rs.getLong( idx++ ) );

                shipmentListLineOR.setTransportUnitNumber( rs.getInt( idx++ ) );
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }

        return shipmentListLineOR;
    }   // getShipmentListLineORForUniqueItem
    
    /**
     * @param shipmentListORID long
     * @return int
     * @throws ServerArchipelException
     */
    @Override
    public int getNewTransportUnitNumber( long shipmentListORID ) 
    throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Proposes the next transport unit number of a list as the highest one used plus one.
            // With no lines yet, MAX yields NULL, getInt reads it as 0, and 1 is returned. With
            // units 1 to 4 present, the result is 5.
            String sqlStatement = " select max(TRANSPORTUNITNUMBER) + 1 " // 1
                                  + "   from SHIPMENTLISTLINEOR "
                                  + "  where SHIPMENTLISTOR_ID = ? ";

            stmt = con.prepareStatement( sqlStatement );
            
            stmt.setLong( 1, shipmentListORID );

            rs = stmt.executeQuery();
            if( rs.next() ) {
                // Any result of 0 or less is replaced by 1, so the number returned here is at
                // least 1.
                return rs.getInt(1) > 0 ? rs.getInt( 1 ) : 1;
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }

        // Reached when no row came back or a handled exception did not rethrow; 1 is then the
        // fallback.
        return 1;
    }   // getNewTransportUnitNumber
    
    /**
     * @param shipmentListLineORID long
     * @return ShipmentListLineOR
     * @throws ServerArchipelException
     */
    @Override
    public ShipmentListLineOR geShipmentListLineORForORPackDetails( long shipmentListLineORID )
    throws ServerArchipelException {

        // The object is created with the requested ID before querying, so it is returned even when
        // no row matches, holding only that ID.
        ShipmentListLineOR shipmentListLineOR = new ShipmentListLineOR( shipmentListLineORID );
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Joins the line to its shipment list and to the list's ship-to business unit, so a
            // line whose list or business unit row is missing yields no row. Six columns are read,
            // with the business unit description as the sixth.
            String sqlStatement = "select SLLOR.TRANSPORTUNITNUMBER, " // 1
                                  +	"       SLOR.SHIPMENTLISTOR_ID, " // 2
                                  +	"       SLOR.SHIPMENTLISTNUMBER, " // 3
                                  + "       SLOR.SHIPTOBUSINESSUNIT_ID, " //4
                                  +	"				BU.CODE, " // 5
                                  + "       BU.DESCRIPTION "
                                  + "   from SHIPMENTLISTLINEOR SLLOR "
                                  + "   join SHIPMENTLISTOR SLOR "
                                  + "     on SLLOR.SHIPMENTLISTOR_ID = SLOR.SHIPMENTLISTOR_ID "
                                  + "   join BUSINESSUNIT BU "
                                  + "     on SLOR.SHIPTOBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID "
                                  + " where SLLOR.SHIPMENTLISTLINEOR_ID = ? ";

            stmt = con.prepareStatement( sqlStatement );

            int idx = 1;
            stmt.setLong( idx++, shipmentListLineORID );

            rs = stmt.executeQuery();
            if( rs.next() ) {
                idx = 1;
                // Fills the transport unit number, the parent list with its number, and the
                // ship-to business unit with its code and description. No other line fields are
                // set.
                shipmentListLineOR.setTransportUnitNumber( rs.getInt( idx++ ) );
                shipmentListLineOR.setShipmentListOR( new ShipmentListOR( rs.getLong( idx++ ) ) );
                shipmentListLineOR.getShipmentListOR().setShipmentListNumber( rs.getLong( idx++ ) );
                shipmentListLineOR.getShipmentListOR().setShipToBusinessUnit( new BusinessUnit( rs.getLong( idx++ ) ) );
                shipmentListLineOR.getShipmentListOR().getShipToBusinessUnit().setCode( rs.getString( idx++ ) );
                shipmentListLineOR.getShipmentListOR().getShipToBusinessUnit().setDescription( rs.getString( idx++ ) );
            }
        } catch( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }

        return shipmentListLineOR;
    }   // geShipmentListLineORForORPackDetails
    
    /**
     * @param uniqueItemID long
     * @param producingBuID long
     * @param deliveryBuID long
     * @return boolean
     * @throws ServerArchipelException
     */
    @Override
    public boolean existsShipmentListLineORForBUs( long uniqueItemID,
                                                   long producingBuID,
                                                   long deliveryBuID ) 
    throws ServerArchipelException {

        // Tells whether the unique item is packed on any line of a shipment list shipped by
        // producingBuID to deliveryBuID. The inner try sends errors to the handler, while the
        // outer finally closes the resources, including after the early returns.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            try {
                String sqlString = "select 1 " // 1
                                   + " from SHIPMENTLISTLINEORPACK SLLORP, "
                                   + "			 SHIPMENTLISTLINEOR     SLLOR, "
                                   + "			 SHIPMENTLISTOR         SLOR "
                                   + " where SLLORP.UNIQUEITEM_ID = ? "
                                   + "	 and SLLORP.SHIPMENTLISTLINEOR_ID = SLLOR.SHIPMENTLISTLINEOR_ID "
                                   + "   and SLLOR.SHIPMENTLISTOR_ID = SLOR.SHIPMENTLISTOR_ID "
                                   + "   and SLOR.SHIPBYBUSINESSUNIT_ID = ? "
                                   + "	 and SLOR.SHIPTOBUSINESSUNIT_ID = ? ";
                stmt = con.prepareStatement( sqlString );

                int idx = 1;
                stmt.setLong( idx++, uniqueItemID );
                stmt.setLong( idx++, producingBuID );
                stmt.setLong( idx++, deliveryBuID );

                rs = stmt.executeQuery();
                // Only the presence of a row matters; the selected constant is never read.
                if(!rs.next()) {
                    return false;
                }
                
                return true;
            } catch( Exception e ) {
                ExceptionHandlerServer.handle( e );
            } 
        } finally {
            DbUtils.close( rs, stmt );
        }

        // Reached only when a handled exception did not rethrow, in which case the answer defaults
        // to false.
        return false;
    }   // existsShipmentListLineORForBUs
    
}   // PDShipmentListLineOR
