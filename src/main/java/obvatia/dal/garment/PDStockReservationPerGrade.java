package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.DTOStockReservationPerGradeForReplenishment;
import obvatia.bl.garment.OOSRestriction;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.SrpgApparelCenter;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stock reservations per grade (STOCKRESERVATIONPERGRADE): the stock of a stock definition per
 * item in one quality grade.
 */
@Repository
public class PDStockReservationPerGrade extends PersistenceDelegate<StockReservationPerGrade> implements IPDStockReservationPerGrade {

	/** The maximum quantities of a definition made for a facility service. */
	private static final long DEFAULT_MAXIMUM_QUANTITY = 999;

	/** The number of columns of COLUMNS. */
	private static final int D_COLUMN_COUNT = 15;

	/**
	 * COLUMNS has 15 names in the order CREATE binds, bind follows and readRow reads;
	 * D_COLUMN_COUNT and getParams(15) must follow any change, and each separator must be ", " for
	 * SRG_COLUMNS.
	 */
	private static final String COLUMNS = "STOCKRESERVATIONPERGRADE_ID, STOCKDEFINITIONPERITEM_ID, QUALITYGRADE_ID, QTYUNIQUE,"
			+ " QTYNONUNIQUE, QTYUNIQUEWITHMODIF, QTYUNIQUERESERVED, QTYNONUNIQUERESERVED,"
			+ " QTYUNIQUEWIITHMODIFRESERVED, QTYUNIQUEORDERED, QTYNONUNIQUEORDERED, QTYUNIQUEORDEREDDIRECTISSUE,"
			+ " QTYNONUNIQUEORDEREDDIRECTISSUE, SYSTEMUSER_ID, TIMESTAMP";

