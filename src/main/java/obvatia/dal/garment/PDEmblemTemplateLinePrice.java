/*
 * Persists prices set on emblem template lines in EMBLEMTEMPLATELINEPRICE, and lists them together
 * with general emblem prices from GENERALEMBLEMPRICE. The constructor sets the inherited CREATE,
 * STORE, LOAD and REMOVE strings, and create, store and loadInfo bind to statements built from
 * them in the same column order. The getCollection method merges both price sources into one list
 * of GenericPrice objects, told apart by a type column and by the sign of the ID. A separate
 * update changes a price in place for a given line, start date and old value.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralEmblemPriceExtended;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmblemTemplateLinePrice;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDEmblemTemplateLinePrice extends PersistenceDelegate<EmblemTemplateLinePrice> implements
        IPDEmblemTemplateLinePrice {

    /**
     * In CREATE the ID is the first placeholder; in STORE it is the last, after the five data
     * columns, and createOrStore binds in exactly that order.
     */
    public PDEmblemTemplateLinePrice() {
        CREATE = "insert into EMBLEMTEMPLATELINEPRICE" + " (emblemtemplatelineprice_id, emblemtemplateline_id, " + "price, startdate, systemuser_id, timestamp) "
                + "values (?, ?, ?, ?, ?, ?)";
        STORE = "update EMBLEMTEMPLATELINEPRICE" + " set emblemtemplateline_id = ?, " + "price = ?, startdate = ?, " + "systemuser_id = ?, " + " \ttimestamp = ? "
                + "  where emblemtemplatelineprice_id = ?";
        LOAD = "select emblemtemplatelineprice_id, emblemtemplateline_id, " + "price, startdate, systemuser_id, timestamp "
                + "from EMBLEMTEMPLATELINEPRICE where emblemtemplatelineprice_id = ? ";
        REMOVE = "delete from EMBLEMTEMPLATELINEPRICE where emblemtemplatelineprice_id = ?";
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        getSession().getCurrentLanguage().getID();
        try {
            // Type 1 rows are prices set directly on a template line.
            String sqlStatement = "select 1 EMBLEMPRICE_TYPE, A.EMBLEMTEMPLATELINEPRICE_ID EMBLEMPRICE_ID, \n" + "       C.EMBLEMTEMPLATE_ID, C.CODE, C.DESCRIPTION, \n"
                    + "       B.EMBLEMTEMPLATELINE_ID, \n" + "       A.PRICE, A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP "
                    + "from   EMBLEMTEMPLATELINEPRICE A, \n" + "       EMBLEMTEMPLATELINE B, \n" + "       EMBLEMTEMPLATE C \n"
                    + "where  A.EMBLEMTEMPLATELINE_ID = B.EMBLEMTEMPLATELINE_ID \n" + "and    B.EMBLEMTEMPLATE_ID = C.EMBLEMTEMPLATE_ID ";
            // Type 2 rows are general price list entries, matched to every template line with the
            // same product and size definition. One general price can therefore appear once for
            // each matching line.
            String sqlStatement2 = "select 2 EMBLEMPRICE_TYPE, A.GENERALEMBLEMPRICE_ID EMBLEMPRICE_ID, \n" + "       C.EMBLEMTEMPLATE_ID, C.CODE, C.DESCRIPTION, \n"
                    + "       B.EMBLEMTEMPLATELINE_ID, \n" + "       A.PRICE, A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP "
                    + "from   GENERALEMBLEMPRICE A, \n" + "       GENERALPRICELIST A2, \n" + "       EMBLEMTEMPLATELINE B, \n"
                    + "       EMBLEMTEMPLATE C \n" + "where  A2.GENERALPRICELIST_ID = A.GENERALPRICELIST_ID \n"
                    + "and    B.PRODUCT_ID = A.PRODUCT_ID \n" + "and    B.SIZEDEFINITION_ID = A.SIZEDEFINITION_ID \n" + "and    B.EMBLEMTEMPLATE_ID = C.EMBLEMTEMPLATE_ID ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) { // have additional selection criteria
                // The same criteria are appended to both halves, so their placeholders occur twice
                // in the final statement.
                sqlStatement = sqlStatement.concat("\n" + ' ' + "and" + ' ' + sqlWhere);
                sqlStatement2 = sqlStatement2.concat("\n" + ' ' + "and" + ' ' + sqlWhere);
            }
            // UNION joins the halves. The ordering puts type 1 before type 2, then groups the rows
            // by template with the newest start date first.
            stmt = con.prepareStatement(sqlStatement + "\n " + "UNION " + "\n" + sqlStatement2 + "\n" + "ORDER BY EMBLEMPRICE_TYPE, EMBLEMTEMPLATE_ID, STARTDATE DESC");
            if (sqlWhere != null) { // have additional selection criteria
                // Bound once for each half, in the order the halves appear in the statement.
                doBindVariables(1, stmt, sc);
                doBindVariables(2, stmt, sc);
            }

            rs = stmt.executeQuery();

            al = new ArrayList(rs.getFetchSize());
            GenericPrice emblemPrice = null;
            while (rs.next()) {
                // The line is loaded in full, and then its template is replaced by one built from
                // columns 3 to 5 of this row.
                EmblemTemplateLine emblemTemplateLine = new EmblemTemplateLine(rs.getLong(6));

                genericLoad(emblemTemplateLine);

                EmblemTemplate emblemTemplate = new EmblemTemplate(rs.getLong(3));
                emblemTemplate.setCode(rs.getString(4));
                emblemTemplate.setDescription(rs.getString(5));

                emblemTemplateLine.setEmblemTemplate(emblemTemplate);

                int emblemPricetype = rs.getInt(1);
                // The type column picks the concrete class. Both kinds keep the line, and columns
                // 7 to 10 fill the shared price, start date, user and timestamp.
                if (emblemPricetype == 1) {
                    emblemPrice = new EmblemTemplateLinePrice();
                    emblemPrice.setID(rs.getLong(2));
                    ((EmblemTemplateLinePrice) emblemPrice).setEmblemTemplateLine(emblemTemplateLine);
                } else {
                    // negated so it cannot clash with an EmblemTemplateLinePrice ID
                    emblemPrice = new GeneralEmblemPriceExtended();
                    // For example, general price 42 is listed with ID -42.
                    emblemPrice.setID(-1L * (rs.getLong(2)));
                    ((GeneralEmblemPriceExtended) emblemPrice).setEmblemTemplateLine(emblemTemplateLine);
                }

                emblemPrice.setPrice(rs.getDouble(7));
                emblemPrice.setStartDate(rs.getDate(8));
                emblemPrice.setSystemUserID(rs.getLong(9));
                emblemPrice.setTimestamp(rs.getTimestamp(10));
                al.add(emblemPrice);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, EmblemTemplateLinePrice po) throws Exception {
        EmblemTemplateLinePrice emblemTemplateLinePrice = po;
        stmt.setLong(1, emblemTemplateLinePrice.getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            // No row raises an SQLException carrying NO_DATA_FOUND; column 1, the ID, is not read
            // again.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            emblemTemplateLinePrice.setEmblemTemplateLine(new EmblemTemplateLine(rs.getLong(2)));
            emblemTemplateLinePrice.setPrice(rs.getDouble(3));
            emblemTemplateLinePrice.setStartDate(rs.getDate(4));
            emblemTemplateLinePrice.setSystemUserID(rs.getLong(5));
            emblemTemplateLinePrice.setTimestamp(rs.getTimestamp(6));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(EmblemTemplateLinePrice po) throws ServerArchipelException {
        EmblemTemplateLinePrice emblemTemplateLinePrice = po;
        // Fills in the referenced template line; the price's own fields come from loadInfo.
        genericLoad(emblemTemplateLinePrice.getEmblemTemplateLine());

    }

    /**
     * Shared by create and store. Create binds 1 = new ID, 2 = line, 3 = price, 4 = start date, 5
     * = user, 6 = timestamp. Store binds line through timestamp as 1 to 5, then the ID as 6 for
     * the where clause. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        EmblemTemplateLinePrice emblemTemplateLinePrice = (EmblemTemplateLinePrice) po;
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "EMBLEMTEMPLATELINEPRICE");
            stmt.setLong(index++, id);
            // The new ID is set on the object before the insert runs.
            po.setID(id);
        }
        stmt.setLong(index++, emblemTemplateLinePrice.getEmblemTemplateLine().getID());
        stmt.setDouble(index++, emblemTemplateLinePrice.getPrice());
        stmt.setDate(index++, emblemTemplateLinePrice.getStartDate());
        stmt.setLong(index++, sysUserID);
        // The timestamp is the current server time, not the value held by the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update matching no row raises NO_DATA_FOUND; the row count of an insert is not
        // checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, EmblemTemplateLinePrice po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, EmblemTemplateLinePrice po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Only the property name customer is mapped, to C.CUSTOMER_ID, and any other name throws
     * IllegalArgumentException. C is the EMBLEMTEMPLATE alias in both halves of the getCollection
     * query.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("customer".equals(property)) {
            return "C.CUSTOMER_ID";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * Sets the price to newPrice on rows of one template line that have the given start date and a
     * price exactly equal to oldPRice. The fourth argument is matched against
     * EMBLEMTEMPLATELINE_ID. Matching no row is not an error, and only SQLException is passed to
     * the handler.
     */
    @Override
    public void updatePriceForEmblemTemplateLineandStartDate(double newPrice, double oldPRice, Date startDate, long emblemTemplateID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlString = "update EMBLEMTEMPLATELINEPRICE etp\r\n" + "set ETP.PRICE = ? \n" + "where ETP.PRICE = ? \n" + " and ETP.STARTDATE = ? \n"
                    + " and ETP.EMBLEMTEMPLATELINE_ID = ?";
            stmt = con.prepareStatement(sqlString);
            stmt.setDouble(1, newPrice);
            stmt.setDouble(2, oldPRice);
            stmt.setDate(3, startDate);
            stmt.setLong(4, emblemTemplateID);
            stmt.executeUpdate();
        } catch (SQLException sqe) {
            ExceptionHandlerServer.handle(sqe);
        } finally {
            DbUtils.close(stmt);
        }
    }

}
