/*
 * Handles the clan chat command. The player's arguments are joined with spaces and sent to every
 * online member of their clan, after a colored tag naming the clan and the sender. Console
 * senders, players without a clan and empty messages each get an error reply instead.
 */
package ru.renlalia.clan;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClanChatCommand implements CommandExecutor
{
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Команда доступна только игрокам.");
            return true;
        }
        final Clan clan = Clan.getClanByName(sender.getName());
        if (clan == null) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cВы не состоите в клане."));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cФормат /" + label + " <message>"));
            return true;
        }
        // Only the tag is color-translated; the joined text is appended as typed, so & codes in it
        // stay literal.
        clan.broadcast(ChatColor.translateAlternateColorCodes('&', "[&6" + clan.getName() + "&f] &3" + sender.getName() + "&f: ") + String.join(" ", args));
        return true;
    }
}
