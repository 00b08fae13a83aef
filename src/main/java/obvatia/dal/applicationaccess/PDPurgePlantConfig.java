/*
 * Maps rows of PURGEPLANTCONFIG, each tying a plant and a purge table to a number of weeks to
 * keep, to PurgePlantConfig objects and back. The constructor fills the inherited SQL strings.
 * loadInfo, create and store bind parameters in the column order those strings list, and
 * readDataIntoObject turns the columns after the id into fields. getCollection joins PURGETABLE
 * and hands the trailing columns to pdPurgeTable's reader, so the column order in the select list
 * and in both readers must agree. The remaining queries list plants with a has-configuration flag,
 * delete a plant's configurations and find the row for one plant and table pair.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PurgePlantConfig;
import obvatia.bl.applicationaccess.PurgeTable;
import obvatia.bl.plant.Plant;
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
 * DAL Class for PurgePlantConfig.
 */
@Repository
public final class PDPurgePlantConfig extends PersistenceDelegate<PurgePlantConfig> implements IPDPurgePlantConfig {


    /** Constructor */
    public PDPurgePlantConfig() {
         // The id comes first and the five data columns follow, which is why readDataIntoObject is
         // started at column 2 wherever these fields are selected.
         TABLE_FIELDS = " PPC.PURGEPLANTCONFIG_ID, PPC.PLANT_ID, PPC.PURGETABLE_ID, PPC.NUMBEROFWEEKSTOKEEP, PPC.SYSTEMUSER_ID, PPC.TIMESTAMP ";

         LOAD = " select " + TABLE_FIELDS
                + "  from PURGEPLANTCONFIG PPC "
                + " where PPC.PURGEPLANTCONFIG_ID = ? ";

         // The six placeholders are bound by createOrStore on create in this same order: new id,
         // plant, purge table, weeks, user, timestamp.
         CREATE = " insert into PURGEPLANTCONFIG "
                + " (PURGEPLANTCONFIG_ID, PLANT_ID, PURGETABLE_ID, NUMBEROFWEEKSTOKEEP, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(6) + " )";

         // The id placeholder comes last, after the five set values, so createOrStore binds it
         // only after the timestamp when storing.
         STORE = " update PURGEPLANTCONFIG "
               + " set PLANT_ID = ?, PURGETABLE_ID = ?, NUMBEROFWEEKSTOKEEP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
               + " where PURGEPLANTCONFIG_ID = ? ";

         REMOVE = " delete from PURGEPLANTCONFIG where PURGEPLANTCONFIG_ID = ? ";

