/*
 * Handles the exchange of garment dispenser data with a message broker for one plant: exporting
 * pending transactions, importing transactions sent by dispensers, and recording the dispensers'
 * responses. Export and import both call initialize first, which builds the plantProcess field for
 * the plant and process. Each then opens a scheduled-process log and runs the ABS standard
 * interface and then the WnC interface from GarmentDispenserFactory, collecting their results. It
 * stores plant process info when a stored plant process exists and closes the log in every case.
 * Responses are handled one by one: each is linked to a dispenser message, found or created by
 * notification code, before the transaction status is updated.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.GDExporterInterfaceABSStandard;
import obvatia.bl.garment.GDExporterInterfaceWnC;
import obvatia.bl.garment.GDImporterInterfaceABSStandard;
import obvatia.bl.garment.GDImporterInterfaceWnC;
import obvatia.bl.garment.GDTransaction;
import obvatia.bl.garment.GarmentDispenserFactory;
import obvatia.bl.garment.GarmentDispenserMessage;
import obvatia.bl.garment.dispenser.GarmentDispenserForMessageBroker;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ScheduledProcessRunnerWithLog;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.dal.applicationaccess.IPDProcess;
import obvatia.dal.garment.IPDGDTransaction;
import obvatia.dal.garment.IPDGarmentDispenser;
import obvatia.dal.garment.IPDGarmentDispenserMessage;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each Main.getBean call its own instance, which matters because initialize
 * overwrites plantProcess on every export or import.
 */
@Service
@Scope("prototype")
public class GarmentDispenserApiProcessing implements MethodObject {
	
	private IPDPlant pdPlant;
	private IPDProcess pdProcess;
	private IPDGarmentDispenser pdGarmentDispenser;
	private IPDBusinessUnit pdBusinessUnit;
	private IPDGDTransaction pdGDTransaction;
	private IPDGarmentDispenserMessage pdGarmentDispenserMessage;
	private IPDPlantProcess pdPlantProcess;
	/**
	 * Per-call state set by initialize and read by both interface runs and the final store. Its ID
	 * is -1 when no stored plant process exists for the plant.
	 */
	private PlantProcess plantProcess;
	
	
	public List<GarmentDispenserTransaction> getGarmentDispenserTransactionsToExport(String plantCode) throws ServerArchipelException {
		List<GarmentDispenserTransaction> transactionsToExport = new ArrayList<GarmentDispenserTransaction>();
		// Passing true selects process 166 in initialize; import passes false for 167.
		this.initialize(plantCode, true);
		ScheduledProcessRunnerWithLog sheduledProcessRunner = Main.getBean(ScheduledProcessRunnerWithLog.class);
		ScheduledProcessLogFile log = sheduledProcessRunner.getLog(plantProcess);
		try {
			//handle ABS standard interface
			GarmentDispenserFactory gdFactory = GarmentDispenserFactory.getInstance();
			GDExporterInterfaceABSStandard gdExporterABS = (GDExporterInterfaceABSStandard)gdFactory.getGDInterface(19, 5);
			// Each exporter is flagged as broker-called and queried for its transactions only
			// after execute, so that order matters.
			gdExporterABS.setCalledFromMsgBroker(true);
			gdExporterABS.execute(plantProcess, log);
			transactionsToExport.addAll(gdExporterABS.getTransactionsForMsgBroker());

			//handle WnC interface
			GDExporterInterfaceWnC gdExporterWnC = (GDExporterInterfaceWnC)gdFactory.getGDInterface(19, 6);
			gdExporterWnC.setCalledFromMsgBroker(true);
			gdExporterWnC.execute(plantProcess, log);
			transactionsToExport.addAll(gdExporterWnC.getTransactionsForMsgBroker());

			// Only a plant process loaded from the database (ID above zero) is written back; with
			// the -1 set by initialize, nothing is stored.
			if (plantProcess.getID() > 0) {
				plantProcess.setProcessedByAppSrv(null);
				pdPlantProcess.storePlantProcessInfo(plantProcess, plantProcess.getSystemUserID());
			}
		} finally {
			// Closing the log in finally keeps it from staying open when an interface throws.
			sheduledProcessRunner.endLog(log);
		}
		return transactionsToExport;
	}
	
	public List<GarmentDispenserForMessageBroker> getGarmentDispensers(String plantCode) throws ServerArchipelException {
		return pdGarmentDispenser.getGarmentDispensersForMessageBroker(plantCode);
	}
	
