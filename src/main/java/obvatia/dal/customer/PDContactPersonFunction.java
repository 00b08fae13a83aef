/*
 * Reads and writes contact person functions: a code row in CONTACTPERSONFUNCTION plus descriptions
 * per language, which go through a DescriptionObjectPDHelper bound to CONTACTPERSONFUNCTION_DESC
 * in postConstruct. The constructor sets the inherited statement fields. Create and store write
 * the row first and then the descriptions. loadInfo reads only the row, and loadDetails adds the
 * descriptions. Both collection queries load every function's descriptions row by row, and removal
 * deletes the description rows before the function itself.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ContactPersonFunction;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the functions of contact persons (table CONTACTPERSONFUNCTION,
 * their descriptions in CONTACTPERSONFUNCTION_DESC).
 */
@Repository
public final class PDContactPersonFunction extends PersistenceDelegate<ContactPersonFunction> implements IPDContactPersonFunction {

	/**
	 * Shared by the insert, the load, the collection query and TABLE_FIELDS. read depends on this
	 * order.
	 */
	private static final String COLUMNS = "CONTACTPERSONFUNCTION_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDContactPersonFunction(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The count given to getParams equals the four listed columns.
		CREATE = "insert into CONTACTPERSONFUNCTION (" + COLUMNS + ") values (" + getParams(4) + ")";
		STORE = "update CONTACTPERSONFUNCTION set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACTPERSONFUNCTION_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTACTPERSONFUNCTION where CONTACTPERSONFUNCTION_ID = ?";
		REMOVE = "delete from CONTACTPERSONFUNCTION where CONTACTPERSONFUNCTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACTPERSONFUNCTION where CONTACTPERSONFUNCTION_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Runs once after injection, so the helper is bound to the description table before
	 * createOrStore or any load call uses it.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("CONTACTPERSONFUNCTION_DESC");
	}

	private long createOrStore(PreparedStatement stmt, ContactPersonFunction po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CONTACTPERSONFUNCTION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// Both statements take four parameters. Create binds ID, code, user and time, and store
		// binds code, user, time and then the ID for the where clause.
		stmt.setString(index++, po.getCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row is raised with the NO_DATA_FOUND code, and the
		// descriptions are then not written.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Runs only after the row was written without error. It uses po.getID(), which on create
		// was set just above before the insert.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ContactPersonFunction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContactPersonFunction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContactPersonFunction po) throws Exception {
		ResultSet rs = null;
		try {
			// stmt comes from the caller and is not closed here; only the result set is.
			stmt.setLong(1, po.getID());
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
	public void loadDetails(ContactPersonFunction po) throws ServerArchipelException {
		// Replaces whatever descriptions po held with those stored for its ID.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	private static ContactPersonFunction read(ResultSet rs, ContactPersonFunction po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<ContactPersonFunction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactPersonFunction> list = new ArrayList<>();
		try {
			// The clause "0=0" gives the criteria a where clause to extend.
			String sql = "select " + COLUMNS + " from CONTACTPERSONFUNCTION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CODE");
			if (sqlWhere != null) {
				// No start index is passed because the criteria values are the only parameters of
				// this statement.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContactPersonFunction function = read(rs, new ContactPersonFunction());
				// One extra description load per function, so a collection of n functions costs n
				// + 1 reads.
				function.setAllDescriptions(pdDescriptionObject.loadDescriptions(function.getID()));
				list.add(function);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * All functions by code, each with its description in the language with the code (null when
	 * it has none in that language) and all its descriptions.
	 */
	@Override
	public ArrayList<ContactPersonFunction> getAllContactPersonFunctionsForLanguageCode(String languageCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactPersonFunction> list = new ArrayList<>();
		try {
			// The scalar subquery gives the description in the requested language, or NULL when
			// the function has none in that language.
			stmt = Transaction.getConnection().prepareStatement("select CPF.CONTACTPERSONFUNCTION_ID, CPF.CODE, CPF.SYSTEMUSER_ID, CPF.TIMESTAMP,"
					+ " (select D.DESCRIPTION from CONTACTPERSONFUNCTION_DESC D, LANGUAGES L"
					+ "   where D.CONTACTPERSONFUNCTION_ID = CPF.CONTACTPERSONFUNCTION_ID and L.LANGUAGE_ID = D.LANGUAGE_ID and L.CODE = ?)"
					+ " from CONTACTPERSONFUNCTION CPF order by CPF.CODE");
			stmt.setString(1, languageCode);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContactPersonFunction function = read(rs, new ContactPersonFunction());
				// Column 5 is the subquery, after the four columns that read consumes.
				function.setDescription(rs.getString(5));
				function.setAllDescriptions(pdDescriptionObject.loadDescriptions(function.getID()));
				list.add(function);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the description rows first, so none are left under the ID of the removed
		// function.
		removeRecords("CONTACTPERSONFUNCTION_DESC", "CONTACTPERSONFUNCTION_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The names carry no alias because this class queries the table without one.
		if ("code".equals(property)) {
			return "CODE";
		} else if ("ID".equals(property)) {
			return "CONTACTPERSONFUNCTION_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
