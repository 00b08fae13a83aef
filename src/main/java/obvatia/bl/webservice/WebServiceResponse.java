package obvatia.bl.webservice;

import java.io.Serializable;

/**
 * The answer of a web-service process: the response body and the ABS service response header as
 * XML text.
 */
public class WebServiceResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * It is an empty string when WebServiceMgr answers an error itself.
	 */
	private String webServiceResponse;

	/**
	 * The ABSServiceResponse as XML, holding the response code, the error code and the message.
	 */
	private String webServiceHeaderResponse;

	public String getWebServiceResponse() {
		return webServiceResponse;
	}

	public void setWebServiceResponse(String webServiceResponse) {
		this.webServiceResponse = webServiceResponse;
	}

	public String getWebServiceHeaderResponse() {
		return webServiceHeaderResponse;
	}

	public void setWebServiceHeaderResponse(String webServiceHeaderResponse) {
		this.webServiceHeaderResponse = webServiceHeaderResponse;
	}
}
