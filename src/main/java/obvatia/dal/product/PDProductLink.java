/*
 * Reads product links from PRODUCT_LINK and attaches their descriptions. Two injected description
 * helpers are pointed at different tables after construction: one at product descriptions and one
 * at link descriptions. loadInfo fills a link from the LOAD statement and picks a helper by
 * whether the link refers to a product. getCollection lists links matching optional selection
 * criteria.
 */
package obvatia.dal.product;

import obvatia.bl.product.Product;
import obvatia.bl.product.ProductLink;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDProductLink extends PersistenceDelegate<ProductLink> implements IPDProductLink
{
	private final DescriptionObjectPDHelper pdDescriptionObject;
	private final DescriptionObjectPDHelper pdLinkDescriptionObject;

	@Autowired
	public PDProductLink( DescriptionObjectPDHelper pdDescriptionObject, DescriptionObjectPDHelper pdLinkDescriptionObject )
	{
		this.pdDescriptionObject = pdDescriptionObject;
		this.pdLinkDescriptionObject = pdLinkDescriptionObject;

		// Column order here drives the positional reads in loadInfo.
		LOAD =  "select product_link_id, product_id, code, legacyproductcode, systemuser_id, timestamp from PRODUCT_LINK where product_link_id = ? ";
	}

	@PostConstruct
	public void postConstruct()
	{
		// Runs after injection, so both helpers know their table before any load uses them.
		pdDescriptionObject.initialize("PRODUCT_DESC");
		pdLinkDescriptionObject.initialize("PRODUCT_LINK_DESC");
	}

	@Override
	public ArrayList<ProductLink> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductLink> al = null;

		try
		{
			// "0=0" lets optional criteria always be appended with AND.
			String sqlStatement  = "SELECT * FROM PRODUCT_LINK WHERE 0=0 ";

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
			{
				sqlStatement = sqlStatement.concat(" AND "  + sqlWhere );
			}

			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when a where clause was built, since otherwise the
			// statement has no placeholders.
			if (sqlWhere != null)
			{
				doBindVariables( stmt, sc );
			}
			rs = stmt.executeQuery();
			al = new ArrayList<ProductLink>( rs.getFetchSize() );
			while ( rs.next() )
			{
				long id = rs.getLong( 1 );
				ProductLink productlink = new ProductLink( id );
				productlink.setSystemUserID( rs.getLong( 2 ) );
				productlink.setTimestamp( rs.getTimestamp( 3 ) );
				al.add( productlink );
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
	public void loadInfo( PreparedStatement stmt, ProductLink po ) throws Exception
	{
		ProductLink productlink = po;
		 // Only the result set is closed here; the statement belongs to the caller.
		 ResultSet rs = null;

		 try
		{
			stmt.setLong( 1, productlink.getID() );
			rs = stmt.executeQuery();

			if ( !rs.next() )
			{
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			}
			long id2 = rs.getLong( 2 );

			// getLong returns 0 for a NULL column, so wasNull is needed to tell a missing product
			// from ID 0.
			if (rs.wasNull())
			{
				productlink.setProduct( null );
			}
			else
			{
				productlink.setProduct( new Product( id2 ) );
			}
			productlink.setCode( rs.getString( 3 ) );
			productlink.setLegacyProductCode( rs.getString( 4 ) );
			productlink.setSystemUserID( rs.getLong( 5 ) );
			productlink.setTimestamp( rs.getTimestamp( 6 ) );

			ArrayList descriptionsAndLongDescriptions = null;

			// Links without a product carry their own descriptions
			if (productlink.getProduct() == null)
			{
				// With no product, descriptions are read from the link description table keyed by
				// the link's own ID.
				descriptionsAndLongDescriptions = (ArrayList) pdLinkDescriptionObject.loadCodesAndDescriptions( productlink.getProduct() != null ? productlink.getProduct().getID() : productlink.getID() );
			}
			else
			{
				// With a product, descriptions are read from the product description table keyed
				// by the product ID.
				descriptionsAndLongDescriptions = (ArrayList) pdDescriptionObject.loadCodesAndDescriptions( productlink.getProduct() != null ? productlink.getProduct().getID() : productlink.getID() );
			}

			productlink.setAllDescriptions( descriptionsAndLongDescriptions );

		}
		 finally
		 {
			 DbUtils.close( rs );
		 }
	}

	@Deprecated
	@Override
	public long create(PreparedStatement stmt, ProductLink po, long sysUserID) throws Exception
	{
		return -1;
	}

	@Deprecated
	@Override
	public void store(PreparedStatement stmt, ProductLink obj, long sysUserID) throws Exception
	{
	}

}
