/*
 * Stores budget units in the BUDGETUNIT table together with their per-language descriptions.
 * Descriptions go through the injected DescriptionObjectPDHelper, which is pointed at
 * BUDGETUNIT_DESC once the bean is built. The constructor fills the inherited CREATE, STORE,
 * REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields with the SQL texts defined below. Each read path
 * also fetches a unit's descriptions with a separate helper call per row. createOrStore writes the
 * descriptions after the main row. getDBColumnByProperty maps selection property names to the SQL
 * expressions used in criteria clauses.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.BudgetUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Class that provides DB persistence delegation for BudgetUnit class
 */
@Repository
public final class PDBudgetUnit extends PersistenceDelegate<BudgetUnit> implements IPDBudgetUnit {

    /**
     * The one helper shared by every load and store of descriptions in this class. It is usable
     * only after postConstruct has given it its table name.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;
    
    @Autowired
    public PDBudgetUnit(DescriptionObjectPDHelper pdDescriptionObject){
        this.pdDescriptionObject = pdDescriptionObject;
            
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }
    
    @PostConstruct
    public void postConstruct(){
        // Runs after Spring injects the helper and before the bean is used, so descriptions are
        // read from and written to BUDGETUNIT_DESC.
        pdDescriptionObject.initialize("BUDGETUNIT_DESC");
    }
    
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            // initial sql statement
            String sqlStatement = " select B.BUDGETUNIT_ID, B.CODE, B.SYSTEMUSER_ID, B.TIMESTAMP " +
                    " from BUDGETUNIT B LEFT OUTER JOIN SYSTEMUSER SU ON B.SYSTEMUSER_ID = SU.SYSTEMUSER_ID " +
                    " where 0=0";
            // first stage where add
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            // extract object data if found any
            while (rs.next()) {
                // variables to load results
                long id = rs.getLong(1);
                int index = 1;
                index++; // 2 is id already loaded
                BudgetUnit budgetunit;
                // single load for each record
                budgetunit = new BudgetUnit(id);
                budgetunit.setCode(rs.getString(index++));
                budgetunit.setSystemUserID(rs.getLong(index++));
                budgetunit.setTimestamp(rs.getTimestamp(index++));
                // One extra helper call per unit, so a result of n units costs n + 1 queries.
                budgetunit.setAllDescriptions(pdDescriptionObject.loadDescriptions(budgetunit.getID()));
                // add object in result
                al.add(budgetunit);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try{
                // Close failures are passed to the same handler as query failures.
                DbUtils.close(rs, stmt);
            }catch(Exception e){
                ExceptionHandlerServer.handle(e);
            }
        }
        // return result
        return al;
    }
    
    @Override
    public void loadInfo(PreparedStatement stmt, BudgetUnit po) throws Exception {
        int index = 1; // sql var index
        BudgetUnit budgetunit = po;
        // variables to load results
        ResultSet rs = null;
        try {
            // insert pk value
            stmt.setLong(1, budgetunit.getID());
            rs = stmt.executeQuery();
            // extract current row
            if (rs.next()) {
                // set index to position 2
                index++;
                budgetunit.setCode(rs.getString(index++));
                budgetunit.setSystemUserID(rs.getLong(index++));
                budgetunit.setTimestamp(rs.getTimestamp(index++));
                budgetunit.setAllDescriptions(pdDescriptionObject.loadDescriptions(budgetunit.getID()));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }
    
    @Override
    public void loadDetails(BudgetUnit po) throws ServerArchipelException {
    }
    
    /**
     *
     * @param stmt
     * @param po
     * @param sysUserID
     * @param createOperation
     * @return
     * @throws Exception
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        // Stays 0 on store. Placeholders for insert are id 1, code 2, user 3, timestamp 4; for
        // update they are code 1, user 2, timestamp 3, id 4. Passing an object that is not a
        // BudgetUnit throws ClassCastException at the cast below.
        long id = 0;
        int index = 1;// sql var index
        BudgetUnit budgetunit = (BudgetUnit) po;
        // if create record, first of all get nextID in table
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "BUDGETUNIT");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // set new ID
            budgetunit.setID(id);
            // inser itno stmt so as to create new record
            stmt.setLong(1, budgetunit.getID());
            index++;// increase index for next var
        }
        stmt.setString(index++, budgetunit.getCode());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // if store records
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // if nothing was stored when modifying then return that data was
        // already deleted by another transaction
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Runs only after the row itself was written, so an update that found no row throws before
        // any description is stored. On create it uses the newly assigned id.
        pdDescriptionObject.storeDescriptions(budgetunit.getID(), sysUserID, budgetunit.getAllDescriptions());
        return id;
    }
    
    /**
     * insert info to database
     */
    @Override
    public long create(PreparedStatement stmt, BudgetUnit po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }
    
