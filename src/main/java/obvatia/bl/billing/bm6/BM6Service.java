package obvatia.bl.billing.bm6;

import obvatia.bl.GenericService;

import org.springframework.stereotype.Service;

/**
 * The service of billing method 6 (billing by usage and deliveries a week): its settings per
 * product group, product, plant and contract product are read and saved through the generic
 * service methods.
 */
@Service
public class BM6Service extends GenericService {
}
