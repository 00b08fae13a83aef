/*
 * Persists supplier documents in the SUPPLIERDOCUMENT table, keeping the row's plain columns and
 * its document bytes on separate paths. Row columns go through create, store and loadInfo with the
 * SQL texts set in the constructor, while the bytes are read and written by a BlobPDHelper built
 * from LOADBLOB and STOREBLOB. After a create or store, actionsAfterCreatePO writes the bytes, so
 * a new row takes two statements: the insert, then the blob update. The class also serves
 * criteria-based lists, a count of documents reachable from a product through its supplier, and
 * the bytes of a supplier's currently valid type 1 document.
 */
package obvatia.dal.product;

import obvatia.bl.product.SupplierDocument;
import obvatia.dal.BlobPDHelper;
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
public final class PDSupplierDocument extends PersistenceDelegate<SupplierDocument>
  implements IPDSupplierDocument {
    
    
    /**
     * STOREBLOB and LOADBLOB touch only the document column by ID; CREATE_ORACLE writes every
     * other column and puts empty_blob() in the document column, so the later blob update finds a
     * value to overwrite.
     */
    private static final String 
    STOREBLOB = "update SUPPLIERDOCUMENT set document = ? where SupplierDocument_ID = ? ", 
    LOADBLOB = "select document from SUPPLIERDOCUMENT where SupplierDocument_ID = ? ",  
    CREATE_ORACLE = "insert into SUPPLIERDOCUMENT (SupplierDocument_ID, Supplier_ID, DocumentType, StartDate, DocumentName, Document, systemuser_id, timestamp ) " + 
    "values (?, ?, ?, ?, ?,  empty_blob(), ?, ?)"; 
    
    private final BlobPDHelper blobHelper;
    
    public PDSupplierDocument() {
        // This text does not insert the row: create closes the statement it is handed and runs
        // CREATE_ORACLE.
        CREATE = "dummy";
        // LOAD selects the ID in column 1, so loadInfo reads from column 2 on; StartDate is column
        // 4 and DocumentName column 5 here, the reverse of their order in STORE.
        LOAD = "select SupplierDocument_ID, Supplier_ID, DocumentType, StartDate, DocumentName, systemuser_id,  timestamp  " +
               "from SUPPLIERDOCUMENT where SupplierDocument_ID = ? ";
        STORE = "update SUPPLIERDOCUMENT set Supplier_ID = ?, DocumentType = ?, DocumentName = ?, StartDate = ?, systemuser_id = ?,  timestamp = ? " + 
              "  where SupplierDocument_ID = ?";
        REMOVE = "delete from SUPPLIERDOCUMENT where SupplierDocument_ID = ?"; 
        blobHelper = new BlobPDHelper(LOADBLOB, STOREBLOB);
    }

    @Override
    public long create(PreparedStatement stmt, final SupplierDocument obj, final long sysUserID) throws Exception
    {
          SupplierDocument sd = obj;
          long id = 0;
          
          // The key comes from getTableNextID before the insert and is written back to the object,
          // so the blob step after creation can address the row through sd.getID().
          id = getTableNextID( Transaction.getConnection(), "SUPPLIERDOCUMENT" );
          
          sd.setID(id);
                     
          // the document column is inserted as an empty blob and filled in afterwards
          stmt.close();
          stmt = Transaction.getConnection().prepareStatement( CREATE_ORACLE );
          try {
          // Parameters 1 to 7 follow the CREATE_ORACLE column list with Document skipped, since
          // that column gets empty_blob() instead of a parameter.
          stmt.setLong( 1, id );
          stmt.setLong(2, sd.getSupplierID());
          stmt.setLong(3, sd.getDocumentType());
          stmt.setDate(4, sd.getStartDate());
          stmt.setString(5, sd.getDocumentName());
          stmt.setLong(6, sysUserID);
          // The timestamp is the current server time, not a value taken from the object; store
          // does the same.
          stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
          stmt.execute();         
          } finally { stmt.close(); }
          return id;
    }

    @Override
    public void store(final PreparedStatement stmt, SupplierDocument sd, long sysUserID) throws Exception
    {
        // Binding order must match STORE: four data columns, the user, the new timestamp, and last
        // the ID for the WHERE clause, seven parameters in all.
        int index = 1;
        
        stmt.setLong(index++, sd.getSupplierID());
        stmt.setLong(index++, sd.getDocumentType());
        stmt.setString(index++, sd.getDocumentName());
        stmt.setDate(index++, sd.getStartDate());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, sd.getID());
            
        int rows = stmt.executeUpdate(); 
        // No updated row means the ID does not exist, reported as an SQLException carrying
        // NO_DATA_FOUND as its vendor code.
        if( rows == 0 )
            throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    }

    @Override
    public void loadInfo(final PreparedStatement stmt, final SupplierDocument obj) throws Exception
    {
        SupplierDocument sd = obj;
        ResultSet rs = null;
        
        try
        {
            stmt.setLong( 1, sd.getID() );
            rs = stmt.executeQuery();
            
            // Only the first row is read, and a missing row raises NO_DATA_FOUND; the ID on the
            // object is left as given, and only the result set is closed here, not the statement.
            if( rs.next() )
            {
                sd.setSupplierID(rs.getLong(2));
                sd.setDocumentType(rs.getLong(3));
				sd.setStartDate(rs.getDate(4));
                sd.setDocumentName(rs.getString(5));
                sd.setSystemUserID( rs.getLong(6) );
                sd.setTimestamp(rs.getTimestamp(7));
            }
            else
                throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
        } finally { DbUtils.close( rs ); }
    }    
    
    @Override
    public void loadDetails(SupplierDocument po) throws ServerArchipelException
    {
        SupplierDocument sd = po;
       
        // A null buffer leaves the object's current document untouched rather than clearing it.
        byte [] buffer = blobHelper.loadInfo( sd.getID() );
        if( buffer != null )
            sd.setDocument( buffer );
    }
    
    @Override
    protected void actionsAfterCreatePO(SupplierDocument obj) throws ServerArchipelException {
    	SupplierDocument sd = obj;
    	// Writes whatever getDocument returns under the ID set in create; actionsAfterStorePO
    	// calls this too, so every store also rewrites the blob.
    	blobHelper.storeBlob( sd.getID(), sd.getDocument() );
    }

    @Override
    protected void actionsAfterStorePO(SupplierDocument obj) throws ServerArchipelException
    {
    	actionsAfterCreatePO(obj);
    }
     
    @Override
    public ArrayList<SupplierDocument> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null; 
        ArrayList<SupplierDocument> al = null;
        SupplierDocument sd = new SupplierDocument();

        try {
            // Same column order as LOAD, so each row maps with the same indexes, plus column 1 for
            // the ID.
            String sqlStatement = "SELECT SupplierDocument_ID, Supplier_ID, DocumentType, StartDate, DocumentName, systemuser_id,  timestamp " +
                      " FROM SUPPLIERDOCUMENT ";
            
            String sqlWhere = getSQLWhere( sc );

            // A null from getSQLWhere means no filter: the statement gets no WHERE clause and no
            // variables are bound.
            if( sqlWhere != null )
                sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere); 

            stmt = con.prepareStatement(sqlStatement);

            if( sqlWhere != null )
                doBindVariables( stmt, sc );

            rs = stmt.executeQuery();
            // The fetch size only sets the initial capacity; the list grows as rows are added.
            al = new ArrayList<SupplierDocument>(rs.getFetchSize()); 

            while(rs.next())
            {
                sd = new SupplierDocument();

                long id = rs.getLong(1);
                sd.setID(id);
                sd.setSupplierID(rs.getLong(2));
                sd.setDocumentType(rs.getLong(3));
                sd.setStartDate(rs.getDate(4));
                sd.setDocumentName(rs.getString(5));
                sd.setSystemUserID(rs.getLong(6));
                sd.setTimestamp(rs.getTimestamp(7));
                // Each row triggers a separate blob read through loadDetails, so a list of n
                // documents costs n+1 queries.
                loadDetails(sd);
                al.add(sd);
            }
        } catch(Exception e) { ExceptionHandlerServer.handle( e ); } finally
        {
            DbUtils.close(rs, stmt);
        }
        // If the failure happens before the list is created and handle returns instead of
        // throwing, null is returned.
        return al;
    }
       
    /**
     * Only DOCUMENTTYPE and SUPPLIER_ID are accepted, matched case-sensitively; any other name
     * throws IllegalArgumentException, and a null property throws NullPointerException from
     * equals.
     */
    public static String getDBColumnByPropertyName( String property )
    {
        if( property.equals( "DOCUMENTTYPE" ) )
            return "SupplierDocument.DOCUMENTTYPE";
        if( property.equals( "SUPPLIER_ID" ) )
            return "SupplierDocument.SUPPLIER_ID";
            
        throw new IllegalArgumentException( "Wrong column property " + property );
    }
    
    @Override
    public String getDBColumnByProperty( String property )
    {
        return getDBColumnByPropertyName( property );
    }
    @Override
    public 
    int countSupplierDocument (long productID)
			throws ServerArchipelException
  {
       Connection con = Transaction.getConnection();
       PreparedStatement stmt = null;
       ResultSet rs = null; 
       int size = -1;
       
       try {
           // The joins link product, supplierproduct and supplier on supplier_id, so the count
           // covers every document of the product's supplier that has both bytes and a name;
           // distinct stops a document from being counted once per matching supplierproduct row.
           String sqlStatement = "select count (distinct sd.supplierdocument_id) " +
			           "from supplier s, supplierproduct sp, supplierdocument sd, product p\n" +
			           "where s.supplier_id = sp.supplier_id\n" +
			           "and s.supplier_id = sd.supplier_id\n" +
			           "and p.supplier_id = sp.supplier_id\n" +
			           "and sd.document is not null\n" +
			           "and sd.documentname is not null\n" +
			           "and p.product_id = ? ";
					   
           stmt = con.prepareStatement(sqlStatement);
           stmt.setLong(1, productID);
           rs = stmt.executeQuery();
            
           // -1 means no row came back; otherwise the count is returned as read, including 0.
           if(!rs.next())
               return size;            
           else
           {
               size = rs.getInt(1);
               if (size <= 0)
                   return size;
           }
       } catch(Exception e) {ExceptionHandlerServer.handle( e ); } finally
       {
           DbUtils.close(rs, stmt);
       }
       return size;
   }
	
    @Override
    public byte[] getSizePdfFile (long supplierID)
			throws ServerArchipelException
	{
       Connection con = Transaction.getConnection();
       PreparedStatement stmt = null;
       ResultSet rs = null; 
       java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
       byte[] fileBytes = null;
       
       try {
           // latest document of type 1 that is already valid today
           String sqlStatement = "select sd1.document\n" +
						  "  from supplierdocument sd1\n" +
						  " where sd1.supplier_id = ?\n" +
						  "   and sd1.documenttype = 1 \n" +
						  "   and sd1.startdate <= trunc(?)\n" +
						  "   and not exists (select 1\n" +
						  "          from supplierdocument sd2\n" +
						  "         where sd2.supplier_id = sd1.supplier_id\n" +
						  "           and sd2.documenttype = sd1.documenttype\n" +
						  "           and sd2.startdate <= trunc(?)\n" +
						  "           and sd2.startdate > sd1.startdate)\n";
           // Among type 1 rows whose startdate is not after today, NOT EXISTS keeps only those
           // with no later such startdate. Example: with documents starting 10 days ago, 3 days
           // ago and tomorrow, the one from 3 days ago is returned.
           stmt = con.prepareStatement(sqlStatement);
            	stmt.setLong(1, supplierID);
				// The same current date fills both trunc(?) placeholders, so the outer query and
				// the subquery compare against one day.
				stmt.setDate(2, date);
				stmt.setDate(3, date);
           	rs = stmt.executeQuery();		
           // Only the first row is used, so if two rows share the latest startdate either may come
           // back; no row, or a null document, yields null.
           if (!rs.next())
           	{
               return null;            
           	}      
           else
           	{
               fileBytes = rs.getBytes(1);
               if (fileBytes == null)
                   return null;
           	} 
       } catch(Exception e) {ExceptionHandlerServer.handle( e ); } finally
       {
           DbUtils.close(rs, stmt);
       }
       return fileBytes;
   }
}
