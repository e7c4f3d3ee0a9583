// Stand-in for Fabric API's Event: listeners in registration order, fired by
// the stand-in host.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: calls every listener in turn. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
