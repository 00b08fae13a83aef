/*
 * Persists on-site inventory adjustment lines and answers the sum, count and invoicing queries
 * built on them; each line is a signed quantity booked against one
 * product-list-per-distribution-point entry, on an inventory date, with an origin code. The
 * constructor fills the inherited CREATE, STORE, LOAD and REMOVE statements, and createOrStore and
 * loadInfo bind and read them in the same column order. The update methods first resolve the
 * customer and distribution point product list entries through the delegate fields. They then
 * either add to an existing matching line or create a new one.
 * getAllOnSiteInventoryAdjustmentsPerDP and updateOnSiteInventories work as a pair: the rows the
 * first returns carry a marker in the holiday usage factor that the second reads back when saving.
 */
package obvatia.dal.delivery;

import obvatia.bl.DescriptionObject;
import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.OnSiteInventoryAdjustment;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate for the ONSITEINVENTORYADJUSTMENT table. The base class runs the statement strings set
 * in the constructor, while this class binds their parameters and maps rows to
 * OnSiteInventoryAdjustment objects. SQL failures in the query methods are passed to
 * ExceptionHandlerServer.handle. If that call returns, those methods fall back to 0, -1, null or
 * the list built so far.
 */
@Repository
public final class PDOnSiteInventoryAdjustment extends PersistenceDelegate<OnSiteInventoryAdjustment> implements
    IPDOnSiteInventoryAdjustment
{
  /**
   * Looks up the customer's product list entry, which decides whether an adjustment may be booked
   * at all.
   */
  private IPDProductListPerCustomer pdProductListPerCustomer;
  /**
   * Finds the distribution point entry an adjustment line points to; in
   * updateOnSiteInventoryAdjustment it may also create one, and it supplies the highest count
   * sequence of a point.
   */
  private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
  /**
   * Used only after a new distribution point entry is created, to add the standard delivery line
   * for it.
   */
  private IPDStandardDeliveryLine pdStandardDeliveryLine;

  /**
   * Number of placeholders in CREATE. It must equal the nine columns listed there and the nine
   * parameters createOrStore binds for an insert.
   */
  public static final int NO_OF_COLUMNS = 9;
//------------------------------------------------------------------------------

   /**
    * This constructor prepares the SQL statements (Load, Create, Store, Remove etc)
    * used for the ONSITEINVENTORYADJUSTMENT table
    */
   public PDOnSiteInventoryAdjustment()
   {
        // pI is the placeholder list for the nine insert columns, so CREATE takes the new id first
        // and the timestamp last. STORE below puts the id in the ninth, last position, which is
        // why createOrStore binds it last on updates. LOAD returns the id as column 1, so loadInfo
        // starts reading at column 2.
        String pI = getParams(NO_OF_COLUMNS);
        // This prepared insert statement takes care to insert a new line into
        // the ONSITEINVENTORYADJUSTMENT table
        CREATE = "insert into ONSITEINVENTORYADJUSTMENT (onsiteinventoryadjustment_id, productlistperdistribpoint_id, origin, inventorydate, quantity, reference, internetorder_id \t, systemuser_id, timestamp) values (" + pI + ")";

        // This prepared update statement takes care to update a line into
        // the ONSITEINVENTORYADJUSTMENT table
        STORE = "update ONSITEINVENTORYADJUSTMENT set productlistperdistribpoint_id = ?, origin = ?, inventorydate = ?, quantity = ?,  \treference = ?, internetorder_id = ?, systemuser_id = ?, timestamp = ?   where onsiteinventoryadjustment_id = ?       "; // the line is found by its id

        // This prepared select statement takes care to fetch all the data
        // for 1 specific line from the ONSITEINVENTORYADJUSTMENT table, searching the line according
        // to the item's id
        LOAD = "select onsiteinventoryadjustment_id, productlistperdistribpoint_id, origin, inventorydate, quantity, reference, internetorder_id \t, systemuser_id, timestamp from ONSITEINVENTORYADJUSTMENT where onsiteinventoryadjustment_id = ? ";

        // This prepared delete statement takes care to delete a specific item
        // from the ONSITEINVENTORYADJUSTMENT table, according to the item's id
        REMOVE = "delete from ONSITEINVENTORYADJUSTMENT where onsiteinventoryadjustment_id = ?";

    // The row lock query reads back the user and timestamp of one line under FOR UPDATE; see
    // getLockAndGetUpdateInfo.
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

   }
//------------------------------------------------------------------------------

    @Override    
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
      // The caller asks for quantity ordering by adding any condition on the pseudo field
      // addOrderByQtyDesc; only its presence counts. The condition is removed from sc before
      // getSQLWhere runs, so it never turns into SQL, and the caller's criteria object is changed
      // as a result.
      boolean addOrderByQtyDesc = false;
      SelectionCriteria.ConditionObject co = sc.getConditionForField("addOrderByQtyDesc");
      if (co != null)
      {
        addOrderByQtyDesc = true;
        sc.removeCondition(co);
      }
      
      // Only the statement and result set are closed in finally; the connection comes from
      // Transaction and is left open.
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList al = null;
      try
           {
             // The invoice number comes from a correlated sub-select on INVOICEHEADER, so lines
             // without an invoice header are still returned, with INVOICENUMBER as NULL. WHERE 0=0
             // lets an optional condition be added with a leading AND.
             String sqlStatement = "SELECT OIA.ONSITEINVENTORYADJUSTMENT_ID,OIA.PRODUCTLISTPERDISTRIBPOINT_ID,OIA.ORIGIN,OIA.INVENTORYDATE,OIA.QUANTITY,OIA.REFERENCE,OIA.INTERNETORDER_ID, " +
                                    "OIA.SYSTEMUSER_ID,OIA.TIMESTAMP,(select IH.Invoicenumber from invoiceheader IH where IH.Invoiceheader_Id = OIA.Invoiceheader_Id ) as INVOICENUMBER " +
                                    "FROM ONSITEINVENTORYADJUSTMENT OIA WHERE 0=0 ";

             // A null result means sc holds no further conditions; the statement then has no extra
             // placeholders, and doBindVariables is skipped below.
             String sqlWhere = getSQLWhere(sc);
             if (sqlWhere != null){
               sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
              }
            // With the flag, rows come oldest date first and largest quantity first within a date.
            // Without it, rows come newest date first and highest id first within a date.
            if (addOrderByQtyDesc)
            sqlStatement = sqlStatement.concat(" ORDER BY INVENTORYDATE, QUANTITY DESC ");
            else
            sqlStatement = sqlStatement.concat(" ORDER BY INVENTORYDATE DESC, ONSITEINVENTORYADJUSTMENT_ID DESC ");


            stmt = con.prepareStatement(sqlStatement);

            if (sqlWhere != null)
              doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // getFetchSize is only the driver's fetch hint and serves here as the starting
            // capacity; the list still grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next())
            {
                 long id = rs.getLong(1);
                 // Column 1 was already read as the id, so the index moves to 2 before the
                 // remaining columns are read in SELECT order.
                 int index = 1;
                 index++;
                 OnSiteInventoryAdjustment onsiteinventoryadjustment = new OnSiteInventoryAdjustment(id);
                 onsiteinventoryadjustment.setProductListPerDistribPoint(new ProductListPerDistributionPoint(rs.getLong(index++)));
                 onsiteinventoryadjustment.setOrigin(rs.getInt(index++));
                 onsiteinventoryadjustment.setInventoryDate(rs.getDate(index++));
                 onsiteinventoryadjustment.setQuantity(rs.getInt(index++));
                 onsiteinventoryadjustment.setReference(rs.getString(index++));
                 // getLong returns 0 for SQL NULL, so wasNull is what separates a line with no
                 // internet order from one pointing to id 0.
                 long internetOrderID = rs.getLong(index++);
                 if (!rs.wasNull()){
                   onsiteinventoryadjustment.setInternetOrder(new InternetOrder(internetOrderID));
                 }
                 else 
                   onsiteinventoryadjustment.setInternetOrder(null);
                 onsiteinventoryadjustment.setSystemUserID(rs.getLong(index++));
                 onsiteinventoryadjustment.setTimestamp(rs.getTimestamp(index++));
                 // A line with no invoice header gets the sentinel -999 as its invoice number
                 // rather than the 0 that getLong would give.
                 long invNumber = rs.getLong(index++);
                 if (rs.wasNull())
                   onsiteinventoryadjustment.setInvoiceNumber(-999L);
                 else
                   onsiteinventoryadjustment.setInvoiceNumber(invNumber);


                 al.add(onsiteinventoryadjustment);
										}

           }
           catch (Exception e)
           {
            // If the handler returns instead of throwing, al holds whatever was built before the
            // failure, or null if the query never ran.
            ExceptionHandlerServer.handle(e);
           }
           finally
           {
            DbUtils.close(rs, stmt);
           }

      return al;
    }
