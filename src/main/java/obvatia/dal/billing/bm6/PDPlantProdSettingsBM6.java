/*
 * Reads and writes the per-plant, per-product BM6 settings row in PLANTPRODSETTINGSBM6 together
 * with its weekly delivery-day child records. Loading binds a plant ID and a product ID into a
 * select, copies the columns into the settings object, and then fetches the delivery days through
 * the delivery-day delegate using the row ID. Saving runs in a fixed order. First the stored row
 * is compared with the new values to raise the changed flags; then a single MERGE keyed on plant
 * and product inserts or updates the row. Next the row ID is read back, and only then are new or
 * edited delivery days written and linked to the parent. Saving uses the connection from
 * Transaction.getConnection().
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantProdSettingsBM6;
import obvatia.bl.billing.bm6.PlantProdSettingsBM6DelDays;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * createOrStorePlantProductSettingsBM6 builds its own MERGE rather than running the CREATE or
 * STORE strings set in the constructor.
 */
@Repository
public final class PDPlantProdSettingsBM6 extends PersistenceDelegate<PlantProdSettingsBM6> implements IPDPlantProdSettingsBM6 {
    
    /**
     * Delegate for the delivery-day child records: it loads them by parent ID and saves each new
     * or edited one.
     */
    private IPDPlantProdSettingsBM6DelDays pdPlantProdSettingsBM6DelDays;
    
