/*
 * Maps the links between dialogs and user instructions to and from rows of
 * USERINSTRUCTIONPERSCREEN, and finds the instruction texts a dialog shows for a customer. create
 * and store share bind, which writes the seven data columns from a given start index and returns
 * the next index. That lets the ID go first for an insert and last for an update. Optional
 * references are written as SQL NULL and read back as null through wasNull.
 * getUserInstructionsPerCustomer fills ACTIVE_TEXTS twice, once for customer instructions and once
 * for general ones. It runs each through activeTexts with the session's language, today's date and
 * the session's plant department.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.CustomerUserInstruction;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.GeneralUserInstruction;
import obvatia.bl.applicationaccess.UserInstructionPerScreen;
import obvatia.bl.applicationaccess.UserInstructionType;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.rest.ActiveCustomerAndGeneralUserInstructionsDTO;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the user instructions shown in the dialogs (table
 * USERINSTRUCTIONPERSCREEN: the dialog and one of a customer instruction, a general instruction
 * and an instruction type; AUTOMATICDISPLAY Y or N).
 */
@Repository
public class PDUserInstructionPerScreen extends PersistenceDelegate<UserInstructionPerScreen> implements IPDUserInstructionPerScreen {

	/**
	 * This order is shared by CREATE, STORE, bind and read. read takes these as result columns 2
	 * to 8, after the ID.
	 */
	private static final String COLUMNS = "DIALOG_ID, CUSTOMERUSERINSTRUCTION_ID, GENERALUSERINSTRUCTION_ID, USERINSTRUCTIONTYPE_ID, AUTOMATICDISPLAY,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select USERINSTRUCTIONPERSCREEN_ID, " + COLUMNS + " from USERINSTRUCTIONPERSCREEN";

	/**
	 * The texts of the instructions of a kind (the table of the instruction and the condition that
	 * links it to the customer) that the dialog shows, that apply on the date and that the plant
	 * department does not exclude, in the language; placeholders: language, customer, dialog
	 * code, date twice, plant department.
	 */
	private static final String ACTIVE_TEXTS = "select nvl(D.DESCRIPTION, I.CODE) from %1$s I"
			+ " join USERINSTRUCTIONPERSCREEN S on S.%1$s_ID = I.%1$s_ID join DIALOGS DLG on DLG.DIALOG_ID = S.DIALOG_ID"
			+ " left outer join %1$s_DESC D on D.%1$s_ID = I.%1$s_ID and D.LANGUAGE_ID = ?"
			+ " where %2$s and DLG.CODE = ? and (I.DATEACTIVE is null or I.DATEACTIVE <= ?) and (I.DATEINACTIVE is null or I.DATEINACTIVE > ?)"
			+ " and not exists (select 1 from %3$s X where X.%1$s_ID = I.%1$s_ID and X.PLANTDEPARTMENT_ID = ?) order by I.CODE";

