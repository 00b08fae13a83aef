/*
 * Declares no fields of its own; its reply content is whatever GatewayResponseDTO defines.
 */
package obvatia.rest.dtos.gateway;

public class FlagGarmentResponseDTO extends GatewayResponseDTO {
}
