/*
 * Reads and writes rows of PRODUCTSIZEPERSUPPRODUCT, which tie a supplier product (the parent key)
 * to a pairing of product and size definition. The constructor hands insert, update and delete SQL
 * to the PDPOChild base, which drives create and store through a prepared statement and asks
 * getParentID for the owning supplier product. loadAll and load fill ProductSizePerSupProduct
 * objects from a joined query or a single-row query. linkSuppliersToProductSize replaces all links
 * for one product and size: it deletes them through removeProductSizePerSupProduct, then inserts
 * one row per supplier product. loadAll, load and removeProductSizePerSupProduct route errors to
 * ExceptionHandlerServer.handle, while createOrStore throws SQLException to its caller.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSizePerSupProduct;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SupplierProduct;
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
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductSizePerSupProduct extends PDPOChild<ProductSizePerSupProduct> implements IPDProductSizePerSupProduct{
	//Constructors
public PDProductSizePerSupProduct(){
	// The three SQL strings come from static helpers because they must exist before the base
	// constructor runs; the parameter order in each must match the setLong sequence in
	// createOrStore.
	super (getSQLInsert(), getSQLUpdate(), getSQLDelete());
	// REMOVE_ALL is keyed by SUPPLIERPRODUCT_ID, so it clears every link of one parent supplier
	// product rather than a single row.
	REMOVE_ALL = "delete from PRODUCTSIZEPERSUPPRODUCT where SUPPLIERPRODUCT_ID = ? ";
}
//Instance Methods
public ArrayList<ProductSizePerSupProduct> loadAll(long parentID) throws ServerArchipelException {
	int index;
	Connection con = Transaction.getConnection();
	PreparedStatement stmtLoadAll = null;
	ResultSet rs = null; 
	ArrayList<ProductSizePerSupProduct> al = new ArrayList<ProductSizePerSupProduct>();	
	ProductSizePerSupProduct p;
	// Descriptions are fetched only for the session's current language; the ID is turned into a
	// string because getCFsDescriptionSubSelect takes it as SQL text.
	String crtLanguageID = String.valueOf( getSession().getCurrentLanguage().getID() );
	try {		
		// The query inner-joins PRODUCT and SIZEDEFINITION, so a link whose product or size row is
		// missing is left out. The column order here is what the ++index reads below rely on: for
		// example, column 4 is the product description and column 7 the size description.
		String sqlStatement = "SELECT PRODUCTSIZEPERSUPPRODUCT_ID, PRODUCT.PRODUCT_ID, PRODUCT.CODE, " + PDPOChild.getCFsDescriptionSubSelect( "PRODUCT.PRODUCT_ID", "PRODUCT", crtLanguageID ) 
		+", SIZEDEFINITION.SIZEDEFINITION_ID, SIZEDEFINITION.CODE, " + PDPOChild.getCFsDescriptionSubSelect( "SIZEDEFINITION.SIZEDEFINITION_ID", "SIZEDEFINITION", crtLanguageID ) 
		+", PRODUCTSIZEPERSUPPRODUCT.SYSTEMUSER_ID, PRODUCTSIZEPERSUPPRODUCT.TIMESTAMP " +
				" FROM PRODUCTSIZEPERSUPPRODUCT, PRODUCT, SIZEDEFINITION " +
			" WHERE" +
				  " PRODUCTSIZEPERSUPPRODUCT.SUPPLIERPRODUCT_ID = ? " +
				" and PRODUCTSIZEPERSUPPRODUCT.PRODUCT_ID = PRODUCT.PRODUCT_ID " +
				" and PRODUCTSIZEPERSUPPRODUCT.SIZEDEFINITION_ID = SIZEDEFINITION.SIZEDEFINITION_ID " +
			" ORDER BY PRODUCT.CODE, SIZEDEFINITION.CODE ";		
		stmtLoadAll = con.prepareStatement( sqlStatement );
		index = 0;
		stmtLoadAll.setLong( ++index, parentID );
		rs = stmtLoadAll.executeQuery();
		while ( rs.next() ) {
			index = 0;
			// index restarts at 0 for each row and is pre-incremented, so the first read is column
			// 1, the link ID.
			p = new ProductSizePerSupProduct( rs.getLong( ++index ) );
			p.setSupplierProductID( parentID );
			p.setProduct( new Product( rs.getLong( ++index ) ) );
			p.getProduct().setCode( rs.getString( ++index ) );
			p.getProduct().addDescription( new DescriptionObject( ' ', getSession().getCurrentLanguage(), rs.getString( ++index ) ) ); 
			p.setSizeDefinition( new SizeDefinition( rs.getLong( ++index ) ) );
			p.getSizeDefinition().setCode( rs.getString( ++index ) );
			p.getSizeDefinition().addDescription( new DescriptionObject( ' ', getSession().getCurrentLanguage(), rs.getString( ++index ) ) ); 
			p.setSystemUserID( rs.getInt( ++index ) );
			p.setTimestamp( rs.getTimestamp( ++index ) );
			// Every loaded object gets db flag 'X' before being added, and the list keeps the
			// ORDER BY of product code, then size code.
			p.setDbFlag( 'X' );
			al.add( p );
		}		
	} catch (Exception e ){ 
		// If the handler returns without throwing, the method returns the rows collected so far,
		// which may be an empty list.
		ExceptionHandlerServer.handle(e);
	} finally {
		try {
			DbUtils.close( rs );
			if ( stmtLoadAll != null ) stmtLoadAll.close();
		} catch ( Exception e ) {    	  
			ExceptionHandlerServer.handle( e );
		}
	}
	return al;
}

/**
 * Fills po in place from the one row selected by its ID. Unlike loadAll, only the IDs of the
 * product and size are set, with no codes or descriptions.
 */
