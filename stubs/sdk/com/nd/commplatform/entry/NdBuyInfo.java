/* Stand-in for the 91 platform SDK's NdBuyInfo: an order that keeps what is set on it; not the real SDK. */
package com.nd.commplatform.entry;

public class NdBuyInfo {

	private String serial;
	private String productId;
	private String productName;
	private float productPrice;
	private float productOrginalPrice;
	private int count;
	private String description;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductOrginalPrice(float productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public float getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	// The setter keeps the callers' spelling, the getter the spelling PlatformFacade reads.
	public void setDesription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
