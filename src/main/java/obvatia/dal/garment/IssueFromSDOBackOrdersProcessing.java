/*
 * Applies a stock issue to the internal back orders of a work order line. updateStockForBackOrders
 * finds the stock reservation per grade for the line's product, size and requested grade in the
 * processing stockroom, books a stock transaction, lowers stock at the check-in location,
 * decreases FIFO stock value when that applies, then spreads the issued amount over the line's
 * back order executions and their linked preparations. calculateStockTransactionPrice prices a
 * quantity from the internal supplier's price terms times an exchange rate, or from FIFO stock
 * value. A work order without a processing stockroom gives stockroom ID -1 to every lookup.
 */
package obvatia.dal.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.ProductSizeQuality;
import obvatia.bl.garment.PurchaseOrderLineDetail;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReceiveInStockHistory;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.garment.StockValueDTO;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLinePreparation;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.Supplier;
import obvatia.bl.scan.ScanService;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.customer.IPDCurrencyExchangeRate;
import obvatia.dal.product.IPDAggSupplierProductSize;
import obvatia.dal.product.IPDSupplier;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Class that manages processing SDO back orders linked to the WOL on issue to / on stock issue 
 *
 */
@Service
@Scope("prototype")
public class IssueFromSDOBackOrdersProcessing implements MethodObject {
    
    /**
     * Only the exchange rate steps read it, to reach the plant of the current business unit.
     */
    private Session session;
    private ScanService scanService;
    private StockRoomService stockRoomService;
    private IPDSupplier pdSupplier;
    private IPDStockRoom pdStockRoom;
    private IPDBackOrderWOL pdBackOrderWOL;
    private IPDBackOrderExecutionWOL pdBackOrderExecutionWOL;
    private IPDStockRoomLocation pdStockRoomLocation;
    private IPDReceiveInStockHistory pdReceiveInStockHistory;
    private IPDWorkOrderLinePreparation pdWorkOrderLinePreparation;
    private IPDPurchaseOrderLineDetail pdPurchaseOrderLineDetail;
    private IPDStockReservationPerGrade pdStockReservationPerGrade;
    private IPDCurrency pdCurrency;
    private IPDCurrencyExchangeRate pdCurrencyExchangeRate;
    private IPDAggSupplierProductSize pdAggSupplierProductSize;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    
    /**
     * Each instance keeps the session current at construction; with prototype scope every bean
     * request builds a new instance and so takes the session current at that moment.
     */
    public IssueFromSDOBackOrdersProcessing() {
        session = ServerSessionMgr.getCurrentSession();
    }
    
    /**
     * Distributes an issued amount over the back order executions found for the line and the
     * stockroom's internal supplier, in the order the query returns them; -1 is passed as supplier
     * ID when the stockroom has no internal supplier. Returns with no change when no execution is
     * found.
     */
    private void decreaseSDOBackOrders(WorkOrderLine wol, int amount, long srgID) throws ServerArchipelException {
        
        //Check if a Backorder exists
        long stockroomID = wol.getWorkOrder().getProcessingStockRoom() != null 
                ? wol.getWorkOrder().getProcessingStockRoom().getID()
                : -1;
        Supplier internalSupplier = pdSupplier.getInternalSupplierForStockroom(stockroomID);
        
        List<BackOrderExecutionWOL> internalBOExecutions = pdBackOrderExecutionWOL.getBOExecutionsForIssueSDO(wol.getID(),
                internalSupplier != null ? internalSupplier.getID() : -1);
        
        if (internalBOExecutions == null || internalBOExecutions.isEmpty()) {
            return; //nothing to do
        }
        
        //each execution only receives what the previous ones left over
        int remainingAmount = amount;
        // Example: amount 7 and a first execution ordered 10, filled 6 takes 4 and leaves 3 for
        // the next; the loop stops as soon as one execution absorbs all that is left, so later
        // executions stay untouched.
        for (BackOrderExecutionWOL boe : internalBOExecutions) {
            int filledBefore = boe.getQuantityFilled();
            if (decreaseSDOBackOrderExecution(wol.getID(), stockroomID, remainingAmount, srgID, boe)) {
                break;
            }
            // Subtracting the change in quantity filled, read from the execution the callee
            // updated in place, keeps remainingAmount equal to what no execution has absorbed yet.
            remainingAmount -= boe.getQuantityFilled() - filledBefore;
        }
        
        // The full issued amount is passed here even when the executions absorbed less of it, and
        // only the back order of the first execution is updated.
        pdBackOrderWOL.updateBOWOLQuantityFilled(internalBOExecutions.get(0).getBackOrderWOL().getID(), amount);
        
    }
    
