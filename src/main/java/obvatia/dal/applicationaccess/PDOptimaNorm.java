/*
 * Persists OPTIMANORM rows, one norm quantity per plant department and day, as children of a plant
 * department, and totals them per department slot. The constructor passes the insert, update and
 * delete texts to PDPOChild; create and store only bind and execute the statement they are given.
 * loadAll, load and getAllOptimaNormOnDay prepare their own statements on the Transaction
 * connection.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.OptimaNorm;
import obvatia.bl.customer.Day;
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
public final class PDOptimaNorm extends PDPOChild<OptimaNorm> implements IPDOptimaNorm {
       
    public PDOptimaNorm() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Examples: "L3-1" gives 0, "L3" gives 2, "L9" gives -1. Same mapping as the CASE in
     * PDOptimaHistory.getAllOptimaHistoryPerDate.
     */
    private int getPlantDeptCode(String code){
        // Position 0..7 for the lowest digit 1..8 contained in the code, -1 if none
        for (int i = 1; i < 9; i++) {
            String x = String.valueOf(i);
            if (code.indexOf(x)>=0)
                return i-1;
        }

        return -1;

    }
    
    /**
     * Returns eight Long sums for a plant and day, slot i holding departments whose code maps to
     * i; returns null when an exception is handled.
     */
    @Override
    public ArrayList getAllOptimaNormOnDay(long plantID, long dayID) throws ServerArchipelException{
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        
        try {
            Connection con = Transaction.getConnection();
            
            String sqlStatement = " select p.plantdepartment_id, " + //1
                                  " p.code," + //2
                                  " sum(o.normquantity)" + //3
                                  " from optimanorm o, plantdepartment p " + 
                                  " where  o.plantdepartment_id = p.plantdepartment_id" +
                                  " and  p.plant_id = ?" +
                                  " and o.day_id = ? " +
                                  "    group by p.plantdepartment_id,  p.code " +
                                  " order by p.code ";         
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantID);
            stmt.setLong(2, dayID);
            
            rs = stmt.executeQuery();
            
            // One slot per plant department position 0..7, initialised to zero
            al = new ArrayList(8);
            for (int i=0; i < 8; i++) {
                al.add(i,0L);
            }            

            // Several departments can map to one slot. Rows come ordered by code, so the first
            // non-zero sum fills a slot and later ones are ignored: "A1" with 50 then "B1" with 30
            // leaves slot 0 at 50.
            while (rs.next()) {

                int index = getPlantDeptCode(rs.getString(2));
                
                if(index>=0){

                    Long objList = (Long)al.get(index);
                    
                    if(objList.longValue()==0){
                        
                        Long obj = rs.getLong(3);
                        
                        // Removing and then adding at the same index replaces the slot, so the
                        // list keeps exactly eight entries in position order.
                        al.remove(index);
                        al.add(index,obj);
                        
                    }
                    
                }
                
            }

        } catch (Exception e) {ExceptionHandlerServer.handle(e);return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
    }
    
    /**
     * Reads every norm of one plant department joined to DAY, attaching each day's code in the
     * session language and its day number. The language ID is written into the SQL text; only the
     * department is a bound parameter.
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        
        try {        
            int index;
            stmtLoadAll = con.prepareStatement("select A.PLANTDEPARTMENT_ID, A.DAY_ID, A.NORMQUANTITY, A.SYSTEMUSER_ID, A.TIMESTAMP,"+
                    "(select B.CODE FROM DAY_DESC B WHERE B.DAY_ID = A.DAY_ID AND B.LANGUAGE_ID = " + getSession().getCurrentLanguage().getID()+"),"+
                    "C.DAYNUMBER from OPTIMANORM A, DAY C where A.PLANTDEPARTMENT_ID = ? AND A.DAY_ID = C.DAY_ID ");
            
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                // Columns 1 to 5 come from OPTIMANORM, 6 is the day code from DAY_DESC and 7 is
                // DAYNUMBER.
                index = 1;
                OptimaNorm optimanorm = new OptimaNorm();
                optimanorm.setPlantDepartmentID(rs.getLong(index++));
                optimanorm.setDay(new Day(rs.getLong(index++)));
                optimanorm.setNormQuantity(rs.getLong(index++));
                optimanorm.setSystemUserID(rs.getLong(index++));
                optimanorm.setTimestamp(rs.getTimestamp(index++));
                 //Carico la descrizione
                optimanorm.getDay().addCode(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));                
                optimanorm.getDay().setDayNumber((byte)rs.getInt(index++));
                al.add(optimanorm);
            }            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try{
                DbUtils.close(rs);   
                if(stmtLoadAll != null)
                    stmtLoadAll.close();
            }catch(Exception e){
                ExceptionHandlerServer.handle(e);                
            }
        }
        return al;
    }
    
    /**
     * Looks the row up by plant department and day and copies back only user and timestamp
     * (columns 4 and 5); a missing row raises NO_DATA_FOUND, which goes to the handler.
     */
    @Override
    public void load(OptimaNorm po) throws ServerArchipelException {
        int index = 1;
        OptimaNorm optimanorm = po;
        Connection con = Transaction.getConnection();
        getSysUserID();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(getSQLSelectOneRecord());
            stmt.setLong(index++, optimanorm.getPlantDepartmentID());
            stmt.setLong(index++, optimanorm.getDay().getID());

            rs = stmt.executeQuery();

            if (rs.next()) {
                index = 4;
                optimanorm.setSystemUserID(rs.getLong(index++));
                optimanorm.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Follows the insert and update texts: insert binds parent and day at 1 and 2, then quantity,
     * user and timestamp at 3 to 5. Update binds those three at 1 to 3 and the WHERE key at 4 and
     * 5. The key's department comes from parentID, not from po. Always returns 0.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {

        long id = 0;
        OptimaNorm optimanorm = (OptimaNorm)po;        
        int index = 1;

        if (createOperation)
        {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, optimanorm.getDay().getID());
        }

        stmt.setLong(index++, optimanorm.getNormQuantity());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation)
        {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, optimanorm.getDay().getID());
        }

        
        int rows = stmt.executeUpdate(); 
        // Only an update that touches no row is treated as missing; an insert's row count is not
        // checked.
        if (!createOperation && rows == 0 )
        {
            throw new SQLException("", "",  ExceptionHandlerServer.NO_DATA_FOUND);
        }
                 
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, OptimaNorm po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, OptimaNorm po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    /**
     * The plant department is the parent, matching the parentID that createOrStore binds as the
     * first key column.
     */
    @Override
    public long getParentID(PersistentObject po) {

        OptimaNorm optimanorm = (OptimaNorm) po;
        return optimanorm.getPlantDepartmentID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {

        OptimaNorm optimanorm = (OptimaNorm) po;
        
        return "formatted message here";
    }

    /**
     * The key is bound plant department first, then day, as load does.
     */
    private static String getSQLSelectOneRecord() {
        return "select PLANTDEPARTMENT_ID, DAY_ID, NORMQUANTITY, SYSTEMUSER_ID, TIMESTAMP from OPTIMANORM where PLANTDEPARTMENT_ID = ? and"+
                " " +
                " DAY_ID = ? ";
    }

    private static String getSQLInsert() {
        return "insert into OPTIMANORM (PLANTDEPARTMENT_ID, DAY_ID, NORMQUANTITY, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        // ATTENZIONE: l'ordine delle variabili nella clausola WHERE deve essere
        // uguale a quello dei campi che fanno parte della chiave
        return "update OPTIMANORM set NORMQUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTDEPARTMENT_ID = ? and"+
                " "+
                " DAY_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from OPTIMANORM where null ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from OPTIMANORM where null for update ";
    }
}
