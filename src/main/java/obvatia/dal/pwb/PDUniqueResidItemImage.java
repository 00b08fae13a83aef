/*
 * Maps UNIQUERESIDITEMIMAGE rows, each tying a unique residential item link to an image and
 * optionally to a residential item scan, onto UniqueResidItemImage objects for the generic
 * PersistenceDelegate. The constructor fills the base's CREATE, STORE, REMOVE, LOAD and lock SQL
 * fields. loadInfo, create and store receive a statement built from that SQL, and create and store
 * share createOrStore, which draws a new ID from getTableNextID only when creating. getCollection
 * and getNumberOfImages prepare their own statements on the Transaction connection. Because the
 * scan column may be null, reads check wasNull and writes use setNull.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;
import obvatia.bl.pwb.ResidentialItemScan;
import obvatia.bl.pwb.UniqueResidItemImage;
import obvatia.bl.pwb.UniqueResidentialItemLink;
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
 * Spring repository bean; each row is keyed by UNIQUERESIDITEMIMAGE_ID alone.
 */
@Repository
public final class PDUniqueResidItemImage extends PersistenceDelegate<UniqueResidItemImage> implements IPDUniqueResidItemImage {
    
	/**
	 * Placeholder order in these strings must match createOrStore: insert binds the ID first,
	 * while update binds it last, in its where clause.
	 */
	public PDUniqueResidItemImage() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
    /**
     * "where 0=0" lets the criteria fragment always be joined with AND, and the criteria values
     * bind from placeholder 1.
     */
    public ArrayList<UniqueResidItemImage> getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection         con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet           rs = null;
        ArrayList<UniqueResidItemImage> al = null;
        
