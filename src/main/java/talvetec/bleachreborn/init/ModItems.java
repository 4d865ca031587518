/*
 * Registers the SPXP token item in a Forge deferred register keyed by the mod id. The
 * ItemSpxpToken constructor runs only when the register fires.
 */
package talvetec.bleachreborn.init;

import talvetec.bleachreborn.BleachReborn;
import talvetec.bleachreborn.items.other.ItemSpxpToken;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, BleachReborn.MODID);

    public static final RegistryObject<ItemSpxpToken> SPXP_TOKEN = ITEMS.register("spxp_token", ItemSpxpToken::new);
}
