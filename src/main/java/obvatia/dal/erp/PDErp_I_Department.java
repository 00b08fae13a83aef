/*
 * Persists rows of the ERP_I_DEPARTMENT import table and turns them into Department domain
 * objects. The constructor builds the insert, update, delete and load SQL on one fixed column
 * order, which readDataIntoObject follows when reading and createOrStore follows when binding;
 * create and store both go through createOrStore. getCollection lists import rows with flags
 * telling whether their customer and cost center already exist. getAbsObjectForErpObject builds a
 * new Department from one import row, and the base class calls it for each id returned by the
 * query from getSqlStatement.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.erp.Erp_I_Department;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDErp_I_Department extends PDErp_I_General<Erp_I_Department> implements IPDErp_I_Department {

	
	/********************************************************************
	 *  CONSTRUCTOR
	 ********************************************************************/
	public PDErp_I_Department() {
		super();
		
		// This column order is the order readDataIntoObject reads and createOrStore binds;
		// TRANSFER_ID comes first, so in LOAD results the data fields start at column 2.
		TABLE_FIELDS =	  
			"TRANSFER_ID, " +
			"TRANSFER_STATUS, " +
			"CUSTOMERNUMBER, " +
			"DEPARTMENTNUMBER, " +
			"DEPARTMENTNUMBER_OLD, " +
			"DESCRIPTION, " +
			"COSTCENTERCODE";
		
		// Seven placeholders, one per column in TABLE_FIELDS: createOrStore binds the new id at
		// parameter 1 and then the six data fields.
		CREATE =
			" insert into ERP_I_DEPARTMENT (" + TABLE_FIELDS + ")" +
			" values ( " + getParams(7) +" )";
		
		// TRANSFER_ID is in the where clause, so it is bound last, as parameter 7, after the six
		// set values.
		STORE =
			" update ERP_I_DEPARTMENT  set  " +
			"TRANSFER_STATUS = ?, " +
			"CUSTOMERNUMBER = ?, " +
			"DEPARTMENTNUMBER = ?, " +
			"DEPARTMENTNUMBER_OLD = ?, " +
			"DESCRIPTION = ?, " +
			"COSTCENTERCODE = ? " +
			" where TRANSFER_ID = ? ";
		
		REMOVE = 
			" delete from ERP_I_DEPARTMENT where TRANSFER_ID = ? ";
		
		LOAD =
			" select " + TABLE_FIELDS + " from ERP_I_DEPARTMENT where TRANSFER_ID = ? ";

	}
	
	/*********************************************************************
	 * ABSTRACT IMPLEMENTATIONS
	 ********************************************************************/
	@Override
	public String getDBColumnByProperty(String property)	{
			    // Maps a property name to its column, qualified with the IDEP alias that
			    // getCollection's query uses.
			    if (property.equals("TRANSFER_ID")) return "IDEP.TRANSFER_ID";
			    if (property.equals("TRANSFER_STATUS")) return "IDEP.TRANSFER_STATUS";
			    if (property.equals("CUSTOMERNUMBER")) return "IDEP.CUSTOMERNUMBER";
			    if (property.equals("DEPARTMENTNUMBER")) return "IDEP.DEPARTMENTNUMBER";
			    if (property.equals("DEPARTMENTNUMBER_OLD")) return "IDEP.DEPARTMENTNUMBER_OLD";
			    if (property.equals("DESCRIPTION")) return "IDEP.DESCRIPTION";
			    if (property.equals("COSTCENTERCODE")) return "IDEP.COSTCENTERCODE";
		// If the argument "property" differs from the previous expected paremetrs
		// exception must be thrown
		throw new IllegalArgumentException("Wrong property : " + property);
	}
	
	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			SelectionCriteria.ConditionObject co = null;
			// A condition on this key is not a real column; it is removed from the caller's
			// criteria so getSQLWhere does not see it, and becomes the NOT EXISTS clause below.
			co = (sc == null ? null : sc.getConditionForField("KEYDOESNOTEXISTSINABSSOLUTE"));
			boolean notExistsClause = false;
			if (co != null){
				notExistsClause = true;
				sc.removeCondition(co);
			}
			// The two scalar subqueries add columns after the table fields, each giving 1 or NULL;
			// the loop reads them through wasNull to set the exists flags.
			String sqlStatement = 
		         " select " + getTableFields("IDEP") + 
		         "         , (SELECT 1 FROM customer c WHERE c.customernumber = IDEP.Customernumber)" +
		         "         , (SELECT 1 FROM customer c, costcenter d WHERE d.customer_id = c.customer_id" +
		         " AND c.customernumber = IDEP.customernumber AND d.code = IDEP.costcentercode) " +
		         " from ERP_I_DEPARTMENT IDEP  where 0 = 0 ";
		    
			if (notExistsClause){
				// Keeps only import rows whose customer number and department number pair has no
				// matching Department row yet.
				sqlStatement += 
					" AND NOT EXISTS (SELECT 1 FROM CUSTOMER C, DEPARTMENT D " +
					"                 WHERE D.CUSTOMER_ID = C.CUSTOMER_ID " +
					"                       AND C.CUSTOMERNUMBER = IDEP.CUSTOMERNUMBER " + 
					"                       AND D.DEPARTMENTNUMBER = IDEP.DEPARTMENTNUMBER) ";
			}

			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere!=null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			// The loop below depends on this order: rows for the same customer and department are
			// adjacent, with the lowest TRANSFER_ID first.
			sqlStatement +=  " ORDER BY IDEP.CUSTOMERNUMBER ASC, IDEP.DEPARTMENTNUMBER ASC, IDEP.TRANSFER_ID ASC ";

			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere!=null){
				doBindVariables(stmt,sc);
			}
			rs = stmt.executeQuery();
			Erp_I_Department o = null;
			// Starting at -1 makes the first row differ from the previous pair unless its numbers
			// are -1.
			long prevCustNr = -1, prevDepNr = -1;
			al = new ArrayList(rs.getFetchSize());
			while(rs.next()) {
				int index = 1;
				// loading the fields into domain object and calling the abstract methods
				o = new Erp_I_Department(rs.getLong(index++));
				// Returns the next column index, here 8, which is the first subquery column.
				index = readDataIntoObject(rs,o,index);
				// rows are ordered, so only the first transfer per customer and department is kept
				if (prevCustNr == o.getCustomerNumber() && 
					prevDepNr == o.getDepartmentNumber())
					continue;
				prevCustNr = o.getCustomerNumber();
				prevDepNr = o.getDepartmentNumber();
				// For example, when the customer has no cost center with this code, column 9 is
				// NULL and costCenterExists is set to false.
				int i = rs.getInt(index++);
				o.setCustomerExists(!rs.wasNull());
				i = rs.getInt(index++);
				o.setCostCenterExists(!rs.wasNull());
				// al list the output to be returned
				al.add(o);
			}
		} catch (Exception e) {
			// If the handler does not throw, the method returns al as it stands: null if the
			// failure came before the list was created, otherwise the rows read so far.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs,stmt);
		}
		return al;
	}
	

	@Override
	public void loadInfo(PreparedStatement stmt, Erp_I_Department po) throws Exception	{
		int index = 1;
		Erp_I_Department o = po;
		ResultSet rs = null;
		try {
			// assigning the ojb's key to the first parameter of the preparedStatement
			stmt.setLong(1, o.getID());
			// executing the SQL statement
			rs = stmt.executeQuery();
			// LOAD selects TRANSFER_ID in column 1, so reading starts at column 2.
			if (rs.next()) {
				index = 2;
				index = readDataIntoObject(rs,o,index);
			} else {
				// A missing row for the id is reported as an SQLException carrying the
				// NO_DATA_FOUND code.
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public int readDataIntoObject(ResultSet rs, Erp_I_Department po, int index) throws SQLException{
		Erp_I_Department o = po;
		o.setTransfer_status(rs.getInt(index++));
		o.setCustomerNumber(rs.getLong(index++));
		o.setDepartmentNumber(rs.getLong(index++));
		// DEPARTMENTNUMBER_OLD can be NULL; getLong gives 0 for NULL, so wasNull decides between
		// null and the value.
		long l = rs.getLong(index++);
		if(rs.wasNull())
			o.setDepartmentNumber_old(null);
		else
			o.setDepartmentNumber_old(l);
		o.setDescription(rs.getString(index++));
		o.setCostCenterCode(rs.getString(index++));
		// The post-increment returns the current value, i.e. the index after the last column read;
		// starting at 2, it returns 8.
		return index++;
	}

	@Override
	public void loadDetails(Erp_I_Department po) throws ServerArchipelException {}
		
	/**
	 * Shared body of create and store. createOperation picks the insert layout, with the id first,
	 * or the update layout, with the id last. It returns the new id on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		Erp_I_Department o = (Erp_I_Department) po;
		if (createOperation) {
			// reading the next ID for the table
			try {
				// The new id is set on the object before binding, so the caller's object holds it
				// after the insert.
				id = getTableNextID(Transaction.getConnection(), "ERP_I_DEPARTMENT");				
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// if there was no exception => sets the nextID in the object
			o.setID(id);
			stmt.setLong(1, o.getID());
			index++;
		}

		stmt.setInt(index++, o.getTransfer_status());
		stmt.setLong(index++, o.getCustomerNumber());
		stmt.setLong(index++, o.getDepartmentNumber());
		// A missing old number is bound as a NUMERIC null.
		if(o.getDepartmentNumber_old() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, o.getDepartmentNumber_old());
		stmt.setString(index++, o.getDescription());
		stmt.setString(index++, o.getCostCenterCode());

		if (!createOperation) {
			stmt.setLong(index++, po.getID()); // as a condition there is only the primary_key = ID
		}

		int rows = stmt.executeUpdate();
		// Only updates check the row count; an update that matches no row raises NO_DATA_FOUND.
		if (!createOperation && rows == 0) {// there was not found a row to be updated
			throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}	

	@Override
	public long create(PreparedStatement stmt, Erp_I_Department po,
			long sysUserID) throws Exception {
		return createOrStore(stmt, po, true);
	}

	@Override
	public void store(PreparedStatement stmt, Erp_I_Department po,
			long sysUserID) throws Exception {
		createOrStore(stmt, po, false);		
	}


	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		Department dep = null;
		String sqlStatement = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Inner join on customer number: without a matching customer no row comes back and the
			// method returns null. The cost center is looked up by code within that customer.
			sqlStatement = 
				"SELECT c.customer_id, c.customernumber, c.name \n" +
			    "       , d.departmentnumber, d.description \n" + 
			    "       , (SELECT cc.costcenter_id FROM Costcenter cc " +
			    "WHERE cc.customer_id = c.customer_id " +
			    "AND cc.code = d.costcentercode) \n" +
			    "FROM erp_i_department d, customer c \n" +
			    "WHERE d.customernumber = c.customernumber \n" +
			    "      AND d.transfer_id = ?";

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, erpObjectId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				idx = 1;
				// Builds a Department with id -1, an empty distribution point list and active set
				// to true, linked back to the import row through its transfer id.
				dep = new Department(-1l);
				dep.setDistributionPoints(new ArrayList<>());
				dep.setCustomer(new Customer(rs.getLong(idx++)));
				dep.getCustomer().setNumber(rs.getLong(idx++));
				dep.getCustomer().setName(rs.getString(idx++));
				dep.setNumber(rs.getLong(idx++));
				dep.setDescription(rs.getString(idx++));
				dep.setActive(true);
				dep.setTransferId(erpObjectId);
				long id = rs.getLong(idx++);
				// When no cost center matches the code, the subquery gives NULL and the department
				// gets no cost center.
				if (rs.wasNull())
					dep.setCostCenter(null);
				else
					dep.setCostCenter(new CostCenter(id));
			}

		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return dep;
	}
	
	@Override
	public <U extends PersistentObject> String getInfo(U po){
		
		// Other types give null; for a department of customer 1042 with number 7, the result is
		// "1042 7".
		if (!(po instanceof Department)) {
			
			return null;
			
		} else {
			
			return String.valueOf(((Department) po).getCustomer().getNumber()) + " " + 
					String.valueOf(((Department) po).getNumber());
		}
	}
	
	
	/**********************************************
	 * Methods  
	 **********************************************/
	@Override
	protected String getSqlStatement(){
		// Used by the base class: the ids of import rows with status 0 for one customer number
		// whose department does not exist yet, oldest first.
		return " select e.transfer_id\n" +
			"  from erp_i_department e\n" +
			" where e.transfer_status = 0\n" +
			"   and e.customernumber = ?\n" +
			"   AND NOT EXISTS (SELECT 1\n" +
			"          FROM customer c, department d\n" +
			"         WHERE d.customer_id = c.customer_id\n" +
			"           AND c.customernumber = e.customernumber\n" +
			"           AND d.departmentnumber = e.departmentnumber)\n" +
			" order by e.transfer_id asc ";
	}	
}
