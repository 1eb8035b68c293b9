// Stand-in for AndroidEventBus (no served package): delivers a post, on the posting thread, to the
// registered @Subscriber methods whose tag matches and whose one parameter fits the event.
package org.simple.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // Only the subscriber's own declared methods are scanned, so inherited @Subscriber
            // methods get no posts in this stub, unlike AndroidEventBus, which also searches
            // superclasses.
            for (Method method : target.getClass().getDeclaredMethods()) {
                Subscriber subscriber = method.getAnnotation(Subscriber.class);
                if (subscriber == null || !subscriber.tag().equals(tag) || method.getParameterTypes().length != 1
                        || !fits(method.getParameterTypes()[0], event)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean fits(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type == boolean.class) {
            return event instanceof Boolean;
        }
        if (type == int.class) {
            return event instanceof Integer;
        }
        return type.isInstance(event);
    }
}
