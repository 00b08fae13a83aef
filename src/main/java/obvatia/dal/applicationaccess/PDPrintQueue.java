/*
 * Persists PrintQueue jobs in PRINTQUEUE and answers the queries of workstations that print
 * pending jobs. Each job names a business unit, workstation, printer, layout and number of labels.
 * The constructor sets the inherited SQL strings, and create, store and loadInfo share bind and
 * read for columns 2 to 15. Queries go through select or getCollection, and
 * setPrintQueueToProcessed sets the processed flag of one job. Absent references are stored as
 * NULL and read back as null or -1.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOPrintQueue2;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the label print queue (PRINTQUEUE).
 */
@Repository
public class PDPrintQueue extends PersistenceDelegate<PrintQueue> implements IPDPrintQueue {

	/**
	 * Column order fixes the indexes: the key is 1, and the rest follow bind and read.
	 */
	private static final String COLUMNS = "printqueue_id, businessunit_id, workstation_id, labelprinter_id, labellayout_id, uniqueitem_id, customer_id, customerowned,"
			+ " numberoflabels, printdate, garmentsequencenumber, processed, invoiceheader_id, systemuser_id, timestamp";

	public PDPrintQueue() {
		CREATE = "insert into PRINTQUEUE (" + COLUMNS + ") values (" + getParams(15) + ")";
		LOAD = "select " + COLUMNS + " from PRINTQUEUE where printqueue_id = ?";
		STORE = "update PRINTQUEUE set businessunit_id = ?, workstation_id = ?, labelprinter_id = ?, labellayout_id = ?, uniqueitem_id = ?, customer_id = ?,"
				+ " customerowned = ?, numberoflabels = ?, printdate = ?, garmentsequencenumber = ?, processed = ?, invoiceheader_id = ?, systemuser_id = ?,"
				+ " timestamp = ? where printqueue_id = ?";
		REMOVE = "delete from PRINTQUEUE where printqueue_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from PRINTQUEUE where printqueue_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PrintQueue po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "PRINTQUEUE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PrintQueue po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 14 and returns 15, the position of printqueue_id in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the fourteen non-key values from index on and returns the next free index. Flags
	 * become Y or N, and the user and the current time are stamped on every write.
	 */
	private int bind(PreparedStatement stmt, int index, PrintQueue po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getWorkstation());
		setID(stmt, index++, po.getLabelPrinter());
		setID(stmt, index++, po.getLabelLayout());
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getCustomer());
		stmt.setString(index++, po.isCustomerOwned() ? "Y" : "N");
		stmt.setInt(index++, po.getNumberOfLabels());
		stmt.setDate(index++, po.getPrintDate());
		stmt.setLong(index++, po.getGarmentSequenceNumber());
		stmt.setString(index++, po.isProcessed() ? "Y" : "N");
		setID(stmt, index++, po.getInvoiceHeaderID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * An absent object is passed on as -1, so it ends as NULL like any ID of zero or less.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PrintQueue po) throws Exception {
		stmt.setLong(1, po.getID());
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

	private PrintQueue read(ResultSet rs, PrintQueue po) throws SQLException {
		// getLong returns 0 for NULL, so absent item and invoice IDs come back as -1 and absent
		// objects as null, which setID maps back to NULL on the next write.
		long id = rs.getLong(2);
		po.setBusinessUnit(id > 0 ? new BusinessUnit(id) : null);
		id = rs.getLong(3);
		po.setWorkstation(id > 0 ? new Workstation(id) : null);
		id = rs.getLong(4);
		po.setLabelPrinter(id > 0 ? new LabelPrinter(id) : null);
		id = rs.getLong(5);
		po.setLabelLayout(id > 0 ? new LabelLayout(id) : null);
		id = rs.getLong(6);
		po.setUniqueItemID(id > 0 ? id : -1);
		id = rs.getLong(7);
		po.setCustomer(id > 0 ? new Customer(id) : null);
		// Only Y is true; N and NULL both read as false.
		po.setCustomerOwned("Y".equals(rs.getString(8)));
		po.setNumberOfLabels(rs.getInt(9));
		po.setPrintDate(rs.getDate(10));
		po.setGarmentSequenceNumber(rs.getLong(11));
		po.setProcessed("Y".equals(rs.getString(12)));
		id = rs.getLong(13);
		po.setInvoiceHeaderID(id > 0 ? id : -1);
		po.setSystemUserID(rs.getLong(14));
		po.setTimestamp(rs.getTimestamp(15));
		return po;
	}

	/**
	 * Reads the label layout of the job, whose label type tells a code label from a name label.
	 */
	@Override
	public void loadDetails(PrintQueue po) throws ServerArchipelException {
		// Only the label layout is loaded, and only when it is set.
		if (po.getLabelLayout() != null) {
			genericLoadInfo(po.getLabelLayout());
		}
	}

	private ArrayList<PrintQueue> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<PrintQueue> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// where is inserted as SQL text and may end in an order by; its values are bound by
			// position.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from PRINTQUEUE where " + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new PrintQueue(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<PrintQueue> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PrintQueue> result = new ArrayList<>();
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null where selects every row and binds nothing; rows come in key order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from PRINTQUEUE" + (where != null ? " where " + where : "") + " order by printqueue_id");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new PrintQueue(rs.getLong(1))));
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
		switch (property) {
		case "businessUnit":
			return "businessunit_id";
		case "workstation":
			return "workstation_id";
		case "labelPrinter":
			return "labelprinter_id";
		case "customer":
			return "customer_id";
		case "processed":
			return "processed";
		case "printDate":
			return "printdate";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The jobs of the workstation still to print, oldest first.
	 */
	@Override
	public ArrayList getNotProcessedJobs(long workstationId) throws ServerArchipelException {
		return select("workstation_id = ? and processed = 'N' order by printqueue_id", workstationId);
	}

	@Override
	public void setPrintQueueToProcessed(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The user is the session's system user from getSysUserID, not a parameter.
			stmt = Transaction.getConnection().prepareStatement("update PRINTQUEUE set processed = 'Y', systemuser_id = ?, timestamp = ? where printqueue_id = ?");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, id);
			// No row with this ID raises NO_DATA_FOUND, which the catch below passes to the
			// handler.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existNotPrintedLabels(long plantId, long workstationId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Jobs reach the plant through their business unit, so a job without one never
			// matches. The method returns true on the first row found without reading further.
			stmt = Transaction.getConnection().prepareStatement("select 1 from PRINTQUEUE pq join BUSINESSUNIT bu on bu.businessunit_id = pq.businessunit_id"
					+ " where bu.plant_id = ? and pq.workstation_id = ? and pq.processed = 'N'");
			stmt.setLong(1, plantId);
			stmt.setLong(2, workstationId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void createPrinQueueInBatch(List<PrintQueue> printQueues) throws ServerArchipelException {
		// Each job is created on its own through the inherited create, in list order, and gets its
		// own key.
		for (PrintQueue printQueue : printQueues) {
			create(printQueue);
		}
	}

	/**
	 * The workstation of the job; a job without one is reported as not found.
	 */
	@Override
	public long getWorkstation(long printQueueID) throws ServerArchipelException {
		List<PrintQueue> jobs = select("printqueue_id = ?", printQueueID);
		// A missing job and a job without a workstation are both reported to the handler as
		// NO_DATA_FOUND, and -1 is returned if the handler does not throw.
		if (jobs.isEmpty() || jobs.get(0).getWorkstation() == null) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return -1;
		}
		return jobs.get(0).getWorkstation().getID();
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit p_plant, Customer p_customer, Date p_fromDate, Date p_toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void setLinesToInvoiced(List p_printQueue, InvoiceHeader p_invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoiced");
	}

	@Override
	public ArrayList<DTOPrintQueue2> getDTOCollection(SelectionCriteria p_selCrit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDTOCollection");
	}
}
