/*
 * Reads and writes rental quantity adjustment rows and maps them to and from
 * RentalQuantityAdjustment objects, using the connection that Transaction holds for the current
 * work. The query helper binds the given values in order, runs the statement and hands each row to
 * a RowReader. The read and readInto methods decode the 19 shared columns in the order of COLUMNS.
 * Joined queries append their own columns and read them from position COLUMN_COUNT + 1 onward. The
 * create and store methods both bind the 18 data columns through bindValues, and automaticBilling
 * first reads every sample and only then writes the new rows for each one.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DTORentAmountPLPCCustomerInput;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.InterfaceAutomaticBilling;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.customer.RentalQuantityAdjustmentDTO;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTOTwoIntegers;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the rental quantity adjustments (table RENTALQUANTITYADJUSTMENT), the children
 * of the distribution point lines, with the queries of the stock count, the mounting orders, the
 * cancellation fee and the automatic billing of samples.
 */
@Repository
public final class PDRentalQuantityAdjustment extends PDPOChild<RentalQuantityAdjustment> implements IPDRentalQuantityAdjustment {

	/**
	 * Column order here is the contract for readInto, which reads by position: the ID comes first,
	 * then the fields in this exact sequence. Adding or reordering a column means changing
	 * readInto, COLUMN_COUNT and any query that appends columns after these.
	 */
	private static final String COLUMNS = "RQA.RENTALQUANTITYADJUSTMENT_ID, RQA.PRODUCTLISTPERDISTRIBPOINT_ID, RQA.ADJUSTMENTDATE, RQA.QUANTITY,"
			+ " RQA.REASONCODE_ID, RQA.QUALITYGRADE_ID, RQA.REMARK, RQA.SAMPLEITEM, RQA.SAMPLEENDDATE, RQA.ORIGIN, RQA.DESIREDMOUNTINGDATE,"
			+ " RQA.TOBEMOUNTED, RQA.STARTSERVICE, RQA.SALESITEM, RQA.SALESPRICE, RQA.QUANTITYFIRSTDELIVERY, RQA.MOUNTDISMOUNTORDER_ID,"
			+ " RQA.SYSTEMUSER_ID, RQA.TIMESTAMP";

	/**
	 * The number of columns in COLUMNS.
	 */
	private static final int COLUMN_COUNT = 19;

	/**
	 * The alias RQA is needed because the where clauses and joins below qualify their columns with
	 * it.
	 */
	private static final String SELECT = "select " + COLUMNS + " from RENTALQUANTITYADJUSTMENT RQA";

