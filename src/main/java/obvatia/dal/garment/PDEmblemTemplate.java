/*
 * Reads and writes the rows of EMBLEMTEMPLATE, one per template, on top of the PersistenceDelegate
 * base class. The constructor fills in the insert, load, update, delete and lock statements.
 * create, store and loadInfo receive a prepared statement and bind its parameters in the column
 * order those SQL strings list. readRow is the one place that maps columns to the object, and
 * createOrStore the one place that maps the object to parameters, so a new column must be added to
 * COLUMNS, the SQL strings, both methods and the parameter count together. Every query runs on the
 * connection of the current Transaction, and failures are passed to ExceptionHandlerServer.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.EmblemTemplateDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the emblem templates of the customers (EMBLEMTEMPLATE: CODE and
 * DESCRIPTION per CUSTOMER_ID, as the price and product-conversion queries read it); the lines are
 * in EMBLEMTEMPLATELINE.
 */
@Repository
public class PDEmblemTemplate extends PersistenceDelegate<EmblemTemplate> implements IPDEmblemTemplate {

    /**
     * readRow reads these columns by position in this order: ID, customer, code, description, rent
     * flag, user, timestamp. LOAD and getCollection both select exactly this list, so reordering
     * it changes what every read returns.
     */
    private static final String COLUMNS = "ET.EMBLEMTEMPLATE_ID, ET.CUSTOMER_ID, ET.CODE, ET.DESCRIPTION, ET.RENTEMBLEM, ET.SYSTEMUSER_ID, ET.TIMESTAMP";

    private static final String SELECT = "select " + COLUMNS + " from EMBLEMTEMPLATE ET";

    public PDEmblemTemplate() {
        // Seven placeholders in column order. On insert createOrStore binds the ID first; on
        // update it binds the six value columns and then the ID for the where clause, so both
        // statements take seven parameters.
        CREATE = "insert into EMBLEMTEMPLATE (EMBLEMTEMPLATE_ID, CUSTOMER_ID, CODE, DESCRIPTION, RENTEMBLEM, SYSTEMUSER_ID, TIMESTAMP) values ("
                + getParams(7) + ")";
        LOAD = SELECT + " where ET.EMBLEMTEMPLATE_ID = ?";
        STORE = "update EMBLEMTEMPLATE set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, RENTEMBLEM = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                + " where EMBLEMTEMPLATE_ID = ?";
        REMOVE = "delete from EMBLEMTEMPLATE where EMBLEMTEMPLATE_ID = ?";
        // Reads the last user and timestamp of one template and holds a row lock (for update)
        // until the transaction ends.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMTEMPLATE where EMBLEMTEMPLATE_ID = ? for update";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Maps property names used in selection criteria to qualified columns. Three different
        // names all lead to the customer column, and an unknown name is returned unchanged, so a
        // criterion that already names a column, such as ET.CODE, passes through.
        switch (property) {
        case "ID":
            return "ET.EMBLEMTEMPLATE_ID";
        case "customer":
        case "customer.ID":
        case "CUSTOMER_ID":
            return "ET.CUSTOMER_ID";
        case "code":
            return "ET.CODE";
        case "description":
            return "ET.DESCRIPTION";
        case "rentEmblem":
            return "ET.RENTEMBLEM";
        default:
            return property;
        }
    }

    private void readRow(ResultSet rs, EmblemTemplate emblemTemplate) throws SQLException {
        int index = 1;
        emblemTemplate.setID(rs.getLong(index++));
        // getLong gives 0 for a NULL column, so wasNull decides the case: a NULL customer gives a
        // null reference, and any other value gives a Customer that holds only its ID.
        long customerID = rs.getLong(index++);
        emblemTemplate.setCustomer(rs.wasNull() ? null : new Customer(customerID));
        emblemTemplate.setCode(rs.getString(index++));
        emblemTemplate.setDescription(rs.getString(index++));
        // Only the exact string Y reads as true; N, NULL or any other value reads as false.
        emblemTemplate.setRentEmblem("Y".equals(rs.getString(index++)));
        emblemTemplate.setSystemUserID(rs.getLong(index++));
        emblemTemplate.setTimestamp(rs.getTimestamp(index++));
    }

