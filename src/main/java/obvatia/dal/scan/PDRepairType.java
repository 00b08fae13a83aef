/*
 * Maps RepairType objects to REPAIRTYPE rows and their language descriptions, which the injected
 * DescriptionObjectPDHelper keeps in REPAIRTYPE_DESC once postConstruct has given it that table.
 * create and store write the main row through bind and then the descriptions, loadInfo reads both,
 * and actionsBeforeRemovePO deletes the description rows of a type. The lookups build on select,
 * which puts a description subselect in the session language into every query, so the language ID
 * takes parameter 1 and fixed values and SelectionCriteria follow. getAllRepairTypesForUsage
 * stands apart: it runs its own query with two description joins and an image join, and the rows
 * become RepairTypeDTOs.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.Activity;
import obvatia.bl.scan.RepairType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the repair types (table REPAIRTYPE, descriptions in REPAIRTYPE_DESC).
 */
@Repository
public class PDRepairType extends PersistenceDelegate<RepairType> implements IPDRepairType {

	/**
	 * read depends on this order: the ID at 1 and the fourteen other columns at 2 to 15; select
	 * places the description after them at 16.
	 */
	private static final String COLUMNS = "R.REPAIRTYPE_ID, R.CODE, R.ACTIVE, R.DEFAULTFOR, R.DEFAULTTIME, R.LEGACYCODE, R.AUTOADDONREPAIRSCAN,"
			+ " R.CATEGORY, R.SELECTABLEFOR, R.REPAIRUSAGE, R.SEQUENCENUMBER, R.ALLOWMANUALPRICE, R.ACTIVITY_ID, R.SYSTEMUSER_ID, R.TIMESTAMP";

	/** The category of the repairs proper (as opposed to other variable services). */
	private static final int CATEGORY_REPAIR = 1;

