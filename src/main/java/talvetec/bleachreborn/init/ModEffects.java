/*
 * Declares three mob effects in a Forge deferred register keyed by the mod id. Each effect is an
 * anonymous MobEffect with a category and an RGB colour.
 */
package talvetec.bleachreborn.init;

import talvetec.bleachreborn.BleachReborn;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * Entries exist only after this register is attached to the mod event bus, and calling get()
     * on one of the RegistryObjects before then fails.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, BleachReborn.MODID);

    /**
     * The empty braces make an anonymous subclass, because the MobEffect constructor is protected;
     * the supplier runs only when the register fires.
     */
    public static final RegistryObject<MobEffect> CAPTAIN_BOOST = MOB_EFFECTS.register("captain_boost", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFD700) {});
    public static final RegistryObject<MobEffect> LIEUTENANT_BOOST = MOB_EFFECTS.register("lieutenant_boost", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xC0C0C0) {});
    public static final RegistryObject<MobEffect> SOUL_DISCONNECT = MOB_EFFECTS.register("soul_disconnect", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x7FDFFF) {});
}
