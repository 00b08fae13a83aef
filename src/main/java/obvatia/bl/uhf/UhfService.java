package obvatia.bl.uhf;

import obvatia.bl.GenericService;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDEmailSetting;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.plant.IPDPlant;
import obvatia.dal.scan.IPDProductionProcessBuffer;
import obvatia.dal.scan.IPDUniqueItemBufferInfo;
import obvatia.dal.uhf.IPDUHFConcentrator;
import obvatia.dal.uhf.IPDUHFReaderStatus;
import obvatia.dal.uhf.IPDUhfReaderConfiguration;
import obvatia.dto.DTONumber;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.InfluxOutfluxGraphValueDTO;
import obvatia.dto.uhf.ProductPerProcessBufferDTO;
import obvatia.dto.uhf.ProductionProcessBufferDTO;
import obvatia.dto.uhf.ProductionProcessBufferDetailsDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSEmailUtil;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class UhfService extends GenericService {
	
	private IPDEmailSetting pdEmailSetting;
	
	private IPDUhfReaderConfiguration pdUhfReaderConfiguration;
	
	private IPDPlant pdPlant;
	
	private IPDUHFConcentrator pdUhfConcentrator;
	
	private IPDUHFReaderStatus pdUhfReaderStatus;
	
	private IPDProductionProcessBuffer pdProductionProcessBuffer;
	
	private IPDUniqueItemBufferInfo pdUniqueItemBufferInfo;
	
	private IPDCustomer pdCustomer;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;	

	/**
	 * Errors never reach the caller: a missing email setting only writes a log line and returns,
	 * and any other exception is logged and swallowed.
	 */
	public void sendEmailForUhfReaderStatusChange(long uhfReaderConfigurationId, boolean statusChangedToFailure) 
			throws ServerArchipelException {
		
		try {
			
			Session session = getSession();
			
			//-------- Get full info UHFReaderConfiguration
			UhfReaderConfiguration uhfReaderConfiguration = new UhfReaderConfiguration(uhfReaderConfigurationId);
			// loadInfo fills the configuration in place; its plant is then loaded the same way
			// before its ID and code are used.
			pdUhfReaderConfiguration.loadInfo(uhfReaderConfiguration);
			
			//-------- Get full info Plant
			Plant plant = uhfReaderConfiguration.getPlant();
			pdPlant.loadInfo(plant);

			ABSResourceBundle res = ABSResourceBundle.getBundle("UHFConcentrator_Res", session.getLocale());
			
			//-------- Get Email Settings for Document Type 22
			SelectionCriteria sc = new SelectionCriteria();
			// Looks up the email setting for this plant with document type 22.
			sc.addCondition("PLANT_ID", 1, plant.getID(), 9);
			sc.addCondition("documentType", 1, 22L, 9);	
			ArrayList<EmailSetting> alEmailSettings = pdEmailSetting.getCollection(sc);
			
			//-------- alEmailSettings MUST contain only ONE record for the Plant/DocumentType combination
			if (alEmailSettings == null|| alEmailSettings.size() != 1) {
				ExceptionHandlerServer.addToLog(res.getString("msgNoEmailSetting1") + " " + plant.getCode() + " " + res.getString("msgNoEmailSetting2") + " 22");
				return;
			} 

			//-------- Get the Concentrator for the UHFReaderConfiguration ID
			UHFConcentrator concentrator = pdUhfConcentrator.findConcentratorForUhfReaderConfiguration(uhfReaderConfigurationId);
			
			//-------- Get Mail Settings
			String smtpServerName = "";
			String mailUserName = "";
			String mailUserPass = "";
			int mailPort = 0;

			try
			{
				smtpServerName = systemSettingsAndModulesMgr.getStringSettingValue(plant, "SMTPSERVERNAME");
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting SystemSetting SMTPSERVERNAME");
			}

			try
			{
				mailUserName =  systemSettingsAndModulesMgr.getStringSettingValue(plant, "MAILUSERNAME");
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting SystemSetting MAILUSERNAME");
			}

			try
			{
				mailUserPass =  systemSettingsAndModulesMgr.getStringSettingValue(plant, "MAILUSERPASSWORD");
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting SystemSetting MAILUSERPASSWORD");
			}

			try
			{
				mailPort =  systemSettingsAndModulesMgr.getIntSettingValue(plant, "MAILPORT");
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting SystemSetting MAILPORT");
			}

			// Not guarded like the settings above; a failure here reaches the outer catch and no
			// mail is sent.
			boolean emailViaSecureSMTPs = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "EMAILVIASECURESMTPS");

			// create a Mail Sender instance
			MailSender mailSender = new MailSender();
			// Any DEBUG_LEVEL other than 0 turns debug output on.
			mailSender.setDebug((systemSettingsAndModulesMgr.getIntSettingValue(plant, "DEBUG_LEVEL") != 0));
				
			EmailSetting emailSetting = alEmailSettings.get(0);
			mailSender.setSmtpServer(smtpServerName);
			mailSender.setMailPort(mailPort);
			mailSender.setUserName(mailUserName);
			mailSender.setPassword(mailUserPass);
			mailSender.setUseSTARTTLS(emailViaSecureSMTPs);
									
			// split the configured address lists into String arrays
			ABSEmailUtil absEmailUtil = Main.getBean(ABSEmailUtil.class);
			String[] to  = absEmailUtil.getEmailAddresses(emailSetting.getToAccount());
			String[] cc  = absEmailUtil.getEmailAddresses(emailSetting.getToCC());
			String[] bcc = absEmailUtil.getEmailAddresses(emailSetting.getToBCC());
			
			//-------- Get the Email Subject from the Resource Bundle translations
			
			String subject = statusChangedToFailure ?
					res.getString("msgFailure1") + " " + res.getString("msgUhfReader") + " " + uhfReaderConfiguration.getDescription() + " " + res.getString("msgFailure2") :
					res.getString("msgSolved1") + " " + res.getString("msgUhfReader") + " " + uhfReaderConfiguration.getDescription() + " " + res.getString("msgSolved2");

			String body = emailSetting.getBody();
			if (body == null)
				body = "";
			// Trimmed so that a blank configured body adds no leading separator. For example, "  "
			// becomes "" and the body is only the resource text plus the console address.
			body = body.trim();
			
			if (!body.isEmpty())
				body += "\r\n\r\n";
			// With no concentrator found, the console address is left out and only the message
			// text remains.
			body += res.getString("msgMailBody") + " " + ((concentrator != null)?concentrator.getConsoleAddress():""); 
		
			// The delay blocks the calling thread before sending; an interrupt lands in the outer
			// catch and the mail is not sent.
			if (emailSetting.getDelay() != 0)
				Thread.sleep(emailSetting.getDelay());

			mailSender.sendEmail(
					to, 
					cc, 
					bcc,
					/* from: */ emailSetting.getFromAccount(),
					/* subject: */ subject,
					/* text: */ body);
			
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");	
		}
	}
	
	/**
	 * A null uhfReaderStatus means no record exists yet, so a new one is created; otherwise the
	 * given record is updated in place and stored.
	 */
	public void updateStatusForUhfReaderConfiguration(UHFReaderStatus uhfReaderStatus, long uhfReaderConfigurationId, int status) 
			throws ServerArchipelException {
		
		//verification to see if the status entry for the UhfReaderConfiguration already exists in the UHFReaderStatus table
		if (uhfReaderStatus != null) {
			
			//the status record already exists for the UhfReaderConfiguration
			uhfReaderStatus.setStatus(status);
			
			// status -1 keeps the previous last seen timestamp
			if (status != -1) {
				// Status -1 skips this, so the last-seen time stays at the earlier value.
				uhfReaderStatus.setTimeStampLastSeen(new Timestamp(System.currentTimeMillis()));
			}
			
			//storing the updated UHFReaderStatus into the database
			pdUhfReaderStatus.store(uhfReaderStatus);

		} else {
			
			//create a new UHFReaderStatus because not already there in the database
			uhfReaderStatus = new UHFReaderStatus(uhfReaderConfigurationId);
			
			// A new record gets only its creation timestamp; last seen stays unset even for a non
			// -1 status.
			uhfReaderStatus.setTimestamp(new Timestamp(System.currentTimeMillis()));
			uhfReaderStatus.setStatus(status);
			
			//storing the new UHFReaderStatus into the database
			pdUhfReaderStatus.create(uhfReaderStatus);
		}
	}

	/**
	 * Result maps sequence number to the buffers holding it. An empty map comes back when the
	 * lookup returns null.
	 */
	public Map<Integer, List<ProductionProcessBufferDTO>> findProductionProcessBuffersPerPlant(	long plantID, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		
        //get all the active process buffers in the plant
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant_id", 1, plantID, 9);
		sc.addCondition("active", 1, "Y", 9);
		// Only active buffers of the plant ("Y") are included.
		ArrayList<ProductionProcessBuffer> productionProcessBuffers = pdProductionProcessBuffer.getCollection(sc);

		if (productionProcessBuffers == null)
			return Collections.emptyMap(); 

		List<ProductionProcessBufferDTO> productionBuffers = new ArrayList<>();
		for (ProductionProcessBuffer ppb : productionProcessBuffers) {

			//
			// Get trend values for buffer - it not null and not empty then return otherwise
			// search again for the buffer where the items are still in the buffer but scanned downstream
			// (versus buffers where ALL items are already scanned out again)
			//
			List<BufferSizeTrendGraphValueDTO> graphValues = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBuffer(plantID, ppb.getID(), filterOptions,-1);

			// Nothing found, try again....
			if (graphValues == null || graphValues.isEmpty()) {
				// Same fallback as getProductionProcessBufferDetails: the zero-scans query takes
				// no filters, so filtered results can be replaced by unfiltered ones.
				graphValues = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBufferZeroScansInBuffer(plantID, ppb.getID(), -1);
			}
			
			// Runs three or four queries per buffer, so the cost grows with the number of active
			// buffers.
			int numberOfItemsInBuffer = pdUniqueItemBufferInfo.getNumberOfItemsInBuffer(plantID, ppb.getID(), filterOptions);
			int readerStatus = pdUhfReaderStatus.findUhfReaderStatusForProductionProcessBuffer(ppb.getID());

			productionBuffers.add(new ProductionProcessBufferDTO(ppb, graphValues, numberOfItemsInBuffer, readerStatus));
		}
			
		//group the process buffers by their sequence number
		return productionBuffers.stream().collect(Collectors.groupingBy(pb -> pb.getProductionProcessBuffer().getSequenceNumber()));
	}

	public ProductionProcessBufferDetailsDTO getProductionProcessBufferDetails(long plantID, long productionProcessBufferID,	FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {

		ProductionProcessBufferDetailsDTO details = new ProductionProcessBufferDetailsDTO();

		// Three-argument overload, unlike UhfMonitorMgr, which passes true.
		List<ProductPerProcessBufferDTO> productsPerProcessBuffer = pdUniqueItemBufferInfo.findTopProductsPerProcessBuffer(plantID, productionProcessBufferID,     filterOptions);
		List<TimeInBufferGraphDTO> timeInBufferGraphValues = pdUniqueItemBufferInfo.findTimeInBufferGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions);
		// -1 is passed as the interval for the influx/outflux and trend queries.
		List<InfluxOutfluxGraphValueDTO> influxOutfluxGraphValues = pdUniqueItemBufferInfo.findInfluxOutfluxGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions,-1);
		
		//
		// Get trend values for buffer - it not null and not empty then return otherwise
		// search again for the buffer where the items are still in the buffer but scanned downstream
		// (versus buffers where ALL items are already scanned out again)
		//
		List<BufferSizeTrendGraphValueDTO> bufferSizeTrend = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions,-1);
		
		// Nothing found, try again....
		if (bufferSizeTrend == null || bufferSizeTrend.isEmpty()) {
			bufferSizeTrend = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBufferZeroScansInBuffer(plantID, productionProcessBufferID, -1);
		}

		details.setProductsPerProcessBuffer(productsPerProcessBuffer);
		details.setTimeInBufferGraphValues(timeInBufferGraphValues);
		details.setInfluxOutfluxGraphValues(influxOutfluxGraphValues);
		details.setBufferSizeTrendValues(bufferSizeTrend);

		return details;
	}
	
	/**
	 * Only the most specific filter is applied: product with size, then product, then product
	 * group, then none. A size without a product falls through to the product-group or unfiltered
	 * query. IDs of 0 or below count as unset; filters must not be null.
	 */
	public List<DTONumber> findAllCustomersForProcessBuffer(long plantID, FilterOptionsMonitorSelectionDTO filters) throws ServerArchipelException {
		
		if (filters.getProductID() > 0 && filters.getSizeDefinitionID() > 0)
			return pdCustomer.findCustomersForProcessBufferWithFilterOnProductAndSize(plantID, filters.getProductID(), filters.getSizeDefinitionID());
		
		if (filters.getProductID() > 0 )
			return pdCustomer.findCustomersForProcessBufferWithFilterOnProduct(plantID, filters.getProductID());
		
		if (filters.getProductGroupID() > 0 )
			return pdCustomer.findCustomersForProcessBufferWithFilterOnProductGroup(plantID, filters.getProductGroupID());
		
		return pdCustomer.findAllCustomersForProcessBuffer(plantID);
		
	}

}
