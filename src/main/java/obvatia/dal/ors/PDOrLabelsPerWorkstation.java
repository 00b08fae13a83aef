/*
 * Reads and writes label-quantity rows in ORLABELSPERWORKSTATION, each keyed by workstation,
 * product, size definition, finishing method and sterilization run. The constructor stores four
 * generated SQL strings in inherited fields, and create, store and loadInfo bind an already
 * prepared statement built from them, so their bind order must follow the column order of those
 * strings. The other methods build their own SQL on the connection from
 * obvatia.dal.Transaction.getConnection(). They close only their statements and result sets, never
 * that connection. getCollection attaches descriptions in the session's current language and has a
 * reprint mode that sums quantities across workstations.
 */
package obvatia.dal.ors;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.ors.OrLabelsPerWorkstation;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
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

/**
 * Persistence Delegate for objects of class OrLabelsPerWorkstation.
 */
@Repository
public final class PDOrLabelsPerWorkstation extends PersistenceDelegate<OrLabelsPerWorkstation> implements IPDOrLabelsPerWorkstation {

	// Makes sure that this delegate contains SQL statements.
	public PDOrLabelsPerWorkstation() {
		// Each string is built once per instance; changing a column's position here means changing
		// the matching setXxx index in createOrStore, loadInfo or removeObject.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Returns one OrLabelsPerWorkstation per result row, filled with product, size and finishing
	 * method codes and localized descriptions. In normal mode there are 16 columns, with
	 * WORKSTATION_ID first and QUANTITY sixteenth. In reprint mode the workstation column is
	 * dropped, giving 15 columns with product ID first and the summed quantity fifteenth. The same
	 * fromReprint flag steers both the SELECT text and the read loop, so the two must change
	 * together.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		// The numeric ID goes into the description subselects as text, while the Language object
		// itself is attached to every DescriptionObject built below.
		Language crtLanguage = getSession().getCurrentLanguage();
		long languageID = crtLanguage.getID();
		String crtLanguageID = String.valueOf(languageID);
		try
		{
			boolean fromReprint = false;
			// sc must be non-null here because it is dereferenced to look up the flag.
			SelectionCriteria.ConditionObject co = sc.getConditionForField("fromreprint");
			if (sc != null && co != null)
			{
				fromReprint = Boolean.valueOf(co.value.toString());
				// fromreprint is a mode switch rather than a table column, so it is removed from
				// the caller's criteria before getSQLWhere turns the remaining conditions into
				// SQL; this changes the caller's SelectionCriteria object.
				sc.removeCondition(co);
			}
			// Each getCFsDescriptionSubSelect call contributes one description column, which the
			// loop reads as a single string right after the matching code column.
			String sqlStatement = 
					" SELECT " + (!fromReprint ? "ORLW.WORKSTATION_ID, " : "") +
					          "P.PRODUCT_ID, P.CODE, P.FABRIC_ID, P.EANNUMBER, "
					        + PersistenceDelegate.getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT", crtLanguageID) + ""
					        + ", SZ.SIZEDEFINITION_ID, SZ.CODE, "
					        + PersistenceDelegate.getCFsDescriptionSubSelect(
							"orlw.sizedefinition_id", "SIZEDEFINITION", crtLanguageID) + ""
							+ ",FM.FINISHINGMETHOD_ID, FM.CODE,\n" 
					        + PersistenceDelegate.getCFsDescriptionSubSelect("FM.FINISHINGMETHOD_ID", "FINISHINGMETHOD", crtLanguageID) + "" 
					        + " , fm.pricefactor ,ORLW.STERILIZATIONRUN_ID,ORLW.DELIVERYPOINT_ID,"
							+ (!fromReprint ? "ORLW.QUANTITY " : "sum(ORLW.QUANTITY) ")
							+ "FROM ORLABELSPERWORKSTATION ORLW, PRODUCT P, SIZEDEFINITION SZ, FINISHINGMETHOD FM\nWHERE ORLW.PRODUCT_ID = P.PRODUCT_ID\n"
							+ "AND ORLW.SIZEDEFINITION_ID = SZ.SIZEDEFINITION_ID\n" + "AND FM.FINISHINGMETHOD_ID = ORLW.FINISHINGMETHOD_ID \n";

			String sqlWhere = getSQLWhere(sc);
			// The fixed text ends with a join condition and a newline, so extra filters are
			// attached with AND; a null result means no filter and no bind variables.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat("AND " + sqlWhere);
			// Every non-aggregated selected column is grouped, so SUM collapses rows that differ
			// only by workstation. For example, quantities 3 and 5 for the same product, size,
			// finishing method, run and delivery point on two workstations become one row with 8.
			if (fromReprint)
				sqlStatement = sqlStatement.concat("GROUP BY  P.PRODUCT_ID, P.CODE, P.FABRIC_ID, P.EANNUMBER,"
						+ "P.CODE, SZ.CODE,SZ.SIZEDEFINITION_ID, orlw.sizedefinition_id, FM.FINISHINGMETHOD_ID, FM.CODE,\n"
						+ "fm.pricefactor, ORLW.STERILIZATIONRUN_ID, ORLW.DELIVERYPOINT_ID ");
			sqlStatement = sqlStatement.concat("ORDER BY P.CODE, SZ.CODE");
			stmt = con.prepareStatement(sqlStatement);
			// Only the generated WHERE clause contains placeholders, so binding is skipped when
			// there is none.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			int idx = 1;
			while( rs.next() )
			{
				// idx restarts at 1 for each row and then walks the columns strictly in SELECT
				// order.
				idx = 1;
				OrLabelsPerWorkstation orLabelsPerWorkstation = new OrLabelsPerWorkstation();
				// In reprint mode the workstation stays unset and the product ID is read from
				// column 1.
				if (!fromReprint)
					orLabelsPerWorkstation.setWorkstation( new Workstation( rs.getLong( idx++ ) ) );
				orLabelsPerWorkstation.setProduct( new Product( rs.getLong( idx++ ) ) );	
				orLabelsPerWorkstation.getProduct().setCode(rs.getString(idx++));
				orLabelsPerWorkstation.getProduct().setFabric(new Fabric(rs.getLong(idx++)));
				orLabelsPerWorkstation.getProduct().setEANNumber(rs.getLong(idx++));
				// All three descriptions are stored with description type 'X' and the session
				// language used in the subselects.
				orLabelsPerWorkstation.getProduct().addDescription(
						new DescriptionObject('X',
								crtLanguage,
											rs.getString(idx++)));
				
				orLabelsPerWorkstation.setSize( new SizeDefinition( rs.getLong( idx++ ) ) );
				orLabelsPerWorkstation.getSize().setCode( rs.getString( idx++ ) );
				orLabelsPerWorkstation.getSize().addDescription(
						new DescriptionObject(
											'X',
											crtLanguage,
											rs.getString( idx++ ) ) );
				orLabelsPerWorkstation.setFinishingMethod( new FinishingMethod( rs.getLong( idx++ ) ) );
				orLabelsPerWorkstation.getFinishingMethod().setCode( rs.getString( idx++ ) );
				orLabelsPerWorkstation.getFinishingMethod().addDescription(
								new DescriptionObject(
												'X',	/*descriptiontype*/
												crtLanguage,
												rs.getString( idx++ )/*description*/ ) );
				
				orLabelsPerWorkstation.getFinishingMethod().setPriceFactor(rs.getInt( idx++ ) );
				orLabelsPerWorkstation.setSterilizationRun( new SterilizationRun( rs.getLong( idx++ ) ) );
				// DELIVERYPOINT_ID may be NULL, and getLong returns 0 for NULL, so wasNull decides
				// between a real DeliveryPoint and null rather than a DeliveryPoint with ID 0.
				long id = rs.getLong( idx++ );
				if (!rs.wasNull())
					orLabelsPerWorkstation.setDeliveryPoint(new DeliveryPoint(id));
				else
					orLabelsPerWorkstation.setDeliveryPoint(null);
				
				orLabelsPerWorkstation.setQuantity( rs.getInt( idx++ ) );
				
		  	al.add( orLabelsPerWorkstation );
			}
		}
		catch( SQLException e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
		  // Closes the result set and statement only; the transaction's connection remains open
		  // for later calls.
		  DbUtils.close(rs,stmt);
		}
		return al;
	}

