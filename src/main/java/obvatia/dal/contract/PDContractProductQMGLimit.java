/*
 * Stores the per-QM-group limits of a contract product, each row with its own generated ID. The
 * limits are loaded joined to CONTRACTQMGROUP so that each carries its group's code. The PDPOChild
 * create and store callbacks both go through createOrStore, which differs only in whether the new
 * ID is bound first or the existing ID last. query underlies both loadAll variants and
 * getCollection, and read fills one limit from a joined row. Column references carry the L. prefix
 * because both joined tables have CONTRACTQMGROUP_ID.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductQMGLimit;
import obvatia.bl.contract.ContractQM;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.RSContractProdQMGLDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the limits of the contract products per QM group of the contract
 * (table CONTRACTPRODUCTQMGLIMIT); the parent is the contract product.
 */
@Repository
public final class PDContractProductQMGLimit extends PDPOChild<ContractProductQMGLimit> implements IPDContractProductQMGLimit {

	/**
	 * Positions 1 to 7 are the limit row's own columns in the order read uses them. Position 8,
	 * G.CODE, comes from the joined group table.
	 */
	private static final String COLUMNS = "L.CONTRACTPRODUCTQMGLIMIT_ID, L.CONTRACTPRODUCT_ID, L.CONTRACTQMGROUP_ID, L.LIMITTYPE, L.LIMITVALUE, L.SYSTEMUSER_ID, L.TIMESTAMP, G.CODE";

	/**
	 * The outer join keeps limits whose group row is missing; G.CODE is then NULL.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPRODUCTQMGLIMIT L left outer join CONTRACTQMGROUP G on G.CONTRACTQMGROUP_ID = L.CONTRACTQMGROUP_ID";

	public PDContractProductQMGLimit() {
		super("insert into CONTRACTPRODUCTQMGLIMIT (CONTRACTPRODUCTQMGLIMIT_ID, CONTRACTPRODUCT_ID, CONTRACTQMGROUP_ID, LIMITTYPE, LIMITVALUE, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(7) + ")",
				"update CONTRACTPRODUCTQMGLIMIT set CONTRACTPRODUCT_ID = ?, CONTRACTQMGROUP_ID = ?, LIMITTYPE = ?, LIMITVALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CONTRACTPRODUCTQMGLIMIT_ID = ?",
				"delete from CONTRACTPRODUCTQMGLIMIT where CONTRACTPRODUCTQMGLIMIT_ID = ?");
		LOAD = SELECT + " where L.CONTRACTPRODUCTQMGLIMIT_ID = ?";
		// Deletes every limit of one contract product, whereas REMOVE deletes a single limit by
		// its own ID.
		REMOVE_ALL = "delete from CONTRACTPRODUCTQMGLIMIT where CONTRACTPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTQMGLIMIT where CONTRACTPRODUCTQMGLIMIT_ID = ? for update";
		TABLE_FIELDS = "CONTRACTPRODUCTQMGLIMIT_ID, CONTRACTPRODUCT_ID, CONTRACTQMGROUP_ID, LIMITTYPE, LIMITVALUE, SYSTEMUSER_ID, TIMESTAMP";
	}

	/**
	 * On create the placeholders are 1 new ID, 2 parent, 3 group, 4 type, 5 value, 6 user and 7
	 * timestamp. On store the same values shift to 1 to 6, and the limit's own ID goes to 7 for
	 * the where clause. The return is 0 on store. po.getContractQM() must be non-null.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, ContractProductQMGLimit po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on po before the insert runs, so the object carries it even if the
			// insert then fails.
			id = getTableNextID(Transaction.getConnection(), "CONTRACTPRODUCTQMGLIMIT");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getContractQM().getID());
		stmt.setInt(index++, po.getLimitType());
		stmt.setInt(index++, po.getLimitValue());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// A zero row count is an error only on store, where it means no limit row has that ID. The
		// insert's count is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractProductQMGLimit po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractProductQMGLimit po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent comes from the limit's contract product reference, which must be set.
		return ((ContractProductQMGLimit) po).getContractProduct().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ContractProductQMGLimit limit = (ContractProductQMGLimit) po;
		// A missing group gives an empty code. For limit type 3 with no group the result is
		// "ContractProductQMGLimit  3", with two spaces; with group code AB it is
		// "ContractProductQMGLimit AB 3".
		return "ContractProductQMGLimit " + (limit.getContractQM() != null ? limit.getContractQM().getCode() : "") + " " + limit.getLimitType();
	}

	private static ContractProductQMGLimit read(ResultSet rs, ContractProductQMGLimit po) throws SQLException {
		// The contract product and the group are rebuilt as objects holding only their IDs. A NULL
		// group ID reads as 0 through getLong.
		po.setContractProduct(new ContractProduct(rs.getLong(2)));
		po.setContractQM(new ContractQM(rs.getLong(3)));
		po.setLimitType(rs.getInt(4));
		po.setLimitValue(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		// The code comes from the outer-joined group, so it is null when no group row matched.
		po.getContractQM().setCode(rs.getString(8));
		return po;
	}

	@Override
	public void load(ContractProductQMGLimit po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<ContractProductQMGLimit> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractProductQMGLimit> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Results are sorted per contract product, then by group code, then by limit type.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by L.CONTRACTPRODUCT_ID, G.CODE, L.LIMITTYPE");
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				// Criteria placeholders follow the positional ones. loadAll with a group binds 1
				// and 2, so any criteria would start at 3.
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProductQMGLimit(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractProductQMGLimit> loadAll(long contractProductID) throws ServerArchipelException {
		return query("L.CONTRACTPRODUCT_ID = ?", null, contractProductID);
	}

	@Override
	public ArrayList<ContractProductQMGLimit> loadAll(long contractProductID, long qmGroupID) throws ServerArchipelException {
		return query("L.CONTRACTPRODUCT_ID = ? and L.CONTRACTQMGROUP_ID = ?", null, contractProductID, qmGroupID);
	}

	@Override
	public ArrayList<ContractProductQMGLimit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are bound only when they yield a condition; otherwise every limit row is
		// returned.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names map to L.-qualified columns so that criteria conditions are unambiguous in the
		// joined query. Unknown names are returned unchanged.
		switch (property) {
		case "ID":
			return "L.CONTRACTPRODUCTQMGLIMIT_ID";
		case "contractProduct":
		case "contractProduct.ID":
			return "L.CONTRACTPRODUCT_ID";
		case "contractQM":
		case "contractQM.ID":
			return "L.CONTRACTQMGROUP_ID";
		case "limitType":
			return "L.LIMITTYPE";
		default:
			return property;
		}
	}

	@Override
	public int getSpecifcLimit(long qmGroupID, int limitType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductQMGLimit.getSpecifcLimit");
	}

	@Override
	public List<RSContractProdQMGLDTO> getAllQMGLimitsForRA(List<Long> contractProductIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductQMGLimit.getAllQMGLimitsForRA");
	}
}
