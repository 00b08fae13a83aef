package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

import java.sql.Timestamp;

/**
 * A residential item taken out of circulation (row of RAGGEDRESIDENTIALITEM): its ID code, the
 * client and product it had and when it was ragged.
 */
public class RaggedResidentialItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, together with the client and product the item had when it was ragged.
	 */
	private String idCode;

	private Client client;

	private Product product;

	/**
	 * A Timestamp, so the moment of ragging is kept, not just the day. It is null until set.
	 */
	private Timestamp ragDate;

	public RaggedResidentialItem() {
		this(-1L);
	}

	public RaggedResidentialItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		idCode = null;
		client = null;
		product = null;
		ragDate = null;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Timestamp getRagDate() {
		return ragDate;
	}

	public void setRagDate(Timestamp ragDate) {
		this.ragDate = ragDate;
	}
}
