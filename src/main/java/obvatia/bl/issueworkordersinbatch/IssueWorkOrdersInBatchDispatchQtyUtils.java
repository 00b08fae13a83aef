package obvatia.bl.issueworkordersinbatch;

import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrderLine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stateless helpers that split an issued quantity over wearers, work order lines and stock
 * quantities. Open quantity of a line is always ordered minus filled minus cancelled.
 */
public class IssueWorkOrdersInBatchDispatchQtyUtils {

    /**
     * Throws so the class can only be used through its static methods.
     */
    private IssueWorkOrdersInBatchDispatchQtyUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Dispatches the issued Qty to the wearers in order, filling each wearer completely before the next one
     * Use: Complete WearerInventory
     * @param woLinePerWearer Map from WearerEmployment to List of WoLine containing the requested Qte for each WoLine  
     * @param issuedQty Qte to dispatch
     * @return the dispatched Qte per WearerEmployment
     */
    public static Map<WearerEmployment,Integer> dispatchQtyForCompleteWearerInventory(Map<WearerEmployment, List<WorkOrderLine>> woLinePerWearer,
            int issuedQty) {
        Map<WearerEmployment,Integer> requestedWorkOrderLineQtyPerWearer = new HashMap<>();
        woLinePerWearer.forEach((wearerEmployment,woLineList)-> {
            // Open quantity per wearer; a wearer with no lines gets 0.
            requestedWorkOrderLineQtyPerWearer.put(wearerEmployment,woLineList.stream().mapToInt(wol -> wol.getQuantityOrdered()-wol.getQuantityFilled()-wol.getQuantityCancelled()).sum());
        });
        Map<WearerEmployment,Integer> issuedQtyPerWearer = new HashMap<>();

        // Wearers are served by customer number, then department number, then wearer number, so
        // the split is repeatable for the same input.
        Comparator<WearerEmployment> comparingWearerEmployment = Comparator.comparing(wemp->wemp.getWearer().getCustomer().getNumber());
        comparingWearerEmployment = comparingWearerEmployment.thenComparing(Comparator.comparing(wemp->wemp.getDistributionPoint().getDepartment().getNumber()));
        comparingWearerEmployment = comparingWearerEmployment.thenComparing(Comparator.comparing(wemp->wemp.getWearer().getWearerNumber()));
        List<WearerEmployment> orderedWearerEmplList = requestedWorkOrderLineQtyPerWearer.keySet().stream().sorted(comparingWearerEmployment).collect(Collectors.toList());

        // Example: issued 5, open quantities 3 and 4 give 3 then 2; later wearers get no entry at
        // all.
        int qtyToIssuePerWearer = issuedQty;
        for(WearerEmployment wemp : orderedWearerEmplList) {
            int requestedQtyPerWearer = requestedWorkOrderLineQtyPerWearer.get(wemp);
            issuedQtyPerWearer.put(wemp, Math.min(requestedQtyPerWearer, qtyToIssuePerWearer));
            // Subtracts the full request, not the granted part; once this reaches zero or below
            // the loop stops.
            qtyToIssuePerWearer -= requestedQtyPerWearer;
            if(qtyToIssuePerWearer<=0) break;
        }

        return issuedQtyPerWearer;
    }

