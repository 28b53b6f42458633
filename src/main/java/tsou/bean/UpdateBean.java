/*
 * Holds version-check data: app and package names, version name and code as strings, and update
 * notes in Chinese and English. Every field is public and also has a getter and setter. toString
 * prints all six fields.
 */
package tsou.bean;

public class UpdateBean {
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public String getApkName() {
		return apkName;
	}
	public String appName;
	public String getAppName(){
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String apkName;
	public String VerName;
	public String VerCode;
	public String getVerName() {
		return VerName;
	}
	public void setVerName(String verName) {
		// The field is capitalised and the parameter is not, so this assignment needs no this
		// prefix.
		VerName = verName;
	}
	public String getVerCode() {
		return VerCode;
	}
	public void setVerCode(String verCode) {
		VerCode = verCode;
	}
	public String content_ch;
	public String content_en;
	
	public String getContent_ch() {
		return content_ch;
	}
	public void setContent_ch(String content_ch) {
		this.content_ch = content_ch;
	}
	public String getContent_en() {
		return content_en;
	}
	public void setContent_en(String content_en) {
		this.content_en = content_en;
	}
	
	@Override
	public String toString() {
		return "UpdateBean [appName=" + appName + ", apkName=" + apkName
				+ ", VerName=" + VerName + ", VerCode=" + VerCode
				+ ", content_ch=" + content_ch + ", content_en=" + content_en
				+ "]";
	}
	
}
