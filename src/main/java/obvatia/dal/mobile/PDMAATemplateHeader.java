/*
 * Maps mobile app access templates between MAATEMPLATEHEADER rows and MAATemplateHeader objects.
 * The constructor sets the SQL. create, store and loadInfo bind and run that SQL, with read and
 * bind walking the same six columns. After a create or a store the hooks call clearOtherDefaults,
 * and before a remove the detail delegate deletes the template's details. The list queries go
 * through select, which appends criteria to a given where condition and orders the rows by code.
 */
package obvatia.dal.mobile;

import obvatia.bl.mobile.MAATemplateHeader;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.DTOMobileAccessTemplate;
import obvatia.dto.ra.MAATHeaderDTO;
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
 * Persistence of the mobile app access templates (table MAATEMPLATEHEADER). At most one template
 * is the default of the route assistant (RASADEFAULT 'Y'): saving a default clears the flag of the
 * others.
 */
@Repository
public final class PDMAATemplateHeader extends PersistenceDelegate<MAATemplateHeader> implements IPDMAATemplateHeader {

	/**
	 * Column 1 is the ID, which the caller passes to the constructor, so read starts at column 2.
	 */
	private static final String SELECT = "select MAATEMPLATEHEADER_ID, CODE, DESCRIPTION, RASADEFAULT, SYSTEMUSER_ID, TIMESTAMP from MAATEMPLATEHEADER";

	/**
	 * Detail delegate that actionsBeforeRemovePO uses to delete the details of a template.
	 */
	private IPDMAATemplateDetail pdMAATemplateDetail;

	public PDMAATemplateHeader() {
		// Six placeholders: the new ID, then the five values bind sets from index 2.
		CREATE = "insert into MAATEMPLATEHEADER (MAATEMPLATEHEADER_ID, CODE, DESCRIPTION, RASADEFAULT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = SELECT + " where MAATEMPLATEHEADER_ID = ?";
		// bind fills the five values from index 1 and returns 6, where the ID of the where clause
		// is bound.
		STORE = "update MAATEMPLATEHEADER set CODE = ?, DESCRIPTION = ?, RASADEFAULT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MAATEMPLATEHEADER_ID = ?";
		REMOVE = "delete from MAATEMPLATEHEADER where MAATEMPLATEHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MAATEMPLATEHEADER where MAATEMPLATEHEADER_ID = ? for update";
	}

	private static MAATemplateHeader read(ResultSet rs, MAATemplateHeader header) throws SQLException {
		int index = 2;
		header.setCode(rs.getString(index++));
		header.setDescription(rs.getString(index++));
		// Only "Y" marks the default; any other value, NULL included, reads as false.
		header.setRasaDefault("Y".equals(rs.getString(index++)));
		header.setSystemUserID(rs.getLong(index++));
		header.setTimestamp(rs.getTimestamp(index++));
		return header;
	}

	private int bind(PreparedStatement stmt, MAATemplateHeader header, long sysUserID, int index) throws SQLException {
		stmt.setString(index++, header.getCode());
		stmt.setString(index++, header.getDescription());
		stmt.setString(index++, header.isRasaDefault() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current JVM time and the user is the sysUserID argument, not
		// the values on the header.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, MAATemplateHeader header, long sysUserID) throws Exception {
		// The new ID is set on the header before the insert, so clearOtherDefaults can exclude it
		// afterwards.
		long id = getTableNextID(Transaction.getConnection(), "MAATEMPLATEHEADER");
		header.setID(id);
		stmt.setLong(1, id);
		bind(stmt, header, sysUserID, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, MAATemplateHeader header, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, header, sysUserID, 1), header.getID());
		// Zero updated rows means no template has this ID, which is reported with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MAATemplateHeader header) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, header.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, header);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	protected void actionsAfterCreatePO(MAATemplateHeader header) throws ServerArchipelException {
		// Runs after the row is written, so the new template keeps its flag while the others are
		// reset.
		clearOtherDefaults(header);
	}

	@Override
	protected void actionsAfterStorePO(MAATemplateHeader header) throws ServerArchipelException {
		clearOtherDefaults(header);
	}

	private void clearOtherDefaults(MAATemplateHeader header) throws ServerArchipelException {
		// A template saved without the flag leaves the other templates untouched.
		if (!header.isRasaDefault()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// The saved template's own ID is excluded. Example: saving template 7 as default while
			// template 3 is the default sets 3 to 'N' and leaves 7 at 'Y'.
			stmt = Transaction.getConnection().prepareStatement("update MAATEMPLATEHEADER set RASADEFAULT = 'N' where RASADEFAULT = 'Y' and MAATEMPLATEHEADER_ID <> ?");
			stmt.setLong(1, header.getID());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Removes the details of the template with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The details go before the header row is deleted.
		pdMAATemplateDetail.removeAllMAATDetails(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names compare case-insensitively, and each maps to an unqualified column of
		// MAATEMPLATEHEADER; any other name throws IllegalArgumentException.
		if (property.equalsIgnoreCase("code")) {
			return "CODE";
		}
		if (property.equalsIgnoreCase("description")) {
			return "DESCRIPTION";
		}
		if (property.equalsIgnoreCase("rasaDefault")) {
			return "RASADEFAULT";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	private List<MAATemplateHeader> select(String where, SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<MAATemplateHeader> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// where must be a complete condition, because criteria are joined to it with "and".
			// getCollection passes "0 = 0" for no condition of its own.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where " + where + (sqlWhere != null ? " and " + sqlWhere : "") + " order by CODE");
			if (sqlWhere != null) {
				// The criteria variables start at the first placeholder, since SELECT and the
				// where conditions used here have none of their own.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// read returns the header it filled, so the new object goes straight into the
				// list.
				list.add(read(rs, new MAATemplateHeader(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<MAATemplateHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<>(select("0 = 0", sc));
	}

	/**
	 * The default template of the route assistant, or null when there is none.
	 */
	@Override
	public MAATemplateHeader getRasaDefaultTemplate() throws ServerArchipelException {
		// The rows are ordered by code, so if more than one row had 'Y', the one with the lowest
		// code would be returned.
		List<MAATemplateHeader> found = select("RASADEFAULT = 'Y'", null);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The templates the criteria select as the rows of the control table, by code.
	 */
	@Override
	public List<DTOMobileAccessTemplate> getCollectionForControlTable(SelectionCriteria sc) throws ServerArchipelException {
		List<DTOMobileAccessTemplate> rows = new ArrayList<>();
		for (MAATemplateHeader header : select("0 = 0", sc)) {
			// Only the ID, code, description and default flag are copied into the row; the user
			// and timestamp are not.
			DTOMobileAccessTemplate row = new DTOMobileAccessTemplate();
			row.setID(header.getID());
			row.setCode(header.getCode());
			row.setDescription(header.getDescription());
			row.setRasaDefault(header.isRasaDefault());
			rows.add(row);
		}
		return rows;
	}

	@Override
	public List<MAATHeaderDTO> getAllMAATemplateHeadersForRA(List<Long> rbServiceLocationIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMAATemplateHeadersForRA");
	}
}
