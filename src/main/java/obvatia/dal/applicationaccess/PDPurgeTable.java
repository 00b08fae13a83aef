/*
 * Maps PURGETABLE rows, which describe a table to purge (name, description, remark, where clause,
 * date, plant and business unit field names, hint and commit size), to PurgeTable objects and
 * back. The constructor fills the inherited SQL strings. loadInfo, create and store bind
 * parameters in the column order those strings list, and readDataIntoObject reads the eleven
 * columns after the id. That reader is also called through IPDPurgeTable on joined configuration
 * rows. getAvailableTablesForPlant lists or counts the tables a plant has no configuration for
 * yet.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PurgeTable;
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
 * DAL Class for PurgeTable.
 */
@Repository
public final class PDPurgeTable extends PersistenceDelegate<PurgeTable> implements IPDPurgeTable {

    public PDPurgeTable() {
         // The id leads, followed by eleven data columns; readDataIntoObject and loadInfo depend
         // on this order.
         TABLE_FIELDS = " PT.PURGETABLE_ID, PT.TABLENAME, PT.DESCRIPTION, PT.REMARK, PT.WHERECLAUSE, PT.DATEFIELDNAME, PT.HINT, "
                 + " PT.PLANTFIELDNAME, PT.BUSINESSUNITFIELDNAME, PT.COMMITSIZE, PT.SYSTEMUSER_ID, PT.TIMESTAMP ";

         LOAD = " select " + TABLE_FIELDS
                + "  from PURGETABLE PT "
                + " where PT.PURGETABLE_ID = ? ";

         // Twelve placeholders, bound by createOrStore on create in this column order, beginning
         // with the new id.
         CREATE = " insert into PURGETABLE "
                + " (PURGETABLE_ID, TABLENAME, DESCRIPTION, REMARK, WHERECLAUSE, DATEFIELDNAME, HINT, "
                + "PLANTFIELDNAME, BUSINESSUNITFIELDNAME, COMMITSIZE, SYSTEMUSER_ID, TIMESTAMP) "
                + " values ( " + getParams(12) + " )";

         // The id placeholder is last, so createOrStore binds it after the eleven set values when
         // storing.
         STORE = " update PURGETABLE "
               + " set TABLENAME = ?, DESCRIPTION = ?, REMARK = ?, WHERECLAUSE = ?, DATEFIELDNAME = ?, HINT = ?, "
               + "PLANTFIELDNAME = ?, BUSINESSUNITFIELDNAME = ?, COMMITSIZE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
               + " where PURGETABLE_ID = ? ";

         REMOVE = " delete from PURGETABLE where PURGETABLE_ID = ? ";
    }

