package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.rentbm1cpwmax.PLPCTempRentStop;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.QuantityOrderedDTO;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryCredit;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.wof.InfoDataForScanUniqueItemDTO;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.garment.DTOWearerInventorySmall;
import obvatia.dto.ra.WearerInventoryModDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persistence contract for WearerInventory rows. It adds garment-specific queries and updates to
 * the child operations inherited from IPDPOChild. Every method reports persistence failures as
 * ServerArchipelException, so callers must handle that checked exception even for read-only
 * lookups.
 */
public interface IPDWearerInventory extends IPDPOChild<WearerInventory>{

    /**
     * Gets the short wearer inventory per customer.
     *
     * @param customerId the customer id
     * @param allWearers the all wearers
     * @param selection the selection
     * @param showEmployment the show employment
     */
    public List<DTOWearerInventorySmall> getShortWearerInventoryForCustomer(long customerId,
			boolean allWearers, SelectionCriteria selection,
			boolean showEmployment) throws ServerArchipelException;

    /**
     * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant.
     *
     * @param customerId De id van de klant
     * @param latestInvoiceDate De vroegste datum waarop de processing aangerekend is
     * @param warehouse Wil je de magazijntarieven (true) of de uitgiftetarieven (false)
     */
    public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse)
            throws ServerArchipelException;

    /**
     * Variant of the invoicing query that takes no untilDate and no outgoingProcess flag. It adds
     * the list of customer activities to consider and whether the start date counts as a purchase
     * date.
     */
    public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, List<CustomerActivities> invoiceActivities, boolean includeStartDateAsInvoiceable)
            throws ServerArchipelException;

    /**
     *
     * * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant.
     *
     * @param customerId De id van de klant
     * @param latestInvoiceDate de vroegste datum waarop de processing aangerekend is
     * @param warehouse wil je de magazijntarieven (true) of de uitgiftetarieven (false)
     * @param untilDate de laatste datum 
     * @param outgoingProcess hebt je de ophaaltarieven nodig? of (false)?
     * 
     * @return the wearer inv to invoice
     * @throws ServerArchipelException the server archipel exception
     */
    public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, Date untilDate, boolean outgoingProcess)
            throws ServerArchipelException;

    /**
     *
     * * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant.
     *
     * @param customerId De id van de klant
     * @param latestInvoiceDate de vroegste datum waarop de processing aangerekend is
     * @param warehouse wil je de magazijntarieven (true) of de uitgiftetarieven (false)
     * @param untilDate de laatste datum
     * @param outgoingProcess hebt je de ophaaltarieven nodig? of (false)?
     * @param includeStartDateAsInvoiceable Wordt de begindatum als Aankoopdatum en dus facturabel beschouwd
     * @throws ServerArchipelException the server archipel exception
     */
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate,
			boolean warehouse, Date untilDate, boolean outgoingProcess, boolean includeStartDateAsInvoiceable) throws ServerArchipelException;

    /**
     * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant
     *
     * @param customerId De id van de klant
     * @param latestInvoiceDate De vroegste datum waarop de processing aangerekend is
     * @param warehouse Wil je de magazijntarieven (true) of de uitgiftetarieven (false)
     * @param untilDate De laatste datum
     * @param outgoingProcess Hebt je de ophaaltarieven nodig? of (false)?
     * @param invoiceActivities De mogelijke activiteiten
     * @param includeStartDateAsInvoiceable Wordt de begindatum als Aankoopdatum en dus facturabel beschouwd
     * @throws ServerArchipelException the server archipel exception
     */
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate,
			boolean warehouse, Date untilDate, boolean outgoingProcess, List<CustomerActivities> invoiceActivities, boolean includeStartDateAsInvoiceable, boolean revesrseCalculation) throws ServerArchipelException;

    /**
     * The widest getWearerInvToInvoice variant. It also takes the invoice line being built and an
     * isFresh flag, on top of the reverse-calculation flag from the previous overload. Keep the
     * argument order in step with the narrower overloads, because several adjacent boolean
     * parameters can be swapped without a compile error.
     */
    public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate,
			boolean warehouse, Date untilDate, boolean outgoingProcess, List<CustomerActivities> invoiceActivities, boolean includeStartDateAsInvoiceable, boolean revesrseCalculation, 
			InvoiceLineProduct invoiceLine, boolean isFresh) throws ServerArchipelException;


    /**
     * Deze functie levert het totaal aantal kernstukken dat op dit moment
     * gedefinieerd is voor deze personeelsklant
     *
     * @param customerId De klant waarvoor we de halde inventaris bepalen
     * @param dateAt De datum waarop we inactieve inventarissen moeten tonen
     */
    public int getMaxInventory(long customerId, Date dateAt)
            throws ServerArchipelException;

    /**
     * Counterpart of getMaxInventory that returns the total in circulation on dateAt rather than
     * the defined maximum. Both return an int total for the whole customer.
     */
    public int getInCircInventory(long customerId, Date dateAt)
            throws ServerArchipelException;

    /**
     * Per product/size/finishing-method breakdown of the in-circulation total. It returns a
     * concrete ArrayList, so callers may rely on list mutation and index access.
     */
    public ArrayList<CustomerProdSizeFM> getInCircInventoryPerPSFM(long customerId, Date dateAt)
            throws ServerArchipelException;

    /**
     * Per product/size/finishing-method breakdown of the maximum inventory, matching
     * getInCircInventoryPerPSFM in shape.
     */
    public ArrayList<CustomerProdSizeFM> getMaxInventoryPerPSFM(long customerId, Date dateAt)
            throws ServerArchipelException;

    /**
     * Deze functie wordt opgeroepen indien  een swingsuitset werd uitgegeven. Dit geeft aan wat de nieuwe hoeveelheid
     * max wordt en de upgedatet qtyMaxCharged
     *
     * @param wearerInventories PO's die je aantallen wilt update
     * @param maxInventory De nieuwe waarde voor de maxInventaris
     * @param qtyMaxCharged De ophelaling waarin het aatal max gewijzigd wordt. hiervan wordt onmiddelijk wel al de factuur opgesteld
     */
    public void updateSwingSuitSetCharged(List<WearerInventory> wearerInventories, short maxInventory, short qtyMaxCharged)
            throws ServerArchipelException;

    /**
     * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant
     *
     * @param customerId De id van de klant
     * @param latestInvoiceDate De vroegste datum waarop de processing aangerekend is
     * @throws ServerArchipelException the server archipel exception
     */
    public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate,
            int billType) throws ServerArchipelException;
    /**
     * Overload that adds a reverseCalculation flag to the base query taking customer, date and
     * bill type.
     */
    public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate,
            int billType, boolean reverseCalculation) throws ServerArchipelException;
    /**
     * Overload that takes a raw ArrayList of invoice activities. The element type is unchecked, so
     * nothing at compile time stops a list of the wrong type being passed.
     */
    public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate,
            int billType, ArrayList invoiceActivities) throws ServerArchipelException;
    /**
     * Widest variant, combining reverse calculation, invoice activities and a separate flag for
     * reverse calculation on a null finishing method.
     */
    public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate,
            int billType, boolean reverseCalculation, ArrayList invoiceActivities, boolean revesrseCalculationNullFinishing ) throws ServerArchipelException;

    /**
     * Methode om de standaardtemplate voor een bepaald product/grootte
     * te zoeken
     *
     * @param wearerFunctionId De functie van de drager waarvoor we een template zoeken van dit product
     * @param productId De id van het product waarvoor we de template zoeken
     * @param sizeId De id van de grootte waarvoor we de template zoeken
     */
    public PersistentObject getDefaultEmblemTemplate(long wearerFunctionId, long productId, long sizeId) throws ServerArchipelException;

    /**
     * Methode om te kijken of er voor dit bepaald product, bepaalde grootte en bepaalde afwerking nog een aiet afgekookt werkbordlijn (op de )
     *
     * @param wearerEmploymentID De id van de tewerkstelling van de drager waarvoor we zoeken
     * @param productId De id van het product waarvoor we de template zoeken
     * @param sizeDefinitionID De id van de grootte waarvoor we de template zoeken
     * @param finishMethodId De afwerking van de drager waarvoor we zoeken
     */
    public long existNotCompletedWorkOrderForWearerInventory(long wearerEmploymentID, long productId, long sizeDefinitionID, long finishMethodId) throws ServerArchipelException;

    /**
     * List form of existNotCompletedWorkOrderForWearerInventory. It returns every matching work
     * order id instead of a single long, and it takes an isFresh flag that the single-value method
     * lacks.
     */
    public List<Long> getNotCompletedWorkOrderForWearerInventory(long wearerId, long productId, long sizeId, long finishMethodId, boolean isFresh) throws ServerArchipelException;

    /**
     * Methode om de informatie over de wearerinventory op te vragen
     *
     * @param wearerEmploymentID De id van de wearerEmployment waarvan we de wearerinventories willen ophalen
     */
    public List<WearerInventory> getInfoWearerInventory(long wearerEmploymentID) throws ServerArchipelException;
    
    /**
     * Removes a Wearerinventorymodification.
     *
     * @param wearerInventoryId the wearer inventory id
     * @param sequenceNumber the sequence number of the modification
     * @throws ServerArchipelException the server archipel exception
     */
    public void deleteWearerInventoryModification(long wearerInventoryId, short sequenceNumber) throws ServerArchipelException;

    /**
     * Creates a Wearerinventorymodification.
     *
     * @param wearerInventoryId the wearer inventory id
     * @param sequenceNumber the sequence number of the modification
     * @param modificationID the modification id
     * @throws ServerArchipelException the server archipel exception
     */
    public void createWearerInventoryModification(long wearerInventoryId, short sequenceNumber, long modificationID) throws ServerArchipelException;

    /**
     * Updates a Wearerinventorymodification.
     *
     * @param wearerInventoryId the wearer inventory id
     * @param sequenceNumber the sequence number of the modification
     * @param modificationID the modification id
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateWearerInventoryModification(long wearerInventoryId, short sequenceNumber, long modificationID) throws ServerArchipelException;

    /**
     * Get a unique Wearerinventorymodification
     * @param wearerInventoryId
     */
    public WearerInventoryModification getUniqueWearerInventoryModification(long wearerInventoryId, short sequenceNumber) throws ServerArchipelException;

    /**
     * Loads the Modifications
     * @param wearerInventoryId
     */
    public ArrayList loadAllModifications(long wearerInventoryId) throws ServerArchipelException;

    /**
     * Load info for print queue (for all works orders of this wearer inventory)
     * -quantity
     * -dateLastIssueToStock
     * @param wearerInventory
     * @param language - needed to determine the right text
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadInfoForPrintQueue(WearerInventory wearerInventory, Language language)
            throws ServerArchipelException;


    /**
     * WhReturnQty van de wearerinventariselijn wordt geupdate indien dit garment echt binnen is gescand. Radiobutton Yes
     * Of gewoon FwReturnQty van de wearerinventariselijn wordt geupdate indien dit garment volmaakt door een andere drager vervangen werd. Radiobutton Replaced
     * @param wearerInventoryId Inventarisartikel dat we willen opvragen
     * @param whReturnedQty is waar indien het een klassieke inscan wordt, onwaar indien een swingsuitset vervangen werd
     * @param isInitial is waar indien initial=true. Initial is enkel bij swingsuitset waarover initieel nog niets bekend is
     * @param addToReturnedQty is waar indien er bij fwReturnedQty moet opgeteld worden. Standaard true, maar bij sluiten van een WearerEmployment wordt deze op true gezet
     * @param increaseProcessedInvoicableQuarantine is waar indien er bij ProcessedQuarantineItems opgeteld moet worden
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateWearerInventoryForReturnToStock(long wearerInventoryId, boolean whReturnedQty, boolean isInitial, boolean addToReturnedQty, boolean increaseProcessedInvoicableQuarantine)
            throws ServerArchipelException;

    /**
     * Deze methode licht alle inventarisartikelen op die iemand heeft.
     * Deze voorwaarden moeten gelden:
     * 1) inactive=false EN
     * 2) qty>=floor(xx.x) EN
     *
     * @param wearerId De drager waarvan we de artikelen wensen op te lichten
     * @param workDate De datum waarop we kijken. hiermee bedoelen we dit
     */
    public ArrayList getWearerInvToIssue(long wearerId, Date workDate)
            throws ServerArchipelException;

    /**
     * Loads a single inventory by its own id for issuing. getWearerInvToIssue, by contrast,
     * selects by wearer and date.
     */
    public WearerInventory getWearerInvInfoToIssue(long wearerInventoryId)
            throws ServerArchipelException;

    /**
     * updated bij nietunieke artikelen de whrtnqty
     * @param wearerInventoryId het id van de wearerInventory die je wilt updaten
     * @param qty de hoeveelheid die toegevoegd moet worden
     * @param fwrtnqty de fwrtnqty indien meegegeven moet deze steeds toegevoegd worden
     * @param isInitial indien dit een initial upload is (waarbij de waarden overschreven moeten worden)
     * @param increaseQuarantine moet qty nog eens bij QuarantineItems worden bijgeteld
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateWearerInventoryForReturnToStockNonUnique(long wearerInventoryId, int qty, int fwrtnqty, int qtyMaxCharged, boolean increaseQuarantine, boolean isInitial, boolean reglaceCharged)
            throws ServerArchipelException;
    /**
     * The qty parameter is an int, and the method also carries the id of a first wearer inventory
     * and the issue date. The boolean flags are positional (save, increaseQuarantine,
     * initialUpload, useLostWearerInventoryDTO, directIssue), so check the order at each call.
     */
    public void updateWearerInventoryForIssueWO(long wearerInventoryId, int qty, boolean save, boolean increaseQuarantine, long firstWearerInventoryID, Date dateIssued, boolean initialUpload,
                                                boolean useLostWearerInventoryDTO, boolean directIssue) throws ServerArchipelException;

    /**
     * Applies one temporary rent stop window, from rentStopStart to rentStopEnd, to every id in
     * the list.
     */
    public void updateWearerInventoryTemporaryRentStop(List<Long> wearerInventoryIds, Date rentStopStart, Date rentStopEnd) throws ServerArchipelException;


    /**
     * Looks up a single inventory by customer, product, product size and finishing method, for
     * outscan processing.
     */
    public WearerInventory loadInfoOutscanWearerInventory(long customerId, long productId, long prodSizeId, long fmId) throws ServerArchipelException;

    /**
     * Deze functie wordt opgeroepen bij OutScans en ReturnFromNonAprilGarments. Deze functie zal een wearerinventory updaten indien
     * deze ook voorhanden is.
     */
    public void updateWearerInventoryForOutscan(long wearerInventoryId, boolean returnWearerScan, Boolean freeExtraGarment)
            throws ServerArchipelException;

    /**
     * Bij de initiele upload moet er onderscheid gemaakt worden tussen het max gedefineerde aantal en het aantal dat in werkelijkheid waargenomen wordt
     */
    public List<WearerInventory> getWInvForInitialUpload(long customerId) throws ServerArchipelException;

    /**
     * Web collection for a wearer, with texts resolved for the given web language.
     */
    public ArrayList<WearerInventory> getCollectionForWEB(long wearerId, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;

	/**
	 * Update wearer inventories for given date, also sets interEmploymentAtPrevEnd when inactive.
	 *
	 * @param date the date and time when a record becomes inactive
	 *
	 */
	void updateWearerInventoriesEndDate(long wearerId, Date date) throws ServerArchipelException;


    /**
     * Yes/no check scoped to one wearer and one product.
     */
    public boolean isWearerInventoryWFComplete(long wearerId, long productId) throws ServerArchipelException;

	/**
	 * Get all products which wearer has already in inventory lines or all products in product list per customer for product dropdown
	 * @param productIds
	 * @throws ServerArchipelException
	 */
    public ArrayList getAllProducts(ArrayList<Long> productIds, WebLanguagesDTO language, boolean isInventory) throws ServerArchipelException;

    /**
     * Sets changesPerWeek on one inventory line. The customer id is passed alongside the line id.
     */
    public void updateWearerInventoryChangesPerWeek(long wearerInventoryId, long customerId, int changesPerWeek)
            throws ServerArchipelException;

    /**
     * Lease-wash invoicing candidates for a customer since the given date.
     */
    public List<WearerInventory> getWearerInvForLeaseWashToInvoice(long customerId, Date latestInvoicedate)
            throws ServerArchipelException;

    /**
     * Same as the two-argument form, plus a recalculate flag.
     */
    public List<WearerInventory> getWearerInvForLeaseWashToInvoice(long customerId, Date latestInvoicedate, boolean recalculate)
            throws ServerArchipelException;

    /**
     * Controleer dat er een wearerinventory aanwezig is voor een wearer employment
     * @param wearerId id van de wearer
     * @param wfId
     * @return <code>true</code> indien er een wearerinventory aanwezig is voor deze functie
     */
    public boolean existsWearerInventoryForWearerFunction(long wearerId, long wfId, int billType)
            throws ServerArchipelException;

	/**
	 * Get all wearer inventories listed as a task for this customer, where we are only interested in identifying garments
	 * that are in wearerInventory but not task
	 * @param customerId
	 * @param invoiceCategoryId
	 * @throws ServerArchipelException
	 */
    public ArrayList getAllWearerInventoriesForStandardInventory(long customerId, long invoiceCategoryId, int withMaxInventory) throws ServerArchipelException;

    /**
     * Counts the wearer inventories of the wearer that have an inventory in circulation
     *
     * @param wearerId the wearer id
     */
    public int countWearerInventoryWithCircInventory(long wearerId)  throws ServerArchipelException;

    /**
     * Methode voor het recalculeren van de wearerinventory voor een geleasewash klant
     * Op specifieke time slots werd het maximum op het werkboord vermeld
     * De wearerinventory werd eveneens aangepast
     * Deze lezen we nu alvast na in om te weten waar we dit over 1 maand mogen counteren
     *
     * @param wearerId De id van de drager waarvoor we de inventarissen willen updaten
     * @param dateActive De nieuwe startdatum van de drager
     * @param dateInactive De nieuwe einddatum van de drager
     * @param oldDateActive De vorige startdatum van de drager
     * @param oldDateInactive De vorige einddatum van de drager
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateInventoriesForGDWearer(long wearerId, Date dateActive, Date dateInactive, Date oldDateActive, Date oldDateInactive) throws ServerArchipelException;

    /**
     * Haal alle openstaande WOL voor deze wearerInventory op
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getAllNotCompletedWorkOrderLinesForWearerInventory(long wearerId, long productId, long prodSizeId, long finishId) throws ServerArchipelException;

    /**
     * Controleer of er actieve substitutes zijn voor deze wearerInventory
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean hasWearerInventorySubstitutes(long wearerInventoryId) throws ServerArchipelException;

    /**
     * The customer's inventories considered for rag handling after a grace period, counted from
     * the first unbilled period date.
     */
    public ArrayList getAllWInvForRagAfterGracePeriod(Date dateFirstUnbilledPeriod,long customerId) throws ServerArchipelException;
    /**
     * Raw List overload. Its elements are not type-checked against WearerInventory.
     */
    public void updateLossInvoiceLine(List negativeWearerInvList) throws ServerArchipelException;
    /**
     * Typed overload with a cancel flag. The raw overload above takes no cancel flag.
     */
    public void updateLossInvoiceLine(List<WearerInventory> negativeWearerInvList, boolean cancel) throws ServerArchipelException;

    /**
     * Get all wearer inventories for this wearer which have an invoicable amount > 0
     * @param wearerId
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getAllWearerInventoriesWithCredits(long wearerId)  throws ServerArchipelException;
    /**
     * Open credits for a single wearer inventory. The result pairs with updateOpenCredits for the
     * same id.
     */
    public ArrayList loadAllOpenCredits(long wearerInventoryId) throws ServerArchipelException;
    /**
     * Writes back a list of open credits for one wearer inventory. The list is raw, so its element
     * type is not checked at compile time.
     */
    public void updateOpenCredits(List openCreditList, long wearerInventoryId) throws ServerArchipelException;

    /**
     * Candidate lines for an emblem update, narrowed by wearer, customer, function, product,
     * invoice category, specialization and size. extensiveSearch and
     * includeCirculationInventoryLines widen the search.
     */
    public ArrayList getAllWearerInventoriesForUpdateEmblem(long wearerId, long customerId,
                                                            long wearerFunctionId, long productId,long invoiceCategoryId, boolean extensiveSearch,
                                                            long productSpecializationId, long prodSizeId, boolean includeCirculationInventoryLines) throws ServerArchipelException;
    /**
     * Assigns an emblem template to one inventory line and returns a boolean result.
     */
    public boolean updateEmblem(long wearerInventoryId, long embTemplateId) throws ServerArchipelException;

    /**
     * Fetches the unique items for update emblem (Emblem Services)
     *
     * @param wearerInventoryId the wearer inventory id
     * @param customerId the customer id
     * @param isTemplate the is template
     */
    public String getUniqueItemForUpdateEmblem(long wearerInventoryId, long customerId, boolean isTemplate) throws ServerArchipelException;

    /**
     * Deze methode levert het aantal producten dat er nog niet bij de  klant bestaat. Het kan bijvoorbeeld zijn dat klant enkel pakken heeft, maar dat we via methode garmentorders
     * bestellingen registreren.
     */
    public int getNoOfNotAddedProducts(long wearerId, long customerId, int nrOfProducts) throws ServerArchipelException;

    /**
     * Haal de business unit op van de eerste inventarislijn van de drager
     *
     * @param wearerId the wearer id
     */
    public BusinessUnit getBUOfFirstInventoryLine(long wearerId)  throws ServerArchipelException;

    /**
     * Check of een bepaalde matdef gekoppeld is aan een artikel op de inventaris van een drager
     *
     * @param prodSizeId De id van de grootte
     */
    public boolean isSizeUsedByWearerInventory(long prodSizeId) throws ServerArchipelException;

    /**
     * Three lookups share the same wearer employment/product/size key: the full object, just its
     * id, and the first match.
     */
    public WearerInventory getWearerInventory(long wearerEmploymentID, long productId, long sizeDefinitionID) throws ServerArchipelException;
    /**
     * Returns only the id, for the same key as getWearerInventory.
     */
    public long getWearerInventoryID(long wearerId, long productId, long prodSizeFmId) throws ServerArchipelException;
    /**
     * Returns the first match for the key, which suggests a key may match more than one line.
     */
    public WearerInventory getFirstWearerInventory(long wearerId, long productId, long prodSizeFmId) throws ServerArchipelException;

    /**
     * Sets the returned quantity for the line identified by wearer, product, size and finishing
     * method, without needing its id.
     */
    public void updateWearerInventoryReturnedQty(long wearerId, long productId, long prodSizeId, long finishingMethodId, long returnedQty) throws ServerArchipelException;

    /**
     * Sets one deactivation date on every id in the list.
     */
    public void updateWearerInventoriesDateInactive(List<Long> wearerInventoryIds, Date deactivationDate)
            throws ServerArchipelException;


    /**
     * Checks one line against the last invoiced date.
     */
    public boolean hasInvoicableItemsInCirculation(long wearerInvId, Date lastInvoicedDate) throws ServerArchipelException;

    /**
     * Checks if a COG quantity exists for this wearer inventory
     *
     * @param wearerInventoryId the wearer inventory id
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean existsCOGQuantity(long wearerInventoryId) throws ServerArchipelException;

	/**
	 * bulk update for all wearer inventories belonging to this customer
	 * if quit date or issued date not null, then
	 * 		create wearerinventorymodification (Quit or Issued, depending on which date provided)
	 * update end date of wearer inventory (Quit or Issued date)
	 * 		Quit or Issued)
	 * @param customerId
	 * @throws ServerArchipelException the server archipel exception
	 */
	public void updateWearerInventoriesIssuedQuitAndEndDateForAllWearers(long customerId)
			throws ServerArchipelException;

    /**
     * Load additional info in detail screen
     * Specifically for MoveUniqueItems action
     * Because we can have discontinued wearer inventories for wearer (REportView)
     * Loads:
     * - isDiscontinuedProductSizeMatDef - indicates if don't load this info in POServer
     * - nrOfAvailableUniqueItemsForWearer - nr of available items that can be chosen
     * @param wearer
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadAdditionalInfoForMoveUniqueItems(PersistentObject wearer)
            throws ServerArchipelException;

    /**
     * Simply check if wearer is in Sales Department and is in Sales Function
     * @param salesWearerEmpId
     * @param salesWEFId
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean isSales(long salesWearerEmpId, long salesWEFId) throws ServerArchipelException;


    /**
     * Fetches the inventory qty per wearer (all WFs that are active at the last InvoicedDate) (all active invoicable activities)
     *
     * @param wearerEmploymentID the wearer employment ID
     */
    public long getInventoryQtyPerWearerEmployment(long wearerEmploymentID) throws ServerArchipelException;

    /**
     * Resolves an emblem template from either the wearer function or the customer product line,
     * for one wearer, product and size.
     */
    public EmblemTemplate getEmblemTemplateFromWearerFunctionOrPLPC(long wearerId, long customerId, long wearerFunctionId, long productId, long prodSizeId)
        throws ServerArchipelException;

    /**
     * Inventories matching the given customer, invoice category, function, product and size, for
     * product conversion.
     */
    public ArrayList getAllInventoriesForProductConversion(long customerId, long invoiceCategoryId, long wearerFunctionId, long productId,long prodSizeId)
            throws ServerArchipelException;
    /**
     * Every inventory in one invoice category, with no customer filter.
     */
    public ArrayList getAllInventoriesForInvoiceCategory(long invoiceCategoryId)
            throws ServerArchipelException;

    /**
     *
     * @param customerId
     * @param invoiceCategoryId
     * @param extensiveSearch : als true, dan niet enkel op zoek naar gewone wearerinventories, maar ook naar dummies (kostenplaatsartikelen)
     * @param billType
     *
     * @return nr of outstanding services
     */
    public int getInventoryForCustomerProductSizeFM(long customerId, long invoiceCategoryId, long prodSizeFmId, long finishMethodId, Date invoicedUntilDate, boolean extensiveSearch, boolean  forBudgetProtection, int billType) throws ServerArchipelException;
    /**
     * Candidates for depreciation-loss invoicing, drawn from a list of matching lines and a
     * default customer product line. Note that billType is a long here, while many other methods
     * take an int.
     */
    public List<WearerInventory> getWearerInventoryToInvoiceDepreciationLoss(List<WearerInventory> exactSamePOList, Date invoicedUntilDate, long billType, ProductListPerCustomer defaultPLPC)
            throws ServerArchipelException;
    /**
     * Depreciation-loss variant for an inactive customer product line, identified by its id.
     */
    public ArrayList getWearerInvToInvoiceDepreciationLossInactivePLPC(List<WearerInventory> exactSamePOList, Date invoicedUntilDate, long billType, long customerProductId) throws ServerArchipelException;

    /**
     * Flags a decrease of qty items on a line without unique items.
     */
    public void attachDecreaseFlagNonUniqueItem(long wearerInventoryId, int qty) throws ServerArchipelException;

    /**
     * Looks up a line by product object plus size and finishing-method codes rather than ids. The
     * product is typed as Object.
     */
    public WearerInventory getWearerInventoryForGD(long wearerId, Object product, String sizeCode, String finishingMethodCode,
            long customerId, int billType) throws ServerArchipelException;

    /**
     * Updates one line with a unique item code and a quantity.
     */
    public void updateWearerInventoryForGD(long wearerInventoryId, long wearerId, String uniqueItemCode, int qty) throws ServerArchipelException;

    /**
     * Maps one inventory id to its customer id.
     */
    public long getCustomerIDFromWearerInventory(long wearerInventoryId)  throws ServerArchipelException;

    /**
     * Haal details op voor deze productlijn
     * In detail moeten we MarkupPrice meegeven om in invoiceline de markup op te dragen naar de factuurlijn
     *
     * @param productLineItem the product line item
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadDetailForPLPCDefined(PersistentObject productLineItem, long productListPerCustomerId)
        throws ServerArchipelException;


    /**
     * The isAdded flag selects which loss-charged quantity is returned.
     */
    public int loadLossChargedQty(long wearerInventoryId, boolean isAdded) throws ServerArchipelException;


    /**
     * Controleer of er verschillenden FM's voor wearerinventoryline
     *
     * @throws ServerArchipelException the server archipel exception
     */
    public String existsWearerInventoryWithDifferentFinishMethod(long wearerId, long customerId, long wearerFunctionId, long toProductId, long ToProdSizeFmId, long fmId)
        throws ServerArchipelException;

    /**
     * Vraag MatDef op
     *
     * @param wearerInventoryId the wearer inventory id
     * @throws ServerArchipelException the server archipel exception
     */
    public SizeDefinition getSizeFromWI(long wearerInventoryId, long prodSizeId) throws ServerArchipelException;

    /**
     * Vraag FM op
     *
     * @param wearerInventoryId the wearer inventory id
     * @throws ServerArchipelException the server archipel exception
     */
    public FinishingMethod getFinishingMethodFromWI(long wearerInventoryId, long fmId) throws ServerArchipelException;

    /**
     * Collection for Info per wearer
     * Als het een wearer is die bestaat in webviewbrief, dan mogen we bij back=van geautocomplete wearer via webviewbrief alle artikelen tonen (ook voor onopvraagbare vb pakken)
     * Als het ein wearer is die niet bestaat in webviewbrief (maar enkel in poserver, vb nieuwe), dan tonen we enkel artikelen die sowieso voor meegegeven product aankoopbaar zijn (want vb magazijnartikelen moeten nog niet getoond worden, bij toevoegen garment)
     *
     * @param wearerId the wearer id
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getInfoCollectionExtended(long wearerId, long productId, boolean hasWearerInViviV2)
        throws ServerArchipelException;

    /**
     * Loads one line together with its employment data.
     */
    public WearerInventory getWearerInventoryAndEmployment(long wearerInventoryId) throws ServerArchipelException;

    /**
     * Returns the existing line for wearer, product and function when present.
     */
    public WearerInventory hasAlreadyWearerInventory(long wearerId, long productId, long functionId) throws ServerArchipelException;

    /**
     * Methode om te bepalen welke personeelsartikelen aangekocht moeten worden bij de klant
     *
     * @param invoiceLine De factuurlijn waarvoor we de wearerInventories wensen terug te geven
     * @return de wearer inventories
     */
    public List<WearerInventory> getLossChargeInvoiceLineWearerInventories(InvoiceLineProduct invoiceLine) throws ServerArchipelException;

    /**
     * Adjusts the quantity still to be returned and lowers the maximum on an older line, tied to
     * the given work order line and qty.
     */
    public void updateQtyToBeReturnedDecreaseMaxForOldWI(long wearerInventoryId, WorkOrderLine wol, int qty) throws ServerArchipelException;


    /**
     * Het theoretisch gebruik dat je kon zien wordt berekend door te kijken naar reedsopgeleverde poorderlines en nog open aantal.
     * Dit wordt berekend voor alle meegegeven inventarissen
     * Dit wordt berekend als order-retour-todoretour-inventaris-todoinventaris.
     * @param wearerInventories -de inventarissen waarvoor we wensen dit op te kijken
     * @return de bestelde hoeveelheden per inventaris
     */
    public HashMap<WearerInventory,QuantityOrderedDTO> getOrderedQtyForWearerInventory(List<WearerInventory> wearerInventories) throws ServerArchipelException;

    /**
     * Checks for another employment of the wearer between startdate and enddateCheck. The
     * employment starting at exceptStartdate is excluded so it does not match itself.
     */
    public boolean existsOtherWearerInvEmployment(long wearerId, Date startdate, Date enddateCheck, Date exceptStartdate) throws ServerArchipelException;

    /**
     * Creates the line when absent and updates it otherwise, keyed by wearer, product,
     * size/finishing method and unique item code, stamped with sysDate.
     */
    public void createOrUpdateWearerInventoryForLctTransaction(long wearerId, long productId, long prodsizeFmId,
            long finishingMethodId, String uniqueItemCode, Date sysDate) throws ServerArchipelException;

    /**
     * Fetches a supply bag (BG) wearerinventory and related tracked products
     *
     * @param wearerId - wearer id
     */
    public ArrayList getWearerInventoriesForIssueBagContents(long wearerId) throws ServerArchipelException;
    /**
     * Fetches a BG unique item based on unique item code and updates WearerInventory with found product and entry of a new unique item
     *
     * @param wearerInventoryId - wearer inventory id
     * @param uniqueItemCode - unique item code
     * @param wearerInventory - wearerInventory
     */
    public void updateWearerInventoryForIssuebagContentsScan(long wearerInventoryId, String uniqueItemCode, WearerInventory wearerInventory) throws ServerArchipelException;
    /**
     * Number of inventory lines for one wearer.
     */
    public int countWearerInventories(long wearerId) throws ServerArchipelException;
    /**
     * Finds a product in the given category that the wearer has no line for yet. productId is
     * passed in as well.
     */
    public long getFirstProductWithoutInvLine(long wearerId, String categoryCode, long productId) throws ServerArchipelException;
    /**
     * remove true takes the flags off, false puts them on. freeGarments true takes the free extra
     * garments, false or null the charged ones.
     */
    public void attachOrRemoveFlagUniqueItem(WearerInventory wearerInventory, boolean remove, Boolean freeGarments, Wearer wearer) throws ServerArchipelException;

    /**
     * Removes every modification of one line. Per-modification removal is
     * deleteWearerInventoryModification.
     */
    public void deleteModifications(long wearerInventoryId) throws ServerArchipelException;
    /**
     * Swing-suit invoicing update for a single line.
     */
    public void updateWearerInventoryForSwingSuitInvoicing(long wearerInventoryId) throws ServerArchipelException;


    /**
     * Haal een aantal velden op
     *
     * @param wearerId the wearer id
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getWearerInventoryInfoForDefaultGrade(long wearerId) throws ServerArchipelException;

    /**
     * Overwrites the maximum inventory of one line with the given value.
     */
    public void updateWIMaxInventory(long wearerInventoryId, int maxInventory) throws ServerArchipelException;

    /**
     * Bij de vervangartikelen moet het theoretisch verbruik op de history van de vervanglijn altijd nul zijn
     * Deze methode is bedoeld om op te halen wat het id van het vorige vervangartikel is om bij wijzigingen van deze lijn achteraf ook deze lijn te kunnen aanpassen
     * Indien we initial upload twee keer doen, kan het namelijk gebeuren dat de history_maxchanged wel wordt aangepast bij de echte lijn, maar niet bij de vervangartikelen
     * waardoor als we Theoretisch Verbruik aanpassen, zelfs het daaronderstaande niet meer juist is
     * @throws ServerArchipelException the server archipel exception
     */
    public long getReplacementWearerInventoryID(long wearerInventoryId, boolean forSwingSuitset) throws ServerArchipelException;

    /**
     * Vul replstillToBeCharged
     * of indien replacementType=2 (inactive) vul 0
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateReplStillToBeCharged(List<WearerInventory> wearerInvList) throws ServerArchipelException;

    /**
     * Deletes a single line by id.
     */
    public void deleteWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    /**
     * Overload of getInventoryForCustomerProductSizeFM that takes a productId and returns the
     * matching lines. The int-returning form takes an invoice category instead and returns a
     * count.
     */
    public ArrayList<WearerInventory> getInventoryForCustomerProductSizeFM(long customerId, long productId, long prodsizeFmId, long finishingMethod, Date invoicedUntilDate, boolean forBudgetProtection) throws ServerArchipelException;

    /**
     * Alle invtarisartikels die recent afgewassen zijn, moeten actief blijven om zeker te zijn dat het vb de rest zelfs vergoed krijgt.
     *
     * @param wearerInvList von inactive
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateWearerInventoriesDateInactiveInSettlement(List<Long> wearerInvList)
			throws ServerArchipelException;

	/**
	 * Adds a line while converting its product via the given product line item, and returns a
	 * long. finalizing marks the final pass.
	 */
	public long addWearerInventoryWithProductConversion(WearerInventory wi, PersistentObject productLineItem, boolean finalizing) throws ServerArchipelException;

    /**
     * Returns a processing business unit for a line, given a business unit id.
     */
    public long getProcessingBUForWI(long wearerInventoryId, long buId) throws ServerArchipelException;

    /**
     * Bij het toevoegen van nieuwe voorraadlijn weten van te vele verborgen samenhangen
     * We gaan dus eerst alle reeds ingevoerde artikelen voor non-aktieve PLPC bestaande op de wearerinventory weghalen
     * 
     * @param wearerId the wearer id
     * @param productId the product id
     */
    public void removeAllOtherSimilarPhaseout(long wearerId, long productId) throws ServerArchipelException;

    /**
     * Vraag BillingDate op en FmID
     *
     * @param wearerInventory the wearer inventory
     * @param language the language
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadRelatedInfoForInvoiceLine(WearerInventory wearerInventory, Language language) throws ServerArchipelException;

    /**
     * Vraag ProdSizeFM op en FmID
     *
     * @param wearerInventory the wearer inventory
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadProdSizeFmIDs(WearerInventory wearerInventory) throws ServerArchipelException;

    /**
     * Indien er door te scannen meer garmenten dan besteld op de warehouse zijn geinformeerd voor die periode, dan mag ik terug teller op nul zetten
     *
     * @param wearerInventoryId the wearer inventory id
     * @param foundMoreThanOrderedForPeriod the found more than ordered for period
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateQtytoBeReturned(long wearerInventoryId, boolean foundMoreThanOrderedForPeriod, double qtyToBeReturnedWarehouse)
            throws ServerArchipelException;

    /**
     * Id form of getReplacementWorkOrder. forSwingsuitSet selects the swing-suit case.
     */
    public long getReplacementWorkOrderID(long wearerInventoryId, boolean forSwingsuitSet) throws ServerArchipelException;

    /**
     * Count of substitutes for one line. hasWearerInventorySubstitutes is the yes/no form.
     */
    public int getNumberOfSubstitutesForWearerInventory(long wearerInventoryId) throws ServerArchipelException;

    /**
     * Modifications of one line, shaped as DTOs for the RA view.
     */
    public List<WearerInventoryModDTO> getAllModificationsPerWearerInvForRA(long wearerInventoryId)
       		throws ServerArchipelException;

    /**
     * Modifications of one line, with their modification and group descriptions resolved in the
     * given language.
     */
    public List<WearerInventoryModification> loadModificationAndModificationGroupDesc(
    		long wearerInventoryId, Language language) throws ServerArchipelException;

    /**
     * Huidig verbruik per artikelgroep opvragen
     *
     * @param wearerId
     * @param productId,prodSizeFMId,finProductId
     * @param revereCalculationNullFinishing
     * @param reverseCalculation
     * @param billType
     * @param forBudgetProtection
     */
    public Map<WearerInventory, Integer> getWearerInventoryForBudgetProtection(long wearerId, long productId, long prodSizeFmId, long finProductId, Date dateOn, int billType, boolean revereCalculationNullFinishing, boolean reverseCalculation, boolean forBudgetProtection)
				throws ServerArchipelException;

    /**
     * Lines for a price update, scoped to the wearer, the sales employee and function, and one
     * customer product line.
     */
    public ArrayList getWearerInventoriesForPriceUpdate(long wearerId, long salesWearerEmployeeId,
    		long salesWEFId, long customerProductListPerCustomerId) throws ServerArchipelException;

    /**
     * Sets the loss charge date of one line.
     */
    public void updateLossChargeDate(long wearerInventoryId, Date lossChargeDate)
    		throws ServerArchipelException;

	 /**
     * Collects all wearer inventory credits for this wearer inventory
     * for checking if added or removed. If removed, means: adden used == 0
     * @param wearerInventoryId
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList<WearerInventoryCredit> loadAllWearerInventoryCredits(long wearerInventoryId)
    		throws ServerArchipelException;

    /**
     * Ids of the lines belonging to one wearer employment.
     */
    public List<Long> getWearerInventoriesForWearerEmployment(long selectedWEID)
			throws ServerArchipelException;

    /**
     * Haal de unieke artikelen op waarmee de inventaris van de drager verminderd kan worden
     *
     * @param searchWearerInv the wearer inventory to decrease
     * @param wearer the wearer
     * @param forFwReturnedDecrease the for fw returned decrease
     */
    public List<UniqueItemNonPool> getAllInventoriesForDecreaseWithMBYO(WearerInventory searchWearerInv, Wearer wearer, Boolean forFwReturnedDecrease)
            throws ServerArchipelException;

    /**
     * Haal de ids op van de wearerinventories voor deze productlijn per klant
     *
     * @param customerProductId the customer product id
     */
    public List<Long> getWearerInventoriesForPLPC(long customerProductId) throws ServerArchipelException;

    /**
     * Collect the ProductIdList and Quantity for a particular wearer and ProductSortGroup
     * @param wearerId
     */
    public List<DTOCodeDouble> getWearerInventoryProductsForProductSortGroup(long wearerId, String productSortGroup, Date date)
            throws ServerArchipelException;
	/**
	 * Collect the List of ProdSizeFmIds of a particular product of a wearer
	 * @param wearerId
	 * @param productId
	 */
	List<DTOCodeDouble> getWearerInventorySizesForProduct(long wearerId, long productId, Date date)
			throws ServerArchipelException;

    /**
     * Load the finishingmethod of the wearerinventory
     *
     * @param wi the wearer inventory
     * @throws ServerArchipelException the server archipel exception
     */
    public void loadFmID(WearerInventory wi) throws ServerArchipelException;

    /**
     * Attach or remove flag UniqueItem
     *
     * @param inventory the wearer inventory
     * @param wearer the wearer
     * @throws ServerArchipelException the server archipel exception
     */
	public int attachOrRemoveFlagUniqueItemWhenReturned(WearerInventory inventory, Wearer wearer)
			throws ServerArchipelException;

	/**
	 * Reports whether items are still expected back on the line from dateFrom onward.
	 */
	public boolean checkItemsExpectedForReturnOnWearerInventory(long wearerInventoryId, Date dateFrom)
			throws ServerArchipelException;

    /**
     * Places the automatic quit flag on the wearer's lines as of date. invoiceAnticipation alters
     * the invoicing treatment.
     */
    public void putAutomaticFlagQuitWearerInventory(Date date, long wearerId, boolean invoiceAnticipation)
            throws ServerArchipelException;
    /**
     * Compares the line's end date with the invoiced-until date.
     */
    public boolean isWearerInventoryEndDatedBeforeInvoice(long wearerInventoryId, Date invoicedUntilDate)
            throws ServerArchipelException;

    /**
     * Methode voor het verwijderen van inventarislijnen waarbij zowel de maxInventaris als de inventaris in omloop gelijk zijn aan 0
     * Dit wordt opgeroepen bij het verwijderen van garmentorders
     * Maar we moeten uiteraard opletten dat dit enkel wordt opgeroepen bij artikelen waar garmentorders geen gevolgen hebben om max/huidige aantal
     * en bij autorisatiestaat retour worden ook inventarissen zonder wearerinventarislijnen aangemaakt
     * @param wearerId the wearer id
     * @param productId the product id
     * @param prodSizeFMId the prod size fm id
     * @throws ServerArchipelException the server archipel exception
     */
    public void deleteWearerInventoryWithoutMaxInvAndCircInv(long wearerId, long productId, long prodSizeFMId)
			throws ServerArchipelException;

	/**
	 * Check whether user required to apply remark before first identifying
	 * unique item for this wearerInventory / product / SizeDefinition.
	 *
	 * @param wearerInventoryId
	 * @throws ServerArchipelException
	 */
	public InfoDataForScanUniqueItemDTO getInfoForIssueGarmentWOValidation(long wearerInventoryId)
			throws ServerArchipelException;

	/**
	 * flagNewestItem chooses between flagging the newest items and the oldest ones.
	 */
	public void attachReturnFlagOldestNewestItems(WearerInventory searchWearerInv, boolean flagNewestItem)
			throws ServerArchipelException;

	/**
	 * Sets given remark to given WearerInventory
	 * This method is invoked when new remark is applied
	 * FE has checked khat this is first identifying garment
	 *
	 * @param wearerInventoryId
	 * @param remark
	 * @throws ServerArchipelException
	 */
	public void updateRemark(long wearerInventoryId, String remark) throws ServerArchipelException;

	/**
	 * Van je wearerinventory moet ik ook de matdef krijgen, nodig om prijs te bepalen voor vervangartikel
	 *
	 * @param wearerInventoryId the wearer inventory id
	 */
	long getWearerInventorySizeDefinitionId(long wearerInventoryId)
			throws ServerArchipelException;

    /**
     * Recomputes circulation inventory for all lines of one wearer and returns an int.
     */
    int updateWearerInventoryCircInventory(long wearerId) throws ServerArchipelException;


    /**
     * Applies a customer-product-line-level temporary rent stop. Compare
     * updateWearerInventoryTemporaryRentStop, which works per line.
     */
    public void updateWearerInventoryTemporaryRentStopForPLPC(PLPCTempRentStop plpcTempRentStop)
            throws ServerArchipelException;

    /**
     * FinalizeInvoice: Haal de WearerInventory op om daarna te updaten
     *
     * @param wearerInventoryId
     * @throws ServerArchipelException the server archipel exception
     */
    public void updateWearerInventoryDateInactiveForFinalizeInvoice(long wearerInventoryId, Date workDate) throws ServerArchipelException;

    /**
     * Een WearerInventory kan worden verwijderd als deze gebruiker niet actief is.
     * @throws ServerArchipelException the server archipel exception
     */
    public void removeWearerInventoryForIssuebagContentsScan(WearerInventory wearerInventory) throws ServerArchipelException;

    /**
     * Maps a unique item code to the id of its inventory line.
     */
    public long getWearerInventoryForUniqueItem(String uniqueItemCode) throws ServerArchipelException;

    /**
     * Mogen alle FM's (incl NULL FM) opgehaald worden als derde parameter, of enkel NULL FM als derde parameter
     */
    public int getInventoryForCustomerProductSizeFMForImageCare(long customerId, long invoiceCategoryId, long prodSizeFmId, long finishMethodId, Date invoicedUntilDate, boolean extensiveSearch) throws ServerArchipelException;


    /**
     * Object form of getReplacementWorkOrderID.
     */
    public WorkOrder getReplacementWorkOrder(long wearerInventoryId, boolean forSwingsuitSet) throws ServerArchipelException;

    /**
     * Batch form of circulation recalculation. Despite the parameter name, it takes
     * WearerInventory objects, not wearer ids.
     */
    public void updateWearerInventoryCircInventoryInBatch(List<WearerInventory> wearerIds)
			throws ServerArchipelException;

	/**
	 * Takes two id lists, one for replacement records and one for main records, for the batch
	 * date-inactive update.
	 */
	public void updateDateInactiveForReplacedInventoriesInBatch(List<Long> replRecordWIValues, List<Long> mainRecordWIValues)
			throws ServerArchipelException;

	/**
	 * Maps each work order line id to its wearer inventory id.
	 */
	public Map<Long, Long> getWearerInventoryPerWorOrderLine(List<Long> workOrderLineIds) throws ServerArchipelException;

	/**
	 * Batch form of loadInfoForPrintQueue for many lines at once.
	 */
	public void loadWearerInventoriesForPrintQueue(List<WearerInventory> withoutFinishingWIs,
			Language language) throws ServerArchipelException;

    /**
     * Checks whether the replacement sits on the same line as the given inventory.
     */
    public boolean isReplacementOnSameWearerInventory(WearerInventory wearerInventory) throws ServerArchipelException;

}
