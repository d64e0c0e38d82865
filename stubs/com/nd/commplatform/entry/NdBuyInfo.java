// Stand-in for the 91 platform SDK's order data (com.nd.commplatform.entry.NdBuyInfo).
package com.nd.commplatform.entry;

public class NdBuyInfo {

	private String serial;
	private String productId;
	private String productName;
	private double productPrice;
	private int count;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
