/*
 * Reads and writes PLANTPRODUCTSIZESETTINGS rows. Each row is keyed by plant, size definition and
 * product, and holds one plant's packing amount, default stock room, fixed-stock-room flag and
 * maximum cart quantity. The insert, update and delete SQL are handed to the PDPOChild base class
 * at construction, and create and store both go through createOrStore, whose bind order must
 * follow those SQL strings. Bulk save and plant-to-plant copy update first: createOrStore reports
 * a missing row as an SQLException carrying NO_DATA_FOUND, and the caller then inserts instead.
 * Queries run on the connection from Transaction.getConnection.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProductSizeSettings;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.ProductSize;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/**
 * Spring registers this as a repository bean; it implements IPDPlantProductSizeSettings for
 * PlantProductSizeSettings objects, and the base class holds the insert, update and delete
 * statements.
 */
@Repository
public final class PDPlantProductSizeSettings extends PDPOChild<PlantProductSizeSettings> implements IPDPlantProductSizeSettings {
    /**
     * Selects by plant only, so it yields every settings row of one plant; the column order here
     * fixes the read order in loadAll.
     */
    private static final String loadAll = getSQLSelectAll();
    /**
     * Selects by the full three-part key, which load binds as plant, size definition, product, in
     * that order.
     */
    private static final String LOAD = getSQLSelectOneRecord();

