/*
 * Reads and writes contract purchase order lines in the CONTRACTPURCHASEORDERLINE table over the
 * JDBC connection supplied by Transaction. The constructor gives the insert, update and delete SQL
 * to PDPOChild and sets LOAD for loadInfo. Every create and store entry point goes through
 * createOrStore, which binds values in the column order of the insert and update statements. Reads
 * come in three shapes: loadInfo fills one line and looks up its customer and product through
 * other PD objects, loadAll builds all lines of one order with display codes and
 * language-dependent descriptions from subselects, and the combo query returns only IDs and line
 * numbers, optionally filtered by size. Failures are passed to ExceptionHandlerServer.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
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

/**
 * Final persistence class for ContractPurchaseOrderLine, declared as a Spring repository bean so
 * component scanning can pick it up.
 */
@Repository
public final class PDContractPurchaseOrderLine extends PDPOChild<ContractPurchaseOrderLine> implements IPDContractPurchaseOrderLine
{

    /**
     * Used only by loadInfo, to replace the stored customer ID with a customer loaded through
     * getCustomerInfoMasterAcc.
     */
    private IPDCustomer pdCustomer;
    /**
     * Used only by getAllContractPurchaseOrderLinesForCombo, to fetch the special size ID that is
     * always allowed next to a requested size.
     */
    private IPDSizeDefinition pdSizeDefinition;
    /**
     * Used only by loadInfo, to load a minimal product for the stored product ID.
     */
    private IPDProduct pdProduct;
    // constructor
    public PDContractPurchaseOrderLine()
    {
        // The parent class receives the insert, update and delete statements in that order.
        super(PDContractPurchaseOrderLine.getSQLInsert(),
                PDContractPurchaseOrderLine.getSQLUpdate(), 
                PDContractPurchaseOrderLine.getSQLDelete());
        // CREATE, STORE and REMOVE repeat the strings given to super; LOAD is set only here and is
        // the statement that loadInfo runs.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }
    /**
     * Fills the given line in place from its row, found by the ID the line already carries;
     * nothing is returned.
     */
    @Override
    public void loadInfo(ContractPurchaseOrderLine po) throws ServerArchipelException {
        ContractPurchaseOrderLine contractPurchaseOrderLine = po;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        try {
            stmt = con.prepareStatement(LOAD);
            // The only placeholder in LOAD is the line ID in the WHERE clause.
            stmt.setLong(index++, contractPurchaseOrderLine.getID());

            rs = stmt.executeQuery();
            // A missing row becomes an SQLException whose vendor code is NO_DATA_FOUND, so the
            // catch below hands it to the handler like any other failure.
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Reading starts at column 2 because column 1 is the ID that po already holds.
            index = 2;
            long id1 = rs.getLong(index++);
            // wasNull is needed because getLong returns 0 for SQL NULL; without it a missing order
            // would turn into an order with ID 0.
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setContractPurchaseOrder(null);
            } else {
                contractPurchaseOrderLine.setContractPurchaseOrder(new ContractPurchaseOrder(id1));
            }
            contractPurchaseOrderLine.setLineNumber(rs.getInt(index++));

            long id2 = rs.getLong(index++);
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setCustomer(null);
            } else {
                // Unlike the other references, the customer is loaded through pdCustomer, which
                // adds one extra lookup to each loadInfo call.
                Customer cust = this.pdCustomer.getCustomerInfoMasterAcc(id2);
                contractPurchaseOrderLine.setCustomer(cust);
            }

            long id3 = rs.getLong(index++);
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setProduct(null);
            } else {
                Product product = this.pdProduct.getProductMinimalInfo(id3);
                contractPurchaseOrderLine.setProduct(product);
            }            
            
