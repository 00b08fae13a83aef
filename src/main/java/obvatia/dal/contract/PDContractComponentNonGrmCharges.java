/*
 * Maps the CONTRACTCOMPONENTNONGRMCHARGES row for a contract, keyed by CONTRACT_ID, to and from
 * ContractComponentNonGrmCharges objects, storing its two charge flags as "Y"/"N". The constructor
 * fills the PersistenceDelegate insert, update, delete and single-row select fields. loadInfo,
 * create and store bind into statements built from those fields, with create and store both going
 * through createOrStore. getCollection yields an empty list whatever the criteria.
 * updateChargeNonGarmentLossAndResidualValueForBillAssure bypasses those statements and upserts
 * the row with one MERGE on the Transaction connection.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentNonGrmCharges;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractComponentNonGrmCharges extends PersistenceDelegate<ContractComponentNonGrmCharges> implements IPDContractComponentNonGrmCharges {
	public PDContractComponentNonGrmCharges() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = " delete from CONTRACTCOMPONENTNONGRMCHARGES where CONTRACT_ID = ? ";
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Returns a new empty list for every criteria; no query is run.
	 */
	@Override
	public ArrayList<ContractComponentNonGrmCharges> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<ContractComponentNonGrmCharges>();
	}

	@Override
	public long create(PreparedStatement stmt, ContractComponentNonGrmCharges contractComponentNonGrmCharges, long sysUserID) throws Exception {
		return createOrStore(stmt, contractComponentNonGrmCharges, sysUserID, true);
	}
	@Override
	public void loadInfo(PreparedStatement stmt, ContractComponentNonGrmCharges contractComponentNonGrmCharges) throws Exception {
		int index;
		ResultSet rs = null;
		try{
			// CONTRACT_ID is only the select's parameter and is not in its column list, so reading
			// starts at column 1 with CHARGERESIDUALVALUE.
			stmt.setLong(1, contractComponentNonGrmCharges.getID());
			rs = stmt.executeQuery();
			if(!rs.next()) {
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 1;
			contractComponentNonGrmCharges.setChargeResidualValue("Y".equals(rs.getString(index++)));
			contractComponentNonGrmCharges.setChargeLossCharge("Y".equals(rs.getString(index++)));
			contractComponentNonGrmCharges.setSystemUserID(rs.getLong(index++));
			// TIMESTAMP is the fourth and last column, so the counter is not advanced.
			contractComponentNonGrmCharges.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void store(PreparedStatement stmt, ContractComponentNonGrmCharges contractComponentNonGrmCharges, long sysUserID) throws Exception {
		createOrStore(stmt, contractComponentNonGrmCharges, sysUserID, false);
	};

	/**
	 * For an insert the binds are ID, residual flag, loss flag, user and date as 1 to 5; for an
	 * update the four value columns take 1 to 4 and CONTRACT_ID takes 5 in the where clause.
	 */
	public long createOrStore(PreparedStatement stmt, ContractComponentNonGrmCharges contractComponentNonGrmCharges, long sysUserID, boolean createOperation) throws Exception {
		int rows, index;
		index = 1;
		if(createOperation) stmt.setLong(index++, contractComponentNonGrmCharges.getID());
		stmt.setString(index++, contractComponentNonGrmCharges.isChargeResidualValue() ? "Y" : "N");
		stmt.setString(index++, contractComponentNonGrmCharges.isChargeLossCharge() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The TIMESTAMP column is bound as a java.sql.Date for today, not from the object.
		stmt.setDate(index++, Date.valueOf(LocalDate.now()));
		if(!createOperation) stmt.setLong(index, contractComponentNonGrmCharges.getID());
		rows = stmt.executeUpdate();
		// Only an update checks the count; zero rows means no record exists for the contract.
		if(!createOperation && (rows == 0)) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return contractComponentNonGrmCharges.getID();
	}

	private static String getSQLSelectOneRecord() {
		return(" select CHARGERESIDUALVALUE, CHARGELOSSCHARGE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTRACTCOMPONENTNONGRMCHARGES "
				+ " where CONTRACT_ID = ? ");
	}

	private static String getSQLInsert() {
		return(" insert into CONTRACTCOMPONENTNONGRMCHARGES "
				+ " (CONTRACT_ID, CHARGERESIDUALVALUE, CHARGELOSSCHARGE, SYSTEMUSER_ID, TIMESTAMP) "
				+ " values ( "	+ getParams(5) + " )");
	}

	private static String getSQLUpdate() {
		return(" update CONTRACTCOMPONENTNONGRMCHARGES "
				+ " set  CHARGERESIDUALVALUE = ?, CHARGELOSSCHARGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where CONTRACT_ID = ? ");
	}

	/**
	 * Upserts the row so that enabling bill assure sets both charge flags to "N" and disabling it
	 * sets both to "Y", recording the current user and time. It works whether or not the contract
	 * already has a row.
	 */
	@Override
	public void updateChargeNonGarmentLossAndResidualValueForBillAssure(boolean isEnableBillAssure, long contractID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = "merge into CONTRACTCOMPONENTNONGRMCHARGES CCNGC \n" +
					" using (select ? as CONTRACT_ID from DUAL) C\n" +
					" on (CCNGC.CONTRACT_ID = C.CONTRACT_ID)\n" +
					" when matched then\n" +
					"  update\n" +
					"     set CCNGC.CHARGERESIDUALVALUE = ?,\n" +
					"         CCNGC.CHARGELOSSCHARGE    = ?,\n" +
					"         CCNGC.SYSTEMUSER_ID       = ?,\n" +
					"         CCNGC.TIMESTAMP           = ?\n" +
					" when not matched then\n" +
					"  insert\n" +
					"    (CCNGC.CONTRACT_ID,\n" +
					"     CCNGC.CHARGERESIDUALVALUE,\n" +
					"     CCNGC.CHARGELOSSCHARGE,\n" +
					"     CCNGC.SYSTEMUSER_ID,\n" +
					"     CCNGC.TIMESTAMP)\n" +
					"  values\n" +
					"    (?, ?, ?, ?, ?) \n";
			DbUtils.close(stmt);

			stmt = con.prepareStatement(sqlStatement);
			// Ten parameters are bound in SQL order: the USING contract ID, then the four update
			// values, then the five insert values. For example, isEnableBillAssure true binds
			// "N","N" in both branches.
			int idx = 1;
			stmt.setLong(idx++, contractID);
			stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
			stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
			// getSysUserID supplies the user here, since no user is passed in.
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx++, Timestamp.valueOf(LocalDateTime.now()));

			stmt.setLong(idx++, contractID);
			stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
			stmt.setString(idx++, isEnableBillAssure ? "N" : "Y");
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx, Timestamp.valueOf(LocalDateTime.now()));

			stmt.execute();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

}
