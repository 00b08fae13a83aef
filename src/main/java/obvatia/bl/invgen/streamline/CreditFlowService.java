package obvatia.bl.invgen.streamline;

import obvatia.bl.GenericService;

import org.springframework.stereotype.Service;

/**
 * The service of the streamlined credit flow of invoices: credit notes and their lines are read
 * and saved through the generic service methods.
 */
@Service
public class CreditFlowService extends GenericService {
}
