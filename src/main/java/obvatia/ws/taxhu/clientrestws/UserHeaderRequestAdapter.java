/*
 * Fills a user header from plant tax export settings. Login, password hash and tax number are
 * copied as stored. The request signature is the uppercase SHA512 result over the request ID, the
 * timestamp as fourteen UTC digits, the signature key and the invoice checksum text, joined in
 * that order. The header object is created with the adapter, so each convert call refills the same
 * instance.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.util.ABSEncryption;
import obvatia.util.ABSEncryptionFactory;
import obvatia.ws.taxhu.types.UserHeaderType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UserHeaderRequestAdapter<T extends PlantTaxExportSettings> implements ITaxHuAdapter {
	UserHeaderType userHeaderType = new UserHeaderType();
	private T credentials;
	private String requestID;
	private StringBuffer invoiceCRC32Sum;
	private Date timestamp;

	public UserHeaderRequestAdapter(T credentials, String requestID, StringBuffer invoiceCRC32Sum, Date timestamp) {
		this.credentials = credentials;
		this.requestID = requestID;
		this.invoiceCRC32Sum = invoiceCRC32Sum;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if (this.credentials == null) {
			return null;
		}
        // The timestamp is formatted as yyyyMMddHHmmss in UTC. With ID R1, key K and an empty
        // checksum buffer, the hashed text is R1, the fourteen digits, then K. The buffer must not
        // be null, because its toString is called.
        String timestampStr = getTimestampString(TimeZone.getTimeZone("UTC"), this.timestamp);
		userHeaderType.setLogin(credentials.getLoginName());
		userHeaderType.setPasswordHash(credentials.getPasswordHash());
		userHeaderType.setRequestSignature(
                getRequestSignature(this.requestID + timestampStr + this.credentials.getSignatureKey() + this.invoiceCRC32Sum.toString()));
		userHeaderType.setTaxNumber(this.credentials.getTaxNumber());
		return (T) userHeaderType;
	}

    private String getRequestSignature(String requestSignatureToEncript) throws Exception {
        ABSEncryptionFactory encryptionFactory = new ABSEncryptionFactory();
        ABSEncryption absEncryption = encryptionFactory.getABSEncryption("SHA512");
        return absEncryption.encrypt(requestSignatureToEncript, -1L).toUpperCase();
    }

    protected String getTimestampString(TimeZone timeZone, Date timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(timestamp);
    }
}
