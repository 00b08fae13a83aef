/*
 * Serves the gateway operations on a wearer's garment inventory: adding an inventory line,
 * changing its product and size, raising or lowering its maximum, changing end dates, and changing
 * modifications and flags. Each operation resolves the request's customer number, wearer number
 * and employment sequence into loaded objects, then checks product, size and finishing method
 * against the customer's product list. Most helpers both validate and modify the same
 * WearerInventory object, so the order of calls matters; for example, validateMaxInventory must
 * run after maxInventory and changesPerWeek are set. A failed check throws a Rest exception
 * carrying a code string, and success returns a response whose error code is "OK". A product and
 * size change also builds a replacement work order through ReplacementRenewalProcedure.
 */
package obvatia.rest.gateway;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.Season;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLineModification;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDSeason;
import obvatia.dal.garment.IPDEmblemTemplate;
import obvatia.dal.garment.IPDFlag;
import obvatia.dal.garment.IPDOrderPriority;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.ReplacementRenewalProcedure;
import obvatia.dal.product.IPDModification;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductFinishingMethod;
import obvatia.dal.product.IPDProductSize;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.rest.IPDWearerInventoryRest;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.rest.dtos.gateway.AddWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.EndDateChangeDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryResponseDTO;
import obvatia.rest.dtos.gateway.ModificationChangeDTO;
import obvatia.rest.dtos.gateway.ModificationDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeRequestDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeResponseDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateResponseDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationResponseDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestConflictException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring service bean. getSession and genericLoadInfo are used here but not declared in this
 * class, so they come from GenericService or above. Every public operation either throws a Rest
 * exception or returns a response holding "OK".
 */
@Service
public class WearerInventoryService extends GenericService {
    
    /**
     * Emblem-template code that selects the template stored on the customer's product-list entry
     * instead of a template looked up by code. validateProductSizeFM ignores case when comparing,
     * so "default" also matches.
     */
    public static final String EMBLEM_TEMPLATE_DEFAULT = "DEFAULT";

    /**
     * Data-access objects behind every read and write this service makes, apart from the calls
     * that go through HelperService.getIDByCode, genericLoadInfo and Main.getBean.
     */
    private IPDWearerInventory pdWearerInventory;
    private IPDCustomer pdCustomer;
    private IPDWearer pdWearer;
    private IPDProduct pdProduct;
    private IPDWearerEmployment pdWearerEmployment;
    private IPDModification pdModification;
    private IPDSizeDefinition pdSizeDefinition;
    private IPDFlag pdFlag;
    private IPDUniqueItem pdUniqueItem;
    private IPDWorkOrderLine pdWorkOrderLine;
    private IPDUniqueItemFlag pdUniqueItemFlag;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDProductSize pdProductSize;
    private IPDProductFinishingMethod pdProductFinishingMethod;
    private IPDEmblemTemplate pdEmblemTemplate;
    private IPDWearerInventoryRest pdWearerInventoryRest;
    private IPDScan pdScan;
    private IPDWorkOrder pdWorkOrder;
    private IPDOrderPriority pdOrderPriority;
    private IPDSeason pdSeason;
    /**
     * Source of the integer settings CHANGESWEEKRELATEDTOMAX and DEFAULTFLAGRETURNITEMS, which are
     * read again on each call rather than cached.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Builds a new inventory line from the request, checks it step by step and creates it. Every
     * check throws before pdWearerInventory.create is reached, so a request that fails a check
     * writes nothing through pdWearerInventory. The response carries no data besides the "OK"
     * code.
     */
    public AddWearerInventoryResponseDTO addWearerInventory(@RequestBody AddWearerInventoryRequestDTO request) throws RestWebServicesException, ServerArchipelException {

        AddWearerInventoryResponseDTO wearerInventoryResponseDTO = new AddWearerInventoryResponseDTO();
        
        // Resolves customer, wearer, employment, product and size, and throws on the first one
        // that cannot be found or is not active.
        WearerInventory wi = fillWearerInventory(request.getCustomerNumber(), request.getWearerNumber(), request.getSequenceNumber(), 
                                                 request.getProductCode(), request.getSizeCode());
        
        // getDateFromRequest treats 0 as "not given": an omitted start date becomes today, and an
        // omitted end date becomes the ABS maximum date, which leaves the line open-ended.
        wi.setDateActive(getDateFromRequest(request.getDateActive(), Date.valueOf(LocalDate.now())));
        wi.setDateInActive(getDateFromRequest(request.getDateInactive(), ABSDateUtils.getABSMaxDate()));
        
        // Both dates were defaulted just above, so only the non-null branches of
        // validateWearerActive apply here: a start before the wearer's start gives WRR013, and an
        // end before the start gives WRR002.
        validateWearerActive(wi, wi.getDateActive(), wi.getDateInActive());
        
        FinishingMethod fm = new FinishingMethod();
        // No -1 check follows this lookup. An unknown finishing-method code is caught later, when
        // validateProductSizeFM calls existsFinMethodSize with this ID and throws PRD003.
        pdWearerInventoryRest.retrieveObjectByCode(fm, request.getFinishingMethodCode(), false, false);
        wi.setFinishingMethod(fm);
        
        // Besides validating, this call can set the emblem template on wi when the request names
        // one.
        validateProductSizeFM(wi.getProduct(), wi.getSizeDefinition().getID(), fm.getID(), wi.getWearerEmployment().getWearer().getCustomer().getID(), 
                              wi.getDateActive(), request.getEmblemTemplate(), wi);
        
        // Must run after the finishing method is set on wi, because the allowed seasons are looked
        // up by customer, product, size and finishing method.
        validateSeasonAndGrade(request.getSpecialGrade(), request.getSeasonCode(), wi);
        
        wi.setMaxInventory(request.getMaxInventory());        
        // -999 marks "changes per week not given". validateMaxInventory skips the range check for
        // that value and replaces it through the setting or with 0.
        wi.setChangesPerWeek(request.getChangesPerWeek() != null ? request.getChangesPerWeek() : -999);             
        wi.setRemark(request.getRemark());

        // Runs after maxInventory and changesPerWeek are set, because it range-checks both and may
        // overwrite changesPerWeek from the maximum. The request's dispense credit is applied only
        // in the branch with a garment dispenser and a non-zero employment credit.
        validateMaxInventory(wi, request.getDispenseCredit());
        // With a null or empty list, wi keeps its modifications unset. Otherwise each entry is
        // validated, and the first invalid one throws PRD107 or PRD108.
        addWearerInventoryModification(wi, request.getModifications());        
        // garments are personalized unless the wearer is a pool dummy with a garment dispenser
        wi.setPersonalizedGarment(!wi.getWearerEmployment().getWearer().isDummyForPool() || wi.getWearerEmployment().getGarmentDispenser() == null);
        
        try {
            // The database uniqueness check is what detects a duplicate customer, wearer and
            // sequence; no duplicate check is made before this call.
            pdWearerInventory.create(wi);
        } catch (UniqueConstrainedException e) {
            // exception WRR026:  wearerinventory with given customernumber, wearernumber, sequencenumber already exists ('customernumber', 'wearernumber', 'sequencenumber')
            throw new RestConflictException("WRR026");
        }
        // Only reached when create succeeded.
        wearerInventoryResponseDTO.setErrorCode("OK");
        
        return wearerInventoryResponseDTO;
        
    }

    /**
     * Applies the optional special quality grade and season to wi. An unknown grade code is
     * ignored silently, while an unknown or disallowed season code throws CPL020. The season must
     * be one of those returned for the inventory's customer, product, size and finishing method,
     * so wi must already carry all four.
     */
    private void validateSeasonAndGrade(String specialGrade, String seasonCode, WearerInventory wi) throws ServerArchipelException, RestWebServicesException {

        QualityGrade qg = new QualityGrade();                
        // retrieveObjectByCode fills qg when the code is found; the getID test below treats -1 as
        // not found, in the same way as the other lookups in this class.
        pdWearerInventoryRest.retrieveObjectByCode(qg, specialGrade, false, false);            
       
        if (qg.getID() > -1) {
            wi.setSpecialGrade(qg);
        }
        
        Season season = new Season();
        // Loaded even when no season code was given; the list is only used when seasonCode is not
        // null.
        List<Season> seasonList = pdSeason.getSeasonsForProductSizeFM(wi.getWearerEmployment().getWearer().getCustomer().getID(), wi.getProduct().getID(),
                wi.getSizeDefinition().getID(), wi.getFinishingMethod().getID());        
        
        if (seasonCode != null) {
            // Takes the first season in the allowed list whose code equals the request's code
            // exactly (case-sensitive). With no match the result is null, which leads to CPL020
            // below.
            season = seasonList.stream().filter(e -> seasonCode.equals(e.getCode())).findFirst().orElse(null);
        }
        
        // With a null seasonCode, season is still the freshly built Season and is attached only if
        // its ID is above -1; no exception is raised in that case.
        if (season != null && season.getID() > -1) {
            season.setDbFlag('I');
            wi.setSeason(season);
        } else if (seasonCode != null) {
            // ws: season given by request is not allowed (invalid)
            throw new RestPreconditionFailedException("CPL020");
        }
    }

