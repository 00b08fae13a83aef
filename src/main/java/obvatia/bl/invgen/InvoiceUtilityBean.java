/*
 * Prototype-scoped service that gives invoice generation its lookups: status maps from the
 * application cache, the current plant's invoice line types with their special charges, sort
 * sequences, language, direct-billing frequency, subtype descriptions, the AR transaction type, a
 * default cost center and turnover groups. Most methods delegate to one data-access object and
 * hand back its result, often its first element or null. The only shared state is the
 * invoiceLineTypes list, loaded at most once per instance by
 * retrieveInvoiceLineTypeForTurnoverGroups and then reused by
 * retrieveTurnoverGroupPerInvoiceLineType. A caller usually fetches getAllPlantInvoiceLineTypes
 * first and passes that list to retrievePlantInvoiceLineTypes or retrieveInvoiceLineSequence.
 */
package obvatia.bl.invgen;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.Status;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDARTransactionType;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.billing.IPDInvoiceLineType;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.dal.billing.IPDSpecialCharge;
import obvatia.dal.customer.IPDCostCenter;
import obvatia.dal.customer.IPDCountry;
import obvatia.dal.customer.IPDProductGroupPerCustomer;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceUtilityBean implements MethodObject {
	
	/**
	 * Data-access objects the methods delegate to; nothing in this class assigns them, so each
	 * must be set before a method that uses it runs.
	 */
	IPDPlantInvoiceLineType pdPlantInvoiceLineType;
	IPDCountry pdCountry;
	IPDInvoiceFrequency pdInvoiceFrequency;
	IPDSpecialCharge pdSpecialCharge;
	IPDPlant pdPlant;
	IPDInvoiceLineType pdInvoiceLineType;
	IPDARTransactionType pdARTransactionType;
	IPDCostCenter pdCostCenter;
	IPDProductGroupPerCustomer pdProductGroupPerCustomer;

	private AppServerCache appServerCache;
	/**
	 * Null means not loaded yet; only a null value triggers the load, so an empty list set through
	 * the setter is kept as is.
	 */
	private ArrayList < InvoiceLineType > invoiceLineTypes = null;

/**
	 * Returns all Invoice statuses i.e INVOICED (1) and VIRTUAL(2)
	 *
	 */
	
	protected Map<String,Status> retrieveStatusesInvoice(Session session) throws ServerArchipelException {
		Map<String,Status> statusInvoice	= new HashMap<String,Status> ();
		// Keys are the status codes as strings, and each status ID is resolved from the cache by
		// category and the session locale.
		statusInvoice.put("1", new Status(appServerCache.getStatusID("IN","1",session.getLocale())));
		statusInvoice.put("2",new Status(appServerCache.getStatusID("IN","2",session.getLocale())));
		return statusInvoice;
	}

	/**
	 * Returns all PackingNote statuses i.e NEW (10), PARTICALLY PROCESSED (20),
	 * PROCESSED (30)
	 *
	 */
	
	protected Map<String,Status> retrieveStatusesPackingNote(Session session) throws ServerArchipelException {
		Map<String,Status>  statusPackingNote	= new HashMap<String,Status> ();
		statusPackingNote.put("10", new Status(appServerCache.getStatusID("PN","10",session.getLocale())));
		statusPackingNote.put("20", new Status(appServerCache.getStatusID("PN","20",session.getLocale())));
		statusPackingNote.put("30", new Status(appServerCache.getStatusID("PN","30",session.getLocale())));
		return statusPackingNote;
	}

	/**
	 * Returns the WeighingTicket statuses PARTICALLY PROCESSED (20) and
	 * PROCESSED (30)
	 *
	 */
	
	protected Map<String,Status>  retrieveStatusesWeighingTicket(Session session) throws ServerArchipelException {
		Map<String,Status>  statusWeighingTicket	= new HashMap<String,Status> ();
		// Only codes 20 and 30 are put in, so looking up "10" in the returned map gives null.
		statusWeighingTicket.put("20", new Status(appServerCache.getStatusID("WN","20",session.getLocale())));
		statusWeighingTicket.put("30", new Status(appServerCache.getStatusID("WN","30",session.getLocale())));
		return statusWeighingTicket;
	}

	/**
	 * Returns a collection of invoice line types for the given plant invoice
	 * line types. In order to be valid one of the following invoiceLineTypes
	 * must exist for the BusinessUnit: Rent(1), Credit(2), AddUnique(3),
	 * Service(4).
	 *
	 * @param plantInvoiceLineTypes
	 * @return HashMap A collection of {@link InvoiceLineType}
	 */
	
	protected HashMap<Integer,InvoiceLineType>  retrievePlantInvoiceLineTypes(ArrayList<PlantInvoiceLineType>  plantInvoiceLineTypes) {

		// Null here means loading special charges failed for some type.
		HashMap<Integer,InvoiceLineType>  invoiceLineTypesRes = retrieveInvoiceLineTypes(plantInvoiceLineTypes);

		// one of those must exist for the businessUnit
		boolean found = (invoiceLineTypesRes != null) && (invoiceLineTypesRes.get(1) != null
				|| invoiceLineTypesRes.get(2) != null
				|| invoiceLineTypesRes.get(3) != null
				|| invoiceLineTypesRes.get(4) != null);
		// Also null when every type is present but none is 1 to 4, e.g. a map holding only type 5.
		if (!found)
			return null;
		else
			return invoiceLineTypesRes;

	}

	// retrieves all invoice types
	private HashMap<Integer,InvoiceLineType>  retrieveInvoiceLineTypes(ArrayList<PlantInvoiceLineType>  plantInvoiceLineTypes) {
	List <InvoiceLineType> invoiceLineTypesRes 	= null;
	// A null input list throws here rather than returning null.
	invoiceLineTypesRes	= plantInvoiceLineTypes.stream().map(t -> t.getInvoiceLineType()).collect(Collectors.toList());
		// This local map hides the field of the same name, so the cached invoiceLineTypes field is
		// never touched here.
		HashMap<Integer,InvoiceLineType>  invoiceLineTypes = new HashMap<Integer,InvoiceLineType> ();

		for (InvoiceLineType invoiceLineType: invoiceLineTypesRes) {
			try {
				// Only flagged types get their charges loaded; the query binds the type ID to the
				// parameter and keeps only charges whose FIXEDAMOUNT is 'N'.
				if (invoiceLineType.isDefineSpecialCharge()) {
					// setSpecialCharges changes the InvoiceLineType objects held in the caller's
					// own list, which retrieveInvoiceLineSequence relies on.
					invoiceLineType.setSpecialCharges(pdSpecialCharge.loadRelatedChildren(
						"select INVOICELINETYPECHARGE.INVOICELINETYPE_ID, INVOICELINETYPECHARGE.SPECIALCHARGE_ID, " +
								"        INVOICELINETYPECHARGE.SYSTEMUSER_ID, INVOICELINETYPECHARGE.TIMESTAMP " +
								"from INVOICELINETYPECHARGE, SPECIALCHARGE " +
								"where INVOICELINETYPECHARGE.INVOICELINETYPE_ID = ? " +
								"    and INVOICELINETYPECHARGE.SPECIALCHARGE_ID = SPECIALCHARGE.SPECIALCHARGE_ID " +
								"    and SPECIALCHARGE.FIXEDAMOUNT = 'N' ",
								invoiceLineType.getID(),


						"obvatia.bl.billing.SpecialCharge"));

				}
			} catch (Exception e)
			{
				// One failure discards the entries already collected and makes the whole result
				// null.
				return null;
			}
			// Keyed by type, so a second plant entry with the same type replaces the first.
			invoiceLineTypes.put(invoiceLineType.getType(), invoiceLineType);
		}
		return invoiceLineTypes;
	}

	

	/**
	 * Returns the country that has the field BTW set to Y
	 *
	 */
	
	protected Country retrieveTaxableCountry() throws ServerArchipelException {
		return pdCountry.getTaxableCountry();
	}

	/**
	 * Returns a collection of {@link PlantInvoiceLineType} for the current
	 * businessUnit
	 */

	public ArrayList <PlantInvoiceLineType> getAllPlantInvoiceLineTypes() throws ServerArchipelException {
		Session session					= ServerSessionMgr.getCurrentSession();
		SelectionCriteria  sc	= new SelectionCriteria();
		// The plant ID of the session's current business unit is the filter value.
		sc.addCondition("plant", 1,
				session.getCurrentBusinessUnit().getPlant().getID(), 9);
		return pdPlantInvoiceLineType.getCollection(sc);

	}

	/**
	 * Creates a map that contains the invoice line type and
	 * its sequence number to be used for sorting in invoice lines
	 *
	 * @return The invoiceLineSequnce
	 */
	public Map<Integer, Integer> retrieveInvoiceLineSequence(ArrayList <PlantInvoiceLineType>plantInvoiceLineTypes) {
		Map<Integer, Integer> invoiceLineSequence = new HashMap<Integer, Integer>();

		// The returned map is discarded; the call is kept for its side effect of attaching special
		// charges to the types inside the list.
		retrieveInvoiceLineTypes(plantInvoiceLineTypes);

		
		for (PlantInvoiceLineType plantinvoiceLineType : plantInvoiceLineTypes) {
			// For types 1 with sequence 10 and 4 with sequence 20 the result is {1=10, 4=20}; a
			// repeated type keeps the last sequence.
			invoiceLineSequence.put(Integer.valueOf(plantinvoiceLineType
					.getInvoiceLineType().getType()), (int) plantinvoiceLineType
					.getSequenceNumber());
		}
		return invoiceLineSequence;
	}

	/**
	 * Returns the language of the plant
	 *
	 */
	protected Language retrievePlantLanguage() throws ServerArchipelException {
		Session session	= ServerSessionMgr
				.getCurrentSession();
		// loadInfo runs on the same plant object whose language is then read, so it has to come
		// before the getLanguage call.
		pdPlant.loadInfo(session.getCurrentBusinessUnit().getPlant());
		return session.getCurrentBusinessUnit().getPlant()
				.getLanguage();
	}

	/**
	 * returns the invoice frequency for direct billing
	 *
	 */
	
	public InvoiceFrequency retrieveDirectInvoiceFrequency()
			throws ServerArchipelException {
		ArrayList<InvoiceFrequency> invFreq = getDirectInvoiceFrequencies();
		// The first frequency in collection order is taken; an empty or null collection gives
		// null.
		if (invFreq != null && !invFreq.isEmpty())
			return invFreq.get(0);
		else
			return null;
	}

	/**
	 * returns the invoice frequencies for direct billing
	 *
	 */
	protected ArrayList<InvoiceFrequency> getDirectInvoiceFrequencies() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Selects frequencies whose invoiceFrequencyNumber matches 0.
		sc.addCondition("invoiceFrequencyNumber", 1, 0,
				9);
		ArrayList<InvoiceFrequency> invFreq;
		invFreq = pdInvoiceFrequency.getCollection(sc);
		return invFreq;
	}

	
	public Map<Integer, InvoiceLineSubType> retrieveDescriptionForInvoiceLineSubtypeBasedOnTypesOverUse(){
		Map<Integer, InvoiceLineSubType> invoiceLineSubtypeDescriptionHS = null;

		try {
			// Any exception becomes null, so a failed lookup cannot be told apart from a null
			// result.
			invoiceLineSubtypeDescriptionHS = pdInvoiceLineType.getDescriptionForInvoiceLineSubtypeBasedOnTypes(11, 0, 32,null);
		} catch (Exception e) {
			invoiceLineSubtypeDescriptionHS = null;
		}

		return invoiceLineSubtypeDescriptionHS;
	}

	public Map<Integer, InvoiceLineSubType> getDescriptionForInvoiceLineSubtypeBasedOnTypes(int invoiceLineType, int invoiceLineSubType) throws ServerArchipelException {
		Map<Integer, InvoiceLineSubType> invoiceLineSubtypeDescriptionHS = null;

		try {
			// The subtype is passed for both bounds where the fixed-argument variant passes 0 and
			// 32; exceptions are swallowed, so callers get null instead of
			// ServerArchipelException.
			invoiceLineSubtypeDescriptionHS = pdInvoiceLineType.getDescriptionForInvoiceLineSubtypeBasedOnTypes(invoiceLineType, invoiceLineSubType,invoiceLineSubType,null);
		} catch (Exception e) {
			invoiceLineSubtypeDescriptionHS = null;
		}

		return invoiceLineSubtypeDescriptionHS;
	}

	/**
	 * Returns the {@link ARTransactionType} for the creation of
	 * {@link Invoice}
	 *
	 */
	
	public ARTransactionType getInvARTransactionType() throws ServerArchipelException {
		return (ARTransactionType)pdARTransactionType.getARTransactionType("D",1);
	}
	
	/**
     * Returns the initial default {@link CostCenter} for the given customer
     *
     * @param customerID
     *            The id of a business unit id
     * @throws ServerArchipelException
     */
    
    public CostCenter getDefaultCostCenter(long customerID) throws ServerArchipelException
    {
        // The default is whichever cost center comes first in the returned order; no cost centers
        // gives null.
        ArrayList costCenters = pdCostCenter.getInfoCollection(customerID);
        if (costCenters != null && !costCenters.isEmpty())
        {
            return (CostCenter) costCenters.get(0);

        }
        else
            return null;
    }

    // the invoice line types are loaded once and kept to limit sql hits
	
	public void retrieveInvoiceLineTypeForTurnoverGroups() throws ServerArchipelException  {
		// Loaded with null criteria, and only once per instance; each prototype instance loads its
		// own list.
		if (invoiceLineTypes == null)
			invoiceLineTypes = pdInvoiceLineType.getCollection(null);
	}
	
	public Map <Integer,TurnoverGroup> retrieveTurnoverGroupPerInvoiceLineType() throws ServerArchipelException {

		Map <Integer,TurnoverGroup> turnoverGroupPerInvoiceLineType = new HashMap <Integer,TurnoverGroup> ();

		// Ensures the list is loaded before iterating, unless a setter has put a null back, which
		// would make the loop throw.
		retrieveInvoiceLineTypeForTurnoverGroups();

		for (Iterator<InvoiceLineType> it = invoiceLineTypes.iterator(); it.hasNext();) {
			InvoiceLineType invLineType = it.next();
			// Null entries are skipped; a repeated type keeps the last turnover group, and the
			// value may itself be null.
			if (invLineType != null)
				turnoverGroupPerInvoiceLineType.put(Integer.valueOf(invLineType.getType()),
						invLineType.getTurnoverGroup());
		}
		return turnoverGroupPerInvoiceLineType;

	}

	
	public TurnoverGroup getTgCreditSqueeze(Session session) throws ServerArchipelException {		
		// The business unit ID of the given session selects the plant's turnover group.
		return (TurnoverGroup) pdPlant.creditSqueezeTGOfBU(session.getCurrentBusinessUnit().getID());
	}
	
	public ArrayList<InvoiceLineType> getInvoiceLineTypes() {
		// Returns the cached list itself, not a copy, and null before anything loads it.
		return invoiceLineTypes;
	}

	public void setInvoiceLineTypes(ArrayList<InvoiceLineType> invoiceLineTypes) {
		this.invoiceLineTypes = invoiceLineTypes;
	}

}
