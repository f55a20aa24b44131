/*
 * Supplies icon-font support: it loads and caches one font resource as a Typeface, and it maps
 * textual icon names to Android string resource ids, falling back to a fixed resource when a name
 * is unknown. Both caches are static, built on first use and then reused for the life of the
 * process. Each public method fills its own field and reads only that field, so neither method
 * depends on the other having been called first. Lookups compare names exactly, letter case
 * included.
 */
package com.cyteto.main.common.util;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;

import java.util.HashMap;

/**
 * Utility for all the icon font related logic.
 */

public class IconFontUtil {

    /**
     * Cached font, null until the first getTypeface call succeeds; after that, every call returns
     * this same instance.
     */
    private static Typeface typeface;
    /**
     * Name-to-resource-id table, null until the first getIconResId call; that call fills it and
     * later calls reuse it. Keys are the exact strings callers pass in, and values are R.string
     * ids.
     */
    private static HashMap<String, Integer> iconResIds;

    /**
     * Returns the icon font, loading it from the font resource only on the first call and
     * returning the cached instance afterwards.
     */
    public static Typeface getTypeface() {
        // The null check is what makes the font load happen once: after a successful load the
        // field is non-null and this branch is skipped. ResourcesCompat.getFont is declared as
        // possibly returning null, and if it does the field stays null, so the next call tries the
        // load again instead of caching a missing font.
        if (IconFontUtil.typeface == null) {
            // The font is resolved through the application-wide context taken from
            // Application.getInstance(), so callers need no Context of their own. That call must
            // return a usable instance at the time of the first load, or this line fails before
            // anything is cached.
            IconFontUtil.typeface = ResourcesCompat.getFont(Application.getInstance().getApplicationContext(), R.font.icons);
        }
        // Reads the static field rather than a local so that the first call and every later call
        // return the same shared object.
        return IconFontUtil.typeface;
    }

