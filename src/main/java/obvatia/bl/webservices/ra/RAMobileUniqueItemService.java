/*
 * Imports route assistant service transactions as route transactions that are marked approved as
 * they are created. processAllServiceTransactions maps each TransactionDTO onto a new
 * RouteTransaction. It stamps approval, import and device data on it and passes it to
 * pdRouteTransaction.create.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dto.ra.TransactionDTO;
import obvatia.proxy.MobileAppCode;
import obvatia.util.ABSMobileUtils;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
@AbsTransactional
public class RAMobileUniqueItemService extends RouteAssistantMobileBasicWS {
    
    /**
     * Turns each mobile service transaction into an approved route transaction. One exception
     * stops the loop and is passed on to the caller.
     */
    protected void processAllServiceTransactions(List<TransactionDTO> serviceTransactionList){
        // A null or empty list only logs a message, and nothing is created.
        if (serviceTransactionList == null || serviceTransactionList.isEmpty()) {
            this.writeMessage("No Service Transactions found to import!");
            return;
        }
        try {
            for (TransactionDTO transaction : serviceTransactionList) {
                
                RouteTransaction routeTrans = new RouteTransaction();
                
                routeTrans.setRouteTransactionType(new RouteTransactionType(transaction.getType().intValue()));
                // Loads the full type row for the DTO's type code; an exception here ends the
                // whole import through the catch below.
                pdRouteTransactionType.load(routeTrans.getRouteTransactionType());
                // One nowTS serves as both the approval time and the import time. The timestamp
                // field below reads the system clock separately.
                LocalDateTime nowTS=LocalDateTime.now();
                routeTrans.setApprovalStatus(1);
                routeTrans.setApprovalTimestamp(nowTS);
                // The approver is the current session user, whereas systemUserID and
                // creationSystemUserID come from the device transaction.
                routeTrans.setApprovedBySystemUserID(ServerSessionMgr.getCurrentSysUserID());
                
                routeTrans.setRouteControl(new RouteControl(transaction.getRouteID()));
                
                // The same mobileDevice of this service is set on every row created in one call.
                routeTrans.setMobileDevice(mobileDevice);
                
                if (transaction.getStopDtoID() != null) {
                    routeTrans.setStop(new Stop(transaction.getStopID()));
                }
                routeTrans.setSystemUserID(transaction.getCreationSystemUserID());
                routeTrans.setTimestamp(new Timestamp(System.currentTimeMillis()));
                
                if (transaction.getCustomerID() != null) {
                    routeTrans.setCustomerLink(new CustomerLink(transaction.getCustomerID()));
                }
                routeTrans.setCreationSystemUserID(transaction.getCreationSystemUserID());
                // The PDA creation time arrives as a mobile long and is converted according to the
                // RA version of this service.
                routeTrans.setPdaCreationTimestamp(ABSMobileUtils.fromLongToLocalDateTimeForMobile(transaction.getCreationTimestamp(), MobileAppCode.RA, this.getRAVersion()));
                routeTrans.setImportedTimestamp(nowTS);
                routeTrans.setDeviceTransaction_ID(transaction.getTransactionDtoID());
                
                // Optional strings and numbers are copied only when present, so an absent DTO
                // value leaves the RouteTransaction's own default in place.
                if (transaction.getString1() != null) {
                    routeTrans.setStringValue1(transaction.getString1());
                }
                
                if (transaction.getString2() != null) {
                    routeTrans.setStringValue2(transaction.getString2());
                }
                
                if (transaction.getString3() != null) {
                    routeTrans.setStringValue3(transaction.getString3());
                }
                
                if (transaction.getLong1() != null) {
                    routeTrans.setNumberValue1(transaction.getLong1());
                }
                
                if (transaction.getLong2() != null) {
                    routeTrans.setNumberValue2(transaction.getLong2());
                }
                
                if (transaction.getLong3() != null) {
                    routeTrans.setNumberValue3(transaction.getLong3());
                }
                
                if (transaction.getLong4() != null) {
                    routeTrans.setNumberValue4(transaction.getLong4());
                }
                
                if (transaction.getLong5() != null) {
                    routeTrans.setNumberValue5(transaction.getLong5());
                }
                
                pdRouteTransaction.create(routeTrans);
            }
            
        } catch (Exception ex) {
            this.writeError("Error occurred while processing Service Transactions", ex);
            // The error is wrapped in an unchecked exception so that the caller sees the failure.
            // Rows created earlier in the loop are not undone by this method.
            throw new RuntimeException("Error occurred while processing Service Transactions", ex);
        }
    }
}
