/*
 * Stores the cleanroom packing instruction categories with their instructions and answers two
 * lookups over the product list lines that use them. create draws a new ID and sets it on the
 * object before binding, so the after-create hook can store the instructions under it. store
 * rewrites the row and then the instructions, and removal deletes the instructions first.
 * getPackingInstructions finds the active categories used by a batch's customers and loads their
 * instructions; getCustomersForCleanroomPackInstructionsInUseCurrentBU lists the lines using one
 * category in the session's business unit.
 */
package obvatia.dal.cleanroom;

import obvatia.bl.cleanroom.CleanroomPackInstrCat;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOCleanroomPackInstructionsInUse;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persists the cleanroom packing instruction categories (CLEANROOMPACKINSTRCAT); their
 * instructions are stored with them through PDCleanroomPackInstruction.
 */
@Repository
public class PDCleanroomPackInstrCat extends PersistenceDelegate<CleanroomPackInstrCat> implements IPDCleanroomPackInstrCat {

	/**
	 * Child delegate for the instructions of a category, used by loadDetails, both after-hooks,
	 * the removal hook and getPackingInstructions.
	 */
	private IPDCleanroomPackInstruction pdCleanroomPackInstruction;

	public PDCleanroomPackInstrCat() {
		CREATE = "insert into CLEANROOMPACKINSTRCAT (CLEANROOMPACKINSTRCAT_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		LOAD = "select CLEANROOMPACKINSTRCAT_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from CLEANROOMPACKINSTRCAT where CLEANROOMPACKINSTRCAT_ID = ?";
		STORE = "update CLEANROOMPACKINSTRCAT set CODE = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANROOMPACKINSTRCAT_ID = ?";
		REMOVE = "delete from CLEANROOMPACKINSTRCAT where CLEANROOMPACKINSTRCAT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMPACKINSTRCAT where CLEANROOMPACKINSTRCAT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomPackInstrCat po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID, not from the object; it is set on po so the hooks that
		// follow see it.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMPACKINSTRCAT");
		po.setID(id);
		stmt.setLong(1, id);
		// From index 2, code, description, active flag, user and time fill parameters 2 to 6.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomPackInstrCat po, long sysUserID) throws Exception {
		// Starting at 1, bind returns 6 (code 1 through time 5), the placeholder of the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, CleanroomPackInstrCat po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// Stored as 'Y' or 'N'; loadInfo reads any value but 'Y' as inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomPackInstrCat po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setActive("Y".equals(rs.getString(4)));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		}
	}

