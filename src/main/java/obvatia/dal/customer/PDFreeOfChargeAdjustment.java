/*
 * Reads and writes FREEOFCHARGEADJUSTMENT rows under a product list line of a distribution point,
 * and derives the quantities and follow-up adjustments that depend on them. create and store share
 * bindValues. readRow fills the ten columns of COLUMNS, and readRowWithDetails goes on from column
 * 11 with the joined distribution point, department, customer, product and size. sumQuantity adds
 * the quantities of one line up to a date. createType3 and createType4 build a contract end and a
 * renewal from an adjustment's expiration date. Before inserting, each checks through getFOCA or
 * existsFreeOfChargeAdjustmentType1or4 that the target date holds no such adjustment yet.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.FreeOfChargeAdjustment;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the free of charge adjustments (table FREEOFCHARGEADJUSTMENT), the
 * children of a product list line of a distribution point. The quantity free of charge at a date is
 * the sum of the quantities of the adjustments up to that date: the contract end adjustments carry
 * the quantity that ends, negated.
 */
@Repository
public final class PDFreeOfChargeAdjustment extends PDPOChild<FreeOfChargeAdjustment> implements IPDFreeOfChargeAdjustment {

    /**
     * Every column is prefixed with the alias FOCA, so any query using COLUMNS must name the table
     * FOCA. There are ten columns, which is why the detail columns start at index 11.
     */
    private static final String COLUMNS = "FOCA.FREEOFCHARGEADJUSTMENT_ID, FOCA.PRODUCTLISTPERDISTRIBPOINT_ID, FOCA.ADJUSTMENTTYPE, FOCA.ADJUSTMENTDATE,"
            + " FOCA.EXPIRATIONDATE, FOCA.QUANTITY, FOCA.RENEWONEXPIRATIONDATE, FOCA.AUTOPROCESSED, FOCA.SYSTEMUSER_ID, FOCA.TIMESTAMP";

    /**
     * The columns of the distribution point line, its distribution point, department and customer
     * that the renewal job logs, read after COLUMNS.
     */
    private static final String DETAIL_COLUMNS = ", DIP.DISTRIBUTIONPOINT_ID, DIP.DISTRIBUTIONPOINTNUMBER, D.DEPARTMENT_ID, D.DEPARTMENTNUMBER,"
            + " C.CUSTOMER_ID, C.CUSTOMERNUMBER, P.PRODUCT_ID, P.CODE, S.SIZEDEFINITION_ID, S.CODE";

    /**
     * These are inner joins, so an adjustment whose line lacks a matching distribution point,
     * department, customer, product or size row is left out of the result.
     */
    private static final String DETAIL_FROM = " from FREEOFCHARGEADJUSTMENT FOCA"
            + " join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = FOCA.PRODUCTLISTPERDISTRIBPOINT_ID"
            + " join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
            + " join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
            + " join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID"
            + " join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
            + " join SIZEDEFINITION S on S.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID";

