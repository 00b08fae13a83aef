/*
 * Turns a token exchange response into a HuTaxToken. Only when the result's function code is named
 * OK is the encoded token decrypted with the settings' replacement key and its validity bounds
 * parsed as UTC. Status, error code and message are copied in every case. A WARN or ERROR reply
 * therefore yields a token holding only those three values.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.billing.HuTaxToken;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.util.ABSAES128Encryption;
import obvatia.ws.taxhu.types.BasicResponseType;
import obvatia.ws.taxhu.types.TokenExchangeResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TokenExchangeResponseAdapter<T extends TokenExchangeResponse> extends BasicResponseAdapter<T> {
    T response;
    private PlantTaxExportSettings settings;

    public TokenExchangeResponseAdapter(T response, PlantTaxExportSettings s) {
        super(response, null);
        this.response = response;
        this.settings = s;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T convert() throws Exception {
        HuTaxToken token = new HuTaxToken();
        // getSuccessResult gives the function code name (OK, WARN or ERROR), which is then matched
        // by name through BasicResponseStatus.valueOf.
        if (this.response.getResult() != null &&
                BasicResponseStatus.OK.equals(BasicResponseStatus.valueOf(getSuccessResult(this.response)))) {
            /* ha sikeres a visszajövő eredmény */
            String decodedToken = getDecryptedToken(this.response.getEncodedExchangeToken(), settings.getReplacementKey());
            token.setDecodedToken(decodedToken);
            token.setTokenValidityFrom(convertFromStringToDate(this.response.getTokenValidityFrom()));
            token.setTokenValidityTo(convertFromStringToDate(this.response.getTokenValidityTo()));
        }
        token.setStatus(this.response.getResult().getFuncCode().value());
        token.setErrorCode(this.response.getResult().getErrorCode());
        token.setMessage(this.response.getResult().getMessage());
        return (T) token;
    }

    private String getDecryptedToken(String encryptedToken, String key) throws Exception {
        ABSAES128Encryption aes = ABSAES128Encryption.getInstance();
        return aes.decrypt(encryptedToken, key);
    }

    /**
     * Reads a date, a literal T, then hours, minutes, seconds and milliseconds, and treats the
     * text as UTC. A fresh formatter per call means no instance is shared. parse stops at the end
     * of the pattern, so trailing text such as a zone letter is ignored.
     */
    public Date convertFromStringToDate(String tokenValidityFrom) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.parse(tokenValidityFrom);
    }

    protected String getSuccessResult(BasicResponseType responseEntity) {
        return responseEntity.getResult().getFuncCode().value();
    }

}