//------------------------------------------------------------------------------

    /**
         * Returns the SUM(onSiteInvAdj.quantity) from onSiteInvAdj where the
         * onSiteInvAdj.prodListPerDistrPt = the supplied id and the onSiteInvAdj.invDate
         * <= the date supplied.
         * @param plpdpID id of the ProductListPerDistributionPoint
         * @param date last inventory date to include
         * @throws ServerArchipelException
         * @return the summed quantity, 0 on error
         */

    @Override
    public int getOnSiteInvQuantityPerPLPDP(long plpdpID, Date date) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try
		{
	 		// SUM over no matching rows yields one row holding NULL, which getInt reads as 0. An
	 		// entry with no lines and one whose lines net to zero therefore both return 0;
	 		// getTotalOSIQuantity tells them apart. Example: lines of 5 and -2 dated on or before
	 		// date give 3.
	 		String sqlStatement = "SELECT SUM(QUANTITY) FROM ONSITEINVENTORYADJUSTMENT WHERE PRODUCTLISTPERDISTRIBPOINT_ID = ? and INVENTORYDATE <= ? ";
			stmt = con.prepareStatement(sqlStatement);
                        stmt.setLong(1, plpdpID);
                        stmt.setDate(2, date);
                        rs = stmt.executeQuery();
			// An aggregate query always returns a row, so the ExhaustedResultSetException branch
			// is only a guard; it ends in the handler and a 0 result like any SQL error.
			if (rs.next())
                          return rs.getInt(1);
                        else
			  throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
                }
			catch (Exception e)
   			{
    				ExceptionHandlerServer.handle(e);
             			return 0;
   			}
			finally
    			{
     				DbUtils.close(rs, stmt);
    			}
    }

  /**
   * Returns the SUM(onSiteInvAdj.quantity) of all the distribution point lines
   * that match the supplied ProductListPerCustomer, where the onSiteInvAdj.invDate
   * <= the date supplied.
   * @param plpcID id of the ProductListPerCustomer
   * @param date last inventory date to include
   * @throws ServerArchipelException
   * @return the summed quantity, 0 on error
   */
    @Override
    public int getOnSiteInvQuantityPerPLPC(long plpcID, Date date) throws ServerArchipelException{
            Connection con = Transaction.getConnection();
            PreparedStatement stmt = null;
            ResultSet rs = null;
            ArrayList al = null;
            try
            {
                    // Joins each adjustment line to its distribution point, department and
                    // customer. It keeps the lines whose product, size and finishing method equal
                    // those of the given customer entry. This sums every distribution point of
                    // that customer for the same article, up to the date.
                    String sqlStatement = "select SUM(QUANTITY) " +
                    "from ONSITEINVENTORYADJUSTMENT OSIA, PRODUCTLISTPERDISTRIBPOINT PLPDP, DISTRIBUTIONPOINT DIP, DEPARTMENT DEP, PRODUCTLISTPERCUSTOMER PLPC " +
                    "where PLPC.PRODUCTLISTPERCUSTOMER_ID = ? " +
                    "and OSIA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID " +
                    "and OSIA.INVENTORYDATE <= ? " +
                    "and PLPDP.DISTRIBUTIONPOINT_ID = DIP.DISTRIBUTIONPOINT_ID " +
                    "and DIP.DEPARTMENT_ID = DEP.DEPARTMENT_ID " +
                    "and DEP.CUSTOMER_ID = PLPC.CUSTOMER_ID " +
                     "and PLPDP.PRODUCT_ID = PLPC.PRODUCT_ID " +
                     "and PLPDP.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID " +
                     "and PLPDP.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID ";
                stmt = con.prepareStatement(sqlStatement);
                stmt.setLong(1, plpcID);
                stmt.setDate(2, date);
                rs = stmt.executeQuery();
                // As with the per-entry sum, no matching rows give NULL and so 0.
                if (rs.next())
                    return rs.getInt(1);
                else
                    throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
            }
            catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
                return 0;
            }
            finally
            {
                DbUtils.close(rs, stmt);
            }
        }

/**
 * Fills po from the LOAD statement: binds its id, raises an error when the row is gone, and sets
 * every other column. The id itself is not re-read, and the statement stays open for the caller.
 */
@Override
 public void loadInfo ( PreparedStatement stmt, OnSiteInventoryAdjustment po ) throws Exception
 {
	ResultSet rs = null;
    int index=1;
    try
    {
      OnSiteInventoryAdjustment onsiteinventoryadjustment = po;
      stmt.setLong(1, onsiteinventoryadjustment.getID());
      index++;
      rs = stmt.executeQuery();
      // A missing row is raised as an SQLException carrying ExceptionHandlerServer.NO_DATA_FOUND,
      // the same code createOrStore uses when an update touches no row.
      if (!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      // Column 1 is the id already held by po, so reading starts at column 2 and follows the LOAD
      // column order.
      index = 2;
      onsiteinventoryadjustment.setProductListPerDistribPoint(new ProductListPerDistributionPoint(rs.getLong(index++)));
      onsiteinventoryadjustment.setOrigin(rs.getInt(index++));
      onsiteinventoryadjustment.setInventoryDate(rs.getDate(index++));
      onsiteinventoryadjustment.setQuantity(rs.getInt(index++));
      onsiteinventoryadjustment.setReference(rs.getString(index++));
      // As in getCollection, wasNull separates a missing internet order from id 0.
      long internetOrderID = rs.getLong(index++);
      if (! rs.wasNull()){
        onsiteinventoryadjustment.setInternetOrder(new InternetOrder(internetOrderID));
      }
      else
        onsiteinventoryadjustment.setInternetOrder(null);
      onsiteinventoryadjustment.setSystemUserID(rs.getLong(index++));
      onsiteinventoryadjustment.setTimestamp(rs.getTimestamp(index++));



    }
    finally
    {
      // Only the result set is closed here; the prepared statement belongs to the caller.
      if (rs != null)
        rs.close();
    }
 }
 /**
  * Shared by create and store. CREATE expects the id first and STORE expects it last, so the eight
  * value parameters land in the same middle positions either way. Returns the new id on create and
  * 0 on store.
  */
 public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation ) throws Exception
 {
	long id = 0;
	int index = 1;
    OnSiteInventoryAdjustment onsiteinventoryadjustment = (OnSiteInventoryAdjustment)po;
	if (createOperation)
 	{
		// A new id is drawn for the table and also set on po, so the caller's object carries its
		// key once the insert has run.
		id = getTableNextID(Transaction.getConnection(), "ONSITEINVENTORYADJUSTMENT");
		stmt.setLong(index++, id);
		po.setID(id);
	}
	// The distribution point entry must be set on the line; a null one fails here before anything
	// is written.
	stmt.setLong(index++, onsiteinventoryadjustment.getProductListPerDistribPoint().getID());
	stmt.setInt(index++, onsiteinventoryadjustment.getOrigin());
	stmt.setDate(index++, onsiteinventoryadjustment.getInventoryDate());
	stmt.setInt(index++, onsiteinventoryadjustment.getQuantity());
	stmt.setString(index++, onsiteinventoryadjustment.getReference());
	// A missing internet order is written as a NUMERIC NULL, so the column stays empty rather than
	// holding 0.
	if (onsiteinventoryadjustment.getInternetOrder() != null)
          stmt.setLong(index++, onsiteinventoryadjustment.getInternetOrder().getID());
        else
          stmt.setNull(index++, Types.NUMERIC);
	// User and timestamp always come from the argument and the clock, never from po, so any values
	// set on the object are overwritten in the row.
	stmt.setLong(index++, sysUserID);
	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	// For STORE, the id fills the ninth placeholder, the one in the WHERE clause.
	if (!createOperation)
  	stmt.setLong(index++, po.getID());

	// Zero updated rows counts as an error only for STORE, where it means no line has that id any
	// more.
	int rows = stmt.executeUpdate();
	// if not created freshly and not updated
	if (!createOperation && rows==0)
		throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	return id;
}
//------------------

    /**
     * This method will call the common creation procedure which will INSERT a
     * new record into the ONSITEINVENTORYADJUSTMENT table with the parameters included to the sent
     * onsiteinventoryadjustment object
     * @param stmt java.sql.PreparedStatement
     * @param onsiteinventoryadjustment OnsiteInventoryAdjustment
     * @param sysUserID long
     * @throws Exception
     * @return long
     */
