/*
 * Maps RaggedResidentialItem objects to rows of RAGGEDRESIDENTIALITEM and back, using the SQL
 * texts set in the constructor. create and store share bind, which writes the six non-key columns
 * in table order and returns the next free parameter index. create puts the new key at parameter 1
 * and binds from 2, while store binds from 1 and puts the key at the returned index for its where
 * clause. loadInfo fills an object whose ID is already set. Both store and loadInfo raise an
 * SQLException with the NO_DATA_FOUND vendor code when no row matches.
 */
package obvatia.dal.pwb;

import obvatia.bl.product.Product;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.RaggedResidentialItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the ragged residential items (table RAGGEDRESIDENTIALITEM).
 */
@Repository
public class PDRaggedResidentialItem extends PersistenceDelegate<RaggedResidentialItem> implements IPDRaggedResidentialItem {

	public PDRaggedResidentialItem() {
		// The column order here is the order in which bind fills parameters 2 to 7 after the key
		// in parameter 1, so adding a column means changing CREATE, STORE, LOAD, bind and loadInfo
		// together.
		CREATE = "insert into RAGGEDRESIDENTIALITEM (RAGGEDRESIDENTIALITEM_ID, IDCODE, CLIENT_ID, PRODUCT_ID, RAGDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		LOAD = "select RAGGEDRESIDENTIALITEM_ID, IDCODE, CLIENT_ID, PRODUCT_ID, RAGDATE, SYSTEMUSER_ID, TIMESTAMP from RAGGEDRESIDENTIALITEM where RAGGEDRESIDENTIALITEM_ID = ?";
		STORE = "update RAGGEDRESIDENTIALITEM set IDCODE = ?, CLIENT_ID = ?, PRODUCT_ID = ?, RAGDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RAGGEDRESIDENTIALITEM_ID = ?";
		REMOVE = "delete from RAGGEDRESIDENTIALITEM where RAGGEDRESIDENTIALITEM_ID = ?";
		// The for update clause locks the row until the transaction ends and reads the last writer
		// and write time, the two columns that bind overwrites on every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RAGGEDRESIDENTIALITEM where RAGGEDRESIDENTIALITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RaggedResidentialItem po, long sysUserID) throws Exception {
		// The key is fetched and set on po before any binding, so the same value is parameter 1
		// and the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "RAGGEDRESIDENTIALITEM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RaggedResidentialItem po, long sysUserID) throws Exception {
		// Started at 1, bind fills parameters 1 to 6 and returns 7, which is the where parameter
		// of STORE; an update count of 0 means no row has this ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Client and product must be set, because their IDs are read with no null check. Returns index
	 * plus 6: from 2 it returns 8, and from 1 it returns 7.
	 */
	private static int bind(PreparedStatement stmt, int index, RaggedResidentialItem po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getIdCode());
		stmt.setLong(index++, po.getClient().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setTimestamp(index++, po.getRagDate());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP always gets the time of this write, not the timestamp held on the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RaggedResidentialItem po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key the object already has, so reading starts at column 2; client
			// and product come back as objects holding only their ID.
			po.setIdCode(rs.getString(2));
			po.setClient(new Client(rs.getLong(3)));
			po.setProduct(new Product(rs.getLong(4)));
			po.setRagDate(rs.getTimestamp(5));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public long getRaggedResidentialItemID(String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRaggedResidentialItemID");
	}

	@Override
	public long getRaggedResidentialItemID(String code, boolean isDrcCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRaggedResidentialItemID");
	}

	@Override
	public long existsRaggedItemForIDcode(String code, long customerID, boolean isDrcCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsRaggedItemForIDcode");
	}
}
