package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GeneralUserInstructionExclPlantDep;
import obvatia.bl.plant.PlantDepartment;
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

/**
 * The <code>PDGeneralUserInstructionExclPlantDep</code> class implements
 * the <code>PersistenceDelegate</code> interface for handling of the
 * database updates of the <code>GeneralUserInstructionExclPlantDep</code> class objects.
 *
 * @see obvatia.bl.applicationaccess.GeneralUserInstructionExclPlantDep
 * @see obvatia.dal.Transaction
 * @see obvatia.dal.PersistenceDelegate
 *
 */
@Repository
public final class PDGeneralUserInstructionExclPlantDep
        extends PDPOChild<GeneralUserInstructionExclPlantDep> implements IPDGeneralUserInstructionExclPlantDep {

    //Constructor

    /**
     * Default class constructor.
     */
    public PDGeneralUserInstructionExclPlantDep() {
        // The three statements are built once here and handed to the parent class, which prepares
        // them for create, store and remove.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }



    /**
     * Does nothing; rows of this type are read only in bulk through loadAll.
     */
    @Override
    public void load(GeneralUserInstructionExclPlantDep po) throws ServerArchipelException {
    }


    /**
     * Creates or stores a <code>GeneralUserInstructionExclPlantDep</code> object in the database from a specific <code>PreparedStatement</code> object passed.
     *
     * @param stmt the <code>PreparedStatement</code> for the SQL statement
     * to be used for creating or storing the <code>GeneralUserInstructionExclPlantDep</code> objection
     * @param po the <code>PersistentObject</code> to create or store.
     * @param sysUserID the <code>SystemUser</code> ID
     * @param createOperation true for creating, false for storing
     *
     * @return the long value that is the ID of the created record.in Database.
     * @throws Exception - the exception that throws at failed operation
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        // JDBC parameter positions start at 1; index moves forward after each bind, so the bind
        // order must match the column order of the statement in use.
        int index = 1, rows;
        GeneralUserInstructionExclPlantDep generaluserinstructionExclPd = (GeneralUserInstructionExclPlantDep) po;

        // Only the INSERT starts with GENERALUSERINSTRUCTION_ID, so the ID is bound first only
        // when creating.
        if (createOperation) {
            stmt.setLong(index++, generaluserinstructionExclPd.getID());
            // The plant department must be set; a null department fails here before anything is run.
            stmt.setLong(index, generaluserinstructionExclPd.getPlantDepartment().getID());
            index++;
        }
        stmt.setLong(index++, sysUserID);
        // The timestamp comes from the application server clock, not from the database.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // For a store, the keys are bound last, for the WHERE clause.
        if(!createOperation) {
            stmt.setLong(index++, generaluserinstructionExclPd.getID());
            stmt.setLong(index++, generaluserinstructionExclPd.getPlantDepartment().getID());
        }

        rows = stmt.executeUpdate();
        // An update that touches no row is turned into a NO_DATA_FOUND error, so a missing record
        // is not silently accepted. An insert is not checked this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // The record's ID is supplied by the caller rather than generated, so the same ID comes
        // back unchanged.
        return generaluserinstructionExclPd.getID();     // the key wont be changed
    }


    /**
     * Creates a GeneralUserInstructionExclPlantDep object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the GeneralUserInstructionExclPlantDep objection
     * @param parentID the parent ID
     * @param po the PO whith the data for creating the GeneralUserInstructionExclPlantDep record in the database.
     * @param sysUserID the SystemUser ID
     *
     * @return the long value that is the ID of the created record.in Database.
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, GeneralUserInstructionExclPlantDep po, long sysUserID)
            throws Exception {

        // parentID is not used; the key is taken from the object itself.
        return createOrStore(stmt, po, sysUserID, true);
    } // create


    /**
     * Stores updated GeneralUserInstructionExclPlantDep object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the GeneralUserInstructionExclPlantDep objection
     * @param parentID the parent ID
     * @param po the PO with the data for creating the GeneralUserInstructionExclPlantDep record in the database.
     * @param sysUserID the SystemUser ID
     *
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, GeneralUserInstructionExclPlantDep po, long sysUserID)
            throws Exception {

        // parentID is not used here either.
        createOrStore(stmt, po, sysUserID, false);
    }


    /**
     * Returns the SELECT statement (as String) used for getting the list of all the GeneralUserInstructionExclPlantDep records
     * for specified PlantDepartment.
     *
     * @return the String with the SQL statement
     *
     */
    private String getSQLSelectAll() {
        // Joins each exclusion row to its plant department and plant, for one general user
        // instruction. Row values are read by position, so the column order here must stay in step
        // with loadAll.
        return "select A.GENERALUSERINSTRUCTION_ID,\n" +
               "       A.PLANTDEPARTMENT_ID,\n" +
               "       P.CODE,\n" +
               "       P.DESCRIPTION,\n" +
               "       PL.CODE,\n" +
               "       PL.NAME,\n" +
               "       A.SYSTEMUSER_ID,\n" +
               "       A.TIMESTAMP   \n" +
               "  from GENERALUSERINSTRUCTIONEXCLPD A, PLANTDEPARTMENT P, PLANT PL\n" +
               " where A.PLANTDEPARTMENT_ID = P.PLANTDEPARTMENT_ID\n" +
               "   and PL.PLANT_ID=P.PLANT_ID\n" +
               "   and A.GENERALUSERINSTRUCTION_ID = ?";
    } // getSQLSelectAll


    /**
     * Returns the INSERT statement (as String) used for creating a GeneralUserInstructionExclPlantDep record in the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLInsert() {
        // Four placeholders, in the same order that createOrStore binds them when creating.
        return "insert into GENERALUSERINSTRUCTIONEXCLPD " +
               "(GENERALUSERINSTRUCTION_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP" +
               " ) values ( " + getParams(4) + ")";
    }


    /**
     * Returns the UPDATE statement (as String) used for modifying a GeneralUserInstructionExclPlantDep record in the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLUpdate() {
        // Only the audit columns are changed; the department link is never updated and is instead
        // deleted and inserted again.
        return "update GENERALUSERINSTRUCTIONEXCLPD set SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
               " where GENERALUSERINSTRUCTION_ID = ? AND PLANTDEPARTMENT_ID = ? ";
    }


    /**
     * Returns the DELETE statement (as String) used for removing a GeneralUserInstructionExclPlantDep record from the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLDelete() {
        // A general user instruction can have several excluded departments, so a delete needs both
        // keys to hit exactly one row.
        return "delete from GENERALUSERINSTRUCTIONEXCLPD where GENERALUSERINSTRUCTION_ID = ? AND PLANTDEPARTMENT_ID = ?";
    }


    /**
     * Creates a group of GeneralUserInstructionExclPlantDep instances according to a SQL SELECT database request.
     *
     * @param parentID the parent ID
     *
     * @return the ArrayList with the created collection.
     * @throws ServerArchipelException - the exception that throws at failed operation
     */
    @Override
    public ArrayList<GeneralUserInstructionExclPlantDep> loadAll(long parentID) throws ServerArchipelException {
        // Uses the connection of the current transaction; it is not closed here.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<GeneralUserInstructionExclPlantDep> al = null;

        try {
            // The statement is prepared on every call because the SELECT is not held by the parent
            // class.
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());

            stmtLoadAll.setLong(1, parentID);

            rs = stmtLoadAll.executeQuery();
            // The list is created only after the query succeeds. If it fails, the handler is
            // called and null may be returned instead of an empty list.
            al = new ArrayList<>();

            while (rs.next()) {
                int index = 1;
                // The column order is instruction ID, department ID, department code and
                // description, plant code and name, user, timestamp.
                long id = rs.getLong(index++);
                GeneralUserInstructionExclPlantDep generaluserinstructionExclPd = new GeneralUserInstructionExclPlantDep(id);

                //PlantDepartment
                PlantDepartment pl = new PlantDepartment(rs.getLong(index++));
                // Only the ID, code and description of the department are filled; its other fields
                // keep the defaults of the constructor.
                pl.setCode(rs.getString(index++));
                pl.setDescription(rs.getString(index++));
                generaluserinstructionExclPd.setPlantDepartment(pl);

                //Plant
                generaluserinstructionExclPd.setPlantCode(rs.getString(index++));
                // The plant is not loaded as an object; only its code and name are copied onto the
                // row.
                generaluserinstructionExclPd.setPlantName(rs.getString(index++));

                //SystemUserID
                generaluserinstructionExclPd.setSystemUserID(rs.getLong(index++));

                //TimeStamp
                generaluserinstructionExclPd.setTimestamp(rs.getTimestamp(index++));
                // An instruction with no excluded departments gives an empty list.
                al.add(generaluserinstructionExclPd);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // Closing errors are passed to the same handler, so a failed close does not hide
                // the result already read.
                DbUtils.close(rs);
                if(stmtLoadAll!=null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

        return al;
    } // loadAll


    /**
     * Removes a GeneralUserInstructionExclPlantDep instance.
     *
     * @param po the PO with data what GeneralUserInstructionExclPlantDep record should be removed.
     *
     * @throws ServerArchipelException - the exception that throws at failed operation
     */
    @Override
    public void remove(GeneralUserInstructionExclPlantDep po) throws ServerArchipelException {
        // The department must be set; its ID is the second key of the DELETE.
        GeneralUserInstructionExclPlantDep g = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            //noinspection JDBCResourceOpenedButNotSafelyClosed
            stmt = con.prepareStatement(getSQLDelete());
            stmt.setLong(1, g.getID());
            stmt.setLong(2, g.getPlantDepartment().getID());
            // The count of deleted rows is not checked, so removing a row that does not exist is
            // not treated as an error.
            stmt.execute();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }finally {
            DbUtils.close(stmt);
        }
    } //remove

    /**
     * The parent key of this child is its own ID, the general user instruction ID.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        return po.getID();
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return po.toString();
    }
}
