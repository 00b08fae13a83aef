package obvatia.dal.billing.bm6;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.billing.PLPCBM6DelDays;
import obvatia.bl.billing.PLPCBM6History;
import obvatia.bl.billing.bm6.BasicPersistentObjectBM6;
import obvatia.bl.billing.bm6.BasicPersistentObjectBM6DelDays;
import obvatia.bl.billing.bm6.FactorsBM6;
import obvatia.bl.billing.bm6.ProductGroupBM6;
import obvatia.bl.billing.bm6.ProductGroupBM6DelDays;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the billing method 6 settings of the product groups
 * (PRODUCTGROUPBM6; the ID is the product group's). It also resolves the factors in force on a
 * level and recalculates the billing method 6 values of the product list lines queued for it.
 */
@Repository
public class PDProductGroupBM6 extends PersistenceDelegate<ProductGroupBM6> implements IPDProductGroupBM6 {

	/**
	 * The change cause of the history records that the scheduled recalculation writes.
	 */
	static final int CHANGE_CAUSE_RECALCULATION = 3;

	/**
	 * These four columns are handed to BM6Utils.populateBM6Factors starting from column 1.
	 */
	private static final String SELECT_FACTORS = "select X.ONEOFFPRICEMULTIPLIER, X.CHANGEDONEOFFPRICEMULTIPLIER, X.INVENTORYMAINTPERC,"
			+ " X.CHANGEDINVENTORYMAINTPERC from ";

	/**
	 * DELIVERIESPERWEEK is the fifth column; readFactors reads it to pick the entry per number of
	 * deliveries.
	 */
	private static final String SELECT_DELDAYS = "select D.CIRCINVENTORYMULTIPLIER, D.CHANGEDCIRCINVMULTIPLIER, D.LOADPERCENTPERDAY,"
			+ " D.CHANGEDLOADPERCPERDAY, D.DELIVERIESPERWEEK from ";

	/**
	 * Per level the from and where clauses of its factors and of its factors per number of
	 * deliveries a week.
	 */
	private static final String[] PRODUCT_GROUP = { "PRODUCTGROUPBM6 X where X.PRODUCTGROUP_ID = ?",
			"PRODUCTGROUPBM6DELDAYS D where D.PRODUCTGROUP_ID = ?" };

	/**
	 * Both clauses of a level must take the same parameters in the same order, because readFactors
	 * binds one list to both statements. Here the order is plant, then product group.
	 */
	private static final String[] PLANT_PRODUCT_GROUP = { "PLANTPGSETTINGSBM6 X where X.PLANT_ID = ? and X.PRODUCTGROUP_ID = ?",
			"PLANTPGSETTINGSBM6DELDAYS D join PLANTPGSETTINGSBM6 X on X.PLANTPGSETTINGSBM6_ID = D.PLANTPGSETTINGSBM6_ID"
					+ " where X.PLANT_ID = ? and X.PRODUCTGROUP_ID = ?" };

	/**
	 * Contract rows come with the latest start date first, so the latest contract is read before
	 * any older ones of the customer.
	 */
	private static final String CUSTOMER_PG_CONTRACTS = " join CONTRACTPRODUCT CP on CP.CONTRACTPRODUCT_ID = X.CONTRACTPRODUCT_ID"
			+ " join CONTRACTCUSTOMER CC on CC.CONTRACT_ID = CP.CONTRACT_ID"
			+ " join PRODUCT P on P.PRODUCT_ID = CP.PRODUCT_ID where CC.CUSTOMER_LINK_ID = ? and P.PRODUCTGROUP_ID = ? order by CP.STARTDATE desc";

	/**
	 * The parameters are the customer, then the product group, in the order of the where clause in
	 * CUSTOMER_PG_CONTRACTS.
	 */
	private static final String[] CUSTOMER_PRODUCT_GROUP = { "CONTRACTPRODUCTBM6 X" + CUSTOMER_PG_CONTRACTS,
			"CONTRACTPRODUCTBM6DELDAYS D join CONTRACTPRODUCTBM6 X on X.CONTRACTPRODUCT_ID = D.CONTRACTPRODUCT_ID" + CUSTOMER_PG_CONTRACTS };

	private static final String[] PRODUCT = { "PRODUCTBM6 X where X.PRODUCT_ID = ?", "PRODUCTBM6DELDAYS D where D.PRODUCT_ID = ?" };

	private static final String[] PLANT_PRODUCT = { "PLANTPRODSETTINGSBM6 X where X.PLANT_ID = ? and X.PRODUCT_ID = ?",
			"PLANTPRODSETTINGSBM6DELDAYS D join PLANTPRODSETTINGSBM6 X on X.PLANTPRODSETTINGSBM6_ID = D.PLANTPRODSETTINGSBM6_ID"
					+ " where X.PLANT_ID = ? and X.PRODUCT_ID = ?" };

	private static final String CUSTOMER_CONTRACTS = " join CONTRACTPRODUCT CP on CP.CONTRACTPRODUCT_ID = X.CONTRACTPRODUCT_ID"
			+ " join CONTRACTCUSTOMER CC on CC.CONTRACT_ID = CP.CONTRACT_ID where CC.CUSTOMER_LINK_ID = ? and CP.PRODUCT_ID = ? order by CP.STARTDATE desc";

	/**
	 * The parameters are the customer, then the product, in the order of the where clause in
	 * CUSTOMER_CONTRACTS.
	 */
	private static final String[] CONTRACT_PRODUCT = { "CONTRACTPRODUCTBM6 X" + CUSTOMER_CONTRACTS,
			"CONTRACTPRODUCTBM6DELDAYS D join CONTRACTPRODUCTBM6 X on X.CONTRACTPRODUCT_ID = D.CONTRACTPRODUCT_ID" + CUSTOMER_CONTRACTS };

	private IPDProductGroupBM6DelDays pdProductGroupBM6DelDays;

	private IPDPLPCBM6 pdPLPCBM6;

	private IPDPLPCBM6History pdPLPCBM6History;

	public PDProductGroupBM6() {
		CREATE = "insert into PRODUCTGROUPBM6 (PRODUCTGROUP_ID, SELECTEDBM6, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC,"
				+ " CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update PRODUCTGROUPBM6 set SELECTEDBM6 = ?, ONEOFFPRICEMULTIPLIER = ?, CHANGEDONEOFFPRICEMULTIPLIER = ?, INVENTORYMAINTPERC = ?,"
				+ " CHANGEDINVENTORYMAINTPERC = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTGROUP_ID = ?";
		LOAD = "select PRODUCTGROUP_ID, SELECTEDBM6, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC,"
				+ " SYSTEMUSER_ID, TIMESTAMP from PRODUCTGROUPBM6 where PRODUCTGROUP_ID = ?";
		REMOVE = "delete from PRODUCTGROUPBM6 where PRODUCTGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTGROUPBM6 where PRODUCTGROUP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ProductGroupBM6 po, long sysUserID) throws Exception {
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ProductGroupBM6 po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ProductGroupBM6 po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.isSelectedBM6() ? "Y" : "N");
		index = bindLevel(stmt, index, po);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the one-off price multiplier and the inventory maintenance percentage with their
	 * changed flags.
	 */
	static int bindLevel(PreparedStatement stmt, int index, BasicPersistentObjectBM6 po) throws SQLException {
		// A null value is written as NULL, not 0, so an unset factor stays unset.
		setDouble(stmt, index++, po.getOneOffPriceMultiplier());
		stmt.setString(index++, po.isChangedOneOffPriceMultiplier() ? "Y" : "N");
		setDouble(stmt, index++, po.getInventoryMaintPerc());
		stmt.setString(index++, po.isChangedInventoryMaintPerc() ? "Y" : "N");
		return index;
	}

	private static void setDouble(PreparedStatement stmt, int index, Double value) throws SQLException {
		if (value == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setDouble(index, value);
		}
	}

	/**
	 * Reads the one-off price multiplier and the inventory maintenance percentage with their
	 * changed flags from the columns from index on.
	 */
	static void readLevel(ResultSet rs, int index, BasicPersistentObjectBM6 po) throws SQLException {
		po.setOneOffPriceMultiplier(getDouble(rs, index++));
		po.setChangedOneOffPriceMultiplier("Y".equals(rs.getString(index++)));
		po.setInventoryMaintPerc(getDouble(rs, index++));
		// The index is not advanced after the last read: readLevel reads exactly index to index +
		// 3.
		po.setChangedInventoryMaintPerc("Y".equals(rs.getString(index)));
	}

	private static Double getDouble(ResultSet rs, int index) throws SQLException {
		double value = rs.getDouble(index);
		// wasNull must follow getDouble directly; it keeps NULL apart from a stored 0.
		return rs.wasNull() ? null : value;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductGroupBM6 po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setSelectedBM6("Y".equals(rs.getString(2)));
			readLevel(rs, 3, po);
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		} finally {
			DbUtils.close(rs);
		}
		po.setDelDaysPerWeek(pdProductGroupBM6DelDays.loadAll(po.getID()));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The rows per number of deliveries are deleted before the product group row.
		removeRecords("PRODUCTGROUPBM6DELDAYS", "PRODUCTGROUP_ID", id);
	}

	/**
	 * Marks the values that differ from the stored ones as changed on this level, stores the
	 * settings (creating them when the product group has none yet) and then the settings per
	 * number of deliveries flagged 'I' or 'U'.
	 */
	@Override
	public void createOrStoreProductGroupBM6(ProductGroupBM6 productGroupBM6) throws ServerArchipelException {
		ProductGroupBM6 stored = new ProductGroupBM6(productGroupBM6.getID());
		boolean exists = existsRecord("select 1 from PRODUCTGROUPBM6 where PRODUCTGROUP_ID = ?", productGroupBM6.getID());
		if (exists) {
			loadInfo(stored);
		}
		markChanges(stored, productGroupBM6);
		if (exists) {
			store(productGroupBM6);
		} else {
			create(productGroupBM6);
		}
		for (ProductGroupBM6DelDays delDays : productGroupBM6.getDelDaysPerWeek()) {
			if (delDays.getDbFlag() == 'I' || delDays.getDbFlag() == 'U') {
				delDays.setProductGroup(new ProductGroup(productGroupBM6.getID()));
				pdProductGroupBM6DelDays.createOrStorePGBM6DelDays(delDays);
			}
		}
	}

	/**
	 * Sets the changed flag of each value of newer that differs from the one in stored; a flag
	 * already set stays set.
	 */
	static void markChanges(BasicPersistentObjectBM6 stored, BasicPersistentObjectBM6 newer) {
		// Objects.equals treats two nulls as equal and null against a value as a change. For
		// example, stored 1.2 and newer 1.2 leave the flag as it is, while stored null and newer
		// 1.2 set it.
		if (!Objects.equals(stored.getOneOffPriceMultiplier(), newer.getOneOffPriceMultiplier())) {
			newer.setChangedOneOffPriceMultiplier(true);
		}
		if (!Objects.equals(stored.getInventoryMaintPerc(), newer.getInventoryMaintPerc())) {
			newer.setChangedInventoryMaintPerc(true);
		}
	}

	/**
	 * @return whether the query with the parameters finds a row
	 */
	static boolean existsRecord(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// Any row gives true; only the first row is fetched.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// This is reached only when the handler returns without throwing.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isProductGroupSetForBM6(long productGroupBM6ID) throws ServerArchipelException {
		return existsRecord("select 1 from PRODUCTGROUPBM6 where PRODUCTGROUP_ID = ? and SELECTEDBM6 = 'Y'", productGroupBM6ID);
	}

	/**
	 * The factors of the product group in force on the level: on the customer level those of the
	 * customer's latest contract product of the group, then those of the plant (from the plant
	 * level on), then those of the product group.
	 */
	@Override
	public FactorsBM6 getFactorsBM6Levels(FactorsBM6.BM6Levels level, Long contractProductGroupID, Long plantID, Long customerID)
			throws ServerArchipelException {
		FactorsBM6 factors = new FactorsBM6();
		// The customer level is read only for CUSTOMER and only when a customer ID is given.
		if (level == FactorsBM6.BM6Levels.CUSTOMER && customerID != null) {
			readFactors(factors, CUSTOMER_PRODUCT_GROUP, customerID, contractProductGroupID);
		}
		// The plant level is read for every level but PRODUCT_GROUP, when a plant ID is given.
		if (level != FactorsBM6.BM6Levels.PRODUCT_GROUP && plantID != null) {
			readFactors(factors, PLANT_PRODUCT_GROUP, plantID, contractProductGroupID);
		}
		// The product group level is always read, and it is read last.
		readFactors(factors, PRODUCT_GROUP, contractProductGroupID);
		return factors;
	}

	@Override
	public FactorsBM6 getFactorsBM6Levels(FactorsBM6.BM6Levels level, Long contractProductGroupID, Long plantID, Long customerID, boolean userGroup)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getFactorsBM6Levels for user groups");
	}

	/**
	 * Fills the factors not set yet from the level whose from and where clauses are given.
	 */
	private void readFactors(FactorsBM6 factors, String[] level, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT_FACTORS + level[0]);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				BM6Utils.populateBM6Factors(factors, rs, 1);
			}
			// The first statement and its result set are closed before the variables are reused
			// for the second.
			DbUtils.close(rs, stmt);
			stmt = Transaction.getConnection().prepareStatement(SELECT_DELDAYS + level[1]);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				int deliveriesPerWeek = rs.getInt(5);
				// Only numbers of deliveries that factors already holds an entry for are filled;
				// rows for other numbers are skipped.
				if (factors.getBM6DelDays(deliveriesPerWeek) != null) {
					BM6Utils.populateBM6FactorsDelDays(factors, rs, 1, deliveriesPerWeek);
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Recalculates the product list lines of the plant queued in PLPCBM6RECALCULATION: resolves
	 * the factors of each line (its own, then those of the customer's contract product, the plant
	 * and the product, the plant and the product group, the product group), records the resulting
	 * values per number of deliveries a week in its history and marks it processed.
	 */
	@Override
	public void processScheduledRecalculation(PlantProcess plantProcess, ScheduledProcessLogFile outputFile) throws ServerArchipelException {
		List<long[]> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only unprocessed lines of the process's plant are taken, where the plant is the one
			// of the line's process business unit. Ordering by line ID keeps the run and the log
			// in a stable order.
			stmt = Transaction.getConnection().prepareStatement("select R.PRODUCTLISTPERCUSTOMER_ID, PLPC.CUSTOMER_ID, PLPC.PRODUCT_ID,"
					+ " P.PRODUCTGROUP_ID, BU.PLANT_ID from PLPCBM6RECALCULATION R"
					+ " join PRODUCTLISTPERCUSTOMER PLPC on PLPC.PRODUCTLISTPERCUSTOMER_ID = R.PRODUCTLISTPERCUSTOMER_ID"
					+ " join PRODUCT P on P.PRODUCT_ID = PLPC.PRODUCT_ID"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = PLPC.PROCESSBUSINESSUNIT_ID"
					+ " where R.PROCESSED = 'N' and BU.PLANT_ID = ? order by R.PRODUCTLISTPERCUSTOMER_ID");
			stmt.setLong(1, plantProcess.getPlant().getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The array holds, by index: 0 line ID, 1 customer, 2 product, 3 product group, 4
				// plant.
				lines.add(new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4), rs.getLong(5) });
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		outputFile.addMessageLinePlusNewLine(lines.size() + " product list line(s) to recalculate");
		// The lines are recalculated only after the query is closed, since recalculate runs
		// statements of its own.
		for (long[] line : lines) {
			if (pdPLPCBM6.existsPlpcBM6(line[0])) {
				recalculate(line[0], line[1], line[2], line[3], line[4]);
				outputFile.addMessageLinePlusNewLine("Product list line " + line[0] + " recalculated");
			} else {
				outputFile.addMessageLinePlusNewLine("Product list line " + line[0] + " has no billing method 6 settings", 2);
			}
			// The line is marked processed in both cases, so a line without settings is not picked
			// up again on the next run.
			updateColumn("PLPCBM6RECALCULATION", "PRODUCTLISTPERCUSTOMER_ID", line[0], "PROCESSED", "Y", Types.CHAR);
		}
	}

	private void recalculate(long plpcID, long customerID, long productID, long productGroupID, long plantID) throws ServerArchipelException {
		PLPCBM6 plpcBM6 = new PLPCBM6(plpcID);
		pdPLPCBM6.load(plpcBM6);
		FactorsBM6 factors = new FactorsBM6();
		// The line's own values are set before any level is read, so they come before every other
		// level.
		factors.getLevelBM6().setOneOffPriceMultiplier(plpcBM6.getOneOffPriceMultiplier());
		factors.getLevelBM6().setInventoryMaintPerc(plpcBM6.getInventoryMaintPerc());
		List<Integer> deliveries = new ArrayList<>();
		for (PLPCBM6DelDays plpcDelDays : plpcBM6.getPlpcBM6DelDays()) {
			BasicPersistentObjectBM6DelDays delDays = factors.getBM6DelDays(plpcDelDays.getDeliveriesPerWeek());
			// Only numbers of deliveries that factors has an entry for are taken, and only those
			// get history records.
			if (delDays != null) {
				delDays.setCircInventoryMultiplier(plpcDelDays.getCircInventoryMultiplier());
				delDays.setLoadPercentPerDay(plpcDelDays.getLoadPercentPerDay());
				deliveries.add(plpcDelDays.getDeliveriesPerWeek());
			}
		}
		// The levels are read from the most specific to the most general; changing this order
		// changes which level's values apply.
		readFactors(factors, CONTRACT_PRODUCT, customerID, productID);
		readFactors(factors, PLANT_PRODUCT, plantID, productID);
		readFactors(factors, PRODUCT, productID);
		readFactors(factors, PLANT_PRODUCT_GROUP, plantID, productGroupID);
		readFactors(factors, PRODUCT_GROUP, productGroupID);
		// If no number of deliveries applies, one record is still written, without values per
		// delivery.
		if (deliveries.isEmpty()) {
			pdPLPCBM6History.create(history(plpcID, plpcBM6.getWeeklyUsage(), factors, null));
		}
		for (int deliveriesPerWeek : deliveries) {
			pdPLPCBM6History.create(history(plpcID, plpcBM6.getWeeklyUsage(), factors, factors.getBM6DelDays(deliveriesPerWeek)));
		}
	}

	/**
	 * The history record of the values of a line: the circulating inventory is the weekly usage
	 * times its multiplier, the quantity per delivery the weekly usage times the load percentage
	 * per day.
	 */
	private static PLPCBM6History history(long plpcID, int weeklyUsage, FactorsBM6 factors, BasicPersistentObjectBM6DelDays delDays) {
		PLPCBM6History history = new PLPCBM6History();
		history.setProductListPerCustomer(new ProductListPerCustomer(plpcID));
		history.setNewWeeklyUsage(weeklyUsage);
		history.setNewOneOffPriceMultiplier(factors.getLevelBM6().getOneOffPriceMultiplier());
		history.setNewInventoryMaintPerc(factors.getLevelBM6().getInventoryMaintPerc());
		if (delDays != null) {
			history.setNewDeliveriesPerWeek(delDays.getDeliveriesPerWeek());
			Double multiplier = delDays.getCircInventoryMultiplier();
			history.setNewCircInventoryMultiplier(multiplier);
			// Math.round gives the nearest whole number, half up: a weekly usage of 40 with a
			// multiplier of 1.5 gives a circulating inventory of 60.
			history.setNewCircInventory(multiplier == null ? null : (int) Math.round(weeklyUsage * multiplier));
			Double loadPercent = delDays.getLoadPercentPerDay();
			history.setNewLoadPercentPerDay(loadPercent);
			// The load is a percentage, hence the division by 100: a weekly usage of 45 at 30
			// gives 13.5, rounded to 14.
			history.setNewDeliveryQty(loadPercent == null ? null : (int) Math.round(weeklyUsage * loadPercent / 100));
		}
		history.setChangeCause(CHANGE_CAUSE_RECALCULATION);
		history.setDateOfChange(new Date(System.currentTimeMillis()));
		return history;
	}
}
