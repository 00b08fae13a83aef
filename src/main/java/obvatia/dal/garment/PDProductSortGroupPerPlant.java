/*
 * Maps ProductSortGroupPerPlant objects, which hold a product sort group's sequence number for one
 * plant, to PRODUCTSORTGROUPPERPLANT, keyed by the pair PRODUCTSORTGROUP_ID and PLANT_ID. Before a
 * per-plant row is created or stored, the before-create and before-store hooks write the owning
 * ProductSortGroup, and the load paths fill that group through the inherited generic loaders.
 * Listing first inserts a row for each group missing from the session's current plant, numbering
 * it with getMaxSequencePerPlant, then commits and selects. The load paths set the per-plant
 * object's ID to its group's key, and lockAndGetUpdateInfo uses its own two-key lock query.
 */
package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ProductSortGroup;
import obvatia.bl.garment.ProductSortGroupPerPlant;
import obvatia.bl.plant.Plant;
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
 * Implementa SQL para IPDProductSortGroupPerPlant.
 */
@Repository
public final class PDProductSortGroupPerPlant extends PersistenceDelegate<ProductSortGroupPerPlant> implements IPDProductSortGroupPerPlant {

    /**
     * Lock query for the composite key, bound as group ID and then plant ID; lockAndGetUpdateInfo
     * may append a wait clause after FOR UPDATE.
     */
    protected static final String LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP\n" +
            "  from PRODUCTSORTGROUPPERPLANT\n" +
            " where PRODUCTSORTGROUP_ID = ?\n" +
            " and plant_id = ?\n" +
  "   for update";

