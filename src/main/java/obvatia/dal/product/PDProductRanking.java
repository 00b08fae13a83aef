/*
 * Persists product rankings, each a priority and a ranking string, in PRODUCTRANKING. The
 * constructor sets the insert, update, select and delete statements, and create and store share
 * createOrStore, which binds parameters in the order those statements expect. getCollection turns
 * three special filter conditions into a join with PRODUCT and extra predicates before the generic
 * criteria are appended, binding parameters in the same order the SQL fragments are added.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.ProductRanking;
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

@Repository
public final class PDProductRanking extends PersistenceDelegate<ProductRanking> implements IPDProductRanking
{

	public PDProductRanking()
	{
		 // The ranking ID is the first inserted column because createOrStore binds the new ID
		 // first.
		 CREATE = "insert into PRODUCTRANKING (productranking_id, priority, ranking, systemuser_id, timestamp) " +
		 		"values (" + getParams(5) +")";

		 STORE = "update PRODUCTRANKING set priority = ?, ranking = ?,   " +
		 "systemuser_id = ?,  \t" +
		 "timestamp = ?   " +
		 "where productranking_id = ? ";

		 LOAD = "select productranking_id, priority, ranking,  systemuser_id, timestamp " +
		  "from PRODUCTRANKING where productranking_id = ? ";

		 REMOVE = "delete from PRODUCTRANKING where productranking_id = ? ";
	}

	@Override
	public ArrayList<ProductRanking> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductRanking> al = null;
		long supplierID = -1;
		String productGroups = null;
		long stockRoomID = -1;
		long defaultSupplierID = -1;

		if ( sc != null )
		{
			// Each special condition is removed from sc so the generic where clause built later
			// does not include it; this changes the caller's criteria object.
			SelectionCriteria.ConditionObject co = sc.getConditionForField( "filterOnProductSupplier" );
			if ( co != null )
			{
				sc.removeCondition(co);
				supplierID = (Long)co.value;
			}

			co = sc.getConditionForField( "filterOnProductGroups" );
			if ( co != null )
			{
				sc.removeCondition(co);
				productGroups = (String)co.value;
			}
			co = sc.getConditionForField( "filterSDISupplier" );
			if ( co != null )
			{
				sc.removeCondition(co);
				ArrayList filter = (ArrayList)co.value;
				// The stockroom filter expects a two-element list of stockroom ID then default
				// supplier ID; any other size leaves both at -1, so the filter is ignored.
				if ( filter != null && filter.size() == 2 )
				{
					stockRoomID = (Long)filter.get( 0 );
					defaultSupplierID = (Long)filter.get( 1 );
				}
			}
		}

		// PRODUCT is joined only when a filter needs product columns; distinct then keeps one row
		// per ranking when several products share it.
		boolean addProductTable = (stockRoomID >0 && defaultSupplierID >0) || supplierID > 0 || productGroups != null;

		try
		{
			// Product group IDs are bound as parameters, one per comma-separated entry
			String[] groupIDs = productGroups != null ? productGroups.split(",") : new String[0];

			String sqlStatement = "SELECT distinct(PRODUCTRANKING.productranking_id), " +
					"PRODUCTRANKING.priority, " +
					"PRODUCTRANKING.ranking, " +
					"PRODUCTRANKING.systemuser_id, " +
					"PRODUCTRANKING.timestamp " +
					"FROM PRODUCTRANKING " +
					(addProductTable ? " ,PRODUCT " : " ") +
					"WHERE 0=0 " +
					(addProductTable ? " and productranking.productranking_id = product.productranking_id ": " ") +
					(productGroups != null ? " and product.productgroup_id in (" + getParams(groupIDs.length) + ")" : " ");

			// The stockroom filter applies only when both IDs are positive; combined with a
			// supplier filter, a product matches on either its supplier or its stock definition.
			if (stockRoomID >0 && defaultSupplierID >0 )
			{
				if ( supplierID > 0 )
					sqlStatement = sqlStatement.concat(" and (product.supplier_id = ? or (product.product_id in (select distinct(sdi.product_id) from stockdefinitionperitem sdi where sdi.stockroom_id = ? and sdi.defaultsupplier_id = ?) ))");
				else
					sqlStatement = sqlStatement.concat(" and (product.product_id in (select distinct(sdi.product_id) from stockdefinitionperitem sdi where sdi.stockroom_id = ? and sdi.defaultsupplier_id = ?) )");
			}
			else if ( supplierID > 0 )
				sqlStatement = sqlStatement.concat(" and product.supplier_id = ? ");

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
			{
				sqlStatement = sqlStatement.concat(" AND "  + sqlWhere );
			}

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			// Group IDs are bound first because their IN list precedes the other predicates; a
			// non-numeric entry throws and reaches the handler.
			for ( String groupID : groupIDs )
			{
				stmt.setLong( index++, Long.parseLong( groupID.trim() ) );
			}
			// This binding order mirrors the fragments appended above: supplier, then stockroom,
			// then default supplier.
			if (stockRoomID >0 && defaultSupplierID >0 )
			{
				if ( supplierID > 0 )
				{
					stmt.setLong( index++, supplierID );
					stmt.setLong( index++ , stockRoomID );
					stmt.setLong( index++ , defaultSupplierID );
				}
				else
				{
					stmt.setLong( index++ , stockRoomID );
					stmt.setLong( index++ , defaultSupplierID );
				}
			}
			else if ( supplierID > 0 )
				stmt.setLong( index++, supplierID );
			if (sqlWhere != null)
			{
				// Generic criteria are bound starting after the filter parameters already used.
				doBindVariables(index, stmt, sc );
			}

			rs = stmt.executeQuery();
			al = new ArrayList<ProductRanking>( rs.getFetchSize() );
			while ( rs.next() )
			{
				long id = rs.getLong( 1 );
				ProductRanking productRanking = new ProductRanking( id );
				productRanking.setPriority(rs.getShort(2));
				productRanking.setRanking(rs.getString(3));
				productRanking.setSystemUserID( rs.getLong( 4 ) );
				productRanking.setTimestamp( rs.getTimestamp( 5 ) );
				al.add( productRanking );
			}

		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductRanking po)	throws Exception
	{
		ProductRanking productRanking = po;
		stmt.setLong(1, productRanking.getID());
		ResultSet rs = null;

		try
		{
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// The ID is reassigned from the row, which holds the same value bound as the key.
			productRanking.setID(rs.getLong(1));
			productRanking.setPriority(rs.getShort(2));
			productRanking.setRanking(rs.getString(3));
			productRanking.setSystemUserID(rs.getLong(4));
			productRanking.setTimestamp( rs.getTimestamp( 5 ) );
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,boolean createOperation) throws Exception
	{
		long id=0;
		int index = 1;

		ProductRanking productRanking = (ProductRanking) po;
		if (createOperation)
		{
			// On create a new key comes from getTableNextID and is bound first, then set on the
			// object so the caller sees it.
			id = getTableNextID(Transaction.getConnection(), "PRODUCTRANKING");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setShort(index++, productRanking.getPriority());
		stmt.setString(index++, productRanking.getRanking());

		stmt.setLong(index++, sysUserID);
		// The timestamp is the server time of this call, not the object's value.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation)
		{
			// On store the key is bound last, matching the where clause of the update.
			stmt.setLong( index++, po.getID() );
		}
		int rows = stmt.executeUpdate();
		// Zero rows on an update means the ranking no longer exists; insert results are not
		// checked here.
		if (!createOperation && rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on create and 0 on store.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ProductRanking po, long sysUserID) throws Exception
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ProductRanking po, long sysUserID)	throws Exception
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property)
	{
		// Only the upper-case names PRIORITY and RANKING are accepted; any other name throws.
		if(property.equals("PRIORITY"))
			return "PRIORITY";
		else if(property.equals("RANKING"))
			return "RANKING";
		else
			throw new IllegalArgumentException("Wrong property : "+property);
	}


}
