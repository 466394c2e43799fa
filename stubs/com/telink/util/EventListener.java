// Stand-in for the Telink SDK's event listener.
package com.telink.util;

public interface EventListener<T> {
    void performed(Event<T> event);
}
