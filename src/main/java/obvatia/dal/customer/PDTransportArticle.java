/*
 * Maps TransportArticle objects to the TRANSPORTARTICLE table and its per-language descriptions,
 * and counts packing-note colli for route loading. The constructor fills the inherited CREATE,
 * LOAD and STORE statements, and create, loadInfo and store bind their parameters in those
 * statements' column order. Create and store then write descriptions through the shared
 * DescriptionObjectPDHelper. After an article flagged as default is created or stored, a hook
 * clears the flag on the other flagged articles, so only one stays default. The query methods take
 * their connection from Transaction and pass any failure to ExceptionHandlerServer.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.tla.TLARouteStopOrderLineDTO;
import obvatia.dto.tla.TLAScannedContainersDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@SuppressWarnings({"rawtypes"})
@Repository
public final class PDTransportArticle extends PersistenceDelegate<TransportArticle> implements IPDTransportArticle {
	// Description helper pointed at TRANSPORTARTICLE_DESC in postConstruct; create and store write
	// descriptions through it, and loadInfo reads the full set back from it.
	private final DescriptionObjectPDHelper pdDescriptionObject;
	
	@Autowired
	public PDTransportArticle(DescriptionObjectPDHelper pdDescriptionObject) {
		super();	
		this.pdDescriptionObject=pdDescriptionObject;
		// CREATE has seven placeholders, and create binds them in this column order with the new
		// ID first.
		CREATE="insert into TRANSPORTARTICLE (transportarticle_id, code, defaulttransportarticle, volumefactor, maxFillPercentage, systemuser_id, timestamp)"
	            +" values ("  +super.getParams(7)+  ")";
		// LOAD reads the flag before the user and timestamp and the volume factor near the end, an
		// order that differs from getCollection's select, so loadInfo and getCollection read
		// different column indexes.
		LOAD="select transportarticle_id, code, defaulttransportarticle, systemuser_id, timestamp, volumefactor, maxFillPercentage from TRANSPORTARTICLE where transportarticle_id = ? " ;
		// STORE puts the ID last, in the where clause, so store binds it as parameter 7 after the
		// six set values.
		STORE="update TRANSPORTARTICLE set code = ?, defaulttransportarticle = ?, volumefactor = ?, maxFillPercentage = ?,"
    			+ "systemuser_id = ?, timestamp = ? where transportarticle_id = ? ";
		REMOVE="delete from TRANSPORTARTICLE where transportarticle_id = ? "; 
	}

  	@PostConstruct 
	public  void postConstruct() {
  		// Tells the helper which description table to use once the bean is built, before create,
  		// store or loadInfo call it.
  		this.pdDescriptionObject.initialize("TRANSPORTARTICLE_DESC");
	}
  	@Override
	protected void actionsAfterCreatePO(TransportArticle obj) throws ServerArchipelException  {
		// Creating a default article needs the same cleanup as storing one, so the create hook
		// reuses the store hook.
		this.actionsAfterStorePO(obj);
  	}

  	@Override
	protected void actionsAfterStorePO(TransportArticle obj) throws ServerArchipelException  {
		TransportArticle tart = obj;
		// Storing a non-default article cannot give two defaults, so no other rows are touched.
		if( ! tart.isDefault()) {return;}

		// only one transport article may be the default: reset the flag on all others
		SelectionCriteria sc = new SelectionCriteria();
		// The condition is on the "id" property, which getDBColumnByProperty maps to
		// TRANSPORTARTICLE_ID; getCollection turns it into a where clause and binds its value from
		// parameter 2.
		sc.addCondition("id", 2, Long.valueOf(tart.getID()), 9);
		ArrayList restTA = this.getCollection(sc);
		// getCollection returns null when an error is handled before its list is built, so both
		// null and an empty list mean there is nothing to reset.
		if(null == restTA) { return;}
		if(restTA.isEmpty()) { return;}
		
		Iterator it = restTA.iterator();
		while(it.hasNext()) {
			TransportArticle ta = (TransportArticle) it.next();
			// Only articles still flagged are rewritten, so unflagged ones get no update.
			if ( ! ta.isDefault()) {continue;}
			// The flag is cleared before store, so if storing re-enters this hook for that article
			// it returns at the first check instead of recursing.
			ta.setDefault(false);
			this.store(ta);
		}
  	}
  	
	@Override
	public  void store(PreparedStatement stmt, TransportArticle obj, long sysUserID) throws Exception  {
		TransportArticle ta = obj;
		 int index = 1;
		 stmt.setString(index++, ta.getCode());
		 // The flag is kept as "Y" or "N"; every reader in this class treats anything but "Y" as
		 // false.
		 stmt.setString(index++, ta.isDefault() ? "Y":"N");
		 stmt.setDouble(index++, ta.getVolumeFactor());
		 stmt.setInt(index++, ta.getMaxFillPercentage());
		 stmt.setLong(index++, sysUserID);
		 // The timestamp comes from the server clock on every store, not from the object.
		 stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		 //id for where
		 stmt.setLong (index++, obj.getID());
		 int rows = stmt.executeUpdate();
		 // Zero updated rows means no row has this ID; it is raised as an SQLException with
		 // NO_DATA_FOUND, and descriptions are only written after the update matched a row.
		 if(rows==0) {throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);}
		 pdDescriptionObject.storeDescriptions(ta.getID(), sysUserID, ta.getAllDescriptions());
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException  {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The description subselect holds the placeholder bound as parameter 1, the current
			// language ID; the columns read below are 1 ID, 2 code, 3 description, 4 flag, 5 user,
			// 6 timestamp, 7 volume factor, 8 max fill percentage.
			String sqlStatement="SELECT TRANSPORTARTICLE_ID, CODE, "
							+ PersistenceDelegate.getCFsDescriptionSubSelect("TRANSPORTARTICLE.TRANSPORTARTICLE_ID", "TRANSPORTARTICLE") + " DESCRIPTION, "
									+ "DEFAULTTRANSPORTARTICLE, SYSTEMUSER_ID, TIMESTAMP, volumeFactor, maxfillpercentage "
									+"FROM TRANSPORTARTICLE ";

			String sqlWhere = this.getSQLWhere(sc);

			// A null where clause leaves the query unfiltered, so every article is returned.
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat("WHERE " + sqlWhere);
			}	

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1,  this.getSession().getCurrentLanguage().getID());

			if (sqlWhere != null) {
				// Criteria values bind from parameter 2 because parameter 1 holds the language ID.
				this.doBindVariables(2, stmt, sc);
			}

			rs = stmt.executeQuery();

			// The fetch size only sets the initial capacity; the list grows with each row read.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				String code = rs.getString(2);

				TransportArticle ta = new TransportArticle(id);
				ta.setCode(code);
				ta.setDefault("Y".equals(rs.getString(4)));
				ta.setSystemUserID(rs.getLong(5));
				ta.setTimestamp (rs.getTimestamp(6));
				ta.setVolumeFactor(rs.getDouble(7));
				ta.setMaxFillPercentage(rs.getInt(8));

				ArrayList allDescriptions = new ArrayList();
				// Only the current-language description is attached, so an article from here
				// carries one description, unlike loadInfo, which loads the full set through the
				// helper.
				allDescriptions.add(new DescriptionObject('U', this.getSession().getCurrentLanguage(), rs.getString(3)));

				ta.setAllDescriptions(allDescriptions);
				al.add(ta);
			}
		}
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {

			DbUtils.close(rs, stmt);			
		}

		return al;
	}

	@Override
	public  void loadInfo(PreparedStatement stmt, TransportArticle obj) throws Exception  {

		ResultSet rs = null;
		try {
		TransportArticle ta = obj;

		// The statement is the prepared LOAD, whose only placeholder is the ID.
		stmt.setLong(1, ta.getID());

		rs = stmt.executeQuery();

		// A missing row raises NO_DATA_FOUND instead of leaving the object half filled.
		if( ! rs.next()) {throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);}
		ta.setCode(rs.getString(2));
		ta.setDefault("Y".equals(rs.getString(3)));
		ta.setSystemUserID (rs.getLong(4));
		ta.setTimestamp (rs.getTimestamp(5));
		ta.setVolumeFactor(rs.getDouble(6));
		ta.setMaxFillPercentage(rs.getInt(7));
		ta.setAllDescriptions(pdDescriptionObject.loadDescriptions(ta.getID()));
		}
		finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public  long create(PreparedStatement stmt, TransportArticle obj, long sysUserID) throws Exception  {
		 TransportArticle ta = obj;
		 long id=0;

		 // The ID comes from the table's next-ID source on the transaction's connection and is set
		 // on the object before the insert, so the row, the object and its descriptions all carry
		 // the same ID.
		 id=this.getTableNextID(Transaction.getConnection(), "TRANSPORTARTICLE");
		 stmt.setLong(1,  id);
		 obj.setID(id);
		 stmt.setString(2, ta.getCode());
		 stmt.setString(3, ta.isDefault() ? "Y":"N");
		 stmt.setDouble(4, ta.getVolumeFactor());
		 stmt.setInt(5, ta.getMaxFillPercentage());
		 stmt.setLong(6, sysUserID);
		 stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
		 stmt.execute();
		 pdDescriptionObject.storeDescriptions(id, sysUserID, ta.getAllDescriptions());
		 return(id);
	}
	
	@Override
	public String getDBColumnByProperty(String property) {
		// Only "id" maps to a column; any other property in a SelectionCriteria makes getSQLWhere
		// fail with IllegalArgumentException.
		if("id".equals(property)){return("TRANSPORTARTICLE_ID");}  
		else {throw new IllegalArgumentException("Wrong property : " + property);}
	}

	@Override
	public PersistentObject getDefaultTransportArticle() throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			 // Column 6 is the description subselect, whose placeholder is parameter 1, the
			 // current language ID.
			 String sqlStatement="select t.transportarticle_id, t.code, t.systemuser_id, t.timestamp, t.defaulttransportarticle, "
						 + PersistenceDelegate.getCFsDescriptionSubSelect("t.transportarticle_id", "TRANSPORTARTICLE") + " , t.volumefactor, "
						 + "t.maxfillpercentage from transportarticle t where t.defaulttransportarticle = 'Y' ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, getSession().getCurrentLanguage().getID());

			rs = stmt.executeQuery();
			// With no flagged row the result is null; if several rows are flagged, only the first
			// one returned is used, and the query sets no order.
			if(rs.next() == false) {return null;}
			TransportArticle ta = new TransportArticle(rs.getLong (1));
			ta.setCode(rs.getString ( 2));
			ta.setSystemUserID(rs.getLong (3));
			ta.setTimestamp (rs.getTimestamp (4));
			ta.setDefault("Y".equals(rs.getString(5)));
			ta.setAllDescriptions(this.getSession().getCurrentLanguage(), rs.getString(6));
			ta.setVolumeFactor(rs.getDouble(7));
			ta.setMaxFillPercentage(rs.getInt(8));
			return ta;
		}
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {
			DbUtils.close(rs, stmt);			
		}
		// Reached only when an exception was handed to the handler and not rethrown.
		return null;
	}

	@Override
	public TLAScannedContainersDTO getTransportArticlesByStatusesForRouteControlID(long routeControlID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		TLAScannedContainersDTO scannedContainersDTO = new TLAScannedContainersDTO();
		// Packing notes with the status the cache returns for these codes are left out of both
		// counts.
		long statusCancelledID = appServerCache.getStatusID("PN","40", getSession().getLocale());
		int index=1;
		try {

			

			// Each packing note on the route gets type 1 if it has a truck load timestamp and 0
			// otherwise. Notes with the excluded status, and notes with a PACKINGNOTECONTAINER row
			// holding a container ID, are left out. Colli are summed per type, so at most two rows
			// return. Example: a loaded note with 3 colli and unloaded notes with 5 and 2 give
			// type 1 = 3 and type 0 = 7.
			String sqlStatement = "select TRANSPORTARTICLES.TYPE, sum(TRANSPORTARTICLES.NUMBEROFCOLLI)\r\n" + 
					"  from (select PN.NOTENUMBER,\r\n" + 
					"               PN.NUMBEROFCOLLI,\r\n" + 
					"               (case\r\n" + 
					"                 when PN.TRUCKLOADTIMESTAMP is not null then\r\n" + 
					"                  1\r\n" + 
					"                 else\r\n" + 
					"                  0\r\n" + 
					"               end) type\r\n" + 
					"          from PACKINGNOTE PN\r\n" + 
					"         where PN.ROUTECONTROL_ID = ?\r\n\t\t\t\t\t\tand PN.STATUS_ID <> ? \r\n" + 
					"           and not exists\r\n" + 
					"         (select 1\r\n" + 
					"                  from PACKINGNOTECONTAINER PNC\r\n" + 
					"                 where PNC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID" + 
					"                   and PNC.CONTAINER_ID is not null)) TRANSPORTARTICLES\r\n" + 
					" group by TRANSPORTARTICLES.TYPE";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, routeControlID);
			stmt.setLong(index++, statusCancelledID);
			
			rs = stmt.executeQuery();

			while(rs.next()) {
				 // The index is reset for each row because it was also used for the bind
				 // parameters.
				 index = 1;
				// Type 0 sets the colli left to scan and type 1 the scanned ones; a type with no
				// notes leaves its DTO field unset.
				if (rs.getLong(index++) == 0) {
					scannedContainersDTO.setLeftToScanContainers(rs.getInt(index++));
				} else {
					scannedContainersDTO.setScannedContainers(rs.getInt(index++));
				}
			}
		}
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {
			DbUtils.close(rs, stmt);
		}

		return scannedContainersDTO;
	
	}

	@Override
	public List<TLARouteStopOrderLineDTO> getTransportArticleListForStopOrder(long routeControlID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<TLARouteStopOrderLineDTO> loadOrderLineDTOs = new ArrayList<TLARouteStopOrderLineDTO>();
		long statusCancelledID = appServerCache.getStatusID("PN","40", getSession().getLocale());
		int index=1;
		try {
			// Returns one row per qualifying packing note, with no grouping. DONE equals the
			// note's colli once it is truck-loaded and 0 before, so a 4-colli note reads 0 of 4
			// until loaded and then 4 of 4. The description is the note's transport article in the
			// current language, or null when that language has none. The customer name is the
			// number and name joined by a space.
			String sqlStatement = "select S.CUSTOMER_LINK_ID,\r\n" + 
					"       (select CUST.CUSTOMERNUMBER || ' ' || CUST.NAME CUSTOMERNAME \r\n" + 
					"          from CUSTOMER CUST\r\n" + 
					"         where CUST.CUSTOMER_ID = S.CUSTOMER_LINK_ID) CUSTOMERNAME, \r\n" + 
					"       PN.NUMBEROFCOLLI TOTAL,\r\n" + 
					"       (case\r\n" + 
					"         when PN.TRUCKLOADTIMESTAMP is not null then\r\n" + 
					"          PN.NUMBEROFCOLLI\r\n" + 
					"         else\r\n" + 
					"          0\r\n" + 
					"       end) DONE,\r\n" + 
					"       (select TA.DESCRIPTION\r\n" + 
					"          from TRANSPORTARTICLE_DESC TA\r\n" + 
					"         where TA.TRANSPORTARTICLE_ID = PN.TRANSPORTARTICLE_ID\r\n" + 
					"           and TA.LANGUAGE_ID = ?) DESCRIPTION,\r\n" + 
					"       S.STOPNUMBER,\r\n" + 
					"       PN.TRANSPORTARTICLE_ID\r\n" + 
					"  from PACKINGNOTE PN, STOP S\r\n" + 
					" where PN.ROUTECONTROL_ID = ?\r\n" + 
					"   and PN.STOP_ID = S.STOP_ID\r\n" + 
					"   and S.ROUTECONTROL_ID = ?\r\n" + 
					"   and PN.STATUS_ID <> ?\r\n" + 
					"   and not exists\r\n" + 
					" (select 1\r\n" + 
					"          from PACKINGNOTECONTAINER PNC\r\n" + 
					"         where PNC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID" + 
					"           and PNC.CONTAINER_ID is not null)\r\n";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setLong(index++, routeControlID);	
			// The route ID is bound twice, once for the packing note and once for its stop, so
			// both must belong to the route.
			stmt.setLong(index++, routeControlID);
			stmt.setLong(index++, statusCancelledID);

			rs = stmt.executeQuery();

			while(rs.next()) {
				 index = 1;
				 TLARouteStopOrderLineDTO tlaRouteStopOrderLineDTO = new TLARouteStopOrderLineDTO();
				 tlaRouteStopOrderLineDTO.setCustomerID(rs.getLong(index++));
				 tlaRouteStopOrderLineDTO.setName(rs.getString(index++));
				 tlaRouteStopOrderLineDTO.setTotal(rs.getInt(index++));
				 tlaRouteStopOrderLineDTO.setDone(rs.getInt(index++));
				 tlaRouteStopOrderLineDTO.setContainerDescription(rs.getString(index++));
				 tlaRouteStopOrderLineDTO.setStopNumber(rs.getLong(index++));
				 tlaRouteStopOrderLineDTO.setTransportArticleID(rs.getLong(index++));
				 loadOrderLineDTOs.add(tlaRouteStopOrderLineDTO);
			}
		}
		catch(Exception e) {ExceptionHandlerServer.handle(e);}
		finally {
			DbUtils.close(rs, stmt);
		}

		return loadOrderLineDTOs;
	
	}
}
