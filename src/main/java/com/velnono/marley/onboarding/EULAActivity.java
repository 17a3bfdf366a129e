package com.velnono.marley.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;

import databinding.ActivityEulaactivityBinding;

import app.datastore.AppPreferences;

import lifecycle.LifecycleUtils;

import viewbinding.BindingHolder;

import views.ViewFinder;

/**
 * Terms of service screen. The title and body are refilled from the stored language whenever it
 * changes.
 */
public final class EULAActivity extends BaseActivity {

   @Override
   public final View getViewById(int viewID) {
      ActivityEulaactivityBinding eulaBinding = (ActivityEulaactivityBinding)binding;
      // Lookups are limited to the eulaCL root.
      View view = eulaBinding.eulaCL.findViewById(viewID);
      return view;
   }

   // Inflates the layout and reports the first required child view that is missing.
   @Override
   public final BindingHolder createBinding() {
      View view = getLayoutInflater().inflate(R.layout.activity_eulaactivity, null, false);
      // The root is cast before any child check. A root of another type fails with
      // ClassCastException before any missing view is reported.
      ConstraintLayout layout = (ConstraintLayout) view;
      int missingId = R.id.eulaHeader;
      View eulaHeader = ViewFinder.findChildViewById(view, R.id.eulaHeader);
      if (eulaHeader != null) {
         missingId = R.id.eula_text;
         TextView eulaText = (TextView) ViewFinder.findChildViewById(view, R.id.eula_text);
         if (eulaText != null) {
            missingId = R.id.layout_eula_text;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.layout_eula_text) != null) {
               // The root layout is passed both as root and as eulaCL.
               return new ActivityEulaactivityBinding(layout, layout, eulaHeader, eulaText);
            }
         }
      }
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyStatusBarStyle();
      Context applicationContext = getApplicationContext();
      LiveData languageData = LifecycleUtils.asLiveData((new AppPreferences(applicationContext)).langCodeFlow);
      EULAActivity$a localeUpdater = new EULAActivity$a(this);
      languageData.observe(this, new EULAActivity$b(localeUpdater));
      this.setBackClickListener();
      // With a font scale above 1.2, the header title stays on one line with an ellipsis.
      if ((double)this.getResources().getConfiguration().fontScale > 1.2) {
         ActivityEulaactivityBinding eulaBinding = (ActivityEulaactivityBinding)binding;
         View header = eulaBinding.eulaHeader;
         // The title lives inside the header view, not in the binding, so it is found by its ID.
         View titleView = header.findViewById(R.id.headerScreenTitleTv);
         TextView title = (TextView)titleView;
         title.setSingleLine(true);
         title.setEllipsize(TextUtils.TruncateAt.END);
      }

   }
}
