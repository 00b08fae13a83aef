/*
 * Response type for adding a locker, with no fields beyond those of GatewayResponseDTO.
 */
package obvatia.rest.dtos.gateway;

public class AddLockerResponseDTO extends GatewayResponseDTO {
}
