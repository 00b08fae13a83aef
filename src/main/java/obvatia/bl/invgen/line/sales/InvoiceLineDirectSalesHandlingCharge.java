/*
 * Builds at most one handling charge invoice line per invoice header for direct sales. It adds up,
 * over the header's sales and credit note work order lines, a percentage of each line's net amount
 * plus its emblem amount, and creates a line of type 16, subtype 3 when the total is above zero.
 * The line then gets a tax group, preferring a country setting for that subtype over the one for
 * the line type.
 */
package obvatia.bl.invgen.line.sales;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.invgen.line.DTODirectLineGeneration;
import obvatia.bl.invgen.line.InvoiceLineTaxes;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineDirectSalesHandlingCharge extends AbstractInvoiceLineGenerator {
    InvoiceLineDirectSalesHandlingCharge() {
        super(5,3);
    }

    @Override
    public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        // Returns without any line when the preparation step reports that direct lines are not to
        // be generated for this header.
        DTODirectLineGeneration dtoDirectLineGeneration = prepareDirectLineGeneration(invoiceHeader);
        if (!dtoDirectLineGeneration.isDirectLineGenerationResult()) {
            return;
        } else {
            custInvGen.writeDebugMessage(2, "Create DIRECT SALES HANDLING CHARGE LINE ");
        }

        if (dtoDirectLineGeneration.getSalesAndCreditNotesLines() == null || dtoDirectLineGeneration.getSalesAndCreditNotesLines().isEmpty()) {
            custInvGen.writeDebugMessage(2, "No DIRECT SALES HANDLING CHARGE LINE to be charged ");
            return;
        }

        int priceDecimals = invoiceHeader.getCurrency().getDecimals();
        int amountDecimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals();
        double amount;
        // The lambda cannot throw the checked ServerArchipelException, so calculateAmount wraps it
        // in an IllegalStateException; here it is unwrapped and rethrown as the checked type,
        // while any other IllegalStateException passes on unchanged.
        try {
            amount = dtoDirectLineGeneration.getSalesAndCreditNotesLines().stream().mapToDouble(t -> calculateAmount(t, priceDecimals ,amountDecimals)).sum();
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof ServerArchipelException) {
                throw (ServerArchipelException) e.getCause();
            }
            throw e;
        }
        // A total of zero or below creates no line, so work orders with no handling charge
        // percentage or with no matching packing notes add nothing.
        if (amount > 0.0) {
            createLine(invoiceHeader, amount);
        }
    }

    private void createLine(InvoiceHeader invoiceHeader, double amount) throws ServerArchipelException {
        String description    = invoiceLineUtilityBean.getInvLineSubTypeDescription(custInvGen.getInvoiceEntities().getInvoiceLineSubtypeDescriptionHS(16, 3), invoiceHeader.getCustomer().getLanguage(), invoiceEntities);
        if (amount > 0.0) {
            InvoiceLine invLine = createVariousInvoiceLine(
                custInvGen.getInvoiceEntities().getInvoiceLineTypes().get(Integer.valueOf(16)),
                invoiceHeader,
                "",
                description,
                0.0,
                0.0,
                0.0,
                ABSNumberUtils.round(amount, invoiceHeader.getCurrency().getInvoiceAmountDecimals()),
                0.0,
                invoiceHeader.getInvoiceBusinessUnit().getID(),
                "",
                0.0,
                0.0,
                0,
                0.0);
            invLine.setInvoiceLineSubType(3L);
            // Takes the next number from the shared line counter in invoiceEntities before tax
            // assignment, so lines created later get higher numbers.
            invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
            createTaxLine(invoiceHeader, invLine);
        }
    }

    private double calculateAmount(WorkOrderLine wol, int priceDecimals ,int amountDecimals) {
        double amount;
        WorkOrder wo = wol.getWorkOrder();
        // Null when the run has no delivery notes, which skips the packing note filter below and
        // charges every line.
        List<Long> deliveryNotesIDs = custInvGen.getParam().getDeliveryNotes() != null ? custInvGen.getParam().getDeliveryNotes().stream().map(t -> t.getID()).collect(Collectors.toList()) : null;

        // With delivery notes given, a work order is charged only if it has packing note lines on
        // those notes; otherwise this line contributes 0.0.
        if (deliveryNotesIDs != null) {
            ArrayList<Long> workOrders = new ArrayList<>();
            workOrders.add(wo.getID());
            List<PackingNoteLine> packingNoteLines = null;
            // A failed lookup is logged and passed on to the caller.
            try {
                packingNoteLines = pdPackingNoteLine.getPackingNoteLinesForSalesOrderDiscount(workOrders, null, null, deliveryNotesIDs);
            } catch (ServerArchipelException e) {
                custInvGen.writeDebugMessage(2,"Process Wo failed= " + wo.getWorkOrderNumber());
                throw new IllegalStateException(e);
            }
            if (packingNoteLines == null || packingNoteLines.isEmpty()) {
                return 0.0;
            }
        }

        // The line amount plus emblems is scaled by the work order's percentage, for example
        // 200.00 at 5 percent gives 10.00; that result is not rounded here but only after summing,
        // in createLine.
        amount = getLineAmount(wol, priceDecimals, amountDecimals);
        amount = getEmblemAmount(wol, priceDecimals, amount);

        // -999.0 marks an unset handling charge percentage
        if (wo.getDirectSalesHandlingChargePerc() != -999.0) {
            double amountLine = (amount * wo.getDirectSalesHandlingChargePerc()) / 100.0;
            custInvGen.writeDebugMessage(2,"Process SalesNote= " + wo.getWorkOrderNumber());
            custInvGen.writeDebugMessage(4,"HandlingChargeAmount = " + amountLine);
            return amountLine;
        }
        return 0.0;
    }

    private double getLineAmount(WorkOrderLine wol, int priceDecimals, int amountDecimals){
        // The -999.0 start stays only for origins other than 6 and 7, where billQty stays 0, so
        // the product below is zero. For origin 6 with price 12.50, discount 20 and 3 filled, the
        // net price is 10.00 and the amount 30.00, or 15.00 with a price factor of 2.
        double netSalesPrice = -999.0;
        if (wol.getWorkOrder().getOrigin() == 6 || wol.getWorkOrder().getOrigin() == 7) {
            netSalesPrice = ABSNumberUtils.round(wol.getSalesPrice() * ((100.0 - wol.getDiscount()) / 100.0), priceDecimals);
        }

        int billQty = 0;
        if (wol.getWorkOrder().getOrigin() == 6) {
            billQty = wol.getQuantityFilled();
        } else if (wol.getWorkOrder().getOrigin() == 7) {
            billQty = wol.getQuantityReturned();
        }

        double amount = billQty * netSalesPrice;
        // Only factors above 1 divide the amount; a factor of 1 or below leaves it unchanged.
        if (wol.getFinishingMethod().getPriceFactor() > 1) {
            amount /= wol.getFinishingMethod().getPriceFactor();
        }
        amount = ABSNumberUtils.round(amount, amountDecimals);
        return amount;
    }

    private double getEmblemAmount(WorkOrderLine wol, int priceDecimals, double amount){
        if (wol.getAllEmblems() != null) {
            Iterator<WorkOrderLineEmblem> itEmblems = wol.getAllEmblems().iterator();

           while (itEmblems.hasNext()) {
               WorkOrderLineEmblem wole = itEmblems.next();
               // Each emblem's price is discounted with the work order line's discount, not one of
               // its own, and rounded to price decimals; the running total is not rounded again to
               // amount decimals.
               double netSalesPriceEmblem = ABSNumberUtils.round(wole.getSalesPrice() * ((100.0 - wol.getDiscount()) / 100.0), priceDecimals);
                amount += wole.getQtyIssued() * netSalesPriceEmblem;
            }
        }
        return amount;
    }

     /**
      * Looks up the subtype group under the key "16*3" in the country's map and falls back to the
      * group for line type 16 when the map is empty or has no such entry; the result can still be
      * null if neither source has one.
      */
     private void createTaxLine(InvoiceHeader invoiceHeader, InvoiceLine invLine) throws ServerArchipelException {
        InvoiceLineTaxes invLineTax = Main.getBean(InvoiceLineTaxes.class);
        TaxGroup taxGroup = null;

        HashMap<Integer, TaxGroup> taxGroups = invLineTax.getTaxGroupPerInvoiceLineType(custInvGen, null, invoiceHeader.getCustomer().getID(), invoiceHeader.getCustomer().getCountry().getID(), false);
        HashMap<String, TaxGroup> taxGroupPerInvoiceLineSubtype = pdTaxGroup.getTaxGroupPerInvoiceLineSubType(invoiceHeader.getCustomer().getCountry().getID());
        if (taxGroupPerInvoiceLineSubtype != null && !taxGroupPerInvoiceLineSubtype.isEmpty()) {
            String key = "16*3";
            taxGroup = taxGroupPerInvoiceLineSubtype.get(key);
        }
        if (taxGroup == null) {
            taxGroup = taxGroups.get(16);
        }
        invLine.setTaxGroup(taxGroup);
    }

}
