/*
 * Reads and writes AllocationTransactionPDA records as rows of ALLOCATIONTRANSACTIONPDA, keyed by
 * ALLOCATIONTRANSACTION_ID. The constructor builds the insert, update, delete, load and lock SQL
 * once and assigns it to the inherited statement fields; loadInfo and createOrStore then bind
 * parameters to those statements in the exact order of their placeholders. getCollection runs its
 * own filtered select, and isAllocationTransactionAlreadyProcessed tests whether a row with a
 * given id and PDA timestamp already exists. Every query uses the connection from
 * Transaction.getConnection and closes only its result set and statement.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.AllocationTransaction;
import obvatia.bl.delivery.AllocationTransactionPDA;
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
 * <p>
 * Description: This class is the Persistence Delegate for AllocationTransactionPDA-level of
 * Record AllocationTransactionPDA and its paste associations.
 * </p>
 */
@Repository
public final class PDAllocationTransactionPDA extends PersistenceDelegate<AllocationTransactionPDA> implements IPDAllocationTransactionPDA {

	/**
	 * The positional placeholders in the SQL assigned here must match the bind order used by
	 * loadInfo (id only) and createOrStore (id first for insert, last for update).
	 */
	public PDAllocationTransactionPDA() {
        CREATE	= getSQLInsert();
        STORE	= getSQLUpdate();
        REMOVE	= getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Builds the base select ending in "where 0=0" and appends " AND " plus the criteria text, so
     * a criteria text of "SYSTEMUSER_ID = ?" gives "... where 0=0 AND SYSTEMUSER_ID = ?";
     * variables are bound only when there is a where text.
     */
    @Override
	public ArrayList<AllocationTransactionPDA> getCollection(SelectionCriteria sc)
    throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement	stmt	= null;
        ResultSet			rs		= null;
        ArrayList<AllocationTransactionPDA> al = null;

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
            // The fetch size is only an initial capacity; the list still grows with every row
            // read.
            al = new ArrayList<AllocationTransactionPDA>(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 was already read as the id, so index is pre-incremented and the first
                // field read is column 2, PDATIMESTAMP.
                int  index = 1;

                AllocationTransactionPDA allocationtransactionpda = new AllocationTransactionPDA(id);
                allocationtransactionpda.setPdaTimestamp(rs.getTimestamp(++index));
                allocationtransactionpda.setSystemUserID(rs.getLong(++index));
                allocationtransactionpda.setTimestamp(rs.getTimestamp(++index));

                al.add(allocationtransactionpda);
            }
        } catch( Exception e ) {
           	ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            // Close failures are handed to the same handler so they do not replace the result
            // being returned.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
               ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Expects the LOAD statement, whose only parameter is the id; a missing row raises an
     * SQLException carrying NO_DATA_FOUND as its vendor code.
     */
    @Override
	public void loadInfo( PreparedStatement stmt, AllocationTransactionPDA allocationtransactionpda ) throws Exception {
        int				index	= 1;
        ResultSet		rs		= null;

        try {
            stmt.setLong(index++, allocationtransactionpda.getID());
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Index jumps to 2 to skip the id column and follow the select order PDATIMESTAMP,
            // SYSTEMUSER_ID, TIMESTAMP.
            index	= 2;
            allocationtransactionpda.setPdaTimestamp(rs.getTimestamp(index++));
            allocationtransactionpda.setSystemUserID(rs.getLong(index++));
            allocationtransactionpda.setTimestamp(rs.getTimestamp(index++));
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * AllocationTransactionPDA doesn't have any details
     */
    @Override
	public void loadDetails(AllocationTransactionPDA allocationtransactionpda) throws ServerArchipelException
    {
    }

	/**
	 * Insert binds id, PDA timestamp, user and current time (four values); update binds the same
	 * three data values and then the id for its where clause. The id always comes from the object,
	 * and TIMESTAMP is always the current time rather than the object's value. Only an update that
	 * changes zero rows raises NO_DATA_FOUND.
	 */
	public long createOrStore( PreparedStatement stmt,
    							  AllocationTransactionPDA allocationtransactionpda,
    							  long sysUserID,
    							  boolean createOperation) throws Exception
    {
        int	index = 1;

        if (createOperation) {
	        stmt.setLong(index++, allocationtransactionpda.getID());
        }
        stmt.setTimestamp(index++, allocationtransactionpda.getPdaTimestamp());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, allocationtransactionpda.getID());
        }

        int rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) {
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Both modes return the object's own id, since no new id is generated here.
        return allocationtransactionpda.getID();
    }

    @Override
	public long create(PreparedStatement stmt, AllocationTransactionPDA allocationtransactionpda, long sysUserID ) throws Exception {
        return createOrStore(stmt, allocationtransactionpda, sysUserID, true);
    }

    @Override
	public void store(PreparedStatement stmt, AllocationTransactionPDA allocationtransactionpda, long sysUserID ) throws Exception {
        createOrStore(stmt, allocationtransactionpda, sysUserID, false);
    }

    /***************************************************************************
     *                        S Q L - S T A T E M E N T S                      *
     ***************************************************************************/
    private static String getSQLSelectAll() {
        // The "where 0=0" tail lets getCollection append " AND ..." without checking whether a
        // where clause already exists.
        StringBuffer sql = new StringBuffer();

        sql.append(" select ");
        sql.append("ALLOCATIONTRANSACTION_ID, PDATIMESTAMP, SYSTEMUSER_ID, TIMESTAMP  ");
        sql.append("from ALLOCATIONTRANSACTIONPDA  where 0=0");

        return sql.toString();
    }

    private static String getSQLSelectOneRecord() {
        StringBuffer sql = new StringBuffer();

        sql.append(" select ");
        sql.append("ALLOCATIONTRANSACTION_ID, PDATIMESTAMP, SYSTEMUSER_ID, TIMESTAMP  ");
        sql.append("from ALLOCATIONTRANSACTIONPDA ");
        sql.append(" where ALLOCATIONTRANSACTION_ID = ? ");

        return sql.toString();
    }

    private static String getSQLInsert() {
        StringBuffer sql = new StringBuffer();

        sql.append(" insert into ALLOCATIONTRANSACTIONPDA  ");
        sql.append("(ALLOCATIONTRANSACTION_ID, PDATIMESTAMP, SYSTEMUSER_ID, TIMESTAMP )  ");
        sql.append("values ( ");
        // The placeholder count must equal the four listed columns and the four values
        // createOrStore binds on insert.
        sql.append(getParams(4));
        sql.append(" )");

        return sql.toString();
    }

    private static String getSQLUpdate() {
        StringBuffer sql = new StringBuffer();

        sql.append(" update ALLOCATIONTRANSACTIONPDA  set ");
        sql.append(" PDATIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ");
        // The id placeholder comes last, matching the update bind order in createOrStore.
        sql.append(" where ALLOCATIONTRANSACTION_ID = ? ");

        return sql.toString();
    }

    private static String getSQLDelete() {
        StringBuffer sql = new StringBuffer();

        sql.append(" delete from ALLOCATIONTRANSACTIONPDA ");
        sql.append("where ALLOCATIONTRANSACTION_ID = ? ");

        return sql.toString();
    }

    private static String getLockAndGetUpdateInfo() {
        StringBuffer sql = new StringBuffer();

        sql.append(" select SYSTEMUSER_ID, TIMESTAMP from ALLOCATIONTRANSACTIONPDA ");
        // "for update" locks the matched row for the current transaction while returning its user
        // id and timestamp.
        sql.append("where ALLOCATIONTRANSACTION_ID = ? for update ");

        return sql.toString();
    }

    /**
     * Returns false at once for a null transaction; otherwise true when any row has the same id
     * and a PDATIMESTAMP equal to the given timestamp after removeMilliseconds. On SQLException it
     * stays false if the handler returns.
     */
    @Override
	public boolean isAllocationTransactionAlreadyProcessed(AllocationTransaction allocationTransaction,
    													   Timestamp pdaTransactionTimestamp) throws ServerArchipelException {
    	if (allocationTransaction == null) {
    		return false;
    	}

        Connection con = Transaction.getConnection();
        PreparedStatement	stmt	= null;
        ResultSet			rs		= null;
        boolean 			isAlreadyProcessed = false;
        String				sqlStatement = null;

        try {
        	sqlStatement = "select ATP.ALLOCATIONTRANSACTION_ID\n" +
						   "  from ALLOCATIONTRANSACTIONPDA ATP\n" +
						   " where ATP.ALLOCATIONTRANSACTION_ID = ?\n" +
						   "   and ATP.PDATIMESTAMP = ?\n";


            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, allocationTransaction.getID());
            // Equality is exact, so the bound value must match the stored PDATIMESTAMP precisely
            // for a match.
            stmt.setTimestamp(2, removeMilliseconds(pdaTransactionTimestamp));

            rs = stmt.executeQuery();
            if (rs.next()) {
            	isAlreadyProcessed = true;
            }
        } catch( SQLException e ) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return isAlreadyProcessed;
	}
}
