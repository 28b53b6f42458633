// 替身(stand-in): 社会化分享库 com.sylavik.share.library 的 ShareModel，不在任何仓库中，按调用方
// tsou/activity/MainShareActivity、MainSettingActivity 的用法写成。
package com.sylavik.share.library;

/**
 * 要分享的内容: 标题、链接、正文
 */
public class ShareModel
{

	private String mTitle;
	private String mUrl;
	private String mContent;

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

	public String getContent()
	{
		return mContent;
	}

	public void setContent(String content)
	{
		mContent = content;
	}
}