    /**
     * Moves an existing inventory line to a new product and size. It loads the current line,
     * revalidates it, stores the changed values, and then asks ReplacementRenewalProcedure for a
     * replacement work order from the old product and size to the new ones. The new product, size
     * and finishing method come from fillNewProductSizeFM, which only builds an unsaved carrier
     * object. Both the old line and the new combination must have no open work orders.
     */
    public ProductSizeChangeResponseDTO productSizeChange(@RequestBody ProductSizeChangeRequestDTO request) throws RestWebServicesException, ServerArchipelException {
        // create a WE Inventory object and load details from the DB
        WearerInventory wi = fillWearerInventory(request.getCustomerNumber(), request.getWearerNumber(), request.getSequenceNumber(),
                                                request.getProductCode(), request.getSizeCode());
        
        // load the details for the wearerinventory - like id
        wi = pdWearerInventory.getWearerInventory(wi.getWearerEmployment().getID(), wi.getProduct().getID(), wi.getSizeDefinition().getID());
        
        // The wi built by fillWearerInventory is replaced by the stored line; null means this
        // employment has no line for this product and size.
        if (wi == null) {
            throw new RestPreconditionFailedException("WRR028");
        }
         
        // the inventory may not end before the wearer becomes active
        if (ABSDateUtils.compareSQLDates(wi.getDateInActive(), wi.getWearerEmployment().getWearer().getDateActive()) < 0) {
            throw new RestPreconditionFailedException("WRR013");
        }
        // If not set, the current active date is kept.
        wi.setDateActive(getDateFromRequest(request.getDateActive(), wi.getDateActive()));
       
        // Validate items with not completed workOrders
        checkNotCompletedWorkOrders(wi);       
        // defaults to 0 when not given
        wi.setMaxInventory(request.getMaxInventory() != null ? request.getMaxInventory() : 0);
        // not required 
        wi.setChangesPerWeek(request.getChangesPerWeek() != null ? request.getChangesPerWeek(): wi.getChangesPerWeek());
       
        //dispenseCredit can be null; only validate value if given
        validateMaxInventory(wi, request.getDispenseCredit());
        // Checks the current product and size with the finishing method already stored on the
        // line, using the possibly updated start date for the product-list lookups.
        validateProductSizeFM(wi.getProduct(), wi.getSizeDefinition().getID(), wi.getFinishingMethod().getID(), wi.getWearerEmployment().getWearer().getCustomer().getID(),
                                wi.getDateActive(), request.getEmblemTemplate(), wi);
        
        // fill new wearerinventory object with the given params (NEW product, NEW size) 
        WearerInventory wiNew = fillNewProductSizeFM(request, wi);    
        
        // Runs after fillNewProductSizeFM but applies grade and season to the current line. The
        // allowed seasons therefore come from the current product, size and finishing method.
        validateSeasonAndGrade(request.getSpecialGrade(), request.getSeasonCode(), wi);
       
        // stores only given parameters to wearerinventory
        pdWearerInventory.storeInfo(wi);
        // create a replacement work order for the new product and size
        createWOReplacement(wi, wiNew.getNewProduct().getID(), wiNew.getNewSizeDefinition().getID(), request);
       
        ProductSizeChangeResponseDTO productSizeChangeResponseDTO = new ProductSizeChangeResponseDTO();
        productSizeChangeResponseDTO.setErrorCode("OK");
        
        return productSizeChangeResponseDTO;
    }
    
    /**
     * Checks requested inventory dates against the wearer's own dates, and fills dates on the
     * inventory only when a request date is null. The wearer is reloaded into a local variable
     * when it has an ID, so the dates compared are the stored ones; the wearer object held by the
     * inventory is not replaced.
     */
    private void validateWearerActive(WearerInventory wearerInventory, Date dateActiveRequest, Date dateInactiveRequest) throws RestWebServicesException, ServerArchipelException {
        Wearer wearer = wearerInventory.getWearerEmployment().getWearer();
        if (wearer.getID() > -1) {
            // genericLoadInfo returns a loaded object of the wearer's class for that ID.
            wearer = genericLoadInfo(wearer.getID(), wearer.getClass());
        }
        Date currentDate = Date.valueOf(LocalDate.now());
        // the inventory may not start before the wearer
        if (dateActiveRequest != null && ABSDateUtils.compareSQLDates(wearer.getDateActive(), dateActiveRequest) > 0) {
            throw new RestPreconditionFailedException("WRR013");
        }
        if (dateActiveRequest == null ) {
            // With no requested start, the later of the wearer's start and today is used;
            // getMaxDateAcceptNull is given the two dates to choose between.
            wearerInventory.setDateActive(ABSDateUtils.getMaxDateAcceptNull(wearer.getDateActive(), currentDate));
        }
        // the end date may not lie before the start date
        if (dateInactiveRequest != null && ABSDateUtils.compareSQLDates(dateInactiveRequest, dateActiveRequest) < 0) {
            throw new RestPreconditionFailedException("WRR002");
        }
        if (dateInactiveRequest == null ) {
            wearerInventory.setDateActive(wearer.getDateInactive());
        }
    }
 
    /**
     * Checks that a product, size and finishing-method combination may be used by the customer on
     * dateActiveRequest, then optionally sets the emblem template. Each step is checked in turn:
     * the product itself, the product on the customer's list, the size for the product, the size
     * on the list, the finishing method for the product, and the full combination on the list.
     * Each step has its own error code, so the first failing step decides the code returned.
     */
    private void validateProductSizeFM(Product product, long sizeID, long fmID, long customerID, Date dateActiveRequest,
                                        String emblemTemplateCodeRequest, WearerInventory wearerInventory)
                                        throws RestWebServicesException, ServerArchipelException {
        // Any type of merchandise other than 2, or an inactive product, is rejected with PRD001.
        if (product.getTypeOfMerchandise() != 2 || !product.isActive()) {
            throw new RestPreconditionFailedException("PRD001");
        }

        // A null result means the customer's product list has no entry for this product on that
        // date.
        ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(dateActiveRequest, customerID, product.getID());
        if (plpc == null) {
            throw new RestPreconditionFailedException("PLC001");
        }

        ProductListPerCustomer plpcSize = null;
        // First checks that the size belongs to the product at all (PRD002), and only then whether
        // the customer's list allows it (PLC002). This keeps the two errors apart.
        if (!pdProductSize.existsProductSize(product.getID(), sizeID)) {
            throw new RestPreconditionFailedException("PRD002");
        }
        // The same list lookup as the one below, but with -1L in the finishing-method position.
        plpcSize = pdProductListPerCustomer.getProductListPerCustomer(dateActiveRequest, customerID, product.getID(), sizeID,
                -1L, -1, true, true);
        if (plpcSize == null) {
            throw new RestPreconditionFailedException("PLC002");
        }

        // Checks that the finishing method belongs to the product before checking the customer's
        // list with it (PRD003, then PLC003).
        if (!pdProductFinishingMethod.existsFinMethodSize(product.getID(), fmID )) {
            throw new RestPreconditionFailedException("PRD003");
        }
        // plpcSize is overwritten with the most specific entry, and the emblem-template branch
        // below uses that entry.
        plpcSize = pdProductListPerCustomer.getProductListPerCustomer(dateActiveRequest, customerID, product.getID(), sizeID,
                fmID, -1, true, true);
        if (plpcSize == null) {
            throw new RestPreconditionFailedException("PLC003");
        }

        // Without a template code the inventory's emblem template is left untouched.
        if (emblemTemplateCodeRequest != null) {
            long etID = pdEmblemTemplate.getEmblemTemplateForCustomer(customerID, emblemTemplateCodeRequest);
            // Example: "DEFAULT" with a template on the list entry uses that template. "DEFAULT"
            // without one falls through to the code lookup, and any other code uses the customer's
            // template with that code. When the lookup returns -1 nothing is set and no error is
            // raised.
            if (EMBLEM_TEMPLATE_DEFAULT.equalsIgnoreCase(emblemTemplateCodeRequest) && plpcSize.getEmblemTemplate() != null) {
                wearerInventory.setEmblemTemplate(plpcSize.getEmblemTemplate());
            } else {
                if (etID > -1L) {
                    wearerInventory.setEmblemTemplate(new EmblemTemplate(etID));
                }
            }
        }
    }

    /**
     * Range-checks maxInventory and changesPerWeek, derives changesPerWeek from the
     * CHANGESWEEKRELATEDTOMAX setting, and resolves the inventory's dispense credit from the
     * employment. The dispenseCredit argument is only used when the employment has a garment
     * dispenser and a non-zero credit. Callers that set the employment credit to -999 skip the
     * whole dispense-credit part.
     */
    private void validateMaxInventory(WearerInventory wearerInventory, Integer dispenseCredit) throws RestWebServicesException, ServerArchipelException{
        int settingCHANGESWEEKRELATEDTOMAX = systemSettingsAndModulesMgr.getIntSettingValue("CHANGESWEEKRELATEDTOMAX");
        
        // Accepts 1 to 999. A maximum of 0 or a negative value gives WRR031, as does 1000.
        if (!checkLimitsAllowed(wearerInventory.getMaxInventory(), 0, 999)) {
            throw new RestPreconditionFailedException("WRR031");
        }
        // check only if value not null in wearerInventory
        if (wearerInventory.getChangesPerWeek() != -999 && !checkLimitsAllowed(wearerInventory.getChangesPerWeek(), 0, 999)) {
            throw new RestPreconditionFailedException("WRR052");
        }
        // weekly related to max
        if (settingCHANGESWEEKRELATEDTOMAX == 2) {
            wearerInventory.setChangesPerWeek(wearerInventory.getMaxInventory());
        }
        // changes per week is half the max inventory
        else if (settingCHANGESWEEKRELATEDTOMAX == 1) {
            wearerInventory.setChangesPerWeek(wearerInventory.getMaxInventory() / 2);
        }
        else if (wearerInventory.getChangesPerWeek() == -999){
            wearerInventory.setChangesPerWeek(0);
        }
        // -999 means the dispense credit is left unchanged
        if (wearerInventory.getWearerEmployment().getDispenseCredit() != -999) {
            if (wearerInventory.getWearerEmployment().getGarmentDispenser() == null) {
                // without a garment dispenser no DispenseCredit is used
                wearerInventory.setDispenseCredit(0);
            } else {
                // A zero credit on the employment is replaced by the wearer function's default, or
                // by 1 when the employment has no wearer function; in that case the request value
                // is not used.
                if (wearerInventory.getWearerEmployment().getDispenseCredit() == 0) {
                    // depending on the wearer function of the wearer, a default for DispenseCredit will be supplied
                    if (wearerInventory.getWearerEmployment().getWearerFunction() != null) {
                        wearerInventory.getWearerEmployment().setWearerFunction(genericLoadInfo(wearerInventory.getWearerEmployment().getWearerFunction().getID(), wearerInventory.getWearerEmployment().getWearerFunction().getClass()));
                        wearerInventory.setDispenseCredit(wearerInventory.getWearerEmployment().getWearerFunction().getDefaultDispenseCredit());                       
                    }
                    else {
                        wearerInventory.setDispenseCredit(1);
                    }
                }
                else if (dispenseCredit != null) { //only if dispensecredit value has been set in request
                    wearerInventory.setDispenseCredit(dispenseCredit);                    
                }       
            }
        } 
    }
    

