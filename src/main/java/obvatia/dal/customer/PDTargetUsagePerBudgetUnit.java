/*
 * Reads and writes TARGETUSAGEPERBUDGETUNIT rows, each tying a department, product, size
 * definition, finishing method and budget unit to a target usage value between a start and an end
 * date. It also answers lookup queries built on standard delivery lines. Plain reads fill
 * references with IDs only, which loadDetails can expand through genericLoadInfo, while
 * getCollectionInfo joins codes and descriptions in one query, in the web user's language and,
 * when given, the plant language. Inserts and updates share createOrStore, whose parameter order
 * has to match the SQL text assigned in the constructor. The standard-delivery-line queries build
 * unsaved candidate rows, or pick lists of products, sizes and finishing methods active on a date;
 * on the web paths they resolve product codes and descriptions through the customer's product
 * list. The query methods take their connection from Transaction and close only the statements and
 * result sets they open.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.TargetUsagePerBudgetUnit;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.BudgetUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDProduct;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Marks the class as a Spring repository component; the type argument binds the inherited
 * persistence machinery to TargetUsagePerBudgetUnit.
 */
@SuppressWarnings("deprecation")
@Repository
public final class PDTargetUsagePerBudgetUnit extends PersistenceDelegate<TargetUsagePerBudgetUnit>
        implements IPDTargetUsagePerBudgetUnit {

    /**
     * Looks up the customer's product list entry for a product, size and finishing method on a
     * date; only the web-facing paths use it, to swap in custom codes and descriptions.
     */
    private IPDProductListPerCustomer pdProductListPerCustomer;
    /**
     * Loads product details for getProductInfo, which feeds the description fallback chain in
     * getProductDescription.
     */
    private IPDProduct pdProduct;
    /**
     * Loads Language objects before product descriptions are resolved on the web-facing paths.
     */
    private IPDLanguage pdLanguage;


    /**
     * Fills the statement-text fields, which are inherited because they are not declared here,
     * with the SQL built by the static helpers below. create, store and loadInfo bind their
     * parameters in the order those statements list the columns, so a column change has to be made
     * in both places.
     */
    public PDTargetUsagePerBudgetUnit() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#getCollection(
     *obvatia.util.SelectionCriteria)
     */
    @SuppressWarnings("cast")
    @Override
    public ArrayList<TargetUsagePerBudgetUnit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Runs getSQLSelectAll plus any criteria filter and maps each row to a
        // TargetUsagePerBudgetUnit whose department, product, size definition, finishing method
        // and budget unit hold only their IDs; only the web user is loaded further, once per row.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays null until the query has run, so a failure before that point leaves null at the
        // return if ExceptionHandlerServer.handle returns normally.
        ArrayList<TargetUsagePerBudgetUnit> al = null;

        try {
            String sqlstmt = getSQLSelectAll();

            // A null clause means the criteria add no filter, and then no variables are bound
            // either.
            final String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base text ends in where 0=0, so criteria can always be joined with AND
                // without checking whether a WHERE already exists.
                sqlstmt = sqlstmt.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlstmt);
            // Binding is skipped when there is no clause, because the base statement then has no
            // placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint; the list grows as rows are added.
            al = new ArrayList<TargetUsagePerBudgetUnit>(rs.getFetchSize());

            while (rs.next()) {
                // Columns are read strictly in the order getSQLSelectAll lists them, starting with
                // the row's own ID in column 1.
                int index = 1;
                final TargetUsagePerBudgetUnit targetusageperbudgetunit = new TargetUsagePerBudgetUnit(rs.getLong(index++));

                // References are created with IDs only; their codes and descriptions stay empty
                // until loadDetails or genericLoadInfo fills them.
                targetusageperbudgetunit.setDepartment(new Department(rs.getLong(index++)));
                targetusageperbudgetunit.setProduct(new Product(rs.getLong(index++)));
                targetusageperbudgetunit.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
                targetusageperbudgetunit.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
                targetusageperbudgetunit.setBudgetUnit(new BudgetUnit(rs.getLong(index++)));
                targetusageperbudgetunit.setStartDate(rs.getDate(index++));
                // TARGETUSAGE is read as a float and then widened, so precision is that of a
                // float: a stored 0.1 comes back as 0.10000000149011612.
                targetusageperbudgetunit.setTargetUsage(Float.valueOf(rs.getFloat(index++)).doubleValue());
                targetusageperbudgetunit.setEndDate(rs.getDate(index++));
                targetusageperbudgetunit.setSystemUserID(rs.getLong(index++));
                targetusageperbudgetunit.setTimestamp(rs.getTimestamp(index++));
                // getLong returns 0 for SQL NULL, so wasNull is what separates a missing web user
                // from an ID of 0.
                final long id = rs.getLong(index++);
                if (rs.wasNull()) {
                    targetusageperbudgetunit.setWebUser(null);
                }
                else {
                    targetusageperbudgetunit.setWebUser(new WEBUser(id));
                    // Unlike the other references, the web user is loaded at once, which costs one
                    // extra lookup for each row that has a web user.
                    genericLoadInfo(targetusageperbudgetunit.getWebUser());
                }

                al.add(targetusageperbudgetunit);
            }
        }
        catch (final Exception e) {
            // Any failure, including one raised by genericLoadInfo, is passed to the shared
            // handler.
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                // Closing sits in its own try so that a close failure also reaches the handler;
                // the connection is not closed here.
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#getCollectionInfo(
     *obvatia.util.SelectionCriteria, long,long)
     */
    @Override
    @SuppressWarnings({
        "boxing", "cast"
    })
    public ArrayList<TargetUsagePerBudgetUnit> getCollectionInfo(SelectionCriteria sc, long webUserLanguageID,
            long plantLanguageId) throws ServerArchipelException {
        // Builds one joined query, so each row comes back with codes, descriptions, department
        // number and login name instead of ID-only references that would need loadDetails.
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<TargetUsagePerBudgetUnit> al = null;

        try {
            final Language webUserLanguage = new Language(webUserLanguageID);
            // A plant language ID of 0 or less turns off every second-language description column,
            // both in the SQL text and in the row reading below.
            final Language plantLanguage = (plantLanguageId > 0) ? new Language(plantLanguageId) : null;

            // The select list changes shape with plantLanguageId: 27 columns when it is positive
            // and 23 otherwise, because product, size definition, finishing method and budget unit
            // each gain a description column. Left joins keep rows whose references have no match,
            // with null code and description. Language IDs are written into the text, so only the
            // criteria clause adds placeholders.
            String sqlstmt = " select TARGETUSAGEPERBUDGETUNIT_ID,  tubu.product_id, p.code, "
                + getCFsDescriptionSubSelect("tubu.product_id", "PRODUCT", String.valueOf(webUserLanguageID))
                + ((plantLanguageId > 0) ? ", " + getCFsDescriptionSubSelect("tubu.product_id",
                "PRODUCT", String.valueOf(plantLanguageId))
                : "")
                + ", tubu.sizedefinition_id, sd.code, "
                + getCFsDescriptionSubSelect("tubu.sizedefinition_id", "SIZEDEFINITION",
                String.valueOf(webUserLanguageID))
                + ((plantLanguageId > 0) ? ", " + getCFsDescriptionSubSelect("tubu.sizedefinition_id",
                "SIZEDEFINITION", String.valueOf(plantLanguageId))
                : "")
                + ", tubu.finishingmethod_id, fm.code, "
                + getCFsDescriptionSubSelect("tubu.finishingmethod_id", "FINISHINGMETHOD", String.valueOf(webUserLanguageID))
                + ((plantLanguageId > 0) ? ", "
                + getCFsDescriptionSubSelect("tubu.finishingmethod_id", "FINISHINGMETHOD", String.valueOf(plantLanguageId))
                : "")
                + ", tubu.department_link_id, d.departmentnumber, d.description, "
                + " tubu.budgetunit_id, bu.code , "
                + getCFsDescriptionSubSelect("tubu.budgetunit_id", "BUDGETUNIT", String.valueOf(webUserLanguageID))
                + ((plantLanguageId > 0) ? ", "
                + getCFsDescriptionSubSelect("tubu.budgetunit_id", "BUDGETUNIT", String.valueOf(plantLanguageId))
                : "")
                + ", tubu.STARTDATE, tubu.TARGETUSAGE, tubu.ENDDATE, tubu.SYSTEMUSER_ID, tubu.TIMESTAMP, tubu.WEBUSER_ID, wu.loginname "
                + " from TARGETUSAGEPERBUDGETUNIT tubu "
                + " left join product p "
                + " on tubu.product_id = p.product_id "
                + " left join sizedefinition sd "
                + " on tubu.sizedefinition_id = sd.sizedefinition_id "
                + " left join finishingmethod fm "
                + " on tubu.finishingmethod_id = fm.finishingmethod_id "
                + " left join department d "
                + " on tubu.department_link_id = d.department_id "
                + " left join budgetunit bu "
                + " on tubu.budgetunit_id = bu.budgetunit_id "
                + " left join webuser wu "
                + " on tubu.webuser_id = wu.webuser_id "
                + " where 0=0 ";

            // Criteria go after the where 0=0 sentinel and must name columns through the tubu
            // alias, as getDBColumnByProperty returns them.
            final String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlstmt = sqlstmt.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlstmt);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            al = new ArrayList<TargetUsagePerBudgetUnit>(rs.getFetchSize());

            while (rs.next()) {
                // The index must advance exactly as the select list was built: with a plant
                // language the product occupies columns 2 to 5 and the size definition starts at
                // 6; without one the product ends at 4 and the size definition starts at 5.
                int index = 1;
                final TargetUsagePerBudgetUnit targetusageperbudgetunit = new TargetUsagePerBudgetUnit(rs.getLong(index++));

                // product
                final Product p = new Product(rs.getLong(index++));
                p.setCode(rs.getString(index++));
                // Each description is tagged with the Language it was selected in; the same 'X'
                // argument is passed for every DescriptionObject in this class.
                p.addDescription(new DescriptionObject(
                        'X', webUserLanguage, rs.getString(index++)));
                // Reads the plant-language column only when the query included it, which keeps
                // every later column aligned.
                if (plantLanguageId > 0) {
                    p.addDescription(new DescriptionObject(
                            'X', plantLanguage, rs.getString(index++)));
                }
                targetusageperbudgetunit.setProduct(p);

                // size definition
                final SizeDefinition sz = new SizeDefinition(rs.getLong(index++));
                sz.setCode(rs.getString(index++));
                sz.addDescription(new DescriptionObject('X',
                        webUserLanguage, rs.getString(index++)));
                if (plantLanguageId > 0) {
                    sz.addDescription(new DescriptionObject('X',
                            plantLanguage, rs.getString(index++)));
                }
                targetusageperbudgetunit.setSizeDefinition(sz);

                // finishing method
                final FinishingMethod fm = new FinishingMethod(rs.getLong(index++));
                fm.setCode(rs.getString(index++));
                fm.addDescription(new DescriptionObject(
                        'X', webUserLanguage, rs.getString(index++)));
                if (plantLanguageId > 0) {
                    fm.addDescription(new DescriptionObject('X',
                            plantLanguage, rs.getString(index++)));
                }
                targetusageperbudgetunit.setFinishingMethod(fm);

                // department
                final Department d = new Department(rs.getLong(index++));
                // The department has no language variants: its number and single description come
                // straight from the department table.
                d.setNumber(rs.getLong(index++));
                d.setDescription(rs.getString(index++));
                targetusageperbudgetunit.setDepartment(d);

                // budget unit
                final BudgetUnit bu = new BudgetUnit(rs.getLong(index++));
                bu.setCode(rs.getString(index++));
                bu.addDescription(new DescriptionObject(
                        'X', webUserLanguage, rs.getString(index++)));
                if (plantLanguageId > 0) {
                    bu.addDescription(new DescriptionObject('X',
                            plantLanguage, rs.getString(index++)));
                }
                targetusageperbudgetunit.setBudgetUnit(bu);

                // The trailing columns follow the budget unit in the same order whichever shape
                // the select list took, and the target usage is widened from a float as in
                // getCollection.
                targetusageperbudgetunit.setStartDate(rs.getDate(index++));
                targetusageperbudgetunit.setTargetUsage(Float.valueOf(rs.getFloat(index++)).doubleValue());
                targetusageperbudgetunit.setEndDate(rs.getDate(index++));
                targetusageperbudgetunit.setSystemUserID(rs.getLong(index++));
                targetusageperbudgetunit.setTimestamp(rs.getTimestamp(index++));

                // wasNull is checked right after getLong and before the next column is read,
                // because it reports only on the last value fetched.
                final long id = rs.getLong(index++);
                if (rs.wasNull()) {
                    targetusageperbudgetunit.setWebUser(null);
                    index++; // skip the select loginName
                }
                else {
                    final WEBUser webUser = new WEBUser(id);
                    // The web user gets only its ID and login name from the join; no
                    // genericLoadInfo call is made, unlike in getCollection.
                    webUser.setLoginName(rs.getString(index++));
                    targetusageperbudgetunit.setWebUser(webUser);
                }

                al.add(targetusageperbudgetunit);
            }
        }
        catch (final SQLException e) {
            // Only SQLException is routed to the handler here; any other exception thrown in the
            // try propagates to the caller.
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#loadInfo(
     *java.sql.PreparedStatement, obvatia.bl.customer.TargetUsagePerBudgetUnit)
     */
    @SuppressWarnings("cast")
    @Override
    public void loadInfo(PreparedStatement stmt, TargetUsagePerBudgetUnit po) throws Exception {
        // Fills an existing object from the single-row select whose only placeholder is the ID;
        // the caller supplies the statement, so only the result set opened here is closed.
        int index = 1;
        final TargetUsagePerBudgetUnit targetUsagePerBudgetUnit = po;
        ResultSet rs = null;

        try {
            stmt.setLong(index++, (long) targetUsagePerBudgetUnit.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 1 is the ID that is already known, so reading starts at column 2 in the
                // order of getSQLSelectOneRecord.
                index = 2;
                targetUsagePerBudgetUnit.setDepartment(new Department(rs.getLong(index++)));
                targetUsagePerBudgetUnit.setProduct(new Product(rs.getLong(index++)));
                targetUsagePerBudgetUnit.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
                targetUsagePerBudgetUnit.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
                targetUsagePerBudgetUnit.setBudgetUnit(new BudgetUnit(rs.getLong(index++)));
                targetUsagePerBudgetUnit.setStartDate(rs.getDate(index++));
                targetUsagePerBudgetUnit.setTargetUsage(Float.valueOf(rs.getFloat(index++)).doubleValue());
                targetUsagePerBudgetUnit.setEndDate(rs.getDate(index++));
                targetUsagePerBudgetUnit.setSystemUserID(rs.getLong(index++));
                targetUsagePerBudgetUnit.setTimestamp(rs.getTimestamp(index++));
                // The web user, like the other references, keeps only its ID here; loadDetails can
                // load it later.
                final long id = rs.getLong(index++);
                if (rs.wasNull()) {
                    targetUsagePerBudgetUnit.setWebUser(null);
                }
                else {
                    targetUsagePerBudgetUnit.setWebUser(new WEBUser(id));
                }
            }
            else {
                // No matching row raises an SQLException carrying the NO_DATA_FOUND code, so a
                // missing ID reaches the caller as an error and the object is left unchanged.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Expands each ID-only reference through genericLoadInfo, one lookup per reference, skipping
     * null ones so that an object without a web user still gets the rest loaded.
     */
    @Override
    public void loadDetails(TargetUsagePerBudgetUnit po) throws ServerArchipelException {
        final TargetUsagePerBudgetUnit targetusageperbudgetunit = po;
        if (targetusageperbudgetunit.getDepartment() != null) {
            genericLoadInfo(targetusageperbudgetunit.getDepartment());
        }

        if (targetusageperbudgetunit.getBudgetUnit() != null) {
            genericLoadInfo(targetusageperbudgetunit.getBudgetUnit());
        }

        if (targetusageperbudgetunit.getProduct() != null) {
            genericLoadInfo(targetusageperbudgetunit.getProduct());
        }

        if (targetusageperbudgetunit.getSizeDefinition() != null) {
            genericLoadInfo(targetusageperbudgetunit.getSizeDefinition());
        }

        if (targetusageperbudgetunit.getFinishingMethod() != null) {
            genericLoadInfo(targetusageperbudgetunit.getFinishingMethod());
        }

        if (targetusageperbudgetunit.getWebUser() != null) {
            genericLoadInfo(targetusageperbudgetunit.getWebUser());
        }
    }

    /**
     * Binds the record to the insert or update statement and executes it.
     */
    @SuppressWarnings("cast")
    private long createOrStore(PreparedStatement stmt, TargetUsagePerBudgetUnit po, long sysUserID,
            boolean createOperation) throws Exception {
        // Stays 0 for an update; only the create path replaces it with the new ID.
        long id = 0;
        int index = 1;
        final TargetUsagePerBudgetUnit targetusageperbudgetunit = po;

        if (createOperation) {
            // get ID
            try {
                // The next ID is fetched on the current transaction's connection rather than
                // through the passed statement, and the object receives it before any column is
                // bound.
                id = getTableNextID(Transaction.getConnection(), "TARGETUSAGEPERBUDGETUNIT");
            }
            catch (final Exception ex) {
                // A failure to get the ID is rethrown as an SQLException with a localized message
                // and the original cause, so the insert is never executed.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }

            targetusageperbudgetunit.setID(id);
            // On create the ID takes placeholder 1, which shifts every later column by one to
            // match the twelve-column insert list.
            stmt.setLong(index++, (long) targetusageperbudgetunit.getID());
        }

        // All five references must be set: a null department, product, size definition, finishing
        // method or budget unit throws NullPointerException before the statement runs.
        stmt.setLong(index++, (long) targetusageperbudgetunit.getDepartment().getID());
        stmt.setLong(index++, (long) targetusageperbudgetunit.getProduct().getID());
        stmt.setLong(index++, (long) targetusageperbudgetunit.getSizeDefinition().getID());
        stmt.setLong(index++, (long) targetusageperbudgetunit.getFinishingMethod().getID());
        stmt.setLong(index++, (long) targetusageperbudgetunit.getBudgetUnit().getID());
        // setDate takes java.sql.Date, hence the casts on the stored start and end dates.
        stmt.setDate(index++, (Date) targetusageperbudgetunit.getStartDate());
        // The full double is written, although the read methods bring it back through a float.
        stmt.setDouble(index++, targetusageperbudgetunit.getTargetUsage());
        stmt.setDate(index++, (Date) targetusageperbudgetunit.getEndDate());
        // The writing system user comes from the parameter and the timestamp from the clock at
        // bind time, never from the object's own fields.
        stmt.setLong(index++, sysUserID); // SystemUser_ID
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); // Timestamp

        // A missing web user is written as SQL NULL, which the read methods turn back into a null
        // WEBUser through wasNull.
        final WEBUser webUser = targetusageperbudgetunit.getWebUser();
        if (webUser != null) {
            stmt.setLong(index++, (long) targetusageperbudgetunit.getWebUser().getID());
        }
        else {
            stmt.setNull(index++, Types.NUMERIC);
        }

        // On update the ID is bound last, to the WHERE placeholder: department sits at 1, web user
        // at 11 and ID at 12, while on insert the ID is at 1 and the web user at 12.
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        // execute statement
        final int rows = stmt.executeUpdate();

        // An update that touches no row means the ID no longer exists and is reported with
        // NO_DATA_FOUND; the row count of an insert is not checked.
        if (!createOperation && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#create(
     *java.sql.PreparedStatement, obvatia.bl.customer.TargetUsagePerBudgetUnit, long)
     */
    @Override
    public long create(PreparedStatement stmt, TargetUsagePerBudgetUnit po, long sysUserID) throws Exception {
        // Returns the ID generated in createOrStore, which has also been set on po.
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#store(
     *java.sql.PreparedStatement, obvatia.bl.customer.TargetUsagePerBudgetUnit, long)
     */
    @Override
    public void store(PreparedStatement stmt, TargetUsagePerBudgetUnit po, long sysUserID) throws Exception {
        // The returned 0 is dropped; a missing row surfaces as the NO_DATA_FOUND exception
        // instead.
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Column order here is the read order of getCollection; where 0=0 lets criteria be appended
     * with AND, and the tubu alias matches the names getDBColumnByProperty returns.
     */
    private static String getSQLSelectAll() {
        return " select TARGETUSAGEPERBUDGETUNIT_ID, DEPARTMENT_LINK_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, BUDGETUNIT_ID, STARTDATE, "
                + "TARGETUSAGE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP, WEBUSER_ID "
                + " from TARGETUSAGEPERBUDGETUNIT tubu "
                + " where 0=0";
    }

    /**
     * Same columns as getSQLSelectAll restricted to one ID; loadInfo binds that ID and skips
     * column 1 when reading.
     */
    private static String getSQLSelectOneRecord() {
        return " select TARGETUSAGEPERBUDGETUNIT_ID, DEPARTMENT_LINK_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, BUDGETUNIT_ID, STARTDATE, "
                + "TARGETUSAGE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP, WEBUSER_ID "
                + " from TARGETUSAGEPERBUDGETUNIT tubu "
                + " where TARGETUSAGEPERBUDGETUNIT_ID = ? ";
    }

    /**
     * The twelve columns are bound by createOrStore in this order, ID first, and getParams is
     * called with that same count.
     */
    private static String getSQLInsert() {
        return " insert into TARGETUSAGEPERBUDGETUNIT tubu "
                + " (TARGETUSAGEPERBUDGETUNIT_ID, DEPARTMENT_LINK_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, BUDGETUNIT_ID, STARTDATE, "
                + "TARGETUSAGE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP, WEBUSER_ID ) "
                + " values ( "
                + getParams(12)
                + " )";
    }

    /**
     * The ID is absent from the SET list and appears only in the WHERE clause, which is why
     * createOrStore binds it last.
     */
    private static String getSQLUpdate() {
        return " update TARGETUSAGEPERBUDGETUNIT tubu "
                + " set  DEPARTMENT_LINK_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, BUDGETUNIT_ID = ?, STARTDATE = ?, "
                + "TARGETUSAGE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, WEBUSER_ID = ? "
                + " where TARGETUSAGEPERBUDGETUNIT_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from TARGETUSAGEPERBUDGETUNIT tubu where TARGETUSAGEPERBUDGETUNIT_ID = ? ";
    }

    /**
     * FOR UPDATE locks the selected row until the transaction ends; the two returned columns are
     * the ones createOrStore rewrites on every insert and update.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from TARGETUSAGEPERBUDGETUNIT where TARGETUSAGEPERBUDGETUNIT_ID = ? for update ";
    }

    /**
     * Builds unsaved target usage rows with ID -1 for combinations that have an active standard
     * delivery line on endDate but no target usage for the budget unit covering that date. With a
     * department ID above 0 it lists the missing product, size and finishing method combinations
     * of that department; otherwise it lists the customer's departments missing the given product,
     * size and finishing method. Every row gets startDate, the maximum date from ABSDateUtils as
     * end date and a null target usage.
     */
    @SuppressWarnings("cast")
    @Override
    public ArrayList<TargetUsagePerBudgetUnit> getActiveStandardDeliveryLinesForInsert(Date startDate, Date endDate,
            long departmentID, long budgetUnitID, long webUserLanguageID, long plantLanguageId, long productID,
            long sizeDefID, long finishingMethodID, long customerID, boolean fromWeb,
            boolean showLongDesc) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<TargetUsagePerBudgetUnit> al = null;

        try {
            final BudgetUnit bu = new BudgetUnit(budgetUnitID);
            // Loaded once outside the loop, so every returned row shares this same BudgetUnit
            // instance; a change to one row's budget unit shows in all of them.
            genericLoadInfo(bu); // always get the budget unit info

            String sqlstmt = "";

            if (departmentID > 0) {
                final Department dep = new Department(departmentID);
                // One Department instance is likewise shared by all rows of this branch.
                genericLoadInfo(dep); // always get the department info

                // Bring all products
                final Language webUserLanguage = new Language(webUserLanguageID);
                final Language plantLanguage = (plantLanguageId > 0) ? new Language(plantLanguageId) : null;

                // Distinct over product, size, finishing method and their description columns; the
                // not exists subquery drops combinations that already have a target usage for this
                // department and budget unit whose dates enclose the bound date. Language IDs are
                // written into the text, so seven placeholders remain.
                sqlstmt = " select distinct plpd.product_id, p.code , "
                        + getCFsDescriptionSubSelect("plpd.product_id", "PRODUCT", String.valueOf(webUserLanguageID))
                        + ((plantLanguageId > 0) ? ", "
                        + getCFsDescriptionSubSelect("plpd.product_id", "PRODUCT", String.valueOf(plantLanguageId))
                        : "")
                        + ", plpd.sizedefinition_id, sd.code, "
                        + getCFsDescriptionSubSelect("plpd.sizedefinition_id", "SIZEDEFINITION", String.valueOf(webUserLanguageID))
                        + ((plantLanguageId > 0) ? ", "
                        + getCFsDescriptionSubSelect("plpd.sizedefinition_id", "SIZEDEFINITION", String.valueOf(plantLanguageId))
                        : "")
                        + ", plpd.finishingmethod_id, fm.code, "
                        + getCFsDescriptionSubSelect("plpd.finishingmethod_id", "FINISHINGMETHOD", String.valueOf(webUserLanguageID))
                        + ((plantLanguageId > 0) ? ", "
                        + getCFsDescriptionSubSelect("plpd.finishingmethod_id", "FINISHINGMETHOD", String.valueOf(plantLanguageId))
                        : "")
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " productlistperdistribpoint plpd "
                        + " left join product p "
                        + " on plpd.product_id = p.product_id "
                        + " left join sizedefinition sd "
                        + " on plpd.sizedefinition_id = sd.sizedefinition_id "
                        + " left join finishingmethod fm "
                        + " on plpd.finishingmethod_id = fm.finishingmethod_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = ? "
                        + " and not exists (select 1"
                        + " from targetusageperbudgetunit tubu "
                        + "  where tubu.product_id = plpd.product_id and  "
                        + " tubu.sizedefinition_id = plpd.sizedefinition_id and "
                        + " tubu.finishingmethod_id = plpd.finishingmethod_id and "
                        + " tubu.department_link_id = ? and "
                        + " tubu.budgetunit_id = ? and "
                        + " tubu.startdate <= ? and "
                        + " tubu.enddate >= ? "
                        + ") ";

                stmt = con.prepareStatement(sqlstmt);

                // Every date placeholder, for the delivery line's active range and the target
                // usage's range, takes endDate, so coverage is tested on that single day;
                // startDate is only copied onto the results. Placeholders 3 and 4 both take the
                // department, for the distribution point and the subquery, and 5 takes the budget
                // unit.
                stmt.setDate(1, endDate);
                stmt.setDate(2, endDate);
                stmt.setLong(3, departmentID);
                stmt.setLong(4, departmentID);
                stmt.setLong(5, budgetUnitID);
                stmt.setDate(6, endDate);
                stmt.setDate(7, endDate);

                rs = stmt.executeQuery();
                al = new ArrayList<TargetUsagePerBudgetUnit>(rs.getFetchSize());

                while (rs.next()) {
                    // Column layout follows the same plant-language rule as getCollectionInfo
                    // minus the leading ID: the product occupies columns 1 to 3, or 1 to 4 with a
                    // plant language.
                    int index = 1;
                    final TargetUsagePerBudgetUnit targetusageperbudgetunit = new TargetUsagePerBudgetUnit(-1);

                    targetusageperbudgetunit.setDepartment(dep);
                    // product
                    final Product p = new Product(rs.getLong(index++));
                    p.setCode(rs.getString(index++));
                    // fetch the product description depending on the webuser's language
                    final DescriptionObject productDescription = new DescriptionObject(
                            'X', webUserLanguage, rs.getString(index++));
                    // The product descriptions are read now to keep the column index moving, but
                    // are added to the product only after the web-path description below.
                    DescriptionObject productDescPlantLanguage = null;
                    if (plantLanguageId > 0) {
                        productDescPlantLanguage
                                = new DescriptionObject('X', plantLanguage,
                                        rs.getString(index++));
                    }

                    // size definition
                    final SizeDefinition sz = new SizeDefinition(rs.getLong(index++));
                    sz.setCode(rs.getString(index++));
                    sz.addDescription(new DescriptionObject('X',
                            webUserLanguage, rs.getString(index++)));
                    if (plantLanguageId > 0) {
                        sz.addDescription(new DescriptionObject('X',
                                plantLanguage, rs.getString(index++)));
                    }
                    targetusageperbudgetunit.setSizeDefinition(sz);

                    // finishing method
                    final FinishingMethod fm = new FinishingMethod(rs.getLong(index++));
                    fm.setCode(rs.getString(index++));
                    fm.addDescription(new DescriptionObject('X',
                            webUserLanguage, rs.getString(index++)));
                    if (plantLanguageId > 0) {
                        fm.addDescription(new DescriptionObject('X',
                                plantLanguage, rs.getString(index++)));
                    }
                    targetusageperbudgetunit.setFinishingMethod(fm);

                    // On the web path each row costs two language loads, a product list lookup and
                    // a product load inside getProductDescription.
                    if (fromWeb) {
                        pdLanguage.load(webUserLanguage);
                        pdLanguage.load(plantLanguage);
                        final ProductListPerCustomer plpc
                                = pdProductListPerCustomer.getProductListPerCustomer(endDate, customerID, p.getID(),
                                        sz.getID(), fm.getID());
                        if (plpc != null) {
                            // A customer-specific code replaces the product code; without a
                            // product list entry or custom code, the code from the query stays.
                            if (plpc.getCustomCode() != null) {
                                p.setCode(plpc.getCustomCode());
                            }
                        }
                        // The resolved description is added under the web user's language before
                        // the query's own description for that language.
                        p.addDescription(new DescriptionObject('X',
                                webUserLanguage,
                                getProductDescription(showLongDesc, plpc, p.getID(), webUserLanguage, plantLanguage)));
                    }

                    p.addDescription(productDescription);
                    // add plantLanguage
                    if (plantLanguageId > 0) {
                        // productDescPlantLanguage is non-null exactly when plantLanguageId is
                        // positive, which is what this test checks.
                        p.addDescription(productDescPlantLanguage);
                    }
                    targetusageperbudgetunit.setProduct(p);

                    // Budget unit, start date, maximum end date and null target usage are the same
                    // for every row of this branch.
                    targetusageperbudgetunit.setBudgetUnit(bu);
                    // set dates
                    targetusageperbudgetunit.setStartDate(startDate);
                    targetusageperbudgetunit.setEndDate(ABSDateUtils.getABSMaxDate());
                    targetusageperbudgetunit.setTargetUsage(null);
                    al.add(targetusageperbudgetunit);

                }
            }
            else {
                // Without a department the search runs the other way: product, size and finishing
                // method are fixed, and each of the customer's departments that carries them on an
                // active standard delivery line and lacks a covering target usage is listed. The
                // subquery correlates on dp.department_id, so the coverage check is per
                // department.
                sqlstmt = " select distinct dp.department_id, d.departmentnumber, d.description "
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " productlistperdistribpoint plpd, "
                        + " department d "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and dp.department_id = d.department_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and plpd.product_id = ? "
                        + " and plpd.sizedefinition_id = ? "
                        + " and plpd.finishingmethod_id = ? "
                        + " and d.customer_id = ? "
                        + " and not exists (select 1"
                        + " from targetusageperbudgetunit tubu "
                        + "  where tubu.product_id = ? and  "
                        + " tubu.sizedefinition_id = ? and "
                        + " tubu.finishingmethod_id = ? and "
                        + " tubu.department_link_id = dp.department_id and "
                        + " tubu.budgetunit_id = ? and "
                        + " tubu.startdate <= ? and "
                        + " tubu.enddate >= ? "
                        + ") ";

                stmt = con.prepareStatement(sqlstmt);

                // Every date placeholder again takes endDate; product, size and finishing method
                // are bound twice, at 3 to 5 for the delivery-line filter and at 7 to 9 for the
                // subquery, with the customer at 6 and the budget unit at 10.
                stmt.setDate(1, endDate);
                stmt.setDate(2, endDate);
                stmt.setLong(3, productID);
                stmt.setLong(4, sizeDefID);
                stmt.setLong(5, finishingMethodID);
                stmt.setLong(6, customerID);
                stmt.setLong(7, productID);
                stmt.setLong(8, sizeDefID);
                stmt.setLong(9, finishingMethodID);
                stmt.setLong(10, budgetUnitID);
                stmt.setDate(11, endDate);
                stmt.setDate(12, endDate);

                rs = stmt.executeQuery();
                al = new ArrayList<TargetUsagePerBudgetUnit>(rs.getFetchSize());

                while (rs.next()) {
                    int index = 1;
                    // Each row is a new unsaved object; only the budget unit instance is shared
                    // across rows.
                    final TargetUsagePerBudgetUnit targetusageperbudgetunit = new TargetUsagePerBudgetUnit(-1);

                    // department
                    final Department d = new Department(rs.getLong(index++));
                    d.setNumber(rs.getLong(index++));
                    d.setDescription(rs.getString(index++));
                    // Product, size and finishing method carry only the requested IDs; no codes or
                    // descriptions are loaded for them in this branch, unlike the department.
                    final Product p = new Product(productID);
                    final SizeDefinition sz = new SizeDefinition(sizeDefID);
                    final FinishingMethod fm = new FinishingMethod(finishingMethodID);
                    targetusageperbudgetunit.setDepartment(d);
                    targetusageperbudgetunit.setBudgetUnit(bu);
                    // set dates
                    targetusageperbudgetunit.setStartDate(startDate);
                    targetusageperbudgetunit.setEndDate(ABSDateUtils.getABSMaxDate());
                    targetusageperbudgetunit.setTargetUsage(null);
                    targetusageperbudgetunit.setProduct(p);
                    targetusageperbudgetunit.setSizeDefinition(sz);
                    targetusageperbudgetunit.setFinishingMethod(fm);
                    al.add(targetusageperbudgetunit);

                }
            }
        }
        catch (final Exception e) {
            // Failures, including those of genericLoadInfo and the web lookups, go to the shared
            // handler; if it returns, al is null or holds the rows built so far.
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

        return al;
    }

    /**
     * Returns a cascading pick list from standard delivery lines active on endDate for the
     * customer's departments: finishing methods when productID and sizeID are both 0 or more,
     * sizes when only productID is, products otherwise. For example, productID -1 lists products,
     * productID 5 with sizeID -1 lists the sizes of product 5, and productID 5 with sizeID 7 lists
     * finishing methods; productID 0 counts as a real product ID.
     */
    @SuppressWarnings("cast")
    @Override
    public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(Date endDate, long customerID, long productID,
            long sizeID, long languageID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PersistentObjectDesc> al = null;

        try {

            String sqlstmt = "select * from standarddeliveryline where 1=0";

            // Tests run from most to least specific; the product branch is reached only for a
            // negative productID, whatever sizeID is.
            if ((productID > -1) && (sizeID > -1)) {

                // Bring all the finishing methods for a customer id, product id and size id
                sqlstmt = " select distinct plpd.finishingmethod_id, fm.code, "
                        + getCFsDescriptionSubSelect("plpd.finishingmethod_id", "FINISHINGMETHOD", String.valueOf(languageID))
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join finishingmethod fm "
                        + " on plpd.finishingmethod_id = fm.finishingmethod_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ? and plpd.product_id = ? and plpd.sizedefinition_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                int idx = 1;
                // Both date bounds take endDate, so a delivery line qualifies when its active
                // range contains that day.
                stmt.setDate(idx++, endDate);
                stmt.setDate(idx++, endDate);
                stmt.setLong(idx++, customerID);
                stmt.setLong(idx++, productID);
                stmt.setLong(idx, sizeID);
            }
            else if (productID > -1) {

                // Bring all the size definitions for a customer id and product id

                sqlstmt = " select distinct plpd.sizedefinition_id, sd.code, "
                        + getCFsDescriptionSubSelect("plpd.sizedefinition_id", "SIZEDEFINITION", String.valueOf(languageID))
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join sizedefinition sd "
                        + " on plpd.sizedefinition_id = sd.sizedefinition_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ? and plpd.product_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                int idx = 1;
                stmt.setDate(idx++, endDate);
                stmt.setDate(idx++, endDate);
                stmt.setLong(idx++, customerID);
                stmt.setLong(idx, productID);
            }

            else if (productID <= 0) {

                // Bring all the products for a customer id

                sqlstmt = " select distinct plpd.product_id, p.code, "
                        + getCFsDescriptionSubSelect("plpd.product_id", "PRODUCT", String.valueOf(languageID))
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join product p "
                        + " on plpd.product_id = p.product_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                stmt.setDate(1, endDate);
                stmt.setDate(2, endDate);
                stmt.setLong(3, customerID);
            }

            rs = stmt.executeQuery();
            al = new ArrayList<PersistentObjectDesc>(rs.getFetchSize());

            while (rs.next()) {
                int index = 1;
                // The row loop repeats the branch tests, so each row is parsed with the layout of
                // the query that produced it: ID, code, then description.
                if ((productID > -1) && (sizeID > -1)) {
                    final FinishingMethod fm = new FinishingMethod(rs.getLong(index++));
                    fm.setCode(rs.getString(index++));
                    fm.setDescription(rs.getString(index++));
                    fm.setAllDescriptions(new Language(languageID), fm.getDescription());
                    al.add(fm);
                }
                else if (productID > -1) {
                    final SizeDefinition sz = new SizeDefinition(rs.getLong(index++));
                    sz.setCode(rs.getString(index++));
                    sz.setDescription(rs.getString(index++));
                    sz.setAllDescriptions(new Language(languageID), sz.getDescription());
                    al.add(sz);
                }
                else if (productID <= 0) {
                    final Product p = new Product(rs.getLong(index++));
                    p.setCode(rs.getString(index++));
                    p.setDescription(rs.getString(index++));
                    p.setAllDescriptions(new Language(languageID), p.getDescription());
                    al.add(p);
                }
            }
        }
        catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Web variant of the pick list above, choosing its branch by the same productID and sizeID
     * tests but describing results in the languages carried by languages. Finishing methods and
     * sizes take their description from the web subselect; products get code and description
     * through the customer's product list and getProductDescription.
     */
    @Override
    public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(Date endDate, long customerID, long productID,
            long sizeID, WebLanguagesDTO languages, boolean showLong) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PersistentObjectDesc> al = null;

        try {

            String sqlstmt = "select * from standarddeliveryline where 1=0";

            if ((productID > -1) && (sizeID > -1)) {

                // Bring all the finishing methods for a customer id, product id and size id
                sqlstmt = " select distinct plpd.finishingmethod_id, fm.code, "
                        + getCFsDescriptionSubSelectForWeb("plpd.finishingmethod_id", "FINISHINGMETHOD")
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join finishingmethod fm "
                        + " on plpd.finishingmethod_id = fm.finishingmethod_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ? and plpd.product_id = ? and plpd.sizedefinition_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                int idx = 1;
                // Placeholders are bound in text order: the two language IDs come first, ahead of
                // the WHERE filters, then the date bounds, customer, product and size.
                stmt.setLong(idx++, languages.getWebUserLanguageID());
                stmt.setLong(idx++, languages.getWebUserPlantLanguageID());
                stmt.setDate(idx++, endDate);
                stmt.setDate(idx++, endDate);
                stmt.setLong(idx++, customerID);
                stmt.setLong(idx++, productID);
                stmt.setLong(idx, sizeID);
            }
            else if (productID > -1) {

                // Bring all the size definitions for a customer id and product id

                sqlstmt = " select distinct plpd.sizedefinition_id, sd.code, "
                        + getCFsDescriptionSubSelectForWeb("plpd.sizedefinition_id", "SIZEDEFINITION")
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join sizedefinition sd "
                        + " on plpd.sizedefinition_id = sd.sizedefinition_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ? and plpd.product_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                int idx = 1;
                stmt.setLong(idx++, languages.getWebUserLanguageID());
                stmt.setLong(idx++, languages.getWebUserPlantLanguageID());
                stmt.setDate(idx++, endDate);
                stmt.setDate(idx++, endDate);
                stmt.setLong(idx++, customerID);
                stmt.setLong(idx, productID);
            }

            else if (productID <= 0) {

                // Bring all the products for a customer id

                sqlstmt = " select distinct plpd.product_id, p.code, "
                        + getCFsDescriptionSubSelect("plpd.product_id", "PRODUCT", String.valueOf(
                        languages.getWebUserPlantLanguageID()))
                        + " from standarddeliveryline sdl, "
                        + " distributionpoint dp, "
                        + " department d, "
                        + " productlistperdistribpoint plpd "
                        + " left join product p "
                        + " on plpd.product_id = p.product_id "
                        + " where sdl.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id "
                        + " and dp.distributionpoint_id = plpd.distributionpoint_id "
                        + " and sdl.dateactive  <= ? "
                        + " and sdl.dateinactive >= ? "
                        + " and dp.department_id = d.department_id "
                        + " and d.customer_id = ?";

                stmt = con.prepareStatement(sqlstmt);

                stmt.setDate(1, endDate);
                stmt.setDate(2, endDate);
                stmt.setLong(3, customerID);
            }

            rs = stmt.executeQuery();
            al = new ArrayList<PersistentObjectDesc>(rs.getFetchSize());

            while (rs.next()) {
                int index = 1;
                // Both Language objects are rebuilt for every row; the plant language is used only
                // by the product branch.
                final Language webuserLanguage = new Language(languages.getWebUserLanguageID());
                final Language webuserPlantLanguage = new Language(languages.getWebUserPlantLanguageID());
                if ((productID > -1) && (sizeID > -1)) {
                    final FinishingMethod fm = new FinishingMethod(rs.getLong(index++));
                    fm.setCode(rs.getString(index++));
                    fm.setDescription(rs.getString(index++));
                    fm.setAllDescriptions(webuserLanguage, fm.getDescription());
                    al.add(fm);
                }
                else if (productID > -1) {
                    final SizeDefinition sz = new SizeDefinition(rs.getLong(index++));
                    sz.setCode(rs.getString(index++));
                    sz.setDescription(rs.getString(index++));
                    sz.setAllDescriptions(webuserLanguage, sz.getDescription());
                    al.add(sz);
                }
                else if (productID <= 0) {
                    final Product p = new Product(rs.getLong(index++));
                    p.setCode(rs.getString(index++));
                    // Each product row loads both languages and looks up the customer's product
                    // list with size and finishing method passed as -1, then swaps in any custom
                    // code.
                    pdLanguage.load(webuserLanguage);
                    pdLanguage.load(webuserPlantLanguage);
                    final ProductListPerCustomer plpc
                            = pdProductListPerCustomer.getProductListPerCustomer(endDate, customerID, p.getID(), -1, -1);
                    if (plpc != null) {
                        if (plpc.getCustomCode() != null) {
                            p.setCode(plpc.getCustomCode());
                        }
                    }
                    // getProductDescription ends by falling back to the product code, so it
                    // returns null only when that code is null as well; only then is the query's
                    // description column read.
                    final String description
                            = getProductDescription(showLong, plpc, p.getID(), webuserLanguage, webuserPlantLanguage);
                    p.setDescription(description != null ? description : rs.getString(index++));
                    p.setAllDescriptions(webuserLanguage, p.getDescription());
                    al.add(p);
                }
            }
        }
        catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * @see obvatia.dal.IPersistenceDelegate#getDBColumnByProperty(
     *java.lang.String)
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Maps criteria property names to columns of the tubu alias, which getSQLSelectAll and
        // getCollectionInfo both declare; property must be non-null, and an unknown name yields
        // null.
        if (property.equals("tubu.startdate")) {
            return "tubu.STARTDATE";
        }
        if (property.equals("tubu.enddate")) {
            return "tubu.ENDDATE";
        }
        if (property.equals("tubu.product_id")) {
            return "tubu.PRODUCT_ID";
        }
        if (property.equals("tubu.department_link_id")) {
            return "tubu.DEPARTMENT_LINK_ID";
        }
        if (property.equals("tubu.sizedefinition_id")) {
            return "tubu.SIZEDEFINITION_ID";
        }
        // Both spellings map to the same finishing method column.
        if (property.equals("tubu.finishingmethod_id") || property.equals("tubu.finishongmethod_id")) {
            return "tubu.FINISHINGMETHOD_ID";
        }
        if (property.equals("tubu.budgetunit_id")) {
            return "tubu.BUDGETUNIT_ID";
        }
        if (property.equals("tubu.webuser_id")) {
            return "tubu.WEBUSER_ID";
        }
        return null;
    }

    /**
     * Lists target usages of the customer's departments for one budget unit starting on or after
     * startDate, ordered by start date. Only the ID, start date and the department and product IDs
     * are filled.
     */
    @Override
    public ArrayList<TargetUsagePerBudgetUnit> getTargetUsagePerBudgetUnitForCustomer(long startDate, long customerID,
            long budgetUnitID) throws ServerArchipelException {
        ArrayList<TargetUsagePerBudgetUnit> al = null;
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The budget unit subselect yields the ID only if that budget unit exists; for an
            // unknown ID it yields NULL and no row matches.
            final String sqlstmt = "select t.targetusageperbudgetunit_id, t.startdate, t.department_link_id, t.product_id\n"
                    + "  from TARGETUSAGEPERBUDGETUNIT t\n"
                    + " where exists (select 1\n"
                    + "          from department d\n"
                    + "         where d.department_id = t.department_link_id\n"
                    + "           and d.customer_id = ?)\n"
                    + "   and t.budgetunit_id = (select b.budgetunit_id from budgetunit b where b.budgetunit_id = ?)"
                    + "    and t.startdate >= ?\n"
                    + " order by t.startdate\n";

            stmt = con.prepareStatement(sqlstmt);
            stmt.setLong(1, customerID);
            stmt.setLong(2, budgetUnitID);
            // The long start date is converted with ABSDateUtils.fromLongToDate before binding.
            stmt.setDate(3, ABSDateUtils.fromLongToDate(startDate));

            rs = stmt.executeQuery();
            al = new ArrayList<TargetUsagePerBudgetUnit>(rs.getFetchSize());
            // Columns are read by fixed position 1 to 4, matching the select list.
            while (rs.next()) {
                final TargetUsagePerBudgetUnit targetUsagePerBudgetUnit = new TargetUsagePerBudgetUnit(rs.getLong(1));
                targetUsagePerBudgetUnit.setStartDate(rs.getDate(2));
                targetUsagePerBudgetUnit.setDepartment(new Department(rs.getLong(3)));
                targetUsagePerBudgetUnit.setProduct(new Product(rs.getLong(4)));
                al.add(targetUsagePerBudgetUnit);
            }
        }
        catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * @see obvatia.dal.customer.IPDTargetUsagePerBudgetUnit#generateUsageTargets(long, long, long, int, int, int, int, int, int, long, long)
     */
    @Override
    public void generateUsageTargets(long customerID, long budgetUnitID, long targetUsageDate, int adjustmentPercentage,
            int periodType, int startYear, int endYear, int startMonth, int endMonth, long systemuserID,
            long absProcessLogID)
            throws ServerArchipelException {
        // Hands target generation entirely to the GenerateUsageTargets stored procedure, passing
        // eleven arguments in the order of its call text; nothing is returned or read back.
        final Connection conn = Transaction.getConnection();
        // The tenth argument is the session profile's ID, or -1 when the session has none, read
        // before the call is prepared.
        final long systemUser_id = getSession().getSysUserProfile() != null ? getSession().getSysUserProfile().getID()
                : -1;
        CallableStatement stmt = null;
        try {
            stmt = conn.prepareCall("{call GenerateUsageTargets(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            int indx = 1;
            stmt.setLong(indx++, customerID);
            stmt.setLong(indx++, budgetUnitID);
            // The target usage date arrives as a long and is converted the same way as in
            // getTargetUsagePerBudgetUnitForCustomer.
            stmt.setDate(indx++, ABSDateUtils.fromLongToDate(targetUsageDate));
            stmt.setInt(indx++, adjustmentPercentage);
            stmt.setInt(indx++, periodType);
            stmt.setInt(indx++, startYear);
            stmt.setInt(indx++, endYear);
            stmt.setInt(indx++, startMonth);
            stmt.setInt(indx++, endMonth);
            stmt.setLong(indx++, systemUser_id);
            stmt.setLong(indx++, absProcessLogID);
            stmt.execute();
        }
        catch (final Exception e) {
            // Procedure errors go to the shared handler; the statement is closed either way, the
            // connection is not.
            ExceptionHandlerServer.handle(e);

        }
        finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Resolves the product description: the customer's custom description, then the product's description
     * in the web user's or plant language, then the custom code, then the product code.
     */
    private String getProductDescription(boolean showLongProductDesc, ProductListPerCustomer plpc, long productID,
            Language webuserLanguage, Language webuserPlantLanguage) throws ServerArchipelException {
        String description = null;
        String customDescription = null;
        // With a product list entry the product loaded is the one the entry points to, so
        // plpc.getProduct() must be non-null; every call costs one product load.
        final Product product = getProductInfo(plpc != null ? plpc.getProduct().getID() : productID);
        if (plpc != null) {
            customDescription = plpc.getCustomDescription();
        }
        // Only a null custom description falls through to the lookup in the web user's and plant
        // languages.
        if (customDescription == null) {
            description = getProductDescriptionWebuserLanguage(showLongProductDesc, webuserLanguage,
                    webuserPlantLanguage, product);
        }
        else {
            description = customDescription;
        }

        // For example, with no custom description and no description in either language, the
        // customer's custom code is returned; without a product list entry, or with a null custom
        // code, the product's own code is used.
        if ((description == null) && (plpc != null)) {
            description = plpc.getCustomCode();
        }
        if (description == null) {
            description = product.getCode();
        }
        return description;
    }

    /**
     * Returns the (long) product description in the web user's language, falling back to the plant language.
     */
    private String getProductDescriptionWebuserLanguage(boolean showLongProductDesc, Language webuserLanguage,
            Language webuserPlantLanguage, Product product) {
        String description = null;
        // showLongProductDesc picks getLongDescription over getDescription; the two branches
        // otherwise mirror each other, and a description object with null text counts as missing.
        if (showLongProductDesc) {
            final DescriptionObject dObj = product.getLongDescription(webuserLanguage);
            if (dObj != null) {
                if (dObj.getDescription() != null) {
                    description = dObj.getDescription();
                }
            }
            // Without a usable web-language text the plant language is tried; the result is null
            // when neither has one, which makes the caller fall back to codes.
            if (description == null) {
                final DescriptionObject dObjPlant = product.getLongDescription(webuserPlantLanguage);
                if (dObjPlant != null) {
                    if (dObjPlant.getDescription() != null) {
                        description = dObjPlant.getDescription();
                    }
                }
            }
        }
        else {
            final DescriptionObject dObj = product.getDescription(webuserLanguage);
            if (dObj != null) {
                if (dObj.getDescription() != null) {
                    description = dObj.getDescription();
                }
            }
            if (description == null) {
                final DescriptionObject dObjPlant = product.getDescription(webuserPlantLanguage);
                if (dObjPlant != null) {
                    if (dObjPlant.getDescription() != null) {
                        description = dObjPlant.getDescription();
                    }
                }
            }
        }
        return description;
    }

    /**
     * Fills a new Product with the given ID through pdProduct.loadInfo; any failure propagates to
     * the caller.
     */
    private Product getProductInfo(long issuedProductID) throws ServerArchipelException {
        final Product product = new Product(issuedProductID);
        pdProduct.loadInfo(product);
        return product;
    }
}