    /**
     * Fills one execution with as much of the scanned amount as it still needs, stores its new
     * quantity filled, and passes exactly the added quantity on to the work order line
     * preparations linked to it. Returns true when the scanned amount is used up, which tells the
     * caller to stop. Example: ordered 10, filled 6, scan 3 gives filled 9, preparations receive
     * 3, result true.
     */
    private boolean decreaseSDOBackOrderExecution(long wolID, long stockroomID, int axScanAmount, long srgID, BackOrderExecutionWOL boe) throws ServerArchipelException {
        
        int boeQtyNeededToBeFilled = boe.getQuantityOrdered() - boe.getQuantityFilled();
        // Kept so preparedQty can be computed after boe is changed in place; the caller also reads
        // the new quantity filled from that same object.
        int initialBOEQtyFilled = boe.getQuantityFilled();
        
        // A need exactly equal to the scanned amount goes to the else branch, which sets the
        // amount to zero and so reports that distribution is done.
        if (boeQtyNeededToBeFilled < axScanAmount) { //fill in the needed qty then continue
            
            boe.setQuantityFilled(boe.getQuantityFilled() + boeQtyNeededToBeFilled);
            axScanAmount -= boeQtyNeededToBeFilled;
        } else { //fill all the qty and stop
            
            boe.setQuantityFilled(boe.getQuantityFilled() + axScanAmount);
            axScanAmount = 0;
        }
        // Persisted before the preparations are touched, so the stored row matches the in-memory
        // quantity the caller reads next.
        pdBackOrderExecutionWOL.updateBOEWOLQuantityFilled(boe.getID(), boe.getQuantityFilled());
        
        List<WorkOrderLinePreparation> wolPreparations = getWorkOrderLinePreparations(wolID, stockroomID, srgID, boe);
        int preparedQty = boe.getQuantityFilled() - initialBOEQtyFilled;
        
        processWorkOrderLinePreparations(wolPreparations, preparedQty);
        
        return axScanAmount == 0;
        
    }
    
    /**
     * Chains lookups to reach the preparations to fill: the stockroom's check-in location, the
     * purchase order line detail linked to the execution, the receive in stock history for that
     * purchase order line, srg and location, and finally the line's preparations tied to that
     * history. When the detail or the history is null, -1 is passed on in its place.
     */
    private List<WorkOrderLinePreparation> getWorkOrderLinePreparations(long wolID, long stockroomID, long srgID, BackOrderExecutionWOL boe) throws ServerArchipelException {
        
        long checkInStockRoomLocationID = pdStockRoomLocation.getCheckInStockRoomLocation(stockroomID);
        PurchaseOrderLineDetail purchaseOrderLineDetail = pdPurchaseOrderLineDetail.getPOLDLinkedToBackOrderExecutionWOL(boe.getID());
        ReceiveInStockHistory rish = pdReceiveInStockHistory.getReceiveInStockHistoryForIssueSDO(purchaseOrderLineDetail != null ? purchaseOrderLineDetail.getPurchaseOrderLine().getID() : -1, srgID, checkInStockRoomLocationID);
        
        //we could have multiple WOL preparations linked to the same RISH
        return pdWorkOrderLinePreparation.getWorkOrderLinePreparationsForIssueSDO(wolID, rish != null ? rish.getID() : -1);
        
    }
    
