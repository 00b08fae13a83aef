/*
 * Maps rows of the UNIQUEITEMRETURNRENT table to UniqueItemReturnRent objects and back through
 * plain JDBC. The constructor stores the insert, update, delete, single-row select and locking
 * select in inherited statement fields. getCollection runs its own filtered select on the
 * connection held by Transaction, while loadInfo, create and store work on a statement the caller
 * has already prepared. Reads and writes go by column position, so the column lists in the SQL
 * strings and the index sequences in the methods must stay in the same order. Each write stamps
 * the caller's system user and the current time.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemReturnRent;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * PDUniqueItemReturnRent class is persistence delegate class for the UniqueItemReturnRent class.
 */
@Repository
public final class PDUniqueItemReturnRent extends PersistenceDelegate<UniqueItemReturnRent> implements IPDUniqueItemReturnRent
{

    /**
     * Lists the 14 columns in the order getCollection reads them. The always-true 0=0 lets
     * getCollection append any criteria with a plain " AND " without checking whether a where
     * clause already exists.
     */
    private static String getSQLSelectAll()
{
    return
        " select UNIQUEITEMRETURNRENT_ID, UNIQUEITEM_LINK_ID, RETURNRENTTYPE, CUSTOMER_LINK_ID, WEAREREMPLOYMENT_LINK_ID, "+
        "PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, OUTOFCIRCDATE, ENDDATERETURNRENT, RENTYEAR, RENTWEEK, "+
        "SYSTEMUSER_ID, TIMESTAMP  from UNIQUEITEMRETURNRENT  where 0=0";
    }

    /**
     * Uses the same column order as the full select so loadInfo can read by position; the single
     * placeholder is the record ID, bound as parameter 1.
     */
    private static String getSQLSelectOneRecord()
{
    return
        " select UNIQUEITEMRETURNRENT_ID, UNIQUEITEM_LINK_ID, RETURNRENTTYPE, CUSTOMER_LINK_ID, WEAREREMPLOYMENT_LINK_ID, "+
        "PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, OUTOFCIRCDATE, ENDDATERETURNRENT, RENTYEAR, RENTWEEK, "+
        "SYSTEMUSER_ID, TIMESTAMP  from UNIQUEITEMRETURNRENT  where UNIQUEITEMRETURNRENT_ID = ? ";
    }

    /**
     * The ID comes first here, so createOrStore binds it as parameter 1 on create; the 14 passed
     * to getParams matches the 14 columns listed.
     */
    private static String getSQLInsert()
{
    return
        " insert into UNIQUEITEMRETURNRENT  (UNIQUEITEMRETURNRENT_ID, UNIQUEITEM_LINK_ID, RETURNRENTTYPE, CUSTOMER_LINK_ID, "+
        "WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, OUTOFCIRCDATE, ENDDATERETURNRENT, "+
        "RENTYEAR, RENTWEEK, SYSTEMUSER_ID, TIMESTAMP )  values ( " + getParams(14) + " )";
    }

    /**
     * Unlike the insert, the ID is the last placeholder, the 14th, after the 13 set columns, which
     * is why createOrStore binds it only after all other values on update.
     */
    private static String getSQLUpdate()
    {
        return
                    " update UNIQUEITEMRETURNRENT  set  UNIQUEITEM_LINK_ID = ?, RETURNRENTTYPE = ?, CUSTOMER_LINK_ID = ?, "+
        "WEAREREMPLOYMENT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, OUTOFCIRCDATE = ?, "+
        "ENDDATERETURNRENT = ?, RENTYEAR = ?, RENTWEEK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where UNIQUEITEMRETURNRENT_ID = ? ";
    }

    private static String getSQLDelete()
{
    return " delete from UNIQUEITEMRETURNRENT where UNIQUEITEMRETURNRENT_ID = ? ";
}

    /**
     * Reads the row's last writer and write time with for update, so the row stays locked for the
     * rest of the current transaction.
     */
    private static String getLockAndGetUpdateInfo()
    {
        return " select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMRETURNRENT where UNIQUEITEMRETURNRENT_ID = ? for update ";
    }

