/*
 * Maps container charges between ContainerCharge objects and the CONTAINERCHARGE table, always
 * joined to CONTAINERBILLPERCUSTOMER so that each loaded charge knows its bill's customer. create
 * and store bind through bind, and every read goes through read in COLUMNS order. Most queries run
 * through select, which binds positional values and then the selection criteria. NOT_RETURNED is
 * added to delivery queries to keep only deliveries with no later return fee, where later means a
 * higher charge ID rather than a later date. A charge stays open while INVOICEHEADER_ID is NULL,
 * and setContainerChargesToInvoiced closes it; the delivery and invoice lookups test that column.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.customer.containerbilling.ContainerCharge;
import obvatia.bl.delivery.Container;
import obvatia.dal.DbUtils;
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
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the container charges (CONTAINERCHARGE): type 1 a delivery of a
 * container to the customer, type 2 the return fee when it comes back. A delivery has been
 * returned once a return fee of the container was written after it.
 */
@Repository
public class PDContainerCharge extends PersistenceDelegate<ContainerCharge> implements IPDContainerCharge {

	/**
	 * The last column, CB.CUSTOMER_ID, comes from the joined bill, so any query using COLUMNS must
	 * also use FROM. read relies on this order, positions 1 to 10.
	 */
	private static final String COLUMNS = "CC.CONTAINERCHARGE_ID, CC.CONTAINER_ID, CC.CONTAINERBILLPERCUSTOMER_ID, CC.DISTRIBUTIONPOINT_ID, CC.TYPE, "
			+ "CC.CHARGECREATEDDATE, CC.INVOICEHEADER_ID, CC.SYSTEMUSER_ID, CC.TIMESTAMP, CB.CUSTOMER_ID";

	/**
	 * Inner join: a charge whose bill row is absent is not returned by any query built on FROM.
	 */
	private static final String FROM = " from CONTAINERCHARGE CC join CONTAINERBILLPERCUSTOMER CB on CB.CONTAINERBILLPERCUSTOMER_ID = CC.CONTAINERBILLPERCUSTOMER_ID";

	/**
	 * The delivery charge CC has no return fee of its container written after it.
	 */
	private static final String NOT_RETURNED = " and not exists (select 1 from CONTAINERCHARGE R where R.CONTAINER_ID = CC.CONTAINER_ID and R.TYPE = 2 "
			+ "and R.CONTAINERCHARGE_ID > CC.CONTAINERCHARGE_ID)";

