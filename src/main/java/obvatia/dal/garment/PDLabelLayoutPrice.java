/*
 * Stores dated prices for a label layout in LABELLAYOUTPRICE. Each row has its own id from
 * getTableNextID and a start date. The constructor gives insert, update and delete SQL to the
 * PDPOChild base, and createOrStore binds both insert and update. getActualPrice returns the price
 * in force on a date: the row with the latest start date not after that date. loadAll returns
 * every price of a layout in no set order.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.LabelLayoutPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLabelLayoutPrice extends PDPOChild<LabelLayoutPrice> implements IPDLabelLayoutPrice
{
    public PDLabelLayoutPrice()
	{
		 super("insert into LABELLAYOUTPRICE (labellayoutprice_id, " +
                            "labellayout_id, price, startdate, systemuser_id, timestamp) " +
                            "values (?, ?, ?, ?, ?, ?)",

	     		"update LABELLAYOUTPRICE set labellayout_id = ?, price = ?, startdate = ?, systemuser_id = ?,  " +
	     			"	timestamp = ?   where labellayoutprice_id = ?",

	     		"delete from LABELLAYOUTPRICE where labellayoutprice_id = ?");

	     // Used by loadAll; the query has no ORDER BY.
	     LOAD = "select labellayoutprice_id, labellayout_id, price, startdate, systemuser_id, timestamp  " +
		 			"from labellayoutprice where labellayout_id = ?";
    }

    @Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {

	Connection con = Transaction.getConnection();
	PreparedStatement stmtLoadAll = null;
	ResultSet rs = null;

	long id;

	ArrayList al = null;

	try {

		  stmtLoadAll = con.prepareStatement(LOAD);
		  stmtLoadAll.setLong(1, parentID);

		  rs = stmtLoadAll.executeQuery();
		  // An empty list means the layout has no prices; null means the handler returned after a
		  // failure before this point.
		  al = new ArrayList();

		  while (rs.next())
		  {
		     id = rs.getLong(1);	//labellayoutprice_id

	         LabelLayoutPrice labellayoutprice = new LabelLayoutPrice(id);

	         long labelLayoutID = rs.getLong(2);	//labellayout_id
	         labellayoutprice.setLabelLayout(new LabelLayout(labelLayoutID));
	         labellayoutprice.setPrice(rs.getDouble(3));	//price

	         labellayoutprice.setStartDate(rs.getDate(4));	//startdate
	         labellayoutprice.setSystemUserID(rs.getLong(5));	//systemuser_id
	         labellayoutprice.setTimestamp(rs.getTimestamp(6));	//timestamp

	         al.add(labellayoutprice);
		  }
	} catch (Exception e) {
		ExceptionHandlerServer.handle(e);
	} finally {
		// A failure while closing goes to the handler separately from any failure in the query.
		try {
			DbUtils.close(rs);
			if (stmtLoadAll != null) {
				stmtLoadAll.close();
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	return al;
    }

    @Override
	public void load(LabelLayoutPrice po) throws ServerArchipelException
    {
    }

	/**
	 * On insert, the new id is fetched on the transaction's connection, bound first and written
	 * back to the object, so the caller sees it. The layout column always takes parentID, not the
	 * object's layout. Insert binds id, layout, price, start date, user and timestamp at 1 to 6;
	 * update binds the same fields minus the id at 1 to 5 and the id at 6.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException
    {
        long id = 0;
        int rows;
        int index = 1;
		LabelLayoutPrice labellayoutprice = (LabelLayoutPrice) po;

        if (createOperation) 
        {
	        try { id = getTableNextID(Transaction.getConnection(), "LABELLAYOUTPRICE"); 
	        } catch (Exception ex) {
	        	// Failure to get an id becomes an SQLException with a localized message and the
	        	// original cause.
	        	throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
	        }

	        stmt.setLong(index++, id);
	        po.setID(id);
        }

        stmt.setLong(index++, parentID);
        stmt.setDouble(index++, labellayoutprice.getPrice());
        stmt.setDate(index++, labellayoutprice.getStartDate());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) 
            stmt.setLong(index++, po.getID());

        rows = stmt.executeUpdate();

        // Zero rows on an update means the row is gone and raises NO_DATA_FOUND; inserts are not
        // checked.
        if (!createOperation && rows == 0) { // database does not contain current row
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

        // 0 for an update, the new id for an insert.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, LabelLayoutPrice po, long sysUserID) throws SQLException
    {
    	return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, LabelLayoutPrice po, long sysUserID) throws SQLException
    {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

	@Override
	public long getParentID(PersistentObject po) {
	LabelLayoutPrice labellayoutprice = (LabelLayoutPrice) po;

	return labellayoutprice.getLabelLayout().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        LabelLayoutPrice labellayoutprice = (LabelLayoutPrice) po;

        return labellayoutprice.toString();
    }

	/**
	 * STARTDATE <= date is inclusive, so a price that starts on the date already applies. Sorting
	 * by STARTDATE DESC and reading only the first row picks the latest such start. For example,
	 * with starts d1 < d2 and a date between them, d1's price is returned. Two rows with the same
	 * start date come back in no defined order. The result is null when no price has started yet.
	 */
	@Override
	public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {

	    Connection con = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;

            try {
                con = Transaction.getConnection();
                stmt = null;
                rs = null;
                String sqlStatement = "SELECT LABELLAYOUTPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +
                                        " FROM  LABELLAYOUTPRICE " +
                                        " where LABELLAYOUT_ID = ? and  STARTDATE <= ? " +
                                        " ORDER BY STARTDATE DESC ";

                stmt = con.prepareStatement(sqlStatement);
                stmt.setLong(1, parentID);
                stmt.setDate(2, date);
                rs = stmt.executeQuery();

	        if (!rs.next()) {
	            return null;
	        }

		// Columns follow this SELECT, not LOAD: start date is column 2 and price is column 3.
		long id = rs.getLong(1);	//labellayoutprice_id
		LabelLayoutPrice labellayoutprice = new LabelLayoutPrice(id);
		labellayoutprice.setLabelLayout(new LabelLayout(parentID));
		labellayoutprice.setPrice(rs.getDouble(3));
		labellayoutprice.setStartDate(rs.getDate(2));
		labellayoutprice.setSystemUserID(rs.getLong(4));
		labellayoutprice.setTimestamp(rs.getTimestamp(5));
	     	return labellayoutprice;

            }
            catch (Exception e) {
			ExceptionHandlerServer.handle(e);
            }
            finally {
                DbUtils.close(rs, stmt);
            }

		return null;
	}
}
