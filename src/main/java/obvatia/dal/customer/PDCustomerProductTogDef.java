/*
 * Reads and writes per-customer product-to-turnover-group split rows, and splits an invoice line's
 * amount across turnover groups by their percentages. The constructor installs the inherited
 * insert, update, delete and load statements; create and store both go through createOrStore,
 * which binds parameters in the column order of those statements. getCollection joins each row
 * with its turnover group and optional tax group, while getCustomerProductTogForInvoiceLine reads
 * the percentages for one customer, product and mapped line type and returns rounded amounts keyed
 * by turnover group and business unit.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerProductTogDef;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
final public class PDCustomerProductTogDef extends PersistenceDelegate<CustomerProductTogDef> implements IPDCustomerProductTogDef {

  /**
   * Sets the inherited SQL texts; the parameter order bound in createOrStore and loadInfo must
   * match these statements exactly.
   */
  public PDCustomerProductTogDef() {
  
    CREATE =  getSQLInsert();
    STORE =  getSQLUpdate();
    REMOVE =  getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    
	}

  /**
   * Builds the shared join query, appends any criteria condition with AND, and maps each row in
   * column order: customer, type, turnover group, product, percentage, user, timestamp, group
   * code, group description, tax group id and tax group code.
   */
  public ArrayList getCollection( SelectionCriteria sc )throws ServerArchipelException {

    Connection           con = Transaction.getConnection();
    PreparedStatement   stmt = null;
    ResultSet             rs = null;
    String     sqlStatement = null;
    String         sqlWhere = null;

    ArrayList al = new ArrayList();

    try {
      sqlStatement = getSQLSelectAll();
      sqlWhere = getSQLWhere( sc );
      // The base query already ends in a WHERE clause, so extra conditions are joined with AND
      // rather than starting a new clause.
      if ( sqlWhere != null )
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere );
      stmt = con.prepareStatement( sqlStatement );
      // Variables are bound only when a condition was produced, since otherwise the statement has
      // no placeholders.
      if (sqlWhere != null)
        doBindVariables(stmt,sc);
			rs = stmt.executeQuery();

      while (rs.next()) {

        int index = 1;
        long id = rs.getLong(index++);

        CustomerProductTogDef customerproducttogdef = new CustomerProductTogDef();
        customerproducttogdef.setCustomer( new Customer(id) );
        customerproducttogdef.setType( rs.getInt(index++));
        long turnoverGroup_id = rs.getLong(index++);
        if (rs.wasNull())
          customerproducttogdef.setTurnoverGroup( null );
        else
          customerproducttogdef.setTurnoverGroup( new TurnoverGroup(turnoverGroup_id) );
        long product_id = rs.getLong(index++);
        if (rs.wasNull())
          customerproducttogdef.setProduct( null );
        else
          customerproducttogdef.setProduct( new Product(product_id) );
        customerproducttogdef.setPercentage( rs.getDouble(index++));

        customerproducttogdef.setSystemUserID(rs.getLong(index++));
        customerproducttogdef.setTimestamp(rs.getTimestamp(index++));
        // The inner join on TURNOVERGROUP_ID means every returned row has a turnover group, so the
        // group set above is not null here.
        customerproducttogdef.getTurnoverGroup().setCode(rs.getString(index++));

          customerproducttogdef.getTurnoverGroup().addDescription(new DescriptionObject(
                                                                                'X',
                                                                                getSession().getCurrentLanguage(),
                                                                                rs.getString(index++)));

        long taxGroup_id = rs.getLong(index++);
        // The tax group is joined with a left outer join, so its id and code can be null; when the
        // id is null the code column is skipped by advancing the index.
        if (!rs.wasNull()) {
          customerproducttogdef.getTurnoverGroup().setTaxGroup(new TaxGroup(taxGroup_id));
          customerproducttogdef.getTurnoverGroup().getTaxGroup().setCode(rs.getString(index++));
        }
        else
          index++;

          al.add(customerproducttogdef);
      }
    }
    catch (Exception e) {
		  ExceptionHandlerServer.handle( e );
		}
    finally {
      DbUtils.close(rs,stmt);
    }
    return al; 

  }

  /**
   * Binds the object's id to the single-record query, which matches on CUSTOMER_ID, and fails with
   * NO_DATA_FOUND when no row comes back.
   */
  public void loadInfo( PreparedStatement stmt, CustomerProductTogDef po ) throws Exception {

		ResultSet rs = null;
    int index = 1;

    try {

      CustomerProductTogDef customerproducttogdef = po;
      stmt.setLong( index++, customerproducttogdef.getID() );
		  rs = stmt.executeQuery();

		  if ( ! rs.next() )
			  throw( new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND ));

      // Reading starts at column 2 because column 1 is the customer id that was just bound; the
      // customer reference itself is not set here.
      index = 2;
        customerproducttogdef.setType( rs.getInt(index++));
            long l_turnoverGroup_id = rs.getLong(index++);
            if (rs.wasNull())
              customerproducttogdef.setTurnoverGroup( null );
            else
              customerproducttogdef.setTurnoverGroup( new TurnoverGroup(l_turnoverGroup_id) );
            long l_product_id = rs.getLong(index++);
            if (rs.wasNull())
              customerproducttogdef.setProduct( null );
            else
              customerproducttogdef.setProduct( new Product(l_product_id) );
        customerproducttogdef.setPercentage( rs.getDouble(index++));

        customerproducttogdef.setSystemUserID(rs.getLong(index++));
        customerproducttogdef.setTimestamp(rs.getTimestamp(index++));

    }
    finally {
      DbUtils.close(rs);
    }

  }

  public void loadDetails( CustomerProductTogDef po ) throws ServerArchipelException {
  }

  /**
   * Shared body of create and store; create binds the key columns first to match the insert order,
   * store binds them last for the WHERE clause of the update.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception {

    long id = 0;
    int index = 1;
    CustomerProductTogDef customerproducttogdef =(CustomerProductTogDef)po;

    if ( createOperation ) {
      stmt.setLong(index++, customerproducttogdef.getCustomer().getID());
      stmt.setInt(index++, customerproducttogdef.getType());
      stmt.setLong(index++, customerproducttogdef.getProduct().getID());
    }

    // A missing turnover group is written as SQL NULL, and the index is advanced outside the
    // branch so both cases move to the next placeholder.
    if (customerproducttogdef.getTurnoverGroup() == null)
		  stmt.setNull(index, Types.NUMERIC);
		else
      stmt.setLong(index, customerproducttogdef.getTurnoverGroup().getID());
    index++; 

    stmt.setDouble(index++, customerproducttogdef.getPercentage());

    stmt.setLong(index++, sysUserID);
    // The timestamp is always the current server time, not a value taken from the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    
    if ( !createOperation ) {
      stmt.setLong(index++, customerproducttogdef.getCustomer().getID());
      stmt.setInt(index++, customerproducttogdef.getType());
      stmt.setLong(index++, customerproducttogdef.getProduct().getID());
      stmt.setLong(index++, customerproducttogdef.getTurnoverGroup().getID());
    }


    // Only an update that touches no row is an error; an insert that fails raises its own SQL
    // exception.
    int rows = stmt.executeUpdate();
		if (( !createOperation ) && (rows == 0))
			throw( new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND ));

    // No generated id is assigned for this table, so the returned value is 0 in both modes.
    return id;
    
  }

  public long create( PreparedStatement stmt, CustomerProductTogDef po, long sysUserID ) throws Exception {
		return createOrStore( stmt, po, sysUserID, true );
  }

  public void store( PreparedStatement stmt, CustomerProductTogDef po, long sysUserID ) throws Exception {
    createOrStore( stmt, po, sysUserID, false );
  }

  /**
   * Alias A is the split table, B the turnover group and C the optional tax group; the description
   * subselect is built for the session's current language.
   */
  private String getSQLSelectAll() {

    return "select A.CUSTOMER_ID, A.TYPE, A.TURNOVERGROUP_ID, "+
    		"A.PRODUCT_ID, A.PERCENTAGE, A.SYSTEMUSER_ID, A.TIMESTAMP, "+
            "B.CODE, "+
            "" + getCFsDescriptionSubSelect("B.TURNOVERGROUP_ID", "TURNOVERGROUP", String.valueOf(getSession().getCurrentLanguage().getID()))+"," +
            "B.TAXGROUP_ID,C.CODE " +
            " from CUSTOMERPRODUCTTOGDEF A, TURNOVERGROUP B " +
            "left outer join TAXGROUP C on B.TAXGROUP_ID = C.TAXGROUP_ID " +
            "where A.TURNOVERGROUP_ID = B.TURNOVERGROUP_ID ";
		}

  private static String getSQLSelectOneRecord() {

    return "select CUSTOMER_ID, TYPE, TURNOVERGROUP_ID, PRODUCT_ID, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
    		"from CUSTOMERPRODUCTTOGDEF where CUSTOMER_ID = ?";

  }

	private static String getSQLInsert() {

    return "insert into CUSTOMERPRODUCTTOGDEF (CUSTOMER_ID, TYPE, PRODUCT_ID, TURNOVERGROUP_ID, PERCENTAGE, " +
                                                              "SYSTEMUSER_ID, TIMESTAMP ) " +
                "values ( " + getParams(7) + " )";

	}
	private static String getSQLUpdate() {


    return "update CUSTOMERPRODUCTTOGDEF set TURNOVERGROUP_ID = ?, PERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
        		" where CUSTOMER_ID = ? AND TYPE = ? AND PRODUCT_ID = ? AND TURNOVERGROUP_ID = ? ";

	}

	private static String getSQLDelete() {

    return "delete from CUSTOMERPRODUCTTOGDEF where CUSTOMER_ID = ? ";

	}
  /**
   * Translates property names to columns with alias A, so the result only fits queries built on
   * getSQLSelectAll; any other name raises IllegalArgumentException.
   */
  public String getDBColumnByProperty(String property) {

    if ( property.equals("customer"))
      return "A.CUSTOMER_ID";
    else if ( property.equals("product"))
      return "A.PRODUCT_ID";
    else if ( property.equals("type"))
      return "A.TYPE";
    else
      throw new IllegalArgumentException( "Wrong property : "+property );

  }

  public void deleteCustomerProductTog( long customerID, long productID, int type, long turnoverGroupID ) throws ServerArchipelException {

    String sqlStatement = null;
    Connection                           con = Transaction.getConnection(); 
    PreparedStatement    stmt = null;
    try {

      sqlStatement = "delete from customerproducttogdef where customer_id = ? and product_id = ? and type = ? and turnovergroup_id = ? ";
      stmt = con.prepareStatement( sqlStatement );
      stmt.setLong(1,customerID);
      stmt.setLong(2,productID);
      stmt.setInt(3,type);
      stmt.setLong(4,turnoverGroupID);
      stmt.executeUpdate();
    } catch (Exception ex) {
		    ExceptionHandlerServer.handle(ex);
    } finally {
			DbUtils.close( stmt );
		}


  }

  /**
   * Returns null when no split rows exist for the customer, product and mapped type; otherwise
   * each key is "turnoverGroupId||businessUnitId" and its value is the rounded share of the
   * amount.
   */
  public Map<String,Double> getCustomerProductTogForInvoiceLine( long customerID, long productID, int invoiceAmountDecimals, InvoiceLine invLine ) throws ServerArchipelException {

    Connection                           conn = Transaction.getConnection(); 
    PreparedStatement    stmt = null;
    ResultSet              rs = null;

    Map<String,Double> result = null;

    try {

      double amount = invLine.getAmount();

      List invoiceLineActivities = invLine.getAllInvoiceLineActivities();

      stmt = conn.prepareStatement( "select turnovergroup_id, percentage " +
  																	"\tfrom customerproducttogdef " +
  																	"\twhere customer_id = ? and product_id = ? and type = ? " +
  																	"\torder by turnovergroup_id");
      stmt.setLong(1,customerID);
      stmt.setLong(2,productID);
      // The invoice line's type is mapped to the stored definition type before matching rows.
      stmt.setInt(3,getType(invLine));  
      rs = stmt.executeQuery();
      // tgID and usedBU_ID keep their last values after the loop, which is what lets the rounding
      // correction target the last key written.
      long tgID = 0;
      double amountPerTg = 0;
      double sumAmount = 0;
      double percentage = 0;

      Iterator it = null;
      InvoiceLineActivity ilA = null;
      
      // Starts as the session's business unit, used when the line has no activities; with
      // activities it is replaced by each activity's processing unit.
      long usedBU_ID = getSession().getCurrentBusinessUnit().getID(); 
      
      while ( rs.next() ) {

        if (result==null)
         result = new HashMap<String,Double>();
        
    		tgID = rs.getLong(1);
    		percentage = rs.getDouble(2);
    		
            // With activities, each activity's amount is split separately and added onto any
            // amount already stored for the same group and business unit, rounding again after
            // each addition.
            if ((invoiceLineActivities != null) && (!invoiceLineActivities.isEmpty())) {

                it = invoiceLineActivities.iterator();

                while (it.hasNext()) {

                       ilA = (InvoiceLineActivity) it.next();
                       usedBU_ID = ilA.getProcessingBusinessUnit().getID();   
                       amountPerTg = ABSNumberUtils.round(ilA.getAmount() * percentage/100, invoiceAmountDecimals);
                       Double previous = result.get( String.valueOf(tgID+"||"+usedBU_ID) );
                       result.put( String.valueOf(tgID+"||"+usedBU_ID), new Double( previous == null ? amountPerTg : ABSNumberUtils.round(previous.doubleValue() + amountPerTg, invoiceAmountDecimals) ));
                       sumAmount += amountPerTg;
                }
            } else { // just one TG for the IL
            	// Without activities, the whole line amount is split and the key is written once
            	// per turnover group.
            	amountPerTg = ABSNumberUtils.round(amount * percentage/100, invoiceAmountDecimals);
              result.put( String.valueOf(tgID+"||"+usedBU_ID), new Double( amountPerTg ));
              sumAmount += amountPerTg;
          }

      }
      
      // the rounding difference goes to the last turnover group
      if (sumAmount != 0) {
          // Example with two decimals: line amount 100.00 and three rows of 33.33% each give 33.33
          // three times, sum 99.99; the last key then gets 33.33 - (99.99 - 100.00) = 33.34.
          if (ABSNumberUtils.compareDoubles( sumAmount, invLine.getAmount() )!=0)
              result.put( String.valueOf(tgID+"||"+usedBU_ID), new Double( ABSNumberUtils.round(result.get( String.valueOf(tgID+"||"+usedBU_ID) ).doubleValue() - (sumAmount - invLine.getAmount()), invoiceAmountDecimals) ));            
      }

      // Rows are ordered by turnover group id, so the line is given the highest matching group;
      // with no rows tgID stays 0 and the line is left unchanged.
      if (tgID > 0)
        invLine.setTurnoverGroup( new TurnoverGroup( tgID ));

    } catch (Exception ex) {
      ExceptionHandlerServer.handle(ex);
      return result;
    } finally {
      DbUtils.close(rs);
      DbUtils.close(stmt);
	}

    return result;

  }

  // maps the invoice line type to the definition type
  private int getType(InvoiceLine invLine) {
  
    int type=1;  
    // Line type 1 maps to 1, 2 to 2 or to 5 when the subtype is 15, 5 to 4, 7 and 8 to 3; any
    // other type keeps the default 1.
    switch ((int)invLine.getInvoiceLineType().getID()) {
      case 1:
	  	type = 1;
                break;
      case 2:
	  	if (invLine.getInvoiceLineSubType() == 15L)
	  		type = 5;
	  	else
	  		type = 2;
                break;
      case 5:
    	type = 4;
                break;
      case 7:
      case 8:
	  	type = 3;
	  	break;
    }
  
	return type;
  
  }

}