    /**
     * Builds the three SQL strings for each new instance and passes them to PDPOChild;
     * createOrStore binds parameters in the order the insert and update strings list their
     * columns.
     */
    public PDPlantProductSizeSettings() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Builds one settings object per row for the given plant, reading columns in SELECT order:
     * plant, size, product, packing amount, max cart quantity, user id, timestamp. Default stock
     * room and the fixed flag are not in this select, so objects returned here carry neither.
     */
    @Override
    public ArrayList loadAll(final long parentID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();

            PlantProductSizeSettings plantproductsizesettings = null;
            al = new ArrayList();
            int index = 1;
            long id = -1;
            long amt = 0;
            while (rs.next()) {
                plantproductsizesettings = new PlantProductSizeSettings();
                // The column index is shared across iterations, so it restarts at 1 for each row.
                index = 1;
                id = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull decides whether the reference is left
                // null instead of pointing at ID 0.
                if (rs.wasNull()) {
                    plantproductsizesettings.setPlant(null);
                } else {
                    plantproductsizesettings.setPlant(new Plant(id));
                }
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.setProductSize(null);
                } else {
                    plantproductsizesettings.setProductSize(new ProductSize(id));
                }
                // The product is attached to the product size object set just above, so the size
                // column has to be read before this one.
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.getProductSize().setProduct(null);
                } else {
                    plantproductsizesettings.getProductSize().setProduct(new Product(id));
                }
                // A NULL packing amount is kept as null, whereas max cart quantity and user id
                // below take getLong's 0 for NULL.
                amt = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.setPackingAmount(null);
                } else {
                    plantproductsizesettings.setPackingAmount(amt);
                }
                plantproductsizesettings.setMaxCartQty(rs.getLong(index++));
                plantproductsizesettings.setSystemUserID(rs.getLong(index++));
                plantproductsizesettings.setTimestamp(rs.getTimestamp(index++));
                al.add(plantproductsizesettings);
            }
        } catch (final Exception e) {
            // Any exception, including SQLExceptions from JDBC, is passed to the shared handler
            // instead of propagating directly.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }


    /**
     * Refreshes the passed object in place: its plant, size and product IDs form the key, and each
     * loaded column then replaces the matching field. The object must already hold a plant, a
     * product size and a product on that size, because their IDs are read before the query runs.
     */
    @Override
    public void load(final PlantProductSizeSettings po) throws ServerArchipelException {
        int index = 1;
        final PlantProductSizeSettings plantproductsizesettings = po;
        final Connection con = Transaction.getConnection();
        getSysUserID();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(LOAD);
            stmt.setLong(index++, plantproductsizesettings.getPlant().getID());
            stmt.setLong(index++, plantproductsizesettings.getProductSize().getID());
            stmt.setLong(index++, plantproductsizesettings.getProductSize().getProduct().getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                long id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.setPlant(null);
                } else {
                    plantproductsizesettings.setPlant(new Plant(id));
                }
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.setProductSize(null);
                } else {
                    plantproductsizesettings.setProductSize(new ProductSize(id));
                }
                id = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.getProductSize().setProduct(null);
                } else {
                    plantproductsizesettings.getProductSize().setProduct(new Product(id));
                }
                long amt = rs.getLong(index++);
                if (rs.wasNull()) {
                    plantproductsizesettings.setPackingAmount(null);
                } else {
                    plantproductsizesettings.setPackingAmount(amt);
                }
                plantproductsizesettings.setMaxCartQty(rs.getLong(index++));
                plantproductsizesettings.setSystemUserID(rs.getLong(index++));
                plantproductsizesettings.setTimestamp(rs.getTimestamp(index++));
            } else {
                // A missing row becomes an SQLException with NO_DATA_FOUND as its error code; the
                // catch just below receives it, so it reaches the caller only through
                // ExceptionHandlerServer.handle.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Binds one object to either the insert or the update statement and runs it. On insert, the
     * three key IDs take parameters 1 to 3 and the six value columns take 4 to 9. On update, the
     * value columns take 1 to 6 and the keys take 7 to 9 for the WHERE clause, matching
     * getSQLInsert and getSQLUpdate. The object is cast, so any other PersistentObject type throws
     * ClassCastException. The returned id is always 0.
     */
    public long createOrStore(final PreparedStatement stmt, final PersistentObject po, final long sysUserID,
                              final boolean createOperation) throws SQLException {
        long id = 0;
        final PlantProductSizeSettings plantproductsizesettings = (PlantProductSizeSettings) po;
        int index = 1;
        // Only the insert binds the key columns first; for an update the same IDs are bound last.
        if (createOperation) {
            if (plantproductsizesettings.getPlant() == null) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, plantproductsizesettings.getPlant().getID());
            }
            if (plantproductsizesettings.getProductSize() == null) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, plantproductsizesettings.getProductSize().getID());
            }
            if (plantproductsizesettings.getProductSize().getProduct() == null) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, plantproductsizesettings.getProductSize().getProduct().getID());
            }
        }
        // index is 4 on insert or 1 on update here; the next six binds are shared by both
        // statements.
        if (plantproductsizesettings.getPackingAmount() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, plantproductsizesettings.getPackingAmount());
        }
        // The caller's user id and the current clock time are written, not the user id and
        // timestamp held on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // A stock room is written only when it also has a code; a stock room object without a code
        // is stored as NULL. This is why copyPlantSizeSettings loads the code as well.
        if ((plantproductsizesettings.getDefaultStockRoom() != null) && (plantproductsizesettings.getDefaultStockRoom().getCode() != null)) {
            stmt.setLong(index++, plantproductsizesettings.getDefaultStockRoom().getID());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        // The boolean is stored as the single character Y or N.
        stmt.setString(index++, plantproductsizesettings.isFixedStockRoom() ? "Y" : "N");
        stmt.setLong(index++, plantproductsizesettings.getMaxCartQty());

        // Update only: the key fills the WHERE clause, so index runs from 7 to 9.
        if (!createOperation) {
            stmt.setLong(index++, plantproductsizesettings.getPlant().getID());
            stmt.setLong(index++, plantproductsizesettings.getProductSize().getID());
            stmt.setLong(index++, plantproductsizesettings.getProductSize().getProduct().getID());
        }
        final int rows = stmt.executeUpdate();
        // An update that matched no row throws with NO_DATA_FOUND. The bulk save and copy methods
        // catch exactly this code and insert the object instead. An insert never raises it here.
        if (!createOperation && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * parentID is not used; the plant on the object supplies that part of the key.
     */
    @Override
    public long create(final PreparedStatement stmt, final long parentID, final PlantProductSizeSettings po, final long sysUserID) throws SQLException {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(final PreparedStatement stmt, final long parentID, final PlantProductSizeSettings po, final long sysUserID) throws SQLException {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * The plant is the parent; -1 is returned for a settings object that has no plant.
     */
    @Override
    public long getParentID(final PersistentObject po) {
        final PlantProductSizeSettings plantproductsizesettings = (PlantProductSizeSettings) po;
        if (plantproductsizesettings.getPlant() == null) {
            return -1L;
        }
        return plantproductsizesettings.getPlant().getID();
    }

    @Override
    public String getErrorMessage(final PersistentObject po) {
        final PlantProductSizeSettings plantproductsizesettings = (PlantProductSizeSettings) po;
        return new StringBuilder().append("PlantProductSizeSettings: ").append(plantproductsizesettings).toString();
    }

    private static String getSQLSelectAll() {
        return "select PLANT_ID, SIZEDEFINITION_ID, PRODUCT_ID, PACKINGAMOUNT, MAXCARTQTY, SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTSIZESETTINGS where PLANT_ID = ? ";
    }

    private static String getSQLSelectOneRecord() {
        return "select PLANT_ID, SIZEDEFINITION_ID, PRODUCT_ID, PACKINGAMOUNT, MAXCARTQTY, SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTSIZESETTINGS where PLANT_ID = ? and SIZEDEFINITION_ID = ? and PRODUCT_ID = ? ";
    }

    /**
     * Nine columns take nine values from getParams(9). The column order is the insert bind order
     * in createOrStore, so adding a column means changing the list, the count and the binds
     * together.
     */
    private static String getSQLInsert() {
        return "insert into PLANTPRODUCTSIZESETTINGS (PLANT_ID, SIZEDEFINITION_ID, PRODUCT_ID, PACKINGAMOUNT, SYSTEMUSER_ID, TIMESTAMP, DEFAULTSTOCKROOM_ID, FIXEDSTOCKROOM, MAXCARTQTY) values ( " +
                getParams(9) + " )";
    }

    /**
     * Sets six value columns and filters by the full key; createOrStore binds in this order for a
     * store.
     */
    private static String getSQLUpdate() {
        return "update PLANTPRODUCTSIZESETTINGS set PACKINGAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, DEFAULTSTOCKROOM_ID = ?, FIXEDSTOCKROOM = ?, MAXCARTQTY = ?  where PLANT_ID = ? and SIZEDEFINITION_ID = ? and PRODUCT_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from PLANTPRODUCTSIZESETTINGS where PLANT_ID = ? and SIZEDEFINITION_ID = ? and PRODUCT_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTSIZESETTINGS where PLANT_ID = ? and SIZEDEFINITION_ID = ? and PRODUCT_ID = ? for update ";
    }

    /**
     * Loads all product sizes together with their settings for a plant
     *
     * @param plantID - plant id to get size settings for
     * @param sc      - selection criteria
     * @return list of plant product size settings
     */
    @Override
    public ArrayList getAllProductSizesForPlant(final long plantID, SelectionCriteria sc) throws ServerArchipelException {
        // Returns one entry for every product size of the listed merchandise types, whether or not
        // the plant has settings for it. The plant filter sits inside the outer join condition, so
        // sizes with no row for this plant still appear, with NULL in the settings columns.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        final ArrayList al = new ArrayList();
        try {
            // Columns 1 to 15 describe the product size and its own defaults, columns 16 to 25
            // come from the plant's settings row and its stock room, and columns 26 and 27 are the
            // plant and product-size maximum cart quantities. The read loop below depends on
            // exactly this order. Descriptions come from subselects in the session language.
            sqlStatement = "select sz.sizedefinition_id, p.product_id, p.code, p.typeofmerchandise, " +
                    "        (select pd.description from product_desc pd " +
                    "              where pd.product_id = p.product_id and pd.language_id = ?), " +
                    "        p.productgroup_id, pg.code, " +
                    "        (select pgd.description from productgroup_desc pgd " +
                    "              where pgd.productgroup_id = p.productgroup_id and pgd.language_id = ?), " +
                    "        sz.code, " +
                    "       (select szd.description from sizedefinition_desc szd " +
                    "              where szd.sizedefinition_id = sz.sizedefinition_id and szd.language_id = ?), " +
                    "        ps.packingamount, defsr.stockroom_id, defsr.code, defsr.name, ps.fixedstockroom, " +
                    "       pps.plant_id, pps.product_id, pps.sizedefinition_id, pps.packingamount, " +
                    "        pps.systemuser_id, pps.timestamp, " +
                    "       ssr.stockroom_id, ssr.code, ssr.name, pps.fixedstockroom, pps.maxcartqty, ps.maxcartqty" +
                    " from product p, productgroup pg, " +
                    "      productsize ps left outer join (plantproductsizesettings pps " +
                    " left outer join stockroom ssr on pps.defaultstockroom_id = ssr.stockroom_id) on ps.product_id = pps.product_id " +
                    " and ps.sizedefinition_id = pps.sizedefinition_id and pps.plant_id = ?  left outer join stockroom defsr on ps.defaultstockroom_id = defsr.stockroom_id,     sizedefinition sz where ps.product_id = p.product_id and       ps.sizedefinition_id = sz.sizedefinition_id and       p.productgroup_id = pg.productgroup_id       and p.typeofmerchandise in ( 1,  2,  3,  4 ) ";

            // An optional condition built from the selection criteria is joined with AND to the
            // fixed filter.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            sqlStatement = sqlStatement + " ORDER BY p.code, sz.code ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // Three language binds feed the three description subselects, then the plant id goes
            // to the join, so any criteria values start at parameter 5.
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, plantID);
            if (sqlWhere != null) {
                // index is 5 here, and doBindVariables continues binding from it.
                doBindVariables(index, stmt, sc);
            }

            PlantProductSizeSettings pps = null;
            long id = -1;
            long amt = 0;
            rs = stmt.executeQuery();
            while (rs.next()) {
                pps = new PlantProductSizeSettings();
                index = 1;
                // productSize
                pps.setProductSize(new ProductSize(rs.getLong(index++)));
                // product
                pps.getProductSize().setProduct(new Product(rs.getLong(index++)));
                // product.code
                pps.getProductSize().getProduct().setCode(rs.getString(index++));
                // product.typeOfMerchandise
                pps.getProductSize().getProduct().setTypeOfMerchandise(rs.getInt(index++));
                // product.description
                pps.getProductSize().getProduct().addDescription(new DescriptionObject(
                        'X',
                        getSession().getCurrentLanguage(),
                        rs.getString(index++)));
                // product.productGroup
                pps.getProductSize().getProduct().setProductGroup(new ProductGroup(rs.getLong(index++)));
                // product.productGroup.code
                pps.getProductSize().getProduct().getProductGroup().setCode(rs.getString(index++));
                // product.productGroup.description
                pps.getProductSize().getProduct().getProductGroup().addDescription(new DescriptionObject(
                        'X',
                        getSession().getCurrentLanguage(),
                        rs.getString(index++)));
                // productSize.sizeDefinition.code
                pps.getProductSize().setCode(rs.getString(index++));
                // productSize.sizeDefinition.description
                pps.getProductSize().addDescription(new DescriptionObject(
                        'X',
                        getSession().getCurrentLanguage(),
                        rs.getString(index++)));
                // productSize.packingAmount
                pps.getProductSize().setPackingAmount(rs.getLong(index++));
                // productSize.defaultStockRoom
                StockRoom defaultStockRoom = new StockRoom(rs.getLong(index++));
                // The product size's default stock room is built even when its id column is NULL;
                // in that case the id is 0 and the code and name are null.
                defaultStockRoom.setCode(rs.getString(index++));
                defaultStockRoom.setName(rs.getString(index++));
                pps.getProductSize().setDefaultStockRoom(defaultStockRoom);
                // productSize.fixedStockroom
                String fixedStockroom = rs.getString(index++);
                if ("Y".equals(fixedStockroom)) {
                    pps.getProductSize().setFixedStockRoom(true);
                } else {
                    pps.getProductSize().setFixedStockRoom(false);
                }
                // pps.plant_id
                id = rs.getLong(index++);
                // The plant comes from the argument, not from the column, so it is set even when
                // the plant has no settings row.
                pps.setPlant(new Plant(plantID));
                pps.setDbFlag('X');
                // wasNull refers to pps.plant_id, read just above; NULL means the outer join found
                // no settings for this plant and size. The nine increments in this branch move
                // index from 17 to 26, which is where the else branch also ends.
                if (rs.wasNull()) {
                    // no settings stored for the plant: skip the remaining settings columns
                    index++;
                    index++;
                    pps.setPackingAmount(null);
                    index++;
                    index++;
                    index++;
                    index++;
                    index++;
                    index++;
                    index++;
                } else {
                    // pps.product_id, pps.sizedefinition_id
                    index++;
                    index++;
                    // pps.packingamount
                    amt = rs.getLong(index++);
                    // A NULL packing amount on the plant row stays null instead of becoming 0.
                    if (rs.wasNull()) {
                        pps.setPackingAmount(null);
                    } else {
                        pps.setPackingAmount(amt);
                    }
                    // pps.systemuser_id
                    pps.setSystemUserID(rs.getLong(index++));
                    pps.setTimestamp(rs.getTimestamp(index++));
                    // pps.defaultStockRoom
                    long defaultStockRoomID = rs.getLong(index++);
                    // With no plant stock room, the code and name columns are skipped.
                    // defaultStockRoom still holds the product size's stock room built above, so
                    // that one is set on the settings.
                    if (rs.wasNull()) {
                        index++;
                        index++;
                    } else {
                        defaultStockRoom = new StockRoom(defaultStockRoomID);
                        defaultStockRoom.setCode(rs.getString(index++));
                        defaultStockRoom.setName(rs.getString(index++));
                    }
                    pps.setDefaultStockRoom(defaultStockRoom);
                    // pps.fixedStockroom
                    pps.setFixedStockRoom("Y".equals(rs.getString(index++)));
                }
                // Column 26 is the plant's max cart quantity; getLong gives 0 when the plant has
                // no row or no value.
                pps.setMaxCartQty(rs.getLong(index++));
                // Column 27 goes to the product size, not to the settings object.
                pps.getProductSize().setMaxCartQty(rs.getLong(index++));
                al.add(pps);
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }


    /**
     * Return db column by property for criteria
     *
     * @param property - property name
     * @return db column
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only these two property names map to columns of the product query. Any other name throws
        // IllegalArgumentException, and a null name fails on equals.
        if (property.equals("product")) return "p.product_id";
        else if (property.equals("product.productGroup")) return "p.productgroup_id";
        else throw new IllegalArgumentException("Wrong property : " + property);
    }

    /**
     * Updates the given settings, creates those not stored yet and removes empty ones
     *
     * @param lines - plant product size settings to save
     */
    @Override
    public void saveAllPlantProductSizeSettings(final ArrayList lines) throws ServerArchipelException {
        // For each line, tries an update first and falls back to an insert when the update matches
        // no row, reusing one prepared statement of each kind for all lines. Each line must be a
        // PlantProductSizeSettings with plant, size and product set. After the loop, rows whose
        // values are all empty are deleted.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmtStore = null;
        PreparedStatement stmtCreate = null;
        try {
            final long sysUserID = getSysUserID();
            stmtStore = con.prepareStatement(getSQLUpdate());
            stmtCreate = con.prepareStatement(getSQLInsert());
            SQLException sqle = null;
            Iterator it = lines.iterator();
            PlantProductSizeSettings pps;
            while (it.hasNext()) {
                pps = (PlantProductSizeSettings) (it.next());

                try {
                    // Update first; a line never saved before makes createOrStore throw with
                    // NO_DATA_FOUND.
                    createOrStore(stmtStore, pps, sysUserID, false);
                } catch (SQLException sqle1) {
                    sqle = sqle1;
                    if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                        createOrStore(stmtCreate, pps, sysUserID, true);
                    } else {
                        // Any other SQL error ends the loop, so the remaining lines are not
                        // processed and deleteObsoleteData is not reached.
                        throw sqle;
                    }
                }                
            }
            // Runs after all writes, so a line saved with every value empty is removed again
            // within the same call.
            deleteObsoleteData();
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                if (stmtStore != null) {
                    stmtStore.close();
                }
                if (stmtCreate != null) {
                    stmtCreate.close();
                }
            } catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }


    /**
     * Process object deletion when it contains empty data
     */
    public void deleteObsoleteData() throws ServerArchipelException {
        // Deletes rows whose packing amount, default stock room and max cart quantity are all NULL
        // or 0; the fixed flag is not checked. The statement has no plant filter, so it applies to
        // every plant's rows.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
        try {
            // nvl maps NULL to 0, so a NULL value and a 0 value count as empty alike.
            sqlStatement = "delete plantproductsizesettings pps where " +
                    "nvl(pps.packingamount, 0) = 0 and " +
                    "nvl(pps.defaultstockroom_id, 0) = 0 and " +
                    "nvl(pps.maxcartqty, 0) = 0";
            stmt = con.prepareStatement(sqlStatement);
            stmt.executeUpdate();
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }


    /**
     * Copies the product size settings of one plant to another plant
     *
     * @param fromPlantID - source plant id
     * @param toPlantID   - target plant id
     * @param copyType    - 1 copies only settings missing for the target plant, otherwise existing ones are overwritten
     */
    @Override
    public void copyPlantSizeSettings(final long fromPlantID, final long toPlantID, final int copyType)
            throws ServerArchipelException {
        // Reads the source plant's rows, re-keys them to the target plant, and writes them with
        // the current user id and time. With copyType 1 the query already drops keys the target
        // has, so plain inserts are enough. Any other value uses update-then-insert, which
        // overwrites matching target rows.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        PreparedStatement stmtStore = null;
        PreparedStatement stmtCreate = null;
        ResultSet rs = null;
        String sqlStatement = null;

        try {
            // get plant product size settings
            sqlStatement = "select pps.sizedefinition_id, pps.product_id, pps.packingamount, pps.defaultstockroom_id, " +
                    "(select sr.code from stockroom sr where sr.stockroom_id = pps.defaultstockroom_id), " +
                    "pps.fixedstockroom, pps.maxcartqty " +
                    " from plantproductsizesettings pps where pps.plant_id = ? ";
            // Example: if the target already has product 5 in size 7, the NOT EXISTS clause drops
            // that source row, so the insert below never meets an existing key.
            if (copyType == 1) {  // only record not exists for target plant
                sqlStatement = sqlStatement +
                        "and not exists (select * from plantproductsizesettings pps1 where pps1.plant_id = ? " +
                        "      and pps1.product_id = pps.product_id " +
                        "      and pps1.sizedefinition_id = pps.sizedefinition_id)";
            }

            // The stock room code is selected along with its id because createOrStore writes a
            // stock room only when it has a code.
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, fromPlantID);
            if (copyType == 1) {  // only record not exists for target plant
                // The second placeholder is the plant for the NOT EXISTS clause, present only when
                // copyType is 1.
                stmt.setLong(index++, toPlantID);
            }
            PlantProductSizeSettings pps = null;
            long amt = 0;
            ArrayList lines = new ArrayList();
            rs = stmt.executeQuery();
            while (rs.next()) {
                pps = new PlantProductSizeSettings();
                index = 1;
                // pps.plant_id
                pps.setPlant(new Plant(toPlantID));
                // pps.sizedefinition_id
                pps.setProductSize(new ProductSize(rs.getLong(index++)));
                // pps.product_id
                pps.getProductSize().setProduct(new Product(rs.getLong(index++)));
                // pps.packingamount
                amt = rs.getLong(index++);
                if (rs.wasNull()) {
                    pps.setPackingAmount(null);
                } else {
                    pps.setPackingAmount(amt);
                }
                // pps.defaultstockroom_id
                long id = rs.getLong(index++);
                // With no stock room, the code column is skipped so that fixedstockroom and
                // maxcartqty are still read at positions 6 and 7.
                if (rs.wasNull()) {
                    pps.setDefaultStockRoom(null);
                    index++;
                } else {
                    StockRoom stockRoom = new StockRoom(id);
                    stockRoom.setCode(rs.getString(index++));
                    pps.setDefaultStockRoom(stockRoom);
                }
                // pps.fixedstockroom
                pps.setFixedStockRoom("Y".equals(rs.getString(index++)));
                // getLong yields 0 for NULL, and createOrStore writes that 0.
                pps.setMaxCartQty(rs.getLong(index++));
                lines.add(pps);
            }

            // Nothing is prepared or written when the source has no rows to copy. The query's
            // statement and result set are closed before the write statements are prepared.
            if (lines != null && !lines.isEmpty()) {
                DbUtils.close(stmt);
                DbUtils.close(rs);
                final long sysUserID = getSysUserID();
                stmtStore = con.prepareStatement(getSQLUpdate());
                stmtCreate = con.prepareStatement(getSQLInsert());
                SQLException sqle = null;
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    pps = (PlantProductSizeSettings) (it.next());
                    if (copyType == 1) {  // only record not exists for target plant
                        // Insert only, since the query has excluded keys already present on the
                        // target.
                        createOrStore(stmtCreate, pps, sysUserID, true);
                    } else {
                        try {
                            // Overwrite mode: update the target row, or insert when none exists.
                            createOrStore(stmtStore, pps, sysUserID, false);
                        } catch (SQLException sqle1) {
                            sqle = sqle1;
                            if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                                createOrStore(stmtCreate, pps, sysUserID, true);
                            } else {
                                throw sqle;
                            }
                        }
                    }
                }
                // Unlike saveAllPlantProductSizeSettings, no deletion of empty rows follows the
                // copy.
                if (stmtStore != null) {
                    stmtStore.close();
                }
                if (stmtCreate != null) {
                    stmtCreate.close();
                }
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
                if (stmtStore != null) {
                    stmtStore.close();
                }
                if (stmtCreate != null) {
                    stmtCreate.close();
                }
            } catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * get product settings by plant, product, size (id's)
     *
     * @param plantID, productID, sizeID
     */
    @Override
    public PlantProductSizeSettings getUnique(long plantID, long productID, long sizeID) throws ServerArchipelException {
        // Looks up one settings row by plant, product and size, and returns null when there is
        // none. Only the packing amount is read; the key objects are built from the arguments, and
        // the stock room, flag and max cart quantity are left unset.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PlantProductSizeSettings pss = null;
        try {
            String sqlStatement = "select pss.packingamount \n" +
                    "from plantproductsizesettings pss \n" +
                    "where pss.plant_id = ? and pss.product_id = ? and pss.sizedefinition_id = ? ";

            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            // The parameter order here is plant, product, size, unlike LOAD's plant, size,
            // product.
            stmt.setLong(idx++, plantID);
            stmt.setLong(idx++, productID);
            stmt.setLong(idx++, sizeID);

            rs = stmt.executeQuery();

            long packingAmount = 0;
            if (rs.next()) {
                pss = new PlantProductSizeSettings();
                pss.setPlant(new Plant(plantID));
                pss.setProductSize(new ProductSize(sizeID));
                pss.getProductSize().setProduct(new Product(productID));
                pss.setDbFlag('X');
                idx = 1;
                packingAmount = rs.getLong(idx++);
                if (!rs.wasNull()) {
                    pss.setPackingAmount(packingAmount);
                } else {
                    pss.setPackingAmount(null);
                }
            }
        } catch (final Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return pss;
    }
}
