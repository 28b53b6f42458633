package tsou;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

import android.view.View;
import android.widget.TabHost;

/**
 * 测试用：Robolectric 的 TabHost 没有 TabWidget，clearAllTabs 会失败；
 * 这里像宿主一样清掉记下的选项卡（MainActivity 登录、退出后重建选项卡）。
 */
@Implements(TabHost.class)
public class ShadowTabHostClearAll extends ShadowTabHost {

	@RealObject
	private TabHost realTabHost;

	@Implementation
	protected void clearAllTabs() throws ReflectiveOperationException {
		Field tabSpecs = ShadowTabHost.class.getDeclaredField("tabSpecs");
		tabSpecs.setAccessible(true);
		// 宿主的 TabWidget 也去掉各选项卡的指示视图，重建时才能再加上
		for (Object spec : (List<?>) tabSpecs.get(this)) {
			View indicator = Shadows.shadowOf((TabHost.TabSpec) spec).getIndicatorAsView();
			if (indicator != null && indicator.getParent() == realTabHost) {
				realTabHost.removeView(indicator);
			}
		}
		((List<?>) tabSpecs.get(this)).clear();
	}
}