    public PDFreeOfChargeAdjustment() {
        // The insert lists its columns without the FOCA alias, but in the same order as COLUMNS;
        // getParams(10) gives one placeholder each.
        super("insert into FREEOFCHARGEADJUSTMENT (FREEOFCHARGEADJUSTMENT_ID, PRODUCTLISTPERDISTRIBPOINT_ID, ADJUSTMENTTYPE, ADJUSTMENTDATE,"
                + " EXPIRATIONDATE, QUANTITY, RENEWONEXPIRATIONDATE, AUTOPROCESSED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")",
                "update FREEOFCHARGEADJUSTMENT set PRODUCTLISTPERDISTRIBPOINT_ID = ?, ADJUSTMENTTYPE = ?, ADJUSTMENTDATE = ?, EXPIRATIONDATE = ?,"
                        + " QUANTITY = ?, RENEWONEXPIRATIONDATE = ?, AUTOPROCESSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where FREEOFCHARGEADJUSTMENT_ID = ?",
                "delete from FREEOFCHARGEADJUSTMENT where FREEOFCHARGEADJUSTMENT_ID = ?");
        // LOAD and the other statements set here replace the inherited ones for this table;
        // REMOVE_ALL deletes every adjustment of one product list line.
        LOAD = "select " + COLUMNS + " from FREEOFCHARGEADJUSTMENT FOCA where FOCA.FREEOFCHARGEADJUSTMENT_ID = ?";
        REMOVE_ALL = "delete from FREEOFCHARGEADJUSTMENT where PRODUCTLISTPERDISTRIBPOINT_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FREEOFCHARGEADJUSTMENT where FREEOFCHARGEADJUSTMENT_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, FreeOfChargeAdjustment foca, long sysUserID) throws Exception {
        // The new ID is set on the object before the insert, so the caller sees the key of the
        // stored row.
        long id = getTableNextID(Transaction.getConnection(), "FREEOFCHARGEADJUSTMENT");
        foca.setID(id);
        stmt.setLong(1, id);
        // The ID takes parameter 1, and the nine other values go to parameters 2 to 10.
        bindValues(stmt, 2, parentID, foca, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, FreeOfChargeAdjustment foca, long sysUserID) throws Exception {
        // Starting from 1, bindValues fills nine parameters and returns 10, the placeholder of the
        // ID in the where clause.
        int index = bindValues(stmt, 1, parentID, foca, sysUserID);
        stmt.setLong(index, foca.getID());
        // Zero rows changed means the adjustment's row is gone; it is reported as NO_DATA_FOUND
        // instead of being ignored.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * The binding order must match both the insert after the ID and the update's set list. The
     * timestamp written is always the current time, not the object's.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, FreeOfChargeAdjustment foca, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setInt(index++, foca.getAdjustmentType());
        stmt.setDate(index++, foca.getAdjustmentDate());
        stmt.setDate(index++, foca.getExpirationDate());
        stmt.setInt(index++, foca.getQuantity());
        stmt.setInt(index++, foca.getRenewOnExpirationDate());
        stmt.setInt(index++, foca.getAutoProcessed());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(FreeOfChargeAdjustment foca) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, foca.getID());
            rs = stmt.executeQuery();
            // A missing row raises NO_DATA_FOUND, which the handler logs only if
            // isLogNoDataFoundException allows it.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, foca);
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Fills foca from the columns of COLUMNS; the product list line gets only its ID.
     */
    private void readRow(ResultSet rs, FreeOfChargeAdjustment foca) throws SQLException {
        // Column 1 is the ID, which the caller has already passed to the constructor.
        int index = 2;
        foca.setProductListPerDistributionPoint(new ProductListPerDistributionPoint(rs.getLong(index++)));
        foca.setAdjustmentType(rs.getInt(index++));
        foca.setAdjustmentDate(rs.getDate(index++));
        foca.setExpirationDate(rs.getDate(index++));
        foca.setQuantity(rs.getInt(index++));
        foca.setRenewOnExpirationDate(rs.getInt(index++));
        foca.setAutoProcessed(rs.getInt(index++));
        foca.setSystemUserID(rs.getLong(index++));
        foca.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Fills foca from a row of COLUMNS and DETAIL_COLUMNS, with the product list line, its
     * distribution point, department, customer, product and size.
     */
    private FreeOfChargeAdjustment readRowWithDetails(ResultSet rs) throws SQLException {
        // readRow leaves a line object holding only its ID. The lines below hang the joined
        // details on that same object.
        FreeOfChargeAdjustment foca = new FreeOfChargeAdjustment(rs.getLong(1));
        readRow(rs, foca);
        ProductListPerDistributionPoint plpdp = foca.getProductListPerDistributionPoint();
        // Index 11 is the first column of DETAIL_COLUMNS, right after the ten of COLUMNS, and the
        // reads below must follow its order.
        int index = 11;
        DistributionPoint distributionPoint = new DistributionPoint(rs.getLong(index++));
        distributionPoint.setDistributionPointNumber(rs.getLong(index++));
        Department department = new Department(rs.getLong(index++));
        department.setNumber(rs.getLong(index++));
        Customer customer = new Customer(rs.getLong(index++));
        customer.setNumber(rs.getLong(index++));
        department.setCustomer(customer);
        distributionPoint.setDepartment(department);
        plpdp.setDistributionPoint(distributionPoint);
        Product product = new Product(rs.getLong(index++));
        product.setCode(rs.getString(index++));
        plpdp.setProduct(product);
        SizeDefinition sizeDefinition = new SizeDefinition(rs.getLong(index++));
        sizeDefinition.setCode(rs.getString(index++));
        plpdp.setSizeDefinition(sizeDefinition);
        return foca;
    }

    @Override
    public List<FreeOfChargeAdjustment> loadAll(long parentID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        // The property name is one that getDBColumnByProperty maps to
        // FOCA.PRODUCTLISTPERDISTRIBPOINT_ID.
        sc.addCondition("productListPerDistributionPoint", 1, Long.valueOf(parentID), 9);
        return getCollection(sc);
    }

    @Override
    public ArrayList<FreeOfChargeAdjustment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<FreeOfChargeAdjustment> list = new ArrayList<>();
        try {
            // The FOCA alias is needed because both COLUMNS and the columns from
            // getDBColumnByProperty use it. The 0=0 lets criteria be appended with AND.
            String sqlStatement = "select " + COLUMNS + " from FREEOFCHARGEADJUSTMENT FOCA where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Adjustments come in date order; the ID orders those of the same date.
            stmt = con.prepareStatement(sqlStatement + " order by FOCA.ADJUSTMENTDATE, FOCA.FREEOFCHARGEADJUSTMENT_ID");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                FreeOfChargeAdjustment foca = new FreeOfChargeAdjustment(rs.getLong(1));
                readRow(rs, foca);
                list.add(foca);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only these five properties can be used in criteria. Any other name throws, and so does a
        // null property, since a switch on a null String throws NullPointerException.
        switch (property) {
        case "productListPerDistributionPoint":
            return "FOCA.PRODUCTLISTPERDISTRIBPOINT_ID";
        case "adjustmentType":
            return "FOCA.ADJUSTMENTTYPE";
        case "adjustmentDate":
            return "FOCA.ADJUSTMENTDATE";
        case "expirationDate":
            return "FOCA.EXPIRATIONDATE";
        case "autoProcessed":
            return "FOCA.AUTOPROCESSED";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public int getFreeOfChargeAmountPerPLPDip(long distrPointId) throws ServerArchipelException {
        // Runs on the connection of the current Transaction.
        return getFreeOfChargeAmountPerPLPDip(Transaction.getConnection(), distrPointId);
    }

    /**
     * The quantity free of charge today of the product list line of a distribution point.
     */
    @Override
    public int getFreeOfChargeAmountPerPLPDip(Connection con, long distrPointId) throws ServerArchipelException {
        // Today comes from the system clock in the default time zone, so adjustments dated after
        // today are not counted.
        return sumQuantity(con, distrPointId, Date.valueOf(LocalDate.now()));
    }

    /**
     * The quantity free of charge of the product list line of a distribution point at a date.
     */
    @Override
    public int getSumQuantityPerDip(long idx, Date startDate) throws ServerArchipelException {
        // idx is bound as the product list line ID, and the sum includes adjustments dated on
        // startDate.
        return sumQuantity(Transaction.getConnection(), idx, startDate);
    }

    /**
     * Sums the quantities of every adjustment of the line dated on or before the date. Example: a
     * contract of 5 and its contract end of -5 give 0 once both dates are reached, and 5 between
     * them.
     */
    private int sumQuantity(Connection con, long plpdpID, Date date) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The sum over no rows is null, and nvl turns it into 0.
            stmt = con.prepareStatement("select nvl(sum(QUANTITY), 0) from FREEOFCHARGEADJUSTMENT"
                    + " where PRODUCTLISTPERDISTRIBPOINT_ID = ? and ADJUSTMENTDATE <= ?");
            stmt.setLong(1, plpdpID);
            stmt.setDate(2, date);
            rs = stmt.executeQuery();
            // A negative total is raised to 0. For example, a contract end of -5 whose contract
            // lies after the date would otherwise give -5.
            return rs.next() ? Math.max(0, rs.getInt(1)) : 0;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            // If the handler returns instead of throwing, the quantity is reported as 0.
            return 0;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public Hashtable loadAllFreeOfChargeAdjustmentsPerWeeks(PreparedStatement uom, long distrPointId, Date fromDate, Date toDate)
            throws ServerArchipelException {
        throw new UnsupportedOperationException("loadAllFreeOfChargeAdjustmentsPerWeeks");
    }

    @Override
    public Date getExpirationDateOfReferenceContract(Date d1, long baseCustomerId) throws ServerArchipelException {
        throw new UnsupportedOperationException("getExpirationDateOfReferenceContract");
    }

    @Override
    public FreeOfChargeAdjustment getFreeOfChargeAdjustment(int type, long dipId, long idx) throws ServerArchipelException {
        throw new UnsupportedOperationException("getFreeOfChargeAdjustment");
    }

    @Override
    public boolean existsFreeOfChargeAdjustmentType1or4(Date billingDate, long dipId) throws ServerArchipelException {
        // Counts the contract and renewal adjustments of one line dated exactly on billingDate;
        // dipId is bound as the product list line ID. createType4 uses it to avoid a second start
        // on the same day.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement("select count(1) from FREEOFCHARGEADJUSTMENT"
                    + " where PRODUCTLISTPERDISTRIBPOINT_ID = ? and ADJUSTMENTDATE = ? and ADJUSTMENTTYPE in (?, ?)");
            stmt.setLong(1, dipId);
            stmt.setDate(2, billingDate);
            stmt.setInt(3, FreeOfChargeAdjustment.TYPE_CONTRACT);
            stmt.setInt(4, FreeOfChargeAdjustment.TYPE_RENEWAL);
            rs = stmt.executeQuery();
            // A count query always returns one row, so the result is true only when at least one
            // adjustment matches.
            return rs.next() && rs.getInt(1) > 0;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The adjustment of the product list line of a distribution point with the latest adjustment
     * date up to today, or null.
     */
    @Override
    public FreeOfChargeAdjustment getMostRecentFOCA(Date today, long distrpointId) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Sorting by date and then ID, both descending, makes the first row the latest on or
            // before today; among those of the same date, the highest ID wins. Only that row is
            // read.
            stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from FREEOFCHARGEADJUSTMENT FOCA"
                    + " where FOCA.PRODUCTLISTPERDISTRIBPOINT_ID = ? and FOCA.ADJUSTMENTDATE <= ?"
                    + " order by FOCA.ADJUSTMENTDATE desc, FOCA.FREEOFCHARGEADJUSTMENT_ID desc");
            stmt.setLong(1, distrpointId);
            stmt.setDate(2, today);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            FreeOfChargeAdjustment foca = new FreeOfChargeAdjustment(rs.getLong(1));
            readRow(rs, foca);
            return foca;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The adjustments not processed yet that expire on the date, of the customers whose default
     * business unit belongs to the plant, with what the renewal job logs of them.
     */
    @Override
    public List<FreeOfChargeAdjustment> collectDataForProcess(long plantID, Date date) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<FreeOfChargeAdjustment> list = new ArrayList<>();
        try {
            // The plant is reached through the customer's default business unit. The expiration
            // date must equal the date exactly, and a null AUTOPROCESSED counts as not yet
            // processed.
            stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + DETAIL_COLUMNS + DETAIL_FROM
                    + " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID"
                    + " where BU.PLANT_ID = ? and FOCA.EXPIRATIONDATE = ? and nvl(FOCA.AUTOPROCESSED, 0) = 0"
                    + " order by C.CUSTOMERNUMBER, D.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER, P.CODE, FOCA.ADJUSTMENTDATE");
            stmt.setLong(1, plantID);
            stmt.setDate(2, date);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Each row carries the joined columns, so readRowWithDetails builds the full line
                // and the customer objects around each adjustment.
                list.add(readRowWithDetails(rs));
            }
        } catch (SQLException ex) {
            // If the handler returns instead of throwing, the adjustments read so far are
            // returned.
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * Creates the contract end of focaNew: a type 3 adjustment on its expiration date that takes
     * its quantity away again (a contract end that is moved keeps its own quantity). Returns null
     * when the line has a contract end on that date already.
     */
    @Override
    public FreeOfChargeAdjustment createType3(FreeOfChargeAdjustment focaNew) throws ServerArchipelException {
        // focaNew must carry a product list line, otherwise this call throws NullPointerException.
        long plpdpID = focaNew.getProductListPerDistributionPoint().getID();
        // Without this check, running twice for the same adjustment would insert two negating
        // rows, and sumQuantity would subtract the quantity twice.
        if (getFOCA(focaNew.getExpirationDate(), FreeOfChargeAdjustment.TYPE_CONTRACT_END, plpdpID, false) != null) {
            return null;
        }
        FreeOfChargeAdjustment contractEnd = new FreeOfChargeAdjustment();
        contractEnd.setProductListPerDistributionPoint(focaNew.getProductListPerDistributionPoint());
        contractEnd.setAdjustmentType(FreeOfChargeAdjustment.TYPE_CONTRACT_END);
        contractEnd.setAdjustmentDate(focaNew.getExpirationDate());
        contractEnd.setExpirationDate(focaNew.getExpirationDate());
        // Example: a contract of 5 gives a contract end of -5. A contract end of -5 that is moved
        // gives -5 again, not +5.
        contractEnd.setQuantity(focaNew.getAdjustmentType() == FreeOfChargeAdjustment.TYPE_CONTRACT_END ? focaNew.getQuantity() : -focaNew.getQuantity());
        contractEnd.setRenewOnExpirationDate(focaNew.getRenewOnExpirationDate());
        // A contract end expires on its own date and starts unprocessed, so collectDataForProcess
        // for that date returns it as well.
        contractEnd.setAutoProcessed(0);
        create(contractEnd);
        return contractEnd;
    }

    /**
     * Creates the renewal of focaNew: a type 4 adjustment of the same quantity from the day after
     * its expiration date, expiring a year later. Returns null when the line has a contract or a
     * renewal on that day already.
     */
    @Override
    public FreeOfChargeAdjustment createType4(FreeOfChargeAdjustment focaNew) throws ServerArchipelException {
        long plpdpID = focaNew.getProductListPerDistributionPoint().getID();
        // Example: an adjustment expiring on day 10 has its contract end on day 10 and its renewal
        // starting on day 11, so the two never share a date.
        Date startDate = ABSDateUtils.getDatePlusDays(focaNew.getExpirationDate(), 1);
        // A contract or a renewal already starting on that day blocks the new renewal, so repeated
        // runs add no second quantity.
        if (existsFreeOfChargeAdjustmentType1or4(startDate, plpdpID)) {
            return null;
        }
        FreeOfChargeAdjustment renewal = new FreeOfChargeAdjustment();
        renewal.setProductListPerDistributionPoint(focaNew.getProductListPerDistributionPoint());
        renewal.setAdjustmentType(FreeOfChargeAdjustment.TYPE_RENEWAL);
        renewal.setAdjustmentDate(startDate);
        // The year is added to the old expiration date, not to the start date, so the renewal ends
        // on the same calendar day one year on.
        renewal.setExpirationDate(ABSDateUtils.getDatePlusYears(focaNew.getExpirationDate(), 1));
        // The renewal carries the quantity of focaNew unchanged, and its own contract end later
        // takes this quantity away again.
        renewal.setQuantity(focaNew.getQuantity());
        renewal.setRenewOnExpirationDate(focaNew.getRenewOnExpirationDate());
        renewal.setAutoProcessed(0);
        create(renewal);
        return renewal;
    }

    /**
     * The adjustment of the type on the adjustment date of the product list line of a distribution
     * point, or null. With copies the adjustment comes with the line's distribution point,
     * department, customer, product and size, as the renewal job logs them.
     */
    @Override
    public FreeOfChargeAdjustment getFOCA(Date startDate, int type, long dipId, boolean copies) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Both forms keep the alias FOCA, so the where clause below fits either one.
            String sqlStatement = copies ? "select " + COLUMNS + DETAIL_COLUMNS + DETAIL_FROM : "select " + COLUMNS + " from FREEOFCHARGEADJUSTMENT FOCA";
            stmt = Transaction.getConnection().prepareStatement(sqlStatement
                    + " where FOCA.PRODUCTLISTPERDISTRIBPOINT_ID = ? and FOCA.ADJUSTMENTDATE = ? and FOCA.ADJUSTMENTTYPE = ?"
                    + " order by FOCA.FREEOFCHARGEADJUSTMENT_ID");
            stmt.setLong(1, dipId);
            stmt.setDate(2, startDate);
            stmt.setInt(3, type);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // readRowWithDetails reads the ID from column 1 itself.
            if (copies) {
                return readRowWithDetails(rs);
            }
            FreeOfChargeAdjustment foca = new FreeOfChargeAdjustment(rs.getLong(1));
            readRow(rs, foca);
            return foca;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Adds extraQuantity to the quantity of focaOld, in the database and on the object.
     */
    @Override
    public void updateQuantity(FreeOfChargeAdjustment focaOld, int extraQuantity) throws ServerArchipelException {
        PreparedStatement stmt = null;
        try {
            // The quantity is raised inside the database, adding to the value the row holds rather
            // than writing the object's value back. The user and timestamp are renewed as in
            // bindValues.
            stmt = Transaction.getConnection().prepareStatement("update FREEOFCHARGEADJUSTMENT set QUANTITY = QUANTITY + ?, SYSTEMUSER_ID = ?,"
                    + " TIMESTAMP = ? where FREEOFCHARGEADJUSTMENT_ID = ?");
            stmt.setInt(1, extraQuantity);
            stmt.setLong(2, getSysUserID());
            stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            stmt.setLong(4, focaOld.getID());
            // A missing row raises NO_DATA_FOUND before the object is touched.
            if (stmt.executeUpdate() == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // The object is changed only after exactly the row's update succeeded, so a failed
            // update leaves its quantity as it was.
            focaOld.setQuantity(focaOld.getQuantity() + extraQuantity);
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public int getSumQuantityInPeriod(long idx, Date startDate, Date endDate, boolean linear) throws ServerArchipelException {
        throw new UnsupportedOperationException("getSumQuantityInPeriod");
    }

    @Override
    public void actionsAfterCreateFromDialog(FreeOfChargeAdjustment foca) throws ServerArchipelException {
        throw new UnsupportedOperationException("actionsAfterCreateFromDialog");
    }

    @Override
    protected long getParentID(PersistentObject po) {
        ProductListPerDistributionPoint plpdp = ((FreeOfChargeAdjustment) po).getProductListPerDistributionPoint();
        // An adjustment with no product list line gives -1 as its parent ID.
        return plpdp != null ? plpdp.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        FreeOfChargeAdjustment foca = (FreeOfChargeAdjustment) po;
        // Joins type, adjustment date and quantity with slashes, so a message tells apart
        // adjustments of the same line.
        return "FreeOfChargeAdjustment " + foca.getAdjustmentType() + "/" + foca.getAdjustmentDate() + "/" + foca.getQuantity();
    }
}
