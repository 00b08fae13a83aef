/*
 * Reads and writes predefined contact notes in the PREDEFINEDCONTACTNOTES table. Each note's
 * descriptions are kept separately through a description helper, keyed by the note id. The
 * constructor fills the base class's statement fields with the SQL text built near the end of the
 * class. The create, store and loadInfo methods then bind parameters to the statements they are
 * given. Sequence numbers are kept contiguous: before a removal the note's sequence is saved in a
 * session variable, and after the removal every higher sequence is shifted down by one. After each
 * create or store, the AVAILABLEFOR value decides whether the note's plant links are cleared or
 * rewritten.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PredefinedContactNotes;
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
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDPredefinedContactNotes extends PersistenceDelegate<PredefinedContactNotes> implements IPDPredefinedContactNotes {

    /**
     * Every read of a note loads its descriptions through this helper, and every create or store
     * writes them, always by note id.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Handles plant link rows, both for loadDetails and for the link maintenance done after a
	 * create or store.
	 */
	private IPDPlantPredefinedContactNotes pdPlantPredefinedContactNotes;

    @Autowired
    public PDPredefinedContactNotes(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The SQL builders are static and read no instance state, so the order of these
		// assignments relative to the helper field does not matter.
		this.CREATE = getSQLInsert();
		this.STORE = getSQLUpdate();
		this.REMOVE = getSQLDelete();
		this.LOAD = getSQLSelectOneRecord();
		this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
    @PostConstruct
	public void postConstruct() {
        // Runs after injection and names the table this helper uses for descriptions, so it must
        // run before any load or store.
        pdDescriptionObject.initialize("PREDEFINEDCONTACTNOTES_DESC");
		}
		
    // *****************************************
	// ****************** SCAN *****************
	// *****************************************
	
	/**
	 * Accesses database to get all PredefinedContactNotes corresponding to the specified selection criteria.
	 * <p>
	 * @param sc selection criteria used to select PredefinedContactNotes.
	 * @return ArrayList containing requested PredefinedContactNotes instances. 
	 * An empty ArrayList instance is returned if no PredefinedContactNotes satisfy the search criteria.
	 * @throws ServerArchipelException 
	 */
    @Override
    public ArrayList<PredefinedContactNotes> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The connection belongs to the current transaction. Only the result set and the statement
		// are closed in the finally block.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
        ArrayList<PredefinedContactNotes> al = null;
		try {
			// The base select ends in "where 0=0", so any criteria can be appended after " AND ".
			// For example, a clause "X = ?" gives "... where 0=0 AND X = ?".
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if ( sqlWhere != null ) {
				sqlStatement = sqlStatement.concat( " AND " + sqlWhere );				
			}
			// The ORDER BY goes after the criteria, so the list comes back in ascending sequence
			// order.
			stmt = con.prepareStatement( sqlStatement + " ORDER BY SEQUENCENUMBER ASC " );		
			// Values are bound only when a where clause exists, because without one the statement
			// has no placeholders.
			if ( sqlWhere != null ) {
				doBindVariables( stmt, sc );								
			}
			rs = stmt.executeQuery();		
			// The fetch size only serves as the initial capacity hint. A value of 0 still yields a
			// list that grows as rows are added.
			al = new ArrayList<>( rs.getFetchSize() );		
			while ( rs.next() ) {
				// Columns are read by position in select order: id, sequence, user, timestamp.
				// AVAILABLEFOR is not selected here, so notes returned by this scan keep their
				// default availableFor.
				int index = 1;
                PredefinedContactNotes predefinedContactNotes = new PredefinedContactNotes(rs.getLong(index++));
                predefinedContactNotes.setSequenceNumber(rs.getShort(index++));
                predefinedContactNotes.setSystemUserID(rs.getLong(index++));
                predefinedContactNotes.setTimestamp(rs.getTimestamp(index++));
                predefinedContactNotes.setAllDescriptions(pdDescriptionObject.loadDescriptions(predefinedContactNotes.getID()));
                al.add( predefinedContactNotes );
			}
		} catch (Exception e) {
			// If handle returns instead of throwing, the method returns null when the failure came
			// before the list was created, and a partial list otherwise.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close( rs, stmt );
		}
        return al;
	}
	
	// **************************************
	// ****************** LOAD ******************
	// **************************************
	
	/**
	 * @param stmt database statement to be executed.
     * @param po PredefinedContactNotes to be loaded.
     * @throws Exception 
	 */
	@Override
    public void loadInfo( PreparedStatement stmt, PredefinedContactNotes po) throws Exception {
		// The statement must be the single-row select, with the note id as its only placeholder.
		int index = 1;
        PredefinedContactNotes predefinedContactNotes = po;
		ResultSet rs = null;
		try {
			stmt.setLong( index++, predefinedContactNotes.getID() );
			rs = stmt.executeQuery();
			if ( ! rs.next() ) {
				// A missing row is reported as an SQLException carrying NO_DATA_FOUND. It goes
				// through the same handler as any other failure.
				throw new java.sql.SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			}
			// Index 2 skips the id column, which the object already holds. Positions 2 to 5 are
			// sequence, availableFor, user and timestamp, matching getSQLSelectOneRecord.
			index = 2;
            predefinedContactNotes.setSequenceNumber(rs.getShort(index++));
            predefinedContactNotes.setAvailableFor(rs.getInt(index++));
            predefinedContactNotes.setSystemUserID(rs.getLong(index++));
            predefinedContactNotes.setTimestamp(rs.getTimestamp(index));
            predefinedContactNotes.setAllDescriptions(pdDescriptionObject.loadDescriptions(predefinedContactNotes.getID()));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// The statement passed in is closed here along with the result set.
			DbUtils.close( rs, stmt );
		}
	}
	
	/**
	 * Plant links are loaded separately from loadInfo, so a plain load leaves them unset.
	 */
	@Override
    public void loadDetails(PredefinedContactNotes predefinedContactNotes) throws ServerArchipelException {
		// PlantPredefinedContactNotes
        predefinedContactNotes.setPlantPredefinedContactNotes(pdPlantPredefinedContactNotes.loadAll(predefinedContactNotes.getID()));
	}
	
	// ****************************************
	// ****************** STORE ******************
	// ****************************************
	
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		// Insert and update bind the same values in different orders. Create binds 1=id,
		// 2=sequence, 3=availableFor, 4=user, 5=timestamp. Store binds 1=sequence through
		// 4=timestamp and then 5=id, matching the update's where clause.
		long id = 0;
		int index = 1;
        PredefinedContactNotes predefinedContactNotes = (PredefinedContactNotes) po;
		if ( createOperation ) {
			try {
				// The new id is set on the object before binding, so the row and its descriptions
				// are both stored under that id.
				id = getTableNextID( Transaction.getConnection(), "PREDEFINEDCONTACTNOTES" );
			} catch ( Exception ex ) {
				// Any failure to get the next id is turned into an SQLException with a localized
				// message, keeping the original as its cause.
				throw new java.sql.SQLException( getResourceBundle().getString("msgFail_to_get_nextID") , ex);
			}
			predefinedContactNotes.setID(id);
            stmt.setLong(index++, predefinedContactNotes.getID());
		}
        stmt.setShort(index++, predefinedContactNotes.getSequenceNumber());
        stmt.setInt(index++, predefinedContactNotes.getAvailableFor());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time, not the timestamp held by the
		// object.
		stmt.setTimestamp(index++, new java.sql.Timestamp( System.currentTimeMillis() ) );
		if ( ! createOperation ) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the record no longer exists. Inserts are not checked
		// this way.
		if ( ! createOperation && rows == 0 ) {
			throw new java.sql.SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}
        // Descriptions are written after the main row, under the new id on create or the existing
        // id on store.
        pdDescriptionObject.storeDescriptions(predefinedContactNotes.getID(), sysUserID, predefinedContactNotes.getAllDescriptions());
		// Store returns 0, because id is assigned only when creating.
		return id;
	}
	
	@Override
    public long create( PreparedStatement stmt, PredefinedContactNotes po, long sysUserID ) throws Exception {
		return createOrStore( stmt, po, sysUserID, true );
	}
	
	@Override
    public void store( PreparedStatement stmt, PredefinedContactNotes po, long sysUserID ) throws Exception {
		createOrStore( stmt, po, sysUserID, false );
	}	
	
	
	// ***********************************************
	// ****************** SQL STATEMENTS ******************
	// ***********************************************
	
    private static String getSQLSelectAll() {
        // The list query leaves out AVAILABLEFOR, and "0=0" lets getCollection append criteria
        // after " AND ".
        return  "select PREDEFINEDCONTACTNOTES_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP from PREDEFINEDCONTACTNOTES where 0=0";
	}
	
    private static String getSQLSelectOneRecord() {
         return 	"select PREDEFINEDCONTACTNOTES_ID, SEQUENCENUMBER, AVAILABLEFOR, SYSTEMUSER_ID, TIMESTAMP" +
                " from PREDEFINEDCONTACTNOTES where PREDEFINEDCONTACTNOTES_ID = ?";
	}
	
    private static String getSQLInsert() {
        // getParams is given 5, the column count, which must match the five values createOrStore
        // binds on insert.
        return  "insert into PREDEFINEDCONTACTNOTES (PREDEFINEDCONTACTNOTES_ID, SEQUENCENUMBER, AVAILABLEFOR, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams( 5 ) + " )";
	}	
	
    private static String getSQLUpdate() {
        return  "update PREDEFINEDCONTACTNOTES set SEQUENCENUMBER = ?, AVAILABLEFOR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where PREDEFINEDCONTACTNOTES_ID = ? ";
	}	
	
    private static String getSQLDelete() {
        return  "delete from PREDEFINEDCONTACTNOTES where PREDEFINEDCONTACTNOTES_ID = ? ";
	}
	
    private static String getLockAndGetUpdateInfo() {
        // FOR UPDATE locks the row while its user and timestamp are read.
        return  "select SYSTEMUSER_ID, TIMESTAMP from PREDEFINEDCONTACTNOTES where PREDEFINEDCONTACTNOTES_ID = ? for update ";	    			        
	}
	
	/**
	 * switchSequence
	 * <p>
	 * Moves the PCN with the given id from one sequence number to another.
	 * @throws ServerArchipelException 
	 */
	@Override
    public void switchSequence(long pcnID, short fromSeq, short toSeq) throws ServerArchipelException {

        // Only the row still at fromSeq changes. If the note has already moved, no row is updated
        // and no error is raised. Any other note already at toSeq keeps its number.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
		try {
            sqlStatement = " update predefinedcontactnotes "
                           + "    set sequencenumber = ?, "
                           + "systemuser_id = ?, "
                           + "timestamp = ? "
                           + "  where predefinedcontactnotes_id = ? "
                           + "and sequencenumber = ? ";
			stmt = con.prepareStatement( sqlStatement );
		
			int idx = 1;
			stmt.setShort(idx++, toSeq);
			stmt.setLong(idx++, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(idx++, new java.sql.Timestamp( System.currentTimeMillis() ) );
		
			stmt.setLong( idx++, pcnID );
			stmt.setShort(idx++, fromSeq);
		
			stmt.executeUpdate();
		
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close( stmt );
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
    }

    /**
     * A value of 0 removes all plant links, and 1 rewrites them from the object's list. Any other
     * value leaves existing links as they are.
     */
    public void actionsAfterCreateOrStorePO(PredefinedContactNotes predefinedContactNotes) throws ServerArchipelException {

        // 0 = available for all plants, 1 = available for the linked plants only
        if (predefinedContactNotes.getAvailableFor() == 0) {
            pdPlantPredefinedContactNotes.removeAll(predefinedContactNotes.getID(), false);
        } else if (predefinedContactNotes.getAvailableFor() == 1) {
            genericStoreAll(predefinedContactNotes.getID(), predefinedContactNotes.getPlantPredefinedContactNotes());
		}
    }

    @Override
    public void actionsAfterCreatePO(PredefinedContactNotes obj) throws ServerArchipelException {
        actionsAfterCreateOrStorePO(obj);
	}
	
    @Override
    protected void actionsAfterStorePO(PredefinedContactNotes obj) throws ServerArchipelException {
        actionsAfterCreateOrStorePO(obj);
	}
	
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // The row is read before deletion because its sequence cannot be read afterwards. The
        // session variable carries that sequence to actionsAfterRemovePO.
        PredefinedContactNotes pcn = new PredefinedContactNotes(id);
        loadInfo(pcn);
        setSessionVariable("lastDeletedSequence", pcn.getSequenceNumber());
	}
	
    @Override
    protected void actionsAfterRemovePO(long id) throws ServerArchipelException {
        // If the session variable is absent, 99 is used, so only notes with a sequence above 99
        // shift.
        decreaseAllSequences(getSessionVariableShortType("lastDeletedSequence", (short) 99));
	}
	
	/**
	 * 
	 * @param	seq
	 * <p>
	 * Atualiza todas as sequences das PCN > sequência especificada.
	 * <p>
	 * Utilitário para re-ordenar PCN após deleção.
	 * @throws ServerArchipelException 
	 */
	public void decreaseAllSequences(short seq) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement = null;
		try {
            // Every note with a sequence above seq is decremented and stamped with the current
            // user and time. For example, deleting 2 from 1,2,3,4 leaves 1,3,4, which become
            // 1,2,3.
            sqlStatement = "update predefinedcontactnotes pcn "
                           + "   set pcn.sequencenumber = pcn.sequencenumber - 1, "
                           + "systemuser_id = ?, "
                           + "timestamp = ? "
                           + " where pcn.sequencenumber > ? ";
			stmt = con.prepareStatement( sqlStatement );
		
			int idx = 1;
			stmt.setLong(idx++, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(idx++, new java.sql.Timestamp( System.currentTimeMillis() ) );
		
			stmt.setShort(idx++, seq);
		
			stmt.executeUpdate();
		
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close( stmt );
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}		
	}
	
	
	/**
	 * getLinkedPredefinedContactNotes
	 * <p>
	 * Get PCN Linked (For Specific or All) for a specific plant.
	 * @param	plantID
	 * @return	PCN Linked
	 * @throws ServerArchipelException 
	 */
	@Override
    public ArrayList<PredefinedContactNotes> getLinkedPredefinedContactNotes(long plantID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PredefinedContactNotes> al = null;
        int index = 1;
		try {
            // Combines the notes linked to the plant with the notes available for all plants.
            // UNION drops a note that appears in both. With no ORDER BY, the row order is not
            // fixed. The CR/LF pairs are only whitespace.
            String sqlStatement =
                "(select PCN.PREDEFINEDCONTACTNOTES_ID,\r\n" +
                "       PCN.SEQUENCENUMBER,\r\n" +
                "       PCN.SYSTEMUSER_ID,\r\n" +
                "       PCN.TIMESTAMP\r\n" +
                "  from PREDEFINEDCONTACTNOTES PCN, PLANTPREDEFINEDCONTACTNOTES PPCN\r\n" +
                " where PCN.PREDEFINEDCONTACTNOTES_ID = PPCN.PREDEFINEDCONTACTNOTES_ID\r\n" +
                "   and PPCN.PLANT_ID = ?)\r\n" +
                "   union \r\n" +
                "(select PCN.PREDEFINEDCONTACTNOTES_ID,\r\n" +
                "        PCN.SEQUENCENUMBER,\r\n" +
                "        PCN.SYSTEMUSER_ID,\r\n" +
                "        PCN.TIMESTAMP\r\n" +
                "   from PREDEFINEDCONTACTNOTES PCN\r\n" +
                "  where PCN.AVAILABLEFOR = ?)";
        stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, plantID);
        // The second placeholder is bound to 0, the "available for all plants" value used in
        // actionsAfterCreateOrStorePO.
        stmt.setInt(index, 0);

		rs = stmt.executeQuery();
		
            al = new ArrayList<>();
		
		while (rs.next()) {
			index = 1;
            PredefinedContactNotes predefinedContactNotes = new PredefinedContactNotes(rs.getLong(index++));
            predefinedContactNotes.setSequenceNumber(rs.getShort(index++));
            predefinedContactNotes.setSystemUserID(rs.getLong(index++));
            // Like getCollection, this reads four columns without AVAILABLEFOR, so these notes
            // keep their default availableFor.
            predefinedContactNotes.setTimestamp(rs.getTimestamp(index));
            predefinedContactNotes.setAllDescriptions(pdDescriptionObject.loadDescriptions(predefinedContactNotes.getID()));
            al.add(predefinedContactNotes);
		}
		
        } catch (Exception e) {
        // As in getCollection, a failure before the list exists returns null if handle does not
        // throw.
        ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
	}
}
