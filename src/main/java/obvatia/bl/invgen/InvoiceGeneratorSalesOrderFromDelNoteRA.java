/*
 * Generates sales-order invoices from a batch of delivery notes, and treats the first note's
 * customer as the customer for the whole batch. initializeFixedData keeps the notes in a field and
 * registers that customer as the sole input object. doGenerate loads the customer's billing data,
 * may replace its debtor, and hands the notes to a fresh CustomerInvoiceGeneratorSalesOrder,
 * either all at once or one note per call. The helpers are called directly on this and carry no
 * transaction annotation of their own; doGenerate is annotated with REQUIRED propagation. When the
 * VERTEXTAX module is present, each distinct invoice header reachable from the notes' lines is
 * then passed to the tax service.
 */
package obvatia.bl.invgen;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.VertexCalculateTaxService;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorSalesOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantService;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDCustomerBillingComment;
import obvatia.dal.billing.IPDCustomerSpecialCharge;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each Spring lookup its own instance, so the notes, invoice business unit
 * and loggers held in fields belong to a single run.
 */
@Service
@Scope("prototype")
public class InvoiceGeneratorSalesOrderFromDelNoteRA extends AbstractInvoiceGenerator<PersistentObject> {
    /**
     * Filled by initializeFixedData in input order; doGenerate iterates it once for invoicing and
     * again for tax processing.
     */
    ArrayList<PackingNote> deliveryNotes;

    IPDCustomerSpecialCharge pdCustomerSpecialCharge;
    IPDCustomerBillingComment pdCustomerBillingComment;

    /**
     * Read only in doGenerate, to check whether the VERTEXTAX module is enabled.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Invoice business unit from the run parameters; it is named in log lines and is the invoice
     * unit when all notes go on one invoice.
     */
    private BusinessUnit invoiceBU;

    @Override
    protected List<?> collect(PersistentObject po, GlobalCollection name, InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO) throws ServerArchipelException {
        // Returns a new, empty list for every collection name.
        return new ArrayList<>();
    }

    @Override
    public void doUpdateStatusOfPersistentObject(PersistentObject obj) throws ServerArchipelException {

    }

    @Override
    protected void initializeFixedData(List<PersistentObject> deliveryNotes, InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
        // The parameters must be an InvoiceParametersForDirectInvoiceEUDTO, or this cast throws
        // ClassCastException.
        this.invoiceBU = ((InvoiceParametersForDirectInvoiceEUDTO)param).getInvoiceBU();

        this.inputPersistentObjects = new ArrayList();

        // The list must hold at least one note, because get(0) throws on an empty list; only the
        // first note's customer is registered as an input object.
        Customer cust = ((PackingNote)deliveryNotes.get(0)).getCustomer();
        this.inputPersistentObjects.add(cust);

        Iterator<PersistentObject> it = deliveryNotes.iterator();
        this.deliveryNotes = new ArrayList();

        // Each element must be a PackingNote, or the cast throws.
        while(it.hasNext()) {
            PackingNote dn = (PackingNote)it.next();
            this.deliveryNotes.add(dn);
        }


        initialLogMessages();
    }

    private void initialLogMessages() {
        // Reads the inherited parameter field, not the argument given to initializeFixedData, and
        // opens the missing-price and not-processed-notes loggers under the job ID of invoiceLog.
        BusinessUnit bu = ((InvoiceParametersForDirectInvoiceEUDTO)this.invoiceParametersForGlobalUseDTO).getInvoiceBU();
        this.writeMessageLOG(res.getString("Invoice_Business_Unit") + " " + bu.getCode() + " " + bu.getDescription());
        String dialogCode = this.invoiceParametersForGlobalUseDTO.getDialogcode();
        int debugLevel = this.getInvoiceSettingAndModulesReader().getDEBUG_LEVEL();
        this.logMissingPrices = this.initializeInvoiceLogger(null, DIRECT_MISSING_PRICE_FILE_NAME, dialogCode, debugLevel, this.invoiceLog.getAbsLogProcessJobID());
        this.logNotProcessedNotes = this.initializeInvoiceLogger(null, DIRECT_NOT_PROCESSED_FILE_NAME, dialogCode, debugLevel, this.invoiceLog.getAbsLogProcessJobID());
    }

