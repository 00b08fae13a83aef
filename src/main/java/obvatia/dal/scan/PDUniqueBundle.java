/*
 * Maps UniqueBundle objects to rows of the UNIQUEBUNDLE table and selects them by ID, by ID code
 * within a business unit, or by selection criteria. Writes share bind, which fills the 15 non-key
 * columns; create puts the ID before them and store puts it after them. Reads share one column
 * list, SELECT, and one reader, read, both for loading a single bundle and for the lists that
 * select builds. That list also carries the customer number, which read puts on the bundle's
 * customer. Lists come back with the highest ID first, and the single-bundle lookups rely on this
 * when they take the first element.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueBundle;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the unique bundles (table UNIQUEBUNDLE).
 */
@Repository
public class PDUniqueBundle extends PersistenceDelegate<UniqueBundle> implements IPDUniqueBundle {

	/**
	 * read takes columns by position, so the order here must match it. Column 1 is the ID, 2 to 16
	 * follow the table columns written by bind, and 17 is the customer number from a subquery,
	 * which is NULL when the bundle has no customer.
	 */
	private static final String SELECT = "select UB.UNIQUEBUNDLE_ID, UB.BUSINESSUNIT_ID, UB.PRIMARYID, UB.CUSTOMER_ID, UB.DISTRIBUTIONPOINT_ID, UB.PRODUCT_ID,"
			+ " UB.SIZEDEFINITION_ID, UB.FINISHINGMETHOD_ID, UB.QUANTITY, UB.MAXQUANTITY, UB.STATUS_ID, UB.OUTSCANDATE, UB.DELIVERYNOTELINE_ID,"
			+ " UB.DELIVERYNOTE_ID, UB.SYSTEMUSER_ID, UB.TIMESTAMP, (select C.CUSTOMERNUMBER from CUSTOMER C where C.CUSTOMER_ID = UB.CUSTOMER_ID)"
			+ " from UNIQUEBUNDLE UB";

	public PDUniqueBundle() {
		// The insert lists the ID plus the 15 columns bind fills, in bind's order. The update sets
		// those 15 and puts the key as the 16th placeholder.
		CREATE = "insert into UNIQUEBUNDLE (UNIQUEBUNDLE_ID, BUSINESSUNIT_ID, PRIMARYID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " FINISHINGMETHOD_ID, QUANTITY, MAXQUANTITY, STATUS_ID, OUTSCANDATE, DELIVERYNOTELINE_ID, DELIVERYNOTE_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(16) + ")";
		STORE = "update UNIQUEBUNDLE set BUSINESSUNIT_ID = ?, PRIMARYID = ?, CUSTOMER_ID = ?, DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " FINISHINGMETHOD_ID = ?, QUANTITY = ?, MAXQUANTITY = ?, STATUS_ID = ?, OUTSCANDATE = ?, DELIVERYNOTELINE_ID = ?, DELIVERYNOTE_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEBUNDLE_ID = ?";
		// Loading a single bundle uses the shared select list, so it gets the customer number too.
		LOAD = SELECT + " where UB.UNIQUEBUNDLE_ID = ?";
		REMOVE = "delete from UNIQUEBUNDLE where UNIQUEBUNDLE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEBUNDLE where UNIQUEBUNDLE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueBundle po, long sysUserID) throws Exception {
		// The new ID from getTableNextID is set on the bundle before binding, so the caller's
		// object holds it. bind then fills positions 2 to 16.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEBUNDLE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueBundle po, long sysUserID) throws Exception {
		// bind returns 16, the position of the key. An update that touches no row means no bundle
		// has this ID, and it is raised with the NO_DATA_FOUND vendor code.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Object references go through the setID overloads, so a missing object or an ID of 0 or less
	 * becomes NULL. The delivery note line and note are plain longs and take the same path, so a 0
	 * is stored as NULL and read back as 0. The outscan date is written as given, null included.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueBundle po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setString(index++, po.getPrimaryID());
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getDistributionPoint());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setInt(index++, po.getQuantity());
		stmt.setInt(index++, po.getMaxQuantity());
		setID(stmt, index++, po.getStatus());
		stmt.setTimestamp(index++, po.getOutscanDate());
		setID(stmt, index++, po.getDeliveryNoteLineID());
		setID(stmt, index++, po.getDeliveryNoteID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing object is mapped to -1, so the long overload writes NULL.
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the bundle refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueBundle po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static UniqueBundle read(ResultSet rs, UniqueBundle po) throws SQLException {
		// Reads by fixed position from a row of SELECT and returns the same bundle, so select can
		// fill it and add it in one step. Each reference is a new object holding only the ID.
		// wasNull must follow its getLong, because getLong gives 0 for NULL.
		long id = rs.getLong(2);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		po.setPrimaryID(rs.getString(3));
		id = rs.getLong(4);
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		// The customer number is set only when there is a customer; a NULL number reads as 0.
		if (po.getCustomer() != null) {
			po.getCustomer().setNumber(rs.getLong(17));
		}
		id = rs.getLong(5);
		po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(6);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(7);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(8);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setQuantity(rs.getInt(9));
		po.setMaxQuantity(rs.getInt(10));
		id = rs.getLong(11);
		po.setStatus(rs.wasNull() ? null : new Status(id));
		po.setOutscanDate(rs.getTimestamp(12));
		// These are plain longs, so NULL reads as 0, the value bind writes back as NULL.
		po.setDeliveryNoteLineID(rs.getLong(13));
		po.setDeliveryNoteID(rs.getLong(14));
		po.setSystemUserID(rs.getLong(15));
		po.setTimestamp(rs.getTimestamp(16));
		return po;
	}

	/**
	 * The bundles that the where clause (values bound first) and then sc select.
	 */
	private ArrayList<UniqueBundle> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<UniqueBundle> result = new ArrayList<>();
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "0 = 0" gives a where clause that holds with no condition at all, so the fixed
			// condition and the criteria can each be added with " and ". Rows come out with the
			// highest ID first.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where 0 = 0" + (where != null ? " and " + where : "")
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by UB.UNIQUEBUNDLE_ID desc");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sqlWhere != null) {
				// The fixed values take positions 1 to n, so the criteria's variables start at n +
				// 1. For example, two fixed values and criteria with one variable put that
				// variable at position 3.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new UniqueBundle(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any failure goes to the handler. If the handler returns, the rows read so far are
			// given back, which may be an empty list.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<UniqueBundle> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Criteria are appended to SELECT, which names the table UB, so the mapped columns carry
		// that alias. An unknown property is used as written.
		switch (property) {
		case "businessUnit":
			return "UB.BUSINESSUNIT_ID";
		case "primaryID":
			return "UB.PRIMARYID";
		case "customer":
			return "UB.CUSTOMER_ID";
		case "distributionPoint":
			return "UB.DISTRIBUTIONPOINT_ID";
		case "product":
			return "UB.PRODUCT_ID";
		case "status":
			return "UB.STATUS_ID";
		case "outscanDate":
			return "UB.OUTSCANDATE";
		default:
			return property;
		}
	}

