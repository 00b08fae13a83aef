/*
 * Persists wearer function subtypes, the child rows of a wearer function, using SQL on the
 * connection from Transaction. The static SQL builders feed the inherited insert, update and
 * delete statements through the constructor, and createOrStore binds those statements in the
 * column order they declare. Creating a subtype whose code is not '*' also makes sure a '*'
 * subtype exists for the same wearer function. loadAll hides that '*' row while loadAllForCombo
 * keeps it. Removal is refused while employment or emblem template rows still point at the
 * subtype.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWearerFunctionSubtype extends PDPOChild<WearerFunctionSubtype> implements
		IPDWearerFunctionSubtype {
	/**
	 * The SQL builders are static because their results are passed to super, where no instance
	 * method can be called yet. LOAD is then set to the same single-row select that load uses.
	 */
	public PDWearerFunctionSubtype() {
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Runs after a subtype is created and adds the '*' subtype for its wearer function if that one
	 * is missing. A subtype created with code '*' skips the whole branch, so the '*' row it
	 * creates here does not ask for another one.
	 */
	@Override
	protected void actionsAfterCreate(final WearerFunctionSubtype po) throws ServerArchipelException {
		// 1. If code is different to *
		if (!"*".equals(po.getCode())) {
			// 2. check if the record with code = * for same wearerfunction exists.
			final boolean existSubtypeAll = existSubtypeAllForWearerFunction(po.getWearerFunction());

			// 3. If not exist then create a record with code *
			if (!existSubtypeAll) {
				final WearerFunctionSubtype wfs = new WearerFunctionSubtype();
				wfs.setWearerFunction(po.getWearerFunction());
				wfs.setCode("*");
				wfs.setDescription("*");
				create(wfs);
			}
		}
	}

	/**
	 * Wearers are checked before emblem template lines, so a subtype linked to both reports the
	 * wearer message. Each check only asks whether at least one row exists.
	 */
	@Override
	protected void actionsBeforeRemovePO(final long id) throws ServerArchipelException {
		// check (delete) constraint. Don't remove if subtype is linked to wearers or to templates
		if (isLinkedToWearers(id)) {
			throw new ServerArchipelException(getResourceBundle().getString(
					"msgDeletingFunctionSubtypeNotAllowedLinkedToWearer"));
		} else if (isLinkedToEmblemTemplate(id)) {
			throw new ServerArchipelException(getResourceBundle().getString(
					"msgDeletingFunctionSubtypeNotAllowedLinkedToEmblemTemplateLine"));
		}
	}

	/**
	 * Returns true as soon as the query yields one row; the count of linked lines does not matter.
	 * If ExceptionHandlerServer.handle returns without throwing, control falls through to false.
	 */
	private boolean isLinkedToEmblemTemplate(final long id) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			final String sqlStatement = "select 1 from EMBLEMTEMPLATELINE ETL where ETL.WEARERFUNCTIONSUBTYPE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();

			return rs.next();
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return false;
	}

	/**
	 * Same existence test as isLinkedToEmblemTemplate, run against WEAREREMPLOYMENT. A handled
	 * exception that does not rethrow ends in false.
	 */
	private boolean isLinkedToWearers(final long id) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			final String sqlStatement = "select 1 from WEAREREMPLOYMENT WE where WE.WEARERFUNCTIONSUBTYPE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();

			return rs.next();
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return false;
	}

	/**
	 * Load all wearer Function Subtype for some wearerFunction
	 * 
	 * @param parentID
	 *            Wearer Function
	 * @return The ArrayList of Wearer Function Subtype
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList<WearerFunctionSubtype> loadAll(final long parentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<WearerFunctionSubtype> al = null;

		try {
			// The extra condition is appended after the single WEARERFUNCTION_ID placeholder, so
			// parameter 1 still binds the parent ID and the '*' placeholder row is left out of the
			// list.
			final String loadAll = getSQLSelectAll() + " and WFS.CODE <> '*'";
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();

			al = new ArrayList<WearerFunctionSubtype>();

			while (rs.next()) {
				// Columns follow getSQLSelectAll: 1 subtype ID, 2 wearer function ID, 3 code, 4
				// description, 5 system user, 6 timestamp, 7 wearer function code and 8 its
				// description. Columns 7 and 8 go onto the WearerFunction object built from column
				// 2.
				int index = 1;
				final WearerFunctionSubtype wearerFunctionSubtype = new WearerFunctionSubtype(rs.getLong(index++));

				wearerFunctionSubtype.setWearerFunction(new WearerFunction(rs.getLong(index++)));
				wearerFunctionSubtype.setCode(rs.getString(index++));
				wearerFunctionSubtype.setDescription(rs.getString(index++));
				wearerFunctionSubtype.setSystemUserID(rs.getLong(index++));
				wearerFunctionSubtype.setTimestamp(rs.getTimestamp(index++));
				wearerFunctionSubtype.getWearerFunction().setCode(rs.getString(index++));
				wearerFunctionSubtype.getWearerFunction().setDescription(rs.getString(index));

				al.add(wearerFunctionSubtype);
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		// Empty list when no subtype matches. Null only if an exception is handled before the list
		// was allocated.
		return al;
	}

	/**
	 * Load wearer Function Subtype
	 * 
	 * @param wearerFunctionSubtype
	 *            Wearer Function Subtype
	 * @throws ServerArchipelException
	 */
	@Override
	public void load(final WearerFunctionSubtype wearerFunctionSubtype) throws ServerArchipelException {
		// index is reused. After binding the ID it is 2, which is exactly where reading must
		// start, because column 1 of the select is the ID the object already holds. Columns 2 to 6
		// fill wearer function, code, description, user and timestamp.
		int index = 1;
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			final String sqlStatement = getSQLSelectOneRecord();

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, wearerFunctionSubtype.getID());
			rs = stmt.executeQuery();

			if (rs.next()) {
				wearerFunctionSubtype.setWearerFunction(new WearerFunction(rs.getLong(index++)));
				wearerFunctionSubtype.setCode(rs.getString(index++));
				wearerFunctionSubtype.setDescription(rs.getString(index++));
				wearerFunctionSubtype.setSystemUserID(rs.getLong(index++));
				wearerFunctionSubtype.setTimestamp(rs.getTimestamp(index));
			} else {
				// A missing row is turned into an SQLException carrying NO_DATA_FOUND, so it goes
				// through the same handler as real database errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds the inherited insert or update statement. On create the order is ID, parent, code,
	 * description, user and timestamp. On update it is parent, code, description, user, timestamp
	 * and then the ID for the where clause. Both cases bind six parameters, matching getSQLInsert
	 * and getSQLUpdate.
	 */
	public long createOrStore(final PreparedStatement stmt, final long parentID,
			final WearerFunctionSubtype wearerFunctionSubtype, final long sysUserID, final boolean createOperation)
					throws SQLException {
		int index = 1;

		if (createOperation) {
			try {
				// Any failure in getting the next ID is rethrown as SQLException with a resource
				// message, to fit this method's throws clause.
				wearerFunctionSubtype.setID(getTableNextID("WEARERFUNCTIONSUBTYPE"));
			} catch (final Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
			}

			// On create the object's wearer function is replaced by one that holds only parentID,
			// so getParentID and later reads see the parent the row was inserted under.
			wearerFunctionSubtype.setWearerFunction(new WearerFunction(parentID));
			stmt.setLong(index++, wearerFunctionSubtype.getID());
		}

		stmt.setLong(index++, parentID);
		stmt.setString(index++, wearerFunctionSubtype.getCode());
		stmt.setString(index++, wearerFunctionSubtype.getDescription());
		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the server clock at the time of the write, not from the
		// object.
		stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));

		if (!createOperation) {
			stmt.setLong(index, wearerFunctionSubtype.getID());
		}

		final int rows = stmt.executeUpdate();

		// An update that matches no row means the subtype ID no longer exists and is reported as
		// NO_DATA_FOUND. An insert never takes this path.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// Returns the object's ID in both modes: the newly assigned one on create, the existing
		// one on update.
		return wearerFunctionSubtype.getID();
	}

	@Override
	public long create(final PreparedStatement stmt, final long parentID,
			final WearerFunctionSubtype wearerFunctionSubtype, final long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, wearerFunctionSubtype, sysUserID, true);
	}

	@Override
	public void store(final PreparedStatement stmt, final long parentID,
			final WearerFunctionSubtype wearerFunctionSubtype, final long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, wearerFunctionSubtype, sysUserID, false);
	}

	@Override
	public long getParentID(final PersistentObject po) {
		final WearerFunctionSubtype wearerFunctionSubtype = (WearerFunctionSubtype) po;

		return wearerFunctionSubtype.getWearerFunction().getID();
	}

	@Override
	public String getErrorMessage(final PersistentObject po) {
		final WearerFunctionSubtype wearerFunctionSubtype = (WearerFunctionSubtype) po;

		return wearerFunctionSubtype.toString();
	}

	/**
	 * True if the given wearer function already has a subtype with code '*'. A handled exception
	 * that does not rethrow gives false, which would lead actionsAfterCreate to try to create the
	 * row.
	 */
	private boolean existSubtypeAllForWearerFunction(final WearerFunction wearerFunction)
			throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			final String sqlStatement = "select 1\n" + "from WEARERFUNCTIONSUBTYPE WFS\n"
					+ "where WFS.CODE = '*'\n" + "and WFS.WEARERFUNCTION_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, wearerFunction.getID());
			rs = stmt.executeQuery();

			return rs.next();
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return false;
	}

	/**
	 * Load all wearer Function Subtype for some wearerFunction
	 * 
	 * @param parentID
	 *            Wearer Function
	 * @return The ArrayList of Wearer Function Subtype
	 * @throws ServerArchipelException
	 */
	@Override
	public List<WearerFunctionSubtype> loadAllForCombo(final long parentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		List<WearerFunctionSubtype> al = null;

		try {
			// Unlike loadAll, no filter is appended, so the '*' subtype appears in the result next
			// to the real ones. Column mapping is the same eight columns.
			final String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();

			al = new ArrayList<>();

			while (rs.next()) {
				int index = 1;
				final WearerFunctionSubtype wearerFunctionSubtype = new WearerFunctionSubtype(rs.getLong(index++));

				wearerFunctionSubtype.setWearerFunction(new WearerFunction(rs.getLong(index++)));
				wearerFunctionSubtype.setCode(rs.getString(index++));
				wearerFunctionSubtype.setDescription(rs.getString(index++));
				wearerFunctionSubtype.setSystemUserID(rs.getLong(index++));
				wearerFunctionSubtype.setTimestamp(rs.getTimestamp(index++));
				wearerFunctionSubtype.getWearerFunction().setCode(rs.getString(index++));
				wearerFunctionSubtype.getWearerFunction().setDescription(rs.getString(index));

				al.add(wearerFunctionSubtype);
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		return al;
	}

	/**
	 * Fills only wearer function, code, description and the wearer function's code and
	 * description. If no row matches, the object is left as it was and nothing is thrown, unlike
	 * load.
	 */
	@Override
	public void loadForEmblemLine(final WearerFunctionSubtype wearerFunctionSubtype) throws ServerArchipelException {
		int index = 1;
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			final String sqlStatement = "select WFS.WEARERFUNCTION_ID, WFS.CODE, WFS.DESCRIPTION, WF.CODE, WF.DESCRIPTION\n"
					+ "from WEARERFUNCTIONSUBTYPE WFS join WEARERFUNCTION WF on WFS.WEARERFUNCTION_ID = WF.WEARERFUNCTION_ID\n"
					+ "where WFS.WEARERFUNCTIONSUBTYPE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, wearerFunctionSubtype.getID());
			rs = stmt.executeQuery();

			if (rs.next()) {
				// index is reset because binding the ID moved it to 2, and this select has no ID
				// column, so reading starts at 1.
				index = 1;

				wearerFunctionSubtype.setWearerFunction(new WearerFunction(rs.getLong(index++)));
				wearerFunctionSubtype.setCode(rs.getString(index++));
				wearerFunctionSubtype.setDescription(rs.getString(index++));
				wearerFunctionSubtype.getWearerFunction().setCode(rs.getString(index++));
				wearerFunctionSubtype.getWearerFunction().setDescription(rs.getString(index));
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Joins WEARERFUNCTION so each row also carries its parent's code and description. It ends on
	 * the parent placeholder so loadAll can append further conditions.
	 */
	private static String getSQLSelectAll() {
		return "select WFS.WEARERFUNCTIONSUBTYPE_ID, WFS.WEARERFUNCTION_ID, "
				+ "WFS.CODE, WFS.DESCRIPTION, WFS.SYSTEMUSER_ID, WFS.TIMESTAMP, "
				+ "WF.CODE, WF.DESCRIPTION\n"
				+ "from WEARERFUNCTIONSUBTYPE WFS join WEARERFUNCTION WF on WFS.WEARERFUNCTION_ID = WF.WEARERFUNCTION_ID\n"
				+ "where WFS.WEARERFUNCTION_ID = ?";
	}

	/**
	 * The column order here is the order load reads from index 2 on.
	 */
	private static String getSQLSelectOneRecord() {
		return "select WEARERFUNCTIONSUBTYPE_ID, "
				+ "WEARERFUNCTION_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP\n"
				+ "from WEARERFUNCTIONSUBTYPE\n" + "where WEARERFUNCTIONSUBTYPE_ID = ?";
	}

	/**
	 * The six columns must stay in the order createOrStore binds them on create.
	 */
	private static String getSQLInsert() {
		return "insert into WEARERFUNCTIONSUBTYPE (WEARERFUNCTIONSUBTYPE_ID, "
				+ "WEARERFUNCTION_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP )\n" + "values ( "
				+ getParams(6) + " )";
	}

	/**
	 * The ID sits last in the where clause, which is why createOrStore binds it after the
	 * timestamp on update.
	 */
	private static String getSQLUpdate() {
		return "update WEARERFUNCTIONSUBTYPE\n"
				+ "set  WEARERFUNCTION_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?\n"
				+ "where WEARERFUNCTIONSUBTYPE_ID = ?";
	}

	private static String getSQLDelete() {
		return "delete from WEARERFUNCTIONSUBTYPE where WEARERFUNCTIONSUBTYPE_ID = ?";
	}
}
