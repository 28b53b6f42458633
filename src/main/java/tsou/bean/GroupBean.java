package tsou.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 团购
 */
public class GroupBean {

	private String gid = "";// 团购编号
	private String title = "";// 商品名称
	private String logo = "";// 商品图片
	private String price1 = "";// 原价
	private String price2 = "";// 团购价
	private String endtime = "";// 团购结束时间，格式 yyyy-MM-dd HH:mm:ss

	private transient long span;// 距团购结束的剩余时间（毫秒），由update()计算

	public String getGid() {
		return gid;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getPrice1() {
		return price1;
	}
	public String getPrice2() {
		return price2;
	}

	/**
	 * 根据当前时间重新计算距团购结束的剩余时间，结束时间无法识别时视为已结束
	 */
	public void update() {
		Date end = parseTime(endtime);
		if (end == null) {
			span = 0;
		} else {
			span = Math.max(0, end.getTime() - System.currentTimeMillis());
		}
	}

	/**
	 * @return 距团购结束的剩余时间（毫秒），0表示已结束；调用前先update()
	 */
	public long getSpan() {
		return span;
	}

	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// 尝试下一种格式
			}
		}
		return null;
	}
}
