package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.GarmentBatch;
import obvatia.bl.garment.GarmentBatchSort;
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

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for GARMENTBATCHSORT rows. The SQL built in the constructor fixes the
 * parameter order that createOrStore and loadInfo rely on, so column lists and binding order must
 * change together.
 */
@Repository
public final class  PDGarmentBatchSort extends PersistenceDelegate<GarmentBatchSort> implements IPDGarmentBatchSort{
	
	public PDGarmentBatchSort() {
		CREATE      = getSQLInsert();
		STORE       = getSQLUpdate();
		REMOVE      = getSQLDelete();
		LOAD        = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }
	/**
	 * Retrieve list of allGarmentBatchSort
     * @param selection criteria
     * @return ArrayList 
     * @throws ServerArchipelException
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null){
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();

			// The fetch size is only a capacity hint. If the error handler swallows an exception,
			// null can be returned instead of a list.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {
				int index =1;
				GarmentBatchSort garmentBatchSort = new GarmentBatchSort(rs.getLong(index++));

				// setting object attributes
				long id1 = rs.getLong(index++);
				// wasNull must be checked right after getLong, because getLong returns 0 for NULL
				// and 0 could not be told apart from a real ID.
				if(rs.wasNull()){
					garmentBatchSort.setGarmentBatch(null);
				}else{
					garmentBatchSort.setGarmentBatch(new GarmentBatch(id1));
				}
				long id2 = rs.getLong(index++);
				if(rs.wasNull()){
					garmentBatchSort.setCustomerLink(null);
				}else{
					garmentBatchSort.setCustomerLink(new CustomerLink(id2));
				}

				garmentBatchSort.setSortString(rs.getString(index++));
				garmentBatchSort.setGarmentBatchSorting(rs.getInt(index++));
				garmentBatchSort.setBoxNumber(rs.getLong(index++));
				garmentBatchSort.setSystemUserID(rs.getLong(index++));
				garmentBatchSort.setTimestamp(rs.getTimestamp(index++));
				
				
				al.add(garmentBatchSort);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}finally {
			DbUtils.close(rs, stmt);
		}

		return al;
    }
	
	/**
	 * This function loads in custom defined fields from prepared statement
	 * 
	 * @param stmt the prepared statement object
	 * @param po the object to load info
	 * 
	 * @throws Exception
	 */
	public void loadInfo(PreparedStatement stmt, GarmentBatchSort po) throws Exception{
		// defining local variables
		int index = 1;
		GarmentBatchSort garmentBatchSort = po;
		ResultSet rs = null;
		try{
			stmt.setLong(1, garmentBatchSort.getID());
			rs = stmt.executeQuery();
			// An empty result raises NO_DATA_FOUND instead of reading from a cursor with no
			// current row.
			if (!rs.next()) // to avoid cursor move status error
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			
			// Column 1 is the ID already held by the object, so reading starts at column 2.
			index=2;
			// setting object attributes					
			long id1 = rs.getLong(index++);
			if(rs.wasNull()){
				garmentBatchSort.setGarmentBatch(null);
			}else{
				garmentBatchSort.setGarmentBatch(new GarmentBatch(id1));
			}
			long id2 = rs.getLong(index++);
			if(rs.wasNull()){
				garmentBatchSort.setCustomerLink(null);
			}else{
				garmentBatchSort.setCustomerLink(new CustomerLink(id2));
			}

			garmentBatchSort.setSortString(rs.getString(index++));
			garmentBatchSort.setGarmentBatchSorting(rs.getInt(index++));
			garmentBatchSort.setBoxNumber(rs.getLong(index++));
			garmentBatchSort.setSystemUserID(rs.getLong(index++));
			garmentBatchSort.setTimestamp(rs.getTimestamp(index++));
			
			
		}finally {
			DbUtils.close(rs);
		}
		
	}


	/**
	 * This method should implement loading foreign key relationships and referred objects as required
	 * 
	 * @param po the object to load info
	 * @throws ServerArchipelException
	 */
	public void loadDetails(GarmentBatchSort po) throws ServerArchipelException {
		// to be implemented as required
	}

