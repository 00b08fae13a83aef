/*
 * Maps Workstation objects to WORKSTATION rows. createOrStore binds the columns of DATA_COLUMNS in
 * their order, with the ID first on insert and last on update, and read maps a SELECT_WS row back
 * in that same order, so DATA_COLUMNS, createOrStore and read must stay aligned. select runs
 * SELECT_WS with conditions from SelectionCriteria or with given values, and selectWithDetails
 * adds loadDetails for each workstation it finds, which resolves the references through generic
 * loads and the delegate fields. first and toLong serve single-value look-ups, turning no row or a
 * NULL into -1. Count info, signal lights, Inwatec validation and MSL printing info are read or
 * written with their own SQL.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.POCodeDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.CountInfo;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.LocalPrintServer;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.WorkstationExtraInfo;
import obvatia.bl.ors.DTOOrLabelsPerWorkstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.pwb.WorkstationBoxPosition;
import obvatia.bl.scan.SignalLightsPosition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.uhf.IPDHFReaderConfiguration;
import obvatia.dto.WorkstationDTO;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.dto.msl.reponse.MSLPrintingInfoResponseDTO;
import obvatia.dto.pa.PAPrinterDTO;
import obvatia.dto.uhf.ReaderViewWorkstationGraphValueDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the workstations (table WORKSTATION). Flags are stored as Y or N.
 * Besides the settings the workstation object holds, the row keeps its count info (COUNTER,
 * DAYTOTAL), its set of signal lights, its paternoster and its default weighing category (code).
 * The details of a workstation are its business unit, plant department, report server cluster,
 * local print server, extra info, HF reader configuration and form print configurations.
 */
@Repository
public class PDWorkstation extends PersistenceDelegate<Workstation> implements IPDWorkstation {

	/**
	 * Operator code passed to SelectionCriteria.addCondition by loadWorkstations.
	 */
	private static final int IN = 17;

	/**
	 * Code of the link between conditions, passed to SelectionCriteria.addCondition.
	 */
	private static final int AND = 9;

	/**
	 * Operator code passed to SelectionCriteria.addCondition by getSpecificReportServerCluster.
	 */
	private static final int EQUALS = 1;

	/**
	 * The 22 data columns in the order createOrStore binds them and read reads them; the ID is
	 * kept apart because it comes first on insert but last on update.
	 */
	private static final String DATA_COLUMNS = "CODE, DESCRIPTION, PLANT_ID, BUSINESSUNIT_ID, PLANTDEPARTMENT_ID, REPORTSERVERCLUSTER_ID, LOCALPRINTSERVER_ID,"
			+ " TOUCHSCREENCONNECTED, CONFIRMCLOSINGCLIENT, DELNOTEHISTORYCONSULT, DELNOTEALLPLANTDEPARTMENTS, ALLOWSCANCONTAINERS, DELNOTERECORDWEIGHT,"
			+ " DELNOTEALLOWADDPRODUCTS, PRINTPARKNOTE, DELNOTEPRINTANDPROCESSING, CONTAINERSTICKERPRINTMOMENT, PRINTCONTAINERSTICKER, CONTAINERSCANMOMENT,"
			+ " WEIGHTCAPTUREMOMENT, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Prefixes each column with the alias W: the literal covers the first, and replacing ", " with
	 * ", W." covers the rest, e.g. "CODE, DESCRIPTION" becomes "W.CODE, W.DESCRIPTION".
	 */
	private static final String SELECT_WS = "select W.WORKSTATION_ID, W." + DATA_COLUMNS.replace(", ", ", W.") + " from WORKSTATION W";

	/**
	 * Finds the HF reader configuration of a workstation in loadDetails.
	 */
	private IPDHFReaderConfiguration pdHFReaderConfiguration;

	/**
	 * Reads the stored extra info of a workstation in loadDetails.
	 */
	private IPDWorkstationExtraInfo pdWorkstationExtraInfo;

	/**
	 * Lists the report servers of a cluster in getSpecificReportServerCluster.
	 */
	private IPDReportServer pdReportServer;