	public void processDispenserResponses(List<GarmentDispenserResponse> responses) {
		if (responses == null || responses.isEmpty()) {
			return;
		}
		// Each response is handled on its own. processResponse logs and swallows its own failures,
		// so one bad response does not stop the rest.
		responses.stream().forEach(this::processResponse);
	}

	private void processResponse(GarmentDispenserResponse resp) {
		try {
			// -1 means no dispenser message, and it stays so when the notification ID is null or
			// blank.
			long garmentDispenserMessageID = -1;
			if (resp.getNotificationID() != null && !resp.getNotificationID().trim().isEmpty()) {
				
				garmentDispenserMessageID = pdGarmentDispenserMessage.getGDMForCode(resp.getNotificationID());
				// A negative lookup result means no message has this code yet, so a new one is
				// created and its ID is used.
				if (garmentDispenserMessageID < 0) {
					garmentDispenserMessageID = setGarmentDispenserMessage(resp.getNotificationID(), resp.getRemark());
				} else {
					// For an existing message, the transaction identified by the response ID is
					// loaded, linked to it and stored before the status update below.
					GarmentDispenserMessage garmDM = new GarmentDispenserMessage(garmentDispenserMessageID);
					pdGarmentDispenserMessage.load(garmDM);
					GDTransaction gdtransac = new GDTransaction(resp.getID());
					pdGDTransaction.load(gdtransac);
					gdtransac.setGarmentDispenserMessage(garmDM);
					pdGDTransaction.store(gdtransac);
				}
			}
			// Status, message ID and remark are written for the transaction in every case,
			// including when no notification ID was sent.
			pdGDTransaction.updateGDTransactionForABSExport(resp.getID(), resp.getStatus(), garmentDispenserMessageID, 0l, resp.getRemark());
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
	}

	public List<GarmentDispenserResponse> processDispenserTransactions(List<GarmentDispenserTransaction> transactions, String plantCode)
			throws ServerArchipelException {
		List<GarmentDispenserResponse> response = new ArrayList<>();
		// Empty input returns an empty list before initialize, so no plant lookup, log or plant
		// process update happens.
		if (transactions == null || transactions.isEmpty()) {
			return response;
		}
		this.initialize(plantCode, false);
		ScheduledProcessRunnerWithLog sheduledProcessRunner = Main.getBean(ScheduledProcessRunnerWithLog.class);
		ScheduledProcessLogFile log = sheduledProcessRunner.getLog(plantProcess);
		try {
			//handle ABS standard interface
			GarmentDispenserFactory gdFactory = GarmentDispenserFactory.getInstance();
			GDImporterInterfaceABSStandard gdImporterABS = (GDImporterInterfaceABSStandard)gdFactory.getGDInterface(20, 5);
			gdImporterABS.setCalledFromMsgBroker(true);
			gdImporterABS.setTransactionsFromMsgBroker(transactions);
			gdImporterABS.execute(plantProcess, log);
			response.addAll(gdImporterABS.getResponsesForMsgBroker());

			//handle WnC interface
			GDImporterInterfaceWnC gdImportWnC = (GDImporterInterfaceWnC)gdFactory.getGDInterface(20, 6);
			gdImportWnC.setCalledFromMsgBroker(true);
			// The WnC importer gets only the transactions the ABS importer did not answer, matched
			// by ID. For input IDs 1, 2 and 3 where ABS answers 1, WnC receives 2 and 3; if it
			// answers 2, the next step adds a not-processed response for 3.
			gdImportWnC.setTransactionsFromMsgBroker(transactions.stream()
									.filter(trans -> response.stream().noneMatch(resp -> Objects.equals(resp.getID(), trans.getID())))
									.collect(Collectors.toList()));
			gdImportWnC.execute(plantProcess, log);
			response.addAll(gdImportWnC.getResponsesForMsgBroker());
			
			//handle not processed transactions
			transactions.stream().forEach(trans -> {if (response.stream().noneMatch(resp -> Objects.equals(resp.getID(), trans.getID()))) {processResponse(response, trans);}});

			if (plantProcess.getID() > 0) {
				plantProcess.setProcessedByAppSrv(null);
				pdPlantProcess.storePlantProcessInfo(plantProcess, plantProcess.getSystemUserID());
			}
		} finally {
			sheduledProcessRunner.endLog(log);
		}
		return response;
	}

	public String getMessageFromResourceBundle(String msg) {
		// Localizes the key through the current session's language, so it needs a current session
		// with a language set.
		return ABSResourceBundle.getBundle("GarmentDispenser_Res", ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()))
				.getString(msg);
	}
	