    /**
     * Resolves an icon name to a string resource id. On the first call it builds the whole table,
     * then it does an exact-match lookup. For example, getIconResId("icon-zap") on a fresh start
     * builds the table, finds the key and returns R.string.icon_zap. getIconResId("icon-ZAP")
     * finds nothing, because matching is case-sensitive, and returns the fallback resource
     * instead.
     */
    public static int getIconResId(String iconName) {
        // The table is built lazily here rather than in a static initializer, so the first lookup
        // pays the full cost of the 658 put calls below and every later lookup skips straight to
        // the containsKey check.
        if (iconResIds == null) {
            // The field is assigned before the entries are added, and the puts that follow fill
            // the same map object. An existing key passed to put replaces the earlier value, so
            // adding a name that is already present changes what that name resolves to rather than
            // adding a second entry.
            iconResIds = new HashMap<>();
            // Each entry pairs the name a caller passes with a generated R.string id. The key is
            // the lookup string, and the resource name on the right does not have to match it.
            iconResIds.put("icon-notepad",R.string.icon_notepad);
            iconResIds.put("icon-heart3",R.string.icon_heart3);
            iconResIds.put("icon-zap",R.string.icon_zap);
            iconResIds.put("icon-eye3",R.string.icon_eye3);
            iconResIds.put("icon-paper-clip",R.string.icon_paper_clip);
            iconResIds.put("icon-mail3",R.string.icon_mail3);
            iconResIds.put("icon-toggle",R.string.icon_toggle);
            iconResIds.put("icon-layout",R.string.icon_layout);
            iconResIds.put("icon-link2",R.string.icon_link2);
            iconResIds.put("icon-bell",R.string.icon_bell);
            iconResIds.put("icon-lock2",R.string.icon_lock2);
            iconResIds.put("icon-unlock",R.string.icon_unlock);
            iconResIds.put("icon-ribbon",R.string.icon_ribbon);
            iconResIds.put("icon-image2",R.string.icon_image2);
            iconResIds.put("icon-signal",R.string.icon_signal);
            iconResIds.put("icon-target2",R.string.icon_target2);
            iconResIds.put("icon-clipboard",R.string.icon_clipboard);
            iconResIds.put("icon-clock3",R.string.icon_clock3);
            iconResIds.put("icon-watch",R.string.icon_watch);
            iconResIds.put("icon-air-play",R.string.icon_air_play);
            iconResIds.put("icon-camera3",R.string.icon_camera3);
            iconResIds.put("icon-video2",R.string.icon_video2);
            iconResIds.put("icon-disc",R.string.icon_disc);
            iconResIds.put("icon-printer",R.string.icon_printer);
            iconResIds.put("icon-monitor",R.string.icon_monitor);
            iconResIds.put("icon-server",R.string.icon_server);
            iconResIds.put("icon-cog2",R.string.icon_cog2);
            iconResIds.put("icon-heart2",R.string.icon_heart2);
            iconResIds.put("icon-paragraph",R.string.icon_paragraph);
            iconResIds.put("icon-align-justify",R.string.icon_align_justify);
            iconResIds.put("icon-align-left",R.string.icon_align_left);
            iconResIds.put("icon-align-center",R.string.icon_align_center);
            iconResIds.put("icon-align-right",R.string.icon_align_right);
            iconResIds.put("icon-book3",R.string.icon_book3);
            iconResIds.put("icon-layers2",R.string.icon_layers2);
            iconResIds.put("icon-stack2",R.string.icon_stack2);
            iconResIds.put("icon-stack-2",R.string.icon_stack_2);
            iconResIds.put("icon-paper",R.string.icon_paper);
            iconResIds.put("icon-paper-stack",R.string.icon_paper_stack);
            iconResIds.put("icon-search2",R.string.icon_search2);
            iconResIds.put("icon-zoom-in",R.string.icon_zoom_in);
            iconResIds.put("icon-zoom-out",R.string.icon_zoom_out);
            iconResIds.put("icon-reply",R.string.icon_reply);
            iconResIds.put("icon-circle-plus",R.string.icon_circle_plus);
            iconResIds.put("icon-circle-minus",R.string.icon_circle_minus);
            iconResIds.put("icon-circle-check",R.string.icon_circle_check);
            iconResIds.put("icon-circle-cross",R.string.icon_circle_cross);
            iconResIds.put("icon-square-plus",R.string.icon_square_plus);
            iconResIds.put("icon-square-minus",R.string.icon_square_minus);
            iconResIds.put("icon-square-check",R.string.icon_square_check);
            iconResIds.put("icon-square-cross",R.string.icon_square_cross);
            iconResIds.put("icon-microphone2",R.string.icon_microphone2);
            iconResIds.put("icon-record",R.string.icon_record);
            iconResIds.put("icon-skip-back",R.string.icon_skip_back);
            iconResIds.put("icon-rewind",R.string.icon_rewind);
            iconResIds.put("icon-play4",R.string.icon_play4);
            iconResIds.put("icon-pause3",R.string.icon_pause3);
            iconResIds.put("icon-stop3",R.string.icon_stop3);
            iconResIds.put("icon-fast-forward",R.string.icon_fast_forward);
            iconResIds.put("icon-skip-forward",R.string.icon_skip_forward);
            iconResIds.put("icon-shuffle",R.string.icon_shuffle);
            iconResIds.put("icon-repeat",R.string.icon_repeat);
            iconResIds.put("icon-folder",R.string.icon_folder);
            iconResIds.put("icon-umbrella2",R.string.icon_umbrella2);
            iconResIds.put("icon-moon",R.string.icon_moon);
            iconResIds.put("icon-thermometer",R.string.icon_thermometer);
            iconResIds.put("icon-drop",R.string.icon_drop);
            iconResIds.put("icon-sun",R.string.icon_sun);
            iconResIds.put("icon-cloud3",R.string.icon_cloud3);
            iconResIds.put("icon-cloud-upload2",R.string.icon_cloud_upload2);
            iconResIds.put("icon-cloud-download2",R.string.icon_cloud_download2);
            iconResIds.put("icon-upload2",R.string.icon_upload2);
            iconResIds.put("icon-download2",R.string.icon_download2);
            iconResIds.put("icon-location2",R.string.icon_location2);
            iconResIds.put("icon-location-2",R.string.icon_location_2);
            iconResIds.put("icon-map",R.string.icon_map);
            iconResIds.put("icon-battery",R.string.icon_battery);
            iconResIds.put("icon-head",R.string.icon_head);
            iconResIds.put("icon-briefcase",R.string.icon_briefcase);
            iconResIds.put("icon-speech-bubble",R.string.icon_speech_bubble);
            iconResIds.put("icon-anchor",R.string.icon_anchor);
            iconResIds.put("icon-globe",R.string.icon_globe);
            iconResIds.put("icon-box2",R.string.icon_box2);
            iconResIds.put("icon-reload2",R.string.icon_reload2);
            iconResIds.put("icon-share2",R.string.icon_share2);
            iconResIds.put("icon-marquee",R.string.icon_marquee);
            iconResIds.put("icon-marquee-plus",R.string.icon_marquee_plus);
            iconResIds.put("icon-marquee-minus",R.string.icon_marquee_minus);
            iconResIds.put("icon-tag2",R.string.icon_tag2);
            iconResIds.put("icon-power",R.string.icon_power);
            iconResIds.put("icon-command",R.string.icon_command);
            iconResIds.put("icon-alt",R.string.icon_alt);
            iconResIds.put("icon-esc",R.string.icon_esc);
            iconResIds.put("icon-bar-graph",R.string.icon_bar_graph);
            iconResIds.put("icon-bar-graph-2",R.string.icon_bar_graph_2);
            iconResIds.put("icon-pie-graph",R.string.icon_pie_graph);
            // Several icon names exist in numbered variants, such as this arrow set with a 3
            // suffix and the unsuffixed arrows further down. Each variant is its own key with its
            // own resource, so callers must pass the exact suffix to get a particular one.
            iconResIds.put("icon-arrow-left3",R.string.icon_arrow_left3);
            iconResIds.put("icon-arrow-right3",R.string.icon_arrow_right3);
            iconResIds.put("icon-arrow-up3",R.string.icon_arrow_up3);
            iconResIds.put("icon-arrow-down3",R.string.icon_arrow_down3);
            iconResIds.put("icon-volume2",R.string.icon_volume2);
            iconResIds.put("icon-mute",R.string.icon_mute);
            iconResIds.put("icon-content-right",R.string.icon_content_right);
            iconResIds.put("icon-content-left",R.string.icon_content_left);
            iconResIds.put("icon-grid",R.string.icon_grid);
            iconResIds.put("icon-grid-2",R.string.icon_grid_2);
            iconResIds.put("icon-columns",R.string.icon_columns);
            iconResIds.put("icon-loader",R.string.icon_loader);
            iconResIds.put("icon-bag",R.string.icon_bag);
            iconResIds.put("icon-ban",R.string.icon_ban);
            iconResIds.put("icon-flag",R.string.icon_flag);
            iconResIds.put("icon-trash2",R.string.icon_trash2);
            iconResIds.put("icon-expand",R.string.icon_expand);
            iconResIds.put("icon-contract",R.string.icon_contract);
            iconResIds.put("icon-maximize",R.string.icon_maximize);
            iconResIds.put("icon-minimize",R.string.icon_minimize);
            iconResIds.put("icon-plus3",R.string.icon_plus3);
            iconResIds.put("icon-minus3",R.string.icon_minus3);
            iconResIds.put("icon-check2",R.string.icon_check2);
            iconResIds.put("icon-cross",R.string.icon_cross);
            iconResIds.put("icon-move2",R.string.icon_move2);
            iconResIds.put("icon-delete",R.string.icon_delete);
            iconResIds.put("icon-menu2",R.string.icon_menu2);
            iconResIds.put("icon-archive",R.string.icon_archive);
            iconResIds.put("icon-inbox2",R.string.icon_inbox2);
            iconResIds.put("icon-outbox",R.string.icon_outbox);
            iconResIds.put("icon-file",R.string.icon_file);
            iconResIds.put("icon-file-add",R.string.icon_file_add);
            iconResIds.put("icon-file-subtract",R.string.icon_file_subtract);
            iconResIds.put("icon-help",R.string.icon_help);
            iconResIds.put("icon-open",R.string.icon_open);
            iconResIds.put("icon-ellipsis",R.string.icon_ellipsis);
            iconResIds.put("icon-settings",R.string.icon_settings);
            // Entries continue to follow the same pattern. Only the literal key text matters for
            // lookup, and the right-hand id is what the caller receives.
            iconResIds.put("icon-rewards",R.string.icon_rewards);
            iconResIds.put("icon-leaderboard",R.string.icon_leaderboard);
            iconResIds.put("icon-profile",R.string.icon_profile);
            iconResIds.put("icon-menu",R.string.icon_menu);
            iconResIds.put("icon-chat",R.string.icon_chat);
            iconResIds.put("icon-logo",R.string.icon_logo);
            iconResIds.put("icon-password",R.string.icon_password);
            iconResIds.put("icon-google",R.string.icon_google);
            iconResIds.put("icon-facebook",R.string.icon_facebook);
            iconResIds.put("icon-error",R.string.icon_error);
            iconResIds.put("icon-correct",R.string.icon_correct);
            iconResIds.put("icon-challenges",R.string.icon_challenges);
            iconResIds.put("icon-back",R.string.icon_back);
            iconResIds.put("icon-chat-alt-stroke",R.string.icon_chat_alt_stroke);
            iconResIds.put("icon-sleep",R.string.icon_sleep);
            iconResIds.put("icon-team",R.string.icon_team);
            // This mixed-case key maps to the same resource that getIconResId returns as its
            // fallback. A lookup with this exact spelling and a lookup of an unknown name
            // therefore give the same id, and callers cannot tell the two apart from the return
            // value alone.
            iconResIds.put("icon-myHealthSphere-logo",R.string.icon_myhealthsphere_logo);
            iconResIds.put("icon-goal",R.string.icon_goal);
            iconResIds.put("icon-forward",R.string.icon_forward);
            iconResIds.put("icon-shopping-cart",R.string.icon_shopping_cart);
            iconResIds.put("icon-signup",R.string.icon_signup);
            iconResIds.put("icon-pencil",R.string.icon_pencil);
            iconResIds.put("icon-banknote",R.string.icon_banknote);
            iconResIds.put("icon-mobile",R.string.icon_mobile);
            iconResIds.put("icon-arrow-left",R.string.icon_arrow_left);
            iconResIds.put("icon-arrow-down",R.string.icon_arrow_down);
            iconResIds.put("icon-arrow-up",R.string.icon_arrow_up);
            iconResIds.put("icon-arrow-right",R.string.icon_arrow_right);
            iconResIds.put("icon-chat-alt-fill",R.string.icon_chat_alt_fill);
            iconResIds.put("icon-happy",R.string.icon_happy);
            iconResIds.put("icon-sad",R.string.icon_sad);
            iconResIds.put("icon-cool",R.string.icon_cool);
            iconResIds.put("icon-angry",R.string.icon_angry);
            iconResIds.put("icon-confused",R.string.icon_confused);
            iconResIds.put("icon-neutral",R.string.icon_neutral);
            iconResIds.put("icon-wondering",R.string.icon_wondering);
            iconResIds.put("icon-play",R.string.icon_play);
            iconResIds.put("icon-previous",R.string.icon_previous);
            iconResIds.put("icon-next",R.string.icon_next);
            iconResIds.put("icon-chrome",R.string.icon_chrome);
            iconResIds.put("icon-task",R.string.icon_task);
            iconResIds.put("icon-inbox",R.string.icon_inbox);
            iconResIds.put("icon-cup",R.string.icon_cup);
            iconResIds.put("icon-like",R.string.icon_like);
            iconResIds.put("icon-music",R.string.icon_music);
            iconResIds.put("icon-food",R.string.icon_food);
            iconResIds.put("icon-comment-alt1-stroke",R.string.icon_comment_alt1_stroke);
            iconResIds.put("icon-comment",R.string.icon_comment);
            iconResIds.put("icon-comment-stroke",R.string.icon_comment_stroke);
            iconResIds.put("icon-comment-fill",R.string.icon_comment_fill);
            // Keys like this one are stored exactly as written, capital letters included, while
            // the resource name on the right is lowercase. A caller must use the key's own
            // capitalization, or the lookup misses and returns the fallback.
            iconResIds.put("icon-uniE682",R.string.icon_unie682);
            iconResIds.put("icon-uniE681",R.string.icon_unie681);
            iconResIds.put("icon-screen",R.string.icon_screen);
            iconResIds.put("icon-display",R.string.icon_display);
            iconResIds.put("icon-comment-alt2-stroke",R.string.icon_comment_alt2_stroke);
            iconResIds.put("icon-comment-alt2-fill",R.string.icon_comment_alt2_fill);
            iconResIds.put("icon-checkmark",R.string.icon_checkmark);
            iconResIds.put("icon-check-alt",R.string.icon_check_alt);
            iconResIds.put("icon-x2",R.string.icon_x2);
            iconResIds.put("icon-x-altx-alt",R.string.icon_x_altx_alt);
            iconResIds.put("icon-denied",R.string.icon_denied);
            iconResIds.put("icon-cursor",R.string.icon_cursor);
            iconResIds.put("icon-rss",R.string.icon_rss);
            iconResIds.put("icon-rss-alt",R.string.icon_rss_alt);
            iconResIds.put("icon-wrench",R.string.icon_wrench);
            iconResIds.put("icon-dial",R.string.icon_dial);
            iconResIds.put("icon-cog",R.string.icon_cog);
            iconResIds.put("icon-phone",R.string.icon_phone);
            iconResIds.put("icon-calendar",R.string.icon_calendar);
            iconResIds.put("icon-calendar-alt-stroke",R.string.icon_calendar_alt_stroke);
            iconResIds.put("icon-calendar-alt-fill",R.string.icon_calendar_alt_fill);
            iconResIds.put("icon-share",R.string.icon_share);
            iconResIds.put("icon-mail",R.string.icon_mail);
            iconResIds.put("icon-play2",R.string.icon_play2);
            iconResIds.put("icon-pause",R.string.icon_pause);
            iconResIds.put("icon-stop",R.string.icon_stop);
            iconResIds.put("icon-heart-stroke",R.string.icon_heart_stroke);
            iconResIds.put("icon-heart-fill",R.string.icon_heart_fill);
            iconResIds.put("icon-movie",R.string.icon_movie);
            iconResIds.put("icon-document-alt-stroke",R.string.icon_document_alt_stroke);
            iconResIds.put("icon-article",R.string.icon_article);
            iconResIds.put("icon-training",R.string.icon_training);
            iconResIds.put("icon-timer",R.string.icon_timer);
            iconResIds.put("icon-stretching",R.string.icon_stretching);
            iconResIds.put("icon-relaxation",R.string.icon_relaxation);
            iconResIds.put("icon-organization",R.string.icon_organization);
            iconResIds.put("icon-document-alt-fill",R.string.icon_document_alt_fill);
            iconResIds.put("icon-document-stroke",R.string.icon_document_stroke);
            iconResIds.put("icon-document-fill",R.string.icon_document_fill);
            iconResIds.put("icon-plus2",R.string.icon_plus2);
            iconResIds.put("icon-plus-alt",R.string.icon_plus_alt);
            iconResIds.put("icon-minus2",R.string.icon_minus2);
            iconResIds.put("icon-minus-alt",R.string.icon_minus_alt);
            iconResIds.put("icon-pin",R.string.icon_pin);
            iconResIds.put("icon-link",R.string.icon_link);
            iconResIds.put("icon-bolt",R.string.icon_bolt);
            iconResIds.put("icon-move",R.string.icon_move);
            iconResIds.put("icon-x",R.string.icon_x);
            iconResIds.put("icon-up",R.string.icon_up);
            iconResIds.put("icon-twitter",R.string.icon_twitter);
            iconResIds.put("icon-tired",R.string.icon_tired);
            iconResIds.put("icon-spin",R.string.icon_spin);
            iconResIds.put("icon-sad2",R.string.icon_sad2);
            iconResIds.put("icon-phone2",R.string.icon_phone2);
            iconResIds.put("icon-hint-logs",R.string.icon_hint_logs);
            iconResIds.put("icon-hint-tutorial",R.string.icon_hint_tutorial);
            iconResIds.put("icon-social",R.string.icon_social);
            iconResIds.put("icon-uniE680",R.string.icon_unie680);
            iconResIds.put("icon-move-alt1",R.string.icon_move_alt1);
            iconResIds.put("icon-linkedin",R.string.icon_linkedin);
            iconResIds.put("icon-linkedin-invert",R.string.icon_linkedin_invert);
            iconResIds.put("icon-female",R.string.icon_female);
            // The key mixes case inside a word while its resource name is all lowercase. Because
            // HashMap lookup uses String.equals, only this exact capitalization resolves to that
            // resource, and any other spelling gets the fallback.
            iconResIds.put("icon-facebooK-invert",R.string.icon_facebook_invert);
            iconResIds.put("icon-move-alt2",R.string.icon_move_alt2);
            iconResIds.put("icon-equalizer",R.string.icon_equalizer);
            iconResIds.put("icon-award-fill",R.string.icon_award_fill);
            iconResIds.put("icon-award-stroke",R.string.icon_award_stroke);
            iconResIds.put("icon-content",R.string.icon_content);
            iconResIds.put("icon-magnifying-glass",R.string.icon_magnifying_glass);
            iconResIds.put("icon-trash-stroke",R.string.icon_trash_stroke);
            iconResIds.put("icon-check",R.string.icon_check);
            iconResIds.put("icon-gift",R.string.icon_gift);
            iconResIds.put("icon-checklist",R.string.icon_checklist);
            iconResIds.put("icon-pulse",R.string.icon_pulse);
            iconResIds.put("icon-education",R.string.icon_education);
            iconResIds.put("icon-wash-hand",R.string.icon_wash_hand);
            iconResIds.put("icon-hard-hat",R.string.icon_hard_hat);
            iconResIds.put("icon-three-star",R.string.icon_three_star);
            iconResIds.put("icon-banana",R.string.icon_banana);
            iconResIds.put("icon-uniE67F",R.string.icon_unie67f);
            iconResIds.put("icon-uniE67E",R.string.icon_unie67e);
            iconResIds.put("icon-uniE67D",R.string.icon_unie67d);
            iconResIds.put("icon-book",R.string.icon_book);
            iconResIds.put("icon-brain",R.string.icon_brain);
            iconResIds.put("icon-trash-fill",R.string.icon_trash_fill);
            iconResIds.put("icon-beaker-alt",R.string.icon_beaker_alt);
            iconResIds.put("icon-beaker",R.string.icon_beaker);
            iconResIds.put("icon-key-stroke",R.string.icon_key_stroke);
            iconResIds.put("icon-key-fill",R.string.icon_key_fill);
            iconResIds.put("icon-new-window",R.string.icon_new_window);
            iconResIds.put("icon-lightbulb",R.string.icon_lightbulb);
            iconResIds.put("icon-spin-alt",R.string.icon_spin_alt);
            iconResIds.put("icon-spin2",R.string.icon_spin2);
            iconResIds.put("icon-curved-arrow",R.string.icon_curved_arrow);
            iconResIds.put("icon-undo",R.string.icon_undo);
            iconResIds.put("icon-reload",R.string.icon_reload);
            iconResIds.put("icon-reload-alt",R.string.icon_reload_alt);
            iconResIds.put("icon-loop",R.string.icon_loop);
            iconResIds.put("icon-loop-alt1",R.string.icon_loop_alt1);
            iconResIds.put("icon-loop-alt2",R.string.icon_loop_alt2);
            iconResIds.put("icon-loop-alt3",R.string.icon_loop_alt3);
            iconResIds.put("icon-loop-alt4",R.string.icon_loop_alt4);
            iconResIds.put("icon-transfer",R.string.icon_transfer);
            iconResIds.put("icon-move-vertical",R.string.icon_move_vertical);
            iconResIds.put("icon-move-vertical-alt1",R.string.icon_move_vertical_alt1);
            iconResIds.put("icon-move-vertical-alt2",R.string.icon_move_vertical_alt2);
            iconResIds.put("icon-move-horizontal",R.string.icon_move_horizontal);
            iconResIds.put("icon-move-horizontal-alt1",R.string.icon_move_horizontal_alt1);
            iconResIds.put("icon-move-horizontal-alt2",R.string.icon_move_horizontal_alt2);
            // The -thick, -alt1 and -alt2 forms of each arrow direction are separate keys, each
            // with its own id, in addition to the plain and numbered arrow keys registered
            // elsewhere in the table.
            iconResIds.put("icon-arrow-left-thick",R.string.icon_arrow_left_thick);
            iconResIds.put("icon-arrow-left-alt1",R.string.icon_arrow_left_alt1);
            iconResIds.put("icon-arrow-left-alt2",R.string.icon_arrow_left_alt2);
            iconResIds.put("icon-arrow-right-thick",R.string.icon_arrow_right_thick);
            iconResIds.put("icon-arrow-right-alt1",R.string.icon_arrow_right_alt1);
            iconResIds.put("icon-arrow-right-alt2",R.string.icon_arrow_right_alt2);
            iconResIds.put("icon-arrow-up-thick",R.string.icon_arrow_up_thick);
            iconResIds.put("icon-arrow-up-alt1",R.string.icon_arrow_up_alt1);
            iconResIds.put("icon-arrow-up-alt2",R.string.icon_arrow_up_alt2);
            iconResIds.put("icon-arrow-down-thick",R.string.icon_arrow_down_thick);
            iconResIds.put("icon-arrow-down-alt1",R.string.icon_arrow_down_alt1);
            iconResIds.put("icon-arrow-down-alt2",R.string.icon_arrow_down_alt2);
            iconResIds.put("icon-cd",R.string.icon_cd);
            iconResIds.put("icon-steering-wheel",R.string.icon_steering_wheel);
            iconResIds.put("icon-microphone",R.string.icon_microphone);
            iconResIds.put("icon-headphones",R.string.icon_headphones);
            iconResIds.put("icon-volume",R.string.icon_volume);
            iconResIds.put("icon-volume-mute",R.string.icon_volume_mute);
            iconResIds.put("icon-play3",R.string.icon_play3);
            iconResIds.put("icon-pause2",R.string.icon_pause2);
            iconResIds.put("icon-stop2",R.string.icon_stop2);
            iconResIds.put("icon-eject",R.string.icon_eject);
            iconResIds.put("icon-first",R.string.icon_first);
            iconResIds.put("icon-last",R.string.icon_last);
            iconResIds.put("icon-play-alt",R.string.icon_play_alt);
            iconResIds.put("icon-fullscreen-exit",R.string.icon_fullscreen_exit);
            iconResIds.put("icon-fullscreen-exit-alt",R.string.icon_fullscreen_exit_alt);
            iconResIds.put("icon-fullscreen",R.string.icon_fullscreen);
            iconResIds.put("icon-fullscreen-alt",R.string.icon_fullscreen_alt);
            iconResIds.put("icon-iphone",R.string.icon_iphone);
            iconResIds.put("icon-battery-empty",R.string.icon_battery_empty);
            iconResIds.put("icon-battery-half",R.string.icon_battery_half);
            iconResIds.put("icon-battery-full",R.string.icon_battery_full);
            iconResIds.put("icon-battery-charging",R.string.icon_battery_charging);
            iconResIds.put("icon-compass",R.string.icon_compass);
            iconResIds.put("icon-box",R.string.icon_box);
            iconResIds.put("icon-folder-stroke",R.string.icon_folder_stroke);
            iconResIds.put("icon-folder-fill",R.string.icon_folder_fill);
            iconResIds.put("icon-at",R.string.icon_at);
            iconResIds.put("icon-ampersand",R.string.icon_ampersand);
            iconResIds.put("icon-info",R.string.icon_info);
            iconResIds.put("icon-question-mark",R.string.icon_question_mark);
            iconResIds.put("icon-pilcrow",R.string.icon_pilcrow);
            iconResIds.put("icon-hash",R.string.icon_hash);
            iconResIds.put("icon-left-quote",R.string.icon_left_quote);
            iconResIds.put("icon-right-quote",R.string.icon_right_quote);
            iconResIds.put("icon-left-quote-alt",R.string.icon_left_quote_alt);
            iconResIds.put("icon-right-quote-alt",R.string.icon_right_quote_alt);
            iconResIds.put("icon-article2",R.string.icon_article2);
            iconResIds.put("icon-read-more",R.string.icon_read_more);
            iconResIds.put("icon-list",R.string.icon_list);
            iconResIds.put("icon-list-nested",R.string.icon_list_nested);
            iconResIds.put("icon-book2",R.string.icon_book2);
            iconResIds.put("icon-book-alt",R.string.icon_book_alt);
            iconResIds.put("icon-book-alt2",R.string.icon_book_alt2);
            iconResIds.put("icon-pen",R.string.icon_pen);
            iconResIds.put("icon-pen-alt-stroke",R.string.icon_pen_alt_stroke);
            iconResIds.put("icon-pen-alt-fill",R.string.icon_pen_alt_fill);
            iconResIds.put("icon-pen-alt2",R.string.icon_pen_alt2);
            iconResIds.put("icon-brush",R.string.icon_brush);
            iconResIds.put("icon-brush-alt",R.string.icon_brush_alt);
            iconResIds.put("icon-eyedropper",R.string.icon_eyedropper);
            iconResIds.put("icon-layers-alt",R.string.icon_layers_alt);
            iconResIds.put("icon-layers",R.string.icon_layers);
            iconResIds.put("icon-image",R.string.icon_image);
            iconResIds.put("icon-camera",R.string.icon_camera);
            iconResIds.put("icon-aperture",R.string.icon_aperture);
            iconResIds.put("icon-aperture-alt",R.string.icon_aperture_alt);
            iconResIds.put("icon-chart",R.string.icon_chart);
            iconResIds.put("icon-chart-alt",R.string.icon_chart_alt);
            iconResIds.put("icon-bars",R.string.icon_bars);
            iconResIds.put("icon-bars-alt",R.string.icon_bars_alt);
            iconResIds.put("icon-eye",R.string.icon_eye);
            iconResIds.put("icon-user",R.string.icon_user);
            iconResIds.put("icon-home",R.string.icon_home);
            iconResIds.put("icon-clock",R.string.icon_clock);
            iconResIds.put("icon-lock-stroke",R.string.icon_lock_stroke);
            iconResIds.put("icon-lock-fill",R.string.icon_lock_fill);
            iconResIds.put("icon-unlock-stroke",R.string.icon_unlock_stroke);
            iconResIds.put("icon-unlock-fill",R.string.icon_unlock_fill);
            iconResIds.put("icon-tag-stroke",R.string.icon_tag_stroke);
            iconResIds.put("icon-tag-fill",R.string.icon_tag_fill);
            iconResIds.put("icon-sun-stroke",R.string.icon_sun_stroke);
            iconResIds.put("icon-sun-fill",R.string.icon_sun_fill);
            iconResIds.put("icon-moon-stroke",R.string.icon_moon_stroke);
            iconResIds.put("icon-moon-fill",R.string.icon_moon_fill);
            iconResIds.put("icon-cloud",R.string.icon_cloud);
            iconResIds.put("icon-rain",R.string.icon_rain);
            iconResIds.put("icon-umbrella",R.string.icon_umbrella);
            iconResIds.put("icon-bell2",R.string.icon_bell2);
            iconResIds.put("icon-map-pin-stroke",R.string.icon_map_pin_stroke);
            iconResIds.put("icon-map-pin-fill",R.string.icon_map_pin_fill);
            iconResIds.put("icon-map-pin-alt",R.string.icon_map_pin_alt);
            iconResIds.put("icon-target",R.string.icon_target);
            iconResIds.put("icon-download",R.string.icon_download);
            iconResIds.put("icon-upload",R.string.icon_upload);
            iconResIds.put("icon-cloud-download",R.string.icon_cloud_download);
            iconResIds.put("icon-cloud-upload",R.string.icon_cloud_upload);
            iconResIds.put("icon-fork",R.string.icon_fork);
            iconResIds.put("icon-paperclip",R.string.icon_paperclip);
            iconResIds.put("icon-heart",R.string.icon_heart);
            iconResIds.put("icon-cloud2",R.string.icon_cloud2);
            iconResIds.put("icon-alarm",R.string.icon_alarm);
            iconResIds.put("icon-tv",R.string.icon_tv);
            iconResIds.put("icon-nutrition",R.string.icon_nutrition);
            iconResIds.put("icon-nutrition-full",R.string.icon_nutrition_full);
            iconResIds.put("icon-nutrition-empty",R.string.icon_nutrition_empty);
            iconResIds.put("icon-nutrition-add",R.string.icon_nutrition_add);
            iconResIds.put("icon-sound",R.string.icon_sound);
            iconResIds.put("icon-video",R.string.icon_video);
            iconResIds.put("icon-trash",R.string.icon_trash);
            iconResIds.put("icon-user2",R.string.icon_user2);
            iconResIds.put("icon-key",R.string.icon_key);
            iconResIds.put("icon-hydration",R.string.icon_hydration);
            iconResIds.put("icon-hydration-full",R.string.icon_hydration_full);
            iconResIds.put("icon-hydration-empty",R.string.icon_hydration_empty);
            iconResIds.put("icon-hydration-add",R.string.icon_hydration_add);
            iconResIds.put("icon-search",R.string.icon_search);
            iconResIds.put("icon-settings2",R.string.icon_settings2);
            iconResIds.put("icon-camera2",R.string.icon_camera2);
            iconResIds.put("icon-add",R.string.icon_add);
            iconResIds.put("icon-tag",R.string.icon_tag);
            iconResIds.put("icon-lock",R.string.icon_lock);
            iconResIds.put("icon-bulb",R.string.icon_bulb);
            iconResIds.put("icon-aerobics",R.string.icon_aerobics);
            iconResIds.put("icon-pen2",R.string.icon_pen2);
            iconResIds.put("icon-add-invert",R.string.icon_add_invert);
            iconResIds.put("icon-diamond",R.string.icon_diamond);
            iconResIds.put("icon-display2",R.string.icon_display2);
            iconResIds.put("icon-location",R.string.icon_location);
            iconResIds.put("icon-eye2",R.string.icon_eye2);
            iconResIds.put("icon-bubble",R.string.icon_bubble);
            iconResIds.put("icon-stack",R.string.icon_stack);
            iconResIds.put("icon-cup2",R.string.icon_cup2);
            iconResIds.put("icon-phone3",R.string.icon_phone3);
            iconResIds.put("icon-news",R.string.icon_news);
            iconResIds.put("icon-mail2",R.string.icon_mail2);
            iconResIds.put("icon-like2",R.string.icon_like2);
            iconResIds.put("icon-photo",R.string.icon_photo);
            iconResIds.put("icon-note",R.string.icon_note);
            iconResIds.put("icon-clock2",R.string.icon_clock2);
            iconResIds.put("icon-paperplane",R.string.icon_paperplane);
            iconResIds.put("icon-params",R.string.icon_params);
            iconResIds.put("icon-banknote2",R.string.icon_banknote2);
            iconResIds.put("icon-data",R.string.icon_data);
            iconResIds.put("icon-music2",R.string.icon_music2);
            iconResIds.put("icon-megaphone",R.string.icon_megaphone);
            iconResIds.put("icon-study",R.string.icon_study);
            iconResIds.put("icon-lab",R.string.icon_lab);
            iconResIds.put("icon-food2",R.string.icon_food2);
            iconResIds.put("icon-t-shirt",R.string.icon_t_shirt);
            iconResIds.put("icon-fire",R.string.icon_fire);
            iconResIds.put("icon-clip",R.string.icon_clip);
            iconResIds.put("icon-shop",R.string.icon_shop);
            iconResIds.put("icon-calendar2",R.string.icon_calendar2);
            iconResIds.put("icon-wallet",R.string.icon_wallet);
            iconResIds.put("icon-vynil",R.string.icon_vynil);
            iconResIds.put("icon-truck",R.string.icon_truck);
            iconResIds.put("icon-world",R.string.icon_world);
            iconResIds.put("icon-history",R.string.icon_history);
            iconResIds.put("icon-clock4",R.string.icon_clock4);
            iconResIds.put("icon-compass2",R.string.icon_compass2);
            // This key and the later plain star key both store R.string.icon_star, so either name
            // resolves to the same resource id. Changing one of these two lines changes only that
            // name's result, not the other's.
            iconResIds.put("icon-star-full",R.string.icon_star);
            iconResIds.put("icon-plus",R.string.icon_plus);
            iconResIds.put("icon-minus",R.string.icon_minus);
            iconResIds.put("icon-male",R.string.icon_male);
            iconResIds.put("icon-energetic",R.string.icon_energetic);
            iconResIds.put("icon-email",R.string.icon_email);
            iconResIds.put("icon-elipses",R.string.icon_elipses);
            iconResIds.put("icon-down",R.string.icon_down);
            iconResIds.put("icon-anxious",R.string.icon_anxious);
            iconResIds.put("icon-angry2",R.string.icon_angry2);
            // From here on, many keys start their name part with a capital letter while the
            // resource names are lowercase. Lookups are case-sensitive, so callers must reproduce
            // these capitals exactly to avoid the fallback.
            iconResIds.put("icon-Optimollar",R.string.icon_optimollar);
            iconResIds.put("icon-home2",R.string.icon_home2);
            iconResIds.put("icon-DoooLogoIcon",R.string.icon_dooologoicon);
            iconResIds.put("icon-Whistle",R.string.icon_whistle);
            iconResIds.put("icon-firstaid",R.string.icon_firstaid);
            iconResIds.put("icon-HandShake",R.string.icon_handshake);
            iconResIds.put("icon-Car",R.string.icon_car);
            iconResIds.put("icon-Gust",R.string.icon_gust);
            iconResIds.put("icon-Wheat",R.string.icon_wheat);
            iconResIds.put("icon-Yield",R.string.icon_yield);
            iconResIds.put("icon-Needle",R.string.icon_needle);
            iconResIds.put("icon-NoChair",R.string.icon_nochair);
            iconResIds.put("icon-qr-code",R.string.icon_qr_code);
            iconResIds.put("icon-Scale",R.string.icon_scale);
            iconResIds.put("icon-Spine",R.string.icon_spine);
            iconResIds.put("icon-WineGlass",R.string.icon_wineglass);
            iconResIds.put("icon-DoooLogo",R.string.icon_dooologo);
            iconResIds.put("icon-OptimityWordMark",R.string.icon_optimitywordmark);
            iconResIds.put("icon-light-bulb",R.string.icon_light_bulb);
            iconResIds.put("icon-repo",R.string.icon_repo);
            iconResIds.put("icon-repo-forked",R.string.icon_repo_forked);
            iconResIds.put("icon-repo-push",R.string.icon_repo_push);
            iconResIds.put("icon-repo-pull",R.string.icon_repo_pull);
            iconResIds.put("icon-book4",R.string.icon_book4);
            iconResIds.put("icon-octoface",R.string.icon_octoface);
            iconResIds.put("icon-git-pull-request",R.string.icon_git_pull_request);
            iconResIds.put("icon-mark-github",R.string.icon_mark_github);
            iconResIds.put("icon-cloud-download3",R.string.icon_cloud_download3);
            iconResIds.put("icon-cloud-upload3",R.string.icon_cloud_upload3);
            iconResIds.put("icon-keyboard",R.string.icon_keyboard);
            iconResIds.put("icon-gist",R.string.icon_gist);
            iconResIds.put("icon-file-code",R.string.icon_file_code);
            iconResIds.put("icon-file-text",R.string.icon_file_text);
            iconResIds.put("icon-file-media",R.string.icon_file_media);
            iconResIds.put("icon-file-zip",R.string.icon_file_zip);
            iconResIds.put("icon-file-pdf",R.string.icon_file_pdf);
            iconResIds.put("icon-tag3",R.string.icon_tag3);
            iconResIds.put("icon-file-directory",R.string.icon_file_directory);
            iconResIds.put("icon-file-submodule",R.string.icon_file_submodule);
            iconResIds.put("icon-person",R.string.icon_person);
            iconResIds.put("icon-jersey",R.string.icon_jersey);
            iconResIds.put("icon-git-commit",R.string.icon_git_commit);
            iconResIds.put("icon-git-branch",R.string.icon_git_branch);
            iconResIds.put("icon-git-merge",R.string.icon_git_merge);
            iconResIds.put("icon-mirror",R.string.icon_mirror);
            iconResIds.put("icon-issue-opened",R.string.icon_issue_opened);
            iconResIds.put("icon-issue-reopened",R.string.icon_issue_reopened);
            iconResIds.put("icon-issue-closed",R.string.icon_issue_closed);
            // This is the second key that stores R.string.icon_star, alongside the -full variant
            // registered earlier. The map keeps both names because their keys differ.
            iconResIds.put("icon-star",R.string.icon_star);
            iconResIds.put("icon-comment2",R.string.icon_comment2);
            iconResIds.put("icon-question",R.string.icon_question);
            iconResIds.put("icon-alert",R.string.icon_alert);
            iconResIds.put("icon-search3",R.string.icon_search3);
            iconResIds.put("icon-gear",R.string.icon_gear);
            iconResIds.put("icon-radio-tower",R.string.icon_radio_tower);
            iconResIds.put("icon-tools",R.string.icon_tools);
            iconResIds.put("icon-sign-out",R.string.icon_sign_out);
            iconResIds.put("icon-rocket",R.string.icon_rocket);
            iconResIds.put("icon-rss2",R.string.icon_rss2);
            iconResIds.put("icon-clippy",R.string.icon_clippy);
            iconResIds.put("icon-sign-in",R.string.icon_sign_in);
            iconResIds.put("icon-organization2",R.string.icon_organization2);
            iconResIds.put("icon-device-mobile",R.string.icon_device_mobile);
            iconResIds.put("icon-unfold",R.string.icon_unfold);
            iconResIds.put("icon-check3",R.string.icon_check3);
            iconResIds.put("icon-mail4",R.string.icon_mail4);
            iconResIds.put("icon-mail-read",R.string.icon_mail_read);
            iconResIds.put("icon-arrow-up4",R.string.icon_arrow_up4);
            // The key is stored exactly as written, numeric suffix included, and resolves only
            // when passed in that exact form.
            iconResIds.put("icon-arrow-right322",R.string.icon_arrow_right322);
            iconResIds.put("icon-arrow-down4",R.string.icon_arrow_down4);
            iconResIds.put("icon-arrow-left4",R.string.icon_arrow_left4);
            iconResIds.put("icon-pin2",R.string.icon_pin2);
            iconResIds.put("icon-gift2",R.string.icon_gift2);
            iconResIds.put("icon-graph",R.string.icon_graph);
            iconResIds.put("icon-triangle-left",R.string.icon_triangle_left);
            iconResIds.put("icon-credit-card",R.string.icon_credit_card);
            iconResIds.put("icon-clock5",R.string.icon_clock5);
            iconResIds.put("icon-ruby",R.string.icon_ruby);
            iconResIds.put("icon-broadcast",R.string.icon_broadcast);
            iconResIds.put("icon-key2",R.string.icon_key2);
            iconResIds.put("icon-repo-force-push",R.string.icon_repo_force_push);
            iconResIds.put("icon-repo-clone",R.string.icon_repo_clone);
            iconResIds.put("icon-diff",R.string.icon_diff);
            iconResIds.put("icon-eye4",R.string.icon_eye4);
            iconResIds.put("icon-comment-discussion",R.string.icon_comment_discussion);
            iconResIds.put("icon-mail-reply",R.string.icon_mail_reply);
            iconResIds.put("icon-primitive-dot",R.string.icon_primitive_dot);
            iconResIds.put("icon-primitive-square",R.string.icon_primitive_square);
            iconResIds.put("icon-device-camera",R.string.icon_device_camera);
            iconResIds.put("icon-device-camera-video",R.string.icon_device_camera_video);
            iconResIds.put("icon-pencil2",R.string.icon_pencil2);
            iconResIds.put("icon-info2",R.string.icon_info2);
            iconResIds.put("icon-triangle-right",R.string.icon_triangle_right);
            iconResIds.put("icon-triangle-down",R.string.icon_triangle_down);
            iconResIds.put("icon-link3",R.string.icon_link3);
            iconResIds.put("icon-plus4",R.string.icon_plus4);
            iconResIds.put("icon-three-bars",R.string.icon_three_bars);
            iconResIds.put("icon-code",R.string.icon_code);
            iconResIds.put("icon-location3",R.string.icon_location3);
            iconResIds.put("icon-list-unordered",R.string.icon_list_unordered);
            iconResIds.put("icon-list-ordered",R.string.icon_list_ordered);
            iconResIds.put("icon-quote",R.string.icon_quote);
            iconResIds.put("icon-versions",R.string.icon_versions);
            iconResIds.put("icon-color-mode",R.string.icon_color_mode);
            iconResIds.put("icon-screen-full",R.string.icon_screen_full);
            iconResIds.put("icon-screen-normal",R.string.icon_screen_normal);
            iconResIds.put("icon-calendar3",R.string.icon_calendar3);
            iconResIds.put("icon-beer",R.string.icon_beer);
            iconResIds.put("icon-lock3",R.string.icon_lock3);
            iconResIds.put("icon-diff-added",R.string.icon_diff_added);
            iconResIds.put("icon-diff-removed",R.string.icon_diff_removed);
            iconResIds.put("icon-diff-modified",R.string.icon_diff_modified);
            iconResIds.put("icon-diff-renamed",R.string.icon_diff_renamed);
            iconResIds.put("icon-horizontal-rule",R.string.icon_horizontal_rule);
            iconResIds.put("icon-arrow-small-right",R.string.icon_arrow_small_right);
            iconResIds.put("icon-jump-down",R.string.icon_jump_down);
            iconResIds.put("icon-jump-up",R.string.icon_jump_up);
            iconResIds.put("icon-move-left",R.string.icon_move_left);
            iconResIds.put("icon-milestone",R.string.icon_milestone);
            iconResIds.put("icon-checklist2",R.string.icon_checklist2);
            iconResIds.put("icon-megaphone2",R.string.icon_megaphone2);
            iconResIds.put("icon-chevron-right",R.string.icon_chevron_right);
            iconResIds.put("icon-bookmark",R.string.icon_bookmark);
            iconResIds.put("icon-settings3",R.string.icon_settings3);
            iconResIds.put("icon-dashboard",R.string.icon_dashboard);
            iconResIds.put("icon-history2",R.string.icon_history2);
            iconResIds.put("icon-link-external",R.string.icon_link_external);
            iconResIds.put("icon-mute2",R.string.icon_mute2);
            iconResIds.put("icon-x3",R.string.icon_x3);
            iconResIds.put("icon-circle-slash",R.string.icon_circle_slash);
            iconResIds.put("icon-pulse2",R.string.icon_pulse2);
            iconResIds.put("icon-sync",R.string.icon_sync);
            iconResIds.put("icon-telescope",R.string.icon_telescope);
            iconResIds.put("icon-microscope",R.string.icon_microscope);
            iconResIds.put("icon-alignment-align",R.string.icon_alignment_align);
            iconResIds.put("icon-alignment-unalign",R.string.icon_alignment_unalign);
            iconResIds.put("icon-gist-secret",R.string.icon_gist_secret);
            iconResIds.put("icon-home3",R.string.icon_home3);
            iconResIds.put("icon-alignment-aligned-to",R.string.icon_alignment_aligned_to);
            iconResIds.put("icon-stop4",R.string.icon_stop4);
            iconResIds.put("icon-bug",R.string.icon_bug);
            iconResIds.put("icon-logo-github",R.string.icon_logo_github);
            iconResIds.put("icon-file-binary",R.string.icon_file_binary);
            iconResIds.put("icon-database",R.string.icon_database);
            iconResIds.put("icon-server2",R.string.icon_server2);
            iconResIds.put("icon-diff-ignored",R.string.icon_diff_ignored);
            iconResIds.put("icon-ellipsis2",R.string.icon_ellipsis2);
            iconResIds.put("icon-no-newline",R.string.icon_no_newline);
            iconResIds.put("icon-hubot",R.string.icon_hubot);
            iconResIds.put("icon-hourglass",R.string.icon_hourglass);
            iconResIds.put("icon-arrow-small-up",R.string.icon_arrow_small_up);
            iconResIds.put("icon-arrow-small-down",R.string.icon_arrow_small_down);
            iconResIds.put("icon-arrow-small-left",R.string.icon_arrow_small_left);
            iconResIds.put("icon-chevron-up",R.string.icon_chevron_up);
            iconResIds.put("icon-chevron-down",R.string.icon_chevron_down);
            iconResIds.put("icon-chevron-left",R.string.icon_chevron_left);
            iconResIds.put("icon-jump-left",R.string.icon_jump_left);
            iconResIds.put("icon-jump-right",R.string.icon_jump_right);
            iconResIds.put("icon-move-up",R.string.icon_move_up);
            iconResIds.put("icon-move-down",R.string.icon_move_down);
            iconResIds.put("icon-move-right",R.string.icon_move_right);
            iconResIds.put("icon-triangle-up",R.string.icon_triangle_up);
            iconResIds.put("icon-git-compare",R.string.icon_git_compare);
            iconResIds.put("icon-podium",R.string.icon_podium);
            iconResIds.put("icon-file-symlink-file",R.string.icon_file_symlink_file);
            iconResIds.put("icon-file-symlink-directory",R.string.icon_file_symlink_directory);
            iconResIds.put("icon-squirrel",R.string.icon_squirrel);
            iconResIds.put("icon-globe2",R.string.icon_globe2);
            iconResIds.put("icon-unmute",R.string.icon_unmute);
            iconResIds.put("icon-playback-pause",R.string.icon_playback_pause);
            iconResIds.put("icon-playback-rewind",R.string.icon_playback_rewind);
            iconResIds.put("icon-playback-fast-forward",R.string.icon_playback_fast_forward);
            iconResIds.put("icon-mention",R.string.icon_mention);
            iconResIds.put("icon-playback-play",R.string.icon_playback_play);
            iconResIds.put("icon-puzzle",R.string.icon_puzzle);
            iconResIds.put("icon-package",R.string.icon_package);
            iconResIds.put("icon-browser",R.string.icon_browser);
            iconResIds.put("icon-split",R.string.icon_split);
            iconResIds.put("icon-steps",R.string.icon_steps);
            iconResIds.put("icon-terminal",R.string.icon_terminal);
            iconResIds.put("icon-markdown",R.string.icon_markdown);
            iconResIds.put("icon-dash",R.string.icon_dash);
            iconResIds.put("icon-fold",R.string.icon_fold);
            iconResIds.put("icon-inbox3",R.string.icon_inbox3);
            iconResIds.put("icon-trashcan",R.string.icon_trashcan);
            iconResIds.put("icon-paintcan",R.string.icon_paintcan);
            iconResIds.put("icon-flame",R.string.icon_flame);
            iconResIds.put("icon-briefcase2",R.string.icon_briefcase2);
            iconResIds.put("icon-plug",R.string.icon_plug);
            iconResIds.put("icon-circuit-board",R.string.icon_circuit_board);
            iconResIds.put("icon-mortar-board",R.string.icon_mortar_board);
            iconResIds.put("icon-law",R.string.icon_law);
            iconResIds.put("icon-dollar",R.string.icon_dollar);
            // Last entry in the table. Entries added after this line, still inside the null-check
            // block, become part of the table on its first and only build. A put placed outside
            // the block would run on every call.
            iconResIds.put("icon-device-desktop",R.string.icon_device_desktop);
        }

        // containsKey is checked before get because get returns an Integer that is unboxed to the
        // int return type. Only keys added above are found, and each of them holds a boxed
        // non-null int. A null iconName or any unregistered string fails this check, since HashMap
        // accepts null in containsKey and no null key is ever stored.
        if (iconResIds.containsKey(iconName)) {
            // Unboxes the stored Integer. It is non-null because every value put into the table is
            // an int resource id.
            return iconResIds.get(iconName);
        }

        // Fallback for any name not in the table, including null and names that differ only in
        // letter case. It is the same id that the logo-named key above maps to, so a miss always
        // produces a valid resource id rather than an error.
        return R.string.icon_myhealthsphere_logo;
    }
}
