/*
 * Persists invoice line types in INVOICELINETYPE with their per-language descriptions, and reads
 * subtype descriptions for a type number. COLUMNS ends with a description sub-select. loadInfo and
 * getCollection bind the session language ID at position 1, ahead of the key or criteria, which
 * the sub-select's placeholder takes. create and store share createOrStore, which stores the flags
 * as Y or N and the turnover group as an ID or NULL. It then saves all descriptions through the
 * helper that postConstruct points at INVOICELINETYPE_DESC. loadInfo fills only the
 * session-language description, loadDetails loads every language, and actionsBeforeRemovePO
 * deletes the description rows.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the invoice line types (INVOICELINETYPE, descriptions in
 * INVOICELINETYPE_DESC) and the descriptions of their subtypes (INVOICELINESUBTYPE).
 */
@Repository
public final class PDInvoiceLineType extends PersistenceDelegate<InvoiceLineType> implements IPDInvoiceLineType {

	/**
	 * Eleven table columns followed by the description sub-select. read takes them by position, so
	 * the description is column 12.
	 */
	private static final String COLUMNS = "T.INVOICELINETYPE_ID, T.CODE, T.FACTORYDESCRIPTION, T.TYPE, T.TAXTYPE, T.TURNOVERGROUP_ID,"
			+ " T.DEFINESPECIALCHARGE, T.INCLUDEINMINIMUMCALC, T.INCLUDEPOCHECK, T.SYSTEMUSER_ID, T.TIMESTAMP, "
			+ getCFsDescriptionSubSelect("T.INVOICELINETYPE_ID", "INVOICELINETYPE");

