/*
 * Persists links between a primary contract and its secondary contracts in
 * CONTRACTPRIMARYTOSECLINK, where each row is keyed by the secondary contract's ID, so one primary
 * can have many secondaries. Generic create and remove use the SQL set in the instance
 * initializer, while store and load do nothing. The remaining query methods run on the current
 * transaction's connection, pass failures to ExceptionHandlerServer.handle and close their result
 * set and statement.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPrimaryToSecLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractPrimaryToSecLink
    extends PersistenceDelegate<ContractPrimaryToSecLink>
    implements IPDContractPrimaryToSecLink
{

    {
        // CREATE reuses sqlInsert, a static field that is already set when this instance block
        // runs. The empty STORE, LOAD and lock statements match the empty store and loadInfo
        // below. REMOVE matches on SECONDARYCONTRACT_ID, which is the column create fills from the
        // link's getID().
        CREATE      = sqlInsert;
        STORE       = "";
        REMOVE      = "delete from CONTRACTPRIMARYTOSECLINK CL where CL.SECONDARYCONTRACT_ID = ?";
        LOAD        = "";
        LOCK_AND_GET_UPD_INFO   = "";
    }

    // select -----------------------------------------------------------------

    private static final String sqlSelectAll =
        " select CL.SECONDARYCONTRACT_ID " +
        " from CONTRACTPRIMARYTOSECLINK CL " +
        " where CL.PRIMARYCONTRACT_ID = ?";

    /**
     * Not supported: always returns null, so callers cannot iterate the result.
     */
    @Override
    public ArrayList<ContractPrimaryToSecLink> getCollection(final SelectionCriteria sc)
        throws ServerArchipelException
    {
        /* NA */
        return null;
    }


    @Override
    public void loadInfo(final PreparedStatement stmt,
                         final ContractPrimaryToSecLink contractPrimaryToSecLink)
        throws Exception
    {
    }

    @Override
    public void loadDetails(final ContractPrimaryToSecLink contractAttribute)
        throws ServerArchipelException
    {
    }

    // create ---------------------------------
    @Override
    public long create(final PreparedStatement stmt,
                       final ContractPrimaryToSecLink contractPrimaryToSecLink,
                       final long sysUserID)
        throws Exception
    {
        // Placeholders are bound in the insert's column order: the link's own ID goes to
        // SECONDARYCONTRACT_ID, then the primary ID, the user and the current time. The returned
        // key is that same ID; the database generates nothing.
        int index = 1;
        stmt.setLong(index++, contractPrimaryToSecLink.getID());
        stmt.setLong(index++, contractPrimaryToSecLink.getPrimaryContractID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.executeUpdate();
        return contractPrimaryToSecLink.getID();
    }

    @Override
    public void store(final PreparedStatement stmt,
                      final ContractPrimaryToSecLink contractPrimaryToSecLink,
                      final long sysUserID)
        throws Exception
    {
        // NA no stored data
    }


    private static final String sqlInsert =
        " insert into CONTRACTPRIMARYTOSECLINK  (SECONDARYCONTRACT_ID, " +
        "PRIMARYCONTRACT_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
        " values ( " + getParams(4) + " )" ;

    /**
     * Finds the largest end date among secondary contracts of the given category linked to the
     * given primary, counting only those ending on or after the given date.
     */
    private static final String sqlRelatedSecondaryEndDate =
        "select max(C.ENDDATE) " +
        "  from   CONTRACT C, CONTRACTPRIMARYTOSECLINK L " +
        "  where C.CONTRACT_ID=L.SECONDARYCONTRACT_ID " +
        " and C.CATEGORY = ? and L.PRIMARYCONTRACT_ID=? " +
        " and C.ENDDATE >= ?";

    /**
     * Finds the end date of the primary contract of the given category linked to the given
     * secondary, only when it ends before the given date.
     */
    private static final String sqlRelatedPrimaryEndDate =
        "select C.ENDDATE " +
        "  from   CONTRACT C, CONTRACTPRIMARYTOSECLINK L " +
        "  where C.CONTRACT_ID=L.PRIMARYCONTRACT_ID " +
        " and C.CATEGORY = ? and L.SECONDARYCONTRACT_ID=? " +
        " and C.ENDDATE < ?";

    public boolean hasSecondary(long id) throws ServerArchipelException {
        // -1 is treated as no contract and answered without a query.
        if (id == -1)
            return false;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        String sqlStatement =
            "select SECONDARYCONTRACT_ID "
            + "from CONTRACTPRIMARYTOSECLINK where PRIMARYCONTRACT_ID = ? ";

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            // Any single row is enough; further rows do not change the answer.
            if (rs.next())
                return true;
            else
                return false;
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // Reached only if handle returns instead of throwing; a failed lookup then reads as
            // having no secondary.
            return false;
        }
        finally {
            DbUtils.close(rs, stmt);
        }

    }

    @Override
    public long getRelatedEndDate(long valContractID, long valDate, int queryForCategory)
        throws ServerArchipelException
    {
        // 0 is returned when no row comes back, or when the query fails and handle returns.
        long retEndDate = 0;
        // Category 1 selects the secondary query and 3 the primary one. Any other value keeps the
        // secondary query but still binds that value as the category, so 2 looks for category-2
        // secondaries.
        String sqlquery = sqlRelatedSecondaryEndDate;
        if (queryForCategory == 1)
            sqlquery = sqlRelatedSecondaryEndDate;
        else if (queryForCategory == 3)
            sqlquery = sqlRelatedPrimaryEndDate;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(sqlquery);
            int index = 1;
            stmt.setInt(index++, queryForCategory);
            stmt.setLong(index++, valContractID);
            stmt.setDate(index++, ABSDateUtils.fromLongToDate(valDate));
            rs = stmt.executeQuery();
            if (rs.next( )){
                // Only the first row is read.
                retEndDate = ABSDateUtils.fromDateToLong(rs.getDate(1));
            }
        } catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return retEndDate;
    }

    @Override
    public Contract getPrimaryContract(long secondaryId) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Contract primaryContract = null;

        try
        {
            String sqlStatement =
                "select CPTSL.PRIMARYCONTRACT_ID\n" +
                "  from CONTRACTPRIMARYTOSECLINK CPTSL\n" +
                "where CPTSL.SECONDARYCONTRACT_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, secondaryId);
            rs = stmt.executeQuery();

            if (rs.next())
            {
                // Only the first link found is used. The Contract is created with just the primary
                // ID and then filled by genericLoad; null is returned when the secondary has no
                // link.
                primaryContract = new Contract(rs.getLong(1));
                genericLoad(primaryContract);
            }

        } catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return primaryContract;
    }

    @Override
    public ArrayList<Long> getAllSecondaryContracts(long primaryContractID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Long> al = null;

        try {
            String sqlStatement = sqlSelectAll;
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, primaryContractID);
            rs = stmt.executeQuery();
            // Fetch size serves only as the initial capacity; the list grows as rows are read. If
            // the query fails before this line and handle returns, the method returns null rather
            // than an empty list.
            al = new ArrayList<Long>(rs.getFetchSize());

            while (rs.next()) {
                al.add(rs.getLong(1));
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

}