	/**
	 * The single helper for description rows, used by postConstruct, create, store and loadInfo.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDRepairType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The 15 matches the fifteen columns listed: the ID at 1 and the fourteen that bind fills
		// at 2 to 15.
		CREATE = "insert into REPAIRTYPE (REPAIRTYPE_ID, CODE, ACTIVE, DEFAULTFOR, DEFAULTTIME, LEGACYCODE, AUTOADDONREPAIRSCAN, CATEGORY, SELECTABLEFOR,"
				+ " REPAIRUSAGE, SEQUENCENUMBER, ALLOWMANUALPRICE, ACTIVITY_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(15) + ")";
		STORE = "update REPAIRTYPE set CODE = ?, ACTIVE = ?, DEFAULTFOR = ?, DEFAULTTIME = ?, LEGACYCODE = ?, AUTOADDONREPAIRSCAN = ?, CATEGORY = ?,"
				+ " SELECTABLEFOR = ?, REPAIRUSAGE = ?, SEQUENCENUMBER = ?, ALLOWMANUALPRICE = ?, ACTIVITY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where REPAIRTYPE_ID = ?";
		LOAD = "select " + COLUMNS + " from REPAIRTYPE R where R.REPAIRTYPE_ID = ?";
		REMOVE = "delete from REPAIRTYPE where REPAIRTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REPAIRTYPE where REPAIRTYPE_ID = ? for update";
	}

	/**
	 * Spring calls this after constructor injection and before the bean is used, so the helper
	 * knows its table before any description is stored or loaded.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("REPAIRTYPE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, RepairType po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "REPAIRTYPE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		// Descriptions are stored after the insert because they are keyed by the newly assigned
		// ID.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RepairType po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Descriptions are only written once the main row is known to exist.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes every description row keyed by this type's REPAIRTYPE_ID.
		removeRecords("REPAIRTYPE_DESC", "REPAIRTYPE_ID", Long.valueOf(id));
	}

	private static int bind(PreparedStatement stmt, int index, RepairType po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		// Flags are stored as 'Y' or 'N'; read treats any value other than 'Y', NULL included, as
		// false.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setInt(index++, po.getDefaultFor());
		stmt.setInt(index++, po.getDefaultTime());
		stmt.setString(index++, po.getLegacyCode());
		stmt.setString(index++, po.isAutoAddRepairScan() ? "Y" : "N");
		stmt.setInt(index++, po.getCategory());
		stmt.setInt(index++, po.getSelectableFor());
		stmt.setInt(index++, po.getRepairUsage());
		stmt.setInt(index++, po.getSequenceNumber());
		stmt.setString(index++, po.isAllowManualPrice() ? "Y" : "N");
		// No activity, or an activity with ID 0 or less, is written as NULL.
		if (po.getActivity() != null && po.getActivity().getID() > 0) {
			stmt.setLong(index++, po.getActivity().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Binds fourteen values and returns the next index: 15 when starting at 1, the ID's place
		// in STORE, and 16 when create starts at 2.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RepairType po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		// Descriptions are loaded only after the row has been found.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	private static RepairType read(ResultSet rs, RepairType po) throws SQLException {
		// Reading starts at column 2 because the caller has already used column 1 as the ID.
		int index = 2;
		po.setCode(rs.getString(index++));
		po.setActive("Y".equals(rs.getString(index++)));
		po.setDefaultFor(rs.getInt(index++));
		po.setDefaultTime(rs.getInt(index++));
		po.setLegacyCode(rs.getString(index++));
		po.setAutoAddRepairScan("Y".equals(rs.getString(index++)));
		po.setCategory(rs.getInt(index++));
		po.setSelectableFor(rs.getInt(index++));
		po.setRepairUsage(rs.getInt(index++));
		po.setSequenceNumber(rs.getInt(index++));
		po.setAllowManualPrice("Y".equals(rs.getString(index++)));
		long activityID = rs.getLong(index++);
		// wasNull right after getLong tells a NULL activity, which gives null, from a real ID.
		po.setActivity(rs.wasNull() ? null : new Activity(activityID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * The repair types that the where clause (after the values bound first) and then the
	 * conditions of sc select, ordered by code, with their description in the language of the
	 * session.
	 */
	private ArrayList<RepairType> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<RepairType> result = new ArrayList<>();
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		// The description subselect sits before the where clause, so its language placeholder
		// comes first in the text.
		String sql = "select " + COLUMNS + ", " + getCFsDescriptionSubSelect("R.REPAIRTYPE_ID", "REPAIRTYPE") + " from REPAIRTYPE R where 0 = 0"
				+ (where != null ? " and " + where : "") + (sqlWhere != null ? " and " + sqlWhere : "") + " order by R.CODE";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Parameter 1 is the language of the description subselect.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			for (int i = 0; i < values.length; i++) {
				// Fixed values start at 2, and the criteria variables follow them; with three
				// values they start at 5.
				stmt.setObject(i + 2, values[i]);
			}
			if (sqlWhere != null) {
				doBindVariables(values.length + 2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				RepairType repairType = read(rs, new RepairType(rs.getLong(1)));
				// Only the description in the session's current language is attached, read from
				// column 16 after the fifteen columns of COLUMNS.
				repairType.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(16)));
				result.add(repairType);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<RepairType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "R.CODE";
		case "active":
			return "R.ACTIVE";
		case "category":
			return "R.CATEGORY";
		case "repairUsage":
			return "R.REPAIRUSAGE";
		case "selectableFor":
			return "R.SELECTABLEFOR";
		case "sequenceNumber":
			return "R.SEQUENCENUMBER";
		case "defaultFor":
			return "R.DEFAULTFOR";
		case "autoAddRepairScan":
			return "R.AUTOADDONREPAIRSCAN";
		case "activity":
			return "R.ACTIVITY_ID";
		default:
			return property;
		}
	}

	@Override
	public List<RepairType> getAllRepairTypesDefaultFor() throws ServerArchipelException {
		// Returns active types with any DEFAULTFOR above 0.
		return select("R.ACTIVE = ? and R.DEFAULTFOR > 0", null, "Y");
	}

	@Override
	public ArrayList getAllAutoAddRepairTypes(long businessUnitId) throws ServerArchipelException {
		// Only active auto-add types that REPAIRTYPESPERBU links to the business unit are
		// returned.
		return select("R.ACTIVE = ? and R.AUTOADDONREPAIRSCAN = ? and exists (select 1 from REPAIRTYPESPERBU RB where RB.REPAIRTYPE_ID = R.REPAIRTYPE_ID"
				+ " and RB.BUSINESSUNIT_ID = ?)", null, "Y", "Y", businessUnitId);
	}

	@Override
	public ArrayList<RepairType> getAllAutoAddRepairTypes(long businessUnitId, long usageId) throws ServerArchipelException {
		// The values follow the placeholders in text order: the two flags, then the usage, then
		// the business unit.
		return select("R.ACTIVE = ? and R.AUTOADDONREPAIRSCAN = ? and R.REPAIRUSAGE = ? and exists (select 1 from REPAIRTYPESPERBU RB"
				+ " where RB.REPAIRTYPE_ID = R.REPAIRTYPE_ID and RB.BUSINESSUNIT_ID = ?)", null, "Y", "Y", usageId, businessUnitId);
	}

	@Override
	public ArrayList getCollectionForCombo(int usageId) throws ServerArchipelException {
		return select("R.ACTIVE = ? and R.REPAIRUSAGE = ?", null, "Y", usageId);
	}

	@Override
	public ArrayList getCollectionForCombo(int usageId, Integer positionIndex) throws ServerArchipelException {
		// Without a position this is the plain combo list of the usage.
		if (positionIndex == null) {
			return getCollectionForCombo(usageId);
		}
		return select("R.ACTIVE = ? and R.REPAIRUSAGE = ? and R.SEQUENCENUMBER = ?", null, "Y", usageId, positionIndex);
	}

	@Override
	public ArrayList<RepairType> getCollectionForRepairPointer(long customerId) throws ServerArchipelException {
		// Types are those linked to the customer's default business unit; a customer whose default
		// business unit is NULL matches no type.
		return select("R.ACTIVE = ? and R.CATEGORY = ? and exists (select 1 from REPAIRTYPESPERBU RB, CUSTOMER C"
				+ " where RB.REPAIRTYPE_ID = R.REPAIRTYPE_ID and RB.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID and C.CUSTOMER_ID = ?)", null, "Y",
				CATEGORY_REPAIR, customerId);
	}

	@Override
	public boolean isUsageSequenceNumberAlreadyUsed(SelectionCriteria criteria) throws ServerArchipelException {
		// Any type matching the criteria counts, active or not; the descriptions the query also
		// fetches are discarded.
		return !select(null, criteria).isEmpty();
	}

	@Override
	public List<RepairTypeDTO> getAllRepairTypesForUsage(int usage) throws ServerArchipelException {
		List<RepairTypeDTO> repairTypes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The left joins keep types that lack a description in either language or lack an
			// image.
			stmt = Transaction.getConnection().prepareStatement("select RT.REPAIRTYPE_ID, RTD.DESCRIPTION, RTD2.DESCRIPTION, RT.CODE, I.IMAGE,"
					+ " RT.AUTOADDONREPAIRSCAN, RT.SEQUENCENUMBER, RT.DEFAULTTIME, RT.ALLOWMANUALPRICE from REPAIRTYPE RT"
					+ " left outer join REPAIRTYPE_DESC RTD on RTD.REPAIRTYPE_ID = RT.REPAIRTYPE_ID and RTD.LANGUAGE_ID = ?"
					+ " left outer join REPAIRTYPE_DESC RTD2 on RTD2.REPAIRTYPE_ID = RT.REPAIRTYPE_ID and RTD2.LANGUAGE_ID = ?"
					+ " left outer join IMAGE I on I.IMAGE_ID = RT.IMAGE_ID where RT.ACTIVE = ? and RT.CATEGORY = ? and RT.REPAIRUSAGE = ?"
					+ " order by RT.SEQUENCENUMBER, RT.CODE");
			// Parameter 1 is the user's profile language and parameter 2 the language of the plant
			// of the current business unit, so each row carries both descriptions.
			stmt.setLong(1, getSession().getSysUserProfile().getLanguage().getID());
			stmt.setLong(2, getSession().getCurrentBusinessUnit().getPlant().getLanguage().getID());
			stmt.setString(3, "Y");
			stmt.setInt(4, CATEGORY_REPAIR);
			stmt.setInt(5, usage);
			rs = stmt.executeQuery();
			// How the nine columns become DTOs is left to RepairTypeDTO, so its reader must follow
			// this select order.
			repairTypes = RepairTypeDTO.getAllRepairTypesFromResultSet(rs);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The list starts empty, and that is what comes back if reading fails and the handler does
		// not throw.
		return repairTypes;
	}

	@Override
	public List<RepairType> getRepairTypesForComboByRepairUsage(int repairUsage) throws ServerArchipelException {
		// Only active repair-category types of the given usage, ordered by code.
		return select("R.ACTIVE = ? and R.CATEGORY = ? and R.REPAIRUSAGE = ?", null, "Y", CATEGORY_REPAIR, repairUsage);
	}
}
