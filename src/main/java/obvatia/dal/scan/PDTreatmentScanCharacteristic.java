/*
 * Reads and writes rows of TREATMENTSCANCHARACTERISTIC, each holding one characteristic value
 * (number, string or date) for one treatment scan. A row's key is the pair of treatment scan ID
 * and characteristic ID, so there is no generated ID. The constructor gives the insert, update and
 * delete SQL to the PDPOChild base class, which prepares them and calls create, store and
 * getParentID. loadAll and load run their own SELECTs on the connection from Transaction.
 * createOrStore binds values for both insert and update, and the parameter order differs between
 * the two.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.scan.TreatmentScanCharacteristic;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * It performs only simple CRUD operations on table <code>TREATMENTSCANCHARACTERISTIC</code>.
 */
@Repository
public final class PDTreatmentScanCharacteristic extends PDPOChild<TreatmentScanCharacteristic> implements IPDTreatmentScanCharacteristic {

    // ============================
    // Constructor
    // ============================

    public PDTreatmentScanCharacteristic(){
        // The three statements go to the base class once, at construction, so the SQL methods must
        // be static.
        super ( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
    }

    @Override
    public ArrayList<TreatmentScanCharacteristic> loadAll(final long parentID) throws ServerArchipelException {
        // Loads the rows without the characteristic details; only the characteristic ID is set.
        return loadAll( parentID, false );
    }
	
    /**
     * Returns every characteristic row of one treatment scan, in the order the database returns
     * it, or an empty list when the scan has none.
     */
    @Override
    public ArrayList<TreatmentScanCharacteristic> loadAll(final long parentID,
                                                          final boolean loadCharacteristicInfo) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<TreatmentScanCharacteristic> al = null;

        try {
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement( loadAll );
            // The single placeholder is TREATMENTSCAN_ID in the WHERE clause.
            stmtLoadAll.setLong( 1, parentID );
            rs = stmtLoadAll.executeQuery();

            int idx = 1;
            TreatmentScanCharacteristic treatmentScanCharacteristic = null;
            double numberValue = 0;
            al = new ArrayList<TreatmentScanCharacteristic>();

            while ( rs.next() ) {
                // idx restarts at 1 for each row and follows the SELECT column order: scan ID,
                // characteristic ID, number, string, date, user, timestamp.
                idx = 1;
                // Column 1, the treatment scan ID, is given to the constructor, and column 2
                // becomes a Characteristic holding only its ID.
                treatmentScanCharacteristic = new TreatmentScanCharacteristic( rs.getLong( idx++ ) );
                treatmentScanCharacteristic.setCharacteristic( new Characteristic( rs.getLong( idx++ ) ) );

                numberValue = rs.getDouble( idx++ );
                // getDouble returns 0 for SQL NULL, so wasNull is what tells an empty value from a
                // real 0.
                if ( rs.wasNull() ) {
                    treatmentScanCharacteristic.setNumberValue( null );
                } else {
                    treatmentScanCharacteristic.setNumberValue( numberValue );
                }

                treatmentScanCharacteristic.setStringValue( rs.getString( idx++ ) );
                treatmentScanCharacteristic.setDateValue( rs.getDate( idx++ ) );
                treatmentScanCharacteristic.setSystemUserID( rs.getLong( idx++ ) );
                treatmentScanCharacteristic.setTimestamp( rs.getTimestamp( idx++ ) );

                if ( loadCharacteristicInfo ) {
                    // Fills in the rest of the characteristic with one more load for each row.
                    genericLoadInfo( treatmentScanCharacteristic.getCharacteristic() );
                }

                al.add( treatmentScanCharacteristic );
            }
        } catch ( Exception e ) {
            // If handle returns rather than throws, the method returns null when the failure comes
            // before the list is created, or a partial list after that.
            ExceptionHandlerServer.handle( e );
        } finally {
            try {
                DbUtils.close( rs );
                // The ResultSet is closed before its statement.
                if ( stmtLoadAll != null )  stmtLoadAll.close();
            } catch ( Exception e ) {
                ExceptionHandlerServer.handle( e );
            }
        }
        return al;
    }

    /**
     * Fills the value fields of po in place from the row matched by its treatment scan and
     * characteristic IDs; both must be set on po.
     */
    @Override
    public void load( final TreatmentScanCharacteristic po ) throws ServerArchipelException {
        TreatmentScanCharacteristic treatmentScanCharacteristic = po;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            String sqlStatement = getSQLSelectOneRecord();
            // idx is shared by binding and reading: after the two key parameters it is 3, which is
            // the NUMBERVALUE column, so the key columns 1 and 2 are skipped.
            int idx = 1;

            stmt = con.prepareStatement( sqlStatement );
            stmt.setLong(idx++, treatmentScanCharacteristic.getTreatmentScan().getID() );
            stmt.setLong(idx++, treatmentScanCharacteristic.getCharacteristic().getID() );
            rs = stmt.executeQuery();

            // A missing row becomes an SQLException carrying NO_DATA_FOUND as its vendor code.
            if ( !rs.next() ) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }

