/*
 * Generates sample invoices for the customers visited on one route control's driving date, one
 * customer at a time. doGenerate locks the route control and fetches its route stops through the
 * inherited global collection, which calls collect here. It narrows them by customer number range,
 * chain or master account, then passes each stop to processRouteStop. processRouteStop locks the
 * customer and skips customers that already have an invoice for the route or a sample invoice for
 * the original driving date. Otherwise it hands invoice creation to a
 * CustomerInvoiceGeneratorRouteControlUS bean flagged as a sample invoice. The fields invoiceDate
 * and routeList are set first, by doGenerate and initializeFixedData, and read later by
 * processStop and checkRouteStops.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorRouteControlUS;
import obvatia.bl.plant.PlantService;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ResourceBusyException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceGeneratorSampleDirectUS extends AbstractInvoiceGenerator<RouteControl> {

	/**
	 * Driving date of the route control being processed; processStop copies it into the shared
	 * global parameters as the invoice date for every customer.
	 */
	private Date invoiceDate;
	/**
	 * When true, validateParameters rejects a route control that canInvoiceForBU refuses for the
	 * current business unit.
	 */
	private boolean invoices;
	/**
	 * Route-list flag from the direct parameters; when no stop is left, checkRouteStops uses it to
	 * mark the route list as printed.
	 */
	private boolean routeList;

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList doGenerate(RouteControl routeControl) throws ServerArchipelException {

		try {
			// The NOWAIT lock fails at once if the route control is held elsewhere; the outer
			// catch logs that generation already started and an empty list is returned.
			pdRouteControl.lockAndGetUpdateInfo(routeControl, "NOWAIT");
			invoiceDate = routeControl.getDrivingDate();

			List<RouteStop> routeStops = (List<RouteStop>) getInitialGlobalCollection(routeControl,
					GlobalCollection.ROUTESTOP, invoiceParametersForGlobalUseDTO);
			// When none of the customer range, chain or master account parameters is set, this
			// yields an empty list, so checkRouteStops logs that no customer was visited and
			// nothing is generated.
			ArrayList<RouteStop> neededRouteStops = filterRouteStops((ArrayList<RouteStop>) routeStops);
			if (!checkRouteStops(neededRouteStops, routeControl))
				return new ArrayList<>();

			neededRouteStops = (ArrayList<RouteStop>) neededRouteStops.stream().filter(RouteStop::isInvoiceBuThisBu)
					.collect(Collectors.toList());
			// Scales the progress total by the number of stops; with 10 units and 4 stops the
			// total becomes 40, and each stop processed without an exception increments it once.
			setNoOfUnitsBar(neededRouteStops.size() * getNoOfUnitsBar());

			for (RouteStop routeStop : neededRouteStops) {
				try {
					// Each stop has its own catch blocks, so a busy or failing customer is logged
					// and the loop continues with the next stop.
					runThroughProxy(this).processRouteStop(routeStop, routeControl);
					incrementProgressBar();
				} catch (ResourceBusyException rb) {
					writeErrorLOG("\tError Invoice Generation Process was already started.");
				} catch (ServerArchipelException ex) {
					writeErrorLOG(ex.getMessage());
				}
			}
		} catch (ResourceBusyException rb) {
			writeErrorLOG("\tError Invoice Generation Process was already started.");
		}
		// The result is an empty list on every path.
		return new ArrayList<>();
	}

	@Override
	protected void lockSequences() throws ServerArchipelException {
		PlantService.lockBUSequence(session.getCurrentBusinessUnit(), "SEQ_CONSIGNMENT");
	}

	/**
	 * Locks the customer before the duplicate check so the check and the invoice generation see
	 * the same customer state.
	 */
	public void processRouteStop(RouteStop routeStop, RouteControl routeControl) throws ServerArchipelException {

		pdCustomer.lockAndGetUpdateInfo(routeStop.getCustomer());

		if (checkIfExistAlreadyAnInvoiceForTheSameRoute(routeStop, routeControl))
			return;

		Stop stop = new Stop(routeStop.getSystemUserID());
		pdStop.loadInfo(stop);

		stop.setRouteControl(routeControl);
		stop.setCustomer(routeStop.getCustomer());
		// The route is copied onto the route stop because processStop reads it from there for the
		// customer parameters.
		routeStop.setRoute(routeControl.getRoute());

		if (!validateStopStatus(stop, routeStop))
			return;

		// With the budget protection module active, a garment insurance value from 1 to 7 stops
		// invoicing for the customer and keeps the route control in progress. For example, 3 is
		// skipped, while 0 or 8 is invoiced normally.
		if (getInvoiceSettingAndModulesReader().isModuleBudgetProtection()
				&& routeStop.getCustomer().getGarmentInsurance() > 0
				&& routeStop.getCustomer().getGarmentInsurance() <= 7) {
			routeControl.setKeepInProgressStatus(true);
			writeModuleBudgetProtectionInLicenseAndGarmentInsuranceIsApplicable(routeStop);
			return;
		}

		processStop(routeStop, stop);
	}

	private void processStop(RouteStop routeStop, Stop stop) throws ServerArchipelException {

		// A new customer generator bean is obtained for each stop and given this generator as its
		// parent.
		AbstractCustomerInvoiceGenerator<RouteStop> cig = Main.getBean(CustomerInvoiceGeneratorRouteControlUS.class);
		cig.setParentAbstractInvoiceGenerator(this);

		InvoiceParametersForCustomerDTO custParams = new InvoiceParametersForCustomerDTO();
		custParams.setCustomer(routeStop.getCustomer());
		custParams.setStop(stop);
		custParams.setRouteStop(routeStop);
		custParams.setRouteControl(stop.getRouteControl());
		custParams.setRoute(routeStop.getRoute());
		custParams.setSampleInvoice(true);

		// The invoice date is written into the shared global parameters before they are passed to
		// the customer generator.
		invoiceParametersForGlobalUseDTO.setInvoiceDate(invoiceDate);

		cig.setGlobalParam(invoiceParametersForGlobalUseDTO);
		cig.doGenerate(routeStop, invoiceEntities, custParams);
	}

	/**
	 * Returns true when the customer already has a real invoice for this route control ID, or a
	 * sample invoice for the original driving date; either case logs the stop and a warning.
	 */
	private boolean checkIfExistAlreadyAnInvoiceForTheSameRoute(RouteStop routeStop, RouteControl routeControl)
			throws ServerArchipelException {

		if (pdInvoiceHeader.existsGeneratedInvoice(routeStop.getCustomer().getID(),
				session.getCurrentBusinessUnit().getID(), routeControl.getID())) {
			writeMessageLOG("Process Route Stop " + routeStop.getStopNumber() + ", Customer "
					+ routeStop.getCustomer().getNumber());
			writeWarningLOG("\t\tCustomer " + routeStop.getCustomer().getNumber() + ": Invoice is already generated");
			return true;

		}

		if (pdInvoiceHeader.existsGeneratedSampleInvoice(routeStop.getCustomer().getID(),
				session.getCurrentBusinessUnit().getID(), routeControl.getOriginalDrivingDate())) {
			writeMessageLOG("Process Route Stop " + routeStop.getStopNumber() + ", Customer "
					+ routeStop.getCustomer().getNumber());
			writeWarningLOG(
					"\t\tCustomer " + routeStop.getCustomer().getNumber() + ": Sample invoice is already generated");
			return true;

		}
		return false;

	}

	/**
	 * A null or empty list counts as no visited customer.
	 */
	private boolean checkRouteStops(List<RouteStop> routeStops, RouteControl routeControl) {
		if (routeStops == null || routeStops.isEmpty()) {
			writeWarningLOG("\tNo Customer visited on the date !");
			if (routeList)
				routeControl.setRouteListPrinted(true);
			return false;
		}
		return true;

	}

	/**
	 * With settlement active and no full use of delivery notes, packing status 2, 3 or 4 is
	 * accepted; otherwise only 4 is. So status 3 passes the first case and fails the second.
	 */
	protected boolean validateRouteControlPackingStatus(RouteControl routeControl) {
		if (getInvoiceSettingAndModulesReader().isSettlementActive()
				&& !getInvoiceSettingAndModulesReader().isFullUseDeliveryNote()) {
			if (routeControl.getPackingstatus() != 2
					&& routeControl.getPackingstatus() != 3
					&& routeControl.getPackingstatus() != 4) {

				writeWarningLOG("\tPut up documents are neither printed nor in progress !");
				return false;
			}
		} else {
			if (routeControl.getPackingstatus() != 4) {
				writeWarningLOG("\tPut up documents are not completed !");
				return false;
			}
		}
		return true;

	}

	@Override
	protected boolean validateParameters(RouteControl routeControl) throws ServerArchipelException {
		if (invoices && !pdRouteControl.canInvoiceForBU(routeControl.getID(),
				session.getCurrentBusinessUnit().getID())) {
			writeWarningLOG("Route Control has already Invoices of another Business Unit connected !");
			return false;
		}

		// Status 3 stands for invoices already generated, as the warning states.
		if (routeControl.getInvoicesGenStatus() == 3) {
			writeWarningLOG("\tInvoices are already generated !");
			return false;
		}

		// Packing status is checked only when the PACKINGNOTEOBLIGATED system setting is true.
		boolean packingNoteObligated = getBooleanSystemSetting("PACKINGNOTEOBLIGATED");
		if (packingNoteObligated) {
			return validateRouteControlPackingStatus(routeControl);
		}
		return true;
	}

	@Override
	protected void initializeFixedData(List<RouteControl> routeControl, InvoiceParametersForGlobalUseDTO param)
			throws ServerArchipelException {
		// Reads the global parameter field rather than the param argument; it must hold an
		// InvoiceParametersForDirectDTO, or the cast throws ClassCastException.
		routeList = ((InvoiceParametersForDirectDTO) invoiceParametersForGlobalUseDTO).isRoutelist();
	}

	@Override
	protected void initializeFixedDataPersistentObjectDependent(RouteControl routeControl)
			throws ServerArchipelException {
		// Fails before any loading when invoice line types are missing.
		if (invoiceEntities.getInvoiceLineTypes() == null)
			throw new ServerArchipelException("InvoiceLineTypes not defined!");
		pdRouteControl.loadInfo(routeControl);
		pdRoute.loadInfo(routeControl.getRoute());
		writeMessageLOG("Process Route Control for Route " + routeControl.getRoute().getRouteNumber() + ", Date "
				+ ABSDateUtils.getDefaultDateFormat().format(routeControl.getDrivingDate()));

	}

	@Override
	protected List<?> collect(RouteControl routeControl, GlobalCollection name,
			InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
		switch (name) {
		case ROUTESTOP:
			// A sort type of 1 is passed as true; any other value is passed as false. The result
			// keeps only stops invoiced by this business unit.
			return pdRouteStop
					.getRouteStopsAtCustomersToInvoiceForDirectUS(routeControl,
							routeControl.getOriginalDrivingDate(), session.getCurrentBusinessUnit(),
							invoiceEntities.getDirectInvoiceFrequency(),
							((InvoiceParametersForDirectDTO) param)
									.getSorttype() == 1)
					.stream().filter(t -> t.isInvoiceBuThisBu()).collect(Collectors.toList());
		default:
			// ROUTESTOP is the only collection this generator supports.
			throw new IllegalArgumentException(
					"Collection " + name + " not implemented!!! Check " + getClass().getName() + ".collect method");
		}
	}

	@Override
	protected void endOperations(List<RouteControl> inputParams) throws ServerArchipelException {
	}

	@Override
	public boolean initializeGeneralData(InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
		// A null or empty input list stops the run before any route control is processed.
		if (inputPersistentObjects == null || inputPersistentObjects.isEmpty()) {
			writeErrorLOG("No route control without real invoices found !");
			return false;
		}
		return true;
	}

	@Override
	public void doUpdateStatusOfPersistentObject(RouteControl obj) throws ServerArchipelException {

	}

	// Each filter starts from all route stops; the last applicable filter wins.
	private ArrayList<RouteStop> filterRouteStops(ArrayList<RouteStop> allRouteStops) {
		InvoiceParametersForDirectDTO param = ((InvoiceParametersForDirectDTO) invoiceParametersForGlobalUseDTO);
		ArrayList<RouteStop> neededRouteStops = new ArrayList<RouteStop>();

		// Both bounds must be positive for the range filter to apply; min 100 with max 0 skips it.
		if (param.getMinCustomerNo() > 0 && param.getMaxCustomerNo() > 0) {
			neededRouteStops = filterRouteStopsByCustomer(allRouteStops);
		}
		if (param.getChainID() > 0) {
			neededRouteStops = filterRouteStopsByChain(allRouteStops);
		}
		if (param.getMasterAccountID() > 0) {
			neededRouteStops = filterRouteStopsByMasterAccount(allRouteStops);
		}
		return neededRouteStops;
	}

	private ArrayList<RouteStop> filterRouteStopsByCustomer(ArrayList<RouteStop> allRouteStops) {
		InvoiceParametersForDirectDTO param = ((InvoiceParametersForDirectDTO) invoiceParametersForGlobalUseDTO);
		ArrayList<RouteStop> neededRouteStops = new ArrayList<RouteStop>();
		for (RouteStop rs : allRouteStops) {
			// Bounds are inclusive: with min 100 and max 200, customers 100 and 200 are both kept.
			if (rs.getCustomer().getNumber() >= param.getMinCustomerNo()
					&& rs.getCustomer().getNumber() <= param.getMaxCustomerNo()) {
				neededRouteStops.add(rs);
			}
		}
		return neededRouteStops;
	}

	private ArrayList<RouteStop> filterRouteStopsByChain(ArrayList<RouteStop> allRouteStops) {
		InvoiceParametersForDirectDTO param = ((InvoiceParametersForDirectDTO) invoiceParametersForGlobalUseDTO);
		ArrayList<RouteStop> neededRouteStops = new ArrayList<RouteStop>();
		for (RouteStop rs : allRouteStops) {
			// Customers without a chain are dropped.
			if (rs.getCustomer().getChain() != null && rs.getCustomer().getChain().getID() == param.getChainID()) {
				neededRouteStops.add(rs);
			}
		}
		return neededRouteStops;
	}

	private ArrayList<RouteStop> filterRouteStopsByMasterAccount(ArrayList<RouteStop> allRouteStops) {
		InvoiceParametersForDirectDTO param = ((InvoiceParametersForDirectDTO) invoiceParametersForGlobalUseDTO);
		ArrayList<RouteStop> neededRouteStops = new ArrayList<RouteStop>();

		for (RouteStop rs : allRouteStops) {
			// Customers without a master account are dropped.
			if (rs.getCustomer().getMasterAccount() != null
					&& rs.getCustomer().getMasterAccount().getID() == param.getMasterAccountID()) {
				neededRouteStops.add(rs);
			}
		}

		return neededRouteStops;

	}

}
