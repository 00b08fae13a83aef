/*
 * Maps plants to PLANT rows and answers lookups around them. Every plant read uses SELECT, which
 * adds the codes of the plant's language and country through outer joins. The private read fills a
 * Plant from one row, and query, getCollection and loadInfo call it for each row. Address, country
 * and language are created with only their ID, plus a code for country and language, and
 * loadDetails completes them. selectID serves lookups that need a single ID.
 * getPlantInfoForInwatec combines a plant lookup with two direct queries.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.InternalImage;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the plants (PLANT).
 */
@Repository
public class PDPlant extends PersistenceDelegate<Plant> implements IPDPlant {

	/**
	 * There are fifteen columns. CREATE's placeholder count and the positions in bind and read
	 * follow this order. Every separator must be exactly ", " so that SELECT's prefixing reaches
	 * each column.
	 */
	private static final String COLUMNS = "PLANT_ID, CODE, NAME, ADDRESS_ID, COUNTRY_ID, LANGUAGE_ID, PHONENO, FAXNO, EMAIL, WEBSITE, TIMEZONE, TIMEZONEHRSDIFF,"
			+ " ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The columns of a plant with the codes of its language and country.
	 */
	private static final String SELECT = "select P." + COLUMNS.replace(", ", ", P.") + ", L.CODE, CO.CODE"
			+ " from PLANT P left outer join LANGUAGES L on L.LANGUAGE_ID = P.LANGUAGE_ID left outer join COUNTRY CO on CO.COUNTRY_ID = P.COUNTRY_ID";

