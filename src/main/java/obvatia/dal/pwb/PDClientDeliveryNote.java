/*
 * Maps CLIENTDELIVERYNOTE rows to ClientDeliveryNote objects, covering note number, batch, client,
 * dates, weights, weighing category, price, processing business unit and invoice line. Unlike the
 * child delegates, the class has no parent key: the constructor assigns the insert, update,
 * delete, load and lock statements directly to inherited fields. create, store and loadInfo work
 * on a statement prepared elsewhere; create and store share bind, so parameter positions follow
 * COLUMNS. Each referenced object is written as its ID or NULL through setID and read back, by
 * read, as a new object built from that ID, or null when the column is NULL.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ResidentialDeliveryNoteLine;
import obvatia.bl.pwb.ResidentialDeliveryNoteLineWeight;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.pwb.DTOClientDeliveryNote;
import obvatia.dto.pwb.DTOClientDeliveryNoteForWeb;
import obvatia.dto.ra.ProductCountsDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SendReportsFromServer;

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
 * The persistence delegate of the client delivery notes (table CLIENTDELIVERYNOTE).
 */
@Repository
public class PDClientDeliveryNote extends PersistenceDelegate<ClientDeliveryNote> implements IPDClientDeliveryNote {

	/**
	 * Column order fixes the fourteen insert parameter positions and the indices read uses: 1 row
	 * key, 2 note number, 3 batch, 4 client, 5 and 6 dates, 7 and 8 weights, 9 weighing category,
	 * 10 price, 11 business unit, 12 invoice line, 13 user, 14 write time.
	 */
	private static final String COLUMNS = "CLIENTDELIVERYNOTE_ID, CLIENTDELIVERYNOTENUMBER, BATCH_ID, CLIENT_LINK_ID, DELIVERYDATE, CLOSINGDATE, GROSSWEIGHT,"
			+ " TAREWEIGHT, WEIGHINGCATEGORY_ID, WEIGHTPRICE, PROCESSBU_ID, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientDeliveryNote() {
		// Inserts all fourteen columns in COLUMNS order.
		CREATE = "insert into CLIENTDELIVERYNOTE (" + COLUMNS + ") values (" + getParams(14) + ")";
		// Sets every column except the key and binds the row key last, at position 14, which is
		// where bind's return value lands in store.
		STORE = "update CLIENTDELIVERYNOTE set CLIENTDELIVERYNOTENUMBER = ?, BATCH_ID = ?, CLIENT_LINK_ID = ?, DELIVERYDATE = ?, CLOSINGDATE = ?, GROSSWEIGHT = ?,"
				+ " TAREWEIGHT = ?, WEIGHINGCATEGORY_ID = ?, WEIGHTPRICE = ?, PROCESSBU_ID = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTDELIVERYNOTE_ID = ?";
		REMOVE = "delete from CLIENTDELIVERYNOTE where CLIENTDELIVERYNOTE_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTDELIVERYNOTE where CLIENTDELIVERYNOTE_ID = ?";
		// Locks the note row with for update while reading back the user and write time that bind
		// last stored.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTE where CLIENTDELIVERYNOTE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Takes a new key from getTableNextID on the transaction's connection and stores it in po
	 * before inserting; position 1 is the key and bind fills 2 to 14. The returned key equals the
	 * one now set on po.
	 */
	@Override
	public long create(PreparedStatement stmt, ClientDeliveryNote po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CLIENTDELIVERYNOTE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * There is no parent key here, so bind starts at 1, fills 1 to 13 and returns 14, the
	 * where-clause position of the row key. Updating no row is raised as an SQLException with
	 * vendor code NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, ClientDeliveryNote po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds thirteen values from index and returns the next free index: from 2 it returns 15, from
	 * 1 it returns 14. The five object references go through setID so absent ones are stored as
	 * NULL, and the write time is the JVM clock at bind time.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientDeliveryNote po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getNoteNumber());
		setID(stmt, index++, po.getBatch());
		setID(stmt, index++, po.getClient());
		// The dates are passed to the driver as they are held in po.
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setDate(index++, po.getClosingDate());
		stmt.setDouble(index++, po.getGrossWeight());
		stmt.setDouble(index++, po.getTareWeight());
		setID(stmt, index++, po.getWeighingCategory());
		stmt.setDouble(index++, po.getWeightPrice());
		setID(stmt, index++, po.getProcessBU());
		setID(stmt, index++, po.getInvoiceLine());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes NULL of type NUMERIC for a missing reference, otherwise the referenced object's ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Copies one row into po by position, so the query must select COLUMNS in order.
	 */
	private static ClientDeliveryNote read(ResultSet rs, ClientDeliveryNote po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setNoteNumber(rs.getLong(2));
		// getLong returns 0 for NULL, so each wasNull check decides between null and a new object
		// built from the ID; this keeps a NULL reference distinct from a stored 0. The variable id
		// is reused for each of the five references in turn.
		long id = rs.getLong(3);
		po.setBatch(rs.wasNull() ? null : new Batch(id));
		id = rs.getLong(4);
		po.setClient(rs.wasNull() ? null : new Client(id));
		po.setDeliveryDate(rs.getDate(5));
		po.setClosingDate(rs.getDate(6));
		po.setGrossWeight(rs.getDouble(7));
		po.setTareWeight(rs.getDouble(8));
		id = rs.getLong(9);
		po.setWeighingCategory(rs.wasNull() ? null : new WeighingCategory(id));
		po.setWeightPrice(rs.getDouble(10));
		id = rs.getLong(11);
		po.setProcessBU(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(12);
		po.setInvoiceLine(rs.wasNull() ? null : new InvoiceLine(id));
		po.setSystemUserID(rs.getLong(13));
		po.setTimestamp(rs.getTimestamp(14));
		return po;
	}

	/**
	 * Expects a statement whose only parameter is the note key, as in LOAD, and fills po in place
	 * from the single row it selects. A missing row is raised as an SQLException with
	 * NO_DATA_FOUND. The result set is closed here by try-with-resources, while the statement
	 * stays with the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ClientDeliveryNote po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * For each of the five references, both the object property and its .ID path map to the same
	 * foreign-key column. Any unlisted name, such as systemUserID, is returned unchanged, and a
	 * null property throws NullPointerException in the switch.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLIENTDELIVERYNOTE_ID";
		case "noteNumber":
			return "CLIENTDELIVERYNOTENUMBER";
		case "batch":
		case "batch.ID":
			return "BATCH_ID";
		case "client":
		case "client.ID":
			// The client reference is stored in CLIENT_LINK_ID, not in a column named CLIENT_ID.
			return "CLIENT_LINK_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "closingDate":
			return "CLOSINGDATE";
		case "grossWeight":
			return "GROSSWEIGHT";
		case "tareWeight":
			return "TAREWEIGHT";
		case "weighingCategory":
		case "weighingCategory.ID":
			return "WEIGHINGCATEGORY_ID";
		case "weightPrice":
			return "WEIGHTPRICE";
		case "processBU":
		case "processBU.ID":
			return "PROCESSBU_ID";
		case "invoiceLine":
		case "invoiceLine.ID":
			return "INVOICELINE_ID";
		default:
			return property;
		}
	}

	@Override
	public Batch getBatchForPresort(long batchID, Date scheduledDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getBatchForPresort");
	}

	@Override
	public ArrayList getCollectionForClientDeliveryNoteReport(long customerID, long clientID, long batchID, long routeID, long stopID, long distributionPointID, int fromPresortNumber, int toPresortNumber, long fromProductID, long toProductID, long clientCategoryID, long pigeonholeID, Date sortDateFrom, Date sortDateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getCollectionForClientDeliveryNoteReport");
	}

	@Override
	public ArrayList getCollectionForClient(long customerID, Date sortDateFrom, boolean all) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getCollectionForClient");
	}

	@Override
	public DistributionPoint getDistributionPoint(long clientDelNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getDistributionPoint");
	}

	@Override
	public long getClientDelNoteIDInBatch(long batchID, long clientID, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteIDInBatch");
	}

	@Override
	public long getClientDelNoteIDInBatch(long batchID, long clientID, int presort, boolean includeLoaps) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteIDInBatch");
	}

	@Override
	public int getNumberOfClientDelNotesInBatch(long batchID, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNumberOfClientDelNotesInBatch");
	}

	@Override
	public long getClientDelNoteIDInBulkBatch(long batchID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteIDInBulkBatch");
	}

	@Override
	public ArrayList getCollectionForSort(long batchID, long clientID, long productID, int type, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getCollectionForSort");
	}

	@Override
	public int getHighestSequenceNumberInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getHighestSequenceNumberInBatch");
	}

	@Override
	public int getHighestBoxNumberInBatch(long batchID, int type) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getHighestBoxNumberInBatch");
	}

	@Override
	public long getNoteNumber(String noteCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNoteNumber");
	}

	@Override
	public ArrayList <ClientDeliveryNote> getClientDelNotesInBatchForPaterNoster(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNotesInBatchForPaterNoster");
	}

	@Override
	public List <ClientDeliveryNote> getClientDelNotesInBatchForPrint(long batchID, int boxNumber, int presortNumber, ArrayList clientIDs, boolean includeInactive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNotesInBatchForPrint");
	}

	@Override
	public ArrayList getNotInvoicedClientDelNotes(long customerID, long clientID, long batchID, Date fromDate, Date toDate, int presortNumber, boolean loadApartFromClient) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotInvoicedClientDelNotes");
	}

	@Override
	public boolean isNoteInvoiced(long clientDelNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.isNoteInvoiced");
	}

	@Override
	public boolean isNoteAlreadyCorrected(long clientDelNoteID, long billingBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.isNoteAlreadyCorrected");
	}

	@Override
	public ArrayList getNotInvoicedClientDelNotes(long customerID, long clientID, long batchID, Date fromDate, Date toDate, int presortNumber, boolean loadApartFromClient, boolean includeCorrection, int boxNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotInvoicedClientDelNotes");
	}

	@Override
	public void setNotesToInvoiced(List clientDelNotes) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.setNotesToInvoiced");
	}

	@Override
	public long getAnyClientDelNoteIDInBatch(long batchID, long clientID, long number) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getAnyClientDelNoteIDInBatch");
	}

	@Override
	public boolean existsDeliveryHistory(long clientDelNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.existsDeliveryHistory");
	}

	@Override
	public ArrayList getNotesInfo(long customerID, Date fromDate, Date toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotesInfo");
	}

	@Override
	public boolean getChangeDelDateInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getChangeDelDateInBatch");
	}

	@Override
	public void updateDelDateInBatch(long batchID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateDelDateInBatch");
	}

	@Override
	public Date getMinDeliveryDateInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getMinDeliveryDateInBatch");
	}

	@Override
	public ArrayList getClientDelNotesForDirectInvoice(long customerID, ArrayList clientDelNoteNumbers) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNotesForDirectInvoice");
	}

	@Override
	public ArrayList getNotInvoicedClientDelNotesDirect(ArrayList clientDelNoteNumbers, boolean loadApartFromClients) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotInvoicedClientDelNotesDirect");
	}

	@Override
	public long getClientDelNoteIDInBatchFromOutscan(long batchID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteIDInBatchFromOutscan");
	}

	@Override
	public ArrayList <DTOClientDeliveryNoteForWeb> getClientDeliveryNotes(long clientID, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDeliveryNotes");
	}

	@Override
	public ArrayList updateCDNForSortDeviceScan(long batchID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateCDNForSortDeviceScan");
	}

	@Override
	public int getSpecialChargeQty(long clientDelNoteID, long specialChargeID, int cdnStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getSpecialChargeQty");
	}

	@Override
	public ArrayList getNotInvoicedClientDelNotesForCappedClient(long customerID, long clientID, long batchID, Date fromDate, Date toDate, boolean loadApartFromClients, boolean includeCorrection) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotInvoicedClientDelNotesForCappedClient");
	}

	@Override
	public boolean exceedsMaxSort(long batchID, long clientID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.exceedsMaxSort");
	}

	@Override
	public ClientDeliveryNote determineAdditionalClientDeliveryNote(long batchID, long clientID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.determineAdditionalClientDeliveryNote");
	}

	@Override
	public HashMap<ClientDeliveryNote, Long> getNotFullCDN(long batchID, long clientID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotFullCDN");
	}

	@Override
	public long duplicateClientDeliveryNote(long clientDelNoteID, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.duplicateClientDeliveryNote");
	}

	@Override
	public void cancelClientDeliveryNote(long clientDelNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.cancelClientDeliveryNote");
	}

	@Override
	public void exportToSaperionPDFArchiving(SendReportsFromServer reportServer, long batchID, ProcessSaperionPDFArchiving saperion) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.exportToSaperionPDFArchiving");
	}

	@Override
	public ArrayList<DTOClientDeliveryNote> getClientDelNotesInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNotesInBatch");
	}

	@Override
	public ClientDeliveryNote getClientDelNoteForEmptyBox(long boxID, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteForEmptyBox");
	}

	@Override
	public ArrayList<ResidentialDeliveryNoteLine> getClientDelNoteLinesNotCompletedPN(long batchID, int presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteLinesNotCompletedPN");
	}

	@Override
	public ArrayList<ResidentialDeliveryNoteLineWeight> getClientDelNoteWeightLinesNotCompletedPN(long batchID, int presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteWeightLinesNotCompletedPN");
	}

	@Override
	public void setPackingNoteForClientDeliveryNotes(long packingNoteID, long batchID, long boxNumber, long presortNumber, long customerID, long clientID, long routeID, int resDeliveryNoteType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.setPackingNoteForClientDeliveryNotes");
	}

	@Override
	public void setDeliveryDateAndRouteInfoForClientDeliveryNotes(Date deliveryDate, long routeID, int position, long stopID, long packingNoteID, long batchID, long boxNumber, long presortNumber, long customerID, long clientID, long departmentRoomID, int resDelNoteType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.setDeliveryDateAndRouteInfoForClientDeliveryNotes");
	}

	@Override
	public void syncDeliveryDateWithResidentialDeliveryNote(long batchID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.syncDeliveryDateWithResidentialDeliveryNote");
	}

	@Override
	public ArrayList<PackingNote> getResidentialDeliveryNotesForBatch(long batchID, int presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getResidentialDeliveryNotesForBatch");
	}

	@Override
	public void updateDelDateAndRouteInfo(long batchID, Date deliveryDate, long routeID, int position, long boxNumber, long presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateDelDateAndRouteInfo");
	}

	@Override
	public void updateClosingDate(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClosingDate");
	}

	@Override
	public void updateClosingDate(long packingNoteID, long resDeliveryNoteType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClosingDate");
	}

	@Override
	public void updateClientDeliveryNotesForMoveStop(long batchID, long clientID, RouteControl routeControl, int presortNumber, Date goToDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClientDeliveryNotesForMoveStop");
	}

	@Override
	public void updateClientDeliveryNotesForCancelStop(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClientDeliveryNotesForCancelStop");
	}

	@Override
	public void updateClientDeliveryNotesForCancelStop(ArrayList clientDeliveryNoteIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClientDeliveryNotesForCancelStop");
	}

	@Override
	public void updateClientDeliveryNotesForStopNumber(long departmentRoomID, int stopOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClientDeliveryNotesForStopNumber");
	}

	@Override
	public int updateClientDeliveryNotesForCustomerRouteDate(long customerID, long clientID, Date deliveryDate, long routeID, long departmentRoomID, int presortNumber, long boxNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateClientDeliveryNotesForCustomerRouteDate");
	}

	@Override
	public ArrayList <ClientDeliveryNote> getNotAssignedCDNs(RouteControl rc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getNotAssignedCDNs");
	}

	@Override
	public void linkCNDToRC(RouteControl rc, ClientDeliveryNote cdn, Stop stop) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.linkCNDToRC");
	}

	@Override
	public void updateAllCDNsBelongingToPN(Stop assignedStop, long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.updateAllCDNsBelongingToPN");
	}

	@Override
	public boolean existMultipleDeliveryDatesInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.existMultipleDeliveryDatesInBatch");
	}

	@Override
	public List <String> getPackingNoteStatusForClientDelNotesInBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getPackingNoteStatusForClientDelNotesInBatch");
	}

	@Override
	public void batchUpdateClientDeliveryNotesForCustomerRouteDate(ArrayList<Stop> stops) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.batchUpdateClientDeliveryNotesForCustomerRouteDate");
	}

	@Override
	public ClientDeliveryNote getClientDelNoteForResidentialItem(long overgangID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteForResidentialItem");
	}

	@Override
	public List<ProductCountsDTO> getProductCountsForCDNList(List<Long> clientDelNoteIDs, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getProductCountsForCDNList");
	}

	@Override
	public int getResidentialInscansForCDNList(List<Long> filteredClientDelNoteIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getResidentialInscansForCDNList");
	}

	@Override
	public ClientDeliveryNote getClientDelNoteForURI(long unidueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteForURI");
	}

	@Override
	public void createLinkBetweenMainClientDeliveryNoteAndSecondary(long clientDelNoteID, long mainClientDelNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.createLinkBetweenMainClientDeliveryNoteAndSecondary");
	}

	@Override
	public ClientDeliveryNote getClientDelNoteForExtraBox(long batchID, long departmentRoomID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.getClientDelNoteForExtraBox");
	}

	@Override
	public boolean existsCDNForBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNote.existsCDNForBatch");
	}
}
