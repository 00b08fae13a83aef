/*
 * Persists a customer's budget protection settings in CUSTOMERBUDGETPROTECTION, one row per
 * customer keyed by CUSTOMER_ID, so the object's ID is the customer ID. The constructor hands the
 * insert, update, delete, load and lock SQL to the PersistenceDelegate base class. loadInfo,
 * create and store receive statements that are already prepared, while the lookups at the end
 * build their own statements on the Transaction connection. Flags are stored as "Y"/"N" strings.
 * Removing a protection row also removes that customer's DistribPointBgProtection and
 * PLPCBudgetProtection setups.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.DistribPointBgProtection;
import obvatia.bl.customer.PLPCBudgetProtection;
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
import java.util.List;

import org.springframework.stereotype.Repository;

//===========================================
// Persistence Delegate Class of CustomerBudgetProtection
//===========================================
@Repository
public final class PDCustomerBudgetProtection extends PersistenceDelegate<CustomerBudgetProtection> implements IPDCustomerBudgetProtection {
	/**
	 * Used only when removing, to find that customer's setups of each protection type.
	 */
	private IPDDistribPointBgProtection pdDistribPointBgProtection;
	private IPDPLPCBudgetProtection pdPLPCcBudgetProtection;

	public PDCustomerBudgetProtection() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * The base query ends in "where 0=0", so any condition can be appended with AND. Variables are
	 * bound only when getSQLWhere gave a condition, since otherwise the statement has no
	 * placeholders. Failures go to ExceptionHandlerServer.handle; if that returns, the list is
	 * null or partial.
	 */
	public ArrayList<CustomerBudgetProtection> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerBudgetProtection> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// getFetchSize is only a driver hint and is used here as the starting capacity; the
			// list still grows as needed.
			al = new ArrayList<CustomerBudgetProtection>(rs.getFetchSize());

			while (rs.next()) {
				long id = rs.getLong(1);

				// Column 1 is CUSTOMER_ID, so ++index reads from column 2 in the order of
				// getSQLSelectAll.
				int index = 1;
				CustomerBudgetProtection customerbudgetprotection = new CustomerBudgetProtection(id);
				customerbudgetprotection.setMaterialMaintenancePercentage(rs.getDouble(++index));
				// Only the exact string "Y" gives true; "N", null or any other value gives false.
				customerbudgetprotection.setGarmentSetup("Y".equals(rs.getString(++index)));
				customerbudgetprotection.setGarmentMaintenance("Y".equals(rs.getString(++index)));
				customerbudgetprotection.setGarmentLoss("Y".equals(rs.getString(++index)));
				customerbudgetprotection.setGarmentRepair("Y".equals(rs.getString(++index)));
				customerbudgetprotection.setSystemUserID(rs.getLong(++index));
				customerbudgetprotection.setTimestamp(rs.getTimestamp(++index));
				customerbudgetprotection.setMBYOPercentage(rs.getDouble(++index));
				customerbudgetprotection.setGarmentLossPercentage(rs.getDouble(++index));
				customerbudgetprotection.setGarmentEmblem("Y".equals(rs.getString(++index)));
				customerbudgetprotection.setMaterialLossPercentage(rs.getDouble(++index));
				al.add(customerbudgetprotection);

			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * The caller's statement must be the one-record select. That select leaves out CUSTOMER_ID, so
	 * after parameter 1 is bound the same index reads columns 1 to 11, and the last read does not
	 * increment. Only the result set is closed here, because the statement belongs to the caller.
	 * A missing row raises NO_DATA_FOUND, which propagates.
	 */
	public void loadInfo(PreparedStatement stmt, CustomerBudgetProtection po) throws Exception {
		int index = 1;
		CustomerBudgetProtection customerbudgetprotection = po;
		ResultSet rs = null;
		try {
			stmt.setLong(index, customerbudgetprotection.getID());
			rs = stmt.executeQuery();

			if (rs.next()) {
				customerbudgetprotection.setMaterialMaintenancePercentage(rs.getDouble(index++));
				customerbudgetprotection.setGarmentSetup("Y".equals(rs.getString(index++)));
				customerbudgetprotection.setGarmentMaintenance("Y".equals(rs.getString(index++)));
				customerbudgetprotection.setGarmentLoss("Y".equals(rs.getString(index++)));
				customerbudgetprotection.setGarmentRepair("Y".equals(rs.getString(index++)));
				customerbudgetprotection.setSystemUserID(rs.getLong(index++));
				customerbudgetprotection.setTimestamp(rs.getTimestamp(index++));
				customerbudgetprotection.setMBYOPercentage(rs.getDouble(index++));
				customerbudgetprotection.setGarmentLossPercentage(rs.getDouble(index++));
				customerbudgetprotection.setGarmentEmblem("Y".equals(rs.getString(index++)));
				customerbudgetprotection.setMaterialLossPercentage(rs.getDouble(index));
			} else {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Nothing is loaded beyond the columns loadInfo reads.
	 */
	public void loadDetails(CustomerBudgetProtection po) throws ServerArchipelException {
	}

	/**
	 * On create, the object's own ID is bound first and nothing is generated, giving 12
	 * parameters. On update, the 11 data columns come first and the ID is the 12th, for the where
	 * clause. Returns 0 in both cases. An update that changes no row raises NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, CustomerBudgetProtection customerbudgetprotection, long sysUserID,
			boolean createOperation) throws Exception {
		long id = 0;

		int index = 1;

		if (createOperation) {
			stmt.setLong(index, customerbudgetprotection.getID());
			index++;
		}
		stmt.setDouble(index++, customerbudgetprotection.getMaterialMaintenancePercentage());
		stmt.setString(index++, customerbudgetprotection.isGarmentSetup() ? "Y" : "N");
		stmt.setString(index++, customerbudgetprotection.isGarmentMaintenance() ? "Y" : "N");
		stmt.setString(index++, customerbudgetprotection.isGarmentLoss() ? "Y" : "N");
		stmt.setString(index++, customerbudgetprotection.isGarmentRepair() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setDouble(index++, customerbudgetprotection.getMBYOPercentage());
		stmt.setDouble(index++, customerbudgetprotection.getGarmentLossPercentage());
		stmt.setString(index++, customerbudgetprotection.isGarmentEmblem() ? "Y" : "N");
		stmt.setDouble(index++, customerbudgetprotection.getMaterialLossPercentage());

		if (!(createOperation)) {
			stmt.setLong(index++, customerbudgetprotection.getID());
		}

		int rows = stmt.executeUpdate();
		if (!(createOperation) && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	public long create(PreparedStatement stmt, CustomerBudgetProtection customerbudgetprotection, long sysUserID) throws Exception {
		return createOrStore(stmt, customerbudgetprotection, sysUserID, true);
	}

	public void store(PreparedStatement stmt, CustomerBudgetProtection customerbudgetprotection, long sysUserID) throws Exception {
		createOrStore(stmt, customerbudgetprotection, sysUserID, false);
	}

	/**
	 * customerID is the removed row's ID. For each type, the DistribPointBgProtection setups are
	 * deleted before the PLPC ones, and an exception at any step stops the remaining types.
	 */
	protected void actionsAfterRemovePO(long customerID) throws ServerArchipelException {
		// protection types 0 to 7
		removeProtectionSetupsForPLPCAndDIP(customerID, 0);
		removeProtectionSetupsForPLPCAndDIP(customerID, 1);
		removeProtectionSetupsForPLPCAndDIP(customerID, 2);
		removeProtectionSetupsForPLPCAndDIP(customerID, 3);
		removeProtectionSetupsForPLPCAndDIP(customerID, 4);
		removeProtectionSetupsForPLPCAndDIP(customerID, 5);
		removeProtectionSetupsForPLPCAndDIP(customerID, 6);
		removeProtectionSetupsForPLPCAndDIP(customerID, 7);
	}

	/**
	 * CUSTOMER_ID must stay first, because getCollection uses it as the object ID and reads data
	 * from column 2.
	 */
	private static String getSQLSelectAll() {
		return ("select CUSTOMER_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE "
				+ " from CUSTOMERBUDGETPROTECTION " + " where 0=0");
	}

	private static String getSQLSelectOneRecord() {
		return (" select MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE "
				+ " from CUSTOMERBUDGETPROTECTION " + " where CUSTOMER_ID = ? ");
	}

	/**
	 * The columns come in the order createOrStore binds them on create.
	 */
	private static String getSQLInsert() {
		return (" insert into CUSTOMERBUDGETPROTECTION "
				+ " (CUSTOMER_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE ) " + " values ( "
				+ getParams(12) + " )");
	}

	/**
	 * The where parameter is last, matching the update path of createOrStore; the tabs are
	 * whitespace only.
	 */
	private static String getSQLUpdate() {
		return (" update CUSTOMERBUDGETPROTECTION "
				+ " \t\tset MATERIALMAINTENANCEPERCENTAGE = ?, GARMENTSETUP = ?, GARMENTMAINTENANCE = ?, GARMENTLOSS = ?, GARMENTREPAIR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, "
				+ "\t\t \t\tMBYOPPERCENTAGE = ?, GARMENTLOSSPERCENTAGE = ?, GARMENTEMBLEM = ?, MATERIALLOSSPERCENTAGE = ? "
				+ " \twhere CUSTOMER_ID = ? ");
	}

	private static String getSQLDelete() {
		return (" delete from CUSTOMERBUDGETPROTECTION where CUSTOMER_ID = ? ");
	}

	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBUDGETPROTECTION where CUSTOMER_ID = ? for update ";
	}

	/**
	 * Joins DEPARTMENT to CUSTOMERBUDGETPROTECTION on CUSTOMER_ID to find the protection of the
	 * customer that owns the department, then fills it with the inherited load. Returns null when
	 * no row matches.
	 */
	@Override
	public CustomerBudgetProtection getCustomerBGProtectionForDepartment(long departmentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		CustomerBudgetProtection customerBudgetProtection = null;
		try {
			StringBuilder sqlStaTemplate = new StringBuilder();
			sqlStaTemplate.append("select CBP.CUSTOMER_ID\n");
			sqlStaTemplate.append("  from CUSTOMERBUDGETPROTECTION CBP,\n");
			sqlStaTemplate.append("       DEPARTMENT               D\n");
			sqlStaTemplate.append(" where D.CUSTOMER_ID = CBP.CUSTOMER_ID\n");
			sqlStaTemplate.append("   and D.DEPARTMENT_ID = ?");
			sqlStatement = sqlStaTemplate.toString();
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, departmentID);

			rs = stmt.executeQuery();

			if (rs.next()) {
				customerBudgetProtection = new CustomerBudgetProtection(rs.getLong(1));
				load(customerBudgetProtection);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customerBudgetProtection;

	}

	/**
	 * Deletes one setup at a time by ID through genericRemove; both delegates must be set before
	 * this runs.
	 */
	private void removeProtectionSetupsForPLPCAndDIP(long customerID, int protectionType) throws ServerArchipelException {
		List<DistribPointBgProtection> distribPointBgProtections = pdDistribPointBgProtection.getDistribPointBudgetProtected(customerID,
				protectionType);
		for (DistribPointBgProtection distribPointBgProtection : distribPointBgProtections) {
			genericRemove(distribPointBgProtection.getID(), DistribPointBgProtection.class);
		}

		List<PLPCBudgetProtection> plpcBudgetProtections = pdPLPCcBudgetProtection.getPLPCBudgetProtected(customerID, protectionType);
		for (PLPCBudgetProtection plpcBudgetProtection : plpcBudgetProtections) {
			genericRemove(plpcBudgetProtection.getID(), PLPCBudgetProtection.class);
		}
	}

	/**
	 * The query only confirms that a row exists and returns the same ID; load supplies the
	 * settings. Returns null when the customer has no row.
	 */
	@Override
	public CustomerBudgetProtection getCustomerBudgetProtection(long customerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		CustomerBudgetProtection customerBudgetProtection = null;
		try {
			StringBuilder sqlStaTemplate = new StringBuilder();
			sqlStaTemplate.append("select CBP.CUSTOMER_ID\n");
			sqlStaTemplate.append("  from CUSTOMERBUDGETPROTECTION CBP\n");
			sqlStaTemplate.append(" where CBP.CUSTOMER_ID = ?");
			sqlStatement = sqlStaTemplate.toString();
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, customerID);

			rs = stmt.executeQuery();

			if (rs.next()) {
				customerBudgetProtection = new CustomerBudgetProtection(rs.getLong(1));
				load(customerBudgetProtection);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customerBudgetProtection;
	}
	
	/**
	 * A constant is selected and nothing is read; the result is true when any row exists, and
	 * false after a handled failure.
	 */
	@Override
	public boolean existsCustomerBudgetProtection(long customerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		boolean result = false;
		try {
			StringBuilder sqlStaTemplate = new StringBuilder();
			sqlStaTemplate.append("select 1\n");
			sqlStaTemplate.append("  from CUSTOMERBUDGETPROTECTION CBP\n");
			sqlStaTemplate.append(" where CBP.CUSTOMER_ID = ?");
			sqlStatement = sqlStaTemplate.toString();
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, customerID);

			rs = stmt.executeQuery();

			result = rs.next();
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
	

}
