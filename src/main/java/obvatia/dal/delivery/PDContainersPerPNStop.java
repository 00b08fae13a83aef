/*
 * Persists the link between a containers-per-stop entry and a packing note in CONTAINERSPERPNSTOP,
 * keyed by both IDs, as a child handled through PDPOChild. Insert, update and delete SQL go to the
 * superclass, and LOAD selects every packing-note link for one containers-per-stop ID. Create and
 * store share one binding routine that places the key columns first on insert and last on update,
 * and each write records the system user and the current time.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.ContainersPerPNStop;
import obvatia.bl.delivery.ContainersPerStop;
import obvatia.bl.delivery.PackingNote;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContainersPerPNStop extends PDPOChild<ContainersPerPNStop> implements IPDContainersPerPNStop {

	public PDContainersPerPNStop() {
        super("insert into CONTAINERSPERPNSTOP\r\n" + 
	  			"  (CONTAINERSPERSTOP_ID, PACKINGNOTE_ID, SYSTEMUSER_ID, timestamp)\r\n" + 
	  			"values\r\n" + 
	  			"  (?, ?, ?, ?)",
	  			"update CONTAINERSPERPNSTOP set SYSTEMUSER_ID = ?, timestamp = ?   where CONTAINERSPERSTOP_ID = ? and PACKINGNOTE_ID = ? ",
	  			"delete from CONTAINERSPERPNSTOP where CONTAINERSPERSTOP_ID = ? and PACKINGNOTE_ID = ?");
		
	// LOAD filters only by CONTAINERSPERSTOP_ID, so loadAll returns one object per linked packing
	// note.
	LOAD =  "select CONTAINERSPERSTOP_ID, PACKINGNOTE_ID, SYSTEMUSER_ID, timestamp from CONTAINERSPERPNSTOP where CONTAINERSPERSTOP_ID = ?";
	}
	
	@Override
	public List<ContainersPerPNStop> loadAll(final long parentID) throws ServerArchipelException {
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		List<ContainersPerPNStop> al = null;
 		try{
 			stmtLoadAll = Transaction.getConnection().prepareStatement(LOAD);
 			stmtLoadAll.setLong(1, parentID);
 			rs = stmtLoadAll.executeQuery();
 			al = new ArrayList<ContainersPerPNStop>();
 			while(rs.next()){
 				int idx = 1;
 				final long id = rs.getLong(idx++);
	 			final ContainersPerPNStop containersPerPnStop = new ContainersPerPNStop(id);
				// Each row's object is also passed to genericLoadInfo with ContainersPerStop as
				// the type, before its packing-note and audit fields are set.
				genericLoadInfo(containersPerPnStop, ContainersPerStop.class);
 				// The packing note is built from its ID alone; none of its other fields are loaded
 				// here.
 				containersPerPnStop.setPackingNote(new PackingNote(rs.getLong(idx++)));
 				containersPerPnStop.setSystemUserID(rs.getLong(idx++));
 				containersPerPnStop.setTimestamp(rs.getTimestamp(idx++));
 				al.add(containersPerPnStop);
 			}
 		} catch(Exception e){
 			ExceptionHandlerServer.handle(e);
 			// After a handled failure this returns null if the list was not yet created, or the
 			// links read so far.
 			return al;
		}
		finally {
			DbUtils.close(rs, stmtLoadAll);
		}
 		return al;
	}

	@Override
	public long create(final PreparedStatement stmt, final long parentID, final ContainersPerPNStop po, final long sysUserID) throws Exception{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(final PreparedStatement stmt, final long parentID, final ContainersPerPNStop po, final long sysUserID) throws Exception{
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * For example, on create the parameters are 1 ID, 2 packing note ID, 3 user, 4 timestamp. On
	 * store they are 1 user, 2 timestamp, 3 ID, 4 packing note ID. The returned value is 0 in both
	 * modes, and the key comes from the object.
	 */
	public long createOrStore(final PreparedStatement stmt, final ContainersPerPNStop containersPerPnStop, final long sysUserID, final boolean createOperation) throws SQLException{
		long id = 0;
		int index = 1; 
		// on insert the key columns come first, on update they fill the where clause
		if(createOperation){
			stmt.setLong(index++, containersPerPnStop.getID());
			stmt.setLong(index++, containersPerPnStop.getPackingNote().getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation){
			stmt.setLong(index++, containersPerPnStop.getID());
			stmt.setLong(index, containersPerPnStop.getPackingNote().getID());
		}
		final int rows = stmt.executeUpdate();
		// Only an update that matches no row is an error; insert row counts are not checked.
		if(!createOperation && rows == 0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}
	@Override
	protected long getParentID(final PersistentObject po) {
		final ContainersPerPNStop containersPerPnStop = (ContainersPerPNStop)po;
		// The parent ID is this object's own ID, which is the CONTAINERSPERSTOP_ID column that
		// LOAD filters on.
		return containersPerPnStop.getID();
	}

	@Override
	protected String getErrorMessage(final PersistentObject po) {
		return "";
	}
}
