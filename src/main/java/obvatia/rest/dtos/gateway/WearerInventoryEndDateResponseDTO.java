/*
 * Adds no members, giving the end-date reply its own type with only the fields inherited from
 * GatewayResponseDTO.
 */
package obvatia.rest.dtos.gateway;

public class WearerInventoryEndDateResponseDTO extends GatewayResponseDTO{
	
}
