/*
 * Reads and writes sterilizer rows in the STERILIZER table through the generic
 * persistence-delegate base. The constructor puts the insert, update, delete, single-row load and
 * lock SQL into the inherited statement fields. loadInfo and createOrStore bind and read those
 * statements purely by position, so the column order in each SQL string and the index sequence in
 * those methods must change together. getCollection builds a wider query whose extra joined
 * columns depend on the company setting and an installed module. After a create or store, the
 * sterilizer's child processes are written through the generic child-store call.
 */
package obvatia.dal.ors;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.ors.Sterilizer;
import obvatia.bl.ors.SterilizerProcess;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSterilizer extends PersistenceDelegate<Sterilizer> implements IPDSterilizer {

    /**
     * Supplies the company short name that getCollection compares, ignoring case, with the SMG
     * customer code to decide whether workstation columns are joined.
     */
    private DatabaseSettingsCache databaseSettingsCache;
    /**
     * Asked in getCollection whether the MMMSTERILIZER module is present, which decides whether
     * business unit columns are joined.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * The SQL text is built once per instance and kept in the base-class fields.
     */
    public PDSterilizer() {

        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

    }

    /**
     * Returns sterilizers matching the criteria, with business unit and workstation code and
     * description filled in only when their joins are part of the query. If
     * ExceptionHandlerServer.handle returns instead of throwing, the list is returned as it stood,
     * which is null when the failure came before the query ran.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Sterilizer> al = null;
        boolean isSMG = CustomerCode.SMG.getCode().equalsIgnoreCase(databaseSettingsCache.getCompanyShortName());

        boolean hasMMMSterilizer = systemSettingsAndModulesMgr.hasModule(ABSModules.MMMSTERILIZER);

        try {

            // The ten STERILIZER columns come first. With the module on, BU.CODE and
            // BU.DESCRIPTION are columns 11 and 12. The SMG workstation columns follow them: 11
            // and 12 without the module, 13 and 14 with it. The trailing "WHERE 0=0" lets a filter
            // be appended with a plain AND.
            String sqlStatement = "SELECT S.STERILIZER_ID, S.PLANT_ID, S.CODE, S.ACTIVE, S.DESCRIPTION, S.BUSINESSUNIT_ID, S.WORKSTATION_ID, \n"
                    + "       S.SYSTEMUSER_ID, S.TIMESTAMP, S.CHARGENUMBERCOUNTER \n"
                    + ((false == hasMMMSterilizer) ? "" : " , BU.CODE, BU.DESCRIPTION \n")
                    + ((false == isSMG) ? "" : " , W.CODE, W.DESCRIPTION \n")
                    + " FROM STERILIZER S \n"
                    + ((false == hasMMMSterilizer) ? "" : "LEFT OUTER JOIN BUSINESSUNIT BU ON BU.BUSINESSUNIT_ID = S.BUSINESSUNIT_ID \n")
                    + ((false == isSMG) ? " " : "LEFT OUTER JOIN WORKSTATION W ON W.WORKSTATION_ID = S.WORKSTATION_ID \n")
                    + " WHERE 0=0 \n";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Values are bound only when a filter was appended, because without it the statement
            // has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc); // since the values must be set
                // in the same order the ?'s appear
            }
            rs = stmt.executeQuery();

            // The fetch size only sets the initial capacity of the list. It is not a row count.
            al = new ArrayList<Sterilizer>(rs.getFetchSize());

            while (rs.next()) {
                int index = 1;
                Sterilizer sterilizer = new Sterilizer(rs.getLong(index++));
                long id = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull is what separates a missing plant
                // from id 0. The same pattern is used for the business unit and the workstation.
                if (rs.wasNull()) {
                    sterilizer.setPlant(null);
                } else {
                    sterilizer.setPlant(new Plant(id));
                }
                sterilizer.setCode(rs.getString(index++));
                sterilizer.setActive("Y".equals(rs.getString(index++)));
                sterilizer.setDescription(rs.getString(index++));
                id = rs.getLong(index++);
                if (false == rs.wasNull()) {
                    sterilizer.setBusinessUnit(new BusinessUnit(id));
                } else {
                    sterilizer.setBusinessUnit(null);
                }
                id = rs.getLong(index++);
                if (false == rs.wasNull()) {
                    sterilizer.setWorkstation(new Workstation(id));
                } else {
                    sterilizer.setWorkstation(null);
                }
                sterilizer.setSystemUserID(rs.getLong(index++));
                sterilizer.setTimestamp(rs.getTimestamp(index++));
                sterilizer.setChargeNumberCounter(rs.getLong(index++));
                // When the business unit is null, the two BU columns are skipped rather than read
                // so that index stays aligned. For example, with the module and SMG both on and no
                // business unit, index moves from 11 to 13 and the workstation code is read from
                // column 13.
                if (hasMMMSterilizer) {
                    if (sterilizer.getBusinessUnit() != null) {
                        sterilizer.getBusinessUnit().setCode(rs.getString(index++));
                        sterilizer.getBusinessUnit().setDescription(rs.getString(index++));
                    } else {
                        index++;
                        index++;
                    }
                }

                if (isSMG) {
                    if (sterilizer.getWorkstation() != null) {
                        sterilizer.getWorkstation().setCode(rs.getString(index++));
                        sterilizer.getWorkstation().setDescription(rs.getString(index++));
                    } else {
                        index++;
                        index++;
                    }
                }

                al.add(sterilizer);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Fills the given sterilizer from the LOAD statement, whose only placeholder is STERILIZER_ID.
     * If no row comes back, it raises an SQLException carrying the NO_DATA_FOUND state. Only the
     * result set is closed here, and the statement is left to the caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, Sterilizer po) throws Exception {

        int index = 1;
        Sterilizer sterilizer = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, sterilizer.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is STERILIZER_ID, which the object already holds, so reading starts at
            // column 2.
            index = 2;
            long id = rs.getLong(index++);
            if (rs.wasNull()) {
                sterilizer.setPlant(null);
            } else {
                sterilizer.setPlant(new Plant(id));
            }
            sterilizer.setCode(rs.getString(index++));
            sterilizer.setActive("Y".equals(rs.getString(index++)));
            sterilizer.setDescription(rs.getString(index++));
            id = rs.getLong(index++);
            if (false == rs.wasNull()) {
                sterilizer.setBusinessUnit(new BusinessUnit(id));
            } else {
                sterilizer.setBusinessUnit(null);
            }
            id = rs.getLong(index++);
            if (false == rs.wasNull()) {
                sterilizer.setWorkstation(new Workstation(id));
            } else {
                sterilizer.setWorkstation(null);
            }
            sterilizer.setSystemUserID(rs.getLong(index++));
            sterilizer.setTimestamp(rs.getTimestamp(index++));
            sterilizer.setChargeNumberCounter(rs.getLong(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Replaces the process list with one loaded for this sterilizer's id. It reloads business unit
     * and workstation details only for references that loadInfo left non-null.
     */
    @Override
    public void loadDetails(Sterilizer po) throws ServerArchipelException {

        Sterilizer sterilizer = po;
        sterilizer.setAllSterilizerProcesses(genericLoadAll(sterilizer.getID(), SterilizerProcess.class));
        if (sterilizer.getBusinessUnit() != null) {
            genericLoadInfo(sterilizer.getBusinessUnit());
        }
        if (sterilizer.getWorkstation() != null) {
            genericLoadInfo(sterilizer.getWorkstation());
        }
    }

    /**
     * Binds the shared column values for both INSERT and UPDATE. On create there are ten
     * placeholders: the new id, plant, code, active, description, business unit, workstation,
     * user, timestamp and counter. On store the id moves to the tenth placeholder after the nine
     * SET values. Returns the new id on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;

        int index = 1;
        Sterilizer sterilizer = (Sterilizer) po;

        if (createOperation) {
            try {
                id = this.getTableNextID(Transaction.getConnection(),
                        "STERILIZER");
            } catch (Exception ex) {
                throw new SQLException(
                        getResourceBundle().getString("msgFail_to_get_nextID"),
                        ex);
            }

            sterilizer.setID(id);
            stmt.setLong(1, sterilizer.getID());
            index++;
        }

        // PLANT_ID is taken from the session's current business unit, not from the sterilizer's
        // own plant.
        stmt.setLong(index, getSession().getCurrentBusinessUnit().getPlant().getID());
        index++;

        stmt.setString(index++, sterilizer.getCode());
        stmt.setString(index++, sterilizer.isActive() ? "Y" : "N");
        stmt.setString(index++, sterilizer.getDescription());

        if (sterilizer.getBusinessUnit() != null) {
            stmt.setLong(index++, sterilizer.getBusinessUnit().getID());
        } else {
            // A missing business unit or workstation is written as a NUMERIC null, keeping the
            // placeholder position filled.
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        }

        if (sterilizer.getWorkstation() != null) {
            stmt.setLong(index++, sterilizer.getWorkstation().getID());
        } else {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        }

        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, sterilizer.getChargeNumberCounter());

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that touches no rows means the sterilizer no longer exists, and that is
        // reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, Sterilizer po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, Sterilizer po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return "select STERILIZER_ID, PLANT_ID, CODE, ACTIVE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP, CHARGENUMBERCOUNTER from STERILIZER where 0=0";
    }

    /**
     * Its column order is the order that loadInfo reads, starting from column 2.
     */
    private static String getSQLSelectOneRecord() {
        return "select STERILIZER_ID, PLANT_ID, CODE, ACTIVE, DESCRIPTION, BUSINESSUNIT_ID, WORKSTATION_ID,"
                + "SYSTEMUSER_ID, TIMESTAMP, CHARGENUMBERCOUNTER from STERILIZER where STERILIZER_ID = ?";
    }

    /**
     * getParams(10) gives the ten placeholders in the order used by the create path of
     * createOrStore.
     */
    private static String getSQLInsert() {
        return "insert into STERILIZER (STERILIZER_ID, PLANT_ID, CODE, ACTIVE, DESCRIPTION, BUSINESSUNIT_ID, WORKSTATION_ID, "
                + "SYSTEMUSER_ID, TIMESTAMP, CHARGENUMBERCOUNTER ) values ( " + getParams(10) + " )";
    }

    /**
     * STERILIZER_ID is the last placeholder, matching the final bind in createOrStore when
     * storing.
     */
    private static String getSQLUpdate() {
        return "update STERILIZER set PLANT_ID = ?, CODE = ?, ACTIVE = ?, DESCRIPTION = ?, BUSINESSUNIT_ID = ?, WORKSTATION_ID = ?, "
                + "SYSTEMUSER_ID = ?, TIMESTAMP = ?, CHARGENUMBERCOUNTER = ?  where STERILIZER_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from STERILIZER where STERILIZER_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // FOR UPDATE locks the row while its last user and timestamp are read.
        return "select SYSTEMUSER_ID, TIMESTAMP from STERILIZER where STERILIZER_ID = ? for update ";
    }

    /**
     * Maps filter property names to columns qualified with getCollection's aliases S, BU and W. BU
     * and W exist in that query only when the module or SMG flag is on. Matching is
     * case-sensitive, and an unknown name throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String propertyName) {
        if (propertyName.equals("code")) {
            return "S.CODE";
        }
        if (propertyName.equals("description")) {
            return "S.DESCRIPTION";
        }
        if (propertyName.equals("plant")) {
            return "S.PLANT_ID";
        }
        if (propertyName.equals("active")) {
            return "S.ACTIVE";
        }
        if (propertyName.equals("buCode")) {
            return "BU.CODE";
        }
        if (propertyName.equals("buDesc")) {
            return "BU.DESCRIPTION";
        }
        if (propertyName.equals("WCode")) {
            return "W.CODE";
        }
        if (propertyName.equals("WDesc")) {
            return "W.DESCRIPTION";
        }
        throw new IllegalArgumentException("Wrong property : " + propertyName);
    }

    protected void storeAllSterilizerProcesses(PersistentObject po) throws ServerArchipelException {
        Sterilizer sterilizer = (Sterilizer) po;
        // A null list leaves the stored processes untouched, while any non-null list, empty or
        // not, is handed to genericStoreAll.
        if (sterilizer.getAllSterilizerProcesses() != null) {
            genericStoreAll(sterilizer.getID(), sterilizer.getAllSterilizerProcesses());
        }
    }

    /**
     * By this point createOrStore has already set the new id, so the child processes are stored
     * under it.
     */
    @Override
    protected void actionsAfterCreatePO(Sterilizer obj) throws ServerArchipelException {
        Sterilizer sterilizer = obj;
        storeAllSterilizerProcesses(sterilizer);
    }

    @Override
    protected void actionsAfterStorePO(Sterilizer obj) throws ServerArchipelException {
        Sterilizer sterilizer = obj;
        storeAllSterilizerProcesses(sterilizer);
    }

    /**
     * Looks up a sterilizer by code and returns only its id plus the second selected column. If
     * several rows share the code, the first returned row wins. When nothing matches, the thrown
     * NoDataFoundException is caught and passed to the handler, and null is returned if the
     * handler does not throw.
     */
    @Override
    public Sterilizer getSterilizerByCode(String sterilizerCode) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            String sqlStatement = " select S.STERILIZER_ID, S.PLANT_ID from STERILIZER S WHERE S.CODE = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, sterilizerCode);

            rs = stmt.executeQuery();
            if (rs.next()) {
                Sterilizer s = new Sterilizer(rs.getLong(1));
                s.setBusinessUnit(new BusinessUnit(rs.getLong(2)));
                return s;
            } else {
                throw new NoDataFoundException("No Sterilizer found for [sterilizerCode= " + sterilizerCode + "]", "");
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return null;
    }

}
