/*
 * Reads and interprets route transactions for a web check-in screen and for contract adjustment
 * handling. The check-in query is built from three parts. A WITH clause links service transactions
 * of types 850 to 856 to their unique items and products. A select list uses CASE columns to pick
 * each value by transaction type, and a join section follows. populateDTOServiceRouteTransaction
 * then maps the columns by position, so the select list and the mapper must stay in the same
 * order. getPlpcForContractAdjustmentTrx builds or loads a per-customer product line for
 * adjustment transaction types and can add a unique item service count. The two install checks
 * look for type 851 transactions with a recorded location, and all database access uses the
 * connection from Transaction.
 */
package obvatia.dal.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.billing.Stop;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.contract.IPDContractProduct;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.billing.DTOServiceRouteTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean for IPDRouteTransactionForWebX. The SQL templates are only read, never
 * assigned, so each query method builds its own statement string from them.
 */
@Repository
public final class PDRouteTransactionForWebX implements IPDRouteTransactionForWebX {
    
    /**
     * Loads contract products by ID for adjustment types 500 and 505.
     */
    private IPDContractProduct pdContractProduct;
    /**
     * Loads existing per-customer product lines for adjustment types 501, 504 and 505.
     */
    private IPDProductListPerCustomer pdProductListPerCustomer;
    /**
     * Loads product, size and finishing method of a distribution point line for adjustment types
     * 506 and 507.
     */
    private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
    /**
     * Supplies the unique item count used by computeServiceQtyForCabinets.
     */
    private IPDUniqueItem pdUniqueItem;
    /**
     * Tells whether the unique item service module is present; without it no service quantity is
     * computed.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    
     /**
      * Opening of the WITH clause ROUTETRANSUNIQUEPROD, left unclosed so the caller can append an
      * optional route control filter and then the closing parenthesis. Each service transaction is
      * matched to a unique item by STRINGVALUE1 for types 850, 851 and 853 to 856, and by
      * STRINGVALUE3 for 852. The inner join to PRODUCT keeps only transactions whose unique item
      * was found.
      */
     private String sqlServiceTabPartialPrepare = "with ROUTETRANSUNIQUEPROD as\r\n" +
            " (select RT.ROUTETRANSACTION_ID,\r\n" +
            "         RT.ROUTETRANSACTIONTYPE_ID,\r\n" +
            "         RT.STRINGVALUE1,\r\n" +
            "         RT.STRINGVALUE3,\r\n" +
            "         UI.PRIMARYID,\r\n" +
            "         UI.PRODUCT_ID,\r\n" +
            "         PROD.CODE,\r\n" +
            "         UIF.REMARK\r\n" +
            "    from ROUTETRANSACTION RT\r\n" +
            "    left outer join UNIQUEITEM UI\r\n" +
            "      on (RT.STRINGVALUE1 = UI.PRIMARYID  \r\n"+
            "      AND RT.ROUTETRANSACTIONTYPE_ID in (850,851,853,854,855,856 ))"+
            "       or (RT.STRINGVALUE3 = UI.PRIMARYID\r\n" +
            "      AND RT.ROUTETRANSACTIONTYPE_ID = 852)"+
            "    inner join PRODUCT PROD\r\n" +
            "      on PROD.PRODUCT_ID = UI.PRODUCT_ID\r\n" +
            "    left outer join UNIQUEITEMFIXEDINFO UIF\r\n" +
            "      on UI.UNIQUEITEM_ID = UIF.UNIQUEITEM_ID \r\n"+
            "  where RT.ROUTETRANSACTIONTYPE_ID between 850 and 856";
     