    /**
     * Fills the inherited SQL fields. LOAD selects by plant and product rather than by primary
     * key, whereas REMOVE and the locking query use PLANTPRODSETTINGSBM6_ID. The locking select
     * takes a row lock with for update and returns the user and the timestamp.
     */
    public PDPlantProdSettingsBM6() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from PLANTPRODSETTINGSBM6 where PLANTPRODSETTINGSBM6_ID = ? ";
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODSETTINGSBM6 where PLANTPRODSETTINGSBM6_ID = ? for update ";
    }
    
    @Override
    public void loadInfo(PreparedStatement stmt, PlantProdSettingsBM6 plantProdSettingsBM6) throws SQLException, ServerArchipelException {
        ResultSet rs = null;
        int index = 1;
        try {

            // Plant is bound before product to match the where clause of getSQLSelectOneRecord.
            stmt.setLong(index, plantProdSettingsBM6.getPlant().getID());
            stmt.setLong(++index, plantProdSettingsBM6.getProduct().getID());
            rs = stmt.executeQuery();
            // When no row matches, the object keeps whatever it already held, including its ID and
            // its delivery days.
            if (!rs.next()) {
                return;
            }

            // Columns are read by position, so this order must track the select list exactly.
            index = 1;
            plantProdSettingsBM6.setID(rs.getLong(index++));
            plantProdSettingsBM6.setPlant(new Plant(rs.getLong(index++)));
            plantProdSettingsBM6.setProduct(new Product(rs.getLong(index++)));
            
            // getDouble returns 0 for SQL NULL, so wasNull is what separates a stored 0 from no
            // value; a NULL column becomes null, not 0.0.
            double oneOffPriceMultiplier = rs.getDouble(index++);  
            if (!rs.wasNull()) {
                plantProdSettingsBM6.setOneOffPriceMultiplier(oneOffPriceMultiplier);
            } else {
                plantProdSettingsBM6.setOneOffPriceMultiplier(null);
            }
            
            // Only the exact string Y counts as true; N, null or any other text gives false.
            plantProdSettingsBM6.setChangedOneOffPriceMultiplier("Y".equals(rs.getString(index++)));
            
            double inventoryMaintPerc = rs.getDouble(index++);  
            if (!rs.wasNull()) {
                plantProdSettingsBM6.setInventoryMaintPerc(inventoryMaintPerc);
            } else {
                plantProdSettingsBM6.setInventoryMaintPerc(null);
            }
            
            plantProdSettingsBM6.setChangedInventoryMaintPerc("Y".equals(rs.getString(index++)));
            
            plantProdSettingsBM6.setSystemUserID(rs.getLong(index++));
            plantProdSettingsBM6.setTimestamp(rs.getTimestamp(index++));
            // Delivery days are fetched with the ID just read from the row, not with the ID the
            // object came in with.
            plantProdSettingsBM6.setDelDaysPerWeek(getDelDays(plantProdSettingsBM6.getID()));
        } finally {
            // Only the result set is closed here; the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }
    
    /**
     * The column order here defines the positional reads in loadInfo(PreparedStatement,
     * PlantProdSettingsBM6).
     */
    private static String getSQLSelectOneRecord() {
        return " select PLANTPRODSETTINGSBM6_ID, PLANT_ID, PRODUCT_ID, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP "
                + " from PLANTPRODSETTINGSBM6 "
                + " where PLANT_ID = ? and PRODUCT_ID = ? ";
    }
    
    /**
     * Nine columns are listed, matching the count passed to getParams.
     */
    private static String getSQLInsert() {
        return " insert into PLANTPRODSETTINGSBM6 "
                + " (PLANTPRODSETTINGSBM6_ID, PLANT_ID, PRODUCT_ID, "
                + " ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(9) + " )";
    }
    
    /**
     * The eight set values are bound first and the primary key last.
     */
    private static String getSQLUpdate() {
        return " update PLANTPRODSETTINGSBM6 "
                + " set "
                + " PLANT_ID = ?,"
                + " PRODUCT_ID = ?,"
                + " ONEOFFPRICEMULTIPLIER = ?,"
                + " CHANGEDONEOFFPRICEMULTIPLIER = ?,"
                + " INVENTORYMAINTPERC = ?,"
                + " CHANGEDINVENTORYMAINTPERC = ?,"
                + " SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ? "
                + " where PLANTPRODSETTINGSBM6_ID = ? ";
    }
    
    private List<PlantProdSettingsBM6DelDays> getDelDays(long id) throws ServerArchipelException {
        return pdPlantProdSettingsBM6DelDays.loadAll(id);
    }

    private void actionsAfterCreateOrStore(PlantProdSettingsBM6 obj) throws ServerArchipelException {
        if (obj.getDelDaysPerWeek() != null && !obj.getDelDaysPerWeek().isEmpty()) {
            for (PlantProdSettingsBM6DelDays pgBM6DelDays : obj.getDelDaysPerWeek()) {
                if (pgBM6DelDays.getDbFlag() == 'I' || pgBM6DelDays.getDbFlag() == 'U') {
                    pgBM6DelDays.setPlantProdSettingsBM6(obj);
                    pdPlantProdSettingsBM6DelDays.createOrStorePlantProductSettingsBM6DelDays(pgBM6DelDays);
                }
            }
        }
    }
    
    /**
     * Loads the stored row for the same plant and product into a separate object, then sets the
     * changed flags on the new object wherever a value differs. The flags are only ever set to
     * true here, never cleared.
     */
    private void actionsBeforeCreateOrStore(PlantProdSettingsBM6 newPlantProdSettingsBM6) throws ServerArchipelException{
        PlantProdSettingsBM6 oldPlantProdSettingsBM6 = new PlantProdSettingsBM6(newPlantProdSettingsBM6.getID());
        oldPlantProdSettingsBM6.setPlant(newPlantProdSettingsBM6.getPlant());
        oldPlantProdSettingsBM6.setProduct(newPlantProdSettingsBM6.getProduct());
        // Any exception from the inherited single-argument loadInfo is treated as no stored row,
        // so every non-null new value then counts as changed.
        try {
            loadInfo(oldPlantProdSettingsBM6);
        } catch (Exception ex) {
            oldPlantProdSettingsBM6 = null;
        }

        Double oldInventoryMaintPerc = oldPlantProdSettingsBM6 != null
                && oldPlantProdSettingsBM6.getInventoryMaintPerc() != null
                ? oldPlantProdSettingsBM6.getInventoryMaintPerc() : null;
        // The flag is set when the new value is present and the old one is absent or different, or
        // when the new value is null but an old one existed. For example, old 2.5 and new 3.0 sets
        // the flag, while old null and new null leaves it unchanged.
        if ((newPlantProdSettingsBM6.getInventoryMaintPerc() != null && (oldInventoryMaintPerc == null
                || newPlantProdSettingsBM6.getInventoryMaintPerc().doubleValue() != oldInventoryMaintPerc.doubleValue()))
                || (newPlantProdSettingsBM6.getInventoryMaintPerc() == null && oldInventoryMaintPerc != null)) {
            newPlantProdSettingsBM6.setChangedInventoryMaintPerc(true);
        }
        
        Double oldOneOffPriceMultiplier = oldPlantProdSettingsBM6 != null
                && oldPlantProdSettingsBM6.getOneOffPriceMultiplier() != null
                ? oldPlantProdSettingsBM6.getOneOffPriceMultiplier() : null;
        // Applies the same rule as above to the one-off price multiplier, comparing primitive
        // doubles.
        if ((newPlantProdSettingsBM6.getOneOffPriceMultiplier() != null && (oldOneOffPriceMultiplier == null
                || newPlantProdSettingsBM6.getOneOffPriceMultiplier().doubleValue() != oldOneOffPriceMultiplier.doubleValue()))
                || (newPlantProdSettingsBM6.getOneOffPriceMultiplier() == null && oldOneOffPriceMultiplier != null)) {
            newPlantProdSettingsBM6.setChangedOneOffPriceMultiplier(true);
        }
    }

    /**
     * Saves the settings and then their delivery days. loadID must run before
     * actionsAfterCreateOrStore, because the children are linked to the parent object whose ID
     * comes from that read.
     */
    @Override
    public void createOrStorePlantProductSettingsBM6(PlantProdSettingsBM6 plantProdSettingsBM6) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        
        PreparedStatement stmt = null;
        String sqlStatement = null;
        
        // Runs before the statement is built so that the flags it raises are written by both merge
        // branches.
        actionsBeforeCreateOrStore(plantProdSettingsBM6);
        try {                                   
            // The MERGE matches on product and plant: an existing row is updated in place, and
            // otherwise a new row takes its ID from SEQ_PLANTPRODSETTINGSBM6. It has sixteen
            // placeholders: two in the using clause, six in the update and eight in the insert.
            sqlStatement = 
                    "merge into PLANTPRODSETTINGSBM6 PGBM6 \n" +
                    " using (select ? as PRODUCT_ID, ? as PLANT_ID from DUAL) PG\n" +
                    " on (PGBM6.PRODUCT_ID = PG.PRODUCT_ID and PGBM6.PLANT_ID = PG.PLANT_ID )\n" +
                    " when matched then\n" +
                    "  update\n" +
                    "     set "
                    + "         PGBM6.ONEOFFPRICEMULTIPLIER = ?, "
                    + "         PGBM6.CHANGEDONEOFFPRICEMULTIPLIER = ?, "
                    + "         PGBM6.INVENTORYMAINTPERC = ?, "
                    + "         PGBM6.CHANGEDINVENTORYMAINTPERC = ?,"
                    + "         PGBM6.SYSTEMUSER_ID = ?,"
                    + "         PGBM6.TIMESTAMP = ? "
                    + " when not matched then\n" +
                    "  insert\n" +
                    "    (PGBM6.PLANTPRODSETTINGSBM6_ID, "
                    + "\t\t PGBM6.PRODUCT_ID, \n" +
                    "      PGBM6.PLANT_ID, \n" +
                    "      PGBM6.ONEOFFPRICEMULTIPLIER, "
                    + "\n     PGBM6.CHANGEDONEOFFPRICEMULTIPLIER, "
                    + "\n     PGBM6.INVENTORYMAINTPERC, "
                    + "\n     PGBM6.CHANGEDINVENTORYMAINTPERC, "
                    + "\n     PGBM6.SYSTEMUSER_ID, "
                    + "\n     PGBM6.TIMESTAMP)"
                    + " \n"
                    + "  values\n" +
                    "    (SEQ_PLANTPRODSETTINGSBM6.nextval, "
                    + "?, ?, ?, ?, ?, ?, ?, ?)"
                    + " \n "
                    + "";            

            DbUtils.close(stmt);
            stmt = con.prepareStatement(sqlStatement);
            // Parameters 1 to 8 cover the using clause and the update, and parameters 9 to 16
            // repeat the same values for the insert branch.
            int index = 1;           
            
            // Product is bound before plant here to match the using select, whereas loadInfo binds
            // plant first.
            stmt.setLong(index++, plantProdSettingsBM6.getProduct().getID());
            stmt.setLong(index++, plantProdSettingsBM6.getPlant().getID());
            // A missing setting is written as a NUMERIC SQL NULL rather than as 0.
            if (plantProdSettingsBM6.getOneOffPriceMultiplier() != null) {
                stmt.setDouble(index++, plantProdSettingsBM6.getOneOffPriceMultiplier());
            } else {
                stmt.setNull(index++, Types.NUMERIC);
            }
            stmt.setString(index++, plantProdSettingsBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N");
            
            if (plantProdSettingsBM6.getInventoryMaintPerc() != null) {
                stmt.setDouble(index++, plantProdSettingsBM6.getInventoryMaintPerc());
            } else {
                stmt.setNull(index++, Types.NUMERIC);
            }
            stmt.setString(index++, plantProdSettingsBM6.isChangedInventoryMaintPerc() ? "Y" : "N");
            // The user ID and the time come from getSysUserID and the current clock, not from the
            // object.
            stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            
            // These are the insert-branch values, in the insert column order: product, plant, then
            // the six data columns.
            stmt.setLong(index++, plantProdSettingsBM6.getProduct().getID());
            stmt.setLong(index++, plantProdSettingsBM6.getPlant().getID());
            if (plantProdSettingsBM6.getOneOffPriceMultiplier() != null) {
                stmt.setDouble(index++, plantProdSettingsBM6.getOneOffPriceMultiplier());
            } else {
                stmt.setNull(index++, Types.NUMERIC);
            }
            stmt.setString(index++, plantProdSettingsBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N");
            
            if (plantProdSettingsBM6.getInventoryMaintPerc() != null) {
                stmt.setDouble(index++, plantProdSettingsBM6.getInventoryMaintPerc());
            } else {
                stmt.setNull(index++, Types.NUMERIC);
            }
            stmt.setString(index++, plantProdSettingsBM6.isChangedInventoryMaintPerc() ? "Y" : "N");
            stmt.setLong(index++, getSysUserID());
            // This is the sixteenth and last parameter, so index is not advanced.
            stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
            
            stmt.execute();
        } catch (Exception e) {
            // Errors from preparing or executing are passed to ExceptionHandlerServer, and the
            // statement is closed in either case.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }

        // The merge does not return the ID it used, so it is read back by plant and product.
        loadID(plantProdSettingsBM6);
        
        actionsAfterCreateOrStore(plantProdSettingsBM6);
    }
    
    /**
     * Looks up the primary key for the object's plant and product and sets it on the object. If no
     * row is found, the ID is left as it was.
     */
    private PlantProdSettingsBM6 loadID(PlantProdSettingsBM6 plantProdSettingsBM6) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = " select PLANTPRODSETTINGSBM6_ID "
                    + " from PLANTPRODSETTINGSBM6 "
                    + " where PLANT_ID = ? and PRODUCT_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);           
            stmt.setLong(1, plantProdSettingsBM6.getPlant().getID());
            stmt.setLong(2, plantProdSettingsBM6.getProduct().getID());
            rs = stmt.executeQuery();
            if(rs.next()){
                plantProdSettingsBM6.setID(rs.getLong(1));
            }            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return plantProdSettingsBM6;
    }

    /**
     * Refreshes only the delivery days, using the object's current ID.
     */
    @Override
    public void loadDetails(PlantProdSettingsBM6 obj) throws ServerArchipelException {
        obj.setDelDaysPerWeek(getDelDays(obj.getID()));
    }
    
     @Override
    public ArrayList<PlantProdSettingsBM6> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        return new ArrayList<>();
    }

    @Override
    public long create(PreparedStatement stmt, PlantProdSettingsBM6 obj, long sysUserID) throws Exception {
        return 0;
    }

    @Override
    public void store(PreparedStatement stmt, PlantProdSettingsBM6 obj, long sysUserID) throws Exception {
    }

}