	public PDWorkstation() {
		// 23 values: the ID and then the 22 data columns.
		CREATE = "insert into WORKSTATION (WORKSTATION_ID, " + DATA_COLUMNS + ") values (" + getParams(23) + ")";
		LOAD = SELECT_WS + " where W.WORKSTATION_ID = ?";
		// Replacing each "," with " = ?," turns the column list into assignments, and the appended
		// " = ?" covers TIMESTAMP, e.g. "CODE, DESCRIPTION" becomes "CODE = ?, DESCRIPTION = ?";
		// the ID binds last.
		STORE = "update WORKSTATION set " + DATA_COLUMNS.replace(",", " = ?,") + " = ? where WORKSTATION_ID = ?";
		REMOVE = "delete from WORKSTATION where WORKSTATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKSTATION where WORKSTATION_ID = ? for update";
		TABLE_FIELDS = "WORKSTATION_ID, " + DATA_COLUMNS;
	}

	/**
	 * Fills parameters in DATA_COLUMNS order, with the new ID at 1 on create (data at 2 to 23) and
	 * the existing ID at 23 on store (data at 1 to 22). It returns the new ID on create and 0 on
	 * store.
	 */
	private long createOrStore(PreparedStatement stmt, Workstation po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the object before any binding, so the caller sees it even
			// though store ignores the return value.
			id = getTableNextID(Transaction.getConnection(), "WORKSTATION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		setID(stmt, index++, po.getPlant());
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getPlantDepartment());
		setID(stmt, index++, po.getReportServerCluster());
		setID(stmt, index++, po.getLocalPrintServer());
		stmt.setString(index++, yn(po.isTouchScreenConnected()));
		stmt.setString(index++, yn(po.isConfirmClosingClient()));
		stmt.setInt(index++, po.getDelNoteHistoryConsult());
		stmt.setInt(index++, po.getDelNoteAllPlantDepartments());
		stmt.setString(index++, yn(po.isAllowScanContainers()));
		stmt.setString(index++, yn(po.isDelNoteRecordWeight()));
		stmt.setInt(index++, po.getDelNoteAllowAddProducts());
		stmt.setString(index++, yn(po.isPrintParkNote()));
		stmt.setInt(index++, po.getDelNotePrintAndProcessing());
		stmt.setInt(index++, po.getContainerStickerPrintMoment());
		stmt.setString(index++, yn(po.isPrintContainerSticker()));
		stmt.setInt(index++, po.getContainerScanMoment());
		stmt.setInt(index++, po.getWeightCaptureMoment());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// Only an update can report no row; there zero rows means the workstation does not exist.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	private static String yn(boolean flag) {
		return flag ? "Y" : "N";
	}