    /**
     * Spreads a quantity over preparations in list order, each up to its prepared minus filled
     * quantity, storing each changed preparation at once and stopping when nothing is left.
     * Example: preparations needing 2 and 5 with 4 to spread get 2 and 2 added. Returns at once
     * for a null or empty list; any quantity left after the last preparation is not recorded
     * anywhere.
     */
    private void processWorkOrderLinePreparations(List<WorkOrderLinePreparation> wolPreparations, int boeQtyToDistribute) throws ServerArchipelException {
        if (wolPreparations == null || wolPreparations.isEmpty()) {
            return;
        } 
            
        for (WorkOrderLinePreparation wolPreparation : wolPreparations) {

            int wolQtyNeededToBeFilled = wolPreparation.getQtyPrepared() - wolPreparation.getQtyFilled();

            if (wolQtyNeededToBeFilled < boeQtyToDistribute) { //fill in the needed qty then continue

                wolPreparation.setQtyFilled(wolPreparation.getQtyFilled() + wolQtyNeededToBeFilled);
                boeQtyToDistribute -= wolQtyNeededToBeFilled;
            } else { //fill all the qty and stop

                wolPreparation.setQtyFilled(wolPreparation.getQtyFilled() + boeQtyToDistribute);
                boeQtyToDistribute = 0;
            }
            // With zero to distribute, the first preparation is still stored unchanged before the
            // loop breaks.
            pdWorkOrderLinePreparation.updateQtyFilled(wolPreparation.getWorkOrderLine().getID(), wolPreparation.getID(), wolPreparation.getQtyFilled());

            if (boeQtyToDistribute == 0) {
                break;
            }
        }
        
    }

    /**
     * Returns without any change when no stock reservation per grade matches the line's product,
     * size and requested grade in the processing stockroom. Non-unique items book amount in one
     * transaction and lower non-unique stock by it; a unique item books quantity 1 with its unique
     * item ID and recalculates unique stock. Both paths then pass amount to the FIFO and back
     * order steps.
     */
    public void updateStockForBackOrders(WorkOrderLine workOrderLine, int amount, long uniqueItemID, boolean calculateActualStock, boolean isNonUnique) throws ServerArchipelException {
        
        long stockroomID = workOrderLine.getWorkOrder().getProcessingStockRoom() != null 
                    ? workOrderLine.getWorkOrder().getProcessingStockRoom().getID() 
            : -1;
        // Stock is taken from the check-in location, the same location the back order step later
        // uses to find the receive in stock history.
        long checkInStockRoomLocationID = pdStockRoomLocation.getCheckInStockRoomLocation(stockroomID);
        StockReservationPerGrade srg = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(stockroomID, workOrderLine.getProduct().getID(),
                workOrderLine.getSizeDefinition().getID(), false, -1, workOrderLine.getRequestedGrade().getID());
        
        if (srg == null) {
            return;
        }

        //update stock
        if (isNonUnique) {

            scanService.updateStockTransactionsWO(false, workOrderLine.getID(), -1, srg.getID(), workOrderLine.getReasonCode().getID(), amount, 0, false, checkInStockRoomLocationID, -1, null);
            updateNonUniqueStockForBackOrders(srg.getID(), checkInStockRoomLocationID, amount);
        } else {

            scanService.updateStockTransactionsWO(false, workOrderLine.getID(), -1, srg.getID(), workOrderLine.getReasonCode().getID(), 1, 0, true, checkInStockRoomLocationID, -1, -1, uniqueItemID, null);
            updateUniqueStockForBackOrders(srg.getID(), checkInStockRoomLocationID, calculateActualStock);
        }

        decreaseStockValueFifoForBackOrders(workOrderLine, srg, amount);
        // The srg found above is also the key for the receive in stock history lookup inside the
        // back order step.
        decreaseSDOBackOrders(workOrderLine, amount, srg.getID());

    }
    
    /**
     * Lowers unique stock at the check-in location by one item; the last argument is the inverse
     * of calculateActualStock.
     */
    private void updateUniqueStockForBackOrders(long srgID, long checkInStockRoomLocationID, boolean calculateActualStock) throws ServerArchipelException {
        
        stockRoomService.createOrStoreStockQuantity(srgID, checkInStockRoomLocationID, -1, !calculateActualStock);
        
    }
    
