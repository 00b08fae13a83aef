/*
 * Adds no members, giving the modification reply its own type with only the fields inherited from
 * GatewayResponseDTO.
 */
package obvatia.rest.dtos.gateway;

public class WearerInventoryModificationResponseDTO extends GatewayResponseDTO{
	
}