	public PDContainerCharge() {
		// Nine columns with the ID first. STORE has the ID last, so create binds from 2 and store
		// appends the ID after bind.
		CREATE = "insert into CONTAINERCHARGE (CONTAINERCHARGE_ID, CONTAINER_ID, CONTAINERBILLPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID, TYPE, CHARGECREATEDDATE, "
				+ "INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + FROM + " where CC.CONTAINERCHARGE_ID = ?";
		STORE = "update CONTAINERCHARGE set CONTAINER_ID = ?, CONTAINERBILLPERCUSTOMER_ID = ?, DISTRIBUTIONPOINT_ID = ?, TYPE = ?, CHARGECREATEDDATE = ?, "
				+ "INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINERCHARGE_ID = ?";
		REMOVE = "delete from CONTAINERCHARGE where CONTAINERCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERCHARGE where CONTAINERCHARGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ContainerCharge charge, long sysUserID) throws Exception {
		// The ID is taken and set on the object before the insert. bind fills positions 2 to 9.
		long id = getTableNextID(Transaction.getConnection(), "CONTAINERCHARGE");
		charge.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, charge, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContainerCharge charge, long sysUserID) throws Exception {
		// Starting at 1, bind fills eight set columns and returns 9, the where-clause ID position.
		int index = bind(stmt, 1, charge, sysUserID);
		stmt.setLong(index, charge.getID());
		// Zero updated rows means the charge ID is gone, reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Container and bill must be non-null. Distribution point and invoice header are plain IDs,
	 * and -1 stands for none.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainerCharge charge, long sysUserID) throws SQLException {
		stmt.setLong(index++, charge.getContainer().getID());
		stmt.setLong(index++, charge.getContainerBillPerCustomer().getID());
		setID(stmt, index++, charge.getDistributionPointID());
		stmt.setInt(index++, charge.getType());
		stmt.setDate(index++, charge.getChargeCreatedDate());
		setID(stmt, index++, charge.getInvoiceHeaderID());
		stmt.setLong(index++, sysUserID);
		// Always the current time, not the charge's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * IDs of zero or less become SQL NULL, so -1 from read is written back as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainerCharge charge) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, charge.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, charge);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills charge from a row of COLUMNS; the bill gets its customer.
	 */
	private static void read(ResultSet rs, ContainerCharge charge) throws SQLException {
		// Column 1, the ID, is set by the caller, so reading starts at 2.
		int index = 2;
		charge.setContainer(new Container(rs.getLong(index++)));
		// The bill gets only its ID here and its customer from column 10 below.
		ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer(rs.getLong(index++));
		charge.setContainerBillPerCustomer(cbpc);
		long distributionPointID = rs.getLong(index++);
		// NULL becomes -1, matching setID on write, so a charge that is read and then stored keeps
		// NULL.
		charge.setDistributionPointID(rs.wasNull() ? -1 : distributionPointID);
		charge.setType(rs.getInt(index++));
		charge.setChargeCreatedDate(rs.getDate(index++));
		long invoiceHeaderID = rs.getLong(index++);
		// An uninvoiced charge reads as -1, the value the open-charge queries rely on being NULL
		// in the table.
		charge.setInvoiceHeaderID(rs.wasNull() ? -1 : invoiceHeaderID);
		charge.setSystemUserID(rs.getLong(index++));
		charge.setTimestamp(rs.getTimestamp(index++));
		// Column 10 is CB.CUSTOMER_ID from the join.
		cbpc.setCustomer(new Customer(rs.getLong(index)));
	}

	/**
	 * Binds values as objects at positions 1 to n, then the criteria from n + 1. The SQL must
	 * therefore place the criteria placeholders after the value ones: with two values, the
	 * criteria start at 3. On error, handle is called and the charges read so far are returned.
	 */
	private List<ContainerCharge> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ContainerCharge> charges = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// Callers pass null when the SQL has no criteria placeholders.
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContainerCharge charge = new ContainerCharge(rs.getLong(1));
				read(rs, charge);
				charges.add(charge);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return charges;
	}