public void load (ProductSizePerSupProduct po) throws ServerArchipelException {       
	int index = 1;
	ProductSizePerSupProduct productsizepersupproduct = po;
	Connection con = Transaction.getConnection();
	long sysUserID = getSysUserID();
	PreparedStatement stmt = null;
	ResultSet rs = null; 
	try {
		String sqlStatement = getSQLSelectOneRecord();
		stmt = con.prepareStatement(sqlStatement);
		stmt.setLong( 1, productsizepersupproduct.getID());
		index ++;
		rs = stmt.executeQuery();
		// A missing row is turned into an SQLException that carries NO_DATA_FOUND as its vendor
		// code, so it goes through the same handler as driver errors.
		if ( !rs.next() )
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		
		// index is reset to 1 so the reads follow getSQLSelectOneRecord's column order: ID,
		// supplier product, product, size, user, timestamp.
		index = 1;
		productsizepersupproduct.setID( rs.getLong( index++ ) );
		productsizepersupproduct.setSupplierProductID( rs.getLong( index++ ) );
		productsizepersupproduct.setProduct( new Product( rs.getLong( index++ ) ) );
		productsizepersupproduct.setSizeDefinition( new SizeDefinition( rs.getLong( index++ ) ) );
		productsizepersupproduct.setSystemUserID( rs.getLong( index++ ) );
		productsizepersupproduct.setTimestamp( rs.getTimestamp( index++ ) );
		
	} catch (Exception e ){ 
		ExceptionHandlerServer.handle(e);
	} finally {
		DbUtils.close( rs, stmt );
	}
}

/**
 * Shared by create and store because the insert and update statements bind the same five columns
 * in the same order. They differ only in where the row ID goes: first in the insert, last (the
 * WHERE) in the update.
 */
public long createOrStore ( PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation ) throws SQLException {
	long id = 0;
	ProductSizePerSupProduct productsizepersupproduct = ( ProductSizePerSupProduct ) po;
	int index = 1; 
	if (createOperation) {
		try {
			// A new ID is taken from getTableNextID before the insert and written back into the
			// object, so the caller sees it.
			id = getTableNextID(Transaction.getConnection(), "PRODUCTSIZEPERSUPPRODUCT");
		} catch (Exception ex) {
			// A failure to obtain the ID is rewrapped as an SQLException to fit the method's
			// declared exception.
			throw new SQLException(getResourceBundle().getString( "msgFail_to_get_nextID" ), ex);
		}
		productsizepersupproduct.setID(id);
		stmt.setLong(1, productsizepersupproduct.getID());
		index ++;
	}
	// On create, index is 2 here, so the parent goes to parameter 2 and the timestamp to 6. On
	// store, index starts at 1, the timestamp lands at 5 and the row ID at 6.
	stmt.setLong( index++, parentID );
	stmt.setLong( index++, productsizepersupproduct.getProduct().getID() );
	stmt.setLong( index++, productsizepersupproduct.getSizeDefinition().getID() );
	stmt.setLong( index++, sysUserID );
	// The timestamp written is the current server time, not the one held by the object.
	stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
	if ( !createOperation )
		stmt.setLong( index++, po.getID() );
	
	int rows = stmt.executeUpdate();  
	// Only updates check the row count: zero rows means the ID no longer exists and is reported as
	// NO_DATA_FOUND. A store returns 0, while a create returns the new ID.
	if ( !createOperation && rows == 0 )
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);    
    
	return id;
}

