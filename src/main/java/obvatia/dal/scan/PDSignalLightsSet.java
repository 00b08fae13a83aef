/*
 * Persists signal light sets in the signallightsset table together with their components. The
 * constructor fills the inherited CREATE, STORE, LOAD and REMOVE statements, and createOrStore
 * binds both insert and update according to a flag. Components are loaded through the generic
 * child loader and written after the parent, in the after-create and after-store hooks. After a
 * store, the hook closes gaps left by deleted components by renumbering their sequence numbers and
 * swapping stored positions through the component delegate.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.SignalLightsSet;
import obvatia.bl.scan.SignalLightsSetComponent;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSignalLightsSet extends PersistenceDelegate<SignalLightsSet> implements IPDSignalLightsSet
{
	private IPDSignalLightsSetComponent pdSignalLightsSetComponent;	// associated composite
	
	public PDSignalLightsSet()
	{
		// These inherited SQL fields are filled in the constructor; the superclass executes them
		// and calls loadInfo and createOrStore with the prepared statements.
		CREATE = 
			" insert into signallightsset"+
			"(signallightsset_id, code, description, systemuser_id, timestamp) "+
			" values ("+getParams(5)+")";
    	STORE =
    		" update signallightsset "+
    		"    set code = ?, description = ?, systemuser_id = ?, timestamp = ? "+
    		"  where signallightsset_id = ? ";
    	LOAD =
    		" select signallightsset_id, code, description, systemuser_id, timestamp "+
    		"   from signallightsset "+
    		"  where signallightsset_id = ? ";
    	REMOVE =
    		" delete "+
    		"   from signallightsset "+
    		"  where signallightsset_id = ? ";
	}
	
	public ArrayList<SignalLightsSet> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SignalLightsSet> al = null;

		try
		{
			String sqlStatement = 
				" select signallightsset_id, code, description, systemuser_id, timestamp "+ 
				" \tfrom signallightsset "+
				"\t where 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size is used only as an initial capacity hint for the list.
			al = new ArrayList<SignalLightsSet>(rs.getFetchSize());

			int idx = 1;
			while ( rs.next() )
			{
				idx = 1;
				SignalLightsSet signalLightsSet = new SignalLightsSet(rs.getLong(idx++));
				signalLightsSet.setCode(rs.getString(idx++));
				signalLightsSet.setDescription(rs.getString(idx++));
				signalLightsSet.setSystemUserID(rs.getLong(idx++));
				signalLightsSet.setTimestamp(rs.getTimestamp(idx++));
				al.add(signalLightsSet);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}

		return al;
	}
	
	public void loadInfo(PreparedStatement stmt, SignalLightsSet po) throws java.lang.Exception
	{
		ResultSet rs = null;
		int idx = 1;
		
		try
		{
			SignalLightsSet signalLightsSet = po;
			// idx is 2 after binding the ID, which lines up with column 2 (code), since column 1
			// is the already known ID.
			stmt.setLong(idx++, signalLightsSet.getID());
			rs = stmt.executeQuery();
			if ( !rs.next() )
			{
				throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			}

			signalLightsSet.setCode(rs.getString(idx++));
			signalLightsSet.setDescription(rs.getString(idx++));
			signalLightsSet.setSystemUserID(rs.getLong(idx++));
			signalLightsSet.setTimestamp(rs.getTimestamp(idx++));

		}
		finally
		{
			DbUtils.close(rs);
		}
	}
	
	public void loadDetails(SignalLightsSet po) throws ServerArchipelException
	{
		SignalLightsSet signalLightsSet = po;
		signalLightsSet.setAllComponents(genericLoadAll(signalLightsSet.getID(),SignalLightsSetComponent.class));
	}
	
	protected void actionsAfterStorePO(SignalLightsSet obj) throws ServerArchipelException
	{
		SignalLightsSet signalLightsSet = obj;
		// All three arrays have six slots, so sequence numbers must lie between 0 and 5 and at
		// most five components may be kept; larger values overflow the arrays.
		short[] all = new short[6];
		short[] order = new short[6];
		short[] idx = new short[6];
		
		Iterator it = signalLightsSet.getAllComponents().iterator();
		while(it.hasNext())
		{
			SignalLightsSetComponent slsc = (SignalLightsSetComponent)it.next();
			if(slsc.getDbFlag()!='D')
			{
				// all maps each kept sequence number to itself; slots of deleted or unused numbers
				// stay 0.
				all[slsc.getSequenceNumber()]=slsc.getSequenceNumber();
			}
		}
		//recalculate new order
		for(int i =1;i<=5;i++)
		{
			if(all[i]>0)
				continue;
			for(int j=i+1;j<=5;j++)
				all[j]--;
		}
		//update
		it = signalLightsSet.getAllComponents().iterator();
		short count=1;
		while(it.hasNext())
		{
			SignalLightsSetComponent slsc = (SignalLightsSetComponent)it.next();
			if(slsc.getDbFlag()!='D')
			{
				// Components whose number changes are flagged 'U' so genericStoreAll writes the
				// new number.
				if(all[slsc.getSequenceNumber()]!=slsc.getSequenceNumber())
				{
					slsc.setSequenceNumber(all[slsc.getSequenceNumber()]);
					slsc.setDbFlag('U');
				}
				// order holds each kept component's new number and idx its position in list order,
				// both counted from 1.
				order[count]=slsc.getSequenceNumber();
				idx[count] = count;
				count++;
			}
		}
		short ZERO = 0;
		// Where a new number differs from the list position, the two stored positions are swapped
		// using position 0 as a temporary slot. Example: order 2, 1: at i = 1, 1 moves to 0, 2 to
		// 1, 0 to 2; idx[2] becomes 1, so i = 2 then matches and is skipped.
		for(short i = 1;i<count;i++)
		{
			if(order[i]==idx[i])
				continue;
			//switch position of i and order[i]
			pdSignalLightsSetComponent.switchPositionOfFlag(signalLightsSet.getID(),idx[i],ZERO);
			pdSignalLightsSetComponent.switchPositionOfFlag(signalLightsSet.getID(),order[i],idx[i]);
			pdSignalLightsSetComponent.switchPositionOfFlag(signalLightsSet.getID(),ZERO,order[i]);
			//update indx
			for(short j=i;j<count;j++)
			{
				// Records that the row displaced from order[i] now sits at idx[i], so later
				// comparisons use its current position.
				if(idx[j]==order[i])
				{
					idx[j]=idx[i];
					break;
				}
			}
		}
		// Components are written only after the positions have been rearranged.
		genericStoreAll(signalLightsSet.getID(),signalLightsSet.getAllComponents());
	}
	
	protected void actionsAfterCreatePO(SignalLightsSet obj) throws ServerArchipelException
	{
		SignalLightsSet signalLightsSet = obj;
		// Every component not marked 'D' is flagged 'I' so genericStoreAll inserts it under the
		// newly created set ID.
		if(signalLightsSet.getAllComponents() != null )
		{
			Iterator it = signalLightsSet.getAllComponents().iterator();
			while(it.hasNext())
			{
				SignalLightsSetComponent slsc = (SignalLightsSetComponent)it.next();
				if(slsc.getDbFlag()!='D')
				{
					slsc.setDbFlag('I');
				}
			}
			genericStoreAll(signalLightsSet.getID(),signalLightsSet.getAllComponents());
		}
	}

	/**
	 * For an insert a new ID is fetched and bound first, matching the CREATE column order; for an
	 * update the ID is bound last for the WHERE clause. A store returns 0.
	 */
	public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws java.lang.Exception
	{
		int idx = 1;
		long id = 0;
		SignalLightsSet signalLightsSet = (SignalLightsSet)po;
		if(createOperation)
		{
			// get next id
			id = getTableNextID(Transaction.getConnection(), "SIGNALLIGHTSSET");
			stmt.setLong(idx++, id);
		}
		
		stmt.setString(idx++,signalLightsSet.getCode());
		stmt.setString(idx++,signalLightsSet.getDescription());
		stmt.setLong(idx++,sysUserID);
		stmt.setTimestamp(idx++,new Timestamp(System.currentTimeMillis()));


		if(!createOperation)
		{
			stmt.setLong(idx++,po.getID());
		}
		
		int rows = stmt.executeUpdate();
		// Only an update is checked for zero rows; it raises NO_DATA_FOUND when the set no longer
		// exists.
		if (!createOperation && rows == 0)
		{
			throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	public long create( PreparedStatement stmt, SignalLightsSet po, long sysUserID ) throws java.lang.Exception
	{
		return createOrStore(stmt,po,sysUserID,true);
	}

	public void store( PreparedStatement stmt, SignalLightsSet po, long sysUserID) throws java.lang.Exception
	{
		createOrStore(stmt,po,sysUserID,false);
	}

	public String getDBColumnByProperty(String property)
	{
		// No property maps to a column, so every call throws.
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
