/*
 * Maps one CONTRACTPRODUCTADDBILLING row, keyed by CONTRACTPRODUCT_ID, to and from a
 * ContractProductAddBilling object. The instance initializer supplies the insert, update, delete,
 * single-row select and lock statements to the PersistenceDelegate base; loadInfo, create and
 * store bind and read those statements. getCollection and the two residual-value lookups prepare
 * their own queries on the current transaction's connection. Column lists, bind order and read
 * order must stay aligned across every statement. Booleans are stored as 'Y'/'N', and season type
 * and residual value scheme references as nullable IDs.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductAddBilling;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.customer.SeasonType;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractProductAddBilling
    extends PersistenceDelegate<ContractProductAddBilling>
    implements IPDContractProductAddBilling
{
    {
        // The builders are called for each instance. Their placeholder order is what create, store
        // and loadInfo below bind against.
        CREATE = getSQLInsert();
        STORE  = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD   = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO  = getLockAndGetUpdateInfo();
    }


    // select -----------------------------------------------------------------
    @Override
    public ArrayList<ContractProductAddBilling> getCollection(final SelectionCriteria sc)
        throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContractProductAddBilling> al = null;

        try
        {
            // The base select ends in 'where 0=0', so criteria can be appended with ' AND '
            // without checking whether a where clause exists. With no criteria, every row is
            // returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
            {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
            {
                // Variables are bound only when the criteria produced a where clause, since the
                // base query itself has no placeholders.
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            al = new ArrayList<ContractProductAddBilling>(rs.getFetchSize());

            while (rs.next())
            {
                // Column 1 is the ID. index is moved to 2 so the reads below follow the select
                // list from SEASONTYPE_ID onward.
                long wcid = rs.getLong(1);
                int index = 1;
                index++;
                ContractProductAddBilling contractproductaddbilling = new ContractProductAddBilling(wcid);
                // getLong returns 0 for NULL, so wasNull decides between no season type and a
                // SeasonType holding only its ID.
                long idSeasonType = rs.getLong(index++);
                if (rs.wasNull())
                    contractproductaddbilling.setSeasonType(null);
                else
                    contractproductaddbilling.setSeasonType(new SeasonType(idSeasonType));
                contractproductaddbilling.setSeasonalRent(rs.getInt(index++));
                // Only an exact 'Y' gives true; 'N', NULL or any other value gives false.
                contractproductaddbilling.setChargeWashInactiveSeason("Y".equals(rs.getString(index++)) ? true : false);
                long idResidualValueScheme = rs.getLong(index++);
                if (rs.wasNull())
                    contractproductaddbilling.setResidualValueScheme(null);
                else
                    contractproductaddbilling.setResidualValueScheme(new ResidualValueScheme(idResidualValueScheme));
                contractproductaddbilling.setSrcMethod(rs.getInt(index++));
                contractproductaddbilling.setSrcPercentageSoilCount(rs.getFloat(index++));
                contractproductaddbilling.setSrcPercentageInventory(rs.getFloat(index++));
                contractproductaddbilling.setSrcPercentageBilledQty(rs.getFloat(index++));
                contractproductaddbilling.setDeliverReplacementQty("Y".equals(rs.getString(index++)) ? true : false);
                contractproductaddbilling.setSrcFrequency(rs.getInt(index++));
                contractproductaddbilling.setSrcChargeRent(rs.getInt(index++));
                contractproductaddbilling.setShowFOCRentOnInvoice("Y".equals(rs.getString(index++)) ? true : false);
                contractproductaddbilling.setResetRVUponReissue(rs.getInt(index++));
                contractproductaddbilling.setSystemUserID(rs.getLong(index++));
                contractproductaddbilling.setTimestamp(rs.getTimestamp(index++));
                al.add(contractproductaddbilling);
            }
        } catch (Exception e)
        {
            // If handle returns, the method yields null when the failure came before the list was
            // created, and the rows read so far otherwise.
            ExceptionHandlerServer.handle(e);
        } finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(final PreparedStatement stmt,
                         final ContractProductAddBilling contractproductaddbilling)
        throws Exception
    {
        int index = 1;
        ResultSet rs = null;
        try {
            // Binding one ID and reading from column 2 fits the single-record select built by
            // getSQLSelectOneRecord, whose only placeholder is CONTRACTPRODUCT_ID.
            stmt.setLong(1, contractproductaddbilling.getID());
            rs = stmt.executeQuery();

            // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code,
            // instead of leaving the object unfilled.
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 repeats the ID already on the object, so reading starts at column 2; the
            // reads must follow the select list order.
            index = 2;
            long idSeasonType = rs.getLong(index++);
            if (rs.wasNull())
                contractproductaddbilling.setSeasonType(null);
            else
                contractproductaddbilling.setSeasonType(new SeasonType(idSeasonType));
            contractproductaddbilling.setSeasonalRent(rs.getInt(index++));
            contractproductaddbilling.setChargeWashInactiveSeason("Y".equals(rs.getString(index++)) ? true : false);
            long idResidualValueScheme = rs.getLong(index++);
            if (rs.wasNull())
                contractproductaddbilling.setResidualValueScheme(null);
            else
                contractproductaddbilling.setResidualValueScheme(new ResidualValueScheme(idResidualValueScheme));
            contractproductaddbilling.setSrcMethod(rs.getInt(index++));
            contractproductaddbilling.setSrcPercentageSoilCount(rs.getFloat(index++));
            contractproductaddbilling.setSrcPercentageInventory(rs.getFloat(index++));
            contractproductaddbilling.setSrcPercentageBilledQty(rs.getFloat(index++));
            contractproductaddbilling.setDeliverReplacementQty("Y".equals(rs.getString(index++)) ? true : false);
            contractproductaddbilling.setSrcFrequency(rs.getInt(index++));
            contractproductaddbilling.setSrcChargeRent(rs.getInt(index++));
            contractproductaddbilling.setShowFOCRentOnInvoice("Y".equals(rs.getString(index++)) ? true : false);
            contractproductaddbilling.setResetRVUponReissue(rs.getInt(index++));
            contractproductaddbilling.setSystemUserID(rs.getLong(index++));
            contractproductaddbilling.setTimestamp(rs.getTimestamp(index++));
        } finally {
            // Only the result set is closed here; the statement stays with the caller that passed
            // it in.
            if (rs != null)
                rs.close();
        }
    }

    @Override
    public void loadDetails(final ContractProductAddBilling contractproductaddbilling)
        throws ServerArchipelException
    {
    }

    // create / store ---------------------------------
    public long createOrStore(final PreparedStatement stmt,
                              final ContractProductAddBilling contractproductaddbilling,
                              final long sysUserID,
                              boolean createOperation)
        throws Exception
    {
        // wcid is never reassigned, so both create and store return 0, not the record ID.
        long wcid = 0L;

        int index = 1;
        // The insert lists CONTRACTPRODUCT_ID first, so create binds it at position 1. The update
        // has it in the where clause, so store binds it last, at position 16. Both paths bind 16
        // values.
        if (createOperation)
            stmt.setLong(index++, contractproductaddbilling.getID());
        if (contractproductaddbilling.getSeasonType() == null)
        {
            // A missing season type or residual value scheme is written as SQL NULL, which the
            // readers turn back into null through wasNull.
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractproductaddbilling.getSeasonType().getID());
        }

        stmt.setInt(index++, contractproductaddbilling.getSeasonalRent());
        stmt.setString(index++, contractproductaddbilling.isChargeWashInactiveSeason() ? "Y" : "N");
        if (contractproductaddbilling.getResidualValueScheme() != null)
            stmt.setLong(index++, contractproductaddbilling.getResidualValueScheme().getID());
        else
            stmt.setNull(index++, Types.NUMERIC);
        stmt.setInt(index++, contractproductaddbilling.getSrcMethod());
        stmt.setFloat(index++, contractproductaddbilling.getSrcPercentageSoilCount());
        stmt.setFloat(index++, contractproductaddbilling.getSrcPercentageInventory());
        stmt.setFloat(index++, contractproductaddbilling.getSrcPercentageBilledQty());
        stmt.setString(index++, contractproductaddbilling.isDeliverReplacementQty() ? "Y" : "N");
        stmt.setInt(index++, contractproductaddbilling.getSrcFrequency());
        stmt.setInt(index++, contractproductaddbilling.getSrcChargeRent());
        stmt.setString(index++, contractproductaddbilling.isShowFOCRentOnInvoice() ? "Y" : "N");
        stmt.setInt(index++, contractproductaddbilling.getResetRVUponReissue());
        // Every write stamps the acting user and the current time, the two columns the lock
        // statement reads back.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (createOperation == false)
            stmt.setLong(index++, contractproductaddbilling.getID());

        int rows = stmt.executeUpdate();
        // An update that touches no row means the ID does not exist, and it is reported as
        // NO_DATA_FOUND; the row count of an insert is not checked.
        if (createOperation == false && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return wcid;
    }
    @Override
    public long create(final PreparedStatement stmt,
                       final ContractProductAddBilling contractproductaddbilling,
                       final long sysUserID)
        throws Exception
    {
        return createOrStore(stmt, contractproductaddbilling, sysUserID, true);
    }

    @Override
    public void store(final PreparedStatement stmt,
                      final ContractProductAddBilling contractproductaddbilling,
                      final long sysUserID)
        throws Exception
    {
        createOrStore(stmt, contractproductaddbilling, sysUserID, false);
    }

    // sqls -------------------------------------------------------------------

    private static String getSQLSelectAll()
    {
        // Column positions here are the read positions in getCollection; for example, SRCMETHOD is
        // column 6 and is read at index 6.
        return " select CONTRACTPRODUCT_ID, SEASONTYPE_ID, SEASONALRENT, CHARGEWASHINACTIVESEASON, " +
               "RESIDUALVALUESCHEME_ID, SRCMETHOD, SRCPERCENTAGESOILCOUNT, SRCPERCENTAGEINVENTORY, " +
               "SRCPERCENTAGEBILLEDQTY, DELIVERREPLACEMENTQTY, SRCFREQUENCY, SRCCHARGERENT, " +
               "SHOWFOCRENTONINVOICE, RESETRVUPONREISSUE, SYSTEMUSER_ID, TIMESTAMP " +
               " from CONTRACTPRODUCTADDBILLING " +
               " where 0=0";
    }

    private static String getSQLSelectOneRecord()
    {
        // Uses the same column list as the select-all query, so loadInfo and getCollection read
        // identical positions; the only placeholder is the ID.
        return " select CONTRACTPRODUCT_ID, SEASONTYPE_ID, SEASONALRENT, CHARGEWASHINACTIVESEASON, " +
               "RESIDUALVALUESCHEME_ID, SRCMETHOD, SRCPERCENTAGESOILCOUNT, SRCPERCENTAGEINVENTORY, " +
               "SRCPERCENTAGEBILLEDQTY, DELIVERREPLACEMENTQTY, SRCFREQUENCY, SRCCHARGERENT, " +
               "SHOWFOCRENTONINVOICE, RESETRVUPONREISSUE, SYSTEMUSER_ID, TIMESTAMP " +
               " from CONTRACTPRODUCTADDBILLING " +
               " where CONTRACTPRODUCT_ID = ? ";
    }

    private static String getSQLInsert()
    {
        // Lists sixteen columns, matching getParams(16) and the 16 values createOrStore binds when
        // creating.
        return " insert into CONTRACTPRODUCTADDBILLING  (CONTRACTPRODUCT_ID, SEASONTYPE_ID, SEASONALRENT, CHARGEWASHINACTIVESEASON, " +
               "RESIDUALVALUESCHEME_ID, SRCMETHOD, SRCPERCENTAGESOILCOUNT, SRCPERCENTAGEINVENTORY, " +
               "SRCPERCENTAGEBILLEDQTY, DELIVERREPLACEMENTQTY, SRCFREQUENCY, SRCCHARGERENT, " +
               "SHOWFOCRENTONINVOICE, RESETRVUPONREISSUE, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " + getParams(16) + " )" ;
    }

    private static String getSQLUpdate()
    {
        // Fifteen set placeholders plus the where ID make the 16 values createOrStore binds when
        // storing, with the ID last.
        return " update CONTRACTPRODUCTADDBILLING " +
               " set  SEASONTYPE_ID = ?, SEASONALRENT = ?, CHARGEWASHINACTIVESEASON = ?, " +
               "RESIDUALVALUESCHEME_ID = ?, SRCMETHOD = ?, SRCPERCENTAGESOILCOUNT = ?, " +
               "SRCPERCENTAGEINVENTORY = ?, SRCPERCENTAGEBILLEDQTY = ?, DELIVERREPLACEMENTQTY = ?, " +
               "SRCFREQUENCY = ?, SRCCHARGERENT = ?, SHOWFOCRENTONINVOICE = ?, " +
               "RESETRVUPONREISSUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where CONTRACTPRODUCT_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from CONTRACTPRODUCTADDBILLING where CONTRACTPRODUCT_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo()
    {
        // 'for update' locks the row until the current transaction ends and returns the user and
        // timestamp stamped by the last write.
        return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTADDBILLING" +
               " where CONTRACTPRODUCT_ID = ? " +
               "for update ";
    }

    @Override
    public boolean existsResidualValueScheme(long contractProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;

        try
        {
            // nvl turns a NULL scheme ID into 0, so only a positive ID counts. A missing row, or a
            // NULL, 0 or negative ID, all give false.
            String sqlStatement =
                "\tselect 1 " +
                "  from CONTRACTPRODUCTADDBILLING CPAB " +
                " where CPAB.CONTRACTPRODUCT_ID = ? and " +
                " nvl(CPAB.RESIDUALVALUESCHEME_ID, 0) > 0";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, contractProductID);
            rs = stmt.executeQuery();

            // One row is enough; its selected value is never read.
            result = rs.next();

        } catch (Exception e) {
            // If handle returns, a failure reads as no scheme.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return result;
    }

    @Override
    public long getResidualValueSchemeIDForContractProduct(long contractProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String sqlStatement = "select RESIDUALVALUESCHEME_ID from CONTRACTPRODUCTADDBILLING " +
                                  "where CONTRACTPRODUCT_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, contractProductID);
            rs = stmt.executeQuery();

            // getLong reads a NULL column as 0, so 0 means the row exists without a scheme. The -1
            // below means there was no row, or the query failed and handle returned.
            if (rs.next())
                return rs.getLong(1);

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return -1L;
    }
}
