/*
 * Persists wearer profiles in the MUAWEARERPROFILE table, keyed by the wearer's own ID, with no
 * separate sequence. The constructor stores the SQL strings that the inherited create, store,
 * load, remove and lock paths use. createOrStore and loadInfo bind and read columns in the exact
 * order of those strings. Boolean flags are stored as "Y"/"N". Extra queries check a PIN and read
 * the welcome status directly. Query failures are handed to ExceptionHandlerServer.handle, and
 * result sets and statements are closed in finally.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.MUAWearerProfile;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public final class PDMUAWearerProfile extends PersistenceDelegate<MUAWearerProfile> implements IPDMUAWearerProfile {
    public PDMUAWearerProfile() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<MUAWearerProfile> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MUAWearerProfile> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if(sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            if(sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            al = new ArrayList<>(rs.getFetchSize());
            while(rs.next()) {
                int index = 1;
                MUAWearerProfile muawearerprofile = new MUAWearerProfile(rs.getLong(index++));
                // INACTIVEDATE and STARTLOCKTIME come back as null when the column is NULL. The
                // five flag columns turn anything but "Y" into false.
                muawearerprofile.setInactiveDate(rs.getDate(index++));
                muawearerprofile.setPin(rs.getString(index++));
                muawearerprofile.setStartLockTime(rs.getTimestamp(index++));
                muawearerprofile.setFailedLoginCount(rs.getInt(index++));
                muawearerprofile.setWelcomeStatus(rs.getInt(index++));
                muawearerprofile.setPhoneNumber(rs.getString(index++));
                muawearerprofile.setSystemUserID(rs.getLong(index++));
                muawearerprofile.setTimestamp(rs.getTimestamp(index++));
                muawearerprofile.setRepairCompleted("Y".equals(rs.getString(index++)));
                muawearerprofile.setNewGarmentsDelivered("Y".equals(rs.getString(index++)));
                muawearerprofile.setNewGarmentsDelayed("Y".equals(rs.getString(index++)));
                muawearerprofile.setGarmentsReplacement("Y".equals(rs.getString(index++)));
                muawearerprofile.setSendNotificationToEmail("Y".equals(rs.getString(index++)));
                al.add(muawearerprofile);
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public MUAWearerProfile loadWearerProfile(long wearerId) throws ServerArchipelException {
        MUAWearerProfile wearerProfile = new MUAWearerProfile(wearerId);
        try {
            // The two-argument loadInfo comes from the base class and runs the LOAD statement for
            // this profile.
            loadInfo(wearerProfile, false);
        } catch (Exception ex) {
            // Only NoDataFoundException is swallowed. Because ex is effectively final, the rethrow
            // keeps the exact checked types the try block can throw.
            if (!(ex instanceof NoDataFoundException)) {
                throw ex;
            }
            wearerProfile = null;
        }
        
        return wearerProfile;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, MUAWearerProfile muawearerprofile) throws SQLException {
        ResultSet rs = null;
        int index = 1;
        try {
            stmt.setLong(1, muawearerprofile.getID());
            if((rs = stmt.executeQuery()).next()) {
                // Column 1 is the WEARER_ID already bound as the parameter, so reading starts at
                // column 2.
                index = 2;
                muawearerprofile.setInactiveDate(rs.getDate(index++));
                muawearerprofile.setPin(rs.getString(index++));
                muawearerprofile.setStartLockTime(rs.getTimestamp(index++));
                muawearerprofile.setFailedLoginCount(rs.getInt(index++));
                muawearerprofile.setWelcomeStatus(rs.getInt(index++));
                muawearerprofile.setPhoneNumber(rs.getString(index++));
                muawearerprofile.setSystemUserID(rs.getLong(index++));
                muawearerprofile.setTimestamp(rs.getTimestamp(index++));
                muawearerprofile.setRepairCompleted("Y".equals(rs.getString(index++)));
                muawearerprofile.setNewGarmentsDelivered("Y".equals(rs.getString(index++)));
                muawearerprofile.setNewGarmentsDelayed("Y".equals(rs.getString(index++)));
                muawearerprofile.setGarmentsReplacement("Y".equals(rs.getString(index++)));
                muawearerprofile.setSendNotificationToEmail("Y".equals(rs.getString(index++)));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(MUAWearerProfile muawearerprofile) throws ServerArchipelException {
    }

    /**
     * The ID is never generated: it is the profile's existing ID and is returned as is. The insert
     * binds 14 parameters with the ID first. The update binds the 13 fields and then the ID as the
     * 14th, so PIN is at 3 on insert and 2 on update.
     */
    public long createOrStore(PreparedStatement stmt, MUAWearerProfile muawearerprofile, boolean createOperation) throws ServerArchipelException,
    SQLException {
        long id = muawearerprofile.getID();
        int index = 1;
        if(createOperation)
            stmt.setLong(index++, muawearerprofile.getID());
        // Nullable columns are bound with setNull, since passing a null Date or String to the
        // typed setters is avoided this way.
        if(muawearerprofile.getInactiveDate() != null)
            stmt.setDate(index++, muawearerprofile.getInactiveDate());
        else
            stmt.setNull(index++, Types.DATE);
        if(muawearerprofile.getPin() != null)
            stmt.setString(index++, muawearerprofile.getPin());
        else
            stmt.setNull(index++, Types.VARCHAR);
        if(muawearerprofile.getStartLockTime() != null)
            stmt.setTimestamp(index++, muawearerprofile.getStartLockTime());
        else
            stmt.setNull(index++, Types.DATE);
        stmt.setInt(index++, muawearerprofile.getFailedLoginCount());
        stmt.setInt(index++, muawearerprofile.getWelcomeStatus());
        if(muawearerprofile.getPhoneNumber() != null)
            stmt.setString(index++, muawearerprofile.getPhoneNumber());
        else
            stmt.setNull(index++, Types.VARCHAR);
        // The writer's user ID comes from the delegate's getSysUserID(), and the timestamp is
        // always the current time.
        stmt.setLong(index++, this.getSysUserID());
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, muawearerprofile.isRepairCompleted() ? "Y" : "N");
        stmt.setString(index++, muawearerprofile.isNewGarmentsDelivered() ? "Y" : "N");
        stmt.setString(index++, muawearerprofile.isNewGarmentsDelayed() ? "Y" : "N");
        stmt.setString(index++, muawearerprofile.isGarmentsReplacement() ? "Y" : "N");
        stmt.setString(index++, muawearerprofile.isSendNotificationToEmail() ? "Y" : "N");
        if(!createOperation)
            stmt.setLong(index++, muawearerprofile.getID());
        int rows = 0;
        try {
            rows = stmt.executeUpdate();
        }
        catch(Exception ex) {
            // A duplicate-key or primary-key error becomes a UniqueConstrainedException, with the
            // error code as its first argument, but only when isLogUniqueConstrainedException() is
            // false. Every other failure goes to the handler. If the handler returns, rows stays
            // 0.
            if(!isLogUniqueConstrainedException() && ex instanceof SQLException && ((((SQLException) ex).getErrorCode() == ExceptionHandlerServer.DUP_VAL_ON_INDEX) || (((SQLException) ex).getErrorCode() == ExceptionHandlerServer.PRIMARY_KEY_VIOLATED))) {
                throw new UniqueConstrainedException(((SQLException) ex).getErrorCode()+"", ex.getMessage(), ex);
            }
            else {
                ExceptionHandlerServer.handle(ex);
            }
        }
        // For store, 0 affected rows, including after a handled failure, is reported as
        // NO_DATA_FOUND. For create it is not checked.
        if(!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, MUAWearerProfile muawearerprofile, long sysUserID) throws ServerArchipelException, SQLException {
        // The sysUserID argument is not forwarded, because createOrStore reads the user ID from
        // the delegate.
        return createOrStore(stmt, muawearerprofile, true);
    }

    @Override
    public void store(PreparedStatement stmt, MUAWearerProfile muawearerprofile, long sysUserID) throws ServerArchipelException, SQLException {
        createOrStore(stmt, muawearerprofile, false);
    }

    private static String getSQLSelectAll() {
        return " select WEARER_ID, INACTIVEDATE, PIN, STARTLOCKTIME, FAILEDLOGINCOUNT, WELCOMESTATUS, PHONENUMBER, SYSTEMUSER_ID, TIMESTAMP, REPAIRCOMPLETED, NEWGARMENTSDELIVERED, NEWGARMENTSDELAYED, GARMENTSREPLACEMENT, SENDNOTIFICATIONTOEMAIL  from MUAWEARERPROFILE "+
               " where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select WEARER_ID, INACTIVEDATE, PIN, STARTLOCKTIME, FAILEDLOGINCOUNT, WELCOMESTATUS,  PHONENUMBER, SYSTEMUSER_ID, TIMESTAMP, REPAIRCOMPLETED, NEWGARMENTSDELIVERED,  NEWGARMENTSDELAYED, GARMENTSREPLACEMENT, SENDNOTIFICATIONTOEMAIL  from MUAWEARERPROFILE " +
               " where WEARER_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into MUAWEARERPROFILE " +
               " (WEARER_ID, INACTIVEDATE, PIN, STARTLOCKTIME, FAILEDLOGINCOUNT, WELCOMESTATUS, PHONENUMBER, SYSTEMUSER_ID, TIMESTAMP, REPAIRCOMPLETED, NEWGARMENTSDELIVERED, NEWGARMENTSDELAYED, GARMENTSREPLACEMENT, SENDNOTIFICATIONTOEMAIL ) " +
               " values ( " + getParams(14) + " )";
    }

    private static String getSQLUpdate() {
        return " update MUAWEARERPROFILE " +
               " set " +
               " INACTIVEDATE = ?, PIN = ?, STARTLOCKTIME = ?, FAILEDLOGINCOUNT = ?, WELCOMESTATUS = ?, PHONENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, REPAIRCOMPLETED = ?, NEWGARMENTSDELIVERED = ?, NEWGARMENTSDELAYED = ?, GARMENTSREPLACEMENT = ?, SENDNOTIFICATIONTOEMAIL = ? " +
               " where WEARER_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from MUAWEARERPROFILE where WEARER_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Locks the profile row and returns its last writer and write time.
        return " select SYSTEMUSER_ID, TIMESTAMP from MUAWEARERPROFILE where WEARER_ID = ? for update ";
    }

    @Override
    public boolean isPinValid(long wearerID, String pin) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // True only when a row matches both the wearer ID and the given PIN. A wrong PIN and
            // an unknown wearer both give false.
            String sqlStatement = " select 1 \r\n  " + "from MUAWEARERPROFILE \r\n " + "where PIN = ? \r\n " + "  and WEARER_ID = ? \r\n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, pin);
            stmt.setLong(2, wearerID);
            rs = stmt.executeQuery();
            if(rs.next()) {
                return true;
            }
            return false;
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only when ExceptionHandlerServer.handle returns without throwing.
        return false;
    }

    @Override
    public Set<String> getAllResetTokens() throws ServerArchipelException {
        // Returns a new empty set on every call without querying the database.
        return new HashSet<String>();
    }

    @Override
    public int getMUAProfileWelcomeStatus(long wearerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays 0 when the wearer has no profile row. getInt also yields 0 for a NULL
        // WELCOMESTATUS.
        int welcomeStatus = 0;
        try {
            String sqlStatement = "select WELCOMESTATUS "
                                  + "from MUAWEARERPROFILE "
                                  + "where WEARER_ID = ?";
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, wearerID);
            rs = stmt.executeQuery();
            if(rs.next()) {
                welcomeStatus = rs.getInt(1);
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return welcomeStatus;
    }
}