    /**
     * Lowers non-unique stock by amount; for example amount 5 stores a change of -5.
     */
    private void updateNonUniqueStockForBackOrders(long srgID, long checkInStockRoomLocationID, int amount) throws ServerArchipelException {
        
        stockRoomService.createOrStoreStockQuantityNonUnique(srgID, checkInStockRoomLocationID, -amount, true);
        
    }
    
    /**
     * FIFO stock value is decreased only when the FIFO valuation module is present, an srg is
     * given and the requested grade uses valuation method 1; otherwise nothing happens.
     */
    private void decreaseStockValueFifoForBackOrders(WorkOrderLine workOrderLine, StockReservationPerGrade srg, int amount) throws ServerArchipelException {
        
        if (!systemSettingsAndModulesMgr.hasModule(ABSModules.FIFOVALUATION) || srg == null) { //if FiFo valuation module and srg
            return;
        }
        
        if (workOrderLine.getRequestedGrade().getStockValuationMethod() != 1) { //if FIFO valuation quality
            return;
        }

        //update FiFo with entity name -> TransactionNumber
        stockRoomService.decreaseStockValueFifo(srg, amount, 1, Long.valueOf(workOrderLine.getWorkOrder().getWorkOrderNumber()), null, null);
        
        
    }

    /**
     * Prices a quantity of one srg by the valuation method of its quality grade: method 0 uses the
     * internal supplier's price terms, any other value asks the stockroom for the value of a
     * single product size quality entry holding grade, srg, method and quantity.
     */
    public StockValueDTO calculateStockTransactionPrice(WorkOrderLine wol, long srgID, int quantity) throws ServerArchipelException {
        
        QualityGrade qg = pdStockReservationPerGrade.getSRGQuality(srgID);
        StockValueDTO stv;

        if (qg.getStockValuationMethod() == 0) {

            stv = this.calculateStockTransactionPriceStandardMethod(wol, quantity);
        } else { //method is FiFo

            ProductSizeQuality psq = new ProductSizeQuality();
            psq.setQualityGradeId(qg.getID());
            psq.setStockReservationPerGrade_ID(srgID);
            psq.setValuationMethod(qg.getStockValuationMethod());
            psq.setQuantity(quantity);

            ArrayList<ProductSizeQuality> psqList = new ArrayList<>();
            psqList.add(psq);

            stv = pdStockRoom.getProductValue(psqList, -1);
        }
        
        return stv;
    }
    
    /**
     * The calculation price is set only when an agg supplier product size exists for supplier,
     * product and size and its price is above zero; it is price times exchange rate, for example
     * 12.5 at rate 1 gives 12.5. Otherwise the DTO is returned as newly built.
     */
    private StockValueDTO calculateStockTransactionPriceStandardMethod(WorkOrderLine wol, int quantity) throws ServerArchipelException {
        
        StockValueDTO stv = new StockValueDTO();
        
        long stockroomID = wol.getWorkOrder().getProcessingStockRoom() != null 
                ? wol.getWorkOrder().getProcessingStockRoom().getID()
                : -1;

        //retrieve the internal supplier for the stockroom
        Supplier internalSupplier = pdSupplier.getInternalSupplierForStockroom(stockroomID);

        //for this combination, retrieve an agg supplier
        AggSupplierProductSize supplierProductSize = getAggSupplierProductSize(internalSupplier.getID(), wol.getProduct().getID(), wol.getSizeDefinition().getID()); 

        if (supplierProductSize != null) {
            
            double price = calculateAggSupplierPrice(wol, supplierProductSize, quantity);
            double exchangeRate = calculateExchangeRate(internalSupplier);
            
            if (price > 0) {
                stv.setCalculationPrice(exchangeRate * price);
            }
        }
        
        return stv;
        
    }
    
