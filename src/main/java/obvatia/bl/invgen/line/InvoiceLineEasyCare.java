/*
 * Builds one insurance invoice line for a customer and appends it to the invoice header.
 * createInsuranceLine_PricePerCustomer takes one of two branches. With a product-list entry (the
 * US branch) the price is looked up per product, size and finishing method, a temporary delivery
 * stop can zero the quantity, and a full product line is built. Without one (the EU branch) a
 * customer-level price is used and an empty product line is built. Both branches share the price
 * sentinel, the description and subtype lookup, the data check, and the final numbering and
 * appending step.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerEmployment;
import obvatia.dal.customer.IPDCustomerInsurancePrice;
import obvatia.exceptions.ServerArchipelException;

import java.util.HashMap;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * A prototype-scoped service, so each injection point or bean lookup gets its own instance.
 */
@Service
@Scope("prototype")
public class InvoiceLineEasyCare extends AbstractInvoiceLineGenerator_PLPCbased {

    /**
     * Used only on the EU branch, to read the customer's insurance price for the invoice date.
     */
    IPDCustomerInsurancePrice pdCustomerInsurancePrice;

    InvoiceLineEasyCare()
    {
        // Line type 11 given here is also the key used later to fetch the customer's special
        // charges for this line type.
        super(11, 0);
    }

    InvoiceLineEasyCare(int invoiceLineType, int invoiceLineSubType)
    {
        super(11, 0);
    }

    /**
     * Left empty, so this generator adds no direct lines through this hook; its line is built by
     * createInsuranceLine_PricePerCustomer.
     */
    @Override
    protected void doGenerateDirectLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader)
            throws ServerArchipelException
    {
    }

    /**
     * plpc decides the branch: non-null takes the US path and null takes the EU path. invInCirc is
     * the quantity billed and may be forced to 0 on the US path. wEmp is attached only on the US
     * path.
     */
    protected void createInsuranceLine_PricePerCustomer(int invInCirc, Customer customer, InvoiceHeader invoiceHeader,
            List specialCharges, HashMap<SpecialCharge, Double> custSpecChargeAmounts, ProductListPerCustomer plpc,
            WearerEmployment wEmp) throws ServerArchipelException
    {
        Double price = null;
        if (plpc != null) //US
        {
            GenericPrice gwp = pdPrices.findInsurancePrice(customer.getID(), plpc.getProduct().getID(),
                    plpc.getSizeDefinition().getID(), plpc.getFinishingMethod().getID(), invoiceHeader.getInvoiceDate(), hasImageCare);
            // When no price is found, -999 stands in as the price and is passed on to
            // checkInvoiceLineData and the line builders like any other value.
            price = gwp == null ? new Double(-999) : gwp.getPrice();
        }
        else //EU
        {
            IPOPrice priceI = pdCustomerInsurancePrice.getActualPrice(customer.getID(), invoiceHeader.getInvoiceDate());
            price = priceI == null ? new Double(-999) : priceI.getPrice();
        }

        //Get insurance info (type and description)
        InfoForInsuranceLineDTO infoForInsuranceLine = invoiceLineUtilityBean.getInfoForInsurance(invoiceEntities, custInvGen, 
        		invoiceHeader.getCustomer().getLanguage(), invoiceHeader.getCustomer().getGarmentInsurance(), 
        		plpc != null ? plpc.getImageCare() : 0);
        // The image-care flag passed into the lookup is 0 on the EU branch, because there is no
        // product-list entry to read it from.
        int invLineSubType = infoForInsuranceLine.getInvLineSubType();
        String description = infoForInsuranceLine.getDescription();
        
        // A subtype of 0 means no insurance type was resolved; the line is still built, with a
        // fixed marker description and subtype 0.
        if (invLineSubType == 0) {
            description = "Insurance unknown !!!";
        }
        InvoiceLineProduct invLineProduct = null;
        if (plpc == null) //EU
        {
            // The EU check passes no product, size or finishing method, so only price, quantity
            // and customer number are checked.
            if (invoiceLineUtilityBean.checkInvoiceLineData(custInvGen, null, null, null, price.doubleValue(), invInCirc,
            		"Insurance", customer.getNumber()))
            {
            	invLineProduct = createEmptyPInvoiceLine(description, invoiceHeader, price, invInCirc, null,
                        custSpecChargeAmounts, 
                        invoiceHeader.getCustomer().getDefaultBU().getID());	
            }                    
        }
        else //US
        {
            boolean tempDelStopDefined = false;
            // All four conditions must hold before the stop lookup runs. If a stop exists for this
            // product, size and finishing method at the invoice date, the quantity becomes 0 but
            // the line is still checked and built.
            if (hasImageCare && plpc.getImageCare() != 0 && bm2TemporaryStopRentSetting == 1 && settingsAndModules.isDeliveryDaysUS()) {
                tempDelStopDefined = pdTemporaryDeliveryStop.hasTempDelStopForRent(customer.getID(), plpc
                        .getProduct().getID(), plpc.getSizeDefinition().getID(), plpc.getFinishingMethod().getID(),
                        -1, invoiceHeader.getInvoiceDate());
                if (tempDelStopDefined) {
                    invInCirc = 0;
                }
            }            
            if (invoiceLineUtilityBean.checkInvoiceLineData(custInvGen, plpc.getProduct(),
                            plpc.getSizeDefinition(), plpc.getFinishingMethod(), price.doubleValue(), invInCirc,
                            "Insurance", customer.getNumber()))
            {
            	//US: create insurance line
            	invLineProduct = createProductInvoiceLineUS(invoiceHeader, plpc.getProduct(),
                        plpc.getSizeDefinition(), plpc.getFinishingMethod(), plpc.getProduct().getCode(), description,
                        plpc.getBillingMethod(),
                        0, price.doubleValue(),
                        0.0, 0.0, invInCirc, invInCirc,
                        true, taxGroup,
                        PersistentObject.union(specialCharges, invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(11)),
                        custSpecChargeAmounts,
                        0.0,
                        true,
                        plpc.getProcessBU_ID(), plpc, false);
                // Related info is loaded before the employment is attached, so the line carries a
                // filled-in employment record.
                if (wEmp != null) {
                    pdWearerEmploymentLink.loadRelatedInfoForInvoice(wEmp);
                    invLineProduct.setWearerEmployment(wEmp);
                }                         
            }                    
        }
        // The line stays null when checkInvoiceLineData rejects the data. Line numbers are drawn
        // only for lines actually added, so rejected lines leave no gap in numbering.
        if (invLineProduct != null) {
        	invLineProduct.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
            invoiceHeader.getInvoiceLines().add(invLineProduct);
            invLineProduct.setInvoiceLineSubType(invLineSubType);
        }
    }	
    
    @Override
    protected String getInvoiceLineGeneratorName() {
    	return InvoiceLineGenerator.EASY_CARE.getName();
    }    
}
