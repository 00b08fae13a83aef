/*
 * Keeps the prep charges of an emblem template in EMBLEMTEMPLATEPREPCHARGE; each charge is a price
 * with the date from which it applies. create and store bind the columns in the order of CREATE
 * and STORE, and load reads one charge by its ID. loadAll, getCollection and getActualPrice share
 * one query helper that turns each row into a charge. getActualPrice picks, from the charges
 * starting on or before a date, the one that started last.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplatePrepCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the prep charges of an emblem template (table
 * EMBLEMTEMPLATEPREPCHARGE).
 */
@Repository
public final class PDEmblemTemplatePrepCharge extends PDPOChild<EmblemTemplatePrepCharge> implements IPDEmblemTemplatePrepCharge {

	/**
	 * The ID comes first; read takes the other columns by position from column 2.
	 */
	private static final String COLUMNS = "EMBLEMTEMPLATEPREPCHARGE_ID, EMBLEMTEMPLATE_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from EMBLEMTEMPLATEPREPCHARGE";

	public PDEmblemTemplatePrepCharge() {
		// Six placeholders on insert. The update sets five columns and takes the ID last, so it
		// also takes six parameters.
		super(/* CREATE */ "insert into EMBLEMTEMPLATEPREPCHARGE (" + COLUMNS + ") values (" + getParams(6) + ")",
				/* STORE */ "update EMBLEMTEMPLATEPREPCHARGE set EMBLEMTEMPLATE_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where EMBLEMTEMPLATEPREPCHARGE_ID = ?",
				/* REMOVE */ "delete from EMBLEMTEMPLATEPREPCHARGE where EMBLEMTEMPLATEPREPCHARGE_ID = ?");
		LOAD = SELECT + " where EMBLEMTEMPLATEPREPCHARGE_ID = ?";
		// Deletes every charge of one template at once, selected by the parent ID.
		REMOVE_ALL = "delete from EMBLEMTEMPLATEPREPCHARGE where EMBLEMTEMPLATE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMTEMPLATEPREPCHARGE where EMBLEMTEMPLATEPREPCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "EMBLEMTEMPLATEPREPCHARGE_ID";
		case "emblemTemplate":
		case "emblemTemplate.ID":
			return "EMBLEMTEMPLATE_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	private long createOrStore(PreparedStatement stmt, long parentID, EmblemTemplatePrepCharge po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the charge before the insert runs, so the caller finds it on
			// the object.
			id = getTableNextID(Transaction.getConnection(), "EMBLEMTEMPLATEPREPCHARGE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// The parent ID is the one passed in, not the one read from the charge.
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The timestamp is always the server clock at the time of the write.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update with no matching row is raised as NO_DATA_FOUND; inserts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, EmblemTemplatePrepCharge po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, EmblemTemplatePrepCharge po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The charge must have its template set, or this throws NullPointerException.
		return ((EmblemTemplatePrepCharge) po).getEmblemTemplate().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private EmblemTemplatePrepCharge read(ResultSet rs, EmblemTemplatePrepCharge charge) throws SQLException {
		// Column 1, the ID, is already on the charge: load has it before the query runs, and query
		// passes it to the constructor.
		int index = 2;
		charge.setEmblemTemplate(new EmblemTemplate(rs.getLong(index++)));
		charge.setPrice(rs.getDouble(index++));
		charge.setStartDate(rs.getDate(index++));
		charge.setSystemUserID(rs.getLong(index++));
		charge.setTimestamp(rs.getTimestamp(index++));
		return charge;
	}

	@Override
	public void load(EmblemTemplatePrepCharge po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<EmblemTemplatePrepCharge> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmblemTemplatePrepCharge> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria variables are bound after any positional params. The callers here pass one
			// kind or the other.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new EmblemTemplatePrepCharge(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<EmblemTemplatePrepCharge> loadAll(long emblemTemplateID) throws ServerArchipelException {
		// Charges come with the oldest start date first.
		return query(SELECT + " where EMBLEMTEMPLATE_ID = ? order by STARTDATE", null, emblemTemplateID);
	}

	@Override
	public ArrayList<EmblemTemplatePrepCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by EMBLEMTEMPLATE_ID, STARTDATE", sc);
	}

	/**
	 * The prep charge of the template in force on the date: the one with the latest start date up
	 * to it, or null.
	 */
	@Override
	public IPOPrice getActualPrice(long etID, Date date) throws ServerArchipelException {
		// Example: charges starting on D1 < D2 <= date < D3 give D2 and D1, newest first, so D2 is
		// returned. All matching rows are read even though only the first is used, and two charges
		// with the same start date come in no fixed order.
		ArrayList<EmblemTemplatePrepCharge> charges = query(SELECT + " where EMBLEMTEMPLATE_ID = ? and STARTDATE <= ? order by STARTDATE desc", null,
				etID, date);
		return charges.isEmpty() ? null : charges.get(0);
	}
}
