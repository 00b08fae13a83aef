/*
 * Client for the reporting cycle: get an exchange token, send a batch of invoices, and query a
 * transaction's status. Each step posts a request object through a RestTemplate to the environment
 * string followed by an operation name. The request adapters build the request objects, and the
 * response adapters turn the replies into HuTaxToken or InvoiceHeaderTaxExport. The error handler
 * flags no response as an error, so a non-200 reply comes back as a normal entity and each method
 * branches on the HTTP status itself.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.billing.HuTaxToken;
import obvatia.bl.billing.InvoiceHeaderTaxExport;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.BasicHeaderType;
import obvatia.ws.taxhu.types.BasicRequestType;
import obvatia.ws.taxhu.types.BasicResponseType;
import obvatia.ws.taxhu.types.InvoiceStatusType;
import obvatia.ws.taxhu.types.ManageInvoiceResponse;
import obvatia.ws.taxhu.types.ProcessingResultType;
import obvatia.ws.taxhu.types.QueryInvoiceStatusRequest;
import obvatia.ws.taxhu.types.QueryInvoiceStatusResponse;
import obvatia.ws.taxhu.types.TokenExchangeRequest;
import obvatia.ws.taxhu.types.TokenExchangeResponse;
import obvatia.ws.taxhu.types.UserHeaderType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * This client is only for the invoice reporting cycle. The settings, token, .etc.
 * the others are provided by the invocer
 *
 */
public class RestClientTaxHU {
	/**
	 * These names are appended directly to the environment string, so the environment must already
	 * end with the path separator.
	 */
	public static final String TOKEN_EXCHANGE = "tokenExchange";
	public static final String MANAGE_INVOICE = "manageInvoice";
	public static final String QUERY_INVOICE = "queryInvoiceStatus";
	
	private Logger logger = LogManager.getLogger();
	private RestTemplate restTemplate;
	private RestClientTaxHUErrorHandler exceptionHandler;

	private PlantTaxExportSettings settings;
	private Plant plant;

	/**
	 * Leaves the settings and the plant null. setSettings must be called before any service call,
	 * because every URL and request is built from the settings. The plant can only be set through
	 * the other constructor.
	 */
	public RestClientTaxHU() {
		this(null, null);
	}

	public RestClientTaxHU(PlantTaxExportSettings plantTaxExportSettings, Plant plant) {
		this.settings = plantTaxExportSettings;
		this.plant = plant;

		restTemplate = new RestTemplate();
		exceptionHandler = new RestClientTaxHUErrorHandler();
		// With this handler no status counts as an error, so postForEntity returns 4xx and 5xx
		// replies instead of throwing.
		this.restTemplate.setErrorHandler(exceptionHandler);
	}

 

	/**
	 * Get service exchange token - step 1
	 * 
	 * @return
	 * @throws Exception 
	 */
	public HuTaxToken getToken() throws Exception {
		ResponseEntity<TokenExchangeResponse> response = invokeService(createTokenExchangeRequestObject());

		BasicResponseType responseEntity = response.getBody();

		HttpStatus status = response.getStatusCode();

		// Any status other than 200 is handled as a failure. The body is read through the generic
		// basic response adapter into an empty token.
		if (HttpStatus.OK != status) {
			HuTaxToken dto = new HuTaxToken();

			ITaxHuAdapter adaptedResponse = new BasicResponseAdapter<>(responseEntity, dto);
			dto = adaptedResponse.convert();

			return dto;
		} else {
			ITaxHuAdapter adaptedResponse = new TokenExchangeResponseAdapter<>((TokenExchangeResponse) responseEntity, settings);
			return (HuTaxToken)adaptedResponse.convert();
		}
	}

	 
 

	public PlantTaxExportSettings getSettings() {
		return settings;
	}

	public void setSettings(PlantTaxExportSettings settings) {
		this.settings = settings;
	}

 