	public PDUserInstructionPerScreen() {
		// 8 is the ID column plus the seven columns of COLUMNS.
		CREATE = "insert into USERINSTRUCTIONPERSCREEN (USERINSTRUCTIONPERSCREEN_ID, " + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = SELECT + " where USERINSTRUCTIONPERSCREEN_ID = ?";
		// This is the same conversion that turns "A, B" into "A = ?, B = ?". The ID becomes
		// parameter 8.
		STORE = "update USERINSTRUCTIONPERSCREEN set " + COLUMNS.replace(",", " = ?,") + " = ? where USERINSTRUCTIONPERSCREEN_ID = ?";
		REMOVE = "delete from USERINSTRUCTIONPERSCREEN where USERINSTRUCTIONPERSCREEN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from USERINSTRUCTIONPERSCREEN where USERINSTRUCTIONPERSCREEN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UserInstructionPerScreen po, long sysUserID) throws Exception {
		// The new ID is bound as parameter 1, and bind fills parameters 2 to 8.
		po.setID(getTableNextID(Transaction.getConnection(), "USERINSTRUCTIONPERSCREEN"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UserInstructionPerScreen po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 7 and returns 8, which is the position of the ID in the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID does not exist, and that is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the dialog, the three optional references, the flag, the user and the current time,
	 * starting at index. Returns the index after the last one bound; for example, starting at 2 it
	 * returns 9. The dialog is required, because getDialog() is dereferenced without a check.
	 */
	private static int bind(PreparedStatement stmt, int index, UserInstructionPerScreen po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getDialog().getID());
		// An absent reference passes -1, which setID writes as NULL.
		setID(stmt, index++, po.getCustomerUserInstruction() != null ? po.getCustomerUserInstruction().getID() : -1);
		setID(stmt, index++, po.getGeneralUserInstruction() != null ? po.getGeneralUserInstruction().getID() : -1);
		setID(stmt, index++, po.getUserInstructionType() != null ? po.getUserInstructionType().getID() : -1);
		stmt.setString(index++, po.isAutomaticDisplay() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Any ID of 0 or less is written as SQL NULL, so both -1 and an unset 0 end up as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UserInstructionPerScreen po) throws Exception {
		// The statement must return the column layout of SELECT. read skips column 1 because po
		// already holds its ID.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static UserInstructionPerScreen read(ResultSet rs, UserInstructionPerScreen po) throws SQLException {
		po.setDialog(new Dialogs(rs.getLong(2)));
		// getLong returns 0 for NULL, so wasNull must be checked right after each read to tell a
		// missing reference from a real ID.
		long id = rs.getLong(3);
		po.setCustomerUserInstruction(rs.wasNull() ? null : new CustomerUserInstruction(id));
		id = rs.getLong(4);
		po.setGeneralUserInstruction(rs.wasNull() ? null : new GeneralUserInstruction(id));
		id = rs.getLong(5);
		po.setUserInstructionType(rs.wasNull() ? null : new UserInstructionType(id));
		po.setAutomaticDisplay("Y".equals(rs.getString(6)));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	@Override
	public ArrayList<UserInstructionPerScreen> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<UserInstructionPerScreen> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The clause from getSQLWhere, if there is one, becomes the whole where clause. Rows
			// come back in ID order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by USERINSTRUCTIONPERSCREEN_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 goes into the constructor because read starts at column 2.
				result.add(read(rs, new UserInstructionPerScreen(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The four references map to their foreign key columns. Any other property name is used
		// unchanged as the column name.
		switch (property) {
		case "dialog":
			return "DIALOG_ID";
		case "customerUserInstruction":
			return "CUSTOMERUSERINSTRUCTION_ID";
		case "generalUserInstruction":
			return "GENERALUSERINSTRUCTION_ID";
		case "userInstructionType":
			return "USERINSTRUCTIONTYPE_ID";
		default:
			return property;
		}
	}

	/**
	 * The instructions of the customer and the general instructions given to the customer that the
	 * dialog shows and that apply today to the plant department of the session, as texts in the
	 * language of the session.
	 */
	@Override
	public ActiveCustomerAndGeneralUserInstructionsDTO getUserInstructionsPerCustomer(long customerId, String formName) throws ServerArchipelException {
		ActiveCustomerAndGeneralUserInstructionsDTO dto = new ActiveCustomerAndGeneralUserInstructionsDTO();
		// %1$s names the instruction table and also forms its ID column, its _DESC table and that
		// table's key. %2$s holds the customer condition with its single parameter, and %3$s is
		// the exclusion table. Through nvl, an instruction with no description in the language
		// shows its code instead.
		dto.setCustomerUserInstructions(activeTexts(String.format(ACTIVE_TEXTS, "CUSTOMERUSERINSTRUCTION", "I.CUSTOMER_ID = ?", "CUSTOMERUSERINSTRUCTIONEXCLPD"),
				customerId, formName));
		// General instructions are linked to customers through GENERALUSERINSTRUCTIONPERCUST. This
		// condition also has exactly one parameter, so activeTexts can bind the same positions for
		// both queries.
		dto.setGeneralUserInstructions(activeTexts(String.format(ACTIVE_TEXTS, "GENERALUSERINSTRUCTION",
				"exists (select 1 from GENERALUSERINSTRUCTIONPERCUST C where C.GENERALUSERINSTRUCTION_ID = I.GENERALUSERINSTRUCTION_ID and C.CUSTOMER_ID = ?)",
				"GENERALUSERINSTRUCTIONEXCLPD"), customerId, formName));
		return dto;
	}

	/**
	 * Runs one formatted ACTIVE_TEXTS query and returns the texts in instruction code order. The
	 * list is empty when nothing matches.
	 */
	private List<String> activeTexts(String sql, long customerId, String formName) throws ServerArchipelException {
		List<String> texts = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Session session = getSession();
			// Today's date from the server clock is bound for both date checks. An instruction
			// with DATEACTIVE of today is shown, while one with DATEINACTIVE of today is not. A
			// null date leaves that side open.
			Date today = new Date(System.currentTimeMillis());
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The binding order follows the placeholders: the language in the outer join, the
			// customer in the condition, the dialog code, the two dates, and the plant department
			// in the not exists.
			stmt.setLong(1, session.getCurrentLanguage().getID());
			stmt.setLong(2, customerId);
			stmt.setString(3, formName);
			stmt.setDate(4, today);
			stmt.setDate(5, today);
			// Instructions listed in the exclusion table for the session's plant department are
			// left out.
			stmt.setLong(6, session.getCurrentPlantDepartmentID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				texts.add(rs.getString(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return texts;
	}

	@Override
	public HashMap getInstructionsPerScreen(Customer customer, String formName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInstructionsPerScreen");
	}

	@Override
	public HashMap getInstructionsPerScreen(long userInstructionTypeId, String formName, boolean isHTML) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInstructionsPerScreen");
	}

	@Override
	public boolean hasUserInstructionsDefinedForDialog(long dialogId, String languageCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasUserInstructionsDefinedForDialog");
	}

	@Override
	public boolean isAutomaticUserDisplay(Customer customer, String formName) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAutomaticUserDisplay");
	}

	@Override
	public boolean isAutomaticGeneralDisplay(Customer customer, String formName) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAutomaticGeneralDisplay");
	}

	@Override
	public boolean isUserInstructionLinkedToCleanroomBatchStep(long instructionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUserInstructionLinkedToCleanroomBatchStep");
	}
}