    /**
     * Returns the loaded agg supplier product size, or null when the lookup gives an ID of zero or
     * below.
     */
    private AggSupplierProductSize getAggSupplierProductSize(long internalSupplierID, long productID, long sizeDefinitionID) throws ServerArchipelException{

        //for this combination, retrieve an agg supplier
        long aggSuppplierProductSizeID = pdAggSupplierProductSize.getAggSupplierProductSizesForSupplier(internalSupplierID, productID, sizeDefinitionID);
        if (aggSuppplierProductSizeID > 0) {
            
            AggSupplierProductSize supplierProductSize = new AggSupplierProductSize(aggSuppplierProductSizeID);
            pdAggSupplierProductSize.load(supplierProductSize);
            
            return supplierProductSize;
        }
        
        return null;
    }
    
    /**
     * Delivery days default to 1 when there is no ordering term or it has no delivery day; the
     * price term is then chosen by those days, the quantity and the line's prewash and unique
     * coding. Returns -1 without a price term, which the caller treats as no price.
     */
    private double calculateAggSupplierPrice(WorkOrderLine wol, AggSupplierProductSize supplierProductSize, int quantity) throws ServerArchipelException{
        
        //for this agg supplier, retrieve most relevant PurchasePrice and DeliveryDate 
        AggSupplierOrderingTerms supplierOrderingTerms = Main.getBean(PurchaseOrderProcessing.class).getAggSupplierOrderingTerm(supplierProductSize);
        int deliveryDays = 1;
        if (supplierOrderingTerms != null && supplierOrderingTerms.getDeliveryDay() != null) {
            deliveryDays = supplierOrderingTerms.getDeliveryDay().getDays();
        }
        
        AggSupplierPriceTerms supplierPriceTerms = Main.getBean(PurchaseOrderProcessing.class).getAggSupplierPriceTerm(deliveryDays, quantity, wol.getPrewash(), wol.isCodeUniquely(), supplierProductSize);
        return supplierPriceTerms != null ? supplierPriceTerms.getPurchasePrice() : -1;
    }
    
    /**
     * Returns 0 without supplier or currency, 1 when the supplier's currency is the plant currency
     * of the session's business unit, otherwise the rate chosen by the exchange rate determination
     * setting. A rate of 0 makes the caller's price 0 even when a positive price was found.
     */
    private double calculateExchangeRate(Supplier internalSupplier) throws ServerArchipelException {
        
        //search for the exchange rate of the plant's currency and the currency of the supplier
        if (internalSupplier == null || internalSupplier.getCurrency() == null) {
            return 0;
        }

        Currency plantCurrency = pdCurrency.getPlantCurrency(session.getCurrentBusinessUnit().getPlant().getID());
        if (plantCurrency != null && plantCurrency.getID() == internalSupplier.getCurrency().getID()) {
            return 1;
        }

        return calculateExchangeRateExtendedDetermination(internalSupplier);
    }
    
    /**
     * Setting 0 takes the rate stored on the supplier's currency; setting 1 takes the first value
     * of the dated exchange rate query for today and, when that result is null or empty, falls
     * through to the default; any other setting returns 0.
     */
    private double calculateExchangeRateExtendedDetermination(Supplier internalSupplier) throws ServerArchipelException {
        
        int ssExchangeRateDetermination = systemSettingsAndModulesMgr.getIntSettingValue(session.getCurrentBusinessUnit().getPlant(), "EXCHANGERATEDETERMINATION"); 
        
        switch (ssExchangeRateDetermination) {
            case 0:
                return internalSupplier.getCurrency().getExchangeRate();
            case 1:
                ArrayList exchangeRateValues = pdCurrencyExchangeRate.getExchangeRateForCurrenciesAndDate(internalSupplier.getCurrency().getID(), internalSupplier.getCurrency().getID(), new Date(System.currentTimeMillis()));
                if (exchangeRateValues != null && !exchangeRateValues.isEmpty()) {
                    // The first element is cast to Double, so the query result must hold Double
                    // values.
                    return (Double) exchangeRateValues.get(0);
                }
            default:
                //do nothing
        }
        return 0;
    }
}
