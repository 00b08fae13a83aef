package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.WebServiceLog;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDWebServiceLog;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.TimeType;

import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the business side of the SOAP web-service functions: the response header
 * (ABSServiceResponse) a function fills, the web-service log, the module checks and the
 * conversions between the date and time types of the XML bindings and the Java ones.
 */
public abstract class InterfaceBOSBasicWebSrv {

	protected final Logger logger = LogManager.getLogger(getClass());

	/**
	 * SimpleDateFormat is not thread-safe; each instance holds its own.
	 */
	protected final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	protected IPDWebServiceLog pdWebServiceLog;

	protected SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	protected ServerMgr serverMgr;

	protected Session session;

	/**
	 * This is the response header of this instance, which getABSServerResponse hands out after
	 * getResponse has filled it.
	 */
	protected ABSServiceResponse msgResponse = new ABSServiceResponse();

	/** Whether every call is written to the web-service log (server property WEBSERVICELOG). */
	protected boolean createWebServiceLog;

	/** 2 passes unexpected errors on as they are instead of wrapping them into ABS999. */
	protected int levelLog;

	protected boolean hasWS_CONTACT;
	protected boolean hasWS_CUSTOMER;
	protected boolean hasWS_FULLPAYMENTONDELIVERY;
	protected boolean hasWS_PURCHASEORDER;
	protected boolean hasWS_REPORT;
	protected boolean hasFLEXFIELDS;

	private boolean warningMessage;

