/*
 * Persists label printers (code, description, plant, print engine and active flag) in
 * LABELPRINTER, and answers which printers are set up for a plant or a workstation. create and
 * store share bind() for the value columns: create puts the generated ID before them, and store
 * puts the ID after them for the where clause. Every read maps rows through read() by position in
 * COLUMNS, with the ID supplied by the caller. Workstation links and their priority come from
 * WORKSTATIONPRINTER, joined through the text passed to select().
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LabelPrintEngine;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.plant.Plant;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the label printers (LABELPRINTER).
 */
@Repository
public class PDLabelPrinter extends PersistenceDelegate<LabelPrinter> implements IPDLabelPrinter {

	/**
	 * The lp alias is used by the clauses in select, getCollection and getDBColumnByProperty.
	 */
	private static final String COLUMNS = "lp.labelprinter_id, lp.code, lp.description, lp.plant_id, lp.labelprintengine_id, lp.active, lp.systemuser_id, lp.timestamp";

	public PDLabelPrinter() {
		// The insert lists 8 columns, matching getParams(8).
		CREATE = "insert into LABELPRINTER (labelprinter_id, code, description, plant_id, labelprintengine_id, active, systemuser_id, timestamp) values ("
				+ getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from LABELPRINTER lp where lp.labelprinter_id = ?";
		STORE = "update LABELPRINTER set code = ?, description = ?, plant_id = ?, labelprintengine_id = ?, active = ?, systemuser_id = ?, timestamp = ? where labelprinter_id = ?";
		REMOVE = "delete from LABELPRINTER where labelprinter_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from LABELPRINTER where labelprinter_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LabelPrinter po, long sysUserID) throws Exception {
		// The ID is set on po before the insert, and the insert's row count is not checked.
		long id = getTableNextID(Transaction.getConnection(), "LABELPRINTER");
		po.setID(id);
		stmt.setLong(1, id);
		// Values start at placeholder 2, after the ID, and the index bind returns is not needed
		// here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, LabelPrinter po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 7 and returns 8, which is the placeholder for the ID in the
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, LabelPrinter po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// A missing plant or engine is stored as -1. read() turns that into a Plant or
		// LabelPrintEngine with ID -1, never null.
		stmt.setLong(index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		stmt.setLong(index++, po.getLabelPrintEngine() != null ? po.getLabelPrintEngine().getID() : -1);
		// Active is stored as "Y"/"N", and read() treats anything but "Y" as false.
		stmt.setString(index++, po.isActiveLabelPrinter() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LabelPrinter po) throws Exception {
		stmt.setLong(1, po.getID());
		// The query runs before the try, so if it throws there is nothing to close.
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The ID is not set here: the callers build the printer from column 1, and loadInfo keeps po's
	 * own ID. Plant and engine carry only their IDs.
	 */
	private LabelPrinter read(ResultSet rs, LabelPrinter po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setPlant(new Plant(rs.getLong(4)));
		po.setLabelPrintEngine(new LabelPrintEngine(rs.getLong(5)));
		po.setActiveLabelPrinter("Y".equals(rs.getString(6)));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * The label printers of the where clause, read with their LABELPRINTER columns.
	 */
	private ArrayList<LabelPrinter> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<LabelPrinter> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where text follows the alias directly, so it can begin with "where" or with ",
			// WORKSTATIONPRINTER wp where …" to join. params are bound from placeholder 1 in
			// order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from LABELPRINTER lp " + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new LabelPrinter(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<LabelPrinter> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<LabelPrinter> result = new ArrayList<>();
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where clause and its binding are added only when the criteria gave one, and rows
			// are sorted by code.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from LABELPRINTER lp" + (where != null ? " where " + where : "") + " order by lp.code");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new LabelPrinter(rs.getLong(1))));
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
		// Only these five properties are accepted; any other name throws, an ID included.
		switch (property) {
		case "code":
			return "lp.code";
		case "description":
			return "lp.description";
		case "plant":
			return "lp.plant_id";
		case "labelPrintEngine":
			return "lp.labelprintengine_id";
		case "active":
			return "lp.active";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public LabelPrinter getConfiguredLabelPrinter(long labelPrinterId, long plantID) throws ServerArchipelException {
		// Returns null unless the printer with that ID belongs to that plant.
		List<LabelPrinter> printers = select("where lp.labelprinter_id = ? and lp.plant_id = ?", labelPrinterId, plantID);
		return printers.isEmpty() ? null : printers.get(0);
	}

	/**
	 * True when an active label printer is linked to the workstation (or matches the other
	 * conditions) of selCriteria.
	 */
	@Override
	public boolean isAnyLabelPrinterDefined(SelectionCriteria selCriteria) throws ServerArchipelException {
		// The criteria are copied so that removing the workstation condition leaves the caller's
		// object unchanged.
		SelectionCriteria sc = selCriteria.makeCopy();
		SelectionCriteria.ConditionObject ws = sc.getAndRemoveCondition("workstation");
		StringBuilder sql = new StringBuilder("select count(*) from LABELPRINTER lp where lp.active = 'Y'");
		if (ws != null) {
			// exists counts each printer once, even if it is linked to the workstation several
			// times.
			sql.append(" and exists (select 1 from WORKSTATIONPRINTER wp where wp.labelprinter_id = lp.labelprinter_id and wp.workstation_id = ?)");
		}
		String where = getSQLWhere(sc);
		if (where != null) {
			sql.append(" and (").append(where).append(")");
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			if (ws != null) {
				// The workstation value must be a Number, or this throws a ClassCastException.
				stmt.setLong(1, ((Number) ws.value).longValue());
			}
			if (where != null) {
				// The other criteria start at placeholder 2 when the workstation took placeholder
				// 1.
				doBindVariables(ws != null ? 2 : 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			return rs.next() && rs.getLong(1) > 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns without throwing, the answer is false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public LabelPrinter getCurrentLabelPrinter(long labelPrinterId) throws ServerArchipelException {
		List<LabelPrinter> printers = select("where lp.labelprinter_id = ?", labelPrinterId);
		return printers.isEmpty() ? null : printers.get(0);
	}

	/**
	 * The active label printers of the workstation of the session, in the order of their priority.
	 */
	@Override
	public List<LabelPrinter> getAllLabelPrintersFromCurrentWS() throws ServerArchipelException {
		// The text joins WORKSTATIONPRINTER for the session's workstation, keeps only active
		// printers and sorts them by priority.
		List<LabelPrinter> printers = select(", WORKSTATIONPRINTER wp where wp.labelprinter_id = lp.labelprinter_id and lp.active = 'Y' and wp.workstation_id = ? order by wp.priority",
				getSession().getWorkstation().getID());
		for (LabelPrinter printer : printers) {
			// Printers stored without an engine come back with engine ID -1 and are skipped; only
			// the others have their engine loaded through genericLoadInfo.
			if (printer.getLabelPrintEngine().getID() > 0) {
				genericLoadInfo(printer.getLabelPrintEngine());
			}
		}
		return printers;
	}

	@Override
	public ArrayList getAllLabelPrintersForPlant(long plantId) throws ServerArchipelException {
		// Returns the plant's label printers, active or not, sorted by code.
		return select("where lp.plant_id = ? order by lp.code", plantId);
	}
}
