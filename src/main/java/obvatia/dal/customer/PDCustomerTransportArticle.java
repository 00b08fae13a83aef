/*
 * Reads and writes the links between a customer and its transport articles in the
 * CUSTOMERTRANSPORTARTICLE table. The constructor gives the insert, update and delete SQL to the
 * PDPOChild parent class, and create and store fill those statements through createOrStore. The
 * bind order in createOrStore must match the column order of those SQL strings. loadAll lists a
 * customer's links together with each article's code and its description in the session language.
 * loadInfo fills one link from a prepared single-record select. getDefaultCustomerTransportArticle
 * picks an article for a customer by running up to three queries in turn.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerTransportArticle;
import obvatia.bl.customer.TransportArticle;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerTransportArticle extends PDPOChild<CustomerTransportArticle>
        implements IPDCustomerTransportArticle {

    /**
     * Holds the single-record select, whose column order (ID, customer, transport article, default
     * flag, system user, timestamp) is the order loadInfo reads from column 2 onward.
     */
    private static final String LOAD = getSQLSelectOneRecord();

    public PDCustomerTransportArticle() {
        // The three DML strings are built once per instance; their placeholder order is the
        // contract that createOrStore binds against.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Loads all CustomerTransportArticle for a given Customer
     * 
     * @param parentID -
     *            identity value of parent table
     * @return list of children
     * @exception ServerArchipelException
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        // The connection comes from Transaction and is never closed here; only the result set and
        // statement are released in the finally block.
        Connection con = obvatia.dal.Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // If an exception is raised before the list is created and the handler returns normally,
        // the method returns null rather than an empty list.
        ArrayList al = null;
        long languageID = getSession().getCurrentLanguage().getID();
        try {
            // The description comes from a left outer join limited to the current language, so an
            // article with no description in that language still appears, with a null description;
            // the language placeholder comes first in the text, so it is bound first.
            String sqlStatement = "select cta.customertransportarticle_id,\n" +
                    "       cta.customer_id,\n" +
                    "       cta.transportarticle_id,\n" +
                    "       cta.defaulttransportarticle,\n" +
                    "       ta.code,\n" +
                    "       d.description,\n" +
                    "       cta.systemuser_id,\n" +
                    "       cta.timestamp\n" +
                    "  from customertransportarticle cta, transportarticle ta\n" +
                    "  left outer join transportarticle_desc d\n" +
                    "    on d.transportarticle_id = ta.transportarticle_id \n" +
                    "   AND D.LANGUAGE_ID = ? \n" +
                    " where cta.transportarticle_id = ta.transportarticle_id " +
                    "and cta.customer_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, parentID);
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint; a value of 0 still gives a valid empty list.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                index = 1;
                index++;// first index is ID, which has been used above
                CustomerTransportArticle transportArticle = new CustomerTransportArticle(id);
                transportArticle.setCustomer(new Customer(rs.getLong(index++)));
                transportArticle.setTransportArticle(new TransportArticle(rs.getLong(index++)));
                // The flag is stored as "Y" or "N"; any other value, including null, is read as
                // false.
                transportArticle.setDefaultTransportArticle("Y".equals(rs.getString(index++)));
                transportArticle.getTransportArticle().setCode(rs.getString(index++));
                // Column 6 (description) is read twice, once as a 'U' DescriptionObject in the
                // current language and once as the user-language description, so index advances
                // only after the second read; columns 7 and 8 then give the system user and the
                // timestamp.
                transportArticle.getTransportArticle().addDescription(
                        new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(index)));
                transportArticle.getTransportArticle().setDescriptionUserLang(rs.getString(index++));
                transportArticle.setSystemUserID(rs.getLong(index++));
                transportArticle.setTimestamp(rs.getTimestamp(index++));
                al.add(transportArticle);
            }

        } catch (Exception e) {
            // Exceptions are passed to the server handler instead of being rethrown from here.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Loads CustomerTransportArticle from database by ID
     * 
     * @param stmt -
     *            prepared select statement for one record
     * @param po -
     *            object whose ID is looked up and which receives the data
     * @exception Exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, CustomerTransportArticle po) throws Exception {
        ResultSet rs = null;
        try {
            int index = 1;
            CustomerTransportArticle transportArticle = po;
            // The statement must have the object's ID as its only placeholder, as the
            // single-record select does.
            stmt.setLong(1, transportArticle.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row is reported as an SQLException with an empty reason and state,
                // carrying NO_DATA_FOUND as the vendor code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 is the ID already known, so reading starts at 2; code and description are
            // not loaded here.
            index = 2;
            transportArticle.setCustomer(new Customer(rs.getLong(index++)));
            transportArticle.setTransportArticle(new TransportArticle(rs.getLong(index++)));
            transportArticle.setDefaultTransportArticle("Y".equals(rs.getString(index++)));
            transportArticle.setSystemUserID(rs.getLong(index++));
            transportArticle.setTimestamp(rs.getTimestamp(index++));

        } finally {
            // Only the result set is closed, because the statement belongs to the caller.
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Loads the details for CustomerTransportArticle
     * 
     * @param po
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public void loadDetails(CustomerTransportArticle po) throws ServerArchipelException {
        CustomerTransportArticle transportArticle = po;
        // Only the referenced transport article is loaded; the customer stays as the ID-only
        // object, and a link with no article is left unchanged.
        if (transportArticle.getTransportArticle() != null) {
            genericLoadInfo(transportArticle.getTransportArticle());
        }
        return;
    }

    /**
     * Creates new or stores existing CustomerTransportArticle
     * 
     * @param stmt -
     *            prepared statement for insert or update
     * @param parentID
     * @param po
     * @param sysUserID
     * @param createOperation -
     *            flag for insert or update
     * @return new id on insert, 0 on update
     * @exception SQLException
     */
    public long createOrStore(PreparedStatement stmt, long parentID, obvatia.bl.PersistentObject po, long sysUserID, boolean createOperation)
            throws java.sql.SQLException {
        // On update id stays 0, which is the value returned.
        long id = 0;
        int rows;
        int index = 1;
        CustomerTransportArticle transportArticle = (CustomerTransportArticle) po;

        if (createOperation) {
            try {
                // A failure to get the next ID is wrapped in an SQLException with a localized
                // message, keeping the cause.
                id = getTableNextID(Transaction.getConnection(), "CUSTOMERTRANSPORTARTICLE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            transportArticle.setID(id);
            // On insert the new ID takes placeholder 1 and the other values shift to 2–6; on
            // update they take 1–5 and the ID goes to 6, matching the update's where clause.
            stmt.setLong(1, transportArticle.getID());
            index++;
        }

        stmt.setLong(index++, parentID);
        // The link must reference a transport article, or a NullPointerException is thrown here.
        stmt.setLong(index++, transportArticle.getTransportArticle().getID());
        stmt.setString(index++, transportArticle.isDefaultTransportArticle() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server clock at bind time; the object's own timestamp is
        // neither used nor updated.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        rows = stmt.executeUpdate();
        // Zero updated rows means the ID no longer exists, which is reported as NO_DATA_FOUND; the
        // row count is not checked on insert.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * Creates new CustomerTransportArticle
     * 
     * @param stmt -
     *            prepared statement for insert
     * @param parentID
     * @param po
     * @param sysUserID
     * @return new id
     * @exception SQLException
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, CustomerTransportArticle po, long  sysUserID) throws java.sql.SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    /**
     * Stores existing CustomerTransportArticle
     * 
     * @param stmt -
     *            prepared statement for update
     * @param parentID
     * @param po
     * @param sysUserID
     * @exception SQLException
     */
    @Override
    public void store(PreparedStatement stmt,long parentID, CustomerTransportArticle po, long  sysUserID) throws java.sql.SQLException {
        createOrStore(stmt,parentID, po, sysUserID, false);
    }

    private static String getSQLSelectOneRecord() {
        return "select " +
                "CUSTOMERTRANSPORTARTICLE_ID, " +
                "CUSTOMER_ID, " +
                "TRANSPORTARTICLE_ID, " +
                "DEFAULTTRANSPORTARTICLE, "
                +
                "SYSTEMUSER_ID, " +
                "TIMESTAMP " +
                "from CUSTOMERTRANSPORTARTICLE " +
                "where CUSTOMERTRANSPORTARTICLE_ID = ?";
    }

    private static String getSQLInsert() {
        return "insert into CUSTOMERTRANSPORTARTICLE " +
                "(CUSTOMERTRANSPORTARTICLE_ID, " +
                "CUSTOMER_ID, " +
                "TRANSPORTARTICLE_ID,"
                + "DEFAULTTRANSPORTARTICLE, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP ) values ( "
                + getParams(6)
                + " )";
    }

    /**
     * CUSTOMER_ID is rewritten from parentID on every update, so storing with a different parent
     * moves the link to that customer.
     */
    private static String getSQLUpdate() {
        return "update CUSTOMERTRANSPORTARTICLE set "
                + "CUSTOMER_ID = ?, "
                + "TRANSPORTARTICLE_ID = ?, "
                +"DEFAULTTRANSPORTARTICLE = ?, "
                + "SYSTEMUSER_ID = ?, "
                + "TIMESTAMP = ?  "
                + "where CUSTOMERTRANSPORTARTICLE_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from CUSTOMERTRANSPORTARTICLE "
                + "where CUSTOMERTRANSPORTARTICLE_ID = ? ";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Only CUSTOMER_ID is mapped, to the cta alias used in loadAll's query; any other name
        // throws IllegalArgumentException, and a null name throws NullPointerException.
        if (property.equals("CUSTOMER_ID")) {
            return "cta.customer_id";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    /**
     * Returns the ID of the customer owning the given object, or -1 if unknown
     * 
     * @param po the Persistent object to get the parent id for
     */
    @Override
    public long getParentID(PersistentObject po) {
        CustomerTransportArticle cta = (CustomerTransportArticle) po;
        // Returns -1 for a null object or a link without a customer; an object of another class
        // fails at the cast with ClassCastException.
        if (cta == null || cta.getCustomer() == null) {
            return -1;
        }
        return cta.getCustomer().getID();
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return null;
    }

    @Override
    public boolean existsTransportArticleForConsumptionPoint(long customerID,
            ArrayList articles) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Counts standard deliveries at the distribution points of the customer's departments
            // whose transport article is among the given links; the in-list gets one placeholder
            // per element of articles.
            String sqlStatement = "select count(1)\n" +
                    "  from department d, distributionpoint cp, standarddelivery std\n" +
                    " where cp.department_id = d.department_id\n" +
                    "   and std.distributionpoint_id = cp.distributionpoint_id\n" +
                    "   and d.customer_id = ? \n" +
                    "   and std.transportarticle_id in (" +
                    getParams(articles.size()) +
                    ") ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);

            // Placeholder 1 holds the customer, so article IDs start at 2; with three articles
            // they go to 2, 3 and 4.
            for (int i = 0; i < articles.size(); i++) {
                stmt.setLong(i + 2, ((CustomerTransportArticle) articles.get(i)).getTransportArticle()
                        .getID());
            }

            rs = stmt.executeQuery();

            // A count query returns a row in normal operation, so an empty result is treated as an
            // error.
            if (!rs.next()) {
                throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
            }
            return rs.getInt(1) != 0;

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            // Once the handler returns, any failure is reported as false, the same result as "no
            // delivery uses these articles".
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Returns the customer's default transport article; otherwise the given default if the
     * customer has no articles or references it; otherwise the customer's first article by code.
     */
    @Override
    public TransportArticle getDefaultCustomerTransportArticle(long custID,
            final long defaultTransportArticleID)
            throws ServerArchipelException {

        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        TransportArticle transportArticle = null;

        boolean hasCustomerTransportArticle = false;

        try {

            // The three queries are tried in order: an article flagged as default, then the
            // customer's articles ordered by code, then a check whether the given default is
            // linked to the customer.
            String sqlStatement = "select cta.transportarticle_id\n" +
                    "from customertransportarticle cta\n" +
                    "where cta.defaulttransportarticle = ? \n" +
                    "and cta.customer_id = ? ";
            String sqlStatement2 = "select cta.transportarticle_id, ta.code\n" +
                    "from customertransportarticle cta, transportarticle ta\n" +
                    "where cta.customer_id =  ? \n" +
                    "and ta.transportarticle_id = cta.transportarticle_id\n" +
                    "order by ta.code";
            String sqlStatement3 = "select 1\n" +
                    "from customertransportarticle cta\n" +
                    "where cta.transportarticle_id = ?\n" +
                    "and cta.customer_id =  ?";

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            // The flag is matched as "Y", the same convention createOrStore writes.
            stmt.setString(index++, "Y");
            stmt.setLong(index++, custID);
            rs = stmt.executeQuery();

            index = 1;
            // There is no ordering, so if several links are flagged the database's row order
            // decides which one is returned; the result carries only the ID.
            if (rs.next()) {
                transportArticle = new TransportArticle(rs.getLong(index++));
                return transportArticle;
            }

            // The first pair is closed before the variables are reused, because the finally block
            // only closes the last pair.
            rs.close();
            stmt.close();

            stmt = con.prepareStatement(sqlStatement2);
            index = 1;
            stmt.setLong(index++, custID);
            rs = stmt.executeQuery();
            index = 1;
            // A customer with no links at all gets the caller's default ID.
            if (!rs.next()) {
                hasCustomerTransportArticle = false;
                return new TransportArticle(defaultTransportArticleID);
            }
            // The first row is the customer's article with the lowest code, kept as the fallback.
            transportArticle = new TransportArticle(rs.getLong(index++));
            hasCustomerTransportArticle = true;
            if (!hasCustomerTransportArticle) {
                return transportArticle;
            }

            rs.close();
            stmt.close();

            stmt = con.prepareStatement(sqlStatement3);
            index = 1;
            stmt.setLong(index++, defaultTransportArticleID);
            stmt.setLong(index++, custID);
            rs = stmt.executeQuery();
            // For example, with unflagged links to articles with codes A1 and B2, passing B2's ID
            // returns B2, while passing an unlinked ID returns A1.
            if (!rs.next()) {
                return transportArticle;
            } else {
                return new TransportArticle(defaultTransportArticleID);
            }
        }

        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // Reached only after a handled exception; it returns whatever article was built before the
        // failure, or null.
        return transportArticle;
    }
}
