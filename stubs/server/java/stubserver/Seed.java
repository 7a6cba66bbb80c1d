// Stands in for the backend's database contents: the shape of stubserver/seed.json, read afresh on each start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class Seed {
    String notify_room;
    JsonObject version;
    JsonArray areas, notices;
    Map<String, String> config;
    Map<String, Double> fees, shares;
    List<Users.User> users;
    List<Users.Option> vip_options, diamond_options;
    List<Matches.Game> games;
    List<Matches.Goods> tickets;
    List<Matches.Sport> sports;
    List<Matches.Entry> entries;
    List<Teams.Team> teams;
    List<Teams.Legion> legions;
    List<Teams.Level> legion_levels;
    List<Teams.Rate> annualized;
    List<Teams.Slot> recommend_slots;
    List<Shop.Doll> dolls;
    List<Shop.Prop> props;
    List<Shop.Welfare> welfare;
    List<Shop.Banner> banners;
}
