/*
 * Registers the "bleach" command tree on a Brigadier dispatcher and implements each command as a
 * private handler that edits player progression. Most handlers resolve target names one at a time
 * through m_11255_, change the ExtendedPlayer capability inside ifPresent, and then send a
 * ClientSyncMessage so the client copy matches the server. World-wide values such as captains,
 * lieutenants, the zanpakuto spirit damage and the SPXP timer flag live in BleachWorldSaveData. XP
 * rate and faction changes for names that are not online go through OfflineBleachPlayerData. The
 * spxp and token subtrees are attached to the "bleach" node only after register returns, and
 * parseMultiplier and parseDuration turn their words into checked numbers before any handler runs.
 */
package talvetec.bleachreborn.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;
import talvetec.bleachreborn.bleach.party.PartySavedData;
import talvetec.bleachreborn.bleach.skill.FullbringPartyTargeting;
import talvetec.bleachreborn.bleach.types.BleachColorType;
import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.bleach.types.BleachPointType;
import talvetec.bleachreborn.bleach.types.BleachResetType;
import talvetec.bleachreborn.bleach.types.BleachSetType;
import talvetec.bleachreborn.bleach.types.BleachSkill;
import talvetec.bleachreborn.bleach.types.BleachStatType;
import talvetec.bleachreborn.bleach.types.BleachZanpakutoType;
import talvetec.bleachreborn.bleach.types.HollowPart;
import talvetec.bleachreborn.bleach.types.VizardMaskType;
import talvetec.bleachreborn.commands.arguments.BleachFactionTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachMaskTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachPointTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachResetTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachSetTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachSkillTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachStatsTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachZanpakutoTypeArgument;
import talvetec.bleachreborn.commands.arguments.HollowCeroTypeArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartArmsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartHeadArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartLegsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartTailsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartTorsosArgument;
import talvetec.bleachreborn.entities.other.EntityGigai;
import talvetec.bleachreborn.entities.other.EntitySeelePlaced;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.items.other.ItemSpxpToken;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.ClientSyncMessage;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ScoreHolderArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.RegistryObject;

