/*
 * Implements Statistical, but both of its event overloads have empty bodies.
 */
package sydelix.count;

import java.util.Map;

public class Td implements Statistical {
    @Override
    public void onEvent(String eventId) {

    }

    @Override
    public void onEvent(String eventId, Map<String, String> map) {

    }
}
