/*
 * Reads and writes rows of the PLANTPROCESSHISTORY table, each of which records one run of a plant
 * process: its host, port, start and end times, status and user. The constructor hands the base
 * class the insert, update, delete and single-row select statements, and create and store bind
 * values into those statements through createOrStore. getCollection builds a filtered list from
 * SelectionCriteria, using getDBColumnByProperty to turn property names into column expressions.
 * getLastRunPlantProcess locks and returns the newest run of a process, and
 * updatePlantProcessHistoryEndTimestamp closes a run by stamping its end time and copying the
 * parent process status.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.PlantProcessHistory;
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
 * Persistence delegate for PlantProcessHistory indicates how to persist data for
 * a PlantProcessHistory object and declaration of a method capable of obtaining PPHistory entries based on selection criterias.
 */
@Repository
public final class PDPlantProcessHistory extends PersistenceDelegate<PlantProcessHistory> implements IPDPlantProcessHistory {
    
    /**
     * Each statement string is built once here and stored in the fields the base class uses for
     * its generic create, store, remove and load operations.
     */
    public PDPlantProcessHistory() {
        this.CREATE = getSQLInsert();
        this.STORE = getSQLUpdate();
        this.REMOVE = getSQLDelete();
        this.LOAD = getSQLSelectOneRecord();
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PlantProcessHistory> al = null;
        try {
            // The constant "where 0=0" makes the clause always valid, so a criteria clause can be
            // appended with a leading AND or left off entirely.
            String sqlStatement = " select pph.PLANTPROCESSHISTORY_ID, pph.PLANTPROCESS_ID, pph.HOST, pph.PORT, pph.STARTTIMESTAMP, pph.ENDTIMESTAMP, pph.STATUS, pph.SYSTEMUSER_ID  from PLANTPROCESSHISTORY pph where 0=0 ";
            String sqlWhere = getSQLWhere(sc);
            // A null clause means there are no criteria, so nothing is appended and, further down,
            // nothing is bound.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows come back in ascending start-time order, oldest run first.
            sqlStatement = sqlStatement + " order by pph.STARTTIMESTAMP ";
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list still grows as rows are
            // added, and stays empty when no rows match.
            al = new ArrayList<PlantProcessHistory>(rs.getFetchSize());
            PlantProcessHistory plantProcessHistory = null;
            while (rs.next()) {
                // The counter follows the select list, so the getters must stay in the same order
                // as the columns in the statement above.
                int index = 1;
                plantProcessHistory = new PlantProcessHistory(rs.getLong(index++));
                plantProcessHistory.setPlantProcess(new PlantProcess(rs.getLong(index++)));
                plantProcessHistory.setHost(rs.getString(index++));
                plantProcessHistory.setPort(rs.getInt(index++));
                plantProcessHistory.setStartTimestamp(rs.getTimestamp(index++));
                plantProcessHistory.setEndTimestamp(rs.getTimestamp(index++));
                plantProcessHistory.setStatus(rs.getInt(index++));
                plantProcessHistory.setSystemUserID(rs.getLong(index++));
                al.add(plantProcessHistory);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, PlantProcessHistory po) throws Exception {
        // The id is bound as parameter 1, and the counter then walks the result columns starting at
        // PLANTPROCESS_ID in column 1.
        int index = 1;
        PlantProcessHistory plantProcessHistory = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, plantProcessHistory.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            plantProcessHistory.setPlantProcess(new PlantProcess(rs.getLong(index++)));
            plantProcessHistory.setHost(rs.getString(index++));
            plantProcessHistory.setPort(rs.getInt(index++));
            plantProcessHistory.setStartTimestamp(rs.getTimestamp(index++));
            plantProcessHistory.setEndTimestamp(rs.getTimestamp(index++));
            plantProcessHistory.setStatus(rs.getInt(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Only the linked PlantProcess is loaded further; the history row's own fields are already
     * filled by loadInfo.
     */
    @Override
    public void loadDetails(PlantProcessHistory po) throws ServerArchipelException {
        PlantProcessHistory plantProcessHistory = po;
        genericLoad(plantProcessHistory.getPlantProcess());
    }

    /**
     * On create the statement is the insert, with the new id in parameter 1 and the seven data
     * columns in parameters 2 to 8. On store it is the update: the data columns take parameters 1
     * to 7 and the id goes into parameter 8 for the WHERE clause. The user id is taken from the
     * object itself. The return value is the new id on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        PlantProcessHistory plantProcessHistory = (PlantProcessHistory) po;
        if (createOperation) {
            try {
                // The id is fetched before binding and written back onto the object, so the
                // caller's instance carries its database key after the insert.
                id = getTableNextID(Transaction.getConnection(), "PLANTPROCESSHISTORY");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            plantProcessHistory.setID(id);
            stmt.setLong(index++, plantProcessHistory.getID());
        }
        stmt.setLong(index++, plantProcessHistory.getPlantProcess().getID());
        stmt.setString(index++, plantProcessHistory.getHost());
        stmt.setInt(index++, plantProcessHistory.getPort());
        stmt.setTimestamp(index++, plantProcessHistory.getStartTimestamp());
        stmt.setTimestamp(index++, plantProcessHistory.getEndTimestamp());
        stmt.setInt(index++, plantProcessHistory.getStatus());
        stmt.setLong(index++, plantProcessHistory.getSystemUserID());
        if (!createOperation) {
            stmt.setLong(index, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matched no row means the id no longer exists, and it is reported as
        // NO_DATA_FOUND. An insert is not checked this way.
        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, PlantProcessHistory po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, true);
    }

    @Override
    public void store(PreparedStatement stmt, PlantProcessHistory po, long sysUserID) throws Exception {
        createOrStore(stmt, po, false);
    }

    /**
     * The id is left out of this select list because the caller already knows it; loadInfo
     * therefore reads PLANTPROCESS_ID from column 1.
     */
    private static String getSQLSelectOneRecord() {
        return " select PLANTPROCESS_ID, HOST, PORT, STARTTIMESTAMP, ENDTIMESTAMP, STATUS  from PLANTPROCESSHISTORY  where PLANTPROCESSHISTORY_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into PLANTPROCESSHISTORY  (PLANTPROCESSHISTORY_ID, PLANTPROCESS_ID, HOST, PORT, STARTTIMESTAMP, ENDTIMESTAMP, STATUS, SYSTEMUSER_ID )  values ( " + getParams(8) + " )";
    }

    private static String getSQLUpdate() {
        return " update PLANTPROCESSHISTORY  set  PLANTPROCESS_ID = ?, HOST = ?, PORT = ?, STARTTIMESTAMP = ?, ENDTIMESTAMP = ?, STATUS = ?, SYSTEMUSER_ID = ?  where PLANTPROCESSHISTORY_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from PLANTPROCESSHISTORY where PLANTPROCESSHISTORY_ID = ? ";
    }

    @Override
    public void updatePlantProcessHistoryEndTimestamp(long plantProcessHistoryId) throws ServerArchipelException {
        // Zero or negative ids are ignored without touching the database.
        if (plantProcessHistoryId <= 0) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // The correlated subquery copies the current status of the parent process into the
            // history row in the same statement as the end time.
            String sqlStatement = "UPDATE plantprocesshistory pph \n" +
                    "SET pph.endtimestamp = ?, pph.status = (select pp.status from plantprocess pp where pp.plantprocess_id = pph.plantprocess_id) \n" +
                    "WHERE pph.plantprocesshistory_id = ? ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The end time comes from the application server clock, not the database clock.
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(index++, plantProcessHistoryId);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;
    }

    @Override
    public PlantProcessHistory getLastRunPlantProcess(long plantProcessId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PlantProcessHistory ret = new PlantProcessHistory();
        try {
            // The subquery picks the highest history id for the process, so the newest run is the
            // one with the largest generated id. FOR UPDATE keeps that row locked until the
            // surrounding transaction ends.
            String sqlStatement ="select PPH.PLANTPROCESSHISTORY_ID, \n"+
                        "       PPH.PLANTPROCESS_ID, \n"+
                        "       PPH.HOST, \n"+
                        "       PPH.PORT, \n"+
                        "       PPH.STARTTIMESTAMP, \n"+
                        "       PPH.ENDTIMESTAMP, \n"+
                        "       PPH.STATUS, \n"+
                        "       PPH.SYSTEMUSER_ID \n"+
                        "  from PLANTPROCESSHISTORY PPH \n"+
                        " where PPH.PLANTPROCESSHISTORY_ID = \n"+ 
                        "       (select max(PLANTPROCESSHISTORY_ID) \n"+
                        "          from PLANTPROCESSHISTORY \n"+
                        "         where PLANTPROCESS_ID = ?) \n" + 
                        "   for update wait 5";// waits at most 5 seconds for the row lock
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantProcessId);
            rs = stmt.executeQuery();
            // No history for the process returns null; an SQL error, such as a row lock not
            // obtained in time, is raised as ServerArchipelException.
            if (!rs.next()){
                return null;
            }
            int index = 1;
            ret.setID(rs.getLong(index++));
            ret.setPlantProcess(new PlantProcess(rs.getLong(index++)));
            ret.setHost(rs.getString(index++));
            ret.setPort(rs.getInt(index++));
            ret.setStartTimestamp(rs.getTimestamp(index++));
            ret.setEndTimestamp(rs.getTimestamp(index++));
            ret.setStatus(rs.getInt(index++));
            ret.setSystemUserID(rs.getLong(index));
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);        
        }
        return ret;
    }

    /**
     * Maps the property names used in SelectionCriteria to SQL expressions on the pph alias used
     * by getCollection. The *_DATE variants wrap the column in trunc, which drops the time of day,
     * so a filter on 2 March matches any start time on that day. *_DATETIME compares the exact
     * timestamp.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("PLANT_PROCESS_ID")) {
            return "pph.PLANTPROCESS_ID";
        } else if (property.equals("HOST")) {
            return "pph.HOST";
        } else if (property.equals("STATUS")) {
            return "pph.STATUS";
        } else if (property.equals("START_DATE")) {
            return "trunc(pph.STARTTIMESTAMP)";
        } else if (property.equals("START_DATETIME")) {
            return "pph.STARTTIMESTAMP";
        } else if (property.equals("END_DATE")) {
            return "trunc(pph.ENDTIMESTAMP)";
        } else if (property.equals("END_DATETIME")) {
            return "pph.ENDTIMESTAMP";
        } else {
            // Any unmapped name fails at once instead of producing invalid SQL; a null property
            // fails earlier, on the equals call.
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
}
