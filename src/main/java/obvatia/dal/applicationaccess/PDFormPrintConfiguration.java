/*
 * Persists print settings per workstation and predefined report as rows of FORMPRINTCONFIGURATION,
 * with the workstation as parent. The constructor gives PDPOChild the insert, update and delete
 * templates. create and store bind values in those orders and take the parent ID from their
 * caller. Every read uses SELECT, which joins the report, its dialog and the workstation, and
 * read() maps each row by position. getPredefinedReportID resolves a report that has no ID from
 * its dialog code and file name, then writes the found ID back into the report.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.bl.applicationaccess.Printer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.dto.printserver.DTOFormPrintConfiguration;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The child delegate of the form print configurations of the workstations (FORMPRINTCONFIGURATION):
 * per workstation and predefined report, the printer (by name), the copies and the preview.
 */
@Repository
public final class PDFormPrintConfiguration extends PDPOChild<FormPrintConfiguration> implements IPDFormPrintConfiguration {

	/** The report whose dialog holds the print setup that the Inwatec packing checks. */
	private static final String INWATEC_PACKING_NOTE_REPORT = "PackingNote.rpt";

	/**
	 * read() relies on this column order, and column 12 (W.CODE) is read only by getList. Because
	 * these are inner joins, a configuration whose report, dialog or workstation row is missing is
	 * never returned.
	 */
	private static final String SELECT = "select F.FORMPRINTCONFIGURATION_ID, F.WORKSTATION_ID, F.PREDEFINEDREPORT_ID, PR.RPTFILENAME,"
			+ " PR.DIALOG_ID, D.CODE, F.PRINTERNAME, F.PREVIEW, F.NUMBEROFCOPIES, F.SYSTEMUSER_ID, F.TIMESTAMP, W.CODE"
			+ " from FORMPRINTCONFIGURATION F join PREDEFINEDREPORT PR on PR.PREDEFINEDREPORT_ID = F.PREDEFINEDREPORT_ID"
			+ " join DIALOGS D on D.DIALOG_ID = PR.DIALOG_ID join WORKSTATION W on W.WORKSTATION_ID = F.WORKSTATION_ID";

