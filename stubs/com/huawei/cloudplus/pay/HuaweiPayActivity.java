// Stand-in for the Huawei pay SDK's pay screen (com.huawei.cloudplus.pay.HuaweiPayActivity), which
// no registry serves. It answers cancelled at once: no result data, nothing paid.
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.os.Bundle;

public class HuaweiPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
