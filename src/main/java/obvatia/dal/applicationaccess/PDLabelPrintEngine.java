/*
 * Persists LabelPrintEngine records, which hold an ID, a description and the audit pair of system
 * user ID and timestamp, in LABELPRINTENGINE. The constructor hands the SQL texts to the
 * PersistenceDelegate base fields. Two list queries build the same select with optional criteria,
 * and getLabelPrinterEngines can also drop engines described as Spark. countSparkPrinterEngines
 * counts Spark engines joined to the active label printers of one plant. create and store share
 * createOrStore, whose binding order must match the CREATE and STORE texts.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrintEngine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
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
public final class PDLabelPrintEngine extends PersistenceDelegate<LabelPrintEngine> implements IPDLabelPrintEngine {

    public PDLabelPrintEngine() {
        // CREATE binds the ID first and STORE binds it last, which is the order createOrStore
        // follows.
        CREATE = "insert into LABELPRINTENGINE (labelprintengine_id, description, systemuser_id, timestamp) values (?, ?, ?, ?)";
        STORE = "update LABELPRINTENGINE set description = ?, systemuser_id = ?, timestamp = ? where labelprintengine_id = ? ";
        LOAD = "select labelprintengine_id, description, systemuser_id, timestamp from LABELPRINTENGINE where labelprintengine_id = ? ";
        REMOVE = "delete from LABELPRINTENGINE where labelprintengine_id = ? ";
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // "WHERE 0=0" lets criteria be appended with AND unconditionally.
            String sqlStatement = "SELECT labelprintengine_id, description, systemuser_id, timestamp FROM LABELPRINTENGINE WHERE 0=0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                LabelPrintEngine labelprintengine = new LabelPrintEngine(id);
                labelprintengine.setDescription(rs.getString(2));
                labelprintengine.setSystemUserID(rs.getLong(3));
                labelprintengine.setTimestamp(rs.getTimestamp(4));
                al.add(labelprintengine);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public ArrayList getLabelPrinterEngines(SelectionCriteria sc, boolean hasSpark) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = "SELECT labelprintengine_id, description, systemuser_id, timestamp FROM LABELPRINTENGINE WHERE 0=0 ";
            // Without wildcards, LIKE here is a case-insensitive whole-value match: "SPARK" is
            // excluded but "Spark 2" is kept. Under SQL NULL rules, rows with a NULL description
            // are excluded too.
            if (!hasSpark) {
                // The filter contains no placeholder, so the criteria variables still bind
                // starting at parameter 1.
                sqlStatement += " AND lower(description) not like lower('Spark')";
            }

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                LabelPrintEngine labelprintengine = new LabelPrintEngine(id);
                labelprintengine.setDescription(rs.getString(2));
                labelprintengine.setSystemUserID(rs.getLong(3));
                labelprintengine.setTimestamp(rs.getTimestamp(4));
                al.add(labelprintengine);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Return the number of spark printer engines associated to active label printers
     * @param plantID
     * @return the number of such printer engines, or -1 if the query failed
     * @throws exceptions.ServerArchipelException
     */
    @Override
    public int countSparkPrinterEngines(long plantID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        int result = (-1);
        try {
            // Counts engines whose description matches "spark" in any case, joined to printers
            // that are active ('Y') and belong to the given plant.
            String sqlStatement = "select count(lpe.labelprintengine_id) from labelprinter lp, labelprintengine lpe "
                    + "  where lp.labelprintengine_id = lpe.labelprintengine_id "
                    + " and lower(lpe.description) like lower('Spark') and lp.active = 'Y' and lp.plant_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantID);

            rs = stmt.executeQuery();

            // An aggregate without GROUP BY yields one row even when nothing matches, giving 0. If
            // the handler returns after an exception, the result stays -1.
            if (rs.next()) {
                if (rs.getInt(1) > (-1)) {
                    result = rs.getInt(1);
                }
            } else {
                throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, LabelPrintEngine po) throws Exception {
        LabelPrintEngine labelprintengine = po;
        stmt.setLong(1, labelprintengine.getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (rs.next()) {
                labelprintengine.setDescription(rs.getString(2));
                labelprintengine.setSystemUserID(rs.getLong(3));
                labelprintengine.setTimestamp(rs.getTimestamp(4));
            } else {
                // A missing row is signalled by the NO_DATA_FOUND vendor code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Both paths bind four parameters. Create binds ID, description, user and timestamp; store
     * binds description, user, timestamp and ID. Exceptions propagate unwrapped.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        LabelPrintEngine labelprintengine = (LabelPrintEngine) po;
        if (createOperation) {
            // The next ID is taken on the current transaction's connection.
            id = getTableNextID(Transaction.getConnection(), "LABELPRINTENGINE");
            stmt.setLong(index++, id);

            po.setID(id);
        }
        stmt.setString(index++, labelprintengine.getDescription());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches no rows means the ID no longer exists.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, LabelPrintEngine po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LabelPrintEngine po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Return the db column name corresponding to the given property
     * @param property
     * @return String
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only "description" is mapped. Any other name, including the ID, throws
        // IllegalArgumentException, and a null property throws NullPointerException at equals.
        if (property.equals("description")) {
            return "description";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }
}
