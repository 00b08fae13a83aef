package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.PlantProductSettings;
import obvatia.bl.product.Product;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.customer.IPDTransportArticle;
import obvatia.dal.delivery.IPDConsignmentNote;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.product.IPDPlantProductSettings;
import obvatia.dal.product.IPDProduct;
import obvatia.dto.product.DTOProductForConsNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each caller its own instance, so the session captured at construction
 * belongs to the thread that built it; reusing one instance across requests would keep the old
 * session.
 */
@Service
@Scope(value = "prototype")
public class ConsignmentNoteProcessing implements MethodObject {

	// Session waarin de methode runt
	private Session session = ServerSessionMgr.getCurrentSession();

	// BL dataobjecten
	private IPDPackingNote pdPackingNote;
	private IPDPackingNoteLine pdPackingNoteLine;
	private IPDConsignmentNote pdConsignmentNote;
	private IPDStandardDelivery pdStandardDelivery;
	private IPDPlantDepartment pdPlantDepartment;
	private IPDTransportArticle pdTransportArticle;
	private IPDPlantProductSettings pdPlantProductSett;
	private IPDPackingNoteContainer pdPackingNoteContainer;
	private IPDProduct pdProduct;
	private IPDStop pdStop;
	
	private AppServerCache appServerCache;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * Maak een nieuw bijleveringsbon-object, bewaar het in de database, en geef het weer terug.
	 * 
	 * @param consNote een kopie van een reeds geconstrueerde bijleveringsbon.<br />
	 *            De id is onbekend, en staat op 0.
	 * @return kopie van de gemaakte bijleveringsbon.<br />
	 *         Opgevuld met toegekende unieke id en geheugenbeheerinformatie.
	 */
	public ConsignmentNote createAndGetConsignmentNote(ConsignmentNote consNote) throws ServerArchipelException {
		// Create then load: the load refills the same object with the assigned id and bookkeeping
		// data, so the caller gets back the passed-in object itself, now persisted.
		this.pdConsignmentNote.create(consNote);
		this.pdConsignmentNote.load(consNote);

		return consNote;
	}

	/**
	 * Bewaar een reeds gemaakt en gevuld bijleveringsbon-object<br />
	 * en geef het gebonden object weer terug.
	 * 
	 * @param consNote een kopie van een bestaande bijleveringsbon.<br />
	 *            De id is gekend, en minstens groter dan 0.
	 * @return kopie van de gebonden bijleveringsbon.<br />
	 *         Opgevuld met unieke id en geheugenbeheerinformatie.
	 */
	public ConsignmentNote storeAndGetConsignmentNote(ConsignmentNote consNote)
		throws ServerArchipelException
	{
		// Store followed by load refreshes the passed object from the database; callers should use
		// the returned object (the same instance) rather than rely on values set before the store.
		this.pdConsignmentNote.store(consNote);
		this.pdConsignmentNote.load(consNote);

		return consNote;
	}