	public PDStockReservationPerGrade() {
		CREATE = "insert into STOCKRESERVATIONPERGRADE (" + COLUMNS + ") values (" + getParams(15) + ")";
		LOAD = "select " + COLUMNS + " from STOCKRESERVATIONPERGRADE where STOCKRESERVATIONPERGRADE_ID = ?";
		// STORE puts the key last, so store binds it at 15 after the 14 values of bind.
		STORE = "update STOCKRESERVATIONPERGRADE set STOCKDEFINITIONPERITEM_ID = ?, QUALITYGRADE_ID = ?, QTYUNIQUE = ?, QTYNONUNIQUE = ?,"
				+ " QTYUNIQUEWITHMODIF = ?, QTYUNIQUERESERVED = ?, QTYNONUNIQUERESERVED = ?,"
				+ " QTYUNIQUEWIITHMODIFRESERVED = ?, QTYUNIQUEORDERED = ?, QTYNONUNIQUEORDERED = ?,"
				+ " QTYUNIQUEORDEREDDIRECTISSUE = ?, QTYNONUNIQUEORDEREDDIRECTISSUE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where STOCKRESERVATIONPERGRADE_ID = ?";
		REMOVE = "delete from STOCKRESERVATIONPERGRADE where STOCKRESERVATIONPERGRADE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKRESERVATIONPERGRADE where STOCKRESERVATIONPERGRADE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StockReservationPerGrade reservation, long sysUserID) throws Exception {
		// The ID comes from getTableNextID before the insert, is set on the reservation, then is
		// bound into the first column.
		long id = getTableNextID(Transaction.getConnection(), "STOCKRESERVATIONPERGRADE");
		reservation.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, reservation, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockReservationPerGrade reservation, long sysUserID) throws Exception {
		int index = bind(stmt, 1, reservation, sysUserID);
		stmt.setLong(index, reservation.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, StockReservationPerGrade reservation, long sysUserID) throws SQLException {
		// A missing definition or grade is stored as NULL; readRow turns NULL back into null.
		if (reservation.getStockDefinitionPerItem() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, reservation.getStockDefinitionPerItem().getID());
		}
		if (reservation.getQualityGrade() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, reservation.getQualityGrade().getID());
		}
		stmt.setLong(index++, reservation.getQtyUnique());
		stmt.setLong(index++, reservation.getQtyNonUnique());
		stmt.setLong(index++, reservation.getQtyUniqueWithModif());
		stmt.setLong(index++, reservation.getQtyUniqueReserved());
		stmt.setLong(index++, reservation.getQtyNonUniqueReserved());
		stmt.setLong(index++, reservation.getQtyUniqueWithModifReserved());
		stmt.setLong(index++, reservation.getQtyUniqueOrdered());
		stmt.setLong(index++, reservation.getQtyNonUniqueOrdered());
		stmt.setLong(index++, reservation.getQtyUniqueOrderedDirectIssue());
		stmt.setLong(index++, reservation.getQtyNonUniqueOrderedDirectIssue());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// From 1 it fills 1 to 14 and returns 15, the key of STORE; from 2 it fills 2 to 15.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockReservationPerGrade reservation) throws Exception {
		stmt.setLong(1, reservation.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, reservation);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StockReservationPerGrade> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockReservationPerGrade> result = new ArrayList<>();
		try {
			// "0=0" lets the criteria always join on with " and ".
			String sqlStatement = "select " + COLUMNS + " from STOCKRESERVATIONPERGRADE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by STOCKRESERVATIONPERGRADE_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade reservation = new StockReservationPerGrade();
				readRow(rs, reservation);
				result.add(reservation);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Runs a select of COLUMNS with the given long parameters and reads its rows.
	 */
	private ArrayList<StockReservationPerGrade> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockReservationPerGrade> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// The parameters fill the placeholders in order, all as longs.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade reservation = new StockReservationPerGrade();
				readRow(rs, reservation);
				result.add(reservation);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills reservation from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, StockReservationPerGrade reservation) throws SQLException {
		int index = 1;
		reservation.setID(rs.getLong(index++));
		long stockDefinitionPerItemID = rs.getLong(index++);
		// wasNull keeps a NULL key from becoming an object with ID 0.
		reservation.setStockDefinitionPerItem(rs.wasNull() ? null : new StockDefinitionPerItem(stockDefinitionPerItemID));
		long qualityGradeID = rs.getLong(index++);
		reservation.setQualityGrade(rs.wasNull() ? null : new QualityGrade(qualityGradeID));
		reservation.setQtyUnique(rs.getLong(index++));
		reservation.setQtyNonUnique(rs.getLong(index++));
		reservation.setQtyUniqueWithModif(rs.getLong(index++));
		reservation.setQtyUniqueReserved(rs.getLong(index++));
		reservation.setQtyNonUniqueReserved(rs.getLong(index++));
		reservation.setQtyUniqueWithModifReserved(rs.getLong(index++));
		reservation.setQtyUniqueOrdered(rs.getLong(index++));
		reservation.setQtyNonUniqueOrdered(rs.getLong(index++));
		reservation.setQtyUniqueOrderedDirectIssue(rs.getLong(index++));
		reservation.setQtyNonUniqueOrderedDirectIssue(rs.getLong(index++));
		reservation.setSystemUserID(rs.getLong(index++));
		reservation.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "STOCKRESERVATIONPERGRADE_ID";
		case "stockDefinitionPerItem":
			return "STOCKDEFINITIONPERITEM_ID";
		case "qualityGrade":
			return "QUALITYGRADE_ID";
		case "qtyUnique":
			return "QTYUNIQUE";
		case "qtyNonUnique":
			return "QTYNONUNIQUE";
		case "qtyUniqueWithModif":
			return "QTYUNIQUEWITHMODIF";
		case "qtyUniqueReserved":
			return "QTYUNIQUERESERVED";
		case "qtyNonUniqueReserved":
			return "QTYNONUNIQUERESERVED";
		case "qtyUniqueWithModifReserved":
			return "QTYUNIQUEWIITHMODIFRESERVED";
		case "qtyUniqueOrdered":
			return "QTYUNIQUEORDERED";
		case "qtyNonUniqueOrdered":
			return "QTYNONUNIQUEORDERED";
		case "qtyUniqueOrderedDirectIssue":
			return "QTYUNIQUEORDEREDDIRECTISSUE";
		case "qtyNonUniqueOrderedDirectIssue":
			return "QTYNONUNIQUEORDEREDDIRECTISSUE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/** The columns of the reservation, prefixed with the alias SRG. */
	private static final String SRG_COLUMNS = "SRG." + COLUMNS.replace(", ", ", SRG.");

	/** The stock reservations joined to their definition (SDI) and quality grade (QG). */
	private static final String SRG_SDI_QG = " from STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI, QUALITYGRADE QG"
			+ " where SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID and QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID";

	private IPDStockDefinitionPerItem pdStockDefinitionPerItem;

	/**
	 * A definition has one reservation per quality grade: creating a second one fails.
	 */
	@Override
	protected void actionsBeforeCreatePO(StockReservationPerGrade reservation) throws ServerArchipelException {
		// Both the definition and the grade must be set, else this throws NullPointerException.
		if (find(reservation.getStockDefinitionPerItem().getID(), reservation.getQualityGrade().getID()) != null) {
			throw new ServerArchipelException("The stock reservation of stock definition " + reservation.getStockDefinitionPerItem().getID()
					+ " in quality grade " + reservation.getQualityGrade().getID() + " exists already");
		}
	}

	/**
	 * @return the reservation of the stock definition in the quality grade, or null when there is
	 *         none; the callers pass the definition and the grade
	 */
	@Override
	public PersistentObject getStockReservationPerGrade(long stockDefinitionPerItemID, long qualityGradeID) throws ServerArchipelException {
		return find(stockDefinitionPerItemID, qualityGradeID);
	}

	private StockReservationPerGrade find(long stockDefinitionPerItemID, long qualityGradeID) throws ServerArchipelException {
		// actionsBeforeCreatePO keeps a definition to one reservation per grade, so at most one
		// row is expected.
		ArrayList<StockReservationPerGrade> found = select("select " + COLUMNS + " from STOCKRESERVATIONPERGRADE"
				+ " where STOCKDEFINITIONPERITEM_ID = ? and QUALITYGRADE_ID = ?", stockDefinitionPerItemID, qualityGradeID);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The reservation in the quality grade of the definition of the stock room for the product and
	 * size, of the stock of the customer (owned or related as customerOwned says) or, for a customer
	 * of -1 or lower, of general stock.
	 * <p>
	 * The callers pass the stock room, the product, the size, whether customer owned, the customer
	 * and the quality grade, in this order.
	 *
	 * @return the reservation, or null when there is none
	 */
	@Override
	public PersistentObject getStockReservationPerGrade(long stockRoomID, long productID, long sizeID, boolean customerOwned, long customerID,
			long qualityGradeID) throws ServerArchipelException {
		// The list order is the placeholder order: the four values here, then what stockCondition
		// adds.
		List<Object> params = new ArrayList<>(Arrays.asList(stockRoomID, productID, sizeID, qualityGradeID));
		ArrayList<StockReservationPerGrade> found = query("select " + SRG_COLUMNS + SRG_SDI_QG
				+ " and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ? and SRG.QUALITYGRADE_ID = ?"
				+ stockCondition(customerOwned, customerID, params) + " order by SRG.STOCKRESERVATIONPERGRADE_ID", params);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The condition on the definition SDI for the stock of the customer, owned or related, or for
	 * general stock when the customer is -1 or lower.
	 */
	private static String stockCondition(boolean customerOwned, long customerID, List<Object> params) {
		// Any customer ID of 0 or lower gives general stock and ignores customerOwned.
		if (customerID > 0) {
			params.add(customerID);
			// CUSTOMEROWNED is compared as 'Y' or 'N', with NULL counting as 'N'.
			params.add(customerOwned ? "Y" : "N");
			return " and SDI.CUSTOMER_ID = ? and nvl(SDI.CUSTOMEROWNED, 'N') = ?";
		}
		return " and SDI.CUSTOMER_ID is null";
	}

	/**
	 * Runs a select of the reservation columns (and more) with the parameters and reads the
	 * reservations of its rows.
	 */
	private ArrayList<StockReservationPerGrade> query(String sqlStatement, List<Object> params) throws ServerArchipelException {
		// The rows must start with the 15 columns of COLUMNS; readRow ignores any columns after
		// them.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockReservationPerGrade> result = new ArrayList<>();
		try {
			stmt = prepare(sqlStatement, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade reservation = new StockReservationPerGrade();
				readRow(rs, reservation);
				result.add(reservation);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The values bind by setObject in list order, one per placeholder; the caller closes the
	 * statement.
	 */
	private static PreparedStatement prepare(String sqlStatement, List<Object> params) throws SQLException {
		PreparedStatement stmt = Transaction.getConnection().prepareStatement(sqlStatement);
		for (int i = 0; i < params.size(); i++) {
			stmt.setObject(i + 1, params.get(i));
		}
		return stmt;
	}

	/**
	 * The reservations with stock of the stock room for the product and size in the quality grade
	 * (all grades for -1 or lower), with the figures of the non unique stock, for the sizes a garment
	 * of the stock is taken from.
	 * <p>
	 * The callers pass the stock room, the product, whether customer owned, the customer (-1 for
	 * general stock), the size and the quality grade, in this order.
	 */
	@Override
	public ArrayList getSizesReserved(long stockRoomID, long productID, boolean customerOwned, long customerID, long sizeID, long qualityGradeID)
			throws ServerArchipelException {
		List<Object> params = new ArrayList<>(Arrays.asList(stockRoomID, productID, sizeID));
		String gradeCondition = "";
		// A grade ID of 0 or lower leaves all grades in.
		if (qualityGradeID > 0) {
			gradeCondition = " and SRG.QUALITYGRADE_ID = ?";
			// This is added before stockCondition runs, which matches the order of the
			// placeholders.
			params.add(qualityGradeID);
		}
		// Ordered by grade priority, with ties by reservation ID.
		return query("select " + SRG_COLUMNS + SRG_SDI_QG + " and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ?"
				+ gradeCondition + stockCondition(customerOwned, customerID, params) + " order by QG.PRIORITY, SRG.STOCKRESERVATIONPERGRADE_ID", params);
	}

	/**
	 * The reservations of the stock room a work order line can be issued from: of the product in the
	 * size (or in the unfinished size too, when the line has an alternative size), of the stock of
	 * the customer when customer related (owned or not) or else of general stock, in the quality
	 * grades of the priority (any for 0 or lower); the requested size first, then by grade priority.
	 * <p>
	 * Each reservation comes with its definition, whose system user ID carries the quantity the
	 * work order line has reserved on it already (0 without a line), so that the caller counts that
	 * quantity as available to the line.
	 */
	@Override
	public ArrayList getMixedStockReservationsPerGrade(long stockRoomID, long productID, long sizeID, boolean customerOwned, boolean customerRelated,
			long customerID, int priorityGrade, long unfinishedSizeID, boolean hasAlternativeSize, long workOrderLineID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockReservationPerGrade> result = new ArrayList<>();
		// The unfinished size counts only with an alternative size and an ID above 0.
		boolean withUnfinished = hasAlternativeSize && unfinishedSizeID > 0;
		// The work order line comes first because its placeholder is in the subquery of the select
		// list, before those of the where clause.
		List<Object> params = new ArrayList<>(Arrays.asList(workOrderLineID, stockRoomID, productID, sizeID));
		if (withUnfinished) {
			params.add(unfinishedSizeID);
		}
		if (priorityGrade > 0) {
			params.add(priorityGrade);
		}
		// A line that is not customer related passes -1 to stockCondition, which selects general
		// stock. The subquery gives 0 when the line has reserved nothing on the reservation.
		String sql = "select " + SRG_COLUMNS + ", SDI.STOCKROOM_ID, SDI.PRODUCT_ID, SDI.SIZEDEFINITION_ID,"
				+ " SDI.CUSTOMER_ID, SDI.CUSTOMEROWNED, (select nvl(sum(WOR.QUANTITY), 0) from WORKORDERLINERESERVATION WOR"
				+ " where WOR.WORKORDERLINE_ID = ? and WOR.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID)" + SRG_SDI_QG
				+ " and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ?"
				+ (withUnfinished ? " and SDI.SIZEDEFINITION_ID in (?, ?)" : " and SDI.SIZEDEFINITION_ID = ?")
				+ (priorityGrade > 0 ? " and QG.PRIORITY = ?" : "") + stockCondition(customerOwned, customerRelated ? customerID : -1, params)
				+ " order by case when SDI.SIZEDEFINITION_ID = ? then 0 else 1 end, QG.PRIORITY, SRG.STOCKRESERVATIONPERGRADE_ID";
		// This value fills the placeholder of the order by and must be added after the sql above
		// is built, since stockCondition adds its customer parameters while the string is made;
		// adding it earlier would shift every later value.
		params.add(sizeID);
		try {
			stmt = prepare(sql, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade reservation = new StockReservationPerGrade();
				readRow(rs, reservation);
				// The extra columns start right after the 15 of COLUMNS: stock room, product,
				// size, customer, owned flag, then the reserved sum.
				int index = D_COLUMN_COUNT + 1;
				// The inner join on SDI means the definition is never null here.
				StockDefinitionPerItem definition = reservation.getStockDefinitionPerItem();
				definition.setStockRoom(new StockRoom(rs.getLong(index++)));
				definition.setProduct(new Product(rs.getLong(index++)));
				definition.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
				long definitionCustomerID = rs.getLong(index++);
				definition.setCustomer(rs.wasNull() ? null : new Customer(definitionCustomerID));
				// Any CUSTOMEROWNED other than "Y", NULL included, reads as false.
				definition.setCustomerOwned("Y".equals(rs.getString(index++)));
				definition.setSystemUserID(rs.getLong(index++));
				result.add(reservation);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The non unique stock of the product in the size in the quality grades of the priority, of the
	 * stock of the customer (owned or related as customerOwned says; general stock for a customer of
	 * -1 or lower), in the stock room (all for -1 or lower); an alternative size of 0 or more counts
	 * too.
	 * <p>
	 * The callers pass the product, the size, the customer, the grade priority, the stock room,
	 * whether customer owned and the alternative size, in this order.
	 */
	@Override
	public long getNUQuantityOnStock(long productID, long sizeID, long customerID, int priorityGrade, long stockRoomID, boolean customerOwned,
			long alternativeSizeID) throws ServerArchipelException {
		// Without an alternative size (below 0) the size fills both placeholders, so "in (?, ?)"
		// matches it alone: size 12 and -1 give in (12, 12). The grade priority is always applied,
		// unlike in getMixedStockReservationsPerGrade, where 0 or lower means any.
		List<Object> params = new ArrayList<>(Arrays.asList(productID, sizeID, alternativeSizeID >= 0 ? alternativeSizeID : sizeID, priorityGrade));
		String stockRoomCondition = "";
		// Any stock room ID of 0 or lower leaves out the stock room condition.
		if (stockRoomID > 0) {
			stockRoomCondition = " and SDI.STOCKROOM_ID = ?";
			params.add(stockRoomID);
		}
		String sql = "select nvl(sum(SRG.QTYNONUNIQUE), 0)" + SRG_SDI_QG + " and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID in (?, ?)"
				+ " and QG.PRIORITY = ?" + stockRoomCondition + stockCondition(customerOwned, customerID, params);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare(sql, params);
			rs = stmt.executeQuery();
			// nvl turns no matching row into 0.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the quality grade of the reservation
	 */
	@Override
	public QualityGrade getSRGQuality(long stockReservationPerGradeID) throws ServerArchipelException {
		// The reservation is loaded first, as only its row holds the grade.
		StockReservationPerGrade reservation = new StockReservationPerGrade(stockReservationPerGradeID);
		loadInfo(reservation);
		return genericLoadInfo(reservation.getQualityGrade());
	}

	/**
	 * The reservation of the stock room for the product and size in the quality grade (the grade of
	 * the highest priority for -1 or lower) that a facility service takes its goods from or puts them
	 * to, the one with stock at the location first. A stock room without one gets the definition of
	 * general stock and the reservation made.
	 * <p>
	 * The callers pass the location, the stock room, the product, the size and the quality grade, in
	 * this order.
	 */
	@Override
	public StockReservationPerGrade getStockReservationPerGradeForFacilityServicesType4(long locationID, long stockRoomID, long productID, long sizeID,
			long qualityGradeID) throws ServerArchipelException {
		List<Object> params = new ArrayList<>(Arrays.asList(stockRoomID, productID, sizeID));
		String gradeCondition = "";
		if (qualityGradeID > 0) {
			gradeCondition = " and SRG.QUALITYGRADE_ID = ?";
			params.add(qualityGradeID);
		}
		// The location is added last because its placeholder is in the order by.
		params.add(locationID);
		// The order prefers a reservation with a stock quantity at the location, then general
		// stock over customer stock, then grade priority and ID; customer stock is not filtered
		// out.
		ArrayList<StockReservationPerGrade> found = query("select " + SRG_COLUMNS + SRG_SDI_QG
				+ " and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ?" + gradeCondition
				+ " order by case when exists (select 1 from STOCKQUANTITY SQ where SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID"
				+ " and SQ.STOCKROOMLOCATION_ID = ?) then 0 else 1 end, case when SDI.CUSTOMER_ID is null then 0 else 1 end, QG.PRIORITY,"
				+ " SRG.STOCKRESERVATIONPERGRADE_ID", params);
		if (!found.isEmpty()) {
			return found.get(0);
		}
		// Only general stock (not customer owned, customer -1) is looked up; a missing definition
		// is created with the default maximum quantities and the default supplier.
		StockDefinitionPerItem definition = (StockDefinitionPerItem) pdStockDefinitionPerItem.getStockDefinitionPerItem(stockRoomID, productID, sizeID,
				false, -1);
		if (definition == null) {
			definition = new StockDefinitionPerItem();
			definition.setStockRoom(new StockRoom(stockRoomID));
			definition.setProduct(new Product(productID));
			definition.setSizeDefinition(new SizeDefinition(sizeID));
			definition.setMaxQtyNew(DEFAULT_MAXIMUM_QUANTITY);
			definition.setMaxQtyUsed(DEFAULT_MAXIMUM_QUANTITY);
			pdStockDefinitionPerItem.putDefaultSupplier(definition);
			pdStockDefinitionPerItem.create(definition);
		}
		long gradeID = qualityGradeID;
		if (gradeID <= 0) {
			// A grade of 0 or lower takes the first grade by PRIORITY, ties by the lowest ID; with
			// no grade at all the method returns null.
			Object highest = selectOneColumnGeneric("select QUALITYGRADE_ID from QUALITYGRADE order by PRIORITY, QUALITYGRADE_ID");
			if (highest == null) {
				return null;
			}
			gradeID = ((Number) highest).longValue();
		}
		StockReservationPerGrade reservation = new StockReservationPerGrade();
		reservation.setStockDefinitionPerItem(definition);
		reservation.setQualityGrade(new QualityGrade(gradeID));
		// create runs actionsBeforeCreatePO, which fails if the definition already has a
		// reservation in the grade.
		create(reservation);
		return reservation;
	}

	/**
	 * The non unique stock at the location of the stock room, one stock quantity per reservation,
	 * for a move of stock within the stock room: of the products and sizes with codes in the ranges
	 * (a null bound is open), in the grades of the grade type (1 new, 2 used, 4 defect, any other
	 * all), of the stock of the related customer (owned or not) when customer related or else of
	 * general stock; when reservations are given, of those only. The reservation, its definition,
	 * product and size come loaded with each quantity.
	 * <p>
	 * The callers pass the stock room, the location, the lowest and highest product code and size
	 * code, the grade type, whether customer related, whether customer owned, the related customer
	 * and the reservations, in this order.
	 */
	@Override
	public ArrayList getCollectionForMoveStockWithinStockroomProcess(long stockRoomID, long locationID, String minProductCode, String maxProductCode,
			String minSizeCode, String maxSizeCode, int stockGradeType, boolean customerRelated, boolean customerOwned, long relatedCustomerID,
			ArrayList reservations) throws ServerArchipelException {
		// The replace adds STOCKQUANTITY, PRODUCT and SIZEDEFINITION to the from list. Only stock
		// quantities at the location with non unique stock above 0 are read, and the five SQ
		// columns follow the 15 of COLUMNS.
		StringBuilder sql = new StringBuilder("select " + SRG_COLUMNS + ", SQ.QTYUNIQUE, SQ.QTYNONUNIQUE, SQ.QTYUNIQUEWITHMODIFICATIONS,"
				+ " SQ.QTYCOUNTED, SQ.DATECOUNTED" + SRG_SDI_QG.replace(" where ", ", STOCKQUANTITY SQ, PRODUCT P, SIZEDEFINITION SD where ")
				+ " and SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID and P.PRODUCT_ID = SDI.PRODUCT_ID"
				+ " and SD.SIZEDEFINITION_ID = SDI.SIZEDEFINITION_ID and SDI.STOCKROOM_ID = ? and SQ.STOCKROOMLOCATION_ID = ? and SQ.QTYNONUNIQUE > 0");
		List<Object> params = new ArrayList<>();
		params.add(stockRoomID);
		params.add(locationID);
		addRange(sql, params, "P.CODE", minProductCode, maxProductCode);
		addRange(sql, params, "SD.CODE", minSizeCode, maxSizeCode);
		// NULL flags count as 'N': new means new and not defect, used means neither new nor
		// defect, and a defect grade falls in type 4 whatever its NEWGARMENT. Any other type adds
		// no grade condition.
		if (stockGradeType == 1) {
			sql.append(" and QG.NEWGARMENT = 'Y' and nvl(QG.DEFECTITEM, 'N') = 'N'");
		} else if (stockGradeType == 2) {
			sql.append(" and nvl(QG.NEWGARMENT, 'N') = 'N' and nvl(QG.DEFECTITEM, 'N') = 'N'");
		} else if (stockGradeType == 4) {
			sql.append(" and QG.DEFECTITEM = 'Y'");
		}
		sql.append(stockCondition(customerOwned, customerRelated ? relatedCustomerID : -1, params));
		// One placeholder per reservation; each element must be a StockReservationPerGrade, else
		// the cast throws.
		if (reservations != null && !reservations.isEmpty()) {
			sql.append(" and SRG.STOCKRESERVATIONPERGRADE_ID in (").append(getParams(reservations.size())).append(")");
			for (Object reservation : reservations) {
				params.add(((StockReservationPerGrade) reservation).getID());
			}
		}
		sql.append(" order by P.CODE, SD.CODE, QG.PRIORITY");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockQuantity> result = new ArrayList<>();
		try {
			stmt = prepare(sql.toString(), params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade reservation = new StockReservationPerGrade();
				readRow(rs, reservation);
				int index = D_COLUMN_COUNT + 1;
				// The stock quantity's ID is the reservation's, as in PDStockQuantity.
				StockQuantity quantity = new StockQuantity(reservation.getID());
				quantity.setStockReservationPerGrade(reservation);
				quantity.setStockRoomLocation(new StockRoomLocation(locationID));
				quantity.setQtyUnique(rs.getLong(index++));
				quantity.setQtyNonUnique(rs.getLong(index++));
				quantity.setQtyUniqueWithModifications(rs.getLong(index++));
				int counted = rs.getInt(index++);
				quantity.setQtyCounted(rs.wasNull() ? null : Integer.valueOf(counted));
				quantity.setDateCounted(rs.getTimestamp(index++));
				// The quantity on stock of the reservation is only the non unique quantity at this
				// location.
				reservation.setQtyOnStock(quantity.getQtyNonUnique());
				reservation.setLocationID(locationID);
				result.add(quantity);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// These loads run after the result set and statement are closed, three per stock quantity.
		for (StockQuantity quantity : result) {
			StockReservationPerGrade reservation = quantity.getStockReservationPerGrade();
			pdStockDefinitionPerItem.loadInfo(reservation.getStockDefinitionPerItem());
			genericLoadInfo(reservation.getStockDefinitionPerItem().getProduct());
			genericLoadInfo(reservation.getStockDefinitionPerItem().getSizeDefinition());
		}
		return result;
	}

	private static void addRange(StringBuilder sql, List<Object> params, String column, String from, String to) {
		// A null or blank bound adds no condition, and values are trimmed. Codes compare as text,
		// so "10" comes before "9".
		if (from != null && !from.trim().isEmpty()) {
			sql.append(" and ").append(column).append(" >= ?");
			params.add(from.trim());
		}
		if (to != null && !to.trim().isEmpty()) {
			sql.append(" and ").append(column).append(" <= ?");
			params.add(to.trim());
		}
	}

	/**
	 * Adds the quantities to what is reserved of the reservation, non unique and unique; neither
	 * goes below 0.
	 * <p>
	 * The callers pass the reservation, the non unique and the unique quantity, in this order.
	 */
	@Override
	public void updateQtyNONUniqueReserved(long stockReservationPerGradeID, long nonUniqueQuantity, long uniqueQuantity) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Negative quantities take off what is reserved, and each sum stops at 0: 3 reserved
			// and -5 give 0. Zero rows updated is reported as NO_DATA_FOUND.
			stmt = Transaction.getConnection().prepareStatement("update STOCKRESERVATIONPERGRADE"
					+ " set QTYNONUNIQUERESERVED = greatest(nvl(QTYNONUNIQUERESERVED, 0) + ?, 0),"
					+ " QTYUNIQUERESERVED = greatest(nvl(QTYUNIQUERESERVED, 0) + ?, 0), SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where STOCKRESERVATIONPERGRADE_ID = ?");
			stmt.setLong(1, nonUniqueQuantity);
			stmt.setLong(2, uniqueQuantity);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, stockReservationPerGradeID);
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
	public void checkTimestampNoLocking(PersistentObject objectFromDB) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkTimestampNoLocking");
	}

	@Override
	public ArrayList getMixedStockReservationsPerGradePerLocation(long productId, long stockRoomId, long gradeId, boolean isSerialized, boolean recursion, long locationId, int fromKAnban, long idWO, boolean checkOrdered, long loggedCust) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMixedStockReservationsPerGradePerLocation");
	}

	@Override
	public void updateQtyNONUnique(long stockId, int qtyOrdered) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyNONUnique");
	}

	@Override
	public int getAvailableNUQuantityForWO(long detailId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableNUQuantityForWO");
	}

	@Override
	public ArrayList getSizesReserved(long prodId, long stockRoomId, boolean includeIsSerialized, long sizeId, boolean checkOrdered) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesReserved");
	}

	@Override
	public ArrayList getSizesReserved(SelectionCriteria criteria, long prodId, long stockRoomId, boolean includeIsSerialized, long sizeId, boolean checkOrdered) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesReserved");
	}

	@Override
	public ArrayList getSizesReserved(long prodId, long stockRoomId, boolean includeIsSerialized, long grade, long locationId, long idwo, boolean checkOrdered) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesReserved");
	}

	@Override
	public ArrayList getSizesReserved(SelectionCriteria criteria, long prodId, long stockRoomId, boolean includeIsSerialized, long grade, long locationId, long idwo, boolean checkOrdered) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesReserved");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized, boolean includeOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized, boolean includeOrder, boolean resAndOrd) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized, boolean includeOrder, boolean resAndOrd, ArrayList productsWONotNewLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public void updateQtyOrderedDirectIssue(long stockId, int qtyOrdered, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyOrderedDirectIssue");
	}

	@Override
	public void updateQtyOrderedDirectIssue(long stockIdDtl, int qtyOrdrd, int quantity, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyOrderedDirectIssue");
	}

	@Override
	public ArrayList getAllProductsForMoveStockWithinStockroom(long stockroomId, String SKU, String description, String sku1, String sku2, int quantity, boolean isSerialized, boolean includeOrder, long prodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForMoveStockWithinStockroom");
	}

	@Override
	public ArrayList getProductsInStockForGrid(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsInStockForGrid");
	}

	@Override
	public ArrayList getStockReservationPerGradeForApparelCenter(ArrayList arr, int dllIsDestroyedDtl) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockReservationPerGradeForApparelCenter");
	}

	@Override
	public int getProductPercentageForSRPG(long stockRdId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductPercentageForSRPG");
	}

	@Override
	public StockReservationPerGrade getStockReservationPerGradeFirstLocation(long prodId, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockReservationPerGradeFirstLocation");
	}

	@Override
	public void updateQtyOrdered(long stockRsId, int qtyOrdrd, boolean isNotUnique) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyOrdered");
	}

	@Override
	public ArrayList<SrpgApparelCenter> getStockReservationPerGradeForPickedOrdersAC(ArrayList<Long> productIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockReservationPerGradeForPickedOrdersAC");
	}

	@Override
	public SizeDefinition getSRGSize(long stockId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSRGSize");
	}

	@Override
	public ArrayList getSDIListForPurchasingExternal(int type, long stockRoomId, int fromUnit, int toUnit, boolean checkoutOfGrade, SelectionCriteria criteria, boolean countSDIOrders) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDIListForPurchasingExternal");
	}

