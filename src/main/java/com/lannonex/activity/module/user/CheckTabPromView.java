/*
 * Text view that serves as a prompt, with its visibility decided by a saved "is_prom_showed" flag,
 * a layout attribute, and the current user's type. Every constructor goes through initAttrs, which
 * reads the attribute and then calls updateVisibility. dismiss hides the view and saves the flag
 * in the "check_tab_prom" preferences. isUserEligible returns true only for a logged-in user with
 * a non-zero uid that UserTypeUtils accepts.
 */
package com.lannonex.activity.module.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.AppUtils.UserTypeUtils;

import java.lang.ref.SoftReference;

public class CheckTabPromView extends AppCompatTextView {

    private Context context;
    private boolean promEnabled = true;
    private SoftReference<SharedPreferences> promPrefsRef;

    public CheckTabPromView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CheckTabPromView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CheckTabPromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = this.context.obtainStyledAttributes(attrs, com.lannonex.activity.R.styleable.CheckTabPromView);
            // Index 0 of the CheckTabPromView styleable; without attributes, or when the attribute
            // is not set, the prompt counts as enabled.
            this.promEnabled = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        // Runs during construction, so the initial visibility already reflects the saved flag and
        // the current user.
        updateVisibility();
    }

    private SharedPreferences getSharedPreferences() {
        if (this.promPrefsRef == null) {
            // The SoftReference lets the memory system drop the
            // cached instance, and it is never rebuilt while the reference object exists.
            this.promPrefsRef = new SoftReference(this.context.getSharedPreferences("check_tab_prom", Context.MODE_PRIVATE));
        }
        return this.promPrefsRef.get();
    }

    private void markPromShown() {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // getIsShowed sees true straight after.
        getSharedPreferences().edit().putBoolean("is_prom_showed", true).apply();
    }

    private boolean isUserEligible() {
        UserInfo info = UserSession.getCurrentUserInfo();
        long uid = 0L;
        User user;
        if ((info != null) && ((user = info.getUser()) != null)) {
            uid = user.getUid();
        }
        boolean eligible;
        // A uid of 0 covers both a missing UserInfo and a missing User, and is treated as
        // ineligible without calling UserTypeUtils.
        if (uid == 0L) {
            eligible = false;
        } else {
            eligible = UserTypeUtils.isUserType(uid);
        }
        return eligible;
    }

    /**
     * Hides the view immediately; a later updateVisibility still applies its own rule and can make
     * it visible again.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        markPromShown();
    }

    private boolean getIsShowed()
    {
        return getSharedPreferences().getBoolean("is_prom_showed", false);
    }

    public void updateVisibility() {
        int visible = View.VISIBLE;
        // GONE only if the prompt was already shown and is either disabled or the user is
        // ineligible. Never shown: visible. Shown, enabled and eligible: visible. Shown and
        // disabled: gone.
        if (getIsShowed() && (!promEnabled || !isUserEligible())) {
            visible = View.GONE;
        }
        setVisibility(visible);
    }
}
