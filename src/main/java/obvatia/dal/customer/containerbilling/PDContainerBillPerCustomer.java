/*
 * Maps customer container bills between ContainerBillPerCustomer objects and the
 * CONTAINERBILLPERCUSTOMER table over JDBC, using the connection from Transaction. The constructor
 * fills the inherited statement strings. create and store bind the shared column list through
 * bind, while loadInfo and the query methods read rows of COLUMNS through read, so bind, read,
 * COLUMNS and the SQL column lists must keep one order. Details are the rent, delivery and
 * return-credit prices held by three price delegates: loadDetails loads them and
 * actionsBeforeRemovePO deletes them. Two lookups find the bills active on a given date, one for a
 * distribution point and one for an invoice line subtype.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.delivery.ContainerType;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the container bills of the customers (CONTAINERBILLPERCUSTOMER).
 * Loaded with details, a bill carries its customer-specific prices of the three price types; they
 * are removed with it.
 */
@Repository
public class PDContainerBillPerCustomer extends PersistenceDelegate<ContainerBillPerCustomer> implements IPDContainerBillPerCustomer {

	/**
	 * read depends on this order: position 1 is the bill ID, read starts at 2 and ends with
	 * TIMESTAMP at position 11.
	 */
	private static final String COLUMNS = "CB.CONTAINERBILLPERCUSTOMER_ID, CB.CUSTOMER_ID, CB.CONTAINERTYPE_ID, CB.DISTRIBUTIONPOINT_ID, "
			+ "CB.INVOICELINESUBTYPE, CB.RENTPERIODDELAYWEEKS, CB.COSTCENTER_ID, CB.DATEACTIVE, CB.DATEINACTIVE, CB.SYSTEMUSER_ID, CB.TIMESTAMP";

	/**
	 * Loads and removes the rent prices by bill ID, for loadDetails and actionsBeforeRemovePO.
	 */
	private IPDCustomerContainerRentPrice pdCustomerContainerRentPrice;

	/**
	 * Loads and removes the delivery prices by bill ID.
	 */
	private IPDCustomerContainerDelPrice pdCustomerContainerDelPrice;

	/**
	 * Loads and removes the return credits by bill ID.
	 */
	private IPDCustomerContainerRetCredit pdCustomerContainerRetCredit;

