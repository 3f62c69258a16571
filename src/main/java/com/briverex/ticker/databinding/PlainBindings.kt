/*
 * Gives layouts with no bound variables and no view fields a binding type. PlainBinding runs no
 * bindings and keeps no dirty state, and each named subclass below only forwards its component and
 * root view to it. An instance wraps a root view that is already inflated, and its views are
 * reached through getRoot(), since none are exposed as fields.
 */
package com.briverex.ticker.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent as C

/**
 * Passes 0 as the local field count, since no observable fields are watched; the component may be
 * null.
 */
open class PlainBinding(c: C?, v: View) : ViewDataBinding(c, v, 0) {
    init {
        // Drops whatever plain tag the inflated root carried, then setRootTag stores this binding
        // on the root so it can later be looked up from that view.
        v.tag = null
        setRootTag(v)
    }

    /**
     * No observable fields are registered, so a change is never reported as one that needs a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Reports every variable id as accepted, but stores and binds nothing.
     */
    override fun setVariable(variableId: Int, value: Any?) = true
    /**
     * The remaining overrides keep the binding permanently clean: there is nothing to execute,
     * invalidating schedules no rebind, and no binding is ever pending.
     */
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/**
 * Each class from here on adds no members; only its type differs, so code that expects that
 * particular binding class gets the same do-nothing behaviour.
 */
class ActivityBindPhoneBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityCodeLoginBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityForgotBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityLoginBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityProfileBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityRegisterBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityUpdatePasswordBinding(c: C?, v: View) : PlainBinding(c, v)
class DecorationCalendarLinkBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogDateCalculatorBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogEditNickBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogIcsBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogPickMomentBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogTutorialBinding(c: C?, v: View) : PlainBinding(c, v)
class FragmentFontsBinding(c: C?, v: View) : PlainBinding(c, v)
class IncludeLayoutAccountInputBinding(c: C?, v: View) : PlainBinding(c, v)
class IncludeLayoutAccountInputCodeBinding(c: C?, v: View) : PlainBinding(c, v)
class IncludeLayoutAccountLoginPasswordBinding(c: C?, v: View) : PlainBinding(c, v)
class IncludeLayoutAccountPasswordBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemAnniversaryBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemBirthdayExpandBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemDiscoveryHeaderBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemFontBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemImportFromContactsCardBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMomentArchivedBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMomentExpandBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMomentProgressBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMomentProgressExpandBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemPickMomentBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemPremiumPlanBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemSearchMomentBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemSearchResultHeaderBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemShareItemBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemTimeProgressBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemTimeProgressViewBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemWelcomeCardBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemWidgetMiniBinding(c: C?, v: View) : PlainBinding(c, v)
class LayoutAccountAppbarBinding(c: C?, v: View) : PlainBinding(c, v)
class OverlapCountdownViewBinding(c: C?, v: View) : PlainBinding(c, v)
class OverlapSettingsBinding(c: C?, v: View) : PlainBinding(c, v)
class ViewLoadMoreBinding(c: C?, v: View) : PlainBinding(c, v)
class WidgetMiniBinding(c: C?, v: View) : PlainBinding(c, v)
class WidgetMiniTransparentBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemImageBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemLabelBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogMomentTypeBinding(c: C?, v: View) : PlainBinding(c, v)
class DialogPremiumFunctionBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityAddBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityAlertBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityDetailBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityPremiumBinding(c: C?, v: View) : PlainBinding(c, v)
class ActivityShareMomentBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMediaBinding(c: C?, v: View) : PlainBinding(c, v)
class FragmentMomentListBinding(c: C?, v: View) : PlainBinding(c, v)
class ItemMomentBinding(c: C?, v: View) : PlainBinding(c, v)
