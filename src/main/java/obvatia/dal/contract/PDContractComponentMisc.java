/*
 * Maps the CONTRACTCOMPONENTMISC row for a contract, keyed by CONTRACT_ID, to and from
 * ContractComponentMisc objects. The constructor stores the insert, update, delete, single-row
 * select and locking select strings in the PersistenceDelegate fields. loadInfo, create and store
 * bind into statements built from those strings, with create and store both going through
 * createOrStore. getCollection runs its own select on the Transaction connection, optionally
 * narrowed by SelectionCriteria. Flags are kept as "Y"/"N", and the access template is linked by
 * RAATEMPLATEHEADER_ID, with a missing template stored as NULL.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentMisc;
import obvatia.bl.mobile.MAATemplateHeader;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

// This DB class handles the database work for ContractComponentMisc instances
@Repository
public final class PDContractComponentMisc extends PersistenceDelegate<ContractComponentMisc> implements IPDContractComponentMisc {

	public PDContractComponentMisc() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();

		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<ContractComponentMisc> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractComponentMisc> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// getSQLSelectAll ends in "where 0=0", so any criteria clause is joined with AND, and
			// variables are bound only when such a clause exists.
			if(sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null) doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList<ContractComponentMisc>(rs.getFetchSize());
			while (rs.next()) {
				long id;
				// CONTRACT_ID is read directly as column 1 and the counter is moved past it, so
				// the remaining fields are read from column 2 onward.
				id=rs.getLong(1);	// ID
				int index=1;	// always with 1; not a typo!
				index++;	// ID

				ContractComponentMisc contractcomponentmisc= new ContractComponentMisc(id);
				// Fields follow the select order: CUSTOMERRELATED, SOILCOUNT, INTERNETORDERING,
				// SYSTEMUSER_ID, TIMESTAMP, AUTOSOILPERCENTAGE, RAATEMPLATEHEADER_ID; only "Y"
				// reads as true.
				contractcomponentmisc.setCustomerRelated(rs.getInt(index++));
				contractcomponentmisc.setSoilCount("Y".equals(rs.getString(index++)));
				contractcomponentmisc.setInternetOrdering("Y".equals(rs.getString(index++)));
				contractcomponentmisc.setSystemUserID(rs.getLong(index++));
				contractcomponentmisc.setTimestamp(rs.getTimestamp(index++));
				contractcomponentmisc.setAutoSoilPercentage(rs.getDouble(index++));
				// getLong returns 0 for a NULL template column, so the object always gets a
				// MAATemplateHeader, with ID 0 when none is stored; createOrStore writes such an
				// ID back as NULL.
				contractcomponentmisc.setAccessTemplate(new MAATemplateHeader(rs.getLong(index++)));

				al.add(contractcomponentmisc);
			}
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractComponentMisc contractcomponentmisc) throws Exception {
		int index=1;
		ResultSet rs = null;
		try {
			stmt.setLong(index++, contractcomponentmisc.getID());
			rs = stmt.executeQuery();
			if(!rs.next()) {
				// No matching row raises an SQLException with the NO_DATA_FOUND vendor code.
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The object keeps the ID it was called with; only the other seven columns are copied
			// onto it.
			index=2;	// skip CONTRACT_ID
			contractcomponentmisc.setCustomerRelated(rs.getInt(index++));
			contractcomponentmisc.setSoilCount("Y".equals(rs.getString(index++)));
			contractcomponentmisc.setInternetOrdering("Y".equals(rs.getString(index++)));
			contractcomponentmisc.setSystemUserID(rs.getLong(index++));
			contractcomponentmisc.setTimestamp(rs.getTimestamp(index++));
			contractcomponentmisc.setAutoSoilPercentage(rs.getDouble(index++));
			contractcomponentmisc.setAccessTemplate(new MAATemplateHeader(rs.getLong(index++)));
		} finally {
			if(rs!=null) rs.close();
		}

	}

	@Override
	public void loadDetails(ContractComponentMisc contractcomponentmisc) throws ServerArchipelException {

	}

	/**
	 * Shared by create and store: the insert binds CONTRACT_ID first and all eight columns as 1 to
	 * 8, while the update binds the seven other columns as 1 to 7 and CONTRACT_ID as 8 for its
	 * where clause.
	 */
	public long createOrStore(PreparedStatement stmt, ContractComponentMisc contractcomponentmisc, long sysUserID, boolean createOperation) throws Exception {
		int rows;
		int index=1;
		if(createOperation) {
			stmt.setLong(index++, contractcomponentmisc.getID());
		}
		stmt.setInt(index++, contractcomponentmisc.getCustomerRelated());
		stmt.setString(index++, contractcomponentmisc.isSoilCount() ? "Y" : "N");
		stmt.setString(index++, contractcomponentmisc.isInternetOrdering() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The user and timestamp written come from sysUserID and the current clock, not from the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setDouble(index++, contractcomponentmisc.getAutoSoilPercentage());
		// A null template or a template ID of 0 or less is written as NULL; for example, a
		// template read back with ID 0 stays NULL on the next store.
		if(contractcomponentmisc.getAccessTemplate() != null && contractcomponentmisc.getAccessTemplate().getID() > 0) {
			stmt.setLong(index++, contractcomponentmisc.getAccessTemplate().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		if(!createOperation) stmt.setLong(index++, contractcomponentmisc.getID());
		rows = stmt.executeUpdate();
		// Only an update checks the count; zero rows means there is no record for this contract.
		if(!createOperation && (rows==0)) {
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return contractcomponentmisc.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ContractComponentMisc contractcomponentmisc, long sysUserID) throws Exception {
		return createOrStore(stmt, contractcomponentmisc, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContractComponentMisc contractcomponentmisc, long sysUserID) throws Exception {
		createOrStore(stmt, contractcomponentmisc, sysUserID, false);
	};


	private static String getSQLSelectAll() {
		return(" select CONTRACT_ID, CUSTOMERRELATED, SOILCOUNT, INTERNETORDERING, SYSTEMUSER_ID, TIMESTAMP, AUTOSOILPERCENTAGE, RAATEMPLATEHEADER_ID "

				+ " from CONTRACTCOMPONENTMISC "
				+ " where 0=0");
	}
	private static String getSQLSelectOneRecord() {
		return(" select CONTRACT_ID, CUSTOMERRELATED, SOILCOUNT, INTERNETORDERING, SYSTEMUSER_ID, TIMESTAMP, AUTOSOILPERCENTAGE, RAATEMPLATEHEADER_ID "
				+ " from CONTRACTCOMPONENTMISC "
				+ " where CONTRACT_ID = ? ");
	}
	private static String getSQLInsert() {
		return(" insert into CONTRACTCOMPONENTMISC "
				+ " (CONTRACT_ID, CUSTOMERRELATED, SOILCOUNT, INTERNETORDERING, SYSTEMUSER_ID, TIMESTAMP, AUTOSOILPERCENTAGE, RAATEMPLATEHEADER_ID )  values ( "
				+ getParams(8) + " )");
	}
	private static String getSQLUpdate() {
		return(" update CONTRACTCOMPONENTMISC "
				+ " set  CUSTOMERRELATED = ?, SOILCOUNT = ?, INTERNETORDERING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, AUTOSOILPERCENTAGE = ?, RAATEMPLATEHEADER_ID = ? "
				+ " where CONTRACT_ID = ? ");
	}
	private static String getSQLDelete() {
		return(" delete from CONTRACTCOMPONENTMISC "
				+ "where CONTRACT_ID = ? ");
	}
	private static String getLockAndGetUpdateInfo() {
		// FOR UPDATE locks the row for the rest of the transaction, while returning the last
		// writer and timestamp.
		return(" select SYSTEMUSER_ID, TIMESTAMP" + " from CONTRACTCOMPONENTMISC"	+ " where CONTRACT_ID = ? for update ");
	}

}