    /**
     * Reads eleven columns from index onward, the id excluded, and returns the next unread index:
     * from 2 it reads columns 2 through 12 and returns 13. Callers reading joined rows pass the
     * column where the purge table data begins.
     */
    @Override
    public int readDataIntoObject(ResultSet rs, PurgeTable po, int index, boolean loadAll) throws SQLException {
        PurgeTable purgetable = po;
        purgetable.setTableName(rs.getString(index++));
        purgetable.setDescription(rs.getString(index++));
        purgetable.setRemark(rs.getString(index++));
        purgetable.setWhereClause(rs.getString(index++));
        purgetable.setDateFieldName(rs.getString(index++));
        purgetable.setHint(rs.getString(index++));
        purgetable.setPlantFieldName(rs.getString(index++));
        purgetable.setBusinessUnitFieldName(rs.getString(index++));
        purgetable.setCommitSize(rs.getInt(index++));
        purgetable.setSystemUserID(rs.getLong(index++));
        purgetable.setTimestamp(rs.getTimestamp(index++));
        return index;
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        String sqlWhere = null;
        ArrayList al = null;
        try {
            // The constant 0=0 gives the statement a where clause already, so criteria can follow
            // with a plain AND; no ORDER BY is applied.
            sqlStatement = " select " + TABLE_FIELDS + " from PURGETABLE PT  where 0=0 ";
            sqlWhere = getSQLWhere(sc);
            // Variables are bound only when a where part was added, keeping placeholders and bound
            // values in step.
            if (sqlWhere != null) {
               sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            PurgeTable purgetable = null;
            int index = 1;
            // The fetch size is only an initial capacity; the list grows as needed.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                purgetable = new PurgeTable(rs.getLong(index++));
                index = readDataIntoObject(rs, purgetable, index, false);
                al.add(purgetable);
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
     * Binds the id as the only parameter and reads from column 2, since column 1 is that id; a
     * missing row raises an SQLException carrying NO_DATA_FOUND.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PurgeTable po) throws Exception { 
        int index = 1;
        PurgeTable purgetable = po;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, purgetable.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
               readDataIntoObject(rs, purgetable, 2, false);
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Leaves the object as loadInfo filled it; no related objects are fetched.
     */
    @Override
    public void loadDetails(PurgeTable po) throws ServerArchipelException {
        PurgeTable purgetable = po;
    }

    /**
     * Shared by create and store. On create, a new id from getTableNextID is set on the object and
     * bound first; on store, it is bound last for the where clause. The user id comes from the
     * argument and the timestamp from the current clock. A store that matches no row raises
     * NO_DATA_FOUND; create returns the new id, and store's 0 is ignored.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index;
        index = 1;
        PurgeTable purgetable = (PurgeTable) po;
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "PURGETABLE");
            } catch (Exception ex) {
                // Wraps the id failure in an SQLException with a localized message, keeping the
                // cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            purgetable.setID(id);
            stmt.setLong(index++, purgetable.getID());
        }
        stmt.setString(index++, purgetable.getTableName());
        stmt.setString(index++, purgetable.getDescription());
        stmt.setString(index++, purgetable.getRemark());
        stmt.setString(index++, purgetable.getWhereClause());
        stmt.setString(index++, purgetable.getDateFieldName());
        stmt.setString(index++, purgetable.getHint());
        stmt.setString(index++, purgetable.getPlantFieldName());
        stmt.setString(index++, purgetable.getBusinessUnitFieldName());
        stmt.setInt(index++, purgetable.getCommitSize());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }


    @Override
    public long create(PreparedStatement stmt, PurgeTable po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, PurgeTable po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Returns a list of not yet configured tables for a plant id
     *
     * @param plantID id of the plant
     * @param onlyCount whether only the number of available tables is wanted
     * @return ArrayList either with counts of available table for plant or with table objects only
     * @throws ServerArchipelException
     */
    @Override
    public ArrayList getAvailableTablesForPlant(long plantID, boolean onlyCount) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList ret = null;
        try {
            Connection con = Transaction.getConnection();
            // NOT EXISTS keeps the tables with no configuration row for the plant: with 10 tables,
            // 3 of them configured for the plant, the count is 7 and the list holds the other 7.
            String sqlStatement = " SELECT " + (onlyCount ? " COUNT(pt.purgetable_id) " : " pt.purgetable_id, pt.tablename, pt.description, pt.remark ") + "\n" +
                                  " FROM purgetable pt\n" +
                                  " WHERE NOT EXISTS (SELECT 1 FROM Purgeplantconfig ppc WHERE ppc.plant_id = ? AND ppc."
                                  + "purgetable_id = pt.purgetable_id) ";
            // ORDER BY is left off the count query, where it would name a column outside the
            // aggregate.
            if (!onlyCount) {
                sqlStatement += " ORDER BY pt.description ";
            }

            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, plantID);
            rs = stmt.executeQuery();
            ret = new ArrayList();
            while (rs.next()) {
                idx = 1;
                // The count query yields one row, so its value is returned as the single Integer
                // in the list; the finally block still closes the result set and statement.
                if (onlyCount) {
                    ret.add(rs.getInt(idx++));
                    return ret;
                }
                // Listed tables carry only id, name, description and remark; their other fields
                // are left unset.
                PurgeTable pt = new PurgeTable(rs.getLong(idx++));
                pt.setTableName(rs.getString(idx++));
                pt.setDescription(rs.getString(idx++));
                pt.setRemark(rs.getString(idx++));
                ret.add(pt);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ret;
    }
}