            double numberValue = rs.getDouble( idx++ );
            if ( rs.wasNull() ) {
                treatmentScanCharacteristic.setNumberValue( null );
            } else {
                treatmentScanCharacteristic.setNumberValue ( numberValue );
            }
            treatmentScanCharacteristic.setStringValue( rs.getString( idx++ ) );
            treatmentScanCharacteristic.setDateValue( rs.getDate( idx++ ) );
            treatmentScanCharacteristic.setSystemUserID( rs.getLong( idx++ ) );
            treatmentScanCharacteristic.setTimestamp( rs.getTimestamp( idx++ ) );
        } catch ( Exception e ) {
            ExceptionHandlerServer.handle( e );
        } finally {
            DbUtils.close( rs, stmt );
        }
    }

    /**
     * Binds for both SQL statements. Insert order: scan ID, characteristic ID, number, string,
     * date, user, timestamp (7). Update order: number, string, date, user, timestamp, then scan ID
     * and characteristic ID for the WHERE clause (7).
     */
    public long createOrStore( final PreparedStatement  stmt,
                               final PersistentObject    po,
                               final long         sysUserID,
                               final boolean createOperation ) throws SQLException {

        long id = 0;
        TreatmentScanCharacteristic treatmentScanCharacteristic = ( TreatmentScanCharacteristic ) po;

        int idx = 1;
        if ( createOperation ) {
            // no generated ID: the key is the treatment scan and characteristic IDs
            stmt.setLong( idx++, treatmentScanCharacteristic.getTreatmentScan().getID() );
            stmt.setLong( idx++, treatmentScanCharacteristic.getCharacteristic().getID() );
        }

        // A null number is written as SQL NULL, not as 0, matching how loadAll and load read it
        // back.
        if ( treatmentScanCharacteristic.getNumberValue() == null ){
            stmt.setNull(idx++, Types.NUMERIC );
        } else {
            stmt.setDouble(idx++, treatmentScanCharacteristic.getNumberValue() );
        }

        stmt.setString( idx++, treatmentScanCharacteristic.getStringValue() );
        stmt.setDate( idx++, treatmentScanCharacteristic.getDateValue() );
        stmt.setLong( idx++, sysUserID );
        // The timestamp is always the current time, not the value held by the object.
        stmt.setTimestamp( idx++, new Timestamp(System.currentTimeMillis() ) );

        if ( !createOperation ) {
            stmt.setLong( idx++, treatmentScanCharacteristic.getTreatmentScan().getID() );
            stmt.setLong( idx++, treatmentScanCharacteristic.getCharacteristic().getID() );
        }

        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND; for an insert the row count
        // is not checked.
        if ( !createOperation && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
        }

        // Always 0, since nothing is generated.
        return id;
    }

    @Override
    public long create( final PreparedStatement  stmt,
                        final long      parentID,
                        final TreatmentScanCharacteristic po,
                        final long         sysUserID ) throws SQLException {
        // parentID is not used: the parent comes from po's treatment scan.
        return createOrStore( stmt, po, sysUserID , true );
    }

    @Override
    public void store( final PreparedStatement  stmt,
                       final long      parentID,
                       final TreatmentScanCharacteristic po,
                       final long         sysUserID ) throws SQLException {
        // As in create, parentID is ignored and the key is taken from po.
        createOrStore( stmt, po, sysUserID , false );
    }

    @Override
    public long getParentID( final PersistentObject po ) {
        TreatmentScanCharacteristic treatmentScanCharacteristic = ( TreatmentScanCharacteristic ) po;
        // The parent is the treatment scan, read from the object and not stored separately.
        return treatmentScanCharacteristic.getTreatmentScan().getID();
    }

    @Override
    public String getErrorMessage( final PersistentObject po ) {
        TreatmentScanCharacteristic treatmentScanCharacteristic = ( TreatmentScanCharacteristic ) po;
        // Uses the object's own text form as the message.
        return treatmentScanCharacteristic.toString();
    }

    // ================================
    // SQL Statements
    // ================================

    private static String getSQLSelectAll() {
        // Lists all characteristics of one treatment scan; the column order is the one loadAll
        // reads by index.
        return " select TREATMENTSCAN_ID, CHARACTERISTIC_ID, " +
                "        NUMBERVALUE, STRINGVALUE, DATEVALUE, " +
                "        SYSTEMUSER_ID, TIMESTAMP " +
                " from TREATMENTSCANCHARACTERISTIC " +
                " where TREATMENTSCAN_ID = ? ";
    }

    private static String getSQLSelectOneRecord() {
        // Same columns as the select-all, keyed by both IDs; load skips the first two columns.
        return " select TREATMENTSCAN_ID, CHARACTERISTIC_ID, " +
                "        NUMBERVALUE, STRINGVALUE, DATEVALUE, " +
                "        SYSTEMUSER_ID, TIMESTAMP " +
                " from TREATMENTSCANCHARACTERISTIC" +
                " where TREATMENTSCAN_ID = ? and CHARACTERISTIC_ID = ? ";
    }

    private static String getSQLInsert() {
        // Seven columns, bound in this order by createOrStore when creating.
        return " insert into TREATMENTSCANCHARACTERISTIC ( " +
                "    TREATMENTSCAN_ID, CHARACTERISTIC_ID, " +
                "     NUMBERVALUE, STRINGVALUE, DATEVALUE, " +
                "     SYSTEMUSER_ID, TIMESTAMP )" +
                "  values ( " + getParams(7) +" )";
    }

    private static String getSQLUpdate() {
        // The key columns come last, which is why createOrStore binds them after the timestamp on
        // update.
        return " update TREATMENTSCANCHARACTERISTIC " +
                " set NUMBERVALUE = ?, STRINGVALUE = ?, DATEVALUE = ?, " +
                "     SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where TREATMENTSCAN_ID = ? and CHARACTERISTIC_ID = ? ";
    }

    private static String getSQLDelete() {
        // Deletes by the composite key, the same two IDs as the update.
        return " delete from TREATMENTSCANCHARACTERISTIC where TREATMENTSCAN_ID = ? and CHARACTERISTIC_ID = ? ";
    }

    @SuppressWarnings("unused")
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP " +
                " from TREATMENTSCANCHARACTERISTIC " +
                " where TREATMENTSCAN_ID = ? and CHARACTERISTIC_ID = ? " +
                " for update ";
    }
}