    /**
     * Dispatches the issued Qty evenly over the wearers, then hands out the rest one item at a time
     * Use: Shared Quantity
     * @param woLinePerWearer Map from WearerEmployment to List of WoLine containing the requested Qte for each WoLine  
     * @param issuedQty Qte to dispatch
     * @return the dispatched Qte per WearerEmployment
     */
    public static Map<WearerEmployment,Integer> dispatchQtyForSharedQuantityNonPool(Map<WearerEmployment,List<WorkOrderLine>> woLinePerWearer,
            int issuedQty) {
        // Map from WearerEmployment to the total requested Qte of its WoLines
        Map<WearerEmployment,Integer> requestedWorkOrderLineQtyPerWearer = new HashMap<>();
        woLinePerWearer.forEach((wearerEmployment,woLineList)-> {
            requestedWorkOrderLineQtyPerWearer.put(wearerEmployment,woLineList.stream().mapToInt(wol -> wol.getQuantityOrdered()-wol.getQuantityFilled()-wol.getQuantityCancelled()).sum());
        });

        // Map from WearerEmployment to the dispatched Qte : Result
        Map<WearerEmployment,Integer> issuedQtyPerWearer = new HashMap<>();

        Comparator<WearerEmployment> comparingWearerEmployment = Comparator.comparing(wemp->wemp.getWearer().getCustomer().getNumber());
        comparingWearerEmployment = comparingWearerEmployment.thenComparing(Comparator.comparing(wemp->wemp.getDistributionPoint().getDepartment().getNumber()));
        comparingWearerEmployment = comparingWearerEmployment.thenComparing(Comparator.comparing(wemp->wemp.getWearer().getWearerNumber()));
        List<WearerEmployment> orderedWearerEmplList = requestedWorkOrderLineQtyPerWearer.keySet().stream().sorted(comparingWearerEmployment).collect(Collectors.toList());

        // Even share per wearer, at least 1. Example: 7 over 3 wearers gives 2 each, leaving 1 for
        // the rounds below. An empty map throws ArithmeticException here.
        int qtyToIssuePerWearer = Math.max(issuedQty/orderedWearerEmplList.size(), 1);
        int remainingQty = issuedQty;
        for(WearerEmployment wemp : orderedWearerEmplList) {
            int requestedQtyPerWearer = requestedWorkOrderLineQtyPerWearer.get(wemp);
            int qtyPerWearer = Math.min(requestedQtyPerWearer, qtyToIssuePerWearer);
            issuedQtyPerWearer.put(wemp, qtyPerWearer);
            remainingQty -= qtyPerWearer;
            if(remainingQty<=0) break;
        }

        // Hands out one item per wearer per round to wearers still below their request. If
        // issuedQty exceeds the total open quantity, the loop stops after a round that lowers
        // remainingQty no further.
        while (remainingQty > 0) {
            int remainingBefore = remainingQty;
            for(WearerEmployment wemp : orderedWearerEmplList) {
                int requestedQtyPerWearer = requestedWorkOrderLineQtyPerWearer.get(wemp);
                // Uses get on wearers skipped by the break above, which have no entry yet.
                int qtyPerWearer = requestedQtyPerWearer > issuedQtyPerWearer.get(wemp) ? 1 :0 ;
                issuedQtyPerWearer.put(wemp, issuedQtyPerWearer.get(wemp)+qtyPerWearer);
                remainingQty -= qtyPerWearer;
                if(remainingQty<=0) break;
            }
            if(remainingQty == remainingBefore) break;
        }
        return issuedQtyPerWearer;
    }

    /**
     * Dispatch the qty needed per SRG over its StockQuantities, largest first
     * @param sqPerSrgMap		-  Map between SRG and its products in stock
     * @param srgQtyToUpdate	-  Map between SRG and its qty needed to dispatch
     * @return the StockQuantities with their dispatched Qte
     */
    public static List<StockQuantity> dispatchQtyPerStockQuantity(Map<Long,List<StockQuantity>> sqPerSrgMap,
                                                                  Map<Long,Long> srgQtyToUpdate
    ){
        List<StockQuantity> decreasedSqList = new ArrayList<>();
        for(Map.Entry<Long,List<StockQuantity>> sqPerSrg : sqPerSrgMap.entrySet()) {
            List<StockQuantity> stockQuantityList = sqPerSrg.getValue();
            // Sorts the caller's list in place, largest non-unique quantity first, so fewer stock
            // quantities are touched.
            stockQuantityList.sort(Comparator.comparing(StockQuantity::getQtyNonUnique).reversed());
            // Every SRG key in sqPerSrgMap must be in srgQtyToUpdate, otherwise unboxing the
            // missing value throws.
            long remainingQty = srgQtyToUpdate.get(sqPerSrg.getKey());
            for(StockQuantity sq : stockQuantityList) {
                int qtyPerStockQuantity = (int) Math.min(remainingQty, sq.getQtyNonUnique());
                // Overwrites the stock quantity with the part taken from it, so the returned
                // objects hold dispatched amounts, not stock left.
                sq.setQtyNonUnique(qtyPerStockQuantity);
                remainingQty -= qtyPerStockQuantity;
                decreasedSqList.add(sq);
                if(remainingQty<=0) break;
            }
        }
        return decreasedSqList;	
    }

