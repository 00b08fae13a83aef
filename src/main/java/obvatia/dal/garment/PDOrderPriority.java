/*
 * Maps OrderPriority objects to ORDERPRIORITY as children of an order type, with their texts in
 * ORDERPRIORITY_DESC through an injected DescriptionObjectPDHelper. The insert, update and delete
 * statements go to the PDPOChild constructor, whose create, store and remove receive the parent
 * order-type ID. createOrStore writes that ID into ORDERTYPE and stores the descriptions itself.
 * Every list query runs through select, which orders by order type and sequence number, so the
 * first element of a list has the lowest sequence number. The default-priority and purchase-order
 * lookups build on it, and swapRows builds on load and store.
 */
package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.OrderPriority;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.OrderPriorityDTO;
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
 * The persistence delegate of OrderPriority: table ORDERPRIORITY with the descriptions in
 * ORDERPRIORITY_DESC. The priorities are the children of their order type (ORDERTYPE), in the
 * order of their sequence numbers. Work orders and purchase orders refer to their priority by
 * ORDERPRIORITY_ID.
 */
@Repository
public final class PDOrderPriority extends PDPOChild<OrderPriority> implements IPDOrderPriority {

	/**
	 * Column order for CREATE, LOAD and readOrderPriority: the ID at 1, ORDERTYPE at 2, and so on
	 * up to TIMESTAMP at 10.
	 */
	private static final String COLUMNS = "ORDERPRIORITY_ID, ORDERTYPE, PRIORITYCODE, SEQUENCENUMBER, PRIORITYCOLOR, ACTIVE, DEFAULTPRIORITY, PURCHASECATEGORY, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDOrderPriority(DescriptionObjectPDHelper pdDescriptionObject) {
		// CREATE, STORE and REMOVE go to PDPOChild; in the update the ID is the tenth and last
		// parameter, after the nine data columns.
		super("insert into ORDERPRIORITY (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update ORDERPRIORITY set ORDERTYPE = ?, PRIORITYCODE = ?, SEQUENCENUMBER = ?, PRIORITYCOLOR = ?, ACTIVE = ?, DEFAULTPRIORITY = ?, PURCHASECATEGORY = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where ORDERPRIORITY_ID = ?",
				"delete from ORDERPRIORITY where ORDERPRIORITY_ID = ?");
		this.pdDescriptionObject = pdDescriptionObject;
		// LOAD and the for update lock statement are set on the inherited fields after the super
		// call.
		LOAD = "select " + COLUMNS + " from ORDERPRIORITY where ORDERPRIORITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ORDERPRIORITY where ORDERPRIORITY_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after injection, so the helper knows ORDERPRIORITY_DESC before readOrderPriority or
		// createOrStore use it.
		pdDescriptionObject.initialize("ORDERPRIORITY_DESC");
	}

	/**
	 * The priorities of the order type with the given ID, by sequence number.
	 */
	@Override
	public List<OrderPriority> loadAll(long orderTypeID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The condition is on the orderType property, which getDBColumnByProperty maps to
		// ORDERPRIORITY.ORDERTYPE.
		sc.addCondition("orderType", 1, Long.valueOf(orderTypeID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<OrderPriority> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// No extra condition, so only the criteria filter the rows.
		return select(sc, null);
	}

	/**
	 * The priorities that the criteria and the extra condition (a clause of ORDERPRIORITY columns
	 * without parameters, or null) select, by order type and sequence number.
	 */
	private ArrayList<OrderPriority> select(SelectionCriteria sc, String condition) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<OrderPriority> al = new ArrayList<>();
		try {
			String sqlStatement = "select " + COLUMNS + " from ORDERPRIORITY where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// The extra condition has no placeholders, so adding it after the criteria clause
			// leaves the bind positions of the criteria unchanged.
			if (condition != null) {
				sqlStatement += " and " + condition;
			}
			// Ordering by sequence number within each order type is what lets callers take element
			// 0 as the lowest sequence number.
			sqlStatement += " order by ORDERTYPE, SEQUENCENUMBER";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID; readOrderPriority reads columns 2 to 10 and the
				// descriptions.
				OrderPriority orderPriority = new OrderPriority(rs.getLong(1));
				readOrderPriority(rs, orderPriority);
				al.add(orderPriority);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(OrderPriority orderPriority) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Unlike loadInfo in the other delegates, this method prepares LOAD itself and closes
			// both the result set and the statement.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, orderPriority.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is raised as NO_DATA_FOUND and passed to the handler with any
				// other error.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readOrderPriority(rs, orderPriority);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after ORDERPRIORITY_ID in the order of COLUMNS, and the descriptions.
	 */
	private void readOrderPriority(ResultSet rs, OrderPriority orderPriority) throws SQLException, ServerArchipelException {
		int index = 2;
		// ORDERTYPE is turned back into the order type through OrderType.byId.
		orderPriority.setOrderType(OrderPriority.OrderType.byId(rs.getLong(index++)));
		orderPriority.setPriorityCode(rs.getString(index++));
		// The sequence number is read as a short, matching setShort in createOrStore; a NULL reads
		// as 0.
		orderPriority.setSequenceNumber(rs.getShort(index++));
		orderPriority.setPriorityColor(rs.getString(index++));
		// ACTIVE and DEFAULTPRIORITY hold Y or N; anything other than Y, NULL included, reads as
		// false.
		orderPriority.setActive("Y".equals(rs.getString(index++)));
		orderPriority.setDefaultPriority("Y".equals(rs.getString(index++)));
		// A NULL purchase category reads as 0.
		orderPriority.setPurchaseCategory(rs.getInt(index++));
		orderPriority.setSystemUserID(rs.getLong(index++));
		orderPriority.setTimestamp(rs.getTimestamp(index));
		// Descriptions are loaded for every priority read, so each row of a list costs one helper
		// call.
		orderPriority.setAllDescriptions(pdDescriptionObject.loadDescriptions(orderPriority.getID()));
	}

	private long createOrStore(PreparedStatement stmt, long orderTypeID, OrderPriority orderPriority, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "ORDERPRIORITY");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown as an SQLException with the bundle
				// message, keeping the cause.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			orderPriority.setID(id);
			stmt.setLong(index++, id);
		}
		// ORDERTYPE comes from the parent ID passed in, not from the order type held on the
		// object.
		stmt.setLong(index++, orderTypeID);
		stmt.setString(index++, orderPriority.getPriorityCode());
		stmt.setShort(index++, orderPriority.getSequenceNumber());
		stmt.setString(index++, orderPriority.getPriorityColor());
		// The flags are written as Y or N, matching the reads in readOrderPriority.
		stmt.setString(index++, orderPriority.isActive() ? "Y" : "N");
		stmt.setString(index++, orderPriority.isDefaultPriority() ? "Y" : "N");
		stmt.setInt(index++, orderPriority.getPurchaseCategory());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the nine data columns took positions 1 to 9, so the ID goes to 10, the
			// where parameter.
			stmt.setLong(index, orderPriority.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the priority is gone; the insert count is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Descriptions are written here for both create and store, after the row exists, keyed by
		// the ID that create has just set.
		pdDescriptionObject.storeDescriptions(orderPriority.getID(), sysUserID, orderPriority.getAllDescriptions());
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long orderTypeID, OrderPriority orderPriority, long sysUserID) throws Exception {
		return createOrStore(stmt, orderTypeID, orderPriority, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long orderTypeID, OrderPriority orderPriority, long sysUserID) throws Exception {
		createOrStore(stmt, orderTypeID, orderPriority, sysUserID, false);
	}

	@Override
	protected void remove(PreparedStatement stmt, long orderTypeID, OrderPriority orderPriority) throws Exception {
		// The description rows are deleted before the priority row they belong to is removed by
		// the parent class.
		removeRecords("ORDERPRIORITY_DESC", "ORDERPRIORITY_ID", orderPriority.getID());
		super.remove(stmt, orderTypeID, orderPriority);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the description rows of the priority with this ID ahead of its removal by ID.
		removeRecords("ORDERPRIORITY_DESC", "ORDERPRIORITY_ID", id);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent ID is taken from the order type held on the priority; a priority without an
		// order type throws NullPointerException here.
		return ((OrderPriority) po).getOrderType().getId();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Names the priority by its code.
		return "order priority " + ((OrderPriority) po).getPriorityCode();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to qualified columns; priorityColor and any other name not
		// listed throw IllegalArgumentException.
		switch (property) {
		case "id":
			return "ORDERPRIORITY.ORDERPRIORITY_ID";
		case "orderType":
			return "ORDERPRIORITY.ORDERTYPE";
		case "priorityCode":
			return "ORDERPRIORITY.PRIORITYCODE";
		case "sequenceNumber":
			return "ORDERPRIORITY.SEQUENCENUMBER";
		case "active":
			return "ORDERPRIORITY.ACTIVE";
		case "defaultPriority":
			return "ORDERPRIORITY.DEFAULTPRIORITY";
		case "purchaseCategory":
			return "ORDERPRIORITY.PURCHASECATEGORY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The default priority of the order type: the active priority marked as default. Where none is
	 * marked, the active priority with the lowest sequence number is the default, unless only
	 * marked defaults are asked for (showDefaultPriorities).
	 *
	 * @return the default priority, or null when there is none
	 */
	@Override
	public OrderPriority getDefaultPriority(OrderPriority.OrderType orderType, boolean showDefaultPriorities) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("orderType", 1, Long.valueOf(orderType.getId()), 9);
		// Only active priorities count, both for the marked default and for the fallback below.
		sc.addCondition("active", 1, "Y", 9);
		List<OrderPriority> priorities = getCollection(sc);
		// The first marked default in sequence order wins if several are marked.
		for (OrderPriority priority : priorities) {
			if (priority.isDefaultPriority()) {
				return priority;
			}
		}
		// Example: active priorities with sequence 1, 2 and 3 and none marked give the one with
		// sequence 1 when showDefaultPriorities is false, and null when it is true; an empty list
		// gives null either way.
		return showDefaultPriorities || priorities.isEmpty() ? null : priorities.get(0);
	}

	/**
	 * @return the highest sequence number of the priorities of the order type, 0 without any
	 */
	@Override
	public short getMaxSequenceOrderPriority(OrderPriority.OrderType orderType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select max(SEQUENCENUMBER) from ORDERPRIORITY where ORDERTYPE = ?");
			stmt.setInt(1, orderType.getId());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// max over no rows still yields one row holding NULL, and getShort reads NULL as
				// 0, so an order type without priorities gives 0.
				return rs.getShort(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	/**
	 * Swaps the sequence numbers of two priorities.
	 *
	 * @return who changed the first priority last, and when
	 */
	@Override
	public POUpdateInfo swapRows(long ID_First, long ID_Second) throws ServerArchipelException {
		OrderPriority first = new OrderPriority(ID_First);
		OrderPriority second = new OrderPriority(ID_Second);
		// Both priorities are loaded before either is changed, so each gets the other's original
		// number.
		load(first);
		load(second);
		// Example: first at 2 and second at 5 become 5 and 2.
		short sequenceNumber = first.getSequenceNumber();
		first.setSequenceNumber(second.getSequenceNumber());
		second.setSequenceNumber(sequenceNumber);
		store(first);
		store(second);
		// The returned update info is for the first priority only.
		return getPOUpdateInfo(ID_First);
	}

	@Override
	public long countOrderPriorities(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select count(*) from ORDERPRIORITY";
			String sqlWhere = getSQLWhere(selectionCriteria);
			if (sqlWhere != null) {
				// Unlike select, this count has no 0=0, so the where keyword is added only when
				// the criteria build a clause; with no clause every row is counted.
				sqlStatement += " where " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binds only when a clause exists, since the bare count has no placeholders.
				doBindVariables(stmt, selectionCriteria);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	/**
	 * @return the default purchase order priority of the purchase category, or null
	 */
	@Override
	public OrderPriority getDefaultPriorityForPurchaseOrderCategory(int poCategory) throws ServerArchipelException {
		// Unlike getDefaultPriority there is no fallback: without an active marked default this
		// returns null.
		for (OrderPriority priority : getPurchaseOrderPriorities(poCategory)) {
			if (priority.isDefaultPriority()) {
				return priority;
			}
		}
		return null;
	}

	/**
	 * @return the first active purchase order priority (by sequence number) of the purchase
	 *         category, or null
	 */
	@Override
	public OrderPriority getPriorityForPurchaseOrderCategory(int poCategory) throws ServerArchipelException {
		List<OrderPriority> priorities = getPurchaseOrderPriorities(poCategory);
		// Takes the first priority by sequence number, whether or not it is marked default.
		return priorities.isEmpty() ? null : priorities.get(0);
	}

	private List<OrderPriority> getPurchaseOrderPriorities(int poCategory) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The three conditions select the active purchase-order priorities of the category; select
		// orders them by sequence number within that single order type.
		sc.addCondition("orderType", 1, Long.valueOf(OrderPriority.OrderType.PURCHASEORDER.getId()), 9);
		sc.addCondition("purchaseCategory", 1, Integer.valueOf(poCategory), 9);
		sc.addCondition("active", 1, "Y", 9);
		return getCollection(sc);
	}

	@Override
	public OrderPriority getOrderPriorityForOrders(OrderPriority.OrderType orderType, long[] orderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrderPriorityForOrders");
	}

	@Override
	public void updateOrderPriority(OrderPriority.OrderType orderType, long[] orderID, long ID_OrderPriority) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateOrderPriority");
	}

	@Override
	public List<OrderPriorityDTO> getAllOrderPrioritiesForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOrderPrioritiesForRA");
	}
}
