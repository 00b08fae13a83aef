/*
 * Maps LICENSEINFO rows, which carry the license file as a BLOB, to LicenseInfo objects and back.
 * The constructor fills the inherited insert, update, delete, load and row-locking select strings,
 * and loadInfo and createOrStore bind and read columns in the order those strings fix.
 * getCollection first asks getLatestLicense for the license currently in force and flags the
 * matching row in the list. Other queries join LICENSEINFOEVENT to choose a license: the newest
 * activated one up to today, the newest that another application server recorded after a given
 * event, or the most recently written row. All queries use Oracle syntax (sysdate, TRUNC, ROWNUM)
 * and close their statements in finally blocks.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for LICENSEINFO.
 */
@Repository
public final class PDLicenseInfo extends PersistenceDelegate<LicenseInfo> implements IPDLicenseInfo{
    public PDLicenseInfo() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // The lock string selects the row's SYSTEMUSER_ID and TIMESTAMP with "for update", which
        // holds a row lock on that license until the surrounding transaction ends.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * From LICENSEINFO
     */
    @Override
    public ArrayList<LicenseInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LicenseInfo> al = null;
        try {
            //prepare the select SQL statement
            LicenseInfo latestLicenseInfo = getLatestLicense();
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            al = new ArrayList<LicenseInfo>(rs.getFetchSize());
            while (rs.next()) {
                //PK attribute
                long id = rs.getLong(1);
                int index = 1;
                index++;
                LicenseInfo licenseinfo = new LicenseInfo(id);
                // Get LOB LICENSE
                Blob license = rs.getBlob(index++);
                // Blob positions start at 1, so this copies the whole BLOB into a byte array,
                // using the length the driver reports.
                licenseinfo.setLicense(license.getBytes(1, (int)license.length()));
                licenseinfo.setLicenseFilename(rs.getString(index++));
                licenseinfo.setCreationTimestamp(rs.getTimestamp(index++));
                licenseinfo.setRemark(rs.getString(index++));
                licenseinfo.setSystemUserID(rs.getLong(index++));
                licenseinfo.setTimestamp(rs.getTimestamp(index++));
                // Only a row equal to the object from getLatestLicense is flagged; if no license
                // is activated yet, that object is an empty LicenseInfo.
                licenseinfo.setLatestLicense(licenseinfo.equals(latestLicenseInfo));
                al.add(licenseinfo);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs,stmt);
        }
        return al;
    }

    /**
     * Get LOB and set other atributes in this entity bean LICENSEINFO.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, LicenseInfo licenseinfo) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            // LOAD has a single placeholder, the LICENSEINFO_ID.
            stmt.setLong(1, licenseinfo.getID());
            rs = stmt.executeQuery();
            if ( !rs.next() ) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // LOAD returns LICENSEINFO_ID as column 1, and it is already known, so reading starts
            // at column 2.
            index = 2;
            // Get LOB LICENSE
            Blob license = rs.getBlob(index++);
            licenseinfo.setLicense(license.getBytes(1, (int)license.length()));
            licenseinfo.setLicenseFilename(rs.getString(index++));
            licenseinfo.setCreationTimestamp(rs.getTimestamp(index++));
            licenseinfo.setRemark(rs.getString(index++));
            licenseinfo.setSystemUserID(rs.getLong(index++));
            licenseinfo.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * No details to load for LICENSEINFO.
     */
    @Override
    public void loadDetails(LicenseInfo licenseinfo) throws ServerArchipelException {}

    /**
     * Shared by create and store. Worked order for create: ID 1, LICENSE 2, filename 3, creation
     * time 4, remark 5, user 6, timestamp 7, which fills the seven insert placeholders. For store,
     * the same values move down one position (1 to 6) and the ID is bound last at 7 for the where
     * clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, LicenseInfo licenseinfo, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                //get the next ID
                id = getTableNextID("LICENSEINFO");
            } catch (Exception ex) {
                //throw a SQLException to keep in line with other routines
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The new ID is written back to the object before binding, so after create the
            // caller's object carries its key.
            licenseinfo.setID(id);
            //PK attribute
            stmt.setLong(1, licenseinfo.getID());
            // This moves index past position 1, which was just bound, so the shared bindings below
            // start at 2.
            index++;
        }
        stmt.setBytes(index++, licenseinfo.getLicense());
        stmt.setString(index++, licenseinfo.getLicenseFilename());
        stmt.setTimestamp(index++, licenseinfo.getCreationTimestamp());
        stmt.setString(index++, licenseinfo.getRemark());
        // The stored user is the sysUserID argument, not the object's own systemUserID.
        stmt.setLong(index++, sysUserID);
        // modification timestamp
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (! createOperation) {
            // PK attribute in WHERE part
            stmt.setLong(index++, licenseinfo.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matches no row throws NO_DATA_FOUND; inserts are not checked.
        if ( !createOperation && rows == 0 ) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Create new LICENSEINFO record.
     */
    @Override
    public long create(PreparedStatement stmt, LicenseInfo licenseinfo, long sysUserID) throws SQLException {
        return createOrStore(stmt, licenseinfo, sysUserID, true);
    }

    /**
     * Update LICENSEINFO by the given PK.
     */
    @Override
    public void store(PreparedStatement stmt, LicenseInfo licenseinfo, long sysUserID) throws SQLException {
        createOrStore(stmt, licenseinfo, sysUserID, false);
    }

    /**
     * Select all records from LICENSEINFO.
     */
    private static String getSQLSelectAll() {
        // The trailing "where 0=0" lets getCollection append criteria with " AND ".
        return " select LICENSEINFO_ID, LICENSE, LICENSEFILENAME, CREATIONTIMESTAMP, REMARK, SYSTEMUSER_ID, TIMESTAMP "
             + " from LICENSEINFO "
             + " where 0=0";
    }

    /**
     * Select one record from LICENSEINFO.
     */
    private static String getSQLSelectOneRecord() {
        return " select LICENSEINFO_ID, LICENSE, LICENSEFILENAME, CREATIONTIMESTAMP, REMARK, SYSTEMUSER_ID, TIMESTAMP "
             + " from LICENSEINFO "
             + " where LICENSEINFO_ID = ? ";
    }

    /**
     * Create new LICENSEINFO record with the given attributes.
     */
    private static String getSQLInsert() {
        return " insert into LICENSEINFO "
             + " (LICENSEINFO_ID, LICENSE, LICENSEFILENAME, CREATIONTIMESTAMP, REMARK, SYSTEMUSER_ID, TIMESTAMP ) "
             + " values ( " + getParams(7) + " )";
    }

    /**
     * Update LICENSEINFO by the given PK.
     */
    private static String getSQLUpdate() {
        return " update LICENSEINFO "
             + " set  LICENSE = ?, LICENSEFILENAME = ?, CREATIONTIMESTAMP = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
             + " where LICENSEINFO_ID = ? ";
    }

    /**
     * Delete LICENSEINFO by the given PK.
     */
    private static String getSQLDelete() {
        return " delete from LICENSEINFO where LICENSEINFO_ID = ? ";
    }

    /**
     * Lock one record from LICENSEINFO and get its update info.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from LICENSEINFO where LICENSEINFO_ID = ? for update ";
    }

    /**
     * Check if license is stored into database.
     * 
     * @return true if license is stored, otherwise false
     * @throws ServerArchipelException
     */
    @Override
    public boolean isLicenseInfoStoredIntoDatabase() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql = "select 1 from LICENSEINFO";
            stmt = con.prepareStatement(sql);
            rs = stmt.executeQuery();
            // True as soon as one row exists; the number of licenses is not counted.
            return rs.next();
        } catch (SQLException sqe) {
            ExceptionHandlerServer.handle(sqe);
            // If the handler returns instead of throwing, a database error is reported as "no
            // license stored".
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    
    /**
     * 
     * Get the currently valid license, based upon the activationtimestamp in the LICENSEINFOEVENT records.
     * 
     * @return LicenseInfo, currently valid
     * @throws ServerArchipelException 
     */
    @Override
    public LicenseInfo getLatestLicense() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The result is never null: with no activated license, the caller receives this empty
        // object, with only ID, license and filename filled when a row is found.
        LicenseInfo licenseInfo = new LicenseInfo();
        try {
            // TRUNC drops the time of day, so a license activated at any time today already
            // counts. The rows are sorted by activation time, newest first, and only the first is
            // read.
            String sql = "select LI.LICENSEINFO_ID, LI.LICENSE, LI.LICENSEFILENAME\n" + 
            "  from LICENSEINFO LI\n" + 
            "  join LICENSEINFOEVENT LIE\n" + 
            "    on LIE.LICENSEINFO_ID = LI.LICENSEINFO_ID\n" + 
            " where TRUNC(LIE.ACTIVATIONTIMESTAMP) <= TRUNC(sysdate)\n" + 
            " order by LIE.ACTIVATIONTIMESTAMP desc";
            stmt = con.prepareStatement(sql);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                licenseInfo.setID(rs.getLong(index++));
                Blob license = rs.getBlob(index++);
                licenseInfo.setLicense(license.getBytes(1, (int)license.length()));
                licenseInfo.setLicenseFilename(rs.getString(index++));
            }
        } catch (SQLException sqe) {
            ExceptionHandlerServer.handle(sqe);
        } finally {
            DbUtils.close(rs, stmt);
        } 
        return licenseInfo;
    }
    
    @Override
    public LicenseInfo getLatestLicenseOnOtherApplicationServers(long licenseInfoID, long sequenceNumber, long applicationServerID) throws ServerArchipelException {
        LicenseInfo latestInfoOnOtherApplicationServers = null;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The subquery finds the event ID recorded for this license, sequence number and
            // server. The outer query keeps later event IDs from other servers, sorts them by
            // activation time, newest first, and keeps the top one. ROWNUM is applied outside the
            // sorted inline view so that it picks the newest row and not an arbitrary one.
            String sql = "select *\n" + 
            "  from (select distinct LI.LICENSEINFO_ID,\n" + 
            "                        LI.LICENSE,\n" + 
            "                        LI.LICENSEFILENAME,\n" + 
            "                        LI.CREATIONTIMESTAMP,\n" + 
            "                        LI.REMARK,\n" + 
            "                        LI.SYSTEMUSER_ID,\n" + 
            "                        LI.TIMESTAMP,\n" + 
            "                        LIE.LICENSEINFOEVENT_ID\n" + 
            "          from LICENSEINFO LI\n" + 
            "          join LICENSEINFOEVENT LIE\n" + 
            "            on LIE.LICENSEINFO_ID = LI.LICENSEINFO_ID\n" + 
            "          join APPLICATIONSERVER ASRV\n" + 
            "            on LIE.APPLICATIONSERVER_ID = ASRV.APPLICATIONSERVER_ID\n" + 
            "         where LIE.LICENSEINFOEVENT_ID >\n" + 
            "               (select LIE1.LICENSEINFOEVENT_ID\n" + 
            "                  from LICENSEINFOEVENT LIE1\n" + 
            "                 where LIE1.LICENSEINFO_ID = ?\n" + 
            "                   and LIE1.SEQUENCENUMBER = ?\n" + 
            "                   and LIE1.APPLICATIONSERVER_ID = ?)\n" + 
            "           and LIE.APPLICATIONSERVER_ID <> ?\n" + 
            "         order by LIE.ACTIVATIONTIMESTAMP desc)\n" + 
            " where ROWNUM = 1";
            
            
            stmt = con.prepareStatement(sql);
            int index = 1;
            stmt.setLong(index++, licenseInfoID);
            stmt.setLong(index++, sequenceNumber);
            stmt.setLong(index++, applicationServerID);
            // The server ID is bound twice: once in the subquery, once in the "<> ?" filter that
            // excludes this server's own events.
            stmt.setLong(index++, applicationServerID);
            rs = stmt.executeQuery();

            if (rs.next()) {
                index = 1;
                // The eighth column, LICENSEINFOEVENT_ID, is selected for the distinct but not
                // read.
                latestInfoOnOtherApplicationServers = new LicenseInfo();
                latestInfoOnOtherApplicationServers.setID(rs.getLong(index++));
                Blob license = rs.getBlob(index++);
                latestInfoOnOtherApplicationServers.setLicense(license.getBytes(1, (int)license.length()));
                latestInfoOnOtherApplicationServers.setLicenseFilename(rs.getString(index++));
                latestInfoOnOtherApplicationServers.setCreationTimestamp(rs.getTimestamp(index++));
                latestInfoOnOtherApplicationServers.setRemark(rs.getString(index++));
                latestInfoOnOtherApplicationServers.setSystemUserID(rs.getLong(index++));
                latestInfoOnOtherApplicationServers.setTimestamp(rs.getTimestamp(index++));
            }
        } catch (SQLException sqe) {
            ExceptionHandlerServer.handle(sqe);
        } finally {
            DbUtils.close(rs, stmt);
        } 
        // Null when no other server has a later event, including when the subquery finds no
        // starting event.
        return latestInfoOnOtherApplicationServers;
    }
    
    @Override
    public LicenseInfo getLatestAddedLicense() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        LicenseInfo latestAddedLicense = null;
        try {
            // Orders by TIMESTAMP, which createOrStore sets to the current time on every insert
            // and update, so a license updated recently also counts as most recent.
            String sqlStatement = "select LICENSEINFO_ID, LICENSE, LICENSEFILENAME\n" + 
            "  from (select LI.LICENSEINFO_ID, LI.LICENSE, LI.LICENSEFILENAME\n" + 
            "          from LICENSEINFO LI\n" + 
            "         order by timestamp desc)\n" + 
            " where ROWNUM = 1\n";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                latestAddedLicense = new LicenseInfo(rs.getLong(index++));
                Blob license = rs.getBlob(index++);
                latestAddedLicense.setLicense(license.getBytes(1, (int)license.length()));
                latestAddedLicense.setLicenseFilename(rs.getString(index++));
            } 
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Null when the table is empty; only ID, license and filename are filled.
        return latestAddedLicense;
    }
}