public class BleachModeratorCommands {
    /**
     * Shared exception types; create() builds a fresh CommandSyntaxException on each throw.
     * ERROR_NO_PLAYER is raised by handlers that reject a name with no online player.
     * ERROR_NO_POINTS_EXISTS is raised by the points commands when addRemoveSetPoint returns 0,
     * which happens only for a null player. ERROR_VALUE_ENERGY is raised by setEnergy for
     * percentages outside 0 to 100.
     */
    private static final SimpleCommandExceptionType ERROR_NO_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("commands.bleachreborn.player"));
    private static final SimpleCommandExceptionType ERROR_NO_POINTS_EXISTS = new SimpleCommandExceptionType(Component.m_237115_("commands.bleachreborn.points.add.exist"));
    private static final SimpleCommandExceptionType ERROR_VALUE_ENERGY = new SimpleCommandExceptionType(Component.m_237115_("commands.bleachreborn.energy.value"));
    /**
     * The whole tree is built in the constructor, so creating one instance is what registers the
     * commands. Brigadier merges literals that share a name under the same parent, copying the
     * children and any executes onto the existing node. That is why "stats", "faction", "energy",
     * "help", "heal" and "purge_captains" can each be declared more than once here and still
     * behave as single nodes with several optional shapes.
     */
    public BleachModeratorCommands(CommandDispatcher<CommandSourceStack> pDispatcher)
    {
        // The requires predicate sits on the "bleach" literal itself. Brigadier checks a node's
        // requirement before parsing into it, so this one check gates every child, including the
        // spxp and token nodes added later with addChild. It passes only when m_6761_ returns true
        // for 2.
        pDispatcher.register(Commands.m_82127_("bleach").requires((commandSource) -> {
                    return commandSource.m_6761_(2);
                }).then(Commands.m_82127_("points")
                        .then(Commands.m_82127_("add").then(Commands.m_82129_("type", BleachPointTypeArgument.pointType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                                            // Most target lists use ScoreHolderArgument. m_108246_
                                            // hands the handler a collection of name strings, not
                                            // player objects, so each handler looks the names up
                                            // among online players itself. This is what lets some
                                            // handlers fall back to offline data while others
                                            // throw. IntegerArgumentType.integer() has no bounds
                                            // here, so negative values reach addPoint unchanged.
                                            return addPoint(command.getSource(), BleachPointTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                                        })))))
                        .then(Commands.m_82127_("remove").then(Commands.m_82129_("type", BleachPointTypeArgument.pointType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                                            // remove shares the add shape. removePoint negates the
                                            // value before adding it, so a negative value given
                                            // here ends up increasing the amount.
                                            return removePoint(command.getSource(), BleachPointTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                                        })))))
                        .then(Commands.m_82127_("set").then(Commands.m_82129_("type", BleachPointTypeArgument.pointType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                                            // set has the same shape, but setPoint passes isSet
                                            // true, so the current amount is ignored and the value
                                            // is stored as given.
                                            return setPoint(command.getSource(), BleachPointTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                                        }))))))
                        .then(Commands.m_82127_("stats").then(Commands.m_82129_("type", BleachStatsTypeArgument.statType()).then(Commands.m_82129_("target", StringArgumentType.word()).executes((command) -> {
                                    // With a type and a target word, the stats node shows that
                                    // stat group for the named player. The word is a plain name,
                                    // so selectors are not resolved.
                                    return displayStats(command.getSource(), BleachStatsTypeArgument.getType(command, "type"), StringArgumentType.getString(command, "target"));
                                }))))
                        .then(Commands.m_82127_("stats").then(Commands.m_82129_("type", BleachStatsTypeArgument.statType()).executes((command) -> {
                                    // With only a type, the merged stats node shows that group for
                                    // the caller through the two-argument displayStats.
                                    return displayStats(command.getSource(), BleachStatsTypeArgument.getType(command, "type"));
                                }))).then(Commands.m_82127_("stats").executes((command) -> {
                                    // With no arguments, the merged stats node falls back to
                                    // BleachStatType.BASIC for the caller.
                                    return displayStats(command.getSource(), BleachStatType.BASIC);
                                }))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("type", BleachSetTypeArgument.setType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("toggle", BoolArgumentType.bool()).executes((command) -> {
                                            // Under a set type there are three forms. Targets
                                            // followed by a toggle sets the flag to the toggle.
                                            // Targets alone flips the flag. A toggle alone applies
                                            // it to the caller. The two set overloads choose the
                                            // flip flag that is passed on to the five-argument
                                            // set.
                                            return set(command.getSource(), BleachSetTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"), BoolArgumentType.getBool(command, "toggle"));
                                        }))).then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .executes((command) -> {
                                            // Without a toggle, the four-argument set overload
                                            // passes flip true, so each target's current value is
                                            // inverted rather than forced.
                                            return set(command.getSource(), BleachSetTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"));
                                        }))
                                        .then(Commands.m_82129_("toggle", BoolArgumentType.bool()).executes((command) -> {
                                            // With a toggle and no targets, a one-name list is
                                            // built from the m_6302_ of the source's m_230896_
                                            // entity, so the caller is the only target.
                                            return set(command.getSource(), BleachSetTypeArgument.getType(command, "type"), List.of(command.getSource().m_230896_().m_6302_()), BoolArgumentType.getBool(command, "toggle"));
                                        })))
                        .then(Commands.m_82127_("hollow_kills").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                                            // set hollow_kills replaces the count with the value.
                                            // The bleach add hollow_kills branch further down adds
                                            // to the count instead and caps the total at
                                            // Integer.MAX_VALUE.
                                            return setHollowKills(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                                        }))))

                        .then(Commands.m_82127_("faction").then(Commands.m_82129_("faction_type", BleachFactionTypeArgument.setType())
                                        .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                                                .suggests(ScoreHolderArgument.f_108210_)
                                                .executes((command) -> {
                                                    // faction and prev_faction both call setFaction. The
                                                    // last boolean chooses whether the current faction
                                                    // changes (false) or only the stored previous
                                                    // faction is written (true).
                                                    return setFaction(command.getSource(), BleachFactionTypeArgument.getType(command, "faction_type"), ScoreHolderArgument.m_108246_(command, "targets"), false);
                                                }))))
                        .then(Commands.m_82127_("prev_faction").then(Commands.m_82129_("faction_type", BleachFactionTypeArgument.setType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                                        .suggests(ScoreHolderArgument.f_108210_)
                                        .executes((command) -> {
                                            // prev_faction passes true, so setFaction only calls
                                            // setPrevFaction. The current faction and skill slots
                                            // stay as they were.
                                            return setFaction(command.getSource(), BleachFactionTypeArgument.getType(command, "faction_type"), ScoreHolderArgument.m_108246_(command, "targets"), true);
                                        }))))
                        .then(Commands.m_82127_("faction").then(Commands.m_82129_("faction_type", BleachFactionTypeArgument.setType())
                                        .executes((command) -> {
                                            // This second faction literal merges into the first
                                            // one. Leaving out targets applies the faction to the
                                            // caller, by the m_6302_ name of the m_230896_ entity.
                                            return setFaction(command.getSource(), BleachFactionTypeArgument.getType(command, "faction_type"), List.of(command.getSource().m_230896_().m_6302_()), false);
                                        }
                                )))

                        .then(Commands.m_82127_("zanpakuto").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_)
                                .then(Commands.m_82129_("zanpakuto_type", BleachZanpakutoTypeArgument.setType())
                                 .then(Commands.m_82129_("texture", IntegerArgumentType.integer()).executes((command) -> {
                                         // The tree takes targets, then zanpakuto_type, then
                                         // texture, while setZanpakuto takes type, texture and
                                         // then targets. The texture integer is not bounded here.
                                         return setZanpakuto(command.getSource(), BleachZanpakutoTypeArgument.getType(command, "zanpakuto_type"), IntegerArgumentType.getInteger(command, "texture"), ScoreHolderArgument.m_108246_(command, "targets"));
                                     }))))
                        )
                                        .then(Commands.m_82127_("exp_rate").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                                        .suggests(ScoreHolderArgument.f_108210_)
                                        .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.01F)).executes((command) -> {
                                            // exp_rate accepts any float from 0.01 upward with no
                                            // upper bound. The spxp set path instead goes through
                                            // parseMultiplier, which also caps at 1000.
                                            return setExpRate(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"),  FloatArgumentType.getFloat(command, "value"));
                                        }))))
                .then(Commands.m_82127_("energy").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_)
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                            // energy takes a whole percentage. setEnergy rejects anything outside
                            // 0 to 100 before any player is changed.
                            return setEnergy(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                        }))))
                        .then(Commands.m_82127_("energy").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                                .suggests(ScoreHolderArgument.f_108210_)
                                .executes((command) -> {
                                    // Without a value, the merged energy literal passes 100, which
                                    // setEnergy stores as 1.0 for each online target.
                                    return setEnergy(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), 100);
                                })))
                .then(Commands.m_82127_("meditation").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_).then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                        // meditation passes the raw integer to setMediCount. The tree applies no
                        // range check.
                        return setMeditation(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                    }))))
                .then(Commands.m_82127_("hollow_parts").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                                .suggests(ScoreHolderArgument.f_108210_)
                        .then(Commands.m_82127_("head").then(Commands.m_82129_("part", BleachHollowPartHeadArgument.partType()).executes((command) -> {
                            // Each body-part literal uses its own argument type, so only parts of
                            // that kind are suggested and parsed. The handler receives the
                            // HollowPart slot and the part's getId, and setHollowPart later maps
                            // that id back to a display name through the matching enum.
                            return setHollowPart(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowPart.HEAD, BleachHollowPartHeadArgument.getType(command, "part").getId());
                        })))
                        .then(Commands.m_82127_("torso").then(Commands.m_82129_("part", BleachHollowPartTorsosArgument.partType()).executes((command) -> {
                            return setHollowPart(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowPart.TORSO, BleachHollowPartTorsosArgument.getType(command, "part").getId());
                        })))
                        .then(Commands.m_82127_("tail").then(Commands.m_82129_("part", BleachHollowPartTailsArgument.partType()).executes((command) -> {
                            return setHollowPart(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowPart.TAIL, BleachHollowPartTailsArgument.getType(command, "part").getId());
                        })))
                        .then(Commands.m_82127_("arms").then(Commands.m_82129_("part", BleachHollowPartArmsArgument.partType()).executes((command) -> {
                            return setHollowPart(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowPart.ARMS, BleachHollowPartArmsArgument.getType(command, "part").getId());
                        })))
                        .then(Commands.m_82127_("legs").then(Commands.m_82129_("part", BleachHollowPartLegsArgument.partType()).executes((command) -> {
                            return setHollowPart(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowPart.LEGS, BleachHollowPartLegsArgument.getType(command, "part").getId());
                        })))))
                .then(Commands.m_82127_("exp").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_)
                        .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0F, 1F)).executes((command) -> {
                            // floatArg limits exp to 0 through 1 before setSoulXP receives it.
                            return setExp(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), FloatArgumentType.getFloat(command, "value"));
                        }))))
                .then(Commands.m_82127_("seele").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_)
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                            // The sign of the seele value selects the action. Negative numbers
                            // spawn placed seele around the player, and zero or more replace the
                            // stored count.
                            return setSeele(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                        }))))
                .then(Commands.m_82127_("captain").then(Commands.m_82129_("targets", StringArgumentType.word()).then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 13))
                       .executes((command) -> {
                            // captain and lieutenant take a plain word instead of a score holder,
                            // so selectors are not resolved. The number is bounded to 1 through
                            // 13. For captain only, the word "0" removes whoever holds that
                            // number.
                            return setCaptain(command.getSource(), StringArgumentType.getString(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                        }))))
                .then(Commands.m_82127_("lieutenant").then(Commands.m_82129_("targets", StringArgumentType.word()).then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 13))
                        .executes((command) -> {
                            // lieutenant has no removal form. An unknown or offline name simply
                            // does nothing.
                            return setLieutenant(command.getSource(), StringArgumentType.getString(command, "targets"), IntegerArgumentType.getInteger(command, "value"));
                        }))))
                .then(Commands.m_82127_("mask").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_)
                        .then(Commands.m_82129_("value", BleachMaskTypeArgument.setType()).executes((command) -> {
                            // The mask handler throws ERROR_NO_PLAYER at the first name with no
                            // online player. Names processed before it keep their new mask.
                            return setVizardMask(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), BleachMaskTypeArgument.getType(command, "value"));
                        }))))
                .then(Commands.m_82127_("color").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .then(Commands.m_82129_("value", HollowCeroTypeArgument.setType()).executes((command) -> {
                            // color maps to setCero, which stores a BleachColorType on each named
                            // player.
                            return setCero(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), HollowCeroTypeArgument.getType(command, "value"));
                        }))))
                .then(Commands.m_82127_("skill_slot").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                        .suggests(ScoreHolderArgument.f_108210_).then(Commands.m_82129_("skill", BleachSkillTypeArgument.setType())
                                .then(Commands.m_82129_("index", IntegerArgumentType.integer(1, ExtendedPlayer.SKILL_SLOTS)).executes((command) -> {
                        // index runs from 1 to ExtendedPlayer.SKILL_SLOTS as the user types it.
                        // setSkillSlot subtracts 1, so slot 1 is stored at index 0 and the top
                        // slot at SKILL_SLOTS - 1.
                        return setSkillSlot(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"), IntegerArgumentType.getInteger(command, "index"), BleachSkillTypeArgument.getType(command, "skill"));
                    })))))
                .then(Commands.m_82127_("skill").then(Commands.m_82129_("skill", BleachSkillTypeArgument.setType()).then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer()).executes((command) -> {
                                    // skill uses EntityArgument, so the targets arrive as
                                    // ServerPlayer objects already resolved by the selector, not
                                    // as names to look up.
                                    return setSkill(command.getSource(), EntityArgument.m_91477_(command, "targets"), BleachSkillTypeArgument.getType(command, "skill"), IntegerArgumentType.getInteger(command, "value"));
                                }))))))

                        .then(Commands.m_82127_("reset").then(Commands.m_82129_("type", BleachResetTypeArgument.resetType())
                                .then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_()).suggests(ScoreHolderArgument.f_108210_)
                                        .executes((command) -> {
                            // reset covers HOLLOW, SPIRIT, TYPE, SKILL, KIDO and FULL. Every case
                            // requires each named player to be online.
                            return resetBleach(command.getSource(), BleachResetTypeArgument.getType(command, "type"), ScoreHolderArgument.m_108246_(command, "targets"));
                        }))))
                .then(Commands.m_82127_("help").then(Commands.m_82129_("page", IntegerArgumentType.integer())
                        .executes((command) -> {
                            // help shows the second text only for page 1. Any other number,
                            // including negatives, shows the main page.
                            return help(command.getSource(), IntegerArgumentType.getInteger(command, "page"));
                        })))

                   .then(Commands.m_82127_("help").executes((command) -> {
                        // The bare help literal passes 0, which selects the main page.
                        return help(command.getSource(), 0);
                    }))
                   .then(Commands.m_82127_("heal").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                           .suggests(ScoreHolderArgument.f_108210_).executes((command) -> {
                        // heal with targets restores only names that match an online player. Other
                        // names are skipped without a message.
                        return heal(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"));
                    })))
                   .then(Commands.m_82127_("heal").executes((command) -> {
                        // The bare heal literal builds the target list from the caller's m_6302_
                        // name.
                        return heal(command.getSource(), Arrays.asList(command.getSource().m_230896_().m_6302_()));
                    }))
                  .then(Commands.m_82127_("gigai").then(Commands.m_82129_("targets", ScoreHolderArgument.m_108239_())
                            .suggests(ScoreHolderArgument.f_108210_).executes((command) -> {
                                // gigai applies the soul-disconnect effect and spawns an
                                // EntityGigai for each online name.
                                return gigai(command.getSource(), ScoreHolderArgument.m_108246_(command, "targets"));
                            })))
                  .then(Commands.m_82127_("purge_captains").executes((command) -> {
                                // purge_captains on its own removes only the captains that
                                // removeNonShinigamiCaptain selects, and reports their names.
                                return purgeCaptains(command.getSource(), false);
                            }))
                  .then(Commands.m_82127_("purge_captains").then(Commands.m_82127_("all").executes((command) -> {
                      // purge_captains all merges into the same literal and clears every captain
                      // without listing names.
                      return purgeCaptains(command.getSource(), true);
                  })))
                  .then(Commands.m_82127_("zanpakuto_sp_damage")
                      .then(Commands.m_82129_("damage_per_100_spirit", FloatArgumentType.floatArg(0.0f))
                          .executes((command) -> {
                              // The spirit damage bonus is one world-wide value stored in
                              // BleachWorldSaveData. floatArg(0.0f) keeps it non-negative.
                              return setZanpakutoSpiritDamage(command.getSource(), FloatArgumentType.getFloat(command, "damage_per_100_spirit"));
                          })))
                  .then(Commands.m_82127_("add")
                      .then(Commands.m_82127_("skill_points")
                          .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                              .executes((command) -> addSkillPoints(command.getSource(), List.of(command.getSource().m_81375_()), IntegerArgumentType.getInteger(command, "amount"))))
                          .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                              .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                  .executes((command) -> addSkillPoints(command.getSource(), EntityArgument.m_91477_(command, "targets"), IntegerArgumentType.getInteger(command, "amount"))))))
                      .then(Commands.m_82127_("hollow_kills")
                          .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                              .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                  .executes((command) -> addHollowKills(command.getSource(), EntityArgument.m_91477_(command, "targets"), IntegerArgumentType.getInteger(command, "amount"))))))
                      .then(Commands.m_82127_("sword_points")
                          .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                              .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                  .executes((command) -> addSwordPoints(command.getSource(), EntityArgument.m_91477_(command, "targets"), IntegerArgumentType.getInteger(command, "amount"))))))
                      .then(Commands.m_82127_("kido_points")
                          .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                              .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                  .executes((command) -> addKidoPoints(command.getSource(), EntityArgument.m_91477_(command, "targets"), IntegerArgumentType.getInteger(command, "amount"))))))));

        // getChild only finds "bleach" after register has added it, so this lookup must stay below
        // the register call. Children attached here sit under the root's requires check like the
        // rest of the tree.
        CommandNode<CommandSourceStack> bleachRoot = pDispatcher.getRoot().getChild("bleach");

        // spxp timer status, on and off read or write the world flag. spxp set takes player,
        // multiplier and duration as plain words so that parseMultiplier and parseDuration can
        // accept forms such as x5 and 1day. Their CommandSyntaxException passes out of the
        // executes lambda like any argument error. spxp reset returns a player to x1.
        bleachRoot.addChild(Commands.m_82127_("spxp")
                .then(Commands.m_82127_("timer")
                        .then(Commands.m_82127_("status")
                                .executes(command -> spxpTimerStatus(command.getSource())))
                        .then(Commands.m_82127_("on")
                                .executes(command -> setSpxpTimer(command.getSource(), true)))
                        .then(Commands.m_82127_("off")
                                .executes(command -> setSpxpTimer(command.getSource(), false))))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                .then(Commands.m_82129_("multiplier", StringArgumentType.word())
                                        .then(Commands.m_82129_("duration", StringArgumentType.word())
                                                .executes((command) -> setTimedExpRate(
                                                        command.getSource(),
                                                        StringArgumentType.getString(command, "player"),
                                                        parseMultiplier(
                                                                StringArgumentType.getString(command, "multiplier")),
                                                        parseDuration(
                                                                StringArgumentType.getString(command, "duration"))))))))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                .executes((command) -> resetExpRate(command.getSource(),
                                        StringArgumentType.getString(command, "player")))))
                .build());

        // token spxp hands each selected player a one-use token item carrying the parsed
        // multiplier and duration. It does not change their rate directly.
        bleachRoot.addChild(Commands.m_82127_("token")
                .then(Commands.m_82127_("spxp")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("multiplier", StringArgumentType.word())
                                        .then(Commands.m_82129_("duration", StringArgumentType.word())
                                                .executes((command) -> giveSpxpToken(
                                                        command.getSource(),
                                                        EntityArgument.m_91477_(command, "targets"),
                                                        parseMultiplier(
                                                                StringArgumentType.getString(command, "multiplier")),
                                                        parseDuration(
                                                                StringArgumentType.getString(command, "duration"))))))))
                .build());
    }

    /**
     * Reached from bleach add skill_points, where amount is at least 1; leaving out targets uses
     * the source's m_81375_. The sum is taken as a long so the int cannot wrap. For example,
     * 2,147,483,000 plus 1,000 is 2,147,484,000, which Math.min cuts to 2,147,483,647. Players
     * without the capability are skipped silently, but the feedback and the return value still
     * count every target.
     */
    private int addSkillPoints(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                long total = (long) props.getSkillPoints() + amount;
                props.setSkillPoints((int) Math.min(Integer.MAX_VALUE, total));
                props.addBonusZanpakutoStatPoints(amount); // each skill point = 1 sword stat point
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                // getAvailableZanpakutoStatPoints is read after addBonusZanpakutoStatPoints has
                // run, so the message shows the total including this grant.
                player.m_213846_(Component.m_237113_("Received " + amount + " Skill Points. Sword GUI available: " + props.getAvailableZanpakutoStatPoints() + "."));
            });
        }
        source.m_288197_(() -> Component.m_237113_("Added " + amount + " skill points to " + targets.size() + " player(s)."), true);
        return targets.size();
    }

    /**
     * Same long-sum clamp as addSkillPoints, applied to hollow kills. Only the source gets a
     * message; the players get nothing in chat. The return value counts every target, including
     * those without the capability.
     */
    private int addHollowKills(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                long total = (long) props.getHollowKills() + amount;
                props.setHollowKills((int) Math.min(Integer.MAX_VALUE, total));
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
            });
        }
        source.m_288197_(() -> Component.m_237113_("Added " + amount + " Hollow kills to " + targets.size() + " player(s)."), true);
        return targets.size();
    }

    /**
     * props.addSwordPoints returns the number of points it granted. That returned number, not
     * amount, is what the per-player message shows and what goes into the total reported to the
     * source.
     */
    private int addSwordPoints(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        // A one-element array serves as a mutable counter because the ifPresent lambda can only
        // capture effectively final locals.
        int[] total = {0};
        for (ServerPlayer player : targets) {
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                int added = props.addSwordPoints(amount);
                total[0] += added;
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                player.m_213846_(Component.m_237113_("Received " + added + " Sword Points. Available: " + props.getAvailableSwordPoints() + ", earned: " + props.getEarnedSwordPoints() + "/" + ExtendedPlayer.MAX_EARNED_SWORD_POINTS + "."));
            });
        }
        source.m_288197_(() -> Component.m_237113_("Granted " + total[0] + " total Sword Points across " + targets.size() + " player(s)."), true);
        return targets.size();
    }

    /**
     * Kido points use the same long-sum clamp. The player message reads getKidoPoints after the
     * set, so it shows the clamped total.
     */
    private int addKidoPoints(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                long total = (long) props.getKidoPoints() + amount;
                props.setKidoPoints((int) Math.min(Integer.MAX_VALUE, total));
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                player.m_213846_(Component.m_237113_("Received " + amount + " Kido Points. Total: " + props.getKidoPoints() + "."));
            });
        }
        source.m_288197_(() -> Component.m_237113_("Added " + amount + " Kido Points to " + targets.size() + " player(s)."), true);
        return targets.size();
    }

    /**
     * Stores the value in the BleachWorldSaveData of the m_81372_ level and echoes it. A damage of
     * 2.5 reports "+2.5 per 100 Spirit." Returns 1 in every case.
     */
    private int setZanpakutoSpiritDamage(CommandSourceStack source, float damage) {
        BleachWorldSaveData.get(source.m_81372_()).setZanpakutoDamagePer100Spirit(damage);
        source.m_288197_(() -> Component.m_237113_("Zanpakuto damage set to +" + damage + " per 100 Spirit."), true);
        return 1;
    }

    /**
     * Assigns bleachSkill to slot value - 1 on each named player, so value 3 becomes index 2. A
     * name with no online player throws ERROR_NO_PLAYER at that point. Names earlier in the
     * collection keep the change and later ones are not reached. No sync packet and no feedback
     * are sent from here.
     */
    private int setSkillSlot(CommandSourceStack sourceStack, Collection<String> targets,int value, BleachSkill bleachSkill) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setSkillSlots(bleachSkill, value - 1));
        }
        return 1;
    }

    /**
     * Sets the BleachColorType on each named online player. It throws at the first unknown name,
     * like setSkillSlot, and sends neither a sync packet nor feedback.
     */
    private int setCero(CommandSourceStack sourceStack, Collection<String> targets, BleachColorType colorType) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setBleachColor(colorType));
        }

        return 1;
    }

    /**
     * The success message sits inside the loop, so it is sent once for each player whose mask was
     * set. An unknown name throws before its own message is sent.
     */
    private int setVizardMask(CommandSourceStack sourceStack, Collection<String> targets,VizardMaskType type) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setMask(type));
            sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.mask.success", new Object[]{type.getName()});}, true);
        }
        return 1;
    }

    /**
     * For BleachSkill.DEFAULT, every constant in BleachSkill.values() gets value without any
     * clamp, and the default message goes out once per target. For other skills, value is first
     * limited by getLevelMax: with a max of 5 and value 9, 5 is stored. The reassigned value
     * carries into later targets and into the single message after the loop. Targets without the
     * capability are skipped.
     */
    private int setSkill(CommandSourceStack sourceStack, Collection<ServerPlayer> targets, BleachSkill bleachSkill, int value) {
        Iterator<ServerPlayer> it = targets.iterator();
        while(it.hasNext()) {
            ServerPlayer next = it.next();
            LazyOptional<ExtendedPlayer> optional = next.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER);
            if (optional.resolve().isPresent()) {
                ExtendedPlayer props = optional.resolve().get();
                if(bleachSkill.equals(BleachSkill.DEFAULT)) {
                    for (BleachSkill skills : BleachSkill.values()) {
                        props.setSkillLevel(skills, value);
                    }
                    // finalValue1 copies value because value is reassigned further down the loop,
                    // and the lambda may only capture an effectively final local.
                    int finalValue1 = value;
                    sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.skill.default", new Object[] {finalValue1});}, true);
                    continue;
                }
                value = Math.min(value, bleachSkill.getLevelMax());
                props.setSkillLevel(bleachSkill, value);
            }
        }
        // DEFAULT has already reported once per target inside the loop, so it returns here before
        // the single success message.
        if(bleachSkill.equals(BleachSkill.DEFAULT)) {
            return 1;
        }
        int finalValue = value;
        sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.skill.success", new Object[] {bleachSkill.getDisplayName(), finalValue});}, true);
        return 1;
    }

    /**
     * Only an online name has any effect. An unknown name leaves the data untouched and still
     * returns 1 with no feedback. The save data receives the number, the player and the m_46472_
     * of the source level.
     */
    private int setLieutenant(CommandSourceStack sourceStack, String player, int number)
    {
        ServerPlayer playerLieu = sourceStack.m_81377_().m_6846_().m_11255_(player);
        if(playerLieu != null)
        {
            BleachWorldSaveData data = BleachWorldSaveData.get(sourceStack.m_81372_());
            data.setLieutenant(number, playerLieu, sourceStack.m_81372_().m_46472_());
            sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.lieutenant.success", new Object[] {playerLieu.m_5446_(), number});}, true);
        }

        return 1;
    }

    /**
     * The word "0" is a removal request, not a player name. removeCaptain(number) returns the
     * removed holder's name, and an empty result ends the command with no feedback. Any other word
     * is looked up among online players and, if found, becomes captain for that number, together
     * with the source level's m_46472_. Unknown names are ignored silently.
     */
    private int setCaptain(CommandSourceStack sourceStack, String player, int number)
    {
        BleachWorldSaveData data = BleachWorldSaveData.get(sourceStack.m_81372_());
        if("0".equals(player))
        {
            String playerName = data.removeCaptain(number);
            if(playerName.isEmpty())
            {
                return 1;
            }

            sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.captain.remove", new Object[] {playerName, number});}, true);

        }
        else {
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(player);

            if (playerCap != null) {
                data.setCaptain(number, playerCap, sourceStack.m_81372_().m_46472_());
                sourceStack.m_288197_(() -> {
                    return Component.m_237110_("commands.bleachreborn.set.captain.success", new Object[]{playerCap.m_5446_(), number});
                }, true);

            }
        }
        return 1;
    }

    /**
     * For each online name, this applies ModEffects.SOUL_DISCONNECT through a MobEffectInstance
     * built with -1, 0, true and false. It then builds an EntityGigai from the player in the main
     * hand, adds it to the source level, and syncs. The effect is in place before the body entity
     * is added. Offline names are skipped, and the command sends no feedback.
     */
    private int gigai(CommandSourceStack sourceStack, Collection<String> targets)
    {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (playerCap != null) {
                playerCap.m_7292_(new MobEffectInstance(ModEffects.SOUL_DISCONNECT.get(), -1, 0, true, false));
                EntityGigai gigai = EntityGigai.spawn(sourceStack.m_81372_(), playerCap, InteractionHand.MAIN_HAND);
                sourceStack.m_81372_().m_7967_(gigai);
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
        }

        return 1;
    }

    /**
     * Negative values never touch the stored seele count. They call spawnPentagon with the value
     * itself, for example -5, and skip the sync. Zero or above replaces the count through
     * setQuincySeeleCount and sends a sync. Offline names are skipped silently.
     */
    private int setSeele(CommandSourceStack sourceStack, Collection<String> targets, int value)
    {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                if (value < 0) {
                    EntitySeelePlaced.spawnPentagon(sourceStack.m_81372_(), playerCap, value);
                    continue;
                }
                else {
                    playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setQuincySeeleCount(value));
                    PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
                }
            }
        }
        return 1;
    }

    /**
     * value already lies between 0 and 1 from floatArg and is passed straight to setSoulXP for
     * each online name. Others are skipped with no message.
     */
    private int setExp(CommandSourceStack sourceStack, Collection<String> targets, float value)
    {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setSoulXP(value));
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
        }
        return 1;
    }

    /**
     * Energy is kept as a fraction, since setEnergy writes value / 100, so setCurrentEnergy(1)
     * fills it completely. Health is set through m_21153_ to the result of m_21233_, and m_38705_
     * on m_36324_ receives 20. One sync is sent per healed player.
     */
    private int heal(CommandSourceStack sourceStack, Collection<String> targets)
    {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setCurrentEnergy(1));
                playerCap.m_21153_(playerCap.m_21233_());
                playerCap.m_36324_().m_38705_(20);
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
        }
        return 1;
    }

    /**
     * Only page 1 selects the second text. The texts are literal components with § formatting
     * codes, not translation keys, so they always appear as written here.
     */
    private int help(CommandSourceStack sourceStack, int page)
    {
        Player player = sourceStack.m_230896_();
        Component component;

        if(page == 1)
        {
            component = Component.m_237113_("\n" + " " + "§l" + "Some useful commands help (1):" + "§r"
                    + "\n" + "§6reset" + " " + "§2zanpakuto" + " " + "§3" + "<player>" + "§r" +": reset zanpakuto type on target player"
                    + "\n" + "§6reset" + " " + "§2spirit" + " " + "§3" + "<player>" + "§r" +": reset spirit on target player"
                    + "\n" + "§6reset" + " " + "§2hollow" + " " + "§3" + "<player>" + "§r" +": reset hollow on target player"
                    + "\n" + "§6stats" + " " + "§3" + "<player (optional)>" + "§r" +": show target player stats or your stats"
                    + "\n" + "§6" + "purge_captains 0:" + " purge captains that are not valid shinigami"
                    + "\n" + "§6" + "purge_captains 1:" + " purge captains all captains"
            );
        }
        else {
            component = Component.m_237113_("\n" + " " + "§l" + "Some useful commands help:" + "§r"
                    + "\n" + "§" + "help" + " " + "§3" + "<page>" + "§r" +": Display this message, there is one extra page also"
                    + "\n" + "§6set" + " " + "§2energy" + " " + "§3" + "<value>" + "§r" +": set current energy, use value from 0 to 100 as percentage"
                    + "\n" + "§6set" + " " + "§2zanpakuto" + " " + "§3" + "<player>" + " " + "§1type" + " " + "§3" + "<value>" + "§r" +": set player target's Zanpakuto type and texture value from 1 to 6"
                    + "\n" + "§6set" + " " + "§unlock_cap" + " " + "§3" + "<player>" + " " + "§3" + "<toggle (optional)>" + "§r" +": toggle unlock capacity for player target, previously locked to unlocked and in reverse"
                    + "\n" + "§6set" + " " + "§2bankai" + " " + "§3" + "<player>" + " " + "§3" + "<toggle (optional)>" + "§r" +": toggle unlock bankai for player target, previously locked to unlocked and in reverse"
                    + "\n" + "§6set" + " " + "§unlock_hogyoku" + " " + "§3" + "<player>" + " " + "§3" + "<toggle (optional)>" + "§r" +": toggle unlock for player target for Hogyoku, previously locked to unlocked and in reverse"
                    + "\n" + "§6set" + " " + "§2exprate" + " " + "§3" + "<player>" + " " + "§3" + "<value>" + "§r" +": set exp rate reward on using weapons"
                    + "\n" + "§6set" + " " + "§2hollow_parts" + " " + "§3" + "<player>" + " " + "§3" + "<part_type (head/tail/torso...)>" + " "+ "§3" + "<part>"+ "§r" +": set hollow body part for player"
                    + "\n" + "§6points" + " " + "§2set/add/remove" + " " + "§1type" + " " + "§3" + "<value>" + "§r" +": set/add/remove spirit energy capacity" + "\n"
            );
        }

        // When m_230896_ returns null, the text is built but sent nowhere, and the command still
        // returns 1.
        if(player != null) {
            player.m_213846_(component);
        }
        return 1;
    }

    /**
     * Names with no online player get an error line and are skipped rather than aborting the
     * command. For online players the part slot is set to id, and the sync goes through
     * sendTracking. The name lookup and success message run once after the loop, even when no
     * target was online.
     */
    private int setHollowPart(CommandSourceStack sourceStack, Collection<String> targets,HollowPart bleachHollowPart, int id) {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                sourceStack.m_81352_(Component.m_237113_("Player '" + target + "' must be online to reset BleachReborn data."));
                continue;
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setPart(bleachHollowPart, id));
            PacketDispatcher.sendTracking(new ClientSyncMessage(player), player);
        }
        // The display name is resolved from the id through that part's own enum. The ids come from
        // the matching argument's getId, so they map back.
        String name = switch (bleachHollowPart) {
            // Because this is a switch expression over an enum with no default, it must list every
            // HollowPart constant. Adding a new part without a case here stops compilation.
            case TORSO -> HollowPart.Torsos.byId(id).getNameCapitalized();
            case HEAD -> HollowPart.Heads.byId(id).getNameCapitalized();
            case ARMS -> HollowPart.Arms.byId(id).getNameCapitalized();
            case LEGS -> HollowPart.Legs.byId(id).getNameCapitalized();
            case TAIL -> HollowPart.Tails.byId(id).getNameCapitalized();
        };
        // The first argument is the part's capitalized name and the second the slot's getName, in
        // that order for the translation key.
        sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.hollow_part.success", new Object[] {name, bleachHollowPart.getName()});}, true);
        return 1;

    }

    /**
     * Writes value through setPressTimer for each online name and sends a sync. The success
     * message uses the energy translation key and is sent once per name, whether or not the name
     * was online.
     */
    private int setSpiritPressure(CommandSourceStack sourceStack, Collection<String> targets, int value) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setPressTimer(value));
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
            sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.energy.success");}, true);
        }
        return 1;
    }

    /**
     * Stores value through setMediCount for each online name and syncs. The success message is
     * outside the null check, so it goes out once per name.
     */
    private int setMeditation(CommandSourceStack sourceStack, Collection<String> targets, int value)
    {
        Iterator<String> it = targets.iterator();

        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setMediCount(value));
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
            sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.meditation.success");}, true);
        }
        return 1;
    }

    private int setEnergy(CommandSourceStack sourceStack, Collection<String> targets, int value) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();
        // The range check runs before the loop, so a value outside 0 to 100 changes no player.
        // Values are percentages: 75 is stored as 0.75.
        if(value < 0 || value > 100)
        {
            throw ERROR_VALUE_ENERGY.create();
        }
        // Dividing by 100.0f keeps the fraction: 75 gives 0.75, where the int division 75 / 100
        // would give 0.
        float energy = value / 100.0f;
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer playerCap = sourceStack.m_81377_().m_6846_().m_11255_(target);

            if (playerCap != null) {
                playerCap.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setCurrentEnergy(energy));
                PacketDispatcher.sendTo(new ClientSyncMessage(playerCap), playerCap);
            }
            // This message is outside the null check, so it is sent once per name, including names
            // that matched no online player.
            sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.energy.success");}, true);
        }
        return 1;
    }

    /**
     * Trims, lowercases and drops one leading x, so " X5 " becomes "5" and parses to 5.0.
     * Float.parseFloat also accepts NaN and Infinity, which Float.isFinite rejects. Values below
     * 0.01 or above 1000 are turned into a NumberFormatException so that every bad input reaches
     * the same catch and yields one message.
     */
    private static float parseMultiplier(String value) throws CommandSyntaxException {
        String normalized = value.trim().toLowerCase();
        if (normalized.startsWith("x")) normalized = normalized.substring(1);
        try {
            float multiplier = Float.parseFloat(normalized);
            if (!Float.isFinite(multiplier) || multiplier < 0.01F || multiplier > 1000.0F) throw new NumberFormatException();
            return multiplier;
        } catch (NumberFormatException ignored) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Invalid multiplier. Use a value from x0.01 to x1000, such as x5.")).create();
        }
    }

    /**
     * Unit words are folded into one letter before parsing. Plural forms are replaced before
     * singular ones; in the other order "2days" would become "2ds" and fail. The last character
     * then picks the unit, and the rest must be a whole number. For example, "30m" is 30 × 60,000
     * = 1,800,000 ms, and "1day" becomes "1d" = 86,400,000 ms.
     */
    private static long parseDuration(String value) throws CommandSyntaxException {
        String normalized = value.trim().toLowerCase()
                .replace("days", "d").replace("day", "d")
                .replace("hours", "h").replace("hour", "h")
                .replace("minutes", "m").replace("minute", "m")
                .replace("seconds", "s").replace("second", "s");
        // A single character cannot hold both a number and a unit, so anything shorter than two
        // characters fails. "1d" is the shortest form that can pass.
        if (normalized.length() < 2) throw invalidDuration();
        long unit = switch (normalized.charAt(normalized.length() - 1)) {
            case 's' -> 1000L;
            case 'm' -> 60_000L;
            case 'h' -> 3_600_000L;
            case 'd' -> 86_400_000L;
            // An unknown unit letter yields -1 instead of throwing here. The check after parsing
            // rejects it, so "5x" and "5d" are parsed the same way until that point.
            default -> -1L;
        };
        try {
            // Inner spaces are not removed, so "30 m" leaves "30 " and Long.parseLong throws.
            long amount = Long.parseLong(normalized.substring(0, normalized.length() - 1));
            // multiplyExact throws ArithmeticException on overflow, such as a very large day count
            // times 86,400,000. The catch below treats that the same as a malformed number.
            long millis = Math.multiplyExact(amount, unit);
            // The accepted range is 1,000 ms to 365 days (31,536,000,000 ms). "0s" and "-5m" fail
            // the lower bound, and "366d", which is 31,622,400,000 ms, fails the upper bound.
            if (unit < 0 || millis < 1_000L || millis > 365L * 86_400_000L) throw new NumberFormatException();
            return millis;
        } catch (ArithmeticException | NumberFormatException ignored) {
            throw invalidDuration();
        }
    }

    /**
     * Builds a new exception on each call so every malformed duration gets the same message.
     */
    private static CommandSyntaxException invalidDuration() {
        return new SimpleCommandExceptionType(Component.m_237113_("Invalid duration. Use 30m, 12h, 1d, or 1day (maximum 365d).")).create();
    }

    /**
     * The timer flag is read from the BleachWorldSaveData of m_129783_. An online target gets
     * setTimedXpRate with the parsed duration, plus a chat line whose wording depends on the flag.
     * For other names, OfflineBleachPlayerData.setXpRate receives the duration only while the
     * timer is on, and 0 otherwise. A false result becomes ERROR_NO_PLAYER, and an IOException
     * becomes a command error carrying its message. Feedback to the source is sent only when
     * nothing was thrown.
     */
    private static int setTimedExpRate(CommandSourceStack sourceStack, String playerName, float multiplier, long durationMillis) throws CommandSyntaxException {
        boolean countsDown = BleachWorldSaveData.get(sourceStack.m_81377_().m_129783_()).isSpxpBoostTimerEnabled();
        ServerPlayer target = sourceStack.m_81377_().m_6846_().m_11255_(playerName);
        if (target != null) {
            target.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setTimedXpRate(multiplier, durationMillis));
            PacketDispatcher.sendToPlayer(new ClientSyncMessage(target), target);
            target.m_213846_(Component.m_237113_("Your SPXP rate is x" + multiplier + (countsDown ? " for " + ItemSpxpToken.formatDuration(durationMillis) + "." : " until it is reset (the server SPXP timer is off).")));
        } else {
            try {
                if (!OfflineBleachPlayerData.setXpRate(sourceStack.m_81377_(), playerName, multiplier,
                        countsDown ? durationMillis : 0L)) throw ERROR_NO_PLAYER.create();
            } catch (IOException exception) {
                throw new SimpleCommandExceptionType(Component.m_237113_("Could not update offline player data: " + exception.getMessage())).create();
            }
        }
        sourceStack.m_288197_(() -> Component.m_237113_("Set " + playerName + " SPXP rate to x" + multiplier + (countsDown ? " for " + ItemSpxpToken.formatDuration(durationMillis) + "." : " until reset (timer off).")), true);
        return 1;
    }

    /**
     * Reports the flag and returns 1 when it is on and 0 when it is off, so the command's numeric
     * result mirrors the flag.
     */
    private static int spxpTimerStatus(CommandSourceStack sourceStack) {
        boolean enabled = BleachWorldSaveData.get(sourceStack.m_81377_().m_129783_()).isSpxpBoostTimerEnabled();
        sourceStack.m_288197_(() -> Component.m_237113_("SPXP boost timer is " + (enabled ? "ON" : "OFF") + "."), false);
        return enabled ? 1 : 0;
    }

    /**
     * Stores the flag first. Only when switching off, it calls expireXpRateIfNeeded on every
     * online player's data and syncs each of them. Turning the timer on changes no player, and
     * offline players are not touched in either case.
     */
    private static int setSpxpTimer(CommandSourceStack sourceStack, boolean enabled) {
        BleachWorldSaveData data = BleachWorldSaveData.get(sourceStack.m_81377_().m_129783_());
        data.setSpxpBoostTimerEnabled(enabled);
        if (!enabled) {
            for (ServerPlayer player : sourceStack.m_81377_().m_6846_().m_11314_()) {
                player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                    props.expireXpRateIfNeeded();
                    PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                });
            }
        }
        sourceStack.m_288197_(() -> Component.m_237113_(enabled ? "SPXP boost timers enabled. New timed boosts will expire normally." : "SPXP boost timers disabled. Active online and new boosts remain until reset."), true);
        return 1;
    }

    /**
     * Online targets are reset through ExtendedPlayer::resetXpRate, synced and told in chat. Other
     * names go to OfflineBleachPlayerData.resetXpRate, where a false result throws ERROR_NO_PLAYER
     * and an IOException becomes a command error. The source is told only when no exception was
     * thrown.
     */
    private static int resetExpRate(CommandSourceStack sourceStack, String playerName) throws CommandSyntaxException {
        ServerPlayer target = sourceStack.m_81377_().m_6846_().m_11255_(playerName);
        if (target != null) {
            target.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(ExtendedPlayer::resetXpRate);
            PacketDispatcher.sendToPlayer(new ClientSyncMessage(target), target);
            target.m_213846_(Component.m_237113_("Your SPXP rate was reset to x1."));
        } else {
            try {
                if (!OfflineBleachPlayerData.resetXpRate(sourceStack.m_81377_(), playerName)) throw ERROR_NO_PLAYER.create();
            } catch (IOException exception) {
                throw new SimpleCommandExceptionType(Component.m_237113_("Could not update offline player data: " + exception.getMessage())).create();
            }
        }
        sourceStack.m_288197_(() -> Component.m_237113_("Reset " + playerName + " SPXP rate to x1."), true);
        return 1;
    }

    /**
     * A new ItemStack is created inside the loop so each target receives its own instance. When
     * m_36054_ returns false for the stack, it is handed to m_36176_ with false. Returns the
     * number of targets.
     */
    private static int giveSpxpToken(CommandSourceStack sourceStack, Collection<ServerPlayer> targets, float multiplier, long durationMillis) {
        for (ServerPlayer target : targets) {
            ItemStack token = ItemSpxpToken.create(ModItems.SPXP_TOKEN.get(), multiplier, durationMillis);
            if (!target.m_150109_().m_36054_(token)) target.m_36176_(token, false);
        }
        sourceStack.m_288197_(() -> Component.m_237113_("Gave " + targets.size() + " player(s) a one-use x" + multiplier + " SPXP token for " + ItemSpxpToken.formatDuration(durationMillis) + "."), true);
        return targets.size();
    }

    /**
     * Unlike most handlers here, names that are not online are not an error. They are passed to
     * OfflineBleachPlayerData.setPrevFaction or setFaction. A false result or an IOException only
     * adds an error line, and the loop goes on to the next name.
     */
    private static int setFaction(CommandSourceStack sourceStack, BleachFaction factionType, Collection<String> targets, boolean previous) {
        Iterator<String> it = targets.iterator();
        // AtomicReference lets the lambda write the result. It ends up holding the faction
        // returned by the last online target's setFaction. If no online target had the capability,
        // or only the previous faction is set, it keeps the requested type.
        AtomicReference<BleachFaction> newFaction = new AtomicReference<>(factionType);
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if(player != null) {
                player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                    // In prev_faction mode, only the previous faction is recorded and the lambda
                    // returns. newFaction and the skill slots are left alone, but the sync below
                    // still runs.
                    if (previous) {
                        props.setPrevFaction(factionType);
                        return;
                    }
                    BleachFaction beforeFaction = props.getFactionEnum();
                    // setFaction returns the faction in place afterwards, which is compared with
                    // the one read just before. Skill slots are cleared only when the two differ
                    // and m_7500_ is false for the player, so setting the faction a player already
                    // has keeps their slots.
                    BleachFaction current = props.setFaction(factionType, true, true);
                    newFaction.set(current);
                    if (!beforeFaction.equals(current)) {
                        if (!player.m_7500_()) {
                            props.clearAllSkillSlots();
                        }
                    }
                });
                // The target gets a direct sync. Then a new ClientSyncMessage for the target is
                // passed to sendTracking once for each other online player, so N online players
                // mean N - 1 tracking sends per online target.
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                for(ServerPlayer playerSync : sourceStack.m_81377_().m_6846_().m_11314_()) {
                    if (playerSync != player) {
                        PacketDispatcher.sendTracking(new ClientSyncMessage(player), playerSync);
                    }
                }
            } else {
                try {
                    if (!(previous ? OfflineBleachPlayerData.setPrevFaction(sourceStack.m_81377_(), target, factionType) : OfflineBleachPlayerData.setFaction(sourceStack.m_81377_(), target, factionType))) {
                        sourceStack.m_81352_(Component.m_237113_("No saved player data found for " + target + "."));
                    }
                } catch (IOException exception) {
                    sourceStack.m_81352_(Component.m_237113_("Could not update " + target + ": " + exception.getMessage()));
                }
            }
        }

        // The key follows the mode, and the name comes from newFaction, so it reflects the last
        // online target's resulting faction rather than necessarily the requested one.
        sourceStack.m_288197_(() -> Component.m_237110_(previous ? "commands.bleachreborn.set.prev_faction.success" : "commands.bleachreborn.set.faction.success", new Object[] {newFaction.get().getFactionName()}), true);
        return 1;
    }

    /**
     * Replaces the hollow kill count on each named player and syncs. The first name with no online
     * player throws ERROR_NO_PLAYER, and names processed before it keep their new count. The
     * success message is sent once with the value.
     */
    private static int setHollowKills(CommandSourceStack sourceStack, Collection<String> targets, int value) throws CommandSyntaxException
    {
        Iterator<String> it = targets.iterator();
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setHollowKills(value));
            PacketDispatcher.sendTo(new ClientSyncMessage(player), player);
        }
        sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.set.hollow_kills.success", new Object[] {value});}, true);
        return 1;
    }

    /**
     * Stores value.getId() as the zanpakuto type and the texture number as given for each online
     * name, then syncs. Unknown names are skipped silently, and the success message is sent even
     * when no target was online.
     */
    private static int setZanpakuto(CommandSourceStack sourceStack, BleachZanpakutoType value, int texture, Collection<String> targets) {
        Iterator<String> it = targets.iterator();
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if(player != null) {
                player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                    props.setTypeZanpakuto(value.getId());
                    props.setTexture(texture);
                });
                PacketDispatcher.sendTo(new ClientSyncMessage(player), player);
            }
        }
        sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.zanpakuto.success");}, true);
        return 1;
    }

    /**
     * Without toggle, the call passes flip = true, so each target's current flag is flipped.
     */
    private static int set(CommandSourceStack source, BleachSetType setType, Collection<String> targets) throws CommandSyntaxException {
        set(source, setType, targets, false, true);
        return 1;
    }

    /**
     * With toggle given, flip is false and the flag is set to toggle as given.
     */
    private static int set(CommandSourceStack source, BleachSetType setType, Collection<String> targets, boolean toggle) throws CommandSyntaxException {
        set(source, setType, targets, toggle, false);
        return 1;
    }

    /**
     * When flip is true, toggle is ignored and each flag is inverted. When it is false, each
     * flag is set to toggle.
     */
    private static int set(CommandSourceStack source, BleachSetType setType, Collection<String> targets, boolean toggle, boolean flip) throws CommandSyntaxException {
        // Any name with no online player throws ERROR_NO_PLAYER at that point, leaving earlier
        // names changed and later ones untouched. Players without the capability are skipped
        // without a message.
        Iterator<String> it = targets.iterator();
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                // The chain tests UNLOCK, UNLOCK_CAP, BANKAI and RETURN_BODY in turn, and every
                // other BleachSetType lands in the last branch, which works on the sanrei broken
                // flag. With flip, a player whose getBankaiUnlock is true ends up false. With
                // toggle true and flip false, it ends up true whatever it was. One message is sent
                // per target.
                if(setType.equals(BleachSetType.UNLOCK)) {
                    props.setUnlock(flip ? !props.getUnlock() : toggle);
                    source.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.unlock_hogyoku.success");}, true);
                }
                else if(setType.equals(BleachSetType.UNLOCK_CAP)) {
                    props.setCapUnlocked(flip ? !props.getCapUnlocked() : toggle);
                    source.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.unlock_cap.success");}, true);
                }
                else if(setType.equals(BleachSetType.BANKAI))
                {
                    props.setBankaiUnlock(flip ? !props.getBankaiUnlock() : toggle);
                    source.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.bankai.success");}, true);

                }
                else if(setType.equals(BleachSetType.RETURN_BODY))
                {
                    props.setReturnBody(flip ? !props.getReturnBody() : toggle);
                    source.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.return_body.success");}, true);
                }
                else {
                    props.setSanreiBroken(flip ? !props.getSanreiBroken() : toggle);
                    source.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.set.sanrei_broken.success");}, true);
                }
            });
        }
        return 1;
    }
    /**
     * Online targets get setXpRate and a sync. Other names are written through
     * OfflineBleachPlayerData with a duration of 0. Failures only add error lines, and the success
     * message, with the rate as text, is sent regardless.
     */
    private static int setExpRate(CommandSourceStack source, Collection<String> targets, float xpRate) {
        Iterator<String> it = targets.iterator();
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
            if(player != null) {
                player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.setXpRate(xpRate));
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
            } else {
                try {
                    if (!OfflineBleachPlayerData.setXpRate(source.m_81377_(), target, xpRate, 0L)) {
                        source.m_81352_(Component.m_237113_("No saved player data found for " + target + "."));
                    }
                } catch (IOException exception) {
                    source.m_81352_(Component.m_237113_("Could not update " + target + ": " + exception.getMessage()));
                }
            }
        }
        source.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.points.setexp.success", new Object[] {String.valueOf(xpRate)});}, true);
        return 1;
    }
    /**
     * Each name goes through addRemoveSetPoint in add mode. A 0 result, which comes only from a
     * null player, throws ERROR_NO_POINTS_EXISTS, so one offline name stops the rest. i holds the
     * last result: the command returns 1 when all names succeed and 0 for an empty collection.
     */
    private static int addPoint(CommandSourceStack source, BleachPointType bleachPointType, Collection<String> targets, int point) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();
        int i = 0;
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
            i = addRemoveSetPoint(source, player, bleachPointType, point);
            if(i==0) {
                throw ERROR_NO_POINTS_EXISTS.create();
            }
        }
        source.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.points.add.success", new Object[] {String.valueOf(point), bleachPointType});}, true);
        return i;
    }

    /**
     * Passing -point reuses the add path, so removing 5 adds -5 to the current amount. Here the
     * success message sits inside the loop and is sent once per name.
     */
    private static int removePoint(CommandSourceStack source, BleachPointType bleachPointType, Collection<String> targets, int point) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();
        int i = 0;
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
            i = addRemoveSetPoint(source, player, bleachPointType, -point);
            if(i==0) {
                throw ERROR_NO_POINTS_EXISTS.create();
            }
            source.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.points.remove.success", new Object[] {bleachPointType, point});}, true);
        }
        return i;
    }

    /**
     * isSet true keeps the base at 0 inside addRemoveSetPoint, so the stored amount becomes point
     * itself. Setting 30 over 80 stores 30.
     */
    private static int setPoint(CommandSourceStack source, BleachPointType bleachPointType, Collection<String> targets, int point) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();
        int i = 0;
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
            i = addRemoveSetPoint(source, player, bleachPointType, point, true);
            if(i==0) {
                throw ERROR_NO_POINTS_EXISTS.create();
            }
        }
        source.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.points.set.success", new Object[] {bleachPointType.getName(), point});}, true);
        return i;
    }

    /**
     * Each online target is reset according to resetType and then synced once after the switch,
     * whatever the case. A name with no online player throws ERROR_NO_PLAYER, and names already
     * processed stay reset.
     */
    private static int resetBleach(CommandSourceStack sourceStack, BleachResetType resetType, Collection<String> targets) throws CommandSyntaxException {
        Iterator<String> it = targets.iterator();
        while(it.hasNext()) {
            String target = it.next();
            ServerPlayer player = sourceStack.m_81377_().m_6846_().m_11255_(target);
            if (player == null) {
                throw ERROR_NO_PLAYER.create();
            }
            player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                switch(resetType)
                {
                    case HOLLOW:
                        props.resetHollow();
                        sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.reset_hollow.success");}, true);
                        break;
                    case SPIRIT:
                        props.resetSpirit();
                        sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.reset_spirit.success");}, true);
                        break;
                    case TYPE:
                        props.resetType();
                        sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.reset_type.success");}, true);
                        break;
                    case SKILL:
                        props.resetSkills();
                        sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.reset_skills.success");}, true);
                        break;
                    case KIDO:
                        // KIDO is the only partial reset that also messages the target player
                        // directly, in addition to the source feedback.
                        props.resetKidoProgress();
                        sourceStack.m_288197_(() -> {
                            return Component.m_237113_("Reset Kido skills, mastery, equipped spell, and Kido Points for " + player.m_36316_().getName() + ".");
                        }, true);
                        player.m_213846_(Component.m_237113_("Your Kido progression was reset by an operator."));
                        break;
                    case FULL:
                        // returnGigai(false) runs only when getReturnBody is false, and before
                        // resetAllBleachData, so it sees the state from before the reset.
                        if (!props.getReturnBody()) {
                            props.returnGigai(false);
                        }
                        props.resetAllBleachData();

                        // Every effect registered in ModEffects.MOB_EFFECTS is passed to m_21195_,
                        // whether or not the player currently has it.
                        for(RegistryObject<MobEffect> obj: ModEffects.MOB_EFFECTS.getEntries())
                        {
                            player.m_21195_(obj.get());
                        }
                        // Party cleanup uses the player's m_20148_. It clears fullbring targeting
                        // and pending invites, removes the player from PartySavedData, syncs the
                        // members that removeMember returned, and finally syncs the player's own
                        // party state.
                        FullbringPartyTargeting.clear(player);
                        PartyCommands.clearInvitesFor(player.m_20148_());
                        PartySavedData partyData = PartySavedData.get(sourceStack.m_81377_());
                        List<UUID> affectedMembers = partyData.removeMember(player.m_20148_());
                        PartyCommands.syncMembers(sourceStack.m_81377_(), affectedMembers);
                        PartyCommands.syncParty(sourceStack.m_81377_(), player.m_20148_());
                        sourceStack.m_288197_(() -> {
                            return Component.m_237113_("Fully reset BleachReborn data for " + player.m_36316_().getName() + ".");
                        }, true);
                        player.m_213846_(Component.m_237113_("Your BleachReborn progression was fully reset by an operator."));
                        break;
                }
            });
            PacketDispatcher.sendTo(new ClientSyncMessage(player), player);
        }
        return 1;
    }
    /**
     * Returns 0 only for a null player, which the callers turn into ERROR_NO_POINTS_EXISTS.
     * Otherwise it returns 1, even when the capability is absent and nothing changed. isSet
     * decides the base: originPoint stays 0 when setting and is the current amount when adding.
     * Adding 10 to 40 stores 50, while setting 10 stores 10.
     */
    private static int addRemoveSetPoint(CommandSourceStack source, ServerPlayer serverPlayer, BleachPointType bleachPointType,int value, boolean isSet)
    {
        if(serverPlayer == null) {
            return 0;
        }
        serverPlayer.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props ->  {
            int originPoint = 0;
            if(bleachPointType.equals(BleachPointType.KIDO)) {
                if(!isSet)
                {
                    originPoint = props.getKidoPoints();
                }
                props.setKidoPoints(originPoint + value);
            }
            else if(bleachPointType.equals(BleachPointType.SPIRIT)) {
                // SPIRIT reads getCurrentCap as its base but writes setMaxCap, then refills energy
                // to 1.0. With a current cap of 200 and a value of 50, setMaxCap receives 250.
                if(!isSet)
                {
                    originPoint = props.getCurrentCap();
                }
                props.setMaxCap(originPoint + value);
                props.setCurrentEnergy(1.0F);
            }
            else if(bleachPointType.equals(BleachPointType.SUBPOINT))
            {
                source.m_288197_(() -> Component.m_237113_("Deprecated. To be removed soon"), true);
               String stringValue = String.valueOf(value);
               if(stringValue.length() == 1)
               {
                   props.setSubPoints(props.getSubPoints() + value);
                   source.m_288197_(() -> Component.m_237113_("Added " + value + " Sub Points"), true);

               }
               else if(stringValue.length() == 2)
               {
                   int points = Integer.valueOf(stringValue.substring(1));

                   props.setSubPoints(props.getSubPoints() + points);

                   source.m_288197_(() -> Component.m_237113_("Added " + points + " Sub Points"), true);
               }

            }
            else if(bleachPointType.equals(BleachPointType.SKILL))
            {
                if(!isSet)
                {
                    originPoint = props.getSkillPoints();
                }
                props.setSkillPoints(originPoint + value);
            }
            else if(bleachPointType.equals(BleachPointType.HOLLOW))
            {
                if(!isSet)
                {
                    originPoint = props.getHollowPoints();
                }
                props.setHollowPoints(originPoint + value);
            }
            else {
                // Every point type not matched above is addressed by its getId in the generic
                // points store.
                if(!isSet)
                {
                    originPoint = props.getPoints(bleachPointType.getId());
                }

                props.setPoints(bleachPointType.getId(), originPoint + value);
            }
        });

        // The sync is sent after the lambda for every non-null player, whether or not anything was
        // written.
        PacketDispatcher.sendTo(new ClientSyncMessage(serverPlayer), serverPlayer);
        return 1;
    }

    /**
     * The four-argument form is add mode; addPoint and removePoint both call it.
     */
    private static int addRemoveSetPoint(CommandSourceStack source, ServerPlayer serverPlayer, BleachPointType bleachPointType,int value)
    {
        return addRemoveSetPoint(source, serverPlayer, bleachPointType, value, false);
    }

    /**
     * Throws for a name with no online player. For a player without the capability nothing is
     * reported, yet 1 is returned. The switch has no default, so every BleachStatType constant
     * needs a case here or compilation fails.
     */
    private static int displayStats(CommandSourceStack source, BleachStatType bleachStatType, String player) throws CommandSyntaxException {
        ServerPlayer serverPlayer = source.m_81377_().m_6846_().m_11255_(player);
        if(serverPlayer == null)
        {
            throw ERROR_NO_PLAYER.create();
        }
        serverPlayer.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
            String stat = switch(bleachStatType)
            {
                case BASIC -> props.getStats();
                case SHINIGAMI -> props.getStatsShinigami();
                case POINTS -> props.getStatsPoints();
                case HOLLOW -> props.getStatsHollow();
            };
            // When the looked-up player is the source's own m_230896_ entity, the message omits
            // the name. Otherwise, the name as typed is included.
            if(serverPlayer.equals(source.m_230896_())) {
                source.m_288197_(() -> {
                    return Component.m_237110_("commands.bleachreborn.display.stats.success", new Object[]{stat});
                }, false);
            }
            else {
                source.m_288197_(() -> {
                    return Component.m_237110_("commands.bleachreborn.display.stats_targets.success", new Object[]{player, stat});
                }, false);
            }
        });
        return 1;
    }
    private static int displayStats(CommandSourceStack source, BleachStatType bleachStatType) throws CommandSyntaxException {
        // Throws ERROR_NO_PLAYER when m_230896_ returns null, before any lookup.
        if(source.m_230896_() == null)
        {
            throw ERROR_NO_PLAYER.create();
        }
        // The source player is looked up again by its m_6302_() profile name.
        return displayStats(source, bleachStatType, source.m_230896_().m_6302_());
    }
    /**
     * Both branches act on the BleachWorldSaveData of the m_81372_ level and return 1.
     */
    private static int purgeCaptains(CommandSourceStack sourceStack, boolean removeAll) throws CommandSyntaxException {
        BleachWorldSaveData data = BleachWorldSaveData.get(sourceStack.m_81372_());
        if(removeAll)
        {
            data.removeAllCaptains();
            sourceStack.m_288197_(() -> {return Component.m_237115_("commands.bleachreborn.captains_all.success");}, true);
        } else {
            List<String> purgedCaptains = data.removeNonShinigamiCaptain(sourceStack.m_81372_());
            // The list's toString has its brackets stripped, so [A, B] prints as "A, B" and an
            // empty list prints nothing.
            sourceStack.m_288197_(() -> {return Component.m_237110_("commands.bleachreborn.captains.success", new Object[]{purgedCaptains.toString().replace("[", "").replace("]","")});}, true);
        }
        return 1;
    }
    /**
     * Sends the source one line per online player that has the capability: the m_7755_ text, the
     * faction name and getCurrentCap.
     */
    private static int displayServerStats(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();


        Iterator<ServerPlayer> it = players.iterator();
        while(it.hasNext()) {
            ServerPlayer allServerPlayer = it.next();
            allServerPlayer.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                source.m_288197_(() -> {
                    return Component.m_237113_(allServerPlayer.m_7755_().getString() + ": " + props.getFactionEnum().getFactionName() + ", " + props.getCurrentCap());
                }, false);
            });
        }

        return 1;
    }

    /**
     * Returns true only when m_81377_ is a DedicatedServer instance. Catching NoClassDefFoundError
     * makes it return false where the DedicatedServer class cannot be loaded, instead of failing.
     */
    public static boolean testForServer(CommandSourceStack source)
    {
        try {
            if(!(source.m_81377_()instanceof DedicatedServer))
            {
                return false;
            }
            return true;
        }
        catch (NoClassDefFoundError e)
        {
            return false;
        }
    }
}