      /**
       * First part of the check-in select list, whose columns are read by position as 1 to 16; the
       * trailing comma expects description columns 17 to 19 to follow. TRANSDESC holds this part's
       * only bind parameter, the language, and falls back to the factory description when no
       * translation exists. Type-specific columns are null for other types; for example
       * NUMBERVALUE4 is QTYORDERED for 850 but QTYDELIVERED for 856.
       */
      private String sqlServiceTabPartialFirst =  "select RT.ROUTETRANSACTION_ID, \r\n" +
            "       RT.STOP_ID as STOPID, \r\n" +
            "       ST.STOPNUMBER, \r\n" +
            "       C.CUSTOMER_ID, \r\n" +
            "       C.CUSTOMERNUMBER,\r\n" +
            "       C.NAME,\r\n" +
            "       RT.ROUTETRANSACTIONTYPE_ID,\r\n" +
            "       NVL((select DESCRIPTION\n" +
            "             from ROUTETRANSACTIONTYPE_DESC\n" +
            "            where ROUTETRANSACTIONTYPE_DESC.ROUTETRANSACTIONTYPE_ID =\n" +
            "                  RT.ROUTETRANSACTIONTYPE_ID\n" +
            "              and LANGUAGE_ID = ?),\n" +
            "           RTT.FACTORYDESCRIPTION) TRANSDESC,\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID in (851,852 ) then\r\n" +
            "          RT.STRINGVALUE2\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID in (850,853,854,855,856 ) then\r\n" +
            "          TEMPVIEW.REMARK\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as LOCATIONOFSERVICEITEM,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID in ( 851,852 ) then\r\n" +
            "          RT.STRINGVALUE3\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as TEMPORARYIDCODE,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID in (850,851,856 ) then\r\n" +
            "          RT.NUMBERVALUE1\r\n" +
            "       else\r\n" +
            "          null\r\n" +
            "       end as PRODUCTID,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID= 856 then\r\n" +
            "          RT.NUMBERVALUE2\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as SIZEID,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID = 856 then\r\n" +
            "          RT.NUMBERVALUE3\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as FINMETHID,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID =850 then\r\n" +
            "          RT.NUMBERVALUE4\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as QTYORDERED,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID = 856 then\r\n" +
            "          RT.NUMBERVALUE4\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as QTYDELIVERED,\r\n" +
            "       case\r\n" +
            "         when RT.ROUTETRANSACTIONTYPE_ID = 856 then\r\n" +
            "          RT.NUMBERVALUE5\r\n" +
            "         else\r\n" +
            "          null\r\n" +
            "       end as DELIVERYNOTENUMBER,\r\n";
      
