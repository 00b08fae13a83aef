/*
 * Persists ProductSizeTransportArticle rows in productsizetransparticle, each recording a maximum
 * cart quantity for a product, size definition and transport article. The constructor fills the
 * CREATE, LOAD, STORE and REMOVE SQL that the PersistenceDelegate base and
 * saveTransportArticlesPerProductSize prepare. create, store and loadInfo bind and read parameters
 * in exactly the column order of those strings. saveTransportArticlesPerProductSize walks a list
 * of lines and, for each one, deletes, updates or inserts, falling back from update to insert when
 * no row matched. existsMaxCartTransportArticlesPerProductSize reports whether any row with a
 * positive quantity exists for a product and size.
 */
package obvatia.dal.product;

import obvatia.bl.customer.TransportArticle;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSizeTransportArticle;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductSizeTransportArticle extends PersistenceDelegate<ProductSizeTransportArticle> implements IPDProductSizeTransportArticle {

    public PDProductSizeTransportArticle(){
		// CREATE takes the row ID as its first parameter, while STORE and REMOVE match rows by
		// product, size and transport article, so those three columns act as the row's key.
		CREATE = "insert into productsizetransparticle (PRODUCTSIZETRANSPORTARTICLE_ID, PRODUCT_ID, sizedefinition_id, TRANSPORTARTICLE_ID, MAXCARTQTY, "
			 + "SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?, ?)";
        LOAD = "select PRODUCTSIZETRANSPORTARTICLE_ID, product_id, sizedefinition_id, transportarticle_id, maxcartqty, "
             + "systemuser_id, timestamp from productsizetransparticle where PRODUCTSIZETRANSPORTARTICLE_ID = ?";
        STORE = "update productsizetransparticle set PRODUCT_ID = ?, sizedefinition_id = ?, TRANSPORTARTICLE_ID = ?, MAXCARTQTY = ?, "
    		  + "SYSTEMUSER_ID = ?, TIMESTAMP = ?"
    		  + " where PRODUCT_ID = ? and sizedefinition_id = ? and TRANSPORTARTICLE_ID = ?";
        REMOVE = "delete from productsizetransparticle where PRODUCT_ID = ? and sizedefinition_id = ? and TRANSPORTARTICLE_ID = ?";
	}
    public long create( PreparedStatement stmt
						, ProductSizeTransportArticle obj
						, long systemUserID ) throws Exception{
        ProductSizeTransportArticle productSizeTransportArticle = obj;
        long id = 0;

        // The ID comes from getTableNextID and is only returned; it is not set on obj.
        id = getTableNextID(Transaction.getConnection(), "PRODUCTSIZETRANSPARTICLE");
		stmt.setLong(1, id);

        // A missing reference is written as SQL NULL of type NUMERIC instead of being
        // dereferenced.
        if (productSizeTransportArticle.getProduct() == null)
        	stmt.setNull(2, Types.NUMERIC);
        else
        	stmt.setLong(2, productSizeTransportArticle.getProduct().getID());

        if (productSizeTransportArticle.getSizeDefinition() == null)
        	stmt.setNull(3, Types.NUMERIC);
        else
        	stmt.setLong(3, productSizeTransportArticle.getSizeDefinition().getID());

        if (productSizeTransportArticle.getTransportArticle() == null)
        	stmt.setNull(4, Types.NUMERIC);
        else
        	stmt.setLong(4, productSizeTransportArticle.getTransportArticle().getID());
    	
    	stmt.setInt(5, productSizeTransportArticle.getMaxCartQty());
    	stmt.setLong(6, systemUserID);
    	stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));

        stmt.execute();

		return id;
    }

    /**
     * Parameters 1 to 6 set the new values and 7 to 9 form the WHERE key. Because the key is taken
     * from the same object, the matched row keeps its key and only quantity, user and timestamp
     * change.
     */
    public void store( PreparedStatement stmt, ProductSizeTransportArticle obj, long systemUserID ) throws Exception {

        ProductSizeTransportArticle productSizeTransportArticle = obj;

        if (productSizeTransportArticle.getProduct() == null)
        	stmt.setNull(1, Types.NUMERIC);
        else
        	stmt.setLong(1, productSizeTransportArticle.getProduct().getID());

        if (productSizeTransportArticle.getSizeDefinition() == null)
        	stmt.setNull(2, Types.NUMERIC);
        else
        	stmt.setLong(2, productSizeTransportArticle.getSizeDefinition().getID());

        if (productSizeTransportArticle.getTransportArticle() == null)
        	stmt.setNull(3, Types.NUMERIC);
        else
        	stmt.setLong(3, productSizeTransportArticle.getTransportArticle().getID());
    	
    	stmt.setInt(4, productSizeTransportArticle.getMaxCartQty());        

    	stmt.setLong(5, systemUserID);
    	stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));

    	stmt.setLong(7, productSizeTransportArticle.getProduct().getID());
    	stmt.setLong(8, productSizeTransportArticle.getSizeDefinition().getID());
    	stmt.setLong(9, productSizeTransportArticle.getTransportArticle().getID());

        // Zero updated rows is signalled by NO_DATA_FOUND as the vendor code, which
        // saveTransportArticlesPerProductSize uses to decide on an insert.
        int rows = stmt.executeUpdate();
        if (rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    /**
     * Runs a statement prepared by the caller in LOAD's shape, bound with the row ID; column 1
     * (the ID) is not read back.
     */
    public void loadInfo( PreparedStatement stmt, ProductSizeTransportArticle obj ) throws Exception {

        ProductSizeTransportArticle productSizeTransportArticle = obj;
        long id;
        stmt.setLong(1, productSizeTransportArticle.getID());

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (rs.next()) {
            	// wasNull is checked after each getLong because getLong returns 0 for SQL NULL, so
            	// a NULL foreign key becomes a null reference rather than an object with ID 0.
            	id = rs.getLong(2);
            	if (rs.wasNull())
            		productSizeTransportArticle.setProduct(null);
            	else
                	productSizeTransportArticle.setProduct(new Product(id));
                	
            	id = rs.getLong(3);
            	if (rs.wasNull())
            		productSizeTransportArticle.setSizeDefinition(null);
            	else
                	productSizeTransportArticle.setSizeDefinition(new SizeDefinition(id));
            	
            	id = rs.getLong(4);
            	if (rs.wasNull())
            		productSizeTransportArticle.setTransportArticle(null);
            	else
                	productSizeTransportArticle.setTransportArticle(new TransportArticle(id));
            	
                productSizeTransportArticle.setMaxCartQty(rs.getInt(5));
                productSizeTransportArticle.setSystemUserID(rs.getLong(6));
                productSizeTransportArticle.setTimestamp(rs.getTimestamp(7));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } finally {
            DbUtils.close( rs );
        }
    }

	public ArrayList<ProductSizeTransportArticle> getCollection( SelectionCriteria sc ) throws ServerArchipelException {
		return null;
	}

	/**
	 * Metoda salveaza transport articles aferente unei marimi produs intr-o DB
	 * Daca este nevoie de delete, metoda sterge intregii records
	 * 
	 */
	public void saveTransportArticlesPerProductSize(ArrayList lines) throws ServerArchipelException {
        // The list is raw and each element is cast to ProductSizeTransportArticle; any other
        // element type throws and reaches the handler.
        Iterator it = lines.iterator();
        Connection con = Transaction.getConnection();
        PreparedStatement stmtStore = null;
        PreparedStatement stmtCreate = null;
        PreparedStatement stmtRemove = null;
        try {
            // All three statements are prepared once, reused for every line, and closed in
            // finally.
            stmtStore = con.prepareStatement(STORE);
            stmtCreate = con.prepareStatement(CREATE);
            stmtRemove = con.prepareStatement(REMOVE);
            long sysUserID = getSysUserID();
            while (it.hasNext()) {
                ProductSizeTransportArticle psta = (ProductSizeTransportArticle) it.next();
                // daca exista max cart qty cu -999 inseamna ca trebuie musai un 
                // remove; la remove nu vorbim de store sau 
                // create
                if ( psta.getMaxCartQty() == -999 ){
        			try {                    
        				// A NO_DATA_FOUND error here is ignored, so removing a line that is not in
        				// the table does not stop the loop; any other SQL error ends the whole
        				// batch.
        				stmtRemove.setLong(1, psta.getProduct().getID());
                    	stmtRemove.setLong(2, psta.getSizeDefinition().getID());
                    	stmtRemove.setLong(3, psta.getTransportArticle().getID());
        				stmtRemove.executeUpdate();
                	} catch (SQLException sqle) {
                		if (sqle.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND)
                			throw sqle;                    				
                	}
                } else {
        			try {                    
        				// The update is tried first. Only when store reports NO_DATA_FOUND is the
        				// line inserted. For example, a new transport article with quantity 5
        				// matches no row, so store throws and create inserts it with a fresh ID.
        				store(stmtStore, psta, sysUserID);
                	} catch (SQLException sqle) {
                		if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                			create (stmtCreate, psta, sysUserID);
                    	} else
                    		throw sqle;                    				
                	}                
                }
            }
        } catch (Exception e) {
            // Any other failure stops the loop, so lines after the failing one are not processed.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmtStore);
            DbUtils.close(stmtCreate);
            DbUtils.close(stmtRemove);
        }        
	}
	
	/**
	 * Returns true as soon as one row has maxcartqty above 0, so rows holding 0 or a negative
	 * quantity do not count.
	 */
	public boolean existsMaxCartTransportArticlesPerProductSize(long productID, long sizeDefID) throws ServerArchipelException {
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			int index;
            String sqlStatement = "select pst.productsizetransportarticle_id\r\n" + 
            		"  from productsizetransparticle pst\r\n" + 
            		" where pst.product_id = ?\r\n" + 
            		"   and pst.sizedefinition_id = ?\r\n" + 
            		"   and pst.maxcartqty > 0";
			stmt = con.prepareStatement(sqlStatement);
			index = 1;
			stmt.setLong(index++, productID);
			stmt.setLong(index++,sizeDefID);
			rs = stmt.executeQuery();
			if (rs.next())
				return true;
			else
				return false;
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns without throwing, a failed query is reported the same as
			// finding no row.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
		
	}
}
