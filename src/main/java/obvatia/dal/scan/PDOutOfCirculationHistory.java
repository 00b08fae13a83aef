/*
 * Maps OutOfCirculationHistory objects to rows of OUTOFCIRCULATIONHISTORY and back. The
 * constructor fills the SQL for the inherited create, store, load, remove and lock operations.
 * create and store bind the columns through bind, while loadInfo and the select helper turn rows
 * back into objects through read, so bind, read and the column lists of SELECT, CREATE and STORE
 * must keep one order. References to other records are stored as their IDs, with SQL NULL for
 * none, and read rebuilds them as objects that hold only the ID. Queries sort by
 * out-of-circulation date: ascending for the collection, descending where only the latest record
 * is wanted.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.scan.OutOfCirculationHistoryPerCustomer;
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
 * The persistence delegate of the out-of-circulation history (table OUTOFCIRCULATIONHISTORY).
 */
@Repository
public class PDOutOfCirculationHistory extends PersistenceDelegate<OutOfCirculationHistory> implements IPDOutOfCirculationHistory {

	/**
	 * The column order fixes the indexes read uses: 1 is the record ID, and 2 to 22 follow the
	 * order of bind, ending with the user and time of the last write.
	 */
	private static final String SELECT = "select OUTOFCIRCULATIONHISTORY_ID, UNIQUEITEM_ID, PRIMARYID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, REASONCODE_ID, BUSINESSUNIT_ID, OUTOFCIRCULATIONDATE, STATUS, CUSTOMEROWNED, POOLITEM, CURRENCY_ID, SALESPRICE, NORMLIFETIME, TOBECHARGEPERCENTAGE, RESIDUALVALUE, AMOUNT, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from OUTOFCIRCULATIONHISTORY";