	/**
	 * To create or store GarmentBatchSort object in persistent data store
	 * 
	 * @param stmt the prepared statment object
	 * @param po the object to be created or stored
	 * @param sysUserID the system user id of current session
	 * @param createOperation true if this is create operation and false when this is store operation
	 * 
	 * @return new next system generated ID
	 * 
	 * @throws Exception
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
		// defining local variables
		long id = 0;
		int index = 1;
		GarmentBatchSort garmentBatchSort =(GarmentBatchSort)po;

		// On create the new ID binds first and is also written back onto the object, so the insert
		// takes 8 parameters and the update 7 plus the trailing ID.
		if (createOperation){
			try{
				// The next ID is drawn from the "GARMENTBATCH" key rather than "GARMENTBATCHSORT",
				// so sort rows share their ID sequence with that name.
				id = getTableNextID(Transaction.getConnection(), "GARMENTBATCH");
			}catch (Exception ex){
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			garmentBatchSort.setID(id);
			stmt.setLong(index++, garmentBatchSort.getID());
		}
		// A missing batch or customer link is bound as SQL NULL, and loading turns NULL back into
		// a null reference via wasNull.
		if(garmentBatchSort.getGarmentBatch()== null){
			stmt.setNull(index++, Types.NUMERIC);
		}else{
			stmt.setLong(index++, garmentBatchSort.getGarmentBatch().getID());
		}
	
		if(garmentBatchSort.getCustomerLink()== null){
			stmt.setNull(index++, Types.NUMERIC);
		}else{
			stmt.setLong(index++, garmentBatchSort.getCustomerLink().getID());
		}

		stmt.setString(index++, garmentBatchSort.getSortString());
	
	
		stmt.setInt(index++, garmentBatchSort.getGarmentBatchSorting());
	
		stmt.setLong(index++, garmentBatchSort.getBoxNumber());
	
	
		// The audit user and timestamp come from the session and the clock, never from the object,
		// so any values already set on it are ignored.
		stmt.setLong(index++, sysUserID);
		
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));


		// For an update the row ID binds last, matching the trailing "where GARMENTBATCHSORT_ID =
		// ?" after seven SET parameters.
		if (!createOperation){
			stmt.setLong(index++, po.getID());
		}

		int rows = stmt.executeUpdate();
		// Zero rows on an update means the ID no longer exists, which is reported as
		// NO_DATA_FOUND. An insert returns the new ID, while an update always returns 0.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	/**
	 * To create GarmentBatchSort object in persistent data store
	 * 
	 * @param stmt the prepared statment object
	 * @param po the object to be created 
	 * @param sysUserID the system user id of current session
	 * 
	 * @return new next system generated ID
	 * 
	 * @throws Exception
	 */
	public long create(PreparedStatement stmt, GarmentBatchSort po, long sysUserID) throws Exception{
		return createOrStore(stmt, po, sysUserID,true);
	}

	/**
	 * To store GarmentBatchSort object in persistent data store
	 * 
	 * @param stmt the prepared statment object
	 * @param po the object to be stored 
	 * @param sysUserID the system user id of current session
	 * 
	 * @throws Exception
	 */
	public void store(PreparedStatement stmt, GarmentBatchSort po,long sysUserID) throws Exception{
 		createOrStore(stmt,po, sysUserID,false);
	}

	/**
	 * This method returns the basic sql statement for selecting all the GarmentBatchSort
	 * 
	 * @return String a string represent the sql statement
	 */
	 private String getSQLSelectAll(){

		// The "where 0 = 0" clause lets getCollection append " AND ..." without checking whether a
		// condition already exists.
		return " select" + 
			" GARMENTBATCHSORT_ID, " +
			" GARMENTBATCH_ID, " +
			" CUSTOMER_LINK_ID, " +
			" SORTSTRING, " +
			" GARMENTBATCHSORTING, " +
			" BOXNUMBER, " +
			" SYSTEMUSER_ID, " +
			" TIMESTAMP " +
	 		" from GARMENTBATCHSORT where 0 = 0 ";
	 }
	 /**
     * This method returns the sql statement for selecting One Record
     * 
     * @return String a string represent the sql statement
     */
     private static String getSQLSelectOneRecord() {
		 return " select" + 
				" GARMENTBATCHSORT_ID, " +
				" GARMENTBATCH_ID, " +
				" CUSTOMER_LINK_ID, " +
				" SORTSTRING, " +
				" GARMENTBATCHSORTING, " +
				" BOXNUMBER, " +
				" SYSTEMUSER_ID, " +
				" TIMESTAMP " +
		 		" from GARMENTBATCHSORT where GARMENTBATCHSORT_ID = ? ";
     }
		
	 /**
     * This method returns the sql statement for inserting attributes values
     * of the GarmentBatchSort into Database
     * 
     * @return String a string represent the sql statement
     */
	 private static String getSQLInsert(){
		 return " insert into GARMENTBATCHSORT ( " +
		 		" GARMENTBATCHSORT_ID, " +
		 		" GARMENTBATCH_ID, " +
				" CUSTOMER_LINK_ID, " +
				" SORTSTRING, " +
				" GARMENTBATCHSORTING, " +
				" BOXNUMBER, " +
		 		" SYSTEMUSER_ID, " +
				" TIMESTAMP ) " +
		 		" values ( " +  getParams(8) + " ) ";
	 }
	 
	 /**
     * This method returns the sql statement for updating propertie of the
     * GarmentBatchSort into Database
     * 
     * @return String a string represent the sql statement
     */
     private static String getSQLUpdate() {
    	 return " update GARMENTBATCHSORT set " + 
				" GARMENTBATCH_ID = ?, " +
				" CUSTOMER_LINK_ID = ?, " +
				" SORTSTRING = ?, " +
				" GARMENTBATCHSORTING = ?, " +
				" BOXNUMBER = ?, " +
		 		" SYSTEMUSER_ID = ?, " +
				" TIMESTAMP = ? " +
		 		" where GARMENTBATCHSORT_ID = ? ";
	}
	 
