/*
 * Reads and writes the PLANTSPERRSCONTRACT rows that link a contract to a plant. Each row is keyed
 * by CONTRACT_ID and PLANT_ID together and has no row ID of its own. The constructor gives
 * PDPOChild the insert, update and delete text and fills LOAD, REMOVE_ALL and
 * LOCK_AND_GET_UPD_INFO. The create, store and remove hooks bind those statements, and the three
 * readers use read. The file follows the same pattern as PDPlantPredefinedContactNotes, with the
 * contract in place of the note.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PlantsPerRSContract;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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

/**
 * The plants of the rental and serialized contracts: rows of PLANTSPERRSCONTRACT, stored and
 * replaced together for their contract.
 */
@Repository
public final class PDPlantsPerRSContract extends PDPOChild<PlantsPerRSContract> implements IPDPlantsPerRSContract {

	/**
	 * The readers rely on positions 1 to 4 of this column list.
	 */
	private static final String SELECT = "select CONTRACT_ID, PLANT_ID, SYSTEMUSER_ID, TIMESTAMP from PLANTSPERRSCONTRACT ";

	public PDPlantsPerRSContract() {
		super("insert into PLANTSPERRSCONTRACT (CONTRACT_ID, PLANT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update PLANTSPERRSCONTRACT set SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACT_ID = ? and PLANT_ID = ?",
				"delete from PLANTSPERRSCONTRACT where CONTRACT_ID = ? and PLANT_ID = ?");
		LOAD = SELECT + "where CONTRACT_ID = ? and PLANT_ID = ?";
		// Clears every plant of one contract, keyed by CONTRACT_ID alone.
		REMOVE_ALL = "delete from PLANTSPERRSCONTRACT where CONTRACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTSPERRSCONTRACT where CONTRACT_ID = ? and PLANT_ID = ? for update";
	}

	/**
	 * Binds contract, plant, user and current server time in the insert's order. The contract ID
	 * is set on the object only once the insert has succeeded, and the returned ID is the one the
	 * object already held.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PlantsPerRSContract po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getPlant().getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		po.setContractID(parentID);
		return po.getID();
	}

	/**
	 * User and time come first in the update, so the key sits at parameters 3 and 4. If no row
	 * matches the contract and plant, NO_DATA_FOUND is raised.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, PlantsPerRSContract po, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID);
		stmt.setLong(4, po.getPlant().getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * A pair that is already gone raises NO_DATA_FOUND rather than passing silently.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, PlantsPerRSContract po) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getPlant().getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Needs the contract ID and plant set on the object; all other fields are overwritten from the
	 * row.
	 */
	@Override
	public void load(PlantsPerRSContract po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getContractID());
			stmt.setLong(2, po.getPlant().getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<PlantsPerRSContract> loadAll(long parentID) throws ServerArchipelException {
		List<PlantsPerRSContract> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Ordered by plant ID; an unknown contract gives an empty list.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where CONTRACT_ID = ? order by PLANT_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PlantsPerRSContract po = new PlantsPerRSContract();
				read(rs, po);
				list.add(po);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PlantsPerRSContract> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlantsPerRSContract> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// 0=0 keeps the SQL valid with or without the criteria clause, and variables are bound
			// only when a clause was added.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql);
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PlantsPerRSContract po = new PlantsPerRSContract();
				read(rs, po);
				list.add(po);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads by position, matching SELECT's column order.
	 */
	private static void read(ResultSet rs, PlantsPerRSContract po) throws SQLException {
		int index = 1;
		po.setContractID(rs.getLong(index++));
		po.setPlant(new Plant(rs.getLong(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matches either spelling in any letter case; unknown names pass through as column names.
		if ("contractID".equalsIgnoreCase(property) || "CONTRACT_ID".equalsIgnoreCase(property)) {
			return "CONTRACT_ID";
		}
		if ("plantID".equalsIgnoreCase(property) || "PLANT_ID".equalsIgnoreCase(property)) {
			return "PLANT_ID";
		}
		return property;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((PlantsPerRSContract) po).getContractID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PlantsPerRSContract row = (PlantsPerRSContract) po;
		// -1 stands for a missing plant, so the message never dereferences null.
		return "PlantsPerRSContract " + row.getContractID() + "/" + (row.getPlant() != null ? row.getPlant().getID() : -1);
	}
}