public long create( PreparedStatement stmt, long parentID, ProductSizePerSupProduct po, long sysUserID  ) throws SQLException {                   	
	return createOrStore( stmt, parentID, po, sysUserID, true );
}

public void store( PreparedStatement stmt, long parentID, ProductSizePerSupProduct po, long sysUserID  ) throws SQLException {                   	
	createOrStore (stmt, parentID, po, sysUserID, false );  	
}

/**
 * The base class uses this to find the supplier product that owns a link.
 */
public long getParentID( PersistentObject po ) {
	ProductSizePerSupProduct productsizepersupproduct = (ProductSizePerSupProduct) po;
	return productsizepersupproduct.getSupplierProductID();
}

public String getErrorMessage( PersistentObject po ) {                     
	ProductSizePerSupProduct productsizepersupproduct = (ProductSizePerSupProduct) po;                       
	return "formatted message here";
}

private static String getSQLSelectAll() {
	return "select PRODUCTSIZEPERSUPPRODUCT_ID, "
		+(new StringBuffer("SUPPLIERPRODUCT_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP from PRODUCTSIZEPERSUPPRODUCT where 0=0")).toString();
}

private static String getSQLSelectOneRecord() {
	return "select PRODUCTSIZEPERSUPPRODUCT_ID, SUPPLIERPRODUCT_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP from PRODUCTSIZEPERSUPPRODUCT where PRODUCTSIZEPERSUPPRODUCT_ID = ?";
}

private static String getSQLInsert(){
	StringBuffer sb = null;
	sb = new StringBuffer( "insert into PRODUCTSIZEPERSUPPRODUCT (PRODUCTSIZEPERSUPPRODUCT_ID, SUPPLIERPRODUCT_ID, PRODUCT_ID, SIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams( 6 ) + " )" );
	return sb.toString();
}

private static String getSQLUpdate(){
	StringBuffer sb = null;
	sb = new StringBuffer( "update PRODUCTSIZEPERSUPPRODUCT set SUPPLIERPRODUCT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " );
	sb.append( " where PRODUCTSIZEPERSUPPRODUCT_ID = ? " );
	return sb.toString();
}

private static String getSQLDelete(){
	return "delete from PRODUCTSIZEPERSUPPRODUCT where PRODUCTSIZEPERSUPPRODUCT_ID = ? ";
}

private static String getLockAndGetUpdateInfo() {
	StringBuffer sb = new StringBuffer( "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTSIZEPERSUPPRODUCT where PRODUCTSIZEPERSUPPRODUCT_ID = ? for update " );
	return sb.toString();
}

public void removeProductSizePerSupProduct(long productID, long sizeDefinitionID, long supplierProductID ) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// Product and size are always bound. The supplier product filter is added only for a
			// positive ID, so -1 or 0 removes the product-size links for every supplier.
			String sqlStatement = "DELETE PRODUCTSIZEPERSUPPRODUCT where PRODUCT_ID = ? and SIZEDEFINITION_ID = ?";
            if ( supplierProductID > 0 )
                sqlStatement += " and SUPPLIERPRODUCT_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, productID);
            stmt.setLong(2, sizeDefinitionID);
            if ( supplierProductID > 0 )
               stmt.setLong(3, supplierProductID);
			stmt.execute();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(stmt);

			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}
public void linkSuppliersToProductSize(long productID, long sizeDefinitionID, List<SupplierProduct> supplierProducts ) throws ServerArchipelException {
		// Passing -1 drops every existing link for this product and size first, so the given list
		// becomes the full new set; a null or empty list leaves no links at all.
		removeProductSizePerSupProduct(productID, sizeDefinitionID, -1 );
		if ( ( supplierProducts == null ) || ( supplierProducts.isEmpty() ) )
			return;
		// One object is reused for all inserts: only its supplier product ID changes before it is
		// passed to the single-argument create for each supplier product.
		ProductSizePerSupProduct productsizepersupproduct = new ProductSizePerSupProduct();
		productsizepersupproduct.setProduct( new Product( productID ) );
		productsizepersupproduct.setSizeDefinition( new SizeDefinition( sizeDefinitionID ) );
		Iterator<SupplierProduct> it = supplierProducts.iterator();
		while( it.hasNext() ) {
			SupplierProduct supplierProduct = it.next(); 
			productsizepersupproduct.setSupplierProductID( supplierProduct.getID() );
			create( productsizepersupproduct );
		}
}

}
