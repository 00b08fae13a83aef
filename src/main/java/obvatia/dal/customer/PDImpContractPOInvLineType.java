/*
 * Maps rows of IMP_CONTRACTPOINVLINETYPE to ImpContractPOInvLineType objects and back through
 * prepared SQL statements. The constructor fills the inherited SQL strings, which the inherited
 * persistence flow prepares and passes to create, store and loadInfo. create and store share
 * bindValues, so the insert and the update bind the eleven non-ID columns in the same order.
 * loadInfo and getCollection share readRow, which reads them back in the order of COLUMNS. Each
 * write stamps the row with the given system user and the current time, and the two
 * import-processing operations throw instead of running.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ImpContractPOInvLineType;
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
 * The persistence delegate of the rows of the import of the invoice line types of contract purchase
 * orders (table IMP_CONTRACTPOINVLINETYPE).
 */
@Repository
public final class PDImpContractPOInvLineType extends PersistenceDelegate<ImpContractPOInvLineType> implements IPDImpContractPOInvLineType {

    /**
     * The order of these names is the order in which create binds and readRow reads, so a new
     * column has to be added here, in the constructor count, in bindValues and in readRow.
     */
    private static final String COLUMNS = "IMP_CONTRACTPOINVLINETYPE_ID, PROCESS_ID, SESSION_ID, LINENUMBER, CUSTOMERNUMBER, CONTRACTCODE,"
            + " PONUMBER, INVOICELINETYPECODE, STATUS, ERRORMESSAGE, SYSTEMUSER_ID, TIMESTAMP";

    public PDImpContractPOInvLineType() {
        super();
        // The 12 passed must equal the number of names in COLUMNS: create binds the ID at 1 and
        // bindValues fills placeholders 2 to 12.
        CREATE = "insert into IMP_CONTRACTPOINVLINETYPE (" + COLUMNS + ") values (" + getParams(12) + ")";
        // The SET list follows the order of bindValues, and the ID is the twelfth placeholder in
        // the where clause, at the index that bindValues returns.
        STORE = "update IMP_CONTRACTPOINVLINETYPE set PROCESS_ID = ?, SESSION_ID = ?, LINENUMBER = ?, CUSTOMERNUMBER = ?, CONTRACTCODE = ?,"
                + " PONUMBER = ?, INVOICELINETYPECODE = ?, STATUS = ?, ERRORMESSAGE = ?, SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ?"
                + " where IMP_CONTRACTPOINVLINETYPE_ID = ?";
        LOAD = "select " + COLUMNS + " from IMP_CONTRACTPOINVLINETYPE where IMP_CONTRACTPOINVLINETYPE_ID = ?";
        REMOVE = "delete from IMP_CONTRACTPOINVLINETYPE where IMP_CONTRACTPOINVLINETYPE_ID = ?";
        // Reads back the user and time written by bindValues, locking the row with for update
        // until the transaction ends.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from IMP_CONTRACTPOINVLINETYPE where IMP_CONTRACTPOINVLINETYPE_ID = ? for update";
    }

