/*
 * Reads and writes COMPLIANCYTEMPLATELINE rows, each tying a compliancy template to one contract
 * attribute with a rule and a maintenance-user restriction. It is a child delegate whose parent ID
 * is the template ID, and create and store bind through one helper so both statements share a
 * column order. All reads go through the private select, which either reads the line columns
 * alone, leaving each attribute with only its ID, or joins CONTRACTATTRIBUTE to fill in the
 * attribute's group, sequence and names.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.contract.ContractAttribute;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the compliancy templates (COMPLIANCYTEMPLATELINE), one
 * per contract attribute of a template.
 */
@Repository
public class PDCompliancyTemplateLine extends PDPOChild<CompliancyTemplateLine> implements IPDCompliancyTemplateLine {

	/**
	 * Seven line columns, which select reads by position from index 1 to 7.
	 */
	private static final String COLUMNS = "CTL.COMPLIANCYTEMPLATELINE_ID, CTL.COMPLIANCYTEMPLATE_ID, CTL.CONTRACTATTRIBUTE_ID, CTL.COMPLIANCYRULE,"
			+ " CTL.RESTRICTEDTOMAINTUSER, CTL.SYSTEMUSER_ID, CTL.TIMESTAMP";

	/**
	 * Starts with a comma so it can follow COLUMNS directly; these are read as columns 8 to 12 and
	 * exist only when select joins CONTRACTATTRIBUTE as CA.
	 */
	private static final String DETAIL_COLUMNS = ", CA.GROUPNUMBER, CA.SEQUENCENUMBER, CA.FACTORYNAME, CA.INTERNALNAME, CA.NOVALUERULE";