	public PDPlant() {
		CREATE = "insert into PLANT (" + COLUMNS + ") values (" + getParams(15) + ")";
		// In SELECT, replace puts "P." after each ", " and the leading "P." covers the first
		// column, so all fifteen are qualified. The language code follows at position 16 and the
		// country code at 17. The outer joins keep plants that have no language or country, with
		// null codes.
		LOAD = SELECT + " where P.PLANT_ID = ?";
		STORE = "update PLANT set CODE = ?, NAME = ?, ADDRESS_ID = ?, COUNTRY_ID = ?, LANGUAGE_ID = ?, PHONENO = ?, FAXNO = ?, EMAIL = ?, WEBSITE = ?,"
				+ " TIMEZONE = ?, TIMEZONEHRSDIFF = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANT_ID = ?";
		REMOVE = "delete from PLANT where PLANT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANT where PLANT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Plant plant, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PLANT");
		plant.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 15 after the ID.
		bind(stmt, 2, plant, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Plant plant, long sysUserID) throws Exception {
		// bind fills positions 1 to 14 and returns 15, the where-clause ID.
		stmt.setLong(bind(stmt, 1, plant, sysUserID), plant.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, Plant plant, long sysUserID) throws SQLException {
		stmt.setString(index++, plant.getCode());
		stmt.setString(index++, plant.getName());
		// Address, country and language are written as SQL NULL when they are absent or have no
		// positive ID.
		setID(stmt, index++, plant.getAddress());
		setID(stmt, index++, plant.getCountry());
		setID(stmt, index++, plant.getLanguage());
		stmt.setString(index++, plant.getPhoneNo());
		stmt.setString(index++, plant.getFaxNo());
		stmt.setString(index++, plant.getEMail());
		stmt.setString(index++, plant.getWebSite());
		stmt.setString(index++, plant.getTimezone());
		// Written as a double, so fractional hour offsets are kept.
		stmt.setDouble(index++, plant.getTimezoneHrsDiff());
		stmt.setString(index++, plant.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An ID of zero or below counts as no reference. read uses the same test when it turns
		// stored IDs back into objects.
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Plant plant) throws Exception {
		stmt.setLong(1, plant.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, plant);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads a row of SELECT into the plant.
	 */
	private static void read(ResultSet rs, Plant plant) throws SQLException {
		// Position 1 is the ID, which the caller passes to the constructor or which is already on
		// the plant.
		int index = 2;
		plant.setCode(rs.getString(index++));
		plant.setName(rs.getString(index++));
		// The three reference IDs are held until the plain fields are read. getLong gives 0 for
		// NULL, which the > 0 tests below treat as no reference.
		long addressID = rs.getLong(index++);
		long countryID = rs.getLong(index++);
		long languageID = rs.getLong(index++);
		plant.setPhoneNo(rs.getString(index++));
		plant.setFaxNo(rs.getString(index++));
		plant.setEMail(rs.getString(index++));
		plant.setWebSite(rs.getString(index++));
		plant.setTimezone(rs.getString(index++));
		plant.setTimezoneHrsDiff(rs.getDouble(index++));
		// Any ACTIVE value other than "N", including null, reads as active.
		plant.setActive(!"N".equals(rs.getString(index++)));
		plant.setSystemUserID(rs.getLong(index++));
		plant.setTimestamp(rs.getTimestamp(index++));
		plant.setAddress(addressID > 0 ? new Address(addressID) : null);
		plant.setLanguage(languageID > 0 ? new Language(languageID) : null);
		if (plant.getLanguage() != null) {
			// Position 16 holds the language code from the join.
			plant.getLanguage().setCode(rs.getString(index));
		}
		// The index advances to 17 even without a language, so the country code is always read
		// from its own column.
		index++;
		plant.setCountry(countryID > 0 ? new Country(countryID) : null);
		if (plant.getCountry() != null) {
			plant.getCountry().setCode(rs.getString(index));
		}
	}

	/**
	 * Loads the address, country and language of the plant.
	 */
	@Override
	public void loadDetails(Plant plant) throws ServerArchipelException {
		if (plant.getAddress() != null) {
			// Each present reference is completed through genericLoadInfo; absent ones are
			// skipped.
			genericLoadInfo(plant.getAddress());
		}
		if (plant.getCountry() != null) {
			genericLoadInfo(plant.getCountry());
		}
		if (plant.getLanguage() != null) {
			genericLoadInfo(plant.getLanguage());
		}
	}

	private ArrayList<Plant> query(String sql, Object... values) throws ServerArchipelException {
		ArrayList<Plant> plants = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values bind to positions 1 onward in order, and setObject picks the SQL type from
			// the Java type.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Plant plant = new Plant(rs.getLong(1));
				read(rs, plant);
				plants.add(plant);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return plants;
	}

	/**
	 * @return the ID in the first column of the first row of sql with the ID bound, or -1 without
	 *         a row or value
	 */
	private long selectID(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				// getLong returns 0 for NULL, so wasNull is checked to report a NULL as -1 instead
				// of 0.
				return rs.wasNull() ? -1 : value;
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached when there is no row, or after handle returns from an SQL error.
		return -1;
	}

	private static Plant first(List<Plant> plants) {
		// Gives null for an empty list; with several rows, the first in query order is used.
		return plants.isEmpty() ? null : plants.get(0);
	}

	/**
	 * The plants that match sc, by code.
	 */
	@Override
	public ArrayList<Plant> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Plant> plants = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without criteria every plant is returned. Rows are sorted by code.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by P.CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Plant plant = new Plant(rs.getLong(1));
				read(rs, plant);
				plants.add(plant);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return plants;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Columns carry the P alias because SELECT also has CODE columns from LANGUAGES and
		// COUNTRY, which would make a bare CODE ambiguous. Both "id" and "plant_id" name the key.
		switch (property.toLowerCase()) {
		case "id":
		case "plant_id":
			return "P.PLANT_ID";
		case "code":
			return "P.CODE";
		case "name":
			return "P.NAME";
		case "active":
			return "P.ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the plant with the code, or null when there is none
	 */
	@Override
	public Plant getPlantByCode(String plantCode) throws ServerArchipelException {
		// The code is bound as a String through setObject.
		return first(query(SELECT + " where P.CODE = ?", plantCode));
	}

	@Override
	public Plant getFirstPlant() throws ServerArchipelException {
		return getFirstPlant(false);
	}

	/**
	 * @return the plant with the lowest code (of the active plants with excludeInactive), or null
	 *         when there is none
	 */
	@Override
	public Plant getFirstPlant(boolean excludeInactive) throws ServerArchipelException {
		// Without excludeInactive every plant qualifies, and the one with the lowest code is
		// taken. All matching rows are read, and only the first is kept.
		return first(query(SELECT + (excludeInactive ? " where P.ACTIVE = 'Y'" : "") + " order by P.CODE"));
	}

	/**
	 * @return the ID of the plant of the business unit, or -1 when there is none
	 */
	@Override
	public long getPlantForBusinessUnit(long businessUnitID) throws ServerArchipelException {
		// Returns -1 both when the business unit does not exist and when its PLANT_ID is NULL.
		return selectID("select PLANT_ID from BUSINESSUNIT where BUSINESSUNIT_ID = ?", businessUnitID);
	}

	/**
	 * @return the plant of the business unit with the code (not of an ordering business unit with
	 *         excludeOrdering), or null when there is none
	 */
	@Override
	public Plant getPlantForBusinessUnitCode(String buCode, boolean excludeOrdering) throws ServerArchipelException {
		// NVL counts a null ORDERINGBU flag as 'N', so business units without the flag are kept
		// when ordering ones are excluded. If several business units share the code, the first row
		// returned is used.
		return first(query(SELECT + " join BUSINESSUNIT BU on BU.PLANT_ID = P.PLANT_ID where BU.CODE = ?"
				+ (excludeOrdering ? " and NVL(BU.ORDERINGBU, 'N') = 'N'" : ""), buCode));
	}

	/**
	 * The plants that have a workstation shown at the UHF monitor.
	 */
	@Override
	public List<Plant> findAllPlantsForUhfMonitorDisplay() throws ServerArchipelException {
		return query(SELECT + " where exists (select 1 from WORKSTATION W where W.PLANT_ID = P.PLANT_ID and W.SHOWATUHFMONITOR = 'Y') order by P.CODE");
	}

	/**
	 * @return the turnover group that the credit squeeze of the plant of the business unit is
	 *         invoiced under, or null when the plant has none
	 */
	@Override
	public PersistentObject creditSqueezeTGOfBU(long businessUnitID) throws ServerArchipelException {
		// selectID returns -1 for no row or a NULL column, which falls under the <= 0 test and
		// yields null.
		long tgID = selectID("select P.CREDITSQUEEZETG_ID from PLANT P join BUSINESSUNIT BU on BU.PLANT_ID = P.PLANT_ID where BU.BUSINESSUNIT_ID = ?", businessUnitID);
		if (tgID <= 0) {
			return null;
		}
		TurnoverGroup turnoverGroup = new TurnoverGroup(tgID);
		// The turnover group is loaded before it is returned, so the caller gets its stored
		// fields, not only its ID.
		genericLoadInfo(turnoverGroup);
		return turnoverGroup;
	}

	/**
	 * The plant with the code and the plant department with the code for the Inwatec packing line:
	 * whether they exist and belong together, and whether the user of the session works in the
	 * plant (through the business units of its user group).
	 */
	@Override
	public DTOInwatecValidationInfo getPlantInfoForInwatec(String plantCode, String plantDepartmentCode) throws ServerArchipelException {
		DTOInwatecValidationInfo info = new DTOInwatecValidationInfo();
		Plant plant = getPlantByCode(plantCode);
		// -1 marks a missing plant, and the checks below compare against it.
		info.setPlantID(plant != null ? plant.getID() : -1);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PD.PLANTDEPARTMENT_ID, PD.PLANT_ID from PLANTDEPARTMENT PD where PD.CODE = ? order by PD.PLANTDEPARTMENT_ID");
			stmt.setString(1, plantDepartmentCode);
			rs = stmt.executeQuery();
			// Starts at -1 so that the first department row is always taken.
			info.setPlantDepartmentID(-1);
			while (rs.next()) {
				info.setExistsPlantDepartment(true);
				// The first row by ID is taken as a fallback, and any row of the plant overwrites
				// it, so a department of the plant wins. Example: with plant ID 1 and rows (10,
				// plant 2), (20, plant 1), (30, plant 1), the value goes 10, then 20, then 30 and
				// ends at 30 with the link set. With plant ID 5 it stays 10 and no link is set.
				if (info.getPlantDepartmentID() <= 0 || rs.getLong(2) == info.getPlantID()) {
					info.setPlantDepartmentID(rs.getLong(1));
				}
				if (rs.getLong(2) == info.getPlantID()) {
					info.setExistsLinkPlantPlantDepartment(true);
				}
			}
			// The first pair is closed here because rs and stmt are reused, and finally closes
			// only the pair they hold at the end.
			DbUtils.close(rs, stmt);
			stmt = Transaction.getConnection().prepareStatement("select 1 from SYSTEMUSER SU join BUSINESSUNITSPERUSERGROUP BUUG on BUUG.USERGROUP_ID = SU.USERGROUP_ID"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID where SU.SYSTEMUSER_ID = ? and BU.PLANT_ID = ?");
			stmt.setLong(1, getSysUserID());
			stmt.setLong(2, info.getPlantID());
			rs = stmt.executeQuery();
			// Any row means the user's group has a business unit in the plant.
			info.setAllowedSystemUser(rs.next());
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return info;
	}

	@Override
	public ArrayList<Plant> getInfoCollection(boolean includeUpdate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public ArrayList<Plant> getCollectionPerSystemUser() throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public ArrayList<Plant> getCollectionPerSystemUser(boolean short_query) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public long createPlantFromLicense(PersistentObject tempPlant, SysUserProfile sup) throws ServerArchipelException {
		throw new UnsupportedOperationException("createPlantFromLicense");
	}

	@Override
	public Plant getFirstPlantForSystemUser(long sysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstPlantForSystemUser");
	}

	@Override
	public String getPlantCodeForBusinessUnit(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantCodeForBusinessUnit");
	}

	@Override
	public Plant getFirstPlantForTax() throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstPlantForTax");
	}

	@Override
	public ArrayList<Plant> getPlantsForWebUserDialog() throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantsForWebUserDialog");
	}

	@Override
	public String getPlantCodeByID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantCodeByID");
	}

	@Override
	public DTOCode getPlantCodeAndNameByID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantCodeAndNameByID");
	}

	@Override
	public String getWinWashWSDLLocation(long plantID) throws SQLException {
		throw new UnsupportedOperationException("getWinWashWSDLLocation");
	}

	@Override
	public Timestamp getRemitBatchTimeLimitForBusinessUnitID(long invoicingBusinessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRemitBatchTimeLimitForBusinessUnitID");
	}

	@Override
	public Timestamp getRemitBatchTimeLimitForPlantID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRemitBatchTimeLimitForPlantID");
	}

	@Override
	public InternalImage getImage(long imageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getImage");
	}

	@Override
	public Language getLanguageFromPlantID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLanguageFromPlantID");
	}

	@Override
	public Plant getNameAndAddressIDByBusinessUnit(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNameAndAddressIDByBusinessUnit");
	}

	@Override
	public List<Plant> getPlantsForLinkRouteToPlant(boolean forSelectedPlant, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantsForLinkRouteToPlant");
	}

	@Override
	public List<Plant> getPlantsWithoutDefaultPlantDepartment() throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantsWithoutDefaultPlantDepartment");
	}

	@Override
	public List<Plant> loadPlants(List<Long> plantListDTI) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPlants");
	}

	@Override
	public List<Plant> getPlantsForCopySortingRule() throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantsForCopySortingRule");
	}

	@Override
	public boolean existsPlantAvailableForCopySortingRule() throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPlantAvailableForCopySortingRule");
	}
}
