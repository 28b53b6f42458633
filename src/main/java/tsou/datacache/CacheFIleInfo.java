/*
 * Plain data holder for one cached file record; the cleaner reads its path and md5.
 */
package tsou.datacache;

public class CacheFIleInfo {
	public String path;
	public String md5;
	public int usedTime;
}
