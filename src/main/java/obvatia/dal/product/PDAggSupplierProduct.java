/*
 * Reads and writes supplier product rows in AGGSUPPLIERPRODUCT over JDBC, using the connection
 * held by Transaction. The constructor fills in the inherited SQL fields. The create, store and
 * loadInfo methods bind or read the placeholders of the prepared statements they receive in the
 * TABLE_FIELDS column order. After a create or store, the product's ordering terms, price terms
 * and sizes are saved through the generic store helpers. The query methods first pull their own
 * keys out of the SelectionCriteria with getValueForConditionField, so those keys stay out of the
 * generic WHERE; then they append their own clauses and bind those placeholders in the same order.
 * getAllAggSupplierProductsForProductSize picks, for one product and size, the current ordering
 * and price terms at the level chosen on each supplier product size, and builds one DTO per match.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.ProdSizeAggSupplProdSize;
import obvatia.bl.product.SizeType;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierModel;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.product.DTOSupplierPerProductSizes;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDAggSupplierProduct extends PersistenceDelegate<AggSupplierProduct> implements IPDAggSupplierProduct {
    
    /**
     * Price-terms delegate. getAllAggSupplierProductsForProductSize calls it once per result row
     * to ask whether volume prices exist for that row's price-terms parent.
     */
    private IPDAggSupplierPriceTerms pdAggSupplierPricingTerms;
    
    public PDAggSupplierProduct () {
        super();
        
        // The order of TABLE_FIELDS is the contract for the other statements. INSERT binds all 16
        // columns in this order, loadInfo reads LOAD's result by position in this order, and STORE
        // lists the same columns minus the id, with the id moved to the WHERE.
        this.TABLE_FIELDS = "AGGSUPPLIERPRODUCT_ID, SUPPLIER_ID, CODE, DESCRIPTION, REMARK, DATEACTIVE, DATEINACTIVE, ORDERTERMSLEVEL, " +
                            "PRICETERMSLEVEL, SUPPLIERMODEL_ID, SIZETYPE_ID, PREWASH, CODEUNIQUELY, ALLOWSUPPLIERMODIFICATIONS, SYSTEMUSER_ID, TIMESTAMP ";
        
        // getParams(16) must match the 16 columns in TABLE_FIELDS. Adding a column means changing
        // this count, STORE, loadInfo and createOrStore together.
        this.CREATE = "INSERT INTO AGGSUPPLIERPRODUCT (" + TABLE_FIELDS + ") VALUES (" + getParams(16) + ")";

        // TABLE_FIELDS ends with a space, so it can be followed directly by "FROM".
        this.LOAD = "SELECT " + TABLE_FIELDS + 
                    "FROM AGGSUPPLIERPRODUCT " +
                    "WHERE AGGSUPPLIERPRODUCT_ID = ? ";

        // The SET order is TABLE_FIELDS without the id, and the id comes last. This lets
        // createOrStore use one binding sequence for both INSERT and UPDATE.
        this.STORE = "UPDATE AGGSUPPLIERPRODUCT " +
                     "SET SUPPLIER_ID = ?, CODE = ?, DESCRIPTION = ?, REMARK = ?, DATEACTIVE = ?, DATEINACTIVE = ?, " +
                     "ORDERTERMSLEVEL = ?,PRICETERMSLEVEL = ?, SUPPLIERMODEL_ID = ?, SIZETYPE_ID = ?, " +
                     "PREWASH = ?, CODEUNIQUELY = ?, ALLOWSUPPLIERMODIFICATIONS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                     "WHERE AGGSUPPLIERPRODUCT_ID  = ? ";

        this.REMOVE = "DELETE FROM AGGSUPPLIERPRODUCT " +
                      "WHERE AGGSUPPLIERPRODUCT_ID = ? ";

        // FOR UPDATE locks the row while it reads the last user and timestamp, so another
        // transaction cannot change the row between this check and the update that follows.
        this.LOCK_AND_GET_UPD_INFO = "SELECT SYSTEMUSER_ID, TIMESTAMP " +
                                     "FROM AGGSUPPLIERPRODUCT " +
                                     "WHERE AGGSUPPLIERPRODUCT_ID = ? FOR UPDATE ";
        
        // Maps result positions 4 and 5 to the same audit columns that getDBColumnNameByIndex
        // returns for indexes 4 and 5. dynamicGetCollection reads those columns only when
        // columns[4] or columns[5] is set.
        this.additionalColumnsByRowNum = new Object [][]{
            {4, "ASP.SYSTEMUSER_ID"},
            {5, "ASP.TIMESTAMP"}
        };
    }
    
    /**
     * The search field uses the same query as getCollection, so the LAUNDRYPRODUCT and
     * LAUNDRYPRODUCTSIZE keys are handled the same way.
     */
    @Override
    public List<AggSupplierProduct> getCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException {
        return getCollection(sc);
    }
    
    /**
     * Returns full supplier products with the supplier's number and name joined in. It can be
     * limited to products that have a size linked to a given laundry product, and optionally to
     * one size definition.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<AggSupplierProduct> al = null;
        
        // Both keys are removed from sc here, before getSQLWhere and getNoConditions run. A
        // missing key comes back as -1, which turns its filter off.
        Object laundryProduct = getValueForConditionField(sc, "LAUNDRYPRODUCT", Long.class);
        Object laundryProductSize = getValueForConditionField(sc, "LAUNDRYPRODUCTSIZE", Long.class);
        // Null only when the condition is present but holds a null value. A missing condition
        // gives -1, so the query still runs.
        if(laundryProduct == null || laundryProductSize == null) {
            return new ArrayList();
        }
        
        try {
            long laundryProductID = (Long) laundryProduct;
            long laundryProductSizeID = (Long) laundryProductSize;
            
            String sqlStatement =
               "SELECT ASP.AGGSUPPLIERPRODUCT_ID, \n" +
               "       ASP.SUPPLIER_ID, \n" +
               "       S.SUPPLIERNUMBER, \n" +
               "       S.NAME, \n" +
               "       ASP.CODE, \n" +
               "       ASP.DESCRIPTION, \n" +
               "       ASP.REMARK, \n" +
               "       ASP.DATEACTIVE, \n" +
               "       ASP.DATEINACTIVE, \n" +
               "       ASP.ORDERTERMSLEVEL, \n" +
               "       +ASP.PRICETERMSLEVEL, \n" +
               "       ASP.SUPPLIERMODEL_ID, \n" +
               "       ASP.SIZETYPE_ID, \n" +
               "       ASP.PREWASH, \n" +
               "       ASP.CODEUNIQUELY, \n" +
               "       ASP.ALLOWSUPPLIERMODIFICATIONS, \n" +
               "       ASP.SYSTEMUSER_ID, \n" +
               "       ASP.TIMESTAMP \n" +
               "  FROM AGGSUPPLIERPRODUCT ASP, SUPPLIER S \n" +
               " WHERE ASP.SUPPLIER_ID = S.SUPPLIER_ID"; 

            // Only the conditions still left in sc go into this clause, which is why the laundry
            // keys had to be removed first.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
            // The size test sits inside the product subquery. With LAUNDRYPRODUCT=12 and no size
            // key (-1), the subquery has only "PS.PRODUCT_ID = ?". With size 7 it also gets
            // "PS.SIZEDEFINITION_ID = ?", and both are bound below.
            if(laundryProductID > 0) {
            sqlStatement = sqlStatement.concat(
               " AND EXISTS " + 
               " (SELECT 1 " +
               " FROM AGGSUPPLIERPRODUCTSIZE AGGSPS, PRODSIZEAGGSUPPLPRODSIZE PS " +
               " WHERE AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID = PS.AGGSUPPLIERPRODUCTSIZE_ID " +
               " AND PS.PRODUCT_ID = ? " + (laundryProductSizeID > 0 ? "AND PS.SIZEDEFINITION_ID = ? " : "") +
               " AND AGGSPS.AGGSUPPLIERPRODUCT_ID = ASP.AGGSUPPLIERPRODUCT_ID)");
            }   
            stmt = con.prepareStatement(sqlStatement);

            // The generic conditions fill the first placeholders. The index then moves past
            // getNoConditions() of them, so the subquery's product and size placeholders are bound
            // right after.
            int index = 1;
            if (sqlWhere != null) {
                doBindVariables(index, stmt, sc);
            }
            index += sc.getNoConditions();

            // These tests must match the ones used to build the SQL in the same order. Otherwise
            // the placeholder count and the values bound would not line up.
            if(laundryProductID > 0) {
                stmt.setLong(index++, laundryProductID);
                if(laundryProductSizeID > 0) {
                    stmt.setLong(index++, laundryProductSizeID);
                }
            }
            
            rs = stmt.executeQuery();
            
            al = new ArrayList();
            // Columns are read by position in the SELECT order: id, supplier id, supplier number,
            // supplier name, then the product fields.
            while (rs.next()) {
                long id = 0;
                index = 1;
                AggSupplierProduct supplierProduct = new AggSupplierProduct(rs.getLong(index ++));
                supplierProduct.setSupplier(new Supplier(rs.getLong(index ++)));
                supplierProduct.getSupplier().setSupplierNumber(rs.getInt(index ++));
                supplierProduct.getSupplier().setName(rs.getString(index ++));
                supplierProduct.setCode(rs.getString(index ++));
                supplierProduct.setDescription(rs.getString(index ++));
                supplierProduct.setRemark(rs.getString(index ++));
                supplierProduct.setDateActive(rs.getDate(index ++));
                supplierProduct.setDateInactive(rs.getDate(index ++));
                supplierProduct.setOrderTermsLevel(rs.getInt(index ++));
                supplierProduct.setPriceTermsLevel(rs.getInt(index ++));
                // SUPPLIERMODEL_ID can be NULL. getLong then returns 0, so wasNull decides whether
                // a SupplierModel is attached or left unset.
                id = rs.getLong(index ++);
                if(!rs.wasNull()) {
                    supplierProduct.setSupplierModel(new SupplierModel(id));
                }
                
                supplierProduct.setSizeType(new SizeType(rs.getLong(index ++)));
                supplierProduct.setPreWash(rs.getInt(index ++));
                supplierProduct.setCodeUniquely(rs.getInt(index ++));
                supplierProduct.setAllowSupplierModifications(rs.getInt(index ++));
                supplierProduct.setSystemUserID(rs.getLong(index ++));
                supplierProduct.setTimestamp(rs.getTimestamp(index ++));
                
                al.add(supplierProduct);
            }
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }
    
    /**
     * Builds a paged or counted list query through the shared dynamic SQL helper. It returns
     * either product rows with their supplier and supplier model attached, or a single count.
     */
    @Override
    public List dynamicGetCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        // Every key is removed from sc before getSQLWhere. A missing Long key comes back as -1 and
        // a missing onlyactive key as false, so only a key that is present with a null value stops
        // the query.
        Object objFilterForSupplier = getValueForConditionField(sc, "filterForSupplier", Long.class);
        Object objSupplierID = getValueForConditionField(sc, "SUPPLIER", Long.class);
        Object objSupplierModelIDNULL = getValueForConditionField(sc, "SUPPLIERMODEL", Long.class);
        Object objAggSupplierProductID = getValueForConditionField(sc, "AGGSUPPLIERPRODUCT", Long.class);
        Object objLaundryProductID = getValueForConditionField(sc, "LAUNDRYPRODUCT", Long.class);
        Object objLaundryProductSizeID= getValueForConditionField(sc, "LAUNDRYPRODUCTSIZE", Long.class);
        Object objOnlyActive = getValueForConditionField(sc, "onlyactive", Boolean.class);
        // objSupplierID is not part of this test, because it is only needed when filterForSupplier
        // resolves to -1.
        if(objFilterForSupplier == null || objSupplierModelIDNULL == null || objAggSupplierProductID == null ||
           objLaundryProductID == null || objLaundryProductSizeID == null || objOnlyActive == null) {
           return Collections.emptyList();
        }
        
        try{
            String sqlStatement = " FROM AGGSUPPLIERPRODUCT ASP WHERE 1 = 1 ";
            
            // filterForSupplier takes priority. If it is missing or -1, the SUPPLIER key is used
            // instead. For example, filterForSupplier absent and SUPPLIER=3 gives supplierID 3. If
            // both are absent, the result is -1 and there is no supplier filter.
            long supplierID = (Long) objFilterForSupplier;
            if(supplierID == -1) {
                if(objSupplierID == null ) {
                    return Collections.emptyList();
                }
                supplierID = (Long) objSupplierID;
            }  
            // The model filter applies at 0 and above (">= 0"), while the other id filters need
            // values above 0. A missing key (-1) adds no model filter.
            long supplierModelID = (Long) objSupplierModelIDNULL;
            long aggSupplierProductID = (Long) objAggSupplierProductID;
            long laundryProductID = (Long) objLaundryProductID;
            long laundryProductSizeID = (Long) objLaundryProductSizeID;
            boolean onlyActive = (Boolean) objOnlyActive;

            // "WHERE 1 = 1" lets every optional clause, including this generic one, be appended
            // with a leading AND.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }     
            
            if(supplierID > 0) {
                sqlStatement = sqlStatement.concat(" AND ASP.SUPPLIER_ID = ? ");
            }
            if(supplierModelID >= 0) {
                sqlStatement = sqlStatement.concat(" AND ASP.SUPPLIERMODEL_ID = ? ");
            }
            if(aggSupplierProductID > 0) {
                sqlStatement = sqlStatement.concat(" AND ASP.AGGSUPPLIERPRODUCT_ID = ? ");
            }
            if(laundryProductID > 0) {
                sqlStatement = sqlStatement.concat(
                       " AND EXISTS " + 
                       " (SELECT 1 " +
                       " FROM AGGSUPPLIERPRODUCTSIZE AGGSPS, PRODSIZEAGGSUPPLPRODSIZE PS " +
                       " WHERE AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID = PS.AGGSUPPLIERPRODUCTSIZE_ID " +
                       " AND PS.PRODUCT_ID = ? " + (laundryProductSizeID > 0 ? "AND PS.SIZEDEFINITION_ID = ? " : "") +
                       " AND AGGSPS.AGGSUPPLIERPRODUCT_ID = ASP.AGGSUPPLIERPRODUCT_ID)");
            }  
            // Both bounds are bound to the current moment, so a product counts as active on the
            // day its active and inactive dates fall on.
            if(onlyActive) {
                sqlStatement = sqlStatement.concat(" AND ASP.DATEACTIVE <= ? AND ASP.DATEINACTIVE >= ?");
            }  
                
            // Visible and ordered column flags are computed from sc before the dynamic SQL is
            // prepared. columns[4] and columns[5] decide below which extra columns the result set
            // carries.
            int nrCols = 10;
            boolean columns[] = getVisibleColumns(sc, nrCols);
            getOrdereredColumns(sc, nrCols);
            getVisibleAdditionalColumns(sc);
            
            // These five columns are always selected, and the row loop reads them first by
            // position. Optional columns follow them.
            String fixedColumns = "ASP.AGGSUPPLIERPRODUCT_ID, ASP.CODE, ASP.DESCRIPTION, ASP.DATEACTIVE, ASP.DATEINACTIVE ";
            String sqlToExecute = persistenceDelegateHelper.prepareDynamicSql(sc, sqlStatement, fixedColumns,
                                                                              "ASP.AGGSUPPLIERPRODUCT_ID", this);

            stmt = con.prepareStatement(sqlToExecute);

            int index = 1;
            if (sqlWhere != null) {
                doBindVariables(index, stmt, sc);
            }
            // As in getCollection, the bound values continue after the generic condition
            // placeholders, in the same order the clauses were appended.
            index += sc.getNoConditions();  

            if(supplierID > 0) {
                stmt.setLong(index ++, supplierID);
            }
            if(supplierModelID >= 0) {
                stmt.setLong(index ++, supplierModelID);
            } 
            if(aggSupplierProductID > 0) {
                stmt.setLong(index ++, aggSupplierProductID);
            } 
            if(laundryProductID > 0) {
                stmt.setLong(index ++, laundryProductID);
                // the size placeholder only exists inside the product subquery
                if(laundryProductSizeID > 0) {
                    stmt.setLong(index ++, laundryProductSizeID);
                }
            }
            // There are two placeholders: the DATEACTIVE bound and the DATEINACTIVE bound.
            if(onlyActive) {
                stmt.setTimestamp(index ++, new Timestamp(System.currentTimeMillis()));
                stmt.setTimestamp(index ++, new Timestamp(System.currentTimeMillis()));
            }
            
            // current row load information
            doBindRowLoadVariables(stmt, sc);
            
            rs = stmt.executeQuery();
            al = new ArrayList();

            // In count mode the first column of the first row is returned as the only list
            // element.
            if(isCountSelect(sc) && rs.next()) {
                al.add(rs.getLong(1));
                return al;
            }
            
            while (rs.next()) {
                index = 1;
                AggSupplierProduct supplierProduct = new AggSupplierProduct(rs.getLong(index ++));
                supplierProduct.setCode(rs.getString(index ++));
                supplierProduct.setDescription(rs.getString(index ++));
                supplierProduct.setDateActive(rs.getDate(index ++));
                supplierProduct.setDateInactive(rs.getDate(index ++));
                // Extra columns come after the fixed five in column-index order. The system user,
                // when present, is read before the timestamp.
                if (columns[4]) {
                    supplierProduct.setSystemUserID(rs.getLong(index ++));
                }
                if (columns[5]) {
                    supplierProduct.setTimestamp(rs.getTimestamp(index));
                }
                
                // Supplier and supplier model come from two separate lookups per row. Either can
                // be null: the supplier when no join row exists, the model when the product has
                // none.
                supplierProduct.setSupplier(getSupplierInfo(supplierProduct.getID()));
                supplierProduct.setSupplierModel(getSupplierModelInfo(supplierProduct.getID()));
                
                al.add(supplierProduct);
            }
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
    }
    
    /**
     * Indexes 0 to 5 match the columns after the id in the dynamic query. Any other index gives an
     * empty string.
     */
    @Override
    public String getDBColumnNameByIndex(int index) {
        switch (index) {
            case 0 : return "ASP.CODE";
            case 1 : return "ASP.DESCRIPTION";
            case 2 : return "ASP.DATEACTIVE";
            case 3 : return "ASP.DATEINACTIVE";
            case 4 : return "ASP.SYSTEMUSER_ID";
            case 5 : return "ASP.TIMESTAMP";
            default: return "";
        }
    }
    
    /**
     * Turns criteria property names into the SQL columns used in generated WHERE and ORDER
     * clauses. "filterForSupplierModel" and "filterForSupplier" share their columns with
     * SUPPLIERMODEL and SUPPLIER.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("PRODUCTCODE")) {
            return "ASP.CODE";
        } else if (property.equals("PRODUCTDESCRIPTION")) {
            return "ASP.DESCRIPTION";
        } else if (property.equals("PREWASH")) {
            return "ASP.PREWASH";
        } else if (property.equals("CODEUNIQUELY")) {
            return "ASP.CODEUNIQUELY";
        } else if (property.equals("DATEACTIVE")) {
            return "ASP.DATEACTIVE";            
        } else if (property.equals("DATEINACTIVE")) {
            return "ASP.DATEINACTIVE";
        } else if (property.equals("SUPPLIERMODEL") || "filterForSupplierModel".equals(property)) {
            return "ASP.SUPPLIERMODEL_ID";
        } else if (property.equals("SUPPLIER") || "filterForSupplier".equals(property)) {
            return "ASP.SUPPLIER_ID";
        } else if (property.equals("LAUNDRYPRODUCT")) {
            return "PSAS.PRODUCT_ID";
        } else if (property.equals("LAUNDRYPRODUCTSIZE")) {
            return "PSAS.SIZEDEFINITION_ID";
        } else if (property.equals("onlyactive")) {
            return "";          
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
    
    /**
     * Fills obj from the LOAD statement, keyed by obj's current id. Columns are read in
     * TABLE_FIELDS order, without the supplier number or name.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, AggSupplierProduct obj) throws Exception {
        
        AggSupplierProduct supplierProduct = obj;
        ResultSet rs = null;
        long id = 0;
        int index = 1;
        
        try {
            stmt.setLong(1, supplierProduct.getID());
            rs = stmt.executeQuery();

            // A missing row is reported as an SQLException carrying NO_DATA_FOUND, not by leaving
            // obj unchanged.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            supplierProduct.setID(rs.getLong(index ++));
            supplierProduct.setSupplier(new Supplier(rs.getLong(index ++)));
            supplierProduct.setCode(rs.getString(index ++));
            supplierProduct.setDescription(rs.getString(index ++));
            supplierProduct.setRemark(rs.getString(index ++));
            supplierProduct.setDateActive(rs.getDate(index ++));
            supplierProduct.setDateInactive(rs.getDate(index ++));
            supplierProduct.setOrderTermsLevel(rs.getInt(index ++));
            supplierProduct.setPriceTermsLevel(rs.getInt(index ++));
            
            // A NULL model id leaves the supplier model unset instead of creating a model with id
            // 0.
            id = rs.getLong(index ++);
            if(!rs.wasNull()) {
                supplierProduct.setSupplierModel(new SupplierModel(id));
            }
            
            supplierProduct.setSizeType(new SizeType(rs.getLong(index ++)));
            supplierProduct.setPreWash(rs.getInt(index ++));
            supplierProduct.setCodeUniquely(rs.getInt(index ++));
            supplierProduct.setAllowSupplierModifications(rs.getInt(index ++));
            supplierProduct.setSystemUserID(rs.getLong(index ++));
            supplierProduct.setTimestamp(rs.getTimestamp(index ++));
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Loads the related objects after the main row: the supplier and its currency, the supplier
     * model if one is set, the ordering and price terms matched on AGGSUPPLIERPRODUCT, and the
     * sizes.
     */
    @Override
    public void loadDetails(AggSupplierProduct obj) throws ServerArchipelException{
        
        AggSupplierProduct supplierProduct = obj;
        
        Supplier supplier = supplierProduct.getSupplier();
        genericLoadInfo(supplier);
        
        // This needs the supplier loaded first, because the currency reference only becomes
        // available after genericLoadInfo(supplier).
        genericLoadInfo(supplierProduct.getSupplier().getCurrency());
        
        SupplierModel model = supplierProduct.getSupplierModel();
        if(model != null)
            genericLoadInfo(model);
        
        SelectionCriteria scOT = new SelectionCriteria();
        scOT.addCondition("AGGSUPPLIERPRODUCT", 1, supplierProduct.getID(), 9);        
        supplierProduct.setAllSupplierOrderingTerms(genericGetAll(scOT, AggSupplierOrderingTerms.class));
        
        SelectionCriteria scPT = new SelectionCriteria();
        scPT.addCondition("AGGSUPPLIERPRODUCT", 1, supplierProduct.getID(), 9);            
        supplierProduct.setAllSupplierPricingTerms(genericGetAll(scPT, AggSupplierPriceTerms.class));
        
        // Sizes are loaded as children keyed by this product's id rather than through a criteria
        // search.
        List<AggSupplierProductSize> sizes = genericLoadAll(supplierProduct.getID(), AggSupplierProductSize.class);
        supplierProduct.setAllSupplierProductSizes(sizes);
    }
    
    /**
     * Returns the new id that createOrStore got from the table and also set on po.
     */
    @Override
    public long create(PreparedStatement stmt, AggSupplierProduct po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * On update createOrStore returns 0, and that value is dropped here.
     */
    @Override
    public void store(PreparedStatement stmt, AggSupplierProduct po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }
    
    /**
     * Binds the placeholders shared by INSERT and UPDATE. On create the id goes first. On store it
     * goes last for the WHERE. So the timestamp is placeholder 16 on create and 15 on store, and
     * on store the id is 16.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
        throws Exception {

        long id = 0;
        AggSupplierProduct supplierProduct = (AggSupplierProduct) po;

        int index = 1;
        // The new id is set on po before the insert runs, so po carries it even if executeUpdate
        // then fails.
        if(createOperation) {
            id = getTableNextID(Transaction.getConnection(), "AGGSUPPLIERPRODUCT");
            stmt.setLong(index ++, id);
            po.setID(id);
        }

        // The supplier and size type must be set, since their ids are read without a null check.
        // The supplier model is optional.
        stmt.setLong(index ++, supplierProduct.getSupplier().getID());
        stmt.setString(index ++, supplierProduct.getCode());
        stmt.setString(index ++, supplierProduct.getDescription());
        stmt.setString(index ++, supplierProduct.getRemark());
        stmt.setDate(index ++, supplierProduct.getDateActive());
        // A null inactive date is stored as the maximum date from ABSDateUtils. This keeps
        // "DATEINACTIVE >= ?" and "> ?" active checks working for open-ended products.
        Date inactiveDate = supplierProduct.getDateInactive();
        stmt.setDate(index ++, inactiveDate != null ? inactiveDate : ABSDateUtils.getABSMaxDate());
        stmt.setInt(index ++, supplierProduct.getOrderTermsLevel());
        stmt.setInt(index ++, supplierProduct.getPriceTermsLevel());
        // A missing model is bound as SQL NULL instead of 0. This keeps the NULL checks in the
        // load methods working.
        if(supplierProduct.getSupplierModel() != null) {
            stmt.setLong(index ++, supplierProduct.getSupplierModel().getID());
        } else {
            stmt.setNull(index ++, java.sql.Types.NUMERIC);
        }
        stmt.setLong(index ++, supplierProduct.getSizeType().getID());
        stmt.setInt(index ++, supplierProduct.getPreWash());
        stmt.setInt(index ++, supplierProduct.getCodeUniquely());
        stmt.setInt(index ++, supplierProduct.getAllowSupplierModifications());
        stmt.setLong(index ++, sysUserID);
        // The audit user and timestamp are always taken from sysUserID and the current time, never
        // from po.
        stmt.setTimestamp(index ++, new Timestamp(System.currentTimeMillis()));

        if(!createOperation) {
            stmt.setLong(index ++, po.getID());
        }
        
        // An UPDATE that touches no row means the id no longer exists, and that is reported as
        // NO_DATA_FOUND. An INSERT's row count is not checked.
        int rows = stmt.executeUpdate();
        if(!createOperation) {
            if(rows == 0)
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }
    
    /**
     * Runs after the product row is inserted. Terms are stored with -1 as the parent argument,
     * while sizes get the new product id.
     */
    @Override
    protected void actionsAfterCreatePO(AggSupplierProduct obj) throws ServerArchipelException {
        AggSupplierProduct supplierProduct = obj;

        //ordering terms
        List<AggSupplierOrderingTerms> supplierOrderingTerms = supplierProduct.getAllSupplierOrderingTerms();
        genericStoreAll(-1, supplierOrderingTerms);

        //pricing terms
        List<AggSupplierPriceTerms> supplierPricingTerms = supplierProduct.getAllSupplierPricingTerms();
        genericStoreAll(-1, supplierPricingTerms);   

        //sizes
        List<AggSupplierProductSize> supplierProductSizes = supplierProduct.getAllSupplierProductSizes();
        // This needs the id set in createOrStore, so the sizes are linked to the newly created
        // row.
        genericStoreAll(supplierProduct.getID(), supplierProductSizes); 
    }
    
    /**
     * Unlike the create path, all three child lists are stored with the product's id as the parent
     * argument.
     */
    @Override
    protected void actionsAfterStorePO(AggSupplierProduct obj) throws ServerArchipelException {
        AggSupplierProduct supplierProduct = obj;
        
        //ordering terms
        List<AggSupplierOrderingTerms> supplierOrderingTerms = supplierProduct.getAllSupplierOrderingTerms();
        genericStoreAll(supplierProduct.getID(), supplierOrderingTerms);

        //pricing terms
        List<AggSupplierPriceTerms> supplierPricingTerms = supplierProduct.getAllSupplierPricingTerms();
        genericStoreAll(supplierProduct.getID(), supplierPricingTerms);

        //sizes
        List<AggSupplierProductSize> supplierProductSizes = supplierProduct.getAllSupplierProductSizes();
        genericStoreAll(supplierProduct.getID(), supplierProductSizes); 
    }
    
    /**
     * True when at least one supplier product refers to the given supplier model. It is used to
     * decide whether that model is still referenced.
     */
    @Override
    public boolean existSupplierProductsForSupplierModel(long supplierModel_id) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try {
            String sqlStatement = "SELECT COUNT(ASP.AGGSUPPLIERPRODUCT_ID) FROM AGGSUPPLIERPRODUCT ASP WHERE ASP.SUPPLIERMODEL_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierModel_id);
            rs = stmt.executeQuery();
            // COUNT always returns one row, so next() is not checked.
            rs.next();
            result = rs.getInt(1) > 0;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return result;      
    }        

    /**
     * Keeps the given supplierID filter and turns off the external-supplier restriction.
     */
    @Override
    public ArrayList<DTOSupplierPerProductSizes> getAllAggSupplierProductsForProductSize(long productID, long sizeDefinitionID, 
            Date referenceDate, boolean checkDate, long supplierID) throws ServerArchipelException {
        return getAllAggSupplierProductsForProductSize(productID, sizeDefinitionID, referenceDate, checkDate, false, supplierID);
    }

    /**
     * Variant without a supplier argument.
     */
    @Override
    public ArrayList<DTOSupplierPerProductSizes> getAllAggSupplierProductsForProductSize(long productID, long sizeDefinitionID, 
            Date referenceDate, boolean checkDate, boolean forExternalSuppliers) throws ServerArchipelException{
       
        // Passes -1 as the supplier, which turns the supplier filter off, and passes the given
        // external suppliers flag.
        return getAllAggSupplierProductsForProductSize(productID, sizeDefinitionID, referenceDate, 
                checkDate, forExternalSuppliers, -1);
    }   

    /**
     * For one product and size definition, finds every supplier product size linked to it together
     * with its current ordering terms and price terms. For each match it builds a DTO with size,
     * product, supplier, terms and the volume-price flag.
     */
    public ArrayList<DTOSupplierPerProductSizes> getAllAggSupplierProductsForProductSize(long productID, long sizeDefinitionID, 
        Date referenceDate, boolean checkDate, boolean forExternalSuppliers, long supplierID)
        throws ServerArchipelException{
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The list is created up front, so a query with no matches returns an empty list.
        ArrayList<DTOSupplierPerProductSizes> al = new ArrayList();
        // This is used in place of referenceDate whenever checkDate is false.
        Date currentDate = new Date(System.currentTimeMillis());
        
        try{
            // The ordering-terms and price-terms blocks each pick one row by the level on the size
            // row (AGGSPS). Level 1 takes the terms of the product's supplier model, level 2 the
            // terms of the supplier product, and level 3 the terms of that size. At each level the
            // chosen row has the latest STARTDATE not after the date. Price terms are also limited
            // to ORDERQUANTITY = 1.
            String sqlStatement = 
                "SELECT PAGGSPS.PRODSIZEAGGSUPPLPRODSIZE_ID, \n" +
                "       AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID, \n" +
                "       AGGSP.AGGSUPPLIERPRODUCT_ID, \n" +
                "       SP.SUPPLIER_ID, \n" +
                "       AGGSOT.SUPPLIERORDERINGTERMS_ID, \n" +
                "       AGGSPT.SUPPLIERPRICETERMS_ID, \n" +
                "       SP.DATEINACTIVE, \n" +
                "       AGGSP.DATEINACTIVE \n" +
                "  FROM PRODSIZEAGGSUPPLPRODSIZE PAGGSPS, \n" +
                "       AGGSUPPLIERPRODUCTSIZE   AGGSPS, \n" +
                "       AGGSUPPLIERPRODUCT       AGGSP, \n" +
                "       SUPPLIER                 SP, \n" +
                "       AGGSUPPLIERORDERINGTERMS AGGSOT, \n" +
                "       AGGSUPPLIERPRICETERMS    AGGSPT \n" +
                " WHERE PAGGSPS.AGGSUPPLIERPRODUCTSIZE_ID = AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID \n" +
                "   AND AGGSPS.AGGSUPPLIERPRODUCT_ID = AGGSP.AGGSUPPLIERPRODUCT_ID \n" +
                "   AND PAGGSPS.SIZEDEFINITION_ID = ? \n" +
                "   AND AGGSP.SUPPLIER_ID = SP.SUPPLIER_ID \n" +
                "   AND PAGGSPS.PRODUCT_ID = ? \n" +
                ((forExternalSuppliers) ? 
                    "   AND SP.SUPPLIERTYPE = ? \n" : "") +
                (supplierID > 0 ? 
                    "   AND SP.SUPPLIER_ID = ? \n" : "") +
                (checkDate ? 
                      "   AND SP.DATEACTIVE <= ? \n" +
                      "   AND SP.DATEINACTIVE >= ? \n" +
                      "   AND AGGSP.DATEACTIVE <= ? \n" +
                      "   AND AGGSP.DATEINACTIVE >= ? \n" : 
                      "") + 
                "   AND (AGGSOT.STARTDATE <= ? AND \n" +
                "       ((AGGSPS.ORDERTERMSLEVEL = 1 AND \n" +
                "       AGGSOT.SUPPLIERMODEL_ID = AGGSP.SUPPLIERMODEL_ID AND \n" +
                "       NVL(AGGSOT.AGGSUPPLIERPRODUCT_ID, 0) = 0 AND \n" +
                "       NVL(AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0 AND \n" +
                "       AGGSOT.STARTDATE = \n" +
                "       (SELECT MAX(AOT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERORDERINGTERMS AOT \n" +
                "            WHERE AOT.SUPPLIERMODEL_ID = AGGSOT.SUPPLIERMODEL_ID AND AOT.STARTDATE <= ?)) OR \n" +
                "       (AGGSPS.ORDERTERMSLEVEL = 2 AND \n" +
                "       NVL(AGGSOT.SUPPLIERMODEL_ID, 0) = 0 AND \n" +
                "       AGGSOT.AGGSUPPLIERPRODUCT_ID = AGGSP.AGGSUPPLIERPRODUCT_ID AND \n" +
                "       NVL(AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0 AND \n" +
                "       AGGSOT.STARTDATE = \n" +
                "       (SELECT MAX(AOT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERORDERINGTERMS AOT \n" +
                "            WHERE AOT.AGGSUPPLIERPRODUCT_ID = AGGSOT.AGGSUPPLIERPRODUCT_ID AND AOT.STARTDATE <= ? )) OR \n" +
                "       (AGGSPS.ORDERTERMSLEVEL = 3 AND \n" +
                "       NVL(AGGSOT.SUPPLIERMODEL_ID, 0) = 0 AND \n" +
                "       NVL(AGGSOT.AGGSUPPLIERPRODUCT_ID, 0) = 0 AND \n" +
                "       AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID = \n" +
                "       AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID AND \n" +
                "       AGGSOT.STARTDATE = \n" +
                "       (SELECT MAX(AOT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERORDERINGTERMS AOT \n" +
                "            WHERE AOT.AGGSUPPLIERPRODUCTSIZE_ID = AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID AND AOT.STARTDATE <= ? )))) \n" +
                "   AND (AGGSPT.STARTDATE <= ? AND AGGSPT.ORDERQUANTITY = 1 AND \n" +
                "       ((AGGSPS.PRICETERMSLEVEL = 1 AND \n" +
                "       AGGSPT.SUPPLIERMODEL_ID = AGGSP.SUPPLIERMODEL_ID AND \n" +
                "       NVL(AGGSPT.AGGSUPPLIERPRODUCT_ID, 0) = 0 AND \n" +
                "       NVL(AGGSPT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0 AND \n" +
                "       AGGSPT.STARTDATE = \n" +
                "       (SELECT MAX(APT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERPRICETERMS APT \n" +
                "            WHERE APT.SUPPLIERMODEL_ID = AGGSPT.SUPPLIERMODEL_ID AND APT.ORDERQUANTITY = 1 AND APT.STARTDATE <= ? )) OR \n" +
                "       (AGGSPS.PRICETERMSLEVEL = 2 AND \n" +
                "       NVL(AGGSPT.SUPPLIERMODEL_ID, 0) = 0 AND \n" +
                "       AGGSPT.AGGSUPPLIERPRODUCT_ID = AGGSP.AGGSUPPLIERPRODUCT_ID AND \n" +
                "       NVL(AGGSPT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0 AND \n" +
                "       AGGSPT.STARTDATE = \n" +
                "       (SELECT MAX(APT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERPRICETERMS APT \n" +
                "            WHERE APT.AGGSUPPLIERPRODUCT_ID = AGGSPT.AGGSUPPLIERPRODUCT_ID AND APT.ORDERQUANTITY = 1 AND APT.STARTDATE <= ? )) OR \n" +
                "       (AGGSPS.PRICETERMSLEVEL = 3 AND \n" +
                "       NVL(AGGSPT.SUPPLIERMODEL_ID, 0) = 0 AND \n" +
                "       NVL(AGGSPT.AGGSUPPLIERPRODUCT_ID, 0) = 0 AND \n" +
                "       AGGSPT.AGGSUPPLIERPRODUCTSIZE_ID = \n" +
                "       AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID AND \n" +
                "       AGGSPT.STARTDATE = \n" +
                "       (SELECT MAX(APT.STARTDATE) \n" +
                "             FROM AGGSUPPLIERPRICETERMS APT \n" +
                "            WHERE APT.AGGSUPPLIERPRODUCTSIZE_ID = AGGSPT.AGGSUPPLIERPRODUCTSIZE_ID AND APT.ORDERQUANTITY = 1 AND APT.STARTDATE <= ? ))))";
            stmt = con.prepareStatement(sqlStatement);
            
            int index = 1;
            
            // The binding order follows the SQL: size definition, product, optional supplier type,
            // optional supplier, four optional validity dates, then eight term dates. With
            // forExternalSuppliers true, supplierID 5 and checkDate true, that is 2+1+1+4+8 = 16
            // placeholders.
            stmt.setLong(index++, sizeDefinitionID);
            stmt.setLong(index++, productID);
            // The supplier type filter is bound to the literal 0.
            if (forExternalSuppliers)
                stmt.setInt(index++, 0);
            if (supplierID > 0) {
                stmt.setLong(index++, supplierID);
            }
            // Supplier and supplier product must both be valid on referenceDate, with both bounds
            // inclusive.
            if(checkDate) {
                stmt.setDate(index++, referenceDate);
                stmt.setDate(index++, referenceDate);
                stmt.setDate(index++, referenceDate);
                stmt.setDate(index++, referenceDate);
            }
            // There are four ordering-terms dates (the outer STARTDATE and three MAX subqueries),
            // then four price-terms dates in the same pattern.
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            stmt.setDate(index++, (checkDate ? referenceDate : currentDate));
            
            rs = stmt.executeQuery();
            
            // Each row costs several extra loads: the link, the size, the product, the supplier
            // and both terms rows. The DTO is filled from those objects rather than from the
            // result set.
            while(rs.next()) {
                DTOSupplierPerProductSizes dto = new DTOSupplierPerProductSizes();
                long id = 0;
                
                index = 1;
                
                ProdSizeAggSupplProdSize psaggsps = new ProdSizeAggSupplProdSize(rs.getLong(index ++));
                genericLoad(psaggsps);
                genericLoadInfo(psaggsps.getAggSupplierProductSize().getSize());
                // Uses the size description in the session's current language, or an empty string
                // when that language has none.
                dto.setSupplierSizeDescription(psaggsps.getAggSupplierProductSize().getSize().getDescription(getSession().getCurrentLanguage()) != null ? psaggsps.getAggSupplierProductSize().getSize().getDescription(getSession().getCurrentLanguage()).getDescription() : "");
                dto.setTimestamp(psaggsps.getTimestamp());
                dto.setSystemUserID(psaggsps.getSystemUserID());

                AggSupplierProductSize aggsps = new AggSupplierProductSize(rs.getLong(index ++));
                genericLoad(aggsps);
                dto.setSupplierSizeCode(aggsps.getSize().getCode());
                // The DTO id is the supplier product size id, not the link or product id.
                dto.setID(aggsps.getID());
                
                AggSupplierProduct aggsp = new AggSupplierProduct(rs.getLong(index ++));
                genericLoad(aggsp);
                dto.setSupplierProductCode(aggsp.getCode());
                dto.setSupplierProductDescription(aggsp.getDescription());

                // The supplier number is stored in the DTO as a string.
                Supplier supplier = new Supplier(rs.getLong(index ++));
                genericLoad(supplier);
                dto.setSupplierID(supplier.getID());
                dto.setSupplierNumber(String.valueOf(supplier.getSupplierNumber()));
                dto.setSupplierName(supplier.getName());

                // Terms are loaded only when their id column is not NULL. If it is NULL, the DTO
                // keeps its term fields unset.
                id = rs.getLong(index ++);
                if(!rs.wasNull()) {
                    AggSupplierOrderingTerms aggsot = new AggSupplierOrderingTerms(id);
                    genericLoad(aggsot);
                    // When the terms have no delivery day, delivery days defaults to 1.
                    dto.setOtDeliveryDays(aggsot.getDeliveryDay() != null ? aggsot.getDeliveryDay().getDays() : 1);
                    dto.setMinOrderQuantity(aggsot.getMinOrderQuantity());
                    dto.setPackageQuantity(aggsot.getPackageQuantity());
                    dto.setOtStartDate(aggsot.getStartDate());
                    dto.setOtOrderTermsLevel(aggsot.getOrderTermsLevel()); 
                }
                
                id = rs.getLong(index ++);
                if(!rs.wasNull()) {
                    AggSupplierPriceTerms aggspt = new AggSupplierPriceTerms(id);
                    genericLoad(aggspt);
                    dto.setOrderQuantity(aggspt.getOrderQuantity());
                    dto.setPtDeliveryDays(aggspt.getDeliveryDay() != null ? aggspt.getDeliveryDay().getDays() : 1);
                    dto.setCodeUniquely(aggspt.getCodeUniquely());
                    dto.setPreWash(aggspt.getPreWash());
                    dto.setPurchasePrice(aggspt.getPurchasePrice());
                    dto.setPtStartDate(aggspt.getStartDate());
                    dto.setPtPriceTermsLevel(aggspt.getPriceTermsLevel());
                }
                
                // The inactive dates are read last, matching their position at the end of the
                // SELECT.
                dto.setSupplierDateInactive(rs.getDate(index ++));
                dto.setSupplierProductDateInactive(rs.getDate(index ++));
                // The parent depends on the price-terms level: 1 uses the product's supplier
                // model, 2 the supplier product, 3 the size row. Any other level gives -1.
                long parentID;
                switch(aggsps.getPriceTermsLevel()) {
                    case 1:
                        parentID = aggsp.getSupplierModel().getID();
                        break;
                    case 2:
                        parentID = aggsp.getID();
                        break;
                    case 3:
                        parentID = aggsps.getID();
                        break;
                    default:
                        parentID = -1;
                        break;
                }
                // The level argument here is the price terms level, the same level from which
                // parentID was derived.
                boolean isVolumePriceDefined = pdAggSupplierPricingTerms.isVolumePriceDefinedForSupplierProductSize(aggsps.getPriceTermsLevel(),
                                                                                                     parentID, (checkDate ? referenceDate : currentDate));
                // The volume-price check uses the same date as the term selection, so the flag and
                // the chosen price refer to the same day.
                dto.setVolumePriceDefined(isVolumePriceDefined);
                al.add(dto);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
    }
    
    /**
     * Returns a Supplier with only id, number and name set, or null when no supplier row joins to
     * the product.
     */
    public Supplier getSupplierInfo(long supplierProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Supplier supplier = null;
        try {
            String sqlStatement = 
                " SELECT S.SUPPLIER_ID, S.SUPPLIERNUMBER, S.NAME \n" +
                "  FROM SUPPLIER S, AGGSUPPLIERPRODUCT SP \n" +
                " WHERE S.SUPPLIER_ID = SP.SUPPLIER_ID \n" +
                "   AND SP.AGGSUPPLIERPRODUCT_ID = ? ";
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierProductID);
            rs = stmt.executeQuery();
            
            // At most one row is used. If there is none, null is returned.
            if (rs.next()) {
                supplier= new Supplier(rs.getLong(1));
                supplier.setSupplierNumber(rs.getInt(2));
                supplier.setName(rs.getString(3));
            }            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return supplier;      
    }
    
    /**
     * Returns a SupplierModel with id, code and description set. It returns null when the
     * product's SUPPLIERMODEL_ID is NULL, because the inner join then yields no row.
     */
    public SupplierModel getSupplierModelInfo(long supplierProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        SupplierModel supplierModel = null;
        try {
            String sqlStatement = 
                    " SELECT SM.SUPPLIERMODEL_ID, SM.CODE, SM.DESCRIPTION \n" +
                    "  FROM SUPPLIERMODEL SM, AGGSUPPLIERPRODUCT SP \n" +
                    " WHERE SM.SUPPLIERMODEL_ID = SP.SUPPLIERMODEL_ID \n" +
                    "   AND SP.AGGSUPPLIERPRODUCT_ID = ? ";            
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierProductID);
            rs = stmt.executeQuery();
            
            if (rs.next()) {
                supplierModel = new SupplierModel(rs.getLong(1));
                supplierModel.setCode(rs.getString(2));
                supplierModel.setDescription(rs.getString(3));
            }            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return supplierModel;      
    }
    
    /**
     * Lists supplier products of one supplier that are active today and have a size linked to the
     * given product and size definition.
     */
    @Override
    public ArrayList<AggSupplierProduct> getAggSupplierProductCollectionForPurchaseOrderLine(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection(); 
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<AggSupplierProduct> result = new ArrayList();
        try {
            // DISTINCT is needed because the join through sizes and links can return the same
            // product once per matching size link. The inactive bound is strict ("> ?"), unlike
            // the ">=" used elsewhere.
            String sqlStatement = 
                    " SELECT DISTINCT ASP.AGGSUPPLIERPRODUCT_ID, \n" +
                    "                ASP.SUPPLIER_ID, \n" +
                    "                ASP.CODE, \n" +
                    "                ASP.DESCRIPTION, \n" +
                    "                ASP.REMARK, \n" +
                    "                ASP.DATEACTIVE, \n" +
                    "                ASP.DATEINACTIVE, \n" +
                    "                ASP.ORDERTERMSLEVEL, \n" +
                    "                ASP.PRICETERMSLEVEL, \n" +
                    "                ASP.SUPPLIERMODEL_ID, \n" +
                    "                ASP.SIZETYPE_ID, \n" +
                    "                ASP.PREWASH, \n" +
                    "                ASP.CODEUNIQUELY, \n" +
                    "                ASP.ALLOWSUPPLIERMODIFICATIONS, \n" +
                    "                ASP.SYSTEMUSER_ID, \n" +
                    "                ASP.TIMESTAMP \n" +
                    "  FROM AGGSUPPLIERPRODUCT       ASP, \n" +
                    "       AGGSUPPLIERPRODUCTSIZE   ASPS, \n" +
                    "       PRODSIZEAGGSUPPLPRODSIZE PSAS \n" +
                    " WHERE ASP.SUPPLIER_ID = ? \n" +
                    "   AND ASP.DATEACTIVE <= ? \n" +
                    "   AND ASP.DATEINACTIVE > ? \n" +
                    "   AND ASP.AGGSUPPLIERPRODUCT_ID = ASPS.AGGSUPPLIERPRODUCT_ID \n" +
                    "   AND ASPS.AGGSUPPLIERPRODUCTSIZE_ID = PSAS.AGGSUPPLIERPRODUCTSIZE_ID \n" +
                    "   AND PSAS.PRODUCT_ID = ? \n" +
                    "   AND PSAS.SIZEDEFINITION_ID = ? \n";
            
            // A missing key comes back as -1, not null. Only a key present with a null value
            // returns the empty list below.
            Long supplier = (Long) getValueForConditionField(sc, "SUPPLIER", Long.class);
            Long product = (Long) getValueForConditionField(sc, "LAUNDRYPRODUCT", Long.class);
            Long size = (Long) getValueForConditionField(sc, "LAUNDRYPRODUCTSIZE", Long.class);
            if(supplier == null || product == null || size == null) {
                return new ArrayList();
            }
            long supplierID = supplier;
            long productID = product;
            long sizeID = size;
            
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            
            stmt.setLong(index++, supplierID);
            // Both date placeholders get today's date: one for the active bound and one for the
            // inactive bound.
            stmt.setDate(index++, new Date(System.currentTimeMillis()));
            stmt.setDate(index++, new Date(System.currentTimeMillis()));
            stmt.setLong(index++, productID);
            stmt.setLong(index++, sizeID);
            
            rs = stmt.executeQuery();
            
            // Columns are read in the same order as TABLE_FIELDS, which matches loadInfo.
            while (rs.next()) {
                index = 1;
                AggSupplierProduct supplierProduct = new AggSupplierProduct(rs.getLong(index++));
                supplierProduct.setSupplier(new Supplier(rs.getLong(index++)));
                supplierProduct.setCode(rs.getString(index++));
                supplierProduct.setDescription(rs.getString(index++));
                supplierProduct.setRemark(rs.getString(index++));
                supplierProduct.setDateActive(rs.getDate(index++));
                supplierProduct.setDateInactive(rs.getDate(index++));
                supplierProduct.setOrderTermsLevel(rs.getInt(index++));
                supplierProduct.setPriceTermsLevel(rs.getInt(index++));
                long supplierModelID = rs.getLong(index++);
                if(!rs.wasNull()) {
                    supplierProduct.setSupplierModel(new SupplierModel(supplierModelID));
                }
                supplierProduct.setSizeType(new SizeType(rs.getLong(index++)));
                supplierProduct.setPreWash(rs.getInt(index++));
                supplierProduct.setCodeUniquely(rs.getInt(index++));
                supplierProduct.setAllowSupplierModifications(rs.getInt(index++));
                supplierProduct.setSystemUserID(rs.getLong(index++));
                supplierProduct.setTimestamp(rs.getTimestamp(index++));
                
                result.add(supplierProduct);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;      
    }
    
    /**
     * True when at least one size of the product takes its ordering terms from level 2. Any error
     * is passed to the handler and then gives false.
     */
    @Override
    public boolean hasOrderingTermsLinkedToSupplierProductSizes(long supplierProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection(); 
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            String sqlStatement = " SELECT 1\n" +
                "  FROM AGGSUPPLIERPRODUCTSIZE AGSPS\n" +
                " WHERE AGSPS.AGGSUPPLIERPRODUCT_ID = ?\n" +
                "   AND AGSPS.ORDERTERMSLEVEL = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, supplierProductID);
            // The level is bound as a parameter rather than written into the SQL.
            stmt.setInt(idx++, 2);
            rs = stmt.executeQuery();
            // Only whether a row exists matters, so the first row is enough.
            if(!rs.next()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Same as the ordering-terms check, but it tests the size rows' PRICETERMSLEVEL for 2.
     */
    @Override
    public boolean hasPriceTermsLinkedToSupplierProductSizes(long supplierProductID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();     
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            String sqlStatement = " SELECT 1\n" +
                "  FROM AGGSUPPLIERPRODUCTSIZE AGSPS\n" +
                " WHERE AGSPS.AGGSUPPLIERPRODUCT_ID = ?\n" +
                "   AND AGSPS.PRICETERMSLEVEL = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, supplierProductID);
            stmt.setInt(idx++, 2);
            
            rs = stmt.executeQuery();
            if(!rs.next()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Counts the supplier's products that allow supplier modifications (flag 1) and are still
     * active today. The DATEINACTIVE bound is strict.
     */
    @Override
    public boolean existsActiveSuppProdWithModificationsForSupplier(long supplier_id) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try {
            String sqlStatement =        
                    "select count(1) " +
                    "  from AGGSUPPLIERPRODUCT ASP " +
                    " where ASP.SUPPLIER_ID = ? " +  
                    "   and ASP.ALLOWSUPPLIERMODIFICATIONS = ? " +      
                    "   and ASP.DATEINACTIVE > ?";
            stmt = con.prepareStatement(sqlStatement);
            
            int idx = 1;
            stmt.setLong(idx++, supplier_id);
            stmt.setInt(idx++, 1);
            // idx has already reached 3 here, the last placeholder, so it is not incremented
            // again.
            stmt.setDate(idx, new Date(System.currentTimeMillis()));
            
            rs = stmt.executeQuery();
            rs.next();
            result = rs.getInt(1) > 0;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return result;      
    }
    
    /**
     * Takes the condition for the given field out of the criteria and returns its value,
     * or -1 / false when the field is not present.
     */
    private Object getValueForConditionField(SelectionCriteria sc, String field, Class type) {
        // For a type other than Long or Boolean with no condition present, the result is null.
        Object value = null;
        SelectionCriteria.ConditionObject co = null;
        if (sc != null) {
            co = sc.getConditionForField(field);
        }
        // The defaults (-1 for Long, false for Boolean) are what let callers switch off a filter
        // just by leaving the key out of sc.
        if (co == null) {
            if(type == Long.class) {
                value = -1l;
            } else if(type == Boolean.class) {
                value = false;
            }
        } else {
            // The condition is removed from sc, so it no longer counts in getSQLWhere or
            // getNoConditions. That is why callers read every such key before building the generic
            // WHERE.
            value = co.value;
            sc.removeCondition(co);
        }
        return value;
    }
}
