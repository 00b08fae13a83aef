/*
 * Keeps the links between a sterilizer and its treatment types in STERILIZERPROCESS, as a child
 * delegate of a sterilizer. Each link is keyed by STERILIZER_ID together with TREATMENTTYPE_ID,
 * and the process object's own id is the treatment type id. loadAll reads a sterilizer's links
 * along with treatment type details, an optional characteristics template and descriptions in the
 * session language. create and remove insert and delete single links. Both store overloads have
 * empty bodies.
 */
package obvatia.dal.ors;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.ors.SterilizerProcess;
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
public final class PDSterilizerProcess extends PDPOChild<SterilizerProcess> implements IPDSterilizerProcess {

    /**
     * The insert, update and delete SQL go to the child base class.
     */
    public PDSterilizerProcess() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    @Override
    public void store(PreparedStatement stmt, SterilizerProcess po, long sysUserID) throws Exception {

    }

    private static String getSQLSelectAll() {
        return "";
    }

    private static String getSQLInsert() {
        return "insert into STERILIZERPROCESS (STERILIZER_ID, TREATMENTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( "
                + getParams(4) + " )";
    }

    private static String getSQLUpdate() {
        // The row is addressed by both key columns, and only the audit fields are set.
        return "update STERILIZERPROCESS set SYSTEMUSER_ID = ?, TIMESTAMP = ?  where STERILIZER_ID = ? and TREATMENTTYPE_ID = ?";
    }

    private static String getSQLDelete() {
        // The row is deleted by both key columns, bound as parent id then treatment type id in
        // remove.
        return "delete from STERILIZERPROCESS where STERILIZER_ID = ? and TREATMENTTYPE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from STERILIZERPROCESS where STERILIZER_ID = ?  and TREATMENTTYPE_ID = ? for update ";
    }

    /**
     * "sterilizer" is the only recognised property, and its column is left unqualified. Any other
     * name throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String propertyName) {
        if (propertyName.equals("sterilizer")) {
            return "STERILIZER_ID";
        }
        throw new IllegalArgumentException("Wrong property : " + propertyName);
    }

    /**
     * Returns the processes of one sterilizer. The query has three placeholders: the two
     * description sub-selects each take the current language id, and SP.STERILIZER_ID comes last.
     */
    @Override
    public ArrayList<SterilizerProcess> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SterilizerProcess> al = null;
        try {

            String sqlStatement = "select SP.TREATMENTTYPE_ID, TT.CODE,\n"
                    + "TT.REGISTERBYDEFAULT, TT.ACTIVE, TT.COLOR, TT.TREATMENTTYPETYPE, TT.SORTCODE, TT.STERILIZATIONTIME,\n"
                    + "TT.STERILIZATIONTEMPERATURE, TT.COOLDOWNTIME, TT.ALLOWRESTERILIZATION,\n"
                    + "TT.CHARACTERISTICSTEMPLATE_ID, CH.CODE, " + getCFsDescriptionSubSelect("CH.CHARACTERISTICSTEMPLATE_ID", "CHARACTERISTICSTEMPLATE") + ",\n"
                    + getCFsDescriptionSubSelect("TT.TREATMENTTYPE_ID", "TREATMENTTYPE") + " ,SP.SYSTEMUSER_ID, SP.TIMESTAMP \n"
                    + "from STERILIZERPROCESS SP, TREATMENTTYPE TT left outer join CHARACTERISTICSTEMPLATE CH on TT.CHARACTERISTICSTEMPLATE_ID = CH.CHARACTERISTICSTEMPLATE_ID \n"
                    + "where SP.TREATMENTTYPE_ID = TT.TREATMENTTYPE_ID AND SP.STERILIZER_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index, parentID);
            rs = stmt.executeQuery();
            al = new ArrayList<SterilizerProcess>(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                // The process id is TREATMENTTYPE_ID, the same value that create later writes back
                // to that column.
                SterilizerProcess sterilizerprocess = new SterilizerProcess(rs.getLong(index++));
                sterilizerprocess.setCode(rs.getString(index++));
                sterilizerprocess.setRegisterByDefault("Y".equals(rs.getString(index++)));
                sterilizerprocess.setActive("Y".equals(rs.getString(index++)));
                sterilizerprocess.setColor(rs.getString(index++));
                sterilizerprocess.setTreatmenttypetype(rs.getInt(index++));
                sterilizerprocess.setSortcode(rs.getString(index++));
                sterilizerprocess.setSterilizationtime(rs.getInt(index++));
                sterilizerprocess.setSterilizationtemperature(rs.getDouble(index++));
                sterilizerprocess.setCooldowntime(rs.getInt(index++));
                sterilizerprocess.setAllowresterilization("Y".equals(rs.getString(index++)));
                // Columns 12 to 14 hold the template id, code and description. When the template
                // id is null, index jumps from 13 to 15, so the treatment description is still
                // read from 15, the user from 16 and the timestamp from 17.
                long characteristicTemplate_ID = rs.getLong(index++);
                if (false == rs.wasNull()) {
                    sterilizerprocess.setCharacteristicsTemplate(new CharacteristicsTemplate(characteristicTemplate_ID));
                    sterilizerprocess.getCharacteristicsTemplate().setCode(rs.getString(index++));
                    sterilizerprocess.getCharacteristicsTemplate().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
                } else {
                    index += 2;
                }
                sterilizerprocess.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
                sterilizerprocess.setSystemUserID(rs.getLong(index++));
                sterilizerprocess.setTimestamp(rs.getTimestamp(index++));
                al.add(sterilizerprocess);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The sterilizer id is taken from the process's own sterilizer reference, not from parentID.
     * The returned key is the treatment type id.
     */
    @Override
    protected long create(PreparedStatement stmt, long parentID, SterilizerProcess po, long sysUserID) throws Exception {

        int index = 1;
        stmt.setLong(index++, po.getSterilizer().getID());
        stmt.setLong(index++, po.getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.executeUpdate();
        return po.getID();
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, SterilizerProcess po) throws SQLException {
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getID());
        int result = stmt.executeUpdate();
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, SterilizerProcess po, long sysUserID) throws Exception {

    }

    @Override
    protected long getParentID(PersistentObject po) {
        SterilizerProcess sp = (SterilizerProcess) po;
        return sp.getSterilizer().getID();
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return null;
    }
}
