package com.lantenor.qweibo;

/**
 * One request parameter. Parameters sort by name, then value, as OAuth signs them.
 */
public class QParameter implements Comparable<QParameter> {

	private String name;
	private String value;

	public QParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int compareTo(QParameter other) {
		int result = name.compareTo(other.name);
		if (result == 0) {
			result = String.valueOf(value).compareTo(String.valueOf(other.value));
		}
		return result;
	}
}