    /**
     * Dispatch the issued Qty of each wearer over its WoLines by needed date and update the Qty filled
     * @param woLinePerWearerMap		-  Map from WearerEmployment to its WoLines
     * @param issuedQtyPerWearerMap		-  Map from WearerEmplolyment to the issued Qte for each WearerEmployment
     * @return indicated the new dispatched Qty per WorkOrderLine
     */
    public static Map<WorkOrderLine,Integer> dispatchQtyPerWorkOrderLineForNonPool(Map<WearerEmployment,List<WorkOrderLine>> woLinePerWearerMap,
                                                                                   Map<WearerEmployment,Integer> issuedQtyPerWearerMap
    ){
        // Result Map from each WorkOrderLine to its new Issued Qty
        Map<WorkOrderLine,Integer> issuedQtyPerWorkOrderLineMap = new HashMap<>();
        for(Map.Entry<WearerEmployment,Integer> qtyPerWearer : issuedQtyPerWearerMap.entrySet()) {
            List<WorkOrderLine> wolListPerWearer =  woLinePerWearerMap.get(qtyPerWearer.getKey());
            // Sorts the caller's list in place by needed date, earliest first.
            wolListPerWearer.sort((wol1,wol2) -> wol1.getWorkOrder().getNeededDate().compareTo(wol2.getWorkOrder().getNeededDate()));
            int remainingQtyPerWearer = qtyPerWearer.getValue();
            for(WorkOrderLine wol : wolListPerWearer) {
                int requestedQtyPerWorkOrderLine = wol.getQuantityOrdered()-wol.getQuantityFilled()-wol.getQuantityCancelled();
                int issuedQtyPerWol = Math.min(remainingQtyPerWearer, requestedQtyPerWorkOrderLine);
                // Mutates the caller's work order lines; the map returned holds only the amount
                // added in this call.
                wol.setQuantityFilled(wol.getQuantityFilled()+issuedQtyPerWol);
                issuedQtyPerWorkOrderLineMap.put(wol, issuedQtyPerWol);
                // Subtracts the full open quantity, not the granted part, which is enough to stop
                // once the wearer's share is used.
                remainingQtyPerWearer -= requestedQtyPerWorkOrderLine;
                if(remainingQtyPerWearer<=0) break;
            }
        }
        return issuedQtyPerWorkOrderLineMap;
    }

    /**
     * Dispatch the issued Qty over the WoLines of a pool
     * @param woLines : WoLines requesting the Product/size
     * @param issuedQty	: Qty to dispatch
     * @param isCustomerFirstDispatchMode	: - Dispatch Distribution/Logic Mode
     * @return copies of the WoLines with their dispatched Qty as Qty filled
     */
    public static List<WorkOrderLine> dispatchQtyPerWorkOrderLineForPool(List<WorkOrderLine> woLines,
                                                                         int issuedQty,
                                                                         boolean isCustomerFirstDispatchMode
    ) {
        // Sort woLine according to Customer/Department/WorkOrderNumber 
        Comparator<WorkOrderLine> comparingWO = Comparator.comparing(wol->wol.getWorkOrder().getCustomer() != null ? wol.getWorkOrder().getCustomer().getNumber() : 0L);
        // Missing customer or department sort as 0, ahead of real numbers.
        comparingWO = comparingWO.thenComparing(Comparator.comparing(wol->wol.getWorkOrder().getDepartment() != null ? wol.getWorkOrder().getDepartment().getNumber(): 0L));
        comparingWO = comparingWO.thenComparing(Comparator.comparing(wol->wol.getWorkOrder().getWorkOrderNumber()));
        List<WorkOrderLine> orderedWOLines = woLines.stream().sorted(comparingWO).collect(Collectors.toList());

        // the Qte to dispatch
        int qtyToIssuePerWO = issuedQty;

        if(isCustomerFirstDispatchMode) {
        	return customerFirstDispatchMode(orderedWOLines,qtyToIssuePerWO);
        }else {
        	return sharedQuantitiesDispatchMode(orderedWOLines,qtyToIssuePerWO);
        }
    }
    
