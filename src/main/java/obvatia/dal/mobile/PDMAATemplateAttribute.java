/*
 * Maps the attributes of mobile app access templates between MAATEMPLATEATTRIBUTE rows and
 * MAATemplateAttribute objects. The constructor sets the SQL of the inherited insert, load,
 * update, delete and lock statements. create, store and loadInfo bind and run a statement in the
 * parameter order of that SQL. They share read and bind, which walk the columns in the order of
 * COLUMNS, so the three must change together. Every list query goes through select, which adds the
 * invoice line type's description in the session language and sorts by attribute ID.
 */
package obvatia.dal.mobile;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.mobile.MAATemplateAttribute;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the attributes of the mobile app access templates (table MAATEMPLATEATTRIBUTE;
 * the invoice line type is in its column INVOICELINETYE_ID). The invoice line type of an attribute
 * is read with its description in the language of the session.
 */
@Repository
public final class PDMAATemplateAttribute extends PersistenceDelegate<MAATemplateAttribute> implements IPDMAATemplateAttribute {

	/**
	 * The ten columns in the order read and bind use. select reads one more column, the
	 * description, at position 11, so a column added here moves that position.
	 */
	private static final String COLUMNS = "MAATA.MAATEMPLATEATTRIBUTE_ID, MAATA.INTERNALNAME, MAATA.DESCRIPTION, MAATA.DISABLE, MAATA.HIDE,"
			+ " MAATA.DECREASEADJUSTMENTLIMIT, MAATA.INVOICELINETYE_ID, MAATA.ROUTEASSISTANTVERSION, MAATA.SYSTEMUSER_ID, MAATA.TIMESTAMP";

	public PDMAATemplateAttribute() {
		// Ten placeholders: the new ID first, then the nine values bind sets from index 2.
		CREATE = "insert into MAATEMPLATEATTRIBUTE (MAATEMPLATEATTRIBUTE_ID, INTERNALNAME, DESCRIPTION, DISABLE, HIDE, DECREASEADJUSTMENTLIMIT,"
				+ " INVOICELINETYE_ID, ROUTEASSISTANTVERSION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from MAATEMPLATEATTRIBUTE MAATA where MAATA.MAATEMPLATEATTRIBUTE_ID = ?";
		// bind fills the nine values from index 1 and returns 10, the index of the ID in the where
		// clause.
		STORE = "update MAATEMPLATEATTRIBUTE set INTERNALNAME = ?, DESCRIPTION = ?, DISABLE = ?, HIDE = ?, DECREASEADJUSTMENTLIMIT = ?,"
				+ " INVOICELINETYE_ID = ?, ROUTEASSISTANTVERSION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MAATEMPLATEATTRIBUTE_ID = ?";
		REMOVE = "delete from MAATEMPLATEATTRIBUTE where MAATEMPLATEATTRIBUTE_ID = ?";
		// Locks the row with for update and returns its last user ID and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MAATEMPLATEATTRIBUTE where MAATEMPLATEATTRIBUTE_ID = ? for update";
	}