	/**
	 * Legt een bijleveringsbon met regels aan voor de producten die minimum 1 leveringsregel hebben.
	 *
	 * @param consignmentNote de bestelbon waarbij we bijleveringsbonnen aangemaakt willen hebben.
	 * @param container de geselecteerde box.
	 * @param distributionPoint het leveringpunt waarvoor we de bijleveringsbon willen aanleggen.
	 * @param deliveryPointID
	 * @param products de producten die minimum 1 leveringsregel hebben voor het gekozen leveringpunt en leveringsdatum.
	 * @throws ServerArchipelException
	 */
	public void addPackingNoteForConsignmentNote(ConsignmentNote consignmentNote, Container container, DistributionPoint distributionPoint, long deliveryPointID,
		List<DTOProductForConsNote> products) throws ServerArchipelException
	{
		// Moet de factuur dan niet ergens ingevuld worden?
		BusinessUnit invBU = session.getCurrentBusinessUnit();
		// Both units start as the session business unit so that an empty product list still yields
		// a packing note with valid units.
		BusinessUnit internalBU = session.getCurrentBusinessUnit();

		// Factuur-BU bepalen: productID moet ingevuld zijn
		if(!products.isEmpty()) {
			// Only the first product decides the invoice and internal units; every other product
			// on this note is assumed to share them.
			invBU = this.pdProduct.getInvoiceBusinessUnit(consignmentNote.getCustomer().getID(), products.get(0).getID());
			// Als invoiceBU null is -> packingnoteBU toekennen
			if(invBU == null) {
				invBU = session.getCurrentBusinessUnit();
			}
			// Interne verwerkende BU bepalen
			internalBU = pdProduct.getInternalProcessingBusinessUnitForProduct(session.getCurrentBusinessUnit().getID(), consignmentNote.getCustomer().getID(), products.get(0).getID());
			// Each lookup falls back to the session business unit independently, so one unit can
			// come from the product and the other from the session.
			if(internalBU == null) {
				// Geen BU gevonden -> packingnoteBU
				internalBU = session.getCurrentBusinessUnit();
			}
		}

		// Maakt een bijleveringsnota aan, verwijzend naar de bestelbon
		PackingNote packingNote = createPackingNote(consignmentNote, distributionPoint, deliveryPointID, invBU, internalBU);

		// Hij overloopt alle geselecteerde artikelen (minimum 1 leveringsregel voor het leveringspunt) en maakt de bijleveringsbonregels.
		for(DTOProductForConsNote dtoProd : products) {
			// One line per product, created after the header because each line needs the persisted
			// packing note id.
			createPackingNoteLine(packingNote, dtoProd);
		}

		// A null container is allowed and simply creates no container record.
		createPackingNoteContainer(packingNote.getID(), container);

		// Als er een pakbon aangemaakt wordt voor een bestlbon die nog niet bijgeleverd werd (status = 10),
		// veranderen we de status naar 20 (= minstens 1 bijleveringsbon)
		if("10".equals(consignmentNote.getStatus().getCode())) {
			// Only a status code of 10 moves to 20; notes already at 20 or higher are left
			// untouched, so repeated calls do not write the status again.
			consignmentNote.setStatus(new Status(appServerCache.getStatusID("CN", "20", session.getLocale())));
			pdConsignmentNote.storeInfo(consignmentNote);
		}
	}

	/**
	 * Als er een container gekozen is, wordt die bij de bijleveringsbon opgeslagen, en wordt er een scanning gemaakt van deze container.
	 * 
	 * @param packingNoteID de id van de bijleveringsbon.
	 * @param container de nieuwe container.
	 * @throws ServerArchipelException internal server error.
	 */
	private void createPackingNoteContainer(long packingNoteID, Container container)
		throws ServerArchipelException
	{
		// Without a container nothing is stored and no container scan is made.
		if(container != null) {
			PackingNoteContainer packingNoteContainer = new PackingNoteContainer();
			packingNoteContainer.setPackingNoteID(packingNoteID);
			packingNoteContainer.setContainerType(container.getContainerType());
			packingNoteContainer.setContainer(container);
			// Zet de standaardtarra waarde van het object
			packingNoteContainer.setTareWeight(container.getTareWeight());
			// Decimalen bepalen
			int decimals = systemSettingsAndModulesMgr.getIntSettingValue("WEIGHTDECIMALSMANUALINPUT");
			// The int setting passes through a String to become a Short; a setting outside the
			// short range throws NumberFormatException here.
			packingNoteContainer.setWeightDecimals(Short.valueOf(String.valueOf(decimals)));
			// Purpose of this flag is to create a container scan after packingnotecontainer is stored
			packingNoteContainer.setCreateContainerScanAfterStore(true);

			this.pdPackingNoteContainer.create(packingNoteContainer);
		}
	}