      /**
       * Closing part: columns 20 to 25, then the joins and a WHERE clause left open for the
       * optional route control filter. SERVICED turns the NUMBERVALUE1 code of a type 855
       * transaction into a label, so 0 gives Scan and 3 gives null. Because CUSTOMER is
       * inner-joined through STOP, transactions without a stop linked to a customer drop out of
       * the result.
       */
      private String sqlServiceTabPartialSecond  = "       RT.STRINGVALUE1 as UNIQUEID,\r\n" +
            "       case\r\n" +  
            "           when RT.ROUTETRANSACTIONTYPE_ID = 855" +  
            "           then               case" +
            "               when RT.NUMBERVALUE1 = 0 then\r\n" +
            "                 'Scan'\r\n" +
            "              when  RT.NUMBERVALUE1 = 1 then\r\n" +
            "                 'Barcode Unreadable'\r\n" +
            "              when RT.NUMBERVALUE1 = 2 then\r\n" +
            "                 'No Access'\r\n" +
            "              else \r\n" +
            "                  null \r\n"+
            "              end \r\n" +
            "         else \r\n" +  
            "            null" +      
            "         end as SERVICED,\r\n" +
            "        case\r\n" +
            "           when RT.ROUTETRANSACTIONTYPE_ID =  855           then\r\n" +
            "                RT.PDACREATIONTIMESTAMP\r\n" +
            "           else\r\n" +
            "                null\r\n" +
            "        end as SERVICETIME, \r\n" +
            "        case\r\n" +
            "           when RT.ROUTETRANSACTIONTYPE_ID in (850,851) then" +
            "             P.CODE" +
            "            when RT.ROUTETRANSACTIONTYPE_ID = 852           then\r\n" +
            "               TEMPVIEW2.CODE\r\n" +
            "           else\r\n" +
            "               TEMPVIEW.CODE\r\n" +
            "        end as PRODUCTCODE, \r\n"+
            "         RT.SYSTEMUSER_ID, \n" +
            "        RT.TIMESTAMP    \n"+
            "  from ROUTETRANSACTION RT\r\n" +
            "  left outer join ROUTETRANSUNIQUEPROD TEMPVIEW\r\n" +
            "    on RT.ROUTETRANSACTION_ID = TEMPVIEW.ROUTETRANSACTION_ID\r\n" +
            "   and TEMPVIEW.ROUTETRANSACTIONTYPE_ID in ( \r\n" + 
            "850,851,853,854,855,856) \r\n" +
            " left outer join ROUTETRANSUNIQUEPROD TEMPVIEW2 \r\n" +
            "    on RT.ROUTETRANSACTION_ID = TEMPVIEW2.ROUTETRANSACTION_ID \r\n" +
            "   and RT.STRINGVALUE3 = TEMPVIEW2.PRIMARYID \r\n" +
            "   and TEMPVIEW2.ROUTETRANSACTIONTYPE_ID = 852" + 
            "  inner join ROUTETRANSACTIONTYPE RTT \r\n" +
            "    on RT.ROUTETRANSACTIONTYPE_ID = RTT.ROUTETRANSACTIONTYPE_ID" +
            "  left outer join STOP ST\r\n" +
            "    on RT.STOP_ID = ST.STOP_ID\r\n" +
            "  inner join CUSTOMER C\r\n" +
            "    on ST.CUSTOMER_LINK_ID = C.CUSTOMER_ID\r\n" +
            "  left join PRODUCT P " +
            "    on RT.NUMBERVALUE1 = P.PRODUCT_ID " +
            " AND RT.ROUTETRANSACTIONTYPE_ID in ( 850, 851)" +
            "   where RT.ROUTETRANSACTIONTYPE_ID between 850 and 856";
     
    @Autowired
    public PDRouteTransactionForWebX() {
    }
    
    /**
     * Maps one result row onto a DTO in the column order of the check-in select. Numeric columns
     * read with getLong become 0 when the SQL value is null, so a type 850 row gets size,
     * finishing method and delivered quantity 0 rather than null. The type description is stored
     * under the session's current language, the same language bound in the query.
     */
    private DTOServiceRouteTransaction populateDTOServiceRouteTransaction(ResultSet rs) throws SQLException {
        int idx = 1;
        DTOServiceRouteTransaction dtoRt = new DTOServiceRouteTransaction(rs.getLong(idx++));
        long stopID = rs.getLong(idx++);
        // wasNull refers to the stop ID just read; when it is null the stop number column is
        // skipped so idx still reaches the customer ID at column 4.
        if(! rs.wasNull()) {
            dtoRt.setStop(new Stop(stopID));
            dtoRt.getStop().setStopNumber(rs.getInt(idx++));
        }
        else {
            dtoRt.setStop(null);
            idx++;
        }
        long customerID = rs.getLong(idx++);
        if(! rs.wasNull()) {
            dtoRt.setCustomerLink(new CustomerLink(customerID));
            dtoRt.getCustomerLink().setCustomerNumber(rs.getLong(idx++));
            dtoRt.getCustomerLink().setName(rs.getString(idx++));
        }
        else {
            dtoRt.setCustomerLink(null);
            idx = 2;
        }
        dtoRt.setRouteTransactionType(new RouteTransactionType(rs.getLong(idx++)));
        dtoRt.getRouteTransactionType().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
        dtoRt.setLocationOfServiceItem(rs.getString(idx++));
        dtoRt.setTemporaryIdCode(rs.getString(idx++));
        dtoRt.setProductId(rs.getLong(idx++));
        dtoRt.setSizeDef(new SizeDefinition(rs.getLong(idx++)));
        dtoRt.setFinMeth(new FinishingMethod(rs.getLong(idx++)));
        dtoRt.setQtyOrdered(rs.getLong(idx++));
        dtoRt.setQtyDelivered(rs.getLong(idx++));
        dtoRt.setDeliveryNoteNumber(rs.getLong(idx++));
        dtoRt.setProductDescription(rs.getString(idx++));
        dtoRt.setProductOrderedDescription(rs.getString(idx++));
        dtoRt.setProductDeliveredDescription(rs.getString(idx++));
        dtoRt.setUniqueId(rs.getString(idx++));
        dtoRt.setServiced(rs.getString(idx++));
        dtoRt.setServiceTime(rs.getTimestamp(idx++));
        dtoRt.setProductCode(rs.getString(idx++));
        dtoRt.setSystemUserID(rs.getLong(idx++));
        dtoRt.setTimestamp(rs.getTimestamp(idx));
        return dtoRt;
    }
    
