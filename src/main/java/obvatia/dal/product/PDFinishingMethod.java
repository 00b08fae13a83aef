/*
 * Reads and writes finishing methods (code, active flag, price factor, and the user and time of
 * the last change) in FINISHINGMETHOD. Their descriptions per language go through a description
 * helper, and their sort addresses through a sort-address delegate. Create and store share
 * createOrStore, which writes the row and then the descriptions under the same ID; the base
 * delegate's hooks then store the sort address after either operation and delete the description
 * rows before a removal. Loading goes through read, which also loads all descriptions and picks
 * the one for the session's language. Two queries look up the method with code "*" and the method
 * that a customer's product list sets for a stock charge's product and size on a date.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.SQStockCharge;
import obvatia.bl.product.FinishingMethod;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.garment.PDSortAddressFinishingMethod;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.ra.FinishingMethodDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the finishing methods (table FINISHINGMETHOD), with their descriptions
 * per language in FINISHINGMETHOD_DESC and their sort addresses per plant. The finishing method
 * with the code "*" stands for any finishing method in prices.
 */
@Repository
public final class PDFinishingMethod extends PersistenceDelegate<FinishingMethod> implements IPDFinishingMethod {

	private static final String SELECT = "select FM.FINISHINGMETHOD_ID, FM.CODE, FM.ACTIVE, FM.PRICEFACTOR, FM.SYSTEMUSER_ID, FM.TIMESTAMP from FINISHINGMETHOD FM";

	/**
	 * Description helper bound to FINISHINGMETHOD_DESC in postConstruct; it reads and writes the
	 * descriptions of each finishing method by its ID.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Sort-address delegate used after create and store, and by loadDetails.
	 */
	private PDSortAddressFinishingMethod<FinishingMethod> pdSortAddressFinishingMethod;