    /**
     * Works out what must be returned when the maximum drops. It must run before the new maximum
     * is stored on wearerInventory, because it compares the stored maximum and circulating
     * inventory with the requested value. A target of 0 ends the line instead of flagging items.
     * Any other lower target may flag unique and non-unique items for return, depending on the
     * DEFAULTFLAGRETURNITEMS setting.
     */
    private void validateMaxInventoryForDecrease(WearerInventory wearerInventory, @RequestBody DecreaseWearerInventoryRequestDTO request) throws RestWebServicesException, ServerArchipelException{
        int settingFlagReturnItems = systemSettingsAndModulesMgr.getIntSettingValue("DEFAULTFLAGRETURNITEMS");
        
        //when 0 end-date the wearerInventory
        if (request.getMaxInventory() == 0 || wearerInventory.getMaxInventory() == 0){
            
            if (!pdWorkOrder.existsNotCompletedWorkOrders(wearerInventory.getWearerEmployment().getID(), wearerInventory.getProduct().getID(),
                    wearerInventory.getSizeDefinition().getID(), -1L).isEmpty()){
                throw new RestPreconditionFailedException("WRR040");
            }
            // An omitted end date (0) ends the line today.
            wearerInventory.setDateInActive(getDateFromRequest(request.getDateInactive(), Date.valueOf(LocalDate.now())));
            wearerInventory.setQtyToBeReturnedDecreaseMax(wearerInventory.getMaxInventory());
            
        }
        else if (request.getMaxInventory() > 0){
            
            // Example: a stored maximum of 10 and a request for 6 give 4 to be returned. The
            // flagging below can then reset this to 0.
            wearerInventory.setQtyToBeReturnedDecreaseMax(wearerInventory.getMaxInventory() - request.getMaxInventory());
            wearerInventory.setSelectFlagReturn(settingFlagReturnItems);
            // With the setting at 0 or below, only the quantity above is recorded and no items are
            // flagged.
            if (wearerInventory.getSelectFlagReturn() > 0){

                // difference compares circulating items with the new maximum, while differenceFree
                // compares free-of-charge quantity with its own maximum. The two are handled
                // independently below.
                int difference = wearerInventory.getCircInventory() - request.getMaxInventory();
                int differenceFree = wearerInventory.getFreeOfChargeQty() - wearerInventory.getMaxFreeOfCharge();
                int items = 0;
                long itemsWithFlagReplacement = 0;
                int itemsCustomerOwned = 0;
                int itemsFree = 0;
                long itemsWithFlagReplacementFree = 0L;
                int itemsCustomerOwnedFree = 0;
                
                // The counts come from pdScan for this line's ID; the boolean arguments select the
                // regular or the free-of-charge count.
                items = pdScan.getNoOfUniqueItemNonPoolForFlag(wearerInventory.getID(), false);
                itemsWithFlagReplacement = pdScan.getNoOfUniqueItemNonPoolForBothReplacementFlag(wearerInventory.getID(), false, false);
                itemsCustomerOwned = pdScan.getNoOfUniqueItemsCustomerOwned(wearerInventory.getID(), false);
                itemsFree = pdScan.getNoOfUniqueItemNonPoolForFlag(wearerInventory.getID(), true);
                itemsWithFlagReplacementFree = pdScan.getNoOfUniqueItemNonPoolForBothReplacementFlag(wearerInventory.getID(), false, true);
                itemsCustomerOwnedFree = pdScan.getNoOfUniqueItemsCustomerOwned(wearerInventory.getID(), true);
                
                // Example: circulation 9, new maximum 5, difference 4. With 1 flaggable unique
                // item and no replacement-flagged or customer-owned items, 4 exceeds 1, so 3 (4
                // minus 1) non-unique items get a decrease flag. Unique items are flagged through
                // attachOrRemoveFlagUniqueItem, and the quantity is then cleared.
                if (difference > 0 && difference > (items + itemsWithFlagReplacement + itemsCustomerOwned)) {
                    wearerInventory.setQtyToBeReturnedDecreaseMax(difference - items);
                    pdWearerInventory.attachOrRemoveFlagUniqueItem(wearerInventory, false, false, null);                    
                    pdWearerInventory.attachDecreaseFlagNonUniqueItem(wearerInventory.getID(), wearerInventory.getQtyToBeReturnedDecreaseMax());  
                    wearerInventory.setQtyToBeReturnedDecreaseMax(0);
                }
                if (differenceFree > 0 && differenceFree > (itemsFree + itemsWithFlagReplacementFree + itemsCustomerOwnedFree)) {
                    wearerInventory.setQtyToBeReturnedDecreaseFree(differenceFree - itemsFree);
                    pdWearerInventory.attachOrRemoveFlagUniqueItem(wearerInventory, false, true, null);                    
                    pdWearerInventory.attachDecreaseFlagNonUniqueItem(wearerInventory.getID(), wearerInventory.getQtyToBeReturnedDecreaseFree());  
                    wearerInventory.setQtyToBeReturnedDecreaseFree(0);
                }
                // When the unique items alone cover the difference exactly, no quantity is left
                // for non-unique items.
                if (difference == items) {
                    wearerInventory.setQtyToBeReturnedDecreaseMax(0);
                }
                if (differenceFree == itemsFree) {
                    wearerInventory.setQtyToBeReturnedDecreaseFree(0);
                }
                
                // When circulation is already at or below the new maximum, the unique-item call
                // runs with true as its second argument, unlike the calls above.
                if (difference <= 0 && items > 0){
                    pdWearerInventory.attachOrRemoveFlagUniqueItem(wearerInventory, true, false, null);
                    wearerInventory.setQtyToBeReturnedDecreaseMax(0);
                }
                if (differenceFree <= 0 && itemsFree > 0){
                    pdWearerInventory.attachOrRemoveFlagUniqueItem(wearerInventory, true, true, null);
                    wearerInventory.setQtyToBeReturnedDecreaseFree(0);
                }
                                
            }                
            
        }
        
    }
    
    
    /**
     * Turns one modification-group and modification code pair into a WearerInventoryModification
     * holding the modification's ID and the group's sequence number on this product. mgList must
     * be the product's loaded groups. An unknown group code gives PRD107 and an unknown
     * modification code gives PRD108; both carry the offending code as a parameter.
     */
    private WearerInventoryModification checkModification(String modificationGroupCode, String code, ArrayList<ProductModificationGroup> mgList) 
            throws RestWebServicesException, ServerArchipelException {

        // Group codes are compared exactly; if the list holds the same code twice, findAny may
        // return either one.
        ProductModificationGroup pmg = mgList.stream().filter(mg -> mg.getCode().equals(modificationGroupCode)).findAny().orElse(null);

        if (pmg == null) {
            // ws: modification group with code ... is not used for this product
            throw new RestPreconditionFailedException("PRD107", modificationGroupCode);
        }

        Modification m = new Modification();
        pdWearerInventoryRest.retrieveObjectByCode(m, code, false, false);
        // -1 is the "not found" value that retrieveObjectByCode leaves in the ID.
        if (m.getID() == -1L) {
            // ws PRD108: modification with code b is not used for this product'
            throw new RestPreconditionFailedException("PRD108", code);
        }

        WearerInventoryModification wiModification = new WearerInventoryModification();
        wiModification.setID(m.getID());
        // The sequence number comes from the product's group, not from the request, so each group
        // maps to a fixed slot on the inventory line.
        wiModification.setSequenceNumber(pmg.getSequenceNumber());

        return wiModification;
    }

    /**
     * Replaces wearerInventory's modification list with one entry per DTO, in request order.
     * Groups are loaded once per call, and nothing changes when the list is null or empty.
     */
    private void addWearerInventoryModification(WearerInventory wearerInventory, List<ModificationDTO> modifications) throws RestWebServicesException, ServerArchipelException {

        if (modifications != null && !modifications.isEmpty()) {            
            ArrayList<ProductModificationGroup> mgList = pdProduct.loadAllModificationGroups(wearerInventory.getProduct().getID(), false);
            
            // The list is reset before validation, so a PRD107 or PRD108 halfway through leaves a
            // partly filled list on wearerInventory.
            wearerInventory.setAllModifications(new ArrayList<WearerInventoryModification>());
            for (ModificationDTO wiModicationDTO : modifications) {
                WearerInventoryModification wim = checkModification(wiModicationDTO.getModificationGroupCode(), wiModicationDTO.getModificationCode(), mgList);
                wearerInventory.getAllModifications().add(wim);
            }            
        }

    }