	@Override
	public ArrayList<ContainerCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// The criteria are passed only when they produced a where clause. The order by container,
		// then charge ID, lists each container's charges in the order they were written.
		return new ArrayList<>(select("select " + COLUMNS + FROM + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by CC.CONTAINER_ID, CC.CONTAINERCHARGE_ID", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The customer property maps to the bill's column, which only works because every query
		// joins CB.
		switch (property) {
		case "id":
			return "CC.CONTAINERCHARGE_ID";
		case "container":
			return "CC.CONTAINER_ID";
		case "containerBillPerCustomer":
			return "CC.CONTAINERBILLPERCUSTOMER_ID";
		case "customer":
			return "CB.CUSTOMER_ID";
		case "type":
			return "CC.TYPE";
		case "chargeCreatedDate":
			return "CC.CHARGECREATEDDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The delivery charge of the container for today or a later day that is neither returned nor
	 * invoiced (of the bill, unless containerBillPerCustomerID is -1): a delivery that is written
	 * again is updated rather than charged twice. -1 when there is none.
	 */
	@Override
	public long getContainerChargeIDForNotYetDeliveredContainer(long containerID, long containerBillPerCustomerID) throws ServerArchipelException {
		// With -1 the bill is ignored; otherwise the charge must belong to that bill. Today comes
		// from the server clock, and charges dated earlier are not matched. The highest charge ID
		// comes first, so the most recently written open delivery is chosen.
		List<ContainerCharge> charges = containerBillPerCustomerID == -1
				? select("select " + COLUMNS + FROM + " where CC.CONTAINER_ID = ? and CC.TYPE = 1 and CC.CHARGECREATEDDATE >= ? "
						+ "and CC.INVOICEHEADER_ID is null" + NOT_RETURNED + " order by CC.CONTAINERCHARGE_ID desc", null, containerID,
						Date.valueOf(LocalDate.now()))
				: select("select " + COLUMNS + FROM + " where CC.CONTAINER_ID = ? and CC.CONTAINERBILLPERCUSTOMER_ID = ? and CC.TYPE = 1 "
						+ "and CC.CHARGECREATEDDATE >= ? and CC.INVOICEHEADER_ID is null" + NOT_RETURNED + " order by CC.CONTAINERCHARGE_ID desc", null,
						containerID, containerBillPerCustomerID, Date.valueOf(LocalDate.now()));
		// Only the newest match is used, and -1 means none.
		return charges.isEmpty() ? -1 : charges.get(0).getID();
	}

	/**
	 * The last delivery of the container that has no return fee yet: among the deliveries before
	 * today by their date when byDeliveredDate, else the last one written. Null when there is none.
	 */
	@Override
	public ContainerCharge getPreviousContainerDeliveryWithNoReturn(long containerID, boolean byDeliveredDate) throws ServerArchipelException {
		// When byDeliveredDate is true, only deliveries dated before today count, taking the
		// latest date and then the highest ID. Otherwise the highest charge ID wins whatever its
		// date, including today or later.
		List<ContainerCharge> charges = byDeliveredDate
				? select("select " + COLUMNS + FROM + " where CC.CONTAINER_ID = ? and CC.TYPE = 1 and CC.CHARGECREATEDDATE < ?" + NOT_RETURNED
						+ " order by CC.CHARGECREATEDDATE desc, CC.CONTAINERCHARGE_ID desc", null, containerID, Date.valueOf(LocalDate.now()))
				: select("select " + COLUMNS + FROM + " where CC.CONTAINER_ID = ? and CC.TYPE = 1" + NOT_RETURNED + " order by CC.CONTAINERCHARGE_ID desc",
						null, containerID);
		if (charges.isEmpty()) {
			return null;
		}
		ContainerCharge charge = charges.get(0);
		// A return fee made from it is a new charge, not yet invoiced.
		charge.setInvoiceHeaderID(-1);
		return charge;
	}

	@Override
	public boolean existsContainerChargeForContainerBillPerCustomer(long containerBillPerCustomerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Matches a charge of any type and any invoice state for the bill.
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTAINERCHARGE where CONTAINERBILLPERCUSTOMER_ID = ?");
			stmt.setLong(1, containerBillPerCustomerID);
			rs = stmt.executeQuery();
			// The first row is enough to answer true.
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// After handle returns, a failure reads as no charge.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The charges of the customer's bills of the invoice line subtype dated in the period that are
	 * not invoiced yet.
	 */
	@Override
	public List<ContainerCharge> getContainerChargeForInvoice(int invoiceLineSubtypeID, long customerID, Date startDate, Date endDate)
			throws ServerArchipelException {
		// Both period bounds include the day. Only uninvoiced charges are selected, sorted by date
		// and then charge ID.
		return select("select " + COLUMNS + FROM + " where CB.CUSTOMER_ID = ? and CB.INVOICELINESUBTYPE = ? and CC.CHARGECREATEDDATE >= ? "
				+ "and CC.CHARGECREATEDDATE <= ? and CC.INVOICEHEADER_ID is null order by CC.CHARGECREATEDDATE, CC.CONTAINERCHARGE_ID", null, customerID,
				invoiceLineSubtypeID, startDate, endDate);
	}

	@Override
	public void setContainerChargesToInvoiced(List<ContainerCharge> containerCharges, long invoiceID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// One statement is reused for every charge; each update also rewrites the user and the
			// time. The update count is not checked.
			stmt = Transaction.getConnection().prepareStatement("update CONTAINERCHARGE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
					+ "where CONTAINERCHARGE_ID = ?");
			for (ContainerCharge charge : containerCharges) {
				stmt.setLong(1, invoiceID);
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(4, charge.getID());
				stmt.executeUpdate();
				// Keeps the object in step with its row, so a later store does not clear the
				// invoice.
				charge.setInvoiceHeaderID(invoiceID);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void deleteContainerDeliveryForPackingNoteContainer(long packingNoteID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteContainerDeliveryForPackingNoteContainer");
	}

	@Override
	public void updateContainerDeliveryChargeCreatedDate(List<Long> excludeContainerChargeIDs, Date deliveryDate, Date deliveryDateToUpdateTo,
			long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContainerDeliveryChargeCreatedDate");
	}

	@Override
	public void deleteContainerChargesForRouteControlAndContainer(long routeControlID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteContainerChargesForRouteControlAndContainer");
	}
}
