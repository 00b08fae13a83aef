/*
 * Maps RESTRESOURCEUSER rows to RestResourceUser objects. Rows are read through a left join to
 * SYSTEMUSER, so each grant carries the granted user's name. create, store and loadInfo bind the
 * statements they are given using the shared bind and read column orders. getCollection turns
 * SelectionCriteria into a where clause, with getDBColumnByProperty translating property names
 * into the joined columns; getRestResourcesPerSystemUser is a fixed criterion over it.
 * getSessionWorkstation reads WORKSTATION and PLANT and stands apart from the rest.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.RestResourceUser;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.GatewaySessionWorkstationDTO;
import obvatia.rest.dtos.gateway.WorkstationPlantDTO;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the REST resource grants of the system users (table
 * RESTRESOURCEUSER, the user in USER_ID), and the workstation lookup of the gateway sessions.
 */
@Repository
public class PDRestResourceUser extends PersistenceDelegate<RestResourceUser> implements IPDRestResourceUser {

	/**
	 * The left outer join keeps grants whose USER_ID has no SYSTEMUSER row; for those, USERNAME is
	 * NULL. Columns are qualified by table because SYSTEMUSER_ID exists in both tables.
	 */
	private static final String SELECT = "select RRU.RESTRESOURCEUSER_ID, RRU.USER_ID, SU.USERNAME, RRU.RESOURCEPATH, RRU.SYSTEMUSER_ID, RRU.TIMESTAMP"
			+ " from RESTRESOURCEUSER RRU left outer join SYSTEMUSER SU on SU.SYSTEMUSER_ID = RRU.USER_ID";

	public PDRestResourceUser() {
		CREATE = "insert into RESTRESOURCEUSER (RESTRESOURCEUSER_ID, USER_ID, RESOURCEPATH, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		// LOAD reuses SELECT, so loadInfo sees the same six columns as getCollection, including
		// the joined user name.
		LOAD = SELECT + " where RRU.RESTRESOURCEUSER_ID = ?";
		STORE = "update RESTRESOURCEUSER set USER_ID = ?, RESOURCEPATH = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RESTRESOURCEUSER_ID = ?";
		REMOVE = "delete from RESTRESOURCEUSER where RESTRESOURCEUSER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RESTRESOURCEUSER where RESTRESOURCEUSER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RestResourceUser po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "RESTRESOURCEUSER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RestResourceUser po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5, the key position in STORE's where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, RestResourceUser po, long sysUserID) throws SQLException {
		// USER_ID is the user who is granted the resource. The SYSTEMUSER_ID bound below is the
		// acting sysUserID, which is a different user.
		stmt.setLong(index++, po.getUserID());
		stmt.setString(index++, po.getResource());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RestResourceUser po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Column 1 is the ID, read by the caller. USERNAME comes from the join and is never written
	 * back by bind.
	 */
	private static RestResourceUser read(ResultSet rs, RestResourceUser po) throws SQLException {
		po.setUserID(rs.getLong(2));
		po.setUserName(rs.getString(3));
		po.setResource(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public ArrayList<RestResourceUser> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<RestResourceUser> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// A null where clause means no conditions, so every grant is listed and nothing is
			// bound. Sorting by name and then path groups each user's grants together.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by SU.USERNAME, RRU.RESOURCEPATH");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new RestResourceUser(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "userID":
			return "RRU.USER_ID";
		case "userName":
			return "SU.USERNAME";
		case "resource":
			return "RRU.RESOURCEPATH";
		default:
			// Unmapped names pass through unchanged, so they must already be valid column
			// expressions for SELECT.
			return property;
		}
	}

	@Override
	public List<RestResourceUser> getRestResourcesPerSystemUser(long systemUserID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The property userID is the name getDBColumnByProperty maps to RRU.USER_ID.
		sc.addCondition("userID", 1, systemUserID, 9);
		return getCollection(sc);
	}

	/**
	 * The workstation with the given code (case is ignored) with its business unit, plant department
	 * and plant; a DTO with ID 0 when there is none.
	 */
	@Override
	public GatewaySessionWorkstationDTO getSessionWorkstation(String workstationCode) throws ServerArchipelException {
		GatewaySessionWorkstationDTO dto = new GatewaySessionWorkstationDTO();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select W.WORKSTATION_ID, W.BUSINESSUNIT_ID, W.PLANTDEPARTMENT_ID, W.PLANT_ID, P.CODE"
					+ " from WORKSTATION W left outer join PLANT P on P.PLANT_ID = W.PLANT_ID where upper(W.CODE) = upper(?)");
			stmt.setString(1, workstationCode);
			rs = stmt.executeQuery();
			if (rs.next()) {
				dto.setId(rs.getLong(1));
				dto.setBusinessUnitID(rs.getLong(2));
				dto.setPlantDepartmentID(rs.getLong(3));
				long plantID = rs.getLong(4);
				// getLong gives 0 for NULL, so wasNull is what identifies a workstation without a
				// plant. In that case the DTO's plant is left unset instead of holding plant ID 0.
				if (!rs.wasNull()) {
					WorkstationPlantDTO plant = new WorkstationPlantDTO();
					plant.setPlantID(plantID);
					plant.setCode(rs.getString(5));
					dto.setPlant(plant);
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dto;
	}
}
