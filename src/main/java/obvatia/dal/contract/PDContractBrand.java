/*
 * Reads and writes the CONTRACTBRAND rows that belong to one contract. create and store share
 * bind, which writes the contract link, code, description, user and a fresh timestamp. create puts
 * the new ID in front of those values, and store puts it after them as the where parameter.
 * loadAll and load both go through select, which builds ContractBrand objects by reading the
 * columns of COLUMNS in order.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractBrand;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the brands of the contracts (CONTRACTBRAND), children of the
 * contract.
 */
@Repository
public class PDContractBrand extends PDPOChild<ContractBrand> implements IPDContractBrand {

	/**
	 * The column order fixes the read order in select and the parameter order in create; there are
	 * six columns, the count given to getParams.
	 */
	private static final String COLUMNS = "CONTRACTBRAND_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractBrand() {
		super("insert into CONTRACTBRAND (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CONTRACTBRAND set CONTRACT_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTBRAND_ID = ?",
				"delete from CONTRACTBRAND where CONTRACTBRAND_ID = ?");
		LOAD = "select " + COLUMNS + " from CONTRACTBRAND where CONTRACTBRAND_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTBRAND where CONTRACTBRAND_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractBrand po, long sysUserID) throws Exception {
		// The key from getTableNextID is set on the object before binding, so parameter 1 and the
		// returned value are the same ID.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTBRAND"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractBrand po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 5 and returns 6, which is the CONTRACTBRAND_ID placeholder of
		// the update's where clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// Zero updated rows means the brand's row is not there; this is reported as an
		// SQLException carrying the NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds five values from index onward and returns the next free index: from 2 it fills 2 to 6
	 * and returns 7. The object's contract ID is set to parentID first, so after a write it names
	 * the contract it was stored under.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ContractBrand po, long sysUserID) throws SQLException {
		po.setContractID(parentID);
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ContractBrand) po).getContractID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Contract brand " + ((ContractBrand) po).getCode();
	}

	@Override
	public List<ContractBrand> loadAll(long parentID) throws ServerArchipelException {
		return select(" where CONTRACT_ID = ? order by CODE", parentID);
	}

	@Override
	public void load(ContractBrand po) throws ServerArchipelException {
		// Reuses select instead of LOAD; if the handler returns on a missing row, po is left
		// unchanged.
		List<ContractBrand> list = select(" where CONTRACTBRAND_ID = ?", po.getID());
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		ContractBrand loaded = list.get(0);
		po.setContractID(loaded.getContractID());
		po.setCode(loaded.getCode());
		po.setDescription(loaded.getDescription());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	/**
	 * The where text is appended after the column list and must hold exactly one placeholder,
	 * which is bound as a long. If the handler returns instead of throwing, the rows read before
	 * the failure are returned.
	 */
	private List<ContractBrand> select(String where, long param) throws ServerArchipelException {
		List<ContractBrand> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTBRAND" + where);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				ContractBrand brand = new ContractBrand(rs.getLong(index++));
				brand.setContractID(rs.getLong(index++));
				brand.setCode(rs.getString(index++));
				brand.setDescription(rs.getString(index++));
				brand.setSystemUserID(rs.getLong(index++));
				brand.setTimestamp(rs.getTimestamp(index++));
				list.add(brand);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
