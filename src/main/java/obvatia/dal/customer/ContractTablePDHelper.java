/*
 * Runs a configurable contract search and turns each result row into a Contract. It also tells the
 * shared PersistenceDelegateHelper which SQL expression belongs to each display column index and
 * to each filterable property. dynamicGetCollectionForSearchField first strips its own control
 * conditions out of the SelectionCriteria. It then lets the helper build the WHERE clause and
 * SELECT list from what remains, binds, executes, and reads each row strictly by position. That
 * reading order must match the SELECT order: fixed columns, currency, the four extra id columns,
 * then the 22 visible columns. The helper field keeps the additional-column override set during a
 * search, which the two override getters at the end hand back.
 */
package obvatia.dal.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractType;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.MasterAgreement;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.IDynamicSqlHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.PersistenceDelegateHelper;
import obvatia.dal.Transaction;
import obvatia.dal.contract.PDContract;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each injection point its own instance, so the override state held in the
 * helper field is per instance.
 */
@Service
@Scope("prototype")
public class ContractTablePDHelper implements IDynamicSqlHelper, MethodObject {

	/**
	 * Holds per-instance state: the additional-column override array set at the start of each
	 * search.
	 */
	private final PersistenceDelegateHelper persistenceDelegateHelper = new PersistenceDelegateHelper(this.getClass());

    /**
     * Maps a visible-column index to its SQL expression; indexes 0 to 21 line up with the
     * columns[] flags read in the row loop, and any other index yields an empty string. The
     * aliases C, CT and SU only resolve inside the FROM clause built in
     * dynamicGetCollectionForSearchField.
     */
    @Override
	public String getDBColumnNameByIndex(int index) {

		switch (index) {

			case 0:
				return "CONTRACT.CODE";
			case 1:
				return "CONTRACT.DESCRIPTION";
			case 2:
				return "C.CUSTOMERNUMBER";
			case 3:
				return "C.NAME";
			case 4:
				return "CONTRACT.OWNER";
			case 5:
				return "CONTRACT.STARTDATE";
			case 6:
				return "CONTRACT.ENDDATE";
			case 7:
				return "EMPLOYEE.NAME";
			case 8:
				return "CT.CODE";
			case 9:
				return "CT.DESCRIPTION";
			case 10:
				return "CONTRACT.SIGNDATE";
			case 11:
				return "CONTRACT.DURATION";
			case 12:
				return "CONTRACT.TERMOFNOTICE";
			case 13:
				return "CONTRACT.TERMINATIONDATE";
			case 14:
				return "CONTRACT.AUTEXTENSIONPERIOD";
			case 15:
				return "CONTRACT.PURCHASEORDER";
			case 16:
				return "CONTRACT.RENEGOTIATIONDATE";
			case 17:
				return "CONTRACT.WARNPRICEINCREASE";
			case 18:
				return "CONTRACT.WARNDAYSPRICEINCREASE";
			case 19:
				return "SU.USERNAME";
			case 20:
				return "CONTRACT.TIMESTAMP";
			case 21:
				return "CONTRACT.CATEGORY";
			default:
				return "";
		}
	}

