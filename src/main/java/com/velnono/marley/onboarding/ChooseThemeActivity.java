/*
 * Runs the onboarding step where the user picks a light or dark look, then skips or continues.
 * onCreate calls super first, since every later step reads the binding. It then turns the language
 * and UI mode preference flows into LiveData tied to this activity, and hooks up the theme toggle,
 * Skip and Continue buttons. The select and toggle methods share darkThemeActive and repaint the
 * same three views: the toggle background, the content background and the title colour. Language
 * changes reload only the title and the two button labels.
 */
package com.velnono.marley.onboarding;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;

import com.velnono.marley.databinding.ActivityChooseThemeBinding;

import app.datastore.AppPreferences;

import app.ui.handlers.ClickDispatcher;

import java.util.Locale;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import observers.ThemeModeHandler;

import androidx.appcompat.app.AppCompatDelegate;

import ui.SharedClickListener;

public final class ChooseThemeActivity extends BaseActivity<ActivityChooseThemeBinding> {

   /**
    * Starts true, so the first toggleTheme call switches the screen to light. It is the only
    * record on this screen of which look is shown.
    */
   public boolean darkThemeActive = true;
   /**
    * Null until onCreate runs, since it needs the application context.
    */
   public AppPreferences appPreferences;
   public static final int DEFAULT_VALUE = 0;

   @Override
   public final View getViewById(int viewId) {
      // Searches from the binding root; findViewById returns null when no view has the id.
      return binding.getRoot().findViewById(viewId);
   }

   @Override
   public final ActivityChooseThemeBinding createBinding() {
      // Inflates with no parent view.
      return ActivityChooseThemeBinding.inflate(getLayoutInflater());
   }

