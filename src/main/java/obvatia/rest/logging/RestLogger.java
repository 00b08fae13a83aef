/*
 * Wraps every method in the gateway controller package with around advice that runs the controller
 * and reads the HTTP status, body and error code from a returned ResponseEntity. When a properties
 * switch is on, it writes one web service log row per call. The customer number comes from the
 * first argument when that argument is a gateway request DTO. Failures while building or saving
 * the log row are caught and only logged, so the controller's result or exception passes through.
 */
package obvatia.rest.logging;

import obvatia.bl.ServerMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.webservices.rest.RestWebServiceLog;
import obvatia.dal.customer.IPDWebServiceLog;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.GatewayRequestDTO;
import obvatia.rest.dtos.gateway.GatewayResponseDTO;
import obvatia.rest.dtos.gateway.RestErrorResponse;
import obvatia.util.ExceptionHandler;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class RestLogger {

	private static final String API_GATEWAY = "API Gateway";
	@Autowired
	private ServerMgr serverMgr;

 private IPDWebServiceLog pdWebServiceLog;

	/**
	 * Defines the point of joinpoint capturing. This is every method of the
	 * classes in the gateway controllers package. The method name is of no
	 * importance
	 */
	@Pointcut("within(obvatia.rest.controllers.gateway..*)")
	public void gatewayController() {
	}

	/**
	 * Define the logic around the captured joinpoint on the pointcut.
	 */
	@Around("gatewayController()")
	public Object logAround(final ProceedingJoinPoint joinPoint) throws Throwable {
		 
		// The switch is read before the controller runs, so each call checks it once; a failure to
		// read the properties file turns logging off for that call.
		final boolean logging = isLoggingEnabled();
		final HttpServletRequest servletRequest = ((ServletRequestAttributes) RequestContextHolder
				.currentRequestAttributes()).getRequest();
		// The 500 default stays when the controller throws or returns something other than a
		// ResponseEntity. In that case the finally block logs 500 with a null body and an empty
		// error code.
		int httpStatus = HttpStatus.INTERNAL_SERVER_ERROR.value();
		Object result = null;
		Object resutBody = null;
		// This is taken from the arguments before proceeding, so it is available even when the
		// controller throws.
		String customerNumber = getCustomerNumber(joinPoint.getArgs());
		String errorCode = "";
		try {
			result = joinPoint.proceed();
			// get the status code from the result, which should be a
			// ResponseEntity object
			// and get its body
			if (result instanceof ResponseEntity) {
				resutBody = ((ResponseEntity) result).getBody();
				if (resutBody instanceof GatewayResponseDTO) {
					// Only these two body types carry an error code; any other body leaves the
					// error code empty.
					errorCode = ((GatewayResponseDTO) resutBody).getErrorCode();
				}else if (resutBody instanceof RestErrorResponse) {
					errorCode = ((RestErrorResponse) resutBody).getErrorCode();
				}
				httpStatus = ((ResponseEntity) result).getStatusCodeValue();
			}
		} finally {
			// The finally block logs both normal returns and thrown exceptions, and a thrown
			// exception still propagates to the caller after logging.
			if (logging) {
				logRequest(servletRequest, httpStatus, resutBody, customerNumber, errorCode);
			}
		}
		return result;
	}

	private String getCustomerNumber(Object[] args) {
		if (args != null && args.length > 0 && args[0] != null && args[0] instanceof GatewayRequestDTO) {
			long customerNumber = ((GatewayRequestDTO) args[0]).getCustomerNumber();
			// Zero or negative numbers become null, so logRequest leaves the customer unset on the
			// log row.
			return customerNumber > 0 ? String.valueOf(customerNumber) : null;
		}

		return null;
	}

	private boolean isLoggingEnabled() {
		String value = null;
		try {
			// The properties file is refreshed on every call, so changing this key takes effect
			// without a restart; a missing key counts as "NO".
			value = serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGGATEWAYWEBSERVICELOG", "NO");
		} catch (IOException e) {
			// If there is a problem reading the properties file
			// disable logging
			return false;
		}
		return "YES".equalsIgnoreCase(value);
	}

	private String getValue(final Object result) {
		String returnValue = null;
		if (null != result) {
			// This detects the default Object.toString form, such as
			// "GatewayResponseDTO@1b6d3586", and replaces it with a field-by-field reflection dump
			// so the logged body shows its contents.
			if (result.toString().endsWith("@" + Integer.toHexString(result.hashCode()))) {
				returnValue = ReflectionToStringBuilder.toString(result);
			} else {
				returnValue = result.toString();
			}
		}
		return returnValue;
	}

	private void logRequest(final HttpServletRequest request, final int httpStatus,
			final Object resutBody, final String customerNumber, final String errorCode) {
		final Timestamp requestTimestamp = new Timestamp(System.currentTimeMillis());
		final String transactionType = request.getMethod();
		final String function = request.getRequestURI();
		final String queryString = request.getQueryString();
		final String fullUrl = request.getRequestURL().toString() + (queryString != null ? "?" + queryString : "");

		try {
			// The timestamp marks when logging runs, after the controller has finished, not when
			// the request arrived.
			logRequest(requestTimestamp, transactionType, fullUrl, function, httpStatus, getValue(resutBody),
					customerNumber, errorCode);
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Could not log Gatewat Web Service request");
		}
	}

	public void logRequest(final Timestamp requestTimestamp, final String transactionType, final String fullUrl,
			final String function, final int httpStatus, final String resutBody,
			final String customerNumber, String errorCode) throws ServerArchipelException {
		RestWebServiceLog wsl = new RestWebServiceLog();
		wsl.setRequestTimestamp(requestTimestamp);
		wsl.setTransactionType(truncate(transactionType, 15));
		wsl.setFunction(truncate(function, 40));
		// This needs a current session with a user profile; if that lookup throws, the private
		// overload catches the exception.
		wsl.setWebUser(truncate(ServerSessionMgr.getCurrentSession().getSysUserProfile().getName(), 20));
		wsl.setData(resutBody != null ? new StringBuilder(resutBody) : null);
		wsl.setReturnCode(String.valueOf(httpStatus));
		wsl.setCode(errorCode);
		wsl.setApplication(API_GATEWAY);
		if (customerNumber != null) {
			wsl.setCustomer(customerNumber);
		}
		// Lengths are capped to the limits used here, so a 1200-character URL keeps its first 1000
		// characters.
		wsl.setMessage(truncate(fullUrl, 1000));

		pdWebServiceLog.create(wsl);
	}

	private String truncate(final String s, final int maxLen) {
		// A null value and any value at or under the limit are returned unchanged.
		return s != null && s.length() > maxLen ? s.substring(0, maxLen) : s;
	}
}
