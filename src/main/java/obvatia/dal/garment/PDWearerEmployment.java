/*
 * Stores the employments of wearers in WEAREREMPLOYMENT as children of their wearer. Each
 * employment also has a row in WEAREREMPLOYMENT_LINK with the same ID, which copies the wearer's
 * number and names. Every create and store writes the employment row through bind and then
 * rewrites the link with storeLink. Removals set the link's reference to null instead of deleting
 * the link. Reads go through read and the helpers select, selectLong and executeUpdate, which bind
 * values by position. Further methods write GDTRANSACTION rows for an employment's garment
 * dispenser, end the garment budget of a quitting employment, and answer lookups about wearers,
 * customers and garments.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.GDTransaction;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerBudgetTransaction;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.scan.DTOUniqueItemConvertItemsOwnedProp;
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
import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Repository;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.dto.id.ItemDispenseWebUserDTO;
import java.util.Set;

/**
 * Persistence of the employments of the wearers (table WEAREREMPLOYMENT), the children of the
 * wearers. Each employment has its link (WEAREREMPLOYMENT_LINK, same ID) with the number and names
 * of its wearer, which records that outlive it refer to. It also writes the transactions that tell
 * the garment dispenser of an employment about its wearer (GDTRANSACTION).
 */
@Repository
public final class PDWearerEmployment extends PDPOChild<WearerEmployment> implements IPDWearerEmployment {

	/** A wearer (employment) the garment dispenser is to add. */
	public static final int GD_TRANSACTION_WEARER_INSERT = 1;

	/** A wearer whose data the garment dispenser is to change. */
	public static final int GD_TRANSACTION_WEARER_CHANGE = 2;

	/** A wearer the garment dispenser is to delete. */
	public static final int GD_TRANSACTION_WEARER_DELETE = 3;

	/** A wearer the garment dispenser is to disconnect, keeping its history. */
	public static final int GD_TRANSACTION_WEARER_DISCONNECT = 4;

	/** A garment of a wearer that the garment dispenser is to add. */
	public static final int GD_TRANSACTION_GARMENT_INSERT = 5;

	/** The status code of the garments in circulation. */
	private static final String STATUS_IN_CIRCULATION = "20";

	/** The transaction type of the budget transaction that ends the budget of a wearer who quits. */
	private static final int BUDGET_TRANSACTION_QUIT = 3;

	/**
	 * Twenty-one columns with the ID first. The insert uses the same list with the WE. prefix
	 * stripped as its column list, so this order also fixes the insert's values and the columns
	 * read takes from index 2.
	 */
	private static final String COLUMNS = "WE.WEAREREMPLOYMENT_ID, WE.WEARER_ID, WE.SEQUENCENUMBER, WE.DISTRIBUTIONPOINT_ID, WE.DELIVERYPOINT_ID, WE.LOCKER_ID,"
			+ " WE.GARMENTDISPENSER_ID, WE.CARDNUMBER, WE.DISPENSECREDIT, WE.WEARERFUNCTION_ID, WE.FLAG_ID, WE.FLAGSTARTDATE, WE.GARMENTSBUDGETCHANGEDATE,"
			+ " WE.REASONCODE_ID, WE.DATEACTIVE, WE.DATEINACTIVE, WE.EMBROIDERYLETTERINGLINE1, WE.EMBROIDERYLETTERINGLINE2, WE.EMBROIDERYLETTERINGLINE3,"
			+ " WE.SYSTEMUSER_ID, WE.TIMESTAMP";

	/**
	 * Every query that returns whole employments starts from this text and appends its own joins,
	 * conditions and order.
	 */
	private static final String SELECT = "select " + COLUMNS + " from WEAREREMPLOYMENT WE";

	/**
	 * The wearer the delegate was last given (setWearer) or read an employment of.
	 */
	private final ThreadLocal<Wearer> currentWearer = new ThreadLocal<>();

	public PDWearerEmployment() {
		// The base class gets the insert, update and delete texts. The insert has 21 markers for
		// the ID and the 20 values of bind. The update has 20 SET markers, and the ID goes in
		// marker 21.
		super("insert into WEAREREMPLOYMENT (" + COLUMNS.replace("WE.", "") + ") values (" + getParams(21) + ")",
				"update WEAREREMPLOYMENT set WEARER_ID = ?, SEQUENCENUMBER = ?, DISTRIBUTIONPOINT_ID = ?, DELIVERYPOINT_ID = ?, LOCKER_ID = ?, GARMENTDISPENSER_ID = ?,"
						+ " CARDNUMBER = ?, DISPENSECREDIT = ?, WEARERFUNCTION_ID = ?, FLAG_ID = ?, FLAGSTARTDATE = ?, GARMENTSBUDGETCHANGEDATE = ?, REASONCODE_ID = ?,"
						+ " DATEACTIVE = ?, DATEINACTIVE = ?, EMBROIDERYLETTERINGLINE1 = ?, EMBROIDERYLETTERINGLINE2 = ?, EMBROIDERYLETTERINGLINE3 = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEAREREMPLOYMENT_ID = ?",
				"delete from WEAREREMPLOYMENT where WEAREREMPLOYMENT_ID = ?");
		LOAD = SELECT + " where WE.WEAREREMPLOYMENT_ID = ?";
		REMOVE_ALL = "delete from WEAREREMPLOYMENT where WEARER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEAREREMPLOYMENT where WEAREREMPLOYMENT_ID = ? for update";
	}

