/*
 * Maps rows of the WEIGHTOVERRIDE table, which pair a calculated weight with a real weight for a
 * container at a workstation, to WeightOverride objects and back through JDBC. The constructor
 * fills the inherited statement fields with the table's SQL. getCollection runs its own filtered
 * select on the transaction connection, while loadInfo, create and store use a statement the
 * caller prepared. Columns are bound and read by position, so the SQL column lists and the index
 * sequences must stay in step.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Container;
import obvatia.bl.scan.WeightOverride;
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

/**
 * On write only the customer may be absent and is stored as SQL NULL; container, workstation and
 * override user are dereferenced and must be set.
 */
@Repository
public final class PDWeightOverride extends PersistenceDelegate<WeightOverride> implements IPDWeightOverride {

    /**
     * The 0=0 condition lets getCollection append any criteria with " AND "; the ten columns are
     * listed in the order they are read.
     */
    private static String getSQLSelectAll() {
        return " select WEIGHTOVERRIDE_ID, CONTAINER_ID, WORKSTATION_ID, " +
                "OVERRIDETIMESTAMP, OVERRIDEUSER_ID, CALCULATEDWEIGHT, " +
                "REALWEIGHT, CUSTOMER_LINK_ID, SYSTEMUSER_ID, TIMESTAMP  from WEIGHTOVERRIDE  where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select WEIGHTOVERRIDE_ID, CONTAINER_ID, WORKSTATION_ID, " +
                "OVERRIDETIMESTAMP, OVERRIDEUSER_ID, CALCULATEDWEIGHT, " +
                "REALWEIGHT, CUSTOMER_LINK_ID, SYSTEMUSER_ID, TIMESTAMP  from WEIGHTOVERRIDE  where WEIGHTOVERRIDE_ID = ? ";
    }

    /**
     * The ID is the first of the ten placeholders, matching the create path of createOrStore.
     */
    private static String getSQLInsert() {
        return " insert into WEIGHTOVERRIDE  (WEIGHTOVERRIDE_ID, CONTAINER_ID, WORKSTATION_ID, " +
                "OVERRIDETIMESTAMP, OVERRIDEUSER_ID, CALCULATEDWEIGHT, REALWEIGHT, " +
                "CUSTOMER_LINK_ID, SYSTEMUSER_ID, TIMESTAMP )  values ( " + getParams(10) + " )";
    }

    /**
     * The ID is the tenth and last placeholder, after the nine set columns.
     */
    private static String getSQLUpdate() {
        return " update WEIGHTOVERRIDE  set  CONTAINER_ID = ?, WORKSTATION_ID = ?, " +
                "OVERRIDETIMESTAMP = ?, OVERRIDEUSER_ID = ?, CALCULATEDWEIGHT = ?, " +
                "REALWEIGHT = ?, CUSTOMER_LINK_ID = ?, SYSTEMUSER_ID = ?, " +
                "TIMESTAMP = ?" +
                "  where WEIGHTOVERRIDE_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from WEIGHTOVERRIDE where WEIGHTOVERRIDE_ID = ? ";
    }