	/**
	 * A missing reference or one with an ID of 0 or less is written as NULL, which read turns back
	 * into a null reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, Workstation po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Workstation po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Workstation po) throws Exception {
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
	}

	/**
	 * Reads columns in SELECT_WS order, the ID first. getLong yields 0 for a NULL reference, which
	 * the id > 0 checks map back to null; flags are true only for "Y".
	 */
	private static Workstation read(ResultSet rs, Workstation po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		long id = rs.getLong(index++);
		po.setPlant(id > 0 ? new Plant(id) : null);
		id = rs.getLong(index++);
		po.setBusinessUnit(id > 0 ? new BusinessUnit(id) : null);
		id = rs.getLong(index++);
		po.setPlantDepartment(id > 0 ? new PlantDepartment(id) : null);
		id = rs.getLong(index++);
		po.setReportServerCluster(id > 0 ? new ReportServerCluster(id) : null);
		id = rs.getLong(index++);
		po.setLocalPrintServer(id > 0 ? new LocalPrintServer(id) : null);
		po.setTouchScreenConnected("Y".equals(rs.getString(index++)));
		po.setConfirmClosingClient("Y".equals(rs.getString(index++)));
		po.setDelNoteHistoryConsult(rs.getInt(index++));
		po.setDelNoteAllPlantDepartments(rs.getInt(index++));
		po.setAllowScanContainers("Y".equals(rs.getString(index++)));
		po.setDelNoteRecordWeight("Y".equals(rs.getString(index++)));
		po.setDelNoteAllowAddProducts(rs.getInt(index++));
		po.setPrintParkNote("Y".equals(rs.getString(index++)));
		po.setDelNotePrintAndProcessing(rs.getInt(index++));
		po.setContainerStickerPrintMoment(rs.getInt(index++));
		po.setPrintContainerSticker("Y".equals(rs.getString(index++)));
		po.setContainerScanMoment(rs.getInt(index++));
		po.setWeightCaptureMoment(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Reads the business unit, plant department, report server cluster and local print server of
	 * the workstation, its extra info (its defaults when it has none stored), HF reader
	 * configuration and form print configurations.
	 */
	@Override
	public void loadDetails(Workstation po) throws ServerArchipelException {
		// The references set by read hold only an ID here, so loadInfo or read must run before
		// this. Each non-null one is loaded through genericLoadInfo, and null ones are skipped.
		for (PersistentObject reference : new PersistentObject[] { po.getBusinessUnit(), po.getPlantDepartment(), po.getReportServerCluster(),
				po.getLocalPrintServer() }) {
			if (reference != null) {
				genericLoadInfo(reference);
			}
		}
		// The extra info always exists on the result: it is loaded only when a
		// WORKSTATIONEXTRAINFO row is there, and otherwise keeps the state a new
		// WorkstationExtraInfo with this ID has.
		WorkstationExtraInfo extraInfo = new WorkstationExtraInfo(po.getID());
		if (exists("select 1 from WORKSTATIONEXTRAINFO where WORKSTATION_ID = ?", po.getID())) {
			pdWorkstationExtraInfo.loadInfo(extraInfo);
		}
		po.setWorkstationExtraInfo(extraInfo);
		po.setHfReaderConfiguration(pdHFReaderConfiguration.findHFConfigurationForWorkstation(po));
		po.setFormPrintConfigurations(genericLoadAll(po.getID(), FormPrintConfiguration.class));
	}

	@Override
	public ArrayList<Workstation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null sc adds no condition, so every workstation is returned, ordered by code.
		return select(SELECT_WS, sc, " order by W.CODE");
	}

	/**
	 * The workstations the statement (SELECT_WS with its conditions) selects, read as loadInfo
	 * reads them; the values of sc or, without sc, the given values are bound.
	 */
	private ArrayList<Workstation> select(String sql, SelectionCriteria sc, String orderBy, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Workstation> list = new ArrayList<>();
		try {
			String sqlWhere = sc == null ? null : getSQLWhere(sc);
			if (sqlWhere != null) {
				// Joins the conditions with " and " when sql already has a where clause, otherwise
				// with " where ", e.g. SELECT_WS plus "W.CODE = ?" gives "... from WORKSTATION W
				// where W.CODE = ?".
				sql += (sql.contains(" where ") ? " and " : " where ") + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + orderBy);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Workstation()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The workstations the statement selects, each with its details.
	 */
	private List<Workstation> selectWithDetails(String sql, Object... values) throws ServerArchipelException {
		// One loadDetails per workstation, so the query count grows with the number found.
		List<Workstation> workstations = select(sql, null, " order by W.CODE", values);
		for (Workstation workstation : workstations) {
			loadDetails(workstation);
		}
		return workstations;
	}

	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		return first(sql, values) != null;
	}

	/**
	 * The first column of the first row the statement selects, or null without a row.
	 */
	private Object first(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Yields null both when no row exists and when the first column of the first row is
			// NULL.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static long toLong(Object value) {
		// Null becomes -1, so "no row" and "NULL column" look the same to callers; other values
		// must be numbers, as counts and ID columns are.
		return value == null ? -1 : ((Number) value).longValue();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching is case-sensitive, e.g. "ID" works but "id" throws IllegalArgumentException;
		// the columns carry the alias W of SELECT_WS.
		switch (property) {
		case "ID":
			return "W.WORKSTATION_ID";
		case "code":
			return "W.CODE";
		case "description":
			return "W.DESCRIPTION";
		case "plant":
			return "W.PLANT_ID";
		case "businessUnit":
			return "W.BUSINESSUNIT_ID";
		case "plantDepartment":
			return "W.PLANTDEPARTMENT_ID";
		case "localPrintServer":
			return "W.LOCALPRINTSERVER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- look-ups

	/**
	 * @return the workstation with the code, with its details when withPropertiesInit, or null
	 *         when there is none
	 */
	@Override
	public PersistentObject getWorkstation(String code, boolean withPropertiesInit) throws ServerArchipelException {
		// The code must match exactly. Without ordering, if several rows share the code, whichever
		// comes first is returned.
		List<Workstation> workstations = select(SELECT_WS + " where W.CODE = ?", null, "", code);
		if (workstations.isEmpty()) {
			return null;
		}
		if (withPropertiesInit) {
			loadDetails(workstations.get(0));
		}
		return workstations.get(0);
	}

	/**
	 * @return the workstation with the code, with its details, or null when there is none
	 */
	@Override
	public Workstation getWorkstationForResource(String resourceCode) throws ServerArchipelException {
		return (Workstation) getWorkstation(resourceCode, true);
	}

	@Override
	public List<Workstation> loadWorkstations(List<Long> workstationIDs) throws ServerArchipelException {
		// No IDs return an empty list at once, without building a condition or running a query.
		if (workstationIDs.isEmpty()) {
			return new ArrayList<>();
		}
		SelectionCriteria sc = new SelectionCriteria();
		// The IDs are copied into a fresh list for the condition.
		sc.addCondition("ID", IN, new ArrayList<>(workstationIDs), AND);
		return getCollection(sc);
	}

	/**
	 * @return the workstations of the business unit, each with its details
	 */
	@Override
	public List<Workstation> getWorkstationsPerBusinessUnit(long businessUnitID) throws ServerArchipelException {
		// Selects the workstations of the business unit by BUSINESSUNIT_ID and loads each one's
		// details.
		return selectWithDetails(SELECT_WS + " where W.BUSINESSUNIT_ID = ?", businessUnitID);
	}

	/**
	 * @return the workstations whose labels the local print server prints, each with its details
	 */
	@Override
	public List<Workstation> getServicedWorkstations(long localPrintServerID) throws ServerArchipelException {
		return selectWithDetails(SELECT_WS + " where W.LOCALPRINTSERVER_ID = ?", localPrintServerID);
	}

	/**
	 * The ID, code and description of the workstations the criteria select, by code.
	 */
	@Override
	public ArrayList<Workstation> getAllWorkstationsForComboBox(SelectionCriteria criteria) throws ServerArchipelException {
		// Each workstation is read in full and then copied into a new object holding only ID, code
		// and description. A null criteria lists every workstation.
		ArrayList<Workstation> list = new ArrayList<>();
		for (Workstation full : getCollection(criteria)) {
			Workstation workstation = new Workstation(full.getID());
			workstation.setCode(full.getCode());
			workstation.setDescription(full.getDescription());
			list.add(workstation);
		}
		return list;
	}

	/**
	 * @return the code and description of the workstation, or null when there is none with the ID
	 */
	@Override
	public POCodeDescription getWorkstationCodeAndDescription(long workstationId) throws ServerArchipelException {
		List<Workstation> workstations = select(SELECT_WS + " where W.WORKSTATION_ID = ?", null, "", workstationId);
		return workstations.isEmpty() ? null
				: new POCodeDescription(workstationId, workstations.get(0).getCode(), workstations.get(0).getDescription());
	}

	/**
	 * @return the ID of the plant department of the workstation, -1 when it has none
	 */
	@Override
	public long getPlantDepartmentIdForWorkstation(long workstationId) throws ServerArchipelException {
		// Also -1 when no workstation has this ID, since first returns null either way.
		return toLong(first("select PLANTDEPARTMENT_ID from WORKSTATION where WORKSTATION_ID = ?", workstationId));
	}

	/**
	 * @return the report server cluster of the workstation with the code, with its report servers,
	 *         or null when it has none
	 */
	@Override
	public ReportServerCluster getSpecificReportServerCluster(String workstationCode) throws ServerArchipelException {
		// An unknown code and a workstation without a cluster both give -1 here, so the check on 0
		// or less returns null for both.
		long clusterID = toLong(first("select REPORTSERVERCLUSTER_ID from WORKSTATION where CODE = ?", workstationCode));
		if (clusterID <= 0) {
			return null;
		}
		ReportServerCluster cluster = genericLoadInfo(new ReportServerCluster(clusterID));
		SelectionCriteria sc = new SelectionCriteria();
		// Lists the cluster's report servers through the report server delegate, matched on
		// reportservercluster_id.
		sc.addCondition("reportservercluster_id", EQUALS, clusterID, AND);
		cluster.setAllReportServers(pdReportServer.getCollection(sc));
		return cluster;
	}

	/**
	 * @return whether a label printer is linked to the workstation
	 */
	@Override
	public boolean hasLabelPrinterInWorkstation(long workstationId) throws ServerArchipelException {
		// Any WORKSTATIONPRINTER row for the workstation counts.
		return exists("select 1 from WORKSTATIONPRINTER where WORKSTATION_ID = ?", workstationId);
	}

	/**
	 * The number of workstations of the plant (the one caller passes a plant) that have a
	 * paternoster.
	 */
	@Override
	public int getNoOfWorkstationsWithPaterNoster(long plantID) throws ServerArchipelException {
		// count(*) always returns one row, so the result is 0 rather than -1 when no workstation
		// matches.
		return (int) toLong(first("select count(*) from WORKSTATION where PLANT_ID = ? and PATERNOSTER_ID is not null", plantID));
	}

	/**
	 * The components of the set of signal lights of the workstation, by position.
	 */
	@Override
	public ArrayList<SignalLightsPosition> getSignalsComponentsPerWS(long workstationID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SignalLightsPosition> list = new ArrayList<>();
		try {
			// The inner join gives no rows for a workstation without a set of signal lights, so
			// the list is then empty.
			stmt = Transaction.getConnection().prepareStatement("select C.POSITION, C.COMPONENTTYPE, C.DESCRIPTION, C.EVENT from WORKSTATION W"
					+ " join SIGNALLIGHTSSETCOMPONENT C on C.SIGNALLIGHTSSET_ID = W.SIGNALLIGHTSSET_ID where W.WORKSTATION_ID = ? order by C.POSITION");
			stmt.setLong(1, workstationID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SignalLightsPosition position = new SignalLightsPosition();
				position.setPosition(rs.getShort(1));
				position.setComponentType(rs.getInt(2));
				position.setDescription(rs.getString(3));
				position.setEvent(rs.getShort(4));
				list.add(position);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	// ---- count info

	@Override
	public CountInfo getCountInfo(long workstationId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The workstation ID is set before the query, so the result carries it even when the row
		// is missing.
		CountInfo countInfo = new CountInfo();
		countInfo.setWorkstationID(workstationId);
		try {
			stmt = Transaction.getConnection().prepareStatement("select COUNTER, DAYTOTAL from WORKSTATION where WORKSTATION_ID = ?");
			stmt.setLong(1, workstationId);
			rs = stmt.executeQuery();
			// A missing workstation raises NO_DATA_FOUND, which the catch hands to
			// ExceptionHandlerServer.handle.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			countInfo.setCounter(rs.getLong(1));
			countInfo.setDayTotal(rs.getLong(2));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return countInfo;
	}

	@Override
	public void updateCountInfo(CountInfo countInfo) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Overwrites both counters with the given values; the update does not add to the
			// stored ones.
			stmt = Transaction.getConnection().prepareStatement("update WORKSTATION set COUNTER = ?, DAYTOTAL = ? where WORKSTATION_ID = ?");
			stmt.setLong(1, countInfo.getCounter());
			stmt.setLong(2, countInfo.getDayTotal());
			stmt.setLong(3, countInfo.getWorkstationID());
			// No updated row means the workstation does not exist, reported as NO_DATA_FOUND.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- REST interface of the Inwatec packing line

	/**
	 * Fills in the info the workstation with the code (upper case) gives: its ID (-1 when there is
	 * none), whether it belongs to the plant and plant department of the info, its container
	 * settings and its default weighing category (code, and the ID of the category with that code,
	 * -1 when there is none).
	 */
	@Override
	public DTOInwatecValidationInfo getWorkstationInfoForInwatec(String workstationExternalCode, DTOInwatecValidationInfo info) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Set before the query, so the ID stays -1 when no workstation has the code or the query
		// fails.
		info.setWorkstationID(-1);
		try {
			// The sub-select takes the smallest ID among categories with the default code and is
			// NULL when there is none or no default code is set.
			stmt = Transaction.getConnection().prepareStatement("select W.WORKSTATION_ID, W.PLANT_ID, W.PLANTDEPARTMENT_ID, W.PRINTCONTAINERSTICKER,"
					+ " W.DELNOTERECORDWEIGHT, W.ALLOWSCANCONTAINERS, W.DEFAULTWEIGHINGCATEGCODE,"
					+ " (select min(WC.WEIGHINGCATEGORY_ID) from WEIGHINGCATEGORY WC where WC.CODE = W.DEFAULTWEIGHINGCATEGCODE)"
					+ " from WORKSTATION W where upper(W.CODE) = ?");
			// The code is bound as given and compared with upper(W.CODE), so it only matches when
			// passed in upper case.
			stmt.setString(1, workstationExternalCode);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int index = 1;
				info.setWorkstationID(rs.getLong(index++));
				// getLong yields 0 for a NULL plant, so a workstation without a plant matches only
				// a plant ID of 0; the same holds for the plant department.
				info.setWorkstationDefinedOnPlant(rs.getLong(index++) == info.getPlantID());
				info.setWorkstationDefinedOnPlantDep(rs.getLong(index++) == info.getPlantDepartmentID());
				info.setWorkstationPrintContainerSticker("Y".equals(rs.getString(index++)));
				info.setWorkstationDelNoteRecordWeight("Y".equals(rs.getString(index++)));
				info.setWorkstationAllowScanContainers("Y".equals(rs.getString(index++)));
				info.setDefaultWeighingCategCode(rs.getString(index++));
				long weighingCategoryID = rs.getLong(index++);
				// The NULL sub-select becomes -1 through wasNull, since getLong alone would yield
				// 0.
				info.setWeighingCategoryID(rs.wasNull() ? -1 : weighingCategoryID);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return info;
	}

	// ---- members that nothing calls yet

	@Override
	public PersistentObject getWorkstation(String code, boolean isSimpleLoad, boolean withPropertiesInit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstation");
	}

	@Override
	public PersistentObject getWorkstation(String code) throws ServerArchipelException {
		// Loads the workstation with the code, without its details.
		return getWorkstation(code, false);
	}

	/**
	 * Records now as the moment the workstation was last used (DATELASTUSED).
	 */
	@Override
	public void updateDateLastUsed(long workstationId) throws ServerArchipelException {
		updateColumn("WORKSTATION", "DATELASTUSED", workstationId, new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public boolean isSortingSystemAtached(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSortingSystemAtached");
	}

	@Override
	public String getFirstWorkstationCode(long plantDepartmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstWorkstationCode");
	}

	@Override
	public int getNoOfPrintingLabelsPerWorkstation(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPrintingLabelsPerWorkstation");
	}

	@Override
	public void deleteOrLabelsPerWorkstation(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteOrLabelsPerWorkstation");
	}

	@Override
	public void updateORLabelsPerWorkstation(List<DTOOrLabelsPerWorkstation> orLabelsPerWorkstations, long treatmentProcedureId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateORLabelsPerWorkstation");
	}

	@Override
	public Workstation getWorkstationForSpecialScan(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationForSpecialScan");
	}

	@Override
	public void updateLastSpecialScan(long userId, long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLastSpecialScan");
	}

	@Override
	public void unblockAllWOinProcessAtWorkstation(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("unblockAllWOinProcessAtWorkstation");
	}

	@Override
	public boolean isWorkstationAssignedToPDA(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWorkstationAssignedToPDA");
	}

	@Override
	public ArrayList<Workstation> getWorkstationsForTCPListen() throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationsForTCPListen");
	}

	@Override
	public ArrayList<Workstation> getWorkstationsForTCPListenForSterilizers() throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationsForTCPListenForSterilizers");
	}

	@Override
	public HashMap<Integer, WorkstationBoxPosition> getWorkstationBoxPosition(long paternosterId, int segment) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationBoxPosition");
	}

	@Override
	public int getNoOfWorkstationsWithPaterNoster(long treatmentProcedureId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfWorkstationsWithPaterNoster");
	}

	@Override
	public void updateWorkstationMenuSettings(long workstationId, boolean showOrHideWsMenu, int action, boolean updateAllLikePattern,
			boolean updateKSASettings) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWorkstationMenuSettings");
	}

	@Override
	public List<Workstation> getWorkstationsByMultiReadTransactionType(long transactionTypeId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkstationsByMultiReadTransactionType");
	}

	@Override
	public Map<Workstation, List<ReaderViewWorkstationGraphValueDTO>> getUnattendedWorkstationScannedGraphValues(List<Workstation> workstations,
			long fromTime, long toTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnattendedWorkstationScannedGraphValues");
	}

	@Override
	public Map<Workstation, List<ReaderViewWorkstationGraphValueDTO>> getUnattendedWorkstationScannedGraphValuesForProductionProcessScan(
			List<Workstation> workstations, long fromTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnattendedWorkstationScannedGraphValuesForProductionProcessScan");
	}

	@Override
	public Map<Workstation, Integer> getTimeLastScanUhfMonitorProductionProcessScan(List<Workstation> workstations, long plantId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getTimeLastScanUhfMonitorProductionProcessScan");
	}

	@Override
	public Map<Workstation, Integer> getTimeLastScanUhfMonitorStandardScan(List<Workstation> workstations, long plantId, long userId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getTimeLastScanUhfMonitorStandardScan");
	}

	@Override
	public long getLastCandidateWorkstationIdentifier(Locale locale) throws Exception {
		throw new UnsupportedOperationException("getLastCandidateWorkstationIdentifier");
	}

	@Override
	public void storeClientInfoWorkstation(long custId, String ip, long cntIp, int objectHashCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeClientInfoWorkstation");
	}

	@Override
	public boolean isWorkstationCodeValid(String workstationCode, long cleanespaceProcedureId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWorkstationCodeValid");
	}

	@Override
	public boolean isContainerTracking(String genericCodeSterilContainerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isContainerTracking");
	}

	@Override
	public PAPrinterDTO getPrintingAndProcessingInfo(String workstationHostName, String documentName, String forPrinterText)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrintingAndProcessingInfo");
	}

	@Override
	public boolean existsLabelPrinterForCurtains(long currentWorkstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsLabelPrinterForCurtains");
	}

	@Override
	public String getLocalPrintServerDetailsForWS(long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLocalPrintServerDetailsForWS");
	}

	@Override
	public List<WorkstationDTO> getAllWorkstationsForLogin() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWorkstationsForLogin");
	}

	/**
	 * For the workstation (by ID, or by its host name as code without an ID): its label printer of
	 * the highest priority, the label layout described as the site (else the default layout) and
	 * its local print server; an error code when there is no such workstation.
	 */
	@Override
	public MSLPrintingInfoResponseDTO getPrintingInfoForMSL(long workstationId, String workstationHostName, String siteShortDescription)
			throws ServerArchipelException {
		MSLPrintingInfoResponseDTO info = new MSLPrintingInfoResponseDTO();
		// A positive workstationId is looked up by ID alone, even when a host name is given.
		// Otherwise the host name is matched against the code ignoring case, and a null host name
		// gives -1 at once.
		long id = workstationId > 0 ? toLong(first("select WORKSTATION_ID from WORKSTATION where WORKSTATION_ID = ?", workstationId))
				: workstationHostName == null ? -1 : toLong(first("select WORKSTATION_ID from WORKSTATION where upper(CODE) = upper(?)", workstationHostName));
		// Whether the ID did not exist or the host name matched no code, the answer carries only
		// this error code.
		if (id <= 0) {
			info.setErrorCode("ERR_PRINT_001");
			return info;
		}
		// The printer with the smallest PRIORITY value comes first, ties broken by printer code;
		// the name is null when the workstation has no printer.
		info.setPrinterName((String) first("select LP.CODE from WORKSTATIONPRINTER WP join LABELPRINTER LP on LP.LABELPRINTER_ID = WP.LABELPRINTER_ID"
				+ " where WP.WORKSTATION_ID = ? order by WP.PRIORITY, LP.CODE", id));
		// min() returns one row even without a match, so a layout described as the site that does
		// not exist yields NULL and thus -1.
		long layoutID = siteShortDescription == null ? -1 : toLong(first("select min(LABELLAYOUT_ID) from LABELLAYOUT where DESCRIPTION = ?", siteShortDescription));
		// Falls back to the smallest default layout; -1 when there is neither a site layout nor a
		// default one.
		info.setLabelLayoutId(layoutID > 0 ? layoutID : toLong(first("select min(LABELLAYOUT_ID) from LABELLAYOUT where DEFAULTLAYOUT = 'Y'")));
		// Null when the workstation has no local print server.
		info.setPrintServerHostName((String) first("select S.HOSTNAME from WORKSTATION W join LOCALPRINTSERVER S on S.LOCALPRINTSERVER_ID = W.LOCALPRINTSERVER_ID"
				+ " where W.WORKSTATION_ID = ?", id));
		// Without a print server or port the value is -1, which the max with 0 turns into 0.
		info.setPrintServerPort((int) Math.max(toLong(first("select S.WEBSRVPORT from WORKSTATION W join LOCALPRINTSERVER S"
				+ " on S.LOCALPRINTSERVER_ID = W.LOCALPRINTSERVER_ID where W.WORKSTATION_ID = ?", id)), 0));
		return info;
	}

	@Override
	public boolean isWorkstationCodeValid(String workstationCode) throws ServerArchipelException {
		// Matches the code exactly, case included.
		return exists("select 1 from WORKSTATION where CODE = ?", workstationCode);
	}

	@Override
	public List<FormPrintConfiguration> getFormPrintConfigurations(String printerName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFormPrintConfigurations");
	}
}
