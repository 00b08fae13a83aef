/*
 * Reads and writes residual value schemes in the RESIDUALVALUESCHEME table, along with their
 * per-language descriptions and their ResValSchemeDefinition child rows. The constructor fills the
 * inherited CREATE, STORE, LOAD and REMOVE statement texts. loadInfo, create and store receive
 * statements prepared from those texts, so their bind and read order must follow the column order
 * written there. create and store share createOrStore. actionsAfterStorePO passes control to
 * actionsAfterCreatePO, which saves the definitions and first recalculates them when the AUSCUSTOM
 * module is present and declining balance is checked. The list queries and the lookup by unique
 * item use the connection from Transaction and close their own statements.
 */
package obvatia.dal.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BillingService;
import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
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

/**
 * <p>Title: PDResidualValueScheme</p>
 * <p>Description: Class for loading and storing business objects in the DB.</p>
 */

@Repository
public final class PDResidualValueScheme extends PersistenceDelegate<ResidualValueScheme> implements IPDResidualValueScheme {

    /**
     * Description helper that postConstruct sets up with the RESIDUALVALUESCHEME_DESC name.
     * loadInfo and createOrStore use it to load and store descriptions keyed by the scheme ID.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    /**
     * Module settings that actionsAfterCreatePO checks to decide whether the definitions are
     * recalculated before they are saved.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Supplies the recalculated declining-balance definitions in actionsAfterCreatePO when the
     * module rule holds.
     */
    private BillingService billingService;

    @Autowired
    public PDResidualValueScheme(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // Thirteen placeholders with the ID first. createOrStore binds in exactly this column
        // order when creating.
        CREATE = "insert into RESIDUALVALUESCHEME (residualvaluescheme_id, code, systemuser_id, timestamp, calculationweeks, calculationbasis, internalvaluemaxweeks, \n" +
                " internalvaluemaxwashes, flagdelay, replacementpricetype, DECLININGBALANCEINTERVAL, DECLININGBALANCEFACTOR, DECLININGBALANCEMINIMUM) \n" +
                "values (" + getParams(13) + ") ";
        // The same twelve data columns as CREATE, but the ID moves to the last placeholder in the
        // where clause. That is why createOrStore binds the ID only at the end when storing.
        STORE = "update RESIDUALVALUESCHEME set code = ?, systemuser_id = ?, timestamp = ?, calculationweeks = ?,  calculationbasis = ?, \n" +
                "       internalvaluemaxweeks = ? , internalvaluemaxwashes = ?, flagdelay = ?, replacementpricetype = ?, DECLININGBALANCEINTERVAL = ?,  \n" +
                "\t\t\t\tDECLININGBALANCEFACTOR = ?, DECLININGBALANCEMINIMUM = ? \n" +
                "where residualvaluescheme_id = ? ";
        // loadInfo reads these columns by position from column 2 onward, so adding or reordering a
        // column here needs the same change there.
        LOAD = "select residualvaluescheme_id, code, systemuser_id, timestamp, calculationweeks, calculationbasis, internalvaluemaxweeks, internalvaluemaxwashes, \n" +
                "       flagdelay, replacementpricetype, DECLININGBALANCEINTERVAL, DECLININGBALANCEFACTOR, DECLININGBALANCEMINIMUM \n" +
                "from RESIDUALVALUESCHEME \n" +
                "where residualvaluescheme_id = ? ";
        REMOVE = "delete from RESIDUALVALUESCHEME where residualvaluescheme_id = ? ";
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after construction, so the helper is set up with its description table name before
        // loadInfo or createOrStore use it.
        this.pdDescriptionObject.initialize("RESIDUALVALUESCHEME_DESC");
    }

