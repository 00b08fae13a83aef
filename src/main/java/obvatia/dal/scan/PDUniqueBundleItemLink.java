/*
 * Persists UNIQUEBUNDLEITEMLINK rows, each linking a unique item to a unique bundle with a scan
 * date. The constructor gives the base PersistenceDelegate its CRUD and lock SQL, and
 * createOrStore binds the values for both insert and update. Removing a link first clears the
 * item's current bundle and lowers the bundle's quantity by one. getCollection joins each link
 * with its item, customer, status and stay, and reads the joined columns by position. Statements
 * use the connection from Transaction and close only their own statements.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.scan.UniqueBundle;
import obvatia.bl.scan.UniqueBundleItemLink;
import obvatia.bl.scan.UniqueItemPool;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUniqueBundleItemLink extends PersistenceDelegate<UniqueBundleItemLink> implements IPDUniqueBundleItemLink {
    // ============================
    // Constructor
    // ============================

    public PDUniqueBundleItemLink(){
        // These inherited fields hold the SQL the base class prepares for create, store, remove,
        // load and lock.
        CREATE 				  = PDUniqueBundleItemLink.getSQLInsert();
        STORE  		          = PDUniqueBundleItemLink.getSQLUpdate();
        REMOVE 				  = PDUniqueBundleItemLink.getSQLDelete();
        LOAD   				  = PDUniqueBundleItemLink.getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = PDUniqueBundleItemLink.getLockAndGetUpdateInfo();
    }

    // ============================
    // Instance Methods
    // ============================

    @Override
    protected void actionsBeforeRemovePO( final long id ) throws ServerArchipelException {
        // Loads the link row first, because the bundle and item to update are read from it.
        UniqueBundleItemLink uibl = new UniqueBundleItemLink(id);

        loadInfo( uibl );

        // update unique item pool
        if ( uibl.getUniqueItem() != null ) updateUniqueItem( uibl.getUniqueItem().getID(), -1 );

        // update unique bundle quantity
        if ( uibl.getUniqueBundle() != null ) updateUniqueBundle( uibl.getUniqueBundle().getID() );
    }

    /**
     * Sets or clears UNIQUEITEM.currentuniquebundle_id for one item, also stamping user and time.
     */
    @Override
    public void updateUniqueItem(final long uniqueItemID, final long uniqueBundleID) throws ServerArchipelException {
        Connection  con 		= null;
        PreparedStatement stmt 	= null;

        try {
            con = Transaction.getConnection();

            // With -1 the SQL has a literal null and no placeholder, so the parameter positions
            // shift by one.
            String sqlStatement = "update UNIQUEITEM set currentuniquebundle_id " +
                    " = " + (uniqueBundleID == -1 ? "null, " : "?, " ) +
                    "systemuser_id = ?, timestamp = ? " +
                    " where uniqueitem_id = ? ";

            stmt = con.prepareStatement( sqlStatement );

            int idx = 1;

            // Only a positive bundle ID is bound. With 42 the parameters are bundle 42, user,
            // timestamp, item; with -1 they are user, timestamp, item.
            if ( uniqueBundleID > 0 ){
                stmt.setLong( idx++, uniqueBundleID );

            }

            stmt.setLong( idx++, getSysUserID() );
            stmt.setTimestamp( idx++, new Timestamp(System.currentTimeMillis()) );
            stmt.setLong( idx++, uniqueItemID );

            stmt.executeUpdate();

        } catch(Exception ex) {
            ExceptionHandlerServer.handle( ex );
        } finally {
            // Only the statement is closed; the connection belongs to Transaction.
            DbUtils.close(stmt);
        }
    }

    /**
     * Lowers UNIQUEBUNDLE.quantity by one inside the database, so no read of the current value is
     * needed first.
     */
    public void updateUniqueBundle( final long uniqueBundleID ) throws ServerArchipelException {
        Connection  con = null;
        PreparedStatement stmt = null;

        try {
            con = Transaction.getConnection();

            String sqlStatement = "update UNIQUEBUNDLE set quantity " +
                    " = quantity - 1, systemuser_id = ?, timestamp = ? " +
                    " where uniquebundle_id = ? ";

            stmt = con.prepareStatement( sqlStatement );

            stmt.setLong( 1, getSysUserID() );
            stmt.setTimestamp( 2, new Timestamp(System.currentTimeMillis()) );
            stmt.setLong( 3, uniqueBundleID );

            stmt.executeUpdate();

        } catch(Exception ex) {
            ExceptionHandlerServer.handle( ex );
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Returns the links that match the criteria, each with its item's primary ID, customer,
     * status, stay and last scan date filled in.
     */
    @Override
    public ArrayList<UniqueBundleItemLink> getCollection( final SelectionCriteria sc ) throws ServerArchipelException
    {
        Connection  con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<UniqueBundleItemLink> al = null;

        try {

            String sqlStatement = this.getSQLSelectAll();
            String sqlWhere = this.getSQLWhere(sc);

            // The select-all SQL already ends in a WHERE clause for its joins, so criteria are
            // added with AND.
            if ( sqlWhere != null ){
                sqlStatement = sqlStatement + " AND " + sqlWhere;
            }

            stmt = con.prepareStatement( sqlStatement );

            // Variables are bound only when a criteria clause was added, since the base SQL has no
            // placeholders.
            if ( sqlWhere != null ){
                this.doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only a starting capacity; the list still grows past it.
            al = new ArrayList<UniqueBundleItemLink>(rs.getFetchSize());

            while (rs.next() ) {
                long id = rs.getLong(1);
                int index = 1;
                // index moves to 2 because column 1, the link ID, was read above.
                index++;
                UniqueBundleItemLink uniquebundleitemlink = new UniqueBundleItemLink(id);
                long bundleID = rs.getLong( index++ );
                if (rs.wasNull()) uniquebundleitemlink.setUniqueBundle(null);
                else uniquebundleitemlink.setUniqueBundle(new UniqueBundle(bundleID) );
                long itemID = rs.getLong( index++ );
                if (rs.wasNull()) uniquebundleitemlink.setUniqueItem(null);
                else uniquebundleitemlink.setUniqueItem( new UniqueItemPool( itemID ) );
                uniquebundleitemlink.setBundleScanDate( rs.getTimestamp( index++ ) );
                uniquebundleitemlink.setSystemUserID( rs.getLong( index++ ) );
                uniquebundleitemlink.setTimestamp( rs.getTimestamp( index++ ) );
                // Column 7 is read through getUniqueItem, so this step relies on the item column
                // not being null.
                uniquebundleitemlink.getUniqueItem().setPrimaryID( rs.getString(index++) );

                long customerID = rs.getLong(index++);
                // With no customer, the number and name columns are skipped, so the status code is
                // still read from column 11.
                if (rs.wasNull()) {
                    uniquebundleitemlink.getUniqueItem().setRelatedCustomer(null);
                    index++;
                    index++;
                } else {
                    uniquebundleitemlink.getUniqueItem().setRelatedCustomer( new Customer(customerID) );
                    uniquebundleitemlink.getUniqueItem().getRelatedCustomer().setNumber(rs.getLong(index++) );
                    uniquebundleitemlink.getUniqueItem().getRelatedCustomer().setName( rs.getString(index++) );
                }
                uniquebundleitemlink.getUniqueItem().setStatus( new Status() );
                uniquebundleitemlink.getUniqueItem().getStatus().setCode( rs.getString(index++) );
                // Column 12 is the status description sub-select for the session's current
                // language, stored with that language.
                uniquebundleitemlink.getUniqueItem().getStatus().addDescription(new DescriptionObject( 'X',
                                                                                                      getSession().getCurrentLanguage(),
                                                                                                      rs.getString( index++ ) ) );

                uniquebundleitemlink.getUniqueItem().setStay( new Stay() );
                uniquebundleitemlink.getUniqueItem().getStay().setStayNr( rs.getInt(index++) );
                // Column 13 is the stay number and column 14 its description sub-select in the
                // same language.
                uniquebundleitemlink.getUniqueItem().getStay().addDescription( new DescriptionObject( 'X',
                                                                                                      getSession().getCurrentLanguage(),
                                                                                                      rs.getString( index++ ) ) );
                // Column 15 is the item's LASTSCANDATE.
                uniquebundleitemlink.getUniqueItem().setLastInScanDate( rs.getTimestamp(index++) );
                al.add( uniquebundleitemlink );


            }
        } catch(Exception e) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }


    /**
     * Fills po from its own row, looked up by ID with a statement the caller prepared and still
     * owns; only the ResultSet is closed here.
     */
    @Override
    public void loadInfo( final PreparedStatement stmt, final UniqueBundleItemLink po ) throws Exception {

        int index = 1;
        ResultSet rs = null;
        try {
            UniqueBundleItemLink uniquebundleitemlink = po;
            stmt.setLong( 1, uniquebundleitemlink.getID() );
            rs = stmt.executeQuery();
            // A missing row gives an SQLException with NO_DATA_FOUND.
            if ( !rs.next() ) {
                throw new SQLException( "" , "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
            // Starts at column 2, since the ID in column 1 is already on po.
            index = 2;
            long bundleID = rs.getLong( index++ );
            if (rs.wasNull()) uniquebundleitemlink.setUniqueBundle(null);
            else uniquebundleitemlink.setUniqueBundle(new UniqueBundle(bundleID) );
            long itemID = rs.getLong( index++ );
            if (rs.wasNull()) uniquebundleitemlink.setUniqueItem(null);
            else uniquebundleitemlink.setUniqueItem(new UniqueItemPool(itemID));
            uniquebundleitemlink.setBundleScanDate( rs.getTimestamp( index++ ) );
            uniquebundleitemlink.setSystemUserID( rs.getLong( index++ ) );
            uniquebundleitemlink.setTimestamp( rs.getTimestamp( index++ ) );
        } finally {
            DbUtils.close( rs );
        }
    }

    /**
     * Binds for both SQL statements. Create: 1 new ID, 2 bundle, 3 item, 4 scan date, 5 user, 6
     * timestamp. Store: 1 bundle through 5 timestamp, then 6 the link ID for the WHERE clause.
     */
    public long createOrStore( final PreparedStatement  stmt,
                               final PersistentObject  po,
                               final long        sysUserID,
                               final boolean     createOperation ) throws Exception
    {
        long id = 0;
        int index = 1;
        UniqueBundleItemLink uniquebundleitemlink = (UniqueBundleItemLink) po;

        if ( createOperation ){
            try {
                // The new ID is taken from getTableNextID for this table, and any failure there is
                // rethrown as an SQLException with a message from the resource bundle.
                id = getTableNextID( Transaction.getConnection(), "UNIQUEBUNDLEITEMLINK");
            }
            catch ( Exception ex ) {
                throw new SQLException( getResourceBundle().getString("msgFail_to_get_nextID"), ex );
            }
            // The ID is set on po before the insert, so the caller has it even though only the
            // return value reports it too.
            uniquebundleitemlink.setID(id);
            stmt.setLong( 1, uniquebundleitemlink.getID());
            ++index;
        }

        // A missing bundle or item is written as SQL NULL.
        if ( uniquebundleitemlink.getUniqueBundle() == null ) stmt.setNull(index, Types.NUMERIC);
        else stmt.setLong( index, uniquebundleitemlink.getUniqueBundle().getID() );
        ++index;
        if ( uniquebundleitemlink.getUniqueItem() == null ) stmt.setNull(index, Types.NUMERIC);
        else stmt.setLong( index, uniquebundleitemlink.getUniqueItem().getID());
        ++index;
        stmt.setTimestamp( index++, uniquebundleitemlink.getBundleScanDate() );
        stmt.setLong( index++, sysUserID );
        // The timestamp is always the current time, not po's value.
        stmt.setTimestamp( index++, new java.sql.Timestamp( new java.util.Date().getTime()) );

        if ( !createOperation ) {
            // On update the link's own ID fills the last placeholder.
            stmt.setLong( index++, po.getID() );
        }

        int rows = stmt.executeUpdate();
        // An update that touches no row is reported as NO_DATA_FOUND; inserts are not checked.
        if ( !createOperation
                && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
        }

        // The new ID on create, 0 on store.
        return id;
    }

    @Override
    public long create( final PreparedStatement  stmt, final UniqueBundleItemLink po, final long sysUserID ) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store( final PreparedStatement stmt, final UniqueBundleItemLink po, final long sysUserID ) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    // ============================
    // SQL Statements
    // ============================

    private String getSQLSelectAll() {
        // The trailing WHERE holds the join conditions: customer is a left outer join, so items
        // without a customer still appear, but status and stay are inner joins, so an item missing
        // either is left out. Each description sub-select gives one column, in the order
        // getCollection reads.
        return "select A.UNIQUEBUNDLEITEMLINK_ID, A.UNIQUEBUNDLE_ID, A.UNIQUEITEM_LINK_ID, A.BUNDLESCANDATE, A.SYSTEMUSER_ID, A.TIMESTAMP, "
                + " B.PRIMARYID, B.RELATEDCUSTOMER_ID, "
                + " CUSTOMER.CUSTOMERNUMBER,CUSTOMER.NAME, "
                + "STATUS.CODE,"
                + getCFsDescriptionSubSelect("B.STATUS_ID", "STATUS" , getSession().getCurrentLanguage().getID() + "")
                + ",STAY.STAYNR, " + getCFsDescriptionSubSelect("B.STAY_ID", "STAY" , getSession().getCurrentLanguage().getID() + "")
                + ",B.LASTSCANDATE "
                + " from UNIQUEBUNDLEITEMLINK A, UNIQUEITEM B LEFT OUTER JOIN CUSTOMER ON B.RELATEDCUSTOMER_ID = CUSTOMER.CUSTOMER_ID, "
                + " STATUS ,STAY where A.UNIQUEITEM_LINK_ID = B.UNIQUEITEM_ID "
                + " AND B.STATUS_ID = STATUS.STATUS_ID AND B.STAY_ID = STAY.STAY_ID ";
    }

    private static String getSQLSelectOneRecord() {
        // Column order matches loadInfo, which starts reading at column 2.
        return "select UNIQUEBUNDLEITEMLINK_ID, UNIQUEBUNDLE_ID, UNIQUEITEM_LINK_ID, BUNDLESCANDATE, SYSTEMUSER_ID, TIMESTAMP from UNIQUEBUNDLEITEMLINK where UNIQUEBUNDLEITEMLINK_ID = ?";
    }

    private static String getSQLInsert() {
        // Six columns, bound in this order by createOrStore on create.
        return "insert into UNIQUEBUNDLEITEMLINK (UNIQUEBUNDLEITEMLINK_ID, UNIQUEBUNDLE_ID, UNIQUEITEM_LINK_ID, BUNDLESCANDATE, SYSTEMUSER_ID, TIMESTAMP )"
                + " values ( " + getParams(6) +" )";
    }

    private static String getSQLUpdate() {
        // The ID comes last, after the timestamp, as createOrStore binds it on store.
        return "update UNIQUEBUNDLEITEMLINK set UNIQUEBUNDLE_ID = ?, UNIQUEITEM_LINK_ID = ?, BUNDLESCANDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where UNIQUEBUNDLEITEMLINK_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from UNIQUEBUNDLEITEMLINK where UNIQUEBUNDLEITEMLINK_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Reads and row-locks the audit columns of one link for the base class.
        return "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEBUNDLEITEMLINK where UNIQUEBUNDLEITEMLINK_ID = ? for update ";
    }

    /**
     * Maps criteria property names to columns with the A alias of the select-all SQL; only
     * uniqueBundle is known, and any other name throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(final String property) {
        if(property.equals("uniqueBundle")) {
            return "A.UNIQUEBUNDLE_ID";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }
}
