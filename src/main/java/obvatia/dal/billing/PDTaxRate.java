package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxRate;
import obvatia.dal.PDPOChild;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Base of the delegates of the tax rates of the tax authorities (states, cities, counties). A
 * subclass gives the statements of its table, each keyed by the ID of the tax authority and the tax
 * type: CREATE (authority, type, start date, old rate, new rate, user, timestamp), STORE (start
 * date, old rate, new rate, user, timestamp, authority, type) and REMOVE (authority, type).
 */
public abstract class PDTaxRate<T extends TaxRate> extends PDPOChild<T> implements IPDTaxRate<T> {

	protected PDTaxRate() {
		super();
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, T po, long sysUserID) throws Exception {
		// A rate has no ID of its own. It takes the authority's ID, and its row is keyed by
		// authority and tax type.
		po.setID(parentID);
		stmt.setLong(1, parentID);
		stmt.setInt(2, po.getTaxType());
		// bindRates fills positions 3 to 7, after authority and type.
		bindRates(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, T po, long sysUserID) throws Exception {
		// bindRates fills positions 1 to 5 and returns 6, so the authority goes to 6 and the type
		// to 7, as STORE expects.
		int index = bindRates(stmt, 1, po, sysUserID);
		stmt.setLong(index++, parentID);
		stmt.setInt(index, po.getTaxType());
		stmt.executeUpdate();
	}

	private static int bindRates(PreparedStatement stmt, int index, TaxRate po, long sysUserID) throws SQLException {
		// A missing start date is stored as SQL NULL.
		if (po.getStartDateTaxRate() == null) {
			stmt.setNull(index++, Types.DATE);
		} else {
			stmt.setDate(index++, new java.sql.Date(po.getStartDateTaxRate().getTime()));
		}
		stmt.setDouble(index++, po.getOldTaxRate());
		stmt.setDouble(index++, po.getNewTaxRate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, T po) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setInt(2, po.getTaxType());
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// The first two characters of the runtime class name are dropped. For authority 12 and tax
		// type 3, the name is followed by "12/3".
		return getClass().getSimpleName().substring(2) + " " + po.getID() + "/" + ((TaxRate) po).getTaxType();
	}
}
