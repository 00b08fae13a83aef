/*
 * Maps pack contents lines to PACKCONTENTS rows for the PDPOChild base. The constructor hands the
 * insert, update and delete statements to the base. create and store fill those statements through
 * the shared bind helper, which keeps the column order of both statements in one place. Reads go
 * through loadAll, which rebuilds each line with only the ID and code of its product, size and
 * finishing method set. isProductaPackContent answers a yes/no existence query for one product
 * across all packs.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.PackContents;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.UISContentDTO;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contents of the packs (PACKCONTENTS), children of the pack
 * product and kept in the order of their sequence number.
 */
@Repository
public class PDPackContents extends PDPOChild<PackContents> implements IPDPackContents {

	/**
	 * The insert has eleven placeholders: the ID first, then the ten that bind fills. The update
	 * lists the same ten columns and puts the ID last in the where clause, so both statements can
	 * share bind with a different start index.
	 */
	public PDPackContents() {
		super("insert into PACKCONTENTS (PACKCONTENTS_ID, PACK_ID, SEQUENCENUMBER, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, LOCATION, AMOUNT, REMARK,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
				"update PACKCONTENTS set PACK_ID = ?, SEQUENCENUMBER = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, LOCATION = ?, AMOUNT = ?,"
						+ " REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKCONTENTS_ID = ?",
				"delete from PACKCONTENTS where PACKCONTENTS_ID = ?");
		// Deletes every line of one pack at once, keyed by the parent pack ID rather than by the
		// line ID.
		REMOVE_ALL = "delete from PACKCONTENTS where PACK_ID = ?";
		// Reads the user and timestamp of one line under a row lock (for update), which holds the
		// row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PACKCONTENTS where PACKCONTENTS_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long packID, PackContents contents, long sysUserID) throws Exception {
		// The next ID for PACKCONTENTS is fetched and stored on the object before binding, so the
		// caller's object carries the new ID as well as getting it as the return value.
		contents.setID(getTableNextID(Transaction.getConnection(), "PACKCONTENTS"));
		stmt.setLong(1, contents.getID());
		// bind starts at index 2 because index 1 holds the ID; it fills indices 2 to 11, matching
		// the eleven insert placeholders.
		bind(stmt, 2, packID, contents, sysUserID);
		stmt.executeUpdate();
		return contents.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long packID, PackContents contents, long sysUserID) throws Exception {
		// bind fills indices 1 to 10 and returns 11, which is exactly the where-clause
		// placeholder, so the ID lands last without a hard-coded index.
		stmt.setLong(bind(stmt, 1, packID, contents, sysUserID), contents.getID());
		// Zero updated rows means no row has this line ID; that case becomes an SQLException
		// carrying NO_DATA_FOUND for the exception handling.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten non-ID columns in the order shared by the insert and update statements and
	 * returns the next free index: starting at 2 it returns 12, starting at 1 it returns 11. The
	 * product must be set, since its ID is read without a check, while size and finishing method
	 * may be absent. The timestamp comes from the server clock at bind time, not from the object.
	 */
	private static int bind(PreparedStatement stmt, int index, long packID, PackContents contents, long sysUserID) throws SQLException {
		stmt.setLong(index++, packID);
		stmt.setInt(index++, contents.getSequenceNumber());
		stmt.setLong(index++, contents.getProduct().getID());
		setID(stmt, index++, contents.getSizeDefinition());
		setID(stmt, index++, contents.getFinishingMethod());
		stmt.setString(index++, contents.getLocation());
		stmt.setInt(index++, contents.getAmount());
		stmt.setString(index++, contents.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes SQL NULL for a missing object or one whose ID is zero or negative, so an unsaved size
	 * or finishing method is stored as no reference instead of as ID 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * The contents of the pack in their order, with the codes of their product, size and
	 * finishing method.
	 */
	@Override
	public ArrayList<PackContents> loadAll(long packID) throws ServerArchipelException {
		ArrayList<PackContents> contents = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join on PRODUCT drops any line whose product row is missing. The left
			// outer joins keep lines without a size or finishing method and give NULL IDs and
			// codes for them.
			stmt = Transaction.getConnection().prepareStatement("select PC.PACKCONTENTS_ID, PC.SEQUENCENUMBER, PC.PRODUCT_ID, P.CODE, PC.SIZEDEFINITION_ID, SD.CODE,"
					+ " PC.FINISHINGMETHOD_ID, FM.CODE, PC.LOCATION, PC.AMOUNT, PC.REMARK, PC.SYSTEMUSER_ID, PC.TIMESTAMP"
					+ " from PACKCONTENTS PC join PRODUCT P on P.PRODUCT_ID = PC.PRODUCT_ID"
					+ " left outer join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PC.SIZEDEFINITION_ID"
					+ " left outer join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PC.FINISHINGMETHOD_ID"
					+ " where PC.PACK_ID = ? order by PC.SEQUENCENUMBER");
			stmt.setLong(1, packID);
			rs = stmt.executeQuery();
			// One Product instance carrying only the pack ID is shared as the parent of every line
			// returned.
			Product pack = new Product(packID);
			while (rs.next()) {
				PackContents line = new PackContents(rs.getLong(1));
				line.setPack(pack);
				line.setSequenceNumber(rs.getInt(2));
				line.setProduct(new Product(rs.getLong(3)));
				line.getProduct().setCode(rs.getString(4));
				// getLong returns 0 for SQL NULL, so wasNull is checked to leave the size unset
				// instead of creating a SizeDefinition with ID 0; the same holds for the finishing
				// method below.
				long id = rs.getLong(5);
				if (!rs.wasNull()) {
					line.setSizeDefinition(new SizeDefinition(id));
					line.getSizeDefinition().setCode(rs.getString(6));
				}
				id = rs.getLong(7);
				if (!rs.wasNull()) {
					line.setFinishingMethod(new FinishingMethod(id));
					line.getFinishingMethod().setCode(rs.getString(8));
				}
				line.setLocation(rs.getString(9));
				line.setAmount(rs.getInt(10));
				line.setRemark(rs.getString(11));
				line.setSystemUserID(rs.getLong(12));
				line.setTimestamp(rs.getTimestamp(13));
				contents.add(line);
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the lines read before the failure are
			// returned as a partial list.
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes the result set and statement on every path; the connection from Transaction
			// is not closed here.
			DbUtils.close(rs, stmt);
		}
		return contents;
	}

	@Override
	public void removeAllContents(long packID) throws ServerArchipelException {
		// Removes every line of the pack through the inherited removeAll, keyed by the pack ID.
		removeAll(packID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Gives -1 when the line has no pack set.
		Product pack = ((PackContents) po).getPack();
		return pack != null ? pack.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Identifies the line in error messages by its product code, falling back to the line's
		// own ID when no product is set; a line with ID 42 and no product yields "42".
		Product product = ((PackContents) po).getProduct();
		return product != null ? product.getCode() : String.valueOf(po.getID());
	}

	/**
	 * Whether the product is in the contents of some pack.
	 */
	@Override
	public boolean isProductaPackContent(long productId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the existence of a row matters, so the query selects a constant and only the
			// first row is read; a product used in several packs still gives true.
			stmt = Transaction.getConnection().prepareStatement("select 1 from PACKCONTENTS where PRODUCT_ID = ?");
			stmt.setLong(1, productId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if the handler does not throw; a failed query then reports the product
			// as not in any pack.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * This method and every one below it throw UnsupportedOperationException with the method name
	 * as message. That exception is unchecked, so a catch of ServerArchipelException alone does
	 * not stop it.
	 */
	@Override
	public int getMaxSequenceNumber(PersistentObject obj) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxSequenceNumber");
	}

	@Override
	public ArrayList getAggregateContent(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAggregateContent");
	}

	@Override
	public ArrayList<PackContents> getAggregateContent(long productId, Date excludeInventoryParts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAggregateContent");
	}

	@Override
	public ArrayList getUniqueORPackContents(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPackContents");
	}

	@Override
	public ArrayList getPackContentsForASCIIDeliveryNote(long pakcContentId, long packingNoteReportLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentsForASCIIDeliveryNote");
	}

	@Override
	public ArrayList getPackContentsWithNoPLPC(long plantId, long contractId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentsWithNoPLPC");
	}

	@Override
	public int getMaxSequenceNumber(long packId, long plantId, long productId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxSequenceNumber");
	}

	@Override
	public ArrayList<PackContents> loadAllActive(long plantId, Date productValidOn, int packageTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllActive");
	}

	@Override
	public ArrayList<PackContents> loadAllPackContents(long plantId, Date productValidOn, int packageTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllPackContents");
	}

	@Override
	public ArrayList getCollectionForAssembleOrPack(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForAssembleOrPack");
	}

	@Override
	public ArrayList getCollectionForAssembleOrPack(SelectionCriteria sc, boolean excludeInventoryParts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForAssembleOrPack");
	}

	@Override
	public ArrayList getCollectionForQuickLoad(String uniqueCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForQuickLoad");
	}

	@Override
	public boolean isParentPack(long id, long parentPackId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isParentPack");
	}

	@Override
	public ArrayList getPackContentsForScanUniqueItemInGivenPack(long uiID, long packID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentsForScanUniqueItemInGivenPack");
	}

	@Override
	public boolean packHasOnlyUniquelyCodedItems(long uuid) throws ServerArchipelException {
		throw new UnsupportedOperationException("packHasOnlyUniquelyCodedItems");
	}

	@Override
	public void createPNLContentForORPack(PackingNoteLine pContent, UniqueItem ui) throws ServerArchipelException {
		throw new UnsupportedOperationException("createPNLContentForORPack");
	}

	@Override
	public double getMTheoreticalWeightForPack(long packID, long productSizeID, long tenantID, Date productValidOn) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMTheoreticalWeightForPack");
	}

	@Override
	public void removeAllPNLContents(long packingNoteLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeAllPNLContents");
	}

	@Override
	public boolean isFMDefinedInPackContents(long l_finId, long l_prodContent) throws ServerArchipelException {
		throw new UnsupportedOperationException("isFMDefinedInPackContents");
	}

	@Override
	public ArrayList<PackContents> getCollectionForAssembleOrPackGroupByProduct(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForAssembleOrPackGroupByProduct");
	}

	@Override
	public ArrayList<PackContents> getPackContentForLabelPrinting(SelectionCriteria sc, boolean l_excludeInventoryParts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentForLabelPrinting");
	}

	/**
	 * Fails before the list is read, so even an empty or null ID list raises
	 * UnsupportedOperationException.
	 */
	@Override
	public List<UISContentDTO> loadUniqueItemServiceContentsForRA(List<Long> uniqueItemServiceIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadUniqueItemServiceContentsForRA");
	}

	@Override
	public PackContents getFirstPackContentInfoForUIAndProduct(String uniqueCode, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstPackContentInfoForUIAndProduct");
	}
}