    private long createOrStore(PreparedStatement stmt, EmblemTemplate emblemTemplate, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // getTableNextID supplies the new key on the transaction's connection, and it is set
            // on the object before the insert runs, so the caller finds the ID on the template as
            // well as in the return value.
            id = getTableNextID(Transaction.getConnection(), "EMBLEMTEMPLATE");
            emblemTemplate.setID(id);
            stmt.setLong(index++, id);
        }
        // A template without a customer is written with a NULL customer, which readRow turns back
        // into a null reference.
        if (emblemTemplate.getCustomer() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, emblemTemplate.getCustomer().getID());
        }
        stmt.setString(index++, emblemTemplate.getCode());
        stmt.setString(index++, emblemTemplate.getDescription());
        stmt.setString(index++, emblemTemplate.isRentEmblem() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server clock at write time, never the timestamp held by the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, emblemTemplate.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that changes no row means no row has the template's ID, and it is raised as
        // NO_DATA_FOUND. Inserts are not checked, and store ignores the 0 returned here.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, EmblemTemplate emblemTemplate, long sysUserID) throws Exception {
        return createOrStore(stmt, emblemTemplate, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, EmblemTemplate emblemTemplate, long sysUserID) throws Exception {
        createOrStore(stmt, emblemTemplate, sysUserID, false);
    }

    @Override
    public void loadInfo(PreparedStatement stmt, EmblemTemplate emblemTemplate) throws Exception {
        ResultSet rs = null;
        try {
            // The template's ID must be set before the call. The result set is closed in finally,
            // while the statement itself stays with the caller.
            stmt.setLong(1, emblemTemplate.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, emblemTemplate);
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public ArrayList<EmblemTemplate> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<EmblemTemplate> al = new ArrayList<EmblemTemplate>();
        try {
            // The always-true condition lets the criteria be appended with and, whether or not
            // they are the first condition.
            String sqlStatement = SELECT + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement + " and " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement + " order by ET.CUSTOMER_ID, ET.CODE");
            // Variables are bound only when getSQLWhere produced a clause; without one the
            // statement has no placeholders to fill.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                EmblemTemplate emblemTemplate = new EmblemTemplate();
                readRow(rs, emblemTemplate);
                al.add(emblemTemplate);
            }
        } catch (Exception e) {
            // If handle returns instead of throwing, the templates read before the failure are
            // returned.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The templates that the criteria select, without their lines.
     */
    @Override
    public ArrayList<EmblemTemplate> getInfoCollection(SelectionCriteria sc) throws ServerArchipelException {
        return getCollection(sc);
    }

    /**
     * The ID of the template of the customer of po with the code of po, or -1 when there is none.
     */
    @Override
    public long getUnique(EmblemTemplate po) throws ServerArchipelException {
        // When the template has no customer, -1 is used as the customer ID in the lookup.
        return getEmblemTemplateForCustomer(po.getCustomer() != null ? po.getCustomer().getID() : -1, po.getCode());
    }

    /**
     * The ID of the template of the customer with the code, or -1 when there is none.
     */
    @Override
    public long getEmblemTemplateForCustomer(long customerID, String code) throws ServerArchipelException {
        return selectLong("select ET.EMBLEMTEMPLATE_ID from EMBLEMTEMPLATE ET where ET.CUSTOMER_ID = ? and ET.CODE = ?", -1, customerID, code);
    }

    /**
     * True when a line of the template is on an emblem of a work order line.
     */
    @Override
    public boolean hasAnyEmblemTempLinesUsedByWorkOrderLines(long emblemTemplateID) throws ServerArchipelException {
        // count always returns exactly one row, so the default of 0 matters only if the handler
        // returns after a failure.
        return selectLong("select count(1) from EMBLEMTEMPLATELINE ETL, WORKORDERLINEEMBLEM WOLE"
                + " where WOLE.EMBLEMTEMPLATELINE_ID = ETL.EMBLEMTEMPLATELINE_ID and ETL.EMBLEMTEMPLATE_ID = ?", 0, emblemTemplateID) > 0;
    }

    /**
     * Prepares the query, binds each value by position with setObject starting at 1, and returns
     * the first column of the first row as a long, or none when there is no row. Example:
     * getEmblemTemplateForCustomer(5, code) with no matching row returns -1.
     */
    private long selectLong(String sql, long none, Object... values) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long result = none;
        try {
            stmt = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            if (rs.next()) {
                result = rs.getLong(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    // ---- not recorded in EMBLEMTEMPLATE: the history of the emblems, the templates of the
    // contracts and of the products, the sale orders of the remote application

    @Override
    public boolean clearEmblemHistory(long emblemTemplateID) throws ServerArchipelException {
        throw new UnsupportedOperationException("clearEmblemHistory");
    }

    @Override
    public void updateEmblemTemplatesForProduct(long productID) throws ServerArchipelException {
        throw new UnsupportedOperationException("updateEmblemTemplatesForProduct");
    }

    @Override
    public List<EmblemTemplateDTO> getAllEmblemTemplatesForRA(List<Long> saleOrderIDs) throws ServerArchipelException {
        throw new UnsupportedOperationException("getAllEmblemTemplatesForRA");
    }

    @Override
    public void loadContractInfo(EmblemTemplate emblemTemplate) throws ServerArchipelException {
        throw new UnsupportedOperationException("loadContractInfo");
    }
}
