/*
 * Keeps the signed-in user as static state shared across the whole process. A user counts as
 * logged in when sUserId is non-empty. LogOut clears only the id and leaves the name, password and
 * type set. The type starts as personal, so isCompany is false until setUserType changes it.
 */
package tsou.bean;

import tsou.constant.TYPE_CONST;

public class User {
	private static String sPassWord;
	private static String sUserId = "";
	private static String sUserName;
	private static String sUserType = TYPE_CONST.USER_TYPE_PERSONAL;
	
	public static boolean isUserLogined(){
		return !sUserId.equals("");
	}
	public static void LogOut(){
		sUserId = "";
	}
	
	public static boolean isCompany(){
		return sUserType.equals(TYPE_CONST.USER_TYPE_COMPANY);
	}
	
	public static void setUserName(String userName) {
		sUserName = userName;
	}
	public static String getUserName() {
		return sUserName;
	}
	public static void setPassword(String password) {
		sPassWord = password;
	}
	public static String getPassword() {
		return sPassWord;
	}
	public static void setUserType(String userType) {
		sUserType = userType;
	}
	public static String getUserType() {
		return sUserType;
	}
	public static void setUserId(String userId) {
		sUserId = userId;
	}
	public static String getUserId() {
		return sUserId;
	}
	
}
