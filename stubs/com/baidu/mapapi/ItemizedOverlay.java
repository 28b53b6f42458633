// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 ItemizedOverlay，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 由多个 OverlayItem 组成的图层。populate() 时通过 createItem(i) 取得各点;
 * 地图上的点击 (MapView 的触摸事件，或直接调用 onTap(GeoPoint, MapView)) 落在某点的图标上时调用 onTap(index)。
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{

	// 点击判定时图标范围向外扩展的像素 (空图标也能点中)
	private static final int TOUCH_SLOP = 10;

	private Drawable mDefaultMarker;
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		mDefaultMarker = defaultMarker;
	}

	/**
	 * 设置图标边界，使图标底边中点对准坐标点
	 */
	protected static Drawable boundCenterBottom(Drawable balloon)
	{
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		if (w < 0)
		{
			w = 0;
		}
		if (h < 0)
		{
			h = 0;
		}
		balloon.setBounds(-w / 2, -h, w - w / 2, 0);
		return balloon;
	}

	/**
	 * 读取全部点: 对 0..size()-1 调用 createItem
	 */
	protected final void populate()
	{
		mItems.clear();
		int n = size();
		for (int i = 0; i < n; i++)
		{
			mItems.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	/**
	 * populate() 读取的第 position 个点
	 */
	public final Item getItem(int position)
	{
		return mItems.get(position);
	}

	public abstract int size();

	/**
	 * 点击了第 index 个点
	 */
	protected boolean onTap(int index)
	{
		return true;
	}

	/**
	 * 地图上点击了 p: 找到图标范围包含该点的最上面的点 (最后加入的)，调用 onTap(index)
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point itemPoint = new Point();
		for (int i = mItems.size() - 1; i >= 0; i--)
		{
			projection.toPixels(mItems.get(i).getPoint(), itemPoint);
			Rect bounds = new Rect(mDefaultMarker.getBounds());
			bounds.inset(-TOUCH_SLOP, -TOUCH_SLOP);
			if (bounds.contains(tap.x - itemPoint.x, tap.y - itemPoint.y))
			{
				return onTap(i);
			}
		}
		return false;
	}
}
