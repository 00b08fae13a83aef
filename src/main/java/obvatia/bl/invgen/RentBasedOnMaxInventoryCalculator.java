package obvatia.bl.invgen;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.Iterator;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class RentBasedOnMaxInventoryCalculator implements MethodObject
{
    private IPDInvoiceHeader pdInvoiceHeader ;
    private IPDInvoiceLine pdInvoiceLine     ;

    /**
     * Rent based on Max Inventory calculations : Rent qty for delivered garments of product in the invoice period + Calculated stock qty
     * (max inventory * min turn around) if this is higher.
     * @param invoiceHeader
     * @param plpc
     * @param wInventory
     * @param deliveredQty
     * @return the quantity that must be billed
     * @throws ServerArchipelException
     */
    public int calcMinQtyOnMaxInventoryBM2(InvoiceHeader invoiceHeader,ProductListPerCustomer plpc, WearerInventory wInventory, int deliveredQty) throws ServerArchipelException {
    	// RentQuantity => We use the delivered qty as the default value to take into account.
    	int billedQty=0;
    	// Nothing is billed when the product list is not billed on the invoice date; the result is
    	// then 0.
    	boolean  isBilledOnDate	= plpc.isBilledOnDate(invoiceHeader.getInvoiceDate());
		if (isBilledOnDate) {
			
			// minimum quantity based on the maximum possible stock
			int minQtyForMaxInventory = (int) ABSNumberUtils.roundUp((plpc.getMinimumTurnAround() * wInventory.getMaxInventory()) / 100.0d);
			billedQty=deliveredQty;
			// We use the maximum between the delivered or the max stock
			if (plpc.getMinFrequency()==4 || plpc.getMinFrequency()==2)
				billedQty = Math.max(deliveredQty,  minQtyForMaxInventory);
			// For frequency 4 a period without deliveries bills nothing, overriding the stock
			// minimum applied just above.
			if (plpc.getMinFrequency()==4 && deliveredQty==0)
				billedQty=0;

			// we calculate the sum of quantities of all days since the last invoiceLine for the wearer to avoid billing the same quantity over and over again

			billedQty += calcBilledQtyForLastDeliveredDays(minQtyForMaxInventory, invoiceHeader,plpc, wInventory,plpc.getCustomerID());
	
			// For frequency 1 the stock minimum is applied once to the total rather than per day;
			// for example daily quantities 1 and 2 against a minimum of 5 bill 5.
			if (plpc.getMinFrequency()==1)
				billedQty= Math.max(billedQty, minQtyForMaxInventory);
		}
	
        return billedQty ;
    }

    /**
     *  Calculates the sum of quantities of all days since the last billing date for the wearer. Only deliverable days are counted.
     * @param minQtyForMaxInventory
     * @param invoiceHeader
     * @param plpc
     * @param wInventory
     * @param customerID
     * @return the summed quantity of the delivered days
     */
    public int calcBilledQtyForLastDeliveredDays(int minQtyForMaxInventory, InvoiceHeader invoiceHeader,ProductListPerCustomer plpc, WearerInventory wInventory,long customerID) throws ServerArchipelException
    {
        int sumOfLastDeliveredQtys = 0;

        Date lastBilledDate = pdInvoiceHeader.getLastCustomerInvoicedBillingDateForPLPC(customerID, plpc.getProduct().getID(),
        		wInventory.getSizeDefinition().getID(),plpc.getFinishingMethod().getID());

        Map <Date, Integer> qtyPerDeliveryDay = pdInvoiceLine.countQuantitiesPerDeliveredDay(customerID,plpc.getProduct().getID(),wInventory.getSizeDefinition().getID(), plpc.getFinishingMethod().getID(),invoiceHeader.getInvoiceDate(),lastBilledDate,wInventory.getID());

        Iterator<Map.Entry<Date, Integer>> it = qtyPerDeliveryDay.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<Date, Integer> dateWithQuantities = it.next();
            Date invoiceDeliveryDate = dateWithQuantities.getKey();

       		// Days that are not delivery days for this product list are ignored entirely, whatever
       		// quantity they hold.
       		if(!plpc.isDeliveredOnDate(invoiceDeliveryDate))
       			continue;
            int qty = dateWithQuantities.getValue().intValue();
            // Frequency 2 raises every day, zero days included, to the minimum; frequency 4 does
            // so only for days with deliveries; other frequencies add nothing.
            if ((qty > 0 && plpc.getMinFrequency() == 4) || plpc.getMinFrequency() == 2) {
                sumOfLastDeliveredQtys += Math.max(qty,  minQtyForMaxInventory);
            }
            else if (plpc.getMinFrequency() == 1)
                sumOfLastDeliveredQtys += qty;
        }

        return sumOfLastDeliveredQtys;
    }
}