@Override
     public long create(PreparedStatement stmt, OnSiteInventoryAdjustment onsiteinventoryadjustment, long sysUserID) throws Exception
     {
          // Delegates with createOperation true, so the returned value is the newly assigned id.
          return createOrStore(stmt, onsiteinventoryadjustment, sysUserID, true);
     }

//------------------------------------------------------------------------------
    /**
     * This method will call the common store procedure which will UPDATE a
     * record into the ONSITEINVENTORYADJUSTMENT table with the parameters included to the sent
     * onsiteinventoryadjustment object
     * @param onsiteinventoryadjustment OnsiteInventoryAdjustment
     * @param sysUserID long
     * @param stmt java.sql.PreparedStatement
     * @throws Exception
     */
@Override
	public void store(PreparedStatement stmt, OnSiteInventoryAdjustment onsiteinventoryadjustment, long sysUserID) throws Exception
	{
            // The id returned by createOrStore is 0 on this path and is dropped.
            createOrStore(stmt, onsiteinventoryadjustment, sysUserID, false);
	}

  /**
   *
   * @param inventories List
   * @param plpdpID long
   * @throws ServerArchipelException
   */
@Override
  public void storeAllForProductListPerDistribPoint(List inventories, long plpdpID) throws ServerArchipelException
  {
    // A null list is ignored. Each line is re-pointed to plpdpID before it is created, replacing
    // any entry it carried. A failure on one line goes to the handler inside the loop.
    if (inventories == null)
      return;

    Iterator it = inventories.iterator();
    while (it.hasNext())
    {
      OnSiteInventoryAdjustment inv = (OnSiteInventoryAdjustment)it.next();
      inv.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdpID));
      try
        {
          create(inv);
        }
      catch (Exception ex)
      {
        ExceptionHandlerServer.handle(ex);
      }
    }
  }
//--------------------------------------
@Override
  public String getDBColumnByProperty(String property)
  {
    // Maps the two properties allowed in selection criteria to columns carrying the OIA alias used
    // in getCollection's query; any other property is rejected with IllegalArgumentException.
    if (property.equals("productListPerDistribPoint"))
        return "OIA.PRODUCTLISTPERDISTRIBPOINT_ID";
    else if (property.equals("inventoryDate"))
        return "OIA.INVENTORYDATE";
    else
        throw new IllegalArgumentException("Wrong property : " + property);
  }

  /**
   * this method looks to see if there is already a OnSiteInv with the supplied
   * criteria, if there is then it will add the sent quantity to the existing
   * quantity of the record and store it, if there isn't it will create a record
   * with the quantity included
   * @param inventoryDate Date
   * @param customerID long
   * @param distributionPointID long
   * @param productID long
   * @param sizeDefID long
   * @param finishingMethodID long
   * @param origin int
   * @param reference String
   * @param quantity int
   * @throws ServerArchipelException
   */
@Override
  public void updateOnSiteInventoryAdjustment(Date inventoryDate, long customerID, long distributionPointID,
                                       long productID, long sizeDefID, long finishingMethodID,
                                       int origin, String reference, int quantity)
      throws ServerArchipelException {
    // Defaults: the customer entry's soil count method is checked, and no unique item is used.
    updateOnSiteInventoryAdjustment(inventoryDate, customerID, distributionPointID,
                                    productID, sizeDefID, finishingMethodID,
                                    origin, reference, quantity, true, null);
  }