	/**
	 * Returns the matching Contract objects, a one-element list holding the row count for a count
	 * select, the list as filled so far on cancellation, or null when another exception is handled
	 * without being rethrown.
	 */
	public ArrayList dynamicGetCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException {

		ArrayList dataArray = new ArrayList();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SelectionCriteria.ConditionObject co = null;
		String orderByColumn = null;
		boolean justFirstRecord = false;

		// The filter is switched on by the mere presence of this condition; its value, read later
		// as a Long customer id, feeds the currency subquery.
		boolean isMasterAgreementFilterForAddContractToCustomer = sc
				.getConditionForField("masterAgreementFilterForAddContractToCustomer") != null;

		// Removed at once so it never reaches the generic WHERE builder; the flag is true only
		// when the condition exists and holds Boolean true.
		co = sc.getAndRemoveCondition("contractComponents");

		boolean existsComponents = co!=null && ((Boolean)co.value).booleanValue();

			try {

			// 22 is the number of indexes handled by getDBColumnNameByIndex.
			boolean[] columns = persistenceDelegateHelper.getVisibleColumns(sc, 22);
			// Each row ties an id column to the visible column indexes it serves, e.g.
			// CUSTOMER_LINK_ID to customer number and name (2 and 3). It must be set before
			// getVisibleAdditionalColumns, whose result the row loop reads as extraColumns[0] to
			// [3] in this row order.
			persistenceDelegateHelper.setAdditionalColumnsByRowNumOverride(new Object[][] {

				{ 2, 3, "CONTRACT.CUSTOMER_LINK_ID"},
					{ 7, "CONTRACT.ACCOUNTMANAGER_ID" },
					{ 8, 9, "CONTRACT.CONTRACTTYPE_ID" },
					{ 19, "CONTRACT.SYSTEMUSER_ID" } }, this.getClass());
			boolean[] extraColumns = persistenceDelegateHelper.getVisibleAdditionalColumns(sc, this);

				String sqlFixedColumnsWhenFilterMAActive = " CONTRACT.CONTRACT_ID , CONTRACT.OWNER, " +
						"CONTRACT.CATEGORY, CT.CONTRACTTYPE_ID, CT.CODE CT1, CT.DESCRIPTION CT2" +
						", CONTRACT.CUSTOMER_LINK_ID, C.CUSTOMERNUMBER, C.NAME" +
						", CONTRACT.MASTERAGREEMENT_ID, MA.CODE MA1, MA.DESCRIPTION MA2 ";
				// With the master agreement filter on, twelve fixed columns are selected up front
				// so owner, category, type, customer and master agreement come from them;
				// otherwise only the id. The currency id is appended in both cases and is read
				// right after these.
				String sqlFixedColumns = (isMasterAgreementFilterForAddContractToCustomer)?
						sqlFixedColumnsWhenFilterMAActive: " CONTRACT.CONTRACT_ID ";

				sqlFixedColumns = sqlFixedColumns + ", CONTRACT.CURRENCY_ID ";

				co = null;
				// When set, the row loop stops after the first contract; the condition is removed
				// before getSQLWhere reads the criteria.
				co = sc.getConditionForField("justFirstRecord");
				if (co != null) {
					justFirstRecord = ((Boolean) co.value).booleanValue();
					sc.removeCondition(co);
				}

				//Optionally get the order by column, and order type.
				co = sc.getConditionForField("orderByColumnName");

				// orderType is only consumed when orderByColumnName is present; a lone orderType
				// stays in the criteria.
				if (co != null) {
					orderByColumn = (String) co.value;
					sc.removeCondition(co);
					co = sc.getConditionForField("orderType");
					if (co != null) {
						orderByColumn = orderByColumn + " " + (String) co.value;
						sc.removeCondition(co);
					}
				}


				String sqlStatementSC = "";
				// Restricts rows to contracts without a currency or in the given customer's
				// currency, with a status whose code is 20 or 30, and either no customer link or a
				// link equal to the joined customer's own, debtor or master account id. The
				// customer id is written into the SQL text as a number rather than bound, so it
				// adds no bind parameter.
				if(isMasterAgreementFilterForAddContractToCustomer)
				{
					SelectionCriteria.ConditionObject co2 = sc
							.getConditionForField("masterAgreementFilterForAddContractToCustomer");

					sqlStatementSC = sqlStatementSC + "   AND (CONTRACT.CURRENCY_ID IS NULL OR " +
							"       CONTRACT.CURRENCY_ID = (SELECT CUST.CURRENCY_ID " +
							"                           FROM CUSTOMER CUST " +
							"                          WHERE CUST.CUSTOMER_ID = "
							+ ((Long) co2.value).longValue()+ ")) " +

						"   AND CONTRACT.STATUS_ID IN " +
						"       (SELECT S.STATUS_ID FROM STATUS S WHERE S.CODE IN (20, 30))"+
						"\t\tAND (((CONTRACT.CUSTOMER_LINK_ID IS NOT NULL) AND" +
						"        ((CONTRACT.CUSTOMER_LINK_ID = C.CUSTOMER_ID) OR" +
						"        (CONTRACT.CUSTOMER_LINK_ID = C.DEBTOR_ID) OR " +
						"       (CONTRACT.CUSTOMER_LINK_ID = C.MASTERACCOUNT_ID))) OR " +
						"       (CONTRACT.CUSTOMER_LINK_ID IS NULL))";

					// Removed after use so that getSQLWhere below does not see it.
					sc.removeCondition(co2);
				}

								String sqlcomp = "";

				// The components fragment from PDContract is only appended when contractComponents
				// was Boolean true.
				if(existsComponents)
				{
					sqlcomp = PDContract.getSQLContractHasComponents();
				}


								String sqlWhere = persistenceDelegateHelper
						.getSQLWhere(sc, this);

				// CONTRACTTYPE is an inner join through the comma and WHERE, so contracts without
				// a type are never returned. The other tables are outer-joined, so a missing
				// customer, account manager, system user or master agreement still yields a row
				// with nulls. MASTERAGREEMENT is joined even without the filter, and that join is
				// the only source of the MA columns in the filtered select list.
				String sqlStatement = " from CONTRACT "+
						"        LEFT OUTER JOIN CUSTOMER C ON CONTRACT.CUSTOMER_LINK_ID = " +
						"C.CUSTOMER_ID " +
						"         LEFT OUTER JOIN EMPLOYEE ON CONTRACT.ACCOUNTMANAGER_ID " +
						" = EMPLOYEE.EMPLOYEE_ID "+
						"        LEFT OUTER JOIN SYSTEMUSER SU ON CONTRACT.SYSTEMUSER_ID = " +
						"SU.SYSTEMUSER_ID " +
						"\t\t\t\tLEFT OUTER JOIN MASTERAGREEMENT MA " +
						"ON CONTRACT.MASTERAGREEMENT_ID = MA.MASTERAGREEMENT_ID, "+
						"        CONTRACTTYPE CT "+
						" WHERE CONTRACT.CONTRACTTYPE_ID = CT.CONTRACTTYPE_ID ";
				// Fragments are appended in a fixed order after the type join: components, master
				// agreement filter, then the generic conditions.
				sqlStatement = sqlStatement + sqlcomp;

				sqlStatement = sqlStatement + sqlStatementSC;

				// The same null test guards doBindVariables below, so the WHERE text and its
				// binding must change together.
				if (sqlWhere != null) {
					sqlStatement += " AND " + sqlWhere;
				}

					// The helper builds the final SELECT from the fixed columns, this FROM/WHERE
					// text and the column mappings this object supplies; the row loop assumes the
					// fixed columns come first.
					String sqlToExecute = persistenceDelegateHelper
						.prepareDynamicSql(sc, sqlStatement,
								sqlFixedColumns, "CONTRACT.CONTRACT_ID",
								this);

				stmt = con.prepareStatement(sqlToExecute);
				if (sqlWhere != null) {
					persistenceDelegateHelper.doBindVariables(stmt,
							sc);

				}
				// Row-load variables are bound on every call, whether or not a WHERE fragment
				// exists.
				PersistenceDelegate.doBindRowLoadVariables(stmt, sc);

				rs = stmt.executeQuery();

				// Fetch size is only a capacity hint; the list grows as rows are added.
				dataArray = new ArrayList(rs.getFetchSize());
				// For a count select the first column of the first row is the count, returned
				// alone as a Long. If that query yields no row, the loop below finds none and an
				// empty list is returned.
				if (PersistenceDelegate.isCountSelect(sc)) {
					if (rs.next()) {
						dataArray.add(rs.getLong(1));
						return dataArray;
					}
				}

				boolean oneRecordFound = false;
				while (rs.next()) {
					int idx = 1;
					oneRecordFound = true;
					// idx tracks the next result column; every branch below either reads or skips
					// a column so positions stay aligned. With the filter on: id 1, owner 2,
					// category 3, type id 4, code 5, description 6, customer link 7, number 8,
					// name 9, master agreement id 10, code 11, description 12, currency 13.
					long id = rs.getLong(idx++);
					Contract contract = new Contract(id);

					if(isMasterAgreementFilterForAddContractToCustomer)
					{
						contract.setOwner(rs.getString(idx++));
						contract.setCategory(rs.getInt(idx++));

						contract.setContractType(
								new ContractType(rs.getLong(idx++)));
						contract.getContractType().setCode(rs.getString(idx++));
						contract.getContractType().setDescription(rs.getString(idx++));

						//Optional Customer
						long customerID = rs.getLong(idx++);
						// wasNull refers to the getLong just above; a null customer link leaves no
						// customer and skips the number and name columns by advancing idx twice.
						if(!rs.wasNull())
						{
							contract.setCustomer(new Customer(customerID));
							contract.getCustomer().setNumber(rs.getLong(idx++));
							contract.getCustomer().setName(rs.getString(idx++));
						}
						else
						{
							idx++;
							idx++;
						}

							//Optional Master Agreement
						long maID = rs.getLong(idx++);
						// Same pattern for the master agreement: its code and description are
						// skipped when its id is null.
						if(!rs.wasNull())
						{
							contract.setMasterAgreement(new MasterAgreement(maID));
							contract.getMasterAgreement().setCode(rs.getString(idx++));
							contract.getMasterAgreement().setDescription(rs.getString(idx++));
						}
						else
						{
							idx++;
							idx++;
						}

					}

					contract.setCurrency(
							new Currency(rs.getLong(idx++)));

					// Extra id columns follow the currency. In filter mode the customer, owner and
					// type values already came from the fixed columns, so the matching columns
					// here and below are skipped rather than read again.
					if (extraColumns[0]) {
						if(!isMasterAgreementFilterForAddContractToCustomer)
						{
							long idCust = rs.getLong(idx++);
							if(rs.wasNull())
								contract.setCustomer(null);
							else
								contract.setCustomer(new Customer(idCust));
						}
						else
						{
							idx++;
						}
					}
					if (extraColumns[1]) {
						// The account manager is set from the id or cleared when the column is
						// null; visible column 7 below depends on it.
						long idAccMgr = rs.getLong(idx++);
						if(rs.wasNull())
							contract.setAccountManager(null);
						else
							contract.setAccountManager(new Employee(idAccMgr));
					}
					if (extraColumns[2]) {
						if(!isMasterAgreementFilterForAddContractToCustomer)
						{
							contract.setContractType(
								new ContractType(rs.getLong(idx++)));
						}
						else
						{
							idx++;
						}
					}
					if (extraColumns[3]) {
						contract.setSystemUserID(rs.getLong(idx++));
					}
					if (columns[0]) {
						contract.setCode(rs.getString(idx++));
					}
					if (columns[1]) {
						contract.setDescription(rs.getString(idx++));
					}
					// Customer number and name are only stored when a customer object exists.
					// Without the filter, that requires extraColumns[0] to have read a non-null
					// link id; otherwise the column is skipped.
					if (columns[2]) {
						if (contract.getCustomer() != null &&
								!isMasterAgreementFilterForAddContractToCustomer) {
							contract.getCustomer().setNumber(rs.getLong(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[3]) {
						if (contract.getCustomer() != null &&
								!isMasterAgreementFilterForAddContractToCustomer) {
							contract.getCustomer().setName(rs.getString(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[4]) {
						if(!isMasterAgreementFilterForAddContractToCustomer)
						{
							contract.setOwner(rs.getString(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[5]) {
						contract.setStartDate(rs.getDate(idx++));
					}
					if (columns[6]) {
						contract.setEndDate(rs.getDate(idx++));
					}
					// The manager name is skipped unless extraColumns[1] created an Employee for
					// this row.
					if (columns[7]) {
						if (contract.getAccountManager() != null) {
							contract.getAccountManager().setName(rs.getString(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[8]) {
						if(!isMasterAgreementFilterForAddContractToCustomer)
						{
							contract.getContractType().setCode(rs.getString(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[9]) {
						if(!isMasterAgreementFilterForAddContractToCustomer)
						{
							contract.getContractType().setDescription(rs.getString(idx++));
						}
						else
						{
							idx++;
						}
					}
					if (columns[10]) {
						contract.setSignDate(rs.getDate(idx++));
					}
					if (columns[11]) {
						contract.setDuration(rs.getShort(idx++));
					}
					if (columns[12]) {
						contract.setTermOfNotice(rs.getShort(idx++));
					}
					if (columns[13]) {
						contract.setTerminationDate(rs.getDate(idx++));
					}
					if (columns[14]) {
						contract.setAutExtensionPeriod(rs.getShort(idx++));
					}
					if (columns[15]) {
						contract.setPurchaseOrder(rs.getString(idx++));
					}
					if (columns[16]) {
						contract.setRenegotiationDate(rs.getDate(idx++));
					}
					if (columns[17]) {
						// Only the exact string "Y" counts as true; null or any other value gives
						// false.
						contract.setWarnPriceIncrease("Y".equals(rs
								.getString(idx++)));
					}
					if (columns[18]) {
						contract.setWarnPriceIncreaseDays(rs.getShort(idx++));
					}
					if (columns[19]) {
						contract.setSystemUserName(rs.getString(idx++));
					}
					if (columns[20]) {
						contract.setTimestamp(rs.getTimestamp(idx++));
					}
					if (columns[21]) {
						contract.setCategory(rs.getInt(idx++));
					}
					dataArray.add(contract);
					// Stops after the first mapped row when justFirstRecord was set; the result
					// set is still closed in finally.
					if (justFirstRecord)
						break;
				}

			return dataArray;

		} catch (ProcessCancelledException pce) {
			// A cancelled process returns the contracts collected so far, possibly none, instead
			// of an error.
			return dataArray;
		} catch (Exception e) {

			// If the handler returns without throwing, execution continues to the return null at
			// the end.
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				// Only the result set and statement are closed here; the connection obtained from
				// Transaction is left open.
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return null;
	}

    /**
     * Matches propertyName exactly and case-sensitively, so "startDate" and "customernumber" must
     * be spelled as written; "contractType" maps to the type id column, not its code. Any other
     * name throws IllegalArgumentException, and a null name fails on the first equals call.
     */
    @Override
	public String getDBColumnByProperty(String propertyName) {
		if (propertyName.equals("code")) {
			return "CONTRACT.CODE";
		}

		if (propertyName.equals("description")) {
			return "CONTRACT.DESCRIPTION";
		}

		if (propertyName.equals("customernumber")) {
			return "C.CUSTOMERNUMBER";
		}

		if (propertyName.equals("customername")) {
			return "C.NAME";
		}

		if (propertyName.equals("startDate")) {
			return "CONTRACT.STARTDATE";
		}

		if (propertyName.equals("endDate")) {
			return "CONTRACT.ENDDATE";
		}

		if (propertyName.equals("terminationDate")) {
			return "CONTRACT.TERMINATIONDATE";
		}

		if (propertyName.equals("renegotiationDate")) {
			return "CONTRACT.RENEGOTIATIONDATE";
		}

		if (propertyName.equals("warnpriceincrease")) {
			return "CONTRACT.WARNPRICEINCREASE";
		}

		if (propertyName.equals("warndayspriceincrease")) {
			return "CONTRACT.WARNDAYSPRICEINCREASE";
		}

		if (propertyName.equals("owner")) {
			return "CONTRACT.OWNER";
		}

		if(propertyName.equals("contractType")) {
			return "CONTRACT.CONTRACTTYPE_ID";
		}

		if(propertyName.equals("contractCategory")) {
			return "CONTRACT.CATEGORY";
		}

		if(propertyName.equals("masteragreement_id")) {
			return "CONTRACT.MASTERAGREEMENT_ID";
		}

		if(propertyName.equals("customer_link_id")) {
			return "CONTRACT.CUSTOMER_LINK_ID";
		}

		throw new IllegalArgumentException("Wrong column property name : "
				+ propertyName);
	}

    /**
     * Delegates to the helper field, which received the override array during the latest search on
     * this instance.
     */
    @Override
	public Object[][] getAdditionalColumnsByRowNumOverride() {
		return persistenceDelegateHelper.getAdditionalColumnsByRowNumOverride();
	}

    /**
     * Delegates to the helper; this class never sets duplicate-column overrides itself.
     */
    @Override
	public int[][] getDuplicateColumnsByRowNumOverride() {
		return persistenceDelegateHelper.getDuplicateColumnsByRowNumOverride();
	}
}