    /**
     * Each SQL string is built once per instance here; changing a column list also means changing
     * the matching positional binding or reading code below.
     */
    public PDUniqueItemReturnRent()
    {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Builds the select from the criteria, binds the criteria values and turns every row into an
     * object. Product and size definition are loaded in full through genericLoadInfo, while the
     * other links carry only their ID. Errors go to ExceptionHandlerServer.handle instead of being
     * thrown directly from here.
     */
    @Override
    public ArrayList<UniqueItemReturnRent> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<UniqueItemReturnRent> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            // getSQLWhere returns null when the criteria add no condition; then the query runs
            // unfiltered and nothing is bound.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint; the list still grows to hold every
            // row.
            al = new ArrayList<UniqueItemReturnRent>(rs.getFetchSize());
            while (rs.next()) {
                long id;
                int index = 1;

                // Column 1 is the ID; index then walks columns 2 to 14 in the select order.
                id = rs.getLong(index++);

                UniqueItemReturnRent uniqueitemReturnRent = new UniqueItemReturnRent(id);

                uniqueitemReturnRent.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));
                uniqueitemReturnRent.setReturnRentType(rs.getInt(index++));
                uniqueitemReturnRent.setCustomerLink(new CustomerLink(rs.getLong(index++)));
                uniqueitemReturnRent.setWearerEmploymentLink(new WearerEmploymentLink(rs.getLong(index++)));
                long productId = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing product apart
                // from ID 0; only a present product triggers the extra load.
                if (rs.wasNull()) {
                    uniqueitemReturnRent.setProduct(null);
                } else {
                    uniqueitemReturnRent.setProduct(new Product(productId));
                    this.genericLoadInfo(uniqueitemReturnRent.getProduct());
                }
                // The variable is reused for the size definition ID read from column 7.
                productId = rs.getLong(index++);

                if (rs.wasNull()) {
                    uniqueitemReturnRent.setSizeDefinition(null);
                } else {
                    uniqueitemReturnRent.setSizeDefinition(new SizeDefinition(productId));
                    this.genericLoadInfo(uniqueitemReturnRent.getSizeDefinition());
                }
                long finishingMethodId = rs.getLong(index++);
                if (rs.wasNull()) {
                    uniqueitemReturnRent.setFinishingMethod(null);
                } else {
                    uniqueitemReturnRent.setFinishingMethod(new FinishingMethod(finishingMethodId));
                }
                uniqueitemReturnRent.setOutofcircDate(rs.getDate(index++));
                uniqueitemReturnRent.setEndDateReturnRent(rs.getDate(index++));
                uniqueitemReturnRent.setRentYear(rs.getInt(index++));
                uniqueitemReturnRent.setRentWeek(rs.getInt(index++));
                uniqueitemReturnRent.setSystemUserID(rs.getLong(index++));
                uniqueitemReturnRent.setTimestamp(rs.getTimestamp(index++));
                al.add(uniqueitemReturnRent);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // Closes only the result set and statement; the connection belongs to Transaction
                // and stays open for the rest of the transaction.
                DbUtils.close(rs, stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
        return al;
    }

