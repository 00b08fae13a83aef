/*
 * Maps RagReason objects to RAGREASON rows and keeps their texts in RAGREASON_DESC through a
 * DescriptionObjectPDHelper that is set up for that table after injection. create and store write
 * the row through bind and then write all descriptions of the reason. read loads the descriptions
 * again for each row it reads, so every query costs one more query per reason found. Lookups go
 * through select, which orders by code so callers can take the first match, and
 * actionsBeforeRemovePO deletes a reason's description rows by RAGREASON_ID.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.RagReason;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the rag reasons (table RAGREASON, descriptions in RAGREASON_DESC).
 */
@Repository
public class PDRagReason extends PersistenceDelegate<RagReason> implements IPDRagReason {

	/**
	 * The table is aliased RR so that where clauses and getDBColumnByProperty can name columns as
	 * RR.x; column 1 is the ID, and 2 to 6 follow the order of bind.
	 */
	private static final String SELECT = "select RR.RAGREASON_ID, RR.CODE, RR.ACTIVE, RR.IMPORTSHUTTLEPROCESS, RR.SYSTEMUSER_ID, RR.TIMESTAMP from RAGREASON RR";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDRagReason(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Six placeholders: the ID, then the five values of bind.
		CREATE = "insert into RAGREASON (RAGREASON_ID, CODE, ACTIVE, IMPORTSHUTTLEPROCESS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		STORE = "update RAGREASON set CODE = ?, ACTIVE = ?, IMPORTSHUTTLEPROCESS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RAGREASON_ID = ?";
		LOAD = SELECT + " where RR.RAGREASON_ID = ?";
		REMOVE = "delete from RAGREASON where RAGREASON_ID = ?";
		// Reads the user and time of the last write and locks the row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RAGREASON where RAGREASON_ID = ? for update";
	}

	/**
	 * Runs once the helper is injected; the helper must know its table before any description is
	 * stored or loaded.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("RAGREASON_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, RagReason po, long sysUserID) throws Exception {
		// The ID is set on po before the descriptions are written, because they are stored under
		// it.
		po.setID(getTableNextID(Transaction.getConnection(), "RAGREASON"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RagReason po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Descriptions are written only when the update found the row; otherwise the not-found
		// exception ends the call first.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("RAGREASON_DESC", "RAGREASON_ID", Long.valueOf(id));
	}

	/**
	 * Binds the code, the two flags as Y or N, the user and the current time, starting at index,
	 * and returns the next index: 6 when starting at 1, which is the place of the ID in STORE.
	 */
	private static int bind(PreparedStatement stmt, int index, RagReason po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.isImportShuttleProcess() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RagReason po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Only Y reads as true. Descriptions are loaded by the ID that po already holds, so po must
	 * carry its ID before read is called.
	 */
	private RagReason read(ResultSet rs, RagReason po) throws SQLException, ServerArchipelException {
		po.setCode(rs.getString(2));
		po.setActive("Y".equals(rs.getString(3)));
		po.setImportShuttleProcess("Y".equals(rs.getString(4)));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		return po;
	}

	/**
	 * The rag reasons that the where clause (values bound first) and then sc select, by code.
	 */
	private ArrayList<RagReason> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<RagReason> result = new ArrayList<>();
		// The criteria are turned into SQL once here and bound after the fixed values.
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The condition where 0 = 0 lets each optional part be added with and, whether or not
			// the other part is present.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where 0 = 0" + (where != null ? " and " + where : "")
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by RR.CODE");
			// Fixed values fill placeholders 1 to n, and the criteria bind from n + 1, matching
			// the order in which their conditions appear in the SQL.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sqlWhere != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new RagReason(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<RagReason> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only code and active are mapped to aliased columns; any other property is used as it
		// stands and so must already be written as RR.column.
		switch (property) {
		case "code":
			return "RR.CODE";
		case "active":
			return "RR.ACTIVE";
		default:
			return property;
		}
	}

	/**
	 * The active rag reason marked for the import shuttle process (the first by code), or null.
	 */
	@Override
	public RagReason getRagReasonForImportShuttleProcess() throws ServerArchipelException {
		// Both flags must be Y; if several reasons qualify, the one with the lowest code is
		// returned.
		List<RagReason> ragReasons = select("RR.ACTIVE = ? and RR.IMPORTSHUTTLEPROCESS = ?", null, "Y", "Y");
		return ragReasons.isEmpty() ? null : ragReasons.get(0);
	}

	@Override
	public RagReason getRagReasonForCode(String code) throws ServerArchipelException {
		// Matches the code exactly; if several rows share it, only one is returned.
		List<RagReason> ragReasons = select("RR.CODE = ?", null, code);
		return ragReasons.isEmpty() ? null : ragReasons.get(0);
	}

	/**
	 * The rag reason linked to the reason code (REASONLINKTORAGREASON), or null.
	 */
	@Override
	public RagReason getRagReasonForReasonCode(long reasonCodeId) throws ServerArchipelException {
		// A reason code may be linked to several rag reasons; the one with the lowest code is
		// returned.
		List<RagReason> ragReasons = select("RR.RAGREASON_ID in (select L.RAGREASON_ID from REASONLINKTORAGREASON L where L.REASONCODE_ID = ?)", null,
				reasonCodeId);
		return ragReasons.isEmpty() ? null : ragReasons.get(0);
	}

	/**
	 * Of the rag reasons listed, those with one of the IL subtypes listed, with that subtype.
	 */
	@Override
	public HashMap<Long, Long> getRagReasonIlSubtype(List<Long> listIds, List<Long> listSubtypes) throws ServerArchipelException {
		HashMap<Long, Long> result = new HashMap<>();
		// If either list is null or empty, an empty map is returned without running a query.
		if (listIds == null || listIds.isEmpty() || listSubtypes == null || listSubtypes.isEmpty()) {
			return result;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Each condition gets as many placeholders as its list holds, and they are bound in
			// that order: all IDs first, then all subtypes.
			stmt = Transaction.getConnection().prepareStatement("select RAGREASON_ID, ILSUBTYPE from RAGREASONILSUBTYPE where "
					+ prepareConditionsForSqlInSplitted("RAGREASON_ID", listIds.size()) + " and "
					+ prepareConditionsForSqlInSplitted("ILSUBTYPE", listSubtypes.size()));
			int index = 1;
			for (Long id : listIds) {
				stmt.setLong(index++, id);
			}
			for (Long subtype : listSubtypes) {
				stmt.setLong(index++, subtype);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The map is keyed by rag reason, so a reason with several matching subtypes keeps
				// only the last row read; the query has no order by, so which subtype survives is
				// not fixed.
				result.put(rs.getLong(1), rs.getLong(2));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
