/*
 * Maps TAXDEFINITION rows, each linking a state (STATES_ID) to a tax group, to TaxDefinition
 * objects. The constructor sets the statements for the inherited persistence steps, and create and
 * store fill them through bind. Every load of an object goes through SELECT and read, so each
 * definition carries a tax group with ID, code and description. storeAllTaxDefinitions applies a
 * batch by each object's change flag, and getTaxGroupsToSuppress reduces a state's definitions to
 * their tax groups.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.bl.billing.TaxGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the tax groups whose state tax a state suppresses (TAXDEFINITION).
 */
@Repository
public class PDTaxDefinition extends PersistenceDelegate<TaxDefinition> implements IPDTaxDefinition {

	/**
	 * The left outer join keeps a definition whose tax group row is missing, with code and
	 * description then read as null. Result positions: 1 ID, 2 state, 3 tax group ID, 4 user, 5
	 * timestamp, 6 code, 7 description.
	 */
	private static final String SELECT = "select TD.TAXDEFINITION_ID, TD.STATES_ID, TD.TAXGROUP_ID, TD.SYSTEMUSER_ID, TD.TIMESTAMP,"
			+ " TG.CODE, TG.DESCRIPTION from TAXDEFINITION TD left outer join TAXGROUP TG on TG.TAXGROUP_ID = TD.TAXGROUP_ID";

	public PDTaxDefinition() {
		CREATE = "insert into TAXDEFINITION (TAXDEFINITION_ID, STATES_ID, TAXGROUP_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update TAXDEFINITION set STATES_ID = ?, TAXGROUP_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TAXDEFINITION_ID = ?";
		LOAD = SELECT + " where TD.TAXDEFINITION_ID = ?";
		REMOVE = "delete from TAXDEFINITION where TAXDEFINITION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TAXDEFINITION where TAXDEFINITION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TaxDefinition po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "TAXDEFINITION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TaxDefinition po, long sysUserID) throws Exception {
		// bind fills positions 1 to 4 and returns 5, the place of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, TaxDefinition po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getStatesID());
		// The tax group must be set on the definition, or this line throws NullPointerException.
		stmt.setLong(index++, po.getTaxGroup().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills everything but the ID, which the caller already put into the object; the tax group is
	 * rebuilt from the joined columns.
	 */
	private static TaxDefinition read(ResultSet rs, TaxDefinition po) throws SQLException {
		po.setStatesID(rs.getLong(2));
		TaxGroup taxGroup = new TaxGroup(rs.getLong(3));
		taxGroup.setCode(rs.getString(6));
		taxGroup.setDescription(rs.getString(7));
		po.setTaxGroup(taxGroup);
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		// The ' ' flag is the one storeAllTaxDefinitions skips, so a freshly loaded definition
		// counts as unchanged.
		po.setDbFlag(' ');
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TaxDefinition po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here; the statement is left to its caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Saves each definition by its flag: 'I' creates it, 'U' stores it, 'D' removes it.
	 */
	@Override
	public void storeAllTaxDefinitions(List taxDefinitions) throws ServerArchipelException {
		if (taxDefinitions == null) {
			return;
		}
		// The list is raw, so each element is cast and any other type throws ClassCastException.
		for (Object o : taxDefinitions) {
			TaxDefinition definition = (TaxDefinition) o;
			switch (definition.getDbFlag()) {
			case 'I':
				create(definition);
				break;
			case 'U':
				store(definition);
				break;
			case 'D':
				remove(definition.getID());
				break;
			default:
				// Any other flag, ' ' included, skips the element and leaves its flag untouched.
				continue;
			}
			// Example: flags I, ' ', D create the first element, skip the second and delete the
			// third, and the first and third end with ' '.
			definition.setDbFlag(' ');
		}
	}

	/**
	 * @return the tax definitions of the state with the given ID, by tax group code
	 */
	@Override
	public List<TaxDefinition> loadAllTaxDefinitions(long statesID) throws ServerArchipelException {
		List<TaxDefinition> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where TD.STATES_ID = ? order by TG.CODE");
			stmt.setLong(1, statesID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new TaxDefinition(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the definitions read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * @return the tax groups whose state tax the state suppresses
	 */
	@Override
	public List<TaxGroup> getTaxGroupsToSuppress(States state) throws ServerArchipelException {
		List<TaxGroup> result = new ArrayList<>();
		// state must not be null; each returned group holds only the ID, code and description
		// taken from the join.
		for (TaxDefinition definition : loadAllTaxDefinitions(state.getID())) {
			result.add(definition.getTaxGroup());
		}
		return result;
	}

	@Override
	public boolean isTaxCharged(long forTaxGroup, long overTaxGroup, int taxType) throws ServerArchipelException {
		throw new UnsupportedOperationException("isTaxCharged");
	}
}
