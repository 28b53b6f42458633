package tsou;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import android.widget.TabHost;

/**
 * 测试用：Robolectric 的 TabHost 没有 TabWidget，clearAllTabs 会失败；
 * 这里像宿主一样清掉记下的选项卡（MainActivity 登录、退出后重建选项卡）。
 */
@Implements(TabHost.class)
public class ShadowTabHostClearAll extends ShadowTabHost {

	@Implementation
	protected void clearAllTabs() throws ReflectiveOperationException {
		Field tabSpecs = ShadowTabHost.class.getDeclaredField("tabSpecs");
		tabSpecs.setAccessible(true);
		((List<?>) tabSpecs.get(this)).clear();
	}
}
