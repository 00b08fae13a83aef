/*
 * Reads and writes standard deliveries, one STANDARDDELIVERY row each. A row ties a distribution
 * point to an optional plant department, transport article and weighing category, with counts, a
 * sequence number, Y/N flags and a last packing date. The constructor sets the statement texts the
 * inherited steps run. create and store share bindValues, which writes the fifteen data columns in
 * the order of those texts, and the load path and getCollection share readInto, which reads them
 * back in the same order. Optional links are stored as NULL and read back as null objects. Removal
 * first removes the delivery's lines through the line delegate, and lookups by distribution point
 * take the row with the lowest sequence number.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.DTOGetStandardDelivery;
import obvatia.bl.delivery.DTOStandardDelivery;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.DeliveryScan;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the standard deliveries of the distribution points (table STANDARDDELIVERY);
 * their lines are stored by the delegate of the standard delivery lines.
 */
@Repository
public final class PDStandardDelivery extends PersistenceDelegate<StandardDelivery> implements IPDStandardDelivery {

	/**
	 * This order is shared by readInto, bindValues and the insert and update texts; a column added
	 * here must be added at the same position in all four.
	 */
	private static final String COLUMNS = "SDV.STANDARDDELIVERY_ID, SDV.DISTRIBUTIONPOINT_ID, SDV.PLANTDEPARTMENT_ID, SDV.TRANSPORTARTICLE_ID,"
			+ " SDV.NUMBEROFTRANSPORTARTICLES, SDV.SEQUENCENUMBER, SDV.TRUCKLOADPOSITION, SDV.DELIVERSTERILE, SDV.CLEANRETURN,"
			+ " SDV.GENERATINGZEROLINES, SDV.CORRECTSHORTAGES, SDV.CORRECTOVERDELIVERIES, SDV.LASTPACKINGDATE, SDV.WEIGHINGCATEGORY_ID,"
			+ " SDV.SYSTEMUSER_ID, SDV.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from STANDARDDELIVERY SDV";

	/**
	 * Used only to remove the lines of a delivery before the delivery itself.
	 */
	private IPDStandardDeliveryLine pdStandardDeliveryLine;

