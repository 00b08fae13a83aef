/*
 * Builds the BasicHeaderType for a tax-service request from a caller-supplied request ID and
 * timestamp. Both the header and request versions are fixed at "1.0", and the timestamp is
 * rendered in UTC.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.ws.taxhu.types.BasicHeaderType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BasicHeaderRequestAdapter<T extends PlantTaxExportSettings> implements ITaxHuAdapter {
	BasicHeaderType basicHeaderType = new BasicHeaderType();
	private String requestID;
	Date timestamp;
	
	public BasicHeaderRequestAdapter(String requestID, Date timestamp) {
		this.requestID = requestID; 
		this.timestamp = timestamp;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		// The timestamp is written in UTC with millisecond precision and a literal Z suffix,
		// whatever the JVM's default zone is.
		String timestampReq = getTimestampReq(TimeZone.getTimeZone("UTC"), timestamp);
		basicHeaderType.setHeaderVersion("1.0");
		basicHeaderType.setRequestId(requestID);
		basicHeaderType.setRequestVersion("1.0");
		basicHeaderType.setTimestamp(timestampReq);
		return (T)basicHeaderType;
	}
	
	/**
	 * Takes the zone as a parameter, so the same pattern can be rendered in another zone. A new
	 * SimpleDateFormat is built on each call, so no formatter instance is shared between threads.
	 */
	protected String getTimestampReq(TimeZone timeZone, Date timestamp) {
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		df2.setTimeZone(timeZone);
		return df2.format(timestamp);
	}
}
