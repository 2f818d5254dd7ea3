// Stand-in for the BetonQuest plug-in's main class, org.betonquest.betonquest.BetonQuest (not the real one).
package org.betonquest.betonquest;

import java.util.Arrays;
import java.util.List;

import org.betonquest.betonquest.api.BetonQuestApi;
import org.betonquest.betonquest.api.BetonQuestApiService;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.service.ServiceFeature;
import org.betonquest.betonquest.api.service.action.ActionRegistry;
import org.betonquest.betonquest.api.service.condition.ConditionRegistry;
import org.betonquest.betonquest.api.service.objective.ObjectiveRegistry;
import org.betonquest.betonquest.utils.PlayerConverter;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the registered actions, conditions and objectives and runs instructions typed with the
 * command {@code betonquest} (alias {@code bq}), an instruction being the type name, then its
 * arguments, a location written x;y;z;world:
 * <pre>
 * bq action &lt;instruction&gt;               runs a playerless action
 * bq condition &lt;player&gt; &lt;instruction&gt;  tells whether the condition holds for the player
 * bq objective &lt;player&gt; &lt;instruction&gt;  gives the objective to the player (its completion is logged)
 * </pre>
 */
public final class BetonQuest extends JavaPlugin implements BetonQuestApiService, BetonQuestApi {

    private static final String USAGE = "Usage: bq action <instruction> | bq condition <player> <instruction>"
            + " | bq objective <player> <instruction>";

    private final ServiceFeature<ObjectiveRegistry> objectives = new ServiceFeature<>(new ObjectiveRegistry());
    private final ServiceFeature<ConditionRegistry> conditions = new ServiceFeature<>(new ConditionRegistry());
    private final ServiceFeature<ActionRegistry> actions = new ServiceFeature<>(new ActionRegistry());

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register("betonquest", new Command("betonquest", "", USAGE, List.of("bq")) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                sender.sendMessage(run(args));
                return true;
            }
        });
    }

    private String run(String[] args) {
        boolean forPlayer = args.length > 2 && (args[0].equals("condition") || args[0].equals("objective"));
        if (!forPlayer && !(args.length > 1 && args[0].equals("action"))) {
            return USAGE;
        }
        Instruction instruction = new Instruction(String.join(" ", Arrays.copyOfRange(args, forPlayer ? 2 : 1, args.length)));
        try {
            switch (args[0]) {
                case "action" -> {
                    actions.registry().getFactory(instruction.getType()).parsePlayerless(instruction).execute();
                    return "Ran the action " + instruction;
                }
                case "condition" -> {
                    boolean met = conditions.registry().getFactory(instruction.getType()).parsePlayer(instruction)
                            .check(PlayerConverter.getID(getServer().getOfflinePlayer(args[1])));
                    return "The condition " + instruction + " is " + met + " for " + args[1];
                }
                default -> {
                    objectives.registry().getFactory(instruction.getType()).parseInstruction(instruction)
                            .addPlayer(PlayerConverter.getID(getServer().getOfflinePlayer(args[1])));
                    return "Gave " + args[1] + " the objective " + instruction;
                }
            }
        } catch (QuestException e) {
            return "Quest error: " + e.getMessage();
        }
    }

    @Override
    public BetonQuestApi api(Plugin plugin) {
        return this;
    }

    @Override
    public ServiceFeature<ObjectiveRegistry> objectives() {
        return objectives;
    }

    @Override
    public ServiceFeature<ConditionRegistry> conditions() {
        return conditions;
    }

    @Override
    public ServiceFeature<ActionRegistry> actions() {
        return actions;
    }
}
