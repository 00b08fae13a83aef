package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.MmpSpecificPercentage;
import obvatia.bl.customer.PLPCBudgetProtection;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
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
 * The budget protection of the products of the customers (PLPCBUDGETPROTECTION, keyed by
 * PRODUCTLISTPERCUSTOMER_ID), derived from the budget protection of the customer as the
 * protection of the distribution points is: garment flags for the garments (type of merchandise
 * 2), material maintenance and material loss percentages for the linen (type of merchandise 1).
 * An MMP percentage stored as NULL follows the percentage of the customer.
 */
@Repository
public final class PDPLPCBudgetProtection extends PersistenceDelegate<PLPCBudgetProtection> implements IPDPLPCBudgetProtection {

	private static final int MERCHANDISE_LINEN = 1;

	private static final int MERCHANDISE_GARMENTS = 2;

	/**
	 * Column 1 is the key and read starts at 2; CREATE's parameter count, STORE, bindValues and
	 * read all follow this order. getPLPCBudgetProtected prefixes columns by replacing ", ", so
	 * the separators must stay exactly ", ".
	 */
	private static final String COLUMNS = "PRODUCTLISTPERCUSTOMER_ID, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, GARMENTEMBLEM,"
			+ " MBYOPROTECTION, MMPSPECIFICPERCENTAGE, MLPSPECIFICPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The active products of a customer of one type of merchandise: placeholders customer, type of
	 * merchandise, today.
	 */
	private static final String ACTIVE_PLPCS_OF_CUSTOMER = "select PLPC.PRODUCTLISTPERCUSTOMER_ID"
			+ "  from PRODUCTLISTPERCUSTOMER PLPC, PRODUCT P"
			+ " where P.PRODUCT_ID = PLPC.PRODUCT_ID"
			+ "   and PLPC.CUSTOMER_ID = ?"
			+ "   and P.TYPEOFMERCHANDISE = ?"
			+ "   and (PLPC.DATEINACTIVE is null or PLPC.DATEINACTIVE >= ?)";

	public PDPLPCBudgetProtection() {
		CREATE = "insert into PLPCBUDGETPROTECTION (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?";
		STORE = "update PLPCBUDGETPROTECTION set GARMENTSETUP = ?, GARMENTMAINTENANCE = ?, GARMENTLOSS = ?, GARMENTREPAIR = ?, GARMENTEMBLEM = ?,"
				+ " MBYOPROTECTION = ?, MMPSPECIFICPERCENTAGE = ?, MLPSPECIFICPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTLISTPERCUSTOMER_ID = ?";
		REMOVE = "delete from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ? for update";
	}

	// ---- create, load, store

