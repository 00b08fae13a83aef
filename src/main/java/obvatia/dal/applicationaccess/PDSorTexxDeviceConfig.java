/*
 * Maps SorTexx device configurations to SORTEXXDEVICECONFIG rows and keeps their compartments in
 * step through the compartment delegate held in pdSorTexxDevCompartment. Once a configuration is
 * created or stored, its compartments are saved under its ID, and before it is removed its
 * compartments are deleted. loadInfo reads only the configuration row, and loadDetails adds the
 * compartments. getCollection builds filtered lists ordered by code, which the workstation lookup
 * reuses, while a separate query lists the plant's workstations that are still free for a given
 * configuration.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SorTexxDeviceConfig;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the SorTexx sorting device configurations (table
 * SORTEXXDEVICECONFIG, LIVE Y or N); the compartments are stored with their configuration.
 */
@Repository
public class PDSorTexxDeviceConfig extends PersistenceDelegate<SorTexxDeviceConfig> implements IPDSorTexxDeviceConfig {

	/**
	 * The column order fixes the indexes read uses: the ID at 1 and the timestamp at 8.
	 */
	private static final String SELECT = "select SORTEXXDEVICECONFIG_ID, PLANT_ID, WORKSTATION_ID, CODE, DESCRIPTION, LIVE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from SORTEXXDEVICECONFIG";

	/**
	 * Delegate for the compartment rows; the create, store and remove hooks and loadDetails all
	 * call it, so it must be set before any of them runs.
	 */
	private IPDSorTexxDevCompartment pdSorTexxDevCompartment;

	public PDSorTexxDeviceConfig() {
		CREATE = "insert into SORTEXXDEVICECONFIG (SORTEXXDEVICECONFIG_ID, PLANT_ID, WORKSTATION_ID, CODE, DESCRIPTION, LIVE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")";
		LOAD = SELECT + " where SORTEXXDEVICECONFIG_ID = ?";
		STORE = "update SORTEXXDEVICECONFIG set PLANT_ID = ?, WORKSTATION_ID = ?, CODE = ?, DESCRIPTION = ?, LIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where SORTEXXDEVICECONFIG_ID = ?";
		REMOVE = "delete from SORTEXXDEVICECONFIG where SORTEXXDEVICECONFIG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTEXXDEVICECONFIG where SORTEXXDEVICECONFIG_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SorTexxDeviceConfig po, long sysUserID) throws Exception {
		// The ID is drawn and set on po before binding; the compartment hooks later save the
		// compartments under this ID.
		po.setID(getTableNextID(Transaction.getConnection(), "SORTEXXDEVICECONFIG"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SorTexxDeviceConfig po, long sysUserID) throws Exception {
		// Starting at 1, bind sets seven values and returns 8, the placeholder of
		// SORTEXXDEVICECONFIG_ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, SorTexxDeviceConfig po, long sysUserID) throws SQLException {
		// A plant is required: getPlant() is dereferenced without a null check, unlike the
		// workstation below.
		stmt.setLong(index++, po.getPlant().getID());
		// Without a workstation the column is set to SQL NULL; read turns it back into a null
		// workstation by checking wasNull.
		if (po.getWorkstation() != null) {
			stmt.setLong(index++, po.getWorkstation().getID());
		} else {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		}
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setString(index++, po.isLive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void actionsAfterCreatePO(SorTexxDeviceConfig po) throws ServerArchipelException {
		// Saves the compartments under po's ID; after a create that is the ID create has just
		// drawn and set on po.
		pdSorTexxDevCompartment.storeAll(po.getID(), po.getCompartments());
	}

	@Override
	protected void actionsAfterStorePO(SorTexxDeviceConfig po) throws ServerArchipelException {
		// storeAll receives the configuration's current compartment list together with its ID.
		pdSorTexxDevCompartment.storeAll(po.getID(), po.getCompartments());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the configuration's compartments by its ID, so no compartment rows are left
		// pointing at the removed configuration.
		pdSorTexxDevCompartment.removeAll(id);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SorTexxDeviceConfig po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public void loadDetails(SorTexxDeviceConfig po) throws ServerArchipelException {
		// Replaces the compartment list with the rows stored for the ID, ordered by compartment
		// number.
		po.setCompartments(pdSorTexxDevCompartment.loadAll(po.getID()));
	}

	private static SorTexxDeviceConfig read(ResultSet rs, SorTexxDeviceConfig po) throws SQLException {
		po.setPlant(new Plant(rs.getLong(2)));
		// getLong returns 0 for NULL, so wasNull is what separates a missing workstation from a
		// stored ID.
		long workstationID = rs.getLong(3);
		po.setWorkstation(rs.wasNull() ? null : new Workstation(workstationID));
		po.setCode(rs.getString(4));
		po.setDescription(rs.getString(5));
		po.setLive("Y".equals(rs.getString(6)));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	@Override
	public ArrayList<SorTexxDeviceConfig> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SorTexxDeviceConfig> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows are ordered by CODE; the criteria's values are bound only when getSQLWhere
			// returns a where clause.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new SorTexxDeviceConfig(rs.getLong(1))));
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
		case "plant":
			return "PLANT_ID";
		case "workstation":
			return "WORKSTATION_ID";
		case "code":
			return "CODE";
		case "live":
			return "LIVE";
		default:
			return property;
		}
	}

	/**
	 * The live (or the not live) configuration of the workstation in the plant, with its
	 * compartments; null when there is none.
	 */
	@Override
	public SorTexxDeviceConfig getSorTexxDeviceConfigForWorkstation(long plantID, long workstationID, boolean live) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("PLANT_ID", 1, plantID, 9);
		sc.addCondition("WORKSTATION_ID", 1, workstationID, 9);
		// The live flag is passed as "Y" or "N", the form bind stores it in.
		sc.addCondition("LIVE", 1, live ? "Y" : "N", 9);
		List<SorTexxDeviceConfig> configs = getCollection(sc);
		// When several configurations match, the first by code is used; when none match, null is
		// returned.
		if (configs.isEmpty()) {
			return null;
		}
		SorTexxDeviceConfig config = configs.get(0);
		// Only the configuration returned gets its compartments loaded.
		loadDetails(config);
		return config;
	}

	/**
	 * The workstations of the plant that no configuration but the given one is connected to.
	 */
	@Override
	public List<Workstation> getWorkstationsNotConnectedToSorTexxDeviceConfig(long plantID, long sorTexxDeviceConfigID) throws ServerArchipelException {
		List<Workstation> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A workstation is listed unless some other configuration references it. For example,
			// a workstation used only by configuration 5 appears when sorTexxDeviceConfigID is 5
			// but not when it is 6, and an ID that belongs to no configuration lists only the
			// workstations that no configuration uses.
			stmt = Transaction.getConnection().prepareStatement("select W.WORKSTATION_ID, W.CODE, W.DESCRIPTION from WORKSTATION W where W.PLANT_ID = ?"
					+ " and not exists (select 1 from SORTEXXDEVICECONFIG C where C.WORKSTATION_ID = W.WORKSTATION_ID and C.SORTEXXDEVICECONFIG_ID <> ?)"
					+ " order by W.CODE");
			stmt.setLong(1, plantID);
			stmt.setLong(2, sorTexxDeviceConfigID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Workstation workstation = new Workstation(rs.getLong(1));
				workstation.setCode(rs.getString(2));
				workstation.setDescription(rs.getString(3));
				result.add(workstation);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
