/*
 * Maps PackingNoteBoxQuantity objects to rows of PACKINGNOTEBOXQUANTITY using the SQL texts set in
 * the constructor. create and store both go through bind, which fills the same seven columns in
 * the same order. loadInfo reads a row back by its ID. The packing note, box, line and product
 * references are written as their IDs. A missing reference is written as SQL NULL, and each
 * present one is read back as a new object holding only its ID.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteBox;
import obvatia.bl.delivery.PackingNoteBoxQuantity;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.Product;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the quantities of the products in the boxes of the packing notes (PACKINGNOTEBOXQUANTITY).
 */
@Repository
public class PDPackingNoteBoxQuantity extends PersistenceDelegate<PackingNoteBoxQuantity> implements IPDPackingNoteBoxQuantity {

	/**
	 * The placeholder and column order of CREATE, STORE and LOAD must match the indexes used by
	 * create, store, bind and loadInfo, so adding a column means changing all of them together.
	 */
	public PDPackingNoteBoxQuantity() {
		CREATE = "insert into PACKINGNOTEBOXQUANTITY (PACKINGNOTEBOXQUANTITY_ID, PACKINGNOTE_ID, PACKINGNOTEBOX_ID, PACKINGNOTELINE_ID, PRODUCT_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		STORE = "update PACKINGNOTEBOXQUANTITY set PACKINGNOTE_ID = ?, PACKINGNOTEBOX_ID = ?, PACKINGNOTELINE_ID = ?, PRODUCT_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where PACKINGNOTEBOXQUANTITY_ID = ?";
		REMOVE = "delete from PACKINGNOTEBOXQUANTITY where PACKINGNOTEBOXQUANTITY_ID = ?";
		LOAD = "select PACKINGNOTEBOXQUANTITY_ID, PACKINGNOTE_ID, PACKINGNOTEBOX_ID, PACKINGNOTELINE_ID, PRODUCT_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP"
				+ " from PACKINGNOTEBOXQUANTITY where PACKINGNOTEBOXQUANTITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTEBOXQUANTITY where PACKINGNOTEBOXQUANTITY_ID = ? for update";
	}

	/**
	 * Maps the property names used in selections to column names. The ID, the user and the
	 * timestamp are not mapped, and these, like any unknown name, throw IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "packingNote":
			return "PACKINGNOTE_ID";
		case "packingNoteBox":
			return "PACKINGNOTEBOX_ID";
		case "packingNoteLine":
			return "PACKINGNOTELINE_ID";
		case "product":
			return "PRODUCT_ID";
		case "quantity":
			return "QUANTITY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The ID comes from getTableNextID and is set on the object before the insert, so the caller's
	 * object carries its new key. bind then fills parameters 2 to 8, matching the eight
	 * placeholders of CREATE.
	 */
	@Override
	public long create(PreparedStatement stmt, PackingNoteBoxQuantity po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "PACKINGNOTEBOXQUANTITY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PackingNoteBoxQuantity po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 7 and returns 8, which is the position of the ID in the where
		// clause of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven columns that follow the ID, starting at the given index, and returns the
	 * next free index; for example, starting from 2 it fills 2 to 8 and returns 9. A missing
	 * reference is bound as a numeric NULL, and the user passed in and the current time are
	 * stamped on every write.
	 */
	private static int bind(PreparedStatement stmt, int index, PackingNoteBoxQuantity po, long sysUserID) throws SQLException {
		if (po.getPackingNote() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPackingNote().getID());
		}
		if (po.getPackingNoteBox() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPackingNoteBox().getID());
		}
		if (po.getPackingNoteLine() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPackingNoteLine().getID());
		}
		if (po.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getProduct().getID());
		}
		stmt.setLong(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PackingNoteBoxQuantity po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID the object already holds, so reading starts at column 2, in the
			// order of the LOAD select.
			int index = 2;
			long id;
			// getLong returns 0 for SQL NULL, so wasNull is what tells an absent reference apart
			// from an ID of 0.
			id = rs.getLong(index++);
			po.setPackingNote(rs.wasNull() ? null : new PackingNote(id));
			id = rs.getLong(index++);
			po.setPackingNoteBox(rs.wasNull() ? null : new PackingNoteBox(id));
			id = rs.getLong(index++);
			po.setPackingNoteLine(rs.wasNull() ? null : new PackingNoteLine(id));
			id = rs.getLong(index++);
			po.setProduct(rs.wasNull() ? null : new Product(id));
			po.setQuantity(rs.getLong(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public ArrayList<PackingNoteBoxQuantity> loadAllDeliveryBoxesForDeliveryNote(long packingNoteId, int fetchSize, SelectionCriteria criteria, int gevondenCount) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllDeliveryBoxesForDeliveryNote");
	}

	@Override
	public PackingNoteBoxQuantity loadBoxLabelWithNumber(long packingNoteId, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadBoxLabelWithNumber");
	}

	@Override
	public void updateBoxQuantityForPNLAndPNB(long packingNoteItemID, long packingNoteBoxID, long numberOfItems, long packingNoteID, boolean newExchange) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBoxQuantityForPNLAndPNB");
	}

	@Override
	public double getPackingNoteBoxQuantitySum(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteBoxQuantitySum");
	}
}
