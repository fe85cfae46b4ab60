/*
 * Handles the /clan command for players, running one subcommand chosen by the first argument. Each
 * branch checks a series of conditions in order: clan membership, rank (leader or moderator),
 * argument count, clan level, items in the inventory and target state. At the first failed check
 * it sends a coloured error and returns. When all checks pass it changes state through the static
 * Clan lookups, the Clan instance, Request, and settings from Main.config. Clan war, truce and
 * invite proposals are not applied at once: they are stored with Request.send and later resolved
 * by the target's /clan accept or /clan deny. Every path returns true, so the server never prints
 * the command's usage line itself, and any input no branch handles ends with a "/clan help" hint.
 */
package ru.renlalia.clan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Registered as the executor for /clan and keeps no state of its own, so every call works only
 * from its arguments and from the shared Clan, Request and Main data.
 */
public class ClanCommand implements CommandExecutor {

	/**
	 * Dispatches on args[0] with case-insensitive matching. The branches are an if/else chain, so
	 * only the first matching subcommand runs. A branch that completes without returning, such as
	 * help with extra arguments, up at an unexpected level or fire with an unknown option, drops
	 * through to the help hint at the end.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
String args[]) {
		// Console and command blocks are turned away before the cast to Player below, which would
		// otherwise throw ClassCastException.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED+"Команда доступна только игрокам.");
			return true;
		}
		// The sender's clan is looked up once, keyed by player name, and may be null; every branch
		// that needs a clan tests this value first. Branches that change membership query Clan
		// again instead of reusing it.
		Clan userClan = Clan.getClanByName(sender.getName());
		Player user = (Player)sender;
		// A bare /clan only prints the help hint, and this guard keeps every later args[0] access
		// in bounds.
		if(args.length==0){
			sender.sendMessage("/clan help");
				return true;
		}
		if(args.length <= 0)return true;
		if(args[0].equalsIgnoreCase("help")){
			// The list is printed only for exactly "/clan help". "/clan help 2" skips this block
			// and reaches the hint at the end of the method.
			if(args.length==1){
				// translateAlternateColorCodes turns each '&' plus a code letter into a Minecraft
				// colour code, so "&c" shows red and "&f" white; lines without codes pass through
				// unchanged.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"==========================="));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "****&cClan help&f****"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Создать клан: &7/clan create <name>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Изменить префикс: &7/clan prefix <prefix>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Пригласить в клан: &7/clan invite <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Выгнать из клана: &7/clan removemember <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Покинуть клан: &7/clan leave"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Удалить клан: &7/clan remove"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Назначить Модератора клана: &7/clan setmoder <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Удалить Модератора клана: &7/clan removemoder <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Установить спавн клана: &7/clan setspawn"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Телепорт на спавн клана: &7/clan spawn"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Установить варп: &7/clan setwarp <warp>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Удалить варп: &7/clan delwarp"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Создать клан: &7/clan warp <name>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Объявить войну клану: &7/clan war <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Телепортироваться к игроку: &7/clan tp <player>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Предложить перемирия: &7/clan removewar"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Писать в клан чат: &7/cc <message>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Включить/выключить полёт: &7/clan fly"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Включить/выключить режим бога: &7/clan god"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Улутшить клан: &7/clan up"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Огонь по своим: &7/clan fire <deny/allow>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Установить сообщение: &7/clan message <message>"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8Клан информация: &7/clan info"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"==========================="));
				return true;
        }
		} else if(args[0].equalsIgnoreCase("create")){
			// Checks run in a fixed order: argument, existing membership, name taken, length,
			// pattern, numeric, cost. The first failure is the only one reported.
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan create <name>"));
				return true;
			}
			if(userClan!=null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы уже состоите в клане."));
				return true;
			}
			// Clan.getClan is the exact-name lookup; war and removewar use getClanCaseInsensetive
			// instead, so whether two names that differ only in case count as the same here
			// depends on getClan.
			if(Clan.getClan(args[1])!=null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cКлан с таким названием уже существует."));
				return true;
			}
			// Length bounds come from settings.max_symbols and settings.min_symbols. They are
			// measured on the raw argument, colour codes included, so "&aAbc" counts as 5
			// characters although it shows 3.
			if(args[1].length()>Main.config.getInt("settings.max_symbols")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cМаксимальная длинна "+Main.config.getInt("settings.max_symbols")+" &cсимволов."));
				return true;
			}
			if(args[1].length()<Main.config.getInt("settings.min_symbols")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cМинемальная длинна "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			// Before the regex from settings.clan_regex is applied, '&' is swapped for '§' and
			// stripColor removes the colour codes. Example: "&aAbc" becomes "§aAbc", then "Abc",
			// and only "Abc" is matched against the pattern.
			if(!ChatColor.stripColor(args[1].replaceAll("&", "§")).matches(Main.config.getString("settings.clan_regex"))){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана, только литинские буквы не менее "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			// Any name whose colour-stripped text Clan.isNumeric accepts is rejected with the same
			// message as a pattern failure.
			if(Clan.isNumeric(ChatColor.stripColor(args[1].replaceAll("&", "§")))){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана, только литинские буквы не менее "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			// The cost is checked here but only taken after every validation has passed, so a
			// rejected name never costs items. contains(id, amount) counts matching stacks across
			// the whole inventory.
			if(!user.getInventory().contains(20859, 16)){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cДля создания клана в ивенторе должно быть 16 Бронзовой Лавы."));
				return true;
			}
			// A firework is spawned at the founder's position as a visual cue. setFireworkMeta
			// must come after the meta is edited, because getFireworkMeta returns a copy that the
			// entity does not see until it is set back.
			Location pos = user.getLocation();
			Firework fw = (Firework) pos.getWorld().spawnEntity(pos, EntityType.FIREWORK);
	        FireworkMeta fwm = fw.getFireworkMeta();
	       	fwm.addEffects(FireworkEffect.builder().withFlicker().withTrail().withFade(Color.ORANGE).withColor(Color.GREEN).with(FireworkEffect.Type.STAR).with(FireworkEffect.Type.BALL_LARGE).build());
	        // Power 1 sets a short flight before the firework bursts.
	        fwm.setPower(1);
	        fw.setFireworkMeta(fwm);
			// The 16 items of id 20859 checked above are removed before the clan is created.
			user.getInventory().removeItem(new ItemStack(20859, 16));
			Clan.create(args[1], sender.getName());
			// The clan is read back from the registry by the founder's name, so the confirmation
			// uses the name as Clan.create stored it.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Вы успешно создали клан &3"+Clan.getClanByName(sender.getName()).getName()+"&3."));
			return true;
		} else if(args[0].equalsIgnoreCase("remove")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Only the leader can disband. Moderators and members reach this message instead.
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУдалять клан может только Лидер клана."));
				return true;
			}
			userClan.disband();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Вы успешно удалили клан."));
			return true;
		} else if(args[0].equalsIgnoreCase("tp")){
			// For "/clan tp" the argument count is checked first, so args[1] is safe in every
			// check below.
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan tp <player>"));
				return true;
			}
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cТелепортироваться могут только Лидер клана."));
				return true;
			}
			// Compared ignoring case, so "/clan tp Steve" is refused for a sender named "steve".
			if(args[1].equalsIgnoreCase(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cТелепорт к себе заприщён."));
				return true;
			}
			// This compares references: it passes only when the target's lookup yields the same
			// Clan instance as the sender's. A player in no clan gives null, which never equals
			// the non-null userClan.
			if(Clan.getClanByName(args[1])!=userClan){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не состоит в вашем клане."));
				return true;
			}
			// Online status is confirmed before the next check dereferences
			// Bukkit.getPlayer(args[1]), which returns null for offline names.
			if(!Bukkit.getOfflinePlayer(args[1]).isOnline()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не в сети."));
				return true;
			}
			// The region check from Main.getWG() runs against the target's current position, so a
			// leader cannot use tp to enter land where building is not allowed.
			if(!Main.getWG().canBuild(user, Bukkit.getPlayer(args[1]).getLocation())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не можете телепортироваться в данную территорию."));
				return true;
			}
			// Levels 2 and 3 pass. Level 1 and any other value are refused.
			if(userClan.getLevel()!=2&&userClan.getLevel()!=3){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНеобходимо 2 уровень клана."));
				return true;
			}
			// getPlayer matches names by prefix, so tpPlayer is the online player whose name best
			// matches args[1]; the null check guards the teleport.
			Player tpPlayer = user.getServer().getPlayer(args[1]);
			if(user.getServer().getPlayer(args[1])!=null){
				user.teleport(tpPlayer);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы телепортированы к игроку "+tpPlayer.getDisplayName()+"&c."));
			}
			return true;
		} else if(args[0].equalsIgnoreCase("god")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Leader or moderator passes. Ordinary members are refused, and the message reuses the
			// flight wording.
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cвключить полёт может только Лидер или Модератор."));
				return true;
			}
			// God mode needs exactly level 3.
			if(userClan.getLevel()!=3){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНеобходимо 3 уровень клана."));
				return true;
			}
			// This toggles the setting: the user object from Main.ess is read and the opposite
			// value is written, and the message matches the new state.
			if(Main.ess.getUser(user.getPlayer()).isGodModeEnabled()){
				Main.ess.getUser(user.getPlayer()).setGodModeEnabled(false);
				user.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cРежим бога выключен."));
			} else {
				Main.ess.getUser(user.getPlayer()).setGodModeEnabled(true);
				user.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Режим бога включен."));
			}
			return true;
		} else if(args[0].equalsIgnoreCase("up")){
			System.out.println(args[0]);
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Upgrading needs the leader or a moderator. The cost is paid from that player's
			// inventory, while experience and member count come from the clan.
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУлутшать клан может только Лидер или Модератор клана."));
				return true;
			} else {
				// Level 1 to 2 needs 32 of item 20860 in the inventory, more than 9999 clan
				// experience and at least 5 members. Example: with 10000 experience and 5 members
				// the upgrade passes; with 9999 experience it fails.
				if(userClan.getLevel()==1){
					if(user.getInventory().contains(20860, 32)&&userClan.getExp()>9999&&userClan.getMembers().size() > 4){					
						// setExp takes the negative of the 10000 experience checked above.
						// upgrade(5) and setLevel(1) are called with fixed arguments on each
						// upgrade, and the item stack is removed after the clan changes.
						userClan.setExp(-10000);
						userClan.upgrade(5);
						userClan.setLevel(1);
						user.getInventory().removeItem(new ItemStack(20860, 32));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Вы успешно улутшили клан на 2 LvL."));
						return true;
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНедостаточно игроков для поднятие LvL клана, нужно 5."));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНедостаточно очков для поднятия LvL клана, нужно 10000."));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cДля поднятие LvL клана необходимо в ивенторе быть 32 Серебряной Лавы."));
						return true;
					}
				} else if(userClan.getLevel()==2){
					// Level 2 to 3 needs 64 of item 20861, more than 29999 experience and at least
					// 10 members. The same calls as the level 1 upgrade follow, with setExp taking
					// -30000 and running last here.
					if(user.getInventory().contains(20861, 64)&&userClan.getExp()>29999&&userClan.getMembers().size() > 9){
						userClan.upgrade(5);
						userClan.setLevel(1);
						userClan.setExp(-30000);
						user.getInventory().removeItem(new ItemStack(20861, 64));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Вы успешно улутшили клан на 3 LvL."));
						return true;
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНедостаточно игроков для поднятие LvL клана, нужно 10."));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНедостаточно очков для поднятия LvL клана, нужно 30000."));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cДля поднятие LvL клана необходимо в ивенторе быть 64 Золотой Лавы."));
						return true;
					}
				} else if(userClan.getLevel()==3) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cКлан улутшин максимально до 3 LvL."));
					return true;
				}
			}
		} else if(args[0].equalsIgnoreCase("fly")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cвключить полёт может только Лидер или Модератор."));
				return true;
			}
			// Flight needs level 2 or 3, the same gate as tp.
			if(userClan.getLevel()!=2&&userClan.getLevel()!=3){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНеобходимо 2 уровень клана."));
				return true;
			}
			// When flight is allowed it is switched off. setFlying(false) ends any flight in
			// progress before the permission is removed, so turning it off does not depend on the
			// player landing first.
			if(user.getAllowFlight()){
				user.setFlying(false);
				user.setAllowFlight(false);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cПолёт выключен."));
			} else {
				// Turning flight on only grants permission. The player still starts flying
				// themselves with the client's double jump.
				user.setAllowFlight(true);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Полёт включен."));
			}
			return true;
		} else if(args[0].equalsIgnoreCase("war")) {
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Only the leader may declare war. The rank check comes before the argument-count
			// check, so non-leaders never see the usage line.
			if(!userClan.hasLeader(user.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cОбъявить войну может только Лидер клана."));
				return true;
			}
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan war <clan>"));
				return true;
			}
			// The target clan is found by name ignoring case. A name that matches no clan gives
			// null.
			Clan targetClan = Clan.getClanCaseInsensetive(args[1]);
			if(targetClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУказанный клан не существует."));
				return true;
			}
			// Reference comparison works here because each clan is a single shared instance held
			// by Clan.
			if(targetClan==userClan) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не можете объявить войну своему клану."));
				return true;
			}
			// Both clans must be level 3: the target is checked here and the sender's clan a few
			// steps later, so the order of error messages shows target problems first.
			if(targetClan.getLevel()!=3) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cКлан "+args[1]+" не достиг 3 лвл."));
				return true;
			}
			// War is refused if either clan's standing toward the other is already WAR, so a
			// one-sided WAR standing also blocks a new declaration.
			if(targetClan.getClanStanding(userClan)==ClanStanding.WAR||userClan.getClanStanding(targetClan)==ClanStanding.WAR) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВаши кланы уже воюют"));
				return true;
			}
			// The proposal goes to the target clan's leader, who must be online under that exact
			// name, because the Request is tied to a Player object.
			if(Bukkit.getPlayerExact(targetClan.getLeader())==null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЛидер клана не в сети."));
				return true;
			}
			// A player can hold only one pending Request. Any type already pending, war, truce or
			// invite, blocks a new one.
			if(Request.get(Bukkit.getPlayerExact(targetClan.getLeader()))!=null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЭтому игроку уже отправлен запрос."));
				return true;
			}
			if(userClan.getLevel()!=3) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cОбъявить войну не может клан ниже 3 уровня."));
				return true;
			}
			// The request records the receiving leader, the sender's name, the WAR type and both
			// clans. The standing is not changed here; that only happens when the target leader
			// runs /clan accept.
			Request.send(Bukkit.getPlayerExact(targetClan.getLeader()), sender.getName(), RequestType.WAR, userClan, targetClan);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЗапрос клану на войну &c"+targetClan.getName()+" успешно отправлен."));
			// The notices go to the leader found with getPlayer by prefix, while the request used
			// getPlayerExact; both succeed here because the exact match was confirmed online
			// above.
			Bukkit.getPlayer(targetClan.getLeader()).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВашему клану объявили войну клан &c"+userClan.getName()+"&c."));
			Bukkit.getPlayer(targetClan.getLeader()).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &6Принять &3/clan accept, &6отказатся &c/clan deny."));
			return true;
		} else if(args[0].equalsIgnoreCase("removewar")) {
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// A non-leader gets two refusal messages: a plain one with a raw '§4' code and the
			// prefixed one.
			if(!userClan.hasLeader(user.getName())){
				sender.sendMessage("§4Прекратить войну может только лидер клана.");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cПрекратить войну может только Лидер клана."));
				return true;
			}
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan removewar <clan>"));
				return true;
			}
			Clan targetClan = Clan.getClanCaseInsensetive(args[1]);
			if(targetClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУказанный клан не существует."));
				return true;
			}
			if(targetClan==userClan) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не можете прекратить войну своего клана."));
				return true;
			}
			if(targetClan.getLevel()!=3) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cКлан "+args[1]+" не достиг 3 лвл."));
				return true;
			}
			// Unlike the war check, this requires WAR in both directions; if either clan's
			// standing toward the other is not WAR, the truce is refused.
			if(targetClan.getClanStanding(userClan)!=ClanStanding.WAR||userClan.getClanStanding(targetClan)!=ClanStanding.WAR) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cКлан не находиться в войне с вашим кланом."));
				return true;
			}
			if(Bukkit.getPlayerExact(targetClan.getLeader())==null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЛидер клана не в сети."));
				return true;
			}
			if(Request.get(Bukkit.getPlayerExact(targetClan.getLeader()))!=null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЭтому игроку уже отправлен запрос."));
				return true;
			}
			if(userClan.getLevel()!=3) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cПрекратить войну не может клан ниже 3 уровня."));
				return true;
			}
			// Here the messages are sent before Request.send, the reverse of the war branch. The
			// request is stored with type ALLY, so accepting it resolves whatever Request.accept
			// does for ALLY.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЗапрос клану на прекращение войны &c"+targetClan.getName()+" успешно отправлен."));
			Bukkit.getPlayer(targetClan.getLeader()).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВашему клану предложили прекращение войны клан &c"+userClan.getName()+"&c."));
			Bukkit.getPlayer(targetClan.getLeader()).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &6Принять &3/clan accept, &6отказатся &c/clan deny."));
			Request.send(Bukkit.getPlayerExact(targetClan.getLeader()), sender.getName(), RequestType.ALLY, userClan, targetClan);
			return true;
		} else if(args[0].equalsIgnoreCase("prefix")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Leader or moderator may change the prefix. It goes through the same length, pattern
			// and numeric checks as a new clan name in create.
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИзменить название клана может только Лидер или Модератор клана."));
				return true;
			}
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan prefix <prefix>"));
				return true;
			}
			if(args[1].length()>Main.config.getInt("settings.max_symbols")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cМаксимальная длинна "+Main.config.getInt("settings.max_symbols")+" &cсимволов."));
				return true;
			}
			if(args[1].length()<Main.config.getInt("settings.min_symbols")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cМинемальная длинна "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			if(!ChatColor.stripColor(args[1].replaceAll("&", "§")).matches(Main.config.getString("settings.clan_regex"))){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана, только литинские буквы не менее "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			if(Clan.isNumeric(ChatColor.stripColor(args[1].replaceAll("&", "§")))){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана, только литинские буквы не менее "+Main.config.getInt("settings.min_symbols")+" &cсимволов."));
				return true;
			}
			// Colour codes ('&' anywhere in the prefix) need level 2 or 3. A plain prefix passes
			// at any level.
			if(userClan.getLevel()!=2&&userClan.getLevel()!=3&&args[1].contains("&")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"11[&6Lava Clan&f] &cДля смены цвета префикса необходимо 2 уровень клана."));
				return true;
			}
			// The '&k' code is refused outright. Other colour codes pass once the level allows
			// them.
			if(args[1].contains("&k")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана."));
				return true;
			}
			// The clan needs more than 10 experience, so exactly 10 is refused; setExp(-10) below
			// takes the fee.
			if(userClan.getExp()<=10){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУ клана недостаточно опыта, необходимо 10 что-бы сменить префикс клана."));
				return true;
			}
			userClan.setExp(-10);
			// The prefix is stored with its '&' codes left as typed, not translated.
			userClan.setPrefix(args[1]);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Префикс клана успешно изменён, с клана списано 10 очков."));
			return true;
		} else if(args[0].equalsIgnoreCase("online")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			sender.sendMessage(ChatColor.YELLOW + "Игроки онлайн:");
			// Lists only online members. The sender's own name is marked with '>' and green,
			// matched ignoring case.
			for(Member member : userClan.getMembers()){
				if(Bukkit.getOfflinePlayer(member.getName()).isOnline()){
                    if(sender.getName().equalsIgnoreCase(member.getName())){
                    	sender.sendMessage(ChatColor.YELLOW + " > " + ChatColor.GREEN + member.getName());
                    } else {
                    	sender.sendMessage(ChatColor.YELLOW + " - " + member.getName());
                    }
                }
            }
			return true;
		} else if(args[0].equalsIgnoreCase("info")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"==========================="));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"****&cИнформация о клане&f****"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Название клана: &7"+userClan.getName()));
			// The clanhall line shows only whether a home is set, not where it is.
			if(userClan.hasHome()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Кланхолл: &7есть"));
			} else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Кланхолл: &7нету"));
			}
			// Names are sent back through getOfflinePlayer(...).getName(), so the display can
			// differ from the stored string, for example in letter case.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Лидер клана: &7"+Bukkit.getOfflinePlayer(userClan.getLeader()).getName()));
			if(userClan.getModerators().size()>0){
				// Moderator names are joined with ", " and the trailing separator is cut off.
				// Example: two moderators a and b give "a, b, ", trimmed to "a, b". The size check
				// above keeps the substring from running on an empty string.
				String moder = ""; 
				for(String moderator : userClan.getModerators())
					moder = moder+Bukkit.getOfflinePlayer(moderator).getName() + ", ";
				moder = moder.substring(0, moder.length() - 2);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Модератор клана: &7"+moder));
			} else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Модератор клана: &7нету"));
			}
			// Level and experience are appended after the colour translation, so the numbers take
			// the grey from the end of the translated label.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8LvL клана: &7")+userClan.getLevel());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Очки клана: &7")+userClan.getExp());
			// The PvP flag is inverted for display: true means friendly fire is forbidden, which
			// matches "/clan fire deny" calling setPvP(true).
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Огонь по своим: &7"+(userClan.isPvP()?"&7Заприщён":"&7Разрешён")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Клана войны: &7"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Клана атакован: &7"));
			// Every member name is wrapped in grey codes and followed by ", ". The last two
			// characters are cut when the list is sent, so "a, b, " shows as "a, b".
			StringBuilder names = new StringBuilder();
			for(Member member : userClan.getMembers()){
				String color = ChatColor.translateAlternateColorCodes('&', "&7");
				names.append(color + Bukkit.getOfflinePlayer(member.getName()).getName() + ChatColor.translateAlternateColorCodes('&', "&7")+ ", ");
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8Количество участников: &7"+userClan.getMembers().size()));
			sender.sendMessage(names.toString().substring(0, names.toString().length() - 2));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"==========================="));
			return true;
		} else if(args[0].equalsIgnoreCase("setmoder")){
			// Unlike most branches, setmoder checks the argument count before membership.
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan setmoder <player>."));
				return true;
			}
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНазначить Модератора может только Лидер клана."));
				return true;
			}
			// The sender was already confirmed as leader of userClan, so hasClanMember is a second
			// membership test on the same clan.
			if(!userClan.hasClanMember(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasClanMember(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не состоите в клане."));
				return true;
			}
			// The leader cannot also be made a moderator, and a player already promoted is refused
			// instead of being added twice.
			if(userClan.hasLeader(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок является Лидер клана."));
				return true;
			}
			if(userClan.hasModer(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок уже Модератор"));
				return true;
			}
			userClan.setModer(args[1]);
			// The promotion is announced to the whole clan through broadcast, not just to the
			// sender.
			userClan.broadcast(ChatColor.translateAlternateColorCodes('&',"&cИгрок &c"+Bukkit.getOfflinePlayer(args[1]).getName()+" &cназначин на пост Модератора клана."));
			return true;
		} else if(args[0].equalsIgnoreCase("removemoder")){			
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan removemoder <player>."));
				return true;
			}
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУдалять с поста Модератор может только Лидер клана."));
				return true;
			}
			if(!userClan.hasClanMember(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не состоите в клане."));
				return true;
			}
			if(!userClan.hasModer(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не является Модератором клана."));
				return true;
			}
			userClan.removeModer(args[1]);
			userClan.broadcast(ChatColor.translateAlternateColorCodes('&',"&cИгрок &c"+Bukkit.getOfflinePlayer(args[1]).getName()+" &cснят с поста Модератора клана."));
			return true;			
		} else if(args[0].equalsIgnoreCase("message")){
			// The welcome may span several words, so every argument from index 1 is used, not just
			// args[1].
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan message <message>"));
				return true;
			}
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cМенять приветсвие клана может только Лидер или Модератор клана."));
				return true;
			}
			// Only the first word is checked for '&k'. Later words are joined unchecked.
			if(args[1].contains("&k")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНекоректное название клана."));
				return true;
			}
			String welcome = "";
			// Each word is joined with a trailing space, and the final space is cut before colour
			// codes are converted. Example: "/clan message Hi &aall" builds "Hi &aall ", which
			// becomes "Hi §aall".
			for(int t = 1; t<args.length;t++){
				welcome=welcome+args[t]+" ";
			}
			// '&' is turned into '§' before storing, so the welcome is kept already coloured,
			// unlike the prefix.
			welcome = welcome.substring(0, welcome.length() - 1).replace("&", "§");
			userClan.setWelcome(welcome);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы изменили приведствие клана на "+userClan.getWelcome()+"&c."));
			return true;
		} else if(args[0].equalsIgnoreCase("invite")){
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan invite <player>."));
				return true;
			}
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cПринемать в клан могут только Лидер и Модераторы клана."));
				return true;
			}
			// The invitee must be online, in no clan at all (Clan.hasMember checks every clan),
			// the clan must have room, and the invitee must hold no other pending request.
			if(!Bukkit.getOfflinePlayer(args[1]).isOnline()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не в сети."));
				return true;
			}
			if(Clan.hasMember(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок уже состоит в клане."));
				return true;
			}
			// Capacity counts members already in the clan, not pending invites, so several invites
			// can be out at once while only one slot is free.
			if(userClan.getMaxPlayers()<=userClan.getMembers().size()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cНедостаточно мест в клане."));
				return true;
			}
			if(Request.get(Bukkit.getPlayer(args[1]))!=null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЭтому игроку уже отправлен запрос."));
				return true;
			}
			// The invite carries only the inviting clan. Joining happens when the invitee runs
			// /clan accept.
			Request.send(Bukkit.getPlayerExact(args[1]), sender.getName(), RequestType.INVITE, userClan);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cЗапрос игроку &c"+args[1]+" успешно отправлен."));
			Bukkit.getPlayer(args[1]).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВас приглашают в клан &c"+userClan.getName()+"&c."));
			Bukkit.getPlayer(args[1]).sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &6Принять &3/clan accept, &6отказатся &c/clan deny."));
			return true;
		} else if(args[0].equalsIgnoreCase("removemember")){
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan removemember <player>."));
				return true;
			}
			// Membership is checked with a fresh lookup; it matches userClan, which makes the
			// later userClan calls non-null.
			if(Clan.getClanByName(sender.getName())==null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// Leader or moderator may remove any member other than the leader, including another
			// moderator.
			if(!userClan.hasLeader(sender.getName())&&!userClan.hasModer(sender.getName())) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИсключать из клана может только Лидер и Модераторы клана."));
				return true;
			}
			if(!userClan.hasClanMember(args[1])){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не состоит в клане."));
				return true;
			}
			// The leader is protected by name ignoring case. The leader must hand over the role
			// with /clan leader before they can be removed.
			if(args[1].equalsIgnoreCase(userClan.getLeader())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не можете исключить Лидера клана."));
				return true;
			}
			userClan.kick(args[1]);
			userClan.broadcast(ChatColor.translateAlternateColorCodes('&',"&cИгрок &c"+Bukkit.getOfflinePlayer(args[1]).getName()+" был исключён из клана."));
			return true;
		} else if(args[0].equalsIgnoreCase("list")){
			// Lists every clan, ten per page, and works for any sender, including one with no
			// clan.
			if(Clan.clans.size()==0) {
				sender.sendMessage(ChatColor.RED + "На сервере еще нет кланов.");
				return true;
			}
			int page = 0;
			if(args.length > 1) {
				try {
					// Non-numbers and values below 1 both jump to the catch, so "abc", "0" and
					// "-2" all get the same message.
					if(Integer.parseInt(args[1]) < 1) throw new Exception();
					page = Integer.parseInt(args[1]);
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Номер страницы должен быть положительным числом.");
					return true;
				}
				// The page number becomes a zero-based start index. Example: page 3 gives offset
				// 20, and with 25 clans five remain, so the page is shown; page 4 gives offset 30,
				// and 25 - 30 <= 0 reports an empty page.
				page = (page-1)*10;
				if((Clan.clans.size()-page)<=0) {
					sender.sendMessage(ChatColor.RED + "Указанная страница пуста.");
					return true;
				}
			}
			int t = 0;
			// The header turns the offset back into a page number and divides the clan count by
			// 10, rounding up. Example: offset 20 gives ceil(2.0) + 1 = 3, and 25 clans give
			// ceil(2.5) = 3, so it shows "3/3".
			sender.sendMessage(ChatColor.YELLOW + "Список кланов ("+((int)Math.ceil(((double)page) / 10)+1)+"/"+(int)Math.ceil(((double)Clan.clans.size()) / 10)+"):");
			// Clans are read by position from the map's values in its own iteration order. t caps
			// a page at 10 lines, and the loop bound stops at the last clan.
			for(int i = page; i < Clan.clans.size(); i++) {
				if(t==10) break;
				t++;
				// The values are copied into a new array on every pass, so each page costs one
				// array copy per clan shown.
				Clan clan = (Clan) Clan.clans.values().toArray()[i];
				sender.sendMessage(ChatColor.YELLOW + " - "+clan.getName() + ChatColor.YELLOW + " [" + clan.getMembers().size() + "] ("+Bukkit.getOfflinePlayer(clan.getLeader()).getName()+")");

			}
			return true;
		} else if(args[0].equalsIgnoreCase("leave")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			// The leader cannot leave. They must pass the role with /clan leader or disband with
			// /clan remove.
			if(userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не можете покинуть клан."));
				return true;
			}
			userClan.kick(sender.getName());
			// userClan still points to the clan after kick, so its name can be shown in the
			// confirmation.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы поканули клан "+userClan.getName()));
			return true;
		} else if(args[0].equalsIgnoreCase("spawn")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasHome()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cСпавн клана не существует."));
				return true;
			}
			// getHome is called only after hasHome confirms a home is set.
			user.teleport(userClan.getHome());
			return true;
		} else if(args[0].equalsIgnoreCase("removespawn")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУдалять клановый спавн может только Лидер."));
				return true;
			}
			if(!userClan.hasHome()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cСпавн клана не существует."));
				return true;
			}
			// The home is cleared by storing a null world name with zero coordinates and angles.
			// No confirmation is sent to the sender.
			userClan.setHome(null, 0D, 0D, 0D, 0F, 0F);
			return true;
		} else if(args[0].equalsIgnoreCase("setspawn")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУстанавливать спавн клана может только Лидер клана."));
				return true;
			}
			// A home can be set only where the region check from Main.getWG() lets the leader
			// build.
			if(!Main.getWG().canBuild(user, user.getLocation())) {
				user.sendMessage(ChatColor.RED + "Вы не можете установить клановый спавн на этой территории.");
				return true;
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Спавн клана успешно установлен."));
			// The home is stored as the world name plus coordinates, yaw and pitch, not as a
			// Location object. The confirmation above is sent before the write.
			userClan.setHome(user.getWorld().getName(), user.getLocation().getX(), user.getLocation().getY(), user.getLocation().getZ(),
					user.getLocation().getYaw(), user.getLocation().getPitch());
			return true;
		} else if(args[0].equalsIgnoreCase("leader")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan leader <player>."));
				return true;
			}
			if(!userClan.hasLeader(user.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cПередать Лидерство может только Лидер клана."));
				return true;
			}
			// hasPlayedBefore rejects names that have never joined this server. The target may
			// still be offline.
			if(!Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУказанного игрока не существует."));
				return true;
			}
			if(Clan.getClanByName(args[1])==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок не состоит в клане."));
				return true;
			}
			// The clans are compared by name ignoring case, not by reference. The message for a
			// player in another clan reads "already in a clan".
			if(!Clan.getClanByName(args[1]).getName().equalsIgnoreCase(userClan.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cИгрок уже состоит в клане."));
				return true;
			}
			// The self-check comes last, since the leader also passes the membership checks before
			// it.
			if(args[1].equalsIgnoreCase(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&r[&6Lava Clan&r] &cНельзя передать Лидерство себе."));
				return true;
			}
			// The role passes to the name as typed in args[1], and the old leader stays in the
			// clan.
			userClan.setLeader(args[1]);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Вы передали Лидерство над кланом игроку" + args[1] + "."));
			return true;
		} else if(args[0].equalsIgnoreCase("fire")){
			if(userClan==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВы не состоите в клане."));
				return true;
			}
			if(args.length==1){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cФормат /clan fire <deny/allow>"));
				return true;
			}
			if(!userClan.hasLeader(sender.getName())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВключить/выключить пвп может только Лидер."));
				return true;
			}
			// "deny" turns friendly fire off with setPvP(true), and "allow" turns it on with
			// setPvP(false). Any other word returns nothing here and ends at the help hint.
			if(args[1].equalsIgnoreCase("deny")){
				userClan.setPvP(true);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cОгонь по своим заприщён."));
				return true;
			} else if(args[1].equalsIgnoreCase("allow")){
				userClan.setPvP(false);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &3Огонь по своим разрешён."));
				return true;
			}
		} else if(args[0].equalsIgnoreCase("accept")){
			// The pending request is looked up by Player object. All its effects, such as joining
			// a clan or changing a clan standing, happen inside Request.accept.
			if(Request.get(user)==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cУ вас нет запроса."));
				return true;
			}
			Request.accept(Request.get(user));
			return true;
		} else if(args[0].equalsIgnoreCase("deny")){
			// Declining hands the same pending request to Request.deny.
			if(Request.get(user)==null){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"[&6Lava Clan&f] &cВам не прислано приглашений."));
				return true;
			}
			Request.deny(Request.get(user));
			return true;
		}
		// Reached for unknown subcommands and for the branches that finish without returning.
		sender.sendMessage("/clan help");
		return true;
	}
}