    /**
     * Fills an existing object from the single-row select. The caller supplies the statement
     * prepared from LOAD and keeps ownership of it, so only the result set is closed here.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, UniqueItemReturnRent po) throws Exception
    {
        int index = 1;
        UniqueItemReturnRent uniqueitemReturnRent = po;

        ResultSet rs = null;
        try {
            stmt.setLong(1, uniqueitemReturnRent.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Starts at column 2 because column 1 is the ID the object already holds.
                index = 2;

                long uniqueItemLinkId = rs.getLong(index++);
                if (rs.wasNull()) {
                    uniqueitemReturnRent.setUniqueItemLink(null);
                } else {
                    uniqueitemReturnRent.setUniqueItemLink(new UniqueItemLink(uniqueItemLinkId));
                }
                uniqueitemReturnRent.setReturnRentType(rs.getInt(index++));
                // Here product and size definition get bare ID objects, without the extra load
                // that getCollection performs.
                uniqueitemReturnRent.setCustomerLink(new CustomerLink(rs.getLong(index++)));
                uniqueitemReturnRent.setWearerEmploymentLink(new WearerEmploymentLink(rs.getLong(index++)));
                uniqueitemReturnRent.setProduct(new Product(rs.getLong(index++)));
                uniqueitemReturnRent.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
                long finishingMethodId = rs.getLong(index++);
                if (rs.wasNull()) {
                    uniqueitemReturnRent.setFinishingMethod(null);
                } else {
                    uniqueitemReturnRent.setFinishingMethod(new FinishingMethod(finishingMethodId));
                }
                uniqueitemReturnRent.setOutofcircDate(rs.getDate(index++));
                uniqueitemReturnRent.setEndDateReturnRent(rs.getDate(index++));
                uniqueitemReturnRent.setRentYear(rs.getInt(index++));
                uniqueitemReturnRent.setRentWeek(rs.getInt(index++));
                uniqueitemReturnRent.setSystemUserID(rs.getLong(index++));
                uniqueitemReturnRent.setTimestamp(rs.getTimestamp(index++));
            } else {
                // A missing row for the ID is reported as a SQLException carrying the
                // NO_DATA_FOUND code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Binds all values for either the insert or the update and executes it. Example: on create the
     * ID is parameter 1, the unique item link 2 and the write time 14; on update the unique item
     * link is 1, the write time 13 and the ID 14. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
    {
        long id = 0;
        int index = 1;
        UniqueItemReturnRent uniqueitemReturnRent = (UniqueItemReturnRent) po;

        if (createOperation)
        {
            try
            {
                // The new ID is taken on the current transaction connection and written back to
                // the object before binding, so the caller's object carries it after the insert.
                id = getTableNextID(Transaction.getConnection(), "UNIQUEITEMRETURNRENT");
            } catch (Exception ex)
            {
                throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            uniqueitemReturnRent.setID(id);

            stmt.setLong(1, uniqueitemReturnRent.getID());
            // Shifts every following parameter by one to skip past the ID slot of the insert.
            index++;
        }

        // A missing unique item link is written as SQL NULL; index is advanced after the branch so
        // both paths move it by one.
        if (uniqueitemReturnRent.getUniqueItemLink() == null) {
            stmt.setNull(index, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index, uniqueitemReturnRent.getUniqueItemLink().getID());
        }
        index++;
        stmt.setInt(index++, uniqueitemReturnRent.getReturnRentType());
        // Customer link, wearer employment link, product and size definition are dereferenced
        // directly and must be non-null.
        stmt.setLong(index++, uniqueitemReturnRent.getCustomerLink().getID());
        stmt.setLong(index++, uniqueitemReturnRent.getWearerEmploymentLink().getID());
        stmt.setLong(index++, uniqueitemReturnRent.getProduct().getID());
        stmt.setLong(index++, uniqueitemReturnRent.getSizeDefinition().getID());
        if (uniqueitemReturnRent.getFinishingMethod() == null)
        {
            stmt.setNull(index, java.sql.Types.NUMERIC);
        } else
        {
            stmt.setLong(index, uniqueitemReturnRent.getFinishingMethod().getID());
        }
        index++;
        stmt.setDate(index++, uniqueitemReturnRent.getOutofcircDate());
        stmt.setDate(index++, uniqueitemReturnRent.getEndDateReturnRent());
        stmt.setInt(index++, uniqueitemReturnRent.getRentYear());
        stmt.setInt(index++, uniqueitemReturnRent.getRentWeek());
        // The audit columns take the sysUserID argument and the current clock time, not the values
        // held on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation)
        {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that matched no row means the record is gone and is reported as NO_DATA_FOUND;
        // an insert never takes this path.
        if (!createOperation && rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, UniqueItemReturnRent po, long sysUserID) throws Exception
    {
        return this.createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, UniqueItemReturnRent po, long sysUserID) throws Exception
    {
        this.createOrStore(stmt,po, sysUserID, false);
    }


}
