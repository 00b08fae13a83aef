/*
 * Saves and loads the alternatives of a pack content line in PACKCONTENTSALTERNATIVE, each naming
 * a product and a size definition. Its insert, update and delete texts go to the PDPOChild base,
 * and a delete-by-parent text is added. create binds the drawn key and the parent, then bind
 * writes both references and the audit pair of user ID and current time; store rewrites the same
 * fields by key. loadAll rebuilds all alternatives of one content line, and getParentID reads the
 * parent key from the object.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.bl.product.PackContents;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
 * The persistence delegate of the alternatives of the content lines of packs
 * (PACKCONTENTSALTERNATIVE), children of their content line.
 */
@Repository
public class PDPackContentsAlternative extends PDPOChild<PackContentsAlternative> implements IPDPackContentsAlternative {

	public PDPackContentsAlternative() {
		// Six placeholders: key, parent, product, size definition, user and time; the update
		// leaves PACKCONTENTS_ID out, so an alternative stays under the content line it was
		// created with.
		super("insert into PACKCONTENTSALTERNATIVE (PACKCONTENTSALTERNATIVE_ID, PACKCONTENTS_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PACKCONTENTSALTERNATIVE set PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKCONTENTSALTERNATIVE_ID = ?",
				"delete from PACKCONTENTSALTERNATIVE where PACKCONTENTSALTERNATIVE_ID = ?");
		// Clears every alternative of one content line by the parent key.
		REMOVE_ALL = "delete from PACKCONTENTSALTERNATIVE where PACKCONTENTS_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PackContentsAlternative po, long sysUserID) throws Exception {
		// The key is drawn from getTableNextID and set on the object before the insert, so the
		// caller holds it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "PACKCONTENTSALTERNATIVE");
		po.setID(id);
		stmt.setLong(1, id);
		// The parent comes from the argument at position 2, and bind then takes positions 3 to 6.
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PackContentsAlternative po, long sysUserID) throws Exception {
		// bind fills 1 to 4 and returns 5 for the key; parentID is not bound because the update
		// does not touch the parent.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, PackContentsAlternative po, long sysUserID) throws SQLException {
		// A missing product or size definition passes -1 and setID binds NULL; an ID of 0 is
		// stored as NULL as well.
		setID(stmt, index++, po.getProduct() != null ? po.getProduct().getID() : -1);
		setID(stmt, index++, po.getSizeDefinition() != null ? po.getSizeDefinition().getID() : -1);
		stmt.setLong(index++, sysUserID);
		// The time is taken from the JVM clock at binding.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public List<PackContentsAlternative> loadAll(long parentID) throws ServerArchipelException {
		List<PackContentsAlternative> alternatives = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Selecting by parent and ordering by key keeps the list order the same between loads.
			stmt = Transaction.getConnection().prepareStatement("select PACKCONTENTSALTERNATIVE_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP"
					+ " from PACKCONTENTSALTERNATIVE where PACKCONTENTS_ID = ? order by PACKCONTENTSALTERNATIVE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PackContentsAlternative alternative = new PackContentsAlternative(rs.getLong(1));
				// The parent is rebuilt from parentID, since that column is not selected.
				alternative.setPackContents(new PackContents(parentID));
				// Each getLong is checked with wasNull right after it, because getLong gives 0 for
				// NULL; id is reused for the size definition only after the product has been
				// built.
				long id = rs.getLong(2);
				alternative.setProduct(rs.wasNull() ? null : new Product(id));
				id = rs.getLong(3);
				alternative.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
				alternative.setSystemUserID(rs.getLong(4));
				alternative.setTimestamp(rs.getTimestamp(5));
				alternatives.add(alternative);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Runs on every path, so the result set and statement are handed to close even when
			// the query fails.
			DbUtils.close(rs, stmt);
		}
		// A content line without alternatives gives an empty list.
		return alternatives;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PackContents packContents = ((PackContentsAlternative) po).getPackContents();
		// Without a content line the parent ID is -1.
		return packContents != null ? packContents.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Alternative of pack content line " + getParentID(po);
	}

	@Override
	public ArrayList getPackContentsAlternativeForScanUniqueItemInGivenPack(long customerId, long packContentsId, long articleID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackContentsAlternativeForScanUniqueItemInGivenPack");
	}

	@Override
	public boolean existAlternativeProducts(long productSizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existAlternativeProducts");
	}
}