    /**
     * Dispatch the Qte by giving each woline 1 item per round until the Qte is used up.
     * @param orderedWOLines 	: WoLine sorted order
     * @param qtyToIssuePerWO 	: Qty to dispatch
     * @return woLinesToProcess : WoLine with dispatched Qty
     */
    private static  List<WorkOrderLine> sharedQuantitiesDispatchMode(List<WorkOrderLine> orderedWOLines, int qtyToIssuePerWO){
        List<WorkOrderLine> woLinesToProcess = new ArrayList<>();
        // 1st dispatch 1 item per woworkorder
        for(WorkOrderLine wol : orderedWOLines) {
            // Works on copies whose quantity filled holds the dispatched amount; the originals
            // stay unchanged.
            WorkOrderLine wolToProcess = wol.makeCopy();
            wolToProcess.setQuantityFilled(1);
            woLinesToProcess.add(wolToProcess);
            // Predecrement: with issuedQty 2 only the first two lines are copied. With issuedQty 0
            // the counter goes negative and every line gets 1.
            if(--qtyToIssuePerWO==0)	break;
        }

        // while there are still quantities to dispatch ,distribute the issued qty to woline until Woline is fully completed
        while(qtyToIssuePerWO>0) {
            boolean issued = false;
            for(WorkOrderLine wol : woLinesToProcess) {
                // Finds the original line by ID to read its open quantity; a missing one falls
                // back to a new WorkOrderLine.
                WorkOrderLine origWol = orderedWOLines.stream().filter(l-> l.getID()== wol.getID()).findAny().orElse(new WorkOrderLine());
                int requestedQty = origWol.getQuantityOrdered()-origWol.getQuantityFilled()-origWol.getQuantityCancelled()-wol.getQuantityFilled();
                wol.setQuantityFilled(wol.getQuantityFilled()+Math.min(requestedQty, 1));
                qtyToIssuePerWO -= Math.min(requestedQty, 1);
                if(requestedQty > 0) issued = true;
                // If all copied lines are full while quantity remains, the outer loop stops after
                // that round.
                if(qtyToIssuePerWO == 0 )	break;
            }
            if(!issued) break;
        }
        return woLinesToProcess;
    }
    
    /**
     * Dispatch the Qte by filling each Woline completely, in order, depending on the available Qty
     * @param orderedWOLines 	: WoLine sorted order
     * @param qtyToIssuePerWO 	: Qty to dispatch
     * @return woLinesToProcess : WoLine with dispatched Qty
     */
    private static List<WorkOrderLine> customerFirstDispatchMode(List<WorkOrderLine> orderedWOLines, int qtyToIssuePerWO){
    	List<WorkOrderLine> woLinesToProcess = new ArrayList<>();
        for(WorkOrderLine wol : orderedWOLines) {
            WorkOrderLine wolToProcess = wol.makeCopy();
            int requestedQty = wol.getQuantityOrdered()-wol.getQuantityFilled()-wol.getQuantityCancelled();
            // Example: issued 5, open 3 and 4 give copies with 3 and 2; lines after that are not
            // returned.
            wolToProcess.setQuantityFilled(Math.min(requestedQty, qtyToIssuePerWO));
            woLinesToProcess.add(wolToProcess);
            qtyToIssuePerWO = qtyToIssuePerWO - wolToProcess.getQuantityFilled(); 
            if(qtyToIssuePerWO<=0)	break;
        }
        return woLinesToProcess;
    }
}
