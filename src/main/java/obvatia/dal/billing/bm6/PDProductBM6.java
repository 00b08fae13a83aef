/*
 * Reads and writes the PRODUCTBM6 row of one product, together with its delivery-day child rows.
 * loadInfo fills a ProductBM6 from the row keyed by product ID, then loads the children through
 * the delivery-days delegate. createOrStoreProductBM6 works in three steps that must keep their
 * order: raise the change flags by comparing with the stored row, upsert the row with one MERGE,
 * then save the children marked for insert or update. The constructor sets the SQL strings that
 * the inherited persistence base class uses.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ProductBM6;
import obvatia.bl.billing.bm6.ProductBM6DelDays;
import obvatia.bl.product.Product;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductBM6 extends PersistenceDelegate<ProductBM6> implements IPDProductBM6
{

        /**
         * Delegate for the PRODUCTBM6DELDAYS child rows, used both to load a product's delivery
         * days and to save the modified ones.
         */
        private IPDProductBM6DelDays pdProductBM6DelDays;
        
	/**
	 * LOAD selects PRODUCT_ID first, which is why loadInfo starts reading at column 2.
	 * LOCK_AND_GET_UPD_INFO locks the row with FOR UPDATE and returns its last user and timestamp.
	 */
	public PDProductBM6()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = " delete from PRODUCTBM6 where PRODUCT_ID = ? ";
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PRODUCTBM6 where PRODUCT_ID = ? for update ";
	}

	
        @Override
	public void loadInfo(PreparedStatement stmt, ProductBM6 po) throws SQLException, ServerArchipelException
	{
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();

			// When no row matches, the object is left unchanged and its children are not loaded.
			if (!rs.next())
			{
				return;
			}

			// Column 1 is PRODUCT_ID, which po already holds, so reading starts at column 2. The
			// getter order below must match the SELECT list.
			index = 2;
		    // getDouble returns 0 for SQL NULL, so wasNull is checked to keep a missing multiplier
		    // as null.
		    double oneOffPriceMultiplier = rs.getDouble(index++);
			if (!rs.wasNull())
			{
				po.setOneOffPriceMultiplier(oneOffPriceMultiplier);
			}
			else
			{
				po.setOneOffPriceMultiplier(null);
			}

			// Anything other than exactly Y, including NULL, reads as false.
			po.setChangedOneOffPriceMultiplier("Y".equals(rs.getString(index++)));

		    double inventoryMaintPerc = rs.getDouble(index++);
			if (!rs.wasNull())
			{
				po.setInventoryMaintPerc(inventoryMaintPerc);
			}
			else
			{
				po.setInventoryMaintPerc(null);
			}

			po.setChangedInventoryMaintPerc("Y".equals(rs.getString(index++)));

			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
                        po.setDelDaysPerWeek(getDelDays(po.getID()));
			
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

    private List <ProductBM6DelDays> getDelDays(long id) throws ServerArchipelException
    {
        return pdProductBM6DelDays.loadAll(id);
    }
        /**
         * Ignores the selection criteria and always returns an empty list.
         */
        @Override
        public ArrayList <ProductBM6> getCollection(SelectionCriteria sc) throws ServerArchipelException
        {
            return new ArrayList<>();
        }
	private static String getSQLSelectOneRecord()
	{
		return " select PRODUCT_ID, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, " +
			"INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP " +
			" from PRODUCTBM6 "+ " where PRODUCT_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into PRODUCTBM6 " +
			" (PRODUCT_ID, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, " +
			"INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP )"+
			" values ( "+ getParams(7)+" )";
	}

	private static String getSQLUpdate()
	{
		return " update PRODUCTBM6 "+ " set "+
			" ONEOFFPRICEMULTIPLIER = ?, CHANGEDONEOFFPRICEMULTIPLIER = ?, " +
			"INVENTORYMAINTPERC = ?, CHANGEDINVENTORYMAINTPERC = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
			" where PRODUCT_ID = ? ";
	}

    private void actionsAfterCreateOrStore(ProductBM6 obj) throws ServerArchipelException
    {
	if (obj.getDelDaysPerWeek() != null && !obj.getDelDaysPerWeek().isEmpty())
	{
	    for (ProductBM6DelDays pgBM6DelDays : obj.getDelDaysPerWeek())
	    {
		if ((pgBM6DelDays.getDbFlag() != 'I') &&
			(pgBM6DelDays.getDbFlag() != 'U'))
		{ //we do not save records which are not modified
		  continue;
		}
                pgBM6DelDays.setProduct(new Product(obj.getID()));
		pdProductBM6DelDays.createOrStoreProductBM6DelDays(pgBM6DelDays);
	    }
	}
    }
	
    /**
     * Sets the change flags by comparing the new values with the stored ones for the same ID. A
     * flag is only ever set to true here, never cleared. Example: stored 1.5 and new 1.5 leave the
     * flag as it was, while stored null with new 2.0, or stored 1.5 with new null, set it.
     */
    private void actionsBeforeCreateOrStore(ProductBM6 newProductBM6) throws ServerArchipelException
    {
	ProductBM6 oldProductBM6 = new ProductBM6(newProductBM6.getID()); 
	
	try
	{
	    // If loading throws, the stored values count as absent, so any non-null new value is
	    // treated as changed.
	    loadInfo(oldProductBM6);
	}
	catch(Exception ex)
	{
	    oldProductBM6 = null;
	}
	
	Double oldInventoryMaintPerc = oldProductBM6 != null && oldProductBM6.getInventoryMaintPerc() != null ? oldProductBM6.getInventoryMaintPerc(): null;
	if ((newProductBM6.getInventoryMaintPerc() != null && (oldInventoryMaintPerc == null || newProductBM6.getInventoryMaintPerc().doubleValue() != oldInventoryMaintPerc.doubleValue())) || 
	    (newProductBM6.getInventoryMaintPerc() == null && oldInventoryMaintPerc != null))
	{
	    newProductBM6.setChangedInventoryMaintPerc(true);
	}
	Double oldOneOffPriceMultiplier = oldProductBM6 != null && oldProductBM6.getOneOffPriceMultiplier() != null ? oldProductBM6.getOneOffPriceMultiplier(): null;
	if ((newProductBM6.getOneOffPriceMultiplier() != null && (oldOneOffPriceMultiplier == null || newProductBM6.getOneOffPriceMultiplier().doubleValue() != oldOneOffPriceMultiplier.doubleValue())) || 
	    (newProductBM6.getOneOffPriceMultiplier() == null && oldOneOffPriceMultiplier != null))
	{
	    newProductBM6.setChangedOneOffPriceMultiplier(true);
	}
    }
    
    @Override
    public void createOrStoreProductBM6(ProductBM6 productBM6) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
	// The flags must be computed before binding, because both flag columns are written from them.
	actionsBeforeCreateOrStore(productBM6);
        try
        { 
	    // The MERGE matches on PRODUCT_ID. An existing row gets its six data columns updated;
	    // otherwise a new row is inserted. PRODUCT_ID itself is never updated.
	    sqlStatement =
		       "merge into PRODUCTBM6 PGBM6 \n"
		       + " using (select ? as PRODUCT_ID from DUAL) PG\n"
		       + " on (PGBM6.PRODUCT_ID = PG.PRODUCT_ID)\n"
		       + " when matched then\n "
		       + " update\n "
		       + "    set "
		       + "         PGBM6.ONEOFFPRICEMULTIPLIER = ?, "
		       + "         PGBM6.CHANGEDONEOFFPRICEMULTIPLIER = ?, "
		       + "         PGBM6.INVENTORYMAINTPERC = ?, "
		       + "         PGBM6.CHANGEDINVENTORYMAINTPERC = ?, "
		       + "        PGBM6.SYSTEMUSER_ID = ?, "
		       + "        PGBM6.TIMESTAMP = ? "
		       + " when not matched then\n "
		       + " insert\n "
		       + "   (PGBM6.PRODUCT_ID, \n "
		       + "     PGBM6.ONEOFFPRICEMULTIPLIER, \n "
		       + "    PGBM6.CHANGEDONEOFFPRICEMULTIPLIER, \n "
		       + "    PGBM6.INVENTORYMAINTPERC, \n "
		       + "    PGBM6.CHANGEDINVENTORYMAINTPERC, \n "
		       + "    PGBM6.SYSTEMUSER_ID, \n "
		       + "    PGBM6.TIMESTAMP) \n"
		       + "  values\n "
		       + "   (?, ?, ?, ?, ?, ?, ?) \n ";

	    DbUtils.close(stmt);
	    stmt = con.prepareStatement(sqlStatement);
	    // Parameters 1 to 7 are the USING key and the six update columns. Parameters 8 to 14
	    // repeat the ID and the same values for the insert branch, so both blocks must stay in
	    // step with the SQL. Example: the one-off multiplier is bound at 2 and again at 9.
	    int index = 1;
	    stmt.setLong(index++, productBM6.getID());
            if(productBM6.getOneOffPriceMultiplier() != null)
            {
                stmt.setDouble(index++, productBM6.getOneOffPriceMultiplier());
            }
            else
            {
                // A null value is written as a NUMERIC-typed SQL NULL, which loadInfo maps back to
                // null.
                stmt.setNull(index++, Types.NUMERIC);
            }
	    stmt.setString(index++, productBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N");
	    if(productBM6.getInventoryMaintPerc() != null)
            {
                stmt.setDouble(index++, productBM6.getInventoryMaintPerc());
            }
            else
            {
                stmt.setNull(index++, Types.NUMERIC);
            }
            stmt.setString(index++, productBM6.isChangedInventoryMaintPerc() ? "Y" : "N");
	    stmt.setLong(index++, getSysUserID());
            // The timestamp is the current time at binding, not the object's value. The insert
            // branch takes its own reading.
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            
            stmt.setLong(index++, productBM6.getID());
            
	    if(productBM6.getOneOffPriceMultiplier() != null)
            {
                stmt.setDouble(index++, productBM6.getOneOffPriceMultiplier());
            }
            else
            {
                stmt.setNull(index++, Types.NUMERIC);
            }
            
	    stmt.setString(index++, productBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N");
	    
            if(productBM6.getInventoryMaintPerc() != null)
            {
                stmt.setDouble(index++, productBM6.getInventoryMaintPerc());
            }
            else
            {
                stmt.setNull(index++, Types.NUMERIC);
            }
	    
            stmt.setString(index++, productBM6.isChangedInventoryMaintPerc() ? "Y" : "N");
	    stmt.setLong(index++, getSysUserID());
            stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
            stmt.execute();
        }
        catch(Exception e)
        {
            // Preparation or execution failures go to ExceptionHandlerServer.handle; the statement
            // is closed either way.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
	    DbUtils.close(stmt);
        }
	// Children are saved only after the parent statement has run and been closed.
	actionsAfterCreateOrStore(productBM6);
    }

    /**
     * Returns 0 without writing; rows are saved through createOrStoreProductBM6.
     */
    @Override
    public long create(PreparedStatement stmt, ProductBM6 obj, long sysUserID) throws Exception
    {
        return 0;
    }

    /**
     * Writes nothing; updates go through createOrStoreProductBM6.
     */
    @Override
    public void store(PreparedStatement stmt, ProductBM6 obj, long sysUserID) throws Exception
    {
    }

}
