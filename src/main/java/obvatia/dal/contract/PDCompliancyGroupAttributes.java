/*
 * Reads and writes the COMPLIANCYGROUPATTRIBUTES rows that link a contract to a contract
 * attribute, as a child delegate whose parent ID is the contract ID. Inserts, updates and deletes
 * run through the SQL handed to the PDPOChild constructor. create and store fill their parameters
 * through the shared bind helper, so both statements get the same column order. Reads go through
 * the private select, which joins CONTRACTATTRIBUTE and builds each row's ContractAttribute with
 * its group, sequence and names; loadAll and load differ only in the where clause they pass.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.CompliancyGroupAttributes;
import obvatia.bl.contract.ContractAttribute;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOCompliancyProductAttributes;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contract attributes chosen per attribute group for a contract
 * (COMPLIANCYGROUPATTRIBUTES), children of the contract.
 */
@Repository
public class PDCompliancyGroupAttributes extends PDPOChild<CompliancyGroupAttributes> implements IPDCompliancyGroupAttributes {

	/**
	 * Column order is positional: select reads the first five columns from the link table and the
	 * last five from the joined attribute, by index 1 to 10, so adding or moving a column means
	 * shifting the reads there as well.
	 */
	private static final String COLUMNS = "CGA.COMPLIANCYGROUPATTRIBUTES_ID, CGA.CONTRACT_ID, CGA.CONTRACTATTRIBUTE_ID, CGA.SYSTEMUSER_ID, CGA.TIMESTAMP,"
			+ " CA.GROUPNUMBER, CA.SEQUENCENUMBER, CA.FACTORYNAME, CA.INTERNALNAME, CA.NOVALUERULE";

