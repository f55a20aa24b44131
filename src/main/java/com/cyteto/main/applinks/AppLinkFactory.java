package com.cyteto.main.applinks;

import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.core.Api;
import com.cyteto.main.core.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Factory used for creating AppLinks from Uris (either created by in app events or external links)
 * The class will convert deeplinks / external links parameters into json based on the query.
 */
public class AppLinkFactory {

  /**
   * Transforms a Uri received by a deeplink or by a simple intent into an AppLink.
   * If the link is invalid the method returns null.
   *
   * @param uri Uri of the link.
   * @return Proper AppLink for the description of the route.
   */
  public static AppLink from(Uri uri) {
    // Returns null when the scheme or path is missing.
    if (uri == null || uri.getScheme() == null || uri.getPath() == null) {
      return null;
    }

    String route;
    // Custom schemes carry the first route segment in the authority.
    if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
      route = uri.getPath();
    } else {
      route = "/" + uri.getAuthority() + uri.getPath();
    }

    Map<String, Object> object = parseQuery(uri);
    // Put after the query is parsed, so a "route" query parameter is overwritten.
    object.put("route", route);
    return from(object, uri.toString());
  }

  /** Same as {@link #from(Uri)}. */
  public static AppLink fromUri(Uri uri) {
    return from(uri);
  }

  /** Same as {@link #from(Uri)}, for links met inside web content. */
  public static AppLink toDeepLink(Uri uri) {
    return from(uri);
  }

  /** Same as {@link #from(Map)}. */
  public static AppLink fromMap(Map<String, Object> map) {
    return from(map);
  }

  /** Same as {@link #from(Map, String)}. */
  public static AppLink build(Map<String, Object> object, String uri) {
    return from(object, uri);
  }

  /**
   * Builds a json used for parsing an AppLink.
   * @param map used to build all of the json props (can contain nested objects / arrays.
   * @return an AppLink object properly initialized.
   */
  public static AppLink from(Map<String, Object> map) {
    return from(map, null);
  }

  /**
   * Extracts an AppLink from the provided json.
   * @param object to breakdown into properties and values for an AppLink.
   * @param uri the original url of the link (if any).
   * @return an AppLink object properly initialized.
   */
  public static AppLink from(Map<String, Object> object, String uri) {
    if (object == null) {
      return null;
    }
    Gson gson = Api.getGson();
    JsonElement json = gson.toJsonTree(object);
    try {
      // Any deserialization exception is printed and turned into a null result.
      AppLink deserialized = gson.fromJson(json, AppLink.class);
      if (deserialized != null) {
        // Holds the given map itself, including the "route" key added by from(Uri).
        deserialized.setOriginalParams(object);
        deserialized.setOriginalUrl(uri);
      }
      return deserialized;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Helps all parties to call click events to dispatch the same format of events between Analytics
   * and EventBus. Basically if you use this method an app link you kind of guarantees that both
   * will be raised.
   *
   * @param feature which feature triggered the event.
   * @param screen which screen is it happening at.
   * @param link to perform the action.
   */
  public static void track(Analytics.FEATURE feature, Analytics.SCREEN screen, AppLink link) {
    if (link ==  null) {
      return;
    }
    // Analytics is logged before the link is posted.
    Analytics.getInstance().logOnClick(feature, screen, link);
    EventBus.getInstance().post(link);
  }

  /**
   * Triggers the app link instantly
   * @param link the app link to post.
   */

  public static void dispatch(AppLink link) {
    if(link == null){
      return;
    }
      EventBus.getInstance().post(link);
  }

  /**
   * Triggers the app link later with some delay expected.
   * @param link the app link to post.
   * @param ms the delay in milliseconds.
   */
  public static void dispatchDelayed(AppLink link, long ms) {
    // new Handler() binds to the calling thread's Looper, so this must be called from a thread
    // that has one. A null link is checked only when the delay expires.
    new Handler().postDelayed(() -> {
      if(link != null) {
        EventBus.getInstance().post(link);

      }
    }, ms);
  }

  /**
   * Parses a query from url query format into a map.
   * @param uri to use as source.
   * @return the Map of parameters already ready to be used as a json.
   */
  private static Map<String, Object> parseQuery(Uri uri) {
    // LinkedHashMap keeps the keys in the order they appear in the query.
    Map<String, Object> query_pairs = new LinkedHashMap<>();
    String query = uri.getQuery();
    if (query == null) {
      return query_pairs;
    }

    String[] pairs = query.split("&");
    for (String pair : pairs) {
      final String key,value;
      try {
        int idx = pair.indexOf("=");
        // A pair with no "=", or one starting with "=", keeps the whole pair undecoded as its key,
        // with the value "".
        key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
        value = idx > 0 && pair.length() > idx + 1 ? URLDecoder
            .decode(pair.substring(idx + 1), "UTF-8") : "";
        // Repeated keys collect their values in order: "a=1&a=2&b" gives {a: [1, 2], b: ""}.
        if (query_pairs.containsKey(key)) {
          Object obj = query_pairs.get(key);
          if (obj instanceof LinkedList) {
            ((LinkedList) obj).add(value);
          } else {
            LinkedList<Object> values = new LinkedList<>();
            values.add(obj);
            values.add(value);
            query_pairs.put(key, values);
          }
        } else {
          query_pairs.put(key, value);
        }
      } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
        // skip this key-value.
      }
    }
    return query_pairs;
  }
}
