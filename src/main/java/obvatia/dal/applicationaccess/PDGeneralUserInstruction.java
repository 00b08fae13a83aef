/*
 * Persists general user instructions: a CODE with an active date range in GENERALUSERINSTRUCTION,
 * plus descriptions handled by a DescriptionObjectPDHelper set to GENERALUSERINSTRUCTION_DESC in
 * postConstruct. create and store write the main row and then the descriptions. loadInfo reads
 * only the main row, and loadDetails adds the descriptions. select() loads descriptions for every
 * row it returns, and getGeneralUserInstructionsForCode picks the instruction valid on a date.
 * Before an instruction is removed, its rows in three dependent tables are deleted.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GeneralUserInstruction;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the general user instructions (GENERALUSERINSTRUCTION, their texts in
 * GENERALUSERINSTRUCTION_DESC); removing one also removes its links to customers and its excluded
 * plant departments.
 */
@Repository
public final class PDGeneralUserInstruction extends PersistenceDelegate<GeneralUserInstruction> implements IPDGeneralUserInstruction {

	/**
	 * The insert binding and read() both follow this column order.
	 */
	private static final String COLUMNS = "GENERALUSERINSTRUCTION_ID, CODE, DATEACTIVE, DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Reads and writes the description rows; its table is set only in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDGeneralUserInstruction(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// getParams(6) must match the six columns of COLUMNS.
		CREATE = "insert into GENERALUSERINSTRUCTION (" + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update GENERALUSERINSTRUCTION set CODE = ?, DATEACTIVE = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where GENERALUSERINSTRUCTION_ID = ?";
		LOAD = "select " + COLUMNS + " from GENERALUSERINSTRUCTION where GENERALUSERINSTRUCTION_ID = ?";
		REMOVE = "delete from GENERALUSERINSTRUCTION where GENERALUSERINSTRUCTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALUSERINSTRUCTION where GENERALUSERINSTRUCTION_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Runs after constructor injection, so the helper gets its table before any method below uses
	 * it.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("GENERALUSERINSTRUCTION_DESC");
	}

	/**
	 * On store the binding is 1=code, 2=active date, 3=inactive date, 4=user, 5=now, 6=ID; on
	 * create the new ID comes first. It returns 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, GeneralUserInstruction po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "GENERALUSERINSTRUCTION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getCode());
		stmt.setDate(index++, po.getDateActive());
		stmt.setDate(index++, po.getDateInactive());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row throws before the descriptions are written, so none are
		// stored for an unknown ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// This runs after the row is written and uses po.getID(), which create has just set.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GeneralUserInstruction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GeneralUserInstruction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GeneralUserInstruction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(GeneralUserInstruction po) throws ServerArchipelException {
		// Descriptions are loaded apart from loadInfo and replace those held by po.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Fills the instruction from a row in the order of COLUMNS.
	 */
	private static GeneralUserInstruction read(ResultSet rs, GeneralUserInstruction po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setDateActive(rs.getDate(index++));
		po.setDateInactive(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Both sc and values bind from placeholder 1, so each call passes only one of them, as the two
	 * callers here do.
	 */
	private ArrayList<GeneralUserInstruction> select(String sqlWhere, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GeneralUserInstruction> list = new ArrayList<>();
		try {
			// "where 0=0" lets an optional clause be appended with " and ".
			String sql = "select " + COLUMNS + " from GENERALUSERINSTRUCTION where 0=0";
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// The sort by CODE and then DATEACTIVE is what getGeneralUserInstructionsForCode
			// relies on to take the last row.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CODE, DATEACTIVE");
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				GeneralUserInstruction instruction = read(rs, new GeneralUserInstruction());
				// Each row costs one more description load.
				instruction.setAllDescriptions(pdDescriptionObject.loadDescriptions(instruction.getID()));
				list.add(instruction);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<GeneralUserInstruction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// sc is passed only when it produced a clause, so no criteria are bound without
		// placeholders.
		return select(sqlWhere, sqlWhere != null ? sc : null);
	}

	/**
	 * The instruction with the code that applies on the date (active from DATEACTIVE, inactive from
	 * DATEINACTIVE on); null when there is none.
	 */
	@Override
	public GeneralUserInstruction getGeneralUserInstructionsForCode(String code, Date targetDate) throws ServerArchipelException {
		// The target date is bound twice, once for each date check. For example, an instruction
		// with DATEACTIVE on day 10 and DATEINACTIVE on day 20 applies to target days 10 through
		// 19.
		ArrayList<GeneralUserInstruction> list = select("CODE = ? and (DATEACTIVE is null or DATEACTIVE <= ?)"
				+ " and (DATEINACTIVE is null or DATEINACTIVE > ?)", null, code, targetDate, targetDate);
		// When several instructions match, the last row wins, which is the one with the latest
		// DATEACTIVE in the select's sort.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Descriptions, customer links and excluded plant departments are deleted before the main
		// row, so none of them is left referring to the removed ID.
		removeRecords("GENERALUSERINSTRUCTION_DESC", "GENERALUSERINSTRUCTION_ID", id);
		removeRecords("GENERALUSERINSTRUCTIONPERCUST", "GENERALUSERINSTRUCTION_ID", id);
		removeRecords("GENERALUSERINSTRUCTIONEXCLPD", "GENERALUSERINSTRUCTION_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these four properties are accepted; any other name throws.
		switch (property) {
		case "ID":
			return "GENERALUSERINSTRUCTION_ID";
		case "code":
			return "CODE";
		case "dateActive":
			return "DATEACTIVE";
		case "dateInactive":
			return "DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