/**
 * this method looks to see if there is already a OnSiteInv with the supplied
 * criteria, if there is then it will add the sent quantity to the existing
 * quantity of the record and store it, if there isn't it will create a record
 * with the quantity included
*
 * @param inventoryDate Date
 * @param customerID long
 * @param distributionPointID long
 * @param productID long
 * @param sizeDefID long
 * @param finishingMethodID long
 * @param origin int
 * @param reference String
 * @param quantity int
 * @param checkOnPLPCSoilCountMethod boolean
 * @param uniqueItem UniqueItem
 * @throws ServerArchipelException
 */
  @Override
  public void updateOnSiteInventoryAdjustment(Date inventoryDate, long customerID, long distributionPointID,
                                       long productID, long sizeDefID, long finishingMethodID,
                                       int origin, String reference, int quantity,
                                       boolean checkOnPLPCSoilCountMethod, UniqueItem uniqueItem)
      throws ServerArchipelException {
    // Defaults to not creating a missing distribution point entry.
    updateOnSiteInventoryAdjustment(inventoryDate, customerID, distributionPointID,
                                    productID, sizeDefID, finishingMethodID,
                                    origin, reference, quantity,
                                    checkOnPLPCSoilCountMethod, uniqueItem, false);
  }




  /**
   * Books quantity for one article at one distribution point. It resolves the customer entry,
   * optionally creates the distribution point entry, then adds to the line with the same entry,
   * origin, date and reference, or creates that line. Nothing is written when no customer entry is
   * found, when the soil count method is checked and not positive, or when no entry exists and
   * none may be created.
   */
  @Override
  public void updateOnSiteInventoryAdjustment(Date inventoryDate, long customerID, long distributionPointID,
                                              long productID, long sizeDefID, long finishingMethodID,
                                              int origin, String reference, int quantity,
                                              boolean checkOnPLPCSoilCountMethod, UniqueItem uniqueItem, boolean shouldCreatePLPD)
      throws ServerArchipelException
  {
    //check if pointed sizedefinition is on customer product list
    ProductListPerCustomer plpc = null;
    // A unique item that is not a pool is resolved through its own lookup. A pool or a null item
    // falls back to the customer, product, size and finishing method keys. The -1, false, true
    // arguments are passed as they stand to both lookups.
    if (uniqueItem != null && !(uniqueItem instanceof UniqueItemPool))
      plpc = pdProductListPerCustomer.getProductListPerCustomerForUniqueItem(inventoryDate, uniqueItem, -1,
          false, true);
    else
      plpc = pdProductListPerCustomer.
      getProductListPerCustomer(inventoryDate, customerID, productID,
                                sizeDefID, finishingMethodID, -1, false, true);

    // Example: with checkOnPLPCSoilCountMethod true, a soil count method of 0 books nothing; with
    // the check off, any found customer entry is accepted.
    if (plpc != null &&
        (plpc.getSoilCountMethod() > 0 || !checkOnPLPCSoilCountMethod))
    {
      //try to find productListPerDistributionPoint to which on site inv adjustment
      //will be made
      long plpdp_id = pdProductListPerDistributionPoint.getPLPDPID(
          distributionPointID, productID, sizeDefID, finishingMethodID);

      // getPLPDPID signals a missing entry with -1; a new entry is built only in that case, and
      // only when shouldCreatePLPD is set.
      if (plpdp_id == -1 && shouldCreatePLPD) {
          ProductListPerDistributionPoint plpdp = new ProductListPerDistributionPoint();
          plpdp.setProduct(new Product(productID));
          plpdp.setSizeDefinition(new SizeDefinition(sizeDefID));
          plpdp.setFinishingMethod(new FinishingMethod(finishingMethodID));
          plpdp.setDistributionPoint(new DistributionPoint(distributionPointID));
          // The new entry gets ordering method 2 and a holiday usage factor of 100, values written
          // as they stand.
          plpdp.setOrderingMethod((byte) 2);
          plpdp.setHolydayUsageFactor(100);

          // The count sequence is one past the highest at the distribution point, so the new entry
          // counts last; a highest sequence of 14 gives 15. The short cast keeps only the low 16
          // bits.
          int seq = pdProductListPerDistributionPoint.getMaxSequenceForDistributionPoint(plpdp
              .getDistributionPoint().getID()) + 1;
          plpdp.setCountSequence((short) seq);

          // genericCreate assigns the id read just below, and the standard delivery line can only
          // be added once that id exists.
          genericCreate(plpdp);

          plpdp_id = plpdp.getID();
          pdStandardDeliveryLine.createNotExistingSDL(plpdp_id, plpdp.getProduct().getID(),
              plpdp.getSizeDefinition().getID(), plpdp.getFinishingMethod().getID());

      }

      // Any id not above zero skips the booking, including -1 when creation was not allowed.
      if (plpdp_id > 0)
      {
        long id_inv = 0;
        try
        {
          // An existing line must match all four fields: entry, origin, date and reference. A
          // different reference therefore leads to a separate line.
          String[] fieldNames = new String[]
              {"PRODUCTLISTPERDISTRIBPOINT_ID", "ORIGIN",
              "INVENTORYDATE", "REFERENCE"};
          Object[] values = new Object[]
              {plpdp_id, origin, inventoryDate, reference};
          id_inv = HelperService.getIDByCode("ONSITEINVENTORYADJUSTMENT",
                                             "ONSITEINVENTORYADJUSTMENT_ID", 4, fieldNames,
                                             values);
        }
        catch (ExhaustedResultSetException e) {}
        if (id_inv > 0)
        {
          // Quantities are added, not replaced: an existing 5 plus a quantity of -2 is stored as
          // 3.
          OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment(id_inv);
          loadInfo(invAdjust);
          invAdjust.setQuantity(invAdjust.getQuantity() + quantity);
            store(invAdjust);
         }
         else
           {
            // A new line has no id yet; create assigns one and writes the entry, origin, date,
            // reference and quantity set below.
            OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment();
            invAdjust.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdp_id));

            invAdjust.setOrigin(origin);
              invAdjust.setInventoryDate(inventoryDate);
            invAdjust.setReference(reference);
            invAdjust.setQuantity(quantity);

              create(invAdjust);
           }
      }
    }
  }

  /**
   * the transaction type is not used, only use if source is given
     @param totalAbstockQty
     @param amount
     @param distributionPointID
     * @param customerID
     @param productID
     @param sizeID
     @param finishingMethodID
     * @param date
     @param origin
     @throws ServerArchipelException */
   @Override
   public void updateOnSiteInventoryAdjustmentSource(int transactionType, long totalAbstockQty, int amount, long distributionPointID,long customerID, long productID, long sizeID, long finishingMethodID, Date date, int origin ) throws ServerArchipelException {
       // Adds amount to the line of this entry, origin and date, whatever its reference, or
       // creates such a line with no reference. Nothing is booked when the entry is missing or the
       // customer entry is not flagged for on-site inventory count.
       long plpdID = pdProductListPerDistributionPoint.getPLPDPID(
                       distributionPointID, productID, sizeID, finishingMethodID);
      long idOnSiteInventory = -1;
      // -1 from getPLPDPID means the article has no entry at this point, so nothing is booked.
      if (plpdID == -1)
        return;

      ProductListPerCustomer plpc = pdProductListPerCustomer.
          getProductListPerCustomer(date, customerID, productID,
                                    sizeID, finishingMethodID, -1);

      if (plpc != null &&
          plpc.isOnSiteInventoryCount())
      {
        try
          {
            // Unlike updateOnSiteInventoryAdjustment, the match uses only three fields, so a line
            // with any reference can be the one increased.
            String[] fieldNames = new String[]
                {"PRODUCTLISTPERDISTRIBPOINT_ID", "ORIGIN",
                "INVENTORYDATE"};
            Object[] values = new Object[]
                {plpdID, origin, date};
          // getIDByCode throws ExhaustedResultSetException when no line matches, and the inner
          // catch then creates the line. A returned id of 0 or less without an exception books
          // nothing.
          try{
             idOnSiteInventory = HelperService.getIDByCode("ONSITEINVENTORYADJUSTMENT",
                                             "ONSITEINVENTORYADJUSTMENT_ID", 3, fieldNames,
                                             values);
             if (idOnSiteInventory > 0)
              {
               OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment(idOnSiteInventory);
            loadInfo(invAdjust);
            // Example: an existing quantity of 10 and an amount of -4 are stored as 6.
            invAdjust.setQuantity(invAdjust.getQuantity() + amount);
                store(invAdjust);
              }
          }catch(ExhaustedResultSetException e){
            // The new line takes the full amount and has no reference.
            OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment();
            invAdjust.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdID));

            invAdjust.setOrigin(origin);
              invAdjust.setInventoryDate(date);
            invAdjust.setReference(null);
            invAdjust.setQuantity(amount);

              create(invAdjust);
          }
          }
          catch (ExhaustedResultSetException e) {
            ExceptionHandlerServer.handle(e);
          }
      }
   }
/**
 * this method check if to the onsiteinventory table has to be created a new record
 * @param transactionType int
 * @param totalAbstockQty long
 * @param amount int
 * @param distributionPointID long
 * @param customerID long
 * @param productID long
 * @param sizeID long
 * @param finishingMethodID long
 * @param date Date
 * @param origin int
 * @throws ServerArchipelException
 */
 @Override
 public void updateOnSiteInventoryAdjustmentTarget(int transactionType, long totalAbstockQty, int amount, long distributionPointID, long customerID, long productID, long sizeID, long finishingMethodID, Date date, int origin) throws ServerArchipelException
 {
   // Books the difference that makes the summed lines up to the date equal totalAbstockQty. This
   // happens only when transactionType is 1 and the customer entry counts on-site inventory. It
   // returns early when the article has no entry at the point.
   long plpdID = pdProductListPerDistributionPoint.getPLPDPID(
                 distributionPointID, productID, sizeID, finishingMethodID);
  long idOnSiteInventory = -1;
  if (plpdID == -1)
    return;

  // The current sum is read before the other checks and covers lines up to and including the date;
  // null means the entry has no such lines.
  Integer osiQty = getTotalOSIQuantity(plpdID, date);
  ProductListPerCustomer plpc = pdProductListPerCustomer.
    getProductListPerCustomer(date, customerID, productID,
                              sizeID, finishingMethodID, -1);
  if (transactionType == 1 &&
      plpc != null &&
      plpc.isOnSiteInventoryCount())
  {
    // Example: a totalAbstockQty of 50 and a current sum of 42 give 8; with no lines, the
    // difference is the full 50.
    long osiaDiffQty = 0;
    if (osiQty != null)
      osiaDiffQty = totalAbstockQty - osiQty.intValue();
    else
      osiaDiffQty = totalAbstockQty;

    try
      {
        String[] fieldNames = new String[]
            {"PRODUCTLISTPERDISTRIBPOINT_ID", "ORIGIN",
            "INVENTORYDATE"};
        Object[] values = new Object[]
            {plpdID, origin, date};
        // Same three-field match as the source method, including the case where an id of 0 or less
        // books nothing.
        idOnSiteInventory = HelperService.getIDByCode("ONSITEINVENTORYADJUSTMENT",
                                         "ONSITEINVENTORYADJUSTMENT_ID", 3, fieldNames,
                                         values);
        if (idOnSiteInventory >
            0)
        {
          OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment(idOnSiteInventory);
          loadInfo(invAdjust);
          // Adding the difference to the matched line brings the overall sum to totalAbstockQty:
          // an existing 3 plus a difference of 8 stores 11. The int cast keeps only the low 32
          // bits of the long.
          invAdjust.setQuantity( (int)(invAdjust.getQuantity() + osiaDiffQty));
          store(invAdjust);
        }

      }
      catch (ExhaustedResultSetException e) {
        // With no matching line, a new one carries the whole difference, again with no reference.
        OnSiteInventoryAdjustment invAdjust = new OnSiteInventoryAdjustment();
        invAdjust.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdID));
        invAdjust.setOrigin(origin);
        invAdjust.setInventoryDate(date);
        invAdjust.setReference(null);
        invAdjust.setQuantity((int)osiaDiffQty);

        create(invAdjust);
      }
   }
   
 }


