/*
 * Receives WeChat payment results: each incoming intent, from creation or onNewIntent, goes to the
 * shared IWXAPI, which calls back onResp with the outcome. On success an unlock flag is recorded
 * in the PersonStore singleton and a toast is shown; failure and cancel only show a toast. The
 * activity finishes after any response.
 */
package com.zalvorix.yuanli.givemenamebmf.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.MyApp;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.Utils.ToastUtils;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private PersonStore payStatus;


	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		wxApi = MyApp.getWxApi();
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current; the new intent is then handed to the WeChat API,
		// since a reused activity does not go through onCreate again.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.errorWithTag(TAG, "onPayFinish, errCode = " + resp.errCode);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK){
			payStatus = PersonStore.getInstance();
			// The flag that gets set depends only on whether ApiUrls.STATUS_CODE_DEFAULT equals
			// STATUS_CODE_1002.
			if (ApiUrls.STATUS_CODE_DEFAULT == ApiUrls.STATUS_CODE_1002) {
				payStatus.setDajiUnlock(true);
			} else {
				payStatus.setZhongjiUnlock(true);
			}
			ToastUtils.showToast(WXPayEntryActivity.this, "支付成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
			ToastUtils.showToast(WXPayEntryActivity.this, "支付失败");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastUtils.showToast(WXPayEntryActivity.this, "支付取消");
		}
		// Other error codes show nothing, but the activity still closes.
		finish();
	}
}