	@Override
	public void loadDetails(CleanroomPackInstrCat po) throws ServerArchipelException {
		// The instructions are read in a step apart from loadInfo.
		po.setInstructionsList(pdCleanroomPackInstruction.loadAll(po.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(CleanroomPackInstrCat po) throws ServerArchipelException {
		pdCleanroomPackInstruction.storeAll(po.getID(), po.getInstructionsList());
	}

	@Override
	protected void actionsAfterStorePO(CleanroomPackInstrCat po) throws ServerArchipelException {
		// The whole instruction list is passed again on each store.
		pdCleanroomPackInstruction.storeAll(po.getID(), po.getInstructionsList());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdCleanroomPackInstruction.removeAll(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			// Unknown property names pass through unchanged: "code" gives "CODE", but "id" gives
			// "id".
			return property;
		}
	}

	@Override
	public List<CleanroomPackInstruction> getPackingInstructions(long cleanroomBatchID, long productID) throws ServerArchipelException {
		List<Long> categoryIDs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The product filter and its placeholder are added only when productID is above 0;
			// with 0 the statement has one parameter and covers every product. distinct keeps each
			// category once even when several lines use it.
			stmt = Transaction.getConnection().prepareStatement("select distinct C.CLEANROOMPACKINSTRCAT_ID, C.CODE from CLEANROOMPACKINSTRCAT C"
					+ " join PLPCCLEANROOMPACKINSTRCAT P on P.CLEANROOMPACKINSTRCAT_ID = C.CLEANROOMPACKINSTRCAT_ID"
					+ " join PRODUCTLISTPERCUSTOMER PL on PL.PRODUCTLISTPERCUSTOMER_ID = P.PRODUCTLISTPERCUSTOMER_ID"
					+ " join CLEANROOMBATCHCUSTOMER CBC on CBC.CUSTOMER_LINK_ID = PL.CUSTOMER_ID"
					+ " where CBC.CLEANROOMBATCH_ID = ? and C.ACTIVE = 'Y'" + (productID > 0 ? " and PL.PRODUCT_ID = ?" : "") + " order by C.CODE");
			stmt.setLong(1, cleanroomBatchID);
			if (productID > 0) {
				stmt.setLong(2, productID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				categoryIDs.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		List<CleanroomPackInstruction> instructions = new ArrayList<>();
		// Instructions come category after category in code order; if
		// ExceptionHandlerServer.handle returns instead of throwing, only the categories read
		// before the failure are used.
		for (long categoryID : categoryIDs) {
			instructions.addAll(pdCleanroomPackInstruction.loadAll(categoryID));
		}
		return instructions;
	}

	@Override
	public List<DTOCleanroomPackInstructionsInUse> getCustomersForCleanroomPackInstructionsInUseCurrentBU(long cleanroomPackInstructionsCategoryID,
			boolean showOnlyActive) throws ServerArchipelException {
		List<DTOCleanroomPackInstructionsInUse> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, C.NAME, PR.CODE, "
					+ getCFsDescriptionSubSelect("PR.PRODUCT_ID", "PRODUCT") + " from PLPCCLEANROOMPACKINSTRCAT P"
					+ " join PRODUCTLISTPERCUSTOMER PL on PL.PRODUCTLISTPERCUSTOMER_ID = P.PRODUCTLISTPERCUSTOMER_ID"
					+ " join CUSTOMER C on C.CUSTOMER_ID = PL.CUSTOMER_ID join PRODUCT PR on PR.PRODUCT_ID = PL.PRODUCT_ID"
					+ " where P.CLEANROOMPACKINSTRCAT_ID = ? and exists (select 1 from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = C.CUSTOMER_ID"
					+ " and CA.PROCESSBUSINESSUNIT_ID = ?)"
					+ (showOnlyActive ? " and C.ACTIVE = 'Y' and PL.DATEACTIVE <= ? and PL.DATEINACTIVE >= ?" : "")
					+ " order by C.CUSTOMERNUMBER, PR.CODE");
			int index = 1;
			// The language ID binds first because the description subselect in the select list
			// holds the first placeholder.
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setLong(index++, cleanroomPackInstructionsCategoryID);
			// A customer counts only with an activity row for the session's current business unit.
			stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
			if (showOnlyActive) {
				Date today = Date.valueOf(LocalDate.now());
				// Today binds twice: the line must have started on or before today and end on or
				// after it.
				stmt.setDate(index++, today);
				stmt.setDate(index, today);
			}
			rs = stmt.executeQuery();
			// One entry per matching line, so a customer with several products appears several
			// times, sorted by customer number and then product code.
			while (rs.next()) {
				DTOCleanroomPackInstructionsInUse dto = new DTOCleanroomPackInstructionsInUse();
				dto.setCustomerNumber(rs.getLong(1));
				dto.setCustomerName(rs.getString(2));
				dto.setProductCode(rs.getString(3));
				dto.setProductDescription(rs.getString(4));
				result.add(dto);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public boolean isAnyCategoryDefined() throws ServerArchipelException {
		// ROWNUM = 1 stops at the first row; a non-null result is taken as at least one category
		// existing.
		return selectOneColumnGeneric("select 1 from CLEANROOMPACKINSTRCAT where ROWNUM = 1") != null;
	}
}
