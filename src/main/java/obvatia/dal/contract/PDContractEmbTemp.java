/*
 * Persists the emblem templates of contracts in CONTRACTEMBTEMP through the PersistenceDelegate
 * base class. The constructor fills the base SQL fields. create and store bind through one helper,
 * so the insert and the update share one column order, and loadInfo reads a row back into an
 * existing object. getDBColumnByProperty turns the property names used in selection criteria into
 * column names and rejects any other name.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCompliancyHelper.ContractPair;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the emblem templates of the contracts (CONTRACTEMBTEMP).
 */
@Repository
public final class PDContractEmbTemp extends PersistenceDelegate<ContractEmbTemp> implements IPDContractEmbTemp {

	public PDContractEmbTemp() {
		// Six placeholders, one per listed column, with the ID first.
		CREATE = "insert into CONTRACTEMBTEMP (CONTRACTEMBTEMP_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		// The ID comes last, after the five columns being set, so store binds it at position 6.
		STORE = "update CONTRACTEMBTEMP set CONTRACT_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTEMBTEMP_ID = ?";
		LOAD = "select CONTRACTEMBTEMP_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBTEMP where CONTRACTEMBTEMP_ID = ?";
		REMOVE = "delete from CONTRACTEMBTEMP where CONTRACTEMBTEMP_ID = ?";
		// FOR UPDATE locks the row until the transaction ends while its last user and timestamp
		// are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBTEMP where CONTRACTEMBTEMP_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTRACTEMBTEMP_ID";
		case "contract":
			return "CONTRACT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			// Unknown names throw IllegalArgumentException, so criteria on this table can use only
			// ID, contract, code and description.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContractEmbTemp po, long sysUserID) throws Exception {
		// The ID is taken from getTableNextID and set on po before the insert, so the caller's
		// object carries it.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTEMBTEMP"));
		stmt.setLong(1, po.getID());
		// bind fills positions 2 to 6 after the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractEmbTemp po, long sysUserID) throws Exception {
		// Starting at 1, bind fills CONTRACT_ID to TIMESTAMP at positions 1 to 5 and returns 6,
		// where the ID of the where clause goes.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no template exists with that ID, and this is raised as an
		// SQLException with NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index after the five columns. The contract must be set. The timestamp
	 * written is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractEmbTemp po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContract().getID());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractEmbTemp po) throws Exception {
		// stmt is prepared by the caller. Its only parameter must be the ID, and its columns must
		// follow the order of LOAD.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// A missing row raises SQLException with NO_DATA_FOUND before po is changed.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID, which po already holds, so reading starts at column 2. The
			// contract is given only its ID.
			po.setContract(new Contract(rs.getLong(2)));
			po.setCode(rs.getString(3));
			po.setDescription(rs.getString(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			// The result set is closed even when the row is missing. The statement is not closed
			// here; it belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<ContractEmbTemp> getCollection(SelectionCriteria selection, boolean runInBackground, boolean complete, boolean useCustomerPrices) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public void loadLines(ContractEmbTemp o) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadLines");
	}

	@Override
	public void loadPrices(ContractEmbTemp o) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPrices");
	}

	@Override
	public void loadMinimalDetails(ContractEmbTemp o) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMinimalDetails");
	}

	@Override
	public ArrayList<ContractEmbTemp> getAvailableContractEmblemTemplates(long originalContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableContractEmblemTemplates");
	}

	@Override
	public void createContractEmbTempCust(long embroideryTemplateID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("createContractEmbTempCust");
	}

	@Override
	public List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplate(long emblemTemplateID, long originalContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityEmblemTemplate");
	}

	@Override
	public List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplatePrice(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityEmblemTemplatePrice");
	}

	@Override
	public List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplateLine(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityEmblemTemplateLine");
	}

	@Override
	public List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplateLinePrice(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityEmblemTemplateLinePrice");
	}

	@Override
	public List<Map<String, ContractPair>> collectCompliancyEntityEmbroideryColor(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("collectCompliancyEntityEmbroideryColor");
	}

	@Override
	public boolean updateCompliancyEntityEmblemTemplate(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCompliancyEntityEmblemTemplate");
	}

	@Override
	public void removeContractCustomerEmblemTemplates(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeContractCustomerEmblemTemplates");
	}

	@Override
	public boolean existsEmblemTemplateUsingWorkOrder(long emblemTemplateID, boolean isOriginal) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsEmblemTemplateUsingWorkOrder");
	}
}
