/*
 * Generic one-way converter from a source type T to a target type U.
 */
package obvatia.ws.usaepay.web.adapter;

public interface IUsaEPayWebAdapter<T, U> {

	U convert(T t) throws Exception;
	
}
