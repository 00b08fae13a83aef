/*
 * Persists special charges as rows of SPECIALCHARGE and keeps their descriptions per language in
 * SPECIALCHARGE_DESC through DescriptionObjectPDHelper. The helper is bound to that table in
 * postConstruct, before the descriptions are used. Creating or storing a charge writes the row and
 * then its descriptions, and removing one deletes the description rows first. Each load path reads
 * the row with readRow and then attaches the descriptions, choosing the one for the session
 * language. Lookup by code and the percentage check are built on getCollection.
 */
package obvatia.dal.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the special charges (SPECIALCHARGE, descriptions in
 * SPECIALCHARGE_DESC). A special charge that is not a fixed amount is a percentage.
 */
@Repository
public class PDSpecialCharge extends PersistenceDelegate<SpecialCharge> implements IPDSpecialCharge {

	/**
	 * The columns carry the SC alias used by LOAD and getCollection, and their order fixes the
	 * positions readRow reads, 1 to 8.
	 */
	private static final String COLUMNS = "SC.SPECIALCHARGE_ID, SC.CODE, SC.FIXEDAMOUNT, SC.TAXGROUP_ID, SC.ENABLEBILLASSURE, SC.ACTIVE, SC.SYSTEMUSER_ID, SC.TIMESTAMP";

	/**
	 * Injected through the constructor and bound to SPECIALCHARGE_DESC in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDSpecialCharge(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The columns are listed without the alias but in the same order as COLUMNS: the id plus
		// the seven values bind sets, eight placeholders.
		CREATE = "insert into SPECIALCHARGE (SPECIALCHARGE_ID, CODE, FIXEDAMOUNT, TAXGROUP_ID, ENABLEBILLASSURE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from SPECIALCHARGE SC where SC.SPECIALCHARGE_ID = ?";
		// The seven value columns appear in bind's order and the key comes last, at position 8.
		STORE = "update SPECIALCHARGE set CODE = ?, FIXEDAMOUNT = ?, TAXGROUP_ID = ?, ENABLEBILLASSURE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where SPECIALCHARGE_ID = ?";
		REMOVE = "delete from SPECIALCHARGE where SPECIALCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SPECIALCHARGE where SPECIALCHARGE_ID = ? for update";
	}

	/**
	 * Runs after constructor injection, so the helper is bound to its description table before any
	 * charge is created, stored or loaded.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("SPECIALCHARGE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, SpecialCharge charge, long sysUserID) throws Exception {
		// The id is set on the charge before the insert, so actionsAfterCreatePO stores the
		// descriptions under it. It is bound as parameter 1, and bind fills 2 through 8.
		long id = getTableNextID(Transaction.getConnection(), "SPECIALCHARGE");
		charge.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, charge, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SpecialCharge charge, long sysUserID) throws Exception {
		// bind starts at 1 and returns 8, the where-clause placeholder that receives the charge
		// id.
		stmt.setLong(bind(stmt, 1, charge, sysUserID), charge.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes only the row columns; descriptions are saved afterwards by the after-create and
	 * after-store hooks. A missing tax group becomes SQL NULL, flags are Y or N, and TIMESTAMP is
	 * always the current time.
	 */
	private int bind(PreparedStatement stmt, int index, SpecialCharge charge, long sysUserID) throws SQLException {
		stmt.setString(index++, charge.getCode());
		stmt.setString(index++, charge.isFixedAmount() ? "Y" : "N");
		if (charge.getTaxGroup() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, charge.getTaxGroup().getID());
		}
		stmt.setString(index++, charge.isEnableBillAssure() ? "Y" : "N");
		stmt.setString(index++, charge.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Stores the descriptions of the new special charge.
	 */
	@Override
	public void actionsAfterCreatePO(SpecialCharge charge) throws ServerArchipelException {
		// This hook receives only the charge, so the user id comes from getSysUserID.
		pdDescriptionObject.storeDescriptions(charge.getID(), getSysUserID(), charge.getAllDescriptions());
	}

	/**
	 * Stores the descriptions of the special charge.
	 */
	@Override
	public void actionsAfterStorePO(SpecialCharge charge) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(charge.getID(), getSysUserID(), charge.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The description rows of the charge are deleted before the charge row itself.
		removeRecords("SPECIALCHARGE_DESC", "SPECIALCHARGE_ID", Long.valueOf(id));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SpecialCharge charge) throws Exception {
		stmt.setLong(1, charge.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, charge);
		} finally {
			DbUtils.close(rs);
		}
		loadDescriptions(charge);
	}