	 /**
     * This method returns the sql statement for deleting a selected row
     * of the GarmentBatchSort from Database
     * 
     * @return String a string represent the sql statement
     */
     private static String getSQLDelete() {
		return " delete from GARMENTBATCHSORT where GARMENTBATCHSORT_ID = ? ";
	}

	 /**
     * This method returns the sql statement for locking selected row of the
     * GarmentBatchSort and returning user and timestamp information from database
     * 
     * @return String a string represent the sql statement
     */
     private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from GARMENTBATCHSORT where GARMENTBATCHSORT_ID = ? for update ";
	}
     
     /**
      * Maps selection property names to qualified columns used by the criteria WHERE builder. Any
      * other name throws IllegalArgumentException.
      */
     public String getDBColumnByProperty(String property) {
    	 	if (property.equals("garmentbatch")) {
    			return "GARMENTBATCHSORT.GARMENTBATCH_ID";
    		} 
         	if (property.equals("customer")) {
       			return "GARMENTBATCHSORT.CUSTOMER_LINK_ID";
               
    		} 
    		if (property.equals("sortString")) {
    			return "GARMENTBATCHSORT.SORTSTRING";
    		} 
    		throw new IllegalArgumentException("Wrong column property "+property);		 
    	
    }
     
     
     public ArrayList<GarmentBatchSort> getBoxesInGarmentBatch(long garmentBatchID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GarmentBatchSort> list = null;

        // The inner join to customer_link drops rows without a customer. The subselect gives the
        // earliest scan delivery date, which is NULL when the box has no scans.
        String sqlStatement = 
                      "select gbsrt.garmentbatchsort_id," +
                      "       gbsrt.boxnumber," +
                      "       gbsrt.customer_link_id," +
                      "       c.customernumber," +
                      "       c.name," +
                      "       gbsrt.sortstring," +
                      "       gbsrt.garmentbatchsorting," +
                      "       gbsrt.systemuser_id," +
                      "       gbsrt.timestamp," +
                      "       (select min(gbscn.deliverydate)" +
                      "          from garmentbatchscan gbscn" +
                      "         where gbscn.garmentbatchsort_id = gbsrt.garmentbatchsort_id " +
                      "         )" +
                      "  from garmentbatch gb, garmentbatchsort gbsrt, customer_link c" +
                      " where gb.garmentbatch_id = gbsrt.garmentbatch_id" +
                      "   and gbsrt.customer_link_id = c.customer_link_id" +
                      "   and gb.garmentbatch_id = ? ";

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, garmentBatchID);
            rs = stmt.executeQuery();

            while (rs.next()) {
                int index =1;
                // The list is created lazily, so a batch with no boxes returns null rather than an
                // empty list.
                if (list == null) {
                    list = new ArrayList<GarmentBatchSort>();
                }
                GarmentBatchSort garmentBatchSort = new GarmentBatchSort(rs.getLong(index++));
                garmentBatchSort.setBoxNumber(rs.getLong(index++));
                long id = rs.getLong(index++);
                // When the link is NULL, the customer number and name columns are skipped so that
                // later columns keep their positions.
                if(rs.wasNull()) {
                    garmentBatchSort.setCustomerLink(null);
                    index++;
                    index++;
                } else {
                    garmentBatchSort.setCustomerLink(new CustomerLink(id));
                    garmentBatchSort.getCustomerLink().setCustomerNumber(rs.getLong(index++));
                    garmentBatchSort.getCustomerLink().setName(rs.getString(index++));
                }
                garmentBatchSort.setSortString(rs.getString(index++)); 
                garmentBatchSort.setGarmentBatchSorting(rs.getInt(index++)); 
                garmentBatchSort.setSystemUserID(rs.getLong(index++)); 
                garmentBatchSort.setTimestamp(rs.getTimestamp(index++)); 
                garmentBatchSort.setDeliveryDate(rs.getDate(index++)); 
                list.add(garmentBatchSort);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * Only checks whether at least one matching row exists. If the error handler does not rethrow,
     * false is returned on failure.
     */
    public boolean isCustomerScannedInBatch(long batchID, long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        String sqlStatement = "" +
          "select 1\n" +
          "  from garmentbatchsort gbs, garmentbatch gb\n"+
          " where gbs.garmentbatch_id = gb.garmentbatch_id\n" +
          "   and gb.garmentbatch_id = ?\n" +
          "   and gbs.customer_link_id = ?\n";

        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, batchID);
            stmt.setLong(2, customerID);
            rs = stmt.executeQuery();

            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Only scans with scantype 1 count. Returns the box number of the first matching row, or -1
     * when there is none or on a handled error.
     */
    public int getBoxNumberInBatchForId(long batchID, long itemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        String sqlStatement = 
            "select gbs.boxnumber\n"+
            "  from garmentbatchsort gbs, garmentbatchscan gbsc\n" +
            "  where gbsc.garmentbatchsort_id = gbs.garmentbatchsort_id\n" +
            "  and gbsc.uniqueitem_id = ?\n"+
            "  and gbs.garmentbatch_id = ?\n"+
            "  and gbsc.scantype = 1";
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, itemID);
            stmt.setLong(2, batchID);
            rs = stmt.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return -1;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    
}