    // (min, max]
    private boolean checkLimitsAllowed(long inventoryToCheck, int min, int max) {
        // Lower bound exclusive, upper inclusive. With min 0 and max 999: 0 gives false, 1 gives
        // true, 999 gives true and 1000 gives false.
        return inventoryToCheck > min && inventoryToCheck <= max;
    }
    
    /**
     * Guards a product-size change: the current line must have no open work orders (WRR027), and
     * its product and size must still be on the customer's list at its start date (PLC002). It
     * returns true whenever it returns normally, so callers rely on its exceptions rather than its
     * value.
     */
    private boolean checkNotCompletedWorkOrders(WearerInventory wi) throws RestPreconditionFailedException, ServerArchipelException {
        ProductListPerCustomer plpc = null;
        if (!pdWorkOrder.existsNotCompletedWorkOrders(wi.getWearerEmployment().getID(), wi.getProduct().getID(),
                wi.getSizeDefinition().getID(), -1L).isEmpty()) {
            // ws: cannot change product size for wearer inventory with not completed WorkOrders
            throw new RestPreconditionFailedException("WRR027");           
        }
        // check that the product and size are valid for the customer
        plpc = pdProductListPerCustomer.getProductListPerCustomer(wi.getDateActive(), wi.getWearerEmployment().getWearer().getCustomer().getID(), wi.getProduct().getID(), wi.getSizeDefinition().getID(),
                            -1L, -1, true, true);
        // Example: a size removed from the customer's list before the line's start date gives null
        // here.
        if (plpc == null) {
            // exception PLC002: product, size, F&M combination wrong for the 'customercode'
            throw new RestPreconditionFailedException("PLC002");
        }
        
        return true;
    }
    
    /**
     * Resolves and checks the destination product, size and finishing method for a size change,
     * and returns an unsaved WearerInventory that only carries them and the employment. The
     * customer-list check uses the current line's start date and customer. The new product and
     * size may not already exist as a line for this employment (WRR033).
     */
    private WearerInventory fillNewProductSizeFM(ProductSizeChangeRequestDTO productSizeChangeRequest, WearerInventory wearerInventory) throws RestWebServicesException, ServerArchipelException {
        ProductListPerCustomer plpc = null;
        WearerInventory wiNew = new WearerInventory();
        
        Product newProduct = new Product();
        // The new product is looked up with the same arguments fillWearerInventory uses for the
        // current product; an unknown code gives PRD032.
        pdWearerInventoryRest.retrieveObjectByCode(newProduct, productSizeChangeRequest.getNewProductCode(), false, true);
        if (newProduct.getID() == -1) {
            throw new RestPreconditionFailedException("PRD032");
        }

        // The same type-2 and active test as validateProductSizeFM. A product that fails it ends
        // in the else branch with PRD001, after the PRD032 check.
        if ((newProduct.getTypeOfMerchandise() == 2) && newProduct.isActive()) {

            SizeDefinition newSize = new SizeDefinition();
            pdWearerInventoryRest.retrieveObjectByCode(newSize, productSizeChangeRequest.getNewSizeCode(), false, false);
            if (newSize.getID() == -1) {
                throw new RestPreconditionFailedException("PRD104");
            }

            FinishingMethod fm = new FinishingMethod();
            pdWearerInventoryRest.retrieveObjectByCode(fm, productSizeChangeRequest.getFinishingMethodCode(), false, false);
            if (fm.getID() == -1) {
                throw new RestPreconditionFailedException("PRD105");
            }
            // check if searched product SIZE FM from the request is valid
            plpc = pdProductListPerCustomer.getProductListPerCustomer(wearerInventory.getDateActive(), wearerInventory.getWearerEmployment().getWearer().getCustomer().getID(), newProduct.getID(), newSize.getID(),
                            fm.getID(), -1, false, true);
            // Unlike the current-line checks, this lookup passes false as its seventh argument.
            if (plpc == null) {
                // exception:  product, size, F&M combination wrong for the destination production (R&P)'
               throw new RestPreconditionFailedException("PRD106");
            }
            
            // A non-null result means the employment already holds the destination product and
            // size, so moving there would duplicate a line.
            if (pdWearerInventory.getWearerInventory(wearerInventory.getWearerEmployment().getID(), newProduct.getID(), newSize.getID()) != null) {
                // product and size combination already exists
                throw new RestPreconditionFailedException("WRR033");
            }
            // Validate not completed work orders before additional validation in next logic
            if (!pdWorkOrder.existsNotCompletedWorkOrders(wearerInventory.getWearerEmployment().getID(), wearerInventory.getProduct().getID(),
                    wearerInventory.getSizeDefinition().getID(), -1L).isEmpty()){
                // exception not completed garment maintenance order found for product & size of wearer inventory object
                throw new RestPreconditionFailedException("WRR027");          
            }
                        
            // Only the new-product fields and the employment are set; the caller uses the new
            // product and size IDs to build the replacement.
            wiNew.setNewProduct(newProduct);
            wiNew.setNewSizeDefinition(newSize);
            wiNew.setNewFinishingMethod(fm);
            wiNew.setWearerEmployment(wearerInventory.getWearerEmployment());
            
            return wiNew;

        } else {
            throw new RestPreconditionFailedException("PRD001");
        }        
    }

    /**
     * Resolves the identifying request fields into a WearerInventory that is not yet saved and
     * holds only links: a WearerEmployment built from its ID that points to the validated wearer,
     * which in turn points to the validated customer. The product and size codes are looked up by
     * code. Checks run in order (customer, wearer, employment, product, size), so the first
     * failure decides the error.
     */
    private WearerInventory fillWearerInventory(long customerNumber, long wearerNumber, long sequenceNumber, String productCode, String sizeCode) 
                    throws RestWebServicesException, ServerArchipelException {

        WearerInventory wi = new WearerInventory();

        // Check customer
        Customer c = validateCustomerNumber(customerNumber);

        // Check wearer
        Wearer w = validateWearerNumber(c, wearerNumber);

        // check wearer employment
        long weID = pdWearerEmployment.getWearerEmploymentForWearerAndSequence(w.getID(), sequenceNumber);
        // -1 means the wearer has no employment with this sequence number; the error reports the
        // three request numbers.
        if (weID == -1L) {
            // ws: no wearerinventory found for given customernumber, wearernumber, sequencenumber
            throw new RestPreconditionFailedException("WRR053", String.valueOf(customerNumber), String.valueOf(wearerNumber), String.valueOf(sequenceNumber));
        }
        // The employment object carries only its ID, so later code reading its other fields sees
        // whatever that constructor leaves set.
        wi.setWearerEmployment(new WearerEmployment(weID));
        wi.getWearerEmployment().setWearer(w);
        // Links the customer through the wearer, which later customer-ID lookups such as
        // getWearer().getCustomer().getID() depend on.
        w.setCustomer(c);

        //  Check product
        Product product = new Product();
        pdWearerInventoryRest.retrieveObjectByCode(product, productCode, false, true);
        if (product.getID() == -1) {
            throw new RestPreconditionFailedException("PRD032"); 
        }
        wi.setProduct(product);

        //  Check size
        SizeDefinition size = new SizeDefinition();
        pdWearerInventoryRest.retrieveObjectByCode(size, sizeCode, false, false);        
        // The size is attached before its ID check; on PLC054 the returned object is never used,
        // because the exception ends the call.
        wi.setSizeDefinition(size);
        if (size.getID() == -1) {
            throw new RestPreconditionFailedException("PLC054");
        }   
        return wi;
    }
    
    
    /**
     * Raises (or sets) a stored line's maximum. The line must exist and must not have ended before
     * today. The new value goes through validateMaxInventory and is then stored with storeInfo.
     * The requested maximum is not compared with the stored one; its only bound is the 1 to 999
     * range check.
     */
    public IncreaseWearerInventoryResponseDTO increaseWearerInventory(@RequestBody IncreaseWearerInventoryRequestDTO request) 
                    throws RestWebServicesException, ServerArchipelException {

        IncreaseWearerInventoryResponseDTO wearerInventoryResponseDTO = new IncreaseWearerInventoryResponseDTO();
       
        
        WearerInventory wi = fillWearerInventory(request.getCustomerNumber(), request.getWearerNumber(), request.getSequenceNumber(),
                request.getProductCode(), request.getSizeCode());
        //check existence when the wearerinventory is there
        wi = pdWearerInventory.getWearerInventory(wi.getWearerEmployment().getID(), wi.getProduct().getID(), wi.getSizeDefinition().getID());
         
        // null means no stored line for this employment, product and size.
        if (wi == null) {
            throw new RestPreconditionFailedException("WRR028");
        }
        //check if we are allowed to increase or not
        if (ABSDateUtils.compareSQLDates(wi.getDateInActive(), Date.valueOf(LocalDate.now())) < 0) {//wi can't be increased from an inactive inventory
            throw new RestPreconditionFailedException("WRR032");
        }       
        // Set before validateMaxInventory, so the range check and the setting-based changesPerWeek
        // are applied to the new value.
        wi.setMaxInventory(request.getMaxInventory());
        wi.setChangesPerWeek(request.getChangesPerWeek() != null ? request.getChangesPerWeek() : wi.getChangesPerWeek());       
        // -999 makes validateMaxInventory skip the dispense-credit part, so this operation leaves
        // the credit alone.
        wi.getWearerEmployment().setDispenseCredit(-999);
        // check all according the max inventory value
        validateMaxInventory(wi, null);
        
        // save the details for increasing the inventory
        pdWearerInventory.storeInfo(wi);
        
        wearerInventoryResponseDTO.setErrorCode("OK");
        
        return wearerInventoryResponseDTO;
        
    }
    
