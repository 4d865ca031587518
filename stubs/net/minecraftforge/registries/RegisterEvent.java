// Stand-in for Forge's RegisterEvent (posted once on the mod bus).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
