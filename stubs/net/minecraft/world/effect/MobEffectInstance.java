// Stand-in for Minecraft's MobEffectInstance, with a tick.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration; // -1 is infinite

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return duration == -1 || --duration > 0; }
}
