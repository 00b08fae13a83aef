/*
 * Finds accounts-receivable lines whose open remainder is small enough to write off, then closes
 * or locks them through JDBC. Two search paths exist: debit lines tied to invoices, and credit
 * payment lines matched against the SMALLVALUEWRITEOFFCONTROL table. Each search returns at most
 * one row, mapped into a DTOWriteOffARTransaction. A caller can pass back the ids of lines that
 * already failed, so repeated calls skip them and move on to other candidates. Thresholds and the
 * payment look-back window come from system settings, which are read on every call.
 */
package obvatia.dal.billing;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.billing.ARTransactionPaymentTypeDescription;
import obvatia.bl.billing.DTOWriteOffARTransaction;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Every method that runs SQL takes its connection from Transaction.getConnection() and only closes
 * the statement and result set, leaving the connection itself open.
 */
@Repository
public class PDProcessSmallValueWriteOff implements IPersistenceDelegateBasic {

    /**
     * Supplies the INVOICEWRITEOFFAMOUNT, PAYMENTWRITEOFFAMOUNT and PAYMENTWRITEOFFWEEKS settings;
     * none is cached here.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Used by the update to stamp the acting user's id on the row.
     */
    private Session getSession() {
        return ServerSessionMgr.getCurrentSession();
    }