	/**
	 * The bundle with the ID code in the (process) business unit, the latest made when there are
	 * more; null for none.
	 */
	@Override
	public UniqueBundle getUniqueBundleIDCode(long businessUnitID, String idCode) throws ServerArchipelException {
		// Because select orders by descending ID, the first element is the bundle with the highest
		// ID among those with this code in the unit.
		ArrayList<UniqueBundle> bundles = select("UB.BUSINESSUNIT_ID = ? and UB.PRIMARYID = ?", null, businessUnitID, idCode);
		return bundles.isEmpty() ? null : bundles.get(0);
	}

	@Override
	public UniqueBundle getUniqueBundleForPrinting(long uniqueBundleId, String customerContractId, long printerId, long userId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueBundleForPrinting");
	}

	@Override
	public ArrayList getCollectionPerf(SelectionCriteria criteria) throws ServerArchipelException {
		// Runs the same query as getCollection.
		return select(null, criteria);
	}

	@Override
	public void updateDeliveryNoteNumberOnUniqueBundles(long deliveryNoteLineId, long deliveryNoteId) throws ServerArchipelException {
		updateColumn("UNIQUEBUNDLE", "DELIVERYNOTELINE_ID", Long.valueOf(deliveryNoteLineId), "DELIVERYNOTE_ID", Long.valueOf(deliveryNoteId),
				Types.NUMERIC);
	}

	/**
	 * The bundle with the ID (its ID code and business unit are printed on the sticker), or null.
	 */
	@Override
	public UniqueBundle getUniqueBundleForPrintingBundleSticker(long uniqueBundleID) throws ServerArchipelException {
		// Goes through select rather than load, so an unknown ID gives null instead of the
		// NO_DATA_FOUND error that loadInfo raises.
		ArrayList<UniqueBundle> bundles = select("UB.UNIQUEBUNDLE_ID = ?", null, uniqueBundleID);
		return bundles.isEmpty() ? null : bundles.get(0);
	}
}
