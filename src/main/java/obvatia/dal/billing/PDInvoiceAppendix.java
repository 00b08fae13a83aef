/*
 * Maps invoice appendixes to the INVOICEAPPENDIX table for the base persistence delegate, which
 * runs the SQL set in the constructor and passes the prepared statements to create, store and
 * loadInfo, while bind keeps one column order for both insert and update. It also tells whether
 * any appendix uses one of a set of types. Its export method collects a plant's invoices still
 * waiting for appendix archiving with selectLongs and loads each through pdInvoiceHeader. For each
 * invoice it exports every report listed by getAppendixReports for the customer to PDF, hands each
 * file to the archiving process, and only then stamps APPENDIXARCHIVED on the invoice.
 */
package obvatia.dal.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;
import obvatia.util.SendReportsFromServer;

import java.io.File;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice appendixes (INVOICEAPPENDIX).
 */
@Repository
public class PDInvoiceAppendix extends PersistenceDelegate<InvoiceAppendix> implements IPDInvoiceAppendix {

	/**
	 * Loads each pending invoice header during the archiving export, which gives the invoice
	 * number, customer and language.
	 */
	private IPDInvoiceHeader pdInvoiceHeader;

	public PDInvoiceAppendix() {
		// CREATE puts the ID at placeholder 1 and the five bound columns after it, while STORE
		// binds the same five first and the ID last in the WHERE, matching the index that bind
		// returns.
		CREATE = "insert into INVOICEAPPENDIX (INVOICEAPPENDIX_ID, CODE, DESCRIPTION, INVOICEAPPENDIXTYPE_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		STORE = "update INVOICEAPPENDIX set CODE = ?, DESCRIPTION = ?, INVOICEAPPENDIXTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEAPPENDIX_ID = ?";
		LOAD = "select INVOICEAPPENDIX_ID, CODE, DESCRIPTION, INVOICEAPPENDIXTYPE_ID, SYSTEMUSER_ID, TIMESTAMP from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ?";
		REMOVE = "delete from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ?";
		// The for update clause locks the row until the current transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceAppendix po, long sysUserID) throws Exception {
		// The new ID is set on po before binding so that it is both bound at placeholder 1 and
		// returned to the caller; bind then fills placeholders 2 to 6.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEAPPENDIX"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceAppendix po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, the index of the ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID does not exist, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds code, description, type, user and the current server time from index onward and
	 * returns the next free index, so index 2 fills 2 to 6 and returns 7; the stored timestamp is
	 * the time of the write, not the one held by po.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceAppendix po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getInvoiceAppendixType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceAppendix po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID that po already holds, so reading starts at column 2.
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setInvoiceAppendixType(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only code and invoiceAppendixType can be mapped, and any other property throws; a null
		// property throws NullPointerException from the string switch.
		switch (property) {
		case "code":
			return "CODE";
		case "invoiceAppendixType":
			return "INVOICEAPPENDIXTYPE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public boolean existsAtLeastOneInvoiceAppendixType(List<Integer> appendixTypeIDs) throws ServerArchipelException {
		// A null or empty list answers false without running a query.
		if (appendixTypeIDs == null || appendixTypeIDs.isEmpty()) {
			return false;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from INVOICEAPPENDIX where "
					+ prepareConditionsForSqlInSplitted("INVOICEAPPENDIXTYPE_ID", appendixTypeIDs.size()));
			// The IDs are bound in list order at indexes 1 to n, so the condition has to hold
			// exactly n placeholders; a null element fails when it is unboxed for setInt.
			int index = 1;
			for (Integer type : appendixTypeIDs) {
				stmt.setInt(index++, type);
			}
			rs = stmt.executeQuery();
			// One row is enough to answer true.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean checkAppendixGarmentCharges(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixGarmentCharges");
	}

	@Override
	public ArrayList checkAppendixGarmentCharges(long invoiceID, String garmentCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixGarmentCharges");
	}

	@Override
	public boolean checkAppendixToBeReturnedGarments(long invoiceID, String garmentCode, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixToBeReturnedGarments");
	}

	@Override
	public ArrayList getDNAppendixesForDirectInvoice(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDNAppendixesForDirectInvoice");
	}

	@Override
	public boolean checkAppendixInvoiceAdditions(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixInvoiceAdditions");
	}

	@Override
	public boolean checkAppendixInvoiceAdditionsBNL(long invoiceID, String additionCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixInvoiceAdditionsBNL");
	}

	@Override
	public ArrayList getCollectionForDirectInvoiceAppendixes(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForDirectInvoiceAppendixes");
	}

	@Override
	public boolean hasInvoiceAppendixesForSalesNote(long salesNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasInvoiceAppendixesForSalesNote");
	}

	/**
	 * Archives the appendixes of the invoices of the plant whose PDF is archived (PDFARCHIVED) and
	 * whose appendixes are not (APPENDIXARCHIVED): each appendix of the invoice's customer is
	 * exported to PDF with the report of its appendix type (when the module of the type is
	 * licensed) and handed to the archiving process; the invoice is marked once all went.
	 */
	@Override
	public void exportToSaperionPDFArchiving(SendReportsFromServer currentRepSender, Plant currentPlant, ProcessSaperionPDFArchiving processSaperionPDFArchiving)
			throws ServerArchipelException {
		// Picks the plant's invoices, found through their business unit, whose PDF is archived but
		// whose appendixes are not, ordered by invoice number; an invoice that fails stays
		// unmarked and is selected again on the next run.
		List<Long> invoiceIDs = selectLongs("select IH.INVOICEHEADER_ID from INVOICEHEADER IH"
				+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = IH.INVOICEBUSINESSUNIT_ID"
				+ " where BU.PLANT_ID = ? and IH.PDFARCHIVED is not null and IH.APPENDIXARCHIVED is null order by IH.INVOICENUMBER", currentPlant.getID());
		String folder = System.getProperty("java.io.tmpdir");
		for (long invoiceID : invoiceIDs) {
			InvoiceHeader invoice = new InvoiceHeader(invoiceID);
			pdInvoiceHeader.load(invoice);
			String number = String.valueOf(invoice.getInvoiceNumber());
			Customer customer = invoice.getCustomer();
			// The customer's language is preferred, falling back to the plant's language when
			// there is no customer or the customer has no language.
			String languageCode = customer != null && customer.getLanguage() != null ? customer.getLanguage().getCode()
					: currentPlant.getLanguage().getCode();
			try {
				// Without a customer, -1 is passed as the customer ID; when no reports come back
				// the loop is skipped and the invoice is still marked as archived.
				for (String[] appendix : getAppendixReports(customer != null ? customer.getID() : -1)) {
					List<ReportParam> params = new ArrayList<>();
					params.add(new ReportParam(invoiceID, 0));
					ReportEngineNew ren = new ReportEngineNew(appendix[1]);
					// The invoice ID is stored through ReportParamCreator, and the ID it returns
					// is handed to the report as its run parameter.
					ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(Main.getBean(ReportParamCreator.class).createReportParams(params)));
					ren.setParameter("{?PARAM_LANGUAGECODE}", languageCode);
					ren.setParameter("{?REPRINT}", "false");
					// The export name must stay in step with the path built for archive below:
					// appendix code A1 and invoice number 1234 give A1_1234.pdf in the temp
					// folder, archived under APPENDIX_A1.
					ren.setFileNameForExport(appendix[0] + "_" + number);
					ren.setPdfExportPath(folder);
					PrintingEngineManager.getInstance().connectReportServer();
					PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, "PDF", null, 2);
					processSaperionPDFArchiving.archive("APPENDIX_" + appendix[0], number, new File(folder, appendix[0] + "_" + number + ".pdf").getPath());
				}
				// Reached only when every report of the invoice was exported and archived without
				// a ServerArchipelException.
				updateColumn("INVOICEHEADER", "APPENDIXARCHIVED", invoiceID, new Date(System.currentTimeMillis()));
			} catch (ServerArchipelException ex) {
				// The failure is only logged and the loop moves on to the next invoice; reports
				// archived before the failure are exported again on the next run because the
				// invoice stays unmarked. Other exception types are not caught here and end the
				// whole export.
				ExceptionHandlerServer.handleWithLogOnly(ex, "Appendixes of invoice " + number + " not archived");
			}
		}
	}