	public PDStandardDelivery() {
		// The ID plus the fifteen values of bindValues, hence getParams(16).
		CREATE = "insert into STANDARDDELIVERY (STANDARDDELIVERY_ID, DISTRIBUTIONPOINT_ID, PLANTDEPARTMENT_ID, TRANSPORTARTICLE_ID,"
				+ " NUMBEROFTRANSPORTARTICLES, SEQUENCENUMBER, TRUCKLOADPOSITION, DELIVERSTERILE, CLEANRETURN, GENERATINGZEROLINES,"
				+ " CORRECTSHORTAGES, CORRECTOVERDELIVERIES, LASTPACKINGDATE, WEIGHINGCATEGORY_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(16) + ")";
		LOAD = SELECT + " where SDV.STANDARDDELIVERY_ID = ?";
		// The fifteen values in bindValues order, then the ID as the sixteenth parameter.
		STORE = "update STANDARDDELIVERY set DISTRIBUTIONPOINT_ID = ?, PLANTDEPARTMENT_ID = ?, TRANSPORTARTICLE_ID = ?, NUMBEROFTRANSPORTARTICLES = ?,"
				+ " SEQUENCENUMBER = ?, TRUCKLOADPOSITION = ?, DELIVERSTERILE = ?, CLEANRETURN = ?, GENERATINGZEROLINES = ?, CORRECTSHORTAGES = ?,"
				+ " CORRECTOVERDELIVERIES = ?, LASTPACKINGDATE = ?, WEIGHINGCATEGORY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STANDARDDELIVERY_ID = ?";
		REMOVE = "delete from STANDARDDELIVERY where STANDARDDELIVERY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STANDARDDELIVERY where STANDARDDELIVERY_ID = ? for update";
	}

	private static StandardDelivery read(ResultSet rs) throws SQLException {
		// Column 1 is the ID; readInto reads from column 2 on.
		StandardDelivery sd = new StandardDelivery(rs.getLong(1));
		readInto(rs, sd);
		return sd;
	}

	private static void readInto(ResultSet rs, StandardDelivery sd) throws SQLException {
		int index = 2;
		sd.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
		// getLong gives 0 for SQL NULL, so wasNull decides whether a link is set: a NULL plant
		// department, transport article or weighing category becomes null rather than an object
		// with ID 0.
		long id = rs.getLong(index++);
		sd.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(id));
		id = rs.getLong(index++);
		sd.setTransportArticle(rs.wasNull() ? null : new TransportArticle(id));
		// The counts and the sequence number are read as bytes, matching setByte in bindValues.
		sd.setNumberOfTransportArticles(rs.getByte(index++));
		sd.setSequenceNumber(rs.getByte(index++));
		sd.setTruckLoadPosition(rs.getString(index++));
		// Flags are stored as Y or N; anything other than Y, NULL included, reads as false.
		sd.setDeliverSterile("Y".equals(rs.getString(index++)));
		sd.setCleanReturn("Y".equals(rs.getString(index++)));
		sd.setGeneratingZeroLines("Y".equals(rs.getString(index++)));
		sd.setCorrectShortages("Y".equals(rs.getString(index++)));
		sd.setCorrectOverDeliveries("Y".equals(rs.getString(index++)));
		sd.setLastPackingDate(rs.getDate(index++));
		id = rs.getLong(index++);
		sd.setWeighingCategory(rs.wasNull() ? null : new WeighingCategory(id));
		sd.setSystemUserID(rs.getLong(index++));
		sd.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Writes NULL when the object is null or has no positive ID; e.g. a TransportArticle with ID 0
	 * is stored as NULL, and readInto reads it back as null.
	 */
	private static void setNullableID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the fifteen data columns starting at index and returns the next free index: starting
	 * from 1 it fills 1 to 15 and returns 16, and starting from 2 it fills 2 to 16 and returns 17.
	 * The distribution point is required; the other links go through setNullableID.
	 */
	private int bindValues(PreparedStatement stmt, int index, StandardDelivery sd, long sysUserID) throws SQLException {
		stmt.setLong(index++, sd.getDistributionPoint().getID());
		setNullableID(stmt, index++, sd.getPlantDepartment());
		setNullableID(stmt, index++, sd.getTransportArticle());
		stmt.setByte(index++, sd.getNumberOfTransportArticles());
		stmt.setByte(index++, sd.getSequenceNumber());
		stmt.setString(index++, sd.getTruckLoadPosition());
		stmt.setString(index++, sd.isDeliverSterile() ? "Y" : "N");
		stmt.setString(index++, sd.isCleanReturn() ? "Y" : "N");
		stmt.setString(index++, sd.isGeneratingZeroLines() ? "Y" : "N");
		stmt.setString(index++, sd.isCorrectShortages() ? "Y" : "N");
		stmt.setString(index++, sd.isCorrectOverDeliveries() ? "Y" : "N");
		stmt.setDate(index++, sd.getLastPackingDate());
		setNullableID(stmt, index++, sd.getWeighingCategory());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP takes the time of this write.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StandardDelivery sd, long sysUserID) throws Exception {
		// The new ID is drawn and set on the object before the insert, so the object carries the
		// stored ID afterwards.
		long id = getTableNextID(Transaction.getConnection(), "STANDARDDELIVERY");
		sd.setID(id);
		stmt.setLong(1, id);
		// The ID goes at 1 and the data at 2 to 16, matching the insert.
		bindValues(stmt, 2, sd, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StandardDelivery sd, long sysUserID) throws Exception {
		// The data goes at 1 to 15; the returned 16 is the position of the ID in the where clause.
		int index = bindValues(stmt, 1, sd, sysUserID);
		stmt.setLong(index, sd.getID());
		// Zero rows updated means there is no row with this ID; this is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StandardDelivery sd) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, sd.getID());
			rs = stmt.executeQuery();
			// A missing row throws NO_DATA_FOUND before the object is touched.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, sd);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The lines of a standard delivery go with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the STANDARDDELIVERY row is deleted, passing the delivery ID as the parent
		// of the lines.
		pdStandardDeliveryLine.removeAll(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Link properties map to their ID columns; other names pass through unchanged and must be
		// column expressions themselves.
		if ("distributionPoint".equals(property)) {
			return "SDV.DISTRIBUTIONPOINT_ID";
		} else if ("plantDepartment".equals(property)) {
			return "SDV.PLANTDEPARTMENT_ID";
		} else if ("transportArticle".equals(property)) {
			return "SDV.TRANSPORTARTICLE_ID";
		}
		return property;
	}

	@Override
	public ArrayList<StandardDelivery> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardDelivery> al = new ArrayList<StandardDelivery>();
		try {
			// 0=0 allows the criteria to follow with and; variables are bound only when criteria
			// were added.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Sorted by distribution point, then by sequence within each point.
			stmt = con.prepareStatement(sqlStatement + " order by SDV.DISTRIBUTIONPOINT_ID, SDV.SEQUENCENUMBER");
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
	 * Only the first row is read: the one with the lowest sequence number, with the lowest ID
	 * breaking ties so the choice is stable. Returns null when the point has no standard delivery
	 * or, if the handler returns, on an SQL failure.
	 */
	private StandardDelivery getFirstForDistributionPoint(long distributionPointID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SDV.DISTRIBUTIONPOINT_ID = ?"
					+ " order by SDV.SEQUENCENUMBER, SDV.STANDARDDELIVERY_ID");
			stmt.setLong(1, distributionPointID);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the ID of the (first) standard delivery of the distribution point, -1 when it has
	 *         none
	 */
	@Override
	public long getDeliveryStandardForDistributionPoint(long distributionPointID) throws ServerArchipelException {
		StandardDelivery sd = getFirstForDistributionPoint(distributionPointID);
		// -1 marks a distribution point that has no standard delivery.
		return sd != null ? sd.getID() : -1;
	}

	/**
	 * @return the (first) standard delivery of the distribution point with its plant department
	 *         and transport article, for a packing note of the exchange cart assistant
	 */
	@Override
	public StandardDelivery getStandardDeliveryDetailsForECA(long distributionPointID) throws ServerArchipelException {
		StandardDelivery sd = getFirstForDistributionPoint(distributionPointID);
		if (sd == null) {
			// A missing delivery is reported as NO_DATA_FOUND; if the handler returns, null is
			// passed on.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
		}
		return sd;
	}

	/**
	 * @return the standard amount for the day of the week of the product, size and finishing
	 *         method of the internet order line at the distribution point: the amounts of that day
	 *         of the lines active today
	 */
	@Override
	public int getStandardDeliveryAmountForIOL(long distributionPointID, int dayOfWeek, InternetOrderLine currentIOL) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sums the amounts of every matching line whose DATEACTIVE to DATEINACTIVE range
			// includes today. nvl turns the NULL sum of no rows into 0: e.g. two active lines with
			// 5 and 3 for the day give 8, and no lines give 0.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(SDA.AMOUNT), 0)"
					+ "  from STANDARDDELIVERYAMOUNT SDA"
					+ "  join STANDARDDELIVERYLINE SDL on SDL.STANDARDDELIVERYLINE_ID = SDA.STANDARDDELIVERYLINE_ID"
					+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
					+ " where PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
					+ "   and SDA.DAY_ID = ? and SDL.DATEACTIVE <= trunc(sysdate) and SDL.DATEINACTIVE >= trunc(sysdate)");
			int index = 1;
			stmt.setLong(index++, distributionPointID);
			// The order line must have a product, size definition and finishing method set; their
			// IDs fill the next three parameters.
			stmt.setLong(index++, currentIOL.getProduct().getID());
			stmt.setLong(index++, currentIOL.getSizeDefinition().getID());
			stmt.setLong(index++, currentIOL.getFinishingMethod().getID());
			// dayOfWeek is compared with DAY_ID as given, with no conversion.
			stmt.setInt(index++, dayOfWeek);
			rs = stmt.executeQuery();
			// The aggregate always yields one row, so the 0 fallback only guards an empty result.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			// If the handler returns, a failure counts as an amount of 0.
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	@Override
	public List<StandardDelivery> getCollection(long customerId, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public List<StandardDelivery> getCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount, SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getAllSequences(long distributionCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSequences");
	}

	@Override
	public ArrayList<StandardDelivery> getStandardDeliveries(DTOGetStandardDelivery dto) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveries");
	}

	@Override
	public List<StandardDelivery> getDeliveryStandardsForPackingNote(long customerId, int dayOfTheWeek, java.sql.Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryStandardsForPackingNote");
	}

	@Override
	public long getDeliveryStandardForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryStandardForCustomer");
	}

	@Override
	public StandardDelivery getDeliveryStandard(long customerId, byte i) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryStandard");
	}

	@Override
	public StandardDelivery getDeliveryStandard(long customerId, byte i, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryStandard");
	}

	@Override
	public long getFirstProductOfDeliveryStandard(long customerId, byte i) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstProductOfDeliveryStandard");
	}

	@Override
	public PersistentObject getStandardDeliveryMinInfoForWeb(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryMinInfoForWeb");
	}

	@Override
	public StandardDeliveryLine loadInfoBDE(StandardDeliveryLine sdl) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoBDE");
	}

	@Override
	public String getTransportArticleForLuumakiExport(long customerId, long subCodeId, long contactPersonId, long distributionNfoId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTransportArticleForLuumakiExport");
	}

	@Override
	public TransportArticle getTransportArticleForOutscanScreen(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTransportArticleForOutscanScreen");
	}

	@Override
	public int getNoOfTransportArticlesForPrintingStickers(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfTransportArticlesForPrintingStickers");
	}

	@Override
	public int getStandardDelProductAmountSum(long customerId, long productId, long plantId, long departmentId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDelProductAmountSum");
	}

	@Override
	public List<DeliveryScan> getAllStandardDeliveryScansForOutscanSort(Date date, long routeId, long distributionPointId, long locationId, boolean isLuumaki, long t, long linen) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStandardDeliveryScansForOutscanSort");
	}

	@Override
	public int getAmountStandardDelivery(long customer, Date date, long wearingApparel, long productFamily, long linen) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountStandardDelivery");
	}

	@Override
	public void loadDetailsForConsumptionPoint(PersistentObject persistentObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadDetailsForConsumptionPoint");
	}

	@Override
	public void loadDetailsForConsumptionPoint(PersistentObject persistentObject, long t) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadDetailsForConsumptionPoint");
	}

	@Override
	public void updateStandardDeliveryPlantDepartmentForCustomer(long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStandardDeliveryPlantDepartmentForCustomer");
	}

	@Override
	public ArrayList<Long> getInfoForLog(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoForLog");
	}

	@Override
	public PersistentObject getDeliveryStandardforPLPD(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryStandardforPLPD");
	}

	@Override
	public List<StandardDelivery> getAllDeliveryStandardsFor(DTOStandardDelivery dto, java.sql.Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryStandardsFor");
	}

	@Override
	public void updateSDForPlannedData(long standardDeliveryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSDForPlannedData");
	}

	@Override
	public int noOfCPSameCombinedTransportationNr(long customerId, int presentatie, long inrichting) throws ServerArchipelException {
		throw new UnsupportedOperationException("noOfCPSameCombinedTransportationNr");
	}

	@Override
	public int getLinenReduction(long customer, int staffBoolean) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinenReduction");
	}

	@Override
	public ArrayList<StandardDelivery> retrieveAllDeliveryStandards(DTOStandardDelivery dto, java.sql.Date date, long distributionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("retrieveAllDeliveryStandards");
	}

	@Override
	public TransportArticle getTransportArticleForOutscanPool(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTransportArticleForOutscanPool");
	}

	@Override
	public ArrayList dynamicGetCollection(long customerId, boolean active, boolean justsoiling, long productId, int readCount, SelectionCriteria selectionCriteria, String orderBy) throws ServerArchipelException {
		throw new UnsupportedOperationException("dynamicGetCollection");
	}

	@Override
	public void createStandarDeliveryForDP(DistributionPoint distributionPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("createStandarDeliveryForDP");
	}

	@Override
	public TransportArticle getTransportArticleForConsNote(long standardDeliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTransportArticleForConsNote");
	}

	@Override
	public void updateStandardDeliveryPlantDepartmentToNull(long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStandardDeliveryPlantDepartmentToNull");
	}
}
