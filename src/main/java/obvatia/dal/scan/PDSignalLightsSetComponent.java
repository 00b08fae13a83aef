/*
 * Persists signal lights set components. Each component is a row keyed by its own id together with
 * its parent set id, and is ordered within the set by a position column. The constructor hands the
 * insert, update and delete statements to the sequence base class, and create, store and remove
 * bind parameters onto statements prepared from them. Loading one row, or all rows of a set, reads
 * columns by a running index and then fills each component's flags through the generic child
 * loader keyed by the component id. The after-create and after-store hooks write those flags back
 * the same way, and switchPositionOfFlag moves a component to another position directly in the
 * table.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.SignalLightsSet;
import obvatia.bl.scan.SignalLightsSetComponent;
import obvatia.bl.scan.SignalLightsSetComponentFlag;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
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
public final class PDSignalLightsSetComponent
        extends PDPOSequence<SignalLightsSetComponent> implements
        IPDSignalLightsSetComponent {
    /**
     * Parameter order in each statement must match the binding code: the insert takes the new id
     * first, the update ends with the two key columns, and the delete takes the id and then the
     * set id, as remove binds them.
     */
    public PDSignalLightsSetComponent() {
        super(" insert into signallightssetcomponent(signallightssetcomponent_id, signallightsset_id, position, "
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tcomponenttype, description, event, systemuser_id, timestamp) "
                + "\t\t\t\t values (" + getParams(8) + ")",
                " update signallightssetcomponent "
                + "\t\t set signallightsset_id = ?, position = ?, "
                + "\t\t\t\t componenttype = ?, description = ?, event = ?, systemuser_id = ?, timestamp = ? "
                + "  where signallightssetcomponent_id = ? and signallightsset_id = ? ",
                " delete from signallightssetcomponent "
                + "\t where signallightssetcomponent_id = ? and signallightsset_id = ? ");
        // LOAD filters on both key columns, so load needs the component's parent set assigned
        // before it is called.
        LOAD = " select signallightssetcomponent_id, signallightsset_id, position, "
                + "				componenttype, description, event, systemuser_id, timestamp "
                + "  from signallightssetcomponent "
                + " where signallightssetcomponent_id = ? and "
                + "       signallightsset_id = ? ";
    }

    /**
     * Returns the components of one set sorted by position ascending. All of them share one parent
     * object built from parentID that holds only its id, which is why the select leaves out the
     * set id column. If the handler returns after an error, the list read so far is returned; it
     * is null when the failure came before the query ran.
     */
    @Override
    public ArrayList<SignalLightsSetComponent> loadAll(long parentID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SignalLightsSetComponent> al = null;
        SignalLightsSet parent = new SignalLightsSet(parentID);
        try {
            String sqlStatement = " select signallightssetcomponent_id, position, componenttype, "
                    + " 			   description, event, systemuser_id, timestamp "
                    + "   from signallightssetcomponent "
                    + " where signallightsset_id = ? "
                    + "  order by position asc ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, parentID);
            rs = stmt.executeQuery();
            // The fetch size only sets the initial capacity; the list still grows with each row
            // added.
            al = new ArrayList<SignalLightsSetComponent>(rs.getFetchSize());
            int idx = 1;
            while (rs.next()) {
                // Resets the column index for every row, so column 1 is always the component id.
                idx = 1;
                SignalLightsSetComponent slc = new SignalLightsSetComponent(
                        rs.getLong(idx++));
                slc.setSignalLightsSet(parent);
                slc.setSequenceNumber(rs.getShort(idx++));
                // The original sequence number is set from the value just read, so right after
                // loading both numbers are equal.
                slc.setOriginalSequenceNumber(slc.getSequenceNumber());
                slc.setComponentType(rs.getInt(idx++));
                slc.setDescription(rs.getString(idx++));
                slc.setEvent(rs.getShort(idx++));
                slc.setSystemUserID(rs.getLong(idx++));
                slc.setTimestamp(rs.getTimestamp(idx++));
                slc.setAllFlags(genericLoadAll(slc.getID(),
                        SignalLightsSetComponentFlag.class));
                al.add(slc);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Fills the given component in place from the row matching its id and parent set id. A missing
     * row raises an SQLException carrying the no-data-found code, which then goes to the exception
     * handler like any other failure.
     */
    @Override
    public void load(SignalLightsSetComponent po) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        int idx = 1;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(LOAD);
            SignalLightsSetComponent slsc = po;
            stmt.setLong(idx++, slsc.getID());
            stmt.setLong(idx++, slsc.getSignalLightsSet().getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // idx continues at 3: the two key columns come first in LOAD
            slsc.setSequenceNumber(rs.getShort(idx++));
            slsc.setOriginalSequenceNumber(slsc.getSequenceNumber());
            slsc.setComponentType(rs.getInt(idx++));
            slsc.setDescription(rs.getString(idx++));
            slsc.setEvent(rs.getShort(idx++));
            slsc.setSystemUserID(rs.getLong(idx++));
            slsc.setTimestamp(rs.getTimestamp(idx++));
            slsc.setAllFlags(genericLoadAll(slsc.getID(),
                    SignalLightsSetComponentFlag.class));
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds one column list for both statements. On create, the new id from the table sequence
     * comes first, in insert order; on update, the id and parent id are appended last for the
     * where clause. Example: create binds 8 parameters, with the id at 1 and the timestamp at 8,
     * while update binds 9, with the timestamp at 7, the id at 8 and parentID at 9. The user
     * written is the sysUserID argument and the time is the current server time, not the values
     * held by the object.
     */
    public long createOrStore(PreparedStatement stmt, long parentID,
                              PersistentObject po, long sysUserID, boolean createOperation)
            throws SQLException {
        int idx = 1;
        long id = 0;
        SignalLightsSetComponent slsc = (SignalLightsSetComponent) po;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(),
                    "SIGNALLIGHTSSETCOMPONENT");
            stmt.setLong(idx++, id);
        }
        stmt.setLong(idx++, parentID);
        stmt.setShort(idx++, slsc.getSequenceNumber());
        stmt.setInt(idx++, slsc.getComponentType());
        stmt.setString(idx++, slsc.getDescription());
        stmt.setInt(idx++, slsc.getEvent());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(idx++, slsc.getID());
            stmt.setLong(idx++, parentID);
        }
        int rows = stmt.executeUpdate();
        // Only updates check the row count: zero updated rows raises the no-data-found error.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        // Only a created object gets its new id; for an update the returned id stays 0.
        if (createOperation)
            slsc.setID(id);
        return id;
    }

    /**
     * After the component row is written, its whole flag list is written under the component id.
     */
    @Override
    protected void actionsAfterStore(SignalLightsSetComponent po)
            throws ServerArchipelException {
        SignalLightsSetComponent slsc = po;
        genericStoreAll(slsc.getID(), slsc.getAllFlags());
    }

    /**
     * Uses the component id, which on create is the one assigned in createOrStore, so it depends
     * on create having run first.
     */
    @Override
    protected void actionsAfterCreate(SignalLightsSetComponent obj)
            throws ServerArchipelException {
        SignalLightsSetComponent signalLightsSetComponent = obj;
        genericStoreAll(signalLightsSetComponent.getID(), signalLightsSetComponent
                .getAllFlags());
    }

    @Override
    public long create(PreparedStatement stmt, long parentID,
                       SignalLightsSetComponent po, long sysUserID) throws Exception {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID,
                      SignalLightsSetComponent po, long sysUserID) throws Exception {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    /**
     * Requires the component's parent set to be assigned, since the set id is read from it.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        SignalLightsSetComponent slsc = (SignalLightsSetComponent) po;
        return slsc.getSignalLightsSet().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        SignalLightsSetComponent slsc = (SignalLightsSetComponent) po;
        return "Signal Lights Set Component";
    }

    /**
     * Binds the parent from the object itself through getParentID; the parentID argument is not
     * used here.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID,
                          SignalLightsSetComponent po) throws SQLException {
        stmt.setLong(1, po.getID());
        stmt.setLong(2, getParentID(po));
        stmt.execute();
    }

    @Override
    protected void actionsBeforeStore(SignalLightsSetComponent po)
            throws ServerArchipelException {
        SignalLightsSetComponent slsc = po;
    }

    /**
     * Sets position to toPos for the component of set setID that sits at fromPos, stamping it with
     * the session user and the current time. Only rows at fromPos are updated, and rows already at
     * toPos are not touched by this statement. A move that matches no row is not treated as an
     * error.
     */
    @Override
    public void switchPositionOfFlag(long setID, short fromPos, short toPos)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        String sqlStatement = null;
        try {
            sqlStatement = " update signallightssetcomponent "
                    + "    set position = ?, systemuser_id = ?, timestamp = ? "
                    + "  where signallightsset_id = ? and position = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setShort(idx++, toPos);
            // The user comes from the current session, not from a parameter as in createOrStore.
            stmt.setLong(idx++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(idx++, setID);
            stmt.setShort(idx++, fromPos);
            stmt.executeUpdate();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
            return;
        } finally {
            DbUtils.close(stmt);
        }
    }
}
