package com.lantenor.empire.utility;

import com.lantenor.empireCn.R;

/**
 * The generated R's string class under the names the code still reads it by.
 */
public final class RClassReader {
	public static final R.string string = new R.string(), strings = string;
}
