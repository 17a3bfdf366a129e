/*
 * Shows the terms of service screen in the user's chosen language. onCreate calls super first,
 * then turns the stored language code flow into LiveData tied to this activity. Each emitted code
 * rebuilds localized resources and reloads the screen title and the HTML body text. It also sets
 * the back click listener and, under large font scales, keeps the header title on one ellipsized
 * line.
 */
package com.velnono.marley.onboarding;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;

import com.velnono.marley.databinding.ActivityEulaactivityBinding;

import app.datastore.AppPreferences;

import java.util.Locale;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EULAActivity extends BaseActivity<ActivityEulaactivityBinding> {

   @Override
   public final View getViewById(int viewId) {
      ActivityEulaactivityBinding eulaBinding = binding;
      // Searches only inside eulaCL, so a view outside that layout gives null.
      return eulaBinding.eulaCL.findViewById(viewId);
   }

   @Override
   public final ActivityEulaactivityBinding createBinding() {
      return ActivityEulaactivityBinding.inflate(getLayoutInflater());
   }

   @Override
   public final void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyStatusBarStyle();
      Context applicationContext = getApplicationContext();
      // The preferences object is not kept; only its language flow is used.
      LiveData languageData = FlowLiveDataConversions.asLiveData((new AppPreferences(applicationContext)).langCodeFlow);
      // The updater is a static nested class, so it reaches the activity through the owner passed
      // here.
      LocaleUpdater localeUpdater = new LocaleUpdater(this);
      languageData.observe(this, new LocaleObserver(localeUpdater));
      this.setBackClickListener();
      // Same rule as the theme screen: a font scale above 1.2 keeps the header title on one line
      // with an ellipsis.
      if (this.getResources().getConfiguration().fontScale > 1.2) {
         ActivityEulaactivityBinding eulaBinding = binding;
         View header = eulaBinding.eulaHeader;
         View titleView = header.findViewById(R.id.headerScreenTitleTv);
         // The cast assumes the view with id headerScreenTitleTv inside the included header is a
         // TextView; anything else throws ClassCastException.
         TextView title = (TextView)titleView;
         title.setSingleLine(true);
         title.setEllipsize(TextUtils.TruncateAt.END);
      }

   }

   // Applies the chosen language to the terms of service screen.
   static final class LocaleUpdater extends Lambda implements Function1 {
      /**
       * Set once in the constructor; invoke reads the activity's resources and binding through it.
       */
      public final EULAActivity owner;

      @Override
      public final Object invoke(Object value) {
         // A non-String value throws ClassCastException, and a null code makes the Locale
         // constructor throw NullPointerException.
         String langCode = (String)value;
         Locale locale = new Locale(langCode);
         // The default locale changes for the whole process, not just this screen.
         Locale.setDefault(locale);
         Configuration config = this.owner.getResources().getConfiguration();
         config.setLocale(locale);
         config.setLayoutDirection(locale);
         Context context = this.owner.createConfigurationContext(config);
         Resources resources = context.getResources();
         String title = resources.getString(R.string.terms_of_service);
         // The title is passed to setScreenTitle rather than set on a binding view here.
         this.owner.setScreenTitle(title);
         ActivityEulaactivityBinding eulaBinding = this.owner.binding;
         TextView eulaText = eulaBinding.eulaText;
         String content = resources.getString(R.string.terms_of_service_content);
         // The body string holds HTML markup; compact mode renders its tags and separates block
         // elements with single line breaks.
         eulaText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
         return Unit.INSTANCE;
      }

      LocaleUpdater(EULAActivity owner) {
         // Arity 1 matches the single language code argument.
         super(1);
         this.owner = owner;
      }
   }

   /**
    * Adapts LocaleUpdater to a LiveData Observer. Equality and hashCode follow the wrapped function,
    * so adapters around the same function are treated as one observer.
    */
   static final class LocaleObserver implements Observer, FunctionAdapter {
      public final Function1 function;

      /**
       * Only LocaleUpdater is accepted here, although the field holds any Function1.
       */
      LocaleObserver(LocaleUpdater function) {
         this.function = function;
      }

      @Override
      public final void onChanged(Object value) {
         // Passes each language code on unchanged to the wrapped function.
         this.function.invoke(value);
      }

      @Override
      public final Function<?> getFunctionDelegate() {
         return this.function;
      }

      @Override
      public final boolean equals(Object other) {
         boolean result;
         if (other instanceof Observer && other instanceof FunctionAdapter) {
            // Matches any observer that is also a FunctionAdapter, comparing delegates with
            // Intrinsics.areEqual.
            result = Intrinsics.areEqual(this.function, ((FunctionAdapter)other).getFunctionDelegate());
         } else {
            result = false;
         }

         return result;
      }

      @Override
      public final int hashCode() {
         // Kept in line with equals, so equal observers hash alike.
         return this.function.hashCode();
      }
   }
}