    /**
     * Get one open line of ARTRANSACTION, not in the list of erroneous ones
     */
    public DTOWriteOffARTransaction getOneOpenARTransactionForWriteOffInvoice(List<Long> businessUnitIdsByPlant, List<Long> arTransactionIdError) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        DTOWriteOffARTransaction openArTransactionsWriteOff = null;
        try {
            // The setting is appended to the SQL as text rather than bound, so its float string
            // form (for example 0.5) ends up inside the statement.
            float ssINVOICEWRITEOFFAMOUNT =
                    systemSettingsAndModulesMgr.getFloatSettingValue("INVOICEWRITEOFFAMOUNT");
            // Callers pass 999 as the chunk size, which keeps each generated list under Oracle's
            // 1000-expression limit for an IN list.
            String conditionIfErrorArTransactions = whereConditionIfErrorArTransactions(arTransactionIdError, 999);
            // With a threshold of 0.5, a line of amount 100.00 with 99.70 applied (difference
            // 0.30) qualifies, while 99.00 applied (difference 1.00) does not. ROWNUM = 1 with no
            // ORDER BY returns any one matching row, not a particular one.
            String sqlStatement =
                    "select A.ARTRANSACTION_ID, A.BUSINESSUNIT_ID, A.ARTRANSACTIONDATE, A.BILLTOCUSTOMER_LINK_ID,\n" +
                    "       A.DELTOCUSTOMER_LINK_ID, A.DEBITCREDIT, A.CURRENCY_ID, A.AMOUNT, A.TOTALAPPLIEDAMOUNT,\n" +
                    "       A.PROCESSBUSINESSUNIT_ID, A.PLANTCOUNTRYCURRENCY_ID, A.INVOICEHEADER_ID, A.INVOICENUMBER,\n" +
                    "       IH.PAIDAMOUNT,\n" +
                    "       C.CUSTOMERNUMBER,\n" +
                    "       BU.CODE,\n" +
                    "       CR.INVOICEAMOUNTDECIMALS, A.TIMESTAMP\n" +
                    "  from ARTRANSACTION A\n" +
                    "  join INVOICEHEADER IH\n" +
                    "    on A.INVOICEHEADER_ID = IH.INVOICEHEADER_ID\n" +
                    "  join CUSTOMER C\n" +
                    "    on C.CUSTOMER_ID = A.BILLTOCUSTOMER_LINK_ID\n" +
                    "  join BUSINESSUNIT BU\n" +
                    "    on BU.BUSINESSUNIT_ID = A.BUSINESSUNIT_ID\n" +
                    "  join CURRENCY CR\n" +
                    "    on CR.CURRENCY_ID = A.CURRENCY_ID\n" +
                    // fetch only the open line(s) of type debit
                    " where A.ISOPEN_YN = 'Y'\n" +
                    "   and A.DEBITCREDIT = 'D'\n" +
                    // use the adequate Bu based on plant
                    "   and A.BUSINESSUNIT_ID in (" + PersistenceDelegate.getParams(businessUnitIdsByPlant.size()) + ")\n" +
                    // only lines that have not zero applied amount!
                    "   and A.TOTALAPPLIEDAMOUNT <> 0\n" +
                    // only lines linked to an invoice can be written off!
                    "   and A.INVOICEHEADER_ID is not null\n" +
                    // does not depend on currency
                    "   and ABS(A.AMOUNT - A.TOTALAPPLIEDAMOUNT) <= " + ssINVOICEWRITEOFFAMOUNT + "\n" +
                    conditionIfErrorArTransactions +
                    // just one
                    "   and ROWNUM = 1\n";
            stmt = con.prepareStatement(sqlStatement);
            // Binding must follow the order of the placeholders: the business-unit ids come first,
            // then the excluded ids from the NOT IN clause at the end. An empty error list adds no
            // placeholders.
            int index = 1;
            for (Long businessUnitId : businessUnitIdsByPlant) {
                stmt.setLong(index++, businessUnitId);
            }
            for (Long arTransactionId : arTransactionIdError) {
                stmt.setLong(index++, arTransactionId);
            }
            rs = stmt.executeQuery();
            // No matching row leaves the result null, which tells the caller there is nothing more
            // to write off.
            if (rs.next()) {
                openArTransactionsWriteOff = buildWrittenOffInvoiceTransaction(rs);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // The handler is called before returning. If it returns normally, the method returns
            // null, because the mapping step is the last statement in the try block.
            return openArTransactionsWriteOff;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return openArTransactionsWriteOff;
    }

    /**
     * Builds a NOT IN condition excluding the erroneous AR transactions, split into chunks of selectSplitSize.
     */
    public String whereConditionIfErrorArTransactions(List<Long> arTransactionIdError, int selectSplitSize) {
        // An empty list yields an empty string, so no clause and no placeholders are added.
        // Otherwise the clause starts with "and" so it can be appended directly after the other
        // WHERE conditions.
        return ABSCollectionsUtils.isEmpty(arTransactionIdError) ?
                ""
                : "   and " + PersistenceDelegate.prepareConditionsForSqlNotInSplitted("A.ARTRANSACTION_ID",
                        arTransactionIdError.size(), selectSplitSize);
    }

    /**
     * Reads the columns by position in the exact order of the invoice select, from
     * ARTRANSACTION_ID at 1 to TIMESTAMP at 18. Adding or reordering a select column means
     * shifting every read after it. Per JDBC, SQL NULL in a numeric column reads as 0, for example
     * an empty DELTOCUSTOMER_LINK_ID.
     */
    private DTOWriteOffARTransaction buildWrittenOffInvoiceTransaction(ResultSet rs) throws SQLException {
        int index;
        index = 1;
        DTOWriteOffARTransaction openArTransactionsWriteOff = new DTOWriteOffARTransaction(rs.getLong(index++));
        openArTransactionsWriteOff.setBusinessUnitId(rs.getLong(index++));
        openArTransactionsWriteOff.setArtransactionDate(rs.getDate(index++));
        openArTransactionsWriteOff.setBillToCustomerLinkId(rs.getLong(index++));
        openArTransactionsWriteOff.setDelToCustomerLinkId(rs.getLong(index++));
        openArTransactionsWriteOff.setDebitCredit(rs.getString(index++));
        openArTransactionsWriteOff.setCurrencyId(rs.getLong(index++));
        openArTransactionsWriteOff.setAmount(rs.getDouble(index++));
        openArTransactionsWriteOff.setTotalAppliedAmount(rs.getDouble(index++));
        openArTransactionsWriteOff.setProcessBUId(rs.getLong(index++));
        openArTransactionsWriteOff.setPlantCountryCurrencyId(rs.getLong(index++));
        openArTransactionsWriteOff.setInvoiceHeaderId(rs.getLong(index++));
        openArTransactionsWriteOff.setInvoiceNumber(rs.getLong(index++));
        openArTransactionsWriteOff.setIhPaidAmount(rs.getDouble(index++));
        openArTransactionsWriteOff.setBillToCustomerLinKNumber(rs.getLong(index++));
        openArTransactionsWriteOff.setBusinessUnitCode(rs.getString(index++));
        openArTransactionsWriteOff.setInvoiceAmountDecimals(rs.getInt(index++));
        // The index is not incremented here because this is the last column.
        openArTransactionsWriteOff.setTimestamp(rs.getTimestamp(index));
        return openArTransactionsWriteOff;
    }

    /**
     * Marks the line as fully settled by writing the given amount as TOTALAPPLIEDAMOUNT and
     * setting ISOPEN_YN to 'N'. It also overwrites the timestamp and user columns, the same two
     * columns that lockARTransaction reads.
     */
    public void updateARTransactionForWrittenOffSmallValue(long arTransactionId, double amount)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlStatement =
                    "update ARTRANSACTION A\n" +
                    "   set A.TOTALAPPLIEDAMOUNT = ?,\n" +
                    "       A.ISOPEN_YN = 'N',\n" +
                    "       A.TIMESTAMP = ?,\n" +
                    "       A.SYSTEMUSER_ID = ?\n" +
                    " where A.ARTRANSACTION_ID = ?\n";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setDouble(index++, amount);
            // The timestamp comes from the application server clock, not from the database.
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setLong(index, arTransactionId);

            // The number of affected rows is not checked, so an id that matches no row passes
            // without error.
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return;
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Get one open line of ARTRANSACTION, not in the list of erroneous ones
     */
    public DTOWriteOffARTransaction getOneOpenARTransactionForWriteOffPayment(List<Long> businessUnitIdsByPlant,
            List<Long> arTransactionIdError, String decodeSVCPaymentType) throws ServerArchipelException {
        // The payment-type text is pasted verbatim into the join condition. Without this early
        // return, an empty value would leave "A.PAYMENTTYPE = " with nothing after it and the
        // statement would not parse.
        if (ABSStringUtils.isEmpty(decodeSVCPaymentType)) {
            return null;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        DTOWriteOffARTransaction openArTransactionsWriteOff = null;
        try {
            float ssPAYMENTWRITEOFFAMOUNT =
                    systemSettingsAndModulesMgr.getFloatSettingValue("PAYMENTWRITEOFFAMOUNT");
            String conditionIfErrorArTransactions = whereConditionIfErrorArTransactions(arTransactionIdError, 999);
            // The join keeps only credit lines whose type code and payment reference have a
            // control row. If WRITEOFFUNASSIGNED is 'N', only lines with some amount already
            // applied qualify. If it is NULL, the <> test is unknown under SQL null rules, so the
            // same restriction applies.
            String sqlStatement =
                    "select A.ARTRANSACTION_ID, A.BUSINESSUNIT_ID, A.ARTRANSACTIONDATE, A.BILLTOCUSTOMER_LINK_ID,\n" +
                    "       A.DELTOCUSTOMER_LINK_ID, A.DEBITCREDIT, A.CURRENCY_ID, A.AMOUNT, A.TOTALAPPLIEDAMOUNT,\n" +
                    "       A.PROCESSBUSINESSUNIT_ID, A.PLANTCOUNTRYCURRENCY_ID, A.PAYMENTTYPE, A.PAYMENTREFERENCE,\n" +
                    "       C.CUSTOMERNUMBER, BU.CODE, CR.INVOICEAMOUNTDECIMALS, ART.CODE, A.TIMESTAMP\n" +
                    "  from ARTRANSACTION A\n" +
                    "  join CUSTOMER C\n" +
                    "    on C.CUSTOMER_ID = A.BILLTOCUSTOMER_LINK_ID\n" +
                    "  join BUSINESSUNIT BU\n" +
                    "    on BU.BUSINESSUNIT_ID = A.BUSINESSUNIT_ID\n" +
                    "  join CURRENCY CR\n" +
                    "    on CR.CURRENCY_ID = A.CURRENCY_ID\n" +
                    "  join ARTRANSACTIONTYPE ART\n" +
                    "    on A.ARTRANSACTIONTYPE_ID = ART.ARTRANSACTIONTYPE_ID\n" +
                    "  join SMALLVALUEWRITEOFFCONTROL SVC\n" +
                    "    on ART.CODE = SVC.ARTRANSACTIONTYPECODE\n" +
                    "   and A.PAYMENTREFERENCE = SVC.PAYMENTREFERENCE\n" +
                    "   and A.PAYMENTTYPE = " + decodeSVCPaymentType + "\n" +
                    // fetch only the open line(s) of type credit
                    " where A.ISOPEN_YN = 'Y'\n" +
                    "   and A.DEBITCREDIT = 'C'\n" +
                    // use the adequate Bu based on plant
                    "   and A.BUSINESSUNIT_ID in (" + PersistenceDelegate.getParams(businessUnitIdsByPlant.size()) + ")\n" +
                    // does not depend on currency
                    "   and ABS(A.AMOUNT - A.TOTALAPPLIEDAMOUNT) <= " + ssPAYMENTWRITEOFFAMOUNT + "\n" +
                    "   and A.ARTRANSACTIONDATE >= ?\n" +
                    "   and (SVC.WRITEOFFUNASSIGNED <> 'N' or A.TOTALAPPLIEDAMOUNT <> 0)\n" +
                    conditionIfErrorArTransactions +
                    // just one
                    "   and ROWNUM = 1\n";
            stmt = con.prepareStatement(sqlStatement);
            // The placeholder order is the business-unit ids, then the single date placeholder,
            // then the excluded ids; the binding loops mirror that order.
            int index = 1;
            for (Long businessUnitId : businessUnitIdsByPlant) {
                stmt.setLong(index++, businessUnitId);
            }
            stmt.setDate(index++, getMinArTransactionDateWrittenOffPayment());
            for (Long arTransactionId : arTransactionIdError) {
                stmt.setLong(index++, arTransactionId);
            }
            rs = stmt.executeQuery();
            if (rs.next()) {
                openArTransactionsWriteOff = buildWrittenOffPaymentTransaction(rs);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return openArTransactionsWriteOff;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return openArTransactionsWriteOff;
    }

    /**
     * The positional layout matches the payment select, where PAYMENTTYPE, PAYMENTREFERENCE and
     * the type code ART.CODE take the place of the invoice columns. The last column, TIMESTAMP, is
     * at 18.
     */
    private DTOWriteOffARTransaction buildWrittenOffPaymentTransaction(ResultSet rs) throws SQLException {
        int index;
        index = 1;
        DTOWriteOffARTransaction openArTransactionsWriteOff = new DTOWriteOffARTransaction(rs.getLong(index++));
        openArTransactionsWriteOff.setBusinessUnitId(rs.getLong(index++));
        openArTransactionsWriteOff.setArtransactionDate(rs.getDate(index++));
        openArTransactionsWriteOff.setBillToCustomerLinkId(rs.getLong(index++));
        openArTransactionsWriteOff.setDelToCustomerLinkId(rs.getLong(index++));
        openArTransactionsWriteOff.setDebitCredit(rs.getString(index++));
        openArTransactionsWriteOff.setCurrencyId(rs.getLong(index++));
        openArTransactionsWriteOff.setAmount(rs.getDouble(index++));
        openArTransactionsWriteOff.setTotalAppliedAmount(rs.getDouble(index++));
        openArTransactionsWriteOff.setProcessBUId(rs.getLong(index++));
        openArTransactionsWriteOff.setPlantCountryCurrencyId(rs.getLong(index++));
        openArTransactionsWriteOff.setPaymentType(rs.getInt(index++));
        openArTransactionsWriteOff.setPaymentReference(rs.getString(index++));
        openArTransactionsWriteOff.setBillToCustomerLinKNumber(rs.getLong(index++));
        openArTransactionsWriteOff.setBusinessUnitCode(rs.getString(index++));
        openArTransactionsWriteOff.setInvoiceAmountDecimals(rs.getInt(index++));
        openArTransactionsWriteOff.setArTransactionTypeCode(rs.getString(index++));
        openArTransactionsWriteOff.setTimestamp(rs.getTimestamp(index));
        return openArTransactionsWriteOff;
    }

    /**
     * Get minimum date of AR Transaction for Payments. It's current date minus the PAYMENTWRITEOFFWEEKS setting in weeks.
     */
    private Date getMinArTransactionDateWrittenOffPayment() throws ServerArchipelException {
        // With PAYMENTWRITEOFFWEEKS set to 4, a run on a given day accepts only payment lines
        // dated 28 days earlier or later. The date comes from the server clock, not the database.
        java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
        int ssPAYMENTWRITEOFFWEEKS = systemSettingsAndModulesMgr.getIntSettingValue("PAYMENTWRITEOFFWEEKS");
        return ABSDateUtils.getDatePlusWeeks(currentDate, -ssPAYMENTWRITEOFFWEEKS);
    }

    /**
     * Collects the distinct payment-type descriptions from the control table and converts each one
     * to its numeric code. Descriptions that map to zero or a negative number are dropped.
     */
    public List<Integer> getSVCPaymentTypeCodes() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Integer> svcPaymentTypeCodeList = new ArrayList<>();
        try {
            String sqlStatement = "select distinct SVC.PAYMENTTYPE from SMALLVALUEWRITEOFFCONTROL SVC";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            while (rs.next()) {
                String paymentTypeDescription = rs.getString(1);
                int paymentTypeNumber = ARTransactionPaymentTypeDescription.getPaymentTypeNumber(paymentTypeDescription);
                if (paymentTypeNumber > 0) {
                    svcPaymentTypeCodeList.add(paymentTypeNumber);
                }
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // An error part-way through the loop returns the codes gathered so far, if the handler
            // returns normally.
            return svcPaymentTypeCodeList;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return svcPaymentTypeCodeList;
    }

    /**
     * FOR UPDATE holds a row lock until the current transaction ends. NOWAIT makes the select fail
     * at once, instead of blocking, when another session already holds the lock. The method
     * returns the row's current user id and timestamp.
     */
    public POUpdateInfo lockARTransaction(long arTransactionID) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(
                    "select systemuser_id, timestamp from artransaction where artransaction_id = ? for update NOWAIT");
            stmt.setLong(1, arTransactionID);
            rs = stmt.executeQuery();
            // A missing row is turned into an SQLException carrying the NO_DATA_FOUND vendor code,
            // so the shared handler treats it like any other database error.
            if (!rs.next()) {
                // record has been deleted
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            // Reached only if the handler returns normally; the caller then gets null instead of
            // lock information.
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
}
