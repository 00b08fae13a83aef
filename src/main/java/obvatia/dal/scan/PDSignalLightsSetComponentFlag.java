/*
 * Persists the flags attached to a signal lights set component, each row linking a component id to
 * a flag id under its own sequence-generated id. The constructor hands the insert, update and
 * delete statements to the child base class, and create, store and remove bind values onto
 * statements prepared from them. Both loaders join each row with the flag table to fill the flag's
 * code, priority and a description in the session's current language. That language id is always
 * bound as the first parameter, ahead of the row filter.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.scan.SignalLightsSetComponent;
import obvatia.bl.scan.SignalLightsSetComponentFlag;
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
public final class PDSignalLightsSetComponentFlag
        extends PDPOChild<SignalLightsSetComponentFlag> implements
        IPDSignalLightsSetComponentFlag {
    /**
     * Rows are keyed by their own id alone, so update and delete each bind one key parameter;
     * insert and update both take 5 parameters.
     */
    public PDSignalLightsSetComponentFlag() {
        super(" insert into signallightssetcomponentflag(signallightssetcompflag_id, signallightssetcomponent_id, "
                + "\t\t\t\t\t\t\tflag_id, systemuser_id, timestamp) values (" + getParams(5) + ")",
                " update signallightssetcomponentflag "
                + "    set signallightssetcomponent_id = ?, flag_id = ?, "
                + "        systemuser_id = ?, timestamp = ? "
                + "  where signallightssetcompflag_id = ? ",
                " delete from signallightssetcomponentflag "
                + "  where signallightssetcompflag_id = ? ");
    }

    /**
     * Returns all flags of one component, each sharing one parent object built from parentID and
     * each holding a new Flag filled from the joined row. No order by is given, so rows come back
     * in database order. If the handler returns after an error, the list read so far is returned.
     */
    @Override
    public ArrayList<SignalLightsSetComponentFlag> loadAll(long parentID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SignalLightsSetComponentFlag> al = null;
        SignalLightsSetComponent parent = new SignalLightsSetComponent(parentID);
        try {
            // The inner join leaves out link rows whose flag_id has no matching row in flag.
            String sqlStatement = " select slscf.signallightssetcompflag_id, slscf.flag_id, slscf.systemuser_id, slscf.timestamp, "
                    + "   		f.code, f.priority, "
                    + getCFsDescriptionSubSelect("f.flag_id", "flag")
                    + "  from signallightssetcomponentflag slscf, flag f "
                    + " where signallightssetcomponent_id = ? "
                    + "		and f.flag_id = slscf.flag_id ";
            stmt = con.prepareStatement(sqlStatement);
            // the description subselect takes the language as first parameter
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, parentID);
            rs = stmt.executeQuery();
            al = new ArrayList<SignalLightsSetComponentFlag>(rs.getFetchSize());
            int idx = 1;
            while (rs.next()) {
                idx = 1;
                SignalLightsSetComponentFlag slscf = new SignalLightsSetComponentFlag(
                        rs.getLong(idx++));
                slscf.setSignalLightsSetComponent(parent);
                Flag flag = new Flag(rs.getLong(idx++));
                slscf.setFlag(flag);
                slscf.setSystemUserID(rs.getLong(idx++));
                slscf.setTimestamp(rs.getTimestamp(idx++));
                flag.setCode(rs.getString(idx++));
                flag.setPriority(rs.getShort(idx++));
                // Column 7 is the description from the subselect, tagged with the session
                // language, which is the same language bound as parameter 1.
                flag.addDescription(new DescriptionObject('X', getSession()
                        .getCurrentLanguage(), rs.getString(idx++)));
                al.add(slscf);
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
     * Fills the flag link by its own id alone. It replaces the parent component with a new object
     * holding only the id read from the row. A missing row raises the no-data-found SQLException,
     * which then goes to the handler.
     */
    @Override
    public void load(SignalLightsSetComponentFlag po)
            throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        int idx = 1;
        ResultSet rs = null;
        try {
            String sqlStatement = " select slscf.signallightssetcomponent_id, slscf.flag_id, slscf.systemuser_id, slscf.timestamp, "
                    + "        f.code, f.priority, "
                    + getCFsDescriptionSubSelect("f.flag_id", "flag")
                    + "  from signallightssetcomponentflag slscf, flag f  "
                    + " where slscf.signallightssetcompflag_id = ? "
                    + "    and f.flag_id = slscf.flag_id ";
            conn = Transaction.getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            SignalLightsSetComponentFlag slscf = po;
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, slscf.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // Here the first column is the component id, because the row id is already known from
            // the object.
            slscf.setSignalLightsSetComponent(new SignalLightsSetComponent(rs
                    .getLong(idx++)));
            Flag flag = new Flag(rs.getLong(idx++));
            slscf.setFlag(flag);
            slscf.setSystemUserID(rs.getLong(idx++));
            slscf.setTimestamp(rs.getTimestamp(idx++));
            flag.setCode(rs.getString(idx++));
            flag.setPriority(rs.getShort(idx++));
            flag.addDescription(new DescriptionObject('X', getSession()
                    .getCurrentLanguage(), rs.getString(idx++)));
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds columns in insert order, with the new id first on create, while on update the row id
     * goes last for the where clause. Both cases bind 5 parameters: create binds id, parentID,
     * flag id, user and timestamp, and update binds parentID, flag id, user, timestamp and id. An
     * update returns -1.
     */
    public long createOrStore(PreparedStatement stmt, long parentID,
                              PersistentObject po, long sysUserID, boolean createOperation)
            throws SQLException {
        int idx = 1;
        long id = -1;
        SignalLightsSetComponentFlag slscf = (SignalLightsSetComponentFlag) po;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(),
                    "SIGNALLIGHTSSETCOMPFLAG");
            stmt.setLong(idx++, id);
        }
        stmt.setLong(idx++, parentID);
        // Needs an attached Flag; only its id is written.
        stmt.setLong(idx++, slscf.getFlag().getID());
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(idx++, slscf.getID());
        int rows = stmt.executeUpdate();
        // Zero updated rows on store raises the no-data-found error.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID,
                       SignalLightsSetComponentFlag po, long sysUserID) throws Exception {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID,
                      SignalLightsSetComponentFlag po, long sysUserID) throws Exception {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    /**
     * Reads the id of the assigned parent component, so the object must have one.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        SignalLightsSetComponentFlag slscf = (SignalLightsSetComponentFlag) po;
        return slscf.getSignalLightsSetComponent().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        SignalLightsSetComponentFlag slscf = (SignalLightsSetComponentFlag) po;
        return "Signal Lights Set Component Flag";
    }

    /**
     * Binds only the row id, matching the single-key delete statement; the parentID argument is
     * not used.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID,
                          SignalLightsSetComponentFlag po) throws SQLException {
        stmt.setLong(1, po.getID());
        stmt.execute();
    }
}
