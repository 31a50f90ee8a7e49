/*
 * Order record; each helper compares status strings, so null or unknown values take that helper's
 * default branch.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 订单<br>
 * payStatus：0未付款，1已付款<br>
 * sendStatus：0未发货（按钮去支付宝付款），1已发货（按钮确认收货），2已收货
 */
public class OrderBean extends TsouBean {

	private static final long serialVersionUID = -5695932523958022587L;

	private String addr;
	private String id;
	private String num;
	private String ordernum;
	private String payInfo;
	private String payStatus;
	private String payTime;
	private String price;
	private String regtime;
	private String sendStatus;
	private String title;

	public String getAddr() {
		return addr;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getNum() {
		return num;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPrice() {
		return price;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getPayStatusString() {
		// Only "1" counts as paid; null or any other value reads as unpaid.
		return "1".equals(payStatus) ? "已付款" : "未付款";
	}

	public String getSendStatusString() {
		// "1" and "2" map to shipped and received; anything else, null included, reads as not
		// shipped.
		if ("1".equals(sendStatus)) {
			return "已发货";
		} else if ("2".equals(sendStatus)) {
			return "已收货";
		}
		return "未发货";
	}

	/**
	 * 未发货且未付款时显示付款，已发货时显示确认收货
	 */
	public boolean isPayBtnVisible() {
		// Traces: send "0" with pay "0" gives true; send "0" with pay "1" gives false; send "1"
		// gives true; send "2" or null gives false.
		if ("0".equals(sendStatus)) {
			return !"1".equals(payStatus);
		}
		return "1".equals(sendStatus);
	}

	public String getPayBtnString() {
		// Only send "0" gives the payment label; every other value, null included, gives the
		// receipt label.
		return "0".equals(sendStatus) ? "付款" : "确认收货";
	}

}