	public PDCompliancyTemplateLine() {
		// Insert, update and delete go to PDPOChild; the update's last placeholder is the line ID.
		super("insert into COMPLIANCYTEMPLATELINE (COMPLIANCYTEMPLATELINE_ID, COMPLIANCYTEMPLATE_ID, CONTRACTATTRIBUTE_ID, COMPLIANCYRULE,"
				+ " RESTRICTEDTOMAINTUSER, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update COMPLIANCYTEMPLATELINE set COMPLIANCYTEMPLATE_ID = ?, CONTRACTATTRIBUTE_ID = ?, COMPLIANCYRULE = ?, RESTRICTEDTOMAINTUSER = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where COMPLIANCYTEMPLATELINE_ID = ?",
				"delete from COMPLIANCYTEMPLATELINE where COMPLIANCYTEMPLATELINE_ID = ?");
		// Deletes all lines of one template, keyed by the template ID.
		REMOVE_ALL = "delete from COMPLIANCYTEMPLATELINE where COMPLIANCYTEMPLATE_ID = ?";
		// Built from COLUMNS under the CTL alias, so it has the same column order as the plain
		// select.
		LOAD = "select " + COLUMNS + " from COMPLIANCYTEMPLATELINE CTL where CTL.COMPLIANCYTEMPLATELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COMPLIANCYTEMPLATELINE where COMPLIANCYTEMPLATELINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CompliancyTemplateLine po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding so the caller gets it back on the object.
		po.setID(getTableNextID(Transaction.getConnection(), "COMPLIANCYTEMPLATELINE"));
		stmt.setLong(1, po.getID());
		// Parameter 1 is the ID; bind fills parameters 2 to 7.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CompliancyTemplateLine po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 6 and returns 7, the where clause's ID placeholder.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// Zero updated rows becomes an SQLException with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds template ID, attribute ID, rule, restriction flag, user and current time, and returns
	 * the next free index; starting at 2 it returns 8.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, CompliancyTemplateLine po, long sysUserID) throws SQLException {
		// The parent template ID is written onto the object as well, so it matches the row just
		// saved.
		po.setCompliancyTemplateID(parentID);
		stmt.setLong(index++, parentID);
		// A line without a contract attribute throws NullPointerException here.
		stmt.setLong(index++, po.getContractAttribute().getID());
		stmt.setInt(index++, po.getCompliancyRule());
		// The flag is stored as "Y" or "N"; select turns it back into a boolean by comparing with
		// "Y".
		stmt.setString(index++, po.isRestrictedToMaintUser() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((CompliancyTemplateLine) po).getCompliancyTemplateID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ContractAttribute attribute = ((CompliancyTemplateLine) po).getContractAttribute();
		return "Compliancy template line " + (attribute != null ? attribute.getInternalName() : String.valueOf(po.getID()));
	}

	@Override
	public ArrayList<CompliancyTemplateLine> loadAll(long parentID) throws ServerArchipelException {
		// Plain select with no order by, so rows come in whatever order the database returns and
		// each attribute holds only its ID.
		return select(false, " where CTL.COMPLIANCYTEMPLATE_ID = ?", parentID);
	}

	/**
	 * The lines of the template with their contract attributes, in the order of the attribute
	 * groups and sequences.
	 */
	@Override
	public ArrayList<CompliancyTemplateLine> loadAllWithDetails(long compliancyTemplateID) throws ServerArchipelException {
		// The order by uses CA, which exists only in the detailed select, so details must stay
		// true here.
		return select(true, " where CTL.COMPLIANCYTEMPLATE_ID = ? order by CA.GROUPNUMBER, CA.SEQUENCENUMBER", compliancyTemplateID);
	}

	@Override
	public void load(CompliancyTemplateLine po) throws ServerArchipelException {
		// Uses the plain select, so after loading, the attribute holds only its ID.
		ArrayList<CompliancyTemplateLine> lines = select(false, " where CTL.COMPLIANCYTEMPLATELINE_ID = ?", po.getID());
		// With no row, the NO_DATA_FOUND error goes to the handler, and if the handler returns,
		// the object is left as it was.
		if (lines.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		CompliancyTemplateLine line = lines.get(0);
		po.setCompliancyTemplateID(line.getCompliancyTemplateID());
		po.setContractAttribute(line.getContractAttribute());
		po.setCompliancyRule(line.getCompliancyRule());
		po.setRestrictedToMaintUser(line.isRestrictedToMaintUser());
		po.setSystemUserID(line.getSystemUserID());
		po.setTimestamp(line.getTimestamp());
	}

	@Override
	public boolean isCompliancyTemplateLineRestrictedToMaintUser(long compliancyTemplateLineID) throws ServerArchipelException {
		ArrayList<CompliancyTemplateLine> lines = select(false, " where CTL.COMPLIANCYTEMPLATELINE_ID = ?", compliancyTemplateLineID);
		// A missing line counts as not restricted: an empty list gives false.
		return !lines.isEmpty() && lines.get(0).isRestrictedToMaintUser();
	}

	private ArrayList<CompliancyTemplateLine> select(boolean details, String where, long param) throws ServerArchipelException {
		ArrayList<CompliancyTemplateLine> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// With details, the attribute columns and the join are added together; the where
			// clause comes last and must start with a space.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + (details ? DETAIL_COLUMNS : "") + " from COMPLIANCYTEMPLATELINE CTL"
					+ (details ? " join CONTRACTATTRIBUTE CA on CA.CONTRACTATTRIBUTE_ID = CTL.CONTRACTATTRIBUTE_ID" : "") + where);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				CompliancyTemplateLine line = new CompliancyTemplateLine(rs.getLong(index++));
				line.setCompliancyTemplateID(rs.getLong(index++));
				ContractAttribute attribute = new ContractAttribute(rs.getLong(index++));
				line.setContractAttribute(attribute);
				line.setCompliancyRule(rs.getInt(index++));
				// Any value other than "Y", NULL included, reads as false.
				line.setRestrictedToMaintUser("Y".equals(rs.getString(index++)));
				line.setSystemUserID(rs.getLong(index++));
				line.setTimestamp(rs.getTimestamp(index++));
				// Columns 8 to 12 are read only when they were selected; without the join the
				// result set ends at column 7.
				if (details) {
					attribute.setGroupNumber(rs.getInt(index++));
					attribute.setSequenceNumber(rs.getInt(index++));
					attribute.setFactoryName(rs.getString(index++));
					attribute.setInternalName(rs.getString(index++));
					attribute.setNoValueRule(rs.getInt(index++));
				}
				list.add(line);
			}
		} catch (SQLException e) {
			// If the handler returns instead of throwing, the lines read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes result set and statement whether the query succeeded or failed.
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
