package obvatia.spring.security;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Issues and checks the JSON Web Tokens of the REST API: HS256 (HMAC-SHA256) signed, the user name
 * as subject, issued-at and expiry in seconds. The key is the UTF-8 bytes of the secret in the
 * setting abs.restEndpoint.jwt.secret; without it a random secret is made at start, so tokens then
 * stop being valid when the server restarts. The setting abs.restEndpoint.jwt.validity gives the
 * lifetime of a token in seconds (default 43200, 12 hours).
 */
@Component
public class JwtTokenUtil {

    private static final Logger log = LogManager.getLogger();

    /**
     * The JWT name of the signing algorithm, as written in the token header.
     */
    public static final String ALGORITHM = "HS256";

    private static final String MAC_ALGORITHM = "HmacSHA256";

    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();

    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final String secret;

    private final long validitySeconds;

    public JwtTokenUtil(@Value("${abs.restEndpoint.jwt.secret:}") String secret,
            @Value("${abs.restEndpoint.jwt.validity:43200}") long validitySeconds) {
        // A value of only spaces counts as missing. 32 random bytes give a 43-character Base64url
        // secret, and its UTF-8 bytes become the HMAC key.
        if (secret == null || secret.trim().isEmpty()) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            secret = ENCODER.encodeToString(random);
            log.warn("abs.restEndpoint.jwt.secret is not set: REST tokens are signed with a random secret made at start and end with this run");
        }
        this.secret = secret;
        this.validitySeconds = validitySeconds;
    }

    /**
     * The lifetime of a token in seconds.
     */
    public long getValiditySeconds() {
        return validitySeconds;
    }

    /**
     * The secret the tokens are signed with; handed to the API gateway so that it can check them.
     */
    public String getSecret() {
        return secret;
    }

    /**
     * A signed token for username that is valid from now for the configured number of seconds.
     */
    public String generateToken(String username) {
        // JWT iat and exp are seconds, not milliseconds. With the default validity, exp is iat +
        // 43200.
        long now = System.currentTimeMillis() / 1000L;

        ObjectNode header = objectMapper.createObjectNode();
        header.put("alg", ALGORITHM);
        header.put("typ", "JWT");

        ObjectNode claims = objectMapper.createObjectNode();
        claims.put("sub", username);
        claims.put("iat", now);
        claims.put("exp", now + validitySeconds);

        // JWT requires Base64url without padding. The signature covers exactly the two encoded
        // parts joined by one dot.
        String signingInput = encode(header) + "." + encode(claims);
        return signingInput + "." + ENCODER.encodeToString(sign(signingInput));
    }

    /**
     * @return the user name of a token signed with this secret by HS256 and not expired, or null
     *         for any other token
     */
    public String getUsernameFromValidToken(String token) {
        if (token == null) {
            return null;
        }
        // Limit -1 keeps trailing empty parts, so "a.b." still splits into three. Its empty
        // signature then fails the comparison.
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonNode header = objectMapper.readTree(DECODER.decode(parts[0]));
            // The header must name HS256 before any signing is done, so a token claiming another
            // algorithm, "none" included, is refused.
            if (header == null || !ALGORITHM.equals(header.path("alg").asText())) {
                return null;
            }
            byte[] expected = sign(parts[0] + "." + parts[1]);
            // MessageDigest.isEqual takes a time that does not depend on where the two arrays
            // first differ.
            if (!MessageDigest.isEqual(expected, DECODER.decode(parts[2]))) {
                return null;
            }
            JsonNode claims = objectMapper.readTree(DECODER.decode(parts[1]));
            // A missing or non-numeric exp is refused. A token counts as expired from the second
            // equal to exp onward.
            if (claims == null || !claims.path("exp").canConvertToLong()
                    || claims.path("exp").asLong() <= System.currentTimeMillis() / 1000L) {
                return null;
            }
            // A missing sub reads as "" and returns null, so an empty name never authenticates.
            String username = claims.path("sub").asText("");
            return username.isEmpty() ? null : username;
        } catch (Exception e) {
            // not Base64url or not JSON: not a token of ours
            return null;
        }
    }

    private String encode(JsonNode node) {
        try {
            return ENCODER.encodeToString(objectMapper.writeValueAsBytes(node));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write the token", e);
        }
    }

    private byte[] sign(String signingInput) {
        try {
            // Mac is not thread-safe, so every call gets its own instance and key.
            Mac mac = Mac.getInstance(MAC_ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), MAC_ALGORITHM));
            // The signing input holds only Base64url characters and a dot, so ASCII encodes it
            // byte for byte.
            return mac.doFinal(signingInput.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(MAC_ALGORITHM + " is not available", e);
        }
    }
}