	private void processResponse(List<GarmentDispenserResponse> response, GarmentDispenserTransaction trans) {
		GarmentDispenserResponse resp = new GarmentDispenserResponse();
		// Sender and receiver are swapped because the response goes back to the party that sent
		// the transaction.
		resp.setSenderID(trans.getReceiverID());
		resp.setReceiverID(trans.getSenderID());
		resp.setID(trans.getID());
		resp.setStatus(GarmentDispenserResponse.STATUS_NOT_PROCESSED);
		resp.setRemark(getMessageFromResourceBundle("couldNotBeProcessed"));
		response.add(resp);
	}
	
	private void initialize(String plantCode, boolean exportGD) throws ServerArchipelException {
		plantProcess = new PlantProcess();
		// Resolves the plant ID from its code through HelperService, then loads the plant's info.
		Long plantId = HelperService.getObjectByCode("PLANT", "PLANT_ID", 1, new String[] {"CODE"}, new Object[] {plantCode}, Long.class);
		Plant plant = new Plant(plantId);
		pdPlant.loadInfo(plant);
		plantProcess.setPlant(plant);

		obvatia.bl.applicationaccess.Process proc = new obvatia.bl.applicationaccess.Process();
		proc.setID(exportGD ? 166L : 167L);
		pdProcess.loadInfo(proc);
		
		Long plantProcessId = null;
		try {
			String[] fieldNames = new String[] {"PLANT_ID", "PROCESS_ID"};
			Object[] values = new Object[] {plantId, proc.getID()};
			// ExhaustedResultSetException here means no plant process row exists for this plant
			// and process, and the ID then becomes -1.
			plantProcessId = HelperService.getIDByCode("PLANTPROCESS", "PLANTPROCESS_ID", 2, fieldNames, values);
		} catch (ExhaustedResultSetException e) {
			plantProcessId = null;
		}
		if(plantProcessId!=null) {
			plantProcess.setID(plantProcessId);
			pdPlantProcess.load(plantProcess);
			long absLogProcessJobID = pdPlantProcess.getAbsProcessLogForPlantProcess(plantProcessId);
			// The log job is attached only when the lookup returns a value above -1.
			if(absLogProcessJobID>-1) {
				plantProcess.setAbsLogProcessJob(new AbsLogProcessJob(absLogProcessJobID));
			}
		} else {
			plantProcess.setID(-1L);
		}

		plantProcess.setProcess(proc);
		plantProcess.setLastRun(Timestamp.valueOf(LocalDateTime.now()));
		
		BusinessUnit businessUnit = pdBusinessUnit.getFirstBusinessUnitOfPlant(plantProcess.getPlant().getID());
		// The plant's first business unit is set on the session only when the session has no
		// business unit or one without a plant, so an existing setting is kept.
		if(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit()==null || ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant()==null) {
			ServerSessionMgr.getCurrentSession().setBusinessUnit(businessUnit);
		}
	}

	private long setGarmentDispenserMessage(String uniqueNotificationID, String gdtremark) throws ServerArchipelException {
		GarmentDispenserMessage gdm = new GarmentDispenserMessage();
		// Messages created here always get interface type 5.
		gdm.setInterfaceType(5);
		gdm.setCode(uniqueNotificationID);
		// A null remark becomes "Error" in both fields. Otherwise the remark is cut to 30
		// characters for the message and 300 for the description, so a 45-character remark keeps
		// its first 30 in the message and all 45 in the description.
		gdm.setMessage((gdtremark==null?"Error":getGDRemarkFirst30(gdtremark)));
		gdm.setDescription((gdtremark==null?"Error":getGDRemarkFirst300(gdtremark)));
		pdGarmentDispenserMessage.create(gdm);
		return gdm.getID();
	}

	private String getGDRemarkFirst30(String gdtremark) {
		return gdtremark.length() > 30 ? gdtremark.substring(0, 30) : gdtremark;
	}

	private String getGDRemarkFirst300(String gdtremark) {
		return gdtremark.length() > 300 ? gdtremark.substring(0, 300) : gdtremark;
	}

}