	public PDFormPrintConfiguration() {
		// The insert has 8 columns, matching getParams(8). The update puts the ID last, in its
		// where clause.
		super("insert into FORMPRINTCONFIGURATION (FORMPRINTCONFIGURATION_ID, WORKSTATION_ID, PREDEFINEDREPORT_ID, PRINTERNAME, PREVIEW,"
				+ " NUMBEROFCOPIES, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")",
				"update FORMPRINTCONFIGURATION set WORKSTATION_ID = ?, PREDEFINEDREPORT_ID = ?, PRINTERNAME = ?, PREVIEW = ?, NUMBEROFCOPIES = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where FORMPRINTCONFIGURATION_ID = ?",
				"delete from FORMPRINTCONFIGURATION where FORMPRINTCONFIGURATION_ID = ?");
		// Deletes every configuration of one workstation, keyed by the parent ID.
		REMOVE_ALL = "delete from FORMPRINTCONFIGURATION where WORKSTATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FORMPRINTCONFIGURATION where FORMPRINTCONFIGURATION_ID = ? for update";
	}

	/**
	 * On store the binding is 1=workstation, 2=report, 3=printer name, 4=preview, 5=copies,
	 * 6=user, 7=now, 8=ID. On create the new ID comes first and shifts the rest by one. It returns
	 * 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, FormPrintConfiguration po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "FORMPRINTCONFIGURATION");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The parent ID always overwrites the workstation already set on po.
		po.setWorkstationID(parentID);
		stmt.setLong(index++, parentID);
		// This may run a lookup query, may throw when no report matches, and sets the ID on the
		// report object.
		stmt.setLong(index++, getPredefinedReportID(po.getPredefinedReportSettings()));
		// Without a printer, a null PRINTERNAME is stored.
		stmt.setString(index++, po.getPrinter() != null ? po.getPrinter().getName() : null);
		// Preview is stored as "Y"/"N"; read() treats anything but "Y" as false.
		stmt.setString(index++, po.isPreview() ? "Y" : "N");
		stmt.setInt(index++, po.getNumberOfCopies());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the ID is unknown, and this is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * The ID of the report; a report without ID (as the REST API gives it) is found by the code of
	 * its dialog and its report file.
	 */
	private static long getPredefinedReportID(PredefinedReport report) throws SQLException, ServerArchipelException {
		// Only an ID greater than 0 counts as known; 0 or a negative ID triggers the lookup.
		if (report.getID() > 0) {
			return report.getID();
		}
		// Without a dialog, a null code is bound; "D.CODE = ?" is never true for null in SQL, so
		// the lookup then fails.
		String dialogCode = report.getDialogs() != null ? report.getDialogs().getCode() : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PR.PREDEFINEDREPORT_ID from PREDEFINEDREPORT PR, DIALOGS D"
					+ " where PR.DIALOG_ID = D.DIALOG_ID and D.CODE = ? and PR.RPTFILENAME = ?");
			stmt.setString(1, dialogCode);
			stmt.setString(2, report.getRptFileName());
			rs = stmt.executeQuery();
			// No match throws with the file name and dialog code. If several rows match, the first
			// row returned is used, since the query has no order by.
			if (!rs.next()) {
				throw new ServerArchipelException("No predefined report " + report.getRptFileName() + " for dialog " + dialogCode);
			}
			// The ID is stored on the report so later calls skip the lookup.
			report.setID(rs.getLong(1));
			return report.getID();
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, FormPrintConfiguration po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, FormPrintConfiguration po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * The condition text follows "where", and values are bound from placeholder 1 in order. Rows
	 * are sorted by workstation code, dialog code and report file name.
	 */
	private List<FormPrintConfiguration> select(String condition, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<FormPrintConfiguration> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where " + condition + " order by W.CODE, D.CODE, PR.RPTFILENAME");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			// If the handler returns without throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads a row of SELECT; the workstation code (last column) is read by the callers that need it.
	 */
	private static FormPrintConfiguration read(ResultSet rs) throws SQLException {
		int index = 1;
		// The reads follow SELECT's order through column 11, the timestamp, and leave column 12
		// unread.
		FormPrintConfiguration po = new FormPrintConfiguration(rs.getLong(index++));
		po.setWorkstationID(rs.getLong(index++));
		PredefinedReport report = new PredefinedReport(rs.getLong(index++));
		report.setRptFileName(rs.getString(index++));
		Dialogs dialog = new Dialogs(rs.getLong(index++));
		dialog.setCode(rs.getString(index++));
		report.setDialogs(dialog);
		po.setPredefinedReportSettings(report);
		// A Printer is always set, holding only the name, so a null PRINTERNAME gives a Printer
		// with a null name. This lets getList call getName() without a null check.
		Printer printer = new Printer();
		printer.setName(rs.getString(index++));
		po.setPrinter(printer);
		po.setPreview("Y".equals(rs.getString(index++)));
		po.setNumberOfCopies(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void load(FormPrintConfiguration po) throws ServerArchipelException {
		// The loaded values are copied into the caller's object instead of replacing it; only the
		// first row is used.
		List<FormPrintConfiguration> list = select("F.FORMPRINTCONFIGURATION_ID = ?", po.getID());
		if (list.isEmpty()) {
			throw new ServerArchipelException("No form print configuration " + po.getID());
		}
		FormPrintConfiguration loaded = list.get(0);
		po.setWorkstationID(loaded.getWorkstationID());
		po.setPredefinedReportSettings(loaded.getPredefinedReportSettings());
		po.setPrinter(loaded.getPrinter());
		po.setPreview(loaded.isPreview());
		po.setNumberOfCopies(loaded.getNumberOfCopies());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	@Override
	public List<FormPrintConfiguration> loadAll(long parentID) throws ServerArchipelException {
		return select("F.WORKSTATION_ID = ?", parentID);
	}

	/**
	 * The configuration of the workstation for a report of the dialog with the code; null when there
	 * is none.
	 */
	@Override
	public FormPrintConfiguration getFormPrintConfigurationForWorkStation(long workStationId, String code) throws ServerArchipelException {
		// When several reports of the dialog are configured, the order by makes the one with the
		// lowest report file name win. For example, if A.rpt and B.rpt are both configured, A.rpt
		// is returned.
		List<FormPrintConfiguration> list = select("F.WORKSTATION_ID = ? and D.CODE = ?", workStationId, code);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The configurations of the workstations served by the local print server with the code.
	 */
	@Override
	public DTOListFormPrintConfiguration getListFormPrintConfiguration(String code) throws ServerArchipelException {
		// The subquery must give at most one print server, or the database raises an error. An
		// unknown code compares with null and yields an empty list.
		return getList("W.LOCALPRINTSERVER_ID = (select L.LOCALPRINTSERVER_ID from LOCALPRINTSERVER L where L.CODE = ?)", code);
	}

	@Override
	public DTOListFormPrintConfiguration getListFormPrintConfigurationForWorkStation(long workStationId) throws ServerArchipelException {
		return getList("F.WORKSTATION_ID = ?", workStationId);
	}

	/**
	 * This builds one DTO per row from read() plus the workstation code; it takes exactly one
	 * parameter.
	 */
	private DTOListFormPrintConfiguration getList(String condition, Object value) throws ServerArchipelException {
		DTOListFormPrintConfiguration result = new DTOListFormPrintConfiguration();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where " + condition + " order by W.CODE, D.CODE, PR.RPTFILENAME");
			stmt.setObject(1, value);
			rs = stmt.executeQuery();
			while (rs.next()) {
				FormPrintConfiguration fpc = read(rs);
				DTOFormPrintConfiguration dto = new DTOFormPrintConfiguration();
				// Column 12 is read here directly because read() does not map the workstation
				// code.
				dto.setWorkstationCode(rs.getString(12));
				dto.setDialogCode(fpc.getPredefinedReportSettings().getDialogs().getCode());
				dto.setReportName(fpc.getPredefinedReportSettings().getRptFileName());
				dto.setPrinterName(fpc.getPrinter().getName());
				dto.setPreview(fpc.isPreview());
				dto.setNumberOfCopies(fpc.getNumberOfCopies());
				result.getFormPrintConfigurations().add(dto);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Tells whether the print setup dialog of the packing note exists and, for each of its reports
	 * (by file name without ".rpt"), whether the workstation of the info has a configuration for it.
	 */
	@Override
	public void loadInwatecPrintSetupInfo(DTOInwatecValidationInfo validationInfo) throws ServerArchipelException {
		// LinkedHashMap keeps the keys in the order the rows arrive.
		Map<String, Boolean> reports = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// This finds the dialog of the packing note report, taking the lowest DIALOG_ID if the
			// file appears under several dialogs. It then lists every report of that dialog with
			// the count of this workstation's configurations for it. For example, if
			// PackingNote.rpt is configured and Other.rpt is not, the map is {PackingNote=true,
			// Other=false}.
			stmt = Transaction.getConnection().prepareStatement("select PR.RPTFILENAME, (select count(*) from FORMPRINTCONFIGURATION F"
					+ " where F.PREDEFINEDREPORT_ID = PR.PREDEFINEDREPORT_ID and F.WORKSTATION_ID = ?)"
					+ " from PREDEFINEDREPORT PR where PR.DIALOG_ID = (select min(P.DIALOG_ID) from PREDEFINEDREPORT P where P.RPTFILENAME = ?)");
			stmt.setLong(1, validationInfo.getWorkstationID());
			stmt.setString(2, INWATEC_PACKING_NOTE_REPORT);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// replace removes every ".rpt" occurrence, not only a trailing one. A null
				// RPTFILENAME throws here and goes to the handler.
				reports.put(rs.getString(1).replace(".rpt", ""), rs.getInt(2) > 0);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// If no report has that file name, min() is null, no rows come back, and the dialog counts
		// as missing with an empty map. Both values are also set when the handler returned after
		// an error.
		validationInfo.setExistsDialog(!reports.isEmpty());
		validationInfo.setCheckPredefinedReportMap(reports);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// po must be a FormPrintConfiguration; any other type throws a ClassCastException.
		return ((FormPrintConfiguration) po).getWorkstationID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PredefinedReport report = ((FormPrintConfiguration) po).getPredefinedReportSettings();
		// The message names the report file, or the configuration ID when there is no report.
		return report != null ? report.getRptFileName() : String.valueOf(po.getID());
	}
}
