/*
 * Reads and writes PackingNoteContainer rows of PACKINGNOTECONTAINER as children of a packing
 * note, on top of PDPOChild. Inserts and updates share bind, and every query shares the COLUMNS
 * order that read relies on. select runs any query keyed by one ID, and both loadAll and load go
 * through it. The four after-create and after-store hooks all call scanContainer, which uses
 * pdContainer and pdContainerScan to record a packing scan of the container when the record asks
 * for it; onlyCreate inserts without that scan. count serves the existence and number queries, and
 * a bulk update swaps a replaced container on an exchange cart's packing notes that are not
 * processed yet.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.CurtainOutscanInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.WeightOverride;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.pa.PANumberOfContainersDTO;
import obvatia.dto.ra.TransportItemDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the containers on the packing notes (PACKINGNOTECONTAINER), read and
 * stored for their packing note; a packing note and a sequence number name one record. A record
 * stored with the flag to scan makes a container scan of its container.
 */
@Repository
public class PDPackingNoteContainer extends PDPOChild<PackingNoteContainer> implements IPDPackingNoteContainer {

	/** Transaction type of the scan of a container packed on a packing note. */
	private static final long TRANSACTION_PACKING = 532;

	/** Code of the status (type PN) of a processed packing note. */
	private static final String PN_PROCESSED = "30";

	/**
	 * read depends on these positions, with the ID first and PACKINGNOTE_ID second, so any change
	 * here must be matched in read, in bind and in the parameter count of the insert.
	 */
	private static final String COLUMNS = "PACKINGNOTECONTAINER_ID, PACKINGNOTE_ID, SEQUENCENUMBER, CONTAINER_ID, CONTAINERTYPE_ID, WEIGHINGCATEGORY_ID,"
			+ " GROSSWEIGHT, TAREWEIGHT, SOILPORTION, WEIGHTDECIMALS, WEIGHINGSEQUENCENR, WEIGHINGTIMESTAMP, WEIGHTOVERRIDE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Loads the full container before scanContainer makes its scan.
	 */
	private IPDContainer pdContainer;

	/**
	 * Inserts the container scan made in scanContainer.
	 */
	private IPDContainerScan pdContainerScan;

	/**
	 * STORE does not set PACKINGNOTE_ID, so a stored record keeps its packing note. REMOVE_ALL
	 * deletes every container of one packing note.
	 */
	public PDPackingNoteContainer() {
		super("insert into PACKINGNOTECONTAINER (" + COLUMNS + ") values (" + getParams(15) + ")",
				"update PACKINGNOTECONTAINER set SEQUENCENUMBER = ?, CONTAINER_ID = ?, CONTAINERTYPE_ID = ?, WEIGHINGCATEGORY_ID = ?, GROSSWEIGHT = ?,"
						+ " TAREWEIGHT = ?, SOILPORTION = ?, WEIGHTDECIMALS = ?, WEIGHINGSEQUENCENR = ?, WEIGHINGTIMESTAMP = ?, WEIGHTOVERRIDE_ID = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTECONTAINER_ID = ?",
				"delete from PACKINGNOTECONTAINER where PACKINGNOTECONTAINER_ID = ?");
		LOAD = "select " + COLUMNS + " from PACKINGNOTECONTAINER where PACKINGNOTECONTAINER_ID = ?";
		REMOVE_ALL = "delete from PACKINGNOTECONTAINER where PACKINGNOTE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTECONTAINER where PACKINGNOTECONTAINER_ID = ? for update";
	}