/**
 * getTotalOSIQuantity
 *
 * @param plpdpID long
 * @param date Date
 * @throws ServerArchipelException
 * @return Integer, null if there are no lines
 */
  @Override
  public Integer getTotalOSIQuantity(long plpdpID, Date date) throws ServerArchipelException{
          Connection con = Transaction.getConnection();
          PreparedStatement stmt = null;
          ResultSet rs = null;
          try
          {
                  // Same sum as getOnSiteInvQuantityPerPLPDP, but wasNull turns an entry with no
                  // lines up to the date into null, while lines netting to zero give 0. A handled
                  // error also yields null.
                  String sqlStatement = "SELECT SUM(QUANTITY) FROM ONSITEINVENTORYADJUSTMENT WHERE PRODUCTLISTPERDISTRIBPOINT_ID = ? and INVENTORYDATE <= ? ";
                  stmt = con.prepareStatement(sqlStatement);
                  stmt.setLong(1, plpdpID);
                  stmt.setDate(2, date);
                  rs = stmt.executeQuery();
                  if (rs.next()){
                    int sum = rs.getInt(1);
                    if (rs.wasNull())
                      return null;
                    return new Integer(sum);
                  }
                  else
                    throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
              }
                  catch (Exception e)
                  {
                          ExceptionHandlerServer.handle(e);
                          return null;
                  }
                  finally
                  {
                          DbUtils.close(rs, stmt);
                  }
  }


  /**
   * getTotalOSIQuantity
   *
   * @param plpdpID long
   * @throws ServerArchipelException
   * @return Integer, null if there are no lines
   */
  @Override
  public Integer getTotalOSIQuantity(long plpdpID) throws ServerArchipelException{
          Connection con = Transaction.getConnection();
          PreparedStatement stmt = null;
          ResultSet rs = null;
          try
          {
                  // Sums every line of the entry regardless of date; as in the dated version, no
                  // lines give null.
                  String sqlStatement = "SELECT SUM(QUANTITY) FROM ONSITEINVENTORYADJUSTMENT WHERE PRODUCTLISTPERDISTRIBPOINT_ID = ? ";
                  stmt = con.prepareStatement(sqlStatement);
                  stmt.setLong(1, plpdpID);
                  rs = stmt.executeQuery();
                  if (rs.next()){
                    int sum = rs.getInt(1);
                    if (rs.wasNull())
                      return null;
                    return new Integer(sum);
                  }
                  else
                    throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
              }
                  catch (Exception e)
                  {
                          ExceptionHandlerServer.handle(e);
                          return null;
                  }
                  finally
                  {
                          DbUtils.close(rs, stmt);
                  }
  }

 @Override
public int  getLineCountPerPLPDP(long plpdpID) throws ServerArchipelException{
  Connection con = Transaction.getConnection();
  PreparedStatement stmt = null;
  ResultSet rs = null;
  try
  {
    // COUNT(*) always yields one row, so an entry without lines returns 0; a handled error returns
    // 0 as well.
    String sqlStatement = "select COUNT(*) from ONSITEINVENTORYADJUSTMENT OSIA where " +
                                                       "PRODUCTLISTPERDISTRIBPOINT_ID = ?";
    stmt = con.prepareStatement(sqlStatement);
    stmt.setLong(1, plpdpID);
    rs = stmt.executeQuery();
    if (rs.next())
      return rs.getInt(1);
    else
      throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
  }
  catch (Exception e)
  {
    ExceptionHandlerServer.handle(e);
    return 0;
  }
  finally
  {
    DbUtils.close(rs, stmt);
  }
}

 @Override
public ArrayList getOSIAtoInvoicePerCostCenter(long customerID,long productID,long sizeDefID,long finMethID,ArrayList<Date>helperDates) throws ServerArchipelException
 {
   // Null or empty dates give null, not an empty list.
   if (helperDates == null || helperDates.isEmpty())
     return null;
   Connection conn = null;
   PreparedStatement stmt = null;
   ResultSet rs = null;
   try{
     conn = Transaction.getConnection();
     // Sums quantities per cost center for one customer article, over all lines dated up to a
     // given date. Each date therefore yields running totals rather than the quantity of that week
     // alone.
     String sqlStatement = "select DIP.COSTCENTER_ID, SUM(OSIA.QUANTITY) " +
     "from ONSITEINVENTORYADJUSTMENT OSIA, PRODUCTLISTPERDISTRIBPOINT PLPDP, DISTRIBUTIONPOINT DIP, DEPARTMENT DEP " +
     "where OSIA.INVENTORYDATE <= ? " +
     "and OSIA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID " +
     "and PLPDP.DISTRIBUTIONPOINT_ID = DIP.DISTRIBUTIONPOINT_ID " +
     "and DIP.DEPARTMENT_ID = DEP.DEPARTMENT_ID " +
     "and DEP.CUSTOMER_ID = ? " +
     "and PLPDP.PRODUCT_ID = ? " +
     "and PLPDP.SIZEDEFINITION_ID = ? " +
     "and PLPDP.FINISHINGMETHOD_ID = ? " +
     "group by DIP.COSTCENTER_ID ";
     stmt = conn.prepareStatement(sqlStatement);
     ArrayList <CostCenterReport> result = new ArrayList<CostCenterReport>();

     // The prepared statement is reused: its parameters are cleared and rebound for each date, and
     // each result row becomes a report entry tagged with that date's year and week. Two dates and
     // three cost centers can give six entries.
     Iterator<Date> it  = helperDates.iterator();
     while(it.hasNext()){
       java.sql.Date date = it.next();
       int yearNo = ABSDateUtils.getYearNumberOfWeek(date);
       int weekNo = ABSDateUtils.getWeekNumber(date);
       stmt.clearParameters();
       stmt.setDate(1,date);
       stmt.setLong( 2,customerID);
       stmt.setLong( 3,productID);
       stmt.setLong( 4,sizeDefID);
       stmt.setLong( 5,finMethID);

       rs = stmt.executeQuery();
       while (rs.next())
       {
         CostCenterReport cri = new CostCenterReport();
         cri.setCostCenter(new CostCenter(rs.getLong(1)));
         cri.setYear(yearNo);
         cri.setWeek(weekNo);
         cri.setQuantity(rs.getInt(2));
         result.add(cri);
       }
     }
     return result;
   } catch (Exception e) {
    ExceptionHandlerServer.handle(e);
  }
  finally{
    DbUtils.close(rs, stmt);
  }
  // Reached only after a handled failure; a successful run returns inside the try.
  return null;
 }
 /**
  * get all the currently active pdpoint info for a specific date and distribution point, for use in onsite inventory,
  * completed with the specific onsite inventory information of that date
 * @param date Date
 * @param distribPointID long
 * @throws ServerArchipelException
 * @return ArrayList
 */
 @Override