	@Autowired
	public PDFinishingMethod(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into FINISHINGMETHOD (FINISHINGMETHOD_ID, CODE, ACTIVE, PRICEFACTOR, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		STORE = "update FINISHINGMETHOD set CODE = ?, ACTIVE = ?, PRICEFACTOR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where FINISHINGMETHOD_ID = ?";
		LOAD = SELECT + " where FM.FINISHINGMETHOD_ID = ?";
		REMOVE = "delete from FINISHINGMETHOD where FINISHINGMETHOD_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FINISHINGMETHOD where FINISHINGMETHOD_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Must run before any description is read or stored, because the helper needs to know the
		// table it works on.
		pdDescriptionObject.initialize("FINISHINGMETHOD_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
		case "id":
			return "FM.FINISHINGMETHOD_ID";
		case "code":
			return "FM.CODE";
		case "active":
			return "FM.ACTIVE";
		case "priceFactor":
			return "FM.PRICEFACTOR";
		case "description":
			// Sorting or filtering by description uses a subselect of the description in the
			// session's current language, whose ID is put into the SQL as text.
			return getCFsDescriptionSubSelect("FM.FINISHINGMETHOD_ID", "FINISHINGMETHOD", String.valueOf(getSession().getCurrentLanguage().getID()));
		default:
			// Other properties are used unchanged as column names.
			return property;
		}
	}

	private long createOrStore(PreparedStatement stmt, FinishingMethod fm, long sysUserID, boolean createOperation) throws SQLException,
			ServerArchipelException {
		// Starts from the object's ID so that an update and its descriptions use the existing key;
		// create replaces it with a new one.
		long id = fm.getID();
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "FINISHINGMETHOD");
			fm.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, fm.getCode());
		// The active flag is stored as "Y" or "N".
		stmt.setString(index++, fm.isActive() ? "Y" : "N");
		stmt.setDouble(index++, fm.getPriceFactor());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the ID is the last placeholder, the where key of STORE.
			stmt.setLong(index++, id);
		}
		// Only an update that matched no row fails, and it fails before any descriptions are
		// written.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// On both create and store, descriptions are saved only after the row has been written,
		// under the same ID.
		pdDescriptionObject.storeDescriptions(id, sysUserID, fm.getAllDescriptions());
		// Create returns the new ID; store returns 0, which its caller ignores.
		return createOperation ? id : 0;
	}

	@Override
	public long create(PreparedStatement stmt, FinishingMethod po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, FinishingMethod po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	protected void actionsAfterCreatePO(FinishingMethod po) throws ServerArchipelException {
		// A method without a sort address leaves the stored sort address untouched.
		if (po.getSortAddress() != null) {
			pdSortAddressFinishingMethod.storeSortAddress(po.getID(), po.getSortAddress());
		}
	}

	@Override
	protected void actionsAfterStorePO(FinishingMethod po) throws ServerArchipelException {
		// Store and create share the same follow-up step: saving the sort address when one is set.
		actionsAfterCreatePO(po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The description rows of the method are deleted before the method row itself.
		removeRecords("FINISHINGMETHOD_DESC", "FINISHINGMETHOD_ID", id);
	}

	private void read(ResultSet rs, FinishingMethod fm) throws SQLException, ServerArchipelException {
		fm.setCode(rs.getString(2));
		// Null, or any value other than "Y", reads as inactive.
		fm.setActive("Y".equals(rs.getString(3)));
		fm.setPriceFactor(rs.getDouble(4));
		fm.setSystemUserID(rs.getLong(5));
		fm.setTimestamp(rs.getTimestamp(6));
		fm.setAllDescriptions(pdDescriptionObject.loadDescriptions(fm.getID()));
		// Without a session language, only the full set of descriptions is loaded and the single
		// description stays unset.
		if (getSession() != null && getSession().getCurrentLanguage() != null) {
			fm.setDescription(fm.getStringDescription(getSession().getCurrentLanguage()));
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, FinishingMethod po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed; the statement is the caller's.
			DbUtils.close(rs);
		}
	}

	/**
	 * The sort address of the finishing method in the plant of the session.
	 */
	@Override
	public void loadDetails(FinishingMethod po) throws ServerArchipelException {
		po.setSortAddress(pdSortAddressFinishingMethod.getSortAddress(po.getID()));
	}

	@Override
	public ArrayList<FinishingMethod> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<FinishingMethod> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The where clause comes from the selection criteria, mapped through
			// getDBColumnByProperty.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by FM.CODE");
			if (where != null) {
				// Variables are bound only when there is a where clause, since otherwise there are
				// no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				FinishingMethod fm = new FinishingMethod(rs.getLong(1));
				// Each row also loads its descriptions, so there is one helper call per finishing
				// method.
				read(rs, fm);
				list.add(fm);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDescription(long id, long languageId) throws ServerArchipelException {
		return pdDescriptionObject.getDescription(id, languageId);
	}

	/**
	 * The ID of the finishing method "*", or -1 when there is none.
	 */
	@Override
	public long getFinishingMethodStarID() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select FINISHINGMETHOD_ID from FINISHINGMETHOD where CODE = ?");
			stmt.setString(1, "*");
			rs = stmt.executeQuery();
			// Only the first matching row is used; -1 also comes back when the handler returns
			// after an SQL error.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The finishing method (ID, code and description in the language of the session) that the
	 * product list of the customer has for the product and size of the stock charge on the date, the
	 * one of the latest list line when there are several; null when there is none.
	 */
	@Override
	public FinishingMethod getFinishingMethodCodeDescriptionInfo(long customerID, SQStockCharge sq, Date warehouseFadeDate)
			throws ServerArchipelException {
		// Without a product or a size definition on the stock charge there is nothing to match, so
		// the result is null.
		if (sq == null || sq.getProduct() == null || sq.getSizeDefinition() == null) {
			return null;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select FM.FINISHINGMETHOD_ID, FM.CODE, "
					+ getCFsDescriptionSubSelect("FM.FINISHINGMETHOD_ID", "FINISHINGMETHOD")
					+ " from PRODUCTLISTPERCUSTOMER PLPC join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID"
					+ " where PLPC.CUSTOMER_ID = ? and PLPC.PRODUCT_ID = ? and PLPC.SIZEDEFINITION_ID = ? and PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE >= ?"
					+ " order by PLPC.DATEACTIVE desc");
			int index = 1;
			// The language ID is bound first because the description subselect in the select list
			// comes before the where placeholders.
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, sq.getProduct().getID());
			stmt.setLong(index++, sq.getSizeDefinition().getID());
			// The same date is bound twice so that it must fall inside the line's active range
			// with both ends included. A line whose active and inactive dates both equal the given
			// date still matches.
			stmt.setDate(index++, warehouseFadeDate);
			stmt.setDate(index++, warehouseFadeDate);
			rs = stmt.executeQuery();
			// With several matching lines, the most recently activated one comes first and is the
			// one returned.
			if (!rs.next()) {
				return null;
			}
			FinishingMethod fm = new FinishingMethod(rs.getLong(1));
			fm.setCode(rs.getString(2));
			fm.setDescription(rs.getString(3));
			return fm;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Null is also returned when the handler returns after an SQL error.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void loadSortAddress(PersistentObject obj) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.loadSortAddress");
	}

	@Override
	public void loadProductSizeFMDefined(FinishingMethod fm, long pId, long psId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.loadProductSizeFMDefined");
	}

	@Override
	public ArrayList<FinishingMethod> getAllFinishingMethodsForPwbWeb(long plantId, long productId, WebLanguagesDTO sessionLanguage)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getAllFinishingMethodsForPwbWeb");
	}

	@Override
	public long getFinishingMethodMinID() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodMinID");
	}

	@Override
	public List<FinishingMethod> getFinishingMethodsPerProduct(long productId, long languageId, WebLanguagesDTO language) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodsPerProduct");
	}

	@Override
	public ArrayList<FinishingMethod> getFinishingMethodsFromCPL(long plantId, long customerId, long productId, long productSizeId, Date date,
			long languageId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodsFromCPL");
	}

	@Override
	public ArrayList<FinishingMethodDTO> getAllFinishingMethodsForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getAllFinishingMethodsForRA");
	}

	@Override
	public void loadFinishingMethodCodeAndDesc(PersistentObject obj) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.loadFinishingMethodCodeAndDesc");
	}

	@Override
	public ArrayList getAllFinishingMethodsForConversion(long PlantId, String stID, long languageId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getAllFinishingMethodsForConversion");
	}

	@Override
	public ArrayList<FinishingMethod> getAllFMsForProduct(long productId, long languageId, long plantId, WebLanguagesDTO sessionLangPortal, Date date)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getAllFMsForProduct");
	}

	@Override
	public String getFMColor(long finishingMethodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFMColor");
	}

	@Override
	public long getFinishingMethodIDForStockReplenishment() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodIDForStockReplenishment");
	}

	@Override
	public long getFinishingMethodIDForPOLProduct(long polProductId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodIDForPOLProduct");
	}

	@Override
	public List<FinishingMethod> getFinishingMethodsForPLPC(long plantId, WebLanguagesDTO sessionLangPortal) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodsForPLPC");
	}

	@Override
	public ArrayList<FinishingMethod> getAvailableFinishingMethodsForContractProduct(long contractSPId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getAvailableFinishingMethodsForContractProduct");
	}

	@Override
	public List<FinishingMethod> getFinishingMethodsWithNoRentBM1CPWMax(long productId, long contractId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodsWithNoRentBM1CPWMax");
	}

	@Override
	public List<FinishingMethod> getCommonFinishingMethodsForMultipleProductsExcludingAlreadyFMs(Set<Long> productIds, Set<Long> fmIds)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getCommonFinishingMethodsForMultipleProductsExcludingAlreadyFMs");
	}

	@Override
	public long getFinishingMethodIdByDescription(String description, WebLanguagesDTO language) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDFinishingMethod.getFinishingMethodIdByDescription");
	}
}
