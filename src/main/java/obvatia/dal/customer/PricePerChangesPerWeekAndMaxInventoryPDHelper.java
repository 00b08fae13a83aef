/*
 * Looks up rent prices that are keyed by changes per week and maximum inventory, always with rent
 * type 11. They come from customer-specific rows (CUSTOMERRENTPRICE joined to
 * PRODUCTLISTPERCUSTOMER) or general price-list rows (GENERALRENTPRICE).
 * getActivePriceForChangesPerWeekAndMaxInventory is the resolving entry point: it walks the
 * customer's type-2 price lists in priority order and uses the first list that yields a price. The
 * general lookup falls back through size and finishing-method star IDs, which come from the two
 * injected product delegates. Every query uses the connection from Transaction, and statements and
 * result sets are closed in finally blocks.
 */
package obvatia.dal.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.PriceDiscountListPerCustomer;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.PriceAndCoefficientDTO;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.PriceRetrivalForMaxInventoryAndChangesPerWeekDTO;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The pdSizeDefinition and pdFinishingMethod fields must be set before existsRentPriceForCPWMax or
 * the general price lookup runs, since both dereference them.
 */
@Service
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PricePerChangesPerWeekAndMaxInventoryPDHelper
    implements IPricePerChangesPerWeekAndMaxInventoryPDHelper, MethodObject {

    /**
     * Supplies getSpecialSizeID for the existence check and getSizeStarID for the general price
     * fallback.
     */
    private IPDSizeDefinition pdSizeDefinition;
    /**
     * Supplies getFinishingMethodStarID; a non-positive value turns off the finishing-method
     * fallback branches.
     */
    private IPDFinishingMethod pdFinishingMethod;

    public PricePerChangesPerWeekAndMaxInventoryPDHelper() {}

    /**
     * Returns the customer-specific price row with the latest STARTDATE whose product-list entry
     * matches the plpc's customer, product, size and finishing method and is active on date, or
     * null when none matches. With priorStartDate false, a price whose start date lies after date
     * can still be chosen because it sorts first. Only ID, price, start date and a bare
     * ProductListPerCustomer holding the ID are filled in.
     */
    @Override
    public CustomerRentPrice findCustomerRentPricePerChangesPerWeekAndMaxInventory(ProductListPerCustomer plpc,
                                                                                   java.sql.Date date,
                                                                                   int changesPerWeek,
                                                                                   int maxInventory,
                                                                                   boolean priorStartDate) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        CustomerRentPrice crp = null;

        try {
            String sqlStatement =
                "select CRP.CUSTOMERRENTPRICE_ID,\n" + "       CRP.PRICE,\n" + "       CRP.STARTDATE,\n" +
                "       PLPC.PRODUCTLISTPERCUSTOMER_ID\n" + "  from PRODUCTLISTPERCUSTOMER PLPC, CUSTOMERRENTPRICE CRP\n" +
                " where PLPC.CUSTOMER_ID = ?\n" + "   and PLPC.PRODUCT_ID = ?\n" +
                "   and PLPC.SIZEDEFINITION_ID = ?\n" + "   and PLPC.FINISHINGMETHOD_ID = ?\n" +
                "   and PLPC.DATEACTIVE <= ?\n" + "   and PLPC.DATEINACTIVE >= ?\n" +
                "   and PLPC.PRODUCTLISTPERCUSTOMER_ID = CRP.PRODUCTLISTPERCUSTOMER_ID\n" +
                "   and CRP.TYPEOFRENT = ?\n" + "   and CRP.CHANGESPERWEEK = ?\n" + "   and CRP.MAXINVENTORY = ?\n" +
                (priorStartDate ? "and CRP.STARTDATE <= ?\n" : " ") + " order by CRP.STARTDATE desc";

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            stmt.setLong(index++, plpc.getCustomer().getID());
            stmt.setLong(index++, plpc.getProduct().getID());
            stmt.setLong(index++, plpc.getSizeDefinition().getID());
            stmt.setLong(index++, plpc.getFinishingMethod().getID());
            // The same date is bound to DATEACTIVE <= ? and DATEINACTIVE >= ?, so the product-list
            // entry must span that day.
            stmt.setDate(index++, date);
            stmt.setDate(index++, date);
            stmt.setInt(index++, 11);
            stmt.setInt(index++, changesPerWeek);
            stmt.setInt(index++, maxInventory);
            // This extra bind exists only when the SQL string got the extra STARTDATE predicate,
            // so placeholder count and binds stay in step.
            if (priorStartDate) {
                stmt.setDate(index, date);
            }

            rs = stmt.executeQuery();
            // Only the first row is used; because of the descending STARTDATE order it is the
            // newest price.
            if (!rs.next()) {
                return null;
            }
            index = 1;
            crp = new CustomerRentPrice(rs.getLong(index++));
            crp.setPrice(rs.getDouble(index++));
            crp.setStartDate(rs.getDate(index++));
            crp.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return crp;
    }

    /**
     * True if either a general price-list rent price or a customer-specific rent price exists for
     * today with these changes per week and max inventory. In both branches the size may be sizeID
     * or the special size ID.
     */
    @Override
    public boolean existsRentPriceForCPWMax(int changesPerWeek, int maxInventory, long customerID, long prodID,
                                            long sizeID, long fmID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Two UNION ALL branches, each limited by ROWNUM < 2, so at most two rows come back.
            // The first branch has 8 placeholders and the second has 10, bound in that order
            // below.
            String sqlStatement = "select 1\n" + "  from GENERALRENTPRICE GRP\n" + "  join GENERALPRICELIST GPL\n" +
                "    on GRP.GENERALPRICELIST_ID = GPL.GENERALPRICELIST_ID\n" + "  join PRICELISTPERCUSTOMER PLC\n" +
                "    on PLC.GENERALPRICELIST_ID = GPL.GENERALPRICELIST_ID\n" + " where PLC.CUSTOMER_ID = ?\n" +
                "   and GRP.PRODUCT_ID = ?\n" + "   and GRP.SIZEDEFINITION_ID in (?, ?)\n" +
                "   and GRP.FINISHINGMETHOD_ID = ?\n" + "   and GRP.STARTDATE <= ?\n" +
                "   and GRP.TYPEOFRENT = 11\n" + "   and GRP.CHANGESPERWEEK = ?\n" +
                "   and GRP.MAXINVENTORY = ?\n" + "\t\tand ROWNUM < 2\n" + "UNION ALL\n" + "select 1\n" +
                "  from CUSTOMERRENTPRICE CRP\n" + "  join PRODUCTLISTPERCUSTOMER PLPC\n" +
                "    on PLPC.PRODUCTLISTPERCUSTOMER_ID = CRP.PRODUCTLISTPERCUSTOMER_ID\n" +
                " where PLPC.CUSTOMER_ID = ?\n" + "   and PLPC.PRODUCT_ID = ?\n" +
                "   and PLPC.SIZEDEFINITION_ID in (?, ?)\n" + "   and PLPC.FINISHINGMETHOD_ID = ?\n" +
                "   and PLPC.DATEACTIVE <= ?\n" + "   and PLPC.DATEINACTIVE >= ?\n" +
                "   and CRP.STARTDATE <= ?\n" + "   and CRP.TYPEOFRENT = 11\n" + "   and CRP.CHANGESPERWEEK = ?\n" +
                "   and CRP.MAXINVENTORY = ?\n" + "\t\tand ROWNUM < 2";

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            // Bound twice, once as the second value of each size IN list.
            long specialSizeStarID = pdSizeDefinition.getSpecialSizeID();
            stmt.setLong(index++, customerID);
            stmt.setLong(index++, prodID);
            stmt.setLong(index++, sizeID);
            stmt.setLong(index++, specialSizeStarID);
            stmt.setLong(index++, fmID);
            // Today's date is bound for the general start date, then below for the customer
            // branch's DATEACTIVE, DATEINACTIVE and STARTDATE checks.
            stmt.setDate(index++, java.sql.Date.valueOf(LocalDate.now()));
            stmt.setInt(index++, changesPerWeek);
            stmt.setInt(index++, maxInventory);
            stmt.setLong(index++, customerID);
            stmt.setLong(index++, prodID);
            stmt.setLong(index++, sizeID);
            stmt.setLong(index++, specialSizeStarID);
            stmt.setLong(index++, fmID);
            stmt.setDate(index++, java.sql.Date.valueOf(LocalDate.now()));
            stmt.setDate(index++, java.sql.Date.valueOf(LocalDate.now()));
            stmt.setDate(index++, java.sql.Date.valueOf(LocalDate.now()));
            stmt.setInt(index++, changesPerWeek);
            stmt.setInt(index, maxInventory);

            rs = stmt.executeQuery();
            // Any row from either branch means a price exists.
            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // Reached only if the handler does not throw; the failure is then reported as "no
            // price".
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Builds a UNION ALL of the exact size and finishing method, then the size star ID with the
     * exact finishing method, and, when finishingMethodStarID is positive, the exact size with the
     * finishing-method star and finally both stars. It returns the best match or null.
     */
    private GeneralRentPrice getGeneralRentPriceForChangesPerWeekAndMaxInventory(PriceRetrivalForMaxInventoryAndChangesPerWeekDTO priceRetrievalDTO,
                                                                                 long priceListID)
        throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GeneralRentPrice grp = null;
        // Read once so the SQL shape and the binding below agree on whether the finishing-method
        // branches exist.
        long sizeStarID = pdSizeDefinition.getSizeStarID();
        long finishingMethodStarID = pdFinishingMethod.getFinishingMethodStarID();

        try {
            String sqlStatement = getSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(1);
            sqlStatement += "union all \n";
            sqlStatement += getSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(2);

            if (finishingMethodStarID > 0) {
                sqlStatement += "union all \n";
                sqlStatement += getSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(3);
                sqlStatement += "union all \n";
                sqlStatement += getSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(4);
            }
            // Column 6 is the literal branch number, so rows sort by fallback level first and then
            // by newest STARTDATE. For example, if branch 1 matches an older price and branch 2 a
            // newer one, branch 1 still wins.
            sqlStatement += "order by 6 asc, 3 desc";

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            // Each call binds seven parameters and returns the next free index: 1–7, then 8–14,
            // then 15–21 and 22–28 when the finishing-method branches are present. The argument
            // order must match the branch order of the SQL.
            index =
                    setParametersForSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO,
                                                                                                 priceListID,
                                                                                                 priceRetrievalDTO.getSizeDefinitionID(),
                                                                                                 priceRetrievalDTO.getFinishingMethodID(),
                                                                                                 stmt, index);
            index =
                    setParametersForSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO,
                                                                                                 priceListID,
                                                                                                 sizeStarID,
                                                                                                 priceRetrievalDTO.getFinishingMethodID(),
                                                                                                 stmt, index);
            if (finishingMethodStarID > 0) {
                index =
                        setParametersForSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO,
                                                                                                     priceListID,
                                                                                                     priceRetrievalDTO.getSizeDefinitionID(),
                                                                                                     finishingMethodStarID,
                                                                                                     stmt, index);
                index =
                        setParametersForSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO,
                                                                                                     priceListID,
                                                                                                     sizeStarID,
                                                                                                     finishingMethodStarID,
                                                                                                     stmt, index);
            }

            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                grp = new GeneralRentPrice(rs.getLong(index++));
                grp.setPrice(rs.getDouble(index++));
                grp.setStartDate(rs.getDate(index++));
                // The returned size and finishing method show which fallback level matched; the
                // branch-number column itself is not read.
                grp.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
                grp.setFinishingMethod(new FinishingMethod(rs.getLong(index)));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return grp;
    }

    /**
     * Binds one branch's seven placeholders in the exact order they appear in the SQL text and
     * returns the index after the last one, so calls can be chained.
     */
    private int setParametersForSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(PriceRetrivalForMaxInventoryAndChangesPerWeekDTO priceRetrievalDTO,
                                                                                             long priceListID,
                                                                                             long sizeDefinitionID,
                                                                                             long finishingMethodID,
                                                                                             PreparedStatement stmt,
                                                                                             int index) throws SQLException {
        stmt.setLong(index++, priceListID);
        stmt.setLong(index++, priceRetrievalDTO.getProductID());
        stmt.setLong(index++, sizeDefinitionID);
        stmt.setLong(index++, finishingMethodID);
        stmt.setDate(index++, priceRetrievalDTO.getDate());
        stmt.setInt(index++, priceRetrievalDTO.getChangesPerWeek());
        stmt.setInt(index++, priceRetrievalDTO.getMaxInventory());
        return index;
    }

    /**
     * The int argument is written into the select list as a literal sixth column, tagging which
     * fallback branch a row came from; the caller's ORDER BY relies on it.
     */
    private String getSqlStatementGeneralRentPriceForChangesPerWeekAndMaxInventory(int index) {
        return " select GENERALRENTPRICE_ID,\n" + "       PRICE,\n" + "       STARTDATE,\n" +
            "       SIZEDEFINITION_ID,\n" + "       FINISHINGMETHOD_ID,\n" + index + " \n" +
            "  from GENERALRENTPRICE GRP\n" + " where GRP.GENERALPRICELIST_ID = ?\n" +
            "   and GRP.PRODUCT_ID = ?\n" + "   and GRP.SIZEDEFINITION_ID = ?\n" +
            "   and GRP.FINISHINGMETHOD_ID = ?\n" + "   and GRP.TYPEOFRENT = 11\n" +
            "   and GRP.STARTDATE <= ?\n" + "\t\tand GRP.CHANGESPERWEEK = ?\n" + "   and GRP.MAXINVENTORY = ?\n";
    }

    /**
     * Returns the newest customer rent price for the given product-list entry that starts on or
     * before the DTO date and matches its changes per week and max inventory, or null. Unlike the
     * general lookup it also reads CONTRACTCOEFFICIENT.
     */
    private CustomerRentPrice getCustomerRentPriceForChangesPerWeekAndMaxInventory(PriceRetrivalForMaxInventoryAndChangesPerWeekDTO priceRetrievalDTO,
                                                                                   long plpcID)
        throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        CustomerRentPrice crp = null;

        try {
            // Ordering by column 3, STARTDATE, descending makes the first row the latest price
            // already in force.
            String sqlStatement =
                "select CRP.CUSTOMERRENTPRICE_ID, CRP.PRICE, CRP.STARTDATE, CRP.CONTRACTCOEFFICIENT\n" +
            "  from CUSTOMERRENTPRICE CRP, PRODUCTLISTPERCUSTOMER PLPC\n" +
            " where CRP.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID\n" +
            "   and PLPC.PRODUCTLISTPERCUSTOMER_ID = ?\n" + "   and CRP.TYPEOFRENT = 11\n" +
            "   and CRP.STARTDATE <= ?\n" + "   and CRP.CHANGESPERWEEK = ?\n" +
            "   and CRP.MAXINVENTORY = ? " +
            "  order by 3 desc";
            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            stmt.setLong(index++, plpcID);
            stmt.setDate(index++, priceRetrievalDTO.getDate());
            stmt.setInt(index++, priceRetrievalDTO.getChangesPerWeek());
            stmt.setInt(index++, priceRetrievalDTO.getMaxInventory());

            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                crp = new CustomerRentPrice(rs.getLong(index++));
                crp.setPrice(rs.getDouble(index++));
                crp.setStartDate(rs.getDate(index++));
                crp.setCoefficient(rs.getDouble(index));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return crp;
    }

    /**
     * Resolves the active rent price and coefficient for a customer product. Price lists are tried
     * in priority order; a list tied to a general price list is looked up there, and any other
     * list uses the customer-specific prices of plpcID. Returns null when no list yields a price.
     */
    @Override
    public PriceAndCoefficientDTO getActivePriceForChangesPerWeekAndMaxInventory(long plpcID,
                                                                                 List<PriceListPerCustomer> priceListPerCustomerList,
                                                                                 PriceRetrivalForMaxInventoryAndChangesPerWeekDTO priceRetrievalDTO)
        throws ServerArchipelException {
        // Keeps only lists with price type 2, sorted by ascending priority value, so the lowest
        // priority number is tried first.
        List<PriceListPerCustomer> rentPriceLists =
            priceListPerCustomerList.stream().filter(p -> p.getPriceType() == 2)
        .sorted(Comparator.comparing(PriceDiscountListPerCustomer::getPriority))
        .collect(Collectors.toList());

        GenericPrice rentPrice;
        for (PriceListPerCustomer rentPriceList : rentPriceLists) {
            rentPrice = null;
            if (rentPriceList.getGeneralPriceList() != null) {
                rentPrice =
                        getGeneralRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO, rentPriceList.getGeneralPriceList().getID());
            } else {
                rentPrice = getCustomerRentPriceForChangesPerWeekAndMaxInventory(priceRetrievalDTO, plpcID);
            }

            // The first non-null price stops the search; lower-ranked lists are never queried.
            if (rentPrice != null) {
                PriceAndCoefficientDTO priceAndCoefficient = new PriceAndCoefficientDTO();
                priceAndCoefficient.setPrice(rentPrice.getPrice());
                // The cast requires both lookup results to be GenericRentPrice instances.
                priceAndCoefficient.setCoefficient(((GenericRentPrice) rentPrice).getCoefficient());
                return priceAndCoefficient;
            }
        }
        // Also reached when the input list has no type-2 entries.
        return null;
    }
}
