/*
 * Runs the checks and deletes needed to remove a client across its dependent tables. deleteClient
 * loads the client and calls isClientValidForDelete. That method turns the single code from
 * existsCdnInvoiceOrUriForClient into a ClientDeletionException for a blocking document. When
 * unique residential items are the only obstacle, they are deleted instead. deleteClient then
 * removes the private-person data (with its delivery point and address) or the resident data, then
 * the billing info, and the client row last. The queries written here run on
 * Transaction.getConnection().
 */
package obvatia.dal.pwb;

import obvatia.bl.MethodObject;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeletionException;
import obvatia.bl.pwb.ClientPrivatePerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDAddress;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This is a helper class alowing encapsulation of queries
 * related to the Client entity from its various dependencies
 */
@Service
@Scope("prototype")
public class ClientPDHelper implements MethodObject {

    private IPDUniqueResidentialItem pdUniqueResidentialItem;

    private IPDClient pdClient;

    private IPDDeliveryPoint pdDeliveryPoint;

    private IPDAddress pdAddress;

    private IPDClientBillingInfo pdClientBillingInfo;
    
    /**
     * Used only to look up the invoice status ID that the third branch of
     * existsCdnInvoiceOrUriForClient compares against.
     */
    private AppServerCache appServerCache;
    
    /**
     * Returns a code for what blocks deletion. 1 is a delivery note with no closing date. 2 is a
     * closed note with a line not linked to an invoice line. 3 is an invoice in the looked-up
     * status. 4 is a unique residential item. -1 means none of these exist. For example, a closed
     * uninvoiced note plus an item gives rows 2 and 4, and the method returns 2.
     */
    public int existsCdnInvoiceOrUriForClient(long clientID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            // The status ID is looked up before the query because it is bound as the fourth
            // parameter.
            long unsettledStatusID = appServerCache.getStatusID("IN", "1", ServerSessionMgr.getCurrentSession().getLocale());
            String sqlStatement =
                "select 1\r\n" + 
                "  from CLIENTDELIVERYNOTE CDN\r\n" + 
                " where CDN.CLIENT_LINK_ID = ?\r\n" + 
                "   and CDN.CLOSINGDATE is null\r\n" + 
                "union\r\n" + 
                "select 2\r\n" + 
                "  from CLIENTDELIVERYNOTE CDN1\r\n" + 
                "  join CLIENTDELIVERYNOTELINE CDL\r\n" + 
                "    on CDL.CLIENTDELIVERINOTE_ID = CDN1.CLIENTDELIVERYNOTE_ID\r\n" + 
                "   and CDL.INVOICELINE_ID is null\r\n" + 
                " where CDN1.CLIENT_LINK_ID = ?\r\n" + 
                "   and CDN1.CLOSINGDATE is not null\r\n" + 
                "union\r\n" + 
                "select 3\r\n" + 
                "  from INVOICEHEADER IH\r\n" + 
                "  join INVOICEHEADERCLIENT IHC\r\n" + 
                "    on IH.INVOICEHEADER_ID = IHC.INVOICEHEADER_ID\r\n" + 
                " where IHC.CLIENT_LINK_ID = ?\r\n" + 
                "   and IH.STATUS_ID = ?\r\n" +
                "union\r\n" +
                "select 4\r\n" + 
                "  from UNIQUERESIDENTIALITEM URI\r\n" + 
                " where URI.CLIENT_ID = ?\r\n" +
                "order by 1";
            stmt = con.prepareStatement(sqlStatement);
            // The binds follow the order of the union branches: client, client, client, status,
            // client.
            int idx = 1;
            stmt.setLong(idx++, clientID);
            stmt.setLong(idx++, clientID);
            stmt.setLong(idx++, clientID);
            stmt.setLong(idx++, unsettledStatusID);
            stmt.setLong(idx++, clientID);
            rs = stmt.executeQuery();
            // Rows are ordered by code, so when several kinds exist the lowest code comes
            // first.
            if (! rs.next()){
                return -1;
            }else{
                return rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only when ExceptionHandlerServer.handle returns instead of throwing.
        return -1;
    }
    
    /**
     * Runs the same test as branch 4 of existsCdnInvoiceOrUriForClient on its own, returning true
     * if at least one item exists.
     */
    public boolean existsUriForClient(long clientID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            String sqlStatement =
                "select 1\r\n" + 
                "  from UNIQUERESIDENTIALITEM URI\r\n" + 
                " where URI.CLIENT_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, clientID);
            rs = stmt.executeQuery();
            if (! rs.next()){
                return false;
            }else{
                return true;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return false;
    }

    /**
     * Items are removed one at a time. A failure on one is only logged, so the rest are still
     * removed.
     */
    public void deleteUriForClient(long id) throws ServerArchipelException {
        List<UniqueResidentialItem> uriList = pdUniqueResidentialItem.getAllForClient(id);
        if (uriList == null || uriList.isEmpty())
            return;
        uriList.forEach(uri -> {
            try {
                pdUniqueResidentialItem.remove(uri.getID());
            } catch (ServerArchipelException e) {
                ExceptionHandlerServer.handleWithLogOnly(e, "");
            }
        });
    }

    /**
     * Runs a statement with one parameter, binding id at position 1. The two subtype deletes below
     * use it.
     */
    private void updateForClientID(long id, String sqlStatement)
        throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    public void removeResident(long id) throws ServerArchipelException {
        updateForClientID(id, "delete from CLIENTRESIDENT C where C.CLIENT_ID = ? ");
    }

    public void removePrivatePerson(long id) throws ServerArchipelException {
        updateForClientID(id, "delete from CLIENTPRIVATEPERSON C where C.CLIENT_ID = ? ");
    }

    /**
     * An exception from the validity check stops the method before anything is deleted. The
     * dependent rows are removed first and pdClient.remove runs last.
     */
    public void deleteClient(long id, ABSResourceBundle res) throws ServerArchipelException {
        Client client = pdClient.getClientByID(id);

        // not valid only when the client still has unique residential items
        if (!isClientValidForDelete(id, res))
            deleteUriForClient(id);

        // For a private person, the delivery point and address go first, then the private-person
        // row.
        if (client instanceof ClientPrivatePerson) {
            removeDelPoint(client);
            removePrivatePerson(id);
        }

        if (client instanceof ClientResident)
            removeResident(id);

        // delete billing info
        pdClientBillingInfo.remove(id);

        pdClient.remove(id);
    }

    /**
     * loadInfo fills the delivery point so its address ID can be read. The address is removed
     * after the delivery point.
     */
    private void removeDelPoint(Client client) throws ServerArchipelException {
        if (((ClientPrivatePerson) client).getDeliveryPoint() != null) {
            pdDeliveryPoint.loadInfo(((ClientPrivatePerson) client).getDeliveryPoint());
            pdDeliveryPoint.remove(((ClientPrivatePerson) client).getDeliveryPoint().getID());
            pdAddress.remove(((ClientPrivatePerson) client).getDeliveryPoint().getDeliveryAddress().getID());
        }
    }

    /**
     * Codes 1 to 3 throw with a localized message. Code 4 returns false, which tells the caller to
     * delete the items. -1 or any other value returns true.
     */
    private boolean isClientValidForDelete(long id, ABSResourceBundle res) throws ServerArchipelException {

        int nr = existsCdnInvoiceOrUriForClient(id);

        switch (nr) {
            case 1 :
                //client has delivery note in progress!
                throw new ClientDeletionException(res.getString("clientHasDelNoteInProgress"));
            case 2 :
                //client has delivery note not invoiced!
                throw new ClientDeletionException(res.getString("clientHasDelNoteNotInvoiced"));
            case 3 :
                //client has test invoice!
                throw new ClientDeletionException(res.getString("clientHasTestInvoice"));
            case 4:
                //client has uri !
                return false;
            default :
            return true;
        }
    }
}