    @Override
    protected void lockSequences() throws ServerArchipelException {
        // Locks the invoice sequence of the session's current business unit, not of invoiceBU.
        PlantService.lockBUSequence(this.session.getCurrentBusinessUnit(), "SEQ_INVOICE");
    }

    @Override
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRED)
    public ArrayList<?> doGenerate(PersistentObject cu) throws ServerArchipelException {
        Customer customer = (Customer)cu;
        // Must run before either helper, because setParameters reads the debtor that this step may
        // replace.
        this.loadCustomerAndBillingInfo(customer);
        boolean forAllSales = ((InvoiceParametersForDirectInvoiceEUDTO)this.invoiceParametersForGlobalUseDTO).isForSalesOrder();
        boolean oneInvoiceForAll = ((InvoiceParametersForDirectInvoiceEUDTO)this.invoiceParametersForGlobalUseDTO).isOneInvoiceForAll();
        Iterator<PackingNote> it;
        // A single combined invoice is made only when both flags are true; every other combination
        // gives one invoice run per note.
        if (forAllSales && oneInvoiceForAll) {
            this.invoiceForAllNotes(customer, this.deliveryNotes, res, invoiceBU, invoiceParametersForGlobalUseDTO);
        } else {
            it = this.deliveryNotes.iterator();

            // each call consumes the next delivery note from the iterator
            while(it.hasNext()) {
                // An exception from one call leaves the loop, so the remaining notes are not
                // invoiced in this run.
                this.invoiceForEachNote(customer, it, res, invoiceBU, this.invoiceParametersForGlobalUseDTO);

            }
        }
        // Tax runs after all invoices are generated. Headers are gathered from every note's lines
        // and deduplicated with equals, so two notes whose lines point at the same header cause
        // one tax call for it.
        if (systemSettingsAndModulesMgr.hasModule(ABSModules.VERTEXTAX)) {
            List<InvoiceHeader> invoiceHeaderList = this.deliveryNotes.stream()
                    .map(s -> createListFromDeliveryNote(s))
                    .collect(Collectors.toList()).stream()
                    .flatMap(Collection::stream)
                    .distinct()
                    .collect(Collectors.toList());
            for (InvoiceHeader invoiceHeader : invoiceHeaderList) {
                Main.getBean(VertexCalculateTaxService.class).processingForNewInvoiceOnANewTransaction(invoiceHeader);
            }
        }

        // Always returns an empty list.
        return new ArrayList();
    }

    /**
     * Lines without an invoice header are dropped; the raw List cast only adapts the element type.
     */
    private List<InvoiceHeader> createListFromDeliveryNote(PackingNote dn) {

       return (List) dn.getAllPackingNoteLines().stream()
                .filter(t->t.getInvoiceHeader() != null)
                .map(e->e.getInvoiceHeader())
                .collect(Collectors.toList());

    }
    public void invoiceForEachNote(Customer customer, Iterator<PackingNote> it, ABSResourceBundle res, BusinessUnit invoiceBU, InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO) throws ServerArchipelException {
        // A new bean is set up on each call, with this generator as parent and the run's global
        // parameters.
        CustomerInvoiceGeneratorSalesOrder cig = Main.getBean(CustomerInvoiceGeneratorSalesOrder.class);
        cig.setParentAbstractInvoiceGenerator(this);
        cig.setGlobalParam(invoiceParametersForGlobalUseDTO);
        InvoiceParametersForCustomerDTO custParams = this.setParameters(customer);
        cig.writeMessageLOG(res.getString("Invoice_Business_Unit") + " " + invoiceBU.getCode() + " " + invoiceBU.getDescription());
        // Advances the caller's iterator by one note; an exhausted iterator throws
        // NoSuchElementException here.
        PackingNote pn = it.next();
        // Each single-note invoice uses the note's own invoice business unit, while the log line
        // above names the run's invoiceBU.
        custParams.setInvoiceBU(pn.getInvoiceBU());
        ArrayList<PackingNote> oneDeliveryNote = new ArrayList();
        oneDeliveryNote.add(pn);
        custParams.setDeliveryNotes(oneDeliveryNote);
        cig.doGenerate(customer, new InvoiceEntities(), custParams);
    }

    public void invoiceForAllNotes(Customer customer, List<PackingNote> deliveryNotes, ABSResourceBundle res, BusinessUnit invoiceBU, InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO) throws ServerArchipelException {
        CustomerInvoiceGeneratorSalesOrder cig = Main.getBean(CustomerInvoiceGeneratorSalesOrder.class);
        cig.setParentAbstractInvoiceGenerator(this);
        cig.setGlobalParam(invoiceParametersForGlobalUseDTO);
        InvoiceParametersForCustomerDTO custParams = this.setParameters(customer);
        cig.writeMessageLOG(res.getString("Invoice_Business_Unit") + " " + invoiceBU.getCode() + " " + invoiceBU.getDescription());
        // The combined invoice uses the run's invoiceBU for every note.
        custParams.setInvoiceBU(invoiceBU);
        // The cast holds for the field that doGenerate passes, which is built as an ArrayList.
        custParams.setDeliveryNotes((ArrayList)deliveryNotes);
        cig.doGenerate(customer, new InvoiceEntities(), custParams);
    }


    /**
     * For customer type 1 the address is always the debtor's invoice address; for other types it
     * is the customer's own invoice address when present, else the debtor's. The extra names
     * depend only on whether the customer has its own invoice address, so a type 1 customer that
     * has one gets the debtor's address but its own extra names.
     */
    private InvoiceParametersForCustomerDTO setParameters(Customer customer) {
        InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();

        custParams.setCustomer(customer);
        if (customer.getCustomerType() == 1) {
            Address invoiceAddress = customer.getDebtor().getInvoiceAddress();
            custParams.setAddress(invoiceAddress);
        } else {
            custParams.setAddress(customer.getInvoiceAddress() != null ? customer.getInvoiceAddress() : customer.getDebtor().getInvoiceAddress());
        }

        custParams.setExtraName1(customer.getInvoiceAddress() != null ? customer.getExtraname1() : customer.getDebtor().getExtraname1());
        custParams.setExtraName2(customer.getInvoiceAddress() != null ? customer.getExtraname2() : customer.getDebtor().getExtraname2());
        return custParams;
    }

    @Override
    protected void initializeFixedDataPersistentObjectDependent(PersistentObject obj) throws ServerArchipelException {

    }

    /**
     * Loads the customer, its currency, delivery days and the current debtor's payment terms, then
     * may swap in a different debtor.
     */
    private void loadCustomerAndBillingInfo(Customer cu) throws ServerArchipelException {
        this.pdCustomer.loadInfo(cu);
        this.pdCustomer.loadCustomerInfoForInvoice(cu);
        this.pdCurrency.load(cu.getCurrency());
        cu.setGarmentDeliveryDays(this.pdCustomer.getAllDeliveryDays(cu.getID(), 2));
        cu.setLinenDeliveryDays(this.pdCustomer.getAllDeliveryDays(cu.getID(), 1));
        if (cu.getDebtor().getCustomerBillingInfo() != null) {
            this.pdPaymentTerms.loadInfo(cu.getDebtor().getCustomerBillingInfo().getPaymentTerms());
        }

        // A debtor ID below 1 from the parameters is replaced by a lookup on the customer's ID; if
        // the lookup fails, the current debtor stays in place.
        long debtorID = ((InvoiceParametersForDirectInvoiceEUDTO)this.invoiceParametersForGlobalUseDTO).getDebtorID();
        if (debtorID < 1L) {
            try {
                debtorID = HelperService.getIDByCode("CUSTOMER", "DEBTOR_ID", "CUSTOMER_ID", cu.getID());
            } catch (ServerArchipelException e) {
                // -999 marks a debtor that could not be resolved
                debtorID = -999L;
            }
        }

        // Example: the parameters give 0, the lookup returns 42 and the current debtor is 17, so
        // customer 42 is loaded and its debtor, with that debtor's payment terms, replaces cu's
        // debtor. A lookup returning 17 changes nothing.
        if (debtorID != -999L && cu.getDebtor().getID() != debtorID) {
            Customer debtor = new Customer(debtorID);
            this.pdCustomer.loadCustomerInfoForInvoice(debtor);
            if (debtor.getDebtor().getCustomerBillingInfo() != null) {
                this.pdPaymentTerms.loadInfo(debtor.getDebtor().getCustomerBillingInfo().getPaymentTerms());
            }

            cu.setDebtor(debtor.getDebtor());
        }

    }

}
