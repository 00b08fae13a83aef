/*
 * Stores the price lists attached to a market segment as PRICELISTPERMARKETSEGMENT rows. Each row
 * holds a currency, a price type, an optional general price list, a priority, the editing user and
 * a write timestamp. The constructor gives PDPOChild insert, update and delete texts keyed by the
 * row's own ID and keeps the single-row select in LOAD. loadAll reads a segment's entries with
 * currency and price list codes joined in, load refreshes one entry, and createOrStore fills a
 * caller-supplied statement for create or store, generating the ID on create. The market segment
 * ID arrives as parentID and is written as MARKETSEGMENT_ID.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.MarketSegment;
import obvatia.bl.customer.PriceListPerMarketSegment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/*Implementation of data layer functionality for PriceListPerMarketSegment*/

    @Repository
    public final class PDPriceListPerMarketSegment extends PDPOChild<PriceListPerMarketSegment> 
    	implements IPDPriceListPerMarketSegment  {

    	/**
    	 * Insert and update each take eight parameters in the order createOrStore binds them; in
    	 * the update, the ID moves from first place to last, into the WHERE clause.
    	 */
    	public PDPriceListPerMarketSegment() {
    		super("insert into PRICELISTPERMARKETSEGMENT "+
                 "(pricelistpermarketsegment_id, currency_id, marketsegment_id, pricetype, generalpricelist_id, priority, systemuser_id, timestamp) "+
                 "values ("+ getParams(8)+")",
                 "update PRICELISTPERMARKETSEGMENT set currency_id = ?, marketsegment_id = ?, pricetype = ?, generalpricelist_id = ?, "+
                 "priority = ?, systemuser_id = ?, timestamp = ? where pricelistpermarketsegment_id = ? ",
                 "delete from PRICELISTPERMARKETSEGMENT where pricelistpermarketsegment_id = ? ");
    		// LOAD has a single placeholder, the entry ID, which load binds.
    		LOAD = "select pricelistpermarketsegment_id, currency_id, marketsegment_id, pricetype, generalpricelist_id, priority, "+
               "systemuser_id, timestamp from PRICELISTPERMARKETSEGMENT where pricelistpermarketsegment_id = ? ";
    	}

    	/**
    	 * Returns every entry of one market segment, sorted by currency code and then price type.
    	 * An entry whose currency row is missing is dropped by the comma join, while an absent or
    	 * unmatched general price list still yields a row because of the left outer join.
    	 */
    	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		
                Connection conn = Transaction.getConnection();
                PreparedStatement stmtLoadAll = null;
                ResultSet rs = null;
                ArrayList list = null;
		
                try{

                    String loadAll = "SELECT A.PRICELISTPERMARKETSEGMENT_ID, A.CURRENCY_ID, A.MARKETSEGMENT_ID, A.PRICETYPE, "+
                                 " A.GENERALPRICELIST_ID, A.PRIORITY, A.SYSTEMUSER_ID, A.TIMESTAMP, "+
                                 " CURRENCY.CODE, GENERALPRICELIST.CODE, GENERALPRICELIST.DESCRIPTION "+
                                 "FROM PRICELISTPERMARKETSEGMENT A "+
                                 " left outer join "+
                                 " GENERALPRICELIST on A.GENERALPRICELIST_ID = GENERALPRICELIST.GENERALPRICELIST_ID "+
                                 " , "+
                                 "CURRENCY "+
                                 "WHERE A.CURRENCY_ID = CURRENCY.CURRENCY_ID "+
                                 "AND A.MARKETSEGMENT_ID = ? "+
                                 "ORDER BY CURRENCY.CODE, A.PRICETYPE ";

                    stmtLoadAll=conn.prepareStatement(loadAll);
                    stmtLoadAll.setLong(1,parentID);
                    rs = stmtLoadAll.executeQuery();
                    // The fetch size only sets the initial capacity; the list still grows as rows
                    // are added.
                    list= new ArrayList(rs.getFetchSize());

                    // A single MarketSegment built from parentID is shared by every returned
                    // entry.
                    MarketSegment ms = new MarketSegment(parentID);
                    while (rs.next()) { //load and create additional fields

                  long id = rs.getLong(1);
                  PriceListPerMarketSegment pricelistpermarketsegment = new PriceListPerMarketSegment(id);
                  pricelistpermarketsegment.setDbFlag('X');
                  pricelistpermarketsegment.setCurrency(new Currency(rs.getLong(2)));
                  pricelistpermarketsegment.setMarketSegment(ms);
                  pricelistpermarketsegment.setPriceType(rs.getShort(4));

				  // wasNull must be checked right after getLong(5), before another column is read,
				  // because getLong returns 0 for SQL NULL. A null column gives no general price
				  // list; otherwise the code and description from columns 10 and 11 are copied
				  // onto it.
				  long gplID = rs.getLong(5);
                    if (rs.wasNull()) {
                        pricelistpermarketsegment.setGeneralPriceList(null);
                    }
                    else {
                        GeneralPriceList gpl = new GeneralPriceList(gplID);
                                gpl.setCode(rs.getString(10));
                                gpl.setDescription(rs.getString(11));
                        pricelistpermarketsegment.setGeneralPriceList(gpl);
                    }
                    //SET ADDITIONAL FIELDS
                    pricelistpermarketsegment.getCurrency().setCode(rs.getString(9));
                    
                  pricelistpermarketsegment.setPriority(rs.getShort(6));
                  pricelistpermarketsegment.setSystemUserID(rs.getLong(7));
                  pricelistpermarketsegment.setTimestamp(rs.getTimestamp(8));

                  list.add(pricelistpermarketsegment);
                    }
                }
                catch (Exception e){
                        ExceptionHandlerServer.handle(e);
                }
                finally {
                        // Close errors are also passed to the handler, and the statement is closed
                        // only if it was prepared.
                        try {
                                DbUtils.close(rs);
                                if (stmtLoadAll != null)
                                        stmtLoadAll.close();
                        }
                        catch (Exception e) {
                            ExceptionHandlerServer.handle(e);
                        }
                }
                // If the handler returns after an error raised before the list was created, the
                // result is null rather than an empty list.
                return list;

    	}


    	/**
    	 * Refreshes the entry named by po's ID. Columns 1 and 3 are not read, so the ID and market
    	 * segment already on po stay as they are, and the currency and general price list are set
    	 * as ID-only objects without codes. A missing row raises NO_DATA_FOUND, which goes to the
    	 * handler.
    	 */
    	public void load(PriceListPerMarketSegment po) throws ServerArchipelException {

                Connection conn = null;
                PreparedStatement stmt = null;
                long sysUserID =0;
                ResultSet rs = null;
    		try {
    			conn = Transaction.getConnection();
    			stmt = conn.prepareStatement(LOAD);
                        PriceListPerMarketSegment pricelistpermarketsegment = po;
                        stmt.setLong(1, pricelistpermarketsegment.getID());

                        rs = stmt.executeQuery();
                        if (!rs.next())
                            throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
                        pricelistpermarketsegment.setCurrency(new Currency(rs.getLong(2)));
                        pricelistpermarketsegment.setPriceType(rs.getShort(4));
                        long generalPriceListID = rs.getLong(5);
                        if (rs.wasNull()) {
                            pricelistpermarketsegment.setGeneralPriceList(null);
                        } 
                        else   pricelistpermarketsegment.setGeneralPriceList(new GeneralPriceList(generalPriceListID));
                        pricelistpermarketsegment.setPriority(rs.getShort(6));
                        pricelistpermarketsegment.setSystemUserID(rs.getLong(7));
                        pricelistpermarketsegment.setTimestamp(rs.getTimestamp(8));
    		}
    		catch (Exception e) {
                    ExceptionHandlerServer.handle(e);
    		}
    		finally {
                    DbUtils.close(rs, stmt);
    		}
    	}

        /**
         * On create, the first placeholder takes a new ID from getTableNextID, which is also
         * written back to po and returned; a failure there becomes an SQLException carrying the
         * resource message. On store, the same seven values are bound, then the existing ID at
         * position 8 for the WHERE clause, and 0 is returned.
         */
        public long createOrStore(PreparedStatement stmt,
                                       long parentID,
                                       PersistentObject po,
                                       long sysUserID, 
                                       boolean createOperation)
                                       throws SQLException {
                long id = 0;
                int index = 1;
                PriceListPerMarketSegment pricelistpermarketsegment = (PriceListPerMarketSegment)po;


                if (createOperation) {
                    try {
                        id = getTableNextID(Transaction.getConnection(), "PRICELISTPERMARKETSEGMENT");       
                    } catch (Exception ex) {
                        throw new java.sql.SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
                    }
                    stmt.setLong(index++,id);
                    po.setID(id);
                }

                //PRICELISTPERMARKETSEGMENT_ID, CURRENCY_ID, MARKETSEGMENT_ID, PRICETYPE,
                // GENERALPRICELIST_ID, PRIORITY, SYSTEMUSER_ID, TIMESTAMP
                stmt.setLong(index++, pricelistpermarketsegment.getCurrency().getID());
                stmt.setLong(index++, parentID);
                stmt.setShort(index++, pricelistpermarketsegment.getPriceType());

                // A missing general price list is written as SQL NULL of type NUMERIC, which
                // loadAll and load read back as no price list.
                if (pricelistpermarketsegment.getGeneralPriceList()== null)
                    stmt.setNull(index++, Types.NUMERIC);
                else
                    stmt.setLong(index++, pricelistpermarketsegment.getGeneralPriceList().getID());

                stmt.setShort(index++, pricelistpermarketsegment.getPriority());
                stmt.setLong(index++, sysUserID);
                // The write timestamp comes from the current system time, replacing any value on
                // the object.
                stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

                if (!createOperation) stmt.setLong(index++,po.getID());
                int rows = stmt.executeUpdate();
                // Only updates check the row count; zero rows means no row has that ID.
                if (!createOperation) {
                    if (rows == 0)
                        throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
                }
                return id;
          }
            
    	/**
    	 * Returns the newly generated ID, which createOrStore has also set on po.
    	 */
    	public long create(PreparedStatement  stmt,
                                           long parentID, 
    						   PriceListPerMarketSegment po, 
                                               long sysUserID)
                                                throws SQLException {
    		return createOrStore(stmt, parentID, po, sysUserID, true);
                    
    	}

    	/**
    	 * Rewrites the row with po's ID, and parentID becomes its market segment.
    	 */
    	public void store(PreparedStatement stmt,
    			              long parentID, 
                                      PriceListPerMarketSegment po, 
                                      long sysUserID)
                                      throws SQLException {

            createOrStore(stmt, parentID, po, sysUserID, false);
    	}

    	/**
    	 * Reads the market segment ID from the object; a null market segment throws a
    	 * NullPointerException.
    	 */
    	public long getParentID(PersistentObject po) {

		PriceListPerMarketSegment pricelistpermarketsegment = (PriceListPerMarketSegment) po;
		return pricelistpermarketsegment.getMarketSegment().getID();
    	}
    	public String getErrorMessage(PersistentObject po)   {
            PriceListPerMarketSegment pricelistpermarketsegment = (PriceListPerMarketSegment) po;
            
            return "formatted message here";
    	}

}