    @Override
    public long create(PreparedStatement stmt, ImpContractPOInvLineType row, long sysUserID) throws Exception {
        // The ID is set on the row before the insert, so the object carries it when create
        // returns.
        long id = getTableNextID(Transaction.getConnection(), "IMP_CONTRACTPOINVLINETYPE");
        row.setID(id);
        stmt.setLong(1, id);
        bindValues(stmt, 2, row, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    public void store(PreparedStatement stmt, ImpContractPOInvLineType row, long sysUserID) throws Exception {
        // Binding from 1 with eleven values returns 12, which is the placeholder of
        // IMP_CONTRACTPOINVLINETYPE_ID.
        int index = bindValues(stmt, 1, row, sysUserID);
        stmt.setLong(index, row.getID());
        // Zero updated rows means that no row has this ID; the SQLException carries NO_DATA_FOUND
        // as its vendor code, with an empty reason and state.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds the eleven values that follow the ID in column order, starting at index, and returns
     * the next free index: from 2 it returns 13, and from 1 it returns 12.
     */
    private int bindValues(PreparedStatement stmt, int index, ImpContractPOInvLineType row, long sysUserID) throws SQLException {
        stmt.setLong(index++, row.getProcessID());
        stmt.setLong(index++, row.getSessionID());
        stmt.setInt(index++, row.getLineNumber());
        stmt.setLong(index++, row.getCustomerNumber());
        stmt.setString(index++, row.getContractCode());
        stmt.setString(index++, row.getPoNumber());
        stmt.setString(index++, row.getInvoiceLineTypeCode());
        stmt.setInt(index++, row.getStatus());
        stmt.setString(index++, row.getErrorMessage());
        // The user and the time come from the caller and the clock, so every create or store
        // replaces the values the row held.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ImpContractPOInvLineType row) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, row.getID());
            rs = stmt.executeQuery();
            // An empty result means the ID no longer exists; the same NO_DATA_FOUND exception is
            // thrown as in store, and the finally block still closes the result set.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, row);
        } finally {
            DbUtils.close(rs);
        }
    }

    private void readRow(ResultSet rs, ImpContractPOInvLineType row) throws SQLException {
        // Starts at 2 because column 1 is the ID, which loadInfo already has on the row and
        // getCollection passes to the constructor.
        int index = 2;
        row.setProcessID(rs.getLong(index++));
        row.setSessionID(rs.getLong(index++));
        row.setLineNumber(rs.getInt(index++));
        row.setCustomerNumber(rs.getLong(index++));
        row.setContractCode(rs.getString(index++));
        row.setPoNumber(rs.getString(index++));
        row.setInvoiceLineTypeCode(rs.getString(index++));
        row.setStatus(rs.getInt(index++));
        row.setErrorMessage(rs.getString(index++));
        row.setSystemUserID(rs.getLong(index++));
        row.setTimestamp(rs.getTimestamp(index++));
    }

    @Override
    public ArrayList<ImpContractPOInvLineType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ImpContractPOInvLineType> list = new ArrayList<>();
        try {
            // The always-true 0=0 lets any criteria be appended with AND, whether or not a where
            // clause exists.
            String sqlStatement = "select " + COLUMNS + " from IMP_CONTRACTPOINVLINETYPE where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // The ordering keeps each process and session together, with their lines in ascending
            // number.
            stmt = con.prepareStatement(sqlStatement + " order by PROCESS_ID, SESSION_ID, LINENUMBER");
            if (sqlWhere != null) {
                // Binding runs only when a where clause was built, because otherwise the statement
                // has no placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                ImpContractPOInvLineType row = new ImpContractPOInvLineType(rs.getLong(1));
                readRow(rs, row);
                list.add(row);
            }
        } catch (Exception e) {
            // If the handler returns without throwing, the rows gathered before the failure are
            // still returned.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Matches bean property names case-sensitively. The ID, user and timestamp are not listed,
        // so filtering on them throws IllegalArgumentException, and a null property makes the
        // switch throw NullPointerException.
        switch (property) {
        case "processID":
            return "PROCESS_ID";
        case "sessionID":
            return "SESSION_ID";
        case "lineNumber":
            return "LINENUMBER";
        case "customerNumber":
            return "CUSTOMERNUMBER";
        case "contractCode":
            return "CONTRACTCODE";
        case "poNumber":
            return "PONUMBER";
        case "invoiceLineTypeCode":
            return "INVOICELINETYPECODE";
        case "status":
            return "STATUS";
        case "errorMessage":
            return "ERRORMESSAGE";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public void reprocessImp_ContractPOInvLineType(String tableName) throws ServerArchipelException {
        // Both import-processing operations always throw UnsupportedOperationException in this
        // delegate.
        throw new UnsupportedOperationException("reprocessImp_ContractPOInvLineType");
    }

    @Override
    public int processDirectImp_ContractPOInvLnType(long processId, long sessionId) throws ServerArchipelException {
        throw new UnsupportedOperationException("processDirectImp_ContractPOInvLnType");
    }
}
