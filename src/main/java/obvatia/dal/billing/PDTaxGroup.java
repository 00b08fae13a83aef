/*
 * Maps TAXGROUP rows to TaxGroup objects and reads, per country, the tax group assigned to each
 * invoice line type and subtype pair. The constructor sets the statements for the inherited
 * persistence steps, and create and store fill them through bind. Every read path hands read the
 * position where the six columns after TAXGROUP_ID begin, with the ID supplied separately.
 * getCollection and getTaxGroupForCode share query, which binds either selection criteria or plain
 * parameters, and getDBColumnByProperty maps criteria property names to the TG columns.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.billing.DTOSuppressStateTaxForTaxGroup;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the tax groups of the countries (TAXGROUP), and of the tax group
 * that a country charges on the lines of an invoice line subtype (TAXGROUPPERINVLINESUBTYPE).
 */
@Repository
public class PDTaxGroup extends PersistenceDelegate<TaxGroup> implements IPDTaxGroup {

	/**
	 * Read positions count from this list: ID first, then code, description, export code, country,
	 * user and timestamp.
	 */
	private static final String COLUMNS = "TG.TAXGROUP_ID, TG.CODE, TG.DESCRIPTION, TG.EXPORTCODE, TG.COUNTRY_ID, TG.SYSTEMUSER_ID, TG.TIMESTAMP";

