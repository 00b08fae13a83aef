package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data of an add or modify department request.
 *
 */
public class AddModifyDepartmentResponseDTO extends GatewayResponseDTO {
}
