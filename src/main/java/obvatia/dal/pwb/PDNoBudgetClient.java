/*
 * Reads and writes NOBUDGETCLIENT rows, each keyed by a customer budget definition id plus a
 * client id, and turns them into NoBudgetClient objects. The constructor builds the insert, update
 * and delete SQL once and hands it to the parent class. The create, store and remove methods only
 * bind parameters to a statement they are given and then execute it. The read methods take their
 * connection from Transaction and pass every exception to ExceptionHandlerServer.
 * getAllNoBudgetClient lists a customer's budget definitions with their exclusion state, and
 * updateClientsAfterNewCustomerBudgetDefinition writes a row for a new definition for each
 * qualifying client.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.garment.BudgetUnit;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.NoBudgetClient;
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
public final class PDNoBudgetClient extends PDPOChild<NoBudgetClient> implements IPDNoBudgetClient {

    public PDNoBudgetClient() {
        // The placeholder order in these three statements must match the order in which
        // createOrStore and remove bind their parameters.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Returns every row whose CLIENT_ID equals parentID, so the parent of a row is its client; the
     * list is created only after the query has executed.
     */
    public ArrayList<NoBudgetClient> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<NoBudgetClient> al = null;
        try {
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList<NoBudgetClient>();

            while (rs.next()) {
                int index = 1;
                // The first column is CUSTOMERBUDGETDEFINITION_ID. It becomes the object's id, and
                // the budget definition object is set from it.
                long id = rs.getLong(index++);
                NoBudgetClient nobudgetclient = new NoBudgetClient(id);
                nobudgetclient.setCustomerBudgetDefinition(new CustomerBudgetDefinition(id));
                // Columns are read by position in the order getSQLSelectAll lists them, so adding
                // a column there means shifting these reads.
                nobudgetclient.setClient(new Client(rs.getLong(index++)));
                nobudgetclient.setSystemUserID(rs.getLong(index++));
                nobudgetclient.setTimestamp(rs.getTimestamp(index++));
                al.add(nobudgetclient);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // The result set is closed before its statement, and an error while closing goes
                // to the same handler as query errors.
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
        return al;
    }

    /**
     * Looks up the row by the definition id and client id already set on po, then overwrites those
     * references, the user id and the timestamp in place, so po must arrive with both references
     * non-null.
     */
    public void load(NoBudgetClient po) throws ServerArchipelException {
        int index = 1;
        NoBudgetClient nobudgetclient = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, nobudgetclient.getCustomerBudgetDefinition().getID());
            stmt.setLong(2, nobudgetclient.getClient().getID());

            rs = stmt.executeQuery();
            if (rs.next()) {
                nobudgetclient.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
                nobudgetclient.setClient(new Client(rs.getLong(index++)));
                nobudgetclient.setSystemUserID(rs.getLong(index++));
                nobudgetclient.setTimestamp(rs.getTimestamp(index++));
            } else {
                // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code,
                // which the catch below passes to the handler like any other failure.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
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
    }

    /**
     * One binding sequence serves both statements because they place the key columns at opposite
     * ends: on create it binds definition id, client id, user, timestamp to match getSQLInsert,
     * and on update it binds user, timestamp, definition id, client id to match the set and where
     * clauses of getSQLUpdate. For example, a store for definition 7 and client 12 binds user,
     * now, 7, 12; parentID is the client id in both cases.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        NoBudgetClient nobudgetclient = (NoBudgetClient) po;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, nobudgetclient.getCustomerBudgetDefinition().getID());
            stmt.setLong(index++, parentID);
        }
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current server time, never a value taken from po.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, nobudgetclient.getCustomerBudgetDefinition().getID());
            stmt.setLong(index++, parentID);
        }
        int rows = stmt.executeUpdate();
        // Only an update that touches zero rows counts as missing data; the row count of an insert
        // is not checked.
        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }

        return id;
    }

    public long create(PreparedStatement stmt, long parentID, NoBudgetClient po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    /**
     * Binds the definition id and then parentID as the client id, in the order getSQLDelete
     * expects, and treats zero deleted rows as NO_DATA_FOUND.
     */
    protected void remove(PreparedStatement stmt, long parentID, NoBudgetClient po) throws SQLException {
        NoBudgetClient nbd = po;
        stmt.setLong(1, nbd.getCustomerBudgetDefinition().getID());
        stmt.setLong(2, parentID);
        int result = stmt.executeUpdate();
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    public void store(PreparedStatement stmt, long parentID, NoBudgetClient po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    public long getParentID(PersistentObject po) {
        NoBudgetClient nobudgetclient = (NoBudgetClient) po;
        return -1;
    }

    public String getErrorMessage(PersistentObject po) {
        NoBudgetClient nobudgetclient = (NoBudgetClient) po;
        // The error text is whatever the object's toString returns.
        return nobudgetclient.toString();
    }

    private static String getSQLSelectAll() {
        // The 0=0 predicate is always true, so the only filter is CLIENT_ID.
        return " select CUSTOMERBUDGETDEFINITION_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from NOBUDGETCLIENT " +
                " where 0=0" +
                " and CLIENT_ID = ?";
    }

    private static String getSQLSelectOneRecord() {
        return " select CUSTOMERBUDGETDEFINITION_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP " +
                " from NOBUDGETCLIENT " +
                " where CUSTOMERBUDGETDEFINITION_ID = ?" +
                " and CLIENT_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into NOBUDGETCLIENT " +
                " (CUSTOMERBUDGETDEFINITION_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
        return " update NOBUDGETCLIENT " +
                " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where CUSTOMERBUDGETDEFINITION_ID = ?" +
                " and CLIENT_ID = ? ";
    }
    
    private static String getSQLDelete() {
         return " delete from NOBUDGETCLIENT where CUSTOMERBUDGETDEFINITION_ID = ?" +
                 " and CLIENT_ID = ? ";
    }

    /**
     * Selecting with for update locks the matching row until the surrounding transaction ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from NOBUDGETCLIENT" +
                 " where CUSTOMERBUDGETDEFINITION_ID = ?" +
                 " and CLIENT_ID = ?" +
                 " for update ";
    }

    /**
     * Reports whether a row exists for this definition and client pair; false is returned both
     * when no row matches and when the handler returns after an exception.
     */
    public boolean existsNoBudgetClientForCustomerBudgetDef(long customerbudgetDefId, long clientID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        try {
            ArrayList<NoBudgetClient> al = new ArrayList<NoBudgetClient>();               
            sqlStatement = "select 1 from NOBUDGETCLIENT nbc where nbc.CUSTOMERBUDGETDEFINITION_ID= ? and nbc.CLIENT_ID = ?";
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerbudgetDefId);
            stmt.setLong(2, clientID);
            rs = stmt.executeQuery();
            if (rs.next()) {             
                return true;
            } else {
                return false;
            }

        } catch (Exception e){
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }      
        
        return false;
        
    }
    
    /**
     * parentID binds to cbd.customer_id, so it is a customer id here. The left outer join keeps
     * every definition of that customer even when the client has no exclusion row. Definitions
     * excluded for the department through nobudgetdepartment are dropped, and a definition is kept
     * only if its date range overlaps a client's active period (startdate <= dateinactive and
     * enddate > dateactive).
     */
    public ArrayList<NoBudgetClient> getAllNoBudgetClient(long clientID, long parentID, long departmentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<NoBudgetClient> al = null;
        try {
            
            String sqlStatement = "select distinct (cbd.customerbudgetdefinition_id),\n" +
                "                cbd.budgetunit_id,\n" +
                "                nbc.client_id,\n" +
                "                nbc.systemuser_id,\n" +
                "                nbc.timestamp\n" +
                "  from customerbudgetdefinition cbd\n" +
                "  left outer join nobudgetclient nbc\n" +
                "    on nbc.customerbudgetdefinition_id = cbd.customerbudgetdefinition_id\n" +
                "    and nbc.client_id = ?,\n" +
                " client cl, department d\n" +
                " where cbd.customer_id = ?\n" +
                "   and cbd.customerbudgetdefinition_id not in\n" +
                "       (select nbd.customerbudgetdefinition_id\n" +
                "          from nobudgetdepartment nbd\n" +
                "         where nbd.customerbudgetdefinition_id = cbd.customerbudgetdefinition_id\n" +
                "           and nbd.department_id = d.department_id)\n" +
                "   and d.department_id = ?\n" +
                "   and cbd.startdate <= cl.dateinactive\n" +
                "   and cbd.enddate > cl.dateactive";

            
            // When clientID is not positive, no client filter is added, so the overlap test passes
            // if any client row overlaps. distinct then folds together the repeated rows that the
            // unfiltered client and department tables produce.
            if (clientID > 0) {
                sqlStatement +=  "   and cl.client_id= ? ";
            }
            
            stmt = con.prepareStatement(sqlStatement);
            // clientID is still bound as the first parameter because the join condition always
            // uses it, even when the extra filter is not appended.
            stmt.setLong(1, clientID);
            stmt.setLong(2, parentID);
            stmt.setLong(3, departmentID);
            if (clientID > 0) {
                stmt.setLong(4, clientID);
            }
            
            rs = stmt.executeQuery();
            al = new ArrayList<NoBudgetClient>();
            while (rs.next()) {                
                int index = 1;
                NoBudgetClient nobudgetclient = new NoBudgetClient();
                nobudgetclient.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
                nobudgetclient.getCustomerBudgetDefinition().setBudgetUnit(new BudgetUnit(rs.getLong(index++)));
                nobudgetclient.setClient(new Client(rs.getLong(index++)));
                // JDBC getLong returns 0 for SQL NULL, so a definition with no joined row gets
                // client id 0 and is marked in budget. For example, definition 7 with no row for
                // client 12 gives client id 0, and inBudget is true.
                nobudgetclient.setInBudget(nobudgetclient.getClient().getID() <= 0);
                nobudgetclient.setSystemUserID(rs.getLong(index++));
                nobudgetclient.setTimestamp(rs.getTimestamp(index++));                
                // The definition is passed to genericLoad before the object is added to the list.
                genericLoad(nobudgetclient.getCustomerBudgetDefinition());
                al.add(nobudgetclient);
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

    /**
     * Each client of the definition's customer that already has at least one NOBUDGETCLIENT row
     * receives a row for the new definition. An existing row is updated and a missing one is
     * inserted, so running this twice does not add a second row for the same pair.
     */
    public void updateClientsAfterNewCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) throws ServerArchipelException {
        int index = 1;       
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PreparedStatement stmtBudgetDefinition = null;
        NoBudgetClient nobudgetclient = null;
        
        try {
            // Clients whose budgetclient flag is 2 are skipped, and group by yields each client id
            // once.
            String sql = " select cl.client_id from nobudgetclient nbc, client cl, customer c\n" +
                "where c.customer_id = cl.customer_id\n" +
                "and cl.client_id = nbc.client_id\n" +
                "and c.customer_id = ?\n" +
                "and cl.budgetclient != 2\n" +
                "group by cl.client_id";
            stmt = con.prepareStatement(sql);
            stmt.setLong(1, customerBudgetDefinition.getCustomer().getID());
            
            rs = stmt.executeQuery();
            
            while(rs.next()) {                
                long clientId = rs.getLong(1);
                
                // exists selects the statement text, and !exists tells createOrStore which binding
                // order matches that text.
                boolean exists = existsNoBudgetClientForCustomerBudgetDef(customerBudgetDefinition.getID(), clientId);
                stmtBudgetDefinition = con.prepareStatement(exists ? getSQLUpdate() : getSQLInsert());
                // The fresh object carries only the definition; the client id reaches
                // createOrStore as parentID.
                nobudgetclient = new NoBudgetClient();
                nobudgetclient.setCustomerBudgetDefinition(customerBudgetDefinition);
                createOrStore(stmtBudgetDefinition, clientId, nobudgetclient, getSysUserID(), !exists);               
                // Each per-client statement is closed inside the loop. The finally block closes
                // the last one again in case an exception interrupts the loop before this line.
                DbUtils.close(stmtBudgetDefinition);
               
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
            DbUtils.close(stmtBudgetDefinition);
        }
     
    }
}
