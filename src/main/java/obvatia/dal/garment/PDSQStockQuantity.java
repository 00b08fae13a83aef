/*
 * Maps rows of the SQSTOCKQUANTITY table to SQStockQuantity objects and back over JDBC. The
 * constructor fills the inherited statement strings, and the column order they use is repeated in
 * three places: the bind order in createOrStore, the read order in getCollection and the read
 * order in loadInfo. Changing a column in one place means changing it in all of them. Both create
 * and store go through createOrStore, which only generates an id first when creating and only
 * binds a trailing where-clause id when updating. Each reference column becomes a new object that
 * carries only its id, and each Y/N column becomes a boolean.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SQStockQuantity;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * <p>Description: This class provides all DataBase functions for SQStockQuantity class</p>
 */
@Repository
public final class PDSQStockQuantity extends PersistenceDelegate<SQStockQuantity> implements IPDSQStockQuantity
{
  
  /**
   *  Initializes SQL Statements.
   */
	public PDSQStockQuantity()
 {
    // Lists 29 columns, so getParams(29) must stay equal to that count; createOrStore fills them
    // as the generated id at position 1 followed by 28 field values ending with the timestamp at
    // 29.
    CREATE = "insert into SQSTOCKQUANTITY (sqstockquantity_id, statusquoheader_id, stockroom_id,  "+
			"customer_link_id, product_link_id, sizedefinition_link_id "+
			"\t, stockunique, qtyonstock, qtyuniquewithmodif, qtynew, qtyused, qtynewreserved "+
			"\t, qtyusedreserved, qtyordered, qtyassignednew, qtyassignedused, qtysalenew, qtysaleused "+
			"\t, qtyreceivednew, qtyreceivedused, qtyreturnedfromcircnew, qtyreturnedfromcircused, qtyragfromstocknew, qtyragfromstockused "+
			"\t, qtyreturntosuppliernew, qtyreturntosupplierused, customerowned, systemuser_id, timestamp) values ("+getParams(29)+")";
    // Has 28 set columns followed by the id in the where clause, 29 placeholders in all, which is
    // why createOrStore binds the id last when updating.
    STORE = "update SQSTOCKQUANTITY set statusquoheader_id = ?, stockroom_id = ?, customer_link_id = ?, product_link_id = ?,  "+
			"\tsizedefinition_link_id = ?, stockunique = ?, qtyonstock = ?, qtyuniquewithmodif = ?, qtynew = ?, qtyused = ?,  "+
			"\tqtynewreserved = ?, qtyusedreserved = ?, qtyordered = ?, qtyassignednew = ?, qtyassignedused = ?, qtysalenew = ?,  "+
			"\tqtysaleused = ?, qtyreceivednew = ?, qtyreceivedused = ?, qtyreturnedfromcircnew = ?, qtyreturnedfromcircused = ?, qtyragfromstocknew = ?,  "+
			"\tqtyragfromstockused = ?, qtyreturntosuppliernew = ?, qtyreturntosupplierused = ?, customerowned = ?, systemuser_id = ?, timestamp = ?   where sqstockquantity_id = ? " ;
    // Selects the id as column 1 even though it is already known, which is why loadInfo starts
    // reading fields at column 2.
    LOAD = "select sqstockquantity_id, statusquoheader_id, stockroom_id, customer_link_id, product_link_id, sizedefinition_link_id "+
			"\t, stockunique, qtyonstock, qtyuniquewithmodif, qtynew, qtyused, qtynewreserved "+
			"\t, qtyusedreserved, qtyordered, qtyassignednew, qtyassignedused, qtysalenew, qtysaleused "+
			"\t, qtyreceivednew, qtyreceivedused, qtyreturnedfromcircnew, qtyreturnedfromcircused, qtyragfromstocknew, qtyragfromstockused "+
			"\t, qtyreturntosuppliernew, qtyreturntosupplierused, customerowned, systemuser_id, timestamp from SQSTOCKQUANTITY where sqstockquantity_id = ? ";
    REMOVE = "delete from SQSTOCKQUANTITY where sqstockquantity_id = ?";
    // Uses FOR UPDATE to row-lock the record while returning the user id and timestamp of its last
    // write.
    LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from SQSTOCKQUANTITY where sqstockquantity_id = ?  for update";
  }

  
  /**
   *     Returns a list of SQStockQuantity objects according to SelectionCriteria conditions.
   *     @param sc - expression that a returned SQStockQuantity should meet.
   *     @return List of business objects of SQStockQuantity.
   */
  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    // The connection belongs to the current transaction, so the finally block closes only the
    // result set and statement and leaves the connection open.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;