    /**
     * Returns check-in rows for service transaction types 850 to 856. The criteria must hold at
     * least one condition, but only ROUTECONTROL_ID filters the query, both inside the WITH clause
     * and in the outer WHERE; other conditions are ignored. The description columns inline the
     * session language as a literal, while the transaction type description binds it.
     */
    @Override
    public ArrayList<DTOServiceRouteTransaction> getServiceTransactionsForCheckInScreen(SelectionCriteria conditions) throws ServerArchipelException {
        // Built per call because the three description CASE columns embed the current language ID;
        // they become columns 17 to 19 between the two fixed parts. For 850 and 851 the service
        // item description comes from the product in NUMBERVALUE1, for 852 from the unique item
        // found through STRINGVALUE3, otherwise from the unique item view.
        String sqlServiceTabPartialEnd = sqlServiceTabPartialFirst 
                + "       case\r\n" +
                    "           when RT.ROUTETRANSACTIONTYPE_ID IN (850,851)" +    "         then\r\n" 
                     +   getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT", String.valueOf(getSession().getCurrentLanguage().getID())) + 
                    "          when RT.ROUTETRANSACTIONTYPE_ID =852          then\r\n"
                     +   getCFsDescriptionSubSelect("TEMPVIEW2.PRODUCT_ID", "PRODUCT", String.valueOf(getSession().getCurrentLanguage().getID())) + 
                    "          else\r\n"
                     +   getCFsDescriptionSubSelect("TEMPVIEW.PRODUCT_ID", "PRODUCT", String.valueOf(getSession().getCurrentLanguage().getID()))
                    + "       end as SERVICEITEMDESCRIPTION,\r\n" +
                     "       case\r\n" +
                     "           when RT.ROUTETRANSACTIONTYPE_ID = 850           then\r\n"
                     + getCFsDescriptionSubSelect("RT.NUMBERVALUE1", "PRODUCT", String.valueOf(getSession().getCurrentLanguage().getID())) + 
                     "           else\r\n" +
                     "        null\r\n" +
                     "       end as ORDEREDPRODUCT,\r\n" +
                    "       case\r\n" +
                    "           when RT.ROUTETRANSACTIONTYPE_ID = 856           then\r\n"
                     + getCFsDescriptionSubSelect("RT.NUMBERVALUE1", "PRODUCT", String.valueOf(getSession().getCurrentLanguage().getID())) + 
                     "           else\r\n" +
                    "        null\r\n" +
                    "       end as DELIVEREDPRODUCT,\r\n"
                    + sqlServiceTabPartialSecond;
        // ret stays null until the query has run, so a checked exception passed to
        // ExceptionHandlerServer leads to a null return if the handler does not throw.
        ArrayList<DTOServiceRouteTransaction> ret = null;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // A null or empty criteria raises IllegalArgumentException, which the RuntimeException
            // catch rethrows unchanged.
            if(conditions == null || conditions.getConditions() == null || conditions.getConditions().isEmpty())
                throw new IllegalArgumentException("Method should be called with at least on selection!!!");
            
            SelectionCriteria.ConditionObject co = conditions.getConditionForField("ROUTECONTROL_ID");
            con = Transaction.getConnection();
            
            // Assembly order matters: WITH clause, its optional filter, closing parenthesis, main
            // select, then the outer optional filter. With a route control condition the
            // placeholders in text order are route control, language, route control; without it
            // only the language remains.
            String sqlStatement = sqlServiceTabPartialPrepare;
            if(co != null)
                sqlStatement = sqlStatement.concat(" and rt.routecontrol_id = ? ");
            sqlStatement = sqlStatement.concat(" )");
            sqlStatement = sqlStatement + sqlServiceTabPartialEnd;
            if(co != null)
                sqlStatement = sqlStatement.concat(" and rt.routecontrol_id = ? ");
            
            stmt = con.prepareStatement(sqlStatement);
            // The condition value is cast to Long, so a route control given as another type fails
            // with ClassCastException.
            if(co != null)
                stmt.setLong(1, (Long)co.value);
            // the language parameter follows the optional route control parameter of the WITH clause
            stmt.setLong(co != null ? 2 : 1, getSession().getCurrentLanguage().getID());
            if(co != null) {
                stmt.setLong(3, (Long)co.value);
                // Removed from the caller's criteria object after binding, so anyone holding the
                // same criteria no longer sees this condition.
                conditions.removeCondition(co);
            }
            rs = stmt.executeQuery();
            ret = new ArrayList<>();
            while(rs.next())
                ret.add(populateDTOServiceRouteTransaction(rs));
        }
        catch(RuntimeException re) {
            // Runtime exceptions, including the argument check and cast failures, go to the caller
            // without passing through ExceptionHandlerServer.
            throw re;
        }
        catch(Exception ex) {
           ExceptionHandlerServer.handle(ex);
        }
        finally {
            // Only the result set and statement are closed; the connection comes from Transaction
            // and stays open.
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return ret;
        
    }
    
