/*
 * Stores ID code ranges per business unit and package type in UNIQUEIDCONFIGURATION and answers
 * range questions on them. The bounds are kept as strings and compared by the database as text.
 * The overlap checks and the code matching therefore first limit rows to one code length, where
 * equal-length digit strings order like numbers. The private query runs every list read, with
 * either bound values or selection criteria, and read turns each row into a configuration. The SQL
 * strings, bind and read share the order of COLUMNS.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.UniqueIdConfigurationDTO;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the ID code ranges of the business units (table
 * UNIQUEIDCONFIGURATION, PRIMARYID Y or N). Ranges are compared as text, among ranges of one
 * length.
 */
@Repository
public class PDUniqueIdConfiguration extends PersistenceDelegate<UniqueIdConfiguration> implements IPDUniqueIdConfiguration {

	/**
	 * This order is shared by CREATE, STORE, bind and read; read finds these columns at positions
	 * 2 to 12, after the ID.
	 */
	private static final String COLUMNS = "BUSINESSUNIT_ID, PACKAGETYPE, IDTYPE, IDLENGTH, MINIMUMRANGE, MAXIMUMRANGE, PRIMARYID, FORMAT, ASSIGNCHIPSCANMODE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select UNIQUEIDCONFIGURATION_ID, " + COLUMNS + " from UNIQUEIDCONFIGURATION";

	/**
	 * Other ranges of the length whose range meets the range from the second to the first value.
	 */
	private static final String OVERLAP = " where UNIQUEIDCONFIGURATION_ID <> ? and IDTYPE = ? and IDLENGTH = ? and MINIMUMRANGE <= ? and MAXIMUMRANGE >= ?";

