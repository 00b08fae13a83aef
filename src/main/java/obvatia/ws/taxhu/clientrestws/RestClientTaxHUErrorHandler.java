/*
 * Response error handler for the client's RestTemplate that replaces Spring's default status
 * handling. hasError asks RestClientTaxHUUtil, which returns false, so handleError is not reached
 * and callers check the HTTP status themselves. getErrorMessage, called separately, folds the
 * schema validation messages of a general error reply into its result message.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.ws.taxhu.types.BasicResponseType;
import obvatia.ws.taxhu.types.GeneralErrorResponse;
import obvatia.ws.taxhu.types.TechnicalValidationResultType;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Error handler for the REST template
 * 
 *
 */
public class RestClientTaxHUErrorHandler extends DefaultResponseErrorHandler implements ResponseErrorHandler {

	/**
	 * Empty, so nothing is thrown even if this is reached.
	 */
	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		// errors are left to the caller, which checks the response status
	}

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		return RestClientTaxHUUtil.isError();
	}

	/**
	 * Changes only a GeneralErrorResponse that has a non-empty message list and a result, and it
	 * changes that object in place. The new message is the old message, a space, then one "code:
	 * message " entry per validation item. With old message M and one item with code C and text T,
	 * the result is "M C: T ". A null old message becomes the text "null".
	 */
	public BasicResponseType getErrorMessage(BasicResponseType responseEntity) {
		StringBuffer schemaValidationErrorMessage = new StringBuffer();
		// append the schema validation messages to the result message
		if (responseEntity instanceof GeneralErrorResponse
				&& ((GeneralErrorResponse) responseEntity).getSchemaValidationMessages() != null
				&& !((GeneralErrorResponse) responseEntity).getSchemaValidationMessages().isEmpty()) {
			for (TechnicalValidationResultType message : ((GeneralErrorResponse) responseEntity)
					.getSchemaValidationMessages()) {
				schemaValidationErrorMessage.append(getTechnicalValidationResult(message));
			}

			if ((responseEntity).getResult() != null) {
				String message = responseEntity.getResult().getMessage();
				responseEntity.getResult().setMessage(message + " " + schemaValidationErrorMessage.toString());
			}

		}

		return responseEntity;
	}

	protected String getTechnicalValidationResult(TechnicalValidationResultType message) {
		return message.getValidationResultCode() + ": " + message.getMessage() + " ";
	}

}
