/*
 * Reads and writes PRODUCTBM6DELDAYS rows, each keyed by a product ID and a deliveries-per-week
 * count. loadAll returns every row of one product, and load fills one object by its two-part key.
 * Both pass the non-key columns to readDataIntoObject, whose reading order must match the SELECT
 * lists. createOrStoreProductBM6DelDays first raises the change flags by comparing with the stored
 * row, then upserts with a single MERGE. The insert, update and delete SQL is handed to the
 * PDPOChild base class, whose create and store hooks here write nothing.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.ProductBM6DelDays;
import obvatia.bl.product.Product;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductBM6DelDays extends PDPOChild<ProductBM6DelDays> implements IPDProductBM6DelDays
{
	/**
	 * Deletes one row by its full key: product ID and deliveries per week.
	 */
	private static final String DELETE = " delete from PRODUCTBM6DELDAYS where PRODUCT_ID = ? and DELIVERIESPERWEEK = ? ";

	public PDProductBM6DelDays()
	{
		super(getSQLInsert(), getSQLUpdate(), DELETE);
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Builds one object per row of the given product. Columns 1 and 2 give the key, and the rest
	 * are read from column 3 on. If the product has no rows, the list is empty.
	 */
	@Override
	public ArrayList<ProductBM6DelDays> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;

		ResultSet rs = null;
		ArrayList<ProductBM6DelDays> al = null;

		try
		{
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1,parentID);
			rs = stmtLoadAll.executeQuery();

			al = new ArrayList<>();

			while (rs.next())
			{
				int index = 1;
				ProductBM6DelDays productbm6deldays = new ProductBM6DelDays();
				productbm6deldays.setProduct(new Product(rs.getLong(index++)));
				productbm6deldays.setDeliveriesPerWeek(rs.getInt(index++));
				readDataIntoObject(rs,index,productbm6deldays);
				
				al.add(productbm6deldays);
			}
		}
		catch (Exception e)
		{
			// If handle returns instead of throwing, the result is null when the failure came
			// before the list was made, or holds only the rows read so far.
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmtLoadAll);
		}

		return al;
	}
	
	/**
	 * Reads six consecutive columns starting at index: circulating inventory multiplier, its Y/N
	 * flag, load percent per day, its flag, system user and timestamp. Called with index 3, it
	 * reads columns 3 to 8. Numeric NULLs stay null, where getDouble alone would give 0.
	 */
	private void readDataIntoObject(ResultSet rs, int index,
			ProductBM6DelDays productbm6deldays) throws SQLException {
	    
		double circInventoryMultiplier = rs.getDouble(index++);
		if (!rs.wasNull())
		{
		    productbm6deldays.setCircInventoryMultiplier(circInventoryMultiplier);
		}else
		{
		    productbm6deldays.setCircInventoryMultiplier(null);
		}
		productbm6deldays.setChangedCircInvMultiplier("Y".equals(rs.getString(index++)));

		double loadPercentPerDay = rs.getDouble(index++);
		if (!rs.wasNull())
		{
		    productbm6deldays.setLoadPercentPerDay(loadPercentPerDay);
		}else
		{
		    productbm6deldays.setLoadPercentPerDay(null);
		}
		productbm6deldays.setChangedLoadPercPerDay("Y".equals(rs.getString(index++)));

			productbm6deldays.setSystemUserID(rs.getLong(index++));
			productbm6deldays.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * The product ID and deliveries per week must already be set on the object. If no row matches,
	 * the object is left unchanged.
	 */
	@Override
	public void load(ProductBM6DelDays productbm6deldays) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, productbm6deldays.getProduct().getID());
			stmt.setLong(2, productbm6deldays.getDeliveriesPerWeek());
			rs = stmt.executeQuery();

			if (!rs.next()) return;

			// Columns 1 and 2 are the key already on the object, so the data starts at column 3.
			int index = 3;

			readDataIntoObject(rs, index, productbm6deldays);
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}
	}

	/**
	 * Returns the product's ID only when it is greater than 1, and -1 otherwise, including for a
	 * null object or product. Example: ID 2 gives 2, ID 1 gives -1.
	 */
	@Override
	public long getParentID(PersistentObject po)
	{
		ProductBM6DelDays productbm6deldays = (ProductBM6DelDays)po;

		if (productbm6deldays != null && productbm6deldays.getProduct() != null &&
				productbm6deldays.getProduct().getID() > 1)
		{
			return productbm6deldays.getProduct().getID();
		}
		else
		{
			return -1;
		}
	}

	@Override
	public String getErrorMessage(PersistentObject po)
	{
		ProductBM6DelDays productbm6deldays = (ProductBM6DelDays)po;
		return productbm6deldays.toString();
	}

	/**
	 * Same columns as getSQLSelectOneRecord but filtered only by product, so it returns every
	 * delivery-day row of that product.
	 */
	private static String getSQLSelectAll()
	{
		return " select PRODUCT_ID, DELIVERIESPERWEEK, " +
			"CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, " +
			"SYSTEMUSER_ID, TIMESTAMP " +
			" from PRODUCTBM6DELDAYS "+
			" where PRODUCT_ID = ? ";
	}

	private static String getSQLSelectOneRecord()
	{
		return " select PRODUCT_ID, DELIVERIESPERWEEK, "
				+ "CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, "
				+ "SYSTEMUSER_ID, TIMESTAMP " +
				" from PRODUCTBM6DELDAYS "+
				" where PRODUCT_ID = ? and DELIVERIESPERWEEK = ?"
			;
	}

	/**
	 * Eight placeholders, one per listed column, in the same order.
	 */
	private static String getSQLInsert()
	{
		return " insert into PRODUCTBM6DELDAYS " +
			" (PRODUCT_ID, DELIVERIESPERWEEK, "
			+ "CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, "
			+ "SYSTEMUSER_ID, TIMESTAMP )"+
			" values ( "+ getParams(8)+" )";
	}

	private static String getSQLUpdate()
	{
		return " update PRODUCTBM6DELDAYS "+
				" set "+
				" CIRCINVENTORYMULTIPLIER = ?, CHANGEDCIRCINVMULTIPLIER = ?, LOADPERCENTPERDAY = ?, CHANGEDLOADPERCPERDAY = ?, " +
				"SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where PRODUCT_ID = ? and DELIVERIESPERWEEK = ?";
	}

    /**
     * Sets the change flags by comparing with the stored row of the same key; flags are only
     * raised, never cleared. Example: stored load percent 40.0 with new 40.0 leaves the flag as it
     * was, while stored null with new 40.0, or stored 40.0 with new null, sets it.
     */
    private void actionsBeforeCreateOrStore(ProductBM6DelDays newProductBM6DelDays) throws ServerArchipelException
    {
	ProductBM6DelDays oldProductBM6DelDays = new ProductBM6DelDays(); 
	
	try
	{
	    oldProductBM6DelDays.setProduct(new Product(newProductBM6DelDays.getProduct().getID()));
	    oldProductBM6DelDays.setDeliveriesPerWeek(newProductBM6DelDays.getDeliveriesPerWeek());
	    load(oldProductBM6DelDays);
	}
	catch(Exception ex)
	{
	    // Any exception while building the key or loading counts as no stored row, so every
	    // non-null new value is treated as changed.
	    oldProductBM6DelDays = null;
	}
	
	Double oldCircInventoryMultiplier = oldProductBM6DelDays != null && oldProductBM6DelDays.getCircInventoryMultiplier() != null ? oldProductBM6DelDays.getCircInventoryMultiplier(): null;
	if ((newProductBM6DelDays.getCircInventoryMultiplier() != null && (oldCircInventoryMultiplier == null || newProductBM6DelDays.getCircInventoryMultiplier().doubleValue() != oldCircInventoryMultiplier.doubleValue())) || 
	    (newProductBM6DelDays.getCircInventoryMultiplier() == null && oldCircInventoryMultiplier != null))
	{
	    newProductBM6DelDays.setChangedCircInvMultiplier(true);
	}
	Double oldLoadPercentPerDay = oldProductBM6DelDays != null && oldProductBM6DelDays.getLoadPercentPerDay() != null ? oldProductBM6DelDays.getLoadPercentPerDay(): null;
	if ((newProductBM6DelDays.getLoadPercentPerDay()!= null && (oldLoadPercentPerDay == null || newProductBM6DelDays.getLoadPercentPerDay().doubleValue() != oldLoadPercentPerDay.doubleValue())) || 
	    (newProductBM6DelDays.getLoadPercentPerDay()== null && oldLoadPercentPerDay != null))
	{
	    newProductBM6DelDays.setChangedLoadPercPerDay(true);
	}
    }
    
    @Override
    public void createOrStoreProductBM6DelDays(ProductBM6DelDays productBM6DelDays) throws ServerArchipelException
    {
	Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;

	// The flags must be set before binding, because the flag columns are written from them.
	actionsBeforeCreateOrStore(productBM6DelDays);	
	try
	{
	    // All eight values enter once through the USING subquery, and both MERGE branches read
	    // them from PG. So only eight parameters are bound, in the order of the subquery's
	    // columns.
	    sqlStatement =
		"merge into PRODUCTBM6DELDAYS PGBM6DELDAYS \r\n"
		+ " using (select ? PRODUCT_ID, ? DELIVERIESPERWEEK, ? CIRCINVENTORYMULTIPLIER, \r\n"
                + "               ? CHANGEDCIRCINVMULTIPLIER, ? LOADPERCENTPERDAY, ? CHANGEDLOADPERCPERDAY, \r\n"
                + "               ? SYSTEMUSER_ID, ? TIMESTAMP from dual ) PG \r\n"
		+ " on (PGBM6DELDAYS.PRODUCT_ID = PG.PRODUCT_ID and PGBM6DELDAYS.DELIVERIESPERWEEK = PG.DELIVERIESPERWEEK) \r\n"
		+ " when matched then\r\n "
		+ " update\r\n "
		+ "    set         \r\n"
		+ "      PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER = PG.CIRCINVENTORYMULTIPLIER,      \r\n"
		+ "      PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER = PG.CHANGEDCIRCINVMULTIPLIER,         \r\n"
		+ "      PGBM6DELDAYS.LOADPERCENTPERDAY = PG.LOADPERCENTPERDAY,          \r\n"
		+ "      PGBM6DELDAYS.CHANGEDLOADPERCPERDAY = PG.CHANGEDLOADPERCPERDAY,         \r\n"
		+ "      PGBM6DELDAYS.SYSTEMUSER_ID = PG.SYSTEMUSER_ID,      \r\n"
		+ "      PGBM6DELDAYS.TIMESTAMP =  PG.TIMESTAMP\r\n"
		+ " when not matched then\r\n "
		+ " insert\r\n"
		+ "    (PGBM6DELDAYS.PRODUCT_ID, \r\n"
		+ "     PGBM6DELDAYS.DELIVERIESPERWEEK, \r\n"
		+ "     PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER, \r\n"
		+ "     PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER, \r\n"
		+ "     PGBM6DELDAYS.LOADPERCENTPERDAY, \r\n"
		+ "     PGBM6DELDAYS.CHANGEDLOADPERCPERDAY, \r\n"
		+ "     PGBM6DELDAYS.SYSTEMUSER_ID, \r\n"
		+ "     PGBM6DELDAYS.TIMESTAMP) \r\n"
		+ "  values \r\n"
		+ "   ( PG.PRODUCT_ID, \r\n"
		+ "     PG.DELIVERIESPERWEEK, \r\n"
		+ "     PG.CIRCINVENTORYMULTIPLIER, \r\n"
		+ "     PG.CHANGEDCIRCINVMULTIPLIER, \r\n"
		+ "     PG.LOADPERCENTPERDAY, \r\n"
		+ "     PG.CHANGEDLOADPERCPERDAY, \r\n"
		+ "     PG.SYSTEMUSER_ID, \r\n"
		+ "     PG.TIMESTAMP)";		    
		    
		stmt = con.prepareStatement(sqlStatement);
		int index = 1;
		stmt.setLong(index++, productBM6DelDays.getProduct().getID());
                stmt.setLong(index++, productBM6DelDays.getDeliveriesPerWeek());
		if(productBM6DelDays.getCircInventoryMultiplier() != null)
		{
			stmt.setDouble(index++, productBM6DelDays.getCircInventoryMultiplier());
		}else
		{
			// A missing value is stored as SQL NULL, which readDataIntoObject maps back to null.
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, productBM6DelDays.isChangedCircInvMultiplier() ? "Y" : "N");
		if(productBM6DelDays.getLoadPercentPerDay() != null)
		{
			stmt.setDouble(index++, productBM6DelDays.getLoadPercentPerDay());
		}else
		{
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, productBM6DelDays.isChangedLoadPercPerDay() ? "Y":"N");
		// System user and timestamp come from getSysUserID and the current time, not from the
		// object's fields.
		stmt.setLong(index++, getSysUserID());
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.execute();
        }
        catch(Exception e)
        {
            // Failures go to ExceptionHandlerServer.handle; the statement is closed either way.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
	    DbUtils.close(stmt);
        }
    }

    /**
     * Returns 0 without writing; rows are saved through createOrStoreProductBM6DelDays.
     */
    @Override
    protected long create(PreparedStatement stmt, long parentID, ProductBM6DelDays po, long sysUserID) throws Exception
    {
        return 0;
    }

    /**
     * Writes nothing; see createOrStoreProductBM6DelDays.
     */
    @Override
    protected void store(PreparedStatement stmt, long parentID, ProductBM6DelDays po, long sysUserID) throws Exception
    {
    }
}