	public PDTaxGroup() {
		CREATE = "insert into TAXGROUP (TAXGROUP_ID, CODE, DESCRIPTION, EXPORTCODE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update TAXGROUP set CODE = ?, DESCRIPTION = ?, EXPORTCODE = ?, COUNTRY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TAXGROUP_ID = ?";
		LOAD = "select " + COLUMNS + " from TAXGROUP TG where TG.TAXGROUP_ID = ?";
		REMOVE = "delete from TAXGROUP where TAXGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TAXGROUP where TAXGROUP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TaxGroup po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID before the insert and is written into the object, so
		// the returned value and po.getID() agree.
		po.setID(getTableNextID(Transaction.getConnection(), "TAXGROUP"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TaxGroup po, long sysUserID) throws Exception {
		// bind fills positions 1 to 6 and returns 7, where the update's ID parameter sits.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, TaxGroup po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setString(index++, po.getExportCode());
		stmt.setLong(index++, po.getCountryID());
		stmt.setLong(index++, sysUserID);
		// The row timestamp is the server's current time at binding, not a value from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads six consecutive columns from index on: code, description, export code, country, user,
	 * timestamp. With index 2 that covers positions 2 to 7, with index 4 positions 4 to 9.
	 */
	private static TaxGroup read(ResultSet rs, int index, TaxGroup po) throws SQLException {
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setExportCode(rs.getString(index++));
		po.setCountryID(rs.getLong(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TaxGroup po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Position 1 is the ID, which po already holds, so reading starts at 2.
			read(rs, 2, po);
		} finally {
			// Only the result set is closed; the statement stays with its caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<TaxGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where string means no filter, so the whole table comes back in code order.
		String where = getSQLWhere(sc);
		return query("select " + COLUMNS + " from TAXGROUP TG" + (where != null ? " where " + where : "") + " order by TG.CODE", sc);
	}

	private ArrayList<TaxGroup> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<TaxGroup> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Criteria and plain parameters both bind from position 1, so a call supplies one or
			// the other; getCollection passes criteria only and getTaxGroupForCode parameters
			// only.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < params.length; i++) {
				// setObject leaves the SQL type to the driver; the long country ID arrives here
				// boxed as a Long.
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, 2, new TaxGroup(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the groups read before the failure are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Gives the column, with the TG alias used by the queries here, for a criteria property name;
	 * "country" and "countryID" both map to the country column, any other name throws
	 * IllegalArgumentException, and a null name throws NullPointerException from the switch.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "TG.TAXGROUP_ID";
		case "code":
			return "TG.CODE";
		case "description":
			return "TG.DESCRIPTION";
		case "exportCode":
			return "TG.EXPORTCODE";
		case "country":
		case "countryID":
			return "TG.COUNTRY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the tax group of the country with the code, null when there is none
	 */
	@Override
	public TaxGroup getTaxGroupForCode(String groupCode, long countryId) throws ServerArchipelException {
		// No order is given, so when several groups share code and country, which one comes first
		// is up to the database.
		List<TaxGroup> found = query("select " + COLUMNS + " from TAXGROUP TG where TG.CODE = ? and TG.COUNTRY_ID = ?", null, groupCode, countryId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The tax groups that the country (the callers pass the customer's country) charges per invoice
	 * line subtype, keyed by "line type*subtype" (the type and subtype numbers, e.g. "13*0").
	 */
	@Override
	public HashMap<String, TaxGroup> getTaxGroupPerInvoiceLineSubType(long countryID) throws ServerArchipelException {
		HashMap<String, TaxGroup> result = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Inner joins drop mappings whose subtype, line type or tax group row is missing.
			// Positions: 1 type, 2 subtype, 3 group ID, then the group columns from 4.
			stmt = Transaction.getConnection().prepareStatement("select T.TYPE, S.SUBTYPE, " + COLUMNS
					+ " from TAXGROUPPERINVLINESUBTYPE X"
					+ " join INVOICELINESUBTYPE S on S.INVOICELINESUBTYPE_ID = X.INVOICELINESUBTYPE_ID"
					+ " join INVOICELINETYPE T on T.INVOICELINETYPE_ID = S.INVOICELINETYPE_ID"
					+ " join TAXGROUP TG on TG.TAXGROUP_ID = X.TAXGROUP_ID"
					+ " where X.COUNTRY_ID = ?");
			stmt.setLong(1, countryID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Example: type 13 and subtype 0 give the key "13*0". A later row with the same
				// pair replaces the earlier one in the map.
				result.put(rs.getInt(1) + "*" + rs.getLong(2), read(rs, 4, new TaxGroup(rs.getLong(3))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList loadDefaultTaxGroups() throws ServerArchipelException {
		throw new UnsupportedOperationException("loadDefaultTaxGroups");
	}

	@Override
	public ArrayList loadRelatedTaxGroups(String testkey, long key) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedTaxGroups");
	}

	@Override
	public ArrayList loadStatesTaxGroups(long countryId, long relatedIdCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStatesTaxGroups");
	}

	@Override
	public void updateRelatedTaxGroups(String key, long relatedItemId, ArrayList taxGroupCol, boolean isDefaultTaxgroup) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRelatedTaxGroups");
	}

	@Override
	public TaxGroup getRelatedTaxGroup(int taxGroupId, long turnOverGroupId, long stateId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRelatedTaxGroup");
	}

	@Override
	public List<TaxGroup> loadTaxGroupsForDefaultCountry() throws ServerArchipelException {
		throw new UnsupportedOperationException("loadTaxGroupsForDefaultCountry");
	}

	@Override
	public List<TaxGroup> loadTaxGroupsForCountry(long countryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadTaxGroupsForCountry");
	}

	@Override
	public List<TaxGroup> loadTaxGroupsForAllCountries() throws ServerArchipelException {
		throw new UnsupportedOperationException("loadTaxGroupsForAllCountries");
	}

	@Override
	public TaxGroup loadTaxGroupForSpecialCharge(String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadTaxGroupForSpecialCharge");
	}

	@Override
	public void deleteTaxGroupsOfForeignCountries(String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteTaxGroupsOfForeignCountries");
	}

	@Override
	public TurnoverGroup getTurnoverForTax(List<TaxGroup> taxCol, String string, boolean generateOnlyCriteria) {
		throw new UnsupportedOperationException("getTurnoverForTax");
	}

	@Override
	public void updateORCreateRelatedTaxGroups(String key, String dataList, long relatedItemId, ArrayList taxGroupCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateORCreateRelatedTaxGroups");
	}

	@Override
	public TaxGroup getRelatedTaxGroupPerCustomer(int taxGroupId, long turnOverGroupId, long stateId, int customerId, Date customerLastChangeDateTime)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRelatedTaxGroupPerCustomer");
	}

	@Override
	public boolean existsTaxGroupForStateAndInvLineType(long invoiceLineSubType, long stateId, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsTaxGroupForStateAndInvLineType");
	}

	@Override
	public TaxGroup getRelatedTaxGroupForAutoReplacementInvoiceLineType(long turnoverGroupId, long stateId, long taxGroup, long companyId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRelatedTaxGroupForAutoReplacementInvoiceLineType");
	}

	@Override
	public List<DTOSuppressStateTaxForTaxGroup> getSuppressStateTaxPerTaxGroupForCountryAndState(long countryId, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSuppressStateTaxPerTaxGroupForCountryAndState");
	}

	@Override
	public String getSuppressStateTaxForProductTaxGroup(long taxGroupId, long stateId, long countryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSuppressStateTaxForProductTaxGroup");
	}

	@Override
	public TaxGroup getTaxGroupPerInvoiceLineSubType(long invoiceLineTypeId, long productId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxGroupPerInvoiceLineSubType");
	}
}