	/**
	 * Takes the session of the call, the logging settings and the licensed web-service modules.
	 */
	@PostConstruct
	public void postConstruct() throws ABSWebServiceException, ServerArchipelException {
		// Takes the session current when the bean is created, so the bean must be fetched inside
		// the call's session.
		session = ServerSessionMgr.getCurrentSession();
		// Looks the manager up when it was not injected.
		if (systemSettingsAndModulesMgr == null) {
			systemSettingsAndModulesMgr = Main.getBean(SystemSettingsAndModulesMgr.class);
		}
		try {
			// The properties are reread for each new bean, so a changed setting applies to the
			// next call.
			java.util.Properties properties = (serverMgr != null ? serverMgr : Main.getBean(ServerMgr.class)).getRefreshedPropertiesFile();
			// Only YES, in any case, turns logging on. A missing value means NO.
			createWebServiceLog = "YES".equalsIgnoreCase(properties.getProperty("WEBSERVICELOG", "NO"));
			levelLog = Integer.parseInt(properties.getProperty("WEBSERVICELOGLEVEL", "1").trim());
		} catch (Exception ex) {
			createWebServiceLog = false;
			levelLog = 1;
		}
		hasWS_CONTACT = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_CONTACT);
		hasWS_CUSTOMER = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_CUSTOMER);
		hasWS_FULLPAYMENTONDELIVERY = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_FULLPAYMENTONDELIVERY);
		hasWS_PURCHASEORDER = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_PURCHASEORDER);
		hasWS_REPORT = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_REPORT);
		hasFLEXFIELDS = systemSettingsAndModulesMgr.hasModule(ABSModules.FLEXFIELDS);
	}

	public ABSServiceResponse getABSServerResponse() {
		return msgResponse;
	}

	/**
	 * Refuses the call (ABS008) when the licence doesn't hold the module of the web service.
	 */
	public void initializeWebServiceForUsage(boolean hasModule, ABSModules module) throws ABSWebServiceException {
		if (!hasModule) {
			// The additional text names the module that is missing.
			throw new ABSWebServiceException("ABS008", null, " (module " + module.name() + ")");
		}
	}

	/**
	 * The work of a function run through getResponse; a function that has none refuses the
	 * transaction type.
	 */
	public String processMethod(ABSServiceHeader header) throws Exception {
		// Subclasses override this. Left as is, every transaction type is refused.
		throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
	}

	/**
	 * Runs processMethod in one transaction and fills the response header; after an error the
	 * transaction is rolled back and nullObjToXml is answered. logCall writes the call to the
	 * web-service log when logging is on.
	 */
	@AbsTransactional(doCommit = true)
	public String getResponse(ABSServiceHeader header, boolean logCall, String nullObjToXml) {
		String response = nullObjToXml;
		String returnCode = "OK";
		String errorCode = null;
		String additional = null;
		try {
			// The commit happens only after processMethod returns, so all its writes form one
			// transaction.
			response = processMethod(header);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			// A failing rollback is only logged, so the error answer is not replaced.
			rollback();
			errorCode = wex.getMessage();
			additional = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
			response = nullObjToXml;
		} catch (Exception ex) {
			rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error in web service " + header.getFunction() + ": " + ex.getMessage());
			errorCode = "ABS999";
			// At level 2 the answer carries the exception text. Otherwise only the generic ABS999
			// message is given.
			additional = levelLog == 2 ? ex.toString() : null;
			returnCode = "ERROR";
			response = nullObjToXml;
		}
		// The header and log are filled after the commit or rollback. A failure is logged and the
		// response is returned anyway.
		try {
			if (logCall) {
				setWebServiceLogAndMessageResponse(header, errorCode, additional, returnCode, response);
			} else {
				fillMessageResponse(header, returnCode, errorCode, additional);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error when storing the web service log!");
		}
		return response;
	}

	/**
	 * Whether the last call ended with a warning that setWarningMessageResponse put in the
	 * header.
	 */
	public boolean isWarningMessage() {
		return warningMessage;
	}

	/**
	 * Marks the response of a processed call with the warning code and its message.
	 */
	public void setWarningMessageResponse(String warningCode) {
		// This class only ever sets the flag and never clears it.
		warningMessage = true;
		msgResponse.setCode(warningCode);
		msgResponse.setMessage(ErrorMessages.getInstance().getMessage(warningCode));
	}

	/**
	 * Whether the error code of a check says the request may be processed: no code or okCode.
	 */
	public boolean isValidRequest(String errorCode, String okCode) {
		// With "" as okCode, as setMessageResponse passes, an empty code also counts as valid.
		return errorCode == null || errorCode.equals(okCode);
	}

	/**
	 * Fills the response header from the error code: OK without one, ERROR with its message
	 * (plus the additional text) otherwise.
	 */
	public void setMessageResponse(ABSServiceHeader header, String errorCode, String additional) {
		boolean ok = isValidRequest(errorCode, "");
		fillMessageResponse(header, ok ? "OK" : "ERROR", ok ? "" : errorCode, additional);
	}

	/**
	 * Fills the response header and, when web-service logging is on, writes the call with the
	 * response to the web-service log; returns whether a log record was written.
	 */
	public boolean setWebServiceLogAndMessageResponse(ABSServiceHeader header, String errorCode, String errorMessageDetailed,
			String returnCode, String response) throws ServerArchipelException {
		fillMessageResponse(header, returnCode, errorCode, errorMessageDetailed);
		// The header is filled whether or not logging is on. The result is false when logging is
		// off.
		return createWebServiceLog && isProcessedWebServiceLog(header.getMessageID(), header.getTransactionType(), header.getFunction(), header.getApplication(),
					header.getCustomer(), header.getWebuser(), returnCode, errorCode, ErrorMessages.getInstance().getMessage(errorCode),
					response, null, errorMessageDetailed);
	}

	/**
	 * Writes a call to the web-service log (a replayed message ID is answered from it); the
	 * request time defaults to now. Returns whether the record was written.
	 */
	public boolean isProcessedWebServiceLog(String messageID, String transactionType, String function, String application,
			String customer, String webUser, String returnCode, String code, String message, String response,
			Timestamp requestTimestamp, String additionalMessage) throws ServerArchipelException {
		WebServiceLog log = new WebServiceLog();
		log.setRequestTimestamp(requestTimestamp != null ? requestTimestamp : new Timestamp(System.currentTimeMillis()));
		// Values are cut to the field lengths: message ID 50, transaction type 15, function,
		// application and customer 40, web user 20, message 1000. A 60-character message ID keeps
		// its first 50.
		log.setMessageID(cut(messageID, 50));
		log.setTransactionType(cut(transactionType, 15));
		log.setFunction(cut(function, 40));
		log.setApplication(cut(application, 40));
		log.setCustomer(cut(customer, 40));
		log.setWebUser(cut(webUser, 20));
		log.setReturnCode(returnCode);
		log.setCode(code);
		// For example, message "X" with additional "Y" gives "X Y". A null or empty additional
		// text adds nothing.
		String text = (message != null ? message : "") + (additionalMessage != null && !additionalMessage.isEmpty() ? " " + additionalMessage : "");
		log.setMessage(cut(text, 1000));
		log.setData(response != null ? new StringBuilder(response) : null);
		// The record counts as written when create answers above 0.
		return pdWebServiceLog.create(log) > 0;
	}

	private void fillMessageResponse(ABSServiceHeader header, String returnCode, String errorCode, String additional) {
		msgResponse.setMessageID(header.getMessageID());
		msgResponse.setResponseCode(returnCode);
		// An absent code becomes "" rather than null.
		msgResponse.setCode(errorCode != null ? errorCode : "");
		String message = "";
		// Only ERROR gets a message. Any other code clears it, including a message set by
		// setWarningMessageResponse before this call.
		if ("ERROR".equals(returnCode)) {
			message = ErrorMessages.getInstance().getMessage(errorCode);
			if (additional != null && !additional.isEmpty()) {
				message = message + " " + additional;
			}
		}
		msgResponse.setMessage(message);
	}

	private static void rollback() {
		try {
			Transaction.rollback();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Rollback failed");
		}
	}

	private static String cut(String value, int length) {
		// Null passes through. The length is counted in chars.
		return value != null && value.length() > length ? value.substring(0, length) : value;
	}

	/**
	 * The date as the date-time type of the bindings; null for no date.
	 */
	public static DateTimeStampType convertFromDateToDateTimaStamp(ObjectFactory objFactory, java.util.Date date) {
		if (date == null) {
			return null;
		}
		// Uses the default time zone of the server.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		DateTimeStampType dts = objFactory.createDateTimeStampType();
		dts.setYear(BigInteger.valueOf(cal.get(Calendar.YEAR)));
		// Calendar months start at 0, so March, stored as 2, becomes 3.
		dts.setMonth(BigInteger.valueOf(cal.get(Calendar.MONTH) + 1));
		dts.setDay(BigInteger.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		dts.setHours(BigInteger.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
		dts.setMinutes(BigInteger.valueOf(cal.get(Calendar.MINUTE)));
		dts.setSeconds(BigInteger.valueOf(cal.get(Calendar.SECOND)));
		dts.setMilliseconds(BigInteger.valueOf(cal.get(Calendar.MILLISECOND)));
		return dts;
	}

	/**
	 * The day of the date-time of the bindings; null when it is missing or holds no full date.
	 */
	public static java.sql.Date getDateFromDateTimeStamp(DateTimeStampType dts) {
		if (dts == null || dts.getYear() == null || dts.getMonth() == null || dts.getDay() == null) {
			return null;
		}
		// Hours, minutes, seconds and milliseconds are ignored, and the day starts at midnight.
		return ABSDateUtils.getDate(dts.getYear().intValue(), dts.getMonth().intValue(), dts.getDay().intValue(), 0, 0, 0, 0);
	}

	public java.sql.Date convertFromDateTimaStampToDate(DateTimeStampType dts) {
		return getDateFromDateTimeStamp(dts);
	}

	/**
	 * The time of day as the time type of the bindings; null for no time.
	 */
	public static TimeType convertTimeToTimeType(ObjectFactory objFactory, Time time) {
		if (time == null) {
			return null;
		}
		// Only hours, minutes and seconds are carried over; milliseconds are dropped.
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		TimeType timeType = objFactory.createTimeType();
		timeType.setHours(BigInteger.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
		timeType.setMinutes(BigInteger.valueOf(cal.get(Calendar.MINUTE)));
		timeType.setSeconds(BigInteger.valueOf(cal.get(Calendar.SECOND)));
		return timeType;
	}
}