    /**
     * Lowers a stored line's maximum. The line must exist and be active today, the request must
     * give a maximum, and that maximum may not be above the stored one.
     * validateMaxInventoryForDecrease then works out returns and end dates before the new maximum
     * and weekly changes are stored. A request equal to the stored maximum skips
     * validateMaxInventory but still goes through the decrease logic.
     */
    public DecreaseWearerInventoryResponseDTO decreaseWearerInventory(@RequestBody DecreaseWearerInventoryRequestDTO request) 
            throws RestWebServicesException, ServerArchipelException {

        DecreaseWearerInventoryResponseDTO response = new DecreaseWearerInventoryResponseDTO();

        WearerInventory wi = fillWearerInventory(request.getCustomerNumber(), request.getWearerNumber(), request.getSequenceNumber(),
                request.getProductCode(), request.getSizeCode());

        wi = pdWearerInventory.getWearerInventory(wi.getWearerEmployment().getID(), wi.getProduct().getID(), wi.getSizeDefinition().getID());
        if (wi == null) {
            throw new RestPreconditionFailedException("WRR028");
        }

        if (ABSDateUtils.compareSQLDates(wi.getDateInActive(), Date.valueOf(LocalDate.now())) < 0) {//wi can't be decreased from an inactive inventory
            throw new RestPreconditionFailedException("WRR032");
        }
        
        // Checked before the comparisons below, which unbox the value.
        if (request.getMaxInventory() == null) {
            throw new RestPreconditionFailedException("WRR067");// fields 'maxInventory'is null / empty or invalid
        }

        // Example: stored 5, request 7 gives WRR031; raising the maximum is what
        // increaseWearerInventory is for.
        if (wi.getMaxInventory() < request.getMaxInventory() ){
           throw new RestPreconditionFailedException("WRR031");// ('{maxInventory}','{customerNumber}', '{wearerNumber}', '{sequenceNumber}', '{sizeCode}', '{productCode}')
        }
        // Keeps the dispense credit untouched, as in increaseWearerInventory.
        wi.getWearerEmployment().setDispenseCredit(-999);
        if (wi.getMaxInventory() > request.getMaxInventory() ){
            // wi still holds the stored maximum here, so the range check and any setting-based
            // weekly changes are computed from the old value.
            validateMaxInventory(wi, null);
        }
        
        // validateMaxInventoryForDecrease runs before this assignment, so it reads the previous
        // stored maximum from the inventory and the requested one from the request.
        validateMaxInventoryForDecrease(wi, request);
        wi.setMaxInventory(request.getMaxInventory());
        // An explicit request value wins over anything validateMaxInventory derived. Otherwise the
        // value left by validateMaxInventory, which comes from the old maximum, is stored.
        wi.setChangesPerWeek(request.getChangesPerWeek() != null ? request.getChangesPerWeek() : wi.getChangesPerWeek());

        
        pdWearerInventory.storeInfo(wi);

        response.setErrorCode("OK");
        return response;
    }

    /**
     * Changes end dates for several lines of one employment. Customer, wearer and sequence are
     * validated once, and then each endDateChange entry is resolved and checked by
     * validateEndDateChange. A missing list is a bad request (WRR070) and an empty list is a
     * precondition failure (WRR071). Entries are handled in list order, and each line is stored
     * separately.
     */
    public WearerInventoryEndDateResponseDTO wearerInventoryEndDateChange(WearerInventoryEndDateRequestDTO request)
            throws RestWebServicesException, ServerArchipelException {
        WearerInventoryEndDateResponseDTO response = new WearerInventoryEndDateResponseDTO();
        WearerInventoryEndDateRequestDTO we = request;
        
        long customerNumber = we.getCustomerNumber();
        long wearerNumber = we.getWearerNumber();
        long sequenceNumber = we.getSequenceNumber();
        
        //check that we have a valid customer-wearer-sequence
        Customer customer = validateCustomerNumber(customerNumber);
        Wearer wearer = validateWearerNumber(customer, wearerNumber);
        // The sequence must be 1 to 5 and must match an employment of the wearer.
        WearerEmployment wearerEmployment = validateSequenceNumber(sequenceNumber, wearer);
        
        if (we.getEndDateChange() == null) {
            // exception: bad request
            throw new RestBadRequestException("WRR070");
        }
        if (we.getEndDateChange().isEmpty()) {
            // exception: "Field 'endDateChange' is null/empty.
            throw new RestPreconditionFailedException("WRR071");
        }

        List<EndDateChangeDTO> endDateChangeList = we.getEndDateChange();

        for (EndDateChangeDTO endDate : endDateChangeList) {
            // find wearerinventory for given request element endDate
            WearerInventory wearerInventory = validateEndDateChange(endDate, wearerEmployment);    
            // 0 in the request means no end date, which stores the ABS maximum date.
            Date wDateInactive = getDateFromRequest(endDate.getDateInactive(), ABSDateUtils.getABSMaxDate());
            // A line is stored only when its current end date is set and differs from the new one.
            // Sending the same date again writes nothing.
            if (wearerInventory.getDateInActive() != null && ABSDateUtils.compareSQLDates(wearerInventory.getDateInActive(), wDateInactive) != 0 ) {
                wearerInventory.setDateInActive(wDateInactive);
                pdWearerInventory.store(wearerInventory);
            }            
        }

        response.setErrorCode("OK");
        
        return response;
    }
   
    /**
     * Applies modification changes to one or more lines of one employment, and can flag every
     * unique item of a changed line. Each entry of modificationChange names a product and size,
     * and its modifications say which value each product modification group gets. A null
     * modification code removes the value at that group's sequence. The flag code, action and free
     * text at request level apply to all entries.
     */
    public WearerInventoryModificationResponseDTO wearerInventoryModificationChange(WearerInventoryModificationRequestDTO request)
            throws RestWebServicesException, ServerArchipelException {
        WearerInventoryModificationResponseDTO response = new WearerInventoryModificationResponseDTO();
        WearerInventoryModificationRequestDTO change = request;
                
        long customerNumber = change.getCustomerNumber();
        long wearerNumber = change.getWearerNumber();
        long sequenceNumber = change.getSequenceNumber();
        Customer customer = validateCustomerNumber(customerNumber);
        Wearer wearer = validateWearerNumber(customer, wearerNumber);
        WearerEmployment wearerEmployment = validateSequenceNumber(sequenceNumber, wearer);

        String flagFreeText = change.getFreeText();
        // Without a flag code the action is "A", although no flagging happens then because flagID
        // stays -1. With a flag code the request's action is used, and flagOneItem treats anything
        // other than "U", including null, as add.
        String flagAction = change.getFlagCode() != null ? change.getFlagAction() : "A";

        // Returns -1 when no flag code is given; later steps only flag when the ID is above 0.
        long flagID = validateFlagCode(change);
        // One "today" for the whole request, used for the line and modification end-date checks.
        Date currentDate = new Date(System.currentTimeMillis());
               
        List<ModificationChangeDTO> modificationChanges = change.getModificationChange();
        // A null list changes nothing and still returns "OK".
        if (modificationChanges != null) {
            for (ModificationChangeDTO modificationChange : modificationChanges) {
                
                SizeDefinition size = validateSize(modificationChange.getSizeCode());
                Product product = validateProduct(modificationChange.getProductCode());
                
                WearerInventory wearerInventory = null;
                try {
                    // Looks up the line by product, size and employment, the same three keys used
                    // by getWearerInventory in the other operations.
                    long wearerInventoryID = HelperService.getIDByCode("WEARERINVENTORY", "WEARERINVENTORY_ID", 3,
                            new String[] { "PRODUCT_ID", "SIZEDEFINITION_ID", "WEAREREMPLOYMENT_ID" },
                            new Object[] { product.getID(), size.getID(), wearerEmployment.getID() });
                    wearerInventory = new WearerInventory(wearerInventoryID);
                    pdWearerInventory.loadInfo(wearerInventory);
                    

                } catch(ExhaustedResultSetException sae) {
                    throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
                } catch (Exception ex) {
                    // Other failures are only logged, so wearerInventory may still be null here,
                    // and the null check below turns that into WRR028.
                    ExceptionHandlerServer.handleWithLogOnly(ex, "");
                }
                
                if(wearerInventory == null){
                    throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
                }
                
                // A line whose end date is before today cannot be changed (WRR032); one ending
                // today can.
                if (ABSDateUtils.compareSQLDates(wearerInventory.getDateInActive(), currentDate) < 0) {
                    throw new RestPreconditionFailedException("WRR032");
                 }
                // The validated employment, product and size are put back on the loaded line,
                // because processWearerInventoryModification reads their IDs for work-order lines.
                wearerInventory.setWearerEmployment(wearerEmployment);
                wearerInventory.setProduct(product);
                wearerInventory.setSizeDefinition(size);
                
                // Tracks whether any entry set a modification rather than cleared one; flags are
                // only attached in that case.
                boolean atLeastOneModificationNotNull = false;
                
                List<ModificationDTO> modifications = modificationChange.getModifications();
                if (modifications != null) {
                    for (ModificationDTO modification : modifications) {
                    // checking modification Group 
                    long modificationGroupID = -1L;
                    short seqNumber = 1;
                    
                        try {
                            // The group must exist by code and be attached to the product. Its
                            // SEQUENCENUMBER for this product decides which slot on the line is
                            // changed; the value is cast to short.
                            modificationGroupID = HelperService.getIDByCode("MODIFICATIONGROUP", "CODE", "MODIFICATIONGROUP_ID", modification.getModificationGroupCode());
                            seqNumber = (short) HelperService.getIDByCode("PRODUCTMODIFICATIONGROUP", "SEQUENCENUMBER", 2,
                                    new String[] {"PRODUCT_ID", "MODIFICATIONGROUP_ID" }, new Object[] {product.getID(), modificationGroupID});
                            
                       } catch(ExhaustedResultSetException sae) {                            
                           throw new RestPreconditionFailedException("PRD107", modification.getModificationGroupCode()); // ws: modification group with code ... is not used for this product
                       }
                       
                       // An ID of 0 or below is also treated as an unknown group.
                       if(modificationGroupID <= 0 ) {
                           throw new RestPreconditionFailedException("PRD107", modification.getModificationGroupCode()); // ws: modification group with code ... is not used for this product
                       }
                       
                    // checking modification Code
                    Modification absModification = null;                   
                    
                    // A null modification code skips these checks and leaves absModification null,
                    // which makes processWearerInventoryModification delete the value in that
                    // slot.
                    if(modification.getModificationCode() != null) {
                        
                        long modificationID = -1L;                        
                        try {                            
                            // Any lookup failure, not only a missing row, becomes PRD005.
                            modificationID = HelperService.getIDByCode("MODIFICATION", "CODE", "MODIFICATION_ID", modification.getModificationCode());                           
                        } catch(Exception ex) {                            
                            throw new RestPreconditionFailedException("PRD005"); // ws: modication with code ... doesn't exist
                        }
                        if(modificationID <= 0) {
                            throw new RestPreconditionFailedException("PRD005"); // ws: modication with code ... doesn't exist
                        }
                        
                        // The modification must belong to the group named in the same entry,
                        // otherwise PRD108 with the modification code.
                        if(!pdModification.existsModificationCodeInModificationGroup(modificationGroupID, modificationID)) {
                            throw new RestPreconditionFailedException("PRD108", modification.getModificationCode()); // ws: modification with code b is not used for this product
                        }
                        absModification = new Modification(modificationID);
                        pdModification.loadInfo(absModification);
                        
                        // Rejects a modification whose end date is today or earlier (<= 0), which
                        // is stricter than the line check above, where a line ending today is
                        // still allowed.
                        if (ABSDateUtils.compareSQLDates(absModification.getDateInactive(), currentDate) <= 0) {
                            throw new RestPreconditionFailedException("WRR050"); // ws: modification deactivated ('{modificationCode}')
                        }
                        atLeastOneModificationNotNull = true;
                    }                                                                
                    // Runs once per DTO, so two DTOs for the same group are applied one after the
                    // other and the later one decides the slot.
                    processWearerInventoryModification(wearerInventory, seqNumber, absModification, flagID);
                    }
                }    
                // Flags every unique item of the line only when a flag was given and at least one
                // modification was set, so a request that only clears modifications flags nothing.
                if(flagID > 0 && atLeastOneModificationNotNull) {
                    ArrayList<Long> uniqueItemIds = pdUniqueItem.getAllUniqueItemIDsPerWearerInventory(wearerInventory.getID());                
                    
                    if (uniqueItemIds != null) {
                        // All items of this line get the same start date.
                        Date sysDate = new Date(System.currentTimeMillis());                         
                        for (long uniqueItemId : uniqueItemIds) {
                            flagOneItem(uniqueItemId, flagID, flagAction, sysDate, flagFreeText);
                        }
                    }
                }
            }            
        } 
        response.setErrorCode("OK");
        return response;
    }
    
