/*
 * Holds device and screen facts; machineType and screenType take the constants declared beside
 * them.
 */
package tsou.utils;

public class DeviceInfo {
	public static final int MACHINE_TYPE_ANDROID_PHONE = 1; 
	public int machineType;

	public static final int SCREEN_TYPE_PHONE = 1; 
	public static final int SCREEN_TYPE_PAD = 2;
	public int screenType;

	public int screenWidth;
	public int screenHeight;

	public String manufacturer;
	public String model;
	public String cpuVersion;
	public int sdkVersion;
}
