/*
 * Contract for each conversion step: convert returns the built object, which the caller casts to
 * the expected type.
 */
package obvatia.ws.taxhu.clientrestws;

public interface ITaxHuAdapter {

	<T> T convert() throws Exception;
}
