package sydelix.count.testdemo;

import android.app.Application;

import sydelix.count.Count;
import sydelix.count.Firebase;
import sydelix.count.utils.SystemUtils;

public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The backends read SystemUtils as they are made, so it is filled first.
        SystemUtils.init(this);
        // 需要在获取到 当前应用中需要使用到的统计SDK 库的实例 支持链式调用，
        // 如果在这步骤中就进行 链式调用添加则需要在 Count的初始化部分支持链式调用
        Count.getInstance().add(new Firebase(this));
        // 如果有多次链式调用添加的需求则不会执行 Count.initStatisticalUnite 中的初始化SDK 的调用
    }
}