    /**
     * Locks the row with for update while reading its last writer and write time.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from WEIGHTOVERRIDE where WEIGHTOVERRIDE_ID = ? for update ";
    }
    public PDWeightOverride() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }


    /**
     * Each row yields an object whose container, workstation, override user and customer hold only
     * IDs, with nothing further loaded; failures go to ExceptionHandlerServer.handle.
     */
    @Override
    public ArrayList<WeightOverride> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<WeightOverride> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            // A null where part means no filter and no bind variables.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<WeightOverride>(rs.getFetchSize());
            while (rs.next()) {
                long id;
                int index = 1;

                id = rs.getLong(index++);
                WeightOverride weightoverride = new WeightOverride(id);
                weightoverride.setContainer(new Container(rs.getLong(index++)));
                weightoverride.setWorkstation(new Workstation(rs.getLong(index++)));
                weightoverride.setOverrideTimestamp(rs.getTimestamp(index++));
                weightoverride.setOverrideUser(new SysUserProfile(rs.getLong(index++)));
                weightoverride.setCalculatedWeight(rs.getDouble(index++));
                weightoverride.setRealWeight(rs.getDouble(index++));
                // getLong yields 0 for SQL NULL, so wasNull is what separates a missing customer
                // from ID 0.
                long customerId = rs.getLong(index++);
                if (rs.wasNull()) {
                    weightoverride.setCustomer(null);
                } else {
                    weightoverride.setCustomer(new Customer(customerId));
                }
                weightoverride.setSystemUserID(rs.getLong(index++));
                weightoverride.setTimestamp(rs.getTimestamp(index++));
                al.add(weightoverride);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // The statement and result set are closed here; the connection is owned by
                // Transaction.
                DbUtils.close(rs, stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
        return al;
    }

    /**
     * The caller provides and keeps the statement built from LOAD. The ID is bound as parameter 1
     * and the row is read from column 2 on, since column 1 is that same ID.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, WeightOverride po) throws Exception {
        int index = 1;
        WeightOverride weightoverride = po;

        ResultSet rs = null;
        try {
            stmt.setLong(1, weightoverride.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 2;

                weightoverride.setContainer(new Container(rs.getLong(index++)));
                weightoverride.setWorkstation(new Workstation(rs.getLong(index++)));
                weightoverride.setOverrideTimestamp(rs.getTimestamp(index++));
                weightoverride.setOverrideUser(new SysUserProfile(rs.getLong(index++)));
                weightoverride.setCalculatedWeight(rs.getDouble(index++));
                weightoverride.setRealWeight(rs.getDouble(index++));
                long customerId = rs.getLong(index++);
                if (rs.wasNull()) {
                    weightoverride.setCustomer(null);
                } else {
                    weightoverride.setCustomer(new Customer(customerId));
                }
                weightoverride.setSystemUserID(rs.getLong(index++));
                weightoverride.setTimestamp(rs.getTimestamp(index++));
            } else {
                // An ID with no row is reported as a SQLException with the NO_DATA_FOUND code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Example: on create the ID is parameter 1, the container 2 and the write time 10; on update
     * the container is 1, the write time 9 and the ID 10. Returns the new ID on create and 0 on
     * store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        WeightOverride weightoverride = (WeightOverride) po;
        if (createOperation) {
            try {
                // A failure to obtain the next ID is rethrown with the localized
                // msgFail_to_get_nextID message and the cause attached.
                id = getTableNextID(Transaction.getConnection(), "WEIGHTOVERRIDE");
            } catch (Exception ex) {
                throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            weightoverride.setID(id);

            stmt.setLong(1, weightoverride.getID());
            index++;
        }

        stmt.setLong(index++, weightoverride.getContainer().getID());
        stmt.setLong(index++, weightoverride.getWorkstation().getID());
        // The override time comes from the object, while the TIMESTAMP column below gets the
        // current clock time.
        stmt.setTimestamp(index++  , weightoverride.getOverrideTimestamp());
        stmt.setLong(index++, weightoverride.getOverrideUser().getID());
        stmt.setDouble(index++, weightoverride.getCalculatedWeight());
        stmt.setDouble(index++, weightoverride.getRealWeight());
        if (weightoverride.getCustomer() == null) {
            // index++ sits in both branches so the customer slot advances the index exactly once.
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
        stmt.setLong(index++, weightoverride.getCustomer().getID());
        }
        // The audit columns take the sysUserID argument rather than the object's own value.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero affected rows on update means the record no longer exists, reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, WeightOverride po, long sysUserID) throws Exception {
        return this.createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, WeightOverride po, long sysUserID) throws Exception {
        this.createOrStore(stmt, po, sysUserID, false);
    }


}
