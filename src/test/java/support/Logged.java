package support;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What was logged under a tag, message by message. */
public final class Logged {
    /**
     * Returns messages in logging order, or an empty list when nothing was logged under the tag.
     */
    public static List<String> under(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