            long id4 = rs.getLong(index++);
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setSizeDefinition(null);
            } else {
                // Size definition, finishing method and wearer are set as objects that carry only
                // their ID.
                contractPurchaseOrderLine.setSizeDefinition(new SizeDefinition(id4));
            }
            
            long id5 = rs.getLong(index++);
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setFinishingMethod(null);
            } else {
                contractPurchaseOrderLine.setFinishingMethod(new FinishingMethod(id5));
            }
            
            long id6 = rs.getLong(index++);
            if (rs.wasNull()) {
                contractPurchaseOrderLine.setWearer(null);
            } else {
                contractPurchaseOrderLine.setWearer(new Wearer(id6));
            }
            
            contractPurchaseOrderLine.setQuantity(rs.getInt(index++));
            contractPurchaseOrderLine.setPrice(rs.getDouble(index++));
            // The system user and timestamp are the values createOrStore last wrote, that is, its
            // sysUserID argument and the time of the write.
            contractPurchaseOrderLine.setSystemUserID(rs.getLong(index++));
            contractPurchaseOrderLine.setTimestamp(rs.getTimestamp(index++));
            
            // The last three columns are read by position, so their order here must stay in step
            // with the positions at which createOrStore binds the same values.
            contractPurchaseOrderLine.setInvoicedAmount(rs.getDouble(index++));
            contractPurchaseOrderLine.setServiceType(rs.getInt(index++));
            // Cancelled is true only for the exact string "Y"; "N", NULL or any other value gives
            // false.
            contractPurchaseOrderLine.setCancelled("Y".equals(rs.getString(index++)));
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Only the result set and the statement are closed here; the connection from
            // Transaction stays open.
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * parentID is not used; the order reference comes from the line itself.
     */
    @Override
    protected long create(PreparedStatement stmt, long parentID, ContractPurchaseOrderLine po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Binds every column of a line in one fixed order and runs the statement. With createOperation
     * true, stmt must be the insert and 15 values are bound. With false, stmt must be the update
     * and a 16th value, the ID for the WHERE clause, is added. Returns the new ID on create and 0
     * on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int index = 1;

        ContractPurchaseOrderLine contractPurchaseOrderLine = (ContractPurchaseOrderLine) po;
        if (createOperation) {
            try {
                // The next ID comes from the table named here; any failure is rethrown as an
                // SQLException with a localized message.
                id = getTableNextID(Transaction.getConnection(), "CONTRACTPURCHASEORDERLINE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is written back to the line before binding, so the caller's object carries
            // the new key once the insert has run.
            contractPurchaseOrderLine.setID(id);    
        }
        
        // On update this sets the key column to the value it already has, because the SET list
        // also starts with the ID.
        stmt.setLong(index++, contractPurchaseOrderLine.getID());

        if (contractPurchaseOrderLine.getContractPurchaseOrder() == null) {
            // A missing reference is bound as a NUMERIC NULL rather than 0, which loadInfo and
            // loadAll read back as null through wasNull.
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getContractPurchaseOrder().getID());
        }
        stmt.setInt(index++, contractPurchaseOrderLine.getLineNumber());
        if (contractPurchaseOrderLine.getCustomer() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getCustomer().getID());
        }
        if (contractPurchaseOrderLine.getProduct() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getProduct().getID());
        }        
        if (contractPurchaseOrderLine.getSizeDefinition() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getSizeDefinition().getID());
        }
        if (contractPurchaseOrderLine.getFinishingMethod() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getFinishingMethod().getID());
        }
        if (contractPurchaseOrderLine.getWearer() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, contractPurchaseOrderLine.getWearer().getID());
        }        
        
        stmt.setInt(index++, contractPurchaseOrderLine.getQuantity());
        stmt.setDouble(index++, contractPurchaseOrderLine.getPrice());
        // The sysUserID argument is stored, not the line's own systemUserID.
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current time of the write; the timestamp held on the line is
        // ignored.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setDouble(index++, contractPurchaseOrderLine.getInvoicedAmount());
        stmt.setInt(index++, contractPurchaseOrderLine.getServiceType());
        // The flag is stored as "Y" or "N", which loadInfo reads back with an exact "Y"
        // comparison.
        stmt.setString(index++, contractPurchaseOrderLine.isCancelled() ? "Y" : "N");
        if (!createOperation) {
            // po.getID() equals the value already bound at position 1, so the WHERE clause targets
            // the same row whose ID is being set.
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        if (createOperation == false) {
            // An update that matches no row fails with NO_DATA_FOUND; the row count of an insert
            // is not checked.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        
       // id is only assigned on create, so a store returns 0.
       return  id;
    }

    @Override
    public long create(PreparedStatement stmt, ContractPurchaseOrderLine po, long sysUserID) throws Exception {
        // Used for a line with no parent context; the order reference still comes from the line.
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ContractPurchaseOrderLine po, long sysUserID) throws Exception {
        // Runs the update path, which needs stmt to be prepared from the update SQL.
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, ContractPurchaseOrderLine po, long sysUserID) throws Exception {
        // parentID is not used, as in the create override.
        createOrStore(stmt, po, sysUserID, false);
    }

    /* --------------------------------------------------
     SQL SCRIPT
     --------------------------------------------------*/
    private static String getSQLSelectOneRecord() {
        // Selects 15 columns in the order that loadInfo reads by position, starting with the ID
        // that it skips.
        return " select"
                + " CONTRACTPURCHASEORDERLINE_ID, CONTRACTPURCHASEORDER_ID,"
                + " LINENUMBER, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, WEARER_ID, QUANTITY, PRICE, SYSTEMUSER_ID, TIMESTAMP, SERVICETYPE, INVOICEDAMOUNT, CANCELLED " 
                + " from CONTRACTPURCHASEORDERLINE "
                + " where CONTRACTPURCHASEORDERLINE_ID = ? ";
    }

    private static String getSQLInsert() {

        // The column list must match the order in which createOrStore binds values, with one bind
        // value for each of the 15 columns.
        return " insert into CONTRACTPURCHASEORDERLINE "
                + " (CONTRACTPURCHASEORDERLINE_ID, CONTRACTPURCHASEORDER_ID,"
                + " LINENUMBER, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, WEARER_ID, QUANTITY, PRICE, SYSTEMUSER_ID, TIMESTAMP, SERVICETYPE, INVOICEDAMOUNT, CANCELLED ) "
                + " values ( " + getParams(15) + " )";
    }

    private static String getSQLUpdate() {
        // There are 15 SET placeholders plus the WHERE ID, 16 in all, which matches the extra bind
        // that createOrStore adds when it stores.
        return " update CONTRACTPURCHASEORDERLINE "
                + " set "  
                + " CONTRACTPURCHASEORDERLINE_ID = ?, CONTRACTPURCHASEORDER_ID = ?,"
                + " LINENUMBER = ?, CUSTOMER_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, WEARER_ID = ?, QUANTITY = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, SERVICETYPE = ?, INVOICEDAMOUNT = ?, CANCELLED = ?  "
                + " where CONTRACTPURCHASEORDERLINE_ID = ? ";
    }

    private static String getSQLDelete() {
        // The single placeholder is the line ID.
        return " delete from CONTRACTPURCHASEORDERLINE where CONTRACTPURCHASEORDERLINE_ID = ? ";
    }
    
    
    private static String getSQLSelectAll() {
        // The always-true WHERE 0=0 lets conditions be appended with a plain " and ..." without
        // checking whether a WHERE clause exists yet.
        return "select"
                + " CONTRACTPURCHASEORDERLINE_ID, CONTRACTPURCHASEORDER_ID,"
                + " LINENUMBER, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, WEARER_ID, QUANTITY, PRICE, SYSTEMUSER_ID, TIMESTAMP"
                + " from CONTRACTPURCHASEORDERLINE"
                + " where 0=0";
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return null;
    }

    @Override
    protected long getParentID(PersistentObject po) {
        // Requires the line to reference its order; a line without one throws a
        // NullPointerException here.
        ContractPurchaseOrderLine cpol = (ContractPurchaseOrderLine)po;
        return cpol.getContractPurchaseOrder().getID();
    }

    /**
     * Load all contractPurchaseOrderLine's of a contractPurchaseOrder object without sorting
     * @param parentID - contractPurchaseOrder
     * @return List of loaded contractPurchaseOrderLine object
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // Unlike loadInfo, this builds new line objects from one query and makes no extra lookups
        // per row.
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList objectList = new ArrayList();

        try {
            String strSelect;
            // The scalar subselects add display columns after each reference ID, giving 22
            // columns: ID, order ID, line number, then customer ID, number and name, then product,
            // size definition and finishing method each as ID, code and description, then wearer
            // ID, number and full name, then quantity, price, system user and timestamp.
            strSelect = "SELECT CPOL.CONTRACTPURCHASEORDERLINE_ID,\n" +
            "       CPOL.CONTRACTPURCHASEORDER_ID,\n" +
            "       CPOL.LINENUMBER,\n" +
            "       CPOL.CUSTOMER_LINK_ID,\n" +
            "       (SELECT CL.CUSTOMERNUMBER\n" +
            "          FROM CUSTOMER_LINK CL\n" +
            "         WHERE CL.CUSTOMER_LINK_ID = CPOL.CUSTOMER_LINK_ID),\n" +
            "       (SELECT CL.NAME\n" +
            "          FROM CUSTOMER_LINK CL\n" +
            "         WHERE CL.CUSTOMER_LINK_ID = CPOL.CUSTOMER_LINK_ID),\n" +
            "       PRODUCT_LINK_ID,\n" +
            "       (SELECT PL.CODE\n" +
            "          FROM PRODUCT_LINK PL\n" +
            "         WHERE PL.PRODUCT_LINK_ID = CPOL.PRODUCT_LINK_ID),\n" +
            getCFsDescriptionSubSelect("CPOL.PRODUCT_LINK_ID", "PRODUCT_LINK", "?") +
            "      , SIZEDEFINITION_LINK_ID,\n" +
            "       (SELECT SDL.CODE\n" +
            "          FROM SIZEDEFINITION_LINK SDL\n" +
            "         WHERE SDL.SIZEDEFINITION_LINK_ID = CPOL.SIZEDEFINITION_LINK_ID),\n" +
            getCFsDescriptionSubSelect("CPOL.SIZEDEFINITION_LINK_ID", "SIZEDEFINITION_LINK", "?") +
            "      ,  FINISHINGMETHOD_ID,\n" +
            "       (SELECT FM.CODE\n" +
            "          FROM FINISHINGMETHOD FM\n" +
            "         WHERE FM.FINISHINGMETHOD_ID = CPOL.FINISHINGMETHOD_ID),\n" +
            getCFsDescriptionSubSelect("CPOL.FINISHINGMETHOD_ID", "FINISHINGMETHOD", "?") +
            "       , CPOL.WEARER_ID,\n" +
            "       (SELECT W.WEARERNUMBER\n" +
            "          FROM WEARER W\n" +
            "         WHERE W.WEARER_ID = CPOL.WEARER_ID),\n" +
            "       (SELECT W.FULLNAME FROM WEARER W WHERE W.WEARER_ID = CPOL.WEARER_ID),\n" +
            "       CPOL.QUANTITY,\n" +
            "       CPOL.PRICE,\n" +
            "       CPOL.SYSTEMUSER_ID,\n" +
            "       CPOL.TIMESTAMP\n" +
            "  FROM CONTRACTPURCHASEORDERLINE CPOL\n" +
            " WHERE CONTRACTPURCHASEORDER_ID = ? \n";
            
            stmtLoadAll = con.prepareStatement(strSelect);
            // The three description subselects each contain one "?" for the language, and all
            // three get the current session language ID.
            stmtLoadAll.setLong(1, getSession().getCurrentLanguage().getID());            
            stmtLoadAll.setLong(2, getSession().getCurrentLanguage().getID());
            stmtLoadAll.setLong(3, getSession().getCurrentLanguage().getID());

            // The parent ID is bound last because the WHERE clause comes after all the subselect
            // placeholders in the text.
            stmtLoadAll.setLong(4, parentID);
            
            rs = stmtLoadAll.executeQuery();
            int index = 0;
            while (rs.next()) {
                // The column index restarts at 1 for each row.
                index = 1;

                long id = rs.getLong(index++);
                ContractPurchaseOrderLine contractPurchaseOrderLine = new ContractPurchaseOrderLine(id);
                
                
                long id1 = rs.getLong(index++);
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setContractPurchaseOrder(null);
                } else {
                    contractPurchaseOrderLine.setContractPurchaseOrder( new ContractPurchaseOrder( id1 ) );
                }                
                
                contractPurchaseOrderLine.setLineNumber(rs.getInt(index++));
                
                long id2 = rs.getLong(index++);
                // When a reference is NULL, its two display columns are skipped so the index stays
                // aligned; for example, with no customer the index moves from 5 to 7, so the
                // product ID is still read from column 7.
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setCustomer(null);
                    index++;
                    index++;
                } else {
                    // The customer gets only ID, number and name here, not the full customer that
                    // loadInfo loads.
                    contractPurchaseOrderLine.setCustomer( new Customer(id2) );
                    contractPurchaseOrderLine.getCustomer().setNumber(rs.getLong(index++));
                    contractPurchaseOrderLine.getCustomer().setName(rs.getString(index++));
                }

                long id3 = rs.getLong(index++);
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setProduct(null);
                    index++;
                    index++;
                } else {
                    contractPurchaseOrderLine.setProduct( new Product(id3) );
                    contractPurchaseOrderLine.getProduct().setCode(rs.getString(index++));
                    contractPurchaseOrderLine.getProduct().setDescription(rs.getString(index++));
                }                
               
                long id4 = rs.getLong(index++);
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setSizeDefinition(null);
                    index++;
                    index++;
                } else {
                    contractPurchaseOrderLine.setSizeDefinition( new SizeDefinition(id4) );
                    contractPurchaseOrderLine.getSizeDefinition().setCode(rs.getString(index++));
                    contractPurchaseOrderLine.getSizeDefinition().setDescription(rs.getString(index++));
                }

                long id5 = rs.getLong(index++);
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setFinishingMethod(null);
                    index++;
                    index++;
                } else {
                    contractPurchaseOrderLine.setFinishingMethod( new FinishingMethod(id5) );
                    contractPurchaseOrderLine.getFinishingMethod().setCode(rs.getString(index++));
                    contractPurchaseOrderLine.getFinishingMethod().setDescription(rs.getString(index++));
                }                
                
                long id6 = rs.getLong(index++);
                if (rs.wasNull()) {
                    contractPurchaseOrderLine.setWearer(null);
                    index++;
                    index++;
                } else {
                    contractPurchaseOrderLine.setWearer( new Wearer(id6) );
                    contractPurchaseOrderLine.getWearer().setWearerNumber(rs.getLong(index++));
                    contractPurchaseOrderLine.getWearer().setFullName(rs.getString(index++));                    
                }                                
                
                // Service type, invoiced amount and cancelled are not selected, so lines from this
                // method keep their default values for those fields.
                contractPurchaseOrderLine.setQuantity(rs.getInt(index++));
                contractPurchaseOrderLine.setPrice(rs.getDouble(index++));
                contractPurchaseOrderLine.setSystemUserID(rs.getLong(index++));
                contractPurchaseOrderLine.setTimestamp(rs.getTimestamp(index++));

                objectList.add(contractPurchaseOrderLine);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // The result set and statement are closed in their own try, so a failure while
                // closing is also passed to the handler.
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return objectList;
    }    
    
    @Override
    public ArrayList<ContractPurchaseOrderLine> getAllContractPurchaseOrderLinesForCombo(long contractPurchaseOrderId, SelectionCriteria sc) throws ServerArchipelException {
        // Stays null unless the query runs; the list is created only after executeQuery returns.
        ArrayList<ContractPurchaseOrderLine> data = null;

        /**
         * getting connection
         */
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        // specialSizeID stays 0 if the lookup below fails, and a sizeDefinitionID of -1 means no
        // size filter.
        long specialSizeID = 0;
        long sizeDefinitionID = -1;
        
        try {
            // A failure here is logged only, so the query can still run, using 0 as the special
            // size.
            specialSizeID = pdSizeDefinition.getSizeStarID();
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, getResourceBundle().getString("Special_size"));
        }        
        
        try {
          
            String sqlStatement = "SELECT CPO.CONTRACTPURCHASEORDERLINE_ID, CPO.LINENUMBER FROM CONTRACTPURCHASEORDERLINE CPO WHERE CPO.CONTRACTPURCHASEORDER_ID = ? ";

            // sc may be null, in which case no size condition and no extra WHERE text are used.
            SelectionCriteria.ConditionObject co = (sc!=null)?sc.getConditionForField("SIZEDEFINITION"):null;  
            if( co != null ) {
                // The condition value must be a Long; a null value leaves the filter off.
                sizeDefinitionID = (co.value!=null) ? ((Long) co.value).longValue() : -1;
                // The size condition is removed from sc before getSQLWhere, so it is not rendered
                // a second time; this changes the caller's SelectionCriteria.
                sc.removeCondition(co);
            }

            // filter on the requested size or the special size
            if( sizeDefinitionID > -1 ) {
                sqlStatement += " AND (CPO.SIZEDEFINITION_LINK_ID = ? OR CPO.SIZEDEFINITION_LINK_ID = ?) ";
            }
            
            String sqlWhere = getSQLWhere(sc);
            
            // A null result from getSQLWhere means no extra conditions are appended.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }            
            
            stmt = con.prepareStatement(sqlStatement);

            int idx = 1;
            // Values are bound in the order their placeholders appear: the order ID, then the two
            // size IDs, then the criteria values.
            stmt.setLong(idx++, contractPurchaseOrderId);

            if( sizeDefinitionID > -1 ) {
                stmt.setLong(idx++, sizeDefinitionID);
                stmt.setLong(idx++, specialSizeID);
            }

            if (sqlWhere != null) {
                // Criteria values are bound starting at idx, right after the last fixed
                // placeholder.
                doBindVariables(idx, stmt, sc);
            }

            rs = stmt.executeQuery();
            data = new ArrayList<ContractPurchaseOrderLine>();

             ContractPurchaseOrderLine cpo = null;
            while (rs.next()) {
                 idx = 1;
                 // Only ID and line number are filled, which is all the query selects.
                 cpo = new ContractPurchaseOrderLine(rs.getLong(idx++));
                 cpo.setLineNumber(rs.getInt(idx++));
                 data.add(cpo);
            }

        } catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return data;        
    }    

    /**
     * Maps a CPO filter property to its table-qualified column
     * @param property the filter property
     * @return the qualified column, or null if the property is not known
     */
    @Override
    public String getDBColumnByProperty(String property){
        // property must not be null, since equals is called on it; matching is exact and
        // case-sensitive, and the CPO prefix matches the table alias of the combo query.
        if(property.equals("PRODUCT_LINK_ID")) return "CPO.PRODUCT_LINK_ID";
        if(property.equals("SIZEDEFINITION_LINK_ID")) return "CPO.SIZEDEFINITION_LINK_ID";
        if(property.equals("FINISHINGMETHOD_ID")) return "CPO.FINISHINGMETHOD_ID";        
        
        return null;
    }
}
