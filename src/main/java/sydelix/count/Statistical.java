/*
 * Interface that every analytics backend implements so that Count can send events to it.
 */
package sydelix.count;

import java.util.Map;

public interface Statistical {

    void onEvent(String eventId);

    void onEvent(String eventId, Map<String, String> map);
}
