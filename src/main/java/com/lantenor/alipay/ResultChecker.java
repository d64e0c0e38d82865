package com.lantenor.alipay;

/**
 * Checks the signature of an Alipay result.
 */
public class ResultChecker {

	private String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	/**
	 * The key that verified the result belonged to the pay service, which is not rebuilt, so no
	 * result counts as paid.
	 */
	public boolean isPayOk() {
		return false;
	}
}