    try
    {
      // The always-true "0=0" condition lets optional criteria be appended with " AND " without
      // first checking whether a WHERE clause exists.
      String sqlStatement = "SELECT SQSTOCKQUANTITY_ID, STATUSQUOHEADER_ID, STOCKROOM_ID,CUSTOMER_LINK_ID,PRODUCT_LINK_ID,SIZEDEFINITION_LINK_ID,STOCKUNIQUE,QTYONSTOCK,QTYUNIQUEWITHMODIF,QTYNEW,QTYUSED,"+
        "QTYNEWRESERVED,QTYUSEDRESERVED,QTYORDERED,QTYASSIGNEDNEW,QTYASSIGNEDUSED,QTYSALENEW,QTYSALEUSED,QTYRECEIVEDNEW,QTYRECEIVEDUSED,QTYRETURNEDFROMCIRCNEW,QTYRETURNEDFROMCIRCUSED,"+
        "QTYRAGFROMSTOCKNEW,QTYRAGFROMSTOCKUSED,QTYRETURNTOSUPPLIERNEW,QTYRETURNTOSUPPLIERUSED,CUSTOMEROWNED,SYSTEMUSER_ID,TIMESTAMP"+
        "  FROM SQSTOCKQUANTITY WHERE 0=0 ";
      // A null result means no conditions, and in that case there is nothing to bind. With
      // criteria present, the fragment is appended and its variables are bound on the same
      // statement.
      String sqlWhere = getSQLWhere( sc );
      if ( sqlWhere != null )
        sqlStatement = sqlStatement.concat( " AND " + sqlWhere );

      stmt = con.prepareStatement( sqlStatement );
      if ( sqlWhere != null )
        doBindVariables( stmt, sc );
      
      rs = stmt.executeQuery();
      // The fetch size only sets the starting capacity, and it may be 0; the list grows as rows
      // are added.
      al = new ArrayList(rs.getFetchSize());

      while ( rs.next () )
      {
        long id; // surrogate key
        int index = 1;
        SQStockQuantity sqstockquantity;
        // Each index++ advances one column in the SELECT order above, so the reads below must keep
        // that order exactly.
        id = rs.getLong( index++ );
        sqstockquantity = new SQStockQuantity( id );
      	// getLong returns 0 for SQL NULL, so wasNull is what tells a missing reference apart from
      	// an id of 0; a present reference becomes a new object holding only its id.
      	long id_StatusQuoHeader = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setStatusQuoHeader(null);
      	else sqstockquantity.setStatusQuoHeader(new StatusQuoHeader(id_StatusQuoHeader));
      	long id_StockRoom = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setStockRoom(null);
      	else sqstockquantity.setStockRoom(new StockRoom(id_StockRoom));
      	long id_customer = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setCustomer(null);
      	else sqstockquantity.setCustomer(new Customer(id_customer));
      	long id_product = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setProduct(null);
      	else sqstockquantity.setProduct(new Product(id_product));
      	long id_sizeDefinition = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setSizeDefinition(null);
      	else sqstockquantity.setSizeDefinition(new SizeDefinition(id_sizeDefinition));
        // Only the exact string "Y" gives true; "N", any other text and NULL all give false.
        sqstockquantity.setStockUnique("Y".equals(rs.getString(index++)));//StockUnique
        sqstockquantity.setQtyOnStock(rs.getLong( index++ ));//qtyOnStock
        sqstockquantity.setQtyUniqueWithModif(rs.getLong( index++ ));//qtyUniqueWithModif
        sqstockquantity.setQtyNew(rs.getLong( index++ ));//qtyNew
        sqstockquantity.setQtyUsed(rs.getLong( index++ ));//qtyUsed
        sqstockquantity.setQtyNewReserved(rs.getLong( index++ ));//qtyNewReserved
        sqstockquantity.setQtyUsedReserved(rs.getLong( index++ ));//qtyUsedReserved
        sqstockquantity.setQtyOrdered(rs.getLong( index++ ));//qtyOrdered
        sqstockquantity.setQtyAssignedNew(rs.getLong( index++ ));//qtyAssignedNew
        sqstockquantity.setQtyAssignedUsed(rs.getLong( index++ ));//qtyAssignedUsed
        sqstockquantity.setQtySaleNew(rs.getLong( index++ ));//qtySaleNew
        sqstockquantity.setQtySaleUsed(rs.getLong( index++ ));//qtySaleUsed
        sqstockquantity.setQtyReceivedNew(rs.getLong( index++ ));//qtyReceivedNew
        sqstockquantity.setQtyReceivedUsed(rs.getLong( index++ ));//qtyReceivedUsed
        sqstockquantity.setQtyReturnedFromCircNew(rs.getLong( index++ ));//qtyReturnedFromCircNew
        sqstockquantity.setQtyReturnedFromCircUsed(rs.getLong( index++ ));//qtyReturnedFromCircUsed
        sqstockquantity.setQtyRagFromStockNew(rs.getLong( index++ ));//qtyRagFromStockNew
        sqstockquantity.setQtyRagFromStockUsed(rs.getLong( index++ ));//qtyRagFromStockUsed
        sqstockquantity.setQtyReturnToSupplierNew(rs.getLong( index++ ));//qtyReturnToSupplierNew
        sqstockquantity.setQtyReturnToSupplierUsed(rs.getLong( index++ ));//qtyReturnToSupplierUsed
        sqstockquantity.setCustomerOwned("Y".equals(rs.getString(index++)));//CustomerOwned
        sqstockquantity.setSystemUserID(rs.getLong( index++ ));
        sqstockquantity.setTimestamp( rs.getTimestamp( index++ ));
        al.add(sqstockquantity);
      } // while
    }
    catch (Exception e)
    {
      // Any failure, including one from building the SQL or reading a row, is passed to the shared
      // server exception handler instead of being thrown directly; the finally block still closes
      // the result set and statement.
      ExceptionHandlerServer.handle( e );
    }
    finally
    {
      DbUtils.close( rs, stmt );
    }
    return al;
  }

  
  /**
   *     Load business object information from DataBase using prepared SQL statement.
   *     @param stmt - prepared SQL statement.
   *     @param po - business object to loaded.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, SQStockQuantity po) throws Exception
  {
    // The statement is expected to be the LOAD statement, whose only placeholder is the id taken
    // from the object being filled.
    int index = 1;
    SQStockQuantity sqstockquantity = po;
    // bind arguments
    stmt.setLong (1, sqstockquantity.getID() );
    index++;

    ResultSet rs = null;
    try
    {
      rs = stmt.executeQuery();
      // Exactly one row is expected. An empty result is turned into an SQLException carrying the
      // NO_DATA_FOUND code, so callers can tell a missing row apart from other database errors.
      if (rs.next ())
      {
      	// Column 1 is the id, which the object already has, so reading starts at column 2 and
      	// otherwise follows the same order as getCollection.
      	index = 2;
      	long id_StatusQuoHeader = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setStatusQuoHeader(null);
      	else sqstockquantity.setStatusQuoHeader(new StatusQuoHeader(id_StatusQuoHeader));
      	long id_StockRoom = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setStockRoom(null);
      	else sqstockquantity.setStockRoom(new StockRoom(id_StockRoom));
      	long id_customer = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setCustomer(null);
      	else sqstockquantity.setCustomer(new Customer(id_customer));
      	long id_product = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setProduct(null);
      	else sqstockquantity.setProduct(new Product(id_product));
      	long id_SizeDefinition = rs.getLong( index++ );
      	if (rs.wasNull()) sqstockquantity.setSizeDefinition(null);
      	else sqstockquantity.setSizeDefinition(new SizeDefinition(id_SizeDefinition));
        sqstockquantity.setStockUnique("Y".equals(rs.getString(index++)));//StockUnique
        sqstockquantity.setQtyOnStock(rs.getLong( index++ ));//qtyOnStock
        sqstockquantity.setQtyUniqueWithModif(rs.getLong( index++ ));//qtyUniqueWithModif
        sqstockquantity.setQtyNew(rs.getLong( index++ ));//qtyNew
        sqstockquantity.setQtyUsed(rs.getLong( index++ ));//qtyUsed
        sqstockquantity.setQtyNewReserved(rs.getLong( index++ ));//qtyNewReserved
        sqstockquantity.setQtyUsedReserved(rs.getLong( index++ ));//qtyUsedReserved
        sqstockquantity.setQtyOrdered(rs.getLong( index++ ));//qtyOrdered
        sqstockquantity.setQtyAssignedNew(rs.getLong( index++ ));//qtyAssignedNew
        sqstockquantity.setQtyAssignedUsed(rs.getLong( index++ ));//qtyAssignedUsed
        sqstockquantity.setQtySaleNew(rs.getLong( index++ ));//qtySaleNew
        sqstockquantity.setQtySaleUsed(rs.getLong( index++ ));//qtySaleUsed
        sqstockquantity.setQtyReceivedNew(rs.getLong( index++ ));//qtyReceivedNew
        sqstockquantity.setQtyReceivedUsed(rs.getLong( index++ ));//qtyReceivedUsed
        sqstockquantity.setQtyReturnedFromCircNew(rs.getLong( index++ ));//qtyReturnedFromCircNew
        sqstockquantity.setQtyReturnedFromCircUsed(rs.getLong( index++ ));//qtyReturnedFromCircUsed
        sqstockquantity.setQtyRagFromStockNew(rs.getLong( index++ ));//qtyRagFromStockNew
        sqstockquantity.setQtyRagFromStockUsed(rs.getLong( index++ ));//qtyRagFromStockUsed
        sqstockquantity.setQtyReturnToSupplierNew(rs.getLong( index++ ));//qtyReturnToSupplierNew
        sqstockquantity.setQtyReturnToSupplierUsed(rs.getLong( index++ ));//qtyReturnToSupplierUsed
        sqstockquantity.setCustomerOwned("Y".equals(rs.getString(index++)));//CustomerOwned
        sqstockquantity.setSystemUserID(rs.getLong( index++ ));
        sqstockquantity.setTimestamp( rs.getTimestamp( index++ ));
      }
      else throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    }
    finally
    {
      // Only the result set is closed here; the statement was passed in and stays with the caller.
      DbUtils.close( rs );
    }
  }
  
  /**
  *     Creates or updates a data row specifying by POs surrogate key.
  *     @param stmt - prepared SQL statement.
  *     @param po - POs to update (create).
  *     @param sysUserID - ID of user that initiates an update (create) operation.
  *     @param createOperation - if true a new data row is created, otherwise the existing data row is updated (an exception is thrown if it does not exist)
  */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,  boolean createOperation) throws Exception
  {
    // Stays 0 when updating, so only the create path returns a real id.
    long id = 0;
    int index = 1;
    SQStockQuantity sqstockquantity = (SQStockQuantity)po;

    // When creating, the new id takes placeholder 1 and every field binds one position later than
    // in an update. For example, statusquoheader_id binds at 2 in an insert but at 1 in an update.
    if (createOperation)
    {
      // create operation
      id = getTableNextID(Transaction.getConnection(), "SQSTOCKQUANTITY");
      // The generated id is written back onto the object before the insert runs, so the object
      // already carries it even if executeUpdate then fails.
      stmt.setLong (index++, id);
      po.setID(id);
    }
    // reference field : statusquoheader_id
    if (sqstockquantity.getStatusQuoHeader() == null) stmt.setNull (index, java.sql.Types.NUMERIC);
    else stmt.setLong (index, sqstockquantity.getStatusQuoHeader().getID());
    // A null reference is bound as a NUMERIC SQL NULL, and the loaders above read it back as a
    // null reference through wasNull.
    index++;
    
    // reference field : stockroom_id
    if (sqstockquantity.getStockRoom() == null) stmt.setNull (index, java.sql.Types.NUMERIC);
    else stmt.setLong (index, sqstockquantity.getStockRoom().getID());
    index++;
    
    // reference field : customer_link_id
    if (sqstockquantity.getCustomer() == null) stmt.setNull (index, java.sql.Types.NUMERIC);
    else stmt.setLong (index, sqstockquantity.getCustomer().getID());
    index++;
    
    // reference field : product_link_id
    if (sqstockquantity.getProduct() == null) stmt.setNull (index, java.sql.Types.NUMERIC);
    else stmt.setLong (index, sqstockquantity.getProduct().getID());
    index++;
    
    // reference field : sizedefinition_link_id
    if (sqstockquantity.getSizeDefinition() == null) stmt.setNull (index, java.sql.Types.NUMERIC);
    else stmt.setLong (index, sqstockquantity.getSizeDefinition().getID());
    index++;
    
    // Booleans are stored as "Y" or "N", which matches the "Y".equals check used when reading.
    stmt.setString (index++, sqstockquantity.isStockUnique() ? "Y" : "N");
    stmt.setLong (index++, sqstockquantity.getQtyOnStock());
    stmt.setLong (index++, sqstockquantity.getQtyUniqueWithModif());
    stmt.setLong (index++, sqstockquantity.getQtyNew());
    stmt.setLong (index++, sqstockquantity.getQtyUsed());
    stmt.setLong (index++, sqstockquantity.getQtyNewReserved());
    stmt.setLong (index++, sqstockquantity.getQtyUsedReserved());
    stmt.setLong (index++, sqstockquantity.getQtyOrdered());
    stmt.setLong (index++, sqstockquantity.getQtyAssignedNew());
    stmt.setLong (index++, sqstockquantity.getQtyAssignedUsed());
    stmt.setLong (index++, sqstockquantity.getQtySaleNew());
    stmt.setLong (index++, sqstockquantity.getQtySaleUsed());
    stmt.setLong (index++, sqstockquantity.getQtyReceivedNew());
    stmt.setLong (index++, sqstockquantity.getQtyReceivedUsed());
    stmt.setLong (index++, sqstockquantity.getQtyReturnedFromCircNew());
    stmt.setLong (index++, sqstockquantity.getQtyReturnedFromCircUsed());
    stmt.setLong (index++, sqstockquantity.getQtyRagFromStockNew());
    stmt.setLong (index++, sqstockquantity.getQtyRagFromStockUsed());
    stmt.setLong (index++, sqstockquantity.getQtyReturnToSupplierNew());
    stmt.setLong (index++, sqstockquantity.getQtyReturnToSupplierUsed());
    stmt.setString (index++, sqstockquantity.isCustomerOwned() ? "Y" : "N");
    // The writing user comes from the argument and the timestamp from the current clock, not from
    // the object, so the timestamp held in memory is not updated by this call.
    stmt.setLong( index++, sysUserID );
    stmt.setTimestamp( index++, new Timestamp(System.currentTimeMillis()) );

    // the where-clause id follows the last updated column
    if (!createOperation) stmt.setLong (index, po.getID());

    // After the timestamp, index points at the next placeholder. When updating, that is 29, where
    // the id was just bound for the where clause. For example, an insert binds the timestamp at
    // 29, while an update binds it at 28 and the id at 29.
    int rows = stmt.executeUpdate();
    // An update that matches no row is reported with the same NO_DATA_FOUND code as a failed load.
    // The insert path does not check the row count.
    if (!createOperation && rows == 0) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }
  
  /**
  *     Creates a data row specifying by POs surrogate key.
  *     @param stmt - prepared SQL statement.
  *     @param po - POs to create.
  *     @param sysUserID - ID of user that initiates a create operation.
  */
  @Override
  public long create(PreparedStatement stmt, SQStockQuantity po, long sysUserID ) throws Exception
  {
    // Returns the id generated inside createOrStore, which has also been set on the object.
    return createOrStore(stmt, po, sysUserID, true);
  }

  
  /**
  *     Updates a data row specifying by POs surrogate key.
  *     @param stmt - prepared SQL statement.
  *     @param po - POs to update.
  *     @param sysUserID - ID of user that initiates an update operation.
  */
  @Override
  public void store(PreparedStatement stmt, SQStockQuantity po, long sysUserID)  throws Exception
  {
    // The returned value is always 0 on this path and is dropped.
    createOrStore(stmt, po, sysUserID, false);
  }

  
  /**
   *     Returns corresponding DB column name for property defined in SQL statement.
   *     @param property - property of SQStockQuantity.
   *     @return - corresponding DB column name to property.
   */
  @Override
  public String getDBColumnByProperty(String property)
  {
    // Only the statusQuoHeader property has a column mapping here. Any other name, including the
    // other fields of this object, throws IllegalArgumentException, and a null property fails on
    // the equals call.
    if (property.equals("statusQuoHeader")) return "STATUSQUOHEADER_ID"; 
    throw new IllegalArgumentException("Wrong property : " + property);
  }
}
