/*
 * Lists customers that have a pay-by-customer billing entry, for a dynamic search grid.
 * dynamicGetCollectionForSearchField takes two business-only search fields out of the criteria and
 * builds a fixed FROM/WHERE that joins CUSTOMER with CUSTOMERBILLINGINFO.
 * PersistenceDelegateHelper then adds the generic filters and the select list, and the method
 * binds its own parameters before the generic ones. getDBColumnNameByIndex and
 * getDBColumnByProperty are the callbacks that helper uses to turn grid columns and properties
 * into SQL. The row-number override tables are passed through from the same helper.
 */
package obvatia.dal.customer;

import obvatia.bl.MethodObject;
import obvatia.dal.DbUtils;
import obvatia.dal.IDynamicSqlHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.PersistenceDelegateHelper;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOPayByCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every injection its own instance, and the constructor gives each instance
 * its own PersistenceDelegateHelper.
 */
@Service
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PayByCustomerTablePDHelper implements IDynamicSqlHelper, MethodObject {
    /**
     * Created with this class's runtime type; every SQL-building and binding step of the search
     * goes through this instance.
     */
    private final PersistenceDelegateHelper persistenceDelegateHelper;

    public PayByCustomerTablePDHelper() {
        persistenceDelegateHelper = new PersistenceDelegateHelper(getClass());
    }

    @Override
    public String getDBColumnNameByIndex(int index) {
        switch (index) {
            case 0: return "CUSTOMER.CUSTOMERNUMBER";
            case 1: return "CUSTOMER.NAME";
            case 2: return "CUSTOMER.SEARCHNAME";
            case 3: return "CUSTOMER.PHONENO";
            case 4: return "CUSTOMER.DATEACTIVE";
            case 5: return "CUSTOMER.DATEINACTIVE";
            case 6: return "CUSTOMER.ACTIVE";
            default: return "";
        }
    }

    @Override
    public String getDBColumnByProperty(String property) {
        return PDCustomer.getDBColumnByPropertyName(property);
    }

    public ArrayList dynamicGetCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException {
        java.sql.Connection con = Transaction.getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        ArrayList lines = null;
        DTOPayByCustomer dtoPayByCustomer = null;

        try {
            // A null criteria is replaced by an empty one so the condition lookups below need no
            // null checks.
            if (sc == null) {
                sc = new SelectionCriteria();
            }

            boolean sendPayByList = false;
            SelectionCriteria.ConditionObject co = null;
            //business specific search field
            co = sc.getConditionForField("sendPayByList");
            if (co != null) {
                sendPayByList = true;
                sc.removeCondition(co);
                co = null;
            }

            // -1 means no exclusion. Only a positive ID adds the predicate, so 0 is ignored too.
            // The condition value must be a Long or the cast fails.
            long excludeCustomerID = -1;
            //business specific search field
            co = sc.getConditionForField("excludeCustomerID");
            if (co != null) {
                excludeCustomerID = (Long)co.value;
                sc.removeCondition(co);
                co = null;
            }

            String fromWhereClause =
                    " FROM CUSTOMER, CUSTOMERBILLINGINFO CBI " +
                            "WHERE" +
                            " CUSTOMER.CUSTOMER_ID = CBI.CUSTOMER_ID AND" +
                            " CBI.PAYBYCUSTOMER <> ? \n ";

            // Placeholders are appended in the same order they are bound below. Changing one list
            // without the other shifts every later parameter.
            if (sendPayByList) {
                fromWhereClause += " AND CBI.PAYBYCUSTOMER IN (?,?) \n ";
                fromWhereClause += " AND CBI.PRINTINVOICE = ? \n ";
            }

            if (excludeCustomerID > 0) {
                fromWhereClause += " AND CUSTOMER.CUSTOMER_ID <> ? ";
            }

            // A null result means there are no generic filters; otherwise they are joined with AND
            // after the fixed predicates.
            String sqlWhere = this.persistenceDelegateHelper.getSQLWhere(sc, this);
            if (sqlWhere == null) {
                sqlWhere = "";
            } else {
                sqlWhere = " AND " + sqlWhere;
            }

            if (sqlWhere != null) {
                fromWhereClause += sqlWhere;
            }

            // Seven flags, one for each index handled by getDBColumnNameByIndex.
            boolean[] columns = this.persistenceDelegateHelper.getVisibleColumns(sc, 7);

            String sqlToExecute = this.persistenceDelegateHelper
                    .prepareDynamicSql(sc, fromWhereClause, "CUSTOMER.CUSTOMER_ID",
                                       "CUSTOMER.CUSTOMER_ID", this);

            stmt = con.prepareStatement(sqlToExecute);

            // Example: with sendPayByList set and excludeCustomerID 42, the binds are ?1=0, ?2=1,
            // ?3=2, ?4=1 and ?5=42, and the generic filter values start at 6.
            int index = 1;
            stmt.setInt(index++, 0);
            if (sendPayByList) {
                stmt.setLong(index++, 1);
                stmt.setLong(index++, 2);
                stmt.setLong(index++, 1); // printInvoiceTrue
            }

            if (excludeCustomerID > 0) {
                stmt.setLong(index++, excludeCustomerID);
            }
            this.persistenceDelegateHelper.doBindVariables(index, stmt, sc);
            PersistenceDelegate.doBindRowLoadVariables(stmt, sc);
            rs = stmt.executeQuery();

            lines = new ArrayList(rs.getFetchSize());
            // For a count select the list holds a single Long and no DTOs.
            if (PersistenceDelegate.isCountSelect(sc)) {
                if (rs.next()) {
                    lines.add(Long.valueOf(rs.getLong(1)));
                    return lines;
                }
            }
            while (rs.next()) {
                // Column 1 is always CUSTOMER_ID, and the visible columns follow in index order,
                // so idx advances only for visible ones. For example, with only 0 and 2 visible,
                // the number is read from column 2 and the search name from column 3.
                int idx = 1;
                long id = rs.getLong(idx++);
                dtoPayByCustomer = new DTOPayByCustomer(id);
                if (columns[0]) {
                    dtoPayByCustomer.setNumber(rs.getLong(idx++));
                }
                if (columns[1]) {
                    dtoPayByCustomer.setName(rs.getString(idx++));
                }
                if (columns[2]) {
                    dtoPayByCustomer.setSearchName(rs.getString(idx++));
                }
                if (columns[3]) {
                    dtoPayByCustomer.setPhoneNo(rs.getString(idx++));
                }
                if (columns[4]) {
                    dtoPayByCustomer.setDateActive(rs.getDate(idx++));
                }
                if (columns[5]) {
                    dtoPayByCustomer.setDateInactive(rs.getDate(idx++));
                }
                if (columns[6]) {
                    // Only the text "Y" maps to true; null or any other value gives false.
                    dtoPayByCustomer.setActive("Y".equals(rs.getString(idx++)));
                }
                lines.add(dtoPayByCustomer);
            }
        } catch (Exception e) {
            // If the handler returns, the method returns whatever lines holds, which is null when
            // the failure happened before the list was created.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return lines;
    }

    @Override
    public Object[][] getAdditionalColumnsByRowNumOverride() {
        return this.persistenceDelegateHelper.getAdditionalColumnsByRowNumOverride();
    }

    @Override
    public int[][] getDuplicateColumnsByRowNumOverride() {
        return this.persistenceDelegateHelper.getDuplicateColumnsByRowNumOverride();
    }
}
