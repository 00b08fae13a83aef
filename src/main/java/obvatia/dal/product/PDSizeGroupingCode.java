/*
 * Persists size grouping codes, each with a code, description, user and timestamp, in
 * SIZEGROUPINGCODE through the generic persistence layer. The constructor sets up the insert,
 * update, delete, single-row load and lock statements that the base class runs. getCollection
 * lists codes and can filter them on product group or product codes, which it reaches by joining
 * through size definitions, product sizes and products. getDBColumnByProperty maps those filter
 * properties to the join aliases, and create and store share createOrStore.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.SizeGroupingCode;
import obvatia.dal.DbUtils;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDSizeGroupingCode extends PersistenceDelegate<SizeGroupingCode> implements IPDSizeGroupingCode{

    public PDSizeGroupingCode() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // A SELECT ... FOR UPDATE that reads one row's user and timestamp while locking it.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<SizeGroupingCode> getCollection(SelectionCriteria sc) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SizeGroupingCode> al = null;
        try {
            String sqlStatement = getSQLSelectAll();;
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size only sets a starting capacity.
            al = new ArrayList<SizeGroupingCode>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 holds the id read above, so after the increment the other fields are
                // read from column 2 on.
                int index = 1;
                ++index;
                SizeGroupingCode sizegroupingcode = new SizeGroupingCode(id);
                sizegroupingcode.setCode(rs.getString(index++));
                sizegroupingcode.setDescription(rs.getString(index++));
                sizegroupingcode.setSystemUserID(rs.getLong(index++));
                sizegroupingcode.setTimestamp(rs.getTimestamp(index++));
                al.add(sizegroupingcode);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Errors while closing also go to the handler, so none escapes the finally block.
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, SizeGroupingCode po) throws Exception {
        int index = 1;
        SizeGroupingCode sizegroupingcode = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, sizegroupingcode.getID());
            rs = stmt.executeQuery();
            // A missing row is raised with the NO_DATA_FOUND vendor code.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 2;
            sizegroupingcode.setCode(rs.getString(index++));
            sizegroupingcode.setDescription(rs.getString(index++));
            sizegroupingcode.setSystemUserID(rs.getLong(index++));
            sizegroupingcode.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Shares binding between insert and update: on create the new SIZEGROUPINGCODE id is set on
     * the object and bound at 1, followed by code, description, user and timestamp at 2 to 5. On
     * store those four go at 1 to 4 and the id at 5. The bound user and time are sysUserID and
     * now, and the return value is 0 for a store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
        long id = 0L;
        int index = 1;
        SizeGroupingCode sizegroupingcode = (SizeGroupingCode)po;
        if(createOperation){
            try {
                id = getTableNextID(Transaction.getConnection(),"SIZEGROUPINGCODE");
            } catch (Exception ex) {
                // The failure is wrapped in an SQLException with a localized message and the
                // original exception as its cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), (Throwable)ex);
            }
            sizegroupingcode.setID(id);
            stmt.setLong(1, sizegroupingcode.getID());
            ++index;
        }
        stmt.setString(index++, sizegroupingcode.getCode());
        stmt.setString(index++, sizegroupingcode.getDescription());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if(!createOperation){
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // Zero updated rows means the id no longer exists, reported as NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, SizeGroupingCode po, long sysUserID) throws Exception{
        return createOrStore(stmt,po,sysUserID,true);
    }

    @Override
    public void store(PreparedStatement stmt, SizeGroupingCode po, long sysUserID) throws Exception{
        createOrStore(stmt,po,sysUserID,false);
    }

    private static String getSQLSelectAll(){
        // DISTINCT folds away the duplicate rows that appear when one grouping code reaches many
        // products. The nested joins close in reverse: product group to product first, then
        // product size to product, size definition to product size, and last grouping code to size
        // definition. Because the outer join is a left join, codes without size definitions still
        // appear.
        return " select distinct sgc.SIZEGROUPINGCODE_ID,\n" +
                "                sgc.CODE,\n" +
                "                sgc.DESCRIPTION,\n" +
                "                sgc.SYSTEMUSER_ID,\n" +
                "                sgc.TIMESTAMP\n" +
                "  from SIZEGROUPINGCODE sgc\n" +
                "  left outer join sizedefinition sd\n" +
                "  join productsize ps\n" +
                "  join product pr\n" +
                "  join productgroup pg on pg.productgroup_id = pr.productgroup_id\n" +
                "  on ps.product_id = pr.product_id\n" +
                "  on ps.sizedefinition_id = sd.sizedefinition_id\n" +
                "  on sgc.sizegroupingcode_id = sd.sizegroupingcode_id";
    }

    private static String getSQLSelectOneRecord(){
        return " select SIZEGROUPINGCODE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "+
               " from SIZEGROUPINGCODE "+
               " where SIZEGROUPINGCODE_ID = ? ";
    }

    private static String getSQLInsert(){
        // getParams(5) builds the values list for the five listed columns, with the id first.
        return " insert into SIZEGROUPINGCODE " +
               " (SIZEGROUPINGCODE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( " +
                getParams(5) +
               " )";
    }

    private static String getSQLUpdate() {
        return " update SIZEGROUPINGCODE "+
               " set  CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
               " where SIZEGROUPINGCODE_ID = ? ";
    }

    private static String getSQLDelete(){
        return " delete from SIZEGROUPINGCODE where SIZEGROUPINGCODE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from SIZEGROUPINGCODE where SIZEGROUPINGCODE_ID = ? for update ";
    }    

    /**
     * Maps filter property names to the pg and pr aliases of getSQLSelectAll; both product code
     * bounds map to pr.code. Any other name, including a different letter case, throws
     * IllegalArgumentException, and a null property throws NullPointerException at equals.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if(property.equals("PRODUCTGROUP_CODE")){
            return "pg.code";
        }else if(property.equals("FROM_PRODUCT_CODE")){
            return "pr.code";
        }else if(property.equals("TO_PRODUCT_CODE")){
            return "pr.code";
        }else{
            throw new IllegalArgumentException("Wrong property : "+property);
        }
    }
}
