/*
 * Holds one shop order, with every field a string that defaults to empty. Because of that default,
 * the status helpers can call equals on the fields unless a setter or parser stores null.
 * getPayStatusString and getSendStatusString turn numeric codes into display labels.
 * getPayBtnString picks the action button's label from the pay status. isPayBtnVisible shows that
 * button only while the order is not shipped or shipped.
 */
package tsou.bean;

public class ShopOrderBean {

	private String addr = "";// 收货地址
	private String attach = "";// 购物车
	private String cid = "";// 公司编号
	private String isTurn = "";// 是否流程
	private String logo = "";// 商品logo
	private String makeSure = "";// 确认收货
	private String memo = "";// 备注
	private String num = "";// 数量总计
	private String ordernum = "";// 订单编号
	private String payInfo = "";// 预支付ID
	private String payStatus = "";// 支付状态, 0未付款, 1已付款
	private String payTime = "";// 支付时间
	private String price = "";// 商品价格
	private String regtime = "";// 保存时间
	private String sendStatus = "";// 配送状态, 0未发货, 1已发货, 2交易完成, 11退回
	private String shopuid = "";//App编号	
	private String title = "";// 商品名称
	private String uid = "";// 商品编号
	
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getIsTurn() {
		return isTurn;
	}
	public void setIsTurn(String isTurn) {
		this.isTurn = isTurn;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMakeSure() {
		return makeSure;
	}
	public void setMakeSure(String makeSure) {
		this.makeSure = makeSure;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	public String getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}
	public String getShopuid() {
		return shopuid;
	}
	public void setShopuid(String shopuid) {
		this.shopuid = shopuid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**
	 * Any code other than "0" or "1", such as empty or "2", falls back to the unpaid label.
	 */
	public String getPayStatusString(){
		return payStatus.equals("0") ? "未付款" : (payStatus.equals("1") ? "已付款" : "未付款");
	}
	
	/**
	 * Codes "0", "1", "2" and "11" each get their own label. Any other value, such as empty or
	 * "3", reads as not shipped, the same as "0".
	 */
	public String getSendStatusString(){
		return sendStatus.equals("0") ? "未发货" : (sendStatus.equals("1") ? "已发货" : (sendStatus.equals("2") ? "交易完成" : 
			(sendStatus.equals("11")? "退回" : "未发货")));
	}
	
	/**
	 * Only "0" gives the pay label. Every other value, paid or unknown, gives the confirm-receipt
	 * label.
	 */
	public String getPayBtnString(){
		return payStatus.equals("0") ? "付款" : "确认收货";
	}
	
	/**
	 * The button shows for send status "0" or "1". Completed ("2"), returned ("11") and any other
	 * code hide it.
	 */
	public boolean isPayBtnVisible(){
		return sendStatus.equals("0") || sendStatus.equals("1");
	}
}
