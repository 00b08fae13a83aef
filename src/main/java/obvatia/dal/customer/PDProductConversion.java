/*
 * Reads and writes product conversions in PRODUCTCONVERSION and keeps their four child lists
 * (sizes, finishing methods, customer product list lines and conversion lines) in step through
 * child persistence delegates. The constructor sets the SQL the superclass runs, and create, store
 * and loadInfo fill those statements through bindValues and readInto, which share one column order
 * with COLUMNS. After a create or store, the child lists that are loaded are written through
 * storeDetails; before a delete, all child rows are removed. Two look-ups choose the conversion
 * that applies to a product: one for moving a wearer between customers, and one that returns a DTO
 * for a product size. Both prefer the latest start date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionCPL;
import obvatia.bl.customer.ProductConversionFM;
import obvatia.bl.customer.ProductConversionLine;
import obvatia.bl.customer.ProductConversionSize;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.product.Color;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.product.DTOProductConversion;
import obvatia.dto.ra.ProductSizeDTO;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the product conversions (table PRODUCTCONVERSION) with their sizes, finishing
 * methods, customer product list lines and conversion lines, and the look-ups of the conversion
 * that applies to a product.
 */
@Repository
public final class PDProductConversion extends PersistenceDelegate<ProductConversion> implements IPDProductConversion {

	/**
	 * Every column is prefixed with the alias PC, so the same list also serves queries that join
	 * other tables. readInto expects this exact order.
	 */
	private static final String COLUMNS = "PC.PRODUCTCONVERSION_ID, PC.SOURCEPRODUCT_ID, PC.SOURCECOLOR_ID, PC.DESTINATIONPRODUCT_ID,"
			+ " PC.DESTINATIONCOLOR_ID, PC.EMBLEMTEMPLATE_ID, PC.STARTDATE, PC.PRICETYPE, PC.STATUS, PC.SYSTEMUSER_ID, PC.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from PRODUCTCONVERSION PC";

	/**
	 * Child delegates for sizes, finishing methods, customer product list lines and conversion
	 * lines. Each is called with the conversion ID to load, store or remove its rows.
	 */
	private IPDProductConversionSize pdProductConversionSize;

	private IPDProductConversionFM pdProductConversionFM;

	private IPDProductConversionCPL pdProductConversionCPL;

	private IPDProductConversionLine pdProductConversionLine;

	public PDProductConversion() {
		// Eleven columns: the ID takes placeholder 1 and bindValues binds the other ten. STORE
		// sets the same ten and puts the ID last, at placeholder 11.
		CREATE = "insert into PRODUCTCONVERSION (PRODUCTCONVERSION_ID, SOURCEPRODUCT_ID, SOURCECOLOR_ID, DESTINATIONPRODUCT_ID,"
				+ " DESTINATIONCOLOR_ID, EMBLEMTEMPLATE_ID, STARTDATE, PRICETYPE, STATUS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		LOAD = SELECT + " where PC.PRODUCTCONVERSION_ID = ?";
		STORE = "update PRODUCTCONVERSION set SOURCEPRODUCT_ID = ?, SOURCECOLOR_ID = ?, DESTINATIONPRODUCT_ID = ?, DESTINATIONCOLOR_ID = ?,"
				+ " EMBLEMTEMPLATE_ID = ?, STARTDATE = ?, PRICETYPE = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where PRODUCTCONVERSION_ID = ?";
		REMOVE = "delete from PRODUCTCONVERSION where PRODUCTCONVERSION_ID = ?";
		// Locks the conversion row for the transaction while reading its last user and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTCONVERSION where PRODUCTCONVERSION_ID = ? for update";
	}

	/**
	 * Builds a new conversion from column 1 and fills the rest from column 2 on. loadInfo calls
	 * readInto alone because its object already has an ID.
	 */
	private static ProductConversion read(ResultSet rs) throws SQLException {
		int index = 1;
		ProductConversion pc = new ProductConversion(rs.getLong(index++));
		readInto(rs, pc, index);
		return pc;
	}