	/**
	 * Reads in COLUMNS order starting at column 2, because column 1 is the ID, which the caller
	 * has already given the object.
	 */
	private static void read(ResultSet rs, MAATemplateAttribute attribute) throws SQLException {
		int index = 2;
		attribute.setInternalName(rs.getString(index++));
		attribute.setDescription(rs.getString(index++));
		// Only the exact string "Y" is true; "N", NULL or any other value reads as false.
		attribute.setDisable("Y".equals(rs.getString(index++)));
		attribute.setHide("Y".equals(rs.getString(index++)));
		attribute.setDecreaseAdjustmentLimit("Y".equals(rs.getString(index++)));
		// getLong returns 0 for NULL. The wasNull check right after it tells a missing invoice
		// line type from a real ID, so the object gets null instead of an invoice line type with
		// ID 0.
		long invoiceLineTypeID = rs.getLong(index++);
		attribute.setInvoiceLineType(rs.wasNull() ? null : new InvoiceLineType(invoiceLineTypeID));
		attribute.setRouteAssistantVersion(rs.getString(index++));
		attribute.setSystemUserID(rs.getLong(index++));
		attribute.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the nine non-key values from index and returns the next free index. Started at 1 it
	 * returns 10, the place of store's where clause.
	 */
	private int bind(PreparedStatement stmt, MAATemplateAttribute attribute, long sysUserID, int index) throws SQLException {
		stmt.setString(index++, attribute.getInternalName());
		stmt.setString(index++, attribute.getDescription());
		stmt.setString(index++, attribute.isDisable() ? "Y" : "N");
		stmt.setString(index++, attribute.isHide() ? "Y" : "N");
		stmt.setString(index++, attribute.isDecreaseAdjustmentLimit() ? "Y" : "N");
		// A missing invoice line type is written as NULL, which read turns back into null.
		if (attribute.getInvoiceLineType() != null) {
			stmt.setLong(index++, attribute.getInvoiceLineType().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, attribute.getRouteAssistantVersion());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is this JVM's clock at binding time, and the user is the sysUserID
		// argument; neither value is taken from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, MAATemplateAttribute attribute, long sysUserID) throws Exception {
		// The new ID is fetched on the transaction's connection, set on the object and bound as
		// placeholder 1 before bind fills the rest from 2.
		long id = getTableNextID(Transaction.getConnection(), "MAATEMPLATEATTRIBUTE");
		attribute.setID(id);
		stmt.setLong(1, id);
		bind(stmt, attribute, sysUserID, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, MAATemplateAttribute attribute, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, attribute, sysUserID, 1), attribute.getID());
		// Zero updated rows means no row has this ID, which is reported as an SQLException with
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MAATemplateAttribute attribute) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, attribute.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, attribute);
		} finally {
			// Only the result set is closed here; the statement was passed in by the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * The attributes of the SQL, with the description of their invoice line type in the language
	 * of the session; id is bound after the language when it is above 0.
	 */
	private List<MAATemplateAttribute> select(String from, long id, SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// If ExceptionHandlerServer.handle returns after an error, the list is returned with the
		// rows read up to that point.
		List<MAATemplateAttribute> list = new ArrayList<>();
		try {
			// A criteria condition is appended with "and", so every from text passed in must
			// already end in a where clause. That is why getCollection uses "where 0 = 0".
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + ", "
					+ getCFsDescriptionSubSelect("MAATA.INVOICELINETYE_ID", "INVOICELINETYPE") + " " + from
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by MAATA.MAATEMPLATEATTRIBUTE_ID");
			// The session language goes to placeholder 1 because the description sub-select comes
			// before the from text in the SQL. The template ID follows, then the criteria
			// variables: with an ID they start at 3, without one at 2.
			int index = 1;
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			// Callers whose from text has no ID placeholder pass -1, so nothing is bound here.
			if (id > 0) {
				stmt.setLong(index++, id);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				MAATemplateAttribute attribute = new MAATemplateAttribute(rs.getLong(1));
				read(rs, attribute);
				// Column 11 is the first column after the ten of COLUMNS, the description from the
				// sub-select.
				String invoiceLineTypeDescription = rs.getString(11);
				// The description is only set when the attribute has an invoice line type;
				// otherwise the invoice line type stays null.
				if (invoiceLineTypeDescription != null && attribute.getInvoiceLineType() != null) {
					attribute.getInvoiceLineType().setDescription(invoiceLineTypeDescription);
				}
				list.add(attribute);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<MAATemplateAttribute> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<>(select("from MAATEMPLATEATTRIBUTE MAATA where 0 = 0", -1, sc));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// internalName, in any case, is the only property criteria can sort or filter on; any
		// other name throws IllegalArgumentException.
		if (property.equalsIgnoreCase("internalName")) {
			return "MAATA.INTERNALNAME";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * The attributes the template has details for.
	 */
	@Override
	public List<MAATemplateAttribute> getCurrentTemplateAttributesList(long templateId) throws ServerArchipelException {
		// select binds the template ID as the second parameter, after the language, and no
		// criteria apply. The exists test lists each attribute once, however many detail rows the
		// template has for it.
		return select("from MAATEMPLATEATTRIBUTE MAATA where exists (select 1 from MAATEMPLATEDETAIL MAATD"
				+ " where MAATD.MAATEMPLATEATTRIBUTE_ID = MAATA.MAATEMPLATEATTRIBUTE_ID and MAATD.MAATEMPLATEHEADER_ID = ?)", templateId, null);
	}

	/**
	 * The attributes of the route assistant (those with a route assistant version).
	 */
	@Override
	public List<MAATemplateAttribute> getAllRAMobileAppAccessAttributes() throws ServerArchipelException {
		// Passes -1 and no criteria, so the language is the only bound value.
		return select("from MAATEMPLATEATTRIBUTE MAATA where MAATA.ROUTEASSISTANTVERSION is not null", -1, null);
	}
}
