// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MapView，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 及其布局 (<com.baidu.mapapi.MapView>) 的用法写成。
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件: 保存中心点、缩放级别和图层，不绘制地图。
 * 子 View (如弹出窗口) 用 MapView.LayoutParams 按经纬度摆放;
 * 点击 (按下后抬起) 换算成经纬度，从最上面的图层开始交给 Overlay.onTap(GeoPoint, MapView)。
 */
public class MapView extends ViewGroup
{

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;

	// 默认中心: 北京
	private GeoPoint mCenter = new GeoPoint(39915000, 116404000);
	private int mZoom = 12;
	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapController mController = new MapController(this);

	private Projection mProjection = new Projection()
	{
		@Override
		public GeoPoint fromPixels(int x, int y)
		{
			double e6PerPixel = e6PerPixel();
			int lat = (int) Math.round(mCenter.getLatitudeE6() - (y - getHeight() / 2) * e6PerPixel);
			int lon = (int) Math.round(mCenter.getLongitudeE6() + (x - getWidth() / 2) * e6PerPixel);
			return new GeoPoint(lat, lon);
		}

		@Override
		public Point toPixels(GeoPoint in, Point out)
		{
			if (out == null)
			{
				out = new Point();
			}
			double e6PerPixel = e6PerPixel();
			out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - mCenter.getLongitudeE6()) / e6PerPixel);
			out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - mCenter.getLatitudeE6()) / e6PerPixel);
			return out;
		}
	};

	public MapView(Context context)
	{
		super(context);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 每像素的微度数: 级别 z 时全球 360 度占 256 * 2^z 像素 (简单线性换算)
	 */
	private double e6PerPixel()
	{
		return 360E6 / (256.0 * (1 << mZoom));
	}

	public Projection getProjection()
	{
		return mProjection;
	}

	public MapController getController()
	{
		return mController;
	}

	public List<Overlay> getOverlays()
	{
		return mOverlays;
	}

	public GeoPoint getMapCenter()
	{
		return mCenter;
	}

	public int getZoomLevel()
	{
		return mZoom;
	}

	public void setBuiltInZoomControls(boolean on)
	{
	}

	public void setDrawOverlayWhenZooming(boolean on)
	{
	}

	int setZoom(int zoomLevel)
	{
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		return mZoom;
	}

	void setCenter(GeoPoint point)
	{
		mCenter = point;
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			GeoPoint p = mProjection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--)
			{
				if (mOverlays.get(i).onTap(p, this))
				{
					break;
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		Point pt = new Point();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null)
			{
				LayoutParams lp = (LayoutParams) params;
				mProjection.toPixels(lp.point, pt);
				x = pt.x;
				y = pt.y;
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL)
				{
					x -= w / 2;
				}
				else if (horizontal == Gravity.RIGHT)
				{
					x -= w;
				}
				if (vertical == Gravity.CENTER_VERTICAL)
				{
					y -= h / 2;
				}
				else if (vertical == Gravity.BOTTOM)
				{
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/**
	 * 子 View 的布局参数: 按经纬度 point 摆放，alignment 指定子 View 的哪个位置对准该点
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment)
		{
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