	/**
	 * Binds the five key columns in the order of the LOAD statement's WHERE clause, then copies
	 * quantity, system user, timestamp and delivery point onto po. If no row matches, it throws a
	 * SQLException carrying NO_DATA_FOUND as its error code, the same code removeObject tests for.
	 */
	@Override
	public void loadInfo( PreparedStatement stmt, OrLabelsPerWorkstation po ) throws Exception
	{
		OrLabelsPerWorkstation orLabelsPerWorkstation = po;

		int index = 1;
		stmt.setLong( index++, orLabelsPerWorkstation.getWorkstation().getID() );
	  stmt.setLong( index++, orLabelsPerWorkstation.getProduct().getID() );
	  stmt.setLong( index++, orLabelsPerWorkstation.getSize().getID() );
	  stmt.setLong( index++, orLabelsPerWorkstation.getFinishingMethod().getID() );
	  stmt.setLong( index++, orLabelsPerWorkstation.getSterilizationRun().getID() );
	
		ResultSet rs = null;
		try
		{
			rs = stmt.executeQuery();
			if( rs.next() )
			{
				index = 1;
				orLabelsPerWorkstation.setQuantity( rs.getInt( index++ ) );
				orLabelsPerWorkstation.setSystemUserID( rs.getLong( index++ ) );
				orLabelsPerWorkstation.setTimestamp( rs.getTimestamp( index++ ) );
				long id = rs.getLong( index++ );
				if (!rs.wasNull())
					orLabelsPerWorkstation.setDeliveryPoint(new DeliveryPoint(id));
				else
					orLabelsPerWorkstation.setDeliveryPoint(null);
				
			}
		  else
		  {
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		  }			
		}
		finally
		{
			// Only the result set is closed here; the statement belongs to the caller.
			if( rs != null )
			rs.close();
		}
	}

