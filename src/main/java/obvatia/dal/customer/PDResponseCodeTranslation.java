/*
 * Reads and writes response code translations in RESPONSECODETRANSLATION, where the response code
 * itself is the key and is supplied by the caller rather than generated. The constructor fills the
 * inherited statement texts, including a row-locking select of the user and timestamp columns.
 * loadInfo, create and store bind against statements prepared from those texts, so their bind
 * order follows them. getCollection, remove and getFieldByCode prepare their own statements on the
 * connection from Transaction and close them themselves.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ResponseCodeTranslation;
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
public final class PDResponseCodeTranslation extends PersistenceDelegate<ResponseCodeTranslation> implements IPDResponseCodeTranslation {

    public PDResponseCodeTranslation() {
        CREATE = "insert into RESPONSECODETRANSLATION (RESPONSECODE, DESCRIPTION, REMARK, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(5) + " )";
        STORE = "update RESPONSECODETRANSLATION set DESCRIPTION = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RESPONSECODE = ? ";
        REMOVE = "delete from RESPONSECODETRANSLATION where RESPONSECODE = ? ";
        LOAD = "select RESPONSECODE, DESCRIPTION, REMARK, SYSTEMUSER_ID, TIMESTAMP from RESPONSECODETRANSLATION where RESPONSECODE = ? ";
        // FOR UPDATE locks the selected row until the transaction ends while its last-change
        // columns are read.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RESPONSECODETRANSLATION where RESPONSECODE = ? for update ";
    }

    /**
     * Get collection of ResponseCodeTranslation objects.
     *
     * @param sc for creating where part of the sql statement
     * @return ArrayList of ResponseCodeTranslation objects in case of success or null in case of failure
     * @throws ServerArchipelException is thrown in case of any problem
     */
    @Override
    public ArrayList<ResponseCodeTranslation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ResponseCodeTranslation> al = null;

        try {
            String sqlStatement = "select RESPONSECODE, DESCRIPTION, REMARK, SYSTEMUSER_ID, TIMESTAMP " +
                    "from RESPONSECODETRANSLATION where 0 = 0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a filter was added, because without one the statement
            // has no placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();

            al = new ArrayList<>(rs.getFetchSize());
            ResponseCodeTranslation responseCodeTranslation;
            while (rs.next()) {
                int index = 1;
                responseCodeTranslation = new ResponseCodeTranslation();
                responseCodeTranslation.setResponseCode(rs.getInt(index++));
                responseCodeTranslation.setDescription(rs.getString(index++));
                responseCodeTranslation.setRemark(rs.getString(index++));
                responseCodeTranslation.setSystemUserID(rs.getLong(index++));
                // index is 5 here and is not advanced, because the timestamp is the last column.
                responseCodeTranslation.setTimestamp(rs.getTimestamp(index));

                al.add(responseCodeTranslation);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Load a ResponseCodeTranslation object.
     *
     * @param stmt               - prepared statement
     * @param responseCodeTranslation - persistent object
     */

    @Override
    public void loadInfo(PreparedStatement stmt, ResponseCodeTranslation responseCodeTranslation) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            // Parameter 1 is the only placeholder in LOAD, the response code.
            stmt.setLong(1, responseCodeTranslation.getResponseCode());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Reading starts at column 2 because column 1 is the response code the object already
            // holds.
            index = 2;
            responseCodeTranslation.setDescription(rs.getString(index++));
            responseCodeTranslation.setRemark(rs.getString(index++));
            responseCodeTranslation.setSystemUserID(rs.getLong(index++));
            responseCodeTranslation.setTimestamp(rs.getTimestamp(index));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, ResponseCodeTranslation responseCodeTranslation, long sysUserID) throws SQLException {
        return createOrStore(stmt, responseCodeTranslation, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ResponseCodeTranslation responseCodeTranslation, long sysUserID) throws SQLException {
        createOrStore(stmt, responseCodeTranslation, sysUserID, false);
    }

    /**
     * The insert binds the code first and the update binds it last in the where clause, matching
     * CREATE and STORE. id is never assigned, so the result is always 0; the key is the caller's
     * response code.
     */
    private long createOrStore(PreparedStatement stmt, ResponseCodeTranslation responseCodeTranslation, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;

        if (createOperation) {
            stmt.setLong(index++, responseCodeTranslation.getResponseCode());
        }

        stmt.setString(index++, responseCodeTranslation.getDescription());
        stmt.setString(index++, responseCodeTranslation.getRemark());
        stmt.setLong(index++, sysUserID);
        // The row gets the current server time, not the object's timestamp.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index, responseCodeTranslation.getResponseCode());
        }

        int rows = stmt.executeUpdate();
        // An update that matches no code is reported as NO_DATA_FOUND. Inserts are not checked
        // this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    /**
     * remove a responseCodeTranslation object.
     *
     * @param responseCode - response code
     */
    @Override
    public void remove(int responseCode) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            stmt = con.prepareStatement(REMOVE);
            stmt.setInt(1, responseCode);

            int rows = stmt.executeUpdate();
            // Deleting a code that does not exist is reported as NO_DATA_FOUND through the handler
            // instead of passing silently.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public String getFieldByCode(String fieldName, int responseCode) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The empty string is the result when the name is rejected or no row has the code. A NULL
        // column value yields null from getString.
        String description = "";

        // only a plain column name may be put into the statement
        if (fieldName == null || !fieldName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            // For example, "REMARK" passes, while "REMARK, DESCRIPTION" or a name with a space
            // fails the pattern and returns "" without touching the database.
            return description;
        }

        try {
            // The column name is joined into the text because identifiers cannot be bound as
            // parameters. The pattern check above limits it to one identifier.
            stmt = con.prepareStatement("select " + fieldName + " from RESPONSECODETRANSLATION where RESPONSECODE = ?");
            stmt.setInt(1, responseCode);
            rs = stmt.executeQuery();
            if (rs.next()) {
                description = rs.getString(1);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the result is the empty string unless a
            // value was already read.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return description;
    }
}
