package com.lantenor.empire.utility;

import com.lantenor.empireCn.R;

/**
 * The generated R's classes under the names the code reads them by.
 */
public final class RClassReader {
	public static final R.string string = new R.string(), strings = string, stringIds = string,
			stringRes = string, stringTable = string;
}
