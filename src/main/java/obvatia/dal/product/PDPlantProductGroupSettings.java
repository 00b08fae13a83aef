/*
 * Maps rows of PLANTPRODUCTGROUPSETTINGS, keyed by plant and product group, to
 * PlantProductGroupSettings objects and writes them back. The constructor places the insert,
 * update, delete, single-row select and lock texts from the static builders into inherited fields.
 * getCollection reads many rows with the select-all text plus an optional criteria clause, and
 * loadInfo fills one object by its two-part key. createOrStore binds one object for either insert
 * or update. create tries an update first and inserts only when the update matched no row, while
 * store only updates.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProductGroupSettings;
import obvatia.bl.product.ProductGroup;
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

import org.springframework.stereotype.Repository;

/**
 * The persistent delegate for the {@link PlantProductGroupSettings} class.
 */
@Repository
public final class PDPlantProductGroupSettings extends PersistenceDelegate<PlantProductGroupSettings>
        implements IPDPlantProductGroupSettings {
    /**
     * Each text is built once per instance. Its placeholder order must match the binding order in
     * createOrStore and loadInfo.
     */
    public PDPlantProductGroupSettings() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Builds plain objects whose plant, product group and stock room references carry only an ID.
     * Failures go to ExceptionHandlerServer.handle; if that returns instead of throwing, the
     * result is whatever list was built, or null if the failure came before the list was created.
     */
    @Override
    public ArrayList<PlantProductGroupSettings> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PlantProductGroupSettings> al = null;

        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            // The select-all text ends in "where 0=0", so criteria can always be joined with " AND
            // " without checking for an existing WHERE. Variables are bound only when such a
            // clause was added.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            // The fetch size is only an initial capacity; the list grows as rows are added.
            al = new ArrayList<PlantProductGroupSettings>(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 (PLANT_ID) is read into id before index exists. Index is then moved to
                // 2, so the next read is PRODUCTGROUP_ID.
                long id = rs.getLong(1);
                int index = 1;
                // column 1 (plant) has already been read
                index++;
                PlantProductGroupSettings plantproductgroupsettings = new PlantProductGroupSettings();
                plantproductgroupsettings.setPlant(new Plant(id));
                // getLong returns 0 for SQL NULL, so wasNull is what tells a NULL key apart from
                // ID 0; a NULL key becomes a null reference.
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductgroupsettings.setProductGroup(null);
                } else {
                    plantproductgroupsettings.setProductGroup(new ProductGroup(id));
                }
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductgroupsettings.setDefaultStockRoom(null);
                } else {
                    plantproductgroupsettings.setDefaultStockRoom(new StockRoom(id));
                }
                // Flags are stored as "Y"/"N". Anything other than exactly "Y", including NULL,
                // reads as false.
                plantproductgroupsettings.setFixedStockRoom("Y".equals(rs.getString(index++)));
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductgroupsettings.setSpecialsDefaultStockRoom(null);
                } else {
                    plantproductgroupsettings.setSpecialsDefaultStockRoom(new StockRoom(id));
                }
                plantproductgroupsettings.setSpecialsFixedStockRoom("Y".equals(rs.getString(index++)));
                plantproductgroupsettings.setActive("Y".equals(rs.getString(index++)));
                // SYSTEMUSER_ID and TIMESTAMP are rewritten by createOrStore on every insert or
                // update.
                plantproductgroupsettings.setSystemUserID(rs.getLong(index++));
                plantproductgroupsettings.setTimestamp(rs.getTimestamp(index++));
                al.add(plantproductgroupsettings);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return (al);
    }

    /**
     * Expects stmt to come from the LOAD text. Both plant and product group must be non-null,
     * since their IDs are bound without checks. A missing row raises SQLException carrying
     * NO_DATA_FOUND. The LOAD select omits the key columns, so reading starts at
     * DEFAULTSTOCKROOM_ID in column 1.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PlantProductGroupSettings po) throws Exception {
        int index =1;
        PlantProductGroupSettings plantproductgroupsettings = po;
        stmt.setLong(1, plantproductgroupsettings.getPlant().getID());
        stmt.setLong(2, plantproductgroupsettings.getProductGroup().getID());

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (! rs.next()) {
                // no information found
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            index = 1;
            long id = rs.getLong(index++);
            if (rs.wasNull()) {
                plantproductgroupsettings.setDefaultStockRoom(null);
            } else {
                plantproductgroupsettings.setDefaultStockRoom(new StockRoom(id));
            }
            plantproductgroupsettings.setFixedStockRoom("Y".equals(rs.getString(index++)));
            id = rs.getLong(index++);
            if (rs.wasNull()) {
                plantproductgroupsettings.setSpecialsDefaultStockRoom(null);
            } else {
                plantproductgroupsettings.setSpecialsDefaultStockRoom(new StockRoom(id));
            }
            plantproductgroupsettings.setSpecialsFixedStockRoom("Y".equals(rs.getString(index++)));
            plantproductgroupsettings.setActive("Y".equals(rs.getString(index++)));
            plantproductgroupsettings.setSystemUserID(rs.getLong(index++));
            plantproductgroupsettings.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Shared binder for the insert and update texts. Insert: keys at 1 and 2, the seven data
     * columns at 3 to 9. Update: data columns at 1 to 7, keys at 8 and 9 for the WHERE clause. For
     * example, DEFAULTSTOCKROOM_ID lands at 3 when createOperation is true and at 1 when false.
     * The returned id is always 0.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,
            boolean createOperation) throws Exception {
        long id = 0;
        int index =1;
        PlantProductGroupSettings plantproductgroupsettings = (PlantProductGroupSettings)po;
        if (createOperation) {
            if (plantproductgroupsettings.getPlant() == null) {
                stmt.setNull(index, Types.NUMERIC);
            } else {
                stmt.setLong(index, plantproductgroupsettings.getPlant().getID());
            }
            index++;
            if (plantproductgroupsettings.getProductGroup() == null) {
                stmt.setNull(index, Types.NUMERIC);
            } else {
                stmt.setLong(index, plantproductgroupsettings.getProductGroup().getID());
            }
            index++;
        }
        if (plantproductgroupsettings.getDefaultStockRoom() == null) {
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setLong(index, plantproductgroupsettings.getDefaultStockRoom().getID());
        }
        index++;
        stmt.setString(index++, (plantproductgroupsettings.isFixedStockRoom() ? "Y" : "N"));
        if (plantproductgroupsettings.getSpecialsDefaultStockRoom() == null) {
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setLong(index, plantproductgroupsettings.getSpecialsDefaultStockRoom().getID());
        }
        index++;
        stmt.setString(index++, (plantproductgroupsettings.isSpecialsFixedStockRoom() ? "Y" : "N"));
        stmt.setString(index++, (plantproductgroupsettings.isActive() ? "Y" : "N"));
        stmt.setLong(index++, sysUserID);
        // The timestamp comes from the application clock at bind time, not from the database.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            // Unlike the insert branch, these key binds dereference plant and product group
            // without null checks.
            stmt.setLong(index++, plantproductgroupsettings.getPlant().getID());
            stmt.setLong(index++, plantproductgroupsettings.getProductGroup().getID());
        }

        int rows = stmt.executeUpdate();
        // Only an update checks the row count. create relies on this NO_DATA_FOUND to fall back to
        // an insert.
        if (!createOperation && rows == 0) {
            // Raise NO_DATA_FOUND exception if expected row could not be stored.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Tries to store the uservalue should the store fail then a create should happen
     */
    @Override
    public long create(PreparedStatement stmt, PlantProductGroupSettings po, long sysUserID)
            throws Exception {
        // The passed stmt is not used. Each attempt prepares its own statement on the transaction
        // connection, passing the same flag as createOperation. The update runs first so an
        // existing row is overwritten. Only a NO_DATA_FOUND error triggers the insert; any other
        // SQLException propagates unchanged.
        try {
            return createOrStore(getPrepareStatement(
                                     Transaction.getConnection(),
                                     po,
                                     false),
                                 po,
                                 sysUserID,
                                 false);
        } catch (SQLException sqle) {
            if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                return createOrStore(getPrepareStatement(
                                         Transaction.getConnection(),
                                         po,
                                         true),
                                     po,
                                     sysUserID,
                                     true);
            } else {
                throw sqle;
            }
        }
    }

    @Override
    public void store(PreparedStatement stmt, PlantProductGroupSettings po, long sysUserID)
            throws Exception {
        // Update only: a missing row surfaces as NO_DATA_FOUND rather than being inserted.
        createOrStore(stmt,
                      po,
                      sysUserID,
                      false);
    }

    /**
     * Get the static master SQL-statement.
     */
    private static String getSQLSelectAll() {
        return "select PLANT_ID, PRODUCTGROUP_ID, DEFAULTSTOCKROOM_ID, FIXEDSTOCKROOM, SPECIALSDEFAULTSTOCKROOM_ID, SPECIALSFIXEDSTOCKROOM, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTGROUPSETTINGS where 0=0";
    }

    /**
     * Get the static master SQL-statement.
     */
    private static String getSQLSelectOneRecord() {
        // Key columns are left out, matching loadInfo reading stock room data from column 1.
        return "select DEFAULTSTOCKROOM_ID, FIXEDSTOCKROOM, SPECIALSDEFAULTSTOCKROOM_ID, SPECIALSFIXEDSTOCKROOM, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTGROUPSETTINGS where PLANT_ID = ? and PRODUCTGROUP_ID = ? ";
    }

    /**
     * Get the static master INSERT-statement.
     */
    private static String getSQLInsert() {
        // The nine listed columns match createOrStore's insert binding of indexes 1 to 9.
        return "insert into PLANTPRODUCTGROUPSETTINGS (PLANT_ID, PRODUCTGROUP_ID, DEFAULTSTOCKROOM_ID, FIXEDSTOCKROOM, SPECIALSDEFAULTSTOCKROOM_ID, SPECIALSFIXEDSTOCKROOM, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(9) + " )";
    }

    /**
     * Get the static master UPDATE-statement.
     */
    private static String getSQLUpdate() {
        // Seven SET placeholders come before the two key placeholders, matching the update order
        // in createOrStore.
        return "update PLANTPRODUCTGROUPSETTINGS set DEFAULTSTOCKROOM_ID = ?, FIXEDSTOCKROOM = ?, SPECIALSDEFAULTSTOCKROOM_ID = ?, SPECIALSFIXEDSTOCKROOM = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PLANT_ID = ? and PRODUCTGROUP_ID = ? ";
    }

    /**
     * Get the static master DELETE-statement.
     */
    private static String getSQLDelete() {
        return "delete from PLANTPRODUCTGROUPSETTINGS where PLANT_ID = ? and PRODUCTGROUP_ID = ? ";
    }

    /**
     * Get the static lock-and-get-update-info statement.
     */
    private static String getLockAndGetUpdateInfo() {
        // "for update" locks the matched row until the transaction ends. It returns the two audit
        // columns that createOrStore writes on each change.
        return "select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTGROUPSETTINGS where PLANT_ID = ? and PRODUCTGROUP_ID = ? for update ";
    }
}
