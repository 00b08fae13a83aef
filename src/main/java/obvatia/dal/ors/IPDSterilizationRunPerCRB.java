/*
 * Declares no methods and extends no interface, so implementing it adds no obligations.
 */
package obvatia.dal.ors;

public interface IPDSterilizationRunPerCRB {

}