    @SuppressWarnings("deprecation")
	public PDProductSortGroupPerPlant() {
        // No lock SQL is assigned here; lockAndGetUpdateInfo reads the static
        // LOCK_AND_GET_UPD_INFO declared in this class.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * Before selecting, adds and commits rows for the current plant, so the result includes groups
     * that had no per-plant row yet. The filter goes after 'where 0=0' and is bound only when
     * present. Exceptions go to ExceptionHandlerServer.handle, and the list can stay null.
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
            
            //Verifica se todos os grupos estão cadastrados para a planta atual.
            verifyAndAddProductSortGroupForCurrentPlant();
            
            //Realiza o commit para que novas inserções fiquem disponíveis a todas as transações.
            Transaction.commit();
            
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

            al = new ArrayList(rs.getFetchSize());
            ProductSortGroupPerPlant productsortgroupperplant = null;
            ProductSortGroup productSortGroup = null;
            while (rs.next()) {
                // Column 1 is the group key. It is used to build and load the ProductSortGroup and
                // later becomes this object's ID, so reading goes on from column 2.
                long id = rs.getLong(1);
                index = 1;
                index++;
                productSortGroup = new ProductSortGroup(id);
                productsortgroupperplant = new ProductSortGroupPerPlant();
                genericLoadInfo(productSortGroup);
                productsortgroupperplant.setProductSortGroup(productSortGroup);
                long id1 = rs.getLong(index++);
    // wasNull tells a NULL PLANT_ID apart from zero, so the plant is left null instead of becoming
    // a Plant with ID 0.
    if (rs.wasNull()) {
        productsortgroupperplant.setPlant(null);
      } else {
        productsortgroupperplant.setPlant(new Plant(id1));
      
    }
                productsortgroupperplant.setSequenceNumber(rs.getInt(index++));

                productsortgroupperplant.setSystemUserID(rs.getLong(index++));
                productsortgroupperplant.setTimestamp(rs.getTimestamp(index++));
                productsortgroupperplant.setID(id);
                al.add(productsortgroupperplant);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ProductSortGroupPerPlant po) throws Exception {
        // Binds the group key as parameter 1, loads the group through genericLoad, then binds the
        // plant key as parameter 2, so po must carry both a group and a plant.
        int index = 1;
        ResultSet rs = null;
        ProductSortGroupPerPlant productsortgroupperplant = po;
        stmt.setLong(1, productsortgroupperplant.getProductSortGroup().getID());
        genericLoad(productsortgroupperplant.getProductSortGroup());
        stmt.setLong(2, productsortgroupperplant.getPlant().getID());
        try {
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Columns 1 and 2 are the two keys already on po, so reading starts with
                // SEQUENCENUMBER at column 3.
                index = 3;
                productsortgroupperplant.setSequenceNumber(rs.getInt(index++));
                productsortgroupperplant.setSystemUserID(rs.getLong(index++));
                productsortgroupperplant.setTimestamp(rs.getTimestamp(index++));
                productsortgroupperplant.setID(productsortgroupperplant.getProductSortGroup().getID());
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /** Executa create ou store */
    @SuppressWarnings("deprecation")
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        // On create the keys come first (group, then plant), followed by SEQUENCENUMBER, user and
        // time, in the insert's column order. On store the three SET values come first and the two
        // keys last: 1 sequence, 2 user, 3 time, 4 group, 5 plant, matching getSQLUpdate.
        int index = 1;
        ProductSortGroupPerPlant productsortgroupperplant = (ProductSortGroupPerPlant) po;

        if (createOperation) {
            stmt.setLong(1, productsortgroupperplant.getProductSortGroup().getID());
            index++;
            stmt.setLong(2, productsortgroupperplant.getPlant().getID());
            index++;
        }
        stmt.setInt(index++, productsortgroupperplant.getSequenceNumber());

        stmt.setLong(index++, sysUserID);
        // The audit columns take the acting user and the current time rather than values from po.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, productsortgroupperplant.getProductSortGroup().getID());
            stmt.setLong(index++, productsortgroupperplant.getPlant().getID());
        }
        int rows = stmt.executeUpdate();
        // Only store checks the count: zero updated rows means no row matched the key pair.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // No key is generated; both create and store return the group's key.
        return productsortgroupperplant.getProductSortGroup().getID();
    }

    @Override
    public long create(PreparedStatement stmt, ProductSortGroupPerPlant po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ProductSortGroupPerPlant po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        return "select PRODUCTSORTGROUP_ID, " + "PLANT_ID, " + "SEQUENCENUMBER, " 
                + "SYSTEMUSER_ID, " + "TIMESTAMP from PRODUCTSORTGROUPPERPLANT where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select PRODUCTSORTGROUP_ID, "
                + "PLANT_ID, "
                + "SEQUENCENUMBER, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP from PRODUCTSORTGROUPPERPLANT where PRODUCTSORTGROUP_ID = ? and PLANT_ID = ? ";
    }

    private static String getSQLInsert() {
        return "insert into PRODUCTSORTGROUPPERPLANT ("
                + "PRODUCTSORTGROUP_ID, "
                + "PLANT_ID, "
                + "SEQUENCENUMBER, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP ) values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return "update PRODUCTSORTGROUPPERPLANT set " + "SEQUENCENUMBER = ?, " 
                + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ?  where PRODUCTSORTGROUP_ID = ? and  PLANT_ID = ?";
    }

    private static String getSQLDelete() {
        return "delete from PRODUCTSORTGROUPPERPLANT where PRODUCTSORTGROUP_ID = ? and "
                + "PLANT_ID = ? ";
    }

    /**
     * 
     * Verifica se todos os grupos estão cadastrados para a planta atual e cadastra os que faltam.
     * 
     * @throws obvatia.exceptions.ServerArchipelException
     */
    protected void verifyAndAddProductSortGroupForCurrentPlant() throws ServerArchipelException {

        // Finds each group with no row for the session's current plant and creates one. For each,
        // it loads the group and assigns the next sequence number for that plant.
        Connection conn = Transaction.getConnection();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String sqlStatement = "";

        // NOT EXISTS keeps only groups that lack a row for the bound plant, so groups already
        // present are left alone.
        sqlStatement = 
                "select productsortgroup_id from productsortgroup \n" +
                 "                   where not exists ( select 1\n" +
  "                   from productsortgroupperplant psgp\n" +
  "                   where psgp.productsortgroup_id = productsortgroup.productsortgroup_id\n" +
  "                   and psgp.plant_id = ?)";
        ProductSortGroup psg;
        try {
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(1, getSession().getCurrentBusinessUnit().getPlant().getID());

            rs = stmt.executeQuery();
    
            while (rs.next()) {
               
                long productSortGroupID = rs.getLong(1);
                
                
                ProductSortGroupPerPlant psgp = new ProductSortGroupPerPlant(productSortGroupID, getSession().getCurrentBusinessUnit().getPlant().getID());
                
                psg = new ProductSortGroup(productSortGroupID);
                genericLoad(psg);
                psgp.setProductSortGroup(psg);
                // The maximum is read again for each group, after the previous createInfo call.
                // For example, with sequences 1 to 3 present, the first missing group gets 4; if
                // that insert is visible to the query, the next one gets 5.
                psgp.setSequenceNumber(getMaxSequencePerPlant(getSession().getCurrentBusinessUnit().getPlant().getID()));
                
                createInfo(psgp);
            }
    
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                rs.close();
                stmt.close();
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * Saves the owning ProductSortGroup before the per-plant row, so a store writes to both
     * tables.
     */
    @Override
    protected void actionsBeforeStorePO(ProductSortGroupPerPlant obj) throws ServerArchipelException {
        
        genericStore(obj.getProductSortGroup());
    }
    
    /**
     * Creates the owning ProductSortGroup before the per-plant row is inserted.
     */
    @Override
    protected void actionsBeforeCreatePO(ProductSortGroupPerPlant obj) throws ServerArchipelException {
        
        genericCreate(obj.getProductSortGroup());
    }

    /**
     * Only the property name 'plant_id' maps to a column, and the comparison is case-sensitive;
     * any other name throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {

        if (property.equals("plant_id")) {
            return "PLANT_ID";
        }
        throw new IllegalArgumentException("Wrong column property " + property);
    }
    
    /**
     * Returns the next sequence number for a plant, computed in SQL as the current maximum plus
     * one.
     */
    @Override
    public int getMaxSequencePerPlant(long id) throws ServerArchipelException{
           Connection conn = Transaction.getConnection();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        int result = 0;
        
        // With sequences 2 and 7 stored for the plant, the query returns 8.
        String sqlStatement = 
                "select max(sequenceNumber)+1 from productsortgroupperplant psgp\n" +
                 "                   where  psgp.plant_id = ?";
     
        try {
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(1, id);

            rs = stmt.executeQuery();
    
            if (rs.next()) {
                result = rs.getInt(1);
                // Sem registros para a planta: começa em 1
                if (rs.wasNull()){
                    result = 1;
                }
            }
            
    
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                rs.close();
                stmt.close();
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        
        // Stays 0 if an exception was passed to the handler and the handler returned.
        return result;
    }
    
     /**
      * Locks the per-plant row with FOR UPDATE and returns its SYSTEMUSER_ID and TIMESTAMP as a
      * POUpdateInfo.
      */
     @Override
    public POUpdateInfo lockAndGetUpdateInfo(ProductSortGroupPerPlant obj, String waitForLock) throws ServerArchipelException {
        if (LOCK_AND_GET_UPD_INFO == null) {
            throw new ServerArchipelException("Stored procedure LOCK_AND_GET_UPD_INFO not specified in " + this.getClass().getName(), "");
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();
            // A null or empty waitForLock runs the query as it is; otherwise its text is appended
            // after FOR UPDATE.
            if (waitForLock == null || "".equals(waitForLock)) {
                stmt = conn.prepareStatement(LOCK_AND_GET_UPD_INFO);
            } else {
                stmt = conn.prepareStatement(LOCK_AND_GET_UPD_INFO + " " + waitForLock);
            }
            // obj.getID() holds the group key, as set by the load paths, so it fills the
            // PRODUCTSORTGROUP_ID parameter.
            stmt.setLong(1, obj.getID());
            stmt.setLong(2, obj.getPlant().getID());
            rs = stmt.executeQuery();

            if (rs.next()) {
                return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
            } else {
                // A missing row raises NO_DATA_FOUND, which is caught below and passed to the
                // handler.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        // Reached only when the handler returns without throwing.
        return null;
    }
    
}
