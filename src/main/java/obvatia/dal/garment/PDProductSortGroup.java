/*
 * Maps ProductSortGroup objects to the PRODUCTSORTGROUP table with plain JDBC. The constructor
 * gives the inherited persistence code its insert, update, delete, single-row select and lock
 * statements. Both create and store go through createOrStore, which binds parameters in the column
 * order of those statements. getCollection and getDescriptionByCode prepare their own statements
 * on the transaction's connection and pass every exception they catch to
 * ExceptionHandlerServer.handle. Rows are keyed by PRODUCTSORTGROUP_ID, and each write stamps
 * SYSTEMUSER_ID and TIMESTAMP.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ProductSortGroup;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Implementa SQL para IPDProductSortGroup.
 */
@Repository
public final class PDProductSortGroup extends PersistenceDelegate<ProductSortGroup> implements IPDProductSortGroup {

    @SuppressWarnings("deprecation")
	public PDProductSortGroup() {
        // Registers the SQL the base class runs for each operation; the bind order in
        // createOrStore and loadInfo depends on these exact column lists.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Runs the select-all query, appends the criteria as an AND clause after the 'where 0=0' tail,
     * and binds criteria values only when a clause exists. The list stays null if an exception is
     * handled before it is built and the handler returns.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        int index;
        String sqlStatement;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }



            rs = stmt.executeQuery();

            // The fetch size only sets the starting capacity; the list grows as rows are read.
            al = new ArrayList(rs.getFetchSize());
            ProductSortGroup productsortgroup = null;
            while (rs.next()) {
                // Column 1 is the key passed to the constructor, so the reads below go on from
                // column 2: CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP.
                long id = rs.getLong(1);
                index = 1;
                index++;
                productsortgroup = new ProductSortGroup(id);
                productsortgroup.setCode(rs.getString(index++));
                productsortgroup.setDescription(rs.getString(index++));

                productsortgroup.setSystemUserID(rs.getLong(index++));
                productsortgroup.setTimestamp(rs.getTimestamp(index++));
                al.add(productsortgroup);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ProductSortGroup po) throws Exception {
        int index = 1;
        ResultSet rs = null;
        ProductSortGroup productsortgroup = po;
        // The key is the only parameter of the single-row select built by getSQLSelectOneRecord.
        stmt.setLong(1, productsortgroup.getID());
        try {
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 1 repeats the key already on po, so the fields start at column 2.
                index = 2;
                productsortgroup.setCode(rs.getString(index++));
                productsortgroup.setDescription(rs.getString(index++));
                productsortgroup.setSystemUserID(rs.getLong(index++));
                productsortgroup.setTimestamp(rs.getTimestamp(index++));
            } else {
                // A missing row is raised as an SQLException carrying the NO_DATA_FOUND code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /** Executa create ou store */
    @SuppressWarnings("deprecation")
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        // Stays 0 on store, so a store call returns 0.
        long id = 0;
        int index = 1;
        ProductSortGroup productsortgroup = (ProductSortGroup) po;

        if (createOperation) {
            try {
                // New keys come from getTableNextID for this table. The key is set on po before
                // binding, so the caller's object holds it after the insert.
                id = getTableNextID(Transaction.getConnection(), "PRODUCTSORTGROUP");
            } catch (Exception ex) {
                throw new SQLException(
                		getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            productsortgroup.setID(id);
            stmt.setLong(1, productsortgroup.getID());
            index++;
        }
        // CODE is always saved in upper case; a null code throws NullPointerException here, before
        // any write.
        stmt.setString(index++, productsortgroup.getCode().toUpperCase());
        stmt.setString(index++, productsortgroup.getDescription());
        // The audit columns take the acting user and the current time, not values held on po.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        // For an update the key is the last parameter, after the four SET values, matching
        // getSQLUpdate.
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // Only store checks the count: zero updated rows means no record has this key.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ProductSortGroup po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ProductSortGroup po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * The 'where 0=0' tail lets getCollection append filters with a leading AND.
     */
    private static String getSQLSelectAll() {
        return "select PRODUCTSORTGROUP_ID, " + "CODE, " + "DESCRIPTION, " + "SYSTEMUSER_ID, " + "TIMESTAMP from PRODUCTSORTGROUP where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select PRODUCTSORTGROUP_ID, "
                + "CODE, "
                + "DESCRIPTION, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP from PRODUCTSORTGROUP where PRODUCTSORTGROUP_ID = ?";
    }

    private static String getSQLInsert() {
        return "insert into PRODUCTSORTGROUP ("
                + "PRODUCTSORTGROUP_ID, "
                + "CODE, "
                + "DESCRIPTION, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP ) values ( " + getParams(5) + " )";

    }

    private static String getSQLUpdate() {
        return "update PRODUCTSORTGROUP set " + "CODE = ?, " + "DESCRIPTION = ?, " + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ?  where PRODUCTSORTGROUP_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from PRODUCTSORTGROUP where PRODUCTSORTGROUP_ID = ? ";
    }

    /**
     * FOR UPDATE keeps the row locked until the transaction ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTSORTGROUP where PRODUCTSORTGROUP_ID = ? for update ";
    }
    
    
    /**
     * Pesquisa pelo código informado retornando a descrição do grupo.
     * @param code código do grupo
     * @return a descrição, ou vazio se o código não existir
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public String getDescriptionByCode(String code) throws ServerArchipelException {
        // createOrStore saves codes in upper case, while the argument here is bound unchanged. If
        // several rows share a code, only the first one returned is used. If there is no row, the
        // result stays the empty string.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String stringResult = "";
        String sqlStatement = "";

        try {
            sqlStatement = "select DESCRIPTION ";
            sqlStatement += "  from PRODUCTSORTGROUP " ;
            sqlStatement += " where CODE = ? ";
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, code);
            rs = stmt.executeQuery();
            if (rs.next()){
                stringResult = rs.getString(1);
            }
            
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        }finally {
            DbUtils.close(rs, stmt);
        }
        return stringResult;
    }
    
    
}