	/**
	 * Only these five properties can be used in a selection. The weights, the override and the
	 * stamps are not mapped and throw IllegalArgumentException, like any unknown name.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "packingNoteID":
			return "PACKINGNOTE_ID";
		case "sequenceNumber":
			return "SEQUENCENUMBER";
		case "container":
			return "CONTAINER_ID";
		case "containerType":
			return "CONTAINERTYPE_ID";
		case "weighingCategory":
			return "WEIGHINGCATEGORY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The parent ID is written both to the object and to parameter 2, so it replaces any packing
	 * note ID the object held. bind then fills parameters 3 to 15, matching the fifteen
	 * placeholders of the insert.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PackingNoteContainer po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "PACKINGNOTECONTAINER"));
		po.setPackingNoteID(parentID);
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PackingNoteContainer po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 13 and returns 14, the position of the ID in the where clause
		// of the update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that touches no row means the ID is unknown, which is reported as
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the thirteen columns that follow the ID and packing note, starting at the given index,
	 * and returns the next free index. The weights and decimals are primitives, so they are always
	 * written as values, while the four references go through setID.
	 */
	private static int bind(PreparedStatement stmt, int index, PackingNoteContainer po, long sysUserID) throws SQLException {
		stmt.setShort(index++, po.getSequenceNumber());
		setID(stmt, index++, po.getContainer());
		setID(stmt, index++, po.getContainerType());
		setID(stmt, index++, po.getWeighingCategory());
		stmt.setDouble(index++, po.getGrossWeight());
		stmt.setDouble(index++, po.getTareWeight());
		stmt.setDouble(index++, po.getSoilPortion());
		stmt.setInt(index++, po.getWeightDecimals());
		stmt.setString(index++, po.getWeighingSequencenr());
		stmt.setTimestamp(index++, po.getWeighingTimestamp());
		setID(stmt, index++, po.getWeightOverride());
		stmt.setLong(index++, sysUserID);
		// Every create or store stamps the user passed in and the current time, whatever timestamp
		// the object held before.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes a reference as its ID, or as a numeric NULL when the reference is absent.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Fills the object from column 2 onward, in the order of COLUMNS, because the caller has
	 * already read the ID in column 1. Each reference is checked with wasNull, since NULL comes
	 * back as 0, and becomes a new object holding only its ID.
	 */
	private static PackingNoteContainer read(ResultSet rs, PackingNoteContainer po) throws SQLException {
		int index = 2;
		po.setPackingNoteID(rs.getLong(index++));
		po.setSequenceNumber(rs.getShort(index++));
		long id = rs.getLong(index++);
		po.setContainer(rs.wasNull() ? null : new Container(id));
		id = rs.getLong(index++);
		po.setContainerType(rs.wasNull() ? null : new ContainerType(id));
		id = rs.getLong(index++);
		po.setWeighingCategory(rs.wasNull() ? null : new WeighingCategory(id));
		po.setGrossWeight(rs.getDouble(index++));
		po.setTareWeight(rs.getDouble(index++));
		po.setSoilPortion(rs.getDouble(index++));
		po.setWeightDecimals(rs.getInt(index++));
		po.setWeighingSequencenr(rs.getString(index++));
		po.setWeighingTimestamp(rs.getTimestamp(index++));
		id = rs.getLong(index++);
		po.setWeightOverride(rs.wasNull() ? null : new WeightOverride(id));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Runs a query with one long parameter and builds one object per row. The ID in column 1 is
	 * needed to construct each object before read fills in the rest.
	 */
	private List<PackingNoteContainer> select(String sql, long key) throws ServerArchipelException {
		List<PackingNoteContainer> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new PackingNoteContainer(rs.getLong(1))));
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			// The result set and the statement are closed on every path, including after an error.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Rows come back in ascending sequence number, and a packing note without containers gives an
	 * empty list.
	 */
	@Override
	public List<PackingNoteContainer> loadAll(long parentID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from PACKINGNOTECONTAINER where PACKINGNOTE_ID = ? order by SEQUENCENUMBER", parentID);
	}

	/**
	 * Reads one record by its ID.
	 */
	@Override
	public void load(PackingNoteContainer po) throws ServerArchipelException {
		// Reuses select with LOAD and uses only the first row found.
		List<PackingNoteContainer> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// A missing record is passed to the handler together with the logging choice of
			// isLogNoDataFoundException. If the handler does not throw, the return leaves po
			// unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		PackingNoteContainer loaded = found.get(0);
		// The fields are copied into the caller's object rather than returning the loaded one, so
		// any other references to po see the loaded data.
		po.setPackingNoteID(loaded.getPackingNoteID());
		po.setSequenceNumber(loaded.getSequenceNumber());
		po.setContainer(loaded.getContainer());
		po.setContainerType(loaded.getContainerType());
		po.setWeighingCategory(loaded.getWeighingCategory());
		po.setGrossWeight(loaded.getGrossWeight());
		po.setTareWeight(loaded.getTareWeight());
		po.setSoilPortion(loaded.getSoilPortion());
		po.setWeightDecimals(loaded.getWeightDecimals());
		po.setWeighingSequencenr(loaded.getWeighingSequencenr());
		po.setWeighingTimestamp(loaded.getWeighingTimestamp());
		po.setWeightOverride(loaded.getWeightOverride());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((PackingNoteContainer) po).getPackingNoteID();
	}

	/**
	 * Identifies the record by packing note and sequence number, for example "PackingNoteContainer
	 * (packing note 12, sequence number 3)".
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		PackingNoteContainer pnc = (PackingNoteContainer) po;
		return "PackingNoteContainer (packing note " + pnc.getPackingNoteID() + ", sequence number " + pnc.getSequenceNumber() + ")";
	}

	/**
	 * All four hooks call scanContainer, so a record flagged to scan gets its scan whether it went
	 * through create or store, by either path.
	 */
	@Override
	protected void actionsAfterCreate(PackingNoteContainer po) throws ServerArchipelException {
		scanContainer(po);
	}

	@Override
	protected void actionsAfterCreatePO(PackingNoteContainer po) throws ServerArchipelException {
		scanContainer(po);
	}

	@Override
	protected void actionsAfterStore(PackingNoteContainer po) throws ServerArchipelException {
		scanContainer(po);
	}

	@Override
	protected void actionsAfterStorePO(PackingNoteContainer po) throws ServerArchipelException {
		scanContainer(po);
	}

	/**
	 * Makes the packing scan of the container of the record when it was stored with the flag to
	 * scan.
	 */
	private void scanContainer(PackingNoteContainer po) throws ServerArchipelException {
		// A record flagged to scan but without a container makes no scan.
		if (!po.isCreateContainerScanAfterStore() || po.getContainer() == null) {
			return;
		}
		// A fresh Container holding only the ID is loaded in full, so the scan is built from the
		// stored container rather than from the bare reference on the record.
		Container container = new Container(po.getContainer().getID());
		pdContainer.loadInfo(container);
		// makeScan takes the current session and the packing transaction type, and the resulting
		// scan is inserted through pdContainerScan.
		pdContainerScan.create(container.makeScan(getSession(), TRANSACTION_PACKING));
	}

	/**
	 * Inserts the record only, without a container scan; a record with the same packing note and
	 * sequence number gives a UniqueConstrainedException.
	 */
	@Override
	public long onlyCreate(PackingNoteContainer packingNoteContainer) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(CREATE);
			// Calls create directly with the statement, so no after-create hook runs and no scan
			// is made. The packing note is taken from the record itself.
			create(stmt, packingNoteContainer.getPackingNoteID(), packingNoteContainer, getSysUserID());
		} catch (Exception ex) {
			// Any exception, not only SQLException, goes to the handler, with false as its second
			// argument.
			ExceptionHandlerServer.handle(ex, false);
		} finally {
			DbUtils.close(stmt);
		}
		// create has already set the ID from getTableNextID before the insert.
		return packingNoteContainer.getID();
	}

	@Override
	public boolean existsPackingNoteContainerForPN(long packingNoteID, long containerID) throws ServerArchipelException {
		// True when at least one record links this container to this packing note.
		return count("select count(*) from PACKINGNOTECONTAINER where PACKINGNOTE_ID = ? and CONTAINER_ID = ?", packingNoteID, containerID) > 0;
	}

	/**
	 * The number of containers on the packing note, 1 for a note without containers.
	 */
	@Override
	public int getNumberOfContainersPerDeliveryNoteWithDefault_1(long packingNoteID) throws ServerArchipelException {
		// For example, 0 rows gives 1 and 3 rows gives 3.
		return Math.max(1, count("select count(*) from PACKINGNOTECONTAINER where PACKINGNOTE_ID = ?", packingNoteID));
	}

	/**
	 * Binds the keys in order to parameters 1 to n and returns the first column of the first row,
	 * or 0 when no row comes back. existsPackingNoteContainerForPN passes two keys and the
	 * container count passes one.
	 */
	private int count(String sql, long... keys) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < keys.length; i++) {
				stmt.setLong(i + 1, keys[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If the handler returns, the result is 0, which the existence check reads as false
			// and the container count turns into 1.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * On the packing notes of the exchange cart that are not processed yet, puts the new
	 * container in place of the replaced one.
	 */
	@Override
	public void updatePackingNoteContainerForReplacement(long replacedContainerID, long exchangeCartID, long newContainerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The update changes every record of the replaced container on the qualifying packing
			// notes, not only one. The subquery keeps the packing notes linked to the cart through
			// PACKINGNOTEEXCHANGECART whose status code differs from PN_PROCESSED.
			stmt = Transaction.getConnection().prepareStatement("update PACKINGNOTECONTAINER set CONTAINER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CONTAINER_ID = ? and PACKINGNOTE_ID in (select PNEC.PACKINGNOTE_ID from PACKINGNOTEEXCHANGECART PNEC"
					+ " join PACKINGNOTE PN on PN.PACKINGNOTE_ID = PNEC.PACKINGNOTE_ID join STATUS S on S.STATUS_ID = PN.STATUS_ID"
					+ " where PNEC.EXCHANGECART_ID = ? and S.CODE <> ?)");
			// The parameter order follows the SQL: new container, user and time in the set clause,
			// then the replaced container, the cart, and the status code to exclude.
			stmt.setLong(1, newContainerID);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, replacedContainerID);
			stmt.setLong(5, exchangeCartID);
			stmt.setString(6, PN_PROCESSED);
			// Unlike store, an update that touches no rows is not treated as an error here.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public int getNumberOfContainersPerDeliveryNote(long deliveryNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfContainersPerDeliveryNote");
	}

	@Override
	public ArrayList getDeliveryNoteContainersForAsciiPrinting(long packingNoteID, long containerDisplay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryNoteContainersForAsciiPrinting");
	}

	@Override
	public ArrayList getPackingNoteContainersFromRs(ResultSet rs, boolean loadWholeGraph) throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteContainersFromRs");
	}

	@Override
	public short getNextAvailableSequenceNrForPackingNote(long packingnoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextAvailableSequenceNrForPackingNote");
	}

	@Override
	public boolean existsProcessedPackingNoteContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProcessedPackingNoteContainer");
	}

	@Override
	public ArrayList<PackingNote> getScannedPackingNoteForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getScannedPackingNoteForContainer");
	}

	@Override
	public void disconnectContainerFromDN(long containerID, long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectContainerFromDN");
	}

	@Override
	public ArrayList<TransportItemDTO> getPackingNoteContainersForStop(long pnLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteContainersForStop");
	}

	@Override
	public int getNrOfBaglabelsColiForPackingNote(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNrOfBaglabelsColiForPackingNote");
	}

	@Override
	public PackingNoteContainer getPackingNoteContainerFromPN(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteContainerFromPN");
	}

	@Override
	public PANumberOfContainersDTO getNumberOfContainersForPackingNote(String packingNoteNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfContainersForPackingNote");
	}

	@Override
	public void deletePNContainerForCancelPackingNote(long packingNoteID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deletePNContainerForCancelPackingNote");
	}

	@Override
	public void deletePNContainerDSForCancelPackingNote(long packingNoteItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deletePNContainerDSForCancelPackingNote");
	}

	@Override
	public void disconnectContainerFromAllDNFromARouteControl(long containerID, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectContainerFromAllDNFromARouteControl");
	}

	@Override
	public List<CurtainOutscanInfo> getCurtainOutscans(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurtainOutscans");
	}

	@Override
	public boolean isCurtainAlreadyScannedOnPackingNote(long packingNoteID, long curtainID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCurtainAlreadyScannedOnPackingNote");
	}

	@Override
	public void deletePackingNoteContainerForPackingNoteAndCurtain(long packingNoteID, long longVal) throws ServerArchipelException {
		throw new UnsupportedOperationException("deletePackingNoteContainerForPackingNoteAndCurtain");
	}

	@Override
	public boolean existsCurtainsOnPackingnote(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCurtainsOnPackingnote");
	}

	@Override
	public PackingNote getPackingNoteForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteForContainer");
	}

	@Override
	public void updatePackingNoteContainersSequences(long containerID, long seqNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingNoteContainersSequences");
	}

	@Override
	public PackingNoteContainer getPackingNoteContainerMinimalInfo(long nid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteContainerMinimalInfo");
	}
}
