/*
 * Maps Android layout resource ids and view tags to this module's data binding classes, following
 * the androidx DataBinderMapper contract. A layout id is first turned into a small internal number
 * through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number then checks the root view's tag and
 * builds the matching binding. getLayoutId goes the other way, from a tag string back to a layout
 * id, and convertBrIdToString turns a numeric binding variable id into its name.
 * collectDependencies returns three more mappers, and every table is static, filled once when its
 * class is first initialised and only read afterwards.
 */
package com.briverex.ticker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.databinding.ActivityAddBinding;
import com.briverex.ticker.databinding.ActivityAlertBinding;
import com.briverex.ticker.databinding.ActivityBindPhoneBinding;
import com.briverex.ticker.databinding.ActivityCodeLoginBinding;
import com.briverex.ticker.databinding.ActivityDetailBinding;
import com.briverex.ticker.databinding.ActivityForgotBinding;
import com.briverex.ticker.databinding.ActivityLoginBinding;
import com.briverex.ticker.databinding.ActivityPhotoViewerBinding;
import com.briverex.ticker.databinding.ActivityPremiumBinding;
import com.briverex.ticker.databinding.ActivityProfileBinding;
import com.briverex.ticker.databinding.ActivityRegisterBinding;
import com.briverex.ticker.databinding.ActivityShareMomentBinding;
import com.briverex.ticker.databinding.ActivityUpdatePasswordBinding;
import com.briverex.ticker.databinding.WidgetTimeProgressMiniSettingsBindingImpl;
import com.briverex.ticker.databinding.DecorationCalendarLinkBinding;
import com.briverex.ticker.databinding.DialogDateCalculatorBinding;
import com.briverex.ticker.databinding.DialogEditNickBinding;
import com.briverex.ticker.databinding.DialogIcsBinding;
import com.briverex.ticker.databinding.DialogMomentTypeBinding;
import com.briverex.ticker.databinding.DialogPickImageBinding;
import com.briverex.ticker.databinding.DialogPickMomentBinding;
import com.briverex.ticker.databinding.DialogPremiumFunctionBinding;
import com.briverex.ticker.databinding.DialogReminderBinding;
import com.briverex.ticker.databinding.DialogTutorialBinding;
import com.briverex.ticker.databinding.FragmentAnniversaryBinding2;
import com.briverex.ticker.databinding.FragmentBgPictureBinding;
import com.briverex.ticker.databinding.FragmentBgVideoBindingImpl;
import com.briverex.ticker.databinding.FragmentBirthdayBinding;
import com.briverex.ticker.databinding.FragmentFontsBinding;
import com.briverex.ticker.databinding.FragmentMomentBinding;
import com.briverex.ticker.databinding.FragmentMomentFunctionsBinding;
import com.briverex.ticker.databinding.FragmentMomentListBinding;
import com.briverex.ticker.databinding.FragmentShareMomentBinding;
import com.briverex.ticker.databinding.FragmentTopMenuBinding;
import com.briverex.ticker.databinding.IncludeLayoutAccountInputBinding;
import com.briverex.ticker.databinding.IncludeLayoutAccountInputCodeBinding;
import com.briverex.ticker.databinding.IncludeLayoutAccountLoginPasswordBinding;
import com.briverex.ticker.databinding.IncludeLayoutAccountPasswordBinding;
import com.briverex.ticker.databinding.ItemAnniversaryBinding;
import com.briverex.ticker.databinding.ItemBirthdayBinding2;
import com.briverex.ticker.databinding.ItemBirthdayExpandBinding;
import com.briverex.ticker.databinding.ItemDiscoveryHeaderBinding;
import com.briverex.ticker.databinding.ItemFontBinding;
import com.briverex.ticker.databinding.ItemImageBinding;
import com.briverex.ticker.databinding.ItemImportFromContactsCardBinding;
import com.briverex.ticker.databinding.ItemLabelBinding;
import com.briverex.ticker.databinding.ItemMediaBinding;
import com.briverex.ticker.databinding.ItemMomentBinding;
import com.briverex.ticker.databinding.ItemMomentArchivedBinding;
import com.briverex.ticker.databinding.ItemMomentExpandBinding;
import com.briverex.ticker.databinding.ItemMomentProgressBinding;
import com.briverex.ticker.databinding.ItemMomentProgressExpandBinding;
import com.briverex.ticker.databinding.ItemOverlapMomentBinding2;
import com.briverex.ticker.databinding.ItemPickMomentBinding;
import com.briverex.ticker.databinding.ItemPremiumPlanBinding;
import com.briverex.ticker.databinding.ItemSearchMomentBinding;
import com.briverex.ticker.databinding.ItemSearchResultHeaderBinding;
import com.briverex.ticker.databinding.ItemShareItemBinding;
import com.briverex.ticker.databinding.ItemTimeProgressBinding;
import com.briverex.ticker.databinding.ItemTimeProgressViewBinding;
import com.briverex.ticker.databinding.ItemWelcomeCardBinding;
import com.briverex.ticker.databinding.ItemWidgetMiniBinding;
import com.briverex.ticker.databinding.LayoutAccountAppbarBinding;
import com.briverex.ticker.databinding.OverlapCountdownViewBinding;
import com.briverex.ticker.databinding.OverlapSettingsBinding;
import com.briverex.ticker.databinding.OverlapWindowBinding2;
import com.briverex.ticker.databinding.ViewLoadMoreBinding;
import com.briverex.ticker.databinding.ViewMomentFunctionButtonBinding;
import com.briverex.ticker.databinding.WidgetBannerBinding;
import com.briverex.ticker.databinding.WidgetBlurBinding;
import com.briverex.ticker.databinding.WidgetMiniBinding;
import com.briverex.ticker.databinding.WidgetMiniTransparentBinding;
import com.briverex.ticker.databinding.WidgetNormalBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An unknown layout id or tag gives null or 0 rather than an exception. A layout this class knows
 * throws only when its root view has no tag or the wrong one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The internal numbers run from 1 to 73 with no gaps, following the alphabetical order of the
   * layout names. 0 is left unused because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout that is not listed here.
   */
  private static final int LAYOUT_ACTIVITYADD = 1;

  private static final int LAYOUT_ACTIVITYALERT = 2;

  private static final int LAYOUT_ACTIVITYBINDPHONE = 3;

  private static final int LAYOUT_ACTIVITYCODELOGIN = 4;

  private static final int LAYOUT_ACTIVITYDETAIL = 5;

  private static final int LAYOUT_ACTIVITYFORGOT = 6;

  private static final int LAYOUT_ACTIVITYLOGIN = 7;

  private static final int LAYOUT_ACTIVITYPHOTOVIEWER = 8;

  private static final int LAYOUT_ACTIVITYPREMIUM = 9;

  private static final int LAYOUT_ACTIVITYPROFILE = 10;

  private static final int LAYOUT_ACTIVITYREGISTER = 11;

  private static final int LAYOUT_ACTIVITYSHAREMOMENT = 12;

  private static final int LAYOUT_ACTIVITYUPDATEPASSWORD = 13;

  /**
   * Pairs with the layout activity_widget_time_progress_mini_settings, whose case builds
   * WidgetTimeProgressMiniSettingsBindingImpl.
   */
  private static final int LAYOUT_ACTIVITYWIDGETTIMEPROGRESSMINISETTINGS = 14;

  /**
   * Number 15 is the only decoration layout. The dialog layouts that follow take 16 to 24.
   */
  private static final int LAYOUT_DECORATIONCALENDARLINK = 15;

  private static final int LAYOUT_DIALOGDATECALCULATOR = 16;

  private static final int LAYOUT_DIALOGEDITNICK = 17;

  private static final int LAYOUT_DIALOGICS = 18;

  private static final int LAYOUT_DIALOGMOMENTTYPE = 19;

  private static final int LAYOUT_DIALOGPICKIMAGE = 20;

  private static final int LAYOUT_DIALOGPICKMOMENT = 21;

  private static final int LAYOUT_DIALOGPREMIUMFUNCTION = 22;

  private static final int LAYOUT_DIALOGREMINDER = 23;

  private static final int LAYOUT_DIALOGTUTORIAL = 24;

  /**
   * The fragment layouts take 25 to 34 and the include layouts take 35 to 38.
   */
  private static final int LAYOUT_FRAGMENTANNIVERSARY = 25;

  private static final int LAYOUT_FRAGMENTBGPICTURE = 26;

  private static final int LAYOUT_FRAGMENTBGVIDEO = 27;

  private static final int LAYOUT_FRAGMENTBIRTHDAY = 28;

  private static final int LAYOUT_FRAGMENTFONTS = 29;

  private static final int LAYOUT_FRAGMENTMOMENT = 30;

  private static final int LAYOUT_FRAGMENTMOMENTFUNCTIONS = 31;

  private static final int LAYOUT_FRAGMENTMOMENTLIST = 32;

  private static final int LAYOUT_FRAGMENTSHAREMOMENT = 33;

  private static final int LAYOUT_FRAGMENTTOPMENU = 34;

  private static final int LAYOUT_INCLUDELAYOUTACCOUNTINPUT = 35;

  private static final int LAYOUT_INCLUDELAYOUTACCOUNTINPUTCODE = 36;

  private static final int LAYOUT_INCLUDELAYOUTACCOUNTLOGINPASSWORD = 37;

  private static final int LAYOUT_INCLUDELAYOUTACCOUNTPASSWORD = 38;

  /**
   * The item layouts take 39 to 62, the largest block in the table.
   */
  private static final int LAYOUT_ITEMANNIVERSARY = 39;

  private static final int LAYOUT_ITEMBIRTHDAY = 40;

  private static final int LAYOUT_ITEMBIRTHDAYEXPAND = 41;

  private static final int LAYOUT_ITEMDISCOVERYHEADER = 42;

  private static final int LAYOUT_ITEMFONT = 43;

  private static final int LAYOUT_ITEMIMAGE = 44;

  private static final int LAYOUT_ITEMIMPORTFROMCONTACTSCARD = 45;

  private static final int LAYOUT_ITEMLABEL = 46;

  private static final int LAYOUT_ITEMMEDIA = 47;

  private static final int LAYOUT_ITEMMOMENT = 48;

  private static final int LAYOUT_ITEMMOMENTARCHIVED = 49;

  private static final int LAYOUT_ITEMMOMENTEXPAND = 50;

  private static final int LAYOUT_ITEMMOMENTPROGRESS = 51;

  private static final int LAYOUT_ITEMMOMENTPROGRESSEXPAND = 52;

  private static final int LAYOUT_ITEMOVERLAPMOMENT = 53;

  private static final int LAYOUT_ITEMPICKMOMENT = 54;

  private static final int LAYOUT_ITEMPREMIUMPLAN = 55;

  private static final int LAYOUT_ITEMSEARCHMOMENT = 56;

  private static final int LAYOUT_ITEMSEARCHRESULTHEADER = 57;

  private static final int LAYOUT_ITEMSHAREITEM = 58;

  private static final int LAYOUT_ITEMTIMEPROGRESS = 59;

  private static final int LAYOUT_ITEMTIMEPROGRESSVIEW = 60;

  private static final int LAYOUT_ITEMWELCOMECARD = 61;

  private static final int LAYOUT_ITEMWIDGETMINI = 62;

  /**
   * After the items, 63 is the account app bar, 64 to 66 are the overlap layouts, 67 and 68 are
   * view layouts, and 69 to 73 are widget layouts.
   */
  private static final int LAYOUT_LAYOUTACCOUNTAPPBAR = 63;

  private static final int LAYOUT_OVERLAPCOUNTDOWNVIEW = 64;

  private static final int LAYOUT_OVERLAPSETTINGS = 65;

  private static final int LAYOUT_OVERLAPWINDOW = 66;

  private static final int LAYOUT_VIEWLOADMORE = 67;

  private static final int LAYOUT_VIEWMOMENTFUNCTIONBUTTON = 68;

  private static final int LAYOUT_WIDGETBANNER = 69;

  private static final int LAYOUT_WIDGETBLUR = 70;

  private static final int LAYOUT_WIDGETMINI = 71;

  private static final int LAYOUT_WIDGETMINITRANSPARENT = 72;

  /**
   * 73 is the highest number and matches the initial capacity of both layout tables. A new layout
   * needs four matching edits: a new constant, a put in the static block, a case in getDataBinder
   * and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_WIDGETNORMAL = 73;

  /**
   * Maps each R.layout id to its internal number and is sized to hold all 73 entries, one for each
   * constant above. It is written only in the static block below and is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(73);

  static {
    // The keys are resource ids assigned by the Android build, so they are scattered integers. A
    // sparse array stores them without a slot for every possible id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add, LAYOUT_ACTIVITYADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert, LAYOUT_ACTIVITYALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_login, LAYOUT_ACTIVITYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot, LAYOUT_ACTIVITYFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_viewer, LAYOUT_ACTIVITYPHOTOVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_premium, LAYOUT_ACTIVITYPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_moment, LAYOUT_ACTIVITYSHAREMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_password, LAYOUT_ACTIVITYUPDATEPASSWORD);
    // A put with a key that is already present would overwrite the earlier value, so each R.layout
    // id may appear only once in this block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_widget_time_progress_mini_settings, LAYOUT_ACTIVITYWIDGETTIMEPROGRESSMINISETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.decoration_calendar_link, LAYOUT_DECORATIONCALENDARLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_date_calculator, LAYOUT_DIALOGDATECALCULATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_nick, LAYOUT_DIALOGEDITNICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ics, LAYOUT_DIALOGICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_moment_type, LAYOUT_DIALOGMOMENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pick_image, LAYOUT_DIALOGPICKIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pick_moment, LAYOUT_DIALOGPICKMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_premium_function, LAYOUT_DIALOGPREMIUMFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reminder, LAYOUT_DIALOGREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tutorial, LAYOUT_DIALOGTUTORIAL);
    // fragment_anniversary maps to 25. Its case below builds FragmentAnniversaryBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_anniversary, LAYOUT_FRAGMENTANNIVERSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bg_picture, LAYOUT_FRAGMENTBGPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bg_video, LAYOUT_FRAGMENTBGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_birthday, LAYOUT_FRAGMENTBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fonts, LAYOUT_FRAGMENTFONTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_moment, LAYOUT_FRAGMENTMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_moment_functions, LAYOUT_FRAGMENTMOMENTFUNCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_moment_list, LAYOUT_FRAGMENTMOMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_moment, LAYOUT_FRAGMENTSHAREMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_menu, LAYOUT_FRAGMENTTOPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_account_input, LAYOUT_INCLUDELAYOUTACCOUNTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_account_input_code, LAYOUT_INCLUDELAYOUTACCOUNTINPUTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_account_login_password, LAYOUT_INCLUDELAYOUTACCOUNTLOGINPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_account_password, LAYOUT_INCLUDELAYOUTACCOUNTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_anniversary, LAYOUT_ITEMANNIVERSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birthday, LAYOUT_ITEMBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_birthday_expand, LAYOUT_ITEMBIRTHDAYEXPAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discovery_header, LAYOUT_ITEMDISCOVERYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_font, LAYOUT_ITEMFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import_from_contacts_card, LAYOUT_ITEMIMPORTFROMCONTACTSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_label, LAYOUT_ITEMLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media, LAYOUT_ITEMMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moment, LAYOUT_ITEMMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moment_archived, LAYOUT_ITEMMOMENTARCHIVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moment_expand, LAYOUT_ITEMMOMENTEXPAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moment_progress, LAYOUT_ITEMMOMENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moment_progress_expand, LAYOUT_ITEMMOMENTPROGRESSEXPAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_overlap_moment, LAYOUT_ITEMOVERLAPMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pick_moment, LAYOUT_ITEMPICKMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_premium_plan, LAYOUT_ITEMPREMIUMPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_moment, LAYOUT_ITEMSEARCHMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_header, LAYOUT_ITEMSEARCHRESULTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_item, LAYOUT_ITEMSHAREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_time_progress, LAYOUT_ITEMTIMEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_time_progress_view, LAYOUT_ITEMTIMEPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_welcome_card, LAYOUT_ITEMWELCOMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_widget_mini, LAYOUT_ITEMWIDGETMINI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_account_appbar, LAYOUT_LAYOUTACCOUNTAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlap_countdown_view, LAYOUT_OVERLAPCOUNTDOWNVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlap_settings, LAYOUT_OVERLAPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlap_window, LAYOUT_OVERLAPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_load_more, LAYOUT_VIEWLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_moment_function_button, LAYOUT_VIEWMOMENTFUNCTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_banner, LAYOUT_WIDGETBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_blur, LAYOUT_WIDGETBLUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_mini, LAYOUT_WIDGETMINI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_mini_transparent, LAYOUT_WIDGETMINITRANSPARENT);
    // This is the last of 73 puts, and each LAYOUT_ constant from 1 to 73 is placed exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_normal, LAYOUT_WIDGETNORMAL);
  }

  /**
   * Builds the binding for one inflated root view. For layoutId R.layout.item_font, the lookup
   * gives 43, the view's tag must be the string layout/item_font_0, and the result is a new
   * ItemFontBinding(component, view). An id that is not in the table gets 0 from the lookup, and
   * the method returns null without reading the view, so the view is dereferenced only for the ids
   * listed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 when the key is absent, and the next check relies on that.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper. Other ids skip the tag read entirely.
    if(localizedLayoutId > 0) {
      // The tag is read once and shared by every case below. Each case compares it against a
      // String literal with equals, so a tag of any other type also fails to match.
      final Object tag = view.getTag();
      // An untagged root cannot be matched to any tag string, so the method stops here with a
      // RuntimeException before the switch. The per-layout IllegalArgumentException is never
      // reached in this case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: an exact tag match returns a new binding, and anything else
      // throws IllegalArgumentException naming the layout and echoing the tag received. No case
      // falls through, because each block either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADD: {
          // The literal sits on the left of equals, so the comparison runs safely whatever object
          // the tag holds.
          if("layout/activity_add_0".equals(tag)) {
            return new ActivityAddBinding(component, view);
          }
          // For example, a view tagged layout/activity_alert_0 passed with layoutId
          // R.layout.activity_add lands here and throws, and the message shows
          // layout/activity_alert_0.
          throw new IllegalArgumentException("The tag for activity_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALERT: {
          if("layout/activity_alert_0".equals(tag)) {
            return new ActivityAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDPHONE: {
          if("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCODELOGIN: {
          if("layout/activity_code_login_0".equals(tag)) {
            return new ActivityCodeLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAIL: {
          if("layout/activity_detail_0".equals(tag)) {
            return new ActivityDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGOT: {
          if("layout/activity_forgot_0".equals(tag)) {
            return new ActivityForgotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOVIEWER: {
          if("layout/activity_photo_viewer_0".equals(tag)) {
            return new ActivityPhotoViewerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREMIUM: {
          if("layout/activity_premium_0".equals(tag)) {
            return new ActivityPremiumBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREMOMENT: {
          if("layout/activity_share_moment_0".equals(tag)) {
            return new ActivityShareMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPASSWORD: {
          if("layout/activity_update_password_0".equals(tag)) {
            return new ActivityUpdatePasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_password is invalid. Received: " + tag);
        }
        // For layout activity_widget_time_progress_mini_settings, both the tag and the message use
        // the layout's own name, while the class built is
        // WidgetTimeProgressMiniSettingsBindingImpl.
        case  LAYOUT_ACTIVITYWIDGETTIMEPROGRESSMINISETTINGS: {
          if("layout/activity_widget_time_progress_mini_settings_0".equals(tag)) {
            return new WidgetTimeProgressMiniSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_widget_time_progress_mini_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DECORATIONCALENDARLINK: {
          if("layout/decoration_calendar_link_0".equals(tag)) {
            return new DecorationCalendarLinkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for decoration_calendar_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDATECALCULATOR: {
          if("layout/dialog_date_calculator_0".equals(tag)) {
            return new DialogDateCalculatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_date_calculator is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITNICK: {
          if("layout/dialog_edit_nick_0".equals(tag)) {
            return new DialogEditNickBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_nick is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGICS: {
          if("layout/dialog_ics_0".equals(tag)) {
            return new DialogIcsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ics is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMOMENTTYPE: {
          if("layout/dialog_moment_type_0".equals(tag)) {
            return new DialogMomentTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_moment_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPICKIMAGE: {
          if("layout/dialog_pick_image_0".equals(tag)) {
            return new DialogPickImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pick_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPICKMOMENT: {
          if("layout/dialog_pick_moment_0".equals(tag)) {
            return new DialogPickMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pick_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPREMIUMFUNCTION: {
          if("layout/dialog_premium_function_0".equals(tag)) {
            return new DialogPremiumFunctionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_premium_function is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMINDER: {
          if("layout/dialog_reminder_0".equals(tag)) {
            return new DialogReminderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTUTORIAL: {
          if("layout/dialog_tutorial_0".equals(tag)) {
            return new DialogTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tutorial is invalid. Received: " + tag);
        }
        // The layout fragment_anniversary is matched by its tag, and the class built is
        // FragmentAnniversaryBinding2.
        case  LAYOUT_FRAGMENTANNIVERSARY: {
          if("layout/fragment_anniversary_0".equals(tag)) {
            return new FragmentAnniversaryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_anniversary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBGPICTURE: {
          if("layout/fragment_bg_picture_0".equals(tag)) {
            return new FragmentBgPictureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bg_picture is invalid. Received: " + tag);
        }
        // The layout fragment_bg_video is matched by its tag, and the class built is
        // FragmentBgVideoBindingImpl.
        case  LAYOUT_FRAGMENTBGVIDEO: {
          if("layout/fragment_bg_video_0".equals(tag)) {
            return new FragmentBgVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bg_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIRTHDAY: {
          if("layout/fragment_birthday_0".equals(tag)) {
            return new FragmentBirthdayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_birthday is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFONTS: {
          if("layout/fragment_fonts_0".equals(tag)) {
            return new FragmentFontsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fonts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOMENT: {
          if("layout/fragment_moment_0".equals(tag)) {
            return new FragmentMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOMENTFUNCTIONS: {
          if("layout/fragment_moment_functions_0".equals(tag)) {
            return new FragmentMomentFunctionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_moment_functions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOMENTLIST: {
          if("layout/fragment_moment_list_0".equals(tag)) {
            return new FragmentMomentListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_moment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREMOMENT: {
          if("layout/fragment_share_moment_0".equals(tag)) {
            return new FragmentShareMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPMENU: {
          if("layout/fragment_top_menu_0".equals(tag)) {
            return new FragmentTopMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTACCOUNTINPUT: {
          if("layout/include_layout_account_input_0".equals(tag)) {
            return new IncludeLayoutAccountInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_account_input is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTACCOUNTINPUTCODE: {
          if("layout/include_layout_account_input_code_0".equals(tag)) {
            return new IncludeLayoutAccountInputCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_account_input_code is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTACCOUNTLOGINPASSWORD: {
          if("layout/include_layout_account_login_password_0".equals(tag)) {
            return new IncludeLayoutAccountLoginPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_account_login_password is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTACCOUNTPASSWORD: {
          if("layout/include_layout_account_password_0".equals(tag)) {
            return new IncludeLayoutAccountPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_account_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANNIVERSARY: {
          if("layout/item_anniversary_0".equals(tag)) {
            return new ItemAnniversaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_anniversary is invalid. Received: " + tag);
        }
        // The layout item_birthday is matched by its tag, and the class built is
        // ItemBirthdayBinding2.
        case  LAYOUT_ITEMBIRTHDAY: {
          if("layout/item_birthday_0".equals(tag)) {
            return new ItemBirthdayBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birthday is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBIRTHDAYEXPAND: {
          if("layout/item_birthday_expand_0".equals(tag)) {
            return new ItemBirthdayExpandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_birthday_expand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCOVERYHEADER: {
          if("layout/item_discovery_header_0".equals(tag)) {
            return new ItemDiscoveryHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discovery_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFONT: {
          if("layout/item_font_0".equals(tag)) {
            return new ItemFontBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_font is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if("layout/item_image_0".equals(tag)) {
            return new ItemImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTFROMCONTACTSCARD: {
          if("layout/item_import_from_contacts_card_0".equals(tag)) {
            return new ItemImportFromContactsCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_from_contacts_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABEL: {
          if("layout/item_label_0".equals(tag)) {
            return new ItemLabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIA: {
          if("layout/item_media_0".equals(tag)) {
            return new ItemMediaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENT: {
          if("layout/item_moment_0".equals(tag)) {
            return new ItemMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTARCHIVED: {
          if("layout/item_moment_archived_0".equals(tag)) {
            return new ItemMomentArchivedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_archived is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTEXPAND: {
          if("layout/item_moment_expand_0".equals(tag)) {
            return new ItemMomentExpandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_expand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTPROGRESS: {
          if("layout/item_moment_progress_0".equals(tag)) {
            return new ItemMomentProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTPROGRESSEXPAND: {
          if("layout/item_moment_progress_expand_0".equals(tag)) {
            return new ItemMomentProgressExpandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_progress_expand is invalid. Received: " + tag);
        }
        // The layout item_overlap_moment is matched by its tag, and the class built is
        // ItemOverlapMomentBinding2.
        case  LAYOUT_ITEMOVERLAPMOMENT: {
          if("layout/item_overlap_moment_0".equals(tag)) {
            return new ItemOverlapMomentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_overlap_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICKMOMENT: {
          if("layout/item_pick_moment_0".equals(tag)) {
            return new ItemPickMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pick_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREMIUMPLAN: {
          if("layout/item_premium_plan_0".equals(tag)) {
            return new ItemPremiumPlanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_premium_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHMOMENT: {
          if("layout/item_search_moment_0".equals(tag)) {
            return new ItemSearchMomentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULTHEADER: {
          if("layout/item_search_result_header_0".equals(tag)) {
            return new ItemSearchResultHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_result_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREITEM: {
          if("layout/item_share_item_0".equals(tag)) {
            return new ItemShareItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEPROGRESS: {
          if("layout/item_time_progress_0".equals(tag)) {
            return new ItemTimeProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_time_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEPROGRESSVIEW: {
          if("layout/item_time_progress_view_0".equals(tag)) {
            return new ItemTimeProgressViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_time_progress_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELCOMECARD: {
          if("layout/item_welcome_card_0".equals(tag)) {
            return new ItemWelcomeCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welcome_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIDGETMINI: {
          if("layout/item_widget_mini_0".equals(tag)) {
            return new ItemWidgetMiniBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_mini is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACCOUNTAPPBAR: {
          if("layout/layout_account_appbar_0".equals(tag)) {
            return new LayoutAccountAppbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_account_appbar is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERLAPCOUNTDOWNVIEW: {
          if("layout/overlap_countdown_view_0".equals(tag)) {
            return new OverlapCountdownViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for overlap_countdown_view is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERLAPSETTINGS: {
          if("layout/overlap_settings_0".equals(tag)) {
            return new OverlapSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for overlap_settings is invalid. Received: " + tag);
        }
        // The layout overlap_window is matched by its tag, and the class built is
        // OverlapWindowBinding2.
        case  LAYOUT_OVERLAPWINDOW: {
          if("layout/overlap_window_0".equals(tag)) {
            return new OverlapWindowBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for overlap_window is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADMORE: {
          if("layout/view_load_more_0".equals(tag)) {
            return new ViewLoadMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_load_more is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOMENTFUNCTIONBUTTON: {
          if("layout/view_moment_function_button_0".equals(tag)) {
            return new ViewMomentFunctionButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_moment_function_button is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBANNER: {
          if("layout/widget_banner_0".equals(tag)) {
            return new WidgetBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBLUR: {
          if("layout/widget_blur_0".equals(tag)) {
            return new WidgetBlurBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_blur is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMINI: {
          if("layout/widget_mini_0".equals(tag)) {
            return new WidgetMiniBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_mini is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMINITRANSPARENT: {
          if("layout/widget_mini_transparent_0".equals(tag)) {
            return new WidgetMiniTransparentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_mini_transparent is invalid. Received: " + tag);
        }
        // This is the last case. A constant above 73 that is added without a case here would leave
        // the switch unmatched and reach the final return null, even for a view with a valid tag.
        case  LAYOUT_WIDGETNORMAL: {
          if("layout/widget_normal_0".equals(tag)) {
            return new WidgetNormalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_normal is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids that are not in INTERNAL_LAYOUT_ID_LOOKUP, and for any mapped number that
    // has no case in the switch.
    return null;
  }

  /**
   * Variant that takes an array of root views and reads the tag only from views[0]. The switch
   * lists no cases, so once the tag check passes every path returns null. For example, layoutId
   * R.layout.item_font with a tagged first view gives 43 from the lookup, matches nothing and
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so an empty array never causes
    // an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same lookup as the single-view method, and 0 again means the id is not listed
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is consulted. Tags on views after index 0 are never checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A mapped id whose first view has no tag throws here, just as in the single-view method.
        throw new RuntimeException("view must have a tag");
      }
      // The switch is empty, so no layout is matched through the array form.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Does the reverse of the tag check in getDataBinder. Given a tag such as layout/item_font_0, it
   * returns R.layout.item_font, which can be passed back in as layoutId. A null or unknown tag
   * gives 0, which Android uses to mean no resource and which INTERNAL_LAYOUT_ID_LOOKUP also
   * returns for a miss.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. The map holds no null key, so the result would be the same
    // either way, but this skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers, and a miss returns null. That null is checked before
    // unboxing, because unboxing it would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name using InnerBrLookup: 23 gives moment, 40 gives vm,
   * and 0 gives _all. An id outside 0 to 41 returns null, so callers get null rather than an
   * exception for an unknown id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get without a default returns null for a missing key, and that null is passed
    // straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding three further mappers. They are the base adapters
   * mapper from androidx.databinding.library.baseAdapters, the one in the com.chad.library package
   * and the one in this app's db package. Each call also creates new mapper instances rather than
   * reusing earlier ones.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // The db package mapper has the same simple class name as this class, so only the fully
    // qualified name tells the two apart in this file.
    result.add(new com.briverex.ticker.db.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder for the id-to-name table. As a separate class, its static block runs the first
   * time convertBrIdToString reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 42 covers keys 0 to 41, with one name for each key.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(42);

    static {
      // Key 0 maps to _all. Keys 1 to 41 follow the alphabetical order of the variable names, from
      // backgroundColor to widget.
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundColor");
      sKeys.put(2, "btnText");
      sKeys.put(3, "checkable");
      sKeys.put(4, "checked");
      sKeys.put(5, "content");
      sKeys.put(6, "date");
      sKeys.put(7, "detailSettings");
      sKeys.put(8, "detailViewModel");
      sKeys.put(9, "enable");
      sKeys.put(10, "expiryAction");
      sKeys.put(11, "foregroundColor");
      sKeys.put(12, "hint");
      sKeys.put(13, "icon");
      sKeys.put(14, "iconTint");
      sKeys.put(15, "image");
      sKeys.put(16, "isAddButton");
      sKeys.put(17, "isChecked");
      sKeys.put(18, "isEditMode");
      sKeys.put(19, "layoutType");
      sKeys.put(20, "leftIcon");
      sKeys.put(21, "lineColor");
      sKeys.put(22, "media");
      // For example, convertBrIdToString(23) returns moment through this entry.
      sKeys.put(23, "moment");
      sKeys.put(24, "name");
      sKeys.put(25, "note");
      sKeys.put(26, "periodType");
      sKeys.put(27, "plan");
      sKeys.put(28, "portrait");
      sKeys.put(29, "realMoment");
      sKeys.put(30, "showLeftIcon");
      sKeys.put(31, "solarDate");
      sKeys.put(32, "sourceSolarDate");
      sKeys.put(33, "startDate");
      sKeys.put(34, "time");
      sKeys.put(35, "title");
      sKeys.put(36, "type");
      sKeys.put(37, "unionDate");
      sKeys.put(38, "useDefaultPic");
      sKeys.put(39, "value");
      // Key 40 is vm, which sorts after value and before widget.
      sKeys.put(40, "vm");
      sKeys.put(41, "widget");
    }
  }

  /**
   * The tag-to-layout table behind getLayoutId, kept in a nested class so it is built on the first
   * call. Each key is exactly the tag literal tested in the matching getDataBinder case, so a tag
   * changed in one place must be changed in the other as well.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 73 allows one key for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(73);

    static {
      // Keys take the form layout/ plus the layout name plus _0, and the values are R.layout ids.
      // This is the reverse direction of INTERNAL_LAYOUT_ID_LOOKUP, whose keys are those same ids.
      sKeys.put("layout/activity_add_0", R.layout.activity_add);
      sKeys.put("layout/activity_alert_0", R.layout.activity_alert);
      sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
      sKeys.put("layout/activity_code_login_0", R.layout.activity_code_login);
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout/activity_forgot_0", R.layout.activity_forgot);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_photo_viewer_0", R.layout.activity_photo_viewer);
      sKeys.put("layout/activity_premium_0", R.layout.activity_premium);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_share_moment_0", R.layout.activity_share_moment);
      sKeys.put("layout/activity_update_password_0", R.layout.activity_update_password);
      // This key is the tag for the layout whose binding class is
      // WidgetTimeProgressMiniSettingsBindingImpl, and it uses the layout name rather than the
      // class name.
      sKeys.put("layout/activity_widget_time_progress_mini_settings_0", R.layout.activity_widget_time_progress_mini_settings);
      sKeys.put("layout/decoration_calendar_link_0", R.layout.decoration_calendar_link);
      sKeys.put("layout/dialog_date_calculator_0", R.layout.dialog_date_calculator);
      sKeys.put("layout/dialog_edit_nick_0", R.layout.dialog_edit_nick);
      sKeys.put("layout/dialog_ics_0", R.layout.dialog_ics);
      sKeys.put("layout/dialog_moment_type_0", R.layout.dialog_moment_type);
      sKeys.put("layout/dialog_pick_image_0", R.layout.dialog_pick_image);
      sKeys.put("layout/dialog_pick_moment_0", R.layout.dialog_pick_moment);
      sKeys.put("layout/dialog_premium_function_0", R.layout.dialog_premium_function);
      sKeys.put("layout/dialog_reminder_0", R.layout.dialog_reminder);
      sKeys.put("layout/dialog_tutorial_0", R.layout.dialog_tutorial);
      sKeys.put("layout/fragment_anniversary_0", R.layout.fragment_anniversary);
      sKeys.put("layout/fragment_bg_picture_0", R.layout.fragment_bg_picture);
      sKeys.put("layout/fragment_bg_video_0", R.layout.fragment_bg_video);
      sKeys.put("layout/fragment_birthday_0", R.layout.fragment_birthday);
      sKeys.put("layout/fragment_fonts_0", R.layout.fragment_fonts);
      sKeys.put("layout/fragment_moment_0", R.layout.fragment_moment);
      sKeys.put("layout/fragment_moment_functions_0", R.layout.fragment_moment_functions);
      sKeys.put("layout/fragment_moment_list_0", R.layout.fragment_moment_list);
      sKeys.put("layout/fragment_share_moment_0", R.layout.fragment_share_moment);
      sKeys.put("layout/fragment_top_menu_0", R.layout.fragment_top_menu);
      sKeys.put("layout/include_layout_account_input_0", R.layout.include_layout_account_input);
      sKeys.put("layout/include_layout_account_input_code_0", R.layout.include_layout_account_input_code);
      sKeys.put("layout/include_layout_account_login_password_0", R.layout.include_layout_account_login_password);
      sKeys.put("layout/include_layout_account_password_0", R.layout.include_layout_account_password);
      sKeys.put("layout/item_anniversary_0", R.layout.item_anniversary);
      // The tag layout/item_birthday_0 resolves to R.layout.item_birthday, which getDataBinder
      // maps to 40 and builds as ItemBirthdayBinding2.
      sKeys.put("layout/item_birthday_0", R.layout.item_birthday);
      sKeys.put("layout/item_birthday_expand_0", R.layout.item_birthday_expand);
      sKeys.put("layout/item_discovery_header_0", R.layout.item_discovery_header);
      sKeys.put("layout/item_font_0", R.layout.item_font);
      sKeys.put("layout/item_image_0", R.layout.item_image);
      sKeys.put("layout/item_import_from_contacts_card_0", R.layout.item_import_from_contacts_card);
      sKeys.put("layout/item_label_0", R.layout.item_label);
      sKeys.put("layout/item_media_0", R.layout.item_media);
      sKeys.put("layout/item_moment_0", R.layout.item_moment);
      sKeys.put("layout/item_moment_archived_0", R.layout.item_moment_archived);
      sKeys.put("layout/item_moment_expand_0", R.layout.item_moment_expand);
      sKeys.put("layout/item_moment_progress_0", R.layout.item_moment_progress);
      sKeys.put("layout/item_moment_progress_expand_0", R.layout.item_moment_progress_expand);
      sKeys.put("layout/item_overlap_moment_0", R.layout.item_overlap_moment);
      sKeys.put("layout/item_pick_moment_0", R.layout.item_pick_moment);
      sKeys.put("layout/item_premium_plan_0", R.layout.item_premium_plan);
      sKeys.put("layout/item_search_moment_0", R.layout.item_search_moment);
      sKeys.put("layout/item_search_result_header_0", R.layout.item_search_result_header);
      sKeys.put("layout/item_share_item_0", R.layout.item_share_item);
      sKeys.put("layout/item_time_progress_0", R.layout.item_time_progress);
      sKeys.put("layout/item_time_progress_view_0", R.layout.item_time_progress_view);
      sKeys.put("layout/item_welcome_card_0", R.layout.item_welcome_card);
      sKeys.put("layout/item_widget_mini_0", R.layout.item_widget_mini);
      sKeys.put("layout/layout_account_appbar_0", R.layout.layout_account_appbar);
      sKeys.put("layout/overlap_countdown_view_0", R.layout.overlap_countdown_view);
      sKeys.put("layout/overlap_settings_0", R.layout.overlap_settings);
      sKeys.put("layout/overlap_window_0", R.layout.overlap_window);
      sKeys.put("layout/view_load_more_0", R.layout.view_load_more);
      sKeys.put("layout/view_moment_function_button_0", R.layout.view_moment_function_button);
      sKeys.put("layout/widget_banner_0", R.layout.widget_banner);
      sKeys.put("layout/widget_blur_0", R.layout.widget_blur);
      sKeys.put("layout/widget_mini_0", R.layout.widget_mini);
      sKeys.put("layout/widget_mini_transparent_0", R.layout.widget_mini_transparent);
      // This is the last of 73 keys. Keep this list, the constants, the lookup puts and the switch
      // cases in step.
      sKeys.put("layout/widget_normal_0", R.layout.widget_normal);
    }
  }
}
