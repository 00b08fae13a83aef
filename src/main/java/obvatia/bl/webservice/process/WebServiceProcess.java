/*
 * Serves as the shared base for web service handlers. Each subclass implements doExecute, and the
 * static helpers convert between XML strings and JAXB objects, zip and Base64-encode payloads, and
 * build per-call sessions. Sessions for a web service code are loaded once inside a nested session
 * and kept in a static map. Each call then gets a new dummy session copied from that cached
 * template.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.StringZipper;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservices.WebservicesMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ExceptionHandler;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

public abstract class WebServiceProcess extends WebServiceProcessCommon {

	/**
	 * Keyed by web service code and touched only inside the synchronized getSessionFromCache. No
	 * method here removes entries, so a loaded session stays for the life of the class.
	 */
	private static Map<String, Session> cachedSessions = new HashMap<>();

	public abstract WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception;

	public static Object convertXMLToObject(String jaxbContextLocation, String message) throws Exception {
		return WebServiceProcessCommon.convertXMLToObject(ExceptionHandlerServer.getErrorLog(), jaxbContextLocation,
				message);

	}

	public static String convertObjectToXML(String jaxbContext, Object request, Class classRequest) throws IOException, JAXBException {
		// Passes the inherited encodeXML value as the character set for marshalling.
		return WebServiceProcessHelper.convertObjectToXML(jaxbContext, request, encodeXML, classRequest);

	}

	public static String addEmptyXmlnsToABSServiceResponseXmlElements(String absServiceResponse, String textToReplace,
			String textToReplaceWith) {
		return WebServiceProcessHelper.addEmptyXmlnsToABSServiceResponseXmlElements(absServiceResponse, textToReplace,
				textToReplaceWith);
	}

	/**
	 * Overload convert Object to XML.
	 *
	 * @param jaxbContext
	 *            class
	 * @param charSet
	 *            chars set.
	 * @return converted xml
	 */
	public static String convertObjectToXML(String jaxbContext, Object request, String charSet, boolean saveTest)
			throws IOException, JAXBException {
		return WebServiceProcessHelper.convertObjectToXML(jaxbContext, request, charSet, saveTest);
	}

	/**
	 * Zips the given string and encodes the result in Base64.
	 */
	public static String zipAndEncode(String decodedUnzipped, String charSetName) throws IOException {
		// Null passes through unchanged; any other text is zipped with the given character set
		// before encoding.
		if (decodedUnzipped != null) {
			byte[] zipped = null;
			{
				zipped = StringZipper.zipStringToBytes(decodedUnzipped, charSetName);
			}
				{
					return Base64.getEncoder().encodeToString(zipped);
				}
			} else {
				return decodedUnzipped;
			}
	}

	/**
	 * Decodes the given Base64 string and unzips the result.
	 */
	public static String decodeAndUnzip(String encodedZipped) {
		// Null passes through unchanged, so the split in base64DecryptAndUnzip never runs on null.
		if (encodedZipped != null) {
			{
				String encoded = encodedZipped;
				return base64DecryptAndUnzip(encoded);
			}
		} else {
			return encodedZipped;
		}
	}

	public static String base64DecryptAndUnzip(String input) {
		// Splitting on '==' and then on '=' lets the input be several Base64 segments joined
		// together, each ending in its own padding. String.split drops trailing empty strings, so
		// a final '==' leaves no empty chunk.
		String[] inputsWith2Equals = input.split("==");

		try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
			for (int i = 0; i < inputsWith2Equals.length; i++) {
				String[] inputsWith1Equal = inputsWith2Equals[i].split("=");

				for (int j = 0; j < inputsWith1Equal.length; j++) {
					// decode every chunk between '=' separately, restoring its padding
					// from the chunk length
					int nrEqualsToAppend = 4 - (inputsWith1Equal[j].length() % 4);
					// Remainder 2 needs '==' and remainder 3 needs '='. A 6-character chunk gives
					// 4 - 2 = 2 and grows to 8 characters; a 7-character chunk gives 1. A length
					// divisible by 4 gives 4 and stays as it is. Remainder 1 gives 3 and gets no
					// padding, and the decoder then throws an IllegalArgumentException that is not
					// caught here.
					if (nrEqualsToAppend == 1 || nrEqualsToAppend == 2) {
						inputsWith1Equal[j] = (nrEqualsToAppend == 2) ? inputsWith1Equal[j] + "=="
								: inputsWith1Equal[j] + "=";
					}

					// Decoded chunks are appended in order, so the unzip step sees one continuous
					// byte stream.
					byteStream.write(Base64.getDecoder().decode(inputsWith1Equal[j]));
				}
			}
			return StringZipper.unzipStringFromBytes(byteStream.toByteArray());
		} catch (IOException e) {
			// An IOException is only logged, and the method then returns an empty string instead
			// of throwing.
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
		return "";
	}

	public ABSServiceHeader getHeader(WebServiceRequest webServiceRequest) throws Exception {
		// The header type's package name serves as the JAXB context name. The request header must
		// be a String, or the cast fails.
		String jaxbContext = ABSServiceHeader.class.getPackage().getName();
		return (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
	}

	public WebServiceResponse getWebServResponse(String response, ABSServiceResponse msgHeaderResponse)
			throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		webServiceResponse.setWebServiceResponse(response);
		String jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The body is stored exactly as given; only the header object is marshalled.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, msgHeaderResponse));
		return webServiceResponse;
	}

	public Object getObjectBodyRequest(String contextName, WebServiceRequest webServiceRequest) throws Exception {
		return convertXMLToObject(contextName, (String) webServiceRequest.getWebServiceRequest());
	}

	private synchronized static Session getSessionFromCache(Session session, String wsCode)
			throws ServerArchipelException {
		// The first call for a code loads and stores the session, and later calls return the
		// stored one. Synchronizing on the class serializes access to the HashMap, which is not
		// thread-safe on its own.
		Session cachedSession = cachedSessions.get(wsCode);
		if (cachedSession == null) {
			cachedSession = loadSessionInfoForWebServiceCalls(session, wsCode);
			cachedSessions.put(wsCode, cachedSession);
		}
		return cachedSession;
	}

	public static Session createWebServiceSession(Session session, String wsCode) throws ServerArchipelException {
		// The cached session acts only as a template. A new session is created on each call and
		// then given the template's business unit, workstation, user profile and plant department.
		Session cachedSession = getSessionFromCache(session, wsCode);
		Session webserviceSession = Main.getBean(ServerSessionMgr.class).createNewDummySessionFromSession(cachedSession);
		webserviceSession.setBusinessUnit(cachedSession.getCurrentBusinessUnit());
		webserviceSession.setWorkstation(cachedSession.getWorkstation());
		webserviceSession.setSysUserProfile(cachedSession.getSysUserProfile());
		// The cached session's workstation and its plant department must be non-null, or a
		// NullPointerException is thrown here.
		webserviceSession.setCurrentPlantDepartmentID(cachedSession.getWorkstation().getPlantDepartment().getID());
		return webserviceSession;
	}

	private static Session loadSessionInfoForWebServiceCalls(Session session, String wsCode)
			throws ServerArchipelException {
		Session webserviceSession = null;
		try {
			// Loading runs inside a nested session. The finally block ends that session whether
			// loading succeeds or throws, which keeps the start and end calls paired.
			ServerSessionMgr.startNestedSession(session);
			WebservicesMgr mgr = Main.getBean(WebservicesMgr.class);
			webserviceSession = mgr.createAndLoadWebServiceSession(session, wsCode);
		} catch (Exception ex) {
			// caching should never crash.
			ExceptionHandlerServer.handle(ex);
		} finally {
			ServerSessionMgr.endNestedSession();
		}
		// On any exception, the error goes to the server handler and null is returned instead.
		return webserviceSession;
	}

}
