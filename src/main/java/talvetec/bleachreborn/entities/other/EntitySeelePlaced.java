package talvetec.bleachreborn.entities.other;

import talvetec.bleachreborn.init.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A seele placed on the ground. */
public class EntitySeelePlaced extends Entity {
    public EntitySeelePlaced(EntityType<EntitySeelePlaced> type, Level level) {
        super(type, level);
    }

    /** Places five seele on the corners of a pentagon around the player, the distance away whatever its sign. */
    public static void spawnPentagon(ServerLevel level, Player player, int distance) {
        double radius = Math.abs(distance);
        for (int i = 0; i < 5; i++) {
            double angle = Math.PI * 2.0D * i / 5.0D;
            EntitySeelePlaced seele = new EntitySeelePlaced(ModEntities.SEELE_PLACED.get(), level);
            seele.m_6034_(player.m_20185_() + radius * Math.cos(angle), player.m_20186_(), player.m_20189_() + radius * Math.sin(angle));
            level.m_7967_(seele);
        }
    }
}
