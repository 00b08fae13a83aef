/*
 * Maps locker sort groups to rows of the LOCKERSORTGROUP table and back, using plain JDBC on the
 * connection that Transaction holds. The constructor fills the inherited statement strings from
 * the private SQL builders. The create, store and load paths bind or read columns in the exact
 * order those strings list them. getCollection, getNextSortGroupNumberForCustomer and
 * getLockerSortGroupNumberForSameBank run their own queries and close their result set and
 * statement in finally. Each of them passes any failure to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.LockerSortGroup;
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
public final class PDLockerSortGroup extends PersistenceDelegate<LockerSortGroup> implements IPDLockerSortGroup {
    /**
     * Sets the inherited CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO strings once per
     * instance. Parameter positions in createOrStore and loadInfo depend on the column order these
     * builders produce.
     */
    public PDLockerSortGroup() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // The base query ends in "where 0=0", so criteria can always be appended with " AND "
            // without checking whether a WHERE already exists.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if(sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when criteria produced a clause. Binding against a
            // statement with no placeholders would fail.
            if(sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint, not the row count. If the handler returns
            // instead of throwing, al can still be null when the failure happens before this line.
            al = new ArrayList(rs.getFetchSize());
            while(rs.next()) {
                long id = rs.getLong(1);
                // Column 1 holds the ID, already read above, so the remaining fields start at
                // column 2. Index ends at 2 before the first getter.
                int index = 1;
                index++;
                LockerSortGroup lockersortgroup = new LockerSortGroup(id);
                lockersortgroup.setCustomer(new Customer(rs.getLong(index++)));
                lockersortgroup.setLockerSortGroupNumber(rs.getInt(index++));
                lockersortgroup.setDescription(rs.getString(index++));
                // Any value other than "Y", including SQL NULL, becomes false.
                lockersortgroup.setActive("Y".equals(rs.getString(index++)));
                lockersortgroup.setSystemUserID(rs.getLong(index++));
                lockersortgroup.setTimestamp(rs.getTimestamp(index++));
                al.add(lockersortgroup);
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, LockerSortGroup po) throws Exception {
        ResultSet rs = null;
        int index = 1;
        LockerSortGroup lockersortgroup = po;
        try {
            // The object must already carry its ID, since the single-record query selects by
            // LOCKERSORTGROUP_ID.
            stmt.setLong(1, lockersortgroup.getID());
            if((rs = stmt.executeQuery()).next()) {
                // Starts at column 2 because column 1 is the ID that was just bound.
                index = 2;
                lockersortgroup.setCustomer(new Customer(rs.getLong(index++)));
                lockersortgroup.setLockerSortGroupNumber(rs.getInt(index++));
                lockersortgroup.setDescription(rs.getString(index++));
                lockersortgroup.setActive("Y".equals(rs.getString(index++)));
                lockersortgroup.setSystemUserID(rs.getLong(index++));
                lockersortgroup.setTimestamp(rs.getTimestamp(index++));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        finally {
            DbUtils.close(rs);
        }
    }
    
    /**
     * Shared by create and store. The insert takes 7 parameters with the ID first, while the
     * update takes the same 6 fields followed by the ID as the 7th. For example, on create the
     * customer ID goes to position 2 and the timestamp to 7. On store the customer ID goes to 1,
     * the timestamp to 6 and the ID to 7.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0L;
        int index = 1;
        LockerSortGroup lockersortgroup = (LockerSortGroup) po;
        if(createOperation) {
            try {
                // A new ID is drawn for the table only on create. A failure is rethrown as an
                // SQLException carrying the bundle message and the cause.
                id = getTableNextID(Transaction.getConnection(), "LOCKERSORTGROUP");
            }
            catch(Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            lockersortgroup.setID(id);
            stmt.setLong(1, lockersortgroup.getID());
            index++;
        }
        // getCustomer() must not be null here, because its ID is written unconditionally.
        stmt.setLong(index++, lockersortgroup.getCustomer().getID());
        stmt.setInt(index++, lockersortgroup.getLockerSortGroupNumber());
        stmt.setString(index++, lockersortgroup.getDescription());
        stmt.setString(index++, lockersortgroup.isActive() ? "Y" : "N");
        // The row records the caller's user ID and the current time, not the values held on the
        // object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if(!createOperation)
            stmt.setLong(index++, po.getID());
        int rows = stmt.executeUpdate();
        // An update touching 0 rows means the ID no longer exists. On create the returned id is
        // the new one, while store always returns 0.
        if(!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, LockerSortGroup po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LockerSortGroup po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

     private static String getSQLSelectAll() {
         return " select LOCKERSORTGROUP_ID, CUSTOMER_ID, LOCKERSORTGROUPNUMBER, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP  from LOCKERSORTGROUP  where 0=0"; 
     }

      private static String getSQLSelectOneRecord() {
          return " select LOCKERSORTGROUP_ID, CUSTOMER_ID, LOCKERSORTGROUPNUMBER, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP  from LOCKERSORTGROUP  where LOCKERSORTGROUP_ID = ? "; 
      }

      private static String getSQLInsert() { 
          return " insert into LOCKERSORTGROUP " +
                 " (LOCKERSORTGROUP_ID, CUSTOMER_ID, LOCKERSORTGROUPNUMBER, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) " +
                 " values ( " + getParams(7) + " )";
      }

      private static String getSQLUpdate() { 
          return " update LOCKERSORTGROUP " +
                 " set " +
                 " CUSTOMER_ID = ?, LOCKERSORTGROUPNUMBER = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                 " where LOCKERSORTGROUP_ID = ? "; 
      }

      private static String getSQLDelete() {
          return " delete from LOCKERSORTGROUP where LOCKERSORTGROUP_ID = ? "; 
      }

      private static String getLockAndGetUpdateInfo() {
          // FOR UPDATE row-locks the record while returning who last wrote it and when.
          return " select SYSTEMUSER_ID, TIMESTAMP from LOCKERSORTGROUP where LOCKERSORTGROUP_ID = ? for update ";
      }
      
      @Override
      public String getDBColumnByProperty(String property) {
          String dbColumn = null;
          if ("CUSTOMER_ID".equals(property))
              dbColumn = "LOCKERSORTGROUP.CUSTOMER_ID";
          else if ("LOCKER_SORT_GROUP_NUMBER".equals(property))
              dbColumn = "LOCKERSORTGROUP.LOCKERSORTGROUPNUMBER";
          else if ("LOCKER_ACTIVE".equals(property))
              dbColumn = "LOCKERSORTGROUP.ACTIVE";
          
          return dbColumn;
      }

    @Override
    public long getNextSortGroupNumberForCustomer(long customerID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select max(LOCKERSORTGROUPNUMBER) from  LOCKERSORTGROUP where CUSTOMER_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            rs = stmt.executeQuery();
            if(rs.next()) {
                // MAX over no matching rows is SQL NULL, which getLong reads as 0, so a customer's
                // first group gets number 1. Existing numbers 1 and 4 give 5.
                return rs.getLong(1)+1;
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        // Reached only if no row comes back or ExceptionHandlerServer.handle returns rather than
        // throws.
        return -1;
    }

    @Override
    public LockerSortGroup getLockerSortGroupNumberForSameBank(long customerID , long lockerID, String bank) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Finds the sort group already used by another locker of the same customer in the same
            // bank. The given locker is excluded by l.locker_id <> ?. With no ORDER BY, the row
            // picked among several matches is not fixed.
            String sqlStatement = "select lsg.lockersortgroup_id,lsg.lockersortgroupnumber,lsg.description,lsg.active \n" +
              "from locker l,lockersortgroup lsg \n" +
              "where l.locker_id <> ?\n" +
              "and l.customer_id = ?\n" +
              "and l.bank = ?\n" +
              "and lsg.lockersortgroup_id = l.lockersortgroup_id";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, lockerID);
            stmt.setLong(2, customerID);
            stmt.setString(3, bank);
            rs = stmt.executeQuery();
            if(rs.next()) {
                // Only the ID, number, description and active flag are filled. Customer, system
                // user and timestamp stay unset on the returned object.
                LockerSortGroup group = new LockerSortGroup(rs.getLong(1));
                group.setLockerSortGroupNumber(rs.getInt(2));
                group.setDescription(rs.getString(3));
                group.setActive("Y".equals(rs.getString(4)));
                return group;
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return null;
    }

}
