/*
 * Reads and writes the rows of PACKINGNOTELINE for their packing note through JDBC statements.
 * create and store fill the insert and update SQL given to the parent class. Both rely on bind,
 * which sets the 25 changeable columns in COLUMNS order, and read takes all 27 columns back, so
 * COLUMNS, the constructor SQL, bind and read must stay in step. Queries go through prepare, which
 * binds arguments by position, and through select or execute, which close their statements and
 * pass any SQLException to ExceptionHandlerServer. The remaining queries fetch lines to ship,
 * invoice or discount, adjust bulk-note and exchange-cart quantities, look up stock for a route
 * control and list the products that can still be added to a note.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.garment.DTOWorkOrderSalesNotesTable;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.bpa.StockQuantityForType4DTO;
import obvatia.dto.inwatec.DTOPackingNoteLine;
import obvatia.dto.pa.PAPackingNoteLineDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteProductResponse;
import obvatia.rest.mappers.FinishingMethodMapper;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.ProductMapper;
import obvatia.rest.mappers.SizeDefinitionMapper;

import java.io.BufferedWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the packing notes (PACKINGNOTELINE), read and stored for
 * their packing note.
 */
@Repository
public class PDPackingNoteLine extends PDPOChild<PackingNoteLine> implements IPDPackingNoteLine {

	/**
	 * The 27 columns in the order read expects and the insert lists them; bind writes the same
	 * order from PRODUCT_ID on. Every name is followed by exactly ", ", also across the string
	 * joins, and prefixed depends on that to put an alias before each column.
	 */
	private static final String COLUMNS = "PACKINGNOTELINE_ID, PACKINGNOTE_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, TOBEDELIVEREDAMOUNT,"
			+ " DELIVEREDAMOUNT, VARIATIONAMOUNT, STANDARDAMOUNT, DELIVEREDCOGQTY, SCANNEDQTY, BUNDLEQTY, REPLACEMENTQTY, AUTOREPLACEMENTQTY,"
			+ " NORMSTOCKLEVEL, STOCKCOUNTQTY, ORIGIN, PACKINGSEQUENCE, PUTUPTYPE, CUSTOMCODE, CUSTOMDESC, FREEOFCHARGEREASON_ID, INVOICEHEADER_ID,"
			+ " CREATIONTIMESTAMP, CREATIONSYSTEMUSER_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * A select of all columns with no filter; callers append their own where and order by clauses.
	 */
	private static final String SELECT = "select " + COLUMNS + " from PACKINGNOTELINE";

	/**
	 * Turns a product into its REST resource in getProductsForAddToPackingNote; the next two
	 * fields do the same for sizes and finishing methods.
	 */
	private ProductMapper productMapper;

	private SizeDefinitionMapper sizeDefinitionMapper;

	private FinishingMethodMapper finishingMethodMapper;

