/*
 * Persists PLPCTempRentStop records, the start and end dates of a temporary rent stop kept in
 * PLPCTEMPRENTSTOP under PRODUCTLISTPERCUSTOMER_ID, through the PersistenceDelegate base class.
 * After each create or store, the hooks update wearer inventory through pdWearerInventory and then
 * copy the stop onto other PRODUCTLISTPERCUSTOMER rows with the same customer, product and
 * finishing method that are active now, but only when the current row's size definition has code
 * '*'. Before a remove, those same sibling rows lose their stops. The merge and the delete reuse
 * one subquery builder, so its three placeholders come first in both statements.
 */
package obvatia.dal.customer.rentbm1cpwmax;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.rentbm1cpwmax.PLPCTempRentStop;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDWearerInventory;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCTempRentStop
        extends PersistenceDelegate<PLPCTempRentStop>
        implements IPDPLPCTempRentStop
{
    /**
     * Wearer inventory delegate called by the create, store and remove hooks.
     */
    private IPDWearerInventory pdWearerInventory;

    /**
     * Every inherited statement, including the FOR UPDATE lock, targets a single row by
     * PRODUCTLISTPERCUSTOMER_ID.
     */
    public PDPLPCTempRentStop()
    {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from "
                + "PLPCTEMPRENTSTOP" + " where PRODUCTLISTPERCUSTOMER_ID = ? ";
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO =
                " select SYSTEMUSER_ID, TIMESTAMP from "
                        + "PLPCTEMPRENTSTOP" + " where PRODUCTLISTPERCUSTOMER_ID = ? for update ";
    }

    /**
     * Casts the object and binds it in insert order (ID, start date, end date, user, timestamp:
     * five parameters) or update order (the four data values, then the ID for the where clause).
     * Returns the object's ID on both paths.
     */
    public long createOrStore(final PreparedStatement stmt, final PersistentObject po, long sysUserID,
                              final boolean createOperation) throws Exception
    {
        PLPCTempRentStop plpcTempRentStop = (PLPCTempRentStop) po;
        int index = 1;
        if (createOperation)
        {
            stmt.setLong(index++, plpcTempRentStop.getID());
        }
        stmt.setDate(index++, plpcTempRentStop.getTemporaryRentStopStartDate());
        stmt.setDate(index++, plpcTempRentStop.getTemporaryRentStopEndDate());
        stmt.setLong(index++, sysUserID);
        // Each write is stamped with the current server time and the caller's sysUserID, not the
        // object's own values.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
        {
            stmt.setLong(index, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matches no row is raised as NO_DATA_FOUND; inserts are not checked.
        if (!createOperation && rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return plpcTempRentStop.getID();
    }

    @Override
    public long create(final PreparedStatement stmt, final PLPCTempRentStop po, long sysUserID)
            throws Exception
    {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(final PreparedStatement stmt, final PLPCTempRentStop po, long sysUserID)
            throws Exception
    {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Ignores the criteria and returns an empty list, so collection queries never read this table.
     */
    @Override
    public ArrayList<PLPCTempRentStop> getCollection(final SelectionCriteria sc) throws ServerArchipelException
    {
        return new ArrayList<>();
    }

    /**
     * Binds the object's ID to the prepared load statement and copies the dates, user and
     * timestamp from the matching row; no row raises NO_DATA_FOUND.
     */
    @Override
    public void loadInfo(final PreparedStatement stmt, final PLPCTempRentStop plpcTempRentStop) throws Exception
    {
        int index = 1;
        ResultSet rs = null;
        try
        {
            stmt.setLong(index++, plpcTempRentStop.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Binding the ID left index at 2, so reads begin at column 2 of getSQLSelectOneRecord,
            // after PRODUCTLISTPERCUSTOMER_ID.
            plpcTempRentStop.setTemporaryRentStopStartDate(rs.getDate(index++));
            plpcTempRentStop.setTemporaryRentStopEndDate(rs.getDate(index++));
            plpcTempRentStop.setSystemUserID(rs.getLong(index++));
            plpcTempRentStop.setTimestamp(rs.getTimestamp(index++));
        } finally
        {
            DbUtils.close(rs);
        }
    }

    /**
     * Returns null when no stop exists for plpcID, whereas loadInfo raises NO_DATA_FOUND in that
     * case.
     */
    @Override
    public PLPCTempRentStop getPLPCTempRentStop(final long plpcID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();

        String sqlStatement;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            sqlStatement = "select PTRS.TEMPORARYRENTSTOPSTARTDATE,\r\n" +
                    "       PTRS.TEMPORARYRENTSTOPENDDATE,\r\n" +
                    "       PTRS.SYSTEMUSER_ID,\r\n" +
                    "       PTRS.TIMESTAMP\r\n" +
                    "  from PLPCTEMPRENTSTOP PTRS\r\n" +
                    " where PTRS.PRODUCTLISTPERCUSTOMER_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plpcID);
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            int index = 1;
            // This select omits the key column, so the object is built from plpcID and the reads
            // start at column 1.
            PLPCTempRentStop plpcTempRentStop = new PLPCTempRentStop(plpcID);
            plpcTempRentStop.setTemporaryRentStopStartDate(rs.getDate(index++));
            plpcTempRentStop.setTemporaryRentStopEndDate(rs.getDate(index++));
            plpcTempRentStop.setSystemUserID(rs.getLong(index++));
            plpcTempRentStop.setTimestamp(rs.getTimestamp(index));
            return plpcTempRentStop;
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            DbUtils.close(rs, stmt);
        }
        // Reached only when ExceptionHandlerServer.handle returns instead of throwing.
        return null;
    }

    /**
     * Upserts the current stop's dates onto every sibling row the shared subquery returns:
     * existing stops are updated, and missing ones are inserted with the sibling's ID. When the
     * current row's size code is not '*', the subquery is empty and nothing changes.
     */
    private void createOrStorePLPCRentStopsForSpecificSizeWhenCurrentSpecialSize(final PLPCTempRentStop currentPLPCRentStop)
            throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String mergeSql = "merge into PLPCTEMPRENTSTOP PLPCSTOP\n" +
                "using " + getSQLPlpcSizesCorrespondingToPlpcWithSpecialSize() + " PLPCINFO\n" +
                "on (PLPCSTOP.PRODUCTLISTPERCUSTOMER_ID = PLPCINFO.PRODUCTLISTPERCUSTOMER_ID)\n" +
                "when matched then\n" +
                "  update\n" +
                "     set PLPCSTOP.TEMPORARYRENTSTOPSTARTDATE = ?,\n" +
                "         PLPCSTOP.TEMPORARYRENTSTOPENDDATE   = ?,\n" +
                "         PLPCSTOP.SYSTEMUSER_ID              = ?,\n" +
                "         PLPCSTOP.TIMESTAMP                  = ?\n" +
                "when not matched then\n" +
                "  insert\n" +
                "    (PRODUCTLISTPERCUSTOMER_ID,\n" +
                "     TEMPORARYRENTSTOPSTARTDATE,\n" +
                "     TEMPORARYRENTSTOPENDDATE,\n" +
                "     SYSTEMUSER_ID,\n" +
                "     TIMESTAMP)\n" +
                "  values\n" +
                "    (PLPCINFO.PRODUCTLISTPERCUSTOMER_ID, ?, ?, ?, ?)";
        try
        {
            stmt = con.prepareStatement(mergeSql);
            int index = 1;

            // Eleven placeholders in statement order: 1 and 2 are now for the
            // DATEACTIVE/DATEINACTIVE window and 3 is the current ID. Positions 4 to 7 feed the
            // update branch and 8 to 11 the insert branch, which repeat the same values.
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index++, currentPLPCRentStop.getID());
            stmt.setDate(index++, currentPLPCRentStop.getTemporaryRentStopStartDate());
            stmt.setDate(index++, currentPLPCRentStop.getTemporaryRentStopEndDate());
            // Unlike createOrStore, the user ID here comes from getSysUserID() rather than from a
            // parameter.
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setDate(index++, currentPLPCRentStop.getTemporaryRentStopStartDate());
            stmt.setDate(index++, currentPLPCRentStop.getTemporaryRentStopEndDate());
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index, Timestamp.valueOf(LocalDateTime.now()));
            stmt.executeUpdate();
        } catch (SQLException e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            DbUtils.close(stmt);
        }
    }

    /**
     * Deletes the stops of each sibling row the shared subquery returns for this ID; nothing is
     * deleted when the current row's size code is not '*'.
     */
    private void deletePLPCRentStopsForSpecificSizeWhenCurrentSpecialSize(final PLPCTempRentStop currentPLPCRentStop)
            throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String deletePLPCRentStop = "delete from PLPCTEMPRENTSTOP" +
                " where PRODUCTLISTPERCUSTOMER_ID in " +
                getSQLPlpcSizesCorrespondingToPlpcWithSpecialSize();
        try
        {
            stmt = con.prepareStatement(deletePLPCRentStop);
            int index = 1;

            // Only the subquery's three placeholders exist here: the now window twice, then the
            // current ID.
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index++, currentPLPCRentStop.getID());
            stmt.execute();
        } catch (SQLException e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            DbUtils.close(stmt);
        }
    }

    /**
     * Updates wearer inventory first and then propagates the stop to sibling rows.
     */
    @Override
    protected void actionsAfterCreatePO(final PLPCTempRentStop plpcTempRentStop)
            throws ServerArchipelException
    {
        pdWearerInventory.updateWearerInventoryTemporaryRentStopForPLPC(plpcTempRentStop);
        createOrStorePLPCRentStopsForSpecificSizeWhenCurrentSpecialSize(plpcTempRentStop);
    }

    /**
     * Store repeats the create follow-up, since the merge updates or inserts sibling stops as
     * needed.
     */
    @Override
    protected void actionsAfterStorePO(final PLPCTempRentStop plpcTempRentStop) throws ServerArchipelException
    {
        actionsAfterCreatePO(plpcTempRentStop);
    }

    /**
     * Runs while the row still exists, using objects that carry only the ID, which is all the
     * sibling delete's subquery needs.
     */
    @Override
    protected void actionsBeforeRemovePO(final long id) throws ServerArchipelException
    {
        pdWearerInventory.updateWearerInventoryTemporaryRentStopForPLPC(new PLPCTempRentStop(id));
        deletePLPCRentStopsForSpecificSizeWhenCurrentSpecialSize(new PLPCTempRentStop(id));
    }

    /**
     * Column 1 is the key, which loadInfo skips by starting at column 2.
     */
    private static String getSQLSelectOneRecord()
    {
        return " select PRODUCTLISTPERCUSTOMER_ID, TEMPORARYRENTSTOPSTARTDATE, TEMPORARYRENTSTOPENDDATE, SYSTEMUSER_ID, "
                + "TIMESTAMP  from PLPCTEMPRENTSTOP  where PRODUCTLISTPERCUSTOMER_ID = ? ";
    }

    /**
     * Five columns, in the insert binding order of createOrStore.
     */
    private static String getSQLInsert()
    {
        return " insert into "
                + "PLPCTEMPRENTSTOP  (PRODUCTLISTPERCUSTOMER_ID, TEMPORARYRENTSTOPSTARTDATE, TEMPORARYRENTSTOPENDDATE, "
                + "SYSTEMUSER_ID, TIMESTAMP )" + "  values ( " + getParams(5) + " )";

    }

    /**
     * The key is bound last for the where clause, as in createOrStore's update mode.
     */
    private static String getSQLUpdate()
    {
        return " update PLPCTEMPRENTSTOP "
                + " set TEMPORARYRENTSTOPSTARTDATE = ?, TEMPORARYRENTSTOPENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where PRODUCTLISTPERCUSTOMER_ID = ? ";
    }

    /**
     * Parenthesised so it can follow both using and in. Selects other PRODUCTLISTPERCUSTOMER rows
     * that share customer, product and finishing method with the current row and are active at the
     * bound time t (DATEACTIVE <= t < DATEINACTIVE), only when the current row's size definition
     * has code '*'. Placeholders are t, t, current ID.
     */
    private static String getSQLPlpcSizesCorrespondingToPlpcWithSpecialSize() {
        return "(select PLPC.PRODUCTLISTPERCUSTOMER_ID\n" +
                "from PRODUCTLISTPERCUSTOMER PLPC\n" +
                "join PRODUCTLISTPERCUSTOMER CURRENTPLPC\n" +
                "\ton PLPC.CUSTOMER_ID = CURRENTPLPC.CUSTOMER_ID\n" +
                "\tand PLPC.PRODUCT_ID = CURRENTPLPC.PRODUCT_ID\n" +
                "\tand PLPC.FINISHINGMETHOD_ID = CURRENTPLPC.FINISHINGMETHOD_ID\n" +
                "where PLPC.DATEACTIVE <= ?\n" +
                "\tand PLPC.DATEINACTIVE > ?\n" +
                "\tand PLPC.PRODUCTLISTPERCUSTOMER_ID <> CURRENTPLPC.PRODUCTLISTPERCUSTOMER_ID\n" +
                "\tand CURRENTPLPC.PRODUCTLISTPERCUSTOMER_ID = ?\n" +
                "\tand CURRENTPLPC.SIZEDEFINITION_ID = (select SZ.SIZEDEFINITION_ID from SIZEDEFINITION SZ where SZ.CODE = '*'))\n";
    }
}