public ArrayList getAllOnSiteInventoryAdjustmentsPerDP(Date date, long distribPointID) throws ServerArchipelException
 {
   // Builds the rows for an on-site count of one distribution point on one date. Each active entry
   // flagged for on-site count gets either its existing count line or a blank placeholder line. A
   // null date or a non-positive point id returns null.
   if (date == null || distribPointID <= 0)
     return null;
   Connection conn = null;
   PreparedStatement stmt = null;
   ResultSet rs = null;
   // for second query
   PreparedStatement stmtOSIA = null;
   ResultSet rsOSIA = null;

   try{
        conn = Transaction.getConnection();
        // Joins in the product, size and finishing method codes, and each
        // getCFsDescriptionSubSelect adds a description column. The language id is bound three
        // times first, one placeholder per sub-select, ahead of the two dates of the customer
        // entry's active window and the point id.
        String sqlStatement = "select pd.productlistperdistribpoint_id, "+
       "       pd.product_id, p.code, "+
       getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")+", " +
       "       pd.sizedefinition_id, s.code, "+
       getCFsDescriptionSubSelect("S.SIZEDEFINITION_ID", "SIZEDEFINITION")+", " +
       "       pd.finishingmethod_id, fm.code, "+
       getCFsDescriptionSubSelect("FM.FINISHINGMETHOD_ID", "FINISHINGMETHOD")+", "+
       "       pd.orderingmethod, pd.systemuser_id, pd.timestamp from "+
       "productlistperdistribpoint pd, customer c, department d, distributionpoint dp, "+
       "      product p, sizedefinition s, finishingmethod fm, productlistpercustomer plpc where "+
       "pd.distributionpoint_id = dp.distributionpoint_id "+
       "      and dp.department_id = d.department_id "+
       "      and c.customer_id = d.customer_id "+
       "      and p.product_id = pd.product_id  "+
       "      and s.sizedefinition_id = pd.sizedefinition_id  "+
       "      and fm.finishingmethod_id = pd.finishingmethod_id "+
       "      and plpc.customer_id = c.customer_id  "+
       "      and plpc.product_id = pd.product_id "+
       "      and plpc.sizedefinition_id = pd.sizedefinition_id "+
       "      and plpc.finishingmethod_id = pd.finishingmethod_id "+
       "      and plpc.onsiteinventorycount = 'Y'  "+//only for on site inventory
       "      and plpc.dateactive <= ? and plpc.dateinactive >= ? "+
       "      and dp.distributionpoint_id = ? ";
        stmt = conn.prepareStatement(sqlStatement);

         Language lang = getSession().getCurrentLanguage();
         ArrayList result = new ArrayList();

         stmt.setLong(1,lang.getID());
         stmt.setLong(2,lang.getID());
         stmt.setLong(3,lang.getID());
         stmt.setDate(4,date);
         stmt.setDate(5,date);
         stmt.setLong(6,distribPointID);
         rs = stmt.executeQuery();

         while (rs.next())
           {
                // Columns are read in SELECT order: the id, then code and description for each of
                // product, size and finishing method. The trailing ordering method, user and
                // timestamp columns are not read.
                int idx = 1;
                long pdID = rs.getLong(idx++);
                ProductListPerDistributionPoint pd = new ProductListPerDistributionPoint(pdID);
                Product p = new Product(rs.getLong(idx++));
                            p.setCode(rs.getString(idx++));
                            // 'X' is passed as the description type as it stands, with the session
                            // language.
                            p.addDescription(new DescriptionObject('X', lang, rs.getString(idx ++)));

                SizeDefinition s = new SizeDefinition(rs.getLong(idx++));
                             s.setCode(rs.getString(idx++));
                             s.addDescription(new DescriptionObject('X', lang, rs.getString(idx ++)));

                FinishingMethod f = new FinishingMethod(rs.getLong(idx++));
                                f.setCode(rs.getString(idx++));
                                f.addDescription(new DescriptionObject('X', lang, rs.getString(idx ++)));

                pd.setProduct(p);
                pd.setSizeDefinition(s);
                pd.setFinishingMethod(f);

                //second query on equal pdpoint id
                int sumQty = 0;
                // Origin 7 marks the count lines that this method and updateOnSiteInventories
                // create and read.
                int org = 7;
                // System count: the sum of the entry's lines up to the date, minus two kinds of
                // line dated on it. Left out are the count lines (origin 7, no reference) and any
                // line whose id exceeds the highest such count line in the table. Example: lines
                // of 30 and 10 before the date plus a count line of -3 on it give 40.
                sqlStatement = "select SUM(o.quantity) from onsiteinventoryadjustment o " +
                    "where o.productlistperdistribpoint_id = ? " +
                    "and o.inventorydate <=? "+
                    "and not ((o.inventorydate = ? and o.origin = ? and o.reference is Null) or "+
                    "(o.inventorydate = ? and (o.onsiteinventoryadjustment_id > (select max(OSIA2.OnsiteInventoryAdjustment_ID) from OnsiteInventoryAdjustment OSIA2 where OSIA2.Origin = ? and OSIA2.InventoryDate = ? and OSIA2.Reference is Null))))";
                // A new statement is prepared for every entry and closed before the variable is
                // reused for the next query.
                stmtOSIA =  conn.prepareStatement(sqlStatement);
                idx = 1;
                stmtOSIA.setLong(idx++, pdID);
                stmtOSIA.setDate(idx++, date);
                stmtOSIA.setDate(idx++, date);
                stmtOSIA.setInt(idx++, org);
                stmtOSIA.setDate(idx++, date);
                stmtOSIA.setInt(idx++, org);
                stmtOSIA.setDate(idx++, date);
                rsOSIA = stmtOSIA.executeQuery();
                if (rsOSIA.next())
                {
                  sumQty = rsOSIA.getInt(1);
                }
                stmtOSIA.close();
                rsOSIA.close();
                // Looks for that date's count line; nvl(reference, ' ') = ' ' treats a null
                // reference and a single blank alike.
                sqlStatement = "select o.onsiteinventoryadjustment_id, o.inventorydate, o.origin, " +
                        "       o.quantity, o.systemuser_id, o.timestamp from onsiteinventoryadjustment o " +
                        "where o.productlistperdistribpoint_id = ? " +
                        "      and o.inventorydate = ? " +
                        "      and nvl(o.reference, ' ') = ' ' " +
                        "      and o.origin = ? ";
                    // third query
                stmtOSIA =  conn.prepareStatement(sqlStatement);
                idx = 1;
                stmtOSIA.setLong(idx++, pdID);
                stmtOSIA.setDate(idx++, date);
                stmtOSIA.setInt(idx++,  org);
                rsOSIA = stmtOSIA.executeQuery();
                // Existing count: a holiday usage factor of 0 marks the row as loaded. The line's
                // quantity is the difference, and the counted figure is the system count plus that
                // difference, so 40 and -3 give 37. Only the first matching line is used.
                if (rsOSIA.next())
                {
                  pd.setHolydayUsageFactor(0);
                  pd.setRentalQuantity(0);// so it wil be algorithmcally counted as zero
                  OnSiteInventoryAdjustment osia = new OnSiteInventoryAdjustment(rsOSIA.getLong(1));
                  osia.setProductListPerDistribPoint(pd);//sub structure class, so need to put it here as well
                  osia.setInventoryDate(rsOSIA.getDate(2));
                  osia.setOrigin(rsOSIA.getInt(3));
                  osia.setQuantity(rsOSIA.getInt(4));
                  osia.setSystemUserID(rsOSIA.getLong(5));
                  osia.setTimestamp(rsOSIA.getTimestamp(6));
                  osia.setReference(null);
                  osia.setDifference(osia.getQuantity());
                  osia.setSystemCount(sumQty);
                  osia.setInventoryCount(new Integer(osia.getQuantity() + sumQty));
                      result.add(osia);

                }
                else
                {
                  // No count yet: a holiday usage factor of -1 and an id of -1 mark the row as
                  // new. Difference and count stay null for the caller to fill, and
                  // updateOnSiteInventories relies on this marker.
                  pd.setHolydayUsageFactor(-1);//know that it is indicating a new inventory count, for algorithmical usage
                  pd.setRentalQuantity(0);
                  OnSiteInventoryAdjustment osia = new OnSiteInventoryAdjustment(-1L);
                  osia.setProductListPerDistribPoint(pd);
                  osia.setReference(null);
                  osia.setOrigin(7);
                  osia.setInventoryDate(date);
                  osia.setSystemCount(sumQty);
                  osia.setDifference(null);
                  osia.setInventoryCount(null);
                  result.add(osia);
                }
                // Closing here keeps at most one extra statement open per entry; the finally block
                // closes whatever is left after an exception.
                stmtOSIA.close();
                rsOSIA.close();
           }
        return result;
   } catch (Exception e) {
    ExceptionHandlerServer.handle(e);
  }
  finally{
    try {
            DbUtils.close(stmt);
            if (stmtOSIA != null)
              stmtOSIA.close();
            DbUtils.close(rs);
            if (rsOSIA != null)
              rsOSIA.close();
        }
        catch (Exception e) { ExceptionHandlerServer.handle(e);}
  }
  return null;
 }
  
 /**
  * Saves the rows returned by getAllOnSiteInventoryAdjustmentsPerDP. Each row becomes an origin 7
  * line with no reference, whose quantity is the counted figure minus the system count; a count of
  * 37 against a system 40 stores -3.
  */
 @Override
 public void updateOnSiteInventories(ArrayList lines) throws ServerArchipelException{
   try{
       Iterator it = lines.iterator();

       while(it.hasNext())
       {
         OnSiteInventoryAdjustment osia = (OnSiteInventoryAdjustment)it.next();

         OnSiteInventoryAdjustment newOsia = new OnSiteInventoryAdjustment();
         newOsia.setOrigin(7);
         newOsia.setInventoryDate(osia.getInventoryDate());
         newOsia.setProductListPerDistribPoint(new ProductListPerDistributionPoint(osia.getProductListPerDistribPoint().getID()));
         newOsia.setReference(null);
           // A cleared count deletes a loaded line and skips a new one, since a new row has
           // nothing stored.
           if (osia.getInventoryCount() == null)
           {
               if (osia.getProductListPerDistribPoint().getHolydayUsageFactor() != -1)
                 remove(osia.getID());
               continue;
           }
           
           // The -1 holiday usage factor set at load time marks rows without a stored line; those
           // are created, and the others are updated.
           if (osia.getProductListPerDistribPoint().getHolydayUsageFactor()  == -1){
               // for a new record
               newOsia.setQuantity(osia.getInventoryCount().intValue() - osia.getSystemCount());
                create(newOsia);
               
           }
           else{
               //for edited changed records
               newOsia.setQuantity(osia.getInventoryCount().intValue() - osia.getSystemCount());
               
               // The id selects the row in STORE; user and timestamp are copied too, but
               // createOrStore rewrites both columns.
               newOsia.setID(osia.getID());
               newOsia.setSystemUserID(osia.getSystemUserID());
               newOsia.setTimestamp(osia.getTimestamp());
                store(newOsia);
              
           }
       }
       
    }
    catch(Exception e){
     ExceptionHandlerServer.handle(e);
    }
}
// Locking methods

        private static String getLockAndGetUpdateInfo()
    {
        // Locks one line with FOR UPDATE while reading its last user and timestamp; the lock is
        // held until the surrounding transaction ends.
        return "select systemuser_id, timestamp from ONSITEINVENTORYADJUSTMENT" +
                " where onsiteinventoryadjustment_id = ?  for update";
    }
