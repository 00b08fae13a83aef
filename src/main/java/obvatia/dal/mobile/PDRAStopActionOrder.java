/*
 * Reads and updates the ordered list of stop actions held in RASTOPACTIONORDER. getCollection
 * returns each action with its remark and description in the session language, falling back to the
 * base columns, and getStopActionsOrderForRA returns only internal reference and order number.
 * Writes go through store into createOrStore as an update by ID. create and remove always throw,
 * so rows can be changed but not added or deleted through this delegate.
 */
package obvatia.dal.mobile;

import obvatia.bl.PersistentObject;
import obvatia.bl.mobile.RAStopActionOrder;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
import obvatia.dal.Transaction;
import obvatia.dto.ra.StopActionOrderDTO;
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
public class PDRAStopActionOrder extends PDPOSequence<RAStopActionOrder> implements IPDRAStopActionOrder {

    public PDRAStopActionOrder() {
        // Only the update statement here does real work. Its parameter order is remark,
        // description, order number, internal reference, user and timestamp, with the ID at 7,
        // which is the order createOrStore binds in.
        super(
                " select 1 from dual ",
                " update RASTOPACTIONORDER set REMARK = ?, DESCRIPTION = ?, ORDERNUMBER = ?, INTERNALREF = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                        " where RASTOPACTIONORDER_ID = ?",
                " select 1 from dual ");
        this.LOAD = " select 1 from dual ";
    }

    @Override
    public ArrayList<RAStopActionOrder> getCollection(
            SelectionCriteria sc
    ) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        ArrayList<RAStopActionOrder> al = null;
        try {
            // The left join keeps stop actions that have no translation for the language, and
            // coalesce then falls back to the untranslated remark and description.
            String sqlStatement =
                    " select RA.RASTOPACTIONORDER_ID,\r\n" +
                            "       coalesce(RADESC.REMARK, RA.REMARK),\r\n" +
                            "       coalesce(RADESC.DESCRIPTION, RA.DESCRIPTION),\r\n" +
                            "       RA.ORDERNUMBER,\r\n" +
                            "       RA.INTERNALREF,\r\n" +
                            "       RA.SYSTEMUSER_ID,\r\n" +
                            "       RA.TIMESTAMP\r\n" +
                            "  from RASTOPACTIONORDER RA\r\n" +
                            "  left outer join RASTOPACTIONORDER_DESC RADESC\r\n" +
                            "    on (RA.RASTOPACTIONORDER_ID = RADESC.RASTOPACTIONORDER_ID and\r\n" +
                            "       RADESC.LANGUAGE_ID = ?)\r\n" +
                            " where 0 = 0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" and " + sqlWhere);
            // Ordering is appended after any criteria, so results always come sorted by order
            // number.
            sqlStatement = sqlStatement.concat(" order by ORDERNUMBER ");
            stmt = con.prepareStatement(sqlStatement);
            // The language placeholder comes first in the text, so criteria variables are bound
            // starting at position 2.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            if (sqlWhere != null)
                doBindVariables(2, stmt, sc);
            rs = stmt.executeQuery();
            al = new ArrayList<RAStopActionOrder>(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                RAStopActionOrder raStopActionOrder = new RAStopActionOrder(rs.getLong(index++));
                raStopActionOrder.setRemark(rs.getString(index++));
                raStopActionOrder.setDescription(rs.getString(index++));
                // ORDERNUMBER is read as a short into the sequence number.
                raStopActionOrder.setSequenceNumber(rs.getShort(index++));
                raStopActionOrder.setInternalRef(rs.getString(index++));
                raStopActionOrder.setSystemUserID(rs.getLong(index++));
                // index is 7 here and is not incremented because the timestamp is the last column.
                raStopActionOrder.setTimestamp(rs.getTimestamp(index));

                al.add(raStopActionOrder);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public List<StopActionOrderDTO> getStopActionsOrderForRA() throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<StopActionOrderDTO> al = null;
        try {
            // Has no language join and is not filtered. It returns internal reference and order
            // number pairs sorted by order number, and an empty table gives an empty list.
            String sqlStatement = " select INTERNALREF, ORDERNUMBER from RASTOPACTIONORDER order by ORDERNUMBER ";
            
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            al = new ArrayList<StopActionOrderDTO>();
            int index = 1;
            while (rs.next()) {
                index = 1;
                StopActionOrderDTO raStopActionOrder = new StopActionOrderDTO();
                raStopActionOrder.setInternalRef(rs.getString(index++));
                raStopActionOrder.setOrder(rs.getInt(index));

                al.add(raStopActionOrder);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Always runs the update, whatever createOperation says, and ignores parentID. Zero updated
     * rows raise NO_DATA_FOUND, and the object's own ID is returned.
     */
    public long createOrStore(
            PreparedStatement stmt,
            long parentID,
            PersistentObject po,
            long sysUserID,
            boolean createOperation
    ) throws SQLException {
        RAStopActionOrder raStopActionOrder = (RAStopActionOrder) po;
        int index = 1;

        stmt.setString(index++, raStopActionOrder.getRemark());
        stmt.setString(index++, raStopActionOrder.getDescription());
        stmt.setShort(index++, raStopActionOrder.getOrderNumber());
        stmt.setString(index++, raStopActionOrder.getInternalRef());
        stmt.setLong(index++, sysUserID);
        // The timestamp is the current server time, not the object's stored timestamp.
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));

        stmt.setLong(index, raStopActionOrder.getID());

        int rows = stmt.executeUpdate();

        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return raStopActionOrder.getID();
    }

    @Override
    protected long create(
            PreparedStatement stmt,
            long parentID,
            RAStopActionOrder po,
            long sysUserID
    ) throws SQLException {
        // Inserts are refused with an SQLException carrying NO_DATA_FOUND.
        throw new SQLException("Cannot call create on RAStopActionOrder", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    @Override
    protected void store(
            PreparedStatement stmt,
            long parentID,
            RAStopActionOrder po,
            long sysUserID
    ) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public void remove(PreparedStatement stmt, long plantID, RAStopActionOrder po) throws SQLException {
        // Deletes are refused the same way as inserts, whatever plant ID is passed.
        throw new SQLException("Cannot call remove on RAStopActionOrder", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Every property is rejected, so no property name maps to a database column.
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return "Error";
    }

    @Override
    protected long getParentID(PersistentObject po) {
        // Returns -1 for every object.
        return -1;
    }

    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // Returns a new empty list whatever the parent ID; rows are read through getCollection.
        return new ArrayList();
    }
}