	private static void readInto(ResultSet rs, ProductConversion pc, int index) throws SQLException {
		// Products are required and read as plain IDs. Colors and the emblem template are
		// nullable, and a NULL becomes a null reference rather than an object with ID 0.
		pc.setSourceProduct(new Product(rs.getLong(index++)));
		long id = rs.getLong(index++);
		pc.setSourceColor(rs.wasNull() ? null : new Color(id));
		pc.setDestinationProduct(new Product(rs.getLong(index++)));
		// id is reused for each nullable column, so wasNull must be checked right after that
		// column's own getLong, before the next column is read.
		id = rs.getLong(index++);
		pc.setDestinationColor(rs.wasNull() ? null : new Color(id));
		id = rs.getLong(index++);
		pc.setEmblemTemplate(rs.wasNull() ? null : new EmblemTemplate(id));
		pc.setStartDate(rs.getDate(index++));
		pc.setPriceType(rs.getInt(index++));
		pc.setStatus(rs.getInt(index++));
		pc.setSystemUserID(rs.getLong(index++));
		pc.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Writes NULL for an ID of zero or less. bindValues passes -1 for a missing object, so a null
	 * color or template is stored as NULL and readInto turns it back into null.
	 */
	private static void setNullableID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private int bindValues(PreparedStatement stmt, int index, ProductConversion pc, long sysUserID) throws SQLException {
		// Product IDs are bound without a null check, so a conversion without a source or
		// destination product raises NullPointerException here.
		stmt.setLong(index++, pc.getSourceProduct().getID());
		setNullableID(stmt, index++, pc.getSourceColor() != null ? pc.getSourceColor().getID() : -1);
		stmt.setLong(index++, pc.getDestinationProduct().getID());
		setNullableID(stmt, index++, pc.getDestinationColor() != null ? pc.getDestinationColor().getID() : -1);
		setNullableID(stmt, index++, pc.getEmblemTemplate() != null ? pc.getEmblemTemplate().getID() : -1);
		stmt.setDate(index++, pc.getStartDate());
		stmt.setInt(index++, pc.getPriceType());
		stmt.setInt(index++, pc.getStatus());
		// The current user and time are written, not the values held on the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, ProductConversion pc, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so actionsAfterCreatePO can store the
		// children under it.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTCONVERSION");
		pc.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, pc, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ProductConversion pc, long sysUserID) throws Exception {
		// Binds ten values at 1 to 10, and the returned 11 is the position of the ID in the where
		// clause. Zero updated rows means the conversion was not found.
		int index = bindValues(stmt, 1, pc, sysUserID);
		stmt.setLong(index, pc.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductConversion pc) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, pc.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, pc, 2);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ProductConversion pc) throws ServerArchipelException {
		// Each child list is replaced by what its delegate loads for this conversion ID.
		pc.setProductConversionSizes(pdProductConversionSize.loadAll(pc.getID()));
		pc.setProductConversionFMs(pdProductConversionFM.loadAll(pc.getID()));
		pc.setProductConversionCPLs(pdProductConversionCPL.loadAll(pc.getID()));
		pc.setProductConversionLines(pdProductConversionLine.loadAll(pc.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(ProductConversion pc) throws ServerArchipelException {
		// Runs after the insert, when the conversion already has its new ID.
		storeDetails(pc);
	}

	@Override
	protected void actionsAfterStorePO(ProductConversion pc) throws ServerArchipelException {
		// Runs after the update, so every store also rewrites each loaded child list.
		storeDetails(pc);
	}

	/**
	 * Replaces the child records of the conversion by its lists that are loaded; each child is
	 * bound to the conversion first.
	 */
	private void storeDetails(ProductConversion pc) throws ServerArchipelException {
		// A null list means the detail was never loaded, and its rows are not touched here. Only a
		// non-null list, even an empty one, is passed to storeAll.
		if (pc.getProductConversionSizes() != null) {
			for (ProductConversionSize size : pc.getProductConversionSizes()) {
				// Each child gets its parent before storeAll so that it refers to this conversion,
				// including one that was just created.
				size.setProductConversion(pc);
			}
			pdProductConversionSize.storeAll(pc.getID(), pc.getProductConversionSizes());
		}
		if (pc.getProductConversionFMs() != null) {
			for (ProductConversionFM fm : pc.getProductConversionFMs()) {
				fm.setProductConversion(pc);
			}
			pdProductConversionFM.storeAll(pc.getID(), pc.getProductConversionFMs());
		}
		if (pc.getProductConversionCPLs() != null) {
			for (ProductConversionCPL cpl : pc.getProductConversionCPLs()) {
				cpl.setProductConversion(pc);
			}
			pdProductConversionCPL.storeAll(pc.getID(), pc.getProductConversionCPLs());
		}
		if (pc.getProductConversionLines() != null) {
			for (ProductConversionLine line : pc.getProductConversionLines()) {
				line.setProductConversion(pc);
			}
			pdProductConversionLine.storeAll(pc.getID(), pc.getProductConversionLines());
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The child rows are removed by the parent ID before the conversion row itself is deleted.
		pdProductConversionSize.removeAll(id);
		pdProductConversionFM.removeAll(id);
		pdProductConversionCPL.removeAll(id);
		pdProductConversionLine.removeAll(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Criteria properties map to alias-qualified columns that match SELECT; any other name is
		// used as written.
		if ("sourceProduct".equals(property)) {
			return "PC.SOURCEPRODUCT_ID";
		} else if ("destinationProduct".equals(property)) {
			return "PC.DESTINATIONPRODUCT_ID";
		} else if ("startDate".equals(property)) {
			return "PC.STARTDATE";
		} else if ("status".equals(property)) {
			return "PC.STATUS";
		}
		return property;
	}

	@Override
	public ArrayList<ProductConversion> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductConversion> al = new ArrayList<ProductConversion>();
		try {
			// where 0=0 lets criteria follow with and, and variables are bound only when the
			// criteria produced a where clause. Conversions come ordered by start date, then by
			// ID.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by PC.STARTDATE, PC.PRODUCTCONVERSION_ID");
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
	 * The conversion of the product that applies to the customer: one whose customer product list
	 * lines (phase-out lines or conversion lines) include a line of the customer.
	 * 
	 * @param customerID
	 *            the customer a wearer is moved from or to
	 * @param productID
	 *            the product of the wearer's inventory
	 * @param priceType
	 *            the price type of the conversion, 0 for any
	 * @param forSideInfo
	 *            true to find also a conversion that has not started yet, as information for
	 *            the side screens; otherwise only a conversion whose start date has come
	 * @return the conversion that starts last, or null when the customer does not convert the
	 *         product
	 */
	@Override
	public ProductConversion getProductConversionForMoveWearer(long customerID, long productID, int priceType, boolean forSideInfo)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The price type is bound twice: 0 accepts any conversion, otherwise a conversion for
			// type 0 or for exactly that type matches. A side-info flag of 1 removes the
			// start-date check, which otherwise requires a start date no later than the database's
			// current date cut to the day. The customer ID is also bound twice, once for the
			// phase-out customer product list lines and once for the conversion lines.
			stmt = Transaction.getConnection().prepareStatement(SELECT
					+ " where PC.SOURCEPRODUCT_ID = ?"
					+ "   and (? = 0 or PC.PRICETYPE = 0 or PC.PRICETYPE = ?)"
					+ "   and (? = 1 or PC.STARTDATE <= trunc(sysdate))"
					+ "   and (exists (select 1 from PRODUCTCONVERSIONCPL PCC, PRODUCTLISTPERCUSTOMER PLPC"
					+ "                 where PCC.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID"
					+ "                   and PLPC.PRODUCTLISTPERCUSTOMER_ID = PCC.PHASEOUTPLPC_ID and PLPC.CUSTOMER_ID = ?)"
					+ "        or exists (select 1 from PRODUCTCONVERSIONLINE PCL, PRODUCTLISTPERCUSTOMER PLPC"
					+ "                    where PCL.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID"
					+ "                      and PLPC.PRODUCTLISTPERCUSTOMER_ID = PCL.PRODUCTLISTPERCUSTOMER_ID and PLPC.CUSTOMER_ID = ?))"
					+ " order by PC.STARTDATE desc, PC.PRODUCTCONVERSION_ID desc");
			int index = 1;
			stmt.setLong(index++, productID);
			stmt.setInt(index++, priceType);
			stmt.setInt(index++, priceType);
			stmt.setInt(index++, forSideInfo ? 1 : 0);
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, customerID);
			rs = stmt.executeQuery();
			// Rows come newest start first, with ties broken by the higher ID. With two matching
			// conversions, the one that starts later is returned and the other is ignored, because
			// only the first row is read.
			return rs.next() ? read(rs) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when the handler returns instead of throwing; the caller then gets
			// null, the same as when no conversion exists.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public DTOProductConversion getProductConversionDTO(long productID, long sizeID, boolean populateTransferStandards, int priceType,
			long customerNumber) throws ServerArchipelException {
		// Passes false, so a conversion for price type 0 also matches any requested price type.
		return getProductConversionDTO(productID, sizeID, populateTransferStandards, priceType, customerNumber, false);
	}

	/**
	 * The conversion of the product in the size: a conversion without sizes converts every size
	 * of its source product, one with sizes only those listed. The conversion that starts last
	 * wins.
	 * 
	 * @param populateTransferStandards
	 *            with true the destination size of the size pair goes into the DTO as the size
	 *            that the standards are transferred to; otherwise the size stays the source size
	 * @param priceType
	 *            the price type of the customer product list; a conversion for price type 0
	 *            applies to every price type
	 * @param customerNumber
	 *            the ID of the customer whose product list line the conversion must hold, -1 for
	 *            any customer
	 * @param proceedWithLogicByCheckingType
	 *            true to accept only a conversion for exactly the given price type
	 * @return the destination product, start date and emblem template of the conversion, or null
	 *         when the product is not converted
	 */
	@Override
	public DTOProductConversion getProductConversionDTO(long productID, long sizeID, boolean populateTransferStandards, int priceType,
			long customerNumber, boolean proceedWithLogicByCheckingType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The scalar subquery reads the destination size paired with the requested source
			// size, or NULL when the conversion lists no such size. The left join keeps
			// conversions without an emblem template, giving a NULL code and description.
			stmt = Transaction.getConnection().prepareStatement("select PC.PRODUCTCONVERSION_ID, PC.DESTINATIONPRODUCT_ID, PC.STARTDATE,"
					+ "       PC.EMBLEMTEMPLATE_ID, ET.CODE, ET.DESCRIPTION,"
					+ "       (select PCS.DESTINATIONSIZE_ID from PRODUCTCONVERSIONSIZE PCS"
					+ "         where PCS.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID and PCS.SOURCESIZE_ID = ?)"
					+ "  from PRODUCTCONVERSION PC"
					+ "  left join EMBLEMTEMPLATE ET on ET.EMBLEMTEMPLATE_ID = PC.EMBLEMTEMPLATE_ID"
					+ " where PC.SOURCEPRODUCT_ID = ?"
					+ "   and (not exists (select 1 from PRODUCTCONVERSIONSIZE PCS where PCS.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID)"
					+ "        or exists (select 1 from PRODUCTCONVERSIONSIZE PCS"
					+ "                    where PCS.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID and PCS.SOURCESIZE_ID = ?))"
					+ "   and (PC.PRICETYPE = ? or (? = 0 and PC.PRICETYPE = 0))"
					+ "   and (? <= 0 or exists (select 1 from PRODUCTCONVERSIONCPL PCC, PRODUCTLISTPERCUSTOMER PLPC"
					+ "                           where PCC.PRODUCTCONVERSION_ID = PC.PRODUCTCONVERSION_ID"
					+ "                             and PLPC.PRODUCTLISTPERCUSTOMER_ID = PCC.PHASEOUTPLPC_ID"
					+ "                             and PLPC.CUSTOMER_ID = ?))"
					+ " order by PC.STARTDATE desc, PC.PRODUCTCONVERSION_ID desc");
			// Seven placeholders in text order: the source size for the pair, the product, the
			// source size for the size filter, the price type, the exact-type flag, and then the
			// customer ID twice, once for the <= 0 test and once for the customer product list
			// lines.
			int index = 1;
			stmt.setLong(index++, sizeID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeID);
			// With priceType 2 and the flag 0, conversions of type 2 or type 0 match; with the
			// flag 1, only type 2 matches. With priceType 0, only type 0 matches either way.
			stmt.setInt(index++, priceType);
			stmt.setInt(index++, proceedWithLogicByCheckingType ? 1 : 0);
			// A customer ID of 0 or less drops the customer condition entirely.
			stmt.setLong(index++, customerNumber);
			stmt.setLong(index++, customerNumber);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			// Column 1, the conversion ID, is skipped, because the DTO holds no conversion ID.
			index = 2;
			DTOProductConversion dto = new DTOProductConversion();
			dto.setProductID(rs.getLong(index++));
			dto.setStartDate(rs.getDate(index++));
			long emblemTemplateID = rs.getLong(index++);
			// A missing emblem template gives -1, matching the NULL convention used for writes.
			dto.setEmblemTemplateID(rs.wasNull() ? -1 : emblemTemplateID);
			dto.setEmblemTemplateCode(rs.getString(index++));
			dto.setEmblemTemplateDescription(rs.getString(index++));
			long destinationSizeID = rs.getLong(index++);
			// Example: source size 40 paired with 42 gives 42 when populateTransferStandards is
			// true and 40 when it is false. A conversion without sizes gives 40 in both cases.
			dto.setSizeID(populateTransferStandards && !rs.wasNull() ? destinationSizeID : sizeID);
			return dto;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public DTOProductConversion getProductConversionDTOByCheckingType(long productID, long sizeID, boolean populateTransferStandards, long wearerID,
			boolean proceedWithLogicByCheckingType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionDTOByCheckingType");
	}

	@Override
	public String checkCustomerPriceForProductSize(String customerARCode, long plantID, long productID, long sizeID, boolean isPhaseOut)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("checkCustomerPriceForProductSize");
	}

	@Override
	public String checkCustomerPriceForProductSize(String[] customerARCodes, long plantID, long productID, long sizeID, boolean isPhaseOut)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("checkCustomerPriceForProductSize");
	}

	@Override
	public String checkCustomerPriceForPlpc(String customerARCode, long plpcID, boolean isPhaseOut) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkCustomerPriceForPlpc");
	}

	@Override
	public String checkCustomerPriceForPlpc(String[] customerARCodes, long plpcID, boolean isPhaseOut) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkCustomerPriceForPlpc");
	}

	@Override
	public ArrayList getAllPrices(int priceListType, long customerID, long sourceProductID, long sourceSizeID, long wearerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPrices");
	}

	@Override
	public void deleteNewConversions() throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteNewConversions");
	}