	public InvoiceHeaderTaxExport manageInvoices(List<DTOManageInvoiceRequest> exportedInvoices, HuTaxToken token)
			throws Exception {
		ResponseEntity<ManageInvoiceResponse> response = invokeInvoiceService(createManageInvoicesRequest(exportedInvoices, token));

		BasicResponseType responseEntity = response.getBody();

		HttpStatus status = response.getStatusCode();

		if (HttpStatus.OK != status) {
			InvoiceHeaderTaxExport dto = new InvoiceHeaderTaxExport();

			ITaxHuAdapter adaptedResponse = new BasicResponseAdapter<>(responseEntity, dto);
			dto = adaptedResponse.convert();
			// A failed HTTP call is reported with export status 2. queryInvoiceStatuses uses the
			// same code for every status other than DONE.
			dto.setExportStatus(2);
			

			return dto;
		} else {
			// On 200 the export status comes from the reply's function code, not from a fixed
			// value.
			ITaxHuAdapter adaptedResponse = new ManageInvoiceResponseAdapter<>((ManageInvoiceResponse) responseEntity);
			return adaptedResponse.convert();

		}
	}

	/**
	 * Query status for invoice
	 * 
	 * @param invoiceTransactionID
	 * @return
	 * @throws Exception 
	 */
	public InvoiceHeaderTaxExport queryInvoiceStatuses(String invoiceTransactionID) throws Exception {
		InvoiceStatusType response = invokeQueryInvoiceService(createQuerynvoicesRequest(invoiceTransactionID));

		// A missing body or missing processing results also ends here, with status 2.
		if (response == null) {
			InvoiceHeaderTaxExport dto = new InvoiceHeaderTaxExport();
			dto.setExportStatus(2);

			return dto;
		}
		InvoiceHeaderTaxExport dto = new InvoiceHeaderTaxExport();
		logger.info(response);

		// Only DONE maps to 0; every other invoice status maps to 2.
		dto.setExportStatus(InvoiceStatusType.DONE == response ? 0 : 2);
		return dto;
	}


	private QueryInvoiceStatusRequest createQuerynvoicesRequest(String invoiceTransactionID) throws Exception {
		QueryInvoiceStatusRequest statusRequest = new QueryInvoiceStatusRequest();

		Date timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
		
		// Left empty because a status query carries no invoices, so the user header gets an empty
		// checksum text.
		StringBuffer invoiceCRC32Sum = new StringBuffer();
		String reqID=settings.getRequestID();
		ITaxHuAdapter basicHeader = new BasicHeaderRequestAdapter<>(reqID, timestamp);
		statusRequest.setHeader((BasicHeaderType) basicHeader.convert());

		ITaxHuAdapter userHeader = new UserHeaderRequestAdapter<>(settings, reqID,invoiceCRC32Sum,timestamp );
		statusRequest.setUser((UserHeaderType) userHeader.convert());

		statusRequest.setTransactionId(invoiceTransactionID);

		return statusRequest;
	}

 

	private <T extends DTOManageInvoiceRequest> BasicRequestType createManageInvoicesRequest(List<T> exportedInvoices, HuTaxToken token) throws Exception {
		ITaxHuAdapter request = new ManageInvoiceRequestAdapter<>(exportedInvoices, token, settings, plant);
		return (BasicRequestType) request.convert();
	}

	private ResponseEntity<TokenExchangeResponse> invokeService(BasicRequestType object) {
		return restTemplate.postForEntity(settings.getEnvironment().concat(TOKEN_EXCHANGE), object, TokenExchangeResponse.class);
	}

	private ResponseEntity<ManageInvoiceResponse> invokeInvoiceService(BasicRequestType object) {
		return restTemplate.postForEntity(settings.getEnvironment().concat(MANAGE_INVOICE), object,
				ManageInvoiceResponse.class);
	}

	private InvoiceStatusType invokeQueryInvoiceService(BasicRequestType object) {
		ResponseEntity<QueryInvoiceStatusResponse> result = restTemplate.postForEntity(settings.getEnvironment().concat(QUERY_INVOICE), object,
				QueryInvoiceStatusResponse.class);
		
		QueryInvoiceStatusResponse queryResponse =result.getBody();
		if(queryResponse!=null&&queryResponse.getProcessingResults()!=null) {
			List<ProcessingResultType> processingResults = queryResponse.getProcessingResults().getProcessingResult();
			// Only the first processing result is read, so a transaction with several invoices
			// reports the status of its first invoice.
			return processingResults.get(0).getInvoiceStatus();
		}
		return null;
	}

	/**
	 * Create the token exchange request from the settings
	 * 
	 * @return
	 * @throws Exception 
	 */
	private TokenExchangeRequest createTokenExchangeRequestObject() throws Exception {
		// Built entirely from the settings, so the settings must be set first.
		ITaxHuAdapter request = new TokenExchangeRequestAdapter<>(settings);
		return (TokenExchangeRequest) request.convert();

	}

}
