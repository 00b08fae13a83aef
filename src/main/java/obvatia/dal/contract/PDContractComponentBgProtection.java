/*
 * Maps one contract's background-protection settings to and from the CONTRACTCOMPONENTBGPROTECTION
 * table, keyed by CONTRACT_ID. The constructor puts the SQL text into the inherited statement
 * fields. create, store and loadInfo then bind or read columns by position against those strings,
 * so column lists and index order must change together. Yes/no settings are stored as "Y"/"N"
 * strings and percentages as doubles. getCollection and
 * getContractComponentBgProtectionByContractID prepare their own statements on the current
 * Transaction's connection and close only what they open.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentBgProtection;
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
public final class PDContractComponentBgProtection extends PersistenceDelegate<ContractComponentBgProtection> implements
		IPDContractComponentBgProtection {

	/**
	 * Each inherited SQL field is set from the private builders below. A column added to one
	 * statement must also be added to the matching bind or read sequence.
	 */
	public PDContractComponentBgProtection() {
		super();
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns every row matching sc, or the whole table when getSQLWhere yields null. Failures go
	 * to ExceptionHandlerServer.handle. If handle returns normally, the result is the rows read so
	 * far, or null when the failure came before the list was created.
	 */
	public ArrayList<ContractComponentBgProtection> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ContractComponentBgProtection contractComponentBgProtection = null;
		ArrayList<ContractComponentBgProtection> al = null;
		String sqlStatement;

		try {
			sqlStatement = PDContractComponentBgProtection.getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// The base query ends in "where 0=0", so the criteria can always be joined with "
				// AND " without checking for an existing where.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binding is skipped when there is no criteria text, since the statement then has
				// no placeholders.
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			// The fetch size is only the driver's batching hint, used here as the initial
			// capacity; the list grows past it as rows are added.
			al = new ArrayList<ContractComponentBgProtection>(rs.getFetchSize());
			while (rs.next()) {
			long id;
			id = rs.getLong(1);
				// Column 1 was already read as the ID, so index moves to 2 before the settings are
				// read. After TIMESTAMP at column 12 it ends at 13.
				int index = 1;
				++index;
				contractComponentBgProtection = new ContractComponentBgProtection(id);
				contractComponentBgProtection.setMaterialMaintenancePercentage(rs.getDouble(index++));
				// "Y".equals treats NULL or any value other than "Y" as false.
				contractComponentBgProtection.setGarmentSetup("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentMaintenance("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentLoss("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentRepair("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setMBYOPercentage(rs.getDouble(index++));
				contractComponentBgProtection.setGarmentLossPercentage(rs.getDouble(index++));
				contractComponentBgProtection.setGarmentEmblem("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setMaterialLossPercentage(rs.getDouble(index++));
				// getDouble and getLong give 0 for NULL columns, so a missing percentage or user
				// reads back as 0.
				contractComponentBgProtection.setSystemUserID(rs.getLong(index++));
				contractComponentBgProtection.setTimestamp(rs.getTimestamp(index++));
				al.add(contractComponentBgProtection);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			// The connection belongs to the transaction and stays open; only the statement and
			// result set created here are closed.
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Fills an existing object from the row whose CONTRACT_ID equals its ID. The caller's
	 * statement must hold the single-record select, and a missing row raises SQLException carrying
	 * NO_DATA_FOUND. Both the result set and the passed statement are closed afterwards.
	 */
	public void loadInfo(PreparedStatement stmt, ContractComponentBgProtection contractComponentBgProtection) throws SQLException {
		int index = 1;
		ResultSet rs = null;

		try {
			stmt.setLong(1, contractComponentBgProtection.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Index 2 skips CONTRACT_ID, which the object already carries.
			index = 2;
			contractComponentBgProtection.setMaterialMaintenancePercentage(rs.getDouble(index++));
			contractComponentBgProtection.setGarmentSetup("Y".equals(rs.getString(index++)));
			contractComponentBgProtection.setGarmentMaintenance("Y".equals(rs.getString(index++)));
			contractComponentBgProtection.setGarmentLoss("Y".equals(rs.getString(index++)));
			contractComponentBgProtection.setGarmentRepair("Y".equals(rs.getString(index++)));
			contractComponentBgProtection.setMBYOPercentage(rs.getDouble(index++));
			contractComponentBgProtection.setGarmentLossPercentage(rs.getDouble(index++));
			contractComponentBgProtection.setGarmentEmblem("Y".equals(rs.getString(index++)));
			contractComponentBgProtection.setMaterialLossPercentage(rs.getDouble(index++));
			contractComponentBgProtection.setSystemUserID(rs.getLong(index++));
			contractComponentBgProtection.setTimestamp(rs.getTimestamp(index++));
		}
		finally { 
		   DbUtils.close(rs, stmt);
		   }
	}

	public void loadDetails(ContractComponentBgProtection contractComponentBgProtection) throws ServerArchipelException {
	}

	/**
	 * Insert and update share one binding sequence and differ only in where the contract ID goes.
	 * On insert the ID is parameter 1, followed by eleven values (12 in all). On update the eleven
	 * SET values come first and the ID is parameter 12 for the WHERE clause.
	 */
	public long createOrStore(PreparedStatement stmt, ContractComponentBgProtection contractComponentBgProtection, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;
		long id = 0;
		if (createOperation) {
		stmt.setLong(index++, contractComponentBgProtection.getID());
		}
		stmt.setDouble(index++, contractComponentBgProtection.getMaterialMaintenancePercentage());
		stmt.setString(index++, contractComponentBgProtection.isGarmentSetup() ? "Y" : "N");
		stmt.setString(index++, contractComponentBgProtection.isGarmentMaintenance() ? "Y" : "N");
		stmt.setString(index++, contractComponentBgProtection.isGarmentLoss() ? "Y" : "N");
		stmt.setString(index++, contractComponentBgProtection.isGarmentRepair() ? "Y" : "N");
		stmt.setDouble(index++, contractComponentBgProtection.getMBYOPercentage());
		stmt.setDouble(index++, contractComponentBgProtection.getGarmentLossPercentage());
		stmt.setString(index++, contractComponentBgProtection.isGarmentEmblem() ? "Y" : "N");
		stmt.setDouble(index++, contractComponentBgProtection.getMaterialLossPercentage());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at bind time, not the object's own timestamp,
		// and the user is the sysUserID argument.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, contractComponentBgProtection.getID());
		}

		int rows = stmt.executeUpdate();
		if (!createOperation) {
			// An update that matched no row is reported as NO_DATA_FOUND; an insert's row count is
			// not checked.
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		// id is never reassigned, so the value returned is 0 in both modes.
		return id;
	}

	public long create(PreparedStatement stmt, ContractComponentBgProtection contractComponentBgProtection, long sysUserID) throws SQLException {
		return createOrStore(stmt, contractComponentBgProtection, sysUserID, true);
	}

	public void store(PreparedStatement stmt, ContractComponentBgProtection contractComponentBgProtection, long sysUserID) throws SQLException {
		createOrStore(stmt, contractComponentBgProtection, sysUserID, false);
	}

	/**
	 * Selects the same twelve columns in the same order as getSQLSelectOneRecord, so all readers
	 * can use the same indexes.
	 */
	private static String getSQLSelectAll() {
		return
		" select CONTRACT_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM,\tMATERIALLOSSPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "+
		"\tfrom CONTRACTCOMPONENTBGPROTECTION " +
		" where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return
		" select CONTRACT_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
		" from CONTRACTCOMPONENTBGPROTECTION " +
		" where CONTRACT_ID = ? ";
	}

	private static String getSQLInsert() {
		return
		" insert into CONTRACTCOMPONENTBGPROTECTION " +
		" (CONTRACT_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP) "+
		" values ( " + getParams(12) + " )";
	}

	private static String getSQLUpdate() {
		return
		" update CONTRACTCOMPONENTBGPROTECTION "+
		" set MATERIALMAINTENANCEPERCENTAGE = ?, GARMENTSETUP = ?, GARMENTMAINTENANCE = ?, GARMENTLOSS = ?, GARMENTREPAIR = ?, MBYOPPERCENTAGE = ?, GARMENTLOSSPERCENTAGE = ?, GARMENTEMBLEM = ?, MATERIALLOSSPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
		" where CONTRACT_ID = ? ";
	}

	private static String getSQLDelete() {
		return
		" delete from CONTRACTCOMPONENTBGPROTECTION where CONTRACT_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row for the rest of the current transaction while its last user and
	 * timestamp are read.
	 */
	private static String getLockAndGetUpdateInfo() {
		return
		" select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPONENTBGPROTECTION" +
		" where CONTRACT_ID = ? for update ";
	}

	@Override
	public ContractComponentBgProtection getContractComponentBgProtectionByContractID(long contractID) throws ServerArchipelException {
		ContractComponentBgProtection contractComponentBgProtection = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(getSQLSelectOneRecord());
			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int index = 1;
				contractComponentBgProtection = new ContractComponentBgProtection(rs.getLong(index++));
				contractComponentBgProtection.setMaterialMaintenancePercentage(rs.getDouble(index++));
				contractComponentBgProtection.setGarmentSetup("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentMaintenance("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentLoss("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setGarmentRepair("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setMBYOPercentage(rs.getDouble(index++));
				contractComponentBgProtection.setGarmentLossPercentage(rs.getDouble(index++));
				contractComponentBgProtection.setGarmentEmblem("Y".equals(rs.getString(index++)));
				contractComponentBgProtection.setMaterialLossPercentage(rs.getDouble(index++));
				contractComponentBgProtection.setSystemUserID(rs.getLong(index++));
				contractComponentBgProtection.setTimestamp(rs.getTimestamp(index));
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return contractComponentBgProtection;
	}
}