	/**
	 * Loads the descriptions and sets the one of the session language as the description.
	 */
	private void loadDescriptions(SpecialCharge charge) throws ServerArchipelException {
		// Without a session the language passed is null. If no description is found for it, the
		// charge keeps the description it already had.
		charge.setAllDescriptions(pdDescriptionObject.loadDescriptions(charge.getID()));
		DescriptionObject description = charge.getDescription(getSession() != null ? getSession().getCurrentLanguage() : null);
		if (description != null) {
			charge.setDescription(description.getDescription());
		}
	}

	@Override
	public ArrayList<SpecialCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SpecialCharge> result = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SPECIALCHARGE SC" + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by SC.CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SpecialCharge charge = new SpecialCharge();
				readRow(rs, charge);
				result.add(charge);
			}
			for (SpecialCharge charge : result) {
				loadDescriptions(charge);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, SpecialCharge charge) throws SQLException {
		charge.setID(rs.getLong(1));
		charge.setCode(rs.getString(2));
		charge.setFixedAmount("Y".equals(rs.getString(3)));
		long taxGroupID = rs.getLong(4);
		// getLong gives 0 for a NULL tax group, so wasNull decides between no tax group and a
		// TaxGroup carrying only its id.
		charge.setTaxGroup(rs.wasNull() ? null : new TaxGroup(taxGroupID));
		charge.setEnableBillAssure("Y".equals(rs.getString(5)));
		charge.setActive("Y".equals(rs.getString(6)));
		charge.setSystemUserID(rs.getLong(7));
		charge.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SC.SPECIALCHARGE_ID";
		case "code":
			return "SC.CODE";
		case "fixedAmount":
			return "SC.FIXEDAMOUNT";
		case "taxGroup":
			return "SC.TAXGROUP_ID";
		case "enableBillAssure":
			return "SC.ENABLEBILLASSURE";
		case "active":
			return "SC.ACTIVE";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getAllPGFMSpecialCharges(long customerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPGFMSpecialCharges");
	}

	@Override
	public long getNoOfCustGDefTaxChangedForSpecialCharge(long specialChargeID, long taxGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfCustGDefTaxChangedForSpecialCharge");
	}

	@Override
	public TaxGroup getSpecialChargeTaxGroup(long routeControlID, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialChargeTaxGroup");
	}

	@Override
	public List<SpecialCharge> getAllSpecialChargesForClientInvoiceCategory(long clientInvoiceCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSpecialChargesForClientInvoiceCategory");
	}

	@Override
	public ArrayList<Long> getAllSpecialChargeIDForProcessing(long specialChargeID, Date date, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSpecialChargeIDForProcessing");
	}

	@Override
	public ArrayList<SpecialCharge> getAllSpecialChargesForSpecialChargeControl(long specialChargeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSpecialChargesForSpecialChargeControl");
	}

	@Override
	public SpecialCharge getSpecialChargeByCode(String code) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("SC.CODE", 1, code, 9);
		// Returns the first match in code order, or null when no charge has the code.
		ArrayList<SpecialCharge> charges = getCollection(sc);
		return charges.isEmpty() ? null : charges.get(0);
	}

	@Override
	public boolean existsSpecialChargeWithEnableBillAssure() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("SC.ENABLEBILLASSURE", 1, "Y", 9);
		// True when at least one SPECIALCHARGE row has ENABLEBILLASSURE set to Y.
		return ((Number) selectOneColumnGeneric("select count(*) from SPECIALCHARGE SC where 1 = 1", sc)).intValue() > 0;
	}

	@Override
	public long existsSpecialChargeForBM6MultipleDeliveryDays(int maxCategoryDeliveryDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSpecialChargeForBM6MultipleDeliveryDays");
	}

	@Override
	public boolean isPercentageSpecialCharge(String code) throws ServerArchipelException {
		// An unknown code gives false, and so does a charge with a fixed amount; only an existing
		// charge that is not a fixed amount gives true.
		SpecialCharge charge = getSpecialChargeByCode(code);
		return charge != null && !charge.isFixedAmount();
	}
}
