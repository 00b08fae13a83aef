/*
 * Builds a token exchange request from plant tax export settings by delegating to two other
 * adapters. One fills the basic header from the request ID and a UTC timestamp. The other fills
 * the user header from the same settings, ID and timestamp. The request object is created in the
 * constructor, so each convert call refills and returns that same instance.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.ws.taxhu.types.BasicHeaderType;
import obvatia.ws.taxhu.types.TokenExchangeRequest;
import obvatia.ws.taxhu.types.UserHeaderType;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TokenExchangeRequestAdapter<T extends PlantTaxExportSettings> implements ITaxHuAdapter {
    T request;
    TokenExchangeRequest tokenRequest;

    public TokenExchangeRequestAdapter(T credentials) {
        this.request = credentials;
        this.tokenRequest = new TokenExchangeRequest();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T convert() throws Exception {
        if (this.request == null) {
            return null;
        }
        BasicHeaderType header;
        UserHeaderType user;
        Date timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
        String reqID = this.request.getRequestID();
        ITaxHuAdapter basicHeader = new BasicHeaderRequestAdapter<>(reqID, timestamp);
        header = (BasicHeaderType) basicHeader.convert();
        this.tokenRequest.setHeader(header);

        // Passes the header's timestamp again so both parts carry the same instant; the empty
        // buffer adds nothing to the signed text.
        ITaxHuAdapter userHeader = new UserHeaderRequestAdapter<>(this.request, reqID, new StringBuffer(), timestamp);
        user = (UserHeaderType) userHeader.convert();
        this.tokenRequest.setUser(user);
        return (T) this.tokenRequest;
    }
}
