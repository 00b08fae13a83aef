/*
 * Maps CleanroomBatchCountContent objects, each a counted quantity of a product, size and
 * finishing method within a cleanroom batch and batch customer, to rows of
 * CLEANROOMBATCHCOUNTCONTENT. The constructor derives every statement text from one column list.
 * create and store share bind, which writes the columns in that order and returns the next
 * parameter index. loadInfo reads them back in the same order. Absent references are stored as
 * NULL and restored as null, while the quantity is stored and read as a plain number.
 */
package obvatia.dal.ors;

import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchCountContent;
import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the counted quantities of cleanroom batches
 * (CLEANROOMBATCHCOUNTCONTENT).
 */
@Repository
public class PDCleanroomBatchCountContent extends PersistenceDelegate<CleanroomBatchCountContent> implements IPDCleanroomBatchCountContent {

	/**
	 * Nine columns, with QUANTITY the only one that is not a reference; their order here fixes the
	 * parameter positions in bind and the result positions in loadInfo, so the three must change
	 * together.
	 */
	private static final String COLUMNS = "CLEANROOMBATCH_ID, CLEANROOMBATCHCUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, QUANTITY, STERILIZATIONRUN_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCleanroomBatchCountContent() {
		// getParams(10) supplies the placeholders for the key plus the nine columns, with the key
		// at position 1.
		CREATE = "insert into CLEANROOMBATCHCOUNTCONTENT (CLEANROOMBATCHCOUNTCONTENT_ID, " + COLUMNS + ") values (" + getParams(10) + ")";
		// After the replace, the nine columns take parameters 1 to 9 ("CLEANROOMBATCH_ID = ?, ...,
		// TIMESTAMP = ?") and the key in the where clause takes 10.
		STORE = "update CLEANROOMBATCHCOUNTCONTENT set " + COLUMNS.replace(",", " = ?,") + " = ? where CLEANROOMBATCHCOUNTCONTENT_ID = ?";
		REMOVE = "delete from CLEANROOMBATCHCOUNTCONTENT where CLEANROOMBATCHCOUNTCONTENT_ID = ?";
		// The key is result column 1, so the stored columns are read from 2 to 10.
		LOAD = "select CLEANROOMBATCHCOUNTCONTENT_ID, " + COLUMNS + " from CLEANROOMBATCHCOUNTCONTENT where CLEANROOMBATCHCOUNTCONTENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCHCOUNTCONTENT where CLEANROOMBATCHCOUNTCONTENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatchCountContent po, long sysUserID) throws Exception {
		// The key is set on po before binding, so the caller sees it after the insert.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCHCOUNTCONTENT");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatchCountContent po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 9 and returns 10, the key's place in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero rows updated means no row has this key, reported with NO_DATA_FOUND as the error
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the nine columns from the given index and returns the index after the last one. Null
	 * references go in as -1 and so become NULL through setID. The user ID and current server time
	 * are rewritten on every create and store.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanroomBatchCountContent po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCleanroomBatch() != null ? po.getCleanroomBatch().getID() : -1);
		setID(stmt, index++, po.getCleanroomBatchCustomer() != null ? po.getCleanroomBatchCustomer().getID() : -1);
		setID(stmt, index++, po.getProduct() != null ? po.getProduct().getID() : -1);
		setID(stmt, index++, po.getSizeDefinition() != null ? po.getSizeDefinition().getID() : -1);
		setID(stmt, index++, po.getFinishingMethod() != null ? po.getFinishingMethod().getID() : -1);
		// The quantity bypasses setID, so 0 or a negative quantity is stored as given rather than
		// as NULL.
		stmt.setLong(index++, po.getQuantity());
		setID(stmt, index++, po.getSterilizationRun() != null ? po.getSterilizationRun().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			// An object whose ID is 0 is stored as no reference, the same as a null one.
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatchCountContent po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Each wasNull must follow its own getLong directly, since getLong turns NULL into 0;
			// a NULL key becomes a null reference built from nothing, and any other key becomes an
			// object built from the key alone.
			long id = rs.getLong(2);
			po.setCleanroomBatch(rs.wasNull() ? null : new CleanroomBatch(id));
			id = rs.getLong(3);
			po.setCleanroomBatchCustomer(rs.wasNull() ? null : new CleanroomBatchCustomer(id));
			id = rs.getLong(4);
			po.setProduct(rs.wasNull() ? null : new Product(id));
			id = rs.getLong(5);
			po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
			id = rs.getLong(6);
			po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
			// Read with no NULL check, so a NULL quantity would load as 0.
			po.setQuantity(rs.getLong(7));
			id = rs.getLong(8);
			po.setSterilizationRun(rs.wasNull() ? null : new SterilizationRun(id));
			// A NULL user ID would load as 0, and a NULL timestamp as null.
			po.setSystemUserID(rs.getLong(9));
			po.setTimestamp(rs.getTimestamp(10));
		}
	}

	@Override
	public List<CleanroomBatchCountContent> getCleanroomBatchCountContents(long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCountContents");
	}

	@Override
	public int getQuantityForSoilCountLine(long soilcountlineID, SoilCountLine soilCountLiveProduction, String uniqueCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantityForSoilCountLine");
	}

	@Override
	public void deleteCleanroomBatchCountContentUpdateDV(CleanroomBatchCountContent cBCountContent) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCleanroomBatchCountContentUpdateDV");
	}

	@Override
	public void deleteCleanroomBatchCountContentUpdateSoilCountLine(CleanroomBatchCountContent cBCountContent) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCleanroomBatchCountContentUpdateSoilCountLine");
	}

	@Override
	public void updateDeliveryVariations(CleanroomBatchCountContent cleanroomBatchCountContent) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryVariations");
	}

	@Override
	public void updateSoilCountLine(CleanroomBatchCountContent cleanroomBatchCountContent) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSoilCountLine");
	}

	@Override
	public List<CleanroomBatchCountContent> getCleanroomBatchCountsForSoilCount(long treatmentBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCountsForSoilCount");
	}

	@Override
	public SterilizationRun getSterilizationRunForCleanroomBatchCountContent(long batchID, DTOCleanroomBatchDetails selectedBatchDetails) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterilizationRunForCleanroomBatchCountContent");
	}

	@Override
	public Map<Date, Long> getRouteAndDateForUniqueItem(long productSizeID, UniqueItem item) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteAndDateForUniqueItem");
	}

	@Override
	public void updateCleanroomBatchCustomer(long orderedUsedORPackID, long cBatchID, long cbcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanroomBatchCustomer");
	}

	@Override
	public List<CleanroomBatchCountContent> getOldCleanroomBatchCounts(long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldCleanroomBatchCounts");
	}

	@Override
	public long getExistingCleanroomBatchCountContent(long customerId, CleanroomBatchCountContent BCC) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExistingCleanroomBatchCountContent");
	}

	@Override
	public void updateQuantityForCleanroomBatchCountContent(long cbccID, long quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQuantityForCleanroomBatchCountContent");
	}

	@Override
	public boolean areStillRecordsForCleanroomBatchCustomer(long cbcustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("areStillRecordsForCleanroomBatchCustomer");
	}

	@Override
	public void updateCountContentSterilizationDateForBatch(Date sterilizationDate, long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCountContentSterilizationDateForBatch");
	}
}