	public PDOutOfCirculationHistory() {
		// Twenty-two placeholders: the ID first, then the 21 values that bind sets from index 2.
		CREATE = "insert into OUTOFCIRCULATIONHISTORY (OUTOFCIRCULATIONHISTORY_ID, UNIQUEITEM_ID, PRIMARYID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, REASONCODE_ID, BUSINESSUNIT_ID, OUTOFCIRCULATIONDATE, STATUS, CUSTOMEROWNED, POOLITEM, CURRENCY_ID, SALESPRICE, NORMLIFETIME, TOBECHARGEPERCENTAGE, RESIDUALVALUE, AMOUNT, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(22) + ")";
		// The ID is the 22nd parameter, the index that bind returns when it starts at 1; store
		// relies on that.
		STORE = "update OUTOFCIRCULATIONHISTORY set UNIQUEITEM_ID = ?, PRIMARYID = ?, CUSTOMER_ID = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, REASONCODE_ID = ?, BUSINESSUNIT_ID = ?, OUTOFCIRCULATIONDATE = ?, STATUS = ?, CUSTOMEROWNED = ?, POOLITEM = ?, CURRENCY_ID = ?, SALESPRICE = ?, NORMLIFETIME = ?, TOBECHARGEPERCENTAGE = ?, RESIDUALVALUE = ?, AMOUNT = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where OUTOFCIRCULATIONHISTORY_ID = ?";
		REMOVE = "delete from OUTOFCIRCULATIONHISTORY where OUTOFCIRCULATIONHISTORY_ID = ?";
		LOAD = SELECT + " where OUTOFCIRCULATIONHISTORY_ID = ?";
		// Reads who wrote the row last and when, and locks the row with for update until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from OUTOFCIRCULATIONHISTORY where OUTOFCIRCULATIONHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, OutOfCirculationHistory po, long sysUserID) throws Exception {
		// The ID comes from the table's sequence before binding and is set on po, so the caller
		// sees it after the insert; any ID po held before is replaced.
		po.setID(getTableNextID(Transaction.getConnection(), "OUTOFCIRCULATIONHISTORY"));
		stmt.setLong(1, po.getID());
		// bind fills indexes 2 to 22; its returned index is not needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, OutOfCirculationHistory po, long sysUserID) throws Exception {
		// bind fills indexes 1 to 21 and returns 22, the index of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row was updated, no record has that ID, and this is reported as a not-found
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 21 columns after the ID in the order of STORE, starting at index, and returns the
	 * next free index, so the same code serves the insert (from 2) and the update (from 1). A
	 * missing reference goes through setID as -1 and so becomes NULL. Flags are written as Y or N.
	 * The user ID and the current time are always written, so each create or store stamps the row
	 * anew, whatever po held.
	 */
	private static int bind(PreparedStatement stmt, int index, OutOfCirculationHistory po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getUniqueItem() != null ? po.getUniqueItem().getID() : -1);
		stmt.setString(index++, po.getPrimaryID());
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		setID(stmt, index++, po.getDistributionPoint() != null ? po.getDistributionPoint().getID() : -1);
		setID(stmt, index++, po.getProduct() != null ? po.getProduct().getID() : -1);
		setID(stmt, index++, po.getSizeDefinition() != null ? po.getSizeDefinition().getID() : -1);
		setID(stmt, index++, po.getReasonCode() != null ? po.getReasonCode().getID() : -1);
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		stmt.setDate(index++, po.getOutOfCirculationDate());
		stmt.setInt(index++, po.getStatus());
		stmt.setString(index++, po.isCustomerOwned() ? "Y" : "N");
		stmt.setString(index++, po.isPoolItem() ? "Y" : "N");
		setID(stmt, index++, po.getCurrency() != null ? po.getCurrency().getID() : -1);
		stmt.setDouble(index++, po.getSalesPrice());
		stmt.setInt(index++, po.getNormLifeTime());
		stmt.setDouble(index++, po.getToBeChargePercentage());
		stmt.setDouble(index++, po.getResidualValue());
		stmt.setDouble(index++, po.getAmount());
		// The invoice header is held as a bare ID; 0 or less, such as the -1 that read gives for a
		// NULL column, is written as NULL.
		setID(stmt, index++, po.getInvoiceHeaderID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * Reads an ID column and gives -1 for NULL, so a missing reference round-trips: -1 is bound as
	 * NULL by setID and read back as -1.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OutOfCirculationHistory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Fills po from the current row and leaves its ID alone; callers set the ID from column 1. A
	 * reference column that is NULL or 0 gives a null reference; any other value gives an object
	 * holding just that ID, with its other fields not loaded. Only Y reads as true for the two
	 * flags; N, NULL or any other value reads as false.
	 */
	private static OutOfCirculationHistory read(ResultSet rs, OutOfCirculationHistory po) throws SQLException {
		po.setUniqueItem(getID(rs, 2) > 0 ? new UniqueItem(rs.getLong(2)) : null);
		po.setPrimaryID(rs.getString(3));
		po.setCustomer(getID(rs, 4) > 0 ? new Customer(rs.getLong(4)) : null);
		po.setDistributionPoint(getID(rs, 5) > 0 ? new DistributionPoint(rs.getLong(5)) : null);
		po.setProduct(getID(rs, 6) > 0 ? new Product(rs.getLong(6)) : null);
		po.setSizeDefinition(getID(rs, 7) > 0 ? new SizeDefinition(rs.getLong(7)) : null);
		po.setReasonCode(getID(rs, 8) > 0 ? new ReasonCode(rs.getLong(8)) : null);
		po.setBusinessUnit(getID(rs, 9) > 0 ? new BusinessUnit(rs.getLong(9)) : null);
		po.setOutOfCirculationDate(rs.getDate(10));
		po.setStatus(rs.getInt(11));
		po.setCustomerOwned("Y".equals(rs.getString(12)));
		po.setPoolItem("Y".equals(rs.getString(13)));
		po.setCurrency(getID(rs, 14) > 0 ? new Currency(rs.getLong(14)) : null);
		po.setSalesPrice(rs.getDouble(15));
		po.setNormLifeTime(rs.getInt(16));
		po.setToBeChargePercentage(rs.getDouble(17));
		po.setResidualValue(rs.getDouble(18));
		po.setAmount(rs.getDouble(19));
		// Unlike the other references, the invoice header stays an ID, and NULL reads as -1.
		po.setInvoiceHeaderID(getID(rs, 20));
		po.setSystemUserID(rs.getLong(21));
		po.setTimestamp(rs.getTimestamp(22));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<OutOfCirculationHistory> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<OutOfCirculationHistory> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional values fill placeholders 1 to n in the order given, and the criteria bind
			// their own placeholders from n + 1. The SQL must therefore put the fixed conditions
			// before those of sc; for example, findOutOfCircForUniqueItem binds its item ID at 1
			// and its barcode at 2.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID of each new object, and read fills in the rest.
				result.add(read(rs, new OutOfCirculationHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any failure, SQL or other, goes to the shared handler, and the finally block closes
			// the result set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<OutOfCirculationHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// getSQLWhere turns the criteria into SQL over the columns that getDBColumnByProperty
		// names. When it returns null there is no condition, sc is not passed, and nothing is
		// bound.
		String where = getSQLWhere(sc);
		// Oldest first; the ID breaks ties between records with the same date.
		return select(SELECT + (where != null ? " where " + where : "") + " order by OUTOFCIRCULATIONDATE, OUTOFCIRCULATIONHISTORY_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "uniqueItem":
			return "UNIQUEITEM_ID";
		case "primaryID":
			return "PRIMARYID";
		case "customer":
			return "CUSTOMER_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "reasonCode":
			return "REASONCODE_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "outOfCirculationDate":
			return "OUTOFCIRCULATIONDATE";
		case "status":
			return "STATUS";
		case "customerOwned":
			return "CUSTOMEROWNED";
		case "poolItem":
			return "POOLITEM";
		case "currency":
			return "CURRENCY_ID";
		case "salesPrice":
			return "SALESPRICE";
		case "normLifeTime":
			return "NORMLIFETIME";
		case "toBeChargePercentage":
			return "TOBECHARGEPERCENTAGE";
		case "residualValue":
			return "RESIDUALVALUE";
		case "amount":
			return "AMOUNT";
		case "invoiceHeaderID":
			return "INVOICEHEADER_ID";
		default:
			return property;
		}
	}

	/**
	 * The last record (by date) that the criteria find, or null.
	 */
	@Override
	public PersistentObject getLastRecord(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		String where = getSQLWhere(selectionCriteria);
		// Descending order puts the latest date first and, among equal dates, the highest ID;
		// every matching row is still read before the first is taken.
		ArrayList<OutOfCirculationHistory> found = select(SELECT + (where != null ? " where " + where : "")
				+ " order by OUTOFCIRCULATIONDATE desc, OUTOFCIRCULATIONHISTORY_ID desc", where != null ? selectionCriteria : null);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The last record of the item with the barcode, or null.
	 */
	@Override
	public OutOfCirculationHistory findOutOfCircForUniqueItem(long uniqueItemId, String barcode) throws ServerArchipelException {
		// Both the item ID and the barcode must match. When several records match, the latest date
		// wins, and then the highest ID.
		ArrayList<OutOfCirculationHistory> found = select(SELECT + " where UNIQUEITEM_ID = ? and PRIMARYID = ?"
				+ " order by OUTOFCIRCULATIONDATE desc, OUTOFCIRCULATIONHISTORY_ID desc", null, uniqueItemId, barcode);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public void setLinesToInvoiced(List outOfCirculationLines, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Sets the invoice header ID on each line and saves it through the inherited store, one
		// update per line. The list is raw, so each element must be an OutOfCirculationHistory,
		// and invoiceHeader is dereferenced for every line.
		for (Object line : outOfCirculationLines) {
			OutOfCirculationHistory history = (OutOfCirculationHistory) line;
			history.setInvoiceHeaderID(invoiceHeader.getID());
			store(history);
		}
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, int lineType, boolean billNow) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, ArrayList lineTypes, boolean billNow) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList<OutOfCirculationHistory> getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, Date endDate, ArrayList lineTypes, ArrayList lineSubTypes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList<OutOfCirculationHistory> getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date beginDate, Date endDate, int lineType, ArrayList lineSubtypes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesRotaformExport_ResidValue(long customerId, Language exportLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesRotaformExport_ResidValue");
	}

	@Override
	public ArrayList getRestockingCollectionPerf(SelectionCriteria selCrit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRestockingCollectionPerf");
	}

	@Override
	public ArrayList getLinesStralforsExport_ResidValue(long businessUnitId, long customerId, Language exportLanguage, int lineType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesStralforsExport_ResidValue");
	}

	@Override
	public List<OutOfCirculationHistoryPerCustomer> dynamicGetCollectionForCustomer(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("dynamicGetCollectionForCustomer");
	}

	@Override
	public long countOutOfCirculationHistoryPerCustomer(SelectionCriteria oSC) throws ServerArchipelException {
		throw new UnsupportedOperationException("countOutOfCirculationHistoryPerCustomer");
	}
}
