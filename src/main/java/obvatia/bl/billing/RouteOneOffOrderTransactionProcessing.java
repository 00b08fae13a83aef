/*
 * Turns the approved one-off order transactions of one route control into delivery variation
 * records and marks each transaction as processed or in error. Nothing happens unless the
 * route-assistant one-off ordering module is present. For each transaction,
 * createDeliveryVariation fills a DeliveryVariations from the transaction's numbered values, gets
 * a delivery date from the delivery scheme procedures and picks an origin, and then
 * updateRouteTransaction stores the status. One StringBuilder carries the error text between these
 * steps; it is reset for each transaction, and any text left in it decides the error status.
 */
package obvatia.bl.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.sql.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RouteOneOffOrderTransactionProcessing implements MethodObject
{

    private IPDReasonCode pdReasonCode;
    
    private IPDDeliveryVariations pdDeliveryVariations;
    
    private IPDRouteTransaction pdRouteTransaction;
    
    private IPDProductListPerCustomer pdProductListPerCustomer;

    private static final String TAB = "\t";
    /**
     * A transaction whose buffer still equals this after processing counts as successful.
     */
    private static final String PROCESS_OK = "";
    private static final String SPACE = " ";

    
    /**
     * Module flags, the driver-sales reason code and the resource bundle are read before the try,
     * so failures there reach the caller rather than the progress listener.
     */
    public void processOneOffOrderTransactions(ProxyCallbackProgressListenerWithLogger proxyPL , RouteControl routeControl ) throws ServerArchipelException{

        boolean hasRouteAssistantOneOffOrdering = hasModule(ABSModules.ROUTEASSISTANTONEOFFORDER);
        boolean hasBillingMethod6 = hasModule(ABSModules.BILLINGMETHOD6);
        long reasonCodeID = pdReasonCode.getReasonCodeIDForDriverSales();
        StringBuilder msgError = new StringBuilder("");
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductOneOffOrdering_Res");
        
        try{
            if (hasRouteAssistantOneOffOrdering){
                

                List<RouteTransaction> approvedRouteTransactions = pdRouteTransaction.getApprovedOneOffTransactions(routeControl.getID());

                for(RouteTransaction theRouteTransaction : approvedRouteTransactions){
                
                    // Clears the text left by the previous transaction so that an earlier error
                    // does not mark this one.
                    msgError.replace(0, msgError.length(), "");

                    // An exception here leaves the loop: this transaction gets no status update,
                    // later ones are not handled in this call, and the outer catch reports it.
                    createDeliveryVariation(theRouteTransaction,hasBillingMethod6,reasonCodeID,res, msgError);

                    updateRouteTransaction(msgError.toString(), theRouteTransaction,proxyPL);

                }

            }
            
        }
        catch( Exception ex ){
            
            // The per-transaction text is replaced by a general message for the server log, and
            // the exception's own message goes to the listener indented by two tabs.
            msgError.replace(0, msgError.length(), res.getString("msgErrorOnProcessOneOffTrans"));
            
            ExceptionHandlerServer.handleWithLogOnly( ex, msgError.toString() );
            proxyPL.setErrorMessage( TAB + TAB + ex.getMessage() );
            
        }

    }
    
    
//Update route transaction status (processed or error)
    private void updateRouteTransaction(String errorMessage,RouteTransaction routeTransaction,ProxyCallbackProgressListenerWithLogger proxyPL)  throws ServerArchipelException {
        
        // A missing delivery date alone is enough to mark the transaction as error, even though
        // its delivery variation was already created.
        if ( errorMessage.equals( PROCESS_OK ) )
        {
            pdRouteTransaction.updateRouteTransactionStatusAsProcessed( routeTransaction.getID() );
        }
        else{
            // Two tabs indent the message the same way as the outer error report.
            proxyPL.setErrorMessage( TAB + TAB + errorMessage );
        
            pdRouteTransaction.updateRouteTransactionStatusAsError( routeTransaction.getID() , errorMessage );
        }
            
    }

    
//Create delivery variation
    private void createDeliveryVariation(RouteTransaction routeTransaction,boolean hasBillingMethod6,long reasonCodeID,ABSResourceBundle res,StringBuilder msgError) throws ServerArchipelException{
     
        // Fields come from the transaction's numbered values: 12 distribution point, 3 product, 4
        // size, 5 finishing method, 1 amount.
        DeliveryVariations dv = new DeliveryVariations();
        
        try{
            
            dv.setDistributionPoint( new DistributionPoint( routeTransaction.getNumberValue12() ) );
            dv.setProduct( new Product( routeTransaction.getNumberValue3() ) );
            dv.setSizeDefinition( new SizeDefinition( routeTransaction.getNumberValue4() ) );
            dv.setFinishingMethod( new FinishingMethod( routeTransaction.getNumberValue5() ) );
            // The amount is narrowed to int by the cast.
            dv.setAmount( (int) routeTransaction.getNumberValue1() );
            dv.setProcessed( false );
            dv.setUpdateRentQty( false );
            dv.setReasonCode( new ReasonCode( reasonCodeID ) );
            dv.setReference( res.getString( "dvReferenceOrdering" ) );
            
            
            dv.setPackingNote( null );
            dv.setCauseNote( null );
            dv.setAdjustmentReason( null );
            dv.setSoilCountSubType( 0 );
            dv.setDeliveryScheme( null );
            dv.setChargeStartDate( null );
            dv.setSoilCountDate( null );

            //Calculate the correct delivery date
            java.sql.Date nextDeliveryDate = ABSDateUtils.getDatePlusDays( routeTransaction.getRouteControl().getDrivingDate() , 1 );

            // If no date is found, the error text is set but D+1 comes back unchanged and the
            // record is still created with it.
            nextDeliveryDate = getNextDeliveryDate(routeTransaction, nextDeliveryDate, res, msgError);
            
            dv.setDeliveryDate( nextDeliveryDate );

        
            //Set correct origin
            int origin = 8;


            // Origin 12 replaces the default 8 only for products that isProductBM6 flags.
            if (isProductBM6(routeTransaction, hasBillingMethod6)){
            
                origin = 12;
                
            }
            
            dv.setOrigin( origin );
        
            // The ID returned by create is stored back on the object.
            dv.setID( pdDeliveryVariations.create( dv ) );
        
        }
        catch( Exception ex ){
            
            // Overwrites any missing-date text with the record-creation message before rethrowing;
            // the outer catch in processOneOffOrderTransactions then replaces it again.
            msgError.replace(0, msgError.length(), res.getString("msgErrorOnCreateDVRecord"));
            throw ex;
            
        }
    }
    
    
    //Returns the next delivery date. Get it from the delivery scheme procedure.
    private Date getNextDeliveryDate(RouteTransaction routeTransaction, Date nextDeliveryDate,ABSResourceBundle res,StringBuilder msgError) {
        
        // Only ServerArchipelException is caught here; other exceptions propagate through
        // createDeliveryVariation.
        try{
        
            //Get next delivery date with delivery scheme procedure
            nextDeliveryDate = getBean( DeliverySchemeProcedures.class ).getNextDeliveryDate( nextDeliveryDate, routeTransaction.getCustomerLink().getID() , -1L , 0, false, false );
        
        }
        catch( ServerArchipelException e ){
            //Delivery date couldn't be determined --> set error message
            msgError.replace(0, msgError.length(), res.getString("msgNoVisitDaysOrDeliveryScheme") + SPACE + routeTransaction.getCustomerLink().getCustomerNumber() );
        }
        
        // On success this is the date from the delivery scheme lookup, on failure the date passed
        // in.
        return nextDeliveryDate;
    }

    
    
// Determine if product uses BM6
    private boolean isProductBM6(RouteTransaction routeTransaction, boolean hasBillingMethod6) throws ServerArchipelException {
        
        boolean isProductBM6 = false;
        
        // The per-customer product lookup runs only when the billing-method-6 module is present;
        // otherwise the result is false without any lookup.
        if (hasBillingMethod6){
            
            // Product, size and finishing method (values 3, 4 and 5) plus the customer link ID
            // select the product list entry.
            isProductBM6 = pdProductListPerCustomer.isProductBM6(routeTransaction.getNumberValue3(), routeTransaction.getNumberValue4(),
                            routeTransaction.getNumberValue5(), routeTransaction.getCustomerLink().getID() );
        }
        
        return isProductBM6;
        
    }
    

}