    /**
     * Get collection of ResidualValueScheme objects.
     *
     * @param sc for creating where part of the sql statement
     * @return ArrayList of ResidualValueScheme objects in case of success or null in case of failure
     * @throws ServerArchipelException is thrown in case of any problem
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ResidualValueScheme> al = null;

        try {
            // Apart from the description sub-select, this text has no placeholders. The language
            // ID bound as parameter 1 below is therefore used by that sub-select and picks which
            // language's description each row returns.
            String sqlStatement = "SELECT RESIDUALVALUESCHEME_ID, CODE, " +
                    getCFsDescriptionSubSelect("RESIDUALVALUESCHEME.RESIDUALVALUESCHEME_ID", "RESIDUALVALUESCHEME") +
                    ", CALCULATIONWEEKS, CALCULATIONBASIS, INTERNALVALUEMAXWASHES, INTERNALVALUEMAXWEEKS, REPLACEMENTPRICETYPE, \n" +
                    " DECLININGBALANCEINTERVAL, DECLININGBALANCEFACTOR, DECLININGBALANCEMINIMUM, \n" +
                    "SYSTEMUSER_ID, TIMESTAMP \n" +
                    "FROM RESIDUALVALUESCHEME ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            rs = stmt.executeQuery();

            // The fetch size is only a starting capacity; the list still grows as rows are added.
            al = new ArrayList<>(rs.getFetchSize());
            ResidualValueScheme residualvaluescheme;
            while (rs.next()) {
                // Columns are read in SELECT order, where max washes comes before max weeks. Flag
                // delay is not selected here and is left unset on these objects.
                int idx = 1;
                residualvaluescheme = new ResidualValueScheme(rs.getLong(idx++));
                residualvaluescheme.setCode(rs.getString(idx++));
                // The single description is tagged with the session language, the same language
                // bound to the sub-select.
                residualvaluescheme.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
                residualvaluescheme.setCalculationWeeks(rs.getInt(idx++));
                residualvaluescheme.setCalculationBasis(rs.getInt(idx++));
                residualvaluescheme.setInternalValueMaxWashes(rs.getInt(idx++));
                residualvaluescheme.setInternalValueMaxWeeks(rs.getInt(idx++));
                residualvaluescheme.setReplacementPriceType(rs.getInt(idx++));
                residualvaluescheme.setDecliningBalanceInterval(rs.getInt(idx++));
                residualvaluescheme.setDecliningBalanceFactor(rs.getDouble(idx++));
                residualvaluescheme.setDecliningBalanceMinimum(rs.getDouble(idx++));
                residualvaluescheme.setSystemUserID(rs.getLong(idx++));
                residualvaluescheme.setTimestamp(rs.getTimestamp(idx++));
                al.add(residualvaluescheme);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns the rows read so far.
            // It returns null when the failure came before the query produced a result set.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public ArrayList getCollectionForReportResidualPoolItems(SelectionCriteria sc, long customer_ID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ResidualValueScheme> al = null;

        try {
            // DISTINCT folds a scheme linked to several PRODUCTLISTPERCUSTOMER rows of the same
            // customer into one row. For example, a scheme used by three of the customer's
            // products appears once.
            String sqlStatement = "SELECT DISTINCT RVS.RESIDUALVALUESCHEME_ID, CODE, " +
                    getCFsDescriptionSubSelect("RVS.RESIDUALVALUESCHEME_ID", "RESIDUALVALUESCHEME") +
                    ", RVS.CALCULATIONWEEKS, RVS.CALCULATIONBASIS, RVS.INTERNALVALUEMAXWASHES, RVS.INTERNALVALUEMAXWEEKS, RVS.REPLACEMENTPRICETYPE, RVS.DECLININGBALANCEINTERVAL, RVS.DECLININGBALANCEFACTOR, RVS.DECLININGBALANCEMINIMUM, \n" +
                    "RVS.SYSTEMUSER_ID, RVS.TIMESTAMP FROM RESIDUALVALUESCHEME RVS,PRODUCTLISTPERCUSTOMER PLPC WHERE PLPC.RESIDUALVALUESCHEME_ID = RVS.RESIDUALVALUESCHEME_ID AND PLPC.CUSTOMER_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            // The description sub-select comes before the WHERE clause, so the language ID must
            // stay parameter 1 and the customer ID parameter 2.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            stmt.setLong(2, customer_ID);
            rs = stmt.executeQuery();

            al = new ArrayList<>(rs.getFetchSize());

            ResidualValueScheme residualvaluescheme;
            // Same positional mapping as getCollection, including washes before weeks and no flag
            // delay.
            while (rs.next()) {
                int idx = 1;
                residualvaluescheme = new ResidualValueScheme(rs.getLong(idx++));
                residualvaluescheme.setCode(rs.getString(idx++));
                residualvaluescheme.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
                residualvaluescheme.setCalculationWeeks(rs.getInt(idx++));
                residualvaluescheme.setCalculationBasis(rs.getInt(idx++));
                residualvaluescheme.setInternalValueMaxWashes(rs.getInt(idx++));
                residualvaluescheme.setInternalValueMaxWeeks(rs.getInt(idx++));
                residualvaluescheme.setReplacementPriceType(rs.getInt(idx++));
                residualvaluescheme.setDecliningBalanceInterval(rs.getInt(idx++));
                residualvaluescheme.setDecliningBalanceFactor(rs.getDouble(idx++));
                residualvaluescheme.setDecliningBalanceMinimum(rs.getDouble(idx++));
                residualvaluescheme.setSystemUserID(rs.getLong(idx++));
                residualvaluescheme.setTimestamp(rs.getTimestamp(idx++));
                al.add(residualvaluescheme);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Load a ResidualValueScheme object.
     *
     * @param stmt - prepared statement
     * @param po   - persistent object
     */
    @Override
    public void loadInfo(PreparedStatement stmt, ResidualValueScheme po) throws Exception {
        ResultSet rs = null;

        try {
            int idx = 1;
            ResidualValueScheme residualvaluescheme = po;
            // idx binds the ID at position 1 and is then 2, so reading starts at column 2 and
            // skips the ID column that po already holds.
            stmt.setLong(idx++, residualvaluescheme.getID());

            rs = stmt.executeQuery();
            if (!rs.next()) {
                // An unknown ID surfaces as an SQLException carrying the NO_DATA_FOUND code
                // instead of leaving the object half filled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Order here follows LOAD, with weeks before washes, unlike the list queries.
            residualvaluescheme.setCode(rs.getString(idx++));
            residualvaluescheme.setSystemUserID(rs.getLong(idx++));
            residualvaluescheme.setTimestamp(rs.getTimestamp(idx++));
            residualvaluescheme.setCalculationWeeks(rs.getInt(idx++));
            residualvaluescheme.setCalculationBasis(rs.getInt(idx++));
            residualvaluescheme.setInternalValueMaxWeeks(rs.getInt(idx++));
            residualvaluescheme.setInternalValueMaxWashes(rs.getInt(idx++));
            residualvaluescheme.setFlagDelay(rs.getInt(idx++));
            residualvaluescheme.setReplacementPriceType(rs.getInt(idx++));
            residualvaluescheme.setDecliningBalanceInterval(rs.getInt(idx++));
            residualvaluescheme.setDecliningBalanceFactor(rs.getDouble(idx++));
            residualvaluescheme.setDecliningBalanceMinimum(rs.getDouble(idx++));

            // Descriptions are read only after the main row was found, so a missing scheme throws
            // before the description table is queried.
            ArrayList descriptions = (ArrayList) pdDescriptionObject.loadDescriptions(residualvaluescheme.getID());
            residualvaluescheme.setAllDescriptions(descriptions);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Load the definitions of a ResidualValueScheme object.
     *
     * @param po persistent object
     */
    @Override
    public void loadDetails(ResidualValueScheme po) throws ServerArchipelException {
        ResidualValueScheme residualvaluescheme = po;
        // Definitions are child rows keyed by the scheme ID. They are loaded here, apart from
        // loadInfo, through the inherited genericLoadAll.
        List definitions = genericLoadAll(residualvaluescheme.getID(), ResValSchemeDefinition.class);
        residualvaluescheme.setDefinitions(definitions);
    }

    /**
     * createOperation decides whether the ID is bound first (insert) or last (update), matching
     * CREATE and STORE. The result is the new ID when creating and 0 when storing, since id is
     * only assigned on create.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int idx = 1;
        ResidualValueScheme residualvaluescheme = (ResidualValueScheme) po;

        if (createOperation) {
            // The new ID from getTableNextID is bound and also written onto po, so later steps
            // that read po.getID() see it.
            id = getTableNextID(Transaction.getConnection(), "RESIDUALVALUESCHEME");
            stmt.setLong(idx++, id);
            po.setID(id);
        }

        stmt.setString(idx++, residualvaluescheme.getCode());
        stmt.setLong(idx++, sysUserID);
        // The row gets the current server time, not the timestamp held on the object.
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        stmt.setInt(idx++, residualvaluescheme.getCalculationWeeks());
        stmt.setInt(idx++, residualvaluescheme.getCalculationBasis());
        stmt.setInt(idx++, residualvaluescheme.getInternalValueMaxWeeks());
        stmt.setInt(idx++, residualvaluescheme.getInternalValueMaxWashes());
        stmt.setInt(idx++, residualvaluescheme.getFlagDelay());
        stmt.setInt(idx++, residualvaluescheme.getReplacementPriceType());
        stmt.setInt(idx++, residualvaluescheme.getDecliningBalanceInterval());
        stmt.setDouble(idx++, residualvaluescheme.getDecliningBalanceFactor());
        stmt.setDouble(idx++, residualvaluescheme.getDecliningBalanceMinimum());

        if (!createOperation) {
            // Thirteenth placeholder: the where-clause ID of STORE.
            stmt.setLong(idx++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update matching no row means no scheme has that ID, reported as NO_DATA_FOUND.
        // Inserts are not checked this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Both branches key the descriptions by the same value, because on create po.setID(id)
        // already ran above.
        if (createOperation)
            pdDescriptionObject.storeDescriptions(id, sysUserID, residualvaluescheme.getAllDescriptions());
        else
            pdDescriptionObject.storeDescriptions(residualvaluescheme.getID(), sysUserID, residualvaluescheme.getAllDescriptions());

        return id;
    }

    @Override
    public void actionsAfterStorePO(ResidualValueScheme obj) throws ServerArchipelException {
        // Stores reuse the create follow-up, so definitions are rewritten after an update as well,
        // and recalculated whenever the module rule holds.
        actionsAfterCreatePO(obj);
    }

    @Override
    public void actionsAfterCreatePO(ResidualValueScheme obj) throws ServerArchipelException {
        ResidualValueScheme residualvaluescheme = obj;
        //AUSCUSTOMS
        if (systemSettingsAndModulesMgr.hasModule(ABSModules.AUSCUSTOM) && residualvaluescheme.isDecliningBalanceChecked()) {
            residualvaluescheme.setDefinitions(billingService.recalculateDefinitionsForDecliningBalance(residualvaluescheme));
        }

        // Saves the definitions, recalculated or not, under the scheme ID through the inherited
        // genericStoreAll.
        genericStoreAll(residualvaluescheme.getID(), residualvaluescheme.getDefinitions());
    }

    @Override
    public long create(PreparedStatement stmt, ResidualValueScheme po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ResidualValueScheme po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Get residual value scheme ID, where the unique item ui belongs to.
     * In the case of more than one residual value scheme is found, just one is taken (the first in the list).
     */
    @Override
    public long getResidualValueSchemeID(UniqueItem ui) throws ServerArchipelException {
        String sqlRVS = null;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays -1 when no PRODUCTLISTPERCUSTOMER row matches the item.
        long rvsID = -1;

        try {
            con = Transaction.getConnection();
            // A row must match product, finishing method and customer. Size matches either exactly
            // or through the size definition whose code is '*'. For example, an item of size M
            // matches rows for size M and rows for the '*' size.
            sqlRVS = "SELECT PLPC.RESIDUALVALUESCHEME_ID\n" +
                    "  FROM PRODUCTLISTPERCUSTOMER PLPC\n" +
                    " WHERE PLPC.PRODUCT_ID = ?\n" +
                    "   AND (PLPC.SIZEDEFINITION_ID = ? OR\n" +
                    "       PLPC.SIZEDEFINITION_ID =\n" +
                    "       (SELECT SDSTAR.SIZEDEFINITION_ID\n" +
                    "           FROM SIZEDEFINITION SDSTAR\n" +
                    "          WHERE SDSTAR.CODE = '*'))\n" +
                    "   AND PLPC.FINISHINGMETHOD_ID = ?\n" +
                    "   AND PLPC.CUSTOMER_ID = ?";
            stmt = con.prepareStatement(sqlRVS);
            stmt.setLong(1, ui.getProduct().getID());
            stmt.setLong(2, ui.getSizeDefinition().getID());
            stmt.setLong(3, ui.getFinishingMethod().getID());
            stmt.setLong(4, ui.getCustomer().getID());
            rs = stmt.executeQuery();
            // There is no ORDER BY, so when several rows match, the database decides which comes
            // first, and only that one is used.
            if (rs.next())
                rvsID = rs.getLong(1);

        } catch (Exception e) {
            // If the handler returns instead of throwing, the result is -1 unless an ID was
            // already read.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return rvsID;
    }

}