    /**
     * update info to database
     */
    @Override
    public void store(PreparedStatement stmt, BudgetUnit po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }
    
    // sql statements
    private static String getSQLSelectOneRecord() {
        return (" select BUDGETUNIT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP " +
                " from BUDGETUNIT " +
                " where BUDGETUNIT_ID = ? ");
    }
    
    private static String getSQLInsert() {
        return (" insert into BUDGETUNIT " +
            " (BUDGETUNIT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP ) " +
            " values ( " +
            getParams(4) +
            " )");
    }
    
    private static String getSQLUpdate() {
        return (" update BUDGETUNIT " +
            " set " +
            " CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
            " where BUDGETUNIT_ID = ? ");
    }
    
    private static String getSQLDelete() {
        return (" delete from BUDGETUNIT where BUDGETUNIT_ID = ? ");
    }
    
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from BUDGETUNIT where BUDGETUNIT_ID = ? for update ";
    }
    
    @Override
    public String getDBColumnByProperty(String property) {
        // Matching is exact and case-sensitive, and a null property throws NullPointerException.
        // The DESCRIPTION subquery puts the current session language id into the SQL text and ties
        // the description row to the outer alias b.
        if (property.equals("CODE")) return "B.CODE";
        else if (property.equals("DESCRIPTION")) return "(select bud.description from budgetunit_desc bud where bud.language_id = " +
                getSession().getCurrentLanguage().getID()+ " and bud.budgetunit_id = b.budgetunit_id)";
        else if (property.equals("SYSTEMUSER")) return "SU.USERNAME";
        else if (property.equals("TIMESTAMP")) return "B.TIMESTAMP";
        else if (property.equals("CUSTOMER_ID")) return "cbd.customer_id";
        else if (property.equals("START_DATE")) return "YEAR(cbd.startdate)";
        else if (property.equals("END_DATE")) return "YEAR(cbd.enddate)";
        else if (property.equals("CBU.CUSTOMER_ID")) return "cbu.customer_id";
    
        // Any property not mapped above is rejected rather than passed into SQL.
        throw new IllegalArgumentException("Wrong column property " + property);
    }
    
    @Override
    public ArrayList<BudgetUnit> getAllBudgetUnitsForCombo(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BudgetUnit> al = new ArrayList<BudgetUnit>();
        try {
            // initial sql statement
            String sqlStatement = " select distinct(bu.budgetunit_id), bu.code "+
                                  " from budgetunit bu ";
            
            // join customer budget units only when filtering by customer
            if(sc != null){
                // The customerbudgetunit join, with its own where clause, is added only when the
                // criteria filter on CBU.CUSTOMER_ID. Without that filter a criteria clause X
                // yields "from budgetunit bu  where X". With the filter it yields "... where
                // bu.budgetunit_id = cbu.budgetunit_id  AND X".
                SelectionCriteria.ConditionObject co = sc.getConditionForField("CBU.CUSTOMER_ID");
                if(co != null){
                    sqlStatement = sqlStatement + ", customerbudgetunit cbu "+
                                   "where bu.budgetunit_id = cbu.budgetunit_id ";
                }
            }
            
            String sqlWhere = getSQLWhere(sc);
            // Without the customer join, the query has no WHERE yet, so one is started here.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat((sqlStatement.contains(" where ") ? " AND " : " where ") + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // extract object data if found any
            while (rs.next()) {
                // variables to load results
                long id = rs.getLong(1);
                int index = 1;
                index++; // 2 is id already loaded
                BudgetUnit budgetunit;
                // single load for each record
                budgetunit = new BudgetUnit(id);
                // distinct in the query collapses units linked to several customer rows, so each
                // unit appears once here.
                budgetunit.setCode(rs.getString(index++));
                budgetunit.setAllDescriptions(pdDescriptionObject.loadDescriptions(budgetunit.getID()));
                // add object in result
                al.add(budgetunit);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try{
                DbUtils.close(rs, stmt);
            }catch(Exception e){
                ExceptionHandlerServer.handle(e);
            }
        }
        // return result
        return al;
    }
}