	/**
	 * Binds the insert or update parameters and executes the statement.
	 * The returned ID is always 0.
	 * NB: You have to make sure that after calling this method the PreparedStatement object is closed
	 * @param stmt
	 * @param po
	 * @param sysUserID
	 * @param createOperation
	 * @throws Exception
	 */
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception
	{	
		long id = 0l;
		int index = 1;
		OrLabelsPerWorkstation orLabelsPerWorkstation = (OrLabelsPerWorkstation)po;
	
	 	// The insert binds nine values in the column order of getSQLInsert: workstation, product,
	 	// size, quantity, finishing method, user, timestamp, delivery point, sterilization run.
	 	if(createOperation) {							
			index = 1;
			stmt.setLong(index++, orLabelsPerWorkstation.getWorkstation().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getProduct().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getSize().getID());
			stmt.setInt(index++, orLabelsPerWorkstation.getQuantity());
			stmt.setLong(index++, orLabelsPerWorkstation.getFinishingMethod().getID());
			stmt.setLong(index++, sysUserID);
			// The timestamp is taken from the server clock at bind time, not from the object.
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			// A missing delivery point is written as SQL NULL of type NUMERIC, which loadInfo and
			// getCollection read back as null.
			if (orLabelsPerWorkstation.getDeliveryPoint() != null)
				stmt.setLong(index++, orLabelsPerWorkstation.getDeliveryPoint().getID());
			else 
				stmt.setNull(index++, Types.NUMERIC);
			  stmt.setLong(index++, orLabelsPerWorkstation.getSterilizationRun().getID());
		} else {
			
			// The update binds the four SET values first and then the five key columns, matching
			// getSQLUpdate, so the key itself is never changed by store.
			stmt.setInt(index++, orLabelsPerWorkstation.getQuantity());
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			if (orLabelsPerWorkstation.getDeliveryPoint() != null)
				stmt.setLong(index++, orLabelsPerWorkstation.getDeliveryPoint().getID());
			else 
				stmt.setNull(index++, Types.NUMERIC);
			
			stmt.setLong(index++, orLabelsPerWorkstation.getWorkstation().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getProduct().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getSize().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getFinishingMethod().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getSterilizationRun().getID());
			 	
    		}
		int rows = stmt.executeUpdate();
			
		// An update that touches no row is reported as NO_DATA_FOUND; for an insert, only errors
		// raised by executeUpdate are reported.
		if( !createOperation && rows == 0 )
		    throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			
	 return id;
	} 
	
