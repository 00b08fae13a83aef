/*
 * Reads and writes the links between a postal code and an activity in the POSTALCODEACTIVITIES
 * table, where the pair of postal code id and activity id identifies a row and each link may name
 * two sales employees. The constructor gives the insert, update and delete statements to the
 * parent-child base class and sets the single-row and remove-all statements. The base class then
 * calls create, store and remove with those statements and the parent id from getParentID. loadAll
 * builds full objects for one postal code in a single joined query. loadInfo refreshes an existing
 * object by its key pair and looks up its employees through the employee delegate.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PostalCode;
import obvatia.bl.customer.PostalCodeActivities;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.Activity;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dal.plant.IPDEmployee;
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
public final class PDPostalCodeActivities extends PDPOChild<PostalCodeActivities>
        implements IPDPostalCodeActivities {

    /**
     * Employee delegate that loadInfo uses to turn stored salesemployee ids into Employee objects
     * with name, number and active dates.
     */
    private IPDEmployee pdEmployee;

    public PDPostalCodeActivities() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        // LOAD binds the activity id first and the postal code id second. REMOVE_ALL deletes every
        // activity link of one postal code with a single bound id.
        LOAD = getSQLSelectOneRecord();
        REMOVE_ALL = "delete from POSTALCODEACTIVITIES where POSTALCODE_ID = ?  ";
    }

    @Override
    protected long getParentID(PersistentObject po) {
		// The owning postal code is the parent, so its id is the parent id of these rows. The cast
		// assumes only PostalCodeActivities objects reach here.
		PostalCodeActivities ac = (PostalCodeActivities)po;
		
		return ac.getPostalCode().getID();
	}

    @Override
    public ArrayList loadAll(long parentID)
            throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        // The session language selects which activity description the sub-select returns, and each
        // DescriptionObject built below is tagged with that same language.
        long languageID = getSession().getCurrentLanguage().getID();

        try {

            // Column layout: 1 postal code id, 2 activity id, 3 activity code, 4 description, 5 to
            // 9 the first employee (id, number, name, active, inactive), 10 to 14 the second
            // employee in the same order, 15 system user, 16 timestamp. The left outer joins keep
            // a link row even when either employee column is null.
            String sqlStatement =
                    "select pca.postalcode_id, pca.activity_id, a.code, "
                    + PDPOChild.getCFsDescriptionSubSelect( "a.ACTIVITY_ID", "ACTIVITY", String.valueOf(languageID) )
                    + ","
                    + "                              emp1.employee_id, emp1.employeenumber,                              emp1.name,emp1.dateactive,emp1.dateinactive,\n" +
                    "                             emp2.employee_id, emp2.employeenumber, emp2.name, emp2.dateactive, emp2.dateinactive, pca.systemuser_id,\n" +
                    "                             pca.timestamp\n" +
                    "                      from activity a, \n" +
                    "                           postalcodeactivities pca\n" +
                    "                           left outer join employee emp1 on emp1.employee_id = pca.salesemployee1_id\n" +
                    "                           left outer join employee emp2 on emp2.employee_id = pca.salesemployee2_id\n" +
                    "                     where pca.postalcode_id = ? \n" +
                    "                     and a.activity_id = pca.activity_id\n";


            stmt = con.prepareStatement(sqlStatement);

            int index = 1;

            stmt.setLong(index, parentID);

            rs = stmt.executeQuery();

            // The fetch size is only a capacity hint, and the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());

            PostalCodeActivities activityPerPostalCode = null;

            while (rs.next()) {

                // The object's id is read from column 1, the postal code id. index is then reset
                // so that the same column is read again for the PostalCode.
                long id = rs.getLong(1);

                index = 1;
                activityPerPostalCode = new PostalCodeActivities(id);
                activityPerPostalCode.setPostalCode(new PostalCode(rs.getLong(index++)));
                activityPerPostalCode.setActivity(new Activity(rs.getLong(index++)));
                activityPerPostalCode.getActivity().setCode(rs.getString(index++));
                activityPerPostalCode.getActivity().addDescription(new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(index++)));

                id = rs.getLong(index++);

                // getLong returns 0 for a null column, so a missing first employee gives id 0 and
                // the employee stays unset. The else branch skips that employee's four remaining
                // columns so later reads stay aligned: index is 6 after the id is read and becomes
                // 10, the second employee's id column.
                if (id > 0) {

                    activityPerPostalCode.setSalesEmployee1(new Employee(id));
                    activityPerPostalCode.getSalesEmployee1().setEmployeeNumber(rs.getLong(index++));
                    activityPerPostalCode.getSalesEmployee1().setName(rs.getString(index++));
                    activityPerPostalCode.getSalesEmployee1().setDateActive(rs.getDate(index++));
                    activityPerPostalCode.getSalesEmployee1().setDateInactive(rs.getDate(index++));

                } else {
                    index += 4;
                }
                // The second employee follows the same rule. When it is absent, index moves from
                // 11 to 15, so the system user and timestamp come from columns 15 and 16.
                id = rs.getLong(index++);

                if (id > 0) {
                    activityPerPostalCode.setSalesEmployee2(new Employee(id));
                    activityPerPostalCode.getSalesEmployee2().setEmployeeNumber(rs.getLong(index++));
                    activityPerPostalCode.getSalesEmployee2().setName(rs.getString(index++));
                    activityPerPostalCode.getSalesEmployee2().setDateActive(rs.getDate(index++));
                    activityPerPostalCode.getSalesEmployee2().setDateInactive(rs.getDate(index++));

                } else {
                    index += 4;
                }


                activityPerPostalCode.setSystemUserID(rs.getLong(index++));
                activityPerPostalCode.setTimestamp(rs.getTimestamp(index++));

                al.add(activityPerPostalCode);
            }


        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    @Override
    public void loadInfo(PostalCodeActivities obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            conn = Transaction.getConnection();

            stmt = conn.prepareStatement(LOAD);

            PostalCodeActivities activityPerPostalCode = obj;

            // Parameters follow LOAD's WHERE clause. The object is updated in place, and a missing
            // row becomes an SQLException carrying NO_DATA_FOUND as its vendor code.
            stmt.setLong(1, activityPerPostalCode.getActivity().getID());
            stmt.setLong(2, activityPerPostalCode.getPostalCode().getID());

            rs = stmt.executeQuery();

            if (rs.next()) {
                int index = 1;

                // Columns are salesemployee 1, salesemployee 2, system user and timestamp. An id
                // of 0, which a null column also gives, leaves that employee as it was on the
                // object. Any other id is resolved by a separate employee query.
                long id = rs.getLong(index++);

                if(id > 0)
                   activityPerPostalCode.setSalesEmployee1(pdEmployee.getEmployeeNameNumberDate(id));

                id = rs.getLong(index++);

                if(id > 0)
                    activityPerPostalCode.setSalesEmployee2(pdEmployee.getEmployeeNameNumberDate(id));
                
                activityPerPostalCode.setSystemUserID(rs.getLong(index++));
                activityPerPostalCode.setTimestamp(rs.getTimestamp(index++));

            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, PostalCodeActivities obj,
                         long sysUserID) throws java.sql.SQLException {

        PostalCodeActivities activityPerPostalCode = obj;

        // Parameters follow the update statement: the two employees, the system user and a fresh
        // timestamp, then the key pair taken from the object rather than from parentID. A null
        // employee writes SQL NULL, which clears that assignment.
        if (activityPerPostalCode.getSalesEmployee1() == null)
            stmt.setNull(1, java.sql.Types.NUMERIC);
        else
            stmt.setLong(1, activityPerPostalCode.getSalesEmployee1().getID());

        if (activityPerPostalCode.getSalesEmployee2() == null)
            stmt.setNull(2, java.sql.Types.NUMERIC);
        else
            stmt.setLong(2, activityPerPostalCode.getSalesEmployee2().getID());

        stmt.setLong(3, sysUserID);
        stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));

        stmt.setLong(5, activityPerPostalCode.getPostalCode().getID());
        stmt.setLong(6, activityPerPostalCode.getActivity().getID());

        int rows = stmt.executeUpdate();

        // Zero updated rows means no link exists for this postal code and activity.
        if (rows == 0) {

            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, PostalCodeActivities obj,
                          long sysUserID) throws java.sql.SQLException {

        PostalCodeActivities activityPerPostalCode = obj;

        // Parameters follow the insert column order: the parent id as postal code, then the
        // activity, the two optional employees, the system user and the current time.
        stmt.setLong(1, parentID);
        stmt.setLong(2, activityPerPostalCode.getActivity().getID());

        if (activityPerPostalCode.getSalesEmployee1() == null)
            stmt.setNull(3, java.sql.Types.NUMERIC);
        else
            stmt.setLong(3, activityPerPostalCode.getSalesEmployee1().getID());

        if (activityPerPostalCode.getSalesEmployee2() == null)
            stmt.setNull(4, java.sql.Types.NUMERIC);
        else
            stmt.setLong(4, activityPerPostalCode.getSalesEmployee2().getID());

        stmt.setLong(5, sysUserID);
        stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));

        stmt.execute();

        // The key is the postal code and activity pair, so no id is generated and the object's
        // existing id is returned.
        return activityPerPostalCode.getID();
    }

    @Override
    protected void actionsAfterCreate(PostalCodeActivities po) throws ServerArchipelException {
        // Creation ends with the same follow-up work as a store.
        actionsAfterStore(po);
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, PostalCodeActivities po) throws java.sql.SQLException {


        // Values are bound in the delete statement's order, postal code then activity. If no row
        // is deleted, the method reports NO_DATA_FOUND.
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getActivity().getID());

        int result = stmt.executeUpdate();

        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        PostalCodeActivities ac = (PostalCodeActivities) po;
        return getResourceBundle().getString("ActivityPerPostalCode") + " " + ac.getPostalCode().getCounty();
    }

    private static String getSQLSelectOneRecord() {
        return "SELECT SALESEMPLOYEE1_ID, SALESEMPLOYEE2_ID, SYSTEMUSER_ID, TIMESTAMP\n" +
                "FROM POSTALCODEACTIVITIES WHERE ACTIVITY_ID = ? AND POSTALCODE_ID = ? ";
    }

    private static String getSQLInsert() {
        return "insert into POSTALCODEACTIVITIES (POSTALCODE_ID, ACTIVITY_ID,  SALESEMPLOYEE1_ID, SALESEMPLOYEE2_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        return "update POSTALCODEACTIVITIES set  SALESEMPLOYEE1_ID = ?, SALESEMPLOYEE2_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where POSTALCODE_ID = ? AND ACTIVITY_ID = ?";
    }

    private static String getSQLDelete() {
        return "delete from POSTALCODEACTIVITIES where  POSTALCODE_ID = ? AND ACTIVITY_ID = ? ";
    }
}
