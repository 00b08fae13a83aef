package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractEmbTempBrand;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The Class PDContractEmbTempBrand.
 */
@Repository
public final class PDContractEmbTempBrand extends PDPOChild<ContractEmbTempBrand>
		implements IPDContractEmbTempBrand {

	/**
	 * Instantiates a new PD contract emb temp brand.
	 */
	public PDContractEmbTempBrand() {
		// The insert, update and delete texts go to the parent constructor; the single-record
		// select is kept separately in LOAD for the load path.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Method to load all children of a parent with ID = parentID.
	 *
	 * @param parentID the parent id
	 * @return the array list
	 * @throws ServerArchipelException Caso ocorra alguma falha.
	 */
	@Override
	public ArrayList<ContractEmbTempBrand> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ContractEmbTempBrand> al = null;
		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1,parentID);
			rs = stmtLoadAll.executeQuery();
			// Built only after the query ran, so an empty brand yields an empty list, not null.
			al = new ArrayList<ContractEmbTempBrand>();
			while(rs.next()){
				int index = 1;
				// Column order must match getSQLSelectAll: the template ID, brand ID, code,
				// description, user and timestamp; moving a column in the query shifts every
				// getter after it.
				ContractEmbTempBrand contractembtempbrand = new ContractEmbTempBrand(rs.getLong(index++));
				contractembtempbrand.setContractBrandID(rs.getLong(index++));
				contractembtempbrand.setCode(rs.getString(index++));
				contractembtempbrand.setDescription(rs.getString(index++));
				contractembtempbrand.setSystemUserID(rs.getLong(index++));
				contractembtempbrand.setTimestamp(rs.getTimestamp(index++));
				al.add(contractembtempbrand);
			}
		} catch (Exception e){
			// After the handler runs without rethrowing, the list may be null (failure before the
			// list was built) or hold only the rows read so far.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;

	}

	/**
	 * Method to load contractembtempbrand.
	 * Do not overwrite child PK.
	 *
	 * @param contractembtempbrand the contractembtempbrand
	 * @throws ServerArchipelException Caso ocorra alguma falha.
	 */
	@Override
	public void load(ContractEmbTempBrand contractembtempbrand) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractembtempbrand.getID());
			stmt.setLong(2, contractembtempbrand.getContractBrandID());
			rs = stmt.executeQuery();
			if(rs.next()){
				// Reading starts at column 2 so the template ID already set on the instance is
				// never overwritten; column 2 is the brand ID, then the user and timestamp follow.
				index = 2; // NAO CARREGA PK
				contractembtempbrand.setContractBrandID(rs.getLong(index++));
				contractembtempbrand.setSystemUserID(rs.getLong(index++));
				contractembtempbrand.setTimestamp(rs.getTimestamp(index++));
			}else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} catch (Exception e){
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Creates the or store.
	 *
	 * @param stmt the stmt
	 * @param parentID the parent id
	 * @param contractembtempbrand the contractembtempbrand
	 * @param sysUserID the sys user id
	 * @param createOperation the create operation
	 * @return the long
	 * @throws SQLException the SQL exception
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, ContractEmbTempBrand contractembtempbrand, long sysUserID, boolean createOperation)
	throws SQLException {

		long id = 0;
		int index = 1;

		if (createOperation) {

			// Insert binds follow the column order of getSQLInsert: template ID, parent brand ID,
			// user, timestamp.
			stmt.setLong(index++, contractembtempbrand.getID());
			stmt.setLong(index++, parentID);
		}

		// User and timestamp are bound in both paths; the timestamp is the server clock at the
		// moment of binding, not the value held by the instance.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// For an update, the key comes after the SET values to match the two WHERE placeholders;
		// parentID is ignored here and the brand ID is read from the instance.
		if (!createOperation) {
			stmt.setLong(index++, contractembtempbrand.getID());
			stmt.setLong(index++, contractembtempbrand.getContractBrandID());
		}

		// Only an update is required to hit an existing row
		int rows = stmt.executeUpdate();

		// An update that touches no row means the key pair no longer exists; an insert is left to
		// the database constraints.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// Always 0: the key is the pair supplied by the instance, so no new ID is generated.
		return id;
	}

	/**
	 * Method to persist a child on a Database. To be used on a first
	 * persistence operation (create) in a child of a 1 to M relationship.
	 * To persist updates or changes in a child use store.
	 *
	 * @param stmt Prepared Statement to be executed.
	 * @param parentID Child's parent PK.
	 * @param contractembtempbrand Instance to be persisted.
	 * @param sysUserID System User ID
	 * @return always 0, the identifier is taken from the instance.
	 * @throws SQLException Caso ocorra alguma falha.
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID, ContractEmbTempBrand contractembtempbrand, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, contractembtempbrand, sysUserID, true);
	}

	/**
	 * Method to persist a a child on a Database. To be used on update operarions
	 * of a child of a 1 to M relationship.
	 * 
	 *
	 * @param stmt Prepared Statement to be executed.
	 * @param parentID Child's parent PK.
	 * @param contractembtempbrand Instance to be persisted.
	 * @param sysUserID System User ID
	 * @throws SQLException Caso ocorra alguma falha.
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, ContractEmbTempBrand contractembtempbrand, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, contractembtempbrand, sysUserID, false);
	} // store

	/**
	 * Method to return the id of parent PK for Child contractembtempbrand.
	 *
	 * @param po Object of type ContractEmbTempBrand (Child) for wich the ID of its Parent
	 * will be returned.
	 * @return Long value representing the contract brand ID of the child.
	 */
	@Override
	public long getParentID(PersistentObject po) {
		ContractEmbTempBrand contractembtempbrand = (ContractEmbTempBrand) po;
		// The parent of this child is the contract brand, so its ID comes from the instance rather
		// than from a lookup.
		return contractembtempbrand.getContractBrandID();
	}

	/**
	 * Method to return the description of a child of table CONTRACTEMBTEMPBRAND
	 * used in error messages.
	 *
	 * @param po Object of type ContractEmbTempBrand for wich the error occured.
	 * @return String representation of the child.
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		ContractEmbTempBrand contractembtempbrand = (ContractEmbTempBrand)po;
		return contractembtempbrand.toString();
	}


	/**
	 * Remove.
	 *
	 * @param stmt the stmt
	 * @param parentID the parent id
	 * @param po the po
	 * @throws SQLException the SQL exception
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractEmbTempBrand po) throws SQLException {
		// Binds follow getSQLDelete: template ID first, then the parent brand ID passed by the
		// caller.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		int result = stmt.executeUpdate();
		// Removing nothing is an error, so a double delete or a stale key surfaces as
		// NO_DATA_FOUND.
		if (result < 1) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

	}

	/**
	 * Method to fetch the emblem templates of a contract brand from
	 * database table CONTRACTEMBTEMPBRAND.
	 *
	 * @return the sql select all
	 */
	private static String getSQLSelectAll() {
		// Code and description are not stored in this table; they come from the joined template,
		// which is why load cannot fill them.
		return " select CETB.CONTRACTEMBTEMP_ID, " +
				"\t\t\t\tCETB.CONTRACTBRAND_ID, " +
				"\t\t\t\tCET.CODE, " +
				"\t\t\t\tCET.DESCRIPTION,  " +
				"\t\t\t\tCETB.SYSTEMUSER_ID, " +
				"\t\t\t\tCETB.TIMESTAMP  " +
				"from CONTRACTEMBTEMPBRAND CETB  " +
				"join CONTRACTEMBTEMP CET ON CET.CONTRACTEMBTEMP_ID = CETB.CONTRACTEMBTEMP_ID  " +
				"where CONTRACTBRAND_ID = ? ";
	}


	/**
	 * Method to retrieve a unique contractembtempbrand on database.
	 * To be used by method load.
	 *
	 * @return the sql select one record
	 */
	private static String getSQLSelectOneRecord() {
		// The key is the pair of template ID and brand ID; both placeholders must be bound in that
		// order.
		return " select CONTRACTEMBTEMP_ID, " +
				"CONTRACTBRAND_ID, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP "+
				"" + " from CONTRACTEMBTEMPBRAND " +
				" where CONTRACTEMBTEMP_ID = ?" +
				" and CONTRACTBRAND_ID = ? ";
	}
	/*************************************************************************
	 * Methods to create SQL statements                                      *
	 *************************************************************************/

	/**
	 * Method for SQL Insert of contractembtempbrand.
	 * Child of 1 to M relationship with a Parent Table.
	 *
	 * @return Insert SQL Statement for table CONTRACTEMBTEMPBRAND.
	 */
	private static String getSQLInsert() {
		// Four placeholders, one per listed column; createOrStore binds in this order.
		return " insert into CONTRACTEMBTEMPBRAND "
		+ " (CONTRACTEMBTEMP_ID, CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + getParams(4) + " )";
	}

	/**
	 * Method for SQL Update of table CONTRACTEMBTEMPBRAND.
	 *
	 * @return Update SQL Statement for table CONTRACTEMBTEMPBRAND.
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTEMBTEMPBRAND "
		+ " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where CONTRACTEMBTEMP_ID = ? "
		+ " and CONTRACTBRAND_ID = ? ";
	}


	/**
	 *	Method for SQL Delete of table CONTRACTEMBTEMPBRAND.
	 *
	 * @return Delete SQL Statement for table CONTRACTEMBTEMPBRAND.
	 */
	private static String getSQLDelete() {
		return " delete from CONTRACTEMBTEMPBRAND"
		+ " where CONTRACTEMBTEMP_ID = ?"
		+ " and CONTRACTBRAND_ID = ? ";
	}

	
	
	
	
	/**
	 * Lists the templates of a contract that are not yet linked to the given brand, each preset
	 * with that brand ID so it can be inserted as a new link.
	 */
	@Override
    public ArrayList<ContractEmbTempBrand> getAvailableContractEmblemTemplatesForBrand(long contractID ,long brandID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContractEmbTempBrand> contractEmblemTemplates = new ArrayList<>();
        try {
            String sqlStatement = "select CET.CONTRACTEMBTEMP_ID, " +
								"       CET.CODE, " +
								"       CET.DESCRIPTION, " +
								"\t\t\t\tCET.SYSTEMUSER_ID, " +
								"       CET.TIMESTAMP " +
								"  from CONTRACTEMBTEMP CET " +
								" where CET.CONTRACT_ID = ? " + 
								"\t\tand not exists (select 1 " +
								"          \t\t\t\t\t\tfrom CONTRACTEMBTEMPBRAND CETB " +
								"         \t\t\t\t\t where CETB.CONTRACTEMBTEMP_ID = CET.CONTRACTEMBTEMP_ID " + 
								"           \t\t\t\t\t and CETB.CONTRACTBRAND_ID = ?)";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, contractID);
            // The brand ID binds the placeholder inside the not-exists subquery, which is the
            // second one in the text.
            stmt.setLong(index++, brandID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                index = 1;
                ContractEmbTempBrand contractEmbTempBrand = new ContractEmbTempBrand(rs.getLong(index++));
                // The brand is taken from the argument, since the query reads only the template
                // table.
                contractEmbTempBrand.setContractBrandID(brandID);
                contractEmbTempBrand.setCode(rs.getString(index++));
                contractEmbTempBrand.setDescription(rs.getString(index++));
                // The user and timestamp read here belong to the template row, not to a brand
                // link.
                contractEmbTempBrand.setSystemUserID(rs.getLong(index++));
                contractEmbTempBrand.setTimestamp(rs.getTimestamp(index++));
                contractEmblemTemplates.add(contractEmbTempBrand);
            }
            return contractEmblemTemplates;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // Returns null only when the handler does not rethrow; an empty list means every
            // template is already linked.
            return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
    }	

}
