package tsou.bean;

/**
 * 商品订单
 */
public class ProductOrderBean {

	private String id = "";// 订单编号（记录）
	private String ordernum = "";// 订单号
	private String addr = "";// 收货地址编号
	private String title = "";// 商品名称
	private String price = "";// 订单金额
	private String num = "";// 数量总计
	private String regtime = "";// 下单时间
	private String payStatus = "";// 支付状态, 0未付款, 1已付款
	private String sendStatus = "";// 配送状态, 0未发货, 1已发货, 2交易完成, 11退回
	private String payInfo = "";// 支付账号
	private String payTime = "";// 支付时间

	public String getId() {
		return id;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public String getAddr() {
		return addr;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getNum() {
		return num;
	}
	public String getRegtime() {
		return regtime;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public String getSendStatus() {
		return sendStatus;
	}
	public String getPayInfo() {
		return payInfo;
	}
	public String getPayTime() {
		return payTime;
	}

	public String getPayStatusString(){
		return payStatus.equals("0") ? "未付款" : (payStatus.equals("1") ? "已付款" : "未付款");
	}

	public String getSendStatusString(){
		return sendStatus.equals("0") ? "未发货" : (sendStatus.equals("1") ? "已发货" : (sendStatus.equals("2") ? "交易完成" : 
			(sendStatus.equals("11")? "退回" : "未发货")));
	}

	public String getPayBtnString(){
		return payStatus.equals("0") ? "付款" : "确认收货";
	}

	public boolean isPayBtnVisible(){
		return sendStatus.equals("0") || sendStatus.equals("1");
	}
}