	public PDUniqueIdConfiguration() {
		CREATE = "insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, " + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = SELECT + " where UNIQUEIDCONFIGURATION_ID = ?";
		// Each comma becomes " = ?,", so the 11 columns take parameters 1 to 11 and the ID is
		// parameter 12.
		STORE = "update UNIQUEIDCONFIGURATION set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEIDCONFIGURATION_ID = ?";
		REMOVE = "delete from UNIQUEIDCONFIGURATION where UNIQUEIDCONFIGURATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEIDCONFIGURATION where UNIQUEIDCONFIGURATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueIdConfiguration po, long sysUserID) throws Exception {
		// The key is taken from the table's next ID before binding, and the object keeps it for
		// the caller.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEIDCONFIGURATION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueIdConfiguration po, long sysUserID) throws Exception {
		// bind returns 12, which is the position of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, UniqueIdConfiguration po, long sysUserID) throws SQLException {
		// A configuration without a business unit is stored with a NULL BUSINESSUNIT_ID, and read
		// turns that back into null.
		if (po.getBusinessUnit() != null) {
			stmt.setLong(index++, po.getBusinessUnit().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getPackageType());
		stmt.setInt(index++, po.getType());
		stmt.setInt(index++, po.getLength());
		stmt.setString(index++, po.getMinimumRange());
		stmt.setString(index++, po.getMaximumRange());
		// PRIMARYID is stored as the text Y or N; read maps every other value, null included, to
		// false.
		stmt.setString(index++, po.isPrimaryID() ? "Y" : "N");
		stmt.setString(index++, po.getFormat());
		stmt.setInt(index++, po.getAssignChipScanMode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueIdConfiguration po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Starts at column 2; query reads column 1 into the constructor, and loadInfo relies on the ID
	 * already set.
	 */
	private static UniqueIdConfiguration read(ResultSet rs, UniqueIdConfiguration po) throws SQLException {
		// wasNull tells a NULL business unit apart from ID 0.
		long businessUnitID = rs.getLong(2);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(businessUnitID));
		po.setPackageType(rs.getInt(3));
		po.setType(rs.getInt(4));
		po.setLength(rs.getInt(5));
		po.setMinimumRange(rs.getString(6));
		po.setMaximumRange(rs.getString(7));
		po.setPrimaryID("Y".equals(rs.getString(8)));
		po.setFormat(rs.getString(9));
		po.setAssignChipScanMode(rs.getInt(10));
		po.setSystemUserID(rs.getLong(11));
		po.setTimestamp(rs.getTimestamp(12));
		return po;
	}

	@Override
	public ArrayList<UniqueIdConfiguration> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Sorting by type, length and lower bound lists the ranges of one length together, in
		// textual order.
		return query(SELECT + (where != null ? " where " + where : "") + " order by IDTYPE, IDLENGTH, MINIMUMRANGE", sc);
	}

	/**
	 * The configurations the statement selects; the criteria are bound when values is empty.
	 */
	private ArrayList<UniqueIdConfiguration> query(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<UniqueIdConfiguration> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// The && stops before getSQLWhere runs, so it is never called with the null criteria
			// that the value-based callers pass.
			if (values.length == 0 && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new UniqueIdConfiguration(rs.getLong(1))));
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
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "packageType":
			return "PACKAGETYPE";
		case "type":
			return "IDTYPE";
		case "length":
			return "IDLENGTH";
		case "primaryID":
			return "PRIMARYID";
		default:
			return property;
		}
	}

	/**
	 * The other configurations of the business unit and type whose range of the length of rangeFrom
	 * meets the range from rangeFrom to rangeTo.
	 */
	@Override
	public ArrayList checkOverlapMinMaxRanges(long uniqueIdConfigurationID, long businessUnitID, String rangeFrom, String rangeTo, int type)
			throws ServerArchipelException {
		// The values fill OVERLAP in order, then businessUnitID fills the appended
		// BUSINESSUNIT_ID. The length of rangeFrom stands for the length of both bounds.
		return query(SELECT + OVERLAP + " and BUSINESSUNIT_ID = ? order by MINIMUMRANGE", null, uniqueIdConfigurationID, type, rangeFrom.length(), rangeTo,
				rangeFrom, businessUnitID);
	}

	/**
	 * True when another configuration of the type has a range of the length of rangeFrom that
	 * meets the range from rangeFrom to rangeTo.
	 */
	@Override
	public boolean existsRangesOverlapForType(long uniqueIdConfigurationID, String rangeFrom, String rangeTo, int type) throws ServerArchipelException {
		// The same test runs across every business unit, and any one row found is enough.
		return !query(SELECT + OVERLAP, null, uniqueIdConfigurationID, type, rangeFrom.length(), rangeTo, rangeFrom).isEmpty();
	}

	/**
	 * The lengths of the codes of the type that the business units of the plant use, ascending.
	 */
	@Override
	public ArrayList<Integer> getAllDistinctIDLengths(long plantID, int type) throws ServerArchipelException {
		ArrayList<Integer> lengths = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join leaves out configurations without a business unit. Distinct together with
			// the order by gives each length once, in ascending order.
			stmt = Transaction.getConnection().prepareStatement("select distinct U.IDLENGTH from UNIQUEIDCONFIGURATION U, BUSINESSUNIT BU"
					+ " where BU.BUSINESSUNIT_ID = U.BUSINESSUNIT_ID and BU.PLANT_ID = ? and U.IDTYPE = ? order by U.IDLENGTH");
			stmt.setLong(1, plantID);
			stmt.setInt(2, type);
			rs = stmt.executeQuery();
			while (rs.next()) {
				lengths.add(rs.getInt(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lengths;
	}

	/**
	 * The first configuration of the business unit and package type that the code matches (see
	 * UniqueIdConfiguration#doesMatchConfiguration); null when none does.
	 */
	@Override
	public UniqueIdConfiguration getMatchedConfigurationForIDCode(long businessUnitID, int packageType, String idCode) throws ServerArchipelException {
		if (idCode == null) {
			return null;
		}
		// Only configurations whose length equals the code's length are tried, in order of type
		// then lower bound. The first whose format test passes is returned.
		for (UniqueIdConfiguration configuration : query(SELECT + " where BUSINESSUNIT_ID = ? and PACKAGETYPE = ? and IDLENGTH = ? order by IDTYPE, MINIMUMRANGE",
				null, businessUnitID, packageType, idCode.length())) {
			if (configuration.doesMatchConfiguration(configuration.getFormat(), idCode)) {
				return configuration;
			}
		}
		return null;
	}

	/**
	 * How chips are assigned at a scan for the business unit and package type: the highest mode of
	 * its configurations, 0 without one.
	 */
	@Override
	public int getModeForAssignChipScan(long businessUnitID, int packageType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An aggregate returns one row even when nothing matches, with a NULL maximum that
			// getInt reads as 0. So having no configuration also gives 0.
			stmt = Transaction.getConnection().prepareStatement(
					"select max(ASSIGNCHIPSCANMODE) from UNIQUEIDCONFIGURATION where BUSINESSUNIT_ID = ? and PACKAGETYPE = ?");
			stmt.setLong(1, businessUnitID);
			stmt.setInt(2, packageType);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns instead of throwing, the result is 0.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isSecondaryIdCodeConfigured(int generateId, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSecondaryIdCodeConfigured");
	}

	@Override
	public UniqueIdConfiguration getGenerateConfiguration(int generateId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGenerateConfiguration");
	}

	@Override
	public UniqueIdConfiguration getGenerateConfigurationBU(int generateId, long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGenerateConfigurationBU");
	}

	@Override
	public UniqueIdConfiguration getGenerateConfigurationForDatabase(int generateId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGenerateConfigurationForDatabase");
	}

	@Override
	public List<UniqueIdConfigurationDTO> getConfigurationsForPlantAndPackType(int packageType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConfigurationsForPlantAndPackType");
	}

	@Override
	public boolean existsConfigurationForContainers() throws ServerArchipelException {
		throw new UnsupportedOperationException("existsConfigurationForContainers");
	}

	@Override
	public boolean hasMatchingNonGenerateIDCodeRangeConfiguration(String primaryId, boolean check) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasMatchingNonGenerateIDCodeRangeConfiguration");
	}

	@Override
	public int getSecondaryIdCodeGeneratePropertyForCurrentBU(int nonGeneratedIdCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSecondaryIdCodeGeneratePropertyForCurrentBU");
	}

	@Override
	public boolean existConfigurationForBusinessUnitAndPackageType(long businessUnitID, int packageTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existConfigurationForBusinessUnitAndPackageType");
	}

	@Override
	public boolean existsGeneratePrimaryIdConfigurationBU(int generateId, long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsGeneratePrimaryIdConfigurationBU");
	}

	@Override
	public boolean existConfigurationForPrimaryIdChipCode(long contractID, int generateIdCode, int nonGeneratedIdCode, boolean isPrimaryIdCode)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("existConfigurationForPrimaryIdChipCode");
	}

	@Override
	public boolean hasMatchingNonGenerateIDCodeRangeConfigurationExternalPO(String externalPO, boolean check) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasMatchingNonGenerateIDCodeRangeConfigurationExternalPO");
	}
}