	/**
	 * The appendixes of the customer that have a report, whose module (if any) is licensed: code
	 * and report file of each.
	 */
	private List<String[]> getAppendixReports(long customerID) throws ServerArchipelException {
		List<String[]> reports = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only appendixes assigned to the customer whose type has a definition with a
			// predefined report are returned, ordered by appendix code.
			stmt = Transaction.getConnection().prepareStatement("select IA.CODE, PR.RPTFILENAME, IAD.MODULE from CUSTOMERINVOICEAPPENDIX CIA"
					+ " join INVOICEAPPENDIX IA on IA.INVOICEAPPENDIX_ID = CIA.INVOICEAPPENDIX_ID"
					+ " join INVOICEAPPENDIXDEFINITION IAD on IAD.INVOICEAPPENDIXTYPE_ID = IA.INVOICEAPPENDIXTYPE_ID"
					+ " join PREDEFINEDREPORT PR on PR.PREDEFINEDREPORT_ID = IAD.REPORT_ID"
					+ " where CIA.CUSTOMER_ID = ? order by IA.CODE");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			SystemSettingsAndModulesMgr modules = Main.getBean(SystemSettingsAndModulesMgr.class);
			while (rs.next()) {
				String module = rs.getString(3);
				// A blank module keeps the appendix; otherwise the trimmed name must equal an
				// ABSModules constant that is licensed, so ' X ' keeps it when X is licensed, and
				// a name matching no constant drops it.
				if (module == null || module.trim().isEmpty()
						|| Arrays.stream(ABSModules.values()).anyMatch(m -> m.name().equals(module.trim()) && modules.hasModule(m))) {
					reports.add(new String[] { rs.getString(1), rs.getString(2) });
				}
			}
		} catch (SQLException e) {
			// If the handler returns, the reports collected before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return reports;
	}

	/**
	 * Binds the values by position with setObject and returns column 1 of every row as a long,
	 * empty when there are no rows.
	 */
	private List<Long> selectLongs(String sql, Object... values) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}
}