    /**
     * Sets the line's service quantity from the count of unique items for this customer, product,
     * size and finishing method, also passing the line's isActive result for today. Product, size
     * definition and finishing method must all be set. Today comes from LocalDate.now in the
     * server's default time zone.
     */
    private void computeServiceQtyForCabinets(ProductListPerCustomer plpc, long customerId) throws ServerArchipelException {
        Date currDate = Date.valueOf(LocalDate .now());
        
        plpc.setServiceQty(
                pdUniqueItem.countUniqueItemsServiceQty(customerId, 
                plpc.getProduct().getID(), 
                plpc.getSizeDefinition().getID(), 
                plpc.getFinishingMethod().getID(), 
                plpc.isActive(currDate)));
         
    }
    
    /**
     * Builds the per-customer product line an adjustment transaction refers to, chosen by type ID;
     * types other than 500, 501, 504, 505, 506 and 507 give null. Lines built from a contract
     * product or distribution point carry ID -1 instead of being loaded. Loaded lines get no
     * service quantity computed here.
     */
    @Override
    public ProductListPerCustomer getPlpcForContractAdjustmentTrx(RouteTransaction rt) throws ServerArchipelException {
            ProductListPerCustomer plpc = null;
            // Read once before the type checks, even for types that never use it.
            boolean hasUniqueItemServiceModule = systemSettingsAndModulesMgr.hasModule(ABSModules.UNIQUEITEMSERVICE);
            // Type 500: NUMBERVALUE1 is a contract product ID whose product, size and finishing
            // method fill a new line. The service quantity is added only when the module is
            // present and the stop has a customer.
            if((rt.getRouteTransactionType().getID() == 500L)) {
                ContractProduct contractProduct = new ContractProduct(rt.getNumberValue1());
                pdContractProduct.loadInfo(contractProduct, false);
                plpc = new ProductListPerCustomer(-1L);
                plpc.setProduct(contractProduct.getProduct());
                plpc.setSizeDefinition(contractProduct.getSizeDefinition());
                plpc.setFinishingMethod(contractProduct.getFinishingMethod());
                if(hasUniqueItemServiceModule && rt.getStop() != null 
                        && rt.getStop().getCustomer() != null) 
                    computeServiceQtyForCabinets(plpc, rt.getStop().getCustomer().getID());
            }
            else if((rt.getRouteTransactionType().getID() == 505L)) {
                // Type 505 prefers an existing line in NUMBERVALUE3 and falls back to the contract
                // product in NUMBERVALUE1. For example NUMBERVALUE3 0 with NUMBERVALUE1 42 builds
                // a line from contract product 42, and both 0 leaves null.
                if(rt.getNumberValue3() > 0)
                    plpc = pdProductListPerCustomer.loadPLPCminInfo(rt.getNumberValue3());
                else if(rt.getNumberValue1() > 0) {
                    ContractProduct contractProduct = new ContractProduct(rt.getNumberValue1());
                    pdContractProduct.loadInfo(contractProduct, false);
                    plpc = new ProductListPerCustomer(-1L);
                    plpc.setProduct(contractProduct.getProduct());
                    plpc.setSizeDefinition(contractProduct.getSizeDefinition());
                    plpc.setFinishingMethod(contractProduct.getFinishingMethod());
                    if(hasUniqueItemServiceModule && rt.getStop() != null 
                        && rt.getStop().getCustomer() != null)     
                        computeServiceQtyForCabinets(plpc, rt.getStop().getCustomer().getID());
                }
            }
            else if((rt.getRouteTransactionType().getID() == 501L) 
                    || (rt.getRouteTransactionType().getID() == 504L)){
                // Types 501 and 504 hold the line ID in NUMBERVALUE1.
                plpc = pdProductListPerCustomer.loadPLPCminInfo(rt.getNumberValue1());
            }
            else if((rt.getRouteTransactionType().getID() == 507L)
                    || (rt.getRouteTransactionType().getID() == 506L)) {
                // NUMBERVALUE3 holds a distribution point line. The new line is returned even when
                // none is found, in which case it has no product, size, finishing method or
                // service quantity.
                ProductListPerDistributionPoint plpd = pdProductListPerDistributionPoint.loadProductSizeFMForPLPD(rt.getNumberValue3());
                plpc  = new ProductListPerCustomer(-1L);
                if(plpd != null) {
                    plpc.setProduct(plpd.getProduct());
                    plpc.setSizeDefinition(plpd.getSizeDefinition());
                    plpc.setFinishingMethod(plpd.getFinishingMethod());
                    if(hasUniqueItemServiceModule && rt.getStop() != null 
                        && rt.getStop().getCustomer() != null)    
                        computeServiceQtyForCabinets(plpc, rt.getStop().getCustomer().getID());
                }
            }
            
            return plpc;
    }
    
