// Stand-in for the QuickGame SDK's order (see QuickGameManager).
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {
	private String mSubject, mProductOrderId, mExtras, mGoodsId, mCallbackURL;
	private double mAmount;

	public void setOrderSubject(String subject) { mSubject = subject; }
	public void setProductOrderId(String productOrderId) { mProductOrderId = productOrderId; }
	public void setExtrasParams(String extras) { mExtras = extras; }
	public void setGoodsId(String goodsId) { mGoodsId = goodsId; }
	public void setAmount(double amount) { mAmount = amount; }
	public void setCallbackURL(String callbackURL) { mCallbackURL = callbackURL; }

	public String getProductOrderId() {
		return mProductOrderId;
	}

	@Override
	public String toString() {
		return "order{" + mSubject + "," + mProductOrderId + "," + mExtras + "," + mGoodsId + "," + mAmount + "," + mCallbackURL + "}";
	}
}
