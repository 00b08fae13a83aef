/*
 * Maps statuses to the STATUS table and keeps their per-language descriptions in STATUS_DESC
 * through the injected description helper, which is pointed at that table once after construction.
 * Create and store bind the same five columns through bind, then write the descriptions after the
 * row. Every read path goes through read, which fills the fields and picks the description for the
 * session's language. Statuses can be loaded by ID, listed by criteria, found by type and code,
 * gathered as a type-to-code-to-ID map, or returned as the IDs that a criteria selection leaves
 * out.
 */
package obvatia.dal.delivery;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.StatusDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the statuses (STATUS) with their descriptions per language
 * (STATUS_DESC).
 */
@Repository
public final class PDStatus extends PersistenceDelegate<Status> implements IPDStatus {

	/**
	 * The order of this list is shared by the insert and by read, which fetches by position: index
	 * 1 is the ID and indexes 2 to 6 follow this list.
	 */
	private static final String COLUMNS = "STATUS_ID, STATUSTYPE, CODE, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDStatus(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// STORE lists its columns in the order that bind writes them, so the ID comes last as its
		// sixth parameter.
		CREATE = "insert into STATUS (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from STATUS where STATUS_ID = ?";
		STORE = "update STATUS set STATUSTYPE = ?, CODE = ?, FACTORYDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STATUS_ID = ?";
		REMOVE = "delete from STATUS where STATUS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STATUS where STATUS_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// The helper needs its table before any descriptions are stored or loaded, so this runs
		// once after injection.
		pdDescriptionObject.initialize("STATUS_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, Status status, long sysUserID) throws Exception {
		// The ID is set before the insert because it is bound as parameter 1 and is also the key
		// of the descriptions.
		status.setID(getTableNextID(Transaction.getConnection(), "STATUS"));
		stmt.setLong(1, status.getID());
		bind(stmt, 2, status, sysUserID);
		stmt.execute();
		// Descriptions are written only after the STATUS row exists, since they are keyed by its
		// ID.
		pdDescriptionObject.storeDescriptions(status.getID(), sysUserID, status.getAllDescriptions());
		return status.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Status status, long sysUserID) throws Exception {
		// bind starts at 1 and returns 6 (1 plus five columns), which is the index of the ID in
		// the where clause.
		int index = bind(stmt, 1, status, sysUserID);
		stmt.setLong(index, status.getID());
		// No updated row means the ID is not in STATUS, and this is reported before any
		// descriptions are touched.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(status.getID(), sysUserID, status.getAllDescriptions());
	}

	/**
	 * Binds type, code, factory description, user and the current time from index on and returns
	 * index + 5, so the same code serves the insert (from 2) and the update (from 1).
	 */
	private static int bind(PreparedStatement stmt, int index, Status status, long sysUserID) throws SQLException {
		stmt.setString(index++, status.getStatusType());
		stmt.setString(index++, status.getCode());
		stmt.setString(index++, status.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Status status) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, status.getID());
			rs = stmt.executeQuery();
			// When no row is found, the not-found SQLException propagates to the caller, because
			// this method does not catch it.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, status);
		} finally {
			// Only the result set is closed, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns of COLUMNS after the ID and the descriptions; description becomes the one in
	 * the language of the session, or the factory description when there is none.
	 */
	private void read(ResultSet rs, Status status) throws SQLException, ServerArchipelException {
		status.setStatusType(rs.getString(2));
		status.setCode(rs.getString(3));
		status.setFactoryDescription(rs.getString(4));
		status.setSystemUserID(rs.getLong(5));
		status.setTimestamp(rs.getTimestamp(6));
		status.setAllDescriptions(pdDescriptionObject.loadDescriptions(status.getID()));
		// Without a session, or without a description in the current language, the factory
		// description is used instead.
		DescriptionObject description = getSession() != null ? status.getDescription(getSession().getCurrentLanguage()) : null;
		status.setDescription(description != null ? description.getDescription() : status.getFactoryDescription());
	}

	@Override
	public ArrayList<Status> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Status> statuses = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// A null where means there are no criteria, so every status is selected. The result is
			// ordered by type and then code.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STATUS" + (where != null ? " where " + where : "")
					+ " order by STATUSTYPE, CODE");
			if (where != null) {
				// Variables are bound only when a where clause exists, because otherwise the
				// statement has no parameters.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Status status = new Status(rs.getLong(1));
				read(rs, status);
				statuses.add(status);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return statuses;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates criteria property names into column names. Any other name passes through
		// unchanged, so criteria can also use column names directly.
		switch (property) {
		case "statusType":
			return "STATUSTYPE";
		case "code":
			return "CODE";
		case "factoryDescription":
			return "FACTORYDESCRIPTION";
		default:
			return property;
		}
	}

	/**
	 * Loads the status of the given type and code (the unique index of STATUS) into the object.
	 */
	@Override
	public void loadByUniqueIndex(PersistentObject persistentObject) throws ServerArchipelException {
		Status status = (Status) persistentObject;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The caller must set type and code on the object, and the ID found replaces the
			// object's ID.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STATUS where STATUSTYPE = ? and CODE = ?");
			stmt.setString(1, status.getStatusType());
			stmt.setString(2, status.getCode());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The ID must be set before read, because read loads the descriptions by this ID.
			status.setID(rs.getLong(1));
			read(rs, status);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The IDs of all statuses: per status type, the ID per status code.
	 */
	@Override
	public ConcurrentMap<String, ConcurrentMap<String, Long>> getInnitialCollection() throws ServerArchipelException {
		ConcurrentMap<String, ConcurrentMap<String, Long>> statuses = new ConcurrentHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select STATUS_ID, STATUSTYPE, CODE from STATUS");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Builds a type → code → ID map. For example, rows (7,'A','X') and (8,'A','Y')
				// give {A={X=7, Y=8}}. If a type and code pair repeats, the last ID read wins.
				statuses.computeIfAbsent(rs.getString(2), type -> new ConcurrentHashMap<>()).put(rs.getString(3), rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return statuses;
	}

	/**
	 * The IDs of the statuses that the criteria do not select.
	 */
	@Override
	public ArrayList<Long> getAllStatusesNotIncluded(SelectionCriteria criteria) throws ServerArchipelException {
		ArrayList<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(criteria);
			// The criteria are negated with not(...). A row whose condition is SQL NULL matches
			// neither the criteria nor their negation. With no criteria nothing is left out, so 1
			// = 0 returns an empty list.
			stmt = Transaction.getConnection().prepareStatement("select STATUS_ID from STATUS" + (where != null ? " where not (" + where + ")" : " where 1 = 0"));
			if (where != null) {
				doBindVariables(stmt, criteria);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	@Override
	public List<StatusDTO> retrieveStatusListForRA(Plant paramPlant) throws ServerArchipelException {
		throw new UnsupportedOperationException("retrieveStatusListForRA");
	}
}
