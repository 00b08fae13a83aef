/*
 * Maps quality grades to and from the QUALITYGRADE table, with their texts kept in
 * QUALITYGRADE_DESC by the injected description helper. createOrStore writes the grade row first
 * and then the descriptions under the grade's ID. loadInfo and query read rows and then attach
 * descriptions, and the removal hook deletes a grade's descriptions. The helper must be given its
 * table name in postConstruct before any of these run. The lookups by priority go through query,
 * ordering by PRIORITY and then by ID, so a lower number ranks first and ties go to the lower ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.GradeDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the quality grades of garments in stock (table QUALITYGRADE, with
 * the descriptions in QUALITYGRADE_DESC). The grade with the highest priority has the lowest
 * priority number.
 */
@Repository
public final class PDQualityGrade extends PersistenceDelegate<QualityGrade> implements IPDQualityGrade {

	/**
	 * Column 1 is the ID that query uses; columns 2 to 8 are read in this order by read.
	 */
	private static final String SELECT = "select QUALITYGRADE_ID, CODE, PRIORITY, NEWGARMENT, DEFECTITEM, STOCKVALUATIONMETHOD, SYSTEMUSER_ID,"
			+ " TIMESTAMP from QUALITYGRADE";

	/**
	 * Shared helper for the description rows. It is bound to QUALITYGRADE_DESC in postConstruct
	 * and used by createOrStore, loadInfo and query.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDQualityGrade(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// CREATE has eight placeholders with the ID first, and STORE puts the ID last; both match
		// the order createOrStore binds in.
		CREATE = "insert into QUALITYGRADE (QUALITYGRADE_ID, CODE, PRIORITY, NEWGARMENT, DEFECTITEM, STOCKVALUATIONMETHOD, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update QUALITYGRADE set CODE = ?, PRIORITY = ?, NEWGARMENT = ?, DEFECTITEM = ?, "
				+ "STOCKVALUATIONMETHOD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where QUALITYGRADE_ID = ?";
		LOAD = SELECT + " where QUALITYGRADE_ID = ?";
		REMOVE = "delete from QUALITYGRADE where QUALITYGRADE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from QUALITYGRADE where QUALITYGRADE_ID = ? for update";
	}

	/**
	 * Runs after injection, so the helper knows its table before the first store or load.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("QUALITYGRADE_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns for selection criteria; any name not listed passes
		// through unchanged.
		switch (property) {
		case "ID":
			return "QUALITYGRADE_ID";
		case "code":
			return "CODE";
		case "priority":
			return "PRIORITY";
		case "newGarment":
			return "NEWGARMENT";
		case "defectItem":
			return "DEFECTITEM";
		case "stockValuationMethod":
			return "STOCKVALUATIONMETHOD";
		default:
			return property;
		}
	}

	/**
	 * Writes the grade row and then its descriptions through the helper. The ID is already on the
	 * object when the helper is called, so on create the descriptions are stored under the new ID.
	 * On store they use the existing ID, and 0 is returned.
	 */
	private long createOrStore(PreparedStatement stmt, QualityGrade qualityGrade, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "QUALITYGRADE");
			stmt.setLong(index++, id);
			qualityGrade.setID(id);
		}
		stmt.setString(index++, qualityGrade.getCode());
		stmt.setInt(index++, qualityGrade.getPriority());
		// Flags are stored as Y or N. read treats anything but Y, including NULL, as false.
		stmt.setString(index++, qualityGrade.isNewGarment() ? "Y" : "N");
		stmt.setString(index++, qualityGrade.isDefectItem() ? "Y" : "N");
		stmt.setInt(index++, qualityGrade.getStockValuationMethod());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, qualityGrade.getID());
		}
		int rows = stmt.executeUpdate();
		// A store that matches no row stops here with NO_DATA_FOUND, before any description is
		// written.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(qualityGrade.getID(), sysUserID, qualityGrade.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, QualityGrade po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, QualityGrade po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Starts at column 2, since column 1 is the ID already on the object. Descriptions are not
	 * part of the row and are attached by the callers.
	 */
	private QualityGrade read(ResultSet rs, QualityGrade qualityGrade) throws SQLException {
		int index = 2;
		qualityGrade.setCode(rs.getString(index++));
		qualityGrade.setPriority(rs.getInt(index++));
		qualityGrade.setNewGarment("Y".equals(rs.getString(index++)));
		qualityGrade.setDefectItem("Y".equals(rs.getString(index++)));
		qualityGrade.setStockValuationMethod(rs.getInt(index++));
		qualityGrade.setSystemUserID(rs.getLong(index++));
		qualityGrade.setTimestamp(rs.getTimestamp(index++));
		return qualityGrade;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, QualityGrade po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
		// Descriptions are loaded only after the result set is closed, and only when the row was
		// found, because a missing row throws first.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Removes the descriptions of the record with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes by QUALITYGRADE_ID, and zero deleted rows are not an error. An SQLException goes
		// to ExceptionHandlerServer.handle.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from QUALITYGRADE_DESC where QUALITYGRADE_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private ArrayList<QualityGrade> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<QualityGrade> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new QualityGrade(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are attached after the statement and result set are closed, with one helper
		// call per grade; a list of 10 grades makes 10 lookups.
		for (QualityGrade element : list) {
			element.setAllDescriptions(pdDescriptionObject.loadDescriptions(element.getID()));
		}
		return list;
	}

	@Override
	public ArrayList<QualityGrade> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Lists grades by priority number, lowest first, and then by code.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PRIORITY, CODE", sc);
	}

	@Override
	public long getQualityGradeForConversion(boolean purchaseConversion) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDQualityGrade.getQualityGradeForConversion");
	}

	/**
	 * The grade with the highest priority among the grades for new (or used) garments that are
	 * (or are not) defect, with its descriptions; null when there is none.
	 */
	@Override
	public QualityGrade getQualityGradeForHighPriority(boolean newGarment, boolean defect) throws ServerArchipelException {
		// The criteria are null, so only the two Y/N flags are bound. For example, if grades with
		// priority 2 and ID 7 and with priority 2 and ID 3 both match, the order puts ID 3 first
		// and that grade is returned.
		ArrayList<QualityGrade> grades = query(SELECT + " where NEWGARMENT = ? and DEFECTITEM = ? order by PRIORITY, QUALITYGRADE_ID", null,
				newGarment ? "Y" : "N", defect ? "Y" : "N");
		return grades.isEmpty() ? null : grades.get(0);
	}

	@Override
	public QualityGrade getQualityGradeForHighPriority(boolean repaired, boolean scrapped, boolean alsoLook4maxScrap) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDQualityGrade.getQualityGradeForHighPriority(boolean, boolean, boolean)");
	}

	@Override
	public double callPurchasePrice(StockDefinitionPerItem stockDefinitionForCall) throws SQLException {
		throw new UnsupportedOperationException("PDQualityGrade.callPurchasePrice");
	}

	@Override
	public double calcPriceIncreaseFifo(StockReservationPerGrade stockReservationForCall) throws SQLException {
		throw new UnsupportedOperationException("PDQualityGrade.calcPriceIncreaseFifo");
	}

	@Override
	public double callGetAvgPurchasePrice(StockReservationPerGrade stockReservationForCall) throws SQLException {
		throw new UnsupportedOperationException("PDQualityGrade.callGetAvgPurchasePrice");
	}

	@Override
	public double callGetFixedSettlePriceAtDate(StockReservationPerGrade stockReservationForCall) throws SQLException {
		throw new UnsupportedOperationException("PDQualityGrade.callGetFixedSettlePriceAtDate");
	}

	/**
	 * The grades that rank above the priority (a lower priority number), highest first.
	 */
	@Override
	public ArrayList<QualityGrade> getQualityGradesWithHigherPriority(int priority) throws ServerArchipelException {
		// The comparison is strict. For priority 3, grades with priority 1 and 2 are returned, and
		// other grades of priority 3 are not.
		return query(SELECT + " where PRIORITY < ? order by PRIORITY, QUALITYGRADE_ID", null, priority);
	}

	@Override
	public ArrayList<QualityGrade> getAllApplicableQualityGrades(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDQualityGrade.getAllApplicableQualityGrades");
	}

	@Override
	public boolean isQualityGradeNewGarment(long qualityGradeID) throws ServerArchipelException {
		ArrayList<QualityGrade> grades = query(SELECT + " where QUALITYGRADE_ID = ?", null, qualityGradeID);
		// Returns false both for an unknown ID and for a grade that is not flagged as new.
		return !grades.isEmpty() && grades.get(0).isNewGarment();
	}

	@Override
	public List<GradeDTO> getAllGradesForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDQualityGrade.getAllGradesForRA");
	}

	/**
	 * The ID of the grade with the code, or -1 when there is none.
	 */
	@Override
	public long getQualityGradeByCode(String asgsGradeCode) throws ServerArchipelException {
		// The code is matched exactly and bound as a parameter.
		ArrayList<QualityGrade> grades = query(SELECT + " where CODE = ?", null, asgsGradeCode);
		return grades.isEmpty() ? -1L : grades.get(0).getID();
	}

	/**
	 * The ID of the grade of new garments that are not defect with the highest priority; -1 when
	 * there is none.
	 */
	@Override
	public long getDefaultQualityGradeID() throws ServerArchipelException {
		// Same choice as getQualityGradeForHighPriority(true, false), reduced to its ID.
		QualityGrade grade = getQualityGradeForHighPriority(true, false);
		return grade != null ? grade.getID() : -1;
	}

	/**
	 * The ID of the grade with the highest priority, or -1 when there are no grades.
	 */
	@Override
	public long getQualityGradeIDWithHighestPriority() throws ServerArchipelException {
		// Reads every grade with its descriptions and keeps only the first ID in priority order.
		ArrayList<QualityGrade> grades = query(SELECT + " order by PRIORITY, QUALITYGRADE_ID", null);
		return grades.isEmpty() ? -1L : grades.get(0).getID();
	}

	@Override
	public long getQualityGradeIDWithHighestPriorityForCategory(boolean alsoLook4maxScrap) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDQualityGrade.getQualityGradeIDWithHighestPriorityForCategory");
	}
}
