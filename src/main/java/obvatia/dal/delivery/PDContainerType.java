/*
 * Maps ContainerType objects to the CONTAINERTYPE table and keeps their translated descriptions in
 * step through the injected description helper. The constructor sets the insert, load, update and
 * delete SQL, and the create, loadInfo and store overrides bind and read columns by index in that
 * same order. Each write stamps the current time and the given system user, then saves the
 * descriptions under the row's ID. There are two list queries: one filtered by SelectionCriteria
 * and ordered by code, and a lighter one that joins only the current language's description.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainerType;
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
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDContainerType extends PersistenceDelegate<ContainerType> implements IPDContainerType {
	
	private final DescriptionObjectPDHelper pdDescriptionObject;
	
	@Autowired
	public PDContainerType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		
		// Reordering columns in these statements means changing the bind and read indexes in
		// create, store and loadInfo to match.
		CREATE = "insert into CONTAINERTYPE (containertype_id, code, defaulttaraweight, systemuser_id, timestamp, disinfectbeforedelivery , active) values (?, ?, ?, ?, ?, ?, ?)";
		LOAD = "select containertype_id, code, defaulttaraweight, systemuser_id, timestamp, disinfectbeforedelivery , active from CONTAINERTYPE where containertype_id = ? ";
		STORE = "update CONTAINERTYPE set code = ?, defaulttaraweight = ?, systemuser_id = ?, timestamp = ?,  disinfectbeforedelivery = ?, active = ?   where containertype_id = ?";
		REMOVE = "delete from CONTAINERTYPE where containertype_id = ?";
	}
	
	@PostConstruct
	public void postConstruct() {
		// The helper must know its description table before any load or store of descriptions
		// runs, so it is bound here once injection is done.
		pdDescriptionObject.initialize("CONTAINERTYPE_DESC");
	}

	@Override
	public void store(final PreparedStatement stmt, final ContainerType obj, final long sysUserID) throws Exception {
		final ContainerType ct = obj;
		int index = 1; 
		stmt.setString(index++, ct.getCode());
		stmt.setDouble(index++, ct.getDefaultTareWeight());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Booleans are stored as "Y"/"N". Reads treat only an exact "Y" as true, so null or any
		// other value comes back false.
		stmt.setString(index++, ct.isDisinfectBeforeDelivery() ? "Y" : "N");
		stmt.setString(index++, ct.isActive() ? "Y" : "N");
		stmt.setLong(index++, obj.getID());
		final int rows = stmt.executeUpdate();
		if(rows == 0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		
		pdDescriptionObject.storeDescriptions(ct.getID(), sysUserID, ct.getAllDescriptions());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	 	ResultSet rs = null;
	 	ArrayList al = null;
	  	try {
			// The constant 0 = 0 condition lets an optional criteria clause always be appended
			// with a leading AND.
			String sqlStatement = "SELECT CONTAINERTYPE_ID, CODE, DEFAULTTARAWEIGHT, SYSTEMUSER_ID, TIMESTAMP, DISINFECTBEFOREDELIVERY, ACTIVE FROM CONTAINERTYPE where 0 = 0 ";
			String sqlWhere = getSQLWhere(sc);
			if(sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			sqlStatement = sqlStatement.concat(" order by CONTAINERTYPE.CODE ");
			stmt = con.prepareStatement(sqlStatement);
			// Parameters are bound only when criteria produced a clause; otherwise the statement
			// has no placeholders.
			if(sqlWhere != null)
		   		doBindVariables(stmt, sc);
		   	rs = stmt.executeQuery();
		   	al = new ArrayList(rs.getFetchSize());
		   	while(rs.next()){
		   		final long id = rs.getLong(1);
		   		final String code = rs.getString(2);
		   		final ContainerType ct = new ContainerType(id);
		   		ct.setCode(code);
		   		ct.setDefaultTareWeight(rs.getDouble(3));
		   		ct.setSystemUserID(rs.getLong(4));
		   		ct.setTimestamp(rs.getTimestamp(5));
		   		ct.setDisinfectBeforeDelivery("Y".equals(rs.getString(6)));
		   		ct.setActive("Y".equals(rs.getString(7)));
		   		// Issues one description load per row, so the cost grows with the number of
		   		// container types.
		   		ct.setAllDescriptions(pdDescriptionObject.loadDescriptions(ct.getID()));
		   		
		   		al.add(ct);
		   	}
	   	} 
	 	catch(Exception e){
	 		ExceptionHandlerServer.handle(e);
	 		// After a handled failure this returns null if it failed before the list was created,
	 		// or the rows read so far otherwise.
	 		return al;
	 	}
	   	finally{
	   		DbUtils.close(rs, stmt);
	   	}
		return al;
	}

	@Override
	public void loadInfo(final PreparedStatement stmt, final ContainerType obj) throws Exception{
		ResultSet rs = null;
		try{
			final ContainerType ct = obj;
			stmt.setLong(1, ct.getID());
			rs = stmt.executeQuery();
			if(!rs.next()){
				// Callers get NO_DATA_FOUND rather than an object left with only its ID set.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			ct.setCode(rs.getString(2));
			ct.setDefaultTareWeight(rs.getDouble(3));
			ct.setSystemUserID(rs.getLong(4));
			ct.setTimestamp(rs.getTimestamp(5));
			ct.setDisinfectBeforeDelivery("Y".equals(rs.getString(6)));
			ct.setActive("Y".equals(rs.getString(7)));
			ct.setAllDescriptions(pdDescriptionObject.loadDescriptions(ct.getID()));
		} finally {
			if( rs != null ){
				// Only the result set is closed here; the statement belongs to the caller.
				rs.close();
			}
		}
	}
		

	@Override
	public long create(final PreparedStatement stmt, final ContainerType obj, final long sysUserID) throws Exception {
		final ContainerType ct = obj;
	 	long id = 0;
		// The new ID is drawn from the table sequence helper and set on the object before the
		// insert, so the descriptions stored afterwards use the same ID.
		id = getTableNextID(Transaction.getConnection(), "CONTAINERTYPE");
		stmt.setLong(1, id);
		obj.setID(id);
		stmt.setString(2, ct.getCode());
		stmt.setDouble(3, ct.getDefaultTareWeight());
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.setString(6, ct.isDisinfectBeforeDelivery() ? "Y" : "N");
		stmt.setString(7, ct.isActive() ? "Y" : "N");
		stmt.execute();
		
		pdDescriptionObject.storeDescriptions(id, sysUserID, ct.getAllDescriptions());
				
		return id;
   	}

	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("code")) {
			return "CONTAINERTYPE.CODE";
		}

		if (property.equals("disinfectBeforeDelivery")) {
			return "CONTAINERTYPE.DISINFECTBEFOREDELIVERY";
		}

		if (property.equals("active")) {
			return "CONTAINERTYPE.ACTIVE";
		}

		return null;
	}

	@Override
	public List<ContainerType> getAllContainerTypes(boolean onlyActive) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The language filter sits in the join condition rather than a where clause, so a type
		// without a description in the current language is still returned, with a null
		// description. No order by is applied.
		String sqlStatement = "select CT.CONTAINERTYPE_ID, CT.CODE, CTD.DESCRIPTION, CT.DEFAULTTARAWEIGHT\n" + 
				"  from CONTAINERTYPE CT\n" + 
				"  left outer join CONTAINERTYPE_DESC CTD\n" + 
				"    on CTD.CONTAINERTYPE_ID = CT.CONTAINERTYPE_ID\n" + 
				"   and CTD.LANGUAGE_ID = ?\n"
				+ (onlyActive ? " where CT.ACTIVE = 'Y'" : "");
		List<ContainerType> result = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			rs = stmt.executeQuery();
			while(rs.next()) {
				int index = 1;
				ContainerType containerType = new ContainerType(rs.getLong(index++));
				containerType.setCode(rs.getString(index++));
				containerType.setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(index++));
				containerType.setDefaultTareWeight(rs.getDouble(index));
				result.add(containerType);
			}
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		
		return result;
	}

}
