package com.velnono.marley.dashboard.ui.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;

import com.velnono.marley.R;

import app.datastore.AppPreferences;

import app.ui.handlers.ClickDispatcher;

import base.BaseFragment;

import binding.DeviceSession;

import ui.ClickHandler;

import v6.b_2;

/**
 * Support screen. It re-reads its texts whenever the stored language code changes, and it tightens
 * text wrapping when the system font scale is large.
 */
public final class SupportFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() returns null while the fragment is not attached, and then AppPreferences
        // receives a null context.
        Context context = getContext();
        Context applicationContext;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // The language code flow is turned into LiveData so that it can be observed under this
        // fragment's lifecycle.
        LiveData langCode = a5.c_2.d(new AppPreferences(applicationContext).langCodeFlow);
        LocaleSetter localeSetter = new LocaleSetter(this);
        // The owner is the fragment itself, so values arrive only while it is at least started.
        // That happens after onViewCreated, so LocaleSetter can read the binding.
        langCode.observe(this, new FunctionObserver(localeSetter));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because inflateBinding returns a DeviceSession.
        DeviceSession views = (DeviceSession) this.binding;
        // The header is shared with other screens, so its back arrow is hidden here and not in the
        // layout.
        ImageView headerBack = views.supportCL.findViewById(R.id.headerWhiteBackIv);
        headerBack.setVisibility(View.GONE);
        views.helpCV.setOnClickListener(new ClickHandler(3, this));
        views.contactBtnTV.setOnClickListener(new ClickDispatcher(3, this));

        // With a large font scale titles are kept on one line and descriptions on two
        if (getResources().getConfiguration().fontScale > 1.2) {
            // The check is strict: a scale of exactly 1.2 keeps normal wrapping, while 1.3
            // truncates.
            views.supportTV.setSingleLine(true);
            views.supportTV.setEllipsize(TextUtils.TruncateAt.END);
            views.helpTV.setSingleLine(true);
            views.helpTV.setEllipsize(TextUtils.TruncateAt.END);
            views.warrantyTV.setSingleLine(true);
            views.warrantyTV.setEllipsize(TextUtils.TruncateAt.END);
            // Single-line mode is switched off first so that the two-line limit applies to the
            // descriptions.
            views.helpDescTV.setSingleLine(false);
            views.helpDescTV.setEllipsize(TextUtils.TruncateAt.END);
            views.helpDescTV.setLines(2);
            views.warrantyDescTV.setSingleLine(false);
            views.warrantyDescTV.setEllipsize(TextUtils.TruncateAt.END);
            views.warrantyDescTV.setLines(2);
            views.chmTV.setSingleLine(true);
            views.chmTV.setEllipsize(TextUtils.TruncateAt.END);
            views.gitTV.setSingleLine(true);
            views.gitTV.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public final a2.a_2 inflateBinding() {
        // With no parent and attachToRoot false, the root is only returned and is not added to any
        // container.
        View root = getLayoutInflater().inflate(R.layout.fragment_support, null, false);
        // id always holds the view currently being looked up, so the exception below names the
        // first missing one.
        int id = R.id.chm_tv;
        TextView chmTV = (TextView) b_2.n(root, R.id.chm_tv);
        if (chmTV != null) {
            id = R.id.contact_btn_tv;
            TextView contactBtnTV = (TextView) b_2.n(root, R.id.contact_btn_tv);
            if (contactBtnTV != null) {
                id = R.id.deviceListHeader;
                // Some views are only checked for presence and are not kept, but a missing one
                // still fails inflation.
                if (b_2.n(root, R.id.deviceListHeader) != null) {
                    id = R.id.git_tv;
                    TextView gitTV = (TextView) b_2.n(root, R.id.git_tv);
                    if (gitTV != null) {
                        id = R.id.guidelineone;
                        if ((Guideline) b_2.n(root, R.id.guidelineone) != null) {
                            id = R.id.help_cl;
                            if ((ConstraintLayout) b_2.n(root, R.id.help_cl) != null) {
                                id = R.id.help_cv;
                                CardView helpCV = (CardView) b_2.n(root, R.id.help_cv);
                                if (helpCV != null) {
                                    id = R.id.help_desc_tv;
                                    TextView helpDescTV = (TextView) b_2.n(root, R.id.help_desc_tv);
                                    if (helpDescTV != null) {
                                        id = R.id.helpIV;
                                        if ((ImageView) b_2.n(root, R.id.helpIV) != null) {
                                            id = R.id.helpTV;
                                            TextView helpTV = (TextView) b_2.n(root, R.id.helpTV);
                                            if (helpTV != null) {
                                                id = R.id.supportBackground;
                                                if ((ImageView) b_2.n(root, R.id.supportBackground) != null) {
                                                    // The root must be a ConstraintLayout or this cast
                                                    // throws. It is passed to DeviceSession twice.
                                                    ConstraintLayout layout = (ConstraintLayout) root;
                                                    id = R.id.support_tv;
                                                    TextView supportTV = (TextView) b_2.n(root, R.id.support_tv);
                                                    if (supportTV != null) {
                                                        id = R.id.warranty_cl;
                                                        if ((ConstraintLayout) b_2.n(root, R.id.warranty_cl) != null) {
                                                            id = R.id.warranty_cv;
                                                            if ((CardView) b_2.n(root, R.id.warranty_cv) != null) {
                                                                id = R.id.warrantyDescTV;
                                                                TextView warrantyDescTV = (TextView) b_2.n(root,
                                                                        R.id.warrantyDescTV);
                                                                if (warrantyDescTV != null) {
                                                                    id = R.id.warrantyIV;
                                                                    if ((ImageView) b_2.n(root, R.id.warrantyIV) != null) {
                                                                        id = R.id.warrantyTV;
                                                                        TextView warrantyTV = (TextView) b_2.n(root,
                                                                                R.id.warrantyTV);
                                                                        if (warrantyTV != null) {
                                                                            return new DeviceSession(layout, chmTV,
                                                                                    contactBtnTV, gitTV, helpCV,
                                                                                    helpDescTV, helpTV, layout,
                                                                                    supportTV, warrantyDescTV,
                                                                                    warrantyTV);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. The message gives the resource name of
        // that id.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