    /**
     * Reports whether the transaction's customer has a type 851 transaction on the same route
     * control with STRINGVALUE2 set, the column the check-in query shows as location for 851, for
     * a product with the same code as this line's product. Customer link, route control and line
     * product must be set; both IDs are concatenated into the SQL and only the code is bound.
     */
    @Override
    public boolean existsUniqueItemServiceInstalled(RouteTransaction rt) throws ServerArchipelException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = Transaction.getConnection();
            String sqlExistsInstallTrx = 
                "select  P.CODE\r\n" +
                 "  from ROUTETRANSACTION RT,  PRODUCT P\r\n" +
                 " where RT.ROUTETRANSACTIONTYPE_ID = \r\n" +
                "851" +
                "   and RT.CUSTOMER_LINK_ID = " + rt.getCustomerLink().getID() +
                "   and RT.NUMBERVALUE1 =  P.Product_Id    and P.CODE = ?" +
                "    and RT.STRINGVALUE2 is not null    and rt.routecontrol_id = " + rt.getRouteControl().getID();
            
            stmt = con.prepareStatement(sqlExistsInstallTrx);
            stmt.setString(1, rt.getPlpc().getProduct().getCode());
            rs = stmt.executeQuery();
            // One matching row is enough; the finally block still closes the result set and
            // statement before true is returned.
            if(rs.next())
                return true;
        }
        catch(Exception ex) {
            // Any exception here, including a missing customer link or route control, goes to
            // ExceptionHandlerServer, and false is returned if it does not throw.
            ExceptionHandlerServer.handle(ex);
        }
        finally{
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return false;
    }
    
    /**
     * Flags each transaction in ret whose stop customer and line product match an installed type
     * 851 service, using one query for the whole list. Matching compares CUSTOMERNUMBER with the
     * stop customer's number, not IDs, and product codes with equals. Flags are only set to true,
     * never cleared, and conditions must not be null.
     */
    @Override
    public void checkUniqueItemServiceInstalled(ArrayList<RouteTransaction> ret, SelectionCriteria conditions) throws ServerArchipelException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = Transaction.getConnection();
            String sqlExistsInstallTrx = 
                "select C.CUSTOMERNUMBER, P.CODE\r\n"
                 + "  from ROUTETRANSACTION RT,  CUSTOMER C, PRODUCT P\r\n"
                 + " where RT.ROUTETRANSACTIONTYPE_ID = \r\n"
                + "851"
                + "   and RT.CUSTOMER_LINK_ID = C.CUSTOMER_ID\r\n" 
                + "   and RT.NUMBERVALUE1 = P.PRODUCT_ID "
                + "   and RT.STRINGVALUE2 is not null ";
            // Optional route control filter, added as a literal; without it install transactions
            // of every route control count. Unlike the check-in query, the condition stays in the
            // criteria.
            SelectionCriteria.ConditionObject coRouteControl = conditions.getConditionForField("ROUTECONTROL_ID");
            if(coRouteControl != null)
                sqlExistsInstallTrx = sqlExistsInstallTrx.concat(" and rt.routecontrol_id = " + ((Long)coRouteControl.value).longValue());
            stmt = con.prepareStatement(sqlExistsInstallTrx);
            rs = stmt.executeQuery();
            // Groups product codes by customer number, and a code can appear twice when several
            // transactions match. The put is needed for a newly created list and harmless for an
            // existing one.
            Map<Long, ArrayList<String>> hmCustomerProds = new HashMap<>();
            while(rs.next()) {
                ArrayList<String> aCustCodes = hmCustomerProds.get(rs.getLong(1));
                if(aCustCodes == null)
                    aCustCodes = new ArrayList<>();
                aCustCodes.add(rs.getString(2));
                hmCustomerProds.put(rs.getLong(1), aCustCodes);
            }
            // Each transaction is compared against every code of every customer, so cost grows
            // with transactions times rows. For example a row with number 1001 and code ABC flags
            // a transaction whose stop customer number is 1001 and whose line product code is ABC.
            // Each transaction needs a stop with a customer and a line with a product.
            ret.stream().forEach((RouteTransaction e1) -> {
                hmCustomerProds.keySet().stream().forEach((Long h) -> {
                    hmCustomerProds.get(h).stream().forEach((String c) -> {
                        if((h.longValue() == e1.getStop().getCustomer().getNumber()) && c.equals(e1.getPlpc().getProduct().getCode())) {
                            e1.setUniqueItemServiceInstalled(true);
                        }
                    });
                });
            });
        }
        catch(Exception ex) {
            ExceptionHandlerServer.handle(ex);
        }
        finally{
            try {
                DbUtils.close(rs, stmt);
            }
            catch(Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }
    
    /**
     * Current server session, used for the description language; it must be set for the check-in
     * query and the row mapper.
     */
    private Session getSession() {
        return ServerSessionMgr.getCurrentSession();
    }
 
    /**
     * Builds a scalar subquery for the description of the row whose ID is in columnIDName. For
     * example ("P.PRODUCT_ID", "PRODUCT", "2") gives (select DESCRIPTION from PRODUCT_DESC where
     * PRODUCT_DESC.PRODUCT_ID=P.PRODUCT_ID and LANGUAGE_ID = 2). Arguments are inserted as text,
     * so they must be a column name, a table name and a numeric ID.
     */
    private static String getCFsDescriptionSubSelect(String columnIDName, String tableName, String languageID) {
        return "(select DESCRIPTION from " + tableName +	"_DESC where " + tableName + "_DESC." + tableName + "_ID=" + columnIDName + " and LANGUAGE_ID = " + languageID + ")";
        
    }


}
