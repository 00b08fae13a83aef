package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the soil counts (SOILCOUNTLINE), the children of the
 * soil count.
 */
@Repository
public class PDSoilCountLine extends PDPOChild<SoilCountLine> implements IPDSoilCountLine {

	/**
	 * Indexes 1 to 10 in select and the insert's value order both follow this list.
	 */
	private static final String COLUMNS = "SOILCOUNTLINE_ID, SOILCOUNT_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY, STATUS, ISCLOSED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDSoilCountLine() {
		// Ten placeholders, one per name in COLUMNS.
		super("insert into SOILCOUNTLINE (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update SOILCOUNTLINE set SOILCOUNT_ID = ?, CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUANTITY = ?, STATUS = ?, ISCLOSED = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILCOUNTLINE_ID = ?",
				"delete from SOILCOUNTLINE where SOILCOUNTLINE_ID = ?");
		// Deletes every line of one soil count by SOILCOUNT_ID.
		REMOVE_ALL = "delete from SOILCOUNTLINE where SOILCOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SOILCOUNTLINE where SOILCOUNTLINE_ID = ? for update";
	}

	/**
	 * Sets the newly drawn ID on the line before binding, then binds it to placeholder 1 while
	 * bind fills 2 to 10.
	 */
	@Override
	protected long create(PreparedStatement stmt, long soilCountID, SoilCountLine line, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SOILCOUNTLINE");
		line.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, soilCountID, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind fills the nine set columns from placeholder 1 and returns 10, where SOILCOUNTLINE_ID is
	 * bound. Zero updated rows raise NO_DATA_FOUND.
	 */
	@Override
	protected void store(PreparedStatement stmt, long soilCountID, SoilCountLine line, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, soilCountID, line, sysUserID), line.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SOILCOUNT_ID comes from the soilCountID argument, not from the line's own soil count
	 * reference. The closed flag is written as "Y" or "N", and TIMESTAMP is the current time.
	 */
	private int bind(PreparedStatement stmt, int index, long soilCountID, SoilCountLine line, long sysUserID) throws SQLException {
		stmt.setLong(index++, soilCountID);
		setID(stmt, index++, line.getCustomer());
		setID(stmt, index++, line.getProduct());
		setID(stmt, index++, line.getSizeDefinition());
		stmt.setInt(index++, line.getQuantity());
		stmt.setInt(index++, line.getStatus());
		stmt.setString(index++, line.isClosed() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is bound as NUMERIC NULL, and otherwise the object's ID is bound.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public ArrayList<SoilCountLine> loadAll(long soilCountID) throws ServerArchipelException {
		return select("SOILCOUNT_ID", soilCountID);
	}

	/**
	 * keyColumn goes into the SQL text and the key is bound as a parameter. Results are ordered by
	 * SOILCOUNTLINE_ID. Each reference column is checked with wasNull, so a NULL one becomes null
	 * rather than an object with ID 0. If the handler returns after an SQLException, the rows read
	 * so far are returned.
	 */
	private ArrayList<SoilCountLine> select(String keyColumn, long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SoilCountLine> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SOILCOUNTLINE where " + keyColumn + " = ? order by SOILCOUNTLINE_ID");
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SoilCountLine line = new SoilCountLine(rs.getLong(1));
				line.setSoilCount(new SoilCount(rs.getLong(2)));
				long id = rs.getLong(3);
				line.setCustomer(rs.wasNull() ? null : new Customer(id));
				id = rs.getLong(4);
				line.setProduct(rs.wasNull() ? null : new Product(id));
				id = rs.getLong(5);
				line.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
				line.setQuantity(rs.getInt(6));
				line.setStatus(rs.getInt(7));
				// Only "Y" reads as closed.
				line.setClosed("Y".equals(rs.getString(8)));
				line.setSystemUserID(rs.getLong(9));
				line.setTimestamp(rs.getTimestamp(10));
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Stores each line for the soil count it belongs to.
	 */
	@Override
	public void updateAllSoilCountLines(List<SoilCountLine> soilCountLines) throws ServerArchipelException {
		// Stores the lines in list order, and an empty list does nothing.
		for (SoilCountLine line : soilCountLines) {
			store(line);
		}
	}

	/**
	 * Sets the quantity and the status of the line; returns the line as stored.
	 */
	@Override
	public SoilCountLine updateSoilCountLine(long soilCountLineID, int quantity, int status) throws ServerArchipelException {
		// The customer, product, size definition and parent are left as they are, and only these
		// four columns change.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update SOILCOUNTLINE set QUANTITY = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILCOUNTLINE_ID = ?");
			stmt.setInt(1, quantity);
			stmt.setInt(2, status);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, soilCountLineID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		// The line is read back even if the update failed and its error was handled. An ID with no
		// row gives an empty selection and so a null result.
		ArrayList<SoilCountLine> lines = select("SOILCOUNTLINE_ID", soilCountLineID);
		return lines.isEmpty() ? null : lines.get(0);
	}

	@Override
	public SoilCountLine getLineForContactManager(long contactManagerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLineForContactManager");
	}

	@Override
	public DeliveryScheme getDeliverySchemeForSoilCountLine(Date horizon, long customerID, long productID, long sizeID, long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemeForSoilCountLine");
	}

	@Override
	public ArrayList loadAll(long soilCountID, boolean includeClosed, long sizeID, long productID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll for a size and product");
	}

	@Override
	public ArrayList loadAll(long soilCountID, boolean includeClosed, long sizeID, long productID, Date date, boolean resetSoilCountLines)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll for a size and product");
	}

	@Override
	public ArrayList loadAll(long soilCountID, boolean includeClosed, long sizeID, long productID, Date date, boolean resetSoilCountLines,
			boolean showOnlyManualSoilCountLines, long customerID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll for a size and product");
	}

	@Override
	public ArrayList loadAll(long soilCountID, long ratio, boolean includeClosed) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll for a size ratio");
	}

	@Override
	public ArrayList loadAll(long soilCountID, boolean includeDeleted, long sizeID, long productID, Date horizon, boolean resetSoilCountLines,
			boolean showOnlyManualSoilCountLines, long customerID, long routeID, boolean history) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll with history");
	}

	@Override
	public ArrayList loadAll(long soilCountID, boolean ignoreClosed, long sizeID, long productID, Date horizon, boolean isPossibilityAddMoreThanRequired,
			boolean showOnlyManuallyEnteredSoilCountLines, long customerID, long routeID, boolean history, boolean possibilityAddMoreThanRequired)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll with history");
	}

	@Override
	public void mergeSoilCountLine(SoilCountLine line) throws ServerArchipelException {
		throw new UnsupportedOperationException("mergeSoilCountLine");
	}

	/**
	 * A line with no soil count gives -1, which getErrorMessage prints as the parent.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		SoilCountLine line = (SoilCountLine) po;
		return line.getSoilCount() != null ? line.getSoilCount().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Line " + po.getID() + " of soil count " + getParentID(po);
	}
}
