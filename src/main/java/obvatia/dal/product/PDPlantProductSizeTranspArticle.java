/*
 * Persists PlantProductSizeTranspArticle rows, keyed by plant, product, size definition and
 * transport article, each holding a maximum cart quantity. An instance initializer sets the
 * insert, select, update and delete texts that create, loadInfo, store and the batch save bind
 * against. getTransportArticlesPerPlantProductSize lists every transport article with its quantity
 * for one plant, product and size. saveTransportArticlesPerPlantProductSize writes such a list
 * back, deleting, updating or inserting each line.
 * existsMaxCartTransportArticlesPerPlantProductSize reports whether any stored quantity is
 * positive.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.product.PlantProductSizeTranspArticle;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductTransportArticle;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantProductSizeTranspArticle extends PersistenceDelegate<PlantProductSizeTranspArticle>
        implements IPDPlantProductSizeTranspArticle {
    {
        // The initializer runs before any constructor body, so the texts are set once the object
        // exists. Their placeholder orders must match the binds in create, store, loadInfo and the
        // delete in the batch save.
        CREATE = "insert into plantproductsizetransparticle (plant_id, product_id, sizedefinition_id, transportarticle_id, maxcartqty, " +
                "systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?)";
        LOAD = "select plant_id, product_id, sizedefinition_id, transportarticle_id, maxcartqty, " +
               "systemuser_id, timestamp from plantproductsizetransparticle where plant_id = ? and product_id = ? and sizedefinition_id = ? and transportarticle_id = ?";
        STORE = "update plantproductsizetransparticle set maxcartqty = ?, systemuser_id = ?, timestamp = ?" +
                " where plant_id = ? and product_id = ? and sizedefinition_id = ? and transportarticle_id = ?";
        REMOVE = "delete from plantproductsizetransparticle where plant_id = ? and product_id = ? and sizedefinition_id = ? and transportarticle_id = ?";
    }

    /**
     * Binds the four keys at 1 to 4, writing NULL for any missing reference, then quantity, user
     * and current time at 5 to 7. Always returns 0.
     */
    @Override
    public long create (PreparedStatement stmt, PlantProductSizeTranspArticle obj, long sysUserID)
            throws Exception {
        PlantProductSizeTranspArticle plantProductSizeTranspArticle = obj;
        if (plantProductSizeTranspArticle.getPlant() == null) {
            stmt.setNull(1, Types.NUMERIC);
        } else {
            stmt.setLong(1, plantProductSizeTranspArticle.getPlant().getID());
        }
        if (plantProductSizeTranspArticle.getProduct() == null) {
            stmt.setNull(2, Types.NUMERIC);
        } else {
            stmt.setLong(2, plantProductSizeTranspArticle.getProduct().getID());
        }
        if (plantProductSizeTranspArticle.getSizeDefinition() == null) {
            stmt.setNull(3, Types.NUMERIC);
        } else {
            stmt.setLong(3, plantProductSizeTranspArticle.getSizeDefinition().getID());
        }
        if (plantProductSizeTranspArticle.getTransportArticle() == null) {
            stmt.setNull(4, Types.NUMERIC);
        } else {
            stmt.setLong(4, plantProductSizeTranspArticle.getTransportArticle().getID());
        }
        stmt.setInt(5, plantProductSizeTranspArticle.getMaxCartQty());
        stmt.setLong(6, sysUserID);
        stmt.setTimestamp(7, new java.sql.Timestamp(System.currentTimeMillis()));

        stmt.execute();

        return 0;
    }

    /**
     * The quantity, user and time fill the three SET placeholders; the four keys, dereferenced
     * without null checks, fill the WHERE clause at 4 to 7. A zero-row update raises
     * NO_DATA_FOUND, which the batch save turns into a create.
     */
    @Override
    public void store(PreparedStatement stmt, PlantProductSizeTranspArticle obj, long sysUserID)
            throws Exception {
        PlantProductSizeTranspArticle plantProductSizeTranspArticle = obj;
        int index = 1;
        stmt.setInt(index++, plantProductSizeTranspArticle.getMaxCartQty());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        stmt.setLong(index++, plantProductSizeTranspArticle.getPlant().getID());
        stmt.setLong(index++, plantProductSizeTranspArticle.getProduct().getID());
        stmt.setLong(index++, plantProductSizeTranspArticle.getSizeDefinition().getID());
        stmt.setLong(index++, plantProductSizeTranspArticle.getTransportArticle().getID());

        int rows = stmt.executeUpdate();
        if (rows == 0) {
            // Raise NO_DATA_FOUND exception if expected row could not be stored.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * LOAD selects all seven columns including the keys. That is why quantity, user and timestamp
     * are read from fixed columns 5, 6 and 7, and the keys are not read back.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PlantProductSizeTranspArticle obj)
            throws Exception {
        PlantProductSizeTranspArticle plantProductSizeTranspArticle = obj;
        stmt.setLong(1, plantProductSizeTranspArticle.getPlant().getID());
        stmt.setLong(2, plantProductSizeTranspArticle.getProduct().getID());
        stmt.setLong(3, plantProductSizeTranspArticle.getSizeDefinition().getID());
        stmt.setLong(4, plantProductSizeTranspArticle.getTransportArticle().getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // no information found
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            plantProductSizeTranspArticle.setMaxCartQty(rs.getInt(5));
            plantProductSizeTranspArticle.setSystemUserID(rs.getLong(6));
            plantProductSizeTranspArticle.setTimestamp(rs.getTimestamp(7));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public ArrayList<PlantProductSizeTranspArticle> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        return null;
    }

    /**
     * reads all transport articles from table transport articles
     * and gets their maximum cart quantity for the given plant, product and size.
     */
    @Override
    public ArrayList getTransportArticlesPerPlantProductSize(long plantID, long productID, long sizeID)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        // Descriptions are joined for the session's current language only. An article lacking one
        // gets a NULL description.
        long languageID = getSession().getCurrentLanguage().getID();
        try {
            // Both joins are outer joins, so every transport article appears even without a
            // description or a settings row. In that case the ppst columns are NULL. For example,
            // an article never configured for this plant, product and size returns NULL
            // maxcartqty, systemuser_id and timestamp.
            String sqlStatement =
            "select ta.transportarticle_id,\r\n" +
            "       ppst.maxcartqty,\r\n" +
            "       ta.code,\r\n" +
            "       d.description,\r\n" +
            "       ppst.systemuser_id,\r\n" +
            "       ppst.timestamp\r\n" +
            "  from transportarticle ta\r\n" +
            "  left outer join transportarticle_desc d\r\n" +
            "    on d.transportarticle_id = ta.transportarticle_id\r\n" +
            "   and d.language_id = ?\r\n" +
            "  left outer join plantproductsizetransparticle ppst\r\n" +
            "    on ppst.transportarticle_id = ta.transportarticle_id\r\n" +
            "   and ppst.plant_id = ?\r\n" +
            "   and ppst.product_id = ?\r\n" +
            "   and ppst.sizedefinition_id = ?";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, plantID);
            stmt.setLong(index++, productID);
            stmt.setLong(index++, sizeID);
            rs = stmt.executeQuery();

            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Each result gets ID -1. The product comes from the productID argument, while the
                // transport article ID comes from column 1.
                long id = -1;
                index = 1;
                ProductTransportArticle transportArticle = new ProductTransportArticle(id);
                transportArticle.setProduct(new Product(productID));
                transportArticle.setTransportArticle(new TransportArticle(rs.getLong(index++)));
                // getInt returns 0 for NULL. The wasNull check keeps the new object's own value
                // instead, so an unconfigured article is not reported as quantity 0.
                int maxAcrtQty = rs.getInt(index++);
                if (!rs.wasNull()) {
                    transportArticle.setMaxCartQty(maxAcrtQty);
                }
                transportArticle.getTransportArticle().setCode(rs.getString(index++));
                // The description column is read twice without advancing index: once into the
                // description object and once, with index++, as the user-language description.
                // Both reads get column 4.
                transportArticle.getTransportArticle().addDescription(
                    new obvatia.bl.DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(index)));
                transportArticle.getTransportArticle().setDescriptionUserLang(rs.getString(index++));
                // User and timestamp are NULL when no settings row joined. They are then left
                // unset rather than set to 0 or null.
                id = rs.getLong(index++);
                if (!rs.wasNull()) {
                    transportArticle.setSystemUserID(id);
                }
                java.sql.Timestamp timeStamp = rs.getTimestamp(index++);
                if (!rs.wasNull()) {
                    transportArticle.setTimestamp(timeStamp);
                }
                al.add(transportArticle);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return (al);
    }

    /**
     * Stores the given lines, creating those not yet present
     * and removing those marked with a quantity of -999.
     */
    @Override
    public void saveTransportArticlesPerPlantProductSize(ArrayList lines)
            throws ServerArchipelException {
        // Elements are cast to PlantProductSizeTranspArticle. The three statements are prepared
        // once and reused for every line, then closed in the finally block.
        Iterator it = lines.iterator();
        Connection con = Transaction.getConnection();
        PreparedStatement stmtStore = null ;
        PreparedStatement stmtCreate = null ;
        PreparedStatement stmtRemove = null ;
        try {
            stmtStore = con.prepareStatement(STORE);
            stmtCreate = con.prepareStatement(CREATE);
            stmtRemove = con.prepareStatement(REMOVE);
            long sysUserID = getSysUserID();
            PlantProductSizeTranspArticle ppta;
            while (it.hasNext()) {
                ppta = (PlantProductSizeTranspArticle) it.next();
                // -999 marks a line to delete. A delete that matches nothing normally returns 0
                // rows rather than throwing, and only a SQLException with NO_DATA_FOUND is
                // swallowed here.
                if(ppta.getMaxCartQty() == -999){
                    // qty = -999 marks a line without quantity;
                    // if the record exists it has to be removed from db.
                    try {
                        stmtRemove.setLong(1, ppta.getPlant().getID());
                        stmtRemove.setLong(2, ppta.getProduct().getID());
                        stmtRemove.setLong(3, ppta.getSizeDefinition().getID());
                        stmtRemove.setLong(4, ppta.getTransportArticle().getID());
                        stmtRemove.executeUpdate();
                    } catch (SQLException sqle) {
                        if (sqle.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND) {
                            throw sqle;
                        }
                    }
                } else {
                    // Update first, insert on NO_DATA_FOUND. For example, a line with quantity 5
                    // for an unconfigured article updates 0 rows, store throws, and create inserts
                    // it.
                    try {
                        store(stmtStore, ppta, sysUserID);
                    } catch (SQLException sqle) {
                        if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                            // not stored yet, so it has to be created
                            create(stmtCreate, ppta, sysUserID);
                        } else {
                            throw sqle;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure stops the loop. Lines before it have already been executed on the
            // connection; later lines are not processed.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmtStore);
            DbUtils.close(stmtCreate);
            DbUtils.close(stmtRemove);
        }
    }

    /**
     * Checks whether any transport article with a maximum cart quantity above zero
     * exists for the given plant, product and size.
     */
    @Override
    public boolean existsMaxCartTransportArticlesPerPlantProductSize(long plantID, long productID, long sizeDefID)
            throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            try {
                // Only rows with maxcartqty above 0 count. Zero quantities, and lines deleted via
                // -999, never make the result true.
                String sqlStatement =
                "select ppst.transportarticle_id\r\n" +
                "  from plantproductsizetransparticle ppst\r\n" +
                " where ppst.plant_id = ?\r\n" +
                "   and ppst.product_id = ?\r\n" +
                "   and ppst.sizedefinition_id = ?\r\n" +
                "   and ppst.maxcartqty > 0\r\n";

                stmt = con.prepareStatement(sqlStatement);
                int index = 1;
                stmt.setLong(index++, plantID);
                stmt.setLong(index++, productID);
                stmt.setLong(index++, sizeDefID);

                rs = stmt.executeQuery();

                // One matching row is enough; the rest of the result set is not read.
                if (!rs.next()) {
                    return (false);
                }
                return (true);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
                // If ExceptionHandlerServer.handle returns instead of throwing, a failed query
                // reports false, the same as no rows.
                return (false);
            }
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
}