	/**
	 * Maps the current row of a result set to one element. The query helper advances the cursor
	 * itself, so an implementation only reads columns and must not call next.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The insert has 19 placeholders: the ID followed by the 18 columns that bindValues fills. The
	 * update has 18 set placeholders plus the ID in the where clause, so store binds the ID at
	 * position 19.
	 */
	public PDRentalQuantityAdjustment() {
		super("insert into RENTALQUANTITYADJUSTMENT (RENTALQUANTITYADJUSTMENT_ID, PRODUCTLISTPERDISTRIBPOINT_ID, ADJUSTMENTDATE, QUANTITY,"
				+ " REASONCODE_ID, QUALITYGRADE_ID, REMARK, SAMPLEITEM, SAMPLEENDDATE, ORIGIN, DESIREDMOUNTINGDATE, TOBEMOUNTED, STARTSERVICE,"
				+ " SALESITEM, SALESPRICE, QUANTITYFIRSTDELIVERY, MOUNTDISMOUNTORDER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(19) + ")",
				"update RENTALQUANTITYADJUSTMENT set PRODUCTLISTPERDISTRIBPOINT_ID = ?, ADJUSTMENTDATE = ?, QUANTITY = ?, REASONCODE_ID = ?,"
						+ " QUALITYGRADE_ID = ?, REMARK = ?, SAMPLEITEM = ?, SAMPLEENDDATE = ?, ORIGIN = ?, DESIREDMOUNTINGDATE = ?, TOBEMOUNTED = ?,"
						+ " STARTSERVICE = ?, SALESITEM = ?, SALESPRICE = ?, QUANTITYFIRSTDELIVERY = ?, MOUNTDISMOUNTORDER_ID = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where RENTALQUANTITYADJUSTMENT_ID = ?",
				"delete from RENTALQUANTITYADJUSTMENT where RENTALQUANTITYADJUSTMENT_ID = ?");
		// These statements are inherited fields; they are assigned after super because they build
		// on SELECT or need nothing from the parent's constructor.
		LOAD = SELECT + " where RQA.RENTALQUANTITYADJUSTMENT_ID = ?";
		REMOVE_ALL = "delete from RENTALQUANTITYADJUSTMENT where PRODUCTLISTPERDISTRIBPOINT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RENTALQUANTITYADJUSTMENT where RENTALQUANTITYADJUSTMENT_ID = ? for update";
	}

	/**
	 * The ID comes from column 1, and readInto continues from column 2, so both must keep the
	 * COLUMNS order.
	 */
	private static RentalQuantityAdjustment read(ResultSet rs) throws SQLException {
		RentalQuantityAdjustment rqa = new RentalQuantityAdjustment(rs.getLong(1));
		readInto(rs, rqa);
		return rqa;
	}

	private static void readInto(ResultSet rs, RentalQuantityAdjustment rqa) throws SQLException {
		// Starting at 2 skips the ID that read has already consumed; each index++ moves one column
		// along COLUMNS.
		int index = 2;
		rqa.setProductListPerDistributionPoint(new ProductListPerDistributionPoint(rs.getLong(index++)));
		rqa.setAdjustmentDate(rs.getDate(index++));
		rqa.setQuantity(rs.getInt(index++));
		// The wasNull check after getLong tells a missing foreign key apart from an ID of 0,
		// because getLong returns 0 for a null column.
		long id = rs.getLong(index++);
		rqa.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		rqa.setQualityGrade(rs.wasNull() ? null : new QualityGrade(id));
		rqa.setRemark(rs.getString(index++));
		// Flags are stored as "Y" and "N". Comparing with "Y".equals turns a null column into
		// false instead of throwing.
		rqa.setSampleItem("Y".equals(rs.getString(index++)));
		rqa.setSampleEndDate(rs.getDate(index++));
		rqa.setOrigin(rs.getInt(index++));
		rqa.setDesiredMountingDate(rs.getDate(index++));
		rqa.setToBeMounted("Y".equals(rs.getString(index++)));
		rqa.setStartService("Y".equals(rs.getString(index++)));
		rqa.setSalesItem("Y".equals(rs.getString(index++)));
		rqa.setSalesPrice(rs.getDouble(index++));
		rqa.setQuantityFirstDelivery(rs.getInt(index++));
		// A null work order becomes -1, and bindValues writes null again for any value of 0 or
		// below, so the absence survives a load and store round trip.
		id = rs.getLong(index++);
		rqa.setMountDismountOrderID(rs.wasNull() ? -1 : id);
		rqa.setSystemUserID(rs.getLong(index++));
		rqa.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Values are bound with setObject at positions 1, 2 and so on in the order given, so callers
	 * must pass them in placeholder order. A query with no matching rows returns an empty list.
	 * Whatever ExceptionHandlerServer does with an SQLException, the finally block closes the
	 * result set and the statement.
	 */
	private <R> ArrayList<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<R> list = new ArrayList<R>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(reader.read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Any ID of 0 or below, as well as a null object, is written as SQL null. This keeps unsaved
	 * placeholder objects from being stored as real foreign keys.
	 */
	private static void setNullableID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the 18 data columns starting at the given index and returns the next free index.
	 * Starting at 1 (store) fills positions 1 to 18 and returns 19 for the ID. Starting at 2
	 * (create) fills positions 2 to 19 after the ID at 1.
	 */
	private int bindValues(PreparedStatement stmt, int index, long parentID, RentalQuantityAdjustment rqa, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, rqa.getAdjustmentDate());
		stmt.setInt(index++, rqa.getQuantity());
		setNullableID(stmt, index++, rqa.getReasonCode());
		setNullableID(stmt, index++, rqa.getQualityGrade());
		stmt.setString(index++, rqa.getRemark());
		stmt.setString(index++, rqa.isSampleItem() ? "Y" : "N");
		stmt.setDate(index++, rqa.getSampleEndDate());
		stmt.setInt(index++, rqa.getOrigin());
		stmt.setDate(index++, rqa.getDesiredMountingDate());
		stmt.setString(index++, rqa.isToBeMounted() ? "Y" : "N");
		stmt.setString(index++, rqa.isStartService() ? "Y" : "N");
		stmt.setString(index++, rqa.isSalesItem() ? "Y" : "N");
		stmt.setDouble(index++, rqa.getSalesPrice());
		stmt.setInt(index++, rqa.getQuantityFirstDelivery());
		if (rqa.getMountDismountOrderID() > 0) {
			stmt.setLong(index++, rqa.getMountDismountOrderID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The row always gets the current time, not the timestamp held by the object.
		// SYSTEMUSER_ID and TIMESTAMP thus record the last writer and the last write.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, RentalQuantityAdjustment rqa, long sysUserID) throws Exception {
		// The new ID is fetched and set on the object before the insert, so the ID bound at
		// position 1 and the one the caller sees are the same.
		long id = getTableNextID(Transaction.getConnection(), "RENTALQUANTITYADJUSTMENT");
		rqa.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, rqa, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, RentalQuantityAdjustment rqa, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, rqa, sysUserID);
		stmt.setLong(index, rqa.getID());
		// An update that matches no row raises the NO_DATA_FOUND error code. A row deleted
		// meanwhile is therefore reported as not found instead of being skipped silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ProductListPerDistributionPoint plpdp = ((RentalQuantityAdjustment) po).getProductListPerDistributionPoint();
		// A value of -1 stands for an adjustment without a distribution point line; getUnique
		// binds it as the parent ID, so it then matches no row.
		return plpdp != null ? plpdp.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	public List<RentalQuantityAdjustment> loadAll(long parentID) throws ServerArchipelException {
		// Sorting by date and then by ID gives a stable order when several adjustments fall on the
		// same date.
		return query(SELECT + " where RQA.PRODUCTLISTPERDISTRIBPOINT_ID = ? order by RQA.ADJUSTMENTDATE, RQA.RENTALQUANTITYADJUSTMENT_ID",
				PDRentalQuantityAdjustment::read, parentID);
	}

	@Override
	public void load(RentalQuantityAdjustment rqa) throws ServerArchipelException {
		// Reuses read and copies the fields into the given object, so the caller's instance keeps
		// its identity. When the row is missing and the handler returns, the object stays
		// unchanged.
		ArrayList<RentalQuantityAdjustment> found = query(LOAD, PDRentalQuantityAdjustment::read, rqa.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		RentalQuantityAdjustment row = found.get(0);
		rqa.setProductListPerDistributionPoint(row.getProductListPerDistributionPoint());
		rqa.setAdjustmentDate(row.getAdjustmentDate());
		rqa.setQuantity(row.getQuantity());
		rqa.setReasonCode(row.getReasonCode());
		rqa.setQualityGrade(row.getQualityGrade());
		rqa.setRemark(row.getRemark());
		rqa.setSampleItem(row.isSampleItem());
		rqa.setSampleEndDate(row.getSampleEndDate());
		rqa.setOrigin(row.getOrigin());
		rqa.setDesiredMountingDate(row.getDesiredMountingDate());
		rqa.setToBeMounted(row.isToBeMounted());
		rqa.setStartService(row.isStartService());
		rqa.setSalesItem(row.isSalesItem());
		rqa.setSalesPrice(row.getSalesPrice());
		rqa.setQuantityFirstDelivery(row.getQuantityFirstDelivery());
		rqa.setMountDismountOrderID(row.getMountDismountOrderID());
		rqa.setSystemUserID(row.getSystemUserID());
		rqa.setTimestamp(row.getTimestamp());
	}

	@Override
	public RentalQuantityAdjustment getRentalQuantityAdjustment(long rentalQuantityAdjustmentID) throws ServerArchipelException {
		// Unlike load, a missing row gives null instead of a NO_DATA_FOUND error.
		ArrayList<RentalQuantityAdjustment> found = query(LOAD, PDRentalQuantityAdjustment::read, rentalQuantityAdjustmentID);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Three properties map to aliased columns. Any other name is returned unchanged and is
		// used as a column expression as it stands, so it must already be valid SQL for this
		// query.
		if ("productListPerDistributionPoint".equals(property)) {
			return "RQA.PRODUCTLISTPERDISTRIBPOINT_ID";
		} else if ("adjustmentDate".equals(property)) {
			return "RQA.ADJUSTMENTDATE";
		} else if ("reasonCode".equals(property)) {
			return "RQA.REASONCODE_ID";
		}
		return property;
	}

	@Override
	public ArrayList<RentalQuantityAdjustment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RentalQuantityAdjustment> al = new ArrayList<RentalQuantityAdjustment>();
		try {
			// The condition 0=0 lets the optional criteria be appended with "and" without checking
			// whether a where clause already exists.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by RQA.ADJUSTMENTDATE, RQA.RENTALQUANTITYADJUSTMENT_ID");
			// Variables are bound only when criteria produced a where clause, because without one
			// the statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return the ID of the adjustment of the same distribution point line, date and reason code,
	 *         -1 when there is none; several counts on one date thus add up in one adjustment
	 */
	@Override
	public long getUnique(RentalQuantityAdjustment rqa) throws ServerArchipelException {
		// An adjustment without a reason code is compared as -1 on both sides through nvl and the
		// -1 default. Two adjustments without reason codes on the same line and date therefore
		// match each other. When duplicates exist, the ordering returns the lowest ID.
		ArrayList<Long> ids = query("select RENTALQUANTITYADJUSTMENT_ID from RENTALQUANTITYADJUSTMENT"
				+ " where PRODUCTLISTPERDISTRIBPOINT_ID = ? and ADJUSTMENTDATE = ? and nvl(REASONCODE_ID, -1) = ?"
				+ " order by RENTALQUANTITYADJUSTMENT_ID", rs -> rs.getLong(1), getParentID(rqa), rqa.getAdjustmentDate(),
				rqa.getReasonCode() != null ? rqa.getReasonCode().getID() : -1L);
		return ids.isEmpty() ? -1 : ids.get(0);
	}

	/**
	 * The adjustments of the line of the product in the size and finishing method at the
	 * distribution point.
	 * 
	 * @param inventoryView
	 *            1 for the adjustments up to and including the inventory date (the circulating
	 *            inventory on that date), 2 for those after it, any other value for all
	 */
	@Override
	public ArrayList getCircInventoryPerProductDip(long distributionPointID, long productID, long sizeID, long finishingMethodID,
			Date inventoryDate, int inventoryView) throws ServerArchipelException {
		// Every branch keeps exactly one date placeholder, so the five bound values fit all three
		// views. The condition "? is not null" is always true because the date falls back to today
		// when none is given. For example, view 1 with a given inventory date keeps the
		// adjustments dated on or before it.
		String dateCondition = inventoryView == 1 ? " and RQA.ADJUSTMENTDATE <= ?" : inventoryView == 2 ? " and RQA.ADJUSTMENTDATE > ?" : " and ? is not null";
		// The join on PLPDP narrows the adjustments to the line of this distribution point,
		// product, size and finishing method. The select list itself stays the 19 RQA columns that
		// read decodes.
		return query(SELECT + ", PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ " where PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = RQA.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "   and PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
				+ dateCondition + " order by RQA.ADJUSTMENTDATE, RQA.RENTALQUANTITYADJUSTMENT_ID", PDRentalQuantityAdjustment::read,
				distributionPointID, productID, sizeID, finishingMethodID, inventoryDate != null ? inventoryDate : ABSDateUtils.getTruncSysdate());
	}

	/**
	 * The adjustments to be mounted (positive quantities) or dismounted (the others) at the
	 * distribution points of the standard deliveries, for which no work order is made yet; in
	 * the order of distribution point and desired mounting date, so that one work order is made
	 * per distribution point and date. Each comes with its line (distribution point with its
	 * delivery point, product, size and finishing method with their codes, plant department),
	 * reason code and quality grade.
	 */
	@Override
	public ArrayList getRQAForMountDismountOrder(ArrayList standardDeliveries, boolean isMounting) throws ServerArchipelException {
		ArrayList<RentalQuantityAdjustment> result = new ArrayList<RentalQuantityAdjustment>();
		// A null or empty list returns at once, so the statement never has to be built for zero
		// bind values.
		if (standardDeliveries == null || standardDeliveries.isEmpty()) {
			return result;
		}
		List<Object> values = new ArrayList<Object>();
		for (Object sd : standardDeliveries) {
			// One distribution point ID is added per standard delivery, in list order, and these
			// values are bound in the same order as the placeholders of the in condition below.
			values.add(((StandardDelivery) sd).getDistributionPoint().getID());
		}
		String sql = "select " + COLUMNS + ", PLPDP.DISTRIBUTIONPOINT_ID, DIP.DELIVERYPOINT_ID, PLPDP.PRODUCT_ID, P.CODE,"
				+ "       PLPDP.SIZEDEFINITION_ID, SD.CODE, PLPDP.FINISHINGMETHOD_ID, FM.CODE, PLPDP.PLANTDEPARTMENT_ID, RC.CODE, QG.CODE"
				+ "  from RENTALQUANTITYADJUSTMENT RQA"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = RQA.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
				+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
				+ "  join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID"
				+ "  left join REASONCODE RC on RC.REASONCODE_ID = RQA.REASONCODE_ID"
				+ "  left join QUALITYGRADE QG on QG.QUALITYGRADE_ID = RQA.QUALITYGRADE_ID"
				+ " where " + prepareConditionsForSqlInSplitted("PLPDP.DISTRIBUTIONPOINT_ID", values.size())
				+ "   and RQA.TOBEMOUNTED = 'Y' and RQA.MOUNTDISMOUNTORDER_ID is null"
				+ "   and RQA.QUANTITY " + (isMounting ? "> 0" : "<= 0")
				+ " order by PLPDP.DISTRIBUTIONPOINT_ID, RQA.DESIREDMOUNTINGDATE, RQA.RENTALQUANTITYADJUSTMENT_ID";
		result.addAll(query(sql, rs -> {
			RentalQuantityAdjustment rqa = read(rs);
			// The joined columns start right after the 19 of COLUMNS, at position 20. Their order
			// here must match the extra select list: distribution point, delivery point, product
			// and code, size and code, finishing method and code, plant department, reason code
			// code, quality grade code.
			int index = COLUMN_COUNT + 1;
			// This is the line object that read created from column 2, so the joined details are
			// attached to the line the adjustment already points to.
			ProductListPerDistributionPoint plpdp = rqa.getProductListPerDistributionPoint();
			DistributionPoint dp = new DistributionPoint(rs.getLong(index++));
			dp.setDeliveryPoint(new DeliveryPoint(rs.getLong(index++)));
			plpdp.setDistributionPoint(dp);
			plpdp.setProduct(new Product(rs.getLong(index++)));
			plpdp.getProduct().setCode(rs.getString(index++));
			plpdp.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
			plpdp.getSizeDefinition().setCode(rs.getString(index++));
			plpdp.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
			plpdp.getFinishingMethod().setCode(rs.getString(index++));
			// The plant department may be null on the line, so the wasNull check gives null
			// instead of a department with ID 0.
			long plantDepartmentID = rs.getLong(index++);
			plpdp.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(plantDepartmentID));
			String code = rs.getString(index++);
			// The left joins return a null code when the adjustment has no reason code or quality
			// grade. In that case read left the reference null, and the code is not set.
			if (rqa.getReasonCode() != null) {
				rqa.getReasonCode().setCode(code);
			}
			code = rs.getString(index++);
			if (rqa.getQualityGrade() != null) {
				rqa.getQualityGrade().setCode(code);
			}
			return rqa;
		}, values.toArray()));
		return result;
	}

	/**
	 * Records the work order that mounts or dismounts the garments of the adjustment.
	 */
	@Override
	public void updateMountingOrder(long rentalQuantityAdjustmentID, long mountDismountOrderID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update RENTALQUANTITYADJUSTMENT set MOUNTDISMOUNTORDER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RENTALQUANTITYADJUSTMENT_ID = ?");
			stmt.setLong(1, mountDismountOrderID);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, rentalQuantityAdjustmentID);
			// The affected row count is not checked, so an unknown adjustment ID updates nothing
			// and raises no error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @param cancellationDate
	 *            the cancellation date as yyyyMMdd
	 * @return the rental quantity of the distribution point line on the cancellation date: the sum
	 *         of its adjustments up to that date
	 */
	@Override
	public int getRentAmountForCancellationFee(long productListPerDistributionPointID, long cancellationDate) throws ServerArchipelException {
		// The sum always yields one row, and nvl turns the null sum of zero rows into 0. For
		// example, adjustments of +10, -3 and +5 up to the cancellation date give 12.
		ArrayList<Integer> amount = query("select nvl(sum(QUANTITY), 0) from RENTALQUANTITYADJUSTMENT"
				+ " where PRODUCTLISTPERDISTRIBPOINT_ID = ? and ADJUSTMENTDATE <= ?", rs -> rs.getInt(1), productListPerDistributionPointID,
				ABSDateUtils.fromLongToDate(cancellationDate));
		// The isEmpty guard falls back to 0 if no row is returned.
		return amount.isEmpty() ? 0 : amount.get(0);
	}

	/**
	 * Bills the samples of the customers of the plant whose trial period has ended: a sample
	 * adjustment (reason code samplePeriodReasonCodeID, with a sample end date before today) is
	 * taken back with the sample reason code and booked again with the reason code of the
	 * automatic billing, both on the day after the trial period, so the rental quantity stays
	 * and is charged from then on. A sample that took garments away is only closed. Every sample
	 * is closed (its end date cleared) and written to the log.
	 * 
	 * @param plantID
	 *            the plant whose customers (by their default business unit) are billed
	 */
	@Override
	public void automaticBilling(long plantID, long samplePeriodReasonCodeID, long autoBillingReasonCodeID, FileWriter debugOut)
			throws ServerArchipelException {
		String sql = "select " + COLUMNS + ", CU.CUSTOMERNUMBER, DEP.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER, P.CODE, SD.CODE"
				+ "  from RENTALQUANTITYADJUSTMENT RQA"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = RQA.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ "  join CUSTOMER CU on CU.CUSTOMER_ID = DEP.CUSTOMER_ID"
				+ "  join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = CU.DEFAULTBUSINESSUNIT_ID"
				+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
				+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
				+ " where BU.PLANT_ID = ? and RQA.REASONCODE_ID = ? and RQA.SAMPLEITEM = 'Y' and RQA.SAMPLEENDDATE < trunc(sysdate)"
				+ " order by CU.CUSTOMERNUMBER, DEP.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER, P.CODE, SD.CODE";
		// Log lines are gathered in the same row order as the samples, so index i of both lists
		// refers to the same adjustment in the loop below.
		final List<Object[]> logLines = new ArrayList<Object[]>();
		ArrayList<RentalQuantityAdjustment> samples = query(sql, rs -> {
			RentalQuantityAdjustment rqa = read(rs);
			int index = COLUMN_COUNT + 1;
			// The customer, department and distribution point numbers are read as longs, and the
			// product and size codes as strings, from columns 20 to 24.
			logLines.add(new Object[] { rs.getLong(index++), rs.getLong(index++), rs.getLong(index++), rs.getString(index++), rs.getString(index++) });
			return rqa;
		}, plantID, samplePeriodReasonCodeID);
		PreparedStatement createStmt = null;
		PreparedStatement closeStmt = null;
		try {
			Connection con = Transaction.getConnection();
			long sysUserID = getSysUserID();
			// All samples are read before anything is written, so the adjustments created here are
			// not picked up by the same run.
			for (int i = 0; i < samples.size(); i++) {
				RentalQuantityAdjustment sample = samples.get(i);
				// Only a positive quantity is billed. A sample of 0 or below gets no new
				// adjustments but is still closed and logged.
				boolean billed = sample.getQuantity() > 0;
				if (billed) {
					// Both statements are prepared lazily on first use and reused for every later
					// sample, with the values rebound each time.
					if (createStmt == null) {
						createStmt = con.prepareStatement(CREATE);
					}
					// Both booking adjustments fall on the day after the sample end date. For
					// example, a sample of 5 creates -5 with the sample reason code and +5 with
					// the billing reason code on that day. The rental quantity stays at 5 and only
					// its reason code changes.
					Date billingDate = ABSDateUtils.getDatePlusDays(sample.getSampleEndDate(), 1);
					long plpdpID = sample.getProductListPerDistributionPoint().getID();
					create(createStmt, plpdpID, billingAdjustment(sample, billingDate, -sample.getQuantity(), new ReasonCode(samplePeriodReasonCodeID)),
							sysUserID);
					create(createStmt, plpdpID, billingAdjustment(sample, billingDate, sample.getQuantity(), new ReasonCode(autoBillingReasonCodeID)),
							sysUserID);
				}
				if (closeStmt == null) {
					closeStmt = con.prepareStatement(
							"update RENTALQUANTITYADJUSTMENT set SAMPLEENDDATE = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RENTALQUANTITYADJUSTMENT_ID = ?");
				}
				closeStmt.setLong(1, sysUserID);
				closeStmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				closeStmt.setLong(3, sample.getID());
				closeStmt.executeUpdate();
				Object[] line = logLines.get(i);
				// The quantity logged is the sample's own, and billed tells the log whether the
				// two booking adjustments were written.
				InterfaceAutomaticBilling.createLogBody(debugOut, (Long) line[0], (Long) line[1], (Long) line[2], (String) line[3], (String) line[4],
						sample.getQuantity(), billed);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(createStmt);
			DbUtils.close(closeStmt);
		}
	}

	/**
	 * Builds a new unsaved adjustment on the sample's line that takes over its quality grade,
	 * remark and origin. The flags, prices and work order are not copied, so the new row carries
	 * none of the sample's mounting or sales data.
	 */
	private static RentalQuantityAdjustment billingAdjustment(RentalQuantityAdjustment sample, Date date, int quantity, ReasonCode reasonCode) {
		RentalQuantityAdjustment rqa = new RentalQuantityAdjustment();
		rqa.setProductListPerDistributionPoint(sample.getProductListPerDistributionPoint());
		rqa.setAdjustmentDate(date);
		rqa.setQuantity(quantity);
		rqa.setReasonCode(reasonCode);
		rqa.setQualityGrade(sample.getQualityGrade());
		rqa.setRemark(sample.getRemark());
		rqa.setOrigin(sample.getOrigin());
		return rqa;
	}

	@Override
	public int getRentAmountPerPLPDip(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountPerPLPDip");
	}

	@Override
	public int getRentAmountPerPLPDip(long productListPerDistributionPointID, Date toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountPerPLPDip");
	}

	@Override
	public void updateRentalQtyAndSetNullDelVar(RentalQuantityAdjustment rqa) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRentalQtyAndSetNullDelVar");
	}

	@Override
	public ArrayList getRQAForDelVar(long rqaNulID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRQAForDelVar");
	}

	@Override
	public void storeAllForProductListPerDistribPoint(List<RentalQuantityAdjustment> rqas, long productListPerDistributionPointID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("storeAllForProductListPerDistribPoint");
	}

	@Override
	public int getRentAmountPerPLPCustomer(DTORentAmountPLPCCustomerInput input) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountPerPLPCustomer");
	}

	@Override
	public ArrayList getRQAtoInvoicePerCostCenter(long seasonID, long seasonIDto, long costCenterID, long productListPerCustomerID,
			List absCostCenterIDs, long customerID, HashMap<String, Integer> properties) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRQAtoInvoicePerCostCenter");
	}

	@Override
	public void deleteRelatedRentalQuantityAdjustments(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteRelatedRentalQuantityAdjustments");
	}

	@Override
	public HashMap getRentAmountPerPLPCustomerPerYearWeek(long rentalQuantityAdjustmentYear, long rentalQuantityAdjustmentMonth, long seasonID,
			long customerID, Date rentalQuantityAdjustmentDate, Date assetCountDate, long seasonTypeID, boolean includeMarkedAsDiscarded)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountPerPLPCustomerPerYearWeek");
	}

	@Override
	public HashMap getRentAmountPerPLPCustomerPerYearWeek(long rentalQuantityAdjustmentYear, long rentalQuantityAdjustmentMonth, long seasonID,
			long customerID, Date rentalQuantityAdjustmentDate, Date assetCountDate, long seasonTypeID, boolean includeMarkedAsDiscarded,
			boolean withNotAcceptedCOG, boolean withDiscardedQtyLastCOG, ArrayList presentationIDs, boolean perCustomerPLPC)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountPerPLPCustomerPerYearWeek");
	}

	@Override
	public int getRentAmountForProduct(long rentalQuantityAdjustmentYear, long rentalQuantityAdjustmentMonth, long productListPerDistributionPointID,
			long seasonTypeID, Date rentalQuantityAdjustmentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountForProduct");
	}

	@Override
	public int getRentAmountForCustomerAndProduct(long customerID, long rentalQuantityAdjustmentYear, long rentalQuantityAdjustmentMonth,
			long productID, Date rentalQuantityAdjustmentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentAmountForCustomerAndProduct");
	}

	@Override
	public void updateAdjustmentDateForCancelMountingOrder(long customerID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAdjustmentDateForCancelMountingOrder");
	}

	@Override
	public void updateAdjustmentDateForNotApprovedMountingOrder(long productListPerDistributionPointID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAdjustmentDateForNotApprovedMountingOrder");
	}

	@Override
	public ArrayList getRentalQuantitiesForConfirmMountingOrder(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentalQuantitiesForConfirmMountingOrder");
	}

	@Override
	public ArrayList getRQAtoInvoicePerDip(long seasonID, long seasonIDto, long costCenterID, long productListPerCustomerID, long customerID,
			ArrayList absCostCenterIDs, boolean withDimissionAdjustments, boolean forReport, long forProductGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRQAtoInvoicePerDip");
	}

	@Override
	public int getRentalQuantitiesForDismounting(long mountingOrderID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentalQuantitiesForDismounting");
	}

	@Override
	public void updateFutureRQA(long productListPerDistributionPointID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateFutureRQA");
	}

	@Override
	public ArrayList getRQAPerPLPC(long customerID, long distributionPoitID, long productID, long productSizeAndFinishingMethodID, Date rqaDateFrom,
			Date rqaDateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRQAPerPLPC");
	}

	@Override
	public void deleteRelatedRQAperPN(long productNormID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteRelatedRQAperPN");
	}

	@Override
	public ArrayList getCollectionForRelatedLoanBilling(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForRelatedLoanBilling");
	}

	@Override
	public int getOustandingLoanPerPLPCustomerForPLPC(long customerID, long productID, long plpcID, long availableSizesID, Date date,
			long productOrderingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOustandingLoanPerPLPCustomerForPLPC");
	}

	@Override
	public int getLineCountPerPLPDP(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLineCountPerPLPDP");
	}

	@Override
	public int getLineCountPerPLPDP(long distributionPointID, long productID, long productSizeAndFinishingMethodID, long productSizeID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLineCountPerPLPDP");
	}

	@Override
	public boolean isRentalQtyAdjustmentAlreadyUpdated(long productListPerDistributionPointID, Date currentClosePeriodDate, long seasonTypeID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("isRentalQtyAdjustmentAlreadyUpdated");
	}

	@Override
	public RentalQuantityAdjustment createRentalQtyToClosePeriod(ProductListPerCustomer productListPerCustomer, ReasonCode reasonCode,
			int quantitiesToAdjust) throws ServerArchipelException {
		throw new UnsupportedOperationException("createRentalQtyToClosePeriod");
	}

	@Override
	public boolean isCOG(long productOrderTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCOG");
	}

	@Override
	public int getBalancePerPLPDip(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBalancePerPLPDip");
	}

	@Override
	public int getBalancePerPLPDip(long productListPerDistributionPointID, boolean exclOrdByWeb) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBalancePerPLPDip");
	}

	@Override
	public RentalQuantityAdjustment createRQARecordPerDistributionPoints(long plpdID, int qty, ReasonCode reasonCode, long clparticID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("createRQARecordPerDistributionPoints");
	}

	@Override
	public void updateRQAForQMG(long rentalQuantityAdjustmentID, int newQtyToAdjust, String remark) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRQAForQMG");
	}

	@Override
	public int getSumRQAForQMGChecks(long customerID, DTOProductListPerCustomer searchPLPC, Date reportDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumRQAForQMGChecks");
	}

	@Override
	public DTOTwoIntegers getFutureRentalQuantitiesForPLPD(long plpdpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFutureRentalQuantitiesForPLPD");
	}

	@Override
	public RentalQuantityAdjustment getRentalQuantityAdjustmentByDate(long customerID, Date rentalDate, long plpdpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentalQuantityAdjustmentByDate");
	}

	/**
	 * @return the adjustment of the line, date and reason code of the DTO, or null
	 */
	@Override
	public RentalQuantityAdjustment getRentalQuantityAdjustmentByUniqueContraint(RentalQuantityAdjustmentDTO rentQADTO) throws ServerArchipelException {
		// The reason code ID from the DTO is compared with nvl(REASONCODE_ID, -1), so a DTO
		// carrying -1 finds the adjustment without a reason code. The ordering returns the lowest
		// ID when several rows match, the same rule getUnique uses.
		ArrayList<RentalQuantityAdjustment> found = query(SELECT
				+ " where RQA.PRODUCTLISTPERDISTRIBPOINT_ID = ? and RQA.ADJUSTMENTDATE = ? and nvl(RQA.REASONCODE_ID, -1) = ?"
				+ " order by RQA.RENTALQUANTITYADJUSTMENT_ID", PDRentalQuantityAdjustment::read, rentQADTO.getProductListPerDistributionPointID(),
				rentQADTO.getAdjustmentDate(), rentQADTO.getReasonCodeID());
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public void createServiceEventChargeForRQA(RentalQuantityAdjustment rqa) throws ServerArchipelException {
		throw new UnsupportedOperationException("createServiceEventChargeForRQA");
	}
}
