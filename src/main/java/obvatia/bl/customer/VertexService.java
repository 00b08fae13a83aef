package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.dto.customer.DTOTaxAreaResult;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.ws.vertex.VertexTaxAreaService;

import com.vertexinc.oseries.services.types90.TaxAreaResultType;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Looks up the tax areas of a customer's address at the Vertex tax service and hands them back as
 * DTOTaxAreaResult. Each lookup is logged in WEBSERVICELOG under the customer's number.
 */
@Service
@Scope("prototype")
public class VertexService implements MethodObject {

	static final String FUNCTION_LOOKUP_TAX_AREAS = "LookupTaxAreas";

	/**
	 * The tax areas Vertex finds for the address: none when it finds none, several when the
	 * address is ambiguous.
	 *
	 * @throws MalformedURLException when the setting VERTEXADDCLEANINGURL is no URL
	 * @throws ServerArchipelException (a WebAccessibilityException when the service fails)
	 */
	public List<DTOTaxAreaResult> getTaxAreaResult(long customerId, Address address, Country country)
			throws MalformedURLException, ServerArchipelException {
		LoggingDataDTO loggingDataDTO = new LoggingDataDTO();
		loggingDataDTO.setTransactionID(customerId);
		loggingDataDTO.setFunction(FUNCTION_LOOKUP_TAX_AREAS);
		// The log is filed under the customer's number rather than the internal ID, so the
		// WEBSERVICELOG row can be found by what users see.
		loggingDataDTO.setBillToCustomerNumber(getIDByCode("CUSTOMER", "CUSTOMER_ID", "CUSTOMERNUMBER", customerId));
		// Without a current system user the log entry gets no user name instead of failing.
		loggingDataDTO.setUsername(getCurrentSystemUser() != null ? getCurrentSystemUser().getName() : null);

		List<TaxAreaResultType> taxAreaResults = getBean(VertexTaxAreaService.class).getTaxAreaResult(address, country, loggingDataDTO);
		List<DTOTaxAreaResult> results = new ArrayList<>();
		// A null answer from the service is treated like no areas found, so callers always get a
		// list.
		if (taxAreaResults == null) {
			return results;
		}
		for (TaxAreaResultType taxAreaResult : taxAreaResults) {
			// Results without a tax area ID are dropped, so the list can be shorter than the
			// service's answer.
			if (taxAreaResult.getTaxAreaId() == null) {
				continue;
			}
			DTOTaxAreaResult result = new DTOTaxAreaResult();
			result.setTaxAreaID(String.valueOf(taxAreaResult.getTaxAreaId()));
			results.add(result);
		}
		return results;
	}
}
