/*
 * Persists flags in FLAG and hands their per-language descriptions to a DescriptionObjectPDHelper
 * set up for FLAG_DESC. create and store write the FLAG row first and then the descriptions.
 * readRow and loadInfo share readColumns, which also loads each flag's descriptions. Two lookups
 * return a flag ID for a code through selectID. getAllFlagsForRERE joins flags with their dialog
 * and plant options and their descriptions into DTOs for one dialog. getAutoFlag is answered from
 * the application server cache rather than from SQL.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Flag;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.id.ItemDispenseFlagDTO;
import obvatia.dto.ra.FlagDTO;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.dto.rere.REREFlagOptionsDTO;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the flags (FLAG) with their descriptions per language (FLAG_DESC).
 * The automatic flags are the flags an AUTOMATICFLAG record points at.
 */
@Repository
public final class PDFlag extends PersistenceDelegate<Flag> implements IPDFlag {

	/**
	 * CREATE and the selects share this order: FLAG_ID first and TIMESTAMP sixth. The binds in
	 * create and the reads in readColumns follow it.
	 */
	private static final String COLUMNS = "FLAG_ID, CODE, FLAGTYPE, PRIORITY, SYSTEMUSER_ID, TIMESTAMP";

	private static final String RERE_DIALOG = "ResidentialRepairRegistration";

	/**
	 * AUTOMATICFLAG_ID bound in getAllFlagsForRERE, so that the flag this automatic flag points at
	 * is left out of the list.
	 */
	private static final long AUTOMATIC_REPAIR_FLAG = 30;

	/**
	 * FLAGTYPE bound together with AUTOMATIC_REPAIR_FLAG in the same exclusion.
	 */
	private static final int AUTOMATIC_REPAIR_FLAG_TYPE = 4;

	/**
	 * Injected through the constructor and bound to FLAG_DESC in postConstruct. All description
	 * loads and stores go through it.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDFlag(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into FLAG (" + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update FLAG set CODE = ?, FLAGTYPE = ?, PRIORITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where FLAG_ID = ?";
		LOAD = "select " + COLUMNS + " from FLAG where FLAG_ID = ?";
		REMOVE = "delete from FLAG where FLAG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FLAG where FLAG_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after injection, so the helper knows its table before create, store, remove or any
		// read calls it.
		pdDescriptionObject.initialize("FLAG_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, Flag flag, long sysUserID) throws Exception {
		// The ID is generated and put on the flag before the insert, so the descriptions stored
		// afterwards can be keyed on it.
		long id = getTableNextID(Transaction.getConnection(), "FLAG");
		flag.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, flag.getCode());
		stmt.setShort(index++, flag.getFlagType());
		stmt.setShort(index++, flag.getPriority());
		stmt.setLong(index++, sysUserID);
		// The index is not incremented here because the timestamp is the sixth and last parameter.
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// Descriptions are written only after the FLAG row exists, and under the same system user.
		pdDescriptionObject.storeDescriptions(id, sysUserID, flag.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Flag flag, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, flag.getCode());
		stmt.setShort(index++, flag.getFlagType());
		stmt.setShort(index++, flag.getPriority());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index, flag.getID());
		// The missing-row check comes before the descriptions, so no descriptions are written for
		// a flag that no longer exists.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(flag.getID(), sysUserID, flag.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the FLAG row is deleted. It passes the helper an empty description list for
		// the ID, using the overload without a user ID.
		pdDescriptionObject.storeDescriptions(id, new ArrayList<>());
	}

	private Flag readRow(ResultSet rs) throws SQLException, ServerArchipelException {
		Flag flag = new Flag(rs.getLong(1));
		// The ID comes from column 1; the remaining columns are filled by the same code that
		// loadInfo uses.
		readColumns(rs, flag);
		return flag;
	}

	private void readColumns(ResultSet rs, Flag flag) throws SQLException, ServerArchipelException {
		int index = 2;
		flag.setCode(rs.getString(index++));
		flag.setFlagType(rs.getShort(index++));
		flag.setPriority(rs.getShort(index++));
		flag.setSystemUserID(rs.getLong(index++));
		flag.setTimestamp(rs.getTimestamp(index));
		// Every flag that is read also calls loadDescriptions for its ID, so a collection of n
		// flags makes n such calls.
		flag.setAllDescriptions(pdDescriptionObject.loadDescriptions(flag.getID()));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Flag flag) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, flag.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readColumns(rs, flag);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<Flag> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Flag> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// The 0=0 condition lets an optional criteria clause be appended with " and ". Flags
			// are sorted by priority and then by code.
			stmt = con.prepareStatement("select " + COLUMNS + " from FLAG where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
					+ " order by PRIORITY, CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Unlike the other delegates here, the keys are lowercase ("id", not "ID"), and any other
		// name throws IllegalArgumentException instead of passing through.
		switch (property) {
		case "id":
			return "FLAG_ID";
		case "code":
			return "CODE";
		case "flagType":
			return "FLAGTYPE";
		case "priority":
			return "PRIORITY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The ID of the flag with the code that may be put on garments by hand (a flag that is not an
	 * automatic flag); 0 when there is none.
	 */
	@Override
	public long getFlagForFlagGarments(String code) throws ServerArchipelException {
		return selectID("select F.FLAG_ID from FLAG F where F.CODE = ? and not exists (select 1 from AUTOMATICFLAG AF where AF.FLAG_ID = F.FLAG_ID)",
				code);
	}

