package obvatia.rest.dtos.gateway;

/**
 * Class representing the delete wearer employment response data.
 *
 */
public class DeleteWearerEmploymentResponseDTO extends GatewayResponseDTO {
}
