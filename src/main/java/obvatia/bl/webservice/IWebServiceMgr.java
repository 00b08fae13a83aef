package obvatia.bl.webservice;

/**
 * The server's entry of the XML web-service functions, called by the web-service front end
 * through the remote bridge: the Function of the request's ABSServiceHeader names the function.
 */
public interface IWebServiceMgr {

	/**
	 * Runs the function the header of the request names and answers its response document and
	 * ABSServiceResponse; an unknown function or a header that can't be read is answered with an
	 * error response (ABS005).
	 */
	WebServiceResponse execute(WebServiceRequest webServiceRequest) throws Exception;
}
