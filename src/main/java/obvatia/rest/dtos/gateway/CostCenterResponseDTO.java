/*
 * Response type for cost center calls, with no fields beyond those of GatewayResponseDTO.
 */
package obvatia.rest.dtos.gateway;

public class CostCenterResponseDTO extends GatewayResponseDTO {
}
