/*
 * Persists one service row per product in PRODUCTUNIQUEITEMSERVICE and builds the route query that
 * lists unique items of those products for a set of customers. The constructor fills the inherited
 * SQL fields. loadInfo reads a row through LOAD, while create and store both delegate to
 * createOrStore, which binds the INSERT or UPDATE column order. loadAllUniqueItemServiceForRA
 * generates its SQL with getSelectForRetrievingUISForRA. It must bind parameters in exactly the
 * order the placeholders appear in that text, then maps each result row to a UISItemDTO.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductUniqueItemService;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.UISItemDTO;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductUniqueItemService
        extends PersistenceDelegate<ProductUniqueItemService>
    implements IPDProductUniqueItemService
{

    /**
     * Each SQL text is assigned to a field inherited from PersistenceDelegate. The delete and the
     * locking select find the row by PRODUCT_ID alone. The locking select reads SYSTEMUSER_ID and
     * TIMESTAMP with for update, so the row stays locked for the rest of the transaction.
     */
    public PDProductUniqueItemService() {
        CREATE                  = getSQLInsert();
        STORE                   = getSQLUpdate();
        REMOVE                  = " delete from PRODUCTUNIQUEITEMSERVICE where PRODUCT_ID = ? ";
        LOAD                    = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO   = " select SYSTEMUSER_ID, TIMESTAMP from PRODUCTUNIQUEITEMSERVICE where PRODUCT_ID = ? for update ";
    }

    @Override
    public ArrayList<ProductUniqueItemService> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        return new ArrayList<>();
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ProductUniqueItemService productcabinetservice) throws SQLException{
        int index = 1;
        ResultSet rs = null;
        try{
            stmt.setLong(index++, productcabinetservice.getID());
            rs=stmt.executeQuery();
            // A missing row is reported as an SQLException carrying
            // ExceptionHandlerServer.NO_DATA_FOUND rather than leaving the object unchanged.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // index is now 2 after binding the id, so reading starts at column 2 (TYPE) and skips
            // PRODUCT_ID in column 1; the five reads follow the column order of
            // getSQLSelectOneRecord.
            productcabinetservice.setType(rs.getInt(index++));
            productcabinetservice.setProductBarcode(rs.getString(index++));
            productcabinetservice.setSecondaryProductBarcode(rs.getString(index++));
            productcabinetservice.setSystemUserID(rs.getLong(index++));
            productcabinetservice.setTimestamp(rs.getTimestamp(index++));
        }
        finally{
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(ProductUniqueItemService productcabinetservice) throws ServerArchipelException{}

    /**
     * Binds the same five value columns for both statements and differs only in where PRODUCT_ID
     * goes. It comes first for the INSERT of getSQLInsert (positions 1 to 6) and last for the
     * WHERE of getSQLUpdate (values at 1 to 5, the id at 6). The given system user and the current
     * time are always written, whatever the object holds, and the object's own ID is returned in
     * both cases.
     */
    public long createOrStore(PreparedStatement stmt, ProductUniqueItemService productcabinetservice, long sysUserID, boolean createOperation) throws SQLException{
        int index = 1;
        if (createOperation){
            stmt.setLong(index++, productcabinetservice.getID());
        }
        stmt.setInt(index++, productcabinetservice.getType());
        stmt.setString(index++, productcabinetservice.getProductBarcode());
        stmt.setString(index++, productcabinetservice.getSecondaryProductBarcode());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation){
            // index is already 6 here, since only the five value columns were bound before it.
            stmt.setLong(index, productcabinetservice.getID());
        }
        int rows = stmt.executeUpdate();
        // Only the update is checked: zero rows means no row exists for that PRODUCT_ID and
        // becomes NO_DATA_FOUND, while an insert failure surfaces as the driver's own
        // SQLException.
        if (!createOperation && rows == 0){
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return productcabinetservice.getID();
    }

    @Override
    public long create(PreparedStatement stmt, ProductUniqueItemService productcabinetservice, long sysUserID) throws SQLException{
        return createOrStore(stmt, productcabinetservice, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ProductUniqueItemService productcabinetservice, long sysUserID) throws SQLException{
        createOrStore(stmt, productcabinetservice, sysUserID, false);
    }

    private static String getSQLSelectOneRecord(){
        return " select PRODUCT_ID, TYPE, PRODUCTBARCODE, SECONDARYPRODUCTBARCODE, SYSTEMUSER_ID, TIMESTAMP "
            + " from PRODUCTUNIQUEITEMSERVICE "
            + " where PRODUCT_ID = ? ";
    }

    /**
     * getParams(6) has to yield one placeholder per listed column, matching the six binds done in
     * createOrStore.
     */
    private static String getSQLInsert(){
        return " insert into PRODUCTUNIQUEITEMSERVICE "
            + " (PRODUCT_ID, TYPE, PRODUCTBARCODE, SECONDARYPRODUCTBARCODE, SYSTEMUSER_ID, TIMESTAMP ) "
            + " values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate(){
        return " update PRODUCTUNIQUEITEMSERVICE "
            + " set "
            + " TYPE = ?, PRODUCTBARCODE = ?, SECONDARYPRODUCTBARCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
            + " where PRODUCT_ID = ? ";
    }

    /**
     * Builds a query with four common table expressions. They hold the given products with TYPE 1,
     * per-customer product list entries active on the bound date, and each customer's highest
     * delivery day number. The fourth holds unique items matching those entries by product, size
     * and finishing method that belong to the customer directly or through one of its distribution
     * points.
     */
    public String getSelectForRetrievingUISForRA(int productIdListSize, int customerIdListSize) throws ServerArchipelException {
        // Status ids are looked up by code for the current session's locale and written into the
        // SQL as literals, so they are not part of the bound parameters.
        long pnStatusCancelled   = appServerCache.getStatusID("PN", "40", ServerSessionMgr.getCurrentSession().getLocale());
        long pnStatusPosponed    = appServerCache.getStatusID("PN", "50", ServerSessionMgr.getCurrentSession().getLocale());
        long pnStatusPrePackingNote = appServerCache.getStatusID("PN", "60", ServerSessionMgr.getCurrentSession().getLocale());
        long statusUIAssigned = appServerCache.getStatusID("UI", "30", ServerSessionMgr.getCurrentSession().getLocale());

        // In the final select the first matching case wins. STATUSCODE is '4' when a packing note
        // on this route control carries the item's PRIMARYID and has none of the three excluded
        // statuses, '3' for a flagged item, '2' for an item in the assigned status, else '1'.
        // SERVICECODE is '22' after a recent scan, '21' when the product-list day number (or, if
        // null, the customer's) is at most the bound day, otherwise '20'.
        return "with UNIQUEITEMSERVICECUSTOMERPRODUCTS as\n" +
                " (select PCS.PRODUCT_ID\n" +
                "    from PRODUCTUNIQUEITEMSERVICE PCS\n" +
                "   where PCS.TYPE = 1\n" +
                "     and " + prepareConditionsForSqlInSplitted("PCS.PRODUCT_ID", productIdListSize) +
                "),\n" +
                "PLPCINFO as\n" +
                " (select PLPC.PRODUCTLISTPERCUSTOMER_ID,\n" +
                "         PLPC.CUSTOMER_ID,\n" +
                "         PLPC.PRODUCT_ID,\n" +
                "         PLPC.SIZEDEFINITION_ID,\n" +
                "         PLPC.FINISHINGMETHOD_ID,\n" +
                "         (select max(D.DAYNUMBER)\n" +
                "            from PRODUCTDELIVERYDAY PDD\n" +
                "            join day D on PDD.DAY_ID = D.DAY_ID\n" +
                "           where PLPC.PRODUCTLISTPERCUSTOMER_ID = PDD.PRODUCTLISTPERCUSTOMER_ID) as PLPCMAXDAYNUMBER\n" +
                "    from PRODUCTLISTPERCUSTOMER PLPC join UNIQUEITEMSERVICECUSTOMERPRODUCTS UPS on PLPC.PRODUCT_ID = UPS.PRODUCT_ID\n" +
                "   where " + prepareConditionsForSqlInSplitted("PLPC.CUSTOMER_ID", customerIdListSize) +
                "\n" +
                "     and PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE >= ?),\n" +
                "CUSTDELDAY as\n" +
                " (select CDD.CUSTOMER_ID, max(D.DAYNUMBER) as MAXDAYNUMBER\n" +
                "    from CUSTOMERDELIVERYDAY CDD\n" +
                "     join day D on CDD.DAY_ID = D.DAY_ID\n" +
                "   where CDD.TYPEOFMERCHADISE = 1\n" +
                "     and " + prepareConditionsForSqlInSplitted("CDD.CUSTOMER_ID", customerIdListSize) +
                "\n" +
                " group by CDD.CUSTOMER_ID),\n" +
                "UNIQUEITEMFIXEDINFOFORPRODUCTS as\n" +
                " (select PLPC.PRODUCTLISTPERCUSTOMER_ID,\n" +
                "\t\t\t\t\tUIFI.REMARK,\n" +
                "         UI.UNIQUEITEM_ID,\n" +
                "         UI.PRIMARYID,\n" +
                "         UI.PRODUCT_ID,\n" +
                "         UI.SIZEDEFINITION_ID,\n" +
                "         UI.FINISHINGMETHOD_ID,\n" +
                "         case\n" +
                "           when exists (select 1\n" +
                "                   from UNIQUEITEMFLAG UIF join FLAG F on UIF.FLAG_ID = F.FLAG_ID\n" +
                "                    and F.FLAGTYPE = 5\n" +
                "                    and F.SERVICETYPE = 1\n" +
                "                  where UI.UNIQUEITEM_ID = UIF.UNIQUEITEM_ID) then\n" +
                "            1\n" +
                "           else\n" +
                "            0\n" +
                "         end as FLAG," +
                "         UI.STATUS_ID,\n" +
                "         UI.RELATEDCUSTOMER_ID,\n" +
                "         UI.DISTRIBUTIONPOINT_ID,\n" +
                "         case\n" +
                "           when exists\n" +
                "            (select 1\n" +
                "                   from SCAN S\n" +
                "                  where S.UNIQUEITEM_LINK_ID = UI.UNIQUEITEM_ID\n" +
                "                    and S.TRANSACTIONTYPE_ID in (750, 751, 752)\n" +
                "                    and S.SCANTIMESTAMP > ?) then\n" +
                "            1\n" +
                "           else\n" +
                "            0\n" +
                "         end as SCANINFO\n" +
                "    from UNIQUEITEM UI\n" +
                "    join UNIQUEITEMFIXEDINFO UIFI\n" +
                "      on UI.UNIQUEITEM_ID = UIFI.UNIQUEITEM_ID\n" +
                "    join PLPCINFO PLPC\n" +
                "      on UI.PRODUCT_ID = PLPC.PRODUCT_ID\n" +
                "     and UI.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID\n" +
                "     and UI.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID\n" +
                " join DEPARTMENT DT on PLPC.CUSTOMER_ID = DT.CUSTOMER_ID\n" +
                " join DISTRIBUTIONPOINT DP on DT.DEPARTMENT_ID = DP.DEPARTMENT_ID\n" +
                " where UI.RELATEDCUSTOMER_ID = PLPc.CUSTOMER_ID\n" +
                "     or UI.DISTRIBUTIONPOINT_ID = dp.DISTRIBUTIONPOINT_ID)\n" +
                "select UIFF.PRIMARYID,\n" +
                "       PLP.CUSTOMER_ID,\n" +
                "       UIFF.REMARK,\n" +
                "       PLP.PRODUCT_ID,\n" +
                "       PLP.PRODUCTLISTPERCUSTOMER_ID,\n" +
                "       case\n" +
                "         when PN.REFERENCENUMBER is not null then '4'\n" +
                "         when UIFF.FLAG > 0 then '3'\n" +
                "         when UIFF.STATUS_ID = " + statusUIAssigned + " then '2'\n" +
                "         else '1'\n" +
                "       end as STATUSCODE,\n" +
                "       case\n" +
                "         when SCANINFO > 0 then '22'\n" +
                "         when NVL(PLP.PLPCMAXDAYNUMBER, CD.MAXDAYNUMBER) <= ? then '21'\n" +
                "         else '20' \n" +
                "       end as SERVICECODE\n" +
                "  from PLPCINFO PLP\n" +
                "  left outer join CUSTDELDAY CD\n" +
                "    on PLP.CUSTOMER_ID = CD.CUSTOMER_ID\n" +
                "  join UNIQUEITEMFIXEDINFOFORPRODUCTS UIFF\n" +
                "    on PLP.PRODUCTLISTPERCUSTOMER_ID = UIFF.PRODUCTLISTPERCUSTOMER_ID\n" +
                "  left outer join PACKINGNOTE PN\n" +
                "    on PN.REFERENCENUMBER = UIFF.PRIMARYID\n" +
                "   and PN.ROUTECONTROL_ID = ?\n" +
                "   and PN.STATUS_ID not in (" + pnStatusCancelled + ", " + pnStatusPosponed + ", " + pnStatusPrePackingNote + ")\n";
    }

    @Override
    public List<UISItemDTO> loadAllUniqueItemServiceForRA(List<Long> productIdList, List<Long> customerIdList, Date routeDrivingDate, long routeControlId) throws ServerArchipelException {
        // Returns an empty list without touching the database when either id list is empty.
        if(productIdList.isEmpty() || customerIdList.isEmpty()){
        	return new ArrayList<>();
        }
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<UISItemDTO> uisItemList = new ArrayList<>();
        int index = 1;
        try {
            String sqlStatement;

            // With 2 product ids and 3 customer ids, the binds below fill these positions: 1-2
            // products, 3-5 customers, 6-7 the route date for DATEACTIVE and DATEINACTIVE, 8-10
            // customers again for CUSTDELDAY, 11 scan cut-off, 12 day number, 13 route control id.
            // The split conditions must contribute one placeholder per list element for this to
            // line up.
            sqlStatement = getSelectForRetrievingUISForRA(productIdList.size(), customerIdList.size());
            stmt = con.prepareStatement(sqlStatement);
            
            for (long prodID : productIdList) {
                stmt.setLong(index++, prodID);
            }
            
            for (long customerID : customerIdList) {
                stmt.setLong(index++, customerID);
            }
            stmt.setDate(index++, routeDrivingDate);
            stmt.setDate(index++, routeDrivingDate);
            for (long customerID : customerIdList) {
                stmt.setLong(index++, customerID);
            }
            
            // Only scans newer than seven days before the route date count toward SERVICECODE
            // '22'; the value from getABSDayOfWeek is the bound that the highest delivery day
            // number is compared with.
            stmt.setDate(index++, ABSDateUtils.getDatePlusDays(routeDrivingDate, -7));
            stmt.setInt(index++, ABSDateUtils.getABSDayOfWeek(routeDrivingDate));
            stmt.setLong(index++, routeControlId);
            rs = stmt.executeQuery();

            while (rs.next()) {
                // index restarts at 1 for each row. Columns are read in select order PRIMARYID,
                // CUSTOMER_ID, REMARK, PRODUCT_ID, PRODUCTLISTPERCUSTOMER_ID, STATUSCODE,
                // SERVICECODE, with REMARK stored as the location.
                index = 1;
                UISItemDTO uisItem = new UISItemDTO();
                
                uisItem.setIdCode(rs.getString(index++));
                uisItem.setCustomerId(rs.getLong(index++));
                uisItem.setLocation(rs.getString(index++));
                uisItem.setProdId(rs.getLong(index++));
                uisItem.setPlpcId(rs.getLong(index++));
                
                uisItem.setStatusCode(rs.getString(index++));
                String serviceStatusCode = rs.getString(index);
                // Status codes '2' and '3' replace the service code with '23'. For example, a row
                // with STATUSCODE '3' and SERVICECODE '22' gets '23', while a row with '4' or '1'
                // keeps the code from the query.
                uisItem.setServiceStatusCode(("2".equals(uisItem.getStatusCode()) || "3".equals(uisItem.getStatusCode()))
                		? "23"
                		: serviceStatusCode);
                uisItemList.add(uisItem);
            }

        } catch (Exception e) {
            // Any exception, SQL or otherwise, goes to ExceptionHandlerServer.handle, and the
            // finally block closes the result set and statement in every case.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return uisItemList;
    }
}
