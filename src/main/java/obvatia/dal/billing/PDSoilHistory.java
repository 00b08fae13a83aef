/*
 * Reads and writes SoilHistory records in the SOILHISTORY table through JDBC, using the connection
 * from Transaction.getConnection() for the ID lookup and the two queries. The constructor fills
 * the inherited CREATE, STORE, LOAD and REMOVE strings, and loadInfo and createOrStore bind and
 * read columns by position in exactly the order those strings list them. create and store both go
 * through createOrStore, which differs only in where the row ID is bound. getUnique finds an
 * existing row by its business key, and findAVGQtySoiled averages the weekly soiled totals for one
 * customer, product and size over a date range.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.SoilHistory;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.BagTag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSoilHistory extends PersistenceDelegate<SoilHistory> implements IPDSoilHistory {

    public PDSoilHistory() {
        // CREATE and LOAD list the same 20 columns in the same order, so column n of LOAD maps to
        // placeholder n of CREATE.
        CREATE = "insert into SOILHISTORY (soilhistory_id, customer_link_id, product_link_id, sizedefinition_link_id, processbusinessunit_id, quantityabused"
                + " \t, quantitysoil, daynumber, week, year, receivingdate, systemuser_id"
                + " \t, timestamp, distributionpoint_link_id, INVOICEHEADER_ID, INVOICEBUSINESSUNIT_ID, bagtag_id, quantityheavysoil, quantitycleanreturn, quantityloss) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // STORE sets the same 19 data columns as CREATE but puts soilhistory_id last, as
        // placeholder 20, which createOrStore binds after the data.
        STORE = "update SOILHISTORY set customer_link_id = ?, product_link_id = ?, sizedefinition_link_id = ?, processbusinessunit_id = ?, "
                + " \tquantityabused = ?, quantitysoil = ?, daynumber = ?, week = ?, year = ?, receivingdate = ?, "
                + " \tsystemuser_id = ?, timestamp = ?, distributionpoint_link_id = ?, INVOICEHEADER_ID = ?, INVOICEBUSINESSUNIT_ID = ?, "
                + " bagtag_id = ?, quantityheavysoil = ?, quantitycleanreturn = ?, quantityloss = ? "
                + "  where soilhistory_id = ?";
        LOAD = "select soilhistory_id, customer_link_id, product_link_id, sizedefinition_link_id, processbusinessunit_id, quantityabused"
                + " \t, quantitysoil, daynumber, week, year, receivingdate, systemuser_id"
                + " \t, timestamp, distributionpoint_link_id, INVOICEHEADER_ID, INVOICEBUSINESSUNIT_ID, bagtag_id, quantityheavysoil, quantitycleanreturn, quantityloss "
                + "from SOILHISTORY where soilhistory_id = ? ";
        REMOVE = "delete from SOILHISTORY where soilhistory_id = ?";

    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        throw new UnsupportedOperationException("Method PDSoilHistory().getCollection() not yet implemented.");
    }

    /**
     * Binds the object's ID into the LOAD statement and copies the first matching row back onto
     * the same object. It reads columns by position 1 to 20. Only the ResultSet is closed here;
     * the statement stays open for the caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, SoilHistory po) throws Exception {
        ResultSet rs = null;

        // Reused for both the invoice header column (15) and the bag tag column (17).
        long linkId;
        
        SoilHistory soilhistory = po;
        try {
            stmt.setLong(1, soilhistory.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // getLong returns 0 for SQL NULL, so these links are always created, even for a
                // NULL column. Only columns 15 to 17 are checked with wasNull.
                soilhistory.setCustomerLink(new CustomerLink(rs.getLong(2)));
                soilhistory.setProductLink(new ProductLink(rs.getLong(3)));
                soilhistory.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(4)));
                soilhistory.setProcessBusinessUnit(new BusinessUnit(rs.getLong(5)));
                soilhistory.setQuantityAbused(rs.getInt(6));
                soilhistory.setQuantitySoil(rs.getInt(7));
                soilhistory.setDayNumber(rs.getInt(8));
                soilhistory.setWeek(rs.getInt(9));
                soilhistory.setYear(rs.getInt(10));
                soilhistory.setReceivingDate(rs.getDate(11));
                soilhistory.setSystemUserID(rs.getLong(12));
                soilhistory.setTimestamp(rs.getTimestamp(13));
                soilhistory.setDistributionPoint(new DistributionPoint(rs.getLong(14)));
                linkId = rs.getLong(15);
                // wasNull refers to the last column read, so it must come directly after
                // getLong(15). A NULL invoice header becomes null on the object rather than a link
                // with ID 0.
                if ( !rs.wasNull() ) {
                    soilhistory.setInvoiceHeader(new InvoiceHeader(linkId));
                } else {
                    soilhistory.setInvoiceHeader(null);
                }
                long invoiceBusinessUnitId = rs.getLong(16);
                if ( !rs.wasNull() ) {
                    soilhistory.setInvoiceBusinessUnit(new BusinessUnit(invoiceBusinessUnitId));
                } else {
                    soilhistory.setInvoiceBusinessUnit(null);
                }
                linkId = rs.getLong(17);
                if ( !rs.wasNull() ) {
                    // There is no else branch here, so a NULL bag tag leaves whatever bag tag the
                    // object already held.
                    soilhistory.setBagTag(new BagTag(linkId));
                }
                soilhistory.setQuantityHeavySoil(rs.getInt(18));
                soilhistory.setQuantityCleanReturn(rs.getInt(19));
                soilhistory.setQuantityLoss(rs.getInt(20));

            } else {
                // Uses an empty message and SQLState, and carries NO_DATA_FOUND as the vendor
                // error code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Binds placeholders with a running index. For an insert the new ID goes at 1 and the data at
     * 2 to 20. For an update the data goes at 1 to 19 and the existing ID at 20. Returns the new
     * ID on an insert and 0 on an update.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int idx = 1;

        SoilHistory soilhistory = (SoilHistory) po;
        if (createOperation) {
            // The new ID is taken from the current transaction's connection and set on the object
            // before the insert executes.
            id = getTableNextID(Transaction.getConnection(), "SOILHISTORY");
            stmt.setLong(idx++, id);
            po.setID(id);
        }

        stmt.setLong(idx++, soilhistory.getCustomerLink().getID());
        stmt.setLong(idx++, soilhistory.getProductLink().getID());
        stmt.setLong(idx++, soilhistory.getSizeDefinitionLink().getID());
        stmt.setLong(idx++, soilhistory.getProcessBusinessUnit().getID());
        stmt.setInt(idx++, soilhistory.getQuantityAbused());
        stmt.setInt(idx++, soilhistory.getQuantitySoil());
        stmt.setInt(idx++, soilhistory.getDayNumber());
        stmt.setInt(idx++, soilhistory.getWeek());
        stmt.setInt(idx++, soilhistory.getYear());
        stmt.setDate(idx++, soilhistory.getReceivingDate());
        // Records the caller's sysUserID and the current time, not the object's own user ID and
        // timestamp fields, which loadInfo fills.
        stmt.setLong(idx++, sysUserID);
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(idx++, soilhistory.getDistributionPoint().getID());

        // Each of these three nullable references is bound as a NUMERIC SQL NULL when absent, so
        // the placeholder count stays the same either way.
        if ( soilhistory.getInvoiceHeader() == null ) {
            stmt.setNull(idx++, Types.NUMERIC);
        } else {
            stmt.setLong(idx++, soilhistory.getInvoiceHeader().getID());
        }

        if ( soilhistory.getInvoiceBusinessUnit() == null ) {
            stmt.setNull(idx++, Types.NUMERIC);
        } else {
            stmt.setLong(idx++, soilhistory.getInvoiceBusinessUnit().getID());
        }

        if ( soilhistory.getBagTag() == null ) {
            stmt.setNull(idx++, Types.NUMERIC);
        } else {
            stmt.setLong(idx++, soilhistory.getBagTag().getID());
        }

        stmt.setInt(idx++, soilhistory.getQuantityHeavySoil());
        stmt.setInt(idx++, soilhistory.getQuantityCleanReturn());
        stmt.setInt(idx++, soilhistory.getQuantityLoss());

        if (!createOperation) {
            stmt.setLong(idx++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that touches no rows means no row had that ID. The insert row count is not
        // checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, SoilHistory po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, SoilHistory po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Same lookup as getUnique, without the not-invoiced filter.
     */
    @Override
    public SoilHistory getUniqueSH(PersistentObject po) throws ServerArchipelException {
        return getUnique(po, false);
    }
    
    /**
     * Looks up a row with the same customer, product, size, process unit, receiving date,
     * distribution point and bag tag. Only the first row returned is used. On a match it copies
     * that row's ID, abused quantity and soiled quantity onto the passed object. With no match the
     * object is returned unchanged. Exceptions go to ExceptionHandlerServer.handle, and the object
     * is then returned.
     */
    @Override
    public SoilHistory getUnique(PersistentObject po, boolean onlyNotInvoiced) throws ServerArchipelException {
        SoilHistory soilHistory = (SoilHistory) po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long id = -1;
        String sqlStatement;
        try {
            // nvl maps a NULL invoice header to 0, so the filter keeps rows whose invoice header
            // is NULL or 0. A missing bag tag is matched with "is null" and adds no placeholder.
            // Otherwise the bag tag becomes placeholder 7.
            sqlStatement = "select s.soilhistory_id, s.quantityabused, s.quantitysoil from soilhistory s "
                            + "where s.customer_link_id = ? and s.product_link_id = ? and "
                            + "s.sizedefinition_link_id = ? and s.processbusinessunit_id = ? and "
                            + "s.receivingdate = ? and  s.distributionPoint_Link_id = ? " +
                            ((onlyNotInvoiced) ? " and nvl(s.invoiceheader_id, 0) = 0 " : " ")
                            + ((soilHistory.getBagTag() == null) ? " and s.bagtag_id is null " : " and s.bagtag_id = ? ");
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, soilHistory.getCustomerLink().getID());
            stmt.setLong(2, soilHistory.getProductLink().getID());
            stmt.setLong(3, soilHistory.getSizeDefinitionLink().getID());
            stmt.setLong(4, soilHistory.getProcessBusinessUnit().getID());
            stmt.setDate(5, soilHistory.getReceivingDate());
            stmt.setLong(6, soilHistory.getDistributionPoint().getID());
            if (soilHistory.getBagTag() != null) {
                stmt.setLong(7, soilHistory.getBagTag().getID());
            }
            rs = stmt.executeQuery();
            if (rs.next()) {
                id = rs.getLong(1);
                soilHistory.setID(id);
                soilHistory.setQuantityAbused(rs.getInt(2));
                soilHistory.setQuantitySoil(rs.getInt(3));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return soilHistory;
    }

   /**
    * Each result row is one year/week's summed soiled quantity, and the method returns the mean of
    * those sums. For example, weekly sums of 10, 20 and 31 give 61 / 3 = 20 after integer
    * division. Weeks with no rows are not counted. With no rows at all it returns 0.
    */
   @Override
    public int findAVGQtySoiled(long customerID, long dipID, long productID, long sizeDefinitionID, Date dateStart, Date dateFin) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement;
        int qty = 0;
        try {
            // Average weekly soiled quantity over the date range; a dipID of -1 means any distribution point
            sqlStatement = "SELECT  SUM(H.QUANTITYSOIL) FROM SOILHISTORY H " +
                           "WHERE H.CUSTOMER_LINK_ID = ? " +
                           "       AND H.PRODUCT_LINK_ID = ? " +
                           "      AND H.SIZEDEFINITION_LINK_ID = ? " +
                           "       AND H.RECEIVINGDATE >= ? " +
                           "      AND H.RECEIVINGDATE <= ? " +
                           ((dipID != -1) ? "      AND H.DISTRIBUTIONPOINT_LINK_ID = ? " : "") +
                           " GROUP BY H.YEAR, H.WEEK ";

            stmt = con.prepareStatement(sqlStatement);
            // The distribution point becomes placeholder 6 only when it was added to the SQL
            // above, so the bind must use the same dipID != -1 test.
            int idx = 1;
            stmt.setLong(idx++, customerID);
            stmt.setLong(idx++, productID);
            stmt.setLong(idx++, sizeDefinitionID);
            stmt.setDate(idx++, dateStart);
            stmt.setDate(idx++, dateFin);
            if(dipID != -1){
               stmt.setLong(idx++, dipID); 
            }

            rs = stmt.executeQuery();
            int i = 0;
            while (rs.next()) {
                qty = qty + rs.getInt(1);
                i++;
            }
            // The guard avoids dividing by zero when no week matched. The division is integer
            // division, so any remainder is dropped.
            qty = (i > 0) ? qty / i : qty;
        } catch (Exception e) {
            // After the handler runs, whatever has been summed so far in qty is still returned.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return qty;
    }
}
