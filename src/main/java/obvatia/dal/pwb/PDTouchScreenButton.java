/*
 * Stores touch screen buttons as children of a page. create and store get the page ID as an
 * argument and bind it as TOUCHSCREENPAGE_ID, so the page link comes from the caller, not from the
 * button. bind writes the page, number, caption, optional product and Y/N flag, and returns the
 * next parameter index for store's where clause. loadAll reads every button of one page, ordered
 * by button number, with a statement it prepares and closes itself. getParentID and
 * getErrorMessage give the PDPOChild base class the page ID of a button and a label naming it.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the buttons of the touch screen pages (table TOUCHSCREENBUTTON), stored with their
 * page; ACTIVE is Y or N and a button without a product has PRODUCT_ID NULL.
 */
@Repository
public class PDTouchScreenButton extends PDPOChild<TouchScreenButton> implements IPDTouchScreenButton {

	public PDTouchScreenButton() {
		// The three texts given to the parent constructor are the insert, update and single-row
		// delete; bind fills the insert from position 2 and the update from position 1.
		super("insert into TOUCHSCREENBUTTON (TOUCHSCREENBUTTON_ID, TOUCHSCREENPAGE_ID, BUTTONNUMBER, CAPTION, PRODUCT_ID, ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")",
				"update TOUCHSCREENBUTTON set TOUCHSCREENPAGE_ID = ?, BUTTONNUMBER = ?, CAPTION = ?, PRODUCT_ID = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where TOUCHSCREENBUTTON_ID = ?",
				"delete from TOUCHSCREENBUTTON where TOUCHSCREENBUTTON_ID = ?");
		// Deletes every button of one page in one statement, keyed by the page ID and not by the
		// button ID.
		REMOVE_ALL = "delete from TOUCHSCREENBUTTON where TOUCHSCREENPAGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TOUCHSCREENBUTTON where TOUCHSCREENBUTTON_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, TouchScreenButton po, long sysUserID) throws Exception {
		// The key is set on po before binding, so parameter 1 and the returned ID match.
		po.setID(getTableNextID(Transaction.getConnection(), "TOUCHSCREENBUTTON"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, TouchScreenButton po, long sysUserID) throws Exception {
		// From 1, bind returns 8, the where placeholder of the update; zero updated rows raises
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, TouchScreenButton po, long sysUserID) throws SQLException {
		// The page ID comes from the parentID argument, not from po.getTouchScreenPage(), so a
		// button is saved under whichever page the caller passes.
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getButtonNumber());
		stmt.setString(index++, po.getCaption());
		// A missing product and one with ID 0 or less both give NULL: product ID 0 becomes NULL,
		// and 15 is bound as 15.
		if (po.getProduct() == null || po.getProduct().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getProduct().getID());
		}
		// ACTIVE is written only as Y or N; loadAll maps only an exact Y back to true, so NULL or
		// a lowercase y reads as inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<TouchScreenButton> loadAll(long parentID) throws ServerArchipelException {
		List<TouchScreenButton> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The page ID is not selected because it is the query parameter itself; order by
			// BUTTONNUMBER gives the list in button number order.
			stmt = Transaction.getConnection().prepareStatement("select TOUCHSCREENBUTTON_ID, BUTTONNUMBER, CAPTION, PRODUCT_ID, ACTIVE, SYSTEMUSER_ID, TIMESTAMP "
					+ "from TOUCHSCREENBUTTON where TOUCHSCREENPAGE_ID = ? order by BUTTONNUMBER");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				TouchScreenButton po = new TouchScreenButton(rs.getLong(1));
				// The page is set as an ID-only object built from the parameter, so each button
				// points to the page it was loaded for.
				po.setTouchScreenPage(new TouchScreenPage(parentID));
				po.setButtonNumber(rs.getInt(2));
				po.setCaption(rs.getString(3));
				long productID = rs.getLong(4);
				// getLong gives 0 for NULL, so wasNull right after it keeps a button with no
				// product as null.
				po.setProduct(rs.wasNull() ? null : new Product(productID));
				po.setActive("Y".equals(rs.getString(5)));
				po.setSystemUserID(rs.getLong(6));
				po.setTimestamp(rs.getTimestamp(7));
				result.add(po);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// This method prepared the statement itself, so it closes both the statement and the
			// result set, unlike create and store, whose statement is passed in.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Expects a TouchScreenButton with a page set; a null page fails here with a
		// NullPointerException.
		return ((TouchScreenButton) po).getTouchScreenPage().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// For example, button number 3 gives "Touch screen button 3".
		return "Touch screen button " + ((TouchScreenButton) po).getButtonNumber();
	}

	@Override
	public ArrayList getAllForTouchScreen(long touchScreenID, long pageNumber, boolean activeOnly, boolean loadTouchScreenProducts, int applicationID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForTouchScreen");
	}

	@Override
	public ArrayList getAllForTouchScreenServiceRegistration(long touchScreenID, long pageNumber, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForTouchScreenServiceRegistration");
	}
}