	public PDPackingNoteLine() {
		// getParams(27) gives the insert one placeholder per column of COLUMNS: create sets the ID
		// and the parent, and bind sets the other 25. The update sets the same 25 columns in bind
		// order and takes the line ID as its 26th parameter, which is why store uses the index
		// that bind returns.
		super("insert into PACKINGNOTELINE (" + COLUMNS + ") values (" + getParams(27) + ")",
				"update PACKINGNOTELINE set PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, TOBEDELIVEREDAMOUNT = ?, DELIVEREDAMOUNT = ?,"
						+ " VARIATIONAMOUNT = ?, STANDARDAMOUNT = ?, DELIVEREDCOGQTY = ?, SCANNEDQTY = ?, BUNDLEQTY = ?, REPLACEMENTQTY = ?,"
						+ " AUTOREPLACEMENTQTY = ?, NORMSTOCKLEVEL = ?, STOCKCOUNTQTY = ?, ORIGIN = ?, PACKINGSEQUENCE = ?, PUTUPTYPE = ?, CUSTOMCODE = ?,"
						+ " CUSTOMDESC = ?, FREEOFCHARGEREASON_ID = ?, INVOICEHEADER_ID = ?, CREATIONTIMESTAMP = ?, CREATIONSYSTEMUSER_ID = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTELINE_ID = ?",
				"delete from PACKINGNOTELINE where PACKINGNOTELINE_ID = ?");
		// LOAD, REMOVE_ALL and LOCK_AND_GET_UPD_INFO belong to the parent class and are set after
		// super because their SQL is built from SELECT. load runs LOAD with the line ID.
		// REMOVE_ALL deletes every line of one packing note.
		LOAD = SELECT + " where PACKINGNOTELINE_ID = ?";
		REMOVE_ALL = "delete from PACKINGNOTELINE where PACKINGNOTE_ID = ?";
		// The for update clause keeps the row locked until the transaction ends while its last
		// user and timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTELINE where PACKINGNOTELINE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a property name of the line to its column. Only these six names are mapped, so any
		// other name, such as a quantity, ends in IllegalArgumentException.
		switch (property) {
		case "packingNote":
			return "PACKINGNOTE_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "origin":
			return "ORIGIN";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Creates the line for the packing note; a line without a creation time gets the current one
	 * and the current user as its creator.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PackingNoteLine po, long sysUserID) throws Exception {
		// The ID is fetched before binding so that it can be written in column 1, set on the line
		// object and returned.
		po.setID(getTableNextID(Transaction.getConnection(), "PACKINGNOTELINE"));
		// A line that already has a creation time keeps it and its creator. Only a line without
		// one gets the current time and sysUserID.
		if (po.getCreationTimestamp() == null) {
			po.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			po.setCreationSystemUserId(sysUserID);
		}
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		// bind fills parameters 3 to 27.
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PackingNoteLine po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 25 and returns 26, the index of the where parameter that
		// takes the line ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If no row was updated, the line is no longer in the table. This is raised as an
		// SQLException with ExceptionHandlerServer.NO_DATA_FOUND as its vendor code, so it does
		// not pass silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the 25 changeable columns from the given index on, in COLUMNS order starting at
	 * PRODUCT_ID, and returns index + 25. The last user is always sysUserID and the timestamp is
	 * always the current time, whatever the line holds. The creation columns are taken from the
	 * line.
	 */
	private static int bind(PreparedStatement stmt, int index, PackingNoteLine po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setInt(index++, po.getToBeDeliveredAmount());
		stmt.setInt(index++, po.getDeliveredAmount());
		stmt.setInt(index++, po.getVariationAmount());
		stmt.setInt(index++, po.getStandardAmount());
		stmt.setInt(index++, po.getDeliveredCogQty());
		stmt.setInt(index++, po.getScannedQty());
		stmt.setInt(index++, po.getBundleQty());
		stmt.setInt(index++, po.getReplacementQty());
		stmt.setInt(index++, po.getAutoReplacementQty());
		stmt.setInt(index++, po.getNormStockLevel());
		stmt.setInt(index++, po.getStockCountQty());
		stmt.setInt(index++, po.getOrigin());
		stmt.setInt(index++, po.getPackingSequence());
		stmt.setInt(index++, po.getPutUpType());
		stmt.setString(index++, po.getCustomCode());
		stmt.setString(index++, po.getCustomDesc());
		setID(stmt, index++, po.getFreeOfChargeReason());
		setID(stmt, index++, po.getInvoiceHeader());
		stmt.setTimestamp(index++, po.getCreationTimestamp());
		stmt.setLong(index++, po.getCreationSystemUserId());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes the ID of the referenced object, or a numeric NULL when there is no object. A
	 * reference object with ID 0 is written as 0, not as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads the columns of COLUMNS from the given index on into the line.
	 */
	private static int read(ResultSet rs, int index, PackingNoteLine po) throws SQLException {
		// The order of the reads must match COLUMNS exactly. Adding a column means changing
		// COLUMNS, both constructor statements, bind and read together.
		po.setID(rs.getLong(index++));
		po.setPackingNote(new PackingNote(rs.getLong(index++)));
		// getLong gives 0 for a NULL column, so a missing product, size or finishing method
		// becomes an object with ID 0 rather than null. fillLinesToInvoice skips loading a size or
		// finishing method whose ID is 0.
		po.setProduct(new Product(rs.getLong(index++)));
		po.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		po.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		po.setToBeDeliveredAmount(rs.getInt(index++));
		po.setDeliveredAmount(rs.getInt(index++));
		po.setVariationAmount(rs.getInt(index++));
		po.setStandardAmount(rs.getInt(index++));
		po.setDeliveredCogQty(rs.getInt(index++));
		po.setScannedQty(rs.getInt(index++));
		po.setBundleQty(rs.getInt(index++));
		po.setReplacementQty(rs.getInt(index++));
		po.setAutoReplacementQty(rs.getInt(index++));
		po.setNormStockLevel(rs.getInt(index++));
		po.setStockCountQty(rs.getInt(index++));
		po.setOrigin(rs.getInt(index++));
		po.setPackingSequence(rs.getInt(index++));
		po.setPutUpType(rs.getInt(index++));
		po.setCustomCode(rs.getString(index++));
		po.setCustomDesc(rs.getString(index++));
		// Unlike the references above, the free-of-charge reason and the invoice header become
		// null when their column is NULL. wasNull must be called right after the getLong it
		// checks.
		long id = rs.getLong(index++);
		po.setFreeOfChargeReason(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		po.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		po.setCreationTimestamp(rs.getTimestamp(index++));
		po.setCreationSystemUserId(rs.getLong(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		// Returns index + 27, the first column after COLUMNS. loadLinesForContainerShipping reads
		// its extra weight column at that index.
		return index;
	}

	/**
	 * Runs the query with its values bound by position and reads each row, from column 1, into a
	 * new line. The result set and statement are closed in every case. An SQLException goes to
	 * ExceptionHandlerServer.handle, and if handle returns, the lines read so far are returned.
	 */
	private List<PackingNoteLine> select(String sql, Object... values) throws ServerArchipelException {
		List<PackingNoteLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare(sql, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PackingNoteLine line = new PackingNoteLine();
				read(rs, 1, line);
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	/**
	 * setObject binds values[0] to parameter 1, values[1] to parameter 2 and so on, so the order
	 * of values must match the order of the ? in sql. The caller owns the returned statement and
	 * must close it.
	 */
	private static PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		return stmt;
	}

	/**
	 * Runs one update with positional values. The count of affected rows is not checked, so an
	 * update that matches no row passes without error.
	 */
	private void execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = prepare(sql, values);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<PackingNoteLine> loadAll(long parentID) throws ServerArchipelException {
		// Lines are ordered by packing sequence, and by ID among lines with the same sequence, so
		// the order is stable.
		return select(SELECT + " where PACKINGNOTE_ID = ? order by PACKINGSEQUENCE, PACKINGNOTELINE_ID", parentID);
	}

	/**
	 * Reads one line by its ID.
	 */
	@Override
	public void load(PackingNoteLine po) throws ServerArchipelException {
		// Fills the given line from its row. If there is no row, an SQLException with
		// NO_DATA_FOUND is raised and passed to the handler together with
		// isLogNoDataFoundException().
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare(LOAD, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, 1, po);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PackingNoteLine line = (PackingNoteLine) po;
		// -1 stands for a line that is not attached to a packing note.
		return line.getPackingNote() != null ? line.getPackingNote().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PackingNoteLine line = (PackingNoteLine) po;
		// Gives a text such as "PackingNoteLine 15 (packing note 7, product 3)". -1 stands for a
		// missing note or product.
		return "PackingNoteLine " + line.getID() + " (packing note " + getParentID(po) + ", product "
				+ (line.getProduct() != null ? line.getProduct().getID() : -1) + ")";
	}

	/**
	 * The lines of the packing note with their product, size and finishing method loaded.
	 */
	@Override
	public List<PackingNoteLine> getPackingNoteLines(long packingNoteId) throws ServerArchipelException {
		List<PackingNoteLine> lines = loadAll(packingNoteId);
		// The product, size and finishing method are loaded once per line. Lines that share a
		// product do not share the load, unlike in fillLinesToInvoice.
		for (PackingNoteLine line : lines) {
			genericLoadInfo(line.getProduct());
			genericLoadInfo(line.getSizeDefinition());
			genericLoadInfo(line.getFinishingMethod());
		}
		return lines;
	}

	/**
	 * Writes the delivered amount of each line.
	 */
	@Override
	public void updateDeliveredQuantities(List<PackingNoteLine> deliveredLines) throws ServerArchipelException {
		// Runs one update per line, in list order. Only DELIVEREDAMOUNT, the last user and the
		// timestamp change; the other quantities stay as they are in the table.
		for (PackingNoteLine line : deliveredLines) {
			execute("update PACKINGNOTELINE set DELIVEREDAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTELINE_ID = ?", line.getDeliveredAmount(),
					getSysUserID(), new Timestamp(System.currentTimeMillis()), line.getID());
			// Only the user is copied back to the line object; its timestamp field keeps the value
			// it had before the update.
			line.setSystemUserID(getSysUserID());
		}
	}

	/**
	 * The ID of the line of the packing note for the product, size and finishing method; -1 when
	 * the note has none.
	 */
	@Override
	public long getPackingNoteLine(long packingNoteID, long productID, long sizeDefinitionID, long finishingMethodID) throws ServerArchipelException {
		// Whole rows are read, but only the ID of the first one is used. When several lines share
		// the same product, size and finishing method, that is the lowest ID.
		List<PackingNoteLine> lines = select(SELECT + " where PACKINGNOTE_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ?"
				+ " order by PACKINGNOTELINE_ID", packingNoteID, productID, sizeDefinitionID, finishingMethodID);
		return lines.isEmpty() ? -1 : lines.get(0).getID();
	}

	/**
	 * The delivered lines of the packing note, each with its product (and so its weighing
	 * category) loaded and, as amount, the theoretical weight of one piece (of the size, else of
	 * the product).
	 */
	@Override
	public List<PackingNoteLine> loadLinesForContainerShipping(long packingNoteId) throws ServerArchipelException {
		List<PackingNoteLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The weight column comes after the 27 line columns. It is the size's
			// THEORETICALWEIGHT when that is set and not 0, else the product's weight, else 0. For
			// example, a size weight of 0 with a product weight of 0.4 gives 0.4, and a missing
			// PRODUCTSIZE row, which the left join turns into NULL, also falls back to the
			// product. The inner join on PRODUCT leaves out lines with no product row.
			stmt = prepare("select " + prefixed("PNL") + ", case when PS.THEORETICALWEIGHT is null or PS.THEORETICALWEIGHT = 0"
					+ " then nvl(P.THEORETICALWEIGHT, 0) else PS.THEORETICALWEIGHT end"
					+ " from PACKINGNOTELINE PNL join PRODUCT P on P.PRODUCT_ID = PNL.PRODUCT_ID"
					+ " left join PRODUCTSIZE PS on PS.PRODUCT_ID = PNL.PRODUCT_ID and PS.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID"
					+ " where PNL.PACKINGNOTE_ID = ? and PNL.DELIVEREDAMOUNT > 0 order by PNL.PACKINGNOTELINE_ID", packingNoteId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PackingNoteLine line = new PackingNoteLine();
				// read returns 28, the index of the weight column, and that weight is stored as
				// the line amount.
				line.setAmount(rs.getDouble(read(rs, 1, line)));
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Products are loaded only after the result set and statement are closed, with one load
		// per line.
		for (PackingNoteLine line : lines) {
			genericLoadInfo(line.getProduct());
		}
		return lines;
	}

	/**
	 * Puts the alias before every column of COLUMNS: it prefixes the first column and then
	 * replaces each ", " with ", alias.". For example, "A, B" with PNL gives "PNL.A, PNL.B".
	 */
	private static String prefixed(String alias) {
		return alias + "." + COLUMNS.replace(", ", ", " + alias + ".");
	}

	/**
	 * Takes the quantity of the cycle of the exchange cart (its par less what was counted back on
	 * the cart) as the quantity to deliver of the line of the packing note for its product, size
	 * and finishing method; returns that quantity, or -1 when the note has no such line.
	 */
	@Override
	public long updatePackingNoteLineForExchangeCartCycle(ExchangeCartCycle exchangeCartCycle, long packingNoteID) throws ServerArchipelException {
		// lineID is -1 when the note has no line for the cycle's product, size and finishing
		// method.
		long lineID = getPackingNoteLine(packingNoteID, exchangeCartCycle.getProduct().getID(), exchangeCartCycle.getSizeDefinition().getID(),
				exchangeCartCycle.getFinishingMethod().getID());
		if (lineID <= 0) {
			return -1;
		}
		// The quantity is floored at 0: a par of 20 with 7 counted in gives 13, and with 25
		// counted in gives 0.
		int toBeDelivered = Math.max(exchangeCartCycle.getPar() - exchangeCartCycle.getCountedIn(), 0);
		// Only TOBEDELIVEREDAMOUNT, the user and the timestamp change; the delivered amount and
		// the other quantities stay as they are.
		execute("update PACKINGNOTELINE set TOBEDELIVEREDAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTELINE_ID = ?", toBeDelivered,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), lineID);
		return toBeDelivered;
	}

	/**
	 * Takes the quantities of a line removed from a packing note off the line of the bulk packing
	 * note for the same product, size and finishing method; a bulk line left without quantities is
	 * removed.
	 */
	@Override
	public void synchronizeBulkPackingNoteLineRemove(long bulkPackingNoteID, PackingNoteLine removedLine) throws ServerArchipelException {
		// There is nothing to do when the bulk note has no matching line.
		long bulkLineID = getPackingNoteLine(bulkPackingNoteID, removedLine.getProduct().getID(), removedLine.getSizeDefinition().getID(),
				removedLine.getFinishingMethod().getID());
		if (bulkLineID <= 0) {
			return;
		}
		PackingNoteLine bulkLine = new PackingNoteLine(bulkLineID);
		// The bulk line is read again here, so the subtraction uses the quantities now in the
		// table.
		load(bulkLine);
		// Both quantities are floored at 0. For example, a bulk line with 10 to deliver and 8
		// delivered, minus a removed line with 4 and 8, is updated to 6 and 0. A removed line with
		// 12 and 9 brings both to 0, so the bulk line is removed.
		int toBeDelivered = Math.max(bulkLine.getToBeDeliveredAmount() - removedLine.getToBeDeliveredAmount(), 0);
		int delivered = Math.max(bulkLine.getDeliveredAmount() - removedLine.getDeliveredAmount(), 0);
		if (toBeDelivered == 0 && delivered == 0) {
			// Removal goes through the parent class. Otherwise only the two quantities, the user
			// and the timestamp are updated.
			remove(bulkLine);
		} else {
			execute("update PACKINGNOTELINE set TOBEDELIVEREDAMOUNT = ?, DELIVEREDAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTELINE_ID = ?",
					toBeDelivered, delivered, getSysUserID(), new Timestamp(System.currentTimeMillis()), bulkLineID);
		}
	}

	/**
	 * The stock of a product and size for a facility-services delivery of the route control: the
	 * quantity already packed for it at the bulk pack stops, the stock room (the given one, else
	 * that of the bulk pack stops) and the location of that stock room holding most of its stock.
	 * Null when no stock room is known.
	 */
	@Override
	public StockQuantityForType4DTO getStockQuantityForType4(long productID, long sizeDefinitionID, long routeControlID, long stockRoomID)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An aggregate without group by always returns one row, so rs.next() needs no check. A
			// stockRoomID of 0 or less makes the ? <= 0 test true and takes the bulk pack stops of
			// every stock room; if several rooms match, max picks the highest ID. If no stop
			// matches, the packed quantity is 0 and the stock room is NULL.
			stmt = prepare("select nvl(sum(QUANTITYPACKED), 0), max(STOCKROOM_ID) from ROUTECONTROLBULKPACKSTOP where ROUTECONTROL_ID = ? and PRODUCT_ID = ?"
					+ " and SIZEDEFINITION_ID = ? and (? <= 0 or STOCKROOM_ID = ?)", routeControlID, productID, sizeDefinitionID, stockRoomID, stockRoomID);
			rs = stmt.executeQuery();
			rs.next();
			int quantityPacked = rs.getInt(1);
			// A given stock room takes precedence over the one from the stops. getLong turns NULL
			// into 0, so with no given room and no matching stop the method returns null.
			long stockRoom = stockRoomID > 0 ? stockRoomID : rs.getLong(2);
			if (stockRoom <= 0) {
				return null;
			}
			// The first result set and statement are closed before their variables are reused; the
			// finally block then closes the second pair.
			DbUtils.close(rs, stmt);
			// Locations are sorted by total stock, unique plus non-unique with NULL counted as 0,
			// highest first, and by location ID on a tie. For example, location 5 holding 3 + 4 =
			// 7 comes before location 2 holding 6.
			stmt = prepare("select SQ.STOCKROOMLOCATION_ID from STOCKQUANTITY SQ"
					+ " join STOCKRESERVATIONPERGRADE SRPG on SRPG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
					+ " join STOCKDEFINITIONPERITEM SDPI on SDPI.STOCKDEFINITIONPERITEM_ID = SRPG.STOCKDEFINITIONPERITEM_ID"
					+ " where SDPI.STOCKROOM_ID = ? and SDPI.PRODUCT_ID = ? and SDPI.SIZEDEFINITION_ID = ?"
					+ " order by nvl(SQ.QTYNONUNIQUE, 0) + nvl(SQ.QTYUNIQUE, 0) desc, SQ.STOCKROOMLOCATION_ID", stockRoom, productID, sizeDefinitionID);
			rs = stmt.executeQuery();
			StockQuantityForType4DTO dto = new StockQuantityForType4DTO();
			dto.setQuantityPacked(quantityPacked);
			dto.setStockroomID(stockRoom);
			// Only the first location is used; -1 when the stock room has no stock row for the
			// product and size.
			dto.setPassiveStockLocationID(rs.next() ? rs.getLong(1) : -1);
			return dto;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The lines of the packing note for the Inwatec interface, with the codes of product and size,
	 * the description of the finishing method in the given language and the number of full
	 * bundles expected (0 for lines not packed in bundles).
	 */
	@Override
	public List<DTOPackingNoteLine> getPNLForInwatec(long packingNoteId, String languageCode) throws ServerArchipelException {
		List<DTOPackingNoteLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The description subselect gives NULL when the finishing method has no description in
			// the language with that code. The inner joins on PRODUCT and SIZEDEFINITION leave out
			// lines without a matching product or size row. The language code is bound first
			// because its ? comes first in the SQL.
			stmt = prepare("select PNL.PACKINGNOTELINE_ID, P.CODE, SD.CODE, (select D.DESCRIPTION from FINISHINGMETHOD_DESC D"
					+ " join LANGUAGES L on L.LANGUAGE_ID = D.LANGUAGE_ID where D.FINISHINGMETHOD_ID = PNL.FINISHINGMETHOD_ID and L.CODE = ?),"
					+ " PNL.BUNDLEQTY, PNL.TOBEDELIVEREDAMOUNT from PACKINGNOTELINE PNL join PRODUCT P on P.PRODUCT_ID = PNL.PRODUCT_ID"
					+ " join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID where PNL.PACKINGNOTE_ID = ? order by PNL.PACKINGNOTELINE_ID",
					languageCode, packingNoteId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				DTOPackingNoteLine line = new DTOPackingNoteLine();
				line.setPackingNoteLineID(rs.getLong(1));
				line.setProductCode(rs.getString(2));
				line.setSizeCode(rs.getString(3));
				line.setFmDesc(rs.getString(4));
				int bundleQty = rs.getInt(5);
				line.setBundleQty(bundleQty);
				// Counts full bundles only, by integer division: 25 to deliver in bundles of 10
				// gives 2. A bundle quantity of 0 or 1 gives 0, which also avoids a division by 0.
				line.setExpectedStacks(bundleQty <= 1 ? 0 : rs.getInt(6) / bundleQty);
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	/**
	 * The products that can be added to the packing note: the lines of the product list of the
	 * customer active on the delivery date that are not on the note yet. Type 1 are those on the
	 * product list of the distribution point, type 2 the others; the bundle quantity is the one
	 * last packed for the customer (1 when never packed in bundles).
	 */
	@Override
	public List<PackingNoteProductResponse> getProductsForAddToPackingNote(long packingNoteID, long distributionPointID, Date deliveryDate, long customerID)
			throws ServerArchipelException {
		List<long[]> found = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Column 4 is the type: 1 when the distribution point's own product list has the same
			// product, size and finishing method, else 2. order by 4 puts type 1 first. Column 5
			// is the largest bundle quantity above 1 on any packing note line of any department of
			// the customer for that item, else 1; for example, earlier lines with 1, 6 and 10 give
			// 10. Active means DATEACTIVE <= delivery date <= DATEINACTIVE, with both ends
			// included.
			stmt = prepare("select PLPC.PRODUCT_ID, PLPC.SIZEDEFINITION_ID, PLPC.FINISHINGMETHOD_ID,"
					+ " case when exists (select 1 from PRODUCTLISTPERDISTRIBPOINT PLPD where PLPD.DISTRIBUTIONPOINT_ID = ? and PLPD.PRODUCT_ID = PLPC.PRODUCT_ID"
					+ " and PLPD.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID and PLPD.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID) then 1 else 2 end,"
					+ " nvl((select max(PNL.BUNDLEQTY) from PACKINGNOTELINE PNL join PACKINGNOTE PN on PN.PACKINGNOTE_ID = PNL.PACKINGNOTE_ID"
					+ " join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = PN.DISTRIBUTIONPOINT_ID join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
					+ " where D.CUSTOMER_ID = PLPC.CUSTOMER_ID and PNL.PRODUCT_ID = PLPC.PRODUCT_ID and PNL.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID"
					+ " and PNL.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID and PNL.BUNDLEQTY > 1), 1)"
					+ " from PRODUCTLISTPERCUSTOMER PLPC where PLPC.CUSTOMER_ID = ? and PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE >= ?"
					+ " and not exists (select 1 from PACKINGNOTELINE L where L.PACKINGNOTE_ID = ? and L.PRODUCT_ID = PLPC.PRODUCT_ID"
					+ " and L.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID and L.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID)"
					+ " order by 4, PLPC.PRODUCT_ID, PLPC.SIZEDEFINITION_ID, PLPC.FINISHINGMETHOD_ID",
					distributionPointID, customerID, deliveryDate, deliveryDate, packingNoteID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Only IDs and numbers are collected while the result set is open; the mapper
				// loads run after it is closed.
				found.add(new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4), rs.getLong(5) });
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		List<PackingNoteProductResponse> products = new ArrayList<>();
		for (long[] row : found) {
			PackingNoteProductResponse response = new PackingNoteProductResponse();
			response.setProduct(productMapper.getResourceFromPO(new Product(row[0]), LoadActions.LOAD_INFO));
			response.setSizeDefinition(sizeDefinitionMapper.getResourceFromPO(new SizeDefinition(row[1]), LoadActions.LOAD_INFO));
			response.setFinishingMethod(finishingMethodMapper.getResourceFromPO(new FinishingMethod(row[2]), LoadActions.LOAD_INFO));
			// The query builds the type as 1 or 2 and the bundle quantity as 1 or more.
			response.setType((int) row[3]);
			response.setBundleQty((int) row[4]);
			products.add(response);
		}
		return products;
	}

	@Override
	public List<PackingNoteLine> addDeliveryNoteLinesForCounting(long customer, long routeControl, long product, int size, long finishingMethod, boolean type, Date deliverySchemeDate, int deliveredAmount, long garmentOrder, long mainDeliveryScheme, boolean strippingNeeded, boolean isReturn, long dynamicPlants, boolean autoLinkReturn) throws ServerArchipelException {
		throw new UnsupportedOperationException("addDeliveryNoteLinesForCounting");
	}

	@Override
	public ArrayList getLinesToInvoice(long system, ArrayList dialogFromDate, long routeControl, long joinCode, Date layout) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(long system, long dialogFromDate, long routeControl, Date dialogToDate, Date layout) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	/**
	 * Gives each packing note of the list its lines that are not invoiced yet, with their product,
	 * size and finishing method loaded.
	 */
	@Override
	public void fillLinesToInvoice(ArrayList deliveryNotes) throws ServerArchipelException {
		// Products are cached by ID across all notes of one call, so a product shared by many
		// lines is loaded once. For example, three notes that each have product 42 cause a single
		// load.
		Map<Long, Product> products = new HashMap<>();
		for (Object note : deliveryNotes) {
			// Each element of the list must be a PackingNote; any other object fails the cast.
			PackingNote packingNote = (PackingNote) note;
			// Only lines without an invoice header are taken, in the same order as loadAll.
			List<PackingNoteLine> lines = select(SELECT + " where PACKINGNOTE_ID = ? and INVOICEHEADER_ID is null order by PACKINGSEQUENCE, PACKINGNOTELINE_ID",
					packingNote.getID());
			for (PackingNoteLine line : lines) {
				// The given note object replaces the bare note that read built from the ID, so
				// every line points to the caller's note.
				line.setPackingNote(packingNote);
				Product product = products.get(line.getProduct().getID());
				if (product == null) {
					// The object returned by genericLoadInfo is the one cached and set on the
					// line.
					product = genericLoadInfo(line.getProduct());
					products.put(product.getID(), product);
				}
				line.setProduct(product);
				// An ID of 0 comes from a NULL column in read, and such a size or finishing method
				// is not loaded.
				if (line.getSizeDefinition().getID() > 0) {
					genericLoadInfo(line.getSizeDefinition());
				}
				if (line.getFinishingMethod().getID() > 0) {
					genericLoadInfo(line.getFinishingMethod());
				}
			}
			// The note's lines are replaced by this list, which holds only the lines not yet
			// invoiced.
			packingNote.setAllPackingNoteLines(lines);
		}
	}

	@Override
	public ArrayList getLinesFromDeliveryScans(long event, long routeControl, long anchor, long dialogCurrentLanguage, long ui, long nativeId, long pAItemLine, int mode, Date layout) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesFromDeliveryScans");
	}

	@Override
	public ArrayList getLinesFromDeliveryScans(long location, long routeControl, long anchor, long permission, long dialogCurrentLanguage, long resultPage, long nativeid, int crowding, Date layout, boolean isStripping) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesFromDeliveryScans");
	}

	@Override
	public int hasPackingNoteLineUniqueItems(long itemLogin) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasPackingNoteLineUniqueItems");
	}

	@Override
	public int hasPackingNoteLineUniqueItemsForDeliveryNote(long itemLogin) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasPackingNoteLineUniqueItemsForDeliveryNote");
	}

	@Override
	public ArrayList createUnrelatedLoan(long customerId, long dialogYear, Product formCustomerId, SizeDefinition toTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("createUnrelatedLoan");
	}

	@Override
	public ArrayList<Long> createRelatedLoan(Date customerId, long dialogYear, long formCustomerId, long toTime, long fromSize, long dialogCurrentLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("createRelatedLoan");
	}

	@Override
	public int getQuantityPackingNoteLines(long customer, long routeId, long productId, long sizeId, Date reportDate, Date deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantityPackingNoteLines");
	}

	@Override
	public String getDelSchemeCodeForPackingNoteLine(long event, long toTime, long ui, long formSize, Date product) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDelSchemeCodeForPackingNoteLine");
	}

	@Override
	public void updateBulkPackingNoteLine(long event, long toTime, long ui, long formSize, int deliveredTime, int customer, int reportDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBulkPackingNoteLine");
	}

	@Override
	public void removeLinesWithDeliveredAmountZero(long deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeLinesWithDeliveredAmountZero");
	}

	@Override
	public void synchronizeBulkPackingNoteLineAdd(long formCustomerId, PackingNoteLine dialogYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("synchronizeBulkPackingNoteLineAdd");
	}

	@Override
	public ArrayList getLinesForActiveStockDelivery(long deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForActiveStockDelivery");
	}

	@Override
	public ArrayList getLinesForOutscanPerRoute(long deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForOutscanPerRoute");
	}

	@Override
	public ArrayList getDeliveryNoteLinesForAsciiPrinting(long deliveredTime, long serviceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryNoteLinesForAsciiPrinting");
	}

	@Override
	public PackingNoteLine getProductPlantSettings(PackingNoteLine item, long formCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductPlantSettings");
	}

	@Override
	public void loadInfoRelatedToMaxCartQty(PackingNoteLine processControl, PackingNote customerId, int to) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoRelatedToMaxCartQty");
	}

	@Override
	public List<PackingNoteLine> getAllLinesForAverageCalcDelStd(long system, Date dialogFromDate, Date layout, int dayOfWeekForDate, int dialogYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForAverageCalcDelStd");
	}

	@Override
	public ArrayList getAllLinesForStralforsDelNoteAppendix(long customer, long routeControl, Language serviceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForStralforsDelNoteAppendix");
	}

	@Override
	public ArrayList getLinesForExportMatSortInfo(long deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForExportMatSortInfo");
	}

	@Override
	public ArrayList getLinesForUNIAutoReplacement(long layout, long plantSize, long formCustomerId, Date formFromDate, long nativeid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForUNIAutoReplacement");
	}

	@Override
	public int updateLinesForUNIAutoReplacement(long formCustomerId, long dialogYear, long formFromDate, long plantSize, long year, double product, double dialogSize, long formToDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLinesForUNIAutoReplacement");
	}

	@Override
	public ArrayList loadAll(long deliveredTime, String paAnchorLine) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList loadAll(long deliveredTime, String groupId, boolean isPrintConsignment, long routeControl, Date layout) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public void fillLinesToInvoice(ArrayList allPackingNoteLines, ArrayList orderLogin) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillLinesToInvoice");
	}

	@Override
	public void processStopDeliveryNotesForExportPDS(BufferedWriter paAnchorLine, Iterator availablePlants, long routeControl) throws ServerArchipelException {
		throw new UnsupportedOperationException("processStopDeliveryNotesForExportPDS");
	}

	@Override
	public ArrayList getPackingNoteLinesForMountingOrder(long deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLinesForMountingOrder");
	}

	@Override
	public String getConsignmentNoteConnectedNotes(long customerId, long routeId, long packingNoteId, Language language) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNoteConnectedNotes");
	}

