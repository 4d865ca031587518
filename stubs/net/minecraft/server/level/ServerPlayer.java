// Stand-in for Minecraft's ServerPlayer, with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.io.PrintStream;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection connection;

    public ServerPlayer(ServerLevel level, GameProfile profile, PrintStream out) {
        super(level, profile);
        this.connection = new Connection(out);
    }

    @Override
    public void m_213846_(Component message) {
        connection.out.println("[" + m_6302_() + "] " + message.getString());
    }

    /** The client side of this player: prints each delivered packet. */
    public class Connection {
        private final PrintStream out;

        Connection(PrintStream out) { this.out = out; }

        public void send(Object message) {
            // Packets are only named on the output here and are never encoded or sent, unlike on
            // Minecraft's player connection.
            out.println("[packet] " + message.getClass().getSimpleName() + " -> " + m_6302_());
        }
    }
}