        try {
            String sqlStatement =
                    " select UNIQUERESIDITEMIMAGE_ID, UNIQUERESIDENTIALITEM_LINK_ID, IMAGE_ID, RESIDENTIALITEMSCAN_ID, SYSTEMUSER_ID, TIMESTAMP  from UNIQUERESIDITEMIMAGE "+
                            " where 0=0";



			//getSQLWhere returns the SQL where fragment built from the selection criteria
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
            // prepare call
            stmt = con.prepareStatement(sqlStatement);

            // bind selection criteria
            if (sqlWhere != null)
				doBindVariables(stmt, sc);

            // process the result set
            rs = stmt.executeQuery();
            UniqueResidItemImage uniqueResidItemImage = null;
            // The fetch size only sets the list's starting capacity; the list still grows by one
            // entry per row.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;

                uniqueResidItemImage = new UniqueResidItemImage(rs.getLong(index++));
                uniqueResidItemImage.setUniqueResidentialItemLink(new UniqueResidentialItemLink(rs.getLong(index++)));
                uniqueResidItemImage.setImage(new Image(rs.getLong(index++)));
                // getLong returns 0 for SQL NULL, so wasNull is what tells a missing scan apart
                // from a scan with ID 0.
                long scanId = rs.getLong(index++);
                if (rs.wasNull()) {
                	uniqueResidItemImage.setResidentialItemScan(null);
                } else {
                	uniqueResidItemImage.setResidentialItemScan(new ResidentialItemScan(scanId));
                }
				uniqueResidItemImage.setSystemUserID(rs.getLong(index++));
				uniqueResidItemImage.setTimestamp(rs.getTimestamp(index++));

                al.add(uniqueResidItemImage);
            }
        }
        catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            }
            catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }
	
	/**
	 * Binding the ID advances index from 1 to 2, and the reads then reuse it, starting at column
	 * 2. This skips the ID column the object already holds and reads link, image, scan, user and
	 * timestamp from columns 2 to 6.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, UniqueResidItemImage po) throws Exception {
		int index = 1;
		
		UniqueResidItemImage uniqueResidItemImage = po;
		ResultSet rs = null;
		
		try {
			stmt.setLong(index++, uniqueResidItemImage.getID());
	
			rs = stmt.executeQuery();
			if (! rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            uniqueResidItemImage.setUniqueResidentialItemLink(new UniqueResidentialItemLink(rs.getLong(index++)));
            uniqueResidItemImage.setImage(new Image(rs.getLong(index++)));
            long scanId = rs.getLong(index++);
            if (rs.wasNull()) {
            	uniqueResidItemImage.setResidentialItemScan(null);
            } else {
            	uniqueResidItemImage.setResidentialItemScan(new ResidentialItemScan(scanId));
            }
			uniqueResidItemImage.setSystemUserID(rs.getLong(index++));
			uniqueResidItemImage.setTimestamp(rs.getTimestamp(index++));
            
		}
		finally {
			DbUtils.close(rs);
		}
	}
	
	/**
	 * Only the image is loaded further; the link and the scan keep just their IDs.
	 */
	@Override
	public void loadDetails(UniqueResidItemImage po) throws ServerArchipelException {
		UniqueResidItemImage uniqueResidItemImage = po;
		
		genericLoad(uniqueResidItemImage.getImage());
	}
	
    /**
     * Both paths bind six placeholders. Create binds ID, link, image, scan, user and time; store
     * binds link, image, scan, user, time and then the ID for the where clause. Create returns the
     * new ID, while store returns 0.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0L;

        int index = 1;

        UniqueResidItemImage uniqueResidItemImage = (UniqueResidItemImage) po;

        //bind variables only for primary key in case of create
        if (createOperation) {
            try {
                // Any failure to get the next ID is rethrown as an SQLException with the message
                // from the resource bundle, keeping the original as its cause.
                id = getTableNextID(Transaction.getConnection(), "UNIQUERESIDITEMIMAGE");
            }
            catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            uniqueResidItemImage.setID(id);
            stmt.setLong(index++, uniqueResidItemImage.getID());
        }

        //finally bind sql statement with itemValues          
        stmt.setLong(index++, uniqueResidItemImage.getUniqueResidentialItemLink().getID());
        stmt.setLong(index++, uniqueResidItemImage.getImage().getID());
        if (uniqueResidItemImage.getResidentialItemScan() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, uniqueResidItemImage.getResidentialItemScan().getID());
        }
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // On store, zero updated rows means the row no longer exists; on create the row count is
        // not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }  


	@Override
	public long create(PreparedStatement stmt, UniqueResidItemImage po,long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, UniqueResidItemImage po,long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectOneRecord() {
		return " select UNIQUERESIDITEMIMAGE_ID, UNIQUERESIDENTIALITEM_LINK_ID, IMAGE_ID, RESIDENTIALITEMSCAN_ID, SYSTEMUSER_ID, TIMESTAMP  from UNIQUERESIDITEMIMAGE "+
				" where UNIQUERESIDITEMIMAGE_ID = ? ";
	}

	private static String getSQLInsert() {
        return " insert into UNIQUERESIDITEMIMAGE " +
               " (UNIQUERESIDITEMIMAGE_ID, UNIQUERESIDENTIALITEM_LINK_ID, IMAGE_ID, RESIDENTIALITEMSCAN_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
               " values ( "+getParams(6)+" )";
	}

	private static String getSQLUpdate() {
        return " update UNIQUERESIDITEMIMAGE " +
        		" set " +
        		" UNIQUERESIDENTIALITEM_LINK_ID = ?, IMAGE_ID = ?, RESIDENTIALITEMSCAN_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where UNIQUERESIDITEMIMAGE_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from UNIQUERESIDITEMIMAGE where UNIQUERESIDITEMIMAGE_ID = ? ";
	}

	/**
	 * "for update" locks the row until the transaction ends and returns its current user and
	 * timestamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from UNIQUERESIDITEMIMAGE where UNIQUERESIDITEMIMAGE_ID = ? for update ";
	}

	/**
	 * Get number of Images assigned to the uniqueResidItem
	 *
	 * @param itemId  - ID of uniqueResidItem
	 * @return Number of images assigned
	 * @throws ServerArchipelException
	 */
	@Override
	public int getNumberOfImages(long itemId) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int noOfItems = 0;

		try {
			// The parameter is compared against UNIQUERESIDENTIALITEM_LINK_ID. COUNT returns one
			// row even when nothing matches, so the result is 0 in that case, and the wasNull
			// check also keeps the result at 0.
			String sqlStatement =
					" SELECT COUNT(1) " +
							" FROM uniqueresiditemimage u " +
							" WHERE u.uniqueresidentialitem_link_id = ? ";


			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, itemId);

			rs = stmt.executeQuery();
			if (rs.next()) {
				noOfItems = rs.getInt(1);
				if (rs.wasNull()) {
					noOfItems = 0;
				}
			}
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			try {
				DbUtils.close(rs, stmt);
			}
			catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return noOfItems;
	}

}
