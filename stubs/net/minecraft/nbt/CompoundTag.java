// Stand-in for Minecraft's CompoundTag (a serializable map).
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.*;

/**
 * Values are held as boxed Java objects and written with Java serialization, whereas Minecraft's
 * CompoundTag holds Tag objects and writes them in the NBT binary format.
 */
public class CompoundTag implements Tag, Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, Object> map = new LinkedHashMap<>();

    private Number num(String key) {
        return map.get(key) instanceof Number n ? n : 0;
    }

    public void m_128405_(String key, int value) { map.put(key, value); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128350_(String key, float value) { map.put(key, value); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128356_(String key, long value) { map.put(key, value); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128379_(String key, boolean value) { map.put(key, (byte) (value ? 1 : 0)); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public void m_128359_(String key, String value) { map.put(key, Objects.requireNonNull(value)); }
    public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }
    public Tag m_128365_(String key, Tag value) { return map.put(key, value) instanceof Tag t ? t : null; }
    public CompoundTag m_128469_(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String key) { return map.containsKey(key); }
    public void m_128385_(String key, int[] value) { map.put(key, value); }
    public int[] m_128465_(String key) { return map.get(key) instanceof int[] a ? a : new int[0]; }
    public Set<String> m_128431_() { return map.keySet(); }
}
