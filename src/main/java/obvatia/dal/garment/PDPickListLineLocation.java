/*
 * Maps rows of the PICKLISTLINELOCATION table to PickListLineLocation objects and back, as a child
 * persistence delegate whose parent is a pick-list line. The constructor passes the insert, update
 * and delete SQL to the superclass and builds the select strings. createOrStore binds parameters
 * for both insert and update, and fromRSToPickListLineLocation reads the shared five-column select
 * order. getCollectionForConfirmPickedItems joins locations with lines, stock room locations,
 * products, sizes and grades to build ConfirmPickedItems rows. Connections come from
 * Transaction.getConnection(), and caught exceptions are passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ConfirmPickedItems;
import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.PickListLineLocation;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPickListLineLocation extends PDPOChild<PickListLineLocation> implements IPDPickListLineLocation{
	
	/**
	 * Selects the rows of one parent pick-list line; loadAll binds the line id as its only
	 * parameter.
	 */
	private final String LOAD_ALL;
	/**
	 * Unfiltered base select; the "where 0=0" lets each variant append its filter as " and ...".
	 */
	private final String LOAD_ALL_FROM_DATABASE;
    
    public PDPickListLineLocation(){
    	// The superclass receives the insert, update and delete SQL in that order. The insert's
    	// seven placeholders and the update's parameter order, with the key bound last, must match
    	// the binding order in createOrStore.
    	super (
    		  //CREATE		    	    		
    		  " insert into PICKLISTLINELOCATION ( "
    		  +" PICKLISTLOCATION_ID, PICKLISTLINE_ID, STOCKROOMLOCATION_ID, QTYTOPICK, QTYPICKED, SYSTEMUSER_ID, TIMESTAMP ) "
    		  +" values ( " + getParams(7) + " ) "
    		  //STORE
    		  ,	" update PICKLISTLINELOCATION "
    		  +" set "
    		  +" PICKLISTLINE_ID = ?, "
    		  +" STOCKROOMLOCATION_ID = ?, "
    		  +" QTYTOPICK = ?, "
    		  +" QTYPICKED = ?, "
    		  +" SYSTEMUSER_ID = ?, "
    		  +" TIMESTAMP = ? "
    		  +" where PICKLISTLOCATION_ID = ? "
    		  //DELETE
    		  , " delete from PICKLISTLINELOCATION where PICKLISTLOCATION_ID = ? "    		  
    	);    		  
    	
    	// The column order here is the one fromRSToPickListLineLocation reads by index, 1 to 5;
    	// reordering columns here means changing that method too.
    	LOAD_ALL_FROM_DATABASE = " select PICKLISTLOCATION_ID, PICKLISTLINE_ID, STOCKROOMLOCATION_ID, QTYTOPICK, QTYPICKED "
    		    		+ " from PICKLISTLINELOCATION "
    		    		+ " where 0=0 ";    		
    	
    	// LOAD PER PK
    	LOAD = LOAD_ALL_FROM_DATABASE + " and PICKLISTLOCATION_ID = ? ";
    	LOAD_ALL = LOAD_ALL_FROM_DATABASE + " and PICKLISTLINE_ID = ? ";
    	
    }    
   
    /**
     * Binds the key as parameter 1 and throws an SQLException with the NO_DATA_FOUND code when no
     * row matches. Only the result set is closed here; the statement is left to the caller.
     */
    public void loadInfo( PreparedStatement prepStmtPK, PickListLineLocation pickListLineLocation ) throws Exception{
    	
    	prepStmtPK.setLong( 1, pickListLineLocation.getID() );

        ResultSet rs = null;
        try{
        	rs = prepStmtPK.executeQuery();
            if ( ! rs.next()){
            	throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
            this.fromRSToPickListLineLocation( rs, pickListLineLocation );
        }finally{
            DbUtils.close( rs );
        }
    }
	
	/**
	 * Runs the inherited info load first, then the inherited details load.
	 */
	public void load( PickListLineLocation po ) throws ServerArchipelException{
		loadInfoFromPersistenceDelegate( po );
		loadDetails( po );
	}
	
	/**
	 * Runs the base select with no filter, so it returns every row of the table as objects with
	 * ids, parent line, location and quantities.
	 */
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{				
        
    	Connection con = Transaction.getConnection();        
        PreparedStatement stmt = null;
        ResultSet rs = null;        
        ArrayList al = null;
        
    	try{
    		stmt = con.prepareStatement(LOAD_ALL_FROM_DATABASE);    		 
			rs = stmt.executeQuery();	    			
			
			// The fetch size is only an initial capacity hint; the list grows as rows are added,
			// and a fetch size of 0 simply starts it empty.
			al = new ArrayList( rs.getFetchSize() );
			PickListLineLocation pl = null;
			
		    while (rs.next()) {

				pl = new PickListLineLocation( rs.getLong(1) );					
					fromRSToPickListLineLocation( rs, pl );
					al.add( pl );		

		    } // end while

    	} catch (Exception e) {
    		ExceptionHandlerServer.handle( e );            
    	} finally {                      
    		DbUtils.close(rs, stmt);        
    	}  
    	
    	return al;
    }
	    
	/**
	 * Returns the newly generated key that createOrStore also writes into the object.
	 */
	protected long create( PreparedStatement prepStmt, long parentID, PickListLineLocation plLineLocation, long sysUserID ) throws SQLException{
    	return this.createOrStore( prepStmt, parentID, plLineLocation, sysUserID, true );
    }    

    public void store( PreparedStatement prepStmt, long parentID, PickListLineLocation plLineLocation, long sysUserID ) throws SQLException{
    	this.createOrStore( prepStmt, parentID, plLineLocation, sysUserID, false );
    }
    
    /**
     * Binds parameters in one pass for both statements. Create: 1 id, 2 parent, 3 location, 4 qty
     * to pick, 5 qty picked, 6 user, 7 timestamp, for seven in all. Store: the same values from 1
     * to 6, then the key at 7 for the where clause.
     */
    public long createOrStore( PreparedStatement prepStmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation ) throws SQLException{
    	
    	PickListLineLocation plll = ( PickListLineLocation ) po;
    	
    	long id = plll.getID();
        int idx = 1;
        if ( createOperation ){
        	// The new key comes from getTableNextID for this table and is set on the object before
        	// the insert runs.
        	id = getTableNextID( Transaction.getConnection(), "PICKLISTLINELOCATION" );
        	prepStmt.setLong( idx ++, id );
        	po.setID( id );
		}
        
        // The parent key is the parentID argument, not the object's own pick-list line.
        prepStmt.setLong( idx ++, parentID );
        
        // The stock room location must be set, because its id is read unconditionally.
        prepStmt.setLong( idx ++, plll.getStockRoomLocation().getID() );
        prepStmt.setInt( idx ++, plll.getQtyToPick() );
        prepStmt.setInt( idx ++, plll.getQtyPicked() );
        
        prepStmt.setLong( idx ++, sysUserID );
    	// Every insert or update stamps the current server time, not a value carried by the
    	// object.
    	prepStmt.setTimestamp( idx ++, new Timestamp( System.currentTimeMillis() ) );    	    	
    	    	
    	if ( ! createOperation ){
    		prepStmt.setLong( idx ++, po.getID() );                        
    	}
    	
    	int rows = prepStmt.executeUpdate();
    	           
        // An update that touches no row raises NO_DATA_FOUND; the insert row count is not checked.
        if ( ! createOperation ){
            if ( rows == 0 ){
                throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
        }
        
        // On store this is the id the object already had.
        return id;
    }    
       
	/**
	 * Fills the given object in place and returns it. The pick-list line and stock room location
	 * are set as objects carrying only their ids.
	 */
	public PickListLineLocation fromRSToPickListLineLocation( ResultSet rs, PersistentObject po ) throws SQLException{
				
        long id = rs.getLong(1);
        int idx = 2;
        
        PickListLineLocation plll = ( PickListLineLocation ) po;
        plll.setID( id );
        plll.setPickListLine( new PickListLine( rs.getLong( idx ++ ) ) );
        plll.setStockRoomLocation( new StockRoomLocation( rs.getLong( idx ++ ) ) );
        plll.setQtyToPick( rs.getInt( idx ++ ) );
        plll.setQtyPicked( rs.getInt( idx ++ ) );
        
        return plll;
    }
	
	/**
	 * Reads only the key of each row of the parent line and then calls load for it, so each row
	 * costs one more query, run while this result set is still open.
	 */
	public ArrayList loadAll( long parentID ) throws ServerArchipelException{
		
	 	Connection con = Transaction.getConnection();        
        PreparedStatement stmtLoadAll = null;        
        ResultSet rs = null;
        
        ArrayList plLineLocations = new ArrayList();
        
        try{
        	
        	stmtLoadAll = con.prepareStatement( LOAD_ALL );
        	stmtLoadAll.setLong( 1, parentID );
        	rs = stmtLoadAll.executeQuery();
        	
        	while ( rs.next() ){
        		PickListLineLocation pll = new PickListLineLocation( rs.getLong( 1 ) );
        		this.load( pll );
        		plLineLocations.add( pll );
        	}
        	
        }catch ( Exception e ){
        	ExceptionHandlerServer.handle( e );
        }finally{
        	// The statement is closed before the result set; failures while closing go to the
        	// handler as well.
        	try{
        		if ( stmtLoadAll != null ){
                    stmtLoadAll.close();
                }
        		DbUtils.close( rs );
        	}catch ( Exception e ){
        		ExceptionHandlerServer.handle( e );
        	}
        }
        return plLineLocations;
	}

	/**
	 * Returns -1 when the object or its pick-list line is null. Casting a null reference is legal,
	 * so the check after the cast is reached.
	 */
	protected long getParentID( PersistentObject po ){
		PickListLineLocation pll = ( PickListLineLocation ) po;
		if ( pll != null && pll.getPickListLine() != null ){
			return pll.getPickListLine().getID();
		}else{
			return -1;
		}
	}
	
	protected String getErrorMessage( PersistentObject po ){
		PickListLineLocation plll = ( PickListLineLocation ) po;
		return "PickListLineLocation " + plll.toString();
	}
	
	/**
	 * Looks up the location row for one line and stock room location pair. It returns null when
	 * none matches and uses only the first row if several do. The one-argument loadInfo call runs
	 * only when loadInfo is true.
	 */
	public PickListLineLocation getUnique(long pickListLineID, long stockRoomLocationID,  boolean loadInfo) throws ServerArchipelException {
		
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        PickListLineLocation pllo = null;
        
        try {
            String sqlStatement = 
                "select pllo.picklistlocation_id " +
                " from picklistlinelocation pllo " +
                " where pllo.picklistline_id = ? and pllo.stockroomlocation_id = ? ";
               
            stmt = con.prepareStatement(sqlStatement);
            
            int idx=1;
            stmt.setLong(idx++, pickListLineID);
            stmt.setLong(idx++, stockRoomLocationID);
            rs = stmt.executeQuery();
            
            if (rs.next()) {
                
                idx = 1;
                pllo = new PickListLineLocation (rs.getLong(idx++));
                
                if(loadInfo){
                    loadInfo(pllo);
                }
             }                   
        } catch (Exception e) {
        	ExceptionHandlerServer.handle(e);
        }finally {            
            DbUtils.close(rs, stmt);              
        }        
        return pllo;	
	}	

	/**
	 * Columns 14 and 15 sum the quantities of every line in the same pick list with the same stock
	 * reservation per grade and stock type. For example, sibling lines with 3 and 5 to pick give
	 * each row's line a qtyToPick of 8. Columns 16 to 18 are upper-cased descriptions in the
	 * session language.
	 */
	public ArrayList<ConfirmPickedItems> getCollectionForConfirmPickedItems(long pickListId, boolean orderForTable) throws ServerArchipelException {
		
    	Connection con = Transaction.getConnection();        
        PreparedStatement stmt = null;
        ResultSet rs = null;        
        ArrayList<ConfirmPickedItems> al = null;
        // The session must have a current language; its id is put into the description
        // sub-selects.
        long languageID = getSession().getCurrentLanguage().getID();
        
    	try{
    		String sql = " SELECT SL.STOCKROOMLOCATION_ID, SL.PICKINGSEQUENCE, SL.ROWCODE, SL.LOCATIONCODE, " +
    				" PR.PRODUCT_ID, " +
    				" SD.SIZEDEFINITION_ID, " +
    				" QG.QUALITYGRADE_ID, " +
    				"  PLL.STOCKTYPE, " +
    				" PLLO.QTYTOPICK, PLLO.QTYPICKED, " +
    				" PLL.PICKLISTLINE_ID, PLLO.PICKLISTLOCATION_ID,  " +
    				" PLL.CONFIRMEDCOMPLETELY, " +
    				" (SELECT SUM (PLLS.QTYTOPICK)  " +
    				" FROM " +
    				" PICKLISTLINE PLLS  WHERE PLLS.PICKLIST_ID=PLL.PICKLIST_ID " +
    				"         AND PLLS.STOCKRESERVATIONPERGRADE_ID = PLL.STOCKRESERVATIONPERGRADE_ID " +
    				"         AND PLLS.STOCKTYPE= PLL.STOCKTYPE), " +
    				" (SELECT SUM (PLLS.QTYPICKED)  " +
    				" FROM " +
    				" PICKLISTLINE PLLS  WHERE PLLS.PICKLIST_ID=PLL.PICKLIST_ID " +
    				"         AND PLLS.STOCKRESERVATIONPERGRADE_ID = PLL.STOCKRESERVATIONPERGRADE_ID " +
    				"         AND PLLS.STOCKTYPE= PLL.STOCKTYPE ) " +
    				" , UPPER("+getCFsDescriptionSubSelect("PR.PRODUCT_ID", "PRODUCT",String.valueOf(languageID))+") PRODUCT_DESCR " +
    				" , UPPER("+getCFsDescriptionSubSelect("SD.SIZEDEFINITION_ID", "SIZEDEFINITION",String.valueOf(languageID))+") SIZEDEFINITION_DESCR " +
    				" , UPPER("+getCFsDescriptionSubSelect("QG.QUALITYGRADE_ID", "QUALITYGRADE",String.valueOf(languageID))+") QUALITYGRADE_DESCR " +
    				" , PR.CODE, SD.CODE, QG.CODE, PLL.PICKWITHDIFF " +
    				" FROM PICKLISTLINELOCATION PLLO, PICKLISTLINE PLL, STOCKROOMLOCATION SL " +
    				" ," +
    				"STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI," +
    				"PRODUCT PR, SIZEDEFINITION SD, QUALITYGRADE QG  " +
    				" WHERE  PLL.PICKLIST_ID = ?  " +
    				" AND PLLO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID  " +
    				" AND SL.STOCKROOMLOCATION_ID = PLLO.STOCKROOMLOCATION_ID  " +
    				" AND PLL.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID  " +
    				" AND SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID  " +
    				" AND PR.PRODUCT_ID = SDI.PRODUCT_ID " +
    				" AND SD.SIZEDEFINITION_ID = SDI.SIZEDEFINITION_ID " +
    				" AND QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID ";
    		
    		// Table order follows the picking walk: sequence, row, then location code. The other
    		// order groups by product, size and grade, with the largest quantity to pick first.
    		if (orderForTable){
    			sql += " ORDER BY SL.PICKINGSEQUENCE, SL.ROWCODE, SL.LOCATIONCODE ";
    		}    			    				
    		else{
    			sql += " ORDER BY PR.PRODUCT_ID, SD.SIZEDEFINITION_ID, QG.QUALITYGRADE_ID,PLLO.QTYTOPICK DESC  ";
    		}
    				    		 
			stmt = con.prepareStatement(sql);
			stmt.setLong(1, pickListId);
			rs = stmt.executeQuery();	    						
			
			al = new ArrayList( rs.getFetchSize() );
			ConfirmPickedItems cpi = null;
			
		    while (rs.next()) {		    	

		    	// skip locations with nothing to pick
		    	if (rs.getInt(9) == 0){
		    		// Skipped rows still count toward the SQL sums in columns 14 and 15 of the
		    		// other rows.
		    		continue;
		    	}

		    	// StockRoomLocation
				cpi = new ConfirmPickedItems();				
				cpi.setStockRoomLocation( new StockRoomLocation( rs.getLong( 1 ) ) );
					cpi.getStockRoomLocation().setPickingSequence( rs.getInt( 2 ) );
					cpi.getStockRoomLocation().setRowCode( rs.getString( 3 ) );
					cpi.getStockRoomLocation().setLocationCode ( rs.getString( 4 ) );						
					
				cpi.setProduct( new Product( rs.getLong( 5 )));
				cpi.setSizeDefinition( new SizeDefinition( rs.getLong( 6 )));
				cpi.setQualityGrade( new QualityGrade( rs.getLong( 7 )));
				
				// PickListLine
				cpi.setPickListLine( new PickListLine( rs.getLong( 11 ) ) );
					// This object gets only its id and quantities; its line and stock room
					// location are held on the ConfirmPickedItems instead.
					cpi.setPickListLineLocation( new PickListLineLocation( rs.getLong( 12 ) ) );						
					cpi.getPickListLine().setStockType( rs.getInt( 8 ) );
					
					// PickListLineLocation
					cpi.getPickListLineLocation().setQtyToPick( rs.getInt( 9 ) );
					cpi.getPickListLineLocation().setQtyPicked( rs.getInt( 10 ) );
					// Records the picked quantity as loaded, alongside qtyPicked.
					cpi.getPickListLineLocation().setQtyPickedOriginal( cpi.getPickListLineLocation().getQtyPicked() );
							
					// Only "Y" gives true; any other value, including null, gives false.
					cpi.getPickListLine().setConfirmedCompletely( "Y".equals( rs.getString( 13 ) ) );													
					// These two values are the summed totals described above, not this line's own
					// quantities.
					cpi.getPickListLine().setQtyToPick( rs.getInt( 14 ) );
					cpi.getPickListLine().setQtyPicked( rs.getInt( 15 ) );
					
					// Each description is tagged with 'X' and the session's current language.
					cpi.getProduct().addDescription( new DescriptionObject( 'X', getSession().getCurrentLanguage(), rs.getString( 16 ) ) );
					cpi.getSizeDefinition().addDescription( new DescriptionObject( 'X', getSession().getCurrentLanguage(), rs.getString( 17 ) ) );
					cpi.getQualityGrade().addDescription( new DescriptionObject( 'X', getSession().getCurrentLanguage(), rs.getString( 18 ) ) );

					cpi.getProduct().setCode(rs.getString(19));
				    cpi.getSizeDefinition().setCode(rs.getString(20));
				    cpi.getQualityGrade().setCode(rs.getString(21));
				  
				    cpi.getPickListLine().setPickWithDiff("Y".equals( rs.getString( 22 )));

				    	// A new line with no id that carries only a copy of the pick-with-diff
				    	// flag.
				    	cpi.setPickListLineForPickDiff( new PickListLine() );
				    	cpi.getPickListLineForPickDiff().setPickWithDiff(cpi.getPickListLine().isPickWithDiff());
					
					// Column 8 is PLL.STOCKTYPE; stock types 2 and 3 mark the item as unique.
					cpi.setUnique( rs.getInt( 8 ) == 2 || rs.getInt( 8 ) == 3 );					
					al.add(cpi);		
			
		    } // end while

    	} catch (Exception e) {
    		ExceptionHandlerServer.handle( e );            
    	} finally {                      
    		DbUtils.close(rs, stmt);        
    	}  
    	
    	return al;
	}


	/**
	 * Counts location rows of the pick list whose line stock type is not 1. It returns true only
	 * when that count is zero, so a pick list with no location rows also gives true. Stock types
	 * 1, 1 and 2 give a count of 1 and false.
	 */
	public boolean isPickListNonUnique(long pickListId)  {
		
	       boolean ret = false;
           // The join with STOCKROOMLOCATION leaves out location rows without a matching stock
           // room location. The id is a long placed straight into the SQL text.
           String sql = "" +
           		" SELECT count (*) " +
           		" FROM PICKLISTLINELOCATION PLLO, PICKLISTLINE PLL, STOCKROOMLOCATION SL " +
           		"  WHERE  PLL.PICKLIST_ID = "+pickListId + " "+
           		" AND PLLO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID "+ 
           		" AND SL.STOCKROOMLOCATION_ID = PLLO.STOCKROOMLOCATION_ID  "+ 
           		" and PLL.STOCKTYPE <> 1";

           try {
               int count = ABSNumberUtils.toInt(selectOneColumnGeneric(sql),0);
               ret  = count == 0;
              
           }catch (ServerArchipelException e) {
               // A failed query is reported as false rather than thrown.
               ret =  false;
           }
       
           return ret;
	}
}
