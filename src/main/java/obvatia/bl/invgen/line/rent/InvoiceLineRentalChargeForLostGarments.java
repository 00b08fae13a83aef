/*
 * Generates one direct rent invoice line charging for lost garments, with type 1 and subtype 49,
 * for a single product list entry. Callers set the billed quantity, size definition and wearer
 * employment through the setters before generation. The line uses this generator's price, the
 * given size and quantity, and no discount. Whether it is made depends on the US delivery-days
 * setting, the direct invoice handling charge mode and the product's merchandise type. Without
 * that setting, it depends on the customer's payment method.
 */
package obvatia.bl.invgen.line.rent;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator_PLPCbased;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * ProductListPerCustomer-based invoice line generator (not cost-center depending)
 * for the 'Rental Charge For Lost Garments' invoice line (type 1.49)
 */
@Service
@Scope(value = "prototype")
public class InvoiceLineRentalChargeForLostGarments extends AbstractInvoiceLineGenerator_PLPCbased {
    // parameters
    private int billQuantity;
    /**
     * This size is used on the generated line instead of plpc's own size definition, although the
     * debug message prints plpc's.
     */
    private SizeDefinition sizeDefinition;
    private WearerEmployment wearerEmployment;

    /**
     * Line type 1, subtype 49; the same subtype is set again on the created line.
     */
    protected InvoiceLineRentalChargeForLostGarments() {
        super(1, 49);
    }

    public void setBillQuantity(int billQuantity) {
        this.billQuantity = billQuantity;
    }

    public void setSizeDefinition(SizeDefinition sizeDefinition) {
        this.sizeDefinition = sizeDefinition;
    }

    /**
     * Return the name of the invoice line generator
     */
    @Override
    protected String getInvoiceLineGeneratorName() {
        return AbstractInvoiceLineGenerator_PLPCbased.InvoiceLineGenerator.RENTAL_CHARGE_FOR_LOST_GARMENTS.getName();
    }

    /**
     * Generate the rental charge line for lost garments
     *
     * Quantity -   bill quantity set on this generator
     * Amount -     qty x price
     */
    @Override
    protected void doGenerateDirectLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException {
        int directInvoiceHandlingCharges = this.settingsAndModules.getDirectInvoiceHandlingCharges();

        // With US delivery days, mode 0 always creates the line. Mode 1 creates it only for linen
        // (merchandise type 1) or garments (type 2) whose skip flag is off, and mode 2 only when
        // plpc is billed on the invoice date. Any other mode creates nothing. Without US delivery
        // days, only customers with payment method 1 get the line.
        boolean createRentalReduction =
            (settingsAndModules.isDeliveryDaysUS()) ? (settingsAndModules.getDirectInvoiceHandlingCharges() ==
                                                       0 ||
                                                       directInvoiceHandlingCharges ==
                                                       1 &&
                                                       // linen
                                                       ((plpc.getProduct().getTypeOfMerchandise() == 1 &&
                                                         !(invoiceEntities.isSkipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Linen())) ||
                                                         // garments
                                                         (plpc.getProduct().getTypeOfMerchandise() == 2 &&
                                                          !(invoiceEntities.isSkipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Garm()))) ||
                                                        directInvoiceHandlingCharges ==
                                                        2 &&
                                                        plpc.isBilledOnDate(invoiceHeader.getInvoiceDate())) : (customer.getPaymentMethod() ==
                                                                                                                1);

        // Invoice line type 1 must also be defined in custInvGen; otherwise nothing is created,
        // whatever the flag says.
        if (custInvGen.isInvoiceLineTypeDefined(1) && createRentalReduction) {
            custInvGen.writeDebugMessage(4,
                                         "Create Rental line for loss qty: Product=" +
                                         plpc.getProduct().getCode() + ", SizeDef=" +
                                         plpc.getSizeDefinition().getCode() + ", FinMeth=" +
                                         plpc.getFinishingMethod().getCode() + ", BilledQty=" +
                                         this.billQuantity + ", Price=" + this.price +
                                         ", InvoiceLineSubType= " + this.invoiceLineSubType);
            // Create the product line (free of discount/credit)
            InvoiceLineProduct invoiceLine =
                this.createProductInvoiceLineUS(invoiceHeader, plpc.getProduct(),
                                                this.sizeDefinition, plpc.getFinishingMethod(),
                                                plpc.getCustomCode(), plpc.getCustomDescription(),
                                                plpc.getBillingMethod(), plpc.getSoilCountMethod(),
                                                this.price, 0d, 0d, this.billQuantity,
                                                this.billQuantity, true,
                                                taxGroup,
                                                PersistentObject.union(specialCharges,
                                                                       (List)invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(Integer.valueOf(1))),
                                                custSpecChargeAmounts, plpc.getCurrentPriceValue(2),
                                                true, plpc.getProcessBU_ID(), plpc, false);

            // The line gets the union of this generator's special charges and the
            // customer-specific charges for line type 1, along with plpc's price value 2. It then
            // gets subtype 49, this generator's wearer, the next line number from the
            // invoiceEntities counter, which moves on by one, and type 1 as its parent. Only after
            // that is it appended to the header.
            invoiceLine.setInvoiceLineSubType(49L);
            invoiceLine.setWearerEmployment(this.wearerEmployment);
            invoiceLine.setLineNumber(this.invoiceEntities.getAndIncrementLastLineNumber());
            invoiceLine.setParentInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(1));
            invoiceHeader.getInvoiceLines().add(invoiceLine);
        }
    }

    /**
     * Set the wearer employment used by this invoice line generator.
     */
    public void setWearerEmployment(WearerEmployment wearerEmployment) {
        this.wearerEmployment = wearerEmployment;
    }
}
