/*
 * Base class for the ERP import persistence delegates; the inherited create, store, load and
 * collection hooks do nothing here, and subclasses override the ones they need.
 * getAbsObjectsForErpObjects runs the subclass's getSqlStatement with the customer number bound
 * and reads an import id from column 1 of each row. It turns each id into a domain object through
 * the subclass's getAbsObjectForErpObject.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public abstract  class PDErp_I_General<T extends PersistentObject> extends PersistenceDelegate<T> implements IPDErp_I_General<T>  {	

	/********************************************************************
	 *  CONSTRUCTOR
	 ********************************************************************/
	public PDErp_I_General() {
		super();
	}

	/*********************************************************************
	 * ABSTRACT IMPLEMENTATIONS
	 ********************************************************************/
	@Override
	public ArrayList<T> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The default returns null rather than an empty list, so callers of a subclass that does
		// not override this get null.
		return null;
	}

	@Override
	public long create(PreparedStatement stmt, T obj,
			long sysUserID) throws Exception {
		return 0;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, T obj) throws Exception {}


	@Override
	public void store(PreparedStatement stmt, T obj,
			long sysUserID) throws Exception { }
	
	@Override
	public abstract PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException;
	
	
	@SuppressWarnings("unchecked")
	@Override
	public <U extends PersistentObject> ArrayList<U> getAbsObjectsForErpObjects(Customer customer)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<U> al = null;
		try {
			stmt = con.prepareStatement(getSqlStatement());
			// The subclass query must take the customer number as its first parameter.
			stmt.setLong(1, customer.getNumber());
			rs = stmt.executeQuery();
			U po = null;
			al = new ArrayList<U>(rs.getFetchSize());
			while (rs.next()) {
				long erp_i_Id = rs.getLong(1);
				// Each row runs its own query inside getAbsObjectForErpObject while this result
				// set is still open; a null result is added to the list as is.
				po = (U) getAbsObjectForErpObject(erp_i_Id);
				// al list the output to be returned
				al.add(po);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Failures while closing also go to the handler, so they do not skip the return of al.
			try {DbUtils.close(rs, stmt);} catch (Exception e1) {ExceptionHandlerServer.handle(e1);}
		}
		return al;
	}
		
	/**********************************************
	 * Methods  
	 **********************************************/
	protected abstract String getSqlStatement();

	@Override
	public abstract <U extends PersistentObject> String getInfo(U po);

}
