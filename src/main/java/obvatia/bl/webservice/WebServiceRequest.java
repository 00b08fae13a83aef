package obvatia.bl.webservice;

import java.io.Serializable;

/**
 * A web-service call as it reaches a process: the request body and the ABS service header as XML
 * text, and the function the header names.
 */
public class WebServiceRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The request body as XML text. The process reads it as its request document.
	 */
	private Object webServiceRequest;

	/**
	 * The header as XML text. WebServiceMgr casts it to String, so any other type is answered as
	 * ABS005.
	 */
	private Object webServiceHeaderRequest;

	/**
	 * ProcessProductGroupPerCustomer sets it from the header's Function.
	 */
	private String function;

	public Object getWebServiceRequest() {
		return webServiceRequest;
	}

	public void setWebServiceRequest(Object webServiceRequest) {
		this.webServiceRequest = webServiceRequest;
	}

	public Object getWebServiceHeaderRequest() {
		return webServiceHeaderRequest;
	}

	public void setWebServiceHeaderRequest(Object webServiceHeaderRequest) {
		this.webServiceHeaderRequest = webServiceHeaderRequest;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}
}
