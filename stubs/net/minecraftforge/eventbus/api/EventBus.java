// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class EventBus implements IEventBus {
    private record Listener(Object target, Method method, Type generic) { }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1 && Modifier.isStatic(m.getModifiers()) == statics) {
                    m.setAccessible(true);
                    Type param = m.getGenericParameterTypes()[0];
                    listeners.add(new Listener(statics ? null : target, m, param instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null));
                }
            }
        }
    }

    @Override
    public boolean post(Event event) {
        Class<?> generic = event instanceof AttachCapabilitiesEvent<?> a ? a.getGenericType() : null;
        // Listeners run in registration order with no priorities, unlike Forge, which orders them
        // by priority.
        for (Listener l : List.copyOf(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event) || (l.generic instanceof Class<?> && l.generic != generic)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Always false here, since nothing can be cancelled; Forge returns whether the event was
        // cancelled.
        return false;
    }
}
