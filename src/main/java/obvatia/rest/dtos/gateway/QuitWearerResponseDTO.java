/*
 * Reply content comes from GatewayResponseDTO, as nothing is added here.
 */
package obvatia.rest.dtos.gateway;

public class QuitWearerResponseDTO extends GatewayResponseDTO {
	
}