	@Override
	public long create(PreparedStatement stmt, PLPCBudgetProtection po, long sysUserID) throws Exception {
		// The key is the ID of the product of the customer given by the caller, not a generated
		// one.
		stmt.setLong(1, po.getID());
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PLPCBudgetProtection po, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next index: 12 from a start of 2, or 11 from a start of 1, which is where STORE
	 * takes the key.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PLPCBudgetProtection po, long sysUserID) throws SQLException {
		stmt.setString(index++, yesNo(po.isGarmentSetup()));
		stmt.setString(index++, yesNo(po.isGarmentMaintenance()));
		stmt.setString(index++, yesNo(po.isGarmentLoss()));
		stmt.setString(index++, yesNo(po.isGarmentRepair()));
		stmt.setString(index++, yesNo(po.isGarmentEmblem()));
		stmt.setString(index++, yesNo(po.isMBYOProtection()));
		setMmpPercentage(stmt, index++, po.getMmpSpecificPercentage());
		// Unlike MMP, the MLP percentage has no NULL form and is always stored as a number.
		stmt.setDouble(index++, po.getMlpSpecificPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static String yesNo(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * NOT_SPECIFIC is stored as NULL.
	 */
	private static void setMmpPercentage(PreparedStatement stmt, int index, double percentage) throws SQLException {
		if (percentage == PLPCBudgetProtection.NOT_SPECIFIC) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setDouble(index, percentage);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PLPCBudgetProtection po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills po from a row of COLUMNS.
	 */
	private static PLPCBudgetProtection read(ResultSet rs, PLPCBudgetProtection po) throws SQLException {
		int index = 2;
		// Anything but "Y", NULL included, reads as false.
		po.setGarmentSetup("Y".equals(rs.getString(index++)));
		po.setGarmentMaintenance("Y".equals(rs.getString(index++)));
		po.setGarmentLoss("Y".equals(rs.getString(index++)));
		po.setGarmentRepair("Y".equals(rs.getString(index++)));
		po.setGarmentEmblem("Y".equals(rs.getString(index++)));
		po.setMBYOProtection("Y".equals(rs.getString(index++)));
		// A NULL MMP reads back as NOT_SPECIFIC, the counterpart of setMmpPercentage.
		double mmp = rs.getDouble(index++);
		po.setMmpSpecificPercentage(rs.wasNull() ? PLPCBudgetProtection.NOT_SPECIFIC : mmp);
		po.setMlpSpecificPercentage(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PLPCBudgetProtection> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PLPCBudgetProtection> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select " + COLUMNS + " from PLPCBUDGETPROTECTION where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql);
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCBudgetProtection(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	// ---- queries

	/**
	 * The protections of the products of the customer that protect for the protection type (0
	 * material maintenance, 1 garment maintenance, 2 garment setup, 3 garment loss, 4 garment
	 * repair, 5 MBYO, 6 garment emblem, 7 material loss).
	 */
	@Override
	public List<PLPCBudgetProtection> getPLPCBudgetProtected(long lCustomerId, int protectionType) throws ServerArchipelException {
		List<PLPCBudgetProtection> list = new ArrayList<>();
		String condition;
		switch (protectionType) {
		case 0:
			// A NULL MMP percentage follows the customer's and so counts as protected; 0 does not.
			condition = "(PBP.MMPSPECIFICPERCENTAGE is null or PBP.MMPSPECIFICPERCENTAGE > 0)";
			break;
		case 1:
			condition = "PBP.GARMENTMAINTENANCE = 'Y'";
			break;
		case 2:
			condition = "PBP.GARMENTSETUP = 'Y'";
			break;
		case 3:
			condition = "PBP.GARMENTLOSS = 'Y'";
			break;
		case 4:
			condition = "PBP.GARMENTREPAIR = 'Y'";
			break;
		case 5:
			condition = "PBP.MBYOPROTECTION = 'Y'";
			break;
		case 6:
			condition = "PBP.GARMENTEMBLEM = 'Y'";
			break;
		case 7:
			condition = "PBP.MLPSPECIFICPERCENTAGE > 0";
			break;
		// An unknown protection type gives an empty list without a query.
		default:
			return list;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The replace turns "PRODUCTLISTPERCUSTOMER_ID, GARMENTSETUP, ..." into
			// "PBP.PRODUCTLISTPERCUSTOMER_ID, PBP.GARMENTSETUP, ...", with the first prefix coming
			// from the literal, so read sees the same column order as LOAD.
			stmt = Transaction.getConnection().prepareStatement("select PBP." + COLUMNS.replace(", ", ", PBP.")
					+ " from PLPCBUDGETPROTECTION PBP, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where PLPC.PRODUCTLISTPERCUSTOMER_ID = PBP.PRODUCTLISTPERCUSTOMER_ID and PLPC.CUSTOMER_ID = ? and " + condition);
			stmt.setLong(1, lCustomerId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCBudgetProtection(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The protection of the product of the customer, or null when it has none.
	 */
	@Override
	public PLPCBudgetProtection getPLPCBudgetProtection(long lPLPCId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, lPLPCId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// No row gives null here, where loadInfo would throw NO_DATA_FOUND.
				return read(rs, new PLPCBudgetProtection(lPLPCId));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * The material maintenance (type 0) and material loss (type 7) percentages the product of the
	 * customer has of its own.
	 */
	@Override
	public List<MmpSpecificPercentage> getPLPCMaterialProtectionPercentage(long lPLPCId) throws ServerArchipelException {
		List<MmpSpecificPercentage> percentages = new ArrayList<>();
		PLPCBudgetProtection protection = getPLPCBudgetProtection(lPLPCId);
		if (protection != null) {
			// The MMP percentage is listed only when it is specific. MLP is always listed once a
			// protection row exists, and no row gives an empty list.
			if (protection.getMmpSpecificPercentage() != PLPCBudgetProtection.NOT_SPECIFIC) {
				percentages.add(new MmpSpecificPercentage(0, protection.getMmpSpecificPercentage()));
			}
			percentages.add(new MmpSpecificPercentage(7, protection.getMlpSpecificPercentage()));
		}
		return percentages;
	}

	/**
	 * The MBYO percentage of the budget protection of the customer; 0 when it has none.
	 */
	@Override
	public double getMBYOPercentage(long lCustomerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select MBYOPPERCENTAGE from CUSTOMERBUDGETPROTECTION where CUSTOMER_ID = ?");
			stmt.setLong(1, lCustomerId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getDouble(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	// ---- following the budget protection of the customer

	private static Date today() {
		// The date follows the JVM's default time zone. A product whose DATEINACTIVE is today
		// still counts as active.
		return Date.valueOf(LocalDate.now());
	}

	/**
	 * Sets the garment flags of the active garments of the customer to the new setting of the
	 * customer, each only where it still holds the old setting of the customer. The first
	 * argument is the new protection, the second the one stored before (null when there was
	 * none).
	 */
	@Override
	public void storeAllPLPCGarmentBudgetProtectionForCustomer(CustomerBudgetProtection newCBP, CustomerBudgetProtection oldCBP)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// decode(column, old, new, column) changes a flag only where it still equals the
			// customer's old setting, so a flag set differently on a product is kept. Example:
			// customer setup goes from N to Y; rows at N become Y and rows at Y stay Y. With no
			// old protection every old value is N, so only rows at N change.
			stmt = Transaction.getConnection().prepareStatement("update PLPCBUDGETPROTECTION PBP\n"
					+ "   set PBP.GARMENTSETUP       = decode(PBP.GARMENTSETUP, ?, ?, PBP.GARMENTSETUP),\n"
					+ "       PBP.GARMENTMAINTENANCE = decode(PBP.GARMENTMAINTENANCE, ?, ?, PBP.GARMENTMAINTENANCE),\n"
					+ "       PBP.GARMENTLOSS        = decode(PBP.GARMENTLOSS, ?, ?, PBP.GARMENTLOSS),\n"
					+ "       PBP.GARMENTREPAIR      = decode(PBP.GARMENTREPAIR, ?, ?, PBP.GARMENTREPAIR),\n"
					+ "       PBP.GARMENTEMBLEM      = decode(PBP.GARMENTEMBLEM, ?, ?, PBP.GARMENTEMBLEM),\n"
					+ "       PBP.MBYOPROTECTION     = decode(PBP.MBYOPROTECTION, ?, ?, PBP.MBYOPROTECTION),\n"
					+ "       PBP.SYSTEMUSER_ID      = ?,\n"
					+ "       PBP.TIMESTAMP          = ?\n"
					+ " where PBP.PRODUCTLISTPERCUSTOMER_ID in (" + ACTIVE_PLPCS_OF_CUSTOMER + ")");
			// Bind order is the six old/new pairs in the order of the set list, then user and
			// time, then the three placeholders of ACTIVE_PLPCS_OF_CUSTOMER: customer, type of
			// merchandise, today.
			int idx = 1;
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.isGarmentSetup()));
			stmt.setString(idx++, yesNo(newCBP.isGarmentSetup()));
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.isGarmentMaintenance()));
			stmt.setString(idx++, yesNo(newCBP.isGarmentMaintenance()));
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.isGarmentLoss()));
			stmt.setString(idx++, yesNo(newCBP.isGarmentLoss()));
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.isGarmentRepair()));
			stmt.setString(idx++, yesNo(newCBP.isGarmentRepair()));
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.isGarmentEmblem()));
			stmt.setString(idx++, yesNo(newCBP.isGarmentEmblem()));
			stmt.setString(idx++, yesNo(oldCBP != null && oldCBP.getMBYOPercentage() > 0));
			stmt.setString(idx++, yesNo(newCBP.getMBYOPercentage() > 0));
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			// The ID of the customer budget protection is bound as CUSTOMER_ID.
			stmt.setLong(idx++, newCBP.getID());
			stmt.setInt(idx++, MERCHANDISE_GARMENTS);
			stmt.setDate(idx++, today());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Sets the MMP percentage of the active linen of the customer to the new MMP percentage of the
	 * customer where it still holds the old one (new protection first, old second).
	 */
	@Override
	public void storeAllPLPCLinenMMPBudgetProtectionForCustomer(CustomerBudgetProtection newCBP, CustomerBudgetProtection oldCBP)
			throws ServerArchipelException {
		// Without an old protection the old percentage counts as 0, so only rows holding 0 take
		// the new one.
		followCustomerPercentage("MMPSPECIFICPERCENTAGE", oldCBP != null ? oldCBP.getMaterialMaintenancePercentage() : 0,
				newCBP.getMaterialMaintenancePercentage(), newCBP.getID());
	}

	/**
	 * Sets the MLP percentage of the active linen of the customer to the new MLP percentage of the
	 * customer where it still holds the old one (new protection first, old second).
	 */
	@Override
	public void storeAllPLPCLinenMLPBudgetProtectionForCustomer(CustomerBudgetProtection newCBP, CustomerBudgetProtection oldCBP)
			throws ServerArchipelException {
		followCustomerPercentage("MLPSPECIFICPERCENTAGE", oldCBP != null ? oldCBP.getMaterialLossPercentage() : 0, newCBP.getMaterialLossPercentage(),
				newCBP.getID());
	}

	private void followCustomerPercentage(String column, double oldPercentage, double newPercentage, long customerID) throws ServerArchipelException {
		// The doubles are compared exactly; equal percentages need no update.
		if (oldPercentage == newPercentage) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// Only rows equal to the old percentage change. Example: old 5, new 7 turns rows at 5
			// into 7 and leaves a row at 3 alone. A NULL MMP never matches "= ?", so it keeps
			// following the customer. For MMP the condition added inside the subquery limits the
			// update to products whose MATERIALMAINTENANCEPROTECTION is neither NULL nor 0.
			stmt = Transaction.getConnection().prepareStatement("update PLPCBUDGETPROTECTION PBP set PBP." + column + " = ?, PBP.SYSTEMUSER_ID = ?,"
					+ " PBP.TIMESTAMP = ? where PBP." + column + " = ? and PBP.PRODUCTLISTPERCUSTOMER_ID in (" + ACTIVE_PLPCS_OF_CUSTOMER
					+ ("MMPSPECIFICPERCENTAGE".equals(column) ? "   and nvl(P.MATERIALMAINTENANCEPROTECTION, 0) <> 0" : "") + ")");
			int idx = 1;
			stmt.setDouble(idx++, newPercentage);
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			// The old percentage is bound after the set values and before the three placeholders
			// of the subquery.
			stmt.setDouble(idx++, oldPercentage);
			stmt.setLong(idx++, customerID);
			stmt.setInt(idx++, MERCHANDISE_LINEN);
			stmt.setDate(idx++, today());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The active products of the customer of the type of merchandise that have no protection yet.
	 */
	private List<Long> getPLPCsWithoutProtection(long customerID, int typeOfMerchandise) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The not exists clause comes after the last placeholder, so the bind indexes stay
			// those of ACTIVE_PLPCS_OF_CUSTOMER.
			stmt = Transaction.getConnection().prepareStatement(ACTIVE_PLPCS_OF_CUSTOMER
					+ "   and not exists (select 1 from PLPCBUDGETPROTECTION PBP where PBP.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID)");
			stmt.setLong(1, customerID);
			stmt.setInt(2, typeOfMerchandise);
			stmt.setDate(3, today());
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	/**
	 * Gives the active garments of the customer without protection the garment protection of the
	 * customer.
	 */
	@Override
	public void createAllPLPCGarmentBudgetProtectionForCustomer(CustomerBudgetProtection cbp) throws ServerArchipelException {
		for (long plpcID : getPLPCsWithoutProtection(cbp.getID(), MERCHANDISE_GARMENTS)) {
			PLPCBudgetProtection protection = new PLPCBudgetProtection(plpcID);
			protection.setGarmentSetup(cbp.isGarmentSetup());
			protection.setGarmentMaintenance(cbp.isGarmentMaintenance());
			protection.setGarmentLoss(cbp.isGarmentLoss());
			protection.setGarmentRepair(cbp.isGarmentRepair());
			protection.setGarmentEmblem(cbp.isGarmentEmblem());
			protection.setMBYOProtection(cbp.getMBYOPercentage() > 0);
			// Garments store 0 rather than NOT_SPECIFIC, so their MMP is not NULL and protection
			// type 0 does not select them.
			protection.setMmpSpecificPercentage(0);
			protection.setMlpSpecificPercentage(0);
			create(protection);
		}
	}

	/**
	 * Gives the active linen of the customer without protection the material protection of the
	 * customer: the MMP percentage follows the customer (or is the default percentage of a product
	 * with material maintenance protection of its own), the MLP percentage is that of the
	 * customer.
	 */
	@Override
	public void createAllPLPCLinenBudgetProtectionForCustomer(CustomerBudgetProtection cbp) throws ServerArchipelException {
		List<Long> plpcIDs = getPLPCsWithoutProtection(cbp.getID(), MERCHANDISE_LINEN);
		if (plpcIDs.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select P.MATERIALMAINTENANCEPROTECTION, P.MMPDEFAULTPERCENTAGE"
					+ " from PRODUCTLISTPERCUSTOMER PLPC, PRODUCT P where P.PRODUCT_ID = PLPC.PRODUCT_ID and PLPC.PRODUCTLISTPERCUSTOMER_ID = ?");
			for (long plpcID : plpcIDs) {
				PLPCBudgetProtection protection = new PLPCBudgetProtection(plpcID);
				// NOT_SPECIFIC, stored as NULL, is the default. The product follows the customer's
				// MMP unless its product has material maintenance protection and a default above
				// 0. A product that is not found also keeps NOT_SPECIFIC.
				protection.setMmpSpecificPercentage(PLPCBudgetProtection.NOT_SPECIFIC);
				stmt.setLong(1, plpcID);
				rs = stmt.executeQuery();
				if (rs.next() && rs.getInt(1) != 0 && rs.getDouble(2) > 0) {
					protection.setMmpSpecificPercentage(rs.getDouble(2));
				}
				// The result set is closed before the statement runs again for the next ID.
				// Setting it to null keeps the finally block from closing it a second time.
				DbUtils.close(rs);
				rs = null;
				protection.setMlpSpecificPercentage(cbp.getMaterialLossPercentage());
				create(protection);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * After a change of the material maintenance protection of a product: without protection the
	 * MMP percentage of its active linen becomes 0; with protection the linen that held the old
	 * default percentage of the product (or 0) takes the new default, or follows its customer
	 * when the product has no default.
	 *
	 * @param lProductId the product
	 * @param iMaterialMaintenanceProtection the protection of the product, 0 for none
	 * @param dNewDefaultPercentage the default MMP percentage of the product now
	 * @param dOldDefaultPercentage the default MMP percentage of the product before
	 */
	@Override
	public void storeAllPLPCLinenBudgetProtectionForProduct(long lProductId, int iMaterialMaintenanceProtection, double dNewDefaultPercentage,
			double dOldDefaultPercentage) throws ServerArchipelException {
		String linenOfProduct = " PBP.PRODUCTLISTPERCUSTOMER_ID in (select PLPC.PRODUCTLISTPERCUSTOMER_ID from PRODUCTLISTPERCUSTOMER PLPC, PRODUCT P"
				+ " where P.PRODUCT_ID = PLPC.PRODUCT_ID and PLPC.PRODUCT_ID = ? and P.TYPEOFMERCHANDISE = ?"
				+ " and (PLPC.DATEINACTIVE is null or PLPC.DATEINACTIVE >= ?))";
		PreparedStatement stmt = null;
		try {
			int idx = 1;
			// Without protection every active linen row of the product gets 0, whatever it held,
			// NULL included.
			if (iMaterialMaintenanceProtection == 0) {
				stmt = Transaction.getConnection().prepareStatement(
						"update PLPCBUDGETPROTECTION PBP set PBP.MMPSPECIFICPERCENTAGE = 0, PBP.SYSTEMUSER_ID = ?, PBP.TIMESTAMP = ? where" + linenOfProduct);
			} else {
				// "in (?, 0)" touches only rows at the old default or at 0; own percentages and
				// NULL stay. Example: old 4, new 6 turns rows at 4 or 0 into 6, and a row at 5
				// stays.
				stmt = Transaction.getConnection().prepareStatement("update PLPCBUDGETPROTECTION PBP set PBP.MMPSPECIFICPERCENTAGE = ?,"
						+ " PBP.SYSTEMUSER_ID = ?, PBP.TIMESTAMP = ? where PBP.MMPSPECIFICPERCENTAGE in (?, 0) and" + linenOfProduct);
				// A new default of 0 or less is written as NULL, so the matched rows follow their
				// customer again.
				if (dNewDefaultPercentage > 0) {
					stmt.setDouble(idx++, dNewDefaultPercentage);
				} else {
					stmt.setNull(idx++, Types.NUMERIC);
				}
			}
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			// The two statements bind in different orders: the new percentage comes first and the
			// old default follows the timestamp only when there is protection.
			if (iMaterialMaintenanceProtection != 0) {
				stmt.setDouble(idx++, dOldDefaultPercentage);
			}
			stmt.setLong(idx++, lProductId);
			stmt.setInt(idx++, MERCHANDISE_LINEN);
			stmt.setDate(idx++, today());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- not used by the program

	@Override
	public void updatePLPCLinenBudgetProtectionForRouteAssistant(long lRouteAssistantId, PLPCBudgetProtection customerBudgetProtection)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePLPCLinenBudgetProtectionForRouteAssistant");
	}
}