	public PDContainerBillPerCustomer() {
		// getParams is called with 11, the count of listed columns. The ID comes first here and
		// last in STORE, which is why create binds from 2 and store appends the ID after bind.
		CREATE = "insert into CONTAINERBILLPERCUSTOMER (CONTAINERBILLPERCUSTOMER_ID, CUSTOMER_ID, CONTAINERTYPE_ID, DISTRIBUTIONPOINT_ID, "
				+ "INVOICELINESUBTYPE, RENTPERIODDELAYWEEKS, COSTCENTER_ID, DATEACTIVE, DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from CONTAINERBILLPERCUSTOMER CB where CB.CONTAINERBILLPERCUSTOMER_ID = ?";
		STORE = "update CONTAINERBILLPERCUSTOMER set CUSTOMER_ID = ?, CONTAINERTYPE_ID = ?, DISTRIBUTIONPOINT_ID = ?, INVOICELINESUBTYPE = ?, "
				+ "RENTPERIODDELAYWEEKS = ?, COSTCENTER_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where CONTAINERBILLPERCUSTOMER_ID = ?";
		REMOVE = "delete from CONTAINERBILLPERCUSTOMER where CONTAINERBILLPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERBILLPERCUSTOMER where CONTAINERBILLPERCUSTOMER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ContainerBillPerCustomer cbpc, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller's bill carries it.
		// Parameter 1 is the ID, and bind fills 2 to 11.
		long id = getTableNextID(Transaction.getConnection(), "CONTAINERBILLPERCUSTOMER");
		cbpc.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, cbpc, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContainerBillPerCustomer cbpc, long sysUserID) throws Exception {
		// Starting at 1, bind fills the ten set columns and returns 11, the position of the
		// where-clause ID.
		int index = bind(stmt, 1, cbpc, sysUserID);
		stmt.setLong(index, cbpc.getID());
		// No updated row means the ID no longer exists. This is reported as an SQLException
		// carrying the NO_DATA_FOUND code, as loadInfo does.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten non-ID columns from index on and returns the next free index. Customer and
	 * container type must be non-null, while distribution point and cost center may be null.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainerBillPerCustomer cbpc, long sysUserID) throws SQLException {
		stmt.setLong(index++, cbpc.getCustomer().getID());
		stmt.setLong(index++, cbpc.getContainerType().getID());
		// A missing distribution point is passed as -1, which setID writes as SQL NULL.
		setID(stmt, index++, cbpc.getDistributionPoint() != null ? cbpc.getDistributionPoint().getID() : -1);
		stmt.setInt(index++, cbpc.getInvoiceLineSubtype());
		stmt.setInt(index++, cbpc.getRentPeriodDelayWeeks());
		setID(stmt, index++, cbpc.getCostCenter() != null ? cbpc.getCostCenter().getID() : -1);
		stmt.setDate(index++, cbpc.getDateActive());
		stmt.setDate(index++, cbpc.getDateInactive());
		stmt.setLong(index++, sysUserID);
		// The timestamp written is always the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * IDs of zero or less are written as NULL, for example -1 for a missing cost center. Positive
	 * IDs are written as they are.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainerBillPerCustomer cbpc) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, cbpc.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, cbpc);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Starts at column 2 because column 1, the ID, is already on the object or was given to its
	 * constructor. Referenced objects are built from their IDs alone.
	 */
	private static void read(ResultSet rs, ContainerBillPerCustomer cbpc) throws SQLException {
		int index = 2;
		cbpc.setCustomer(new Customer(rs.getLong(index++)));
		cbpc.setContainerType(new ContainerType(rs.getLong(index++)));
		long distributionPointID = rs.getLong(index++);
		// wasNull must be tested right after getLong, because getLong returns 0 for NULL. A NULL
		// point becomes null here, the reverse of the -1 that bind writes.
		cbpc.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(distributionPointID));
		cbpc.setInvoiceLineSubtype(rs.getInt(index++));
		cbpc.setRentPeriodDelayWeeks(rs.getInt(index++));
		long costCenterID = rs.getLong(index++);
		cbpc.setCostCenter(rs.wasNull() ? null : new CostCenter(costCenterID));
		cbpc.setDateActive(rs.getDate(index++));
		cbpc.setDateInactive(rs.getDate(index++));
		cbpc.setSystemUserID(rs.getLong(index++));
		// Column 11 is the last one, so index is not advanced.
		cbpc.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Loads the customer-specific prices of the bill, per price type.
	 */
	@Override
	public void loadDetails(ContainerBillPerCustomer cbpc) throws ServerArchipelException {
		// Each delegate loads all prices of this bill ID, and they are stored under the matching
		// price type constant. The bill ID must already be set.
		cbpc.setAllPrices(ContainerBillPerCustomer.PRICETYPE_RENT, pdCustomerContainerRentPrice.loadAll(cbpc.getID()));
		cbpc.setAllPrices(ContainerBillPerCustomer.PRICETYPE_DELIVERY, pdCustomerContainerDelPrice.loadAll(cbpc.getID()));
		cbpc.setAllPrices(ContainerBillPerCustomer.PRICETYPE_RETURN_CREDIT, pdCustomerContainerRetCredit.loadAll(cbpc.getID()));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the bill's prices of all three types by bill ID.
		pdCustomerContainerRentPrice.removeAll(id);
		pdCustomerContainerDelPrice.removeAll(id);
		pdCustomerContainerRetCredit.removeAll(id);
	}

	@Override
	public ArrayList<ContainerBillPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlStatement = "select " + COLUMNS + " from CONTAINERBILLPERCUSTOMER CB";
		// A null result means the criteria add no condition, so there is neither a where clause
		// nor any binding.
		String sqlWhere = getSQLWhere(sc);
		if (sqlWhere != null) {
			sqlStatement += " where " + sqlWhere;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContainerBillPerCustomer> bills = new ArrayList<>();
		try {
			// Sorted by customer, then container type, then start date, so each customer's bills
			// per type come in date order.
			stmt = Transaction.getConnection().prepareStatement(sqlStatement + " order by CB.CUSTOMER_ID, CB.CONTAINERTYPE_ID, CB.DATEACTIVE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 supplies the ID for the constructor, and read fills the rest.
				ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer(rs.getLong(1));
				read(rs, cbpc);
				bills.add(cbpc);
			}
		} catch (Exception ex) {
			// If handle returns, the bills read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return bills;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps selection-criteria property names to columns with the CB alias used by
		// getCollection. Any other property, such as costCenter or rentPeriodDelayWeeks, throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "CB.CONTAINERBILLPERCUSTOMER_ID";
		case "customer":
			return "CB.CUSTOMER_ID";
		case "containerType":
			return "CB.CONTAINERTYPE_ID";
		case "distributionPoint":
			return "CB.DISTRIBUTIONPOINT_ID";
		case "invoiceLineSubtype":
			return "CB.INVOICELINESUBTYPE";
		case "dateActive":
			return "CB.DATEACTIVE";
		case "dateInactive":
			return "CB.DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The bill that applies to a container of the type delivered to the distribution point on the
	 * day: a bill of the point's customer for the type, active that day, for that point or for all
	 * points (the one for the point wins). -1 when there is none.
	 */
	@Override
	public long getActiveContainerBillPerCustomerIDForDistributionPoint(long distributionPointID, long containerTypeID, Date billedDate)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The joins reach the point's customer through its department. The sort puts bills for
			// this point (0) before bills for all points (1), then the latest start date first,
			// and only the first row is used. Example: billed on day 25, a bill for the point
			// active from day 10 beats an all-points bill active from day 20.
			stmt = Transaction.getConnection().prepareStatement("select CB.CONTAINERBILLPERCUSTOMER_ID from CONTAINERBILLPERCUSTOMER CB "
					+ "join DEPARTMENT DEP on DEP.CUSTOMER_ID = CB.CUSTOMER_ID join DISTRIBUTIONPOINT DIP on DIP.DEPARTMENT_ID = DEP.DEPARTMENT_ID "
					+ "where DIP.DISTRIBUTIONPOINT_ID = ? and CB.CONTAINERTYPE_ID = ? and CB.DATEACTIVE <= ? "
					+ "and (CB.DATEINACTIVE is null or CB.DATEINACTIVE >= ?) "
					+ "and (CB.DISTRIBUTIONPOINT_ID is null or CB.DISTRIBUTIONPOINT_ID = DIP.DISTRIBUTIONPOINT_ID) "
					+ "order by case when CB.DISTRIBUTIONPOINT_ID is null then 1 else 0 end, CB.DATEACTIVE desc");
			int index = 1;
			stmt.setLong(index++, distributionPointID);
			stmt.setLong(index++, containerTypeID);
			// The same date is bound twice, as the lower and upper bound. Both bounds include the
			// day, and a NULL DATEINACTIVE means the bill has no end.
			stmt.setDate(index++, billedDate);
			stmt.setDate(index, billedDate);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : -1;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// After handle returns, a failure looks the same as finding no bill.
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The bills of the customer active on the day whose lines go on the invoice line subtype.
	 */
	@Override
	public List<ContainerBillPerCustomer> getActiveContainerBillPerCustomerListForInvoiceLineSubtype(long customerID, Date billedDate,
			int invoiceLineSubtypeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ContainerBillPerCustomer> bills = new ArrayList<>();
		try {
			// The active-date rule is the same as in the point lookup: started on or before the
			// day and not ended before it. Rows are sorted by container type.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTAINERBILLPERCUSTOMER CB where CB.CUSTOMER_ID = ? "
					+ "and CB.INVOICELINESUBTYPE = ? and CB.DATEACTIVE <= ? and (CB.DATEINACTIVE is null or CB.DATEINACTIVE >= ?) "
					+ "order by CB.CONTAINERTYPE_ID");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, invoiceLineSubtypeID);
			stmt.setDate(index++, billedDate);
			stmt.setDate(index, billedDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer(rs.getLong(1));
				read(rs, cbpc);
				bills.add(cbpc);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return bills;
	}
}
