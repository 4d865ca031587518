/*
 * Registers the two entity types, gigai and seele_placed, in a Forge deferred register keyed by
 * the mod id. EntityGigai.spawn and EntitySeelePlaced.spawnPentagon obtain their types through
 * these RegistryObjects.
 */
package talvetec.bleachreborn.init;

import talvetec.bleachreborn.BleachReborn;
import talvetec.bleachreborn.entities.other.EntityGigai;
import talvetec.bleachreborn.entities.other.EntitySeelePlaced;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, BleachReborn.MODID);

    /**
     * Each constructor reference is used as the entity factory, and the builder lambda runs only
     * when the register fires. GIGAI.get() and SEELE_PLACED.get() therefore work only after
     * registration, which both spawn helpers rely on.
     */
    public static final RegistryObject<EntityType<EntityGigai>> GIGAI = ENTITY_TYPES.register("gigai",
            () -> EntityType.Builder.m_20704_(EntityGigai::new, MobCategory.MISC).m_20712_("gigai"));
    public static final RegistryObject<EntityType<EntitySeelePlaced>> SEELE_PLACED = ENTITY_TYPES.register("seele_placed",
            () -> EntityType.Builder.m_20704_(EntitySeelePlaced::new, MobCategory.MISC).m_20712_("seele_placed"));
}
