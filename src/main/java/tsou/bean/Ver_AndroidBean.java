package tsou.bean;

/**
 * 服务器上的软件版本
 */
public class Ver_AndroidBean {

	private String verName = "";// 版本名称
	private String content = "";// 更新说明

	public String getVerName() {
		return verName;
	}
	public String getContent() {
		return content;
	}
}
