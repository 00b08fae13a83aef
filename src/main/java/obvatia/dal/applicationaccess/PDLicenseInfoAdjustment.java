/*
 * Reads and writes rows of the LICENSEINFOADJUSTMENT table. Each row links a first and an optional
 * second license info, a transaction type and a plant, which is given either by plant ID or by a
 * plant code. A row also holds a module code and name, old and new values, and the user and time
 * of the last write. The constructor places the SQL texts in fields inherited from
 * PersistenceDelegate, and create and store both run through createOrStore, which binds parameters
 * in the column order of the insert and update texts. getCollection and loadInfo read columns by
 * position, so the select lists and the read sequences must change together. A few direct
 * statements check for existing license pairs and attach a plant ID to rows that so far carry only
 * its code.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseInfo;
import obvatia.bl.applicationaccess.LicenseInfoAdjustment;
import obvatia.bl.applicationaccess.LicenseTransType;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLicenseInfoAdjustment extends PersistenceDelegate<LicenseInfoAdjustment> implements IPDLicenseInfoAdjustment {
    /**
     * Plant delegate used only by getCollection, to fill in plant details for rows whose PLANT_ID
     * is not NULL.
     */
    private IPDPlant pdPlant;

    /**
     * Each SQL text is built once per instance; insert and update both take twelve parameters
     * (update: eleven set values plus the key in the where clause).
     */
    public PDLicenseInfoAdjustment() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<LicenseInfoAdjustment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LicenseInfoAdjustment> al = null;

        try {
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size serves only as the initial capacity hint; a value of 0 is a valid
            // capacity, and the list still grows as rows are added.
            al = new ArrayList<LicenseInfoAdjustment>(rs.getFetchSize());

            while (rs.next()) {
                // Positions follow getSQLSelectAll: 1 key, 2 first license, 3 second license, 4
                // transaction type, 5 plant ID, 6–9 module code, module name, new value, old
                // value, 10 plant code, 11 user, 12 timestamp.
                int index = 1;
                LicenseInfoAdjustment licenseInfoAdjustment = new LicenseInfoAdjustment(rs.getLong(index++));
                licenseInfoAdjustment.setFirstLicenseInfo(new LicenseInfo(rs.getLong(index++)));
                long secondLicenseInfoID = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing second
                // license from an ID of 0.
                if (!rs.wasNull()) {
                    licenseInfoAdjustment.setSecondLicenseInfo(new LicenseInfo(secondLicenseInfoID));
                }
                else {
                    licenseInfoAdjustment.setSecondLicenseInfo(null);
                }
                licenseInfoAdjustment.setLicenseTransType(new LicenseTransType(rs.getLong(index++)));
                long plantID = rs.getLong(index++);
                // With a plant ID, the plant is loaded in full through pdPlant. Without one, an
                // ID-less Plant is set rather than null, so that the plant-code step below has an
                // object to hold the code.
                if (!rs.wasNull()) {
                	Plant plant = new Plant(plantID);
                	pdPlant.loadInfo(plant);
                    licenseInfoAdjustment.setPlant(plant);
                }
                else {
                	Plant plant = new Plant();
                	licenseInfoAdjustment.setPlant(plant);
                }
                licenseInfoAdjustment.setModuleCode(rs.getString(index++));
                licenseInfoAdjustment.setModuleName(rs.getString(index++));
                licenseInfoAdjustment.setNewValue(rs.getString(index++));
                licenseInfoAdjustment.setOldValue(rs.getString(index++));
                // PLANTCODE (column 10) is stored only when the plant has no positive ID. In the
                // other case the index is still advanced, so that for a row with plant ID 5,
                // column 10 is skipped and column 11 is read as the user ID.
                if (licenseInfoAdjustment.getPlant() != null && licenseInfoAdjustment.getPlant().getID() <= 0) {
                    licenseInfoAdjustment.getPlant().setCode(rs.getString(index++));
                }
                else {
                	index++;
                }
                licenseInfoAdjustment.setSystemUserID(rs.getLong(index++));
                licenseInfoAdjustment.setTimestamp(rs.getTimestamp(index++));

                al.add(licenseInfoAdjustment);
            }

        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, LicenseInfoAdjustment licenseInfoAdjustment) throws SQLException {
        ResultSet rs = null;
        try {
            stmt.setLong(1, licenseInfoAdjustment.getID());
            rs = stmt.executeQuery();

            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            int index = 1;
            licenseInfoAdjustment.setFirstLicenseInfo(new LicenseInfo(rs.getLong(index++)));
            long secondLicenseInfoID = rs.getLong(index++);
            if (!rs.wasNull()) {
                licenseInfoAdjustment.setSecondLicenseInfo(new LicenseInfo(secondLicenseInfoID));
            }
            else {
                licenseInfoAdjustment.setSecondLicenseInfo(null);
            }
            licenseInfoAdjustment.setLicenseTransType(new LicenseTransType(rs.getLong(index++)));
            long plantID = rs.getLong(index++);
            if (!rs.wasNull()) {
                licenseInfoAdjustment.setPlant(new Plant(plantID));
            }
            else {
            	// Unlike getCollection, a NULL PLANT_ID leaves the plant null, and a present plant
            	// gets only its ID, not its details.
            	licenseInfoAdjustment.setPlant(null);
            }
            licenseInfoAdjustment.setModuleCode(rs.getString(index++));
            licenseInfoAdjustment.setModuleName(rs.getString(index++));
            licenseInfoAdjustment.setNewValue(rs.getString(index++));
            licenseInfoAdjustment.setOldValue(rs.getString(index++));
            // Any non-null plant receives the PLANTCODE value, which is NULL for rows written by
            // createOrStore with a positive plant ID; the index still advances when the plant is
            // null.
            if (licenseInfoAdjustment.getPlant() != null) {
                licenseInfoAdjustment.getPlant().setCode(rs.getString(index++));
            }
            else {
                index++;
            }
            licenseInfoAdjustment.setSystemUserID(rs.getLong(index++));
            licenseInfoAdjustment.setTimestamp(rs.getTimestamp(index++));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    @Override
	public void loadDetails(LicenseInfoAdjustment licenseInfoAdjustment) throws ServerArchipelException
	{
    	genericLoadInfo(licenseInfoAdjustment.getFirstLicenseInfo());
        if (licenseInfoAdjustment.getSecondLicenseInfo() != null) {
        	genericLoadInfo(licenseInfoAdjustment.getSecondLicenseInfo());
        }
        genericLoadInfo(licenseInfoAdjustment.getLicenseTransType());
        if (licenseInfoAdjustment.getPlant() != null) {
        	genericLoadInfo(licenseInfoAdjustment.getPlant());
        }
	}

    /**
     * On create, a new ID is drawn for the table, set on the object and bound as parameter 1, so
     * the data columns take positions 2–12. On store, the data take 1–11 and the key is bound
     * last, as 12, for the where clause. The return value is the new ID on create and 0 on store.
     * A failure while drawing the ID is rethrown as a SQLException with a localized message.
     */
    public long createOrStore(PreparedStatement stmt, LicenseInfoAdjustment licenseInfoAdjustment, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                id = getTableNextID("LICENSEINFOADJUSTMENT");
            }
            catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            licenseInfoAdjustment.setID(id);
            stmt.setLong(index++, licenseInfoAdjustment.getID());
        }

        stmt.setLong(index++, licenseInfoAdjustment.getFirstLicenseInfo().getID());
        if (licenseInfoAdjustment.getSecondLicenseInfo() != null) {
            stmt.setLong(index++, licenseInfoAdjustment.getSecondLicenseInfo().getID());
        }
        else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setLong(index++, licenseInfoAdjustment.getLicenseTransType().getID());
        // The plant-ID test (ID > 0) and the plant-code test below (ID <= 0) are complementary, so
        // a written row carries at most one of PLANT_ID and PLANTCODE, and neither when the plant
        // is null.
        if (licenseInfoAdjustment.getPlant() != null && licenseInfoAdjustment.getPlant().getID() > 0) {
            stmt.setLong(index++, licenseInfoAdjustment.getPlant().getID());
        }
        else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setString(index++, licenseInfoAdjustment.getModuleCode());
        stmt.setString(index++, licenseInfoAdjustment.getModuleName());
        stmt.setString(index++, licenseInfoAdjustment.getNewValue());
        stmt.setString(index++, licenseInfoAdjustment.getOldValue());
        if (licenseInfoAdjustment.getPlant() != null && licenseInfoAdjustment.getPlant().getID() <= 0) {
            stmt.setString(index++, licenseInfoAdjustment.getPlant().getCode());
        }
        else {
            stmt.setString(index++, null);
        }
        // The user bound is the sysUserID argument, not the one held by the object, and the
        // timestamp is the current server time at binding.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, licenseInfoAdjustment.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that touches no rows means the key does not exist and is reported as
        // NO_DATA_FOUND; the insert's row count is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, LicenseInfoAdjustment licenseInfoAdjustment, long sysUserID) throws SQLException {
        return createOrStore(stmt, licenseInfoAdjustment, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LicenseInfoAdjustment licenseInfoAdjustment, long sysUserID) throws SQLException {
        createOrStore(stmt, licenseInfoAdjustment, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return " select LICENSEINFOADJUSTMENT_ID, FIRSTLICENSEINFO_ID, SECONDLICENSEINFO_ID, LICENSETRANSTYPE_ID, PLANT_ID,  " + "\t\t\t MODULECODE, MODULENAME, NEWVALUE, OLDVALUE, PLANTCODE, SYSTEMUSER_ID, TIMESTAMP " + " from LICENSEINFOADJUSTMENT " + " where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return " select FIRSTLICENSEINFO_ID, SECONDLICENSEINFO_ID, LICENSETRANSTYPE_ID, PLANT_ID, " + "\t\t\t\t MODULECODE, MODULENAME, NEWVALUE, OLDVALUE, PLANTCODE, SYSTEMUSER_ID, TIMESTAMP " + " from LICENSEINFOADJUSTMENT " + " where LICENSEINFOADJUSTMENT_ID = ? ";
    }

    private static String getSQLInsert() {
        // The placeholder count 12 matches the column list and the twelve parameters createOrStore
        // binds on create.
        return " insert into LICENSEINFOADJUSTMENT (LICENSEINFOADJUSTMENT_ID, FIRSTLICENSEINFO_ID, SECONDLICENSEINFO_ID, LICENSETRANSTYPE_ID, PLANT_ID, MODULECODE, MODULENAME, NEWVALUE, OLDVALUE, PLANTCODE, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( " + getParams(12)  + " )";
    }

    private static String getSQLUpdate() {
        return " update LICENSEINFOADJUSTMENT  set " + " FIRSTLICENSEINFO_ID = ?, SECONDLICENSEINFO_ID = ?, LICENSETRANSTYPE_ID = ?, PLANT_ID = ?, MODULECODE = ?, MODULENAME = ?, NEWVALUE = ?, OLDVALUE = ?, PLANTCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where LICENSEINFOADJUSTMENT_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from LICENSEINFOADJUSTMENT where LICENSEINFOADJUSTMENT_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Locks the row until the transaction ends and returns its last writer and write time.
        return " select SYSTEMUSER_ID, TIMESTAMP from LICENSEINFOADJUSTMENT where LICENSEINFOADJUSTMENT_ID = ? for update ";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("LICENSEINFOADJUSTMENT_ID")) {
            return "LICENSEINFOADJUSTMENT_ID";
        }
        if (property.equals("FIRSTLICENSEINFO_ID")) {
            return "FIRSTLICENSEINFO_ID";
        }
        if (property.equals("SECONDLICENSEINFO_ID")) {
            return "SECONDLICENSEINFO_ID";
        }
        if (property.equals("LICENSETRANSTYPE_ID")) {
            return "LICENSETRANSTYPE_ID";
        }
        if (property.equals("PLANT_ID")) {
            return "PLANT_ID";
        }
        if (property.equals("MODULECODE")) {
            return "MODULECODE";
        }
        if (property.equals("MODULENAME")) {
            return "MODULENAME";
        }
        if (property.equals("OLDVALUE")) {
            return "OLDVALUE";
        }
        if (property.equals("NEWVALUE")) {
            return "NEWVALUE";
        }
        if (property.equals("SYSTEMUSER_ID")) {
            return "SYSTEMUSER_ID";
        }
        if (property.equals("TIMESTAMP")) {
            return "TIMESTAMP";
        }
        if (property.equals("PLANTCODE")) {
            return "PLANTCODE";
        }
        throw new IllegalArgumentException("Wrong column property " + property);
    }

    @Override
    public boolean isPlantAffectedByNewLicense(long serverLicenseID, long clientLicenseID, long plantID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            try {
                String sqlStatement = "select 1 " + "from LICENSEINFOADJUSTMENT LIA " + "where LIA.FIRSTLICENSEINFO_ID = ? " + "and LIA.SECONDLICENSEINFO_ID = ? " + "and LIA.PLANT_ID = ?";
                stmt = con.prepareStatement(sqlStatement);
                int index = 1;
                stmt.setLong(index++, clientLicenseID);
                stmt.setLong(index++, serverLicenseID);
                stmt.setLong(index++, plantID);
                rs = stmt.executeQuery();
                if (!rs.next()) {
                    return false;
                }

                return true;
            }
            catch (SQLException sqe) {
                ExceptionHandlerServer.handle(sqe);
                // Reached only if the handler returns instead of throwing.
                return false; // Just to avoid compilation errors
            }
        }
        finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public void updatePlantIDForPlantCode(long plantID, String plantCode) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            String sqlStatement = "update LICENSEINFOADJUSTMENT LIA\n" + "   set LIA.PLANT_ID      = ?,\n" + "       LIA.PLANTCODE     = null,\n" + "       LIA.SYSTEMUSER_ID = ?,\n" + "       LIA.TIMESTAMP     = ?\n" + " where LIA.PLANT_ID is null\n" + "   and LIA.PLANTCODE = ?";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, plantID);
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setString(index++, plantCode);
            stmt.executeUpdate();
        }
        catch (SQLException sqe) {
            ExceptionHandlerServer.handle(sqe);
        }
        finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public boolean existsComparisonBetweenLicenses(long firstLicenseInfoID, long secondLicenseInfoID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            try {
                String sqlStatement = "select 1\n" + "  from LICENSEINFOADJUSTMENT LIA\n" + " where LIA.FIRSTLICENSEINFO_ID = ?\n" + "   and LIA.SECONDLICENSEINFO_ID = ?";
                stmt = con.prepareStatement(sqlStatement);
                int index = 1;
                stmt.setLong(index++, firstLicenseInfoID);
                stmt.setLong(index++, secondLicenseInfoID);
                rs = stmt.executeQuery();
                if (!rs.next()) {
                    return false;
                }

                return true;
            }
            catch (SQLException sqe) {
                ExceptionHandlerServer.handle(sqe);
                return false; // Just to avoid compilation errors
            }
        }
        finally {
            DbUtils.close(rs, stmt);
        }
    }
}
