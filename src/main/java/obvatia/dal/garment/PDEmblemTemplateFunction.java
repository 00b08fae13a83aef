/*
 * Persists links between an emblem template and a wearer function in the EMBLEMTEMPLATEFUNCTION
 * table and reads them back. The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and
 * LOCK_AND_GET_UPD_INFO strings from the private SQL builders. The create, store and loadInfo
 * methods bind values to statements built from those strings, in the same column order. The other
 * queries prepare their own statements on the connection from Transaction, close them in finally,
 * and pass any failure to ExceptionHandlerServer. A removal is refused while an emblem template
 * line still reaches the link through a wearer function subtype.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.WearerFunction;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDEmblemTemplateFunction extends PersistenceDelegate<EmblemTemplateFunction> implements
        IPDEmblemTemplateFunction {

    /**
     * Each SQL string is built once per instance and kept in the inherited fields, so their
     * placeholder order is fixed for every bind method below.
     */
    public PDEmblemTemplateFunction() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Throws the localized message when existsEmblemTemplateLineLinkedToFunction finds a dependent
     * template line, and returns quietly otherwise.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        if (existsEmblemTemplateLineLinkedToFunction(id)) {
            throw new ServerArchipelException(getResourceBundle().getString("msgDeletingEmbTemplateFunctionNotAllowed"));
        }
    }

    @Override
    public ArrayList<EmblemTemplateFunction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<EmblemTemplateFunction> al = null;
        try {
            // The select-all query ends in where 0 = 0, so extra criteria can always be appended
            // with a leading and.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(' ' + "and" + ' ' + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when the criteria produced a where fragment; without one
            // the statement has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                // Columns follow the select-all order: link ID, template ID, wearer function ID,
                // user ID, timestamp. The template and the function are objects that hold only an
                // ID.
                int index = 1;
                EmblemTemplateFunction emblemTemplateFunction = new EmblemTemplateFunction(rs.getLong(index++));
                emblemTemplateFunction.setEmblemTemplate(new EmblemTemplate(rs.getLong(index++)));
                emblemTemplateFunction.setWearerFunction(new WearerFunction(rs.getLong(index++)));
                emblemTemplateFunction.setSystemUserID(rs.getLong(index++));
                emblemTemplateFunction.setTimestamp(rs.getTimestamp(index++));
                al.add(emblemTemplateFunction);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, EmblemTemplateFunction emblemTemplateFunction) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(1, emblemTemplateFunction.getID());
            rs = stmt.executeQuery();
            // No matching row raises an SQLException carrying NO_DATA_FOUND.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Reading starts at column 2 because column 1 is the ID the object already holds.
            index = 2;
            emblemTemplateFunction.setEmblemTemplate(new EmblemTemplate(rs.getLong(index++)));
            emblemTemplateFunction.setWearerFunction(new WearerFunction(rs.getLong(index++)));
            emblemTemplateFunction.setSystemUserID(rs.getLong(index++));
            emblemTemplateFunction.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public void loadDetails(EmblemTemplateFunction emblemTemplateFunction) throws ServerArchipelException {
        // Only the wearer function is loaded further; the emblem template stays an object that
        // holds only its ID.
        genericLoadInfo(emblemTemplateFunction.getWearerFunction());
    }

    /**
     * Binds one row for either the insert or the update and runs it. The insert takes the ID first
     * and the update takes it last, in its where clause. For create the order is 1 = new ID, 2 =
     * template, 3 = function, 4 = user, 5 = timestamp. For store it is 1 = template through 4 =
     * timestamp, then 5 = ID. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, EmblemTemplateFunction emblemTemplateFunction, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                id = getTableNextID("EMBLEMTEMPLATEFUNCTION");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
            }
            // The new ID is set on the object before the insert runs, so the object keeps it even
            // if executeUpdate then fails.
            emblemTemplateFunction.setID(id);
            stmt.setLong(index++, emblemTemplateFunction.getID());
        }
        stmt.setLong(index++, emblemTemplateFunction.getEmblemTemplate().getID());
        stmt.setLong(index++, emblemTemplateFunction.getWearerFunction().getID());
        stmt.setLong(index++, sysUserID);
        // The timestamp written is always the server's current time, not the timestamp held by the
        // object.
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
        if (!createOperation) {
            stmt.setLong(index, emblemTemplateFunction.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matched no row raises NO_DATA_FOUND; the row count of an insert is not
        // checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, EmblemTemplateFunction emblemTemplateFunction, long sysUserID) throws SQLException {
        return createOrStore(stmt, emblemTemplateFunction, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, EmblemTemplateFunction emblemTemplateFunction, long sysUserID) throws SQLException {
        createOrStore(stmt, emblemTemplateFunction, sysUserID, false);
    }

    /**
     * Lists the links of one template, joined with WEARERFUNCTION to carry the function's code and
     * description. A wearerFunctionId of 0 or below means no function filter, while a value above
     * 0 narrows the list to that one function. The same test drives both the SQL text and the
     * binding, so the placeholder count always matches. The list starts empty, so no match yields
     * an empty list.
     */
    @Override
    public List<EmblemTemplateFunction> getFunctionsForEmblemTemplate(long emblemTemplateID, long wearerFunctionId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<EmblemTemplateFunction> al = new ArrayList<EmblemTemplateFunction>();
        try {
            String sqlStatement =
                    "select ETF.EMBLEMTEMPLATEFUNCTION_ID, ETF.WEARERFUNCTION_ID, ETF.SYSTEMUSER_ID, ETF.TIMESTAMP,\n" +
                            "WF.CODE, WF.DESCRIPTION\n" +
                            "from EMBLEMTEMPLATEFUNCTION ETF join WEARERFUNCTION WF ON ETF.WEARERFUNCTION_ID = WF.WEARERFUNCTION_ID\n" +
                            "where ETF.EMBLEMTEMPLATE_ID = ?\n" + (wearerFunctionId > 0 ? "and ETF.WEARERFUNCTION_ID = ?" : "");
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, emblemTemplateID);
            if (wearerFunctionId > 0) {
                stmt.setLong(index, wearerFunctionId);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                index = 1;
                EmblemTemplateFunction emblemTemplateFunction = new EmblemTemplateFunction(rs.getLong(index++));
                // The query does not select EMBLEMTEMPLATE_ID, so the template is built from the
                // argument. The columns run link ID, function ID, user, timestamp, code,
                // description.
                emblemTemplateFunction.setEmblemTemplate(new EmblemTemplate(emblemTemplateID));
                emblemTemplateFunction.setWearerFunction(new WearerFunction(rs.getLong(index++)));
                emblemTemplateFunction.setSystemUserID(rs.getLong(index++));
                emblemTemplateFunction.setTimestamp(rs.getTimestamp(index++));
                emblemTemplateFunction.getWearerFunction().setCode(rs.getString(index++));
                emblemTemplateFunction.getWearerFunction().setDescription(rs.getString(index));
                al.add(emblemTemplateFunction);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    //Defining SQLs methods
    private static String getSQLSelectAll() {
        return "select EMBLEMTEMPLATEFUNCTION_ID, EMBLEMTEMPLATE_ID, " +
                "WEARERFUNCTION_ID, SYSTEMUSER_ID, TIMESTAMP\n" +
                "from EMBLEMTEMPLATEFUNCTION\n" +
                "where 0 = 0";
    }

    private static String getSQLSelectOneRecord() {
        return "select EMBLEMTEMPLATEFUNCTION_ID, EMBLEMTEMPLATE_ID, " +
                "WEARERFUNCTION_ID, SYSTEMUSER_ID, TIMESTAMP\n" +
                "from EMBLEMTEMPLATEFUNCTION\n" +
                "where EMBLEMTEMPLATEFUNCTION_ID = ?";
    }

    private static String getSQLInsert() {
        return "insert into EMBLEMTEMPLATEFUNCTION\n" +
                "(EMBLEMTEMPLATEFUNCTION_ID, EMBLEMTEMPLATE_ID, " +
                "WEARERFUNCTION_ID, SYSTEMUSER_ID, TIMESTAMP )\n" +
                "values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return "update EMBLEMTEMPLATEFUNCTION\n" +
                "set  EMBLEMTEMPLATE_ID = ?, " +
                "WEARERFUNCTION_ID = ?, " +
                "SYSTEMUSER_ID = ?, " +
                "TIMESTAMP = ?\n" +
                "where EMBLEMTEMPLATEFUNCTION_ID = ?";
    }
    
    private static String getSQLDelete() {
        return "delete from EMBLEMTEMPLATEFUNCTION where EMBLEMTEMPLATEFUNCTION_ID = ?";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMTEMPLATEFUNCTION " +
                "where EMBLEMTEMPLATEFUNCTION_ID = ? for update";
    }

    /**
     * Takes a wearer function ID, not a link ID, and tells whether any link row references it;
     * only the first row is read. If the error handler returns instead of throwing, false is
     * returned.
     */
    @Override
    public boolean existsEmblemTemplateFunction(long wearerFunctionID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement = "select 1 from EMBLEMTEMPLATEFUNCTION ETF where ETF.WEARERFUNCTION_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, wearerFunctionID);
            rs = stmt.executeQuery();

            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Inserts all the given links in one batch on a single statement prepared from CREATE. A null
     * or empty list returns before any connection is fetched. Each object gets its next ID from
     * getTableNextID before it is bound, one call per element, so the objects already hold their
     * IDs when the batch runs. The user comes from getSysUserID rather than from a parameter, and
     * each row gets its own current timestamp.
     */
    @Override
    public void createAllEmblemTemplateFunctions(List<EmblemTemplateFunction> emblemTemplateFunctioList)
            throws ServerArchipelException {
        if (emblemTemplateFunctioList == null || emblemTemplateFunctioList.isEmpty()) {
            return;
        }
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        
        try {
            stmt = con.prepareStatement(CREATE);
            
            for (EmblemTemplateFunction emblemTemplateFunction : emblemTemplateFunctioList) {
                emblemTemplateFunction.setID(getTableNextID("EMBLEMTEMPLATEFUNCTION"));
                int index = 1;
                
                stmt.setLong(index++, emblemTemplateFunction.getID());
                stmt.setLong(index++, emblemTemplateFunction.getEmblemTemplate().getID());
                stmt.setLong(index++, emblemTemplateFunction.getWearerFunction().getID());
                stmt.setLong(index++, getSysUserID());
                stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
                
                stmt.addBatch();
            }

            // Nothing is written until this single executeBatch call.
            stmt.executeBatch();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * A link counts as in use when a line of the same template uses a wearer function subtype
     * whose wearer function is this link's function. ROWNUM < 2 keeps at most one row, so the
     * query tests only for existence.
     */
    private boolean existsEmblemTemplateLineLinkedToFunction(long emblemTemplateFunctionID) 
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement =
                    "select 1\n" +
                    "from EMBLEMTEMPLATELINE ETL join WEARERFUNCTIONSUBTYPE WTF on ETL.WEARERFUNCTIONSUBTYPE_ID = WTF.WEARERFUNCTIONSUBTYPE_ID\n" +
                    "join EMBLEMTEMPLATEFUNCTION ETF on WTF.WEARERFUNCTION_ID = ETF.WEARERFUNCTION_ID and ETL.EMBLEMTEMPLATE_ID = ETF.EMBLEMTEMPLATE_ID\n" +
                    "where ETF.EMBLEMTEMPLATEFUNCTION_ID = ? and ROWNUM < 2";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, emblemTemplateFunctionID);

            rs = stmt.executeQuery();

            return rs.next();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
}
