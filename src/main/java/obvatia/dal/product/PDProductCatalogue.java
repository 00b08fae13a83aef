/*
 * Reads and writes the link rows between a product and a catalogue in PRODUCTCATALOGUE, where a
 * row is identified by the pair of product ID and catalogue ID. The constructor hands the insert,
 * update and delete statements to the PDPOChild base, and the create, store and remove overrides
 * bind their parameters in the column order of those statements. loadAll fetches every catalogue
 * of one product together with catalogue and catalogue type data in the session language, while
 * load refreshes the dates, user and timestamp of a single link.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Catalogue;
import obvatia.bl.product.CatalogueType;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductCatalogue;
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

@Repository
public final class PDProductCatalogue extends PDPOChild<ProductCatalogue> implements IPDProductCatalogue
{
	public PDProductCatalogue()
	{
		// Static builders are used because the statements must be ready before the super
		// constructor call, when no instance state exists yet.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
		// Removes every catalogue link of one product in one statement, keyed only by product ID.
		REMOVE_ALL =  "delete from PRODUCTCatalogue where product_id = ?  ";
	}
	@Override
	protected long getParentID(PersistentObject po)
	{
		// The parent of a link is its product, so the product must already be set on the object.
		ProductCatalogue pc = (ProductCatalogue)po;
		return pc.getProduct().getID();
	}

	@Override
	public ArrayList<ProductCatalogue> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductCatalogue> al = null;
		// The language is taken from the current session, so descriptions follow the caller's
		// language rather than a parameter.
		long languageID = 	getSession().getCurrentLanguage().getID();

		try
		{
			// Both description tables are left outer joined so a catalogue or catalogue type
			// without text in this language still appears, with a null description; the language
			// ID fills both join placeholders.
			String sqlStatement =
			"select  " +
			"PC.CATALOGUE_ID, " +
			"PC.PRODUCT_ID, " +
			"C.CODE, " +
			"CD.DESCRIPTION, " +
			"PC.STARTDATE, " +
			"PC.ENDDATE, " +
			"PC.SYSTEMUSER_ID, " +
			"PC.TIMESTAMP, " +
			"CT.CATALOGUETYPE_ID, " +
			"CT.CODE, " +
			"CTD.DESCRIPTION, " +
			"CT.ACTIVE " +
			"from PRODUCTCATALOGUE PC, CATALOGUE C " +
			"LEFT OUTER JOIN CATALOGUE_DESC CD ON CD.CATALOGUE_ID = C.CATALOGUE_ID AND CD.LANGUAGE_ID = ?, " +
			"CATALOGUETYPE CT " +
			"LEFT OUTER JOIN CATALOGUETYPE_DESC CTD ON CTD.CATALOGUETYPE_ID = CT.CATALOGUETYPE_ID AND CTD.LANGUAGE_ID = ? " +
			" where   PC.CATALOGUE_ID = C.CATALOGUE_ID AND   CT.CATALOGUETYPE_ID = C.CATALOGUETYPE_ID AND  PC.PRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// Binding order must match the placeholders: catalogue description language, catalogue
			// type description language, then the product.
			stmt.setLong( index++, languageID  );
			stmt.setLong( index++, languageID  );
			stmt.setLong( index++, parentID );

			rs = stmt.executeQuery();
			// The fetch size is only a capacity hint; the list grows as rows are added.
			al = new ArrayList<ProductCatalogue>( rs.getFetchSize() );

			ProductCatalogue prodCatalogue = null;
			while ( rs.next() )
			{
				// The link's own ID is taken from column 1, the catalogue ID.
				long id = rs.getLong( 1 );
				// Reset per row because the reads below walk the select list from column 1 in
				// order; adding or moving a column means shifting every read after it.
				index = 1;
				prodCatalogue = new ProductCatalogue(id);

				prodCatalogue.setCatalogue( new Catalogue( rs.getLong( index++ ) ) );
				prodCatalogue.setProduct( new Product( rs.getLong( index++ ) ) );
				prodCatalogue.getCatalogue().setCode( rs.getString( index++ ) );
				prodCatalogue.getCatalogue().addDescription( new DescriptionObject( 'U', getSession().getCurrentLanguage(), rs.getString( index++ ) ) );
				prodCatalogue.setStartDate(rs.getDate( index++ ));
				prodCatalogue.setEndDate(rs.getDate(index++));
				prodCatalogue.setSystemUserID( rs.getLong( index++ ));
				prodCatalogue.setTimestamp(rs.getTimestamp( index++  ));
				prodCatalogue.getCatalogue().setCatalogueType(new CatalogueType(rs.getLong(index++)));
				prodCatalogue.getCatalogue().getCatalogueType().setCode(rs.getString(index++));
				prodCatalogue.getCatalogue().getCatalogueType().addDescription( new DescriptionObject( 'U', getSession().getCurrentLanguage(), rs.getString( index++ ) ) );
				// Only "Y", in any case, counts as active; null or any other value gives false.
				prodCatalogue.getCatalogue().getCatalogueType().setActive("Y".equalsIgnoreCase(rs.getString(index++)));
				al.add( prodCatalogue );
			}

		}
		catch ( Exception e )
		{
			// Errors go to the shared handler; if it returns, the method returns whatever list was
			// built, possibly null.
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}

		return al;
	}

	@Override
	protected String getErrorMessage(PersistentObject po)
	{
		ProductCatalogue pc = (ProductCatalogue) po;
		// Message is the localized "Product_Catalogue" label followed by the catalogue code, so
		// the catalogue must be set.
		return getResourceBundle().getString("Product_Catalogue")+" "+pc.getCatalogue().getCode();
	}

	@Override
	public String getDBColumnByProperty(String property)
	{
		if(property.equals("startDate"))
			return "PC.STARTDATE";
		else if(property.equals("endDate"))
			return "PC.ENDDATE";
		else if(property.equals("systemUser"))
			return "PC.USERNAME";
		else if(property.equals("timeStamp"))
			return "PC.TIMESTAMP";
		else
			throw new IllegalArgumentException( "Wrong property : " + property );
	}

	@Override
	public void load(ProductCatalogue obj) throws ServerArchipelException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			conn = Transaction.getConnection();
			stmt= conn.prepareStatement(LOAD);

			ProductCatalogue prodCatalogue = obj;
			// Product and catalogue IDs must be set on obj; they are bound in the order of the
			// select's where clause.
			stmt.setLong( 1, prodCatalogue.getProduct().getID() );
			stmt.setLong( 2, prodCatalogue.getCatalogue().getID() );
			rs = stmt.executeQuery();

			if ( !rs.next() )
			{
				// A missing row is signalled as an SQLException carrying the handler's no-data
				// code, then passed to the handler below.
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			}
			else
			{
				// Reading starts at column 3 because columns 1 and 2 are the keys already held by
				// obj.
				int index = 3;
				prodCatalogue.setStartDate(rs.getDate(index++));
				prodCatalogue.setEndDate(rs.getDate(index++));
				prodCatalogue.setSystemUserID( rs.getLong(index++) );
				prodCatalogue.setTimestamp( rs.getTimestamp(index++) );
			}
		}
		catch (Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	protected void store(PreparedStatement stmt, long productID, ProductCatalogue obj, long sysUserID) throws SQLException
	{
		ProductCatalogue prodCatalogue = obj;

		// The four SET values come first and the two key columns last, matching the update
		// statement.
		stmt.setDate(1, prodCatalogue.getStartDate());
		stmt.setDate(2, prodCatalogue.getEndDate());
		stmt.setLong(3, sysUserID);
		// The stored timestamp is always the server time of this call, not the value held on the
		// object.
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));

		stmt.setLong( 5, productID );
		stmt.setLong( 6, prodCatalogue.getCatalogue().getID() );

		int rows = stmt.executeUpdate();
		// Zero rows means no link exists for this product and catalogue pair.
		if (rows == 0)
		{
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long productID, ProductCatalogue obj, long sysUserID) throws SQLException
	{
		ProductCatalogue prodCatalogue = obj;

		stmt.setLong(1, productID );
		stmt.setLong(2, prodCatalogue.getCatalogue().getID() );
		stmt.setDate(3, prodCatalogue.getStartDate());
		stmt.setDate(4, prodCatalogue.getEndDate());
		stmt.setLong(5, sysUserID );
		stmt.setTimestamp(6, new Timestamp( System.currentTimeMillis() ));

		// No generated key is read back; the returned ID is whatever the object already carries.
		stmt.execute();

		return prodCatalogue.getID();
	}

	@Override
	protected void actionsAfterCreate( ProductCatalogue po ) throws ServerArchipelException
	{
		// After a create the same follow-up work as after a store is run.
		actionsAfterStore( po );
	}

	@Override
	protected void remove( PreparedStatement stmt, long parentID, ProductCatalogue po ) throws SQLException
	{
		stmt.setLong( 1, parentID );
		stmt.setLong( 2, po.getCatalogue().getID() );

		int result = stmt.executeUpdate();
		// Zero deleted rows means the pair did not exist, reported as no data found.
		if ( result < 1 )
		{
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}
	}

	private static String getSQLSelectOneRecord()
	{
		return "select PRODUCT_ID, CATALOGUE_ID,  STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP from PRODUCTCATALOGUE where  PRODUCT_ID = ? AND CATALOGUE_ID = ? ";
	}

	private static String getSQLInsert()
	{
		   return "insert into PRODUCTCATALOGUE (PRODUCT_ID, CATALOGUE_ID,  STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(6) + " )";
	}

	private static String getSQLUpdate()
	{
		   return "update PRODUCTCATALOGUE set  STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PRODUCT_ID = ? AND CATALOGUE_ID = ?";
	}


	private static String getSQLDelete()
	{
		   return "delete from PRODUCTCATALOGUE where  PRODUCT_ID = ? AND CATALOGUE_ID = ? ";
	}


}
