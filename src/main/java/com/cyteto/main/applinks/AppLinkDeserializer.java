/*
 * Turns a JSON link description into a concrete AppLink subclass for Gson. deserialize splits the
 * "route" string into routeParam_N properties on the same object and gathers "@"-prefixed keys
 * into an "analytics" object when a tag is present. It then asks each resolver in the static list,
 * in insertion order, for a class, and hands the first non-null class back to the Gson context to
 * deserialize the modified object. The resolver list is static state filled once when the class
 * loads, so its order decides which class wins when several resolvers accept the same route.
 */
package com.cyteto.main.applinks;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cyteto.main.applinks.activities.ActivityPackAppLink;
import com.cyteto.main.applinks.activities.DailyQuestAppLink;
import com.cyteto.main.applinks.activities.LogAppLink;
import com.cyteto.main.applinks.activities.MicroActivityAppLink;
import com.cyteto.main.applinks.activities.ObjectivesAppLink;
import com.cyteto.main.applinks.activities.PathwayAppLink;
import com.cyteto.main.applinks.misc.AdAppLink;
import com.cyteto.main.applinks.misc.AnnouncementsAppLink;
import com.cyteto.main.applinks.misc.BonusAppLink;
import com.cyteto.main.applinks.misc.CarrotHomeAppLink;
import com.cyteto.main.applinks.misc.CarrotMenuAppLink;
import com.cyteto.main.applinks.misc.CarrotRewardsAppLink;
import com.cyteto.main.applinks.misc.DismissAppLink;
import com.cyteto.main.applinks.misc.ExternalUrlAppLink;
import com.cyteto.main.applinks.misc.FeedbackLink;
import com.cyteto.main.applinks.misc.GemHistoryAppLink;
import com.cyteto.main.applinks.misc.HomeAppLink;
import com.cyteto.main.applinks.misc.IntegrationsAppLink;
import com.cyteto.main.applinks.misc.MenuAppLink;
import com.cyteto.main.applinks.misc.NextAppLink;
import com.cyteto.main.applinks.misc.PhoneVerificationAppLink;
import com.cyteto.main.applinks.misc.PremiumActionAppLink;
import com.cyteto.main.applinks.misc.PremiumAppLink;
import com.cyteto.main.applinks.misc.PreviousAppLink;
import com.cyteto.main.applinks.misc.PromoAppLink;
import com.cyteto.main.applinks.misc.RatingAppLink;
import com.cyteto.main.applinks.misc.RegisterAppLink;
import com.cyteto.main.applinks.misc.RewardActionAppLink;
import com.cyteto.main.applinks.misc.RewardIdAppLink;
import com.cyteto.main.applinks.misc.RewardsAppLink;
import com.cyteto.main.applinks.misc.RewardsHistoryAppLink;
import com.cyteto.main.applinks.misc.SettingsAppLink;
import com.cyteto.main.applinks.misc.SurveyIdAppLink;
import com.cyteto.main.applinks.multiplayer.CompetitionsAppLink;
import com.cyteto.main.applinks.multiplayer.GameAppLink;
import com.cyteto.main.applinks.multiplayer.GameInviteAppLink;
import com.cyteto.main.applinks.multiplayer.LeaderboardsAppLink;
import com.cyteto.main.applinks.multiplayer.MultiplayerAppLink;
import com.cyteto.main.applinks.multiplayer.MultiplayerV2AppLink;
import com.cyteto.main.applinks.multiplayer.StepTogetherAppLink;
import com.cyteto.main.applinks.multiplayer.StepTogetherV2AppLink;
import com.cyteto.main.applinks.social.FeedAppLink;
import com.cyteto.main.applinks.social.FriendRequestsAppLink;
import com.cyteto.main.applinks.social.FriendsAppLink;
import com.cyteto.main.applinks.social.InvitationsAppLink;
import com.cyteto.main.applinks.social.ShareAppLink;
import com.cyteto.main.applinks.user.EditProfileAppLink;
import com.cyteto.main.applinks.user.MyProfileAppLink;
import com.cyteto.main.applinks.user.MySubscriptions;
import com.cyteto.main.applinks.wallet.WalletAppLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLinkDeserializer implements JsonDeserializer<AppLink> {

  /**
   * Resolvers are tried in the order they are added below and the first non-null result wins, so a
   * broad pattern placed earlier shadows a more specific one placed later.
   */
  static List<RouteResolver> resolvers = new ArrayList<>();

  static {
    resolvers.add(RegisterAppLink::matchRegisterPath);
    resolvers.add(FeedbackLink::matchPath);
    resolvers.add(FeedAppLink::classForPath);
    resolvers.add(PromoAppLink::matchPromoPath);
    resolvers.add(MicroActivityAppLink::matchPath);
    resolvers.add(DailyQuestAppLink::matchPath);
    resolvers.add(CompetitionsAppLink::matchSeasonPath);
    resolvers.add(LogAppLink::matchPath);
    resolvers.add(SurveyIdAppLink::matchSurveyIdPath);
    resolvers.add(PathwayAppLink::matchPath);
    resolvers.add(GameInviteAppLink::matchGameInvitePath);
    resolvers.add(GameAppLink::matchGamePath);
    resolvers.add(FriendsAppLink::classForPath);
    resolvers.add(FriendRequestsAppLink::classForPath);
    resolvers.add(InvitationsAppLink::classForPath);
    resolvers.add(MultiplayerAppLink::matchMultiplayerPath);
    resolvers.add(PhoneVerificationAppLink::matchPath);
    resolvers.add(MultiplayerV2AppLink::matchMultiplayerV2Path);
    resolvers.add(AdAppLink::matchPath);
    resolvers.add(AnnouncementsAppLink::matchPath);
    resolvers.add(HomeAppLink::matchPath);
    resolvers.add(CarrotHomeAppLink::matchPath);
    resolvers.add(IntegrationsAppLink::matchPath);
    resolvers.add(WalletAppLink::classForPath);
    resolvers.add(PremiumActionAppLink::matchPath);
    resolvers.add(PremiumAppLink::matchPath);
    resolvers.add(LeaderboardsAppLink::matchLeaderboardsPath);
    resolvers.add(ActivityPackAppLink::matchPath);
    resolvers.add(MySubscriptions::classForPath);
    resolvers.add(MyProfileAppLink::classForPath);
    resolvers.add(EditProfileAppLink::classForPath);
    resolvers.add(RewardIdAppLink::matchRewardIdPath);
    resolvers.add(RewardsHistoryAppLink::matchRewardsHistoryPath);
    resolvers.add(CarrotRewardsAppLink::matchPath);
    resolvers.add(RatingAppLink::matchPath);
    resolvers.add(RewardActionAppLink::matchRewardActionPath);
    resolvers.add(RewardsAppLink::matchRewardsPath);
    resolvers.add(ObjectivesAppLink::matchPath);
    resolvers.add(SettingsAppLink::matchSettingsPath);
    resolvers.add(MenuAppLink::matchPath);
    resolvers.add(CarrotMenuAppLink::matchPath);
    resolvers.add(GemHistoryAppLink::matchPath);
    resolvers.add(ExternalUrlAppLink::matchPath);
    resolvers.add(ShareAppLink::classForPath);
    resolvers.add(StepTogetherAppLink::matchStepTogetherPath);
    resolvers.add(StepTogetherV2AppLink::matchStepTogetherV2Path);
    resolvers.add(BonusAppLink::matchPath);
    resolvers.add(DismissAppLink::matchPath);
    resolvers.add(NextAppLink::matchPath);
    resolvers.add(PreviousAppLink::matchPath);
  }

  /**
   * Maps a route to the AppLink class that handles it.
   */
  interface RouteResolver {
    /**
     * Determines the class for the provided route.
     * @param route of the desired app link.
     * @return the AppLink class for the route, or null if the route does not match.
     */
    Class<? extends AppLink> resolve(String route);
  }

  /**
   * Deserializes a JsonElement into an AppLink.
   * The json is expected to have the following properties:
   * {
   *   route: the path of the link; each of its segments is added as routeParam_N.
   *   @key: (Optional) collected into "analytics" when a "@tag" is present.
   *   --> any other field is optional and depends on each given route.
   * }
   *
   * @param json the deeplink description.
   * @return the AppLink representation of this link. Null if it is not an object or no route
   *         matches.
   * @throws JsonParseException whenever the link cannot be parsed.
   */
  @Override
  public AppLink deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    // Arrays, primitives and JsonNull give null here instead of throwing.
    if (!json.isJsonObject()) {
      return null;
    }
    JsonObject obj = json.getAsJsonObject();
    JsonElement routeParam = obj.get("route");
    // A missing route, or one that is an object or array, falls through to the null at the end.
    if (routeParam != null && routeParam.isJsonPrimitive())
    {
      String route = routeParam.getAsJsonPrimitive().getAsString();
      if (route == null) {
        return null;
      }
      // Adds params from any /param in the path.
      List<String> parsed = new ArrayList<>(Arrays.asList(route.split("/")));
      // String.split keeps the empty segment before a leading slash, so "/game/42" gives ["",
      // "game", "42"]. Dropping it yields routeParam_0="game" and routeParam_1="42"; without it
      // every index would shift by one. An empty route gives [""], which is removed, leaving no
      // params.
      if (parsed.size() > 0 && TextUtils.isEmpty(parsed.get(0))) {
        parsed.remove(0);
      }
      for (int i = 0; i < parsed.size(); i++) {
        String param = parsed.get(i);
        // These properties go into the same object that json points to, so the class deserialized
        // below can bind fields to routeParam_N. A routeParam key already in the input is
        // overwritten.
        obj.addProperty("routeParam_" + i, param);
      }

      JsonObject analytics = new JsonObject();
      // Collects the @-prefixed keys as analytics properties.
      for (String key : obj.keySet()) {
        // Strips the "@", so "@tag" becomes "tag". The loop only reads obj; "analytics" is added
        // after the loop ends, so obj's keys are not changed during iteration.
        if (key.startsWith("@")) {
          analytics.add(key.substring(1), obj.get(key));
        }
      }
      // Without an "@tag" key the collected values are dropped, and any "analytics" already in the
      // input is left as it was.
      if (analytics.has("tag")) {
        obj.add("analytics", analytics);
      }
      for (RouteResolver resolver : resolvers) {
        // Resolvers get the raw route string, not the split segments.
        Class<? extends AppLink> klass = resolver.resolve(route);
        if (klass != null) {
          // json and obj are the same object, so the routeParam_N and analytics properties added
          // above are visible to the target class.
          return context.deserialize(json, klass);
        }
      }
    }
    // Reached when the route is missing or no resolver matched it.
    return null;
  }
}