	/**
	 * Maak de pakbon-regel aan voor de huidige pakbon (middels bijleveringsbon)
	 * 
	 * @param packingNote de pakbon die gekozen is. (<strong>let op :</strong> is ook een pakbon middels bijleveringsbon)
	 * @param dtoProd artikel waarvoor we een bijleveringsbonregel willen aanleggen.
	 * @throws ServerArchipelException internal server error.
	 */
	private void createPackingNoteLine(PackingNote packingNote, DTOProductForConsNote dtoProd)
		throws ServerArchipelException
	{
		// The line is linked by object to the header, which must already carry its id from
		// createPackingNote.
		PackingNoteLine pnl = new PackingNoteLine();
		pnl.setPackingNote(packingNote);
		pnl.setProduct(new Product(dtoProd.getID()));
		pnl.setSizeDefinition(dtoProd.getSizeDefinition());
		pnl.setFinishingMethod(dtoProd.getFinishingMethod());
		pnl.setVariationAmount(0);
		// Delivered and to-be-delivered both equal normal plus cog quantity, e.g. 5 + 2 gives 7,
		// while the cog part (2) is also kept separately.
		pnl.setDeliveredAmount(dtoProd.getDeliveredQty() + dtoProd.getDeliveredCogQty());
		pnl.setToBeDeliveredAmount(dtoProd.getDeliveredQty() + dtoProd.getDeliveredCogQty());
		pnl.setDeliveredCogQty(dtoProd.getDeliveredCogQty());
		pnl.setOrigin(1);
		pnl.setPackingSequence(dtoProd.getProductPackingSeq());
		pnl.setPutUpType(getPutUpType(dtoProd));
		pnl.setCustomCode(dtoProd.getPlpcCustomCode());
		pnl.setCustomDesc(dtoProd.getPlpcCustomDesc());
		pdPackingNoteLine.create(pnl);
	}

	/**
	 * Aanmaken van de bijleveringsbon-kop.
	 * 
	 * @param consignmentNote de bestelbon waarbij we bijleveringsbonnen aangemaakt willen hebben.
	 * @param distributionPoint het leveringpunt waarvoor we de bijleveringsbon willen aanleggen.
	 * @param deliveryPointID
	 * @param invoiceBU de factuurbusinessunit voor het deze consignment note.
	 * @param internalBU de interne bv voor deze consignment note.
	 * @return de bijleveringsbon.
	 * @throws ServerArchipelException internal server error.
	 */
	protected PackingNote createPackingNote(ConsignmentNote consignmentNote, DistributionPoint distributionPoint, long deliveryPointID, BusinessUnit invoiceBU,
		BusinessUnit internalBU)
		throws ServerArchipelException
	{
		// Builds and persists the header; the id is only set after create, so lines and containers
		// must be made after this returns.
		PackingNote packingNote = new PackingNote();

		packingNote.setEmployee(consignmentNote.getEmployee());
		packingNote.setRemark(consignmentNote.getRemark());

		packingNote.setDeliveryDate(consignmentNote.getDeliveryDate());
		// Delivery, original and end-of-use dates all take the consignment note's delivery date.
		packingNote.setOriginalDate(consignmentNote.getDeliveryDate());
		packingNote.setEndDateForUse(consignmentNote.getDeliveryDate());

		packingNote.setRoute(consignmentNote.getRoute());
		packingNote.setStopNumber(consignmentNote.getStopNumber());
		// Production date is the server's current local date, not the delivery date.
		packingNote.setProductionDate(Date.valueOf(LocalDate.now()));

		packingNote.setStatus(new Status(appServerCache.getStatusID("PN", "20", session.getLocale())));

		packingNote.setPnRemark(distributionPoint.getRemarkOnPackingNote());
		packingNote.setDistributionPoint(distributionPoint);
		packingNote.setDeliveryPoint(new DeliveryPoint(deliveryPointID));

		// The standard delivery may be null; both the plant department and the transport article
		// then use their defaults.
		StandardDelivery stdDelivery = getStandardDelivery(distributionPoint.getID());
		PlantDepartment plantDep = getPlantDepartment(stdDelivery);
		packingNote.setPlantDepartment(plantDep);

		if(stdDelivery != null) {
			packingNote.setTransportArticle(stdDelivery.getTransportArticle());
		} else {
			packingNote.setTransportArticle((TransportArticle) pdTransportArticle.getDefaultTransportArticle());
		}

		// TODO: Wat hier als processing BU, als invoiceBU onbekend is?
		packingNote.setProcessBU(session.getCurrentBusinessUnit());
		packingNote.setInvoiceBU(invoiceBU);
		packingNote.setInternalProcessingBU(internalBU);

		packingNote.setCleanReturn(false);
		// The sequence number is always 1 for notes made here.
		packingNote.setSequenceNumber((byte) 1);
		packingNote.setOrigin(1);
		packingNote.setShowOnInvoiceAppendix(consignmentNote.getCustomer().isSuppressPrintDelNoteBatch()
			&& CustomerCode.BDE.getCode().equalsIgnoreCase(getCompanyShortName()));
		packingNote.setConsignmentNoteID(consignmentNote.getID());
		if(consignmentNote.getRoute() != null) {
			// The stop is only looked up when a route exists; the result is dereferenced directly,
			// so a route without a matching stop would fail here.
			Stop stop = pdStop.getStopForCustomerForRoute(consignmentNote.getCustomer().getID(), consignmentNote.getRoute().getID(), consignmentNote.getDeliveryDate(),
				deliveryPointID);
			packingNote.setRouteControl(stop.getRouteControl());
			packingNote.setStop(stop);
		}
		// Persist here to init the ID
		packingNote.setID(this.pdPackingNote.create(packingNote));

		return packingNote;
	}