	@Override
	public ArrayList getAllORPackingNoteLineContents(long routeControl) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllORPackingNoteLineContents");
	}

	@Override
	public double getConsignmentNoteTotalAmount(long customerId, long routeId, long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsignmentNoteTotalAmount");
	}

	@Override
	public PackingNoteLine loadAdditionalInfoPackingNoteLine(long pl) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAdditionalInfoPackingNoteLine");
	}

	@Override
	public int[] computePrevStdAndNormAmounts(long customer, long routeControl, long product, long finishingMethod, Date areaProcessControl) throws ServerArchipelException {
		throw new UnsupportedOperationException("computePrevStdAndNormAmounts");
	}

	@Override
	public boolean isPackingNoteEmpty(long anchor) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPackingNoteEmpty");
	}

	@Override
	public void updateDeliveredQty(boolean lineIdentity, int formToDate, long i, boolean nativeid) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveredQty");
	}

	@Override
	public ArrayList<String> existsWeighingCategoryForPackingNoteLines(ArrayList<Long> toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsWeighingCategoryForPackingNoteLines");
	}

	@Override
	public ArrayList getLinesFromDeliveryScans(long customerId, long routeControl, long product, long finishingMethod, long dialogCurrentLanguage, long ui, long nativeId, int piecesSold, Date layout, boolean isStripping, long pickingPlant, long returnPlant, boolean isExchangeProductOrHomeTex) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesFromDeliveryScans");
	}

	@Override
	public ArrayList getLinesFromDeliveryScans(long customerId, long routeControl, long product, long finishingMethod, long dialogCurrentLanguage, long ui, long nativeId, int piecesSold, Date layout, boolean isStripping, long pickingPlant, long returnPlant, boolean isExchangeProductOrHomeTex, boolean reduceVatByHalf) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesFromDeliveryScans");
	}

	@Override
	public List<PackingNoteLine> getLinesForExportMatSortInfoPositek(List<RouteControl> serviceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForExportMatSortInfoPositek");
	}

	@Override
	public int getDeliveredAmountForExportMatSortInfoPositek(long deliveredQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveredAmountForExportMatSortInfoPositek");
	}

	/**
	 * The lines of the packing notes of the list (all notes when none is given) that delivered goods
	 * sold on the work orders, with delivery dates from-to where given.
	 */
	@Override
	public List<PackingNoteLine> getPackingNoteLinesForSalesOrderDiscount(ArrayList workOrderIDs, Date fromDate, Date toDate, List<Long> packingNoteIDs)
			throws ServerArchipelException {
		// A null or empty list returns an empty list without running a query.
		if (workOrderIDs == null || workOrderIDs.isEmpty()) {
			return new ArrayList<>();
		}
		// values holds the parameters in the order of the ? in the SQL: the work order IDs first,
		// then the packing note IDs, then the two dates.
		List<Object> values = new ArrayList<>(workOrderIDs);
		// A line qualifies when a garment sales history row, linked to a work order line of one of
		// the given work orders, points to it.
		StringBuilder sql = new StringBuilder(SELECT).append(" where PACKINGNOTELINE_ID in (select GSH.PACKINGNOTELINE_ID from GARMENTSALESHISTORY GSH")
				.append(" join WORKORDERLINE WOL on WOL.WORKORDERLINE_ID = GSH.WORKORDERLINE_ID where ")
				.append(prepareConditionsForSqlInSplitted("WOL.WORKORDER_ID", workOrderIDs.size())).append(")");
		// A null or empty packingNoteIDs means no filter on the packing note.
		if (packingNoteIDs != null && !packingNoteIDs.isEmpty()) {
			sql.append(" and ").append(prepareConditionsForSqlInSplitted("PACKINGNOTE_ID", packingNoteIDs.size()));
			values.addAll(packingNoteIDs);
		}
		// If only one bound is given, the missing one is replaced by the far date below, so the
		// range is open on that side. For example, fromDate alone selects notes delivered on or
		// after it. between includes both ends.
		if (fromDate != null || toDate != null) {
			sql.append(" and PACKINGNOTE_ID in (select PN.PACKINGNOTE_ID from PACKINGNOTE PN where PN.DELIVERYDATE between ? and ?)");
			values.add(fromDate != null ? fromDate : Date.valueOf("1900-01-01"));
			values.add(toDate != null ? toDate : Date.valueOf("9999-12-31"));
		}
		// Lines are ordered by packing note, then by packing sequence.
		return select(sql.append(" order by PACKINGNOTE_ID, PACKINGSEQUENCE").toString(), values.toArray());
	}

	/**
	 * Records the invoice on the packing note lines of the sold garments.
	 */
	@Override
	public void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> prodList, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Runs one update per sold garment; the scalar subselect finds the line of its history
		// row. Several garments on one line set the same invoice on it more than once. A history
		// row without a line makes the subselect NULL, so no row is updated and no error is
		// raised.
		for (DTOGarmentSalesHistory gsh : prodList) {
			execute("update PACKINGNOTELINE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTELINE_ID ="
					+ " (select GSH.PACKINGNOTELINE_ID from GARMENTSALESHISTORY GSH where GSH.GARMENTSALESHISTORY_ID = ?)", invoiceHeader.getID(), getSysUserID(),
					new Timestamp(System.currentTimeMillis()), gsh.getID());
		}
	}

	@Override
	public int getExtraBagsQty(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExtraBagsQty");
	}

	@Override
	public boolean existsOtherProcessedPNWithAutoReplacement(PackingNoteLine pnl) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOtherProcessedPNWithAutoReplacement");
	}

	@Override
	public long existsPackingNoteLineForPNAndUI(long packingNoteId, long departureDate, long fromItem, long toItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPackingNoteLineForPNAndUI");
	}

	@Override
	public ArrayList getPNLforPackingTS(long deliveredTime, long festivity) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPNLforPackingTS");
	}

	@Override
	public void loadInfoFromDeliveryNoteDialog(PersistentObject db) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoFromDeliveryNoteDialog");
	}

	@Override
	public PackingNoteLine getSubstituteItemForPNLProduct(long plantSizeId, long finishingMethodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSubstituteItemForPNLProduct");
	}

	@Override
	public void createPackingNoteLineContents(PackingNoteLine pnLine, long pnLineDate, long product, long nativeid, int deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("createPackingNoteLineContents");
	}

	@Override
	public void updatePackingNoteLineContentsQuantity(PackingNoteLine pnLine, long pnLineDate, long product, long nativeid, int deliveredTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingNoteLineContentsQuantity");
	}

	@Override
	public boolean existsPackingNoteLineContentForPNL(long pnLineDate, long product, long nativeid, long qcUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPackingNoteLineContentForPNL");
	}

	@Override
	public int getAssembledQtyForPNL(long packingNoteLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAssembledQtyForPNL");
	}

	@Override
	public void updateCustomerPNline(PackingNoteLine pl) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCustomerPNline");
	}

	@Override
	public void updateDeliveredQtyOnLinkedPNline(long packingNoteLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveredQtyOnLinkedPNline");
	}

	@Override
	public boolean sameBundleQtyOnAllLinkedNotes(PackingNoteLine pl) throws ServerArchipelException {
		throw new UnsupportedOperationException("sameBundleQtyOnAllLinkedNotes");
	}

	@Override
	public List<PackingNoteLine> getLinesForLinenReduction(long routeControlId, long packingNoteId, List<Long> finishingMethodIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForLinenReduction");
	}

	@Override
	public void updatePNLForLinenSmoothener(PackingNoteLine item) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePNLForLinenSmoothener");
	}

	@Override
	public void updateBulkPNLForLinenSmoothener(long currentBulkPackingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBulkPNLForLinenSmoothener");
	}

	@Override
	public void sendIncidentalInventory(long packingNoteId, long pricingSchemeId, long finishingMethodId, int total_income_suppliers, long processingStatusId, boolean isEditable) throws SQLException {
		throw new UnsupportedOperationException("sendIncidentalInventory");
	}

	@Override
	public void deleteLinesOnBulkPackingNote(PackingNote bulkPackingNote) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteLinesOnBulkPackingNote");
	}

	@Override
	public void updateDeliveredWithOrderedAllPackingNoteLines(PackingNote packingNote) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveredWithOrderedAllPackingNoteLines");
	}

	@Override
	public void updateOrderedQuantitiesOnPNL(int availableQty, long i) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateOrderedQuantitiesOnPNL");
	}

	@Override
	public PackingNoteLine getNoChargeGDDeliveryForPool(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoChargeGDDeliveryForPool");
	}

	@Override
	public ArrayList<PackingNoteLine> getLinesForExchangeCartPacking(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForExchangeCartPacking");
	}

	@Override
	public long getLinkedCustomerPackingNoteLineForPoolItem(long routeControl, long dialogYear, long product, long toTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinkedCustomerPackingNoteLineForPoolItem");
	}

	@Override
	public void updatePackingNoteLineForScannedUniqueBundle(long packingNoteId, int deliveredQty, int orderedQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingNoteLineForScannedUniqueBundle");
	}

	@Override
	public void updateQtyOnCustomerPackingNoteLine(long customerId, long routeId, long fromSize,long toTimeId, int scannedQty, int deliveredQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyOnCustomerPackingNoteLine");
	}

	@Override
	public int getTotalDelivered(long departureDate, long customerId, long deliveredQty, long ppltpId, Date packingNoteLineId, Date date, long ppDateOrigin) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTotalDelivered");
	}

	@Override
	public List<PAPackingNoteLineDTO> getPackingNoteLinesForPASA(long pnlinePackingnote, long pnlineRoutecontrol, String qcUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLinesForPASA");
	}

	@Override
	public boolean isPNLForCog(long pnlinePackingnote) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPNLForCog");
	}

	@Override
	public boolean existOutstandingLines(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existOutstandingLines");
	}

	@Override
	public List<Integer> changePNLFinishingMethod(long customerId, long routeControlId, long groupId, long oldFinishingMethodId, long pricingSchemeProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("changePNLFinishingMethod");
	}

	@Override
	public void removeInvoiceHeaderForDeliveredLines(long outsourcedFileHeader, ArrayList<Integer> delScheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeInvoiceHeaderForDeliveredLines");
	}

	@Override
	public void updateInvoiceHeaderForDeliveredLines(long outsourcedFileHeader, ArrayList<Integer> delScheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeaderForDeliveredLines");
	}

	@Override
	public PackingNoteLine getDetailsForInventoryAdjustment(long elId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDetailsForInventoryAdjustment");
	}

	@Override
	public PackingNoteLine getPackingNoteLineForCustomerLogoMatScan(long plcpId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLineForCustomerLogoMatScan");
	}

	@Override
	public PackingNoteLine getPackingNoteLineForBPAStop(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLineForBPAStop");
	}

	@Override
	public List<Long> getPackingNoteFromSalesOrder(List<DTOGarmentSalesHistory> prodList, InvoiceHeader invoiceH) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteFromSalesOrder");
	}

	@Override
	public double getPackingNoteTotalWeight(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteTotalWeight");
	}

	@Override
	public List<Integer> changePNLFinishingMethodNotProcessed(long customerId, long routeControlId, long groupId, long oldFinishingMethodId, long pricingSchemeProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("changePNLFinishingMethodNotProcessed");
	}

	@Override
	public List<PackingNoteLine> loadALLForMultireadShipment(long plTypeAndFrProductId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadALLForMultireadShipment");
	}

	@Override
	public long getPackingNoteLineForNumber(long dialogYear, long formSize, long fromItem, long i) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLineForNumber");
	}

	@Override
	public int getDeliveredAmountForPDSExport(long customerId, long finishingMethodId, long i, long nativeid, Date itemLogin) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveredAmountForPDSExport");
	}

	@Override
	public int getDeliveredQuantityForPDSExport(long packingNoteId, long ui, long finishingMethodId, long product, long formSize, Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveredQuantityForPDSExport");
	}

	@Override
	public void updatePackingNoteLineQuantitiesForBPA(long packingNoteId, int scannedQty, int orderedQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingNoteLineQuantitiesForBPA");
	}

	@Override
	public PackingNoteLine getPackingNoteLineForBPA(long applicantKey, long formCustomerId, long applicantName, long caSrcUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLineForBPA");
	}

	@Override
	public int getSumOfToBeDeliveredAmountForPackingNoteID(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfToBeDeliveredAmountForPackingNoteID");
	}

	@Override
	public PackingNoteLine loadMinimalInfoForPNLDelivInv(long packingNoteId, Date deliveredDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMinimalInfoForPNLDelivInv");
	}

	@Override
	public void fillPackedQuantitiesForSalesOrder(DTOWorkOrderSalesNotesTable stockState) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillPackedQuantitiesForSalesOrder");
	}

	@Override
	public List checkScansPackingNoteLineUniqueItemsForDeliveryNote(long delNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkScansPackingNoteLineUniqueItemsForDeliveryNote");
	}

	@Override
	public void updateCustomerLogoMatPNLRecord(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCustomerLogoMatPNLRecord");
	}

	@Override
	public int getPlpcDeliveredAmountBetween2Dates(ProductListPerCustomer product, Date fromDate, Date toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlpcDeliveredAmountBetween2Dates");
	}

	@Override
	public PackingNoteLine getPackingNoteLineForCustomerOneTimeProduct(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLineForCustomerOneTimeProduct");
	}

	@Override
	public long getPackingNoteLine(long customer, long product, long layout) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLine");
	}
}