    /**
     * Resolves a customer number to an active garment customer. A number below 1 is a bad request
     * (WRR064). Any failure in the ID lookup or load becomes CUS001. The customer must be active
     * today, counting both boundary dates as active (CUS002), and must be a garment customer
     * (CUS041).
     */
    public Customer validateCustomerNumber(long customerNumber) throws RestWebServicesException, ServerArchipelException {

        Customer customer = null;
        Date currentDate = new Date(System.currentTimeMillis());

        long custID = -1L;

        if (customerNumber < 1) {
            throw new RestBadRequestException("WRR064"); // The value for 'customerNumber' is mandatory and should be a positive number
        }
        try {
            // The number is looked up in CUSTOMERNUMBER to get the CUSTOMER_ID used everywhere
            // else.
            custID = HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", customerNumber);
            customer = pdCustomer.getCustomerInfoForActive(custID);
        } catch (Exception e) {
            throw new RestPreconditionFailedException("CUS001"); // CUS001 - No active customer found for given customerNumber
        }

        // Example: a customer whose end date is today passes, because both comparisons count equal
        // dates as inside the period; a customer starting tomorrow fails with CUS002.
        if (ABSDateUtils.compareSQLDates(customer.getDateActive(), currentDate) <= 0
                && ABSDateUtils.compareSQLDates(customer.getDateInactive(), currentDate) >= 0) {            
            
            // Check if garment customer (is_garmentcust)            
            if (!pdCustomer.isGarmentCust(custID)) {
                throw new RestPreconditionFailedException("CUS041");
            }

        } else { // customer not active in current period (date, datetime):
            throw new RestPreconditionFailedException("CUS002");
        }

        return customer;
    }

    /**
     * Resolves a wearer number within the given customer. A number below 1 is a bad request
     * (WRR063), any lookup or load failure is WRR018, and a wearer not active today (both boundary
     * dates included) is WRR019. The customer is attached to the wearer it returns.
     */
    public Wearer validateWearerNumber(Customer customer, long wearerNumber) throws RestWebServicesException, ServerArchipelException { 
        Wearer wearer = null;
        Date currentDate = new Date(System.currentTimeMillis());

        if (wearerNumber < 1) {
            throw new RestBadRequestException("WRR063"); // The value for 'wearerNumber' is mandatory and should be a positive number
        }
        // check wearer existence
        try {
            // The wearer number is only unique within a customer, so the customer ID is part of
            // the lookup key.
            long wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", 2, 
                    new String[] { "CUSTOMER_ID", "WEARERNUMBER" }, new Object[] { customer.getID(), wearerNumber });
            wearer = new Wearer(wearerID);
            pdWearer.loadInfo(wearer);            
            
        } catch (Exception e) {
            throw new RestPreconditionFailedException("WRR018"); // No wearer found for given customernumber, wearernumber
        }
        // Attached after loading so callers can reach the customer through the wearer.
        wearer.setCustomer(customer);

        // check wearer is still active for current date
        if (ABSDateUtils.compareSQLDates(wearer.getDateActive(), currentDate) <= 0
                && ABSDateUtils.compareSQLDates(wearer.getDateInactive(), currentDate) >= 0) {            
            
        } else {
            // wearer not active in current period.
            throw new RestPreconditionFailedException("WRR019");
        }

