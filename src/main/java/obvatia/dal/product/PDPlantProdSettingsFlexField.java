/*
 * Maps rows of PLANTPRODSETTINGSFLEXFIELD, each pairing a plant id with a product id, to
 * PlantProdSettingsFlexField objects and back, within the Transaction connection. The row itself
 * holds only the two ids and audit columns. Flex field values are loaded and saved through
 * dialogFlexFieldPDHelper under the key PlantProductSettings: loadDetails does this on read, and
 * the after-create and after-store overrides do it on write. create and store share createOrStore,
 * whose five leading bindings fit both the insert and the update text. Lookups go either by
 * criteria through getCollection or by plant and product through a dedicated query.
 */
package obvatia.dal.product;

import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDDialogFlexFieldHelper;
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
public final class PDPlantProdSettingsFlexField extends PersistenceDelegate<PlantProdSettingsFlexField> implements IPDPlantProdSettingsFlexField {
    
    /**
     * Helper that reads and writes the flex field values. Every call passes the key
     * PlantProductSettings, so reads and writes address the same set.
     */
    private IPDDialogFlexFieldHelper<PlantProdSettingsFlexField> dialogFlexFieldPDHelper;
    
    /**
     * REMOVE and the lock query are written inline here, while the other statement texts come from
     * the static builders below.
     */
    public PDPlantProdSettingsFlexField(){
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from PLANTPRODSETTINGSFLEXFIELD"
                + " where PLANTPRODSETTINGSFLEXFIELD_ID = ? ";
        LOAD = getSQLSelectOneRecord();
        // for update locks the row for the rest of the transaction and returns its last user and
        // timestamp.
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODSETTINGSFLEXFIELD where PLANTPRODSETTINGSFLEXFIELD_ID = ? for update ";
    }
    
    @Override
    public ArrayList<PlantProdSettingsFlexField> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PlantProdSettingsFlexField> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base select ends in where 0 = 0, so criteria can be appended with AND.
                // Without criteria every row comes back.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                // Bound only when a clause was added, because the base select has no placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;

                // Columns are read in select order: id, plant, product, user, timestamp.
                PlantProdSettingsFlexField plantprodSettingsFlexField = new PlantProdSettingsFlexField(
                        rs.getLong(index++));
                // Plant and product are built from their ids only. Flex fields are not loaded for
                // collection results, unlike in the plant and product lookup.
                plantprodSettingsFlexField.setPlant(new Plant(rs.getLong(index++)));
                plantprodSettingsFlexField.setProduct(new Product(rs.getLong(index++)));
                plantprodSettingsFlexField.setSystemUserID(rs.getLong(index++));
                plantprodSettingsFlexField.setTimestamp(rs.getTimestamp(index++));

                al.add(plantprodSettingsFlexField);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
    
