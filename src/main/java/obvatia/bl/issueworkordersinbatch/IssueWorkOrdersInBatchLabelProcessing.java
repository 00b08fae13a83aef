package obvatia.bl.issueworkordersinbatch;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.dal.garment.IPDLabelLayout;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.dto.issueworkordersinbatch.DTOLabelLayoutInfo;
import obvatia.dto.wof.response.LabelLayoutDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Method object finding the default code and name label layouts for the products issued in batch.
 */
@Service
@Scope(value = "prototype")
public class IssueWorkOrdersInBatchLabelProcessing implements MethodObject {

	private static final int EQUALS = 1;

	private static final int AND = 9;

	private static final int LABEL_CODE = 1;

	private static final int LABEL_NAME = 2;

	private IPDLabelLayout pdLabelLayout;

	private IPDWorkOrderLine pdWorkOrderLine;

	/**
	 * For pool products the layout of pool items as code label; for personalized garments the
	 * layouts defined for a first open line of each product (wearer function, product list entry,
	 * customer), when all products share them, else the default layouts of the label types.
	 */
	public DTOLabelLayoutInfo getDefaultLabelLayoutForProducts(List<DTOIssueWorkOrdersInBatch> productList, SelectionCriteria sc,
			boolean isPersonalizedGarment) throws ServerArchipelException {
		DTOLabelLayoutInfo info = new DTOLabelLayoutInfo();
		// -1 means no layout; it stays when neither a found nor a default layout exists.
		info.setCodeLabelLayoutID(-1);
		info.setNameLabelLayoutID(-1);
		// Pool items ignore the product list, so the layout is always the same for all products.
		if (!isPersonalizedGarment) {
			LabelLayout pool = pdLabelLayout.getLabelLayoutForPoolItems();
			if (pool != null) {
				info.setCodeLabelLayoutID(pool.getID());
				info.setCodeLabelLayoutCode(pool.getCode());
			}
			info.setSameForAllProducts(true);
			return info;
		}
		Date today = Date.valueOf(LocalDate.now());
		// Keyed by layout ID, so a layout shared by several products counts once; more than one
		// entry means the products differ.
		Map<Long, String> codeLayouts = new LinkedHashMap<>();
		Map<Long, String> nameLayouts = new LinkedHashMap<>();
		for (DTOIssueWorkOrdersInBatch product : productList) {
			if (!product.isPersonalizedGarment()) {
				continue;
			}
			// Copied so conditions of one product do not pile up on the caller's criteria or on
			// the next product.
			SelectionCriteria productSc = sc != null ? sc.makeCopy() : new SelectionCriteria();
			productSc.addCondition("product", EQUALS, Long.valueOf(product.getProductID()), AND);
			productSc.addCondition("sizeDefinition", EQUALS, Long.valueOf(product.getSizeDefinitionID()), AND);
			for (WorkOrderLine line : pdWorkOrderLine.getCollection(productSc)) {
				// Open quantity is ordered − filled − cancelled; 10 − 7 − 3 = 0 counts as closed.
				if (line.getQuantityOrdered() - line.getQuantityFilled() - line.getQuantityCancelled() <= 0) {
					continue;
				}
				for (LabelLayoutDTO layout : pdLabelLayout.getCodeNameLabelLayoutForIssueGarmentWorkOrder(line.getID(), today)) {
					(layout.getLabelType() == LABEL_NAME ? nameLayouts : codeLayouts).put(layout.getId(), layout.getCode());
				}
				// Only the first open line of each product is used.
				break;
			}
		}
		// Finding no layouts at all also counts as the same for all products.
		info.setSameForAllProducts(codeLayouts.size() <= 1 && nameLayouts.size() <= 1);
		setLayout(info, codeLayouts, LABEL_CODE);
		setLayout(info, nameLayouts, LABEL_NAME);
		return info;
	}

	/**
	 * Sets the single layout found of the type, else the default layout of the type.
	 */
	private void setLayout(DTOLabelLayoutInfo info, Map<Long, String> found, int labelType) throws ServerArchipelException {
		long id = -1;
		String code = null;
		// With none or several found, the default layout of the label type is used.
		if (found.size() == 1) {
			Map.Entry<Long, String> layout = found.entrySet().iterator().next();
			id = layout.getKey();
			code = layout.getValue();
		} else {
			LabelLayout defaultLayout = pdLabelLayout.getDefaultLabelLayout(labelType);
			if (defaultLayout != null) {
				id = defaultLayout.getID();
				code = defaultLayout.getCode();
			}
		}
		if (labelType == LABEL_CODE) {
			info.setCodeLabelLayoutID(id);
			info.setCodeLabelLayoutCode(code);
		} else {
			info.setNameLabelLayoutID(id);
			info.setNameLabelLayoutCode(code);
		}
	}
}
