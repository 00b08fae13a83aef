/*
 * Declares an empty public class with no fields or methods.
 */
package obvatia.bl.webservice.process;

public class XSDConversionHelper {

}
