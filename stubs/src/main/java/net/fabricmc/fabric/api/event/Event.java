// Stand-in for Fabric API's Event, which cannot be had here: the invoker calls every registered
// listener in turn.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /**
     * The stand-in's own: invokerFactory makes one listener that calls all of the given ones.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