	/**
	 * The ID of the flag with the code that may be chosen on the internet; 0 when there is none.
	 */
	@Override
	public long getFlagIDInternetSelectable(String code) throws ServerArchipelException {
		return selectID("select F.FLAG_ID from FLAG F where F.CODE = ? and F.INTERNETSELECTABLE = 'Y'", code);
	}

	/**
	 * The flag the automatic flag of the type points at, from the cache of the application server.
	 */
	@Override
	public Flag getAutoFlag(int automaticFlagType) {
		return appServerCache.getAutoFlag(automaticFlagType);
	}

	private long selectID(String sqlStatement, String code) throws ServerArchipelException {
		// A null code returns 0 without running a query, the same value as "not found".
		if (code == null) {
			return 0L;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			// The code is trimmed before it is matched, so " AB " is looked up as "AB".
			stmt.setString(1, code.trim());
			rs = stmt.executeQuery();
			// Only the first row's ID is used; 0 is returned when there is no row.
			return rs.next() ? rs.getLong(1) : 0L;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// This line is reached only when the handler returns instead of throwing.
		return 0L;
	}

	private static UnsupportedOperationException notUsed(String method) {
		return new UnsupportedOperationException("PDFlag." + method);
	}

	// ------------------------------------------------------------------ not called by the program

	@Override
	public ArrayList<Flag> getAllSelectableFlagsForDialog(short zoom, ArrayList flagsForDialog, boolean canCreateNew, boolean canEditNew) {
		throw notUsed("getAllSelectableFlagsForDialog");
	}

	@Override
	public ArrayList getNoAutomaticFlagCollection(SelectionCriteria sc, long garmentId) {
		throw notUsed("getNoAutomaticFlagCollection");
	}

	@Override
	public ArrayList getAllFlagsNoAutomatic(short zoom, boolean sorted) {
		throw notUsed("getAllFlagsNoAutomatic");
	}

	@Override
	public ArrayList<Flag> getAllFlagsForWeb(int noLang, boolean extraLanguage, WebLanguagesDTO webLanguagesDTO) {
		throw notUsed("getAllFlagsForWeb");
	}

	@Override
	public boolean areFlagsForWebAvailable() {
		throw notUsed("areFlagsForWebAvailable");
	}

	@Override
	public Flag getFlagForPlantFlagSettings(long autoFlagID) {
		throw notUsed("getFlagForPlantFlagSettings");
	}

	@Override
	public Flag getFlagForAutomaticFlagID(long autoFlagID) {
		throw notUsed("getFlagForAutomaticFlagID");
	}

	@Override
	public ArrayList<FlagDTO> getAllFlagsForRA() {
		throw notUsed("getAllFlagsForRA");
	}

	@Override
	public List<ItemDispenseFlagDTO> getAllFlagsForGarments(long garmentTypeId) {
		throw notUsed("getAllFlagsForGarments");
	}

	@Override
	public ArrayList<Flag> getAllSelectableFlagsForUIService() {
		throw notUsed("getAllSelectableFlagsForUIService");
	}

	/**
	 * The flags the repair registration dialog offers, with their options (the plant's, else the dialog's) and
	 * description (user language, plant language, code), without the automatic repair flag.
	 */
	@Override
	public List<REREFlagDTO> getAllFlagsForRERE() throws ServerArchipelException {
		List<REREFlagDTO> flags = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner joins keep only flags that have options on an active dialog with the given
			// code. A plant row in PLANTFLAGOPTIONS overrides each option of the dialog, and the
			// description falls back from the user's language to the plant's language and then to
			// the flag code.
			stmt = Transaction.getConnection().prepareStatement("select F.FLAG_ID, coalesce(FD.DESCRIPTION, FD1.DESCRIPTION, F.CODE), F.COLOR,"
					+ " nvl(PFO.SHOW, FO.SHOW), nvl(PFO.REMOVE, FO.REMOVE), nvl(PFO.SELECTABLE, FO.SELECTABLE), nvl(PFO.CONFIRM, FO.CONFIRM),"
					+ " nvl(PFO.ASKACCEPT, FO.ASKACCEPT) from FLAG F join FLAGOPTIONS FO on FO.FLAG_ID = F.FLAG_ID"
					+ " join DIALOGS D on D.DIALOG_ID = FO.DIALOG_ID and D.ACTIVE = ? and D.CODE = ?"
					+ " left outer join PLANTFLAGOPTIONS PFO on PFO.PLANT_ID = ? and PFO.FLAG_ID = F.FLAG_ID and PFO.DIALOG_ID = D.DIALOG_ID"
					+ " left outer join FLAG_DESC FD on FD.FLAG_ID = F.FLAG_ID and FD.LANGUAGE_ID = ?"
					+ " left outer join FLAG_DESC FD1 on FD1.FLAG_ID = F.FLAG_ID and FD1.LANGUAGE_ID = ?"
					+ " where F.FLAG_ID not in (select AF.FLAG_ID from AUTOMATICFLAG AF where AF.AUTOMATICFLAG_ID = ? and AF.FLAGTYPE = ?)"
					+ " order by F.PRIORITY, F.CODE");
			int index = 1;
			// The bind order follows the placeholders: active flag, dialog code, plant, user
			// language, plant language, then the automatic flag ID and type for the exclusion.
			stmt.setString(index++, "Y");
			stmt.setString(index++, RERE_DIALOG);
			stmt.setLong(index++, getSession().getCurrentPlantID());
			stmt.setLong(index++, getSession().getSysUserProfile().getLanguage().getID());
			stmt.setLong(index++, getSession().getCurrentBusinessUnit().getPlant().getLanguage().getID());
			stmt.setLong(index++, AUTOMATIC_REPAIR_FLAG);
			stmt.setInt(index, AUTOMATIC_REPAIR_FLAG_TYPE);
			rs = stmt.executeQuery();
			while (rs.next()) {
				REREFlagDTO flag = new REREFlagDTO();
				flag.setId(rs.getLong(1));
				flag.setDescription(rs.getString(2));
				flag.setColor(rs.getString(3));
				REREFlagOptionsDTO options = new REREFlagOptionsDTO();
				// Only "Y" gives true; "N", null or any other value gives false.
				options.setShow("Y".equals(rs.getString(4)));
				options.setRemove("Y".equals(rs.getString(5)));
				options.setSelectable("Y".equals(rs.getString(6)));
				options.setConfirm("Y".equals(rs.getString(7)));
				options.setAskAccept("Y".equals(rs.getString(8)));
				flag.setOptions(options);
				flags.add(flag);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return flags;
	}
}