	/**
	 * @param stdDelivery
	 * @return De plantafdeling op de pakbon
	 * @throws ServerArchipelException
	 */
	protected PlantDepartment getPlantDepartment(StandardDelivery stdDelivery)
		throws ServerArchipelException
	{
		// Priority: workstation department, then standard delivery department, then the plant
		// default of the session business unit.
		PlantDepartment plantDep = session.getWorkstation().getPlantDepartment();
		if((plantDep == null) && (stdDelivery != null)) {
			plantDep = stdDelivery.getPlantDepartment();
		}
		if(plantDep == null) {
			plantDep = pdPlantDepartment.getDefaultPlantDepartment(session.getCurrentBusinessUnit().getPlant().getID());
		}
		return plantDep;
	}

	/**
	 * @param distributionPointID
	 * @return De standaardlevering voor het leveringspunt, of null.
	 * @throws ServerArchipelException
	 */
	protected StandardDelivery getStandardDelivery(long distributionPointID)
		throws ServerArchipelException
	{

		StandardDelivery stdDelivery = null;
		long standardDeliveryID = 0;

		// Er wordt geen rekening gehouden met de BU.
		standardDeliveryID = pdStandardDelivery.getDeliveryStandardForDistributionPoint(distributionPointID);

		// An id of 0 or less means no standard delivery, and null is returned.
		if(standardDeliveryID > 0) {
			stdDelivery = new StandardDelivery(standardDeliveryID);
			pdStandardDelivery.loadInfo(stdDelivery);
		}

		return stdDelivery;
	}

	/**
	 * Bepalen put up type
	 * 
	 * @param dtoProd the regel voor een pakbon.
	 * @return put up type
	 * @throws ServerArchipelException internal server error.
	 */
	protected int getPutUpType(DTOProductForConsNote dtoProd)
		throws ServerArchipelException
	{
		int putUpType = dtoProd.getPlpcSpecificPutUpType();

		// A value of 0 or less means no customer-specific put-up type; then the plant product
		// setting applies, and failing that the product's own type.
		if(putUpType <= 0) {

			// TODO : in IPD plants ophalen tot op landniveau
			PlantProductSettings pps =
				pdPlantProductSett.getUnique(session.getCurrentBusinessUnit().getPlant().getID(), dtoProd.getID());

			if(pps != null && pps.getPutUpType() > 0) {
				putUpType = pps.getPutUpType();
			} else {
				putUpType = dtoProd.getProductPutUpType();
			}
		}

		return putUpType;
	}

	/***
	 * 
	 * Geeft alle pakbonnen met status 10 of 20 terug die gekoppeld zijn aan een bestelbon.
	 * 
	 * @param consNoteId De id van de bestelbon
	 * @return Alle pakbonnen gekoppeld aan deze bestelbon
	 * @throws ServerArchipelException
	 */
	public List<PackingNote> getPackingNotesLinkedToConsignmentNote(long consNoteId)
		throws ServerArchipelException
	{
		SelectionCriteria sc = new SelectionCriteria();
		// Select packing notes for this consignment note whose status code is 10 or 20.
		sc.addCondition("CONSIGNMENTNOTEID", 1, consNoteId, 9);
		List<String> statusList = new ArrayList<String>();
		statusList.add("10");
		statusList.add("20");
		sc.addCondition("statuscode", 17, statusList, 9);

		return this.pdPackingNote.getCollection(sc);
	}
}