         // Selects the audit columns of one row and locks that row for the rest of the
         // transaction.
         LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PURGEPLANTCONFIG where PURGEPLANTCONFIG_ID = ? for update ";

    }

    /**
     * Reads the five data columns from index onward, leaving the id to the caller, and returns the
     * next unread column: started at 2 it reads columns 2 through 6 and returns 7. Plant and
     * PurgeTable are created holding only their ids; the PurgeTable is filled later by loadDetails
     * or by getCollection's join.
     */
    @Override
    public int readDataIntoObject(ResultSet rs, PurgePlantConfig po, int index, boolean loadAll) throws SQLException {
        PurgePlantConfig purgeplantconfig = po;
        purgeplantconfig.setPlant(new Plant(rs.getLong(index++)));
        purgeplantconfig.setPurgeTable(new PurgeTable(rs.getLong(index++)));
        purgeplantconfig.setNumberOfWeeksToKeep(rs.getInt(index++));
        purgeplantconfig.setSystemUserID(rs.getLong(index++));
        purgeplantconfig.setTimestamp(rs.getTimestamp(index++));
        return index;
    }

    /**
     * Returns the configurations matching the criteria, each with its PurgeTable read from the
     * joined PURGETABLE columns, sorted by purge table description.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        String sqlWhere = null;
        ArrayList al = null;
        try {
            sqlStatement = " select  " + TABLE_FIELDS
                    + " , " + getGenericTableFields(PurgeTable.class)
                    + "  from PURGEPLANTCONFIG PPC, PURGETABLE PT "
                    + " where PPC.PURGETABLE_ID = PT.PURGETABLE_ID ";
            // A null where part means no filter; otherwise it is appended with AND and its
            // variables are bound, keeping placeholders and bound values in step.
            sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
               sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            sqlStatement += " ORDER BY PT.DESCRIPTION ";
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            PurgePlantConfig purgeplantconfig = null;
            int index = 1;
            // The fetch size only sets the initial capacity; the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                purgeplantconfig = new PurgePlantConfig(rs.getLong(index++));
                index = readDataIntoObject(rs, purgeplantconfig, index, false);
                // The skipped column needs no reading because the PurgeTable already holds its id
                // from PPC.PURGETABLE_ID, which the join condition makes equal to
                // PT.PURGETABLE_ID.
                index++; //Jeg skipper PurgePlantConfig.PurgeTable.ID
                index = pdPurgeTable.readDataIntoObject(rs, purgeplantconfig.getPurgeTable(), index, false);
                al.add(purgeplantconfig);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return al;
    }

    /**
     * Binds the object's id as the statement's only parameter, then reads from column 2 because
     * column 1 is that same id; when no row comes back, an SQLException carrying NO_DATA_FOUND is
     * thrown.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PurgePlantConfig po) throws Exception { 
        int index = 1;
        PurgePlantConfig purgeplantconfig = po;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, purgeplantconfig.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
               readDataIntoObject(rs, purgeplantconfig, 2, false);
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(PurgePlantConfig po) throws ServerArchipelException {
        PurgePlantConfig purgeplantconfig = po;
        // Fills in the PurgeTable whose id readDataIntoObject set; the Plant keeps only its id.
        genericLoadInfo(purgeplantconfig.getPurgeTable());
    }

    /**
     * Shared by create and store. On create, a new id from getTableNextID is set on the object
     * before binding, so the caller's object carries the new key; on store, the id is bound last
     * for the where clause. The user id comes from the argument and the timestamp from the current
     * clock, whatever the object holds. Plant and PurgeTable must be set, since their ids are
     * read.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index;
        index = 1;
        PurgePlantConfig purgeplantconfig = (PurgePlantConfig) po;
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "PURGEPLANTCONFIG");
            } catch (Exception ex) {
                // A failure to get the next id is rethrown as an SQLException with a localized
                // message, keeping the cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            purgeplantconfig.setID(id);
            stmt.setLong(index++, purgeplantconfig.getID());
        }
        stmt.setLong(index++, purgeplantconfig.getPlant().getID());
        stmt.setLong(index++, purgeplantconfig.getPurgeTable().getID());
        stmt.setInt(index++, purgeplantconfig.getNumberOfWeeksToKeep());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update matching no row means the id is gone, which is reported as NO_DATA_FOUND.
        // Create returns the new id; store's 0 is ignored.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }


    @Override
    public long create(PreparedStatement stmt, PurgePlantConfig po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }


    @Override
    public void store(PreparedStatement stmt, PurgePlantConfig po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Maps selection property names to qualified PPC columns; any other name, the id included, is
     * rejected with IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("purgePlantConfig.plant")) {
            return "PPC.PLANT_ID";
        } else if (property.equals("purgePlantConfig.purgeTable")) {
            return "PPC.PURGETABLE_ID";
        } else if (property.equals("purgePlantConfig.numberOfWeeksToKeep")) {
            return "PPC.NUMBEROFWEEKSTOKEEP";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * Reader for the joined PurgeTable columns in getCollection.
     */
    private IPDPurgeTable pdPurgeTable;

    /**
     * Returns all plants except the given one. A plant is marked active
     * when it already has at least one purge configuration.
     *
     * @param plantIdToBeExcluded id of the plant to leave out
     * @return list of plants
     * @throws ServerArchipelException
     */
    @Override
    public ArrayList getAllPlantsForCopyPurgeConfiguration(long plantIdToBeExcluded) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList ret = null;
        try {
            Connection con = Transaction.getConnection();
            // The correlated count gives each plant its number of configurations; with no ORDER
            // BY, row order is left to the database.
            String sqlStatement = " SELECT p.plant_id, p.code, p.name \n" +
                                  "        , (SELECT COUNT(1) FROM purgeplantconfig ppc WHERE ppc.plant_id = p.plant_id) \n" +
                                  " FROM plant p \n" +
                                  " WHERE p.plant_id <> ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, plantIdToBeExcluded);
            rs = stmt.executeQuery();
            ret = new ArrayList();
            Plant plant = null;
            int cnt;
            while (rs.next()) {
                idx = 1;
                plant = new Plant(rs.getLong(idx++));
                plant.setCode(rs.getString(idx++));
                plant.setName(rs.getString(idx++));
                cnt = rs.getInt(idx++);
                // The active flag is reused to mean the plant has configurations: a count of 3
                // gives true, a count of 0 gives false.
                plant.setActive(cnt > 0);
                ret.add(plant);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ret;
    }

    /**
     * Deletes all configurations that were set for a plant.
     * @param plantId
     * @throws ServerArchipelException
     */
    @Override
    public void deleteAllConfigurationsForPlant(long plantId) throws ServerArchipelException {
        PreparedStatement stmt = null;
        try {
            Connection con = Transaction.getConnection();
            // The deleted row count is not checked, so a plant with no configurations is not an
            // error, unlike in store.
            stmt = con.prepareStatement("DELETE purgeplantconfig WHERE plant_id = ?");
            stmt.setLong(1, plantId);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Returns a unique purge plant config for a plant id & purge table id
     */
    @Override
    public PurgePlantConfig getUnique(long plantId, long purgeTableId) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PurgePlantConfig ppc = null;
        try {
            Connection con = Transaction.getConnection();
            // Selects the same columns as LOAD, so reading resumes at column 2 after the id in
            // column 1.
            String sqlStatement = " SELECT " + TABLE_FIELDS +
                     " FROM Purgeplantconfig ppc WHERE ppc.plant_id = ? AND ppc.purgetable_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, plantId);
            stmt.setLong(idx++, purgeTableId);
            rs = stmt.executeQuery();
            // Only the first row is read; with no match, null is returned.
            if (rs.next()) {
                idx = 1;
                ppc = new PurgePlantConfig(rs.getLong(idx++));
                readDataIntoObject(rs, ppc, idx, false);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ppc;
    }
}
