// Stand-in for the Telink SDK's event: a sender and a type; b() gives the type.
package com.telink.util;

public class Event<T> {
    protected final Object sender;
    protected final T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T b() {
        return type;
    }
}
