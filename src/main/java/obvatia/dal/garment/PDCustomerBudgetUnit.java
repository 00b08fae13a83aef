/*
 * Persists the link rows between a customer and a budget unit in CUSTOMERBUDGETUNIT, keyed by the
 * pair of customer id and budget unit id. It is a child persistence delegate: the insert, update
 * and delete SQL are given to the parent class, and this class binds their parameters. A
 * remove-all statement deletes every link of one customer. Loading joins the budget unit table to
 * add its code and a description in the chosen language.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.CustomerBudgetUnit;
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
public final class PDCustomerBudgetUnit extends PDPOChild<CustomerBudgetUnit> 
                                        implements IPDCustomerBudgetUnit {

    /**
     * REMOVE_ALL is bound by customer id only, so it clears all budget unit links of one customer.
     */
    public PDCustomerBudgetUnit( ) {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        REMOVE_ALL = "delete from CUSTOMERBUDGETUNIT where CUSTOMER_ID = ?";
    }
    
    
    /**
     * this method loads the Customerbudgetunits 
     * for the specified parent object customer_id
     * @param parentID customer_id
     * @return list of all Customerbudgetunits
     */
    @Override
    public ArrayList<CustomerBudgetUnit> loadAll(long parentID) throws ServerArchipelException {
        // Uses the session's current language for the description column.
        return loadAll(parentID, getSession().getCurrentLanguage());
    }

    /**
     * this method loads the Customerbudgetunits 
     * for the specified parent object customer_id
     * @param parentID customer_id
     * @param language (to pick up the description)
     * @return list of all Customerbudgetunits
     */
    @Override
    public ArrayList<CustomerBudgetUnit> loadAll(long parentID, Language language) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CustomerBudgetUnit> al= null;
        try {
            // set parameters
            int idx =1;
            // define new JDBC statement for SQL string
            String sqlStatement =     "select c.CUSTOMER_ID, c.BUDGETUNIT_ID, c.SYSTEMUSER_ID, c.TIMESTAMP, b.code \n, "
                                    + PDPOChild.getCFsDescriptionSubSelect("b.BUDGETUNIT_ID", "BUDGETUNIT", ""+language.getID())
                                    + " from CUSTOMERBUDGETUNIT c, budgetunit b \n"
                                    + "WHERE c.budgetunit_id = b.budgetunit_id \n"
                                    + "      AND c.customer_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(idx++, parentID);
            // execute statement
            rs = stmt.executeQuery();
            al = new ArrayList<>();
            CustomerBudgetUnit customerBudgetUnit = null;
            while(rs.next()){
                idx = 1;
                customerBudgetUnit = new CustomerBudgetUnit();
                customerBudgetUnit.setCustomer(new Customer(rs.getLong(idx++)));
                customerBudgetUnit.setID(rs.getLong(idx++));
                //Set Security Info
                customerBudgetUnit.setSystemUserID(rs.getLong(idx++));
                customerBudgetUnit.setTimestamp(rs.getTimestamp(idx++));
                customerBudgetUnit.setCode(rs.getString(idx++));
                customerBudgetUnit.addDescription(new DescriptionObject('X',language,rs.getString(idx++)));
                al.add(customerBudgetUnit);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs,stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }
    
    
    /**
     * @param customerBudgetUnit customerBudgetUnit 
     */
    @Override
    public void load(CustomerBudgetUnit customerBudgetUnit) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs=null;
        try {
            // define new JDBC statement for SQL string
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            // set parameters
            stmt.setLong(index++, customerBudgetUnit.getCustomer().getID());
            stmt.setLong(index++, customerBudgetUnit.getID());
            // execute statement
            rs = stmt.executeQuery();
            if (rs.next()) {
                //Set Security Info
                customerBudgetUnit.setSystemUserID(rs.getLong(index++));
                customerBudgetUnit.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs,stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    
    /********************************
     * create or store customerBudgetUnit
     * @param stmt parameters, template statement
     * @param customerbudgetunit the customerbudgetunit
     * @param sysUserID the system user ID
     * @param createOperation on/off create operation
     * @return always 0
     */
    public long createOrStore(PreparedStatement stmt, CustomerBudgetUnit customerbudgetunit,
                              long sysUserID, boolean createOperation)throws SQLException{
        long id = 0;
        int index = 1;
        // Set parameters
        if (createOperation) {
            stmt.setLong(index++, customerbudgetunit.getCustomer().getID());
            stmt.setLong(index++, customerbudgetunit.getID());
        }
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
        if(!createOperation){
            stmt.setLong(index++, customerbudgetunit.getCustomer().getID());
            stmt.setLong(index++, customerbudgetunit.getID());
        }
        int rows = stmt.executeUpdate();
        if(!createOperation && rows==0){
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /********************************
     * create new customerBudgetUnit
     * @param stmt parameters, template statement
     * @param parentID the parent customer ID
     * @param customerbudgetunit the customerbudgetunit
     * @param sysUserID the system user ID
     * @return always 0
     */
    @Override
    public long create(PreparedStatement stmt,long parentID, CustomerBudgetUnit customerbudgetunit, long sysUserID) throws SQLException {
        return createOrStore(stmt, customerbudgetunit, sysUserID, true);
    }


    /********************************
     * store modified customerBudgetUnit
     * @param stmt parameters, template statement
     * @param parentID the parent customer ID
     * @param customerbudgetunit the customerbudgetunit
     * @param sysUserID the system user ID
     */
    @Override
    public void store(PreparedStatement stmt,long parentID, CustomerBudgetUnit customerbudgetunit, long sysUserID) throws  SQLException{
        createOrStore(stmt, customerbudgetunit, sysUserID, false); 
    }

    /**
     * Binds the parent customer id and the budget unit id into the two-key delete; if no row is
     * deleted, it throws NO_DATA_FOUND.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, CustomerBudgetUnit po) throws SQLException {
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getID());
        int result = stmt.executeUpdate();
        if (result<1){ 
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }        

    
    /**
     * The parent of a link is its customer, so the customer id is returned.
     */
    @Override
    public long getParentID(PersistentObject po) {
        CustomerBudgetUnit customerBudgetUnit = (CustomerBudgetUnit)po;
        return customerBudgetUnit.getCustomer().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        CustomerBudgetUnit customerBudgetUnit = (CustomerBudgetUnit)po;
        return customerBudgetUnit.toString();
    }
    
    private static String getSQLSelectOneRecord() {
        return " select CUSTOMER_ID, "
                + "BUDGETUNIT_ID, "
                + "SYSTEMUSER_ID, " 
                + "TIMESTAMP"
                + "  from CUSTOMERBUDGETUNIT" 
                + "  where CUSTOMER_ID = ? and " 
                             + "BUDGETUNIT_ID = ? ";
    }

    /**
     * The values list comes from getParams(4), while createOrStore binds four values in column
     * order on create.
     */
    private static String getSQLInsert() {
        return " insert into CUSTOMERBUDGETUNIT "
                + " (CUSTOMER_ID, "
                + "BUDGETUNIT_ID, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP ) "
                + " values ( " + getParams(4) + " )";
    }

    /**
     * Only the user and timestamp change, because the two key columns make up the whole identity
     * of a row.
     */
    private static String getSQLUpdate() {
        return " update CUSTOMERBUDGETUNIT "
                + " set SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ? "
                + " where CUSTOMER_ID = ? and " 
                + "BUDGETUNIT_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from CUSTOMERBUDGETUNIT where "
                + "CUSTOMER_ID = ? and " 
                + "BUDGETUNIT_ID = ? ";
    }

}