	@Override
	public ArrayList getSDIListForPurchasingInternal(int type, long stockRoomId, int fromUnit, int toUnit, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDIListForPurchasingInternal");
	}

	@Override
	public boolean checkOutOfService(long productId, long stockRoomId, long gradeId, long sizeId, Boolean isSerialized, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkOutOfService");
	}

	@Override
	public OOSRestriction getRestrictionForOOSAction(long productId, long stockRoomId, long gradeId, long sizeId, Boolean isSerialized, long locationId, long oosActionCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRestrictionForOOSAction");
	}

	@Override
	public long getQtyReserved(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyReserved");
	}

	@Override
	public long getQtyReservedAlreadyOrdered(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyReservedAlreadyOrdered");
	}

	@Override
	public long getPhysicalOnStock(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhysicalOnStock");
	}

	@Override
	public ArrayList<DTOStockReservationPerGradeForReplenishment> getSRGListForWOReplenishment(long stockRoomId, int multiple, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSRGListForWOReplenishment");
	}

	@Override
	public StockReservationPerGrade createSRGForPurchaseRequisition(StockDefinitionPerItem sdi, PurchaseRequisition non) throws ServerArchipelException {
		throw new UnsupportedOperationException("createSRGForPurchaseRequisition");
	}

	/**
	 * The reservation of general stock (no customer) in the quality grade of the definition of the
	 * stock room for the product and size; null when there is none.
	 */
	@Override
	public StockReservationPerGrade getStockReservationPerGradeForOneOffOrdering(long prodId, long grade, long stockRoomId, long sizeId) throws ServerArchipelException {
		// Always general stock: stockCondition with -1 ignores customerOwned.
		List<Object> params = new ArrayList<>(Arrays.asList(stockRoomId, prodId, sizeId, grade));
		ArrayList<StockReservationPerGrade> found = query("select " + SRG_COLUMNS + SRG_SDI_QG
				+ " and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ? and SRG.QUALITYGRADE_ID = ?"
				+ stockCondition(false, -1, params) + " order by SRG.STOCKRESERVATIONPERGRADE_ID", params);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public void updateAllSRGQtyReserved(Map<Long, List<Long>> mapData) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllSRGQtyReserved");
	}

	@Override
	public void updateAllSRGNonUniqueQtyReserved(Map<Long, Long> mapData) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllSRGNonUniqueQtyReserved");
	}

	@Override
	public long getQuantityOrdered(StockDefinitionPerItem sdi, StockReservationPerGrade srg, long woId, long woActivityId, long customerServiceLevelPerWO,
			long sizeDLBSlongge, long gradeDLBS) throws SQLException {
		throw new UnsupportedOperationException("getQuantityOrdered");
	}

	@Override
	public long getQuantityToOrder(StockDefinitionPerItem sdi, StockReservationPerGrade srg) throws SQLException {
		throw new UnsupportedOperationException("getQuantityToOrder");
	}

	@Override
	public void deleteStockReservationPerGrade(long stockReservationPerGradeId) {
		throw new UnsupportedOperationException("deleteStockReservationPerGrade");
	}
}
