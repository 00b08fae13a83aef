/*
 * Persists and queries customer billing log rows, each recording a customer's old and new rent
 * period, invoice frequency and cluster for a debtor and business unit. The constructor hands
 * fixed SQL strings to the inherited persistence machinery, which then drives loadInfo,
 * createOrStore (through create and store) and the lock query by record ID. getCollection instead
 * builds a joined listing query, adding filter clauses from a SelectionCriteria, and fills billing
 * log objects together with the codes, names and descriptions of their related records.
 * getDBColumnByProperty maps the criteria's property keys onto the table aliases of that listing
 * query.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CustomerBillingLog;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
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

@Repository
public final class PDCustomerBillingLog extends PersistenceDelegate<CustomerBillingLog> implements IPDCustomerBillingLog {

    /**
     * Fills the inherited statement fields with this table's SQL; the placeholder order of each
     * string must match the binding order in loadInfo and createOrStore.
     */
    public PDCustomerBillingLog() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

    }

    /**
     * Returns one billing log per joined row, with customer, debtor, business unit, both invoice
     * frequencies and any clusters filled with their display values. Inner joins drop rows whose
     * customer, debtor, frequency, business unit or system user has no match, while both clusters
     * are outer joined because their IDs may be null.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList result = null;
        boolean gridRestriction = false;
        // The "gridrestriction" condition is used only as a flag and its value is ignored; it is
        // removed from the caller's criteria so that getSQLWhere does not turn it into a column
        // clause.
        SelectionCriteria.ConditionObject co = sc.getConditionForField("gridrestriction");
        if (co != null) {
            gridRestriction = true;
            sc.removeCondition(co);
        }
        try {
            // Placeholders in text order are the two description sub-selects, then the user group
            // when restricted, then whatever getSQLWhere adds; the binding below follows that
            // order.
            String sqlStatement =
                "select CBL.CUSTOMERBILLINGLOG_ID," +
                "        CBL.CUSTOMER_LINK_ID," +
                "        C.CUSTOMERNUMBER," +
                "        C.NAME," +
                "        CBL.DEBTOR_LINK_ID," +
                "        D.CUSTOMERNUMBER," +
                "        D.NAME," +
                "        CBL.BUSINESSUNIT_ID," +
                "        BU.CODE," +
                "        BU.DESCRIPTION," +
                "        CBL.OLDRENTPERIOD," +
                "        CBL.NEWRENTPERIOD," +
                "        CBL.OLDINVOICEFREQUENCY_ID," +
                "        IF1.INVOICEFREQUENCYNUMBER, " + getCFsDescriptionSubSelect("CBL.OLDINVOICEFREQUENCY_ID", "INVOICEFREQUENCY") +
                ",        CBL.NEWINVOICEFREQUENCY_ID," +
                "        IF2.INVOICEFREQUENCYNUMBER, " + getCFsDescriptionSubSelect("CBL.NEWINVOICEFREQUENCY_ID", "INVOICEFREQUENCY") +
                ",        CBL.OLDCLUSTER_ID," +
                "        CC1.CODE," +
                "        CC1.DESCRIPTION," +
                "        CBL.NEWCLUSTER_ID," +
                "        CC2.CODE," +
                "        CC2.DESCRIPTION," +
                "        CBL.CUTOFFDATE," +
                "        CBL.SYSTEMUSER_ID," +
                "        CBL.TIMESTAMP " +
                "  from CUSTOMER C, " +
                "       CUSTOMER D, " +
                "       CUSTOMERBILLINGLOG CBL " +
                "       LEFT OUTER JOIN CUSTOMERCLUSTER CC1 ON CC1.CLUSTER_ID = CBL.OLDCLUSTER_ID " +
                "       LEFT OUTER JOIN CUSTOMERCLUSTER CC2 ON CC2.CLUSTER_ID = CBL.NEWCLUSTER_ID, " +
                "       INVOICEFREQUENCY IF1, " +
                "       INVOICEFREQUENCY IF2, " +
                "       BUSINESSUNIT BU, " +
                "       SYSTEMUSER SU " +
                " where C.CUSTOMER_ID = CBL.CUSTOMER_LINK_ID " +
                "   and D.CUSTOMER_ID = CBL.DEBTOR_LINK_ID " +
                "   and IF1.INVOICEFREQUENCY_ID = CBL.OLDINVOICEFREQUENCY_ID " +
                "   and IF2.INVOICEFREQUENCY_ID = CBL.NEWINVOICEFREQUENCY_ID " +
                "   and BU.BUSINESSUNIT_ID = CBL.BUSINESSUNIT_ID " +
                "   and SU.SYSTEMUSER_ID = CBL.SYSTEMUSER_ID " + (gridRestriction ? 
                "   and BU.BUSINESSUNIT_ID in ( " +
                "       select BUUP.BUSINESSUNIT_ID " +
                "         from BUSINESSUNITSPERUSERGROUP BUUP " +
                "        where BUUP.USERGROUP_ID = ?" + 
                "   ) " : "");
            // A null result means the criteria hold no further conditions, so no AND is appended
            // and no criteria variables are bound.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            int index = 1; 
            // The first two placeholders sit in the two description sub-selects, so both receive
            // the session's current language ID.
            stmt.setLong(index++, this.getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, this.getSession().getCurrentLanguage().getID());
            if (gridRestriction) {
                // Limits rows to business units assigned to the session user's group.
                stmt.setLong(index++, this.getSession().getSysUserProfile().getUserGroup().getID());
            }
            if (sqlWhere != null) {
                // Criteria variables start after the fixed ones, at 3 without the grid restriction
                // or 4 with it.
                doBindVariables(index, stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size serves only as the list's initial capacity; the list grows as rows
            // are added.
            result = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 already gave the ID, so reading resumes at column 2.
                index = 1;
                index++;
                CustomerBillingLog cbl = new CustomerBillingLog(id);
                cbl.setCustomerLink(new CustomerLink(rs.getLong(index++)));
                cbl.getCustomerLink().setCustomerNumber(rs.getInt(index++));
                cbl.getCustomerLink().setName(rs.getString(index++));
                cbl.setDebtor(new CustomerLink(rs.getLong(index++)));
                cbl.getDebtor().setCustomerNumber(rs.getInt(index++));
                cbl.getDebtor().setName(rs.getString(index++));
                cbl.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                cbl.getBusinessUnit().setCode(rs.getString(index++));
                cbl.getBusinessUnit().setDescription(rs.getString(index++));
                cbl.setOldRentPeriod(rs.getInt(index++));
                cbl.setNewRentPeriod(rs.getInt(index++));
                cbl.setOldInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
                cbl.getOldInvoiceFrequency().setInvoiceFrequencyNumber(rs.getInt(index++));
                // The description comes from the sub-select for the current language and is stored
                // through setAllDescriptions with that language.
                cbl.getOldInvoiceFrequency().setAllDescriptions(this.getSession().getCurrentLanguage(), rs.getString(index++));
                cbl.setNewInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
                cbl.getNewInvoiceFrequency().setInvoiceFrequencyNumber(rs.getInt(index++));
                cbl.getNewInvoiceFrequency().setAllDescriptions(this.getSession().getCurrentLanguage(), rs.getString(index++));
                long oldClusterId = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing cluster
                // apart. Skipping its code and description keeps later columns aligned: old
                // cluster ID is column 19, so after a null index moves from 20 to 22, the new
                // cluster ID.
                if (rs.wasNull()) {
                    cbl.setOldCluster(null);
                    index += 2;
                } else {
                    cbl.setOldCluster(new Cluster(oldClusterId));
                    cbl.getOldCluster().setCode(rs.getString(index++));
                    cbl.getOldCluster().setDescription(rs.getString(index++));
                }
                long newClusterId = rs.getLong(index++);
                // Same skip for the new cluster: a null at column 22 moves index from 23 to 25,
                // the cut-off date.
                if (rs.wasNull()) {
                    cbl.setNewCluster(null);
                    index += 2;
                } else {
                    cbl.setNewCluster(new Cluster(newClusterId));
                    cbl.getNewCluster().setCode(rs.getString(index++));
                    cbl.getNewCluster().setDescription(rs.getString(index++));
                }
                cbl.setCutOffDate(rs.getDate(index++));
                cbl.setSystemUserID(rs.getLong(index++));
                cbl.setTimestamp(rs.getTimestamp(index++));
                result.add(cbl);
            }
        } catch (Exception e) {
            // Any failure, SQL or mapping, goes to the shared server handler; the finally block
            // still closes the result set and statement.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CustomerBillingLog po) throws Exception {
        ResultSet rs = null;
        try {
            int index = 1;
            CustomerBillingLog customerBillingLog = po;
            stmt.setLong(1, customerBillingLog.getID());
            rs = stmt.executeQuery();
    
            // No matching row is reported as a SQLException carrying the handler's NO_DATA_FOUND
            // code.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    
            index = 1;
            customerBillingLog.setCustomerLink(new CustomerLink(rs.getLong(index++)));
            customerBillingLog.setDebtor(new CustomerLink(rs.getLong(index++)));
            customerBillingLog.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
            customerBillingLog.setOldRentPeriod(rs.getInt(index++));
            customerBillingLog.setNewRentPeriod(rs.getInt(index++));
            customerBillingLog.setOldInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
            customerBillingLog.setNewInvoiceFrequency(new InvoiceFrequency(rs.getLong(index++)));
            long oldClusterId = rs.getLong(index++);
            // wasNull tells a null cluster ID apart from 0, leaving the cluster reference null
            // instead of a Cluster with ID 0.
            if (rs.wasNull())
                customerBillingLog.setOldCluster(null);
            else
              customerBillingLog.setOldCluster(new Cluster(oldClusterId));
            long newClusterId = rs.getLong(index++);
            if (rs.wasNull())
              customerBillingLog.setNewCluster(null);
            else
              customerBillingLog.setNewCluster(new Cluster(newClusterId));
            customerBillingLog.setCutOffDate(rs.getDate(index++));
            customerBillingLog.setSystemUserID(rs.getLong(index++));
            customerBillingLog.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }
  
    @Override
    public void loadDetails(CustomerBillingLog po) throws ServerArchipelException {
        CustomerBillingLog cbl = po;
        if (cbl.getBusinessUnit() != null)
            genericLoadInfo(cbl.getBusinessUnit());
        if (cbl.getOldInvoiceFrequency() != null)
            genericLoadInfo(cbl.getOldInvoiceFrequency());
        if (cbl.getNewInvoiceFrequency() != null)
            genericLoadInfo(cbl.getNewInvoiceFrequency());
        if (cbl.getOldCluster() != null)
            genericLoadInfo(cbl.getOldCluster());
        if (cbl.getNewCluster() != null)
            genericLoadInfo(cbl.getNewCluster());
    }

    /**
     * Binds one billing log to the insert statement when createOperation is true, or to the update
     * statement otherwise, and executes it. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
        long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        CustomerBillingLog customerBillingLog = (CustomerBillingLog) po;
        if (createOperation) {
            try {
                // The new ID comes from the table's next-ID source on the current transaction's
                // connection; a failure is rethrown as SQLException with the localized message.
                id = getTableNextID(Transaction.getConnection(), "CUSTOMERBILLINGLOG");
            } catch (Exception ex) {
                throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            customerBillingLog.setID(id);
            // Only the insert has the ID as its first placeholder, so on create every later value
            // moves one position along: cut-off date is parameter 11 on create but 10 on store.
            stmt.setLong(index++, customerBillingLog.getID());
        }
        // Customer link, debtor, business unit and both invoice frequencies must be set, since
        // their IDs are read without a null check.
        stmt.setLong(index++, customerBillingLog.getCustomerLink().getID());
        stmt.setLong(index++, customerBillingLog.getDebtor().getID());
        stmt.setLong(index++, customerBillingLog.getBusinessUnit().getID());
        stmt.setInt(index++, customerBillingLog.getOldRentPeriod());
        stmt.setInt(index++, customerBillingLog.getNewRentPeriod());
        stmt.setLong(index++, customerBillingLog.getOldInvoiceFrequency().getID());
        stmt.setLong(index++, customerBillingLog.getNewInvoiceFrequency().getID());
        // A missing cluster is written as SQL NULL, which loadInfo and getCollection read back as
        // a null cluster.
        if (customerBillingLog.getOldCluster() == null)
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        else
            stmt.setLong(index++, customerBillingLog.getOldCluster().getID());
        if (customerBillingLog.getNewCluster() == null)
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        else
            stmt.setLong(index++, customerBillingLog.getNewCluster().getID());
        stmt.setDate(index++, customerBillingLog.getCutOffDate());
        stmt.setLong(index++, sysUserID);
        // Both insert and update stamp the current server time and the given user ID rather than
        // values held by the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(index++, po.getID());
        int rows = stmt.executeUpdate();
        // An update that touches no row means the record does not exist and is reported as
        // NO_DATA_FOUND; an insert is not checked this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    public long create(PreparedStatement stmt, CustomerBillingLog po, long sysUserID) throws Exception {
        // Binds to the insert statement and returns the generated ID, which is also set on the
        // object.
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, CustomerBillingLog po, long sysUserID) throws Exception {
        // Binds to the update statement; the record is matched by its existing ID.
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Translates a criteria property key into the aliased column of the getCollection query, for
     * use in filters and sorting. Matching is exact and case-sensitive, and an unknown key raises
     * IllegalArgumentException.
     */
    public String getDBColumnByProperty(String property) {
        if (property.equals("TIMESTAMP")) {
            return "CBL.TIMESTAMP";
        } else if (property.equals("CUSTOMERNUMBER")) {
            return "C.CUSTOMERNUMBER";
        } else if (property.equals("CUSTOMERNAME")) {
            return "C.NAME"; 
        } else if (property.equals("OLDCLUSTERCODE")) {
            return "CC1.CODE";
        } else if (property.equals("NEWCLUSTERCODE")) {
            return "CC2.CODE";
        } else if (property.equals("OLDINVOICEFREQUENCYNO")) {
            return "IF1.INVOICEFREQUENCYNUMBER";
        } else if (property.equals("NEWINVOICEFREQUENCYNO")) {
            return "IF2.INVOICEFREQUENCYNUMBER";
        } else if (property.equals("OLDRENTPERIOD")) {
            return "CBL.OLDRENTPERIOD";
        } else if (property.equals("NEWRENTPERIOD")) {
            return "CBL.NEWRENTPERIOD"; 
        } else if (property.equals("OLDCLUSTERDESC")) {
            return "CC1.DESCRIPTION";
        } else if (property.equals("NEWCLUSTERDESC")) {
            return "CC2.DESCRIPTION";
        } else if (property.equals("OLDINVOICEFREQUENCYDESC")) {
            // Both frequency descriptions map to the frequency table's FACTORYDESCRIPTION column,
            // not to the language-specific sub-select shown in the listing.
            return "IF1.FACTORYDESCRIPTION";
        } else if (property.equals("NEWINVOICEFREQUENCYDESC")) {
            return "IF2.FACTORYDESCRIPTION";
        } else if (property.equals("DEBTORNUMBER")) {
            return "D.CUSTOMERNUMBER";
        } else if (property.equals("DEBTORNAME")) {
            return "D.NAME";
        } else if (property.equals("CUTOFFDATE")) {
            return "CBL.CUTOFFDATE";
        } else if (property.equals("BUCODE")) {
            return "BU.CODE";
        } else if (property.equals("BUDESC")) {
            return "BU.DESCRIPTION";
        } else if (property.equals("SYSTEMUSER")) {
            // The system user join in getCollection exists so that this username column can be
            // filtered or sorted on.
            return "SU.USERNAME";
        }
        else
            throw new IllegalArgumentException("Wrong property : " + property);
    }

    /**
     * Selects one log row by its ID; the single placeholder is bound in loadInfo.
     */
    private static String getSQLSelectOneRecord() {
        return "select CUSTOMERBILLINGLOG_ID, CUSTOMER_LINK_ID, " +
            "DEBTOR_LINK_ID, BUSINESSUNIT_ID, OLDRENTPERIOD, NEWRENTPERIOD, OLDINVOICEFREQUENCY_ID, NEWINVOICEFREQUENCY_ID, " +
            "OLDCLUSTER_ID, NEWCLUSTER_ID, CUTOFFDATE, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBILLINGLOG " +
      	    "where CUSTOMERBILLINGLOG_ID = ?";
    }

    private static String getSQLInsert() {
        // getParams(13) supplies the values list for the thirteen listed columns, in the order
        // createOrStore binds them on create.
        return "insert into CUSTOMERBILLINGLOG (CUSTOMERBILLINGLOG_ID, CUSTOMER_LINK_ID, " +
            "DEBTOR_LINK_ID, BUSINESSUNIT_ID, OLDRENTPERIOD, NEWRENTPERIOD, OLDINVOICEFREQUENCY_ID, NEWINVOICEFREQUENCY_ID, " +
            "OLDCLUSTER_ID, NEWCLUSTER_ID, CUTOFFDATE, SYSTEMUSER_ID, " +
            "TIMESTAMP ) values ( " + getParams(13) + " )";
    }

    private static String getSQLUpdate() {
        // Twelve SET placeholders followed by the ID in the WHERE clause, matching createOrStore's
        // binding order on store.
        return "update CUSTOMERBILLINGLOG set " +
            "CUSTOMER_LINK_ID = ?, DEBTOR_LINK_ID = ?, BUSINESSUNIT_ID = ?, OLDRENTPERIOD= ?, NEWRENTPERIOD = ?, " +
            "OLDINVOICEFREQUENCY_ID = ?, NEWINVOICEFREQUENCY_ID = ?, " +
            "OLDCLUSTER_ID = ?, NEWCLUSTER_ID = ?, CUTOFFDATE = ?, " +
            "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
            " where CUSTOMERBILLINGLOG_ID = ? ";
    }

    private static String getSQLDelete() {
        // Deletes by ID; the base class binds the single placeholder.
        return "delete from CUSTOMERBILLINGLOG where CUSTOMERBILLINGLOG_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // FOR UPDATE locks the row for the rest of the transaction while returning the user and
        // timestamp that createOrStore writes on every save.
        return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBILLINGLOG where CUSTOMERBILLINGLOG_ID = ? " +
            "for update ";
    }

}