        return wearer;
    }

    /**
     * Resolves a size code to a loaded SizeDefinition. A missing code and a null result both give
     * WRR028, while other lookup or load exceptions are only logged.
     */
    public SizeDefinition validateSize(String sizeCode) throws RestWebServicesException, ServerArchipelException {
        SizeDefinition size = null;
        try{
            long sizeID = HelperService.getIDByCode("SIZEDEFINITION", "CODE", "SIZEDEFINITION_ID", sizeCode);
            size = new SizeDefinition(sizeID);
            pdSizeDefinition.loadInfo(size);
        } catch(ExhaustedResultSetException sae) {
            throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }        
        if(size == null) {
            throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
        }
        return size;
    }
    
    /**
     * Resolves a product code to a loaded Product, with the same error handling as validateSize:
     * WRR028 for not found and log-only for other exceptions.
     */
    public Product validateProduct(String productCode) throws RestWebServicesException, ServerArchipelException {
        Product product = null;
        try{
            long productID = HelperService.getIDByCode("PRODUCT", "CODE", "PRODUCT_ID", productCode);
            product = new Product(productID);
            pdProduct.loadInfo(product);
        } catch(ExhaustedResultSetException sae) {
            throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }        
        if(product == null) {
            throw new RestPreconditionFailedException("WRR028"); // WRR028: no wearer inventory found for given productCode, sizeCode and sequenceNumber
        }
        return product;
    }
    
    /**
     * Resolves a sequence number to the wearer's employment, loaded with loadJustInfo and linked
     * back to the wearer. Only 1 to 5 is accepted: 0 or a negative value gives the bad-request
     * WRR062, and 6 or more gives WRR065. A missing employment gives WRR024.
     */
    public WearerEmployment validateSequenceNumber(long sequenceNumber, Wearer wearer) throws RestWebServicesException, ServerArchipelException {

        if (sequenceNumber < 1) {
            throw new RestBadRequestException("WRR062"); // The value for 'sequenceNumber' is mandatory and should be a positive number
        }
        if (sequenceNumber > 5 || sequenceNumber < 1) {
            throw new RestPreconditionFailedException("WRR065"); // 'wearerinventory' module - exception WRR065: sequenceNumber not in range (1..5)
        }
        WearerEmployment wearerEmployment = null;
        try { 
            // Looks up by wearer ID and sequence number.
            long wearerEmploymentID = HelperService.getIDByCode("WEAREREMPLOYMENT", "WEAREREMPLOYMENT_ID", 2, 
                    new String[] {"WEARER_ID", "SEQUENCENUMBER" }, new Object[] {wearer.getID(), sequenceNumber });
            wearerEmployment = new WearerEmployment(wearerEmploymentID);
            pdWearerEmployment.loadJustInfo(wearerEmployment);

        } catch(ExhaustedResultSetException sae) {
            throw new RestPreconditionFailedException("WRR024"); // Wearer employment for wearer with given sequenceNumber not found
        } catch (Exception e) {
            // Other failures are only logged; wearerEmployment then stays null, or is not null but
            // may not be fully loaded, depending on where the failure happened.
            ExceptionHandlerServer.handleWithLogOnly(e, "");
        }
        if(wearerEmployment == null) {
            throw new RestPreconditionFailedException("WRR024"); // Wearer employment for wearer with given sequenceNumber not found
        }
        wearerEmployment.setWearer(wearer);
        
        return wearerEmployment;
    }
    
    
    /**
     * Turns the request's optional flag code into a flag ID, or -1 when no code is given. A code
     * for which getFlagForFlagGarments returns 0 or less gives WRR037.
     */
    public long validateFlagCode(WearerInventoryModificationRequestDTO change) throws RestPreconditionFailedException, ServerArchipelException {

        long flagID = -1;
        if (change.getFlagCode() != null) {
            flagID = pdFlag.getFlagForFlagGarments(change.getFlagCode());
            if (flagID <= 0) { // flag given in request is deleted->pdFlag.getFlagForFlagGarments will not return anything            
                throw new RestPreconditionFailedException("WRR037");
            }
        }
        return flagID;
    }
    
    /**
     * Finds the stored line for one endDateChange entry within the given employment and checks it.
     * The line must exist for the product, then for product and size (WRR028), and it must not
     * have ended before today. A requested end date may not fall before the line's start date
     * (WRR002). The validated employment is attached to the line it returns.
     */
    public WearerInventory validateEndDateChange(EndDateChangeDTO endDate, WearerEmployment wearerEmployment) throws RestWebServicesException, ServerArchipelException {

        // result
        String codeError = "";
        long prodID = 0, wearerInventoryID = 0;
        WearerInventory wearerInventory = null;

        // use the language of the plant
        getSession().setCurrentLanguage(getSession().getCurrentBusinessUnit().getPlant().getLanguage());

        Date currentDate = new Date(System.currentTimeMillis());
        
        // Check if wearerInventory exists
        if ("".equals(codeError)) {
            try {
                // The first lookup only confirms that the employment has a line for this product;
                // its line ID is overwritten by the product-and-size lookup below.
                prodID = HelperService.getIDByCode("PRODUCT", "CODE", "PRODUCT_ID", endDate.getProductCode());
                wearerInventoryID = HelperService.getIDByCode("WEARERINVENTORY", "WEARERINVENTORY_ID", 2, 
                        new String[] { "PRODUCT_ID", "WEAREREMPLOYMENT_ID" }, new Object[] { prodID, wearerEmployment.getID() });
                if (wearerInventoryID == 0) { // No wearerInventory found for employment, product
                    throw new RestPreconditionFailedException("WRR028");
                }
            } catch (Exception ex) {
                throw new RestPreconditionFailedException("WRR028");
            }
        }
     
        // Get and load WearerInventory 
        long sizeID = 0;
        try {
            sizeID = HelperService.getIDByCode("SIZEDEFINITION", "CODE", "SIZEDEFINITION_ID", endDate.getSizeCode());
            // The same lookup with the size added; 0 is treated as not found.
            wearerInventoryID = HelperService.getIDByCode("WEARERINVENTORY", "WEARERINVENTORY_ID", 3, 
                    new String[] { "PRODUCT_ID", "SIZEDEFINITION_ID", "WEAREREMPLOYMENT_ID" }, new Object[] { prodID, sizeID, wearerEmployment.getID() });

            if (wearerInventoryID == 0) { // No wearerInventory found for employment, product, size
                throw new RestPreconditionFailedException("WRR028");
            }
            wearerInventory = new WearerInventory(wearerInventoryID);
            pdWearerInventory.load(wearerInventory);

            // Inside the try block, so the catch below replaces this WRR032 with WRR028, as it
            // does every exception thrown in this block.
            if (ABSDateUtils.compareSQLDates(wearerInventory.getDateInActive(), currentDate) < 0) {
                throw new RestPreconditionFailedException("WRR032");
             }
        } catch (Exception ex) {
            throw new RestPreconditionFailedException("WRR028");
        }
        
        // the given end date may not lie before the start date of the wearerInventory
        if(endDate.getDateInactive() != 0 && ABSDateUtils.compareSQLDates(Date.valueOf(ABSDateUtils.fromLongToLocaleDate(endDate.getDateInactive())), wearerInventory.getDateActive())<0) {
            throw new RestPreconditionFailedException("WRR002");
        }
        wearerInventory.setWearerEmployment(wearerEmployment);

        return wearerInventory;
    }
    
    /**
     * Sets, replaces or deletes the modification in one sequence slot of a line. A null
     * modification deletes an existing slot value and returns. Otherwise an existing value is
     * updated or a new one is created. With a flag (flagID above 0), the same modification is
     * written into that sequence slot on every outstanding work-order line for the line's
     * employment, product and size.
     */
    private void processWearerInventoryModification(WearerInventory wearerInventory, short sequenceNumber, Modification absModification, long flagID) throws ServerArchipelException {
        
        // The existing value decides between update and create, so a slot never gets a second row
        // from this method.
        WearerInventoryModification dbWearerInventoryModification = pdWearerInventory.getUniqueWearerInventoryModification(wearerInventory.getID(), sequenceNumber);
        if (absModification == null) { // modification code was not filled                    
            if (dbWearerInventoryModification != null) {
            // remove  existing modification for the same sequence
               pdWearerInventory.deleteWearerInventoryModification(wearerInventory.getID(), sequenceNumber);
            }
            // Deleting returns before the work-order part, so cleared values are not passed on to
            // outstanding work-order lines.
            return;
        } 

        // add or update the wearerinventory modification
        if (dbWearerInventoryModification != null) {
        // update existing modification for the same sequence
            pdWearerInventory.updateWearerInventoryModification(wearerInventory.getID(), sequenceNumber, absModification.getID());
        } else {
        // add if no such modification for the same sequence
            pdWearerInventory.createWearerInventoryModification(wearerInventory.getID(), sequenceNumber, absModification.getID());
        }

        // with a flag, the outstanding work order lines get the same modification
        if (flagID > 0) {
            // Needs employment, product and size on wearerInventory, which the caller set just
            // after loading the line.
            ArrayList<Long> workOrderLineIDs = pdWorkOrderLine.getOtstandingWorkOrderLineIDs(wearerInventory.getWearerEmployment().getID(), 
                        wearerInventory.getProduct().getID(), wearerInventory.getSizeDefinition().getID());
            if (workOrderLineIDs != null) {
                for (long workOrderLineID : workOrderLineIDs) {
                    // Same update-or-create rule per work-order line and sequence as for the
                    // inventory line above.
                    WorkOrderLineModification dbWorkOrderLineModification = pdWorkOrderLine.getUniqueWorkOrderLineModification(workOrderLineID, sequenceNumber);
                    if (dbWorkOrderLineModification != null) {
                        // update existing modification for the same sequence
                        pdWorkOrderLine.updateWorkOrderLineModification(workOrderLineID, sequenceNumber, absModification.getID());
                    } else {
                        // add if no such modification for the same sequence
                        pdWorkOrderLine.createWorkOrderLineModification(workOrderLineID, sequenceNumber, absModification.getID());
                    }
                }
            }
        }
    }
    
    /**
     * Method for flag garments
     *
     * @param uniqueItemId
     * @param flagID
     * @param flagAction
     * @param startDate
     * @param freeText
     * @throws ServerArchipelException 
     * @throws RestWebServicesException 
     */
    public void flagOneItem(long uniqueItemId, long flagID, String flagAction, Date startDate, String freeText) throws ServerArchipelException, RestWebServicesException {
        // flag
        UniqueItemFlag uiFlagForUpdate = null;

        // Stays -1 unless the lookup below succeeds, so a failed lookup is treated as "not
        // flagged".
        long uniqueItemFlagID = -1;
        // A null start date means "now".
        Date date = startDate == null ? new Date(System.currentTimeMillis()) : startDate;
        try {
            // Looks for a UNIQUEITEMFLAG row with this item and flag; the code treats a positive
            // result as "item already carries this flag". Lookup exceptions are only logged.
            uniqueItemFlagID = HelperService.getIDByCode("UNIQUEITEMFLAG", "UNIQUEITEM_ID", 2, new String[]{"UNIQUEITEM_ID", "FLAG_ID"}, new Object[]{uniqueItemId, flagID});
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }
        Flag flag = new Flag(flagID);

        // "U" creates the flag when missing and otherwise updates its start date and free text.
        // Every other action value creates the flag, and fails with WRR039 when it is already
        // there.
        if ("U".equals(flagAction)) { // flag to be updated
            if (uniqueItemFlagID <= 0) { // if not flagged -> flag garment
                uiFlagForUpdate = new UniqueItemFlag(flag, date, freeText);
                uiFlagForUpdate.setUniqueItemID(uniqueItemId);
                pdUniqueItemFlag.create(uiFlagForUpdate);
            } else { // if already flagged -> update flag startdate and/or free text                            
                // Loads the item's flags and updates only the entries whose getID equals flagID.
                List<UniqueItemFlag> uiFlagForUpdates = pdUniqueItemFlag.loadAll(uniqueItemId, false);
                Iterator<UniqueItemFlag> itUif = uiFlagForUpdates.iterator();
                while (itUif.hasNext()) {
                    uiFlagForUpdate = itUif.next();
                    if (uiFlagForUpdate.getID() == flagID) {
                        uiFlagForUpdate.setStartDate(date);
                        uiFlagForUpdate.setFreeText(freeText);
                        uiFlagForUpdate.setUniqueItemID(uniqueItemId);
                        pdUniqueItemFlag.updateUniqueItemFlagForWS(uiFlagForUpdate);
                    }
                }
            }
        } else { // flag to be added                        
            // Adding a flag the item already has is an error rather than a silent update.
            if (uniqueItemFlagID > 0) {
                // -> exception flag already used for uniqueItem
                throw new RestPreconditionFailedException("WRR039");
            }

            uiFlagForUpdate = new UniqueItemFlag(flag, date, freeText);
            uiFlagForUpdate.setUniqueItemID(uniqueItemId);
            pdUniqueItemFlag.create(uiFlagForUpdate);
        }
    }
    
    /**
     * 0 is the "not given" value for request dates and returns defaultDate. Any other value is
     * converted by ABSDateUtils.fromLongToLocaleDate and wrapped as a java.sql.Date.
     */
    private Date getDateFromRequest(long dateAsLong, Date defaultDate) {
        if (dateAsLong == 0L) {
            return defaultDate;
        }
        return Date.valueOf(ABSDateUtils.fromLongToLocaleDate(dateAsLong));
    }
        
    /**
     * Builds one ReplacementRenewal from the current line (source product and size) to the new
     * product and size. It then runs ReplacementRenewalProcedure.replaceSelectionsOnTrans with a
     * DTOWoReplacement built from the request's work-order fields. The destination gets the line's
     * values after productSizeChange updated them (maximum, dispense credit, grade, season, emblem
     * template), plus its modifications mapped onto the new product. An empty or null result list
     * gives WRRW050.
     */
    private void createWOReplacement(WearerInventory wearerInventory, long newProdID, long newSizeID, ProductSizeChangeRequestDTO request) 
            throws RestPreconditionFailedException, ServerArchipelException {

        int settingCHANGESWEEKRELATEDTOMAX = systemSettingsAndModulesMgr.getIntSettingValue("CHANGESWEEKRELATEDTOMAX");

        ReplacementRenewal replace = new ReplacementRenewal();
        // The wearer number from the request is copied onto the wearer object before the
        // employment is handed to the replacement.
        wearerInventory.getWearerEmployment().getWearer().setWearerNumber(request.getWearerNumber());
        replace.setWearerEmployment(wearerInventory.getWearerEmployment());
        replace.setEmploymentNr(wearerInventory.getWearerEmployment().getSequenceNumber());
        replace.setProduct(wearerInventory.getProduct());
        replace.setSize(wearerInventory.getSizeDefinition());
        replace.setDestProduct(new Product(newProdID));
        replace.setDestSize(new SizeDefinition(newSizeID));
        FinishingMethod destFinishingMethod = new FinishingMethod();
        // The destination finishing method is looked up again from the request code;
        // fillNewProductSizeFM already rejected an unknown code with PRD105.
        pdWearerInventoryRest.retrieveObjectByCode(destFinishingMethod, request.getFinishingMethodCode(), false, false);
        replace.setDestFinishingMethod(destFinishingMethod);
        replace.setDestEmblemTemplate(wearerInventory.getEmblemTemplate());
        replace.setDestSpecialGrade(wearerInventory.getSpecialGrade());
        replace.setDestDispenseCredit(wearerInventory.getDispenseCredit());
        replace.setDestMaxInventory(wearerInventory.getMaxInventory());

        // Same rule as validateMaxInventory: setting 2 copies the maximum and setting 1 halves it,
        // so 9 becomes 4. With any other setting no destination weekly value is set here.
        if (settingCHANGESWEEKRELATEDTOMAX == 2) {
            replace.setDestChangesPerWeek(wearerInventory.getMaxInventory());
        } else if (settingCHANGESWEEKRELATEDTOMAX == 1) {
            replace.setDestChangesPerWeek(wearerInventory.getMaxInventory() / 2);
        }
        replace.setDestSeason(wearerInventory.getSeason());

        // The i-th modification of the current line goes into destination slot i, so three
        // modifications fill slots 1, 2 and 3. addWearerInventoryModification finds the sequence
        // number for the new product.
        int i = 0;
        for (WearerInventoryModification wiModification : wearerInventory.getAllModifications()) {
            i++; // sequenceNumber starts from 1
            replace.setDestModification(i, addWearerInventoryModification(newProdID, wiModification));
        }

        List<ReplacementRenewal> selections = new ArrayList<>();
        selections.add(replace);

        // Obtained from Main.getBean rather than stored as a field.
        ReplacementRenewalProcedure replren = Main.getBean(ReplacementRenewalProcedure.class);
        WorkOrder wo = fillWorkorderforReplacement(request);
        // A missing default priority is passed on as -1L.
        OrderPriority orderPriority = pdOrderPriority.getDefaultPriority(OrderPriority.OrderType.WORKORDER, false);

        // The reference number and reason code come from the request; the two dates are today and
        // today plus one day, and the expected date below is the ABS maximum date.
        DTOWoReplacement dto = new DTOWoReplacement(wo.getReferenceNumber(), Date.valueOf(LocalDate.now()),
                ABSDateUtils.getDatePlusDays(Date.valueOf(LocalDate.now()), 1), wo.getReasonCode());
        dto.setCustomerID(wearerInventory.getWearerEmployment().getWearer().getCustomer().getID());
        dto.setSelections(selections);
        dto.setDeliverFrom((int)wo.getDeliverFrom());
        dto.setCustomerOwned(wo.isCustomerOwned());
        dto.setActivateFlag(2);
        dto.setExpectedDate(ABSDateUtils.getABSMaxDate());
        dto.setRemark(wo.getRemark());
        dto.setPriorityID(orderPriority != null ? orderPriority.getID(): -1L);
        // The customer's phased-delivery setting on the wearer decides first, and the work order's
        // own value is the fallback.
        dto.setAllowPhasedDelivery(calculatePhasedDelivery(wearerInventory.getWearerEmployment().getWearer(), wo));
        
        // Runs under the session user's name for the wearer's ID; a non-empty list of created work
        // orders is the only success signal.
        List<WorkOrder> workOrders = replren.replaceSelectionsOnTrans(null, true, wearerInventory.getWearerEmployment().getWearer().getID(),
                getSession().getSysUserProfile().getName(), 1, dto);
        // check workorder
        if (workOrders != null && !workOrders.isEmpty()) {
            return;
        } else {
            throw new RestPreconditionFailedException("WRRW050");
        }  

    }
    
    /**
     * Copies the work-order fields of the request into a WorkOrder for the replacement. The reason
     * code is required: a null code or a code that cannot be found gives CPL016.
     */
    private WorkOrder fillWorkorderforReplacement(ProductSizeChangeRequestDTO request) throws RestPreconditionFailedException, ServerArchipelException {
        WorkOrder wo = new WorkOrder();
        ReasonCode rc = new ReasonCode();
        if (request.getWoReasonCode()==null ){
            throw new RestPreconditionFailedException("CPL016");
        }
        // Uses the three-argument form of retrieveObjectByCode, unlike the other lookups in this
        // class; -1 again means not found.
        pdWearerInventoryRest.retrieveObjectByCode(rc, request.getWoReasonCode(), false);            
        if (rc.getID() == -1) {
            throw new RestPreconditionFailedException("CPL016"); 
        }    
        wo.setReferenceNumber(request.getWoReferenceNumber());
        wo.setReasonCode(rc);
        wo.setDeliverFrom(request.getWoDeliverFrom());
        wo.setCustomerOwned(request.isWoCustomerOwned());
        wo.setRemark(request.getRemark());
        return wo;
    }  
    
    /**
     * Chooses phased delivery from the customer's phasedDeliveryWO value. With 0 or 1, a work
     * order whose isPhasedDeliveryNotNull is false gives false or true respectively. Otherwise,
     * and for any other value, the work order's own isAllowPhasedDelivery decides. Value 2 always
     * gives false, and a null wearer or customer skips the switch.
     */
    private boolean calculatePhasedDelivery(Wearer wearer, WorkOrder wo) {
        if (wearer != null && wearer.getCustomer() != null) {
             switch (wearer.getCustomer().getPhasedDeliveryWO()) {
                 case 0:
                    if (!wo.isPhasedDeliveryNotNull()) {
                        return false;
                    }     
                    break;
                 case 1:
                    if (!wo.isPhasedDeliveryNotNull()) {
                        return true;
                    }     
                    break;
                 case 2:
                    return false; 
             }
         }
        // Reached after break in cases 0 and 1, for values other than 0, 1 and 2, or without a
        // wearer or customer.
        return wo.isAllowPhasedDelivery(); 
    }
    
    /**
     * Maps one modification of the current line onto the new product for the replacement. The
     * group comes from getLegacyModificationCode and the modification from getCode. The sequence
     * number is the group's SEQUENCENUMBER on the new product, and a modification not in that
     * group gives PRD108. Unlike checkModification, no PRD107 is thrown here; lookup exceptions
     * from HelperService go straight to the caller.
     */
    private WearerInventoryModification addWearerInventoryModification(long newProdID, WearerInventoryModification wiModificationOLD) throws RestPreconditionFailedException, ServerArchipelException {
        WearerInventoryModification wiModification = null;   
        long modificationGroupID = 0;
        short seqNumber = 0;
        // The group is looked up by the value returned from getLegacyModificationCode, used as a
        // group code.
        modificationGroupID = HelperService.getIDByCode("MODIFICATIONGROUP", "CODE", "MODIFICATIONGROUP_ID", wiModificationOLD.getLegacyModificationCode());
        seqNumber = (short) HelperService.getIDByCode("PRODUCTMODIFICATIONGROUP", "SEQUENCENUMBER", 2, 
            new String[] {"PRODUCT_ID", "MODIFICATIONGROUP_ID" }, new Object[] {newProdID, modificationGroupID });
     
        long modificationID = 0;        
        modificationID = HelperService.getIDByCode("MODIFICATION", "CODE", "MODIFICATION_ID", wiModificationOLD.getCode());        
        if (!pdModification.existsModificationCodeInModificationGroup(modificationGroupID, modificationID)) {
            throw new RestPreconditionFailedException("PRD108", wiModificationOLD.getCode()); // ws: modification with code b is not used for this product
        }
        wiModification = new WearerInventoryModification();
        // Holds the modification ID and the new product's slot, in the same shape
        // checkModification produces.
        wiModification.setID(modificationID);
        wiModification.setSequenceNumber(seqNumber);        
        return wiModification;
    }
    
}