	/**
	 * Deletes the single row identified by all five key columns. If zero rows are deleted, it
	 * raises a NO_DATA_FOUND SQLException, which is routed by isLogNoDataFoundException. When that
	 * returns true the exception goes to the handler; otherwise it becomes a NoDataFoundException
	 * with a localized message that includes the error code. Other failures go straight to
	 * ExceptionHandlerServer.
	 */
	@Override
	public void removeObject( PersistentObject obj )	throws ServerArchipelException
	{
		OrLabelsPerWorkstation orLabelsPerWorkstation = ( OrLabelsPerWorkstation )obj;

		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		try
		{
			stmt = con.prepareStatement( REMOVE );
			int index = 1;
			stmt.setLong( index++, orLabelsPerWorkstation.getWorkstation().getID() );
			stmt.setLong( index++, orLabelsPerWorkstation.getProduct().getID() );
			stmt.setLong( index++, orLabelsPerWorkstation.getSize().getID() );
			stmt.setLong( index++, orLabelsPerWorkstation.getFinishingMethod().getID() );
			stmt.setLong( index++, orLabelsPerWorkstation.getSterilizationRun().getID() );
			int result = stmt.executeUpdate();
			if( result < 1 )
			{
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			}
		}
		catch( SQLException sqle )
		{
			if( sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND )
			{
				if( isLogNoDataFoundException() )
					ExceptionHandlerServer.handle( sqle );
				else
					throw new NoDataFoundException(
					"\n" + getResourceBundle().getString( "msgDatabaseError" ) + " " + sqle.getErrorCode() + ".", sqle.getMessage() );
			}
			else
				ExceptionHandlerServer.handle( sqle );
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}
	
	
	/**
	 * Matches on four of the five key columns, so rows with the same workstation, product, size
	 * and finishing method are removed for every sterilization run. The deleted row count is not
	 * checked, and a SQLException reaches the caller.
	 */
	@Override
	public void deleteForPrintLabels(long workstation, long productID, long sizeDefinition,
            long fmID) throws SQLException
	{
		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlString = null;
		try{
			sqlString= "delete from ORLabelsPerWorkstation where" +
					" workstation_id = ? and product_id = ? and sizedefinition_id = ? and finishingmethod_id = ?";
			stmt = con.prepareStatement( sqlString );
			stmt.setLong(1, workstation);
			stmt.setLong(2, productID);
			stmt.setLong(3, sizeDefinition);
			stmt.setLong(4, fmID);
			stmt.executeUpdate();
		}finally{
			DbUtils.close(stmt);
		}
	}
	
	
	
	/**
	 * Sets the quantity on every row matching the four given columns, across all sterilization
	 * runs, without checking how many rows changed; a SQLException reaches the caller.
	 */
	@Override
	public void updateForPrintLabels(int quantity, long workstation, long productID, 
            long sizeDefinition, long fmID) throws SQLException
	{
		
		
		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlString = null;
		try{
			sqlString = "update ORLABELSPERWORKSTATION set QUANTITY = ? " +
					"where WORKSTATION_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and " +
					"FINISHINGMETHOD_ID = ?";
			stmt = con.prepareStatement( sqlString );
			stmt.setInt(1, quantity);
			stmt.setLong(2, workstation);
			stmt.setLong(3, productID);
			stmt.setLong(4, sizeDefinition);
			stmt.setLong(5, fmID);
			stmt.executeUpdate();
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}
	
	
	/**
	 * create and store share createOrStore, and the boolean selects the insert or update bind
	 * order.
	 */
	@Override
	public long create( PreparedStatement stmt, OrLabelsPerWorkstation po, long sysUserID ) throws Exception
	{	
		return createOrStore(stmt, po, sysUserID, true);
	} 
	
	@Override
	public void store( PreparedStatement stmt, OrLabelsPerWorkstation po, long sysUserID ) throws Exception
	{	
		createOrStore(stmt, po, sysUserID, false);
	} 
	
	/**
	 * Produces the SQL statement for retrieving ONE RECORD from the table.
	 * The produced statement is parse-ready and needs to be bound with the key columns.
	 */

	private static String getSQLSelectOneRecord()
	{
		// The column order here is the order loadInfo reads by index: quantity, system user,
		// timestamp, delivery point.
		return "select " +
               "QUANTITY, " +
               "SYSTEMUSER_ID, " +
               "        TIMESTAMP, " +
               "DELIVERYPOINT_ID " +
                           "from ORLABELSPERWORKSTATION " +
                           " where " +
                          "WORKSTATION_ID = ? AND PRODUCT_ID = ? AND SIZEDEFINITION_ID " +
                          "=? AND FINISHINGMETHOD_ID " +
                          "=? AND STERILIZATIONRUN_ID = ?";
	}

	/**
	 * Produces the INSERT statement for an OrLabelsPerWorkstation. The produced statement is parse-ready
	 * and needs to be bound with all the record's fields.
	 */
	private static String getSQLInsert()
	{
		// getParams is called with 9 to match the nine columns listed, which is also the number of
		// values createOrStore binds for an insert.
		return "insert into ORLABELSPERWORKSTATION ("
				 	+ "WORKSTATION_ID, "
				 	+ "PRODUCT_ID, "
				 	+ "SIZEDEFINITION_ID, "
				 	+ "QUANTITY, "
				 	+ "FINISHINGMETHOD_ID, "
				 	+ "SYSTEMUSER_ID,"
				 	+ "TIMESTAMP, "
				 	+ "DELIVERYPOINT_ID, "
				 	+ "STERILIZATIONRUN_ID "
				 		+ ") values ( " + getParams( 9 ) + " )";
	}

	/**
	 * Produces the UPDATE statement for an OrLabelsPerWorkstation. The produced statement is parse-ready
	 * and needs to be bound with the updated fields followed by the key columns.
	 */
	private static String getSQLUpdate()
	{
		// The SET values come before the key columns, and createOrStore's update branch binds in
		// that same order.
		return "update ORLABELSPERWORKSTATION"
        + " set  QUANTITY = ?, " 
        + "SYSTEMUSER_ID  = ?, "
        + "      TIMESTAMP = ?, " 
        + "DELIVERYPOINT_ID = ?  where " 
        + "WORKSTATION_ID = ? AND PRODUCT_ID = ? " 
        + "AND SIZEDEFINITION_ID =? AND FINISHINGMETHOD_ID " 
        + "=? AND STERILIZATIONRUN_ID = ?";
	}

	/**
	 * Produces the DELETE statement for one OrLabelsPerWorkstation record.
	 * The produced statement is parse-ready and needs to be bound with the key columns.
	 */
	private static String getSQLDelete()
	{
		return "delete from ORLABELSPERWORKSTATION where WORKSTATION_ID = ? AND PRODUCT_ID = ? AND SIZEDEFINITION_ID =? AND FINISHINGMETHOD_ID =? AND STERILIZATIONRUN_ID = ?";
	}

	/**
	 * Maps criteria property names to columns qualified with the ORLW alias used in
	 * getCollection's FROM clause; any other name throws IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		if( property.equals("workstation") )
			return("ORLW.WORKSTATION_ID");
		else if( property.equals("sterilizationrun") )
			return("ORLW.STERILIZATIONRUN_ID");
		else
			throw new IllegalArgumentException( "Wrong property : " + property );
	}

	/**
	 * Can move a row to a different product, size or finishing method, all of which are key
	 * columns. The row is located by workstation and run from the new object and by product, size
	 * and finishing method from prevOrLabel. For example, to change a size, prevOrLabel carries
	 * the old size and orLabelsPerWorkstation the new one. The user ID comes from getSysUserID
	 * rather than a parameter.
	 */
	@Override
	public void updateORLabelForWorkstation(OrLabelsPerWorkstation orLabelsPerWorkstation,
            OrLabelsPerWorkstation prevOrLabel) throws ServerArchipelException
	{
		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlString = null;
		try{
			sqlString = "update ORLABELSPERWORKSTATION O\r\n" +
					"   set O.QUANTITY           = ?,\r\n" + 
					"       O.DELIVERYPOINT_ID   = ?,\r\n" + 
					"       O.PRODUCT_ID         = ?,\r\n" + 
					"       O.SIZEDEFINITION_ID  = ?,\r\n" + 
					"       O.FINISHINGMETHOD_ID = ?,\r\n" + 
					"       O.SYSTEMUSER_ID      = ?,\r\n" + 
					"       O.TIMESTAMP          = ?\r\n" + 
					" where O.WORKSTATION_ID = ?\r\n" + 
					"   and O.STERILIZATIONRUN_ID = ?" +
					"   and O.PRODUCT_ID = ? and O.SIZEDEFINITION_ID = ? and O.FINISHINGMETHOD_ID = ?";
			stmt = con.prepareStatement( sqlString );
			int index = 1;
			// Binding follows the placeholders top to bottom: seven SET values, then two keys from
			// the new object, then three from prevOrLabel.
			stmt.setInt(index++, orLabelsPerWorkstation.getQuantity());
			if (orLabelsPerWorkstation.getDeliveryPoint() != null)
				stmt.setLong(index++, orLabelsPerWorkstation.getDeliveryPoint().getID());
			else
				stmt.setNull(index++, Types.NUMERIC);
			stmt.setLong(index++, orLabelsPerWorkstation.getProduct().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getSize().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getFinishingMethod().getID());
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
			stmt.setLong(index++, orLabelsPerWorkstation.getWorkstation().getID());
			stmt.setLong(index++, orLabelsPerWorkstation.getSterilizationRun().getID());
			stmt.setLong(index++, prevOrLabel.getProduct().getID());
			stmt.setLong(index++, prevOrLabel.getSize().getID());
			stmt.setLong(index++, prevOrLabel.getFinishingMethod().getID());
			stmt.executeUpdate();
		}catch(SQLException se){
			ExceptionHandlerServer.handle(se);
		}
		finally
		{
			DbUtils.close(stmt);
		}		
	}

	/**
	 * Returns the quantity from the first row matching the four columns, or 0 when none matches. A
	 * SQLException is passed to handleWithLogOnly, and if that returns, the result is also 0.
	 */
	@Override
	public int getQuantityForWorkstationProduct(long workstation, long productID,
            long sizeDefinition, long fmID) throws SQLException
	{
		Connection con = obvatia.dal.Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlString = null;
		ResultSet rs = null;
		try
		{
			sqlString= "select QUANTITY from ORLABELSPERWORKSTATION where" +
					" WORKSTATION_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ?";
			stmt = con.prepareStatement(sqlString);
			int idx = 1;
			stmt.setLong(idx++, workstation);
			stmt.setLong(idx++, productID);
			stmt.setLong(idx++, sizeDefinition);
			// idx is not advanced here because this is the last placeholder.
			stmt.setLong(idx, fmID);
			rs = stmt.executeQuery();
			if (!rs.next())
			{
				return 0;
			}
			return rs.getInt(1);
		}
		catch (SQLException ex)
		{
		  ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}
		return 0;
	}
}
