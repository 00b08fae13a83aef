/*
 * Maps FormLayout objects to the FORMLAYOUT table, keeping their per-language descriptions through
 * a description helper and, for layouts of type ST, their FormLayoutStatement row. The inherited
 * persistence flow runs the SQL set in the constructor through create, store and loadInfo. After a
 * create or store, the after-hooks save the statement part and reset the default flag on other
 * layouts matched by type. Both listing methods share one SQL builder. It can add a
 * current-language description column and a form-type filter based on the licensed modules. For
 * the customer screen, it also adds statement columns joined from FORMLAYOUTSTATEMENT.
 */
package obvatia.dal.plant;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.plant.FormLayout;
import obvatia.bl.plant.FormLayoutStatement;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDFormLayout extends PersistenceDelegate<FormLayout> implements IPDFormLayout 
{
    /**
     * Reads and writes the per-language descriptions of a layout, keyed by the layout ID; it is
     * bound to its description table in postConstruct.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;
    /**
     * Used only by getMapByFormLayoutType to decide whether ST layouts with charge handling stay
     * in the customer-screen list.
     */
    private IPDPlantInvoiceLineType pdPlantInvoiceLineType;
    /**
     * Supplies the licensed modules that decide which form types the listing queries return.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    @Autowired
    public PDFormLayout(DescriptionObjectPDHelper pdDescriptionObject)
    {
        this.pdDescriptionObject = pdDescriptionObject;
        
        // Parameter order must match the binding in create (id first) and store (id last, for the
        // where clause); loadInfo reads LOAD by the same column positions.
        CREATE = "insert into FORMLAYOUT (formlayout_id, formtype, code, systemuser_id, timestamp, reportname , defaultlayout)" +
                 " values (?, ?, ?, ?, ?, ?, ?)";
        LOAD = "select formlayout_id, formtype, code, systemuser_id, timestamp, reportname , defaultlayout from FORMLAYOUT where formlayout_id = ? ";
        STORE = "update FORMLAYOUT set formtype = ?, code = ?, systemuser_id = ?, timestamp = ?,  reportname = ?, defaultlayout = ?  " +
                 " where formlayout_id = ?";
        REMOVE = "delete from FORMLAYOUT where formlayout_id = ?";
    }

    @PostConstruct
    public void postConstruct()
    {
        // Runs after injection, so the helper knows its description table before any load or store
        // uses it.
        pdDescriptionObject.initialize("FORMLAYOUT_DESC");
    }

    @Override
    protected void actionsAfterCreatePO(FormLayout obj) throws ServerArchipelException
    {
        // A new layout needs the same follow-up as an updated one: saving its statement part and
        // resetting other default layouts of its type.
        actionsAfterStorePO(obj);
    }
    @Override
    protected void actionsAfterStorePO(FormLayout obj) throws ServerArchipelException
    {
        FormLayout form = obj;
        if (form.getType().equals("ST") && form.getFormLayoutStatement() != null)
        {
            // The statement row is keyed by the same FORMLAYOUT_ID as its layout, so the layout's
            // ID is copied onto it before it is written.
            form.getFormLayoutStatement().setID(form.getID());
            // A dbFlag of 'I' leads to an insert of the statement row; any other flag updates the
            // existing row.
            if (form.getFormLayoutStatement().getDbFlag() == 'I')
            {
                genericCreate(form.getFormLayoutStatement());
            }
            else
            {
                genericStore(form.getFormLayoutStatement());
            }
        }
        // Only a layout saved as default needs the others reset; saves of non-default layouts end
        // here.
        if (!form.isDefault())
        {
            return;
        }

        SelectionCriteria sc = new SelectionCriteria();
        // The properties 'id' and 'type' resolve to FORMLAYOUT_ID and FORMTYPE through
        // getDBColumnByProperty and are compared with the saved layout's own ID and type.
        sc.addCondition("id", 2, form.getID(), 9);
        sc.addCondition("type", 1, form.getType(), 9);

        // The query goes through getCollection, so the module-based form-type filter applies here
        // too, and each row loads all its descriptions because no loadOnlyCurrentDescription
        // condition is set.
        ArrayList restLayouts = getCollection(sc);
        if (restLayouts == null || restLayouts.isEmpty())
        {
            return;
        }

        Iterator it = restLayouts.iterator();
        while (it.hasNext())
        {
            FormLayout fl = (FormLayout) it.next();
            // Only layouts still flagged as default are written back, so layouts that need no
            // change cause no extra update.
            if (fl.isDefault())
            {
                fl.setDefault(false);
                store(fl);
            }
        }
    }

    @Override
    public void store(PreparedStatement stmt, FormLayout obj, long sysUserID) throws Exception
    {
        FormLayout formLayout = obj;

        // Parameters follow STORE: the six set columns first, then formlayout_id for the where
        // clause.
        int index = 1;
        stmt.setString(index++, formLayout.getType());
        stmt.setString(index++, formLayout.getCode());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the server clock at save time; any timestamp held by the object
        // is not written.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // reportname und defaultlayout
        stmt.setString(index++, formLayout.getReportName());
        // DEFAULTLAYOUT holds 'Y' or 'N'; every reader in this class treats anything other than
        // 'Y' as false.
        stmt.setString(index++, formLayout.isDefault() ? "Y" : "N");

        // id
        stmt.setLong(index++, obj.getID());

        int rows = stmt.executeUpdate();
        // Zero updated rows means the layout ID is not in the table; this is reported as an
        // SQLException carrying NO_DATA_FOUND as its vendor code.
        if (rows == 0)
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        
        // Beschreibungen
        pdDescriptionObject.storeDescriptions(formLayout.getID(), sysUserID, formLayout.getAllDescriptions());
    }


    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        // Uses the current transaction's connection, which is not closed here; only the result set
        // and statement are closed in finally.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try
        {
            // The helper returns the SQL text, whether the criteria produced a where clause, and
            // whether column 8 holds the current-language description; it also removes the
            // loadOnlyCurrentDescription condition from sc.
            Object[] obj = getSQLForGetCollectionMethod(sc);
            String sqlStatement = (String) obj[0];
            boolean sqlWhereNotNull = (Boolean) obj[1];
            boolean loadOnlyCurrentDesc = (Boolean) obj[2];

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhereNotNull)
            {
                // Placeholders exist only when the criteria produced a where clause; the module
                // filter uses literals and needs no binding.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size serves only as an initial capacity; zero is valid and the list grows
            // as rows arrive.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next())
            {
                long id = rs.getLong(1);
                FormLayout fl = new FormLayout(id);
                fl.setType(rs.getString(2));
                fl.setCode(rs.getString(3));
                fl.setSystemUserID(rs.getLong(4));
                fl.setTimestamp(rs.getTimestamp(5));

                // reportname und defaultlayout
                fl.setReportName(rs.getString(6));
                fl.setDefault("Y".equals(rs.getString(7)));

                // With the subselect column present, only the current language's description is
                // attached, flagged 'X'; otherwise all descriptions are loaded, one extra query
                // per row.
                if (loadOnlyCurrentDesc)
                {
                    fl.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(8)));
                }
                else
                {
                    fl.setAllDescriptions(pdDescriptionObject.loadDescriptions(id));
                }
                al.add(fl);
            }
        }
        catch (Exception e)
        {
            // Any failure, including one while loading descriptions, goes to the central exception
            // handler.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public HashMap getMapByFormLayoutType(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        HashMap map = null;
        try
        {
            // The result decides below whether ST layouts whose statement has charge handling 'Y'
            // are filtered out of the customer-screen list.
            boolean isStatementFeeDefined = pdPlantInvoiceLineType.isInvoiceLineTypeDefinedPerPlant(33);

            // Customer-screen mode adds the left join to FORMLAYOUTSTATEMENT and selects
            // CHARGESTATEMENTHANDLING and USAGE after the base columns and the optional
            // description.
            Object[] obj = getSQLForGetCollectionMethod(sc, true, isStatementFeeDefined);
            String sqlStatement = (String) obj[0];
            boolean sqlWhereNotNull = (Boolean) obj[1];
            boolean loadOnlyCurrentDesc = (Boolean) obj[2];

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhereNotNull)
            {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            map = new HashMap();
            while (rs.next())
            {
                // A running index is needed because the optional description shifts the statement
                // columns: charge handling and usage sit at 8 and 9 without it, and at 9 and 10
                // with it.
                int index = 1;
                long id = rs.getLong(index++);
                FormLayout fl = new FormLayout(id);
                fl.setType(rs.getString(index++));
                fl.setCode(rs.getString(index++));
                fl.setSystemUserID(rs.getLong(index++));
                fl.setTimestamp(rs.getTimestamp(index++));

                // reportname und defaultlayout
                fl.setReportName(rs.getString(index++));
                fl.setDefault("Y".equals(rs.getString(index++)));

                if (loadOnlyCurrentDesc)
                {
                    fl.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
                }
                else
                {
                    // no description column is selected in this case
                    fl.setAllDescriptions(pdDescriptionObject.loadDescriptions(id));
                }

                // Every layout gets a statement object whatever its type; where the outer join
                // finds no row, the nulls read as false for charge handling and 0 for usage.
                fl.setFormLayoutStatement(new FormLayoutStatement(id));
                // Für Form Layout Statement zusätzliche Attribute CHARGESTATEMENTHANDLING und USAGE
                fl.getFormLayoutStatement().setChargeStatementHandling("Y".equals(rs.getString(index++)));
                fl.getFormLayoutStatement().setUsage(rs.getInt(index++));

                // Layouts are grouped by form type into lists in result order; the first layout of
                // a type creates its list.
                ArrayList list = (ArrayList) map.get(fl.getType());
                if (list == null)
                {
                    list = new ArrayList();
                    list.add(fl);
                    map.put(fl.getType(), list);
                }
                else
                {
                    list.add(fl);
                }
            }
        }
        catch (SQLException e)
        {
            // Only SQLExceptions are handled here; unchecked exceptions reach the caller.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return map;
    }
    /**
     * Plain listing: no join, no statement columns and no statement-fee filter.
     */
    private Object[] getSQLForGetCollectionMethod(SelectionCriteria sc)
    {
        return getSQLForGetCollectionMethod(sc, false, false);
    }

    private Object[] getSQLForGetCollectionMethod(SelectionCriteria sc, boolean forCustomerScreen, boolean isStatementFeeDefined)
    {
        boolean loadOnlyCurrentDesc = false;
        if (sc != null)
        {
            // The loadOnlyCurrentDescription entry is a flag rather than a column, so it is read
            // and removed before getSQLWhere builds the where clause from the remaining
            // conditions; this changes the caller's criteria object.
            SelectionCriteria.ConditionObject co = sc.getConditionForField("loadOnlyCurrentDescription");
            if (co != null && co.value instanceof Boolean && (Boolean) co.value)
            {
                loadOnlyCurrentDesc = true;
            }
            sc.removeCondition(co);
        }
        // The language ID is written into the description subselect as a literal, so it needs no
        // bind variable.
        long languageID = getSession().getCurrentLanguage().getID();
        // Column order is what the readers rely on: seven base columns, then the optional
        // description, then the two statement columns in customer-screen mode.
        String sqlStatement = "select FL.FORMLAYOUT_ID, FL.FORMTYPE, FL.CODE, FL.SYSTEMUSER_ID, FL.TIMESTAMP, FL.REPORTNAME, FL.DEFAULTLAYOUT "
                + (loadOnlyCurrentDesc ? ", " + getCFsDescriptionSubSelect("FL.FORMLAYOUT_ID", "FORMLAYOUT", "" + languageID) : "")
                + (forCustomerScreen ? ", FLS.CHARGESTATEMENTHANDLING, FLS.USAGE " : "")
                + "from FORMLAYOUT FL ";

        if (forCustomerScreen)
        {
            sqlStatement = sqlStatement + " left outer join FORMLAYOUTSTATEMENT FLS on FL.FORMLAYOUT_ID = FLS.FORMLAYOUT_ID ";
        }

        String sqlWhere = getSQLWhere(sc);
        if (sqlWhere != null)
        {
            // The where text follows 'from FORMLAYOUT FL ' or the join clause, both of which end
            // in a space.
            sqlStatement = sqlStatement.concat("WHERE " + sqlWhere);
        }

        boolean hasBKL = systemSettingsAndModulesMgr.hasModule(ABSModules.BKLBASIS);
        boolean hasWIS = systemSettingsAndModulesMgr.hasModule(ABSModules.WISBASIS);
        boolean hasFAK = systemSettingsAndModulesMgr.hasModule(ABSModules.FAKT);
        boolean hasRAS = systemSettingsAndModulesMgr.hasModule(ABSModules.RAS);
        boolean hasMAG = systemSettingsAndModulesMgr.hasModule(ABSModules.MAG);
        boolean hasPWB = systemSettingsAndModulesMgr.hasModule(ABSModules.PWBBASIS);
        boolean hasCappedClientInvoices = systemSettingsAndModulesMgr.hasModule(ABSModules.CAPPEDCLIENTINVOICES);
        boolean hasResidentialFlatRate = systemSettingsAndModulesMgr.hasModule(ABSModules.CLIENTCEILINGAMOUNT);

        String sqlWhereModule = "";

        boolean addOR = false;

        // The form-type filter applies only if at least one of these six modules is missing; with
        // all six present, every form type is listed. The capped-invoice and client-ceiling
        // modules only add EX inside the filter.
        if (!hasBKL || !hasWIS || !hasFAK || !hasRAS || !hasMAG || !hasPWB)
        {
            if (sqlWhere != null)
            {
                // The fragment is joined with AND to the criteria where clause, or stands alone
                // after a WHERE added below.
                sqlWhereModule = " and (";
            }
            else
            {
                sqlWhereModule = " (";
            }

            // Wenn BKL oder WIS vorhanden, dann werden auch DN und CN-Formulare zugelassen
            if (hasBKL || hasWIS)
            {
                // Lastschriftanzeigen und Gutschriftanzeigen werden auch aufgelistet.
                sqlWhereModule = sqlWhereModule
                        + " (FORMTYPE = 'DN') OR "
                        + "  (FORMTYPE = 'CN') ";

                addOR = true;
            }

            // Example: with only FAK licensed, the fragment becomes ' ( (FORMTYPE = 'IN') OR
            // (FORMTYPE = 'CI') ) ' (spaces collapsed), and addOR is true.
            if (hasFAK || hasRAS)
            {
                // Rechnungen und Trennblatt 
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'IN') OR "
                        + "  (FORMTYPE = 'CI') ";

                addOR = true;
            }

            if (hasRAS)
            {
                // Für Kontoauszug
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'ST') ";
                
                addOR = true;
            }

            if (hasMAG)
            {
                // Für MAG: Bestellformulare
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'PO') ";

                addOR = true;
            }
            if (hasPWB)
            {
                // Für PWB: Vertrag Zuordnung (Assignment Letter)
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'DC') ";

                addOR = true;
            }
            // IC needs both PWB and FAK; EX below needs PWB plus either the capped client invoices
            // or the client ceiling amount module.
            if (hasPWB && hasFAK)
            {
                // Für IC
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'IC') ";

                addOR = true;
            }
            if (hasPWB && (hasCappedClientInvoices || hasResidentialFlatRate))
            {
                // Für EX
                if (addOR)
                {
                    sqlWhereModule = sqlWhereModule + " OR ";
                }
                sqlWhereModule = sqlWhereModule + " (FORMTYPE = 'EX') ";

                addOR = true;
            }
            sqlWhereModule = sqlWhereModule + " ) ";

            // If no block added a type, addOR stays false and the fragment with its open
            // parenthesis is dropped, so no module filter applies; otherwise WHERE is added only
            // when the criteria gave none.
            sqlStatement = sqlStatement
                    + (sqlWhere != null ? " " : (addOR ? " WHERE " : ""))
                    + (addOR ? sqlWhereModule : " ");

        }

        // nur in Kundenmaske.
        if (forCustomerScreen && !isStatementFeeDefined)
        {
            // ST layouts with charge handling 'Y' are hidden, while NVL treats a layout without a
            // statement row as 'N', so it stays. The keyword is 'where' only if neither the
            // criteria nor the module filter started a where clause.
            sqlStatement = sqlStatement + (sqlWhere == null && !addOR ? " where " : " and ") + "(FL.FORMTYPE <> 'ST' or NVL(FLS.CHARGESTATEMENTHANDLING, 'N') = 'N')";
        }

        // Callers read this array by position: SQL text, whether criteria placeholders need
        // binding, and whether column 8 holds the current description.
        return new Object[]
                {
                    sqlStatement, sqlWhere != null, loadOnlyCurrentDesc
                };
    }

    @Override
    public void loadInfo(PreparedStatement stmt, FormLayout obj) throws Exception
    {
        FormLayout form = obj;

        // Binds the ID into LOAD; columns 2 to 7 are read by position, because column 1 is the ID
        // already known.
        stmt.setLong(1, form.getID());
        ResultSet rs = null;
        try
        {
            rs = stmt.executeQuery();
            if (!rs.next())
            {
                // A missing row is reported as an SQLException carrying NO_DATA_FOUND before any
                // field is set.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            form.setType(rs.getString(2));
            form.setCode(rs.getString(3));
            form.setSystemUserID(rs.getLong(4));
            form.setTimestamp(rs.getTimestamp(5));
            // reportname und defaultlayout
            form.setReportName(rs.getString(6));
            form.setDefault("Y".equals(rs.getString(7)));

            // Unlike a listing with loadOnlyCurrentDescription, a single load always fetches the
            // descriptions in all languages.
            form.setAllDescriptions(pdDescriptionObject.loadDescriptions(obj.getID()));
        }
        finally
        {
            // Only the result set is closed; the statement belongs to the caller that passed it
            // in.
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, FormLayout obj, long sysUserID) throws Exception
    {
        FormLayout form = obj;
        long id = 0;
        // The new key comes from getTableNextID before the insert, so the same value is bound as
        // formlayout_id, used for the descriptions and returned.
        id = getTableNextID(Transaction.getConnection(),"FORMLAYOUT");
        stmt.setLong(1, id);
        stmt.setString(2, form.getType());
        stmt.setString(3, form.getCode());
        stmt.setLong(4, sysUserID);
        stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
        // reportname und defaultlayout
        stmt.setString(6, form.getReportName());
        stmt.setString(7, form.isDefault() ? "Y" : "N");
        stmt.execute();

        // Descriptions are written after the layout row so they are stored under the new ID; the
        // ID is only returned, and this method does not set it on the object.
        pdDescriptionObject.storeDescriptions(id, sysUserID, form.getAllDescriptions());

        return id;
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Maps criteria property names to columns; any name other than these three throws
        // IllegalArgumentException.
        if ("type".equals(property))
        {
            return "FORMTYPE";
        }
        if ("id".equals(property))
        {
            return "FORMLAYOUT_ID";
        }
        if ("defaultlayout".equals(property))
        {
            return "DEFAULTLAYOUT";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    public void loadDetails(FormLayout fl) throws ServerArchipelException
    {
        // Statement settings are looked up only for ST layouts; other types are returned
        // unchanged.
        if (fl.getType().equals("ST"))
        {
              try
              {
                  FormLayoutStatement fls = new FormLayoutStatement(fl.getID());
                  // If no statement row exists, NoDataFoundException is caught below, so the
                  // layout's statement field stays as it was.
                  genericLoad(fls, false);
                  fl.setFormLayoutStatement(fls);
                  
              }
                catch (NoDataFoundException e)
                {
                    // layout has no statement settings stored
                }
        }
    }


}
