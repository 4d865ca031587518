package talvetec.bleachreborn.entities.other;

import java.util.UUID;

import talvetec.bleachreborn.init.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The body a soul leaves behind, standing where its player stood. */
public class EntityGigai extends Entity {
    private UUID owner;
    private String ownerName = "";

    public EntityGigai(EntityType<EntityGigai> type, Level level) {
        super(type, level);
    }

    /** Creates the player's gigai where the player stands; the caller adds it to the level. */
    public static EntityGigai spawn(Level level, Player player, InteractionHand hand) {
        EntityGigai gigai = new EntityGigai(ModEntities.GIGAI.get(), level);
        gigai.owner = player.m_20148_();
        gigai.ownerName = player.m_6302_();
        gigai.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        return gigai;
    }

    public boolean isBodyOf(Player player) {
        return player.m_20148_().equals(owner);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_("Gigai of " + ownerName);
    }
}