    @Override
    public void loadInfo(final PreparedStatement stmt, final PlantProdSettingsFlexField plantprodSettingsFlexField)
            throws SQLException {
        int index = 1;

        ResultSet rs = null;
        try {
            // Binds the id to the only placeholder of the LOAD text. Reading then starts at column
            // 2, since column 1 is that id.
            stmt.setLong(1, plantprodSettingsFlexField.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 2;

                plantprodSettingsFlexField.setPlant(new Plant(rs.getLong(index++)));
                plantprodSettingsFlexField.setProduct(new Product(rs.getLong(index++)));
                plantprodSettingsFlexField.setSystemUserID(rs.getLong(index++));
                plantprodSettingsFlexField.setTimestamp(rs.getTimestamp(index++));

            } else {
                // An id with no row is reported as an SQLException with NO_DATA_FOUND as its
                // vendor code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            // Only the result set is closed, because the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }
    
    @Override
    public void loadDetails(PlantProdSettingsFlexField plantprodSettingsFlexField) throws ServerArchipelException {
        // Fills in the flex field values of an object whose id is already set.
        dialogFlexFieldPDHelper.loadFlexFields(plantprodSettingsFlexField, "PlantProductSettings");
    }
    
    public long createOrStore(final PreparedStatement stmt, PlantProdSettingsFlexField plantprodSettingsFlexField,
            final long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;

        if (createOperation) {
            try {
                // Uses the one-argument getTableNextID, and the new id is stored on the object
                // before it is bound below.
                id = getTableNextID("PLANTPRODSETTINGSFLEXFIELD");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            plantprodSettingsFlexField.setID(id);
        }

        // The id is bound first in both cases. On create it fills the id column; on store it sets
        // the id column to its own value, because the update set list also starts with the id.
        stmt.setLong(index++, plantprodSettingsFlexField.getID());
        stmt.setLong(index++, plantprodSettingsFlexField.getPlant().getID());
        stmt.setLong(index++, plantprodSettingsFlexField.getProduct().getID());

        // Common for create/update
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) { // store
            // After five bindings index is 6, the where placeholder of the update. It is not
            // advanced because nothing follows.
            stmt.setLong(index, plantprodSettingsFlexField.getID());
        }
        int rows = stmt.executeUpdate();
        if (!createOperation) // store
        {
            // No updated row means the id no longer exists, and this is reported as NO_DATA_FOUND.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        // Returns the new id on create and 0 on store, because id is assigned only in the create
        // branch.
        return id;
    }
    
    @Override
    public long create(final PreparedStatement stmt, PlantProdSettingsFlexField plantprodSettingsFlexField,
            final long sysUserID) throws SQLException {
        return createOrStore(stmt, plantprodSettingsFlexField, sysUserID, true);
    }
    
    @Override
    public void store(final PreparedStatement stmt, PlantProdSettingsFlexField plantprodSettingsFlexField,
            final long sysUserID) throws SQLException {
        createOrStore(stmt, plantprodSettingsFlexField, sysUserID, false);
    }
    
    @Override
    protected void actionsAfterCreatePO(PlantProdSettingsFlexField plantprodSettingsFlexField) throws ServerArchipelException{
        // Writes the flex field values of a newly created object through the helper.
        dialogFlexFieldPDHelper.storeFlexFields(plantprodSettingsFlexField, "PlantProductSettings");
    }
    
    @Override
    protected void actionsAfterStorePO(PlantProdSettingsFlexField plantprodSettingsFlexField) throws ServerArchipelException{
        // Store saves the flex fields the same way create does, so both write paths persist them.
        dialogFlexFieldPDHelper.storeFlexFields(plantprodSettingsFlexField, "PlantProductSettings");
    }
    
    @Override
    public PlantProdSettingsFlexField getPlantProdSettingsFlexFieldForPlantProduct(long plantID, long productID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PlantProdSettingsFlexField plantprodSettingsFlexField = null;
        try {
            // Returns the first row for the plant and product pair, with its flex fields loaded,
            // or null when no row matches. If several rows match, which one comes first is not
            // fixed, because the query has no order by.
            String sqlStatement 
                    = " select PLANTPRODSETTINGSFLEXFIELD_ID, PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP "
                    + " from PLANTPRODSETTINGSFLEXFIELD "
                    + " where PLANT_ID = ? and PRODUCT_ID = ?  ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantID);
            stmt.setLong(2, productID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;

                plantprodSettingsFlexField = new PlantProdSettingsFlexField(
                        rs.getLong(index++));
                plantprodSettingsFlexField.setPlant(new Plant(rs.getLong(index++)));
                plantprodSettingsFlexField.setProduct(new Product(rs.getLong(index++)));
                plantprodSettingsFlexField.setSystemUserID(rs.getLong(index++));
                plantprodSettingsFlexField.setTimestamp(rs.getTimestamp(index++));
                loadDetails(plantprodSettingsFlexField);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return plantprodSettingsFlexField;
    }
    
    private static String getSQLSelectAll() {
        return " select PLANTPRODSETTINGSFLEXFIELD_ID, PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from PLANTPRODSETTINGSFLEXFIELD "
                + " where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select PLANTPRODSETTINGSFLEXFIELD_ID, PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP "
                + " from PLANTPRODSETTINGSFLEXFIELD "
                + " where PLANTPRODSETTINGSFLEXFIELD_ID = ?  ";
    }

    private static String getSQLInsert() {
        // getParams(5) builds the values list for the five columns, in the order that
        // createOrStore binds them.
        return " insert into PLANTPRODSETTINGSFLEXFIELD "
                + " (PLANTPRODSETTINGSFLEXFIELD_ID, PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return " update PLANTPRODSETTINGSFLEXFIELD "
                + " set "
                + " PLANTPRODSETTINGSFLEXFIELD_ID = ?, PLANT_ID = ?, PRODUCT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where PLANTPRODSETTINGSFLEXFIELD_ID = ?  ";
    }

}