	private static void read(ResultSet rs, WearerEmployment we) throws SQLException {
		// Column 1, the ID, is read by the caller, and the wearer gets only its ID. getLong reads
		// NULL as 0, so each nullable reference goes through wasNull to become null.
		int index = 2;
		we.setWearer(new Wearer(rs.getLong(index++)));
		we.setSequenceNumber(rs.getShort(index++));
		long id = rs.getLong(index++);
		we.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(index++);
		we.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(id));
		id = rs.getLong(index++);
		we.setLocker(rs.wasNull() ? null : new Locker(id));
		id = rs.getLong(index++);
		we.setGarmentDispenser(rs.wasNull() ? null : new GarmentDispenser(id));
		we.setCardNumber(rs.getString(index++));
		we.setDispenseCredit(rs.getInt(index++));
		id = rs.getLong(index++);
		we.setWearerFunction(rs.wasNull() ? null : new WearerFunction(id));
		id = rs.getLong(index++);
		we.setFlag(rs.wasNull() ? null : new Flag(id));
		we.setFlagStartDate(rs.getDate(index++));
		we.setGarmentsBudgetChangeDate(rs.getDate(index++));
		id = rs.getLong(index++);
		we.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		we.setDateActive(rs.getDate(index++));
		we.setDateInactive(rs.getDate(index++));
		we.setEmbroideryLetteringLine1(rs.getString(index++));
		we.setEmbroideryLetteringLine2(rs.getString(index++));
		we.setEmbroideryLetteringLine3(rs.getString(index++));
		we.setSystemUserID(rs.getLong(index++));
		we.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * A null object, or one whose ID is 0 or below, such as an unsaved one, is written as SQL
	 * NULL. read turns that NULL back into a null reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Writes the 20 data columns starting at index and returns the next free index: 22 from
	 * create's 2, and 21 from store's 1. The wearer column takes wearerID, the parent ID of the
	 * call, not the ID of the employment's own wearer object.
	 */
	private static int bind(PreparedStatement stmt, int index, long wearerID, WearerEmployment we, long sysUserID) throws SQLException {
		stmt.setLong(index++, wearerID);
		stmt.setShort(index++, we.getSequenceNumber());
		setID(stmt, index++, we.getDistributionPoint());
		setID(stmt, index++, we.getDeliveryPoint());
		setID(stmt, index++, we.getLocker());
		setID(stmt, index++, we.getGarmentDispenser());
		stmt.setString(index++, we.getCardNumber());
		stmt.setInt(index++, we.getDispenseCredit());
		setID(stmt, index++, we.getWearerFunction());
		setID(stmt, index++, we.getFlag());
		stmt.setDate(index++, we.getFlagStartDate());
		stmt.setDate(index++, we.getGarmentsBudgetChangeDate());
		setID(stmt, index++, we.getReasonCode());
		stmt.setDate(index++, we.getDateActive());
		stmt.setDate(index++, we.getDateInactive());
		stmt.setString(index++, we.getEmbroideryLetteringLine1());
		stmt.setString(index++, we.getEmbroideryLetteringLine2());
		stmt.setString(index++, we.getEmbroideryLetteringLine3());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The ID is drawn and set on po first. A sequence number of 0 or below is replaced by the
	 * wearer's first free one, so with employments numbered 1, 2 and 4 the new one gets 3. The
	 * link is written only after the employment row, with the same ID.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, WearerEmployment po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "WEAREREMPLOYMENT");
		po.setID(id);
		if (po.getSequenceNumber() <= 0) {
			po.setSequenceNumber((short) getFirstAvailableSequence(parentID));
		}
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		storeLink(po, parentID, sysUserID);
		return id;
	}

	/**
	 * A store that changes no row raises NO_DATA_FOUND before the link is touched. Otherwise the
	 * link is rewritten, so it picks up the wearer's current number and names and the employment's
	 * distribution point.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, WearerEmployment po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		storeLink(po, parentID, sysUserID);
	}

	/**
	 * Writes the link of the employment (same ID) with the number and names of its wearer and its
	 * distribution point.
	 */
	private void storeLink(WearerEmployment we, long wearerID, long sysUserID) throws SQLException {
		PreparedStatement stmt = null;
		try {
			// The delete first drops any earlier link with this ID, so the insert cannot add a
			// second one. The insert then copies SEARCHNAME, FULLNAME and WEARERNUMBER from the
			// WEARER row. If no WEARER row has wearerID, the insert adds nothing and the
			// employment is left without a link.
			stmt = Transaction.getConnection().prepareStatement("delete from WEAREREMPLOYMENT_LINK where WEAREREMPLOYMENT_LINK_ID = ?");
			stmt.setLong(1, we.getID());
			stmt.executeUpdate();
			// The first statement is closed here before the variable is reused for the insert. The
			// finally block closes only the statement the variable holds at the end.
			DbUtils.close(stmt);
			stmt = Transaction.getConnection().prepareStatement("insert into WEAREREMPLOYMENT_LINK (WEAREREMPLOYMENT_LINK_ID, WEAREREMPLOYMENT_ID,"
					+ " DISTRIBUTIONPOINT_LINK_ID, WEARERSEARCHNAME, WEARERNAME, WEARERNUMBER, SYSTEMUSER_ID, TIMESTAMP)"
					+ " select ?, ?, ?, W.SEARCHNAME, W.FULLNAME, W.WEARERNUMBER, ?, ? from WEARER W where W.WEARER_ID = ?");
			int index = 1;
			stmt.setLong(index++, we.getID());
			stmt.setLong(index++, we.getID());
			setID(stmt, index++, we.getDistributionPoint());
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index++, wearerID);
			stmt.executeUpdate();
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The link of a removed employment stays, without the employment.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, WearerEmployment po) throws Exception {
		// The link rows lose their reference before the base class deletes the employment row.
		// They outlive it and keep the wearer's copied number and names.
		PreparedStatement unlink = Transaction.getConnection().prepareStatement(
				"update WEAREREMPLOYMENT_LINK set WEAREREMPLOYMENT_ID = null where WEAREREMPLOYMENT_ID = ?");
		try {
			unlink.setLong(1, po.getID());
			unlink.executeUpdate();
		} finally {
			DbUtils.close(unlink);
		}
		super.remove(stmt, parentID, po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Sets the link's reference to null in the same way as remove, for the removal by ID.
		executeUpdate("update WEAREREMPLOYMENT_LINK set WEAREREMPLOYMENT_ID = null where WEAREREMPLOYMENT_ID = ?", id);
	}

	@Override
	public void removeAll(long parentID) throws ServerArchipelException {
		// Runs before super.removeAll, while the subquery can still find the wearer's employment
		// IDs in WEAREREMPLOYMENT.
		executeUpdate("update WEAREREMPLOYMENT_LINK set WEAREREMPLOYMENT_ID = null where WEAREREMPLOYMENT_ID in"
				+ " (select WEAREREMPLOYMENT_ID from WEAREREMPLOYMENT where WEARER_ID = ?)", parentID);
		super.removeAll(parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WearerEmployment we = (WearerEmployment) po;
		// An employment without a wearer object gives -1 as its parent ID.
		return we.getWearer() != null ? we.getWearer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WearerEmployment we = (WearerEmployment) po;
		// For wearer number 1234 and sequence 2 this gives "WearerEmployment 1234/2"; without a
		// wearer object it gives just "WearerEmployment 2".
		return "WearerEmployment " + (we.getWearer() != null ? we.getWearer().getWearerNumber() + "/" : "") + we.getSequenceNumber();
	}

	// ---- reading

	private ArrayList<WearerEmployment> select(String sql, int timeout, Object... values) throws ServerArchipelException {
		// Runs sql with the values bound by position and reads each row into a new
		// WearerEmployment through read. timeout is in seconds and is set only when above 0, so 0
		// leaves the driver's default. If handle returns after a SQLException, the employments
		// read so far are returned.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerEmployment> employments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (timeout > 0) {
				stmt.setQueryTimeout(timeout);
			}
			bindValues(stmt, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerEmployment we = new WearerEmployment(rs.getLong(1));
				read(rs, we);
				employments.add(we);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return employments;
	}

	private static void bindValues(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			// Value i goes to marker i + 1. A null is bound as a SQL NULL of type VARCHAR. Other
			// values go through setObject, so a Long, Integer, String or java.sql.Date keeps its
			// standard JDBC mapping.
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
	}

	/**
	 * Returns the first column of the first row only. No row, a SQL NULL there, or a handled
	 * SQLException each give defaultValue. A min() over no matching rows yields one row holding
	 * NULL, so that case also gives defaultValue.
	 */
	private long selectLong(String sql, long defaultValue, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? defaultValue : value;
			}
			return defaultValue;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return defaultValue;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Runs one statement with values bound by position; the number of changed rows is not checked.
	 */
	private void executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Reads the record of the employment into po; its wearer holds only its ID.
	 */
	private void readRecord(WearerEmployment po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			// The second argument is false only for a missing row while
			// isLogNoDataFoundException() is false; every other error passes true.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the employment with its wearer and the inventories of garments of the employment.
	 */
	@Override
	public void load(WearerEmployment po) throws ServerArchipelException {
		// Order matters here. readRecord leaves the wearer with only its ID, and genericLoadInfo
		// then fills that same object. Only after that is the wearer kept as the thread's current
		// wearer.
		readRecord(po);
		genericLoadInfo(po.getWearer());
		currentWearer.set(po.getWearer());
		SelectionCriteria sc = new SelectionCriteria();
		// Selects the WearerInventory rows of this employment by its ID; the result is copied into
		// a new ArrayList for the employment.
		sc.addCondition("weareremployment_id", 1, Long.valueOf(po.getID()), 9);
		po.setWearerInventories(new ArrayList<>(genericGetAll(sc, WearerInventory.class)));
	}

	@Override
	public void loadInfo(WearerEmployment po) throws ServerArchipelException {
		readRecord(po);
	}

	/**
	 * The employments of the wearer, in the order of their sequence numbers.
	 */
	@Override
	public List<WearerEmployment> loadAll(long parentID) throws ServerArchipelException {
		// A timeout of 0 means no query timeout is set. An unknown wearer gives an empty list.
		return select(SELECT + " where WE.WEARER_ID = ? order by WE.SEQUENCENUMBER", 0, parentID);
	}

	@Override
	public ArrayList<WearerEmployment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerEmployment> employments = new ArrayList<>();
		try {
			// When getSQLWhere returns text, that text is the whole WHERE clause. The result is
			// sorted by wearer, then by sequence number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by WE.WEARER_ID, WE.SEQUENCENUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerEmployment we = new WearerEmployment(rs.getLong(1));
				read(rs, we);
				employments.add(we);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return employments;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Six property names map to qualified columns; any other name is returned as is.
		switch (property) {
		case "wearer":
			return "WE.WEARER_ID";
		case "sequenceNumber":
			return "WE.SEQUENCENUMBER";
		case "distributionPoint":
			return "WE.DISTRIBUTIONPOINT_ID";
		case "locker":
			return "WE.LOCKER_ID";
		case "garmentDispenser":
			return "WE.GARMENTDISPENSER_ID";
		case "wearerFunction":
			return "WE.WEARERFUNCTION_ID";
		default:
			return property;
		}
	}

	/**
	 * Reads the record of the employment only.
	 */
	@Override
	public void loadJustInfo(PersistentObject po) throws ServerArchipelException, SQLException {
		// A PersistentObject that is not a WearerEmployment fails the cast with a
		// ClassCastException.
		readRecord((WearerEmployment) po);
	}

	/**
	 * Reads the employment with its wearer.
	 */
	@Override
	public void loadRelatedInfo(WearerEmployment wemp) throws ServerArchipelException {
		// A null employment is ignored rather than read.
		if (wemp == null) {
			return;
		}
		readRecord(wemp);
		genericLoadInfo(wemp.getWearer());
	}

	@Override
	public void setWearer(Wearer wearer) {
		// The wearer is held per thread because the one delegate instance is shared between
		// threads. getWearer on a thread that never set it returns null.
		currentWearer.set(wearer);
	}

	@Override
	public Wearer getWearer() {
		return currentWearer.get();
	}

	// ---- the employments of a wearer

	@Override
	public int getNumberOfEmployments(long wearerId) throws ServerArchipelException {
		// count(*) always gives one row; its value is cast to int.
		return (int) selectLong("select count(*) from WEAREREMPLOYMENT where WEARER_ID = ?", 0, wearerId);
	}

	/**
	 * @return the lowest sequence number from 1 on that no employment of the wearer has
	 */
	@Override
	public int getFirstAvailableSequence(long wearerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The distinct numbers above 0 arrive in ascending order, and candidate moves past
			// each one it meets; the first number above candidate marks a gap. With 1, 2 and 4,
			// candidate goes 1, 2, 3 and stops at 4, giving 3. With 2 and 3 it stops at once,
			// giving 1. With no employments it gives 1.
			stmt = Transaction.getConnection().prepareStatement("select distinct SEQUENCENUMBER from WEAREREMPLOYMENT where WEARER_ID = ? and SEQUENCENUMBER > 0"
					+ " order by SEQUENCENUMBER");
			stmt.setLong(1, wearerID);
			rs = stmt.executeQuery();
			int candidate = 1;
			while (rs.next()) {
				int sequence = rs.getInt(1);
				if (sequence > candidate) {
					break;
				}
				candidate = sequence + 1;
			}
			return candidate;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// After a handled SQLException this returns -1, below the range of 1 and up the method
			// otherwise gives. create would then store that value cast to short.
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean existsWearerEmploymentSequence(long wearerID, int sequence) throws ServerArchipelException {
		// True when at least one employment of the wearer has this number, duplicates included.
		return selectLong("select count(*) from WEAREREMPLOYMENT where WEARER_ID = ? and SEQUENCENUMBER = ?", 0, wearerID, sequence) > 0;
	}

	/**
	 * @return the employment of the wearer with the sequence number, -1 when there is none
	 */
	@Override
	public long getWearerEmploymentForWearerAndSequence(long wearerID, long sequence) throws ServerArchipelException {
		// min() makes the lowest ID win when several employments share the number. When there is
		// none, min gives NULL, which selectLong turns into -1.
		return selectLong("select min(WEAREREMPLOYMENT_ID) from WEAREREMPLOYMENT where WEARER_ID = ? and SEQUENCENUMBER = ?", -1, wearerID, sequence);
	}

	/**
	 * @return the first employment of the wearer that has a garment dispenser, -1 when none has
	 */
	@Override
	public long getWearerEmploymentIDWithGD(long id_wearer) throws ServerArchipelException {
		// selectLong reads only the first row, so the sort order decides the result: the lowest
		// sequence number wins, then the lowest ID among equal numbers.
		return selectLong("select WEAREREMPLOYMENT_ID from WEAREREMPLOYMENT where WEARER_ID = ? and GARMENTDISPENSER_ID is not null"
				+ " order by SEQUENCENUMBER, WEAREREMPLOYMENT_ID", -1, id_wearer);
	}

	@Override
	public boolean existsEmploymentsWithGarmentDispenser(long customerID) throws ServerArchipelException {
		// Joins WEARER because the customer is held by the wearer, not by the employment.
		return selectLong("select count(*) from WEAREREMPLOYMENT WE join WEARER W on W.WEARER_ID = WE.WEARER_ID where W.CUSTOMER_ID = ?"
				+ " and WE.GARMENTDISPENSER_ID is not null", 0, customerID) > 0;
	}

	/**
	 * The employment of the wearer that pool garments are assigned to for a while: its first
	 * employment that is still active (by sequence number), with its wearer; null when it has none.
	 */
	@Override
	public WearerEmployment getWearerEmploymentForWearerTempAssignment(long wearerID) throws ServerArchipelException {
		// An employment counts as active when DATEINACTIVE is null or after the bound current
		// date, so one ending on that date is left out. The first one by sequence number is taken,
		// and only its wearer is filled.
		ArrayList<WearerEmployment> employments = select(SELECT + " where WE.WEARER_ID = ? and (WE.DATEINACTIVE is null or WE.DATEINACTIVE > ?)"
				+ " order by WE.SEQUENCENUMBER", 0, wearerID, new Date(System.currentTimeMillis()));
		if (employments.isEmpty()) {
			return null;
		}
		WearerEmployment we = employments.get(0);
		genericLoadInfo(we.getWearer());
		return we;
	}

	@Override
	public Date getWearerDateInactive(long wearerEmploymentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// This is the wearer's DATEINACTIVE, not the employment's. It is null when no
			// employment has the ID or when the column is NULL.
			stmt = Transaction.getConnection().prepareStatement("select W.DATEINACTIVE from WEARER W join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID"
					+ " where WE.WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, wearerEmploymentID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getDate(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public long getCustomerIdForWearerEmployment(long wearerEmploymentId) throws ServerArchipelException {
		// Returns -1 when no employment has the ID or when its wearer's CUSTOMER_ID is NULL.
		return selectLong("select W.CUSTOMER_ID from WEARER W join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID where WE.WEAREREMPLOYMENT_ID = ?", -1,
				wearerEmploymentId);
	}

	// ---- the garment dispensers

	/**
	 * The employments with a garment dispenser of the wearers of the customer, each with its wearer,
	 * function and dispenser read; with lockerCode only those with the locker of that code, with
	 * prodCode only those with an active inventory of the product with the code. timeout (seconds)
	 * bounds the query when above 0.
	 */
	@Override
	public List<WearerEmployment> getEmploymentsWithGarmentDispenser(long idCustom, String lockerCode, String prodCode, int timeout)
			throws ServerArchipelException {
		// Markers and values are added in step: the customer first, then the locker code, then the
		// product code with the current date. The value list therefore always matches the order of
		// the markers.
		StringBuilder sql = new StringBuilder(SELECT + " join WEARER W on W.WEARER_ID = WE.WEARER_ID where W.CUSTOMER_ID = ? and WE.GARMENTDISPENSER_ID is not null");
		List<Object> values = new ArrayList<>();
		values.add(idCustom);
		// An empty locker or product code counts as no filter, the same as null.
		if (lockerCode != null && !lockerCode.isEmpty()) {
			sql.append(" and exists (select 1 from LOCKER L where L.LOCKER_ID = WE.LOCKER_ID and L.LOCKER = ?)");
			values.add(lockerCode);
		}
		if (prodCode != null && !prodCode.isEmpty()) {
			sql.append(" and exists (select 1 from WEARERINVENTORY WI join PRODUCT P on P.PRODUCT_ID = WI.PRODUCT_ID"
					+ " where WI.WEAREREMPLOYMENT_ID = WE.WEAREREMPLOYMENT_ID and P.CODE = ? and (WI.DATEINACTIVE is null or WI.DATEINACTIVE > ?))");
			values.add(prodCode);
			// An inventory counts while its DATEINACTIVE is null or after the current date.
			values.add(new Date(System.currentTimeMillis()));
		}
		sql.append(" order by W.WEARERNUMBER, WE.SEQUENCENUMBER");
		ArrayList<WearerEmployment> employments = select(sql.toString(), timeout, values.toArray());
		// Each employment costs up to three further reads: its wearer, its function when set, and
		// its dispenser. The query ensures the dispenser is not null.
		for (WearerEmployment we : employments) {
			genericLoadInfo(we.getWearer());
			if (we.getWearerFunction() != null) {
				genericLoadInfo(we.getWearerFunction());
			}
			genericLoadInfo(we.getGarmentDispenser());
		}
		return employments;
	}

	@Override
	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo)
			throws ServerArchipelException {
		// Keeps the dispenser filter and sets no query timeout.
		return getGarmentsInCirculation(idCustom, lockerFrom, lockerTo, dateFrom, dateTo, false, 0);
	}

	@Override
	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo,
			boolean isExportInitialUpload) throws ServerArchipelException {
		// Sets no query timeout.
		return getGarmentsInCirculation(idCustom, lockerFrom, lockerTo, dateFrom, dateTo, isExportInitialUpload, 0);
	}

	/**
	 * The garments in circulation of the wearers with a garment dispenser of the customer, each with
	 * its product, size, employment and primary and secondary ID; optionally only those of the
	 * lockers within lockerFrom and lockerTo and issued last between dateFrom and dateTo. For the
	 * initial upload the employments without a dispenser count as well. timeout (seconds) bounds the
	 * query when above 0.
	 */
	@Override
	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo,
			boolean isExportInitialUpload, int timeout) throws ServerArchipelException {
		// Column 6 is the lowest secondary ID of the garment, or NULL when it has none. LOCKER and
		// UNIQUEITEMFIXEDINFO are outer joins, so garments without a locker or without fixed info
		// still appear. Once a locker or date bound is set, the comparison with their NULL column
		// is never true and drops them.
		StringBuilder sql = new StringBuilder("select UI.UNIQUEITEM_ID, UI.PRIMARYID, UI.PRODUCT_ID, UI.SIZEDEFINITION_ID, C.WEAREREMPLOYMENT_ID,"
				+ " (select min(SUI.SECONDARYID) from SECONDARYUNIQUEITEM SUI where SUI.UNIQUEITEM_ID = UI.UNIQUEITEM_ID)"
				+ " from UNIQUEITEM UI join UNIQUEITEMNONPOOL C on C.UNIQUEITEM_ID = UI.UNIQUEITEM_ID join STATUS S on S.STATUS_ID = UI.STATUS_ID"
				+ " join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = C.WEAREREMPLOYMENT_ID join WEARER W on W.WEARER_ID = WE.WEARER_ID"
				+ " left outer join LOCKER L on L.LOCKER_ID = WE.LOCKER_ID left outer join UNIQUEITEMFIXEDINFO UIF on UIF.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
				+ " where W.CUSTOMER_ID = ? and S.CODE = ?");
		List<Object> values = new ArrayList<>();
		values.add(idCustom);
		values.add(STATUS_IN_CIRCULATION);
		if (!isExportInitialUpload) {
			sql.append(" and WE.GARMENTDISPENSER_ID is not null");
		}
		if (lockerFrom != null && !lockerFrom.isEmpty()) {
			sql.append(" and L.LOCKER >= ?");
			values.add(lockerFrom);
		}
		if (lockerTo != null && !lockerTo.isEmpty()) {
			sql.append(" and L.LOCKER <= ?");
			values.add(lockerTo);
		}
		if (dateFrom != null) {
			sql.append(" and UIF.LASTISSUEDATE >= ?");
			values.add(dateFrom);
		}
		if (dateTo != null) {
			sql.append(" and UIF.LASTISSUEDATE <= ?");
			values.add(dateTo);
		}
		sql.append(" order by W.WEARERNUMBER, UI.PRIMARYID");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<UniqueItemNonPool> garments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			if (timeout > 0) {
				stmt.setQueryTimeout(timeout);
			}
			// The values list was built in the same order as the markers appended to sql, so
			// bindValues can bind them by position.
			bindValues(stmt, values.toArray());
			rs = stmt.executeQuery();
			while (rs.next()) {
				UniqueItemNonPool garment = new UniqueItemNonPool(rs.getLong(1));
				garment.setPrimaryID(rs.getString(2));
				garment.setProduct(new Product(rs.getLong(3)));
				// getLong reads a NULL size as 0, so such a garment gets a SizeDefinition with ID
				// 0.
				garment.setSizeDefinition(new SizeDefinition(rs.getLong(4)));
				garment.setWearerEmployment(new WearerEmployment(rs.getLong(5)));
				garment.setSecondaryID(rs.getString(6));
				garments.add(garment);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return garments;
	}

	/**
	 * Writes a transaction of the type for the garment dispenser of the employment, about its
	 * wearer (and garment, when uniqueItemID is above 0); nothing without a dispenser.
	 */
	private void createGDTransaction(WearerEmployment we, int transactionType, long uniqueItemID, long productID, long sizeID) throws ServerArchipelException {
		if (we == null || we.getGarmentDispenser() == null) {
			return;
		}
		GarmentDispenser gd = we.getGarmentDispenser();
		// The dispenser is loaded again on every call, so each garment transaction of
		// createGDTransactionsForInsert reads it once more.
		genericLoadInfo(gd);
		Wearer wearer = we.getWearer();
		// A wearer that is missing or has no customer is replaced by a fresh Wearer and loaded,
		// which provides the customer fallback below. The fresh Wearer takes the same ID, or the
		// ID looked up from the employment row; if that lookup finds no row, the ID is -1.
		if (wearer == null || wearer.getCustomer() == null) {
			wearer = new Wearer(wearer != null ? wearer.getID() : selectLong("select WEARER_ID from WEAREREMPLOYMENT where WEAREREMPLOYMENT_ID = ?", -1, we.getID()));
			genericLoadInfo(wearer);
		}
		GDTransaction transaction = new GDTransaction();
		// The dispenser's own customer is used; the wearer's customer is used only when the
		// dispenser has none.
		transaction.setCustomer(gd.getCustomer() != null ? gd.getCustomer() : wearer.getCustomer());
		transaction.setGarmentDispenser(gd);
		transaction.setInterfaceType(gd.getInterfaceI());
		transaction.setSequenceNumber(we.getSequenceNumber());
		transaction.setTransactionType(transactionType);
		transaction.setWearer(wearer);
		// Wearer transactions pass -1 for item, product and size. The item ID is stored as given,
		// while product and size stay null unless above 0.
		transaction.setUniqueItemID(uniqueItemID);
		transaction.setProduct(productID > 0 ? new Product(productID) : null);
		transaction.setSizeDefinition(sizeID > 0 ? new SizeDefinition(sizeID) : null);
		transaction.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		transaction.setExportStatus(GDTransaction.EXPORTSTATUS_CREATED);
		genericCreate(transaction);
	}

	/**
	 * Tells the garment dispenser of the employment that the data of its wearer changed.
	 */
	@Override
	public void createGDTransactionsForChangeWearer(WearerEmployment o) throws ServerArchipelException {
		createGDTransaction(o, GD_TRANSACTION_WEARER_CHANGE, -1, -1, -1);
	}

	/**
	 * Tells the garment dispenser of the employment that its wearer is deleted, or with disconnect
	 * disconnected (when the employment moves away).
	 */
	@Override
	public void createGDTransactionsForDeleteOrDisconnect(WearerEmployment o, boolean disconnect) throws ServerArchipelException {
		createGDTransaction(o, disconnect ? GD_TRANSACTION_WEARER_DISCONNECT : GD_TRANSACTION_WEARER_DELETE, -1, -1, -1);
	}

	/**
	 * Tells the garment dispenser of the employment about its new wearer; with ins also about each
	 * garment of the employment in circulation.
	 */
	@Override
	public void createGDTransactionsForInsert(WearerEmployment o, boolean ins) throws ServerArchipelException {
		// The wearer insert transaction is written first. Without ins, an employment or a
		// dispenser, nothing more follows.
		createGDTransaction(o, GD_TRANSACTION_WEARER_INSERT, -1, -1, -1);
		if (!ins || o == null || o.getGarmentDispenser() == null) {
			return;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The garment IDs are gathered first, and the statement is closed before any transaction
		// is created, so the query is finished before genericCreate runs. Each garment gives one
		// transaction with its item, product and size ID.
		List<long[]> garments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select UI.UNIQUEITEM_ID, UI.PRODUCT_ID, UI.SIZEDEFINITION_ID from UNIQUEITEM UI"
					+ " join UNIQUEITEMNONPOOL C on C.UNIQUEITEM_ID = UI.UNIQUEITEM_ID join STATUS S on S.STATUS_ID = UI.STATUS_ID"
					+ " where C.WEAREREMPLOYMENT_ID = ? and S.CODE = ? order by UI.UNIQUEITEM_ID");
			stmt.setLong(1, o.getID());
			stmt.setString(2, STATUS_IN_CIRCULATION);
			rs = stmt.executeQuery();
			while (rs.next()) {
				garments.add(new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3) });
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		for (long[] garment : garments) {
			createGDTransaction(o, GD_TRANSACTION_GARMENT_INSERT, garment[0], garment[1], garment[2]);
		}
	}

	// ---- the garment budget

	/**
	 * Ends the garment budget of the employment of a wearer who quits: the budget transactions of
	 * the months after the month the employment ends are removed, and a quit transaction is stored
	 * for that month.
	 */
	@Override
	public void storeGarmentBudgetTransactionForQuitWearer(WearerEmployment empl, long customerID) throws ServerArchipelException {
		// The budget ends in the month of DATEINACTIVE, or in the current month when that date is
		// not set. Calendar.MONTH counts from 0, hence the + 1.
		Calendar end = Calendar.getInstance();
		if (empl.getDateInactive() != null) {
			end.setTime(empl.getDateInactive());
		}
		int year = end.get(Calendar.YEAR);
		int month = end.get(Calendar.MONTH) + 1;
		// Year and month are compared as one number, year * 100 + month. Ending in March of year Y
		// gives Y * 100 + 3, so April (Y * 100 + 4) and every later month are deleted, while March
		// and earlier months stay.
		executeUpdate("delete from WEARERBUDGETTRANSACTION where WEAREREMPLOYMENT_ID = ? and BUDGETYEAR * 100 + BUDGETMONTH > ?", empl.getID(), year * 100 + month);
		WearerBudgetTransaction quit = new WearerBudgetTransaction();
		quit.setWearerEmployment(empl);
		quit.setCustomer(customerID > 0 ? new Customer(customerID) : null);
		// The quit transaction books no quantity. It is added next to any transactions already in
		// the end month, which the delete leaves in place.
		quit.setQuantity(0);
		quit.setBudgetYear(year);
		quit.setBudgetMonth(month);
		quit.setTransactionType(BUDGET_TRANSACTION_QUIT);
		quit.setTransactionDate(new Timestamp(System.currentTimeMillis()));
		// Stored as a new WearerBudgetTransaction row; its customer is null when customerID is 0
		// or below.
		genericCreate(quit);
	}

	// ---- garments

	/**
	 * The wearer, employment, inventory, product and size of a personalized garment, for the
	 * conversion of the owned property of garments; an empty DTO (IDs -1) for a garment of no
	 * wearer.
	 */
	@Override
	public DTOUniqueItemConvertItemsOwnedProp getInfoForUniqueItemConvertOwnedProp(long id_uniqueitem) throws ServerArchipelException {
		// The product and size codes are not set here, so when no row is found they keep the DTO's
		// defaults.
		DTOUniqueItemConvertItemsOwnedProp dto = new DTOUniqueItemConvertItemsOwnedProp();
		dto.setWearerNumber(-1);
		dto.setDistributionPointId(-1);
		dto.setWearerInventoryId(-1);
		dto.setWearerEmploymentId(-1);
		dto.setProductId(-1);
		dto.setSizeDefinitionId(-1);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// All joins are inner, so a garment without a row for its employment, wearer, product
			// or size gives no row, and the -1 IDs stay. A NULL distribution point reads as 0.
			stmt = Transaction.getConnection().prepareStatement("select W.WEARERNUMBER, WE.DISTRIBUTIONPOINT_ID, C.WEARERINVENTORY_ID, WE.WEAREREMPLOYMENT_ID,"
					+ " P.PRODUCT_ID, P.CODE, SD.SIZEDEFINITION_ID, SD.CODE from UNIQUEITEM UI join UNIQUEITEMNONPOOL C on C.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
					+ " join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = C.WEAREREMPLOYMENT_ID join WEARER W on W.WEARER_ID = WE.WEARER_ID"
					+ " join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID"
					+ " where UI.UNIQUEITEM_ID = ?");
			stmt.setLong(1, id_uniqueitem);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int index = 1;
				dto.setWearerNumber(rs.getLong(index++));
				dto.setDistributionPointId(rs.getLong(index++));
				dto.setWearerInventoryId(rs.getLong(index++));
				dto.setWearerEmploymentId(rs.getLong(index++));
				dto.setProductId(rs.getLong(index++));
				dto.setProductCode(rs.getString(index++));
				dto.setSizeDefinitionId(rs.getLong(index++));
				dto.setSizeDefinitionCode(rs.getString(index++));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dto;
	}

	@Override
	public boolean existsUniqueOrNonUniqueItemForWearerEmployment(long id_employment) throws ServerArchipelException {
		// Counts every row of the employment in UNIQUEITEMNONPOOL, whatever the garment's status.
		return selectLong("select count(*) from UNIQUEITEMNONPOOL where WEAREREMPLOYMENT_ID = ?", 0, id_employment) > 0;
	}

	@Override
	public boolean existsEmploymentsWithFunction(long customerID) throws ServerArchipelException {
		return selectLong("select count(*) from WEAREREMPLOYMENT WE join WEARER W on W.WEARER_ID = WE.WEARER_ID where W.CUSTOMER_ID = ?"
				+ " and WE.WEARERFUNCTION_ID is not null", 0, customerID) > 0;
	}

	@Override
	public void removeWearerEmploymentFlag(long wearerEmploymentID) throws ServerArchipelException {
		// Clears the flag and its start date together and stamps the row with the current user and
		// time. An unknown ID changes nothing and raises no error.
		executeUpdate("update WEAREREMPLOYMENT set FLAG_ID = null, FLAGSTARTDATE = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEAREREMPLOYMENT_ID = ?",
				getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerEmploymentID);
	}

	@Override
	public WearerEmployment getFirstWearerEmploymentForWearer(long wearerID) throws ServerArchipelException {
		// Unlike getWearerEmploymentForWearerTempAssignment, ended employments count and the
		// wearer is not loaded. All employments are read, and only the first is returned.
		ArrayList<WearerEmployment> employments = select(SELECT + " where WE.WEARER_ID = ? order by WE.SEQUENCENUMBER", 0, wearerID);
		return employments.isEmpty() ? null : employments.get(0);
	}

	/**
	 * The employments of the wearers of the customer by wearer number and sequence, narrowed by sc;
	 * with setActiveCust only those whose wearer and employment are active today.
	 */
	@Override
	public ArrayList getShortWearerEmploymentsForCustomer(long id_customer, boolean setActiveCust, SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		Date today = new Date(System.currentTimeMillis());
		List<Object> values = new ArrayList<>();
		values.add(id_customer);
		StringBuilder sql = new StringBuilder(SELECT).append(" join WEARER W on W.WEARER_ID = WE.WEARER_ID where W.CUSTOMER_ID = ?");
		// Both the wearer and the employment must be active, meaning their DATEINACTIVE is NULL or
		// after today.
		if (setActiveCust) {
			sql.append(" and (W.DATEINACTIVE is null or W.DATEINACTIVE > ?) and (WE.DATEINACTIVE is null or WE.DATEINACTIVE > ?)");
			values.add(today);
			values.add(today);
		}
		if (where != null) {
			sql.append(" and ").append(where);
		}
		sql.append(" order by W.WEARERNUMBER, WE.SEQUENCENUMBER");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerEmployment> employments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			bindValues(stmt, values.toArray());
			if (where != null) {
				// The customer and date conditions come before the WHERE text of sc, so their
				// values are bound first and those of sc start at values.size() + 1. That start is
				// 4 with setActiveCust (the customer and today twice) and 2 without.
				doBindVariables(values.size() + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerEmployment we = new WearerEmployment(rs.getLong(1));
				read(rs, we);
				employments.add(we);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return employments;
	}

	@Override
	public ArrayList getInfoCollection(long idCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public void loadInfoLink(RaggedItem ri) throws ServerArchipelException, SQLException {
		throw new UnsupportedOperationException("loadInfoLink");
	}

	@Override
	public void loadInfoForPrintQueue(List<WearerEmployment> weList) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForPrintQueue");
	}

	@Override
	public WearerEmployment loadReplacementInfo(WearerEmployment wemp, long idcustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadReplacementInfo");
	}

	@Override
	public void loadWithoutWearerInventories(PersistentObject resultObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadWithoutWearerInventories");
	}

	@Override
	public ArrayList loadEveryting(long idwearerempl) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadEveryting");
	}

	@Override
	public void createGDTransactionsForReturnToStockOrRag(BusinessUnit bu, WearerEmployment o, UniqueItem guid, SizeDefinition prd, QualityGrade qg, boolean ins) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsForReturnToStockOrRag");
	}

	@Override
	public void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, boolean ins) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsRagOrDisconnectUniqueItems");
	}

	@Override
	public void createGDTransactionsProductWearerInventory(WearerEmployment o, boolean ins) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsProductWearerInventory");
	}

	@Override
	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsIssueUniqueItems");
	}

	@Override
	public String getCostCenterCodeForInitialUpload(long customerID, String sortGroupNeeded, long distributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterCodeForInitialUpload");
	}

	@Override
	public long getDistributionPointNumberForExportToGD(long customerID, String sortGroupNeeded, long distributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointNumberForExportToGD");
	}

	@Override
	public void connectNotConnectedWearers(long customerID, final long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("connectNotConnectedWearers");
	}

	@Override
	public ArrayList getCollectionForWEB(long custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWEB");
	}

	@Override
	public void renumberEmployments(long idLocker, final short start) throws ServerArchipelException {
		throw new UnsupportedOperationException("renumberEmployments");
	}

	@Override
	public void updateInfoForSetExternalLockerToFree(long id_Locker) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInfoForSetExternalLockerToFree");
	}

	@Override
	public void updateInfoForSetLockerToFree(long id_Locker) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInfoForSetLockerToFree");
	}

	@Override
	public boolean isAllInvetoryLinesWithPersonalizedGarments(long id_wearer, long id_customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAllInvetoryLinesWithPersonalizedGarments");
	}

	@Override
	public void removeLink(long id_employment) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeLink");
	}

	@Override
	public ArrayList getWearerAdminSearch(String EmpNr, long customerID, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerAdminSearch");
	}

	@Override
	public WearerEmployment getMinOrMaxWearerEmployment(long wearerID, boolean minOrMax) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinOrMaxWearerEmployment");
	}

	@Override
	public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWearersForExtendedSearch");
	}

	@Override
	public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc, boolean ignoreEmplFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWearersForExtendedSearch");
	}

	@Override
	public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc, boolean ignoreEmplFrom, boolean ignoreEmplTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWearersForExtendedSearch");
	}

	@Override
	public long[] getWearerActualBudget(long id_wemp, Date from, Date to) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerActualBudget");
	}

	@Override
	public WearerEmployment getWearerEmploymentForMovingUniqueItems(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmploymentForMovingUniqueItems");
	}

	@Override
	public void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, WearerInventory wi, boolean ins) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsRagOrDisconnectUniqueItems");
	}

	@Override
	public void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, WearerInventory wi, boolean ins, UniqueItemNonPool guip) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsRagOrDisconnectUniqueItems");
	}

	@Override
	public void createGDTransactionsProductWearerInventory(WearerEmployment o, WearerInventory wi, boolean ins) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsProductWearerInventory");
	}

	@Override
	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp, WearerInventory wi) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsIssueUniqueItems");
	}

	@Override
	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp, WearerInventory wi, UniqueItemNonPool guip) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsIssueUniqueItems");
	}

	@Override
	public Wearer loadWearerAndEmployments(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadWearerAndEmployments");
	}

	@Override
	public ArrayList checkForEmbroideryLettering(ArrayList wearerEmploymentTrans) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForEmbroideryLettering");
	}

	@Override
	public boolean updateWearerEmploymentForLctTransaction(long wearerID, long empNr, long custID, Date selectDate, String name) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWearerEmploymentForLctTransaction");
	}

	@Override
	public boolean createWearerEmploymentForLctTransaction(long wearerID, Wearer w, long customerID, Date selectDate, String name) throws ServerArchipelException {
		throw new UnsupportedOperationException("createWearerEmploymentForLctTransaction");
	}

	@Override
	public WearerEmployment loadWEBudgetInfo(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadWEBudgetInfo");
	}

	@Override
	public void storeGarmentBudgetTransaction(WearerEmployment empl) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeGarmentBudgetTransaction");
	}

	@Override
	public long getMainCustomerDeliveryPointID(long employmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMainCustomerDeliveryPointID");
	}

	@Override
	public ArrayList getInfoCollection(long ID, boolean getCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public ArrayList getInfoCollection(Wearer wearer, boolean getCustomer, Customer customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public int getOnlyRentOrSalesItemForDepartment(ArrayList workerOrderHistory) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOnlyRentOrSalesItemForDepartment");
	}

	@Override
	public long getFirstSequenceNumberWearerEmploymentForWearer(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstSequenceNumberWearerEmploymentForWearer");
	}

	@Override
	public List<Set<Long>> fillWearerEmplAndInvData(final ItemDispenseWebUserDTO user, final List<Long> customers) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillWearerEmplAndInvData");
	}

	@Override
	public boolean existChargedLossUniqueItems(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existChargedLossUniqueItems");
	}

	@Override
	public boolean existChargedLossNonUniqueItems(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existChargedLossNonUniqueItems");
	}

	@Override
	public ArrayList getWearerEmploymentsForWearerFunction(long wearerFunctionID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmploymentsForWearerFunction");
	}

	@Override
	public List<DTOCodeDouble> getWearerEmploymentsForLockerAndProductSortGroup(long lockerID, String prodSortGroup, String selectedBarcode, Date selectedDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmploymentsForLockerAndProductSortGroup");
	}

	@Override
	public WearerEmployment getWearerDetailsForTemporaryAssignPoolGarments(long temporaryAssignPoolWearerInvtId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerDetailsForTemporaryAssignPoolGarments");
	}

	@Override
	public List<DTOWearerEmployment> getWearerEmpsForCustomerAndProducts(long custID, List<Long> productIdList, boolean is_active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmpsForCustomerAndProducts");
	}

	@Override
	public List<Long> getWEForABSStandardInitialUpload(long customerID, String sortGroupNeeded, String wearerTextNeeded, int range, int timeout) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWEForABSStandardInitialUpload");
	}

	@Override
	public List<UniqueItemNonPool> getGarmentsInCirculationForABSStandardInitExport(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, boolean isExportInitialUpload, int numberOfElements, int rangeIndex) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsInCirculationForABSStandardInitExport");
	}

	@Override
	public List<Long> getPoolItemForExportGarments(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, int numberOfElements, int rangeIndex) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPoolItemForExportGarments");
	}

	@Override
	public WearerEmployment getWearerEmploymentForWorkOrder(long id_wearer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmploymentForWorkOrder");
	}
}
