/*
 * Persists per-plant settings for a quality grade in PLANTQUALITYGRADESETTINGS. Each row is
 * identified by the pair QUALITYGRADE_ID and PLANT_ID, and the quality grade acts as the parent.
 * The constructor hands the insert, update and delete SQL to PDPOChild, and the create, store and
 * remove hooks here only bind the pair and the data columns to statements the caller supplies.
 * loadAll and load take their own connection from Transaction to read either all plants for one
 * grade or one specific pair. getSumWithoutQualityGrade totals the expected return percentages of
 * the current session's plant across every other grade.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantQualityGradeSettings;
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

@Repository
public final class PDPlantQualityGradeSettings extends PDPOChild<PlantQualityGradeSettings> implements IPDPlantQualityGradeSettings {

    /**
     * Both select texts are built once when the class loads and are shared by every instance.
     */
    private static final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();


    public PDPlantQualityGradeSettings() {
        // The update and delete statements put QUALITYGRADE_ID before PLANT_ID in their WHERE
        // clauses, and store and remove bind in that same order.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        PlantQualityGradeSettings plantQualityGradeSettings;
        try {
            stmtLoadAll = con.prepareStatement(loadAll);
            // The select-all SQL filters on QUALITYGRADE_ID, bound here from parentID.
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                // Column 1 is QUALITYGRADE_ID, so the same value becomes both the settings ID and
                // the QualityGrade it belongs to. That value equals the parentID just bound.
                long id = rs.getLong(1);
                int index = 2;
                plantQualityGradeSettings = new PlantQualityGradeSettings(id);
                // Each row gets its own Plant built from the PLANT_ID column.
                plantQualityGradeSettings.setPlant(new Plant(rs.getLong(index++)));
                plantQualityGradeSettings.setQualityGrade(new QualityGrade(id));
                plantQualityGradeSettings.setExpectedReturnPercentage(rs.getFloat(index++));
                plantQualityGradeSettings.setSystemUserID(rs.getLong(index++));
                plantQualityGradeSettings.setTimestamp(rs.getTimestamp(index++));
                al.add(plantQualityGradeSettings);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // The statement is closed inside its own try, so a failure while closing also goes to
            // the handler.
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }


    @Override
    protected void remove(PreparedStatement stmt, long parentID, PlantQualityGradeSettings po) throws SQLException {
        int result;
        PlantQualityGradeSettings plantQualityGradeSettings = po;

        // Binding follows the delete WHERE order, quality grade ID first and then plant ID. The
        // grade comes from the object rather than from the parentID argument.
        stmt.setLong(1, plantQualityGradeSettings.getQualityGrade().getID());
        stmt.setLong(2, plantQualityGradeSettings.getPlant().getID());

        result = stmt.executeUpdate();
        // Fewer than one deleted row means the pair was not found, and this is reported with the
        // NO_DATA_FOUND vendor code.
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }


    @Override
    public void load(PlantQualityGradeSettings po) throws ServerArchipelException {
        // Passing true sends a missing row through the exception handler like any other failure.
        this.load(po, true);
    }


    @Override
    public void load(PlantQualityGradeSettings po, boolean logNoDataFound) throws ServerArchipelException {
        int index = 1;
        PlantQualityGradeSettings plantQualityGradeSettings = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(LOAD);
            // The object must already carry its quality grade and its plant, since both IDs form
            // the lookup key.
            stmt.setLong(index++, plantQualityGradeSettings.getQualityGrade().getID());
            stmt.setLong(index++, plantQualityGradeSettings.getPlant().getID());
            rs = stmt.executeQuery();

            if (rs.next()) {
                // Reading starts at column 2, skipping the QUALITYGRADE_ID the object already has.
                index = 2;
                plantQualityGradeSettings.setPlant(new Plant(rs.getLong(index++)));
                plantQualityGradeSettings.setExpectedReturnPercentage(rs.getFloat(index++));
                plantQualityGradeSettings.setSystemUserID(rs.getLong(index++));
                plantQualityGradeSettings.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            // With logNoDataFound false, a missing row is wrapped in a ServerArchipelException and
            // thrown straight to the caller, bypassing the handler. Every other error, and a
            // missing row when the flag is true, goes to ExceptionHandlerServer.handle.
            if (!logNoDataFound
                    && e instanceof SQLException
                    && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                throw new ServerArchipelException(e.getMessage(), e);
            } else {
                ExceptionHandlerServer.handle(e);
            }
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, PlantQualityGradeSettings po, long sysUserID) throws SQLException {
        PlantQualityGradeSettings plantQualityGradeSettings = po;

        int index = 1;

        // Five placeholders follow the insert column order: parentID as QUALITYGRADE_ID, then
        // plant ID, percentage, sysUserID and the current time.
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, plantQualityGradeSettings.getPlant().getID());
        stmt.setFloat(index++, plantQualityGradeSettings.getExpectedReturnPercentage());

        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.execute();

        // No key is generated for this composite-keyed row, so the object's existing ID is
        // returned unchanged.
        return plantQualityGradeSettings.getID();
    }


    @Override
    protected void store(PreparedStatement stmt, long parentID, PlantQualityGradeSettings po, long sysUserID) throws SQLException {
        PlantQualityGradeSettings plantQualityGradeSettings = po;
        int index = 1;
        int rows;

        // The three SET values bind first, and the key pair binds last at 4 and 5 to match the
        // update WHERE clause.
        stmt.setFloat(index++, plantQualityGradeSettings.getExpectedReturnPercentage());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, parentID);
        stmt.setLong(index++, plantQualityGradeSettings.getPlant().getID());

        rows = stmt.executeUpdate();
        // Zero updated rows means no row exists for this grade and plant.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

    }


    @Override
    public long getParentID(PersistentObject po) {
        PlantQualityGradeSettings plantQualityGradeSettings = (PlantQualityGradeSettings) po;
        // The quality grade ID is the parent key, the same value that loadAll, create and store
        // receive as parentID.
        return plantQualityGradeSettings.getQualityGrade().getID();
    }


    @Override
    public String getErrorMessage(PersistentObject po) {
        PlantQualityGradeSettings plantQualityGradeSettings = (PlantQualityGradeSettings) po;
        return "formatted message here";
    }

    private static String getSQLSelectAll() {
        return "select QUALITYGRADE_ID, PLANT_ID, EXPECTEDRETURNPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP from PLANTQUALITYGRADESETTINGS where 0=0 and QUALITYGRADE_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
        return "select QUALITYGRADE_ID, PLANT_ID, EXPECTEDRETURNPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
                "from PLANTQUALITYGRADESETTINGS " +
                " where QUALITYGRADE_ID = ? AND PLANT_ID = ? ";
    }

    private static String getSQLInsert() {
        StringBuilder sb = new StringBuilder();
        sb.append("insert into PLANTQUALITYGRADESETTINGS ")
                .append("(QUALITYGRADE_ID, PLANT_ID, EXPECTEDRETURNPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP ) ")
                .append("values ( ")
                .append(getParams(5)).append(" )");

        return sb.toString();
    }

    private static String getSQLUpdate() {
        StringBuilder sb = new StringBuilder();
        sb.append("update PLANTQUALITYGRADESETTINGS ")
                .append("set EXPECTEDRETURNPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ")
                .append(" where QUALITYGRADE_ID = ? AND PLANT_ID = ? ");

        return sb.toString();
    }

    private static String getSQLDelete() {
        StringBuilder sb = new StringBuilder();
        sb.append("delete from PLANTQUALITYGRADESETTINGS ")
                .append("where QUALITYGRADE_ID = ? AND PLANT_ID = ? ");
        return sb.toString();
    }

    private static String getLockAndGetUpdateInfo() {
        String tname = "PLANTQUALITYGRADESETTINGS ";
        StringBuilder sb = new StringBuilder();
        sb.append("select SYSTEMUSER_ID, TIMESTAMP " +
                "from " + tname +
                "where PLANT_ID = ? ")
                .append("for update ");
        return sb.toString();
    }

    @Override
    public float getSumWithoutQualityGrade(long qualityGradeID) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        float sum = 0.0f;

        try {
            // coalesce turns the null that sum gives over no rows into 0. For example, if the
            // plant has grades at 30 and 50 and qualityGradeID names the 50 one, the result is 30.
            String sqlStatement =
                    "  select coalesce(sum(pqgs.expectedreturnpercentage), 0)" +
                            "     from plantqualitygradesettings pqgs" +
                            "    where pqgs.plant_id = ?" +
                            "      and pqgs.qualitygrade_id <> ? ";

            stmt = conn.prepareStatement(sqlStatement);
            // The plant comes from the current session's business unit, not from an argument.
            stmt.setLong(1, getSession().getCurrentBusinessUnit().getPlant().getID());
            stmt.setLong(2, qualityGradeID);
            rs = stmt.executeQuery();
            // An aggregate without GROUP BY yields exactly one row, so this read takes place
            // whenever the query succeeds.
            if (rs.next()) {
                sum = rs.getFloat(1);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);

        } finally {
            DbUtils.close(rs, stmt);
        }
        return sum;
    }

}