//------------------------------------------------------------------------------

  /**
   * returns the not yet invoiced soiled on site inventory lines (origin 4 or 6)
   * between the supplied dates, ordered by cost center
   *
   * @param customerID long
   * @param productID long
   * @param sizeID long
   * @param businessUnitID long
   * @param finishingMethodID long
   * @param startDate Date
   * @param endDate Date
   * @param isSizeStar boolean
   * @throws ServerArchipelException
   * @return ArrayList
   */
  @Override
  public ArrayList getOnSiteInventoryAdjustmentLine(long customerID, long productID, long sizeID, long businessUnitID, long finishingMethodID, Date startDate, Date endDate,boolean isSizeStar) throws ServerArchipelException
  {
    // An empty list is returned when nothing matches, and the lines read so far after a handled
    // error. Stored quantities are negated on the way out, so a stored -5 comes back as 5.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList onSiteInventoryAdjustments = new ArrayList();
    try{
      // Each optional filter adds its text and its placeholder together: the size filter only when
      // isSizeStar is false, and the business unit filter only when businessUnitID is positive.
      // With isSizeStar, every size is taken except those whose customer entry has
      // INVWASHBASEDONSOIL 'Y'. Rows are sorted by the department's cost center.
      String sqlStatement = "select site.onsiteinventoryadjustment_id, site.quantity, site.inventorydate , "+
       "dp.distributionpoint_id, dp.costcenter_id\n" +
        "from onsiteinventoryadjustment site, productlistperdistribpoint plpd, \n"+
        "     distributionpoint dp, department dep, product pr, productgroup pg\n"+
        "where site.productlistperdistribpoint_id = plpd.productlistperdistribpoint_id\n"+
        "and plpd.distributionpoint_id = dp.distributionpoint_id\n"+
        "and dp.department_id = dep.department_id\n"+
        "and dep.customer_id = ?\n"+
        "and plpd.product_id = ?\n"+
        (isSizeStar?" ":" and plpd.sizedefinition_id = ? \n")+
        (businessUnitID > 0?
      "and exists ( select 1"+
      "             from customeractivities cua\n" +
      "            where cua.customer_id = dep.customer_id\n"+
      "                 and cua.activity_id = pg.activity_id\n"+
      "                 and cua.invoicebusinessunit_id = ?) \n" : " ")+
        "and plpd.finishingmethod_id = ? \n" +
        "and plpd.product_id = pr.product_id\n"+
        "and pr.productgroup_id = pg.productgroup_id \n"+
        "and (site.origin = 4 or site.origin = 6)\n"+
        "and site.inventorydate >= ? and site.inventorydate <= ? \n" +
        "and nvl(site.invoiceheader_id, 0) = 0 " +
        (isSizeStar?
      "      and not exists ( select 1 \n" +
      "                       from  PRODUCTLISTPERCUSTOMER PLPC\n" +
      "                       where PLPC.PRODUCT_ID = plpd.product_id and\n" +
      "                             PLPC.SIZEDEFINITION_ID = plpd.sizedefinition_id and\n" +
      "                             PLPC.CUSTOMER_ID = dep.customer_id and\n" +
      "                             PLPC.INVWASHBASEDONSOIL = 'Y') ": " ") +
        " order by dep.COSTCENTER_ID ";

      stmt = con.prepareStatement(sqlStatement);
      // The binds follow the same conditions in text order, so a change to the optional SQL parts
      // must be matched here.
      int index = 1;
      stmt.setLong(index++, customerID);
      stmt.setLong(index++, productID);
      if (!isSizeStar)
        stmt.setLong(index++, sizeID);
      if (businessUnitID > 0)
        stmt.setLong(index++, businessUnitID);
      stmt.setLong(index++, finishingMethodID);
      stmt.setDate(index++, startDate);
      stmt.setDate(index++, endDate);

      rs = stmt.executeQuery();
      while (rs.next())
      {
        index = 1;
        long id = rs.getLong(index++);
        OnSiteInventoryAdjustment onSiteInventoryAdjustment = new OnSiteInventoryAdjustment(id);
        onSiteInventoryAdjustment.setQuantity( (-1* rs.getInt(index++)));
        onSiteInventoryAdjustment.setInventoryDate( rs.getDate(index++));
        // A fresh entry gets only the distribution point and its cost center; the entry id is not
        // set.
        onSiteInventoryAdjustment.setProductListPerDistribPoint(new ProductListPerDistributionPoint());
        onSiteInventoryAdjustment.getProductListPerDistribPoint().setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
        onSiteInventoryAdjustment.getProductListPerDistribPoint().getDistributionPoint().setCostCenter(new CostCenter(rs.getLong(index++)));

        onSiteInventoryAdjustments.add(onSiteInventoryAdjustment);
      }
    }
    catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }

    return onSiteInventoryAdjustments;
  }

 @Override
 public void setLinesToInvoiced(List soilHistory, long invoiceHeaderID) throws ServerArchipelException
  {
    // Stamps each given line with the invoice header id, the session user and one timestamp shared
    // by the whole batch. The nvl condition leaves lines that already have a header untouched, so
    // a second call does not move them to another invoice.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;

    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
    try{
      // A null or empty list returns before any statement is prepared.
      if (soilHistory == null || soilHistory.isEmpty())
        return;

      String sqlStatement = "update onsiteinventoryadjustment sh\n"+
          "   set invoiceheader_id = ?, \n"+
          "       systemuser_id = ?,\n"+
          "       timestamp = ?\n"+
          "   where onsiteinventoryadjustment_id = ? and nvl(invoiceheader_id, 0) = 0";
      stmt = con.prepareStatement(sqlStatement);
      Iterator it = soilHistory.iterator();
      while (it.hasNext())
      {
        OnSiteInventoryAdjustment onSite = (OnSiteInventoryAdjustment)it.next();
        stmt.setLong(1, invoiceHeaderID);
        stmt.setLong(2, getSysUserID());
        stmt.setTimestamp(3, timestamp);
        stmt.setLong(4, onSite.getID());
        stmt.executeUpdate();
      }
    }
    catch(Exception e){
            ExceptionHandlerServer.handle(e);
    }
    finally{
      DbUtils.close(stmt);
    }

  }
  @Override
  public int findWashQtySoiled(long plpdID, Date dateStart, Date dateFin) throws ServerArchipelException
   {
     Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      int qty = 0;

      try{
          // Sums the entry's origin 4 and 6 lines between the two dates, both inclusive, and
          // negates the result; lines of -3 and -2 return 5. No lines give NULL, which is read as
          // 0.
          String sqlStatement = "SELECT  SUM(OSIA.QUANTITY) FROM ONSITEINVENTORYADJUSTMENT OSIA " +
              "WHERE OSIA.PRODUCTLISTPERDISTRIBPOINT_ID = ? " +
              "       AND OSIA.ORIGIN IN ( 4, 6)"+
              "      AND OSIA.INVENTORYDATE >= ? " +
              "      AND OSIA.INVENTORYDATE <= ? ";

          stmt = con.prepareStatement(sqlStatement);

          int idx = 1;
          stmt.setLong(idx++, plpdID);
          stmt.setDate(idx++, dateStart);
          stmt.setDate(idx++, dateFin);

          rs = stmt.executeQuery();

          // The aggregate yields a single row, so this loop body runs once.
          while (rs.next())
          {
              qty = -1 * rs.getInt(1);
          }
      }
      catch(Exception e){
             ExceptionHandlerServer.handle(e);
      }
      finally{
        DbUtils.close(rs, stmt);
      }
      return qty;
      }

  /** moves the adjustments dated after today from the old pdpoint to the new one
   * @param oldPlpdID long
   * @param newPlpdID long
   * @throws ServerArchipelException
   */
  @Override
  public void updateFutureOSIA(long oldPlpdID, long newPlpdID) throws ServerArchipelException
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    try
      {
      conn = Transaction.getConnection();
      // Moves the lines whose inventory date is after the current date and time, bound below, from
      // the old entry to the new one. It stamps them with the session user and now; lines dated
      // earlier stay on the old entry.
      String sqlStatement =
          " UPDATE ONSITEINVENTORYADJUSTMENT OSIA " +
          " SET OSIA.PRODUCTLISTPERDISTRIBPOINT_ID = ?, OSIA.TIMESTAMP = ?, OSIA.SYSTEMUSER_ID = ? " +
          " WHERE OSIA.PRODUCTLISTPERDISTRIBPOINT_ID = ? AND OSIA.INVENTORYDATE > ?";
      stmt = conn.prepareStatement(sqlStatement);
      stmt.setLong(1, newPlpdID);
      stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
      stmt.setLong(3, getSession().getSysUserProfile().getID());
      stmt.setLong(4, oldPlpdID);
      stmt.setDate(5, new java.sql.Date(System.currentTimeMillis()));

      stmt.executeUpdate();
      }
    catch (Exception ex)
    {
      ExceptionHandlerServer.handle(ex);
    }
    finally
    {
      DbUtils.close(stmt);
    }
  }

  @Override
  public OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDP(long plpdpID, Date date) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
     PreparedStatement stmt = null;
     ResultSet rs = null;
     OnSiteInventoryAdjustment ret = new OnSiteInventoryAdjustment();
     try
     {
	 		// Returns the entry's first line on that exact date, of any origin and reference. With
	 		// several lines, which one comes first is not fixed, since there is no ORDER BY. The
	 		// result is null when there is no line or after a handled error, and user and
	 		// timestamp are not filled.
	 		String sqlStatement = "SELECT " +
                                      "ONSITEINVENTORYADJUSTMENT_ID, ORIGIN, " +
         							  "QUANTITY, REFERENCE " +
         							  "FROM ONSITEINVENTORYADJUSTMENT " +
         							  "WHERE " +
         							  "PRODUCTLISTPERDISTRIBPOINT_ID = ? and " +
                                      "INVENTORYDATE = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpdpID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();
			if (rs.next())
			{
			  ret.setID(rs.getLong(1));
			  ret.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdpID));
			  ret.setOrigin(rs.getInt(2));
			  ret.setInventoryDate(date);
			  ret.setQuantity(rs.getInt(3));
			  ret.setReference(rs.getString(4));

              return ret;
            }
            else
                return null;
		  }
 	 	catch (Exception e)
    	{
            ExceptionHandlerServer.handle(e);
            return null;
        }
        finally
        {
               DbUtils.close(rs, stmt);
        }
  }

  @Override
  public OnSiteInventoryAdjustment getOnSiteInventoryLinePerPLPDPAndOrigin(long plpdpID, Date date, int origin) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    OnSiteInventoryAdjustment ret = new OnSiteInventoryAdjustment();
    try
      {
             // Matches only lines with that origin on the date and a null reference. Only the id
             // is set on the result, so the caller must load the rest.
             String sqlStatement = "SELECT ONSITEINVENTORYADJUSTMENT_ID " +
                                           "FROM ONSITEINVENTORYADJUSTMENT " +
                                           "WHERE " +
                                           "PRODUCTLISTPERDISTRIBPOINT_ID = ? and " +
                                           "INVENTORYDATE = ? AND " +
                                           "ORIGIN = ? AND " +
                                           "REFERENCE IS NULL";
             stmt = con.prepareStatement(sqlStatement);
             stmt.setLong(1, plpdpID);
             stmt.setDate(2, date);
             stmt.setInt(3, origin);

             rs = stmt.executeQuery();
             if (rs.next())
             {
               ret.setID(rs.getLong(1));

               return ret;
             }
             else
               return null;
      }
    catch (Exception e)
      {
       ExceptionHandlerServer.handle(e);
       return null;
      }
    finally
      {
       DbUtils.close(rs, stmt);
      }
  }

 @Override
 public long getUnique(OnSiteInventoryAdjustment po) throws ServerArchipelException
 {
        // Finds a line with the same entry, origin and inventory date and returns the first column
        // of select *. The result is -1 when none exists or after a handled error.
        Connection conn = Transaction.getConnection();
        OnSiteInventoryAdjustment osia = po;
        // A comparison with NULL never matches in SQL, so a missing date switches to IS NULL and
        // drops the third placeholder.
        String sqlStatement = "select * from onsiteinventoryadjustment osia where "
             +" osia.productlistperdistribpoint_id = ? "
             +" and osia.origin = ? "
             +(osia.getInventoryDate() == null ? " and osia.inventorydate is null " : " and osia.inventorydate = ? ");
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement(sqlStatement);     // define the prepare statement to be used
            stmt.setLong(1,osia.getProductListPerDistribPoint().getID());
            stmt.setInt(2, osia.getOrigin());
            if (osia.getInventoryDate() != null)
              stmt.setDate(3, osia.getInventoryDate());

            rs = stmt.executeQuery();
            if (rs.next())
                return rs.getLong(1);
            else
                return -1;
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
            return -1;
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }

 }
