/*
 * Maps Printer objects to rows of the PRINTER table through SQL strings that the constructor
 * stores in fields inherited from PersistenceDelegate, which prepares them and passes the
 * statements into loadInfo, create and store. create and store share createOrStore, which binds
 * the same columns in two orders: the new ID first for the insert, the row ID last for the update.
 * getCollection and getPrintersAndPrinterPerWorkstation build their own queries, appending WHERE
 * text from getSQLWhere and binding its values with doBindVariables, all on the connection of the
 * current Transaction. getDBColumnByProperty supplies the column names used by those criteria.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Printer;
import obvatia.bl.applicationaccess.PrinterPerWorkstation;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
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

@Repository
public final class PDPrinter extends PersistenceDelegate<Printer> 
	implements IPDPrinter {
	/**
	 * The placeholder order in CREATE and STORE must match the binding order in createOrStore, and
	 * LOAD selects columns in the order loadInfo reads them.
	 */
	public PDPrinter() {
		CREATE = "insert into PRINTER (printer_id, plant_id, description, name, systemuser_id, timestamp) values "
				+ "(?, ?, ?, ?, ?, ?) ";

		STORE = "update PRINTER set "
				+ "plant_id = ?, description = ?, name = ?, systemuser_id = ?, " + 
				" \ttimestamp = ?   where " +
				"printer_id = ? ";
		
		LOAD = "select printer_id, plant_id, description, name, systemuser_id, timestamp from PRINTER where " +
				"printer_id = ? ";
				
		REMOVE = "delete from PRINTER where printer_id = ? ";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from PRINTER where " + 
				"printer_id = ?  for update";
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList al = null;
		try {
			// Build the sql statement
			String sqlStatement = "SELECT printer_id, plant_id, description, name, systemuser_id, timestamp "
					+ "FROM printer WHERE 0=0 ";

			// The base query ends in "WHERE 0=0" so criteria text can always be appended with AND;
			// with no criteria every printer is returned.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			// Create the statement and bind the variables
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when criteria text was added, since otherwise the statement
			// has no placeholders.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			// Execute query
			rs = stmt.executeQuery();

			// The driver's fetch size only sets the list's starting capacity; the list still grows
			// to hold every row.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Create a new Printer
				long id = rs.getLong(1);
				// Column 1 was already read as the ID, so reading continues at column 2 (plant_id)
				// and the index advances once per column.
				int index = 1;
				index++;
				Printer printer = new Printer(id);

				// Put the info to the object		
				long plantId = rs.getLong(index++); 
				
				// getLong gives 0 for SQL NULL, so wasNull tells a missing plant apart from a
				// plant with ID 0.
				if (rs.wasNull())
					printer.setPlant(null);
				else
					printer.setPlant(new Plant(plantId));

				printer.setDescription(rs.getString(index++));
				printer.setName(rs.getString(index++));;
				printer.setSystemUserID(rs.getLong(index++));
				printer.setTimestamp(rs.getTimestamp(index++));

				// Add it to the Collection
				al.add(printer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, the caller gets the rows read so far, or null if the failure
			// came before the list was created.
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public ArrayList getPrintersAndPrinterPerWorkstation( SelectionCriteria sc, long id ) 
		throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// Build the sql statement
			String sqlStatement = "SELECT 1, printer.printer_id, printer.name, printer.description " +
				"FROM printer  ";

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
			
			// The second branch lists the workstation's own printer entries whose name matches no
			// printer in PRINTER; the literal 'desc' keeps four columns so the UNION lines up, the
			// leading 1 or 0 marks which table a row came from, and UNION drops identical rows.
			sqlStatement = sqlStatement + " UNION " +
				"SELECT 0, P.PRINTERPERWORKSTATION_ID, P.PRINTERNAME, 'desc' " +
				"FROM PRINTERPERWORKSTATION P " +
				" WHERE P.WORKSTATION_ID  = ? AND " + 
				"  not exists (SELECT * FROM PRINTER where NAME = P.PRINTERNAME  ";
			// The same criteria are repeated inside NOT EXISTS, so only printers that pass the
			// filter hide a workstation entry of the same name.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			sqlStatement = sqlStatement + " ) ";

			// Create the statement and bind the variables
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			// Placeholders are filled in text order: the criteria values, then the workstation ID,
			// then the criteria values again; with two conditions the values go to 1 and 2, the ID
			// to 3, and the repeated values to 4 and 5.
			int i = 1;
			if (sc !=null)
				i =sc.getNoConditions()+1;
			stmt.setLong(i , id);
                	if (sqlWhere != null) 
				doBindVariables (i+1, stmt, sc);

			// Execute query
			rs = stmt.executeQuery();

			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Type 1 rows are printers, type 0 rows are workstation printers
				int type = rs.getInt(1);
				long id_print = rs.getLong(2); 
				String name = rs.getString(3);
				
				// Printer rows get a name and a description, while workstation rows get only the
				// name, since their column 4 is the literal.
				if (type == 1){
				  	Printer printer = new Printer(id_print);	
					printer.setName(name);
					printer.setDescription(rs.getString(4));
					al.add(printer);
				}else{
					PrinterPerWorkstation printerPerWorkstation =
						new PrinterPerWorkstation(id_print);
					printerPerWorkstation.setPrinterName(name);
					al.add(printerPerWorkstation);	
				}
				
				
			}	
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;

	}
	
	
	@Override
	public void loadInfo(PreparedStatement stmt, Printer po) throws Exception {		
		
		// Fill the values
		int index = 1;
		Printer printer = po;

		// stmt is expected to be prepared from LOAD, whose only placeholder is the printer ID.
		stmt.setLong(index, printer.getID());
		index++;
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row is reported as an SQLException carrying the handler's NO_DATA_FOUND
			// code rather than as an empty object.
			if(!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			
			// Column 1 is the ID already known, so the fields are read from column 2 in LOAD's
			// order.
			index = 2;	
			long plantId = rs.getLong(index++); 
			
			if (rs.wasNull())
				printer.setPlant(null);
			else
				printer.setPlant(new Plant(plantId));
			
			printer.setDescription(rs.getString(index++));
			printer.setName(rs.getString(index++));;
			printer.setSystemUserID(rs.getLong(index++));
			printer.setTimestamp(rs.getTimestamp(index++));
			
		}
		finally {
			DbUtils.close(rs);
		}
	}
	
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID  ,boolean createOperation) 
		throws Exception {
		long id = 0;
		
		// Fill the values
		int index = 1;
		Printer printer = (Printer)po;
		
		// On insert a new ID comes from getTableNextID, is bound to the first placeholder and
		// written back into the object before the insert runs.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PRINTER");
			stmt.setLong(index++, id);
			po.setID(id);
		}
                               
		// plant
		if (printer.getPlant() == null)
			stmt.setNull(index, Types.NUMERIC);
		else
			stmt.setLong(index, printer.getPlant().getID() );
		// The index moves on once after either branch so later values keep their positions; a
		// missing plant is stored as NULL.
		index++;
		
		stmt.setString(index++, printer.getDescription());
		stmt.setString(index++, printer.getName());
		stmt.setLong (index++, sysUserID);
		// The stored timestamp is always the current server time and the user is the sysUserID
		// passed in, not the values held by the object.
		stmt.setTimestamp (index++,  new Timestamp(System.currentTimeMillis()));

		// For an update the row ID fills the last placeholder: plant, description, name, user and
		// time go to 1 to 5 and the ID to 6.
		if (!createOperation)
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate();
		// An update that touched no row ends in NO_DATA_FOUND; create returns the new ID, and
		// store receives 0.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Printer po, long sysUserID) 
		throws Exception {
		return createOrStore(stmt,po,sysUserID,true);
	}

	@Override
	public void store(PreparedStatement stmt, Printer po, long sysUserID) 
		throws Exception {
		createOrStore(stmt,po,sysUserID,false);
	}

	@Override
	public String getDBColumnByProperty(String property) { 
		// Maps the property names usable in criteria to columns; any other name throws
		// IllegalArgumentException, and a null name throws NullPointerException from equals.
		if (property.equals("plant")) {
			return "plant_id"; 
	    } else if (property.equals("name")) {
			return "name";
		} else if (property.equals("description")) {
			return "description";
		} else
			throw new IllegalArgumentException("Wrong property : " + property);
	}

}
