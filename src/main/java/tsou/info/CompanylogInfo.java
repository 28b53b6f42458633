/*
 * Holds one set of company fields as public strings and shares a single instance through a static
 * accessor, so values written anywhere are seen by later callers.
 */
package tsou.info;

public class CompanylogInfo {
	
	public String aid1;
	public String aid2;
	public String aid3;
	public String area1;
	public String area2;
	public String area3;
	/**
	 * Starts as the string "0" rather than null.
	 */
	public String cid = "0";
	public String cname;
	public String iid;
	public String iname;
	public String nature;
	public String man;
	public String telphone;
	public String guimo;
	public String address;
	public String jd;
	public String wd;
	public String desc;
	
	private static CompanylogInfo mCompanylogInfo;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static CompanylogInfo getCompanylogInfo() {
		if(mCompanylogInfo ==null)mCompanylogInfo = new CompanylogInfo();
		return mCompanylogInfo;	
	}
}