/**
 * a onsiteinventory will be created with the supplied argument quantity number,
 * or an existing record with the same criteria will be changed
 * @param plpdID long
 * @param quantity int
 * @param reasonCode ReasonCode
 * @return OnSiteInventoryAdjustment
 * @throws ServerArchipelException
 */
 @Override
public OnSiteInventoryAdjustment createOnSiteInvAdj(long plpdID, int quantity, ReasonCode reasonCode) throws ServerArchipelException
{
  // Books a withdrawal on origin 1 with no date set. The quantity is subtracted: an existing -2
  // with a quantity of 3 becomes -5, and a new line starts at -3.
  OnSiteInventoryAdjustment osia = new OnSiteInventoryAdjustment();
  osia.setProductListPerDistribPoint(new ProductListPerDistributionPoint(plpdID));
  osia.setOrigin(1);

  // getUnique matches on product list per distribution point, origin and inventory date. The date
  // is never set here, so the existing line with no inventory date is matched.
  long osiaID = getUnique(osia);
  if (osiaID > 0)
  {
    osia.setID(osiaID);
    loadInfo(osia);
    osia.setQuantity(osia.getQuantity() - quantity);
    
    storeInfo(osia);
  }
  else
  {
    osia.setQuantity(-quantity);
    

    create(osia);
  }
  return osia;
}
 @Override
 public void deleteOnSiteInventoryForRevokedInternetOrders(List<Long> revokedInternetOrdersIDs) throws ServerArchipelException
 {
   Connection conn = null;
   PreparedStatement stmt = null;
   try
      {
      conn = Transaction.getConnection();


      // The internet order ids are written into the statement text by
      // prepareConditionsForSqlInSplitted, so nothing is bound. The list must not be null, since
      // its size is taken here.
      String sqlStatement = "delete from ONSITEINVENTORYADJUSTMENT OSIA where " +
                            prepareConditionsForSqlInSplitted("OSIA.INTERNETORDER_ID", revokedInternetOrdersIDs, revokedInternetOrdersIDs.size());
      stmt = conn.prepareStatement(sqlStatement);
      stmt.executeUpdate();
      }
    catch (Exception ex)
    {
      ExceptionHandlerServer.handle(ex);
    }
    finally
    {
      DbUtils.close(stmt);
    }
 }
}