   @Override
   public final void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyStatusBarStyle();
      Context applicationContext = getApplicationContext();
      // Built on the application context rather than the activity.
      this.appPreferences = new AppPreferences(applicationContext);
      // LiveData from asLiveData collects the flow only while it has active observers; observing
      // with this activity delivers values only while it is started and removes the observer on
      // destroy.
      LiveData languageData = FlowLiveDataConversions.asLiveData(appPreferences.langCodeFlow);
      ChooseThemeActivity.LocaleUpdater localeUpdater = new ChooseThemeActivity.LocaleUpdater();
      // Each emitted language code reloads the screen texts through LocaleUpdater.
      languageData.observe(this, new FunctionObserver(localeUpdater));
      LiveData themeData = FlowLiveDataConversions.asLiveData(appPreferences.uiModeFlow);
      ThemeModeHandler themeModeHandler = new ThemeModeHandler(this);
      // ThemeModeHandler is passed as a Function1, so it receives every uiModeFlow value in the
      // same way.
      themeData.observe(this, new FunctionObserver(themeModeHandler));
      ActivityChooseThemeBinding viewBinding = binding;
      // Clearing the text, textOn and textOff leaves the toggle with no label in either checked
      // state, so only its background drawable shows.
      viewBinding.chooseTheme.setText(null);
      viewBinding.chooseTheme.setTextOn(null);
      viewBinding.chooseTheme.setTextOff(null);
      viewBinding.chooseTheme.setOnClickListener(new SharedClickListener(4, this));
      viewBinding.skipBtn.setOnClickListener(new ClickDispatcher(5, this));
      viewBinding.continueBtn.setOnClickListener(new ClickDispatcher(5, this));
      // A font scale above 1.2, for example 1.3, keeps the title on one line with a trailing
      // ellipsis; exactly 1.2 leaves it unchanged.
      if (this.getResources().getConfiguration().fontScale > 1.2) {
         viewBinding.chooseStyleTitleTv.setSingleLine(true);
         viewBinding.chooseStyleTitleTv.setEllipsize(TextUtils.TruncateAt.END);
      }
   }

   /**
    * Records the dark choice, passes mode 2 to AppCompatDelegate, and repaints the screen: dark
    * button, near-black background, white title. Status bar appearance is left as it is.
    */
   public static final void selectDarkTheme(ChooseThemeActivity activity) {
      activity.darkThemeActive = true;
      // The night mode set here applies to the whole app, not only this screen.
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      ActivityChooseThemeBinding viewBinding = activity.binding;
      viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_dark);
      View contentLayout = viewBinding.contentLayout;
      contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.near_to_black));
      TextView titleView = viewBinding.chooseStyleTitleTv;
      titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
   }

   /**
    * Mirrors selectDarkTheme: records light, passes MODE_NIGHT_NO to AppCompatDelegate, and paints
    * a light button, white background and near-black title, leaving the status bar as it is.
    */
   public static final void selectLightTheme(ChooseThemeActivity activity) {
      activity.darkThemeActive = false;
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      ActivityChooseThemeBinding viewBinding = activity.binding;
      viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_light);
      View contentLayout = viewBinding.contentLayout;
      contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
      TextView titleView = viewBinding.chooseStyleTitleTv;
      titleView.setTextColor(ContextCompat.getColor(activity, R.color.near_to_black));
   }

   // Flips the screen between its light and dark look.
   public static void toggleTheme(ChooseThemeActivity activity) {
      // Repaints this screen and its status bar icons. Unlike the select methods, it does not call
      // AppCompatDelegate.
      if (activity.darkThemeActive) {
         // WindowInsetsController exists only from API 30; on older devices the status bar is left
         // as it is and only the views are repainted.
         if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = activity.getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
               // Passing the flag as both value and mask turns on light status bars, meaning dark
               // icons over the new white background.
               insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
         }

         // The flag is flipped before the repaint, so it already matches the look the next call
         // will read.
         activity.darkThemeActive = false;
         ActivityChooseThemeBinding viewBinding = activity.binding;
         View contentLayout = viewBinding.contentLayout;
         contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
         TextView titleView = viewBinding.chooseStyleTitleTv;
         titleView.setTextColor(ContextCompat.getColor(activity, R.color.near_to_black));
         viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_light);
      } else {
         if (activity.darkThemeActive) {
            return;
         }

         if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = activity.getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
               // A value of 0 under the same mask clears only the light status bar flag, giving
               // light icons over near-black and leaving other appearance flags unchanged.
               insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
         }

         activity.darkThemeActive = true;
         ActivityChooseThemeBinding viewBinding = activity.binding;
         View contentLayout = viewBinding.contentLayout;
         contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.near_to_black));
         TextView titleView = viewBinding.chooseStyleTitleTv;
         titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
         viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_dark);
      }

   }

   // Applies the chosen language to the screen's texts.
   final class LocaleUpdater extends Lambda implements Function1 {

      LocaleUpdater() {
         // Arity 1 matches the single language code argument.
         super(1);
      }

      @Override
      public final Object invoke(Object value) {
         // A non-String value throws ClassCastException, and a null code makes the Locale
         // constructor throw NullPointerException.
         String langCode = (String)value;
         ChooseThemeActivity activity = ChooseThemeActivity.this;
         Locale locale = new Locale(langCode);
         // Locale.setDefault changes the default for the whole process, not just this screen.
         Locale.setDefault(locale);
         Configuration config = activity.getResources().getConfiguration();
         config.setLocale(locale);
         config.setLayoutDirection(locale);
         // createConfigurationContext gives resources in the new locale without recreating the
         // activity.
         Context context = activity.createConfigurationContext(config);
         Resources resources = context.getResources();
         ActivityChooseThemeBinding viewBinding = activity.binding;
         // Only these three texts are reloaded; any other text keeps the language it was inflated
         // with.
         viewBinding.chooseStyleTitleTv.setText(resources.getString(R.string.choose_a_st));
         viewBinding.continueBtn.setText(resources.getString(R.string.continue_text));
         viewBinding.skipBtn.setText(resources.getString(R.string.skip));
         return Unit.INSTANCE;
      }
   }

   /**
    * Wraps a Function1 as a LiveData Observer. Equality and hashCode follow the wrapped function,
    * so two wrappers around the same function count as one observer.
    */
   static final class FunctionObserver implements Observer, FunctionAdapter {
      public final Function1 function;

      FunctionObserver(Function1 function) {
         this.function = function;
      }

      @Override
      public final void onChanged(Object value) {
         // Passes each LiveData value on unchanged.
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
            // Intrinsics.areEqual, which also accepts nulls.
            result = Intrinsics.areEqual(this.function, ((FunctionAdapter)other).getFunctionDelegate());
         } else {
            result = false;
         }

         return result;
      }

      @Override
      public final int hashCode() {
         // Kept in line with equals; a null function would throw NullPointerException here.
         return this.function.hashCode();
      }
   }
}
