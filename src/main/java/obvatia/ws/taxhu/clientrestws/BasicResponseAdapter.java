/*
 * Copies the status, error code and message from a tax-service response's result into the supplied
 * BasicResponseTaxHU. It returns that same DTO, so the caller's object is filled in place.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.billing.BasicResponseTaxHU;
import obvatia.ws.taxhu.types.BasicResponseType;

public class BasicResponseAdapter<T extends BasicResponseType> implements ITaxHuAdapter {
	T response;
	private BasicResponseTaxHU responseDTO;
	
	/**
	 * Maps OK, WARN and ERROR to 0, 1 and 2. convert reads the status from the response's function
	 * code, not from this enum.
	 */
	protected enum BasicResponseStatus {
		OK(0),
		WARN(1),
		ERROR(2);
		
		int value;
		private BasicResponseStatus(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	public BasicResponseAdapter(T response, BasicResponseTaxHU dto) {
		this.response = response;
		this.responseDTO = dto;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		// The response and its result element must be non-null, since getResult() is dereferenced
		// three times without a check.
		responseDTO.setStatus(response.getResult().getFuncCode().value());
		responseDTO.setErrorCode(response.getResult().getErrorCode());
		responseDTO.setMessage(response.getResult().getMessage());
		return (T)responseDTO;
	}
}
