/*
 * Keeps one process-wide list of Statistical backends and sends each event to all of them, in the
 * order they were added.
 */
package sydelix.count;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class Count {

    /**
     * Backends stay in the order they were added. A backend added twice gets each event twice.
     */
    private ArrayList<Statistical> statisticalList = new ArrayList<>();
    private static Count unite;

    public static Count getInstance() {
        if (unite == null) {
            synchronized (Count.class) {
                if(unite == null) {
                    unite = new Count();
                }
            }
        }
        return unite;
    }

    /**
     * 需要在Application.onCreate 中将 App中需要使用的 统计库的SDK进行初始化.并调用Count.add(...)进行 统计库的
     * 添加
     */
    public void initStatisticalUnite(Context context) {
        // Adds Firebase only while the list is empty, so this does nothing once add has been
        // called.
        if(statisticalList.isEmpty()) {
            statisticalList.add(new Firebase(context));
        }
    }

    public Count add(Statistical sta) {
        if (sta != null) {
            statisticalList.add(sta);
        }
        // Returns the shared instance so that calls to add can be chained.
        return unite;
    }

    public void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public void onEvent(String eventId, Map<String, String> map) {
        for (Statistical sta : statisticalList) {
            // A null map selects the one-argument overload. An empty map still goes to the
            // two-argument overload.
            if (map == null) sta.onEvent(eventId);
            else sta.onEvent(eventId, map);
        }
    }

}
