/*
 * Persists FirstDeliveryScheme rows: the constructor assigns the inherited CREATE, STORE, REMOVE,
 * LOAD and LOCK_AND_GET_UPD_INFO statements, and the load and write methods bind and read their
 * columns by position. Per-language descriptions go through a DescriptionObjectPDHelper tied to
 * the FIRSTDELIVERYSCHEME_DESC table, which must be initialized in postConstruct before any load
 * or store. Delivery splits are read in loadDetails and written after each create or store, keyed
 * by the scheme's ID. The ACTIVE column holds 'Y' or 'N' and maps to a boolean in both directions.
 * getAllFirstDeliverySchemesForRA builds DTOs with a localized description and a flag marking the
 * given plant's default scheme.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.bl.customer.FirstDeliverySchemeSplit;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.FirstDeliverySchemeDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDFirstDeliveryScheme extends PersistenceDelegate<FirstDeliveryScheme>implements
        IPDFirstDeliveryScheme {

    /**
     * Shared by every load and store in this delegate; usable only after postConstruct has bound
     * it to the description table.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    /**
     * Constructor.
     */
    @Autowired
    public PDFirstDeliveryScheme(DescriptionObjectPDHelper pdDescriptionObject) {
        super();

        this.pdDescriptionObject = pdDescriptionObject;

        // Placeholder order in each statement must match the bind order in createOrStore and
        // loadInfo: the insert takes the ID first, the update takes it last.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Runs after injection, so the helper knows its table before any call to loadDescriptions or
     * storeDescriptions.
     */
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("FIRSTDELIVERYSCHEME_DESC");
    }

    /**
     * Obtine colectie de obiecte FirstDeliveryScheme
     *
     * @param sc SelectionCriteria
     * @throws ServerArchipelException
     * @return ArrayList
     */
    @Override
    public ArrayList<FirstDeliveryScheme> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<FirstDeliveryScheme> al = null;

        try {
            String sqlStatement = getSQLSelectAll();
            // A null result means there are no conditions; the base select ends in "where 0=0", so
            // appending " AND ..." always gives valid SQL.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // pentru legare in cazul WHERE
            if (sqlWhere != null) {
                // Binding happens only when a WHERE fragment was added, since the bare select has
                // no placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only a driver hint used as the initial capacity; the list still
            // grows to hold every row.
            al = new ArrayList(rs.getFetchSize());
            FirstDeliveryScheme firstdeliveryscheme;
            int index = 1;
            // Column 1 is the ID; index is reset to 1 per row and pre-incremented, so reads run
            // code=2, basis=3, active=4, user=5, timestamp=6.
            while (rs.next()) {
                long id = rs.getLong(1);
                index = 1;
                firstdeliveryscheme = new FirstDeliveryScheme(id);
                firstdeliveryscheme.setCode(rs.getString(++index));
                firstdeliveryscheme.setBasis(rs.getInt(++index));
                // Check if DB had 'Y' for true else false;
                firstdeliveryscheme.setActive("Y".equals(rs.getString(++index)));
                firstdeliveryscheme.setSystemUserID(rs.getLong(++index));
                firstdeliveryscheme.setTimestamp(rs.getTimestamp(++index));
                // Descriptions are loaded by a separate helper call for each row, so N rows
                // trigger N description lookups.
                firstdeliveryscheme.setAllDescriptions(pdDescriptionObject.loadDescriptions(firstdeliveryscheme.getID()));

                al.add(firstdeliveryscheme);

            }
        }
        catch (Exception e) {
            // If handle returns instead of throwing, the method returns al, which is still null
            // when the failure came before the query ran, or partly filled otherwise.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Obtine informatiile despre un FirstDeliveryScheme
     *
     * @param stmt PreparedStatement
     * @param firstdeliveryscheme FirstDeliveryScheme
     * @throws SQLException
     */
    @Override
    public void loadInfo(PreparedStatement stmt, FirstDeliveryScheme firstdeliveryscheme) throws SQLException {
        int index = 1; // the index of the parameter

        ResultSet rs = null;
        try { // bind us the primary key
            // LOAD has a single placeholder, the scheme ID.
            stmt.setLong(1, firstdeliveryscheme.getID()); // executam query-ul
            rs = stmt.executeQuery();
            // No row means the ID does not exist; this is reported as an SQLException carrying the
            // NO_DATA_FOUND vendor code.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // The ID in column 1 is already on the object, so reads start at column 2 and
            // post-increment.
            index = 2;

            firstdeliveryscheme.setCode(rs.getString(index++));
            firstdeliveryscheme.setBasis(rs.getInt(index++));
            // Check if DB had 'Y' for true else false;
            firstdeliveryscheme.setActive("Y".equals(rs.getString(index++)));
            firstdeliveryscheme.setSystemUserID(rs.getLong(index++));
            firstdeliveryscheme.setTimestamp(rs.getTimestamp(index++));
            firstdeliveryscheme.setAllDescriptions(pdDescriptionObject.loadDescriptions(firstdeliveryscheme.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Obtine detaliile despre un FirstDeliveryScheme
     *
     * @param firstdeliveryscheme FirstDeliveryScheme
     * @throws ServerArchipelException
     */
    @Override
    public void loadDetails(FirstDeliveryScheme firstdeliveryscheme) throws ServerArchipelException {
        SelectionCriteria conditions;

        conditions = new SelectionCriteria();

        // Restricts the split query to splits belonging to this scheme's ID.
        conditions.addCondition("FIRSTDELIVERYSCHEME", 1, Long.valueOf(firstdeliveryscheme.getID()),
                9);
        firstdeliveryscheme.setAllDeliverySplits(genericGetAll(conditions, FirstDeliverySchemeSplit.class));

    }

    /**
     * Creaza sau actualizeaza un FirstDeliveryScheme in baza de date.
     *
     * @param stmt PreparedStatement
     * @param firstdeliveryscheme FirstDeliveryScheme
     * @param sysUserID long
     * @param createOperation boolean
     * @throws SQLException
     * @return long
     */
    public long createOrStore(PreparedStatement stmt, FirstDeliveryScheme firstdeliveryscheme, long sysUserID,
            boolean createOperation) throws SQLException {
        // Stays 0 on update, so store paths get 0 back; only create returns the new ID.
        long id = 0L;
        int index = 1;

        if (createOperation) {
            // get the id for the record
            try {
                // A failure to obtain the next ID is wrapped in an SQLException with a localized
                // message, keeping the method's declared exception type.
                id = getTableNextID("FIRSTDELIVERYSCHEME");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is set on the object before binding, so the descriptions stored below and the
            // splits written afterwards use the new key.
            firstdeliveryscheme.setID(id); // bind us the primary key
            stmt.setLong(index, firstdeliveryscheme.getID());
            ++index;
        } // end of if (createOperation)

        stmt.setString(index++, firstdeliveryscheme.getCode());
        stmt.setInt(index++, firstdeliveryscheme.getBasis());
        // Written as 'Y' or 'N'; on read, any value other than "Y", including null, becomes false.
        stmt.setString(index++, (firstdeliveryscheme.isActive() ? "Y" : "N"));
        stmt.setLong(index++, sysUserID);

        // The stored timestamp is the server clock at write time, not the object's own timestamp.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // For an update the ID is parameter 6, after the five SET values; for an insert it was
        // parameter 1, followed by code, basis, active, user and timestamp.
        if (!createOperation) {
            stmt.setLong(index++, firstdeliveryscheme.getID());
        }

        int rows = stmt.executeUpdate();

        // Zero rows updated means the row no longer exists; inserts are not checked this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Store all descriptions
        pdDescriptionObject.storeDescriptions(firstdeliveryscheme.getID(), sysUserID,
                firstdeliveryscheme.getAllDescriptions());

        return id;
    }

    /**
     * Creaza un FirstDeliveryScheme in baza de date
     *
     * @param stmt PreparedStatement
     * @param firstdeliveryscheme FirstDeliveryScheme
     * @param sysUserID long
     * @throws SQLException
     * @return long
     */
    @Override
    public long create(PreparedStatement stmt, FirstDeliveryScheme firstdeliveryscheme, long sysUserID)
            throws SQLException {
        return createOrStore(stmt, firstdeliveryscheme, sysUserID, true);
    }

    /**
     * Store an FirstDeliveryScheme in the database
     *
     * @param stmt PreparedStatement
     * @param firstdeliveryscheme FirstDeliveryScheme
     * @param sysUserID long
     * @throws SQLException
     */
    @Override
    public void store(PreparedStatement stmt, FirstDeliveryScheme firstdeliveryscheme, long sysUserID)
            throws SQLException {
        createOrStore(stmt, firstdeliveryscheme, sysUserID, false);
    }

    @Override
    protected void actionsAfterCreatePO(FirstDeliveryScheme firstdeliveryscheme) throws ServerArchipelException {
        // Splits are stored only after the scheme row exists, using its ID as the parent key.
        List<FirstDeliverySchemeSplit> deliverySplits = firstdeliveryscheme.getAllDeliverySplits();
        genericStoreAll(firstdeliveryscheme.getID(), deliverySplits);
    }

    @Override
    protected void actionsAfterStorePO(FirstDeliveryScheme firstdeliveryscheme) throws ServerArchipelException {
        // Same split write as after create, so edits to the split list are persisted on update
        // too.
        List<FirstDeliverySchemeSplit> deliverySplits = firstdeliveryscheme.getAllDeliverySplits();
        genericStoreAll(firstdeliveryscheme.getID(), deliverySplits);
    }

    /**
     *
     * @return SQL Text
     */
    private static String getSQLSelectAll() {
        // "where 0=0" lets getCollection append " AND condition" without checking whether a WHERE
        // clause is already present.
        return " select FIRSTDELIVERYSCHEME_ID,"
                + " CODE,"
                + " BASIS,"
                + " ACTIVE,"
                + " SYSTEMUSER_ID,"
                + " TIMESTAMP "
                + " from FIRSTDELIVERYSCHEME "
                + " where 0=0";
    }

    /**
     *
     * @return SQL Text
     */
    private static String getSQLSelectOneRecord() {
        return " select FIRSTDELIVERYSCHEME_ID,"
                + " CODE,"
                + " BASIS,"
                + " ACTIVE,"
                + " SYSTEMUSER_ID,"
                + " TIMESTAMP "
                + " from FIRSTDELIVERYSCHEME "
                + " where FIRSTDELIVERYSCHEME_ID = ? ";
    }

    /**
     *
     * @return SQL Text
     */
    private static String getSQLInsert() {
        // The count 6 must equal the length of the column list and the number of binds
        // createOrStore makes on create.
        return " insert into FIRSTDELIVERYSCHEME "
                + " (FIRSTDELIVERYSCHEME_ID, CODE, BASIS, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(6) + " )";
    }

    /**
     *
     * @return SQL Text
     */
    private static String getSQLUpdate() {
        return " update FIRSTDELIVERYSCHEME "
                + " set  CODE = ?,"
                + " BASIS = ?,"
                + " ACTIVE = ?,"
                + " SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ? "
                + " where FIRSTDELIVERYSCHEME_ID = ? ";
    }

    /**
     *
     * @return SQL Text
     */
    private static String getSQLDelete() {
        return " delete from FIRSTDELIVERYSCHEME where FIRSTDELIVERYSCHEME_ID = ? ";
    }

    /*** Returneaza query de lock si/sau informatii despre update fara sa faca load total */
    private static String getLockAndGetUpdateInfo() {
        // "for update" locks the row and returns only the last user and timestamp, without loading
        // the whole record.
        return " select SYSTEMUSER_ID, TIMESTAMP from FIRSTDELIVERYSCHEME where FIRSTDELIVERYSCHEME_ID = ? for update ";
    }

    /**
     * Returneaza coloana din baza de date corespunzatoare campului (proprietatii)
     *
     * @param property String
     * @return String
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only "active" maps to a column; any other name throws IllegalArgumentException, and a
        // null property throws NullPointerException.
        if (property.equals("active")) {
            return "ACTIVE";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    /* (non-Javadoc)
     * @see obvatia.dal.customer.IPDFirstDeliveryScheme#getAllFirstDeliverySchemesForRA(long)
     */
    @Override
    public List<FirstDeliverySchemeDTO> getAllFirstDeliverySchemesForRA(final long plantID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final List<FirstDeliverySchemeDTO> list = new ArrayList<FirstDeliverySchemeDTO>();
        String sqlStatement = null;
        try {

            // The description falls back to the code when no translation exists for the language.
            // The last column is 'Y' when the plant's default scheme ID equals this scheme's ID.
            // With no WHERE clause, every scheme is returned, inactive ones included.
            sqlStatement =
                    "select fds.firstdeliveryscheme_id,"
                            + "        fds.code,"
                            + "        nvl((select fdsd.description"
                            + "              from firstdeliveryscheme_desc fdsd"
                            + "             where fdsd.firstdeliveryscheme_id = fds.firstdeliveryscheme_id"
                            + "               and fdsd.language_id = ?),"
                            + "            fds.code) description,"
                            + "        fds.active,"
                            + "        case"
                            + "          when ((select count(1)"
                            + "                   from plant p"
                            + "                  where p.plant_id = ?"
                            + "                    and p.defaultfstdelscheme_id = fds.firstdeliveryscheme_id) > 0) THEN"
                            + "           'Y'"
                            + "          ELSE"
                            + "           'N'"
                            + "        end "
                            + "  from firstdeliveryscheme fds ";
            stmt = con.prepareStatement(sqlStatement);

            // Parameter 1 is the language used in the description subquery, and parameter 2 is the
            // plant in the default-scheme test.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, plantID);

            rs = stmt.executeQuery();

            while (rs.next()) {
                FirstDeliverySchemeDTO fds = new FirstDeliverySchemeDTO();
                fds.setFirstDeliveryScheme_id(rs.getLong(1));
                fds.setCode(rs.getString(2));
                fds.setDescription(rs.getString(3));
                fds.setActive("Y".equals(rs.getString(4)));
                fds.setDefaultFds("Y".equals(rs.getString(5)));

                list.add(fds);
            }

        } catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
            // If handle returns instead of throwing, callers get null rather than an empty list,
            // so they must check for null.
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }

        return list;
    }
}