	public PDCompliancyGroupAttributes() {
		// The insert, update and delete statements go to PDPOChild; the update's last placeholder
		// is the row ID, which store binds at the index that bind returns.
		super("insert into COMPLIANCYGROUPATTRIBUTES (COMPLIANCYGROUPATTRIBUTES_ID, CONTRACT_ID, CONTRACTATTRIBUTE_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(5) + ")",
				"update COMPLIANCYGROUPATTRIBUTES set CONTRACT_ID = ?, CONTRACTATTRIBUTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where COMPLIANCYGROUPATTRIBUTES_ID = ?",
				"delete from COMPLIANCYGROUPATTRIBUTES where COMPLIANCYGROUPATTRIBUTES_ID = ?");
		// Deletes every attribute choice of one contract, keyed by CONTRACT_ID rather than by the
		// row ID.
		REMOVE_ALL = "delete from COMPLIANCYGROUPATTRIBUTES where CONTRACT_ID = ?";
		// Reads the link row alone, without the joined attribute columns that this class's load
		// method gets through select.
		LOAD = "select COMPLIANCYGROUPATTRIBUTES_ID, CONTRACT_ID, CONTRACTATTRIBUTE_ID, SYSTEMUSER_ID, TIMESTAMP from COMPLIANCYGROUPATTRIBUTES"
				+ " where COMPLIANCYGROUPATTRIBUTES_ID = ?";
		// The for update clause locks the row for the rest of the transaction while returning who
		// last changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COMPLIANCYGROUPATTRIBUTES where COMPLIANCYGROUPATTRIBUTES_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CompliancyGroupAttributes po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the current transaction's connection and is set
		// on the object before binding, so the caller's object carries the new ID once the insert
		// is done.
		po.setID(getTableNextID(Transaction.getConnection(), "COMPLIANCYGROUPATTRIBUTES"));
		stmt.setLong(1, po.getID());
		// Parameter 1 is the ID; bind fills parameters 2 to 5 in the insert's column order, and
		// the 6 it returns is not needed here.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CompliancyGroupAttributes po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5, which is the where clause's placeholder, so
		// the row ID is bound last.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// Zero updated rows means the row no longer exists; this is raised as an SQLException
		// carrying the NO_DATA_FOUND vendor code instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds contract ID, attribute ID, user and a fresh timestamp from the given index on and
	 * returns the next free index; starting at 2 it returns 6. The order must match both the
	 * insert after its ID and the update's set list.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, CompliancyGroupAttributes po, long sysUserID) throws SQLException {
		// The object also gets the parent ID, so after a save it points at the contract it was
		// written under.
		po.setContractID(parentID);
		stmt.setLong(index++, parentID);
		// Requires a contract attribute; a null one throws NullPointerException before the
		// statement is executed.
		stmt.setLong(index++, po.getContractAttribute().getID());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the time of binding, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((CompliancyGroupAttributes) po).getContractID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ContractAttribute attribute = ((CompliancyGroupAttributes) po).getContractAttribute();
		// Falls back to the row ID when no attribute is set; for ID 42 the message is "Compliancy
		// group attribute 42".
		return "Compliancy group attribute " + (attribute != null ? attribute.getInternalName() : String.valueOf(po.getID()));
	}

	/**
	 * The attributes chosen for the contract with their contract attribute data, by group and
	 * sequence.
	 */
	@Override
	public ArrayList<CompliancyGroupAttributes> loadAll(long parentID) throws ServerArchipelException {
		// The where clause can use CA columns because select always joins CONTRACTATTRIBUTE under
		// that alias.
		return select(" where CGA.CONTRACT_ID = ? order by CA.GROUPNUMBER, CA.SEQUENCENUMBER", parentID);
	}

	@Override
	public void load(CompliancyGroupAttributes po) throws ServerArchipelException {
		// Reuses the joined select, so the loaded attribute also carries its group, sequence and
		// names.
		ArrayList<CompliancyGroupAttributes> list = select(" where CGA.COMPLIANCYGROUPATTRIBUTES_ID = ?", po.getID());
		// With no row, the NO_DATA_FOUND error goes to the handler, and if the handler returns,
		// the object is left as it was.
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		CompliancyGroupAttributes loaded = list.get(0);
		// The caller's object is filled in place; its ID is already set and is the one that was
		// searched for.
		po.setContractID(loaded.getContractID());
		po.setContractAttribute(loaded.getContractAttribute());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	/**
	 * Runs the joined select with the given where clause, binds its single parameter and builds
	 * one object per row. An SQLException goes to ExceptionHandlerServer, and if the handler
	 * returns, the rows read so far are returned.
	 */
	private ArrayList<CompliancyGroupAttributes> select(String where, long param) throws ServerArchipelException {
		ArrayList<CompliancyGroupAttributes> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where text is appended right after the join, so it must begin with a space.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from COMPLIANCYGROUPATTRIBUTES CGA"
					+ " join CONTRACTATTRIBUTE CA on CA.CONTRACTATTRIBUTE_ID = CGA.CONTRACTATTRIBUTE_ID" + where);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				CompliancyGroupAttributes cga = new CompliancyGroupAttributes(rs.getLong(index++));
				cga.setContractID(rs.getLong(index++));
				// Only ID, group, sequence, factory name, internal name and no-value rule are
				// filled on this attribute.
				ContractAttribute attribute = new ContractAttribute(rs.getLong(index++));
				cga.setContractAttribute(attribute);
				cga.setSystemUserID(rs.getLong(index++));
				cga.setTimestamp(rs.getTimestamp(index++));
				attribute.setGroupNumber(rs.getInt(index++));
				attribute.setSequenceNumber(rs.getInt(index++));
				attribute.setFactoryName(rs.getString(index++));
				attribute.setInternalName(rs.getString(index++));
				attribute.setNoValueRule(rs.getInt(index++));
				list.add(cga);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes result set and statement whether the query succeeded or failed.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CompliancyGroupAttributes> loadAllForAttributeGroup(long groupCompliancyID, int attributeType) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForAttributeGroup");
	}

	@Override
	public HashMap<Integer, DTOCompliancyProductAttributes> loadCompliancyAttributesForContract(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadCompliancyAttributesForContract");
	}
}
