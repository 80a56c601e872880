/*
 * Adjusts players' maximum health in whole hearts, driven by deaths and by the /hearts command
 * tree. The death handler picks which Settings modifiers apply from who died and who was
 * responsible, and passes each one to Settings.modify. The command handler builds one literal
 * tree. Its settings branches read or assign the shared static Settings fields, and each setter
 * calls Settings.write. Admin branches at permission level 2 set, give, take or reset hearts for
 * the sender or for selected players, while gift, revive, cost and buy carry no permission check
 * and move hearts or experience levels between players. Max health is held in health points, two
 * per heart, so heart counts written directly to the attribute are doubled.
 */
package calrefen;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.EnumSet;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * The annotation has the event bus find both static handlers without manual registration; the
 * class keeps no state of its own, only the static fields of Settings.
 */
@EventBusSubscriber
public class Events
{

    /**
     * Runs for each living entity death. The branches are exclusive: a player victim takes the
     * death modifier, plus the player-kill pair when a player is responsible. Otherwise a player
     * who killed a non-player takes kill plus any boss modifier, so killing another player never
     * applies kill.
     */
    @SubscribeEvent
    public static void death(LivingDeathEvent event)
    {
        // getEntity gives the entity responsible for the damage, such as a projectile's owner
        // rather than the projectile, and can be null for environmental deaths; the instanceof
        // tests below treat null as no killer.
        Entity cause = event.getSource().getEntity();

        if(event.getEntity() instanceof ServerPlayer victim)
        {
            Settings.modify(victim, Settings.death);

            // Modifiers stack here: with death at -1 and deathPlayer at -1, a player killed by
            // another player gets two calls of -1 each, two hearts in all. If the responsible
            // entity is the victim itself, that same player also receives killPlayer.
            if(cause instanceof ServerPlayer attacker)
            {
                Settings.modify(victim, Settings.deathPlayer);
                Settings.modify(attacker, Settings.killPlayer);
            }
        }

        else if(cause instanceof ServerPlayer player)
        {
            Settings.modify(player, Settings.kill);

            // At most one boss modifier applies, on top of kill, so a Wither kill calls modify
            // first with kill and then with killWither.
            if(event.getEntity() instanceof WitherBoss)
            {
                Settings.modify(player, Settings.killWither);
            }

            else if(event.getEntity() instanceof EnderDragon)
            {
                Settings.modify(player, Settings.killDragon);
            }
        }
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event)
    {
        // Every branch hangs off this one root. Brigadier merges sibling literals that share a
        // name, so the repeated settings nodes end up as one node. Its children, death, killed,
        // kill and so on, each have a bare readout and an amount setter.
        var base = Commands.literal("hearts");

        // Readouts pass false to sendSuccess, so only the sender sees them, and they return a
        // fixed 15. Setters pass true, so the change is also broadcast to other operators.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("death").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Death modifier is " + Settings.death), false);
            return 15;
        })));

        // integer() has no bound, so negative values are accepted and death can add hearts as well
        // as remove them. The setter returns the new value as the command result.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("death").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.death = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Death modifier to " + amount), true);

            return amount;

        }))));

        // killed maps to deathPlayer, the extra modifier for a player killed by another player,
        // applied on top of death.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("killed").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Player Death modifier is " + Settings.deathPlayer), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("killed").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.deathPlayer = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Player Death modifier to " + amount), true);

            return amount;

        }))));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("kill").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Kill modifier is " + Settings.kill), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("kill").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.kill = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Kill modifier to " + amount), true);

            return amount;

        }))));

        // player maps to killPlayer, which goes to the responsible player rather than the victim.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("player").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Player Kill modifier is " + Settings.killPlayer), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("player").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.killPlayer = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Player Kill modifier to " + amount), true);

            return amount;

        }))));

        // dragon maps to killDragon and wither to killWither, each added after kill when a player
        // kills that boss.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("dragon").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Defeat Dragon modifier is " + Settings.killDragon), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("dragon").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.killDragon = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Defeat Dragon modifier to " + amount), true);

            return amount;

        }))));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("wither").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Defeat Wither modifier is " + Settings.killWither), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("wither").then(Commands.argument("amount", IntegerArgumentType.integer()).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.killWither = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Defeat Wither modifier to " + amount), true);

            return amount;

        }))));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("cost").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Hearts Level Cost is " + (Settings.levelCost == 0 ? "Disabled" : Settings.levelCost)), false);
            return 15;
        })));

        // The bound of 0 rejects negatives. A value of 0 means disabled: the readout above shows
        // it as Disabled, and both buy forms test for it first.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("cost").then(Commands.argument("amount", IntegerArgumentType.integer(0)).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.levelCost = amount;
            Settings.write();

            // The reply follows the new value, so 0 reports that buying is disabled rather than a
            // cost of 0.
            if(amount > 0) context.getSource().sendSuccess(() -> Component.literal("Changed Hearts Level Cost to " + amount), true);
            else context.getSource().sendSuccess(() -> Component.literal("Disabled buying Hearts with Levels "), true);

            return amount;

        }))));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("revive").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("Minimum Revive Hearts is " + Settings.reviveMin), false);
            return 15;
        })));

        // The bound of 1 keeps the revive minimum positive, so a revive set through here needs at
        // least one heart.
        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("revive").then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            Settings.reviveMin = amount;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Minimum Revive Hearts to " + amount), true);

            return amount;

        }))));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("max").executes(context -> {
            // heartCap is stored in health points, so the readout halves it: a stored 40 shows as
            // 20, and an odd stored value loses its half to integer division.
            context.getSource().sendSuccess(() -> Component.literal("Maximun Hearts is " + Settings.heartCap / 2), false);
            return 15;
        })));

        base.then(Commands.literal("settings").requires(Commands.hasPermission(2)).then(Commands.literal("max").then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {
            int amount = IntegerArgumentType.getInteger(context, "amount");

            // Doubling converts hearts to health points: /hearts settings max 15 stores 30, the
            // figure that buy compares against getMaxHealth.
            Settings.heartCap = amount * 2;
            Settings.write();

            context.getSource().sendSuccess(() -> Component.literal("Changed Maximun Hearts to " + amount), true);

            return amount;

        }))));

        // This form acts on the sender only. getPlayer yields null for a console or command block
        // source, so the instanceof fails and the command returns 0 with no message.
        base.then(Commands.literal("reset").requires(Commands.hasPermission(2)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player)
            {
                // 20 health points is ten hearts, written straight to the base value without going
                // through Settings.modify.
                player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);

                context.getSource().sendSuccess(() -> Component.literal("Reset Hearts "), true);

                return 15;
            }

            return 0;
        }));

        base.then(Commands.literal("set").requires(Commands.hasPermission(2)).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player)
            {
                int amount = IntegerArgumentType.getInteger(context, "amount");

                // The amount counts hearts, stored as health points, two per heart. It does not
                // pass through Settings.modify.
                player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(amount * 2);

                context.getSource().sendSuccess(() -> Component.literal("Set Hearts to " + amount), true);

                return amount;
            }

            return 0;
        })));

        base.then(Commands.literal("give").requires(Commands.hasPermission(2)).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player)
            {
                int amount = IntegerArgumentType.getInteger(context, "amount");

                // Amount is in hearts and at least 1; take below passes the negated amount through
                // the same call.
                Settings.modify(player, amount);

                context.getSource().sendSuccess(() -> Component.literal("Increased Hearts by " + amount), true);

                return amount;
            }

            return 0;
        })));

        base.then(Commands.literal("take").requires(Commands.hasPermission(2)).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player)
            {
                int amount = IntegerArgumentType.getInteger(context, "amount");

                // Negating turns take 3 into modify(player, -3), so give and take share the same
                // modify path.
                Settings.modify(player, -amount);

                context.getSource().sendSuccess(() -> Component.literal("Decreased Hearts by " + amount), true);

                return amount;
            }

            return 0;
        })));

        // The target variants loop over the selected players and return how many were affected, so
        // a selector matching three players returns 3 rather than the amount.
        base.then(Commands.literal("reset").requires(Commands.hasPermission(2)).then(Commands.argument("targets", EntityArgument.players()).executes(context -> {

            int count = 0;

            for(ServerPlayer player : EntityArgument.getPlayers(context, "targets"))
            {
                player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
                count++;
            }

            // Copied into a final local because the message lambda can capture only effectively
            // final variables, and count changes inside the loop.
            final int affected = count;

            context.getSource().sendSuccess(() -> Component.literal("Reset Hearts for " + affected + " Players"), true);

            return count;
        })));

        base.then(Commands.literal("set").requires(Commands.hasPermission(2)).then(Commands.argument("targets", EntityArgument.players()).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            int count = 0;
            // Read once before the loop, so every target gets the same value: an amount of 5 sets
            // each base max health to 10.
            int amount = IntegerArgumentType.getInteger(context, "amount");

            for(ServerPlayer player : EntityArgument.getPlayers(context, "targets"))
            {
                player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(amount * 2);
                count++;
            }

            final int affected = count;

            context.getSource().sendSuccess(() -> Component.literal("Set Hearts to " + amount + " for " + affected + " Players"), true);

            return count;
        }))));

        base.then(Commands.literal("give").requires(Commands.hasPermission(2)).then(Commands.argument("targets", EntityArgument.players()).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            int count = 0;
            int amount = IntegerArgumentType.getInteger(context, "amount");

            for(ServerPlayer player : EntityArgument.getPlayers(context, "targets"))
            {
                // Each target gets its own modify call, so any per-player handling inside modify
                // applies to each one separately.
                Settings.modify(player, amount);
                count++;
            }

            final int affected = count;

            context.getSource().sendSuccess(() -> Component.literal("Increased Hearts by " + amount + " for " + affected + " Players"), true);

            return count;
        }))));

        base.then(Commands.literal("take").requires(Commands.hasPermission(2)).then(Commands.argument("targets", EntityArgument.players()).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            int count = 0;
            int amount = IntegerArgumentType.getInteger(context, "amount");

            for(ServerPlayer player : EntityArgument.getPlayers(context, "targets"))
            {
                Settings.modify(player, -amount);
                count++;
            }

            final int affected = count;

            context.getSource().sendSuccess(() -> Component.literal("Decreased Hearts by " + amount + " for " + affected + " Players"), true);

            return count;
        }))));

        // Open to any player. Checks run in order: the giver targeting themselves, an amount that
        // Settings.clamp brings to 0 for this giver, then a spectator target. Hearts move only
        // after all three pass.
        base.then(Commands.literal("gift").then(Commands.argument("target", EntityArgument.player()).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player && EntityArgument.getPlayer(context, "target") instanceof ServerPlayer target)
            {
                // The typed amount is clamped against the giver before any check, so the refusal,
                // the transfer and both messages all use the clamped figure, not the typed one.
                int amount = Settings.clamp(player, IntegerArgumentType.getInteger(context, "amount"));

                if(player.equals(target))
                {
                    context.getSource().sendFailure(Component.literal("You can not gift yourself Hearts"));
                    return 0;
                }

                if(amount == 0)
                {
                    context.getSource().sendFailure(Component.literal("You do not have sufficient enough Hearts to gift any"));
                    return 0;
                }

                if(target.isSpectator())
                {
                    context.getSource().sendFailure(Component.literal(target.getDisplayName().getString() + " is not a valid target"));
                    return 0;
                }

                // The giver is charged before the receiver is credited, both by the same clamped
                // amount. The confirmation goes only to the sender, and the receiver gets a chat
                // line because the overlay flag is false.
                Settings.modify(player, -amount);
                Settings.modify(target, amount);

                context.getSource().sendSuccess(() -> Component.literal("Transfered " + amount + " Hearts to " + target.getDisplayName().getString()), false);
                target.displayClientMessage(Component.literal(player.getDisplayName().getString() + " transfered " + amount + " Hearts to you"), false);

                return amount;
            }

            return 0;
        }))));

        // Revive accepts only spectator targets, which buy also treats as dead players. Checks run
        // in order: self, zero after clamping, below reviveMin, then not a spectator.
        base.then(Commands.literal("revive").then(Commands.argument("target", EntityArgument.player()).then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player && EntityArgument.getPlayer(context, "target") instanceof ServerPlayer target)
            {
                int amount = Settings.clamp(player, IntegerArgumentType.getInteger(context, "amount"));

                if(player.equals(target))
                {
                    context.getSource().sendFailure(Component.literal("You can not revive yourself"));
                    return 0;
                }

                if(amount == 0)
                {
                    context.getSource().sendFailure(Component.literal("You do not have sufficient enough Hearts to gift any"));
                    return 0;
                }

                // Compared after clamping: with reviveMin at 3, a clamped amount of 2 is refused
                // with a message naming 2, even if the player typed a larger number.
                if(amount < Settings.reviveMin)
                {
                    context.getSource().sendFailure(Component.literal(amount + " is not enough, requirement for Revive is " + Settings.reviveMin));
                    return 0;
                }

                if(!(target.isSpectator()))
                {
                    context.getSource().sendFailure(Component.literal(target.getDisplayName().getString() + " is not a valid target"));
                    return 0;
                }

                Settings.modify(player, -amount);
                // The revived player's max health is set outright to the amount in hearts, two
                // points each, not added through modify; reviving with 4 gives a base max health
                // of 8.
                target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(amount * 2);

                target.setGameMode(GameType.SURVIVAL);
                // An empty Relative set makes every coordinate and angle absolute, so the target
                // lands at the reviver's position and facing, in the reviver's level.
                target.teleportTo(player.level(), player.getX(), player.getY(), player.getZ(), EnumSet.noneOf(Relative.class), player.getYRot(), player.getXRot(), true);

                context.getSource().sendSuccess(() -> Component.literal("Revived " + amount + " Hearts to " + target.getDisplayName().getString()), false);
                target.displayClientMessage(Component.literal(player.getDisplayName().getString() + " revived you with " + amount + " Hearts"), false);

                return amount;
            }

            return 0;
        }))));

        // Shows the raw levelCost to any player, so a disabled cost reads as 0 Levels here rather
        // than Disabled.
        base.then(Commands.literal("cost").executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("A Heart costs " + Settings.levelCost + " Levels"), false);
            return 15;
        }));

        // Buying for oneself checks, in order: spectator, disabled cost, already at the cap, then
        // enough levels. Each refusal returns 0 and leaves levels and hearts untouched.
        base.then(Commands.literal("buy").executes(context -> {

            if(context.getSource().getPlayer() instanceof ServerPlayer player)
            {
                if(player.isSpectator())
                {
                    context.getSource().sendFailure(Component.literal("You are dead"));
                    return 0;
                }

                if(Settings.levelCost == 0)
                {
                    context.getSource().sendFailure(Component.literal("This feature has been disabled by a command"));
                    return 0;
                }

                // Both sides are health points and must match exactly: with heartCap at 40, a
                // player whose max health is 40 is refused.
                if(player.getMaxHealth() == Settings.heartCap)
                {
                    context.getSource().sendFailure(Component.literal("You are already on the Maximum amount of Hearts"));
                    return 0;
                }

                if(player.experienceLevel < Settings.levelCost)
                {
                    context.getSource().sendFailure(Component.literal("You do not have enough levels to buy a Heart"));
                    return 0;
                }

                // Modify counts hearts, so this adds one. Levels are taken only after every check
                // has passed.
                Settings.modify(player, 1);
                // A negative count removes levels: with a cost of 5, a player at level 12 drops to
                // 7.
                player.giveExperienceLevels(-Settings.levelCost);

                context.getSource().sendSuccess(() -> Component.literal("Bought Heart for " + Settings.levelCost + " Levels"), false);

                return 15;
            }

            return 0;

        }).then(Commands.argument("target", EntityArgument.player()).executes(context -> {

            // The target form charges the sender's levels but credits the target. It checks
            // neither player for spectator mode, and the target may be the sender.
            if(context.getSource().getPlayer() instanceof ServerPlayer player && EntityArgument.getPlayer(context, "target") instanceof ServerPlayer target)
            {

                if(Settings.levelCost == 0)
                {
                    context.getSource().sendFailure(Component.literal("This feature has been disabled by a command"));
                    return 0;
                }

                if(target.getMaxHealth() == Settings.heartCap)
                {
                    context.getSource().sendFailure(Component.literal(target.getDisplayName().getString() + " already has the Maximum amount of Hearts"));
                    return 0;
                }

                if(player.experienceLevel < Settings.levelCost)
                {
                    context.getSource().sendFailure(Component.literal("You do not have enough levels to buy a Heart"));
                    return 0;
                }

                // The target gets one heart, then the buyer's levels drop by the cost. Both happen
                // only after the cost, cap and level checks pass.
                Settings.modify(target, 1);
                player.giveExperienceLevels(-Settings.levelCost);

                context.getSource().sendSuccess(() -> Component.literal("Bought a Heart for " + target.getDisplayName().getString()), false);
                target.displayClientMessage(Component.literal(player.getDisplayName().getString() + " bought a Heart for you"), false);

                return 15;
            }

            return 0;

        })));

        // The tree is built and registered here in one step, so a branch attached to base after
        // this call would not be registered.
        event.getDispatcher().register(base);
    }
}