	/**
	 * Stores and loads the per-language descriptions. postConstruct gives it the table name after
	 * injection and before the bean serves calls.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDInvoiceLineType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into INVOICELINETYPE (INVOICELINETYPE_ID, CODE, FACTORYDESCRIPTION, TYPE, TAXTYPE, TURNOVERGROUP_ID,"
				+ " DEFINESPECIALCHARGE, INCLUDEINMINIMUMCALC, INCLUDEPOCHECK, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update INVOICELINETYPE set CODE = ?, FACTORYDESCRIPTION = ?, TYPE = ?, TAXTYPE = ?, TURNOVERGROUP_ID = ?,"
				+ " DEFINESPECIALCHARGE = ?, INCLUDEINMINIMUMCALC = ?, INCLUDEPOCHECK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where INVOICELINETYPE_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICELINETYPE T where T.INVOICELINETYPE_ID = ?";
		REMOVE = "delete from INVOICELINETYPE where INVOICELINETYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINETYPE where INVOICELINETYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("INVOICELINETYPE_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties map to T-qualified columns for queries on INVOICELINETYPE T. The exception is
		// subtype, which names S.SUBTYPE from the subtype join in
		// getDescriptionForInvoiceLineSubtypeBasedOnTypes.
		switch (property) {
		case "ID":
			return "T.INVOICELINETYPE_ID";
		case "code":
			return "T.CODE";
		case "type":
			return "T.TYPE";
		case "taxType":
			return "T.TAXTYPE";
		case "turnoverGroup":
		case "turnoverGroup.ID":
			return "T.TURNOVERGROUP_ID";
		case "subtype":
			return "S.SUBTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	private long createOrStore(PreparedStatement stmt, InvoiceLineType lineType, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		// The insert puts the key at position 1 and the update puts it at position 11, after the
		// ten shared values, so one sequence serves both.
		int index = 1;
		if (createOperation) {
			// A create always draws a fresh ID from getTableNextID and overwrites any ID already
			// set, so the descriptions below are saved under that new ID.
			lineType.setID(getTableNextID(Transaction.getConnection(), "INVOICELINETYPE"));
			stmt.setLong(index++, lineType.getID());
		}
		stmt.setString(index++, lineType.getCode());
		stmt.setString(index++, lineType.getFactoryDescription());
		stmt.setInt(index++, lineType.getType());
		stmt.setInt(index++, lineType.getTaxType());
		// A missing turnover group is stored as NULL, and read turns NULL back into null with
		// wasNull.
		if (lineType.getTurnoverGroup() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lineType.getTurnoverGroup().getID());
		}
		// Booleans are stored as the strings Y and N. read treats anything but Y, including NULL,
		// as false.
		stmt.setString(index++, lineType.isDefineSpecialCharge() ? "Y" : "N");
		stmt.setString(index++, lineType.isIncludeInMinimumCalc() ? "Y" : "N");
		stmt.setString(index++, lineType.isIncludePOCheck() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, lineType.getID());
		}
		// Only the update path checks the row count. Zero rows means the ID is not in the table,
		// and the descriptions are then not stored.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// On both paths the descriptions are saved after the row, under the ID just assigned or
		// already held.
		pdDescriptionObject.storeDescriptions(lineType.getID(), sysUserID, lineType.getAllDescriptions());
		return lineType.getID();
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLineType po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLineType po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private InvoiceLineType read(ResultSet rs, InvoiceLineType lineType) throws SQLException {
		// Column 1 (the ID) is left to the caller, so reading starts at CODE and ends at the
		// description in column 12.
		int index = 2;
		lineType.setCode(rs.getString(index++));
		lineType.setFactoryDescription(rs.getString(index++));
		lineType.setType(rs.getInt(index++));
		lineType.setTaxType(rs.getInt(index++));
		long turnoverGroupID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull tells a missing turnover group from an ID of 0.
		lineType.setTurnoverGroup(rs.wasNull() ? null : new TurnoverGroup(turnoverGroupID));
		lineType.setDefineSpecialCharge("Y".equals(rs.getString(index++)));
		lineType.setIncludeInMinimumCalc("Y".equals(rs.getString(index++)));
		lineType.setIncludePOCheck("Y".equals(rs.getString(index++)));
		lineType.setSystemUserID(rs.getLong(index++));
		lineType.setTimestamp(rs.getTimestamp(index++));
		// Column 12 is the description in the session language from the sub-select; the other
		// languages come from loadDetails.
		lineType.setDescription(rs.getString(index++));
		return lineType;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineType po) throws Exception {
		ResultSet rs = null;
		try {
			// The language ID goes first because the description sub-select in COLUMNS comes
			// before the where clause. The key then takes position 2.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(InvoiceLineType po) throws ServerArchipelException {
		// Loads the descriptions in every language through the helper, which loadInfo does not do.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Removes the descriptions of the line type with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every description row of the line type by its ID, in all languages.
			stmt = Transaction.getConnection().prepareStatement("delete from INVOICELINETYPE_DESC where INVOICELINETYPE_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The line types that the criteria select, ordered by type, with their description in the
	 * language of the session.
	 */
	@Override
	public ArrayList<InvoiceLineType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<InvoiceLineType> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Results are sorted by type number. Without criteria there is no where clause.
			stmt = Transaction.getConnection().prepareStatement(
					"select " + COLUMNS + " from INVOICELINETYPE T" + (where != null ? " where " + where : "") + " order by T.TYPE");
			// The sub-select's language placeholder precedes any criteria variable, so the
			// criteria bind from position 2.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			if (where != null) {
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new line type built from column 1, with only the
				// session-language description filled.
				list.add(read(rs, new InvoiceLineType(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The subtypes of the line type with the given type number whose subtype lies between
	 * fromSubtype and toSubtype, keyed by subtype, each with its description in the language of the
	 * session; the criteria (property "subtype") narrow them further.
	 */
	@Override
	public Map<Integer, InvoiceLineSubType> getDescriptionForInvoiceLineSubtypeBasedOnTypes(int type, int fromSubtype, int toSubtype,
			SelectionCriteria sc) throws ServerArchipelException {
		Map<Integer, InvoiceLineSubType> subtypes = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Placeholder order is the language for the sub-select, the type number, the subtype
			// range, and then the criteria, which are appended with and after the fixed
			// conditions.
			stmt = Transaction.getConnection().prepareStatement("select S.INVOICELINESUBTYPE_ID, S.INVOICELINETYPE_ID, S.SUBTYPE, "
					+ getCFsDescriptionSubSelect("S.INVOICELINESUBTYPE_ID", "INVOICELINESUBTYPE")
					+ " from INVOICELINESUBTYPE S join INVOICELINETYPE T on T.INVOICELINETYPE_ID = S.INVOICELINETYPE_ID"
					+ " where T.TYPE = ? and S.SUBTYPE between ? and ?" + (where != null ? " and " + where : ""));
			// After the four fixed binds, index is 5, where the criteria's variables start.
			int index = 1;
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setInt(index++, type);
			// between is inclusive at both ends; for example, fromSubtype 1 and toSubtype 3 take
			// subtypes 1, 2 and 3.
			stmt.setInt(index++, fromSubtype);
			stmt.setInt(index++, toSubtype);
			if (where != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				InvoiceLineSubType subtype = new InvoiceLineSubType(rs.getLong(1));
				subtype.setInvoiceLineType(new InvoiceLineType(rs.getLong(2)));
				subtype.setSubtype(rs.getLong(3));
				// The single description read for the session language becomes the subtype's
				// description for that language.
				subtype.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(4));
				// Results are keyed by subtype number, so a later row with the same number
				// replaces an earlier one. The cast keeps only the low 32 bits of the long.
				subtypes.put((int) subtype.getSubtype(), subtype);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return subtypes;
	}

	/**
	 * The description of the line type with the given type number in the given language; "" when
	 * it has none.
	 */
	@Override
	public String getDescriptionByType(int lineType, long languageID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Inner join: a type without a description in the language returns no row and so
			// yields "". If several types share the type number, the first row returned is used.
			stmt = Transaction.getConnection().prepareStatement("select D.DESCRIPTION from INVOICELINETYPE T"
					+ " join INVOICELINETYPE_DESC D on D.INVOICELINETYPE_ID = T.INVOICELINETYPE_ID where T.TYPE = ? and D.LANGUAGE_ID = ?");
			stmt.setInt(1, lineType);
			stmt.setLong(2, languageID);
			rs = stmt.executeQuery();
			// A NULL description also falls through to "", so a completed query never returns
			// null.
			if (rs.next() && rs.getString(1) != null) {
				return rs.getString(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Also reached when handle returns after an SQLException.
		return "";
	}

	@Override
	public InvoiceLineType getInvoiceLineTypeForType(int type) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineTypeForType");
	}

	@Override
	public InvoiceLineType getInvoiceLineTypeForType(int type, boolean copy) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineTypeForType");
	}

	@Override
	public TurnoverGroup getTurnoverGroupOfInvoiceLineType(int invoiceLineType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTurnoverGroupOfInvoiceLineType");
	}

	@Override
	public ArrayList getAllInvoiceLineTypeChild(SelectionCriteria filter) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLineTypeChild");
	}

	@Override
	public long getNoOfCustGDefTaxChangedForInvoiceLineType(long taxGroupId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfCustGDefTaxChangedForInvoiceLineType");
	}

	@Override
	public ArrayList getCustomerInvLineTypeTaxTurnoverDef(long customerId, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerInvLineTypeTaxTurnoverDef");
	}

	@Override
	public ArrayList getInvLineTypeSpecialCharges(int plantLinkId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvLineTypeSpecialCharges");
	}

	@Override
	public List<InvoiceLineSubType> getInvoiceLineSubtypePerType(long invLineTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineSubtypePerType");
	}

	@Override
	public TaxGroup getDefaultMiscTaxGroup(long typeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultMiscTaxGroup");
	}

	@Override
	public ArrayList getAllInvoiceLineTypeChildPerPlant(SelectionCriteria filter, long plantId, Date fromDate, Date toDate, long ilsId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLineTypeChildPerPlant");
	}

	@Override
	public ArrayList getAllInvoiceLineTypeChild(SelectionCriteria filter, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLineTypeChild");
	}

	@Override
	public int getTaxType(long invoiceLineTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxType");
	}

	@Override
	public int getTypeForInvoiceLineTypeId(Connection m_Conn, long invoiceLineTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTypeForInvoiceLineTypeId");
	}
}
