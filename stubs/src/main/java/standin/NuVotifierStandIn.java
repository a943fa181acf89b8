package standin;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the NuVotifier plug-in: it takes no votes from the network, only from its
 * {@code testvote <player> <service>} command, which fires the vote event as a real vote would.
 */
public final class NuVotifierStandIn extends JavaPlugin implements CommandExecutor {

    @Override
    public void onEnable() {
        getCommand("testvote").setExecutor(this);
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
                             final String[] args) {
        if (args.length != 2) {
            sender.sendMessage("Usage: testvote <player> <service>");
            return true;
        }
        Bukkit.getPluginManager().callEvent(new VotifierEvent(new Vote(args[1], args[0])));
        sender.sendMessage("Sent a test vote for " + args[0] + " from " + args[1]);
        return true;
    }
}
