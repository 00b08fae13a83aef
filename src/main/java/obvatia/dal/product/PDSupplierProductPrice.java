/*
 * Persists the dated purchase prices of a supplier product and answers price lookups for it.
 * PDPOChild receives the insert, update and delete SQL from the static builders, and create and
 * store fill those statements through createOrStore. After a create or a store, the hooks write
 * the useforpricecopy column in a separate update, but only when the STDSUPPLIERFORMAT module is
 * present. getActualPrice picks the latest price that has started by a given day.
 * getPurchasePriceForSQExtension reads a purchase price through the product's
 * size-to-supplier-product mapping.
 */
package obvatia.dal.product;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.product.SupplierProduct;
import obvatia.bl.product.SupplierProductPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSupplierProductPrice extends PDPOChild<SupplierProductPrice> implements IPDSupplierProductPrice {

  /**
   * Read by the after-create and after-store hooks to check whether STDSUPPLIERFORMAT is enabled.
   */
  private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

  public PDSupplierProductPrice() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        // LOAD lists start date before price, while loadAll selects price as column 3 and start
        // date as column 4; each reader must use the indexes of its own select.
        LOAD = "select supplierproductprice_id, supplierproduct_id, startdate, purchaseprice, systemuser_id, timestamp " +
               "\t from SUPPLIERPRODUCTPRICE where supplierproductprice_id = ? ";
    }

    /**
     * These six columns, in this order, must match the binds that createOrStore makes on create.
     */
    private static String getSQLInsert() {
        return "insert into SUPPLIERPRODUCTPRICE (supplierproductprice_id, supplierproduct_id, startdate, purchaseprice, systemuser_id, timestamp  )" +
               " values (?, ?, ?, ?, ?, ?)";
    }

    /**
     * supplierproductprice_id comes last, so on store createOrStore binds it as parameter 6.
     */
    private static String getSQLUpdate() {
        return "update SUPPLIERPRODUCTPRICE set supplierproduct_id = ?, startdate = ?, purchaseprice = ?, systemuser_id = ?,   timestamp = ?   " +
               "where supplierproductprice_id = ?";
    }

    private static String getSQLDelete() {
        return "delete from SUPPLIERPRODUCTPRICE where supplierproductprice_id = ?";
    }

    @Override
    public ArrayList<SupplierProductPrice> loadAll(long parentID) throws ServerArchipelException {
        // Without a date or retrieveFirst, every price of the product is returned, newest start
        // date first.
        return loadAll(parentID, null, false);
    }

    /**
     * Reads the product's prices with the newest start date first. A non-null date drops prices
     * that start after it. With retrieveFirst only the first row is kept, which is then the price
     * in force on that date.
     */
    protected ArrayList<SupplierProductPrice> loadAll(long parentID, Date date, boolean retrieveFirst) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        String sqlStatement = "";
        ResultSet rs = null;
        ArrayList<SupplierProductPrice> al = new ArrayList<SupplierProductPrice>();

        try {
            sqlStatement =  "select SUPPLIERPRODUCTPRICE_ID, SUPPLIERPRODUCT_ID, PURCHASEPRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP from SUPPLIERPRODUCTPRICE " +
                            "where SUPPLIERPRODUCT_ID = ? ";
            if (date != null) {
                sqlStatement += " and STARTDATE <= ? ";
            }
            sqlStatement += "ORDER BY STARTDATE DESC ";
            stmtLoadAll = con.prepareStatement(sqlStatement);
            stmtLoadAll.setLong(1, parentID);
            if (date != null) {
                stmtLoadAll.setDate(2, date);
            }

            rs = stmtLoadAll.executeQuery();
            while (rs.next()) {
                SupplierProductPrice supplierProductPrice = new SupplierProductPrice(rs.getLong(1));
                // Only the parent's ID is filled in on the SupplierProduct.
                supplierProductPrice.setSupplierProduct(new SupplierProduct(parentID));
                supplierProductPrice.setPrice(rs.getDouble(3));
                supplierProductPrice.setStartDate(rs.getDate(4));
                supplierProductPrice.setSystemUserID(rs.getLong(5));
                supplierProductPrice.setTimestamp(rs.getTimestamp(6));
                al.add(supplierProductPrice);
                if (retrieveFirst) {
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void load(SupplierProductPrice po) throws ServerArchipelException {
    }

    /**
     * On create, the ID from getTableNextID is bound first and stored on the object, giving 1 ID,
     * 2 parent, 3 start date, 4 price, 5 user and 6 timestamp. On store, these values move to 1 to
     * 5 and the object's ID goes to 6. useforpricecopy is not written here; the after-create and
     * after-store hooks do that. Returns 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
      long id =0;
      SupplierProductPrice supplierProductPrice = (SupplierProductPrice) po;
      int index = 1;
      if (createOperation) {
        try {
            id = getTableNextID(Transaction.getConnection(), "SUPPLIERPRODUCTPRICE");
        } catch (Exception ex) {
            // When no ID can be obtained, an SQLException with the bundled message and the cause
            // is thrown before any bind.
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
        }
        stmt.setLong(index++, id);
        po.setID(id);
      }

      stmt.setLong(index++, parentID);
      stmt.setDate(index++, supplierProductPrice.getStartDate());
      stmt.setDouble(index++, supplierProductPrice.getPrice());
      stmt.setLong(index++, sysUserID);
      // The timestamp is the server's current time, not a value held by the price object.
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
      if (!createOperation) {
        stmt.setLong(index++, po.getID());
      }
      int rows = stmt.executeUpdate();
      if (!createOperation) {
        // A store that matches no row raises an SQLException whose vendor code is NO_DATA_FOUND.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
      }
      return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, SupplierProductPrice po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void actionsAfterCreatePO(SupplierProductPrice po) throws ServerArchipelException {
        // Without the STDSUPPLIERFORMAT module, useforpricecopy is left as it was after the
        // insert.
        boolean hasSTDSUPPLIERFORMAT = systemSettingsAndModulesMgr.hasModule(ABSModules.STDSUPPLIERFORMAT);
        if (hasSTDSUPPLIERFORMAT) {
          updateUseForPriceCopy(po);
        }
    }

    @Override
    public void actionsAfterCreate(SupplierProductPrice po) throws ServerArchipelException {
      boolean hasSTDSUPPLIERFORMAT = systemSettingsAndModulesMgr.hasModule(ABSModules.STDSUPPLIERFORMAT);
      if (hasSTDSUPPLIERFORMAT) {
        updateUseForPriceCopy(po);
      }
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, SupplierProductPrice po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public void actionsAfterStorePO(SupplierProductPrice po) throws ServerArchipelException {
        boolean hasSTDSUPPLIERFORMAT = systemSettingsAndModulesMgr.hasModule(ABSModules.STDSUPPLIERFORMAT);
        if (hasSTDSUPPLIERFORMAT) {
          updateUseForPriceCopy(po);
        }
    }

    @Override
    public void actionsAfterStore(SupplierProductPrice po) throws ServerArchipelException {
      boolean hasSTDSUPPLIERFORMAT = systemSettingsAndModulesMgr.hasModule(ABSModules.STDSUPPLIERFORMAT);
      if (hasSTDSUPPLIERFORMAT) {
        updateUseForPriceCopy(po);
      }
    }

    @Override
    public long getParentID(PersistentObject po) {
        SupplierProductPrice supplierProductPrice = (SupplierProductPrice) po;
        return supplierProductPrice.getSupplierProduct().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        SupplierProductPrice supplierProductPrice = (SupplierProductPrice) po;
        return supplierProductPrice.toString();
    }

    @Override
    public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
        // With retrieveFirst, loadAll returns at most one row: the price with the latest start
        // date on or before the given day, or the latest price overall when the date is null. An
        // empty list gives null.
        ArrayList prices = loadAll(parentID, date, true);
        if (prices == null || prices.size() < 1) {
            return null;
        } else {
            return (IPOPrice) prices.get(0);
        }
    }

    /**
     * Writes only useforpricecopy, bound as a long, for the row with the price's ID, because the
     * insert and update statements leave that column out.
     */
    public void updateUseForPriceCopy(PersistentObject po) throws ServerArchipelException {
      SupplierProductPrice supplierProductPrice = (SupplierProductPrice) po;
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      String sqlStatement = "";
      try {
          sqlStatement =
          "update SUPPLIERPRODUCTPRICE set " +
          "useforpricecopy = ?   " +
          "where supplierproductprice_id = ?";
          stmt = con.prepareStatement(sqlStatement);
          stmt.setLong(1, supplierProductPrice.getUseForPriceCopy());
          stmt.setLong(2, supplierProductPrice.getID());
          stmt.executeUpdate();
      } catch (Exception e) {
          ExceptionHandlerServer.handle(e);
      } finally {
          // Only the statement needs closing, since this update opens no result set.
          DbUtils.close(stmt);
      }
    }

    /**
     * Finds a purchase price for a product in one size. It joins the size-to-supplier-product
     * mapping, the supplier product, its prices and the product, and requires the supplier
     * product's supplier to equal the product's supplier. Only the first returned row is read, and
     * the query has no date condition, so any of the matching price rows may supply the value.
     * When nothing matches, 0 is returned.
     */
    @Override
    public double getPurchasePriceForSQExtension(long productID, long sizeDefID)
        throws ServerArchipelException {
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      String sqlStatement = "";
      ResultSet rs = null;
      double purchasePrice = 0;
      try {
        sqlStatement = "select spp.purchaseprice\n" +
                       "  from productsizepersupproduct pssp,\n" +
                       "       supplierproduct          sp,\n" +
                       "       supplierproductprice     spp,\n" +
                       "       product p\n" +
                       " where pssp.supplierproduct_id = sp.supplierproduct_id\n" +
                       "   and sp.supplierproduct_id = spp.supplierproduct_id\n" +
                       "   and pssp.product_id = ?\n" +
                       "   and pssp.sizedefinition_id = ?\n" +
                       "   and p.product_id = pssp.product_id\n" +
                       "   and p.supplier_id = sp.supplier_id";
        stmt = con.prepareStatement(sqlStatement);
        stmt.setLong(1, productID);
        stmt.setLong(2, sizeDefID);
        rs = stmt.executeQuery();
        if (rs.next()) {
          purchasePrice = rs.getDouble(1);
        }
      } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
      } finally {
        // The result set and the statement are both closed in one call, whether or not a row was
        // found.
        DbUtils.close(rs, stmt);
      }
      return purchasePrice;

    }

}