	@Override
	public void updatePhaseOutProductConversion(long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePhaseOutProductConversion");
	}

	@Override
	public long getPhaseOutProductConversion(long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhaseOutProductConversion");
	}

	@Override
	public List<ProductConversion> getProductConversion(long productID, long sizeID, long colorID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversion");
	}

	@Override
	public boolean existsProductConversion(long productID, long sizeID, long colorID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProductConversion");
	}

	@Override
	public boolean existsProductConversion(long productID, long sizeID, long colorID, long plpcID, long customerID, long wearerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProductConversion");
	}

	@Override
	public ProductConversion getProductConversionForWearerInventory(long productID, long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForWearerInventory");
	}

	@Override
	public ProductConversion getProductConversionForWearerInventory(long productID, long wearerID, boolean isActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForWearerInventory");
	}

	@Override
	public int getNumberOfDependentRecords(ProductListPerCustomer plDtoDiscPct) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfDependentRecords");
	}

	@Override
	public ArrayList loadInfoForAllProdConversions(HashMap filteringCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForAllProdConversions");
	}

	@Override
	public boolean checkProductConversionForMoveWearerEmployment(long plpcID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkProductConversionForMoveWearerEmployment");
	}

	@Override
	public ProductConversion getProductConversionWO(long productID, long sizeID, long colorID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionWO");
	}

	@Override
	public ProductConversionSize getProductConversionForIssue(long plpcID, long wearerID, long fromProductID, long fromSizeID, int priceType,
			boolean forEf) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForIssue");
	}

	@Override
	public ProductConversionSize getProductConversionForIssueSubstitute(long productID, int priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForIssueSubstitute");
	}

	@Override
	public ProductConversionSize getProductConversionForLinen(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForLinen");
	}

	@Override
	public ProductConversionSize getProductConversionForGarment(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductConversionForGarment");
	}

	@Override
	public List<Long> getPhaseOutDestinationProdSizeFM(long productID, long sizeID, long finishingMethodID, long colorID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhaseOutDestinationProdSizeFM");
	}

	@Override
	public HashMap<ProductSizeDTO, ArrayList<SizeDefinition>> getAllProductConversionForScannedUI(long productID, long sizeID, long colorID,
			long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductConversionForScannedUI");
	}

	@Override
	public List<ProductConversion> getOldPhaseOutProductForStandardInventorys(long productID, List<? extends StandardInventory> listInventories)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldPhaseOutProductForStandardInventorys");
	}

	@Override
	public int writeCustomersProductConversionWizard(List<Long> listPlantIDs, int priceType, long fromProdID, long toProdID, long fromColorID,
			long toColorID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("writeCustomersProductConversionWizard");
	}

	@Override
	public long getNextJobRunID() throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextJobRunID");
	}

	@Override
	public DTOCodeDesc getOrCreateCheckProductConversionRunRecord() throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrCreateCheckProductConversionRunRecord");
	}

	@Override
	public void deleteCheckProductConversionRun() throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCheckProductConversionRun");
	}
}
